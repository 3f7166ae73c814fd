/*
 * Shows a product listing for one subcategory. On creation it fills the navigation header and the
 * cart bar from shared preferences, then starts three lookups that don't wait on each other: a
 * Firestore query for ad banners matching the stored location, a Volley POST for brand names, and
 * a Volley POST for products. Each lookup fills its own list and RecyclerView adapter. Volley
 * requests go through one lazily created queue, and the request classes copy the activity's
 * subCategory, mainCategory, searchText and paging fields into their form parameters when they are
 * constructed, so those fields must be set before a request is built. The cart count lives in the
 * NOFITEM preference: product responses write it, and toolBarData and onResume read it back to
 * show or hide the cart bar.
 */
package com.privozo.nirikhyanaadmin;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the ad adapter's selection callback so this activity can be passed as the listener
 * when the banner adapter is built. Deprecation warnings are silenced for ProgressDialog and for
 * the older getColor and getDrawable resource getters used below.
 */
@SuppressWarnings("deprecation")
public class PrProducts extends AppCompatActivity implements AdRecyclerViewAdapterfd.OnAdSelectedListener {

    /**
     * Preference key names. Several also serve as the preference file name; for example, NOFITEM
     * is both the file and the key that holds the cart item count.
     */
    public static final String DP_ID = "dPId";
    public static final String LOC_NAM = "lOcNam";
    public static final String EMAIL_ID = "eMailId";
    public static final String NOFITEM = "nofitem";
    public static final String REG_ID = "regId";
    public static final String NMS = "Naam";
    public static final String FNOFITEM="fnofitem";
    /**
     * File and key under which storeOrderIds keeps the "cudz" value from the product response.
     */
    public static final String CODZ="orderids";
    /**
     * Hold the "noi" and "cudz" values of the product element being read. They are overwritten for
     * each element, so after a response the last element's values are the ones left stored.
     */
    private String noOfItems;
    private RequestQueue requestQueue;
    private String orderId;

    /**
     * Last cart count read from the NOFITEM preference. An empty value means the cart bar is
     * hidden.
     */
    private String cartItemsPref;

    /**
     * Taken from the "hd" extra. It filters the Firestore ad query and goes into the form
     * parameters of each request class except the search and L requests.
     */
    private String subCategory;
    private String mainCategory;

    /**
     * Backs the brand adapter adaptert. The adapter keeps the reference, so adding to this list
     * and then calling notifyDataSetChanged refreshes the brand grid.
     */
    private List<GIT> listGitItems;
    private List<GIT> listGitItems2;
    private List<GIT> listGitItemsAd;
    private List<GIT> listGitItemsbnr;
    /**
     * Backs SubItemsListAdapter by reference; the product response appends here and then notifies
     * the adapter.
     */
    private List<GIT> listGitItemssu;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerViewAd;
    private RecyclerView recyclerViewsu;
    private List<GIT> inspoList = new ArrayList<>();

    private AdRecyclerViewAdapterfd mAdapterAd;
    /**
     * Firestore query on the "adban" collection filtered by location and subcategory, built in
     * onCreate and handed to the ad adapter.
     */
    private Query queryad;
    private Query querbnr;
    // Firestore
    private FirebaseFirestore mDatabase;


    private SubItemsListAdapter adapter;
    private String type;
    /**
     * Looked up with the same id as fltr, so both fields refer to one view and the click listener
     * set last on it wins.
     */
    private TextView fab;
    TextView srt;
    TextView fltr;
    RecyclerView recyclerView;
    private Toolbar toolbar;
    private String url;


    private String uptal;

    private String[] valuesc;





    /**
     * Written by the search text watcher just before a search request is built, and read by the
     * CustomJsonSearchRequest constructor as "sfo".
     */
    private String searchText;

    RecyclerView recyclerViewt;
    Context context;

    /**
     * Last "DATA" string received by the uiUpdated broadcast receiver.
     */
    private String filterData;


    int pastVisiblesItems, visibleItemCount, totalItemCount;
    int current_page = 0;
    ListView listview;
    ArrayList<HashMap<String, String>> arraylist;
    JSONArray jsonarray;
    JSONObject jsonobject;
    /**
     * Paging window for CustomJsonRequest. Each construction sends offset as "co" and limit as
     * "kmf", then advances offset by 10. onCreate and the broadcast receiver reset offset to 0.
     */
    int offset;
    int limit;

    private ListView listView;
    ProgressBar progressBar;

    private RecyclerView.Adapter adaptert;
    ProgressDialog mProgressDialog;

