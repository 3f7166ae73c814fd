/*
 * Shows one category's Firestore data for the user's saved location: a grid of matching "catgorz"
 * documents, a horizontal row of "adban" documents and a list of all "adnews" documents. Each list
 * is driven by its own adapter, built in onCreate from a query and started and stopped with the
 * activity's visible lifetime in onStart and onStop. If no location is saved, the user is sent to
 * the map screen. A full-screen search dialog posts the typed text to a server endpoint through
 * Volley and lists the matching names it returns. The typed text reaches that request through the
 * shared field sfo, which must be set before the request is built.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
 * Each of the three adapters built in onCreate receives this activity in its constructor, so the
 * activity implements all three selection listener interfaces.
 */
public class HshListActivity extends AppCompatActivity
        implements CatgozRecyclerViewAdapter.OnRestaurantSelectedListener,AdRecyclerViewAdapterfd.OnAdSelectedListener,
        NwsRecyclerViewAdapterfdl.OnNwsSelectedListener {
    /**
     * locn holds the saved location read in onCreate and is the "loc" filter value for both the
     * "catgorz" and "adban" queries.
     */
    private String locn,noi,nofitems;
    private String tyssy,nam;
    private FirebaseFirestore mDatabase;
    private boolean doubleBackToExitPressedOnce;
    private RecyclerView recyclerViewAd,recyclerViewnwz;
    private CatgozRecyclerViewAdapter mAdapter;
    private AdRecyclerViewAdapterfd mAdapterAd;
    private NwsRecyclerViewAdapterfdl mAdapternwz;
    private Query quer,queryad,quernwz;
    private ArrayList<String> mCountries;
    private String [] valuesc;
    private TextView valt;
    private RecyclerView.Adapter adapternwz;
    private ImageView lonc;
    private RecyclerView.Adapter adapter,adapter2,adapter3,adapterfdl, adaptergrgn;
    private FirestoreRecyclerAdapter adaptercat;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Used as both the preferences file name and the key inside it; storeinsharedpref writes the
     * same literal, so its value is what onCreate reads back as the location.
     */
    public static final String LOC_NAM = "lOcNam";
    public static final String LOC_ID = "lOcId";
    public static final String DP_ID = "dPId";
    public static final String EMAIL_ID = "eMailId";
    public static final String NMS = "Naam";
    public static final String REG_ID = "regId";
    private FloatingActionButton fab;
    private TextView nmw;
    private List<GIT> listGitItems2,fsList;
    private List<GIT> listGitItemsht2;
    private List<GIT> listGitItemshtd;
    private List<GIT> listGitItemsgrgn,listGitItems3;
    private List<GIT> listGitItemsAd,listGitItemsnwz,listGitItemsht,listGitItemsfdl,listGitItemshtm;
    private RecyclerView recyclerView,recyclerViewfdl,recyclerViewht,recyclerViewgrgn,recyclerViewht2;
    private NetworkImageView mImageViewad,bgrm,bgrmt,bgrmtf;
    private NestedScrollView nested;

    private Animation fab_open, fab_close,rotate_forward,rotate_backward;
    private Boolean isFabOpen = false;
    private CardView hdeal, hdeal2;
    private String sfo,bgtag;
    private AppBarLayout appl;
    private Boolean isMenuOpen = isFabOpen;
    private Animation menu_open, menu_close;
    private StaggeredGridLayoutManager slayoutManager;
    private RelativeLayout amblm;
    private String m,y,url,hd1t;
    private int cvf,cv,szr;
    private String cudz;
    private TextView tv, hd, hd1,hd3;
    Toolbar toolbar;
    private ImageLoader imageLoader;
    private TextView mTextMessage;
    private RecyclerView recyclerView2;
    private BottomSheetBehavior mBottomSheetBehavior;
    private ProgressDialog progressDialog;
    private View bottomSheet;
    private FirebaseRemoteConfig remoteConfig;
    private static int TIME_OUT = 25000;
    private ImageView crt, menuicon;

    private String d, ty;
    private String pho;
    /**
     * These public names are preference file names and keys; NOFITEM, FNOFITEM and CODZ each serve
     * as both the file name and the key within it.
     */
    public static final String ONC_CR = "ONeCR";
    public static final String ONC_BR = "ONeBR";
    public static final String ONC_MN = "ONeMN";
    public static final String ONC_LO = "ONeLO";
    public static final String FNOFITEM = "fnofitem";
    public static final String NOFITEM = "nofitem";
    public static final String CODZ = "orderids";
    private Button rmo;
    private int mFlipping = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * posted runnables run on the UI thread.
     */
    private Handler mHandler = new Handler();
    private RequestQueue mSearchQueue;
    HashMap<String, String> url_maps;
    HashMap<String, String> file_maps;

    /**
     * Clears the double-back flag when run; onDestroy removes any pending post of it so it cannot
     * fire after the activity is gone.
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
        // Starting value for szr, replaced by the category result count once the category adapter
        // reports data.
        szr = 4;

        // Enable Firestore logging
        FirebaseFirestore.setLoggingEnabled(true);

        // Firestore
        mDatabase = FirebaseFirestore.getInstance();

        Intent startIntent =getIntent();

        // The category name comes from the launching intent's "shd" extra and is used as the "cat"
        // filter for the grid and the "cati" filter for the ad row.
        nam = startIntent.getStringExtra("shd");



        SharedPreferences locNamPrefs = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);

        locn = locNamPrefs.getString(LOC_NAM, "");
        // An empty or missing saved location sends the user to the map screen; CLEAR_TOP drops
        // activities above an existing map screen and finish removes this one from the back stack.
        if (TextUtils.isEmpty(locn)) {
            Intent intent = new Intent(HshListActivity.this, SCNM_MapsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

        nested = (NestedScrollView) findViewById(R.id.nested);
        menuicon = (ImageView) findViewById(R.id.menuicon);
        amblm = (RelativeLayout) findViewById(R.id.ambl);
        progressDialog = new ProgressDialog(HshListActivity.this,
                R.style.AppTheme_Dark_Dialog);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        // The floating button always opens the SOS screen, and the amblm layout opens the
        // ambulance screen.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HshListActivity.this, SosActivity.class);
                startActivity(intent);
            }
        });
        amblm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HshListActivity.this, AmblMainActivity.class);
                startActivity(intent);
            }
        });



        nmw = (TextView) findViewById(R.id.grtxt);


        recyclerViewht =(RecyclerView) findViewById(R.id.recyclerViewht);
        // Nested scrolling is turned off so a scrolling parent moves the grid together with the
        // rest of the content instead of the grid scrolling on its own.
        recyclerViewht.setNestedScrollingEnabled(false);
        // The grid starts with four columns; the category adapter switches it to three once
        // results arrive.
        slayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyclerViewht.setLayoutManager(slayoutManager);

        listGitItemsht = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listGitItems3 = new ArrayList<>();
        listGitItems2 = new ArrayList<>();


        SharedPreferences emDetails = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);

        emDetails.getString("eMailId", "");
        SharedPreferences nmDetails = getSharedPreferences("NmDetails", Context.MODE_PRIVATE);

        String nam5 = nmDetails.getString("Naam", "");
        // The greeting appears only when a name has been saved under "Naam" in the "NmDetails"
        // file; otherwise the greeting view is removed from the layout.
        if (TextUtils.isEmpty(nam5) || nam5 == null || nam5 == "") {

            nmw.setVisibility(View.GONE);

        } else {
            Calendar cal = Calendar.getInstance();
            int timeOfDay = cal.get(Calendar.HOUR_OF_DAY);

            // The four ranges cover hours 0 to 23 with no gap or overlap, so exactly one branch
            // runs; for example hour 14 fails the first test and passes 12 to 15, giving "Good
            // Afternoon", while hour 21 gives "Have a Good Night".
            if (timeOfDay >= 0 && timeOfDay < 12) {
                nmw.setText("Hi " + nam5 + ", Good Morning");
            } else if (timeOfDay >= 12 && timeOfDay < 16) {
                nmw.setText("Hi " + nam5 + ", Good Afternoon");
            } else if (timeOfDay >= 16 && timeOfDay < 21) {
                nmw.setText("Hi " + nam5 + ", Good Evening");
            } else if (timeOfDay >= 21 && timeOfDay < 24) {
                nmw.setText("Hi " + nam5 + ", Have a Good Night");
            }

        }


        SharedPreferences dp = getSharedPreferences("DpDetails", Context.MODE_PRIVATE);

        dp.getString("dPId", "");

        // Both equality filters must match, so only documents whose "loc" equals the saved
        // location and whose "cat" equals the intent's category are listed.
        quer = mDatabase.collection("catgorz")
                .whereEqualTo("loc", locn)
                .whereEqualTo("cat", nam);
        mAdapter = new CatgozRecyclerViewAdapter(quer, this,HshListActivity.this) {
            @Override
            protected void onDataChanged() {

                // The grid is shown whether or not results exist; on a non-empty result szr takes
                // the count and the grid narrows from four columns to three.
                if (getItemCount() == 0) {
                    recyclerViewht.setVisibility(View.VISIBLE);

                } else {
                    // For example, seven matching documents set szr to 7 and lay the grid out in
                    // three columns, giving rows of 3, 3 and 1.
                    szr = getItemCount();
                    slayoutManager.setSpanCount(3);
                    recyclerViewht.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Query failures are only reported to the user with a Snackbar; the adapter's
                // existing contents are left as they are.
                Snackbar.make(findViewById(android.R.id.content), "Error: check logs for info.", Snackbar.LENGTH_LONG).show();
            }
        };

        recyclerViewnwz = (RecyclerView) findViewById(R.id.recyclerViewNw);
        // Fixed size tells RecyclerView that content changes do not alter the view's own size, so
        // it can skip a full relayout on each update.
        recyclerViewnwz.setHasFixedSize(true);
        recyclerViewnwz.setNestedScrollingEnabled(false);

        // The news list starts as a single column and is widened to two columns by its adapter
        // once items exist.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerViewnwz.setLayoutManager(layoutManager);

        listGitItemsnwz = new ArrayList<>();
        // The category adapter is attached only now, after the news view is prepared; no data
        // flows until onStart calls startListening.
        recyclerViewht.setAdapter(mAdapter);

        ///////////////Advertisements
        recyclerViewAd = (RecyclerView) findViewById(R.id.recyclerViewad);
        recyclerViewAd.setHasFixedSize(true);
        recyclerViewAd.setNestedScrollingEnabled(false);

        // Ads scroll sideways in a single row.
        LinearLayoutManager layoutManagerad = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewAd.setLayoutManager(layoutManagerad);

        listGitItemsAd = new ArrayList<>();

        // Ads are matched on "loc" and on the field "cati", not "cat", with the same category
        // value used by the grid.
        queryad = mDatabase.collection("adban")
                .whereEqualTo("loc", locn)
                .whereEqualTo("cati", nam);

        mAdapterAd = new AdRecyclerViewAdapterfd(queryad, HshListActivity.this, this) {
            @Override
            protected void onDataChanged() {

                // With no matching ads the row is hidden entirely and a "Not Found" Snackbar is
                // shown; any later non-empty result makes it visible again.
                if (getItemCount() == 0) {
                    recyclerViewAd.setVisibility(View.GONE);
                    Snackbar.make(findViewById(android.R.id.content), "Sorry!!! Not Found", Snackbar.LENGTH_LONG).show();
                } else {

                    LinearLayoutManager layoutManager = new LinearLayoutManager(HshListActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    recyclerViewAd.setVisibility(View.VISIBLE);

                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                Snackbar.make(findViewById(android.R.id.content), "Sorry!!! Some error occurred", Snackbar.LENGTH_LONG).show();
            }
        };
        recyclerViewAd.setAdapter(mAdapterAd);
        ///////////////////////////////////////////////////////
        ///////////////News
        quernwz = mDatabase.collection("adnews");

        mAdapternwz = new NwsRecyclerViewAdapterfdl(quernwz, HshListActivity.this, this) {
            @Override
            protected void onDataChanged() {

                // With no news the list stays visible and the bral view is hidden; with items the
                // layout manager is cast back to the staggered grid set above and switched to two
                // columns.
                if (getItemCount() == 0) {
                    recyclerViewnwz.setVisibility(View.VISIBLE);
                    TextView noResults = findViewById(R.id.bral);
                    noResults.setVisibility(View.GONE);
                } else {

                    ((StaggeredGridLayoutManager) recyclerViewnwz.getLayoutManager()).setSpanCount(2);


                    recyclerViewnwz.setVisibility(View.VISIBLE);

                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                Snackbar.make(findViewById(android.R.id.content), "Sorry!!! Some error occurred", Snackbar.LENGTH_LONG).show();
            }
        };
        // Like the other two adapters, this one is attached here but only receives data after
        // startListening in onStart.
        recyclerViewnwz.setAdapter(mAdapternwz);
        ///////////////////////////////////////////////////////

        setProgressBarIndeterminateVisibility(true);

        // Both maps start empty here.
        url_maps = new HashMap<>();
        file_maps = new HashMap<>();
        tyssy = "Kamapalli";
    }


    @Override
    public void onStart() {
        super.onStart();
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

    @Override
    public void onRestaurantSelected(DocumentSnapshot restaurant) {

    }

    @Override
    public void OnAdSelected(DocumentSnapshot restaurant) {

    }


    @Override
    public void onNwsSelected(DocumentSnapshot restaurant) {

    }


    /**
     * Builds and shows the full-screen search dialog; saved suggestions fill the list first, then
     * each text change queries the server and replaces the list with the names it returns.
     */
    public void loadToolBarSearch() {

        // Suggestions are read through the SharedPreference helper under the "TAKEOFFANDROID" and
        // "Countries" names; a null or empty result is replaced below with an empty list.
        ArrayList<String> countries = SharedPreference.loadList(HshListActivity.this, "TAKEOFFANDROID", "Countries");

        final View view = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
        LinearLayout parent_toolbar_search = (LinearLayout) view.findViewById(R.id.parent_toolbar_search);
        ImageView img_tool_back = (ImageView) view.findViewById(R.id.img_tool_back);
        final EditText edt_tool_search = (EditText) view.findViewById(R.id.edt_tool_search);
        ImageView img_tool_mic = (ImageView) view.findViewById(R.id.img_tool_mic);
        final ListView list_search = (ListView) view.findViewById(R.id.list_search);
        final TextView txt_empty = (TextView) view.findViewById(R.id.txt_empty);
        Utils.setListViewHeightBasedOnChildren(list_search);

        edt_tool_search.setHint("Search for Brand,Name etc.");

        // The dialog fills the window, sits at the bottom gravity, cannot be cancelled by back or
        // outside taps, and forces the soft keyboard open; only the back icon or choosing a result
        // closes it.
        final Dialog toolbarSearchDialog = new Dialog(HshListActivity.this, R.style.MaterialSearch);
        toolbarSearchDialog.setContentView(view);
        toolbarSearchDialog.setCancelable(false);
        toolbarSearchDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        toolbarSearchDialog.getWindow().setGravity(Gravity.BOTTOM);
        toolbarSearchDialog.show();
        toolbarSearchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Guarantees the search adapter always receives a non-null list.
        if (countries == null || countries.size() <= 0) {
            countries = new ArrayList<>();
        }

        final SearchAdapter searchAdapter = new SearchAdapter(HshListActivity.this, countries, false);
        list_search.setVisibility(View.VISIBLE);
        list_search.setAdapter(searchAdapter);

        // Choosing a suggestion puts its text in the field, opens SearchResults with it as the
        // "srch" extra, then dismisses the dialog and finishes this activity, so returning from
        // the results does not land here.
        list_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String text = String.valueOf(parent.getItemAtPosition(position));
                edt_tool_search.setText(text);
                Intent intent = new Intent(HshListActivity.this, SearchResults.class);
                intent.putExtra("srch", text);
                startActivity(intent);
                toolbarSearchDialog.dismiss();
                finish();

                list_search.setVisibility(View.GONE);
            }
        });

        // Only onTextChanged does work; each keystroke that leaves text in the field sends a new
        // server request.
        edt_tool_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

                final ArrayList<String> filterList = new ArrayList<>();


                // Empty text skips the network entirely and hides both the list and the
                // empty-state view.
                if (s.length() > 0) {
                    // sfo must be assigned before the request object is built, because the
                    // CustomJsonSearchRequest constructor copies sfo into its POST parameters at
                    // that moment.
                    sfo = String.valueOf(s);
                    String requestURL;

                    // The endpoint is the app's base URL string resource with
                    // "android/search_rest.php" appended.
                    requestURL= getResources().getString(R.string.url)+"android/search_rest.php";



                    // The queue is created once on the first non-empty keystroke and reused by
                    // later keystrokes; onDestroy stops it.
                    if (mSearchQueue == null) {
                        mSearchQueue = Volley.newRequestQueue(HshListActivity.this);
                    }
                    // The null params argument is passed, but the request builds its own parameter
                    // map from preferences and sfo in its constructor.
                    CustomJsonSearchRequest myRequest = new CustomJsonSearchRequest(Request.Method.POST,
                            requestURL, null,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {


                                    // Each array element must hold a "taip" string; an element
                                    // missing it or not an object throws JSONException, which is
                                    // printed and that element is skipped while the rest are still
                                    // collected.
                                    for (int i = 0; i < response.length(); i++) {

                                        try {

                                            JSONObject catObj = response.getJSONObject(i);

                                            String taip1 = catObj.getString("taip");
                                            filterList.add(taip1);


                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                    int ii;
                                    // The query is trimmed and lower-cased before comparison, so "
                                    // Ap" becomes "ap" and matches "Apple"; when at least one name
                                    // matches, the list is shown and the adapter receives every
                                    // returned name, matching or not.
                                    for (ii = 0; ii < filterList.size(); ii++) {


                                        if (filterList.get(ii).toLowerCase().startsWith(s.toString().trim().toLowerCase())) {
                                            list_search.setVisibility(View.VISIBLE);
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
                        // This override replaces the inner class's JSONObject parsing, so the body
                        // must be a JSON array and the listener above receives a JSONArray; a body
                        // that is an object or bad encoding becomes a ParseError delivered to the
                        // error listener.
                        @Override
                        protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                            try {
                                // The body bytes are decoded with the charset named in the
                                // response headers, falling back to Volley's default when none is
                                // given.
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

                    mSearchQueue.add(myRequest);
                } else {
                    // Clearing the field, including through the mic icon below, hides the
                    // suggestion list without a request.
                    list_search.setVisibility(View.GONE);
                    txt_empty.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The back icon only closes the dialog; the activity stays open.
        img_tool_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarSearchDialog.dismiss();
            }
        });

        // The mic icon clears the field, which triggers onTextChanged with empty text and hides
        // the list.
        img_tool_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_tool_search.setText("");
            }
        });
    }

    /**
     * Installs the layout toolbar as the action bar and shows the up arrow with a custom drawable;
     * getSupportActionBar is non-null only after setSupportActionBar has run.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(HshListActivity.this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Removing pending runnables and stopping the search queue keeps late callbacks from touching
     * this destroyed activity.
     */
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }
    /**
     * Writes the location into the same file and key that onCreate reads, so the next launch skips
     * the map redirect; commit writes synchronously before returning.
     */
    private void storeinsharedpref(Context context, String stoval) {
        SharedPreferences prefs = context.getSharedPreferences(
                "lOcNam", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lOcNam", stoval);
        editor.commit();
    }
    /**
     * Clears the stored location, the "dPId", item counts, e-mail, "regId" and name entries;
     * afterwards the next onCreate finds no location and redirects to the map screen, and no
     * greeting is shown. Each apply writes asynchronously.
     */
    public void RemoveF() {
        SharedPreferences dpDetails = getSharedPreferences("DpDetails", Context.MODE_PRIVATE);
        dpDetails.edit().remove(DP_ID).apply();
        SharedPreferences locNamPrefs = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
        locNamPrefs.edit().remove(LOC_NAM).apply();
        SharedPreferences nofitemPrefs = getSharedPreferences(NOFITEM, Context.MODE_PRIVATE);
        nofitemPrefs.edit().remove(NOFITEM).apply();
        SharedPreferences fnofitemPrefs = getSharedPreferences(FNOFITEM, Context.MODE_PRIVATE);
        fnofitemPrefs.edit().remove(FNOFITEM).apply();
        SharedPreferences emDetails = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        emDetails.edit().remove(EMAIL_ID).apply();
        SharedPreferences userDetails = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        userDetails.edit().remove(REG_ID).apply();
        SharedPreferences nmDetails = getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
        nmDetails.edit().remove(NMS).apply();

    }
    /**
     * Overwrites any earlier stored count; commit blocks until the value is written.
     */
    private void storenofiteminSharedPref(String noofitem) {
        SharedPreferences prefs = getSharedPreferences(
                NOFITEM, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(NOFITEM, noofitem);
        editor.commit();

    }
    /**
     * Stores a single order id string, replacing the previous one rather than appending.
     */
    private void storeOrderIds(String orderId) {
        SharedPreferences prefs = getSharedPreferences(CODZ,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(CODZ, orderId);
        editor.commit();
    }



    /**
     * Volley request whose POST form parameters come from preferences and the current search text;
     * its listener receives whatever parseNetworkResponse produced, which an anonymous subclass
     * may change.
     */
    public class CustomJsonSearchRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;
        public CustomJsonSearchRequest(int method,
                                       String url,
                                       Map<String, String> params,
                                       Response.Listener reponseListener,
                                       Response.ErrorListener errorListener) {

            // The map is fixed at construction: "csdt" takes the saved location (empty if none),
            // "sdt" the constant "Odisha" and "sfo" the search text current at that moment, so
            // later edits to sfo do not change a queued request.
            super(method, url, errorListener);
            SharedPreferences locNamPrefs = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
            String lnm =locNamPrefs.getString(LOC_NAM,"");
            this.params = new HashMap<String, String>();
            this.params.put("csdt",lnm);
            this.params.put("sdt","Odisha");
            this.params.put("sfo",sfo);
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            // Volley calls this on the main thread with the parsed result, which is handed
            // unchanged to the stored listener.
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
     * Same request shape as the search request, but its parameter map starts empty and the
     * constructor adds nothing, so it posts no form fields unless the map is filled afterwards.
     */
    public class CustomJsonBRequest extends Request {
        private Response.Listener listener;
        /**
         * Initialised at declaration so getParams returns an empty map rather than null.
         */
        Map<String, String> params = new HashMap<String, String>();
        public CustomJsonBRequest(int method,
                                  String url,
                                  Map<String, String> params,
                                  Response.Listener reponseListener,
                                  Response.ErrorListener errorListener) {
            super(method, url, errorListener);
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
