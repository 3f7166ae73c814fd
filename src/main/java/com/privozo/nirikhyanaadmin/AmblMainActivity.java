/*
 * Shows a screen that lists expert records from Firestore, filtered by a department spinner, and
 * holds two server flows sent with Volley. In the token flow, sendTokenRequest reads the last
 * saved slot and nextTokenTime advances it and saves it back. The request then posts the booking
 * form, and on a "Success" row submitOpdRegistration writes a document to the opdrz collection. In
 * the patient flow, submitPatient posts the user's details, and on success the nine-argument
 * storeUserDetails saves them across several preference files before the screen is relaunched.
 * Most state is kept in activity fields that the request constructors read at construction time,
 * so those fields must be set before a request object is built.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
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
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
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
 * Receives the doctor adapter's row selection callback through onRestaurantSelected, because the
 * activity passes itself as the listener when each adapter is built in loadDoctors.
 */
public class AmblMainActivity extends AppCompatActivity implements DoczRecyclerViewAdapter.OnRestaurantSelectedListener {


    /**
     * PHN, NMS, EMAIL_ID, ONC_N and REG_ID are the keys that onCreate reads back and the
     * nine-argument storeUserDetails writes. Each of them lives in its own named preferences file.
     */
    public static final String PHN = "Phun";
    public static final String REG_ID = "regId";
    public static final String CODZ = "orderids";
    public static final String UN_ID = "unqId";
    public static final String WOD = "Wodi";
    public static final String NMS = "Naam";
    public static final String ONC_N = "ONeNam";
    public static final String EMAIL_ID = "eMailId";
    public static final String STT = "stt";
    public static final String CTT = "ctt";
    public static final String DP_ID = "dPId";
    public static final String LOC_NAM = "lOcNam";
    /**
     * MOHSDT, MOHSTM and MOHSTK each serve as both the preferences file name and the key inside
     * that file, in sendTokenRequest and nextTokenTime alike.
     */
    public static final String MOHSDT = "DtDetails";
    public static final String MOHSTM = "TmDetails";
    public static final String MOHSTK = "TknDetails";
    public static final String MNTA = "mnth";
    public static final String DTA = "dts";
    public static final String GNDA = "Gndr";
    private static final String TAG = "AmblMainActivity";
    private FirebaseFirestore mDatabase;
    private EditText nameField;
    private EditText referrerEdit;
    private Spinner departmentSpinner;
    private RecyclerView doctorList;
    /**
     * departmentNames and departmentValues are parallel lists: spinner position i shows
     * departmentNames[i] and filters by departmentValues[i], so both must always grow together.
     * Index 0 holds the placeholder pair.
     */
    private List<String> departmentNames;
    private List<String> departmentValues;
    private DoczRecyclerViewAdapter mAdapter;
    private Toolbar toolbar;
    /**
     * Holds the current filter value from the spinner. It is also posted as opddpt and must be
     * non-empty for submitOpdRegistration to write anything.
     */
    private String departmentText;
    private String doctorText;
    private String opdText;
    private String savedPhone;
    private String savedName;
    private String savedEmail;
    private String savedOneName;
    private EditText emailEdit;
    private EditText dobEdit;
    private String opdId;
    private EditText doctorEdit;
    private String opdTime;
    private RelativeLayout allLayout;
    private String phoneText;
    /**
     * Comes from the "my_token" intent extra. When it is empty, updateVisibility hides the form,
     * and a successful submitPatient stores it under PHN.
     */
    private String token;
    private String nameValue;
    private String nameText;
    private String dobText;
    private String emailText;
    private String androidId;
    private String workDetail;
    private String stat;
    /**
     * Holds the status from the last parsed server row. It starts as "done" in onCreate and keeps
     * its previous value when a response array is empty.
     */
    private String patientId;
    private LottieAnimationView loadingAnimation;
    private EditText opdEdit;
    private AppCompatButton submitButton;
    private AppCompatButton uploadButton;
    private AppCompatButton familyMemberButton;
    private String regId;
    private String currentDateTime;
    /**
     * Holds a yyyyMMddHHmmss stamp taken in sendTokenRequest. It is posted as opdid and reused as
     * the opdrz document id, so a later write with the same stamp replaces the earlier document.
     */
    private String currentIdStamp;
    private ProgressDialog progressDialog;
    /**
     * Holds the progress dialog for the token flow. hidePDialog dismisses it and sets it to null,
     * so calls after the first do nothing until a new dialog is made.
     */
    private ProgressDialog pDialog;
    private String opdDate;
    /**
     * tokenTime is an HH:mm:ss string and tokenNumber a decimal integer string. nextTokenTime
     * needs both in those forms.
     */
    private String tokenTime;
    private String tokenNumber;
    private String nextTime;
    private EditText stateEdit;
    private EditText cityEdit;
    private EditText districtEdit;
    private String stateText;
    private String cityText;
    private String districtText;
    /**
     * categoryValue and categoryCode come from the "cvs" and "cts" intent extras. The code is used
     * to build the header image URL.
     */
    private String categoryValue;
    private String categoryCode;
    private NetworkImageView mImageView;
    private ImageLoader imageLoader;
    private EditText phoneEdit;
    private String selectedGender;
    private RelativeLayout maleLayout;
    private RelativeLayout femaleLayout;
    private Calendar myCalendar;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private String appVersion = "2.6";
    private ImageView profileImage;
    /**
     * Holds the Firestore query last handed to the adapter. It is rebuilt on every department
     * change.
     */
    private Query query;


