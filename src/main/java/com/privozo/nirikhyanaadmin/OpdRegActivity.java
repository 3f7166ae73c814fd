/*
 * Books an outpatient appointment with one doctor, whose details arrive as intent extras, for a
 * patient profile read from SharedPreferences. onCreate fills the spinners and starts a Firestore
 * query on the doctor's schedule for the default date; when the schedule list is not empty,
 * dateUpdateReceiver takes the picked date, token cap, time slot and consultation types from a
 * local broadcast. On submit the screen checks its inputs, and chkavlbl counts the bookings
 * already made for that date against maxTokens. servupdt then moves the locally stored token and
 * time forward and posts the booking to a PHP endpoint; on a "Success" reply, fireprocdtt writes
 * the booking to Firestore and opens the confirmation screen. These steps pass their data through
 * the activity's fields, so each must run only after the fields it reads have been set.
 */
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
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
 * The activity is also the row-selection listener handed to DoczavRecyclerViewAdapter in
 * loadappointmentschedule.
 */
public class OpdRegActivity extends AppCompatActivity implements DoczavRecyclerViewAdapter.OnRestaurantpSelectedListener {

    /**
     * Used only as the log tag when the incoming intent extras are printed in onCreate.
     */
    private static final String TAG = "MainActivity";

    /**
     * Slot text from the broadcast's "DATAC" extra, or the fixed fallback set when the schedule is
     * empty; fireprocdtt appends it to selectedDate to build appointmentDateTime.
     */
    private String timeSlot;
    private String dateString;
    private String doctorName;
    /**
     * Sent to the server as "opddct"; the submit handler resets it on each click, and the server
     * reply in servupdt then overwrites it with the "doc" value.
     */
    private String doctorId;
    private String department;
    /**
     * Taken from departmentValues at the selected department spinner position; fireprocdttf writes
     * nothing while it is empty.
     */
    private String departmentId;
    private AppCompatButton submitButton;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private EditText nameEdit;
    private EditText phoneEdit;
    /**
     * Read from the "my_token" extra; registerit uses only whether it is empty to choose between
     * showing the form and showing the animation.
     */
    private String phoneNumber;
    private String gender;
    private int month;
    private int year;
    /**
     * Starts at the current time and is moved forward one day before 13:00, so formattedDate and
     * todayDate come from it rather than from the device's current date.
     */
    private Calendar calendar;
    private int yearDefault, monthDefault, dayDefault;
    private TextView dateLabel;
    /**
     * The "prc" extra; it must parse as an int, because onCreate and prestartPayment call
     * Integer.parseInt on it.
     */
    private String price;
    /**
     * The "typ" extra; in prestartPayment the value "1" means no extra charge for a first booking
     * with this doctor.
     */
    private String type;
    private InputMethodManager inputManager;
    private String dayText;
    private String monthText;
    private String hourText;
    private String minuteText;
    private Date todayDate;
    /**
     * The doctor's document id from the "idz" extra; it matches "id" in the schedule collection
     * and "docid" in the booking collections.
     */
    private String doctorDocId;
    private EditText dateEdit;
    private EditText destEdit;
    private EditText streetEdit;
    private EditText ctrEdit;
    private EditText fullNameEdit;
    private EditText doctorEdit;
    private EditText opdEdit;
    private EditText emailEdit;
    private RelativeLayout mainLayout;
    private RelativeLayout formLayout;
    private RelativeLayout allContainer;
    private LottieAnimationView animationView;
    private ImageView headerImage;
    private Toolbar toolbar;
    private String todayString;
    /**
     * The yyyy-MM-dd date that is booked. onCreate, the date picker, the broadcast receiver and
     * the empty-schedule branch all write it, and the last writer before submit wins.
     */
    private String selectedDate;
    private RecyclerView dateRecycler;
    /**
     * Replaced on every loadappointmentschedule call; onStart and onStop resume and pause its
     * Firestore listener.
     */
    private DoczavRecyclerViewAdapter mAdapter;
    private FirebaseFirestore mDatabase;
    /**
     * Holds at most one progress dialog at a time; each step assigns a new one here, and
     * hidePDialog dismisses whichever is current.
     */
    private ProgressDialog pDialog;
    private int day;
    private Calendar myCalendar;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * The listener the date picker in dateEdit's click handler actually uses; it is assigned later
     * in onCreate but read only when the dialog is built.
     */
    private DatePickerDialog.OnDateSetListener mOnDateSetListener;
    private int hour;
    private String dayName;
    private int minute;
    private String dayCode;
    private int second;
    private int minValue;
    private String meridiem;
    /**
     * Set to 0 or 100 by prestartPayment depending on booking history and type.
     */
    private int extraCharge = 0;
    private String otherDate;

    private Query query;
    /**
     * Begins as "done" in onCreate and is overwritten by each "stat" value in a server reply; only
     * the exact text "Success" lets the Firestore write go ahead.
     */
    private String status;
    private String statusValue = "";
    private String txCharge;
    /**
     * Set to "NA" by chkavlbl just before servupdt, then sent to the server and stored with the
     * booking.
     */
    private String txnId;
    /**
     * Registration id of the signed-in user from the "UserDetails" preferences; it is also the
     * only entry in patientIds.
     */
    private String regId;
    private String patientId;
    private String todayFormatted;

    // Preference names and keys
    public static final String CODZ = "orderids";
    public static final String CTT = "ctt";
    public static final String DP_ID = "dPId";
    public static final String DTA = "dts";
    public static final String EMAIL_ID = "eMailId";
    public static final String GNDA = "Gndr";
    public static final String LOC_NAM = "lOcNam";
    public static final String MNTA = "mnth";
    /**
     * MOHSDT, MOHSTM and MOHSTK store the last OPD date, next time and next token that servupdt
     * reads and nextTokenTime rewrites.
     */
    public static final String MOHSDT = "DtDetails";
    public static final String MOHSTK = "TknDetails";
    public static final String MOHSTM = "TmDetails";
    public static final String NMS = "Naam";
    public static final String ONC_N = "ONeNam";
    public static final String PHN = "Phun";
    public static final String REG_ID = "regId";
    public static final String STT = "stt";
    public static final String UN_ID = "unqId";
    public static final String WOD = "Wodi";


