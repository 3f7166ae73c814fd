/*
 * Loads the banner list from the server with a Volley POST and shows it in a horizontal
 * RecyclerView through Bnr_frag_adapter. The fragment and the adapter share inspoList: the
 * response handler clears it, refills it with one GIT per JSON object and then notifies the
 * adapter. A progress dialog stays up from the moment the request is queued until a response or an
 * error arrives, and onDestroy dismisses it and stops the queue. CustomJsonRequest is a raw Volley
 * request that forwards whatever its parser returns to the listener. The anonymous subclass
 * created here overrides the parser, so the body is read as a JSON array rather than an object.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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

public class Bnr_Fragment extends Fragment {
    public static final String NMS = "Naam";
    public static final String GNDA = "Gndr";
    public static final String PHN = "Phun";
    public static final String DTA = "dts";
    public static final String MNTA = "mnth";
    public static final String CTT = "ctt";
    public static final String STT = "stt";
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    JSONArray jsonarray;
    JSONObject jsonobject;
    HashMap<String, String> url_maps;
    HashMap<String, String> file_maps;
    private RecyclerView recyclerView;
    Context context;
    private Bnr_frag_adapter adapter;
    private ProgressDialog pDialog;
    private String url;
    int current_page=0;
    private StaggeredGridLayoutManager layoutManager;
    ArrayList<HashMap<String, String>> arraylist;
    ProgressDialog mProgressDialog;
    /**
     * The adapter holds this same instance, so it must be changed in place with clear and add;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<GIT> inspoList = new ArrayList<>();
    private RequestQueue queue;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.bnr_fragment,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        // The adapter receives the list reference, not a copy.
        adapter = new Bnr_frag_adapter(inspoList, getActivity());


        // A horizontal layout that is not reversed, so the first banner sits at the left.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);


        recyclerView.setAdapter(adapter);





        url_maps = new HashMap<String, String>();
        file_maps = new HashMap<String, String>();

        // Shown before the request is queued and dismissed by hidePDialog in whichever callback
        // fires first.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading...");
        pDialog.show();




        // The base url string resource followed by "android/banner.php".
        url = getResources().getString(R.string.url) + "android/banner.php";
        // The null params argument has no effect, because the constructor builds its own empty
        // map, so the POST body carries no fields.
        Request request = new CustomJsonRequest(com.android.volley.Request.Method.POST,
                url, null,
                new com.android.volley.Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The dialog is hidden before parsing, so it closes even if every item
                        // fails.
                        hidePDialog();
                        // Clearing first stops a repeated response from duplicating the banners.
                        inspoList.clear();
                        for (int i = 0; i < response.length(); i++) {
                            // Each object has its own try, so a missing key such as "prn" skips
                            // only that object. Its GIT is never added, because the add comes
                            // after all the getString calls.
                            try {


                                JSONObject obj = response.getJSONObject(i);

                                GIT git = new GIT();
                                // The same key is overwritten on every pass, so after the loop
                                // this map holds only the last image URL.
                                url_maps.put("Hannibal", context.getResources().getString(R.string.url) + "images/"+ obj.getString("qim"));
                                // Only the raw file name is stored; the adapter later prefixes the
                                // base url and "images/".
                                git.setThumbnailUrl(obj.getString("qim"));
                                git.setTyp(obj.getString("typ"));
                                // "qo" becomes codu and "qt" becomes cuds, which the adapter puts
                                // into the Intent extras when a banner is tapped.
                                git.setCodu(obj.getString("qo"));
                                git.setCuds(obj.getString("qt"));
                                git.setPrcu(obj.getString("prn"));


                                inspoList.add(git);

                                Toast.makeText(context,obj.getString("qim"),Toast.LENGTH_SHORT).show();

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }
                        // One notification after the whole loop redraws the list once instead of
                        // once per item.
                        adapter.notifyDataSetChanged();
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the list keeps its earlier contents; only the dialog is closed.
                VolleyLog.d("Error: " + error.getMessage());
                // hide the progress dialog
                hidePDialog();

            }
        }) {
            // The banner endpoint returns an array, not an object
            @Override
            protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The body is decoded with the charset from the response headers, and
                    // parseCacheHeaders lets Volley cache the result.
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    // A body that is a JSON object rather than an array throws JSONException here,
                    // which becomes a ParseError and reaches the error listener instead of
                    // onResponse.
                    return com.android.volley.Response.success(new JSONArray(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return com.android.volley.Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return com.android.volley.Response.error(new ParseError(je));
                }
            }
        };
        // Created lazily; onDestroy sets it back to null, so a later view creation builds a fresh
        // queue.
        if (queue == null) {
            queue = Volley.newRequestQueue(getActivity());
        }
        // Volley runs the request off the main thread and, by default, delivers both callbacks on
        // the main thread.
        queue.add(request);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the fragment if no response has arrived
        // yet.
        hidePDialog();
        if (queue != null) {
            // Stops the queue's dispatcher threads before the reference is dropped.
            queue.stop();
            queue = null;
        }
    }

    private void hidePDialog() {
        // The field is set to null after dismissing, so a second call, for example from onDestroy
        // after the response, does nothing.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
    /**
     * A raw-typed Request whose parsed result is passed on as a plain Object. Its parser reads a
     * JSON object unless a subclass overrides it.
     */
    public class CustomJsonRequest extends Request {
        private com.android.volley.Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // getActivity() is called here, so the request can only be built while the fragment is
            // attached.
            SharedPreferences prefs = getActivity().getSharedPreferences("StDetails", Context.MODE_PRIVATE);
            SharedPreferences prefsct = getActivity().getSharedPreferences("CtDetails", Context.MODE_PRIVATE);
            String stt = prefs.getString("stt", "");
            String ctt = prefsct.getString("ctt", "");
            SharedPreferences preferences = getActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
            String regId = preferences.getString(REG_ID, "");

            // The params argument is ignored; the map is always new and empty.
            this.params = new HashMap<>();
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            // The listener receives exactly what parseNetworkResponse put into Response.success.
            listener.onResponse(response);
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                return com.android.volley.Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return com.android.volley.Response.error(new ParseError(e));
            } catch (JSONException je) {
                return com.android.volley.Response.error(new ParseError(je));
            }
        }

        /**
         * Volley form-encodes this map into the POST body.
         */
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }
}
