/*
 * Shows the signed-in user's patient list and links to the app's other screens. onCreate reads the
 * session from several SharedPreferences files and intent extras. It then looks the user up by
 * phone number in the Firestore "usrz" collection, and on a match calls loadptnts. loadptnts POSTs
 * to a server endpoint and fills a RecyclerView through SubItemsListAdapter. Picking an entry in
 * the two-item spinner reloads through loadptnts with that entry as the type, and tapping godtw
 * reloads through loadptntsr with the doctred text. The inner request classes copy their POST
 * parameters from the activity's fields when they are constructed, so those fields must be set
 * before a load starts.
 */
package com.privozo.nirikhyanaadmin;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.kcode.permissionslib.main.OnRequestPermissionsCallBack;
import com.kcode.permissionslib.main.PermissionCompat;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity hosting the patient list. It implements PrgnRecyclerViewAdapter's selection callback
 * but does nothing in it; the list on screen is driven by the nested SubItemsListAdapter.
 */
public class DMainActivity extends AppCompatActivity implements PrgnRecyclerViewAdapter.OnRestaurantSelectedListener  {

    /**
     * SharedPreferences keys. onCreate reads most preferences through literal strings that equal
     * these values, such as "Naam" for NMS, so changing a value here also means changing the
     * matching literal.
     */
    public static final String NMS = "Naam";
    public static final String DP_ID = "dPId";
    public static final String EMAIL_ID = "eMailId";
    public static final String REG_ID = "regId";
    public static final String UN_ID = "unqId";
    public static final String MNTA = "mnth";
    public static final String DTA = "dts";
    public static final String PHN = "Phun";
    public static final String ADR = "adr";
    public static final String STT = "stt";
    public static final String CTT = "ctt";
    public static final String WOD = "Wodi";
    private static final String TAG = DMainActivity.class.getSimpleName();
    public static final String MOHSTM = "TmDetails";
    public static final String ONC_N = "ONeNam";
    /**
     * Spinner entries. The order matches spinner positions, and onItemSelected uses the position
     * to look up the text it stores in dptredt.
     */
    private List<String> list;
    private List<String> listv;
    private AppCompatButton fmlmbr;
    private EditText nm;
    private EditText phed;
    private EditText fned;
    private RecyclerView recyclerViewht;
    private EditText dbed;
    private AppCompatButton sbm;
    private AppCompatButton uplhs;
    private EditText doctred;
    private EditText opdred;
    private Spinner dptred;
    private DatePickerDialog.OnDateSetListener date;
    private Calendar myCalendar;
    private String cudzd;
    private String cvs;
    private EditText emed;
    private String ctg;
    /**
     * SDK level captured in onCreate. Every bottom-navigation handler compares it with TIRAMISU to
     * choose between the media-images and the legacy storage permissions.
     */
    private int versionAPI;
    private String versionRelease;
    private String wet;
    private String nmz;
    private String eid;
    private String locn;
    private String dtcudz;
    private EditText ctred;
    private ImageView wzl;
    private EditText dstred;
    private String ctredt;
    private String dstredt;
    private String emedt;
    private String opdnxtm;
    private String dbedt;
    private String VEr = "2.6";
    private String typ;
    /**
     * Set to 1 in onCreate only when the launching intent carried a non-empty "typ" extra.
     */
    private int cnt = 0;
    private String phedt;
    private TextView godtw;
    /**
     * Text of the spinner entry last selected. Both list requests send it as "typ", and
     * CustomJsonAddTknRequest sends it as "opddpt". It stays null until the spinner reports its
     * first selection.
     */
    private String dptredt;
    private String nms;
    private String dtcudzt;
    /**
     * Trimmed doctred text, captured when godtw is tapped, and sent as "rcid" by
     * CustomJsonrRequest.
     */
    private String doctredt;
    private Query quer;
    private String opdredt;
    private String opddt;
    private String opdtm;
    private String opdid;
    private String opdtkn;
    private EditText stred;
    private String stredt;
    private String fnedt;
    private String pho;
    private String phe;
    private String regId;
    private String stat;
    private String onid;
    private LottieAnimationView animationView;
    private NetworkImageView mImageView;
    /**
     * logoutuser uses LOC_ID and LOC_NAM both as the preferences file name and as the key inside
     * it.
     */
    public static final String LOC_ID = "lOcId";
    public static final String LOC_NAM = "lOcNam";
    public static final String MOHSDT = "DtDetails";
    public static final String MOHSTK = "TknDetails";
    private String wod;
    private ProgressDialog progressDialog;
    private RelativeLayout mlgn;
    private RelativeLayout fmlgn;
    private RelativeLayout allc;
    private ImageLoader imageLoader;
    /**
     * Progress dialog created on each spinner selection. hidePDialog dismisses it when a loadptnts
     * request succeeds or fails.
     */
    private ProgressDialog pDialog;
    public static final String GNDA = "Gndr";
    private String regsf;
    private FirebaseFirestore mDatabase;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    public static final String EID = "EIdDetails";
    private String gnslc;
    public static final String NTF = "Noft";
    public static final String CODZ = "orderids";
    private TextView txt_usg;
    private String emid;
    /**
     * Adapter for the Firestore-based listener interface. It is never assigned in this class; the
     * visible list uses adapterGr.
     */
    private PrgnRecyclerViewAdapter mAdapter;
    /**
     * The list and adapter currently on recyclerViewht. Every load replaces both, so code should
     * not keep its own long-lived reference to either.
     */
    private SubItemsListAdapter adapterGr;
    private List<GIT> listGitItemsGr;
    private BottomNavigationView bottomNavigationView;
    private Toolbar toolbar;
    /**
     * Created lazily by getRequestQueue and shared by both loads. It is null before the first load
     * and again after onDestroy.
     */
    private RequestQueue volleyQueue;


