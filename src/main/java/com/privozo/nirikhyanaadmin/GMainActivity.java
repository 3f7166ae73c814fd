/*
 * Shows a home screen that fills a product grid and a category grid from two server endpoints, and
 * a banner grid and an ad strip from live Firestore queries filtered by the stored location.
 * onCreate sets up every view and adapter, then queues two Volley POST requests. Their listeners
 * add rows to lists that the adapters hold by reference, then call notifyDataSetChanged. The
 * product response also writes the cart count and order id to SharedPreferences, and toolBarData
 * and onResume read the count back to show the cart badge. The Firestore adapters listen only
 * between onStart and onStop. The toolbar search dialog sends one request per text change and tags
 * it so that the reply to older text is cancelled.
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
 * Holds the views, adapters, request queue and search text that onCreate's callbacks, the
 * lifecycle methods and the inner request classes all read and write. It implements both selection
 * listeners so that it can be passed to the banner and ad adapters.
 */
public class GMainActivity extends AppCompatActivity implements BannerRecyclerViewAdapterfd.OnBnrSelectedListener, AdRecyclerViewAdapterfd.OnAdSelectedListener {

    private RecyclerView recyclerView;
    private RecyclerView recyclerView2;
    private StaggeredGridLayoutManager layoutManager;
    private ArrayList<String> mCountries;
    private SubItemsListAdapter adapter;
    private RecyclerView.Adapter adapter2;
    /**
     * Backs the two-column product grid. The same list object is given to SubItemsListAdapter, so
     * rows added by the home-page response appear after notifyDataSetChanged without being copied.
     */
    private List<GIT> listGitItems;
    /**
     * Backs the three-column category grid through CardAdapter2 and is filled only by the category
     * response.
     */
    private List<GIT> listGitItems2;
    private List<GIT> listGitItemsAd;
    private List<GIT> listGitItemsbnr;
    private BannerRecyclerViewAdapterfd mAdapterbnr;
    private AdRecyclerViewAdapterfd mAdapterAd;
    Toolbar toolbar;
    private int limit;
    private int offset;
    private String orderId;
    private String url;
    private String[] valuesc;
    /**
     * Step size in pixels and delay in milliseconds for SCROLLING_RUNNABLE. Each run asks the ad
     * strip to scroll 200 pixels to the right and reposts itself after 20 ms, which is about 200 /
     * 0.02 = 10,000 pixels a second while it keeps running.
     */
    final int duration = 20;
    final int pixelsToMove = 200;
    /**
     * Bound to the main looper, so anything it runs executes on the UI thread, where RecyclerView
     * may be touched.
     */
    private final Handler mHandlr = new Handler(Looper.getMainLooper());
    /**
     * Created in onCreate and shared by the two startup requests and every search request, so the
     * search dialog depends on onCreate having run. It is stopped in onDestroy.
     */
    private RequestQueue mRequestQueue;
    private String noOfItemsString;
    /**
     * tv and cartIcon are looked up in toolBarData. The home-page response and onResume write to
     * them, so toolBarData has to run before either of those.
     */
    private TextView tv;
    private RelativeLayout cartIcon;
    private FirebaseFirestore mDatabase;
    private Query querbnr;
    private Query queryad;
    private String locNam;
    private RecyclerView recyclerViewbnr;
    private RecyclerView recyclerViewAd;
    private String nofitems;
    private DrawerLayout mDrawer;
    private ImageLoader imageLoader;
    private RelativeLayout nonveg;
    private RelativeLayout veg;
    private RelativeLayout grocery;
    private RelativeLayout food;
    private ProgressDialog progressDialog;
    private Animation menu_open;
    private Animation menu_close;
    /**
     * isMenuOpen copies the value isFabOpen has at construction, so both start false. Because
     * Boolean is immutable, a later assignment to one does not change the other.
     */
    private Boolean isFabOpen = false;
    private Boolean isMenuOpen = isFabOpen;
    private Animation fab_open;
    private Animation fab_close;
    private Animation rotate_forward;
    private Animation rotate_backward;
    private int mFlipping=0;
    /**
     * Holds the latest non-empty search text. CustomJsonSearchRequest reads it in its constructor,
     * so it must be assigned before each request is built, which onTextChanged does.
     */
    private  String searchText;
    HashMap<String,String> url_maps;
    HashMap<String,String> file_maps;