    private DrawerLayout mDrawer;
    private LinearLayoutManager layoutManager;
    AppCompatButton btnBottomSheet;
    FrameLayout layoutBottomSheet;

    BottomSheetBehavior sheetBehavior;
    /**
     * Dismissed and cleared by hidePDialog, which does nothing while it is null.
     */
    private ProgressDialog pDialog;
    private ProgressDialog progressDialog;
    private ImageLoader imageLoader;
    private boolean loading = true;

    /**
     * Bar that shows the cart count and opens Cart on tap. Its visibility follows whether the
     * NOFITEM preference is empty.
     */
    private RelativeLayout cartLayout;
    private TextView cartCountText;

    /**
     * Handles a broadcast carrying filter text in the "DATA" extra by restarting paging and
     * opening the Filtered screen.
     */
    private BroadcastReceiver uiUpdated = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The intent must carry "DATA"; a null value would throw on the split call below.
            filterData = intent.getStringExtra("DATA");

            offset=0;

            // Joins the space-separated words with underscores and skips empty pieces. For
            // example, "a  b" splits into "a", "", "b" and builds "a_b". A leading space gives "",
            // "x", which builds "_x" because the underscore depends only on the index not being 0.
            String[] strArray = filterData.split(" ");
            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < strArray.length; i++) {
                String field = strArray[i];
                if (field.trim().length() > 0) {
                    if (i != 0)
                        sb.append("_");

                    sb.append(field);
                }
            }

            // Filtered is started with a new intent that carries no extras.
            Intent intent1 = new Intent(PrProducts.this,Filtered.class);
            startActivity(intent1);
        }
    };

    /**
     * Inflates menu_search; returning true makes the menu appear in the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The home arrow closes this screen.
            finish();
        }  else if (id == R.id.action_search) {
            // The search action opens the full-screen search dialog built by loadToolBarSearch.
            loadToolBarSearch();
        }

        // The superclass result is returned for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Sets up the toolbar with a back arrow and binds the cart bar. It must run after
     * setContentView because it looks up views, and before any product response arrives, because
     * that response and onResume both write to cartCountText and cartLayout.
     */
    private void toolBarData(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.wh));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_navigate_before_black_24dp));
        cartCountText = (TextView) findViewById(R.id.actionbar_notifcation_textview);
        cartLayout=(RelativeLayout) findViewById(R.id.cartcon);
        // Tapping the cart bar opens Cart without extras.
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PrProducts.this, Cart.class);
                startActivity(i);

            }
        });

        // An empty stored count hides the bar. A stored "3" shows "3 items in your cart".
        SharedPreferences prefs = getSharedPreferences(NOFITEM, Context.MODE_PRIVATE);
        cartItemsPref = prefs.getString(NOFITEM, "");

        if (TextUtils.isEmpty(cartItemsPref)){
            cartLayout.setVisibility(View.GONE);
        }else{
            cartCountText.setText(cartItemsPref+" items in your cart");
            cartLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Opens a non-cancelable, full-screen search dialog. Typing sends the text to the server for
     * suggestions, and picking a suggestion opens SearchResults and closes this activity.
     */
    public void loadToolBarSearch() {

        // Previously saved suggestions loaded through the SharedPreference helper; the result may
        // be null.
        ArrayList<String> array_list1 = SharedPreference.loadList(PrProducts.this, "TAKEOFFANDROID", "Countries");

        View viewAlertDialog = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);

        LinearLayout parentToolbarSearch = (LinearLayout) viewAlertDialog.findViewById(R.id.parent_toolbar_search);
        final ImageView imgToolBack = (ImageView) viewAlertDialog.findViewById(R.id.img_tool_back);
        final EditText edtToolSearch = (EditText) viewAlertDialog.findViewById(R.id.edt_tool_search);
        final ImageView imgToolSearch = (ImageView) viewAlertDialog.findViewById(R.id.img_tool_mic);
        final ListView listSearch = (ListView) viewAlertDialog.findViewById(R.id.list_search);
        final TextView txtEmpty = (TextView) viewAlertDialog.findViewById(R.id.txt_empty);

        Utils.setListViewHeightBasedOnChildren(listSearch);


        edtToolSearch.setHint("Search for Brand,Name etc.");

        // Because the dialog is not cancelable, the back key and outside taps leave it open. Only
        // the back image or picking a suggestion dismisses it.
        final Dialog dialogSearch = new Dialog(PrProducts.this, R.style.MaterialSearch);
        dialogSearch.setContentView(viewAlertDialog);
        dialogSearch.setCancelable(false);
        dialogSearch.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogSearch.getWindow().setGravity(Gravity.BOTTOM);
        dialogSearch.show();
        // The soft keyboard mode is set after show, so the keyboard appears with the dialog.
        dialogSearch.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        //set data in listview and adapter
        if (array_list1 == null || array_list1.size() <= 0) {
            array_list1 = new ArrayList<>();
        }

        // Declared final so the item click listener and the text watcher work with the same
        // adapter instance.
        final SearchAdapter adapter = new SearchAdapter(PrProducts.this, array_list1, false);

        listSearch.setVisibility(View.VISIBLE);
        listSearch.setAdapter(adapter);

        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked text comes from the item's string form at that position.
                String searchName = String.valueOf(parent.getItemAtPosition(position));
                edtToolSearch.setText(searchName);

                // Opens SearchResults with the picked text as "srch", then dismisses the dialog
                // and finishes this activity, so going back from the results does not return here.
                Intent intent = new Intent(PrProducts.this, SearchResults.class);
                intent.putExtra("srch", searchName);
                startActivity(intent);
                dialogSearch.dismiss();
                finish();

                listSearch.setVisibility(View.GONE);
            }
        });
        edtToolSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

                // A new list for each keystroke, filled only by that keystroke's response.
                final ArrayList<String> filterList = new ArrayList<>();
                if (s.length() > 0) {



                    // Must be assigned before the request is constructed below, because the
                    // constructor copies searchText into its parameters at that moment.
                    searchText = String.valueOf(s);




                    String url = getResources().getString(R.string.url) + "android/search_rest.php";


                    RequestQueue req = sharedQueue();
                    // The anonymous subclass overrides parsing to produce a JSONArray, which is
                    // what this listener receives.
                    CustomJsonSearchRequest searchRequest = new CustomJsonSearchRequest(Request.Method.POST,
                            url, null, new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {
                            // Collects each element's "taip" value. An element without it is
                            // logged and skipped, because the add call sits inside the try block.
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject obj = null;
                                try {
                                    obj = response.getJSONObject(i);
                                    filterList.add(obj.getString("taip"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Checks each suggestion for a case-insensitive prefix match against
                            // the trimmed query, and hands the adapter the whole filterList for
                            // every match. For example, query "so" with ["Soap", "Salt"] matches
                            // once, and the adapter shows both. With no match, the list keeps its
                            // previous content.
                            for (int i = 0; i < filterList.size(); i++) {
                                if (filterList.get(i).toLowerCase().startsWith(s.toString().trim().toLowerCase())) {
                                    listSearch.setVisibility(View.VISIBLE);
                                    adapter.updateList(filterList, true);
                                }

                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error: " + error.getMessage());

                        }
                    }) {
                        // Decodes the body using the charset from the response headers and parses
                        // it as a JSON array. A bad encoding or malformed JSON becomes a
                        // ParseError, which goes to the error listener.
                        @Override
                        protected Response<JSONArray> parseNetworkResponse(final NetworkResponse response) {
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


                    // add the request object to the queue to be executed
                    req.add(searchRequest);


                } else {
                    // Clearing the text hides both the suggestion list and the empty-state label.
                    listSearch.setVisibility(View.GONE);
                    txtEmpty.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imgToolBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialogSearch.dismiss();
            }
        });

        // Despite its id, this image clears the text. That triggers onTextChanged with empty
        // input, which hides the list.
        imgToolSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                edtToolSearch.setText("");
            }
        });
    }
    /**
     * Returns true when the adapter has items and the last one is fully on screen. For example,
     * with 20 items it returns true when the last completely visible position is 19. The layout
     * manager must be a LinearLayoutManager, since the cast would otherwise throw.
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
     * Builds the screen and starts all data loads. The Firestore ad listener itself starts in
     * onStart.
     */
    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prproduct);

        // Runs first so the cart views exist before any response can update them.
        toolBarData();

        mDatabase = FirebaseFirestore.getInstance();

        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        @SuppressLint("WrongViewCast") CollapsingToolbarLayout collapsingToolbar =(CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitleEnabled(false);
        // With no stored email, the logout entry in the drawer is retitled "Login".
        SharedPreferences prefse = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        String enamo=prefse.getString(EMAIL_ID, "");
        final MenuItem exitMenuItem = navigationView.getMenu().findItem(R.id.logout);
        if(TextUtils.isEmpty(enamo)){
            exitMenuItem.setTitle("Login");
        }

        // The stored location read here is also the "loc" filter for the Firestore ad query below.
        SharedPreferences prefs = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
        String lnamo = prefs.getString(LOC_NAM, "");
        SharedPreferences prefse1 = getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
        String namo=prefse1.getString(NMS, "");
        SharedPreferences prefse2 = getSharedPreferences("DpDetails", Context.MODE_PRIVATE);
        String damo=prefse2.getString(DP_ID, "");
        View headerView = navigationView.getHeaderView(0);
        TextView eml = headerView.findViewById(R.id.eml);
        eml.setText(enamo);
        TextView usr=headerView.findViewById(R.id.user);
        usr.setText(namo);
        // Uses the application-wide image loader from AppController for the header picture.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView imgNavHeaderBg =  headerView.findViewById(R.id.imageView);

        // The header image URL is the value stored under DP_ID in DpDetails.
        imgNavHeaderBg.setImageUrl(damo, imageLoader);
        context = this;

        // Clears every entry in the "MyUserChoice" preferences each time this screen is created.
        RemoveS();

        // Extras are read before any request is constructed, because the request constructors copy
        // these fields into their parameters.
        subCategory = getIntent().getStringExtra("hd");
        mainCategory = getIntent().getStringExtra("mhd");
        type=getIntent().getStringExtra("type");

        srt = (TextView) findViewById(R.id.sort);
        fltr = (TextView) findViewById(R.id.fab);


        // Product grid: two staggered columns. Nested scrolling is off so the enclosing scroll
        // container drives the scrolling.
        listGitItemssu = new ArrayList<GIT>();
        adapter = new SubItemsListAdapter(this, listGitItemssu);

        recyclerViewsu = (RecyclerView) findViewById(R.id.recyclerviews);
        recyclerViewsu.setHasFixedSize(true);
        recyclerViewsu.setNestedScrollingEnabled(false);
        StaggeredGridLayoutManager gaggeredGridLayoutManagers = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerViewsu.setLayoutManager(gaggeredGridLayoutManagers);
        recyclerViewsu.setAdapter(adapter);

        // Horizontal strip of ad banners. Its adapter is attached after the Firestore query is
        // built.
        recyclerViewAd = (RecyclerView) findViewById(R.id.recyclerViewad);
        recyclerViewAd.setHasFixedSize(true);
        recyclerViewAd.setNestedScrollingEnabled(false);
        LinearLayoutManager gaggeredGridLayoutManagerad = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL,false);
        recyclerViewAd.setLayoutManager(gaggeredGridLayoutManagerad);
        listGitItemsAd = new ArrayList<GIT>();

        // Registers srt for the sort context menu. The tap listener below also opens that menu.
        registerForContextMenu(srt);
        // Opens Filters with the current categories and type, then closes this screen. Because fab
        // is the same view, the listener attached to fab later replaces this one.
        fltr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(PrProducts.this, Filters.class);
                intent.putExtra("hd", subCategory);
                intent.putExtra("mhd", mainCategory);
                intent.putExtra("type", type);
                startActivity(intent);
                finish();

            }
        });

        // Sort and filter controls start hidden.
        srt.setVisibility(View.GONE);
        fltr.setVisibility(View.GONE);

