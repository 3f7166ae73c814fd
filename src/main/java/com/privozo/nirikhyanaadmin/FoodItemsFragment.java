/*
 * Lists the sub-items of one food category fetched from the server, and lets a logged-in user pick
 * a quantity and add an item to a cart. onViewCreated reads the "hd", "mhd" and "slrd" arguments,
 * points SimpleStringRecyclerViewAdapter at inspoList and posts a CustomJsonRequest. Each element
 * of the JSON array reply becomes a GIT appended to inspoList. A swipe refresh runs fetchData,
 * which posts again only when the list shows no rows. In each row, the add button first makes sure
 * an order id is stored in SharedPreferences, requesting one if needed, then posts the item and
 * raises the stored cart count shown in the activity's badge.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.google.android.material.snackbar.Snackbar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * vse, mhd and slrd must be set before any CustomJsonRequest is built, because its constructor
 * copies them into the POST parameters at that moment.
 */
public class FoodItemsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    public static final String CTT ="ctt";
    public static final String STT ="stt";
    public ListView listview;
    ProgressDialog mProgressDialog;
    JSONObject jsonobject;
    JSONArray jsonarray;
    ArrayList<HashMap<String, String>> arraylist;
    public GIT gitItem;

    public static final String NMS ="Naam";
    public static final String GNDA ="Gndr";
    public static final String DTA ="dts";
    public static final String MNTA ="mnth";
    public static final String PHN ="Phun";
    public static final String EMAIL_ID ="eMailId";
    public static final String REG_ID ="regId";
    private TextView tv;
    private ProgressDialog pDialog;
    /**
     * Filled from the fragment arguments "hd", "mhd" and "slrd" in onViewCreated. vse also becomes
     * each item's hd, which picks the row icon, and slrd becomes each item's seller id.
     */
    private String vse,mhd,slrd;
    int cv,cvf;
    private SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    private SimpleStringRecyclerViewAdapter adapter;
    /**
     * Backing list shared by reference with the adapter. Responses append to it and then notify
     * the adapter, so the adapter sees new items without being handed a new list.
     */
    private List<GIT> inspoList = new ArrayList<>();
    private List<GIT> gitItems;
    private ImageView cartIcon;
    ProgressBar progressBar;
    private String url;
    View loadMoreView;
    int current_page = 0;
    private int currentPage = 0;
    private boolean loading = true;
    private int previousTotal = 0;
    private int visibleThreshold = 0;
    /**
     * Created lazily by obtainRequestQueue and stopped and cleared in onDestroyView, so each view
     * lifetime uses at most one queue.
     */
    private RequestQueue volleyQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container; the widgets are looked up later in
        // onViewCreated through getView().
        return inflater.inflate(R.layout.sub_items, container, false);
    }

    @Override
    public void onDestroyView() {
        // Stopping and nulling the queue means a later view of this fragment builds a fresh one
        // through obtainRequestQueue instead of reusing a stopped queue.
        if (volleyQueue != null) {
            volleyQueue.stop();
            volleyQueue = null;
        }
        super.onDestroyView();
    }

    private RequestQueue obtainRequestQueue() {
        // Needs the fragment to be attached, since getActivity() supplies the context for the new
        // queue.
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(getActivity());
        }
        return volleyQueue;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity must be a Food_Sub_Menu; any other host makes this cast throw
        // ClassCastException.
        Food_Sub_Menu ad = (Food_Sub_Menu) getActivity();
        // getArguments() must have been set by whoever created the fragment, or this call fails; a
        // missing key leaves the field null.
        vse = this.getArguments().getString("hd");
        mhd = this.getArguments().getString("mhd");
        slrd = this.getArguments().getString("slrd");
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.gr, R.color.r, R.color.bgr, R.color.wh);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerview);
        progressBar = (ProgressBar) getView().findViewById(R.id.progressBar1);
        // Shown until the first reply or error arrives; both callbacks hide it.
        progressBar.setVisibility(View.VISIBLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

        // The adapter keeps this same inspoList instance, so later appends show up after
        // notifyDataSetChanged.
        adapter = new SimpleStringRecyclerViewAdapter(getActivity(), inspoList);
        recyclerView.setAdapter(adapter);

        cv = 0;
        cvf = 10;

        // The endpoint is the base address from the url string resource with the sub-menu script
        // path appended.
        url = getActivity().getResources().getString(R.string.url) + "android/Food_Sub_Menu.php";

        // The request queue is shared by this view and stopped when the view is destroyed.
        RequestQueue requestQueue = obtainRequestQueue();
        CustomJsonRequest myReq;
        // The null params argument is ignored. The constructor builds its own map from mhd, vse
        // and slrd, so those fields must already be filled above.
        myReq = new CustomJsonRequest(Request.Method.POST,url,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressBar.setVisibility(View.GONE);
                        // Each array element becomes one GIT. If a key is missing, the
                        // JSONException is only printed and the partly filled GIT is still added,
                        // so the number of items added always equals the array length.
                        for (int i = 0; i < response.length(); i++) {
                            GIT inspo = new GIT();
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                inspo.setShd(jsonObject.getString("itmsubhd"));
                                inspo.setPrcu(jsonObject.getString("itmprc"));
                                inspo.setCodu(jsonObject.getString("itmcud"));
                                // Every item gets the fragment's vse as hd and slrd as seller id.
                                // The adapter later uses hd to choose the veg or non-veg icon and
                                // slrd in the add-to-cart request.
                                inspo.setHd(vse);
                                inspo.setSlrd(slrd);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            inspoList.add(inspo);
                        }
                        // Redraws the whole list, since the appended positions are not reported
                        // individually.
                        adapter.notifyDataSetChanged();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the list keeps whatever it held and only the progress bar is
                        // hidden.
                        VolleyLog.d("Error: " + error.getMessage());
                        progressBar.setVisibility(View.GONE);
                    }
                }) {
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

        // Volley runs the request off the main thread and calls the listeners above back on the
        // main thread.
        requestQueue.add(myReq);


    }


    /**
     * Called by the swipe gesture. If rows are already displayed, it only stops the refresh
     * indicator without asking the server; an empty list triggers a new POST built the same way as
     * in onViewCreated.
     */
    private void fetchData() {
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            swipeRefreshLayout.setRefreshing(false);
        }
        else{
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

            // A new adapter is made over the same inspoList, so anything already in that list
            // stays and the reply's items are appended after it.
            adapter = new SimpleStringRecyclerViewAdapter(getActivity(), inspoList);
            recyclerView.setAdapter(adapter);

            cv = 0;
            cvf = 10;

            url = getActivity().getResources().getString(R.string.url) + "android/Food_Sub_Menu.php";

            RequestQueue requestQueue = obtainRequestQueue();
            CustomJsonRequest myReq;
            // Same request as in onViewCreated, with the same JSONArray override. The refresh
            // indicator is stopped when a response or an error arrives.
            myReq = new CustomJsonRequest(Request.Method.POST,url,
                    null,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            progressBar.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            for (int i = 0; i < response.length(); i++) {
                                GIT inspo = new GIT();
                                try {
                                    JSONObject jsonObject = response.getJSONObject(i);
                                    inspo.setShd(jsonObject.getString("itmsubhd"));
                                    inspo.setPrcu(jsonObject.getString("itmprc"));
                                    inspo.setCodu(jsonObject.getString("itmcud"));
                                    inspo.setHd(vse);
                                    inspo.setSlrd(slrd);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                inspoList.add(inspo);
                            }
                            adapter.notifyDataSetChanged();

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error: " + error.getMessage());
                            progressBar.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }) {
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

            requestQueue.add(myReq);

        }
    }
    private void setupRecyclerView(RecyclerView recyclerView) {
    }

    @Override
    public void onRefresh() {
        fetchData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Turns pull-to-refresh off as soon as the RecyclerView has any child view and back on when it
     * has none; the AbsListView arguments are not consulted.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if(recyclerView!= null && recyclerView.getChildCount() > 0){
            swipeRefreshLayout.setEnabled(false);
        }else
            swipeRefreshLayout.setEnabled(true);
    }

    /**
     * Binds GIT items to rows of sub_items_list and holds the per-row quantity and add-to-cart
     * logic. It reads the list given to its constructor on every call, so changes to that list
     * appear after a notify.
     */
    public static class SimpleStringRecyclerViewAdapter extends
            RecyclerView.Adapter<SimpleStringRecyclerViewAdapter.ViewHolder> {

        private final TypedValue mTypedValue = new TypedValue();
        private int mBackground;
        /**
         * Same list instance the caller passed in; getItemCount and onBindViewHolder read it
         * directly.
         */
        private List<GIT> gitItems;
        public GIT gitItem;
        Context context;
        int cv,cvf;
        public static final String CTT ="ctt";
        public static final String STT ="stt";
        public ListView listview;
        ProgressDialog mProgressDialog;
        JSONObject jsonobject;
        JSONArray jsonarray;
        ArrayList<HashMap<String, String>> arraylist;

        public static final String NMS ="Naam";
        public static final String GNDA ="Gndr";
        public static final String DTA ="dts";
        public static final String MNTA ="mnth";
        public static final String PHN ="Phun";
        public static final String EMAIL_ID ="eMailId";
        public static final String REG_ID ="regId";
        public static final String FNOFITEM ="fnofitem";
        /**
         * Progress dialog for the order-id request started from the add button. It is shared by
         * all rows and is separate from each holder's own pDialog used by addToCart.
         */
        private ProgressDialog pDialog;
        private String vse,mhd;
        private String url;
        int current_page = 0;
        private List<GIT> inspoList = new ArrayList<>();
        private int currentPage = 0;
        private boolean loading = true;
        private int previousTotal = 0;
        private int visibleThreshold = 0;
        View loadMoreView;

        /**
         * Caches the row widgets and the item data that addToCart needs (prdcud, slrd), which
         * onBindViewHolder refreshes on every bind.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {

            public final View mView;
            public final ImageView mImageView;
            TextView increase;
            TextView decrease;
            TextView spinner;
            TextView rankText;
            TextView countryText;
            Button addButton;
            String emid,registrationId;
            private String item;
            public List<String> separated_n = null;
            int selectedPos;
            private ProgressDialog pDialog;


            private String fcudz;
            /**
             * Used both as the SharedPreferences file name and as the key for the stored order id.
             */
            public static final String FCODZ ="forderids";
            public static final String FNOFITEM ="fnofitem";

            String slrd;
            /**
             * Product code of the bound item, set by onBindViewHolder and sent as "pi" by
             * CustomJsonAddIRequest.
             */
            String prdcud;
            private String qny,itemSelected,codu,pot,delv,stat,fnofitems;
            private String mnod;
            Context context;
            private String pas;
            String prdprc;
            Food_Sub_Menu ad;
            Food_Sub_Menu activity;
            ArrayAdapter spinnerAdapter;
            private TextView tv;

            public String mBoundString;
            ImageLoader imageLoader= AppController.getInstance().getImageLoader();

            public ViewHolder(View view) {
                super(view);
                mView = view;
                context = view.getContext();
                // The row's inflation context must be a Food_Sub_Menu activity, otherwise this
                // cast throws. The activity is needed to reach the cart badge in its layout.
                activity = (Food_Sub_Menu) view.getContext();
                if (imageLoader == null)
                    imageLoader = AppController.getInstance().getImageLoader();
                mImageView = (ImageView) view.findViewById(R.id.flag);
                // Cart badge in the activity, not in the row; addToCart writes the updated item
                // count here.
                tv = (TextView)activity.findViewById(R.id.actionbar_notifcation_textview);
                increase = (TextView) view.findViewById(R.id.increase);
                decrease = (TextView) view.findViewById(R.id.decrease);
                spinner = (TextView) view.findViewById(R.id.spinner);
                addButton = (Button) view.findViewById(R.id.Add);
                rankText = (TextView) view.findViewById(R.id.rank);
                countryText = (TextView) view.findViewById(R.id.country);

            }

            @Override
            public String toString() {
                return super.toString() + " '";
            }
            int count =1;

            /**
             * Stores the order id in the "forderids" file under the same key, which is where
             * CustomJsonAddIRequest reads it back from.
             */
            private void storeOrderIds(String orderId) {
                SharedPreferences pref = context.getSharedPreferences(FCODZ, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString(FCODZ, orderId);
                editor.commit();
            }

            /**
             * Keeps the cart item count as a string in the "fnofitem" file under the same key.
             * addToCart parses it with Integer.parseInt, so any stored non-empty value must be a
             * decimal integer.
             */
            private void storenofiteminSharedPref(String nofitems) {
                SharedPreferences pref = context.getSharedPreferences(FNOFITEM, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString(FNOFITEM, nofitems);
                editor.commit();
            }

            /**
             * Posts the bound item to the cart endpoint. Each call builds its own request queue,
             * stops it in whichever callback runs, and hides the progress dialog in both.
             * Parameters are read from the row when the request is constructed, so the quantity
             * sent is the one shown when the button was pressed.
             */
            private void addToCart() {
                pDialog = new ProgressDialog(context);
                // Showing progress dialog before making http request
                pDialog.setMessage("Adding To Cart Please Wait...");
                pDialog.show();

                String url = context.getResources().getString(R.string.url)+"android/fdcrodradd.php";

                final RequestQueue requestQueue = Volley.newRequestQueue(context);

                CustomJsonAddIRequest myReq;


                // Passing null here has no effect. The CustomJsonAddIRequest constructor builds
                // the parameter map itself from the row and SharedPreferences.
                myReq = new CustomJsonAddIRequest(Request.Method.POST,
                        url,
                        null,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                hidePDialog();
                                requestQueue.stop();
                                // Reads "stat" from each element, so the last element that has it
                                // decides the outcome. With an empty array, stat keeps the value
                                // from this holder's previous call.
                                for (int i = 0; i < response.length(); i++) {
                                    GIT inspo = new GIT();
                                    try {
                                        JSONObject jsonObject = response.getJSONObject(i);


                                        stat = jsonObject.getString("stat");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                }
                                // matches is a whole-string regular-expression match, so only the
                                // exact text Success counts; any other stat is shown as a toast.
                                if(stat.matches("Success")){
                                    Toast.makeText(context, "Successfully Added To Cart", Toast.LENGTH_SHORT).show();
                                    SharedPreferences prefs = context.getSharedPreferences(FNOFITEM, Context.MODE_PRIVATE);
                                    fnofitems = prefs.getString("fnofitem", "");
                                    // Raises the count: no stored value gives "1", otherwise a
                                    // value such as "3" is parsed, incremented and saved as "4".
                                    if(TextUtils.isEmpty(fnofitems))
                                    {
                                        storenofiteminSharedPref("1");

                                    }else{
                                        int itemnos = Integer.parseInt(fnofitems) + 1;
                                        fnofitems =String.valueOf(itemnos);
                                        storenofiteminSharedPref(fnofitems);
                                    }

                                    // Re-reads the value just written so the badge shows exactly
                                    // the stored count; commit() has already made it visible.
                                    SharedPreferences prefstt = context.getSharedPreferences(FNOFITEM, Context.MODE_PRIVATE);
                                    fnofitems = prefstt.getString("fnofitem", "");
                                    if(TextUtils.isEmpty(fnofitems))
                                    {
                                        tv.setVisibility(View.GONE);

                                    }else{
                                        tv.setText(fnofitems);
                                        tv.setVisibility(View.VISIBLE);
                                    }

                                }else {
                                    Toast.makeText(context, stat, Toast.LENGTH_SHORT).show();
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On a network or parse error, no toast is shown and the stored
                                // count is left unchanged.
                                VolleyLog.d("Error: " + error.getMessage());
                                // hide the progress dialog
                                hidePDialog();
                                requestQueue.stop();
                            }
                        }) {
                    @Override
                    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                        try {
                            // Decodes with the header charset and parses a JSONArray, which is
                            // what the JSONArray listener expects; failures become a ParseError.
                            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                            return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                        } catch (UnsupportedEncodingException e) {
                            return Response.error(new ParseError(e));
                        } catch (JSONException je) {
                            return Response.error(new ParseError(je));
                        }
                    }
                };

                requestQueue.add(myReq);

            }

            /**
             * Dismisses and clears the dialog, so a second call does nothing.
             */
            private void hidePDialog() {
                if (pDialog != null) {
                    pDialog.dismiss();
                    pDialog = null;
                }
            }

            /**
             * Inner class of ViewHolder, so its constructor reads the holder's fields and views
             * directly. It builds the POST form: fixed state and city, the item name from
             * rankText, the stored order id, prdcud, slrd, the quantity from spinner and the
             * stored email.
             */
            public class CustomJsonAddIRequest extends Request {
                private Response.Listener listener;
                Map<String, String> params;

                public CustomJsonAddIRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener){
                    super(method, url, errorListener);
                    this.params = new HashMap<>();
                    // Also overwrites the holder's fcudz with the stored order id, so the id sent
                    // is always the persisted value.
                    SharedPreferences forderids = context.getSharedPreferences(FCODZ, Context.MODE_PRIVATE);
                    fcudz = forderids.getString("forderids", "");
                    SharedPreferences saved_value_state = context.getSharedPreferences("StDetails", Context.MODE_PRIVATE);
                    SharedPreferences saved_value_city = context.getSharedPreferences("CtDetails", Context.MODE_PRIVATE);
                    String stt = saved_value_state.getString("stt", "");
                    String ctt = saved_value_city.getString("ctt", "");
                    SharedPreferences emDetails = context.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
                    String emid = emDetails.getString("eMailId", "");
                    // State and city are sent as fixed strings.
                    this.params.put("stita", "Odisha");
                    this.params.put("ctita", "Brahmapur");
                    this.params.put("tyssy", rankText.getText().toString());
                    this.params.put("op", "NA");
                    this.params.put("oi", fcudz);
                    this.params.put("pi", prdcud);
                    this.params.put("si", slrd);
                    // spinner holds the quantity text kept between "1" and "10" by the increase
                    // and decrease buttons.
                    this.params.put("qn", spinner.getText().toString());
                    this.params.put("us", emid);

                    this.listener = reponseListener;
                }
                @Override
                protected void deliverResponse(Object response) {
                    // The listener is raw-typed, so whatever parseNetworkResponse returns is
                    // passed on without a type check.
                    listener.onResponse(response);
                }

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
                    // Volley URL-encodes this map as the POST body.
                    return params;

                }
            }

        }

        /**
         * Only the list reference is kept.
         */
        public SimpleStringRecyclerViewAdapter(Context context, List<GIT> gitItems) {
            this.gitItems =gitItems;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated from sub_items_list; the holder constructor also looks up the
            // activity's cart badge.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sub_items_list, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Binding resets the quantity to "1" and the price text to the unit price, so a
            // recycled row never keeps the quantity chosen for another item.
            final GIT gitItem = gitItems.get(position);
            holder.rankText.setText(gitItem.getShd());
            holder.countryText.setText(gitItem.getPrcu());
            holder.spinner.setText("1");

            // prdcud and slrd are copied onto the holder because addToCart reads them from there,
            // not from the GIT.
            holder.prdcud = gitItem.getCodu();
            holder.slrd = gitItem.getSlrd();
            // hd is compared with whole-string matches. A value other than Veg or Non-Veg leaves
            // the image as it was, which on a recycled row is the previous item's icon.
            if(gitItem.getHd().matches("Veg")){
                holder.mImageView.setImageResource(R.drawable.gg);
            }else if (gitItem.getHd().matches("Non-Veg")){
                holder.mImageView.setImageResource(R.drawable.non_veg);
            }

            holder.increase.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    Context context = v.getContext();
                    // The current quantity is parsed back from the spinner text rather than kept
                    // in a field, so that text is the only record of it.
                    int count = Integer.parseInt(holder.spinner.getText().toString());

                    // Upper limit 10: at 10, only the snackbar appears. Otherwise, with a unit
                    // price of 40 and a count of 2, the step gives 3 and shows 120. getPrcu must
                    // hold an integer string, or parseInt throws.
                    if(count==10){
                        Snackbar.make(v, "Sorry!! cannot go above 10", Snackbar.LENGTH_SHORT).show();



                    }
                    else {

                        count++;
                        int total =Integer.parseInt(gitItem.getPrcu().toString())*count;
                        holder.spinner.setText(String.valueOf(count));
                        holder.countryText.setText(String.valueOf(total));
                    }

                }
            });
            holder.decrease.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    Context context = v.getContext();
                    int count = Integer.parseInt(holder.spinner.getText().toString());
                    // Lower limit 1: from 3 with a unit price of 40, the step gives 2 and shows
                    // 80.
                    if(count==1){
                        Snackbar.make(v, "Sorry!! cannot go below 1", Snackbar.LENGTH_SHORT).show();
                    }else {
                        count--;
                        int total =Integer.parseInt(gitItem.getPrcu().toString())*count;

                        holder.spinner.setText(String.valueOf(count));
                        holder.countryText.setText(String.valueOf(total));
                    }

                }
            });

            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    SharedPreferences emDetails = holder.context.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
                    String emid = emDetails.getString("eMailId", "");
                    // An empty stored email means no one is logged in, so the user is sent to
                    // LoginActivityOnce instead.
                    if (!TextUtils.isEmpty(emid)) {
                        // With an order id already stored, the item goes straight to addToCart;
                        // otherwise a new id is requested first.
                        SharedPreferences forderids = holder.context.getSharedPreferences(ViewHolder.FCODZ, Context.MODE_PRIVATE);
                        holder.fcudz = forderids.getString(ViewHolder.FCODZ, "");

                        if (!TextUtils.isEmpty(holder.fcudz)) {
                            holder.addToCart();
                        }else
                        {
                            // This is the adapter's pDialog field, shared by all rows, not the
                            // holder's.
                            pDialog = new ProgressDialog(holder.context);
                            // Showing progress dialog before making http request
                            pDialog.setMessage("Please Wait...");
                            pDialog.show();

                            // The order-id request goes through a new queue and carries an empty
                            // parameter map.
                            String Url = holder.context.getResources().getString(R.string.url)+"android/fcodz.php";

                            RequestQueue requestQue = Volley.newRequestQueue(holder.activity);
                            CustomJsonAddRequest myRequest;


                            myRequest = new CustomJsonAddRequest(Request.Method.POST,
                                    Url,
                                    null,
                                    new Response.Listener<JSONArray>() {
                                        @Override
                                        public void onResponse(JSONArray response) {
                                            // holder.hidePDialog does nothing when the holder has
                                            // no dialog open; the adapter's dialog is dismissed
                                            // separately.
                                            holder.hidePDialog();
                                            pDialog.dismiss();
                                            for (int i = 0; i < response.length(); i++) {
                                                GIT jo = new GIT();
                                                try {
                                                    JSONObject jsonObject = response.getJSONObject(i);


                                                    // Each element's "taip" becomes the order id and is
                                                    // stored, so with several elements the last one
                                                    // wins.
                                                    holder.fcudz = jsonObject.getString("taip");


                                                    // Saving must come before addToCart. The
                                                    // CustomJsonAddIRequest constructor reads the order
                                                    // id back from SharedPreferences under "forderids",
                                                    // not from holder.fcudz. commit() writes
                                                    // synchronously, so the later read sees the new
                                                    // value.
                                                    holder.storeOrderIds(holder.fcudz);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                            // If the reply held no id, fcudz still has the empty
                                            // string read from SharedPreferences and the cart
                                            // request is skipped.
                                            if (!TextUtils.isEmpty(holder.fcudz)) {
                                                pDialog.dismiss();
                                                holder.hidePDialog();
                                                holder.addToCart();
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            VolleyLog.d("Error: " + error.getMessage());
                                            // hide the progress dialog
                                            pDialog.dismiss();
                                            holder.hidePDialog();
                                        }
                                    }) {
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

                            requestQue.add(myRequest);
                            // Relaxes StrictMode's thread policy for the calling thread, the main
                            // thread here, from this point on. It runs after the request is queued
                            // and affects everything later on that thread.
                            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                            StrictMode.setThreadPolicy(policy);
                        }

                    } else {

                        Intent i = new Intent(holder.context , LoginActivityOnce.class);
                        holder.context.startActivity(i);


                    }

                }
            });

        }
        @Override
        public int getItemCount() {
            // Size of the shared list, so new rows appear only after the fragment notifies the
            // adapter.
            return gitItems.size();
        }

        /**
         * Request used only to obtain a new order id. It posts an empty form and relies on the
         * caller's override for JSONArray parsing.
         */
        public class CustomJsonAddRequest extends Request {
            private Response.Listener listener;
            Map<String, String> params;

            public CustomJsonAddRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener){
                super(method, url, errorListener);
                this.params = new HashMap<String, String>();
                this.listener = reponseListener;
            }
            @Override
            protected void deliverResponse(Object response) {
                listener.onResponse(response);
            }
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
        }

    }
    /**
     * Inner class of the fragment, so the constructor copies the fragment's mhd, vse and slrd at
     * the moment it runs; later changes to those fields do not affect a request already built.
     */
    public class CustomJsonRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener){
            super(method, url, errorListener);
            this.params = new HashMap<String, String>();
            // State and city are fixed strings; cati and sutyp carry the category arguments, and
            // si carries the seller id.
            this.params.put("sdt", "Odisha");
            this.params.put("csdt", "Brahmapur");
            this.params.put("cati", mhd);
            this.params.put("sutyp", vse);
            this.params.put("si", slrd);
            this.listener = reponseListener;
        }
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }
        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                // Parses a JSONObject; the fragment's anonymous subclasses replace this with
                // JSONArray parsing to match their listeners.
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // The returned map is sent by Volley as the URL-encoded POST body.
            return params;

        }
    }



}
