/*
 * Runs the doctor home screen: onCreate reads the user's stored details, requests runtime
 * permissions, builds the toolbar and lists, and shows today's requests. The requests come from a
 * live Firestore query on "srvrqz". It is filtered by the date text in dtw and the stored id optp,
 * and loadConsData rebuilds it together with its adapter on each call. The date picker only
 * changes dtw; the query runs again when godtw is tapped. onStart and onStop start and stop
 * listening on whichever adapter is current, the home button logs out by clearing stored keys, and
 * the bottom bar opens other screens.
 */
package com.privozo.nirikhyanaadmin;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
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
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.kcode.permissionslib.main.OnRequestPermissionsCallBack;
import com.kcode.permissionslib.main.PermissionCompat;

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

/**
 * Implements the selection callback of CatgozsercRecyclerViewAdapterdcr so loadConsData can pass
 * this activity as the listener when it creates that adapter.
 */
public class CrtMainActivity extends AppCompatActivity implements CatgozsercRecyclerViewAdapterdcr.OnpHncSelectedListener {

    private String dd1, mm1;
    private String onid;
    private String p104, p105, p106;
    /**
     * These strings serve as preferences file names, keys, or both: LOC_NAM and LOC_ID name a file
     * and also the single key read or removed inside it, while NTF, REG_ID, EMAIL_ID and UN_ID are
     * used only as keys in files named by literals.
     */
    public static final String LOC_NAM = "lOcNam";
    public static final String LOC_ID = "lOcId";
    public static final String EMAIL_ID = "eMailId";
    public static final String NMS = "Naam";
    public static final String GNDA = "Gndr";
    public static final String NTF = "Noft";
    public static final String UN_ID = "unqId";
    public static final String REG_ID = "regId";
    public static final String CODZ = "orderids";
    public static final String NOFITEM = "nofitem";
    public static final String FNOFITEM = "fnofitem";
    public static final String STT = "stt";
    public static final String CTT = "ctt";
    public static final String ONC_N = "ONeNam";
    private String url;
    private ProgressDialog pDialog;
    private FirebaseFirestore mDatabase;
    private DatePickerDialog.OnDateSetListener mOnDateSetListener;
    private DatePickerDialog.OnDateSetListener smOnDateSetListener;
    private ChkNwptndAdapter adapter;
    private RecyclerView listView;
    private int year, month, day, hour, minute, minval;
    private int defaultYear, defaultMonth, defaultDay;
    private String hos, mis;
    private String ddc, cvs, td, pmtm, pmtd, cvsv;
    private String dlvch, dts, dtsts, sdtsts;
    private Date tod;
    private Calendar cal;
    private String emid;
    private int kac;
    private String suty, userid, usernmT, locn;
    private TextView dtw, godtw, nmw;
    private InputMethodManager in;
    private Toolbar toolbar;
    private RecyclerView recyclerViewd, recyclerViewho;
    private FloatingActionButton fab;
    private int tm = 1;
    /**
     * Read from UN_ID in "UnDetails" in onCreate; it becomes the docid filter of the query, is
     * passed as "idz" to the profile screen, and is sent as "did" by CustomJsonRequest.
     */
    private String optp;
    private ImageView scan;
    /**
     * Adapter for the live query, replaced on every loadConsData call; it is null only until the
     * first call from onCreate, which is why onStart and onStop check it.
     */
    private CatgozsercRecyclerViewAdapterdcr mAdapter;
    private List<GIT> gcList = new ArrayList<>();
    JSONArray jsonarray;
    JSONObject jsonobject;

