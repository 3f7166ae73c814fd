/*
 * Shows a celebrations screen: a Firestore banner grid and ad strip filtered by the stored
 * location, a product grid and a category grid filled by two POST requests, and a full-screen
 * search dialog that posts on each keystroke. Shared preferences carry state between screens. The
 * stored location name feeds the Firestore filters and every request body. The home response
 * writes the cart count and order id, which toolBarData and onResume read back to show or hide the
 * cart bar. onCreate must call toolBarData before sending requests so the cart views exist, and
 * the Firestore adapters start and stop listening in onStart and onStop.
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
 * Implements the banner and ad selection callbacks so it can pass itself to both Firestore
 * adapters; the two callbacks at the end of the class have empty bodies, so a selection there
 * changes nothing.
 */
public class CelebMainActivity extends AppCompatActivity
        implements BannerRecyclerViewAdapterfd.OnBnrSelectedListener, AdRecyclerViewAdapterfd.OnAdSelectedListener  {
    Toolbar toolbar;
    private ProgressDialog progressDialog;
    /**
     * url holds the home endpoint built in onCreate. searchText holds the latest non-empty search
     * text and is read by CustomJsonSearchRequest's constructor. noOfItemsString and orderId hold
     * the last values parsed from the home response, and nofitems holds the cart count read back
     * from preferences.
     */
    private String url,searchText,noOfItemsString,orderId,nofitems;
    private int limit, offset;
    private RecyclerView recyclerViewAd, recyclerViewbnr, recyclerView,recyclerView2;
    private BannerRecyclerViewAdapterfd mAdapterbnr;
    private RecyclerView.Adapter adapter2;
    private AdRecyclerViewAdapterfd mAdapterAd;
    private StaggeredGridLayoutManager layoutManager;
    private Query querbnr;
    private Query queryad;
    /**
     * listGitItems backs recyclerView through SubItemsListAdapter and listGitItems2 backs
     * recyclerView2 through CardAdapter2t. The response handlers append to these same list
     * objects, so they must not be replaced after the adapters are built.
     */
    private List<GIT> listGitItems,listGitItems2,listGitItemsbnr,listGitItemsAd;
    private SubItemsListAdapter adapter;
    private RelativeLayout food,grocery,nonveg,cartView,veg;
    private FirebaseFirestore mDatabase;
    private ArrayList<String> mCountries;
    /**
     * isMenuOpen is initialised from isFabOpen, so both start as false.
     */
    private Boolean isFabOpen = false,isMenuOpen=isFabOpen;
    private Animation fab_open, fab_close, rotate_forward, rotate_backward, menu_open, menu_close;
    private TextView cartTextView;
    private String locNam;
    /**
     * Cleared by mRunnable when that runnable runs on mHandler.
     */
    private boolean doubleBackToExitPressedOnce;
    private String[] valuesc;
    private DrawerLayout mDrawer;
    private ImageLoader imageLoader;

    /**
     * duration and pixelsToMove drive SCROLLING_RUNNABLE: one 200 px step every 20 ms, which is at
     * most about 10,000 px per second if each smooth scroll finishes in time.
     */
    private int mFlipping = 0;
    final int duration = 20;
    final int pixelsToMove = 200;

    /**
     * Bound to the main looper, so SCROLLING_RUNNABLE runs on the UI thread and may touch
     * recyclerViewAd directly.
     */
    private final Handler mHandlr = new Handler(Looper.getMainLooper());
    /**
     * Scrolls the ad strip sideways, then posts itself again after duration ms. It keeps repeating
     * until its callbacks are removed from mHandlr.
     */
    private final Runnable SCROLLING_RUNNABLE = new Runnable() {
        @Override
        public void run() {
            recyclerViewAd.smoothScrollBy(pixelsToMove, 0);
            mHandlr.postDelayed(this, duration);
        }
    };
    /**
     * Created on the constructing thread's looper; onDestroy removes mRunnable from it.
     */
    private Handler mHandler = new Handler();
    /**
     * Created lazily on the first non-empty search text and stopped in onDestroy, so one queue
     * serves every search request from this activity.
     */
    private RequestQueue mSearchQueue;
    HashMap<String, String> url_maps, file_maps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before toolBarData, because toolBarData looks up the toolbar and
        // cart views with findViewById.
        setContentView(R.layout.activity_gmain);
        // Besides the toolbar, this binds cartView and cartTextView. The home response handler
        // writes to both, so this call has to come before the requests are sent.
        toolBarData();
        mDatabase = FirebaseFirestore.getInstance();

        getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE).getString(LOC_NAM, "");
        fab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)findViewById( R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);
        recyclerViewAd = (RecyclerView) findViewById(R.id.recyclerViewad);
        // Fixed size lets the RecyclerView skip relayout of itself when only its items change.
        // Turning off nested scrolling makes an enclosing scrolling parent move the whole page
        // instead of each list scrolling separately.
        recyclerViewAd.setHasFixedSize(true);
        recyclerViewAd.setNestedScrollingEnabled(false);
        // Horizontal single-row strip for ads.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewAd.setLayoutManager(mLayoutManager);
        listGitItemsAd = new ArrayList<>();


        recyclerViewbnr = (RecyclerView) findViewById(R.id.recyclerViewbnr);
        recyclerViewbnr.setHasFixedSize(true);
        recyclerViewbnr.setNestedScrollingEnabled(false);
        // The banners use a two-column vertical staggered grid; mLayoutbnr2 is built alongside it
        // but only mLayoutbnr is attached.
        RecyclerView.LayoutManager mLayoutbnr = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        RecyclerView.LayoutManager mLayoutbnr2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewbnr.setLayoutManager(mLayoutbnr);
        listGitItemsbnr = new ArrayList<>();


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The product list uses a two-column staggered grid that is kept in the layoutManager
        // field.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        RecyclerView.LayoutManager mLayoutbnr4= new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        listGitItems = new ArrayList<>();


        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
        recyclerView2.setHasFixedSize(true);
        recyclerView2.setNestedScrollingEnabled(false);
        // The category list uses a three-column staggered grid.
        RecyclerView.LayoutManager mLayoutManager3 = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView2.setLayoutManager(mLayoutManager3);
        listGitItems2 = new ArrayList<>();