    private String createdAt;
    private String locationId;
    /**
     * A yyyyMMddHHmmss timestamp taken when the server request is built. It is sent as "opdid" and
     * reused as the Firestore document id, so it changes only once per second.
     */
    private String createdKey;
    private String subType;
    private String userFullName;
    private Spinner patientSpinner;
    private String patientSelected;
    private Spinner departmentSpinner;
    private Spinner consultTypeSpinner;
    private String consultTypeSelected;
    /**
     * patientNames, patientFullNames and patientIds are parallel lists indexed by the patient
     * spinner position, so every add must go to all three.
     */
    private List<String> patientNames;
    private List<String> patientFullNames;
    private List<String> patientIds;
    private String fullName;
    /**
     * Index 0 is always the "Consultation Type?" prompt, which the submit handler rejects.
     */
    private List<String> consultTypes;
    private String receivedDate;
    /**
     * departments holds the labels shown and departmentValues the values stored, read by the same
     * spinner position.
     */
    private List<String> departments;
    private List<String> departmentValues;
    private String patientBirthDate;
    /**
     * 0 means no date was confirmed yet, 1 means the broadcast delivered one, and 2 means the
     * schedule query came back empty and defaults were applied. Submit refuses only 0.
     */
    private int availabilityState = 0;
    /**
     * opdDate, opdTime and opdToken are loaded from preferences in servupdt or servupdtf;
     * nextTokenTime derives opdNextTime and the next token from them.
     */
    private String opdDate;
    private String opdTime;
    private String opdToken;
    private String opdNextTime;
    private String userPicture;

    private String appointmentDateTime;
    private String paymentDate;
    private String fee;
    private String userName;
    /**
     * The cap on bookings per date compared in chkavlbl; it comes from the broadcast's "DATAS"
     * extra or is 50 when the schedule is empty.
     */
    private int maxTokens = 0;
    private String oneName;
    private String phone;
    private String opdId;
    private String opdRedId;
    private String paymentMode;
    private String deliveryChannel;
    private String waitingTime;
    private String extra104;
    private String extra105;
    private String extra106;
    private String paymentLink;
    private int counter;
    private String consultType;
    private String deviceId;
    private String currentDate;
    private String formattedDate;
    private String weekDay;
    private String ctrText;
    private String destText;
    private String streetText;
    private String emailText;

