/*
 * Signs in a user whose phone number arrives in the launching intent, then saves the user's
 * profile on the device and restarts the app at SplashActivity. It first fetches the FCM
 * registration token and only then looks the number up in the Firestore "usrz" collection. A
 * verified record is logged in through a POST with its email and password, and a number with no
 * record is checked through a POST with the phone number alone. A final "stat" of exactly
 * "Success" writes the profile into several SharedPreferences files. The steps pass data through
 * activity fields rather than parameters, and each inner request class reads those fields when it
 * is constructed, so fields such as regId must be filled before a request is built.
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
import android.util.Patterns;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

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
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request classes are non-static inner classes so that their constructors can read this
 * activity's fields (pho, regId, usr, pwds and the form values); each request captures those
 * values when it is built, not when it is sent.
 */
public class RestDetailsActivity extends AppCompatActivity {
    /**
     * Tag for the Log calls here, including the FCM failure warning and the dump of intent extras.
     */
    private static final String TAG = "MainActivity";
    /**
     * Key that the two-argument storeStCtinSharedPref writes in the "NtfDetails" file.
     */
    public static final String NTF = "Noft";

    /**
     * These key names match the literals written by the storeStCtinSharedPref overloads (for
     * example "Phun", "eMailId", "unqId"), so renaming only one side separates the code that reads
     * a value from the code that writes it.
     */
    public static final String PHN = "Phun";
    public static final String NMS = "Naam";
    public static final String WOD = "Wodi";
    public static final String EMAIL_ID = "eMailId";
    public static final String REG_ID = "regId";
    public static final String ONC_N = "ONeNam";
    public static final String DTA = "dts";
    public static final String DP_ID = "dPId";
    public static final String UN_ID = "unqId";
    public static final String EID = "EIdDetails";
    public static final String LOC_NAM = "lOcNam";
    public static final String LOC_ID = "lOcId";
    public static final String GNDA = "Gndr";
    public static final String CTT = "ctt";
    public static final String STT = "stt";
    /**
     * Equals both the file name and the key that storeStCtinSharedPref clears.
     */
    public static final String PWD="PwdDetails";
    private static final String CHANNEL_ID = "All";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String MNTA = "mnth";


    public static final String CODZ = "orderids";
    /**
     * Each lookup step creates a new dialog and stores it here, replacing the reference; the
     * response and error handlers, and donelogin, dismiss whichever dialog is current, so a step
     * must create its dialog before its request can answer.
     */
    private ProgressDialog progressDialog;
    private ImageView wzl;
    private RelativeLayout allc;
    private LottieAnimationView animationView;
    private AppCompatButton sbm;
    /**
     * regsf holds the device's ANDROID_ID, sent as "unk"; ulb holds the "ulb" value of the user
     * record, later saved as locName.
     */
    private  String regsf, ulb;
    public static final String MID = "mId";
    private String stredt, pwds;
    private EditText dstred,stred, ctred, fned, nm, emed, dbed, phed;
    private Calendar myCalendar;
    private DatePickerDialog.OnDateSetListener date;
    private  Toolbar toolbar;
    /**
     * gnslc stays null until a gender tile is tapped; usr holds the "eml" value sent as log_id;
     * stats holds the "stat" of the last parsed server element and is not reset before a new
     * response, so it carries over between responses.
     */
    private String gnslc,usr,cudz,didz,idz,dstredt,ctredt,stats;
    /**
     * utp, loc and nms come from "typ", "id" and "nms" of the user record; donelogin saves them to
     * preferences.
     */
    private  String loc,nms,dbedt,wod,emedt, utp, utsp;
    /**
     * regId is the FCM registration token; it must be set before any request is built because
     * every request sends it as "regdds".
     */
    private  String phedt,regId;
    /**
     * Only hidePDialog touches this dialog.
     */
    private ProgressDialog pDialog;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private RelativeLayout mlgn,fmlgn;  private FirebaseFirestore mDatabase;
    private  FirebaseAuth mAuth;
    private  String pho;
    private  String fnedt;
    /**
     * phone holds the "ph" value of the user record, which is saved under "Phun".
     */
    private String log_id, log_pwd, phone, stat, regnot;

