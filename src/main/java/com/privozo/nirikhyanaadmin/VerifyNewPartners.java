/*
 * Lists partner records still waiting for review and holds the registration and token-booking
 * flows that feed them. A spinner chooses one of three partner types. Each choice builds a
 * Firestore query for documents whose "stat" field is "Pending" and attaches it to a listening
 * RecyclerView adapter, which is started and stopped with the activity's lifecycle. The Volley
 * flows post form fields to PHP endpoints under the base URL string resource. On a "Success"
 * reply, one writes a record into the "opdrz" Firestore collection and the other saves profile
 * values to several SharedPreferences files. The inner request classes copy activity fields into
 * their POST parameters when they are constructed, so those fields must be set before a request
 * object is built.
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
 * Acts as the row-selection listener for its own adapter, so every VerfPartRecyclerViewAdapter
 * created in loaddocs is given this activity as the listener.
 */
public class VerifyNewPartners extends AppCompatActivity implements VerfPartRecyclerViewAdapter.OnRestaurantSelectedListener {

    /**
     * Rebuilt on every spinner selection and handed to a new adapter; only the latest query is
     * kept here.
     */
    private Query query;
    private FirebaseFirestore mDatabase;
    /**
     * Replaced on each spinner selection, and onStart and onStop reach only the adapter held here.
     * A replaced adapter is therefore stopped explicitly before the field is overwritten.
     */
    private VerfPartRecyclerViewAdapter mAdapter;
    /**
     * These three strings serve both as SharedPreferences file names and as the key inside each
     * file. servupdt reads them, and nextTokenTime writes the time and token entries back.
     */
    public static final String MOHSDT = "DtDetails";
    public static final String MOHSTM = "TmDetails";
    public static final String MOHSTK = "TknDetails";
    private RecyclerView doctorList;
    /**
     * Shared by servupdt and fireprocdtt; hidePDialog dismisses the dialog and clears the field.
     */
    private ProgressDialog pDialog;
    private Toolbar toolbar;
    private AppCompatButton bookButton, familyMemberButton, uploadHistoryButton;
    /**
     * Filled from the server's reply in servupdt and then copied into the Firestore record by
     * fireprocdtt.
     */
    private String opdDate, opdText, doctorText, tokenTime, waitingTime, opdId, tokenNumber;
    private String savedName, savedPhone, savedEmailId, savedOnlineId;
    private static final String TAG = VerifyNewPartners.class.getSimpleName();
    private EditText doctorEdit,opdEdit;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * registrationId comes from the "UserDetails" file. procdt sends nothing while it is empty.
     */
    private String phoneText, emailText, fullNameText, customerId, birthDateText, androidId, registrationId, departmentText, currentDateStamp, currentDateTime, opdNextTime, refName;
    private RelativeLayout allContainer, mainContainer, familyContainer;
    private LottieAnimationView animationView;
    private String category,cvsCode;

    private NetworkImageView mImageView;
    private ImageLoader imageLoader;

    /* Properties */
    private Spinner departmentSpinner;
    /**
     * Parallel lists: the spinner shows departments, and the same position indexes
     * departmentValues, so both must keep the same length and order.
     */
    private List<String> departments, departmentValues;

    /**
     * The toolbar's up arrow arrives as android.R.id.home and is routed to the back handling. The
     * event still falls through to the superclass afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes the picked year, month and day into myCalendar and then refreshes the date field
     * through updateLabel.
     */
    private DatePickerDialog.OnDateSetListener dateListener;
    private EditText fullNameEdit, phoneEdit, emailEdit, nameView, birthDateEdit, districtEdit, stateEdit, ctredEdit;
    private String status, stateText, ctredText, workDetail, districtText;
    private Calendar myCalendar;
    private String version = "2.6";
    /**
     * Taken from the "my_token" intent extra. registerit shows or hides the form depending on
     * whether it is empty.
     */
    private String pushToken = null;

