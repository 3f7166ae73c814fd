/*
 * Loads a list of GIT items from the server once the view exists and shows each one as an image.
 * Tapping an image opens a screen chosen by the item's type. onViewCreated connects the
 * RecyclerView to SubItemsListAdapter over inspoList, then posts a CustomJsonRequest whose form
 * body carries the stored location. The response listener rebuilds inspoList and notifies the
 * adapter, so the fragment and the adapter share that one list by reference. The request queue is
 * created on demand and lives until onDestroy stops it.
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

public class HGkfragment extends Fragment {
    //Creating Views
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    Context context;
    int current_page = 0;
    /**
     * Handed to the adapter by reference. onResponse clears and refills it in place, so the
     * adapter sees new items only after notifyDataSetChanged.
     */
    private List<GIT> inspoList;
    //Creating a RecyclerView Adapter
    private SubItemsListAdapter adapter;
    ProgressBar progressBar;
    public HGkfragment() {
        //Initializing our superheroes list
        inspoList = new ArrayList<>();
    }

    /**
     * pageOffset is set to 0 just before the request is built, and CustomJsonRequest's constructor
     * adds 10, so it reads 10 once the request exists. pageSize is set to 10.
     */
    int pageOffset;
    int pageSize;

    private String url;
    private String type;
    private String mhd;
    private String vse;

    private ProgressDialog pDialog;
    private RequestQueue requestQueue;
    ListView listview;
    private ListView listView;
    JSONArray jsonarray;
    JSONObject jsonobject;
    ArrayList<HashMap<String, String>> arraylist;
    ProgressDialog mProgressDialog;
    /**
     * Preference key strings. REG_ID is read from UserDetails, and LOC_NAM is used both as the
     * preference file name and as the key for the stored location.
     */
    public static final String NMS = "Naam";
    public static final String LOC_NAM ="lOcNam";
    public static final String PHN = "Phun";
    public static final String EMAIL_ID = "eMailId";
    public static final String GNDA = "Gndr";
    public static final String DTA = "dts";
    public static final String STT = "stt";
    public static final String CTT = "ctt";
    public static final String MNTA = "mnth";
    public static final String REG_ID = "regId";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_cheese_list, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getActivity();

        //Initializing Views
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerview);
        progressBar=(ProgressBar) getView().findViewById(R.id.progressBar1);
        // Shown until a response arrives. onResponse and onErrorResponse hide it.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setNestedScrollingEnabled(false);

        // The adapter holds inspoList by reference. onResponse refills that list and then calls
        // notifyDataSetChanged.
        adapter = new SubItemsListAdapter(getActivity(),inspoList);
        recyclerView.setAdapter(adapter);

        SharedPreferences sharedPreferencesS = getActivity().getSharedPreferences("StDetails",
                Context.MODE_PRIVATE);

        SharedPreferences sharedPreferencesct = getActivity().getSharedPreferences("CtDetails",
                Context.MODE_PRIVATE);

        SharedPreferences sharedPreferencesn = getActivity().getSharedPreferences("UserDetails",
                Context.MODE_PRIVATE);
        String regId = sharedPreferencesn.getString(REG_ID ,"") ;

        Random rn = new Random();
        int answer = rn.nextInt(9);

        pageOffset = 0;
        pageSize = 10;

        // The endpoint is the base url resource with android/betweengt.php appended, so the
        // resource must end with a slash for the path to join correctly.
        url = getActivity().getResources().getString(R.string.url) +"android/betweengt.php";

        // A null params map is passed because the constructor builds its own body. The anonymous
        // subclass below replaces parseNetworkResponse, so the listener receives a JSONArray.
        CustomJsonRequest jsonRequest = new CustomJsonRequest(Request.Method.POST,  url,  null,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        // Hiding the indicators first makes them go away even when the array is
                        // empty.
                        hidePDialog();
                        progressBar.setVisibility(View.GONE);
                        // Parsing json
                        inspoList.clear();
                        for (int i = 0; i < response.length(); i++) {
                            // The try is per item: an object missing any of qim, qo, qt, typ or
                            // prn is skipped and the loop goes on, so a 5-element array with one
                            // bad entry yields 4 items.
                            try {

                                JSONObject obj = response.getJSONObject(i);

                                GIT git= new GIT();
                                git.setThumbnailUrl(obj.getString("qim"));
                                git.setCodu(obj.getString("qo"));
                                git.setCuds(obj.getString("qt"));
                                git.setTyp(obj.getString("typ"));
                                git.setPrcu(obj.getString("prn"));
                                //adding the superhero to superheroes
                                inspoList.add(git);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        //Notifying the adapter that data has been added or changed
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure inspoList is left as it was, and only the indicators are hidden.
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();
                progressBar.setVisibility(View.GONE);

            }
        }) {
            //the response of this request is a JSON array
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };


        // Adding request to request queue

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        requestQueue.add(jsonRequest);


    }
    /**
     * Stopping the queue halts its dispatchers once the fragment is destroyed. Setting the field
     * to null makes a later onViewCreated build a new queue.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }
    /**
     * The null check lets both listeners and onDestroy call this when no dialog exists. Nulling
     * the field keeps a second call from dismissing the dialog again.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
    /**
     * Binds each GIT to an image row and sends taps to a screen chosen by the item's type. It
     * reads from the list passed in, so notifyDataSetChanged must follow any change to that list.
     */
    public static class SubItemsListAdapter extends RecyclerView.Adapter<SubItemsListAdapter.ViewHolder> {
        public GIT gitItem;
        private int mBackground;


        View loadMoreView ;

        private final TypedValue mTypedValue = new TypedValue();
        private int currentPage = 0;
        int current_page = 0;
        //we are storing all the products in a list
        private List<GIT> gitItems;
        private List<GIT> inspoList = new ArrayList<>();
        Context context;
        ProgressDialog mProgressDialog;
        ArrayList<HashMap<String, String>> arraylist;
        JSONArray jsonarray;
        JSONObject jsonobject;
        public ListView listview;
        int pageOffset;
        int pageSize;
        private ProgressDialog pDialog;
        private String url;
        private String mhd;
        private String vse;

        private boolean loading = true;
        private int previousTotal = 0;
        private int visibleThreshold = 0;

        public static final String NMS = "Naam";
        public static final String PHN = "Phun";
        public static final String EMAIL_ID = "eMailId";
        public static final String GNDA = "Gndr";
        public static final String DTA = "dts";
        public static final String STT = "stt";
        public static final String CTT = "ctt";
        public static final String MNTA = "mnth";
        public static final String REG_ID = "regId";


        /**
         * Keeps the caller's list reference. The fragment passes inspoList, so its refills appear
         * here after notifyDataSetChanged.
         */
        public SubItemsListAdapter(Context context, List<GIT> gitItems) {
            this.gitItems = gitItems;
        }

        @Override
        public SubItemsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //inflating and returning our view holder
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.hkfrag_items, parent, false);

            return new SubItemsListAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final SubItemsListAdapter.ViewHolder holder, final int position) {
            //getting the product of the specified position
            final GIT gitItem = gitItems.get(position);

            //binding the data with the viewholder views
            String url = "https://www.app-host.example/images/"+gitItem.getThumbnailUrl();

            // The image path is the fixed images folder on the host plus the thumbnail name, so a
            // thumbnail of a.jpg loads .../images/a.jpg. The load goes through the holder's
            // ImageLoader.
            holder.mImageView.setImageUrl(url,holder.imageLoader);
            holder.mImageView.setVisibility(View.VISIBLE);

            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // Checks run in the order Store, Multi, Single, and each includes contains, so
                    // any type holding the word matches. "Multi Store" opens Food_Menu because
                    // Store is tested first, and a type with none of the three words does nothing
                    // on a tap.
                    if(gitItem.getTyp()=="Store" || gitItem.getTyp().matches("Store") || gitItem.getTyp().equals("Store") || gitItem.getTyp().contains("Store")){

                        // Food_Menu receives codu as sela and cuds as slrd.
                        Intent intent = new Intent(view.getContext(), Food_Menu.class);
                        intent.putExtra("sela",gitItem.getCodu());
                        intent.putExtra("slrd",gitItem.getCuds());
                        view.getContext().startActivity(intent);
                    }
                    else
                    if(gitItem.getTyp()=="Multi" || gitItem.getTyp().matches("Multi") || gitItem.getTyp().equals("Multi")|| gitItem.getTyp().contains("Multi")){
                        // Featured receives codu as mhd and cuds as type.
                        Intent intent = new Intent(view.getContext(), Featured.class);
                        intent.putExtra("mhd", gitItem.getCodu());
                        intent.putExtra("type",gitItem.getCuds());

                        view.getContext().startActivity(intent);
                    }else if(gitItem.getTyp()=="Single" || gitItem.getTyp().matches("Single") || gitItem.getTyp()=="Single" || gitItem.getTyp().contains("Single")){
                    // SingleItemView receives codu as codu and cuds as slrd.
                    Intent intent = new Intent(view.getContext(), SingleItemView.class);
                    intent.putExtra("codu",gitItem.getCodu());
                    intent.putExtra("slrd",gitItem.getCuds());
                    view.getContext().startActivity(intent);



                }
                }


            });

        }


        @Override
        public int getItemCount() {
            return gitItems.size();
        }


        public static class ViewHolder extends RecyclerView.ViewHolder {

            public Context itemContext;
            public String mBoundString;
            private String item;
            private String itemSelected;
            private String pas;
            private String pot;
            private String qny;
            public final View mView;
            public final NetworkImageView mImageView;
            TextView brandText;
            TextView nameText;
            ImageLoader imageLoader;
            Button addButton;
            ProgressBar progressBar;
            GMainActivity mainActivity;
            public List<String> separated_q;
            public List<String> separated_p;
            public List<String> separated_n;
            ArrayAdapter spinnerAdapter;
            int selectedPos ;

            TextView textViewSp;
            TextView textViewMrp;

            String url;
            public ViewHolder(View mView) {
                super(mView);

                // Comes from the AppController singleton. The null check below repeats the same
                // call.
                imageLoader = AppController.getInstance().getImageLoader();
                this.mView = mView;
                if(imageLoader == null)
                    imageLoader = AppController.getInstance().getImageLoader();
                mImageView = (NetworkImageView) mView.findViewById(R.id.imageViewHero);
                progressBar=(ProgressBar) mView.findViewById(R.id.progressBar1);
                itemContext = mView.getContext();
                // The row's context must be a GMainActivity, or this cast throws
                // ClassCastException when the holder is created.
                mainActivity = (GMainActivity)mView.getContext();
            }

            @Override
            public String toString() {
                return super.toString() + " '";
            }
        }
    }

    /**
     * Volley request whose form body holds the stored location under csdt and a fixed state under
     * sdt. It is non-static so its constructor can read preferences through the fragment's
     * activity and advance the fragment's pageOffset.
     */
    public class CustomJsonRequest extends Request{
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener){
            super(method, url, errorListener);

            // LOC_NAM names both the preference file and the key, so a missing entry sends an
            // empty csdt.
            SharedPreferences sharedPreferences3 = getActivity().getSharedPreferences(LOC_NAM ,
                    Context.MODE_PRIVATE);
            String location= sharedPreferences3.getString(LOC_NAM ,"") ;



            Map<String, String> params1 = new HashMap<String, String>();


            params1.put("csdt", location);
            params1.put("sdt", "Odisha");
            // Runs once per construction and moves the fragment's offset forward by 10.
            pageOffset+=10;

            this.params=params1;
            this.listener = reponseListener;


        }



        @Override
        protected void deliverResponse(Object response) { this.listener.onResponse(response); }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    };
}
