/*
 * Shows a doctor's completed service requests for one chosen date, plus a floating button to the
 * bookings screen that appears only while today has pending requests, both drawn from the
 * Firestore srvrqz collection. onCreate reads the stored identifiers from shared preferences and
 * wires the views. It starts a live listener that toggles the button, then writes today's date
 * into dtw before the first loadConsData call. The text in dtw is the state shared by the date
 * picker and the list: picking a date only rewrites dtw, and tapping godtw runs loadConsData
 * again, which reads dtw, builds a new query and swaps in a fresh adapter. CustomJsonRequest is a
 * Volley request that sends two stored identifiers and parses a JSON object reply.
 */
package com.privozo.nirikhyanaadmin;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's selection callback so the list adapter can report a tapped document
 * here; loadConsData passes the activity itself as that listener.
 */
public class ConserMainActivity extends AppCompatActivity implements CatgozConsulserRecyclerViewAdapterd.OnpHncSelectedListener{
    /**
     * Preference keys shared by the reads in onCreate and the removals in logoutuser; LOC_NAM and
     * LOC_ID also serve as the names of their own preference files.
     */
    public static final String CODZ = "orderids";
    public static final String CTT = "ctt";
    public static final String EMAIL_ID = "eMailId";
    public static final String FNOFITEM = "fnofitem";
    public static final String GNDA = "Gndr";
    public static final String LOC_ID = "lOcId";
    public static final String LOC_NAM = "lOcNam";
    public static final String NMS = "Naam";
    public static final String NOFITEM = "nofitem";
    public static final String NTF = "Noft";
    public static final String ONC_N = "ONeNam";
    public static final String REG_ID = "regId";
    public static final String STT = "stt";
    public static final String UN_ID = "unqId";
    private RecyclerView recyclerViewd;
    private RecyclerView recyclerViewho;
    private TextView dtw;
    private RecyclerView listView;
    private FirebaseFirestore mDatabase;
    private Query quer;
    private ListenerRegistration fabRegistration;
    private CatgozConsulserRecyclerViewAdapterd mAdapter;
    private Toolbar toolbar;
    private TextView godtw;
    private ImageView scan;
    private ChkNwptndAdapter adapter;
    private List<GIT> gcList = new ArrayList<GIT>();
    /**
     * optp holds the id read from UnDetails and is the docid filter in every Firestore query here;
     * emid and optp are also the two values CustomJsonRequest sends.
     */
    private String usernmT,optp,onid,locn,emid,dateSelection,selectedDateStamp,td,dayString,monthString,deliveryChannel,hourString,minuteString,ddc,url,userid,suty,pmtd,pmtm,p104,p105,p106;
    private int hour, minute, year, day, month, defaultYear, defaultMonth, defaultDay, minValue, tabMode = 1, kac, se;
    private ProgressDialog pDialog;
    private TextView nmw;
    private String viewType,viewTypeValue,dateText;
    private DatePickerDialog.OnDateSetListener mOnDateSetListener, smOnDateSetListener;
    private AppCompatButton nextButton;
    private Calendar calendar;
    private Date today;
    private FloatingActionButton fab;
    private InputMethodManager in;
    JSONArray jsonarray;
    JSONObject jsonobject;

