/*
 * Shows the delivered bookings in the Firestore collection "amedbkng" whose "dateP" text equals
 * the date shown on screen and whose "grvstr" equals the stored unique id. The list reloads from a
 * date picker and a go button. onCreate first checks the stored email; when it is empty it opens
 * the login screen and finishes without building any views. Otherwise a snapshot listener on
 * "astorz" shows the add button only while no document's "sulbID" matches the stored id. The list
 * adapter listens between onStart and onStop. The toolbar's home button logs out by clearing
 * stored preference keys and returning to the splash screen.
 */
package com.privozo.nirikhyanaadmin;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.io.UnsupportedEncodingException;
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
 * Implements the adapter's selection callback, but onGrvSelected does nothing, so tapping a row
 * has no effect here.
 */
public class ConsMedMainActivity extends AppCompatActivity implements MedrRecyclerViewAdapter.OnGrvSelectedListener{

	private ImageLoader imageLoader;
	ArrayList<HashMap<String, String>> itemMaps;
	JSONArray jsonarray;
	JSONObject jsonobject;
	public Button btr;
	JSONObject successResponse;

	/**
	 * Keys for SharedPreferences entries; CODZ, LOC_NAM and LOC_ID are also used as the names of
	 * the preference files that hold them.
	 */
	public static final String DP_ID = "dPId";
	public static final String ONC_N = "ONeNam";
	public static final String FNOFITEM = "fnofitem";
	public static final String NOFITEM = "nofitem";
	public static final String NMS = "Naam";
	public static final String STT = "stt";
	public static final String UN_ID = "unqId";
	public static final String EMAIL_ID = "eMailId";
	public static final String REG_ID = "regId";
	public static final String NTF = "Noft";
	public static final String GNDA = "Gndr";
	public static final String CTT = "ctt";
	public static final String LOC_NAM = "lOcNam";
	public static final String LOC_ID = "lOcId";
	public static final String CODZ = "orderids";
	static String scanCode = "sc";
	static String stateValue = "statum";
	static String idealFolder = "idealfo";

	private String userId,category,clients,deliveryChoice,customerId,paymentDate,paymentMethod,selectedDate,dateString,
	pricePart1,pricePart2,pricePart3,choice,today, statusDate, sela,selectedFolder,serviceType,serviceValue,
	dayText,monthText,scannedCode,scannedCodeId,minuteText,hourText,sutyText,noOfItems;
	/**
	 * timeMode starts at 1; the other ints start at 0 until onCreate fills the date and time
	 * fields.
	 */
	private int timeMode= 1,itemCount,day, month, year, hour, minute,initialDay, initialMonth, initialYear,selectedIndex,
	minValue;

	private Date todayDate;
	private String uniqueId,userName,folder,url;
	int currentPage = 0;
	private FloatingActionButton addFab;
	private List<GIT> records;
	ProgressDialog mProgressDialog;
	private ProgressDialog pDialog;
	private Query query;

