/*
 * Shows job documents from the Firestore collection "jobsz" in a staggered grid. The query matches
 * the location name saved in shared preferences. onCreate builds the first query and its
 * CatgojRecyclerViewAdapter, and onStart and onStop start and stop listening on whatever adapter
 * mAdapter holds at that moment. Tapping either category label (fscon, scncon) narrows the query
 * by that label's text, stops the old adapter and starts a new one in its place. Private helpers
 * write or remove values in several shared-preference files keyed by the class constants. A nested
 * Volley request turns response bodies into JSON objects.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the selection listener handed to every adapter it creates, but
 * onRestaurantSelected has an empty body, so a selection reaching it changes nothing here.
 */
public class JMainActivity extends AppCompatActivity implements CatgojRecyclerViewAdapter.OnRestaurantSelectedListener {
    private Animation fab_open, fab_close, rotate_forward, rotate_backward;
    private Animation menu_open, menu_close;
    private TextView mTextMessage;
    /**
     * Cleared by mRunnable; onDestroy removes any pending post of that runnable from mHandler so
     * it cannot run after the activity is gone.
     */
    private boolean doubleBackToExitPressedOnce;
    private View bottomSheet;
    private AppBarLayout appl;
    private FirebaseFirestore mDatabase;
    private Boolean isFabOpen = false;
    private Boolean isMenuOpen = isFabOpen;
    private static int TIME_OUT = 25000;
    private CatgojRecyclerViewAdapter mAdapter;
    private RecyclerView recyclerView;
    Toolbar toolbar;
    private int mFlipping = 0;
    private String locn;
    private Handler mHandler = new Handler();
    private final Runnable mRunnable = new Runnable() {
        public void run() {
            doubleBackToExitPressedOnce = false;
        }
    };
    private String y, m, d;
    private NetworkImageView mImageViewad, bgrm, bgrmtf, bgrmt;
    private ImageLoader imageLoader;
    private List<GIT> listGitItemsfdl;
    private List<GIT> listGitItemsgrgn;
    private List<GIT> listGitItemsnwz;
    private List<GIT> listGitItemshtd;
    private List<GIT> fsList;
    private List<GIT> listGitItemsht;
    private List<GIT> listGitItemsht2;
    private List<GIT> listGitItemshtm;
    private List<GIT> listGitItems2;
    private List<GIT> listGitItems3;
    private CardView hdeal, hdeal2;
    private FloatingActionButton fab;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerViewfdl;
    private RecyclerView recyclerViewnwz;
    private RecyclerView recyclerViewgrgn;
    private RecyclerView recyclerViewht;
    private RecyclerView recyclerViewht2;
    private RecyclerView.Adapter adapter;
    private RecyclerView.Adapter adapter2;
    private RecyclerView.Adapter adapterfdl;
    private RecyclerView.Adapter adaptergrgn;
    private FirestoreRecyclerAdapter adaptercat;
    private RecyclerView.Adapter adapternwz;
    private RecyclerView.Adapter adapter3;
    private TextView tv, hd, hd1, hd3, nmw;
    private String pho;
    private String noi;
    private String ty;
    private String sfo;
    private ProgressDialog progressDialog;
    private BottomSheetBehavior mBottomSheetBehavior;
    private String bgtag;
    private String cudz;
    private String hd1t;
    private String tyssy;
    /**
     * Starts as the span count of the first grid (4) and is later overwritten with the latest
     * non-empty result size by every adapter's onDataChanged.
     */
    private int szr;
    private FirebaseRemoteConfig remoteConfig;
    private Button rmo;
    private int cv, cvf;
    private StaggeredGridLayoutManager layoutManager;
    private StaggeredGridLayoutManager slayoutManager;
    private RelativeLayout fltrcon;
    private DrawerLayout mDrawer;
    private Query quer;
    private ArrayList<String> mCountries;
    private TextView fscon;
    private TextView scncon;
    private ImageView crt;
    private ImageView lonc;
    private String[] valuesc;
    private String nofitems;
    private TextView valt;
    private String url;
    HashMap<String,String> url_maps;
    HashMap<String, String> file_maps;
    /**
     * LOC_NAM, NOFITEM, FNOFITEM and CODZ each serve as both a preference file name and the key
     * inside it, while REG_ID, EMAIL_ID, NMS and DP_ID are keys inside separately named files.
     */
    public static final String LOC_NAM = "lOcNam";
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    public static final String NMS = "Naam";
    public static final String DP_ID = "dPId";
    public static final String NOFITEM = "nofitem";
    public static final String FNOFITEM = "fnofitem";
    public static final String CODZ = "orderids";
    public static final String LOC_ID = "lOcId";
    public static final String ONC_CR = "ONeCR";
    public static final String ONC_BR = "ONeBR";
    public static final String ONC_LO = "ONeLO";
    public static final String ONC_MN = "ONeMN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jmain);
        // Must be set before slayoutManager is built below, because its value becomes the grid's
        // initial column count.
        szr = 4;
        FirebaseFirestore.setLoggingEnabled(true);
        mDatabase = FirebaseFirestore.getInstance();
        toolBarData();
        SharedPreferences preferences = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
        // With nothing stored, locn is the empty string and every query below filters "loc" on
        // that value.
        locn = preferences.getString(LOC_NAM, "");
        // The dialog is only constructed here and is never shown in this class.
        progressDialog = new ProgressDialog(JMainActivity.this,
                R.style.AppTheme_Dark_Dialog);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fscon = (TextView) findViewById(R.id.fscon);
        scncon = (TextView) findViewById(R.id.scncon);

