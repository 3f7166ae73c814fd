/*
 * Shows the user's cart, lets them apply or remove a coupon, works out a distance-based delivery
 * charge and passes the totals on to a checkout screen. Startup needs a stored delivery point. It
 * then reads per-area limits (distance bounds, COD threshold, per-km charge) from the Firestore
 * admloc document. After that it posts to crcart_nt.php and fills the list, the totals and many
 * shared fields from the returned rows. Each row's seller id starts a lookup of the seller's
 * coordinates in selloc, after which drawRouteOnMap and loadd turn the great-circle distance into
 * a charge, update the price and enable the order button. Coupon calls to chcpn.php and chcpnd.php
 * rewrite the price text, and backing out with a captured coupon code first removes it on the
 * server.
 */
package com.privozo.nirikhyanaadmin;

import android.Manifest;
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
import androidx.appcompat.app.AlertDialog;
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
 * Implements View.OnClickListener for the cart and home ids handled in onClick; the listeners
 * built during setup are anonymous classes instead.
 */
public class Cart extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Application context assigned during setup; onClick and showSettingsAlert start activities
	 * from it, so it is null until setup has run.
	 */
	Context context;
	Process process;
	Menu menu;
	MenuItem menuItem;
	String registrationId;
	String noOfItemsString;
	/**
	 * Sum of every cart row's fpruc price, reset to 0.0 in onCreate and compared with minCartValue
	 * before checkout; for example, rows of 120 and 80.5 give 200.5.
	 */
	Double cartTotal;
	/**
	 * Starts at 100.0 and is replaced by each row's mno value, so the last row sets the minimum
	 * the order button checks.
	 */
	Double minCartValue;
	String totalString;
	/**
	 * Copy of the fpruct total from the last cart row; loadd adds the delivery charge to it, and
	 * the COD check in the cart callback parses it as an integer.
	 */
	private String finalPriceString;
	/**
	 * Raw mno string from the cart response, parsed into minCartValue.
	 */
	private String mnod;
	// Progress dialog
	private ProgressDialog pDialog;
	/**
	 * Disabled during setup and enabled only by loadd, which also replaces its click listener.
	 */
	Button placeOrderButton;
	private Context mContext;
	private DrawerLayout mDrawerLayout;
	/**
	 * Server delvch value as text; the coupon and removal maths parse it with Integer.parseInt,
	 * while drawRouteOnMap parses it as a double.
	 */
	String deliveryCharge;
	RelativeLayout badgeLayout;
	private ImageLoader imageLoader;
	ArrayList<HashMap<String, String>> arraylist;
	JSONArray jsonarray;
	JSONObject jsonobject;
	private RecyclerView listView;
	public static final String REG_ID = "regId";
	public static final String EMAIL_ID = "eMailId";
	public static final String DP_ID = "dPId";
	public static final String CTT = "ctt";
	public static final String STT = "stt";
	public static final String ADR = "adr";
	public static final String NMS = "Naam";
	public static final String PHN = "Phun";
	public static final String LONGO = "lOId";
	public static final String LATO = "lAId";
	public static final String LOC_ID = "lOcCt"; // the picked city; the role stays in "lOcId"
	public static final String LOC_NAM = "lOcNam";
	public static final String CODZ = "orderids";
	public static final String NOFITEM = "nofitem";
	private String catiguri;
	static String Cati = "catiguri";
	/**
	 * Backed by gcList, so rows appended there appear after notifyDataSetChanged.
	 */
	private CartAdapter adapter;
	/**
	 * url is overwritten before each request and holds whichever endpoint was used last;
	 * couponCode is the text sent as cp, and couponValueString is the clr value of a successful
	 * coupon check.
	 */
	private String url, searchText, address, name, landmark, phone, pin, cityId, stateId, orderId, couponValueString, couponCode, couponValue, couponAddress;
	String str;
	/**
	 * fpr from a successful coupon check, the discounted total that showSettingsAlert passes on as
	 * fprc; removal sets it to an empty string.
	 */
	String couponPriceString;
	private ProgressDialog progressDialog;
	String ostt;
	private Animation.AnimationListener mAnimationListener;
	private int nofitem;
	TextView totalText, delv,couponText, finalPriceText, finalPriceStrike, tott, deliveryChargeText;
	private EditText txtLocationAddress;
	private ImageView txtLocationAddressInfot;
	private ImageView txtLocationAddressInfo;
	private int current_page = 0;
	/**
	 * Integer limits from the admloc document: mincdi and maxdsti bound the distance in km,
	 * mincodi is the price above which COD is turned off, and minPickupCharge is the charge per
	 * km.
	 */
	private int mincdi, maxdsti, mincodi, minPickupCharge;
	private ImageView cartIcon;
	private FirebaseFirestore mDatabase;
	/**
	 * Created lazily by getCouponQueue and stopped in onDestroy.
	 */
	private RequestQueue couponQueue;
	/**
	 * codavbl is "Y" or "N"; slrid is the seller id from the cart rows; sellerLat and sellerLong
	 * are strings from Firestore; stat holds the last coupon status text.
	 */
	private String mincd, mincod, maxdst, locNam, minPickupChargeString, codavbl, codz, sellerType, slrid, sellerLat, sellerLong, stat;
	/**
	 * Rows shown by the adapter; the cart callback appends one GIT per response row.
	 */
	private List<GIT> gcList = new ArrayList<>();
	private Toolbar toolbar;
	private TextView titleView;
	static String Typ = "slrprdtyp";
	/**
	 * The user's point comes from preferences and the seller's point from Firestore;
	 * drawRouteOnMap sets all four.
	 */
	private double currentLatitude, currentLongitude, desLatitude, desLongitude;
	private boolean loading = true;
	private int previousTotal = 0;
	private int visibleThreshold = 0;
	private String cudu;
	private String nofitems;
	ProgressDialog mProgressDialog;
	private ViewFlipper mViewFlipper;
	private int mindsti;
	private String mindst;

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * The toolbar's up arrow arrives as android.R.id.home and goes through onBackPressed, so a
	 * captured coupon is removed first; the item is still passed to super afterwards.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sets the layout, then either builds the screen at once or lets tryfbag load the area limits
	 * first.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gcrt_main);
		// With no stored delivery point the picker asks for one, as UsDMainActivity does.
		if (TextUtils.isEmpty(getSharedPreferences(LATO, MODE_PRIVATE).getString(LATO, ""))) {
			// The cart opens again only when it is started anew, because finish removes this
			// screen once the picker is launched.
			startActivity(new Intent(this, SCNM_MapsActivity.class));
			finish();
			return;
		}
		// Defaults that hold until the cart response arrives: total 0, minimum 100, COD allowed.
		cartTotal = 0.0;
		minCartValue = 100.0;
		codavbl = "Y";
		mDatabase = FirebaseFirestore.getInstance();
		// locNam is the document id that tryfbag reads from admloc.
		SharedPreferences shLcs = getSharedPreferences("lOcNam", MODE_PRIVATE);
		locNam = shLcs.getString("lOcNam", "");
		// minPickupChargeString is only assigned in tryfbag's callback, so on a newly created
		// activity it is null here and setup goes through tryfbag.
		if (!TextUtils.isEmpty(minPickupChargeString) && minPickupChargeString != "") {
			SharedPreferences sharedPref = getSharedPreferences("UserDetails", MODE_PRIVATE);
			String regId = sharedPref.getString(REG_ID, "");
			SharedPreferences shPr = getSharedPreferences("EmDetails", MODE_PRIVATE);
			String user = shPr.getString(EMAIL_ID, "");
			// Without a stored email the user is sent to login and this screen closes.
			if (TextUtils.isEmpty(user)) {
				Intent i = new Intent(this, LoginActivityOnce.class);
				startActivity(i);
				finish();
			} else {
				placeOrderButton = findViewById(R.id.placethiso);
				toolBarData();
				CollapsingToolbarLayout collapsingToolbarLayout = findViewById(
						R.id.collapsing_toolbar);
				collapsingToolbarLayout.setTitleEnabled(false);
				SharedPreferences sp = this.getSharedPreferences("EmDetails", MODE_PRIVATE);
				String emailId = sp.getString(EMAIL_ID, "");
				SharedPreferences shx = getSharedPreferences("DpDetails", MODE_PRIVATE);
				String code = shx.getString(DP_ID, "");
				context = getApplicationContext();
				// Delivery details are copied from preferences into fields and later sent as
				// intent extras; landmark and pin are set to empty strings.
				SharedPreferences shAdr = getSharedPreferences("adr", MODE_PRIVATE);
				address = shAdr.getString(ADR, "");
				SharedPreferences shNm = getSharedPreferences("NmDetails", MODE_PRIVATE);
				name = shNm.getString(NMS, "");
				SharedPreferences shSt = getSharedPreferences("stt", MODE_PRIVATE);
				stateId = shSt.getString(STT, "");
				landmark = "";
				pin = "";
				SharedPreferences shPh = getSharedPreferences("PhDetails", MODE_PRIVATE);
				phone = shPh.getString(PHN, "");
				SharedPreferences shCt = getSharedPreferences(LOC_ID, MODE_PRIVATE);
				cityId = shCt.getString(LOC_ID, "");
				// orderId is the stored cart id; both request classes send it as oi.
				SharedPreferences sh = getSharedPreferences("orderids", MODE_PRIVATE);
				orderId = sh.getString(CODZ, "");
				SharedPreferences shUser = getSharedPreferences("UserDetails", MODE_PRIVATE);
				String regIds = shUser.getString(REG_ID, "");
				Intent i = getIntent();
				// Receiving the Data
				catiguri = i.getStringExtra("cati");
				listView = (RecyclerView) findViewById(R.id.listview);
				txtLocationAddress = (EditText) findViewById(R.id.txtLocationAddresse);
				txtLocationAddressInfo = (ImageView) findViewById(R.id.txtLocationAddressinfo);
				txtLocationAddressInfot = (ImageView) findViewById(R.id.txtLocationAddressinfot);
				// A one-column vertical staggered grid lays rows out like a plain list.
				listView.setHasFixedSize(true);
				StaggeredGridLayoutManager layoutManager =
						new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
				listView.setLayoutManager(layoutManager);
				adapter = new CartAdapter(gcList, this);
				listView.setAdapter(adapter);
				// The loading dialog stays up until the cart request's success or error callback
				// calls hidePDialog.
				pDialog = new ProgressDialog(Cart.this);
				pDialog.setMessage("Loading...");
				pDialog.show();
				totalText = (TextView) findViewById(R.id.tut);
				delv = (TextView) findViewById(R.id.delv);
				totalText.setVisibility(View.GONE);
				finalPriceText = (TextView) findViewById(R.id.fnpr);
				finalPriceStrike = (TextView) findViewById(R.id.fnprc);
				deliveryChargeText = (TextView) findViewById(R.id.dlvt);
				tott = (TextView) findViewById(R.id.tot);
				couponText = (TextView) findViewById(R.id.cpnt);
				// ORing keeps the view's existing paint flags and adds strike-through.
				finalPriceStrike.setPaintFlags(finalPriceStrike.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				// couponCode is read here and afterwards only when the apply icon is tapped;
				// onBackPressed relies on its value.
				couponCode = txtLocationAddress.getText().toString().trim();
				// Forwarding the event to the list and returning true keeps the list scrolling
				// itself; only ACTION_UP gives interception back to the parent.
				listView.setOnTouchListener(new
													View.OnTouchListener() {
														@Override
														public boolean onTouch(View v, MotionEvent event) {
															int action = event.getAction();
															switch (action) {
																case MotionEvent.ACTION_DOWN:
																	// Disallow ScrollView to intercept touch events.
																	v.getParent().requestDisallowInterceptTouchEvent(true);
																	break;
																case MotionEvent.ACTION_UP:
																	// Allow ScrollView to intercept touch events.
																	v.getParent().requestDisallowInterceptTouchEvent(false);
																	break;
															}
															// Handle list touch events.
															v.onTouchEvent(event);
															return true;
														}
													});
				// Stays disabled until loadd has a distance-based charge, and loadd then installs
				// its own listener in place of this one.
				placeOrderButton.setEnabled(false);
				placeOrderButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {


						// Below the server minimum, for example a total of 80.0 against 100.0,
						// only a toast is shown.
						if (cartTotal < minCartValue) {
							Toast.makeText(Cart.this, "Cart Value Must Be Greater Than " + minCartValue, Toast.LENGTH_SHORT).show();

						} else {
							// Location permissions come first; on grant, showSettingsAlert checks
							// that a location provider is on before moving to Address.
							new PermissionCompat.Builder(Cart.this).addPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}).addPermissionRationale("The permissions if denied might cause unwanted errors").addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {

								@Override
								public void onGrant() {

									showSettingsAlert("Enable GPS");


								}

								//permissions has denied

								@Override
								public void onDenied(String permission) {

									Toast.makeText(Cart.this, "This Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings", Toast.LENGTH_LONG).show();

								}
							}).build().request();
						}
					}
				});
				// This removal icon is made visible only after a successful coupon check.
				txtLocationAddressInfot.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						removeCoupon();
					}
				});
				txtLocationAddressInfo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reading the code at tap time lets the request body, built from fields,
						// carry the current text.
						couponCode = txtLocationAddress.getText().toString().trim();
						if (!TextUtils.isEmpty(couponCode) && couponCode != null && couponCode != "") {
							// CustomJsonRequestCp builds its own body from activity fields, so
							// this null map is never read.
							final Map<String, String> detailsRequest = null;
							pDialog = new ProgressDialog(Cart.this);
							pDialog.setMessage("Please wait...");
							pDialog.show();
							url = getResources().getString(R.string.url) + "android/chcpn.php";
							// This branch creates a new request queue on every tap.
							RequestQueue requestQueue = Volley.newRequestQueue(Cart.this);
							CustomJsonRequestCp jsonRequest = new CustomJsonRequestCp(Request.Method.POST, url, detailsRequest, new Response.Listener<JSONArray>() {
								@Override
								public void onResponse(JSONArray response) {
									hidePDialog();
									// An empty array only closes the dialog and leaves the price
									// unchanged.
									if (response.length() == 0) {

									} else {
										// Each row overwrites stat and the coupon strings, so the
										// last row decides the outcome.
										for (int i = 0; i < response.length(); i++) {
											try {
												JSONObject jsonObject = response.getJSONObject(i);
												GIT record = new GIT();
												stat = jsonObject.getString("stat");
												couponPriceString = jsonObject.getString("fpr");
												couponValueString = jsonObject.getString("clr");
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
										if (TextUtils.equals(stat, "Success")) {
											// The new price is delvch plus the coupon's fpr: for
											// example, 40 + 450 shows Rs.490/-. Both must be
											// integer strings, or parseInt throws.
											int firstValue = Integer.parseInt(deliveryCharge);
											int secondValue = Integer.parseInt(couponPriceString);
											int thirdValue = firstValue + secondValue;
											String thirdValueString = String.valueOf(thirdValue);
											finalPriceText.setText("Rs." + thirdValueString + "/-");
											couponText.setText("- Rs." + couponValueString);
											// Locking the field and swapping the icons keeps the
											// applied code fixed until removeCoupon restores them.
											txtLocationAddress.setEnabled(false);
											txtLocationAddress.setInputType(InputType.TYPE_NULL);
											txtLocationAddress.setFocusable(false);
											txtLocationAddress.setFocusableInTouchMode(false);
											txtLocationAddressInfo.setVisibility(View.GONE);
											txtLocationAddressInfot.setVisibility(View.VISIBLE);
										} else {
											// On any other status, the server's stat text is shown
											// as it is.
											Snackbar.make(findViewById(android.R.id.content), stat, Snackbar.LENGTH_LONG).show();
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
								// The server answers with an array, not an object.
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
							requestQueue.add(jsonRequest);
						} else {
							Toast.makeText(Cart.this, "Empty Coupon", Toast.LENGTH_SHORT).show();
						}
					}
				});
				// Fetches the cart rows; the body holds only oi and ui, which CustomJsonRequest
				// fills in.
				url = getResources().getString(R.string.url) + "android/crcart_nt.php";
				final Map<String, String> detailsPutRequest = null;
				RequestQueue requestQueue = Volley.newRequestQueue(this);
				CustomJsonRequest putRequest = new CustomJsonRequest(Request.Method.POST, url, detailsPutRequest, new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						hidePDialog();
						// An empty cart closes the screen after a toast.
						if (response.length() == 0) {
							totalText.setVisibility(View.GONE);
							Toast.makeText(Cart.this, "Your Cart Is Empty", Toast.LENGTH_SHORT).show();
							finish();
						} else {

							// Cart-level values such as delvch, fpruct, noi, cudz, slds and mno
							// are read on every row, so the last row's values are the ones kept.
							for (int i = 0; i < response.length(); i++) {
								try {
									JSONObject jsonObject = response.getJSONObject(i);
									GIT record = new GIT();
									record.setBran(jsonObject.getString("brun"));
									record.setTxv(jsonObject.getString("tx"));
									record.setNpr(jsonObject.getString("id"));
									record.setQntry(jsonObject.getString("qnty"));
									record.setPrcu(jsonObject.getString("pruc"));
									record.setNms(jsonObject.getString("numb"));
									record.setId(jsonObject.getString("pddi"));
									record.setDelvc(jsonObject.getString("delvc"));
									record.setOdrid(jsonObject.getString("oddi"));
									record.setWet(jsonObject.getString("wt"));
									record.setFprc(jsonObject.getString("fpruc"));
									record.setThumbnailUrlfo(jsonObject.getString("qim"));
									deliveryCharge = jsonObject.getString("delvch");
									totalString = String.valueOf(jsonObject.getString("fpruct"));
									finalPriceString = totalString;
									noOfItemsString = jsonObject.getString("noi");
									codz = jsonObject.getString("cudz");
									slrid = jsonObject.getString("slds");
									mnod = jsonObject.getString("mno");

									delv.setText(jsonObject.getString("notc"));
									// totalText gets the tot value but stays hidden, since setup
									// sets it to GONE.
									totalText.setText("Total(Inc GST) : Rs." + jsonObject.getString("tot"));
									tott.setText("Rs." + totalString);
									deliveryChargeText.setText("+ Rs." + deliveryCharge);
									couponText.setText("- Rs.0");
									// finalPriceText shows the row's delvc until loadd writes the
									// subtotal plus the charge.
									finalPriceText.setText("Rs." + jsonObject.getString("delvc"));

									// COD is turned off once the integer total exceeds mincodi:
									// with mincodi 500, a total of 650 gives "N" while 480 keeps
									// "Y".
									if (Integer.parseInt(finalPriceString) > mincodi) {
										codavbl = "N";
									}


									// An empty noi clears the stored count and cart id; otherwise
									// the current orderId and count are written back.
									if (TextUtils.isEmpty(noOfItemsString)) {
										RemoveF();
									} else {
										storeOrderIds(orderId);
										storenofiteminSharedPref(noOfItemsString);
									}

									gcList.add(record);
									// Each row's fpruc is added to the running total: for example,
									// 0.0 + 120 + 80.5 gives 200.5.
									Double goc = Double.parseDouble(record.getFprc());
									cartTotal = cartTotal + goc;
									minCartValue = Double.parseDouble(mnod);

									// nofitem ends up equal to the number of rows returned.
									nofitem = response.length();
									if (!TextUtils.isEmpty(slrid) || slrid != "" || slrid != null) {
										// Starts a seller-location lookup for this row; each one
										// that completes runs drawRouteOnMap and loadd again.
										fetchloc();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						// Runs after the loop, so the adapter refreshes once for all rows; it also
						// runs in the empty case.
						adapter.notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("Error: " + error.getMessage());
						hidePDialog();
					}
				}) {
					// The server answers with an array, not an object.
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
				requestQueue.add(putRequest);
			}
		} else {
			tryfbag();
		}
	}

	/**
	 * Reads the selloc document named by slrid and, only on success, stores its coordinate strings
	 * and computes the charge; if no lookup succeeds, the order button stays disabled.
	 */
	private void fetchloc() {
		mDatabase.collection("selloc").document(slrid).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
			@Override
			public void onComplete(@NonNull Task<DocumentSnapshot> task) {
				if (task.isSuccessful()) {
					DocumentSnapshot document = task.getResult();
					sellerLat = document.getString("selloc_lat");
					sellerLong = document.getString("selloc_long");
					drawRouteOnMap();
				}
			}
		});
	}

	/**
	 * Loads the admloc document named by locNam, parses four integer limits and then runs the same
	 * screen setup as the other branch of onCreate. The cart request is sent only from inside this
	 * callback, so mincodi and minPickupCharge are already set when the COD check and the distance
	 * maths use them. A failed read stops there, leaving the bare layout.
	 */
	private void tryfbag() {
		mDatabase.collection("admloc").document(locNam).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
			@Override
			public void onComplete(@NonNull Task<DocumentSnapshot> task) {
				if (task.isSuccessful()) {
					DocumentSnapshot document = task.getResult();
					mincd = document.getString("pkmd");
					mincod = document.getString("codch");
					minPickupChargeString = document.getString("pkmc");
					maxdst = document.getString("dst");
					// Each field must hold an integer string: for example, dst "20" gives maxdsti
					// 20. A null or non-numeric value makes parseInt throw before any view is set
					// up.
					mincdi = Integer.parseInt(mincd);
					mincodi = Integer.parseInt(mincod);
					minPickupCharge = Integer.parseInt(minPickupChargeString);
					maxdsti = Integer.parseInt(maxdst);
					SharedPreferences sharedPref = getSharedPreferences("UserDetails", MODE_PRIVATE);
					String regId = sharedPref.getString(REG_ID, "");
					SharedPreferences shPr = getSharedPreferences("EmDetails", MODE_PRIVATE);
					String user = shPr.getString(EMAIL_ID, "");
					if (TextUtils.isEmpty(user)) {
						Intent i = new Intent(Cart.this, LoginActivityOnce.class);
						startActivity(i);
						finish();
					} else {
						// From here the setup mirrors onCreate's other branch, with Cart.this in
						// place of this because the code runs inside the listener.
						placeOrderButton = findViewById(R.id.placethiso);
						toolBarData();
						CollapsingToolbarLayout collapsingToolbarLayout = findViewById(
								R.id.collapsing_toolbar);
						collapsingToolbarLayout.setTitleEnabled(false);
						SharedPreferences sp = Cart.this.getSharedPreferences("EmDetails", MODE_PRIVATE);
						String emailId = sp.getString(EMAIL_ID, "");
						SharedPreferences shx = getSharedPreferences("DpDetails", MODE_PRIVATE);
						String code = shx.getString(DP_ID, "");
						context = getApplicationContext();
						SharedPreferences shAdr = getSharedPreferences("adr", MODE_PRIVATE);
						address = shAdr.getString(ADR, "");
						SharedPreferences shNm = getSharedPreferences("NmDetails", MODE_PRIVATE);
						name = shNm.getString(NMS, "");
						SharedPreferences shSt = getSharedPreferences("stt", MODE_PRIVATE);
						stateId = shSt.getString(STT, "");
						landmark = "";
						pin = "";
						SharedPreferences shPh = getSharedPreferences("PhDetails", MODE_PRIVATE);
						phone = shPh.getString(PHN, "");
						SharedPreferences shCt = getSharedPreferences(LOC_ID, MODE_PRIVATE);
						cityId = shCt.getString(LOC_ID, "");
						SharedPreferences sh = getSharedPreferences("orderids", MODE_PRIVATE);
						orderId = sh.getString(CODZ, "");
						SharedPreferences shUser = getSharedPreferences("UserDetails", MODE_PRIVATE);
						String regIds = shUser.getString(REG_ID, "");
						Intent i = getIntent();
						// Receiving the Data
						catiguri = i.getStringExtra("cati");
						listView = (RecyclerView) findViewById(R.id.listview);
						txtLocationAddress = (EditText) findViewById(R.id.txtLocationAddresse);
						txtLocationAddressInfo = (ImageView) findViewById(R.id.txtLocationAddressinfo);
						txtLocationAddressInfot = (ImageView) findViewById(R.id.txtLocationAddressinfot);
						listView.setHasFixedSize(true);
						StaggeredGridLayoutManager layoutManager =
								new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
						listView.setLayoutManager(layoutManager);
						adapter = new CartAdapter(gcList, Cart.this);
						listView.setAdapter(adapter);
						pDialog = new ProgressDialog(Cart.this);
						pDialog.setMessage("Loading...");
						pDialog.show();
						totalText = (TextView) findViewById(R.id.tut);
						delv = (TextView) findViewById(R.id.delv);
						totalText.setVisibility(View.GONE);
						finalPriceText = (TextView) findViewById(R.id.fnpr);
						finalPriceStrike = (TextView) findViewById(R.id.fnprc);
						deliveryChargeText = (TextView) findViewById(R.id.dlvt);
						tott = (TextView) findViewById(R.id.tot);
						couponText = (TextView) findViewById(R.id.cpnt);
						finalPriceStrike.setPaintFlags(finalPriceStrike.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
						couponCode = txtLocationAddress.getText().toString().trim();
						listView.setOnTouchListener(new
															View.OnTouchListener() {
																@Override
																public boolean onTouch(View v, MotionEvent event) {
																	int action = event.getAction();
																	switch (action) {
																		case MotionEvent.ACTION_DOWN:
																			// Disallow ScrollView to intercept touch events.
																			v.getParent().requestDisallowInterceptTouchEvent(true);
																			break;
																		case MotionEvent.ACTION_UP:
																			// Allow ScrollView to intercept touch events.
																			v.getParent().requestDisallowInterceptTouchEvent(false);
																			break;
																	}
																	// Handle list touch events.
																	v.onTouchEvent(event);
																	return true;
																}
															});
						placeOrderButton.setEnabled(false);
						placeOrderButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {


								if (cartTotal < minCartValue) {
									Toast.makeText(Cart.this, "Cart Value Must Be Greater Than " + minCartValue, Toast.LENGTH_SHORT).show();

								} else {
									new PermissionCompat.Builder(Cart.this).addPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}).addPermissionRationale("The permissions if denied might cause unwanted errors").addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {

										@Override
										public void onGrant() {

											showSettingsAlert("Enable GPS");


										}

										//permissions has denied

										@Override
										public void onDenied(String permission) {

											Toast.makeText(Cart.this, "This Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings", Toast.LENGTH_LONG).show();

										}
									}).build().request();
								}
							}
						});
						txtLocationAddressInfot.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								removeCoupon();
							}
						});
						txtLocationAddressInfo.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								couponCode = txtLocationAddress.getText().toString().trim();
								if (!TextUtils.isEmpty(couponCode) && couponCode != null && couponCode != "") {
									final Map<String, String> detailsRequest = null;
									pDialog = new ProgressDialog(Cart.this);
									pDialog.setMessage("Please wait...");
									pDialog.show();
									url = getResources().getString(R.string.url) + "android/chcpn.php";
									// This path reuses the shared coupon queue instead of creating
									// one per tap.
									RequestQueue requestQueue = getCouponQueue();
									CustomJsonRequestCp jsonRequest = new CustomJsonRequestCp(Request.Method.POST, url, detailsRequest, new Response.Listener<JSONArray>() {
										@Override
										public void onResponse(JSONArray response) {
											hidePDialog();
											if (response.length() == 0) {

											} else {
												for (int i = 0; i < response.length(); i++) {
													try {
														JSONObject jsonObject = response.getJSONObject(i);
														GIT record = new GIT();
														stat = jsonObject.getString("stat");
														couponPriceString = jsonObject.getString("fpr");
														couponValueString = jsonObject.getString("clr");
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
												// The same rule as before applies: delvch plus fpr
												// becomes the shown price, and the field locks on
												// Success.
												if (TextUtils.equals(stat, "Success")) {
													int firstValue = Integer.parseInt(deliveryCharge);
													int secondValue = Integer.parseInt(couponPriceString);
													int thirdValue = firstValue + secondValue;
													String thirdValueString = String.valueOf(thirdValue);
													finalPriceText.setText("Rs." + thirdValueString + "/-");
													couponText.setText("- Rs." + couponValueString);
													txtLocationAddress.setEnabled(false);
													txtLocationAddress.setInputType(InputType.TYPE_NULL);
													txtLocationAddress.setFocusable(false);
													txtLocationAddress.setFocusableInTouchMode(false);
													txtLocationAddressInfo.setVisibility(View.GONE);
													txtLocationAddressInfot.setVisibility(View.VISIBLE);
												} else {
													Snackbar.make(findViewById(android.R.id.content), stat, Snackbar.LENGTH_LONG).show();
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
										// The server answers with an array, not an object.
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
									requestQueue.add(jsonRequest);
								} else {
									Toast.makeText(Cart.this, "Empty Coupon", Toast.LENGTH_SHORT).show();
								}
							}
						});
						url = getResources().getString(R.string.url) + "android/crcart_nt.php";
						final Map<String, String> detailsPutRequest = null;
						// The cart fetch is sent only after the area limits above are parsed.
						RequestQueue requestQueue = Volley.newRequestQueue(Cart.this);
						CustomJsonRequest putRequest = new CustomJsonRequest(Request.Method.POST, url, detailsPutRequest, new Response.Listener<JSONArray>() {
							@Override
							public void onResponse(JSONArray response) {
								hidePDialog();
								if (response.length() == 0) {
									totalText.setVisibility(View.GONE);
									Toast.makeText(Cart.this, "Your Cart Is Empty", Toast.LENGTH_SHORT).show();
									finish();
								} else {

									for (int i = 0; i < response.length(); i++) {
										try {
											JSONObject jsonObject = response.getJSONObject(i);
											GIT record = new GIT();
											record.setBran(jsonObject.getString("brun"));
											record.setTxv(jsonObject.getString("tx"));
											record.setNpr(jsonObject.getString("id"));
											record.setQntry(jsonObject.getString("qnty"));
											record.setPrcu(jsonObject.getString("pruc"));
											record.setNms(jsonObject.getString("numb"));
											record.setId(jsonObject.getString("pddi"));
											record.setDelvc(jsonObject.getString("delvc"));
											record.setOdrid(jsonObject.getString("oddi"));
											record.setWet(jsonObject.getString("wt"));
											record.setFprc(jsonObject.getString("fpruc"));
											record.setThumbnailUrlfo(jsonObject.getString("qim"));
											deliveryCharge = jsonObject.getString("delvch");
											totalString = String.valueOf(jsonObject.getString("fpruct"));
											finalPriceString = totalString;
											noOfItemsString = jsonObject.getString("noi");
											codz = jsonObject.getString("cudz");
											slrid = jsonObject.getString("slds");
											mnod = jsonObject.getString("mno");

											delv.setText(jsonObject.getString("notc"));
											totalText.setText("Total(Inc GST) : Rs." + jsonObject.getString("tot"));
											tott.setText("Rs." + totalString);
											deliveryChargeText.setText("+ Rs." + deliveryCharge);
											couponText.setText("- Rs.0");
											finalPriceText.setText("Rs." + jsonObject.getString("delvc"));

											// mincodi is loaded by this point, so the threshold
											// check uses the area's real value.
											if (Integer.parseInt(finalPriceString) > mincodi) {
												codavbl = "N";
											}


											if (TextUtils.isEmpty(noOfItemsString)) {
												RemoveF();
											} else {
												storeOrderIds(orderId);
												storenofiteminSharedPref(noOfItemsString);
											}

											gcList.add(record);
											Double goc = Double.parseDouble(record.getFprc());
											cartTotal = cartTotal + goc;
											minCartValue = Double.parseDouble(mnod);

											nofitem = response.length();
											// Here fetchloc runs whenever slds is non-empty.
											if (!TextUtils.isEmpty(slrid)) {
												fetchloc();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
								adapter.notifyDataSetChanged();
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								VolleyLog.d("Error: " + error.getMessage());
								hidePDialog();
							}
						}) {
							// The server answers with an array, not an object.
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
						requestQueue.add(putRequest);
					}
				}
			}
		});
	}

	/**
	 * Turns the stored user point and the seller point into a distance in km and a delivery
	 * charge, then hands both to loadd.
	 */
	private void drawRouteOnMap() {
		SharedPreferences shLat = getSharedPreferences("lAId", MODE_PRIVATE);
		String currentLatString = shLat.getString(LATO, "");
		SharedPreferences shLon = getSharedPreferences("lOId", MODE_PRIVATE);
		String currentLonString = shLon.getString(LONGO, "");
		// The stored coordinates must parse as doubles; onCreate opens this screen only when the
		// latitude entry is non-empty.
		currentLatitude = Double.parseDouble(currentLatString);
		currentLongitude = Double.parseDouble(currentLonString);
		desLatitude = Double.parseDouble(sellerLat);
		desLongitude = Double.parseDouble(sellerLong);
		// SphericalUtil returns the great-circle distance in metres, for example 5400 for about
		// 5.4 km.
		double distance = SphericalUtil.computeDistanceBetween(new LatLng(currentLatitude, currentLongitude), new LatLng(desLatitude, desLongitude));
		double distanceInKm = (distance / 1000);
		// Per-km charge times distance: for example, 5.4 km at 10 gives 54.0, which rounds to 54.
		Double dstcd = (distanceInKm * minPickupCharge);
		double mDsCD = Math.round(dstcd);
		Double delvCharge = Double.parseDouble(deliveryCharge);
		// Distance based charge is at least 15 and never below the cart's own delivery charge
		if (mDsCD < 15) {
			mDsCD = 15;
		}
		if (delvCharge > mDsCD) {
			mDsCD = delvCharge;
		}
		// A zero server charge stays zero whatever the distance; otherwise the adjusted value
		// replaces it, so 40 becomes 54 in the example above.
		if (delvCharge != 0) {
			delvCharge = mDsCD;
		}
		loadd(String.valueOf(distanceInKm), String.valueOf(delvCharge), distanceInKm, delvCharge);
	}

	/**
	 * Shows the rounded charge and final price, enables the order button and binds a listener that
	 * picks the checkout flag from the distance and the price. Values are captured when loadd
	 * runs, so a later call from another seller lookup replaces the listener with new ones.
	 */
	private void loadd(final String dist, final String delv, final Double dst3, final Double cdisum) {
		final String lat = String.valueOf(currentLatitude);
		final String lon = String.valueOf(currentLongitude);
		// Subtotal plus charge: for example, "480" plus 54.0 is 534.0, which is shown and sent as
		// "534".
		final Double finalPriceInteger = Double.parseDouble(finalPriceString) + cdisum;
		long finalPriceInteger2 = Math.round(finalPriceInteger);
		String finalPriceStringA = String.valueOf(finalPriceInteger2);
		// The distance is rounded to whole km as text, for example 5.4 gives "5".
		String postCall = String.valueOf(Math.round(dst3));
		double chargeAmount = Double.parseDouble(String.valueOf(cdisum));
		long roundedCharge = Math.round(chargeAmount);
		String roundedChargeText = String.valueOf(roundedCharge);
		// Only the display is rounded; the dlvch extra gets the unrounded delv string.
		deliveryChargeText.setText("+ Rs." + roundedChargeText);
		finalPriceText.setText("Rs." + finalPriceStringA + "/-");
		placeOrderButton.setEnabled(true);
		placeOrderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				if (cartTotal < minCartValue) {
					Toast.makeText(Cart.this, "Cart Value Must Be Greater Than " + minCartValue, Toast.LENGTH_SHORT).show();
				} else {
					if (TextUtils.isEmpty(postCall)) {
						Toast.makeText(Cart.this, "Unable to calculate distance. please wait a while", Toast.LENGTH_SHORT).show();
					} else if (dst3 >= mincdi && dst3 < maxdsti) {
						codavbl = "N";
						if (finalPriceInteger < 500) {
							Toast.makeText(Cart.this, "Cart value must be greater than Rs.500", Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent(Cart.this, NFPlaceOrderN.class);
							intent.putExtra("fprc", finalPriceStringA);
							intent.putExtra("nam", name);
							intent.putExtra("adrs", address);
							intent.putExtra("lm", landmark);
							intent.putExtra("flg", "d");
							intent.putExtra("ct", cityId);
							intent.putExtra("st", stateId);
							intent.putExtra("pin", pin);
							intent.putExtra("ph", phone);
							// dlvch carries the charge string from drawRouteOnMap, such as "54.0",
							// not the rounded text.
							intent.putExtra("dlvch", delv);
							intent.putExtra("coda", codavbl);
							intent.putExtra("lat", lat);
							intent.putExtra("long", lon);
							intent.putExtra("cpv", couponValueString);
							intent.putExtra("cpa", couponCode);
							startActivity(intent);
							finish();
						}
					} else if (dst3 > maxdsti) {
						Toast.makeText(Cart.this, "Sorry!!! Your location is way too far from our serviceable area", Toast.LENGTH_SHORT).show();
					} else if (finalPriceInteger > mincodi) {
						codavbl = "N";
						Intent intent = new Intent(Cart.this, NFPlaceOrderN.class);
						intent.putExtra("fprc", finalPriceStringA);
						intent.putExtra("nam", name);
						intent.putExtra("adrs", address);
						intent.putExtra("lm", landmark);
						intent.putExtra("flg", "NA");
						intent.putExtra("ct", cityId);
						intent.putExtra("st", stateId);
						intent.putExtra("pin", pin);
						intent.putExtra("dlvch", delv);
						intent.putExtra("coda", codavbl);
						intent.putExtra("ph", phone);
						intent.putExtra("lat", lat);
						intent.putExtra("long", lon);
						intent.putExtra("cpv", couponValueString);
						intent.putExtra("cpa", couponCode);
						startActivity(intent);
						finish();
					} else {
						Intent intent = new Intent(Cart.this, NFPlaceOrderN.class);
						intent.putExtra("fprc", finalPriceStringA);
						intent.putExtra("nam", name);
						intent.putExtra("adrs", address);
						intent.putExtra("lm", landmark);
						intent.putExtra("flg", "d10");
						intent.putExtra("ct", cityId);
						intent.putExtra("st", stateId);
						intent.putExtra("pin", pin);
						intent.putExtra("dlvch", delv);
						intent.putExtra("ph", phone);
						intent.putExtra("coda", codavbl);
						intent.putExtra("lat", lat);
						intent.putExtra("long", lon);
						intent.putExtra("cpv", couponValueString);
						intent.putExtra("cpa", couponCode);
						startActivity(intent);
						finish();
					}
				}
			}
		});
	}

	/**
	 * Asks chcpnd.php to drop the coupon; on Success it shows delvch plus fpruct as the price and
	 * unlocks the code field. The restored price and the emptied coupon strings are set before the
	 * request, so they change locally even if the call fails, and couponCode itself is kept.
	 */
	private void removeCoupon() {
		final Map<String, String> detailsRemoveRequest = null;
		// For example, delvch 40 and fpruct 480 restore Rs.520/-.
		int firstValue = Integer.parseInt(deliveryCharge);
		int secondValue = Integer.parseInt(totalString);
		int thirdValue = firstValue + secondValue;
		String thirdValueString = String.valueOf(thirdValue);
		couponValueString = "";
		couponPriceString = "";
		stat = "";
		pDialog = new ProgressDialog(Cart.this);
		pDialog.setMessage("Please wait...");
		pDialog.show();
		url = getResources().getString(R.string.url) + "android/chcpnd.php";
		RequestQueue requestQueue = getCouponQueue();
		// Uses the shared coupon queue; the body carries couponCode and totalString as they are
		// when the request is built.
		CustomJsonRequestCp jsonRequest = new CustomJsonRequestCp(Request.Method.POST, url, detailsRemoveRequest, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				hidePDialog();
				if (response.length() == 0) {

				} else {
					for (int i = 0; i < response.length(); i++) {
						try {
							JSONObject jsonObject = response.getJSONObject(i);
							GIT record = new GIT();
							stat = jsonObject.getString("stat");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if (TextUtils.equals(stat, "Success")) {
						finalPriceText.setText("Rs." + thirdValueString + "/-");
						couponText.setText("- Rs.0");
						txtLocationAddress.setEnabled(true);
						txtLocationAddress.setInputType(InputType.TYPE_CLASS_TEXT);
						txtLocationAddress.setFocusable(true);
						txtLocationAddress.setFocusableInTouchMode(true);
						txtLocationAddressInfo.setVisibility(View.VISIBLE);
						txtLocationAddressInfot.setVisibility(View.GONE);
					} else {
						Snackbar.make(findViewById(android.R.id.content), stat, Snackbar.LENGTH_LONG).show();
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
			// The server answers with an array, not an object.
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
		requestQueue.add(jsonRequest);
	}

	/**
	 * Performs the same removal as removeCoupon, but a Success reply also closes the screen. Any
	 * other status shows a retry message, and a network error only hides the dialog, so the user
	 * stays on the cart.
	 */
	private void removeCouponAndFinish() {
		final Map<String, String> detailsRemoveRequest = null;
		int firstValue = Integer.parseInt(deliveryCharge);
		int secondValue = Integer.parseInt(totalString);
		int thirdValue = firstValue + secondValue;
		String thirdValueString = String.valueOf(thirdValue);
		couponValueString = "";
		couponPriceString = "";
		stat = "";
		pDialog = new ProgressDialog(Cart.this);
		pDialog.setMessage("Please wait...");
		pDialog.show();
		url = getResources().getString(R.string.url) + "android/chcpnd.php";
		RequestQueue requestQueue = getCouponQueue();
		CustomJsonRequestCp jsonRequest = new CustomJsonRequestCp(Request.Method.POST, url, detailsRemoveRequest, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				hidePDialog();
				if (response.length() == 0) {

				} else {
					for (int i = 0; i < response.length(); i++) {
						try {
							JSONObject jsonObject = response.getJSONObject(i);
							GIT record = new GIT();
							stat = jsonObject.getString("stat");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if (TextUtils.equals(stat, "Success")) {
						finalPriceText.setText("Rs." + thirdValueString + "/-");
						couponText.setText("- Rs.0");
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
			// The server answers with an array, not an object.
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
		requestQueue.add(jsonRequest);
	}

	/**
	 * Shows nofitem as the title of the menu item with id 2; the menu field must be set before
	 * this runs.
	 */
	public void Updt() {
		menuItem = menu.findItem(2);
		menuItem.setTitle(String.valueOf(nofitem));
	}

	/**
	 * POST request for the coupon endpoints whose form body is built from activity fields at
	 * construction: oi, ui, cp, tt and a fixed lt. The params argument is ignored. Its own parser
	 * expects a JSON object, and the anonymous subclasses override it to parse an array.
	 */
	public class CustomJsonRequestCp extends Request {
		private Response.Listener listener;
		Map<String, String> params;

		public CustomJsonRequestCp(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
			super(method, url, errorListener);

			// The email stored at login identifies the user as ui.
			SharedPreferences shEm = getSharedPreferences("EmDetails", MODE_PRIVATE);
			String emailId = shEm.getString(EMAIL_ID, "");
			Map<String, String> pairs = new HashMap<String, String>();
			pairs.put("oi", orderId);
			pairs.put("ui", emailId);
			pairs.put("cp", couponCode);
			// tt is the fpruct subtotal of the last cart row, or null before the cart response has
			// arrived.
			pairs.put("tt", totalString);
			pairs.put("lt", "lts");
			this.params = pairs;
			listener = reponseListener;
		}

		/**
		 * Volley calls this on the main thread with the parsed result, and it passes that result
		 * on untyped to the stored listener.
		 */
		protected void deliverResponse(Object response) {
			listener.onResponse(response);
		}

		@Override
		protected Response parseNetworkResponse(NetworkResponse response) {
			try {
				String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				JSONObject responseObject = new JSONObject(jsonString);
				return Response.success(responseObject, HttpHeaderParser.parseCacheHeaders(response));
			} catch (UnsupportedEncodingException e) {
				return Response.error(new ParseError(e));
			} catch (JSONException je) {
				return Response.error(new ParseError(je));
			}
		}

		/**
		 * Volley form-encodes these pairs as the POST body.
		 */
		@Override
		public Map<String, String> getParams() throws AuthFailureError {
			return params;
		}
	}

	/**
	 * Creates the queue once on the application context and reuses it for later coupon calls until
	 * onDestroy stops it.
	 */
	private RequestQueue getCouponQueue() {
		if (couponQueue == null) {
			couponQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return couponQueue;
	}

	/**
	 * Dismisses the dialog held in pDialog and clears the field, so a second call does nothing.
	 * Only the most recently assigned dialog is tracked, because every new dialog replaces the
	 * reference.
	 */
	private void hidePDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

	/**
	 * Cart fetch request with the same shape as the coupon request, except that the body holds
	 * only oi and ui.
	 */
	public class CustomJsonRequest extends Request {
		private Response.Listener listener;
		Map<String, String> params;

		public CustomJsonRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
			super(method, url, errorListener);

			SharedPreferences shEm = getSharedPreferences("EmDetails", MODE_PRIVATE);
			String emailId = shEm.getString(EMAIL_ID, "");
			Map<String, String> pairs = new HashMap<String, String>();
			pairs.put("oi", orderId);
			pairs.put("ui", emailId);
			this.params = pairs;
			listener = reponseListener;
		}

		protected void deliverResponse(Object response) {
			listener.onResponse(response);
		}

		@Override
		protected Response parseNetworkResponse(NetworkResponse response) {
			try {
				String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				JSONObject responseObject = new JSONObject(jsonString);
				return Response.success(responseObject, HttpHeaderParser.parseCacheHeaders(response));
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
	 * Closes any tracked dialog so it does not outlive the window, and stops the shared coupon
	 * queue's dispatchers.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		hidePDialog();
		if (couponQueue != null) {
			couponQueue.stop();
			couponQueue = null;
		}
	}

	/**
	 * The cart id restarts this screen; the home id goes back and then also finishes the activity
	 * directly.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cart) {
			Intent intent = new Intent(context, Cart.class);
			startActivity(intent);
			finish();
		} else if (v.getId() == android.R.id.home) {
			onBackPressed();
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// With a coupon code captured, the coupon is removed on the server first and the screen
		// closes only after a Success reply; otherwise normal back handling runs.
		if (!TextUtils.isEmpty(couponCode) && couponCode != null && couponCode != "" && !TextUtils.equals(couponCode, "")) {
			removeCouponAndFinish();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Clears the stored item count and cart id; apply writes in the background, unlike the commit
	 * used when storing them.
	 */
	public void RemoveF() {
		SharedPreferences shr = getSharedPreferences(NOFITEM, MODE_PRIVATE);
		SharedPreferences.Editor editor = shr.edit();
		editor.remove(NOFITEM).apply();
		SharedPreferences sh = getSharedPreferences(CODZ, MODE_PRIVATE);
		SharedPreferences.Editor editorr = sh.edit();
		editorr.remove(CODZ).apply();
	}

	/**
	 * Installs the toolbar as the action bar with a custom up arrow, whose clicks reach
	 * onOptionsItemSelected.
	 */
	private void toolBarData() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Cart");
		toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Opens a full-screen search dialog listing saved history, queries search_rest.php on each
	 * change of text and saves a picked entry back to the history.
	 */
	public void loadToolBarSearch() {
		ArrayList<String> arrCountries = SharedPreference.loadList(this, "TAKEOFFANDROID", "Countries");

		View toolbar_search = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
		LinearLayout parent_toolbar_search = toolbar_search.findViewById(R.id.parent_toolbar_search);
		ImageView img_tool_back = toolbar_search.findViewById(R.id.img_tool_back);
		final EditText edt_tool_search = toolbar_search.findViewById(R.id.edt_tool_search);
		ImageView img_tool_mic = toolbar_search.findViewById(R.id.img_tool_mic);
		final ListView list_search = toolbar_search.findViewById(R.id.list_search);
		final TextView txt_empty = toolbar_search.findViewById(R.id.txt_empty);


		Utils.setListViewHeightBasedOnChildren(list_search);
		edt_tool_search.setHint("Search for Brand,Name etc.");
		// The dialog is not cancelable, so the back key does not close it; only the back icon
		// does.
		final Dialog toolbarSearchDialog = new Dialog(this, R.style.MaterialSearch);
		toolbarSearchDialog.setContentView(toolbar_search);
		toolbarSearchDialog.setCancelable(false);
		toolbarSearchDialog.getWindow().setLayout(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		toolbarSearchDialog.getWindow().setGravity(Gravity.BOTTOM);
		toolbarSearchDialog.show();
		toolbarSearchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		// Missing or empty history gives a new empty list instead of null.
		final ArrayList<String> arrFilter = (arrCountries == null || arrCountries.size() <= 0) ? new ArrayList<String>() : arrCountries;

		final SearchAdapter adapter = new SearchAdapter(this, arrFilter, false);
		list_search.setVisibility(View.VISIBLE);
		list_search.setAdapter(adapter);
		list_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				String item = String.valueOf(adapterView.getItemAtPosition(i));
				// A picked entry is added to the saved history, put in the field and the list is
				// hidden.
				SharedPreference.addList(Cart.this, "TAKEOFFANDROID", "Countries", item);
				edt_tool_search.setText(item);
				list_search.setVisibility(View.GONE);
			}
		});
		edt_tool_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(final CharSequence s, int i, int i1, int i2) {
				final ArrayList<String> filter_list = new ArrayList<>();

				if (s.length() > 0) {
					// searchText must be set before the request is built, because
					// CustomJsonSearchRequest reads it in its constructor.
					searchText = String.valueOf(s);
					String searchUrl = getResources().getString(R.string.url) + "android/search_rest.php";
					RequestQueue requestQueue = Volley.newRequestQueue(Cart.this);
					CustomJsonSearchRequest jsonRequest = new CustomJsonSearchRequest(Request.Method.POST, searchUrl, null, new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray response) {
							for (int i = 0; i < response.length(); i++) {
								try {
									JSONObject json = response.getJSONObject(i);
									// Each result row's taip value fills the suggestion list in
									// response order.
									filter_list.add(i, json.getString("taip"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							// If any result starts with the typed text, ignoring case, the whole
							// result list is shown; with no match the previous list stays.
							for (int j = 0; j < filter_list.size(); j++) {
								if (filter_list.get(j).toLowerCase().startsWith(s.toString().trim().toLowerCase())) {
									list_search.setVisibility(View.VISIBLE);
									adapter.updateList(filter_list, true);
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog.d("Error: " + error.getMessage());
						}
					}) {
						// The server answers with an array, not an object.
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
					requestQueue.add(jsonRequest);
				} else {
					// Clearing the field hides both the suggestion list and the empty-state text.
					list_search.setVisibility(View.GONE);
					txt_empty.setVisibility(View.GONE);
				}
			}


			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		img_tool_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toolbarSearchDialog.dismiss();
			}
		});
		img_tool_mic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The mic icon only clears the search field.
				edt_tool_search.setText("");
			}
		});
	}

	/**
	 * commit writes synchronously, so the count is on disk before the method returns.
	 */
	private void storenofiteminSharedPref(String serverKey) {
		SharedPreferences shr = getSharedPreferences(NOFITEM, MODE_PRIVATE);
		SharedPreferences.Editor editor = shr.edit();
		editor.putString(NOFITEM, serverKey);
		editor.commit();
	}

	/**
	 * Stores the cart id under the same key that onCreate reads back into orderId.
	 */
	private void storeOrderIds(String serverKey) {
		SharedPreferences shr = getSharedPreferences(CODZ, MODE_PRIVATE);
		SharedPreferences.Editor editor = shr.edit();
		editor.putString(CODZ, serverKey);
		editor.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Search request whose body carries the stored location name, a fixed state value and the
	 * current searchText.
	 */
	public class CustomJsonSearchRequest extends Request {
		private Response.Listener listener;
		Map<String, String> params;

		public CustomJsonSearchRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
			super(method, url, errorListener);
			SharedPreferences shLcs = getSharedPreferences("lOcNam", MODE_PRIVATE);
			String cLoc = shLcs.getString("lOcNam", "");

			Map<String, String> pairs = new HashMap<String, String>();
			pairs.put("csdt", cLoc);
			pairs.put("sdt", "Odisha");
			pairs.put("newT", searchText);
			this.params = pairs;
			listener = reponseListener;
		}

		protected void deliverResponse(Object response) {
			listener.onResponse(response);
		}

		@Override
		protected Response parseNetworkResponse(NetworkResponse response) {
			try {
				String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				JSONObject responseObject = new JSONObject(jsonString);
				return Response.success(responseObject, HttpHeaderParser.parseCacheHeaders(response));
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

	//Function to show settings alert dialog
	public void showSettingsAlert(String title) {
		// With neither GPS nor network location on, prompts the user to open location settings.
		// Otherwise it moves to Address with either the coupon price or the plain total, plus the
		// delivery charge, seller id and cart id.
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (!isGPSEnabled && !isNetworkEnabled) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(Cart.this);

			// Setting Dialog Title
			alertDialog.setTitle(title);

			// Setting Dialog Message
			alertDialog.setMessage("Please click settings to enable location services");

			// On pressing Settings button
			alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					Cart.this.startActivity(intent);
				}
			});

			alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});

			// Showing Alert Message
			AlertDialog alert = alertDialog.create();
			alert.show();
			// The buttons exist only after show, so their colours are set afterwards.
			Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
			pbutton.setTextColor(Color.BLACK);
			Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
			nbutton.setTextColor(Color.BLACK);

		} else {
			// A non-empty coupon value means a coupon was applied, so fprc is the discounted fpr;
			// otherwise fprc is the fpruct total, with cpv "0" and cpa "NA".
			if (!TextUtils.isEmpty(couponValueString) && couponValueString != "") {
				Intent intent = new Intent(context, Address.class);
				intent.putExtra("fprc", couponPriceString);
				intent.putExtra("dlvch", deliveryCharge);
				intent.putExtra("slr", slrid);
				intent.putExtra("cdz", orderId);
				intent.putExtra("cpv", couponValueString);
				intent.putExtra("cpa", couponCode);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(context, Address.class);
				intent.putExtra("fprc", totalString);
				intent.putExtra("dlvch", deliveryCharge);
				intent.putExtra("slr", slrid);
				intent.putExtra("cdz", orderId);
				intent.putExtra("cpv", "0");
				intent.putExtra("cpa", "NA");
				startActivity(intent);
				finish();
			}
		}
	}
}
