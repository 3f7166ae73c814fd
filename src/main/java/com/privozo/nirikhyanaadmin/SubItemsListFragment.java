/*
 * Shows a scrolling list of products fetched from a server page by page for the category,
 * subcategory and type passed in the fragment's arguments. onViewCreated sends the first POST
 * request and attaches a scroll listener that sends further ones. Each request is a
 * CustomJsonRequest whose constructor copies the fragment's current filters and paging offset into
 * form fields, then advances the offset. Each response is parsed into GIT records in inspoList,
 * the same list SubItemsListAdapter reads, so a data-change notification redraws the rows. All
 * requests share one lazily created Volley queue, which onDestroy stops.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubItemsListFragment extends Fragment{
    public static final String NMS = "Naam";
    public static final String MNTA = "mnth";
    public static final String DTA = "dts";
    public static final String STT = "stt";
    public static final String PHN = "Phun";
    public static final String EMAIL_ID = "eMailId";
    public static final String GNDA = "Gndr";
    public static final String CTT = "ctt";
    /**
     * Used twice by CustomJsonRequest: as the name of a preferences file and as the key inside it
     * for the location name sent as "csdt".
     */
    public static final String LOC_NAM = "lOcNam";
    /**
     * Key read from the "UserDetails" preferences in onViewCreated.
     */
    public static final String REG_ID = "regId";
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    Context context;
    JSONArray jsonarray;
    JSONObject jsonobject;
    ListView listview;
    ArrayList<HashMap<String, String>> arraylist;
    ProgressDialog mProgressDialog;
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SubItemsListAdapter adapter;
    private ProgressDialog pDialog;
    ProgressBar progressBar;
    private String url;
    private ListView listView;
    private String type;
    private String subCategory;
    private String category;
    /**
     * pageOffset is sent as "co" and pageSize as "kmf". Every CustomJsonRequest constructed adds
     * 10 to pageOffset, so the offset moves on when a request is built, whether or not it later
     * succeeds.
     */
    int pageSize, pageOffset;
    /**
     * The adapter holds this same list object, so adding or clearing here and then calling
     * notifyDataSetChanged is how new data reaches the screen.
     */
    private List<GIT> inspoList = new ArrayList<GIT>();
    private RequestQueue queue;
    private boolean loading = true;
    int current_page = 0;

    /**
     * True only when the adapter has items and the last completely visible position is the final
     * index. For example, with 10 items the last visible position must be 9. It is false for an
     * empty adapter and when no item is fully visible (NO_POSITION). The layout manager must be a
     * LinearLayoutManager, or the cast fails.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }

    /**
     * attachToRoot is false because the fragment manager attaches the returned view to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_cheese_list, container, false);
    }


    @Override
    public void onViewCreated(View root, Bundle bundle) {
        super.onViewCreated(root, bundle);
        // Stored for CustomJsonRequest, which reads preferences through it. No request may be
        // built before this line runs.
        context = getActivity();
        // getArguments() must be non-null, so the fragment has to be created with a bundle holding
        // "hd", "mhd" and "type". Those values become the scat, cat and tcat request fields.
        subCategory = getArguments().getString("hd");
        category = getArguments().getString("mhd");
        type = getArguments().getString("type");
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerview);
        progressBar = (ProgressBar) getView().findViewById(R.id.progressBar1);
        // Stays visible until the first response or error arrives.
        progressBar.setVisibility(View.VISIBLE);

        // Shares inspoList by reference rather than copying it.
        adapter = new SubItemsListAdapter(getActivity(), inspoList);
        new GridLayoutManager(context, 1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Each load-more call sends a request for the page at the current pageOffset. The page
        // number passed to onLoadMore is not used in building the request.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Same endpoint as the first load. Only the "co" offset, taken from pageOffset
                // when the request is constructed, picks the next page.
                String url = getResources().getString(R.string.url)+"android/productst.php";
                final RequestQueue requestQueue = sharedQueue();
                CustomJsonRequest jsonArrayRequest = new CustomJsonRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressBar.setVisibility(View.GONE);
                        // An empty array is treated as the end of the data. The list is left as it
                        // is and only a toast is shown.
                        if (response.length() == 0) {
                            Toast.makeText(context, " No More Products Found", Toast.LENGTH_SHORT).show();
                        } else {
                            // If an object lacks one of the keys, getString throws part-way
                            // through. The record is still added, with the fields set before that
                            // key filled and the rest left unset.
                            for (int i = 0; i < response.length(); i++) {
                                GIT transactionRecord = new GIT();
                                JSONObject obj = null;
                                try {
                                    obj = response.getJSONObject(i);
                                    transactionRecord.setSela(obj.getString("sela"));
                                    transactionRecord.setBran(obj.getString("bran"));
                                    transactionRecord.setNms(obj.getString("nms"));
                                    transactionRecord.setSubty(obj.getString("subtype"));
                                    transactionRecord.setThumbnailUrl(obj.getString("imgurlon"));
                                    transactionRecord.setCati(obj.getString("cati"));
                                    transactionRecord.setOp(obj.getString("opo"));
                                    transactionRecord.setSp(obj.getString("sp"));
                                    transactionRecord.setCuds(obj.getString("codu"));
                                    transactionRecord.setMrpcu(obj.getString("prcu"));
                                    transactionRecord.setPrcu(obj.getString("sprcu"));
                                    transactionRecord.setQntry(obj.getString("qntry"));
                                    transactionRecord.setSlrid(obj.getString("slrid"));
                                    transactionRecord.setImonf(obj.getString("imonf"));
                                    transactionRecord.setTyp(obj.getString("type"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Appends rather than replaces, so pages pile up in scroll order.
                                inspoList.add(transactionRecord);
                            }
                        }
                        // Refreshes every row, not just the appended range, and also runs when the
                        // page was empty.
                        adapter.notifyDataSetChanged();
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the list is left unchanged, and the offset has already moved
                        // past this page.
                        VolleyLog.d("Error: " + error.getMessage());
                        progressBar.setVisibility(View.GONE);
                        hidePDialog();
                    }
                }) {
                    @Override
                    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                        try {
                            String jsonString = new String(response.data,
                                    HttpHeaderParser.parseCharset(response.headers));
                            return Response.success(new JSONArray(jsonString),
                                    HttpHeaderParser.parseCacheHeaders(response));
                        } catch (UnsupportedEncodingException e) {
                            return Response.error(new ParseError(e));
                        } catch (JSONException je) {
                            return Response.error(new ParseError(je));
                        }
                    }
                };
                requestQueue.add(jsonArrayRequest);
            }
        });
        // Set after the scroll listener is added, before any data arrives, so the list starts
        // empty.
        recyclerView.setAdapter(adapter);

        SharedPreferences locationDetails = getActivity().getSharedPreferences("StDetails", Context.MODE_PRIVATE);
        SharedPreferences cityDetails = getActivity().getSharedPreferences("CtDetails", Context.MODE_PRIVATE);



        SharedPreferences regIDDetails = getActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        String regisID = regIDDetails.getString(REG_ID, "");

        Random random = new Random();
        int randomnum = random.nextInt(9);

        // Resets paging before the first request. The first request is built with co=0 and kmf=10
        // and leaves pageOffset at 10, so later load-mores ask for co=10, then co=20, and so on.
        pageOffset = 0;
        pageSize = 10;
        // Setting Up the Products
        url = getActivity().getResources().getString(R.string.url) + "android/productst.php";
        // Same queue the load-more requests use, created on first use.
        final RequestQueue requestQueue = sharedQueue();
        CustomJsonRequest jsonArrayRequest = new CustomJsonRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressBar.setVisibility(View.GONE);
                // Clears first so the initial page replaces whatever the list held before.
                // inspoList is a field and outlives a recreated view.
                inspoList.clear();
                if (response.length() == 0) {
                    Toast.makeText(context, " No More Products Found", Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < response.length(); i++) {

                        GIT transactionRecord = new GIT();
                        JSONObject obj = null;
                        try {
                            obj = response.getJSONObject(i);
                            transactionRecord.setSela(obj.getString("sela"));
                            transactionRecord.setBran(obj.getString("bran"));
                            transactionRecord.setNms(obj.getString("nms"));
                            transactionRecord.setSubty(obj.getString("subtype"));
                            transactionRecord.setThumbnailUrl(obj.getString("imgurlon"));
                            transactionRecord.setCati(obj.getString("cati"));
                            transactionRecord.setCuds(obj.getString("codu"));
                            transactionRecord.setMrpcu(obj.getString("prcu"));
                            transactionRecord.setOp(obj.getString("opo"));
                            transactionRecord.setSp(obj.getString("sp"));
                            transactionRecord.setPrcu(obj.getString("sprcu"));
                            transactionRecord.setQntry(obj.getString("qntry"));
                            transactionRecord.setSlrid(obj.getString("slrid"));
                            transactionRecord.setImonf(obj.getString("imonf"));
                            transactionRecord.setTyp(obj.getString("type"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        inspoList.add(transactionRecord);
                    }

                }
                // Runs even for an empty response, so the cleared list is shown as empty.
                adapter.notifyDataSetChanged();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                progressBar.setVisibility(View.GONE);
                hidePDialog();
            }
        }) {
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONArray(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };
        requestQueue.add(jsonArrayRequest);


    }

    /**
     * Stopping the queue means requests still queued are not processed. Setting it to null makes
     * sharedQueue build a fresh one if it is asked for again.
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
     * Creates the queue on first call and returns the same one afterwards. getActivity() must be
     * non-null at that point.
     */
    private RequestQueue sharedQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(getActivity());
        }
        return queue;
    }
    /**
     * Setting the field to null makes a second call do nothing, so the error listeners and
     * onDestroy can both call it.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Binds each GIT record to a row with brand, name, a network image, an option spinner and an
     * add button. It reads the list it is given directly, so changes made by the fragment show up
     * once it is notified.
     */
    public static class SubItemsListAdapter extends RecyclerView.Adapter<SubItemsListAdapter.ViewHolder> {
        public static final String NMS = "Naam";
        public static final String MNTA = "mnth";
        public static final String DTA = "dts";
        public static final String STT = "stt";
        public static final String PHN = "Phun";
        public static final String EMAIL_ID = "eMailId";
        public static final String GNDA = "Gndr";
        public static final String CTT = "ctt";
        public static final String REG_ID = "regId";
        ArrayList<HashMap<String, String>> arraylist;
        JSONArray jsonarray;
        JSONObject jsonobject;
        public ListView listview;
        ProgressDialog mProgressDialog;
        private String url;
        private ProgressDialog pDialog;
        private String subCategory;
        Context context;
        private String category;
        private final TypedValue mTypedValue = new TypedValue();
        private int mBackground;
        View loadMoreView;
        private List<GIT> gitItems;
        int current_page = 0;
        private List<GIT> inspoList = new ArrayList<GIT>();
        public GIT gitItem;
        private int currentPage = 0;
        private boolean loading = true;
        private int previousTotal = 0;
        private int visibleThreshold = 0;

        /**
         * The context argument is not kept. Rows take their context from their own views.
         */
        public SubItemsListAdapter(Context applicationContext, List<GIT> gitItems) {
            this.gitItems = gitItems;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.grcry_itemst, parent, false);
            return new ViewHolder(v);
        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // This record is also captured by the add button's listener, so a click sends the data
            // of the record bound at that moment.
            GIT gitItem = gitItems.get(position);
            holder.brandText.setText(gitItem.getBran());
            holder.nameText.setText(gitItem.getNms());
            // Thumbnail paths are relative, so the base URL resource is put in front of them.
            String thumbnailURL = holder.urli + gitItem.getThumbnailUrl();
            holder.mImageView.setImageUrl(thumbnailURL, holder.imageLoader);
            final List<String> optionLabels = new ArrayList<String>();
            // opo and sp are comma-separated lists whose entries pair up by index, and spaces
            // around the commas are trimmed. For example, "500g, 1kg" with "40,75" gives the
            // labels "500g - 40" and "1kg - 75". sp needs at least as many entries as opo, or
            // get(i) throws.
            holder.separated_o = Arrays.asList((gitItem.getOp().split("\\s*,\\s*")));
            holder.separated_p = Arrays.asList((gitItem.getSp().split("\\s*,\\s*")));
            for (int i = 0; i < holder.separated_o.size(); i++)
                optionLabels.add(holder.separated_o.get(i) + " - " + holder.separated_p.get(i));
            // Spinner adapter
            holder.spinnerAdapter = new ArrayAdapter(holder.context, R.layout.spinner, optionLabels);
            holder.spinnerAdapter.setDropDownViewResource(R.layout.spinner_drop);
            // A new adapter is set on every bind, because recycled rows would otherwise show the
            // previous record's options.
            holder.spinner.setAdapter(holder.spinnerAdapter);
            holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // set the selected value
                    holder.item = String.valueOf(position);
                    // Keeps the chosen position and label on the holder. The add button reads the
                    // spinner directly instead.
                    holder.itemSelected = parent.getSelectedItem().toString();
                    holder.quantity = parent.getItemAtPosition(position).toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            holder.mImageView.setVisibility(View.VISIBLE);
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();

                }
            });

            // Reads the spinner from the button's parent, so the button and the spinner must share
            // one parent in the row layout.
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    ViewGroup rlLayout = (ViewGroup) v.getParent();
                    Spinner spinner = (Spinner)rlLayout.findViewById(R.id.spinner);
                    holder.selectedPos = spinner.getSelectedItemPosition();
                    Intent intent = new Intent(context, Grcry_single.class);
                    intent.putExtra("nms", gitItem.getNms());
                    // The full comma lists for price and quantity are sent, together with the
                    // selected index as "xy", so the chosen option can be found by its position in
                    // both lists.
                    intent.putExtra("prcu", gitItem.getSp());
                    intent.putExtra("quan", gitItem.getOp());
                    intent.putExtra("bran", gitItem.getBran());
                    intent.putExtra("slrid", gitItem.getSlrid());
                    intent.putExtra("cati", gitItem.getCati());
                    intent.putExtra("codu", gitItem.getCuds());
                    intent.putExtra("type", gitItem.getTyp());
                    intent.putExtra("subty", gitItem.getSubty());
                    intent.putExtra("imonf", gitItem.getImonf());
                    intent.putExtra("xy", String.valueOf(holder.selectedPos));
                    context.startActivity(intent);
                }
            });


        }

        /**
         * Reflects the shared list's current size, which the fragment grows with each page.
         */
        @Override
        public int getItemCount() {
            return gitItems.size();
        }

        /**
         * Looks up the row views and the image loader once per inflated row, and holds the spinner
         * state set during binding.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            int selectedPos;
            private String urli;
            Context context;
            private String potentialPrice, quantity, item, itemSelected, passcode;
            public final View mView;
            public final NetworkImageView mImageView;
            ProgressBar progressBar;
            ScrollableTabsActivity activity;
            ImageLoader imageLoader;
            Button addButton;
            private Spinner spinner;
            public List<String> separated_o;
            public List<String> separated_p;
            public List<String> separated_n;
            ArrayAdapter spinnerAdapter;
            public String mBoundString;
            TextView brandText, nameText;

            /**
             * The image loader comes from the AppController singleton and is shared by every row.
             */
            public ViewHolder(View v) {
                super(v);
                imageLoader = AppController.getInstance().getImageLoader();
                mView = v;
                if (imageLoader == null)
                    imageLoader = AppController.getInstance().getImageLoader();
                mImageView = (NetworkImageView) v.findViewById(R.id.rankim);
                progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
                context = v.getContext();
                // The view's context must be a ScrollableTabsActivity, or this cast throws while
                // the row is being created.
                activity = (ScrollableTabsActivity) v.getContext();
                // Base URL put in front of each thumbnail path when binding.
                urli = context.getResources().getString(R.string.url);
                addButton = (Button) v.findViewById(R.id.Add);
                spinner = (Spinner) v.findViewById(R.id.spinner);
                brandText = (TextView) v.findViewById(R.id.bran);
                nameText = (TextView) v.findViewById(R.id.nmzs);
            }


            /**
             * Appends " '" to the default RecyclerView.ViewHolder description.
             */
            @Override
            public String toString() {
                return super.toString() + " '";
            }
        }
    }
    /**
     * An inner class because its constructor reads the fragment's context, type, subCategory,
     * category, pageOffset and pageSize. Constructing one therefore changes the fragment's paging
     * state.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;
        /**
         * The form fields are built from fragment state, and the params argument is not used. The
         * response listener is kept for deliverResponse.
         */
        public CustomJsonRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // Reads through the fragment's context field, so onViewCreated must already have set
            // it.
            String locname = context.getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE).getString(LOC_NAM, "");
            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("csdt",  locname);
            requestParams.put("sdt",  "Odisha");
            requestParams.put("tcat", type);
            requestParams.put("scat", subCategory);
            requestParams.put("cat", category);
            requestParams.put("co", String.valueOf(pageOffset));
            requestParams.put("kmf", String.valueOf(pageSize));
            // Advances by a fixed 10 rather than by pageSize. Both are 10 here.
            pageOffset += 10;
            this.params = requestParams;
            this.listener = reponseListener;
        }
        /**
         * Volley calls this on the main thread with the parsed result and passes it straight to
         * the caller's listener.
         */
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }
        /**
         * Parses the body as a single JSONObject. Both requests in this fragment override this to
         * parse a JSONArray instead.
         */
        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
        /**
         * For a POST request Volley form-encodes this map as the request body.
         */
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }
}
