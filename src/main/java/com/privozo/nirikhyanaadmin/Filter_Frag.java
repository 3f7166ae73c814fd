/*
 * Fills a list of filter choices from the server. onViewCreated reads hd and mhd from the host
 * activity's intent and posts them through CustomJsonRequest on its own Volley queue. Each reply
 * object becomes one Inspoar in inspoList, and the adapter is then refreshed. The selection lives
 * in the shared fltr list, which getArrayList hands out, and the queue lives only as long as the
 * view.
 */
package com.privozo.nirikhyanaadmin;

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

/**
 * The checkbox list of the Filters screen. It posts the host's "hd" and "mhd" extras to
 * tbl_filter_itemsgr.php and shows each returned "bran" through Filter_Frag_Adapter. The ticked
 * titles are kept in fltr, which is static so that every Filter_Frag instance (Filters and
 * Filter_Frag_Adapter each create their own) shares the one selection.
 */
public class Filter_Frag extends Fragment {

    /**
     * One list for the whole process; nothing in this class clears it, so ticks stay until other
     * code removes them.
     */
    static ArrayList<String> fltr = new ArrayList<String>();

    /**
     * Backs the adapter; the reply's rows are appended to it, one Inspoar per object.
     */
    private List<Inspoar> inspoList = new ArrayList<Inspoar>();
    private ListView listView;
    private Filter_Frag_Adapter adapter;
    private RequestQueue requestQueue;
    private String subCategory;
    private String mainCategory;

    public Filter_Frag() {
    }

    /**
     * Returns the shared list itself, not a copy, so changes made through it reach every instance.
     */
    public ArrayList<String> getArrayList() {
        return fltr;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates bkfrag; the list is found and filled in onViewCreated, once the view
        // exists.
        return inflater.inflate(R.layout.bkfrag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.list);
        adapter = new Filter_Frag_Adapter(getActivity(), getActivity(), inspoList);
        listView.setAdapter(adapter);

        // Filters is started with the hd and mhd extras of the product list it filters.
        subCategory = getActivity().getIntent().getStringExtra("hd");
        mainCategory = getActivity().getIntent().getStringExtra("mhd");

        // The base address comes from the url string resource.
        String url = getResources().getString(R.string.url) + "android/tbl_filter_itemsgr.php";
        // The null params argument is not read. The constructor builds the hd and mhd body from
        // the fields set just above, so they must be read first.
        CustomJsonRequest req = new CustomJsonRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // An object without bran throws and is skipped, and the others are still
                        // added: for [{"bran":"A"},{"x":1}] one row, A, is added.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                Inspoar m = new Inspoar();
                                m.setTitle(obj.getString("bran"));
                                inspoList.add(m);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // One refresh after the loop shows all new rows together.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged, and the list stays as it was.
                VolleyLog.d("Error: " + error.getMessage());
            }
        });
        // A queue per view, so onDestroyView can stop it without touching other requests.
        requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(req);
    }

    @Override
    public void onDestroyView() {
        if (requestQueue != null) {
            // stop() ends the queue's dispatchers, so no further requests are dispatched once the
            // view is gone.
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroyView();
    }

    /**
     * POSTs hd and mhd, copied when the request is built, and parses the reply as a JSON array.
     */
    public class CustomJsonRequest extends Request<JSONArray> {
        private Response.Listener<JSONArray> listener;
        Map<String, String> params;

        public CustomJsonRequest(int method, String url, Map<String, String> params,
                                 Response.Listener<JSONArray> responseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String, String> myparams = new HashMap<String, String>();
            // An inner class, so it reads these values straight from the enclosing fragment's
            // fields.
            myparams.put("hd", subCategory);
            myparams.put("mhd", mainCategory);
            this.params = myparams;
            this.listener = responseListener;
        }

        @Override
        protected void deliverResponse(JSONArray response) {
            listener.onResponse(response);
        }

        @Override
        protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
            try {
                // Decodes with the charset named in Content-Type; Volley's parser takes ISO-8859-1
                // when none is given.
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                // The cache entry is built from the response's cache headers.
                return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                // Both parse failures become a ParseError, which goes to the error listener, and
                // that only logs it.
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // Volley form-encodes these values as the POST body.
            return params;
        }
    }
}