    /**
     * Wires the layout and spinner, loads saved values, and connects the three buttons to other
     * screens. The list itself is loaded by the spinner's first selection rather than directly
     * here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.restdetailsm);
        // Must run after setContentView, because the toolbar is looked up in the inflated layout.
        toolBarData();
        mDatabase = FirebaseFirestore.getInstance();

        /* Grabbing Extras and Setting data*/
        category = getIntent().getStringExtra("cts");
        // The "cts" extra also names the header image file built below.
        cvsCode=getIntent().getStringExtra("cvs");
        /* Network Image loader splash */
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        mImageView = (NetworkImageView) findViewById(R.id.tcn);
        // The image URL is the base URL resource followed by "ctgimages/", the category and
        // ".gif". For example, category "abc" gives base + "ctgimages/abc.gif".
        String surl = getResources().getString(R.string.url) + "ctgimages/" + category + ".gif";
        mImageView.setImageUrl(surl, imageLoader);
        /*Get Data Back from Shared Pref*/
        SharedPreferences ph = this.getSharedPreferences("PhDetails", Context.MODE_PRIVATE);
        // Each value defaults to an empty string when absent. These are the same files and keys
        // that storeStCtinSharedPref writes after a successful registration.
        savedPhone = ph.getString("Phun", "");
        SharedPreferences pn = this.getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
        savedName = pn.getString("Naam", "");
        SharedPreferences pe = this.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        savedEmailId = pe.getString("eMailId", "");
        SharedPreferences pco = this.getSharedPreferences("OnDetails", Context.MODE_PRIVATE);
        savedOnlineId = pco.getString("ONeNam", "");

        pushToken = getIntent().getStringExtra("my_token");
        // Gives status a non-null starting value. Each server reply later overwrites it with the
        // "stat" field of the last object it parses.
        status = "done";
        ImageView drawableimage = findViewById(R.id.wzl);
        /*views*/
        bookButton = findViewById(R.id.mbkng);
        uploadHistoryButton = findViewById(R.id.uplhs);
        familyMemberButton = findViewById(R.id.fmlmbr);
        doctorEdit = findViewById(R.id.doctred);
        opdEdit = findViewById(R.id.opdred);
        doctorList = findViewById(R.id.doclst);
        doctorList.setNestedScrollingEnabled(false);
        // A vertical, non-reversed list; without a layout manager the RecyclerView would display
        // nothing.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        doctorList.setLayoutManager(layoutManager);
        opdEdit.setVisibility(View.GONE);

        // Name, phone and email arrive as intent extras. Birth date and customer id start empty
        // and are filled only from servupdt's reply.
        fullNameText = getIntent().getStringExtra("fnedt");
        birthDateText = "";
        phoneText = getIntent().getStringExtra("phedt");
        emailText = getIntent().getStringExtra("emedt");
        customerId = "";