    /**
     * Receives the date chosen from the schedule list. The "DATA" extra is a yyyy-MM-dd date,
     * "DATAS" the token cap, "DATAC" the time slot and "DATAT" the consultation type. It is
     * registered only after a non-empty schedule result.
     */
    private BroadcastReceiver dateUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            availabilityState = 1;
            receivedDate = intent.getStringExtra("DATA");
            String timeSlots = intent.getStringExtra("DATAS");
            timeSlot = intent.getStringExtra("DATAC");
            consultType = intent.getStringExtra("DATAT");
            // SimpleDateFormat parses the date to midnight in the default time zone, so the check
            // below accepts only dates from tomorrow on: at 14:00 on day D, day D's midnight is
            // already past and gets the toast.
            SimpleDateFormat sdfo = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date futreDte = sdfo.parse(receivedDate);
                if (futreDte.getTime() > System.currentTimeMillis()) {
                    // "DATAS" must be a decimal integer string; only ParseException is caught
                    // here, so a NumberFormatException would escape the receiver.
                    maxTokens = Integer.parseInt(timeSlots);
                    dateEdit.setText(receivedDate);
                    selectedDate = receivedDate;

                    // "Both" offers home and clinic options. Any other value is offered as the
                    // single choice and reaches the server unchanged, because submit maps only the
                    // two known labels.
                    if (TextUtils.equals(consultType, "Both")){
                        consultTypes = new ArrayList<>();
                        consultTypes.add("Consultation Type?");
                        consultTypes.add("From Your Home");
                        consultTypes.add("Visit Clinic");
                        ArrayAdapter<String> consultTypesSelect = new ArrayAdapter<String>(context,
                                android.R.layout.simple_spinner_item, consultTypes);
                        //set the spinners adapter to the previously created one.
                        consultTypesSelect.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        consultTypeSpinner.setAdapter(consultTypesSelect);
                    } else {
                        consultTypes = new ArrayList<>();
                        consultTypes.add("Consultation Type?");
                        consultTypes.add(consultType);
                        ArrayAdapter<String> consultTypesSelect = new ArrayAdapter<String>(context,
                                android.R.layout.simple_spinner_item, consultTypes);
                        //set the spinners adapter to the previously created one.
                        consultTypesSelect.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        consultTypeSpinner.setAdapter(consultTypesSelect);
                    }
                    // Redraws the schedule rows after the pick.
                    mAdapter.notifyDataSetChanged();

                } else {
                    Toast.makeText(OpdRegActivity.this, "Select Another Date " + receivedDate, Toast.LENGTH_SHORT).show();
                }
            } catch (ParseException ex) {
                // Shown for a "DATA" value that is not yyyy-MM-dd.
                Toast.makeText(context, ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * Moves the stored schedule on by one booking. opdTime must be HH:mm:ss and opdToken an
     * integer string, and both results are written back to preferences with commit, so they
     * persist before the network request.
     */
    private void nextTokenTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        Date d = null;
        try {
            // When parsing fails d stays null, and calendar.setTime(null) on the next lines would
            // then throw.
            d = sdf.parse(opdTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        // The parsed time lies on the epoch day, so adding 300000 ms only shifts the clock:
        // 19:10:00 becomes 19:15:00, and 23:58:00 wraps to 00:03:00.
        String nextTime = new SimpleDateFormat("HH:mm:ss").format(calendar.getTimeInMillis() + 300000);//5 min later
        opdNextTime = String.valueOf(nextTime);

        // Example: the stored token "8" becomes "9".
        int token = Integer.parseInt(opdToken) + 1;
        opdToken = String.valueOf(token);

        SharedPreferences prefs1 = getSharedPreferences(OpdRegActivity.MOHSTM, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = prefs1.edit();
        editor1.putString(OpdRegActivity.MOHSTM, opdNextTime);
        // commit writes synchronously, so the new time is on disk before servupdt continues.
        editor1.commit();

        SharedPreferences prefs2 = getSharedPreferences(OpdRegActivity.MOHSTK, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = prefs2.edit();
        editor2.putString(OpdRegActivity.MOHSTK, opdToken);
        editor2.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Toolbar back arrow
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before toolBarData and every findViewById below.
        setContentView(R.layout.restdetailso);

        toolBarData();

        mDatabase = FirebaseFirestore.getInstance();

        dateRecycler =(RecyclerView)findViewById(R.id.dtcon);
        dateLabel =(TextView)findViewById(R.id.dtsl);

        // Only registerit reads this value.
        phoneNumber = getIntent().getStringExtra("my_token");
        // Gives status a non-null starting value; if the server reply array is empty, servupdt's
        // toast shows this "done".
        status = "done";

        mDatabase = FirebaseFirestore.getInstance();
        // Each profile value comes from its own preferences file, and any missing key yields an
        // empty string rather than null.
        SharedPreferences prefs1 = getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
        userName = userFullName = prefs1.getString(NMS, "");

        SharedPreferences prefs2 = getSharedPreferences("DpDetails", Context.MODE_PRIVATE);
        userPicture = prefs2.getString(DP_ID, "");

        SharedPreferences prefs3 = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        regId = prefs3.getString(REG_ID, "");

        SharedPreferences prefs4 = getSharedPreferences("OnDetails", Context.MODE_PRIVATE);
        oneName = prefs4.getString(ONC_N, "");

        SharedPreferences prefs6 = getSharedPreferences("PhDetails", Context.MODE_PRIVATE);
        phone = prefs6.getString(PHN, "");

        SharedPreferences prefs7 = getSharedPreferences("UnDetails", Context.MODE_PRIVATE);
        patientBirthDate = prefs7.getString(UN_ID, "");

        headerImage = (ImageView)findViewById(R.id.wzl);
        submitButton = (AppCompatButton) findViewById(R.id.don);
        doctorEdit = (EditText)findViewById(R.id.doctred);
        opdEdit = (EditText)findViewById(R.id.opdred);
        dateEdit = (EditText)findViewById(R.id.dtw);
        // TYPE_NULL keeps the soft keyboard closed, so the date can be changed only through the
        // picker opened by the click listener below.
        dateEdit.setInputType(InputType.TYPE_NULL);

        StaggeredGridLayoutManager verticalLayoutManager
                = new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        dateRecycler.setLayoutManager(verticalLayoutManager);

        SharedPreferences prefs11 = getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
        // Doctor, price, charge, type and department all come from the launching intent; price and
        // txCharge must be numeric.
        doctorName = getIntent().getStringExtra("nms");
        doctorDocId = getIntent().getStringExtra("idz");
        price = getIntent().getStringExtra("prc");
        txCharge = getIntent().getStringExtra("tx");
        type = getIntent().getStringExtra("typ");
        department = getIntent().getStringExtra("dep");

        doctorEdit.setText(doctorName);
        // Integer.parseInt throws NumberFormatException on a missing or non-numeric "tx" or "prc"
        // extra, which stops onCreate.
        int txU = Integer.parseInt(txCharge);
        int txPQ = Integer.parseInt(price);

        // Stays empty until the patient spinner reports its first selection.
        patientId = "";

        departmentSpinner = (Spinner) findViewById(R.id.dptred);
        patientSpinner = (Spinner) findViewById(R.id.ustp);
        consultTypeSpinner = (Spinner) findViewById(R.id.cnstyp);
        departments = new ArrayList<>();
        patientNames = new ArrayList<>();
        patientFullNames = new ArrayList<>();
        patientIds = new ArrayList<>();
        consultTypes = new ArrayList<>();

        // Defaults used until the broadcast receiver replaces the list with the doctor's own
        // types.
        consultTypes.add("Consultation Type?");
        consultTypes.add("From Your Home");
        consultTypes.add("Visit Clinic");

        // The only bookable patient is the signed-in user, shown as name-regId, with the bare name
        // and id kept in the matching lists.
        patientNames.add(userName + "-" + regId);
        patientFullNames.add(userName);
        patientIds.add(regId);

        departmentValues = new ArrayList<>();

        // A single department, the one passed in the "dep" extra, is both shown and stored.
        departments.add(department);
        departmentValues.add(department);

        ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, consultTypes);
        //set the spinners adapter to the previously created one.
        spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        consultTypeSpinner.setAdapter(spinnerArrayAdapter2);

        ArrayAdapter<String> spinnerArrayAdapterPatient = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, patientNames);
        //set the spinners adapter to the previously created one.
        spinnerArrayAdapterPatient.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        patientSpinner.setAdapter(spinnerArrayAdapterPatient);

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, departments);
        //set the spinners adapter to the previously created one.
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        departmentSpinner.setAdapter(spinnerArrayAdapter);

        consultTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Holds the label as shown; the submit handler turns the two known labels into
                // "Clinic" or "Video" before sending.
                consultTypeSelected = consultTypes.get(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        patientSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes all three parallel patient lists. Android reports the first
                // selection when the spinner is laid out, so prestartPayment also runs once when
                // the screen opens.
                patientSelected = patientNames.get(position).toString();
                patientId = patientIds.get(position).toString();
                fullName = patientFullNames.get(position).toString();
                prestartPayment();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        departmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The stored value is taken from departmentValues, not from the label list.
                departmentId = departmentValues.get(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        myCalendar = Calendar.getInstance();

        // Copies a picked date into myCalendar and shows it through updateLabel; the date field's
        // own picker uses mOnDateSetListener instead.
        dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                updateLabel();
            }
        };

        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        calendar = new GregorianCalendar();
        // Before 1 PM the earliest bookable day is tomorrow
        Calendar c = Calendar.getInstance();
        // Hour of the device clock, 0 to 23; the picker's earliest allowed date depends on it too.
        int timeOfDay = c.get(Calendar.HOUR_OF_DAY);
        if (timeOfDay < 13 || timeOfDay >= 24) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        todayDate = calendar.getTime();

        // Calendar.HOUR_OF_DAY is 0 to 23 and Calendar.MINUTE is 0 to 59; the blocks below build
        // their text forms.
        hour = calendar.get(Calendar.HOUR_OF_DAY) + 1;
        minute = calendar.get(Calendar.MINUTE);
        if (hour <= 9) {
            hourText = String.valueOf(hour);
            hourText = "0" + hourText;
            hour = Integer.parseInt(hourText);
            hourText = String.valueOf(hour);
        }else{
            hourText = String.valueOf(hour);
        }
        if (minute <= 9) {
            minuteText = String.valueOf(minute);
            minuteText = "0" + minuteText;
            minute = Integer.parseInt(minuteText);
            minuteText = String.valueOf(minute);
        }else{
            minuteText = String.valueOf(minute);
        }
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January gives 0 here.
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        yearDefault = calendar.get(Calendar.YEAR);
        monthDefault = calendar.get(Calendar.MONTH);
        dayDefault = calendar.get(Calendar.DAY_OF_MONTH);
        // Set up the date label
        dateString = String.valueOf(year) + "-" + String.valueOf(month)
                + "-" + String.valueOf(day);
        dayText = String.valueOf(day);
        monthText = String.valueOf(month);

        // dayText keeps the leading zero as text (day 5 gives "05") while the int day stays 5.
        if (day <= 9) {
            dayText = String.valueOf(day);
            dayText = "0" + dayText;
            day = Integer.parseInt(dayText);
        }else{
            dayText = String.valueOf(day);
        }
        if (Integer.parseInt(monthText) <= 9) {
            monthText = "0" + monthText;
            month = Integer.parseInt(monthText);
        }
        dateString = year + "-" + month + "-" + day;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        yearDefault = year;
        monthDefault = Integer.parseInt(monthText);
        dayDefault = Integer.parseInt(dayText);

        todayFormatted = year + "-" +monthText + "-" +dayText;

        dateEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar cld = Calendar.getInstance();

                int yearx = cld.get(Calendar.YEAR);
                int monthx = cld.get(Calendar.MONTH);
                int dayx = cld.get(Calendar.DAY_OF_MONTH);

                // mOnDateSetListener is read when the dialog is built, which happens only on a
                // click after onCreate has assigned it. The dialog opens on today's device date.
                DatePickerDialog dialog = new DatePickerDialog(OpdRegActivity.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth, mOnDateSetListener, yearx, monthx, dayx);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // From 13:00 the earliest date is today, one second before now so today stays
                // selectable; before 13:00 it is 24 hours ahead. At 10:00 the first allowed day is
                // therefore tomorrow.
                if (timeOfDay >= 13 && timeOfDay < 24){
                    dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                } else {
                    dialog.getDatePicker().setMinDate(System.currentTimeMillis() + (1000*60*60*24));
                }

                // The latest selectable date is seven days after today.
                cld.add(Calendar.DAY_OF_MONTH, 7);
                dialog.getDatePicker().setMaxDate(cld.getTimeInMillis());
                dialog.show();
            }


        });

        mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {

                String months = String.valueOf(month+1);
                String days = String.valueOf(day);
                String date_selected="";

                if(months.length() == 1){
                    months = "0"+months;
                }

                if(days.length() == 1){
                    days = "0"+days;
                }

                date_selected = String.valueOf(year)+"-"+months+"-"+days;

                // The field must hold the new date before loadappointmentschedule, which reads its
                // text for the query.
                dateEdit.setText(date_selected);

                SimpleDateFormat sdf = new SimpleDateFormat("EEEE");

                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

                loadappointmentschedule();
                try {
                    Date da = sdf2.parse(date_selected);
                    System.out.println(da);
                    System.out.println(sdf2.format(da));

                    // The pattern "EEEE" gives the full weekday name in the default locale, such
                    // as "Monday".
                    dayName = String.valueOf(sdf.format(da));

                } catch(ParseException ex) {
                    ex.printStackTrace();
                }

                // Only the schedule result or the broadcast changes availabilityState afterwards,
                // so picking a date alone does not allow a booking.
                selectedDate = date_selected;
                otherDate = "";
            }
        };

        c.get(Calendar.HOUR_OF_DAY);

        SimpleDateFormat sdfo = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // dat_c is the device's current date in yyyy-MM-dd, without the one-day shift applied to
        // calendar.
        String dat_c  = sdfo.format(new java.util.Date());

        SimpleDateFormat dfa = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String adt  = dfa.format(new java.util.Date());

        Calendar.getInstance().getTime();
        // formattedDate comes from calendar, which is a day ahead before 13:00, while currentDate
        // below holds the device's current date. selectedDate and the first schedule query, which
        // reads dateEdit, use formattedDate.
        formattedDate = sdf.format(calendar.getTime());

        // The field is filled before the first loadappointmentschedule call, which queries that
        // text.
        dateEdit.setText(formattedDate);
        selectedDate = formattedDate;
        currentDate = dat_c;
        otherDate = "";

        SimpleDateFormat sdfData = new SimpleDateFormat("EEEE");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        loadappointmentschedule();
        try {
            // dayName here comes from currentDate, the device date, even when the field shows the
            // following day.
            Date dat = sdf2.parse(currentDate);

            dayName = String.valueOf(sdfData.format(dat));

        } catch(ParseException ex) {
            ex.printStackTrace();
        }

        // ANDROID_ID identifies the device; it is sent only by CustomJsonRequestch.
        deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Create channel to show notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId  = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            // On API 26 and later, notifications need a channel; creating one again with the same
            // id does not add a second channel.
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }

        // Log any extras passed with the intent.
        if (getIntent().getExtras() != null) {
            // Prints every extra of the launching intent to the debug log.
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Log.d(TAG, "Key: " + key + " Value: " + value);
            }
        }



        submitButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // On each click these three fields are reset to fixed values before validation;
                // servupdt later replaces doctorId and opdRedId with the server's reply.
                doctorId = "NIRSPD20230220005126";
                opdRedId = "1";
                patientSelected = "PLDC999";

                if (TextUtils.equals("Booking For?", patientSelected)){
                    Toast.makeText(OpdRegActivity.this, "Select For Whom You Are Booking For", Toast.LENGTH_SHORT).show();
                }else if(availabilityState == 0){
                    Toast.makeText(OpdRegActivity.this, "Select Date", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.equals("Consultation Type?", consultTypeSelected)){
                    Toast.makeText(OpdRegActivity.this, "Select Consultation Type", Toast.LENGTH_SHORT).show();
                }else {
                    // Changing consultTypeSelected in place means a repeated click sees "Clinic"
                    // or "Video" and keeps it.
                    if (TextUtils.equals("Visit Clinic", consultTypeSelected)) {
                        consultTypeSelected = "Clinic";
                    }
                    if (TextUtils.equals("From Your Home", consultTypeSelected)) {
                        consultTypeSelected = "Video";
                    }
                    // The booking chain continues asynchronously: chkavlbl, then servupdt, then
                    // fireprocdtt.
                    chkavlbl();
                }
            }
        });
    }

    /**
     * Builds a new adapter over the doctor's schedules for the date in dateEdit and starts
     * listening at once. Each call stops and replaces the adapter attached to dateRecycler.
     */
    private void loadappointmentschedule() {
        // Callers must update dateEdit first, because the query date comes only from the field's
        // text.
        String date_selected = dateEdit.getText().toString();

        // Schedules of this doctor on the chosen date
        query = mDatabase.collection("dctdrzav")
                .whereEqualTo("dt", date_selected)
                .whereEqualTo("id", doctorDocId);

        // The old adapter stops listening before it is replaced, so its query no longer sends
        // updates to the screen.
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
        // The activity is passed both as the context and as the row-selection listener.
        mAdapter = new DoczavRecyclerViewAdapter(query, OpdRegActivity.this, this) {

            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    // With no schedule, booking still goes ahead with defaults: a fixed time slot,
                    // a cap of 50 tokens and availabilityState 2, which lets submit pass.
                    dateRecycler.setVisibility(View.GONE);
                    dateEdit.setEnabled(true);
                    dateEdit.setFocusable(true);
                    // Resets the field, and the date booked, to formattedDate, which can differ
                    // from the date just queried.
                    dateEdit.setText(formattedDate);
                    selectedDate = formattedDate;
                    dateLabel.setVisibility(View.GONE);
                    availabilityState = 2;
                    timeSlot = "01:00 PM - 02:30 PM";
                    maxTokens = 50;
                    Snackbar.make(findViewById(android.R.id.content), "Sorry it seems no appointments are scheduled for the selected date" + date_selected,
                            Snackbar.LENGTH_LONG).show();
                } else {
                    // With at least one schedule, the list is shown and the date must come from
                    // the receiver below.
                    dateLabel.setVisibility(View.VISIBLE);
                    dateRecycler.setVisibility(View.VISIBLE);
                    // Listen for the date chosen from the schedule list
                    ContextCompat.registerReceiver(OpdRegActivity.this, dateUpdateReceiver,
                            new IntentFilter("ALERT_DATE_PLDC_CHANGES"), ContextCompat.RECEIVER_NOT_EXPORTED);
                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Show a snackbar on errors
                Snackbar.make(findViewById(android.R.id.content),
                        "Sorry there was a minor glitch", Snackbar.LENGTH_LONG).show();
            }
        };

        // Attaching before startListening lets the first snapshot fill the visible list.
        dateRecycler.setAdapter(mAdapter);
        if (mAdapter != null) {
            mAdapter.startListening();
        }
    }

    /**
     * Counts existing bookings in "opdrz" for this doctor and selectedDate. With maxTokens 50, 49
     * bookings let the request go ahead and 50 refuse it; a failed query gives the "not available"
     * toast.
     */
    private void chkavlbl() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait... Checking Availability");
        pDialog.show();

        mDatabase.collection("opdrz")
                .whereEqualTo("docid", doctorDocId)
                .whereEqualTo("dateA", selectedDate)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            if (task.getResult().size() < maxTokens) {
                                hidePDialog();
                                // The checking dialog is swapped for a finalizing one that
                                // servupdt dismisses before it shows its own.
                                pDialog = new ProgressDialog(OpdRegActivity.this);
                                pDialog.setMessage("Finalizing Request Please Dont Press The Back Button");
                                pDialog.show();
                                txnId = "NA";
                                servupdt();
                            } else {
                                hidePDialog();
                                Toast.makeText(OpdRegActivity.this, "Maximum booking reached, please select another date", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            hidePDialog();
                            Toast.makeText(OpdRegActivity.this, "It seems Doctor is not available on the selected Day", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Looks for earlier bookings of this patient with this doctor. None found sets extraCharge to
     * 100 unless type is "1", while a repeat visit sets 0. In every successful branch fee becomes
     * "0" and the button is enabled.
     */
    private void prestartPayment() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait... Checking Details");
        pDialog.show();

        mDatabase.collection("opdrz")
                .whereEqualTo("opdptnid", patientId)
                .whereEqualTo("docid", doctorDocId)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // size() greater than 0 means the patient has booked this doctor
                            // before.
                            if (task.getResult().size() > 0) {
                                hidePDialog();
                                extraCharge = 0;
                                int txX = Integer.parseInt(txCharge);
                                int txY = Integer.parseInt(price);
                                int txS = extraCharge;
                                String amount = String.valueOf(price);
                                fee = "0";
                                submitButton.setText("Confirm Consultation");
                                submitButton.setEnabled(true);
                            } else {
                                hidePDialog();
                                if (TextUtils.equals("1", type)) {
                                    extraCharge = 0;
                                } else {
                                    extraCharge = 100;
                                }
                                int txX = Integer.parseInt(txCharge);
                                int txY = Integer.parseInt(price);
                                int txS = extraCharge;
                                String amount = String.valueOf(price);
                                fee = "0";
                                submitButton.setText("Confirm Consultation");
                                submitButton.setEnabled(true);
                            }
                        } else {
                            // A failed query disables submit until another patient selection runs
                            // this check again.
                            hidePDialog();
                            submitButton.setText("Doctor Not Available On That Day");
                            submitButton.setEnabled(false);
                            Toast.makeText(OpdRegActivity.this, "It seems Doctor is not available on the selected Day", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Required by the adapter's listener interface; a row selection takes no action here.
     */
    @Override
    public void onRestaurantpSelected(DocumentSnapshot restaurant) {

    }

    /**
     * Setting the field to null after dismissing makes a second call do nothing, so callbacks may
     * call it freely.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Prepares and sends the booking to the server. createdAt and createdKey come from the current
     * time (14:05:09 ends createdKey with "140509"), and the token state is loaded from
     * preferences and moved forward before the request.
     */
    private void servupdt() {

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        createdAt = df.format(date);

        DateFormat dt = new SimpleDateFormat("yyyyMMddHHmmss");
        Date datey = new Date();
        createdKey = dt.format(datey);

        SharedPreferences prefs1x = getSharedPreferences(MOHSDT, Context.MODE_PRIVATE);
        opdDate = prefs1x.getString(MOHSDT,"");

        SharedPreferences prefs2x = getSharedPreferences(MOHSTM, Context.MODE_PRIVATE);
        opdTime = prefs2x.getString(MOHSTM,"");

        SharedPreferences prefs3x = getSharedPreferences(MOHSTK, Context.MODE_PRIVATE);
        opdToken = prefs3x.getString(MOHSTK,"");

        // With no stored token, the defaults are token "8" and time "19:10:00", so the first run
        // stores token 9 and 19:15:00.
        if(TextUtils.isEmpty(opdToken)) {
            // No stored token yet: start from defaults
            opdToken = "8";
            opdTime = "19:10:00";
            opdDate = "2019-12-11";
        }

        nextTokenTime();

        // Dismisses the finalizing dialog from chkavlbl before showing this one, so only one
        // dialog is on screen.
        hidePDialog();
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Please Wait...");
        pDialog.show();

        // The base address comes from the "urla" string resource.
        String url = getResources().getString(R.string.urla)+"android/addtknopdt.php";

        // Volley's json array request object
        CustomJsonAddTknRequest req = new CustomJsonAddTknRequest(Request.Method.POST,
                url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        hidePDialog();
                        // Every element overwrites the same fields, so the last element's values
                        // win; a missing key throws JSONException and keeps the values read before
                        // it.
                        for (int i = 0; i < response.length(); i++) {
                            GIT transactionRecord = new GIT();
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                status = obj.getString("stat");
                                doctorId = obj.getString("doc");
                                opdRedId = obj.getString("opd");
                                waitingTime = obj.getString("opdtm");
                                opdId = obj.getString("opdid");
                                opdToken = obj.getString("opdtkn");
                                patientBirthDate = obj.getString("ptndb");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Any other stat text, or "done" when the array was empty, is shown to the
                        // user and nothing is written to Firestore.
                        if(TextUtils.equals(status, "Success")) {
                            fireprocdtt(); //Create to Database
                        }else{
                            hidePDialog();
                            Toast.makeText(OpdRegActivity.this, status, Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The token and time were already moved forward by nextTokenTime.
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();
                Toast.makeText(OpdRegActivity.this, "Sorry!!! Unable To Process, Please Try Again", Toast.LENGTH_SHORT).show();
            }
        }) {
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
        // Adding the request to request queue
        AppController.getInstance().getRequestQueue().add(req);
    }

    /**
     * A form POST whose fields are copied from the activity when the request is built. The params
     * argument is not stored, and getParams returns the map built here, which Volley encodes as
     * the request body.
     */
    public class CustomJsonAddTknRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonAddTknRequest(int method, String url, Map<String, String> params,
                                     Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String, String> injections = new HashMap<>();

            injections.put("opdptnm", userFullName);
            injections.put("opdptndb", patientBirthDate);
            injections.put("opdptnph", phone);
            injections.put("opdopd", opdRedId);
            injections.put("opddpt", departmentId);
            injections.put("opddct", doctorId);
            injections.put("opddctid", doctorDocId);
            injections.put("opdid", createdKey);
            injections.put("opdptnid", regId);
            injections.put("opdadt", selectedDate);
            injections.put("wet", "00:00:00");
            // The token and waiting time are sent as fixed values; the reply's "opdtkn" and
            // "opdtm" then replace the local opdToken and waitingTime.
            injections.put("opdtkn", "1");
            injections.put("txn", txnId);
            injections.put("fprc", fee);
            injections.put("typy", consultTypeSelected);
            this.params = injections;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            // Volley calls this with the object returned by parseNetworkResponse, on the main
            // thread.
            listener.onResponse(response);
        }

        /**
         * This default parses a JSONObject; the anonymous subclasses in servupdt and servupdtf
         * replace it with a JSONArray parser.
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

        @Override
        public Map<String, String> getParams()
                throws AuthFailureError {
            return params;
        }
    }

    /**
     * Follows servupdt's steps but posts to the path addtknopdf.php under the "url" resource. On
     * success it calls fireprocdttf, and on a network error it only logs and closes the dialog.
     */
    private void servupdtf() {

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        createdAt = df.format(date);

        DateFormat dt = new SimpleDateFormat("yyyyMMddHHmmss");
        Date datey = new Date();
        createdKey = dt.format(datey);

        SharedPreferences prefs1x = getSharedPreferences(MOHSDT, Context.MODE_PRIVATE);
        opdDate = prefs1x.getString(MOHSDT,"");

        SharedPreferences prefs2x = getSharedPreferences(MOHSTM, Context.MODE_PRIVATE);
        opdTime = prefs2x.getString(MOHSTM,"");

        SharedPreferences prefs3x = getSharedPreferences(MOHSTK, Context.MODE_PRIVATE);
        opdToken = prefs3x.getString(MOHSTK,"");

        // With no stored token, the same defaults as servupdt apply.
        if(TextUtils.isEmpty(opdToken)) {
            // No stored token yet: start from defaults
            opdToken = "8";
            opdTime = "19:10:00";
            opdDate = "2019-12-11";
        }

        nextTokenTime();

        // No hidePDialog call comes first here, so any dialog still showing is not dismissed.
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Please Wait...");
        pDialog.show();

        String url = getResources().getString(R.string.url)+"android/addtknopdf.php";

        // Volley's json array request object
        CustomJsonAddTknRequest req = new CustomJsonAddTknRequest(Request.Method.POST,
                url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        hidePDialog();
                        // As in servupdt, the last array element decides every field.
                        for (int i = 0; i < response.length(); i++) {
                            GIT transactionRecord = new GIT();
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                status = obj.getString("stat");
                                doctorId = obj.getString("doc");
                                opdRedId = obj.getString("opd");
                                waitingTime = obj.getString("opdtm");
                                opdId = obj.getString("opdid");
                                opdToken = obj.getString("opdtkn");
                                patientBirthDate = obj.getString("ptndb");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Only "Success" goes on to the failed-booking record.
                        if(TextUtils.equals(status, "Success")) {
                            fireprocdttf(); //Create to Database
                        }else{
                            hidePDialog();
                            Toast.makeText(OpdRegActivity.this, status, Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();
            }
        }) {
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
        // Adding the request to request queue
        AppController.getInstance().getRequestQueue().add(req);
    }

    /**
     * Keeps just the latest id: the single key in the CODZ file is overwritten and committed
     * synchronously.
     */
    private void storeOrderIds(String orderId) {
        SharedPreferences pref = getSharedPreferences(CODZ, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(CODZ, orderId);
        editor.commit();
    }

    /**
     * Writes the confirmed booking to "opdrz" under createdKey, the same key sent to the server as
     * "opdid". This collection is what chkavlbl counts for the date and what prestartPayment
     * searches for the patient.
     */
    private void fireprocdtt() {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String addedAt = df.format(date);

        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
        String date1 = dt.format(new Date());

        // For example, the fallback slot gives the selected date, a space, and then "01:00 PM -
        // 02:30 PM".
        appointmentDateTime = selectedDate + " " + timeSlot;

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("One Last Step Please Wait...");
        pDialog.show();

        // Create a new post object
        HashMap<String, Object> post = new HashMap<>();

        post.put("dateA", selectedDate);
        post.put("dateat", appointmentDateTime);
        post.put("opdptnm", userFullName);
        post.put("opdptndb", patientBirthDate);
        post.put("opdptnph", phone);
        post.put("opdopd", opdRedId);
        post.put("opddpt", departmentId);
        post.put("opddct", doctorId);
        post.put("docid", doctorDocId);
        // opdId and opdToken are the values from the server reply, not the local ones sent in the
        // request.
        post.put("opdid", opdId);
        post.put("opdptnid", regId);
        post.put("opdadt", addedAt);
        post.put("opdtkn", opdToken);
        post.put("thumbnailUrl", "");
        post.put("ndnid", "");
        post.put("nrmid", "");
        post.put("wet", waitingTime);
        post.put("wetnr", "");
        post.put("wetnd", "");
        // A new booking always starts as "Pending".
        post.put("stat", "Pending");
        post.put("ph", "NA");
        post.put("typ", "Normal");
        post.put("typy", consultTypeSelected);
        post.put("ndnidt", "");
        post.put("nrmidt", "");
        post.put("pmtmd", "Nirikhyana-Admin");
        post.put("txnid", txnId);
        post.put("fee", fee);

        // Store the booking under the generated key
        mDatabase.collection("opdrz").document(createdKey)
                .set(post)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Toast.makeText(OpdRegActivity.this, "Successfully Registered",
                                Toast.LENGTH_SHORT).show();
                        // Sends the notification request without waiting for its result; errors
                        // there are only logged.
                        manotific();
                        // The device subscribes to a messaging topic named after the booking id,
                        // so messages sent to it reach this booking.
                        FirebaseMessaging.getInstance().subscribeToTopic(opdId);
                        Intent intent = new Intent(OpdRegActivity.this, SuccessFully.class);
                        intent.putExtra("bkngid", opdId);
                        intent.putExtra("pmtmd", "Online");
                        intent.putExtra("opdtxn", txnId);
                        intent.putExtra("docnm", doctorName);
                        intent.putExtra("amt", fee);
                        intent.putExtra("time", appointmentDateTime);
                        intent.putExtra("sln", opdToken);
                        intent.putExtra("ctp", consultTypeSelected);
                        startActivity(intent);
                        // Finishing removes the form so back does not return to a booking that has
                        // already been stored.
                        finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        hidePDialog();
                        Toast.makeText(OpdRegActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Records an unsuccessful booking in "opdrzf" with stat "Failed". If departmentId, doctorId,
     * opdRedId or patientBirthDate is empty, it writes nothing and shows no message.
     */
    private void fireprocdttf() {

        if(!TextUtils.isEmpty(departmentId) && !TextUtils.isEmpty(doctorId) && !TextUtils.isEmpty(opdRedId) &&
            !TextUtils.isEmpty(patientBirthDate)){
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            String addedAt = df.format(date);

            SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
            String date1 = dt.format(new Date());

            pDialog = new ProgressDialog(this);
            pDialog.setMessage("One Last Step Please Wait...");
            pDialog.show();

            // Create a new post object
            HashMap<String, Object> post = new HashMap<>();

            post.put("dateA", selectedDate);
            post.put("dateat", appointmentDateTime);
            // Unlike fireprocdtt, the name and patient id come from the spinner selection
            // (fullName, patientId) instead of the profile values.
            post.put("opdptnm", fullName);
            post.put("opdptndb", patientBirthDate);
            post.put("opdptnph", phone);
            post.put("opdopd", opdRedId);
            post.put("opddpt", departmentId);
            post.put("opddct", doctorId);
            post.put("docid", doctorDocId);
            post.put("opdid", opdId);
            post.put("opdptnid", patientId);
            post.put("opdadt", addedAt);
            post.put("opdtkn", opdToken);
            post.put("thumbnailUrl", "");
            post.put("ndnid", "");
            post.put("nrmid", "");
            post.put("wet", waitingTime);
            post.put("wetnr", "");
            post.put("wetnd", "");
            post.put("stat", "Failed");
            post.put("ph", "NA");
            post.put("typ", "Normal");
            post.put("typy", consultTypeSelected);
            post.put("ndnidt", "");
            post.put("nrmidt", "");
            post.put("pmtmd", "Failed-App-Online");
            post.put("txnid", txnId);
            post.put("fee", fee);

            // Store the failed booking under the generated key
            mDatabase.collection("opdrzf").document(createdKey)
                    .set(post)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // The user still lands on the confirmation screen, with the "Failed!
                            // Try Again" toast.
                            Toast.makeText(OpdRegActivity.this, "Failed! Try Again", Toast.LENGTH_SHORT).show();
                            FirebaseMessaging.getInstance().subscribeToTopic(opdId);
                            Intent intent = new Intent(OpdRegActivity.this, SuccessFully.class);
                            intent.putExtra("bkngid", opdId);
                            intent.putExtra("pmtmd", "Online");
                            intent.putExtra("opdtxn", txnId);
                            intent.putExtra("docnm", doctorName);
                            intent.putExtra("amt", fee);
                            intent.putExtra("time", appointmentDateTime);
                            intent.putExtra("sln", opdToken);
                            intent.putExtra("ctp", consultTypeSelected);
                            startActivity(intent);
                            finish();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            hidePDialog();
                            Toast.makeText(OpdRegActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Sends the booking details to the notification endpoint; the reply is ignored and errors are
     * only logged.
     */
    private void manotific() {

        String url = getResources().getString(R.string.url)+"android/manot.php";

        // Volley's json array request object
        CustomJsonNMRequest req = new CustomJsonNMRequest(Request.Method.POST,
                url, null,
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

        // Adding the request to request queue
        AppController.getInstance().getRequestQueue().add(req);
    }

    /**
     * Copies fields into the form when built: fullName, phone, booking id, token, doctor, time,
     * and the email from the "EmDetails" preferences. That email is sent under both "eme" and
     * "ui", and fireprocdtt must set appointmentDateTime first.
     */
    public class CustomJsonNMRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonNMRequest(int method, String url, Map<String, String> params,
                                               Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            String emaila = getSharedPreferences("EmDetails", Context.MODE_PRIVATE).getString(EMAIL_ID,"");
            Map<String, String> injections = new HashMap<>();

            injections.put("nme", fullName);
            injections.put("phe", phone);
            injections.put("eme", emaila);
            injections.put("doc", doctorId);
            injections.put("sln", opdToken);
            injections.put("tmng", appointmentDateTime);
            injections.put("oi", opdId);
            injections.put("ui", emaila);

            this.params = injections;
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
        public Map<String, String> getParams()
                throws AuthFailureError {
            return params;
        }
    }

    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        // Locale.US keeps the digits ASCII whatever the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dateEdit.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * An empty phoneNumber hides the form and submit button and shows only the animation; any
     * other value shows the form.
     */
    private void registerit(){
        if (TextUtils.isEmpty(phoneNumber)) {
            allContainer.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            animationView.setVisibility(View.VISIBLE);
        } else {
            allContainer.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            animationView.setVisibility(View.GONE);
        }
    }

    private void toolBarData() {
        // Needs the layout set by onCreate; setSupportActionBar must come before
        // getSupportActionBar, which returns null until then.
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Fill Details");
        TextView mTitle = (TextView)findViewById(R.id.title);
        mTitle.setText("Fill The Details");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Removes the picture, email and registration-id keys; apply writes to disk asynchronously.
     */
    public void RemoveF(){
        getSharedPreferences("DpDetails", Context.MODE_PRIVATE).edit().remove(DP_ID).apply();
        getSharedPreferences("EmDetails", Context.MODE_PRIVATE).edit().remove(EMAIL_ID).apply();
        getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit().remove(REG_ID).apply();
    }

    @Override
    public void onBackPressed() {
        // finish after super makes sure the activity closes even when the back handling did not
        // close it.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        try {
            // The receiver is registered only after a non-empty schedule result, so it may never
            // have been registered.
            unregisterReceiver(dateUpdateReceiver);
        } catch (IllegalArgumentException e) {
            // Receiver was never registered
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Resumes the schedule listener when the screen becomes visible again after onStop.
        if (mAdapter != null) {
            mAdapter.startListening();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pauses the Firestore listener while the screen is not visible.
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
    }

    /**
     * The constructor drops its params argument, so getParams returns the empty map created with
     * the field and the POST sends no form fields.
     */
    public class CustomJsonAddRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params = new HashMap<>();

        public CustomJsonAddRequest(int method, String url, Map<String, String> params,
                                              Response.Listener reponseListener, Response.ErrorListener errorListener) {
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
        public Map<String, String> getParams()
                throws AuthFailureError {
            return params;
        }
    }

    /**
     * Sends the phone, the ANDROID_ID and the registration id as form fields, copied when the
     * request is built, so deviceId must be set first.
     */
    public class CustomJsonRequestch extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequestch(int method, String url, Map<String, String> params,
                Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            Map<String, String> aparams = new HashMap<>();
            aparams.put("phd", phone);
            aparams.put("unk", deviceId);
            aparams.put("regdds", regId);

            this.params = aparams;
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
        public Map<String, String> getParams()
                throws AuthFailureError {
            return params;
        }
    }

}
