/*
 * Lists Firestore "opdrz" records whose stat is "Completed" and whose nrmid is "Niramay" for the
 * date shown in dtw, which starts as today. onCreate reads the user's stored identity values,
 * wires the views, and starts a live listener on today's completed records that shows or hides the
 * bookings button. It then calls loadConsData, which builds the query for dtw's date and binds a
 * fresh CatgozConsulRecyclerViewAdapterd to recyclerViewho. Picking a date only changes dtw, and
 * tapping godtw reloads the list. The home button logs out, and a nested Volley request type sends
 * emid and optp as form parameters and parses the reply as JSON.
 */
package com.privozo.nirikhyanaadmin;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own selection listener for the consultation adapter, but the callback body is empty,
 * so tapping a row has no effect on this screen.
 */
public class ConsUphcMainActivity extends AppCompatActivity implements CatgozConsulRecyclerViewAdapterd.OnpHncSelectedListener {
    /**
     * Backs the ChkNwptndAdapter on recyclerViewd; loadConsData assigns a new list to this field,
     * but that adapter keeps the list it was built with.
     */
    private List<GIT> gcList = new ArrayList<>();
    JSONObject jsonobject;
    JSONArray jsonarray;
    private String locn, usernmT;
    private FirebaseFirestore mDatabase;
    private ChkNwptndAdapter adapter;
    public static final String CTT = "ctt";
    public static final String STT = "stt";
    private String dts, dlvch, pmtd, pmtm, ddc, cvsv, mm1, dd1, td,hos,mis;
    private String cvs;
    private Date tod;
    private String suty;
    private StaggeredGridLayoutManager slayoutManager;
    private RecyclerView listView;
    private RecyclerView recyclerViewd, recyclerViewho;
    private int se, kac, minval;
    /**
     * Holds the last date chosen in the picker, already formatted as yyyy-MM-dd.
     */
    private String dtsts, sdtsts, p104, p105, p106;
    private CatgozConsulRecyclerViewAdapterd mAdapter;
    private ProgressDialog pDialog;
    private FloatingActionButton fab;
    /**
     * The most recent query built by loadConsData for the date in dtw.
     */
    private Query quer;
    /**
     * Registration of the today-only listener from onCreate; it is removed in onDestroy and not
     * paused in onStop.
     */
    private ListenerRegistration todayReg;
    private Calendar cal;
    private TextView dtw, godtw, nmw;
    private int year, month, day;
    private DatePickerDialog.OnDateSetListener mOnDateSetListener, smOnDateSetListener;
    private int hour, minute;
    private int yde, mde, dde;
    private Toolbar toolbar;
    private InputMethodManager inputManager;
    private ImageView scan;
    private String emid;
    private String optp, onid;
    private String url;
    private String userid;
    /**
     * Keys into separate SharedPreferences files; LOC_NAM and LOC_ID are each used both as a file
     * name and as the key inside that file.
     */
    public static final String REG_ID = "regId";
    public static final String UN_ID = "unqId";
    public static final String EMAIL_ID = "eMailId";

    public static final String FNOFITEM = "fnofitem";
    public static final String NOFITEM = "nofitem";
    public static final String CODZ = "orderids";
    public static final String NMS = "Naam";
    public static final String GNDA = "Gndr";
    public static final String NTF = "Noft";
    public static final String ONC_N = "ONeNam";

