/*
 * Lists the user's saved delivery addresses and passes the chosen one on to order placement.
 * onCreate reads price extras from the starting Intent and posts the e-mail stored in the
 * "EmDetails" preferences to the server's adrs_n.php. Each returned JSON object becomes a GIT
 * appended to gcList, and the RecyclerView adapter shares that list. A row's button starts
 * PlaceOrderN with that address plus the price extras and finishes this screen, while the checkout
 * image starts FinalFOrder with the prices alone. The requestQueue created in onCreate also
 * carries the toolbar search requests and is stopped in onDestroy.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the price strings received in onCreate. The adapter rows read them back by casting their
 * context to Address, so these fields must be set before any row is tapped.
 */
public class Address extends AppCompatActivity implements View.OnClickListener
{
    TextView tutText;
    private TextView titleView;
    private ImageView cartIcon;
    ImageView checkoutButton;
    String stringValue,registrationId;
    static String      Typ  = "slrprdtyp";
    static String      Cati  = "catiguri";
    public static final String NMS  = "Naam";
    public static final String CODZ     =   "orderids";
    public static final String LOC_NAM = "lOcNam";
    public static final String EMAIL_ID = "eMailId";
    public static final String DP_ID = "dPId";
    ProgressDialog mProgressDialog;
    public static final String REG_ID = "regId";
    public static final String NOFITEM = "nofitem";
    private ProgressDialog pDialog;
    private Toolbar toolbar;
    private ImageLoader imageLoader;
    Context context;
    JSONObject jsonobject;
    JSONArray jsonarray;
    ArrayList<HashMap<String, String>> arraylist;
    /**
     * finalPrice, deliveryCharge, cartPriceAmount and cartPriceValue come from the "fprc",
     * "dlvch", "cpa" and "cpv" extras in onCreate. Both the checkout image and each row's button
     * forward them unchanged under the same keys.
     */
    private String catiguri,finalPrice,deliveryCharge,cartPriceAmount,cartPriceValue,nofitems,
            cudu;
    String ostt;
    private String sc;
    Process p1;
    RelativeLayout badgeLayout;
    private int nofitem;
    private ViewFlipper mViewFlipper;
    private Animation.AnimationListener mAnimationListener;
    private Context mContext;
    /**
     * Binds each GIT in the list given to the constructor to one R.layout.adrs row. The list is
     * stored by reference, not copied, so items the activity appends to gcList appear once
     * notifyDataSetChanged is called.
     */
    public static class SubItemsListAdapter extends RecyclerView.Adapter<SubItemsListAdapter.ViewHolder>
    {
        private final TypedValue                    mTypedValue                   = new TypedValue();
        private List<GIT> ssItems;
        public static final String     EMAIL_ID           = "eMailId";
        Context context;
        public static final String     REG_ID             = "regId";
        public GIT gitItem;
        private int                       mBackground;
        private String                    url;
        JSONArray jsonarray;
        JSONObject jsonobject;
        public static final String NMS = "Naam";
        public static final String PHN = "Phun";
        public static final String DTA  = "dts";
        public static final String MNTA  = "mnth";
        public static final String GNDA  = "Gndr";
        public static final String STT  = "stt";
        public static final String CTT  = "ctt";
        ProgressDialog mProgressDialog;
        ArrayList<HashMap<String, String>> arraylist;
        public ListView listview;
        int columnValue, columnValueFiltered;
        int current_page = 0;
        private List<GIT> inspoList = new ArrayList<>();
        View loadMoreView;
        private int currentPage = 0;
        private boolean loading = true;
        private int previousTotal = 0;
        private int visibleThreshold = 0;
        private ProgressDialog pDialog;
        private String viewSelection;
        private String headerText;
        /**
         * context must be an Address activity, because the row click casts it to Address to read
         * the price fields; onCreate passes this.
         */
        public SubItemsListAdapter(Context context, List<GIT> ssItems) {
            this.context = context;
            this.ssItems = ssItems;
        }
        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
        {

            // Inflating against parent with attachToRoot false lets the RecyclerView add the row
            // itself while still applying the parent's layout params.
            View users_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adrs, parent, false);
            ViewHolder viewHolder = new ViewHolder(users_view);
            return viewHolder;
        }
        @Override
        public void onBindViewHolder(final ViewHolder holder,  int position)
        {
            // Getters map to views as getBran to nms, getTxv to adrs, getNpr to lm, getQntry to
            // ct, getPrcu to st, getNms to pin and getId to ph. onCreate fills those same setters
            // from the JSON keys "nass", "adss", "lmss", "ctss", "stss", "piss" and "phss" in that
            // order.
            final GIT m = ssItems.get(position);
            holder.nms.setText(m.getBran());
            holder.adrs.setText(m.getTxv());
            holder.lm.setText(m.getNpr());
            holder.ct.setText(m.getQntry());
            holder.st.setText(m.getPrcu());
            holder.pin.setText(m.getNms());
            holder.ph.setText(m.getId());



            // Forwards the displayed address fields and the "lat" and "long" values, which the GIT
            // holds but the row does not show. It also forwards the four price strings of the
            // hosting Address, then finishes the host, so leaving PlaceOrderN does not return to
            // this list.
            holder.rmv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v)
                {
                    Intent intent = new Intent(context, PlaceOrderN.class);
                    intent.putExtra("nam",m.getBran());
                    intent.putExtra("adrs",m.getTxv());
                    intent.putExtra("lm",m.getNpr());
                    intent.putExtra("ct",m.getQntry());
                    intent.putExtra("st",m.getPrcu());
                    intent.putExtra("pin",m.getNms());
                    intent.putExtra("ph",m.getId());
                    intent.putExtra("lat",m.getLte());
                    intent.putExtra("long",m.getLoe());
                    intent.putExtra("fprc",((Address)context).finalPrice);
                    intent.putExtra("dlvch",((Address)context).deliveryCharge);
                    intent.putExtra("cpv",((Address)context).cartPriceValue);
                    intent.putExtra("cpa",((Address)context).cartPriceAmount);
                    context.startActivity(intent);
                    ((Activity)context).finish();
                }
            });
        }
        @Override
        public int getItemCount()
        {
            return ssItems.size();
        }
        /**
         * Looks up the row's views once at creation, so binding only has to set text.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder
        {
            public final View mView;
            public String      mBoundString;
            private String urli;
           private TextView nms,adrs,ct,st,pin,ph,lm;
           Button rmv;
            Address hostAddress;
            private String item;
            private String itemSelected;
            private String quantityText;
            private String potText;
            private String passText;
            ImageLoader imageLoader;
            int  selectedPos;
            ProgressBar progressBar;
            Context itemContext;
            public List<String> separated_n;
            public List<String> separated_q;
            public List<String> separated_p;
            ArrayAdapter spinnerAdapter;
            public ViewHolder(View view)
            {
                super(view);
                imageLoader = AppController.getInstance().getImageLoader();
                mView = view;
                if (imageLoader == null)
                    imageLoader = AppController.getInstance().getImageLoader();
                itemContext = mView.getContext();
                // The cast assumes the row's context is the Address activity; any other context
                // throws ClassCastException here.
                hostAddress = (Address) mView.getContext();
                // Same base server URL that onCreate prefixes to the request paths.
                this.urli = itemContext.getResources().getString(R.string.url);
                nms = (TextView) mView.findViewById(R.id.nam);
                adrs = (TextView) mView.findViewById(R.id.adrs);
                lm = (TextView) mView.findViewById(R.id.lm);
                ct = (TextView) mView.findViewById(R.id.ct);
                st = (TextView) mView.findViewById(R.id.st);
                pin = (TextView) mView.findViewById(R.id.pin);
                ph = (TextView) mView.findViewById(R.id.ph);
                rmv = (Button) mView.findViewById(R.id.rmvbtn);
            }
            @Override
            public String toString()
            {
                return super.toString() + " '";
            }
        }
    }

    int total;

    Menu menu;
    MenuItem menuItem;
    private ProgressDialog progressDialog;

    GoogleApiClient mGoogleApiClient;

    public boolean onPrepareOptionsMenu(Menu menu)
    {
        return super.onPrepareOptionsMenu(menu);
    }
    /**
     * The home arrow goes through onBackPressed, which here also finishes the activity; the call
     * then still falls through to the superclass handler.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before toolBarData and every findViewById call, since those find nothing until
        // the layout is inflated.
        setContentView(R.layout.adrs_main);
        checkoutButton = (ImageView)  findViewById(R.id.placethiso);
        toolBarData();
        CollapsingToolbarLayout collapsingToolbarLayout =  (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);

        SharedPreferences preferencesLM = getSharedPreferences("EmDetails", MODE_PRIVATE);
        String savedW = preferencesLM.getString("eMailId", "");
        SharedPreferences preferencesLO = getSharedPreferences("NmDetails", MODE_PRIVATE);
        String savedWO = preferencesLO.getString("Naam", "");
        SharedPreferences preferencesLOD = getSharedPreferences("DpDetails", MODE_PRIVATE);
        String savedWOD = preferencesLOD.getString("dPId", "");
        // This application context is what the checkout and cart click handlers build their
        // Intents with.
        context = getApplicationContext();
        SharedPreferences prefsODid = getSharedPreferences("orderids", MODE_PRIVATE);
        orderIds = prefsODid.getString("orderids", "");
        SharedPreferences preferencesRI = getSharedPreferences("UserDetails", MODE_PRIVATE);
        registrationId = preferencesRI.getString("regId", "");
        // getStringExtra returns null for any extra the caller did not set. These values are only
        // forwarded to FinalFOrder and PlaceOrderN, so a missing one arrives there as null.
        catiguri=getIntent().getStringExtra("cati");
        finalPrice = getIntent().getStringExtra("fprc");
        deliveryCharge = getIntent().getStringExtra("dlvch");
        cartPriceAmount = getIntent().getStringExtra("cpa");
        cartPriceValue = getIntent().getStringExtra("cpv");
        listView = (RecyclerView)findViewById(R.id.listview);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this , 2);
        // Lays the list out as a single vertical column.
        listView. setLayoutManager(layoutManager);
        // The adapter and gcList are the same list object, so the response callback only has to
        // append and notify.
        adapter = new SubItemsListAdapter(this, gcList);
        listView.setAdapter(adapter);
        // Stays up until hidePDialog runs from either the success or the error callback of the
        // address request.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        tutText = (TextView) findViewById(R.id.tut);
        // Stops an enclosing scrolling parent from taking over a drag that starts on the list.
        // ACTION_DOWN blocks parent interception for the gesture and ACTION_UP releases it; other
        // actions leave the flag as it is. The event then goes to the list's own onTouchEvent, and
        // returning true marks it consumed.
        listView.setOnTouchListener(new RecyclerView.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow the parent to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Allow the parent to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Handle RecyclerView touch events.
                v.onTouchEvent(event);
                return true;
            }
        });


        // Opens FinalFOrder with only the four price strings and no address. This activity is not
        // finished here, so it stays on the back stack.
        checkoutButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(context, FinalFOrder.class);
                intent.putExtra("fprc",finalPrice);
                intent.putExtra("dlvch",deliveryCharge);
                intent.putExtra("cpv",cartPriceValue);
                intent.putExtra("cpa",cartPriceAmount);
                startActivity(intent);

            }
        });

        // The "android/adrs_n.php" path is appended directly to the R.string.url base, so that
        // base is expected to end with a slash.
        url = getResources().getString(R.string.url) + "android/adrs_n.php";
        // Creating volley request obj
        CustomJsonRequest addressRequest = new CustomJsonRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Dismissing first means the spinner goes away even when every element
                        // below fails to parse.
                        hidePDialog();

                        // Parsing json
                        for (int i = 0; i < response.length(); i++) {
                            // Each element is parsed in its own try, so an object missing one key
                            // is skipped while the rest are still added, because getString throws
                            // JSONException for an absent key. For example, three objects where
                            // the second lacks "lte" give two rows.
                            try {

                                JSONObject obj = response.getJSONObject(i);
                                GIT git = new GIT();
                                git.setBran(obj.getString("nass"));
                                git.setTxv(obj.getString("adss"));
                                git.setNpr(obj.getString("lmss"));
                                git.setQntry(obj.getString("ctss"));
                                git.setPrcu(obj.getString("stss"));
                                git.setNms(obj.getString("piss"));
                                git.setId(obj.getString("phss"));
                                git.setLte(obj.getString("lte"));
                                git.setLoe(obj.getString("loe"));
                                // gcList is appended to, never cleared. The request is sent once
                                // per onCreate, so each screen starts from an empty list.
                                gcList.add(git);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // One refresh after the loop draws all added rows. An empty array leaves
                        // the list empty, with the dialog already gone.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                // On failure the dialog is closed too and no rows are added; the error goes only
                // to the Volley debug log.
                hidePDialog();

            }
        })
        {
            // Replaces the class's JSONObject parse so the body becomes a JSONArray, which the
            // Response.Listener<JSONArray> above iterates. The body is decoded with the charset
            // named in the response headers. A bad charset or non-array JSON becomes a ParseError
            // and reaches onErrorResponse.
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response)
            {

                try
                {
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

        // Adding request to request queue
        requestQueue = Volley.newRequestQueue(this);
        // The queue is kept in a field because loadToolBarSearch adds to it and onDestroy stops
        // it.
        requestQueue.add(addressRequest);
    }

    /**
     * Sets the title of the menu item with id 2 to the nofitem count. menu must have been assigned
     * first. findItem returns null when no item has id 2, and setTitle would then throw
     * NullPointerException.
     */
    public void Updt() {
        menuItem = menu.findItem(2);
        menuItem.setTitle(String.valueOf(nofitem));
    }

    private String orderIds;



    /**
     * Backing list for the adapter; only the address response adds to it.
     */
    private List<GIT> gcList = new ArrayList<GIT>();
    private RecyclerView  listView;
    private SubItemsListAdapter adapter;
    private String url;
    private RequestQueue requestQueue;
    private int current_page = 0;
    private boolean loading = true;
    private int previousTotal = 0;
    private int visibleThreshold = 0;
    /**
     * POST request carrying one form field, "udst": the e-mail saved under "eMailId" in the
     * "EmDetails" preferences, or an empty string when none is saved. The params argument is not
     * read; the constructor always builds the map from preferences.
     */
    public class CustomJsonRequest extends Request
    {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequest(int method, String url, Map<String, String> params,
                                 Response.Listener<JSONArray> reponseListener, Response.ErrorListener errorListener)
        {
            super(method, url, errorListener);
            SharedPreferences preferencesRI = getSharedPreferences("EmDetails", MODE_PRIVATE);
            String udst = preferencesRI.getString("eMailId", "");

            Map<String, String> param_u = new HashMap<>();
            param_u.put("udst", udst);
            this.params = param_u;
            this.listener = reponseListener;
        }

        /**
         * The listener is a raw type, so whatever parseNetworkResponse produced is passed on
         * without a cast. With the override in onCreate, that is a JSONArray.
         */
        @Override
        protected void deliverResponse(Object response)
        {
            listener.onResponse(response);
        }

        /**
         * Decodes the body with the header charset and wraps it as a JSONObject. Encoding or JSON
         * failures become a ParseError handed to the error listener.
         */
        @Override
        protected Response parseNetworkResponse(
                NetworkResponse response) {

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
         * Volley calls this to form-encode the POST body, so the map built in the constructor is
         * what the server receives.
         */
        @Override
        public Map<String, String> getParams()
                throws com.android.volley.AuthFailureError {
            return params;
        }
    }
    /**
     * Offers to open the system location-source settings; Cancel just closes the dialog.
     */
    public void showSettingsAlert(String provider)
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Address.this);
        alertDialog.setTitle(provider);
        alertDialog.setMessage("Please click settings to enable location services");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which)
            {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });

        final AlertDialog alert = alertDialog.create();
        alert.show();
        // Colours are set only after show() because AlertDialog.getButton returns null until the
        // dialog has been created.
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(Color.BLACK);
        final Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(Color.BLACK);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the progress dialog here keeps its window from outliving the activity if the
        // request is still running. Stopping the queue then halts its dispatcher threads.
        hidePDialog();
        requestQueue.stop();
    }

    /**
     * Nulling pDialog after dismiss makes later calls do nothing. For example, the success
     * callback dismisses it, and the later onDestroy call then skips it.
     */
    private void hidePDialog()
    {

        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }

    }
    /**
     * Handles clicks routed to the activity: the cart view opens Cart and closes this screen, and
     * the home id goes back.
     */
    public void onClick(View v)
    {
        if (v.getId() == R.id.cart){
            startActivity(new Intent(context, Cart.class));
            finish();
        }else if (v.getId() == android.R.id.home) {
            // app icon in action bar clicked; goto parent activity.
            this.onBackPressed();
            finish();
        }
    }
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }


    private String searchQuery;


    /**
     * Must run after setContentView. setSupportActionBar has to come before getSupportActionBar,
     * which would otherwise return null and throw on setDisplayHomeAsUpEnabled.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Select Address");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_navigate_before_black_24dp));
    }
    /**
     * Opens a full-screen search dialog. Past searches, stored by SharedPreference under
     * "TAKEOFFANDROID"/"Countries", are listed first, and typing replaces them with server
     * suggestions. Choosing one records it in that history and opens SearchResults.
     */
    public void loadToolBarSearch()
    {

        ArrayList<String> savedList = SharedPreference.loadList(this, "TAKEOFFANDROID", "Countries");
        View toolbarSearchView = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);

        LinearLayout parentToolbar = (LinearLayout) toolbarSearchView.findViewById(R.id.parent_toolbar_search);
        final ImageView imgBack = (ImageView) toolbarSearchView.findViewById(R.id.img_tool_back);
        final EditText edtToolSearch = (EditText) toolbarSearchView.findViewById(R.id.edt_tool_search);
        ImageView imgMic = (ImageView) toolbarSearchView.findViewById(R.id.img_tool_mic);
        final ListView listSearch = (ListView) toolbarSearchView.findViewById(R.id.list_search);
        TextView txtEmpty = (TextView) toolbarSearchView.findViewById(R.id.txt_empty);
        Utils.setListViewHeightBasedOnChildren(listSearch);
        edtToolSearch.setHint("Search for Brand,Name etc.");
        final Dialog toolbarSearchDialog = new Dialog(this, R.style.MaterialSearch);
        toolbarSearchDialog.setContentView(toolbarSearchView);
        // Not cancelable, so back presses and outside touches leave it open; imgBack's click is
        // what dismisses it here.
        toolbarSearchDialog.setCancelable(false);
        toolbarSearchDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        toolbarSearchDialog.getWindow().setGravity(Gravity.BOTTOM);
        toolbarSearchDialog.show();
        // Set after show() so the keyboard opens together with the dialog's window.
        toolbarSearchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        ArrayList<String> listAdapter;
        // A null or empty history becomes a new empty list, so the adapter always receives a
        // non-null list.
        if (savedList == null || savedList.size() <= 0)
            listAdapter = new ArrayList<>();
        else
            listAdapter = savedList;

        final SearchAdapter adapterSearch = new SearchAdapter(Address.this, listAdapter, false);
        listSearch.setVisibility(View.VISIBLE);
        listSearch.setAdapter(adapterSearch);
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                // The chosen value is added to the stored history before SearchResults opens.
                // Putting it into the search field fires onTextChanged again, which sends one more
                // suggestion request for that text.
                String itemValue = String.valueOf(adapterView.getItemAtPosition(position));
                SharedPreference.addList(Address.this,"TAKEOFFANDROID","Countries",itemValue);
                edtToolSearch.setText(itemValue);
                Intent intent = new Intent(Address.this , SearchResults.class);
                intent.putExtra("srch",itemValue);
                startActivity(intent);
                listSearch.setVisibility(View.GONE);

            }
        });
        edtToolSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence keyword, int start, int before, int count)
            {
                // A fresh list for each change, filled only inside the response callback.
                final ArrayList<String> filterList = new ArrayList<String>();
                // Each non-empty change posts a new request, and earlier requests are not
                // cancelled.
                if (keyword.length() > 0)
                {
                    // Has to be set before the request is built, because CustomJsonSearchRequest's
                    // constructor copies it into the "newT" parameter.
                    searchQuery = String.valueOf(keyword);
                    String url = getResources().getString(R.string.url)+"android/search_rest.php";

                    CustomJsonSearchRequest searchRequest = new CustomJsonSearchRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {


                            // An element that is malformed or lacks "taip" is skipped; the others
                            // still go into filterList.
                            for(int i=0; i< response.length(); i++) {
                                try {
                                    JSONObject obj = response.getJSONObject(i);
                                    String is_at = obj.getString("taip");
                                    filterList.add(is_at);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Shows the list when at least one suggestion starts with the trimmed,
                            // lower-cased keyword, and then passes the whole filterList, not just
                            // the matches. For example, typing "Ri" with suggestions "rice" and
                            // "dal" shows both; with only "dal", the list keeps whatever it showed
                            // before. updateList runs once for each matching entry.
                            for (int j = 0; j < filterList.size(); j++)
                            {
                                String text = filterList.get(j).toLowerCase();
                                if (text.startsWith(keyword.toString().trim().toLowerCase())) {
                                    listSearch.setVisibility(View.VISIBLE);
                                    adapterSearch.updateList(filterList,true);
                                }
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error: " + error.getMessage());
                        }
                    })
                    {@Override
                    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response)
                    {

                        // As with the address request, the body is read as a JSONArray so the
                        // suggestion loop can index it. Failures go to the error listener, which
                        // only logs.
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
                    requestQueue.add(searchRequest);
                }
                else
                {
                    // Emptying the field hides both the suggestions and the empty-state text.
                    listSearch.setVisibility(View.GONE);
                    txtEmpty.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                toolbarSearchDialog.dismiss();
            }
        });
        imgMic.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Clearing the text passes through onTextChanged with length 0, which hides the
                // suggestion list.
                edtToolSearch.setText("");

            }
        });

    }
    /**
     * POST for search suggestions with three form fields: "csdt" read from the "lOcNam"
     * preferences, "sdt" fixed to a literal, and "newT" set to the current searchQuery. As in
     * CustomJsonRequest, the params argument is not read.
     */
    public class CustomJsonSearchRequest extends Request
    {
        Map<String, String> params;


        private Response.Listener listener;

        public CustomJsonSearchRequest(int method, String url, Map<String, String> params,
                                       Response.Listener<JSONArray> reponseListener, Response.ErrorListener errorListener)
        {
            super(method, url, errorListener);
            SharedPreferences preferencesM = getSharedPreferences("lOcNam", MODE_PRIVATE);
            String saveC = preferencesM.getString("lOcNam", "");
            String saveS = "Odisha";

            Map<String, String> param_u = new HashMap<>();
            param_u.put("csdt", saveC);
            param_u.put("sdt", saveS);
            // Copied at construction, so a later change to searchQuery does not alter a request
            // that is already queued.
            param_u.put("newT", searchQuery);
            this.params = param_u;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response)
        {
            listener.onResponse(response);
        }

        /**
         * Wraps the body as a JSONObject. The search request built in loadToolBarSearch overrides
         * this with a JSONArray parse.
         */
        @Override
        protected Response parseNetworkResponse(
                NetworkResponse response) {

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

        @Override
        public Map<String, String> getParams()
                throws com.android.volley.AuthFailureError {
            return params;
        }
    }

}
