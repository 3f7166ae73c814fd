/*
 * Shows a list of doctor records from a Firestore collection in a RecyclerView and offers buttons
 * that open the add-doctor, family-member and upload-history screens. It also holds a booking
 * path. That path reads the last token number and time from SharedPreferences, advances them,
 * posts them to the server, and writes the confirmed booking to another Firestore collection. A
 * separate details path posts the patient's details, then stores the returned values in
 * SharedPreferences. Most values travel between these steps through activity fields. Each request
 * class copies those fields at construction, so the fields must be filled before a request object
 * is built.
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;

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
 * Activity that owns the doctor list, the booking requests and the patient-detail storage; it
 * implements the adapter's selection callback so it can be passed to DoczRecyclerViewAdapter as
 * the row listener.
 */
public class DocMainActivity extends AppCompatActivity implements DoczRecyclerViewAdapter.OnRestaurantSelectedListener {


    private static final String TAG = "DocMainActivity";
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private RecyclerView recyclerView;

    private ProgressDialog pDialog;
    private String cvsExtra;
    private String token;
    /**
     * Holds the last "stat" value read from a server response; onCreate sets it to "done", and it
     * keeps its previous value when a response element fails to parse.
     */
    private String status;

    private ImageLoader imageLoader;
    private FirebaseFirestore mDatabase;
    private DoczRecyclerViewAdapter mAdapter;
    private Query query;
    private ProgressDialog progressDialog;

    private EditText nameEdit;
    private RelativeLayout maleLayout;
    private RelativeLayout fmlgn;

    private AppCompatButton submitButton;
    private String nameValue;
    private RelativeLayout contentLayout;

    private String dobText;
    private EditText districtEdit;

    /**
     * Holds the date chosen in the date picker; dateSetListener writes into it and updateLabel
     * formats it into the birth-date box.
     */
    private Calendar myCalendar;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    private EditText emailEdit;
    private String emailText;
    private Toolbar toolbar;
    private LottieAnimationView animationView;

    private ImageView profileImage;
    private NetworkImageView mImageView;

    private AppCompatButton familyMemberButton;
    private AppCompatButton uploadButton;


    private String categoryName;

    /**
     * Both timestamps are filled by requestTokenUpdate from the same clock reading.
     * currentDateTime is human-readable and is sent as "opdadt". currentTimestamp uses
     * yyyyMMddHHmmss and serves as the request's "opdid" and as the Firestore document id.
     */
    private String currentDateTime;
    private String currentTimestamp;
    private String opdDate;
    private String tokenTime;
    private EditText doctorEdit;
    private String doctorText;
    private Spinner departmentSpinner;
    private String departmentText;
    /**
     * Parallel to departmentValues: index i of departmentNames is the label shown in the spinner,
     * and index i of departmentValues is the value handed to loadDoctors when that label is
     * picked.
     */
    private List<String> departmentNames;
    private EditText opdEdit;
    private String opdText;

    private String fullNameText;
    private List<String> departmentValues;
    private String phoneText;
    private String customerId;
    private String appVersion = "2.6";
    private String androidId;

    /**
     * These constants serve as SharedPreferences keys. Several of them, such as MOHSDT, MOHSTM,
     * MOHSTK, LOC_NAM and CODZ, are also used as the name of the preferences file that holds them.
     */
    public static final String NMS = "Naam";
    public static final String EMAIL_ID = "eMailId";
    public static final String WOD = "Wodi";
    public static final String CTT = "ctt";
    public static final String STT = "stt";
    public static final String PHN = "Phun";
    public static final String GNDA = "Gndr";
    public static final String MOHSDT = "DtDetails";
    public static final String MOHSTM = "TmDetails";
    public static final String MOHSTK = "TknDetails";
    public static final String LOC_NAM = "lOcNam";
    public static final String UN_ID = "unqId";
    public static final String ONC_N = "ONeNam";
    public static final String DP_ID = "dPId";
    public static final String CODZ = "orderids";
    public static final String DTA = "dts";
    public static final String MNTA = "mnth";
    public static final String REG_ID = "regId";