    /**
     * LOC_NAM, NOFITEM and CODZ each serve as both a SharedPreferences file name and the key
     * inside that file. EMAIL_ID, NMS, DP_ID and REG_ID are keys inside the EmDetails, NmDetails,
     * DpDetails and UserDetails files.
     */
    public static final String LOC_NAM ="lOcNam";
    public static final String EMAIL_ID ="eMailId";
    public static final String REG_ID ="regId";
    public static final String DP_ID ="dPId";
    public static final String NMS ="Naam";
    public static final String NOFITEM ="nofitem";
    public static final String CODZ ="orderids";

    /**
     * Both selection callbacks have empty bodies, so this activity takes no action when it is told
     * that a banner or an ad was selected.
     */
    @Override
    public void onBnrSelected(DocumentSnapshot snapshot) {

    }
    @Override
    public void OnAdSelected(DocumentSnapshot snapshot) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before toolBarData and the findViewById calls below, which look
        // up views inside it.
        setContentView(R.layout.activity_gmain);

        // Runs first so that the toolbar, the badge text and the cart icon exist before later code
        // and the network callbacks use them.
        toolBarData();

        mDatabase = FirebaseFirestore.getInstance();

        getSharedPreferences(LOC_NAM, MODE_PRIVATE).getString(LOC_NAM, "");