       fab.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent i = new Intent(Intent.ACTION_VIEW);
               i.setData(Uri.parse("https://api.whatsapp.com/send?phone=+910000000000"));
               startActivity(i);
           }
       });
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        recyclerViewht = (RecyclerView) findViewById(R.id.recyclerViewht);
        // Disabling nested scrolling leaves scrolling to the enclosing layout instead of the grid
        // scrolling inside it.
        recyclerViewht.setNestedScrollingEnabled(false);
        slayoutManager = new StaggeredGridLayoutManager(szr,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerViewht.setLayoutManager(slayoutManager);

        listGitItemsht = new ArrayList<GIT>();
        LinearLayoutManager HorizontalLayout
                = new LinearLayoutManager(
                JMainActivity.this,
                LinearLayoutManager.VERTICAL,
                false);
        listGitItems3 = new ArrayList<GIT>();
        listGitItems2 = new ArrayList<GIT>();
        SharedPreferences prefemail = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        String emailId;
        emailId = prefemail.getString(EMAIL_ID, "");
        SharedPreferences prefUse = getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
        String userName;
        userName = prefUse.getString(NMS, "");

        SharedPreferences prefpic = getSharedPreferences("DpDetails", Context.MODE_PRIVATE);
        String dpLink = prefpic.getString(DP_ID, "");
        // First query: location only, with no category filter; it is replaced whenever a category
        // label is tapped.
        quer = mDatabase.collection("jobsz")
                .whereEqualTo("loc", locn);
        // The adapter is not started here; onStart, which runs after onCreate, calls
        // startListening on it.
        mAdapter = new CatgojRecyclerViewAdapter(quer, this,
                this) {
            @Override
            protected void onDataChanged() {
                // An empty result leaves the grid at its current span count and only makes sure it
                // is visible.
                if (getItemCount() == 0) {
                    recyclerViewht.setVisibility(View.VISIBLE);

                } else {
                    // szr keeps the latest item count. A non-empty change turns the initial
                    // 4-column grid into one column.
                    szr = getItemCount();
                    slayoutManager.setSpanCount(1);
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
        recyclerViewht.setAdapter(mAdapter);
        setProgressBarIndeterminateVisibility(true);




        // Switches the list to jobs whose "cat" equals this label's text, replacing both the query
        // and the adapter.
        fscon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Detaching the adapter and layout manager drops the old grid, which may still
                // have 4 columns. The new adapter's onDataChanged installs a one-column manager
                // only once the layout manager is null and a non-empty result has arrived. Until
                // then nothing is laid out.
                recyclerViewht.invalidate();
                recyclerViewht.setAdapter(null);
                recyclerViewht.setLayoutManager(null);

                // The label text is trimmed before matching, so " Sales " queries cat == "Sales".
                quer = mDatabase.collection("jobsz")
                        .whereEqualTo("loc", locn)
                        .whereEqualTo("cat", fscon.getText().toString().trim());
                // Stopping the old adapter before replacing it keeps its listener from delivering
                // further changes to a list it no longer backs.
                if (mAdapter != null) {
                    mAdapter.stopListening();
                }
                mAdapter = new CatgojRecyclerViewAdapter(quer, JMainActivity.this,
                        JMainActivity.this) {
                    @Override
                    protected void onDataChanged() {
                        if (getItemCount() == 0) {
                            recyclerViewht.setVisibility(View.VISIBLE);
                            Toast.makeText(JMainActivity.this, "No Jobs Right Now", Toast.LENGTH_SHORT).show();

                        } else {
                            szr = getItemCount();
                            // Because the click handler cleared the layout manager, this installs
                            // the one-column grid on the first non-empty result; later changes
                            // find it set and leave it alone.
                            if (recyclerViewht.getLayoutManager() == null) {
                                slayoutManager = new StaggeredGridLayoutManager(
                                        1,
                                        StaggeredGridLayoutManager.VERTICAL);
                                recyclerViewht.setLayoutManager(slayoutManager);
                            }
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
                // The new adapter is started right away because onStart will not run again while
                // the activity stays visible. Since mAdapter now points to it, onStop and onStart
                // manage this adapter from here on.
                recyclerViewht.setAdapter(mAdapter);
                if (mAdapter != null) {
                    mAdapter.startListening();
                }
            }
        });
        // Same replacement steps as the fscon handler, but it filters "cat" on this label's
        // trimmed text.
        scncon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerViewht.invalidate();
                recyclerViewht.setAdapter(null);
                recyclerViewht.setLayoutManager(null);

                quer = mDatabase.collection("jobsz")
                        .whereEqualTo("loc", locn)
                        .whereEqualTo("cat", scncon.getText().toString().trim());
                if (mAdapter != null) {
                    mAdapter.stopListening();
                }
                mAdapter = new CatgojRecyclerViewAdapter(quer, JMainActivity.this,
                        JMainActivity.this) {
                    @Override
                    protected void onDataChanged() {
                        if (getItemCount() == 0) {
                            recyclerViewht.setVisibility(View.VISIBLE);
                            Toast.makeText(JMainActivity.this, "No Jobs Right Now", Toast.LENGTH_SHORT).show();

                        } else {
                            szr = getItemCount();
                            if (recyclerViewht.getLayoutManager() == null) {
                                slayoutManager = new StaggeredGridLayoutManager(
                                        1,
                                        StaggeredGridLayoutManager.VERTICAL);
                                recyclerViewht.setLayoutManager(slayoutManager);
                            }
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
                recyclerViewht.setAdapter(mAdapter);
                if (mAdapter != null) {
                    mAdapter.startListening();
                }

            }
        });


        url_maps = new HashMap<String, String>();
        file_maps = new HashMap<String, String>();
        tyssy = "Kamapalli";

    }

    /**
     * Pairs with onStop so the Firestore listener is only attached while the activity is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mAdapter != null) {
            mAdapter.startListening();
        }
    }

    /**
     * Detaching here stops result updates while the activity is off screen; onStart reattaches the
     * same adapter.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
    }

    /**
     * Adds no items of its own; returning true still lets the options menu be displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The home item is the back arrow enabled in toolBarData, so tapping it behaves like the
        // system back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Must run after setContentView so the toolbar can be found. setSupportActionBar must come
     * first, because getSupportActionBar returns the bar it installs.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // display home/back button

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }


    /**
     * finish() closes the activity even if the superclass handling did not.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    /**
     * Writes the same file and key that onCreate reads into locn. commit writes synchronously, so
     * the value is on disk before this returns.
     */
    private void storeinsharedpref(Context context, String gt) {
        SharedPreferences prefs = context.getSharedPreferences(
                LOC_NAM, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(LOC_NAM, gt);
        editor.commit();
    }

    /**
     * Each line removes one key from its own preference file, seven in all. apply updates the
     * in-memory values at once and writes to disk in the background.
     */
    public void RemoveF() {
        getSharedPreferences("DpDetails", Context.MODE_PRIVATE).edit().remove(DP_ID).apply();
        getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE).edit().remove(LOC_NAM).apply();
        getSharedPreferences(NOFITEM, Context.MODE_PRIVATE).edit().remove(NOFITEM).apply();
        getSharedPreferences(FNOFITEM, Context.MODE_PRIVATE).edit().remove(FNOFITEM).apply();
        getSharedPreferences("EmDetails", Context.MODE_PRIVATE).edit().remove(EMAIL_ID).apply();
        getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit().remove(REG_ID).apply();
        getSharedPreferences("NmDetails", Context.MODE_PRIVATE).edit().remove(NMS).apply();


    }

    /**
     * Uses commit, so the count is written synchronously to the NOFITEM file under the NOFITEM
     * key.
     */
    private void storenofiteminSharedPref(String idd) {
        SharedPreferences prefsz = getSharedPreferences(
                NOFITEM, Context.MODE_PRIVATE);
        SharedPreferences.Editor editorz = prefsz.edit();
        editorz.putString(NOFITEM, idd);
        editorz.commit();
    }



    /**
     * Stores a single string under CODZ, replacing any earlier value rather than appending to it.
     */
    private void storeOrderIds(String orderId) {
        SharedPreferences prefsz = getSharedPreferences(
                CODZ, Context.MODE_PRIVATE);
        SharedPreferences.Editor editorz = prefsz.edit();
        editorz.putString(CODZ, orderId);
        editorz.commit();
    }

    @Override
    public void onRestaurantSelected(DocumentSnapshot restaurant) {
    }

    /**
     * Request whose body parameters come from the map given to the constructor. Volley reads them
     * through getParams, and successful responses are delivered as JSONObject values. The caller's
     * map replaces the initial empty one.
     */
    public class CustomJsonBRequest extends Request {
        Map<String, String> params = new HashMap<String, String>();
        private Response.Listener listener;


        public CustomJsonBRequest(int method, String url, Map<String, String> params, Response.Listener listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.listener = listener;
            this.params = params;
        }


        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }


        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                return com.android.volley.Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return com.android.volley.Response.error(new ParseError(e));
            } catch (JSONException je) {
                return com.android.volley.Response.error(new ParseError(je));
            }
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {

            return params;
        }
    }
}