    public static final String LOC_NAM = "lOcNam",LOC_ID = "lOcId";
    private int timeMode = 1;
    /**
     * Each recognised item opens an activity, but the bar is hidden right after it is wired in
     * onCreate, so this code only runs if the bar is made visible.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            if (item.getItemId() == R.id.navigation_stock) {
                // Starts another instance of this same screen on top of the current one rather
                // than reusing it.
                Intent myIntent = new Intent(ConsUphcMainActivity.this, ConsUphcMainActivity.class);
                ConsUphcMainActivity.this.startActivity(myIntent);
            } else if (item.getItemId() == R.id.navigation_timing) {
                Intent myIntent = new Intent(ConsUphcMainActivity.this, AddAvailability.class);
                ConsUphcMainActivity.this.startActivity(myIntent);
            } else if (item.getItemId() == R.id.navigation_reminders) {
                Intent myIntent = new Intent(ConsUphcMainActivity.this, ProfileActivity.class);
                // Passes the unique id read from "UnDetails" in onCreate, with the role fixed to
                // "Doctor".
                myIntent.putExtra("idz", optp);
                myIntent.putExtra("cvs", "Doctor");
                ConsUphcMainActivity.this.startActivity(myIntent);
            }

            // Returning false tells the bottom bar not to mark the tapped item as selected.
            return false;
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId()== android.R.id.home){
            logoutuser();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes one stored key from each of six preference files, then sends the user to
     * SplashActivity. The "NmDetails", "UnDetails" and "OnDetails" values read in onCreate are
     * left as they are.
     */
    private void logoutuser(){
        Toast.makeText(this, "Logged Out Successfully", Toast.LENGTH_SHORT).show();

        SharedPreferences settings = getSharedPreferences("orderids", MODE_PRIVATE);
        SharedPreferences.Editor editort = settings.edit();
        // apply writes in the background, so the removals may finish after the next screen has
        // started.
        editort.remove(CODZ).apply();

        SharedPreferences settingsz = getSharedPreferences("EmDetails", MODE_PRIVATE);
        SharedPreferences.Editor editorm = settingsz.edit();
        editorm.remove(EMAIL_ID).apply();

        SharedPreferences settingst = getSharedPreferences("UserDetails", MODE_PRIVATE);
        SharedPreferences.Editor editorg = settingst.edit();
        editorg.remove(REG_ID).apply();

        SharedPreferences settingg = getSharedPreferences("NtfDetails", MODE_PRIVATE);
        SharedPreferences.Editor editorz = settingg.edit();
        editorz.remove(NTF).apply();

        SharedPreferences settingn = getSharedPreferences(LOC_NAM, MODE_PRIVATE);
        SharedPreferences.Editor editorn = settingn.edit();
        editorn.remove(LOC_NAM).apply();

        SharedPreferences settingnt = getSharedPreferences(LOC_ID, MODE_PRIVATE);
        SharedPreferences.Editor ednort = settingnt.edit();
        ednort.remove(LOC_ID).apply();

        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from the splash screen does
        // not return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dmainz);
        // Must run before the scan listener is set below, because toolBarData is where scan is
        // assigned; without it scan would still be null.
        toolBarData();

        // Each lookup falls back to an empty string when the key was never stored, so the greeting
        // can read "Welcome, " with no name.
        SharedPreferences settingw = getSharedPreferences(LOC_NAM, MODE_PRIVATE);
        locn = settingw.getString(LOC_NAM, "");
        SharedPreferences settinget = getSharedPreferences("EmDetails", MODE_PRIVATE);
        emid = settinget.getString(EMAIL_ID, "");
        SharedPreferences settings = getSharedPreferences("NmDetails", MODE_PRIVATE);
        usernmT = settings.getString(NMS, "");
        SharedPreferences settingst = getSharedPreferences("UnDetails", MODE_PRIVATE);
        optp = settingst.getString("unqId", "");
        SharedPreferences settingws = getSharedPreferences("OnDetails", MODE_PRIVATE);
        onid = settingws.getString("ONeNam", "");

        dtw = findViewById(R.id.dtw);
        godtw = findViewById(R.id.godtw);

        mDatabase = FirebaseFirestore.getInstance();
        // gcList is still empty here, and nothing in this class adds to it.
        adapter = new ChkNwptndAdapter(gcList, this);

        fab = findViewById(R.id.fab);
        // Stays hidden until the today listener below reports at least one completed record.
        fab.setVisibility(View.GONE);

        recyclerViewd = findViewById(R.id.recyclerView2);
        recyclerViewho = findViewById(R.id.recyclerViewho);

        nmw = findViewById(R.id.nmw);
        nmw.setText("Welcome, " + usernmT);

        // Restarts this screen and finishes the current one, which resets dtw to today's date and
        // reloads the list.
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ConsUphcMainActivity.this, ConsUphcMainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        recyclerViewd.setNestedScrollingEnabled(false);
        // This staggered manager is not attached to either list; both lists get linear managers
        // instead.
        slayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(
                ConsUphcMainActivity.this,
                LinearLayoutManager.VERTICAL,
                false);
        recyclerViewd.setLayoutManager(layoutManager);
        recyclerViewd.setAdapter(adapter);

        recyclerViewho.setNestedScrollingEnabled(false);
        slayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        LinearLayoutManager layoutManagerho
                = new LinearLayoutManager(
                ConsUphcMainActivity.this,
                LinearLayoutManager.VERTICAL,
                false);
        // loadConsData replaces this manager with a one-column staggered grid each time it runs.
        recyclerViewho.setLayoutManager(layoutManagerho);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        SimpleDateFormat dateFormatw = new SimpleDateFormat("yyyy-MM-dd");

        Date d = new Date();
        // Today's date as yyyy-MM-dd; records match only when their "dateA" string is in exactly
        // this form.
        String dw = dateFormatw.format(d);

        // Show the bookings button only when today has completed consultations
        todayReg = mDatabase.collection("opdrz")
                .whereEqualTo("stat","Completed")
                .whereEqualTo("dateA",dw)
                .whereIn("nrmid", Arrays.asList("Niramay"))
                .orderBy("opdadt", Query.Direction.ASCENDING)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot snapshots,
                                        @Nullable FirebaseFirestoreException e) {
                        // On a listener error the button keeps whatever visibility it had;
                        // snapshots is only read when there is no error.
                        if (e != null) {
                            return;
                        } else {
                            // Any matching record shows the button. The query stays fixed to
                            // today's date whatever date dtw later shows.
                            if (snapshots.size() > 0) {
                                fab.setVisibility(View.VISIBLE);
                            } else {
                                fab.setVisibility(View.GONE);
                            }
                        }
                    }
                });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(ConsUphcMainActivity.this, MyBookingsActivity.class);
                ConsUphcMainActivity.this.startActivity(myIntent);
            }
        });

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        navigation.setVisibility(View.GONE);
        cal = new GregorianCalendar();
        tod = cal.getTime();
        // One hour is added to the current hour with no wrap, so 23:xx gives 24.
        hour = cal.get(Calendar.HOUR_OF_DAY)+1;
        minute = cal.get(Calendar.MINUTE);
        // Padding and then parsing drops the zero again, so hos ends unpadded; for example 7
        // becomes "07", then 7, then "7". The same holds for mis below.
        if (hour<=9){
            hos = "0"+String.valueOf(hour);
            hour = Integer.parseInt(hos);
            hos = String.valueOf(hour);
        }else {
            hos = String.valueOf(hour);
        }
        if (minute<=9){
            mis = "0"+String.valueOf(minute);
            minute = Integer.parseInt(mis);
            mis = String.valueOf(minute);
        }else {
            mis = String.valueOf(minute);
        }

        year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so March gives 2; mm1 adds one to make it one-based.
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);

        yde = cal.get(Calendar.YEAR);
        mde = cal.get(Calendar.MONTH);
        dde = cal.get(Calendar.DAY_OF_MONTH);

        dts = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day);
        dd1 = String.valueOf(day);
        mm1 = String.valueOf(month + 1);
        // dd1 and mm1 keep their leading zero, while day and month are parsed back to plain
        // numbers. For example, 5 March gives dd1 "05" and mm1 "03", with day 5 and month 3.
        if (day<=9){
            dd1 = "0"+String.valueOf(day);
            day = Integer.parseInt(dd1);
        }
        if (Integer.parseInt(mm1)<=9){
            mm1 = "0"+mm1;
            month = Integer.parseInt(mm1);
        }
        dts = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day);
        SimpleDateFormat diht = new SimpleDateFormat("yyyy-MM-dd");

        // yde, mde and dde end up holding the one-based values of today's date.
        yde = year;
        mde = Integer.parseInt(mm1);
        dde = Integer.parseInt(dd1);

        // This padded yyyy-MM-dd text is what loadConsData reads on the next line, so the first
        // load shows today's records.
        dtw.setText(year+"-"+mm1+"-"+dd1);

        loadConsData();

        dtw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int yeari = c.get(Calendar.YEAR);
                int monthi = c.get(Calendar.MONTH);
                int dayi = c.get(Calendar.DAY_OF_MONTH);
                // mOnDateSetListener is assigned below, after this click listener has been set;
                // because the field is read only when the view is clicked, the dialog gets the
                // assigned listener. The dialog always opens on the current date, not on the date
                // in dtw.
                DatePickerDialog dialog = new DatePickerDialog(ConsUphcMainActivity.this,
                        android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        mOnDateSetListener,
                        yeari, monthi, dayi);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                c.add(Calendar.DATE, 7);
                dialog.show();
            }
        });

        mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                String dw = String.valueOf(month + 1);
                String sd = String.valueOf(day);
                if (dw.length() == 1) {
                    dw = "0" + dw;
                }
                if (sd.length() == 1) {
                    sd = "0" + sd;
                }
                String date = year + "-" + dw + "-" + sd;
                dtw.setText(date);
                dtsts = date;
                cvsv = "";
            }
        };

        // Reloads the list for whatever date text dtw holds at the moment of the tap.
        godtw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadConsData();
            }
        });
    }

    /**
     * Rebuilds the query for the date in dtw and replaces the list adapter, showing a progress
     * dialog until the first result or an error arrives.
     */
    private void loadConsData(){
        gcList = new ArrayList<>();
        // The text is used unchanged as an exact "dateA" match, so it must keep the yyyy-MM-dd
        // form that both the startup code and the picker produce.
        String dw = dtw.getText().toString();

        recyclerViewho.invalidate();
        StaggeredGridLayoutManager slayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerViewho.setLayoutManager(slayoutManager);

        // A new dialog is created on every call; onDataChanged or onError dismisses it.
        pDialog = new ProgressDialog(ConsUphcMainActivity.this);
        pDialog.setMessage("Loading...");
        pDialog.show();

        quer = mDatabase.collection("opdrz")
                .whereEqualTo("stat","Completed")
                .whereEqualTo("dateA",dw)
                .whereIn("nrmid", Arrays.asList("Niramay"))
                .orderBy("opdadt", Query.Direction.ASCENDING);

        // Stops the previous adapter's query before it is replaced, so an older date's results do
        // not keep updating the screen.
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
        mAdapter = new CatgozConsulRecyclerViewAdapterd(quer, ConsUphcMainActivity.this
                , this) {
            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    pDialog.dismiss();
                    recyclerViewho.setVisibility(View.GONE);
                    Toast.makeText(ConsUphcMainActivity.this, "nothing found", Toast.LENGTH_SHORT).show();
                } else {
                    pDialog.dismiss();
                    recyclerViewho.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                pDialog.dismiss();
                Snackbar.make(findViewById(android.R.id.content),
                        "Sorry there was a minor glitch", Snackbar.LENGTH_LONG).show();
            }
        };
        // The adapter is attached before it starts listening, so its first results already have a
        // view to fill.
        recyclerViewho.setAdapter(mAdapter);
        mAdapter.startListening();
    }
    /**
     * Sets up the toolbar and also assigns scan, which onCreate relies on before setting its click
     * listener.
     */
    private void toolBarData(){
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Doctor");
        scan = findViewById(R.id.scan);

        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        // Replaces the usual up arrow with a power icon, and onOptionsItemSelected treats a tap on
        // it as logout.
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable
                (this,R.drawable.ic_power_settings_new_white_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // mAdapter is null only if loadConsData has not run yet; otherwise this resumes the
        // listening that onStop paused.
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
        super.onDestroy();
        // Ends the live listener on today's records, which is the only cleanup it receives.
        if (todayReg != null) {
            todayReg.remove();
        }
    }

    /**
     * Dismisses the current dialog and clears the field, so a second call does nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    public void OnpHncSelected(DocumentSnapshot snapshot) {

    }

    private void lodhld() {

    }

    /**
     * A raw Volley request whose parameters are fixed when it is built: the params argument is
     * ignored, and emid and optp are read from the activity at construction time.
     */
    public class CustomJsonRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;
        public CustomJsonRequest(int method, String url, Map<String, String> params,
                                 Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.params = new HashMap<String, String>();
            this.params.put("optp", emid);
            this.params.put("did", optp);
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            // Hands the parsed JSONObject to the listener as a plain Object, so the receiver must
            // cast it.
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                // Decodes the body with the charset named in the response headers, falling back to
                // HttpHeaderParser's default.
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                // Cache headers from the response decide how Volley may cache this result; a body
                // that is not a JSON object becomes a ParseError.
                return Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }

        //this is the below function  which we are override for adding the parameters.
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // Volley uses this map as the form-encoded request body for methods that send a body,
            // such as POST.
            return params;
        }
    }
}
