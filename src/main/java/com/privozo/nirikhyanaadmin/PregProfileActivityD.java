/*
 * Shows the profile of one pregnant patient, taken from the launching intent's extras, and routes
 * to follow-up screens. onCreate fills the labels, colours the risk status from the "dep" extra,
 * and counts the patient's documents in the Firestore "asmplbkng" collection to show a scan total.
 * Most action views first check the "st" extra. When it is not "Closed" they write the patient's
 * id and dates into several SharedPreferences files and then start another activity, some only
 * after location permission is granted. A separate path, registerit then fireprocdtt, POSTs a
 * token request with Volley and, if the reply says "Success", stores a pending record in the
 * Firestore "opdrz" collection.
 */
package com.privozo.nirikhyanaadmin;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
 * Patient state lives in fields: onCreate sets them, and the click handlers and the Firestore and
 * Volley callbacks read them later. Those callbacks run on the main thread, so the fields are not
 * shared across threads.
 */
public class PregProfileActivityD extends  AppCompatActivity implements ProfserPartRecyclerViewAdapter.OnRestaurantSelectedListener  {

    private static final String TAG = "PregProfileActivityD";
    /**
     * Keys for SharedPreferences entries, each used with a fixed file. NMS goes with "NmDetails",
     * REG_ID with "UserDetails", ONC_N with "OnDetails", DP_ID with "DpDetails", UN_ID with
     * "UnDetails", MID with "IzDetails", EID with "EIddtls", LOC_NAM with "lOcNam" and EMAIL_ID
     * with "EmDetails".
     */
    public static  final  String NMS = "Naam";
    public static  final  String REG_ID = "regId".trim();
    public static  final  String DTA= "dts".trim();
    public static  final  String CODZ= "orderids".trim();
    public static  final  String ONC_N = "ONeNam".trim();

    public static  final  String STT= "stt".trim();
    public static  final  String DP_ID= "dPId".trim();
    public static  final  String UN_ID = "unqId".trim();
    public static  final  String MID = "mId".trim();
    public static  final  String CTT= "ctt".trim();

    public static final String MOHSTK = "TknDetails";
    public static final String MOHSTM = "TmDetails";
    public static final String MOHSDT = "DtDetails";
    public static final String GNDA = "Gndr";
    public static final String LOC_NAM = "lOcNam".trim();
    public static final String WOD = "Wodi".trim();
    public static final String EID = "EIdDetails";
    public static final String EMAIL_ID = "eMailId";
    public static final String MNTA = "mnth";
    public static final String PHN = "Phun";

    private FloatingActionButton fab,fabt;
    private Toolbar toolbar;
    /**
     * Copies of the launching intent's extras, set once in onCreate and passed on unchanged to the
     * screens this one starts. nmz holds "nms", pho holds "po", st holds "st", idz holds "idz",
     * and so on.
     */
    private  String  nms,pho,st,idz,nmz,dp,edd,db,dep,hnms;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private AppCompatButton sbm,fmlmbr,uplhs;
    private EditText dstred;
    private String dstredt;
    private FirebaseFirestore mDatabase;
    private String dtcudz;
    /**
     * eid is read from preferences in onCreate. CustomJsonAddTknRequest changes it to "NA" when it
     * is empty, so the Firestore record written afterwards also carries "NA".
     */
    private String regId, gnslc,eid,dtcudzt,regsf;
    private TextView bdoc,bmed,rprt,ecg;
    private TextView txt_nam,txt_ph,txt_edd,txt_pstat,txt_hnam ;
    private TextView txt_usg,txt_lmp;