	private List<GC> diagnosisItems = new ArrayList<>();
	private ImageView cartIcon;
	private TextView titleView,nameView,dateView,goDateView;
	private AppCompatButton newButton;
	private RecyclerView listView;
	private MedrRecyclerViewAdapter adapter;
	private Toolbar toolbar;
	Context context;
	private InputMethodManager inputManager;
	Process process;
	private FirebaseFirestore mDatabase;
	/**
	 * Held so onDestroy can detach the "astorz" snapshot listener.
	 */
	private ListenerRegistration astorzRegistration;
	private LinearLayoutManager layoutManager;
	private Calendar calendar;
	private DatePickerDialog.OnDateSetListener mOnDateSetListener,secondDateSetListener;
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_stat_main_med);

		mDatabase = FirebaseFirestore.getInstance();

		context = getApplicationContext();
		// Each identity value lives in its own preference file and defaults to "" when absent;
		// uniqueId is the filter for both Firestore queries.
		SharedPreferences sharedPreferences = getSharedPreferences("UserDetails", MODE_PRIVATE);
		String regId = sharedPreferences.getString(REG_ID, "");

		SharedPreferences shareduId = getSharedPreferences("UnDetails", MODE_PRIVATE);
		uniqueId = shareduId.getString(UN_ID, "");

		SharedPreferences shared = getSharedPreferences("NmDetails", MODE_PRIVATE);
		userName = shared.getString(NMS, "");

		SharedPreferences email = getSharedPreferences("EmDetails", MODE_PRIVATE);
		String emailId = email.getString(EMAIL_ID, "");
		// TextUtils.isEmpty is true for null or "", so a missing email skips all view setup below;
		// adapter then stays null, which the onStart and onStop null checks rely on.
		if (TextUtils.isEmpty(emailId)) {
			startActivity(new Intent(ConsMedMainActivity.this, LoginActivityOnce.class));
			finish();
		} else {
			toolBarData();
			dateView = findViewById(R.id.dtw);
			goDateView = findViewById(R.id.godtw);
			newButton = findViewById(R.id.nbk);
			newButton.setVisibility(View.GONE);
			listView = findViewById(R.id.listview);
			listView.setHasFixedSize(true);
			layoutManager = new LinearLayoutManager(this);
			listView.setLayoutManager(layoutManager);
			addFab = findViewById(R.id.fab);
			// The button stays hidden until the first snapshot arrives, and it stays hidden if the
			// listener only ever reports errors.
			addFab.hide();
			records = new ArrayList<>();
			Query mQuery2 = mDatabase.collection("astorz").whereEqualTo("sulbID",uniqueId);
			astorzRegistration = mQuery2.addSnapshotListener(new EventListener<QuerySnapshot>() {
				@Override
				public void onEvent(@Nullable QuerySnapshot documentSnapshots, @Nullable FirebaseFirestoreException e) {
					if (e != null) {
						return;
					}
					// One or more matching "astorz" documents hide the add button; an empty result
					// shows it.
					if (documentSnapshots.size() > 0) {
						addFab.hide();
					} else {
						addFab.show();
					}
				}
			});

			addFab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent i = new Intent(ConsMedMainActivity.this, ClAddMedicineSt.class);
					startActivity(i);
				}
			});

			calendar = new GregorianCalendar();
			todayDate = calendar.getTime();

			// Hour is the current hour plus one with no wrap, so 23 becomes 24.
			hour = calendar.get(Calendar.HOUR_OF_DAY) + 1;
			minute = calendar.get(Calendar.MINUTE);
			// Padding then parsing back drops the zero again: for hour 7, "07" parses to 7 and
			// hourText ends as "7"; minuteText behaves the same way.
			if (hour <= 9) {
				hourText = "0" + String.valueOf(hour);
				hour = Integer.parseInt(hourText);
				hourText = String.valueOf(hour);
			} else {
				hourText = String.valueOf(hour);
			}
			if (minute <= 9) {
				minuteText = "0" + String.valueOf(minute);
				minute = Integer.parseInt(minuteText);
				minuteText = String.valueOf(minute);

			} else {
				minuteText = String.valueOf(minute);
			}

			year = calendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so March gives 2 here while monthText below holds "3".
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
			initialYear = calendar.get(Calendar.YEAR);
			initialMonth = calendar.get(Calendar.MONTH);
			initialDay = calendar.get(Calendar.DAY_OF_MONTH);
			dateString = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day);
			dayText = String.valueOf(day);
			// month is reassigned only when monthText is at most 9: for month index 2, "3" becomes
			// "03" and month becomes 3, while for index 9 monthText is "10" and month stays 9.
			monthText = String.valueOf(month + 1);
			// Day values below 10 get a leading zero in dayText; parsing "07" back gives day the
			// same value 7.
			if (day <= 9) {
				dayText = "0" + String.valueOf(day);
				day = Integer.parseInt(dayText);
			}
			if (Integer.parseInt(monthText) <= 9) {
				monthText = "0" + monthText;
				month = Integer.parseInt(monthText);
			}

			dateString = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day);
			@SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateformat = new SimpleDateFormat("yyyy-MM-dd");
			initialYear = year;
			initialMonth = Integer.parseInt(monthText);
			initialDay = Integer.parseInt(dayText);

			// Built from the padded texts, so the 7th day of the third month ends in "-03-07";
			// this text is the filter that loadConsData reads.
			String newText = String.valueOf(year) + "-" + monthText + "-" + dayText;
			dateView.setText(newText);
			// dateView must already hold the date text here, because loadConsData takes its query
			// value from the view.
			loadConsData();
			
			dateView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The picker always opens on today's date, not on the date currently shown in
					// dateView.
					Calendar cal = Calendar.getInstance();
					int year = cal.get(Calendar.YEAR);
					int month = cal.get(Calendar.MONTH);
					int day = cal.get(Calendar.DAY_OF_MONTH);

					// mOnDateSetListener is assigned later in onCreate, but clicks only arrive
					// after onCreate returns, so the dialog receives the listener object.
					DatePickerDialog dialog = new DatePickerDialog(
						ConsMedMainActivity.this,
						android.R.style.Theme_Holo_Light_Dialog_MinWidth,
						mOnDateSetListener,
						year, month, day);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					cal.add(Calendar.DAY_OF_MONTH, 7);
					dialog.show();
				}
			});
			mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker datePicker, int year, int month, int day) {

					// Pads month (converted to one-based) and day to two digits, giving the same
					// yyyy-MM-dd shape that onCreate writes.
					String monthText = String.valueOf(month + 1);
					if (monthText.length() == 1) {
						monthText = "0" + monthText;
					}
					String dayText = String.valueOf(day);
					if (dayText.length() == 1) {
						dayText = "0" + dayText;
					}
					String dateText = String.valueOf(year) + "-" + monthText + "-" + dayText;
					// Picking a date only changes the text; the list is not reloaded until
					// goDateView is tapped.
					dateView.setText(dateText);
					selectedDate = dateText;
					serviceValue = "";
				}
			};

			goDateView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reloads with whatever date text dateView shows now.
					loadConsData();
				}
			});

			BottomNavigationView navigation = findViewById(R.id.navigation);
			navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
			// The bar is hidden, but its listener stays attached.
			navigation.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a new query from the shown date and swaps in a new adapter; each call replaces the
	 * previous adapter, query and progress dialog.
	 */
	private void loadConsData() {

		diagnosisItems = new ArrayList<>();
		String dayis = dateView.getText().toString();
			listView.invalidate();
			// Replaces the LinearLayoutManager from onCreate with a single-column vertical
			// staggered grid on every load.
			StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
			listView.setLayoutManager(staggeredGridLayoutManager);
			// The dialog is dismissed by onDataChanged or onError below, or by onDestroy.
			pDialog = new ProgressDialog(ConsMedMainActivity.this);
			pDialog.setMessage("Loading...");
			pDialog.show();
			// All three are equality filters: status "Delivered", dateP equal to the shown date
			// text, and grvstr equal to the stored unique id.
			query = mDatabase.collection("amedbkng").whereEqualTo("status", "Delivered").whereEqualTo("dateP", dayis).whereEqualTo("grvstr",uniqueId);
		// Stops the previous adapter so its listener no longer pushes results for the old date
		// into the list.
		if (adapter != null) {
			adapter.stopListening();
		}
		adapter = new MedrRecyclerViewAdapter(query, ConsMedMainActivity.this, ConsMedMainActivity.this) {

			@Override
			protected void onDataChanged() {
				// Both branches hide the dialog and show the list; an empty result simply shows an
				// empty list.
				if (getItemCount() == 0) {
					listView.setVisibility(View.VISIBLE);
					hidePDialog();
				} else {
					hidePDialog();
					listView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			protected void onError(FirebaseFirestoreException e) {
				// On a query failure the dialog is closed and a generic message is shown; the list
				// keeps what it had.
				hidePDialog();
				Snackbar.make(findViewById(android.R.id.content), "Sorry!!! Some error occurred", Snackbar.LENGTH_LONG).show();
			}
		};

		listView.setAdapter(adapter);
		// Starts listening right away; later restarts rely on onStart calling startListening
		// again.
		adapter.startListening();
	}

	/**
	 * Clears six stored keys, each in its own file, then opens the splash screen and finishes; the
	 * "UnDetails" and "NmDetails" values read in onCreate are left in place.
	 */
	private void logoutuser() {

		Toast.makeText(ConsMedMainActivity.this, "Logged Out Successfully", Toast.LENGTH_SHORT).show();
		SharedPreferences pref = getSharedPreferences("orderids", MODE_PRIVATE);
		pref.edit().remove(CODZ).apply();

		SharedPreferences prefs = getSharedPreferences("EmDetails", MODE_PRIVATE);
		prefs.edit().remove(EMAIL_ID).apply();

		SharedPreferences preferences = getSharedPreferences("UserDetails", MODE_PRIVATE);
		preferences.edit().remove(REG_ID).apply();

		SharedPreferences shared = getSharedPreferences("NtfDetails", MODE_PRIVATE);
		shared.edit().remove(NTF).apply();

		SharedPreferences sharedPreferences = getSharedPreferences("lOcNam", MODE_PRIVATE);
		sharedPreferences.edit().remove(LOC_NAM).apply();

		SharedPreferences sharedPreferl = getSharedPreferences("lOcId", MODE_PRIVATE);
		sharedPreferl.edit().remove(LOC_ID).apply();

		startActivity(new Intent(ConsMedMainActivity.this, SplashActivity.class));
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog that may still be showing, so it is not left attached to a destroyed
		// activity window.
		hidePDialog();
		// Detaching the "astorz" listener stops snapshot callbacks from touching addFab after the
		// activity is gone.
		if (astorzRegistration != null) {
			astorzRegistration.remove();
			astorzRegistration = null;
		}
	}

	private void hidePDialog() {
		// The null check and reset let this run more than once, for example from onDataChanged and
		// again from onDestroy.
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Clears a different set from logoutuser: the DpDetails and nofitem entries plus the stored
	 * email and registration id, with no navigation.
	 */
	public void RemoveF() {
		SharedPreferences prefs = getSharedPreferences("DpDetails", MODE_PRIVATE);
		prefs.edit().remove(DP_ID).apply();

		SharedPreferences prefe = getSharedPreferences("nofitem", MODE_PRIVATE);
		prefe.edit().remove(NOFITEM).apply();

		SharedPreferences prefes = getSharedPreferences("EmDetails", MODE_PRIVATE);
		prefes.edit().remove(EMAIL_ID).apply();

		SharedPreferences pref = getSharedPreferences("UserDetails", MODE_PRIVATE);
		pref.edit().remove(REG_ID).apply();
	}

	/*Toolbar Data*/
	private void toolBarData() {

		// The home indicator is replaced with a power icon; pressing it reaches
		// onOptionsItemSelected and logs the user out.
		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(getResources().getString(R.string.app_name));
		toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(ConsMedMainActivity.this, R.drawable.ic_power_settings_new_white_24dp));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Volley request whose form body comes from getParams, which returns a map holding only the
	 * stored email under the key "udst".
	 */
	public class CustomJsonRequest extends Request {
		private Response.Listener listener;
		Map<String, String> params;

		public CustomJsonRequest(int requestType, String url, Map<String, String> params1, Response.Listener listener, Response.ErrorListener errorListener) {
			super(requestType, url, errorListener);
			SharedPreferences preference = getSharedPreferences("EmDetails", MODE_PRIVATE);
			String emailId = preference.getString(EMAIL_ID, "");

			Map<String, String> params = new HashMap<String, String>();
			params.put("udst", emailId);

			this.params = params;
			this.listener = listener;
		}

		@Override

		protected void deliverResponse(Object response) {
			listener.onResponse(response);
		}

		@Override
		protected Response parseNetworkResponse(NetworkResponse response) {

			String parsed;
			try {
				// The body is decoded with the charset from the response headers; Volley's
				// HttpHeaderParser falls back to ISO-8859-1 when none is given.
				parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				return Response.success(new JSONObject(parsed), HttpHeaderParser.parseCacheHeaders(response));
			} catch (UnsupportedEncodingException e) {
				// Both decoding and JSON failures become a ParseError, which Volley passes to the
				// error listener instead of deliverResponse.
				return Response.error(new ParseError(e));
			} catch (JSONException e) {
				return Response.error(new ParseError(e));
			}
		}


		@Override
		public Map<String, String> getParams() throws AuthFailureError {


			return params;
		}
	}

	/**
	 * Like CustomJsonRequest, but its form body holds the stored city name under "csdt", the fixed
	 * text "Odisha" under "sdt", and selectedFolder under "newT".
	 */
	public class CustomJsonSearchRequest extends Request {
		private Response.Listener listener;
		Map<String, String> params;


		public CustomJsonSearchRequest(int requestType, String url, Map<String, String> params1, Response.Listener listener, Response.ErrorListener errorListener) {
			super(requestType, url, errorListener);
			String city = getSharedPreferences("lOcNam", MODE_PRIVATE).getString(LOC_NAM, "");
			Map<String, String> params = new HashMap<String, String>();
			params.put("csdt", city);
			params.put("sdt", "Odisha");
			// The value is the current selectedFolder field at construction time.
			params.put("newT", selectedFolder);
			this.params = params;
			this.listener = listener;
		}

		@Override

		protected void deliverResponse(Object response) {
			listener.onResponse(response);
		}

		@Override
		protected Response parseNetworkResponse(NetworkResponse response) {

			String parsed;
			try {
				parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				return Response.success(new JSONObject(parsed), HttpHeaderParser.parseCacheHeaders(response));
			} catch (UnsupportedEncodingException e) {
				return Response.error(new ParseError(e));
			} catch (JSONException e) {
				return Response.error(new ParseError(e));
			}
		}


		@Override
		public Map<String, String> getParams() throws AuthFailureError {


			return params;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The toolbar home button logs out; the event still goes on to the superclass
			// afterwards.
			case android.R.id.home:
				logoutuser();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();

		// adapter is null only when onCreate took the login branch, because on the normal path
		// loadConsData runs before the first onStart.
		if (adapter != null) {
			adapter.startListening();
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		// Stops Firestore updates while the screen is not visible; onStart resumes them.
		if (adapter != null) {
			adapter.stopListening();
		}
	}

	@Override
	public void onGrvSelected(DocumentSnapshot restaurant) {

	}

	/**
	 * Handles the hidden bottom bar: the stock item opens a new instance of this same screen, and
	 * the reminders item opens the profile with the unique id and a fixed store type.
	 */
	private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

		@Override
		public boolean onNavigationItemSelected(MenuItem item) {

			if (item.getItemId() == R.id.navigation_stock) {
				Intent intent = new Intent(ConsMedMainActivity.this, ConsMedMainActivity.class);
				startActivity(intent);
			} else if (item.getItemId() == R.id.navigation_accpt) {
				Intent intent = new Intent(ConsMedMainActivity.this, AccpMedMainActivity.class);
				startActivity(intent);
			} else if (item.getItemId() == R.id.navigation_reminders) {
				Intent intent = new Intent(ConsMedMainActivity.this, ProfileActivity.class);
				intent.putExtra("idz", uniqueId);
				intent.putExtra("cvs", "Medicine Store");
				startActivity(intent);
			}
			// Returning false tells the BottomNavigationView not to mark the tapped item as
			// selected.
			return false;
		}
	};

}
