/*
 * Shows one seller's food menu as two lists: a horizontal strip of menu headings and a vertical
 * list of dishes. Both lists are filled from POST requests that send the stored location, the
 * seller and the current filter values. onCreate first clears any stored food order id and cart
 * count, then builds both lists and queues the heading and dish requests on one lazily created
 * Volley queue. Once the headings arrive, an app-only broadcast receiver starts listening for a
 * new category, and the veg switch reloads the dishes through loaditems. Each dish row lets the
 * user pick a quantity and add it to the cart: it fetches an order id if none is stored, posts the
 * item, then bumps the item count kept in SharedPreferences. The back button asks before wiping
 * that order state.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class Food_Menu extends AppCompatActivity {
    public static final String DTA = "dts";
    public static final String MNTA = "mnth";
    public static final String GNDA = "Gndr";
    public static final String NMS = "Naam";
    public static final String PHN = "Phun";
    public static final String CTT = "ctt";
    public static final String STT = "stt";
    /**
     * Most of these constants serve as both the SharedPreferences file name and the key inside
     * that file (NOFITEM, FNOFITEM, FCODZ, LOC_NAM, LOC_ID). EMAIL_ID, REG_ID and DP_ID are keys
     * inside the named files "EmDetails", "UserDetails" and "DpDetails".
     */
    public static final String NOFITEM = "nofitem";
    public static final String LOC_ID = "lOcCt"; // the picked city; the role stays in "lOcId"
    public static final String LOC_NAM = "lOcNam";
    public static final String REG_ID = "regId";
    public static final String DP_ID = "dPId";
    public static final String EMAIL_ID = "eMailId";
    /**
     * Holds the current food order id. Empty or absent means no order exists yet, so a row's add
     * button fetches a new id before adding.
     */
    public static final String FCODZ = "forderids";
    /**
     * Holds the cart item count as a decimal string. An empty value hides the cart banner, and
     * each successful add raises it by one.
     */
    public static final String FNOFITEM = "fnofitem";
    /**
     * Set to "Open" in onCreate, then overwritten by the "opcl" value of each heading row, so the
     * last row of the reply wins.
     */
    private String shopStatus;
    private DrawerLayout mDrawer;
    /**
     * Backs the heading strip. The heading reply appends to it once, in onCreate.
     */
    private List<GIT> listGitItems;
    /**
     * Backs the dish list. Every reload replaces it with a new list rather than clearing it, so an
     * older reply still in flight fills a list that is no longer shown.
     */
    private List<GIT> listGitItemss;
    private ProgressDialog progressDialog;
    NetworkImageView mImageView;
    private int currentPage;
    private int pageSize;
    private int requestCount = 1;
    private TextView notifTextView;
    private TextView fabTextView;
    private StaggeredGridLayoutManager layoutManager;
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViews;
    /**
     * Heading adapter, created once in onCreate over listGitItems.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Dish adapter, recreated together with listGitItemss on every reload.
     */
    private RecyclerView.Adapter adapters;
    private RequestQueue requestQueue;
    /**
     * Sent as "cati" by every dish request. It starts from the "cvs" extra or falls back to "rnd",
     * and the broadcast receiver replaces it later.
     */
    private String category;
    /**
     * Either "rnd" or "Veg", following the switch. Both request types read it when they are
     * constructed, so it must be assigned before the request object is built.
     */
    private String sutyp;
    private Switch top_opt;
    private TextView title;
    private TextView subtitle;
    private String orderId;
    private String fnofitems;
    private RelativeLayout cartContainer;
    private String url;
    private String location;
    /**
     * Read from the "slrd" extra. It is sent with every request and copied into each dish row, so
     * the row holder can send it again as "si" when adding to the cart.
     */
    private String sellerId;
    /**
     * Shown as the title and sent as "sela" with the heading request.
     */
    private String sela;
    private String locationName;
    private String[] valuesc;

    /**
     * App-wide image loader used by the banner's NetworkImageView. onCreate fetches it again if
     * this initializer yielded null.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    /**
     * Reloads the dish list for a new category. It only receives broadcasts from this app with
     * action "ALERT_CHANGE", because it is registered as not exported, and only after the headings
     * have loaded.
     */
    private BroadcastReceiver uiUpdated= new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("DATA");
            // A broadcast without a "DATA" extra leaves the current category and dish list
            // untouched.
            if (data == null) {
                return;
            }
            category = data;

            currentPage = 0;

            // Joins the non-blank words with underscores. For example, "Main Course" splits into
            // ["Main","Course"] and builds "Main_Course". A leading space yields ["","Main"]; the
            // empty first word is skipped, but k is 1 for "Main", so the result becomes "_Main".
            String[] test = category.split(" ");
            StringBuffer dtaps = new StringBuffer();
            for (int k = 0; k < test.length; k++) {
                String eachWord = test[k];
                if (eachWord.trim().length() > 0) {
                    if (k!= 0) {
                        dtaps.append("_");
                    }
                    dtaps.append(eachWord);
                }
            }
            // A fresh list and adapter drop the old rows at once. The view stays hidden until the
            // reply arrives, and stays hidden if the request fails, because only onResponse makes
            // it visible again.
            listGitItemss = new ArrayList<>();
            recyclerViews.setVisibility(View.GONE);
            adapters = new SimpleStringRecyclerViewAdapter(Food_Menu.this, listGitItemss);
            recyclerViews.setAdapter(adapters);
            recyclerViews.invalidate();
            // The reply fills the list and adapter installed here, not whichever a later load put
            // in the fields.
            final List<GIT> shownRows = listGitItemss;
            final RecyclerView.Adapter shownAdapter = adapters;

            // The endpoint is built from the base URL in the string resources.
            String url = getResources().getString(R.string.url) + "android/Food_Sub_Menu.php";
            RequestQueue requestQueue = getRequestQueue();
            // CustomJsonRequests reads category, sutyp and sellerId in its constructor, so
            // category must already hold the broadcast value at this point.
            CustomJsonRequests request = new CustomJsonRequests(Request.Method.POST,url,null,new Response.Listener<JSONArray>(){
                @Override
                public void onResponse(JSONArray response) {
                    recyclerViews.setVisibility(View.VISIBLE);
                    // Parsing json
                    for (int i = 0; i < response.length(); i++) {
                        GIT git = new GIT();
                        try {
                            JSONObject obj = response.getJSONObject(i);
                            // Every row needs all five fields. If one is absent, JSONException
                            // stops the remaining setters, yet the partly filled row is still
                            // added below and shown.
                            git.setShd(obj.getString("itmsubhd"));
                            git.setPrcu(obj.getString("itmprc"));
                            git.setCodu(obj.getString("itmcud"));
                            git.setHd(obj.getString("itmtyp"));
                            git.setStat(obj.getString("selcl"));
                            git.setSlrd(sellerId);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        shownRows.add(git);

                    }
                    // Notifies the adapter that was attached when the load started, matching the
                    // list the rows were just added to.
                    shownAdapter.notifyDataSetChanged();
                }
            },new Response.ErrorListener(){
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Error: " + error.getMessage());
                    // Only connection failures reach the user as a toast; every other error is
                    // just logged.
                    if(error instanceof NoConnectionError) {
                        Toast.makeText(Food_Menu.this, error.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }){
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
            requestQueue.add(request);
        }
    };

    // restarts this screen without animation while the menu list is still empty
    private void fetchData() {
        // getChildCount counts the views currently laid out, not adapter items, so it is zero both
        // before the first layout pass and for an empty list.
        if (recyclerView == null || recyclerView.getChildCount() <= 0) {
            Intent intent = getIntent();
            // Reusing the current intent keeps its extras (seller, title, category), so the new
            // instance loads the same menu. finish() then removes this instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow goes through onBackPressed, so it gets the same cart-clearing
        // confirmation as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // Clearing these first starts every visit without an order. apply() updates the in-memory
        // preferences immediately, so the read of FNOFITEM below returns "" and the cart banner
        // starts hidden.
        RemoveCudz();
        RemoveNF();
        shopStatus = "Open";
        sutyp = "rnd";
        sela = getIntent().getStringExtra("sela");
        category = getIntent().getStringExtra("cvs");
        // A missing or empty "cvs" extra falls back to "rnd", the same value the switch uses for
        // its off state.
        if(category==null || TextUtils.isEmpty(category)){
            category = "rnd";
        }
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        location = getIntent().getStringExtra("loc");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        notifTextView = (TextView) findViewById(R.id.actionbar_notifcation_textview);
        fabTextView = (TextView) findViewById(R.id.fab);

        //check for the data that is saved in shared pref
        SharedPreferences sharedPreferences = getSharedPreferences(FNOFITEM,MODE_PRIVATE);
        fnofitems = sharedPreferences.getString(FNOFITEM,"");
        title = (TextView) findViewById(R.id.title);
        subtitle = (TextView) findViewById(R.id.subtitle);
        cartContainer = findViewById(R.id.cartcon);
        // Tapping the cart banner opens the cart screen. The banner is only visible while a stored
        // item count exists.
        cartContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), FCart.class);
                startActivity(intent);
            }
        });
        // Same banner rule as onResume: an empty count hides the banner, otherwise it shows the
        // count with a fixed suffix.
        if (TextUtils.isEmpty(fnofitems) ) {
            cartContainer.setVisibility(View.GONE);
        } else {
            notifTextView.setText(fnofitems + " items in your cart");
            cartContainer.setVisibility(View.VISIBLE);
        }
        // Must be read before any request is built below, because the request constructors copy
        // sellerId into their parameters.
        sellerId = getIntent().getStringExtra("slrd");
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        mImageView = (NetworkImageView) findViewById(R.id.backdrop);
        // The banner image path is formed from the seller id plus a fixed suffix, so each seller
        // gets its own banner.
        String urlsw = "https://www.shop.example/Banner/"+sellerId+"a1.gif";
        mImageView.setImageUrl(urlsw, imageLoader);
        SharedPreferences locNamPrefs = getSharedPreferences(LOC_NAM, MODE_PRIVATE);
        locNamPrefs.getString(LOC_NAM, "");
        SharedPreferences locIdPrefs = getSharedPreferences(LOC_ID, MODE_PRIVATE);
        String locationId = locIdPrefs.getString(LOC_ID, "");
        title.setText(sela);
        // The subtitle shows the value stored under LOC_ID. setSelected(true) lets a marquee-style
        // TextView scroll it.
        subtitle.setText(locationId);
        subtitle.setSelected(true);

        SharedPreferences sharedPreferencesf = getSharedPreferences("EmDetails", MODE_PRIVATE);
        String emailId = sharedPreferencesf.getString(EMAIL_ID, "");

        //we use collapsing toolbar
        final ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.ic_navigate_before_black_24dp); // set a custom icon for the default home button
        ab.setDisplayHomeAsUpEnabled(true); // show the default home button
        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitleEnabled(false);

        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView nvDrawer = (NavigationView) findViewById(R.id.nav_view);

        Menu menu = nvDrawer.getMenu();
        MenuItem menuItem = menu.findItem(R.id.logout);
        // With no stored email, the logout entry is relabelled "Login", and the drawer header
        // below shows an empty name.
        if (TextUtils.isEmpty(emailId)) {
            menuItem.setTitle("Login");
        }
        View headerView = nvDrawer.getHeaderView(0);
        TextView nav_user = (TextView) headerView.findViewById(R.id.user);
        nav_user.setText(emailId);

        recyclerViews = (RecyclerView) findViewById(R.id.recyclerViews);
        recyclerViews.setHasFixedSize(true);
        // The dish list is a single-column vertical grid.
        StaggeredGridLayoutManager subMenuLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerViews.setLayoutManager(subMenuLayoutManager);
        listGitItemss = new ArrayList<>();
        adapters = new SimpleStringRecyclerViewAdapter(this, listGitItemss);
        recyclerViews.setAdapter(adapters);
        // These captured references make onCreate's dish reply fill this first list even if a
        // reload has already replaced the fields.
        final List<GIT> shownRows = listGitItemss;
        final RecyclerView.Adapter shownAdapter = adapters;

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // The heading strip scrolls horizontally. The staggered manager created on the next line
        // is kept in a field but not attached here.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        listGitItems = new ArrayList<>();
        top_opt = findViewById(R.id.top_opt);
        // Both switch states rebuild the dish list. sutyp is assigned before loaditems because the
        // request reads it when constructed.
        top_opt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(top_opt.isChecked()){
                    sutyp = "Veg";
                    loaditems();


                }else {
                    sutyp = "rnd";
                    loaditems();

                }

            }
        });

        // The heading adapter gets the same list object that the heading reply appends to below.
        adapter = new Food_Menu_Adapter(listGitItems, this);
        recyclerView.setAdapter(adapter);
        currentPage = 0;
        pageSize = 10;


        url = getResources().getString(R.string.url) + "android/Food_Menu.php";
        // One queue serves all of this screen's requests; it is stopped in onDestroy.
        RequestQueue requestQueue = getRequestQueue();
        // Heading request. Its reply fills the strip and then enables category broadcasts.
        CustomJsonRequest request = new CustomJsonRequest(Request.Method.POST,url,null,new Response.Listener<JSONArray>(){
            @Override
            public void onResponse(JSONArray response) {
                // Parsing json
                for (int i = 0; i < response.length(); i++) {
                    GIT git = new GIT();
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        git.setHd(obj.getString("itmhd"));
                        // Each heading row carries a title and a thumbnail URL; the seller id is
                        // attached locally.
                        git.setThumbnailUrl(obj.getString("itmim"));
                        shopStatus = obj.getString("opcl");
                        git.setSlrd(sellerId);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A row whose JSON failed part way is still added, with whatever fields were
                    // set before the failure.
                    listGitItems.add(git);

                }
                adapter.notifyDataSetChanged();
                // Registering only after the headings arrive means category broadcasts sent
                // earlier are not received. If this request fails, the receiver is never
                // registered at all.
                ContextCompat.registerReceiver(Food_Menu.this, uiUpdated, new IntentFilter("ALERT_CHANGE"), ContextCompat.RECEIVER_NOT_EXPORTED);
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
            }
        }){
            // Overrides CustomJsonRequest's JSONObject parsing, so the reply reaches onResponse as
            // a JSONArray. Non-array bodies become ParseErrors.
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
        requestQueue.add(request);


        // The dish request is queued right after the heading request on the same queue. Nothing
        // orders their replies, so either list may fill first.
        String subMenuUrl = getResources().getString(R.string.url) + "android/Food_Sub_Menu.php";
        RequestQueue subMenuQueue = getRequestQueue();
        CustomJsonRequests subMenuRequest = new CustomJsonRequests(Request.Method.POST,subMenuUrl,null,new Response.Listener<JSONArray>(){
            @Override
            public void onResponse(JSONArray response) {
                // The dish list starts visible, so this only matters after a reload has hidden it.
                recyclerViews.setVisibility(View.VISIBLE);
                // Parsing json
                for (int i = 0; i < response.length(); i++) {
                    GIT git = new GIT();
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        git.setShd(obj.getString("itmsubhd"));
                        git.setPrcu(obj.getString("itmprc"));
                        git.setCodu(obj.getString("itmcud"));
                        git.setHd(obj.getString("itmtyp"));
                        git.setStat(obj.getString("selcl"));
                        git.setSlrd(sellerId);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    shownRows.add(git);

                }
                shownAdapter.notifyDataSetChanged();
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                if(error instanceof NoConnectionError) {
                    Toast.makeText(Food_Menu.this, error.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }){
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
        subMenuQueue.add(subMenuRequest);



    }

    private void loaditems() {
        // Called on every switch change. It replaces the dish list and adapter, hides the view,
        // and requests dishes with the current category and sutyp.
        listGitItemss = new ArrayList<>();
        recyclerViews.setVisibility(View.GONE);
        adapters = new SimpleStringRecyclerViewAdapter(Food_Menu.this, listGitItemss);
        recyclerViews.setAdapter(adapters);
        recyclerViews.invalidate();
        // Captured so each reply fills the list it was started for. A reply from a previous load
        // fills its own detached list and never appears.
        final List<GIT> shownRows = listGitItemss;
        final RecyclerView.Adapter shownAdapter = adapters;

        String url = getResources().getString(R.string.url) + "android/Food_Sub_Menu.php";
        RequestQueue requestQueue = getRequestQueue();
        // sutyp has just been set by the switch listener, and the constructor picks it up here.
        CustomJsonRequests request = new CustomJsonRequests(Request.Method.POST,url,null,new Response.Listener<JSONArray>(){
            @Override
            public void onResponse(JSONArray response) {
                recyclerViews.setVisibility(View.VISIBLE);
                // Parsing json
                for (int i = 0; i < response.length(); i++) {
                    GIT git = new GIT();
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        git.setShd(obj.getString("itmsubhd"));
                        git.setPrcu(obj.getString("itmprc"));
                        git.setCodu(obj.getString("itmcud"));
                        git.setHd(obj.getString("itmtyp"));
                        git.setStat(obj.getString("selcl"));
                        git.setSlrd(sellerId);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    shownRows.add(git);

                }
                shownAdapter.notifyDataSetChanged();
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                // As with the other dish loads, only connection errors produce a toast.
                if(error instanceof NoConnectionError) {
                    Toast.makeText(Food_Menu.this, error.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }){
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
        requestQueue.add(request);
    }

    /**
     * Clears five keys in five preference files. Once EMAIL_ID is cleared, the add buttons do
     * nothing and the drawer shows "Login" the next time this screen is created.
     */
    public void RemoveF() {
        SharedPreferences fnofitemPrefs = getSharedPreferences(FNOFITEM, MODE_PRIVATE);
        fnofitemPrefs.edit().remove(FNOFITEM).apply();

        SharedPreferences dpDetails = getSharedPreferences("DpDetails", MODE_PRIVATE);
        dpDetails.edit().remove(DP_ID).apply();

        SharedPreferences nofitemPrefs = getSharedPreferences(NOFITEM, MODE_PRIVATE);
        nofitemPrefs.edit().remove(NOFITEM).apply();

        SharedPreferences emDetails = getSharedPreferences("EmDetails", MODE_PRIVATE);
        emDetails.edit().remove(EMAIL_ID).apply();

        SharedPreferences userDetails = getSharedPreferences("UserDetails", MODE_PRIVATE);
        userDetails.edit().remove(REG_ID).apply();
    }

    @Override
    protected void onDestroy() {
        // Cleanup happens after super.onDestroy(). The receiver may never have been registered,
        // since that only happens after the headings load.
        super.onDestroy();
        try {
            unregisterReceiver(uiUpdated);
        } catch (IllegalArgumentException e) {
            // the receiver is only registered once the menu has loaded
        }
        if (mHandler != null) {
            // Drops any pending reset of doubleBackToExitPressedOnce so it cannot run after the
            // screen is gone.
            mHandler.removeCallbacks(mRunnable);
        }
        if (mRequestQueue != null) {
            // Stops the queue's dispatchers, so requests still waiting are not carried out for a
            // destroyed screen. The dish rows use this same queue.
            mRequestQueue.stop();
        }
    }

    /**
     * One queue shared by the activity's requests and every dish row's requests, which reach it
     * through ViewHolder.activity.
     */
    private RequestQueue mRequestQueue;

    // Creates the shared request queue on first use
    RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    @Override
    public void onBackPressed() {
        SharedPreferences sharedPreferences = getSharedPreferences(FCODZ,MODE_PRIVATE);
        orderId = sharedPreferences.getString(FCODZ,"");

        SharedPreferences fnofitemPrefs = getSharedPreferences(FNOFITEM,MODE_PRIVATE);
        fnofitems = fnofitemPrefs.getString(FNOFITEM,"");
        // Either value being empty skips the dialog. For example, a stored order id with an empty
        // count finishes straight away without clearing anything.
        if(TextUtils.isEmpty(orderId) || TextUtils.isEmpty(fnofitems))
        {
            finish();

        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(Food_Menu.this);
            builder.setTitle("This Will Empty Your Food Cart!!!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // Confirming clears the order id and count before leaving, so the next menu
                    // visit starts with no order.
                    RemoveCudz();
                    RemoveNF();
                    Intent intent = new Intent(Food_Menu.this, FMainActivity.class);
                    // If the main screen is already in the back stack, CLEAR_TOP removes the
                    // activities above it instead of stacking a new copy on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.cancel();
                }
            });

            final AlertDialog alert = builder.create();

            // AlertDialog.getButton returns null until the dialog is shown, so the button colours
            // can only be set after show().
            alert.show();

            Button buttonbackground = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            buttonbackground.setTextColor(Color.RED);

            Button button = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            button.setTextColor(Color.BLACK);
        }
    }

    public void RemoveNF() {
        // Clears only the item count; the order id is left in place.
        SharedPreferences fnofitemPrefs = getSharedPreferences(FNOFITEM, MODE_PRIVATE);
        fnofitemPrefs.edit().remove(FNOFITEM).apply();
    }

    // clears the stored food order id
    public void RemoveCudz() {
        SharedPreferences fcodzPrefs = getSharedPreferences(FCODZ, MODE_PRIVATE);
        fcodzPrefs.edit().remove(FCODZ).apply();
    }


    @Override
    protected void onResume() {
        // Re-reads the stored count each time the screen returns to the foreground, so the banner
        // matches what was stored while another screen, such as the cart, was open.
        super.onResume();
        SharedPreferences sharedPreferences = getSharedPreferences(FNOFITEM,MODE_PRIVATE);
        fnofitems = sharedPreferences.getString(FNOFITEM,"");
        if (TextUtils.isEmpty(fnofitems) ) {
            cartContainer.setVisibility(View.GONE);
        } else {
            notifTextView.setText(fnofitems + " items in your cart");
            cartContainer.setVisibility(View.VISIBLE);
        }

    }



    /**
     * a handler used as looper, you must call mHandler.removeCallbacks in onDestroy()
     */
    private Handler mHandler = new Handler();

    /**
     * Reset to false by mRunnable when that runnable runs on mHandler.
     */
    private boolean doubleBackToExitPressedOnce;

    /**
     * resets the back press flag
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doubleBackToExitPressedOnce = false;
        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public void toggleBottomSheet() {

    }

    /**
     * Heading request. The map argument is not read; the POST parameters are built once, here,
     * from preferences and the activity's current fields.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequest(int method, String url, Map<String, String> stringStringMap, Response.Listener listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            Map<String, String> params = new HashMap<>();
            SharedPreferences locNamPrefs = getSharedPreferences(LOC_NAM, MODE_PRIVATE);
            String locationName = locNamPrefs.getString(LOC_NAM, "");
            // The location name comes from the LOC_NAM preferences; it is empty when nothing is
            // stored.
            params.put("csdt", locationName);
            params.put("sdt", "Odisha");
            params.put("cati", "Food");
            params.put("sela", sela);
            params.put("slrid", sellerId);
            // Copied at construction, so a later switch change does not alter a request that is
            // already built.
            params.put("sutyp", sutyp);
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
     * Dish request. It differs from the heading request in sending the current category as "cati"
     * and the seller as "si".
     */
    public class CustomJsonRequests extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequests(int method, String url, Map<String, String> stringStringMap, Response.Listener listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            Map<String, String> params = new HashMap<>();
            SharedPreferences locNamPrefs = getSharedPreferences(LOC_NAM, MODE_PRIVATE);
            String locationName = locNamPrefs.getString(LOC_NAM, "");
            params.put("sdt", "Odisha");
            params.put("csdt", locationName);
            // Reads category at construction, which is why the receiver assigns it before building
            // a request.
            params.put("cati", category);
            params.put("sutyp", sutyp);
            params.put("si", sellerId);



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
     * Binds dish rows and drives each row's quantity controls and add-to-cart flow. The only
     * instance fields it reads are gitItems and pDialog.
     */
    public static class SimpleStringRecyclerViewAdapter
            extends RecyclerView.Adapter<SimpleStringRecyclerViewAdapter.ViewHolder> {
        private final TypedValue mTypedValue = new TypedValue();
        private int mBackground;
        private String categoryOption;
        private String headerText;
        private String url;
        private ProgressDialog pDialog;
        int loadLimit;
        JSONObject jsonobject;
        JSONArray jsonarray;
        View loadMoreView;
        int current_page = 0;
        int loadedCount;
        ProgressDialog mProgressDialog;

        public GIT gitItem;
        public static final String STT = "stt";
        public static final String CTT = "ctt";
        public static final String FNOFITEM = "fnofitem";
        public ListView listview;

        private String variantName;
        ArrayList<HashMap<String, String>> arraylist;

        public static final String DTA = "dts";

        public static final String MNTA = "mnth";
        public static final String GNDA = "Gndr";
        public static final String NMS = "Naam";
        public static final String PHN = "Phun";
        public static final String REG_ID = "regId";
        Context context;

        public static final String EMAIL_ID = "eMailId";
        private List<GIT> inspoList;
        private int currentPage = 0;
        private boolean loading = true;
        private int previousTotal = 0;
        private int visibleThreshold = 0;
        private List<GIT> gitItems;

        /**
         * The context argument is not stored. Rows come from the caller's list by reference, so
         * the activity's add() calls followed by notifyDataSetChanged show up here.
         */
        public SimpleStringRecyclerViewAdapter(Context context, List<GIT> items) {
            inspoList = new ArrayList<>();
            gitItems= items;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sub_items_list, parent, false);

            return new ViewHolder(view);
        }

        /**
         * Each bind resets the quantity to "1" and the price to the unit price, so a quantity
         * chosen on a row is lost once the row is rebound.
         */
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            final GIT gitItem = gitItems.get(position);
            holder.rankText.setText(gitItem.getShd());
            holder.countryText.setText(gitItem.getPrcu());
            holder.spinner.setText("1");
            holder.prdcud = gitItem.getCodu();
            holder.sellerId = gitItem.getSlrd();


            // String.matches requires a full match, so "Veg" does not match "Non-Veg". Any other
            // value leaves the image as the recycled view had it.
            if (gitItem.getHd().matches("Veg")) {
                holder.mImageView.setImageResource(R.drawable.gg);
            } else if (gitItem.getHd().matches("Non-Veg")) {
                holder.mImageView.setImageResource(R.drawable.non_veg);
            }

            holder.mImageView.setVisibility(View.VISIBLE);

            // Raises the quantity and shows the line total. Below 100 it increments: at price
            // "40", going from 2 to 3 shows 40*3 = 120. At exactly 100 it stops with a snackbar.
            // The price must parse as an int, so text like "40.5" throws NumberFormatException.
            holder.increase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    int count = Integer.parseInt(holder.spinner.getText().toString());
                    if (count == 100) {
                        Snackbar.make(v, "Sorry!! cannot go above 10", Snackbar.LENGTH_SHORT).show();
                    } else {
                        count = count + 1;
                        int orgprice = Integer.parseInt(gitItem.getPrcu().toString());
                        int moving = orgprice * count;
                        holder.spinner.setText(String.valueOf(count));
                        holder.countryText.setText(String.valueOf(moving));
                    }
                }
            });

            // Lowers the quantity with a floor of 1. At price "40", going from 3 to 2 shows 80.
            holder.decrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    int count = Integer.parseInt(holder.spinner.getText().toString());
                    if (count == 1) {
                        Snackbar.make(v, "Sorry!! cannot go below 1", Snackbar.LENGTH_SHORT).show();
                    } else {
                        count = count - 1;
                        int orgprice = Integer.parseInt(gitItem.getPrcu().toString());
                        int moving = orgprice * count;
                        holder.spinner.setText(String.valueOf(count));
                        holder.countryText.setText(String.valueOf(moving));
                    }
                }
            });

            // With no stored email, a tap does nothing. With a stored order id, the row is added
            // at once. Otherwise an order id is fetched first, stored, and only then is the row
            // added.
            holder.addButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    final Context context = v.getContext();
                    final String closs = gitItem.getStat();
                    SharedPreferences emDetails = holder.context.getSharedPreferences("EmDetails", MODE_PRIVATE);
                    final String email = emDetails.getString(EMAIL_ID, "");
                    if (!TextUtils.isEmpty(email)) {
                        // The order id is read fresh on each tap, so an id stored by another row's
                        // tap is reused instead of fetching a new one.
                        SharedPreferences fcodzPrefs = holder.context.getSharedPreferences(ViewHolder.FCODZ, MODE_PRIVATE);
                        holder.fcudz = fcodzPrefs.getString(ViewHolder.FCODZ, "");
                        if(!TextUtils.isEmpty(holder.fcudz)){
                            holder.addToCart();

                        }else{
                            // This dialog lives in an adapter-wide field, so a tap on another row
                            // before the reply arrives replaces it.
                            pDialog = new ProgressDialog(holder.context);
                            pDialog.setMessage("Please Wait...");
                            pDialog.show();
                            String url = holder.context.getResources().getString(R.string.url) + "android/fcodz.php";
                            RequestQueue requestQueue = holder.activity.getRequestQueue();
                            // CustomJsonAddRequest sends an empty parameter map, so this order-id
                            // request carries no form fields.
                            CustomJsonAddRequest request = new CustomJsonAddRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {
                                    holder.hidePDialog();
                                    pDialog.dismiss();
                                    // Parsing json
                                    for (int i = 0; i < response.length(); i++) {
                                        GIT git = new GIT();
                                        try {
                                            JSONObject obj = response.getJSONObject(i);
                                            holder.fcudz = obj.getString("taip");
                                            // The id must be in preferences before
                                            // addToCart runs, because
                                            // CustomJsonAddIRequest reads FCODZ from there in its
                                            // constructor and overwrites fcudz with it. If several
                                            // entries come back, the last "taip" wins.
                                            holder.storeOrderIds(holder.fcudz);


                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                    // Adds only if a non-empty id came back. An empty array, or
                                    // rows without "taip", leave holder.fcudz as it was; the
                                    // dialog was already dismissed above.
                                    if(!TextUtils.isEmpty(holder.fcudz)){
                                        pDialog.dismiss();
                                        holder.hidePDialog();
                                        holder.addToCart();

                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    VolleyLog.d("Error: " + error.getMessage());
                                    // Only the holder's own dialog is dismissed here.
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
                            requestQueue.add(request);

                            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                                .permitAll().build();
                            StrictMode.setThreadPolicy(policy);

                        }

                    }
                }

            });

        }

        @Override
        public int getItemCount() {
            // Reads the shared list's live size, so rows appended by a reply count once the
            // adapter is notified.
            return gitItems.size();
        }

        /**
         * Order-id request. Its params field starts as an empty map that nothing fills, so the
         * POST body is empty.
         */
        public class CustomJsonAddRequest extends Request {
            Map<String, String> params = new HashMap<>();
            private Response.Listener listener;

            /**
             * The map argument is ignored, and only the listener is kept.
             */
            public CustomJsonAddRequest(int method, String url, Map<String, String> stringStringMap, Response.Listener listener, Response.ErrorListener errorListener) {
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
         * Holds one dish row's views and state, and runs the cart-add request for that row. It
         * also holds references to the activity's cart banner views so it can update them.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final ImageView mImageView;
            ImageLoader imageLoader = AppController.getInstance().getImageLoader();
            TextView rankText;
            TextView countryText;
            String prdcud;
            String prdprc;
            String registrationId;
            String emid;

            /**
             * The count shown in the row is kept in the spinner text, not in this field.
             */
            int count = 1;
            private String fcudz;
            private ProgressDialog pDialog;
            public static final String ONC_CR = "ONeCR";
            public String mBoundString;
            public List<String> separated_n;
            String sellerId;
            private String mnod;
            private String delivery;
            private String itemSelected;
            private String quantity;
            private String fnofitems;
            private String stat;
            private String pot;
            private String item;
            private String codu;
            int selectedPos;
            private RelativeLayout cartContainer;
            private TextView title;
            private TextView notifTextView;
            private String password;
            TextView addButton;
            TextView increase;
            TextView decrease;
            TextView spinner;
            ArrayAdapter spinnerAdapter;
            Context context;
            Food_Menu activity;
            Food_Menu ad;
            public static final String FNOFITEM = "fnofitem";
            public static final String FCODZ = "forderids";


            /**
             * The cast requires the parent's context to be a Food_Menu. The banner, its text and
             * the title are found in the activity layout, so every holder shares those views.
             */
            public ViewHolder(View view) {
                super(view);
                mView = view;
                context = view.getContext();
                activity = (Food_Menu) view.getContext();
                if (imageLoader == null)
                    imageLoader = AppController.getInstance().getImageLoader();
                mImageView = (ImageView) view.findViewById(R.id.flag);
                notifTextView = (TextView) activity.findViewById(R.id.actionbar_notifcation_textview);
                cartContainer = (RelativeLayout) activity.findViewById(R.id.cartcon);
                title = (TextView) activity.findViewById(R.id.title);
                increase = (TextView) view.findViewById(R.id.increase);
                decrease = (TextView) view.findViewById(R.id.decrease);
                spinner = (TextView) view.findViewById(R.id.spinner);
                addButton = (TextView) view.findViewById(R.id.Add);

                rankText = (TextView) view.findViewById(R.id.rank);
                countryText = (TextView) view.findViewById(R.id.country);

            }

            @Override
            public String toString() {
                return super.toString() + " '";
            }


            /**
             * commit() writes synchronously, so the order id is already visible when
             * CustomJsonAddIRequest reads FCODZ in its constructor right after.
             */
            private void storeOrderIds(String fcudz) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(FCODZ, MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(FCODZ, fcudz);
                editor.commit();
            }

            /**
             * Also synchronous, so the re-read in addToCart's success path sees the new count.
             */
            private void storenofiteminSharedPref(String fnofitem) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(FNOFITEM, MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(FNOFITEM, fnofitem);
                editor.commit();
            }

            /**
             * Posts this row's item to the cart under the stored order id and shows a progress
             * dialog until the reply or an error arrives.
             */
            private void addToCart() {
                pDialog =  new ProgressDialog(context);
                pDialog.setMessage("Adding To Cart Please Wait...");
                pDialog.show();

                String url = context.getResources().getString(R.string.url) + "android/fdcrodradd.php";
                RequestQueue requestQueue = activity.getRequestQueue();
                // The request snapshots the row name, quantity, ids and email in its constructor,
                // so later taps on + or − do not change a request already queued.
                final CustomJsonAddIRequest request = new CustomJsonAddIRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        hidePDialog();
                        // Cleared before parsing, so a reply with no "stat" entries leaves "" and
                        // ends in the else branch with an empty toast.
                        stat = "";
                        // Parsing json
                        for (int i = 0; i < response.length(); i++) {
                            GIT git = new GIT();
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                stat = obj.getString("stat");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        // stat holds the value from the last entry in the response, or "" if none has one.
                        if(stat.matches("Success")){
                            // Only an exact "Success" from the last entry counts as added; any
                            // other text is shown as-is in the else branch.
                            Toast.makeText(context, "Successfully Added To Cart", Toast.LENGTH_SHORT).show();
                            //check for the data that is saved in shared pref
                            SharedPreferences sharedPreference = context.getSharedPreferences(FNOFITEM,MODE_PRIVATE);
                            // Raises the stored count by one: empty becomes "1", and "3" becomes
                            // "4". A non-numeric stored value throws NumberFormatException.
                            fnofitems = sharedPreference.getString(FNOFITEM,"");
                            if(TextUtils.isEmpty(fnofitems)){
                                storenofiteminSharedPref("1")
                                ;
                            }else{
                                int fnofitemss= Integer.parseInt(fnofitems)+1;
                                storenofiteminSharedPref(String.valueOf(fnofitemss));


                            }
                            // Re-reading after the synchronous commit gives the value just
                            // written, so the banner shows the new count.
                            SharedPreferences sharedPreferences = context.getSharedPreferences(FNOFITEM,MODE_PRIVATE);
                            fnofitems = sharedPreferences.getString(FNOFITEM,"");

                            if(TextUtils.isEmpty(fnofitems)){
                                cartContainer.setVisibility(View.GONE);
                            }else {
                                cartContainer.setVisibility(View.VISIBLE);
                                notifTextView.setText(fnofitems + " items in your cart");

                                // The cart tap-target prompt is shown only while the "OncrDetails"
                                // flag is empty. Writing "1" right after means it appears once per
                                // install until that file is cleared.
                                SharedPreferences sharedPreferencesB= context.getSharedPreferences("OncrDetails",MODE_PRIVATE);
                                String values = sharedPreferencesB.getString(ONC_CR,"");

                                if(TextUtils.isEmpty(values)){
                                    new MaterialTapTargetPrompt.Builder(activity)
                                            .setTarget(cartContainer)
                                            .setPrimaryText("YOUR CART")
                                            .setSecondaryText("Where you can find all the items you add and can checkout")
                                            .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                                                                              @Override
                                                                              public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                                                                              }
                                                                          }
                                            )
                                            .show();
                                    SharedPreferences oncrDetails = context.getSharedPreferences("OncrDetails",MODE_PRIVATE);
                                    SharedPreferences.Editor editorOC = oncrDetails.edit();
                                    editorOC.putString(ONC_CR, "1");
                                    editorOC.commit();
                                }
                            }

                        }else{
                            // Any status other than "Success" is shown as the toast text.
                            Toast.makeText(context, stat, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Error: " + error.getMessage());
                        hidePDialog();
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
                requestQueue.add(request);

            }

            private void hidePDialog() {
                // Safe to call repeatedly: after the first call the field is null and later calls
                // do nothing.
                if (pDialog != null) {
                    pDialog.dismiss();
                    pDialog = null;
                }
            }

            /**
             * Cart-add request. Its constructor also overwrites the holder's fcudz with the id
             * stored under FCODZ, which is why that id must be stored first.
             */
            public class CustomJsonAddIRequest extends Request {
                Map<String, String> params;
                private Response.Listener listener;

                public CustomJsonAddIRequest(int method, String url, Map<String, String> stringStringMap, Response.Listener listener, Response.ErrorListener errorListener) {
                    super(method, url, errorListener);

                    Map<String, String> params = new HashMap<>();
                    SharedPreferences fcodzPrefs = context.getSharedPreferences(FCODZ, MODE_PRIVATE);
                    fcudz = fcodzPrefs.getString(FCODZ, "");

                    SharedPreferences stDetails = context.getSharedPreferences("StDetails", MODE_PRIVATE);
                    SharedPreferences ctDetails = context.getSharedPreferences("CtDetails", MODE_PRIVATE);
                    String state = stDetails.getString(STT, "");
                    String city = ctDetails.getString(CTT, "");

                    SharedPreferences emDetails = context.getSharedPreferences("EmDetails", MODE_PRIVATE);
                    SharedPreferences locNamPrefs = context.getSharedPreferences(LOC_NAM, MODE_PRIVATE);
                    String locationName = locNamPrefs.getString(LOC_NAM, "");
                    String email = emDetails.getString(EMAIL_ID, "");
                    // The state is a fixed name, and the city comes from the LOC_NAM preferences
                    // rather than the city entry read above.
                    params.put("stita", "Odisha");
                    params.put("ctita", locationName);
                    // The row's name text and its quantity text are read from the views as they
                    // are at construction time.
                    params.put("tyssy", rankText.getText().toString());
                    params.put("op", "NA");
                    // Empty when no order id is stored; the add button's checks normally store one
                    // before this request is built.
                    params.put("oi", fcudz);
                    params.put("pi", prdcud);
                    params.put("si", sellerId);
                    params.put("qn", spinner.getText().toString());
                    params.put("us", email);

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
        }
    }


    /**
     * Generic request with an empty parameter map. It parses a JSONObject unless a subclass
     * overrides parseNetworkResponse.
     */
    public class CustomJsonLRequest extends Request {
        Map<String, String> params = new HashMap<>();
        private Response.Listener listener;

        /**
         * Like CustomJsonAddRequest, it ignores the map argument and keeps only the listener.
         */
        public CustomJsonLRequest(int method, String url, Map<String, String> stringStringMap, Response.Listener listener, Response.ErrorListener errorListener) {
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

}