    /**
     * The toolbar's home button, which toolBarData draws as a power icon, logs the user out. The
     * event still goes to super, and super's result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            logoutuser();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Order matters here. toolBarData runs first because the toolbar title is set from nmz a few
     * steps later. Then come the preferences and extras, the Firestore lookup, the views and
     * listeners, the spinner that triggers loads, and finally the empty list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_parentd);
        toolBarData();
        mDatabase = FirebaseFirestore.getInstance();


            // Any of these extras is null when the launching intent did not set it. Only typ is
            // checked afterwards.
            ctg = getIntent().getStringExtra("cts");
            cvs = getIntent().getStringExtra("cvs");
            typ = getIntent().getStringExtra("typ");


        // Each read falls back to "", so a missing session value reaches the request parameters as
        // an empty string, not null.
        SharedPreferences pref2 = getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
        nmz = pref2.getString("Naam", "");
        SharedPreferences pref22 = getSharedPreferences("EIddtls", Context.MODE_PRIVATE);
        eid = pref22.getString("EIdDetails", "");
            SharedPreferences pref24 = getSharedPreferences("lOcNam", Context.MODE_PRIVATE);
            locn = pref24.getString("lOcNam", "");

            SharedPreferences peref3 = getSharedPreferences("adr", Context.MODE_PRIVATE);

            String regname = peref3.getString("adr", "");
            // An empty "adr" value counts as no session, and logoutuser starts SplashActivity and
            // finishes. onCreate does not return here, though, so the rest of setup still runs on
            // the finishing activity.
            if (TextUtils.isEmpty(regname)) {
                logoutuser();

            } else {
                toolbar.setTitle(nmz);

            }


            versionAPI = Build.VERSION.SDK_INT;
            versionRelease = Build.VERSION.RELEASE;



        if (!TextUtils.isEmpty(typ)) {
            cnt = 1;
        }


        // On a fresh activity the field is still null, so the shared loader from AppController is
        // fetched here before mImageView uses it.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();


        godtw = (TextView) findViewById(R.id.godtw);


        mImageView = (NetworkImageView) findViewById(R.id.tcn);
        String urlog = getResources().getString(R.string.url);
        String imagenail;
        // The header image URL is the url resource followed by "ctgimages/Pregnant.jpg".
        // NetworkImageView loads it through the shared ImageLoader.
        imagenail = TextUtils.concat(urlog, "ctgimages/","Pregnant",".jpg").toString();
        mImageView.setImageUrl(imagenail, imageLoader);
            SharedPreferences pref25 = getSharedPreferences("PhDetails", Context.MODE_PRIVATE);
            phe = pref25.getString("Phun", "");


            SharedPreferences prefe = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
            emid = prefe.getString("eMailId", "");
            SharedPreferences pref1b = getSharedPreferences("OnDetails", Context.MODE_PRIVATE);
            onid = pref1b.getString("ONeNam", "");
            // A non-empty "my_token" extra makes registerit show the form views and sbm instead of
            // animationView.
            pho = getIntent().getStringExtra("my_token");


        // Matches the stored phone digits with "+91" in front, the same prefix the list rows add
        // to "po". On success, loadptnts runs once for every matching document, so two matches
        // start two loads. An empty result starts none and shows no message.
        stat = "done";
                mDatabase.collection("usrz").whereEqualTo("ph", "+91"+phe).get()
                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                if (task.isSuccessful()) {
                                    if (task.getResult().size()==0) {

                                    } else {
                                        for (QueryDocumentSnapshot document : task.getResult()) {

                                            loadptnts();


                                        }
                                    }
                                } else {
                                    // Only a failed query shows this toast. A successful query
                                    // with no match stays silent.
                                    Toast.makeText(DMainActivity.this,"Invalid Login Attempt",Toast.LENGTH_SHORT).show();
                                }
                            }


                        });



            wzl = (ImageView) findViewById(R.id.wzl);
            sbm = (AppCompatButton) findViewById(R.id.mbkng);
            uplhs = (AppCompatButton) findViewById(R.id.uplhs);
            fmlmbr= (AppCompatButton) findViewById(R.id.fmlmbr);





            doctred = (EditText) findViewById(R.id.doctred);
            opdred = (EditText) findViewById(R.id.opdred);
        recyclerViewht = (RecyclerView) findViewById(R.id.doclst);
        // The doctor field is read at tap time because CustomJsonrRequest copies doctredt in its
        // constructor. This load shows no progress dialog.
        godtw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doctredt = doctred.getText().toString().trim();
                    loadptntsr();

            }
            });




        // Each of the three items asks for permissions and then opens its screen whether the user
        // grants or denies them. Only the denial toast differs from the grant path.
        bottomNavigationView = findViewById(R.id.bottom_navigation_view);
        // A null tint list makes the bar draw the menu icons in their own colors instead of
        // tinting them.
        bottomNavigationView.setItemIconTintList(null);
        bottomNavigationView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // The home item opens AddNPregnantActivity with no extras. The search and settings
                // items below pass eid as "idz" to their screens.
                if (item.getItemId() == R.id.nav_item_home) {

                    // API level 33 and later take the media-images branch. Earlier levels ask for
                    // the legacy storage permissions instead.
                    if (versionAPI >= Build.VERSION_CODES.TIRAMISU) {
                        new PermissionCompat.Builder(DMainActivity.this)
                                .addPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                                        Manifest.permission.CAMERA})
                                .addPermissionRationale("The permissions if denied might cause unwanted errors")
                                .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                                    @Override
                                    public void onGrant() {
                                        Intent i = new Intent(DMainActivity.this, AddNPregnantActivity.class);
                                        startActivity(i);
                                    }

                                    @Override
                                    public void onDenied(String permission) {
                                        Toast.makeText(DMainActivity.this, permission + "Thhs Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings", Toast.LENGTH_LONG).show();
                                        Intent i = new Intent(DMainActivity.this, AddNPregnantActivity.class);
                                        startActivity(i);
                                    }
                                }).build().request();
                    } else {


                        new PermissionCompat.Builder(DMainActivity.this)
                                .addPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                                        , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
                                .addPermissionRationale("The permissions if denied might cause unwanted errors")
                                .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                                    @Override
                                    public void onGrant() {

                                        Intent i = new Intent(DMainActivity.this, AddNPregnantActivity.class);
                                        startActivity(i);

                                    }

                                    @Override
                                    public void onDenied(String permission) {
                                        Toast.makeText(DMainActivity.this, "This Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings", Toast.LENGTH_LONG).show();
                                        Intent i = new Intent(DMainActivity.this, AddNPregnantActivity.class);
                                        startActivity(i);

                                    }
                                }).build().request();

                    }


                } else if (item.getItemId() == R.id.nav_item_search) {


                    if (versionAPI >= Build.VERSION_CODES.TIRAMISU) {
                        new PermissionCompat.Builder(DMainActivity.this)
                                .addPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                                        Manifest.permission.CAMERA})
                                .addPermissionRationale("The permissions if denied might cause unwanted errors")
                                .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                                    @Override
                                    public void onGrant() {
                                        Intent i = new Intent(DMainActivity.this, MyBookingsActivity.class);
                                        i.putExtra("idz", eid);
                                        startActivity(i);
                                    }

                                    @Override
                                    public void onDenied(String permission) {
                                        Toast.makeText(DMainActivity.this, permission + "Thhs Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings", Toast.LENGTH_LONG).show();
                                        Intent i = new Intent(DMainActivity.this, MyBookingsActivity.class);
                                        i.putExtra("idz", eid);
                                        startActivity(i);
                                    }
                                }).build().request();
                    } else {


                        new PermissionCompat.Builder(DMainActivity.this)
                                .addPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                                        , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
                                .addPermissionRationale("The permissions if denied might cause unwanted errors")
                                .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                                    @Override
                                    public void onGrant() {

                                        Intent i = new Intent(DMainActivity.this, MyBookingsActivity.class);
                                        i.putExtra("idz", eid);
                                        startActivity(i);

                                    }

                                    @Override
                                    public void onDenied(String permission) {
                                        Toast.makeText(DMainActivity.this, "This Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings", Toast.LENGTH_LONG).show();
                                        Intent i = new Intent(DMainActivity.this, MyBookingsActivity.class);
                                        i.putExtra("idz", eid);
                                        startActivity(i);

                                    }
                                }).build().request();

                    }

                } else if (item.getItemId() == R.id.nav_item_settings) {


                    if (versionAPI >= Build.VERSION_CODES.TIRAMISU) {
                        new PermissionCompat.Builder(DMainActivity.this)
                                .addPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                                        Manifest.permission.CAMERA})
                                .addPermissionRationale("The permissions if denied might cause unwanted errors")
                                .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                                    @Override
                                    public void onGrant() {
                                        Intent i = new Intent(DMainActivity.this, MyDiagnosis.class);
                                        i.putExtra("idz", eid);
                                        startActivity(i);
                                    }

                                    @Override
                                    public void onDenied(String permission) {
                                        Toast.makeText(DMainActivity.this, permission + "Thhs Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings", Toast.LENGTH_LONG).show();
                                        Intent i = new Intent(DMainActivity.this, MyDiagnosis.class);
                                        i.putExtra("idz", eid);
                                        startActivity(i);
                                    }
                                }).build().request();
                    } else {


                        new PermissionCompat.Builder(DMainActivity.this)
                                .addPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                                        , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
                                .addPermissionRationale("The permissions if denied might cause unwanted errors")
                                .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                                    @Override
                                    public void onGrant() {

                                        Intent i = new Intent(DMainActivity.this, MyDiagnosis.class);
                                        i.putExtra("idz", eid);
                                        startActivity(i);

                                    }

                                    @Override
                                    public void onDenied(String permission) {
                                        Toast.makeText(DMainActivity.this, "This Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings", Toast.LENGTH_LONG).show();
                                        Intent i = new Intent(DMainActivity.this, MyDiagnosis.class);
                                        i.putExtra("idz", eid);
                                        startActivity(i);

                                    }
                                }).build().request();

                    }
                }
                // Returning false tells the bar not to mark the tapped item as selected, because
                // each tap opens a new screen rather than switching content here.
                return false;
            }
        });









        // With nested scrolling off, the list does not take part in nested scrolling with an
        // enclosing scroll container. The adapter starts empty until a load installs its own list
        // and adapter.
        recyclerViewht.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewht.setLayoutManager(linearLayoutManager);
        listGitItemsGr = new ArrayList<>();
        adapterGr = new SubItemsListAdapter(DMainActivity.this, listGitItemsGr);
        recyclerViewht.setAdapter(adapterGr);


        // The opd field stays hidden on this screen, so opdredt is never read from it.
        opdred.setVisibility(View.GONE);








            // Patient details from the extras. They feed only CustomJsonAddTknRequest's
            // parameters. dbedt starts empty, and updateLabel writes the picked date into dbed,
            // not into dbedt.
            fnedt = getIntent().getStringExtra("fnedt");
            dbedt = "";
            phedt = getIntent().getStringExtra("phedt");
            emedt = getIntent().getStringExtra("emedt");



            cudzd = "";
            dptred = (Spinner)findViewById(R.id.dptred);



            // Spinner Drop down elements
            list = new ArrayList<String>();
            listv = new ArrayList<String>();
            // The two types the list can be filtered by. The selected text is sent verbatim as
            // "typ".
            list.add("High Risk");
            list.add("Normal");


            // Creating adapter for spinner
            ArrayAdapter dataAdapter = new ArrayAdapter(DMainActivity.this, android.R.layout.simple_spinner_item, list);

            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            dptred.setAdapter(dataAdapter);

            // Android also reports the spinner's initial selection once it is laid out, so a "High
            // Risk" load starts from here as well as from the Firestore callback. Because each
            // load installs its own adapter, the load started last decides what the list shows.
            dptred.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    dptredt = list.get(position).toString();
                    // This dialog is dismissed by hidePDialog when this load gets a response or an
                    // error.
                    pDialog = new ProgressDialog(DMainActivity.this);
                    pDialog.setMessage("Please wait...");

                    pDialog.show();
                    loadptnts();



                }
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            myCalendar = Calendar.getInstance();

            // DatePicker months are zero-based, like Calendar.MONTH, so monthOfYear is stored
            // unchanged. For example, picking the third month arrives as 2 and is set as 2.
            date= new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    updateLabel();

                }

            };



        // Reads the device's Settings.Secure.ANDROID_ID value into regsf.
        regsf = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        SharedPreferences pref = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        regId = pref.getString("regId", "");


        // Hidden at start. Only registerit makes it visible, and only when a "my_token" extra was
        // passed.
        sbm.setVisibility(View.GONE);

        sbm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(DMainActivity.this, MyBookingsActivity.class);
                    startActivity(i);
                }
            });


    }

    /**
     * Removes six session keys, including CODZ from the "orderids" file, then opens SplashActivity
     * and finishes this activity. Files not listed here, such as "adr", "NmDetails" and
     * "PhDetails", keep their values. apply() updates the in-memory preferences at once and writes
     * to disk in the background.
     */
    private void logoutuser() {
        Toast.makeText(DMainActivity.this,"Logged Out Successfully",Toast.LENGTH_SHORT).show();
        getSharedPreferences("orderids", Context.MODE_PRIVATE).edit().remove(CODZ).apply();
        getSharedPreferences("EmDetails", Context.MODE_PRIVATE).edit().remove(EMAIL_ID).apply();
        getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit().remove(REG_ID).apply();
        getSharedPreferences("NtfDetails", Context.MODE_PRIVATE).edit().remove(NTF).apply();
        getSharedPreferences("lOcNam", Context.MODE_PRIVATE).edit().remove(LOC_NAM).apply();
        getSharedPreferences("lOcId", Context.MODE_PRIVATE).edit().remove(LOC_ID).apply();
        Intent i = new Intent(DMainActivity.this,SplashActivity.class);
        startActivity(i);
        finish();

    }
    /**
     * Required by PrgnRecyclerViewAdapter.OnRestaurantSelectedListener. This screen takes no
     * action on it.
     */
    @Override
    public void onRestaurantSelected(DocumentSnapshot restaurant) {

    }


