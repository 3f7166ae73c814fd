package com.privozo.nirikhyanaadmin;

import android.app.DatePickerDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.messaging.FirebaseMessaging;
import com.privozo.paystub.PaymentGateway;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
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

public class SrvRegActivity extends AppCompatActivity implements DoczavRecyclerViewAdapter.OnRestaurantpSelectedListener {
    /**
     * Preference keys. For ADR, LOC_ID, STT, LATO, LONGO and the three MOHS keys, the same string
     * also names the preference file, so each value lives in a file of its own; PHN, NMS,
     * EMAIL_ID, REG_ID and DP_ID are keys inside the named files PhDetails, NmDetails, EmDetails,
     * UserDetails and DpDetails.
     */
    public static final String PHN = "Phun";
    private static final String TAG = "MainActivity";
    public static final String GNDA = "Gndr";
    public static final String REG_ID = "regId";
    public static final String MNTA = "mnth";
    public static final String DTA = "dts";
    public static final String UN_ID = "unqId";
    public static final String DP_ID = "dPId";
    public static final String NMS = "Naam";
    public static final String EMAIL_ID = "eMailId";
    public static final String ONC_N = "ONeNam";
    public static final String WOD = "Wodi";
    public static final String CODZ = "orderids";
    public static final String LOC_ID = "lOcCt"; // the picked city; the role stays in "lOcId"
    public static final String LATO = "lAId";
    public static final String ADR = "adr";
    public static final String LONGO = "lOId";
    public static final String LOC_NAM = "lOcNam";
    public static final String CTT = "ctt";
    public static final String STT = "stt";
    /**
     * Key and file name for the device-local token counter. servupdt and servupdtf read MOHSTK,
     * MOHSTM and MOHSDT, and nextTokenTime writes back MOHSTK and MOHSTM; MOHSDT is read but never
     * written by this class.
     */
    public static final String MOHSTK = "TknDetails";
    public static final String MOHSTM = "TmDetails";
    public static final String MOHSDT = "DtDetails";
    private FirebaseFirestore mDatabase;
    private DoczavRecyclerViewAdapter mAdapter;
    private String phe, dep, ctt, ctredt, hos, mis;
    private InputMethodManager in;
    private String pho, prc, tx, typ, docnm, idz, adr, plk, typy, cudzd, daynm, suty;
    private String cvs, dbedt, doctredt, dstredt, stt, mer, nms, dts;
    private String tmng;
    /**
     * opdtm and opdtkn hold the stored slot time and token. nextTokenTime turns them into opdnxtm
     * and a new opdtkn, and opdid becomes the booking id that is shared by the Firestore document,
     * the notification topic and the confirmation screen.
     */
    private String wet, ctg, stat, opdid, opddt, opdtm, opdnxtm, opdtkn, dptredt, p104, p105, p106, dd1, mm1, pmtd, pmtm, gnslc;
    private String opdredt, ddc, dtcudz, dtcudzt;
    private EditText fned, dstred, dbed, phed, stred, emed, doctred, opdred, ctred, nm;
    private String fnedt, emedt, tdr, td, lat, lng, regsf;
    private Calendar myCalendar;
    private Date tod;
    private ImageView wzl;
    private RecyclerView dtcon;
    private RelativeLayout mlgn, fmlgn, allc;
    private LottieAnimationView animationView;
    private ProgressDialog pDialog;
    private AppCompatButton sbm;
    private Toolbar toolbar;
    /**
     * fprcz is the total fee as a decimal string. It is set by prestartPayment, passed to the
     * gateway and stored as fee; txnId is the gateway's transaction reference from the last
     * answer.
     */
    private String fprcz, txnId, formattedDate;
    private List<String> listv;
    private List<String> list, listcns;
    /**
     * Three parallel lists behind the ustp spinner that share one index: the shown text, the value
     * copied into cudzd and the value copied into fnedt.
     */
    private List<String> listustp, listustpid, listustptnm;
    private TextView dtsl;
    /**
     * dtsts is the booking date as yyyy-MM-dd. chkavlbl queries it and both Firestore records
     * store it as dateA.
     */
    private String dlvch, stv = "", stats, dtsts;
    private int kac, exchg = 0;
    private Spinner dptred, ustp, cnstyp;
    private String wod, regId;
    private String locid;
    private Query quer;
    private String stredt;
    private Calendar cal;
    private int se;
    private int year, month, dayOfMonth, minute, hourOfDay, defaultDay;
    private int yde, mde, minval;
    private String cvsv, dtstsc, cvsp;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private DatePickerDialog.OnDateSetListener date;
    private DatePickerDialog.OnDateSetListener mOnDateSetListener;
    /**
     * cnstypt is the consultation label selected in cnstyp. The submit button rewrites the two
     * long labels to "Clinic" or "Video" before the value is stored as typy.
     */
    private String cnstypt, ustpt;
    private String dtmng;
    /**
     * chkup is 0 until a date source is known, 1 once a broadcast from the date list arrives, and
     * 2 in free-entry mode when the schedule query is empty; the submit button refuses only 0.
     * tktsz is the booking cap for the chosen date that chkavlbl compares against.
     */
    private int chkup = 0, tktsz = 0;
    /**
     * True once uiUpdatedno has been registered; onDestroy unregisters it only then.
     */
    private boolean rcvreg;

