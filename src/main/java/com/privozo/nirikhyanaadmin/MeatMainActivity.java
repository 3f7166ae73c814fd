/*
 * Drives the meat-category home screen: it fills the navigation drawer header from stored profile
 * values, shows banner and ad strips from live Firestore queries filtered by the stored location,
 * and loads a product grid and a category grid through two POST requests on one Volley queue. Each
 * request reads the stored location, and for products the stored email, from shared preferences
 * when it is built. Its JSON-array reply is appended to a list the matching adapter already holds,
 * and then notifyDataSetChanged is called. The product reply also carries the cart count and order
 * ids, which are written to preferences and shown in a cart bar that onResume reads again. A
 * toolbar search dialog sends a suggestion request on every text change and opens a results screen
 * for a picked suggestion, while Firestore listening follows onStart and onStop.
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
 * Implements the two selection callbacks so the banner and ad adapters can report taps back to
 * this activity, which is passed to both adapters in onCreate.
 */
public class MeatMainActivity extends AppCompatActivity
        implements BannerRecyclerViewAdapterfd.OnBnrSelectedListener,
        AdRecyclerViewAdapterfd.OnAdSelectedListener {

    Toolbar toolbar;
    /**
     * Timing for SCROLLING_RUNNABLE: each run scrolls the ad strip by 200 px and reposts itself 20
     * ms later, so while it runs the strip is asked to move about 200 / 0.02 = 10,000 px per
     * second.
     */
    final int duration = 20;
    final int pixelsToMove = 200;
    /**
     * Preference keys. LOC_NAM, NOFITEM and CODZ also serve as the names of the preference files
     * that hold them, while EMAIL_ID, DP_ID, NMS and REG_ID live in the separately named files
     * EmDetails, DpDetails, NmDetails and UserDetails.
     */
    public static final String EMAIL_ID = "eMailId";
    public static final String REG_ID = "regId";
    public static final String DP_ID = "dPId";
    public static final String LOC_NAM = "lOcNam";
    public static final String NMS = "Naam";
    public static final String NOFITEM = "nofitem";
    public static final String CODZ = "orderids";
    private ArrayList<String> mCountries;
    /**
     * Bound to the main looper, so the runnable's smoothScrollBy calls run on the UI thread
     * whichever thread posts it.
     */
    private final Handler mHandlr = new Handler(Looper.getMainLooper());
    // Continuously scrolls the ad strip horizontally.
    private final Runnable SCROLLING_RUNNABLE = new Runnable() {
        @Override
        public void run() {
            recyclerViewAd.smoothScrollBy(pixelsToMove, 0);
            // Reposting this same instance makes the loop endless; only removeCallbacks on mHandlr
            // with this runnable ends it.
            mHandlr.postDelayed(this, duration);
        }
    };
    private RecyclerView recyclerViewAd;
    private List<GIT> listGitItemsAd;
    private RecyclerView recyclerView;
    /**
     * These lists are handed by reference to SubItemsListAdapter and CardAdapter2t in onCreate, so
     * rows appended by the product and category replies appear once notifyDataSetChanged is
     * called.
     */
    private List<GIT> listGitItems;
    private SubItemsListAdapter adapter;
    private RecyclerView recyclerView2;
    private List<GIT> listGitItems2;
    private RecyclerView.Adapter adapter2;
    private List<GIT> listGitItemsbnr;
    private ImageLoader imageLoader;
    /**
     * Cart bar views, assigned in toolBarData. The product reply, onResume and toolBarData itself
     * all update them, so toolBarData has to run before the others.
     */
    private TextView cartCountText;
    private RelativeLayout cartLayout;
    private String nofitems;
    private RelativeLayout nonveg, veg, grocery, food;
    private FirebaseFirestore mDatabase;
    private RecyclerView recyclerViewbnr;
    private BannerRecyclerViewAdapterfd mAdapterbnr;
    private DrawerLayout mDrawer;
    private Query queryad, querbnr;
    private boolean doubleBackToExitPressedOnce;
    private ProgressDialog progressDialog;
    /**
     * itemCount and orderIds keep the last cart values read from the product reply.
     * lastSearchQuery is copied into a CustomJsonSearchRequest by its constructor, so it must be
     * set before that request is built.
     */
    private String itemCount, url, orderIds, locNam, lastSearchQuery;
    private Animation fab_open, fab_close, rotate_forward, rotate_backward, menu_open, menu_close;
    private AdRecyclerViewAdapterfd mAdapterAd;
    HashMap<String, String> url_maps;
    HashMap<String, String> file_maps;
    private Boolean isFabOpen = false;
    private Boolean isMenuOpen = isFabOpen;
    private StaggeredGridLayoutManager layoutManager;
    private int mFlipping = 0;
    private String[] valuesc;
    private int pageLimit, pageOffset;
    /**
     * One queue carries the product, category and search requests. onDestroy stops it, so requests
     * still waiting in it are not processed after that.
     */
    private RequestQueue requestQueue;

    /**
     * Order matters here: toolBarData assigns the cart views before any request is queued, and
     * each adapter is attached to its list before the reply that fills that list can arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gmain);
        toolBarData();
        mDatabase = FirebaseFirestore.getInstance();
        SharedPreferences pref3 = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
        pref3.getString(LOC_NAM, "");
        fab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);
        mDrawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitleEnabled(false);
        // Ad strip: a single horizontal row whose content comes from the Firestore ad query built
        // further down.
        recyclerViewAd = (RecyclerView) findViewById(R.id.recyclerViewad);
        recyclerViewAd.setHasFixedSize(true);
        recyclerViewAd.setNestedScrollingEnabled(false);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewAd.setLayoutManager(llm);
        listGitItemsAd = new ArrayList<>();

        recyclerViewbnr = (RecyclerView) findViewById(R.id.recyclerViewbnr);
        recyclerViewbnr.setHasFixedSize(true);
        recyclerViewbnr.setNestedScrollingEnabled(false);
        // Banners are laid out in two vertical staggered columns.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        LinearLayoutManager llm2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewbnr.setLayoutManager(gridLayoutManager);
        listGitItemsbnr = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Products use two staggered columns, and the category grid below uses three.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        LinearLayoutManager llm3 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        listGitItems = new ArrayList<>();

        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
        recyclerView2.setHasFixedSize(true);
        recyclerView2.setNestedScrollingEnabled(false);
        StaggeredGridLayoutManager gridLayoutManager2 = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView2.setLayoutManager(gridLayoutManager2);
        listGitItems2 = new ArrayList<>();

        SharedPreferences prefs = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        String email = prefs.getString(EMAIL_ID, "");

        Menu menu = navigationView.getMenu();
        MenuItem target = menu.findItem(R.id.logout);
        // With no stored email the drawer's logout entry is retitled, so the same menu item acts
        // as the login entry for signed-out users.
        if (TextUtils.isEmpty(email)) {
            target.setTitle("Login");
        }

        SharedPreferences pref = getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
        String userName = pref.getString(NMS, "");

        SharedPreferences pref2 = getSharedPreferences("DpDetails", Context.MODE_PRIVATE);
        String displayPictureUrl = pref2.getString(DP_ID, "");

        View navHeader = navigationView.getHeaderView(0);
        TextView eml = (TextView) navHeader.findViewById(R.id.eml);
        eml.setText(email);
        TextView user = (TextView) navHeader.findViewById(R.id.user);
        user.setText(userName);
        // The shared image loader from AppController loads the header picture; the null check
        // keeps a loader that is already assigned.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView mImageView = (NetworkImageView) navHeader.findViewById(R.id.imageView);
        mImageView.setImageUrl(displayPictureUrl, imageLoader);
        adapter = new SubItemsListAdapter(MeatMainActivity.this, listGitItems);
        adapter2 = new CardAdapter2t(listGitItems2, MeatMainActivity.this, "Meat");

        recyclerView.setAdapter(adapter);
        recyclerView2.setAdapter(adapter2);
        // One progress bar covers both requests. Whichever product or category reply, or error,
        // arrives first hides it, even while the other request is still loading.
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        setProgressBarIndeterminateVisibility(true);
        url_maps = new HashMap<String, String>();
        file_maps = new HashMap<String, String>();
        SharedPreferences pref1 = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
        // The stored location name filters both Firestore queries, and every request type declared
        // in this class also sends it.
        locNam = pref1.getString(LOC_NAM, "");
        // Banners must match both the location and the fixed category value, so only this
        // category's banners are queried.
        querbnr = mDatabase.collection("Bannergr")
                .whereEqualTo("loc", locNam).whereEqualTo("cati", "Meat");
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

            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Show a snackbar on errors
                Snackbar.make(findViewById(android.R.id.content),
                        "Sorry!!! Some error occurred", Snackbar.LENGTH_LONG).show();
            }
        };
        recyclerViewbnr.setAdapter(mAdapterbnr);
        // Ads are filtered by location only, with no category condition, unlike the banners.
        queryad = mDatabase.collection("adban")
                .whereEqualTo("loc", locNam);
        mAdapterAd = new AdRecyclerViewAdapterfd(queryad, this, this) {
            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    recyclerViewAd.setVisibility(View.GONE);
                } else {
                    LinearLayoutManager llm = new LinearLayoutManager(MeatMainActivity.this, LinearLayoutManager.HORIZONTAL, false);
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
        pageOffset = 0;
        pageLimit = 10;
        // Product list endpoint, formed by appending a path to the base URL string resource.
        url = getResources().getString(R.string.url) + "android/home_paget.php";
        requestQueue = Volley.newRequestQueue(this);
        // Built with null params because the constructor builds its own form body from
        // preferences. The anonymous subclass below overrides parsing to produce a JSONArray,
        // which is the type this Listener<JSONArray> expects.
        CustomJsonRequest request = new CustomJsonRequest(Request.Method.POST, url,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressBar.setVisibility(View.GONE);
                        // An empty array only shows a toast. The list is left as it is and is
                        // still notified below.
                        if (response.length() == 0) {

                            Toast.makeText(MeatMainActivity.this,
                                    "Oops!!! No Products Found",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            // Each element becomes one GIT item. Every field read is required:
                            // getString throws JSONException for a missing key, which stops
                            // filling that item. The item is appended after the try block, so it
                            // is added even when filling stopped early.
                            for (int i = 0; i < response.length(); i++) {
                                GIT git = new GIT();
                                JSONObject jsonObject;
                                try {
                                    jsonObject = response.getJSONObject(i);
                                    git.setSela(jsonObject.getString("sela"));
                                    git.setStc(jsonObject.getString("stc"));
                                    git.setNms(jsonObject.getString("nms"));
                                    git.setThumbnailUrl(jsonObject.getString("qim"));
                                    git.setCuds(jsonObject.getString("codu"));
                                    git.setMrpcu(jsonObject.getString("prcu"));
                                    git.setPrcu(jsonObject.getString("sprcu"));
                                    git.setOp(jsonObject.getString("opo"));
                                    git.setSp(jsonObject.getString("sp"));
                                    git.setSlrid(jsonObject.getString("slrd"));
                                    git.setImonf(jsonObject.getString("tut"));
                                    git.setCati(jsonObject.getString("cati"));
                                    git.setSubty(jsonObject.getString("type"));
                                    git.setBran(jsonObject.getString("bran"));
                                    git.setTyp(jsonObject.getString("type"));
                                    git.setOp(jsonObject.getString("opo"));
                                    git.setSp(jsonObject.getString("sp"));
                                    git.setSuty(jsonObject.getString("opomrp"));
                                    // Cart fields are read from every element, so after the loop
                                    // the stored count and order ids are the last element's. For
                                    // example, a last noi of "3" stores "3" and shows "3 items in
                                    // your cart". An empty count hides the bar and leaves the
                                    // stored values as they were.
                                    itemCount = jsonObject.getString("noi");
                                    orderIds = jsonObject.getString("cudz");
                                    if (TextUtils.isEmpty(itemCount)) {
                                        cartLayout.setVisibility(View.GONE);
                                    } else {
                                        storeOrderIds(orderIds);
                                        storenofiteminSharedPref(itemCount);
                                        // Rebuilds the options menu after the cart values change.
                                        supportInvalidateOptionsMenu();
                                        cartCountText.setText(itemCount + " items in your cart");
                                        cartLayout.setVisibility(View.VISIBLE);
                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                //adding the git to git list
                                listGitItems.add(git);
                            }
                        }
                        // Notified once for the whole batch instead of once per appended item.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network and parse failures both end here: the error is logged and the spinner is
                // hidden. The user sees nothing, and the list stays unchanged.
                VolleyLog.d("Error: " + error.getMessage());
                progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    String json = new String(
                            response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(
                            new JSONArray(json),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };

        // Adding request to request queue
        requestQueue.add(request);

        // Category endpoint. CustomJsonCRequest sends the category value and the location but no
        // user email.
        String categoriesUrl = getResources().getString(R.string.url) + "android/categories2t.php";
        CustomJsonCRequest request2 = new CustomJsonCRequest(Request.Method.POST, categoriesUrl,
                null,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.length() == 0) {

                            Toast.makeText(MeatMainActivity.this,
                                    "Oops!!! No Products Found",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            for (int i = 0; i < response.length(); i++) {
                                GIT git = new GIT();
                                JSONObject jsonObject;
                                try {
                                    jsonObject = response.getJSONObject(i);
                                    // Only the pcat field is read, and it goes into the item's
                                    // name; an element without it yields an item with no name set.
                                    git.setNms(jsonObject.getString("pcat"));

                                } catch (JSONException e) {
                                    e.printStackTrace();

                                }
                                //adding the git to git list
                                listGitItems2.add(git);
                            }
                        }
                        adapter2.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                VolleyLog.d("Error: " + error.getMessage());
                progressBar.setVisibility(View.GONE);
            }
        }) {
            // Same array parsing as the product request, so a non-array body also becomes a
            // ParseError here.
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    String json = new String(
                            response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(
                            new JSONArray(json),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };
        // Both requests sit on the same queue and may complete in either order, which is why each
        // reply handles the shared progress bar on its own.
        requestQueue.add(request2);

    }


    /**
     * Base POST request for the product endpoint. As an inner class it reads preferences through
     * the enclosing activity. Its form params are fixed when it is constructed: the category
     * value, the location and the user email. The params argument is replaced by a new map, so
     * anything a caller passes is ignored.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params;
        private com.android.volley.Response.Listener listener;

        public CustomJsonRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            SharedPreferences prefs = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
            String regEml = prefs.getString(EMAIL_ID, "");
            // When the stored email is null or empty, a fixed default identifier is sent as ui
            // instead.
            if (TextUtils.isEmpty(regEml) || regEml == null || regEml.matches("")) {
                regEml = "sd@d.com";
            }
            SharedPreferences prefer = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
            String loc = prefer.getString(LOC_NAM, "");
            params = new HashMap<>();
            params.put("typ", "Meat");
            params.put("csdt", loc);
            params.put("ui", regEml);
            this.params = params;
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
     * Request variant whose form body carries only the location, read from preferences at
     * construction.
     */
    public class CustomJsonLRequest extends Request {
        Map<String, String> params;
        private com.android.volley.Response.Listener listener;

        public CustomJsonLRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            SharedPreferences pref = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
            String loc = pref.getString(LOC_NAM, "");
            params = new HashMap<>();
            params.put("csdt", loc);
            this.params = params;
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
     * Request variant that also sends only the location, captured when the request is constructed.
     */
    public class CustomJsonBRequest extends Request {
        Map<String, String> params;
        private com.android.volley.Response.Listener listener;

        public CustomJsonBRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            SharedPreferences pref = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
            String loc = pref.getString(LOC_NAM, "");
            params = new HashMap<>();
            params.put("csdt", loc);
            this.params = params;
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
     * Category request: sends the fixed category value and the location, both captured at
     * construction, so a later change to the stored location does not affect a request already
     * built.
     */
    public class CustomJsonCRequest extends Request {
        Map<String, String> params;
        private com.android.volley.Response.Listener listener;

        public CustomJsonCRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            SharedPreferences pref = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
            String loc = pref.getString(LOC_NAM, "");
            params = new HashMap<>();
            params.put("typ", "Meat");
            params.put("csdt", loc);
            this.params = params;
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
     * Suggestion request: sends a fixed region value, the location and lastSearchQuery, all
     * captured at construction. Each keystroke's request therefore carries the text as it was when
     * that request was built.
     */
    public class CustomJsonSearchRequest extends Request {
        Map<String, String> params;
        private com.android.volley.Response.Listener listener;

        public CustomJsonSearchRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            params = new HashMap<>();
            SharedPreferences pref3 = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
            String loc = pref3.getString(LOC_NAM, "");
            params.put("sdt", "Odisha");
            params.put("csdt", loc);
            params.put("sfo", lastSearchQuery);
            this.params = params;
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
     * Inflates the toolbar menu that holds the search action; returning true makes it show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu1) {
        getMenuInflater().inflate(R.menu.menu_search, menu1);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            loadToolBarSearch();
        } else if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets up the toolbar with an up arrow and assigns the cart bar views. Tapping the cart bar
     * opens the cart screen.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.wh));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_navigate_before_black_24dp));
        cartCountText = (TextView) findViewById(R.id.actionbar_notifcation_textview);
        cartLayout = (RelativeLayout) findViewById(R.id.cartcon);
        cartLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MeatMainActivity.this, Cart.class);
                startActivity(intent);
            }
        });
        // The bar shows only when a nonempty count is stored. For example, a stored "2" shows "2
        // items in your cart".
        SharedPreferences pref2 = getSharedPreferences(NOFITEM, Context.MODE_PRIVATE);
        nofitems = pref2.getString(NOFITEM, "");
        if (TextUtils.isEmpty(nofitems)) {
            cartLayout.setVisibility(View.GONE);
        } else {
            cartCountText.setText(nofitems + " items in your cart");
            cartLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens a full-screen search dialog filled from the saved suggestion list, then replaces its
     * content with live suggestions from the server as the user types.
     */
    public void loadToolBarSearch() {
        ArrayList<String> countrie = SharedPreference.loadList(this, "TAKEOFFANDROID", "Countries");
        SearchAdapter adaptercountries;
        final Dialog toolbarSearchDialog;
        View view = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
        final LinearLayout parent_toolbar_search = (LinearLayout) view.findViewById(R.id.parent_toolbar_search);
        ImageView imgToolBack = (ImageView) view.findViewById(R.id.img_tool_back);
        final EditText edtToolSearch = (EditText) view.findViewById(R.id.edt_tool_search);
        ImageView imgToolMic = (ImageView) view.findViewById(R.id.img_tool_mic);
        final ListView list = (ListView) view.findViewById(R.id.list_search);
        TextView txtEmpty = (TextView) view.findViewById(R.id.txt_empty);
        Utils.setListViewHeightBasedOnChildren(list);
        edtToolSearch.setHint("Search for Brand,Name etc.");

        toolbarSearchDialog = new Dialog(this, R.style.MaterialSearch);
        toolbarSearchDialog.setContentView(view);
        // Not cancelable, so the back key and outside taps leave the dialog open; only the back
        // arrow dismisses it.
        toolbarSearchDialog.setCancelable(false);
        toolbarSearchDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        toolbarSearchDialog.getWindow().setGravity(Gravity.BOTTOM);
        toolbarSearchDialog.show();
        toolbarSearchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // A missing or empty saved list becomes a fresh empty list, so the adapter always gets a
        // non-null list.
        if (countrie == null || countrie.size() <= 0)
            countrie = new ArrayList<>();
        adaptercountries = new SearchAdapter(MeatMainActivity.this, countrie, false);
        list.setVisibility(View.VISIBLE);
        list.setAdapter(adaptercountries);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setText here fires the TextWatcher, which queues another suggestion request
                // before the results screen opens with the chosen text as the srch extra.
                String strPop = String.valueOf(parent.getItemAtPosition(position));
                edtToolSearch.setText(strPop);
                Intent intent = new Intent(MeatMainActivity.this, SearchResults.class);
                intent.putExtra("srch", strPop);
                startActivity(intent);
                list.setVisibility(View.GONE);
            }
        });
        edtToolSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                final ArrayList<String> filterList = new ArrayList<String>();
                if (s.length() > 0) {
                    // Set before the request is constructed, because the constructor copies it
                    // into the sfo parameter.
                    lastSearchQuery = String.valueOf(s);
                    String url = getResources().getString(R.string.url) + "android/search_rest.php";
                    CustomJsonSearchRequest request3 = new CustomJsonSearchRequest(Request.Method.POST, url,
                            null,
                            new Response.Listener<JSONArray>() {

                                @Override
                                public void onResponse(JSONArray response) {
                                    for (int i = 0; i < response.length(); i++) {
                                        JSONObject jsonObject;
                                        try {
                                            jsonObject = response.getJSONObject(i);
                                            // Only the taip field of each element is used as a
                                            // suggestion; a malformed element is skipped.
                                            filterList.add(jsonObject.getString("taip"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();

                                        }
                                    }
                                    // The list is shown only if some returned suggestion starts
                                    // with the trimmed typed text, ignoring case. updateList then
                                    // receives the whole returned list once for each matching
                                    // entry. For example, typing "ch" with replies Chicken and
                                    // Mutton matches one entry, so the adapter is updated once
                                    // with both names.
                                    for (int j = 0; j < filterList.size(); j++) {
                                        if (filterList.get(j).toLowerCase().startsWith(s.toString().trim().toLowerCase())) {
                                            list.setVisibility(View.VISIBLE);
                                            adaptercountries.updateList(filterList, true);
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
                                String json = new String(
                                        response.data,
                                        HttpHeaderParser.parseCharset(response.headers));

                                return Response.success(
                                        new JSONArray(json),
                                        HttpHeaderParser.parseCacheHeaders(response));
                            } catch (UnsupportedEncodingException e) {
                                return Response.error(new ParseError(e));
                            } catch (JSONException je) {
                                return Response.error(new ParseError(je));
                            }
                        }
                    };
                    requestQueue.add(request3);
                } else {
                    list.setVisibility(View.GONE);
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
        imgToolBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbarSearchDialog.dismiss();
            }
        });
        // The mic icon only clears the field, and through the TextWatcher that hides the
        // suggestions.
        imgToolMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }


    /**
     * Created while the activity is being built, so it uses the main thread's looper.
     */
    private Handler mHandler = new Handler();

    private final Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // resets the double-back-to-exit flag
            doubleBackToExitPressedOnce = false;

        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent k = new Intent(MeatMainActivity.this, MainActivity.class);
        k.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(k);
        finish();
    }

    /**
     * Stores the location name under LOC_NAM. commit writes synchronously, so the value is saved
     * when this returns.
     */
    private void storeinsharedpref(Context context, String val) {
        SharedPreferences prefs = context.getSharedPreferences(LOC_NAM,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(LOC_NAM, val);
        editor.commit();
    }

    /**
     * Removes the stored picture, location, cart count, email, registration id and name, each from
     * its own preference file. apply updates memory at once and writes to disk in the background,
     * so later reads in this process already see the removal.
     */
    public void RemoveF() {
        SharedPreferences myPreferences
                = getSharedPreferences("DpDetails",
                Context.MODE_PRIVATE);
        myPreferences.edit().remove(DP_ID).apply();
        SharedPreferences myPreferences0
                = getSharedPreferences(LOC_NAM,
                Context.MODE_PRIVATE);
        myPreferences0.edit().remove(LOC_NAM).apply();
        SharedPreferences myPrefer
                = getSharedPreferences(NOFITEM,
                Context.MODE_PRIVATE);
        myPrefer.edit().remove(NOFITEM).apply();
        SharedPreferences myPrefs = getSharedPreferences("EmDetails",
                Context.MODE_PRIVATE);
        myPrefs.edit().remove(EMAIL_ID).apply();
        SharedPreferences mPrefernce = getSharedPreferences("UserDetails",
                Context.MODE_PRIVATE);
        mPrefernce.edit().remove(REG_ID).apply();
        SharedPreferences mPref = getSharedPreferences("NmDetails",
                Context.MODE_PRIVATE);
        mPref.edit().remove(NMS).apply();
    }

    @Override
    public void onResume() {
        super.onResume();
        supportInvalidateOptionsMenu();
        SharedPreferences pref2 = getSharedPreferences(NOFITEM, Context.MODE_PRIVATE);
        nofitems = pref2.getString(NOFITEM, "");
        if (TextUtils.isEmpty(nofitems)) {
            cartLayout.setVisibility(View.GONE);
        } else {
            cartCountText.setText(nofitems + " items in your cart");
            cartLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Written from the product reply; toolBarData and onResume read it back. commit makes the
     * write synchronous.
     */
    private void storenofiteminSharedPref(String val) {
        SharedPreferences prefs = getSharedPreferences(NOFITEM,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(NOFITEM, val);
        editor.commit();
    }

    /**
     * Order ids from the product reply go into the file and key both named by CODZ.
     */
    private void storeOrderIds(String orderIds) {
        SharedPreferences prefs = getSharedPreferences(
                CODZ, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(CODZ, orderIds);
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

    @Override
    public void onBnrSelected(DocumentSnapshot banner) {

    }



    @Override
    public void OnAdSelected(DocumentSnapshot ad) {

    }


    /**
     * Binds product items to cards showing an image, brand, name, struck-through MRP and selling
     * price. Tapping a card's image opens the item detail screen.
     */
    public static class SubItemsListAdapter extends RecyclerView.Adapter<SubItemsListAdapter.ViewHolder> {
        public static final String NMS = "Naam";
        public static final String GNDA = "Gndr";
        public static final String EMAIL_ID = "eMailId";
        public static final String PHN = "Phun";
        public static final String CTT = "ctt";
        public static final String DTA = "dts";
        public static final String MNTA = "mnth";
        public static final String STT = "stt";
        public static final String REG_ID = "regId";
        int pageOffset;
        int pageLimit;
        int current_page = 0;
        public ListView listview;
        ProgressDialog mProgressDialog;
        ArrayList<HashMap<String, String>> arraylist;
        JSONObject jsonobject;
        JSONArray jsonarray;
        Context context;
        public GIT gitItem;
        private String vse;
        private ProgressDialog pDialog;
        private String url, mhd;
        private List<GIT> gitItems;
        private final TypedValue mTypedValue = new TypedValue();
        private int mBackground;
        private int currentPage = 0;
        private List<GIT> inspoList = new ArrayList<>();
        View loadMoreView;
        private boolean loading = true;
        private int previousTotal = 0;
        private int visibleThreshold = 0;


        /**
         * Keeps the caller's list itself rather than a copy, so items the activity appends appear
         * after notifyDataSetChanged.
         */
        public SubItemsListAdapter(Context context, List<GIT> gitItems) {
            this.gitItems = gitItems;
        }

        @Override
        public SubItemsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_fivee, parent, false);
            SubItemsListAdapter.ViewHolder holder = new SubItemsListAdapter.ViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(SubItemsListAdapter.ViewHolder holder, final int position) {
            final GIT gitItem = gitItems.get(position);
            holder.brandText.setText(gitItem.getBran());
            holder.nameText.setText(gitItem.getNms());
            // Thumbnail paths are relative: the holder's base URL string resource is placed in
            // front of each one.
            String totalUrl = holder.urli + gitItem.getThumbnailUrl();
            holder.mImageView.setImageUrl(totalUrl, holder.imageLoader);
            // Prices are shown as "Rs." plus the value plus "/-"; for example, "450" becomes
            // "Rs.450/-".
            holder.textViewMrp.setText("Rs." + gitItem.getMrpcu() + "/-");
            // OR-ing the strike-through flag into the existing paint flags does no harm on
            // recycled holders that already carry it.
            holder.textViewMrp.setPaintFlags(holder.textViewMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.textViewSp.setText("Rs." + gitItem.getPrcu() + "/-");
            holder.mImageView.setVisibility(View.VISIBLE);
            // A new listener is set on every bind, so a recycled holder opens the item currently
            // bound to it, with that item's code, info, seller, image and category as extras.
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
         * Looks up each card's views and base URL once, when the card is inflated, so binding only
         * sets values.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {


            public final View mView;

            public final NetworkImageView mImageView;
            ArrayAdapter spinnerAdapter;
            public List<String> separated_n, separated_p, separated_q;
            Button addButton;
            MeatMainActivity activity;
            Context context;
            int selectedPos;
            private String urli, itemSelected, item, pot, pas, qny;
            TextView brandText;
            TextView nameText;
            ProgressBar progressBar;
            TextView textViewMrp, textViewSp;
            public String mBoundString;
            ImageLoader imageLoader;

            public ViewHolder(View view) {
                super(view);
                imageLoader = AppController.getInstance().getImageLoader();
                mView = view;
                if (imageLoader == null)
                    imageLoader = AppController.getInstance()
                            .getImageLoader();
                mImageView = (NetworkImageView) view.findViewById(R.id.rankim);

                progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
                context = view.getContext();
                // Requires the card's context to be a MeatMainActivity; with any other context
                // this cast throws.
                activity = (MeatMainActivity) view.getContext();
                // Base URL, used by onBindViewHolder to complete each thumbnail path.
                urli = context.getResources().getString(R.string.url);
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


    }
}
