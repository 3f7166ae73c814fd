/*
 * An Android screen that lists service providers from the Firestore "srvproz" collection, filtered
 * by the service name passed in the launching intent, with buttons that open the add-provider and
 * all-bookings screens for the same category and service. It also contains a token-booking path:
 * servupdt loads the last stored slot, advances it with nextTokenTime, posts it through
 * CustomJsonAddTknRequest, and on a "Success" reply fireprocdtt writes a Pending record to the
 * "srvrqz" collection. A registration path, procdt, posts profile fields through CustomJsonRequest
 * and caches the result in several SharedPreferences files that onCreate reads back. The request
 * classes copy activity fields into their form parameters when they are constructed, so those
 * fields must be filled before the request object is created. The list adapter listens for
 * Firestore changes only between onStart and onStop.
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
 * The activity passes itself to the adapter as both the context and the row-selection listener,
 * which is why it implements the adapter's callback interface.
 */
public class SrvListActivity extends AppCompatActivity implements SrvczRecyclerViewAdapter.OnRestaurantSelectedListener {

    /**
     * Tag for the debug log that prints every intent extra in onCreate.
     */
    private static final String TAG = SrvListActivity.class.getSimpleName();
    /**
     * Keys used inside SharedPreferences files; several of them (MOHSDT, MOHSTM, MOHSTK, LOC_NAM,
     * CODZ) also serve as the name of the file they are stored in.
     */
    public static final String PHN = "Phun";
    public static final String NMS = "Naam";
    public static final String LOC_NAM = "lOcNam";
    public static final String REG_ID = "regId";
    public static final String GNDA = "Gndr";
    public static final String STT = "stt";
    public static final String CTT = "ctt";
    public static final String EMAIL_ID = "eMailId";
    public static final String DP_ID = "dPId";
    public static final String WOD = "Wodi";
    public static final String UN_ID = "unqId";
    /**
     * The booking date, time and token are each kept in a file whose name equals its key; servupdt
     * reads all three, and nextTokenTime writes back the time and the token.
     */
    public static final String MOHSDT = "DtDetails";
    public static final String MOHSTM = "TmDetails";
    public static final String MOHSTK = "TknDetails";
    public static final String ONC_N = "ONeNam";
    public static final String CODZ = "orderids";
    public static final String DTA = "dts";
    public static final String MNTA = "mnth";
    private String VEr = "2.6";
    private Calendar myCalendar;
    private DatePickerDialog.OnDateSetListener date;
    private ImageLoader imageLoader;
    private NetworkImageView mImageView;
    private ImageView logoView;
    private FirebaseFirestore mDatabase;
    private SrvczRecyclerViewAdapter mAdapter;
    private AppCompatButton submitButton;
    private Query quer;
    /**
     * Progress dialog shared by servupdt and fireprocdtt; hidePDialog dismisses it and sets it
     * back to null.
     */
    private ProgressDialog pDialog;
    private RecyclerView recyclerViewht;
    private RelativeLayout mainLayout;
    private RelativeLayout allc;
    private RelativeLayout familyLayout;
    private LottieAnimationView animationView;
    private List<String> list;
    private List<String> listv;
    private ProgressDialog progressDialog;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private String phoneToken;
    private String categoryName;
    private String savedPhone;
    private String savedName;
    private String emid;
    private String onid;
    private String serviceName;
    private String stat;
    /**
     * Filled from the server field "opdtm" in servupdt and written to Firestore as "wet" by
     * fireprocdtt.
     */
    private String waitTime;
    /**
     * A yyyyMMddHHmmss timestamp set in servupdt; it is sent as "opdid" in the POST and later used
     * as the Firestore document id.
     */
    private String requestId;
    private String requestDateTime;
    /**
     * Holds the result of the method with the same name and is sent as the "wet" form field.
     */
    private String nextTokenTime;
    private String opdDate;
    private String opdTime;
    /**
     * Token number kept as a string; nextTokenTime parses it as an int and increments it, and a
     * server reply can later overwrite it with "opdtkn".
     */
    private String opdToken;
    private String fnedt;
    private String phedt;
    private String emedt;
    private String dbedt;
    private String opdredt;
    private String dptredt;
    private String doctredt;
    private String customerId;
    private String regId;
    private String stredt;
    private String ctredt;
    private String dstredt;
    private String referralName;
    private String workDays;
    private String opdid;
    /**
     * Device ANDROID_ID, sent as "unk" by the registration requests and cached under UN_ID.
     */
    private String regsf;
    private EditText nameEdit, phed, emed, dbed, opdred, doctred, stred, ctred, dstred, fned;
    private AppCompatButton familyMemberButton;
    private AppCompatButton albkng;
    private Spinner dptred;
    private String genderSelection;
    private Toolbar toolbar;

