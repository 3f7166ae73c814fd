/*
 * Runs a screen for one outpatient visit, identified by the opdid intent extra, where medicine,
 * test and disease entries are added and the visit's progress is marked. Each add button first
 * POSTs the entry through Volley to a server script under the urla base address. Only when the
 * reply array reports stat "Success" does it write the same values to a Firestore collection
 * (nrmopd, ndnopd or dsopd), which three list adapters display. The two floating buttons update
 * the visit's opdrz document and reopen this activity with chk "Y" or "N"; onCreate then POSTs
 * opdid to a token script and moves to MainActivity on success. opdid is also kept in the
 * IdDetails preferences, and many activity fields carry form values into the request constructors,
 * so those fields must be set before a request is built.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.StorageReference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the selection callbacks of the list adapters. OnNirmSelected and OnNidnSelected have
 * empty bodies, so a tapped row triggers nothing in this class. Most form state lives in fields
 * rather than locals because the inner request classes read those fields in their constructors.
 */
public class ViewPresc extends AppCompatActivity implements CatgozdsRecyclerViewAdapter.OnDsSelectedListener,CatgoznrRecyclerViewAdapter.OnNirmSelectedListener, CatgozndRecyclerViewAdapter.OnNidnSelectedListener {
    /**
     * Duration text read from ndz when a medicine is added. It is multiplied into the quantity and
     * sent as typy, and the test and disease handlers set it to the empty string.
     */
    String ndzt;
    private Spinner wgtyp;
    /**
     * Id of the lab chosen in wgtyp, taken from listwstpid at the selected position. It stays null
     * until the spinner reports a selection and is "Select Lab" at position zero. It feeds ndnid
     * in the stored test entry, the opdrz update and grvstr in the booking.
     */
    private String wgtypt;
    private CoordinatorLayout llScroll;
    private FirebaseFirestore mDatabase;
    /**
     * Serves as both the SharedPreferences file name and the key under which opdid is stored. The
     * click handlers read it back using the same literal "IdDetails".
     */
    public static final String ID = "IdDetails";
    /**
     * Same text as the key read from the OnDetails preferences in onCreate, which uses the literal
     * rather than this constant.
     */
    public static final String ONC_N = "ONeNam";
    private NetworkImageView fndngimg;
    private ImageLoader imageLoader;
    private ImageView info;
    private AppCompatButton sbmyno, sbmvno;
    private EditText yfno, vno,namet,nametn,nametds;
    public EditText ndz,ngt,aft,mng;
    private Spinner spinnnerrmk;
    /**
     * Text of the selected spinnnerrmk entry, such as "After Meals". It is sent and stored as
     * ptndb, and a medicine is refused while it equals the "Select Category" placeholder.
     */
    private String vlz;
    /**
     * With vlza and vlzm below, holds the trimmed counter text (ngt, aft and mng respectively)
     * captured when a medicine is added. The strings are sent and stored as typed, not as the
     * parsed numbers.
     */
    private String vlzn;
    private String vlza;
    private String vlzm;
    /**
     * Output of random() used as the nrmid of a medicine entry; rnm below prefixes the medicine
     * document id.
     */
    String rnmt;
    String rnm;
    /**
     * Total quantity as text: the sum of the three counters times the duration, computed when a
     * medicine is added and sent as qntry.
     */
    String tpzt;
    public TextView ngti,afti,mngi,ngtim,aftim,mngim,rsti,doni,donin,donids;
    private String fndimg;
    private CoordinatorLayout mn;
    /**
     * Value read from the OnDetails preferences under ONeNam, or the empty string when nothing is
     * stored.
     */
    private String onid;
    private RelativeLayout mnl,dnmedad;
    /**
     * Copy of the chk extra. "Y" or "N" makes onCreate send the matching token request before it
     * builds the screen.
     */
    private String chk;
    private String ptndtlsnmt;
    private String ptndtlsdpt;
    private String ptndtlsdobt;
    String wgtypnm;
    private TextView ptndtlsnm;
    private TextView ptndtlsdc;
    private TextView ptndtlsid;
    private TextView ptndtlsdob;
    private TextView ptndtlsdp;
    private String ptndtlspht;
    private String ptndtlsdct;
    private String ptndtlsidt;
    private FloatingActionButton btnd,btn;
    private TextView ptndtlsph,nrmhd,ndnhd;
    private RecyclerView recyclerViewd,recyclerViewnd,recyclerViewe,recyclerViews,recyclerViewds;
    /**
     * Last stat value read from a server reply. Every response handler assigns it in a loop over
     * the reply array, so the final element decides. An empty array leaves whatever an earlier
     * reply set.
     */
    private String stat;
    String currentDateandTimet,currentDate;
    private ImageView increasefnd,increasenrm,increasendn,cartImage;
    private TextView btnBottomSheet;
    private ProgressDialog progressDialog;
    private ProgressDialog pDialog;
    /**
     * Visit id from the opdid extra. It keys the opdrz document, filters the three lists and is
     * written to the IdDetails preferences in onCreate.
     */
    private String opdid;
    private Bitmap bitmap;
    /**
     * Date part (yyyy-MM-dd) written as dateP in the booking document.
     */
    private String adcurrentDateandTimet;
    private ImageView scn;
    private String dtcudz;
    private String cvsv;
    private boolean togle=true;
    /**
     * Set by the upload methods to "NMRQ" plus a number from 20 to 80 plus a 14-digit timestamp;
     * requestIdShort below leaves out the number.
     */
    private String requestId;
    private String requestIdShort;
    private StorageReference storageReference;
    private String dtstst;
    private Query quer,querds,quernd;
    private CatgozndRecyclerViewAdapter mAdapternd;
    private CatgoznrRecyclerViewAdapter mAdapter;
    private CatgozdsRecyclerViewAdapter mAdapterds;
    private StaggeredGridLayoutManager slayoutManager;
    FrameLayout layoutBottomSheet;
    BottomSheetBehavior sheetBehavior;
    private String currentDateandTime;
    public TextView rankm,rankd;
    private EditText spinneralphae;
    private Toolbar toolbar;
    /**
     * Records the last bottom-sheet action: 0 at start, 1 after an expand, 2 after a collapse, and
     * 3 when a drag was turned into an expand. onBackPressed acts only on the value 1.
     */
    private int op=0;
    private String nmdet;
    private String nmdetn,nmdetds;
    /**
     * Stores opdid under the ID key in the ID preferences file. commit() writes synchronously, so
     * the value is saved before this method returns and a later read by the add handlers sees it.
     */
    private void storeStCtinSharedPref(String opdid) {
        SharedPreferences sharedPreferences =
                this.getSharedPreferences(ID,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =
                sharedPreferences.edit();
        editor.putString(ID, opdid);
        editor.commit();
    }

    /**
     * Sends opdid to updtknopdnr.php and, when the reply's stat is "Success", opens MainActivity
     * and finishes. onCreate calls it when chk is "Y". The progress dialog goes into the pDialog
     * field so hidePDialog can close it.
     */
    private void updtmnltv(final String opdid) {
        pDialog = new ProgressDialog(ViewPresc.this);
        pDialog.setMessage("Please Wait...");
        pDialog.show();
        // The base address comes from the urla string resource, so every server script here is
        // resolved against that one value.
        String url = ViewPresc.this.getResources().getString(R.string.urla) + "android/doctor/updtknopdnr.php";
        // The anonymous subclass overrides parseNetworkResponse to build a JSONArray, replacing
        // the JSONObject parsing of CustomJsonUpdTknRequest, so this listener receives an array as
        // its type says. The null params argument is not read by the constructor.
        MySingleton.getInstance(ViewPresc.this).addToRequestQueue(new CustomJsonUpdTknRequest(Request.Method.POST, url, opdid, null, new com.android.volley.Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // hidePDialog also clears the field, so the later call in the else branch does
                // nothing more.
                hidePDialog();
                for (int i = 0; i < response.length(); i++) {
                    new GIT();
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        stat = obj.getString("stat");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // TextUtils.equals accepts null, so a reply from which no stat was ever read falls
                // into the else branch instead of throwing.
                if (TextUtils.equals(stat, "Success")) {
                    Toast.makeText(ViewPresc.this, "Successfully Updated", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ViewPresc.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    hidePDialog();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or parse error the activity stays open and shows the error message
                // prefixed with "nrm :".
                VolleyLog.d("Error: " + error.getMessage());
                Toast.makeText(ViewPresc.this, "nrm :" + error.getMessage(), Toast.LENGTH_LONG).show();
                hidePDialog();
            }
        }) {
            @Override
            protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    return com.android.volley.Response.success(new JSONArray(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return com.android.volley.Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return com.android.volley.Response.error(new ParseError(je));
                }
            }
        });
    }

    /**
     * Volley POST request whose form body holds the single field opdid. The params constructor
     * argument has no effect, because the constructor always builds its own map.
     */
    public class CustomJsonUpdTknRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonUpdTknRequest(int method, String url, String opdid, Map<String, String> params, Response.Listener responseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String, String> Params = new HashMap<String, String>();
            Params.put("opdid", opdid);
            this.params = Params;
            this.listener = responseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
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
     * Twin of updtmnltv for the updtknopdnd.php script, called by onCreate when chk is "N". Only
     * the script and the "ndn :" error prefix differ.
     */
    private void updtmnltvnd(final String opdid) {
        pDialog = new ProgressDialog(ViewPresc.this);
        pDialog.setMessage("Please Wait...");
        pDialog.show();
        String url = ViewPresc.this.getResources().getString(R.string.urla) + "android/doctor/updtknopdnd.php";
        MySingleton.getInstance(ViewPresc.this).addToRequestQueue(new CustomJsonUpdTkndRequest(Request.Method.POST, url, opdid, null, new com.android.volley.Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                hidePDialog();
                for (int i = 0; i < response.length(); i++) {
                    new GIT();
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        stat = obj.getString("stat");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (TextUtils.equals(stat, "Success")) {
                    Toast.makeText(ViewPresc.this, "Successfully Updated", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ViewPresc.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    hidePDialog();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                Toast.makeText(ViewPresc.this, "ndn :" + error.getMessage(), Toast.LENGTH_LONG).show();
                hidePDialog();
            }
        }) {
            @Override
            protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    return com.android.volley.Response.success(new JSONArray(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return com.android.volley.Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return com.android.volley.Response.error(new ParseError(je));
                }
            }
        });
    }

    /**
     * Same single-field opdid POST as CustomJsonUpdTknRequest, used with the updtknopdnd.php
     * script; its params argument likewise has no effect.
     */
    public class CustomJsonUpdTkndRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonUpdTkndRequest(int method, String url, String opdid, Map<String, String> params, Response.Listener responseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String, String> Params = new HashMap<String, String>();
            Params.put("opdid", opdid);
            this.params = Params;
            this.listener = responseListener;
        }

        @Override
        protected void deliverResponse(Object response) {

            listener.onResponse(response);
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presc);
        opdid = getIntent().getStringExtra("opdid");
        chk= getIntent().getStringExtra("chk");
        // TextUtils.isEmpty already returns true for null, so a launch without chk skips both
        // token requests. Any value other than "Y" or "N" also skips them.
        if (!TextUtils.isEmpty(chk)&&chk != null) {
            if (TextUtils.equals("Y",chk)) {
                updtmnltv(opdid);

            }
            if (TextUtils.equals("N",chk)) {
                updtmnltvnd(opdid);

            }
        }
        toolBarData();
        // Persists opdid because the add handlers read it from IdDetails rather than from the
        // field.
        storeStCtinSharedPref(opdid);
        btn =findViewById(R.id.btn);
        btnd =findViewById(R.id.btnd);
        llScroll=findViewById(R.id.main_content);
        // imageLoader is always null on a new instance, so this takes the shared loader from
        // AppController.
        if (imageLoader == null) {
            imageLoader = AppController.getInstance().getImageLoader();
        }
        mDatabase = FirebaseFirestore.getInstance();
        info=findViewById(R.id.info);
        ptndtlsnm=findViewById(R.id.ptndtlsnm);
        ptndtlsdob=findViewById(R.id.ptndtlsdob);
        ptndtlsdp=findViewById(R.id.ptndtlsdp);
        ptndtlsdc=findViewById(R.id.ptndtlsdc);
        ptndtlsid=findViewById(R.id.ptndtlsid);
        ptndtlsph=findViewById(R.id.ptndtlsph);
        nrmhd=findViewById(R.id.nrmhd);
        ndnhd=findViewById(R.id.ndnhd);
        wgtyp =findViewById(R.id.wgtyp);
        fndngimg = (NetworkImageView) findViewById(R.id.fndngimg);
        recyclerViewd = findViewById(R.id.nrmdtls);
        recyclerViewnd = findViewById(R.id.ndndtls);
        recyclerViewds = findViewById(R.id.dsdtls);
        increasefnd = findViewById(R.id.increasefnd);
        increasenrm = findViewById(R.id.increasenrm);
        increasendn = findViewById(R.id.increasendn);
        increasendn = findViewById(R.id.increasendn);
        cartImage = findViewById(R.id.lonc);
        layoutBottomSheet = findViewById(R.id.bottom_sheet);
        sheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        btnBottomSheet = findViewById(R.id.tmslc);
        // cartImage starts hidden, and its click is the only caller of toggleBottomSheet in this
        // class.
        cartImage.setVisibility(View.GONE);
        cartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBottomSheet();
            }
        });
        // info stays disabled until the opdrz query delivers a document and loadt attaches its
        // click handler.
        info.setEnabled(false);
        spinnnerrmk = findViewById(R.id.spinnerrmk);
        List<String> listk = new ArrayList<String>();
        // Position zero is a placeholder; the medicine handler refuses to add while vlz equals it.
        listk.add("Select Category");
        listk.add("After Meals");
        listk.add("Before Meals");
        // Missing preferences yield the empty default rather than null.
        SharedPreferences onDetails = ViewPresc.this.getSharedPreferences("OnDetails", Context.MODE_PRIVATE);
        onid = onDetails.getString("ONeNam", "");
        opdid = getIntent().getStringExtra("opdid");
        mn = findViewById(R.id.main_content);
        // listwstp (names) and listwstpid (ids) are parallel lists. Both start with the same
        // placeholder, and each document appends to both in one step, so a spinner position
        // indexes the matching entry in each. A document lacking a field adds null at that
        // position.
        final List<String> listwstp = new ArrayList<String>();
        listwstp.add("Select Lab");
        final List<String> listwstpid = new ArrayList<String>();
        listwstpid.add("Select Lab");
        final ArrayAdapter<String> dataAdapterwstp = new ArrayAdapter<String>(ViewPresc.this, android.R.layout.simple_spinner_item, listwstp);
        dataAdapterwstp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Only srvproz documents whose desc equals "Nirikhyana" become labs. The adapter is
        // attached only after a successful query, so on failure the spinner stays empty and wgtypt
        // stays null.
        mDatabase.collection("srvproz").whereEqualTo("desc","Nirikhyana")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                listwstp.add(document.getString("nms"));
                                listwstpid.add(document.getString("id"));
                            }
                            wgtyp.setAdapter(dataAdapterwstp);
                        }
                    }
                });
        wgtyp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both fields follow the same position, so at position zero both hold "Select
                // Lab".
                wgtypt = listwstpid.get(position).toString();
                wgtypnm= listwstp.get(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mnl=findViewById(R.id.mnl);
        dnmedad=findViewById(R.id.dnmedad);
        sbmvno=findViewById(R.id.sbmvno);
        sbmyno=findViewById(R.id.sbmyno);
        yfno=findViewById(R.id.yfno);
        vno=findViewById(R.id.vno);
        namet=findViewById(R.id.rank);
        nametn=findViewById(R.id.rankn);
        nametds=findViewById(R.id.rankds);
        ngti = findViewById(R.id.ngti);
        afti = findViewById(R.id.afti);
        mngi = findViewById(R.id.mngi);
        ngtim = findViewById(R.id.ngtim);
        aftim = findViewById(R.id.aftim);
        mngim = findViewById(R.id.mngim);
        rsti=findViewById(R.id.rsti);
        doni=findViewById(R.id.doni);
        donids=findViewById(R.id.donids);
        rsti=findViewById(R.id.rsti);
        donin = findViewById(R.id.donin);
        ndz=findViewById(R.id.ndz);
        ngt=findViewById(R.id.ngt);
        aft=findViewById(R.id.aft);
        mng=findViewById(R.id.mng);
        sbmvno=findViewById(R.id.sbmvno);
        sbmyno=findViewById(R.id.sbmyno);
        yfno=findViewById(R.id.yfno);
        vno=findViewById(R.id.vno);
        /*spinner*/
        ArrayAdapter<String> dataAdapterk = new ArrayAdapter<String>(ViewPresc.this, android.R.layout.simple_spinner_item, listk);
        dataAdapterk.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnnerrmk.setAdapter(dataAdapterk);
        spinnnerrmk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Spinner also reports its initial selection, so vlz becomes "Select Category"
                // and a toast shows when the screen opens.
                vlz = parent.getItemAtPosition(position).toString();
                Toast.makeText(ViewPresc.this, vlz, (Toast.LENGTH_SHORT)).show();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Reopens this activity with only opdid. Without chk, the new instance sends no token
        // request.
        nrmhd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ViewPresc.this, ViewPresc.class);
                i.putExtra("opdid",opdid);
                startActivity(i);
                finish();
            }
        });
        // Same restart as the nrmhd header: opdid only, no chk.
        ndnhd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ViewPresc.this, ViewPresc.class);
                i.putExtra("opdid",opdid);
                startActivity(i);
                finish();
            }
        });
        // Resets all three counters to "0". A medicine cannot be added until one is raised,
        // because all-zero counts are refused.
        rsti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mng.setText("0");
                aft.setText("0");
                ngt.setText("0");
            }
        });
        // Adds a medicine. It parses the three counters, checks the name, duration and timing
        // category, then posts to addtonrm.php and copies the entry into nrmopd. Worked example:
        // counts 1, 0 and 1 with duration 5 give 2 doses a day and a quantity of 10, sent as qntry
        // "10".
        doni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                vlzm=mng.getText().toString().trim();
                vlza=aft.getText().toString().trim();
                vlzn=ngt.getText().toString().trim();
                ndzt=ndz.getText().toString().trim();
                nmdet=namet.getText().toString().trim();
                int addmn, addaftana, addngtn;
                try {
                    addmn= Integer.parseInt(vlzm);
                    addaftana= Integer.parseInt(vlza);
                    addngtn= Integer.parseInt(vlzn);
                } catch (NumberFormatException e) {
                    Snackbar.make(view, "Please enter all counts", Snackbar.LENGTH_SHORT).show();
                    return;
                }
                // opdid is refreshed from the preferences, overwriting the field. It holds
                // whatever storeStCtinSharedPref last wrote, and both the request constructor and
                // the Firestore copy use it.
                SharedPreferences idDetails = ViewPresc.this.getSharedPreferences("IdDetails", Context.MODE_PRIVATE);
                opdid = idDetails.getString("IdDetails", "");
                if (TextUtils.isEmpty(nmdet)) {
                    Toast.makeText(ViewPresc.this,"Enter Medicine Name",Toast.LENGTH_SHORT).show();
                }
                else {
                    // ndz is parsed only inside this non-empty branch, so a blank duration reaches
                    // the Snackbar instead of Integer.parseInt. The three counters above are
                    // parsed before any check; a count that is not a number stops with a Snackbar.
                    if (TextUtils.isEmpty(ndzt)) {
                        Snackbar.make(view, opdid+"Please select medicine intake procedures", Snackbar.LENGTH_SHORT).show();
                    }
                    else {
                        int additionm = addmn + addaftana + addngtn;
                        int additionmn=additionm*Integer.parseInt(ndzt);
                        tpzt = String.valueOf(additionmn);
                        // && binds tighter than ||, so the test reads: empty quantity, or the
                        // placeholder category, or all three counters exactly "0". String.valueOf
                        // never yields an empty string, so the first part never refuses. The
                        // all-zero part compares text, so only the literal "0" counts.
                        if (TextUtils.isEmpty(tpzt) || TextUtils.equals("Select Category", vlz) || TextUtils.equals("0", vlzm)&&TextUtils.equals("0", vlza)&&TextUtils.equals("0", vlzn)) {
                            Snackbar.make(view, opdid+tpzt+ " Please select medicine intake procedure", Snackbar.LENGTH_SHORT).show();
                        } else {
                            // The readable timestamp is stored as dt, and the compact 14-digit
                            // yyyyMMddHHmmss form builds the document id.
                            SimpleDateFormat dttm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            currentDateandTimet = dttm.format(new Date());
                            SimpleDateFormat dtt = new SimpleDateFormat("yyyyMMddHHmmss");
                            currentDateandTime = dtt.format(new Date());
                            rnm = random();
                            rnmt = random();
                            // Id = 0 to 4 random characters followed by the 14-digit timestamp, so
                            // 14 to 18 characters in all. Two adds in the same second share an id
                            // when their random parts match, for example when both are empty.
                            dtcudz=rnm+currentDateandTime;
                            // This local dialog shadows the pDialog field, so hidePDialog cannot
                            // close it; each callback dismisses it directly.
                            final ProgressDialog pDialog = new ProgressDialog(ViewPresc.this);
                            pDialog.setMessage("Adding Please Wait...");
                            pDialog.show();
                            String url = getResources().getString(R.string.urla) + "android/doctor/addtonrm.php";
                            // The request constructor copies vlzm, vlza, vlzn, vlz, dtcudz, rnmt,
                            // currentDateandTimet, nmdet, tpzt and ndzt from the activity fields.
                            // All of them must be assigned above before this line runs; later
                            // changes do not reach the request.
                            // These keys and values mirror the POST parameters of
                            // CustomJsonUpdMdnRequest, so the Firestore copy matches
                            // what the server received. Change both together.
                            final Map<String, Object> Data =new HashMap<>();
                            Data.put("mng",vlzm);
                            Data.put("aft",vlza);
                            Data.put("ngt",vlzn);
                            Data.put("ptndb",vlz);
                            Data.put("id",dtcudz);
                            Data.put("nrmid",rnmt);
                            Data.put("dt",currentDateandTimet);
                            Data.put("opdid",opdid);
                            Data.put("stat","Available");
                            Data.put("nms",nmdet);
                            Data.put("typ","");
                            Data.put("qntry",tpzt);
                            Data.put("typy",ndzt);
                            MySingleton.getInstance(ViewPresc.this).addToRequestQueue(new CustomJsonUpdMdnRequest(Request.Method.POST, url, opdid, null, new com.android.volley.Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {
                                    // The dialog is dismissed before the Firestore write starts,
                                    // so the second dismiss in onSuccess changes nothing on
                                    // screen.
                                    pDialog.dismiss();
                                    for (int i = 0; i < response.length(); i++) {
                                        new GIT();
                                        try {
                                            JSONObject obj = response.getJSONObject(i);
                                            stat = obj.getString("stat");

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Firestore is written only after the server confirms, using
                                    // the same id that was posted. set() replaces any document
                                    // already stored at that id.
                                    if (TextUtils.equals(stat, "Success")) {
                                        mDatabase.collection("nrmopd").document((String) Data.get("id")).set(Data)
                                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                    @Override
                                                    public void onSuccess(Void aVoid) {
                                                       Toast.makeText(ViewPresc.this,"Successfully Added", Toast.LENGTH_SHORT).show();
                                                        pDialog.dismiss();
                                                        // Clears the counters, name and duration only after
                                                        // the Firestore copy succeeds; after a failure the
                                                        // typed values stay on screen.
                                                        mng.setText("0");
                                                        aft.setText("0");
                                                        ngt.setText("0");
                                                        namet.setText("");
                                                        ndz.setText("");
                                                    }})
                                                .addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(@NonNull Exception e) {
                                                        Toast.makeText(ViewPresc.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                                    }
                                                });

                                    } else {
                                        pDialog.dismiss();
                                        Toast.makeText(ViewPresc.this, "Try Again", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }, new com.android.volley.Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    VolleyLog.d("Error: " + error.getMessage());
                                    // Network or parse failures only show the text "here". The
                                    // form keeps its values, so the add can be repeated.
                                    Toast.makeText(ViewPresc.this,"here",Toast.LENGTH_LONG).show();
                                    pDialog.dismiss();
                                }
                            }) {
                                @Override
                                protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                                    try {
                                        String jsonString = new String(response.data,
                                                HttpHeaderParser.parseCharset(response.headers));
                                        return com.android.volley.Response.success(new JSONArray(jsonString),
                                                HttpHeaderParser.parseCacheHeaders(response));
                                    } catch (UnsupportedEncodingException e) {
                                        return com.android.volley.Response.error(new ParseError(e));
                                    } catch (JSONException je) {
                                        return com.android.volley.Response.error(new ParseError(je));
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
        // Adds a test. The name comes from nametn and the lab from wgtyp; the entry is posted to
        // addtondn.php and, on success, copied into ndnopd.
        donin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ndzt="";
                nmdetn=nametn.getText().toString().trim();
                SharedPreferences idDetails = ViewPresc.this.getSharedPreferences("IdDetails", Context.MODE_PRIVATE);
                // This final local shadows the opdid field, so the request and the map below use
                // the value from the preferences while the field keeps its own.
                final String opdid = idDetails.getString("IdDetails", "");
                if (TextUtils.isEmpty(nmdetn)) {
                    Toast.makeText(ViewPresc.this,"Enter Test Name",Toast.LENGTH_SHORT).show();
                }
                else {
                    SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
                    currentDate = dt.format(new Date());
                    SimpleDateFormat dttm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    currentDateandTimet = dttm.format(new Date());
                    SimpleDateFormat dtt = new SimpleDateFormat("yyyyMMddHHmmss");
                    currentDateandTime = dtt.format(new Date());
                    rnm = random();
                    // Unlike the medicine id, this id is the bare 14-digit timestamp and rnm is
                    // not part of it. Two tests added within one second share an id, and the
                    // second set() replaces the first document.
                    dtcudz=currentDateandTime;
                    final ProgressDialog pDialog = new ProgressDialog(ViewPresc.this);
                    pDialog.setMessage("Adding Please Wait...");
                    pDialog.show();
                    String url = getResources().getString(R.string.urla) + "android/doctor/addtondn.php";
                    // Matches the POST fields of CustomJsonUpdDgnRequest except ndnid: the server
                    // receives dtcudz there, while Firestore stores the selected lab id wgtypt.
                    final Map<String, Object> Data = new HashMap<>();
                    Data.put("cat","");
                    Data.put("id",dtcudz);
                    Data.put("ndnid",wgtypt);
                    Data.put("dt",currentDateandTimet);
                    Data.put("dateA",currentDate);
                    Data.put("opdid",opdid);
                    Data.put("stat","Done");
                    Data.put("nms",nmdetn);
                    Data.put("typ","");
                    Data.put("typy","");
                    // The constructor reads dtcudz, currentDateandTimet, currentDate and nmdetn
                    // from the fields assigned just above, so they must be set first.
                    MySingleton.getInstance(ViewPresc.this).addToRequestQueue(new CustomJsonUpdDgnRequest(Request.Method.POST, url, opdid, null, new com.android.volley.Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            pDialog.dismiss();
                            for (int i = 0; i < response.length(); i++) {
                                new GIT();
                                try {
                                    JSONObject obj = response.getJSONObject(i);
                                    stat = obj.getString("stat");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (TextUtils.equals(stat, "Success")) {
                                mDatabase.collection("ndnopd").document((String) Data.get("id")).set(Data)
                                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                Toast.makeText(ViewPresc.this,"Successfully Added",Toast.LENGTH_SHORT).show();
                                                pDialog.dismiss();
                                                // Only the test name is cleared; the lab selection
                                                // stays for the next entry.
                                                nametn.setText("");
                                            }})
                                        .addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                Toast.makeText(ViewPresc.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        });


                            } else {
                                pDialog.dismiss();
                                Toast.makeText(ViewPresc.this, "Try Again", Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error: " + error.getMessage());
                            Toast.makeText(ViewPresc.this, "here", Toast.LENGTH_LONG).show();
                            pDialog.dismiss();
                        }
                    }) {
                        @Override
                        protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                            try {
                                String jsonString = new String(response.data,
                                        HttpHeaderParser.parseCharset(response.headers));
                                return com.android.volley.Response.success(new JSONArray(jsonString),
                                        HttpHeaderParser.parseCacheHeaders(response));
                            } catch (UnsupportedEncodingException e) {
                                return com.android.volley.Response.error(new ParseError(e));
                            } catch (JSONException je) {
                                return com.android.volley.Response.error(new ParseError(je));
                            }
                        }
                    });
                }
            }
        });
        // Adds a disease. It follows the test handler's flow with nametds, addtods.php and dsopd,
        // and sets both id and ndnid to the timestamp id.
        donids.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ndzt="";
                nmdetds=nametds.getText().toString().trim();
                SharedPreferences idDetails = ViewPresc.this.getSharedPreferences("IdDetails", Context.MODE_PRIVATE);
                final String opdid = idDetails.getString("IdDetails", "");
                if (TextUtils.isEmpty(nmdetds)) {
                    Toast.makeText(ViewPresc.this,"Enter Disease Name",Toast.LENGTH_SHORT).show();
                }
                else {
                    SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
                    currentDate = dt.format(new Date());
                    SimpleDateFormat dttm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    currentDateandTimet = dttm.format(new Date());
                    SimpleDateFormat dtt = new SimpleDateFormat("yyyyMMddHHmmss");
                    currentDateandTime = dtt.format(new Date());
                    rnm = random();
                    // Same bare timestamp id as tests. A disease and a test added in the same
                    // second get equal ids but live in different collections.
                    dtcudz=currentDateandTime;
                    final ProgressDialog pDialog = new ProgressDialog(ViewPresc.this);
                    pDialog.setMessage("Adding Please Wait...");
                    pDialog.show();
                    String url = getResources().getString(R.string.urla) + "android/doctor/addtods.php";
                    // Matches the fields CustomJsonUpdDsnRequest posts, including ndnid equal to
                    // the id.
                    final Map<String, Object> Data = new HashMap<>();
                    Data.put("cat","");
                    Data.put("id",dtcudz);
                    Data.put("ndnid",dtcudz);
                    Data.put("dt",currentDateandTimet);
                    Data.put("dateA",currentDate);
                    Data.put("opdid",opdid);
                    Data.put("stat","Done");
                    Data.put("nms",nmdetds);
                    Data.put("typ","");
                    Data.put("typy","");
                    MySingleton.getInstance(ViewPresc.this).addToRequestQueue(new CustomJsonUpdDsnRequest(Request.Method.POST, url, opdid, null, new com.android.volley.Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            pDialog.dismiss();
                            for (int i = 0; i < response.length(); i++) {
                                new GIT();
                                try {
                                    JSONObject obj = response.getJSONObject(i);
                                    stat = obj.getString("stat");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (TextUtils.equals(stat, "Success")) {
                                mDatabase.collection("dsopd").document((String) Data.get("id")).set(Data)
                                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                Toast.makeText(ViewPresc.this,"Successfully Added", Toast.LENGTH_SHORT).show();
                                                pDialog.dismiss();
                                                // Clears the disease name only after the Firestore
                                                // copy succeeds.
                                                nametds.setText("");
                                            }})
                                        .addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                Toast.makeText(ViewPresc.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        });


                            } else {
                                pDialog.dismiss();
                                Toast.makeText(ViewPresc.this, "Try Again", Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error: " + error.getMessage());
                            Toast.makeText(ViewPresc.this, "here", Toast.LENGTH_LONG).show();
                            pDialog.dismiss();
                        }
                    }) {
                        @Override
                        protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                            try {
                                String jsonString = new String(response.data,
                                        HttpHeaderParser.parseCharset(response.headers));
                                return com.android.volley.Response.success(new JSONArray(jsonString),
                                        HttpHeaderParser.parseCacheHeaders(response));
                            } catch (UnsupportedEncodingException e) {
                                return com.android.volley.Response.error(new ParseError(e));
                            } catch (JSONException je) {
                                return com.android.volley.Response.error(new ParseError(je));
                            }
                        }
                    });
                }
            }
        });
        // Increments the morning count. The check allows values up to 9 before incrementing, so 9
        // becomes 10, and only a value of 10 or more is refused. The highest count reachable by
        // tapping is 10.
        mngi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                view.getContext();

                int incvmng = Integer.parseInt(mng.getText().toString());

                if (incvmng <= 9) {
                    ++incvmng;
                    mng.setText(String.valueOf(incvmng));
                } else {
                    Snackbar.make(view, "Sorry!! cannot go above 9", Snackbar.LENGTH_SHORT).show();
                }
            }
        });
        // Same increment rule for aft: tapping reaches at most 10.
        afti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getContext();
                int incvaft = Integer.parseInt(aft.getText().toString());
                if (incvaft <= 9) {
                    ++incvaft;
                    aft.setText(String.valueOf(incvaft));
                } else {
                    Snackbar.make(view, "Sorry!! cannot go above 9", Snackbar.LENGTH_SHORT).show();
                }
            }
        });
        // Same increment rule for ngt: tapping reaches at most 10.
        ngti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getContext();

                int incvngt = Integer.parseInt(ngt.getText().toString());
                if (incvngt <= 9) {
                    ++incvngt;
                    ngt.setText(String.valueOf(incvngt));
                } else {
                    Snackbar.make(view, "Sorry!! cannot go above 9", Snackbar.LENGTH_SHORT).show();
                }
            }
        });
        // Decrements the morning count. It refuses only at exactly 0, so tapping never takes it
        // below 0.
        mngim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getContext();

                int decvmng = Integer.parseInt(mng.getText().toString());
                if (decvmng == 0) {
                    Snackbar.make(view, "Sorry!! cannot go below 0", Snackbar.LENGTH_SHORT).show();
                } else {
                    --decvmng;
                    mng.setText(String.valueOf(decvmng));
                }
            }
        });
        // Same decrement rule for aft, stopping at 0.
        aftim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getContext();

                int decvaft = Integer.parseInt(aft.getText().toString());
                if (decvaft == 0) {
                    Snackbar.make(view, "Sorry!! cannot go below 0", Snackbar.LENGTH_SHORT).show();
                } else {
                    --decvaft;
                    aft.setText(String.valueOf(decvaft));
                }
            }
        });
        // Same decrement rule for ngt, stopping at 0.
        ngtim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getContext();

                int decvgt = Integer.parseInt(ngt.getText().toString());
                if (decvgt == 0) {
                    Snackbar.make(view, "Sorry!! cannot go below 0", Snackbar.LENGTH_SHORT).show();
                } else {
                    --decvgt;
                    ngt.setText(String.valueOf(decvgt));
                }
            }
        });
        // Loads the visit's patient details. Every matching document overwrites the same fields
        // and calls loadt, so with several matches the last one iterated stays on screen. With
        // none, info stays disabled.
        mDatabase.collection("opdrz").whereEqualTo("opdid", opdid)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {

                            for (QueryDocumentSnapshot document : task.getResult()) {

                                    // Image address = urlhi resource + "fnimgs/" + the document's
                                    // thumbnailUrl.
                                    fndimg=getResources().getString(R.string.urlhi) + "fnimgs/"+document.getString("thumbnailUrl");
                                    ptndtlsnmt = document.getString("opdptnm");
                                    ptndtlsdobt = document.getString("opdptndb");
                                    ptndtlsdpt = document.getString("opddpt");
                                    ptndtlsdct = document.getString("opddct");
                                    ptndtlsidt = document.getString("opdptnid");
                                    ptndtlspht = document.getString("opdptnph");
                                    info.setEnabled(true);
                                    loadt();
                            }
                        }
                        else{
                            Toast.makeText(ViewPresc.this,"Sorry Something Went Wrong",Toast.LENGTH_LONG).show();
                        }
                    }
                });
        // These header icons each open a screen for the same opdid and finish this one.
        // increasenrm reopens this activity without chk, so no token request follows.
        increasefnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ViewPresc.this, FindingsActivity.class);
                i.putExtra("opdid", opdid);
                startActivity(i);
                finish();
            }
        });
        increasenrm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ViewPresc.this, ViewPresc.class);
                i.putExtra("opdid", opdid);
                startActivity(i);
                finish();
            }
        });
        increasendn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ViewPresc.this, PreNdnActivity.class);
                i.putExtra("opdid", opdid);
                startActivity(i);
                finish();
            }
        });