////////////////////////////////Navdrawer Stuffs////////////////////////////////

        String emailId = getSharedPreferences("EmDetails", Context.MODE_PRIVATE).getString(EMAIL_ID, "");
        // The logout menu entry doubles as a login entry: it is retitled when no email is stored.
        MenuItem menu = navigationView.getMenu().findItem(R.id.logout);

        if (TextUtils.isEmpty(emailId))
        {
            menu.setTitle("Login");
        }
        String Naam = getSharedPreferences("NmDetails", Context.MODE_PRIVATE).getString(NMS, "");
        String url = getSharedPreferences("DpDetails", Context.MODE_PRIVATE).getString(DP_ID, "");
        View nav_header_view = navigationView.getHeaderView(0);
        TextView textnavEmail = (TextView) nav_header_view.findViewById(R.id.eml);
        TextView textnavNames = (TextView) nav_header_view.findViewById(R.id.user);
        textnavEmail.setText(emailId);
        textnavNames.setText(Naam);
        // The shared ImageLoader comes from the AppController singleton. The header image is
        // loaded from the URL stored under DP_ID, and an empty stored value gives no usable image
        // URL.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView mImageView = (NetworkImageView) nav_header_view.findViewById(R.id.imageView);
        mImageView.setImageUrl(url, imageLoader);
        // Both adapters are attached before any data arrives. The Volley listeners fill the lists
        // later and call notifyDataSetChanged to redraw.
        adapter = new SubItemsListAdapter(this, listGitItems);
        adapter2 = new  CardAdapter2t(listGitItems2,this,"Celebrations");
        recyclerView.setAdapter(adapter);
        recyclerView2.setAdapter(adapter2);

        // Shown until the first of the two responses or errors arrives, because every listener
        // below hides it.
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setVisibility(ProgressBar.VISIBLE);
        setProgressBarIndeterminateVisibility(true);
        url_maps = new HashMap<>();
        file_maps = new HashMap<String, String>();
        // Read once here. The Firestore queries below filter on this value, while each request
        // class re-reads the preference when it is constructed.
        locNam = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE).getString(LOC_NAM, "");


        // Banners must match both the stored location and the "Celebrations" category; both
        // filters are equality tests on document fields.
        querbnr = mDatabase.collection("Bannergr")
                .whereEqualTo("loc", locNam)
                .whereEqualTo("cati", "Celebrations");

        // The anonymous subclass supplies the adapter's hooks. A change that leaves zero items
        // hides the banner list completely instead of leaving blank space.
        mAdapterbnr = new BannerRecyclerViewAdapterfd(querbnr, this, this) {
            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    recyclerViewbnr.setVisibility(View.GONE);
                } else {
                    recyclerViewbnr.setVisibility(View.VISIBLE);
                }
            }

            // Any query error shows the same generic snackbar on the activity's content root, and
            // the adapter's data is left as it was.
            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Show a snackbar on errors
                Snackbar.make(findViewById(android.R.id.content),
                        "Sorry!!! Some error occurred", Snackbar.LENGTH_LONG).show();
            }
        };
        recyclerViewbnr.setAdapter(mAdapterbnr);


        // Ads are filtered by location only, not by category.
        queryad = mDatabase.collection("adban")
                .whereEqualTo("loc", locNam);
        // The same hide-when-empty rule as the banners, applied to the horizontal ad strip.
        mAdapterAd = new AdRecyclerViewAdapterfd(queryad, this, this) {
            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    recyclerViewAd.setVisibility(View.GONE);
                } else {

                    RecyclerView.LayoutManager mLayout= new LinearLayoutManager(CelebMainActivity.this, LinearLayoutManager.HORIZONTAL, false);

                    recyclerViewAd.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Show a snackbar on errors
                Snackbar.make(findViewById(android.R.id.content),
                        "Sorry!!! Some error occurred", Snackbar.LENGTH_LONG).show();
            }
        };
        recyclerViewAd.setAdapter(mAdapterAd);


        // Paging values start at offset 0 with a page size of 10.
        offset = 0;
        limit = 10;

        // The endpoint is the base URL from the string resource with a relative path appended, so
        // the resource must end with a slash.
        url = getResources().getString(R.string.url) + "android/home_paget.php";

        // POST with a form body from CustomJsonRequest.getParams. The anonymous override of
        // parseNetworkResponse below replaces the class's JSONObject parsing, so this listener
        // receives a JSONArray.
        Volley.newRequestQueue(this).add(new CustomJsonRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>()
                {
            @Override
            public void onResponse(JSONArray response) {
                progressBar.setVisibility(ProgressBar.GONE);

                // An empty array only shows a toast. notifyDataSetChanged still runs at the end,
                // which is harmless because the list did not change.
                if (response.length() == 0) {
                    Toast.makeText(CelebMainActivity.this, "Oops!!! No Products Found", Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < response.length(); i++) {
                        GIT gitItem = new GIT();
                        JSONObject obj = null;
                        // Each getString throws JSONException when its key is missing. The catch
                        // then skips the remaining setters and the cart update, but the partly
                        // filled item is still added below.
                        try {
                            obj = response.getJSONObject(i);
                            gitItem.setSela(obj.getString("sela"));
                            gitItem.setStc(obj.getString("stc"));
                            gitItem.setNms(obj.getString("nms"));
                            gitItem.setThumbnailUrl(obj.getString("qim"));
                            gitItem.setCuds(obj.getString("codu"));
                            gitItem.setMrpcu(obj.getString("prcu"));
                            gitItem.setPrcu(obj.getString("sprcu"));
                            gitItem.setOp(obj.getString("opo"));
                            gitItem.setSp(obj.getString("sp"));
                            gitItem.setSlrid(obj.getString("slrd"));
                            gitItem.setImonf(obj.getString("tut"));
                            gitItem.setCati(obj.getString("cati"));
                            gitItem.setSubty(obj.getString("type"));
                            gitItem.setBran(obj.getString("bran"));

                            // Every row carries the cart count and order id. Each row overwrites
                            // the stored values, so the last row decides what is kept. For rows
                            // with noi "2" and then "2", the bar reads "2 items in your cart". A
                            // later row with an empty noi hides the bar again.
                            noOfItemsString = obj.getString("noi");
                            orderId = obj.getString("cudz");
                            if (TextUtils.isEmpty(noOfItemsString))
                            {
                                cartView.setVisibility(View.GONE);
                            }
                            else
                            {
                                // The preferences are written before supportInvalidateOptionsMenu,
                                // so the menu is rebuilt after the new count is stored. Both
                                // writes use commit, which runs on the UI thread inside this
                                // listener.
                                storeOrderIds(orderId);
                                storenofiteminSharedPref(noOfItemsString);
                                supportInvalidateOptionsMenu();
                                cartTextView.setText(noOfItemsString+" items in your cart");
                                cartView.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listGitItems.add(gitItem);
                    }
                }
                // Called once after the whole array is appended, not once per row.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                progressBar.setVisibility(ProgressBar.GONE);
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
        });
        // A second, separate request queue is created here for the category list. The body comes
        // from CustomJsonCRequest: category "Celebrations" plus the location.
        String urlk = getResources().getString(R.string.url) + "android/categories2t.php";
        Volley.newRequestQueue(this).add(new CustomJsonCRequest(Request.Method.POST, urlk, null, new Response.Listener<JSONArray>()
        {
            @Override
            public void onResponse(JSONArray response) {
                progressBar.setVisibility(ProgressBar.GONE);

                if (response.length() == 0) {
                    Toast.makeText(CelebMainActivity.this, "Oops!!! No Products Found", Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < response.length(); i++) {
                        GIT gitItem = new GIT();
                        JSONObject obj = null;
                        try {
                            obj = response.getJSONObject(i);
                            // Only the category name is read, and it is stored in the item's nms
                            // field for CardAdapter2t to display.
                            gitItem.setNms(obj.getString("pcat"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listGitItems2.add(gitItem);
                    }
                }
                adapter2.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                progressBar.setVisibility(ProgressBar.GONE);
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
        });



    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_search, which supplies the action_search item handled below.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item opens the search dialog, and the toolbar's up arrow behaves like the
        // back key. In both cases the superclass still gets the item and its result is returned.
        int id = item.getItemId();
        if (id == R.id.action_search) {
            loadToolBarSearch();
        } else if (id== android.R.id.home)
        {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Sets up the toolbar with the app name, a back arrow and the cart bar. The cart bar's
     * visibility is set from the stored count before any network data arrives.
     */
    private void toolBarData()
    {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.wh));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_navigate_before_black_24dp));
        cartTextView = (TextView)findViewById(R.id.actionbar_notifcation_textview);
        cartView=(RelativeLayout) findViewById(R.id.cartcon);
        // Tapping the cart bar opens Cart and leaves this activity on the back stack.
        cartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CelebMainActivity.this,Cart.class);
                startActivity(intent);
            }
        });

        // NOFITEM serves as both the preference file name and the key. An empty or missing value
        // hides the cart bar; otherwise the value is shown as is, e.g. "5" becomes "5 items in
        // your cart".
        nofitems = getSharedPreferences(NOFITEM, Context.MODE_PRIVATE).getString(NOFITEM, "");
        if (TextUtils.isEmpty(nofitems))
        {
            cartView.setVisibility(View.GONE);
        }
        else
        {
            cartTextView.setText(nofitems+" items in your cart");
            cartView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Builds a full-screen search dialog over the activity. Recent entries come from local
     * storage, and live suggestions come from the server as the user types.
     */
    public void loadToolBarSearch()
    {
        // A null or empty stored list is replaced by a new empty list below, so SearchAdapter
        // always receives a non-null list.
        ArrayList<String> mList = SharedPreference.loadList(this, "TAKEOFFANDROID", "Countries");

        final View view = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
        LinearLayout parentLayout = (LinearLayout) view.findViewById(R.id.parent_toolbar_search);
        ImageView imgBack = (ImageView) view.findViewById(R.id.img_tool_back);
        final EditText edtToolSearch = (EditText) view.findViewById(R.id.edt_tool_search);
        ImageView imgMic = (ImageView) view.findViewById(R.id.img_tool_mic);
        final ListView listSearch = (ListView) view.findViewById(R.id.list_search);
        final TextView txtEmpty = (TextView) view.findViewById(R.id.txt_empty);
        Utils.setListViewHeightBasedOnChildren(listSearch);


        edtToolSearch.setHint("Search for Brand,Name etc.");

        // The dialog is not cancelable, so the back key does not close it; only the back image's
        // listener dismisses it.
        final Dialog dialogtool = new Dialog(this, R.style.MaterialSearch);
        dialogtool.setContentView(view);
        dialogtool.setCancelable(false);
        dialogtool.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogtool.getWindow().setGravity(Gravity.BOTTOM);
        dialogtool.show();
        // The soft input mode is set after show(), so the keyboard opens as soon as the dialog is
        // on screen.
        dialogtool.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);


        if (mList == null || mList.size() <= 0)
        {
            mList = new ArrayList<String>();
        }

        final SearchAdapter searchAdapter = new SearchAdapter(this, mList, false);
        listSearch.setVisibility(View.VISIBLE);
        listSearch.setAdapter(searchAdapter);

        // Tapping a suggestion puts its text in the field, which fires onTextChanged and sends one
        // more request. It then opens SearchResults with the text under "srch" and hides the list.
        // The dialog itself stays open behind the new screen.
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String text = String.valueOf(parent.getItemAtPosition(position));
                edtToolSearch.setText(text);
                Intent in = new Intent(CelebMainActivity.this, SearchResults.class);
                in.putExtra("srch", text);
                startActivity(in);
                listSearch.setVisibility(View.GONE);
            }
        });
        edtToolSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // A new list for each edit is captured by that edit's response listener, so a late
                // response for older text fills its own list and does not mix with newer results.
                final ArrayList<String> mFilteredList = new ArrayList<>();
                if (s.length() > 0) {

                    // Must be assigned before the request below is constructed, because
                    // CustomJsonSearchRequest copies searchText into its POST parameters inside
                    // its constructor.
                    searchText = String.valueOf(s);

                    String urlst = getResources().getString(R.string.url) + "android/search_rest.php";

                    // One shared request queue is used, and a new request is created on every
                    // text change. One keystroke gives one POST.
                    if (mSearchQueue == null) {
                        mSearchQueue = Volley.newRequestQueue(CelebMainActivity.this);
                    }
                    mSearchQueue.add(new CustomJsonSearchRequest(Request.Method.POST, urlst, null, new Response.Listener<JSONArray>()
                    {
                        @Override
                        public void onResponse(JSONArray response) {
                            // Collects the "taip" field of each returned object. A row without
                            // that key is skipped after its exception is printed.
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject obj = null;
                                try {
                                    obj = response.getJSONObject(i);
                                    mFilteredList.add(obj.getString("taip"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The list is shown only if at least one entry starts with the
                            // trimmed, lower-cased input. When any entry matches, updateList gets
                            // the whole list, once per match. For input "Ca" and the entries Cake,
                            // Candles and Balloon, it is called twice with all three. With no
                            // match, the previous suggestions stay on screen.
                            for (int j=0;j<mFilteredList.size();j++)
                            {
                                if (mFilteredList.get(j).toLowerCase().startsWith(s.toString().trim().toLowerCase())) {
                                    listSearch.setVisibility(View.VISIBLE);
                                    searchAdapter.updateList(mFilteredList, true);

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
                    });

                }
                else
                {
                    // Emptying the field hides both the suggestion list and the empty-state text
                    // without sending a request.
                    listSearch.setVisibility(View.GONE);
                    txtEmpty.setVisibility(View.GONE);


                }

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogtool.dismiss();
            }
        });

        // The mic icon clears the field, which takes the empty-text branch above and hides the
        // suggestions.
        imgMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtToolSearch.setText("");
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        if (mSearchQueue != null) {
            mSearchQueue.stop();
        }
    }

    /**
     * Resets doubleBackToExitPressedOnce when it runs.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doubleBackToExitPressedOnce = false;
        }


    };
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent alarmIntent = new Intent(this, MainActivity.class);
        alarmIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(alarmIntent);
        finish();

    }


    /**
     * The stored location uses LOC_NAM as both the file name and the key. commit writes
     * synchronously and blocks the calling thread until the write is done.
     */
    private void storeinsharedpref(Context context,String name)
    {
        SharedPreferences sharedPrefs = context.getSharedPreferences(LOC_NAM, MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString(LOC_NAM, name);
        edit.commit();
    }
    /**
     * Clears the stored picture, location, cart count, email, registration id and name, each from
     * its own preferences file. apply writes asynchronously, so a read made immediately afterwards
     * can still see the old values in other processes.
     */
    public void RemoveF() {
        getSharedPreferences("DpDetails", MODE_PRIVATE).edit().remove(DP_ID).apply();
        getSharedPreferences(LOC_NAM, MODE_PRIVATE).edit().remove(LOC_NAM).apply();
        getSharedPreferences(NOFITEM, MODE_PRIVATE).edit().remove(NOFITEM).apply();
        getSharedPreferences("EmDetails", MODE_PRIVATE).edit().remove(EMAIL_ID).apply();
        getSharedPreferences("UserDetails", MODE_PRIVATE).edit().remove(REG_ID).apply();
        getSharedPreferences("NmDetails", MODE_PRIVATE).edit().remove(NMS).apply();

    }
    @Override
    public void onResume() {
        super.onResume();
        supportInvalidateOptionsMenu();
        nofitems = getSharedPreferences(NOFITEM, Context.MODE_PRIVATE).getString(NOFITEM, "");
        if (TextUtils.isEmpty(nofitems))
        {
            cartView.setVisibility(View.GONE);
        }
        else
        {
            cartTextView.setText(nofitems+" items in your cart");
            cartView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the cart count that toolBarData and onResume read back; the value is kept as the raw
     * string from the server.
     */
    private void storenofiteminSharedPref(String name) {
        SharedPreferences sharedPrefs = getSharedPreferences(
                NOFITEM, MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString(NOFITEM, name);
        edit.commit();
    }
    /**
     * Keeps only the latest order id under CODZ; each call overwrites the previous one.
     */
    private void storeOrderIds(String id) {
        SharedPreferences sharedPrefs = getSharedPreferences(
                CODZ, MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString(CODZ, id);
        edit.commit();
    }

    /**
     * Preference names. LOC_NAM, NOFITEM and CODZ serve as both the file name and the key inside
     * it, while the others are keys inside separately named files.
     */
    public static final String NMS = "Naam";
    public static final String LOC_NAM = "lOcNam";
    public static final String NOFITEM = "nofitem";
    public static final String CODZ="orderids";
    public static final String DP_ID = "dPId";
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";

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
    @Override
    public void onBnrSelected(DocumentSnapshot bannerimo) {

    }
    @Override
    public void OnAdSelected(DocumentSnapshot adImo) {

    }

    /**
     * Shows product cards from a list owned by the caller. Each card shows brand, name, image, a
     * struck-through MRP and a selling price, and tapping the image opens the item detail screen.
     */
    public static class SubItemsListAdapter extends RecyclerView.Adapter<SubItemsListAdapter.ViewHolder> {
        Context context;

        public GIT gitItem;
        private List<GIT> gitItems;
        private List<GIT> inspoList = new ArrayList<>();
        int offset, limit;
        private String url;
        ArrayList<HashMap<String, String>> arraylist;
        public ListView listview;
        JSONObject jsonobject;
        JSONArray jsonarray;
        ProgressDialog mProgressDialog;
        private ProgressDialog pDialog;
        View loadMoreView;
        private int mBackground;
        int current_page = 0;

        private String mhd, vse;
        public static final String NMS = "Naam";
        public static final String EMAIL_ID = "eMailId";
        public static final String REG_ID = "regId";
        public static final String PHN = "Phun";
        public static final String GNDA = "Gndr";
        public static final String DTA = "dts";
        public static final String MNTA = "mnth";
        public static final String STT= "stt";
        public static final String CTT= "ctt";


        private int currentPage = 0;
        private boolean loading = true;
        private int previousTotal = 0;
        private int visibleThreshold = 0;

        /**
         * Keeps the caller's list by reference, so items the activity appends show after
         * notifyDataSetChanged without a new adapter.
         */
        public SubItemsListAdapter(Context context, List<GIT> gitItems) {
            this.gitItems = gitItems;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the fragment_five layout, inflated without attaching it to the
            // parent, as RecyclerView requires.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_five, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // position indexes straight into the shared list, so the list must not shrink between
            // the change notice and this bind.
            final GIT gitItem = gitItems.get(position);
            holder.brandText.setText(gitItem.getBran());
            holder.nameText.setText(gitItem.getNms());
            // The thumbnail path from the server is appended to the base URL read into the holder,
            // so the stored value must be a relative path.
            String url = holder.urli + gitItem.getThumbnailUrl();
            holder.mImageView.setImageUrl(url, holder.imageLoader);
            holder.textViewMrp.setText("Rs." + gitItem.getMrpcu() + "/-");
            // ORing the strike-through flag keeps the view's other paint flags. Every bind sets it
            // again, so recycled rows keep the style.
            holder.textViewMrp.setPaintFlags(holder.textViewMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.textViewSp.setText("Rs." + gitItem.getPrcu() + "/-");
            holder.mImageView.setVisibility(View.VISIBLE);
            // Rebinding replaces the click listener, so a recycled row opens the item it shows
            // now. The detail screen gets the codu, tut, slrd, imo and cati values under the same
            // keys as the JSON fields.
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    Intent intent = new Intent(context, SingleItemView.class);
                    intent.putExtra("codu", gitItem.getCuds());
                    intent.putExtra("tut", gitItem.getImonf());
                    intent.putExtra("slrd", gitItem.getSlrid());
                    intent.putExtra("imo", gitItem.getThumbnailUrl());
                    intent.putExtra("cati", gitItem.getCati());
                    context.startActivity(intent);
                }
            });
        }
        @Override
        public int getItemCount() {
            return gitItems.size();
        }


        /**
         * Caches the row's views and the base URL once per inflated row. Some fields are declared
         * here without being assigned in the constructor.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public String mBoundString;
            final TextView textViewMrp;
            final TextView textViewSp;
            public final View mView;
            public final NetworkImageView mImageView;
            ProgressBar progressBar;
            Context context;
            CelebMainActivity activity;
            public List<String> separated_n;
            public List<String> separated_p;
            public List<String> separated_q;
            ArrayAdapter spinnerAdapter;
            public final TextView brandText;
            public final TextView nameText;
            Button addButton;
            private String qnyText, potText, pasText;
            private String urli;
            /**
             * Set from AppController when the holder is created; the constructor repeats the
             * lookup only if that returned null.
             */
            ImageLoader imageLoader = AppController.getInstance().getImageLoader();
            int selectedPos;
            private String item;
            private String itemSelected;



            public ViewHolder(View view) {
                super(view);
                mView = view;
                if (imageLoader == null)
                    imageLoader = AppController.getInstance().getImageLoader();
                mImageView = (NetworkImageView) view.findViewById(R.id.rankim);
                progressBar = view.findViewById(R.id.progressBar1);
                context = view.getContext();
                // The row's context is cast to this activity, so the adapter can only be used
                // inside a CelebMainActivity; any other context throws ClassCastException here.
                activity = (CelebMainActivity)view.getContext();
                // The base URL is read once per holder and later prefixed to each thumbnail path.
                urli = this.context.getResources().getString(R.string.url);
                brandText = (TextView) view.findViewById(R.id.bran);
                nameText = (TextView) view.findViewById(R.id.nmzs);
                textViewMrp = (TextView) view.findViewById(R.id.mrp);
                textViewSp = (TextView) view.findViewById(R.id.sp);

            }
            @Override
            public String toString() {
                return super.toString() + " '";
            }
        }
        private final TypedValue mTypedValue = new TypedValue();
    }

    /**
     * An inner, non-static class, so its constructor can call the activity's getSharedPreferences.
     * The params argument is not what gets sent; the body is built from stored preferences
     * instead.
     */
    public class CustomJsonRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // TextUtils.isEmpty already covers both null and an empty string. A missing email is
            // replaced with a fixed guest identifier, so the server always receives a "ui" value.
            String emailId = getSharedPreferences("EmDetails", Context.MODE_PRIVATE).getString(EMAIL_ID, "");
            if (TextUtils.isEmpty(emailId) || emailId == null || emailId.matches(""))
            {
                emailId ="guest@mail.example";
            }
            String locNam = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE).getString(LOC_NAM, "");
            Map<String, String> detailof = new HashMap<String, String>();
            // Body for the home request: the fixed category, the stored location and the user
            // identifier.
            detailof.put("typ", "Celebrations");
            detailof.put("csdt", locNam);
            detailof.put("ui", emailId);
            this.params = detailof;
            this.listener = reponseListener;

        }
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }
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
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }

    /**
     * Sends only the stored location, parsed as a JSON object unless a subclass overrides the
     * parse.
     */
    public class CustomJsonBRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonBRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            String locNam = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE).getString(LOC_NAM, "");
            Map<String, String> detailof = new HashMap<String, String>();
            detailof.put("csdt", locNam);
            this.params = detailof;
            this.listener = reponseListener;

        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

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

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }
    /**
     * Used for the category list: it sends the "Celebrations" category and the stored location,
     * and the instance in onCreate overrides the parse to return an array.
     */
    public class CustomJsonCRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonCRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            String locNam = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE).getString(LOC_NAM, "");
            Map<String, String> detailof = new HashMap<String, String>();
            detailof.put("typ", "Celebrations");
            detailof.put("csdt", locNam);
            this.params = detailof;
            this.listener = reponseListener;

        }
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }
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
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }
    /**
     * The search query is taken from the activity's searchText field at construction time, not
     * from a parameter. The body also carries a fixed region value and the stored location.
     */
    public class CustomJsonSearchRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonSearchRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String, String> detailof = new HashMap<String, String>();
            String locNam = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE).getString(LOC_NAM, "");
            detailof.put("sdt", "Odisha");
            detailof.put("csdt", locNam);
            detailof.put("sfo", searchText);
            this.params = detailof;
            this.listener = reponseListener;
        }
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }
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
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }
    /**
     * Sends only the stored location, with the same JSON object parsing and form-encoded POST body
     * as the other request classes.
     */
    public class CustomJsonLRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonLRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            String locNam = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE).getString(LOC_NAM, "");
            Map<String, String> detailof = new HashMap<String, String>();
            detailof.put("csdt", locNam);
            this.params = detailof;
            this.listener = reponseListener;
        }
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }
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
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }
}
