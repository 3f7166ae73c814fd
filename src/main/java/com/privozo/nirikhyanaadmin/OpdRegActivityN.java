/*
 * Books an outpatient consultation with one doctor. The screen loads that doctor's schedule for a
 * date from Firestore and lets the user pick a date, patient, department and consultation type. It
 * then checks capacity and registers a token. Submit runs chkavlbl, which counts existing opdrz
 * documents for the doctor and date against ticketLimit. servupdt then advances the locally stored
 * token number and time and posts the booking through CustomJsonAddTknRequest. On a "Success"
 * status, fireprocdtt writes the opdrz document and opens SuccessFully. Nearly all state lives in
 * activity fields that the Volley request constructors copy when they are built, so each field
 * must be set before its request is created. Slot choices arrive as a broadcast to
 * dateUpdateReceiver, which sets checkState, ticketLimit, timeRange and the consultation options.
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
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.UnsupportedEncodingException;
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
 * Implements the slot adapter's selection callback, but that callback is empty; booking state
 * changes only through dateUpdateReceiver and the spinners.
 */
public class OpdRegActivityN extends AppCompatActivity implements DoczavRecyclerViewAdapter.OnRestaurantpSelectedListener {

    /**
     * Names and keys for SharedPreferences lookups. MOHSDT, MOHSTK, MOHSTM and CODZ each serve as
     * both the preferences file name and the key inside that file.
     */
    public static final String CODZ = "orderids";
    public static final String CTT = "ctt";
    public static final String DP_ID = "dPId";
    public static final String DTA = "dts";
    public static final String EMAIL_ID = "eMailId";
    public static final String GNDA = "Gndr";
    public static final String LOC_NAM = "lOcNam";
    public static final String MNTA = "mnth";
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
    /**
     * Log tag used when onCreate dumps the intent extras.
     */
    private static final String TAG = "MainActivity";

    private Toolbar toolbar;
    private Date calTime;
    /**
     * Default appointment day. It is today from 13:00 on and tomorrow before that. It is set once
     * in onCreate and formatted into formattedDate.
     */
    private Calendar calendar;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private EditText dateField;
    /**
     * Holds the spinner label until submit. Submit then rewrites it to "Clinic" or "Video" for the
     * clinic and home labels. Any other label offered by a broadcast is sent unchanged.
     */
    private String consultationType;

    private Spinner departmentSpinner, patientSpinner, consultationSpinner;
    private String department, patientId;
    private String departmentText, patientText;

    /**
     * Parallel lists indexed by spinner position. patientNames holds the shown label, patientIds
     * the id and patientFullNames the plain name, so all three must grow together.
     */
    private List<String> departments, patientNames, patientIds, consultationOptions;
    /**
     * departmentValues parallels departments in the same way for the department spinner.
     */
    private List<String> departmentValues, patientFullNames;
    /**
     * The single progress dialog on screen. Each step hides the previous one through hidePDialog
     * before creating the next, so only one dialog is tracked.
     */
    private ProgressDialog pDialog;
    private int hour, minute, year, month, day;
    private String hourText, minuteText, dateString, dayText, monthText, weekDay;
    private int yearDefault, monthDefault, dayDefault;
    /**
     * appointmentDate is the yyyy-MM-dd date sent to the server and counted by chkavlbl.
     * tokenNumber and nextTime hold the token counter and time after nextTokenTime has advanced
     * them.
     */
    private String appointmentDate, currentDate, dayName, tokenNumber, nextTime, todayDate, dayCache;
    /**
     * createdAtKey is a yyyyMMddHHmmss stamp made in servupdt. It is sent as opdid and used as the
     * Firestore document id, so it has one-second resolution.
     */
    private String createdAt, createdAtKey;
    private FirebaseFirestore mDatabase;
    private DatePickerDialog.OnDateSetListener mOnDateSetListener;
    private DatePickerDialog.OnDateSetListener dateListener;
    private Calendar myCalendar;
    private EditText doctorField, opdField;
    private RelativeLayout mLayout;
    private RelativeLayout formLayout;
    private String doctorText, doctorId, opdText, tokenTime, opdDate, contactText, stat, displayPicture, oneName;
    private String phone;
    private RelativeLayout contentLayout;
    private LottieAnimationView animationView;
    private ImageView logoView;
    private String regId;
    private String userName, userFullName;
    private AppCompatButton submitButton;
    private String myToken;
    private String androidId;
    private String merchantId, price, transaction, type, subType;
    private String pendingDate, doctorName;
    private String typeLabel, selectedDate;
    private String fee;
    private int extraCharge = 0;
    private String txnId;
    private RecyclerView slotsRecycler;
    /**
     * The current schedule query and its adapter. loadappointmentschedule stops the old adapter
     * before replacing both.
     */
    private Query query;
    private DoczavRecyclerViewAdapter mAdapter;
    private TextView slotsLabel;
    /**
     * Time text appended to appointmentDate. It is set by a slot broadcast or by the no-schedule
     * fallback.
     */
    private String timeRange;
    /**
     * checkState is 0 until a date source is settled, 1 after a slot broadcast and 2 when the date
     * has no schedule; submit refuses only 0. ticketLimit caps bookings per doctor and date in
     * chkavlbl, and while it is 0 no booking passes that check.
     */
    private int checkState = 0, ticketLimit = 0;
    private String appointmentDateTime;
    /**
     * formattedDate holds the default day's text. It is restored whenever the chosen date has no
     * schedule.
     */
    private String code104, code105, code106, formattedDate;
    /**
     * Both come from the token server's response and are stored in the booking document.
     */
    private String opdId, waitTime;
    private InputMethodManager inputManager;
    private EditText nameField;
    private EditText fullNameField;
    private EditText phoneField;
    private EditText streetField;
    private EditText districtField;
    private EditText contactField;
    private EditText emailField;
    private String fullNameText, patientDob;
    private String streetText;
    private String districtText;
    private String emailText;
    private int se, kac;
    private String genderSelected, statusText = "", locationId;
    private int minValue;
    private String dlvch, plk, pmtd, pmtm, td;

