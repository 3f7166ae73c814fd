/*
 * Registers a pregnant patient against a looked-up record. The user types an Aadhar or RCH ID, and
 * tapping godtw posts it with the stored eid to a patient-list endpoint; each returned record
 * fills a RecyclerView row and also overwrites the activity's patient fields. A referral slip
 * photo, taken with the camera or picked from the gallery, becomes a Base64 JPEG string held in
 * img. Submitting checks the key fields, then procdt posts them to an add endpoint; a stat of
 * Success makes fireprocdt write an OPD document and then a booking document to Firestore under
 * one timestamp ID. The lookup and image callbacks must fill the shared fields before procdt runs,
 * because its request copies them into its parameters when it is constructed.
 */
package com.privozo.nirikhyanaadmin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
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
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.kcode.permissionslib.main.OnRequestPermissionsCallBack;
import com.kcode.permissionslib.main.PermissionCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddNPregnantActivity extends AppCompatActivity {
    /**
     * The log tag is taken from MainActivity's simple name, so log lines from this screen appear
     * under that class's tag.
     */
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * The key constants below name SharedPreferences entries; EID is read from the "EIddtls" file
     * in onCreate, and DP_ID, EMAIL_ID and REG_ID are removed by RemoveF.
     */
    public static final String REG_ID = "regId";
    public static final String STT = "stt";
    public static final String EID = "EIdDetails";
    public static final String DP_ID = "dPId";
    public static final String EMAIL_ID = "eMailId";
    public static final String UN_ID = "unqId";
    public static final String LOC_NAM = "lOcNam";
    public static final String NMS = "Naam";
    public static final String WOD = "Wodi";
    public static final String GNDA = "Gndr";
    public static final String PHN = "Phun";
    public static final String ONC_N = "ONeNam";
    public static final String MID = "mId";
    public static final String CTT = "ctt";
    public static final String CODZ = "orderids";
    public static final String MNTA = "mnth";
    public static final String DTA = "dts";


    private TextView godtw;


    private TextInputLayout doccon;
    /**
     * Holds the ID type sent as "adhrch"; the switch listener flips it between "RCH" and "Aadhar".
     */
    private String stv = "";

    /**
     * ID text copied from the rch field while lookup results are parsed; it is sent as both "rcht"
     * and "ptnid" and becomes the Firestore patient ID fields.
     */
    private String rcht;
    /**
     * ID read from the rch field just before loadPatientList; CustomJsonrRequest copies it into
     * its "rcid" parameter.
     */
    private String doctredt;
    private EditText nm;
    private EditText dbed;
    private String dbedt;
    private EditText momed;
    private String momedt;
    private EditText fned;
    private String fnedt;
    private EditText fthed;
    private String fthedt;
    private EditText phed;
    private String phedt;
    private EditText doc;
    private String doct;
    private EditText blk;
    private String blkt;
    private EditText rch;
    /**
     * Starts as "Aadhar" to match the switch's unchecked state, which is the only state the
     * listener maps to that value.
     */
    private String adhrch;
    private EditText wt;
    private String wtt;
    private EditText ht;
    private String htt;
    private String dpedt;
    private String pho;
    /**
     * Starts as "done" and is overwritten only by a "stat" value in procdt's response; an empty
     * response leaves the earlier value in place.
     */
    private String stat;
    private InputMethodManager inputMethodManager;
    private TextInputLayout clscon;

    private String pendingCode104;
    private String pendingCode105;
    private String pendingCode106;

    private Bitmap bitmap;
    private String stredt;
    private String dstredt;
    private String ctredt;
    private EditText stred;
    private EditText dstred;
    private EditText ctred;

    private String snrctznt;
    private String cvsv;
    private String dlvch;
    private String gnslc;
    private String wod;
    private int minval;
    private RelativeLayout allc;
    private RelativeLayout fmlgn;
    private RelativeLayout mlgn;

    /**
     * Timestamps set in procdt just before the request; fireprocdt writes them to the booking
     * document as "addat" (date and time) and "dateP" (date only).
     */
    private String adcurrentDateandTime;
    private String adcurrentDateandTimet;
    private ProgressDialog pDialog;
    private RequestQueue requestQueue;

    /**
     * Submission time captured on each submit tap in yyyy-MM-dd HH:mm:ss form; it is sent as
     * "ptnjdt" and stored as "opdadt".
     */
    private String dtcudz;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private FirebaseFirestore mDatabase;
    private Calendar myCalendar;
    private DatePickerDialog.OnDateSetListener date;
    private String regId, nmz;
    private String eid;
    private Switch allgvp_opt;


    private String locid;
    private String plk;
    private String nms;
    /**
     * Base64 JPEG of the referral slip; it stays empty or null until an image callback succeeds,
     * and the submit checks refuse to proceed while it is empty.
     */
    private String img;

    /**
     * Timestamp ID in yyyyMMddHHmmss form generated by procdt; it is the document ID for both
     * Firestore writes and part of the booking thumbnail name.
     */
    private String opdid;

    /**
     * Set to rcht when procdt parses its response; fireprocdtch and procdtco need it to be
     * non-empty.
     */
    private String idz;
    private LottieAnimationView animationView;
    private String currentOrderId;
    private String ancfo;
    private String anctw;
    private String ancth;
    private String anco;
    private String edd;
    private String dayText;
    private String dateText;
    private String monthText;
    private String hourText;
    private String minuteText;
    private String todayText;
    private int kacCount;
    private String dayCount;
    private String merText;
    private int yearStart;
    private int monthStart;
    private int dayStart;
    private int hourOfDay;
    private int minuteOfHour;
    private int second;
    private int year;
    private int month;
    private int dayOfMonth;
    private Calendar cal;
    private DatePickerDialog.OnDateSetListener mOnDateSetListener;
    private ImageView imageView;
    private int PICK_IMAGE_REQUEST = 1;
    private int PICK_IMAGE_REQUESTS = 10;
    private int imageMode = 0;

    private String regsf;
    private List<GIT> listGitItemsGr;
    private RecyclerView recyclerViewht;
    private SubItemsListAdapter adapterGr;
    private int versionAPI;
    private String versionRelease;
    private String suty;
    private String dtsts;
    private String pmtd;
    private String pmtm;
    private String bstypt;

    /**
     * Target file for the camera capture; onSaveInstanceState preserves its path so the capture
     * callback can still find it if the activity is recreated while the camera app is open.
     */
    private File file;

    private Uri photoUri;
    private String imageFilePath;

    /**
     * Camera result handler. It reads the full-size image that the camera wrote into file, because
     * the capture intent is given EXTRA_OUTPUT and so returns no thumbnail bitmap.
     */
    private ActivityResultLauncher<Intent> captureImageLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // This local bitmap shadows the field, so the bitmap field is not updated on
                    // the camera path; decodeFile returns null for an empty or unreadable file,
                    // and getStringImage then yields null.
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    imageView.setImageBitmap(bitmap);
                    img=getStringImage(bitmap);
                    // The cast works because setImageBitmap installs a BitmapDrawable; the bitmap
                    // fetched here is not used.
                    BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                    drawable.getBitmap();
                } else {
                    // Shows the raw result code, for example 0 (RESULT_CANCELED) when the user
                    // backs out of the camera; img keeps its previous value.
                    Toast.makeText(this, String.valueOf(result.getResultCode()), Toast.LENGTH_SHORT).show();
                }
            }
    );

    /**
     * Gallery result handler. GetContent delivers a null Uri when the user leaves the picker
     * without choosing, which the null check turns into a no-op.
     */
    private ActivityResultLauncher<String> pickImageLauncher = registerForActivityResult(
            new ActivityResultContracts.GetContent(),
            uri -> {
                if (uri != null) {
                    try {
                        photoUri = uri;
                        // Loads the full image through the content resolver; on IOException the
                        // stack trace is logged and img keeps its previous value.
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        imageView.setImageBitmap(bitmap);
                        img=getStringImage(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
    );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera file before anything else, so a capture result delivered
        // after recreation can decode from the same path.
        if (savedInstanceState != null && savedInstanceState.getString("pendingImageFile") != null) {
            file = new File(savedInstanceState.getString("pendingImageFile"));
        }
        setContentView(R.layout.restdetailspren);
        toolBarData();
        mDatabase = FirebaseFirestore.getInstance();

        versionAPI = Build.VERSION.SDK_INT;
        versionRelease = Build.VERSION.RELEASE;

        // The phone number arrives as the "my_token" extra and is shown in phed further down; a
        // later lookup overwrites phedt with the server's number.
        pho = getIntent().getStringExtra("my_token");

        stat = "done";
        // The stored eid identifies the acting user; it is sent with both server requests and
        // written as "aby" in Firestore, and it is "" when nothing is stored.
        SharedPreferences EIsharedpref = getSharedPreferences("EIddtls", Context.MODE_PRIVATE);
        eid = EIsharedpref.getString(EID, "");
        SharedPreferences Nmsharedpref = getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
        nmz = Nmsharedpref.getString(NMS, "");

        imageView = findViewById(R.id.wzlt);
        recyclerViewht = findViewById(R.id.doclst);
        wt = findViewById(R.id.wt);
        doc = findViewById(R.id.doc);
        godtw = findViewById(R.id.godtw);
        ht = findViewById(R.id.ht);
        sbm = findViewById(R.id.don);
        fned = findViewById(R.id.fned);
        phed = findViewById(R.id.phed);
        momed = findViewById(R.id.memed);
        fthed = findViewById(R.id.emed);
        dbed = findViewById(R.id.dbed);
        dped = findViewById(R.id.dped);
        blk = findViewById(R.id.skl);
        rch = findViewById(R.id.cls);
        allgvp_opt = findViewById(R.id.allgvp_opt);
        clscon = findViewById(R.id.clscon);
        doccon = findViewById(R.id.doccon);
        animationView = findViewById(R.id.animation_view);
        // The default must agree with the switch's initial unchecked state, which the listener
        // maps to Aadhar.
        adhrch = "Aadhar";

        // The switch decides how the typed ID is labelled: checked means RCH, unchecked means
        // Aadhar, and the input hint changes to match.
        allgvp_opt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (allgvp_opt.isChecked()) {
                    adhrch = "RCH";
                    clscon.setHint("Enter RCH ID");
                } else {
                    adhrch = "Aadhar";
                    clscon.setHint("Enter Aadhar No.");
                }
            }
        });

        // Lookup trigger: the ID is captured into doctredt first, because CustomJsonrRequest reads
        // that field in its constructor.
        godtw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doctredt = rch.getText().toString().trim();
                loadPatientList();

            }
        });

        // The image flow sets imageMode, asks for storage and camera permissions, and opens the
        // source chooser only once every permission is granted.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageMode = 1;

                List<String> perms = new ArrayList<>();
                // WRITE_EXTERNAL_STORAGE is requested only below API 30 and READ_EXTERNAL_STORAGE
                // only below API 33; CAMERA is always requested.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    perms.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                perms.add(Manifest.permission.CAMERA);
                new PermissionCompat.Builder(AddNPregnantActivity.this)
                        .addPermissions(perms.toArray(new String[0]))
                        .addPermissionRationale("The permissions if denied might cause unwanted errors")
                        .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                            @Override
                            public void onGrant() {
                                selectImage(AddNPregnantActivity.this);
                            }

                            @Override
                            public void onDenied(String permission) {
                                Toast.makeText(AddNPregnantActivity.this, "This Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings", Toast.LENGTH_LONG).show();
                            }
                        }).build().request();
            }
        });

        final Pattern EMAIL_PATTERN = Patterns.EMAIL_ADDRESS;
        // Date mask watcher; it is created but not attached to any view
        new TextWatcher() {
            // Last text this mask wrote; comparing against it keeps the watcher from reacting to
            // its own setText call.
            private String current = "";
            // Template used to pad partial input up to 8 characters; 3 typed digits take the
            // template's characters from index 3 onward.
            private String ddmmyyyy = "yyyyMMdd";
            private Calendar cal = Calendar.getInstance();
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals(current)) {
                    // Strips everything except digits; the regex removes any non-digit and also
                    // every dot.
                    String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                    String cleanC = current.replaceAll("[^\\d.]|\\.", "");

                    int cl = clean.length();
                    int sel = cl;

                    // Cursor offset: each complete 2-digit group among the first 4 digits adds one
                    // separator, so 4 digits give sel 6 and 1 digit gives sel 1.
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    // When only a separator was deleted the digits are unchanged, so the cursor
                    // steps back one place instead of staying put.
                    if (clean.equals(cleanC)) sel--;

                    if (clean.length() < 8) {
                        clean = clean + ddmmyyyy.substring(clean.length());
                    } else {
                        int day = Integer.parseInt(clean.substring(0, 2));
                        int mon = Integer.parseInt(clean.substring(2, 4));
                        int year = Integer.parseInt(clean.substring(4, 8));

                        // With 8 digits the parts are clamped: month to 1..12, year to 1900..2100,
                        // and day to that month's length, so day 31 in month 04 becomes 30.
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

                        // getActualMaximum uses the month and year set just above, so February
                        // gets 29 in a leap year and 28 otherwise.
                        if (day > cal.getActualMaximum(Calendar.DATE)) {
                            day = cal.getActualMaximum(Calendar.DATE);
                        }
                        clean = String.format("%02d%02d%02d", year, mon, day);
                    }
                    clean = String.format("%s-%s-%s", clean.substring(0, 2),clean.substring(2, 4),clean.substring(4, 8));
                    // Keeps the cursor inside 0..length so setSelection cannot throw
                    // IndexOutOfBoundsException.
                    sel = sel < 0 ? 0 : sel;
                    current = clean;
                    dbed.setText(current);
                    dbed.setSelection(sel < current.length() ? sel : current.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        cal = new GregorianCalendar();
        hourOfDay = cal.get(Calendar.HOUR_OF_DAY)+1;
        minuteOfHour = cal.get(Calendar.MINUTE);
        if (hourOfDay<= 9)
        {
            hourText = "0" +String.valueOf(hourOfDay);
            hourOfDay = Integer.parseInt(hourText);
            hourText = String.valueOf(hourOfDay);
        }
        else
        {
            hourText = String.valueOf(hourOfDay);
        }
        if (minuteOfHour<= 9)
        {
            minuteText = "0" +String.valueOf(minuteOfHour);
            minuteOfHour = Integer.parseInt(minuteText);
            minuteText = String.valueOf(minuteOfHour);
        }
        else
        {
            minuteText = String.valueOf(minuteOfHour);
        }
        year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so monthText, month and monthStart hold 0 for January and
        // 2 for March; monthText is padded to "02" for March.
        month = cal.get(Calendar.MONTH);
        dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        yearStart = cal.get(Calendar.YEAR);
        monthStart = cal.get(Calendar.MONTH);
        dayStart = cal.get(Calendar.DAY_OF_MONTH);
        dateText = String.valueOf(year)+"-"+String.valueOf(month)+"-"+String.valueOf(dayOfMonth);
        dayText = String.valueOf(dayOfMonth);
        monthText = String.valueOf(month);
        if (dayOfMonth<= 9)
        {
            dayText = "0" +String.valueOf(dayOfMonth);
            dayOfMonth = Integer.parseInt(dayText);
        }
        // Pads the day and month strings to two digits; parsing them back to int drops the padding
        // again, so only dayText and monthText keep it.
        if (Integer.parseInt(monthText)<= 9)
        {
            monthText = "0" +monthText;
            month = Integer.parseInt(monthText);
        }

        dateText = year+"-"+month+"-"+dayOfMonth;

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        yearStart = year;
        monthStart = Integer.parseInt(monthText);
        dayStart = Integer.parseInt(dayText);

        // The click handler reads mOnDateSetListener when the dialog is built, so assigning the
        // listener below still takes effect before any tap can happen.
        dped.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                int year = now.get(Calendar.YEAR);
                int month = now.get(Calendar.MONTH);
                int day = now.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(
                        AddNPregnantActivity.this,
                        android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        mOnDateSetListener,
                        year,month,day);

                // The transparent window background lets the Holo dialog theme draw without the
                // default frame behind it.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Adding zero days leaves now unchanged, so the latest selectable date is the
                // current moment and future dates are disabled.
                now.add(Calendar.DATE,0);
                dialog.getDatePicker().setMaxDate(now.getTimeInMillis());
                dialog.show();
            }
        });

        // Builds the date as yyyy-MM-dd; the picker's month is zero-based, so month index 2 and
        // day 7 become "03" and "07".
        mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                String mmx = String.valueOf(month + 1);
                String ddx = String.valueOf(day);
                if (mmx.length() ==1)
                {
                    mmx = "0"+mmx;
                }
                if (ddx.length() ==1)
                {
                    ddx = "0"+ddx;
                }
                String date = year+"-"+mmx+"-"+ddx;
                dped.setText(date);
                dpedt = date;
            }
        };

        // Prefills the phone field and phedt from the launching intent, so the phone check at
        // submit passes even before a lookup.
        phed.setText(pho);
        phedt = pho;
        // The animation stays visible until registerit runs after a token arrives, or until
        // procdt's request completes.
        animationView.setVisibility(View.VISIBLE);
        regsf = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Asks Firebase Messaging for the device token asynchronously; on failure it only logs and
        // returns, leaving regId null and the animation showing.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        regId = token;
                        // registerit only hides the loading animation; the token itself stays in
                        // regId.
                        registerit();
                        // Notification channels exist only from Android O (API 26); creating a
                        // channel with an existing ID updates its name instead of adding a
                        // duplicate.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            String NOTIFICATION_CHANNEL_ID = getString(R.string.default_notification_channel_id);
                            String NOTIFICARION_CHANNEL_NAME = getString(R.string.default_notification_channel_name);

                            NotificationManager notificationManager = getSystemService(NotificationManager.class);
                            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICARION_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
                            notificationManager.createNotificationChannel(notificationChannel);
                        }

                    }
                });


        // Log every extra passed with the intent
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Log.d(TAG, "Key: " + key + " Value: " + value);
            }
        }
        // Submit flow: it reads the doctor and height fields, stamps the submission time, and
        // validates before handing off to procdt.
        sbm.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"SetTextI18n", "WrongConstant"})
            @Override
            public void onClick(View view) {
                // doct and htt are read only here, while the other patient fields come from the
                // lookup results, so they must be filled before this tap.
                doct = doc.getText().toString().trim();
                htt = ht.getText().toString().trim();
                SimpleDateFormat adsdfstart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String cdt = adsdfstart.format(new Date());
                dtcudz = cdt;
                // Rejects the submit when the image, doctor, ID, name, phone or block is empty;
                // rcht, fnedt and blkt are empty until a lookup has parsed at least one record.
                if (TextUtils.isEmpty(img)
                        || TextUtils.isEmpty(doct)
                        || TextUtils.isEmpty(rcht)
                        || TextUtils.isEmpty(fnedt)
                        || TextUtils.isEmpty(phedt)
                        || TextUtils.isEmpty(blkt))
                {
                    // The toast lists the current values comma-separated, so a null field shows as
                    // the text "null".
                    Toast.makeText(AddNPregnantActivity.this, ","+doct
                                    +","+rcht
                                    +","+fnedt
                                    +","+phedt
                                    +","+blkt
                                    +",All fields are mandatory",
                            Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // procdt repeats the image check before building and sending the request.
                    procdt();
                }
            }
        });
    }

    /**
     * Loads lookup results for the typed ID into the RecyclerView and copies each record's fields
     * into the activity, so the last parsed record is the one that gets submitted.
     */
    private void loadPatientList()
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false);
        recyclerViewht.setLayoutManager(layoutManager);
        // A new list and adapter are made on every call, so results from an earlier lookup are
        // dropped instead of being appended to.
        this.listGitItemsGr = new ArrayList<GIT>();
        this.adapterGr = new AddNPregnantActivity.SubItemsListAdapter(
                this,
                listGitItemsGr
        );
        recyclerViewht.setAdapter(adapterGr);
        // The endpoint is the base URL string resource plus a fixed path; the POST form fields
        // come from CustomJsonrRequest's constructor.
        String urlrno = getResources().getString(R.string.urla)
                + "android/patientlistr.php";
        // The anonymous subclass below overrides parseNetworkResponse to return a JSONArray, so
        // this listener receives arrays instead of the base class's JSONObject.
        CustomJsonrRequest sr = new CustomJsonrRequest(Request.Method.POST, urlrno,null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        // An empty array only shows a toast; the submit button and doctor field
                        // are not revealed, and the adapter is still notified below.
                        if(jsonArray.length() == 0){
                            Toast.makeText(AddNPregnantActivity.this,"Oops!!! No Patients Found", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            GIT git;
                            // Each record overwrites the same activity fields; with records A then
                            // B, fnedt ends as B's "nmzo" and B's values are what procdt sends.
                            for(int i = 0; i<jsonArray.length(); i++){
                                git = new GIT();
                                try {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    // Phone numbers get "+91" prepended, so "9876543210" becomes
                                    // "+919876543210" in both phedt and the row.
                                    fnedt = obj.getString("nmzo");
                                    phedt = "+91"+obj.getString("po");
                                    fthedt = obj.getString("hnm");
                                    dbedt = obj.getString("db");
                                    momedt = "";
                                    dpedt = obj.getString("lmp");
                                    blkt = obj.getString("blk");
                                    wtt = obj.getString("wks");
                                    edd = obj.getString("typ");

                                    // rcht follows the text field as it is now, not the value
                                    // captured in doctredt, so an edit made after tapping godtw is
                                    // what gets submitted.
                                    rcht = rch.getText().toString().trim();

                                    git.setCat(obj.getString("hnm"));
                                    git.setNms(obj.getString("nmzo"));
                                    git.setId(obj.getString("id"));
                                    git.setScat(obj.getString("stat"));
                                    git.setLmp(obj.getString("lmp"));
                                    git.setWks(obj.getString("wks"));
                                    git.setEdd(obj.getString("typ"));
                                    git.setPh("+91"+obj.getString("po"));
                                    // setEdd runs twice; this later call with "edd" replaces the
                                    // earlier "typ" value in the row.
                                    git.setEdd(obj.getString("edd"));
                                    git.setDb(obj.getString("db"));
                                    // The submit button and doctor field appear only once a record
                                    // has parsed this far without a JSONException.
                                    sbm.setVisibility(View.VISIBLE);
                                    doccon.setVisibility(View.VISIBLE);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The add sits outside the try, so a record missing a key still
                                // adds a partly filled row.
                                listGitItemsGr.add(git);
                            }
                        }
                        adapterGr.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: "+error.getMessage());
            }
        }) {
            // Decodes the body with the charset from the response headers and parses it as a JSON
            // array; a non-array body becomes a ParseError and reaches the error listener.
            @Override
            protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response ){
                try {
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers) );
                    return com.android.volley.Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return com.android.volley.Response.error(new ParseError(e));
                }catch (JSONException je){
                    return com.android.volley.Response.error(new ParseError(je));
                }
            }
        };

        // The request joins the activity's shared queue, which onDestroy stops.
        RequestQueue queue = getRequestQueue();
        queue.add(sr);

    }

    /**
     * Adapter that shows lookup results, one row per record, with the phone number, name with EDD,
     * and week count.
     */
    public static class SubItemsListAdapter extends RecyclerView.Adapter<SubItemsListAdapter.ViewHolder> {
        private final TypedValue mTypedValue = new TypedValue();
        int current_page = 0;
        private int mBackground;
        private List<GIT> inspoList = new ArrayList<>();
        private int currentPage = 0;
        private boolean loading = true;
        private int previousTotal = 0;
        private int visibleThreshold = 0;
        private List<GIT> gitItems;
        ArrayList<HashMap<String, String>> arraylist;
        JSONObject jsonobject;
        JSONArray jsonarray;
        public ListView listview;
        private String vse;
        View loadMoreView;
        int cvValue;
        int cvFinal;
        ProgressDialog mProgressDialog;
        private String url;
        public GIT gitItem;
        private String mhd;
        private ProgressDialog pDialog;
        public final static String NMS = "Naam";
        public final static String REG_ID = "regId";
        public final static String PHN = "Phun";
        public final static String EMAIL_ID = "eMailId";
        public final static String WOD = "Wodi";
        public final static String GNDA = "Gndr";
        public final static String ONC_N = "ONeNam";
        public final static String LOC_NAM = "lOcNam";
        public final static String UN_ID = "unqId";
        public final static String DP_ID = "dPId";
        public final static String CTT = "ctt";
        public final static String MID = "mId";
        public final static String CODZ = "orderids";
        public final static String MNTA = "mnth";
        public final static String DTA = "dts";
        public final static String STT = "stt";
        public final static String ADR = "adr";

        Context context;

        /**
         * Rows read their data from the list passed in, so notifyDataSetChanged after
         * loadPatientList fills it is enough to show new results.
         */
        public SubItemsListAdapter(Context context, List<GIT> gits) {
            this.gitItems = gits;
        }

        @Override
        public SubItemsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.docztpr, parent, false);
            return new ViewHolder(view);

        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final GIT git = gitItems.get(position);


            // The holder's constructor already fetched the loader, so this check only covers a
            // holder whose loader is still null.
            if (holder.imageLoader == null) {
                holder.imageLoader = AppController.getInstance().getImageLoader();
            }
            // The three preference reads use the holder's context and fill the holder's user
            // fields on every bind.
            SharedPreferences pusharedpref = holder.context.getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
            holder.usernmT = pusharedpref.getString(NMS, "");
            SharedPreferences shardpref = holder.context.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
            holder.userid = shardpref.getString(EMAIL_ID, "");


            // rankm shows the phone number with the "+91" prefix added during parsing.
            holder.rankm.setText(git.getPh());
            SharedPreferences phushardpref = holder.context.getSharedPreferences("PhDetails", Context.MODE_PRIVATE);
            holder.userph = phushardpref.getString(PHN, "");

            holder.imgt.setImageUrl("https://imagehost.example/images/logo.png", holder.imageLoader);
            holder.imgt.setVisibility(View.VISIBLE);
            // The name line joins the record's name with its EDD, for example "Asha EDD : <edd
            // value>", where the EDD comes from the last setEdd call.
            holder.namet.setText(git.getNms()+" EDD : "+git.getEdd());
            TextUtils.equals(git.getScat(), "0");
            // rankd shows the week count taken from the record's "wks" key.
            holder.rankd.setText("Week :"+git.getWks());

            holder.imgt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                }
            });
        }

        /**
         * Row count equals the list size, so an empty lookup produces no rows.
         */
        @Override
        public int getItemCount() {
            return gitItems.size();
        }

        /**
         * Caches row views and a per-row image loader; it also keeps the activity and context
         * taken from the inflated view.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            private String potText;
            private String passwordText;
            private String quantityText;
            private String itemSelected;
            private String item;
            ArrayAdapter spinnerAdapter;
            public String mBoundString;
            private String userid;
            private String usernmT;
            private String userph;
            ProgressBar progressBar;
            Button addButton;
            TextView brandText;
            TextView nameText;
            TextView textViewSp;
            TextView textViewMrp;
            public List<String> separated_n;
            public List<String> separated_p;
            public List<String> separated_q;
            public final View mView;
            public TextView namet;
            public TextView rankd;
            public TextView rankm;
            private ImageView rprt;
            private ImageView bdoc;
            private ImageView bmed;
            private ImageView bscan;
            ImageLoader imageLoader;

            public CircularNetworkImageView imgt;
            AddNPregnantActivity activity;
            Context context;
            private String urli;
            private LocalDate lastMenstrualPeriod;
            int selectedPos;

            /**
             * Looks up the row's views once, so binding can set text without repeated findViewById
             * calls.
             */
            public ViewHolder(View view) {
                super(view);
                imageLoader = AppController.getInstance().getImageLoader();
                mView = view;
                if (imageLoader == null)
                    imageLoader = AppController.getInstance().getImageLoader();
                context = mView.getContext();
                // The cast assumes the row's view context is this activity; inflating the row with
                // any other context would throw ClassCastException.
                activity = (AddNPregnantActivity) view.getContext();
                urli = context.getResources().getString(R.string.url);
                namet = (TextView) view.findViewById(R.id.rank);
                rankd = (TextView) view.findViewById(R.id.country);
                rankm = (TextView) view.findViewById(R.id.rankt);
                bdoc = (ImageView) view.findViewById(R.id.bdoc);
                bmed = (ImageView) view.findViewById(R.id.bmed);
                bscan = (ImageView) view.findViewById(R.id.bscan);
                rprt = (ImageView) view.findViewById(R.id.rprt);

                imgt = view.findViewById(R.id.itmimg);
            }

            @Override
            public String toString() {
                return super.toString() + " '";
            }

        }
    }

    /**
     * Offers the photo sources in a list dialog; the chosen item is matched by its label text.
     */
    private void selectImage(Context context) {

        final CharSequence[] options = {"Take Photo", "Choose from Gallery","Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Choose your process");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The camera path needs a real file first, because the camera app writes the image
                // to the Uri made from it.
                if (options[item].equals("Take Photo")) {
                    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // file is reset so a failed createImageFile leaves it null and skips the
                    // launch, instead of reusing an older file.
                    file = null;
                    try {
                        file = createImageFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (file != null) {
                        // FileProvider returns a content Uri for the file; the authority package
                        // name plus ".provider" must match the provider declared for the app, or
                        // getUriForFile throws IllegalArgumentException.
                        photoUri = FileProvider.getUriForFile(
                                AddNPregnantActivity.this,
                                getApplicationContext()
                                        .getPackageName() + ".provider",
                                file);
                        takePicture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        // The grant flags give the camera app temporary read and write access to
                        // the content Uri so it can store the photo.
                        takePicture.addFlags(
                                Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        captureImageLauncher.launch(takePicture);

                    }
                } else if (options[item].equals("Choose from Gallery")) {
                    pickImageLauncher.launch("image/*");
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();

    }

    /**
     * Creates an empty JPEG in the public Downloads folder for the camera to fill and records its
     * absolute path in imageFilePath.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // createTempFile adds a random part to the name, so two captures in the same second still
        // get distinct files of the form IMG_<timestamp>_<random>.jpg.
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        imageFilePath = imageFile.getAbsolutePath();
        return imageFile;
    }


    /**
     * Encodes a bitmap as JPEG at quality 100 and returns it as Base64 text for the "img" form
     * field.
     */
    public String getStringImage(Bitmap bmp) {
        // A null bitmap returns null, and TextUtils.isEmpty treats that as empty, so the submit
        // checks refuse to proceed.
        if (bmp == null) {
            Log.e("getStringImage", "Bitmap is null");
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        // Base64.DEFAULT breaks the output into lines of 76 characters, so the string contains
        // newlines.
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }


    /**
     * Dismissing the progress dialog
     * */
    private void hidePDialog() {
        // Clearing the reference after dismissal makes a second call a no-op.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Shows a progress dialog, then hands off to fireprocdt only when idz is non-empty, dismissing
     * the dialog first since fireprocdt shows its own.
     */
    private void procdtco() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait...");
        pDialog.show();
        // With an empty idz nothing else happens after the dialog is shown.
        if (!TextUtils.isEmpty(idz)) {
            currentOrderId = idz;
            hidePDialog();

            fireprocdt();
        }
    }

    /**
     * Looks up the patient document keyed by idz in "ptndz"; an existing one restarts the app at
     * SplashActivity, and a missing one goes on through procdtco.
     */
    private void fireprocdtch() {
        mDatabase.collection("ptndz").document(idz)
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            // Both branches of the saved location-name check start SplashActivity
                            // with FLAG_ACTIVITY_CLEAR_TOP and finish this screen.
                            if (document.exists()) {
                                Toast.makeText(AddNPregnantActivity.this, "Successfull", Toast.LENGTH_SHORT).show();
                                SharedPreferences locNamPrefs= getSharedPreferences("lOcNam", Context.MODE_PRIVATE);
                                String text = locNamPrefs.getString("lOcNam", "");
                                if (!TextUtils.isEmpty(text)) {
                                    Intent in = new Intent(AddNPregnantActivity.this, SplashActivity.class);
                                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(in);
                                    finish();
                                } else {
                                    Intent in = new Intent(AddNPregnantActivity.this, SplashActivity.class);
                                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(in);
                                    finish();
                                }
                            } else {
                                // procdtco continues only when idz is non-empty, which holds here
                                // because the lookup used idz as its key.
                                procdtco();
                            }
                        } else {
                            // A failed read only logs, so the user gets no message.
                            Log.d(TAG, "get failed with ", task.getException());
                        }
                    }
                });
    }

    /**
     * Saves the value under the "orderids" key in its own preference file, replacing any earlier
     * value; commit writes synchronously on the calling thread.
     */
    private void storeOrderIds(String newUserValue) {
        SharedPreferences sharedPreferences = getSharedPreferences(CODZ, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CODZ,newUserValue);
        editor.commit();
    }

    private TextView dped;
    private AppCompatButton sbm;
    /**
     * Writes the OPD record to "opdrz" and, only after that succeeds, the booking record to
     * "asmplbkng", both under opdid; success closes the screen.
     */
    private void fireprocdt() {

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Almost Done Please Wait...");
        pDialog.show();
        // The values come from the shared fields as they are now, so a lookup made after procdt
        // started would change what gets stored.
        Map<String, Object> docData = new HashMap<>();

        docData.put("opdptnm" , fnedt);
        docData.put("opdptndb" , dbedt);
        docData.put("opdopd" , "1");
        docData.put("opddpt" , "Radiology");
        docData.put("opddct" , doct);
        docData.put("opdid" , opdid);
        docData.put("opdptnid" ,rcht);
        docData.put("opdadt" , dtcudz);
        docData.put("opdtkn" ,"1");
        docData.put("thumbnailUrl" ,"");
        docData.put("ndnid" ,"");
        docData.put("nrmid" ,"");
        docData.put("wet" ,"1");
        docData.put("wetnr" ,"");
        docData.put("wetnd" ,"");
        docData.put("stat" ,"Nidan");
        docData.put("ph" ,"NA");
        docData.put("typ" ,"Normal");
        docData.put("aby" ,eid);
        docData.put("blk" ,blkt);

        // set replaces any document with the same ID, so two submissions within one second (which
        // share an opdid) overwrite each other.
        mDatabase.collection("opdrz").document(opdid)
                .set(docData)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                        // The booking is built only after the OPD write succeeds; if this second
                        // write fails the OPD document remains and the screen stays open.
                        Map<String, Object> bookingData = new HashMap<>();
                        bookingData.put("aby", eid);
                        bookingData.put("grvdp", "Radiology");
                        bookingData.put("grvstr", eid);
                        bookingData.put("grvstrn", nmz);
                        bookingData.put("grvstrp", "strph");
                        bookingData.put("grvcm", fnedt);
                        // The thumbnail name is the OPD ID plus ".gif", for example
                        // "20240101093000.gif" for that opdid.
                        bookingData.put("thumbnailUrl", opdid+".gif");
                        bookingData.put("status", "Pending");
                        bookingData.put("grvID", opdid);
                        bookingData.put("dateP", adcurrentDateandTimet);
                        bookingData.put("dateE", "0000-00-00");
                        bookingData.put("grvcnm", fnedt);
                        bookingData.put("grvcem", "");
                        bookingData.put("grvcid", rcht);
                        bookingData.put("addat", adcurrentDateandTime);
                        bookingData.put("sddat", "0000-00-00 00:00:00");
                        bookingData.put("grvcph", phedt);
                        bookingData.put("prcu", "");
                        bookingData.put("delvc", "");
                        bookingData.put("loc", blkt);
                        bookingData.put("pickup", "adr");
                        bookingData.put("pickupLats", "0.0");
                        bookingData.put("pickupLngs", "0.0");
                        bookingData.put("destinationLats", "0.0");
                        bookingData.put("destinationLngs", "0.0");

                        // The booking uses the same opdid as the OPD record, so the two documents
                        // can be matched by ID.
                        mDatabase.collection("asmplbkng").document(opdid)
                                .set(bookingData)
                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        // The progress dialog is dismissed before finish so it
                                        // does not outlive the activity window.
                                        hidePDialog();
                                        Toast.makeText(AddNPregnantActivity.this, "Successfully Registered", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // On either failure the dialog closes and the user can submit
                                // again from the same filled screen.
                                hidePDialog();
                                Toast.makeText(AddNPregnantActivity.this, "Could not save registration, please try again", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                hidePDialog();
                Toast.makeText(AddNPregnantActivity.this, "Could not save registration, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Generates the OPD ID and timestamps, posts the patient fields to the add endpoint, and
     * starts the Firestore writes when the server answers "Success".
     */
    private void procdt() {
        // This repeats the submit button's image check, so procdt refuses to send when it is
        // called with no image.
        if (TextUtils.isEmpty(img)){
            Toast.makeText(this, "UPLOAD REFERRAL SLIP"
                    , Toast.LENGTH_SHORT).show();
        }
        else
        {
            // yyyyMMddHHmmss gives a 14-digit ID; a submit at 09:30:00 on the first day of a month
            // yields an ID ending in "01093000".
            SimpleDateFormat adsdf = new SimpleDateFormat("yyyyMMddHHmmss");
            opdid = adsdf.format(new Date());

            SimpleDateFormat adsdfstart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Each format call reads a fresh Date, so the ID and the two timestamps can differ if
            // a second boundary passes between them.
            adcurrentDateandTime = adsdfstart.format(new Date());

            SimpleDateFormat adsdfstartt = new SimpleDateFormat("yyyy-MM-dd");
            adcurrentDateandTimet = adsdfstartt.format(new Date());

            // The progress dialog stays up until the response or error handler calls hidePDialog.
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Adding Please Wait...");
            pDialog.show();
            // The endpoint is the base URL resource plus a fixed path; CustomJsonRequest's
            // constructor copies the current field values into the form, so they must be set
            // before this point.
            String urlrm = getResources().getString(R.string.urla)
                    + "android/addpregnantn.php";
            // The anonymous override below parses the body as a JSONArray, which is what this
            // listener expects.
            CustomJsonRequest srm = new CustomJsonRequest(Request.Method.POST, urlrm, null,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray jsonArray) {
                            // The dialog and animation close before parsing, so a parse problem
                            // does not leave them showing.
                            hidePDialog();
                            animationView.setVisibility(View.GONE);
                            // Each record overwrites stat, edd and the four anc fields, so the
                            // last record's values win; a record missing a key keeps the values
                            // read before the exception.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                GIT git = new GIT();
                                try {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    stat = obj.getString("stat");
                                    edd = obj.getString("edd");
                                    anco = obj.getString("anco");
                                    anctw = obj.getString("anctw");
                                    ancth = obj.getString("ancth");
                                    ancfo = obj.getString("ancfo");

                                    // idz takes the submitted ID so fireprocdtch and procdtco can
                                    // key on it.
                                    idz = rcht;

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // matches needs the whole string to equal "Success", so "success" or
                            // "Success!" fall through to the toast.
                            if (stat.matches("Success")) {
                                fireprocdt();
                            }

                            else {
                                // The toast shows the server's status text, or "done" when the
                                // response was an empty array and stat kept its initial value.
                                Toast.makeText(AddNPregnantActivity.this, stat
                                        , Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Error: " + error.getMessage());
                    hidePDialog();
                    animationView.setVisibility(View.GONE);
                    // Connection failures get their own message; other errors get a general one.
                    if (error instanceof NoConnectionError) {
                        Toast.makeText(AddNPregnantActivity.this, "No internet Access, Check your internet connection."
                                , Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AddNPregnantActivity.this, "Registration failed, please try again."
                                , Toast.LENGTH_SHORT).show();
                    }
                }
            }) {
                // Decodes with the charset from the headers; a non-JSON-array body becomes a
                // ParseError and goes to the error listener as a general failure.
                @Override
                protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response ){
                    try {
                        String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers) );
                        return com.android.volley.Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                    } catch (UnsupportedEncodingException e) {
                        return com.android.volley.Response.error(new ParseError(e));
                    }catch (JSONException je){
                        return com.android.volley.Response.error(new ParseError(je));
                    }
                }
            };

            // The lazily created queue is reused here, so this request and the lookup share one
            // queue.
            RequestQueue queue = getRequestQueue();
            queue.add(srm);

        }
    }


    /**
     * Writes myCalendar's date into dbed in yyyy-MM-dd form.
     */
    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        // Locale.US keeps the digits ASCII whatever the device's locale.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        dbed.setText(sdf.format(myCalendar.getTime()));
    }


    /**
     * Runs from the token callback and only hides the loading animation.
     */
    private void registerit() {

        animationView.setVisibility(View.GONE);
    }

    private androidx.appcompat.widget.Toolbar toolbar;
    /**
     * Sets up the toolbar as the action bar with a back arrow; it must run after setContentView,
     * which supplies the toolbar and title views.
     */
    private void toolBarData() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Fill Details");
        TextView txt_title = (TextView) findViewById(R.id.title);
        txt_title.setText("Fill Your Details");
        // getColor(int) on Resources is deprecated from API 23 but still returns the colour for
        // the app theme.
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar ran just before.
        getSupportActionBar().setHomeAsUpIndicator(
                AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp)
        );
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Removes the stored DP ID, email and registration ID, each from its own preference file;
     * apply writes in the background and returns at once.
     */
    public void RemoveF() {


        SharedPreferences shardpref_momo = getSharedPreferences("DpDetails", Context.MODE_PRIVATE);
        shardpref_momo.edit().remove(DP_ID).apply();
        SharedPreferences shardpref = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        shardpref.edit().remove(EMAIL_ID).apply();
        SharedPreferences shpref_momo = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        shpref_momo.edit().remove(REG_ID).apply();

    }

    /**
     * finish after super makes sure the activity ends even if the default back handling did not
     * close it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Saves only the pending camera file path, which onCreate restores; the other fields are not
     * saved.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved while no capture has been started, so onCreate then leaves file null.
        if (file != null) {
            outState.putString("pendingImageFile", file.getPath());
        }
    }

    /**
     * Stopping the queue before super.onDestroy stops its dispatcher threads, so queued requests
     * are not processed after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        // Nulling the queue lets getRequestQueue build a fresh one if it is called again.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Creates the Volley queue on first use with the application context and returns the same
     * queue afterwards.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Request that POSTs an empty form and parses the reply as a JSONObject; the params argument
     * is not stored.
     */
    public class CustomJsonAddRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonAddRequest(int method, String url, Map<String, String> params,
                                    Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            // The map starts empty and nothing is added, so getParams sends no form fields.
            this.params = new HashMap<>();

            this.listener = reponseListener;
        }

        /**
         * Volley calls this on the main thread with the parsed result and passes it straight to
         * the listener.
         */
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        /**
         * Decodes the body with the charset from the headers; bad encoding or bad JSON becomes a
         * ParseError routed to the error listener.
         */
        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers) );
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            }catch (JSONException je){
                return Response.error(new ParseError(je));
            }
        }
        /**
         * Volley form-encodes this map as the body of POST requests.
         */
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }


    /**
     * Request for the add endpoint whose form fields are copied from the activity's fields at
     * construction; changes made after construction are not sent.
     */
    public class CustomJsonRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequest(int method, String url, Map<String, String> params,
                                 Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            // The params argument is ignored and a new map is filled from the current activity
            // state instead.
            this.params = new HashMap<>();

            // phedt carries the "+91" prefix when it came from a lookup, but not when it came from
            // the launching intent.
            this.params.put("ptnph", phedt);
            this.params.put("ptnnm", fnedt);
            this.params.put("fthnm", fthedt);
            this.params.put("hsbnm", momedt);
            this.params.put("ptndb", dbedt);
            this.params.put("dpreg", dpedt);
            this.params.put("rcht", rcht);
            this.params.put("blk", blkt);
            this.params.put("wtt", wtt);
            this.params.put("htt", htt);
            // The same ID is sent twice, as "rcht" and "ptnid".
            this.params.put("ptnid", rcht);
            this.params.put("ptnjdt", dtcudz);
            this.params.put("eid", eid);
            this.params.put("img", img);
            this.params.put("adhrch", adhrch);
            this.params.put("opdid", opdid);
            this.params.put("doct", doct);

            this.listener = reponseListener;
        }

        /**
         * Hands the parsed value to the listener unchanged; the anonymous subclass in procdt makes
         * it a JSONArray.
         */
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        /**
         * procdt overrides this to parse an array; this base version would hand the listener a
         * JSONObject.
         */
        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers) );
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            }catch (JSONException je){
                return Response.error(new ParseError(je));
            }
        }
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }

    /**
     * Request for the patient lookup; it sends the acting user's eid, a fixed query type and the
     * typed ID.
     */
    public class CustomJsonrRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonrRequest(int method, String url, Map<String, String> params,
                                 Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            this.params = new HashMap<>();

            // The values are copied here, so doctredt must be set before the request is
            // constructed, as the godtw handler does.
            this.params.put("eid", eid);
            // The type value is a fixed string, so this request only ever runs this one kind of
            // lookup.
            this.params.put("typ", "dptredt");
            this.params.put("rcid", doctredt);

            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers) );
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            }catch (JSONException je){
                return Response.error(new ParseError(je));
            }
        }
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }
}
