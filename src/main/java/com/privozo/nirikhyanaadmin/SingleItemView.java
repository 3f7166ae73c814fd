/*
 * Shows one product's detail screen, lets the user pick an option and a quantity, and posts the
 * chosen item to one of three cart endpoints. onCreate reads the product and seller ids from the
 * launching Intent, then sends three POSTs through one lazily built Volley queue: product details,
 * description rows and similar products, each filling its own views or list. The details response
 * sets the shared fields price, ptp, pstp and the comma-split option lists, which the option
 * broadcast receiver, the quantity buttons and both add buttons read later. Before adding to the
 * cart the screen needs an order id, taken from SharedPreferences or fetched once and stored. Each
 * successful add raises a stored item count, and that count drives the cart badge here and in
 * onResume.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.kcode.permissionslib.main.OnRequestPermissionsCallBack;
import com.kcode.permissionslib.main.PermissionCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleItemView extends AppCompatActivity{

    /**
     * These constant strings equal SharedPreferences file names or keys that this class reads and
     * writes. For example "orderids" is both the file and the key that hold the cart's order id,
     * and "nofitem" is both the file and the key for the cart item count.
     */
    public static final String CODZ = "orderids";
    public static final String CTT = "ctt";
    public static final String DP_ID = "dPId";
    public static final String EMAIL_ID = "eMailId";
    public static final String LOC_NAM = "lOcNam";
    public static final String NMS = "Naam";
    public static final String NOFITEM = "nofitem";
    public static final String REG_ID = "regId";
    public static final String STT = "stt";
private static final String[] COLUMNS = new String[]{"_id", "suggest_text_1"};
/**
 * A single Volley queue, created on first use by sharedQueue() and stopped and cleared in
 * onDestroy. Every request this activity sends goes through it.
 */
private RequestQueue requestQueue;
	/**
	 * Backs the description list. It holds the same inspoList object that the descript.php
	 * response appends to.
	 */
	private SubItemsListAdapter adapter;
        /**
         * Backs the horizontal similar-products row and holds the similarItems list.
         */
        private SubItemsListAdapterS similarAdapter;
/**
 * Built in the details response from optionLabels. The index of a chosen option reaches this
 * activity only through uiUpdated, which reads it from an ALERT_CHANGE broadcast.
 */
private OptionsHolderAdapter optionsAdapter;
ArrayList<HashMap<String, String>> arraylist;
     RelativeLayout badgeLayout;
    /**
     * The photo picked in onActivityResult. Both photo-cake add paths stop with a toast while it
     * is null, and CustomJsonAddPRequest encodes it into the request.
     */
    private Bitmap bitmap;
String brandName;
     TextView brand;
private Button btClose;
	private int buttonIndexValue;
	private String buttonIndex;
     private AppCompatButton buynow;
private RelativeLayout cake_opt;
	private String[] carOptions;
String category;
/**
 * Display labels for the options, one per option name, each shaped "name\nRs. price/-". Only the
 * details response fills it, and it stays empty when the option list is "NA".
 */
ArrayList<String> optionLabels;
private ImageView cakeImage;
String productId;
Context context;
     RelativeLayout cartIcon;
/**
 * The cart order id, read from the "orderids" preferences or fetched from codz.php. Every add
 * request sends it as "oi".
 */
private String orderId;
MatrixCursor cursor;
int offset;
  String selectedData;
ArrayList<HashMap<String, String>> data ;
private Button decrease;
int discount;
	private String discounts;
private String destinationState;
String fitType, forType;
	String primaryImageUrl, imageUrlOne, imageUrlTwo, imageUrlThree;
private String imagePath;
private Button increase;
     TextView infos;
private String item;
private String imageUrl;
	String metalUnit;
private List<GIT> similarItems;
private ArrayList localList;
private DrawerLayout mDrawer;
String mrp, optionMrps;
private EditText msg;
private String message;
private TextInputLayout msgti;
    SharedPreferences myPrefCo;
private String name;
int clickCount;
	/**
	 * The string value of the "nofitem" preference as last read. An empty value means the cart
	 * badge is hidden.
	 */
	private String cartItemCount;
private String optionNames;
/**
 * The selected option name. While it is empty or null, both add buttons only ask the user to
 * select options. It is set to "NA" for products without options, or to the picked name by
 * uiUpdated.
 */
private String opt;
private String originState;
	/**
	 * The current progress dialog. Each flow that shows a dialog reassigns it, and hidePDialog
	 * sets it to null, so it refers only to the newest dialog.
	 */
	private ProgressDialog pDialog;
/**
 * The unit price as a string: first the product's psp, then the picked option's price. The
 * quantity buttons parse it as an int and do nothing while it is null.
 */
String price;
/**
 * Set to 1 just before the option receiver is registered. onDestroy reads it so it unregisters
 * only a receiver that was actually registered.
 */
int detailsLoaded;
     private AppCompatButton plthso;
private String mrpSelected;
String position;
int priceValue;
     TextView prc;
String discountPrice;
String prdesc;
     TextView prmrp, prn;
     private ProgressDialog progressDialog;
/**
 * Product type and subtype from the details response. A ptp equal to "Party Cakes" chooses the
 * cake flow, and a pstp equal to "Photo Cakes" adds the photo requirement.
 */
private String pstp, ptp;
int quantity;
String qrCode;
private EditText quant;
TextView quantityLabel;
RecyclerView recyclerView,recyclerViewS,recyclerViewopt;
String registrationId;
private String registrationState;
String sellerLabel;
     TextView selar;
/**
 * Option MRPs, names and prices, split from the comma lists opomrp, opo and oposp. Entries at the
 * same index describe the same option.
 */
List<String> separated_m;
List<String> separated_o;
List<String> separated_p;
	/**
	 * The text last typed into the search dialog. CustomJsonSearchRequest copies it into its
	 * params when the request is constructed.
	 */
	private String searchText;
private String sellerId;
private String sp;
     TextView spinner;
	/**
	 * The stat value taken from the last element of the latest add-to-cart response.
	 */
	private String status;
	private String txt;
private String stt;
String size;
String tempCategory;
    private NetworkImageView thumbNail;
    private Toolbar toolbar;
private String tutorialText;
     TextView tv;
private TextView txtkup,txtspopulation;
String categoryType;
	private String[] selectedValues;
private WebView webView;
private Dialog webViewDialog;
/**
 * The request code that ties showFileChooser to onActivityResult.
 */
