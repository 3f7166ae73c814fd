package com.privozo.nirikhyanaadmin;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue, built on the application context of the first caller, for requests
 * that are sent and forgotten (the push messages). A new queue is made when the application
 * context changes.
 */
public class MySingleton {

    private static MySingleton mInstance;

    private final Context mContext;
    private final RequestQueue mRequestQueue;

    private MySingleton(Context context) {
        mContext = context;
        mRequestQueue = Volley.newRequestQueue(context);
    }

    public static synchronized MySingleton getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (mInstance == null || mInstance.mContext != appContext) {
            mInstance = new MySingleton(appContext);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        mRequestQueue.add(req);
    }
}
