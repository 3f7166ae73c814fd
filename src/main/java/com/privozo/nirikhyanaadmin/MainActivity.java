/*
 * Admin home screen that only renders when a location name is stored and the stored location id is
 * exactly "Admin"; otherwise onCreate redirects and returns before any view is looked up. Once
 * past those gates it wires buttons that open other screens, and it builds three Firestore-backed
 * lists: categories for the stored location, banners for that location under "Services", and every
 * document in the news collection. Those adapters are created in onCreate, start listening in
 * onStart and stop in onStop. A search dialog posts each typed string to a server endpoint through
 * a lazily built Volley queue and shows the names it returns. Other pieces cover logout, which
 * clears stored preferences and returns to the splash screen, and a press-back-twice-to-exit rule
 * driven by a Handler.
 */
package com.privozo.nirikhyanaadmin;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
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
import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.kcode.permissionslib.main.OnRequestPermissionsCallBack;
import com.kcode.permissionslib.main.PermissionCompat;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All three selection callbacks implemented here have empty bodies, so tapping a list item causes
 * no action at the activity level.
 */
public class MainActivity extends AppCompatActivity
        implements CatgozRecyclerViewAdapter.OnRestaurantSelectedListener,
        AdRecyclerViewAdapterfd.OnAdSelectedListener,
        NwsRecyclerViewAdapterfdl.OnNwsSelectedListener {
    /**
     * Some constants serve as both a SharedPreferences file name and the key inside it (LOC_NAM,
     * LOC_ID, NOFITEM, FNOFITEM, CODZ). Others, such as EMAIL_ID, REG_ID, NTF, DP_ID and NMS, are
     * keys inside files named by string literals like "EmDetails" or "UserDetails", so the literal
     * file name and the key must both match wherever a value is read or removed.
     */
    public static final String EMAIL_ID = "eMailId";
    public static final String REG_ID = "regId";
    public static final String NTF = "Noft";
    public static final String LOC_NAM = "lOcNam";
    public static final String ONC_MN = "ONeMN";
    public static final String ONC_LO = "ONeLO";
    public static final String ONC_CR = "ONeCR";
    public static final String ONC_BR = "ONeBR";
    public static final String NOFITEM = "nofitem";
    public static final String FNOFITEM = "fnofitem";
    public static final String DP_ID = "dPId";
    public static final String NMS = "Naam";
    public static final String PHN = "Phun";
    public static final String LOC_ID = "lOcId";
    /**
     * The literal "orderids" also appears as a file name in logoutuser, so storeOrderIds and
     * logout act on the same file and key.
     */
    public static final String CODZ = "orderids";
    private static int TIME_OUT = 25000;
    /**
     * Set to true by the first back press and reset to false by mRunnable 2000 ms later; only a
     * second press while it is true leaves the screen.
     */
    private boolean doubleBackToExitPressedOnce;
    private TextView mTextMessage;
    private CatgozRecyclerViewAdapter mAdapter;
    private AdRecyclerViewAdapterfd mAdapterAd;
    private NwsRecyclerViewAdapterfdl mAdapternwz;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    private ProgressDialog progressDialog;
    private ArrayList<String> mCountries;
    private AppBarLayout appl;
    private RecyclerView.Adapter adaptergrgn;
    private RecyclerView.Adapter adapterfdl;
    private BottomSheetBehavior mBottomSheetBehavior;
    private View bottomSheet;
    private String displayText;
    private String numberOfItems, nofitems;
    private TextView tv, valt;
    private String moreInfo;
    private FirebaseFirestore mDatabase;
    private List<GIT> fsList;
    private RelativeLayout searchLayout;
    Toolbar toolbar;
    /**
     * Holds the latest non-empty search text. CustomJsonSearchRequest reads it in its constructor
     * as the "sfo" parameter, so it must be assigned before each request is built.
     */
    private String searchFilter;
    private String yValue;
    private String typeValue;
    private String tyssy;
    private RelativeLayout amblm, nclnreg, nreg, stckrepo;
    private String lonI;
    private ImageView cartImage, lonc;
    private FloatingActionButton floatingActionButton;
    private int mFlipping = 0;
    private int cardViewCount;
    private int cardViewFlag;
    // Variables for the cardview
    private String headerTextOneValue;
    private TextView headerText, headerTextOne, headerTextThree;
    private NetworkImageView backgroundImage, backgroundImageTwo, backgroundImageThree;
    private RecyclerView.Adapter adapter2;
    private RecyclerView recyclerView2;
    private CardView hdeal;
    private CardView hdeal2;
    private List<GIT> listGitItems2;
    private AppCompatButton addbanner, addservices, addnews;
    private Boolean isFabOpen = false;
    private Animation fab_open, fab_close, rotate_forward, rotate_backward, menu_open, menu_close;
    private ImageView menuicon;
    /**
     * Copies the Boolean value of isFabOpen at construction time, which is false; later changes to
     * either field do not affect the other.
     */
    private Boolean isMenuOpen = isFabOpen;
    private String url;
    private NestedScrollView nested;
    private NetworkImageView mImageViewad;
    private ImageLoader imageLoader;
    /**
     * Created on the first non-empty keystroke in the search dialog, reused for later ones, and
     * stopped in onDestroy.
     */
    private RequestQueue searchQueue;

    // Firebase instance variables
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private FirestoreRecyclerAdapter adaptercat;
    private List<GIT> listGitItemsfdl;
    private RecyclerView mRecyclerViewfdl;
    /**
     * Posts mRunnable on the main thread; onDestroy removes any pending run so the flag reset
     * never fires after teardown.
     */
    private Handler mHandler = new Handler();
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doubleBackToExitPressedOnce = false;
        }
    };
    private RecyclerView recyclerViewgrgn;
    private List<GIT> listGitItemsgrgn;
    private List<GIT> listGitItemsht;
    private Button removeOrderButton;
    private Query quer;
    private Query queryad;
    private RecyclerView recyclerViewnwz;
    private Query newsQuery;

    private RecyclerView recyclerViewAd;
    private StaggeredGridLayoutManager slayoutManager;
    private int spanCount;
    private List<GIT> listGitItems3;
    private RecyclerView recyclerViewht2;
    private List<GIT> listGitItemsht2;
    private List<GIT> listGitItemsAd;
    private RecyclerView.Adapter adapternwz;
    private List<GIT> listGitItemsnwz;
    private String bgtag;
    private List<GIT> listGitItemshtm;
    private List<GIT> listGitItemshtd;
    private String currentOrderIds;
    private RecyclerView recyclerViewht;
    private RecyclerView.Adapter adapter3;
    private TextView greetingText;
    private String phoneNumber;
    private String locationName;
    private String[] valuesc;

    HashMap<String, String> url_maps, file_maps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smain);

        // Matches the four columns slayoutManager is created with below.
        spanCount = 4;

        // Enable Firestore logging
        FirebaseFirestore.setLoggingEnabled(true);

        // Initialize Firestore
        mDatabase = FirebaseFirestore.getInstance();
        // The permission request is sent before the location checks, so it is issued even on a
        // launch that immediately redirects and finishes. onGrant does nothing, and onDenied shows
        // a long toast without using the permission name it receives.
        new PermissionCompat.Builder(this)
                .addPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.CALL_PHONE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_CALENDAR,
                                Manifest.permission.READ_CALENDAR,
                                Manifest.permission.READ_PHONE_STATE})
                .addPermissionRationale("The permissions if denied might cause unwanted errors")
                .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                    @Override
                    public void onGrant() {

                    }

                    @Override
                    public void onDenied(String permission) {
                        Toast.makeText(MainActivity.this, "This Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings", Toast.LENGTH_LONG).show();
                    }
                })
                .build()
                .request();
        // With no stored location name the user is sent to pick one, and the rest of onCreate is
        // skipped.
        SharedPreferences prefs = getSharedPreferences(LOC_NAM, MODE_PRIVATE);
        // Reads from the file and key both named LOC_NAM, which storeinsharedpref writes and which
        // logoutuser and RemoveF remove; a missing entry gives "".
        locationName = prefs.getString(LOC_NAM, "");
        if (TextUtils.isEmpty(locationName)) {
            Intent mIntent = new Intent(MainActivity.this, SCNM_MapsActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);
            finish();
            return;
        }

        // The comparison is exact and case-sensitive. A missing value reads as "", which also
        // sends the user to the splash screen. This check only runs when a location name is
        // stored.
        SharedPreferences navprefs = getSharedPreferences(LOC_ID, MODE_PRIVATE);
        lonI = navprefs.getString(LOC_ID, "");
        if (!TextUtils.equals(lonI, ("Admin"))) {
            Intent mIntent = new Intent(MainActivity.this, SplashActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);
            finish();
            return;
        }


        // View lookups and adapter setup happen only after both gates pass. On a redirected launch
        // the adapter fields stay null, which is what the null checks in onStart and onStop allow
        // for.
        nested = findViewById(R.id.nested);
        menuicon = findViewById(R.id.menuicon);
        amblm = findViewById(R.id.ambl);
        stckrepo = findViewById(R.id.stckrepo);
        searchLayout = findViewById(R.id.srchp);
        nreg = findViewById(R.id.nreg);
        nclnreg = findViewById(R.id.nclnreg);
        addbanner = findViewById(R.id.addbanner);
        addservices = findViewById(R.id.addservices);
        addnews = findViewById(R.id.addnews);

        // Each button below starts its screen without finishing this one, so pressing back on that
        // screen returns here.
        stckrepo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MainActivity.this, VerifyNewPartners.class);
                MainActivity.this.startActivity(myIntent);
            }
        });
        nclnreg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MainActivity.this, AddClinic.class);
                MainActivity.this.startActivity(myIntent);
            }
        });
        nreg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MainActivity.this, RegisterActivity.class);
                MainActivity.this.startActivity(myIntent);
            }
        });
        // Tapping the search area opens AddULB, not the search dialog that loadToolBarSearch
        // builds.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MainActivity.this, AddULB.class);
                MainActivity.this.startActivity(myIntent);
            }
        });
        addnews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MainActivity.this, AddNews.class);
                MainActivity.this.startActivity(myIntent);
            }
        });
        addservices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MainActivity.this, AddServices.class);
                MainActivity.this.startActivity(myIntent);
            }
        });
        addbanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MainActivity.this, AddBannerActivity.class);
                MainActivity.this.startActivity(myIntent);
            }
        });


        progressDialog = new ProgressDialog(MainActivity.this,
                R.style.AppTheme_Dark_Dialog);
        floatingActionButton = findViewById(R.id.fab);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MainActivity.this, SosActivity.class);
                MainActivity.this.startActivity(myIntent);
            }
        });
        amblm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The menu icon logs out right away, with no confirmation step.
        menuicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutuser();

            }
        });


        // Get user profile information

        greetingText = findViewById(R.id.grtxt);
        recyclerViewht = findViewById(R.id.recyclerViewht);
        // With nested scrolling off, the enclosing NestedScrollView scrolls this grid together
        // with the other lists instead of the grid scrolling on its own.
        recyclerViewht.setNestedScrollingEnabled(false);
        // Starts with 4 columns. Once data arrives, onDataChanged switches it to 3 columns.
        slayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyclerViewht.setLayoutManager(slayoutManager);
        listGitItemsht = new ArrayList<>();
        new LinearLayoutManager(
                this,
                LinearLayout.VERTICAL,
                false);

        listGitItems3 = new ArrayList<>();
        listGitItems2 = new ArrayList<>();



        SharedPreferences prefsem = getSharedPreferences("EmDetails", MODE_PRIVATE);
        String emailId = prefsem.getString("eMailId", "");

        // "Naam" is the same string as NMS, the key RemoveF clears; logoutuser leaves this entry
        // in place, so the greeting can still show after a logout.
        SharedPreferences nmDetails = getSharedPreferences("NmDetails", MODE_PRIVATE);
        String userName = nmDetails.getString("Naam", "");

        // TextUtils.isEmpty is already true for both null and "", so a missing or empty stored
        // name hides the greeting.
        if ((TextUtils.isEmpty(userName)) || (userName == null) || (userName == "")) {
            greetingText.setVisibility(View.GONE);
        } else {
            // HOUR_OF_DAY runs from 0 to 23, and each hour falls into exactly one branch: 0–11
            // morning, 12–15 afternoon, 16–20 evening, 21–23 night. For example, 15 gives "Good
            // Afternoon" and 16 gives "Good Evening".
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (hour >= 0 && hour < 12) {
                greetingText.setText("Hi " + userName + ", Good Morning");
            } else if (hour >= 12 && hour < 16) {
                greetingText.setText("Hi " + userName + ", Good Afternoon");
            } else if (hour >= 16 && hour < 21) {
                greetingText.setText("Hi " + userName + ", Good Evening");
            } else if (hour >= 21 && hour < 24) {
                greetingText.setText("Hi " + userName + ", Have a Good Night");
            }
        }
        SharedPreferences prefsdpp = getSharedPreferences("DpDetails", MODE_PRIVATE);
        String dpLink = prefsdpp.getString("dPId", "");

        // Matches documents whose "loc" equals the stored location name and whose "cat" is exactly
        // the empty string; documents without a "cat" field, or with any other value, are
        // excluded.
        quer = mDatabase.collection("catgorz").whereEqualTo("loc", locationName).whereEqualTo("cat", "");

        // Anonymous subclass that overrides the data and error hooks. The activity is passed both
        // as the selection listener and as the context; data only flows once startListening runs
        // in onStart.
        mAdapter = new CatgozRecyclerViewAdapter(quer, this, MainActivity.this) {

            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    // Both branches leave the grid visible; an empty result simply keeps the
                    // current span count.
                    recyclerViewht.setVisibility(View.VISIBLE);
                } else {
                    // spanCount records the item count, but the grid always uses 3 columns
                    // regardless of that count.
                    spanCount = getItemCount();
                    slayoutManager.setSpanCount(3);
                    recyclerViewht.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Show a snackbar on errors
                Snackbar.make(findViewById(android.R.id.content),
                        "Error: check logs for info.", Snackbar.LENGTH_LONG).show();
            }
        };

        // Initialize the RecyclerView
        recyclerViewnwz = findViewById(R.id.recyclerViewNw);
        recyclerViewnwz.setHasFixedSize(true);
        recyclerViewnwz.setNestedScrollingEnabled(false);
        // Starts with a single column. LinearLayout.VERTICAL and
        // StaggeredGridLayoutManager.VERTICAL share the value 1, so this is a vertical grid. The
        // data callback later widens it to two columns.
        StaggeredGridLayoutManager layoutManagernwz = new StaggeredGridLayoutManager(
                1,
                LinearLayout.VERTICAL);
        recyclerViewnwz.setLayoutManager(layoutManagernwz);
        listGitItemsnwz = new ArrayList<>();

        // Order of setAdapter calls does not matter here, because none of the adapters loads
        // anything until onStart calls startListening.
        recyclerViewht.setAdapter(mAdapter);

        recyclerViewAd = findViewById(R.id.recyclerViewad);
        recyclerViewAd.setHasFixedSize(true);
        recyclerViewAd.setNestedScrollingEnabled(false);
        // Banners scroll horizontally in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                MainActivity.this,
                LinearLayout.HORIZONTAL,
                false);
        recyclerViewAd.setLayoutManager(layoutManager);
        listGitItemsAd = new ArrayList<>();

        // Only banners whose "loc" equals the stored location name and whose "cati" is exactly
        // "Services" are shown.
        queryad = mDatabase.collection("adban").whereEqualTo("loc", locationName).whereEqualTo("cati", "Services");
        mAdapterAd = new AdRecyclerViewAdapterfd(queryad, this, this) {
            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    // Whenever the banner result becomes empty, the row is hidden and a snackbar
                    // appears, including on later live updates that remove the last matching
                    // banner.
                    recyclerViewAd.setVisibility(View.GONE);
                    Snackbar.make(findViewById(android.R.id.content),
                            "Sorry!!! Not Found", Snackbar.LENGTH_LONG).show();
                } else {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(
                            MainActivity.this,
                            LinearLayout.HORIZONTAL,
                            false);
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

        // The news query has no location filter, so every document in the collection is listed.
        newsQuery = mDatabase.collection("adnews");
        mAdapternwz = new NwsRecyclerViewAdapterfdl(newsQuery, this, this) {
            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    // When there is no news, the list stays visible and the text view R.id.bral is
                    // hidden; the non-empty branch leaves that text view unchanged.
                    recyclerViewnwz.setVisibility(View.VISIBLE);
                    TextView notextl = (TextView) findViewById(R.id.bral);
                    notextl.setVisibility(View.GONE);

                } else {
                    // Show RecyclerView
                    // Non-empty news switches from the initial single column to two columns.
                    layoutManagernwz.setSpanCount(2);
                    recyclerViewnwz.setVisibility(View.VISIBLE);

                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Show a snackbar on errors
                Snackbar.make(findViewById(android.R.id.content),
                        "Sorry!!! Some error occurred", Snackbar.LENGTH_LONG).show();
            }
        };
        recyclerViewnwz.setAdapter(mAdapternwz);


        setProgressBarIndeterminateVisibility(true);

        url_maps = new HashMap<String, String>();
        file_maps = new HashMap<String, String>();

        tyssy = "Kamapalli";


    }// end of onCreate() method


    /**
     * Logout clears the order ids, email, reg id, notification flag, location name and location
     * id. The stored name ("NmDetails") and DpDetails entries are left in place. With LOC_NAM
     * removed, this screen redirects to the location picker on its next launch.
     */
    private void logoutuser() {
        Toast.makeText(MainActivity.this, "Logged Out Successfully", Toast.LENGTH_SHORT).show();
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the redirected screens already see these entries gone. The "orderids" literal equals
        // CODZ, the file storeOrderIds writes to.
        SharedPreferences sharoidts = getSharedPreferences("orderids", MODE_PRIVATE);
        sharoidts.edit().remove(CODZ).apply();
        SharedPreferences shardts = getSharedPreferences("EmDetails", MODE_PRIVATE);
        shardts.edit().remove(EMAIL_ID).apply();

        SharedPreferences sharUId = getSharedPreferences("UserDetails", MODE_PRIVATE);
        sharUId.edit().remove(REG_ID).apply();

        SharedPreferences ntfDetails = getSharedPreferences("NtfDetails", MODE_PRIVATE); // 0 - for private mode
        ntfDetails.edit().remove(NTF).apply();

        SharedPreferences locNamPrefs = getSharedPreferences(LOC_NAM, MODE_PRIVATE); // 0 - for private mode
        locNamPrefs.edit().remove(LOC_NAM).apply();

        SharedPreferences locIdPrefs = getSharedPreferences(LOC_ID, MODE_PRIVATE); // 0 - for private mode
        locIdPrefs.edit().remove(LOC_ID).apply();

        // Starting the splash screen and then finishing means this screen is not on the back stack
        // beneath it.
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();


    }


    @Override
    public void onStart() {
        // startListening attaches each adapter's live query listener. Pairing it with
        // stopListening in onStop means no snapshot updates reach the lists while the screen is
        // not visible.
        super.onStart();

        // Start listening for Firestore updates
        if (mAdapter != null) {
            mAdapter.startListening();
        }
        if (mAdapternwz != null) {
            mAdapternwz.startListening();
        }
        if (mAdapterAd != null) {
            mAdapterAd.startListening();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
        if (mAdapternwz != null) {
            mAdapternwz.stopListening();
        }
        if (mAdapterAd != null) {
            mAdapterAd.stopListening();
        }
    }



    /**
     * Builds a full-screen search dialog. Its suggestion list starts from a stored list, read
     * through SharedPreference.loadList under "TAKEOFFANDROID"/"Countries", and is then replaced
     * by server results as the user types.
     */
    public void loadToolBarSearch() {
        ArrayList<String> lisst = SharedPreference.loadList(this, "TAKEOFFANDROID", "Countries");
        // custom dialog
        final View view = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
        final LinearLayout parent = view.findViewById(R.id.parent_toolbar_search);
        final ImageView img_back = view.findViewById(R.id.img_tool_back);
        final EditText edt = view.findViewById(R.id.edt_tool_search);
        final ImageView img_mic = view.findViewById(R.id.img_tool_mic);
        final ListView listView = view.findViewById(R.id.list_search);
        final TextView txt_emptyView = view.findViewById(R.id.txt_empty);

        Utils.setListViewHeightBasedOnChildren(listView);
        edt.setHint("Search for Brand,Name etc.");


        final Dialog dialog = new Dialog(MainActivity.this, R.style.MaterialSearch);
        dialog.setContentView(view);
        // Because the dialog is not cancelable, the back key does not dismiss it; only the back
        // image or choosing a result closes it.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        // The soft input mode is set after show() so the keyboard opens together with the dialog.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // A null or empty stored list becomes a fresh empty list, so SearchAdapter always receives
        // a non-null list.
        if (lisst == null || lisst.size() <= 0) {
            lisst = new ArrayList<>();
        }
        final SearchAdapter searchAdapter = new SearchAdapter(MainActivity.this, lisst, false);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(searchAdapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final String resultValue = String.valueOf(parent.getItemAtPosition(position));
                // setText fires the TextWatcher below, which queues one more search request for
                // the chosen text before the dialog closes.
                edt.setText(resultValue);
                Intent myIntent = new Intent(MainActivity.this, SearchResults.class);
                myIntent.putExtra("srch", resultValue);
                MainActivity.this.startActivity(myIntent);
                dialog.dismiss();
                // This activity is finished after SearchResults is started, so it does not sit
                // under the results screen on the back stack.
                finish();
                listView.setVisibility(View.GONE);
            }
        });
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A fresh list is made per keystroke and captured by that keystroke's response
                // listener, so results from different requests never mix in one list.
                final ArrayList<String> filterList = new ArrayList<>();
                // Empty text sends no request and hides both the suggestion list and the empty
                // view; clearing the field through the mic image takes this path.
                if (s.length() > 0) {
                    final String text = String.valueOf(s);
                    // Assigned before the request object is constructed, because the
                    // CustomJsonSearchRequest constructor copies searchFilter into its POST
                    // parameters.
                    searchFilter = text;
                    // The endpoint is the base URL from the R.string.url resource with
                    // "android/search_rest.php" appended.
                    String urlv = getResources().getString(R.string.url) + "android/search_rest.php";
                    // Each keystroke with non-empty text sends its own POST through a shared
                    // Volley request queue. Responses can therefore arrive out of order; one for
                    // text no longer in the field is ignored.
                    CustomJsonSearchRequest jsonObjReq = new CustomJsonSearchRequest(Request.Method.POST,
                            urlv, null,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {
                                    // Example: the user types "ab" and then "abc". If the "ab"
                                    // response arrives while the field shows "abc", the texts
                                    // differ and that response is dropped.
                                    if (!text.equals(edt.getText().toString())) {
                                        return;
                                    }

                                    // Each array element is read for its "taip" string. An element
                                    // missing that field throws JSONException, which is caught per
                                    // element, so only that entry is skipped and the loop
                                    // continues.
                                    for (int i = 0; i < response.length(); i++) {
                                        try {

                                            JSONObject jsonBody = response.getJSONObject(i);
                                            String brandValue = jsonBody.getString("taip");
                                            filterList.add(brandValue);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // For every entry that starts with the typed text (trimmed and
                                    // lowercased on both sides), the list is shown and updateList
                                    // receives the whole filterList, not only the matching
                                    // entries. Example: ["Clinic","Cardio","Dental"] with "c"
                                    // typed gives two matches and two identical updateList calls
                                    // that include "Dental"; with no match the list is left
                                    // unchanged.
                                    for (int j = 0; j < filterList.size(); j++) {
                                        if (filterList.get(j).toLowerCase().startsWith(s.toString().trim().toLowerCase())) {

                                            listView.setVisibility(View.VISIBLE);
                                            searchAdapter.updateList(filterList, true);
                                        }
                                    }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Failures are only logged; the list keeps whatever suggestions it
                            // last showed.
                            VolleyLog.d("Error: " + error.getMessage());

                        }
                    }) {

                        @Override
                        protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                            try {
                                String jsonString = new String(response.data,
                                        HttpHeaderParser.parseCharset(response.headers));
                                JSONArray j = new JSONArray(jsonString);
                                return Response.success(j,
                                        HttpHeaderParser.parseCacheHeaders(response));
                            } catch (UnsupportedEncodingException e) {
                                return Response.error(new ParseError(e));
                            } catch (JSONException je) {
                                return Response.error(new ParseError(je));
                            }
                        }

                    };
                    //Adding our request to the queue.
                    if (searchQueue == null) {
                        // Built from the application context, so the long-lived queue does not
                        // keep a reference to this activity.
                        searchQueue = Volley.newRequestQueue(getApplicationContext());
                    }
                    searchQueue.add(jsonObjReq);


                } else {
                    listView.setVisibility(View.GONE);
                    txt_emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        img_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text runs onTextChanged with empty input, which hides the list and
                // sends no request.
                edt.setText("");
            }
        });

    }


    /**
     * Installs the toolbar as the support action bar before getSupportActionBar is read, so that
     * call returns the toolbar's bar. It also swaps in a custom back-arrow drawable as the up
     * indicator.
     */
    private void toolBarData() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Drawable backArrow = AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(backArrow);
        actionBar.setDisplayHomeAsUpEnabled(true);


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removing the callback keeps a pending back-press reset from running after the
            // activity is destroyed.
            mHandler.removeCallbacks(mRunnable);
        }
        if (searchQueue != null) {
            // stop() halts the queue's dispatcher threads; a later keystroke will not recreate the
            // queue, because the field is no longer null.
            searchQueue.stop();
        }
    }


    /**
     * Example: a press at 0 s sets the flag and schedules the reset for 2 s. A second press at 1.5
     * s finds the flag true and exits. A second press at 2.5 s finds it already reset and counts
     * as a first press again.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click again to exit", Toast.LENGTH_SHORT).show();
        mHandler.postDelayed(mRunnable, 2000);
    }


    /**
     * Writes the same file and key that onCreate checks first. commit() writes synchronously, and
     * its boolean result is not checked.
     */
    private void storeinsharedpref(Context context, String locationName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(LOC_NAM, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LOC_NAM, locationName);
        editor.commit();


    }

    /**
     * Clears a different set of entries than logoutuser: it also removes the picture id, stored
     * name and both item counts, but keeps the order ids, notification flag and location id. It
     * does not navigate anywhere.
     */
    public void RemoveF() {
        SharedPreferences dpDetails = getSharedPreferences("DpDetails", MODE_PRIVATE); // 0 - for private mode
        dpDetails.edit().remove(DP_ID).apply();
        SharedPreferences locNamPrefs = getSharedPreferences(LOC_NAM, MODE_PRIVATE); // 0 - for private mode
        locNamPrefs.edit().remove(LOC_NAM).apply();
        SharedPreferences nofitemPrefs = getSharedPreferences(NOFITEM, MODE_PRIVATE); // 0 - for private mode
        nofitemPrefs.edit().remove(NOFITEM).apply();
        SharedPreferences fnofitemPrefs = getSharedPreferences(FNOFITEM, MODE_PRIVATE); // 0 - for private mode
        fnofitemPrefs.edit().remove(FNOFITEM).apply();
        SharedPreferences shem = getSharedPreferences("EmDetails", MODE_PRIVATE);
        shem.edit().remove(EMAIL_ID).apply();

        SharedPreferences shUId = getSharedPreferences("UserDetails", MODE_PRIVATE);
        shUId.edit().remove(REG_ID).apply();

        SharedPreferences nmDetails = getSharedPreferences("NmDetails", MODE_PRIVATE);
        nmDetails.edit().remove(NMS).apply();

    }


    /**
     * Both the file and the key are NOFITEM; each call replaces the previous value, and RemoveF
     * deletes it.
     */
    private void storenofiteminSharedPref(String numberOfItems) {
        SharedPreferences sharedPreferences = getSharedPreferences(NOFITEM, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(NOFITEM, numberOfItems);
        editor.commit();
    }

    /**
     * Keeps a single string under CODZ, so each call overwrites the earlier order id rather than
     * appending to it.
     */
    private void storeOrderIds(String orderId) {
        SharedPreferences sharedPreferences = getSharedPreferences(CODZ, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CODZ, orderId);
        editor.commit();

    }


    /**
     * Categories, banners and news all report taps here, and each handler is empty.
     */
    @Override
    public void onRestaurantSelected(DocumentSnapshot restaurant) {

    }


    @Override
    public void OnAdSelected(DocumentSnapshot ad) {


    }

    @Override
    public void onNwsSelected(DocumentSnapshot nws) {
    }


    /**
     * Inner (non-static) class, so it can read this activity's preferences and searchFilter. The
     * base Request has no success listener of its own, which is why the response listener is
     * stored separately and called from deliverResponse.
     */
    public class CustomJsonSearchRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonSearchRequest(int method, String url, @Nullable Map<String, String> params, Response.Listener
                reponseListener, @Nullable Response.ErrorListener listener) {
            // Only the error listener is passed to the base Request; Volley sends failures there
            // and successful parses to deliverResponse.
            super(method, url, listener);
            SharedPreferences locNamPrefs = getSharedPreferences(LOC_NAM, MODE_PRIVATE);
            String locName = locNamPrefs.getString(LOC_NAM, "");
            Map<String, String> rParams = new HashMap<String, String>();

            // The POST form body is fixed when the request is built: "csdt" is the stored location
            // name (or "" if none), "sdt" is always "Odisha", and "sfo" is the current search
            // text.
            rParams.put("csdt", locName);
            rParams.put("sdt", "Odisha");

            rParams.put("sfo", searchFilter);
            this.params = rParams;
            this.listener = reponseListener;
        }


        @Override
        protected void deliverResponse(Object response) {
            // Volley calls this on the main thread with the object that parseNetworkResponse
            // returned.
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                // The charset comes from the response headers. A body that is not a JSON object,
                // or an unknown charset, becomes a ParseError delivered to the error listener.
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                JSONObject j = new JSONObject(jsonString);
                return Response.success(j,
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // Volley encodes this map as the form body for POST requests; it is the map built in
            // the constructor, not the constructor's params argument.
            return params;
        }

    }


    /**
     * Same shape as CustomJsonSearchRequest, but its parameter map starts empty and no shown code
     * adds to it, so POST requests send an empty form body. Responses are parsed as a single JSON
     * object.
     */
    public class CustomJsonBRequest extends Request {
        Map<String, String> params = new HashMap<String, String>();
        private Response.Listener listener;

        public CustomJsonBRequest(int method, String url, @Nullable Map<String, String> rParams, Response.Listener
                reponseListener, @Nullable Response.ErrorListener listener) {
            // As in the search request, only the error listener goes to the base Request, and the
            // success listener is kept for deliverResponse.
            super(method, url, listener);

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
                JSONObject j = new JSONObject(jsonString);
                return Response.success(j,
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


}// end of activity