    /**
     * Advances the stored token counter by one and moves its time forward, then persists both with
     * commit so the next servupdt read sees them. It requires tokenTime in HH:mm:ss form and
     * tokenNumber as an integer string. servupdt and servupdtf seed values when no token is
     * stored. Example: "19:10:00" and "8" give nextTime "19:15:00" and tokenNumber "9".
     */
    private void nextTokenTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(tokenTime);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        SimpleDateFormat outputDate = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar c = Calendar.getInstance();
        c.setTime(date);

        // next token is five minutes after the previous one
        SimpleDateFormat formattedDate = new SimpleDateFormat("HH:mm:ss");
        // The offset is 300000 ms. Parsing a time alone keeps the epoch day, so formatting back to
        // HH:mm:ss wraps past midnight: "23:58:00" becomes "00:03:00".
        String str_date = formattedDate.format(c.getTimeInMillis() + 300000L);
        nextTime = String.valueOf(str_date);
        // A non-numeric stored token makes parseInt throw NumberFormatException.
        int token = Integer.parseInt(tokenNumber);
        token = token + 1;
        tokenNumber = String.valueOf(token);


        // commit writes synchronously, so a quick second booking reads the advanced values rather
        // than the old ones.
        SharedPreferences tk = getSharedPreferences(MOHSTM, MODE_PRIVATE);
        SharedPreferences.Editor editorT7 = tk.edit();
        editorT7.putString(MOHSTM, nextTime);
        editorT7.commit();
        //token no
        SharedPreferences tkn = getSharedPreferences(MOHSTK, MODE_PRIVATE);
        SharedPreferences.Editor editorF = tkn.edit();
        editorF.putString(MOHSTK, tokenNumber);
        editorF.commit();
    }

    /**
     * Called when an item in the menu bar is selected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Wires the form in one pass. It reads the profile from SharedPreferences and the doctor from
     * intent extras, fills the three spinners, computes the default date, starts the schedule
     * query and installs the submit handler. The listeners read fields only when they fire, which
     * is why mOnDateSetListener can be assigned after the click listener that passes it to the
     * dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // toolBarData looks up views, so it must follow setContentView.
        setContentView(R.layout.restdetailso);
        toolBarData();


        mDatabase = FirebaseFirestore.getInstance();
        slotsRecycler = findViewById(R.id.dtcon);
        slotsLabel = findViewById(R.id.dtsl);

        // myToken decides in registerit whether the form or the animation is shown.
        myToken = getIntent().getStringExtra("my_token");


        // Initial status. It is replaced only by the stat values in a token server response.
        stat = "done";

        mDatabase = FirebaseFirestore.getInstance();
        // Profile values default to empty strings when the preferences were never written.
        // userName and userFullName both come from the same NMS value.
        SharedPreferences sharedPreferencesrt = getSharedPreferences("NmDetails", MODE_PRIVATE);
        userFullName = sharedPreferencesrt.getString(NMS, "");
        userName = userFullName;

        SharedPreferences sharedPreferencesuid = getSharedPreferences("DpDetails", MODE_PRIVATE);
        displayPicture = sharedPreferencesuid.getString(DP_ID, "");
        SharedPreferences sharedPreferenceisd = getSharedPreferences("UserDetails", MODE_PRIVATE);
        regId = sharedPreferenceisd.getString(REG_ID, "");

        SharedPreferences sharedPreferenceoe = getSharedPreferences("OnDetails", MODE_PRIVATE);
        oneName = sharedPreferenceoe.getString(ONC_N, "");

        SharedPreferences sharedPreferencephn = getSharedPreferences("PhDetails", MODE_PRIVATE);
        phone = sharedPreferencephn.getString(PHN, "");

        SharedPreferences sharedPreferencedb = getSharedPreferences("UnDetails", MODE_PRIVATE);
        patientDob = sharedPreferencedb.getString(UN_ID, "");

        logoView = findViewById(R.id.wzl);
        submitButton = findViewById(R.id.don);

        doctorField = findViewById(R.id.doctred);
        opdField = findViewById(R.id.opdred);

        dateField = findViewById(R.id.dtw);
        dateField.setInputType(InputType.TYPE_NULL);
        // Two-column vertical grid for the slot cards.
        StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        slotsRecycler.setLayoutManager(gaggeredGridLayoutManager);

        getSharedPreferences("NmDetails", MODE_PRIVATE);
        // Doctor data comes from intent extras. In prestartPayment, type is compared with "1" to
        // set extraCharge, and department becomes the only department choice.
        doctorName = getIntent().getStringExtra("nms");


        doctorId = getIntent().getStringExtra("idz");
        price = getIntent().getStringExtra("prc");

        transaction = getIntent().getStringExtra("tx");
        type = getIntent().getStringExtra("typ");
        department = getIntent().getStringExtra("dep");
        doctorField.setText(doctorName);
        // Stays empty until the patient spinner reports a selection.
        patientId = "";
        departmentSpinner = findViewById(R.id.dptred);
        patientSpinner = findViewById(R.id.ustp);
        consultationSpinner = findViewById(R.id.cnstyp);
        departments = new ArrayList<>();
        patientNames = new ArrayList<>();
        patientFullNames = new ArrayList<>();
        patientIds = new ArrayList<>();
        consultationOptions = new ArrayList<>();
        // Index 0 is a prompt. Submit rejects it by comparing consultationType with this exact
        // text.
        consultationOptions.add("Consultation Type?");
        consultationOptions.add("From Your Home");
        consultationOptions.add("Visit Clinic");

        // The only patient is the logged-in user, shown as name-regId. The parallel lists receive
        // the plain name and the id at the same index.
        patientNames.add(userName + "-" + regId);
        patientFullNames.add(userName);
        patientIds.add(regId);
        departmentValues = new ArrayList<>();
        departments.add(department);
        departmentValues.add(department);
        ArrayAdapter<String> consultationAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, consultationOptions);
        consultationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        consultationSpinner.setAdapter(consultationAdapter);
        ArrayAdapter<String> patientAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, patientNames);
        patientAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        patientSpinner.setAdapter(patientAdapter);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, departments);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        departmentSpinner.setAdapter(dataAdapter);


        // Reads the consultationOptions field at selection time rather than a captured list.
        // dateUpdateReceiver can therefore swap the list and positions still match.
        consultationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                consultationType = consultationOptions.get(position).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // A Spinner reports its initial selection too. So prestartPayment runs once at start and
        // again on every change, re-checking prior bookings for the chosen patient.
        patientSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                patientText = patientNames.get(position).toString();
                patientId = patientIds.get(position).toString();
                fullNameText = patientFullNames.get(position).toString();
                prestartPayment();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        departmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                departmentText = departmentValues.get(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        myCalendar = Calendar.getInstance();
        // Copies the picked date into myCalendar and shows it through updateLabel. The dialog
        // built on tap uses mOnDateSetListener.
        dateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        calendar = new GregorianCalendar();
        Calendar c = Calendar.getInstance();
        // timeOfDay is captured once here and reused by the click listener. The picker's minimum
        // therefore follows the hour at which the screen opened.
        int timeOfDay = c.get(Calendar.HOUR_OF_DAY);

        // Before 13:00 the default day moves to tomorrow. At 10:00 the form shows tomorrow; at
        // 15:00 it shows today.
        if (timeOfDay < 13 || timeOfDay >= 24) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }


        calTime = calendar.getTime();

        // hour is one past the current hour. The zero padding below is parsed back to int, so
        // hourText ends unpadded: 8 becomes "08", then 8, then "8".
        hour = calendar.get(Calendar.HOUR_OF_DAY) + 1;
        minute = calendar.get(Calendar.MINUTE);


        if (hour <= 9) {
            hourText = String.valueOf(hour);
            hourText = "0" + hourText;
            hour = Integer.parseInt(hourText);
            hourText = String.valueOf(hour);
        } else {
            hourText = String.valueOf(hour);
        }

        // The same round trip applies to minute: 5 becomes "05", then 5, then "5".
        if (minute <= 9) {
            minuteText = String.valueOf(minute);
            minuteText = "0" + minuteText;
            minute = Integer.parseInt(minuteText);
            minuteText = String.valueOf(minute);
        } else {
            minuteText = String.valueOf(minute);
        }

        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based and no 1 is added here. For 5 March, month is 2 and
        // monthText is "02", and todayDate and monthDefault inherit that value.
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        yearDefault = calendar.get(Calendar.YEAR);
        monthDefault = calendar.get(Calendar.MONTH);
        dayDefault = calendar.get(Calendar.DAY_OF_MONTH);

        dateString = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day);
        dayText = String.valueOf(day);
        monthText = String.valueOf(month);
        // dayText keeps the leading zero, while day goes back to an unpadded int: 5 gives dayText
        // "05" and day 5.
        if (day <= 9) {
            dayText = String.valueOf(day);
            dayText = "0" + dayText;
            day = Integer.parseInt(dayText);
        } else {
            dayText = String.valueOf(day);
        }

        if (Integer.parseInt(monthText) <= 9) {
            monthText = String.valueOf(month);
            monthText = "0" + monthText;
            month = Integer.parseInt(monthText);
        } else {
            monthText = String.valueOf(month);
        }
        // Both month and day are unpadded ints by this point, so single digits appear without
        // zeros.
        dateString = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        yearDefault = year;
        monthDefault = Integer.parseInt(monthText);
        dayDefault = Integer.parseInt(dayText);
        // Built from the padded texts with the zero-based month, for example "-02-05" for 5 March.
        todayDate = String.valueOf(year + "-" + monthText + "-" + dayText);
        // Builds a fresh picker on each tap. Its minimum follows the day rule above and its
        // maximum is seven days from now.
        dateField.setOnClickListener(new View.OnClickListener() {
            int dayFinal, monthFinal, yearFinal;

            @Override
            public void onClick(View view) {
                // This local calendar shadows the field and starts at the current moment, so the
                // picker opens on today even when the default shown is tomorrow.
                Calendar calendar = Calendar.getInstance();
                yearFinal = calendar.get(Calendar.YEAR);
                monthFinal = calendar.get(Calendar.MONTH);
                dayFinal = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(
                        OpdRegActivityN.this,
                        android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        mOnDateSetListener,
                        yearFinal,
                        monthFinal,
                        dayFinal);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                // From 13:00 on, today is selectable because the minimum is one second in the
                // past. Before 13:00 the minimum is 24 hours ahead, which excludes today.
                if (timeOfDay >= 13 && timeOfDay < 24) {
                    dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                } else {
                    dialog.getDatePicker().setMinDate(System.currentTimeMillis() + 1000 * 60 * 60 * 24);
                }


                // The calendar has already been read for the opening position, so it can be moved
                // a week ahead for the maximum.
                calendar.add(Calendar.DATE, 7);
                dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());

                dialog.show();
            }
        });

        // The picker's month is zero-based, so 1 is added and both parts are padded: month 2 and
        // day 7 become "03" and "07". The text goes into dateField before loadappointmentschedule
        // runs, because that method reads the query date from the field.
        mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                month = month + 1;
                String thisIsMonth = String.valueOf(month);
                String thisIsDay = String.valueOf(day);
                if (thisIsMonth.length() == 1) {
                    thisIsMonth = "0" + thisIsMonth;
                }
                if (thisIsDay.length() == 1) {
                    thisIsDay = "0" + thisIsDay;
                }
                String date = year + "-" + thisIsMonth + "-" + thisIsDay;
                dateField.setText(date);

                // dayName gets the full weekday name in the default locale.
                SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE");
                final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                loadappointmentschedule();
                try {
                    Date asDate = dateFormat.parse(date);
                    System.out.println(asDate);
                    System.out.println(dateFormat.format(asDate));
                    dayName = String.valueOf(weekdayFormat.format(asDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // appointmentDate takes the picked date at once. If the schedule comes back empty,
                // onDataChanged later resets it to formattedDate.
                appointmentDate = date;


                pendingDate = "";
            }
        };

        int timeOfDayf = c.get(Calendar.HOUR_OF_DAY);
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
        // todayString is the device's date, while formattedDate is the default day, which may be
        // tomorrow.
        String todayString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        Date currentTime = Calendar.getInstance().getTime();
        formattedDate = simpleDate.format(calendar.getTime());
        dateField.setText(formattedDate);

        // appointmentDate starts from the shown date; currentDate from the device's current date.
        appointmentDate = formattedDate;
        currentDate = todayString;
        pendingDate = "";

        SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE");
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Starts the first schedule query for the default date already in dateField.
        loadappointmentschedule();

        try {
            // dayName comes from todayString. Before 13:00 it names today while the field shows
            // tomorrow.
            Date asDate = dateFormat.parse(todayString);
            dayName = String.valueOf(weekdayFormat.format(asDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // androidId is read only by CustomJsonRequestch's params.
        androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);



        // Notification channels exist from API 26. Creating one again with the same id does not
        // add a second channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }


        // Logs every extra passed in, one line per key.
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Log.d(TAG, "Key: " + key + " Value: " + value);
            }
        }



        // Checks the patient, then the date state, then the consultation type. It then maps the
        // labels to server values and hands off to chkavlbl. opdText is sent as "1".
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                doctorText = doctorField.getText().toString().trim();
                opdText = "1";
                patientText = "PLDC999";
                if (TextUtils.equals("Booking For?", patientText)) {
                    Toast.makeText(OpdRegActivityN.this, "Select For Whom You Are Booking For", Toast.LENGTH_SHORT).show();

                } else if (checkState == 0) {

                    Toast.makeText(OpdRegActivityN.this, "Select Date", Toast.LENGTH_SHORT).show();

                } else if (TextUtils.equals("Consultation Type?", consultationType)) {

                    Toast.makeText(OpdRegActivityN.this, "Select Consultation Type", Toast.LENGTH_SHORT).show();
                } else {
                    // Only these two labels are translated. The field keeps the new value, so a
                    // second tap passes the prompt check and sends the same mapped value.
                    if (TextUtils.equals("Visit Clinic", consultationType)) {
                        consultationType = "Clinic";
                    }
                    if (TextUtils.equals("From Your Home", consultationType)) {
                        consultationType = "Video";
                    }
                    chkavlbl();
                }
            }
        });
    }


    /**
     * Replaces the slot adapter with one bound to dctdrzav documents whose dt equals dateField's
     * text and whose id equals doctorId. The old adapter stops listening first, so only one query
     * feeds the list. dateField must already hold the yyyy-MM-dd text when this runs.
     */
    private void loadappointmentschedule() {


        String search = dateField.getText().toString();
        query = mDatabase.collection("dctdrzav").whereEqualTo("dt", search).whereEqualTo("id", doctorId);
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
        mAdapter = new DoczavRecyclerViewAdapter(query, this, this) {
            @Override
            protected void onDataChanged() {
                // With no schedule, the fallback range and limit of 50 still let a booking
                // through. checkState 2 marks a date without slots.
                if (getItemCount() == 0) {

                    // The user's picked date is dropped: dateField and appointmentDate both go
                    // back to the default day. Setting the text does not start a new query.
                    slotsRecycler.setVisibility(View.GONE);
                    dateField.setEnabled(true);
                    dateField.setFocusable(true);
                    dateField.setText(formattedDate);
                    appointmentDate = formattedDate;
                    slotsLabel.setVisibility(View.GONE);
                    checkState = 2;
                    timeRange = "01:00 PM - 02:30 PM";
                    ticketLimit = 50;
                    Snackbar.make(findViewById(android.R.id.content), "Sorry it seems no appointments are scheduled for the selected date", Snackbar.LENGTH_LONG).show();

                } else if (getItemCount() == 1) {
                    // One slot and several slots are handled the same way: the list and its label
                    // are shown and the receiver is registered.
                    slotsLabel.setVisibility(View.VISIBLE);
                    slotsRecycler.setVisibility(View.VISIBLE);
                    // Slot choices can only arrive once slots exist, so the receiver is registered
                    // here. onDestroy unregisters it.
                    registerDateUpdateReceiver();
                } else {
                    slotsLabel.setVisibility(View.VISIBLE);
                    slotsRecycler.setVisibility(View.VISIBLE);
                    registerDateUpdateReceiver();
                }

            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                Snackbar.make(findViewById(android.R.id.content), "Sorry there was a minor glitch", Snackbar.LENGTH_LONG).show();

            }
        };

        // The adapter is attached before listening starts, so the first snapshot lands in a
        // visible list.
        slotsRecycler.setAdapter(mAdapter);


        if (mAdapter != null) {
            mAdapter.startListening();
        }


    }

    /**
     * Registers for ALERT_DATE_PLDC_CHANGES as not exported, so broadcasts from other apps do not
     * reach it. It is called on every non-empty data change.
     */
    private void registerDateUpdateReceiver() {
        ContextCompat.registerReceiver(this, dateUpdateReceiver,
                new IntentFilter("ALERT_DATE_PLDC_CHANGES"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Receives a slot choice. DATA is the yyyy-MM-dd date, DATAS the ticket limit as an integer
     * string, DATAC the time range and DATAT the consultation label or "Both".
     */
    private BroadcastReceiver dateUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // checkState becomes 1 even when the date is rejected below. Submit then passes its
            // date check with the previous appointmentDate.
            checkState = 1;
            selectedDate = intent.getStringExtra("DATA");
            String ticketRange = intent.getStringExtra("DATAS");
            timeRange = intent.getStringExtra("DATAC");
            typeLabel = intent.getStringExtra("DATAT");

            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // The date parses to local midnight, so any date up to and including today is
                // rejected. A slot for today gives 00:00, which is already past.
                Date d = f.parse(selectedDate);
                long milliseconds = d.getTime();

                if (milliseconds <= System.currentTimeMillis()) {
                    Toast.makeText(OpdRegActivityN.this, "Select Another Date ", Toast.LENGTH_SHORT).show();
                } else {


                    // DATAS must be an integer string; only ParseException is handled around this
                    // block.
                    ticketLimit = Integer.parseInt(ticketRange);
                    dateField.setText(selectedDate);
                    appointmentDate = selectedDate;


                    // "Both" restores the two-option list. Any other label becomes the single
                    // choice after the prompt, and submit sends it untranslated.
                    if (TextUtils.equals(typeLabel, "Both")) {

                        consultationOptions = new ArrayList<>();
                        consultationOptions.add("Consultation Type?");
                        consultationOptions.add("From Your Home");
                        consultationOptions.add("Visit Clinic");

                        ArrayAdapter<String> consultationAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, consultationOptions);
                        consultationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        consultationSpinner.setAdapter(consultationAdapter);
                    } else {

                        consultationOptions = new ArrayList<>();
                        consultationOptions.add("Consultation Type?");
                        consultationOptions.add(typeLabel);

                        ArrayAdapter<String> consultationAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, consultationOptions);
                        consultationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        consultationSpinner.setAdapter(consultationAdapter);
                    }
                    // Redraws the slot list after the choice.
                    mAdapter.notifyDataSetChanged();
                }

            } catch (ParseException e) {
                // A malformed DATA value shows the parser's message instead of changing the
                // booking state.
                Toast.makeText(context, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }


        }
    };


    /**
     * Counts opdrz documents for this doctor and appointmentDate and allows the booking only while
     * that count is below ticketLimit. With a limit of 50, 49 existing bookings pass and 50 are
     * refused. fireprocdtt writes to the same collection with the same docid and dateA fields, so
     * each completed booking raises the count. A failed query is reported as the doctor being
     * unavailable.
     */
    private void chkavlbl() {
        pDialog = new ProgressDialog(OpdRegActivityN.this);
        pDialog.setMessage("Please Wait... Checking Availability");
        pDialog.show();
        mDatabase.collection("opdrz").whereEqualTo("docid", doctorId).whereEqualTo("dateA", appointmentDate).get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            if (task.getResult().size() < ticketLimit) {
                                hidePDialog();

                                pDialog = new ProgressDialog(OpdRegActivityN.this);
                                pDialog.setMessage("Finalizing Request Please Dont Press The Back Button");
                                pDialog.show();
                                // txnId must be set before servupdt builds
                                // CustomJsonAddTknRequest, whose constructor copies it into the
                                // form.
                                txnId = "NA" ;
                                servupdt();
                            } else {
                                hidePDialog();
                                Toast.makeText(OpdRegActivityN.this, "Maximum booking reached, please select another date", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            hidePDialog();
                            Toast.makeText(OpdRegActivityN.this, "It seems Doctor is not available on the selected Day", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Looks up opdrz bookings for the selected patient with this doctor to set extraCharge. A
     * returning patient gets 0; a new patient gets 0 when type is "1" and 100 otherwise. Every
     * successful branch sets fee to "0" and enables the button. A failed query disables the button
     * with an unavailability message.
     */
    private void prestartPayment() {

        pDialog = new ProgressDialog(OpdRegActivityN.this);
        pDialog.setMessage("Please Wait... Checking Details");
        pDialog.show();
        mDatabase.collection("opdrz").whereEqualTo("opdptnid", patientId).whereEqualTo("docid", doctorId).get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            if (task.getResult().size() > 0) {
                                hidePDialog();
                                extraCharge = 0;
                                String temp = String.valueOf(extraCharge);
                                fee = "0";
                                submitButton.setText("Confirm Consultation");
                                submitButton.setEnabled(true);
                            } else {
                                hidePDialog();
                                if (TextUtils.equals("1",type)) {
                                    extraCharge = 0;
                                } else {
                                    extraCharge = 100;
                                }

                                String temp = String.valueOf(0);
                                fee = "0";
                                submitButton.setText("Confirm Consultation");
                                submitButton.setEnabled(true);
                            }
                        } else {
                            hidePDialog();
                            submitButton.setText("Doctor Not Available On That Day");
                            submitButton.setEnabled(false);
                            Toast.makeText(OpdRegActivityN.this, "It seems Doctor is not available on the selected Day", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Dismisses and clears pDialog, so calling it twice, or with no dialog showing, does nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Reads the stored token state, advances it through nextTokenTime and posts the booking to the
     * urla base plus addtknopdt.php. The order matters because createdAtKey, nextTime, tokenNumber
     * and txnId are copied into the request form when CustomJsonAddTknRequest is constructed.
     */
    private void servupdt() {


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        createdAt = sdf.format(date);
        //creating timeorder
        SimpleDateFormat sdft = new SimpleDateFormat("yyyyMMddHHmmss");
        Date dated = new Date();
        // This key has one-second resolution. It becomes both the server opdid and the Firestore
        // document id.
        createdAtKey = sdft.format(dated);
        //DtDetails
        SharedPreferences prefs = getSharedPreferences(MOHSDT, MODE_PRIVATE);
        opdDate = prefs.getString(MOHSDT, "");
        //TmDetails
        SharedPreferences prfs = getSharedPreferences(MOHSTM, MODE_PRIVATE);
        tokenTime = prfs.getString(MOHSTM, "");
        //TknDetails
        SharedPreferences pfs = getSharedPreferences(MOHSTK, MODE_PRIVATE);
        tokenNumber = pfs.getString(MOHSTK, "");
        // The seed values apply only when the stored token number is empty. A stored number with
        // an empty time still reaches nextTokenTime.
        if (TextUtils.isEmpty(tokenNumber)) {
            tokenNumber = "8";
            tokenTime = "19:10:00";
            opdDate = "2019-12-11";
        }
        nextTokenTime();
        // The "Finalizing" dialog from chkavlbl is replaced by a plain wait dialog for the network
        // call.
        hidePDialog();
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait...");
        pDialog.show();
        String url = getResources().getString(R.string.urla) + "android/addtknopdt.php";
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        // The anonymous override parses the body as a JSONArray instead of the inner class's
        // JSONObject, which is why the listener is typed for JSONArray.
        CustomJsonAddTknRequest jsObjRequest = new CustomJsonAddTknRequest(Request.Method.POST, url,
                null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                hidePDialog();
                // Each array element overwrites the same fields, so the last element's values win.
                // With an empty array, stat keeps its earlier value, which is "done" on first use.
                for (int i = 0; i < response.length(); i++) {
                    GIT gitItem = new GIT();
                    try {
                        JSONObject obj = response.getJSONObject(i);

                        stat = obj.getString("stat");

                        doctorText = obj.getString("doc");
                        opdText = obj.getString("opd");
                        waitTime = obj.getString("opdtm");
                        opdId = obj.getString("opdid");
                        tokenNumber = obj.getString("opdtkn");
                        patientDob = obj.getString("ptndb");


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Only the exact text "Success" proceeds. Any other stat is shown to the user as
                // it is.
                if (TextUtils.equals(stat, "Success")) {
                    fireprocdtt();
                } else {

                    hidePDialog();
                    Toast.makeText(OpdRegActivityN.this, stat, Toast.LENGTH_LONG).show();

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();
                Toast.makeText(OpdRegActivityN.this, "Sorry!!! Unable To Process, Please Try Again", Toast.LENGTH_SHORT).show();
            }
        }) {


            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                // The charset comes from the Content-Type header, and the cache entry from the
                // response headers.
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
        // Adding request to request queue
        requestQueue.add(jsObjRequest);
    }

    /**
     * Runs the same token steps as servupdt but posts to the url base plus addtknopdf.php. On
     * "Success" it records the booking through fireprocdttf. A network error only logs and hides
     * the dialog, with no message to the user.
     */
    private void servupdtf() {


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        createdAt = sdf.format(date);
        //creating timeorder
        SimpleDateFormat sdft = new SimpleDateFormat("yyyyMMddHHmmss");
        Date dated = new Date();
        createdAtKey = sdft.format(dated);
        //DtDetails
        SharedPreferences prefs = getSharedPreferences(MOHSDT, MODE_PRIVATE);
        opdDate = prefs.getString(MOHSDT, "");
        //TmDetails
        SharedPreferences prfs = getSharedPreferences(MOHSTM, MODE_PRIVATE);
        tokenTime = prfs.getString(MOHSTM, "");
        //TknDetails
        SharedPreferences pfs = getSharedPreferences(MOHSTK, MODE_PRIVATE);
        tokenNumber = pfs.getString(MOHSTK, "");
        if (TextUtils.isEmpty(tokenNumber)) {
            tokenNumber = "8";
            tokenTime = "19:10:00";
            opdDate = "2019-12-11";
        }
        nextTokenTime();
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait...");
        pDialog.show();
        // This uses the url resource, while servupdt uses urla.
        String url = getResources().getString(R.string.url) + "android/addtknopdf.php";
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        CustomJsonAddTknRequest jsObjRequest = new CustomJsonAddTknRequest(Request.Method.POST, url,
                null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                hidePDialog();
                for (int i = 0; i < response.length(); i++) {
                    // Each element overwrites the shared fields as in servupdt, so the last one
                    // decides stat.
                    GIT gitItem = new GIT();
                    try {
                        JSONObject obj = response.getJSONObject(i);

                        stat = obj.getString("stat");

                        doctorText = obj.getString("doc");
                        opdText = obj.getString("opd");
                        waitTime = obj.getString("opdtm");
                        opdId = obj.getString("opdid");
                        tokenNumber = obj.getString("opdtkn");
                        patientDob = obj.getString("ptndb");


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (TextUtils.equals(stat, "Success")) {
                    fireprocdttf();
                } else {
                    hidePDialog();
                    Toast.makeText(OpdRegActivityN.this, stat, Toast.LENGTH_LONG).show();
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
        // Adding request to request queue
        requestQueue.add(jsObjRequest);
    }

    /**
     * Volley request whose POST form is built from the activity's fields when it is constructed,
     * not when it is sent. Later changes to those fields do not reach the body. Patient name and
     * id come from userFullName and regId, not from the patient spinner.
     */
    public class CustomJsonAddTknRequest extends com.android.volley.Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonAddTknRequest(int method, String url,
                                       Map<String, String> params1, Response.Listener reponseListener,
                                       Response.ErrorListener errorListener) {

            super(method, url, errorListener);
            Map<String, String> params = new HashMap<>();
            params.put("opdptnm", userFullName);
            params.put("opdptndb", patientDob);
            params.put("opdptnph", phone);
            params.put("opdopd", opdText);
            params.put("opddpt", departmentText);
            params.put("opddct", doctorText);
            params.put("opddctid", doctorId);
            params.put("opdid", createdAtKey);
            params.put("opdptnid", regId);
            params.put("opdadt", appointmentDate);
            params.put("wet", nextTime);
            params.put("opdtkn", tokenNumber);
            params.put("txn", txnId);
            params.put("fprc", fee);
            params.put("typy", consultationType);
            this.params = params;
            this.listener = reponseListener;
        }

        /**
         * Hands the parsed result to the stored listener. Volley delivers it on the main thread,
         * where touching views is allowed.
         */
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        /**
         * By default the body is parsed as a JSON object. servupdt, servupdtf and manotific
         * override this for arrays.
         */
        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                return com.android.volley.Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return com.android.volley.Response.error(new ParseError(e));
            } catch (JSONException je) {
                return com.android.volley.Response.error(new ParseError(je));
            }
        }

        /**
         * Volley form-encodes this map as the POST body.
         */
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }

    /**
     * Stores the given text under CODZ. commit blocks until the write finishes.
     */
    private void storeOrderIds(String str) {
        SharedPreferences pm = getSharedPreferences(CODZ, MODE_PRIVATE);
        SharedPreferences.Editor editorpm = pm.edit();
        editorpm.putString(CODZ, str);
        editorpm.commit();
    }

    /**
     * Writes the confirmed booking to opdrz under createdAtKey, but only when department, doctor,
     * opd and date of birth are all non-empty. doctorText, opdText and patientDob come from the
     * server response. On success it sends the notification request, subscribes to the opdId
     * topic, opens SuccessFully with the booking details and finishes.
     */
    private void fireprocdtt() {

        if (!TextUtils.isEmpty(departmentText) && !TextUtils.isEmpty(doctorText) && !TextUtils.isEmpty(opdText) && !TextUtils.isEmpty(patientDob)) {


            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            String createdTime = sdf.format(date);
            SimpleDateFormat sdft = new SimpleDateFormat("yyyy-MM-dd");
            Date dated = new Date();
            sdft.format(dated);
            // Joins the date and the time range. The fallback range gives, for example, "<date>
            // 01:00 PM - 02:30 PM", and manotific and SuccessFully reuse this value.
            appointmentDateTime = appointmentDate + " " + timeRange;

            pDialog = new ProgressDialog(OpdRegActivityN.this);
            pDialog.setMessage("One Last Step Please Wait...");
            pDialog.show();

            Map<String, Object> ofs = new HashMap<>();
            ofs.put("dateA", appointmentDate);
            ofs.put("dateat", appointmentDateTime);
            ofs.put("opdptnm", userFullName);
            ofs.put("opdptndb", patientDob);
            ofs.put("opdptnph", phone);
            ofs.put("opdopd", opdText);
            ofs.put("opddpt", departmentText);
            ofs.put("opddct", doctorText);
            ofs.put("docid", doctorId);
            ofs.put("opdid", opdId);
            ofs.put("opdptnid", regId);
            // Here opdadt holds the creation time, while the token request sent the appointment
            // date under that key.
            ofs.put("opdadt", createdTime);
            ofs.put("opdtkn", tokenNumber);
            ofs.put("thumbnailUrl", "");
            ofs.put("ndnid", "");
            ofs.put("nrmid", "");
            ofs.put("wet", waitTime);
            ofs.put("wetnr", "");
            ofs.put("wetnd", "");
            // New bookings start as Pending.
            ofs.put("stat", "Pending");
            ofs.put("ph", "NA");
            ofs.put("typ", "Normal");
            ofs.put("typy", consultationType);
            ofs.put("ndnidt", "");
            ofs.put("nrmidt", "");
            ofs.put("pmtmd", "Nirikhyana-Admin");
            ofs.put("txnid", txnId);
            ofs.put("fee", fee);


            // set() replaces any document already stored under the same key.
            mDatabase.collection("opdrz").document(createdAtKey)
                    .set(ofs)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                            Toast.makeText(OpdRegActivityN.this, "Successfully Registered", Toast.LENGTH_SHORT).show();
                            // manotific runs independently; its result does not affect this flow.
                            manotific();

                            FirebaseMessaging.getInstance().subscribeToTopic(opdId);
                            Intent intent = new Intent(OpdRegActivityN.this, SuccessFully.class);

                            intent.putExtra("bkngid", opdId);
                            intent.putExtra("pmtmd", "Online");
                            intent.putExtra("opdtxn", txnId);
                            intent.putExtra("docnm",doctorName);
                            intent.putExtra("amt", fee);
                            intent.putExtra("time", appointmentDateTime);
                            intent.putExtra("sln", tokenNumber);
                            intent.putExtra("ctp", consultationType);

                            startActivity(intent);

                            finish();


                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            hidePDialog();
                            // The dialog is hidden and the activity stays open, so the user can
                            // submit again.
                            Toast.makeText(OpdRegActivityN.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });

        } else {
            // Appends the four checked values to the message so the empty one can be seen.
            Toast.makeText(this, "Not Registered" + departmentText + doctorText + opdText + patientDob, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Records a failed booking in opdrzf with stat "Failed", using the spinner's fullNameText and
     * patientId. It does not compute appointmentDateTime, so it stores whatever fireprocdtt left
     * in that field, or null if fireprocdtt never ran. If a required value is missing it does
     * nothing and shows nothing.
     */
    private void fireprocdttf() {

        if (!TextUtils.isEmpty(departmentText) && !TextUtils.isEmpty(doctorText) && !TextUtils.isEmpty(opdText) && !TextUtils.isEmpty(patientDob)) {


            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            String createdTime = sdf.format(date);
            SimpleDateFormat sdft = new SimpleDateFormat("yyyy-MM-dd");
            Date dated = new Date();
            sdft.format(dated);
            pDialog = new ProgressDialog(OpdRegActivityN.this);
            pDialog.setMessage("One Last Step Please Wait...");
            pDialog.show();

            Map<String, Object> ofs = new HashMap<>();
            ofs.put("dateA", appointmentDate);
            ofs.put("dateat", appointmentDateTime);
            ofs.put("opdptnm", fullNameText);
            ofs.put("opdptndb", patientDob);
            ofs.put("opdptnph", phone);
            ofs.put("opdopd", opdText);
            ofs.put("opddpt", departmentText);
            ofs.put("opddct", doctorText);
            ofs.put("docid", doctorId);
            ofs.put("opdid", opdId);
            ofs.put("opdptnid", patientId);
            ofs.put("opdadt", createdTime);
            ofs.put("opdtkn", tokenNumber);
            ofs.put("thumbnailUrl", "");
            ofs.put("ndnid", "");
            ofs.put("nrmid", "");
            ofs.put("wet", waitTime);
            ofs.put("wetnr", "");
            ofs.put("wetnd", "");
            ofs.put("stat", "Failed");
            ofs.put("ph", "NA");
            ofs.put("typ", "Normal");
            ofs.put("typy", consultationType);
            ofs.put("ndnidt", "");
            ofs.put("nrmidt", "");
            ofs.put("pmtmd","Failed-App-Online");
            ofs.put("txnid", txnId);
            ofs.put("fee", fee);
            mDatabase.collection("opdrzf").document(createdAtKey)
                    .set(ofs)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                            Toast.makeText(OpdRegActivityN.this, "Failed! Try Again", Toast.LENGTH_SHORT).show();
                            // Even for a failed record it subscribes to the topic and opens
                            // SuccessFully with the same extras.
                            FirebaseMessaging.getInstance().subscribeToTopic(opdId);
                            Intent intent = new Intent(OpdRegActivityN.this, SuccessFully.class);

                            intent.putExtra("bkngid", opdId);
                            intent.putExtra("pmtmd", "Online");
                            intent.putExtra("opdtxn", txnId);
                            intent.putExtra("docnm",doctorName);
                            intent.putExtra("amt", fee);
                            intent.putExtra("time", appointmentDateTime);
                            intent.putExtra("sln", tokenNumber);
                            intent.putExtra("ctp", consultationType);

                            startActivity(intent);
                            finish();

                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            hidePDialog();
                            Toast.makeText(OpdRegActivityN.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });

        }

    }

    /**
     * POST request carrying the phone, androidId and regId. Like the other inner requests, it
     * fixes its form when constructed.
     */
    public class CustomJsonRequestch extends com.android.volley.Request {

        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequestch(int method, String url,
                                   Map<String, String> params1, Response.Listener reponseListener,
                                   Response.ErrorListener errorListener) {
            super(method, url, errorListener);


            Map<String, String> params = new HashMap<>();
            params.put("phd", phone);
            params.put("unk", androidId);
            params.put("regdds", regId);

            this.params = params;

            this.listener = reponseListener;

        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                return com.android.volley.Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return com.android.volley.Response.error(new ParseError(e));
            } catch (JSONException je) {
                return com.android.volley.Response.error(new ParseError(je));
            }
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }

    }

    /**
     * Posts the booking details built by CustomJsonNMRequest to manot.php. The response is ignored
     * and errors are only logged, so a failure here never blocks the success screen.
     */
    private void manotific() {
        String url = getResources().getString(R.string.url) + "android/manot.php";
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        CustomJsonNMRequest jsObjRequest = new CustomJsonNMRequest(Request.Method.POST, url,
                null, new Response.Listener<JSONArray>() {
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
        // Adding request to request queue
        requestQueue.add(jsObjRequest);
    }

    /**
     * The params map starts empty and nothing adds to it, so this request posts an empty form.
     */
    public class CustomJsonAddRequest extends com.android.volley.Request {
        private Response.Listener listener;
        Map<String, String> params = new HashMap<>();

        public CustomJsonAddRequest(int method, String url,
                                    Map<String, String> params1, Response.Listener reponseListener,
                                    Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.listener = reponseListener;

        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                return com.android.volley.Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return com.android.volley.Response.error(new ParseError(e));
            } catch (JSONException je) {
                return com.android.volley.Response.error(new ParseError(je));
            }
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }

    /**
     * Builds its form from fields set during booking, so it must be created after fireprocdtt has
     * set appointmentDateTime and the server has supplied opdId and tokenNumber. The email read
     * from EmDetails, empty if absent, is sent under both eme and ui.
     */
    public class CustomJsonNMRequest extends com.android.volley.Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonNMRequest(int method, String url,
                                   Map<String, String> params1, Response.Listener reponseListener,
                                   Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            SharedPreferences emDetails = getSharedPreferences("EmDetails", MODE_PRIVATE);
            String ema = emDetails.getString(EMAIL_ID, "");


            Map<String, String> params = new HashMap<>();
            params.put("nme", fullNameText);
            params.put("phe", phone);
            params.put("eme", ema);
            params.put("doc", doctorText);
            params.put("sln", tokenNumber);
            params.put("tmng", appointmentDateTime);
            params.put("oi", opdId);
            params.put("ui",ema);
            this.params = params;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                return com.android.volley.Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return com.android.volley.Response.error(new ParseError(e));
            } catch (JSONException je) {
                return com.android.volley.Response.error(new ParseError(je));
            }
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device locale, matching the yyyy-MM-dd text
     * the queries compare.
     */
    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dateField.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Shows the form and button only when myToken is non-empty, and the animation otherwise.
     * contentLayout and animationView must be assigned before this runs.
     */
    private void registerit() {
        if (TextUtils.isEmpty(myToken)) {
            contentLayout.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            animationView.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            animationView.setVisibility(View.GONE);
        }

    }

    // ToolBar Data
    private void toolBarData() {
        // Two titles are set: the Toolbar's own title and the separate title TextView inside the
        // layout.
        final String title = "Fill Details";

        toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle(title);
        TextView toolbar_title = findViewById(R.id.title);
        toolbar_title.setText("Fill The Details");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));

        // setSupportActionBar must come first, because getSupportActionBar returns null until a
        // bar is set.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(
                AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Removes the stored picture, email and registration id. apply writes in the background, so
     * the removal may not be on disk when this returns.
     */
    public void RemoveF() {
        SharedPreferences dpi = getSharedPreferences("DpDetails", MODE_PRIVATE);
        dpi.edit().remove(DP_ID).apply();

        SharedPreferences ei = getSharedPreferences("EmDetails", MODE_PRIVATE);
        ei.edit().remove(EMAIL_ID).apply();

        SharedPreferences regi = getSharedPreferences("UserDetails", MODE_PRIVATE);
        regi.edit().remove(REG_ID).apply();
    }


    /**
     * finish follows super so the activity closes even if the default back handling does not
     * finish it.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }

    /**
     * Unregisters before super so the receiver does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(dateUpdateReceiver);
        } catch (IllegalArgumentException e) {
            // Receiver was never registered
        }
        super.onDestroy();
    }


    /**
     * Paired with onStop so the Firestore listener runs only while the activity is visible.
     * mAdapter is null only before the first query.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (mAdapter != null) {
            mAdapter.startListening();
        }


    }

    /**
     * Stopping here means no snapshot reaches onDataChanged while the screen is hidden.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mAdapter != null) {
            mAdapter.stopListening();
        }

    }

    /**
     * The adapter's selection callback is left empty; slot picks reach this screen through
     * dateUpdateReceiver.
     */
    @Override
    public void onRestaurantpSelected(DocumentSnapshot restaurant) {


    }


}