    private StaggeredGridLayoutManager slayoutManager;
    private Query quer;
    private int se;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button shows the power icon set in toolBarData, so tapping it logs the user
        // out; the event is still passed to the superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            logoutuser();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes six stored keys, each with apply so the writes finish in the background, then opens
     * SplashActivity and finishes this screen so Back does not return to it. The name, UN_ID and
     * ONC_N values read in onCreate are not removed here.
     */
    private void logoutuser() {
        Toast.makeText(this, "Logged Out Successfully", Toast.LENGTH_SHORT).show();
        //deleting order ids from mystore
        SharedPreferences sharedPreferencesF = getSharedPreferences("orderids", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorf = sharedPreferencesF.edit();
        editorf.remove(CODZ).apply();
        //deleting user data from mystore
        SharedPreferences sharedPreferencese = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editore = sharedPreferencese.edit();
        editore.remove(EMAIL_ID).apply();
        //deleting user data from mystore
        SharedPreferences sharedPreferences = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(REG_ID).apply();
        //deleting notification data from mystore
        SharedPreferences sharedPreferencesd = getSharedPreferences("NtfDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editord = sharedPreferencesd.edit();
        editord.remove(NTF).apply();
        //deleting location data from mystore
        SharedPreferences sharedPreferencesloc = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
        SharedPreferences.Editor editorloc = sharedPreferencesloc.edit();
        editorloc.remove(LOC_NAM).apply();
        SharedPreferences sharedPreferencesloci = getSharedPreferences(LOC_ID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editorloci = sharedPreferencesloci.edit();
        editorloci.remove(LOC_ID).apply();
        Intent intent = new Intent(CrtMainActivity.this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smainz);
        // toolBarData must run before the scan listener further down, because it is the method
        // that looks up the scan view; without it scan would still be null when the listener is
        // set.
        toolBarData();
        // Each value lives in its own preferences file and falls back to an empty string when the
        // key is missing; optp later becomes the docid filter in loadConsData.
        SharedPreferences sp3 = this.getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
        locn = sp3.getString(LOC_NAM, "");
        SharedPreferences emdet = this.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        emid = emdet.getString(EMAIL_ID, "");
        SharedPreferences nmdet = this.getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
        usernmT = nmdet.getString(NMS, "");
        SharedPreferences undet = this.getSharedPreferences("UnDetails", Context.MODE_PRIVATE);
        optp = undet.getString(UN_ID, "");
        SharedPreferences ondet = this.getSharedPreferences("OnDetails", Context.MODE_PRIVATE);
        onid = ondet.getString(ONC_N, "");

        // Asks for all nine permissions on every creation; onGrant does nothing and onDenied only
        // shows a long toast, so the rest of onCreate carries on whatever the user answers.
        new PermissionCompat.Builder(this)
                .addPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest
                        .permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission
                        .WRITE_CALENDAR, Manifest.permission.READ_CALENDAR, Manifest.permission
                        .READ_PHONE_STATE}).addPermissionRationale("The permissions if denied might cause unwanted errors")
                .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                    @Override
                    public void onGrant() {

                    }

                    @Override
                    public void onDenied(String permission) {
                        Toast.makeText(CrtMainActivity.this, "This Might Cause Unwanted Errors!!! Please Give Permissions In App Management " +
                                "From Settings", Toast.LENGTH_LONG).show();
                    }
                })
                .build()
                .request();

        mDatabase = FirebaseFirestore.getInstance();

        adapter = new ChkNwptndAdapter(gcList, this);
        fab = findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        recyclerViewd = findViewById(R.id.recyclerView2);
        recyclerViewho = findViewById(R.id.recyclerViewho);
        dtw = findViewById(R.id.dtw);
        godtw = findViewById(R.id.godtw);
        nmw = this.findViewById(R.id.nmw);

