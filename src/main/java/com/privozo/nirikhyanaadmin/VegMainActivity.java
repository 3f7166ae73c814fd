/*
 * Builds a category home screen that loads four lists: banners and ads from Firestore queries
 * limited to the saved location, and a product grid and a category grid from POST requests to the
 * server. onCreate wires the views and adapters, then queues both requests on one lazily created
 * Volley queue, which onDestroy stops. The product response also refreshes the cart badge and
 * saves the item count and order ids, which toolBarData and onResume read back to show the badge.
 * The Firestore adapters only receive updates between onStart and onStop, and the toolbar search
 * opens a full-screen dialog that asks the server for suggestions on each keystroke.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both Firestore adapter selection listeners so the activity itself can be passed as
 * the listener to the banner and ad adapters in onCreate. The category field is protected and is
 * read by the banner query and by the request bodies, so a subclass that sets another value
 * changes everything this screen loads.
 */
public class VegMainActivity extends AppCompatActivity implements BannerRecyclerViewAdapterfd.OnBnrSelectedListener, AdRecyclerViewAdapterfd.OnAdSelectedListener {
    // The shop category this home shows; FruitMainActivity shows "Fruits".
    protected String category = "Vegetables";
    /**
     * Preference key names; for LOC_NAM, NOFITEM and CODZ the same text is used both as the
     * preferences file name and as the key inside it, e.g. file "lOcNam" holds key "lOcNam".
     */
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    public static final String DP_ID = "dPId";
    public static final String NMS ="Naam";
    public static final String LOC_NAM = "lOcNam";
    public static final String NOFITEM = "nofitem";
    public static final String CODZ = "orderids";
    private DrawerLayout mDrawer;
    /**
     * Created on first use by sharedQueue and stopped and set back to null in onDestroy, so every
     * request in this activity goes through one queue.
     */
    private RequestQueue requestQueue;
    private String url;
    private FirebaseFirestore mDatabase;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewAd;
    private RecyclerView recyclerViewbnr;
    private RecyclerView recyclerView2;
    private StaggeredGridLayoutManager layoutManager;
    private RecyclerView.Adapter adapter2;
    private List<GIT> listGitItems;
    private List<GIT> listGitItemsAd;
    private List<GIT> listGitItemsbnr;
    private List<GIT> listGitItems2;
    private ImageLoader imageLoader;
    private TextView tv;
    private RelativeLayout cartImage;
    /**
     * numberOfItems is overwritten for each product row, so after a response it holds the noi
     * value of the last row that parsed; nofitems holds the count read from preferences.
     */
    private String numberOfItems, nofitems;
    Toolbar toolbar;
    private Boolean isFabOpen = false;
    private RelativeLayout food, grocery, veg, nonveg;
    private Animation fab_open, fab_close, rotate_forward, rotate_backward;
    /**
     * Initialised from isFabOpen when the instance is constructed, so it starts as false.
     */
    private Boolean isMenuOpen = isFabOpen;
    private String searchFilter;
    /**
     * Like numberOfItems, holds the cudz value of the last product row that parsed.
     */
    private String currentOrderIds;
    /**
     * Set to 0 in onCreate, with pageLimit set to 10.
     */
    private int pageCounter;
    private String locNam;
    private int pageLimit;
    private SubItemsListAdapter adapter;
    private AdRecyclerViewAdapterfd mAdapterAd;
    private BannerRecyclerViewAdapterfd mAdapterbnr;
    private ProgressDialog progressDialog;
    private ArrayList<String> mCountries;
    private Animation menu_open, menu_close;
    private String[] valuesc;
    private Query queryad;
    private Query querbnr;
    /**
     * Cleared by mRunnable, which onDestroy removes from mHandler.
     */
    private boolean doubleBackToExitPressedOnce;
    private int mFlipping = 0;