    /**
     * Advances the booking slot by one. It parses tokenTime, adds five minutes to get nextTime,
     * adds one to tokenNumber, and saves both so the next sendTokenRequest continues from them.
     * With the seeded "19:10:00" and "8" it gives "19:15:00" and "9". Integer.parseInt throws
     * NumberFormatException if tokenNumber is not a decimal integer.
     */
    private void nextTokenTime() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(tokenTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Only the time of day is formatted afterwards, so the clock wraps past midnight:
        // "23:58:00" becomes "00:03:00".
        cal.add(Calendar.MINUTE, 5);
        nextTime = String.valueOf(new SimpleDateFormat("HH:mm:ss").format(cal.getTimeInMillis()));
        int intToken = Integer.parseInt(tokenNumber);
        int nextToken = intToken + 1;
        tokenNumber = String.valueOf(nextToken);

        // commit writes synchronously, so the new time and token are saved before the request that
        // sends them is built.
        SharedPreferences.Editor timeEditor = getSharedPreferences(MOHSTM, MODE_PRIVATE).edit();
        timeEditor.putString(MOHSTM, nextTime);
        timeEditor.commit();

        SharedPreferences.Editor tokenEditor = getSharedPreferences(MOHSTK, MODE_PRIVATE).edit();
        tokenEditor.putString(MOHSTK, tokenNumber);
        tokenEditor.commit();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow that toolBarData installs, and pressing it is handled as a
        // back press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.restdetailsm);
        // The toolbar must be set as the support action bar before getSupportActionBar is used
        // inside toolBarData.
        toolBarData();

        mDatabase = FirebaseFirestore.getInstance();

        categoryCode = getIntent().getStringExtra("cts");
        categoryValue = getIntent().getStringExtra("cvs");
        // The image loader is fetched once and then reused by the NetworkImageView for the
        // category image.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        mImageView = (NetworkImageView) findViewById(R.id.tcn);
        // The image URL is the configured base URL plus "ctgimages/", the category code and
        // ".gif". For a code "x" that gives base + "ctgimages/x.gif".
        String imageUrl = getResources().getString(R.string.url) + "ctgimages/" + categoryCode + ".gif";
        mImageView.setImageUrl(imageUrl, imageLoader);


        // Reads back the profile values that the nine-argument storeUserDetails writes. Each read
        // yields "" when nothing has been stored yet.
        SharedPreferences phonePref = getSharedPreferences("PhDetails", Context.MODE_PRIVATE);
        savedPhone = phonePref.getString(PHN, "");

        SharedPreferences namePref = getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
        savedName = namePref.getString(NMS, "");

        SharedPreferences emailPref = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        savedEmail = emailPref.getString(EMAIL_ID, "");

        SharedPreferences oneNamePref = getSharedPreferences("OnDetails", MODE_PRIVATE);
        savedOneName = oneNamePref.getString(ONC_N, "");

        token = getIntent().getStringExtra("my_token");

        // Sets the initial status, so a token response with no rows leaves stat as "done" and
        // shows it in a toast.
        stat = "done";
        profileImage = (ImageView) findViewById(R.id.wzl);
        submitButton = (AppCompatButton) findViewById(R.id.mbkng);
        uploadButton = (AppCompatButton) findViewById(R.id.uplhs);
        familyMemberButton = (AppCompatButton) findViewById(R.id.fmlmbr);
        doctorEdit = (EditText) findViewById(R.id.doctred);
        opdEdit = (EditText) findViewById(R.id.opdred);

        doctorList = (RecyclerView) findViewById(R.id.doclst);
        // Turns off nested scrolling, so the list does not take part in scrolling its parent.
        doctorList.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(AmblMainActivity.this,
                LinearLayoutManager.VERTICAL, false);
        doctorList.setLayoutManager(linearLayoutManager);

        opdEdit.setVisibility(View.GONE);
        // The patient name, phone and email come from intent extras. The date of birth starts
        // empty and is later filled from the server's "ptndb" field.
        nameText = getIntent().getStringExtra("fnedt");
        dobText = "";
        phoneText = getIntent().getStringExtra("phedt");
        emailText = getIntent().getStringExtra("emedt");
        patientId = "";


        departmentSpinner = (Spinner) findViewById(R.id.dptred);
        departmentNames = new ArrayList<String>();
        departmentValues = new ArrayList<String>();
        // Adds the placeholder pair at index 0. Its value "Select Department" is the sentinel that
        // loadDoctors treats as "no filter".
        departmentNames.add("Filter By Department");
        departmentValues.add("Select Department");
        // The adapter is bound to the departmentNames list itself, so the names added in the
        // Firestore callback appear once the adapter is attached.
        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AmblMainActivity.this, android.R.layout.simple_spinner_item, departmentNames);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        // Fetches every document in catambl. Each document adds its "nms" field to the names list
        // and its "typ" field to the values list, in the same order.
        mDatabase.collection("catambl").get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                departmentNames.add(document.getString("nms"));
                                departmentValues.add(document.getString("typ"));
                            }
                            // The adapter is attached only after a successful fetch. A failed
                            // fetch leaves the spinner empty and no doctors loaded.
                            departmentSpinner.setAdapter(dataAdapter);
                        }
                    }
                });


        departmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the parallel values list. Position 0 gives "Select
                // Department", which lists the first 10 drivers without a filter.
                departmentText = departmentValues.get(position).toString();
                loadDoctors(departmentText);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Reformats the typed digits into two dash-separated groups and keeps the cursor in place.
        // The current field holds the last text this watcher wrote.
        final TextWatcher tw = new TextWatcher() {
            private String current = "";
            private String ddmmyyyy = "yyyyMMdd";
            private Calendar cal = Calendar.getInstance();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText below fires onTextChanged again. This equality check stops that second
                // call from reformatting its own output.
                if (!s.toString().equals(current)) {
                    // The pattern removes every character that is not a digit and also removes
                    // dots, so only digits remain.
                    String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                    String cleanC = current.replaceAll("[^\\d.]|\\.", "");

                    // The cursor starts at the digit count and gains one for each separator
                    // already passed: one once there are 2 digits and two once there are 4. For
                    // example, 5 digits place it at 7.
                    int cl = clean.length();
                    int sel = cl;
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a separator
                    if (clean.equals(cleanC)) sel--;

                    // Input shorter than 8 digits is padded with the tail of the template string
                    // so the substrings below always have 8 characters. For example, "12" becomes
                    // "12yyMMdd" and then "12-yy-MMdd".
                    if (clean.length() < 8) {
                        clean = clean + ddmmyyyy.substring(clean.length());
                    } else {
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day = Integer.parseInt(clean.substring(0, 2));
                        int mon = Integer.parseInt(clean.substring(2, 4));
                        int year = Integer.parseInt(clean.substring(4, 8));

                        // The month is clamped to 1..12, so "15" becomes 12 and "00" becomes 1.
                        if (mon < 1) mon = 1;
                        else if (mon > 12) mon = 12;
                        cal.set(Calendar.MONTH, mon - 1);
                        // The year is clamped to 1900..2100, so 1850 becomes 1900.
                        year = (year < 1900) ? 1900 : (year > 2100) ? 2100 : year;
                        cal.set(Calendar.YEAR, year);
                        // ^ first set year for the line below to work correctly
                        //with leap years - otherwise, date e.g. 29/02/2012
                        //would be automatically corrected to 28/02/2012

                        day = (day > cal.getActualMaximum(Calendar.DATE)) ? cal.getActualMaximum(Calendar.DATE) : day;
                        clean = String.format("%02d%02d%02d", year, mon, day);
                    }

                    // Dashes are inserted after character 2 and after character 4 of the
                    // 8-character string.
                    clean = String.format("%s-%s-%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));

                    // The cursor is kept within 0..length so setSelection never gets an
                    // out-of-range index.
                    sel = sel < 0 ? 0 : sel;
                    current = clean;
                    dobEdit.setText(current);
                    dobEdit.setSelection(sel < current.length() ? sel : current.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        // Holds the date chosen in the date picker. updateLabel formats it.
        myCalendar = Calendar.getInstance();

        // The picker reports a zero-based month, which goes straight into Calendar.MONTH, which is
        // also zero-based.
        dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        // The device's ANDROID_ID is posted as "unk" by CustomJsonRequest and CustomJsonRequestch,
        // and saved under UN_ID on a successful registration.
        androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // A non-empty regId is required before submitPatient sends anything.
        SharedPreferences regPref = getSharedPreferences("UserDetails", MODE_PRIVATE);
        regId = regPref.getString(REG_ID, "");


        // Notification channels exist only from API 26 onwards, so the channel is created, at low
        // importance, only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }


        // Logs every intent extra under TAG, for debugging.
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Log.d(TAG, "Key: " + key + " Value: " + value);
            }
        }

        // The submit button starts hidden. updateVisibility shows it once a token is present.
        submitButton.setVisibility(View.GONE);

        // Each button opens another screen and leaves this one on the back stack.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AmblMainActivity.this, AddDoctor.class);
                startActivity(i);
            }
        });

        familyMemberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AmblMainActivity.this, FamilyMemberActivity.class);
                startActivity(i);
            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AmblMainActivity.this, UploadHistory.class);
                startActivity(i);

            }
        });


    }


    /**
     * Swaps the doctor list to a new live Firestore query. The "Select Department" sentinel gives
     * the first 10 documents of drivers; any other value gives the drivers whose "scat" field
     * equals it.
     */
    private void loadDoctors(String text) {
        if (TextUtils.equals("Select Department", text)) {
            query = mDatabase.collection("drivers").limit(10);
        } else {
            query = mDatabase.collection("drivers")
                    .whereEqualTo("scat", text);
        }
        // The old adapter stops listening before it is replaced, so its snapshot listener no
        // longer updates a list that has been detached.
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
        mAdapter = new DoczRecyclerViewAdapter(query, AmblMainActivity.this, AmblMainActivity.this) {
            @Override
            protected void onDataChanged() {
                // An empty result hides the list completely instead of showing an empty area.
                if (getItemCount() == 0) {
                    doctorList.setVisibility(View.GONE);
                } else {
                    doctorList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                Snackbar.make(findViewById(android.R.id.content), "Sorry there was a minor glitch",
                        Snackbar.LENGTH_SHORT).show();
            }
        };
        // Listening starts here for each new adapter. After that, onStart and onStop pause and
        // resume it with the activity.
        mAdapter.startListening();
        doctorList.setAdapter(mAdapter);

    }





    /**
     * Dismisses the dialog and sets the field to null, so both response paths can call this more
     * than once.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }


    /**
     * Books the next slot. It reads the saved date, time and token, advances them with
     * nextTokenTime, and posts the booking form to addtknopd.php. A "Success" row in the response
     * leads on to submitOpdRegistration.
     */
    private void sendTokenRequest() {
        // currentDateTime is posted as "opdadt", and currentIdStamp becomes both "opdid" and the
        // Firestore document id.
        currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        currentIdStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        SharedPreferences dateDetails = getSharedPreferences(MOHSDT,
                Context.MODE_PRIVATE);
        opdDate = dateDetails.getString(MOHSDT, "");
        SharedPreferences timeDetails = getSharedPreferences(MOHSTM,
                Context.MODE_PRIVATE);
        tokenTime = timeDetails.getString(MOHSTM, "");

        SharedPreferences tokenDetails = getSharedPreferences(MOHSTK,
                Context.MODE_PRIVATE);
        tokenNumber = tokenDetails.getString(MOHSTK, "");

        // When no token has been saved yet, fixed defaults are seeded, so the first request goes
        // out with token 9 at 19:15:00.
        if (TextUtils.isEmpty(tokenNumber)) {
            tokenNumber = "8";
            tokenTime = "19:10:00";
            opdDate = "2019-12-11";
        }
        // This call must come before the request is built, because the request's constructor
        // copies nextTime and tokenNumber into its body.
        nextTokenTime();
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Please Wait...");
        pDialog.show();
        String url = getResources().getString(R.string.url) + "android/addtknopd.php";
        RequestQueue requestQueue = Volley.newRequestQueue(AmblMainActivity.this);
        // The anonymous subclass overrides parsing so the listener receives a JSONArray instead of
        // the JSONObject the class would produce.
        CustomJsonAddTknRequest jsObjRequest = new CustomJsonAddTknRequest(Request.Method.POST,
                url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                hidePDialog();
                // Each row overwrites the same fields, so the last row wins. A missing key throws
                // JSONException for that row only, after any fields before it were already set.
                for (int i = 0; i < response.length(); i++) {
                    new GIT();
                    try {
                        JSONObject spObject = response.getJSONObject(i);
                        stat = spObject.getString("stat");
                        patientId = spObject.getString("cdz");
                        doctorText = spObject.getString("doc");
                        opdText = spObject.getString("opd");
                        opdTime = spObject.getString("opdtm");
                        opdId = spObject.getString("opdid");
                        tokenNumber = spObject.getString("opdtkn");
                        dobText = spObject.getString("ptndb");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // TextUtils.equals accepts null, and the comparison is exact, so any other status
                // text is shown to the user in a long toast.
                if (TextUtils.equals(stat, "Success")) {
                    // submitOpdRegistration reads the doctor, OPD, OPD id, token and date of birth
                    // that were just parsed from the response.
                    submitOpdRegistration();
                    Toast.makeText(AmblMainActivity.this, dobText + tokenNumber + opdTime + opdId + opdText + doctorText + patientId,
                            Toast.LENGTH_SHORT).show();

                } else {
                    hidePDialog();
                    Toast.makeText(AmblMainActivity.this, stat, Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or parse failure only logs and closes the dialog. The advanced slot
                // stays saved in preferences.
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();

            }
        }) {
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The server answers with a JSON array
                    String responseString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONArray(responseString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };
        requestQueue.add(jsObjRequest);
    }

    /**
     * A raw Volley request that posts a form built from activity fields. Its parseNetworkResponse
     * yields a JSONObject unless a subclass overrides it.
     */
    public class CustomJsonAddTknRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonAddTknRequest(int method, String url, Map<String, String> p,
                                       Response.Listener responseListener, @Nullable Response.ErrorListener listener) {
            // The base Request only takes the error listener, so the success listener is kept here
            // and called from deliverResponse.
            super(method, url, listener);
            // The body is a snapshot of the fields at construction time; changes made after
            // construction are not sent.
            params = new HashMap<String, String>();
            params.put("opdptnm", nameText);
            params.put("opdptndb", dobText);
            params.put("opdptnph", phoneText);
            params.put("opdopd", opdText);
            params.put("opddpt", departmentText);
            params.put("opddct", doctorText);
            params.put("opdid", currentIdStamp);
            params.put("opdadt", currentDateTime);
            params.put("wet", nextTime);
            params.put("opdtkn", tokenNumber);
            this.listener = responseListener;

        }

        @Override
        protected void deliverResponse(Object response) {
            // Volley calls deliverResponse on the main thread with the value that
            // parseNetworkResponse returned.
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            // The body is decoded with the charset from the Content-Type header, and the cache
            // entry comes from the response headers.
            try {
                // decode the body with the charset given in the headers
                String responseString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(responseString),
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
     * Saves a value under CODZ in its own preferences file. commit writes it synchronously.
     */
    private void storeUserDetails(String token) {
        SharedPreferences tokenDetailsPref = getSharedPreferences(CODZ, MODE_PRIVATE);
        SharedPreferences.Editor tokenDetails = tokenDetailsPref.edit();
        tokenDetails.putString(CODZ, token);
        tokenDetails.commit();


    }

    /**
     * Writes the booking to the opdrz collection after the server has accepted the token.
     * Department, doctor, OPD and date of birth must all be non-empty; otherwise a toast lists
     * them and nothing is written.
     */
    private void submitOpdRegistration() {
        if (TextUtils.isEmpty(departmentText) || TextUtils.isEmpty(doctorText)
                || TextUtils.isEmpty(opdText) || TextUtils.isEmpty(dobText)) {
            Toast.makeText(AmblMainActivity.this, "Not Registered" + departmentText + doctorText + opdText + dobText,
                    Toast.LENGTH_SHORT).show();
        } else {
            pDialog = new ProgressDialog(this);
            // Showing progress dialog before making http request
            pDialog.setMessage("One Last Step Please Wait...");
            pDialog.show();
            // Uses the server-assigned opdId, patient id and token, together with the local
            // timestamp, from the preceding token request.
            Map<String, String> hasher = new HashMap<>();
            hasher.put("opdptnm", nameText);
            hasher.put("opdptndb", dobText);
            hasher.put("opdopd", opdText);
            hasher.put("opddpt", departmentText);
            hasher.put("opddct", doctorText);
            hasher.put("opdid", opdId);
            hasher.put("opdptnid", patientId);
            hasher.put("opdadt", currentDateTime);
            hasher.put("opdtkn", tokenNumber);
            hasher.put("thumbnailUrl", "");
            hasher.put("ndnid", "");
            hasher.put("nrmid", "");
            // Stores "wet" as the server's opdTime. The token request had sent the locally
            // computed nextTime under the same key.
            hasher.put("wet", opdTime);
            hasher.put("wetnr", "");
            hasher.put("wetnd", "");
            // New bookings start as "Pending" with type "Normal", and the empty fields are
            // placeholders for later stages.
            hasher.put("stat", "Pending");
            hasher.put("ph", "NA");
            hasher.put("typ", "Normal");

            // The document id is the currentIdStamp taken in sendTokenRequest, so each booking
            // lands in its own document unless two requests share a second.
            mDatabase.collection("opdrz").document(currentIdStamp)
                    .set(hasher)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Toast.makeText(AmblMainActivity.this, "Successfully Registered",
                                    Toast.LENGTH_SHORT).show();
                            // The screen closes only after Firestore confirms the write.
                            finish();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                        }
                    });

        }

    }

    /**
     * Registers the patient with restDetails.php. Name, phone, email and date of birth must be
     * non-empty, and regId must be non-empty too, or nothing is sent.
     */
    private void submitPatient() {

        if (TextUtils.isEmpty(nameText) || TextUtils.isEmpty(phoneText) || TextUtils.isEmpty(emailText)
                || TextUtils.isEmpty(dobText)) {
            Toast.makeText(getApplicationContext(), "Fill your name, email and date of " +
                    "birth to proceed ", Toast.LENGTH_LONG).show();
        } else if (!TextUtils.isEmpty(regId)) {
            // A missing referrer is posted as "NA" in the "refr" field.
            if (TextUtils.isEmpty(nameValue)) {
                nameValue = "NA";
            }
            // The form is hidden and the animation shown until a response or an error arrives.
            allLayout.setVisibility(View.GONE);
            loadingAnimation.setVisibility(View.VISIBLE);

            String url = getResources().getString(R.string.url) + "android/restDetails.php";
            RequestQueue requestQueue = Volley.newRequestQueue(AmblMainActivity.this);
            CustomJsonRequest jsObjRequest = new CustomJsonRequest(Request.Method.POST,
                    url, null, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    loadingAnimation.setVisibility(View.GONE);
                    // Each row overwrites stat and workDetail, so the last row decides the
                    // outcome.
                    for (int i = 0; i < response.length(); i++) {
                        new GIT();
                        try {
                            JSONObject spObject = response.getJSONObject(i);
                            stat = spObject.getString("stat");
                            workDetail = spObject.getString("wd");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // matches treats "Success" as a regex over the whole string, which here works
                    // the same as an exact comparison.
                    if (stat.matches("Success")) {
                        // Saves the profile. token goes under PHN, the department is saved as
                        // "NA", androidId goes under UN_ID, and the nickname flag is "Y".
                        storeUserDetails(AmblMainActivity.this, token, nameText, emailText, workDetail,
                                regId, "NA",
                                androidId, "Y");
                        // A saved location sends the user on to SplashActivity. Without one, this
                        // screen is relaunched and the stack above it is cleared.
                        SharedPreferences locationPref = getSharedPreferences(LOC_NAM,
                                Context.MODE_PRIVATE);
                        String savedState = locationPref.getString(LOC_NAM, "");
                        if (!TextUtils.isEmpty(savedState)) {
                            Intent intent = new Intent(AmblMainActivity.this, SplashActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(AmblMainActivity.this, AmblMainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }


                    } else {
                        // On a failed status, RemoveF clears the saved department, email and
                        // regId, so the next attempt needs a fresh regId.
                        RemoveF();
                        Toast.makeText(AmblMainActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Error: " + error.getMessage());
                    loadingAnimation.setVisibility(View.GONE);
                    // Only a lost connection gets a message. Other errors just hide the animation
                    // and leave the form hidden.
                    if (error instanceof NoConnectionError) {
                        Toast.makeText(AmblMainActivity.this, "No internet Access, Check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            }) {
                @Override
                protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                    try {
                        // The server answers with a JSON array
                        String responseString = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers));
                        return Response.success(new JSONArray(responseString),
                                HttpHeaderParser.parseCacheHeaders(response));
                    } catch (UnsupportedEncodingException e) {
                        return Response.error(new ParseError(e));
                    } catch (JSONException je) {
                        return Response.error(new ParseError(je));
                    }
                }
            };
            requestQueue.add(jsObjRequest);
        }
    }

    /**
     * Posts the registration form: name, phone, email, date of birth, device id, regId and
     * referrer, copied from fields at construction.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequest(int method, String url, Map<String, String> p,
                                 Response.Listener responseListener, @Nullable Response.ErrorListener listener) {
            super(method, url, listener);
            params = new HashMap<String, String>();
            params.put("nmd", nameText);
            params.put("phd", phoneText);
            params.put("emd", emailText);
            params.put("dbd", dobText);
            params.put("unk", androidId);
            params.put("regdds", regId);
            params.put("refr", nameValue);
            this.listener = responseListener;

        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                // decode the body with the charset given in the headers
                String responseString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(responseString),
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
     * Sends an empty form body, because its params map is never filled.
     */
    public class CustomJsonAddRequest extends Request {
        Map<String, String> params = new HashMap<>();
        private Response.Listener listener;

        public CustomJsonAddRequest(int method, String url, Map<String, String> p,
                                    Response.Listener responseListener, @Nullable Response.ErrorListener listener) {
            super(method, url, listener);
            this.listener = responseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }


        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                // decode the body with the charset given in the headers
                String responseString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(responseString),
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
     * Posts only the phone, device id and regId, copied from fields at construction.
     */
    public class CustomJsonRequestch extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequestch(int method, String url, Map<String, String> p,
                                   Response.Listener responseListener, @Nullable Response.ErrorListener listener) {
            super(method, url, listener);
            params = new HashMap<String, String>();
            params.put("phd", phoneText);
            params.put("unk", androidId);
            params.put("regdds", regId);
            this.listener = responseListener;

        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                // decode the body with the charset given in the headers
                String responseString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(responseString),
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
     * Shows the chosen date as yyyy-MM-dd with US digits, so a zero-based month index of 4 appears
     * as "05".
     */
    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        dobEdit.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Without a token, the form and the submit button are hidden and the loading animation shows
     * instead.
     */
    private void updateVisibility() {
        if (TextUtils.isEmpty(token)) {
            allLayout.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            loadingAnimation.setVisibility(View.VISIBLE);
        } else {
            allLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            loadingAnimation.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the title and its colour and installs a custom back arrow as the up indicator, which
     * onOptionsItemSelected handles.
     */
    private void toolBarData() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Select A Expert");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this,
                R.drawable.ic_navigate_before_white_x));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Writes each value into its own preferences file with a synchronous commit. The PHN, NMS,
     * EMAIL_ID, ONC_N and REG_ID entries are the ones onCreate reads back.
     */
    private void storeUserDetails(Context context, String token, String Naam, String eMailId, String
            Wodi, String regId, String dpt, String Next, String Nick) {
        SharedPreferences usPref = getSharedPreferences("PhDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = usPref.edit();
        editor.putString(PHN, token);
        editor.commit();

        SharedPreferences nmPref = getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor nam = nmPref.edit();
        nam.putString(NMS, Naam);
        nam.commit();

        SharedPreferences wsPref = getSharedPreferences("WoDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor wsm = wsPref.edit();
        wsm.putString(WOD, Wodi);
        wsm.commit();

        SharedPreferences emPref = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor eml = emPref.edit();
        eml.putString(EMAIL_ID, eMailId);
        eml.commit();

        SharedPreferences regPref = getSharedPreferences("UserDetails", MODE_PRIVATE);
        SharedPreferences.Editor regd = regPref.edit();
        regd.putString(REG_ID, regId);
        regd.commit();

        SharedPreferences onePref = getSharedPreferences("OnDetails", MODE_PRIVATE);
        SharedPreferences.Editor namd = onePref.edit();
        namd.putString(ONC_N, Nick);
        namd.commit();

        SharedPreferences dptPref = getSharedPreferences("DpDetails", MODE_PRIVATE);
        SharedPreferences.Editor dpne = dptPref.edit();
        dpne.putString(DP_ID, dpt);
        dpne.commit();

        SharedPreferences nextPref = getSharedPreferences("UnDetails", MODE_PRIVATE);
        SharedPreferences.Editor nexte = nextPref.edit();
        nexte.putString(UN_ID, Next);
        nexte.commit();
    }

    /**
     * Removes the department, email and regId entries. apply writes asynchronously, unlike the
     * commit calls used when saving.
     */
    public void RemoveF() {
        SharedPreferences dptPref = getSharedPreferences("DpDetails", MODE_PRIVATE);
        dptPref.edit().remove(DP_ID).apply();
        SharedPreferences emPref = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        emPref.edit().remove(EMAIL_ID).apply();
        SharedPreferences regPref = getSharedPreferences("UserDetails", MODE_PRIVATE);
        regPref.edit().remove(REG_ID).apply();
    }


    @Override
    public void onBackPressed() {
        // finish closes the activity even if super has not already done so.
        super.onBackPressed();
        finish();
    }


    @Override
    public void onStart() {
        super.onStart();
        // mAdapter stays null until the first department selection, so this check skips resuming
        // before any list exists.
        if (mAdapter != null) {
            mAdapter.startListening();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Pausing the adapter's Firestore listener while the activity is stopped keeps updates
        // from arriving for a screen that is not visible.
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
    }

    @Override
    public void onRestaurantSelected(DocumentSnapshot restaurant) {

    }

}
