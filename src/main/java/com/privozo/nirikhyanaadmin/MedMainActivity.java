/*
 * Builds a medicine storefront screen with a toolbar cart badge, a navigation header, two
 * Firestore-driven strips (banners and ads) and two Volley-loaded grids (products and categories).
 * onCreate wires every list to its adapter first, then starts two POST requests. Their callbacks
 * fill the shared item lists and call notifyDataSetChanged. Several shared-preference files carry
 * state between screens: location, email, name, picture URL, cart count and order ids. Each
 * request constructor reads that state at the moment the request is built. onStart and onStop
 * start and stop the Firestore listeners, and onResume redraws the cart badge from the stored
 * count. The search action opens a full-screen dialog that sends one request per keystroke on a
 * lazily created queue.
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
import android.view.MenuInflater;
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
 * Registers as the selection listener for both Firestore adapters; both callbacks at the end of
 * the class are empty, so taps on banners or ads trigger nothing from here.
 */
public class MedMainActivity extends AppCompatActivity  implements BannerRecyclerViewAdapterfd.OnBnrSelectedListener, AdRecyclerViewAdapterfd.OnAdSelectedListener {
    /**
     * Cart item count as the stored string; toolBarData and onResume read it and show or hide the
     * badge from it.
     */
    private String nofitems;
    /**
     * Stored location, read in onCreate and used as the "loc" filter of both Firestore queries.
     */
    private  String locNam;
    /**
     * noOfItems is overwritten by every parsed product row, so after the loop it holds the value
     * from the last row that reached that line.
     */
    private String url, noOfItems ;
    /**
     * Overwritten per product row like noOfItems, and persisted through storeOrderIds whenever the
     * row's count is non-empty.
     */
    private String orderIds;
    private Boolean isFabOpen = false;
    /**
     * Initialised from isFabOpen at construction, so both flags start false.
     */
    private Boolean isMenuOpen = isFabOpen;
    /**
     * onCreate loads fab_open, fab_close, rotate_forward and rotate_backward from anim resources
     * through the application context.
     */
    private Animation rotate_forward, rotate_backward, fab_open, fab_close, menu_open, menu_close;
    private ProgressDialog progressDialog;
    /**
     * onCreate sets offset to 0 and limit to 10 just before the product request is built.
     */
    private int offset;
    private int limit;
    /**
     * Backs recyclerView and holds listGitItems itself, so rows appended by the product callback
     * appear after notifyDataSetChanged.
     */
    private SubItemsListAdapter adapter;
    /**
     * Four lists: a horizontal ad strip, a two-column banner grid, a two-column product grid and a
     * three-column category grid.
     */
    private RecyclerView recyclerView, recyclerView2, recyclerViewAd, recyclerViewbnr;
    /**
     * listGitItems is filled by the product response and listGitItems2 by the category response;
     * the ad and banner lists are created empty, because the Firestore adapters take queries
     * instead of lists.
     */
    private List<GIT> listGitItems, listGitItems2, listGitItemsAd, listGitItemsbnr;
    /**
     * Filled from AppController on first use in onCreate and used for the header's profile
     * picture.
     */
    private ImageLoader imageLoader;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Category grid adapter over listGitItems2; the category callback calls notifyDataSetChanged
     * on it.
     */
    private RecyclerView.Adapter adapter2;
    private BannerRecyclerViewAdapterfd mAdapterbnr;
    private AdRecyclerViewAdapterfd mAdapterAd;
    /**
     * Banner query, filtered on location and on the "Medicine" category.
     */
    private Query querbnr;
    /**
     * Ad query, filtered on location only.
     */
    private Query queryad;
    private RelativeLayout grocery, nonveg, veg, food;
    /**
     * Both maps are created empty in onCreate.
     */
    HashMap<String, String> url_maps;
    HashMap<String, String> file_maps;
    Toolbar toolbar;
    /**
     * Found in toolBarData, so toolBarData must run before onResume or the product callback touch
     * them, or those calls would hit null.
     */
    private RelativeLayout cartContainer;
    private TextView cartCountText;
    /**
     * Text of the latest non-empty keystroke; CustomJsonSearchRequest copies it when constructed,
     * so it must be assigned before each search request is built.
     */
    private String searchText;
    /**
     * Created on the first non-empty keystroke and reused for every later search; onDestroy stops
     * it.
     */
    private RequestQueue searchQueue;
private ArrayList<String> mCountries;
    private FirebaseFirestore mDatabase;
    /**
     * Cleared by mRunnable when that runnable runs.
     */
    private boolean doubleBackToExitPressedOnce;
    private int mFlipping = 0;
    /**
     * With pixelsToMove 200 and duration 20 ms, SCROLLING_RUNNABLE asks for 200 px every 20 ms,
     * about 10 px per millisecond.
     */
    final int duration = 20;
    final int pixelsToMove = 200;
    /**
     * Bound to the main looper, so the scroll runnable runs on the UI thread, where RecyclerView
     * may be touched.
     */
    private final Handler mHandlr = new Handler(Looper.getMainLooper());
    // Keeps scrolling the ad strip sideways
    private final Runnable SCROLLING_RUNNABLE = new Runnable() {
        @Override
        public void run() {
            // Horizontal only; the 0 leaves the vertical position unchanged.
            recyclerViewAd.smoothScrollBy(pixelsToMove, 0);
            // Reposts itself, so once posted it repeats every duration ms until removeCallbacks is
            // called on mHandlr with this runnable.
            mHandlr.postDelayed(this, duration);
        }
    };