    /**
     * Removes the CODZ, EMAIL_ID, REG_ID, NTF, LOC_NAM and LOC_ID entries, while the name, optp
     * and onid entries read in onCreate are kept. It then opens SplashActivity and finishes, so
     * back does not return here.
     */
    private void logoutuser() {
        Toast.makeText(this, "Logged Out Successfully", Toast.LENGTH_SHORT).show();
        getSharedPreferences("orderids", Context.MODE_PRIVATE).edit().remove(CODZ).apply();
        getSharedPreferences("EmDetails", Context.MODE_PRIVATE).edit().remove(EMAIL_ID).apply();
        getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit().remove(REG_ID).apply();
        getSharedPreferences("NtfDetails", Context.MODE_PRIVATE).edit().remove(NTF).apply();
        getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE).edit().remove(LOC_NAM).apply();
        getSharedPreferences(LOC_ID, Context.MODE_PRIVATE).edit().remove(LOC_ID).apply();
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmainz);
        // Must run before scan is used below, because toolBarData is where scan is looked up;
        // calling it later would leave scan null at setOnClickListener.
        toolBarData();
        // Each read falls back to an empty string, so a missing preference gives "" rather than
        // null.
        locn = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE).getString(LOC_NAM, "");
        emid = getSharedPreferences("EmDetails", Context.MODE_PRIVATE).getString(EMAIL_ID, "");
        usernmT = getSharedPreferences("NmDetails", Context.MODE_PRIVATE).getString(NMS, "");
        optp = getSharedPreferences("UnDetails", Context.MODE_PRIVATE).getString(UN_ID, "");
        onid = getSharedPreferences("OnDetails", Context.MODE_PRIVATE).getString(ONC_N, "");
        dtw = (TextView)findViewById(R.id.dtw);
        godtw = (TextView)findViewById(R.id.godtw);
        mDatabase = FirebaseFirestore.getInstance();
        adapter = new ChkNwptndAdapter(gcList, this);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        recyclerViewd = (RecyclerView)findViewById(R.id.recyclerView2);
        recyclerViewho = (RecyclerView)findViewById(R.id.recyclerViewho);
        nmw = (TextView) findViewById(R.id.nmw);
        nmw.setText("Welcome, " + usernmT);
        // Tapping scan reloads the screen by starting a new instance of this activity and
        // finishing the current one.
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConserMainActivity.this, ConserMainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Nested scrolling is turned off so the list moves with its scrolling parent instead of
        // scrolling on its own.
        recyclerViewd.setNestedScrollingEnabled(false);
        slayoutManager = new StaggeredGridLayoutManager(1,LinearLayoutManager.VERTICAL);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
        recyclerViewd.setLayoutManager(layoutManager);

        recyclerViewd.setAdapter(adapter);

        recyclerViewho.setNestedScrollingEnabled(false);
        slayoutManager = new StaggeredGridLayoutManager(1,LinearLayoutManager.VERTICAL);
        LinearLayoutManager layoutManagerho = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
        recyclerViewho.setLayoutManager(layoutManagerho);




        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        // Uses the same yyyy-MM-dd form that dtw shows and loadConsData queries by, so the
        // listener below sees only today's requests.
        String todayString = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        // Show the bookings button only while there are pending requests for today
        fabRegistration = mDatabase.collection("srvrqz").whereEqualTo("docid", optp).whereEqualTo("dateA",todayString).whereIn("typy", Arrays.asList("Video","Answered","Calling", "Add Medicine")).whereEqualTo("stat","Pending")
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots,
                                        @Nullable FirebaseFirestoreException e) {
                        // On a listener error the button keeps whatever visibility it already had;
                        // the snapshot is read only once e is null.
                        if (e != null) {
                            return;
                        }
                        int size = queryDocumentSnapshots.size();
                        if (size > 0){
                           fab.setVisibility(View.VISIBLE);
                        }else{
                            fab.setVisibility(View.GONE);
                        }
                    }
                });

        // Opens the bookings screen without finishing this one, so back returns here.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ConserMainActivity.this, MyBookingsActivity.class);
                startActivity(intent);
            }
        });
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // The bottom navigation is wired but hidden, so its listener fires only if this visibility
        // changes.
        navigation.setVisibility(View.GONE);

        //DATE TIME
        calendar = new GregorianCalendar();
        today = calendar.getTime();

        // hour is taken one ahead of the current hour of day.
        hour = calendar.get(Calendar.HOUR_OF_DAY)+1;
        minute = calendar.get(Calendar.MINUTE);
        //TIME
        if (hour <=9){
            hourString = "0"+String.valueOf(hour);
            hour = Integer.parseInt(hourString);
            hourString = String.valueOf(hour);
        }else{
            hourString = String.valueOf(hour);
        }
        if (minute <=9){
            minuteString = "0"+String.valueOf(minute);
            minute = Integer.parseInt(minuteString);
            minuteString = String.valueOf(minute);
        }else{
            minuteString = String.valueOf(minute);
        }
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        defaultYear = calendar.get(Calendar.YEAR);
        defaultMonth = calendar.get(Calendar.MONTH);
        defaultDay = calendar.get(Calendar.DAY_OF_MONTH);

        dateText = String.valueOf(year)+"-"+String.valueOf(month)+"-"+String.valueOf(day);

        // Calendar.MONTH is zero-based, so montht adds one before formatting; month index 2 gives
        // montht 3 and, after the padding below, monthString "03".
        dayString = String.valueOf(day);int montht = month+1;
        monthString = String.valueOf(montht);

        // Single-digit days get a leading zero in dayString, e.g. day 5 becomes "05"; parsing back
        // into day drops the zero, so the padded form lives only in the strings.
        if (day <=9){
            dayString = "0"+String.valueOf(day);
            day = Integer.parseInt(dayString);
        }

        if (Integer.parseInt(monthString)<=9){
            monthString = "0"+monthString;
            month = Integer.parseInt(monthString);
        }
        dateText = String.valueOf(year)+"-"+String.valueOf(month)+"-"+String.valueOf(day);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        defaultYear = year;
        // defaultMonth takes the one-based month from monthString, replacing the zero-based value
        // first read from the calendar.
        defaultMonth = Integer.parseInt(monthString);
        defaultDay = Integer.parseInt(dayString);
        // dtw must hold the padded yyyy-MM-dd date before loadConsData runs, because that method
        // uses this text as its dateA query value.
        dtw.setText(new StringBuilder().append(year).append("-")
                .append(monthString).append("-").append(dayString));
        loadConsData();

        // Opens a date picker that starts on the current date; the chosen date arrives through
        // mOnDateSetListener.
        dtw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentDate = Calendar.getInstance();

                int mYear=mcurrentDate.get(Calendar.YEAR);

                int mMonth=mcurrentDate.get(Calendar.MONTH);

                int mDay=mcurrentDate.get(Calendar.DAY_OF_MONTH);

                // mOnDateSetListener is read only when the click happens, so its assignment
                // further down in onCreate is already done by then.
                DatePickerDialog mDatePicker=new DatePickerDialog(ConserMainActivity.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth, mOnDateSetListener, mYear, mMonth, mDay);
                mDatePicker.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mcurrentDate.add(Calendar.DAY_OF_MONTH, 7);

                mDatePicker.show();
            }});

        // Picking a date updates only dtw and the dateSelection field and clears viewTypeValue;
        // the list is not reloaded until godtw is tapped. With selectedMonth 0 and selectedDay 7
        // the text ends in "-01-07".
        mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                String smpnth = String.valueOf(selectedMonth + 1);
                String smdy = String.valueOf(selectedDay);
                // pads month and day to two digits
                String dateSelection = selectedYear+"-"+ (smpnth.length() == 1 ? "0" + smpnth : smpnth)+"-"+ (smdy.length() == 1 ? "0" + smdy : smdy);
                dtw.setText(dateSelection);
                ConserMainActivity.this.dateSelection = dateSelection;
                viewTypeValue = "";

            }
        };
        // Reruns the query with whatever date dtw shows now, picked or default.
        godtw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadConsData();
            }
        });
    }


    /**
     * Rebuilds the list by filtering srvrqz on dateA equal to dtw's text, docid equal to optp and
     * stat Completed, ordered by opdadt and then typ. A progress dialog stays up until the new
     * adapter reports data or an error.
     */
    private void loadConsData(){
        gcList = new ArrayList<GIT>();
        String selectovdValue = dtw.getText().toString();
        recyclerViewho.invalidate();

        StaggeredGridLayoutManager glm = new StaggeredGridLayoutManager(1, LinearLayoutManager.VERTICAL);
        recyclerViewho.setLayoutManager(glm);

        // Each call creates and shows its own dialog, replacing the reference from onCreate;
        // onDataChanged or onError dismisses it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        quer = mDatabase.collection("srvrqz").whereEqualTo("dateA",selectovdValue).whereEqualTo("docid", optp).whereIn("stat",Arrays.asList("Completed")).orderBy( "opdadt", Query.Direction.ASCENDING).orderBy( "typ", Query.Direction.ASCENDING);
        // The previous adapter's listening is stopped before mAdapter is replaced, since later
        // onStop calls reach only the current adapter.
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
mAdapter = new CatgozConsulserRecyclerViewAdapterd(quer, this, this) {
            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    pDialog.dismiss();
                    recyclerViewho.setVisibility(View.GONE);
                    Toast.makeText(ConserMainActivity.this, "nothing found", Toast.LENGTH_SHORT).show();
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
                        "Sorry there was a minor glitch", Snackbar.LENGTH_LONG)
                        .show();}
        };
        // The adapter is attached to the list before listening starts, so the first results go
        // into a list already on screen.
        recyclerViewho.setAdapter(mAdapter);
        mAdapter.startListening();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in toolBarData, behaves like back; other items go to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks up the toolbar and the scan icon, installs the toolbar as the action bar and shows a
     * custom up arrow.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Doctor");
        scan = (ImageView) findViewById(R.id.scan);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_white_x));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Adapter listening follows the visible lifetime, starting here and stopping in onStop; the
     * null check covers any call before loadConsData has built an adapter.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mAdapter != null) {
            mAdapter.startListening();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
    }

    @Override
    protected void onDestroy() {
        // The button listener is removed on destroy rather than on stop, so the button keeps
        // updating while the screen is in the background; nulling the field makes a repeated call
        // harmless.
        if (fabRegistration != null) {
            fabRegistration.remove();
            fabRegistration = null;
        }
        super.onDestroy();
    }

    private StaggeredGridLayoutManager slayoutManager;

    /**
     * Returning false leaves the tapped item unselected. The profile entry passes optp as "idz"
     * and the role "Doctor".
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            if (item.getItemId() == R.id.navigation_stock) {
                Intent intent = new Intent(ConserMainActivity.this, ConserMainActivity.class);
                startActivity(intent);
            } else if (item.getItemId() == R.id.navigation_timing) {
                Intent intent = new Intent(ConserMainActivity.this, AddserAvailability.class);
                startActivity(intent);
            } else if (item.getItemId() == R.id.navigation_reminders) {
                Intent intent = new Intent(ConserMainActivity.this, ProfileserActivity.class);
                intent.putExtra("idz", optp);
                intent.putExtra("cvs","Doctor");
                startActivity(intent);
            }
            return false;
        }
    };
    /**
     * Dismisses the progress dialog and clears the field; the null check makes repeated calls
     * harmless.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * finish after the superclass handling makes sure the activity closes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Volley request whose reply is parsed into a JSONObject; as an inner class it reads emid and
     * optp from the activity when constructed.
     */
    public class CustomJsonRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequest(int method, String url, Map<String, String> params,
                                 Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.listener = reponseListener;

            // the passed params are ignored; the request always posts these values
            Map<String, String> params1 = new HashMap<>();

            // "optp" carries the email from EmDetails, and "did" carries the id from UnDetails.
            params1.put("optp", emid);
            params1.put("did", optp);

            this.params = params1;
        }

        @Override
        protected void deliverResponse(Object o) {
            listener.onResponse(o);
        }


        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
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
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }

    @Override
    public void OnpHncSelected(DocumentSnapshot pharmc) {

    }
    private void lodhld(){
    }
}