        departmentSpinner = (Spinner) findViewById(R.id.dptred);
        departments = new ArrayList<String>();
        departmentValues = new ArrayList<String>();
        // Labels and values are added in pairs so index i matches in both lists. loaddocs compares
        // against these exact strings.
        departments.add("Doctor");
        departmentValues.add("Doctor");
        departments.add("Ambulance");
        departmentValues.add("Ambulance");
        departments.add("Others");
        departmentValues.add("Others");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, departments);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Setting the adapter selects position 0. The spinner reports that initial selection to
        // onItemSelected, which loads the "Doctor" list without any user action.
        departmentSpinner.setAdapter(dataAdapter);
        departmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Records the chosen department, which is later sent with bookings, and swaps the
                // list over to the matching collection.
                departmentText = departmentValues.get(position).toString();
                loaddocs(departmentText);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /*DOB*/

        TextWatcher wacher = new TextWatcher() {
            // The last text this watcher wrote. Comparing against it makes the nested setText call
            // below, which fires onTextChanged again, return without reformatting.
            private String current = "";
            // Its trailing characters pad a partial entry to eight. For example, typing "12"
            // becomes "12" + "yyMMdd", shown as "12-yy-MMdd".
            private String ddmmyyyy = "yyyyMMdd";
            private Calendar cal = Calendar.getInstance();

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals(current)) {
                    // Keeps digits only; the pattern removes every non-digit and every dot.
                    String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                    String cleanC = current.replaceAll("[^\\d.]|\\.", "");

                    // sel is the cursor target: the digit count plus one for each dash before it.
                    // With three digits the loop runs once (i = 2), giving 4, just after "12-3";
                    // with five digits it runs for i = 2 and 4, giving 7.
                    int cl = clean.length();
                    int sel = cl;
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a separator
                    if (clean.equals(cleanC)) sel--;

                    // Fewer than eight digits are padded from the mask. Eight or more are parsed
                    // and clamped: month to 1–12, year to 1900–2100, and day to that month's
                    // actual maximum.
                    if (clean.length() < 8) {
                        clean = clean + ddmmyyyy.substring(clean.length());
                    } else {
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day = Integer.parseInt(clean.substring(0, 2));
                        int mon = Integer.parseInt(clean.substring(2, 4));
                        int year = Integer.parseInt(clean.substring(4, 8));

                        if (mon < 1) mon = 1;
                        else if (mon > 12) mon = 12;
                        cal.set(Calendar.MONTH, mon - 1);
                        year = (year < 1900) ? 1900 : (year > 2100) ? 2100 : year;
                        cal.set(Calendar.YEAR, year);
                        // ^ first set year for the line below to work correctly
                        //with leap years - otherwise, date e.g. 29/02/2012
                        //would be automatically corrected to 28/02/2012

                        day = (day > cal.getActualMaximum(Calendar.DATE)) ? cal.getActualMaximum(Calendar.DATE) : day;
                        // Rebuilds the digit string from the clamped year, month and day, in that
                        // order, before the dash split below.
                        clean = String.format("%02d%02d%02d", year, mon, day);
                    }

                    // Splits the eight characters into 2, 2 and 4 with dashes. This works only
                    // because the string always has at least eight characters at this point.
                    clean = String.format("%s-%s-%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));

                    // Keeps the cursor within 0 and the new text length, because deletions and
                    // clamping can move sel outside the text.
                    sel = sel < 0 ? 0 : sel;
                    current = clean;
                    // Storing current first lets the re-entrant onTextChanged call triggered by
                    // setText see equal text and do nothing.
                    birthDateEdit.setText(current);
                    birthDateEdit.setSelection(sel < current.length() ? sel : current.length());
                }
            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        };
        // Holds the date picked in the dialog; updateLabel formats it.
        myCalendar = Calendar.getInstance();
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


        // The device's Android ID is sent as "unk" in the registration requests and stored under
        // UN_ID on success.
        androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        SharedPreferences fs = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        // procdt goes ahead only when this stored id is non-empty.
        registrationId = fs.getString("regId", "");
        // Notification channels exist only from Android O (API 26) onward, so the block is skipped
        // on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }
        // Logs every intent extra at debug level and does nothing else with them.
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Log.d(TAG, "Key: " + key + " Value: " + value);
            }
        }

        // Starts hidden; only registerit makes it visible again, when a push token is present.
        bookButton.setVisibility(View.GONE);
        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VerifyNewPartners.this, AddDoctor.class);
                startActivity(intent);
            }
        });
        familyMemberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VerifyNewPartners.this, FamilyMemberActivity.class);
                startActivity(intent);
            }
        });
        uploadHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VerifyNewPartners.this, UploadHistory.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Chooses the Firestore collection from the department: "Doctor" maps to "dctdrz", "Ambulance"
     * to "drivers", and anything else, including "Others" or null, to "srvproz". The same "stat"
     * == "Pending" filter is applied to each collection.
     */
    private void loaddocs(String departmentId) {
        String dphtable = null;
        if (TextUtils.equals("Doctor", departmentId)) {
            dphtable = "dctdrz";
            query = mDatabase.collection(dphtable).whereEqualTo("stat", "Pending");
        } else if (TextUtils.equals("Ambulance", departmentId)) {
            dphtable = "drivers";
            query = mDatabase.collection(dphtable).whereEqualTo("stat", "Pending");
        } else {
            dphtable = "srvproz";
            query = mDatabase.collection(dphtable).whereEqualTo("stat", "Pending");
        }

        // RecyclerView
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
        // An anonymous subclass supplies the empty-result and error hooks for this query.
        mAdapter = new VerfPartRecyclerViewAdapter(query, this, this) {
            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    doctorList.setVisibility(View.GONE);
                } else {
                    doctorList.setVisibility(View.VISIBLE);
                }
            }
            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Show a snackbar on errors
                Snackbar.make(findViewById(android.R.id.content),
                        "Sorry there was a minor glitch", Snackbar.LENGTH_LONG).show();
            }
        };
        // Listening starts before the adapter is attached, so the first snapshot updates the list
        // as soon as it arrives.
        mAdapter.startListening();
        doctorList.setAdapter(mAdapter);
    }


    /**
     * Tapping a row triggers no action in this activity.
     */
    @Override
    public void onRestaurantSelected(DocumentSnapshot restaurant) {
    }

    /**
     * Clearing the field makes a second call a no-op, which matters because the success path calls
     * this twice in a row.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Runs one token booking. It loads the stored date, time and token number, advances them
     * through nextTokenTime, and posts them to "addtknopd.php". A reply with "stat" equal to
     * "Success" then leads to the Firestore write in fireprocdtt.
     */
    private void servupdt() {
        // Two stamps of the same moment: a readable one for the record, and a fourteen-digit
        // compact one used as the booking id and the Firestore document id.
        currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        currentDateStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        SharedPreferences ds = getSharedPreferences(MOHSDT, Context.MODE_PRIVATE);
        opdDate = ds.getString(MOHSDT, "");
        SharedPreferences ts = getSharedPreferences(MOHSTM, Context.MODE_PRIVATE);
        tokenTime = ts.getString(MOHSTM, "");
        SharedPreferences tkn = getSharedPreferences(MOHSTK, Context.MODE_PRIVATE);
        tokenNumber = tkn.getString(MOHSTK, "");
        // With no stored token number, fixed starting values are used for the number, the time and
        // the date together.
        if (TextUtils.isEmpty(tokenNumber)) {
            tokenNumber = "8";
            tokenTime = "19:10:00";
            opdDate = "2019-12-11";
        }
        // Must run before the request is built, because the request constructor copies opdNextTime
        // and the incremented tokenNumber into its parameters.
        nextTokenTime();
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Please Wait...");
        pDialog.show();
        String url = getResources().getString(R.string.url) + "android/addtknopd.php";
        // The null params argument is not used; the request builds its own parameter map from the
        // activity's fields.
        CustomJsonAddTknRequest jsObjRequest = new CustomJsonAddTknRequest(Request.Method.POST,
                url, null, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                hidePDialog();
                // Parsing json array response
                // loop through each json object
                for (int i = 0; i < response.length(); i++) {
                    GIT oDto = new GIT();
                    JSONObject loc = null;
                    try {
                        loc = response.getJSONObject(i);
                        status = loc.getString("stat");
                        customerId = loc.getString("cdz");
                        doctorText = loc.getString("doc");
                        opdText = loc.getString("opd");
                        waitingTime = loc.getString("opdtm");
                        opdId = loc.getString("opdid");
                        tokenNumber = loc.getString("opdtkn");
                        birthDateText = loc.getString("ptndb");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Only the exact reply "Success" proceeds to the Firestore write; any other status
                // is shown to the user as is.
                if (TextUtils.equals(status, "Success")) {
                    fireprocdtt();
                    Toast.makeText(VerifyNewPartners.this,  birthDateText + tokenNumber + waitingTime + opdId + opdText + doctorText + customerId, Toast.LENGTH_SHORT).show();
                } else {
                    hidePDialog();
                    Toast.makeText(VerifyNewPartners.this, status, Toast.LENGTH_LONG).show();
                }
            }


        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                // hide the progress dialog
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
        Volley.newRequestQueue(this).add(jsObjRequest);
    }

    /**
     * Overwrites the single "orderids" entry. commit writes synchronously on the calling thread.
     */
    private void storeOrderIds(String orders) {
        SharedPreferences db = getSharedPreferences("orderids", MODE_PRIVATE);
        SharedPreferences.Editor oedit = db.edit();
        oedit.putString("orderids", orders);
        oedit.commit();
    }

    /**
     * Key names used inside the SharedPreferences files. storeStCtinSharedPref writes with them,
     * RemoveF removes three of them, and onCreate reads the same literal keys back.
     */
    public static final String CTT = "ctt";
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    public static final String NMS = "Naam";
    public static final String PHN = "Phun";
    public static final String CODZ = "orderids";
    public static final String UN_ID = "unqId";
    public static final String STT = "stt";
    public static final String GNDA = "Gndr";
    public static final String WOD = "Wodi";
    public static final String DP_ID = "dPId";
    public static final String ONC_N = "ONeNam";
    public static final String LOC_NAM = "lOcNam";
    public static final String DTA = "dts";
    public static final String MNTA = "mnth";

    /**
     * Writes the booking into the "opdrz" collection, but only if department, doctor, OPD and
     * birth date are all non-empty. The document id is the second-resolution stamp, and set
     * replaces any existing document with that id, so two bookings in the same second would share
     * one document.
     */
    private void fireprocdtt() {
        if (!TextUtils.isEmpty(departmentText) && !TextUtils.isEmpty(doctorText) && !TextUtils.isEmpty(opdText) && !TextUtils.isEmpty(birthDateText)) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("One Last Step Please Wait...");
            pDialog.show();
            // Fields without values here are stored as empty strings or fixed markers. The
            // record's own status starts as "Pending".
            Map<String, Object> user = new HashMap<>();
            user.put("opdptnm", fullNameText);
            user.put("opdptndb", birthDateText);
            user.put("opdopd", opdText);
            user.put("opddpt", departmentText);
            user.put("opddct", doctorText);
            user.put("opdid", opdId);
            user.put("opdptnid", customerId);
            user.put("opdadt", currentDateTime);
            user.put("opdtkn", tokenNumber);
            user.put("thumbnailUrl", "");
            user.put("ndnid", "");
            user.put("nrmid", "");
            user.put("wet", waitingTime);
            user.put("wetnr", "");
            user.put("wetnd", "");
            user.put("stat", "Pending");
            user.put("ph", "NA");
            user.put("typ", "Normal");
            mDatabase
                    .collection("opdrz")
                    .document(currentDateStamp)
                    .set(user)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            Toast.makeText(VerifyNewPartners.this, "Successfully Registered", Toast.LENGTH_SHORT).show();
                            // The activity closes only after Firestore confirms the write.
                            VerifyNewPartners.this.finish();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {

                        }
                    });
        } else {
            // When a required value is missing, nothing is written, and the four checked values
            // are appended to the message.
            Toast.makeText(VerifyNewPartners.this, "Not Registered" + departmentText + doctorText + opdText + birthDateText, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Registration flow. It needs name, phone, email and birth date, and does nothing at all while
     * registrationId is empty. refName defaults to "NA" before it is copied into the request.
     */
    private void procdt() {
        if (!TextUtils.isEmpty(fullNameText) && !TextUtils.isEmpty(phoneText) && !TextUtils.isEmpty(emailText) && !TextUtils.isEmpty(birthDateText)) {
            if (!TextUtils.isEmpty(registrationId)) {
                if (TextUtils.isEmpty(refName)) {
                    refName = "NA";
                }
                // The form is hidden and the animation shown while the request runs. The success
                // and error callbacks hide the animation again, but neither restores the form.
                allContainer.setVisibility(View.GONE);
                animationView.setVisibility(View.VISIBLE);
                String url = getResources().getString(R.string.url) + "android/restDetails.php";
                CustomJsonRequest jsObjRequest = new CustomJsonRequest(Request.Method.POST,
                        url, null, new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        animationView.setVisibility(View.GONE);
                        // Parsing json array response
                        // loop through each json object
                        for (int i = 0; i < response.length(); i++) {
                            GIT oDto = new GIT();
                            JSONObject loc = null;
                            try {
                                loc = response.getJSONObject(i);
                                status = loc.getString("stat");
                                workDetail = loc.getString("wd");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // With no regex metacharacters in the pattern, matches here means the
                        // status equals "Success" exactly.
                        if (status.matches("Success")) {
                            // Saves the submitted values. The first argument, pushToken, goes into
                            // the phone slot, and the fixed strings fill the type and flag slots.
                            storeStCtinSharedPref(VerifyNewPartners.this, pushToken, fullNameText, emailText, workDetail, registrationId, "NA", androidId, "Y");
                            // The file name and the key are both "lOcNam". A stored location sends
                            // the user to SplashActivity; otherwise this screen is reopened.
                            SharedPreferences sharedPreferences = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
                            String text = sharedPreferences.getString(LOC_NAM, "");
                            if (!TextUtils.isEmpty(text)) {
                                Intent intent = new Intent(VerifyNewPartners.this, SplashActivity.class);
                                // CLEAR_TOP removes activities above an existing instance of the
                                // target, and finish() then closes this one.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                VerifyNewPartners.this.finish();
                            } else {
                                Intent i = new Intent(VerifyNewPartners.this, VerifyNewPartners.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                                VerifyNewPartners.this.finish();
                            }
                        } else {
                            // A failed registration clears the department, email and registration
                            // id entries, so a later procdt call stops at the registrationId check
                            // until a new id is saved.
                            RemoveF();
                            Toast.makeText(VerifyNewPartners.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                        }
                    }


                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Error: " + error.getMessage());
                        animationView.setVisibility(View.GONE);
                        // Only a missing connection gets a message; other failures just hide the
                        // animation.
                        if (error instanceof NoConnectionError) {
                            Toast.makeText(VerifyNewPartners.this, "No internet Access, Check your internet connection.", Toast.LENGTH_SHORT).show();
                        }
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
                Volley.newRequestQueue(this).add(jsObjRequest);
            }
        } else {
            Toast.makeText(getApplicationContext(), "Fill your name, email and date of birth to proceed ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Advances the booking slot. It parses tokenTime as HH:mm:ss, adds 300 seconds, and formats
     * only the time of day, so "10:58:00" becomes "11:03:00" and "23:58:00" wraps to "00:03:00".
     * The token number goes up by one, so "8" becomes "9", and a non-numeric value throws
     * NumberFormatException. Both new values are committed back to their files.
     */
    private void nextTokenTime() {
        Date d;
        SimpleDateFormat curFormater = new SimpleDateFormat("HH:mm:ss");
        try {
            d = curFormater.parse(tokenTime);
        } catch (ParseException e) {
            d = null;
            e.printStackTrace();
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar cc = Calendar.getInstance();
        // A time-only parse gives a Date on the epoch day. Only its time of day matters, because
        // the date part is never formatted.
        cc.setTime(d);
        long currentTime = cc.getTimeInMillis();
        currentTime += 300 * 1000;
        opdNextTime = String.valueOf(new SimpleDateFormat("HH:mm:ss").format(currentTime));
        int tknn = Integer.parseInt(tokenNumber);
        tknn++;
        tokenNumber = String.valueOf(tknn);
        SharedPreferences sp = getSharedPreferences(MOHSTM, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(MOHSTM, opdNextTime);
        editor.commit();
        SharedPreferences spk = getSharedPreferences(MOHSTK, Context.MODE_PRIVATE);
        SharedPreferences.Editor editork = spk.edit();
        editork.putString(MOHSTK, tokenNumber);
        editork.commit();
    }

    /**
     * Locale.US keeps the digits and separators in ASCII whatever the device locale. For example,
     * a pick of day 5, month index 0 is shown as "yyyy-01-05".
     */
    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        birthDateEdit.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Shows the form and book button only when a push token came in the intent; otherwise the
     * animation stays in their place.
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
     * Registering the toolbar as the action bar is what makes the up arrow send android.R.id.home
     * to onOptionsItemSelected.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Select A Expert");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_white_x));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Stores each value in its own file under its own key and commits each one synchronously. The
     * files and keys read back in onCreate are PhDetails/Phun, NmDetails/Naam, EmDetails/eMailId
     * and OnDetails/ONeNam, so a write here changes what the next onCreate loads.
     */
    private void storeStCtinSharedPref(Context context, String mobileNumTxtLoc, String nameText, String emailText, String categoryText, String regStId, String ctTypeId, String imeiId, String isitPssWrdFilled) {
        SharedPreferences db = this.getSharedPreferences("PhDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor oedit = db.edit();
        oedit.putString(PHN, mobileNumTxtLoc);
        oedit.commit();
        SharedPreferences pr = this.getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor redit = pr.edit();
        redit.putString(NMS, nameText);
        redit.commit();
        SharedPreferences ddt = this.getSharedPreferences("WoDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor dedit = ddt.edit();
        dedit.putString(WOD, categoryText);
        dedit.commit();
        SharedPreferences cg = this.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor cedit = cg.edit();
        cedit.putString(EMAIL_ID, emailText);
        cedit.commit();
        SharedPreferences fs = this.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor fsedit = fs.edit();
        fsedit.putString(REG_ID, regStId);
        fsedit.commit();
        SharedPreferences cts = this.getSharedPreferences("OnDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor ctedit = cts.edit();
        ctedit.putString(ONC_N, isitPssWrdFilled);
        ctedit.commit();
        SharedPreferences ct = this.getSharedPreferences("DpDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor ctzedit = ct.edit();
        ctzedit.putString(DP_ID, ctTypeId);
        ctzedit.commit();
        SharedPreferences tct = this.getSharedPreferences("UnDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor tctedit = tct.edit();
        tctedit.putString(UN_ID, imeiId);
        tctedit.commit();
    }

    /**
     * Removes only the department, email and registration id entries, using apply, which writes
     * asynchronously. The phone, name and other entries are left in place.
     */
    public void RemoveF() {
        SharedPreferences prefs6 = this.getSharedPreferences("DpDetails", Context.MODE_PRIVATE);
        prefs6.edit().remove(DP_ID).apply();
        SharedPreferences prefs2 = this.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        prefs2.edit().remove(EMAIL_ID).apply();
        SharedPreferences prefs3 = this.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        prefs3.edit().remove(REG_ID).apply();
    }

    /**
     * A raw Volley request for registration. The params argument is not used: the constructor
     * builds the form fields from the activity's current values. Volley encodes the map returned
     * by getParams as the POST body.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // A null activity value here is put into the map as null; TextUtils checks in procdt
            // keep the main four fields non-empty.
            HashMap<String, String> params1 = new HashMap<String, String>();
            params1.put("nmd", fullNameText);
            params1.put("phd", phoneText);
            params1.put("emd", emailText);
            params1.put("dbd", birthDateText);
            params1.put("unk", androidId);
            params1.put("regdds", registrationId);
            params1.put("refr", refName);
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

    /**
     * A lighter variant that sends only phone, device id and registration id, captured when the
     * request is constructed.
     */
    public class CustomJsonRequestch extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequestch(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            HashMap<String, String> params1 = new HashMap<String, String>();
            params1.put("phd", phoneText);
            params1.put("unk", androidId);
            params1.put("regdds", registrationId);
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

    /**
     * Starts with an empty, final-by-use map and never stores the params argument, so it posts an
     * empty form body.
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

    /**
     * Carries the booking fields. The booking id sent as "opdid" is the compact timestamp, and
     * "wet" is the next slot time produced by nextTokenTime.
     */
    public class CustomJsonAddTknRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonAddTknRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            HashMap<String, String> params1 = new HashMap<String, String>();
            params1.put("opdptnm", fullNameText);
            params1.put("opdptndb", birthDateText);
            params1.put("opdptnph", phoneText);
            params1.put("opdopd", opdText);
            params1.put("opddpt", departmentText);
            params1.put("opddct", doctorText);
            params1.put("opdid", currentDateStamp);
            params1.put("opdadt", currentDateTime);
            params1.put("wet", opdNextTime);
            params1.put("opdtkn", tokenNumber);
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The adapter is null until the spinner first selects a department; after that, listening
     * resumes whenever the activity becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mAdapter != null) {
            mAdapter.startListening();
        }
    }

    /**
     * Stops the snapshot listener while the activity is not visible; onStart restarts the same
     * adapter.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
    }
}