    /**
     * Keys used with the "NmDetails", "DpDetails", "EmDetails" and "UserDetails" files below; the
     * code reading those files uses the same strings as literals.
     */
    public static final String NMS = "Naam";
    public static final String DP_ID = "dPId";
    /**
     * Serves as both the preference file name and the key inside it; the literal "lOcNam" used
     * elsewhere is the same string, so both spellings read the same entry.
     */
    public static final String LOC_NAM = "lOcNam";
    public static final String EMAIL_ID = "eMailId";
    public static final String REG_ID = "regId";
    /**
     * Like LOC_NAM, both file name and key for the stored cart count.
     */
    public static final String NOFITEM = "nofitem";
    /**
     * Both file name and key for the order ids saved by storeOrderIds.
     */
    public static final String CODZ = "orderids";
    private DrawerLayout mDrawer;
    private String[] valuesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before toolBarData, because that method looks up the toolbar
        // and cart views in the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gmain);
        toolBarData();
        // Store Firebase instance
        mDatabase = FirebaseFirestore.getInstance();
        SharedPreferences pref = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE); // 0 - for private mode
        String casdt = pref.getString("lOcNam", "");

        // The four animations loaded here are kept in fields for later use.
        fab_open = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.rotate_backward);
        mDrawer = findViewById(R.id.drawer_layout);
        NavigationView nvk = (NavigationView) findViewById(R.id.nav_view);
        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // Turning the collapsing layout's own title off leaves the toolbar title set in
        // toolBarData as the only title shown.
        collapsingToolbar.setTitleEnabled(false);

        recyclerViewAd = (RecyclerView) findViewById(R.id.recyclerViewad);
        recyclerViewAd.setHasFixedSize(true);
        // Nested scrolling is turned off on each of the four lists, so none of them passes nested
        // scroll events to its parent.
        recyclerViewAd.setNestedScrollingEnabled(false);
        //set the horizontal scrolling recyclerview
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewAd.setLayoutManager(llm);
        listGitItemsAd = new ArrayList<>();


        recyclerViewbnr = (RecyclerView) findViewById(R.id.recyclerViewbnr);
        recyclerViewbnr.setHasFixedSize(true);
        recyclerViewbnr.setNestedScrollingEnabled(false);
        // Two vertical columns for the banner grid; llm2 is the manager actually attached.
        StaggeredGridLayoutManager llm2 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        LinearLayoutManager llm22 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewbnr.setLayoutManager(llm2);
        listGitItemsbnr = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Kept in a field; the product grid shows two staggered columns.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        LinearLayoutManager llm23 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        listGitItems = new ArrayList<>();

        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
        recyclerView2.setHasFixedSize(true);
        recyclerView2.setNestedScrollingEnabled(false);
        // The category grid shows three columns.
        StaggeredGridLayoutManager layoutManagerC = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView2.setLayoutManager(layoutManagerC);
        listGitItems2 = new ArrayList<>();

        SharedPreferences preference = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        // An empty email means no user is signed in; in that case the logout item is retitled
        // "Login".
        String email = preference.getString("eMailId", "");
        Menu menu = nvk.getMenu();
        MenuItem menuItem = menu.findItem(R.id.logout);
        if (TextUtils.isEmpty(email)) {
            menuItem.setTitle("Login");
        }
        SharedPreferences pref5 = getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
        // Name and email fill the drawer header; each becomes an empty string when nothing is
        // stored.
        String nms = pref5.getString("Naam", "");
        preference = getSharedPreferences("DpDetails", Context.MODE_PRIVATE);
        String surl = preference.getString("dPId", "");
        View headerView = nvk.getHeaderView(0);
        TextView use = (TextView) headerView.findViewById(R.id.eml);
        use.setText(email);
        TextView use2 = (TextView) headerView.findViewById(R.id.user);
        use2.setText(nms);
        // The field is null on a fresh instance, so the loader comes from AppController here.
        if (imageLoader == null) {
            imageLoader = AppController.getInstance().getImageLoader();
        }
        NetworkImageView profilePic = (NetworkImageView) headerView.findViewById(R.id.imageView);

        // Loads the stored profile picture URL through the shared loader; an empty string is
        // passed when no URL is stored.
        profilePic.setImageUrl(surl, imageLoader);
        // The Context argument is not stored by SubItemsListAdapter; only the list reference is
        // kept.
        adapter = new SubItemsListAdapter(this, listGitItems);
        adapter2 = new CardAdapter2t(listGitItems2,this,"Medicine");
        // Adding adapter to recyclerview
        recyclerView.setAdapter(adapter);
        recyclerView2.setAdapter(adapter2);
        // The progress bar stays visible until the first of the two requests answers or fails,
        // since all four callbacks hide it.
        final ProgressBar progressBar = findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        setProgressBarIndeterminateVisibility(true);
        url_maps = new HashMap<String, String>();
        file_maps = new HashMap<String, String>();

        SharedPreferences pref2 = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
        // Read again into the field, because the anonymous Firestore adapters and queries below
        // need it.
        locNam = pref2.getString("lOcNam", "");

        // Banner query: documents whose "loc" equals the stored location and whose "cati" is
        // "Medicine".
        querbnr = mDatabase.collection("Bannergr").whereEqualTo("loc", locNam).whereEqualTo("cati", "Medicine");
        // Anonymous subclass so the empty-state and error handling can reach this activity's
        // views.
        mAdapterbnr = new BannerRecyclerViewAdapterfd(querbnr, this, this) {
            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    // Hiding the strip when the query returns no documents keeps it from taking up
                    // blank space.
                    recyclerViewbnr.setVisibility(View.GONE);

                } else {
                    recyclerViewbnr.setVisibility(View.VISIBLE);
                }
            }
            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Show a snackbar on errors
                Snackbar.make(findViewById(android.R.id.content),
                        "Sorry!!! Some error occurred", Snackbar.LENGTH_LONG).show();
            }
        };
        recyclerViewbnr.setAdapter(mAdapterbnr);
        // Unlike the banner query, ads are filtered on location only, with no category.
        queryad = mDatabase.collection("adban").whereEqualTo("loc", locNam);
        mAdapterAd = new AdRecyclerViewAdapterfd(queryad, this, this) {

            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    recyclerViewAd.setVisibility(View.GONE);
                } else {
                    LinearLayoutManager llm = new LinearLayoutManager(MedMainActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    // A non-empty result makes the ad strip visible again after an earlier empty
                    // result hid it.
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

        offset = 0;
        limit = 10;

        // Endpoint is the base URL from the string resource plus a fixed path; the category
        // endpoint below is built the same way.
        url = getResources().getString(R.string.url) + "android/home_paget.php";
        // A separate queue is created for each of the two start-up requests.
        RequestQueue requestQueue = Volley.newRequestQueue(MedMainActivity.this);
        // The null params argument is ignored; CustomJsonRequest's constructor builds typ, csdt
        // and ui from preferences itself.
        CustomJsonRequest cjr = new CustomJsonRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Parsing json
                        progressBar.setVisibility(View.GONE);
                        // An empty array shows a toast and leaves the list empty;
                        // notifyDataSetChanged below still runs.
                        if (response.length() == 0) {
                            Toast.makeText(MedMainActivity.this, "Oops!!! No Products Found", Toast.LENGTH_SHORT).show();
                        } else {
                            // Each array element becomes one GIT row; the item is created before
                            // the try, so a missing key keeps the fields set so far and the
                            // partial row is still appended.
                            for (int i = 0; i < response.length(); i++) {
                                GIT gitItem = new GIT();
                                try {
                                    JSONObject obj = response.getJSONObject(i);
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
                                    // setSubty and setTyp both take the same "type" field.
                                    gitItem.setSubty(obj.getString("type"));
                                    gitItem.setBran(obj.getString("bran"));
                                    gitItem.setTyp(obj.getString("type"));
                                    gitItem.setOp(obj.getString("opo"));
                                    gitItem.setSp(obj.getString("sp"));
                                    gitItem.setSuty(obj.getString("opomrp"));
                                    // The cart count and order ids come with every product row, so
                                    // the badge is redrawn once per row and the last row's values
                                    // are what stay stored.
                                    noOfItems = obj.getString("noi");
                                    orderIds = obj.getString("cudz");
                                    // An empty count hides the badge. Otherwise ids and count are
                                    // persisted and the badge is shown; for example "3" becomes "3
                                    // items in your cart".
                                    if (TextUtils.isEmpty(noOfItems)) {
                                        cartContainer.setVisibility(View.GONE);
                                    } else {
                                        storeOrderIds(orderIds);
                                        storenofiteminSharedPref(noOfItems);
                                        // Invalidating the options menu makes the framework call
                                        // onCreateOptionsMenu again.
                                        MedMainActivity.this.supportInvalidateOptionsMenu();
                                        cartCountText.setText(noOfItems + " items in your cart");
                                        cartContainer.setVisibility(View.VISIBLE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Appended outside the try, so rows that failed to parse still
                                // enter the grid.
                                listGitItems.add(gitItem);

                            }
                        }
                        // One notification after the whole loop rather than one per row.
                        adapter.notifyDataSetChanged();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the progress bar is hidden; the grid stays empty and no toast is
                // shown.
                VolleyLog.d("Error: " + error.getMessage());
                progressBar.setVisibility(View.GONE);
            }
        }) {
            // The server answers with a JSON array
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
        // add our request object to queue
        requestQueue.add(cjr);

        // Category request; CustomJsonCRequest sends only typ and csdt, with no user id.
        String url2 = getResources().getString(R.string.url) + "android/categories2t.php";
        RequestQueue requestQueue2 = Volley.newRequestQueue(this);
        CustomJsonCRequest cjr2 = new CustomJsonCRequest(Request.Method.POST, url2, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response2) {
                        // Parsing json
                        progressBar.setVisibility(View.GONE);
                        if (response2.length() == 0) {
                            Toast.makeText(MedMainActivity.this, "Oops!!! No Products Found", Toast.LENGTH_SHORT).show();
                        } else {
                            // Only each element's "pcat" is read, stored as the item's name for
                            // the three-column grid.
                            for (int i = 0; i < response2.length(); i++) {
                                GIT gitItem2 = new GIT();
                                try {
                                    JSONObject obj2 = response2.getJSONObject(i);
                                    gitItem2.setNms(obj2.getString("pcat"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                listGitItems2.add(gitItem2);
                            }
                        }
                        adapter2.notifyDataSetChanged();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same handling as the product request: log the error and hide the progress bar.
                VolleyLog.d("Error: " + error.getMessage());
                progressBar.setVisibility(View.GONE);

            }
        }) {
            // The server answers with a JSON array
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
        // add our request object to queue
        requestQueue2.add(cjr2);
    }
    // Menu icons are inflated just as they were with actionbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Returning true makes the inflated menu_search items show in the toolbar.
        inflater.inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed and so leaves for MainActivity; the search item opens
        // the search dialog. The result of super is returned in every case.
        int id = item.getItemId();

        //respond to menu item selection
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_search) {

            loadToolBarSearch();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the toolbar as the action bar with a back indicator and wires the cart badge to open
     * Cart, showing it only when a count is stored.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.wh));
        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null here because setSupportActionBar has just been called
        // with the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_navigate_before_black_24dp));
        cartCountText = findViewById(R.id.actionbar_notifcation_textview);
        cartContainer = (RelativeLayout) findViewById(R.id.cartcon);
        cartContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(MedMainActivity.this, Cart.class);

                startActivity(i);
            }
        });
        // Example: a stored "5" shows "5 items in your cart"; no stored value gives an empty
        // string and hides the badge.
        SharedPreferences sharedpreferences = getSharedPreferences(NOFITEM, Context.MODE_PRIVATE);
        nofitems = sharedpreferences.getString(NOFITEM, "");
        if (TextUtils.isEmpty(nofitems)) {
            cartContainer.setVisibility(View.GONE);
        } else {
            cartCountText.setText(nofitems + " items in your cart");
            cartContainer.setVisibility(View.VISIBLE);
        }
    }

    //Loading Toolbar search view
    public void loadToolBarSearch() {

        // Saved suggestions from the app's own SharedPreference helper; null and empty results
        // both fall back to an empty list below.
        final ArrayList<String> countries = SharedPreference.loadList(this,"TAKEOFFANDROID","Countries");
        View inflatedView = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
        final LinearLayout lnrRoot = inflatedView.findViewById(R.id.parent_toolbar_search);
        final ImageView imgBack = (ImageView) inflatedView.findViewById(R.id.img_tool_back);
        final EditText edtTool = (EditText) inflatedView.findViewById(R.id.edt_tool_search);
        ImageView imgBackLink = (ImageView) inflatedView.findViewById(R.id.img_tool_mic);
        final ListView listView = (ListView) inflatedView.findViewById(R.id.list_search);
        final TextView txtEmpty = (TextView) inflatedView.findViewById(R.id.txt_empty);

        Utils.setListViewHeightBasedOnChildren(listView);

        edtTool.setHint("Search for Brand,Name etc.");

        final Dialog dialog = new Dialog(this, R.style.MaterialSearch);
        dialog.setContentView(inflatedView);
        // Not cancelable, so the back key and outside taps do not close it; imgBack is the way
        // out.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        // Set after show so the keyboard opens with the dialog, focused on the search field.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final ArrayList<String> searchList;
        if(countries == null || countries.size() <= 0){
            searchList = new ArrayList<>();
        }else{
            searchList = countries;
        }
        final SearchAdapter searchAdapter = new SearchAdapter(this,searchList,false);

            // The list is made visible and given its adapter before any typing, so saved
            // suggestions show at once.
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(searchAdapter);


        //Item click of listview
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // setText fires this field's TextWatcher, so choosing an entry also sends one more
                // search request for that text before SearchResults opens.
                String str = String.valueOf(adapterView.getItemAtPosition(i));

                edtTool.setText(str);
                Intent intent = new Intent(MedMainActivity.this, SearchResults.class);
                intent.putExtra("srch", str);
                startActivity(intent);
                listView.setVisibility(View.GONE);
            }
        });


        //Search listener
        edtTool.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // A new list for each keystroke, captured by that keystroke's response listener,
                // so responses never share or mix lists.
                final ArrayList<String> filterList = new ArrayList<>();
                // Every non-empty change sends its own request on the shared search queue. Clearing the text
                // only hides the list and the empty view.
                if (s.length() > 0) {
                    // Must be set before the request is constructed, because
                    // CustomJsonSearchRequest copies searchText in its constructor.
                    searchText = String.valueOf(s);
                    String url2 = getResources().getString(R.string.url) + "android/search_rest.php";
                    if (searchQueue == null) {
                        searchQueue = Volley.newRequestQueue(MedMainActivity.this);
                    }
                    CustomJsonSearchRequest cjr22 = new CustomJsonSearchRequest(Request.Method.POST, url2, null,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {
                                    // Collects each element's "taip" value, keeping server order.
                                    for (int i = 0; i < response.length(); i++) {
                                        try {
                                            JSONObject obj = response.getJSONObject(i);
                                            filterList.add(i, obj.getString("taip"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // If any entry starts with the trimmed, lower-cased typed
                                    // text, the whole response list is shown, non-matching entries
                                    // included, and updateList runs once per matching entry.
                                    // Example: typing " Par" matches "Paracetamol". With no match
                                    // the list keeps what it showed before.
                                    for (int i = 0; i<filterList.size();i++) {
                                        if (filterList.get(i).toLowerCase().startsWith(s.toString().trim().toLowerCase())) {
                                            listView.setVisibility(View.VISIBLE);
                                            searchAdapter.updateList(filterList, true);
                                        }
                                    }
                                }

                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error: " + error.getMessage());
                        }
                    }) {
                        // The server answers with a JSON array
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
                    // add our request object to queue
                    searchQueue.add(cjr22);
                } else {
                    // Clearing the field sends nothing and hides both the list and the empty-text
                    // view.
                    listView.setVisibility(View.GONE);
                   txtEmpty.setVisibility(View.GONE);
                }

            }

            // Required by TextWatcher; all the work is done in onTextChanged.
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {
            }

        });

        //Close the search layout and perform back key functional
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Clear the search text
        imgBackLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged with length 0, which hides the list.
                edtTool.setText("");
            }
        });

    }

    /**
     * Raw Volley Request for the category list. It ignores the params argument and posts typ
     * "Medicine" with the stored location. As an inner class it reads preferences through the
     * activity.
     */
    public class CustomJsonCRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonCRequest(int method, String url, Map<String, String> params,
                                  Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            // The location is read when the request is built, so a location stored later does not
            // reach an already constructed request.
            SharedPreferences pref = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE); // 0 - for private mode
            String casdt = pref.getString("lOcNam", "");
            Map<String,String> params2=new HashMap();

            String tym = "Medicine";
            params2.put("typ",tym);
            params2.put("csdt",casdt);


            this.params=params2;

            this.listener = reponseListener;

        }

        /**
         * Volley calls this with the parsed result; with raw types the listener receives it
         * unchecked, so its type must match what parseNetworkResponse returns.
         */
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
     * Raw Request for search suggestions; it posts sdt, csdt and sfo and ignores the params
     * argument.
     */
    public class CustomJsonSearchRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonSearchRequest(int method, String url, Map<String, String> params,
                                       Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);


            Map<String,String> params2=new HashMap();
            SharedPreferences sharedpreferences = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
            // LOC_NAM equals "lOcNam", so this reads the same stored location as the other
            // requests.
            String location = sharedpreferences.getString(LOC_NAM, "");

            // A fixed value sent as "sdt" with every search.
            String oob = "Odisha";

                params2.put("sdt", oob);
                params2.put("csdt",location);
                // Copies the current searchText, so each request carries the text of the keystroke
                // that built it, even if typing continues before it is sent.
                params2.put("sfo",searchText);


            this.params=params2;

            this.listener = reponseListener;

        }

        /**
         * Hands the parsed result to the listener given to the constructor.
         */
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

    ///Custom Json Request
    public class CustomJsonRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequest(int method, String url, Map<String, String> params,
                                 Response.Listener reponseListener, Response.ErrorListener errorListener) {

            super(method, url, errorListener);

            SharedPreferences sharedpreferences = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
            // EMAIL_ID is "eMailId", the same key onCreate reads from "EmDetails".
            String email = sharedpreferences.getString(EMAIL_ID, "");
            String cmp = "sd@d.com";
            // TextUtils.isEmpty is true for both null and "", so the fixed fallback string is sent
            // exactly when no email is stored.
            String emo = (TextUtils.isEmpty(email)||email == null || email.matches("")) ?  cmp : email;
            SharedPreferences pref = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE); // 0 - for private mode
            String casdt = pref.getString("lOcNam", "");
            Map<String,String> params2=new HashMap();


            String tym = "Medicine";
            params2.put("typ",tym);
            params2.put("csdt",casdt);
            // ui carries either the stored email or the fallback, never an empty value.
            params2.put("ui", emo);


            this.params=params2;

            this.listener = reponseListener;

        }

        /**
         * Delivers the parsed result to the listener passed in.
         */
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