        fab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);

        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // Turning the collapsing layout's own title off leaves the toolbar title set in
        // toolBarData as the only one shown.
        collapsingToolbarLayout.setTitleEnabled(false);

        recyclerViewAd = (RecyclerView) findViewById(R.id.recyclerViewad);
        // Fixed size lets the list skip a full relayout when its contents change. With nested
        // scrolling disabled, the list moves with its scrolling parent instead of scrolling on its
        // own, and the same holds for the other three lists.
        recyclerViewAd.setHasFixedSize(true);
        recyclerViewAd.setNestedScrollingEnabled(false);
        // The ads are laid out as one horizontal row, which SCROLLING_RUNNABLE scrolls sideways.
        LinearLayoutManager llm=new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        recyclerViewAd.setLayoutManager(llm);
        listGitItemsAd = new ArrayList<>();

        recyclerViewbnr = (RecyclerView) findViewById(R.id.recyclerViewbnr);
        recyclerViewbnr.setHasFixedSize(true);
        recyclerViewbnr.setNestedScrollingEnabled(false);
        // Banners are shown in a two-column vertical staggered grid.
        StaggeredGridLayoutManager layoutManagerbnr=new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        LinearLayoutManager llm2=new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        recyclerViewbnr.setLayoutManager(layoutManagerbnr);


        listGitItemsbnr = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Products use a two-column staggered grid, and categories below use three columns.
        layoutManager=new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        LinearLayoutManager llm3=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        listGitItems = new ArrayList<>();

        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
        recyclerView2.setHasFixedSize(true);
        recyclerView2.setNestedScrollingEnabled(false);
        StaggeredGridLayoutManager layoutManager2=new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
        recyclerView2.setLayoutManager(layoutManager2);
        listGitItems2 = new ArrayList<>();

        SharedPreferences ref=getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        final String emailD=ref.getString(EMAIL_ID, "");
        MenuItem mnuItem = navigationView.getMenu().findItem(R.id.logout);
        // With no stored email, the logout drawer item is relabelled Login. Otherwise it keeps the
        // title from the menu resource.
        if(TextUtils.isEmpty(emailD)) {
            mnuItem.setTitle("Login");
        }
        SharedPreferences nameD=getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
        String rnameD=nameD.getString(NMS, "");

        SharedPreferences dp=getSharedPreferences("DpDetails", Context.MODE_PRIVATE);
        String dpF=dp.getString(DP_ID, "");

        // Index 0 is the first header view that the navigation drawer inflated.
        View headerLayout = navigationView.getHeaderView(0); // 0-index header
        TextView eml = (TextView) headerLayout.findViewById(R.id.eml);
        eml.setText(emailD);
        TextView user = (TextView) headerLayout.findViewById(R.id.user);
        user.setText(rnameD);

        // Fetches the application-wide image loader once and reuses it for the header picture.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        NetworkImageView imageView = (NetworkImageView) headerLayout.findViewById(R.id.imageView);

        // Loads the stored profile picture URL into the drawer header through the shared loader.
        imageView.setImageUrl(dpF,imageLoader);

        // Each adapter keeps the list object it is given, so the response listeners only have to
        // add rows and notify.
        adapter = new SubItemsListAdapter(this, listGitItems);

        adapter2 = new CardAdapter2(listGitItems2,this);

        recyclerView.setAdapter(adapter);
        recyclerView2.setAdapter(adapter2);

        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        // The spinner stays up until one of the two startup requests finishes. Each listener,
        // success or error, hides it, so the first reply to arrive hides it even while the other
        // is still pending.
        progressBar.setVisibility(View.VISIBLE);
        setProgressBarIndeterminateVisibility(true);

        url_maps = new HashMap<String, String>();
        file_maps = new HashMap<String, String>();

        // This stored location filters both Firestore queries and is sent again by the request
        // classes, which read it afresh from preferences.
        locNam = getSharedPreferences(LOC_NAM, MODE_PRIVATE).getString(LOC_NAM, "");

        // Matches documents in Bannergr whose loc field equals the stored location and whose cati
        // field equals "Grocery". The adapter keeps them updated while it is listening.
        querbnr = mDatabase.collection("Bannergr").whereEqualTo("loc", locNam).whereEqualTo("cati","Grocery");
        mAdapterbnr = new BannerRecyclerViewAdapterfd(querbnr,this,this) {
            @Override
            protected void onDataChanged() {
                // The banner list is hidden while the query matches no document and is shown again
                // once documents arrive.
                if (getItemCount() == 0) {
                    recyclerViewbnr.setVisibility(View.GONE);
                } else {
                    recyclerViewbnr.setVisibility(View.VISIBLE);
                }
            }

            // Any listener failure shows a long Snackbar on the content root.
            @Override
            protected void onError(FirebaseFirestoreException e) {
                Snackbar.make(findViewById(android.R.id.content),
                        "Sorry!!! Some error occurred", Snackbar.LENGTH_LONG).show();
            }
        };
        recyclerViewbnr.setAdapter(mAdapterbnr);

        // The ad query filters on location only, with no category condition.
        queryad = mDatabase.collection("adban").whereEqualTo("loc", locNam);
        mAdapterAd = new AdRecyclerViewAdapterfd(queryad,this,this) {
            @Override
            protected void onDataChanged() {
                // The ad strip is hidden while the query matches nothing and shown again once
                // documents arrive.
                if (getItemCount() == 0) {
                    recyclerViewAd.setVisibility(View.GONE);
                } else {
                    LinearLayoutManager llm=new LinearLayoutManager(GMainActivity.this,LinearLayoutManager.HORIZONTAL,false);
                    recyclerViewAd.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                Snackbar.make(findViewById(android.R.id.content),
                        "Sorry!!! Some error occurred", Snackbar.LENGTH_LONG).show();
            }
        };
        recyclerViewAd.setAdapter(mAdapterAd);

        offset = 0;

        limit = 10;

        // The endpoint is the base URL string resource plus a path. The same base is put in front
        // of the image paths in ViewHolder.
        url = getResources().getString(R.string.url) + "android/home_paget.php";

        // The null params argument is ignored, because the constructor builds its own body from
        // preferences. The anonymous override of parseNetworkResponse below replaces the base
        // class parse, so this listener receives a JSONArray and not a JSONObject.
        CustomJsonRequest mStringRequest = new CustomJsonRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressBar.setVisibility(View.GONE);

                        // An empty array only shows a toast. The adapter is still notified below,
                        // and the grid stays as it was.
                        if (response.length() == 0){
                            Toast.makeText(GMainActivity.this,"Oops!!! No Products Found",Toast.LENGTH_SHORT).show();
                        }
                        else {
                            for (int i = 0 ; i < response.length(); i++) {
                                GIT item = new GIT();
                                // getString throws when a key is missing, and a row that fails
                                // is skipped.
                                try {
                                    JSONObject object = response.getJSONObject(i);
                                    item.setSela(object.getString("sela"));
                                    item.setStc(object.getString("stc"));
                                    item.setNms(object.getString("nms"));
                                    item.setThumbnailUrl(object.getString("qim"));
                                    item.setCuds(object.getString("codu"));
                                    // The server's prcu value is stored as the MRP and sprcu as
                                    // the price, which onBindViewHolder shows struck through and
                                    // plain. The op and sp setters run twice with the same keys,
                                    // and both setSubty and setTyp take "type".
                                    item.setMrpcu(object.getString("prcu"));
                                    item.setPrcu(object.getString("sprcu"));
                                    item.setOp(object.getString("opo"));
                                    item.setSp(object.getString("sp"));
                                    item.setSlrid(object.getString("slrd"));
                                    item.setImonf(object.getString("tut"));
                                    item.setCati(object.getString("cati"));
                                    item.setSubty(object.getString("type"));
                                    item.setBran(object.getString("bran"));
                                    item.setTyp(object.getString("type"));
                                    item.setOp(object.getString("opo"));
                                    item.setSp(object.getString("sp"));
                                    item.setSuty(object.getString("opomrp"));

                                    // The cart count and order id come with every row, so the
                                    // badge and the stored values end up reflecting the last row
                                    // that parsed. For example, two rows that both carry noi "3"
                                    // leave "3 items in your cart".
                                    noOfItemsString = object.getString("noi");
                                    orderId = object.getString("cudz");
                                    // An empty count hides the cart badge and clears the stored
                                    // count; the order id stored earlier stays as it was.
                                    if(TextUtils.isEmpty(noOfItemsString)) {
                                        storenofiteminSharedPref(noOfItemsString);
                                        cartIcon.setVisibility(View.GONE);
                                    }else{

                                        // The order id is stored only for a non-empty count.
                                        // supportInvalidateOptionsMenu then makes the options menu
                                        // be rebuilt.
                                        storeOrderIds(orderId);
                                        storenofiteminSharedPref(noOfItemsString);

                                        supportInvalidateOptionsMenu();
                                        tv.setText(noOfItemsString+" items in your cart");

                                        cartIcon.setVisibility(View.VISIBLE);
                                    }
                                    listGitItems.add(item);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Notifies once after the whole loop, so all rows appear together.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only logs the error and hides the spinner. The product grid
                // stays empty, and no message is shown.
                VolleyLog.d("Error: " + error.getMessage());
                progressBar.setVisibility(View.GONE);

            }
        }) {
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The body is decoded with the charset taken from the response headers. Text
                    // that is not a JSON array becomes a ParseError, which Volley passes to the
                    // error listener above. The cache headers are parsed so that Volley can cache
                    // the reply as the server allows.
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };

        // Both startup requests share the activity's queue; the home-page and category requests
        // run independently and may finish in either order.
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.add(mStringRequest);

        // The category endpoint is called through CustomJsonCRequest, which sends only the
        // location.
        String urls = getResources().getString(R.string.url)+"android/categories2t.php";

        CustomJsonCRequest jsonRequest = new CustomJsonCRequest(Request.Method.POST, urls, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressBar.setVisibility(View.GONE);

                        if (response.length() == 0){
                            Toast.makeText(GMainActivity.this,"Oops!!! No Products Found",Toast.LENGTH_SHORT).show();
                        }
                        else {
                            for (int i = 0 ; i < response.length(); i++) {
                                GIT item = new GIT();
                                try {
                                    JSONObject object = response.getJSONObject(i);

                                    // A row without "pcat" is logged, but it is still added below,
                                    // because the add sits outside the try. That row's name is
                                    // never set.
                                    item.setNms(object.getString("pcat"));


                                } catch (JSONException ed) {
                                    ed.printStackTrace();
                                }

                                listGitItems2.add(item);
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

        // Queued right after the home-page request. Neither request waits for the other.
        mRequestQueue.add(jsonRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the search menu, and returning true makes it show.
        getMenuInflater().inflate(R.menu.menu_search,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home arrow runs onBackPressed, which goes to MainActivity, and the search action
        // opens the search dialog. There is no break after the search case, and every item also
        // reaches super.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.action_search:
                loadToolBarSearch();
        }
        return super.onOptionsItemSelected(item);
    }

    private void toolBarData() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.wh));
        // setSupportActionBar must come before getSupportActionBar, which returns this toolbar
        // only once it is installed.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_navigate_before_black_24dp));
        tv = (TextView)findViewById(R.id.actionbar_notifcation_textview);

        cartIcon = (RelativeLayout)findViewById(R.id.cartcon);
        // Tapping the cart badge opens Cart.
        cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GMainActivity.this,Cart.class);
                startActivity(intent);
            }
        });

        SharedPreferences nofitem=getSharedPreferences(NOFITEM, Context.MODE_PRIVATE);
        nofitems=nofitem.getString(NOFITEM, "");

        // The badge follows the count stored by the last home-page response. An empty value hides
        // it, and "4" shows "4 items in your cart".
        if(TextUtils.isEmpty(nofitems)) {
            cartIcon.setVisibility(View.GONE);
        }else {
            tv.setText(nofitems+" items in your cart");
            cartIcon.setVisibility(View.VISIBLE);
        }
    }

    public void loadToolBarSearch() {

        // Loads saved suggestions through the SharedPreference helper. A null or empty result is
        // replaced by a new empty list further down.
        ArrayList<String> countries = SharedPreference.loadList(GMainActivity.this, "TAKEOFFANDROID", "Countries");

        final View layout = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);

        final LinearLayout parentPanel = (LinearLayout) layout.findViewById(R.id.parent_toolbar_search);
        final ImageView btnBack = (ImageView) layout.findViewById(R.id.img_tool_back);
        final EditText edtToolSearch = (EditText) layout.findViewById(R.id.edt_tool_search);
        final ImageView imgMic = (ImageView) layout.findViewById(R.id.img_tool_mic);
        final ListView listSearch = (ListView) layout.findViewById(R.id.list_search);
        TextView txtEmpty = (TextView) layout.findViewById(R.id.txt_empty);

        Utils.setListViewHeightBasedOnChildren(listSearch);

        edtToolSearch.setHint("Search for Brand,Name etc.");

        // A full-screen dialog that the back key and outside taps do not dismiss, so the back
        // image is the only way it closes.
        final Dialog openDialog = new Dialog(this, R.style.MaterialSearch);
        openDialog.setContentView(layout);
        openDialog.setCancelable(false);
        openDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        openDialog.getWindow().setGravity(Gravity.BOTTOM);
        openDialog.show();
        // The soft input mode is set after show, so the keyboard opens together with the dialog.
        openDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        final ArrayList<String> suggestions;
        if (countries != null && countries.size() > 0) {
            suggestions = countries;
        } else {
            suggestions = new ArrayList<>();
        }

        // Starts with the saved suggestions. Server results later replace them through updateList.
        final SearchAdapter adapter = new SearchAdapter(this, suggestions, false);

        listSearch.setVisibility(View.VISIBLE);
        listSearch.setAdapter(adapter);
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Writing the chosen text into the field fires onTextChanged, which queues another
                // search request. SearchResults then opens with the text as its "srch" extra, the
                // list is hidden, and the dialog stays open underneath.
                String data = String.valueOf(adapterView.getItemAtPosition(i));
                edtToolSearch.setText(data);
                Intent intent = new Intent(GMainActivity.this,SearchResults.class);
                intent.putExtra("srch",data);
                startActivity(intent);
                listSearch.setVisibility(View.GONE);
            }
        });
        edtToolSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(final CharSequence text, int i, int i1, int i2) {

                // A new list is made for each text change and captured by that change's listener,
                // so results for different text never end up in the same list.
                final ArrayList<String> filterList = new ArrayList<>();

                if (text.length() > 0) {
                    // Assigned before the request is built, because the CustomJsonSearchRequest
                    // constructor copies searchText into its parameters.
                    searchText = String.valueOf(text);
                    String url = getResources().getString(R.string.url) + "android/search_rest.php";

                    CustomJsonSearchRequest jsonRequest = new CustomJsonSearchRequest(Request.Method.POST, url, null,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {

                                    // Rows without "taip" are logged and skipped.
                                    for (int i = 0; i < response.length(); i++) {
                                        try {
                                            JSONObject object = response.getJSONObject(i);

                                            filterList.add(object.getString("taip"));

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // The whole result list is shown if at least one entry starts
                                    // with the typed text, ignoring case and the spaces around the
                                    // typed text. Non-matching entries are shown too. For example,
                                    // typed " Ri" with results ["Rice", "Oil"] shows both, because
                                    // "rice" starts with "ri". If nothing matches, the list keeps
                                    // its old contents and visibility. updateList runs once for
                                    // each matching entry, each time with the same arguments.
                                    for (int i = 0; i < filterList.size(); i++) {
                                        if (filterList.get(i).toLowerCase().startsWith(text.toString().trim().toLowerCase())) {
                                            listSearch.setVisibility(View.VISIBLE);
                                            adapter.updateList(filterList, true);
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Search failures are only logged, and the suggestion list is left as
                            // it was.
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
                    };

                    // A new request is made for every change to the text and goes on the
                    // activity's queue. Any earlier search request still pending is cancelled
                    // first, so only the reply for the latest text updates the list.
                    jsonRequest.setTag(edtToolSearch);
                    mRequestQueue.cancelAll(edtToolSearch);
                    mRequestQueue.add(jsonRequest);

                } else {
                    // Emptying the field cancels any pending search and hides the suggestions and
                    // the empty-state text.
                    mRequestQueue.cancelAll(edtToolSearch);
                    listSearch.setVisibility(View.GONE);
                    txtEmpty.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back image is the only control that dismisses this dialog.
                openDialog.dismiss();
            }
        });
        imgMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the field fires onTextChanged with empty text, which cancels any
                // pending search and hides the list.
                edtToolSearch.setText("");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending reset of the double-back flag. Stopping the queue halts its
        // dispatchers, so requests still queued are no longer processed after the activity is
        // destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    /**
     * mRunnable resets this flag. The no-argument Handler is bound to the looper of the thread
     * constructing the activity, which is the main thread.
     */
    private boolean doubleBackToExitPressedOnce;
    private Handler mHandler = new Handler();

    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doubleBackToExitPressedOnce = false;
        }
    };

    /**
     * Each run reposts itself with the same delay, so once posted it repeats until its callbacks
     * are removed from mHandlr.
     */
    private final Runnable SCROLLING_RUNNABLE = new Runnable() {

        public void run() {

            recyclerViewAd.smoothScrollBy(pixelsToMove, 0);
            mHandlr.postDelayed(this, duration);
        }
    };

    @Override
    public void onBackPressed() {
        // After the default back handling, MainActivity is started with CLEAR_TOP, so if it is
        // already in the task, the activities above it are removed. finish then closes this
        // screen.
        super.onBackPressed();
        Intent intent= new Intent(GMainActivity.this,MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * commit writes synchronously, so the new location is saved before the method returns. The
     * file comes from the given context, not necessarily this activity.
     */
    private void storeinsharedpref(Context ctx, String value) {
        SharedPreferences pref = ctx.getSharedPreferences(LOC_NAM, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(LOC_NAM, value);
        editor.commit();
    }

    /**
     * Removes the stored picture, location, cart count, email, registration id and name from their
     * six files. apply writes in the background. The order id stored under CODZ is not removed
     * here.
     */
    public void RemoveF(){
        SharedPreferences sp = getSharedPreferences("DpDetails", MODE_PRIVATE);
        sp.edit().remove(DP_ID).apply();
        SharedPreferences sp2 = getSharedPreferences(LOC_NAM, MODE_PRIVATE);
        sp2.edit().remove(LOC_NAM).apply();
        SharedPreferences sp3 = getSharedPreferences(NOFITEM, MODE_PRIVATE);
        sp3.edit().remove(NOFITEM).apply();
        SharedPreferences sp4 = getSharedPreferences("EmDetails", MODE_PRIVATE);
        sp4.edit().remove(EMAIL_ID).apply();
        SharedPreferences sp5 = getSharedPreferences("UserDetails", MODE_PRIVATE);
        sp5.edit().remove(REG_ID).apply();
        SharedPreferences sp6 = getSharedPreferences("NmDetails", MODE_PRIVATE);
        sp6.edit().remove(NMS).apply();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the badge every time the screen comes back, so a count written while another
        // screen was in front is shown.
        supportInvalidateOptionsMenu();
        SharedPreferences nofitem=getSharedPreferences(NOFITEM, Context.MODE_PRIVATE);
        nofitems=nofitem.getString(NOFITEM, "");

        if(TextUtils.isEmpty(nofitems)) {
            cartIcon.setVisibility(View.GONE);
        }else {
            tv.setText(nofitems+" items in your cart");
            cartIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the count synchronously. An empty string is stored as it is, and toolBarData and
     * onResume treat that as no badge.
     */
    private void storenofiteminSharedPref(String value) {
        SharedPreferences pref = getSharedPreferences(NOFITEM, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(NOFITEM, value);
        editor.commit();
    }

    /**
     * Saves the order id synchronously under CODZ, in the file of the same name.
     */
    private void storeOrderIds(String value) {
        SharedPreferences pref = getSharedPreferences(CODZ, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(CODZ, value);
        editor.commit();
    }

    /**
     * Binds product rows from a list owned by the activity. Since the list is never copied, its
     * size and contents always match what the activity last added.
     */
    public static class SubItemsListAdapter extends RecyclerView.Adapter<SubItemsListAdapter.ViewHolder> {

        public static final String DTA ="dts";
        public static final String MNTA ="mnth";
        public static final String GNDA ="Gndr";
        public static final String STT ="stt";
        public static final String CTT ="ctt";
        public static final String NMS ="Naam";
        public static final String PHN ="Phun";
        public static final String EMAIL_ID ="eMailId";
        public static final String REG_ID ="regId";

        private final TypedValue mTypedValue = new TypedValue();
        Context context;
        public GIT gitItem;
        private String mhd;
        private String vse;
        View loadMoreView;
        public ListView listview;
        int current_page = 0;
        private List<GIT> inspoList = new ArrayList<>();
        private int mBackground;
        ProgressDialog mProgressDialog;
        private ProgressDialog pDialog;
        JSONArray jsonarray;
        JSONObject jsonobject;
        int cv,cvf;

        ArrayList<HashMap<String, String>> arraylist;
        private int currentPage = 0;
        private boolean loading = true;
        private int previousTotal = 0;
        private int visibleThreshold = 0;
        private String url;

        private List<GIT> gitItems;

        /**
         * The context argument is not stored. Each holder takes its context from its own view.
         */
        public SubItemsListAdapter(Context context, List<GIT> gitItems) {

            this.gitItems = gitItems;
        }

        @Override
        public SubItemsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                 int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_fivee, parent, false);
            return new SubItemsListAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            // The image URL is the base URL string resource followed by the item's thumbnail path,
            // and it is loaded through the holder's shared loader.
            final GIT gitItem = gitItems.get(position);
            holder.brandText.setText(gitItem.getBran());
            holder.nameText.setText(gitItem.getNms());
            String url = holder.urli+gitItem.getThumbnailUrl();
            holder.mImageView.setImageUrl(url, holder.imageLoader);
            holder.textViewMrp.setText("Rs."+gitItem.getMrpcu()+"/-");
            // The strike-through flag is added to the existing flags. Every bind sets it again, so
            // recycled holders stay consistent.
            holder.textViewMrp.setPaintFlags(holder.textViewMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.textViewSp.setText("Rs."+gitItem.getPrcu()+"/-");
            holder.mImageView.setVisibility(View.VISIBLE);
            // A new listener is set on every bind, so it captures the item for the current
            // position. It opens SingleItemView with the product code, tut, seller id, image path
            // and category.
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Context context = arg0.getContext();
                    Intent intent = new Intent(context, SingleItemView.class);
                    intent.putExtra("codu", gitItem.getCuds());
                    intent.putExtra("tut",gitItem.getImonf());
                    intent.putExtra("slrd",gitItem.getSlrid());
                    intent.putExtra("imo",gitItem.getThumbnailUrl());
                    intent.putExtra("cati",gitItem.getCati());
                    context.startActivity(intent);
                }
            });
        }
        @Override
        public int getItemCount() {
            return gitItems.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final NetworkImageView mImageView;
            public String mBoundString;
            public List<String> separated_p;
            public List<String> separated_q;
            public List<String> separated_n;
            int selectedPos;
            ArrayAdapter spinnerAdapter;
            TextView brandText;
            TextView nameText;
            TextView textViewSp;
            TextView textViewMrp;
            Button addButton;
            private String itemSelected;
            private String item;
            private String pas;
            private String pot;
            private String qny;
            ImageLoader imageLoader;
            ProgressBar progressBar;
            GMainActivity activity;
            Context context;
            private String urli;

            /**
             * Gets the shared loader from AppController, and the null check asks once more if the
             * first call returned null.
             */
            public ViewHolder(View view) {
                super(view);
                imageLoader = AppController.getInstance().getImageLoader();
                mView = view;
                if (imageLoader == null)
                    imageLoader = AppController.getInstance().getImageLoader();
                mImageView = (NetworkImageView) view.findViewById(R.id.rankim);
                progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
                context = view.getContext();
                // The cast requires the inflating context to be a GMainActivity. A holder inflated
                // under any other context throws ClassCastException.
                activity = (GMainActivity)view.getContext();
                // Caches the base URL once per holder, for building image URLs in
                // onBindViewHolder.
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

    @Override
    protected void onStart() {
        super.onStart();
        // The Firestore adapters listen only while the screen is visible. onStop below stops them,
        // so no snapshots arrive while the activity is in the background.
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

    /**
     * A POST request whose body is fixed when it is constructed. The params argument is ignored,
     * and the stored location and email are sent instead. The base parse yields a JSONObject, but
     * the instance in onCreate overrides it to yield a JSONArray.
     */
    public class CustomJsonRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequest(int method, String url, Map<String, String> params, Response.Listener listener, Response.ErrorListener errorListener){
            super(method, url, errorListener);
            String em1=getSharedPreferences("EmDetails", MODE_PRIVATE).getString(EMAIL_ID, "");
            String em="";
            // TextUtils.isEmpty already covers both null and the empty string. With no stored
            // email, a fixed value is sent as "ui".
            if(TextUtils.isEmpty(em1)||em1==null||em1.matches("")) {
                em = "sd@d.com";
            }else {
                em = em1;
            }
            // The location is read once, at construction, so a request built earlier keeps the old
            // value even if the location changes before it is sent.
            String locationNameKg = getSharedPreferences(LOC_NAM, MODE_PRIVATE).getString(LOC_NAM, "");
            Map<String, String>  params1 = new HashMap<String, String>();
            params1.put("csdt", locationNameKg);
            params1.put("ui", em);
            this.params=params1;
            this.listener = listener;
        }

        @Override
        protected void deliverResponse(Object response) {
            // Volley calls this on the main thread with the parsed result. The raw listener type
            // means the result is passed on without a type check.
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {

            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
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
     * Same as CustomJsonRequest except that the body carries only the stored location, under
     * "csdt".
     */
    public class CustomJsonCRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonCRequest(int method, String url, Map<String, String> params, Response.Listener listener, Response.ErrorListener errorListener){
            super(method, url, errorListener);

            String locationNameKg = getSharedPreferences(LOC_NAM, MODE_PRIVATE).getString(LOC_NAM, "");
            Map<String, String>  params1 = new HashMap<String, String>();
            params1.put("csdt", locationNameKg);
            this.params=params1;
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
     * Builds the same location-only body as CustomJsonCRequest and parses the reply as a
     * JSONObject.
     */
    public class CustomJsonBRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonBRequest(int method, String url, Map<String, String> params, Response.Listener listener, Response.ErrorListener errorListener){
            super(method, url, errorListener);

            String locationNameKg = getSharedPreferences(LOC_NAM, MODE_PRIVATE).getString(LOC_NAM, "");
            Map<String, String>  params1 = new HashMap<String, String>();
            params1.put("csdt", locationNameKg);
            this.params=params1;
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
     * Also sends only the stored location, under "csdt", and parses the reply as a JSONObject.
     */
    public class CustomJsonLRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonLRequest(int method, String url, Map<String, String> params, Response.Listener listener, Response.ErrorListener errorListener){
            super(method, url, errorListener);

            String locationNameKg = getSharedPreferences(LOC_NAM, MODE_PRIVATE).getString(LOC_NAM, "");
            Map<String, String>  params1 = new HashMap<String, String>();
            params1.put("csdt", locationNameKg);
            this.params=params1;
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
     * Sends a fixed "sdt" value, the stored location and the activity's current searchText. The
     * search dialog overrides the parse so that its listener receives a JSONArray.
     */
    public class CustomJsonSearchRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonSearchRequest(int method, String url, Map<String, String> params, Response.Listener listener, Response.ErrorListener errorListener){
            super(method, url, errorListener);
            Map<String, String>  params1 = new HashMap<String, String>();
            String locationNameKg = getSharedPreferences(LOC_NAM, MODE_PRIVATE).getString(LOC_NAM, "");
            params1.put("sdt", "Odisha");
            params1.put("csdt", locationNameKg);
            params1.put("sfo", searchText);
            this.params=params1;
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
