/*
 * Shows one pregnant patient's profile from values passed in the launching Intent and routes to
 * related screens. It also counts documents in the asmplbkng collection whose grvcid matches the
 * patient id, and shows that count as the USG count. The ECG, report, doctor, USG and medicine
 * handlers first refuse when the st extra is "Closed". Otherwise they write the patient's
 * identifiers into five SharedPreferences files before starting the next screen or dialog. The
 * referral path runs confirm dialog, then requestReferral, which POSTs form fields through
 * CustomJsonAddTknRequest; a "Success" status in the JSON array reply leads to saveOpdRecord.
 * saveOpdRecord writes a Firestore document keyed by the timestamp taken in onCreate, and it reads
 * activity fields that the server reply has just filled.
 */
package com.privozo.nirikhyanaadmin;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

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
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.kcode.permissionslib.main.OnRequestPermissionsCallBack;
import com.kcode.permissionslib.main.PermissionCompat;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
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
 * The selection callback from the adapter interface is implemented with an empty body, so
 * selections reaching this activity have no effect.
 */
public class PregProfileActivity extends AppCompatActivity implements ProfserPartRecyclerViewAdapter.OnRestaurantSelectedListener{
    private AppCompatButton submitButton, uploadButton, familyMemberButton;
    private LottieAnimationView animationView;
    private RequestQueue requestQueue;
    private RelativeLayout femaleLayout,mainLayout, allContainer;
    private ImageView headerImage;
    private RecyclerView recyclerViewht;
    private List<String> items, itemsView;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private ProfserPartRecyclerViewAdapter mAdapter;
    private FloatingActionButton editFab, closeFab;
    /**
     * Nine of these constants hold the same text as keys this activity reads or writes as literal
     * strings: UN_ID, MID, DP_ID, ONC_N, REG_ID, LOC_NAM, NMS, EID and EMAIL_ID. The literals
     * below do not refer to the constants, so a change to one side does not carry over to the
     * other.
     */
    public static final String UN_ID = "unqId";
    public static final String MID = "mId";
    public static final String CTT = "ctt";
    public static final String STT = "stt";
    public static final String LOC_NAM = "lOcNam";
    public static final String DTA = "dts";
    public static final String MNTA = "mnth";
    public static final String MOHSTM = "TmDetails";
    public static final String DP_ID ="dPId";
    public static final String MOHSTK ="TknDetails";
    public static final String PHN ="Phun";
    public static final String NMS ="Naam";
    public static final String MOHSDT ="DtDetails";
    public static final String EID ="EIdDetails";
    public static final String ONC_N ="ONeNam";
    public static final String CODZ ="orderids";
    public static final String EMAIL_ID ="eMailId";
    public static final String WOD ="Wodi";
    public static final String GNDA ="Gndr";
    public static final String REG_ID ="regId";
    private Calendar myCalendar;
    private static final String TAG = PregProfileActivity.class.getSimpleName();
    private DatePickerDialog.OnDateSetListener dateSetListener;
    private EditText nameEditText, dbEditText, opdEditText, firstNameEditText, phoneEditText, emailEditText, doctorEditText,
            districtEditText,stateEditText,ctEditText;
    private ImageLoader imageLoader;
    private NetworkImageView mImageView;
    /**
     * Most of these are filled from Intent extras in onCreate or from the referral server reply in
     * requestReferral, and later read by saveOpdRecord. They act as shared state between those
     * asynchronous steps in place of method arguments.
     */
    private String firstNameText,phoneText,emailText, stateText, ctText,genderSelected, cvsValue, depValue,wodValue,
            cudzDate, districtText,nameValue,eidValue, departmentText, doctorText,opdDate, dpValue, opdText, dbText,locationValue,
            phoneNumber,patientName,husbandName,dbCode,scannedName,statusValue,opdId,opdToken, bookingKey,opdTime,emailId, opdNextTime, waitTime,
            onId;
    private ProgressDialog progressDialog, pDialog;
    private Spinner departmentSpinner;
    private FirebaseFirestore mDatabase;
    private Query query;
    private String category, dateTimeFormatted;
    /**
     * Number of matching asmplbkng documents. It starts at 0, so the label reads "No. of USG : 0"
     * until the Firestore query succeeds, and it stays 0 if the query fails.
     */
    private int size = 0;
    private TextView doctorButton, weekText,medicineButton, reportButton, txt_lmp,txt_edd,txt_nam,txt_hnam,txt_ph,txt_pstat, txt_usg, ecgButton;
    private String regId,regStatus, bookingId, eddValue,weeksText;
    private Toolbar toolbar;
    private String versionName = "2.6";
    private String phoneValue, stateValue;

