/*
 * Shows a location-filtered catalogue screen: onCreate reads the saved location name from
 * preferences and uses it to build two Firestore queries. One query reads "catgorz" documents and
 * feeds a category grid; the other reads "adban" documents in the "Services" category and feeds a
 * horizontal ad strip. Both adapters only receive snapshots between onStart and onStop. The class
 * also holds helpers that write or clear preference values, and a Volley request type that parses
 * response bodies as JSON. A floating button opens an external chat link, and back or up
 * navigation finishes the screen.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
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
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SMainActivity extends AppCompatActivity
        implements CatgozRecyclerViewAdapter.OnRestaurantSelectedListener, AdRecyclerViewAdapterfd.OnAdSelectedListener {
    /**
     * Preference keys. LOC_NAM, NOFITEM, FNOFITEM and CODZ each name both a preference file and
     * the single key stored in it; the other keys live in files with their own names, such as
     * "EmDetails" or "DpDetails".
     */
    public static final String EMAIL_ID = "eMailId";
    public static final String DP_ID = "dPId";
    public static final String REG_ID = "regId";
    public static final String CODZ = "orderids";
    public static final String NMS = "Naam";
    public static final String LOC_ID = "lOcId";
    public static final String LOC_NAM = "lOcNam";
    public static final String NOFITEM = "nofitem";
    public static final String FNOFITEM = "fnofitem";
    public static final String ONC_MN = "ONeMN";
    public static final String ONC_BR = "ONeBR";
    public static final String ONC_LO = "ONeLO";
    public static final String ONC_CR = "ONeCR";
    HashMap<String, String> url_maps;
    HashMap<String, String> file_maps;
    Toolbar toolbar;
    private TextView mTextMessage;
    private BottomSheetBehavior mBottomSheetBehavior;
    private FloatingActionButton fab;
    private Boolean isFabOpen = false;
    private Boolean isMenuOpen = isFabOpen;
    private Button rmo;
    private Animation fab_open;
    private Animation fab_close;
    private Animation rotate_forward;
    private Animation rotate_backward;
    private Animation menu_open;
    private Animation menu_close;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewgrgn;
    private RecyclerView recyclerViewht;
    private RecyclerView recyclerViewht2;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerViewfdl;
    private RecyclerView recyclerViewAd;
    private RecyclerView.Adapter adapter;
    private RecyclerView.Adapter adapter2;
    private RecyclerView.Adapter adapter3;
    private RecyclerView.Adapter adaptergrgn;
    private RecyclerView.Adapter adapternwz;
    private RecyclerView.Adapter adapterfdl;
    private List<GIT> listGitItemsgrgn;
    private List<GIT> listGitItemsnwz;
    private List<GIT> listGitItemsht;
    private List<GIT> listGitItemsht2;
    private List<GIT> listGitItemshtm;
    private List<GIT> listGitItemshtd;
    private NestedScrollView nested;
    private List<GIT> listGitItems2;
    private List<GIT> listGitItems3;
    private List<GIT> listGitItemsfdl;
    private List<GIT> fsList;
    private String subAdminArea;
    private String ty;
    private String yText;
    private String mText;
    private String dText;
    private String cudz;
    private String pho;
    private String url;
    private String sfo;
    private String nofitems;
    private StaggeredGridLayoutManager layoutManager;
    private StaggeredGridLayoutManager slayoutManager;
    private TextView nmw;
    private TextView tv;
    private TextView hd;
    private TextView hd1;
    private String hd1t;
    private NetworkImageView mImageViewad;
    private TextView hd3;
    private TextView valt;
    private CardView hdeal;
    private CardView hdeal2;
    private boolean doubleBackToExitPressedOnce;
    private ImageView crt;
    private CatgozRecyclerViewAdapter mAdapter;
    private AdRecyclerViewAdapterfd mAdapterAd;
    private Query quer;
    private Query queryad;
    private int cv;
    private int cvf;
    private int szr;
    private NetworkImageView bgrm;
    private NetworkImageView bgrmt;
    private NetworkImageView bgrmtf;
    private String bgtag;
    private ImageView lonc;
    private RelativeLayout fltrcon;
    private AppBarLayout appl;
    private View bottomSheet;
    /**
     * Handler on the main thread; onDestroy uses it to drop any pending run of mRunnable.
     */
    private Handler mHandler = new Handler();
    private List<GIT> listGitItemsAd;
    private FirestoreRecyclerAdapter adaptercat;
    private ProgressDialog progressDialog;
    private static int TIME_OUT = 25000;
    private String[] valuesc;
    private ImageLoader imageLoader;
    private String noi;
    private String locn;
    private FirebaseRemoteConfig remoteConfig;
    private int mFlipping = 0;
    private ArrayList<String> mCountries;
    private FirebaseFirestore mDatabase;
    /**
     * Clears doubleBackToExitPressedOnce when run.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doubleBackToExitPressedOnce = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smain);
        // Starting span count for the category grid; the data callback later reuses this field for
        // the item count.
        szr = 4;
        FirebaseFirestore.setLoggingEnabled(true);
        mDatabase = FirebaseFirestore.getInstance();
        toolBarData();
        //shared preference data loading

        SharedPreferences prefssharedloc = getSharedPreferences(LOC_NAM, MODE_PRIVATE);
        // Falls back to an empty string when no location has been stored, and both queries below
        // then filter loc on that same value.
        locn = prefssharedloc.getString(LOC_NAM, "");

        nested = (NestedScrollView) findViewById(R.id.nested);
        // Built once here so it can be reused; this method never shows it.
        progressDialog = new ProgressDialog(SMainActivity.this,
                R.style.AppTheme_Dark_Dialog);
        fab = (FloatingActionButton) findViewById(R.id.fab);


        // Opens a chat link for a fixed phone number through ACTION_VIEW, so the system picks the
        // app that handles the URL.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + "+15550100000"));
                startActivity(sendIntent);
            }
        });
        recyclerViewht = (RecyclerView) findViewById(R.id.recyclerViewht);
        // Lets the grid scroll with the enclosing NestedScrollView instead of scrolling by itself.
        recyclerViewht.setNestedScrollingEnabled(false);
        // This 4-column grid is only the starting layout. onDataChanged switches it to 3 columns
        // once the category query returns items.
        slayoutManager = new StaggeredGridLayoutManager(szr, StaggeredGridLayoutManager.VERTICAL);
        recyclerViewht.setLayoutManager(slayoutManager);
        listGitItemsht = new ArrayList<>();

        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listGitItems3 = new ArrayList<>();

        listGitItems2 = new ArrayList<>();

        SharedPreferences prefssharedEMailId = getSharedPreferences("EmDetails", MODE_PRIVATE);
        String EMailId = prefssharedEMailId.getString(EMAIL_ID, "");
        SharedPreferences prefssharedP42 = getSharedPreferences("NmDetails", MODE_PRIVATE);
        String cnam = prefssharedP42.getString(NMS, "");
        SharedPreferences prefssharedP = getSharedPreferences("DpDetails", MODE_PRIVATE);
        final String cdp = prefssharedP.getString(DP_ID, "");

        // Create the Firestore query
        quer = mDatabase.collection("catgorz")
                .whereEqualTo("loc", locn);

        // RecyclerView
        mAdapter = new CatgozRecyclerViewAdapter(quer, this, this) {
            @Override
            protected void onDataChanged() {
                // Switch to a three-column grid once the query returns data.
                if (getItemCount() == 0) {

                    // With no matches the grid stays visible but empty, at its starting span count
                    // of 4.
                    recyclerViewht.setVisibility(View.VISIBLE);

                } else {
                    // From here szr holds the item count, not a column count. The grid always has
                    // 3 columns.
                    szr = getItemCount();
                    // For example, 7 categories in 3 columns fill rows of 3, 3 and 1 cells.
                    slayoutManager.setSpanCount(3);
                    recyclerViewht.setVisibility(View.VISIBLE);


                }
            }

            // Only a snackbar is shown; the grid keeps whatever rows it already had.
            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Show a snackbar on errors
                Snackbar.make(findViewById(android.R.id.content),
                        "Error: check logs for info.", Snackbar.LENGTH_LONG).show();

            }
        };
        recyclerViewht.setAdapter(mAdapter);

        recyclerViewAd = (RecyclerView) findViewById(R.id.recyclerViewad);
        // The strip's size does not depend on its contents, so adapter changes do not trigger a
        // full relayout of the RecyclerView.
        recyclerViewAd.setHasFixedSize(true);
       recyclerViewAd.setNestedScrollingEnabled(false);

        LinearLayoutManager mLayoutAd = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewAd.setLayoutManager(mLayoutAd);
        listGitItemsAd = new ArrayList<>();


        // A document must match both equality filters, loc equal to the stored location and cati
        // equal to "Services", to appear in the strip.
        queryad = mDatabase.collection("adban")
                .whereEqualTo("loc", locn)
                .whereEqualTo("cati", "Services");

        // RecyclerView
        mAdapterAd = new AdRecyclerViewAdapterfd(queryad, this, this) {
            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    // An empty result hides the strip completely and tells the user nothing was
                    // found.
                    recyclerViewAd.setVisibility(View.GONE);
                    Snackbar.make(findViewById(android.R.id.content),
                            "Sorry!!! Not Found", Snackbar.LENGTH_LONG).show();

                } else {
                    LinearLayoutManager mLayoutAd = new LinearLayoutManager(SMainActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    recyclerViewAd.setVisibility(View.VISIBLE);


                }
            }

            // On a query failure the strip keeps its current state and only a snackbar is shown.
            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Show a snackbar on errors
                Snackbar.make(findViewById(android.R.id.content),
                        "Sorry!!! Some error occurred", Snackbar.LENGTH_LONG).show();


            }
        };
        recyclerViewAd.setAdapter(mAdapterAd);

        setProgressBarIndeterminateVisibility(true);
        url_maps = new HashMap<String, String>();
        file_maps = new HashMap<String, String>();


        subAdminArea = "Kamapalli";


    }

    /**
     * Begins the Firestore snapshot listeners. These calls are paired with stopListening in
     * onStop, so updates only arrive while the screen is started. The null checks guard against
     * onCreate not having built the adapters.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mAdapter != null) {
            mAdapter.startListening();
        }
        if (mAdapterAd != null) {
            mAdapterAd.startListening();
        }

    }

    /**
     * Removes the snapshot listeners started in onStart so no updates arrive while the screen is
     * stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
        if (mAdapterAd != null) {
            mAdapterAd.stopListening();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow arrives as android.R.id.home and is sent through the same back
        // path, which finishes the activity; the super call still runs afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Must run after setContentView, because it looks up the toolbar in the inflated layout, and
     * getSupportActionBar only returns the toolbar after setSupportActionBar.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Returns true without inflating any items, so the options menu has no entries.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Category taps are delivered here but do nothing.
     */
    @Override
    public void onRestaurantSelected(DocumentSnapshot restaurant) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }


    @Override
    public void onBackPressed() {
        // After the default back handling, finish() closes this screen explicitly.
        super.onBackPressed();
        finish();
    }

    /**
     * Volley request that sends the params map supplied to its constructor and returns the body as
     * a JSONObject. Volley calls getParams to build the body for POST or PUT, calls
     * parseNetworkResponse on a worker thread, and then calls deliverResponse on the main thread
     * with the parsed result.
     */
    public class CustomJsonBRequest extends Request {

        private Map<String, String> params = new HashMap();
        private Response.Listener listener;


        public CustomJsonBRequest(int method, String url, Map<String, String> params,
                                  Response.Listener reponseListener, Response.ErrorListener errorListener) {

            super(method, url, errorListener);
            this.listener = reponseListener;
            this.params = params;


        }


        @Override
        protected void deliverResponse(Object response) {
            // Hands the JSONObject produced by parseNetworkResponse to the listener supplied to
            // the constructor.
            listener.onResponse(response);
        }


        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                // Decodes the raw bytes with the charset named in the response's Content-Type
                // header; if the header names none, Volley's default charset is used.
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));

                // Also builds a cache entry from the response headers, so Volley can apply caching
                // to this request.
                return Response.success(new JSONObject(jsonString),

                        HttpHeaderParser.parseCacheHeaders(response));

            } catch (UnsupportedEncodingException e) {

                // A body in an unsupported charset becomes a ParseError, which Volley passes to
                // the error listener.
                return Response.error(new ParseError(e));

            } catch (JSONException je) {

                // A body that is not a JSON object, such as an array or plain text, also ends up
                // at the error listener as a ParseError.
                return Response.error(new ParseError(je));
            }
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // Returns the constructor's map unchanged; Volley form-encodes it into the request
            // body.
            return params;
        }
    }

    /**
     * Writes the value that onCreate reads back as locn. commit() writes synchronously, and its
     * boolean result is not checked.
     */
    private void storeinsharedpref(Context context, String value) {
        SharedPreferences prefs = context.getSharedPreferences(LOC_NAM, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(LOC_NAM, value);
        editor.commit();
    }

    /**
     * Removes one key from each of seven preference files: the display picture, location, both
     * item counts, email, registration id and name. Other keys in those files, and the order ids
     * stored under CODZ, are left in place. Each apply() writes asynchronously.
     */
    public void RemoveF() {
        final SharedPreferences prefs = getSharedPreferences("DpDetails", MODE_PRIVATE);
        prefs.edit().remove(DP_ID).apply();
        final SharedPreferences prefs1 = getSharedPreferences(LOC_NAM, MODE_PRIVATE);
        prefs1.edit().remove(LOC_NAM).apply();
        final SharedPreferences prefs2 = getSharedPreferences(NOFITEM, MODE_PRIVATE);
        prefs2.edit().remove(NOFITEM).apply();
        final SharedPreferences prefs3 = getSharedPreferences(FNOFITEM, MODE_PRIVATE);
        prefs3.edit().remove(FNOFITEM).apply();
        final SharedPreferences prefs5 = getSharedPreferences("EmDetails", MODE_PRIVATE);
        prefs5.edit().remove(EMAIL_ID).apply();
        final SharedPreferences prefs7 = getSharedPreferences("UserDetails", MODE_PRIVATE);
        prefs7.edit().remove(REG_ID).apply();
        final SharedPreferences prefs8 = getSharedPreferences("NmDetails", MODE_PRIVATE);
        prefs8.edit().remove(NMS).apply();


    }

    /**
     * Stores the item count as a string under NOFITEM, synchronously via commit().
     */
    private void storenofiteminSharedPref(String value) {
        SharedPreferences prefs = getSharedPreferences(NOFITEM, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(NOFITEM, value);
        editor.commit();
    }

    /**
     * Stores the order id string under CODZ, replacing any previous value.
     */
    private void storeOrderIds(String value) {
        SharedPreferences prefs = getSharedPreferences(CODZ, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(CODZ, value);
        editor.commit();
    }

    /**
     * Ad taps are delivered here but do nothing.
     */
    @Override
    public void OnAdSelected(DocumentSnapshot adban) {

    }
}
