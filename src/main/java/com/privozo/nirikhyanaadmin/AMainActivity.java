/*
 * Shows a list of doctors that can be narrowed by department, both read from Firestore, and holds
 * the booking and profile-submission flows that talk to a PHP backend through Volley. Department
 * names and filter values come from the "catgoz" collection into two parallel lists, and choosing
 * a spinner entry rebuilds the Firestore query and the list adapter. submitBooking reads the
 * stored OPD slot from SharedPreferences and advances it, then posts fields that the request
 * constructors copy from this activity's String fields, so those fields must be set before a
 * request is built. A "Success" reply leads to completeBooking, which writes the booking into the
 * "opdrz" collection under a timestamp id. processDetails posts profile data and, on success,
 * spreads the values across several SharedPreferences files, which logoutuser and RemoveF later
 * clear in part.
 */
package com.privozo.nirikhyanaadmin;

import android.app.DatePickerDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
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

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's selection callback so the activity can pass itself as the listener when
 * loaddocs builds a DoczRecyclerViewAdapter.
 */
public class AMainActivity extends AppCompatActivity implements
        DoczRecyclerViewAdapter.OnRestaurantSelectedListener {

    /**
     * Log tag used when onCreate prints the intent extras.
     */
    private static final String TAG = AMainActivity.class.getSimpleName();
    /**
     * Keys for SharedPreferences entries. CODZ, MOHSDT, MOHSTM, MOHSTK, LOC_NAM and LOC_ID also
     * serve as the preferences file name, so reads, writes and removals must pass the same
     * constant for both the file and the key.
     */
    public static final String PHN = "Phun";
    public static final String NMS = "Naam";
    public static final String STT = "stt";
    public static final String CTT = "ctt";
    public static final String EMAIL_ID = "eMailId";
    public static final String DTA = "dts";
    public static final String MNTA = "mnth";
    public static final String WOD = "Wodi";
    public static final String GNDA = "Gndr";
    public static final String UN_ID = "unqId";
    public static final String REG_ID = "regId";
    public static final String CODZ = "orderids";
    public static final String NTF = "Noft";
    public static final String ONC_N = "ONeNam";
    public static final String MOHSDT = "DtDetails";
    public static final String MOHSTM = "TmDetails";
    public static final String MOHSTK = "TknDetails";
    public static final String DP_ID = "dPId";
    public static final String LOC_NAM = "lOcNam";
    public static final String LOC_ID = "lOcId";
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * pDialog is shared by submitBooking and completeBooking; hidePDialog dismisses it and sets it
     * back to null.
     */
    private ProgressDialog progressDialog, pDialog;
    private EditText nameField, phoneField, emailField, dobField, contactField, stateField, districtField,
            doctorField, opdField, referralField;
    private Calendar myCalendar;
    /**
     * The saved* values are read from SharedPreferences in onCreate with "" as the default.
     * pushToken, fullName, phone and email come from intent extras and are null when the extra is
     * absent.
     */
    private String appVersion = "2.6", savedName, savedPhone, savedEmail, deviceId, regId, fullName, phone, referral, email, genderSelected, pushToken, savedOnlineName, dob;
    /**
     * Booking state written by submitBooking, nextTokenTime and the server reply, then read by the
     * CustomJsonAddTknRequest constructor and completeBooking; the order of those writes decides
     * what gets sent.
     */
    private String department, doctor, opdValue, bookingId, patientId, opdToken, opdId,
            opdDate, weekDay, opdTime, bookingDateTime, state, district, contact, status, waitingTime, nextTokenTime;
    private DrawerLayout mDrawer;
    private ImageView logoImage;
    private AppCompatButton bookButton, uploadButton, familyMemberButton;
    private RelativeLayout allContainer, familyContainer, mainContainer;
    private LottieAnimationView animationView;
    private Toolbar toolbar;
    private RecyclerView doctorRecyclerView;
    private DoczRecyclerViewAdapter mAdapter;
    // Firestore
    private FirebaseFirestore mDatabase;
    /**
     * Rebuilt by loaddocs on every department selection.
     */
    private Query query;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    private Spinner departmentSpinner;
    /**
     * Parallel lists: the spinner shows departmentNames, and the selected position indexes
     * departmentValues, so both lists must grow together. Index 0 holds the placeholder pair.
     */
    private List<String> departmentNames;
    private List<String> departmentValues;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button shows the power icon set in toolBarData, so tapping it logs the user out
        // instead of navigating up.
        if (id == android.R.id.home) {

            logoutuser();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before toolBarData runs, because that method looks up the toolbar
        // and title views.
        setContentView(R.layout.restdetailsm);
        toolBarData();
        //firebase configurations
        mDatabase = FirebaseFirestore.getInstance();

        //shared preferences
        SharedPreferences sharedPrefPhs = getSharedPreferences("PhDetails", MODE_PRIVATE);
        savedPhone = sharedPrefPhs.getString(PHN, "");

        SharedPreferences sharedPrefSavedNm = getSharedPreferences("NmDetails", MODE_PRIVATE);
        savedName = sharedPrefSavedNm.getString(NMS, "");

        SharedPreferences sharedPrefSavedEm = getSharedPreferences("EmDetails", MODE_PRIVATE);
        savedEmail = sharedPrefSavedEm.getString(EMAIL_ID, "");

        SharedPreferences sharedPrefSavedOn = getSharedPreferences("OnDetails", MODE_PRIVATE);
        savedOnlineName = sharedPrefSavedOn.getString(ONC_N, "");

        // May be null; registerit tests it with TextUtils.isEmpty, which treats null as empty.
        pushToken = getIntent().getStringExtra("my_token");
        // The starting value is not "Success", so status checks fail until a server reply
        // overwrites it.
        status = "done";
        mDrawer = findViewById(R.id.drawer_layout);
        logoImage = findViewById(R.id.wzl);
        bookButton = findViewById(R.id.mbkng);
        uploadButton = findViewById(R.id.uplhs);
        familyMemberButton = findViewById(R.id.fmlmbr);
        doctorField = findViewById(R.id.doctred);
        opdField = findViewById(R.id.opdred);
        doctorRecyclerView = findViewById(R.id.doclst);
        // Turns off the list's own nested scrolling so it scrolls together with its parent layout.
        doctorRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager verticalLayoutManager
                = new LinearLayoutManager(AMainActivity.this, LinearLayoutManager.VERTICAL, false);
        doctorRecyclerView.setLayoutManager(verticalLayoutManager);
        opdField.setVisibility(View.GONE);
        //get additional details
        fullName = getIntent().getStringExtra("fnedt");

        // dob starts empty, so completeBooking and processDetails refuse to proceed until dob is
        // assigned.
        dob = "";
        phone = getIntent().getStringExtra("phedt");
        email = getIntent().getStringExtra("emedt");
        patientId = "";
        //spinner
        departmentSpinner = findViewById(R.id.dptred);
        //Creating the ArrayAdapter instance having the department name list
        departmentNames = new ArrayList<String>();
        departmentValues = new ArrayList<String>();
        // The placeholder pair at index 0; its value "Select Department" is the string loaddocs
        // treats as "no filter".
        departmentNames.add("Filter By Department");
        departmentValues.add("Select Department");

        // The adapter holds a reference to departmentNames, so names appended in the Firestore
        // callback appear in the spinner once the adapter is attached.
        final ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, departmentNames);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        //getting categories from db
        mDatabase.collection("catgoz").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                // If the read fails, the spinner never receives its adapter, so no selection event
                // fires and no doctor list is loaded.
                if (task.isSuccessful()) {

                    for (QueryDocumentSnapshot document : task.getResult()) {
                        // Adding to both lists in the same iteration keeps the display name and
                        // its value at the same index. A document without "nms" or "typ" is
                        // skipped.
                        String name = document.getString("nms");
                        String value = document.getString("typ");
                        if (name == null || value == null) {
                            continue;
                        }
                        departmentNames.add(name);
                        departmentValues.add(value);

                    }
                    // The adapter is attached only after all names are added. The spinner then
                    // selects position 0, which reaches onItemSelected with the placeholder value
                    // and loads the unfiltered list.
                    departmentSpinner.setAdapter(dataAdapter);
                }


            }


        });

        //load the doctors of the selected department
        departmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is valid for departmentValues because both lists were filled in step.
                department = departmentValues.get(i).toString();
                loaddocs(department);


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        //formatting the dates
        TextWatcher tw = new TextWatcher() {
            // current keeps the last text this watcher wrote, which lets onTextChanged ignore the
            // change event fired by its own setText.
            private String current = "";
            // Template string whose trailing characters pad a partial entry out to eight
            // characters.
            private String ddmmyyyy = "yyyyMMdd";
            private Calendar cal = Calendar.getInstance();

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Without this guard, the setText call below would re-enter the watcher endlessly.
                if (!s.toString().equals(current)) {
                    // Removes every character that is not a digit, with dots removed by the second
                    // alternative; for example "12-0" becomes "120".
                    String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                    String cleanC = current.replaceAll("[^\\d.]|\\.", "");

                    int cl = clean.length();
                    // Cursor position is the digit count plus one for each separator already
                    // passed. With 4 digits the loop runs for i = 2 and i = 4, giving 6.
                    int sel = cl;
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    // When the digits are unchanged, meaning the user deleted a separator, the
                    // cursor steps back one place.
                    if (clean.equals(cleanC)) sel--;

                    if (clean.length() < 8) {
                        // With 3 digits "310", the template's substring from index 3, "yMMdd", is
                        // appended to reach eight characters.
                        clean = clean + ddmmyyyy.substring(clean.length());
                    } else {
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day = Integer.parseInt(clean.substring(0, 2));
                        int mon = Integer.parseInt(clean.substring(2, 4));
                        int year = Integer.parseInt(clean.substring(4, 8));

                        // Month is clamped to 1..12 and year to 1900..2100 before the day is
                        // checked.
                        if (mon < 1) mon = 1;
                        else if (mon > 12) mon = 12;
                        cal.set(Calendar.MONTH, mon - 1);
                        year = (year < 1900) ? 1900 : (year > 2100) ? 2100 : year;
                        cal.set(Calendar.YEAR, year);
                        // ^ first set year for the line below to work correctly
                        //with leap years - otherwise, date e.g. 29/02/2012
                        //would be automatically corrected to 28/02/2012

                        day = (day > cal.getActualMaximum(Calendar.DATE)) ? cal.getActualMaximum(Calendar.DATE) : day;
                        clean = String.format("%02d%02d%02d", year, mon, day);
                    }

                    // The eight characters are split 2-2-4 and joined with dashes.
                    clean = String.format("%s-%s-%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));

                    sel = sel < 0 ? 0 : sel;
                    current = clean;
                    dobField.setText(current);
                    // Keeps the cursor within the new text; sel has already been floored at 0.
                    dobField.setSelection(sel < current.length() ? sel : current.length());


                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
                  };

        myCalendar = Calendar.getInstance();
        // Copies the picked date into myCalendar and shows it through updateLabel.
        dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        // device id
        deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        //shared preferences
        SharedPreferences sharedPrefRegId = getSharedPreferences("UserDetails", MODE_PRIVATE);
        // processDetails does nothing when this value is empty.
        regId = sharedPrefRegId.getString(REG_ID, "");

        // Notification channels exist only from API 26 (Android 8.0), so older versions skip this
        // step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }

        // Log any data accompanying the notification message.
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Log.d(TAG, "Key: " + key + " Value: " + value);
            }
        }
        // The booking button opens the list of existing bookings rather than starting a booking
        // here.
        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent bk = new Intent(AMainActivity.this, MyBookingsActivity.class);
                startActivity(bk);
            }
        });



    }

    private void loaddocs(String department) {

        // Get 10 doctors
        if (TextUtils.equals("Select Department", department)) {
            query = mDatabase.collection("dctdrz")

                    .limit(10);

        } else {
            query = mDatabase.collection("dctdrz")
                    .whereEqualTo("scat", department);
        }
        // RecyclerView
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
        mAdapter = new DoczRecyclerViewAdapter(query, this, this) {
            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    doctorRecyclerView.setVisibility(View.GONE);
                } else {
                    doctorRecyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Show a snackbar on errors
                Snackbar.make(findViewById(android.R.id.content),
                        "Sorry there was a minor glitch", Snackbar.LENGTH_LONG).show();
            }
        };
        // Starts listening right away because onStart may already have run. After that, onStart
        // and onStop start and stop whichever adapter is current.
        mAdapter.startListening();

        doctorRecyclerView.setAdapter(mAdapter);


    }

    /**
     * Advances the stored OPD slot: the time moves forward 5 minutes (300000 ms), the token moves
     * up by one, and both are written back. For example, opdTime "19:10:00" and opdToken "8" give
     * nextTokenTime "19:15:00" and opdToken "9". opdTime must be in HH:mm:ss form and opdToken a
     * decimal integer.
     */
    private void nextTokenTime() {

        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        Date d = null;
        try {
            d = df.parse(opdTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar cal = Calendar.getInstance();
        // Parsing and formatting use the same default time zone, so only the clock time matters in
        // the round trip.
        cal.setTime(d);
        ;
        nextTokenTime = String.valueOf(new SimpleDateFormat("HH:mm:ss").format(cal.getTimeInMillis() + 300000));
        opdToken = String.valueOf(Integer.parseInt(opdToken) + 1);
        // commit writes synchronously, so the next submitBooking reads the advanced values and
        // each booking moves the stored slot on by one step.
        SharedPreferences sharedPref = getSharedPreferences(MOHSTM, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(MOHSTM, nextTokenTime);
        editor.commit();
        SharedPreferences sharedPref2 = getSharedPreferences(MOHSTK, MODE_PRIVATE);
        SharedPreferences.Editor editor2 = sharedPref2.edit();
        editor2.putString(MOHSTK, opdToken);
        editor2.commit();
    }

    /**
     * Removes the order ids, email, registration id, notification flag and both location entries,
     * then returns to the splash screen and closes this activity.
     */
    private void logoutuser() {
        Toast.makeText(this, "Logged Out Successfully", Toast.LENGTH_SHORT).show();
        SharedPreferences sharedPref2 = getSharedPreferences("orderids", MODE_PRIVATE);
        SharedPreferences.Editor editor2 = sharedPref2.edit();
        editor2.remove(CODZ).apply();
        ;
        SharedPreferences sharedPref4 = getSharedPreferences("EmDetails", MODE_PRIVATE);
        SharedPreferences.Editor editor4 = sharedPref4.edit();
        editor4.remove(EMAIL_ID).apply();
        ;
        SharedPreferences sharedPref5 = getSharedPreferences("UserDetails", MODE_PRIVATE);
        SharedPreferences.Editor editor5 = sharedPref5.edit();
        editor5.remove(REG_ID).apply();
        ;
        SharedPreferences sharedPref12 = getSharedPreferences("NtfDetails", MODE_PRIVATE);
        SharedPreferences.Editor editor12 = sharedPref12.edit();
        editor12.remove(NTF).apply();
        ;

        SharedPreferences sharedPref13 = getSharedPreferences(LOC_NAM, MODE_PRIVATE);
        SharedPreferences.Editor editor13 = sharedPref13.edit();
        editor13.remove(LOC_NAM).apply();
        ;

        SharedPreferences sharedPref14 = getSharedPreferences(LOC_ID, MODE_PRIVATE);
        SharedPreferences.Editor editor14 = sharedPref14.edit();
        editor14.remove(LOC_ID).apply();

        Intent intent = new Intent(AMainActivity.this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    private void hidePDialog() {
        // Setting the field to null makes a second call a no-op; this happens in the non-success
        // branch of submitBooking, which runs after the response has already hidden the dialog.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Prepares the booking values, advances the slot, then posts them to the backend.
     * completeBooking runs only when the reply status is "Success".
     */
    private void submitBooking() {

        //get the current time of booking
        DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        // Booking time in "yyyy-MM-dd HH:mm:ss" form, sent as "opdadt".
        bookingDateTime = timeFormat.format(date);

        //get the current booking id
        DateFormat bookingFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date dated = new Date();
        // A 14-digit timestamp used both as the "opdid" request parameter and as the Firestore
        // document id in completeBooking.
        bookingId = bookingFormat.format(dated);

        //get the opd date details
        SharedPreferences sharedPrefSavedOpdDate = getSharedPreferences(MOHSDT, MODE_PRIVATE);
        opdDate = sharedPrefSavedOpdDate.getString(MOHSDT, "");

        //get the opd time details
        SharedPreferences sharedPrefSavedOpdTime = getSharedPreferences(MOHSTM, MODE_PRIVATE);
        opdTime = sharedPrefSavedOpdTime.getString(MOHSTM, "");

        //get the opd token details
        SharedPreferences sharedPrefSavedToken = getSharedPreferences(MOHSTK, MODE_PRIVATE);
        opdToken = sharedPrefSavedToken.getString(MOHSTK, "");
        // When no token is stored yet, fixed starting values for token, time and date are used
        // instead of the stored ones.
        if (TextUtils.isEmpty(opdToken)) {
            opdToken = "8";
            opdTime = "19:10:00";
            opdDate = "2019-12-11";

        }
        //calculate next opd time
        nextTokenTime();


        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait...");
        pDialog.show();

        // The backend base URL comes from the string resource R.string.url.
        String url = getResources().getString(R.string.url) + "android/addtknopd.php";
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The params argument is null because the constructor builds its own map from the activity
        // fields.
        CustomJsonAddTknRequest jsonObjectRequest = new CustomJsonAddTknRequest(
                Request.Method.POST, url, null,
                new Response.Listener<JSONArray>() {


                    @Override
                    public void onResponse(JSONArray response) {
                        hidePDialog();

                        // Parsing json
                        for (int i = 0; i < response.length(); i++) {
                            new GIT();
                            try {

                                JSONObject obj = response.getJSONObject(i);

                                status = obj.getString("stat");
                                patientId = obj.getString("cdz");
                                doctor = obj.getString("doc");
                                opdValue = obj.getString("opd");
                                waitingTime = obj.getString("opdtm");
                                opdId = obj.getString("opdid");
                                opdToken = obj.getString("opdtkn");
                                dob = obj.getString("ptndb");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        // status keeps its earlier value when the array is empty or lacks "stat".
                        if (TextUtils.equals(status, "Success")) {
                            completeBooking();
                            Toast.makeText(AMainActivity.this, dob + opdToken + waitingTime + opdId + opdValue + doctor + patientId, Toast.LENGTH_SHORT).show();
                        } else {

                            hidePDialog();

                            Toast.makeText(AMainActivity.this, status, Toast.LENGTH_LONG).show();


                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();
            }
        }) {
            // This override returns a JSONArray, matching the listener's type, in place of the
            // class's own JSONObject parsing. HttpHeaderParser.parseCharset falls back to
            // ISO-8859-1 when the response names no charset.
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
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Stores under the CODZ file and key, the same pair that logoutuser removes.
     */
    private void storeOrderIds(String message) {
        SharedPreferences sharedPref2 = getSharedPreferences(CODZ, MODE_PRIVATE);
        SharedPreferences.Editor editor2 = sharedPref2.edit();
        editor2.putString(CODZ, message);
        editor2.commit();
    }

    private void completeBooking() {
        // department comes from the spinner; doctor, opdValue and dob come from the server reply.
        // TextUtils.isEmpty treats null as empty, so any missing one of the four stops the write.
        if (!TextUtils.isEmpty(department) && !TextUtils.isEmpty(doctor) && !TextUtils.isEmpty(opdValue) && !TextUtils.isEmpty(dob)) {
            pDialog = new ProgressDialog(AMainActivity.this);
            pDialog.setMessage("One Last Step Please Wait...");
            pDialog.show();
            Map<String, Object> bookingData = new HashMap<>();

            bookingData.put("opdptnm", fullName);
            bookingData.put("opdptndb", dob);
            bookingData.put("opdopd", opdValue);
            bookingData.put("opddpt", department);
            bookingData.put("opddct", doctor);
            bookingData.put("opdid", opdId);
            bookingData.put("opdptnid", patientId);
            bookingData.put("opdadt", bookingDateTime);
            bookingData.put("opdtkn", opdToken);
            bookingData.put("thumbnailUrl", "");
            bookingData.put("ndnid", "");
            bookingData.put("nrmid", "");
            bookingData.put("wet", waitingTime);
            bookingData.put("wetnr", "");
            bookingData.put("wetnd", "");
            // New bookings start as "Pending"; "thumbnailUrl", "ndnid", "nrmid", "wetnr" and
            // "wetnd" start as empty strings.
            bookingData.put("stat", "Pending");
            bookingData.put("ph", "NA");
            bookingData.put("typ", "Normal");

            // set replaces any document already stored under this booking id; on success the
            // activity closes.
            mDatabase.collection("opdrz").document(bookingId)
                    .set(bookingData)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Toast.makeText(AMainActivity.this, "Successfully Registered", Toast.LENGTH_SHORT).show();

                            finish();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            //Registered fail

                        }
                    });

        } else {

            // The toast shows the four values joined together, so it is visible which one is empty
            // or null.
            Toast.makeText(this, "Not Registered" + department + doctor + opdValue + dob, Toast.LENGTH_SHORT).show();
        }
    }

    private void processDetails() {

        // Name, phone, email and dob must all be non-empty. If they are filled but regId is empty,
        // nothing happens and no message is shown.
        if (!TextUtils.isEmpty(fullName) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(email) && !TextUtils.isEmpty(dob)) {
            if (!TextUtils.isEmpty(regId)) {
                // An empty or null referral is sent as "NA".
                if (TextUtils.isEmpty(referral) || referral.matches("") || referral == null) {
                    referral = "NA";
                }

                // Hides the form and shows the loading animation while the request runs.
                allContainer.setVisibility(View.GONE);
                animationView.setVisibility(View.VISIBLE);

                String url = getResources().getString(R.string.url) + "android/restDetails.php";
                RequestQueue requestQueue = Volley.newRequestQueue(AMainActivity.this);
                // The constructor copies fullName, phone, email, dob, deviceId, regId and referral
                // at this point.
                CustomJsonRequest jsonObjectRequest = new CustomJsonRequest(
                        Request.Method.POST, url, null,
                        new Response.Listener<JSONArray>() {


                            @Override
                            public void onResponse(JSONArray response) {
                                animationView.setVisibility(View.GONE);

                                // Parsing json
                                for (int i = 0; i < response.length(); i++) {
                                    new GIT();
                                    try {

                                        JSONObject obj = response.getJSONObject(i);

                                        // As in submitBooking, the last array element wins.
                                        status = obj.getString("stat");
                                        weekDay = obj.getString("wd");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                // String.matches with a plain word requires the whole status to
                                // equal "Success".
                                if (status.matches("Success")) {
                                    //stores the user details in shared preferences
                                    storeStCtinSharedPref(AMainActivity.this, pushToken, fullName, email, weekDay, regId, "NA", deviceId, "Y");
                                    SharedPreferences sharedPref2 = getSharedPreferences(LOC_NAM, MODE_PRIVATE);
                                    // A stored location name sends the user on to the splash
                                    // screen; otherwise this activity restarts with
                                    // FLAG_ACTIVITY_CLEAR_TOP.
                                    if (!TextUtils.isEmpty(sharedPref2.getString(LOC_NAM, ""))) {
                                        Intent mainIntent = new Intent(AMainActivity.this, SplashActivity.class);
                                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(mainIntent);
                                        finish();
                                    } else {
                                        Intent mainIntent = new Intent(AMainActivity.this, AMainActivity.class);
                                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(mainIntent);
                                        finish();
                                    }
                                } else {
                                    // When the status is not "Success", clears the stored dp id,
                                    // email and registration id before asking the user to retry.
                                    RemoveF();
                                    Toast.makeText(AMainActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();

                                }

                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Error: " + error.getMessage());
                        animationView.setVisibility(View.GONE);
                        // Only a missing connection produces a message; any other error just ends
                        // the animation.
                        if (error instanceof NoConnectionError) {
                            Toast.makeText(AMainActivity.this, "No internet Access, Check your internet connection.", Toast.LENGTH_SHORT).show();
                        }


                    }

                }) {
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
                //lets add the request to the queue
                requestQueue.add(jsonObjectRequest);

            }
        } else {
            Toast.makeText(getApplicationContext(), "Fill your name, email and date of birth to proceed ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes the picked date as yyyy-MM-dd with Locale.US, so the digits do not follow the device
     * locale.
     */
    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        dobField.setText(sdf.format(myCalendar.getTime()));
    }


    /**
     * Shows the form and booking button only when a push token was passed in; without one, the
     * loading animation is shown instead.
     */
    private void registerit() {
        if (TextUtils.isEmpty(pushToken)) {
            allContainer.setVisibility(View.GONE);
            bookButton.setVisibility(View.GONE);
            animationView.setVisibility(View.VISIBLE);
        } else {
            allContainer.setVisibility(View.VISIBLE);
            bookButton.setVisibility(View.VISIBLE);
            animationView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets both the toolbar title and the separate title TextView, and replaces the up arrow with
     * a power icon that onOptionsItemSelected turns into logout.
     */
    private void toolBarData() {
        //toolbar data
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Fill Details");
        TextView myTitle = findViewById(R.id.title);
        myTitle.setText("Set Time For Specialist");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_power_settings_new_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Method for storing user details in SharedPreference
     */
    private void storeStCtinSharedPref(Context context, String contact, String name, String email, String weekDay, String regId, String dpId, String uniqueId, String onlineName) {
        //let's store thier contacts
        SharedPreferences sharedPref = getSharedPreferences("PhDetails", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(PHN, contact);
        editor.commit();


        //let's store thier name
        SharedPreferences sharedPrefNm = getSharedPreferences("NmDetails", MODE_PRIVATE);
        SharedPreferences.Editor editorNm = sharedPrefNm.edit();
        editorNm.putString(NMS, name);
        editorNm.commit();


        //let's store thier week
        SharedPreferences sharedPrefWd = getSharedPreferences("WoDetails", MODE_PRIVATE);
        SharedPreferences.Editor editorWd = sharedPrefWd.edit();
        editorWd.putString(WOD, weekDay);
        editorWd.commit();


        //let's store thier email
        SharedPreferences sharedPref2 = getSharedPreferences("EmDetails", MODE_PRIVATE);
        SharedPreferences.Editor editor2 = sharedPref2.edit();
        editor2.putString(EMAIL_ID, email);
        editor2.commit();

        //let's store thier registration id
        SharedPreferences sharedPref10 = getSharedPreferences("UserDetails", MODE_PRIVATE);
        SharedPreferences.Editor editor10 = sharedPref10.edit();
        editor10.putString(REG_ID, regId);
        editor10.commit();

        //let's store thier nickname
        SharedPreferences sharedPref11 = getSharedPreferences("OnDetails", MODE_PRIVATE);
        SharedPreferences.Editor editor11 = sharedPref11.edit();
        editor11.putString(ONC_N, onlineName);
        editor11.commit();

        //let's store thier dp id
        SharedPreferences sharedPref12 = getSharedPreferences("DpDetails", MODE_PRIVATE);
        SharedPreferences.Editor editor12 = sharedPref12.edit();
        editor12.putString(DP_ID, dpId);
        editor12.commit();

        //let's store the device unique id
        SharedPreferences sharedPref13 = getSharedPreferences("UnDetails", MODE_PRIVATE);
        SharedPreferences.Editor editor13 = sharedPref13.edit();
        editor13.putString(UN_ID, uniqueId);
        editor13.commit();

    }

    /**
     * Clears the dp id, email and registration id entries; apply writes the removals in the
     * background.
     */
    public void RemoveF() {
        SharedPreferences sharedPref = getSharedPreferences("DpDetails", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(DP_ID).apply();


        SharedPreferences sharedPref2 = getSharedPreferences("EmDetails", MODE_PRIVATE);
        SharedPreferences.Editor editor2 = sharedPref2.edit();
        editor2.remove(EMAIL_ID).apply();


        SharedPreferences sharedPref3 = getSharedPreferences("UserDetails", MODE_PRIVATE);
        SharedPreferences.Editor editor3 = sharedPref3.edit();
        editor3.remove(REG_ID).apply();


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Start listening for Firestore updates
        if (mAdapter != null) {
            // Restarts the listener stopped in onStop when the activity becomes visible again.
            mAdapter.startListening();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mAdapter != null) {
            // Stops Firestore updates while the activity is not visible.
            mAdapter.stopListening();
        }
    }

    @Override
    public void onRestaurantSelected(DocumentSnapshot restaurant) {


    }

    /**
     * Volley request whose POST form fields are copied from the activity's booking fields when the
     * constructor runs; later changes to those fields are not sent.
     */
    public class CustomJsonAddTknRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        /**
         * The params argument is not used. "opdid" receives bookingId, and "wet" receives the
         * advanced nextTokenTime.
         */
        public CustomJsonAddTknRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("opdptnm", fullName);
            requestParams.put("opdptndb", dob);
            requestParams.put("opdptnph", phone);
            requestParams.put("opdopd", opdValue);
            requestParams.put("opddpt", department);
            requestParams.put("opddct", doctor);
            requestParams.put("opdid", bookingId);
            requestParams.put("opdadt", bookingDateTime);
            requestParams.put("wet", nextTokenTime);
            requestParams.put("opdtkn", opdToken);

            this.params = requestParams;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            // Hands the parsed result to the listener passed to the constructor.
            listener.onResponse(response);
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {

            try {
                String jsonString =
                        new String(response.data, HttpHeaderParser.parseCharset(response.headers));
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
            // Volley form-encodes this map as the POST body.
            return params;
        }
    }

    /**
     * Same pattern for profile submission: name, phone, email, date of birth, device id,
     * registration id and referral are copied at construction time.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("nmd", fullName);
            requestParams.put("phd", phone);
            requestParams.put("emd", email);
            requestParams.put("dbd", dob);
            requestParams.put("unk", deviceId);
            requestParams.put("regdds", regId);
            requestParams.put("refr", referral);
            this.params = requestParams;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {

            try {
                String jsonString =
                        new String(response.data, HttpHeaderParser.parseCharset(response.headers));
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
     * Same pattern, copying only phone, device id and registration id.
     */
    public class CustomJsonRequestch extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequestch(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("phd", phone);
            requestParams.put("unk", deviceId);
            requestParams.put("regdds", regId);


            this.params = requestParams;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {

            try {
                String jsonString =
                        new String(response.data, HttpHeaderParser.parseCharset(response.headers));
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
     * Unlike the other request classes, the constructor leaves params as the empty map it was
     * initialised with, so the POST body carries no fields.
     */
    public class CustomJsonAddRequest extends Request {
        Map<String, String> params = new HashMap<String, String>();
        private Response.Listener listener;

        public CustomJsonAddRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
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
                String jsonString =
                        new String(response.data, HttpHeaderParser.parseCharset(response.headers));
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
