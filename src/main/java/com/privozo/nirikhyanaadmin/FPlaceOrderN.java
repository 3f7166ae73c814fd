/*
 * Drives the order-confirmation screen. It shows the delivery address passed in the launching
 * intent, lets the user pick Normal or Pickup delivery, a delivery date and time, a wallet
 * deduction and a payment option read from the Firestore "pmtop" collection. On confirm, cash on
 * delivery first posts the order to the server (ConfOrder), while online payment asks the server
 * for a status and checksum (ConfOrderp) and then runs PaymentGateway (startPayment). Either path
 * ends in createRequest, which writes a "customerRequest" document keyed by the stored order id,
 * sends a notification request, clears the stored order keys and opens NSuccessFully. The nested
 * request classes read activity fields in their constructors, so those fields must be filled
 * before a request is built.
 */
package com.privozo.nirikhyanaadmin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.core.content.ContextCompat;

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
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.privozo.paystub.PaymentGateway;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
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
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the final checkout step. It implements both adapter selection callbacks with empty
 * bodies; the chosen payment mode instead reaches it through the uiUpdatedp broadcast receiver.
 */
public class FPlaceOrderN  extends AppCompatActivity implements
        CatgozRecyclerViewAdapterd.OnRestaurantSelectedListener,CatgozRecyclerViewAdapterp.OnRestaurantpSelectedListener  {

    /**
     * The two delivery-type cards. Tapping one sets deliveryType and colours it green, and resets
     * the other to colorPrimaryDark, so at most one shows as selected.
     */
    private CardView dlvtpcntt,dlvtpcntt2;

    /**
     * Moment the screen was created; createRequest stores it unchanged as "dateA", a Firestore
     * timestamp rather than a string.
     */
    private Date                     orderDate;
    /**
     * Date and time labels. Their text at the moment a request or Firestore map is built is what
     * gets sent, so the text format ("dd/MM/yyyy" and "HH : mm") is part of the payload.
     */
    public TextView                  para3e,para3et;
    private TextView                 det;
    /**
     * Picker defaults set in onCreate from the current time plus one hour; the time picker writes
     * back into hour and minute.
     */
    private int                      year, month, day;
    private int                      hour,minute;
    /**
     * Wallet amount applied to this order as a numeric string: "0" when the switch is off,
     * otherwise the server-supplied wod. It is sent as "wod" in the cash-on-delivery post and
     * stored as "wod" in Firestore.
     */
    String ddc;
    Process process;
    private Calendar                 calendar;
    private TextView            nmss, adrss, pins, cts, sts, phs, lms;
    /**
     * Delivery name, address, landmark, city, state, PIN and phone, taken from intent extras in
     * onCreate and copied into the request payloads and the Firestore map.
     */
    public String   nmsts, adrsts, pints, ctts, stts, phts, lmts;

    private Geocoder geocoder;
    String stat;
    List<android.location.Address> addresses;

    private String phe;


    JSONArray jsonarray;
    JSONObject jsonobject;

    private AppCompatButton pmtb, rmvbtn, cnfmtb;

    private String url;

    SharedPreferences myPrefCo;
    public String slat, slong;
    private String ade, landmarke, citye, statee, pine;
    /**
     * emid is the stored email id. registrationId is first read from the "UserDetails" prefs, but
     * CustomJsonPRequest and CustomJsonNMRequest overwrite it with the email id when they are
     * constructed, so its value depends on which requests have already been built.
     */
    String emid, registrationId, checksum;
    private String usernm, useride, txnId, eme, dstt, loc;

    /**
     * wod is the wallet amount returned by the server, "0" until that response arrives; locn is
     * the saved location name used to filter payment options and search.
     */
    public String tmsts, dtsts, wod, locn;
    private String dts, stt, dtstst, hos, mis;
    private String bnkId, bnkNm, odstt, codavbl, fcudz, crnc, finalPrice, fnofitems, fprct;



    private ImageLoader imageLoader;

    private RecyclerView listViewp,listView;

    PlaceOrderAdapterN adapter;
    private CatgozRecyclerViewAdapterp mAdapterp;
    private FirebaseFirestore mDatabasep, mDatabase;
    private LinearLayoutManager slayoutManager, slayoutManagerp;

    Context context;

    private ProgressDialog progressDialog;
    private ProgressDialog pDialog;
    ProgressDialog mProgressDialog;

    private InputMethodManager inputMethodManager;

    private Toolbar  toolbar;

    private Switch top_opt;

    private Query quer,querp;


    /**
     * List handed to PlaceOrderAdapterN when it is constructed in onCreate.
     */
    private List<GC> gcList = new ArrayList<GC>();
    private TextView tv;
    private ImageView crt;

    private String nme, pd, td, rgstt, sttsp, codu, p104, p105, p106;
    int nof;
    private int se;

    private String nofitems,searchQuery;

    private String cartPriceAmount, cartPriceValue;

    /**
     * Preference names and keys. FCODZ and FNOFITEM are each used both as a SharedPreferences file
     * name and as the key inside it; FCODZ equals the literal "forderids" read elsewhere, so the
     * order id lives under the same string as file and key.
     */
    public static final String NMS = "Naam",
            EMAIL_ID = "eMailId",
            PHN = "Phun",
            DP_ID = "dPId",
            REG_ID = "regId",
            LOC_NAM = "lOcNam",FNOFITEM="fnofitem", FCODZ = "forderids";
    /**
     * Listener for the activity-managed date dialog 999. It rejects a date earlier than the one in
     * selectedYear/selectedMonth/selectedDay and otherwise writes it to para3e via showDate.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker arg0,
                                      int arg1, int arg2, int arg3) {
                    // arg1 = year
                    // arg2 = month
                    // arg3 = day
                    String ys = String.valueOf(selectedYear);
                    // selectedMonth is 1-based by the time this dialog can open (set in onCreate
                    // and in the para3e click), so these strings describe the currently shown
                    // date.
                    String ms = String.valueOf(selectedMonth);
                    String ds = String.valueOf(selectedDay);

                    String yes = String.valueOf(arg1);
                    // The picker reports a 0-based month, so the pre-increment makes mes 1-based
                    // and also bumps arg2, which showDate receives later.
                    String mes = String.valueOf(++arg2);
                    String des = String.valueOf(arg3);
                    // Padding only affects the strings used for parsing; parsing them back to int
                    // drops the zero again. For day 5 and picker month 2, des is "05", mes "03",
                    // but showDate gets 5 and 3 and writes "5/3/" plus the year.
                    if (arg3 <= 9) {
                        des = "0" + String.valueOf(arg3);
                        arg3 = Integer.parseInt(des);
                    }
                    if (Integer.parseInt(mes) <= 9) {
                        mes = "0" + String.valueOf(arg2);
                        arg2 = Integer.parseInt(mes);
                    }
                    // Both dates are parsed at midnight with the same pattern, so the comparison
                    // below is by calendar day only; the default lenient parser also accepts
                    // unpadded parts such as "5/3".
                    DateFormat f = new SimpleDateFormat("dd/MM/yyyy");
                    try {
                        Date d1 = f.parse(ds + "/" + ms + "/" + ys);
                        Date d2 = f.parse(des + "/" + mes + "/" + yes);
                        Long st = d1.getTime();
                        long s1 = d2.getTime();
                        // A date before the current selection is refused with a toast; the same
                        // day or any later day is accepted.
                        if (d2.before(d1)) {
                            Toast.makeText(FPlaceOrderN.this, "Out Of Range", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(FPlaceOrderN.this, String.valueOf(d2), Toast.LENGTH_SHORT).show();
                            showDate(arg1, arg2 ,arg3);
                        }
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }


            };

    String monthText;
    String dayText;

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stored before anything else because the nested request classes and async callbacks read
        // context, and CustomJsonNMRequest casts it back to this activity.
        this.context = this;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.nfplacefo);

        // Defaults to Normal so the confirm button's delivery-type check passes without a tap;
        // Pickup must be chosen explicitly.
        deliveryType = "Normal";
        SharedPreferences myPreps = context.getSharedPreferences
                (FCODZ, Context.MODE_PRIVATE);
        // No wallet deduction until the switch is turned on.
        ddc = "0";
        // Order id saved by an earlier screen; empty string if none is stored. It becomes the
        // Firestore document id and is sent in every order request.
        orderIds = myPreps.getString("forderids", "");
        SharedPreferences myPrefPh = this.getSharedPreferences(
                "PhDetails", Context.MODE_PRIVATE);
        phe = myPrefPh.getString(PHN, "");
        inputMethodManager = (InputMethodManager)

                getSystemService(INPUT_METHOD_SERVICE);



        pmtb = (AppCompatButton) findViewById(R.id.pmtb);
        cnfmtb = (AppCompatButton) findViewById(R.id.confirm_pmt);
        para3e = (TextView) findViewById(R.id.para3e);
        dlvtpcntt = (CardView) findViewById(R.id.dlvtpcntt);
        dlvtpcntt2=(CardView) findViewById(R.id.dlvtpcntt2);
        // Selecting Normal delivery; cash on delivery is only allowed with this option.
        dlvtpcntt.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("UseCompatLoadingForColorStateLists")
            @Override
            public void onClick(View v) {
                deliveryType = "Normal";
                dlvtpcntt.setCardBackgroundColor(getResources().getColor(R.color.green));

                dlvtpcntt2.setCardBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

            }
        });

        // Selecting Pickup; the confirm handler refuses cash on delivery while this is chosen.
        dlvtpcntt2.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForColorStateLists")
            @Override
            public void onClick(View v) {
                deliveryType = "Pickup";
                dlvtpcntt2.setCardBackgroundColor(getResources().getColor(R.color.green));
                dlvtpcntt.setCardBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

            }
        });
        para3et = (TextView) findViewById(R.id.para3et);
        det = (TextView) findViewById(R.id.det);
        para3e.setVisibility(View.GONE);
        para3et.setVisibility(View.GONE);
        FirebaseFirestore.setLoggingEnabled(true);
        mDatabase = FirebaseFirestore.getInstance();
        top_opt = (Switch) findViewById(R.id.top_opt);
        // Recomputes the payable amount from the undiscounted fprct each time, so toggling never
        // compounds. With fprct "500" and wod "120", on gives "Pay Rs. 380/-" and off returns to
        // "Pay Rs. 500/-". Both strings must hold whole numbers, since Integer.parseInt accepts no
        // decimal point.
        top_opt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (FPlaceOrderN.this.top_opt.isChecked()) {
                    // ddc takes the wallet amount current at the moment of toggling; if the wallet
                    // response arrives later, the switch must be toggled again to pick it up.
                    ddc = wod;
                    int t = ((Integer.parseInt(fprct) - Integer.parseInt(ddc)));

                    finalPrice = String.valueOf(t);
                    cnfmtb.setText("Pay Rs. " + finalPrice + "/-");
                }else{
                    ddc = "0";
                    int t = ((Integer.parseInt(fprct) - Integer.parseInt(ddc)));
                    finalPrice = String.valueOf(t);
                    cnfmtb.setText("Pay Rs. " + finalPrice + "/-");
                }
            }
        });

        // Default delivery time is one hour ahead of now: at 9:05 the label starts as "10 : 05".
        // Adding an hour near midnight also rolls the date fields over to the next day.
        calendar = new GregorianCalendar();
        orderDate = calendar.getTime();
        para3e = (TextView) findViewById(R.id.para3e);

        calendar.add(Calendar.HOUR_OF_DAY, 1);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        // hos and mis are the zero-padded texts for the label below; reparsing gives back the same
        // ints, so hour and minute stay usable as picker defaults.
        if(hour<=9){
            hos="0"+String.valueOf(hour);
            hour=Integer.parseInt(hos);
        }else {
            hos=String.valueOf(hour);
        }
        if(minute<=9){
            mis="0"+String.valueOf(minute);
            minute=Integer.parseInt(mis);
        }else {
            mis=String.valueOf(minute);
        }
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar
                .get(Calendar.DAY_OF_MONTH);
        // At this point selectedMonth is 0-based, as Calendar returns it; it is replaced with the
        // 1-based month a few steps later.
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        dts = String.valueOf(day) + "/" + String.valueOf(month) + "/" + String.valueOf(year);
        dayText=String.valueOf(day);
        monthText=String.valueOf((month + 1));
        // dayText and monthText are zero-padded for display, e.g. day 5 becomes "05"; monthText
        // starts as month + 1 so it reads as a calendar month.
        if (day <= 9) {
            dayText = "0" + String.valueOf(day);
            day = Integer.parseInt(dayText);
        }
        if ((Integer.parseInt(monthText)) <= 9) {
            monthText = "0" + monthText;
            month = Integer.parseInt(monthText);
        }


        // Confirm handler. Online payment goes straight to ConfOrderp; cash on delivery needs
        // Normal delivery and codavbl other than "N" before ConfOrder runs. Any other payment
        // string shows "Invalid Option".
        cnfmtb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // paymentMode is set only by the uiUpdatedp receiver, so until a payment option
                // broadcast arrives this check fails and the "Please Choose Payment Mode" message
                // appears.
                if (!TextUtils.isEmpty(deliveryType) && !TextUtils.isEmpty(paymentMode) && deliveryType != null && paymentMode != null &&
                        !deliveryType.matches("") && !paymentMode.matches("")) {
                    // The mode strings must match exactly, including case and spacing, for their
                    // branch to be taken.
                    if (TextUtils.equals(paymentMode, "Pay Online")) {
                        ConfOrderp();
                    }else {
                        if(TextUtils.equals(paymentMode, "Cash On Delivery")) {
                            if (TextUtils.equals(deliveryType, "Pickup")) {
                                Snackbar.make(findViewById(android.R.id.content), "Cash On Delivery Not Applicable With Pickup Option", Snackbar.LENGTH_LONG).show();

                            }else{
                                if (TextUtils.equals(codavbl, "N")) {
                                    Snackbar.make(findViewById(android.R.id.content), "Cash On Delivery Not Applicable With This Order", Snackbar.LENGTH_LONG).show();

                                }else{
                                    ConfOrder();
                                }

                            }

                        }else{
                            Snackbar.make(findViewById(android.R.id.content), "Invalid Option", Snackbar.LENGTH_LONG).show();

                        }}
                } else if (TextUtils.isEmpty(deliveryType)) {
                    Snackbar.make(findViewById(android.R.id.content), "Please Choose Delivery Type", Snackbar.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(paymentMode)) {
                    Snackbar.make(findViewById(android.R.id.content), "Please Choose Payment Mode", Snackbar.LENGTH_LONG).show();

                } else if (TextUtils.isEmpty(deliveryType)) {
                    Snackbar.make(findViewById(android.R.id.content), "Please Choose The Desired Option", Snackbar.LENGTH_LONG).show();

                }

            }
        });
        // Rebuilt after the padding steps, so month now holds the value parsed from monthText.
        dts = String.valueOf(day) + "/" + String.valueOf(month) + "/" + String.valueOf(year);

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        // From here selected* use a 1-based month; onCreateDialog subtracts 1 before handing it to
        // DatePickerDialog.
        selectedYear = year;
        selectedMonth = Integer.parseInt(monthText);
        selectedDay = Integer.parseInt(dayText);

        // Initial date label in dd/MM/yyyy form, e.g. "05/03/" followed by the four-digit year.
        para3e.setText(new StringBuilder().append(dayText).append("/")
                .append(monthText).append("/").append(year));
        para3et.setText(hos + " : " + mis);
        // dtsts and tmsts are snapshots of the labels. dtsts is refreshed only by showDate, and
        // createRequest stores dtsts as "dateR" while it rebuilds "datetimeR" from the live label
        // text.
        dtsts = para3e.getText().toString();
        tmsts = para3et.getText().toString();
        para3et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 24-hour picker seeded with the current hour and minute fields; the chosen time
                // replaces those fields so reopening starts from it.
                TimePickerDialog mTimePicker = new TimePickerDialog(FPlaceOrderN.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        hour = selectedHour;
                        minute = selectedMinute;
                        // After this branch hos is unpadded again (7 becomes "07", then 7, then
                        // "7"); the label relies on the %02d format below instead, which gives "07
                        // : 05" for 7 and 5.
                        if (hour <= 9) {
                            hos = "0" + String.valueOf(hour);
                            hour = Integer.parseInt(hos);
                            hos = String.valueOf(hour);
                        } else {
                            hos = String.valueOf(hour);
                        }
                        if (minute <= 9) {
                            mis = "0" + String.valueOf(minute);
                            minute = Integer.parseInt(mis);
                            mis = String.valueOf(minute);
                        } else {
                            mis = String.valueOf(minute);
                        }
                        para3et.setText(String.format(Locale.US, "%02d : %02d", hour, minute));
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Delivery Time");
                mTimePicker.show();
            }
        });

        // Opens the date picker. The keyboard is hidden first, then the label text is parsed so
        // selected* start from the date currently shown.
        para3e.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputMethodManager.hideSoftInputFromWindow(
                        view.getWindowToken(), 0);
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                Calendar calendar = Calendar.getInstance();
                try {
                    // If the label cannot be parsed, calendar keeps the current date and selected*
                    // fall back to today.
                    calendar.setTime(formatter.parse(para3e.getText().toString()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Calendar months are 0-based, so 1 is added to match the 1-based convention
                // onCreateDialog expects.
                selectedMonth = calendar.get(Calendar.MONTH)+1;
                selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
                selectedYear = calendar.get(Calendar.YEAR);
                DialogFragment newFragment = new DatePickerDialogClass();
                Bundle args = new Bundle();
                args.putString("yh", String.valueOf(selectedYear));
                args.putString("mh", String.valueOf(selectedMonth));
                args.putString("dh", String.valueOf(selectedDay));


                newFragment.setArguments(args);
                // The dialog actually displayed comes from setDate, i.e. the activity-managed
                // dialog 999. Activity.showDialog builds that dialog only on its first call and
                // reuses it afterwards, so its initial date is fixed by selected* at that first
                // call.
                FPlaceOrderN.this.setDate(view);
            }
        });


        rmvbtn = (AppCompatButton) findViewById(R.id.rmvbtn);

        slat = getIntent().getStringExtra("lat");
        codavbl = getIntent().getStringExtra("coda");
        deliveryCharge = getIntent().getStringExtra("dlvch");
        slong = getIntent().getStringExtra("long");
        cartPriceValue = getIntent().getStringExtra("cpv");
        cartPriceAmount = getIntent().getStringExtra("cpa");
        // A missing or "NA" latitude or longitude marks both as "NA", so they are always present
        // or absent together. TextUtils.isEmpty is true for null, so null values are caught before
        // matches is called.
        if (TextUtils.isEmpty(slat) || TextUtils.isEmpty(slong) || slat.matches("NA") || slong.matches("NA") || slat == null || slong == null) {
            slat = "NA";
            slong = "NA";
        }
        // Same pairing rule for the cart price value and amount: if either is missing or "NA",
        // both become "NA".
        if (TextUtils.isEmpty(cartPriceValue) || TextUtils.isEmpty(cartPriceAmount) || cartPriceValue.matches("NA") || cartPriceAmount.matches("NA") || cartPriceValue == null || cartPriceAmount == null) {
            cartPriceValue = "NA";
            cartPriceAmount = "NA";
        }
        // Stays "NA" for cash on delivery; startPayment replaces it with the transaction id
        // returned by the gateway.
        txnId = "NA";

        nmsts = getIntent().getStringExtra("nam");
        adrsts = getIntent().getStringExtra("adrs");
        lmts = getIntent().getStringExtra("lm");
        ctts = getIntent().getStringExtra("ct");
        stts = getIntent().getStringExtra("st");
        pints = getIntent().getStringExtra("pin");
        phts = getIntent().getStringExtra("ph");
        // Shown as 0 until the wallet response updates it.
        wod = "0";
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

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);
        SharedPreferences myPrefEm = this.getSharedPreferences(
                "EmDetails", Context.MODE_PRIVATE);
        useride = myPrefEm.getString(EMAIL_ID, "");
        SharedPreferences myPrefNm = this.getSharedPreferences(
                "NmDetails", Context.MODE_PRIVATE);
        usernm = myPrefNm.getString(NMS, "");
        SharedPreferences myPrefDp = this.getSharedPreferences(
                "DpDetails", Context.MODE_PRIVATE);
        myPrefDp.getString(DP_ID, "");
        // finalPrice is the amount shown and sent, and changes with the wallet switch; fprct keeps
        // the original amount so the switch can recompute from it.
        finalPrice = getIntent().getStringExtra("fprc");
        fprct = getIntent().getStringExtra("fprc");
        cnfmtb.setText("Pay Rs. " + finalPrice + "/-");


        //Registration Id
        SharedPreferences myPrefsRids = this.getSharedPreferences(
                "UserDetails", Context.MODE_PRIVATE);
        registrationId = myPrefsRids.getString(REG_ID, "");
        //Email Id
        SharedPreferences myPrefs = this.getSharedPreferences
                ("EmDetails", Context.MODE_PRIVATE);
        emid = myPrefs.getString("eMailId", "");

        listView = (RecyclerView) findViewById(R.id.dvtp);
        listViewp = (RecyclerView) findViewById(R.id.listview);
        adapter = new PlaceOrderAdapterN(this, this, gcList);
        // Dismissed by hidePDialog when the wallet request below answers or fails.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        rmvbtn.setText("Edit Address");
        rmvbtn.setVisibility(View.GONE);
        rmvbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        SharedPreferences myPrefsLoc = this.getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
        locn = myPrefsLoc.getString(LOC_NAM, "");

        // Payment options offered for the saved location only; with no saved location the filter
        // value is "" and only documents whose loc is "" match.
        querp = mDatabase.collection("pmtop")
                .whereEqualTo("loc", locn);


        // RecyclerView

        mAdapterp = new CatgozRecyclerViewAdapterp(querp, this, this) {
            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    listViewp.setVisibility(View.GONE);

                } else {

                    // The layout manager is created only once; later data changes reuse it.
                    if (listViewp.getLayoutManager() == null) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                        listViewp.setLayoutManager(staggeredGridLayoutManager);
                    }

                    listViewp.setVisibility(View.VISIBLE);
                }
            }


            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Show a snackbar on errors
                Snackbar.make(findViewById(android.R.id.content),
                        "Error encountered", Snackbar.LENGTH_LONG).show();
            }
        };
        listViewp.setAdapter(mAdapterp);
        if (mAdapterp != null)
        {

            // The receiver sets paymentMode from each "ALERT_CHANGE" broadcast. It is registered
            // as not exported, so only broadcasts sent from within this app reach it.
            ContextCompat.registerReceiver(FPlaceOrderN.this, uiUpdatedp, new IntentFilter("ALERT_CHANGE"), ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        // Wallet lookup. CustomJsonPRequest posts the stored email and order id, and this
        // anonymous override turns the body into a JSONArray so the listener below receives an
        // array.
        url = getResources().getString(R.string.url) + "android/pmtmdwt.php";
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        CustomJsonPRequest jsArrayRequest = new
                CustomJsonPRequest(
                Request.Method.POST,
                url,
                null,
                //Listener
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        hidePDialog();

                        // Each element carries "pmod" and "wod"; wod is overwritten per element,
                        // so the last one wins. For [{"wod":"50"},{"wod":"80"}] the label reads
                        // "Pay Rs.80 from wallet"; an empty array leaves it at 0.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                GC mycatz = new GC();
                                mycatz.setSelpr(jsonObject.getString("pmod"));
                                wod = jsonObject.getString("wod");


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        det.setText("Pay Rs." + wod + " from wallet");
                    }
                },
                //Error Listener
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Error: " + error.getMessage());
                        hidePDialog();
                    }
                }
        ) {

            // Overrides the class's own JSONObject parsing. Without it the listener would receive
            // a JSONObject and its JSONArray parameter would fail the cast.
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

        requestQueue.add(jsArrayRequest);

        pmtb.setVisibility(View.GONE);
        pmtb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                SharedPreferences myPreps = context.getSharedPreferences
                        (FCODZ, Context.MODE_PRIVATE);
                String orderIds = myPreps.getString("forderids", "");

            }
        });

    }

    /**
     * Online-payment step. Posts the final price, order id and email to grpo.php through
     * CustomJsonPtRequest. On a "Success" status it URL-decodes the returned checksum and starts
     * the payment gateway; any other status shows a retry toast.
     */
    private void ConfOrderp() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        String url = context.getResources().getString(R.string.url) + "android/grpo.php";

        RequestQueue rq = Volley.newRequestQueue(context);
        CustomJsonPtRequest jsRequest = new
                CustomJsonPtRequest(
                Request.Method.POST,
                url,
                null,
                //Listener
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        hidePDialog();

                        // stat and checksum come from the last element of the array; with an empty
                        // array they keep whatever an earlier response set.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                stat = jsonObject.getString("stat");
                                checksum = jsonObject.getString("chksm");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (stat.matches("Success")) {
                            try {
                                // The server sends the checksum URL-encoded; decoding turns "%2B"
                                // into "+" and a literal "+" into a space before it is passed to
                                // the gateway.
                                checksum = URLDecoder.decode(checksum, "UTF-8");
                                startPayment();
                            } catch (
                                    UnsupportedEncodingException e) {
                                Toast.makeText(context, "Sorry!!! Something Went Wrong", Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            Toast.makeText(context, "Sorry!!! Unable To Process, Please Try Again", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                //Error Listener
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Error: " + error.getMessage());
                        hidePDialog();

                    }
                }
        ) {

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

        rq.add(jsRequest);

    }



    /**
     * Builds the order document and writes it to customerRequest/<orderIds>. Firestore set without
     * merge options replaces any existing document with that id. On success it sends the
     * notification request, clears the stored order keys, opens NSuccessFully and finishes; on
     * failure it shows a toast and leaves the screen open for another try.
     */
    private void createRequest(final DocumentReference docRef) {
        String prczt = finalPrice;
        // Four-digit verification pin: nextInt(10000) gives 0 to 9999 and %04d pads it, so 42 is
        // stored as "0042".
        Random generator = new SecureRandom();
        int random = generator.nextInt(10000);
        String codevpin = String.format("%04d", random);
        Map<String, Object> user = new HashMap<>();
        // Date and time labels joined by a space, e.g. "05/03/" plus the year, then " 10 : 05".
        dtstst = para3e.getText().toString() + " " + para3et.getText().toString();
        user.put("orderId", orderIds);
        // The stored "wod" is the amount actually applied (ddc), not the wallet balance fetched
        // from the server.
        user.put("wod", ddc);
        user.put("pmtd", paymentMode);
        user.put("ulb", loc);
        user.put("delvc", deliveryCharge);
        // Captured at entry, so the amount stored, sent to NSuccessFully and shown matches the
        // price when the write began.
        user.put("prcu", prczt);
        user.put("customerId", emid);
        user.put("customerNm", nmsts);
        user.put("customerPh", phts);
        user.put("destination", adrsts);
        user.put("destinationLat", slat);
        user.put("destinationLng", slong);
        // A new order starts Pending with no driver; driver fields hold placeholders that other
        // parts of the system are expected to fill.
        user.put("status", "Pending");
        user.put("cpv", cartPriceValue);
        user.put("driverId", "NA");
        user.put("drvnm", "Not Assigned");
        user.put("drvph", "");
        user.put("canr", "");
        user.put("driverLat", 0.0);
        user.put("driverLng", 0.0);
        // A Date is stored as a Firestore timestamp, while dateR and timeR are the label strings.
        user.put("dateA", orderDate);
        user.put("dateR", dtsts);
        cvsv = para3et.getText().toString();
        user.put("timeR", cvsv);
        user.put("txnId", txnId);
        user.put("datetimeR", dtstst);
        // Later stage timestamps start as all-zero strings in a fixed "yyyy-MM-dd HH:mm:ss" shape.
        user.put("datetimeA", "0000-00-00 00:00:00");
        user.put("datetimeC", "0000-00-00 00:00:00");
        user.put("datetimeAc", "0000-00-00 00:00:00");
        user.put("datetimeP", "0000-00-00 00:00:00");
        user.put("datetimeD", "0000-00-00 00:00:00");
        user.put("thumbnailUrl", "https://orders.example/icons/neworder.png");
        user.put("vpin", codevpin);


        FirebaseFirestore db = FirebaseFirestore.getInstance();
        CollectionReference productsRef = db.collection(
                "customerRequest");
        mDatabase.collection("customerRequest").document(orderIds).set(user)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Toast.makeText(context, "Successfully Placed The  Order", Toast.LENGTH_SHORT).show();
                        manotific();
                        // Read before the keys are removed so NSuccessFully still gets the id.
                        // context is this activity, so both removal pairs clear the same two
                        // entries and differ only in how they get the preferences.
                        String forderidd = context.getSharedPreferences
                                (FCODZ, Context.MODE_PRIVATE).getString("forderids", "");
                        if (!TextUtils.isEmpty(forderidd) && forderidd != null && forderidd != "") {
                            FRemoveCudz();
                            FRemoveNF();
                        } else {
                            RemoveCudz();
                            RemoveNF();
                        }

                        Intent intent = new Intent(context, NSuccessFully.class);
                        intent.putExtra("txn", txnId);
                        intent.putExtra("idz", forderidd);
                        intent.putExtra("md", paymentMode);
                        intent.putExtra("prz", prczt);
                        context.startActivity(intent);

                        ((Activity) context).finish();
                        unregisterReceiver(uiUpdatedp);

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(context, "Sorry!!! Unable To Save The Order, Please Try Again", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Dialog fragment that builds a DatePickerDialog with minimum and maximum dates and, on a
     * pick, writes the date straight into the host activity's para3e label when it is not after
     * today.
     */
    public static class DatePickerDialogClass extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);
            c.get(Calendar.DAY_OF_MONTH);
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            final String formattedDate = sdf.format(5);
            String lastDate = "";
            // Each pass adds i more days to the same calendar, so c advances by 0+1+...+6 = 21
            // days in total and lastDate ends as that date.
            for (int i = 0; i < 7; i++) {
                c.add(Calendar.DATE, i);
                String dateString = sdf.format(c.getTime());
                lastDate = dateString;

            }

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datepicker = new DatePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK, this, year, month, day);

            DateFormat f = new SimpleDateFormat("dd/MM/yyyy");
            Date datem = null;
            Date datea = null;
            Long min = null;
            Long max = null;
            try {
                datem = f.parse(lastDate);
                datea = f.parse(formattedDate);
                min = datem.getTime();
                max = datea.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // max comes from formattedDate and min from lastDate, both as epoch milliseconds from
            // the dd/MM/yyyy parse.
            datepicker.getDatePicker().setMaxDate(max);
            datepicker.getDatePicker().setMinDate(min);
            return datepicker;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Today's date as a dd/MM/yyyy string; parsing it gives today at midnight, the upper
            // bound for an accepted pick.
            final Calendar c = new GregorianCalendar();

            int dds = c.get(Calendar.DAY_OF_MONTH);
            int mds = c.get(Calendar.MONTH) + 1;
            int yds = c.get(Calendar.YEAR);

            String strDate = dds + "/" + mds + "/" + yds;
            DateFormat f = new SimpleDateFormat("dd/MM/yyyy");
            // The picker's month is 0-based, so 1 is added; i keeps that calendar month for
            // padding below.
            String dateS = day + "/" + (month + 1) + "/" + year;
            String ds = null;
            String ms = null;
            int i = month + 1;
            String dateSt = dateS;
            Date dateString = null;
            Date dateTime = null;


            try {
                dateString = f.parse(dateSt);
                dateTime = f.parse(strDate);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            ds = String.valueOf(day);
            ms = String.valueOf(i);

            int id = 0;


            // Pads for display only: day 5 with month index 2 becomes "05/03/" plus the year.
            if (day <= 9) {
                ds = "0" + ds;

                id = Integer.parseInt(ds);

            }
            if (i <= 9) {
                ms = "0" + ms;
                id = Integer.parseInt(ms);

            }

            // Both dates are midnight values from the same pattern, so a pick on today compares
            // equal and is accepted; any later day is refused.
            if (dateString.before(dateTime) || dateString.equals(dateTime)) {
                // Writes into the activity's label directly, so FPlaceOrderN.dtsts is not updated
                // on this path.
                TextView rawtv = (TextView) getActivity().findViewById(R.id.para3e);
                String date = ds + "/" + ms + "/" + year;
                rawtv.setText(date);

            } else {
                Toast.makeText(getContext(), "Out Of Range", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows the activity-managed date dialog; onCreateDialog supplies it for id 999.
     */
    public void setDate(View view) {
        showDialog(999);
    }

    /**
     * Builds the date dialog for id 999 from selected*. selectedMonth is 1-based here, so 1 is
     * subtracted for DatePickerDialog's 0-based month. Other ids return null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            return new DatePickerDialog(this,
                    myDateListener, selectedYear, selectedMonth - 1, selectedDay);
        }
        return null;
    }
    /**
     * orderIds is the document id in customerRequest and the "oi"/"od" value sent to the server;
     * several request constructors reload it from preferences, so its value follows the latest
     * stored order id.
     */
    private String cvsv, orderIds;
    /**
     * Delivery charge from the "dlvch" intent extra, passed through to the server and Firestore
     * unchanged.
     */
    private String deliveryCharge;

    /**
     * The Firestore listener runs only while the activity is started, so the payment list stops
     * updating in the background.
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

    /**
     * The receiver may already be unregistered by createRequest; the catch absorbs the
     * IllegalArgumentException a second unregister throws.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (uiUpdatedp != null) {

                unregisterReceiver(uiUpdatedp);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }


    }

    /**
     * Receives the payment option chosen in the list; the DATA extra must be "Pay Online" or "Cash
     * On Delivery" for confirm to proceed. The adapter is refreshed so its rows can redraw for the
     * new selection.
     */
    private BroadcastReceiver uiUpdatedp = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            paymentMode = intent.getStringExtra("DATA");
            mAdapterp.notifyDataSetChanged();


        }
    };

    /**
     * POST request carrying the stored email ("us") and order id ("od"). The params argument is
     * ignored, and building it also sets the activity's orderIds and registrationId from
     * preferences. Its own parser yields a JSONObject; the call site overrides it to produce an
     * array.
     */
    public class CustomJsonPRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonPRequest(int method, String
                url, Map<String, String> params, Response.Listener
                                          reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            SharedPreferences myPreps = context.getSharedPreferences
                    (FCODZ, Context.MODE_PRIVATE);
            orderIds = myPreps.getString("forderids", "");
            if (TextUtils.isEmpty(orderIds) || orderIds == null || orderIds == "") {
                SharedPreferences myPrepso = context.getSharedPreferences
                        (FCODZ, Context.MODE_PRIVATE);
                orderIds = myPrepso.getString("forderids", "");

            }
            SharedPreferences myPrefs = context.getSharedPreferences
                    ("EmDetails", Context.MODE_PRIVATE);
            registrationId = myPrefs.getString("eMailId", "");
            Map<String, String> params1 = new HashMap<>();
            params1.put("us", registrationId);
            params1.put("od", orderIds);
            this.params = params1;
            this.listener = reponseListener;

        }

        /**
         * Passes the parsed result to the listener given at construction without a type check; the
         * listener's declared type must match what parseNetworkResponse returns.
         */
        @Override
        protected void deliverResponse(Object
                                               response) {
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

        /**
         * Volley form-encodes this map as the POST body.
         */
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }

    /**
     * Opens a full-screen search dialog. Suggestions start from the list saved under
     * "TAKEOFFANDROID"/"Countries"; typing queries search_rest.php, and picking a suggestion opens
     * SearchResults with it and finishes this screen.
     */
    public void loadToolBarSearch() {

        final ArrayList<String> countries = SharedPreference.loadList(FPlaceOrderN.this, "TAKEOFFANDROID", "Countries");


        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);

        LinearLayout ll_search = view.findViewById(R.id.parent_toolbar_search);
        ImageView img_tool_back = view.findViewById(R.id.img_tool_back);
        final EditText edt_tool_search = view.findViewById(R.id.edt_tool_search);
        final ImageView img_tool_mic = view.findViewById(R.id.img_tool_mic);
        final ListView list_search = view.findViewById(R.id.list_search);
        final TextView txt_empty = view.findViewById(R.id.txt_empty);

        Utils.setListViewHeightBasedOnChildren(list_search);

        edt_tool_search.setHint("Search for Brand,Name etc.");

        final Dialog toolbarSearchDialog = new Dialog(FPlaceOrderN.this, R.style.MaterialSearch);
        toolbarSearchDialog.setContentView(view);
        toolbarSearchDialog.setCancelable(false);
        toolbarSearchDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        toolbarSearchDialog.getWindow().setGravity(Gravity.BOTTOM);
        toolbarSearchDialog.show();
        toolbarSearchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);


        // when no products loaded, start with an empty list
        final ArrayList<String> listt = (countries == null || countries.size() <= 0) ? new ArrayList<String>() : countries;

        final SearchAdapter searchAdapter = new SearchAdapter(FPlaceOrderN.this, listt, false);

        list_search.setVisibility(View.VISIBLE);
        list_search.setAdapter(searchAdapter);

        list_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {

                final String suggestion = String.valueOf(parent.getItemAtPosition(position));
                edt_tool_search.setText(suggestion);
                Intent intent = new Intent(getApplicationContext(), SearchResults.class);
                intent.putExtra("srch", suggestion);

                FPlaceOrderN.this.startActivity(intent);
                FPlaceOrderN.this.finish();
                list_search.setVisibility(View.GONE);


            }
        });



         /*Set Search change*/
        edt_tool_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

                final ArrayList<String> filterList = new ArrayList<>();

                // Every change to non-empty text sends a new request. searchQuery is set first
                // because CustomJsonSearchRequest reads it in its constructor.
                if (s.length() > 0) {
                    searchQuery = String.valueOf(s);
                    String url = getResources().getString(R.string.url) + "android/search_rest.php";
                    RequestQueue requestQueue = Volley.newRequestQueue(FPlaceOrderN.this);
                    CustomJsonSearchRequest jsArrayRequest = new
                            CustomJsonSearchRequest(
                            Request.Method.POST,
                            url, null,
                            //Listener
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {

                                    // Collects the "taip" field of each result into the list for
                                    // this keystroke.
                                    for (int i = 0; i < response.length(); i++) {
                                        try {
                                            JSONObject jsonObject = response.getJSONObject(i);
                                            filterList.add(i, jsonObject.getString("taip"));


                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // The adapter is updated only if some result starts with the
                                    // typed text, compared trimmed and lower-case, so typing "Ri"
                                    // matches "rice". It then receives the whole list, once per
                                    // matching item; with no match the earlier suggestions stay.
                                    for (int i = 0; i < filterList.size(); i++) {
                                        if (filterList.get(i).toLowerCase().startsWith(s.toString().trim().toLowerCase())) {
                                            list_search.setVisibility(View.VISIBLE);
                                            searchAdapter.updateList(filterList, true);
                                        }
                                    }


                                }
                            },
                            //Error Listener
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    VolleyLog.d("Error: " + error.getMessage());

                                }
                            }
                    ) {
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

                    requestQueue.add(jsArrayRequest);


                } else {
                    // Clearing the text hides both the suggestion list and the empty-state label.
                    list_search.setVisibility(View.GONE);
                    txt_empty.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_tool_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarSearchDialog.dismiss();
            }
        });
        /*Voice Icon*/
        img_tool_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_tool_search.setText("");
            }
        });

    }

    /**
     * Cash-on-delivery step. Posts the full order (CustomJsonRequest) to bobcnfmcodrnc.php. Each
     * returned element's stat is toasted and its loc kept for the Firestore "ulb" field; on a
     * "Success" status from the last element the order document is written via createRequest.
     */
    private void ConfOrder() {

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Finalizing Order Please Wait...");
        pDialog.show();

            String url = getResources().getString(R.string.url) + "android/bobcnfmcodrnc.php";
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            CustomJsonRequest jsArrayRequest = new
                    CustomJsonRequest(
                    Request.Method.POST,
                    url, null,
                    //Listener
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {


                            hidePDialog();

                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject jsonObject = response.getJSONObject(i);
                                    stat = jsonObject.getString("stat");
                                    loc = jsonObject.getString("loc");
                                    Toast.makeText(context, stat, Toast.LENGTH_SHORT).show();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (stat.matches("Success")) {

                                FirebaseFirestore db = FirebaseFirestore.getInstance();

                                DocumentReference ref = db.collection("customerRequest")
                                        .document(orderIds);
                                createRequest(ref);


                            } else {
                                Toast.makeText(context, "Sorry!!! Unable To Process, Please Try Again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    //Error Listener
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error: " + error.getMessage());
                            hidePDialog();
                            // String.valueOf turns a null error message into the text "null"
                            // rather than throwing.
                            Toast.makeText(context, String.valueOf(error.getMessage()), Toast.LENGTH_SHORT).show();
                        }
                    }
            ) {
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

            requestQueue.add(jsArrayRequest);

    }

    /**
     * Sends the order notification request after the document is saved; the response is ignored
     * and errors are only logged.
     */
    private void manotific() {

        String url = context.getResources().getString(R.string.url) + "android/manot.php";
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        CustomJsonNMRequest jsArrayRequest = new
                CustomJsonNMRequest(
                Request.Method.POST,
                url, null,
                //Listener
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {


                    }
                },
                //Error Listener
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Error: " + error.getMessage());

                    }
                }
        ) {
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
        requestQueue.add(jsArrayRequest);

    }

    /**
     * Notification payload: name and phone read from the activity through a cast of context, so
     * context must be an FPlaceOrderN. The email id fills both "eme" and "ui". The params argument
     * is ignored.
     */
    public class CustomJsonNMRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonNMRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            SharedPreferences myPreps = context.getSharedPreferences
                    (FCODZ, Context.MODE_PRIVATE);
            orderIds = myPreps.getString("forderids", "");
            SharedPreferences myPrefs = context.getSharedPreferences
                    ("EmDetails", Context.MODE_PRIVATE);
            registrationId = myPrefs.getString("eMailId", "");
            Map<String, String> params1 = new HashMap<>();

            params1.put("nme", ((FPlaceOrderN) context).nmsts);
            params1.put("phe", ((FPlaceOrderN) context).phts);
            params1.put("eme", registrationId);
            params1.put("oi", orderIds);
            params1.put("ui", registrationId);
            this.params = params1;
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
     * Same notification payload, but with emid for the email fields and the current registrationId
     * as "rg", without reloading them from preferences.
     */
    public class CustomJsonNRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonNRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            SharedPreferences myPreps = context.getSharedPreferences
                    (FCODZ, Context.MODE_PRIVATE);
            orderIds = myPreps.getString("forderids", "");

            Map<String, String> params1 = new HashMap<>();

            params1.put("nme", ((FPlaceOrderN) context).nmsts);
            params1.put("phe", ((FPlaceOrderN) context).phts);
            params1.put("eme", emid);
            params1.put("oi", orderIds);
            params1.put("ui", emid);
            params1.put("rg", registrationId);

            this.params = params1;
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
     * Search payload: the saved location name, a fixed state value and the current searchQuery,
     * all fixed when the request is built.
     */
    public class CustomJsonSearchRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonSearchRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            SharedPreferences myPrefsld = FPlaceOrderN.this.getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
            String csdts = myPrefsld.getString(LOC_NAM, "");

            Map<String, String> params1 = new HashMap<>();

            params1.put("csdt", csdts);
            params1.put("sdt", "Odisha");
            params1.put("sfo", searchQuery);

            this.params = params1;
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
     * Cash-on-delivery payload. Fixed placeholder values stand in for the transaction, bank and
     * currency fields. The date and time labels are read at construction, so a later change on
     * screen is not in this request.
     */
    public class CustomJsonRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequest(int method, String
                url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            SharedPreferences myPreps = context.getSharedPreferences
                    (FCODZ, Context.MODE_PRIVATE);
            orderIds = myPreps.getString("forderids", "");
            Map<String, String> params1 = new HashMap<>();
            params1.put("wod", ddc);
            params1.put("slat", slat);
            params1.put("dlvch", deliveryCharge);
            params1.put("slong", slong);
            params1.put("nme", nmsts);
            params1.put("phe", phts);
            params1.put("dts", para3e.getText().toString());
            params1.put("tms", para3et.getText().toString());
            params1.put("eme", emid);
            params1.put("stats", "Success");
            params1.put("txnd", "COD");
            params1.put("bnkd", "CODB");
            params1.put("bnkn", "CODBN");
            params1.put("crnc", "DFCR");
            params1.put("pmtd", paymentMode);
            params1.put("landmarke", lmts);
            params1.put("ade", adrsts);
            params1.put("pine", pints);
            params1.put("statee", stts);
            params1.put("citye", ctts);
            params1.put("oi", orderIds);
            params1.put("ui", emid);
            params1.put("rg", registrationId);
            this.params = params1;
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
     * Payment-setup payload with the final price, order id and email. Unlike most request classes
     * it does not reload orderIds from preferences; it uses the field as it stands.
     */
    public class CustomJsonPtRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonPtRequest(int method, String
                url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String, String> params1 = new HashMap<>();
            params1.put("fp", finalPrice);
            params1.put("oi", orderIds);
            params1.put("ui", emid);

            this.params = params1;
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
     * Online-payment variant of the order payload. It sends txnId and the server wallet value wod
     * (not ddc), a fixed "NA" checksum, and fixed cart values.
     */
    public class CustomJsonPtmRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonPtmRequest(int method, String
                url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            SharedPreferences myPreps = context.getSharedPreferences
                    (FCODZ, Context.MODE_PRIVATE);
            orderIds = myPreps.getString("forderids", "");
            Map<String, String> params1 = new HashMap<>();
            params1.put("wod", wod);
            params1.put("slat", slat);
            params1.put("dlvch", deliveryCharge);
            params1.put("slong", slong);
            params1.put("nme", nmsts);
            params1.put("phe", phts);
            params1.put("dts", para3e.getText().toString());
            params1.put("tms", para3et.getText().toString());
            params1.put("eme", emid);
            params1.put("cks", "NA");
            params1.put("stats", "Success");
            params1.put("txnd", txnId);
            params1.put("bnkd", "BANKID");
            params1.put("bnkn", "BANKNAME");
            params1.put("crnc", "CURRENCY");
            params1.put("pmtd", paymentMode);
            params1.put("landmarke", lmts);
            params1.put("ade", adrsts);
            params1.put("pine", pints);
            params1.put("statee", stts);
            params1.put("citye", ctts);
            params1.put("oi", orderIds);
            params1.put("ui", emid);
            params1.put("rg", registrationId);
            params1.put("cpv", "0");
            params1.put("cpa", "NA");
            this.params = params1;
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
     * Removes the stored order id; because file and key share the same string, this clears exactly
     * the "forderids" entry read in onCreate. apply writes asynchronously.
     */
    public void RemoveCudz() {
        SharedPreferences fcodzPrefs = FPlaceOrderN.this.getSharedPreferences(FCODZ, Context.MODE_PRIVATE);
        fcodzPrefs.edit().remove(FCODZ).apply();
    }
    public void RemoveNF() {
        SharedPreferences fnofitemPrefs = FPlaceOrderN.this.getSharedPreferences(FNOFITEM, Context.MODE_PRIVATE);
        fnofitemPrefs.edit().remove(FNOFITEM).apply();
    }

    /**
     * getSupportActionBar is non-null here only because setSupportActionBar has just installed the
     * toolbar.
     */
    private void toolBarData() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

    }

    public void FRemoveCudz() {
        SharedPreferences fcodzPrefs = context.getSharedPreferences(FCODZ, Context.MODE_PRIVATE);
        fcodzPrefs.edit().remove(FCODZ).apply();

    }
    public void FRemoveNF() {
        SharedPreferences fnofitemPrefs = context.getSharedPreferences(FNOFITEM, Context.MODE_PRIVATE);
        fnofitemPrefs.edit().remove(FNOFITEM).apply();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    /**
     * Hands the final price, order id and decoded checksum to the gateway. The returned
     * transaction id is kept whether or not payment succeeded; only a paid result writes the order
     * document.
     */
    private void startPayment() {
        PaymentGateway.getInstance().pay(finalPrice, orderIds, checksum, new PaymentGateway.Answer() {
            @Override
            public void onAnswer(boolean paid, String txn) {
                txnId = txn;
                if (paid) {
                    DocumentReference ref = FirebaseFirestore.getInstance().collection("customerRequest")
                            .document(orderIds);
                    createRequest(ref);
                } else {
                    Toast.makeText(context, "Sorry!!! Unable To Process, Please Try Again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Clearing the reference makes repeated calls harmless; each confirm step creates a fresh
     * dialog before its request.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Writes the ints without padding: year, month 3 and day 5 give "5/3/" plus the year. dtsts is
     * refreshed so createRequest's "dateR" follows this choice.
     */
    private void showDate(int year, int month, int day) {

        para3e.setText( new StringBuilder().append(day).append("/")
                .append(month).append("/").append(year));
        dtsts = para3e.getText().toString();
    }

    /**
     * selectedMonth is 0-based straight after the calendar read in onCreate and 1-based once
     * onCreate sets it from monthText or the date label is clicked.
     */
    private int selectedDay;

    private int selectedYear;

    private int selectedMonth;
    /**
     * deliveryType is "Normal" or "Pickup"; paymentMode is whatever the last ALERT_CHANGE
     * broadcast carried, null before the first one.
     */
    private String deliveryType;
    private String paymentMode;

    @Override
    public void onRestaurantSelected(DocumentSnapshot Restaurant) {

    }

    @Override
    public void onRestaurantpSelected(DocumentSnapshot Restaurant) {

    }
}