        nmw.setText("Welcome, " + usernmT);
        // Starts this same activity again and finishes the current one, which rereads the stored
        // details and reloads the list for today, dropping any date picked earlier.
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View views) {
                Intent intent = new Intent(CrtMainActivity.this, CrtMainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        recyclerViewd.setNestedScrollingEnabled(false);
        slayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewd.setLayoutManager(layoutManager);
        recyclerViewd.setAdapter(adapter);
        recyclerViewho.setNestedScrollingEnabled(false);
        slayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        LinearLayoutManager layoutManagerho = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // recyclerViewho gets a linear layout manager here, but loadConsData swaps in a one-column
        // StaggeredGridLayoutManager on every load.
        recyclerViewho.setLayoutManager(layoutManagerho);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        Date curdt = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String curdts = dateFormat.format(curdt);
        cal = new GregorianCalendar();
        tod = cal.getTime();
        hour = cal.get(Calendar.HOUR_OF_DAY);
        hour = hour + 1;
        minute = cal.get(Calendar.MINUTE);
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
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        month = month;
        day = cal.get(Calendar.DAY_OF_MONTH);
        defaultYear = year;
        defaultMonth = month;
        defaultDay = day;
        dts = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day);
        // dd1 and mm1 end as two-digit strings with a 1-based month: for 5 March, Calendar.MONTH
        // is 2, so mm1 becomes "3" and then "03", and dd1 becomes "05".
        dd1 = String.valueOf(day);
        mm1 = String.valueOf(month + 1);
        if (day <= 9) {
            dd1 = "0" + String.valueOf(day);
            day = Integer.parseInt(dd1);
        }
        if (Integer.parseInt(mm1) <= 9) {
            mm1 = "0" + String.valueOf(mm1);
            month = Integer.parseInt(mm1);
        }
        dts = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day);
        SimpleDateFormat datetimeFormat = new SimpleDateFormat("yyyy-MM-dd");
        defaultYear = year;
        // defaultMonth and defaultDay take the 1-based numbers parsed back from mm1 and dd1, for
        // example 3 and 5 for 5 March.
        defaultMonth = Integer.parseInt(mm1);
        defaultDay = Integer.parseInt(dd1);
        // Same yyyy-MM-dd form the date picker writes, so the first load queries today.
        dtw.setText(year + "-" + mm1 + "-" + dd1);
        loadConsData();
        // The picker always opens at the current date, not at the date already shown in dtw.
        // mOnDateSetListener is read only when the tap happens, so assigning it further down,
        // after this listener is set, still works because onCreate finishes before any tap.
        dtw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(CrtMainActivity.this,
                        android.R.style.Theme_Holo_Light_Dialog_MinWidth, mOnDateSetListener,
                        year, month, day);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                c.add(Calendar.DATE, 7);
                dialog.show();
            }
        });
        mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int myear, int mmonth,
                                  int dday) {
                // The picker's month is 0-based, so mmonth 0 with dday 9 gives "01" and "09".
                // Choosing a date only updates dtw; the list is reloaded when godtw is tapped.
                String ddc = String.valueOf(dday);
                String mmc = String.valueOf(mmonth + 1);
                if (mmc.length() == 1) {
                    mmc = "0" + mmc;
                }
                if (ddc.length() == 1) {
                    ddc = "0" + ddc;
                }
                // Shown as yyyy-MM-dd, the format the query matches on
                String date = myear + "-" + mmc + "-" + ddc;
                dtw.setText(date);
                dtsts = date;
                cvsv = "";
            }
        };
        // Reloads with whatever date dtw shows at the moment of the tap.
        godtw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadConsData();
            }
        });

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
    }


    /**
     * Rebuilds the whole list pipeline for the date currently in dtw: a new layout manager,
     * progress dialog, query and adapter, each replacing the previous one. The dialog stays up
     * until the new adapter reports data through onDataChanged or fails through onError, and both
     * of them dismiss it.
     */
    private void loadConsData() {
        gcList = new ArrayList<>();
        final String dts = dtw.getText().toString();
        recyclerViewho.invalidate();
        StaggeredGridLayoutManager layoutManagerho = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerViewho.setLayoutManager(layoutManagerho);
        // A new dialog is made on each call; pDialog then refers to it, and that reference is what
        // the callbacks below dismiss.
        pDialog = new ProgressDialog(this);
        // Showing progress dialog while the query loads
        pDialog.setMessage("Loading...");
        pDialog.show();
        // Equality on dateA, so the stored value must be the same yyyy-MM-dd string shown in dtw.
        // Also equality on docid plus the stat whereIn, ordered by opdadt then typ. Firestore
        // needs a composite index for this combination.
        quer = mDatabase.collection("srvrqz").whereEqualTo("dateA", dts).
                        whereEqualTo("docid", optp).
                        whereIn("stat", Arrays.asList("Nidan", "Hold", "Report Generated", "Sample Collected",
                        "Pending", "Accepted")).orderBy("opdadt", Query.Direction.ASCENDING).orderBy("typ", Query.Direction.ASCENDING);
        // Shows the date and the id used for this query, joined with no separator, each time a
        // load starts.
        Toast.makeText(this, dts + optp, Toast.LENGTH_SHORT).show();
        // The adapter being replaced has stopListening called on it first; onStart and onStop use
        // the same pair of calls on whatever mAdapter holds at that time.
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
        mAdapter = new CatgozsercRecyclerViewAdapterdcr(quer,
                this

                , CrtMainActivity.this) {
            // An empty result hides the list instead of leaving a blank area, and the dialog is
            // dismissed in both branches, so it closes once the first result arrives even when no
            // documents match.
            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    recyclerViewho.setVisibility(View.GONE);
                    pDialog.dismiss();
                } else {
                    pDialog.dismiss();
                    recyclerViewho.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                pDialog.dismiss();
                // Show a snackbar on errors
                Snackbar.make(findViewById(android.R.id.content),
                        "Sorry there was a minor glitch",
                        Snackbar.LENGTH_LONG).show();
            }
        };
        recyclerViewho.setAdapter(mAdapter);
        mAdapter.startListening();
    }


    /**
     * Makes the toolbar the action bar and replaces the up arrow with the power icon, so the home
     * button handled in onOptionsItemSelected acts as logout. It also looks up the scan view that
     * onCreate relies on.
     */
    private void toolBarData() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Doctor");
        scan = this.findViewById(R.id.scan);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);

        Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.ic_power_settings_new_white_24dp);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * By the first onStart, loadConsData has already run from onCreate, so mAdapter is set; on
     * later visits this restarts listening on the adapter from the most recent load.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mAdapter != null) {
            mAdapter.startListening();
        }
    }

    @Override
    public void onStop() {
        // Pairs with onStart, stopping listening on the current adapter whenever the screen is no
        // longer visible.
        super.onStop();
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
    }

    @Override
    public void OnpHncSelected(DocumentSnapshot post) {

    }

    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    private void lodhld() {
    }

    /**
     * Each of the three items opens another screen on top of this one without finishing it.
     * Returning false tells BottomNavigationView not to mark the tapped item as selected. The
     * profile screen receives optp under "idz" and the role text "Doctor" under "cvs".
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            if (item.getItemId() == R.id.navigation_stock) {
                Intent intent = new Intent(CrtMainActivity.this, ConserMainActivity.class);
                startActivity(intent);
            } else if (item.getItemId() == R.id.navigation_timing) {
                Intent intent = new Intent(CrtMainActivity.this, AddserAvailability.class);
                startActivity(intent);
            } else if (item.getItemId() == R.id.navigation_reminders) {
                Intent intent = new Intent(CrtMainActivity.this, ProfileserActivity.class);
                intent.putExtra("idz", optp);
                intent.putExtra("cvs", "Doctor");
                startActivity(intent);
            }
            return false;
        }
    };

    /**
     * Volley request that sends form parameters and parses the reply as one JSONObject; it is an
     * inner class because its parameters come from the activity's fields.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params;

        public CustomJsonRequest(
                int requestMethod, String url, Map<String, String> params,
                Response.Listener listener, Response.ErrorListener errorListener
        ) {
            super(requestMethod, url, errorListener);
            // The params argument is not stored; the request body is built from emid and optp as
            // they stand when the request is constructed.
            Map<String, String> pars = new HashMap<String, String>();
            pars.put("optp", emid);
            pars.put("did", optp);
            this.params = pars;
            this.listener = listener;
        }

        private Response.Listener listener;

        /**
         * Volley calls this on the main thread with the JSONObject that parseNetworkResponse
         * produced.
         */
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return com.android.volley.Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return com.android.volley.Response.error(new ParseError(e));
            } catch (JSONException je) {
                return com.android.volley.Response.error(new ParseError(je));
            }
        }

        /**
         * Volley form-encodes this map into the request body for POST and PUT requests.
         */
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }

    }
}
