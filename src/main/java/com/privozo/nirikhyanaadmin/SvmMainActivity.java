/*
 * Runs the doctor's home screen: onCreate reads stored identity values from SharedPreferences,
 * asks for a set of runtime permissions, fills a date field with today's date and loads the list
 * for that date. loadConsData builds a Firestore query on srvrqz for the date in dateView and the
 * stored unqId, restricted to six status values, and binds it through a new
 * CatgozsercRecyclerViewAdapterd to recyclerViewho. Picking a date only rewrites dateView; the
 * list is reloaded when goDateView is tapped. The adapter listens for updates between onStart and
 * onStop and is replaced on every load. The toolbar home icon logs out, and the bottom navigation
 * opens other screens.
 */
package com.privozo.nirikhyanaadmin;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_CALENDAR;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_CALENDAR;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.kcode.permissionslib.main.OnRequestPermissionsCallBack;
import com.kcode.permissionslib.main.PermissionCompat;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity is passed as both context and selection listener to each adapter built in
 * loadConsData.
 */
public class SvmMainActivity extends AppCompatActivity implements CatgozsercRecyclerViewAdapterd.OnpHncSelectedListener {
    private Toolbar toolbar;
    private ProgressDialog pDialog;
    private RecyclerView listView;
    /**
     * These constants are SharedPreferences keys; onCreate reads the same keys as string literals,
     * and LOC_NAM and LOC_ID also serve as their own preference file names.
     */
    public static final String NMS = "Naam";
    public static final String STT = "stt";
    public static final String CTT = "ctt";
    public static final String NTF = "Noft";
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    public static final String CODZ = "orderids";
    public static final String GNDA = "Gndr";
    public static final String LOC_NAM = "lOcNam";
    public static final String UN_ID = "unqId";
    public static final String ONC_N = "ONeNam";
    public static final String LOC_ID = "lOcId";
    public static final String NOFITEM = "nofitem";
    public static final String FNOFITEM = "fnofitem";
    private FloatingActionButton floatingActionButton;
    private RecyclerView recyclerViewd,recyclerViewho;
    private CatgozsercRecyclerViewAdapterd mAdapter;
    private String locationName;
    private Query quer;
    private ChkNwptndAdapter adapter;
    private String usernmT,onid;
    private ImageView scan;
    private String emid,optp,suty;
    private StaggeredGridLayoutManager slayoutManager;
    private FirebaseFirestore mDatabase;
    private DatePickerDialog.OnDateSetListener mOnDateSetListener,smOnDateSetListener;
    private TextView nmw,dateView,goDateView;
    private int yearDefault,monthDefault,dayDefault;
    private Calendar cal;
    private int yearValue,monthValue,dayOfMonth1,hourValue;
    private String selectedDate,dayText,todayDate,goDate1;
    private Date tod;
    private int minuteValue,dayCache,se;
    private String hourText,dayCurrent,minuteText,todayText,monthText,paymentMode,deliveryChannel,paymentDone,pending104,pending105,pending106,cvsValue,cvsValueSelected;
    /**
     * This list is handed to ChkNwptndAdapter in onCreate; when loadConsData later assigns a new
     * list to the field, the adapter keeps the list it was given.
     */
    private List<GIT> gcList = new ArrayList<>();
    private String url;
    private int minval;
    private String userid;
    private  InputMethodManager inputManager;
    private int tabMode = 1;
    /**
     * Each tap starts a new instance of the chosen screen; the profile screen gets the stored
     * unique id as idz and the fixed role text Doctor as cvs.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            if (item.getItemId() == R.id.navigation_stock) {
                Intent intent = new Intent(SvmMainActivity.this, ConserMainActivity.class);
                startActivity(intent);

            } else if (item.getItemId() == R.id.navigation_timing) {
                Intent intent = new Intent(SvmMainActivity.this, AddserAvailability.class);
                startActivity(intent);
            }
            else if (item.getItemId() == R.id.navigation_reminders) {
                Intent intent = new Intent(SvmMainActivity.this, ProfileserActivity.class);
                intent.putExtra("idz", optp);
                intent.putExtra("cvs", "Doctor");
                startActivity(intent);
            }
            // Returning false keeps the bottom bar from marking the tapped item as selected, so
            // the highlight does not move.
            return false;
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home slot shows a power icon, set in toolBarData, so tapping it logs out; the event
        // still reaches super afterwards.
        if (id == android.R.id.home) {
            logoutuser();
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Removes one key from each of six preference files and returns to SplashActivity. The name,
     * unique id and ONeNam values that onCreate reads from NmDetails, UnDetails and OnDetails are
     * not removed here.
     */
    private void logoutuser() {
        Toast.makeText(this, "Logged Out Successfully", Toast.LENGTH_SHORT).show();
        SharedPreferences orderPrefs = getSharedPreferences("orderids", MODE_PRIVATE);
        orderPrefs.edit().remove(CODZ).apply();

        SharedPreferences email = getSharedPreferences("EmDetails", MODE_PRIVATE);
        email.edit().remove(EMAIL_ID).apply();

        SharedPreferences userPrefs = getSharedPreferences("UserDetails", MODE_PRIVATE);
        userPrefs.edit().remove(REG_ID).apply();

        SharedPreferences notificationPrefs = getSharedPreferences("NtfDetails", MODE_PRIVATE);
        notificationPrefs.edit().remove(NTF).apply();

        SharedPreferences locNamPrefs = getSharedPreferences(LOC_NAM, MODE_PRIVATE);
        locNamPrefs.edit().remove(LOC_NAM).apply();

        SharedPreferences locIdPrefs = getSharedPreferences(LOC_ID, MODE_PRIVATE);
        locIdPrefs.edit().remove(LOC_ID).apply();

        // finish removes this screen, so back from the splash screen does not return to it.
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smainz);