    /**
     * Binds GIT rows to the docztpr layout and handles row taps. It keeps the caller's list itself
     * rather than a copy, so rows the caller adds appear after notifyDataSetChanged. The context
     * argument is not stored; each holder takes its context from its inflated view.
     */
    public static class SubItemsListAdapter extends RecyclerView.Adapter<SubItemsListAdapter.ViewHolder> {
        ProgressDialog mProgressDialog;
        private String mhd;
        /**
         * Key constants repeated from the outer activity with the same values. Keep both sets in
         * step if a key changes.
         */
        public static final String DTA = "dts";
        public static final String NMS = "Naam";

        private final TypedValue mTypedValue = new TypedValue();
        private ProgressDialog pDialog;


        public static final String STT = "stt";

        public static final String EMAIL_ID = "eMailId";

        public static final String PHN = "Phun";

        public static final String ADR = "adr";

        public static final String MNTA = "mnth";

        public static final String GNDA = "Gndr";

        public static final String WOD = "Wodi";


        private String url;
        private String vse;
        public static final String ONC_N = "ONeNam";

        public static final String CODZ = "orderids";

        private List<GIT> gitItems;
        public static final String UN_ID = "unqId";
        public static final String REG_ID = "regId";
        public static final String DP_ID = "dPId";
        public static final String MID = "mId";

