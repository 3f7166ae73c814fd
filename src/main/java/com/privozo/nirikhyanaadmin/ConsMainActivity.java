/*
 * Shows a signed-in doctor the Firestore "opdrz" records with status "Niramay" for one chosen day,
 * and lets the doctor pick another day, reload or log out. onCreate reads the stored identity
 * values from several SharedPreferences files, builds the toolbar and lists, and sets today's date
 * in dateView. It then calls loadConsData, which reads that text as the "dateA" filter and binds a
 * live query adapter to recyclerViewho. A separate snapshot listener shows the floating button
 * while today has pending items of certain types. The adapter's listening follows onStart and
 * onStop, while the button listener is removed only in onDestroy.
 */
package com.privozo.nirikhyanaadmin;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import androidx.annotation.NonNull;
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
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives item selections from the list adapter through OnpHncSelected, because it is passed as
 * the listener when loadConsData builds the adapter.
 */
public class ConsMainActivity extends AppCompatActivity implements CatgozConsulRecyclerViewAdapterd.OnpHncSelectedListener{
    private FirebaseFirestore mDatabase;
    private DatePickerDialog.OnDateSetListener mOnDateSetListener;
    private DatePickerDialog.OnDateSetListener smOnDateSetListener;
    private TextView welcomeView;
    /**
     * optp holds the stored "unqId" value; it is the "docid" filter in both Firestore queries, the
     * "did" request parameter and the "idz" extra sent to ProfileActivity.
     */
    private String docod,usernmT,optp,minuteText,hourText,dateString,selectedDate;
    private Date todayDate;

