/*
 * Fetches a list of type names from the server and shows them as a tappable list inside a
 * ViewPager page. onViewCreated reads "hd" and "mhd" from the fragment arguments into subCategory
 * and category, shows a progress bar, and posts a CustomJsonRequest whose constructor turns those
 * fields plus a stored location name into form parameters. The response is parsed as a JSON array,
 * and each element's "ptyp" becomes a GIT item in inspoList. BrowseFragmentAdapter holds that same
 * list and redraws it, and tapping a row moves the host activity's pager to the next page.
 * onDestroy stops and drops the request queue.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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

public class BrowseFragment extends Fragment {

    /**
     * Used both as the name of the SharedPreferences file and as the key read from it in the
     * CustomJsonRequest constructor.
     */
    public static final String LOC_NAM ="lOcNam";
    public static final String REG_ID ="regId";
    public static final String EMAIL_ID = "eMailId";
    public static final String NMS ="Naam";
    public static final String PHN ="Phun";
    public static final String CTT = "ctt";
    public static final String DTA ="dts";
    public static final String MNTA ="mnth";
    public static final String STT ="stt";
    public static final String GNDA ="Gndr";
    ProgressBar progressBar;
    int current_page = 0;

    ListView listview;

    ArrayList<HashMap<String, String>> arraylist;

    Context context;

    ProgressDialog mProgressDialog;
    private ProgressDialog pDialog;
    /**
     * Shared by reference with the adapter: the response handler clears and refills this list,
     * then notifies the adapter, so the adapter never works from a copy.
     */
    private List<GIT> inspoList = new ArrayList<>();
    private ListView listView;
    private BrowseFragmentAdapter adapter;
    /**
     * Created lazily in onViewCreated and set back to null in onDestroy, so a later onViewCreated
     * on a live instance reuses it and one after onDestroy builds a new queue.
     */
    private RequestQueue requestQueue;
    private String url;
    private String subCategory;
    private String category;
    RecyclerView recyclerView;
    JSONArray jsonarray;
    JSONObject jsonobject;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            return inflater.inflate(R.layout.fragment_cheese_list, container, false);
        }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();

        // getArguments() must be non-null and these keys set before the request is built, because
        // the CustomJsonRequest constructor reads subCategory and category as its "scat" and "cat"
        // parameters; a missing key gives null.
        subCategory = getArguments().getString("hd");
        category = getArguments().getString("mhd");
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerview);
        progressBar = (ProgressBar) getView().findViewById(R.id.progressBar1);
        // Stays visible until either the response listener or the error listener hides it.
        progressBar.setVisibility(View.VISIBLE);

        // The layout manager has to be set, or the RecyclerView lays out no rows at all.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

        // Create an instance of BrowseFragmentAdapter
        adapter = new BrowseFragmentAdapter(getActivity(), inspoList);
        recyclerView.setAdapter(adapter);


        final SharedPreferences stDetails = getActivity().getSharedPreferences("StDetails", Context.MODE_PRIVATE);
        final SharedPreferences ctDetails = getActivity().getSharedPreferences("CtDetails", Context.MODE_PRIVATE);
        final SharedPreferences userDetails = getActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        final String regId = userDetails.getString(REG_ID, "");

        Random r = new Random();
        int pgn = r.nextInt(9);

        // The endpoint is the base URL from the string resource with the script path appended.
        url = getActivity().getResources().getString(R.string.url) + "android/typet.php";
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        // The constructor reads SharedPreferences through getActivity(), so this must run while
        // the fragment is attached to its activity.
        requestQueue.add(new CustomJsonRequest(Request.Method.POST, url,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray subCategories) {
                        progressBar.setVisibility(View.GONE);

                        // The list is rebuilt from the response; an empty array leaves it
                        // empty.
                        inspoList.clear();
                        // A body of [{"ptyp":"Rice"},{"ptyp":"Oil"}] yields two items named Rice
                        // and Oil, in array order.
                        for (int i = 0; i < subCategories.length(); i++) {
                            // A new item holding the type name
                            GIT git = new GIT();
                            try {
                                // If an element is not an object or lacks "ptyp", the stack trace
                                // is printed and the item is still added with its name unset, so
                                // the row count always equals the array length.
                                git.setNms(subCategories.getJSONObject(i).getString("ptyp"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            inspoList.add(git);
                        }
                        // Notify the adapter
                        adapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Error: " + error.getMessage());
                        // Hiding the bar here too keeps it from spinning on a failed request; the
                        // list keeps whatever it held before.
                        progressBar.setVisibility(View.GONE);
                    }
                }) {
            // This override replaces CustomJsonRequest's own parsing, so the listener receives a
            // JSONArray; a body that is a JSON object or invalid JSON becomes a ParseError and
            // goes to the error listener instead.
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The charset is taken from the response's Content-Type header.
                    String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONArray(json), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        });



    }

    /**
     * A raw Volley Request with no fixed response type: deliverResponse hands whatever
     * parseNetworkResponse produced to the listener unchecked, so the parse result must match what
     * the listener expects.
     */
    public class CustomJsonRequest extends Request {

        /** Callback interface for delivering parsed Json object. */
        private Response.Listener listener;
        /** Arguments passed to the web service. */
        Map<String,String> params;

        /** Make a request with form parameters and return a parsed object from Json. */
        public CustomJsonRequest(int method, String url, Map<String, String> params,
                                 Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            // A missing stored location name is sent as an empty string.
            SharedPreferences locNamPrefs = getActivity().getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
            String lOcNm = locNamPrefs.getString(LOC_NAM, "");

            // The form parameters are fixed at construction time, so later changes to subCategory
            // or category do not reach a request already built.
            Map<String,String> params1 = new HashMap<String,String>();
            params1.put("csdt",lOcNm);
            params1.put("scat",subCategory);
            params1.put("cat",category);
            this.params = params1;
            this.listener = reponseListener;
        }


        @Override
        protected void deliverResponse(Object response) {
            // Volley calls this on the main thread, which is why the listener can touch views
            // directly.
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));

                // Reached only when a subclass does not override parsing; the anonymous request in
                // onViewCreated does override it.
                return Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }

        /**
         * Passing the request parameters
         * */
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // For a POST, Volley encodes this map as a form-urlencoded body, so csdt, scat and cat
            // reach the server as ordinary form fields.
            return params;
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
        // Stopping halts the queue's dispatcher threads; the null lets a new queue be built if the
        // view is created again.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    /**
     * Dismisses the dialog only when one is held and clears the reference, so a second call does
     * nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Static, so it holds no reference to the fragment; it works from the list passed to its
     * constructor and from the activity reached through each holder's view.
     */
    public static class BrowseFragmentAdapter extends RecyclerView.Adapter<BrowseFragmentAdapter.ViewHolder> {

        // Member variables.
        private List<GIT> gitItems;
        private int mBackground;
        private final TypedValue mTypedValue = new TypedValue();
        private ProgressDialog pDialog;
        JSONArray jsonarray;
        JSONObject jsonobject;
        int current_page = 0;
        public ListView listview;

        ArrayList<HashMap<String, String>> arraylist;

        public static final String REG_ID ="regId";
        public static final String EMAIL_ID = "eMailId";
        public static final String NMS ="Naam";
        public static final String PHN ="Phun";
        public static final String CTT = "ctt";
        public static final String DTA ="dts";
        public static final String MNTA ="mnth";
        public static final String STT ="stt";
        public static final String GNDA ="Gndr";
        public GIT record;
        ProgressDialog mProgressDialog;

        Context context;

        private List<GIT> inspoList = new ArrayList<>();


        private String url;
        private String category;
        private String subCategory;

        int columnValue;
        int columnValueFlag;

        View loadMoreView;

        private int currentPage = 0;
        private boolean loading = true;
        private int previousTotal = 0;
        private int visibleThreshold = 0;




        /**
         * Each holder fetches the shared image loader from AppController when it is created.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {

            // Variable for each item in the ViewHolder.
            ImageLoader imageLoader =
                    AppController.getInstance().getImageLoader();
            TextView titleView;
            TextView subtitleView;
            public List<String> separated_p;
            public List<String> separated_n;
            public List<String> separated_q;
            private String pas;
            private String itemSelected;
            ProgressBar progressBar;
            private String item;
            ArrayAdapter spinnerAdapter;
            Button addButton;
            int selectedPos;
            private String qny;
            Spinner spinner;
            public String mBoundString;
            private String pot;

            // Provide a reference to the views of each data item.
            public ViewHolder(View view) {
                super(view);
                mView = view;
                context = view.getContext();
                // The item view's context must be a ScrollableTabsActivity, or this cast throws
                // ClassCastException; the click handler uses this reference to find the pager.
                activity =(ScrollableTabsActivity) view.getContext();
                // Only the title view is looked up, and it is the only view the adapter binds.
                titleView = (TextView) itemView.findViewById(R.id.rank);


            }

            @Override
            public String toString() {
                return super.toString() + " '";
            }

            public final View mView;
            ScrollableTabsActivity activity;
            Context context;
        }

        /**
         * The list is kept by reference, so the fragment's clear and add calls show up here after
         * notifyDataSetChanged.
         */
        public BrowseFragmentAdapter(Context context, List<GIT> gitItems) {

            // Store a reference to the data set.
            this.gitItems = gitItems;
        }

        // Inflate the layout and return a ViewHolder object.
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflate the view, and create the ViewHolder,
            // passing the new view as a parameter of the constructor.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_seven, parent, false);
            return new ViewHolder(view);
        }

        // Populate the view through the ViewHolder.
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // Get the data model based on position.
            GIT git = gitItems.get(position);

           // Set item views based on the data model.
            holder.titleView.setText(git.getNms());
            // Clicking an item switches the activity's pager to the page after it.
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Context context = view.getContext();
                    ViewGroup viewGroup = (ViewGroup) view.getParent();




                    // position is the value captured at bind time, so tapping the row bound at
                    // position 2 selects pager page 3; the host layout must contain a ViewPager
                    // under R.id.viewpager.
                    ViewPager viewPager = (ViewPager) holder.activity.findViewById(R.id.viewpager);
                    viewPager.setCurrentItem(position + 1);


                }
            });
        }

        @Override
        public int getItemCount() {
            // Follows the shared list, so an empty response gives zero rows.
            return gitItems.size();
        }

    }

}