    // Receives the date picked from the available-dates list
    private BroadcastReceiver uiUpdatedno = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Marks that a date came from the list. It is set before the date check below, so it
            // stays 1 even when the date is rejected.
            chkup = 1;
            // Extras: DATA is the date as yyyy-MM-dd, DATAS is the booking cap as an integer
            // string, DATAC is the slot text and DATAT is the consultation type, either "Both" or
            // a single label.
            cvsp = intent.getStringExtra("DATA");
            String tktcount = intent.getStringExtra("DATAS");
            tmng = intent.getStringExtra("DATAC");
            typy = intent.getStringExtra("DATAT");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // parse yields local midnight of that date, which has already passed for today, so
                // only dates from tomorrow on are accepted. Today or an earlier date only shows
                // the toast: dbed, dtsts, tktsz and the consultation choices keep their previous
                // values, while tmng and typy have already been overwritten above.
                if (formatter.parse(cvsp).getTime() <= System.currentTimeMillis()) {
                    Toast.makeText(SrvRegActivity.this, "Select Another Date ", Toast.LENGTH_SHORT).show();
                } else {
                    tktsz = Integer.parseInt(tktcount);
                    dbed.setText(cvsp);
                    dtsts = cvsp;
                    // "Both" offers the two long labels. Any other type is offered as it arrives:
                    // for example DATAT "Clinic" gives the choices placeholder and "Clinic", and
                    // that text is stored unchanged because the submit mapping rewrites only the
                    // two long labels.
                    if (TextUtils.equals(typy, "Both")) {
                        // listcns is replaced together with the spinner adapter, so the cnstyp
                        // listener, which reads the field, indexes the same list the spinner
                        // shows.
                        listcns = new ArrayList<String>();
                        listcns.add("Consultation Type?");
                        listcns.add("From Your Home");
                        listcns.add("Visit Clinic");
                        ArrayAdapter<String> dataAdappp = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, listcns);
                        dataAdappp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cnstyp.setAdapter(dataAdappp);
                    } else {
                        listcns = new ArrayList<String>();
                        listcns.add("Consultation Type?");
                        listcns.add(typy);
                        ArrayAdapter<String> dataAdappp = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, listcns);
                        dataAdappp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cnstyp.setAdapter(dataAdappp);
                    }
                    // Redraws the date grid after a date has been accepted.
                    mAdapter.notifyDataSetChanged();
                }
            } catch (ParseException e) {
                Toast.makeText(context, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        }
    };


    @Override
    public void onStart() {
        super.onStart();

        // Start listening for Firestore updates
        if (mAdapter != null) {
            // Pairs with stopListening in onStop, so the schedule query drives the grid only while
            // the activity is started.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves like the back button, which also finishes the activity.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.restdetailsso);

        // toolBarData looks up views in the layout, so it must run after setContentView.
        toolBarData();

        mDatabase = FirebaseFirestore.getInstance();

        // Profile values saved elsewhere. Each read falls back to "" when the key is absent, and
        // these strings end up in the booking record and the request parameters.
        nms = getSharedPreferences("NmDetails", MODE_PRIVATE).getString(NMS, "");
        emedt = getSharedPreferences("EmDetails", MODE_PRIVATE).getString(EMAIL_ID, "");

        dtcon = findViewById(R.id.dtcon);
        dtsl = findViewById(R.id.dtsl);

        pho = getIntent().getStringExtra("my_token");

        // Starting value of the server status that servupdtf overwrites from its response; it is
        // shown as the toast if that response carries no stat.
        stat = "done";

        mDatabase = FirebaseFirestore.getInstance();

        ctg = getIntent().getStringExtra("cts");
        cvs = getIntent().getStringExtra("cvs");
        phe = getSharedPreferences("PhDetails", MODE_PRIVATE).getString(PHN, "");
        adr = getSharedPreferences(ADR, MODE_PRIVATE).getString(ADR, "");
        ctt = getSharedPreferences(LOC_ID, MODE_PRIVATE).getString(LOC_ID, "");
        stt = getSharedPreferences(STT, MODE_PRIVATE).getString(STT, "");

        lat = getSharedPreferences(LATO, MODE_PRIVATE).getString(LATO, "");
        lng = getSharedPreferences(LONGO, MODE_PRIVATE).getString(LONGO, "");
        wzl = findViewById(R.id.wzl);

        sbm = findViewById(R.id.don);
        doctred = findViewById(R.id.doctred);
        opdred = findViewById(R.id.opdred);
        dbed = (EditText) findViewById(R.id.dtw);
        // With no input type the soft keyboard is not raised, so a tap only runs the click
        // listener that opens the date picker.
        dbed.setInputType(InputType.TYPE_NULL);

        StaggeredGridLayoutManager layoutManager2 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        LinearLayoutManager layoutManagert = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Dates from the schedule query are laid out in two vertical columns.
        dtcon.setLayoutManager(layoutManager2);

        getSharedPreferences("NmDetails", MODE_PRIVATE);

        // Provider name, provider id, base price, extra charge, type and department come from the
        // launching intent. idz ties together the schedule query, the capacity check and the
        // stored docid.
        docnm = getIntent().getStringExtra("nms");
        dbedt = "";
        idz = getIntent().getStringExtra("idz");
        prc = getIntent().getStringExtra("prc");
        tx = getIntent().getStringExtra("tx");
        typ = getIntent().getStringExtra("typ");
        dep = getIntent().getStringExtra("dep");
        doctred.setText(docnm);

        // tx and prc must be integer strings. They are parsed here and again in prestartPayment,
        // and a non-number throws NumberFormatException.
        int docfd = Integer.parseInt(tx);
        int docal = Integer.parseInt(prc);
        // Stays "" until the address spinner reports a selection.
        cudzd="";

        dptred = findViewById(R.id.dptred);
        ustp = findViewById(R.id.ustp);
        cnstyp = findViewById(R.id.cnstyp);


        list = new ArrayList<String>();
        listustp = new ArrayList<String>();
        listustptnm = new ArrayList<String>();
        listustpid = new ArrayList<String>();
        listcns = new ArrayList<String>();
        listcns.add("Consultation Type?");

        // Index 0 is the saved address with an empty id and an empty name. Index 1 is "Change
        // Address", paired with the saved latitude and city, which the ustp listener copies into
        // cudzd and fnedt.
        listustptnm.add("");
        listustpid.add("");
        listustp.add(adr);
        listustp.add("Change Address");
        listustptnm.add(ctt);
        listustpid.add(lat);


        listv = new ArrayList<String>();
        // The department spinner has a single entry, the dep extra. It is kept in both list, which
        // the spinner shows, and listv, which the listener reads.
        list.add(dep);
        listv.add(dep);

        // Only the placeholder is offered until a date from the list arrives, or the list turns
        // out empty. The date receiver or the empty-list fallback then replaces this adapter.
        ArrayAdapter<String> dataAdappp = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listcns);
        dataAdappp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cnstyp.setAdapter(dataAdappp);

        ArrayAdapter<String> dataAdapp = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listustp);
        dataAdapp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ustp.setAdapter(dataAdapp);


        ArrayAdapter<String> dataAdaptercts = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        dataAdaptercts.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dptred.setAdapter(dataAdaptercts);

        cnstyp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the current listcns field, which is swapped along with the adapter.
                // Position 0 yields the placeholder that the submit button rejects.
                cnstypt = listcns.get(position).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        ustp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Runs for every selection, including the first one a spinner reports after
                // layout. It copies the three parallel entries and recomputes the fee and the
                // button text, and cudzd and fnedt are later stored as opdptnid and opdptnm.
                ustpt = listustp.get(position).toString();
                cudzd = listustpid.get(position).toString();
                fnedt = listustptnm.get(position).toString();

                prestartPayment();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        dptred.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // dptredt is stored as opddpt and sent as the department in the token request.
                dptredt = listv.get(position).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        myCalendar = Calendar.getInstance();

        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        in = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);


        // Default booking day. Before 13:00 local time it is tomorrow, and from 13:00 on it stays
        // today: at 10:00 cal moves one day ahead, at 15:00 it does not. The picker's minimum date
        // below uses the same hour test.
        cal = new GregorianCalendar();

        Calendar instance = Calendar.getInstance();
        final int todtimeOfDay = instance.get(Calendar.HOUR_OF_DAY);

        if (todtimeOfDay < 13 || todtimeOfDay >= 24) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }
        tod = cal.getTime();
        hourOfDay = (cal.get(Calendar.HOUR_OF_DAY)+1);
        minute = cal.get(Calendar.MINUTE);

        if(hourOfDay <= 9){
            hos = "0" + String.valueOf(hourOfDay);
            hourOfDay = Integer.parseInt(hos);
        }
        hos = String.valueOf(hourOfDay);
        if(minute <= 9){
            mis = "0" + String.valueOf(minute);
            minute = Integer.parseInt(mis);
        }
        mis = String.valueOf(minute);

        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

        yde = cal.get(Calendar.YEAR);
        mde = cal.get(Calendar.MONTH);
        defaultDay = cal.get(Calendar.DAY_OF_MONTH);

        dts = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(dayOfMonth);

        dd1 = String.valueOf(dayOfMonth);
        mm1 = String.valueOf((month));

        if(dayOfMonth <= 9){
            dd1 = "0" + String.valueOf(dayOfMonth);
            dayOfMonth = Integer.parseInt(dd1);
        }
        if(Integer.parseInt(mm1) <= 9){
            mm1 = "0" + mm1;
            month = Integer.parseInt(mm1);
        }
        dts = year + "-" + month + "-" + dayOfMonth;

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");


        yde = year;
        mde = Integer.parseInt(mm1);
        defaultDay = Integer.parseInt(dd1);

        tdr = String.valueOf(year+"-"+mm1+"-"+dd1);

        // A non-empty date list disables dbed, which stops these clicks, so the picker is reached
        // only in free-entry mode or before the schedule query answers.
        dbed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Calendar now = Calendar.getInstance();
                int year = now.get(Calendar.YEAR);
                int month = now.get(Calendar.MONTH);
                int day = now.get(Calendar.DATE);

                // The listener is read from the field at click time. It is assigned further down
                // in onCreate, before any click can run.
                DatePickerDialog pickerDialog = new DatePickerDialog(SrvRegActivity.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth, mOnDateSetListener, year, month, day);
                pickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                // From 13:00 the earliest day is today, because now minus a second keeps today
                // selectable. Before 13:00 it is now plus 86,400,000 ms, which is tomorrow. The
                // latest day is seven days ahead, so eight days can be picked in the first case
                // and seven in the second.
                if(todtimeOfDay >= 13 && todtimeOfDay < 24){
                    pickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                }else {

                    pickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() + 86400000);
                }
                now.add(Calendar.DAY_OF_MONTH, 7);
                pickerDialog.getDatePicker().setMaxDate(now.getTimeInMillis());
                pickerDialog.show();


            }

        });

        mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                // Picker months are zero-based. i1 = 2 becomes 3 and is padded to "03", and day 5
                // is padded to "05", giving year-03-05, which matches the yyyy-MM-dd format used
                // for dateA.
                i1 = i1 + 1;

                String monthText=String.valueOf(i1);
                String dayText=String.valueOf(i2);
                if(monthText.length()==1){
                    monthText="0"+monthText;
                }if(dayText.length()==1){
                    dayText="0"+dayText;
                }

                String date = i+"-"+monthText+"-"+dayText;
                dbed.setText(date);

                Date dt;
                SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE"); // the day of the week spelled out completely
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

                try {
                    dt = formatter.parse(date);
                    System.out.println(dt);
                    String strDate = formatter.format(dt);
                    System.out.println(strDate);
                    // daynm is the weekday spelled out in the device's default locale.
                    daynm = String.valueOf(simpleDateformat.format(dt));

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The picked date becomes the queried and stored booking date. chkup is left
                // alone, because free-entry mode has already set it to 2.
                dtsts = date;

                cvsv = "";

            }
        };


        instance.get(Calendar.HOUR_OF_DAY);


        SimpleDateFormat dfa = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat firstDayOfTheWeek = new SimpleDateFormat("yyyy-MM-dd",
                Locale.getDefault());

        SimpleDateFormat tdate = new SimpleDateFormat("yyyyMMdd",
                Locale.getDefault());

        String fistd = firstDayOfTheWeek.format(new java.util.Date());
        String fistdt = tdate.format(new java.util.Date());

        Calendar calendar3 = Calendar.getInstance();
        java.util.Date utilD = calendar3.getTime();

        // The default day from cal, that is tomorrow before 13:00, prefills dbed and dtsts. The
        // empty-list branch of onDataChanged reuses it through formattedDate.
        String cTime = dfa.format(cal.getTime());
        formattedDate = cTime;

        dbed.setText(formattedDate);

        dtsts = formattedDate;
        dtstsc = fistd;
        cvsv = "";


        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        SimpleDateFormat formatterq = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // daynm starts as the weekday of the current day in fistd, not of cal's default day;
            // the picker listener overwrites it.
            Date dt = formatterq.parse(fistd);
            daynm = String.valueOf(sdf.format(dt));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Selects at most seven schedule documents for this provider whose typ is a weekday name,
        // newest dt first. The adapter shows them in dtcon, and onDataChanged chooses between list
        // mode and free-entry mode from the count.
        quer = mDatabase.collection("srvczav")
                .whereEqualTo("id", idz)
                .whereIn("typ", Arrays.asList("Monday", "Tuesday","Wednesday","Thursday","Friday","Saturday","Sunday"))
                .orderBy("dt",Query.Direction.DESCENDING)
                .limit(7);


        mAdapter = new DoczavRecyclerViewAdapter(quer, this, this) {
            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    // With no schedule documents, free date entry is used with a fixed slot text
                    // and a cap of 50, marked by chkup = 2. Both consultation types are offered,
                    // as for a date whose type is "Both".
                    dtcon.setVisibility(View.GONE);
                    dbed.setEnabled(true);
                    dbed.setFocusable(true);
                    dbed.setText(formattedDate);
                    dtsl.setVisibility(View.GONE);
                    chkup = 2;
                    tmng = "01:00 PM - 02:30 PM";
                    tktsz = 50;
                    listcns = new ArrayList<String>();
                    listcns.add("Consultation Type?");
                    listcns.add("From Your Home");
                    listcns.add("Visit Clinic");
                    ArrayAdapter<String> dataAdappp = new ArrayAdapter<String>(SrvRegActivity.this, android.R.layout.simple_spinner_item, listcns);
                    dataAdappp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    cnstyp.setAdapter(dataAdappp);
                } else {
                    // With schedule entries, the field is cleared and locked, so the date can only
                    // arrive from the grid through the broadcast. chkup stays 0 until then, which
                    // blocks submit.
                    dbed.setText("");
                    dtsl.setVisibility(View.VISIBLE);
                    dbed.setEnabled(false);
                    dbed.setFocusable(false);

                    dtcon.setVisibility(View.VISIBLE);
                    // This is the only place the receiver is registered, so rcvreg tells onDestroy
                    // whether to unregister it. RECEIVER_NOT_EXPORTED keeps broadcasts from other
                    // apps out.
                    ContextCompat.registerReceiver(SrvRegActivity.this, uiUpdatedno,
                            new IntentFilter("ALERT_DATE_PLDC_CHANGES"), ContextCompat.RECEIVER_NOT_EXPORTED);
                    rcvreg = true;

                }

            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Query failures only show a snackbar; the date field keeps whatever mode it was
                // in.
                Snackbar.make(findViewById(android.R.id.content),
                        "Sorry there was a minor glitch", Snackbar.LENGTH_LONG).show();
            }
        };


        dtcon.setAdapter(mAdapter);

        // Device id and stored registration id; only CustomJsonRequestch puts them into a request.
        regsf = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        regId = getSharedPreferences("UserDetails", MODE_PRIVATE).getString(REG_ID, "");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            // On Android 8.0 and later, notifications need a channel; this one is created with low
            // importance.
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }

        // Handle possible data accompanying notification message.
        if (getIntent().getExtras() != null) {
            // Every launch extra is written to the debug log.
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Log.d(TAG, "Key: " + key + " Value: " + value);
            }
        }


        sbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The provider name shown in doctred is read at click time and stored as opddct.
                doctredt = doctred.getText().toString().trim();

                // Fixed per click. opdredt "1" is stored as opdopd unless the response in
                // servupdtf replaces it.
                opdredt = "1";

                ustpt = "PLDC999";

                if (TextUtils.equals("Booking For?", ustpt)) {
                    Toast.makeText(SrvRegActivity.this, "Select For Whom You Are Booking For", Toast.LENGTH_SHORT).show();
                } else {


                    // 0 means no date has been accepted from the list and free-entry mode has not
                    // been set.
                    if (chkup == 0) {
                        Toast.makeText(SrvRegActivity.this, "Select Date", Toast.LENGTH_SHORT).show();
                    } else {

                        if (TextUtils.equals("Consultation Type?", cnstypt)) {
                            Toast.makeText(SrvRegActivity.this, "Select Consultation Type", Toast.LENGTH_SHORT).show();
                        } else {


                            // The two long labels are rewritten in place to the stored values. A
                            // repeated click then sees "Clinic" or "Video", passes the placeholder
                            // test and is not remapped.
                            if(TextUtils.equals("Visit Clinic",cnstypt)){
                                cnstypt = "Clinic";
                            }
                            if(TextUtils.equals("From Your Home",cnstypt)){
                                cnstypt = "Video";
                            }
                            // Payment starts only from inside chkavlbl, after the capacity check
                            // succeeds.
                            chkavlbl();

                        }
                    }
                }
            }
        });

    }


    private void chkavlbl() {


        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Please Wait... Checking Availability");
        pDialog.show();


        // Counts srvrqz documents for this provider (docid) on the chosen date (dateA), the same
        // two fields that fireprocdtt writes. srvrqzf records from failed payments are not
        // counted.
        mDatabase.collection("srvrqz")
                .whereEqualTo("docid",idz)
                .whereEqualTo("dateA", dtsts)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {

                            // The count must be strictly below the cap. With tktsz 50, 49 existing
                            // bookings allow payment and 50 refuse it, and a cap of 0 always
                            // refuses.
                            if (task.getResult().size() < tktsz) {
                                hidePDialog();
                                startPayment();
                            } else {
                                hidePDialog();
                                Toast.makeText(SrvRegActivity.this, "Maximum booking reached, please select another date", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // A failed query is reported as the provider being unavailable, with
                            // the same text as a day mismatch.
                            hidePDialog();
                            Toast.makeText(SrvRegActivity.this, "It seems Service Provider is not available on the selected Day", Toast.LENGTH_SHORT).show();

                        }
                    }

                });

    }

    private void chkavlblp() {


        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Please Wait... Checking Availability");
        pDialog.show();


        mDatabase.collection("srvrqz")
                .whereEqualTo("id",idz)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {

                            for (QueryDocumentSnapshot document : task.getResult()) {
                                String st = document.getString("typ");

                                if (TextUtils.equals("All", st)) {

                                    hidePDialog();
                                    startPayment();

                                    break;

                                }else {

                                    if (TextUtils.equals(daynm, st)) {

                                        hidePDialog();
                                        startPayment();

                                        break;

                                    }else {
                                        Toast.makeText(SrvRegActivity.this, "It seems Service Provider is not available on the selected Day", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                        } else {
                            hidePDialog();
                            Toast.makeText(SrvRegActivity.this, "It seems Service Provider is not available on the selected Day", Toast.LENGTH_SHORT).show();

                        }
                    }

                });

    }


    private void prestartPayment() {

        // The dialog is dismissed right away, so the fee update below happens without a visible
        // wait.
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Please Wait... Checking Details");
        pDialog.show();

        hidePDialog();

        exchg = 0;

        // Total = tx + prc + exchg, with exchg reset to 0 just above. For example, tx "50" and prc
        // "300" give 350, and the button reads "Pay Rs.350/- and Confirm".
        int docfd = Integer.parseInt(tx) + Integer.parseInt(prc) + exchg;
        String docsd = String.valueOf(prc);

        fprcz = String.valueOf(docfd);
        String sd = "Pay Rs."+String.valueOf(fprcz) +"/- and Confirm";

        sbm.setText(sd);
        // Re-enables submit each time the address spinner reports a selection.
        sbm.setEnabled(true);


    }
    /**
     * Hands the fee to the payment gateway; a paid answer saves the booking (servupdt), an unpaid
     * one records it as failed (servupdtf).
     */
    private void startPayment() {
        // txnId is saved before branching, so both the saved record and the failed record carry
        // the gateway reference. Every other booking field is taken from whatever the activity
        // holds when the answer arrives.
        PaymentGateway.getInstance().pay(fprcz, idz, null, new PaymentGateway.Answer() {
            @Override
            public void onAnswer(boolean paid, String txn) {
                txnId = txn;
                if (paid) {
                    servupdt();
                } else {
                    servupdtf();
                }
            }
        });
    }
    private void hidePDialog() {
        // Clearing the field keeps a second call from dismissing the same dialog again.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    private void servupdt() {

        // Both strings come from the current time. dtcudzt, as yyyyMMddHHmmss, becomes the booking
        // id and the Firestore document id in fireprocdtt.
        dtcudz = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        dtcudzt = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        opddt = (getSharedPreferences(MOHSDT, Context.MODE_PRIVATE).getString(MOHSDT, ""));
        opdtm = (getSharedPreferences(MOHSTM, Context.MODE_PRIVATE).getString(MOHSTM, ""));
        opdtkn = (getSharedPreferences(MOHSTK, Context.MODE_PRIVATE).getString(MOHSTK, ""));

        // With no stored token, fixed fallback values seed the counter, so the first booking on a
        // device advances from them.
        if (TextUtils.isEmpty(opdtkn)) {
            opdtkn = "8";
            opdtm = "19:10:00";
            opddt = "2019-12-11";
        }

        // Must run before fireprocdtt, so that opdtkn already holds the incremented token that
        // gets stored and shown.
        nextTokenTime();

        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Please Wait...");
        pDialog.show();

        hidePDialog();
        // Leaves one dialog showing; fireprocdtt hides it before showing its own.
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Please Wait...");
        pDialog.show();

        fireprocdtt();


    }

    private void servupdtf() {

        dtcudz = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        dtcudzt = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // opdid and dtmng are set here because this path never reaches fireprocdtt, which sets
        // them for the paid path. The server response may still replace opdid.
        opdid = dtcudzt;
        dtmng = dtsts + " "+tmng;
        opddt = (getSharedPreferences(MOHSDT, Context.MODE_PRIVATE).getString(MOHSDT, ""));
        opdtm = (getSharedPreferences(MOHSTM, Context.MODE_PRIVATE).getString(MOHSTM, ""));
        opdtkn = (getSharedPreferences(MOHSTK, Context.MODE_PRIVATE).getString(MOHSTK, ""));

        if (TextUtils.isEmpty(opdtkn)) {
            opdtkn = "8";
            opdtm = "19:10:00";
            opddt = "2019-12-11";
        }

        // Failed payments also advance the local token and time. CustomJsonAddTknRequest sends the
        // new values, opdtkn and opdnxtm as wet, so this call must come before the request is
        // constructed.
        nextTokenTime();

        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Please Wait...");
        pDialog.show();

        // The server base comes from the url string resource; this endpoint receives the details
        // of the failed booking.
        String saveURL = getResources().getString(R.string.url) + "android/addtknopdsf.php";

        SrvRegActivity.CustomJsonAddTknRequest jsArrayRequest = new SrvRegActivity.CustomJsonAddTknRequest(Request.Method.POST, saveURL, null,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray
                                                   response) {
                        // Parsing json array response
                        // loop through each json object
                        hidePDialog();

                        // Each element overwrites the same fields, so with several objects the
                        // last one wins. A missing key throws JSONException, which is only printed
                        // and leaves in place the values already read from earlier keys and
                        // elements.
                        for (int i = 0; i < response.length(); i++) {
                            GIT gitItem = new GIT();
                            JSONObject obj = null;
                            try {
                                obj = response.getJSONObject(i);
                                stat = obj.getString("stat");
                                doctredt = obj.getString("doc");
                                opdredt = obj.getString("opd");
                                wet = obj.getString("opdtm");
                                opdid = obj.getString("opdid");
                                opdtkn = obj.getString("opdtkn");
                                dbedt = obj.getString("ptndb");



                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Only the exact text "Success" continues to the Firestore record. Any
                        // other stat is shown as it is, and an empty array leaves stat at "done"
                        // from onCreate or at a value from an earlier response.
                        if (TextUtils.equals(stat, "Success")) {

                            fireprocdttf();

                        } else {
                            hidePDialog();
                            Toast.makeText(SrvRegActivity.this, stat, Toast.LENGTH_LONG).show();

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and parse failures end the flow with a retry message; no Firestore
                // record is written.
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();
                Toast.makeText(SrvRegActivity.this, "Sorry!!! Unable To Process, Please Try Again", Toast.LENGTH_SHORT).show();
            }
        }) {
            // This override parses the body as a JSONArray, replacing the JSONObject parsing in
            // CustomJsonAddTknRequest, so the listener above receives an array. A body that is not
            // a JSON array becomes a ParseError and reaches the error listener.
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
        };

        // Uses the request queue held by AppController.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        queue.add(jsArrayRequest);

    }

    private void storeOrderIds(String orderId) {
        // The order id is written under CODZ in a preference file of the same name; commit writes
        // synchronously.
        SharedPreferences orderPrefs = getSharedPreferences(CODZ, MODE_PRIVATE);
        SharedPreferences.Editor orderEditor = orderPrefs.edit();
        orderEditor.putString(CODZ, orderId);
        orderEditor.commit();
    }

    private void fireprocdttf() {

        final String dttm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        final String dttmd = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("One Last Step Please Wait...");
        pDialog.show();

        // Same fields as fireprocdtt except lat and lng, with stat "Failed" and pmtmd
        // "Failed-App-Online". wet, opdid, opdtkn, doctredt, opdredt and dbedt may hold values
        // returned by addtknopdsf.php.
        Map<String, Object> patze = new HashMap<>();
        patze.put("dateA", dtsts);
        patze.put("dateat", dtmng);
        patze.put("opdptnm", fnedt);
        patze.put("opdptndb", dbedt);
        patze.put("opdptnph", phe);
        patze.put("opdopd", opdredt);
        patze.put("opddpt", dptredt);
        patze.put("opddct", doctredt);
        patze.put("docid", idz);
        patze.put("opdid", opdid);
        patze.put("opdptnid", cudzd);
        patze.put("opdadt", dttm);
        patze.put("opdtkn", opdtkn);
        patze.put("thumbnailUrl", "");
        patze.put("ndnid", "");
        patze.put("nrmid", "");
        patze.put("wet", wet);
        patze.put("wetnr", "");
        patze.put("wetnd", "");
        patze.put("stat", "Failed");
        patze.put("ph", "NA");
        patze.put("typ", "Normal");
        patze.put("typy", cnstypt);
        patze.put("ndnidt", "");
        patze.put("nrmidt", "");
        patze.put("pmtmd", "Failed-App-Online");
        patze.put("txnid", txnId);
        patze.put("fee", fprcz);

        // The record goes to srvrqzf under dtcudzt, a collection chkavlbl does not count; set
        // replaces any document already stored under that id.
        mDatabase.collection("srvrqzf").document(dtcudzt)
                .set(patze)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Toast.makeText(SrvRegActivity.this, "Failed! Try Again", Toast.LENGTH_SHORT).show();
                        // Subscribes to a topic named by the booking id, then opens the same
                        // confirmation screen with the same extras as the paid path and finishes.
                        FirebaseMessaging.getInstance().subscribeToTopic(opdid);
                        Intent i = new Intent(SrvRegActivity.this, SuccessFully.class);
                        i.putExtra("bkngid", opdid);
                        i.putExtra("pmtmd", "Online");
                        i.putExtra("opdtxn", txnId);
                        i.putExtra("docnm", docnm);
                        i.putExtra("amt", fprcz);
                        i.putExtra("time", dtmng);
                        i.putExtra("sln", opdtkn);
                        i.putExtra("ctp", cnstypt);
                        startActivity(i);
                        finish();

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The progress dialog is closed and the Firestore error text is shown; the
                        // activity stays open.
                        hidePDialog();
                        Toast.makeText(SrvRegActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

    }
    /**
     * Fire and forget: the response body is ignored and errors are only logged. fireprocdtt starts
     * the confirmation screen and finishes right after queuing this request.
     */
    private  void  manotific(){

        String saveURL = getResources().getString(R.string.url) + "android/manots.php";
        // CustomJsonNMRequest copies name, phone, email, provider, token, slot text and booking id
        // at this moment, so fireprocdtt's values must already be set.
        SrvRegActivity.CustomJsonNMRequest jsArrayRequest = new SrvRegActivity.CustomJsonNMRequest(Request.Method.POST, saveURL, null,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());

            }
        }) {
            // Parses the body as a JSONArray, as servupdtf's request does, replacing the
            // JSONObject parsing of the nested class.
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
        };

        RequestQueue queue = AppController.getInstance().getRequestQueue();
        queue.add(jsArrayRequest);
    }


    /**
     * Advances the device-local slot: the time moves 5 minutes ahead and the token by one, and
     * both are saved back. For example, opdtm "10:55:00" and token "12" give opdnxtm "11:00:00"
     * and opdtkn "13". "23:58:00" wraps to "00:03:00", since only HH:mm:ss is formatted.
     */
    private void nextTokenTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        Date date = null;
        try {
            // Only the time of day is parsed, so the date part is the calendar's base day and the
            // date stored under MOHSDT plays no part.
            date = sdf.parse(opdtm);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date);
        opdnxtm = String.valueOf(new SimpleDateFormat("HH:mm:ss").format(cal1.getTimeInMillis() + 5 * 60 * 1000)); // 5mins

        // opdtkn must be an integer string, which holds for the fallback seed and for values this
        // method saved.
        int newopdtkn= Integer.parseInt(opdtkn);


        opdtkn  = String.valueOf(++newopdtkn);
        // commit writes synchronously, so the next booking's servupdt or servupdtf reads the
        // advanced values.
        SharedPreferences timePrefs = getSharedPreferences(MOHSTM, MODE_PRIVATE);
        SharedPreferences.Editor timeEditor = timePrefs.edit();
        timeEditor.putString(MOHSTM, opdnxtm);
        timeEditor.commit();

        SharedPreferences tokenPrefs = getSharedPreferences(MOHSTK, MODE_PRIVATE);
        SharedPreferences.Editor tokenEditor = tokenPrefs.edit();
        tokenEditor.putString(MOHSTK, opdtkn);
        tokenEditor.commit();

    }


    private void fireprocdtt() {

        final String dttm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        final String dttmd = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Slot text that is stored and shown: the booking date, a space, then tmng, for example
        // the date followed by "01:00 PM - 02:30 PM" in free-entry mode.
        dtmng = dtsts + " "+tmng;
        final String dttmdz = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

        // The booking id is the yyyyMMddHHmmss stamp taken in servupdt; it is also the document id
        // and the notification topic.
        opdid = dtcudzt;

        hidePDialog();
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("One Last Step Please Wait...");
        pDialog.show();

        // docid and dateA are the pair that chkavlbl queries. stat "Pending" and pmtmd
        // "App-Online" mark a paid booking, and fee and txnid record the amount and the gateway
        // reference.
        Map<String, Object> patze = new HashMap<>();
        patze.put("dateA", dtsts);
        patze.put("dateat", dtmng);
        patze.put("opdptnm", fnedt);
        patze.put("opdptndb", dbedt);
        patze.put("opdptnph", phe);
        patze.put("opdopd", opdredt);
        patze.put("opddpt", dptredt);
        patze.put("opddct", doctredt);
        patze.put("docid", idz);
        patze.put("opdid", opdid);
        patze.put("lat", lat);
        patze.put("lng", lng);
        patze.put("opdptnid", cudzd);
        patze.put("opdadt", dttm);
        patze.put("opdtkn", opdtkn);
        patze.put("thumbnailUrl", "");
        patze.put("ndnid", "");
        patze.put("nrmid", "");
        patze.put("wet", wet);
        patze.put("wetnr", "");
        patze.put("wetnd", "");
        patze.put("stat", "Pending");
        patze.put("ph", "NA");
        patze.put("typ", "Normal");
        patze.put("typy", cnstypt);
        patze.put("ndnidt", "");
        patze.put("nrmidt", "");
        patze.put("pmtmd", "App-Online");
        patze.put("txnid", txnId);
        patze.put("fee", fprcz);

        // The booking is saved under the same id as opdid; set replaces any document already
        // stored there.
        mDatabase.collection("srvrqz").document(dtcudzt)
                .set(patze)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                        Toast.makeText(SrvRegActivity.this, "Successfully Registered", Toast.LENGTH_SHORT).show();
                        // Queued before finish, because CustomJsonNMRequest reads opdtkn, dtmng
                        // and opdid from the activity when it is built.
                        manotific();

                        FirebaseMessaging.getInstance().subscribeToTopic(opdid);

                        Intent i = new Intent(SrvRegActivity.this, SuccessFully.class);
                        i.putExtra("bkngid", opdid);
                        i.putExtra("pmtmd", "Online");
                        i.putExtra("opdtxn", txnId);
                        i.putExtra("docnm", docnm);
                        i.putExtra("amt", fprcz);
                        i.putExtra("time", dtmng);
                        i.putExtra("sln", opdtkn);
                        i.putExtra("ctp", cnstypt);
                        startActivity(i);
                        finish();

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The activity stays open, so the user remains on this screen after a
                        // write failure.
                        hidePDialog();
                        Toast.makeText(SrvRegActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    private void updateLabel() {

        String myFormat = "yyyy-MM-dd";

        // Locale.US keeps ASCII digits in the yyyy-MM-dd text whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        dbed.setText(sdf.format(myCalendar.getTime()));

    }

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


    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Fill Details");
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("Fill The Details");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        Drawable upArrow = AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp);

        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Deletes the stored DP id, email and registration id. apply writes in the background, and the
     * emedt and regId fields read in onCreate keep their old values.
     */
    public void RemoveF() {

        SharedPreferences oucusr = getSharedPreferences("DpDetails", MODE_PRIVATE);
        SharedPreferences.Editor oucu = oucusr.edit();
        oucu.remove(DP_ID).apply();

        SharedPreferences upuus = getSharedPreferences("EmDetails", MODE_PRIVATE);
        SharedPreferences.Editor upu = upuus.edit();
        upu.remove(EMAIL_ID).apply();

        SharedPreferences udusr = getSharedPreferences("UserDetails", MODE_PRIVATE);
        SharedPreferences.Editor uic = udusr.edit();
        uic.remove(REG_ID).apply();

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Ends this activity even when the back handling in super leaves it on the stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The date receiver is only registered when the date list has entries
        if(rcvreg){
        unregisterReceiver(uiUpdatedno);}
        super.onDestroy();
    }

    /**
     * Left empty: the picked date arrives through the ALERT_DATE_PLDC_CHANGES broadcast instead.
     */
    @Override
    public void onRestaurantpSelected(DocumentSnapshot snapshot) {

    }

    public class CustomJsonSRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonSRequest(int method, String url, Map<String, String> params,
                                  Response.Listener reponseListener, Response.ErrorListener errorListener) {
            // The params argument is not used. The form fields are copied from activity fields at
            // construction, so those fields must be set before the request is built.
            super(method, url, errorListener);
            Map<String, String> params1 = new HashMap<>();
            params1.put("nme", nms);
            params1.put("eme", emedt);
            params1.put("phe", phe);
            params1.put("pine", doctredt);
            params1.put("lme", "");
            params1.put("lat", lat);
            params1.put("lng", lng);
            params1.put("ade", adr);
            params1.put("cte", ctt);
            params1.put("ste", stt);
            params1.put("sct", ctg);
            // tsct carries the gateway reference and sds a fixed payment label; dtse and tme both
            // carry the same dtcudz timestamp.
            params1.put("tsct", txnId);
            params1.put("sds", "Online Payment");

            params1.put("dtse", dtcudz);
            params1.put("id", opdid);

            params1.put("tme", dtcudz);
            this.params = params1;
            listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            // Hands the parsed object to the listener as it is; the raw types mean the listener
            // must expect a JSONObject unless parseNetworkResponse is overridden.
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            // A body that is not a JSON object, or has an unknown charset, becomes a ParseError
            // and reaches the error listener.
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

    public class CustomJsonAddRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params = new HashMap<String, String>();

        /**
         * getParams returns the map initialised at the field, which this constructor does not
         * fill; the params argument is not stored.
         */
        public CustomJsonAddRequest(int method, String url, Map<String, String> params,
                                    Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            listener = reponseListener;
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



    public class CustomJsonAddTknRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonAddTknRequest(int method, String url, Map<String, String> params,
                                       Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // Fields captured at construction for addtknopdsf.php: opdid is dtcudzt, opdadt is the
            // booking date, wet is the next slot time from nextTokenTime, and typy is the mapped
            // consultation type.
            Map<String, String> s = new HashMap<>();
            s.put("opdptnm",fnedt);
            s.put("opdptndb",dbedt);
            s.put("opdptnph",phe);
            s.put("opdopd",opdredt);
            s.put("opddpt",dptredt);
            s.put("opddct",doctredt);
            s.put("opddctid",idz);
            s.put("opdid",dtcudzt);
            s.put("opdptnid",cudzd);
            s.put("opdadt",dtsts);
            s.put("wet",opdnxtm);
            s.put("opdtkn",opdtkn);
            s.put("txn",txnId);
            s.put("fprc",fprcz);
            s.put("typy", cnstypt);

            this.params = s;
            listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            // servupdtf overrides this to parse an array; as defined here, an array body would
            // fail the JSONObject parse and become a ParseError.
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

    public class CustomJsonRequestch extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequestch(int method, String url, Map<String, String> params,
                                   Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // Sends the phone number, the device id read in onCreate and the registration id from
            // UserDetails.
            Map<String, String> params1 = new HashMap<>();
            params1.put("phd",phe);
            params1.put("unk",regsf);
            params1.put("regdds",regId);
            this.params = params1;
            listener = reponseListener;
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

    public class CustomJsonNMRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonNMRequest(int method, String url, Map<String, String> params,
                                   Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            // The email is read from EmDetails at construction and sent as both eme and ui; the
            // other fields come from the booking that fireprocdtt has just saved.
            SharedPreferences gnar = getSharedPreferences("EmDetails", MODE_PRIVATE);
            String gnpd = gnar.getString(EMAIL_ID, "");


            Map<String, String> params1 = new HashMap<>();

            // fnedt is the name value from the address spinner's parallel list, so it is "" when
            // position 0 is selected.
            params1.put("nme",fnedt);
            params1.put("phe",phe);
            params1.put("eme",gnpd);

            params1.put("doc",doctredt);
            params1.put("sln",opdtkn);
            params1.put("tmng",dtmng);

            params1.put("oi",opdid);
            params1.put("ui",gnpd);

            this.params = params1;
            listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                // Replaced by manotific's array parsing; as defined here, a body that is not a
                // JSON object becomes a ParseError.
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
