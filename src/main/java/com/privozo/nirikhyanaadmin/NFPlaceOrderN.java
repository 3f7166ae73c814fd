/*
 * Runs the checkout screen that turns a saved cart into a placed order: it shows the delivery
 * address passed in the launching Intent, lets the user choose delivery or pickup, a delivery date
 * and time, a payment option and an optional wallet deduction, then confirms with the backend.
 * Cash on delivery goes through ConfOrder, whose success leads to createRequest. Online payment
 * goes through ConfOrderp for a checksum, then startPayment hands off to the payment gateway; a
 * paid answer also ends in createRequest, and an unpaid one is reported through ConfOrderst.
 * createRequest writes the order document to the Firestore collection customerRequest, clears the
 * saved order id and item count, and opens the success screen. Most state lives in activity fields
 * that callbacks and the inner Volley request classes read and overwrite, so each request sends
 * whatever those fields hold when its constructor runs.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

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
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.privozo.paystub.PaymentGateway;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.SecureRandom;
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
 * onRestaurantpSelected at the end of the class is empty, and paymentMode is assigned only in
 * uiUpdatedReceiver, so a chosen payment option reaches this screen only through the ALERT_CHANGES
 * broadcast.
 */
public class NFPlaceOrderN extends AppCompatActivity implements CatgozRecyclerViewAdapterpd.OnRestaurantpSelectedListener
{
    Context context;
    JSONObject jsonObject;
    JSONArray jsonArray;
    private ProgressDialog pDialog;
    private ProgressDialog progressDialog;
    Process shellProcess;
    /**
     * year, month and day hold the default delivery date worked out in onCreate. defaultYear,
     * defaultMonth and defaultDay are the date the picker opens on and the date myDateListener
     * compares a pick against; after onCreate defaultMonth is 1-based, which is why onCreateDialog
     * subtracts one.
     */
    private int year, month, day, defaultYear, defaultMonth, defaultDay, hour, minute, second;
    String dayText, monthText;
    private String dateTimeString;
    private FirebaseFirestore paymentDatabase;
    /**
     * codAvailable comes from the coda extra and only the exact value N blocks cash on delivery,
     * so a missing extra lets it through. deliveryCharge is sent to the server and stored in the
     * order as delvc.
     */
    private String cartPriceValue, cartPriceAmount, codAvailable, deliveryCharge;
    /**
     * orderIds is read from the orderids preference and names the customerRequest document;
     * several request constructors re-read it. finalPrice is the amount charged after any wallet
     * deduction. txnId stays NA until the payment gateway answers. location is filled from the COD
     * confirmation reply and stored as ulb.
     */
    private String orderIds, txnId, finalPrice, deliveryType, location, paymentMode;
    String walletDeduction, registrationId, emailId;
    private AppCompatButton payButton, confirmButton, editAddressButton;
    /**
     * status keeps the last stat value parsed from any server reply and is shared by ConfOrderp,
     * ConfOrder and ConfOrderst, so an empty reply array leaves the value from an earlier request
     * in place.
     */
    String status;
    private String landmarkValue, nameValue, emailValue, stateValue, cityValue;
    private TextView nameView, addressView, landmarkView, cityView, stateView, pinView, phoneView, walletText;
    private TextView tv;
    private Toolbar toolbar;
    private Calendar calendar;
    private String currency, userName, userEmail, phoneValue, pinCode, bankId, bankName;
    /**
     * totalPrice keeps the undiscounted fprc extra, so the wallet switch can rebuild finalPrice
     * from it in either direction without compounding.
     */
    private String url, totalPrice, deliveryState;
    private Date orderDate;
    private String hourText, minuteText, dateText;
    private Switch top_opt;
    String checksum;
    /**
     * phts, adrsts, lmts, ctts, stts, pints and nmsts are the address Intent extras that every
     * order request sends. wod is the wallet amount the server offers and starts at 0. locn is the
     * stored location name that filters the payment options.
     */
    public String phts, stts, adrsts, pints, nmsts, lmts, ctts, locn, wod;
    public TextView para3e;
    public TextView para3et;
    /**
     * Preference keys: PHN, NMS, REG_ID, EMAIL_ID and DP_ID match the keys onCreate reads from the
     * PhDetails, NmDetails, UserDetails, EmDetails and DpDetails files. LOC_NAM is used both as a
     * file name and as the key inside that file.
     */
    public static final String DP_ID = "dPId";
    public static final String PHN = "Phun";
    public static final String NMS = "Naam";
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    public static final String LOC_NAM = "lOcNam";
    public static final String NOFITEM = "nofitem";
    SharedPreferences prefs;
    private ImageView cartIcon;

    /**
     * CODZ is both the preferences file name and the key that holds the pending order id. NOFITEM
     * above plays the same two roles for the item count, and both are cleared after a successful
     * order write.
     */
    public static final String CODZ = "orderids";
    private CatgozRecyclerViewAdapterpd mAdapterp;
    private FirebaseFirestore mDatabase;
    ProgressDialog mProgressDialog;

    private InputMethodManager inputManager;

    PlaceOrderAdapterN adapter;
    private RecyclerView listView;
    private RecyclerView paymentListView;
    private RelativeLayout calendar_container;
    private CardView deliveryCard;
    private CardView pickupCard;
    private LinearLayoutManager slayoutManager;
    private LinearLayoutManager paymentLayoutManager;
    private List<GC> gcList = new ArrayList<>();
    private ImageLoader imageLoader;
    int nofCount;
    /**
     * dtsts and tmsts snapshot the date and time labels in onCreate. showDate refreshes dtsts, and
     * dtsts feeds the dateR field of the order document. The requests and the other order fields
     * read the labels directly.
     */
    public String dtsts;
    public String tmsts;
    private String orderState;
    private Query query;
    private Query paymentQuery;
    private String fOrderIds, fNofItems;
    public String slat, slong;
    private String searchQuery;
    List<android.location.Address> addresses;
    private String deliveryTimeValue;
    private Geocoder geocoder;
    private String paymentCode104;
    private String paymentCode105;
    private String paymentCode106;
    private String ade, codu, nofitems, pd, rgstt, stt, sttsp, td;