    private int month,day,hourOfDay,minute, second,minval,year;
    JSONArray jsonarray;
    private int itemCount, timeSlot=1,id;
    private int yearDefault, monthDefault, dayDefault;
    private ImageView scan;
    private String dayText;
    private String monthText;
    private Calendar calendar;
    private Toolbar toolbar;
    private TextView dateView,goDateView;
    private String location,url,today;
    JSONObject jsonobject;
    /**
     * Only ChkNwptndAdapter is built from this list; loadConsData assigns a fresh list to the
     * field, but the adapter created in onCreate keeps the list it was given.
     */
    private List<GIT> gcList = new ArrayList<>();
    private RecyclerView recyclerViewd;
    private Query quer;
    private String paymentDone;
    private String userid;
    private RecyclerView recyclerViewho;
    private String suty;
    private String paymentMode,cvs,cvsSelected,cvsValue;
    private ProgressDialog pDialog;
    private String deliveryChannel,selectedDateText,onid,dayCode;
    private StaggeredGridLayoutManager slayoutManager;
    /**
     * Keys for the SharedPreferences entries read in onCreate and removed in logoutuser; each file
     * is opened by its own name, which for several of them equals the key.
     */
    public static final String NMS = "Naam";
    public static final String GNDA = "Gndr";
    public static final String NTF = "Noft";
    public static final String CTT = "ctt";
    public static final String STT = "stt";
    public static final String ONC_N = "ONeNam";
    public static final String LOC_NAM = "lOcNam";
    public static final String LOC_ID = "lOcId";
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    public static final String CODZ = "orderids";
    public static final String FNOFITEM = "fnofitem";
    public static final String NOFITEM = "nofitem";
    public static final String UN_ID = "unqId" ;
    InputMethodManager inputManager;
    FloatingActionButton fab;
    private ChkNwptndAdapter adapter;
    private String emid;
    private String onid1;
    /**
     * The current live list adapter; loadConsData replaces it, and onStart and onStop turn its
     * listening on and off.
     */
    private CatgozConsulRecyclerViewAdapterd mAdapter;
    /**
     * Handle for the floating-button snapshot listener, kept so onDestroy can detach it.
     */
    private ListenerRegistration fabRegistration;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button shows a power icon (set in toolBarData), so selecting it logs
        // out; the call then still falls through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                logoutuser();
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Logout removes the stored order ids, email, registration id, notification flag, location
     * name and location id, then opens SplashActivity and finishes this screen. The name, "unqId"
     * and "ONeNam" entries that onCreate reads are left in place.
     */
    private void logoutuser() {
        Toast.makeText(this, "Logged Out Successfully", Toast.LENGTH_SHORT).show();
        SharedPreferences cd = getSharedPreferences("orderids", MODE_PRIVATE);
        cd.edit().remove(CODZ).apply();

        SharedPreferences emst = getSharedPreferences("EmDetails", MODE_PRIVATE);
        emst.edit().remove(EMAIL_ID).apply();

        SharedPreferences regst = getSharedPreferences("UserDetails", MODE_PRIVATE);
        regst.edit().remove(REG_ID).apply();

        SharedPreferences nta = getSharedPreferences("NtfDetails", MODE_PRIVATE);
        nta.edit().remove(NTF).apply();

        SharedPreferences locNamPrefs = getSharedPreferences("lOcNam", MODE_PRIVATE);
        locNamPrefs.edit().remove(LOC_NAM).apply();

        SharedPreferences lo = getSharedPreferences("lOcId", MODE_PRIVATE);
        lo.edit().remove(LOC_ID).apply();
        startActivity(new Intent(ConsMainActivity.this,SplashActivity.class));
        finish();
        }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmainz);
        // Must run before scan.setOnClickListener further down, because toolBarData is where scan
        // is found; reordering would leave scan null.
        toolBarData();

        // Each value falls back to an empty string when its key is absent.
        SharedPreferences locNamPrefs = getSharedPreferences("lOcNam", Context.MODE_PRIVATE);
        location=locNamPrefs.getString(LOC_NAM,"");
        SharedPreferences emDetails = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        emid=emDetails.getString(EMAIL_ID,"");
        SharedPreferences nmDetails = getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
        usernmT=nmDetails.getString(NMS,"");
        SharedPreferences unDetails = getSharedPreferences("UnDetails", Context.MODE_PRIVATE);
        optp=unDetails.getString(UN_ID,"");
        SharedPreferences onDetails = getSharedPreferences("OnDetails", Context.MODE_PRIVATE);
        onid=onDetails.getString(ONC_N,"");

        // dateView has to be bound before loadConsData runs at the end of onCreate, since that
        // method reads its text as the query date.
        dateView = (TextView)findViewById(R.id.dtw);
        goDateView = (TextView)findViewById(R.id.godtw);
        mDatabase = FirebaseFirestore.getInstance();
        adapter = new ChkNwptndAdapter(gcList,ConsMainActivity.this);
        fab = (FloatingActionButton)findViewById(R.id.fab);
        fab.setVisibility(View.GONE);

        recyclerViewd = (RecyclerView)findViewById(R.id.recyclerView2);
        recyclerViewho = (RecyclerView)findViewById(R.id.recyclerViewho);
        welcomeView = findViewById(R.id.nmw);
        welcomeView.setText("Welcome, "+usernmT);

        // The scan icon reloads the screen by starting a new instance of this activity and
        // finishing the current one.
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sr = new Intent(ConsMainActivity.this, ConsMainActivity.class);
                startActivity(sr);
                finish();
            }
        });

        // Nested scrolling is turned off on both lists, and each gets a vertical linear manager;
        // recyclerViewho's manager is replaced by a staggered one each time loadConsData runs.
        recyclerViewd.setNestedScrollingEnabled(false);
        slayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL); //<- Vertical way
        LinearLayoutManager linearLayoutManagerdet = new LinearLayoutManager(ConsMainActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerViewd.setLayoutManager(linearLayoutManagerdet);


        recyclerViewd.setAdapter(adapter);

        recyclerViewho.setNestedScrollingEnabled(false);
        slayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL); //<- Vertical way
        LinearLayoutManager linearLayoutManagerho = new LinearLayoutManager(ConsMainActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerViewho.setLayoutManager(linearLayoutManagerho);


        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");

        // Formats today's date as yyyy-MM-dd with Locale.US, the same shape as dateView's text, so
        // "dateA" comparisons match.
        SimpleDateFormat origSdf  = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String currdate = origSdf.format(new Date());
        // Shows the floating button while any pending record of type Video, Answered, Calling or
        // Add Medicine exists for this doctor today. The date is fixed when onCreate runs and does
        // not follow the date picked in dateView. On a listener error the callback returns early
        // and the button keeps its previous visibility.
        fabRegistration = mDatabase.collection("opdrz")
                .whereEqualTo("docid",optp)
                .whereEqualTo("dateA",currdate)
                .whereIn("typy",Arrays.asList("Video","Answered","Calling","Add Medicine"))
                .whereEqualTo("stat", "Pending")
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(QuerySnapshot querySnapshot, FirebaseFirestoreException e) {
                        if (e!=null){
                            return;
                        }
                        if (querySnapshot.size()>0){
                            fab.setVisibility(View.VISIBLE);

                        }else {
                            fab.setVisibility(View.GONE);
                        }
                    }
                });
        // The button opens MyBookingsActivity on top of this screen without finishing it.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent upyp = new Intent(ConsMainActivity.this, MyBookingsActivity.class);
                startActivity(upyp);
            }
        });

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // The navigation bar is hidden, so its listener is only reachable if something makes the
        // bar visible again.
        navigation.setVisibility(View.GONE);

        calendar = new GregorianCalendar();
        todayDate = calendar.getTime();

        // hourOfDay is the current hour plus one; hourText and minuteText are built from these
        // values and are not read again in the shown code.
        hourOfDay = calendar.get(Calendar.HOUR_OF_DAY)+1;
        minute = calendar.get(Calendar.MINUTE);
        if (hourOfDay<=9){
            hourOfDay = Integer.parseInt("0"+String.valueOf(hourOfDay));
            hourText = String.valueOf(hourOfDay);
        }else {
            hourText = String.valueOf(hourOfDay);
        }
        if (minute<=9){
            minute = Integer.parseInt("0"+String.valueOf(minute));
            minuteText = String.valueOf(minute);
        }else {
            minuteText = String.valueOf(minute);
        }
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        yearDefault = calendar.get(Calendar.YEAR);
        monthDefault = calendar.get(Calendar.MONTH);
        dayDefault = calendar.get(Calendar.DAY_OF_MONTH);

        // dateString is rebuilt from the adjusted values a few lines below.
        dateString = String.valueOf(year)+"-"+String.valueOf(month)+"-"+String.valueOf(day);
        dayText = String.valueOf(day);
        // monthText is the one-based month, because Calendar.MONTH counts from zero; month index 2
        // gives "3".
        monthText = String.valueOf(month + 1);



        // add 0 before 1 number date
        // so as to match proper date format

        if (day <= 9) {

            dayText = "0"+String.valueOf(day);
            day = Integer.parseInt(dayText);
        }

        if (Integer.parseInt(monthText) <= 9) {

            monthText = "0"+monthText;
            month = Integer.parseInt(monthText);
        }

        dateString = year+"-"+month+"-"+day;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        yearDefault = year;
        monthDefault = Integer.parseInt(monthText);
        dayDefault = Integer.parseInt(dayText);
        // This text is both what the user sees and the "dateA" value loadConsData filters on, so
        // its format must match the stored field.
        dateView.setText(new StringBuilder()
                .append(year).append("-").append(monthText)
                .append("-").append(dayText));
        loadConsData();
        // Opens a date picker that starts at today. mOnDateSetListener is assigned further down in
        // onCreate, but the field is read only when the view is tapped, after onCreate has
        // finished.
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendard = Calendar.getInstance();
                int year = calendard.get(Calendar.YEAR);
                int month = calendard.get(Calendar.MONTH);
                int day = calendard.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dpd = new DatePickerDialog(ConsMainActivity.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth, mOnDateSetListener, year, month, day);

                dpd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                calendard.add(Calendar.DAY_OF_MONTH, 7);
                dpd.show();
            }
        });

        // Writes the picked day into dateView as yyyy-MM-dd, padding month and day to two digits
        // each. For example, monthOfYear 0 and dayOfMonth 15 give mon "1" then "01", with dy left
        // as "15". Picking a date does not reload the list; the go button does.
        mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                String mon = String.valueOf(monthOfYear+1);
                String dy = String.valueOf(dayOfMonth);
                // The three branches pad whichever part has one digit; when both already have two
                // digits, neither changes.
                if (mon.length()==1 && dy.length()==1){
                    mon = "0"+mon;
                    dy = "0"+dy;

                }else if (mon.length()==1 && dy.length()>1){
                    mon = "0"+mon;

                }else if (mon.length()>1 && dy.length()==1){
                    dy = "0"+dy;

                }

                String   dp = year+"-"+mon+"-"+dy;
                dateView.setText(dp);
                selectedDate = dp;
                cvsSelected = "";

            }
        };
        // Reloads the list for whatever date dateView currently shows.
        goDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadConsData();


            }
        });

    }

    /**
     * Builds a new live query for the date in dateView and binds a fresh adapter to
     * recyclerViewho. The previous adapter is stopped first so that only one query listener stays
     * active. A new progress dialog is shown, and the adapter's onDataChanged or onError callback
     * dismisses it.
     */
    private void loadConsData() {
        gcList = new ArrayList<>();


        String dateS = dateView.getText().toString();


        recyclerViewho.invalidate();
        StaggeredGridLayoutManager staggeredManagerho = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL); //<- Vertical way
        recyclerViewho.setLayoutManager(staggeredManagerho);

        pDialog =new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();

        // Matches this doctor's "Niramay" records whose "dateA" equals the text exactly, sorted by
        // "opdadt" and then "typ".
        quer = mDatabase.collection("opdrz")
                .whereEqualTo("dateA", dateS)
                .whereEqualTo("docid", optp)
                .whereIn("stat",Arrays.asList("Niramay"))
                .orderBy("opdadt", Query.Direction.ASCENDING)
                .orderBy("typ", Query.Direction.ASCENDING);

        if (mAdapter != null) {
            mAdapter.stopListening();
        }
        mAdapter = new CatgozConsulRecyclerViewAdapterd(quer, ConsMainActivity.this, ConsMainActivity.this) {
            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    // With no results the dialog closes, the list is hidden and a toast says
                    // nothing was found.
                    pDialog.dismiss();
                    recyclerViewho.setVisibility(View.GONE);

                    Toast.makeText(ConsMainActivity.this,"nothing found",Toast.LENGTH_SHORT).show();



                } else {
                    pDialog.dismiss();

                    recyclerViewho.setVisibility(View.VISIBLE);

                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Show a snackbar on errors
                pDialog.dismiss();
                // On a query error the dialog is closed so it does not stay on screen, and a
                // snackbar is shown instead.
                Snackbar.make(findViewById(android.R.id.content),
                        "Sorry there was a minor glitch", Snackbar.LENGTH_LONG).show();
            }
        };

        recyclerViewho.setAdapter(mAdapter);
        // Listening begins right away; onStart also starts it, and onStop stops it.
        mAdapter.startListening();
    }


    /**
     * Finds the toolbar and the scan icon, sets the title, and uses the power drawable as the home
     * indicator handled in onOptionsItemSelected.
     */
    private void toolBarData() {

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Doctor");

        scan = (ImageView)findViewById(R.id.scan);

        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(ConsMainActivity.this, R.drawable.ic_power_settings_new_white_24dp));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each navigation item starts an activity; the profile item also passes this doctor's
            // id and the "Doctor" value as extras. Returning false means the tapped item is not
            // shown as selected.
            if (item.getItemId() == R.id.navigation_stock) {
                Intent sq = new Intent(ConsMainActivity.this, ConsMainActivity.class);
                startActivity(sq);
            }
            else if (item.getItemId() == R.id.navigation_timing) {
                Intent up = new Intent(ConsMainActivity.this, AddAvailability.class);
                startActivity(up);
            }
            else if (item.getItemId() == R.id.navigation_reminders) {
                Intent syp = new Intent(ConsMainActivity.this,ProfileActivity.class);
                syp.putExtra("idz",optp);
                syp.putExtra("cvs","Doctor");
                startActivity(syp);
            }
            return false;
        }

    };


    @Override
    public void onStart() {
        // The first onStart comes after onCreate has already created mAdapter, so the null check
        // matters only if loadConsData has not run.
        super.onStart();

        // Start listening for Firestore updates
        if (mAdapter != null) {
            mAdapter.startListening();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the adapter while the screen is not visible halts its Firestore updates until
        // onStart runs again.
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The floating-button listener is not paused in onStop, so it keeps running until the
        // activity is destroyed.
        if (fabRegistration != null) {
            fabRegistration.remove();
        }
    }

    /**
     * Dismisses the dialog and clears the field, so a second call does nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
    private void lodhld() {
    }



    /**
     * A Volley request that returns a JSONObject. Because it is an inner class, it reads the
     * activity's emid and optp when it is constructed.
     */
    public class CustomJsonRequest extends Request<JSONObject> {

        Map<String, String> params = new HashMap<String, String>();
        private Response.Listener<JSONObject> listener;

        public CustomJsonRequest(int method, String url, Map<String, String> params, Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // The map is filled from the activity's fields under the keys "optp" and "did"; the
            // params argument is not stored.
            this.params.put("optp",emid);
            this.params.put("did",optp);
            this.listener = reponseListener;

        }


        /**
         * Volley calls this to build the form body for requests that send parameters, such as
         * POST.
         */
        @Override
        public Map<String, String> getParams()
                throws AuthFailureError {
            return params;
        }


        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            // Decodes the body with the charset named in the response headers, parses it as JSON,
            // and attaches cache metadata taken from the same headers. Either an unknown charset
            // or malformed JSON becomes a ParseError, which is delivered to the error listener.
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
        protected void deliverResponse(JSONObject response) {
            // Hands the parsed object to the listener passed to the constructor.
            listener.onResponse(response);
        }

    }
    /**
     * Called when an item has been selected in the list.
     *
     * @param order
     */
    @Override
    public void OnpHncSelected(DocumentSnapshot order) {

    }

}