    /**
     * Builds the form hidden behind the animation, then starts the asynchronous FCM token fetch;
     * the lookup chain begins only in that callback, after regId is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.restdetails);
        toolBarData();
        mDatabase = FirebaseFirestore.getInstance() ;
        mAuth = FirebaseAuth.getInstance();
        Intent intent = getIntent();
        // The "my_token" extra must be present and at least three characters long; its first three
        // characters are dropped, so an extra of "+91" followed by ten digits leaves only the ten
        // digits. chekfetchuserdetails adds "+91" in front for the Firestore query, while
        // fsigninat sends the shortened value unchanged.
        pho = intent.getStringExtra("my_token"); pho = pho.substring(3);
        stat = "done";
        nm = (EditText) findViewById(R.id.nmred);
        sbm = (AppCompatButton) findViewById(R.id.don);
        fned=(EditText)findViewById(R.id.fned);
        phed=(EditText)findViewById(R.id.phed);
        dstred=(EditText)findViewById(R.id.dstred);
        stred=(EditText)findViewById(R.id.stred);
        ctred=(EditText)findViewById(R.id.ctred);
        animationView = findViewById(R.id.animation_view); emed=(EditText)findViewById(R.id.emed);
        dbed=(EditText)findViewById(R.id.dbed);
        allc=(RelativeLayout)findViewById(R.id.allc);
        mlgn=(RelativeLayout)findViewById(R.id.mlgn);fmlgn=(RelativeLayout)findViewById(R.id.fmlgn);

        // The two tiles act as a single choice: tapping one colours it green, resets the other to
        // the "wh" colour and records "Male" or "Female" in gnslc, which CustomJsonRequest sends
        // as "gnd".
        mlgn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mlgn.setBackgroundColor(getResources().getColor(R.color.green));
                fmlgn.setBackgroundColor(getResources().getColor(R.color.wh));
                gnslc="Male";
            }
        });
        fmlgn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fmlgn.setBackgroundColor(getResources().getColor(R.color.green));
                mlgn.setBackgroundColor(getResources().getColor(R.color.wh));
                gnslc="Female";
            }
        });

        Pattern EMAIL_ADDRESS_PATTERN = Patterns.EMAIL_ADDRESS;
        boolean isNotEmpty = !TextUtils.isEmpty(null);
        // Date input formatter; it is created but not attached to any field
        new TextWatcher() {
            private String current = "";
            private String ddmmyyyy = "yyyyMMdd";
            private Calendar cal = Calendar.getInstance();
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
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
                    if (clean.equals(cleanC)) sel--;
                    if (clean.length() < 8){
                        clean = clean + ddmmyyyy.substring(clean.length());
                    }else{
                        int day  = Integer.parseInt(clean.substring(0,2));
                        int mon  = Integer.parseInt(clean.substring(2,4));
                        int year = Integer.parseInt(clean.substring(4,8));
                        if(mon < 1) mon = 1;
                        else if(mon > 12) mon = 12;
                        cal.set(Calendar.MONTH, mon-1);
                        year = (year<1900)?1900:(year>2100)?2100:year;
                        cal.set(Calendar.YEAR, year);
                        day = (day > cal.getActualMaximum(Calendar.DATE))? cal.getActualMaximum(Calendar.DATE):day;
                        clean = String.format("%02d%02d%02d",year, mon, day);
                    }
                    clean = String.format("%s-%s-%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));
                    sel = sel < 0 ? 0 : sel;
                    current = clean;
                    dbed.setText(current);
                    dbed.setSelection(sel < current.length() ? sel : current.length());
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }  };
        // myCalendar starts at the current date and then keeps the last picked date, so reopening
        // the picker starts from that choice.
        myCalendar = Calendar.getInstance();
        date = new DatePickerDialog.OnDateSetListener() {

            // DatePicker months are zero-based, like Calendar.MONTH, so monthOfYear is stored
            // unchanged; updateLabel then formats the result.
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }   };
        // Tapping dbed opens a picker set to myCalendar's year, month and day; the chosen date
        // returns through the listener above.
        dbed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(RestDetailsActivity.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        // phedt mirrors the shortened number because the request constructors read phedt, not the
        // EditText.
        phed.setText(pho); phedt= pho;
        // The form and submit button stay hidden and the animation shows while the lookup runs;
        // registerit toggles these same three views.
        allc.setVisibility(View.GONE); sbm.setVisibility(View.GONE);animationView.setVisibility(View.VISIBLE);

        // This ANDROID_ID string is sent as "unk" by CustomJsonRequest and CustomJsonRequestch.
        regsf = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // Without a token no request can carry "regdds", so a failed fetch shows a
                        // toast and closes the activity.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            Toast.makeText(RestDetailsActivity.this, "Unable to connect, please try again", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        regId = token;
                        // chekfetchuserdetails only starts the Firestore query and returns, so the
                        // channel below is created while the lookup is still running.
                        chekfetchuserdetails();
                        // Notification channels exist only from API 26; creating a channel again
                        // with an existing id does not add a second one, so this can run on every
                        // launch.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            String id0 = getString(R.string.default_notification_channel_id);
                            String name0 = getString(R.string.default_notification_channel_name);
                            NotificationManager mNotificationManager = getSystemService(NotificationManager.class);
                            NotificationChannel mChannel = new NotificationChannel(id0, name0, NotificationManager.IMPORTANCE_LOW);
                            mNotificationManager.createNotificationChannel(mChannel);
                        }
                    }
                });

        // Each extra of the launching intent is written to the debug log as a key and value pair.
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Log.d(TAG, "Key: " + key + " Value: " + value);
            }
        }
    }

    /**
     * Queries "usrz" for documents whose "ph" equals "+91" plus pho. No match sends the phone-only
     * login through fsigninat; each match has its fields copied into the activity and, if its
     * "stat" is exactly "Verified", starts fsignina. TextUtils.equals treats a missing "stat"
     * (null) as not verified, so such a user only sees the pending toast.
     */
    private void chekfetchuserdetails() {
        progressDialog = new ProgressDialog(RestDetailsActivity.this);
        progressDialog.setMessage("Almost Done...");
        progressDialog.show();
        // Touches outside the dialog do not close it, so it stays until the query result arrives.
        progressDialog.setCanceledOnTouchOutside(false);

        mDatabase.collection("usrz")
                .whereEqualTo("ph", "+91"+ pho)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            progressDialog.dismiss();
                            // An empty result means there is no user record for this number, so
                            // the server is asked by phone number alone.
                            if (task.getResult().size() == 0){
                                fsigninat();

                            }else{
                                // Each document overwrites the same fields; because fsignina
                                // builds its request immediately, each call sends the credentials
                                // of the document just read. With two verified documents, two
                                // login requests go out.
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    utp = document.getString("typ");
                                    loc = document.getString("id");
                                    ulb = document.getString("ulb");
                                    nms = document.getString("nms");
                                    phone = document.getString("ph");
                                    usr = document.getString("eml");
                                    pwds = document.getString("pwd");
                                    String log = document.getString("stat");
                                    if (TextUtils.equals(log, "Verified")){

                                        fsignina();

                                    }else{
                                        Toast.makeText(RestDetailsActivity.this, "Your Verification Is Pending", Toast.LENGTH_SHORT).show();

                                    }

                                }
                            }

                        } else {
                            Toast.makeText(RestDetailsActivity.this, "Invalid Login Attempt", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }

    /**
     * Posts the shortened number and the FCM token to "android/doctor/loginp.php" under the "urla"
     * base URL and expects a JSON array of user records. The last element's "stat" decides the
     * outcome: exactly "Success" saves the profile through donelogin, any other value is shown as
     * a toast, and a network or parse failure shows the generic error.
     */
    private void fsigninat() {
        progressDialog = new ProgressDialog(RestDetailsActivity.this);
        progressDialog.setMessage("Gathering More Information...");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);

        String url = getResources().getString(R.string.urla)+"android/doctor/loginp.php";
        RequestQueue Queue = AppController.getInstance().getRequestQueue();

        // The params argument is not used; CustomJsonSRequestt builds its own form from pho and
        // regId.
        CustomJsonSRequestt jsonObjReq = new CustomJsonSRequestt(Request.Method.POST,
                url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        hidePDialog();
                        progressDialog.dismiss();
                        // Each element overwrites the same fields, so with several records the
                        // last one wins. getString throws when a key is missing, and the catch
                        // then skips the rest of that element: an element without "ulb" keeps the
                        // "typ" and "id" it already set, but leaves nms, phone, usr, pwds and
                        // stats as they were.
                        for (int n = 0; n < response.length(); n++) {
                            try {
                                JSONObject object = response.getJSONObject(n);


                                utp = object.getString("typ");
                                loc = object.getString("id");
                                ulb = object.getString("ulb");
                                nms = object.getString("nms");
                                phone = object.getString("ph");
                                usr = object.getString("eml");
                                pwds = object.getString("pwd");

                                stats=object.getString("stat");




                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // matches() requires the whole string to match, and "Success" has no regex
                        // metacharacters, so only that exact word passes; "success" or "Success "
                        // fails. If the array was empty, stats still holds the value from an
                        // earlier response, or null, which gives the fallback text.
                        if (stats != null && stats.matches("Success")) {
                            Toast.makeText(RestDetailsActivity.this, "Welecome Back", Toast.LENGTH_SHORT).show();
                            donelogin();

                        } else {
                            hidePDialog();
                            Toast.makeText(RestDetailsActivity.this, stats != null ? stats : "Sorry!!! Some error occurred", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                progressDialog.dismiss();
                Toast.makeText(RestDetailsActivity.this, "Sorry!!! Some error occurred", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Parsing the body as a JSONArray gives the Listener<JSONArray> above the type it
            // expects; the inner class's own parse builds a JSONObject, which would fail the cast
            // in onResponse. The body is decoded with the charset named in the response headers,
            // and the cache headers are kept for Volley's cache.
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }


            }
        };
        Queue.add(jsonObjReq);

    }

    /**
     * Logs a verified Firestore user in at "android/doctor/login.php" with the "eml" and "pwd"
     * values taken from the document. Only each element's "stat" is read, because the rest of the
     * profile already came from Firestore. On success it goes to donelogin without the welcome
     * toast that fsigninat shows.
     */
    private void fsignina() {
        progressDialog = new ProgressDialog(RestDetailsActivity.this);
        progressDialog.setMessage("Gathering Information...");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);

        String url = getResources().getString(R.string.urla)+"android/doctor/login.php";
        RequestQueue Queue = AppController.getInstance().getRequestQueue();

        // Uses the same JSONArray parse override as fsigninat; CustomJsonSRequest fills log_id,
        // log_pwd and regdds from the fields set just before this call.
        CustomJsonSRequest jsonObjReq = new CustomJsonSRequest(Request.Method.POST,
                url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        hidePDialog();
                        progressDialog.dismiss();
                        for (int n = 0; n < response.length(); n++) {
                            try {
                                JSONObject object = response.getJSONObject(n);




                                stats=object.getString("stat");


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // As in fsigninat, only the exact string "Success" counts, and an empty
                        // array falls back to whatever stats already holds.
                        if (stats != null && stats.matches("Success")) {
                            donelogin();

                        } else {
                            hidePDialog();
                            Toast.makeText(RestDetailsActivity.this, stats != null ? stats : "Sorry!!! Some error occurred", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                progressDialog.dismiss();
                Toast.makeText(RestDetailsActivity.this, "Sorry!!! Some error occurred", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }


            }
        };
        Queue.add(jsonObjReq);

    }

    /**
     * Performs the same steps as donelogin.
     */
    private void donelogint() {
        progressDialog.dismiss();
        storeStCtinSharedPref(this,usr, pwds, utp, loc, ulb, "Y", nms, phone);
        storeStCtinSharedPref(this, "Y");
        Intent mCnIntent = new Intent(this, SplashActivity.class);
        mCnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mCnIntent);
        finish();
    }
    /**
     * Runs after a "Success" stat. The profile and the "Y" notification flag are written with
     * commit(), which returns only after the write, so SplashActivity reads the new values. The
     * new-task and clear-task flags start SplashActivity as the root of a fresh task.
     */
    private void donelogin() {
        progressDialog.dismiss();
        // Values are matched by position, not by name: locId receives utp ("typ"), uniqueId
        // receives loc ("id"), locName receives ulb and oneName receives "Y".
        storeStCtinSharedPref(this,usr, pwds, utp, loc, ulb, "Y", nms, phone);
        storeStCtinSharedPref(this, "Y");
        Intent mCnIntent = new Intent(this, SplashActivity.class);
        mCnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mCnIntent);
        finish();
    }

    /**
     * Each value goes into its own preferences file, under a key that equals a constant declared
     * above (PHN, EMAIL_ID, EID, LOC_NAM, LOC_ID, NMS, UN_ID, ONC_N, REG_ID). uniqueId is written
     * twice, under "EIdDetails" and "unqId", and locName twice, under "lOcNam" and "adr". regId
     * comes from the field, not from a parameter. context and this are the same activity here, so
     * both reach the same files.
     */
    private void storeStCtinSharedPref(Context context, String mail, String pwd, String locId, String uniqueId, String locName, String oneName, String naam, String phone) {
        SharedPreferences prefs = getSharedPreferences("PhDetails", MODE_PRIVATE);
        prefs.edit().putString("Phun", phone).commit();
        SharedPreferences prefe = getSharedPreferences("PwdDetails", MODE_PRIVATE);
        // The password is not kept on the device; one stored by an earlier version is removed.
        prefe.edit().remove("PwdDetails").commit();
        SharedPreferences pref = getSharedPreferences("UserDetails", MODE_PRIVATE);
        pref.edit().putString("regId",regId).commit();
        prefe.edit().commit();
        SharedPreferences pzs = getSharedPreferences("EmDetails", MODE_PRIVATE);
        pzs.edit().putString("eMailId", mail ).commit();
        SharedPreferences pze = getSharedPreferences("EIddtls", MODE_PRIVATE);
        pze.edit().putString("EIdDetails", uniqueId).commit();

        SharedPreferences locNamPrefs = context.getSharedPreferences("lOcNam", Context.MODE_PRIVATE);
        locNamPrefs.edit().putString("lOcNam", locName).commit();
        context.getSharedPreferences("adr", Context.MODE_PRIVATE).edit().putString("adr", locName).commit();
        SharedPreferences locIdPrefs = context.getSharedPreferences("lOcId", Context.MODE_PRIVATE);
        locIdPrefs.edit().putString("lOcId", locId).commit();
        SharedPreferences pcm = getSharedPreferences("NmDetails", MODE_PRIVATE);
        pcm.edit().putString("Naam", naam).commit();
        SharedPreferences dtm = getSharedPreferences("UnDetails", MODE_PRIVATE);
        dtm.edit().putString("unqId", uniqueId).commit();
        SharedPreferences thm = getSharedPreferences("OnDetails", MODE_PRIVATE);
        thm.edit().putString("ONeNam", oneName).commit();
    }
    /**
     * Stores the notification flag under "Noft" in "NtfDetails", the key that NTF names; donelogin
     * always passes "Y".
     */
    private void storeStCtinSharedPref(Context context, String Nat ) {
        SharedPreferences prefs = getSharedPreferences("NtfDetails", MODE_PRIVATE);
        prefs.edit().putString("Noft", Nat).commit();
    }
    /**
     * Dismisses pDialog and clears the field, so calling it again, or when no dialog was set, does
     * nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
    /**
     * Locale.US keeps ASCII digits whatever the device locale; a pick of 5 March 2001 shows
     * "2001-03-05".
     */
    private void updateLabel() {

        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dbed.setText(sdf.format(myCalendar.getTime()));
    }
    /**
     * Shows the form and submit button once pho is non-empty; otherwise it keeps the animation in
     * their place.
     */
    private void registerit() {
        if (TextUtils.isEmpty(pho)) {
            allc.setVisibility(View.GONE);sbm.setVisibility(View.GONE);animationView.setVisibility(View.VISIBLE);
        }else{
            allc.setVisibility(View.VISIBLE);sbm.setVisibility(View.VISIBLE);animationView.setVisibility(View.GONE);

        }
    }
    /**
     * Must run after setContentView because it looks up the toolbar and title views;
     * getSupportActionBar is non-null only after setSupportActionBar, which is why that call comes
     * first.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Fill Details");
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText("Fill Your Details");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar()
                .setHomeAsUpIndicator(
                        AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    /**
     * Writes nine values, each to its own file, with keys that equal PHN, NMS, WOD, EMAIL_ID,
     * REG_ID, ONC_N, DP_ID, UN_ID and MID. Unlike the overload used by donelogin, it takes regId
     * as a parameter and stores no location values.
     */
    private void storeStCtinSharedPref(Context context, String phone, String naam, String mail, String wodi, String regId, String dpId, String unqId, String oneName, String mId) {
    //store all details in shared preferences
        SharedPreferences prefs = getSharedPreferences("PhDetails", MODE_PRIVATE);
        prefs.edit().putString("Phun", phone).commit();
        SharedPreferences pcm = getSharedPreferences("NmDetails", MODE_PRIVATE);
        pcm.edit().putString("Naam", naam).commit();
        SharedPreferences rcm = getSharedPreferences("WoDetails", MODE_PRIVATE);
        rcm.edit().putString("Wodi", wodi).commit();
        SharedPreferences pzs = getSharedPreferences("EmDetails", MODE_PRIVATE);
        pzs.edit().putString("eMailId", mail).commit();
        SharedPreferences cdf = getSharedPreferences("UserDetails", MODE_PRIVATE);
        cdf.edit().putString("regId", regId).commit();
        SharedPreferences thm = getSharedPreferences("OnDetails", MODE_PRIVATE);
        thm.edit().putString("ONeNam", oneName).commit();
        SharedPreferences dot = getSharedPreferences("DpDetails", MODE_PRIVATE);
        dot.edit().putString("dPId", dpId).commit();
        SharedPreferences dtf = getSharedPreferences("UnDetails", MODE_PRIVATE);
        dtf.edit().putString("unqId", unqId).commit();
        SharedPreferences pdt = getSharedPreferences("IzDetails", MODE_PRIVATE);
        pdt.edit().putString("mId", mId).commit();
    }
    /**
     * Clears "dPId", "eMailId" and "regId" from their files. apply() writes in the background,
     * unlike the commit() calls elsewhere, so later reads see the removal at once but the disk
     * write may still be pending.
     */
    public void RemoveF(){
        SharedPreferences dot = getSharedPreferences("DpDetails", MODE_PRIVATE);
        dot.edit().remove("dPId").apply();
        SharedPreferences pzs = getSharedPreferences("EmDetails", MODE_PRIVATE);
        pzs.edit().remove("eMailId").apply();
        SharedPreferences userPrefs = getSharedPreferences("UserDetails", MODE_PRIVATE);
        userPrefs.edit().remove("regId").apply();
    }
    /**
     * Volley request whose POST form is built in the constructor from the activity's form fields.
     * The params argument is replaced by a fresh map, so the values come from the fields as they
     * are at construction; "refr" and "adr" both carry nms.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params;

        private Response.Listener listener;

        public CustomJsonRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            params = new HashMap<String, String>();
            params.put("nmd", fnedt);
            params.put("phd", phedt);
            params.put("emd", emedt);
            params.put("dbd", dbedt);
            // "unk" is the ANDROID_ID read in onCreate.
            params.put("unk", regsf);
            params.put("regdds", regId);
            params.put("refr", nms);
            params.put("gnd", gnslc); // male -female
            params.put("ctt", ctredt);
            params.put("dstt", dstredt);
            params.put("stt", stredt);
            params.put("adr",  nms);


            this.params=params;
            this.listener = reponseListener;
        }


        /**
         * Volley passes whatever parseNetworkResponse returned; with the raw Listener type, that
         * type is not checked at compile time.
         */
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        /**
         * Decodes the body with the header charset and parses it as one JSONObject; a bad charset
         * or bad JSON becomes a ParseError, which reaches the error listener instead of
         * onResponse.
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

        /**
         * Volley form-encodes this map as the POST body.
         */
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }

    }

    /**
     * Carries the credentials login: log_id from usr, log_pwd from pwds and the FCM token, read
     * when the object is built, so those fields must be set first.
     */
    public class CustomJsonSRequest extends Request {
        Map<String, String> params;

        private Response.Listener listener;

        public CustomJsonSRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            params = new HashMap<String, String>();

            params.put("log_pwd", pwds);

            params.put("log_id", usr);
            params.put("regdds", regId);

            this.params=params;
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
     * Sends the shortened number as "log_phod" together with the FCM token. The toast in the
     * constructor needs a thread with a Looper; fsigninat builds this request from the Firestore
     * completion callback, which runs on the main thread.
     */
    public class CustomJsonSRequestt extends Request {
        Map<String, String> params;

        private Response.Listener listener;

        public CustomJsonSRequestt(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            params = new HashMap<String, String>();

            params.put("log_phod", pho);
            params.put("regdds", regId);


            Toast.makeText(RestDetailsActivity.this, pho, Toast.LENGTH_SHORT).show();

            this.params=params;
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
     * The params argument is never stored; the form is the empty map created with the field.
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
     * Sends only the number (phedt), the ANDROID_ID and the FCM token, read when the object is
     * built.
     */
    public class CustomJsonRequestch extends Request {
        Map<String, String> params;

        private Response.Listener listener;

        public CustomJsonRequestch(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            params = new HashMap<String, String>();
            params.put("phd", phedt);

            params.put("unk", regsf);
            params.put("regdds", regId);



            this.params=params;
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

}