///Custom Json Request
    public class CustomJsonBRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonBRequest(int method, String url, Map<String, String> params,
                                  Response.Listener reponseListener, Response.ErrorListener errorListener) {

            super(method, url, errorListener);

            SharedPreferences pref = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE); // 0 - for private mode
            String casdt = pref.getString("lOcNam", "");
            Map<String, String> params2 = new HashMap();


            // The location read when the request is built is sent as "csdt".
            params2.put("csdt", casdt);


            this.params = params2;

            this.listener = reponseListener;

        }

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

    ///Custom Json Request
    public class CustomJsonLRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonLRequest(int method, String url, Map<String, String> params,
                                  Response.Listener reponseListener, Response.ErrorListener errorListener) {

            super(method, url, errorListener);

            SharedPreferences pref = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE); // 0 - for private mode
            String casdt = pref.getString("lOcNam", "");
            Map<String, String> params2 = new HashMap();


            // The location read when the request is built is sent as "csdt".
            params2.put("csdt", casdt);


            this.params = params2;

            this.listener = reponseListener;

        }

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
     * Leaves for MainActivity instead of returning to whatever screen came before. With
     * FLAG_ACTIVITY_CLEAR_TOP, any activities above an existing MainActivity in the task are
     * closed.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    // First we define the mHandler and the runnable which will reset the boolean
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doubleBackToExitPressedOnce = false;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) { mHandler.removeCallbacks(mRunnable); }
        if (searchQueue != null) { searchQueue.stop(); }
    }

    /**
     * Saves the location synchronously with commit, through the given context, under the key the
     * rest of this class reads.
     */
    private void storeinsharedpref(Context context, String geo) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("lOcNam", geo);
        editor.commit();
    }


    /**
     * Clears stored user data: picture URL, location, cart count, email and registration id. From
     * "NmDetails" it removes the key "nofitem". Each apply writes in the background.
     */
    public void RemoveF() {
        SharedPreferences.Editor editor = getSharedPreferences("DpDetails", Context.MODE_PRIVATE).edit();
        editor.remove("dPId").apply();
        SharedPreferences.Editor fss = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE).edit();
        fss.remove("lOcNam").apply();
        SharedPreferences.Editor edt = getSharedPreferences(NOFITEM, Context.MODE_PRIVATE).edit();
        edt.remove("nofitem").apply();
        SharedPreferences.Editor sdt = getSharedPreferences("EmDetails", Context.MODE_PRIVATE).edit();
        sdt.remove("eMailId").apply();

        SharedPreferences.Editor edti = getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit();
        edti.remove("regId").apply();

        SharedPreferences.Editor edtil = getSharedPreferences("NmDetails", Context.MODE_PRIVATE).edit();
        edtil.remove("nofitem").apply();
    }


    @Override
    public void onResume() {
        super.onResume();
        MedMainActivity.this.supportInvalidateOptionsMenu();
        SharedPreferences sharedpreferences = getSharedPreferences(NOFITEM, Context.MODE_PRIVATE);
       // Re-read on each resume, so a count stored while another screen was in front shows on
       // return.
       nofitems = sharedpreferences.getString(NOFITEM, "");
        if (TextUtils.isEmpty(nofitems)) {
            cartContainer.setVisibility(View.GONE);
        } else {
            cartCountText.setText(nofitems+" items in your cart");
            cartContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the cart count with commit, which writes synchronously; the product callback calls it
     * before updating the badge text.
     */
    private void storenofiteminSharedPref(String count) {
        SharedPreferences sharedpreferences = getSharedPreferences(NOFITEM, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(NOFITEM, count);
        editor.commit();
    }

    /**
     * Saves the ids under the CODZ key in the CODZ file, synchronously.
     */
    private void storeOrderIds(String regId) {
        SharedPreferences sharedpreferences = getSharedPreferences(CODZ, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(CODZ, regId);
        editor.commit();
    }

    @Override
    protected void onStart() {
        // Firestore listening is paired with onStop, so snapshot updates reach the adapters only
        // while the screen is visible.
        super.onStart();

        // Start listening for Firestore updates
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

        // Stopping both adapters here matches the start in onStart.
        if (mAdapterbnr != null) {
            mAdapterbnr.stopListening();
        }
        if (mAdapterAd != null) {
            mAdapterAd.stopListening();
        }
    }

    /**
     * Banner selection is accepted and ignored.
     */
    @Override
    public void onBnrSelected(DocumentSnapshot snapshot) {
    }

    /**
     * Ad selection is accepted and ignored.
     */
    @Override
    public void OnAdSelected(DocumentSnapshot snapshot) {
    }

    /**
     * Product grid adapter: each row shows brand, name, image, struck-through MRP and selling
     * price, and opens SingleItemView when the image is tapped.
     */
    public static class SubItemsListAdapter extends RecyclerView.Adapter<SubItemsListAdapter.ViewHolder> {
        public static final String NMS = "Naam";
        public static final String MNTA = "mnth";
    public static final String GNDA = "Gndr";
    public static final String DTA = "dts";
    public static final String PHN = "Phun";
    public static final String CTT = "ctt";
    public static final String STT = "stt";
    public static final String EMAIL_ID = "eMailId";
    public static final String REG_ID = "regId";

        ArrayList<HashMap<String, String>> arraylist;
        Context context;
        JSONArray jsonarray;
        JSONObject jsonobject;
        public ListView listview;
        ProgressDialog mProgressDialog;
        private ProgressDialog pDialog;
        int cvf;
        int cv;
        View loadMoreView;
        public GIT gitItem;
    private String mhd;
    private String url;
        private String vse;
        int current_page = 0;
        private List<GIT> inspoList = new ArrayList<>();
        private int currentPage = 0;
        private boolean loading = true;
        private int previousTotal = 0;
        private int visibleThreshold = 0;
private List<GIT> gitItems;
    private int mBackground;

    private final TypedValue mTypedValue = new TypedValue();
        /**
         * Stores only the list reference; items the caller adds later appear after it calls
         * notifyDataSetChanged.
         */
        public SubItemsListAdapter(Context context,List<GIT> gitItems){
            this.gitItems = gitItems;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated from fragment_fivee into the parent without attaching, as
            // RecyclerView requires.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_fivee, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
                // Binding reads only from the item at this position, so a recycled holder is fully
                // redrawn.
                final GIT gitItem = gitItems.get(position);
                holder.brandText.setText(gitItem.getBran());
                holder.nameText.setText(gitItem.getNms());
            // The thumbnail is a path appended to the base URL string resource held in the holder.
            String datumUrlp = holder.urli+gitItem.getThumbnailUrl();

            holder.mImageView.setImageUrl(datumUrlp, holder.imageLoader);
                // Example: an MRP of "120" shows "Rs.120/-" with a strike-through, next to the
                // selling price in the same format.
                holder.textViewMrp.setText("Rs." + gitItem.getMrpcu() + "/-");
                // OR keeps the existing paint flags and adds strike-through; every bind sets it,
                // so recycled views stay consistent.
                holder.textViewMrp.setPaintFlags(holder.textViewMrp.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
                holder.textViewSp.setText("Rs." + gitItem.getPrcu() + "/-");
                holder.mImageView.setVisibility(View.VISIBLE);
                // A new listener per bind captures this row's item, so a recycled holder opens the
                // item it currently shows.
                holder.mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Context context = v.getContext();
                        // Passes the item's code, tut, seller id, image and category to the detail
                        // screen as extras.
                        final Intent i = new Intent(context, SingleItemView.class);
                        i.putExtra("codu",gitItem.getCuds());
                        i.putExtra("tut",gitItem.getImonf());
                        i.putExtra("slrd",gitItem.getSlrid());
                        i.putExtra("imo",gitItem.getThumbnailUrl());
                        i.putExtra("cati",gitItem.getCati());

                        context.startActivity(i);
                    }
                });

        }

    @Override
    public int getItemCount() {
            // Size of the shared list, so rows appended by the product callback count once the
            // adapter is notified.
            return gitItems.size();
    }

    /**
     * Looks up the row views once per holder; onBindViewHolder only fills them.
     */
    public  static  class ViewHolder extends RecyclerView.ViewHolder {
        public final NetworkImageView mImageView;
        public final View mView;
        TextView nameText;
        TextView brandText;
        TextView textViewMrp;
        TextView textViewSp;
        ProgressBar progressBar;
        ImageLoader imageLoader;
        Context context;
        private String urli;
    private String qny;
    private String pot;
    private String pas;
public String mBoundString;
        public List<String> separated_q;
        public List<String> separated_n;
        public List<String> separated_p;
        ArrayAdapter spinnerAdapter;
        MedMainActivity activity;
        Button addButton;
        int selectedPos;
        private String item;
        private String itemSelected;

        public ViewHolder(View view) {
            super(view);
            // The second null check fetches the loader again if the first call returned null.
            imageLoader = AppController.getInstance().getImageLoader();
            mView = view;
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();
            mImageView = (NetworkImageView) view.findViewById(R.id.rankim);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
            context = view.getContext();
            // The cast requires the list to be inflated with this activity as its context; any
            // other context would throw ClassCastException.
            activity = (MedMainActivity) view.getContext();
            // Base URL that onBindViewHolder prefixes to each thumbnail path.
            urli = context.getResources().getString(R.string.url);
            brandText = (TextView) view.findViewById(R.id.bran);
            nameText = (TextView) view.findViewById(R.id.nmzs);
            textViewMrp = view.findViewById(R.id.mrp);
            textViewSp = view.findViewById(R.id.sp);
        }

        @Override
        public String toString() {
            // Adds a trailing " '" to the default holder description.
            return super.toString() + " '";
        }
        }


}

}