    private String locn;
    private String VEr = "2.6";
    private ProgressDialog pDialog,progressDialog;
    private RequestQueue requestQueue;
    private String opdid,cvs, onid;
    private DatePickerDialog.OnDateSetListener date;
    private TextView wktx;
    private String ctg,emid, ctredt,dbedt,stredt,phedt,phe,fnedt;
    private String doctredt,opdredt,wet;
    private EditText ctred,dbed,stred,phed,nm,doctred,opdred;
    private EditText fned;
    private EditText emed;
    private String emedt;
    private String opdtkn, opddt,opdnxtm, opdtm;
    private List<String> listv,list;
    private  String wktxt,wod;
    private NetworkImageView mImageView;
    private RecyclerView recyclerViewht;
    private ImageView wzl;
    private RelativeLayout allc,mlgn,fmlgn;
    private String stat, cudzd;
    private Spinner dptred;
    private Calendar myCalendar;
    private ProfserPartRecyclerViewAdapter mAdapter;
    private String dptredt;
    /**
     * Scan count shown in txt_usg. It stays 0 until the Firestore count query succeeds.
     */
    private  int size=0;
    private LottieAnimationView animationView;
    private Query quer;
    private String scnmz;



        /**
         * Shared Volley image loader for mImageView. It is fetched lazily in onCreate.
         */
        private ImageLoader imageLoader;


        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // The toolbar's up arrow arrives as android.R.id.home and is treated exactly like the
            // back key. Any other item goes straight to the superclass.
            int id = item.getItemId();
            if (id == android.R.id.home) {
                onBackPressed();
            }
            return super.onOptionsItemSelected(item);
        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.preg_profiled);

            mDatabase = FirebaseFirestore.getInstance();


            // Context saved by other screens: name, id and location. A missing key yields an empty
            // string, and these values go into the token request and the Firestore record.
            SharedPreferences prefs2 = getSharedPreferences("NmDetails", MODE_PRIVATE);
            scnmz   = prefs2.getString(PregProfileActivityD.NMS, "");
            SharedPreferences prefs3 = getSharedPreferences("EIddtls", MODE_PRIVATE);
            eid   = prefs3.getString(PregProfileActivityD.EID, "");

            SharedPreferences prefs4 = getSharedPreferences("lOcNam", MODE_PRIVATE);
            locn  = prefs4.getString(PregProfileActivityD.LOC_NAM, "");


            // The field starts null, so the first onCreate always fetches the loader from
            // AppController. A non-null loader is kept.
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();
            mImageView = (NetworkImageView) findViewById(R.id.whoprofl);

            String hzt= getResources().getString(R.string.urlhi);
            String imgr = "images/preglady.gif";

            // The relative image path is appended directly to the urlhi resource, so that resource
            // has to supply any separating slash.
            String hzeb= hzt+imgr;
            mImageView.setImageUrl(hzeb, imageLoader);


            bdoc = (TextView) findViewById(R.id.bdoc);
            bmed = (TextView) findViewById(R.id.bmed);
            wktx = (TextView) findViewById(R.id.wktx);
            rprt = (TextView) findViewById(R.id.rprt);
            fab = (FloatingActionButton) findViewById(R.id.fab);
            fabt = (FloatingActionButton) findViewById(R.id.fab2);
            ecg = (TextView) findViewById(R.id.ecg);

            txt_lmp = (TextView)findViewById(R.id.txt_lmp);
            txt_nam = (TextView)findViewById(R.id.txt_nam);
            txt_edd = (TextView)findViewById(R.id.txt_edd);
            txt_hnam =(TextView)findViewById(R.id.txt_hnam);
            txt_ph = (TextView)findViewById(R.id.txt_ph);
            txt_pstat = (TextView)findViewById(R.id.txt_pstat);
            txt_usg = (TextView)findViewById(R.id.txt_usg);

            // Each getStringExtra returns null when the caller did not put that extra. The labels
            // would then show the text "null".
            pho=   getIntent().getStringExtra("po");
            st=   getIntent().getStringExtra("st");
            idz=   getIntent().getStringExtra("idz");
            nmz=   getIntent().getStringExtra("nms");
            hnms=   getIntent().getStringExtra("hnms");
            dp=   getIntent().getStringExtra("dp");
            edd=   getIntent().getStringExtra("edd");
            db=   getIntent().getStringExtra("db");
            dep=   getIntent().getStringExtra("dep");
            wktxt=   getIntent().getStringExtra("wks");



            wktx.setText(wktxt);
            txt_lmp.setText("LMP : "+dp);
            txt_edd.setText("EDD : "+edd);
            txt_nam.setText("Name :"+nmz);
            txt_hnam.setText("Husband :"+hnms);
            txt_ph.setText("Phone : "+pho);


            // dep "0" shows Normal in green and "1" shows High Risk in red (handled further down).
            // Any other value leaves txt_pstat as the layout defines it.
            if (TextUtils.equals( "0", dep))
            {
                txt_pstat.setText("Status : Normal");
                txt_pstat.setTextColor( getResources().getColor(R.color.green));
            }

            // Two stamps of the current time. dtcudz is readable text of 19 characters; dtcudzt is
            // 14 digits with no separators and serves as the token request's "opdid" and as the
            // Firestore document id in fireprocdtt.
            dtcudz = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMddHHmmss");
            dtcudzt =    df1 .format(new Date());




            // Opens the edit screen with the current values. This screen stays open and is not
            // refreshed on return, because the labels are only set in onCreate.
            fab .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent inte = new Intent(PregProfileActivityD.this, UpdatePregnant.class);
                    inte.putExtra("nms", nmz);
                    inte.putExtra("idz", idz);
                    inte.putExtra("dp", dp);
                    inte.putExtra("edd", edd);
                    inte.putExtra("db", db);
                    inte.putExtra("dep", dep);

                    startActivity(inte);

                }
            });

            // Second button just closes this screen.
            fabt .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    finish();
                }
            });


            if (TextUtils.equals( "1", dep))
            {
                txt_pstat.setText("Status : High Risk");
                txt_pstat.setTextColor( getResources().getColor(R.color.r));
            }


            // Shows 0 right away, so the label has text before the asynchronous query below
            // answers.
            txt_usg.setText("No. of USG : "+String.valueOf(size));
            // Counts the scan bookings recorded for this patient
            mDatabase.collection("asmplbkng").whereEqualTo("grvcid", idz)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(Task<QuerySnapshot> task) {

                            // A failed query leaves the label at its earlier value, 0 on first
                            // load. On success the count is the number of documents whose "grvcid"
                            // equals idz.
                            if(task.isSuccessful()){
                                size =task.getResult().size();
                                txt_usg.setText("No. of USG : "+String.valueOf(size));

                            }
                        }


                    });




            // Opens the ECG/heartbeat details screen. It runs only when st is not "Closed", and
            // only after location permission is granted.
            ecg .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        // matches() tests the whole string as a regular expression. "Closed" has
                        // no metacharacters, so only the exact value blocks the action; "closed"
                        // or "Closed " would pass.
                        if (st.matches("Closed")) {
                            Toast.makeText( PregProfileActivityD.this, "Sorry!!!  not available", Toast.LENGTH_SHORT).show();
                        } else {


                            // commit() writes synchronously, so all five values are on disk before
                            // the next activity is launched. The mapping is REG_ID←idz, ONC_N←edd,
                            // DP_ID←dp, UN_ID←db and MID←dep.
                            SharedPreferences.Editor editor5 = getSharedPreferences("UserDetails", MODE_PRIVATE).edit();
                            editor5.putString(PregProfileActivityD.REG_ID, idz);
                            editor5.commit();

                            SharedPreferences.Editor editor27 = getSharedPreferences("OnDetails", MODE_PRIVATE).edit();
                            editor27.putString(PregProfileActivityD.ONC_N, edd);
                            editor27.commit();
                            SharedPreferences.Editor editor8 = getSharedPreferences("DpDetails", MODE_PRIVATE).edit();
                            editor8.putString(PregProfileActivityD.DP_ID, dp);
                            editor8.commit();
                            SharedPreferences.Editor editor7 = getSharedPreferences("UnDetails", MODE_PRIVATE).edit();
                            editor7.putString(PregProfileActivityD.UN_ID, db);
                            editor7.commit();

                            SharedPreferences.Editor editor9 = getSharedPreferences("IzDetails", MODE_PRIVATE).edit();
                            editor9.putString(PregProfileActivityD.MID, dep);
                            editor9.commit();
                            // Asks for fine and coarse location. The next screen starts only in
                            // onGrant. A denial shows a long toast starting with the denied
                            // permission's name, and this screen stays open.
                            new PermissionCompat.Builder(PregProfileActivityD.this)

                                    .addPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION})


                                    .addPermissionRationale("The permissions if denied might cause unwanted errors")

                                    .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                                        @Override
                                        public void onGrant() {

                                            Intent inte = new Intent(PregProfileActivityD.this, ECGHbDetails.class);
                                            inte.putExtra("nms", nmz);
                                            inte.putExtra("wks",wktxt);
                                            inte.putExtra("idz", idz);
                                            inte.putExtra("dp", dp);
                                            inte.putExtra("edd", edd);
                                            inte.putExtra("db", db);
                                            inte.putExtra("dep", dep);


                                            startActivity(inte);

                                        }

                                        @Override
                                        public void onDenied(String permission) {
                                            Toast.makeText(PregProfileActivityD.this, permission + "Thhs Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings", Toast.LENGTH_LONG).show();

                                        }
                                    }).build().request();


                        }

                }});


            // Same gate, preference writes and permission request as the ECG handler, but it opens
            // ProductImages.
            rprt .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        if (st.matches("Closed")) {
                            Toast.makeText( PregProfileActivityD.this, "Sorry!!!  not available", Toast.LENGTH_SHORT).show();
                        } else {


                            SharedPreferences.Editor editor5 = getSharedPreferences("UserDetails", MODE_PRIVATE).edit();
                            editor5.putString(PregProfileActivityD.REG_ID, idz);
                            editor5.commit();
                            SharedPreferences.Editor editor27 = getSharedPreferences("OnDetails", MODE_PRIVATE).edit();
                            editor27.putString(PregProfileActivityD.ONC_N, edd);
                            editor27.commit();
                            SharedPreferences.Editor editor8 = getSharedPreferences("DpDetails", MODE_PRIVATE).edit();
                            editor8.putString(PregProfileActivityD.DP_ID, dp);
                            editor8.commit();
                            SharedPreferences.Editor editor7 = getSharedPreferences("UnDetails", MODE_PRIVATE).edit();
                            editor7.putString(PregProfileActivityD.UN_ID, db);
                            editor7.commit();

                            SharedPreferences.Editor editor9 = getSharedPreferences("IzDetails", MODE_PRIVATE).edit();
                            editor9.putString(PregProfileActivityD.MID, dep);
                            editor9.commit();
                            new PermissionCompat.Builder(PregProfileActivityD.this)

                                    .addPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION})


                                    .addPermissionRationale("The permissions if denied might cause unwanted errors")

                                    .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                                        @Override
                                        public void onGrant() {

                                            Intent inte = new Intent(PregProfileActivityD.this, ProductImages.class);
                                            inte.putExtra("nms", nmz);
                                            inte.putExtra("idz", idz);
                                            inte.putExtra("wks",wktxt);
                                            inte.putExtra("dp", dp);
                                            inte.putExtra("edd", edd);
                                            inte.putExtra("db", db);
                                            inte.putExtra("dep", dep);


                                            startActivity(inte);

                                        }

                                        @Override
                                        public void onDenied(String permission) {
                                            Toast.makeText(PregProfileActivityD.this, permission + "Thhs Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings", Toast.LENGTH_LONG).show();

                                        }
                                    }).build().request();


                        }

                }});


            // Opens UploadHistory after the same gate and preference writes, without a permission
            // request. Its extras use other keys: "ptnid" is put twice with the same value, so one
            // entry remains.
            bdoc .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        if (st.matches("Closed")) {
                            Toast.makeText( PregProfileActivityD.this, "Sorry!!!  not available", Toast.LENGTH_SHORT).show();
                        } else {


                            SharedPreferences.Editor editor5 = getSharedPreferences("UserDetails", MODE_PRIVATE).edit();
                            editor5.putString(PregProfileActivityD.REG_ID, idz);
                            editor5.commit();
                            SharedPreferences.Editor editor27 = getSharedPreferences("OnDetails", MODE_PRIVATE).edit();
                            editor27.putString(PregProfileActivityD.ONC_N, edd);
                            editor27.commit();
                            SharedPreferences.Editor editor8 = getSharedPreferences("DpDetails", MODE_PRIVATE).edit();
                            editor8.putString(PregProfileActivityD.DP_ID, dp);
                            editor8.commit();
                            SharedPreferences.Editor editor7 = getSharedPreferences("UnDetails", MODE_PRIVATE).edit();
                            editor7.putString(PregProfileActivityD.UN_ID, db);
                            editor7.commit();

                            SharedPreferences.Editor editor9 = getSharedPreferences("IzDetails", MODE_PRIVATE).edit();
                            editor9.putString(PregProfileActivityD.MID, dep);
                            editor9.commit();

                            Intent inte = new Intent(PregProfileActivityD.this, UploadHistory.class);
                            inte.putExtra("ptnid", idz);
                            // opdid is assigned only by the registerit response handler, so on
                            // this path it holds whatever that handler last set.
                            inte.putExtra("bkngid", opdid);
                            inte.putExtra("ptnnm", nmz);
                            inte.putExtra("ptnid", idz);
                            inte.putExtra("ptnm", nmz);
                            startActivity(inte);
                            // finish() closes the profile, so going back from UploadHistory does
                            // not return here.
                            finish();


                        }

                }});



            // Tapping the scan count opens PersonalDiagnosis after the same gate and preference
            // writes. Unlike the permission-gated screens it also receives the phone number as
            // "pho".
            txt_usg .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        if (st.matches("Closed")) {
                            Toast.makeText( PregProfileActivityD.this, "Sorry!!!  not available", Toast.LENGTH_SHORT).show();
                        } else {


                            SharedPreferences.Editor editor5 = getSharedPreferences("UserDetails", MODE_PRIVATE).edit();
                            editor5.putString(PregProfileActivityD.REG_ID, idz);
                            editor5.commit();
                            SharedPreferences.Editor editor27 = getSharedPreferences("OnDetails", MODE_PRIVATE).edit();
                            editor27.putString(PregProfileActivityD.ONC_N, edd);
                            editor27.commit();
                            SharedPreferences.Editor editor8 = getSharedPreferences("DpDetails", MODE_PRIVATE).edit();
                            editor8.putString(PregProfileActivityD.DP_ID, dp);
                            editor8.commit();
                            SharedPreferences.Editor editor7 = getSharedPreferences("UnDetails", MODE_PRIVATE).edit();
                            editor7.putString(PregProfileActivityD.UN_ID, db);
                            editor7.commit();

                            SharedPreferences.Editor editor9 = getSharedPreferences("IzDetails", MODE_PRIVATE).edit();
                            editor9.putString(PregProfileActivityD.MID, dep);
                            editor9.commit();



                            Intent inte = new Intent(PregProfileActivityD.this, PersonalDiagnosis.class);
                             inte.putExtra("nms", nmz);
                            inte.putExtra("idz", idz);
                            inte.putExtra("dp", dp);
                            inte.putExtra("pho", pho);
                            inte.putExtra("edd", edd);
                            inte.putExtra("db", db);
                            inte.putExtra("dep", dep);
                            startActivity(inte);
                        }

                }});




            // Opens PersonalBookingsActivity with the same extras as the scan-count handler,
            // including "pho".
            bmed .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        if (st.matches("Closed")) {
                            Toast.makeText( PregProfileActivityD.this, "Sorry!!!  not available", Toast.LENGTH_SHORT).show();
                        } else {


                            SharedPreferences.Editor editor5 = getSharedPreferences("UserDetails", MODE_PRIVATE).edit();
                            editor5.putString(PregProfileActivityD.REG_ID, idz);
                            editor5.commit();
                            SharedPreferences.Editor editor27 = getSharedPreferences("OnDetails", MODE_PRIVATE).edit();
                            editor27.putString(PregProfileActivityD.ONC_N, edd);
                            editor27.commit();
                            SharedPreferences.Editor editor8 = getSharedPreferences("DpDetails", MODE_PRIVATE).edit();
                            editor8.putString(PregProfileActivityD.DP_ID, dp);
                            editor8.commit();
                            SharedPreferences.Editor editor7 = getSharedPreferences("UnDetails", MODE_PRIVATE).edit();
                            editor7.putString(PregProfileActivityD.UN_ID, db);
                            editor7.commit();

                            SharedPreferences.Editor editor9 = getSharedPreferences("IzDetails", MODE_PRIVATE).edit();
                            editor9.putString(PregProfileActivityD.MID, dep);
                            editor9.commit();



                            Intent inte = new Intent(PregProfileActivityD.this, PersonalBookingsActivity.class);
                            inte.putExtra("nms", nmz);
                            inte.putExtra("idz", idz);
                            inte.putExtra("dp", dp);
                            inte.putExtra("pho", pho);
                            inte.putExtra("edd", edd);
                            inte.putExtra("db", db);
                            inte.putExtra("dep", dep);
                            startActivity(inte);
                        }

                }});


        }


        /**
         * Setting pDialog to null makes a second call harmless. registerit's failure branch relies
         * on this, because onResponse has already hidden the dialog before it runs.
         */
        private void hidePDialog() {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
        }



        /**
         * Volley request that POSTs a fixed form describing a token booking for this patient. The
         * form is built once in the constructor from the activity's fields as they are at that
         * moment. By default it parses the reply as a JSON object and hands it untyped to the
         * listener.
         */
        public class CustomJsonAddTknRequest extends Request {
            private Response.Listener listener;
            /**
             * Built in the constructor; the constructor's params argument is not used.
             */
            Map<String, String> params;

            // The passed params are ignored; the token booking form is built from the activity's fields
            public CustomJsonAddTknRequest(int method, String url, Map<String, String> params,
                                           Response.Listener responseListener, Response.ErrorListener errorListener) {
                super(method, url, errorListener);


                Map<String, String> paramsae = new HashMap<String, String>();

                // An empty or null eid becomes "NA" in the activity field itself, not just in the
                // form.
                if (TextUtils.isEmpty(eid)){
                    eid = "NA";
                }
                // Each value comes from an activity field at construction time. A later change to,
                // say, pho is not sent unless a new request is built.
                paramsae.put("loc",locn);
                paramsae.put("scnmz",scnmz);
                paramsae.put("aby", eid);
                paramsae.put("opdptnm",  nmz);
                paramsae.put("opdptndb", db);
                paramsae.put("opdptnph", pho);
                paramsae.put("opdopd", "1");
                paramsae.put("opddpt", "");
                paramsae.put("opddct", "");
                paramsae.put("opddctid", "");
                // The booking id sent is the 14-digit stamp taken in onCreate, so every request
                // from this screen instance carries the same id.
                paramsae.put("opdid", dtcudzt);
                paramsae.put("opdptnid", idz);
                paramsae.put("opdadt","dtsts");
                paramsae.put("wet","00:00:00");
                paramsae.put("opdtkn", "2");
                paramsae.put("txn", "txnId");
                paramsae.put("fprc", "0");
                paramsae.put("typy", "Clinic");

                this.params = paramsae;
                this.listener = responseListener;
            }

            /**
             * Passes the parsed object to the stored listener without a type check. The listener's
             * type must match what parseNetworkResponse returns, or a ClassCastException occurs
             * here.
             */
            @Override
            protected void deliverResponse(Object response) {
                listener.onResponse(response);
            }

            /**
             * Parses the response body as a JSON object.
             */
            @Override
            protected Response parseNetworkResponse(NetworkResponse response) {
                // The body is decoded with the charset named in the response headers, falling back
                // to Volley's default. A body that is not a JSON object becomes a ParseError and
                // reaches the error listener.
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
             * Form parameters sent with the request.
             */
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley encodes this map as the form body of the POST.
                return params;
            }
        }


        /**
         * Saves the booking as a pending record in Firestore, using the values the registerit
         * reply stored in fields (opdredt, doctredt, opdid, opdtkn, wet). A progress dialog is
         * shown until the write succeeds or fails.
         */
        private void fireprocdtt(){
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("One Last Step Please Wait...");
            pDialog.show();
            Map<String, Object> data = new HashMap<>();

            data.put("opdptnm", nmz);
            data.put("opdptndb", db);
            data.put("opdopd", opdredt);
            data.put("opddpt", dptredt);

            data.put("opddct", doctredt);
            data.put("opdid", opdid);
            data.put("opdptnid", idz);
            // opdadt is the readable timestamp from onCreate, not the time of this write.
            data.put("opdadt",dtcudz);
            data.put("opdtkn", opdtkn);
            data.put("thumbnailUrl","");
            data.put("ndnid","");


            data.put("nrmid","");
            data.put("wet", wet);

            data.put("wetnr", "");
            data.put("wetnd","");

            data.put("stat","Pending");

            data.put("ph","NA");
            data.put("typ","Normal");
            data.put("aby", eid);


            data.put("scnmz", scnmz);
            data.put("loc", locn);



            // The document id is dtcudzt, computed once in onCreate. Every call from this screen
            // instance therefore targets the same document, and set() replaces whatever it held.
            mDatabase.collection("opdrz").document(dtcudzt).set(data).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {

                    // On success the dialog is dismissed before finish() removes this window.
                    // Opening SuccessFully and finishing means back does not return to this
                    // profile.
                    Toast.makeText(PregProfileActivityD.this, "Successfully Registered", Toast.LENGTH_SHORT).show();
                    Intent inte = new Intent(PregProfileActivityD.this, SuccessFully.class);
                    inte.putExtra("ptnid", idz);
                    inte.putExtra("bkngid", opdid);
                    inte.putExtra("ptnm", nmz);
                    startActivity(inte);
                    hidePDialog();
                    finish();


                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // On failure the screen stays open, so the user can try again.
                    hidePDialog();
                    Toast.makeText(PregProfileActivityD.this, "Could not save the referral, please try again", Toast.LENGTH_SHORT).show();
                }
            });





        }



        /**
         * Writes myCalendar's date into dbed as yyyy-MM-dd. Locale.US keeps the digits ASCII
         * whatever the device language is.
         */
        private void updateLabel() {
            String myFormat = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

            dbed.setText(sdf.format(myCalendar.getTime()));
        }



        /**
         * Sends the token request and decides from the reply whether to write the Firestore
         * record. The dialog shown here is dismissed when the reply arrives, and fireprocdtt then
         * shows its own.
         */
        private void registerit() {


            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Please Wait...");
            pDialog.show();
            // The endpoint is the urla resource with the script path appended directly.
            String  DATA_URL= getResources().getString(R.string.urla)+"android/addtknopdtsc.php";



            // The null params are not used, since CustomJsonAddTknRequest builds its own form.
            CustomJsonAddTknRequest approvalRequest = new CustomJsonAddTknRequest(Request.Method.POST, DATA_URL, null,

                    new com.android.volley.Response.Listener<JSONArray>() {

                        /**
                         * The response is a JSON array; the values of its entries are read into the fields.
                         */
                        @Override
                        public void onResponse(JSONArray response) {
                            hidePDialog();


                            // Every entry overwrites the same fields, so the last entry's values
                            // win. For example, with two entries whose "stat" values are "Fail"
                            // then "Success", stat ends as "Success". An empty array changes
                            // nothing, and stat keeps its earlier value, null on first use.
                            for (int i = 0; i < response.length(); i++) {

                                new GIT();


                                try {

                                    // A missing key throws JSONException partway through the
                                    // entry. Fields read before the failure keep the new values
                                    // and the rest keep the old ones; the error is printed and the
                                    // loop goes on.
                                    JSONObject obj = response.getJSONObject(i);

                                    stat  = obj.getString("stat");

                                    doctredt = obj.getString("doc");

                                    opdredt = obj.getString("opd");
                                    wet = obj.getString("opdtm");

                                    opdid = obj.getString("opdid");

                                    opdtkn = obj.getString("opdtkn");

                                    dbedt = obj.getString("ptndb");


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Only an exact, case-sensitive "Success" continues to the Firestore
                            // write. Any other stat is shown to the user as a toast.
                            if (TextUtils.equals("Success", stat)) {

                                fireprocdtt();
                            }
                            else {
                                hidePDialog();
                                Toast.makeText(PregProfileActivityD.this,stat ,Toast.LENGTH_LONG).show();
                            }

                        }
                    }, new com.android.volley.Response.ErrorListener()

            {

                // error.getMessage() can be null, and String.valueOf then shows the text "null".
                // The same message is copied to the clipboard before the dialog is hidden.
                @Override
                public void onErrorResponse (VolleyError error){
                    VolleyLog.d("Error: " + error.getMessage());
                    Toast.makeText(PregProfileActivityD.this,String.valueOf(error.getMessage()) ,Toast.LENGTH_LONG).show();
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label",error.getMessage() );
                    clipboard.setPrimaryClip(clip);
                    hidePDialog();

                }
            })
            {
                // This override replaces the class's JSON-object parsing, so the listener receives
                // a JSONArray. A reply that is a JSON object, not an array, becomes a ParseError
                // and goes to the error listener.
                @Override
                protected Response<JSONArray> parseNetworkResponse(NetworkResponse response)
                {
                    try {
                        String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        return Response.success(new JSONArray(jsonString),HttpHeaderParser.parseCacheHeaders(response));
                    } catch (UnsupportedEncodingException e) {
                        return Response.error(new ParseError(e));
                    } catch (JSONException je) {
                        return Response.error(new ParseError(je));
                    }
                }

            };
            // Creating Volley newRequestQueue once; it is stopped in onDestroy.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            //Adding request to the queue
            requestQueue.add(approvalRequest);


        }


        /**
         * Makes the toolbar the action bar with a custom up arrow. Taps on that arrow arrive in
         * onOptionsItemSelected as android.R.id.home.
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
         * Volley request that returns the reply as a JSON object. Its params map starts empty and
         * the constructor's params argument is not stored, so getParams sends no form fields.
         */
        public class CustomJsonAddRequest extends Request {
            private Response.Listener  listener;
            Map<String, String> params = new HashMap<>();

            public CustomJsonAddRequest(int method, String url, Map<String, String> params,
                                        Response.Listener responseListener, Response.ErrorListener errorListener) {
                super(method, url, errorListener);

                this.listener = responseListener;
            }

            /**
             * Same unchecked hand-off as in CustomJsonAddTknRequest: the listener must accept a
             * JSONObject.
             */
            @Override
            protected void deliverResponse(Object response) {
                listener.onResponse(response);
            }

            /**
             * Parses the response body as a JSON object.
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
             * Form parameters sent with the request.
             */
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        }

    /**
     * Required by ProfserPartRecyclerViewAdapter.OnRestaurantSelectedListener. Selecting an item on
     * this screen does nothing.
     */
    @Override
    public void onRestaurantSelected(DocumentSnapshot restaurant) {

    }


        /**
         * Reached from the back key and from the toolbar's up arrow. finish() ends this activity
         * after the default back handling.
         */
        @Override
        public void onBackPressed() {
            super.onBackPressed();

            finish();
        }



        /**
         * Removes three entries with apply(), which writes asynchronously. The OnDetails,
         * UnDetails and IzDetails entries written by the action handlers are not touched.
         */
        public void RemoveF(){


            SharedPreferences.Editor prefs10 =  getSharedPreferences("DpDetails", MODE_PRIVATE).edit();
            prefs10.remove(DP_ID).apply();
            SharedPreferences.Editor prefs11 = getSharedPreferences("EmDetails", MODE_PRIVATE).edit();
            prefs11.remove(PregProfileActivityD.EMAIL_ID).apply();
            SharedPreferences.Editor prefs20 =  getSharedPreferences("UserDetails", MODE_PRIVATE).edit();
            prefs20.remove(REG_ID).apply();


        }

        /**
         * Adapter listening is paired with onStop. The null check skips both calls when no adapter
         * has been set.
         */
        @Override
        public void onStart() {
            super.onStart();

            if (mAdapter != null) {
                mAdapter.startListening();
            }
        }

        /**
         * Stops the adapter's listening while the screen is not visible, matching the start in
         * onStart.
         */
        @Override
        public void onStop() {
            super.onStop();
            if (mAdapter != null) {
                mAdapter.stopListening();
            }
        }

        /**
         * Stopping the queue halts its dispatchers, so requests still waiting are not sent after
         * the activity is gone. The queue is null if registerit never ran, hence the check.
         */
        @Override
        protected void onDestroy() {
            super.onDestroy();
            if (requestQueue != null) {
                requestQueue.stop();
            }
        }


    }
