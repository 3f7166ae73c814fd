/*
 * Lists pregnancy patients for the signed-in user, filtered either by the status picked in a
 * spinner or by an ID typed into a search box, and opens a profile screen for a tapped row.
 * onCreate reads the user's name, ID and phone from several SharedPreferences files, checks the
 * phone in the Firestore "usrz" collection, and then fetches rows from a PHP endpoint through
 * Volley. Each load builds a fresh adapter and fills it from the JSON array in the response. The
 * request classes copy activity fields such as nmz, eid, dptredt and doctredt when they are
 * constructed, so those fields must be set before a request is built. The bottom navigation asks
 * for media or storage and camera permissions before opening other screens, and the toolbar home
 * button logs out by clearing stored entries.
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
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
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

public class PregnantActivity extends AppCompatActivity implements PrgnRecyclerViewAdapter.OnRestaurantSelectedListener{



    private List<String> listv;
    /**
     * Created lazily by sharedQueue and stopped in onDestroy; both patient loaders reuse this one
     * queue.
     */
    private RequestQueue requestQueue;
    /**
     * Spinner labels; the position reported by the spinner indexes this list directly to get the
     * status text sent to the server.
     */
    private List<String> list;
    /**
     * Entry keys for SharedPreferences; the file name is passed separately at each
     * getSharedPreferences call and often differs from the key.
     */
    public static final String DP_ID = "dPId";
    public static final String ONC_N = "ONeNam";
    public static final String UN_ID = "unqId";
    public static final String DTA = "dts";
    public static final String NMS = "Naam";
    public static final String GNDA = "Gndr";
    public static final String PHN = "Phun";
    public static final String CTT = "ctt";
    public static final String ADR = "adr";
    public static final String MNTA = "mnth";
    public static final String WOD = "Wodi";
    public static final String NTF = "Noft";
    public static final String CODZ = "orderids";
    public static final String REG_ID = "regId";
    public static final String LOC_ID = "lOcId";
    public static final String MOHSDT = "DtDetails";
    public static final String MOHSTK = "TknDetails";
    public static final String MOHSTM = "TmDetails";

    /**
     * Progress dialog shown on each spinner selection; hidePDialog dismisses it and clears the
     * reference when a status load finishes or fails.
     */
    private ProgressDialog pDialog;
    private String cudzd;
    private String wod;
    public static final String LOC_NAM = "lOcNam";
    public static final String EID = "EIdDetails";
    public static final String STT = "stt";
    private String fnedt;
    private String dbedt;
    private String phedt;
    private String phe;
    private String emid;
    private String stat;
    private String opdredt;
    /**
     * Status text from the spinner, sent as "typ" by all three request classes; it stays null
     * until the spinner reports a selection.
     */
    private String dptredt;
    /**
     * Trimmed text from the search box, sent as "rcid" by the search request.
     */
    private String doctredt;
    private String emedt;
    private String onid;
    private String locn;
    private String wet;
    private String opddt;
    private String opdtkn;
    private String dstredt;
    private String regsf;
    private String dtcudz;
    private String regId;
    private String opdtm;
    private NetworkImageView mImageView;
    private EditText fned;
    private String opdid;
    private EditText dbed;
    private EditText phed;
    private EditText opdred;
    private EditText emed;
    private EditText dstred;
    private String opdnxtm;
    private String dtcudzt;
    private String ctredt;
    /**
     * User name from NmDetails, sent as "nmz" by the status request and shown as the toolbar
     * title.
     */
    private String nmz;
    private RecyclerView recyclerViewht;
    private PrgnRecyclerViewAdapter mAdapter;
    /**
     * Replaced together with listGitItemsGr on every load, so rows from an earlier load are
     * dropped rather than appended to.
     */
    private SubItemsListAdapter adapterGr;
    private List<GIT> listGitItemsGr;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Value of the "my_token" extra; registerit shows or hides the form views depending on whether
     * it is empty.
     */
    private String pho;
    private RelativeLayout fmlgn;
    private int cnt=0;
    /**
     * User ID from EIddtls, sent as "eid" by both list requests and passed as "idz" to the
     * bookings and diagnosis screens.
     */
    private String eid;
    private String appVersion = "2.6";
    private ImageView wzl;
    private TextView txt_usg;
    private ImageLoader imageLoader;
    private AppCompatButton fmlmbr;
    private AppCompatButton sbm;
    private AppCompatButton uplhs;
    private EditText doctred;
    private String versionRelease;
    private String typ;
    private TextView godtw;
    private BottomNavigationView bottomNavigationView;
    private String ctg;
    private String cvs;
    private int versionAPI;

    private Query quer;
    private EditText stred;
    private String stredt;
    /**
     * Date picker callback that writes the picked date into myCalendar and then refreshes the date
     * field through updateLabel.
     */
    private DatePickerDialog.OnDateSetListener date;
    private Calendar myCalendar;
    private EditText nm;
    private Spinner dptred;
    private String nms;
    private RelativeLayout mlgn;
    private Toolbar toolbar;
    private EditText ctred;
    private RelativeLayout allc;
    private LottieAnimationView animationView;
    private ProgressDialog progressDialog;
    private String gnslc;
    private static final String TAG = "PregnantActivity";
    //Firebase Database
    private FirebaseFirestore mDatabase;
    public static final String EMAIL_ID = "eMailId";



    /**
     * The home button shows a power icon (set in toolBarData), so tapping it logs out instead of
     * navigating up.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home)
        {
            logoutuser();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets up the screen, checks the stored login, wires the navigation, search and status
     * spinner, and starts the first patient load once Firestore confirms the phone number.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_parent);
        // Must run before the toolbar.setTitle call below, because the toolbar field is assigned
        // inside toolBarData.
        toolBarData();
        //Firebase Database
        mDatabase = FirebaseFirestore.getInstance();






        // Extras from the launching screen; a non-empty "typ" only sets cnt to 1 here.
        Intent pgnt = getIntent();
        ctg=pgnt.getStringExtra("cts");
        cvs=pgnt.getStringExtra("cvs");
        typ=pgnt.getStringExtra("typ");
        SharedPreferences udz = this.getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
        nmz = udz.getString(NMS, "");
        SharedPreferences eid1 = this.getSharedPreferences("EIddtls", Context.MODE_PRIVATE);
        eid = eid1.getString(EID, "");
        SharedPreferences loc1 = this.getSharedPreferences("lOcNam", Context.MODE_PRIVATE);
        locn = loc1.getString(LOC_NAM, "");


        // An empty "adr" entry is treated as not logged in; logoutuser calls finish, but finish
        // does not stop onCreate, so the rest of the setup still runs.
        final SharedPreferences dtr1 = this.getSharedPreferences("adr", Context.MODE_PRIVATE);
        final String dtrv = dtr1.getString(ADR, "");
        if (TextUtils.isEmpty(dtrv))
        {
            logoutuser();
        }
        else
        {
            // Replaces the "Pregnancy Care" title set by toolBarData with the stored user name.
            toolbar.setTitle(nmz);
        }



        // The API level decides which permission set the bottom navigation requests.
        versionAPI = Build.VERSION.SDK_INT;
        versionRelease = Build.VERSION.RELEASE;

        if ( !TextUtils.isEmpty(typ))
        {
            cnt=1;


        }
        // Falls back to the shared loader from the AppController singleton, which NetworkImageView
        // needs to fetch the header image.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        godtw = (TextView) findViewById(R.id.godtw);
        mImageView = (NetworkImageView)findViewById(R.id.tcn);

        String urlh = getResources().getString(R.string.url);
        // The header image path is appended to the base URL string resource.
        String Url = urlh + "ctgimages/Pregnant.jpg";
        mImageView.setImageUrl(Url,imageLoader);

        // Phone, email and ID are read from separate preference files; phe feeds the Firestore
        // lookup below.
        final SharedPreferences ccdz = this.getSharedPreferences("PhDetails", Context.MODE_PRIVATE);
        phe = ccdz.getString(PHN,"");
        final SharedPreferences oad = this.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        emid = oad.getString(EMAIL_ID,"");
        final SharedPreferences onz = this.getSharedPreferences("OnDetails", Context.MODE_PRIVATE);
        onid = onz.getString(ONC_N,"");
        pho = getIntent().getStringExtra("my_token");
        stat="done";

        // Load the patient list once the logged-in phone number is found
        mDatabase.collection("usrz").whereEqualTo("ph","+91"+phe)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        // The lookup matches "ph" against "+91" plus the stored number, so a
                        // stored "1234567890" is searched as "+911234567890".
                        if (task.isSuccessful()) {
                            if (task.getResult().size() != 0)
                            {
                                // loadptnts runs once for every matching document, so two matches
                                // start two requests, and the adapter from the later call ends up
                                // on screen.
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    loadptnts();
                                }
                            }
                        } else {
                            // Only a failed query shows this toast; a successful query with no
                            // match shows nothing and loads no list.
                            Toast.makeText(PregnantActivity.this, "Invalid Login Attempt", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


        wzl = (ImageView) findViewById(R.id.wzl);
        sbm = (AppCompatButton) findViewById(R.id.mbkng);
        uplhs = (AppCompatButton) findViewById(R.id.uplhs);
        fmlmbr = (AppCompatButton) findViewById(R.id.fmlmbr);

        doctred = (EditText) findViewById(R.id.doctred);
        opdred = (EditText) findViewById(R.id.opdred);


        recyclerViewht = (RecyclerView) findViewById(R.id.doclst);




        // Tapping this view searches by the typed ID; doctredt is read first because the search
        // request copies it in its constructor.
        godtw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doctredt = doctred.getText().toString().trim();
                loadptntsr();
            }
        });

        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation_view);
        // A null tint list shows the menu icons in their own colours instead of a single tint.
        bottomNavigationView.setItemIconTintList(null);
        // Every branch opens its screen whether the permissions are granted or denied; a denial
        // only adds a warning toast first.
        bottomNavigationView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                if (item.getItemId() == R.id.nav_item_home) {
                // The permission set depends on the API level. API 33 and later request
                // READ_MEDIA_IMAGES; earlier levels request the legacy storage permissions.
                if (versionAPI >= Build.VERSION_CODES.TIRAMISU) {
                    new PermissionCompat.Builder(PregnantActivity.this)
                            .addPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA})
                            .addPermissionRationale("The permissions if denied might cause unwanted errors")
                            .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                                @Override
                                public void onGrant() {
                                    // Granted: opens the screen for adding a new pregnancy record.
                                    Intent acm = new Intent(PregnantActivity.this,AddNPregnantActivity.class);
                                    startActivity(acm);
                                }

                                @Override
                                public void onDenied(String permissionName) {
                                    // The permission name is prepended to the warning text with no
                                    // separator between them.
                                    Toast.makeText(PregnantActivity.this,permissionName+ "Thhs Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings",Toast.LENGTH_LONG).show();
                                    Intent acm = new Intent(PregnantActivity.this,AddNPregnantActivity.class);

                                    startActivity(acm);

                                }
                            })
                            .build()
                            .request();
                }

                else {
                    // Below API 33 the legacy read and write storage permissions are requested
                    // together with the camera.
                    new PermissionCompat.Builder(PregnantActivity.this)
                            .addPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
                            .addPermissionRationale("The permissions if denied might cause unwanted errors")
                            .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                                @Override
                                public void onGrant() {
                                    Intent acm = new Intent(PregnantActivity.this,AddNPregnantActivity.class);
                                    startActivity(acm);
                                }

                                @Override
                                public void onDenied(String permissionName) {
                                    Toast.makeText(PregnantActivity.this, "This Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings", Toast.LENGTH_LONG).show();
                                    Intent acm = new Intent(PregnantActivity.this,AddNPregnantActivity.class);
                                    startActivity(acm);

                                }
                            })
                            .build()
                            .request();
                }

            } else if (item.getItemId() == R.id.nav_item_search) {

                // The search item opens the bookings screen, passing the user ID as "idz".
                if (versionAPI >= Build.VERSION_CODES.TIRAMISU) {
                    new PermissionCompat.Builder(PregnantActivity.this)
                            .addPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.CAMERA})
                            .addPermissionRationale("The permissions if denied might cause unwanted errors")
                            .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                                @Override
                                public void onGrant() {
                                    Intent acm = new Intent(PregnantActivity.this,MyBookingsActivity.class);
                                    acm.putExtra("idz",eid);
                                    startActivity(acm);
                                }

                                @Override
                                public void onDenied(String permissionName) {
                                    Toast.makeText(PregnantActivity.this,permissionName+ "Thhs Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings",Toast.LENGTH_LONG).show();
                                    Intent acm = new Intent(PregnantActivity.this,MyBookingsActivity.class);
                                    acm.putExtra("idz",eid);
                                    startActivity(acm);

                                }
                            })
                            .build()
                            .request();

                }
                else {
                    new PermissionCompat.Builder(PregnantActivity.this)
                            .addPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
                            .addPermissionRationale("The permissions if denied might cause unwanted errors")
                            .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                                @Override
                                public void onGrant() {
                                    Intent acm = new Intent(PregnantActivity.this,MyBookingsActivity.class);
                                    acm.putExtra("idz",eid);
                                    startActivity(acm);
                                }

                                @Override
                                public void onDenied(String permissionName) {
                                    Toast.makeText(PregnantActivity.this, "This Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings", Toast.LENGTH_LONG).show();
                                    Intent acm = new Intent(PregnantActivity.this,MyBookingsActivity.class);
                                    acm.putExtra("idz",eid);
                                    startActivity(acm);

                                }
                            })
                            .build()
                            .request();
                }

            } else if (item.getItemId() == R.id.nav_item_settings) {

                // The settings item opens the diagnosis screen with the same "idz" extra.
                if (versionAPI >= Build.VERSION_CODES.TIRAMISU) {
                    new PermissionCompat.Builder(PregnantActivity.this)
                            .addPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.CAMERA})
                            .addPermissionRationale("The permissions if denied might cause unwanted errors")
                            .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                                @Override
                                public void onGrant() {
                                    Intent acm = new Intent(PregnantActivity.this, MyDiagnosis.class);
                                    acm.putExtra("idz", eid);
                                    startActivity(acm);
                                }

                                @Override
                                public void onDenied(String permissionName) {
                                    Toast.makeText(PregnantActivity.this, permissionName + "Thhs Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings", Toast.LENGTH_LONG).show();
                                    Intent acm = new Intent(PregnantActivity.this, MyDiagnosis.class);
                                    acm.putExtra("idz", eid);
                                    startActivity(acm);

                                }
                            })
                            .build()
                            .request();

                }
                else {
                    new PermissionCompat.Builder(PregnantActivity.this)
                            .addPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
                            .addPermissionRationale("The permissions if denied might cause unwanted errors")
                            .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                                @Override
                                public void onGrant() {
                                    Intent acm = new Intent(PregnantActivity.this, MyDiagnosis.class);
                                    acm.putExtra("idz", eid);
                                    startActivity(acm);
                                }

                                @Override
                                public void onDenied(String permissionName) {
                                    Toast.makeText(PregnantActivity.this, "This Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings", Toast.LENGTH_LONG).show();
                                    Intent acm = new Intent(PregnantActivity.this, MyDiagnosis.class);
                                    acm.putExtra("idz", eid);
                                    startActivity(acm);

                                }
                            })
                            .build()
                            .request();

                }
            }

            // Returning false tells the navigation view not to mark the tapped item as selected.
            return false;
        }


    });

        // Nested scrolling is turned off so the list does not scroll separately from the layout
        // that holds it.
        recyclerViewht.setNestedScrollingEnabled(false);
        LinearLayoutManager gitLinearLayoutManagergr = new LinearLayoutManager(PregnantActivity.this, RecyclerView.VERTICAL, false);
        recyclerViewht.setLayoutManager(gitLinearLayoutManagergr);
        // An empty adapter is attached up front so the list has one before the first response;
        // loadptnts replaces it.
        listGitItemsGr = new ArrayList<>();
        adapterGr = new SubItemsListAdapter(PregnantActivity.this, listGitItemsGr);
        recyclerViewht.setAdapter(adapterGr);



        opdred.setVisibility(View.GONE);


        // These values are used only by CustomJsonAddTknRequest; dbedt starts as an empty string.
        fnedt=getIntent().getStringExtra("fnedt");
        dbedt = "";
        phedt = getIntent().getStringExtra("phedt");
       emedt=getIntent().getStringExtra("emedt");

        cudzd="";



        dptred = (Spinner) findViewById(R.id.dptred);
        list = new ArrayList<>();
        listv = new ArrayList<>();


        // Order matters: position 0 is "Normal" and position 7 is "Delivered", so choosing
        // position 1 sends "High Risk" as the status.
        list.add("Normal");
        list.add("High Risk");
        list.add("No Ultrasound");
        list.add("Utrasound 1");
        list.add("Utrasound 2");
        list.add("Utrasound 3");
        list.add("Utrasound 4");
        list.add("Delivered");
        ArrayAdapter<String>arrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,list) ;
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) ;
        dptred.setAdapter(arrayAdapter);
        // A spinner reports a selection after its adapter is set, so a first load with the label
        // at position 0 can start without any user action.
        dptred.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                dptredt = list.get(i).toString();
                // The dialog is shown before the load and closed by hidePDialog in the load's
                // response or error listener.
                pDialog = new ProgressDialog(PregnantActivity.this);
                pDialog.setMessage("Please wait...");
                pDialog.show();
                loadptnts();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });
        myCalendar = Calendar.getInstance();
        date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker gives a zero-based month, as Calendar.MONTH expects, so monthOfYear
                // is stored without an offset.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        // The device's Android ID, kept in regsf.
        regsf = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // REG_ID in UserDetails is the same entry the list adapter overwrites with a patient ID
        // when a row is tapped.
        SharedPreferences rreg = this.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        regId = rreg.getString(REG_ID, "");


        // The bookings button starts hidden; registerit is the only shown code that makes it
        // visible again.
        sbm.setVisibility(View.GONE);
        sbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent opd = new Intent(PregnantActivity.this, MyBookingsActivity.class);
                startActivity(opd);

            }
        });

    }

    /**
     * Removes the order IDs, email, registration ID, notification entry, location name and
     * location ID from their preference files, then opens SplashActivity and closes this screen.
     */
    private void logoutuser() {
        Toast.makeText(PregnantActivity.this, "Logged Out Successfully", Toast.LENGTH_SHORT).show();
        final SharedPreferences idzd = this.getSharedPreferences("orderids", Context.MODE_PRIVATE);
        // apply writes to disk in the background, but readers in this process see the removal at
        // once, so the splash screen already sees the cleared values.
        idzd.edit().remove(CODZ).apply();

        final SharedPreferences mdzd = this.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        mdzd.edit().remove(EMAIL_ID).apply();

        final SharedPreferences rrzd = this.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        rrzd.edit().remove(REG_ID).apply();

        final SharedPreferences idz = this.getSharedPreferences("NtfDetails", Context.MODE_PRIVATE);
        idz.edit().remove(NTF).apply();

        final SharedPreferences locnz = this.getSharedPreferences("lOcNam", Context.MODE_PRIVATE);
        locnz.edit().remove(LOC_NAM).apply();

        final SharedPreferences locidz = this.getSharedPreferences("lOcId", Context.MODE_PRIVATE);
        // The literal "lOcId" is the same text as LOC_ID, used here as both file name and key.
        locidz.edit().remove("lOcId").apply();
        Intent haii = new Intent(PregnantActivity.this, SplashActivity.class);
        startActivity(haii);
        finish();
    }

    /**
     * Loads patients whose status matches the spinner's choice for the current user and shows them
     * in a freshly built adapter.
     */
    private void loadptnts() {


        LinearLayoutManager gitLinearLayoutManagergr = new LinearLayoutManager(PregnantActivity.this, RecyclerView.VERTICAL, false);
        recyclerViewht.setLayoutManager(gitLinearLayoutManagergr);
        listGitItemsGr = new ArrayList<>();
        adapterGr = new SubItemsListAdapter(PregnantActivity.this, listGitItemsGr);
        recyclerViewht.setAdapter(adapterGr);
        // Keeping this call's list and adapter in final locals means a late response fills only
        // the list it was made for, even after a later load has replaced the fields.
        final List<GIT> shownRows = listGitItemsGr;
        final SubItemsListAdapter shownAdapter = adapterGr;

        String Urlma = getResources().getString(R.string.urla);
        // The endpoint is appended to the urla base string resource, a different base from the
        // image URL.
        final String Url = Urlma + "android/patientlistscsw.php";

        RequestQueue rvw = sharedQueue();
        // The constructor ignores the null params argument and builds its own body from nmz, eid
        // and dptredt as they are at this moment.
        rvw.add(new CustomJsonRequest(Request.Method.POST, Url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Dismisses the spinner's dialog before the rows are handled; it does
                        // nothing if no dialog is showing.
                        hidePDialog();
                        // An empty array shows a toast, and the adapter is still notified so the
                        // cleared list is drawn empty.
                        if (response.length() == 0)
                        {
                            Toast.makeText(PregnantActivity.this, "Oops!!! No Patients Found", Toast.LENGTH_SHORT).show();
                        }


                        else
                        {
                            // Each array element becomes one GIT row: "hnm" to cat, "nmzo" to
                            // name, "stat" to scat, "po" to phone with "+91" prepended.
                            for (int i = 0; i < response.length(); i++)
                            {
                                final GIT git = new GIT();
                                try {
                                    JSONObject doczhp = response.getJSONObject(i);



                                    // If a key is missing, getString throws, and the row is still
                                    // added with only the fields set before the failing key.
                                    git.setCat(doczhp.getString("hnm"));

                                    git.setNms(doczhp.getString("nmzo"));
                                    git.setId(doczhp.getString("id"));
                                    git.setScat(doczhp.getString("stat"));
                                    git.setWks(doczhp.getString("wks"));
                                    git.setLmp(doczhp.getString("lmp"));
                                    git.setEdd(doczhp.getString("typ"));
                                    git.setPh("+91"+doczhp.getString("po"));
                                    // setEdd is called twice, and this later call with "edd"
                                    // decides the stored value.
                                    git.setEdd(doczhp.getString("edd"));
                                    git.setDb(doczhp.getString("db"));


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                shownRows.add(git);
                            }
                        }
                        // One notify after all rows are added redraws the whole list at once.
                        shownAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the error is logged, the dialog is closed and the list stays empty.
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();
            }
        })
        {
            // This override parses the body as a JSONArray, replacing the request class's
            // JSONObject parser, so the listener receives the array type it expects.
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {

                try {
                    // The charset comes from the Content-Type header, and Volley falls back to its
                    // default charset when none is given.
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

        });
    }
    /**
     * Same flow as loadptnts, but posts the typed ID to the search endpoint through
     * CustomJsonrRequest, and neither listener closes pDialog.
     */
    private void loadptntsr() {


        LinearLayoutManager gitLinearLayoutManagergr = new LinearLayoutManager(PregnantActivity.this, RecyclerView.VERTICAL, false);
        recyclerViewht.setLayoutManager(gitLinearLayoutManagergr);
        listGitItemsGr = new ArrayList<>();
        adapterGr = new SubItemsListAdapter(PregnantActivity.this, listGitItemsGr);
        recyclerViewht.setAdapter(adapterGr);
        // Captured for the same reason as in loadptnts: the response writes to the list this call
        // created.
        final List<GIT> shownRows = listGitItemsGr;
        final SubItemsListAdapter shownAdapter = adapterGr;

        String Urlma = getResources().getString(R.string.urla);
        final String Url = Urlma + "android/patientlistrsc.php";

        RequestQueue rvw = sharedQueue();
        // The request copies eid, dptredt and doctredt in its constructor, which is why the click
        // handler sets doctredt before calling this method.
        rvw.add(new CustomJsonrRequest(Request.Method.POST, Url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray responsei) {
                        // An empty result shows a toast and leaves the new adapter empty.
                        if (responsei.length() == 0)
                        {
                            Toast.makeText(PregnantActivity.this, "Oops!!! No Patients Found", Toast.LENGTH_SHORT).show();
                        }


                        else
                        {
                            for (int b = 0; b < responsei.length(); b++)
                            {
                                final GIT git = new GIT();
                                try {
                                    JSONObject doczhpdt = responsei.getJSONObject(b);



                                    // Uses the same key-to-field mapping as loadptnts, so a row
                                    // looks the same whichever way it was found.
                                    git.setCat(doczhpdt.getString("hnm"));

                                    git.setNms(doczhpdt.getString("nmzo"));
                                    git.setId(doczhpdt.getString("id"));
                                    git.setScat(doczhpdt.getString("stat"));
                                    git.setLmp(doczhpdt.getString("lmp"));
                                    git.setWks(doczhpdt.getString("wks"));
                                    git.setEdd(doczhpdt.getString("typ"));
                                    git.setPh("+91"+doczhpdt.getString("po"));
                                    git.setEdd(doczhpdt.getString("edd"));
                                    git.setDb(doczhpdt.getString("db"));


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                shownRows.add(git);
                            }
                        }
                        shownAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logs the error; the list keeps the empty adapter set at the start of this
                // call.
                VolleyLog.d("Error: " + error.getMessage());

            }
        })
        {
            // Same JSONArray parsing override as in loadptnts.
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

        });
    }
    /**
     * The null check lets this run when no dialog is showing, and clearing the field makes a
     * second call do nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
    /**
     * Raw Volley request for the status list; for a POST, Volley form-encodes the map from
     * getParams as the request body.
     */
    public class CustomJsonRequest extends Request {

        Map<String, String> params;
        private Listener listener;

        /**
         * The params argument is not used; the body is built from the activity's fields at
         * construction, so later changes to those fields do not affect a request already built.
         */
        public CustomJsonRequest(int method, String url, Map<String, String> params,
                                 Listener<JSONArray> reponseListener, ErrorListener errorListener) {
            super(method, url, errorListener);

            this.params = new HashMap<>();
            this.params.put("nmz", nmz);
            this.params.put("eid", eid);
            this.params.put("typ", dptredt);

            this.listener = reponseListener;
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }

        /**
         * Volley calls this on the main thread, and the raw types pass the parsed object straight
         * to the listener without a checked cast.
         */
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        /**
         * Returns a JSONObject; the anonymous subclass in loadptnts overrides this so its listener
         * receives a JSONArray instead.
         */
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
    }
    /**
     * Raw Volley request for the ID search; it differs from CustomJsonRequest only in its body
     * fields.
     */
    public class CustomJsonrRequest extends Request {

        Map<String, String> params;
        private Listener listener;

        public CustomJsonrRequest(int method, String url, Map<String, String> params,
                                 Listener<JSONArray> reponseListener, ErrorListener errorListener) {
            super(method, url, errorListener);
            // Shows a short toast of eid and the status joined together each time a search request
            // is built.
            Toast.makeText(PregnantActivity.this, eid+dptredt, Toast.LENGTH_SHORT).show();
            this.params = new HashMap<>();
            this.params.put("eid", eid);
            this.params.put("typ", dptredt);
            // The typed search ID goes out under "rcid".
            this.params.put("rcid", doctredt);
            this.listener = reponseListener;
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        /**
         * Also replaced by the JSONArray parser in loadptntsr.
         */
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
    }
    /**
     * Static adapter that shows one GIT per row and opens the profile screen on a tap; it holds
     * the caller's list itself rather than a copy.
     */
    public static class SubItemsListAdapter extends RecyclerView.Adapter<SubItemsListAdapter.ViewHolder>{

        private final TypedValue mTypedValue = new TypedValue();
        ArrayList<HashMap<String, String>> arraylist;
        Context context;
        ProgressDialog mProgressDialog;
        private String url;
        private List<GIT> gitItems;
        private int mBackground;
        public static final String LOC_NAM = "lOcNam";
        JSONArray jsonarray;
        JSONObject jsonobject;
        public static final String DP_ID = "dPId";
        public static final String ONC_N = "ONeNam";
        public static final String UN_ID = "unqId";
        public static final String DTA = "dts";
        public static final String NMS = "Naam";
        public static final String GNDA = "Gndr";
        public static final String PHN = "Phun";
        public static final String CTT = "ctt";
        public static final String ADR = "adr";
        public static final String MNTA = "mnth";
        public static final String WOD = "Wodi";
        public static final String CODZ = "orderids";
        private String mhd;
        private String vse;
        int cv;
        int cvf;
        public GIT gitItem;
        public  ListView listview;
        View loadMoreView;
        public static final String MID = "mId";
        public static final String STT = "stt";
        private ProgressDialog pDialog;

        public static final String EMAIL_ID = "eMailId";
        public static final String REG_ID = "regId";

        /**
         * Stores the list reference only, so rows the caller adds show up after
         * notifyDataSetChanged; the context argument is not kept.
         */
        public SubItemsListAdapter(Context context, List<GIT> items) {


            gitItems = items;
        }
        int current_page = 0;
        private List<GIT> inspoList = new ArrayList<GIT>();

        private int currentPage = 0;

        private boolean loading = true;
        private int previousTotal = 0;
        private int visibleThreshold = 0;
        /**
         * Inflates one row from docztpr without attaching it, because RecyclerView attaches the
         * row itself.
         */
        @NonNull
        @Override
        public SubItemsListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View listItem= layoutInflater.inflate(R.layout.docztpr, parent,false);
            SubItemsListAdapter.ViewHolder viewHolder = new SubItemsListAdapter.ViewHolder(listItem);
            return viewHolder;
        }
        /**
         * Fills a row: the phone goes in rankm, "name EDD : edd" in namet, and "Week :" plus the
         * week count in rankd, so a wks of "12" shows as "Week :12".
         */
        @Override
        public void onBindViewHolder(@NonNull SubItemsListAdapter.ViewHolder holder, int position) {
            final GIT gitItem = gitItems.get(position);

            // The holder's loader is usually set in its constructor; this covers the case where
            // that lookup returned null.
            if (holder.imageLoader == null)
                holder.imageLoader = AppController.getInstance().getImageLoader();
            // User details are re-read from preferences on every bind and kept on the holder.
            SharedPreferences namePrefs = holder.context.getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
            holder.usernmT = namePrefs.getString(NMS, "");
            SharedPreferences emailPrefs = holder.context.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
            holder.userid = emailPrefs.getString(EMAIL_ID, "");
            holder.rankm.setText(gitItem.getPh());
            SharedPreferences phonePrefs = holder.context.getSharedPreferences("PhDetails", Context.MODE_PRIVATE);
            holder.userph = phonePrefs.getString(PHN,"");
            String urlz = "https://clinic.example/images/logo.png";
                // Every row loads the same fixed logo image into the circular view.
                holder.imgt.setImageUrl(urlz, holder.imageLoader);
            holder.imgt.setVisibility(View.VISIBLE);
            holder.namet.setText(gitItem.getNms()+" EDD : "+gitItem.getEdd());
            TextUtils.equals(gitItem.getScat(),"0");
            holder.rankd.setText("Week :"+gitItem.getWks());

            // Tapping a row saves the patient's details to preferences and opens the profile
            // screen with the same details as extras.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // st is the phone text currently shown in the row, which is the "+91"-prefixed
                    // value from the response.
                    String st = holder.rankm.getText().toString();
                    String id1=gitItem.getId();
                    String cat=gitItem.getCat();
                    String nms=gitItem.getNms();
                    String po=gitItem.getPh();
                    String lmp=gitItem.getLmp();
                    String wks=gitItem.getWks();
                    String edd=gitItem.getEdd();
                    String db=gitItem.getDb();
                    String dep=gitItem.getScat();
                    // Remember the selected patient for the profile screen
                    final SharedPreferences urldtss = holder.context.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
                    // commit writes synchronously, so all five entries are on disk before the
                    // profile screen starts and reads them.
                    SharedPreferences.Editor urldtss1 = urldtss.edit();
                    // The patient ID is written to the REG_ID entry in UserDetails, the entry that
                    // logoutuser and RemoveF remove.
                    urldtss1.putString(REG_ID,id1);
                    urldtss1.commit();
                    final SharedPreferences urldts1 = holder.context.getSharedPreferences("OnDetails", Context.MODE_PRIVATE);
                    SharedPreferences.Editor urldts11 = urldts1.edit();
                    // The EDD goes to the ONC_N key, the LMP to DP_ID, the date of birth to UN_ID
                    // and the status to MID.
                    urldts11.putString(ONC_N,edd);
                    urldts11.commit();
                    final SharedPreferences urldts12 = holder.context.getSharedPreferences("DpDetails", Context.MODE_PRIVATE);
                    SharedPreferences.Editor urldts112 = urldts12.edit();
                    urldts112.putString(DP_ID,lmp);
                    urldts112.commit();
                    final SharedPreferences urldts123 = holder.context.getSharedPreferences("UnDetails", Context.MODE_PRIVATE);
                    SharedPreferences.Editor urldts1123 = urldts123.edit();
                    urldts1123.putString(UN_ID,db);
                    urldts1123.commit();
                    final SharedPreferences umd = holder.context.getSharedPreferences("IzDetails", Context.MODE_PRIVATE);
                    SharedPreferences.Editor umd1 = umd.edit();
                    umd1.putString(MID,dep);
                    umd1.commit();

                    // The context comes from the row's view, which is the hosting activity, so no
                    // new-task flag is needed.
                    Intent upre = new Intent(holder.context, PregProfileActivity.class);
                    upre.putExtra("st", st);
                    upre.putExtra("wks", wks);
                    upre.putExtra("hnms",cat);
                    upre.putExtra("nms",nms);
                    upre.putExtra("idz",id1);
                    upre.putExtra("po",po);
                    upre.putExtra("dp",lmp);
                    upre.putExtra("edd",edd);
                    upre.putExtra("db",db);
                    upre.putExtra("dep",dep);
                    holder.context.startActivity(upre);


                }
            });
            // Giving the image its own click listener makes it consume taps, so tapping the image
            // does not open the profile.
            holder.imgt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context1 = v.getContext();

                }
            });
        }
        @Override
        public int getItemCount() {
            return  gitItems.size();
        }
        /**
         * Looks up the row's views once so binding does not repeat findViewById calls.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            private String pas;
            private String qny;
            public TextView namet;
            public TextView rankm;
            public TextView rankd;
            int selectedPos;
            public String mBoundString;
            private String itemSelected;
            Context context;
            PregnantActivity activity;
            private String urli;
            private String item;
            private ImageView bdoc;
            private ImageView bmed;
            private ImageView bscan;
            private ImageView rprt;
            TextView textViewSp;
            ArrayAdapter spinnerAdapter;
            TextView textViewMrp;
            Button addButton;
            TextView brandText;
            TextView nameText;
            private String pot;
            private String userid;
            private String usernmT;
            private String userph;
            public List<String> separated_p;
            public List<String> separated_q;
            public List<String> separated_n;
            ImageLoader imageLoader;
            public CircularNetworkImageView imgt;
            ProgressBar progressBar;
            private LocalDate lastMenstrualPeriod;
            public ViewHolder(final View view) {
                super(view);
                this.imageLoader = AppController.getInstance().getImageLoader();
                mView = view;
                if (imageLoader == null)
                    imageLoader = AppController.getInstance().getImageLoader();
                context = view.getContext();
                // The cast assumes the row's context is this activity and would throw if the
                // adapter were used in another screen.
                activity = (PregnantActivity) view.getContext();
                urli = context.getResources().getString(R.string.url);
                namet = (TextView) view.findViewById(R.id.rank);
                rankd = (TextView) view.findViewById(R.id.country);
                rankm = (TextView) view.findViewById(R.id.rankt);
                bdoc = (ImageView) view.findViewById(R.id.bdoc);
                bmed = (ImageView) view.findViewById(R.id.bmed);
                bscan = (ImageView) view.findViewById(R.id.bscan);
                rprt = (ImageView) view.findViewById(R.id.rprt);
                // The row image is a CircularNetworkImageView, so it can load from a URL through
                // the Volley image loader.
                imgt = (CircularNetworkImageView) view.findViewById(R.id.itmimg);
            }
            @NonNull
            @Override
            public String toString() {
                return super.toString() + " '";
            }
        }
    }
    /**
     * Formats myCalendar as yyyy-MM-dd; Locale.US keeps the digits ASCII on any device, and a
     * zero-based month of 0 prints as "01".
     */
    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dbed.setText(sdf.format(myCalendar.getTime()));
    }
    /**
     * Shows the form area and the bookings button when pho has a value; otherwise hides both and
     * shows the animation instead.
     */
    private void registerit()
    {

            if (TextUtils.isEmpty(pho))
            {
                allc.setVisibility(View.GONE);
                sbm.setVisibility(View.GONE);
                animationView.setVisibility(View.VISIBLE);
            }
            else
            {
                allc.setVisibility(View.VISIBLE);
                sbm.setVisibility(View.VISIBLE);
                animationView.setVisibility(View.GONE);

            }

    }

    /**
     * Installs the toolbar as the action bar; getSupportActionBar only returns it after
     * setSupportActionBar, so the order here matters.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Pregnancy Care");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        // A power icon replaces the back arrow, matching the logout action in
        // onOptionsItemSelected.
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_power_settings_new_white_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    /**
     * Raw Volley request whose body comes from the OPD-related fields; its listener type is
     * JSONObject, which matches its own parser.
     */
    public class CustomJsonAddTknRequest extends Request {

        Map<String, String> params;
        private Listener listener;

        public CustomJsonAddTknRequest(int method, String url, Map<String, String> params,
                                       Listener<JSONObject> reponseListener, ErrorListener errorListener) {
            // Like the other request classes, it ignores the params argument and copies the fields
            // at construction.
            super(method, url, errorListener);
            this.params = new HashMap<>();
            this.params.put("opdptnm", fnedt);
            this.params.put("opdptndb", dbedt);
            this.params.put("opdptnph", phedt);
            this.params.put("opdopd", opdredt);
            this.params.put("opddpt", dptredt);
            this.params.put("opddct", doctredt);
            this.params.put("opdid", dtcudzt);
            this.params.put("opdadt", dtcudz);
            this.params.put("wet", opdnxtm);
            this.params.put("opdtkn", opdtkn);
            this.listener = reponseListener;
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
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
    }
    /**
     * Removes the DpDetails, EmDetails and UserDetails entries by their literal names, which equal
     * DP_ID, EMAIL_ID and REG_ID.
     */
    public void RemoveF()
    {
        final SharedPreferences dtr = this.getSharedPreferences( "DpDetails", Context.MODE_PRIVATE);
        dtr.edit().remove("dPId").apply();

        final SharedPreferences ald = this.getSharedPreferences( "EmDetails", Context.MODE_PRIVATE);
        ald.edit().remove("eMailId").apply();

        final SharedPreferences rrd = this.getSharedPreferences( "UserDetails", Context.MODE_PRIVATE);
        rrd.edit().remove("regId").apply();

    }
    /**
     * Required by the adapter listener interface; selections are not handled here.
     */
    @Override
    public void onRestaurantSelected(DocumentSnapshot restaurant) {

    }

    /**
     * Calls finish after the default back handling so this screen closes.
     */
    @Override
    public void onBackPressed() {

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
     * Stops the shared queue's dispatchers when the activity goes away; the check skips this if no
     * load ever created the queue.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Creates the queue on first use and then returns the same one, so both loaders share one
     * queue for this activity instance.
     */
    private RequestQueue sharedQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

}
