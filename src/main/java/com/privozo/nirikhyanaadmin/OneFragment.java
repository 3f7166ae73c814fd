/*
 * Loads a page of grocery items from a server with a form-encoded POST and shows them in a
 * two-column staggered grid. onViewCreated reads the hd and mhd arguments, wires the ItemsAdapter
 * to inspoList, shows a progress dialog and sets the paging fields cv and cvf. It then builds a
 * CustomJsonRequest, whose constructor copies those values into the POST parameters. The response
 * listener rebuilds inspoList from the returned JSON array and refreshes the adapter, and both the
 * response and error paths hide the dialog; onDestroy hides it as well and stops the request
 * queue.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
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
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneFragment extends Fragment {

    public static final String MNTA = "mnth";

    public static final String DTA = "dts";

    public static final String GNDA = "Gndr";

    public static final String CTT = "ctt";

    public static final String STT = "stt";

    public static final String PHN = "Phun";

    public static final String NMS = "Naam";

    public static final String REG_ID = "regId";

    public static final String EMAIL_ID = "eMailId";

    public interface OnDataPass {

        void onDataPass(String data);

    }





    private ItemsAdapter adapter;

    private String mhd, vse, url;

    private ProgressDialog pDialog;
    private RequestQueue requestQueue;



    private RecyclerView listview;

    private List<GIT> inspoList = new ArrayList<GIT>();

    ArrayList<HashMap<String, String>> arraylist;



    JSONArray jsonarray;

    JSONObject jsonobject;



    Context context;

    ProgressDialog mProgressDialog;




    private boolean loading = true;

    private int previousTotal = 0;

    private int visibleThreshold = 0;

    private StaggeredGridLayoutManager layoutManager;

    // offset of the next page requested from the server
    int cv;

    int current_page = 0;

    // number of items requested per page
    int cvf;

    View loadMoreView;

    OnDataPass dataPasser;


    private int currentPage = 0;

    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);

        // The host activity must implement OnDataPass or this cast throws ClassCastException;
        // passData forwards strings to it.
        dataPasser = (OnDataPass) a;
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment1, container, false);

    }





    @Override

    public void onViewCreated(View layout, Bundle savedInstanceState){

        super.onViewCreated(layout, savedInstanceState);

        context = this.getActivity();

        // This cast throws unless the host activity is a ScrollableTabsActivity.
        ScrollableTabsActivity activity = (ScrollableTabsActivity) getActivity();

        // The fragment needs arguments that carry hd and mhd. They are read before the request is
        // built because its constructor copies them into the scat and cat parameters, and a
        // fragment created without arguments fails here with a NullPointerException.
        vse = this.getArguments().getString("hd");
        mhd = this.getArguments().getString("mhd");





        listview = (RecyclerView) getView().findViewById(R.id.listview);

        adapter = new ItemsAdapter(inspoList, getActivity());

        // Two columns laid out vertically, where items of different heights stack unevenly within
        // each column.
        layoutManager = new
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);


        listview.setLayoutManager(layoutManager);

        listview.setAdapter(adapter);

        pDialog = new ProgressDialog(context);

        pDialog.setMessage("Loading...");

        pDialog.show();







                final SharedPreferences sharedPref1 = getActivity().getSharedPreferences("StDetails",Context.MODE_PRIVATE);

                final SharedPreferences sharedPref2 = getActivity().getSharedPreferences("CtDetails",Context.MODE_PRIVATE);

                final SharedPreferences sharedPref4 = getActivity().getSharedPreferences("UserDetails",Context.MODE_PRIVATE);

                sharedPref1.getString(STT, "");

                sharedPref2.getString(CTT, "");

                sharedPref4.getString(REG_ID, "");

                Random rand = new Random();

                rand.nextInt((9));

                // cv and cvf must be set before the request is built, since its constructor reads
                // them only once; the first request therefore asks for offset 0 and 10 items.
                cv = 0;

                cvf = 10;
        url = "https://www.shop.example/hgghfhtyyuWEuoioihjhkh/tbl_grauceri_n.php";

        final CustomJsonRequest jsonReq = new CustomJsonRequest(Request.Method.POST,

                url, null, new Response.Listener<JSONArray>()

        {

            @Override

            public void onResponse(JSONArray response) {

                hidePDialog();
                // Clearing first makes each response replace the rows rather than append to them.
                inspoList.clear();



                for (int i = 0; i < response.length(); i++) {

                    // Each object is parsed on its own. An object that lacks any of these keys
                    // throws at getString and is skipped while the others still load; for example,
                    // if the third object has no imonf field, the list ends up with every item but
                    // that one.
                    try {

                        JSONObject obj = response.getJSONObject(i);

                        GIT git = new GIT();

                        git.setSela(obj.getString("sela"));
                        git.setBran(obj.getString("bran"));
                        git.setNms(obj.getString("nms"));
                        git.setSubty(obj.getString("subtype"));
                        git.setThumbnailUrl(obj.getString("imgurlon"));
                        git.setCati(obj.getString("cati"));
                        // The server's codu field is stored through setCuds.
                        git.setCuds(obj.getString("codu"));
                        git.setPrcu(obj.getString("prcu"));
                        git.setQntry(obj.getString("qntry"));
                        git.setSlrid(obj.getString("slrid"));
                        git.setImonf(obj.getString("imonf"));

                        git.setTyp(obj.getString("type"));


                        inspoList.add(git);

                    } catch (JSONException e) {

                        e.printStackTrace();

                    }

                }





                adapter.notifyDataSetChanged();

            }

        }, new Response.ErrorListener()

        {

            @Override

            public void onErrorResponse(VolleyError error) {

                VolleyLog.d("Error: " + error.getMessage());

                // On failure the dialog is closed and the list keeps its earlier contents, which
                // on the first load is empty.
                hidePDialog();



            }

        }) {

            // This override replaces CustomJsonRequest.parseNetworkResponse for this request, so
            // the body is parsed as a JSONArray, which matches the Listener<JSONArray> above,
            // rather than as a JSONObject.
            @Override

            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {

                try {

                    // The body bytes are decoded with the charset named in the response headers.
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

                    return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));

                } catch (UnsupportedEncodingException e) {

                    // Decoding and JSON failures become ParseErrors, which Volley hands to the
                    // error listener.
                    return Response.error(new ParseError(e));

                } catch (JSONException je) {

                    return Response.error(new ParseError(je));



                }



            }

        };









        // Adding request to request queue
        if (requestQueue == null) {
            // The queue is created once and reused; onDestroy stops it and sets it back to null.
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        requestQueue.add(jsonReq);









    }

    /**
     * A raw Volley request whose POST form body comes from getParams. As an inner class it reads
     * the fragment's vse, mhd, cv and cvf when it is constructed.
     */
    public class CustomJsonRequest extends com.android.volley.Request {

        private Response.Listener listener;

        Map<String, String> params;

        public CustomJsonRequest(int method, String url, Map<String, String> Params, Response.Listener reponseListener,

                                 Response.ErrorListener errorListener) {

            super(method, url, errorListener);

            Map<String, String> IdParam = new HashMap<>();

            // Region and category are fixed values, while scat and cat come from the fragment's
            // arguments.
            IdParam.put("sdt", "Odisha");
            IdParam.put("csdt", "Brahmapur");
            IdParam.put("cati", "Grocery");
            IdParam.put("scat", vse);
            IdParam.put("cat", mhd);

            // co is the offset before the increment and kmf is the page size. The first request
            // sends co=0 and kmf=10 and leaves cv at 10, which a second request built later would
            // send as its offset.
            IdParam.put("co", String.valueOf(cv));




            IdParam.put("kmf", String.valueOf(cvf));

            cv = cv + 10;

            params = IdParam;

            listener = reponseListener;

        }



        @Override

        protected void deliverResponse(Object response) {

            // Volley calls this on the main thread with the parsed result, which is passed to the
            // listener unchanged.
            listener.onResponse(response);

        }



        @Override

        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {

            try {

                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

                return com.android.volley.Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));

            } catch (UnsupportedEncodingException e) {

                return com.android.volley.Response.error(new ParseError(e));

            } catch (JSONException je) {

                return com.android.volley.Response.error(new ParseError(je));



            }



        }



        /**
         * Volley encodes this map as the form body of the POST.
         */
        @Override

        public Map<String, String> getParams() throws AuthFailureError {

            return params;



        }





    }

    public void passData(String data) {

        dataPasser.onDataPass(data);

    }

    @Override

    public void onDestroy() {

        super.onDestroy();

        // The dialog is closed here in case the fragment goes away before the request finishes.
        hidePDialog();
        if (requestQueue != null) {
            // Stopping the queue halts its dispatch threads, and nulling it lets onViewCreated
            // create a new one.
            requestQueue.stop();
            requestQueue = null;
        }

    }

    /**
     * Calling this more than once does nothing extra, because the dialog is nulled after the first
     * dismiss; both the response or error path and onDestroy call it.
     */
    private void hidePDialog() {

        if (pDialog != null) {

            pDialog.dismiss();

            pDialog = null;
        }
    }
}
