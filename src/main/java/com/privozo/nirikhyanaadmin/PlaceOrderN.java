/*
 * Runs a checkout screen that shows the delivery address passed in by intent and lets the user
 * choose delivery or pickup, a delivery date and time, an optional wallet deduction and a payment
 * mode, then submits the order through Volley POST requests. Payment modes come from a Firestore
 * query on the pmtop collection filtered by the stored location, and the chosen mode reaches the
 * activity as an ALERT_CHANGE broadcast that sets cvsp. Cash on delivery goes to ConfOrder, while
 * online payment goes through PaymentGateway.pay, whose answer leads to ConfOrderpp when paid and
 * ConfOrderst otherwise. Each inner Request class copies the activity's fields and
 * SharedPreferences into its body inside its constructor, so those fields must hold their final
 * values before the request object is created. A confirmed order clears the stored order ids and
 * item count and opens SuccessFully.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.android.volley.toolbox.Volley;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.privozo.paystub.PaymentGateway;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps checkout state in fields that the UI listeners, the broadcast receiver and the request
 * constructors all read and write. The two adapter selection callbacks it implements have empty
 * bodies here.
 */
public class PlaceOrderN extends AppCompatActivity implements CatgozRecyclerViewAdapterd.OnRestaurantSelectedListener, CatgozRecyclerViewAdapterp.OnRestaurantpSelectedListener {
    /**
     * CODZ is both the SharedPreferences file name and the key inside it that holds the pending
     * order ids. LOC_NAM and NOFITEM use the same pattern of file name equal to key.
     */
    public static final String CODZ = "orderids";
    public static final String DP_ID = "dPId";
    public static final String EMAIL_ID = "eMailId";
    public static final String LOC_NAM = "lOcNam";
    public static final String NMS = "Naam";
    public static final String NOFITEM = "nofitem";
    public static final String REG_ID = "regId";
    private Toolbar toolbar;
    private AppCompatButton rmvbtn;
    public String slat;
    private String ade;
    private String usernm;
    private String nme;
    public String locn;
    /**
     * Set to this activity at the start of onCreate. The inner request classes and the callbacks
     * use it for preferences, resources and starting activities, so none of them may be built
     * before onCreate runs.
     */
    Context context;
    private String stt;
    private String pd;
    private String dts;
    private String phe;
    private String odstt;
    private String dstt;
    private String pine;
    private String eme;
    private String landmarke;
    private String statee;
    private String citye;
    private String sfo;
    private String mis;
    private String hos;
    private Calendar cal;
    public String slong;
    private TextView det;
    private TextView lms,phs,nmss,adrss,pins,sts,cts;
    public String lmts,phts,nmsts,adrsts,pints,stts,ctts;
    /**
     * ho and mi hold the chosen hour and minute and seed the time picker. d, m and y hold the
     * default date, taken one hour ahead of now. yde, mde and dde hold the baseline date used to
     * open and to check the date picker, and mde counts months from 1.
     */
    private int ho,mi,d,m,y,yde,mde,dde,se;
    /**
     * dd1 and mm1 are the zero-padded day and 1-based month strings. ddc is the wallet amount
     * actually deducted, and it is "0" while the wallet switch is off.
     */
    String dd1, mm1,ddc;
    /**
     * fprct keeps the order total received by intent, and fprc is the amount to pay after any
     * wallet deduction.
     */
    private String fprc,fcudz,fnofitems,nofitems,fprct;
    /**
     * Wallet amount reported by the server; it stays "0" until the pmtmdwt response arrives.
     */
    public String wod;
    /**
     * cudz holds the pending order ids from the CODZ preferences and is re-read by most request
     * constructors. cvsp is the payment mode set by the ALERT_CHANGE broadcast. txnId is the
     * transaction id from the payment answer.
     */
    private String useride,cudz,cvsp,bnkId,
            bnkNm,txnId,crnc,url;
    /**
     * registrationId first gets the UserDetails value, but two request constructors overwrite it
     * with the stored email. emid is the stored email.
     */
    String registrationId, emid;
    /**
     * Mirror copies of the date and time text; the order requests read para3e and para3et directly
     * instead.
     */
    public String dtsts,tmsts;
    /**
     * Delivery type, either "Normal" or "Pickup", toggled by the two cards.
     */
    private String cvs;
    private ProgressDialog pDialog;
    JSONArray jsonarray;
    JSONObject jsonobject;
    ProgressDialog mProgressDialog;
    /**
     * ck holds the checksum from ConfOrderpj's response and is passed to PaymentGateway. stat
     * holds the status string from the last element of a confirm or checksum response.
     */
    String ck,stat;
    /**
     * codavbl is the intent's "coda" extra, where "N" blocks cash on delivery. dlvch is an intent
     * extra passed on unchanged to the order requests and to EditAddress.
     */
    private String codavbl,dlvch;
    int nof;
    private AppCompatButton pmtb,cnfmtb;
    private InputMethodManager in;
    private Switch top_opt;
    private ProgressDialog progressDialog;
    List<android.location.Address> addresses;
    private FirebaseFirestore mDatabase,mDatabasep;
    private Geocoder geocoder;
    private ImageLoader imageLoader;
    private CardView dlvtpcntt,dlvtpcntt2;
    private TextView tv;
    private String cpa,cpv;
    private Query quer;
    public TextView para3e, para3et;
    private ImageView crt;
    PlaceOrderAdapterN adapter;
    private RecyclerView listView,listViewp;
    private List<GC> gcList = new ArrayList<GC>();
    private LinearLayoutManager slayoutManager, slayoutManagerp;
    private Query querp;
    private CatgozRecyclerViewAdapterp mAdapterp;
    private String codu;
    SharedPreferences myPrefCo;
    Process p1;
    private String p104, p105, p106, rgstt, sttsp, td;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = PlaceOrderN.this;
        setContentView(R.layout.nplacefo);
        // The delivery type defaults to Normal, so the confirm button's empty check on cvs passes
        // without a card tap.
        cvs="Normal";
        // Pending order ids are loaded up front, so the wallet and order requests have them even
        // though most constructors read them again.
        cudz = context.getSharedPreferences(CODZ, MODE_PRIVATE).getString(CODZ, "");
        in =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        pmtb = (AppCompatButton) findViewById(R.id.pmtb);
        cnfmtb = (AppCompatButton) findViewById(R.id.confirm_pmt);
        para3e = (TextView) findViewById(R.id.para3e);
        dlvtpcntt = (CardView) findViewById(R.id.dlvtpcntt);
        dlvtpcntt2 = (CardView) findViewById(R.id.dlvtpcntt2);
        // The two cards work as a two-way toggle: tapping one sets cvs and paints that card green,
        // and the other card goes back to the primary dark colour.
        dlvtpcntt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cvs="Normal";
                dlvtpcntt.setCardBackgroundColor(getResources().getColor(R.color.green));
                dlvtpcntt2.setCardBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        });
        dlvtpcntt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cvs="Pickup";
                dlvtpcntt2.setCardBackgroundColor(getResources().getColor(R.color.green));
                dlvtpcntt.setCardBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        });
        para3et = (TextView) findViewById(R.id.para3et);
        det = (TextView) findViewById(R.id.det);
        para3e.setVisibility(View.GONE);
        para3et.setVisibility(View.GONE);
        FirebaseFirestore.setLoggingEnabled(true);
        // Connecting To Firebase Fire Store
        mDatabase = FirebaseFirestore.getInstance();
        top_opt = (Switch) findViewById(R.id.top_opt);
        // Recomputes the payable amount from the untouched total each time, so repeated toggling
        // never stacks deductions. For example, with fprct 500 and wod 120, checking gives fprc
        // 380 and unchecking gives 500 again. Both strings must parse as plain integers, or
        // Integer.parseInt throws.
        top_opt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if(top_opt.isChecked()){
                    // ddc is what the order requests send as the wod parameter, so the server sees
                    // a deduction only while the switch is on.
                    ddc=wod;
                    int mPricet = Integer.parseInt(fprct)-Integer.parseInt(ddc);
                    fprc=String.valueOf(mPricet);
                    cnfmtb.setText("Pay Rs. " + fprc + "/-");

                }else {
                    // With the switch off the deduction is zero, so fprc returns to the full
                    // total.
                    ddc= "0";
                    int mPricet = Integer.parseInt(fprct)-Integer.parseInt(ddc);
                    fprc=String.valueOf(mPricet);
                    cnfmtb.setText("Pay Rs. " + fprc + "/-");
                }
            }
        });
        cal = new GregorianCalendar();
        para3e = (TextView) findViewById(R.id.para3e);
        // The default delivery time is one hour from now. The date fields are read from the same
        // calendar after the add, so a current time of 23:30 yields 00:30 on the next day.
        cal.add(Calendar.HOUR_OF_DAY, 1);
        ho= cal.get(Calendar.HOUR_OF_DAY);
        mi = cal.get(Calendar.MINUTE);
        // Padding only changes the string. For hour 7, hos becomes "07", and parseInt turns ho
        // back into 7.
        if(ho<=9){
            hos = "0";
            hos += String.valueOf(ho);
            ho = Integer.parseInt(hos);
        }else
        {
            hos =String.valueOf(ho);
        }
        // The minute gets the same padding, so 3 minutes shows as "03" in the time text.
        if(mi<=9){
            mis = "0";
            mis += String.valueOf(mi);
            mi= Integer.parseInt(mis);
        }else {
            mis =String.valueOf(mi);
        }
        // m is 0-based as Calendar reports it, so mm1 adds one. In March, m is 2 and mm1 becomes
        // "03".
        y= cal.get(Calendar.YEAR);
        m= cal.get(Calendar.MONTH);
        d= cal.get(Calendar.DAY_OF_MONTH);
        yde= cal.get(Calendar.YEAR);
        mde= cal.get(Calendar.MONTH);
        dde= cal.get(Calendar.DAY_OF_MONTH);
        dts =String.valueOf(d) + "/" + String.valueOf(m) + "/" + String.valueOf(y);
        dd1=String.valueOf(d);
        mm1=String.valueOf(m + 1);
        // Day and month strings below 10 get a leading zero to match the dd/MM/yyyy pattern used
        // by the date handlers.
        if(d<=9){
            dd1 = "0";
            dd1 += String.valueOf(d);
            d= Integer.parseInt(dd1);
        }

        if(Integer.parseInt(mm1)<=9){
            mm1 = "0";
            mm1 += String.valueOf(m + 1);
            m= Integer.parseInt(mm1);
        }
        // Blocks the order when the delivery type or payment mode is missing. "Pay Online" goes to
        // the payment gateway. "Cash On Delivery" goes to ConfOrder only for Normal delivery when
        // codavbl is not "N". Any other mode string gets "Invalid Option".
        cnfmtb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cvsp stays null until a payment option broadcast arrives, so until then the user
                // sees the payment-mode prompt. TextUtils.isEmpty already treats null as empty, so
                // the checks after it never see a null reaching matches.
                if (TextUtils.isEmpty(cvs) || TextUtils.isEmpty(cvsp) || (cvs == null || cvsp == null)
                        || (cvs.matches("")
                        || cvsp.matches(""))) {
                    if(TextUtils.isEmpty(cvs)){
                        Snackbar.make(findViewById(android.R.id.content), "Please Choose Delivery Type", Snackbar.LENGTH_LONG
                        ).show();
                    }else if (TextUtils.isEmpty(cvsp)){
                        Snackbar.make(findViewById(android.R.id.content), "Please Choose Payment Mode", Snackbar.LENGTH_LONG
                        ).show();
                    }else if (TextUtils.isEmpty(cvs)){
                        Snackbar.make(findViewById(android.R.id.content), "Please Choose The Desired Option", Snackbar.LENGTH_LONG
                        ).show();
                    }
                } else {
                    if (TextUtils.equals(cvsp, "Pay Online")) {
                        // Goes straight to the gateway with whatever ck holds at that moment; ck
                        // is assigned only in ConfOrderpj's response.
                        startPayment();
                    }else if(TextUtils.equals(cvsp, "Cash On Delivery")){
                        // Pickup is checked before the codavbl flag, so a pickup order gets the
                        // pickup message even when cash on delivery is otherwise allowed.
                        if(TextUtils.equals(cvs, "Pickup")){
                            Snackbar.make(findViewById(android.R.id.content), "Cash On Delivery Not Applicable With Pickup Option", Snackbar.LENGTH_LONG
                            ).show();
                        }else if (TextUtils.equals(codavbl, "N")){
                            Snackbar.make(findViewById(android.R.id.content), "Cash On Delivery Not Applicable With This Order", Snackbar.LENGTH_LONG
                            ).show();
                        }else {
                            ConfOrder();
                        }
                    }else {
                        Snackbar.make(findViewById(android.R.id.content), "Invalid Option", Snackbar.LENGTH_LONG
                        ).show();
                    }
                }
            }
        });
        dts = (d) + "/" + (m) + "/" + y;
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                    // The baseline for the date check is the default date, with the month counted
                    // from 1, matching the way para3e's click handler refills these fields.
                    yde=y;
                    mde=Integer.parseInt(mm1);
                    dde=Integer.parseInt(dd1);
                    // Shows zero-padded defaults. Day 5 of March with hour 14 and minute 3
                    // displays as "05/03/" plus the year, and "14 : 03".
                    para3e.setText(dd1 + "/" + mm1 + "/" + y);
                    para3et.setText(hos + " : " + mis);
                    dtsts=para3e.getText().toString();
                    tmsts =para3et.getText().toString();
        // Opens a 24-hour time picker at the current ho:mi. Only the text changes; the order
        // requests read that text when they are built.
        para3et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(PlaceOrderN.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // The picked values become the seed for the next time the picker opens.
                        ho = selectedHour;
                        mi = selectedMinute;
                        if(ho<=9){
                            hos = "0";
                            hos += String.valueOf(ho);
                            ho = Integer.parseInt(hos);
                        }else
                        {
                            hos =String.valueOf(ho);
                        }
                        if(mi<=9){
                            mis = "0";
                            mis += String.valueOf(mi);
                            mi= Integer.parseInt(mis);
                        }else {
                            mis =String.valueOf(mi);
                        }
                        para3et.setText(hos + " : " + mis);
                    }
                }, ho, mi, true);
                mTimePicker.setTitle("Select Delivery Time");
                mTimePicker.show();
            }
        });
        // Reads the displayed date back into the baseline fields before opening the picker. If the
        // text does not parse, the calendar stays at now and that becomes the baseline. setDate
        // then opens the picker through onCreateDialog with id 999.
        para3e.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 in.hideSoftInputFromWindow(v.getWindowToken(), 0);
                Calendar calendar;
                DialogFragment newFragment;
                calendar = Calendar.getInstance();
                DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    Date date = format.parse(para3e.getText().toString());
                    calendar.setTime(date);
                }catch (ParseException e) {
                    e.printStackTrace();
                }
                // Calendar months are 0-based, so one is added here and onCreateDialog subtracts
                // it again.
                mde = calendar.get(Calendar.MONTH) + 1;
                dde=calendar.get(Calendar.DATE);
                yde=calendar.get(Calendar.YEAR);
                newFragment = new DatePickerDialogClass();
                Bundle args = new Bundle();
                args.putString("yh", String.valueOf(yde));
                args.putString("mh", String.valueOf(mde));
                args.putString("dh", String.valueOf(dde));
                newFragment.setArguments(args);
            setDate(v);
            }
        });
        rmvbtn = (AppCompatButton) findViewById(R.id.rmvbtn);
        slat = getIntent().getStringExtra("lat");
        codavbl = getIntent().getStringExtra("coda");
        dlvch = getIntent().getStringExtra("dlvch");
        slong = getIntent().getStringExtra("long");
        cpv = getIntent().getStringExtra("cpv");
        cpa = getIntent().getStringExtra("cpa");
        // Normalises the location: if either coordinate is null, empty or "NA", both become "NA".
        // isEmpty runs first and handles null, so matches is never called on a null value.
        if ((TextUtils.isEmpty(slat) || TextUtils.isEmpty(slong)) || (slat.matches("NA") || slong.matches("NA"))
                || (slat == null || slong == null)) {
            slat = "NA";
            slong = "NA";
        }
        nmsts = getIntent().getStringExtra("nam");
        adrsts = getIntent().getStringExtra("adrs");
        lmts = getIntent().getStringExtra("lm");
        ctts = getIntent().getStringExtra("ct");
        stts = getIntent().getStringExtra("st");
        pints = getIntent().getStringExtra("pin");
        phts = getIntent().getStringExtra("ph");
        // Wallet amount and deduction start at "0", so the switch and the order body have numbers
        // before the server answers.
        wod="0";
        ddc="0";
        nmss = (TextView) findViewById(R.id.nam);
        adrss = (TextView) findViewById(R.id.adrs);
        lms = (TextView) findViewById(R.id.lm);
        cts = (TextView) findViewById(R.id.ct);
        sts = (TextView) findViewById(R.id.st);
        pins = (TextView) findViewById(R.id.pinc);
        phs = (TextView) findViewById(R.id.pho);
        nmss.setText(nmsts);
        adrss.setText(adrsts);
        lms.setText(lmts);
        cts.setText(ctts);
        sts.setText(stts);
        pins.setText(pints);
        phs.setText(phts);
        toolBarData();
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);
        // getting the user details from shared preferences
        useride = getSharedPreferences("EmDetails", MODE_PRIVATE).getString(EMAIL_ID, "");
        usernm = getSharedPreferences("NmDetails", MODE_PRIVATE).getString(NMS, "");
        getSharedPreferences("DpDetails", MODE_PRIVATE).getString(DP_ID, "");
        // fprc and fprct both take the "fprc" extra; the wallet switch later changes only fprc.
        fprc = getIntent().getStringExtra("fprc");
        fprct = getIntent().getStringExtra("fprc");
        cnfmtb.setText("Pay Rs. " + fprc + "/-");
        // Reads the UserDetails registration value, which holds until a request constructor
        // overwrites the field.
        registrationId = getSharedPreferences("UserDetails", MODE_PRIVATE).getString(REG_ID, "");
        emid = getSharedPreferences("EmDetails", MODE_PRIVATE).getString(EMAIL_ID, "");
        listView = (RecyclerView) findViewById(R.id.dvtp);
        // listViewp shows the Firestore payment options; listView is the dvtp list.
        listViewp = (RecyclerView) findViewById(R.id.listview);
        adapter = new PlaceOrderAdapterN(PlaceOrderN.this, this, gcList);

        // The progress dialog stays up until the wallet request succeeds or fails, and both
        // outcomes call hidePDialog.
        pDialog = new ProgressDialog(PlaceOrderN.this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        rmvbtn.setText("Edit Address");
        // Passes the address, coordinates, original total fprct and dlvch to EditAddress, then
        // finishes this screen.
        rmvbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, EditAddress.class);
                intent.putExtra("nam",nmsts);
                intent.putExtra("adrs",adrsts);
                intent.putExtra("lm",lmts);
                intent.putExtra("ct",ctts);
                intent.putExtra("st",stts);
                intent.putExtra("pin",pints);
                intent.putExtra("ph",phts);
                intent.putExtra("lat",slat);
                intent.putExtra("long",slong);
                intent.putExtra("fprc",fprct);
                intent.putExtra("dlvch",dlvch);
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });
        // The stored location name filters the payment options query and is also shown in a toast.
        locn=getSharedPreferences(LOC_NAM, MODE_PRIVATE).getString(LOC_NAM, "");
        Toast.makeText(PlaceOrderN.this, locn, Toast.LENGTH_SHORT).show();
        querp =  mDatabase.collection("pmtop").whereEqualTo("loc",locn);
        // Builds a Firestore-backed adapter for payment options whose loc equals the stored
        // location. onDataChanged hides the list when nothing matches and attaches a vertical
        // layout manager the first time items arrive.
        mAdapterp = new CatgozRecyclerViewAdapterp(querp, this, this) {

            @Override
            protected void onDataChanged() {
                if (getItemCount() == 0) {
                    listViewp.setVisibility(View.GONE);
                } else {
                    // The null check keeps a single layout manager across repeated data changes.
                    if (listViewp.getLayoutManager() == null) {
                        slayoutManagerp = new LinearLayoutManager(PlaceOrderN.this, LinearLayoutManager.VERTICAL, false);
                        listViewp.setLayoutManager(slayoutManagerp);
                    }
                    listViewp.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Firestore listener errors only produce a snackbar; the list keeps whatever it
                // showed before.
                Snackbar.make(findViewById(android.R.id.content), "Error: check logs for info.", Snackbar.LENGTH_LONG
                ).show();
            }
        };
        listViewp.setAdapter(mAdapterp);
        if(mAdapterp!=null){
            // Registers a receiver for ALERT_CHANGE broadcasts, which carry the chosen payment
            // mode. RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. onDestroy
            // unregisters it.
            ContextCompat.registerReceiver(this, uiUpdatedp, new IntentFilter("ALERT_CHANGE"),
                    ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        // The wallet lookup posts the user email and order ids, which CustomJsonPRequest reads
        // from preferences when it is constructed.
        url = getResources().getString(R.string.url) + "android/pmtmdwt.php" ;
        CustomJsonPRequest jsonObjReqp = new CustomJsonPRequest(Request.Method.POST,
                url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Dismisses the loading dialog before parsing, so a malformed element cannot leave
                // it on screen.
                hidePDialog();
                // handle response json
                for (int i = 0; i < response.length(); i++) {

                    try {
                        JSONObject obj = response.getJSONObject(i);
                        GC gc = new GC();
                        gc.setSelpr( obj.getString("pmod"));
                        // Each array element overwrites wod, so the last element's value is the
                        // one shown and later used by the switch.
                        wod= obj.getString("wod");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // The label appears only after a successful response; on error, det keeps its
                // layout text.
                det.setText("Pay Rs." + wod + " from wallet");
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();
            }
        }) {
            // Replaces the inner class's JSONObject parsing with JSONArray parsing, which is what
            // the Listener<JSONArray> expects; without it the listener would be handed a
            // JSONObject.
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

        // Uses the application-wide queue from AppController.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(jsonObjReqp);


        // The payment button is hidden, and its click handler only reads the stored order ids.
        pmtb.setVisibility(View.GONE);
        pmtb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String savedOrderIds = context.getSharedPreferences(CODZ, MODE_PRIVATE).getString(CODZ, "");
            }
        });
    }

    /**
     * Nulling the field makes a second call a no-op. ConfOrder, ConfOrderpp and ConfOrderpj each
     * put a fresh dialog into this field before sending.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Raw Volley request that posts the user email as us and the stored order ids as od. The body
     * is fixed when the object is constructed.
     */
    public class CustomJsonPRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonPRequest(int method, String url, Map<String, String> params,
                                  Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            cudz = context.getSharedPreferences(CODZ, MODE_PRIVATE).getString(CODZ, "");
            if (TextUtils.isEmpty(cudz) || (cudz == null || cudz == "")) {
                cudz = context.getSharedPreferences(CODZ, MODE_PRIVATE).getString(CODZ, "");
            }
            // Overwrites the outer registrationId with the EmDetails email. Later requests send
            // that field as rg, so construction order decides what they carry.
            registrationId = context.getSharedPreferences("EmDetails", MODE_PRIVATE).getString(EMAIL_ID, "");
            Map<String, String> stringMap = new HashMap<String, String>();
            stringMap.put("us", registrationId);
            stringMap.put("od", cudz);
            this.params = stringMap;
            this.listener = reponseListener;
        }
        /**
         * Volley calls this on the main thread with the parsed result, which is passed to the
         * listener unchanged.
         */
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        /**
         * Parses the body as a JSONObject. Every request this activity creates overrides this with
         * JSONArray parsing, so this version applies only to a subclass that does not.
         */
        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                return com.android.volley.Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return com.android.volley.Response.error(new ParseError(e));
            } catch (JSONException je) {
                return com.android.volley.Response.error(new ParseError(je));
            }
        }

        /**
         * For a POST, Volley form-encodes this map as the request body.
         */
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }

    /**
     * Opens the managed dialog with id 999. Activity.showDialog creates it through onCreateDialog
     * on the first call and reuses that instance afterwards, so the picker's starting date is the
     * baseline at first open.
     */
    public void setDate(View v) {
        showDialog(999);
    }
    @Override
    protected Dialog onCreateDialog(int id) {
        if(id == 999)
        {
            // DatePickerDialog expects a 0-based month, hence mde - 1. Any other id gets null.
            return new DatePickerDialog(this, myDateListener, yde, mde - 1, dde);
        }
        return null;
    }
    /**
     * Accepts a picked date only if it is not before the baseline in yde, mde and dde. Otherwise
     * it shows "Out Of Range" and leaves para3e unchanged.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int yr, int month, int day) {
            // The baseline strings are unpadded, for example "5/3/" plus the year;
            // SimpleDateFormat's default lenient parsing still reads them under dd/MM/yyyy.
            String yh=String.valueOf(yde);
            String mh=String.valueOf(mde);
            String dh=String.valueOf(dde);
            // The picker reports months from 0, so one is added before formatting and comparing.
            month+=1;
            String yas =String.valueOf(yr);
            String mas =String.valueOf(month);
            String das =String.valueOf(day);
            // Padding changes only the strings; parseInt gives the same int back, so showDate
            // receives unpadded numbers.
            if(day<=9){
                das = "0";
                das += String.valueOf(day);
                day= Integer.parseInt(das);
            }

            if(month<=9){
                mas = "0";
                mas += String.valueOf(month);
                month= Integer.parseInt(mas);
            }

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            try {
                Date dateh = dateFormat.parse(dh + "/" + mh + "/" + yh);
                Date datech = dateFormat.parse(das + "/" + mas + "/" + yas);
                long longh = dateh.getTime();
                long longch = datech.getTime();
                // With baseline day 10 and a pick of day 9 of the same month, datech is before
                // dateh and the pick is rejected. Picking day 10 itself is accepted.
                if(datech.before(dateh)){
                    Toast.makeText(PlaceOrderN.this, "Out Of Range", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(PlaceOrderN.this, String.valueOf(datech), Toast.LENGTH_SHORT).show();
                    showDate(yr, month, day);
                }
            }catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Writes day/month/year without padding, so day 4 of month 3 becomes "4/3/" plus the year, and
     * copies the result into dtsts. The order requests send para3e's text exactly as shown.
     */
    private void showDate(int year, int month, int day)
    {
        para3e.setText(new StringBuilder().append(day)
                .append("/").append(month).append("/").append(year));
        dtsts=para3e.getText().toString();

    }

    /**
     * Dialog fragment form of the date picker. Its onDateSet writes into the hosting activity's
     * para3e view, found by id.
     */
    public static class DatePickerDialogClass extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month= c.get(Calendar.MONTH)+ 1;
            int day = c.get(Calendar.DAY_OF_MONTH);
            int maxCount= c.get(Calendar.DATE);

            SimpleDateFormat preFormat1 = new SimpleDateFormat("dd/MM/yyyy");

            String preD= preFormat1.format(Integer.valueOf(5));
            String nextD=null;
            // c.add accumulates, so after i runs from 0 through 6 the calendar has moved
            // 0+1+2+3+4+5+6 = 21 days, and nextD holds that day.
            for (int i = 0; i < 7; i++) {
                c.add(Calendar.DATE, i);
                nextD= preFormat1.format(c.getTime());
            }

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dpd = new DatePickerDialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_Alert, this, year, month, day);
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Long long1=null, long2=null;
            Date date  = null, date1=null;
            try {
                date = dateFormat.parse(nextD);
                date1 = dateFormat.parse(preD);
                long1 = date.getTime(); // its in millisecond
                long2 = date1.getTime(); // its in millisecond
            }catch (ParseException e) {
                e.printStackTrace();
            }
            dpd.getDatePicker().setMaxDate(long2);

            // The earliest selectable day is nextD, converted to milliseconds.
            dpd.getDatePicker().setMinDate(long1);
            return dpd;
        }

        /**
         * Compares the pick with today's date. A day after today shows "Out Of Range"; today or an
         * earlier day is written, padded, into para3e.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar calendar = new GregorianCalendar();
            int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
            int currentMonth = calendar.get(Calendar.MONTH)+ 1;
            int currentYear = calendar.get(Calendar.YEAR);
            // Today's string is unpadded, for example "5/3/" plus the year; lenient parsing still
            // accepts it.
            String currentDate = currentDay+"/"+currentMonth+"/"+currentYear;
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

            Date date1 = null,date2=null;
            // Months arrive 0-based, so one is added before the string is built.
            month+=1;
            String dateSet = day+"/"+month+"/"+year;
            try {
                date2 = dateFormat.parse(dateSet);
                date1 = dateFormat.parse(currentDate);
            }catch (ParseException e) {
                e.printStackTrace();
            }

            String p=String.valueOf(day);
            String p1=String.valueOf(month);
            if(day<=9){
                p = "0";
                p += String.valueOf(day);
                day= Integer.parseInt(p);
            }

            if(month<=9){
                p1 = "0";
                p1 += String.valueOf(month);
                month= Integer.parseInt(p1);
            }

            // Neither before nor equal means date2 is after today, so only that case is rejected.
            if(!date2.before(date1) && !date2.equals(date1)){
                Toast.makeText(getContext(), "Out Of Range", Toast.LENGTH_SHORT).show();
            }else{
                // Looks up the view in the hosting activity, so this fragment works only inside a
                // layout that contains para3e.
                TextView para3e=(TextView) getActivity().findViewById(R.id.para3e);
                para3e.setText(p+"/"+p1+"/"+year);
            }
        }

    }

    /**
     * Removes the stored order ids; apply writes to disk asynchronously, but later reads in this
     * process already see the removal.
     */
    public void RemoveCudz() {
        SharedPreferences prefs = getSharedPreferences(CODZ, MODE_PRIVATE);
        prefs.edit().remove(CODZ).apply();
    }
    /**
     * Removes the stored item count in the same way.
     */
    public void RemoveNF() {
        SharedPreferences prefs = getSharedPreferences(NOFITEM, MODE_PRIVATE);
        prefs.edit().remove(NOFITEM).apply();
    }

    /**
     * Installs the toolbar as the action bar, with the app name as title and a back arrow as the
     * home indicator.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(PlaceOrderN.this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    /**
     * Opens a full-screen search dialog. It shows saved entries loaded through SharedPreference,
     * queries search_rest.php on every non-empty keystroke, and on a tap opens SearchResults with
     * the chosen text and finishes this activity.
     */
    public void loadToolBarSearch() {
        ArrayList<String> arrayList;
        arrayList = SharedPreference.loadList(this, "TAKEOFFANDROID", "Countries");
        View view = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);

        final LinearLayout parent_toolbar_search = view.findViewById(R.id.parent_toolbar_search);
        final ImageView img_tool_back = view.findViewById(R.id.img_tool_back);
        final EditText edt_tool_search = view.findViewById(R.id.edt_tool_search);
        ImageView img_tool_mic = view.findViewById(R.id.img_tool_mic);

        final ListView listSearch = view.findViewById(R.id.list_search);
        final TextView txt_empty = view.findViewById(R.id.txt_empty);

        Utils.setListViewHeightBasedOnChildren(listSearch);
        edt_tool_search.setHint("Search for Brand,Name etc.");
        final Dialog toolbarSearchDialog = new Dialog(this, R.style.MaterialSearch);
        toolbarSearchDialog.setContentView(view);
        // The dialog cannot be cancelled by back or outside taps, so the back image is the way to
        // close it.
        toolbarSearchDialog.setCancelable(false);
        toolbarSearchDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        toolbarSearchDialog.getWindow().setGravity(Gravity.BOTTOM);
        toolbarSearchDialog.show();
        // Forces the keyboard to stay visible while the dialog is open.
        toolbarSearchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // A null or empty saved list is replaced with a new one, so the adapter never receives
        // null.
        if (arrayList == null || arrayList.size() <= 0) {
            arrayList = new ArrayList<>();
        }

        final SearchAdapter searchAdapter = new SearchAdapter(this, arrayList, false);

        listSearch.setVisibility(View.VISIBLE);
        listSearch.setAdapter(searchAdapter);
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String name = String.valueOf(adapterView.getItemAtPosition(i));
                // Puts the tapped entry into the field before leaving, which also triggers
                // onTextChanged with that text.
                edt_tool_search.setText(name);

                // search the name!
                Intent feedIntent = new Intent(getApplicationContext(), SearchResults.class);
                // Send the search key to SearchResults Class!
                feedIntent.putExtra("srch", name);
                PlaceOrderN.this.startActivity(feedIntent);
                // Activity Finished!
                finish();
                listSearch.setVisibility(View.GONE);
            }
        });

        edt_tool_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A fresh list is created per keystroke and captured by that keystroke's response
                // listener, so each response fills its own list.
                ArrayList<String> filterList = new ArrayList<>();

                if (s.length() > 0) {

                    // sfo must be set before the request is built, because CustomJsonSearchRequest
                    // copies it into the body in its constructor.
                    sfo = String.valueOf(s);

                    String url = getResources().getString(R.string.url) + "android/search_rest.php";
                    CustomJsonSearchRequest customJsonSearchRequest = new CustomJsonSearchRequest(Request.Method.POST,
                            url, null, new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            // handle response json
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject obj = response.getJSONObject(i);
                                    // Each element's taip string is placed at its array index.
                                    filterList.add(i, obj.getString("taip"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            // If any returned entry starts with the trimmed, lower-cased query,
                            // the whole list is shown. For the query " Pa", "paneer roll" matches.
                            // updateList runs once for each matching entry.
                            for (int j = 0; j < filterList.size(); j++) {
                                if (filterList.get(j).toLowerCase().startsWith(s.toString().trim().toLowerCase())) {
                                    listSearch.setVisibility(View.VISIBLE);
                                    searchAdapter.updateList(filterList, true);
                                }
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed search is only logged; the list keeps whatever the last
                            // successful response put there.
                            VolleyLog.d("Error: " + error.getMessage());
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

                    // This request uses its own queue from Volley.newRequestQueue, not the shared
                    // AppController queue.
                    RequestQueue requestQueue = Volley.newRequestQueue(PlaceOrderN.this);
                    requestQueue.add(customJsonSearchRequest);

                } else {
                    // Empty text hides both the result list and the empty-state label.
                    listSearch.setVisibility(View.GONE);
                    txt_empty.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_tool_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the dialog keeps this activity open, unlike tapping a result.
                toolbarSearchDialog.dismiss();
            }
        });
        img_tool_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged with length 0, which hides the list.
                edt_tool_search.setText("");
            }
        });
    }

    /**
     * Builds the search request body from the stored location as csdt, a fixed region name as sdt,
     * and the current query sfo.
     */
    public class CustomJsonSearchRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonSearchRequest(int method, String url, Map<String, String> params,
                                       Response.Listener<JSONArray> reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            String loc=getSharedPreferences(LOC_NAM, MODE_PRIVATE).getString(LOC_NAM, "");
            Map<String, String> stringMap = new HashMap<String, String>();
            stringMap.put("csdt", loc);
            stringMap.put("sdt", "Odisha");
            stringMap.put("sfo", sfo);
            this.params = stringMap;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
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
     * Runs when the gateway reports no payment. It posts the same body as the paid path to
     * bobcnfmcodrst.php and only records stat. It creates no progress dialog, so hidePDialog
     * dismisses one only if one is still open.
     */
    private void ConfOrderst(){
        String url = getResources().getString(R.string.url) + "android/bobcnfmcodrst.php" ;
        CustomJsonPtmRequest jsonObjReqt = new CustomJsonPtmRequest(Request.Method.POST,
                url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                hidePDialog();
                // handle response json
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        // Each element overwrites stat, so the last one wins.
                        stat= obj.getString("stat");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();
                // Network or parse failures show a generic retry message rather than the error
                // text.
                Toast.makeText(context, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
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

        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(jsonObjReqt);
    }
    /**
     * Paid path: shows a progress dialog, posts the order with txnId to bobcnfmcodrnp.php, and on
     * "Success" sends the notification, clears the stored order data and opens SuccessFully.
     */
    private void ConfOrderpp(){
        // Progress dialog
        pDialog = new ProgressDialog(PlaceOrderN.this);
        pDialog.setMessage("Finalizing Order Please Wait...");
        pDialog.show();

        String url = getResources().getString(R.string.url) + "android/bobcnfmcodrnp.php" ;
        CustomJsonPtmRequest jsonObjReqt = new CustomJsonPtmRequest(Request.Method.POST,
                url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                hidePDialog();
                // handle response json
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        stat= obj.getString("stat");
                        // Each element's status is shown as a toast before the final check below.
                        Toast.makeText(context, stat, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Matching against a literal acts as exact equality here: "Success" passes, but
                // "success" or "Success!" does not. The null check covers a response that never
                // set stat.
                if (stat != null && stat.matches("Success")) {
                    Toast.makeText(context, "Successfully Placed The  Order", Toast.LENGTH_SHORT).show();
                    // manotific builds its request before the order keys are removed below, so
                    // that request still carries the current order ids.
                    manotific();
                    String savedOrderIds = context.getSharedPreferences(CODZ, MODE_PRIVATE).getString(CODZ, "");
                    // Both branches remove the same two keys from the same preferences, once
                    // through the activity and once through context.
                    if (TextUtils.isEmpty(savedOrderIds) || (savedOrderIds == null || savedOrderIds == "")) {
                        RemoveCudz();
                        RemoveNF();
                    } else {
                        FRemoveCudz();
                        FRemoveNF();
                    }
                        // Finishing here keeps back navigation from returning to an already
                        // confirmed checkout.
                        Intent intent = new Intent(context, SuccessFully.class);
                        context.startActivity(intent);
                        // Activity finished
                        ((Activity) context).finish();

                } else {
                    Toast.makeText(context, "Sorry!!! Unable To Process, Please Try Again", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();
                // Shows Volley's own error message, which can be null for some failures.
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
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

        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(jsonObjReqt);
    }
    /**
     * Fetches the payment checksum from grpo.php. On "Success" it URL-decodes chksm into ck and
     * starts the gateway with it.
     */
    private void ConfOrderpj(){
        // Progress dialog
        pDialog = new ProgressDialog(PlaceOrderN.this);
        pDialog.setMessage("Loading...");
        pDialog.show();

        String url = context.getResources().getString(R.string.url) + "android/grpo.php" ;
        CustomJsonPtRequest jsonObjReqpt = new CustomJsonPtRequest(Request.Method.POST,
                url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                hidePDialog();
                // handle response json
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        stat= obj.getString("stat");
                        // The checksum comes from the same element that supplies stat; with
                        // several elements the last one wins for both.
                        ck= obj.getString("chksm");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (stat.matches("Success")) {
                    try {
                        // The checksum arrives URL-encoded and is decoded as UTF-8, so "%2B"
                        // becomes "+".
                        ck = URLDecoder.decode(ck, "UTF-8");
                        startPayment();
                    } catch (UnsupportedEncodingException e) {
                        Toast.makeText(context, "Sorry!!! Something Went Wrong", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Sorry!!! Unable To Process, Please Try Again", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                Toast.makeText(PlaceOrderN.this, error.getMessage(), Toast.LENGTH_SHORT).show();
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

        // Uses a new queue from Volley.newRequestQueue instead of the AppController queue.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(jsonObjReqpt);
    }
    /**
     * Builds the checksum request body: fp is fixed to "10", oi is the cudz field as it currently
     * stands without re-reading preferences, and ui is emid.
     */
    public class CustomJsonPtRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonPtRequest(int method, String url, Map<String, String> params,
                                   Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String, String> stringMap = new HashMap<String, String>();
            stringMap.put("fp", "10");
            stringMap.put("oi", cudz);
            stringMap.put("ui", emid);
            this.params = stringMap;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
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
     * Cash-on-delivery path that posts to bobcnfmcodrnc.php; its success handling matches
     * ConfOrderpp.
     */
    private void ConfOrder(){
        // Progress dialog
        pDialog = new ProgressDialog(PlaceOrderN.this);
        pDialog.setMessage("Finalizing Order Please Wait...");
        pDialog.show();

        String url = getResources().getString(R.string.url) + "android/bobcnfmcodrnc.php" ;
        CustomJsonRequest jsonObjReq = new CustomJsonRequest(Request.Method.POST,
                url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                hidePDialog();
                // handle response json
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        stat= obj.getString("stat");
                        Toast.makeText(context, stat, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Same exact-match rule as the paid path: only the literal "Success" places the
                // order.
                if (stat != null && stat.matches("Success")) {
                    Toast.makeText(context, "Successfully Placed The  Order", Toast.LENGTH_SHORT).show();
                    manotific();
                    String savedOrderIds = context.getSharedPreferences(CODZ, MODE_PRIVATE).getString(CODZ, "");
                    if (TextUtils.isEmpty(savedOrderIds) || (savedOrderIds == null || savedOrderIds == "")) {
                        RemoveCudz();
                        RemoveNF();
                    } else {
                        FRemoveCudz();
                        FRemoveNF();
                    }
                        Intent intent = new Intent(context, SuccessFully.class);
                        context.startActivity(intent);
                        // Activity finished
                        ((Activity) context).finish();


                } else {
                    Toast.makeText(context, "Sorry!!! Unable To Process, Please Try Again", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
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

        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(jsonObjReq);
    }
    /**
     * Builds the cash-on-delivery order body from fields as they are at construction. wod is ddc,
     * dts and tms come from the date and time text, the transaction and bank entries are fixed COD
     * markers, and pmtd is cvsp.
     */
    public class CustomJsonRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequest(int method, String url, Map<String, String> params,
                                 Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // Re-reads the order ids so the body carries the latest stored value.
            cudz = context.getSharedPreferences(CODZ, MODE_PRIVATE).getString(CODZ, "");
            Map<String, String> stringMap = new HashMap<String, String>();
            stringMap.put("wod", ddc);
            stringMap.put("slat", slat);
            stringMap.put("dlvch", dlvch);
            stringMap.put("slong", slong);
            stringMap.put("nme", nmsts);
            stringMap.put("phe", phts);
            // Reads the displayed date and time at construction, so the body reflects what was on
            // screen when confirm was tapped.
            stringMap.put("dts", (para3e.getText().toString()));
            stringMap.put("tms", (para3et.getText().toString()));
            stringMap.put("eme", emid);
            stringMap.put("stats", "Success");
            stringMap.put("txnd", "COD");
            stringMap.put("bnkd", "CODB");
            stringMap.put("bnkn", "CODBN");
            stringMap.put("crnc", "DFCR");
            stringMap.put("pmtd", cvsp);
            stringMap.put("landmarke", lmts);
            stringMap.put("ade", adrsts);
            stringMap.put("pine", pints);
            stringMap.put("statee", stts);
            stringMap.put("citye", ctts);
            stringMap.put("oi", cudz);
            stringMap.put("ui", emid);
            // rg carries whatever the last assignment left in registrationId.
            stringMap.put("rg", registrationId);
            this.params = stringMap;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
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
     * Builds the online order body with the same fields as CustomJsonRequest plus txnd from txnId,
     * which startPayment's callback sets before calling ConfOrderpp or ConfOrderst. cks, cpv and
     * cpa are sent as fixed values.
     */
    public class CustomJsonPtmRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonPtmRequest(int method, String url, Map<String, String> params,
                                   Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            cudz = context.getSharedPreferences(CODZ, MODE_PRIVATE).getString(CODZ, "");
            Map<String, String> stringMap = new HashMap<String, String>();
            stringMap.put("wod", ddc);
            stringMap.put("slat", slat);
            stringMap.put("dlvch", dlvch);
            stringMap.put("slong", slong);
            stringMap.put("nme", nmsts);
            stringMap.put("phe", phts);
            stringMap.put("dts", (para3e.getText().toString()));
            stringMap.put("tms", (para3et.getText().toString()));
            stringMap.put("eme", emid);
            stringMap.put("cks", "NA");
            stringMap.put("stats", "Success");
            // txnId must be set before this constructor runs; startPayment's callback assigns it
            // first.
            stringMap.put("txnd", txnId);
            stringMap.put("bnkd", "BANKID");
            stringMap.put("bnkn", "BANKNAME");
            stringMap.put("crnc", "CURRENCY");
            stringMap.put("pmtd", cvsp);
            stringMap.put("landmarke", lmts);
            stringMap.put("ade", adrsts);
            stringMap.put("pine", pints);
            stringMap.put("statee", stts);
            stringMap.put("citye", ctts);
            stringMap.put("oi", cudz);
            stringMap.put("ui", emid);
            stringMap.put("rg", registrationId);
            stringMap.put("cpv", "0");
            stringMap.put("cpa", "NA");
            this.params = stringMap;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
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
     * Sends a notification request whose response is ignored; errors are only logged.
     */
    private void manotific(){
        String url = context.getResources().getString(R.string.url) + "android/manot.php" ;
        CustomJsonNMRequest jsonObjReg = new CustomJsonNMRequest(Request.Method.POST,
                url, null, new com.android.volley.Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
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

        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(jsonObjReg);
    }
    /**
     * Uses the EmDetails email for both eme and ui, and reassigns registrationId to it the same
     * way CustomJsonPRequest does.
     */
    public class CustomJsonNMRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonNMRequest(int method, String url, Map<String, String> params,
                                   Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            cudz = context.getSharedPreferences(CODZ, MODE_PRIVATE).getString(CODZ, "");
            registrationId = context.getSharedPreferences("EmDetails", MODE_PRIVATE).getString(EMAIL_ID, "");
            Map<String, String> stringMap = new HashMap<String, String>();
            stringMap.put("nme", nmsts);
            stringMap.put("phe", phts);
            stringMap.put("eme", registrationId);
            stringMap.put("oi", cudz);
            stringMap.put("ui", registrationId);
            this.params = stringMap;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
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
     * Same removal as RemoveCudz, done through the stored context.
     */
    public void FRemoveCudz() {
        SharedPreferences prefs = context.getSharedPreferences(CODZ, MODE_PRIVATE);
        prefs.edit().remove(CODZ).apply();
    }
    /**
     * Same removal as RemoveNF, done through the stored context.
     */
    public void FRemoveNF() {
        SharedPreferences prefs = context.getSharedPreferences(NOFITEM, MODE_PRIVATE);
        prefs.edit().remove(NOFITEM).apply();
    }
    /**
     * Builds a body of name, phone, email, order ids and the current registrationId field.
     */
    public class CustomJsonNRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonNRequest(int method, String url, Map<String, String> params,
                                       Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            cudz = context.getSharedPreferences(CODZ, MODE_PRIVATE).getString(CODZ, "");
            Map<String, String> stringMap = new HashMap<String, String>();
            stringMap.put("nme", nmsts);
            stringMap.put("phe", phts);
            stringMap.put("eme", emid);
            stringMap.put("oi", cudz);
            stringMap.put("ui", emid);
            stringMap.put("rg", registrationId);
            this.params = stringMap;
            this.listener = reponseListener;
        }
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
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
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The Firestore listener runs only while the screen is visible: it starts in onStart and stops
     * in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mAdapterp != null) {
            mAdapterp.startListening();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAdapterp != null) {
            mAdapterp.stopListening();
        }
    }

    @Override
    public void onRestaurantSelected(DocumentSnapshot restaurant) {
    }
    /**
     * Each broadcast stores its DATA extra as the payment mode and redraws the options list.
     */
    private BroadcastReceiver uiUpdatedp = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            cvsp= intent.getStringExtra("DATA");
            mAdapterp.notifyDataSetChanged();
        }
    };

    @Override
    public void onRestaurantpSelected(DocumentSnapshot restaurant) {

    }

    /**
     * Pairs with the registerReceiver call in onCreate.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();
        unregisterReceiver(uiUpdatedp);
    }
    /**
     * Pays fprc, the amount after any wallet deduction, for order ids cudz with checksum ck. The
     * answer stores txn in txnId before either confirm call, so CustomJsonPtmRequest sends it.
     */
    private void startPayment() {
        PaymentGateway.getInstance().pay(fprc, cudz, ck, new PaymentGateway.Answer() {
            @Override
            public void onAnswer(boolean paid, String txn) {
                txnId = txn;
                if (paid) {
                    ConfOrderpp();
                } else {
                    ConfOrderst();
                }
            }
        });
    }


}