    /**
     * Handles picks from the activity-managed dialog 999 and accepts only dates on or after the
     * one currently held in the defaults.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                    // The picker reports months from 0, so adding one makes selectedMonth
                    // comparable with the 1-based defaultMonth that onCreate and the date label
                    // click store.
                    selectedMonth = selectedMonth + 1;
                    String month_s = String.valueOf(defaultMonth);
                    String day_s = String.valueOf(defaultDay);
                    String year_s = String.valueOf(defaultYear);
                    String month_s1 = String.valueOf(selectedMonth);
                    String day_s1 = String.valueOf(selectedDay);
                    String year_s1 = String.valueOf(selectedYear);
                    // Padding changes only the strings used for parsing; parsing them back gives
                    // the same number. For example, day 7 becomes "07" and then 7 again, so
                    // showDate later prints the day unpadded.
                    if(selectedDay <= 9){
                        day_s1 = "0" + String.valueOf(selectedDay);
                        selectedDay = Integer.parseInt(day_s1);
                    }
                    if(Integer.parseInt(month_s1) <= 9){
                        month_s1 = "0" + String.valueOf(selectedMonth);
                        selectedMonth = Integer.parseInt(month_s1);
                    }
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                    try {
                        // Day1 is the date held in the defaults, normally the one the label showed
                        // when it was clicked, and Day2 is the pick. With the label on the 10th,
                        // picking the 9th of the same month shows Out Of Range, while picking the
                        // 12th is written to the label through showDate.
                        Date Day1 = sdf.parse(day_s + "/" + month_s + "/" + year_s);
                        Date Day2 = sdf.parse(day_s1 + "/" + month_s1 + "/" + year_s1);
                        Long dayOrd1 = Day1.getTime();
                        Long dayOrd2 = Day2.getTime();
                        if(Day2.before(Day1)){
                            Toast.makeText(NFPlaceOrderN.this, "Out Of Range", Toast.LENGTH_SHORT).show();
                        } else{
                            Toast.makeText(NFPlaceOrderN.this, String.valueOf(Day2), Toast.LENGTH_SHORT).show();

                            showDate(selectedYear, selectedMonth, selectedDay);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            };

    /**
     * Registered in the payment adapter's onDataChanged. Its DATA extra becomes paymentMode, which
     * the confirm button checks against "Pay Online" and "Cash On Delivery", and the payment list
     * is then redrawn.
     */
    private BroadcastReceiver uiUpdatedReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            paymentMode = intent.getStringExtra("DATA");
            mAdapterp.notifyDataSetChanged();
        }
    };


    /**
     * Reads stored user data, wires every control and starts two loads: the Firestore payment
     * options and the wallet amount request. The Loading dialog shown further down is dismissed by
     * the wallet request's success or error callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.nplacefo);
        // Normal delivery is preselected, so the empty-delivery-type message can only appear if
        // this value is cleared. walletDeduction starts at zero until the switch is turned on.
        deliveryType = "Normal";
        walletDeduction = "0";

        // The pending order id is saved under the orderids key in the orderids file; an empty
        // string means nothing was saved.
        SharedPreferences addressPrefs = context.getSharedPreferences(CODZ, MODE_PRIVATE);
        orderIds = addressPrefs.getString("orderids", "");

        SharedPreferences phoneNumberPrefs = getSharedPreferences("PhDetails", MODE_PRIVATE);
        phoneValue = phoneNumberPrefs.getString("Phun", "");
        // Shows the stored phone number read from PhDetails as a short toast when the screen
        // opens.
        Toast.makeText(this, phoneValue, Toast.LENGTH_SHORT).show();

        inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        payButton = (AppCompatButton) findViewById(R.id.pmtb);
        confirmButton = (AppCompatButton) findViewById(R.id.confirm_pmt);
        para3e = (TextView) findViewById(R.id.para3e);
        calendar_container = (RelativeLayout) findViewById(R.id.calendar_container);
        deliveryCard = (CardView) findViewById(R.id.dlvtpcntt);
        pickupCard = (CardView) findViewById(R.id.dlvtpcntt2);
        // The two cards work as a pair of radio buttons: each click sets deliveryType and colours
        // the chosen card green and the other one dark.
        deliveryCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliveryType = "Normal";
                deliveryCard.setCardBackgroundColor(getResources().getColor(R.color.green));
                pickupCard.setCardBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        });
        pickupCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliveryType = "Pickup";
                pickupCard.setCardBackgroundColor(getResources().getColor(R.color.green));
                deliveryCard.setCardBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        });
        para3et = (TextView) findViewById(R.id.para3et);
        walletText = (TextView) findViewById(R.id.det);
        FirebaseFirestore.setLoggingEnabled(true);
        mDatabase = FirebaseFirestore.getInstance();
        top_opt =  (Switch) findViewById(R.id.top_opt);
        // Recomputes finalPrice from the untouched totalPrice on every toggle, so toggling never
        // compounds. With totalPrice 500 and wod 50 the button shows Pay Rs. 450/- when on and Pay
        // Rs. 500/- again when off. Both strings must be whole numbers, otherwise Integer.parseInt
        // throws NumberFormatException.
        top_opt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (top_opt.isChecked())
                {
                    walletDeduction = wod;
                    int final_price = Integer.parseInt(totalPrice) - Integer.parseInt(walletDeduction);
                    finalPrice = String.valueOf(final_price);
                    confirmButton.setText("Pay Rs. " + finalPrice + "/-");
                }
                else
                {
                    walletDeduction = "0";
                    int final_price = Integer.parseInt(totalPrice) - Integer.parseInt(walletDeduction);
                    finalPrice = String.valueOf(final_price);
                    confirmButton.setText("Pay Rs. " + finalPrice + "/-");
                }
            }

        });
        // orderDate is taken before the hour is added, so dateA records when the screen opened
        // while the default delivery slot is one hour later.
        calendar = new GregorianCalendar();
        orderDate = calendar.getTime();


        para3e = (TextView) findViewById(R.id.para3e);
        // The date fields below are read after the hour is added, so at 23:30 the default slot
        // becomes 00 : 30 on the next day.
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        // hourText and minuteText are the two-digit label texts, for example hour 7 gives "07".
        // Parsing them back leaves hour and minute as plain numbers for the time picker.
        if(hour <= 9){
            hourText = "0" + String.valueOf(hour);
            hour = Integer.parseInt(hourText);
        }
        else {
            hourText = String.valueOf(hour);
        }

        if(minute <= 9){
            minuteText = "0" + String.valueOf(minute);
            minute = Integer.parseInt(minuteText);
        }
        else {
            minuteText = String.valueOf(minute);
        }


        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        defaultYear = calendar.get(Calendar.YEAR);
        defaultMonth = calendar.get(Calendar.MONTH);
        defaultDay = calendar.get(Calendar.DAY_OF_MONTH);

        dateText = String.valueOf(day) + "/" + String.valueOf(month) + "/" + String.valueOf(year);
        dayText = String.valueOf(day);
        // Calendar months count from 0, so monthText adds one; month index 2 gives "03". For
        // single-digit months, month is then overwritten with the 1-based number.
        monthText = String.valueOf(month + 1);
        if(day <= 9){
            dayText = "0" + String.valueOf(day);
            day = Integer.parseInt(dayText);
        }
        if(Integer.parseInt(monthText) <= 9){
            monthText = "0" + monthText;
            month = Integer.parseInt(monthText);
        }

        // Validates the delivery and payment choices and then starts either the online or the
        // cash-on-delivery confirmation.
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // TextUtils.isEmpty runs first and treats null as empty, so matches() is never
                // reached on a null field. paymentMode stays null until a broadcast arrives, which
                // makes "Please Choose Payment Mode" the usual message here.
                if (TextUtils.isEmpty(deliveryType) || TextUtils.isEmpty(paymentMode) || deliveryType == null || paymentMode == null || deliveryType.matches("") || paymentMode.matches(""))
                {
                    if (TextUtils.isEmpty(deliveryType)) {
                        Snackbar.make(findViewById(android.R.id.content), "Please Choose Delivery Type", Snackbar.LENGTH_LONG).show();
                    } else if (TextUtils.isEmpty(paymentMode)) {
                        Snackbar.make(findViewById(android.R.id.content), "Please Choose Payment Mode", Snackbar.LENGTH_LONG).show();
                    } else if (TextUtils.isEmpty(deliveryType)) {
                        Snackbar.make(findViewById(android.R.id.content), "Please Choose The Desired Option", Snackbar.LENGTH_LONG).show();
                    }
                }
                else
                    {
                       // Pay Online takes the checksum route through ConfOrderp. Cash on delivery
                       // is refused for pickup and when codAvailable is exactly N. A null
                       // codAvailable is not equal to N, so such orders go through to ConfOrder.
                       if (TextUtils.equals(paymentMode, "Pay Online"))
                       {
                           ConfOrderp();
                       }
                    else if (TextUtils.equals(paymentMode, "Cash On Delivery"))
                    {
                        if (TextUtils.equals(deliveryType, "Pickup"))
                        {
                          Snackbar.make(findViewById(android.R.id.content), deliveryType + "Cash On Delivery Not Applicable With Pickup Option", Snackbar.LENGTH_LONG).show();
                        }
                        else
                            {
                                if (TextUtils.equals(codAvailable, "N"))
                            {
                            Snackbar.make(findViewById(android.R.id.content), codAvailable  + "Cash On Delivery Not Applicable With This Order", Snackbar.LENGTH_LONG).show();
                            }
                            else
                            {
                        ConfOrder(); // COD
                            }
                            }

                    }
                    else {
                           // Any other broadcast value ends here, so the DATA text must match one
                           // of the two strings exactly, including case.
                           Snackbar.make(findViewById(android.R.id.content), "Invalid Option", Snackbar.LENGTH_LONG).show();

                       }


                    }


            }
        });
        dateText = String.valueOf(day) + "/" + String.valueOf(month) + "/" + String.valueOf(year);

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");


        // defaultMonth and defaultDay are taken from the padded texts, which makes defaultMonth
        // 1-based from here on. onCreateDialog subtracts one before handing it to the picker.
        defaultYear = year;
        defaultMonth = Integer.parseInt(monthText);
        defaultDay = Integer.parseInt(dayText);
        para3e.setText(dayText + "/" + monthText + "/" + year);
        para3et.setText(hourText  + " : " + minuteText);
        dtsts = para3e.getText().toString();
        tmsts = para3et.getText().toString();
        // Opens a 24-hour picker at the current hour and minute and pads the result like the
        // defaults, so 9:05 shows "09 : 05". tmsts is not refreshed here; later requests and the
        // order document read para3et directly.
        para3et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog timePickerDialog = new TimePickerDialog(NFPlaceOrderN.this, new TimePickerDialog.OnTimeSetListener(){
                    @Override
                    public void onTimeSet(TimePicker view, int selectedHour,
                                          int selectedMinute) {
                        hour = selectedHour;
                        minute = selectedMinute;
                          if(hour <= 9){

                              hourText = "0" + String.valueOf(hour);
                              hour = Integer.parseInt(hourText);
                          }
                          else {
                              hourText = String.valueOf(hour);
                          }
                        if(minute <= 9){
                            minuteText = "0" + String.valueOf(minute);
                            minute = Integer.parseInt(minuteText);
                        }
                        else {
                            minuteText = String.valueOf(minute);
                        }
                        para3et.setText( hourText + " : " + minuteText);
                    }
                }, hour, minute, true);
                timePickerDialog.setTitle("Select Delivery Time");
                timePickerDialog.show();
            }
        });


        // Hides the keyboard and parses the current label back into the defaults, so
        // myDateListener compares a pick against the shown date. It then opens dialog 999 through
        // setDate. The bundle filled here carries the same year, 1-based month and day as strings.
        para3e.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                Calendar mcurrentDate = Calendar.getInstance();
                try {
                    // If the label cannot be parsed, mcurrentDate keeps today's date, so the
                    // defaults fall back to today.
                    mcurrentDate.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(para3e.getText().toString()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                defaultMonth = mcurrentDate.get(Calendar.MONTH) + 1;
                defaultDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                defaultYear = mcurrentDate.get(Calendar.YEAR);

                DialogFragment newFragment = new DatePickerDialogClass();
                Bundle bundle = new Bundle();
                String year1 = String.valueOf(defaultYear);
                bundle.putString("yh",year1);
                String month1 = String.valueOf(defaultMonth);
                bundle.putString("mh",month1);
                String day1 = String.valueOf(defaultDay);
                bundle.putString("dh",day1);
                newFragment.setArguments(bundle);

                setDate(v);
            }
        });

        editAddressButton = (AppCompatButton) findViewById(R.id.rmvbtn);

        slat = getIntent().getStringExtra("lat");
        codAvailable = getIntent().getStringExtra("coda");
        deliveryCharge = getIntent().getStringExtra("dlvch");
        slong = getIntent().getStringExtra("long");
        cartPriceValue = getIntent().getStringExtra("cpv");
        cartPriceAmount = getIntent().getStringExtra("cpa");
        // The coordinates are normalised as a pair: if either is missing or NA, both become NA, so
        // the order never holds one coordinate without the other. isEmpty handles null before
        // matches() runs. The cart price pair below follows the same rule.
        if (TextUtils.isEmpty(slat)|| TextUtils.isEmpty(slong) || slat.matches("NA")|| slong.matches("NA") || slat == null || slong == null)
        {
            slat = "NA";
            slong = "NA";
        }
        if (TextUtils.isEmpty(cartPriceValue)|| TextUtils.isEmpty(cartPriceAmount) || cartPriceValue.matches("NA")|| cartPriceAmount.matches("NA") || cartPriceValue == null || cartPriceAmount == null)
        {
            cartPriceValue = "NA";
            cartPriceAmount = "NA";
        }
        // Cash on delivery never calls the gateway, so NA stays in the order's txnId unless a
        // startPayment answer has replaced it.
        txnId =  "NA";
        nmsts = getIntent().getStringExtra("nam");
        adrsts = getIntent().getStringExtra("adrs");
        lmts = getIntent().getStringExtra("lm"); // landmark
        ctts = getIntent().getStringExtra("ct"); // city
        stts = getIntent().getStringExtra("st"); // state
        pints = getIntent().getStringExtra("pin"); // pin
        phts = getIntent().getStringExtra("ph"); // phone

        // wod stays zero until the wallet request answers, so turning the switch on before then
        // deducts nothing.
        wod = "0";
        nameView = (TextView) findViewById(R.id.nam);
        addressView = (TextView) findViewById(R.id.adrs);
        landmarkView = (TextView) findViewById(R.id.lm);
        cityView = (TextView) findViewById(R.id.ct);
        stateView = (TextView) findViewById(R.id.st);
        pinView = (TextView) findViewById(R.id.pinc);
        phoneView = (TextView) findViewById(R.id.pho);

        nameView.setText(nmsts);
        addressView.setText(adrsts);
        landmarkView.setText(lmts);
        cityView.setText(ctts);
        stateView.setText(stts);
        pinView.setText(pints);
        phoneView.setText(phts);

        toolBarData();

        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitleEnabled(false);

        SharedPreferences prefs = getSharedPreferences("EmDetails", MODE_PRIVATE);
        userEmail = prefs.getString("eMailId", "");

        SharedPreferences nameprefs = getSharedPreferences("NmDetails", MODE_PRIVATE);
        userName = nameprefs.getString("Naam", "");

        SharedPreferences dprefs = getSharedPreferences("DpDetails", MODE_PRIVATE);
        dprefs.getString("dPId", "");

        // finalPrice and totalPrice start from the same fprc extra; only the wallet switch makes
        // them differ. The button shows the starting amount straight away.
        finalPrice = this.getIntent().getStringExtra("fprc");
        totalPrice = this.getIntent().getStringExtra("fprc");
        confirmButton.setText("Pay Rs. " + finalPrice + "/-");
        SharedPreferences registrationprefs = getSharedPreferences("UserDetails", MODE_PRIVATE);
        registrationId = registrationprefs.getString("regId", "");

        SharedPreferences emailprefs = getSharedPreferences("EmDetails", MODE_PRIVATE);
        emailId = emailprefs.getString("eMailId", "");

        listView = (RecyclerView)findViewById(R.id.dvtp);
        paymentListView = (RecyclerView)findViewById(R.id.listview);
        adapter = new PlaceOrderAdapterN(this, this, gcList);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        editAddressButton.setText("Edit Address");
        editAddressButton.setVisibility(View.GONE);
        editAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The stored location name filters the pmtop collection, so the list shows only payment
        // options whose loc field equals it.
        SharedPreferences locationprefs = getSharedPreferences(LOC_NAM, MODE_PRIVATE);
        locn = locationprefs.getString(LOC_NAM, "");

        paymentQuery = mDatabase.collection("pmtop").whereEqualTo("loc", locn);

        // Hides the list when the query returns nothing and sets a two-column grid on the first
        // data. It registers the ALERT_CHANGES receiver only once at least one option exists;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        mAdapterp = new CatgozRecyclerViewAdapterpd(paymentQuery, this,this)
        {
            @Override
            protected void onDataChanged() {


                if (getItemCount() == 0) {
                    paymentListView.setVisibility(View.GONE);

                } else {
                    if (paymentListView.getLayoutManager() == null) {
                        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                        paymentListView.setLayoutManager(gridLayoutManager);
                    }
                    paymentListView.setVisibility(View.VISIBLE);
                    ContextCompat.registerReceiver(NFPlaceOrderN.this, uiUpdatedReceiver, new IntentFilter("ALERT_CHANGES"), ContextCompat.RECEIVER_NOT_EXPORTED);
                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                // A Firestore query failure only shows a snackbar, and the payment list keeps
                // whatever it showed before.
                Snackbar.make(findViewById(android.R.id.content), "Error encountered", Snackbar.LENGTH_LONG).show();


            }

        };

        paymentListView.setAdapter(mAdapterp);

        // Posts the user email and order id, which CustomJsonPRequest builds, and reads the wallet
        // amount wod. Each element overwrites wod, so the last one in the array wins, and an empty
        // array leaves the earlier 0. Both callbacks close the Loading dialog.
        String restaurantspt = "android/pmtmdwt.php";
        url = getResources().getString(R.string.url) + restaurantspt;

        AppController.getInstance().getRequestQueue().add(new CustomJsonPRequest(Request.Method.POST,url, null, new Response.Listener<JSONArray>()
                {
                    @Override
                    public void onResponse(JSONArray response)
                    {
                        hidePDialog();

                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                GC data = new GC();
                                data.setSelpr(obj.getString("pmod"));
                                wod = obj.getString("wod");
                                Toast.makeText(NFPlaceOrderN.this, wod, Toast.LENGTH_SHORT).show();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        walletText.setText("Pay Rs." + wod + " from wallet");
                    }
                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        VolleyLog.d("Error: " + error.getMessage());
                        hidePDialog();
                    }
                })

                {
                    // This override replaces CustomJsonPRequest's JSONObject parsing, so the
                    // listener receives the JSONArray it is typed for. A bad charset or malformed
                    // JSON becomes a ParseError and is routed to the error listener.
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
                });
        // The pay button is hidden; confirmButton is the control that places orders.
        payButton.setVisibility(View.GONE);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences pref22 = getSharedPreferences(CODZ,MODE_PRIVATE); // 0 - for private mode
                pref22.getString("orderids", "");
            }
       });



    }
    /**
     * Starts online payment: it posts the price, order id and email, and expects stat and chksm.
     * Only when stat is Success does it URL-decode the checksum and call startPayment. Any other
     * status, an empty reply with no earlier status, or a network error shows the retry toast and
     * leaves the order unplaced.
     */
    private void ConfOrderp() {

        pDialog = new ProgressDialog(context);
        // Showing progress dialog before making http request
        pDialog.setMessage("Loading...");
        pDialog.show();
        String confOrderp = "android/grpo.php";
        String url = context.getResources().getString(R.string.url) + confOrderp;

        AppController.getInstance().getRequestQueue().add(new CustomJsonPtRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                hidePDialog();
                // Each element overwrites status and checksum, so the last element in the array
                // decides.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        status = obj.getString("stat");
                        checksum = obj.getString("chksm");


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // matches() needs the whole string to equal Success, so "Success " with a trailing
                // space takes the failure branch.
                if (status != null && status.matches("Success")) {


                    try {
                        // URLDecoder turns %XX escapes back into characters and '+' into a space;
                        // for example "a%2Bb" becomes "a+b". The decoded value is what
                        // startPayment hands to the gateway.
                        checksum = URLDecoder.decode(checksum,"UTF-8");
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
                hidePDialog();
                Toast.makeText(context, "Sorry!!! Unable To Process, Please Try Again", Toast.LENGTH_SHORT).show();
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
        });

    }

    /**
     * Form-posts finalPrice, orderIds and emailId as fp, oi and ui. Values are copied into the map
     * when the constructor runs, so later changes to those fields do not reach a request that
     * already exists. Volley encodes getParams into the POST body.
     */
    public class CustomJsonPtRequest extends Request  {

        private Response.Listener listener;
        Map<String, String> params;



        @Override
        protected void deliverResponse(Object response) {
            // Hands the parsed object straight on, so the listener receives whatever
            // parseNetworkResponse produced; at the call site that is the anonymous JSONArray
            // override.
            listener.onResponse(response);
        }

        public CustomJsonPtRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String, String> map = new HashMap<String, String>();
            map.put("fp", finalPrice);
            map.put("oi", orderIds);
            map.put("ui", emailId);
            this.params = map;
            listener = reponseListener;

        }

        @Override

        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String s = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                JSONObject j = new JSONObject(s);

                return Response.success(j,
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
     * Builds the order document and writes it to customerRequest under orderIds, replacing any
     * document with that id. On success it notifies through manotific, clears the saved order id
     * and item count, opens NSuccessFully and finishes. On failure it only shows a toast and keeps
     * the saved ids, so the order can be confirmed again.
     */
    private void createRequest(DocumentReference orderp) {
        // Copied into a final local so the success callback passes the price that was written,
        // even if finalPrice changes before the write completes.
        final String prcu = finalPrice;
        // nextInt(10000) gives 0 to 9999, and %04d pads it to four digits, so 42 becomes "0042".
        String vPin = String.format("%04d", new SecureRandom().nextInt(10000));

        Map<String, Object> order = new HashMap<String, Object>();
        dateTimeString = para3e.getText().toString() + " " + para3et.getText().toString();
        deliveryTimeValue = para3et.getText().toString();
        order.put("orderId", orderIds);
        order.put("wod", walletDeduction);
        order.put("pmtd", paymentMode);
        order.put("ulb", location);
        order.put("delvc", deliveryCharge);
        order.put("prcu", prcu);
        order.put("customerId", emailId);
        order.put("customerNm", nmsts);
        order.put("customerPh", phts);
        order.put("destination", adrsts);
        order.put("destinationLat", slat);
        order.put("destinationLng", slong);
        // The order starts as Pending with no driver: driverId NA, name Not Assigned, zero
        // coordinates, and fixed zero timestamps for the remaining datetime fields.
        order.put("status", "Pending");
        order.put("cpv", cartPriceValue);
        order.put("driverId", "NA");
        order.put("drvnm", "Not Assigned");
        order.put("drvph", "");
        order.put("canr", "");
        order.put("driverLat", 0.0);
        order.put("driverLng", 0.0);
        // dateA is a Date, which Firestore stores as a timestamp, while dateR and timeR are the
        // label strings.
        order.put("dateA", orderDate);
        order.put("dateR", dtsts);
        order.put("timeR", deliveryTimeValue);
        order.put("txnId", txnId);
        order.put("datetimeR",dateTimeString);
        order.put("datetimeA", "0000-00-00 00:00:00");
        order.put("datetimeC", "0000-00-00 00:00:00");
        order.put("datetimeAc", "0000-00-00 00:00:00");
        order.put("datetimeP", "0000-00-00 00:00:00");
        order.put("datetimeD", "0000-00-00 00:00:00");
        order.put("thumbnailUrl", "https://orders.example/icons/neworder.png");
        order.put("vpin", vPin);

        FirebaseFirestore.getInstance().collection("customerRequest");
        DocumentReference orderDocument = mDatabase.collection("customerRequest").document(orderIds);
        orderDocument.set(order)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Toast.makeText(context, "Successfully Placed The  Order", Toast.LENGTH_SHORT).show();
                        manotific();
                        SharedPreferences pref22 = context.getSharedPreferences(CODZ,Context.MODE_PRIVATE); // 0 - for private mode
                        // Read before the removal below, so idz still carries the saved ids.
                        // apply() writes to disk asynchronously but updates the in-memory
                        // preferences at once.
                        String savedOrderIds = pref22.getString("orderids", ""); // Getting string

                        // Both branches remove the same two keys, so the saved order id and item
                        // count are cleared after every successful write.
                        if (TextUtils.isEmpty(savedOrderIds) || savedOrderIds == null || savedOrderIds == "") {
                            RemoveCudz();
                            RemoveNF();
                        } else {
                            FRemoveCudz();
                            FRemoveNF();
                        }
                        Intent intent = new Intent(context, NSuccessFully.class);
                        intent.putExtra("txn", txnId);
                        intent.putExtra("idz", savedOrderIds);
                        intent.putExtra("md", paymentMode);
                        intent.putExtra("prz", prcu);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                        // Once this has run, onDestroy's own unregister finds the receiver gone,
                        // and its catch absorbs the resulting exception.
                        unregisterReceiver(uiUpdatedReceiver);

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Toast.makeText(context, "Sorry!!! Unable To Save The Order, Please Try Again", Toast.LENGTH_LONG).show();
                    }
                });


    }
    /**
     * Uses the deprecated managed-dialog API. showDialog(999) has the activity call onCreateDialog
     * the first time and reuse that dialog afterwards, so later openings keep the picker's
     * starting date while myDateListener compares against the refreshed defaults.
     */
    public void setDate(View view) {
        showDialog(999);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        // DatePickerDialog counts months from 0, hence defaultMonth - 1. Any other id returns
        // null, so no dialog is shown.
        if (id == 999) {
            return new DatePickerDialog(this,

                    myDateListener, defaultYear, defaultMonth - 1, defaultDay);
        }
        return null;
    }

    /**
     * Writes day/month/year without zero padding, so day 5 and month 3 give "5/3/" followed by the
     * year. Parsing with SimpleDateFormat still reads this back on the next label click, because a
     * numeric field accepts one digit. dtsts is kept in step with the label.
     */
    private void showDate(int year, int month, int day) {
        para3e.setText(new StringBuilder().append(day).append("/")
                .append(month).append("/").append(year));
        dtsts = para3e.getText().toString();

    }
    /**
     * Removes only the orderids key, so other entries in that file survive.
     */
    public void RemoveCudz() {
        SharedPreferences pref = context.getSharedPreferences(CODZ, Context.MODE_PRIVATE);
        pref.edit().remove("orderids").apply();

    }


    /**
     * Removes the saved item count key only.
     */
    public void RemoveNF() {
        SharedPreferences pref = context.getSharedPreferences(NOFITEM, Context.MODE_PRIVATE);
        pref.edit().remove("nofitem").apply();

    }
    /**
     * Must run after setContentView, since it looks the toolbar up in the layout. Making it the
     * support action bar is what lets the following lines set the back arrow.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle(this.getResources().getString(R.string.app_name));

        toolbar.setTitleTextColor(this.getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


    }
    /**
     * Shows a full-screen search dialog seeded with the list saved under TAKEOFFANDROID/Countries
     * and queries the server as the user types. Tapping a result opens SearchResults with that
     * text and closes this screen.
     */
    public void loadToolBarSearch() {
        ArrayList<String> countryArray = SharedPreference.loadList(this, "TAKEOFFANDROID", "Countries");


        final View dialogView = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
        LinearLayout itemLayout = (LinearLayout)dialogView.findViewById(R.id.parent_toolbar_search);
        ImageView imgBack = (ImageView)dialogView.findViewById(R.id.img_tool_back);
        final EditText edtToolSearch = (EditText)dialogView.findViewById(R.id.edt_tool_search);
        ImageView imgMic = (ImageView)dialogView.findViewById(R.id.img_tool_mic);
        final ListView listSearch = (ListView) dialogView.findViewById(R.id.list_search);
        final TextView textViewEmpty = (TextView) dialogView.findViewById(R.id.txt_empty);

        Utils.setListViewHeightBasedOnChildren(listSearch);

        edtToolSearch.setHint("Search for Brand,Name etc.");

        final Dialog mBottomSheetd = new Dialog(this, R.style.MaterialSearch);
        mBottomSheetd.setContentView(dialogView);
        mBottomSheetd.setCancelable(false);
        mBottomSheetd.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);// Make dialog full screen

        mBottomSheetd.getWindow().setGravity(Gravity.BOTTOM);

        mBottomSheetd.show();
        mBottomSheetd.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // A missing or empty saved list becomes an empty list, so the adapter is always given a
        // list object.
        if (countryArray == null || countryArray.size() <= 0)
            countryArray = new ArrayList<>();   // nothing saved yet
        final SearchAdapter adapter2 = new SearchAdapter(this, countryArray, false);
        listSearch.setVisibility(ListView.VISIBLE);
        listSearch.setAdapter(adapter2);
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String s = String.valueOf(parent.getItemAtPosition(position));
                edtToolSearch.setText(s);  // Select any position from listView, put it to Text

                // Create intent to search result
                Intent intent = new Intent(getApplicationContext(), SearchResults.class);
                intent.putExtra("srch", s);
                NFPlaceOrderN.this.startActivity(intent);
                finish();

                // Close search after view result
                listSearch.setVisibility(View.GONE);

            }
        });
        edtToolSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                final ArrayList<String> filterList = new ArrayList<>();

                if (s.length() > 0) {
                    // searchQuery must be set before the request is built, because
                    // CustomJsonSearchRequest copies it into sfo in its constructor.
                    searchQuery = String.valueOf(s);
                    String searchq = "android/search_rest.php";
                    String url = getResources().getString(R.string.url) + searchq;

                    // Each keystroke builds a new request queue and request, and each response
                    // fills its own filterList from the taip values.
                    Volley.newRequestQueue(NFPlaceOrderN.this).add(new CustomJsonSearchRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    // Get current json object
                                    JSONObject obj = response.getJSONObject(i);

                                    String storename = obj.getString("taip");
                                    filterList.add(i,storename);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            // The whole result list is shown as soon as any entry starts with the
                            // typed text, ignoring case and surrounding spaces. Typing " ri" with
                            // results Rice and Oil shows both entries, while typing "x" changes
                            // nothing.
                            for (int i = 0; i < filterList.size(); i++) {
                                String compResult = filterList.get(i);
                                if (compResult.toLowerCase().startsWith(s.toString().trim().toLowerCase()))
                                {
                                    listSearch.setVisibility(View.VISIBLE);
                                    adapter2.updateList(filterList, true);

                                }

                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error: " + error.getMessage());

                        }
                    })

                    {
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
                    });

                } else {
                    // Clearing the field hides both the results and the empty-state text without a
                    // request.
                    listSearch.setVisibility(View.GONE);
                    textViewEmpty.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses the search dialog; the activity stays open.
                mBottomSheetd.dismiss();


            }

        });
        imgMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the field, which in turn hides the results through onTextChanged.
                edtToolSearch.setText("");
            }
        });


    }

    /**
     * Reports an unpaid gateway result: it posts the full order details with the gateway txnId
     * through CustomJsonPtmRequest and only records stat. No order document is written and the
     * screen stays open.
     */
    private void ConfOrderst() {

        String confOrderstext = "android/bobcnfmcodrst.php";
        String url = getResources().getString(R.string.url) + confOrderstext;

        AppController.getInstance().getRequestQueue().add(new CustomJsonPtmRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                hidePDialog();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        status = obj.getString("stat");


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
                Toast.makeText(context, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
            }
        })


        {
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
        });
    }

    /**
     * Confirms a cash-on-delivery order with the server, through CustomJsonRequest. On stat
     * Success it goes on to createRequest, which uses the loc value from this reply as the order's
     * ulb field.
     */
    private void ConfOrder() {
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Finalizing Order Please Wait...");
        pDialog.show();
        String confOrder = "android/bobcnfmcodrnc.php";
        String url = getResources().getString(R.string.url) + confOrder;

        AppController.getInstance().getRequestQueue().add(new CustomJsonRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                hidePDialog();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        status = obj.getString("stat");
                        // getString throws JSONException when loc is absent. The element's status
                        // has already been stored by then, but its toast is skipped.
                        location = obj.getString("loc");

                        Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                if (status != null && status.matches("Success")) {

                    DocumentReference orderp = FirebaseFirestore.getInstance().collection("customerRequest").document(orderIds);
                    createRequest(orderp);

                } else {
                    Toast.makeText(context, "Sorry!!! Unable To Process, Please Try Again", Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();
                // String.valueOf turns a null error message into the text "null" rather than
                // failing.
                Toast.makeText(context, String.valueOf(error.getMessage()), Toast.LENGTH_SHORT).show();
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
        });

    }
    /**
     * Refreshes orderIds from preferences before building the map, so the id sent here is the
     * stored value at confirm time, and createRequest later uses the same id. For this path the
     * transaction, bank and currency entries are filled with fixed values.
     */
    public class CustomJsonRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;



        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        public CustomJsonRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // dts and tms are read from the labels at this moment, so a later change in the
            // pickers does not alter a queued request.
            SharedPreferences pref22 = context.getSharedPreferences(CODZ,Context.MODE_PRIVATE); // 0 - for private mode
            orderIds = pref22.getString("orderids", ""); // Getting string

            Map<String, String> map = new HashMap<String, String>();
            map.put("wod",walletDeduction);
            map.put("slat",slat);
            map.put("dlvch",deliveryCharge);
            map.put("slong", slong);
            map.put("nme", nmsts);
            map.put("phe", phts);
            map.put("dts",para3e.getText().toString());
            map.put("tms", para3et.getText().toString());
            map.put("eme",emailId);
            map.put("stats", "Success");
            map.put("txnd","COD");
            map.put("bnkd","CODB");
            map.put("bnkn","CODBN");
            map.put("crnc","DFCR");
            map.put("pmtd",paymentMode);
            map.put("landmarke", lmts );
            map.put("ade", adrsts);
            map.put("pine", pints);
            map.put("statee", stts);
            map.put("citye", ctts);
            map.put("oi", orderIds);
            map.put("ui", emailId);
            map.put("rg", registrationId);
            this.params = map;
            listener = reponseListener;

        }

        @Override

        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String s = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                JSONObject j = new JSONObject(s);

                return Response.success(j,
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
     * Sends the stored email as us and the saved order id as od for the wallet lookup in onCreate.
     */
    public class CustomJsonPRequest extends Request  {

        private Response.Listener listener;
        Map<String, String> params;



        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        public CustomJsonPRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            SharedPreferences pref22 = context.getSharedPreferences(CODZ,Context.MODE_PRIVATE); // 0 - for private mode
            orderIds = pref22.getString("orderids", ""); // Getting string
            if (TextUtils.isEmpty(orderIds) || orderIds == null || orderIds == "") {
                SharedPreferences pref2 = context.getSharedPreferences(CODZ,Context.MODE_PRIVATE); // 0 - for private mode
                orderIds = pref2.getString("orderids", ""); // Getting string
            }
            SharedPreferences prefs = context.getSharedPreferences(
                    "EmDetails", MODE_PRIVATE);
            // Reads the email with the EMAIL_ID key from the same EmDetails file that onCreate
            // uses for userEmail.
            String userId = prefs.getString(EMAIL_ID, "");

            Map<String, String> map = new HashMap<String, String>();
            map.put("us",userId);
            map.put("od",orderIds);
            this.params = map;
            listener = reponseListener;

        }

        @Override

        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String s = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                JSONObject j = new JSONObject(s);

                return Response.success(j,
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
     * Sends the stored location name as csdt, a fixed region value as sdt and the typed query as
     * sfo.
     */
    public class CustomJsonSearchRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;



        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        public CustomJsonSearchRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            SharedPreferences prefs = getSharedPreferences(LOC_NAM, MODE_PRIVATE);
            String locationName = prefs.getString(LOC_NAM, "");

            Map<String, String> map = new HashMap<String, String>();
            map.put("csdt", locationName);
            map.put("sdt","Odisha");

            map.put("sfo", searchQuery);
            this.params = map;
            listener = reponseListener;

        }

        @Override

        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String s = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                JSONObject j = new JSONObject(s);

                return Response.success(j,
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
     * Sends name, phone, email, saved order id and registration id. Casting context to
     * NFPlaceOrderN works because onCreate sets context to this activity.
     */
    public class CustomJsonNRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;



        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        public CustomJsonNRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            SharedPreferences pref22 = context.getSharedPreferences(CODZ,Context.MODE_PRIVATE); // 0 - for private mode
            orderIds = pref22.getString("orderids", ""); // Getting string

            Map<String, String> map = new HashMap<String, String>();
            map.put("nme", ((NFPlaceOrderN) context).nmsts);
            map.put("phe", ((NFPlaceOrderN) context).phts);
            map.put("eme", emailId);
            map.put("oi", orderIds);
            map.put("ui", emailId);
            map.put("rg", registrationId);
            this.params = map;
            listener = reponseListener;

        }

        @Override

        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String s = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                JSONObject j = new JSONObject(s);

                return Response.success(j,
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
     * Performs the same removal as RemoveCudz; createRequest calls this pair when a saved id
     * existed.
     */
    public void FRemoveCudz() {
        SharedPreferences pref = context.getSharedPreferences(CODZ, Context.MODE_PRIVATE);
        pref.edit().remove("orderids").apply();

    }

    /**
     * Performs the same removal as RemoveNF, for the item count key.
     */
    public void FRemoveNF() {
        SharedPreferences pref = context.getSharedPreferences(NOFITEM, Context.MODE_PRIVATE);
        pref.edit().remove("nofitem").apply();

    }

    /**
     * finish runs even when super handled the press some other way, so back always leaves this
     * screen.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();

    }

    /**
     * Nulls the reference after dismissing, so repeated calls from several callbacks do nothing
     * harmful and only the most recently created dialog is closed.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
    /**
     * Sent after a successful order write. The reply is ignored and errors are only logged, so a
     * failure here does not undo the placed order.
     */
    private void manotific() {
        String manot = "android/manot.php";
        String url = context.getResources().getString(R.string.url) + manot;

        AppController.getInstance().getRequestQueue().add(new CustomJsonNMRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());

            }
        }){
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
        });
    }

    /**
     * Runs inside createRequest's success callback before the preferences are cleared, so the
     * saved order id is still readable here. It sends the stored email as both eme and ui,
     * together with name and phone.
     */
    public class CustomJsonNMRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;



        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        public CustomJsonNMRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            SharedPreferences pref22 = context.getSharedPreferences(CODZ,Context.MODE_PRIVATE); // 0 - for private mode
            orderIds = pref22.getString("orderids", ""); // Getting string
            SharedPreferences prefs = context.getSharedPreferences(
                    "EmDetails", MODE_PRIVATE);
            // Stores the email read here in the activity's registrationId field, which stays that
            // way for later requests built by this activity.
            registrationId = prefs.getString(EMAIL_ID, "");

            Map<String, String> map = new HashMap<String, String>();
            map.put("nme", ((NFPlaceOrderN) context).nmsts);
            map.put("phe", ((NFPlaceOrderN) context).phts);
            map.put("eme", registrationId);
            map.put("oi",orderIds);
            map.put("ui",registrationId);
            this.params = map;
            listener = reponseListener;

        }

        @Override

        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String s = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                JSONObject j = new JSONObject(s);

                return Response.success(j,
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
     * Carries the same address and schedule fields as CustomJsonRequest, plus the gateway txnId,
     * fixed bank and currency words, cks NA and zeroed cart values.
     */
    public class CustomJsonPtmRequest extends Request  {

        private Response.Listener listener;
        Map<String, String> params;



        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        public CustomJsonPtmRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            SharedPreferences pref22 = context.getSharedPreferences(CODZ,Context.MODE_PRIVATE); // 0 - for private mode
            orderIds = pref22.getString("orderids", ""); // Getting string
            Map<String, String> map = new HashMap<String, String>();
            map.put("wod",walletDeduction);
            map.put("slat",slat);
            map.put("dlvch",deliveryCharge);
            map.put("slong", slong);
            map.put("nme", nmsts);
            map.put("phe", phts);
            map.put("dts",para3e.getText().toString());
            map.put("tms", para3et.getText().toString());
            map.put("eme",emailId);
            map.put("cks", "NA");
            map.put("stats","Success");
            map.put("txnd", txnId);
            map.put("bnkd","BANKID");
            map.put("bnkn","BANKNAME");
            map.put("crnc","CURRENCY");
            map.put("pmtd",paymentMode);
            map.put("landmarke", lmts );
            map.put("ade", adrsts);
            map.put("pine", pints);
            map.put("statee", stts);
            map.put("citye", ctts);
            map.put("oi", orderIds);
            map.put("ui", emailId);
            map.put("rg", registrationId);
            map.put("cpv", "0");
            map.put("cpa", "NA");

            this.params = map;
            listener = reponseListener;

        }

        @Override

        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String s = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                JSONObject j = new JSONObject(s);

                return Response.success(j,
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
     * startListening here and stopListening in onStop keep the payment query active only while the
     * activity is started.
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
     * The catch covers both a receiver that was never registered, because the payment list stayed
     * empty, and one already removed by createRequest.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (uiUpdatedReceiver != null) {
                unregisterReceiver(uiUpdatedReceiver);
            }
        } catch (IllegalArgumentException e) {
            // receiver was not registered or already removed
            e.printStackTrace();
        }
    }
    @Override
    public void onRestaurantpSelected(DocumentSnapshot restaurant) {
    }

    /**
     * Passes the charged amount, order id and decoded checksum to the gateway singleton. The
     * answer's transaction id is stored first, so both the paid path through createRequest and the
     * unpaid path through ConfOrderst send it.
     */
    private void startPayment() {
        PaymentGateway.getInstance().pay(finalPrice, orderIds, checksum, new PaymentGateway.Answer() {
            @Override
            public void onAnswer(boolean paid, String txn) {
                txnId = txn;
                if (paid) {
                    DocumentReference orderp = FirebaseFirestore.getInstance().collection("customerRequest").document(orderIds);
                    createRequest(orderp);
                } else {
                    ConfOrderst();
                }
            }
        });
    }
    /**
     * A standalone date picker fragment that writes straight into the para3e label of its host
     * activity, so it relies on that view id and leaves dtsts untouched.
     */
    public static class DatePickerDialogClass extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {



        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Use the current date as the default date in the picker
            final Calendar mcurrentDate = Calendar.getInstance();
            int year = mcurrentDate.get(Calendar.YEAR);
            int month = mcurrentDate.get(Calendar.MONTH) + 1;
            int day = mcurrentDate.get(Calendar.DAY_OF_MONTH);
            int dayOfMonthCurrent = mcurrentDate.get(Calendar.DAY_OF_MONTH);

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            String other5days = dateFormat.format(5);
            String majorDay = "";
            // The loop adds i days on top of earlier additions, so after i from 0 to 6 the
            // calendar is 0+1+…+6 = 21 days past today. majorDay holds that date and becomes the
            // picker's minimum.
            for (int i = 0; i < 7; i++) {
                mcurrentDate.add(Calendar.DATE, i);
                majorDay = dateFormat.format(mcurrentDate.getTime());
            }

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),DatePickerDialog.THEME_DEVICE_DEFAULT_DARK,
                    this, year, month, day);

            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

            Long millisday = null;
            Long millisdaye  = null;
            try {
                Date da2 = df.parse(majorDay);
                Date da1 = df.parse(other5days);
                millisday = da2.getTime();
                millisdaye = da1.getTime();

            } catch (ParseException e) {
                e.printStackTrace();
            }
            datePickerDialog.getDatePicker().setMaxDate(millisdaye);
            datePickerDialog.getDatePicker().setMinDate(millisday);

            return datePickerDialog;
        }

        /**
         * month arrives 0-based, hence month1. A date after today shows Out Of Range; today or any
         * earlier date is written zero-padded, so day 4 of month index 8 shows "04/09/" followed
         * by the year.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar cl = new GregorianCalendar();
            int yearCurrent = cl.get(Calendar.YEAR);
            int monthCurrent = cl.get(Calendar.MONTH) + 1;
            int dayOfMonthCurrent = cl.get(Calendar.DATE);
            String setDayString = dayOfMonthCurrent +"/"+monthCurrent +"/"+yearCurrent;
            DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            int month1 = month + 1;
            String input = day +"/"+ month1 +"/"+year;
            Date setDayCurrent = null;
            Date setDay = null;
            try {
                setDay = sdf.parse(input);
                setDayCurrent = sdf.parse(setDayString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String setDayFormatted = String.valueOf(day);
            String monthText = String.valueOf(month1);
            if(day <= 9){
                setDayFormatted = "0" + setDayFormatted;
                Integer.parseInt(setDayFormatted);
            }
            if(Integer.parseInt(monthText) <= 9){
                monthText = "0" + monthText;
                Integer.parseInt(monthText);
            }
            if(!setDay.before(setDayCurrent) && !setDay.equals(setDayCurrent)){
                Toast.makeText(getContext(),"Out Of Range", Toast.LENGTH_SHORT).show();
            }
            else{
                TextView textView = (TextView) getActivity().findViewById(R.id.para3e);
                textView.setText(setDayFormatted + "/" + monthText +"/"+ year);
            }
        }
    }

}
