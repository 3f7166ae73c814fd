/*
 * Shows the signed-in store's bookings for one chosen day and keeps that list live from Firestore.
 * onCreate reads the stored identity from shared preferences and sends the user to login when no
 * email is stored. Otherwise it builds the toolbar, the list and the date picker, and starts a
 * live watch that shows the add button only while the store has no asmtorz record. loadConsData
 * turns the date shown in dateText into a query on asmplbkng and hands it to a fresh
 * SmprRecyclerViewAdapter, which onStart and onStop start and stop. Picking a date only changes
 * the text; the list reloads when reloadText is tapped.
 */
package com.privozo.nirikhyanaadmin;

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

import androidx.annotation.NonNull;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccpSmpMainActivity extends AppCompatActivity implements SmprRecyclerViewAdapter.OnGrvSelectedListener {

    /**
     * Key under which logoutuser removes the notification entry from the NtfDetails preference
     * file.
     */
    public static final String NTF = "Noft";
    public static final String NOFITEM = "nofitem";
    static String scopeKey ="sc";
    static String statusKey ="statum";
    static String idealFormKey = "idealfo";

    /**
     * Preference keys passed to getString or remove below; LOC_NAM and LOC_ID also serve as the
     * names of their own preference files.
     */
    public static final String UN_ID = "unqId";
    public static final String EMAIL_ID = "eMailId";
    public static final String NMS = "Naam";
    public static final String GNDA = "Gndr";
    public static final String LOC_ID ="lOcId";
    public static final String LOC_NAM = "lOcNam";
    public static final String REG_ID ="regId";
    public static final String FNOFITEM = "fnofitem";
    public static final String CTT = "ctt";
    public static final String DP_ID = "dPId";
    public static final String STT ="stt";
    public static final String ONC_N = "ONeNam";
    public static final String CODZ = "orderids";
    // Json objects
    JSONObject jsonobject;
    JSONObject successObject;
    JSONArray jsonarray;
    Context context;
    int current_page = 0;
    public Button btr;
    ProgressDialog mProgressDialog;
    ArrayList<HashMap<String, String>> arraylist;
    Process shellProcess;
    /**
     * Receives the date picked in the dialog; it is read when dateText is tapped, not when the
     * click handler is created.
     */
    private DatePickerDialog.OnDateSetListener mOnDateSetListener;
    /**
     * Current list adapter; loadConsData replaces it on every reload, and the lifecycle methods
     * start or stop whichever one is current.
     */
    private SmprRecyclerViewAdapter adapter;
    private FirebaseFirestore mDatabase;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private int itemCount;
    private List<GIT> transactionRecords;
    private List<GC> cartItems = new ArrayList<>();
    private TextView infoText;
    private TextView dateText;
    private TextView reloadText;

    private String selectedDate;
    private String userid;
    /**
     * Store identifier read from the UnDetails preferences; both Firestore queries filter on it,
     * and it is passed to the profile screen.
     */
    private String uniqueId;
    private InputMethodManager inputManager;
    private String ulbLocation;
    private TextView nameText;
    private ImageView cartImage;
    private int tabIndex = 1;
    private Toolbar toolbar;
    private Calendar calendar;
    private String dateString;
    private String selectedDateString;

    private int year;
    private int month;
    private int day;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private String dayText;
    private String monthText;
    private String hourText;
    private String minuteText;
    private int hour;
    private int minute;
    private Date today;
    private String todayString;
    private String url;
    private DatePickerDialog.OnDateSetListener secondaryDateSetListener;
    private FloatingActionButton fabButton;
    private int minuteLimit;
    private int second;
    private String userName;
    private String subType;
    private String ulbName;
    private String ddc;
    private String selectedCode;
    private String noOfItems;
    private String customerIdF;
    private ImageLoader imageLoader;
    private String paymentModeOne;
    private String paymentModeTwo;
    private String paymentModeThree;
    private String paymentMode;
    private String paymentDetail;
    private AppCompatButton noBookButton;
    /**
     * Dialog shown while a load is in progress; hidePDialog dismisses it and sets it to null.
     */
    private ProgressDialog loadingDialog;
    private ProgressDialog waitDialog;
    private Query query;
    private String selectedArea;
    /**
     * Handle to the asmtorz snapshot listener, kept so onDestroy can detach it.
     */
    private ListenerRegistration asmtorzRegistration;

    private String filterOption;
    private String choice;
    /**
     * Read by CustomJsonSearchRequest when it is constructed and sent as the newT parameter.
     */
    private String filterValue;
    private String category;
    private String clients;
    private String dlvch;

    /** Called when the activity is first created. */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.order_stat_main_med);

        mDatabase = FirebaseFirestore.getInstance();

        context=getApplicationContext();
        // Getting user Information
        SharedPreferences userDetails = getSharedPreferences("UserDetails", MODE_PRIVATE);
        String regId = userDetails.getString(REG_ID, "");

        SharedPreferences unqIds = getSharedPreferences("UnDetails", MODE_PRIVATE);
        // Falls back to an empty string when nothing is stored, so both queries would then match
        // only documents whose field is empty.
        uniqueId=unqIds.getString(UN_ID, "");

        SharedPreferences nmDetails = getSharedPreferences("NmDetails", MODE_PRIVATE);
        userName = nmDetails.getString(NMS, "");

        SharedPreferences emDetails = getSharedPreferences("EmDetails", MODE_PRIVATE);
        String emailId = emDetails.getString(EMAIL_ID, "");




        // No stored email means no signed-in user, so the login screen opens and this activity
        // closes. The rest of the setup is skipped, which leaves adapter and asmtorzRegistration
        // null; that is why the lifecycle methods check them for null.
        if( TextUtils.isEmpty(emailId) ) {
            Intent intent = new Intent(this, LoginActivityOnce.class);
            startActivity(intent);
            finish();
        }


        else {
            toolBarData();
            dateText = (TextView) findViewById(R.id.dtw);
            reloadText = (TextView) findViewById(R.id.godtw);
            noBookButton = (AppCompatButton) findViewById(R.id.nbk);


            // The no-booking button stays hidden on this screen.
            noBookButton.setVisibility(View.GONE);
            recyclerView = (RecyclerView) findViewById(R.id.listview);
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);

            fabButton = (FloatingActionButton) findViewById(R.id.fab);
            // Hidden until the asmtorz listener below decides whether it should appear.
            fabButton.hide();


            transactionRecords = new ArrayList<GIT>();

            // Live query for asmtorz documents belonging to this store; it fires once with the
            // current result and again on each change until onDestroy removes it.
            asmtorzRegistration = mDatabase.collection("asmtorz")
                    .whereEqualTo("sulbID", uniqueId)
                    .addSnapshotListener(new EventListener<QuerySnapshot>() {

                        @Override
                        public void onEvent(@Nullable QuerySnapshot documentSnapshots, @Nullable FirebaseFirestoreException e) {
                            // On a listener error the button keeps whatever visibility it last
                            // had.
                            if(e!=null){
                                return;
                            }
                            // One or more matching documents hide the add button; an empty result
                            // shows it, so the add screen is only reachable while the store has no
                            // such record.
                            if( documentSnapshots.size()>0 ){
                                fabButton.hide();
                            }else{
                                fabButton.show();
                            }
                        }

                    });




            fabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the screen for adding the asmtorz record that the listener above
                    // checks for.
                    Intent intent1 = new Intent(AccpSmpMainActivity.this, ClAddDisgnoseSt.class);
                    startActivity(intent1);
                }
            });

            today = (calendar = new GregorianCalendar()).getTime();
            hour = calendar.get(Calendar.HOUR_OF_DAY) + 1;
            minute = calendar.get(Calendar.MINUTE);
            if (hour <= 9) {
                hourText = String.valueOf(hour);
                hourText = "0" + hourText;
                hour = Integer.parseInt(hourText);
                hourText = String.valueOf(hour);
            } else {
                hourText = String.valueOf(hour);
            }
            if (minute <= 9) {
                minuteText = String.valueOf(minute);
                minuteText = "0" + minuteText;
                minute = Integer.parseInt(minuteText);
                minuteText = String.valueOf(minute);
            } else {
                minuteText = String.valueOf(minute);
            }

            // Calendar.MONTH is zero-based, so month holds 0 for the first month; monthText adds
            // one for display.
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            selectedYear = year;
            selectedMonth = month;
            selectedDay = day;
            dateString = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day);
            dayText = String.valueOf(day);
            monthText = String.valueOf(month + 1);
            // dayText is padded to two digits for display, so a day of 5 becomes "05".
            if (day <= 9) {
                dayText = String.valueOf(day);
                dayText = "0" + dayText;
                day = Integer.parseInt(dayText);
            } else {
                dayText = String.valueOf(day);
            }

            // monthText is padded the same way: a month index of 2 gives "3", which becomes "03".
            if (Integer.parseInt(monthText) <= 9) {
                monthText = "0" + monthText;
                month = Integer.parseInt(monthText);
            }
            dateString = year + "-" + month + "-" + day;
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            selectedYear = year;
            selectedMonth = Integer.parseInt(monthText);
            selectedDay = Integer.parseInt(dayText);

            // Shows today as year-MM-dd, for example YYYY-03-05. loadConsData compares dateP to
            // this exact text, so only bookings stored with the same string format are listed.
            dateText.setText(new StringBuilder().append(year).append("-").append(monthText).append("-").append(dayText));
            // Loads today's bookings as soon as the screen opens.
            loadConsData();

            dateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog always opens on the current date, not on the date picked last.
                    Calendar mcurrentDate = Calendar.getInstance();
                    int mYear = mcurrentDate.get(Calendar.YEAR);
                    int mMonth = mcurrentDate.get(Calendar.MONTH);
                    int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                    // mOnDateSetListener is assigned further down in onCreate, but it is read only
                    // when the user taps, so it is already set by then.
                    DatePickerDialog dpDialog = new DatePickerDialog(AccpSmpMainActivity.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth, mOnDateSetListener, mYear, mMonth, mDay);
                    // Clears the dialog window background so only the Holo picker content is
                    // drawn.
                    dpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mcurrentDate.add(Calendar.DATE, 7);
                    dpDialog.show();
                }
            });

            mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int y, int m, int d) {

                    // The picker's month is zero-based, so one is added; picking m = 2 and d = 5
                    // gives "03" and "05".
                    String newDateL = String.valueOf(m + 1);
                    String newDate1 = String.valueOf(d);

                    // Pad month and day to two digits
                    if (newDateL.length() == 1) {
                        newDateL = "0" + newDateL;
                    }
                    if (newDate1.length() == 1) {
                        newDate1 = "0" + newDate1;
                    }

                    // Only the displayed text and selectedDate change here. The list is reloaded
                    // when reloadText is tapped, because loadConsData reads its date from
                    // dateText.
                    String neDate = y + "-" + newDateL + "-" + newDate1;
                    dateText.setText(neDate);
                    selectedDate = neDate;
                    // Clears any previously chosen location whenever a new date is picked.
                    ulbLocation = "";
                }
            };

            reloadText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilds the query from whatever date dateText shows now.
                    loadConsData();
                }
            });

            BottomNavigationView navView = findViewById(R.id.navigation);
            // Bottom bar taps are handled by mOnNavigationItemSelectedListener below.
            navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        }
    }




    /**
     * Builds a Firestore query for the displayed date and this store, then swaps in a new live
     * adapter for it. The loading dialog is dismissed by the adapter's onDataChanged or onError
     * callback.
     */
    private void loadConsData(){

        // Starts each load with an empty cart list.
        cartItems = new ArrayList<GC>();
        String dateValue = dateText.getText().toString();
        recyclerView.invalidate();
        // Replaces the LinearLayoutManager set in onCreate with a single-column vertical staggered
        // grid on every load.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1,  StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // A new dialog is created for each load; hidePDialog clears the reference, so the null
        // check in hidePDialog stays correct across reloads.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading...");
        loadingDialog.show();

        // Matches bookings whose status is one of the three listed values, whose dateP equals the
        // displayed date text, and whose grvstr equals this store's uniqueId. All three conditions
        // must hold.
        query = mDatabase.collection("asmplbkng").whereIn("status", Arrays.asList("Accepted", "Price Shared", "Payment Done")).whereEqualTo("dateP", dateValue).whereEqualTo("grvstr", uniqueId);

        // Stops the old adapter's snapshot listener before it is replaced, so the previous date's
        // query no longer pushes updates.
        if (adapter != null) {
            adapter.stopListening();
        }
        adapter = new SmprRecyclerViewAdapter(query, this, this) {

            @Override
            protected void onDataChanged() {
                // Dismiss the loading dialog and show the list
                if (getItemCount() == 0) {

                    recyclerView.setVisibility(View.VISIBLE);
                    hidePDialog();
                } else {

                    hidePDialog();
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Dismisses the dialog first so a failed load does not leave it on screen.
                hidePDialog();
                // Show a snackbar on errors
                Snackbar.make(findViewById(android.R.id.content),
                        "Sorry!!! Some error occurred", Snackbar.LENGTH_SHORT)
                        .show();
            }
        };

        recyclerView.setAdapter(adapter);
        // Attaches the snapshot listener right away, without waiting for the next onStart.
        adapter.startListening();
    }

    /**
     * Routes bottom bar taps to the stock screen, a new copy of this screen, or the profile
     * screen.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            if( item.getItemId() == R.id.navigation_stock ){
                Intent intent = new Intent(AccpSmpMainActivity.this, ConsSmpMainActivity.class);
                startActivity(intent);

            }else if( item.getItemId() == R.id.navigation_accpt){
                // Starts another instance of this same activity on top of the current one, which
                // reloads everything from onCreate.
                Intent intent = new Intent(AccpSmpMainActivity.this, AccpSmpMainActivity.class);
                startActivity(intent);
            }else if( item.getItemId() == R.id.navigation_reminders){
                Intent intent = new Intent(AccpSmpMainActivity.this, ProfileActivity.class);
                // The profile screen receives the store id and a fixed category label.
                intent.putExtra("idz", uniqueId);
                intent.putExtra("cvs", "Medicine Store");
                startActivity(intent);
            }
            // Returning false tells BottomNavigationView not to mark the tapped item as selected.
            return false;
        }
    };

    /**
     * Removes the stored order ids, email, registration id, notification entry and location name
     * and id, then returns to the splash screen. Removing the email is what makes onCreate send
     * the user to login next time.
     */
    private void logoutuser() {

        // Launching the login activity
        Toast.makeText(this, "Logged Out Successfully", Toast.LENGTH_SHORT).show();
        SharedPreferences orderIds=getSharedPreferences("orderids", MODE_PRIVATE);
        // apply writes the removal asynchronously; the in-memory preferences change at once.
        orderIds.edit().remove(CODZ).apply();

        SharedPreferences emDetails=getSharedPreferences("EmDetails", MODE_PRIVATE);
        emDetails.edit().remove(EMAIL_ID).apply();

        SharedPreferences userDetails=getSharedPreferences("UserDetails", MODE_PRIVATE);
        userDetails.edit().remove(REG_ID).apply();

        SharedPreferences ntf=getSharedPreferences("NtfDetails", MODE_PRIVATE);
        ntf.edit().remove(NTF).apply();

        SharedPreferences locNamPrefs=getSharedPreferences(LOC_NAM, MODE_PRIVATE);
        locNamPrefs.edit().remove(LOC_NAM).apply();

        SharedPreferences locIdPrefs=getSharedPreferences(LOC_ID, MODE_PRIVATE);
        locIdPrefs.edit().remove(LOC_ID).apply();

        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        // Closes this screen so Back does not return to it after logout.
        finish();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any loading dialog that is still open, so it is not left attached to the
        // closing window.
        hidePDialog();
        if (asmtorzRegistration != null) {
            // Stops asmtorz updates, and setting the field to null stops a second removal.
            asmtorzRegistration.remove();
            asmtorzRegistration = null;
        }
    }

    /**
     * Safe to call repeatedly; after the first call loadingDialog is null and later calls do
     * nothing.
     */
    private void hidePDialog() {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Volley request whose response body is parsed as a JSONObject. As an inner class it can read
     * the activity's preferences.
     */
    public  class CustomJsonRequest extends Request {

        Map<String, String> params;
        private Response.Listener listener;
        public CustomJsonRequest(int method, String url,
                                 Map<String, String> params, Response.Listener reponseListener,
                                 Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            SharedPreferences sharedPreferences = getSharedPreferences("EmDetails", MODE_PRIVATE);
            String loadedEmail = sharedPreferences.getString(EMAIL_ID, "");

            // The params argument is replaced by a new map holding only the stored email under
            // udst, which is an empty string when none is stored.
            params = new HashMap<String, String>();
            params.put("udst", loadedEmail);
            this.params = params;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            // Volley calls this with the parsed JSONObject and passes it on to the caller's
            // listener.
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                // Decodes the body with the charset from the response headers; parseCharset falls
                // back to a default when none is given.
                String responseString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                // Wraps the parsed object with cache metadata derived from the response headers.
                return Response.success(new JSONObject(responseString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                // An unknown charset or a body that is not a JSON object both become a ParseError,
                // which reaches the error listener.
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
     * Same parsing as CustomJsonRequest, but it sends location and filter values instead of the
     * email.
     */
    public class CustomJsonSearchRequest extends Request {

        Map<String, String> params;
        private Response.Listener listener;
        public CustomJsonSearchRequest(int method, String url,
                                       Map<String, String> params, Response.Listener reponseListener,
                                       Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            SharedPreferences sharedPreferences = getSharedPreferences(LOC_NAM, MODE_PRIVATE);
            // Location name from the LOC_NAM preference file; it is empty when none is stored.
            String loadedCName = sharedPreferences.getString(LOC_NAM, "");

            params = new HashMap<String, String>();
            params.put("csdt", loadedCName);
            // The sdt parameter is always the fixed state value shown.
            params.put("sdt", "Odisha");
            // filterValue is read when the request is constructed, so later changes to the field
            // do not affect a request already built.
            params.put("newT", filterValue);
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
                String responseString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(responseString),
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button shows the power icon set in toolBarData, so tapping it logs the user
        // out.
        if (item.getItemId() == android.R.id.home)
            logoutuser();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears the dp id, item count, email and registration id, but keeps the other keys that
     * logoutuser removes, and does not leave the screen.
     */
    public void RemoveF(){
        SharedPreferences dpDetails=getSharedPreferences("DpDetails", MODE_PRIVATE);
        dpDetails.edit().remove(DP_ID).apply();

        SharedPreferences nofItemPrefs=getSharedPreferences(NOFITEM, MODE_PRIVATE);
        nofItemPrefs.edit().remove(NOFITEM).apply();

        SharedPreferences emDetails = getSharedPreferences("EmDetails", MODE_PRIVATE);
        emDetails.edit().remove(EMAIL_ID).apply();
        SharedPreferences userDetails = getSharedPreferences("UserDetails", MODE_PRIVATE);
        userDetails.edit().remove(REG_ID).apply();
    }

    private void toolBarData(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        // Replaces the up arrow with a power icon; the home tap is handled in
        // onOptionsItemSelected as logout.
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_power_settings_new_white_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // adapter is null when onCreate took the login branch, or before loadConsData has run.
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
    public void onGrvSelected(DocumentSnapshot gravestore) {

    }
}