    /**
     * The toolbar's up arrow arrives as android.R.id.home and is treated like the back key. Every
     * item, including home, still falls through to super, and super's result is what gets
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preg_profile);
        mDatabase = FirebaseFirestore.getInstance();
        // Reads three values saved elsewhere: scanned name, EId and location name, each defaulting
        // to "" when the key is absent. They are sent in the referral request and repeated in the
        // Firestore record.
        SharedPreferences loginDetails = getSharedPreferences("NmDetails", MODE_PRIVATE);
        scannedName = loginDetails.getString("Naam","");
        SharedPreferences login = getSharedPreferences("EIddtls", MODE_PRIVATE);
        eidValue = login.getString("EIdDetails","");
        SharedPreferences lct = getSharedPreferences("lOcNam", MODE_PRIVATE);
        locationValue = lct.getString("lOcNam", "");
        // The loader is taken from AppController only when this field has not already been set.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        mImageView = findViewById(R.id.whoprofl);
        // The image URL is the urlhi string resource with a fixed relative path appended.
        String img_url = getResources().getString(R.string.urlhi) + "images/preglady.gif";
        mImageView.setImageUrl(img_url, imageLoader);
        doctorButton = findViewById(R.id.bdoc);
        medicineButton = findViewById(R.id.bmed);
        weekText = findViewById(R.id.wktx);
        reportButton = findViewById(R.id.rprt);
        editFab = (FloatingActionButton) findViewById(R.id.fab);
        closeFab = (FloatingActionButton) findViewById(R.id.fab2);
        ecgButton= (TextView) findViewById(R.id.ecg);
        txt_lmp = (TextView) findViewById(R.id.txt_lmp);
        txt_nam = (TextView) findViewById(R.id.txt_nam);
        txt_edd = (TextView) findViewById(R.id.txt_edd);
        txt_hnam = (TextView) findViewById(R.id.txt_hnam);
        txt_ph = (TextView) findViewById(R.id.txt_ph);
        txt_pstat = (TextView) findViewById(R.id.txt_pstat);
        txt_usg = (TextView) findViewById(R.id.txt_usg);
        // A missing extra yields null. String concatenation then shows the literal text "null",
        // for example "EDD : null" when no edd extra was passed.
        phoneValue= getIntent().getStringExtra("po");
        stateValue=getIntent().getStringExtra("st");
        bookingId = getIntent().getStringExtra("idz");
        patientName = getIntent().getStringExtra("nms");
        husbandName = getIntent().getStringExtra("hnms");
        dpValue = getIntent().getStringExtra("dp");
        eddValue = getIntent().getStringExtra("edd");
        dbCode = getIntent().getStringExtra("db");
        depValue = getIntent().getStringExtra("dep");
        weeksText = getIntent().getStringExtra("wks");
        weekText.setText(weeksText);
        // dpValue is what the screen labels as LMP, and eddValue is what it labels as EDD.
        txt_lmp.setText("LMP : " + dpValue);
        txt_edd.setText("EDD : " + eddValue);
        txt_nam.setText("Name :" + patientName);
        txt_hnam.setText("Husband :" + husbandName);
        txt_ph.setText("Phone : " + phoneValue);
        // Status depends on depValue: "0" shows Normal in green here, and "1" shows High Risk
        // further down. Any other value, such as "2" or null, leaves whatever text the layout
        // defines.
        if (TextUtils.equals("0", depValue)){
            txt_pstat.setText("Status : Normal");
            txt_pstat.setTextColor(getResources().getColor(R.color.green));
        }
        // Uses the default locale and is recorded as opdadt by saveOpdRecord. dateStamps is a
        // 14-digit year-to-second stamp taken at the same moment.
        dateTimeFormatted = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        final String dateStamps =  new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // The edit button has no "Closed" check. It forwards six identifiers but not the phone
        // number or week text.
        editFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PregProfileActivity.this, UpdatePregnant.class);
                intent.putExtra("nms", patientName);
                intent.putExtra("idz", bookingId);
                intent.putExtra("dp", dpValue);
                intent.putExtra("edd", eddValue);
                intent.putExtra("db", dbCode);
                intent.putExtra("dep", depValue);
                startActivity(intent);
            }
        });
        closeFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // bookingKey is fixed for the life of this activity instance. It is sent as opdid in the
        // referral POST and used as the document id in saveOpdRecord. A second referral from the
        // same screen reuses the key, and Firestore's set() replaces the earlier document.
        bookingKey = dateStamps;
        if (TextUtils.equals("1", depValue)){
            txt_pstat.setText("Status : High Risk");
            txt_pstat.setTextColor(getResources().getColor(R.color.r));
        }
        txt_usg.setText("No. of USG : "+String.valueOf(size));
        // The query runs asynchronously, so the count arrives after onCreate returns. An
        // unsuccessful task is ignored and the label keeps its last value.
        mDatabase.collection("asmplbkng")
                .whereEqualTo("grvcid", bookingId)
                .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    size = task.getResult().size();
                    txt_usg.setText("No. of USG : "+String.valueOf(size));
                }
            }
        });
        // ECG path: unless closed, store the patient identifiers, ask for location permissions,
        // and on grant open ECGHbDetails with seven extras including the week text.
        ecgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // String.matches is a whole-string regex match, so only exactly "Closed" blocks.
                // "closed" or "Closed " with a trailing space pass through to the else branch.
                if (stateValue.matches("Closed")) {
                    Toast.makeText(PregProfileActivity.this, "Sorry!!!  not available", Toast.LENGTH_SHORT).show();
                }else {
                    // commit() writes synchronously, so all five keys are on disk before the next
                    // screen starts. The same five-file block is repeated in each of the five
                    // handlers, so a key change must be made in all of them.
                    SharedPreferences userLoginDetails = getSharedPreferences("UserDetails", MODE_PRIVATE);
                    SharedPreferences.Editor editors = userLoginDetails.edit();
                    editors.putString("regId", bookingId);
                    editors.commit();
                    SharedPreferences dpDetails = getSharedPreferences("OnDetails", MODE_PRIVATE);
                    SharedPreferences.Editor dpdtls = dpDetails.edit();
                    dpdtls.putString("ONeNam", eddValue);
                    dpdtls.commit();
                    SharedPreferences dpDetails3 = getSharedPreferences("DpDetails", MODE_PRIVATE);
                    SharedPreferences.Editor dpeditor3 = dpDetails3.edit();
                    dpeditor3.putString("dPId", dpValue);
                    dpeditor3.commit();
                    SharedPreferences dbDetails = getSharedPreferences("UnDetails", MODE_PRIVATE);
                    SharedPreferences.Editor dbeditor = dbDetails.edit();
                    dbeditor.putString("unqId", dbCode);
                    dbeditor.commit();
                    SharedPreferences idType = getSharedPreferences("IzDetails", MODE_PRIVATE);
                    SharedPreferences.Editor iDtls = idType.edit();
                    iDtls.putString("mId", depValue);
                    iDtls.commit();
                    // Fine and coarse location are requested together. Denial shows a long toast
                    // that starts with the denied permission's name, and no screen is opened.
                    new PermissionCompat.Builder(PregProfileActivity.this)
                            .addPermissions(new String[]{
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION})
                            .addPermissionRationale("The permissions if denied might cause unwanted errors")
                            .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                                @Override
                                public void onGrant() {
                                    Intent intent = new Intent(PregProfileActivity.this, ECGHbDetails.class);
                                    intent.putExtra("nms", patientName);
                                    intent.putExtra("wks", weeksText);
                                    intent.putExtra("idz", bookingId);
                                    intent.putExtra("dp", dpValue);
                                    intent.putExtra("edd", eddValue);
                                    intent.putExtra("db", dbCode);
                                    intent.putExtra("dep", depValue);
                                    startActivity(intent);
                                }
                                @Override
                                public void onDenied(String permission) {
                                    Toast.makeText(PregProfileActivity.this, permission + "Thhs Might Cause Unwanted Errors!!! " +
                                            "Please Give Permissions In App Management From Settings", Toast.LENGTH_LONG).show();
                                }
                            }).build().request();
                }
            }
        });
        // The report view is hidden at start, so its listener only runs if the view is made
        // visible again. It mirrors the ECG path but opens PregnancyRiskFactors.
        reportButton.setVisibility(View.GONE);
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stateValue.matches("Closed")) {
                    Toast.makeText(PregProfileActivity.this, "Sorry!!!  not available", Toast.LENGTH_SHORT).show();
                }else {
                    SharedPreferences userLoginDetails = getSharedPreferences("UserDetails", MODE_PRIVATE);
                    SharedPreferences.Editor editors = userLoginDetails.edit();
                    editors.putString("regId", bookingId);
                    editors.commit();
                    SharedPreferences dpDetails = getSharedPreferences("OnDetails", MODE_PRIVATE);
                    SharedPreferences.Editor dpdtls = dpDetails.edit();
                    dpdtls.putString("ONeNam", eddValue);
                    dpdtls.commit();
                    SharedPreferences dpDetails3 = getSharedPreferences("DpDetails", MODE_PRIVATE);
                    SharedPreferences.Editor dpeditor3 = dpDetails3.edit();
                    dpeditor3.putString("dPId", dpValue);
                    dpeditor3.commit();
                    SharedPreferences dbDetails = getSharedPreferences("UnDetails", MODE_PRIVATE);
                    SharedPreferences.Editor dbeditor = dbDetails.edit();
                    dbeditor.putString("unqId", dbCode);
                    dbeditor.commit();
                    SharedPreferences idType = getSharedPreferences("IzDetails", MODE_PRIVATE);
                    SharedPreferences.Editor iDtls = idType.edit();
                    iDtls.putString("mId", depValue);
                    iDtls.commit();
                    new PermissionCompat.Builder(PregProfileActivity.this)
                            .addPermissions(new String[]{
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION})
                            .addPermissionRationale("The permissions if denied might cause unwanted errors")
                            .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                                @Override
                                public void onGrant() {
                                    Intent intent = new Intent(PregProfileActivity.this, PregnancyRiskFactors.class);
                                    intent.putExtra("nms", patientName);
                                    intent.putExtra("idz", bookingId);
                                    intent.putExtra("wks", weeksText);
                                    intent.putExtra("dp", dpValue);
                                    intent.putExtra("edd", eddValue);
                                    intent.putExtra("db", dbCode);
                                    intent.putExtra("dep", depValue);
                                    startActivity(intent);
                                }
                                @Override
                                public void onDenied(String permission) {
                                    Toast.makeText(PregProfileActivity.this, permission + "Thhs Might Cause Unwanted Errors!!! " +
                                            "Please Give Permissions In App Management From Settings", Toast.LENGTH_LONG).show();
                                }
                            }).build().request();
                }
            }
        });
        // Doctor path: after storing the same preferences, a confirmation dialog appears. Only
        // "Yes" calls requestReferral; "Cancel" has an empty handler, so the dialog simply closes.
        doctorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stateValue.matches("Closed")) {
                    Toast.makeText(PregProfileActivity.this, "Sorry!!!  not available", Toast.LENGTH_SHORT).show();
                }else {
                    SharedPreferences userLoginDetails = getSharedPreferences("UserDetails", MODE_PRIVATE);
                    SharedPreferences.Editor editors = userLoginDetails.edit();
                    editors.putString("regId", bookingId);
                    editors.commit();
                    SharedPreferences dpDetails = getSharedPreferences("OnDetails", MODE_PRIVATE);
                    SharedPreferences.Editor dpdtls = dpDetails.edit();
                    dpdtls.putString("ONeNam", eddValue);
                    dpdtls.commit();
                    SharedPreferences dpDetails3 = getSharedPreferences("DpDetails", MODE_PRIVATE);
                    SharedPreferences.Editor dpeditor3 = dpDetails3.edit();
                    dpeditor3.putString("dPId", dpValue);
                    dpeditor3.commit();
                    SharedPreferences dbDetails = getSharedPreferences("UnDetails", MODE_PRIVATE);
                    SharedPreferences.Editor dbeditor = dbDetails.edit();
                    dbeditor.putString("unqId", dbCode);
                    dbeditor.commit();
                    SharedPreferences idType = getSharedPreferences("IzDetails", MODE_PRIVATE);
                    SharedPreferences.Editor iDtls = idType.edit();
                    iDtls.putString("mId", depValue);
                    iDtls.commit();
                    AlertDialog.Builder builder = new AlertDialog.Builder(PregProfileActivity.this);
                    builder.setTitle("Confirm Action");
                    builder.setMessage("Do you want to request referral for this PW?");
                    // Set up the buttons
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestReferral();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();
                }
            }
        });
        // The USG count label doubles as a button. It opens PersonalDiagnosis without a permission
        // prompt and passes the phone number under the key "pho".
        txt_usg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stateValue.matches("Closed")) {
                    Toast.makeText(PregProfileActivity.this, "Sorry!!!  not available", Toast.LENGTH_SHORT).show();
                }else {
                    SharedPreferences userLoginDetails = getSharedPreferences("UserDetails", MODE_PRIVATE);
                    SharedPreferences.Editor editors = userLoginDetails.edit();
                    editors.putString("regId", bookingId);
                    editors.commit();
                    SharedPreferences dpDetails = getSharedPreferences("OnDetails", MODE_PRIVATE);
                    SharedPreferences.Editor dpdtls = dpDetails.edit();
                    dpdtls.putString("ONeNam", eddValue);
                    dpdtls.commit();
                    SharedPreferences dpDetails3 = getSharedPreferences("DpDetails", MODE_PRIVATE);
                    SharedPreferences.Editor dpeditor3 = dpDetails3.edit();
                    dpeditor3.putString("dPId", dpValue);
                    dpeditor3.commit();
                    SharedPreferences dbDetails = getSharedPreferences("UnDetails", MODE_PRIVATE);
                    SharedPreferences.Editor dbeditor = dbDetails.edit();
                    dbeditor.putString("unqId", dbCode);
                    dbeditor.commit();
                    SharedPreferences idType = getSharedPreferences("IzDetails", MODE_PRIVATE);
                    SharedPreferences.Editor iDtls = idType.edit();
                    iDtls.putString("mId", depValue);
                    iDtls.commit();
                    Intent intent = new Intent(PregProfileActivity.this, PersonalDiagnosis.class);
                    intent.putExtra("nms", patientName);
                    intent.putExtra("idz", bookingId);
                    intent.putExtra("dp", dpValue);
                    intent.putExtra("pho", phoneValue);
                    intent.putExtra("edd", eddValue);
                    intent.putExtra("db", dbCode);
                    intent.putExtra("dep", depValue);
                    startActivity(intent);
                }
            }
        });
        // Same preference writes as above, then it opens PersonalBookingsActivity with the same
        // extras as the USG path.
        medicineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stateValue.matches("Closed")) {
                    Toast.makeText(PregProfileActivity.this, "Sorry!!!  not available", Toast.LENGTH_SHORT).show();
                }else {
                    SharedPreferences userLoginDetails = getSharedPreferences("UserDetails", MODE_PRIVATE);
                    SharedPreferences.Editor editors = userLoginDetails.edit();
                    editors.putString("regId", bookingId);
                    editors.commit();
                    SharedPreferences dpDetails = getSharedPreferences("OnDetails", MODE_PRIVATE);
                    SharedPreferences.Editor dpdtls = dpDetails.edit();
                    dpdtls.putString("ONeNam", eddValue);
                    dpdtls.commit();
                    SharedPreferences dpDetails3 = getSharedPreferences("DpDetails", MODE_PRIVATE);
                    SharedPreferences.Editor dpeditor3 = dpDetails3.edit();
                    dpeditor3.putString("dPId", dpValue);
                    dpeditor3.commit();
                    SharedPreferences dbDetails = getSharedPreferences("UnDetails", MODE_PRIVATE);
                    SharedPreferences.Editor dbeditor = dbDetails.edit();
                    dbeditor.putString("unqId", dbCode);
                    dbeditor.commit();
                    SharedPreferences idType = getSharedPreferences("IzDetails", MODE_PRIVATE);
                    SharedPreferences.Editor iDtls = idType.edit();
                    iDtls.putString("mId", depValue);
                    iDtls.commit();
                    Intent intent = new Intent(PregProfileActivity.this, PersonalBookingsActivity.class);
                    intent.putExtra("nms", patientName);
                    intent.putExtra("idz", bookingId);
                    intent.putExtra("dp", dpValue);
                    intent.putExtra("pho", phoneValue);
                    intent.putExtra("edd", eddValue);
                    intent.putExtra("db", dbCode);
                    intent.putExtra("dep", depValue);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * Setting the field to null makes repeated calls do nothing. This matters because
     * requestReferral's reply handler calls it once on entry and again in its non-success branch.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
    /**
     * Required by the adapter listener interface; there is nothing to do on selection here.
     */
    @Override
    public void onRestaurantSelected(DocumentSnapshot restaurant) {
    }
    /**
     * Precondition: called only after requestReferral's reply has filled statusValue, doctorText,
     * opdText, waitTime, opdId and opdToken. The map mixes those server values with local ones and
     * fixed literals: stat "Pending", ph "NA", typ "Normal", plus several empty placeholders.
     */
    private void saveOpdRecord() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("One Last Step Please Wait...");
        pDialog.show();
        Map<String, Object> orderDetails = new HashMap<>();
        orderDetails.put("opdptnm", patientName);
        orderDetails.put("opdptndb", dbCode);
        orderDetails.put("opdopd", opdText);
        orderDetails.put("opddpt", departmentText);
        orderDetails.put("opddct",doctorText);
        orderDetails.put("opdid", opdId);
        orderDetails.put("opdptnid", bookingId);
        orderDetails.put("opdadt", dateTimeFormatted);
        orderDetails.put("opdtkn", opdToken);
        orderDetails.put("thumbnailUrl", "");
        orderDetails.put("ndnid", "");
        orderDetails.put("nrmid", "");
        orderDetails.put("wet", waitTime);
        orderDetails.put("wetnr", "");
        orderDetails.put("wetnd", "");
        orderDetails.put("stat", "Pending");
        orderDetails.put("ph", "NA");
        orderDetails.put("typ", "Normal");
        // If the EId was empty at request time, CustomJsonAddTknRequest has already replaced it
        // with "NA", so this field holds "NA" as well.
        orderDetails.put("aby", eidValue);
        orderDetails.put("scnmz", scannedName);
        orderDetails.put("loc", locationValue);
        // set() on opdrz/bookingKey overwrites the whole document, so a repeated save with the
        // same key keeps only the latest map.
        mDatabase.collection("opdrz")
                .document(bookingKey)
                .set(orderDetails)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Toast.makeText(PregProfileActivity.this, "Successfully Registered", Toast.LENGTH_SHORT).show();
                        // SuccessFully receives the server-issued opdId as bkngid, not the local
                        // bookingKey. This screen is finished afterwards, so back from the success
                        // screen does not return here.
                        Intent intent = new Intent(PregProfileActivity.this, SuccessFully.class);
                        intent.putExtra("ptnid", bookingId);
                        intent.putExtra("bkngid", opdId);
                        intent.putExtra("ptnm", patientName);
                        startActivity(intent);
                        hidePDialog();
                        finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // On failure the dialog closes and the activity stays open. Pressing "Yes"
                        // again resends the request and reuses the same bookingKey.
                        hidePDialog();
                        Toast.makeText(PregProfileActivity.this, "Could not save the referral, please try again", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Locale.US keeps ASCII digits regardless of the device language. Month and day are
     * zero-padded to two digits by the pattern.
     */
    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dbEditText.setText(sdf.format(myCalendar.getTime()));
    }
    /**
     * Sends the referral POST, then branches on the reply's stat value: "Success" continues to
     * saveOpdRecord, anything else is shown to the user.
     */
    private void requestReferral(){
        // Showing progress dialog before making http request
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait...");
        pDialog.show();
        // Server base URL comes from the urla string resource.
        String url = getResources().getString(R.string.urla) + "android/addtknopdtsc.php";
        // The params argument is null because the request class builds its own form fields from
        // activity fields at construction time.
        CustomJsonAddTknRequest jsonObjReq = new CustomJsonAddTknRequest(Request.Method.POST,
                url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        hidePDialog();
                        // Each array element overwrites the same fields, so with two elements the
                        // second one's values win. An empty array changes nothing, and statusValue
                        // keeps its earlier value (null on first use), which fails the "Success"
                        // test below.
                        for (int i = 0; i < response.length(); i++) {
                            new GIT();
                            try {
                                // If a key is missing, the JSONException is printed and the loop
                                // moves on. Fields assigned before the missing key keep their new
                                // values, and the rest keep their old ones.
                                JSONObject object = response.getJSONObject(i);
                                {
                                    statusValue=object.getString("stat");
                                    doctorText =object.getString("doc");
                                    opdText =object.getString("opd");
                                    waitTime=object.getString("opdtm");
                                    opdId=object.getString("opdid");
                                    opdToken=object.getString("opdtkn");
                                    dbText=object.getString("ptndb");

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // TextUtils.equals tolerates null and compares case-sensitively, so
                        // "success" in lowercase takes the else branch.
                        if (TextUtils.equals(statusValue, "Success")) {
                            saveOpdRecord();
                        } else {
                            hidePDialog();
                            Toast.makeText(PregProfileActivity.this, statusValue, Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or parse error, the message is toasted and also copied to the
                // clipboard under the label "label". String.valueOf turns a null message into the
                // text "null".
                VolleyLog.d("Error: " + error.getMessage());
                Toast.makeText(PregProfileActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", error.getMessage());
                clipboard.setPrimaryClip(clip);
                hidePDialog();
            }
        }) {
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonString =
                            new String(response.data,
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
        // The queue is created on first use and reused for later referrals; onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(jsonObjReq);
    }
    /**
     * The params argument is ignored and the field map stays empty, so getParams contributes no
     * form fields. The body is parsed as a JSON object and handed to the listener as a plain
     * Object.
     */
    public class CustomJsonAddRequest extends Request {
        Map<String, String> params = new HashMap<>();
        private Response.Listener listener;
        public CustomJsonAddRequest(int method, String url, Map<String, String> params, Response.Listener responseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.listener = responseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {

                String jsonString =
                        new String(response.data,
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
     * Installs the toolbar as the action bar with a custom back arrow. Presses on that arrow reach
     * onOptionsItemSelected as android.R.id.home.
     */
    private void toolBarData(){
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Select A Expert");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_white_x));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    /**
     * As a non-static inner class it reads the activity's fields at construction, so the POST
     * carries the values held at that moment. The constructor reassigns its own params parameter
     * to a new map, so any map a caller passes in is not used.
     */
    public class CustomJsonAddTknRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;
        public CustomJsonAddTknRequest(int method, String url, Map<String, String> params, Response.Listener responseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            params = new HashMap<>();
            // Replaces an empty EId in the activity field itself, not just in the request.
            // saveOpdRecord therefore later writes the same "NA".
            if (TextUtils.isEmpty(eidValue)) {
                eidValue = "NA";
            }
            params.put("loc", locationValue);
            params.put("scnmz", scannedName);
            params.put("aby", eidValue);
            params.put("opdptnm", patientName);
            params.put("opdptndb", dbCode);
            params.put("opdptnph", phoneValue);
            // These values are fixed literals sent exactly as written, independent of the patient
            // shown.
            params.put("opdopd", "1");
            params.put("opddpt", "");
            params.put("opddct", "");
            params.put("opddctid","");
            // Sending the timestamp key here lets the server record and the later Firestore
            // document share the same id.
            params.put("opdid", bookingKey);
            params.put("opdptnid", bookingId);
            params.put("opdadt", "dtsts");
            params.put("wet","00:00:00");
            params.put("opdtkn", "2");
            params.put("txn", "txnId");
            params.put("fprc", "0");
            params.put("typy", "Clinic");
            this.params = params;
            this.listener = responseListener;
        }
        /**
         * Passes the parsed object straight to the listener. The listener's declared type
         * determines how the object is treated on arrival.
         */
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }
        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {

                String jsonString =
                        new String(response.data,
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
     * apply() returns before the write reaches disk. DpDetails/dPId and UserDetails/regId are
     * among the keys the click handlers write; EmDetails/eMailId is not written anywhere in this
     * activity.
     */
    public void RemoveF() {
        SharedPreferences dpDetails = getSharedPreferences("DpDetails", MODE_PRIVATE);
        SharedPreferences.Editor dpeditor = dpDetails.edit();
        dpeditor.remove("dPId").apply();
        SharedPreferences emDetails = getSharedPreferences("EmDetails", MODE_PRIVATE);
        SharedPreferences.Editor emeditor = emDetails.edit();
        emeditor.remove("eMailId").apply();
        SharedPreferences uDetails = getSharedPreferences("UserDetails", MODE_PRIVATE);
        SharedPreferences.Editor udeditor = uDetails.edit();
        udeditor.remove("regId").apply();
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
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