private int PICK_IMAGE_REQUEST = 1;
/**
 * The Volley image loader used by thumbNail and the drawer photo. onCreate fetches it again if it
 * is null.
 */
ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    /**
     * Description rows from descript.php. The adapter holds the same list object, so appending to
     * it and calling notifyDataSetChanged is enough to show new rows.
     */
    private List<GIT> inspoList = new ArrayList<GIT>();

	@Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
         return super.onPrepareOptionsMenu(menu);
    }
      @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        // Inflates menu_search. Its action_search item opens the search dialog through
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       // The home arrow goes back and the search action opens loadToolBarSearch. Both cases still
       // fall through to super.
       int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        	if (id == R.id.action_search)
        	loadToolBarSearch();
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
	context = getApplicationContext();
	// The layout must be set before any of the findViewById calls below.
	setContentView(R.layout.alexcptclohing);
	metalUnit ="Carat";
	detailsLoaded = 0;
       // Sets up three lists: descriptions scroll vertically, while options and similar items
       // scroll horizontally. Each adapter is bound to its backing list now, so later responses
       // only need to append items and notify.
       recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
       recyclerViewopt = (RecyclerView) findViewById(R.id.optionlist);
	recyclerViewopt.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
       similarItems = new ArrayList<GIT>();
       recyclerViewS = (RecyclerView) findViewById(R.id.recyclerViewS);
	recyclerViewS.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false));
	similarAdapter = new SubItemsListAdapterS(this, similarItems);
	recyclerViewS.setAdapter(similarAdapter);
       recyclerView.setLayoutManager(new LinearLayoutManager(this));
	adapter = new SubItemsListAdapter(this, inspoList);
	recyclerView.setAdapter(adapter);
	cakeImage = (ImageView) findViewById(R.id.imageView);
	// Tapping the cake image asks for runtime permissions, then opens the image chooser. A denial
	// just shows a toast and changes nothing else.
	cakeImage.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			new PermissionCompat.Builder(SingleItemView.this)
					.addPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.ACCESS_FINE_LOCATION","android.permission.READ_EXTERNAL_STORAGE",
							"android.permission.GET_ACCOUNTS","android.permission.READ_PHONE_STATE","android.permission.VIBRATE"})
					.addPermissionRationale("The permissions if denied might cause unwanted errors")
					.addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
						@Override
						public void onGrant() {
							showFileChooser();
						}

						@Override
						public void onDenied(String permission) {
							Toast.makeText(SingleItemView.this,"This Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings",Toast.LENGTH_LONG).show();
						}
					}).build().request();
		}
	});
	// The cake options block and the message field. The block is shown only for Party Cakes
	// products, and the message is required on that path.
	cake_opt = (RelativeLayout) findViewById(R.id.cake_opt);
	msgti = (TextInputLayout) findViewById(R.id.nmti);
	msg =(EditText)findViewById(R.id.msg);
	optionLabels = new ArrayList<>();
	prc = (TextView) findViewById(R.id.usecoupon);
	prn= (TextView) findViewById(R.id.prn);
	selar= (TextView) findViewById(R.id.sellabel);
	brand= (TextView) findViewById(R.id.rank);
	prmrp= (TextView) findViewById(R.id.usecouponlabel);
	infos= (TextView) findViewById(R.id.infos);
	// The MRP is drawn struck through. The details response hides it when it equals the price.
	prmrp.setPaintFlags(prmrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	plthso=(AppCompatButton)findViewById(R.id.plthso);
	buynow=(AppCompatButton)findViewById(R.id.buynow);
	mDrawer = findViewById(R.id.drawer_layout);
	final NavigationView nvDrawer = findViewById(R.id.nav_view);
	// Reads the extras set by the launching screen, for example the similar-items row: cati, codu,
	// slrd, imo and tut. productId and sellerId go into the POST params of the requests below, so
	// they must be read before those requests are built.
	final Intent mIntent = getIntent();
	category = mIntent.getStringExtra("cati");
	productId = mIntent.getStringExtra("codu");
	sellerId = mIntent.getStringExtra("slrd");
	imagePath = mIntent.getStringExtra("imo");
	tutorialText = mIntent.getStringExtra("tut");
	// This loading dialog stays up until the details or the description response arrives. Both
	// responses call hidePDialog, and a second call does nothing because the first one sets
	// pDialog to null.
	pDialog = new ProgressDialog(this);
	pDialog.setMessage("Loading...");
	pDialog.show();
	if( imageLoader == null)
	imageLoader = AppController.getInstance().getImageLoader();
	thumbNail = (NetworkImageView) findViewById(R.id.flag);
	// Requests the product details. CustomJsonRequest posts q=productId and w=sellerId. The
	// anonymous parseNetworkResponse below replaces the class's JSONObject parsing, so the
	// listener receives a JSONArray.
	String urlJsonObj = getResources().getString(R.string.url)+"android/product_desc.php";
	RequestQueue queue = sharedQueue();
	CustomJsonRequest jsonReq = new CustomJsonRequest(Request.Method.POST, urlJsonObj,null,new Response.Listener<JSONArray>(){
		@Override
		public void onResponse(JSONArray response) {
			// Parsing json
			hidePDialog();
			// Every element writes the same fields, so when there are several elements the last
			// one decides the price, the options and the product type.
			for (int i = 0; i < response.length(); i++) {
				GIT gitItem = new GIT();
				try {
					JSONObject obj = response.getJSONObject(i);
					price = obj.getString("psp");
					ptp=obj.getString("ptp");
					pstp=obj.getString("pstp");
					optionNames=obj.getString("opo");
					sp =obj.getString("oposp");
					optionMrps =obj.getString("opomrp");
					// The image path is qim under Limages/, appended to the base url string
					// resource.
					imagePath = "Limages/" +obj.getString("qim");
					imageUrl = getResources().getString(R.string.url) + imagePath;
					// NetworkImageView loads this url through imageLoader and shows the image when
					// it arrives.
					thumbNail.setImageUrl(imageUrl, imageLoader);
					String priceString=obj.getString("psp");
					String mrpString=obj.getString("pmrp");
					// The first price line is the unit price for quantity 1.
					prc.setText(" Rs. " +obj.getString("psp") +"/-");
					brand.setText(obj.getString("pbr"));
					selar.setText(obj.getString("pslr"));
					prn.setText(obj.getString("pnm"));
					prmrp.setText( "Rs. " + obj.getString("pmrp") +"/-");
					// Hides the struck MRP when the sale price is the same String object, when the
					// sale price matches the MRP text used as a regex, or when the MRP is "0". For
					// example, psp "450" with pmrp "450" hides it, while "450" with "500" shows
					// Rs. 500/- struck through.
					if (priceString == mrpString || priceString.matches(mrpString) || "0".equals(mrpString)) {
						prmrp.setVisibility(View.GONE);
					}
					// Splits each comma list and trims the spaces around each comma, so "1 Kg , 2
					// Kg" becomes ["1 Kg", "2 Kg"]. The label loop below needs the price list to
					// have at least as many entries as the name list.
					separated_o = Arrays.asList(optionNames.split("\\s*,\\s*"));
					separated_p = Arrays.asList(sp.split("\\s*,\\s*"));
					separated_m = Arrays.asList(optionMrps.split("\\s*,\\s*"));
					// An option list of exactly "NA" means the product has no options. opt is set
					// to "NA" so the add buttons' empty check passes, and the option heading is
					// hidden.
					if (optionNames.matches("NA")) {
						opt="NA";
						findViewById(R.id.sleop).setVisibility(View.GONE);
					}else{
						// Builds one label per option. For example, name "1 Kg" with price "450"
						// gives "1 Kg\nRs. 450/-".
						for (int ij = 0; ij < separated_o.size(); ij++) {
							optionLabels.add(separated_o.get(ij)+"\n" + "Rs. "+ separated_p.get(ij) + "/-");
						}
					}
					// The flag is set just before the receiver is registered, so onDestroy knows
					// to unregister it.
					detailsLoaded = 1;
					// The adapter is built again from optionLabels. For an "NA" product the list
					// is empty.
					optionsAdapter = new OptionsHolderAdapter(SingleItemView.this, optionLabels);
					recyclerViewopt.setAdapter(optionsAdapter);
					// Listens for option picks. The receiver is not exported, so only broadcasts
					// from inside the app reach it. uiUpdated reads the picked index from the DATA
					// extra.
					ContextCompat.registerReceiver(SingleItemView.this, uiUpdated, new IntentFilter("ALERT_CHANGE"), ContextCompat.RECEIVER_NOT_EXPORTED);
// Non-cake products hide the cake block. Party Cakes show it, rename the option heading to weight,
// and show the photo picker only for Photo Cakes.
if (!ptp.matches("Party Cakes")) {
	cake_opt.setVisibility(View.GONE);
}else{
	((TextView) findViewById(R.id.sleop)).setText("Select Weight");
	cake_opt.setVisibility(View.VISIBLE);
	if (pstp.matches("Photo Cakes"))
		cakeImage.setVisibility(View.VISIBLE);
	else
		cakeImage.setVisibility(View.GONE);
}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}, new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// On failure only the dialog is closed. price stays null, so the quantity buttons do
			// nothing, and opt stays empty, so both add buttons just ask the user to select
			// options.
			VolleyLog.d("Error: " + error.getMessage());
			hidePDialog();
		}
	}) {
		@Override
		protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
			try {
				// Decodes the body with the charset named in the response headers, then parses it
				// as a JSON array. A charset or JSON failure becomes a ParseError and goes to the
				// error listener.
				String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
			} catch (UnsupportedEncodingException e) {
				return Response.error(new ParseError(e));
			} catch (JSONException je) {
				return Response.error(new ParseError(je));
			}
		}
	};
	queue.add(jsonReq);


	// Requests the description rows. CustomJsonDeRequest posts prid and selur_id, and each element
	// becomes a row with desct as its title and desc as its body.
	String urlJsonObje = getResources().getString(R.string.url)+"android/descript.php";
	RequestQueue queue2 = sharedQueue();
	CustomJsonDeRequest jsonReq2 = new CustomJsonDeRequest(Request.Method.POST, urlJsonObje, null, new Response.Listener<JSONArray>() {
		@Override
		public void onResponse(JSONArray jsonArray) {
			hidePDialog();
			for (int i = 0; i < jsonArray.length(); i++) {
				GIT gitItem = new GIT();
				try {
					JSONObject obj = jsonArray.getJSONObject(i);
					gitItem.setNms(obj.getString("desct"));
					gitItem.setDisc(obj.getString("desc"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The add sits outside the try. An element that is missing a key is still added,
				// with only the fields that were set before the failure.
				inspoList.add(gitItem);
			}
			adapter.notifyDataSetChanged();
		}
	}, new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			VolleyLog.d("Error: " + error.getMessage());
			hidePDialog();
		}
	}){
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
	queue2.add(jsonReq2);
	//Quantity
	increase = (Button)findViewById(R.id.increase);
	decrease = (Button)findViewById(R.id.decrease);
	// spinner is a TextView that holds the quantity as text. Both buttons parse it and keep it
	// between 1 and 10.
	spinner = (TextView) findViewById(R.id.spinner);
	increase.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Context context = view.getContext();
			// Until the details arrive there is no unit price to multiply.
			if (price == null) return;
			// Raises the quantity by one and shows the line total. For example, price "250" at
			// quantity 2 becomes quantity 3 and "Rs. 750/-". At 10 it only shows a toast. The
			// price must parse as an int.
			int value = Integer.parseInt(spinner.getText().toString());
			if (value == 10) {
				Toast.makeText(SingleItemView.this,"Sorry!! cannot go above 10", Toast.LENGTH_SHORT).show();
			}else {
				value = value + 1;
				int unitPrice = Integer.parseInt(price);
				int totalPrice = unitPrice * value;
				spinner.setText(String.valueOf(value));
				prc.setText("Rs. "+String.valueOf(totalPrice)+"/-");
			}

		}
	}) ;
	decrease.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Context context = view.getContext();
			// Until the details arrive there is no unit price to multiply.
			if (price == null) return;
			// Lowers the quantity by one and shows the total the same way. For example, price
			// "250" at quantity 3 becomes 2 and "Rs. 500/-". At 1 it only shows a toast.
			int value = Integer.parseInt(spinner.getText().toString());
			if (value == 1) {
				Toast.makeText(SingleItemView.this,"Sorry!! cannot go below 1", Toast.LENGTH_SHORT).show();
			}else {
				value = value - 1;
				int unitPrice = Integer.parseInt(price);
				int totalPrice = unitPrice * value;
				spinner.setText(String.valueOf(value));
				prc.setText("Rs. "+String.valueOf(totalPrice)+"/-");
			}
		}
	});
       // Sets up the toolbar and assigns tv and cartIcon, which onResume and the add flows rely
       // on.
       toolBarData();
		CollapsingToolbarLayout mCollapsingToolbar =(CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
		mCollapsingToolbar.setTitleEnabled(false);
		// An empty stored email means no one is logged in, and the drawer's logout item is
		// relabelled Login.
		SharedPreferences emDetails = getSharedPreferences("EmDetails",MODE_PRIVATE);
		String emailId2 = emDetails.getString("eMailId", "");
		final MenuItem loginPref = nvDrawer.getMenu().findItem(R.id.logout);
		if(TextUtils.isEmpty(emailId2))
		{
		loginPref.setTitle("Login");
		}
		// The drawer header shows the stored email, name and profile photo url. Missing values
		// default to empty strings.
		SharedPreferences nmDetails = getSharedPreferences("NmDetails", MODE_PRIVATE);
		String userName = nmDetails.getString("Naam", "");
		SharedPreferences dpDetails = getSharedPreferences("DpDetails", MODE_PRIVATE);
		String dpUrl = dpDetails.getString("dPId", "");
		View hView =  nvDrawer.getHeaderView(0);
		TextView emailText = (TextView)hView.findViewById(R.id.eml);
		emailText.setText(emailId2);
		TextView userText = (TextView)hView.findViewById(R.id.user);
		userText.setText(userName);
	if(imageLoader == null)
	imageLoader = AppController.getInstance().getImageLoader();
	NetworkImageView profilePhoto = (NetworkImageView) hView.findViewById(R.id.imageView);
	profilePhoto.setImageUrl(dpUrl, imageLoader);
	// Draws the window under a translucent status bar.
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	SharedPreferences pref = getSharedPreferences("UserDetails",MODE_PRIVATE);
	registrationId = pref.getString("regId", "");
	arraylist = new ArrayList<>();
	quantityLabel =(TextView)findViewById(R.id.quanlabel);
	// Tapping the main image opens ProductImages for this product and seller, and adds 11 to
	// clickCount.
	thumbNail.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent in = new Intent(SingleItemView.this,ProductImages.class);
			in.putExtra("codu", productId);
			in.putExtra("slrd", sellerId);
			startActivity(in);
clickCount+=11;
		}
	});
	// Buy now runs the same checks and order-id steps as the add button below. Each of its paths
	// ends in a "buy" variant that also opens Cart after a successful add.
	buynow.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SharedPreferences userDetails = getSharedPreferences("UserDetails", MODE_PRIVATE);
			String regId = userDetails.getString("regId", "");