// init the bottom sheet behavior
        layoutBottomSheet = findViewById(R.id.bottom_sheet);
        // BottomSheetBehavior.from requires the view to be a child of a CoordinatorLayout with a
        // bottom sheet behavior, and throws otherwise.
        sheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);

        fab = findViewById(R.id.fab);

        btnBottomSheet = findViewById(R.id.showmenu);
        // recyclerViewt and recyclerView below are found by the same id, so they refer to one
        // RecyclerView.
        recyclerViewt = (RecyclerView) findViewById(R.id.recyclerview);
        listGitItems = new ArrayList<GIT>();

        GridLayoutManager gaggeredGridLayoutManager = new GridLayoutManager(PrProducts.this, 1);

        StaggeredGridLayoutManager gaggeredGridLayoutManagert = new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL);
        // This one-column grid is replaced when the three-column staggered manager is set on the
        // same view later in onCreate.
        recyclerViewt.setLayoutManager(gaggeredGridLayoutManager);
        // Brand adapter over listGitItems, filled by the brand request below.
        adaptert = new Gro_Filter_Adaptert(listGitItems,PrProducts.this);
        recyclerViewt.setAdapter(adaptert);






        // Matches ad documents whose "loc" equals the stored location and whose "typ" equals the
        // current subcategory.
        queryad = mDatabase.collection("adban")
                .whereEqualTo("loc", lnamo)
                .whereEqualTo("typ", subCategory);

        // RecyclerView

        mAdapterAd = new AdRecyclerViewAdapterfd(queryad, this, PrProducts.this) {
            // Called by the adapter when query results change. An empty result hides the whole ad
            // strip so no blank row remains.
            @Override
            protected void onDataChanged() {

                    // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    recyclerViewAd.setVisibility(View.GONE);
                } else {
                    new LinearLayoutManager(PrProducts.this,
                            LinearLayoutManager.HORIZONTAL,false);
                    recyclerViewAd.setVisibility(View.VISIBLE);
                }
            }

            // Any Firestore listener error is shown as a long snackbar on the root content view.
            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Show a snackbar on errors
                Snackbar.make(findViewById(android.R.id.content),
                        "Sorry!!! Some error occurred",
                        Snackbar.LENGTH_LONG).show();
            }
        };

        recyclerViewAd.setAdapter(mAdapterAd);


        // The menu button and fab both toggle the bottom sheet.
        btnBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleBottomSheet();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleBottomSheet();
            }
        });
        // Opens the sort menu built in onCreateContextMenu.
        srt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContextMenu(v);

            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        new GridLayoutManager(PrProducts.this, 1);

        // Gives the brand grid its final layout: three staggered columns.
        recyclerView.setLayoutManager(gaggeredGridLayoutManagert);

        // Brand request: CustomJsonRequestt posts the subcategory as "hd" and the main category as
        // "mhd".
        String urli = getResources().getString(R.string.url) + "android/tbl_filter_itemsgr.php";
        RequestQueue reqsearch = sharedQueue();
        CustomJsonRequestt brandRequest = new CustomJsonRequestt(Request.Method.POST,
                urli, null, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {

                hidePDialog();

                // Each element becomes a GIT with its brand from "bran" plus the current
                // categories. Because the add call is outside the try block, an element without
                // "bran" still adds a GIT with no brand.
                for (int i = 0; i < response.length(); i++) {
                    GIT git = new GIT();
                    JSONObject obj = null;
                    try {
                        obj = response.getJSONObject(i);
                        git.setTyp(obj.getString("bran"));
                        git.setHd(subCategory);
                        git.setCati(mainCategory);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    listGitItems.add(git);

                }
                // A single refresh after the loop redraws all new brands at once.
                adaptert.notifyDataSetChanged();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();

            }
        }) {
            // Replaces the inner class's object parsing, so the listener receives a JSON array.
            @Override
            protected Response<JSONArray> parseNetworkResponse(final NetworkResponse response) {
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
        // add the request object to the queue to be executed
        reqsearch.add(brandRequest);

        // The spinner stays hidden; responses and errors hide it again.
        progressBar = (ProgressBar)findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.GONE);
        getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getString(REG_ID, "");
        new Random().nextInt(9);
        // "xse" is sent as "uprukutaluku" by CustomJsonRequest. Paging starts at offset 0 with 10
        // items per page.
        uptal="xse";
        offset=0;
        limit=10;
        url = getResources().getString(R.string.url) + "android/home_pagetp.php";
        RequestQueue req = sharedQueue();
        // Product request: CustomJsonRequestp posts the subcategory, the stored location and the
        // user's email.
        CustomJsonRequestp productRequest = new CustomJsonRequestp(Request.Method.POST,
                url, null, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                progressBar.setVisibility(View.GONE);
                // An empty array shows a short toast, and the adapter is still notified below.
                if (response.length() == 0) {
                    Toast.makeText(PrProducts.this, "Oops!!! No Products Found", Toast.LENGTH_SHORT).show();
                } else {

                    for (int i = 0; i < response.length(); i++) {
                        GIT git = new GIT();
                        JSONObject obj = null;
                        try {
                            obj = response.getJSONObject(i);


                            // Fields are copied in order. A missing key throws and leaves the
                            // remaining fields unset, but that GIT is still added to the list.
                            git.setSela(obj.getString("sela"));
                            git.setStc(obj.getString("stc"));
                            git.setNms(obj.getString("nms"));
                            git.setThumbnailUrl(obj.getString("qim"));
                            git.setCuds(obj.getString("codu"));
                            git.setMrpcu(obj.getString("prcu"));
                            git.setPrcu(obj.getString("sprcu"));
                            git.setOp(obj.getString("opo"));
                            git.setSp(obj.getString("sp"));
                            git.setSlrid(obj.getString("slrd"));
                            git.setImonf(obj.getString("tut"));
                            git.setCati(obj.getString("cati"));
                            git.setSubty(obj.getString("type"));
                            git.setBran(obj.getString("bran"));
                            // Read from every element and stored on each pass. For elements with
                            // "noi" values "2" and then "3", the stored count ends as "3".
                            noOfItems = obj.getString("noi");
                            orderId = obj.getString("cudz");
                            if (!TextUtils.isEmpty(noOfItems)) {
                                // The order id is saved only when the server sends a non-empty
                                // count; an empty count clears the stored count.
                                storeOrderIds(orderId);
                                storenofiteminSharedPref(noOfItems);
                                // Rebuilds the options menu so it reflects the new count.
                                supportInvalidateOptionsMenu();
                                cartCountText.setText(noOfItems+" items in your cart");
                                cartLayout.setVisibility(View.VISIBLE);
                            }else {
                                // An empty count is stored as "", so toolBarData and onResume also
                                // hide the bar later.
                                storenofiteminSharedPref(noOfItems);
                                cartLayout.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                        // Appends to the list shared by reference with the product adapter.
                        listGitItemssu.add(git);

                    }
                }
                // Notifies in both branches, covering the empty response as well.
                adapter.notifyDataSetChanged();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or parse failure only the spinner is hidden; the lists stay as they
                // are.
                VolleyLog.d("Error: " + error.getMessage());
                progressBar.setVisibility(View.GONE);

            }
        }) {
            @Override
            protected Response<JSONArray> parseNetworkResponse(final NetworkResponse response) {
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

        req.add(productRequest);
    }



    // callback method to change the state of the bottom sheet
    public void toggleBottomSheet() {
        // Any state other than expanded is treated as closed and expanded, with the button reading
        // "Close". Only an expanded sheet collapses, with the button reading "Menu".
        if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            btnBottomSheet.setText("Close");

        } else {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            btnBottomSheet.setText("Menu");
        }

        // If the sheet is still being dragged, expand it fully

        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_DRAGGING) {
            // This check runs after the setState above, so it acts only if the behavior still
            // reports dragging at that point.
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            btnBottomSheet.setText("Close");
        }
    }

    /**
     * commit writes synchronously before returning. An empty string is stored as-is and read back
     * as empty, which hides the cart bar.
     */
    private void storenofiteminSharedPref(String noi){

        SharedPreferences prefs = getSharedPreferences(NOFITEM, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(NOFITEM, noi);
        editor.commit();
    }
    /**
     * Saves the product response's "cudz" value under CODZ in its own preference file, with a
     * synchronous commit.
     */
    private void storeOrderIds(String ids) {

        SharedPreferences prefs = getSharedPreferences(CODZ, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(CODZ, ids);
        editor.commit();
    }

    /**
     * POST request for products. Its form parameters are fixed at construction from subCategory,
     * the stored location and the stored email, and the base parsing yields a JSONObject unless a
     * subclass overrides it.
     */
    public class CustomJsonRequestp extends Request {
        Map<String, String> params;
        private Response.Listener listener;


        public CustomJsonRequestp(int method, String url, Map<String, String> jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            SharedPreferences prefse = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
            String emai = prefse.getString(EMAIL_ID, "");
            // An empty stored email is replaced with a fixed literal, so "ui" is never sent empty.
            if (TextUtils.isEmpty(emai) || emai == null || emai.matches("")) {
                emai = "sd@d.com";
            }
            SharedPreferences prefs = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
            String lnamo = prefs.getString(LOC_NAM, "");

            // This local map shadows the field until it is assigned to this.params below.
            Map<String, String> params = new HashMap<String, String>();


            params.put("typ", subCategory);
            params.put("csdt", lnamo);
            params.put("ui", emai);
            this.params = params;

            this.listener = listener;
        }

        /**
         * Passes the parsed result to the listener. Volley calls this on the main thread, so views
         * can be updated there.
         */
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }



        /**
         * Parses the body as one JSON object. The anonymous subclass used in onCreate overrides
         * this to parse an array.
         */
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

        /**
         * For a POST, Volley encodes this map as the form body.
         */
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }

    /**
     * POST request for brands. It carries only "hd" and "mhd", captured from the activity fields
     * when it is built.
     */
    public class CustomJsonRequestt extends Request {
        Map<String, String> params;
        private Response.Listener listener;


        public CustomJsonRequestt(int method, String url, Map<String, String> jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            Map<String, String> params = new HashMap<String, String>();


            params.put("hd", subCategory);
            params.put("mhd", mainCategory);

            this.params = params;

            this.listener = listener;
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

    /**
     * Paged POST request. Each construction sends the current offset and limit, then advances
     * offset by 10. The first one sends co=0 and kmf=10 and leaves offset at 10, so the next sends
     * co=10.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;


        public CustomJsonRequest(int method, String url, Map<String, String> jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            Map<String, String> params = new HashMap<String, String>();
            SharedPreferences prefs = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
            String lnamo = prefs.getString(LOC_NAM, "");

            // "sdt" is always the literal "Odisha" and "tcat" is always empty.
            params.put("sdt", "Odisha");
            params.put("csdt", lnamo);
            params.put("tcat", "");
            params.put("scat", subCategory);
            params.put("cat", mainCategory);
            params.put("co", String.valueOf(offset));
            params.put("kmf", String.valueOf(limit));
            params.put("uprukutaluku", uptal);
            offset = offset+10;
            this.params = params;

            this.listener = listener;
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
    /**
     * POST request with an empty parameter map, so its form body carries no fields.
     */
    public class CustomJsonLRequest extends Request {
        Map<String, String> params = new HashMap<String, String>();
        private Response.Listener listener;


        public CustomJsonLRequest(int method, String url, Map<String, String> jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            this.listener = listener;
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

    /**
     * Suggestion request. Its "sfo" value is whatever searchText held at construction, together
     * with the stored location and a fixed "sdt".
     */
    public class CustomJsonSearchRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;


        public CustomJsonSearchRequest(int method, String url, Map<String, String> jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            SharedPreferences prefs = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
            String lnamo = prefs.getString(LOC_NAM, "");

            Map<String, String> params = new HashMap<String, String>();

            params.put("csdt", lnamo);
            params.put("sdt", "Odisha");
            params.put("sfo", searchText);

            this.params = params;

            this.listener = listener;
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

    /**
     * Binds product entries to grid cards. The class is static, so it holds no activity reference,
     * and it keeps the caller's list itself, so changes to that list show after a notify.
     */
    public static class SubItemsListAdapter extends RecyclerView.Adapter<SubItemsListAdapter.ViewHolder> {

        private final TypedValue mTypedValue = new TypedValue();
        public GIT gitItem;
        private int mBackground;


        private List<GIT> gitItems;

        private ProgressDialog pDialog;


        int current_page = 0;
        public static final String REG_ID = "regId";
        public static final String EMAIL_ID = "eMailId";
        public static final String NMS = "Naam";
        public static final String PHN = "Phun";
        public static final String MNTA = "mnth";
        public static final String DTA = "dts";
        public static final String GNDA = "Gndr";
        public static final String CTT = "ctt";
        public static final String STT = "stt";

        private String subCategory;
        private String mainCategory;
        private String url;

        private List<GIT> inspoList = new ArrayList<>();

        private int currentPage = 0;


        private boolean loading = true;

        private int previousTotal = 0;
        private int visibleThreshold = 0;

        public ListView listview;
        ArrayList<HashMap<String, String>> arraylist;
        JSONArray jsonarray;
        JSONObject jsonobject;
        int offset;
        int limit;
        Context context;

        View loadMoreView;

        ProgressDialog mProgressDialog;

        /**
         * Looks up the card's views once. It casts the context to PrProducts, so the adapter must
         * only be used inside this activity.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            ImageLoader imageLoader = AppController.getInstance().getImageLoader();
            public final NetworkImageView mImageView;

            public final View mView;
            public List<String> separated_n;
            public List<String> separated_p;
            public List<String> separated_q;
            ProgressBar progressBar;
            PrProducts activity;
            ArrayAdapter spinnerAdapter;

            TextView brandText;
            TextView nameText;
            TextView textViewMrp;
            TextView textViewSp;

            private String urli;
            Button addButton;
            private String item;
            private String pas;
            private String pot;
            private String itemSelected;
            private String qny;

            int selectedPos;
            Context context;

            public String mBoundString;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                if (imageLoader == null)
                    imageLoader = AppController.getInstance().getImageLoader();

                mImageView =(NetworkImageView)view.findViewById(R.id.rankim);

                progressBar = (ProgressBar)view.findViewById(R.id.progressBar1);
                context = view.getContext();
                activity = (PrProducts) view.getContext();

                // Base server URL. Image paths from the product data are appended to it.
                urli = context.getResources().getString(R.string.url);
                brandText =(TextView) view.findViewById(R.id.bran);
                nameText =(TextView) view.findViewById(R.id.nmzs);
                textViewMrp = (TextView) view.findViewById(R.id.mrp);
                textViewSp = (TextView) view.findViewById(R.id.sp);
            }

            @Override
            public String toString() {
                return super.toString() + " '";
            }
        }

        /**
         * The context argument is not stored; only the list reference is kept.
         */
        public SubItemsListAdapter(Context context, List<GIT> items) {
            gitItems = items;

        }

        // Inflates the views (into the view holder)
        @Override

        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the view itself.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_fivee, parent, false);

            return new ViewHolder(view);
        }

        // Takes values from the data and fills the views (into the view holder)
        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int i) {
            final GIT gitItem = gitItems.get(i);

            viewHolder.brandText.setText(gitItem.getBran());
            viewHolder.nameText.setText(gitItem.getNms());

            // Joins the base URL and the relative path with no separator, so the stored path must
            // continue directly after the base URL.
            String image = viewHolder.urli + gitItem.getThumbnailUrl();

            viewHolder.mImageView.setImageUrl(image, viewHolder.imageLoader);

            // The price fields are shown as "Rs.<value>/-".
            viewHolder.textViewMrp.setText("Rs." + gitItem.getMrpcu() + "/-");

            // ORs the strike-through flag into the existing flags, so the MRP is always struck
            // through, recycled views included.
            viewHolder.textViewMrp.setPaintFlags(viewHolder.textViewMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.textViewSp.setText("Rs." + gitItem.getPrcu() + "/-");


            viewHolder.mImageView.setVisibility(View.VISIBLE);
            // Tapping the image opens SingleItemView with the item's code, "tut" value, seller id,
            // image path and category as extras.
            viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Context context = v.getContext();
                    Intent intent = new Intent(context,SingleItemView.class);
                    intent.putExtra("codu",gitItem.getCuds());
                    intent.putExtra("tut",gitItem.getImonf());
                    intent.putExtra("slrd",gitItem.getSlrid());
                    intent.putExtra("imo",gitItem.getThumbnailUrl());
                    intent.putExtra("cati",gitItem.getCati());
                    context.startActivity(intent);

                }
            });


        }

        // Return the size of your data set (invoked by the layout manager)

        @Override
        public int getItemCount() {
            // The size of the shared list, which grows as responses append to it.
            return gitItems.size();
        }

        }

    /**
     * Builds the sort menu. Both entries use the view's id as their item id, so they differ only
     * by group id and order.
     */
    @Override
    public void onCreateContextMenu(
            ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("Sort By");

        menu.add(0, v.getId(), 0, "Price Low To High");

        menu.add(1, v.getId(), 1, "Price High To Low");
    }
    @Override
    public void OnAdSelected(DocumentSnapshot Ad) {

    }
    /**
     * Stops the shared queue's dispatchers and clears the field, so a later sharedQueue call would
     * build a fresh queue.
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
     * Creates the Volley queue on first use and returns the same queue afterwards, so every
     * request in this screen shares it.
     */
    private RequestQueue sharedQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
    /**
     * Safe to call repeatedly: it does nothing once the dialog is null.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
    /**
     * Removes every key in the "MyUserChoice" file with a synchronous commit.
     */
    public void RemoveS() {
        getSharedPreferences("MyUserChoice", MODE_PRIVATE)
                .edit().clear().commit();
    }
    /**
     * Removes the stored picture URL, location, cart counts, email, registration id and name, one
     * key per file. apply writes in the background.
     */
    public void RemoveF() {
        getSharedPreferences("DpDetails", MODE_PRIVATE)
                .edit().remove(DP_ID).apply();
        //get current editor
        //remove key
        //apply is an efficient way to persist the changes
        getSharedPreferences(LOC_NAM, MODE_PRIVATE)
                .edit().remove(LOC_NAM).apply();
        getSharedPreferences(NOFITEM, MODE_PRIVATE)
                .edit().remove(NOFITEM).apply();
        getSharedPreferences(FNOFITEM, MODE_PRIVATE)
                .edit().remove(FNOFITEM).apply();
        getSharedPreferences("EmDetails", MODE_PRIVATE)
                .edit().remove(EMAIL_ID).apply();
        getSharedPreferences("UserDetails", MODE_PRIVATE)
                .edit().remove(REG_ID).apply();
        getSharedPreferences("NmDetails", MODE_PRIVATE)
                .edit().remove(NMS).apply();

    }


    /**
     * Re-reads the cart count on every return to this screen, so changes made in Cart show here.
     */
    @Override
    public void onResume() {
        super.onResume();
        supportInvalidateOptionsMenu();
        SharedPreferences prefs = getSharedPreferences(NOFITEM, Context.MODE_PRIVATE);
        cartItemsPref = prefs.getString(NOFITEM, "");

        if (TextUtils.isEmpty(cartItemsPref)){
            cartLayout.setVisibility(View.GONE);
        }else{
            cartCountText.setText(cartItemsPref+" items in your cart");
            cartLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();

        finish();

    }
    /**
     * Starts the Firestore snapshot listener while the screen is visible. onStop stops it, so the
     * pair must stay balanced.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (mAdapterAd != null) {
            mAdapterAd.startListening();
        }
    }

    /**
     * Stops the ad listener when the screen leaves view, matching the start in onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (mAdapterAd != null) {
            mAdapterAd.stopListening();
        }
    }


}