    /**
     * Final, so it must be assigned in the constructor; it is bound to the main looper there.
     */
    private final Handler mHandlr ;
    /**
     * Delay in milliseconds between scroll steps; with pixelsToMove the ad list moves 200 px every
     * 20 ms, about 10,000 px per second, while the runnable is posted.
     */
    final int duration = 20;
    final int pixelsToMove = 200;
    /**
     * Scrolls the ad list horizontally and reposts itself on mHandlr, so once posted it keeps
     * running until its callbacks are removed from that handler.
     */
    private final Runnable SCROLLING_RUNNABLE = new Runnable() {
        @Override
        public void run() {
            recyclerViewAd.smoothScrollBy(pixelsToMove, 0);
            mHandlr.postDelayed(this, duration);
        }
    };
    /**
     * Created with the no-argument constructor during field initialisation, so it is bound to the
     * looper of the thread constructing the activity.
     */
    private Handler mHandler =new Handler();
    HashMap<String, String> url_maps;

    HashMap<String, String> file_maps;

    /**
     * Resets the double-back flag when run.
     */
    private final Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            doubleBackToExitPressedOnce = false;
        }
    };


    /**
     * Creating the handler from the main looper explicitly means it does not depend on which
     * thread constructs the activity.
     */
    public VegMainActivity() {
        mHandlr = new Handler(Looper.getMainLooper());
    }


    /**
     * Order matters here: toolBarData binds tv and cartImage before the product request is queued,
     * because that request's response handler writes to both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gmain);
        toolBarData();
        mDatabase = FirebaseFirestore.getInstance();
        // Reads the saved location; an empty string comes back when none is stored.
        SharedPreferences sharedPreferences = getSharedPreferences(LOC_NAM,Context.MODE_PRIVATE);
        String savedName = sharedPreferences.getString("lOcNam","");
        fab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);
        mDrawer = findViewById(R.id.drawer_layout);
        NavigationView nvDrawer = findViewById(R.id.nav_view);
        CollapsingToolbarLayout appBarLayout = findViewById(R.id.collapsing_toolbar);
        appBarLayout.setTitleEnabled(false);
        // Ads scroll horizontally in a single row; nested scrolling is off so the enclosing layout
        // handles the vertical scroll.
        recyclerViewAd = findViewById(R.id.recyclerViewad);
        recyclerViewAd.setHasFixedSize(true);
        recyclerViewAd.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager adLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewAd.setLayoutManager(adLayoutManager);
        listGitItemsAd = new ArrayList<>();
        recyclerViewbnr= findViewById(R.id.recyclerViewbnr);
        recyclerViewbnr.setHasFixedSize(true);
        recyclerViewbnr.setNestedScrollingEnabled(false);
        // Banners are laid out in two vertical staggered columns.
        RecyclerView.LayoutManager layoutManager2 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        RecyclerView.LayoutManager layoutManager3 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewbnr.setLayoutManager(layoutManager2);
        listGitItemsbnr = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Products use a two-column staggered grid held in the layoutManager field.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        RecyclerView.LayoutManager layoutManage1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        listGitItems = new ArrayList<>();
        recyclerView2 = findViewById(R.id.recyclerView2);
        recyclerView2.setHasFixedSize(true);
        recyclerView2.setNestedScrollingEnabled(false);
        // Categories use a three-column staggered grid.
        RecyclerView.LayoutManager layoutManager5 = new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
        recyclerView2.setLayoutManager(layoutManager5);
        listGitItems2 = new ArrayList<>();
        SharedPreferences em = getSharedPreferences("EmDetails", MODE_PRIVATE);
        String emailId = em.getString(EMAIL_ID, "");
        // With no stored email the logout item is retitled Login; otherwise it keeps its menu
        // title.
        MenuItem items = nvDrawer.getMenu().findItem(R.id.logout);
        if (TextUtils.isEmpty(emailId)) {
            items.setTitle("Login");
        }
        SharedPreferences nm = getSharedPreferences("NmDetails", MODE_PRIVATE);
        String nms= nm.getString(NMS,"");
        SharedPreferences dp = getSharedPreferences("DpDetails", MODE_PRIVATE);
        String urldp= dp.getString(DP_ID,"");
        // Index 0 is the first header view of the navigation drawer, which holds the email, name
        // and picture views.
        View navHeader = nvDrawer.getHeaderView(0);
        TextView headerEmail = navHeader.findViewById(R.id.eml);
        headerEmail.setText(emailId);
        TextView user = navHeader.findViewById(R.id.user);
        user.setText(nms);
        // The field is null on a fresh activity, so the shared loader is fetched from
        // AppController here and reused for the drawer picture.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView mImageView = navHeader.findViewById(R.id.imageView);
        mImageView.setImageUrl(urldp, imageLoader);
        // Both adapters keep the list references passed here, so items the network callbacks add
        // later appear once notifyDataSetChanged is called.
        adapter = new SubItemsListAdapter(this, listGitItems);
        adapter2 = new CardAdapter2t(listGitItems2, this,category);
        recyclerView.setAdapter(adapter);
        recyclerView2.setAdapter(adapter2);
        // One progress bar serves both requests; whichever response or error arrives first hides
        // it.
        final ProgressBar progressBar =  findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        setProgressBarIndeterminateVisibility(true);
        url_maps = new HashMap<>();
        file_maps= new HashMap<>();
        SharedPreferences sharedPreferences1 = getSharedPreferences(LOC_NAM,Context.MODE_PRIVATE);
        // Same stored value as savedName above; it filters both Firestore queries.
        locNam = sharedPreferences1.getString("lOcNam","");
        // Banners are limited to the saved location and the screen's category.
        querbnr = mDatabase.collection("Bannergr").whereEqualTo("loc", locNam).whereEqualTo("cati",category);
        // Listening starts in onStart, which runs after onCreate, so the adapter exists by the
        // time it is started.
        mAdapterbnr = new BannerRecyclerViewAdapterfd(querbnr, this, this) {
            @Override
            protected void onDataChanged() {
                // With no matching banners the list is removed from layout; otherwise it is shown.
                if (getItemCount() == 0) {
                    recyclerViewbnr.setVisibility(View.GONE);
                } else {
                    recyclerViewbnr.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                Snackbar.make(findViewById(android.R.id.content), "Sorry!!! Some error occurred", Snackbar.LENGTH_LONG).show();
            }
        };

        recyclerViewbnr.setAdapter(mAdapterbnr);
        // Ads are filtered by location only, so every category screen for a location shows the
        // same ads.
        queryad = mDatabase.collection("adban").whereEqualTo("loc", locNam);
        mAdapterAd = new AdRecyclerViewAdapterfd(queryad, this, this) {
            @Override
            protected void onDataChanged() {
                // An empty result removes the ad row from layout so it leaves no blank space.
                if (getItemCount() == 0) {
                    recyclerViewAd.setVisibility(View.GONE);
                } else {
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(VegMainActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    recyclerViewAd.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                Snackbar.make(findViewById(android.R.id.content), "Sorry!!! Some error occurred", Snackbar.LENGTH_LONG).show();
            }
        };
        recyclerViewAd.setAdapter(mAdapterAd);
        // Paging values set before any request is queued.
        pageCounter = 0;
        pageLimit = 10;
        // Endpoint is the base URL string resource followed by the path; the same base is prefixed
        // to thumbnail paths in the adapter.
        url = getResources().getString(R.string.url)+"android/home_paget.php";
        RequestQueue queue7 = sharedQueue();
        // The null params argument does not matter: the CustomJsonRequest constructor builds its
        // own body from the category, saved location and saved email.
        queue7.add(new CustomJsonRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressBar.setVisibility(View.GONE);
                        // An empty array only shows a toast; the adapter is still notified below,
                        // which leaves the grid empty.
                        if (response.length() == 0) {
                            Toast.makeText(VegMainActivity.this, "Oops!!! No Products Found", Toast.LENGTH_SHORT).show();
                        } else {
                            for (int i = 0; i < response.length(); i++) {
                                GIT git = new GIT();
                                JSONObject jsonObject;
                                // A JSONException on any key skips the row.
                                try {
                                    jsonObject = response.getJSONObject(i);
                                    git.setSela(jsonObject.getString("sela"));
                                    git.setStc(jsonObject.getString("stc"));
                                    git.setNms(jsonObject.getString("nms"));
                                    // Stored as a relative path; onBindViewHolder prefixes the
                                    // base URL before loading it.
                                    git.setThumbnailUrl((jsonObject.getString("qim")));
                                    git.setCuds(jsonObject.getString("codu"));
                                    // The prcu field becomes the struck-through list price and
                                    // sprcu becomes the selling price, e.g. a row with prcu "50"
                                    // and sprcu "40" shows Rs.50/- struck through and Rs.40/-
                                    // below it.
                                    git.setMrpcu((jsonObject.getString("prcu")));
                                    git.setPrcu((jsonObject.getString("sprcu")));
                                    git.setOp((jsonObject.getString("opo")));
                                    git.setSp((jsonObject.getString("sp")));
                                    git.setSlrid((jsonObject.getString("slrd")));
                                    git.setImonf((jsonObject.getString("tut")));
                                    git.setCati((jsonObject.getString("cati")));
                                    // The type value is stored in both subty and typ.
                                    git.setSubty((jsonObject.getString("type")));
                                    git.setBran(jsonObject.getString("bran"));
                                    git.setTyp(jsonObject.getString("type"));
                                    git.setOp(jsonObject.getString("opo"));
                                    git.setSp(jsonObject.getString("sp"));
                                    git.setSuty(jsonObject.getString("opomrp"));
                                    // Read per row, so the badge ends up showing the last parsed
                                    // row's value.
                                    numberOfItems = jsonObject.getString("noi");
                                    currentOrderIds = jsonObject.getString("cudz");

                                    // An empty noi hides the badge and clears the stored count; the
                                    // order ids stay unchanged. Otherwise both are saved
                                    // synchronously before the menu and badge refresh.
                                    if (TextUtils.isEmpty(numberOfItems)) {
                                        storenofiteminSharedPref(numberOfItems);
                                        cartImage.setVisibility(View.GONE);
                                    } else {
                                        storeOrderIds(currentOrderIds);
                                        storenofiteminSharedPref(numberOfItems);
                                        supportInvalidateOptionsMenu();
                                        tv.setText(numberOfItems + " items in your cart");
                                        cartImage.setVisibility(View.VISIBLE);

                                    }
                                    // Added only after every key was read, so a partly parsed row
                                    // never reaches the list.
                                    listGitItems.add(git);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // A single refresh after the loop redraws all rows added from this
                        // response.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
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
        });
        // Category names come from a second endpoint whose request body carries the category and
        // location but no email.
        String categoriesUrl = getResources().getString(R.string.url)+"android/categories2t.php";
        RequestQueue queue6 = sharedQueue();
        queue6.add(new CustomJsonCRequest(Request.Method.POST, categoriesUrl, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.length() == 0) {
                            Toast.makeText(VegMainActivity.this, "Oops!!! No Products Found", Toast.LENGTH_SHORT).show();
                        } else {
                            for (int i = 0; i < response.length(); i++) {
                                GIT git = new GIT();
                                JSONObject jsonObject;
                                // Unlike the product loop, the item is added even when pcat is
                                // missing, so such a row becomes an entry with no name set.
                                try {
                                    jsonObject = response.getJSONObject(i);
                                    git.setNms(jsonObject.getString("pcat"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                listGitItems2.add(git);
                            }
                        }
                        // Notifies the category adapter once after all rows are added, including
                        // when the response was empty.
                        adapter2.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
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
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow goes through onBackPressed, so it also returns to MainActivity;
        // every case still falls through to the superclass.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_search) {
            loadToolBarSearch();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets up the toolbar as the support action bar before getSupportActionBar is used, then shows
     * or hides the cart badge from the stored count.
     */
    private void toolBarData() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.wh));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_navigate_before_black_24dp));
        tv = findViewById(R.id.actionbar_notifcation_textview);
        cartImage = findViewById(R.id.cartcon);
        // Tapping the badge area opens the cart screen.
        cartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(VegMainActivity .this, Cart.class);
                startActivity(intent);
            }
        });
        // Reads the same file and key that storenofiteminSharedPref writes; a missing or empty
        // count hides the badge.
        SharedPreferences sharedPreferences = getSharedPreferences(NOFITEM,Context.MODE_PRIVATE);
        nofitems = sharedPreferences.getString("nofitem","");
        if (TextUtils.isEmpty(nofitems)) {
            cartImage.setVisibility(View.GONE);
        } else {
            tv.setText(nofitems + " items in your cart");
            cartImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows saved searches in a full-screen dialog and replaces them with server suggestions as
     * the user types; picking an entry opens SearchResults.
     */
    public void loadToolBarSearch() {
        // The saved list may come back null or empty; it is replaced below with a new empty list
        // so the adapter always gets a list.
        ArrayList<String> mListSavedData = SharedPreference.loadList(VegMainActivity.this, "TAKEOFFANDROID", "Countries");
        View dialogView = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
        LinearLayout parentLayout = dialogView.findViewById(R.id.parent_toolbar_search);
        ImageView imgtoolBack = dialogView.findViewById(R.id.img_tool_back);
        final EditText edtToolSearch = dialogView.findViewById(R.id.edt_tool_search);
        ImageView imgToolMic = dialogView.findViewById(R.id.img_tool_mic);
        final ListView listSearch = dialogView.findViewById(R.id.list_search);
        final TextView txtEmpty = dialogView.findViewById(R.id.txt_empty);
        Utils.setListViewHeightBasedOnChildren(listSearch);
        edtToolSearch.setHint("Search for Brand,Name etc.");
        final Dialog toolbarSearchDialog = new Dialog(VegMainActivity.this, R.style.MaterialSearch);
        toolbarSearchDialog.setContentView(dialogView);
        // Not cancelable, so the back key does not close it; the back image dismisses it.
        toolbarSearchDialog.setCancelable(false);
        toolbarSearchDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        toolbarSearchDialog.getWindow().setGravity(Gravity.BOTTOM);
        toolbarSearchDialog.show();
        // Applied after show so the keyboard is requested for the visible dialog window.
        toolbarSearchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        if (mListSavedData == null || mListSavedData.size() <= 0) {
            mListSavedData = new ArrayList<String>();
        }
        final SearchAdapter mSearchAdapter = new SearchAdapter(this, mListSavedData, false);
        listSearch.setVisibility(View.VISIBLE);
        listSearch.setAdapter(mSearchAdapter);
        // A tapped entry fills the search box, starts SearchResults with it as the srch extra and
        // hides the list.
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String strSearch = String.valueOf(adapterView.getItemAtPosition(position));
                edtToolSearch.setText(strSearch);
                Intent intent = new Intent(VegMainActivity.this, SearchResults.class);
                intent.putExtra("srch",strSearch);
                startActivity(intent);
                listSearch.setVisibility(View.GONE);

            }
        });

        edtToolSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int i, int i1, int i2) {
                // A fresh list per keystroke, captured by that keystroke's response listener.
                final ArrayList<String> filterList = new ArrayList<>();
                if (s.length() > 0) {
                    // Must be assigned before the request is built, because the
                    // CustomJsonSearchRequest constructor copies searchFilter into the body at
                    // that moment.
                    searchFilter = String.valueOf(s);
                    String url = getResources().getString(R.string.url)+"android/search_rest.php";
                    RequestQueue queue4 = sharedQueue();
                    // Each change that leaves text in the box queues its own request on the shared
                    // queue; the anonymous parser below again turns the body into a JSONArray.
                    queue4.add(new CustomJsonSearchRequest(Request.Method.POST, url, null,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {
                                    for (int i = 0; i < response.length(); i++) {
                                        JSONObject jsonObject;
                                        try {
                                            jsonObject = response.getJSONObject(i);
                                            // A row without taip is skipped and the rest are still
                                            // collected.
                                            filterList.add(jsonObject.getString("taip"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // The list is updated once for each suggestion that starts
                                    // with the trimmed, lower-cased text, and each time with the
                                    // whole filterList, e.g. text "to " against
                                    // ["Tomato","Potato"] matches only Tomato and shows both
                                    // entries; with no match the previous list stays.
                                    for (int i = 0; i < filterList.size(); i++) {
                                        if (filterList.get(i).toLowerCase().startsWith(s.toString().trim().toLowerCase())) {
                                            listSearch.setVisibility(View.VISIBLE);
                                            mSearchAdapter.updateList(filterList, true);
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error: " + error.getMessage());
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
                    });
                }
                else{
                    // Clearing the text hides both the suggestion list and the empty-state text.
                    listSearch.setVisibility(View.GONE);
                    txtEmpty.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        imgtoolBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarSearchDialog.dismiss();
            }
        });
        // Clearing the box fires onTextChanged with length 0, which hides the suggestion list.
        imgToolMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtToolSearch.setText("");
            }
        });
    }

    /**
     * Removes the pending flag reset and stops the shared queue, then drops it so sharedQueue
     * would build a new one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }

    }
    /**
     * Creates the queue on first use and returns the same instance after that, so stopping it in
     * onDestroy covers every request made here.
     */
    private RequestQueue sharedQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
    /**
     * After the superclass handles back, MainActivity is started with CLEAR_TOP, which removes
     * activities above an existing instance, and this screen finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(VegMainActivity.this,
                MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Binds each product in the shared list to a card showing brand, name, image, struck-through
     * list price and selling price, and opens the item detail screen when the image is tapped.
     */
    public static class SubItemsListAdapter extends RecyclerView.Adapter<SubItemsListAdapter.ViewHolder> {
        private final TypedValue mTypedValue =new TypedValue();
        private int mBackground;
        ProgressDialog mProgressDialog;
        ArrayList<HashMap<String, String>> arraylist;
        public ListView listview;
        Context context;
        View loadMoreView;
        int countLimit,currentCount;
        public GIT gitItem;
        JSONObject jsonobject;
        JSONArray jsonarray;
        public static final String EMAIL_ID = "eMailId";
        public static final String NMS ="Naam";
        public static final String GNDA = "Gndr";
        public static final String DTA = "dts";
        public static final String CTT = "ctt";
        public static final String MNTA = "mnth";
        public static final String STT = "stt";
        public static final String PHN = "Phun";
        public static final String REG_ID = "regId";
        int current_page = 0;
        private List<GIT> inspoList = new ArrayList<>();
        private String mhdValue;
        private int currentPage = 0;
        private boolean loading = true;
        private int previousTotal = 0;
        private int visibleThreshold = 0;
        private String url;
        private ProgressDialog pDialog;
        private String selectedVariant;
        private List<GIT> gitItems;

        /**
         * Caches the card's views, the shared image loader and the base URL once per inflated
         * card.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final NetworkImageView mImageView;
            public String mBoundString;
            public List<String> separated_n;
            public List<String> separated_p;
            public List<String> separated_q;
            ImageLoader imageLoader;
            Button addButton;
            ProgressBar progressBar;
            VegMainActivity activity;
            TextView brandText, nameText,  textViewMrp, textViewSp;
            Context context;
            private String urli;
            private String potText;
            private String pasText;
            ArrayAdapter spinnerAdapter;
            private String itemSelected;
            private String item;
            private String quantity;
            int selectedPos;

            public ViewHolder(View v) {
                super(v);
                imageLoader = AppController.getInstance().getImageLoader();
                mView = v;
                if (imageLoader == null)
                    imageLoader = AppController.getInstance().getImageLoader();
                mImageView = v.findViewById(R.id.rankim);
                progressBar =  v.findViewById(R.id.progressBar1);
                context = v.getContext();
                // The cast requires the card's context to be a VegMainActivity or a subclass,
                // otherwise it throws ClassCastException.
                activity = (VegMainActivity) v.getContext();
                // Base URL that each thumbnail path is appended to during binding.
                urli = context.getResources().getString(R.string.url);
                brandText = v.findViewById(R.id.bran);
                nameText = v.findViewById(R.id.nmzs);
                textViewMrp = v.findViewById(R.id.mrp);
                textViewSp= v.findViewById(R.id.sp);
            }

            // When provide ViewHolder in a such way, RecyclerView can use toString() method to print meaningful information for debugging.
            @Override
            public String toString() {
                return super.toString() + " '";
            }
        }

        // Provide a suitable constructor (depends on the kind of dataset)
        public SubItemsListAdapter(Context context, List<GIT> gitItems) {
            // Keeps the caller's list rather than a copy, so items added by the activity show
            // after it notifies the adapter.
            this.gitItems = gitItems;
        }


        // Create new views (invoked by the layout manager)
        @Override
        public SubItemsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_fivee, parent, false);
            SubItemsListAdapter.ViewHolder vh = new SubItemsListAdapter.ViewHolder(v);

            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final SubItemsListAdapter.ViewHolder holder, final int position) {
            // The item is final so the click listener below can read it.
            final GIT gitItem = gitItems.get(position);

            // - get element from your dataset at this position
            holder.brandText.setText(gitItem.getBran());
            holder.nameText.setText(gitItem.getNms());
            String url = holder.urli + gitItem.getThumbnailUrl();
            holder.mImageView.setImageUrl(url, holder.imageLoader);
            holder.textViewMrp.setText("Rs." + gitItem.getMrpcu()+"/-");
            // OR keeps the view's other paint flags while adding strike-through; it is applied on
            // every bind so recycled cards stay consistent.
            holder.textViewMrp.setPaintFlags(holder.textViewMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.textViewSp.setText("Rs."+gitItem.getPrcu()+"/-");
            holder.mImageView.setVisibility(View.VISIBLE);
            // The detail screen receives the item code, the tut value, the seller id, the
            // thumbnail path and the category as extras.
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = view.getContext();
                    Intent intent = new Intent(context, SingleItemView.class);
                    intent.putExtra("codu" , gitItem.getCuds());
                    intent.putExtra("tut" , gitItem.getImonf());
                    intent.putExtra("slrd" , gitItem.getSlrid());
                    intent.putExtra("imo" , gitItem.getThumbnailUrl());
                    intent.putExtra("cati" ,gitItem.getCati());
                    context.startActivity(intent);

                }
            });


        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // Size of the shared list, so it grows as the product response adds rows.
            return gitItems.size();
        }

    }


    @Override
    public void onBnrSelected(DocumentSnapshot restaurant) {

    }


    @Override
    public void OnAdSelected(DocumentSnapshot restaurant) {

    }

    /**
     * Removes stored user data from six preference files with the same key constants the writers
     * use, e.g. key "lOcNam" from file "lOcNam"; apply writes asynchronously and the orderids
     * store is left as is.
     */
    public void RemoveF(){
        SharedPreferences sharedPreferences = getSharedPreferences("DpDetails",
                MODE_PRIVATE);
        sharedPreferences.edit().remove(DP_ID).apply();
        SharedPreferences sharedPreferences2 = getSharedPreferences(LOC_NAM,
                MODE_PRIVATE);
        sharedPreferences2.edit().remove(LOC_NAM).apply();
        SharedPreferences sharedPreferences3 = getSharedPreferences(NOFITEM,
                MODE_PRIVATE);
        sharedPreferences3.edit().remove(NOFITEM).apply();
        SharedPreferences sharedPreferences4 = getSharedPreferences("EmDetails",
                MODE_PRIVATE);
        sharedPreferences4.edit().remove(EMAIL_ID).apply();
        SharedPreferences sharedPreferences1 = getSharedPreferences("UserDetails",
                MODE_PRIVATE);
        sharedPreferences1.edit().remove(REG_ID).apply();
        SharedPreferences sharedPreferences7 = getSharedPreferences("NmDetails",
                MODE_PRIVATE);
        sharedPreferences7.edit().remove(NMS).apply();
    }

    /**
     * Sends a form body from getParams; the params argument is ignored and the constructor builds
     * the body from the category, saved location and saved email.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequest(int method, String url, Map<String, String> params, Response.Listener listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            SharedPreferences sharedPreferences1 = getSharedPreferences("EmDetails",Context.MODE_PRIVATE);
            String result = sharedPreferences1.getString("eMailId","");
            // isEmpty is true for both null and "", so an absent email always falls back to the
            // fixed literal.
            if (TextUtils.isEmpty(result) || result == null || result.matches("")) {
                result = "sd@d.com";
            }
            SharedPreferences sharedPreferences = getSharedPreferences(LOC_NAM,Context.MODE_PRIVATE);
            String savedName = sharedPreferences.getString("lOcNam","");
            Map<String, String> map = new HashMap<>();
            // typ carries the screen's category, csdt the saved location and ui the email.
            map.put("typ", category);
            map.put("csdt", savedName);
            map.put("ui", result);
            this.params = map;
            this.listener = listener;
        }


        @Override
        protected void deliverResponse(Object response) {
            // Volley calls this on the main thread with the parsed result, which is passed to the
            // stored listener.
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            // Parses the body as a JSONObject; the anonymous subclasses in onCreate and in the
            // search watcher override this to parse a JSONArray.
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
            // Volley encodes this map as the form body of the POST.
            return params;
        }
    }

    /**
     * Sends only the saved location as csdt; the params argument is ignored.
     */
    public class CustomJsonLRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonLRequest(int method, String url, Map<String, String> params, Response.Listener listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            SharedPreferences sharedPreferences = getSharedPreferences(LOC_NAM,Context.MODE_PRIVATE);
            String savedName = sharedPreferences.getString("lOcNam","");
            Map<String, String> map = new HashMap<>();
            map.put("csdt", savedName);
            this.params = map;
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
     * Same body as CustomJsonLRequest: only the saved location as csdt.
     */
    public class CustomJsonBRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonBRequest(int method, String url, Map<String, String> params, Response.Listener listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            SharedPreferences sharedPreferences = getSharedPreferences(LOC_NAM,Context.MODE_PRIVATE);
            String savedName = sharedPreferences.getString("lOcNam","");
            Map<String, String> map = new HashMap<>();
            map.put("csdt", savedName);
            this.params = map;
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
     * Body holds a fixed sdt value, the saved location and the current search text read from
     * searchFilter when the request is built.
     */
    public class CustomJsonSearchRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonSearchRequest(int method, String url, Map<String, String> params, Response.Listener listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String, String> map = new HashMap<>();
            SharedPreferences sharedPreferences = getSharedPreferences(LOC_NAM,Context.MODE_PRIVATE);
            String savedName = sharedPreferences.getString("lOcNam","");
            map.put("sdt", "Odisha");
            map.put("csdt",savedName);
            map.put("sfo" , searchFilter);
            this.params = map;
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
     * The body sends typ (the screen's category) and the saved location, with no ui field; the params
     * argument is ignored.
     */
    public class CustomJsonCRequest extends Request {
        /**
         * Built once in the constructor and returned by getParams for the request body.
         */
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonCRequest(int method, String url, Map<String, String> params, Response.Listener listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            SharedPreferences sharedPreferences = getSharedPreferences(LOC_NAM,Context.MODE_PRIVATE);
            String savedName = sharedPreferences.getString("lOcNam","");
            Map<String, String> map = new HashMap<>();
            map.put("typ", category);
            map.put("csdt", savedName);
            this.params = map;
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

    @Override
    public void onResume() {
        super.onResume();
        supportInvalidateOptionsMenu();
        SharedPreferences  sharedPreferences = getSharedPreferences(NOFITEM,Context.MODE_PRIVATE);
        nofitems = sharedPreferences.getString("nofitem","");
        if (TextUtils.isEmpty(nofitems)) {
            cartImage.setVisibility(View.GONE);
        } else {
            tv.setText(nofitems + " items in your cart");
            cartImage.setVisibility(View.VISIBLE);
        }
    }
    /**
     * commit writes synchronously, so the location is stored before this method returns.
     */
    private void storeinsharedpref(Context context,String val) {
        SharedPreferences seller = context.getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = seller.edit();
        edit.putString("lOcNam", val);
        edit.commit();
    }
    /**
     * commit writes synchronously, so the stored count is in place before the badge is updated; an
     * empty value stored here makes toolBarData and onResume hide the badge later.
     */
    private void storenofiteminSharedPref(String nof) {
        SharedPreferences ui = getSharedPreferences(NOFITEM, MODE_PRIVATE);
        SharedPreferences.Editor editor = ui.edit();
        editor.putString("nofitem", nof);
        editor.commit();
    }

    /**
     * Saves the order ids synchronously in the orderids file; called only when the row's noi value
     * is not empty.
     */
    private void storeOrderIds(String orderids) {
        SharedPreferences ui = getSharedPreferences(CODZ, MODE_PRIVATE);
        SharedPreferences.Editor editor = ui.edit();
        editor.putString("orderids", orderids);
        editor.commit();
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (mAdapterbnr != null) {
            mAdapterbnr.startListening();
        }
        if (mAdapterAd != null) {
            mAdapterAd.startListening();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mAdapterbnr != null) {
            mAdapterbnr.stopListening();
        }
        if (mAdapterAd != null) {
            mAdapterAd.stopListening();
        }
    }
}