    /**
     * Advances the stored slot: parses opdTime as HH:mm:ss, adds five minutes into nextTokenTime,
     * increments opdToken, and persists both. It needs opdTime and opdToken to be loaded first,
     * which servupdt does; a token that is not an integer makes Integer.parseInt throw
     * NumberFormatException.
     */
    private void nextTokenTime() {
        SimpleDateFormat formate = new SimpleDateFormat("HH:mm:ss");
        Date d = null;
        try {
            d = formate.parse(opdTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        new SimpleDateFormat("yyyyMMddHHmmss");

        // The parsed time sits on the epoch day, so only the clock part matters. Example:
        // "19:10:00" becomes "19:15:00", and "23:58:00" wraps to "00:03:00" with no day change
        // stored anywhere.
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // next token is five minutes after the current one
        long mdr = c.getTimeInMillis() + (5 * 60000);
        nextTokenTime = String.valueOf(new SimpleDateFormat("HH:mm:ss").format(mdr));
        // Example: a stored token of "8" becomes "9".
        int x = Integer.parseInt(opdToken);
        opdToken = String.valueOf(x + 1);

        // Both values are committed synchronously so that the next servupdt call starts from this
        // slot; this happens before the server answers, so a failed request still moves the slot
        // forward.
        SharedPreferences sharedPreferences = getSharedPreferences(MOHSTM, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(MOHSTM, nextTokenTime);
        editor.commit();

        SharedPreferences shred = getSharedPreferences(MOHSTK, Context.MODE_PRIVATE);
        SharedPreferences.Editor editortk = shred.edit();
        editortk.putString(MOHSTK, opdToken);
        editortk.commit();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is routed to the back handling, which finishes this screen.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById call and before toolBarData, because both look up views
        // in this layout.
        setContentView(R.layout.restdetailsmsrv);

        toolBarData();

        mDatabase = FirebaseFirestore.getInstance();
        // "mhd" and "shd" are forwarded unchanged to AddProvider and AllBookingsService; "shd"
        // also chooses the header image and filters the provider list.
        categoryName = getIntent().getStringExtra("mhd");
        serviceName = getIntent().getStringExtra("shd");
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        mImageView = findViewById(R.id.tcn);
        // Spaces become underscores in the image file name. Example: "Home Care" loads base url +
        // "ctgimages/Home_Care" + "a2.gif".
        String serviceImageName = serviceName.replaceAll(" ", "_");
        final String url = getResources().getString(R.string.url) + "ctgimages/" + serviceImageName + "a2.gif";
        mImageView.setImageUrl(url, imageLoader);
        // These are the profile values that storeStCtinSharedPref writes; each one reads as an
        // empty string if it has never been stored.
        SharedPreferences preferences = this.getSharedPreferences("PhDetails", Context.MODE_PRIVATE);
        savedPhone = preferences.getString(PHN, "");
        SharedPreferences shpfname = this.getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
        savedName = shpfname.getString(NMS, "");
        SharedPreferences shpfemail = this.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        emid = shpfemail.getString(EMAIL_ID, "");
        SharedPreferences shpfo = this.getSharedPreferences("OnDetails", Context.MODE_PRIVATE);
        onid = shpfo.getString(ONC_N, "");
        phoneToken = getIntent().getStringExtra("my_token");
        // Starts as a non-null value so that later checks on stat work even when a server reply
        // holds no entries.
        stat = "done";
        logoView = findViewById(R.id.wzl);
        submitButton = findViewById(R.id.mbkng);
        albkng = findViewById(R.id.albkng);
        familyMemberButton = findViewById(R.id.fmlmbr);
        doctred = findViewById(R.id.doctred);
        opdred = findViewById(R.id.opdred);
        recyclerViewht = findViewById(R.id.doclst);
        recyclerViewht.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager mLayoutManager1;
        // A vertical, non-reversed list for provider rows; nested scrolling is turned off on the
        // line above.
        mLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewht.setLayoutManager(mLayoutManager1);
        opdred.setVisibility(View.GONE);
        fnedt = getIntent().getStringExtra("fnedt");
        dbedt = "";
        phedt = getIntent().getStringExtra("phedt");
        emedt = getIntent().getStringExtra("emedt");
        customerId = "";
        dptred = this.findViewById(R.id.dptred);
        dptred.setVisibility(View.GONE);
        list = new ArrayList<>();
        listv = new ArrayList<>();
        list.add("Filter By Department");
        listv.add("Select Department");
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(SrvListActivity.this, android.R.layout.simple_spinner_item, list);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The service name also serves as the department value, which the booking POST sends as
        // "opddpt" and which fireprocdtt requires to be non-empty.
        dptredt = serviceName;
        // Builds the Firestore query and adapter right away, so mAdapter is set before onStart
        // runs.
        loaddocs(dptredt);
        TextWatcher tw = new TextWatcher() {
            private String current = "";
            private String ddmmyyyy = "yyyyMMdd";
            private Calendar cal = Calendar.getInstance();

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!s.toString().equals(current)) {
                    // Keeps only digits; the regex drops every non-digit character and also every
                    // dot. Example: "12-05" gives "1205".
                    String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                    String cleanC = current.replaceAll("[^\\d.]|\\.", "");

                    int cl = clean.length();
                    int sel = cl;
                    // Moves the cursor one place for each separator already passed. Example: 3
                    // digits give sel 4, and 8 digits give sel 10.
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a dash
                    if (clean.equals(cleanC)) sel--;

                    if (clean.length() < 8) {
                        // Pads the typed digits with the pattern characters from the same
                        // positions so the string is always 8 long. Example: "123" + "yMMdd" gives
                        // "123yMMdd".
                        clean = clean + ddmmyyyy.substring(clean.length());
                    } else {
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day = Integer.parseInt(clean.substring(0, 2));
                        int mon = Integer.parseInt(clean.substring(2, 4));
                        int year = Integer.parseInt(clean.substring(4, 8));

                        // Month is clamped to 1..12 (15 becomes 12, 0 becomes 1), and the year is
                        // clamped to 1900..2100 before the day is checked against the month's
                        // length.
                        mon = mon < 1 ? 1 : mon > 12 ? 12 : mon;
                        cal.set(Calendar.MONTH, mon - 1);
                        year = (year < 1900) ? 1900 : (year > 2100) ? 2100 : year;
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

                    // Keeps the cursor between 0 and the text length, so setSelection never
                    // receives an out-of-range index.
                    sel = sel < 0 ? 0 : sel;
                    current = clean;
                    dbed.setText(current);
                    dbed.setSelection(sel < current.length() ? sel : current.length());
                }
            }

            public void afterTextChanged(Editable s) {
            }
        };
        myCalendar = Calendar.getInstance();
        // The picker's month is zero-based like Calendar.MONTH, so it is stored without adjustment
        // before updateLabel formats it.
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
        // Read once per creation; it is the same value that storeStCtinSharedPref caches under
        // UN_ID.
        regsf = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        SharedPreferences sharedPreferencesb = this.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        regId = sharedPreferencesb.getString(REG_ID, "");

        // Notification channels exist only from API 26; creating a channel with an id that already
        // exists does not make a duplicate, so running this on every creation is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }
        // Log any extras passed with the intent
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Log.d(TAG, "Key: " + key + " Value: " + value);
            }
        }
        // Opens the add-provider screen for the same category and service this list shows.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SrvListActivity.this, AddProvider.class);
                intent.putExtra("mhd", categoryName);
                intent.putExtra("shd", serviceName);
                startActivity(intent);

            }
        });
        // The button is hidden at the end of onCreate, so this listener only fires if the button
        // is made visible again.
        familyMemberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SrvListActivity.this, FamilyMemberActivity.class);
                startActivity(intent);
            }
        });
        // Opens the bookings screen scoped to the same category and service.
        albkng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SrvListActivity.this, AllBookingsService.class);
                intent.putExtra("mhd", categoryName);
                intent.putExtra("shd", serviceName);
                startActivity(intent);
            }
        });

        familyMemberButton.setVisibility(View.GONE);
    }

    /**
     * Chooses the Firestore query: the literal "Select Department" gives the first 10 documents of
     * "srvproz" with no filter, and any other value gives only documents whose "scat" equals it.
     * The parameter shadows the serviceName field.
     */
    private void loaddocs(String serviceName) {
        // update using category
        if (TextUtils.equals("Select Department", serviceName)) {
            quer = mDatabase.collection("srvproz").limit(10);
        } else {
            quer = mDatabase.collection("srvproz").whereEqualTo("scat", serviceName);
        }

        // The anonymous subclass supplies the empty-list and error hooks the adapter calls as
        // snapshots arrive.
        mAdapter = new SrvczRecyclerViewAdapter(quer, this, this) {
            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    recyclerViewht.setVisibility(View.GONE);
                } else {
                    recyclerViewht.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Show a snackbar on errors
                Snackbar.make(findViewById(android.R.id.content),
                        "Sorry there was a minor glitch", Snackbar.LENGTH_LONG).show();
            }
        };
        // Starts the snapshot listener; onStop stops it and onStart starts it again.
        mAdapter.startListening();
        recyclerViewht.setAdapter(mAdapter);

    }

    /**
     * Safe to call more than once, because the first call nulls the field and later calls skip it.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    public void onRestaurantSelected(DocumentSnapshot restaurant) {
    }

    /**
     * Runs one booking: stamps the request time and id, loads the stored slot, advances it, then
     * posts it and waits for the server's reply. The order matters, because
     * CustomJsonAddTknRequest copies requestId, requestDateTime, nextTokenTime and opdToken when
     * it is constructed.
     */
    private void servupdt() {
        SimpleDateFormat simpleDateFormatId = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"
        );
        Date date1 = new Date();
        // requestDateTime uses "yyyy-MM-dd HH:mm:ss" and is sent as "opdadt"; requestId, on the
        // next lines, is a 14-digit string, so two calls in the same second produce the same id.
        requestDateTime = simpleDateFormatId.format(date1);
        SimpleDateFormat simpleDateFormatt = new SimpleDateFormat("yyyyMMddHHmmss"
        );
        requestId = simpleDateFormatt.format(new Date());
        // Each value lives in its own file whose name equals its key; a missing entry reads as an
        // empty string.
        SharedPreferences sharedPreferences = getSharedPreferences(MOHSDT, Context.MODE_PRIVATE);
        opdDate = sharedPreferences.getString(MOHSDT, "");

        SharedPreferences shrepref = getSharedPreferences(MOHSTM, Context.MODE_PRIVATE);
        opdTime = shrepref.getString(MOHSTM, "");

        SharedPreferences shred = getSharedPreferences(MOHSTK, Context.MODE_PRIVATE);
        opdToken = shred.getString(MOHSTK, "");

        // When no token has been stored yet, the slot starts from a fixed date, time "19:10:00"
        // and token "8", so the first booking sends token "9" at "19:15:00".
        if (TextUtils.isEmpty(opdToken)) {
            opdToken = "8";
            opdTime = "19:10:00";
            opdDate = "2019-12-11";
        }
        // Must run before the request below is built, because the constructor reads the advanced
        // token and time.
        nextTokenTime();
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Please Wait...");
        pDialog.show();
        String access_url = getResources().getString(R.string.url) + "android/addtknopd.php";
        // Null is passed for params because the constructor builds its own map from activity
        // fields.
        Request jsonarr = new CustomJsonAddTknRequest(Request.Method.POST, access_url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        hidePDialog();
                        // Each array element overwrites the same fields, so the last element wins;
                        // if one element fails to parse, the values already copied from it stay in
                        // place.
                        for (int j = 0; j < response.length(); j++) {
                            GIT trec = new GIT();

                            try {
                                JSONObject billdtls = response.getJSONObject(j);
                                stat = billdtls.getString("stat");
                                customerId = billdtls.getString("cdz");
                                doctredt = billdtls.getString("doc");
                                opdredt = billdtls.getString("opd");
                                waitTime = billdtls.getString("opdtm");
                                opdid = billdtls.getString("opdid");
                                opdToken = billdtls.getString("opdtkn");

                                dbedt = billdtls.getString("ptndb");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        // Only an exact "Success" moves on to the Firestore write; any other
                        // status text is shown to the user as it was received.
                        if (TextUtils.equals(stat, "Success")) {
                            fireprocdtt();
                            Toast.makeText(SrvListActivity.this, dbedt + opdToken + waitTime + opdid + opdredt + doctredt + customerId, Toast.LENGTH_SHORT).show();
                        } else {
                            hidePDialog();
                            Toast.makeText(SrvListActivity.this, stat, Toast.LENGTH_LONG).show();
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
        // A new request queue is created for each booking.
        Volley.newRequestQueue(this).add(jsonarr);

    }

    /**
     * Raw Volley request for the booking POST. Its form fields are copied from activity fields at
     * construction time, and the params argument is not used.
     */
    public class CustomJsonAddTknRequest extends Request
    {
        Map<String, String> params;
        private Response.Listener listener;
        public CustomJsonAddTknRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener)
        {
            super(method, url, errorListener);
            Map<String, String> params1 = new HashMap<>();
            params1.put("opdptnm", fnedt);
            params1.put("opdptndb", dbedt);
            params1.put("opdptnph", phedt);
            params1.put("opdopd", opdredt);
            params1.put("opddpt", dptredt);
            params1.put("opddct", doctredt);
            params1.put("opdid", requestId);

            params1.put("opdadt", requestDateTime);
            params1.put("wet", nextTokenTime);
            params1.put("opdtkn", opdToken);
            // The map holds the values as they were at construction time, so changes made to the
            // fields later are not sent.
            this.params =params1;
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
     * Registration POST carrying name, phone, email, birth date, device id, registration id and
     * referral. procdt sets referralName to "NA" before building it when no referral is set.
     */
    public class CustomJsonRequest extends Request
    {
        Map<String, String> params;
        private Response.Listener listener;
        public CustomJsonRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener)
        {
            super(method, url, errorListener);
            Map<String, String> params1 = new HashMap<>();
            params1.put("nmd", fnedt);
            params1.put("phd", phedt);
            params1.put("emd", emedt);
            params1.put("dbd", dbedt);
            params1.put("unk", regsf);
            params1.put("regdds", regId);
            params1.put("refr", referralName);
            this.params =params1;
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
     * Smaller POST carrying only the phone, device id and registration id, with the same parsing
     * and delivery as the other request classes.
     */
    public class CustomJsonRequestch extends Request
    {
        Map<String, String> params;
        private Response.Listener listener;
        public CustomJsonRequestch(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener)
        {
            super(method, url, errorListener);
            Map<String, String> params1 = new HashMap<>();
            params1.put("phd", phedt);
            params1.put("unk", regsf);
            params1.put("regdds", regId);
            this.params =params1;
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
     * Stores the given string under CODZ in a file of the same name; commit writes it
     * synchronously.
     */
    private void storeOrderIds(String regId) {
        SharedPreferences sharedPreferences = getSharedPreferences(CODZ, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CODZ, regId);
        editor.commit();

    }
    /**
     * The params field is an empty map and the constructor ignores its params argument, so
     * getParams sends no form fields.
     */
    public class CustomJsonAddRequest extends Request
    {
        Map<String, String> params=new HashMap<>();
        private Response.Listener listener;
        public CustomJsonAddRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener)
        {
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
     * Writes the confirmed booking to Firestore. It needs department, doctor, OPD and birth date
     * to be non-empty, which the server reply in servupdt fills, and requestId to be set.
     */
    private void fireprocdtt() {
        // Store the booking request in Firestore
        if (TextUtils.isEmpty(dptredt) || TextUtils.isEmpty(doctredt) || TextUtils.isEmpty(opdredt) || TextUtils.isEmpty(dbedt) ) {
            // Shows the four values joined together so it is visible which of them is empty.
            Toast.makeText(this, "Not Registered" + dptredt + doctredt + opdredt + dbedt, Toast.LENGTH_SHORT).show();
        } else {
            pDialog = new ProgressDialog(this);
            // Showing progress dialog before making the request
            pDialog.setMessage("One Last Step Please Wait...");
            pDialog.show();
            // The keys mirror the POST field names. "opdid" here is the id the server returned,
            // while the document id is the local requestId, and the blank fields and "Pending"
            // status are fixed starting values.
            Map<String, Object> user = new HashMap<>();
            user.put("opdptnm", fnedt);
            user.put("opdptndb", dbedt);
            user.put("opdopd", opdredt);
            user.put("opddpt", dptredt);
            user.put("opddct", doctredt);
            user.put("opdid", opdid);
            user.put("opdptnid", customerId);
            user.put("opdadt", requestDateTime);
            user.put("opdtkn", opdToken);
            user.put("thumbnailUrl", "");
            user.put("ndnid", "");
            user.put("nrmid", "");
            user.put("wet",waitTime);
            user.put("wetnr","");
            user.put("wetnd","");
            user.put("stat","Pending");
            user.put("ph", "NA");
            user.put("typ", "Normal");
            // set replaces any document that already has the same id, so two bookings with the
            // same one-second requestId end up in one document.
            mDatabase.collection("srvrqz")
                    .document(requestId)
                    .set(user)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void documentReference) {
                            // The screen closes only after Firestore confirms the write.
                            Toast.makeText(SrvListActivity.this, "Successfully Registered", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                        }
                    });
        }
    }

    /**
     * Registration flow: requires name, phone, email and birth date, and sends anything only when
     * a registration id is cached; if regId is empty it returns without any message.
     */
    private void procdt() {
        if (TextUtils.isEmpty(fnedt) || TextUtils.isEmpty(phedt) || TextUtils.isEmpty(emedt) || TextUtils.isEmpty(dbedt)) {
            Toast.makeText(getApplicationContext(), "Fill your name, email and date of birth to proceed ", Toast.LENGTH_LONG).show();
        } else {
            if (!TextUtils.isEmpty(regId)) {
                // Send the token to server for further communications
                // using Json request
                if (TextUtils.isEmpty(referralName)) {
                    referralName = "NA";
                }
                allc.setVisibility(View.GONE);
                animationView.setVisibility(View.VISIBLE);
                String access_url = getResources().getString(R.string.url) + "android/restDetails.php";
                Request jsonarr = new CustomJsonRequest(Request.Method.POST, access_url, null,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                animationView.setVisibility(View.GONE);
                                // As in servupdt, the last array element decides stat and
                                // workDays.
                                for (int j = 0; j < response.length(); j++) {
                                    GIT trec = new GIT();

                                    try {
                                        JSONObject billdtls = response.getJSONObject(j);
                                        stat = billdtls.getString("stat");
                                        workDays = billdtls.getString("wd");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                                // matches tests the whole string as a regex; "Success" has no
                                // special characters, so this acts as an exact comparison.
                                if (stat.matches("Success")) {
                                    // Caches the profile, with dpId fixed to "NA" and the stored
                                    // flag set to "Y", so later launches can read these values
                                    // from SharedPreferences.
                                    storeStCtinSharedPref(SrvListActivity.this, phoneToken, fnedt, emedt, workDays, regId, "NA", regsf, "Y");
                                    // A non-empty location name sends the user to SplashActivity;
                                    // otherwise this screen is started again. In both cases the
                                    // current instance finishes.
                                    SharedPreferences sharedPreferencesb = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
                                    String samName = sharedPreferencesb.getString(LOC_NAM, "");
                                    if (!TextUtils.isEmpty(samName)) {
                                        Intent dashboardIntent = new Intent(SrvListActivity.this, SplashActivity.class);
                                        dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(dashboardIntent);
                                        finish();
                                    } else {
                                        Intent dashboardIntent = new Intent(SrvListActivity.this, SrvListActivity.class);
                                        dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(dashboardIntent);
                                        finish();
                                    }

                                } else {
                                    // A failed registration clears the cached department id, email
                                    // and registration id, so procdt will not send again until
                                    // regId is stored once more.
                                    RemoveF();
                                    Toast.makeText(SrvListActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Error: " + error.getMessage());
                        animationView.setVisibility(View.GONE);
                        // Only a missing connection gets a message; other errors just hide the
                        // animation.
                        if (error instanceof NoConnectionError) {
                            Toast.makeText(SrvListActivity.this, "No internet Access, Check your internet connection.", Toast.LENGTH_SHORT).show();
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
                Volley.newRequestQueue(this).add(jsonarr);
            }
        }
    }

    /**
     * Locale.US keeps the digits ASCII on every device. The month is one-based in the output even
     * though Calendar stores it zero-based, so month index 2 and day 7 print as "-03-07".
     */
    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dbed.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * With no phone token, the form and submit button are hidden and only the animation shows;
     * with a token, the reverse.
     */
    private void registerit() {
        if (TextUtils.isEmpty(phoneToken)) {
            allc.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            animationView.setVisibility(View.VISIBLE);

        } else {
            allc.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            animationView.setVisibility(View.GONE);
        }

    }

    /**
     * setSupportActionBar must run before getSupportActionBar, or the latter returns null.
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
     * Writes each value to its own file using the keys onCreate reads, so the phone token lands
     * under PHN and later loads as savedPhone. Each commit is synchronous, so the values are on
     * disk before the activity is restarted.
     */
    private void storeStCtinSharedPref(Context applicationContext, String phoneToken, String fnedt, String emedt, String workDays, String regId, String dpId, String regsf, String onid) {
        SharedPreferences sharedPreferences = getSharedPreferences("PhDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PHN, phoneToken);
        editor.commit();
        SharedPreferences sharedPreferencesc = getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorc = sharedPreferencesc.edit();
        editorc.putString(NMS, fnedt);
        editorc.commit();
        SharedPreferences shar = getSharedPreferences("WoDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editsh = shar.edit();
        editsh.putString(WOD, workDays);
        editsh.commit();
        SharedPreferences sharedemail = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editore = sharedemail.edit();
        editore.putString(EMAIL_ID, emedt);
        editore.commit();
        SharedPreferences sharedPreferencesb = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorb = sharedPreferencesb.edit();
        editorb.putString(REG_ID, regId);
        editorb.commit();
        SharedPreferences sharedPreferencesd = getSharedPreferences("OnDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editordc = sharedPreferencesd.edit();
        editordc.putString(ONC_N, onid);
        editordc.commit();
        SharedPreferences shred = getSharedPreferences("DpDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor shredit = shred.edit();
        shredit.putString(DP_ID, dpId);
        shredit.commit();
        SharedPreferences shrefu = getSharedPreferences("UnDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor shrefd = shrefu.edit();
        shrefd.putString(UN_ID, regsf);
        shrefd.commit();

    }

    /**
     * apply writes in the background; only these three keys are removed, and the name, phone and
     * other cached values stay.
     */
    public void RemoveF() {
        getSharedPreferences("DpDetails", MODE_PRIVATE).edit().remove(DP_ID).apply();
        getSharedPreferences("EmDetails", MODE_PRIVATE).edit().remove(EMAIL_ID).apply();
        getSharedPreferences("UserDetails", MODE_PRIVATE).edit().remove(REG_ID).apply();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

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
}
