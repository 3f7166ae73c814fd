/*
 * Loads a list of category names from the server into a ListView while a progress dialog is shown.
 * onViewCreated builds a CustomJsonRequest that posts the stored state, city and registration id
 * along with a fixed category. An anonymous override parses the reply as a JSON array, and each
 * element's "pcat" value becomes one GIT in inspoList, the list the adapter displays. The dialog
 * closes on reply, on error or when the fragment is destroyed. The request queue is created per
 * view and stopped in onDestroyView.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bkfragment extends Fragment {
    public static final String PHN = "Phun";
    public static final String GNDA = "Gndr";
    public static final String NMS = "Naam";
    /**
     * STT, CTT and REG_ID are the preference keys read when the request body is built.
     */
    public static final String STT = "stt";
    public static final String CTT = "ctt";
    public static final String MNTA = "mnth";
    public static final String DTA = "dts";
    public static final String EMAIL_ID = "eMailId";
    public static final String REG_ID = "regId";
    int current_page = 0;
    ArrayList<HashMap<String, String>> arraylist;
    ProgressDialog mProgressDialog;
    JSONArray jsonarray;
    JSONObject jsonobject;
    Context context;
    /**
     * This is the same list object given to the adapter, so filling it and then calling
     * notifyDataSetChanged is how rows appear.
     */
    private List<GIT> inspoList = new ArrayList<GIT>();
    private ProgressDialog pDialog;
    private ListView listView;
    private bkfragadapter adapter;
    private String url;
    private RequestQueue queue;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.bkfrag, container, false);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        listView = view.findViewById(R.id.list);
        adapter = new bkfragadapter(context, inspoList);
        listView.setAdapter(adapter);
        // The dialog stays up until hidePDialog runs from the reply, the error handler or
        // onDestroy.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading...");
        pDialog.show();

        // The base address comes from a string resource, so only the path "android/categories.php"
        // is fixed here.
        url = getResources().getString(R.string.url) + "android/categories.php";
        // The null params argument has no effect because the constructor builds the body itself.
        CustomJsonRequest req = new CustomJsonRequest(Request.Method.POST, url,
                null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                hidePDialog();
                // Clearing first means a repeated reply replaces the rows instead of appending
                // duplicates.
                inspoList.clear();

                for (int i = 0; i < response.length(); i++) {
                    // The catch sits inside the loop, so an element that is not an object or lacks
                    // "pcat" is skipped and the remaining elements still load.
                    try {

                        JSONObject obj = response.getJSONObject(i);

                        GIT git = new GIT();
                        // Only the category name is filled; the other GIT fields keep their
                        // defaults.
                        git.setNms(obj.getString("pcat"));

                        // adding item to list
                        inspoList.add(git);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // notifying list adapter about data changes
                // so that it renders the list view with updated data
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the list keeps whatever it held before, which is empty on first load.
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();
            }
        }) {
            // the server answers with an array, not an object
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };

        // Adding request to volley request queue
        queue = Volley.newRequestQueue(getActivity());
        // The queue is kept in a field so onDestroyView can stop it.
        queue.add(req);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset make a second call do nothing.
        if (queue != null) {
            queue.stop();
            queue = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
    }

    /**
     * Setting the field to null makes repeated calls safe, since the reply, the error handler and
     * onDestroy can each call this.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * A raw Volley request whose body is a fixed form built from stored preferences. The listener
     * receives whatever parseNetworkResponse returns, a JSON object here or a JSON array in the
     * override in onViewCreated.
     */
    public class CustomJsonRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequest(int method, String url, Map<String, String> params,
                                 Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // getActivity is called in the constructor, so the request must be built while the
            // fragment is attached.
            SharedPreferences user = getActivity().getSharedPreferences("StDetails", Context.MODE_PRIVATE);
            SharedPreferences usr = getActivity().getSharedPreferences("CtDetails", Context.MODE_PRIVATE);
            String stt = user.getString(STT, "Odisha");
            String ctt = usr.getString(CTT, "Brahmapur");
            SharedPreferences cd = getActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
            String regId = cd.getString(REG_ID, "dsfs");
            Map<String, String> params1 = new HashMap<String, String>();
            // The form body is always these four pairs, whatever the caller passes. With nothing
            // stored, the place and id fall back to the fixed values sent before.
            params1.put("sdt", stt);
            params1.put("csdt", ctt);
            params1.put("rigidum", regId);
            params1.put("tcati", "Books and Stationary");
            this.params = params1;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            // Passes the parsed value unchanged, so the listener must accept the type that
            // parseNetworkResponse produced.
            listener.onResponse(response);
        }

        /**
         * Decodes the body with the charset from the response headers; a bad charset or malformed
         * JSON becomes a ParseError delivered to the error listener.
         */
        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // For a POST, Volley form-encodes this map as the request body.
            return params;
        }
    }

}