        public static final String CTT = "ctt";

        Context context;
        public static final String LOC_NAM = "lOcNam";
        private int mBackground;
        ArrayList<HashMap<String, String>> arraylist;
        int cvf;
        int cv;
        JSONArray jsonarray;
        JSONObject jsonobject;
        public ListView listview;
        View loadMoreView;
        public GIT gitItem;
        int current_page = 0;
        private int currentPage = 0;
        private boolean loading = true;
        private int previousTotal = 0;
        private int visibleThreshold = 0;

        /**
         * Only the list is kept. The loads pass the same list they fill in their response
         * handlers, which is why notifying the adapter shows the new rows.
         */
        public SubItemsListAdapter(Context context, List<GIT> gitItems){


            this.gitItems = gitItems;



        }


        private List<GIT> inspoList = new ArrayList<>();

        /**
         * Inflates one docztpr row without attaching it to the parent, leaving attachment to
         * RecyclerView.
         */
        @Override
        public SubItemsListAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.docztpr, parent, false);



            return new SubItemsListAdapter.ViewHolder(view);
        }





        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            final GIT  posts = gitItems.get(position);

            // The holder constructor already fetched the loader, so this only refills it if
            // AppController had returned null then.
            if (holder.imageLoader == null)
                holder.imageLoader = AppController.getInstance().getImageLoader();




                // Reads the signed-in name, e-mail and phone from preferences into the holder on
                // every bind.
                holder.usernmT = holder.context.getSharedPreferences("NmDetails", holder.context.MODE_PRIVATE).getString("Naam", "");

                holder.userid = holder.context.getSharedPreferences("EmDetails", holder.context.MODE_PRIVATE).getString("eMailId", "");


                // Shows the phone with the "+91" prefix the load added. The tap handler reads this
                // text back and sends it as the "st" extra.
                holder.rankm.setText(posts.getPh());

                holder.userph = holder.context.getSharedPreferences("PhDetails", holder.context.MODE_PRIVATE).getString("Phun", "");





                holder.imgt.setImageUrl("https://app-host.example/images/logo.png", holder.imageLoader);
                holder.imgt.setVisibility(View.VISIBLE);

                // The title joins the name and due date, so name A with edd X reads "A EDD : X".
                holder.namet.setText(posts.getNms()+" EDD : "+posts.getEdd());
                if (TextUtils.equals(posts.getScat(),"0")){

                }
                // Shows the weeks value behind a "Week :" label, so wks 12 reads "Week :12".
                holder.rankd.setText("Week :"+posts.getWks());




            // The tap handler copies the row into preferences with commit(), which writes
            // synchronously, so all five writes finish before startActivity runs.
            holder.itemView.setOnClickListener(new View.OnClickListener() {



                @Override
                public void onClick(View v) {
                    String co = holder.rankm.getText().toString();
                    // The local names do not match their sources: sendtkn holds lmp, dtz holds
                    // edd, dep holds db and nmbr holds stat. So the "dp" extra carries lmp, "db"
                    // carries db and "dep" carries stat.
                    String ctg=posts.getId();
                    String ctz=posts.getCat();
                    String vse=posts.getNms();
                    String finaltoken=posts.getPh();
                    String sendtkn=posts.getLmp();
                    String dtz=posts.getEdd();
                    String dep=posts.getDb();
                    String  nmbr =posts.getScat();
                    String  nmw =posts.getWks();



                    SharedPreferences.Editor editor = holder.context.getSharedPreferences("UserDetails", holder.context.MODE_PRIVATE).edit();
                    // The row id replaces the signed-in regId in "UserDetails". After a tap, that
                    // key holds the patient id until logoutuser or RemoveF removes it.
                    editor.putString("regId", ctg); // Storing string
                    editor.commit();

                    SharedPreferences.Editor editore = holder.context.getSharedPreferences("OnDetails", holder.context.MODE_PRIVATE).edit();
                    editore.putString("ONeNam", dtz); // Storing string
                    editore.commit();

                    SharedPreferences.Editor editora = holder.context.getSharedPreferences("DpDetails", holder.context.MODE_PRIVATE).edit();
                    editora.putString("dPId", sendtkn); // Storing string
                    editora.commit();

                    SharedPreferences.Editor editorb = holder.context.getSharedPreferences("UnDetails", holder.context.MODE_PRIVATE).edit();
                    editorb.putString("unqId", dep); // Storing string
                    editorb.commit();

                    SharedPreferences.Editor editord = holder.context.getSharedPreferences("IzDetails", holder.context.MODE_PRIVATE).edit();
                    editord.putString("mId", nmbr); // Storing string
                    editord.commit();





                    // PregProfileActivityD starts from the holder's context, which is this
                    // activity, so no new-task flag is needed.
                    Intent i = new Intent(holder.context, PregProfileActivityD.class);
                    i.putExtra("st", co);
                    i.putExtra("wks", nmw);
                    i.putExtra("hnms", ctz);
                    i.putExtra("nms", vse);
                    i.putExtra("idz", ctg);
                    i.putExtra("po", finaltoken);
                    i.putExtra("dp", sendtkn);
                    i.putExtra("edd", dtz);
                    i.putExtra("db", dep);
                    i.putExtra("dep", nmbr);
                    holder.context.startActivity(i);





                }
            });
            holder.imgt.setOnClickListener(new View.OnClickListener(){





                @Override
                public void onClick(View v) {
                    Context context = v.getContext();

                }
            });
        }


        /**
         * Counts the shared list, so the count grows as a load's response adds rows, once the
         * adapter is notified.
         */
        @Override
        public int getItemCount() {
            return gitItems.size();

        }


        /**
         * Holds a row's views. The constructor casts the view's context to DMainActivity, so this
         * adapter only works in views inflated from that activity; any other context makes the
         * cast throw ClassCastException.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {


            public final View mView;

            ImageLoader imageLoader;
            ProgressBar progressBar;
            int selectedPos;
            Context context;

            private String urli;
            private String pas;
            private String qny;
            private String usernmT;
            private String userid;
            private String userph;
            private String item;
            private ImageView rprt;
            private ImageView bscan;
            private ImageView bmed;
            private ImageView bdoc;
            private String pot;
            private LocalDate lastMenstrualPeriod;
            public List<String> separated_n;
            public List<String> separated_p;
            public List<String> separated_q;
            Button addButton;
            public TextView namet;
            public TextView rankd;
            public TextView rankm;
            DMainActivity activity;
            public CircularNetworkImageView imgt;
            public String mBoundString;
            private String itemSelected;
            TextView brandText;
            TextView nameText;
            ArrayAdapter spinnerAdapter;
            TextView textViewMrp;
            TextView textViewSp;


            public ViewHolder(final View view) {

                super(view);
                imageLoader = AppController.getInstance().getImageLoader();
                mView = view;
                if (imageLoader == null)
                    imageLoader = AppController.getInstance().getImageLoader();
                context = view.getContext();
                activity = (DMainActivity) view.getContext();
                // Base url resource, read once per holder.
                urli = context.getResources().getString(R.string.url);








                // The view names do not follow the ids: namet is R.id.rank, rankd is R.id.country
                // and rankm is R.id.rankt. onBindViewHolder puts the title, week and phone into
                // them, in that order.
                namet = (TextView) view
                        .findViewById(R.id.rank);

                rankd = (TextView) view
                        .findViewById(R.id.country);
                rankm= (TextView) view
                        .findViewById(R.id.rankt);
                bdoc = view.findViewById(R.id.bdoc);
                bmed = view.findViewById(R.id.bmed);
                bscan = view.findViewById(R.id.bscan);
                rprt = view.findViewById(R.id.rprt);


                // Row image. onBindViewHolder loads it through the shared ImageLoader and makes it
                // visible.
                imgt = (CircularNetworkImageView) view
                        .findViewById(R.id.itmimg);


            }



            /**
             * Appends a quote to the default holder description, which only affects logging and
             * debugging output.
             */
            @Override
            public String toString() {
                return super.toString() + " '";
            }





        }





    }




    /**
     * Volley POST request used by loadptnts. The params argument is ignored. The constructor
     * builds the form from nmz, eid, dptredt and locn as they are at that moment, so changing
     * those fields later does not affect a request already queued.
     */
    public class CustomJsonRequest extends Request {


        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequest(int method, String url,
                                 Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {

            super(method, url, errorListener);
            Map<String, String> komPrams = new HashMap();

            komPrams.put("nmz", nmz);
            komPrams.put("eid", eid);
            komPrams.put("typ", dptredt);
            komPrams.put("loc", locn);
            this.params = komPrams;
            this.listener = reponseListener;
        }







        /**
         * Volley delivers on the main thread and passes the parsed object to the listener
         * unchecked, so the listener's type must match what parseNetworkResponse returns.
         */
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);

        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString =
                        new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers));

                return Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {

                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }



        /**
         * Volley encodes this map as the form body of the POST.
         */
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }
    /**
     * POST request for loadptntsr, sending eid, dptredt as "typ" and doctredt as "rcid". Its
     * constructor shows a toast of eid followed by dptredt, so it has to be built on the main
     * thread.
     */
    public class CustomJsonrRequest extends Request {


        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonrRequest(int method, String url,
                                  Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {

            super(method, url, errorListener);
            Toast.makeText(DMainActivity.this,eid+dptredt,Toast.LENGTH_SHORT).show();
            Map<String, String> komPrams = new HashMap();

            komPrams.put("eid", eid);
            komPrams.put("typ", dptredt);
            komPrams.put("rcid",doctredt);

            this.params = komPrams;
            this.listener = reponseListener;
        }







        /**
         * Hands the parsed object to the listener. loadptntsr's listener expects a JSONArray,
         * which its own parseNetworkResponse override supplies.
         */
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);

        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString =
                        new String(response.data,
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
     * Request whose form carries patient and token fields. Its parameter names map to fields as
     * follows: fnedt is "opdptnm", dbedt is "opdptndb", phedt is "opdptnph", opdredt is "opdopd",
     * dptredt is "opddpt", doctredt is "opddct", dtcudzt is "opdid", dtcudz is "opdadt", opdnxtm
     * is "wet" and opdtkn is "opdtkn". Every value is copied when the request is constructed.
     */
    public class CustomJsonAddTknRequest extends Request {


        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonAddTknRequest(int method, String url,
                                       Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {

            super(method, url, errorListener);
            Map<String, String> komPrams = new HashMap();

            komPrams.put("opdptnm", fnedt);
            komPrams.put("opdptndb", dbedt);
            komPrams.put("opdptnph", phedt);
            komPrams.put("opdopd", opdredt);
            komPrams.put("opddpt", dptredt);
            komPrams.put("opddct",doctredt);
            komPrams.put("opdid", dtcudzt);
            komPrams.put("opdadt", dtcudz);
            komPrams.put("wet", opdnxtm);
            komPrams.put("opdtkn", opdtkn);

            this.params = komPrams;
            this.listener = reponseListener;
        }







        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);

        }

        /**
         * Parses the body as a JSONObject. A decoding or JSON failure is returned as a ParseError.
         */
        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString =
                        new String(response.data,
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
     * Fetches the patient list for the selected type and shows it. It is called from the Firestore
     * callback and from every spinner selection.
     */
    private void loadptnts() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewht.setLayoutManager(linearLayoutManager);
        // Each load starts from a new empty list and a new adapter, so rows never build up across
        // loads. The response handler fills the list and adapter this load installed, so a late
        // response from an earlier load does not reach the list on screen.
        listGitItemsGr = new ArrayList<>();
        adapterGr = new SubItemsListAdapter(DMainActivity.this, listGitItemsGr);
        recyclerViewht.setAdapter(adapterGr);
        // These finals pin the list and adapter this load installed, so the response handler fills
        // them even if a later load has since replaced the fields.
        final List<GIT> shownRows = listGitItemsGr;
        final SubItemsListAdapter shownAdapter = adapterGr;


            String urlA = getResources().getString(R.string.urla);
            String urlo;
            // The endpoint is the urla resource followed by "android/patientlistscswd.php".
            urlo = TextUtils.concat(urlA, "android/patientlistscswd.php").toString();


            RequestQueue requestQueue = getRequestQueue();
            // The null params argument is ignored by CustomJsonRequest, which reads its values
            // from the activity fields. The anonymous override below parses the body as a
            // JSONArray to match the listener's parameter type.
            CustomJsonRequest myRequest = new CustomJsonRequest(Request.Method.POST, urlo, null,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            // The dialog is dismissed before the rows are checked, so an empty
                            // result also clears it.
                            hidePDialog();



                            // An empty array only shows a toast. The adapter is still notified
                            // below, so the list on screen ends up empty.
                            if (response.length() == 0) {
                                Toast.makeText(DMainActivity.this, "Oops!!! No Patients Found", Toast.LENGTH_SHORT).show();

                            } else {


                                // Server keys map to GIT fields as follows: hnm to cat, nmzo to
                                // nms, stat to scat and "po" to ph with "+91" in front. setEdd
                                // runs with "typ" first and then with "edd", so the stored EDD is
                                // the "edd" value.
                                for (int i=0; i < response.length(); i++) {


                                    GIT post = new GIT();
                                    JSONObject object = null;
                                    try {
                                        object = response.getJSONObject(i);
                                        post.setCat(object.getString("hnm"));
                                        post.setNms(object.getString("nmzo"));
                                        post.setId(object.getString("id"));
                                        post.setScat(object.getString("stat"));
                                        post.setWks(object.getString("wks"));
                                        post.setLmp(object.getString("lmp"));
                                        post.setEdd(object.getString("typ"));
                                        post.setPh("+91" + object.getString("po"));
                                        post.setEdd(object.getString("edd"));
                                        post.setDb(object.getString("db"));



                                    } catch (JSONException e) {

                                        e.printStackTrace();
                                    }

                                    shownRows.add(post);



                                }

                            }
                            // A single notify after the loop redraws all rows at once.
                            shownAdapter.notifyDataSetChanged();
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On error, the dialog is dismissed and the list stays empty, because this
                    // load's adapter received no rows.
                    VolleyLog.d("Error: " + error.getMessage());
                    hidePDialog();
                }
            }){
                @Override
                protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                    try {
                        String jsonString =
                                new String(response.data,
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



            // The request joins the shared activity queue. Its form values were already copied
            // when it was constructed.
            requestQueue.add(myRequest);








    }

    /**
     * Same flow as loadptnts, but it POSTs to "android/patientlistrscd.php" through
     * CustomJsonrRequest, which adds the doctor text as "rcid". It neither shows nor dismisses
     * pDialog.
     */
    private void loadptntsr() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewht.setLayoutManager(linearLayoutManager);
        listGitItemsGr = new ArrayList<>();
        adapterGr = new SubItemsListAdapter(DMainActivity.this, listGitItemsGr);
        recyclerViewht.setAdapter(adapterGr);
        // Pinned like in loadptnts, so a late response fills only the list this load installed.
        final List<GIT> shownRows = listGitItemsGr;
        final SubItemsListAdapter shownAdapter = adapterGr;

        String urlA = getResources().getString(R.string.urla);
        String urlo;
        urlo = TextUtils.concat(urlA, "android/patientlistrscd.php").toString();


        RequestQueue requestQueueG = getRequestQueue();
        CustomJsonrRequest myRequestD = new CustomJsonrRequest(Request.Method.POST, urlo, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {



                        // No rows means a toast and, after the notify below, an empty list.
                        if (response.length() == 0) {
                            Toast.makeText(DMainActivity.this, "Oops!!! No Patients Found", Toast.LENGTH_SHORT).show();

                        } else {


                            // Uses the same key-to-field mapping as loadptnts, including the "+91"
                            // prefix and the "edd" value overwriting "typ".
                            for (int i=0; i < response.length(); i++) {


                                GIT post = new GIT();
                                JSONObject object = null;
                                try {
                                    object = response.getJSONObject(i);
                                    post.setCat(object.getString("hnm"));
                                    post.setNms(object.getString("nmzo"));
                                    post.setId(object.getString("id"));
                                    post.setScat(object.getString("stat"));
                                    post.setLmp(object.getString("lmp"));
                                    post.setWks(object.getString("wks"));
                                    post.setEdd(object.getString("typ"));
                                    post.setPh("+91"+object.getString("po"));
                                    post.setEdd(object.getString("edd"));
                                    post.setDb(object.getString("db"));




                                } catch (JSONException e) {

                                    e.printStackTrace();
                                }

                                shownRows.add(post);





                            }

                        }
                        shownAdapter.notifyDataSetChanged();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error it only logs. Nothing on screen tells the user the search failed.
                VolleyLog.d("Error: " + error.getMessage());

            }
        }){
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonString =
                            new String(response.data,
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



        requestQueueG.add(myRequestD);








    }
    /**
     * Setting the field to null makes a second call do nothing, so both the success and the error
     * path can call it safely.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }



    /**
     * Writes the picked date into dbed as year-month-day with two-digit month and day. Locale.US
     * keeps the digits ASCII on any device locale.
     */
    private void updateLabel() {

        String myFormat="yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dbed.setText(sdf.format(myCalendar.getTime()));

    }

    /**
     * Shows allc and sbm and hides animationView when a "my_token" extra was passed; with no extra
     * it does the reverse.
     */
    private void registerit() {

        if (TextUtils.isEmpty(pho)) {
            allc.setVisibility(View.GONE);
            sbm.setVisibility(View.GONE);

            animationView.setVisibility(View.VISIBLE);


        } else {
            allc.setVisibility(View.VISIBLE);
            sbm.setVisibility(View.VISIBLE);

            animationView.setVisibility(View.GONE);
        }

    }


    /**
     * This must run before anything uses toolbar or getSupportActionBar(), because both are set up
     * here. The home indicator is replaced by a power icon, and taps on it reach
     * onOptionsItemSelected as android.R.id.home.
     */
    private void toolBarData() {

        toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle("Pregnancy Care");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));


        setSupportActionBar(toolbar);

        // getSupportActionBar() returns the toolbar installed on the line above, so it is not null
        // at this point.
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this,R.drawable.ic_power_settings_new_white_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }
    /**
     * Removes the selected-patient keys: the lmp stored under "dPId", the e-mail, and the regId
     * that a row tap overwrites with the patient id.
     */
    public void RemoveF() {
        getSharedPreferences("DpDetails", Context.MODE_PRIVATE).edit().remove(DP_ID).apply();
        getSharedPreferences("EmDetails", Context.MODE_PRIVATE).edit().remove(EMAIL_ID).apply();
        getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit().remove(REG_ID).apply();
    }


    /**
     * finish() runs after the default back handling, so the activity ends even if super did not
     * finish it.
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        finish();
    }



    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Stops the shared queue's dispatcher threads together with the activity. Clearing the field
     * lets getRequestQueue build a new queue if it is called again.
     */
    @Override
    protected void onDestroy() {
        if (volleyQueue != null) {
            volleyQueue.stop();
            volleyQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Uses the application context so the queue does not keep a reference to this activity. Both
     * loads go through this single queue.
     */
    private RequestQueue getRequestQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return volleyQueue;
    }

}
