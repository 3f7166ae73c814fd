/*
 * The admin home screen. onCreate reads the saved locality and user name from SharedPreferences,
 * shows a greeting that depends on the hour, and wires each tile to open another screen. The menu
 * icon logs out. Session values live in SharedPreferences files, mostly one key per file. The
 * store helpers write those keys synchronously, and logoutuser and RemoveF delete different sets
 * of them. Back presses go through a flag that mHandler resets after a delay. onDestroy cancels
 * that reset. CustomJsonBRequest is a Volley request that parses the response body as JSON.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdmMainActivity extends AppCompatActivity {

    /**
     * Preference keys. Several also serve as preference file names: LOC_NAM, CODZ and NOFITEM name
     * both the file and the key written inside it.
     */
    public static final String LOC_ID = "lOcId";
    public static final String PHN = "Phun";
    public static final String EMAIL_ID = "eMailId";
    public static final String REG_ID = "regId";
    public static final String NTF = "Noft";
    public static final String CODZ = "orderids";
    public static final String LOC_NAM = "lOcNam";
    public static final String NOFITEM = "nofitem";
    public static final String FNOFITEM = "fnofitem";
    public static final String NMS = "Naam";
    public static final String DP_ID ="dPId";
    public static final String ONC_BR = "ONeBR";
    public static final String ONC_CR = "ONeCR";
    public static final String ONC_MN = "ONeMN";
    public static final String ONC_LO = "ONeLO";
    private static int TIME_OUT = 25000;
    private ProgressDialog progressDialog;
    private RecyclerView.Adapter adapterfdl, adaptergrgn,adapternwz;
    private FirestoreRecyclerAdapter adaptercat;

    private RelativeLayout srchp;

    private RelativeLayout amblm;

    private NestedScrollView nested;

    private FloatingActionButton fab;
    /**
     * Set by the first Back press and cleared by mRunnable 2000 ms later. It decides whether the
     * next press leaves the screen.
     */
    private boolean doubleBackToExitPressedOnce;


    private ArrayList<String> mCountries;
    private RecyclerView.Adapter adapter;
    private RecyclerView.Adapter adapter2;
    private TextView nmw;
    private RecyclerView.Adapter adapter3;
    Toolbar toolbar;
    private ImageLoader imageLoader;
    private RecyclerView recyclerView,recyclerView2,recyclerViewht,recyclerViewht2,recyclerViewgrgn,recyclerViewfdl,recyclerViewAd,recyclerViewnwz;
    private AppBarLayout appl;
    private CardView hdeal2;
    private TextView mTextMessage;
    private StaggeredGridLayoutManager layoutManager;
    private String m;
    private TextView valt;
    private TextView tv;
    private NetworkImageView mImageViewad;

    private TextView hd;
    private TextView hd1;
    private TextView hd3;


    private CardView hdeal;

    private RelativeLayout stckrepo;


    private List<GIT> listGitItemsht;
    private List<GIT> listGitItemsfdl;
    private List<GIT> listGitItemsgrgn;
    private List<GIT> listGitItemsht2;
    private List<GIT> listGitItems2;
    private List<GIT> listGitItems3;
    private List<GIT> listGitItemshtd;
    private List<GIT> listGitItemshtm;
    private List<GIT> listGitItemsAd;
    private List<GIT> listGitItemsnwz;
    private List<GIT> fsList;
    private StaggeredGridLayoutManager slayoutManager;
    HashMap<String, String> url_maps;
    private String hd1t;
    private String ty;
    private String pho;
    HashMap<String, String> file_maps;
    private String d;
    private String y;
    /**
     * The Handler is created while the activity is built, so it posts mRunnable to the main
     * thread's queue.
     */
    private Handler mHandler = new Handler();
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doubleBackToExitPressedOnce = false;
        }
    };

    private String url;
    private String locn;
    private Animation fab_open,fab_close,rotate_forward,rotate_backward,menu_open,menu_close;
    private Boolean isFabOpen = false;
    private Boolean isMenuOpen = isFabOpen;
    private Query queryad;
    private Query quer;
    private String cudz;
    private String[] valuesc;
    private FirebaseFirestore mDatabase;
    private FirebaseRemoteConfig remoteConfig;
    private Query quernwz;
    private String localityName;

    private int cv;
    private ImageView lonc,crt;

    private View bottomSheet;
    private ImageView menuicon;
    private BottomSheetBehavior mBottomSheetBehavior;

    private RelativeLayout scns;

    private RelativeLayout nreg;

    private Button rmo;

    private int cvf;

    private int szr;

    private int mFlipping = 0;

    private AppCompatButton addbanner,addservices,addnews;

    private String bgtag;

    private NetworkImageView bgrm,bgrmt,bgrmtf;
    private String nofitems;

    private String noi;

    private String sfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smain);
        // szr sets the number of columns for the staggered grid built below, so the grid has four
        // columns.
        szr = 4;
        FirebaseFirestore.setLoggingEnabled(true);
        mDatabase = FirebaseFirestore.getInstance();
        // The locality is read from the file and key that storeinsharedpref writes. It falls back
        // to an empty string when nothing is stored, and it is passed on to DocMainActivity as the
        // "cvs" extra.
        SharedPreferences sp1 = getSharedPreferences("lOcNam", MODE_PRIVATE);
        locn = sp1.getString("lOcNam", "");
        if (TextUtils.isEmpty(locn)) {
        }

        menuicon = findViewById(R.id.menuicon);
        amblm = findViewById(R.id.ambl);
        stckrepo = findViewById(R.id.stckrepo);
        srchp = findViewById(R.id.srchp);
        nreg = findViewById(R.id.nreg);
        addbanner = findViewById(R.id.addbanner);
        addservices = findViewById(R.id.addservices);
        addnews = findViewById(R.id.addnews);


        scns = findViewById(R.id.scns);


        nmw = findViewById(R.id.grtxt);
        SharedPreferences sp = getSharedPreferences("EmDetails", MODE_PRIVATE);
        sp.getString("eMailId", "");
        SharedPreferences sp2 = getSharedPreferences("NmDetails", MODE_PRIVATE);
        // Declared final so that the scns click listener below can capture it and send it as the
        // "cts" extra.
        final String usernm = sp2.getString("Naam", "");
        // The greeting is shown only when a name is stored. Otherwise the greeting view is removed
        // from the layout with GONE.
        if (!TextUtils.isEmpty(usernm) && usernm != null && usernm != ""){
            Calendar calendar = Calendar.getInstance();
            // HOUR_OF_DAY runs from 0 to 23, and the four ranges below cover all of those hours.
            // For example, 15 gives "Good Afternoon", 16 gives "Good Evening" and 21 gives "Have a
            // Good Night".
            int timeOfDay = calendar.get(Calendar.HOUR_OF_DAY);


            if(timeOfDay >= 0 && timeOfDay < 12){
                nmw.setText("Hi " + usernm+", Good Morning");
            }else if(timeOfDay >= 12 && timeOfDay < 16){
                nmw.setText("Hi " + usernm+", Good Afternoon");
            }else if(timeOfDay >= 16 && timeOfDay < 21){
                nmw.setText("Hi " + usernm+", Good Evening");
            }else if(timeOfDay >= 21 && timeOfDay < 24){
                nmw.setText("Hi " + usernm+", Have a Good Night");
            }
        }else {
            nmw.setVisibility(View.GONE);
        }
        SharedPreferences spdp = getSharedPreferences("DpDetails", MODE_PRIVATE);
        spdp.getString("dPId", "");

        // Each tile opens its own screen and leaves this activity on the back stack.
        stckrepo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AdmMainActivity.this, VerifyNewPartners.class);
                startActivity(i);
            }
        });

        nreg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent bt = new Intent(AdmMainActivity.this, RegisterActivity.class);
                startActivity(bt);
            }
        });

        srchp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdmMainActivity.this, AddULB.class);
                startActivity(intent);
            }
        });

        // Unlike the other tiles, this one passes the user name and locality to the next screen as
        // intent extras.
        scns.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AdmMainActivity.this,  DocMainActivity.class);
                    intent.putExtra("cts",usernm);
                    intent.putExtra("cvs",locn);
                    startActivity(intent);
            }
        });

        // The dialog uses the dark dialog theme. It is built here but is not shown during
        // onCreate.
        progressDialog = new ProgressDialog(AdmMainActivity.this, R.style.AppTheme_Dark_Dialog);

        fab = findViewById(R.id.fab);
        // Tapping the menu icon goes straight to logout with no confirmation step.
        menuicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    logoutuser();
            }
        });

        recyclerViewht = findViewById(R.id.recyclerViewht);
        // With nested scrolling turned off, this RecyclerView does not take part in nested
        // scrolling with its parent.
        recyclerViewht.setNestedScrollingEnabled(false);


        // Items are laid out in szr vertical columns, which is four after onCreate.
        slayoutManager = new StaggeredGridLayoutManager(szr, StaggeredGridLayoutManager.VERTICAL);
        recyclerViewht.setLayoutManager(slayoutManager);

        listGitItemsht = new ArrayList<>();

        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        listGitItems3 = new ArrayList<>();

        listGitItems2 = new ArrayList<>();

        setProgressBarIndeterminateVisibility(true);



        url_maps = new HashMap<>();
        file_maps = new HashMap<>();
        localityName = "Kamapalli";

    }

    /**
     * Removes the stored session keys, each from its own preferences file. The file name differs
     * from the key in some cases, such as "EmDetails" holding EMAIL_ID. apply() writes in the
     * background. The splash screen is then started and this activity finished, so Back cannot
     * return here.
     */
    private void logoutuser() {
        Toast.makeText(this, "Logged Out Successfully", Toast.LENGTH_SHORT).show();
        SharedPreferences sp8 = getSharedPreferences("orderids", MODE_PRIVATE);
        sp8.edit().remove(CODZ).apply();
        SharedPreferences sp4 = getSharedPreferences("EmDetails", MODE_PRIVATE);
        sp4.edit().remove(EMAIL_ID).apply();
        SharedPreferences sp = getSharedPreferences("UserDetails", MODE_PRIVATE);
        sp.edit().remove(REG_ID).apply();
        SharedPreferences sp5 = getSharedPreferences("NtfDetails", MODE_PRIVATE);
        sp5.edit().remove(NTF).apply();
        SharedPreferences sp6 = getSharedPreferences("lOcNam", MODE_PRIVATE);
        sp6.edit().remove(LOC_NAM).apply();
        SharedPreferences sp7 = getSharedPreferences("lOcId", MODE_PRIVATE);
        sp7.edit().remove(LOC_ID).apply();
        Intent in = new Intent(AdmMainActivity.this, SplashActivity.class);
        startActivity(in);
        finish();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override public void onStop() {
        super.onStop();
    }

    private void toolBarData(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any pending reset is removed so that mRunnable does not run after the activity is
        // destroyed.
        if (mHandler != null) { mHandler.removeCallbacks(mRunnable); }
    }

    @Override
    public void onBackPressed() {
        // a second press within two seconds leaves the screen
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        // The first press only arms the flag and shows a hint. The posted runnable disarms the
        // flag after 2000 ms, so a second press after that counts as a first press again.
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click again to exit", Toast.LENGTH_SHORT).show();
        mHandler.postDelayed(mRunnable, 2000);
    }

    /**
     * Volley request whose body is decoded into a JSONObject, using the charset from the response
     * headers. getParams returns the map passed to the constructor.
     */
    public class CustomJsonBRequest extends Request {
        /**
         * This empty map is replaced by the map passed to the constructor.
         */
        Map<String, String> params = new HashMap<String, String>();
        private Response.Listener listener;

        public CustomJsonBRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            this.listener = reponseListener;
            this.params = params;
        }



        @Override
        protected void deliverResponse(Object o) {
            // Receives the JSONObject built in parseNetworkResponse and hands it to the listener
            // supplied at construction.
            listener.onResponse(o);

        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                // The raw bytes are decoded with the charset taken from the response headers, so
                // the text is not assumed to be in one fixed encoding.
                String jsonString =
                        new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers));

                // On success the result carries a cache entry derived from the response headers.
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
     * Writes the locality into the same file and key that onCreate reads and that logout removes.
     * commit() writes synchronously, so the value is on disk before the method returns. Its
     * boolean result is not checked.
     */
    private void storeinsharedpref(Context mcontext, String response) {

        SharedPreferences sp1= mcontext.getSharedPreferences(LOC_NAM, MODE_PRIVATE);
        SharedPreferences.Editor Ed=sp1.edit();
        Ed.putString(LOC_NAM, response);
        Ed.commit();
    }


    /**
     * Clears a different set of keys from logoutuser. It removes the dP id, both item counts, the
     * name, the email and the reg id. It leaves the order ids, notification flag and locality id
     * in place, and it does not leave the screen.
     */
    public void RemoveF() {
        SharedPreferences sp11 = getSharedPreferences("DpDetails", MODE_PRIVATE);
        sp11.edit().remove(DP_ID).apply();
        SharedPreferences sp10 = getSharedPreferences("lOcNam", MODE_PRIVATE);
        sp10.edit().remove(LOC_NAM).apply();
        SharedPreferences sp7 = getSharedPreferences("nofitem", MODE_PRIVATE);
        sp7.edit().remove(NOFITEM).apply();
        SharedPreferences sp4 = getSharedPreferences("fnofitem", MODE_PRIVATE);
        sp4.edit().remove(FNOFITEM).apply();
        SharedPreferences sp6 = getSharedPreferences("EmDetails", MODE_PRIVATE);
        sp6.edit().remove(EMAIL_ID).apply();
        SharedPreferences sp4r = getSharedPreferences("UserDetails", MODE_PRIVATE);
        sp4r.edit().remove(REG_ID).apply();
        SharedPreferences sp5 = getSharedPreferences("NmDetails", MODE_PRIVATE);
        sp5.edit().remove(NMS).apply();
    }

    /**
     * Stores the item count under NOFITEM, which is used as both the file name and the key.
     * RemoveF deletes it again.
     */
    private void storenofiteminSharedPref(String response) {

        SharedPreferences sp1= getSharedPreferences(NOFITEM, MODE_PRIVATE);
        SharedPreferences.Editor Ed=sp1.edit();
        Ed.putString(NOFITEM, response);
        Ed.commit();
    }

    /**
     * Saves the order ids under CODZ, which names both the file and the key. The synchronous
     * commit means the value is stored before the method returns. logoutuser removes the same key.
     */
    private void storeOrderIds(String response) {

        SharedPreferences sp1= getSharedPreferences(CODZ, MODE_PRIVATE);
        SharedPreferences.Editor Ed=sp1.edit();
        Ed.putString(CODZ, response);
        Ed.commit();
    }
}
