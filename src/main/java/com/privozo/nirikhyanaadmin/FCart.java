/*
 * Shows the cart for one stored order, lets the user apply or remove a coupon, works out a
 * distance-based delivery charge, and hands the totals to the address or order screens. onCreate
 * checks for a stored location and email, then posts the stored order code and email to the cart
 * endpoint. Each returned item fills the list and the shared price fields, saves the order code
 * and item count in SharedPreferences, and starts a Firestore lookup of the seller's coordinates.
 * That lookup feeds drawRouteOnMap, which uses per-km settings that fetchPickupSettings reads from
 * another Firestore document. loadDeliveryDetails then shows the final price and enables the
 * place-order button. Coupon actions post to their own endpoints and rewrite the price text and
 * coupon fields that the checkout and back paths read later.
 */
package com.privozo.nirikhyanaadmin;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.maps.android.SphericalUtil;
import com.kcode.permissionslib.main.OnRequestPermissionsCallBack;
import com.kcode.permissionslib.main.PermissionCompat;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All cart state lives in this activity's fields. Volley and Firestore deliver their callbacks on
 * the main thread, and those callbacks write the fields that the place-order, coupon and back
 * handlers read afterwards.
 */
public class FCart extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each string names a SharedPreferences entry. For ADR, LOC_NAM, LOC_ID, LATO, LONGO, STT,
     * FCODZ, NOFITEM and FNOFITEM the code uses the same string as both the file name and the key.
     * NMS, PHN, EMAIL_ID, REG_ID and DP_ID are keys inside separately named files such as
     * "EmDetails".
     */
    public static final String NMS = "Naam";
    public static final String PHN = "Phun";
    public static final String EMAIL_ID = "eMailId";
    public static final String REG_ID = "regId";
    public static final String DP_ID = "dPId";
    public static final String ADR = "adr";
    public static final String LOC_NAM = "lOcNam";
    public static final String LOC_ID = "lOcCt"; // the picked city; the role stays in "lOcId"
    public static final String LATO = "lAId";
    public static final String LONGO = "lOId";
    public static final String CTT = "ctt";
    public static final String STT = "stt";
    static String sellerType = "slrprdtyp";
    static String catiguriKey = "catiguri";
    public static final String FCODZ = "forderids";
    public static final String FNOFITEM = "fnofitem";
    public static final String NOFITEM = "nofitem";
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    ProgressDialog mProgressDialog;
    Menu menu;
    MenuItem menuItem;
    Context context;
    TextView totalText;
    String orderStatus;
    TextView deliveryNote;
    String registrationId;
    TextView deliveryChargeText;
    Button placeOrderButton;
    RelativeLayout badgeLayout;
    TextView couponText;
    TextView finalPriceStrike;
    TextView finalPriceText;
    TextView cartTotalText;
    /**
     * Sum of every item's fpruc price from the cart response, starting at 0.0 in onCreate. Both
     * place-order listeners compare it with minCartValue before anything else.
     */
    Double cartTotal;
    Process process;
    String label;
    /**
     * Set to 100.0 in onCreate and replaced by each cart item's mno value. While cartTotal is
     * below it, checkout only shows a toast.
     */
    Double minCartValue;
    JSONObject jsonobject;
    JSONArray jsonarray;
    String noOfItemsString;
    ArrayList<HashMap<String, String>> arraylist;
    /**
     * Turns the straight-line distance between the stored delivery point and the seller into a
     * delivery charge, then passes both to loadDeliveryDetails. It runs from fetchloc's Firestore
     * callback after sellerLat and sellerLong are set. minPickupCharge comes from
     * fetchPickupSettings, whose read is not chained to this one. If that read has not returned
     * yet, the per-km rate is still 0 and the charge falls to the floor.
     */
    private void drawRouteOnMap() {
        // The stored coordinates are strings. onCreate only gets this far when LATO is non-empty.
        // LONGO is not checked, and an empty value makes parseDouble throw NumberFormatException.
        currentLatitude =Double.parseDouble(getSharedPreferences(LATO, MODE_PRIVATE).getString(LATO, ""));
        currentLongitude = Double.parseDouble(getSharedPreferences(LONGO, MODE_PRIVATE).getString(LONGO, ""));
        // The seller coordinates come straight from the selloc document. A missing field leaves
        // them null, and parseDouble then throws.
        desLatitude =Double.parseDouble(sellerLat);
        desLongitude = Double.parseDouble(sellerLong);
        LatLng currentPosition = new LatLng(this.currentLatitude, this.currentLongitude);
        LatLng destinationPosition = new LatLng(desLatitude, desLongitude) ;
        // computeDistanceBetween returns metres on the sphere, so dividing by 1000.0 gives
        // kilometres: 3460 m becomes 3.46.
        Double distanceIn =  (SphericalUtil.computeDistanceBetween(currentPosition, destinationPosition)/ 1000.0);
        // Distance based charge, at least Rs.15 and not below the base delivery charge
        double deliveryChargeCalculated = Math.round(minPickupCharge * distanceIn);
        // The delvch string from the cart response, so "40" becomes 40.0. In the example above,
        // the 35 is raised to 40 because the base charge is larger.
        double baseDeliveryCharge = Double.parseDouble(FCart.this.deliveryCharge);
        Double min = 15.0;
        if (deliveryChargeCalculated < min) {deliveryChargeCalculated = min;}
        if (baseDeliveryCharge > deliveryChargeCalculated) deliveryChargeCalculated = baseDeliveryCharge;
        // A zero base charge stays zero
        if (baseDeliveryCharge!=0.0){ baseDeliveryCharge =deliveryChargeCalculated;}
        // String.valueOf on a double keeps the decimal part, so dc reads like "40.0". It is sent
        // to FPlaceOrderN as dlvch in that form.
        final String dc = String.valueOf(baseDeliveryCharge);
        final String dst = String.valueOf(distanceIn);
        loadDeliveryDetails(dst,dc,distanceIn,baseDeliveryCharge);
    }

    /**
     * Shows the delivery charge and final price, then enables the place-order button with the
     * listener that picks the checkout path. The final price is finalPriceString (the cart's
     * fpruct total) plus the charge: "460" and 40.0 give 500.0, shown as "Rs.500/-". The strings
     * the listener sends are fixed now as finals. Later coupon changes reach it only through
     * couponValueString and couponCode, which it reads at click time.
     */
    private void loadDeliveryDetails(final String dst,final String dc,final Double dsti,final Double dlvhg){
        final String LAT = String.valueOf(currentLatitude);
        final String LONG = String.valueOf(currentLongitude);
        Double fprc = Double.valueOf(Double.parseDouble(finalPriceString)+dlvhg);
        final String fpr = String.valueOf(Math.round(fprc));
        // Math.round makes dis a whole-km string, so 3.46 becomes "3". dsti keeps the fraction for
        // the range checks below.
        final String dis = String.valueOf(Math.round(dsti));
        final String dlv = String.valueOf(Math.round(dlvhg));
        deliveryChargeText.setText("+ Rs."+dlv);
        finalPriceText.setText("Rs."+fpr+"/-");
        // The button was disabled in onCreate and becomes usable only here. The listener set below
        // replaces the one onCreate installed.
        placeOrderButton.setEnabled(true);
        placeOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finalPriceInt is the cart total without delivery. Above the COD limit from the
                // admloc settings, COD is switched off. codAvailable starts as "Y" in onCreate and
                // nothing sets it back, so once it is "N" it stays "N" for later taps.
                if(finalPriceInt>minCodChargeInt) {
                    codAvailable = "N";
                }
                // The message prints the double, so a limit of 100 shows as "100.0".
                if (cartTotal < minCartValue) {
                    Toast.makeText(FCart.this, "Cart Value Must Be Greater Than " + minCartValue, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(dis)) {
                    Toast.makeText(FCart.this, "Unable to calculate distance. please wait a while", Toast.LENGTH_SHORT).show();
                } else {

                    // This band runs from the pickup distance (included) up to the maximum
                    // distance (excluded). Inside it COD is off, and the total including delivery
                    // must reach Rs.500. Example with settings 5 and 20: 8 km with a total of 450
                    // shows the Rs.500 toast, while 8 km with 520 opens FPlaceOrderN with flg "d".
                    if (dsti >= minPickupDistanceInt && dsti < maxDistanceInt ) {
                        codAvailable = "N";
                        if (fprc < 500) {
                            Toast.makeText(FCart.this, "Cart value must be greater than Rs.500", Toast.LENGTH_SHORT).show();
                        } else {
                            // A coupon accepted by chcpn.php leaves couponValueString non-empty,
                            // and both removal methods clear it. fpr is still built from the cart
                            // total; the coupon travels separately as cpv and cpa.
                            if (!TextUtils.isEmpty(couponValueString) && couponValueString!="") {
                                Intent intent = new Intent(FCart.this, FPlaceOrderN.class);
                                intent.putExtra("fprc", fpr);
                                intent.putExtra("nam", name);
                                intent.putExtra("adrs", address);
                                intent.putExtra("lm", landmark);
                                intent.putExtra("flg", "d");
                                intent.putExtra("ct", cityId);
                                intent.putExtra("st", stateId);
                                intent.putExtra("pin", pinCode);
                                intent.putExtra("ph", phone);
                                intent.putExtra("dlvch", dc);
                                intent.putExtra("coda", codAvailable);
                                intent.putExtra("lat", LAT);
                                intent.putExtra("long", LONG);
                                intent.putExtra("cpv", couponValueString);
                                intent.putExtra("cpa", couponCode);

                                // finish takes the cart off the back stack, so backing out of
                                // FPlaceOrderN does not return to it.
                                startActivity(intent);
                                finish();
                            }
                            else {
                                Intent intent = new Intent(FCart.this, FPlaceOrderN.class);
                                intent.putExtra("fprc", fpr);
                                intent.putExtra("nam", name);
                                intent.putExtra("adrs", address);
                                intent.putExtra("lm", landmark);
                                intent.putExtra("flg", "d");
                                intent.putExtra("ct", cityId);
                                intent.putExtra("st", stateId);
                                intent.putExtra("pin", pinCode);
                                intent.putExtra("ph", phone);
                                intent.putExtra("dlvch", dc);
                                intent.putExtra("coda", codAvailable);
                                intent.putExtra("lat", LAT);
                                intent.putExtra("long", LONG);
                                intent.putExtra("cpv", "0");
                                intent.putExtra("cpa", "NA");
                                startActivity(intent);
                                finish();
                            }
                        }
                    } else {
                        // Past the maximum distance no order screen opens. A distance exactly
                        // equal to maxDistanceInt skips this check and reaches the branches below.
                        if(dsti>maxDistanceInt) {
                            Toast.makeText(FCart.this,"Sorry!!! Your location is way too far from our serviceable area",Toast.LENGTH_SHORT).show();

                        }
                        else if(fprc>minCodChargeInt) {
                            codAvailable = "N";
                            if (!TextUtils.isEmpty(couponValueString) && couponValueString!="") {
                                Intent intent = new Intent(FCart.this, FPlaceOrderN.class);
                                intent.putExtra("fprc", fpr);
                                intent.putExtra("nam", name);
                                intent.putExtra("adrs", address);
                                intent.putExtra("lm", landmark);
                                intent.putExtra("flg", "NA");
                                intent.putExtra("ct", cityId);
                                intent.putExtra("st", stateId);
                                intent.putExtra("pin", pinCode);
                                intent.putExtra("dlvch", dc);
                                intent.putExtra("coda", codAvailable);
                                intent.putExtra("ph", phone);
                                intent.putExtra("lat", LAT);
                                intent.putExtra("long", LONG);
                                intent.putExtra("cpv", couponValueString);
                                intent.putExtra("cpa", couponCode);
                                startActivity(intent);
                                finish();
                            }
                            else {
                                Intent intent = new Intent(FCart.this, FPlaceOrderN.class);
                                intent.putExtra("fprc", fpr);
                                intent.putExtra("nam", name);
                                intent.putExtra("adrs", address);
                                intent.putExtra("lm", landmark);
                                intent.putExtra("flg", "NA");
                                intent.putExtra("ct", cityId);
                                intent.putExtra("st", stateId);
                                intent.putExtra("pin", pinCode);
                                intent.putExtra("dlvch", dc);
                                intent.putExtra("coda", codAvailable);
                                intent.putExtra("ph", phone);
                                intent.putExtra("lat", LAT);
                                intent.putExtra("long", LONG);
                                intent.putExtra("cpv", "0");
                                intent.putExtra("cpa", "NA");
                                startActivity(intent);
                                finish();
                            }
                        }
                        else {
                            if (!TextUtils.isEmpty(couponValueString) && couponValueString!="") {
                                Intent intent = new Intent(FCart.this, FPlaceOrderN.class);
                                intent.putExtra("fprc", fpr);
                                intent.putExtra("nam", name);
                                intent.putExtra("adrs", address);
                                intent.putExtra("lm", landmark);
                                intent.putExtra("flg", "NA");
                                intent.putExtra("ct", cityId);
                                intent.putExtra("st", stateId);
                                intent.putExtra("pin", pinCode);
                                intent.putExtra("dlvch", dc);
                                intent.putExtra("coda", codAvailable);
                                intent.putExtra("ph", phone);
                                intent.putExtra("lat", LAT);
                                intent.putExtra("long", LONG);
                                intent.putExtra("cpv", couponValueString);
                                intent.putExtra("cpa", couponCode);
                                startActivity(intent);
                                finish();
                            }
                            else {
                                Intent intent = new Intent(FCart.this, FPlaceOrderN.class);
                                intent.putExtra("fprc", fpr);
                                intent.putExtra("nam", name);
                                intent.putExtra("adrs", address);
                                intent.putExtra("lm", landmark);
                                intent.putExtra("flg", "d10");
                                intent.putExtra("ct", cityId);
                                intent.putExtra("st", stateId);
                                intent.putExtra("pin", pinCode);
                                intent.putExtra("dlvch", dc);
                                intent.putExtra("ph", phone);
                                intent.putExtra("coda", codAvailable);
                                intent.putExtra("lat", LAT);
                                intent.putExtra("long", LONG);
                                intent.putExtra("cpv", "0");
                                intent.putExtra("cpa", "NA");
                                startActivity(intent);
                                finish();
                            }                        }
                    }
                }
            }
        });

}



    private ImageLoader imageLoader;
    private RecyclerView listView;
    private FCartAdapter adapter;
    private ProgressDialog pDialog;
    private ProgressDialog progressDialog;
    /**
     * Read from SharedPreferences in onCreate and forwarded as checkout extras. landmark and
     * pinCode are set to empty strings there.
     */
    private String name, stateId, address, phone, cityId, landmark, pinCode;
    /**
     * Order code from the FCODZ preference. Both the cart request and the coupon requests send it
     * as oi.
     */
    private String orderId;
    private String noOfItemsLabel;
    /**
     * The delvch string from the cart response. It is parsed as a double for the distance charge,
     * and as an int when a coupon action rebuilds the price, so those paths need a whole number.
     */
    private String deliveryCharge;
    private String minPickupDistance;
    private String maxDistance;
    private String minPickupChargeString;
    private String minCodCharge;
    private String minDistance;
    private String seller;
    private String sellerId;
    private DrawerLayout mDrawerLayout;
    /**
     * These four ints are parsed from the admloc document and stay 0 until that read succeeds.
     */
    private int minPickupDistanceInt;
    private int minCodChargeInt;
    private int minPickupCharge;
    private int maxDistanceInt;
    private FirebaseFirestore mDatabase;
    private String locationName;

    /**
     * Seller coordinates as strings from the selloc document, set just before drawRouteOnMap runs.
     */
    private String sellerLat;
    private String sellerLong;

    private double currentLatitude;
    private double currentLongitude;
    private double desLatitude;
    private double desLongitude;
    private int minCartItems;
    /**
     * "Y" or "N", sent to FPlaceOrderN as coda.
     */
    private String codAvailable;
    private int minDistanceInt;
    private int noOfItems;
    private String couponCode;
    private String couponValue;
    private String couponAddress;
    /**
     * Discount amount from chcpn.php's clr field. An empty or null value means no coupon, and that
     * test chooses between the coupon and no-coupon extras at checkout.
     */
    private String couponValueString;
    private Animation.AnimationListener mAnimationListener;
    private Context mContext;
    private ViewFlipper viewFlipper;
    private Toolbar toolbar;
    private TextView textView;
    private String url;
    private ImageView cartIcon;
    /**
     * Integer form of the cart's fpruct total, set for each cart item and compared with the COD
     * limit.
     */
    private int finalPriceInt = 0;
    private int current_page = 0;
    /**
     * Backing list shared with FCartAdapter. Cart items are appended to it, and the adapter is
     * notified after the loop.
     */
    private List<GIT> gcList = new ArrayList<GIT>();
    private boolean loading = true;
    private int previousTotal = 0;
    private int visibleThreshold = 0;
    private String orderRef;
    private String category;
    /**
     * Last stat value read from a coupon response; cleared before each removal request.
     */
    private String status;
    /**
     * totalString and finalPriceString both hold the cart's fpruct value. couponPriceString holds
     * the discounted price from chcpn.php.
     */
    private String totalString;
    private String couponPriceString;
    private String finalPriceString;
    /**
     * Latest search query. CustomJsonSearchRequest copies it when constructed.
     */
    private String searchText;

    /**
     * The user types the coupon code into this field. The first icon below applies it and the
     * second removes it.
     */
    private EditText txtLocationAddress;
    private ImageView txtLocationAddressInfo;
    private ImageView txtLocationAddressInfot;
    private boolean mLocationPermissionGranted;
    private String orderCode;
    private String minCartValueString;


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The toolbar's up arrow arrives as android.R.id.home and goes through onBackPressed, so an
     * applied coupon is released before leaving. The super call still runs afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets up the screen and starts the asynchronous loads: pickup settings from Firestore, cart
     * items over Volley, and then each item's seller location. Two early exits send the user
     * elsewhere: no stored latitude opens SCNM_MapsActivity, and no stored email opens
     * LoginActivityOnce.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gcrt_main);
        // With no stored delivery point the picker asks for one, as UsDMainActivity does.
        if (TextUtils.isEmpty(getSharedPreferences(LATO, MODE_PRIVATE).getString(LATO, ""))) {
            startActivity(new Intent(this, SCNM_MapsActivity.class));
            finish();
            return;
        }
        // Defaults used until the cart response arrives: nothing summed yet, a minimum of 100, COD
        // allowed.
        cartTotal = 0.0;
        minCartValue = 100.0;
        codAvailable = "Y";
        mDatabase = FirebaseFirestore.getInstance();
        locationName = getSharedPreferences(LOC_NAM, MODE_PRIVATE).getString(LOC_NAM,"");
        // minPickupChargeString is only filled in fetchPickupSettings' callback, so on a new
        // activity it is null here. The settings read therefore starts on every creation, before
        // the email check.
        if (TextUtils.isEmpty(minPickupChargeString) || minPickupChargeString=="") {fetchPickupSettings();}

        SharedPreferences pref11 = getSharedPreferences("UserDetails", MODE_PRIVATE);
        pref11.getString(REG_ID, "");
        final SharedPreferences shem = getSharedPreferences("EmDetails", MODE_PRIVATE);
        final String emid = shem.getString(EMAIL_ID, "");
        // An empty stored email finishes the cart and opens the login screen. Everything in the
        // else block runs only when an email is stored.
        if (TextUtils.isEmpty(emid)) {startActivity(new Intent(FCart.this, LoginActivityOnce.class));finish();}else {
        placeOrderButton = (Button) findViewById(R.id.placethiso);

        toolBarData();
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);



        SharedPreferences shp = getSharedPreferences("EmDetails", MODE_PRIVATE);
        String eml = shp.getString(EMAIL_ID, "");
        SharedPreferences shdp = getSharedPreferences("DpDetails", MODE_PRIVATE);
        String dpId = shdp.getString(DP_ID, "");
        context = getApplicationContext();
        SharedPreferences addr = getSharedPreferences(ADR, MODE_PRIVATE);
        address = addr.getString(ADR,"");
        SharedPreferences shb = getSharedPreferences("NmDetails", MODE_PRIVATE);
        name = shb.getString(NMS, "");
        SharedPreferences shstt = getSharedPreferences("stt", MODE_PRIVATE);
        stateId = shstt.getString(STT, "");
        landmark = "";
        pinCode = "";
        SharedPreferences shph = getSharedPreferences("PhDetails", MODE_PRIVATE);
        phone = shph.getString(PHN, "");
        SharedPreferences shc = getSharedPreferences(LOC_ID, MODE_PRIVATE);
        cityId = shc.getString(LOC_ID, "");
        SharedPreferences shorderIds = getSharedPreferences(FCODZ, MODE_PRIVATE);
        // orderId has to be loaded here, because CustomJsonRequest copies it into its parameters
        // when it is built further down.
        orderId = shorderIds.getString(FCODZ, "");
        getSharedPreferences("UserDetails", MODE_PRIVATE).getString(REG_ID, "");
        category = getIntent().getStringExtra("cati");
        listView = (RecyclerView) findViewById(R.id.listview);
        listView.setHasFixedSize(true);
        listView.setNestedScrollingEnabled(false);
        // One span in a vertical StaggeredGridLayoutManager lays the items out as a single column.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        listView.setLayoutManager(manager);
        adapter = new FCartAdapter(gcList, this);
        listView.setAdapter(adapter);


        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Loading...");
        // The loading dialog stays up until the cart callback calls hidePDialog. The total line is
        // hidden right after.
        pDialog.show();         totalText = (TextView) findViewById(R.id.tut);
        deliveryNote = (TextView) findViewById(R.id.delv);
        totalText.setVisibility(View.GONE);
        finalPriceText = (TextView) findViewById(R.id.fnpr);
        txtLocationAddress = (EditText) findViewById(R.id.txtLocationAddresse);
        txtLocationAddressInfo = (ImageView) findViewById(R.id.txtLocationAddressinfo);
        txtLocationAddressInfot = (ImageView) findViewById(R.id.txtLocationAddressinfot);
        finalPriceStrike = (TextView) findViewById(R.id.fnprc);
        deliveryChargeText = (TextView) findViewById(R.id.dlvt);
        cartTotalText = (TextView) findViewById(R.id.tot);
        couponText = (TextView) findViewById(R.id.cpnt);
        // OR-ing STRIKE_THRU_TEXT_FLAG keeps the existing paint flags and adds a line through the
        // text.
        finalPriceStrike.setPaintFlags(finalPriceStrike.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Takes whatever the field holds at creation. After this, couponCode changes only when the
        // apply icon is tapped or removeCouponAndFinish clears it.
        couponCode = txtLocationAddress.getText().toString().trim();
        // While a finger is down, the parent may not intercept, so the list keeps the gesture
        // inside the scrolling layout; on lift, interception is allowed again. The event is then
        // passed to the list's own onTouchEvent, and returning true marks it consumed in every
        // case.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Stop the parent from intercepting touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Let the parent intercept touch events again.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Handle RecyclerView touch events.
                v.onTouchEvent(event);
                return true;
            }
        });
        // Stays disabled until loadDeliveryDetails has the distance-based charge. That method
        // enables the button and installs its own listener in place of this one.
        placeOrderButton.setEnabled(false);
        placeOrderButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Below the minimum cart value only a toast shows. Otherwise location permissions
                // are requested, and once they are granted showSettingsAlert checks location
                // services before opening NFAddress.
                if(cartTotal < minCartValue) {Toast.makeText(FCart.this ,"Cart Value Must Be Greater Than "+minCartValueString,Toast.LENGTH_SHORT).show();}else{
                new PermissionCompat.Builder(FCart.this)
                        .addPermissions(new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                        })
                        .addPermissionRationale("The permissions if denied might cause unwanted errors")
                        .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack(){
                            @Override public void onGrant(){

                                showSettingsAlert("Enable GPS");

                            }
                            @Override public void onDenied(String permission){
                                Toast.makeText(FCart.this,"This Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings",Toast.LENGTH_LONG).show();
                            }
                        }).build().request();}
                }

        });
            // Remove icon: shown only after a coupon succeeds, it calls removeCoupon.
            txtLocationAddressInfot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeCoupon();
            }
        });
        // Apply icon: sends the typed code to chcpn.php together with the order code, email and
        // cart total.
        txtLocationAddressInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                couponCode = txtLocationAddress.getText().toString().trim();
                // A blank code stops here with an "Empty Coupon" toast and no request.
                if (!TextUtils.isEmpty(couponCode) && couponCode != null && couponCode != "") {
                    pDialog = new ProgressDialog(FCart.this);
                    // Showing progress dialog before making http request
                    pDialog.setMessage("Please wait...");
                    pDialog.show();
                    url = getResources().getString(R.string.url) + "android/" + "chcpn.php";
                    RequestQueue queue = Volley.newRequestQueue(FCart.this);
                    // The anonymous subclass overrides parseNetworkResponse to build a JSONArray,
                    // so the listener receives an array instead of the JSONObject the base class
                    // would produce.
                    CustomJsonRequestCp jsonRequest = new CustomJsonRequestCp(Request.Method.POST, url, null,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {
                                    // Processing the JSON array response
                                    hidePDialog();
                                    if (response.length() == 0) {

                                    } else {
                                        // Each element overwrites status, couponPriceString and
                                        // couponValueString, so the last element's values decide
                                        // the outcome. An empty array changes nothing.
                                        for (int i = 0; i < response.length(); i++) {
                                            try {
                                                JSONObject jsonObject = response.getJSONObject(i);
                                                GIT git = new GIT();
                                                status = jsonObject.getString("stat");
                                                couponPriceString = jsonObject.getString("fpr");
                                                couponValueString = jsonObject.getString("clr");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                        // On Success the shown price is the discounted price plus
                                        // the cart's base delivery charge, both parsed as whole
                                        // numbers: "450" and "40" show "Rs.490/-". The field is
                                        // then locked and the apply icon is swapped for the remove
                                        // icon.
                                        if (TextUtils.equals(status, "Success")) {
                                            int dc = Integer.parseInt(deliveryCharge);
                                            int inpp = Integer.parseInt(couponPriceString);
                                            int inpo = inpp + dc;
                                            String finalp = String.valueOf(inpo);
                                            finalPriceText.setText("Rs." + finalp + "/-");
                                            couponText.setText("- Rs." + couponValueString);
                                            txtLocationAddress.setEnabled(false);
                                            txtLocationAddress.setInputType(InputType.TYPE_NULL);
                                            txtLocationAddress.setFocusable(false);
                                            txtLocationAddress.setFocusableInTouchMode(false);
                                            txtLocationAddressInfo.setVisibility(View.GONE);
                                            txtLocationAddressInfot.setVisibility(View.VISIBLE);
                                        } else {
                                            // Any other status is shown as the server sent it, and
                                            // the price text and coupon field stay as they were.
                                            Snackbar.make(findViewById(android.R.id.content), status, Snackbar.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed request shows Volley's message in a toast and closes the
                            // dialog. No coupon field is touched.
                            VolleyLog.d("Error: " + error.getMessage());
                            Toast.makeText(FCart.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                            hidePDialog();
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

                    // Adding request to volley request queue
                    queue.add(jsonRequest);
                } else {
                    Toast.makeText(FCart.this, "Empty Coupon", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Posts the order code and stored email to the cart endpoint. CustomJsonRequest supplies
        // them as form parameters, and the anonymous subclass parses the reply as an array.
        url = getResources().getString(R.string.url) + "android/" + "fcrcart_nt.php";
        RequestQueue queue = Volley.newRequestQueue(this);
        CustomJsonRequest jsonRequest = new CustomJsonRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONArray>() {
                    // The adapter is notified after both branches, so it sees the filled gcList
                    // once the loop ends.
                    @Override
                    public void onResponse(JSONArray response) {
                        // Processing the JSON array response
                        hidePDialog();
                        // No items means nothing to show, so the screen closes.
                        if (response.length() == 0) {
                            totalText.setVisibility(View.GONE);
                            Toast.makeText(FCart.this,"Your Cart Is Empty",Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // Every element carries both item fields and cart-wide fields. The
                            // cart-wide ones (delivery charge, totals, order code, minimum,
                            // seller) are overwritten on each pass, so the last element's values
                            // remain.
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject jsonObject = response.getJSONObject(i);
                                    GIT git = new GIT();
                                    git.setBran(jsonObject.getString("brun"));
                                    git.setTxv(jsonObject.getString("tx"));
                                    git.setNpr(jsonObject.getString("id"));
                                    git.setQntry(jsonObject.getString("qnty"));
                                    git.setPrcu(jsonObject.getString("pruc"));
                                    git.setNms(jsonObject.getString("numb"));
                                    git.setDelvc(jsonObject.getString("delvc"));
                                    git.setId(jsonObject.getString("pddi"));
                                    git.setOdrid(jsonObject.getString("oddi"));
                                    git.setWet(jsonObject.getString("wt"));
                                    git.setFprc(jsonObject.getString("fpruc"));
                                    git.setThumbnailUrlfo(jsonObject.getString("qim"));
                                    deliveryCharge=jsonObject.getString("delvch");
                                    totalString=String.valueOf(jsonObject.getString("fpruct"));
                                    finalPriceString=totalString;
                                    noOfItemsString=jsonObject.getString("noi");
                                    orderCode=jsonObject.getString("cudz");
                                    minCartValueString=jsonObject.getString("mno");
                                    sellerId=jsonObject.getString("slrd");
                                    deliveryCharge=jsonObject.getString("delvch");
                                    deliveryNote.setText(jsonObject.getString("notc"));
                                    totalText.setText("Total(Inc GST) : Rs."+jsonObject.getString("tot"));
                                    cartTotalText.setText("Rs."+totalString);
                                    deliveryChargeText.setText("+ Rs."+deliveryCharge);
                                    couponText.setText("- Rs."+"0");
                                    // Set from the delvc field for now. loadDeliveryDetails later
                                    // replaces it with the total plus the distance charge.
                                    finalPriceText.setText("Rs."+jsonObject.getString("delvc"));
                                    totalString=String.valueOf(jsonObject.getString("fpruct"));
                                    // parseInt needs fpruct to be a whole number. A decimal or
                                    // empty value throws NumberFormatException, which the
                                    // JSONException catch below does not handle.
                                    finalPriceInt=Integer.parseInt(finalPriceString);
                                    // When noi is present, the order code is saved only if none is
                                    // stored yet, so the first code received is kept for later
                                    // visits. The item count is saved on every pass.
                                    if (TextUtils.isEmpty(noOfItemsString)) {

                                    }else {                                        if (TextUtils.isEmpty(getSharedPreferences(FCODZ, MODE_PRIVATE).getString(FCODZ, ""))) {
                                        storeOrderIds(orderCode);
                                    }
                                    storenofiteminSharedPref(noOfItemsString);
                                    }
                                    gcList.add(git);
                                    // cartTotal adds up each item's fpruc: items priced 200 and
                                    // 260 give 460.0.
                                    Double priceT = Double.parseDouble(git.getFprc());
                                    cartTotal=cartTotal+priceT;
                                    minCartValue=Double.parseDouble(minCartValueString);
                                    // The element count, so it is the same value on every pass.
                                    noOfItems=response.length();
                                    // fetchloc runs for each element that has a seller id. An
                                    // n-item cart therefore starts n Firestore reads, and each one
                                    // recomputes the delivery charge when it returns.
                                    if (!TextUtils.isEmpty(sellerId) && sellerId!="" && sellerId!=null) {
                                        fetchloc();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Notifying the adapter about data changes, so that the list is updated
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed cart request only logs and closes the dialog. The place-order button
                // stays disabled because loadDeliveryDetails never runs.
                VolleyLog.d("Error: " + error.getMessage());
                    hidePDialog();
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

        // Adding request to volley request queue
        queue.add(jsonRequest);

    }}


    /**
     * Reads the seller's coordinates from the selloc document keyed by sellerId and hands them to
     * drawRouteOnMap. An unsuccessful read does nothing, which leaves the place-order button
     * disabled.
     */
    private void fetchloc() {

        Task<DocumentSnapshot> docRef = mDatabase.collection("selloc").document(sellerId).get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            // getString returns null when the document or field is absent, and
                            // drawRouteOnMap then fails in parseDouble.
                            sellerLat = document.getString("selloc_lat");
                            sellerLong = document.getString("selloc_long");
                            drawRouteOnMap();

                        }
                        }
                });
    }
    /**
     * Loads the delivery rules from the admloc document named by the stored location name. pkmd
     * bounds the pickup band, codch is the COD limit, pkmc is the per-km rate and dst is the
     * maximum distance. All four are parsed with parseInt, so they must be whole numbers. Until
     * the read succeeds, the ints stay 0.
     */
    private void fetchPickupSettings() {
        Task<DocumentSnapshot> docRef = mDatabase.collection("admloc").document(locationName).get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            minPickupDistance = document.getString("pkmd");
                            minCodCharge = document.getString("codch");
                            minPickupChargeString = document.getString("pkmc");
                            maxDistance = document.getString("dst");
                            minPickupDistanceInt = Integer.parseInt(minPickupDistance);
                            minCodChargeInt = Integer.parseInt(minCodCharge);
                            minPickupCharge = Integer.parseInt(minPickupChargeString);
                            maxDistanceInt = Integer.parseInt(maxDistance);
                        }
                    }
                });

    }

    /**
     * Raw Volley request used for the cart load. The constructor ignores its params argument and
     * builds the form body from the orderId field and the stored email, so both are fixed when the
     * object is created. deliverResponse passes the parsed result to the listener unchecked; the
     * default parse yields a JSONObject, which the caller replaces with an array parse.
     */
    public class CustomJsonRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequest(int method, String url, Map<String, String> params,
                Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String, String> params1 = new HashMap<String, String>();
            String email = getSharedPreferences("EmDetails", MODE_PRIVATE).getString(EMAIL_ID, "");
            params1.put("oi", orderId);
            params1.put("ui", email);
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
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }

        /**
         * For a POST, Volley calls this and encodes the returned map as the form body.
         */
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }

    /**
     * Coupon request with the same pattern. Besides oi and ui it sends cp (couponCode), tt
     * (totalString) and a fixed lt value. All are copied when the request is built, so clearing
     * couponCode after queue.add does not change what a queued request sends. The constructor also
     * shows a toast of the joined values, so it runs on the main thread, as every caller here
     * does.
     */
    public class CustomJsonRequestCp extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequestCp(int method, String url, Map<String, String> params,
                                 Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String, String> params1 = new HashMap<String, String>();
            String email = getSharedPreferences("EmDetails", MODE_PRIVATE).getString(EMAIL_ID, "");
            params1.put("oi", orderId);
            params1.put("ui", email);
            params1.put("cp", couponCode);
            params1.put("tt", totalString);
            params1.put("lt","lts");
            Toast.makeText(FCart.this,orderId+email+couponCode+totalString,Toast.LENGTH_SHORT).show();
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
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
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
     * Search request: rereads the stored location name into locationName and sends it as csdt. It
     * also sends a fixed state string as sdt and the current searchText as newT.
     */
    public class CustomJsonSearchRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonSearchRequest(int method, String url, Map<String, String> params,
                                 Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            locationName = getSharedPreferences(LOC_NAM, MODE_PRIVATE).getString(LOC_NAM, "");
            Map<String, String> params1 = new HashMap<String, String>();
            params1.put("csdt", locationName);
            params1.put("sdt", "Odisha");
            params1.put("newT", searchText);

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
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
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
     * Asks chcpnd.php to drop the applied coupon. On Success it restores the undiscounted price
     * and reopens the coupon field. The restored price is worked out before sending: totalString
     * "460" plus deliveryCharge "40" gives "500". The coupon fields are cleared before the
     * request, so checkout takes the no-coupon path even if the server call fails.
     */
    private void removeCoupon() {
        int dc = Integer.parseInt(deliveryCharge);
        int inpp = Integer.parseInt(totalString);
        int inpo = inpp + dc;
        String finalp = String.valueOf(inpo);
        couponValueString="";
        couponPriceString="";
        status="";
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Please wait...");
        pDialog.show();
        url = getResources().getString(R.string.url) + "android/" + "chcpnd.php";
        RequestQueue queue = Volley.newRequestQueue(this);
        // couponCode still holds the applied code, so cp names the coupon being removed.
        CustomJsonRequestCp jsonRequest = new CustomJsonRequestCp(Request.Method.POST, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Processing the JSON array response
                        hidePDialog();
                        if (response.length() == 0) {

                        } else {
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject jsonObject = response.getJSONObject(i);
                                    GIT git = new GIT();
                                    status = jsonObject.getString("stat");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            if (TextUtils.equals(status, "Success")) {
                                finalPriceText.setText("Rs." + finalp + "/-");
                                couponText.setText("- Rs." + "0");
                                txtLocationAddress.setEnabled(true);
                                txtLocationAddress.setInputType(InputType.TYPE_CLASS_TEXT);
                                txtLocationAddress.setFocusable(true);
                                txtLocationAddress.setFocusableInTouchMode(true);
                                txtLocationAddressInfo.setVisibility(View.VISIBLE);
                                txtLocationAddressInfot.setVisibility(View.GONE);
                            } else {
                                Snackbar.make(findViewById(android.R.id.content), status, Snackbar.LENGTH_LONG).show();
                            }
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
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));

                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }

        };

        // Adding request to volley request queue
        queue.add(jsonRequest);

    }

    /**
     * Same request as removeCoupon, used by onBackPressed. On Success it also finishes the
     * activity; otherwise it shows "Please Try Again" and stays open.
     */
    private void removeCouponAndFinish() {

        int dc = Integer.parseInt(deliveryCharge);
        int inpp = Integer.parseInt(totalString);
        int inpo = inpp + dc;
        String finalp = String.valueOf(inpo);
        couponValueString="";
        couponPriceString="";
        status="";
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Please wait...");
        pDialog.show();
        url = getResources().getString(R.string.url) + "android/" + "chcpnd.php";
        RequestQueue queue = Volley.newRequestQueue(this);
        CustomJsonRequestCp jsonRequest = new CustomJsonRequestCp(Request.Method.POST, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Processing the JSON array response
                        hidePDialog();
                        if (response.length() == 0) {

                        } else {
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject jsonObject = response.getJSONObject(i);
                                    GIT git = new GIT();
                                    status = jsonObject.getString("stat");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            if (TextUtils.equals(status, "Success")) {
                                finalPriceText.setText("Rs." + finalp + "/-");
                                couponText.setText("- Rs." + "0");
                                txtLocationAddress.setEnabled(true);
                                txtLocationAddress.setInputType(InputType.TYPE_CLASS_TEXT);
                                txtLocationAddress.setFocusable(true);
                                txtLocationAddress.setFocusableInTouchMode(true);
                                txtLocationAddressInfo.setVisibility(View.VISIBLE);
                                txtLocationAddressInfot.setVisibility(View.GONE);
                                finish();
                            } else {
                                Snackbar.make(findViewById(android.R.id.content), "Please Try Again", Snackbar.LENGTH_LONG).show();
                            }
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
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));

                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }

        };

        // Adding request to volley request queue

        queue.add(jsonRequest);
        // Sent once: if it fails, the next back leaves the cart.
        couponCode = "";
    }
    /**
     * Checks location services before NFAddress. With both GPS and network location off, it shows
     * a dialog titled posText that leads to the system location settings. Otherwise it opens
     * NFAddress with the price, delivery charge, seller, order code and coupon extras, and closes
     * the cart.
     */
    public void showSettingsAlert(String posText){
        LocationManager locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if(isGPSEnabled == false && isNetworkEnabled == false)
        {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            // Setting Dialog Title
            alertDialog.setTitle(posText);

            // Setting Dialog Message
            alertDialog
                    .setMessage("Please click settings to enable location services");

            // On pressing Settings button
            alertDialog.setPositiveButton("Settings",
                    new DialogInterface.OnClickListener() {
                        // Only opens the system settings. The cart stays open, and the button has
                        // to be tapped again to move on.
                        public void onClick(DialogInterface dialog,int which) {
                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    });

            // on pressing cancel button
            alertDialog.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

            // Showing Alert Message
            final AlertDialog dialog = alertDialog.create();
            dialog.show();
            // AlertDialog returns its buttons only after show(), so the colours are set
            // afterwards.
            final Button cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            final Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

            cancelButton.setTextColor(Color.BLACK);
            okButton.setTextColor(Color.BLACK);


        } else {
            // With a coupon, the discounted price from chcpn.php is sent as fprc. Without one, the
            // cart total is sent, and cpv and cpa are "0" and "NA".
            if(!TextUtils.isEmpty(couponValueString) && couponValueString!="") {
                Intent intent = new Intent(context,
                        NFAddress.class);
                intent.putExtra("fprc", couponPriceString);
                intent.putExtra("dlvch", deliveryCharge);
                intent.putExtra("slr", sellerId);
                intent.putExtra("cdz", orderId);
                intent.putExtra("cpv", couponValueString);
                intent.putExtra("cpa", couponCode);
                startActivity(intent);
                finish();
            }
            else {
                Intent intent = new Intent(context,
                        NFAddress.class);
                intent.putExtra("fprc", totalString);
                intent.putExtra("dlvch", deliveryCharge);
                intent.putExtra("slr", sellerId);
                intent.putExtra("cdz", orderId);
                intent.putExtra("cpv", "0");
                intent.putExtra("cpa", "NA");
                startActivity(intent);
                finish();
            }

        }
    }


    /**
     * Sets the title of menu item id 2 to the item count. The menu field must be assigned before
     * this runs.
     */
    public void Updt() {
        menuItem = menu.findItem(2);
        menuItem.setTitle(String.valueOf(noOfItems));
    }


    /**
     * Dismisses any progress dialog still held in pDialog, so its window does not outlive the
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        hidePDialog();
    }

    /**
     * Dismisses pDialog and drops the reference. Thanks to the null check it can be called from
     * several callbacks and from onDestroy. Only the currently referenced dialog is dismissed,
     * since each coupon action assigns a new one.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Handles clicks routed to the activity itself. The cart id starts a fresh FCart that reloads
     * from the server. The home id backs out and then finishes, whichever path onBackPressed took.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cart) {
            Intent intent = new Intent(context, FCart.class);
            startActivity(intent);
            finish();
        } else if (id == android.R.id.home) {
            onBackPressed();
            finish();
        }
    }





    /**
     * Leaves at once when no coupon code is held. Otherwise it releases the coupon through
     * removeCouponAndFinish, which closes the screen only on Success. couponCode is set whenever
     * the apply icon is tapped, even if the server rejected the code, so that case also goes
     * through the removal request.
     */
    @Override
    public void onBackPressed() {
        if (TextUtils.isEmpty(couponCode)||couponCode==null|| couponCode=="" || TextUtils.equals(couponCode,"")) {
            super.onBackPressed();
            finish();
        }
        else {
            removeCouponAndFinish();
        }
    }


    /**
     * Deletes the stored delivery-point id, both item counts, the email and the registration id.
     * Without the email, the next onCreate sends the user to LoginActivityOnce. apply writes in
     * the background, unlike the commit calls in the store helpers.
     */
    public void RemoveF() {
        SharedPreferences shdp = getSharedPreferences("DpDetails", MODE_PRIVATE);

        SharedPreferences shm = getSharedPreferences(NOFITEM, MODE_PRIVATE);

        SharedPreferences shf = getSharedPreferences(FNOFITEM, MODE_PRIVATE);

        SharedPreferences shp = getSharedPreferences("EmDetails", MODE_PRIVATE);

        SharedPreferences ref = getSharedPreferences("UserDetails", MODE_PRIVATE);
        shdp.edit().remove(DP_ID).apply();

        shm.edit().remove(NOFITEM).apply();

        shf.edit().remove(FNOFITEM).apply();

        shp.edit().remove(EMAIL_ID).apply();

        ref.edit().remove(REG_ID).apply();


    }


    /**
     * Must run after setContentView, because it looks the toolbar up in the layout. The up
     * indicator it enables reports android.R.id.home to onOptionsItemSelected.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("FCart");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }



    /**
     * Shows a full-screen search dialog over the activity. Saved history from the SharedPreference
     * helper fills the list at first. Each change to the text posts the query to search_rest.php
     * and shows the returned taip values. Picking an entry adds it to the history and copies it
     * into the box. The dialog is not cancelable, so only the back icon dismisses it.
     */
    public void loadToolBarSearch() {

        final ArrayList<String> countries = SharedPreference.loadList(this, "TAKEOFFANDROID", "Countries");
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.view_toolbar_search, null);
        LinearLayout parent = (LinearLayout) view.findViewById(R.id.parent_toolbar_search);
        ImageView img_tool_back = (ImageView) view.findViewById(R.id.img_tool_back);
        final EditText edt_tool_search = (EditText) view.findViewById(R.id.edt_tool_search);
        final ImageView img_tool_mic = (ImageView) view.findViewById(R.id.img_tool_mic);
        final ListView list_search = (ListView) view.findViewById(R.id.list_search);
        TextView txt_empty = (TextView) view.findViewById(R.id.txt_empty);
        Utils.setListViewHeightBasedOnChildren(list_search);
        edt_tool_search.setHint("Search for Brand,Name etc.");
        final Dialog dialog = new Dialog(this, R.style.MaterialSearch);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        // Keeps the soft keyboard shown for the search box while the dialog is up.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        final ArrayList<String> namesList;
        // A missing or empty history becomes an empty list, so the adapter always gets a list.
        if (countries == null || countries.size() <= 0) {
            namesList = new ArrayList<String>();
        } else
            namesList = countries;
        final SearchAdapter searchAdapter = new SearchAdapter(this, namesList,false);
        list_search.setVisibility(View.VISIBLE);
        list_search.setAdapter(searchAdapter);
        list_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String text = String.valueOf(parent.getItemAtPosition(position));
                SharedPreference.addList(FCart.this, "TAKEOFFANDROID",
                        "Countries", text);
                edt_tool_search.setText(text);
                list_search.setVisibility(View.GONE);
            }
        });
        edt_tool_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Each keystroke gets a fresh filterList, so each response fills its own list, and
                // whichever response arrives last decides what the list shows.
                final ArrayList<String> filterList = new ArrayList<String>();
                if (charSequence.length() > 0) {
                    // searchText must be set before the request is built, because
                    // CustomJsonSearchRequest copies it in its constructor.
                    searchText = String.valueOf(charSequence);
                    String searchUrl = getResources().getString(R.string.url) + "android/" +"search_rest.php";
                    RequestQueue queue = Volley.newRequestQueue(FCart.this);
                    CustomJsonSearchRequest jsonRequest = new CustomJsonSearchRequest(Request.Method.POST, searchUrl, null, new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {

                            for (int j = 0; j < response.length(); j++) {
                                try {
                                    JSONObject jsonObject = response.getJSONObject(j);

                                    filterList.add(j, jsonObject.getString("taip"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // When a returned value starts with the typed text (ignoring case),
                            // the list is shown and handed the whole filterList, not only the
                            // matches. With no match, the earlier list stays as it was.
                            for (int k = 0; k < filterList.size(); k++) {
                                if (filterList.get(k).toLowerCase().startsWith(charSequence.toString().trim().toLowerCase())) {
                                    list_search.setVisibility(View.VISIBLE);
                                    searchAdapter.updateList(filterList,true);
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error: " + error.getMessage());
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

                    // Adding request to volley request queue
                    queue.add(jsonRequest);

                } else {
                    // Clearing the box hides both the results and the empty message.
                    list_search.setVisibility(View.GONE);
                    txt_empty.setVisibility(View.GONE);
                }
            }


            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        img_tool_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The mic icon clears the box, and through the TextWatcher that hides the results list.
        img_tool_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_tool_search.setText("");
            }
        });

    }



    /**
     * commit writes synchronously, so the count is stored before the next cart item is handled.
     */
    private void storenofiteminSharedPref(String noOfItems) {

        SharedPreferences.Editor editor = getSharedPreferences(FNOFITEM, MODE_PRIVATE).edit();
        editor.putString(FNOFITEM, noOfItems);
        editor.commit();

    }
    /**
     * Holds the order code that onCreate reads back into orderId. It is called only while none is
     * stored, so an existing code is never replaced here.
     */
    private void storeOrderIds(String orderId) {

        SharedPreferences.Editor editor = getSharedPreferences(FCODZ, MODE_PRIVATE).edit();
        editor.putString(FCODZ, orderId);
        editor.commit();

    }


    @Override
    protected void onResume() {
        super.onResume();
        }

}