//recyclerViewd
        recyclerViewd.setNestedScrollingEnabled(false);
        // Nested scrolling is off so the lists scroll with the enclosing layout instead of on
        // their own.
        LinearLayoutManager layoutrack = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewd.setLayoutManager(layoutrack);
        recyclerViewds.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutds = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewds.setLayoutManager(layoutds);
//recyclerViewnd
        recyclerViewnd.setNestedScrollingEnabled(false);
        slayoutManager = new StaggeredGridLayoutManager(
                2,StaggeredGridLayoutManager.VERTICAL);
        recyclerViewnd.setLayoutManager(slayoutManager);
        //nrmd
        quer = mDatabase.collection("nrmopd")
                .whereEqualTo("opdid",opdid);
        // Adapter over the nrmopd rows of this visit. When a result is non-empty it shows btn. An
        // empty result only hides the list, and btn keeps whatever visibility it had.
        mAdapter = new CatgoznrRecyclerViewAdapter(quer,ViewPresc.this,this) {
            @Override
            protected void onDataChanged() {
                if (getItemCount() == 0) {
                    recyclerViewd.setVisibility(View.GONE);
                } else {
                    btn.show();
                    recyclerViewd.setVisibility(View.VISIBLE);
                }
            }
            @Override
            protected void onError(FirebaseFirestoreException e) {
                Snackbar.make(findViewById(android.R.id.content), "Sorry there was a minor glitch",
                        Snackbar.LENGTH_LONG).show();
            }
        };
        recyclerViewd.setAdapter(mAdapter);
        //ds
        querds = mDatabase.collection("dsopd")
                .whereEqualTo("opdid",opdid);
        // Disease rows. A non-empty result shows btn, the same button the medicine list shows, not
        // btnd.
        mAdapterds = new CatgozdsRecyclerViewAdapter(querds,ViewPresc.this,this) {
            @Override
            protected void onDataChanged() {
                if (getItemCount() == 0) {
                    recyclerViewds.setVisibility(View.GONE);
                } else {
                    btn.show();
                    recyclerViewds.setVisibility(View.VISIBLE);
                }
            }
            @Override
            protected void onError(FirebaseFirestoreException e) {
                Snackbar.make(findViewById(android.R.id.content), "Sorry there was a minor glitch",
                        Snackbar.LENGTH_LONG).show();
            }
        };
        recyclerViewds.setAdapter(mAdapterds);
        //nd
        quernd = mDatabase.collection("ndnopd")
                .whereEqualTo("opdid",opdid);
        // For ndnopd the initial two-column grid turns into one column once data arrives. btnd
        // is shown only by this adapter.
        mAdapternd = new CatgozndRecyclerViewAdapter(quernd,ViewPresc.this,this) {
            @Override
            protected void onDataChanged() {
                if (getItemCount() == 0) {
                    recyclerViewnd.setVisibility(View.GONE);
                } else {
                    slayoutManager.setSpanCount(1);
                    btnd.show();
                    recyclerViewnd.setVisibility(View.VISIBLE);

                }
            }
            @Override
            protected void onError(FirebaseFirestoreException e) {
                Snackbar.make(findViewById(android.R.id.content), "Sorry there was a minor glitch",
                        Snackbar.LENGTH_LONG).show();
            }
        };
        recyclerViewnd.setAdapter(mAdapternd);

        // Marks the medicine step done. The dialog goes into the pDialog field because
        // addtofiredrivenr dismisses that field on success.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pDialog = new ProgressDialog(ViewPresc.this);
                pDialog.setMessage("Please wait...");
                pDialog.show();
                addtofiredrivenr();
            }
        });
        // Marks the test step done through addtofiredrivend, which continues into addtofiregrv.
        // Both read the pDialog field.
        btnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pDialog = new ProgressDialog(ViewPresc.this);
                pDialog.setMessage("Please wait...");
                pDialog.show();
                addtofiredrivend();
            }
        });
    }

    /**
     * Expands the sheet unless it is already expanded, otherwise collapses it, and records the
     * action in op. The second check forces expansion if the sheet reports dragging at that
     * moment. Example: from collapsed, the first call expands and sets op to 1; the next call
     * collapses and sets op to 2.
     */
    public void toggleBottomSheet() {
        if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            op = 1;
        } else {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            op = 2;
        }
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_DRAGGING) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            op = 3;
        }
    }

    /**
     * With op at 1, the back key collapses the sheet and sets op to 2, so a second press leaves
     * the activity. op changes only here and in toggleBottomSheet, so a sheet moved by hand does
     * not update it.
     */
    @Override
    public void onBackPressed() {
        if (op == 1) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            op = 2;
        }
        else {
            super.onBackPressed();

        }
    }

    /**
     * Shows the progress dialog in the pDialog field and starts uploadimgrnd. Any Throwable raised
     * while starting is printed and shown as a toast.
     */
    private void  takeScreenshotnd() {
        Date now = new Date();
        android.text.format.DateFormat.format("yyyy-MM-ddhh:mm:ss", now);
        pDialog = new ProgressDialog(ViewPresc.this);
        pDialog.setMessage("Please wait...");
        pDialog.show();
        try {
            File file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "/"+ now +".jpg");
            uploadimgrnd();


        } catch (Throwable e) {
            e.printStackTrace();
            Toast.makeText(ViewPresc.this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts dvd=opdid and imgf="NA" to uploadimgrvep.php and, on a "Success" stat, continues to
     * addtofiredrivend. Example: nextInt(61) returning 25 gives yo = 45 and a requestId of
     * "NMRQ45" followed by the 14-digit timestamp.
     */
    private void uploadimgrnd() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String nowrq = df.format(new Date());
        SimpleDateFormat dftm = new SimpleDateFormat("yyyy-MM-dd");
        String dtctstm = dftm.format(new Date());
        SimpleDateFormat dttm = new SimpleDateFormat("HH:mm:ss");
        String cvtmstts = dttm.format(new Date());
        dtstst=dtctstm+" "+cvtmstts;
        cvsv=cvtmstts;
        random();
        Random rnto = new Random();
        // nextInt(61) yields 0 to 60, so yo ranges over 20 to 80 inclusive.
        int yo = rnto.nextInt(61) + 20;
        requestId = "NMRQ"+yo+nowrq;
        requestIdShort = "NMRQ"+nowrq;
        String url = getResources().getString(R.string.urla) + "android/doctor/uploadimgrvep.php";
        // The null params argument is not read; CustomJsonAddGRequest fills its body from the
        // opdid field.
        MySingleton.getInstance(ViewPresc.this).addToRequestQueue(new CustomJsonAddGRequest(Request.Method.POST, url, null, new com.android.volley.Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                pDialog.dismiss();
                for (int i = 0; i < response.length(); i++) {
                    new GIT();
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        stat = obj.getString("stat");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // matches treats "Success" as a regular expression with no special characters, so
                // it succeeds only when stat is exactly that text.
                if (stat.matches("Success")) {
                    addtofiredrivend();
                } else {
                    Toast.makeText(ViewPresc.this, stat, Toast.LENGTH_SHORT).show();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged; no toast is shown.
                VolleyLog.d("Error: " + error.getMessage());
            }
        }) {
            @Override
            protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    return com.android.volley.Response.success(new JSONArray(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return com.android.volley.Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return com.android.volley.Response.error(new ParseError(je));
                }
            }
        });
    }

    /**
     * Writes the asmplbkng document keyed by opdid using set(), which replaces any earlier booking
     * for the same visit. grvcm takes the last test name typed (nmdetn), and grvstr / grvstrn take
     * the selected lab, grvcph the patient's phone and loc the stored location. The end-date and
     * sent-date fields are fixed values.
     */
    private void addtofiregrv() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // This local shadows the currentDate field and holds the full date and time written as
        // addat.
        String currentDate = df.format(new Date());
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
        adcurrentDateandTimet = dt.format(new Date());
        Map<String, Object> reEnv =new HashMap<>();
        reEnv.put("grvdp",ptndtlsdpt);
        reEnv.put("grvstr",wgtypt);
        reEnv.put("grvstrn",wgtypnm);
        reEnv.put("grvstrp","strph");
        reEnv.put("grvcm",nmdetn);
        reEnv.put("thumbnailUrl",opdid+".gif");
        reEnv.put("status","Pending");
        reEnv.put("grvID",opdid);
        reEnv.put("dateP",adcurrentDateandTimet);
        reEnv.put("dateE","0000-00-00");
        reEnv.put("grvcnm",ptndtlsnmt);
        reEnv.put("grvcem",ptndtlsidt);
        reEnv.put("grvcid",ptndtlsidt);
        reEnv.put("addat",currentDate);
        reEnv.put("sddat","0000-00-00 00:00:00");
        reEnv.put("grvcph",ptndtlspht);
        reEnv.put("prcu","");
        reEnv.put("delvc","");
        // Location text from the lOcNam preferences, or empty when nothing is stored.
        reEnv.put("loc",getSharedPreferences("lOcNam", MODE_PRIVATE).getString("lOcNam", ""));
        reEnv.put("pickup","adr");
        reEnv.put("pickupLats","0.0");
        reEnv.put("pickupLngs","0.0");
        reEnv.put("destinationLats","0.0");
        reEnv.put("destinationLngs","0.0");
        // Keyed by opdid, the same id as the visit's opdrz document.
        mDatabase.collection("asmplbkng").document(opdid).set(reEnv)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        hidePDialog();
                        // chk "N" matches the branch in onCreate that calls updtmnltvnd. CLEAR_TOP
                        // removes activities above an existing ViewPresc in the task.
                        Intent intent = new Intent(ViewPresc.this,ViewPresc.class);
                        intent.putExtra("opdid", opdid);
                        intent.putExtra("chk", "N");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        hidePDialog();
                        Toast.makeText(ViewPresc.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Marks the test step of the visit in opdrz, then on success calls addtofiregrv to write the
     * booking. update() changes only the listed fields and, in Firestore, fails when the document
     * does not exist.
     */
    private void addtofiredrivend() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Only the time of day is kept, five minutes ahead: 10:58:30 becomes 11:03:30, and
        // 23:57:00 becomes 00:02:00 with no day attached.
        calendar.add(Calendar.MINUTE, 5);
        String newTime = sdf.format(calendar.getTime());
        Map<String, Object> cdChatt =new HashMap<>();
        cdChatt.put("thumbnailUrl",opdid+"e.gif");
        cdChatt.put("stat","Nidan");
        // This flow writes wetnr and sets ndnid to wgtypt. fireprocdttnd instead writes wetnd and
        // the fixed ndnid "Nidan".
        cdChatt.put("wetnr",newTime);
        cdChatt.put("ndnid",wgtypt);
        cdChatt.put("typy","Completed");
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        CollectionReference cityRef = db.collection("opdrz");
        DocumentReference cord=FirebaseFirestore.getInstance()
                .collection("opdrz")
                .document(opdid);
        mDatabase.collection("opdrz").document(opdid).update(cdChatt)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // The dialog is dismissed here, and afterwards addtofiregrv's callbacks
                        // call hidePDialog on the same field.
                        pDialog.dismiss();
                        addtofiregrv();
                        Toast.makeText(ViewPresc.this,"Successfully Added",Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        hidePDialog();
                        Toast.makeText(ViewPresc.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Shows the progress dialog in the pDialog field and starts uploadimgrnr. Any Throwable raised
     * while starting is printed and shown as a toast.
     */
    private void  takeScreenshotnr() {
        Date now = new Date();
        android.text.format.DateFormat.format("yyyy-MM-ddhh:mm:ss", now);
        pDialog = new ProgressDialog(ViewPresc.this);
        pDialog.setMessage("Please wait...");
        pDialog.show();
        try {
            uploadimgrnr();

        } catch (Throwable e) {
            e.printStackTrace();
            Toast.makeText(ViewPresc.this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Same as uploadimgrnd, but it posts to uploadimgrve.php and continues to addtofiredrivenr on
     * success.
     */
    private void uploadimgrnr() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String nowrq = df.format(new Date());
        SimpleDateFormat dftm = new SimpleDateFormat("yyyy-MM-dd");
        String dtctstm = dftm.format(new Date());
        SimpleDateFormat dttm = new SimpleDateFormat("HH:mm:ss");
        String cvtmstts = dttm.format(new Date());
        dtstst=dtctstm+" "+cvtmstts;
        cvsv=cvtmstts;
        random();
        Random rnto = new Random();
        int yo = rnto.nextInt(61) + 20;
        requestId = "NMRQ"+yo+nowrq;
        requestIdShort = "NMRQ"+nowrq;
        String url = getResources().getString(R.string.urla) + "android/doctor/uploadimgrve.php";
        MySingleton.getInstance(ViewPresc.this).addToRequestQueue(new CustomJsonAddGRequest(Request.Method.POST, url, null, new com.android.volley.Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                pDialog.dismiss();
                for (int i = 0; i < response.length(); i++) {
                    new GIT();
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        stat = obj.getString("stat");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (stat.matches("Success")) {
                    addtofiredrivenr();
                } else {
                    Toast.makeText(ViewPresc.this, stat, Toast.LENGTH_SHORT).show();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());

            }
        }) {
            @Override
            protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    return com.android.volley.Response.success(new JSONArray(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return com.android.volley.Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return com.android.volley.Response.error(new ParseError(je));
                }
            }
        });
    }

    /**
     * Marks the medicine step of the visit in opdrz with stat and nrmid "Niramay", thumbnailUrl
     * opdid + "e.gif", a time five minutes ahead and typy "Completed". On success it reopens this
     * activity with chk "Y". That instance's onCreate then sends the updtknopdnr.php request and
     * moves to MainActivity.
     */
    private void addtofiredrivenr() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, 5);
        String newTime = sdf.format(calendar.getTime());
        Map<String, Object> cdChatt =new HashMap<>();
        cdChatt.put("thumbnailUrl",opdid+"e.gif");
        cdChatt.put("stat","Niramay");
        cdChatt.put("wetnr",newTime);
        cdChatt.put("nrmid","Niramay");
        cdChatt.put("typy","Completed");
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        CollectionReference cityRef = db.collection("opdrz");
        DocumentReference cord=FirebaseFirestore.getInstance()
                .collection("opdrz")
                .document(opdid);
        mDatabase.collection("opdrz").document(opdid).update(cdChatt)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        pDialog.dismiss();
                        Toast.makeText(ViewPresc.this,"Successfully Updated",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ViewPresc.this,ViewPresc.class);
                        intent.putExtra("opdid", opdid);
                        intent.putExtra("chk", "Y");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        hidePDialog();
                        Toast.makeText(ViewPresc.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds a string of 0 to 4 characters. nextInt(5) allows a length of 0, so the result can be
     * empty. Each character code is nextInt(96) + 32, which is 32 to 127 inclusive, so spaces and
     * punctuation can appear, but never '/'.
     */
    public static String random() {
        Random generator = new Random();
        StringBuilder randomStringBuilder = new StringBuilder();
        // Example: if nextInt(5) returns 2 and the character draws are 33, 47 and 72, the 47 is
        // '/' and is drawn again, giving "!H".
        int randomLength = generator.nextInt(5);
        char tempChar;
        for (int i = 0; i < randomLength; i++){
            do {
                tempChar = (char) (generator.nextInt(96) + 32);
            } while (tempChar == '/');
            randomStringBuilder.append(tempChar);
        }
        return randomStringBuilder.toString();
    }
    /**
     * Sets the toolbar title and title colour and installs the toolbar as the action bar. It also
     * binds info, which onCreate binds again.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Doctor");
        info =findViewById(R.id.info);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
    }

    /**
     * Fills the patient header from the fields set by the opdrz query, computes the age and loads
     * the findings image.
     */
    private void loadt() {
        ptndtlsnm.setText("Name : "+ptndtlsnmt);
        SimpleDateFormat dtGGG = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date ttd =new Date();
        String pt =dtGGG.format(ttd);
        SimpleDateFormat sdd = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
        Date fre = null;
        try {
            // parse reads the leading yyyy-MM-dd and ignores the appended time text. A null or
            // malformed date of birth raises ParseException, which is caught, and the age text
            // keeps its layout value.
            fre = dt.parse(ptndtlsdobt+" 00"+":00"+":00");
            long millis = date.getTime() - fre.getTime();
            // Divides elapsed milliseconds by a 365-day year and truncates. For example, 3,660
            // days gives 10.03, shown as "10yrs"; leap days are not counted separately.
            long dg =millis / (1000L * 60 * 60 * 24 * 365);
            ptndtlsdob.setText("Age : "+String.valueOf(dg)+"yrs");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        ptndtlsid.setText("ID : "+ptndtlsidt);
        ptndtlsdc.setText("Doctor : "+ptndtlsdct);
        ptndtlsdp.setText("Department : "+ptndtlsdpt);
        // Removes the request queue's cache entry for this address before loading, so that cache
        // does not answer the image request.
        AppController.getInstance().getRequestQueue().getCache().remove(fndimg);
        fndngimg.setImageUrl(fndimg,imageLoader);
        // Attached only once details arrive. It opens PreviousHistory with the patient id and
        // finishes this activity.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ViewPresc.this, PreviousHistory.class);
                i.putExtra("ptnid",ptndtlsidt);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Renders v into a new ARGB_8888 bitmap of the given size, clipping anything beyond it. Width
     * and height must be positive, since Bitmap.createBitmap rejects zero or negative sizes.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }
    /**
     * Builds a one-page PDF, the size of the display in pixels, from the bitmap field, which must
     * already be set. It writes the PDF to the public Documents directory as prscfromScroll.pdf.
     */
    private void createPdf(){
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        float hight = displaymetrics.heightPixels ;
        float width = displaymetrics.widthPixels ;
        int convertHighet = (int) hight, convertWidth = (int) width;
        PdfDocument document = new PdfDocument();
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(convertWidth, convertHighet, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        Canvas canvas = page.getCanvas();
        Paint paint = new Paint();
        // A new Paint is opaque black, so drawPaint fills the page before the scaled bitmap covers
        // it completely.
        canvas.drawPaint(paint);
        // Scales to exactly the page size, stretching the image if the aspect ratios differ.
        bitmap = Bitmap.createScaledBitmap(bitmap, convertWidth, convertHighet, true);
        paint.setColor(Color.BLUE);
        canvas.drawBitmap(bitmap, 0, 0 , null);
        document.finishPage(page);
        // write the document content
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        File filePath = new File(file,"/prscfromScroll.pdf");
        try {
            document.writeTo(new FileOutputStream(filePath));
            Toast.makeText(this, "PDF of Scroll is created!!!" + filePath, Toast.LENGTH_SHORT).show();

            btn.show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        }
        // close the document
        document.close();
        openGeneratedPDF();
    }
    /**
     * Opens prscfromScroll.pdf in a viewer app if the file exists, and shows a toast when no
     * installed app handles PDF.
     */
    private void openGeneratedPDF(){
        File file = new File("prscfromScroll.pdf");
        if (file.exists())
        {
            Intent intent=new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try
            {
                startActivity(intent);
            }
            catch(ActivityNotFoundException e)
            {
                Toast.makeText(this, "No Application available to view pdf", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Row taps in the medicine and test lists are received here and in the next callback, but
     * neither acts on them.
     */
    @Override
    public void OnNirmSelected(DocumentSnapshot snapshot) {

    }

    @Override
    public void OnNidnSelected(DocumentSnapshot snapshot) {

    }

    @Override
    public void onStart() {
        // Listening is paired with onStop, so Firestore updates reach the three lists only between
        // onStart and onStop.
        super.onStart();
        // Start listening for Firestore updates
        if (mAdapter != null) {
            mAdapter.startListening();
        }
        if (mAdapternd != null) {
            mAdapternd.startListening();
        }
        if (mAdapterds != null) {
            mAdapterds.startListening();
        }
    }


    @Override
    public void onStop() {
        // Stops all three listeners in the same order they were started.
        super.onStop();
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
        if (mAdapternd != null) {
            mAdapternd.stopListening();
        }
        if (mAdapterds != null) {
            mAdapterds.stopListening();
        }
    }

    /**
     * Dismisses the dialog held in the pDialog field and clears it, so repeated calls have no
     * effect. Dialogs held in local variables are not reached.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
    /*ND*/
    private void fireprocdttnd(final String opdid) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String currentTime = sdf.format(new Date());
        Date d;
        try {
            // Parsing a time-only string yields that clock time on the epoch day, so cal holds a
            // time of day rather than today's date.
            d = sdf.parse(currentTime);
        } catch (ParseException ex) {
            ex.printStackTrace();
            d = null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        sdf = new SimpleDateFormat("HH:mm:ss");
        Long difference = cal.getTimeInMillis() + 60000*5;
        Date nowrev = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowrev);
        calendar.add(Calendar.MINUTE, 5);
        // newTime is computed the same way as in addtofiredrivend: the clock time five minutes
        // from now, wrapping past midnight.
        String newTime = sdf.format(calendar.getTime());
        progressDialog = new ProgressDialog(ViewPresc.this);
        progressDialog.setTitle("Final Update...");
        progressDialog.show();
        Map<String, Object> cdChatt = new HashMap<>();
        cdChatt.put("ndnid", "Nidan");
        cdChatt.put("stat", "Nidan");
        cdChatt.put("wetnd", newTime);
        cdChatt.put("typy", "Completed");
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        CollectionReference cityRef = db.collection("opdrz");
        DocumentReference opdRef =FirebaseFirestore.getInstance().collection("opdrz")
                .document(opdid);
        mDatabase.collection("opdrz").document(opdid).update(cdChatt)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        progressDialog.dismiss();
                        Toast.makeText(ViewPresc.this,"Successfully Updated", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ViewPresc.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(ViewPresc.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /*NRM*/
    private void fireprocdtt(final String opdid) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String currentTime = sdf.format(new Date());
        Date d;
        try {
            d = sdf.parse(currentTime);
        } catch (ParseException ex) {
            ex.printStackTrace();
            d = null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        sdf = new SimpleDateFormat("HH:mm:ss");
        Long difference = cal.getTimeInMillis() + 60000*5;
        Date nowrev = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowrev);
        calendar.add(Calendar.MINUTE, 5);
        String newTime = sdf.format(calendar.getTime());
        progressDialog = new ProgressDialog(ViewPresc.this);
        progressDialog.setTitle("Final Update...");
        progressDialog.show();
        Map<String, Object> cdChatt = new HashMap<>();
        cdChatt.put("nrmid", "Niramay");
        cdChatt.put("stat", "Niramay");
        cdChatt.put("wetnr", newTime);
        cdChatt.put("typy", "Completed");
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        CollectionReference cityRef = db.collection("opdrz");
        DocumentReference opdRef =FirebaseFirestore.getInstance().collection("opdrz")
                .document(opdid);
        mDatabase.collection("opdrz").document(opdid).update(cdChatt)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        progressDialog.dismiss();
                        Toast.makeText(ViewPresc.this,"Successfully Updated", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ViewPresc.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(ViewPresc.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                });
    }
    /**
     * POST with dvd set to the activity's current opdid field and imgf fixed to "NA"; the params
     * argument is not read. The field is read at construction, so a later change of opdid does not
     * reach a queued request.
     */
    public class CustomJsonAddGRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;
        public CustomJsonAddGRequest(int method, String url, Map<String, String> params,
                                    Response.Listener responseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String, String> Params = new HashMap<String, String>();
            Params.put("dvd", opdid);
            Params.put("imgf", "NA");
            this.params = Params;
            this.listener = responseListener;
        }
        /**
         * Encodes a bitmap as JPEG at quality 100 and returns Base64 text. Base64.DEFAULT inserts
         * line breaks into the output.
         */
        public String getStringImage(Bitmap bmp) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] imageBytes = baos.toByteArray();
            String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
            return encodedImage;
        }
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }
        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return com.android.volley.Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            }
            catch (UnsupportedEncodingException e) {
                return com.android.volley.Response.error(new ParseError(e));
            }
            catch (JSONException je) {
                return com.android.volley.Response.error(new ParseError(je));
            }
        }
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }
    public class CustomJsonUpdMdnRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        /**
         * HashMap keeps one entry per key, so the second opdid put leaves a single opdid field
         * holding the same value.
         */
        public CustomJsonUpdMdnRequest(int method, String url, String opdid, Map<String, String> params, Response.Listener responseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String, String> Params = new HashMap<String, String>();
            Params.put("opdid",opdid);
            Params.put("mng", vlzm);
            Params.put("aft", vlza);
            Params.put("ngt", vlzn);
            Params.put("ptndb", vlz);
            Params.put("id", dtcudz);
            Params.put("nrmid", rnmt);
            Params.put("dt", currentDateandTimet);
            Params.put("opdid", opdid);
            Params.put("stat", "Available");
            Params.put("nms", nmdet);
            Params.put("typ", "");
            Params.put("qntry", tpzt);
            Params.put("typy", ndzt);
            this.params = Params;
            this.listener = responseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return com.android.volley.Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            }
            catch (UnsupportedEncodingException e) {
                return com.android.volley.Response.error(new ParseError(e));
            }
            catch (JSONException je) {
                return com.android.volley.Response.error(new ParseError(je));
            }
        }
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }

    /**
     * Builds the disease POST from the fields set by the donids handler. id and ndnid both carry
     * dtcudz, and nms carries nmdetds.
     */
    public class CustomJsonUpdDsnRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonUpdDsnRequest(int method, String url, String opdid, Map<String, String> params, Response.Listener responseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String, String> Params = new HashMap<String, String>();
            Params.put("opdid",opdid);
            Params.put("cat", "");
            Params.put("id", dtcudz);
            Params.put("ndnid", dtcudz);
            Params.put("dt", currentDateandTimet);
            Params.put("dateA", currentDate);
            Params.put("opdid", opdid);
            Params.put("stat", "Done");
            Params.put("nms", nmdetds);
            Params.put("typ", "");
            Params.put("typy", "");
            this.params = Params;
            this.listener = responseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return com.android.volley.Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            }
            catch (UnsupportedEncodingException e) {
                return com.android.volley.Response.error(new ParseError(e));
            }
            catch (JSONException je) {
                return com.android.volley.Response.error(new ParseError(je));
            }
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }

    /**
     * Builds the test POST from the fields set by the donin handler. nms carries nmdetn, and ndnid
     * carries dtcudz rather than the lab id.
     */
    public class CustomJsonUpdDgnRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonUpdDgnRequest(int method, String url, String opdid, Map<String, String> params, Response.Listener responseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String, String> Params = new HashMap<String, String>();
            Params.put("opdid",opdid);
            Params.put("cat", "");
            Params.put("id", dtcudz);
            Params.put("ndnid", dtcudz);
            Params.put("dt", currentDateandTimet);
            Params.put("dateA", currentDate);
            Params.put("opdid", opdid);
            Params.put("stat", "Done");
            Params.put("nms", nmdetn);
            Params.put("typ", "");
            Params.put("typy", "");
            this.params = Params;
            this.listener = responseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return com.android.volley.Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            }
            catch (UnsupportedEncodingException e) {
                return com.android.volley.Response.error(new ParseError(e));
            }
            catch (JSONException je) {
                return com.android.volley.Response.error(new ParseError(je));
            }
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }
}
