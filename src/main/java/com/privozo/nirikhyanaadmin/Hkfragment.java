/*
 * Fetches a list of image tiles from a server and shows them in a RecyclerView, where each tile
 * opens one of three screens when tapped. When the view is created, the fragment saves a fixed
 * version string to preferences. It then builds a POST request whose form fields come from a saved
 * location preference and queues it on a Volley queue owned by the fragment. The response array
 * becomes GIT objects in inspoList. The nested adapter holds that same list, so clearing and
 * refilling it and then notifying the adapter is how new data reaches the screen.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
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

public class Hkfragment extends Fragment {

    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    public static final String VERSO_ID = "versoId";
    public static final String LOC_NAM = "lOcNam";

    public static final String GNDA = "Gndr";
    public static final String NMS = "Naam";
    public static final String PHN = "Phun";
    public static final String DTA = "dts";
    public static final String MNTA = "mnth";
    public static final String CTT = "ctt";
    public static final String STT = "stt";

    JSONArray jsonarray;
    JSONObject jsonobject;

    int pageSize;
    int offset;
    ListView listview;

    ProgressDialog mProgressDialog;
    ArrayList<HashMap<String, String>> arraylist;

    private String url;
    private ProgressDialog pDialog;
    private String verc;
    private String mhd;
    private String type;
    private String vse;
    Context context;
    RecyclerView recyclerView;

    int current_page = 0;

    private LinearLayoutManager layoutManager;
    private ListView listView;


    /**
     * The adapter is given this exact list as its backing data. Responses must therefore change it
     * in place, with clear and add, and never assign a new list, or the adapter would keep drawing
     * the old one.
     */
    private List<GIT> inspoList = new ArrayList<>();

    ProgressBar progressBar;

    /**
     * Created lazily in onViewCreated and stopped and dropped in onDestroy, so at most one queue
     * exists per fragment instance at a time.
     */
    private RequestQueue queue;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cheese_list, container, false);
    }


    private SubItemsListAdapter adapter;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getActivity();

        // getView() is not null here because onViewCreated runs after onCreateView has returned
        // the inflated layout. The progress bar stays visible until either the success or the
        // error listener hides it.
        recyclerView = getView().findViewById(R.id.recyclerview);
        progressBar = (ProgressBar)getView().findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        // Use a linear layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));


        // The adapter starts empty because inspoList has no items yet, and it fills in only when
        // the response handler calls notifyDataSetChanged.
        adapter = new SubItemsListAdapter(getActivity(), inspoList);

        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);





        SharedPreferences spreferences = getActivity().getSharedPreferences("StDetails",Context.MODE_PRIVATE);

        SharedPreferences cpreferences = getActivity().getSharedPreferences("CtDetails",Context.MODE_PRIVATE);

        SharedPreferences spref = getActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);

        String mPrid=  spref.getString(REG_ID,"");

        Random random = new Random();

        int x = random.nextInt(9);

        offset = 0;
        pageSize = 10;
        verc = "1.6";
        // Writes "1.6" under VERSO_ID in the "versoDetails" preferences every time the view is
        // created, before any network call is made.
        storeVersion(verc);

        // The server root comes from a string resource, so only the endpoint path is fixed in
        // code.
        url = getActivity().getResources().getString(R.string.url) + "android/betweent.php";

        // Null is passed for params because the CustomJsonRequest constructor builds its own form
        // fields from preferences. The anonymous subclass below replaces the parser, so this
        // listener receives a JSONArray.
        CustomJsonRequest thisConnReq = new CustomJsonRequest(Request.Method.POST,
                url, null, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {

                hidePDialog();


                progressBar.setVisibility(View.GONE);

                // Clearing first means a repeated response replaces the tiles instead of adding to
                // them.
                inspoList.clear();

                for (int i = 0; i < response.length(); i++) {

                    try {
                        // Each element is parsed inside its own try block, so one bad element is
                        // skipped and the rest are kept. For example, with three objects where the
                        // second has no "prn", getString throws before add, and the list ends up
                        // with two items.
                        JSONObject thisObj = response.getJSONObject(i);

                        GIT git = new GIT();

                        git.setThumbnailUrl(thisObj.getString("qim"));
                        git.setCodu(thisObj.getString("qo"));
                        git.setCuds(thisObj.getString("qt"));
                        git.setTyp(thisObj.getString("typ"));
                        git.setPrcu(thisObj.getString("prn"));

                        inspoList.add(git);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Volley delivers responses on the main thread, so the adapter can be told to
                // redraw directly from here.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are logged and the progress bar is hidden, and the list keeps whatever it held before.
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();
                progressBar.setVisibility(View.GONE);

            }
        }) {
            // This request answers with a JSON array
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {

                try {
                    // The body is decoded with the charset from the Content-Type header, or
                    // Volley's default if the header has none. Bad encoding and bad JSON both
                    // become a ParseError, which goes to the error listener.
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };

        // The request queue is created once per fragment instance and reused.
        if (queue == null) {
            queue = Volley.newRequestQueue(getActivity());
        }
        // Adding the request is asynchronous: onViewCreated returns at once, and exactly one of
        // the two listeners runs later.
        queue.add(thisConnReq);

    }

    /**
     * commit() writes to disk synchronously on the calling thread, here the main thread, and its
     * boolean result is not checked.
     */
    private void storeVersion(String verc) {
        SharedPreferences spref = getActivity().getSharedPreferences("versoDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spref.edit();
        editor.putString(VERSO_ID, verc);
        editor.commit();
    }


    /**
     * Stopping the queue halts its dispatcher threads. Setting it to null means the null check in
     * onViewCreated will build a fresh queue if one is needed again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
        if (queue != null) {
            queue.stop();
            queue = null;
        }
    }
    /**
     * Both dismisses the dialog and clears the reference, so calling it repeatedly, from the
     * listeners and from onDestroy, does nothing after the first call.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;

        }
    }




    /**
     * Each row is one GIT tile showing only a network image. The adapter reads from the list it
     * was constructed with and never copies or changes it.
     */
    public static class SubItemsListAdapter extends RecyclerView.Adapter<SubItemsListAdapter.ViewHolder> {

        public static final String REG_ID = "regId";
        public static final String EMAIL_ID = "eMailId";

        public static final String GNDA = "Gndr";
        public static final String NMS = "Naam";
        public static final String PHN = "Phun";
        public static final String DTA = "dts";
        public static final String MNTA = "mnth";
        public static final String CTT = "ctt";
        public static final String STT = "stt";
        int current_page = 0;
        View loadMoreView;

        JSONArray jsonarray;
        JSONObject jsonobject;

        int pageSize;
        int offset;

        public ListView listview;

        ProgressDialog mProgressDialog;
        ArrayList<HashMap<String, String>> arraylist;
        Context context;

        private String url;
        private ProgressDialog pDialog;
        private String mhd;
        private String vse;

        private final TypedValue mTypedValue = new TypedValue();
        private int mBackground;
        private List<GIT> gitItems;
        public GIT gitItem;

        private int currentPage = 0;

        private boolean loading = true;
        private int previousTotal = 0;
        private int visibleThreshold = 0;

        private List<GIT> inspoList = new ArrayList<>();



        /**
         * Keeps a reference to the caller's list, so changes the fragment makes to inspoList show
         * up here after a notify call.
         */
        public SubItemsListAdapter(Context context, List<GIT> items) {

            gitItems = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because the RecyclerView attaches row views itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hkfrag_items, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            final GIT gitItem = gitItems.get(position);


            {
                // The item's thumbnail value is appended to a fixed image base address.
                // NetworkImageView then loads it through the shared ImageLoader.
                String url = "https://www.store.example/images/" + gitItem.getThumbnailUrl();

                holder.mImageView.setImageUrl(url, holder.imageLoader);
                holder.mImageView.setVisibility(View.VISIBLE);
            }
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Because contains("Store") is part of the test, any typ containing "Store"
                    // anywhere takes this branch. Store is checked before Multi and Single, so a
                    // typ such as "StoreMulti" opens Food_Menu. A typ matching none of the three
                    // words does nothing when tapped.
                    if(gitItem.getTyp() == "Store" || gitItem.getTyp().matches("Store") || gitItem.getTyp().equals("Store")||gitItem.getTyp().contains("Store") ){
                        Intent intent = new Intent(v.getContext(),Food_Menu.class);

                        intent.putExtra("sela",gitItem.getCodu());
                        intent.putExtra("slrd",gitItem.getCuds());
                        v.getContext().startActivity(intent);
                    }else if(gitItem.getTyp() == "Multi" || gitItem.getTyp().matches("Multi") || gitItem.getTyp().equals("Multi")||gitItem.getTyp().contains("Multi")){
                        Intent intent = new Intent(v.getContext(),Featured.class);

                        intent.putExtra("mhd",gitItem.getCodu());
                        intent.putExtra("type",gitItem.getCuds());
                        v.getContext().startActivity(intent);
                    }
                    else if(gitItem.getTyp() == "Single" || gitItem.getTyp().matches("Single") || gitItem.getTyp() == "Single"||gitItem.getTyp().contains("Single")){
                        Intent intent = new Intent(v.getContext(),SingleItemView.class);

                        intent.putExtra("codu",gitItem.getCodu());
                        intent.putExtra("slrd",gitItem.getCuds());
                        v.getContext().startActivity(intent);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // Comes straight from the shared list, so the count is only accurate after the
            // fragment has notified the adapter of its changes.
            return gitItems.size();
        }


        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final NetworkImageView mImageView;
            public List<String> separated_n;
            public List<String> separated_p;
            public List<String> separated_q;
            public String mBoundString;
            private String pas;
            private String pot;
            private String qny;
            int selectedPos;
            private String itemSelected;
            private String item;
            Context context;
            Button addButton;
            TextView brandText;
            TextView nameText;
            ImageLoader imageLoader;
            ArrayAdapter spinnerAdapter;
            TextView textViewMrp;
            TextView textViewSp;
            MainActivity mainActivity;
            String url;
            ProgressBar progressBar;


            public ViewHolder(View view) {
                super(view);

                // The image loader comes from the AppController singleton, so every row shares one
                // loader and its cache.
                imageLoader = AppController.getInstance().getImageLoader();

                mView = view;

                if (imageLoader == null)
                    imageLoader = AppController.getInstance().getImageLoader();

                mImageView = (NetworkImageView) view.findViewById(R.id.imageViewHero);
                progressBar = view.findViewById(R.id.progressBar1);
                context = view.getContext();

                // The row's context must be a MainActivity, or this cast throws when the holder is
                // created.
                mainActivity = (MainActivity) view.getContext();

            }


            @Override
            public String toString() {
                return super.toString() + " '";
            }
        }

    }
    /**
     * An inner class rather than a static one, so it can read the fragment's getActivity() and
     * offset. It must therefore be created while the fragment is attached to an activity.
     */
    public class CustomJsonRequest extends com.android.volley.Request {

        private Response.Listener listener;

        private Map<String, String> params;

        public CustomJsonRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {

            super(method, url, errorListener);

            // Reads the saved location name under LOC_NAM from the "lOcNam" preferences. If
            // nothing was saved, "csdt" is sent as an empty string.
            SharedPreferences spref = getActivity().getSharedPreferences("lOcNam", Context.MODE_PRIVATE);

            String mplnm = spref.getString(LOC_NAM, "");

            Map<String, String> stringStringMap = new HashMap<>();
            stringStringMap.put("csdt", mplnm);
            stringStringMap.put("sdt", "Odisha");

            // Changes the enclosing fragment's offset on every construction. Starting from the 0
            // set in onViewCreated, the first request leaves it at 10.
            offset = offset+10;
            this.params = stringStringMap;
            this.listener = reponseListener;
        }
        @Override
        public Map<String, String> getParams()
                throws AuthFailureError {
            // Volley form-encodes this map as the POST body, so the server receives csdt and sdt
            // as form fields.
            return params;
        }
        @Override
        protected void deliverResponse(Object response) {
            // Passes the parsed object unchanged to the listener given to the constructor. The
            // listener's declared type must match what parseNetworkResponse produces.
            listener.onResponse(response);
        }
        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {

            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                // By default a response is parsed as a JSONObject. Subclasses such as the
                // anonymous one in onViewCreated override this to return a different type.
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
    }
}