        toolBarData();
        // Each read falls back to an empty string when nothing is stored; optp becomes the docid
        // filter in loadConsData and the idz extra for the profile screen.
        locationName = getSharedPreferences("lOcNam", MODE_PRIVATE).getString("lOcNam","");
        emid = getSharedPreferences("EmDetails", MODE_PRIVATE).getString("eMailId","");
        usernmT = getSharedPreferences("NmDetails", MODE_PRIVATE).getString("Naam","");
        optp = getSharedPreferences("UnDetails", MODE_PRIVATE).getString("unqId","");
        onid = getSharedPreferences("OnDetails", MODE_PRIVATE).getString("ONeNam","");
        // The screen goes on whether or not the permissions are granted; a denial only shows a
        // long toast.
        new PermissionCompat.Builder(this)
                .addPermissions(new String[]{ACCESS_FINE_LOCATION,ACCESS_COARSE_LOCATION,CALL_PHONE,READ_EXTERNAL_STORAGE,WRITE_EXTERNAL_STORAGE,CAMERA,WRITE_CALENDAR,READ_CALENDAR,READ_PHONE_STATE})
                .addPermissionRationale("The permissions if denied might cause unwanted errors")
                .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                    @Override
                    public void onGrant() {}
                    @Override
                    public void onDenied(String permission) {
                        Toast.makeText(SvmMainActivity.this, "This Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings", Toast.LENGTH_LONG).show();
                    }
                }).build().request();
        mDatabase = FirebaseFirestore.getInstance();
        adapter = new ChkNwptndAdapter(gcList, SvmMainActivity.this);
        floatingActionButton = findViewById(R.id.fab);
        // The floating action button is hidden on this screen.
        floatingActionButton.setVisibility(View.GONE);
        recyclerViewd = findViewById(R.id.recyclerView2);
        recyclerViewho = findViewById(R.id.recyclerViewho);
        dateView = findViewById(R.id.dtw);
        goDateView = findViewById(R.id.godtw);
        nmw = findViewById(R.id.nmw);

        nmw.setText("Welcome, "+usernmT);

        // scan is assigned in toolBarData, which runs at the top of onCreate, so it is set by the
        // time this listener is attached. Tapping it restarts this activity and finishes the
        // current one, which reloads everything.
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(SvmMainActivity.this, SvmMainActivity.class);
                    startActivity(intent);
                    finish();
            }
        });

        recyclerViewd.setNestedScrollingEnabled(false);
        slayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewd.setLayoutManager(linearLayoutManager);
        recyclerViewd.setAdapter(adapter);

        recyclerViewho.setNestedScrollingEnabled(false);
        slayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        LinearLayoutManager linearLayoutManagerho = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewho.setLayoutManager(linearLayoutManagerho);


        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");


        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
        String rolldate = curFormater.format(new Date());


        cal = new GregorianCalendar();
        tod = cal.getTime();

        // The hour is taken one ahead of now, so 23:40 gives 24.
        hourValue = cal.get(Calendar.HOUR_OF_DAY) + 1;
        minuteValue = cal.get(Calendar.MINUTE);
        // Parsing the padded text back to an int drops the leading zero again, so hourText ends
        // unpadded: hour 5 becomes "05", then 5, then "5". The minute block below behaves the same
        // way.
        if (hourValue <= 9) {
            hourText = "0" + String.valueOf(hourValue);
            hourValue = Integer.parseInt(hourText);
            hourText = String.valueOf(hourValue);
        } else {
            hourText = String.valueOf(hourValue);
        }
        if (minuteValue <= 9) {
            minuteText = "0" + String.valueOf(minuteValue);
            minuteValue = Integer.parseInt(minuteText);
            minuteText = String.valueOf(minuteValue);
        } else {
            minuteText = String.valueOf(minuteValue);
        }


        // Calendar.MONTH is zero-based, so the fourth month reads as 3 here.
        yearValue = cal.get(Calendar.YEAR);
        monthValue = cal.get(Calendar.MONTH);
        dayOfMonth1 = cal.get(Calendar.DAY_OF_MONTH);

        yearDefault = cal.get(Calendar.YEAR);
        monthDefault = cal.get(Calendar.MONTH);
        dayDefault = cal.get(Calendar.DAY_OF_MONTH);

        // This first todayDate keeps the zero-based month; it is rebuilt further down.
        todayDate = String.valueOf(yearValue) + "-" + String.valueOf(monthValue) + "-" + String.valueOf(dayOfMonth1);
        dayText = String.valueOf(dayOfMonth1);
        // monthText and dayText are the one-based, zero-padded text forms: month index 3 gives
        // "04" and day 5 gives "05".
        monthText = String.valueOf(monthValue + 1);
        if (dayOfMonth1 <= 9) {

            dayText = "0" + String.valueOf(dayOfMonth1);
            dayOfMonth1 = Integer.parseInt(dayText);
        }
        if (Integer.parseInt(monthText) <= 9) {
            monthText = "0" + monthText;
            monthValue = Integer.parseInt(monthText);
        }
        // todayDate is built from the int values, so it has no leading zeros, unlike the dateView
        // text built below.
        todayDate = String.valueOf(yearValue) + "-" + String.valueOf(monthValue) + "-" + String.valueOf(dayOfMonth1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The defaults take the one-based month from monthText, so monthDefault is 4 for the
        // fourth month.
        yearDefault = yearValue;
        monthDefault = Integer.parseInt(monthText);
        dayDefault = Integer.parseInt(dayText);
        // dateView starts as the year, then a two-digit month, then a two-digit day, as dateA is
        // stored. For example, day 5 of the fourth month gives <year>-04-05.
        String builder = new StringBuilder()
                .append(yearValue).append("-").append(monthText).append("-")
                .append(dayText).toString();
        dateView.setText(builder);

            // loadConsData filters on the text in dateView, so the first load queries dateA in
            // this year-month-day form.
            loadConsData();

        // The picker always opens on the current date, not on the date already shown in dateView.
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                // mOnDateSetListener is a field read when the click happens. It is assigned
                // further down in onCreate, before any click can occur, so the dialog gets the
                // listener.
                final DatePickerDialog mDatePicker = new DatePickerDialog(SvmMainActivity.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth, mOnDateSetListener, mYear, mMonth, mDay);
                mDatePicker.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mcurrentDate.add(Calendar.DATE, 7);
                mDatePicker.show();
            }
        });

        // Builds the same year-month-day text as the initial value, padding one-digit months and
        // days: the fourth month, day 5 gives <year>-04-05. The list does not reload until
        // goDateView is tapped.
        mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                String mon = String.valueOf(selectedMonth + 1);
                String day1 = String.valueOf(selectedDay);
                if (mon.length() == 1) {
                    mon = "0" + mon;
                }
                if (day1.length() == 1) {
                    day1 = "0" + day1;
                }
                dateView.setText(selectedYear +"-" + mon + "-" + day1 );
                selectedDate = selectedYear +"-" + mon + "-" + day1 ;
                cvsValueSelected = "";


            }
        };
        // Reloads the list for whatever date dateView shows at the time of the tap.
        goDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    loadConsData();

            }
        });

        BottomNavigationView navView = findViewById(R.id.navigation);

        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);


    }
    /**
     * Builds a fresh listening adapter for the date in dateView and puts it on recyclerViewho, so
     * each call replaces the previous result set.
     */
    private void loadConsData() {
        gcList=new ArrayList<>();

    // This local variable hides the selectedDate field; the query uses the dateView text, not the
    // value saved by the picker.
    String selectedDate = dateView.getText().toString();



        recyclerViewho.invalidate();

        // A new single-column layout manager is set on each load, before the new adapter is
        // attached.
        StaggeredGridLayoutManager slayoutManagerho = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerViewho.setLayoutManager(slayoutManagerho);


        // A new dialog is created for each load. It is dismissed once onDataChanged fires, whether
        // or not any documents came back, or once onError fires.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        // All filters are equality tests or a whereIn on stat, and the results are sorted by
        // opdadt, then typ, both ascending. Documents whose stat is outside the six listed values
        // never appear.
        quer = mDatabase.collection("srvrqz").whereEqualTo("dateA",selectedDate).whereEqualTo("docid",optp).whereIn("stat",Arrays.asList("Nidan","Hold","Report Generated","Sample Collected","Pending","Accepted")).orderBy("opdadt", Query.Direction.ASCENDING).orderBy("typ", Query.Direction.ASCENDING);
        // The previous adapter is stopped before being replaced, so its listener does not keep
        // firing onDataChanged against the new dialog.
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
        mAdapter = new CatgozsercRecyclerViewAdapterd(quer, this, this) {
            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    recyclerViewho.setVisibility(View.GONE);
                    pDialog.dismiss();
                } else {
                    pDialog.dismiss();
                    recyclerViewho.setVisibility(View.VISIBLE);

                }

            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                pDialog.dismiss();
                // Show a snackbar on errors
                Snackbar.make(findViewById(android.R.id.content),
                        "Sorry there was a minor glitch", Snackbar.LENGTH_LONG).show();
            }
        };

        // The adapter is attached before startListening, so the first snapshot fills a view that
        // already shows it.
        recyclerViewho.setAdapter(mAdapter);

        mAdapter.startListening();


    }
    /**
     * Must run before anything uses scan or the action bar, which is why onCreate calls it first.
     */
    private void toolBarData() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Doctor");
        scan = findViewById(R.id.scan);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_power_settings_new_white_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    /**
     * mAdapter is null until the first loadConsData, so nothing starts before the initial load.
     */
    @Override
    public void onStart() {
        super.onStart();


        // Start listening for Firestore updates
        if (mAdapter != null) {
            mAdapter.startListening();
        }
    }
    /**
     * Stopping in onStop means no updates reach the list while the screen is not visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
    }

    /**
     * Setting the field to null makes a second call do nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    public void OnpHncSelected(DocumentSnapshot restaurant) {

    }


    /**
     * A Volley request whose successful response is parsed into a JSONObject and passed to the
     * given listener; parse failures go to the error listener.
     */
    public class CustomJsonRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params = new HashMap<String, String>();
        /**
         * The form parameters are not taken from the params argument: the map holds emid under
         * optp and optp under did, both read from preferences in onCreate.
         */
        public CustomJsonRequest(int method, String url,Map<String, String> params,
                                 Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.params.put("optp", emid);
            this.params.put("did", optp);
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

    JSONArray jsonarray;
    JSONObject jsonobject;


    private void lodhld() {
    }
}