    private String regId;
    /**
     * nextTime and tokenNumber are the values after nextTokenTime has advanced them; the token
     * request sends them as "wet" and "opdtkn".
     */
    private String nextTime;
    private String tokenNumber;
    private String waitTime;
    private String opdId;
    private String selectedGender;
    private String workDetail;
    private String savedPhone;
    private String savedName;
    private String savedEmail;
    private String savedOneName;
    private EditText phoneEdit;
    private EditText dobEdit;
    private EditText cityEdit;
    private EditText stateEdit;
    private EditText fullNameEdit;
    private String cityText;
    private String districtText;
    private String stateText;


    // Moves the stored token time on by five minutes and the token number on by one
    private void nextTokenTime() {
        // Parses only the time of day, so the resulting Date falls on the formatter's default base
        // day. Adding five minutes then wraps past midnight: for example "23:58:00" becomes
        // "00:03:00".
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(tokenTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adds 5 × 60 × 1000 = 300000 ms and formats back to HH:mm:ss. For example "19:10:00"
        // becomes "19:15:00".
        String convertedTime = String.valueOf(new SimpleDateFormat("HH:mm:ss").format(calendar.getTimeInMillis() + (5 * (60 * 1000))));


        nextTime = convertedTime;
        // The token number is parsed as a decimal integer and incremented, so "8" becomes "9"; a
        // non-numeric stored value makes parseInt throw NumberFormatException.
        tokenNumber = String.valueOf(Integer.parseInt(tokenNumber) + 1);
        // Persists the advanced time and token with commit, which writes synchronously. The next
        // call to requestTokenUpdate then starts from these values rather than from the seed.
        SharedPreferences sharedPreferences1 = getSharedPreferences(MOHSTM, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedPreferences1.edit();
        editor1.putString(MOHSTM, nextTime);
        editor1.commit();

        SharedPreferences sharedPreferences2 = getSharedPreferences(MOHSTK, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = sharedPreferences2.edit();
        editor2.putString(MOHSTK, tokenNumber);
        editor2.commit();


    }

    /**
     * The toolbar's up arrow arrives as android.R.id.home and is routed to onBackPressed; other
     * items fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupToolbar and the findViewById calls below, because
        // they look up views inside it.
        setContentView(R.layout.restdetailsm);


        setupToolbar();
        mDatabase = FirebaseFirestore.getInstance();

        // The category name from the launching intent forms part of the header image URL below; a
        // missing extra yields null, which is concatenated as the text "null".
        categoryName = getIntent().getStringExtra("cts");
        cvsExtra = getIntent().getStringExtra("cvs");

        // Reuses the application-wide ImageLoader from AppController so the header image shares
        // its cache.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        mImageView = findViewById(R.id.tcn);
        // Builds the image address from the base URL resource, e.g. category "abc" gives base +
        // "ctgimages/abc.gif".
        String imageUrl = getResources().getString(R.string.url) + "ctgimages/" + categoryName + ".gif";
        mImageView.setImageUrl(imageUrl, imageLoader);
        // Reads back values that storePatientDetails writes, using the same file names and keys;
        // an empty string means nothing has been stored yet.
        savedPhone = getSharedPreferences("PhDetails", Context.MODE_PRIVATE).getString(PHN, "");
        savedName = getSharedPreferences("NmDetails", Context.MODE_PRIVATE).getString(NMS, "");
        savedEmail = getSharedPreferences("EmDetails", Context.MODE_PRIVATE).getString(EMAIL_ID, "");
        savedOneName = getSharedPreferences("OnDetails", Context.MODE_PRIVATE).getString(ONC_N, "");
        token = getIntent().getStringExtra("my_token");
        status = "done";

        profileImage = findViewById(R.id.wzl);
        submitButton = findViewById(R.id.mbkng);
        uploadButton = findViewById(R.id.uplhs);
        familyMemberButton = findViewById(R.id.fmlmbr);

        doctorEdit = findViewById(R.id.doctred);
        opdEdit = findViewById(R.id.opdred);
        recyclerView = findViewById(R.id.doclst);
        // Turns off the list's own nested scrolling so it scrolls together with its parent instead
        // of separately.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The OPD field stays hidden on this screen, so opdText is filled only from a server
        // response.
        opdEdit.setVisibility(View.GONE);

        fullNameText = getIntent().getStringExtra("fnedt");
        dobText = "";
        phoneText = getIntent().getStringExtra("phedt");
        emailText = getIntent().getStringExtra("emedt");
        customerId = "";


        departmentSpinner = findViewById(R.id.dptred);
        departmentNames = new ArrayList<String>();
        departmentValues = new ArrayList<String>();
        // The spinner has a single entry, so position 0 always maps to the first value in
        // departmentValues.
        departmentNames.add("Filter By Department");
        departmentValues.add("Nirikhyana");

        ArrayAdapter<String> departmentAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, departmentNames);

        departmentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        departmentSpinner.setAdapter(departmentAdapter);
        // A Spinner reports its initial selection once it is laid out. That first callback is what
        // calls loadDoctors when the screen opens, and later selections rebuild the adapter.
        departmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the selected position and indexes departmentValues, which must therefore
                // hold as many items as departmentNames.
                departmentText = departmentValues.get(arg2).toString();
                loadDoctors(departmentText);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        TextWatcher tw = new TextWatcher() {
            private String current = "";
            private String ddmmyyyy = "yyyyMMdd";
            private Calendar cal = Calendar.getInstance();

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!s.toString().equals(current)) {
                    String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                    String cleanC = current.replaceAll("[^\\d.]|\\.", "");

                    int cl = clean.length();
                    int sel = cl;
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    // Step back when only a separator was deleted
                    if (clean.equals(cleanC)) sel--;

                    if (clean.length() < 8) {
                        clean = clean + ddmmyyyy.substring(clean.length());
                    } else {
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day = Integer.parseInt(clean.substring(0, 2));
                        int mon = Integer.parseInt(clean.substring(2, 4));
                        int year = Integer.parseInt(clean.substring(4, 8));

                        if (mon < 1) {
                            mon = 1;
                        } else if (mon > 12) {
                            mon = 12;
                        }
                        cal.set(Calendar.MONTH, mon - 1);
                        if (year < 1900) {
                            year = 1900;
                        } else if (year > 2100) {
                            year = 2100;
                        }
                        cal.set(Calendar.YEAR, year);
                        // ^ first set year for the line below to work correctly
                        //with leap years - otherwise, date e.g. 29/02/2012
                        //would be automatically corrected to 28/02/2012

                        day = (day > cal.getActualMaximum(Calendar.DATE)) ? cal.getActualMaximum(Calendar.DATE) : day;
                        clean = String.format("%02d%02d%02d", year, mon, day);
                    }

                    clean = String.format("%s-%s-%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));

                    sel = sel < 0 ? 0 : sel;
                    current = clean;
                    dobEdit.setText(current);
                    dobEdit.setSelection(sel < current.length() ? sel : current.length());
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

        // Copies the picked year, month and day into myCalendar, then refreshes the birth-date
        // box. monthOfYear is zero-based, matching Calendar.MONTH.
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

        // ANDROID_ID is sent as "unk" in the detail requests and stored as the unique id by
        // storePatientDetails.
        androidId = Settings.Secure.getString(getApplicationContext()
                .getContentResolver(), Settings.Secure.ANDROID_ID);
        // The registration id is read from the same "UserDetails" file and REG_ID key that
        // storePatientDetails writes and RemoveF clears.
        SharedPreferences regSharedPreferences = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        regId = regSharedPreferences.getString(REG_ID, "");


        // Create channel to show notifications.
        if (Build.VERSION.SDK_INT >= 26) {
            // NotificationChannel exists only from API 26, hence the version check. Creating a
            // channel whose id already exists does not add a second one.
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }


        // Logs every extra of the launching intent at debug level, one key and value per line.
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Log.d(TAG, "Key: " + key + " Value: " + value);
            }
        }

        // Each of the three buttons only starts another activity. This screen stays on the back
        // stack beneath it.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(DocMainActivity.this, AddDoctor.class);
                startActivity(intent);
            }
        });

        familyMemberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(DocMainActivity.this, FamilyMemberActivity.class);
                startActivity(intent);
            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(DocMainActivity.this, UploadHistory.class);
                startActivity(intent);
            }
        });


    }


    /**
     * Builds a new Firestore-backed adapter on each call. The query selects documents in "dctdrz"
     * whose "desc" field equals the fixed filter value.
     */
    private void loadDoctors(String departmentText) {


        query = mDatabase.collection("dctdrz").whereEqualTo("desc", "Nirikhyana");

        // The anonymous subclass hides the list when the query returns no documents and shows it
        // otherwise. Firestore errors are reported in a Snackbar instead of being thrown.
        mAdapter = new DoczRecyclerViewAdapter(query, this, this) {
            @Override
            protected void onDataChanged() {
                if (getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);

                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                Snackbar.make(findViewById(android.R.id.content), "Sorry there was a minor glitch", Snackbar.LENGTH_LONG)
                        .show();
            }
        };
        // startListening is called here because the adapter may be created after onStart has
        // already run. onStart and onStop then resume and pause it on later lifecycle changes.
        mAdapter.startListening();
        recyclerView.setAdapter(mAdapter);
    }


    /**
     * Safe to call repeatedly: after the first dismissal pDialog is null, so later calls do
     * nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }


    /**
     * Starts a booking. It stamps the current time, reloads the last token state from
     * SharedPreferences, advances it with nextTokenTime, and posts it. When the reply's status is
     * "Success", it hands on to processFinalRegistration.
     */
    private void requestTokenUpdate() {


        // Both formats use the same kind of clock reading a few microseconds apart; the second
        // form has no separators so it can serve as a sortable document id.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        currentDateTime = sdf.format(new Date());

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        currentTimestamp = simpleDateFormat.format(new Date());

        SharedPreferences sharedPreferences = getSharedPreferences(MOHSDT, Context.MODE_PRIVATE);
        opdDate = sharedPreferences.getString(MOHSDT, "");


        SharedPreferences sharedPreferences1 = getSharedPreferences(MOHSTM, Context.MODE_PRIVATE);
        tokenTime = sharedPreferences1.getString(MOHSTM, "");

        SharedPreferences sharedPreferences2 = getSharedPreferences(MOHSTK, Context.MODE_PRIVATE);
        tokenNumber = sharedPreferences2.getString(MOHSTK, "");

        // An empty token number means no state is stored yet. In that case fixed seed values are
        // used for number, time and date before advancing, so the first booking gets token 9 at
        // "19:15:00".
        if (TextUtils.isEmpty(tokenNumber)) {

            tokenNumber = "8";
            tokenTime = "19:10:00";
            opdDate = "2019-12-11";

        }

        // nextTokenTime has to run before the request object is built, because
        // CustomJsonAddTknRequest copies nextTime and tokenNumber in its constructor.
        nextTokenTime();
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Please Wait...");
        pDialog.show();

        // The endpoint is the base URL resource plus "android/addtknopd.php".
        String url = getResources().getString(R.string.url) + "android/addtknopd.php";

        CustomJsonAddTknRequest jsObjRequest = new CustomJsonAddTknRequest(
                Request.Method.POST, (url), null,
                (new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        // The dialog is closed before the results are read;
                        // processFinalRegistration may open a new one afterwards.
                        hidePDialog();

                        // Each array element overwrites the same fields, so after the loop they
                        // hold the values of the last element that parsed. An empty array leaves
                        // status unchanged.
                        for (int i = 0; i < response.length(); i++) {
                            GIT lms = new GIT();


                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                // getString throws JSONException if a key is missing. The catch
                                // then skips the remaining keys of that element, so fields read
                                // before the missing key keep the new values.
                                status = jsonObject.getString("stat");
                                customerId = jsonObject.getString("cdz");
                                doctorText = jsonObject.getString("doc");
                                opdText = jsonObject.getString("opd");
                                waitTime = jsonObject.getString("opdtm");
                                opdId = jsonObject.getString("opdid");
                                tokenNumber = jsonObject.getString("opdtkn");
                                dobText = jsonObject.getString("ptndb");

                            } catch (JSONException e) {

                                e.printStackTrace();


                            }

                        }
                        // TextUtils.equals accepts null on either side, so a null status takes the
                        // else branch instead of throwing.
                        if (TextUtils.equals(status, "Success")) {
                            processFinalRegistration();

                            Toast.makeText(DocMainActivity.this, dobText + tokenNumber + waitTime + opdId + opdText + doctorText + customerId, Toast.LENGTH_SHORT).show();

                        } else {
                            // Shows the server's status text, or the earlier value of status, as
                            // the error message.
                            hidePDialog();
                            Toast.makeText(DocMainActivity.this, status, Toast.LENGTH_LONG).show();

                        }

                    }
                }), new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures only log and close the dialog; no message is shown to
                // the user.
                VolleyLog.d(

                        "Error: " + error.getMessage());
                hidePDialog();
            }
        }

        ) {

            // Overrides the class's object parser so the reply body is decoded as a JSON array.
            // That matches the JSONArray listener above. A body that is not an array becomes a
            // ParseError and goes to the error listener.
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonString = new String(
                            response.data,
                            HttpHeaderParser
                                    .parseCharset(response.headers));
                    return Response.success(new JSONArray(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };

        // A new request queue is created per call and the request is added to it; Volley delivers
        // the listener callbacks on the main thread.
        Volley.newRequestQueue(this).add(jsObjRequest);
    }

    /**
     * Saves the given string with commit into the "orderids" file under the same key.
     */
    private void storeOrderIds(String orderids) {
        SharedPreferences sharedPreferences = getSharedPreferences(CODZ, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CODZ, orderids);
        editor.commit();
    }

    /**
     * Writes the booking confirmed by the server into Firestore. It goes ahead only when
     * department, doctor, OPD and birth date are all non-empty.
     */
    private void processFinalRegistration() {

        if (!TextUtils.isEmpty(departmentText) && !TextUtils.isEmpty(doctorText) && !TextUtils.isEmpty(opdText) && !TextUtils.isEmpty(dobText)) {

            pDialog = new ProgressDialog(this);
            pDialog.setMessage("One Last Step Please Wait...");
            pDialog.show();

            // Most values come from the last server reply. "opdid" is the server's id, not the
            // local timestamp that was sent, and "opdtkn" is the token number the server returned.
            Map<String, Object> projects = new HashMap<>();

            projects.put("opdptnm", fullNameText);
            projects.put("opdptndb", dobText);
            projects.put("opdopd", opdText);
            projects.put("opddpt", departmentText);
            projects.put("opddct", doctorText);
            projects.put("opdid", opdId);
            projects.put("opdptnid", customerId);
            projects.put("opdadt", currentDateTime);
            projects.put("opdtkn", tokenNumber);
            projects.put("thumbnailUrl", "");
            projects.put("ndnid", "");
            projects.put("nrmid", "");
            projects.put("wet", waitTime);
            projects.put("wetnr", "");
            projects.put("wetnd", "");
            // New bookings start with status "Pending"; the empty strings give the remaining
            // fields a value in the stored document.
            projects.put("stat", "Pending");
            projects.put("ph", "NA");
            projects.put("typ", "Normal");
            // The document id is the yyyyMMddHHmmss stamp from requestTokenUpdate. set replaces
            // any document with that id, so two bookings in the same second would share one
            // document.
            mDatabase.collection("opdrz").document(currentTimestamp)
                    .set(projects).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // The activity closes only after Firestore confirms the write.
                    Toast.makeText(DocMainActivity.this, "Successfully Registered", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {

                }
            });

        } else {

            // The toast shows the four checked values joined without separators; empty or null
            // ones appear as nothing or "null".
            Toast.makeText(DocMainActivity.this, "Not Registered" + departmentText + doctorText + opdText + dobText, Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Posts the patient's details to "android/restDetails.php" through CustomJsonRequest. On
     * success the returned values are stored and the user is routed onward; on failure the stored
     * login values are removed.
     */
    private void processDetails() {

        // All four inputs must be non-empty. If the registration id is empty, nothing happens and
        // no message is shown.
        if (!TextUtils.isEmpty(fullNameText) && !TextUtils.isEmpty(phoneText) && !TextUtils.isEmpty(emailText) && !TextUtils.isEmpty(dobText)) {
            if (!TextUtils.isEmpty(regId)) {


                // nameValue is sent as "refr" and defaults to "NA". It must be set before the
                // request object is built, because the constructor copies it.
                if (TextUtils.isEmpty(nameValue)) {

                    nameValue = "NA";
                }

                contentLayout.setVisibility(View.GONE);
                animationView.setVisibility(View.VISIBLE);
                String url = getResources().getString(R.string.url) + "android/restDetails.php";

                CustomJsonRequest jsObjRequest = new CustomJsonRequest(
                        Request.Method.POST, (url), null,
                        (new Response.Listener<JSONArray>() {

                            @Override
                            public void onResponse(JSONArray response) {

                                animationView.setVisibility(View.GONE);

                                // As in the token request, the last element that parses sets
                                // status and workDetail; this listener likewise expects a JSON
                                // array from the overriding parser below.
                                for (int i = 0; i < response.length(); i++) {
                                    GIT lms = new GIT();


                                    try {
                                        JSONObject jsonObject = response.getJSONObject(i);
                                        status = jsonObject.getString("stat");
                                        workDetail = jsonObject.getString("wd");


                                    } catch (JSONException e) {

                                        e.printStackTrace();


                                    }

                                }

                                // matches treats "Success" as a regular expression; with no
                                // special characters it succeeds only on that exact text.
                                if (status.matches("Success")) {
                                    // Writes the returned work detail, the registration id and the
                                    // device id, with "NA" as the DP id and "Y" as the login flag
                                    // read back by onCreate from "OnDetails".
                                    storePatientDetails(DocMainActivity.this, token, fullNameText, emailText, workDetail,
                                            regId, "NA", androidId, "Y");


                                    // A non-empty stored location name sends the user to
                                    // SplashActivity; otherwise this activity is restarted. Both
                                    // routes use CLEAR_TOP and finish this instance.
                                    String locationName = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE)
                                            .getString(LOC_NAM, "");
                                    if (!TextUtils.isEmpty(locationName)) {
                                        Intent splashIntent = new Intent(DocMainActivity.this, SplashActivity.class);
                                        splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(splashIntent);
                                        finish();

                                    } else {

                                        Intent intent = new Intent(DocMainActivity.this, DocMainActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();


                                    }


                                } else {
                                    // A failed status clears the stored DP id, email and
                                    // registration id, so a later processDetails call skips the
                                    // request until a registration id is stored again.
                                    RemoveF();
                                    Toast.makeText(DocMainActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();

                                }

                            }
                        }), new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(

                                "Error: " + error.getMessage());
                        animationView.setVisibility(View.GONE);

                        // Only a missing connection gets a message. Other Volley errors just hide
                        // the animation after logging.
                        if ((error instanceof NoConnectionError)) {
                            Toast.makeText(DocMainActivity.this, "No internet Access, Check your internet connection.", Toast.LENGTH_SHORT).show();


                        }
                    }
                }

                ) {

                    @Override
                    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                        try {
                            String jsonString = new String(
                                    response.data,
                                    HttpHeaderParser
                                            .parseCharset(response.headers));
                            return Response.success(new JSONArray(jsonString),
                                    HttpHeaderParser.parseCacheHeaders(response));
                        } catch (UnsupportedEncodingException e) {
                            return Response.error(new ParseError(e));
                        } catch (JSONException je) {
                            return Response.error(new ParseError(je));
                        }
                    }
                };

                Volley.newRequestQueue(this).add(jsObjRequest);
            }
        } else {
            Toast.makeText(getApplicationContext(), "Fill your name, email and date of birth to proceed ", Toast.LENGTH_LONG).show();

        }
    }


    /**
     * Locale.US keeps the digits and the yyyy-MM-dd layout the same whatever the device's
     * language.
     */
    private void updateLabel() {

        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dobEdit.setText(sdf.format(myCalendar.getTime()));

    }

    /**
     * An empty or null token hides the form and the submit button and shows the animation in their
     * place; a present token does the reverse.
     */
    private void updateVisibility() {

        if (TextUtils.isEmpty(token)) {

            contentLayout.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            animationView.setVisibility(View.VISIBLE);

        } else {

            contentLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            animationView.setVisibility(View.GONE);


        }

    }

    /**
     * Must run after setContentView. setSupportActionBar has to come before getSupportActionBar,
     * which returns null until a toolbar is installed.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Select A Expert");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        // Replaces the default up arrow with a custom drawable; taps on it reach
        // onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_white_x));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Stores each value in its own preferences file under its own key. Each write uses commit,
     * which is synchronous. The file names match the ones onCreate and RemoveF read.
     */
    private void storePatientDetails(Context context, String phoneNumber, String patientName, String email,
                                    String workddetail, String registerid,
                                    String dpId, String uniqueId, String isLoginKey) {
        SharedPreferences sharedPreferences = getSharedPreferences("PhDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PHN, phoneNumber);
        editor.commit();


        SharedPreferences sharedPreferences1 = getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedPreferences1.edit();
        editor1.putString(NMS, patientName);
        editor1.commit();

        SharedPreferences sharedPreferences2 = getSharedPreferences("WoDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = sharedPreferences2.edit();
        editor2.putString(WOD, workddetail);
        editor2.commit();

        SharedPreferences sharedPreferences3 = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor3 = sharedPreferences3.edit();
        editor3.putString(EMAIL_ID, email);
        editor3.commit();

        SharedPreferences sharedPreferences4 = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor4 = sharedPreferences4.edit();
        editor4.putString(REG_ID, registerid);
        editor4.commit();

        SharedPreferences sharedPreferences5 = getSharedPreferences("OnDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor5 = sharedPreferences5.edit();
        editor5.putString(ONC_N, isLoginKey);
        editor5.commit();

        SharedPreferences sharedPreferences6 = getSharedPreferences("DpDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor6 = sharedPreferences6.edit();
        editor6.putString(DP_ID, dpId);
        editor6.commit();

        SharedPreferences sharedPreferences7 = getSharedPreferences("UnDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor7 = sharedPreferences7.edit();
        editor7.putString(UN_ID, uniqueId);
        editor7.commit();

    }


    /**
     * Removes the DP id, email and registration id written by storePatientDetails. The name,
     * phone, work detail, login flag and unique id stay in place.
     */
    public void RemoveF() {
        SharedPreferences sharedPreferences = getSharedPreferences("DpDetails", Context.MODE_PRIVATE);
        // apply writes in the background, unlike the commit calls elsewhere. The in-memory
        // preferences reflect the removal at once.
        sharedPreferences.edit().remove(DP_ID).apply();
        SharedPreferences sharedPreferences1 = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        sharedPreferences1.edit().remove(EMAIL_ID).apply();
        SharedPreferences sharedPreferences3 = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        sharedPreferences3.edit().remove(REG_ID).apply();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Resumes Firestore updates for an adapter built earlier; before the first spinner selection
     * there is no adapter and this does nothing.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mAdapter != null) {
            mAdapter.startListening();

        }
    }

    /**
     * Stops the snapshot listener while the screen is not visible; onStart restarts it.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mAdapter != null) {
            mAdapter.stopListening();

        }
    }

    /**
     * Row taps reach this callback, which has no body, so selecting a doctor does nothing on this
     * screen.
     */
    @Override
    public void onRestaurantSelected(DocumentSnapshot restaurant) {


    }

    /**
     * A POST request whose form body comes from getParams. The body holds the patient's name,
     * phone, email, birth date, device id, registration id and "refr" value, copied from the
     * activity fields when the request is built.
     */
    public class CustomJsonRequest extends Request {

        Map<String, String> params;
        private Response.Listener listener;

        /**
         * The params argument is not read. The map is filled from the outer activity's fields
         * instead, so later changes to those fields do not affect a request already built.
         */
        public CustomJsonRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.params = new HashMap<String, String>();

            this.params.put("nmd", fullNameText);
            this.params.put("phd", phoneText);
            this.params.put("emd", emailText);
            this.params.put("dbd", dobText);
            this.params.put("unk", androidId);
            this.params.put("regdds", regId);
            this.params.put("refr", nameValue);

            this.listener = reponseListener;
        }

        /**
         * Volley calls this on the main thread with the result of parseNetworkResponse, and it
         * forwards that result to the stored listener unchanged.
         */
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        /**
         * Decodes the body with the charset named in the response headers and parses it as a JSON
         * object. Encoding or JSON failures become a ParseError and reach the error listener.
         */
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

        /**
         * Volley encodes this map as the form body of POST requests.
         */
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }

    /**
     * Same shape as CustomJsonRequest, but the form body carries only the phone number, device id
     * and registration id.
     */
    public class CustomJsonRequestch extends Request {

        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequestch(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.params = new HashMap<String, String>();

            this.params.put("phd", phoneText);
            this.params.put("unk", androidId);
            this.params.put("regdds", regId);

            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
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

    public class CustomJsonAddRequest extends Request {

        /**
         * The map is created empty and nothing is added, so a request of this class is sent with
         * an empty form body.
         */
        Map<String, String> params = new HashMap<String, String>();
        private Response.Listener listener;

        public CustomJsonAddRequest(int method, String url, Map<String, String> precising, Response.Listener reponseListener, Response.ErrorListener errorListener) {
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

    /**
     * POST request for a booking token. Its form body is taken from the booking fields of the
     * activity when the request is built, so those fields must be set first.
     */
    public class CustomJsonAddTknRequest extends Request {

        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonAddTknRequest(int method, String url, Map<String, String> precising, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            this.params = new HashMap<String, String>();
            params.put("opdptnm", fullNameText);
            params.put("opdptndb", dobText);
            params.put("opdptnph", phoneText);
            params.put("opdopd", opdText);
            params.put("opddpt", departmentText);
            params.put("opddct", doctorText);
            // "opdid" carries the local yyyyMMddHHmmss stamp, while "wet" and "opdtkn" carry the
            // time and number already advanced by nextTokenTime.
            params.put("opdid", currentTimestamp);
            params.put("opdadt", currentDateTime);
            params.put("wet", nextTime);
            params.put("opdtkn", tokenNumber);

            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        /**
         * Returns a JSON object; requestTokenUpdate overrides this in an anonymous subclass to
         * return a JSON array instead.
         */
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
}