SharedPreferences pref = getSharedPreferences("EmDetails",MODE_PRIVATE);
String emailId2 = pref.getString("eMailId", "");
// An empty stored email means not logged in. That path sends the user to LoginActivityOnce instead of
// adding anything.
if(!TextUtils.isEmpty(emailId2)) {
	// opt is set only by the details response ("NA") or by an option pick, and both happen after
	// ptp has been set. So the ptp checks below run only once the details have loaded.
	if (TextUtils.isEmpty(opt)) {
		Toast.makeText(SingleItemView.this, "Select Options", Toast.LENGTH_SHORT).show();                  }
else {
	       	// Plain products reuse a stored order id or fetch one, then post to addtocart.php and
	       	// open Cart on success.
	       	if (!ptp.matches("Party Cakes")) {
			pDialog = new ProgressDialog(SingleItemView.this);
			pDialog.setMessage("Please Wait...");
			pDialog.show();
			// The order id is cached in the "orderids" preferences. When it is present, the add
			// runs at once without a round trip to codz.php.
			SharedPreferences idPref = getSharedPreferences("orderids", MODE_PRIVATE);
			orderId = idPref.getString("orderids", "");
			if (!TextUtils.isEmpty(orderId)) {
				hidePDialog();
				addToCartbuy();
			} else {
				// With no stored id yet, codz.php returns one in taip. Each element's taip is
				// stored, so the last one wins, and the add runs only if a non-empty id came back.
				String urlJsonObjOld = getResources().getString(R.string.url) + "android/codz.php";
				RequestQueue queue3 = sharedQueue();
				CustomJsonRequest jsonReq3 = new CustomJsonRequest(Request.Method.POST, urlJsonObjOld, null, new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						hidePDialog();
						for (int i = 0; i < response.length(); i++) {
							GIT gitItem = new GIT();
							try {
								JSONObject obj = response.getJSONObject(i);
								orderId = obj.getString("taip");
//	Store the order id in Shared Preferences
								storeOrderIds(orderId);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// If no usable id came back, the dialog is already closed and nothing is
						// added.
						if (!TextUtils.isEmpty(orderId)) {
							addToCartbuy();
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
				queue3.add(jsonReq3);
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
		}else{
			// Cake products need the trimmed message, and a Photo Cake also needs a picked bitmap.
			// Both checks run before any dialog or request starts.
			message = msg.getText().toString().trim();
			if (pstp.matches("Photo Cakes")) {
				// An empty trimmed message shows an error on the input layout and stops here.
				if (TextUtils.isEmpty(message)||message==null||message=="" ) {
					msgti.setErrorEnabled(true);
					msgti.setError("Type Message To Be Written On Cake");
				} else if (bitmap == null) {
					Toast.makeText(SingleItemView.this, "Pick The Photo For The Cake", Toast.LENGTH_SHORT).show();
				} else {
					pDialog = new ProgressDialog(SingleItemView.this);
					pDialog.setMessage("Please Wait...");
					pDialog.show();
					// Uses the same stored-or-fetched order id steps as the plain path, ending in
					// addToCartPbuy, which posts the photo.
					SharedPreferences idPref = getSharedPreferences("orderids", MODE_PRIVATE);
					orderId = idPref.getString("orderids", "");
					if (!TextUtils.isEmpty(orderId)) {
						hidePDialog();
						addToCartPbuy();
					} else {
						// Fetches the order id for the photo-cake purchase, then runs
						// addToCartPbuy once an id has been stored.
						String urlJsonObjOld = getResources().getString(R.string.url) + "android/codz.php";
						RequestQueue queue3 = sharedQueue();
						CustomJsonRequest jsonReq3 = new CustomJsonRequest(Request.Method.POST, urlJsonObjOld, null, new Response.Listener<JSONArray>() {
							@Override
							public void onResponse(JSONArray response) {
								hidePDialog();
								for (int i = 0; i < response.length(); i++) {
									GIT gitItem = new GIT();
									try {
										JSONObject obj = response.getJSONObject(i);
										orderId = obj.getString("taip");
//	Store the order id in Shared Preferences
										storeOrderIds(orderId);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								// Runs the photo-cake purchase only when codz.php gave a non-empty
								// id.
								if (!TextUtils.isEmpty(orderId)) {
									addToCartPbuy();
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
						queue3.add(jsonReq3);
						StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
						StrictMode.setThreadPolicy(policy);
					}
				}
			}else{
				// Non-photo cakes need only the message. They go on to addToCartCbuy.
				if (TextUtils.isEmpty(message)||message==null||message=="" ) {
					msgti.setErrorEnabled(true);
					msgti.setError("Type Message To Be Written On Cake");
				} else {
					pDialog = new ProgressDialog(SingleItemView.this);
					pDialog.setMessage("Please Wait...");
					pDialog.show();
					SharedPreferences idPref = getSharedPreferences("orderids", MODE_PRIVATE);
					orderId = idPref.getString("orderids", "");
					if (!TextUtils.isEmpty(orderId)) {
						hidePDialog();
						addToCartCbuy();
					} else {
						String urlJsonObjOld = getResources().getString(R.string.url) + "android/codz.php";
						RequestQueue queue3 = sharedQueue();
						CustomJsonRequest jsonReq3 = new CustomJsonRequest(Request.Method.POST, urlJsonObjOld, null, new Response.Listener<JSONArray>() {
							@Override
							public void onResponse(JSONArray response) {
								hidePDialog();
								for (int i = 0; i < response.length(); i++) {
									GIT gitItem = new GIT();
									try {
										JSONObject obj = response.getJSONObject(i);
										orderId = obj.getString("taip");
//	Store the order id in Shared Preferences
										storeOrderIds(orderId);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								// Runs the message-cake purchase only when an id was obtained.
								if (!TextUtils.isEmpty(orderId)) {
									addToCartCbuy();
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
						queue3.add(jsonReq3);
						StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
						StrictMode.setThreadPolicy(policy);
					}
				}
			}
		}
	}
}else{
// When not logged in, the user is sent to LoginActivityOnce and nothing is added.
Intent n=new Intent(SingleItemView.this,LoginActivityOnce.class);
	startActivity(n);
}
		}
	});
	// Add to cart chooses one of three paths by product type (addToCart, addToCartC or
	// addToCartP). Unlike buy now, each path stays on this screen after a successful add.
	plthso.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SharedPreferences userDetails = getSharedPreferences("UserDetails", MODE_PRIVATE);
			String regId = userDetails.getString("regId", "");
SharedPreferences pref = getSharedPreferences("EmDetails",MODE_PRIVATE);
String emailId2 = pref.getString("eMailId", "");
if(!TextUtils.isEmpty(emailId2)) {
	if (TextUtils.isEmpty(opt)) {
		Toast.makeText(SingleItemView.this, "Select Options", Toast.LENGTH_SHORT).show();                  }
else {
	       	// Plain products post to addtocart.php once an order id is known.
	       	if (!ptp.matches("Party Cakes")) {
			pDialog = new ProgressDialog(SingleItemView.this);
			pDialog.setMessage("Please Wait...");
			pDialog.show();
			SharedPreferences idPref = getSharedPreferences("orderids", MODE_PRIVATE);
			orderId = idPref.getString("orderids", "");
			if (!TextUtils.isEmpty(orderId)) {
				hidePDialog();
				addToCart();
			} else {
				String urlJsonObjOld = getResources().getString(R.string.url) + "android/codz.php";
				RequestQueue queue3 = sharedQueue();
				CustomJsonRequest jsonReq3 = new CustomJsonRequest(Request.Method.POST, urlJsonObjOld, null, new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						hidePDialog();
						for (int i = 0; i < response.length(); i++) {
							GIT gitItem = new GIT();
							try {
								JSONObject obj = response.getJSONObject(i);
								orderId = obj.getString("taip");
//	Store the order id in Shared Preferences
								storeOrderIds(orderId);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Adds the plain product only when a non-empty id came back.
						if (!TextUtils.isEmpty(orderId)) {
							addToCart();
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
				queue3.add(jsonReq3);
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
		}else{
			// The cake message is trimmed, and both cake paths require it. Photo Cakes also
			// require the picked bitmap.
			message = msg.getText().toString().trim();
			if (pstp.matches("Photo Cakes")) {
				if (TextUtils.isEmpty(message)||message==null||message=="" ) {
				msgti.setErrorEnabled(true);
				msgti.setError("Type Message To Be Written On Cake");
				} else if (bitmap == null) {
					Toast.makeText(SingleItemView.this, "Pick The Photo For The Cake", Toast.LENGTH_SHORT).show();
				} else {
					pDialog = new ProgressDialog(SingleItemView.this);
					pDialog.setMessage("Please Wait...");
					pDialog.show();
					SharedPreferences idPref = getSharedPreferences("orderids", MODE_PRIVATE);
					orderId = idPref.getString("orderids", "");
					if (!TextUtils.isEmpty(orderId)) {
						hidePDialog();
						addToCartP();
					} else {
						String urlJsonObjOld = getResources().getString(R.string.url) + "android/codz.php";
						RequestQueue queue3 = sharedQueue();
						CustomJsonRequest jsonReq3 = new CustomJsonRequest(Request.Method.POST, urlJsonObjOld, null, new Response.Listener<JSONArray>() {
							@Override
							public void onResponse(JSONArray response) {
								hidePDialog();
								for (int i = 0; i < response.length(); i++) {
									GIT gitItem = new GIT();
									try {
										JSONObject obj = response.getJSONObject(i);
										orderId = obj.getString("taip");
//	Store the order id in Shared Preferences
										storeOrderIds(orderId);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								// Adds the photo cake only when the fetch produced an id.
								if (!TextUtils.isEmpty(orderId)) {
									addToCartP();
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
						queue3.add(jsonReq3);
						StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
						StrictMode.setThreadPolicy(policy);
					}
				}
			}else{
				if (TextUtils.isEmpty(message)||message==null||message=="" ) {
					msgti.setErrorEnabled(true);
					msgti.setError("Type Message To Be Written On Cake");
				} else {
					pDialog = new ProgressDialog(SingleItemView.this);
					pDialog.setMessage("Please Wait...");
					pDialog.show();
					SharedPreferences idPref = getSharedPreferences("orderids", MODE_PRIVATE);
					orderId = idPref.getString("orderids", "");
					if (!TextUtils.isEmpty(orderId)) {
						hidePDialog();
						addToCartC();
					} else {
						String urlJsonObjOld = getResources().getString(R.string.url) + "android/codz.php";
						RequestQueue queue3 = sharedQueue();
						CustomJsonRequest jsonReq3 = new CustomJsonRequest(Request.Method.POST, urlJsonObjOld, null, new Response.Listener<JSONArray>() {
							@Override
							public void onResponse(JSONArray response) {
								hidePDialog();
								for (int i = 0; i < response.length(); i++) {
									GIT gitItem = new GIT();
									try {
										JSONObject obj = response.getJSONObject(i);
										orderId = obj.getString("taip");
//	Store the order id in Shared Preferences
										storeOrderIds(orderId);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								// Adds the message cake only when the fetch produced an id.
								if (!TextUtils.isEmpty(orderId)) {
									addToCartC();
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
						queue3.add(jsonReq3);
						StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
						StrictMode.setThreadPolicy(policy);
					}
				}
			}
		}
	}
}else{
	Intent n=new Intent(SingleItemView.this,LoginActivityOnce.class);
	startActivity(n);
}
}
	});


	// Requests similar products. CustomJsonRequestS posts the product id, the stored location and
	// a user id, and the results fill similarItems for the horizontal row.
	String urlJsonObjE = getResources().getString(R.string.url)+"android/home_pagesml.php";
	RequestQueue queue5 = sharedQueue();
	CustomJsonRequestS jsonReqS = new CustomJsonRequestS(Request.Method.POST, urlJsonObjE, null, new Response.Listener<JSONArray>() {
		@Override
		public void onResponse(JSONArray jsonArray) {
			// Parsing json
			if (jsonArray.length() == 0) {
				// An empty array shows this toast and leaves the row empty.
				Toast.makeText(SingleItemView.this, "Oops!!! No Products Found", Toast.LENGTH_SHORT).show();
			}else{
				for (int i = 0; i < jsonArray.length(); i++) {
					GIT gitItem = new GIT();
					try {
						JSONObject obj = jsonArray.getJSONObject(i);
						gitItem.setSela(obj.getString("sela"));
						gitItem.setStc(obj.getString("stc"));
						gitItem.setNms(obj.getString("nms"));
						gitItem.setThumbnailUrl(obj.getString("qim"));
						gitItem.setCuds(obj.getString("codu"));
						gitItem.setMrpcu(obj.getString("prcu"));
						gitItem.setPrcu(obj.getString("sprcu"));
						gitItem.setOp(obj.getString("opo"));
						gitItem.setSp(obj.getString("sp"));
						gitItem.setSlrid(obj.getString("slrd"));
						gitItem.setImonf(obj.getString("tut"));
						gitItem.setCati(obj.getString("cati"));
						gitItem.setSubty(obj.getString("type"));
						gitItem.setBran(obj.getString("bran"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The add sits outside the try, so an element missing a key still appears in
					// the row with its earlier fields set.
					similarItems.add(gitItem);
				}
			}
			similarAdapter.notifyDataSetChanged();
		}
	}, new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			VolleyLog.d("Error: " + error.getMessage());
			Toast.makeText(SingleItemView.this, error.getMessage(), Toast.LENGTH_SHORT).show();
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
	queue5.add(jsonReqS);


}
    /**
     * Removes the stored profile photo, location, cart count, email, registration id and name.
     * Afterwards the drawer reads an empty email, and the cart badge hides the next time the count
     * is read, because these places read the same keys.
     */
    public void RemoveF()
{
	SharedPreferences dp = getSharedPreferences("DpDetails", MODE_PRIVATE);
dp.edit().remove("dPId").apply();

	SharedPreferences lc = getSharedPreferences("lOcNam", MODE_PRIVATE);
lc.edit().remove("lOcNam").apply();

	SharedPreferences nof = getSharedPreferences("nofitem", MODE_PRIVATE);
nof.edit().remove("nofitem").apply();

	SharedPreferences pref = getSharedPreferences("EmDetails", MODE_PRIVATE);
pref.edit().remove("eMailId").apply();

	SharedPreferences pfc = getSharedPreferences("UserDetails", MODE_PRIVATE);
pfc.edit().remove("regId").apply();

SharedPreferences nm = getSharedPreferences("NmDetails", MODE_PRIVATE);
nm.edit().remove("Naam").apply();
}
    @Override
    public void onResume() {
	    super.onResume();
	    // Rebuilds the options menu and refreshes the cart badge from the stored count. For
	    // example, "4" shows "4 items in your cart", and an empty value hides the badge. This
	    // relies on toolBarData having set cartIcon and tv in onCreate.
	    supportInvalidateOptionsMenu();
    SharedPreferences tr = getSharedPreferences("nofitem", MODE_PRIVATE);
cartItemCount = tr.getString("nofitem", "");
if(TextUtils.isEmpty(cartItemCount))
cartIcon.setVisibility(View.GONE);
else
{
tv.setText(cartItemCount + " items in your cart");
cartIcon.setVisibility(View.VISIBLE);
}
 }
	 @Override
	 public void onBackPressed() {
		 super.onBackPressed();
		 finish();
	 }
     @Override
    protected void onDestroy() {
        super.onDestroy();
	    // Unregisters only when the details response registered the receiver. unregisterReceiver
	    // throws IllegalArgumentException for a receiver that was never registered.
	    if (detailsLoaded == 1) {
		    unregisterReceiver(uiUpdated);
	    }
        // Stops the shared queue's dispatchers and drops the reference. A later sharedQueue() call
        // would build a fresh queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }
    /**
     * Builds one queue per activity instance on first use. Every caller then gets that same queue.
     */
    private RequestQueue sharedQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
	/**
	 * Returns how many percent n lies below nPercentOf. For example, n=750 and nPercentOf=1000
	 * give (1000-750)/1000*100 = 25.0. A value above nPercentOf gives a negative result, and float
	 * division by an nPercentOf of 0 gives infinity or NaN.
	 */
	public static float getPc(final int n, final int nPercentOf){
		float num = (float)n;
		float percentOf = (float)nPercentOf;
		return(((percentOf - num) / percentOf) * 100f);}
	/**
	 * Receives option picks sent as ALERT_CHANGE, with the option index as a string in the DATA
	 * extra. It is registered in the details response.
	 */
	private BroadcastReceiver uiUpdated = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Apply the option picked in the options list
			selectedData = intent.getStringExtra("DATA");
			offset =0;
			// Ignores picks that arrive without data or before the option lists exist.
			if (selectedData == null || separated_o == null || separated_p == null || separated_m == null) {
				return;
			}
			int index;
			try {
				// Non-numeric data is ignored rather than throwing out of onReceive.
				index = Integer.parseInt(selectedData.trim());
			} catch (NumberFormatException e) {
				return;
			}
			// The index must be valid in all three lists. Names, prices and MRPs are split
			// separately, so their lengths can differ.
			if (index < 0 || index >= separated_o.size() || index >= separated_p.size() || index >= separated_m.size()) {
				return;
			}
			// For example, picking index 1 with names "1 Kg,2 Kg" and prices "450,850" sets opt to
			// "2 Kg" and price to "850", and shows Rs. 850 /-. The quantity resets to 1 so the
			// shown total equals the new unit price.
			opt=separated_o.get(index).toString();
			price=separated_p.get(index).toString();
			mrp=separated_m.get(index).toString();
			mrpSelected=separated_m.get(index).toString();
			prmrp.setText("Rs. "+mrp+" /-");
			prc.setText("Rs. "+price+" /-");
			spinner.setText("1");
			}
	};
	/**
	 * Adapter for the description rows. It binds each item's getNms to the title and getDisc to
	 * the body of a desc_item row.
	 */
	public static class SubItemsListAdapter extends RecyclerView.Adapter<SubItemsListAdapter.ViewHolder> {
		public static final String CTT = "ctt";
		public static final String DTA = "dts";
		public static final String EMAIL_ID = "eMailId";
		public static final String GNDA = "Gndr";
		public static final String MNTA = "mnth";
		public static final String NMS = "Naam";
		public static final String PHN = "Phun";
		public static final String REG_ID = "regId";
		public static final String STT = "stt";
		private final TypedValue mTypedValue = new TypedValue();
		public GIT gitItem;
		Context context;
		int limit, offset;
		JSONObject jsonobject;
		JSONArray jsonarray;
		ArrayList<HashMap<String, String>> arraylist;
		private List<GIT> gitItems;
		// UI Widgets
		public ListView listview;
		View loadMoreView;
		private int mBackground;
		ProgressDialog mProgressDialog;
		private String url, mainCategory, subCategory,productKey,status;
		private ProgressDialog pDialog;
		int current_page = 0;
		private List<GIT> inspoList = new ArrayList<GIT>();
		private int currentPage = 0;
		private boolean loading = true;
		private int previousTotal = 0;
		private int visibleThreshold = 0;
		/**
		 * Keeps the caller's list by reference, so the activity can append items and notify.
		 */
		public SubItemsListAdapter(Context context, List<GIT> gitItems) {
			this.gitItems = gitItems;
		}
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Each row inflates desc_item.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.desc_item, parent, false);
			return new ViewHolder(view);
		}
		@Override
		public void onBindViewHolder(final ViewHolder holder, final int position) {
			final GIT record= gitItems.get(position);
			holder.rankText.setText(record.getNms()) ;
                  holder.descr.setText(record.getDisc()) ;
		}
		public class CustomJsonRequest extends Request {
			Map<String, String> params = new HashMap<>();
			private Response.Listener listener;
			public CustomJsonRequest(int method, String url, Map<String, String> param, Response.Listener reponseListener, Response.ErrorListener errorListen) {
				super(method, url, errorListen);
				String emailId = context.getSharedPreferences("EmDetails", MODE_PRIVATE).getString("eMailId", "");
				String regId = context.getSharedPreferences("UserDetails", MODE_PRIVATE).getString("regId", "");
				Map<String, String> params = new HashMap<>();
				params.put("log_id", emailId);
				params.put("log_pwd", regId);
				params.put("prid", productKey);
				params.put("mhd", mainCategory);
				this.params = params;
				this.listener = reponseListener;
			}
			@Override
			protected void deliverResponse(Object response) {
				listener.onResponse(response);
			}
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
			@Override
			public Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		}
		@Override
		public int getItemCount() {
			return gitItems.size();
		}

		public static class ViewHolder extends RecyclerView.ViewHolder {
			TextView rankText,descr;
			public final View mView;
			public String mBoundString;
			Button addButton;
			private String itemSelected, item;
			ArrayAdapter spinnerAdapter;
			private String potText, quantityText, passText;
			int selectedPos;
			public List<String> separated_n;
			public List<String> separated_p;
			public List<String> separated_m;
			public List<String> separated_q;
			Context context;
			SingleItemView activity;
			ProgressBar progressBar;
			private String baseUrl;
			public ViewHolder(View view) {
				super(view);
				mView = view;
				context = view.getContext();
				// This cast throws ClassCastException unless the row was inflated with a
				// SingleItemView context.
				activity = (SingleItemView) view.getContext();
				baseUrl = context.getResources().getString(R.string.url);
				rankText = (TextView) view.findViewById(R.id.rank);
                            descr = (TextView) view.findViewById(R.id.desc);
			}
			@Override
			public String toString() {
				return super.toString() + " '";
			}
		}
	}
        /**
         * Adapter for the similar-products row. Each card shows brand, name, image, MRP and
         * selling price, and tapping the image opens a new SingleItemView for that item.
         */
        public static class SubItemsListAdapterS extends RecyclerView.Adapter<SubItemsListAdapterS.ViewHolder> {
		public static final String ADR = "adr";
		public static final String CTT = "ctt";
		public static final String DTA = "dts";
		public static final String EMAIL_ID = "eMailId";
		public static final String GNDA = "Gndr";
		public static final String MNTA = "mnth";
		public static final String NMS = "Naam";
		public static final String PHN = "Phun";
		public static final String REG_ID = "regId";
		public static final String STT = "stt";
		private final TypedValue mTypedValue = new TypedValue();
		public GIT gitItem;
		Context context;
		int limit, offset;
		JSONObject jsonobject;
		JSONArray jsonarray;
		ArrayList<HashMap<String, String>> arraylist;
		private List<GIT> gitItems;
		// UI Widgets
		public ListView listview;
		View loadMoreView;
		private int mBackground;
		ProgressDialog mProgressDialog;
		private String url, mainCategory, subCategory;
		private ProgressDialog pDialog;
		int current_page = 0;
		private List<GIT> inspoList = new ArrayList<GIT>();
		private int currentPage = 0;
		private boolean loading = true;
		private int previousTotal = 0;
		private int visibleThreshold = 0;
		public SubItemsListAdapterS(Context context, List<GIT> gitItems) {          this.gitItems = gitItems;
		}
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Each card inflates fragment_smlee.
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.fragment_smlee, parent, false);
			return new ViewHolder(view);
		}
		@Override
		public void onBindViewHolder(final ViewHolder holder, final int position) {
			final GIT record= gitItems.get(position);
			holder.brandText.setText(record.getBran());
			holder.nameText.setText(record.getNms()) ;
			// Thumbnail paths are relative, so they are joined to the base url resource.
			String url2 =holder.baseUrl+record.getThumbnailUrl();
			holder.mImageView.setImageUrl(url2, holder.imageLoader);
			holder.textViewMrp.setText("Rs."+record.getMrpcu()+"/-");
			// Hides the MRP when it equals the selling price or is "0", and strikes it through
			// otherwise. For example, MRP "500" with price "450" shows Rs.500/- struck through
			// beside Rs.450/-.
			if (TextUtils.equals(record.getMrpcu(),record.getPrcu())) {
				holder.textViewMrp.setVisibility(View.GONE);
			} else if (TextUtils.equals(record.getMrpcu(),"0")) {
				holder.textViewMrp.setVisibility(View.GONE);
			}else {
				holder.textViewMrp.setPaintFlags(holder.textViewMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
			holder.textViewSp.setText("Rs." + record.getPrcu()+"/-");
			holder.mImageView.setVisibility(View.VISIBLE);
			holder.mImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Context context = view.getContext();
					// Passes the same five extras that onCreate reads, so the new screen loads
					// that item's details, description and similar products.
					Intent intent = new Intent(context, SingleItemView.class);
					intent.putExtra("codu", record.getCuds());
					intent.putExtra("tut", record.getImonf());
					intent.putExtra("slrd", record.getSlrid());
					intent.putExtra("imo", record.getThumbnailUrl());
					intent.putExtra("cati", record.getCati());
					context.startActivity(intent);
				}
			});
		}
		@Override
		public int getItemCount() {
			return gitItems.size();
		}
		public static class ViewHolder extends RecyclerView.ViewHolder {
			public final NetworkImageView mImageView;
			TextView brandText, nameText, textViewMrp, textViewSp;
			/**
			 * Each holder takes the app-wide image loader from AppController.
			 */
			ImageLoader imageLoader = AppController.getInstance().getImageLoader();
			public final View mView;
			public String mBoundString;
			Button addButton;
			private String itemSelected, item;
			ArrayAdapter spinnerAdapter;
			private String potText, quantityText, passText;
			int selectedPos;
			public List<String> separated_n;
			public List<String> separated_p;
			public List<String> separated_q;
			Context context;
			SingleItemView activity;
			ProgressBar progressBar;
			private String baseUrl;
			public ViewHolder(View view) {
				super(view);
				mView = view;
				if ( imageLoader == null)
					imageLoader = AppController.getInstance().getImageLoader();
				mImageView = (NetworkImageView) view.findViewById(R.id.rankim);
				progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
				context = view.getContext();
				activity = (SingleItemView) view.getContext();
				baseUrl = context.getResources().getString(R.string.url);
				brandText = (TextView) view.findViewById(R.id.bran);
				nameText = (TextView) view.findViewById(R.id.nmzs);
				textViewMrp = (TextView) view.findViewById(R.id.mrp);
				textViewSp = (TextView) view.findViewById(R.id.sp);
			}
			@Override
			public String toString() {
				return super.toString() + " '";
			}
		}
	}

	/**
	 * Opens a full-screen search dialog seeded with terms chosen earlier, saved under
	 * TAKEOFFANDROID/Countries. Typing queries search_rest.php, and picking a suggestion opens
	 * SearchResults and closes this screen.
	 */
	public void loadToolBarSearch() {
		final ArrayList<String> prePop = SharedPreference.loadList(SingleItemView.this, "TAKEOFFANDROID", "Countries");
		// Inflates the search view with no parent, because it becomes the dialog's whole content.
		final View toolBarSearch = SingleItemView.this.getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
		LinearLayout parentLayout = (LinearLayout) toolBarSearch.findViewById(R.id.parent_toolbar_search);
		ImageView imgBakcTool = (ImageView) toolBarSearch.findViewById(R.id.img_tool_back);
		final EditText edtToolSearch = (EditText) toolBarSearch.findViewById(R.id.edt_tool_search);
		final ImageView imgMicTool = (ImageView) toolBarSearch.findViewById(R.id.img_tool_mic);
		final ListView listSearch = (ListView) toolBarSearch.findViewById(R.id.list_search);
		final TextView txtEmpty = (TextView) toolBarSearch.findViewById(R.id.txt_empty);
		Utils.setListViewHeightBasedOnChildren(listSearch);
		edtToolSearch.setHint("Search for Brand,Name etc.");
		final Dialog myDialog = new Dialog(SingleItemView.this, R.style.MaterialSearch);
		myDialog.setContentView(toolBarSearch);
		// The dialog cannot be cancelled by back or by an outside touch. Only the back icon or
		// picking a suggestion dismisses it.
		myDialog.setCancelable(false);
		myDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		myDialog.getWindow().setGravity(Gravity.BOTTOM);
		myDialog.show();
		// Keeps the soft keyboard shown while the dialog is open.
		myDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		ArrayList<String> prepopList;
		// A null or empty saved list starts the adapter with an empty list.
		if (prePop != null && prePop.size() > 0) {
			prepopList = prePop;
		} else {
			prepopList = new ArrayList<>();
		}
		final SearchAdapter searchAdapter = new SearchAdapter(SingleItemView.this, prepopList, false);
		listSearch.setVisibility(View.VISIBLE);
		listSearch.setAdapter(searchAdapter);
		listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				final String text = String.valueOf(adapterView.getItemAtPosition(position));
				// Saves the picked term so it appears the next time the dialog opens. It then
				// launches SearchResults with the term as srch and finishes this activity.
				SharedPreference.addList(SingleItemView.this, "TAKEOFFANDROID", "Countries", text);
				edtToolSearch.setText(text);
// Call The Intent Here
				Intent i = new Intent(SingleItemView.this, SearchResults.class);
				i.putExtra("srch", text);
				startActivity(i);
				myDialog.dismiss();
				finish();
				listSearch.setVisibility(View.GONE);
			}
		});
		edtToolSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(final CharSequence query, int i, int i1, int i2) {
				// A fresh list is made for each keystroke and filled only from this query's
				// response.
				final ArrayList filterList = new ArrayList();
				if (query.length() > 0) {
					// searchText must be set before the request is built, because
					// CustomJsonSearchRequest reads it in its constructor. Each non-empty
					// keystroke sends its own request.
					searchText = String.valueOf(query);
					String urlJsonObj = getResources().getString(R.string.url) + "android/search_rest.php";
					RequestQueue queue = sharedQueue();
					CustomJsonSearchRequest jsonReq = new CustomJsonSearchRequest(Request.Method.POST, urlJsonObj, null, new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray response) {
							for (int i = 0; i < response.length(); i++) {
								try {
									JSONObject obj = response.getJSONObject(i);
									// Each element's taip is one suggestion string.
									filterList.add(obj.getString("taip"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							for (int i = 0; i < filterList.size(); i++) {
								// The adapter gets the whole list if any entry starts with the
								// trimmed query, ignoring case; for example, the query "Ch"
								// matches "chocolate cake". updateList runs once for each matching
								// entry.
								if (((String) filterList.get(i)).toLowerCase().startsWith(query.toString().trim().toLowerCase())) {
									listSearch.setVisibility(View.VISIBLE);
									searchAdapter.updateList(filterList, true);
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
					queue.add(jsonReq);
				} else {
					// Clearing the text hides both the list and the empty label.
					listSearch.setVisibility(View.GONE);
					txtEmpty.setVisibility(View.GONE);
				}
			}
			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		imgBakcTool.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				myDialog.dismiss();
			}
		});
		imgMicTool.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The mic icon clears the query, and onTextChanged then sees an empty query and
				// hides the list.
				edtToolSearch.setText("");
			}
		});
	}
	/**
	 * Search POST: the stored location name as csdt, a fixed state name as sdt, and searchText as
	 * newT, all captured when the request is built.
	 */
	public class CustomJsonSearchRequest extends Request {
		Map<String, String> params = new HashMap<>();
		private Response.Listener listener;

		public CustomJsonSearchRequest(int method, String url, Map<String, String> param, Response.Listener reponseListener, Response.ErrorListener errorListen) {
			super(method, url, errorListen);

			SharedPreferences LcNm = getSharedPreferences("lOcNam", MODE_PRIVATE);
			String locName = LcNm.getString("lOcNam", "");

			Map<String, String> params = new HashMap<>();
			params.put("csdt", locName);
			params.put("sdt", "Odisha");
			params.put("newT", searchText);
			this.params = params;
			this.listener = reponseListener;
		}

		@Override
		protected void deliverResponse(Object response) {
			listener.onResponse(response);
		}

		/**
		 * Parses the body to a JSONObject. The anonymous override where the request is built
		 * parses a JSONArray instead.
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

		@Override
		public Map<String, String> getParams() throws AuthFailureError {
			return params;
		}
	}
	/**
	 * Description POST carrying the product and seller ids. Both are read when the request is
	 * built.
	 */
	public class CustomJsonDeRequest extends Request {
		Map<String, String> params = new HashMap<>();
		private Response.Listener listener;
		public CustomJsonDeRequest(int method, String url, Map<String, String> param, Response.Listener reponseListener, Response.ErrorListener errorListen) {
			super(method, url, errorListen);
			Map<String, String> params = new HashMap<>();
			params.put("prid", productId);
			params.put("selur_id", sellerId);
			this.params = params;
			this.listener = reponseListener;
		}
		@Override
		protected void deliverResponse(Object response) {
			listener.onResponse(response);
		}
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
		@Override
		public Map<String, String> getParams() throws AuthFailureError {
			return params;
		}
	}
	/**
	 * Product details POST with productId as q and sellerId as w. The ids are read when the
	 * request is built, so onCreate must have read the Intent extras first.
	 */
	public class CustomJsonRequest extends Request {
		Map<String, String> params = new HashMap<>();
		private Response.Listener listener;
		public CustomJsonRequest(int method, String url, Map<String, String> param, Response.Listener reponseListener, Response.ErrorListener errorListen) {
			super(method, url, errorListen);
			Map<String, String> params = new HashMap<>();
			params.put("q", productId);
			params.put("w", sellerId);
			this.params = params;
			this.listener = reponseListener;
		}
		@Override
		protected void deliverResponse(Object response) {
			listener.onResponse(response);
		}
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
		@Override
		public Map<String, String> getParams() throws AuthFailureError {
			return params;
		}
	}
	/**
	 * Similar-products POST: the product id as key, the stored location as csdt, and the stored
	 * email as ui. When nobody is logged in, ui gets a fixed fallback id instead.
	 */
	public class CustomJsonRequestS extends Request {
		Map<String, String> params = new HashMap<>();
		private Response.Listener listener;
		public CustomJsonRequestS(int method, String url, Map<String, String> param, Response.Listener reponseListener, Response.ErrorListener errorListen) {
			super(method, url, errorListen);
			SharedPreferences emDetails = getSharedPreferences("EmDetails", MODE_PRIVATE);
			String emailId = emDetails.getString("eMailId", "");
			// Fall back to a default user id when nobody is logged in
			String userId = TextUtils.isEmpty(emailId) || emailId == null || emailId.matches("") ? "sd@d.com" : emailId;
			SharedPreferences LcNm = getSharedPreferences("lOcNam", MODE_PRIVATE);
			String locName = LcNm.getString("lOcNam", "");
			Map<String, String> params = new HashMap<>();
			params.put("key", productId);
			params.put("csdt", locName);
			params.put("ui", userId);
			this.params = params;
			this.listener = reponseListener;
		}
		@Override
		protected void deliverResponse(Object response) {
			listener.onResponse(response);
		}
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
		@Override
		public Map<String, String> getParams() throws AuthFailureError {
			return params;
		}
	}
	/**
	 * A request with no params. It hands whatever parseNetworkResponse returns to the listener.
	 */
	public class CustomJsonLRequest extends Request {
		Map<String, String> params = new HashMap<>();
		private Response.Listener listener;

		public CustomJsonLRequest(int method, String url, Map<String, String> param, Response.Listener reponseListener, Response.ErrorListener errorListen) {
			super(method, url, errorListen);
			this.listener = reponseListener;
		}
		@Override
		protected void deliverResponse(Object response) {
			listener.onResponse(response);
		}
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
		@Override
		public Map<String, String> getParams() throws AuthFailureError {
			return params;
		}
	}
	/**
	 * A search POST variant that takes the state from StDetails/stt and the city from
	 * CtDetails/ctt, along with searchText.
	 */
	public class CustomJsonSRequest extends Request {
		Map<String, String> params = new HashMap<>();
		private Response.Listener listener;
		public CustomJsonSRequest(int method, String url, Map<String, String> param, Response.Listener reponseListener, Response.ErrorListener errorListen) {
			super(method, url, errorListen);
			Map<String, String> params = new HashMap<>();
			SharedPreferences pref = getSharedPreferences("StDetails", MODE_PRIVATE);
			SharedPreferences prefC = getSharedPreferences("CtDetails", MODE_PRIVATE);
			String stateName = pref.getString("stt", "");
			String cityName = prefC.getString("ctt", "");
			params.put("sdt", stateName);
			params.put("csdt", cityName);
			params.put("newT", searchText);
			this.params = params;
			this.listener = reponseListener;
		}
		@Override
		protected void deliverResponse(Object response) {
			listener.onResponse(response);
		}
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
		@Override
		public Map<String, String> getParams() throws AuthFailureError {
			return params;
		}
	}
	/**
	 * Sets the app name title and a back arrow on the toolbar, and makes the cart badge open Cart.
	 * It shows or hides the badge from the stored count, and assigns the tv and cartIcon fields
	 * that later badge updates use.
	 */
	private void toolBarData() {
		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(getResources().getString(R.string.app_name));
		toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_navigate_before_black_24dp));
		tv = (TextView) findViewById(R.id.actionbar_notifcation_textview);
		cartIcon = (RelativeLayout) findViewById(R.id.cartcon);
		cartIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(SingleItemView.this, Cart.class);
				startActivity(i);
			}
		});
		SharedPreferences tr = getSharedPreferences("nofitem", MODE_PRIVATE);
		cartItemCount = tr.getString("nofitem", "");
		if (TextUtils.isEmpty(cartItemCount))
			cartIcon.setVisibility(View.GONE);
		else {
			tv.setText(cartItemCount + " items in your cart");
			cartIcon.setVisibility(View.VISIBLE);
		}
	}
    /**
     * Returns the system status bar height in pixels, or 0 when the platform dimension is missing.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

 /**
  * Dismisses and forgets the current dialog. Further calls do nothing until a new dialog is
  * assigned.
  */
 private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

	/**
	 * Opens a chooser for any image type. The result comes back to onActivityResult with
	 * PICK_IMAGE_REQUEST.
	 */
	private void showFileChooser() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick with a content uri replaces bitmap, so a cancel keeps the earlier
		// photo. A load failure is printed and leaves bitmap as it was.
		if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
			Uri filePath = data.getData();
			try {
				//Getting the Bitmap of the picked image
				bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
				//Setting the Bitmap to ImageView
				cakeImage.setImageBitmap(bitmap);

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stores the cart count string with commit, which writes synchronously, so the read right
	 * after it sees the new value.
	 */
	private void storenofiteminSharedPref(String storeNofItem){
		SharedPreferences pfc = getSharedPreferences("nofitem", MODE_PRIVATE);
		SharedPreferences.Editor et = pfc.edit();
		et.putString("nofitem", storeNofItem);
		et.commit();
	}
	/**
	 * Stores the order id synchronously. Later adds reuse it instead of calling codz.php.
	 */
	private void storeOrderIds(String orderId){
		SharedPreferences pfc = getSharedPreferences("orderids", MODE_PRIVATE);
		SharedPreferences.Editor et = pfc.edit();
		et.putString("orderids", orderId);
		et.commit();
	}
	/**
	 * Posts a plain product to addtocart.php with CustomJsonAddRequest. On a stat of "Success" it
	 * raises the stored cart count by one and refreshes the badge; any other stat is shown as a
	 * toast.
	 */
	private void addToCart() {
			pDialog = new ProgressDialog(SingleItemView.this);
			pDialog.setMessage("Adding To Cart Please Wait...");
			pDialog.show();
		String urlJsonObjOld = getResources().getString(R.string.url)+"android/addtocart.php";
		RequestQueue queue3 = sharedQueue();
		CustomJsonAddRequest jsonReq3 = new CustomJsonAddRequest(Request.Method.POST, urlJsonObjOld,null,new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
// Parsing json
				hidePDialog();
				// The dialog closes before parsing, whatever the outcome.
				for (int i = 0; i < response.length(); i++) {
					GIT gitItem = new GIT();
					try {
						JSONObject obj = response.getJSONObject(i);
						// Only the stat of the last element is kept.
						status = obj.getString("stat");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// matches treats "Success" as a regex, so only that exact text counts as success.
				if(status.matches("Success")){
					Toast.makeText(SingleItemView.this,"Successfully Added To Cart",Toast.LENGTH_SHORT).show();
					SharedPreferences tr = getSharedPreferences("nofitem", MODE_PRIVATE);
					// The count goes from empty to "1", or from "3" to "4". A stored value that is
					// not empty must parse as an int.
					cartItemCount = tr.getString("nofitem", "");
	/*Store Incremented Values In Shared Preference*/
					if(TextUtils.isEmpty(cartItemCount)){
						String current = "1";
						storenofiteminSharedPref(current);
					}else{
						String current = Integer.toString(Integer.parseInt(cartItemCount) + 1);
						storenofiteminSharedPref(current);
					}
					// Reads the stored count again and updates the badge to match, for example "4
					// items in your cart".
					SharedPreferences trC = getSharedPreferences("nofitem", MODE_PRIVATE);
					cartItemCount = trC.getString("nofitem", "");
					if(TextUtils.isEmpty(cartItemCount))
						cartIcon.setVisibility(View.GONE);
					else
					{
						tv.setText(cartItemCount + " items in your cart");
						cartIcon.setVisibility(View.VISIBLE);
					}
				}else{
					Toast.makeText(SingleItemView.this,status,Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			// A network or parse failure only closes the dialog. The stored count and the badge
			// stay unchanged.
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
		queue3.add(jsonReq3);
	}
	/**
	 * Fields for a plain add: user email, order id, quantity text, option, product id and seller
	 * id. All are read when the request is built, so the quantity sent is the one shown when the
	 * add starts.
	 */
	public class CustomJsonAddRequest extends Request {
		Map<String, String> params = new HashMap<>();
		private Response.Listener listener;
		public CustomJsonAddRequest(int method, String url, Map<String,String> param, Response.Listener reponseListener, Response.ErrorListener errorListen) {
			super(method, url, errorListen);
			SharedPreferences emDetails = getSharedPreferences("EmDetails", MODE_PRIVATE);
			String emailId = emDetails.getString("eMailId", "");
			Map<String, String> params = new HashMap<>();
			params.put("us", emailId);
			params.put("oi", orderId);
			params.put("qn", spinner.getText().toString());
			params.put("op", opt);
			params.put("pi", productId);
			params.put("si", sellerId);
			this.params = params;
			this.listener = reponseListener;
		}
		@Override
		protected void deliverResponse(Object response) {
			listener.onResponse(response);
		}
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
		@Override
		public Map<String, String> getParams() throws AuthFailureError {
			return params;
		}
	}

	/**
	 * Cake add. It follows the same flow as addToCart but posts to addtocartC.php with
	 * CustomJsonAddCRequest, which also sends the message.
	 */
	private void addToCartC() {
		pDialog = new ProgressDialog(SingleItemView.this);
		pDialog.setMessage("Adding To Cart Please Wait...");
		pDialog.show();
		String urlJsonObjOld = getResources().getString(R.string.url)+"android/addtocartC.php";
		RequestQueue queue3 = sharedQueue();
		CustomJsonAddCRequest jsonReq3 = new CustomJsonAddCRequest(Request.Method.POST, urlJsonObjOld,null,new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
// Parsing json
				hidePDialog();
				for (int i = 0; i < response.length(); i++) {
					GIT gitItem = new GIT();
					try {
						JSONObject obj = response.getJSONObject(i);
						status = obj.getString("stat");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if(status.matches("Success")){
					Toast.makeText(SingleItemView.this,"Successfully Added To Cart",Toast.LENGTH_SHORT).show();
					SharedPreferences tr = getSharedPreferences("nofitem", MODE_PRIVATE);
					cartItemCount = tr.getString("nofitem", "");
	/*Store Incremented Values In Shared Preference*/
					if(TextUtils.isEmpty(cartItemCount)){
						String current = "1";
						storenofiteminSharedPref(current);
					}else{
						String current = Integer.toString(Integer.parseInt(cartItemCount) + 1);
						storenofiteminSharedPref(current);
					}
					SharedPreferences trC = getSharedPreferences("nofitem", MODE_PRIVATE);
					cartItemCount = trC.getString("nofitem", "");
					if(TextUtils.isEmpty(cartItemCount))
						cartIcon.setVisibility(View.GONE);
					else
					{
						tv.setText(cartItemCount + " items in your cart");
						cartIcon.setVisibility(View.VISIBLE);
					}
				}else{
					Toast.makeText(SingleItemView.this,status,Toast.LENGTH_SHORT).show();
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
		queue3.add(jsonReq3);
	}
	/**
	 * Adds the trimmed cake message as ms to the plain add fields.
	 */
	public class CustomJsonAddCRequest extends Request {
		Map<String, String> params = new HashMap<>();
		private Response.Listener listener;
		public CustomJsonAddCRequest(int method, String url, Map<String,String> param, Response.Listener reponseListener, Response.ErrorListener errorListen) {
			super(method, url, errorListen);
			SharedPreferences emDetails = getSharedPreferences("EmDetails", MODE_PRIVATE);
			String emailId = emDetails.getString("eMailId", "");
			Map<String, String> params = new HashMap<>();
			params.put("us", emailId);
			params.put("oi", orderId);
			params.put("qn", spinner.getText().toString());
			params.put("op", opt);
			params.put("pi", productId);
			params.put("si", sellerId);
			params.put("ms", message);
			this.params = params;
			this.listener = reponseListener;
		}
		@Override
		protected void deliverResponse(Object response) {
			listener.onResponse(response);
		}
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
		@Override
		public Map<String, String> getParams() throws AuthFailureError {
			return params;
		}
	}
	/**
	 * Same as addToCartC, but opens Cart after a successful add.
	 */
	private void addToCartCbuy() {
		pDialog = new ProgressDialog(SingleItemView.this);
		pDialog.setMessage("Adding To Cart Please Wait...");
		pDialog.show();
		String urlJsonObjOld = getResources().getString(R.string.url)+"android/addtocartC.php";
		RequestQueue queue3 = sharedQueue();
		CustomJsonAddCRequest jsonReq3 = new CustomJsonAddCRequest(Request.Method.POST, urlJsonObjOld,null,new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
// Parsing json
				hidePDialog();
				for (int i = 0; i < response.length(); i++) {
					GIT gitItem = new GIT();
					try {
						JSONObject obj = response.getJSONObject(i);
						status = obj.getString("stat");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if(status.matches("Success")){
					Toast.makeText(SingleItemView.this,"Successfully Added To Cart",Toast.LENGTH_SHORT).show();
					SharedPreferences tr = getSharedPreferences("nofitem", MODE_PRIVATE);
					cartItemCount = tr.getString("nofitem", "");
	/*Store Incremented Values In Shared Preference*/
					if(TextUtils.isEmpty(cartItemCount)){
						String current = "1";
						storenofiteminSharedPref(current);
					}else{
						String current = Integer.toString(Integer.parseInt(cartItemCount) + 1);
						storenofiteminSharedPref(current);
					}
					SharedPreferences trC = getSharedPreferences("nofitem", MODE_PRIVATE);
					cartItemCount = trC.getString("nofitem", "");
					if(TextUtils.isEmpty(cartItemCount))
						cartIcon.setVisibility(View.GONE);
					else
					{
						tv.setText(cartItemCount + " items in your cart");
						cartIcon.setVisibility(View.VISIBLE);
					}
					// Opens Cart only after the count and the badge have been updated.
					Intent it = new Intent(SingleItemView.this, Cart.class);
					startActivity(it);
				}else{
					Toast.makeText(SingleItemView.this,status,Toast.LENGTH_SHORT).show();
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
		queue3.add(jsonReq3);
	}
	/**
	 * Photo-cake add. It posts to addtocartP.php with the encoded photo and the message, and
	 * updates the count and badge the same way as the other adds.
	 */
	private void addToCartP() {
		pDialog = new ProgressDialog(SingleItemView.this);
		pDialog.setMessage("Adding To Cart Please Wait...");
		pDialog.show();
		String urlJsonObjOld = getResources().getString(R.string.url)+"android/addtocartP.php";
		RequestQueue queue3 = sharedQueue();
		CustomJsonAddPRequest jsonReq3 = new CustomJsonAddPRequest(Request.Method.POST, urlJsonObjOld,null,new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
// Parsing json
				hidePDialog();
				for (int i = 0; i < response.length(); i++) {
					GIT gitItem = new GIT();
					try {
						JSONObject obj = response.getJSONObject(i);
						status = obj.getString("stat");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if(status.matches("Success")){
					Toast.makeText(SingleItemView.this,"Successfully Added To Cart",Toast.LENGTH_SHORT).show();
					SharedPreferences tr = getSharedPreferences("nofitem", MODE_PRIVATE);
					cartItemCount = tr.getString("nofitem", "");
	/*Store Incremented Values In Shared Preference*/
					if(TextUtils.isEmpty(cartItemCount)){
						String current = "1";
						storenofiteminSharedPref(current);
					}else{
						String current = Integer.toString(Integer.parseInt(cartItemCount) + 1);
						storenofiteminSharedPref(current);
					}
					SharedPreferences trC = getSharedPreferences("nofitem", MODE_PRIVATE);
					cartItemCount = trC.getString("nofitem", "");
					if(TextUtils.isEmpty(cartItemCount))
						cartIcon.setVisibility(View.GONE);
					else
					{
						tv.setText(cartItemCount + " items in your cart");
						cartIcon.setVisibility(View.VISIBLE);
					}
				}else{
					Toast.makeText(SingleItemView.this,status,Toast.LENGTH_SHORT).show();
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
		queue3.add(jsonReq3);
	}
	/**
	 * Builds its params in the constructor, including a Base64 JPEG of bitmap. bitmap must not be
	 * null, and the photo-cake checks make sure of that before this request is built.
	 */
	public class CustomJsonAddPRequest extends Request {
		Map<String, String> params = new HashMap<>();
		private Response.Listener listener;
		public CustomJsonAddPRequest(int method, String url, Map<String,String> param, Response.Listener reponseListener, Response.ErrorListener errorListen) {
			super(method, url, errorListen);
			String encoded = getStringImage(bitmap);
			SharedPreferences emDetails = getSharedPreferences("EmDetails", MODE_PRIVATE);
			String emailId = emDetails.getString("eMailId", "");
			Map<String, String> params = new HashMap<>();
			params.put("us", emailId);
			params.put("oi", orderId);
			params.put("qn", spinner.getText().toString());
			params.put("op", opt);
			params.put("pi", productId);
			params.put("si", sellerId);
			params.put("img", encoded);
			params.put("ms", message);
			this.params = params;
			this.listener = reponseListener;
		}
		/**
		 * Compresses the image at JPEG quality 100 and Base64-encodes it with the DEFAULT flags,
		 * which wrap lines. The whole image travels as a single form field.
		 */
		public String getStringImage(Bitmap bitmap) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] imageBytes = baos.toByteArray();
			return Base64.encodeToString(imageBytes, Base64.DEFAULT);
		}
		@Override
		protected void deliverResponse(Object response) {
			listener.onResponse(response);
		}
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
		@Override
		public Map<String, String> getParams() throws AuthFailureError {
			return params;
		}
	}
	/**
	 * Same as addToCartP, but opens Cart after a successful add.
	 */
	private void addToCartPbuy() {
		pDialog = new ProgressDialog(SingleItemView.this);
		pDialog.setMessage("Adding To Cart Please Wait...");
		pDialog.show();
		String urlJsonObjOld = getResources().getString(R.string.url)+"android/addtocartP.php";
		RequestQueue queue3 = sharedQueue();
		CustomJsonAddPRequest jsonReq3 = new CustomJsonAddPRequest(Request.Method.POST, urlJsonObjOld,null,new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
// Parsing json
				hidePDialog();
				for (int i = 0; i < response.length(); i++) {
					GIT gitItem = new GIT();
					try {
						JSONObject obj = response.getJSONObject(i);
						status = obj.getString("stat");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if(status.matches("Success")){
					Toast.makeText(SingleItemView.this,"Successfully Added To Cart",Toast.LENGTH_SHORT).show();
					SharedPreferences tr = getSharedPreferences("nofitem", MODE_PRIVATE);
					cartItemCount = tr.getString("nofitem", "");
	/*Store Incremented Values In Shared Preference*/
					if(TextUtils.isEmpty(cartItemCount)){
						String current = "1";
						storenofiteminSharedPref(current);
					}else{
						String current = Integer.toString(Integer.parseInt(cartItemCount) + 1);
						storenofiteminSharedPref(current);
					}
					SharedPreferences trC = getSharedPreferences("nofitem", MODE_PRIVATE);
					cartItemCount = trC.getString("nofitem", "");
					if(TextUtils.isEmpty(cartItemCount))
						cartIcon.setVisibility(View.GONE);
					else
					{
						tv.setText(cartItemCount + " items in your cart");
						cartIcon.setVisibility(View.VISIBLE);
					}
					// Opens Cart after a successful photo-cake add.
					Intent it = new Intent(SingleItemView.this, Cart.class);
					startActivity(it);
				}else{
					Toast.makeText(SingleItemView.this,status,Toast.LENGTH_SHORT).show();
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
		queue3.add(jsonReq3);
	}
	/**
	 * Same as addToCart, but opens Cart after a successful add.
	 */
	private void addToCartbuy() {
		pDialog = new ProgressDialog(SingleItemView.this);
		pDialog.setMessage("Adding To Cart Please Wait...");
		pDialog.show();
		String urlJsonObjOld = getResources().getString(R.string.url)+"android/addtocart.php";
		RequestQueue queue3 = sharedQueue();
		CustomJsonAddRequest jsonReq3 = new CustomJsonAddRequest(Request.Method.POST, urlJsonObjOld,null,new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
// Parsing json
				hidePDialog();
				for (int i = 0; i < response.length(); i++) {
					GIT gitItem = new GIT();
					try {
						JSONObject obj = response.getJSONObject(i);
						status = obj.getString("stat");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if(status.matches("Success")){
					Toast.makeText(SingleItemView.this,"Successfully Added To Cart",Toast.LENGTH_SHORT).show();
					SharedPreferences tr = getSharedPreferences("nofitem", MODE_PRIVATE);
					cartItemCount = tr.getString("nofitem", "");
	/*Store Incremented Values In Shared Preference*/
					if(TextUtils.isEmpty(cartItemCount)){
						String current = "1";
						storenofiteminSharedPref(current);
					}else{
						String current = Integer.toString(Integer.parseInt(cartItemCount) + 1);
						storenofiteminSharedPref(current);
					}
					SharedPreferences trC = getSharedPreferences("nofitem", MODE_PRIVATE);
					cartItemCount = trC.getString("nofitem", "");
					if(TextUtils.isEmpty(cartItemCount))
						cartIcon.setVisibility(View.GONE);
					else
					{
						tv.setText(cartItemCount + " items in your cart");
						cartIcon.setVisibility(View.VISIBLE);
					}
					// Opens Cart after a successful plain-product add.
					Intent it = new Intent(SingleItemView.this, Cart.class);
					startActivity(it);
				}else{
					Toast.makeText(SingleItemView.this,status,Toast.LENGTH_SHORT).show();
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
		queue3.add(jsonReq3);
	}
}
