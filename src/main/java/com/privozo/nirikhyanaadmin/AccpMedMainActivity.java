/*
 * Shows the medicine bookings of the logged-in store for one chosen date, in a list fed by a live
 * Firestore query, but only once a saved email is present; otherwise it sends the user to login.
 * onCreate reads the user id from shared preferences into optp, which filters both the store
 * listener (it decides whether the add-store button is shown) and the booking query. The date
 * label's text is the date key the booking query matches, so loadConsData runs only after the
 * label has been set. The date picker changes only the label, and tapping goDateView reloads. The
 * adapter listens between onStart and onStop, and the toolbar's home button logs out by clearing
 * preference keys.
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

public class AccpMedMainActivity extends AppCompatActivity implements MedrRecyclerViewAdapter.OnGrvSelectedListener {
    /**
     * Keys for the named SharedPreferences files used below; each key lives in its own file, for
     * example EMAIL_ID in EmDetails and UN_ID in UnDetails.
     */
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    public static final String DP_ID = "dPId";
    public static final String NOFITEM = "nofitem";
    public static final String FNOFITEM = "fnofitem";
    public static final String NTF = "Noft";
    public static final String UN_ID = "unqId";
    public static final String NMS = "Naam";
    public static final String CODZ = "orderids";
    public static final String GNDA = "Gndr";
    public static final String LOC_NAM = "lOcNam";
    public static final String LOC_ID = "lOcId";
    public static final String ONC_N = "ONeNam";
    public static final String CTT = "ctt";
    public static final String STT = "stt";
    JSONArray jsonarray;
    JSONObject jsonobject;
    JSONObject suc;
    ArrayList<HashMap<String, String>> arraylist;
    int current_page = 0;
    private Toolbar toolbar;
    ProgressDialog mProgressDialog;
    private ProgressDialog progressDialog;
    private String customerIdF, sdtsts;
    /**
     * Loading dialog created by loadConsData and closed through hidePDialog, which nulls it so a
     * second hide does nothing.
     */
    private ProgressDialog pDialog;
    private String nofitems;
    /**
     * Adapter bound to the current booking query; loadConsData replaces it on every load, and
     * onStart/onStop start and stop its listening.
     */
    private MedrRecyclerViewAdapter mAdaptertsk;
    private int selectedIndex;
    private List<GIT> listGitItems;
    private List<GC> gcList = new ArrayList<>();
    private RecyclerView listView;
    private Query quertsk;
    private FirebaseFirestore mDatabase;
    /**
     * Handle of the store snapshot listener attached in onCreate; onDestroy removes it so
     * Firestore stops calling back into a destroyed activity.
     */
    private ListenerRegistration storeRegistration;
    Context context;
    Process p1;
    private AppCompatButton newButton;
    private ImageView cartIcon;
    static String Stt = "statum", idealf = "idealfo", sc = "sc";
    private TextView nameView, dateView, goDateView;
    private String url;
    private String suty;
    private String userid;
    private String paymentMethod, deliveryChoice, statusDate, paymentDate;
    private String pricePart1, pricePart2, pricePart3;
    /**
     * optp holds the user id read from UnDetails in onCreate, or an empty string when the key is
     * absent. It filters both queries and is passed to ProfileActivity as "idz".
     */
    private String dateString, catiguri, serviceType, choce, serviceValue, scode, optp, sela, selectedFolder;
    private LinearLayoutManager layoutManager;
    private String clients;
    private FloatingActionButton addFab;
    private int itemCount;
    private int year, month, day;
    private int initialYear, initialMonth, initialDay;
    private int timeMode = 1;
    private int hour, minute, minval;
    private String hourText, minuteText;
    private String dayText, monthText;
    private Date todayDate;
    private Calendar calendar;
    private DatePickerDialog.OnDateSetListener smOnDateSetListener;
    /**
     * Assigned in onCreate after the date view's click listener is attached; the click handler
     * reads the field only when a click arrives, so it is already set by then.
     */
    private DatePickerDialog.OnDateSetListener mOnDateSetListener;
    private InputMethodManager inputManager;
    private String today;
    private String folder;
    private TextView titleView;
    private String userName;
    public Button btr;
    private String dayCode;
    private ImageLoader imageLoader;
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        // Each branch starts a new activity without finishing this one; navigation_accpt starts
        // another instance of this same class.
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            if (item.getItemId() == R.id.navigation_stock) {
                Intent intent = new Intent(AccpMedMainActivity.this, ConsMedMainActivity.class);
                startActivity(intent);
            } else if (item.getItemId() == R.id.navigation_accpt) {
                Intent intent = new Intent(AccpMedMainActivity.this, AccpMedMainActivity.class);
                startActivity(intent);
            } else if (item.getItemId() == R.id.navigation_reminders) {
                Intent in = new Intent(AccpMedMainActivity.this, ProfileActivity.class);
                in.putExtra("idz", optp);
                in.putExtra("cvs", "Medicine Store");
                startActivity(in);
            }
            // Returning false tells BottomNavigationView not to mark the tapped item as selected.
            return false;
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is handled. toolBarData gives it the power icon, so tapping it logs
        // out before super runs.
        switch (item.getItemId()) {
            case android.R.id.home:
                logoutuser();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_stat_main_med);


        mDatabase = FirebaseFirestore.getInstance();
        context = getApplicationContext();
        SharedPreferences userDetails = getSharedPreferences("UserDetails", MODE_PRIVATE);
        userDetails.getString(REG_ID, "");
        SharedPreferences unDetails = getSharedPreferences("UnDetails", MODE_PRIVATE);
        optp = unDetails.getString(UN_ID, "");
        SharedPreferences nmDetails = getSharedPreferences("NmDetails", MODE_PRIVATE);
        userName = nmDetails.getString(NMS, "");
        SharedPreferences emDetails = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);

        // A missing or empty saved email means no login: the user goes to LoginActivityOnce. The
        // return skips all further setup, so no views or listeners are configured for this
        // instance.
        if (TextUtils.isEmpty(emDetails.getString(EMAIL_ID, ""))) {
            startActivity(new Intent(AccpMedMainActivity.this, LoginActivityOnce.class));
            finish();
            return;
        } else {

            toolBarData();

            dateView = (TextView) findViewById(R.id.dtw);
            goDateView = (TextView) findViewById(R.id.godtw);

            newButton = (AppCompatButton) findViewById(R.id.nbk);
            newButton.setVisibility(View.GONE);

            listView = (RecyclerView) findViewById(R.id.listview);
            listView.setHasFixedSize(true);
            // This linear manager lasts only until loadConsData, which installs a single-column
            // staggered grid in its place.
            layoutManager = new LinearLayoutManager(this);
            // use a linear layout manager
            listView.setLayoutManager(layoutManager);
            addFab = (FloatingActionButton) findViewById(R.id.fab);
            // Starts hidden so the button appears only after the store listener has reported that
            // no store exists.
            addFab.hide();

            listGitItems = new ArrayList<>();

            // The add button is only offered while this user has no store yet
            storeRegistration = mDatabase.collection("astorz").whereEqualTo("sulbID", optp)
                    .addSnapshotListener(new EventListener<QuerySnapshot>() {
                        @Override
                        public void onEvent(QuerySnapshot value, FirebaseFirestoreException e) {
                            // On a listener error the button keeps its current visibility.
                            if (e != null) {
                                return;
                            }
                            // Any matching document hides the button; for example, one store whose
                            // sulbID equals optp hides it, and zero matches show it.
                            if (value.size() > 0) {
                                addFab.hide();
                            } else {
                                addFab.show();
                            }
                        }
                    });


            addFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AccpMedMainActivity.this, ClAddMedicineSt.class);
                    startActivity(intent);
                }
            });

            calendar = new GregorianCalendar();
            todayDate = calendar.getTime(); // get today's date
            // HOUR_OF_DAY is 0–23, so the value is one past the current hour; at 14:05 hour is 15
            // and minute is 5.
            hour = calendar.get(Calendar.HOUR_OF_DAY) + 1; // next hour in 24 hour format
            minute = calendar.get(Calendar.MINUTE);
            // Prefixing "0" and parsing back returns the same number: hour 9 gives "09", then 9,
            // then "9" again. For hour 15 the else branch gives "15".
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

            // Get current date
            year = calendar.get(Calendar.YEAR);
            // Calendar months are zero-based (January is 0), which is why the text forms below use
            // month + 1.
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);

            initialYear = calendar.get(Calendar.YEAR);
            initialMonth = calendar.get(Calendar.MONTH);
            initialDay = calendar.get(Calendar.DAY_OF_MONTH);

            dateString = String.valueOf(year) + '-' + String.valueOf(month) + '-' + String.valueOf(day);

            dayText = String.valueOf(day);
            monthText = String.valueOf(month + 1);
            // Only dayText keeps the zero: day 5 gives dayText "05", while day is parsed back to
            // 5.
            if (day <= 9) {
                dayText = String.valueOf(day);
                dayText = "0" + dayText;
                day = Integer.parseInt(dayText);
            } else {
                dayText = String.valueOf(day);
            }

            // In this branch month becomes one-based, for example March: month 2, monthText "03",
            // month 3. In the else branch month stays zero-based, so November keeps month 10 while
            // monthText is "11".
            int monthNumber = Integer.parseInt(monthText);
            if (monthNumber <= 9) {
                monthText = String.valueOf(month + 1);
                monthText = "0" + monthText;
                month = Integer.parseInt(monthText);
            } else {
                monthText = String.valueOf(month + 1);
            }

            // Uses the numeric fields, so the text has no padding, for example Y-3-5 for the fifth
            // of March.
            dateString = year + "-" + month + "-" + day;

            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd");

            // For the fifth of March, initialMonth is 3 and initialDay is 5, parsed from "03" and
            // "05".
            initialYear = year;
            initialMonth = Integer.parseInt(monthText);
            initialDay = Integer.parseInt(dayText);

            // The label shows the padded form, for example Y-03-05. loadConsData matches this
            // exact text against dateP, so bookings are found only if they store the date in the
            // same zero-padded form.
            dateView.setText(new StringBuilder().append(year).append("-").append(monthText)
                    .append("-").append(dayText));

            // First load for today, done after the label is set because the query reads its date
            // from the label.
            loadConsData();

            dateView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {
                    // The picker always opens on the current date, whatever date the label shows.
                    Calendar mcurrentDate = Calendar.getInstance();
                    int mYear = mcurrentDate.get(Calendar.YEAR);
                    int mMonth = mcurrentDate.get(Calendar.MONTH);
                    int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog mDatePicker = new DatePickerDialog(AccpMedMainActivity.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth, mOnDateSetListener, mYear, mMonth, mDay);
                    // A transparent window background keeps the Holo dialog theme from drawing the
                    // window's default backdrop behind the picker.
                    mDatePicker.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    mcurrentDate.add(Calendar.DATE, 7);

                    mDatePicker.show();
                }
            });
            mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
                                      int dayOfMonth) {
                    // The picker reports a zero-based month, so 1 is added. Month and day are then
                    // padded to match the label format, for example month 2 and day 7 become "03"
                    // and "07".
                    monthOfYear = monthOfYear + 1;
                    String sMonth = String.valueOf(monthOfYear);
                    String sDay = String.valueOf(dayOfMonth);

                    int monlen = sMonth.length();
                    int daylen = sDay.length();
                    if (monlen == 1) {
                        sMonth = "0" + sMonth;
                    }
                    if (daylen == 1) {
                        sDay = "0" + sDay;
                    }
                    dateView.setText(year + "-" + sMonth + "-" + sDay);
                    // Picking a date only updates the label and these fields; nothing is reloaded
                    // until goDateView is tapped.
                    statusDate = year + "-" + sMonth + "-" + sDay;
                    serviceValue = "";

                }
            };

            goDateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-runs the query with whatever date the label currently shows.
                    loadConsData();
                }
            });

            BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
            navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        }
    }


    /**
     * Builds a fresh booking query from the label text and swaps in a new adapter. The query keeps
     * only bookings whose status is Accepted, Price Shared or Payment Done, whose dateP equals the
     * label, and whose grvstr equals optp.
     */
    private void loadConsData() {
        gcList = new ArrayList<>();
        String selectedDay = dateView.getText().toString();

        listView.invalidate();
        // One column in vertical orientation, so each item spans the full list width.
        StaggeredGridLayoutManager stg = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        listView.setLayoutManager(stg);

        // The dialog stays up until the new adapter's first onDataChanged calls hidePDialog.
        pDialog = new ProgressDialog(AccpMedMainActivity.this);
        pDialog.setMessage("Loading...");
        pDialog.show();

        // Bookings of this store on the selected date that are still in progress
        quertsk = mDatabase.collection("amedbkng").whereIn("status", Arrays.asList("Accepted", "Price Shared", "Payment Done")).whereEqualTo("dateP", selectedDay).whereEqualTo("grvstr", optp);

        // Stops the old adapter first, so its snapshot listener no longer feeds a list it has
        // lost.
        if (mAdaptertsk != null) {
            mAdaptertsk.stopListening();
        }
        // Both branches of onDataChanged close the dialog and show the list, so an empty result
        // just leaves an empty list visible.
        mAdaptertsk = new MedrRecyclerViewAdapter(quertsk, this, this) {
            @Override
            protected void onDataChanged() {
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
                // A failed query only shows this Snackbar.
                Snackbar.make(findViewById(android.R.id.content),
                        "Sorry!!! Some error occurred", Snackbar.LENGTH_LONG).show();
            }
        };

        listView.setAdapter(mAdaptertsk);
        // Starts listening right away; onStart does the same on later returns to the foreground.
        mAdaptertsk.startListening();
    }


    @Override
    public void onGrvSelected(DocumentSnapshot orderItem) {

    }

    /**
     * Logout removes only the listed keys. Removing EMAIL_ID is what makes onCreate send the user
     * to LoginActivityOnce next time. UnDetails and NmDetails are left untouched.
     */
    private void logoutuser() {

        Toast.makeText(AccpMedMainActivity.this, "Logged Out Successfully", Toast.LENGTH_SHORT).show();
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so later reads in this process already see the keys removed.
        SharedPreferences orderIds = getSharedPreferences("orderids", MODE_PRIVATE);
        orderIds.edit().remove(CODZ).apply();
        SharedPreferences emDetails = AccpMedMainActivity.this.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        emDetails.edit().remove(EMAIL_ID).apply();
        SharedPreferences userDetails = AccpMedMainActivity.this.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        userDetails.edit().remove(REG_ID).apply();

        SharedPreferences ntfDetails = AccpMedMainActivity.this.getSharedPreferences("NtfDetails", Context.MODE_PRIVATE);
        ntfDetails.edit().remove(NTF).apply();

        SharedPreferences locNamPrefs = getSharedPreferences("lOcNam", MODE_PRIVATE);
        locNamPrefs.edit().remove(LOC_NAM).apply();
        SharedPreferences locIdPrefs = getSharedPreferences("lOcId", MODE_PRIVATE);
        locIdPrefs.edit().remove(LOC_ID).apply();
        // Finishing clears this screen from the back stack, so Back from the splash cannot return
        // to the logged-in list.
        startActivity(new Intent(AccpMedMainActivity.this, SplashActivity.class));
        finish();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving its activity's window.
        hidePDialog();
        if (storeRegistration != null) {
            storeRegistration.remove();
            storeRegistration = null;
        }
    }

    /**
     * Null-safe and idempotent: it dismisses the current dialog at most once and then clears the
     * field.
     */
    private void hidePDialog() {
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
     * Clears the DpDetails, nofitem, email and registration keys. Removing EMAIL_ID sends the next
     * onCreate to login, the same way logout does, but this method starts no activity.
     */
    public void RemoveF() {
        SharedPreferences dpDetails = AccpMedMainActivity.this.getSharedPreferences("DpDetails", Context.MODE_PRIVATE);
        dpDetails.edit().remove(DP_ID).apply();
        SharedPreferences nofItemPrefs = AccpMedMainActivity.this.getSharedPreferences("nofitem", Context.MODE_PRIVATE);
        nofItemPrefs.edit().remove(NOFITEM).apply();

        SharedPreferences emDetails = AccpMedMainActivity.this.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        emDetails.edit().remove(EMAIL_ID).apply();
        SharedPreferences userDetails = AccpMedMainActivity.this.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        userDetails.edit().remove(REG_ID).apply();

    }

    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        // The home-as-up icon is swapped for a power icon, so the home button reads as logout;
        // onOptionsItemSelected handles its tap.
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(AccpMedMainActivity.this, R.drawable.ic_power_settings_new_white_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Resumes the live query when the activity becomes visible again. The adapter is null only if
     * onCreate returned early for a missing login.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (mAdaptertsk != null) {
            mAdaptertsk.startListening();
        }

    }

    /**
     * Stops the Firestore listener while the activity is not visible, so no updates arrive in the
     * background.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (mAdaptertsk != null) {
            mAdaptertsk.stopListening();
        }

    }


    /**
     * Volley request whose response body is parsed into a JSONObject. The params argument is not
     * stored; the form body holds only "udst", set to the saved email.
     */
    public class  CustomJsonRequest extends Request {
        Map<String, String> params;
        private Response.Listener <JSONObject> listener;
        public CustomJsonRequest(int method,
                                 String url, Map<String, String> params,
                                 Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            SharedPreferences emDetails = AccpMedMainActivity.this.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
            // Read when the request is built, so a later logout does not change a request that was
            // already created.
            String email = emDetails.getString(EMAIL_ID, "");

            Map<String, String> add = new HashMap<>();

            add.put("udst", email);

            this.params = add;

            this.listener = reponseListener;
        }

        @Override
        protected  void deliverResponse(Object response) {
            // The cast matches parseNetworkResponse, whose successful result always wraps a
            // JSONObject.
            listener.onResponse((JSONObject)response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response){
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
     * Same parsing as CustomJsonRequest, but its form body holds the saved location name as
     * "csdt", a fixed "sdt" value and selectedFolder as "newT", each read when the request is
     * built.
     */
    public class  CustomJsonSearchRequest extends Request {
        Map<String, String> params;
        private Response.Listener <JSONObject> listener;
        public CustomJsonSearchRequest(int method,
                                       String url, Map<String, String> params,
                                       Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            SharedPreferences locNamPrefs = getSharedPreferences("lOcNam", MODE_PRIVATE);
            // Empty string when no location name is saved.
            String locat = locNamPrefs.getString(LOC_NAM, "");

            Map<String, String> add = new HashMap<>();
            add.put("csdt", locat);
            add.put("sdt", "Odisha");

            add.put("newT", selectedFolder);

            this.params = add;

            this.listener = reponseListener;
        }

        @Override
        protected  void deliverResponse(Object response) {
            listener.onResponse((JSONObject)response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response){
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
}
