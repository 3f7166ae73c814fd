/*
 * Shows pending bookings for one date and the current user, with a bottom bar, an add button and a
 * floating button that appears only when no matching "asmtorz" record exists. onCreate reads
 * stored ids from several preference files; with no stored email it goes to LoginActivityOnce and
 * finishes before any list UI exists. Otherwise it writes today's date into dateTextView and calls
 * loadConsData, which binds a Firestore query for that text to the RecyclerView. The date picker
 * only rewrites the text, and the list follows it when goDateTextView is tapped. The adapter
 * listens only between onStart and onStop, the "asmtorz" listener is removed in onDestroy, and the
 * home button clears the login entries through logoutuser.
 */
package com.privozo.nirikhyanaadmin;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_CALENDAR;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_CALENDAR;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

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
import com.kcode.permissionslib.main.OnRequestPermissionsCallBack;
import com.kcode.permissionslib.main.PermissionCompat;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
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
 * Lists pending bookings from "asmplbkng" for the date shown in dateTextView, limited to those
 * whose "grvstr" equals the stored UN_ID value (optp). If no email is stored, it sends the user to
 * LoginActivityOnce and builds none of the list UI.
 */
public class SmpRequestMain extends AppCompatActivity implements SmprRecyclerViewAdapter.OnGrvSelectedListener{
    static String statusKey = "statum";
    static String idealKey = "idealfo";
    static String scopeKey = "sc";
    private AppCompatButton addPregnantButton;
    private Toolbar toolbar;
    private FirebaseFirestore mDatabase;
    private DatePickerDialog.OnDateSetListener smOnDateSetListener;
    private DatePickerDialog.OnDateSetListener mOnDateSetListener;
    private Date today;
    private TextView dateTextView, goDateTextView;
    private TextView nameTextView, titleTextView;
    private int dayStart, monthStart, yearStart;
    private int day, month, year;
    private int hour, minute;
    private String hourText, minuteText, todayText;
    private String dateString, dayText, monthText;
    Context context;
    public Button btr;
    ProgressDialog mProgressDialog;
    private String cvs, cvsv, clients, locn, fo, scode, pmtm, pmtd, choce;
    private int minval, tm = 1;
    private String catiguri;
    private String optp, nmz, loci;
    private int kac;
    private int se;
    private String nofitems;
    private ProgressDialog pDialog;
    private String url;
    private String userid;
    private LinearLayoutManager layoutManager;
    private SmprRecyclerViewAdapter mAdaptertsk;
    private RecyclerView listView;
    private Query quertsk;
    /**
     * Live query on "asmtorz", kept so onDestroy can remove it; it stays null when onCreate takes
     * the login redirect.
     */
    private ListenerRegistration asmtorzRegistration;
    JSONArray jsonarray;
    JSONObject successJson;
    JSONObject jsonobject;
    int current_page = 0;
    private InputMethodManager inputMethodManager;
    private ImageLoader imageLoader;
    Process p1;
    private List<GC> gcList = new ArrayList<GC>();
    private List<GIT> listGitItems;
    private ProgressDialog progressDialog;
    private Calendar calendar;
    private String ddc, p104, p105, p106, dlvch;
    ArrayList<HashMap<String, String>> arraylist;
    private String customerIdF, suty, sela;
    private FloatingActionButton fab;
    private ImageView img;
    private String sdtsts,dtsts,sfo;

    /**
     * Each of the three item ids opens its own activity, and ProfileserActivity also gets optp
     * under "idz". Returning false leaves the tapped item unselected in the bar, so the bar keeps
     * marking this screen's item.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            if (item.getItemId() == R.id.navigation_stock) {
                Intent intent = new Intent(SmpRequestMain.this, ConsSmpMainActivity.class);
                startActivity(intent);
            } else if (item.getItemId() == R.id.navigation_accpt) {
                Intent intent = new Intent(SmpRequestMain.this, AccpSmpMainActivity.class);
                startActivity(intent);
            } else if (item.getItemId() == R.id.navigation_reminders) {
                Intent intent = new Intent(SmpRequestMain.this, ProfileserActivity.class);
                intent.putExtra("idz", optp);
                startActivity(intent);
            }
            return false;
        }

    };
    /**
     * Preference keys. LOC_ID and LOC_NAM also serve as preference file names, so each of those
     * values lives alone in a file named after its own key.
     */
    public static final String STT = "stt";
    public static final String FNOFITEM = "fnofitem";
    public static final String NMS = "Naam";
    public static final String DP_ID = "dPId";
    public static final String UN_ID = "unqId";
    public static final String CTT = "ctt";
    public static final String ONC_N = "ONeNam";
    public static final String NOFITEM = "nofitem";
    public static final String NTF = "Noft";
    public static final String LOC_ID = "lOcId";
    public static final String LOC_NAM = "lOcNam";
    public static final String CODZ = "orderids";
    public static final String GNDA ="Gndr";
    public static final String EMAIL_ID = "eMailId";
    public static final String REG_ID = "regId";
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home slot carries the power icon set in toolBarData, so a tap there logs out instead
        // of navigating up; the call still falls through to super afterwards.
        switch (item.getItemId()) {
            case android.R.id.home: {
                logoutuser();
            }
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_stat_main_med);
        mDatabase = FirebaseFirestore.getInstance();
        context = this.getApplicationContext();
        addPregnantButton =findViewById(R.id.nbk);
        // Each stored value sits in its own preference file, and a missing entry reads back as the
        // given default rather than null.
        SharedPreferences pref = getSharedPreferences("UserDetails", MODE_PRIVATE);
        final String regId = pref.getString(REG_ID, "");
        SharedPreferences prf = getSharedPreferences("UnDetails", MODE_PRIVATE);
        optp = prf.getString(UN_ID, "");
        SharedPreferences pt = getSharedPreferences("NmDetails", MODE_PRIVATE);
        nmz = pt.getString(NMS, "");
        SharedPreferences ps = getSharedPreferences(LOC_ID, MODE_PRIVATE);
        loci = ps.getString(LOC_ID, "");
        SharedPreferences pl = getSharedPreferences(LOC_NAM, MODE_PRIVATE);
        locn = pl.getString(LOC_NAM, "");
        // All nine permissions are requested together. Both callbacks are empty, so the screen
        // carries on the same way whether they are granted or denied.
        new PermissionCompat.Builder(this).addPermissions(
                new String[]{ACCESS_FINE_LOCATION,
                        ACCESS_COARSE_LOCATION,
                        CALL_PHONE,
                        READ_EXTERNAL_STORAGE,
                        WRITE_EXTERNAL_STORAGE,
                        CAMERA,
                        WRITE_CALENDAR,
                        READ_CALENDAR,
                        READ_PHONE_STATE}
        ).addPermissionRationale("The permissions if denied might cause unwanted errors")
                .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                    @Override
                    public void onGrant() {
                    }

                    @Override
                    public void onDenied(String permission) {
                    }
                })
                .build() //Build Request!
                .request();
        SharedPreferences sharedpreferences1 = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        String emAd = sharedpreferences1.getString(EMAIL_ID, "");
        // Login gate: with no stored email, nothing in the else branch runs, so listView,
        // dateTextView and mAdaptertsk stay null; the null checks in onStart, onStop and onDestroy
        // cover that case.
        if(TextUtils.isEmpty(emAd))
        {
            startActivity(new Intent(this, LoginActivityOnce.class));
            finish();
        }
        else {
            // toolBarData must run before anything uses getSupportActionBar, because it installs
            // the toolbar as the action bar.
            toolBarData();
            dateTextView = (TextView) findViewById(R.id.dtw);
            goDateTextView = (TextView) findViewById(R.id.godtw);
            listView = (RecyclerView) findViewById(R.id.listview);
            listView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this);
            listView.setLayoutManager(layoutManager);
            fab = findViewById(R.id.fab);
            // The button stays hidden until the "asmtorz" listener below reports its first result.
            fab.hide();
            listGitItems = new ArrayList<>();
            addPregnantButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SmpRequestMain.this, AddNPregnantActivity.class);
                    startActivity(intent);
                }
            });
         // The button shows only while no "asmtorz" document has sulbID equal to optp: a result of
         // size 0 shows it, and a result of size 2 hides it. It is re-evaluated every time that
         // set changes. On an error, the early return leaves the button as it was.
         asmtorzRegistration = mDatabase.collection("asmtorz").whereEqualTo("sulbID", optp )
                    .addSnapshotListener(new EventListener<QuerySnapshot>() {
                        @Override
                        public void onEvent(@Nullable QuerySnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                            if (e != null) {
                                return;   }
                            int sz = snapshot.size();
                            if (sz >0) {
                                fab.hide();
                            }else{
                                fab.show();
                            }

                }
            });
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SmpRequestMain.this, ClAddDisgnoseSt.class);
                    startActivity(intent);
                }
            });

            calendar = new GregorianCalendar();
            today = calendar.getTime();
            hour = calendar.get(Calendar.HOUR_OF_DAY)+1;
            minute = calendar.get(Calendar.MINUTE);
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
            // Calendar months are zero-based here, so monthText adds one to get the number shown.
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            yearStart = calendar.get(Calendar.YEAR);
            monthStart = calendar.get(Calendar.MONTH);
            dayStart = calendar.get(Calendar.DAY_OF_MONTH);
            dateString = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day);
            dayText = String.valueOf(day);
            monthText = String.valueOf(month + 1);
            // Pads single-digit values. For example, day 5 and zero-based month 2 give dayText
            // "05" and monthText "03". The text then reads yyyy-03-05, the same padded form
            // mOnDateSetListener writes, so both paths yield the same filter string.
            if (day <= 9) {
                dayText = String.valueOf(day);
                dayText = "0" + String.valueOf(day);
                day = Integer.parseInt(dayText);
            }
            if (Integer.parseInt(monthText) <= 9) {
                monthText = String.valueOf(month + 1);
                monthText = "0" + monthText;
                month = Integer.parseInt(monthText);
            }

            dateString = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day);

            DateFormat datePickerFormat = new SimpleDateFormat("yyyy-MM-dd");
            yearStart = year;
            monthStart = Integer.parseInt(monthText);
            dayStart = Integer.parseInt(dayText);
            // loadConsData reads this text, not any field, as the date filter, so it has to be set
            // before the call on the next line.
            dateTextView.setText(new StringBuilder().append(year).append("-").append(monthText).append("-").append(dayText));
            loadConsData();
            // The listener field is read when the tap happens, so assigning mOnDateSetListener
            // after this block still works. The dialog opens on the current date, not on the date
            // already shown.
            dateTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    final DatePickerDialog datePickerDialog = new DatePickerDialog(SmpRequestMain.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                            mOnDateSetListener, year, month, day);
                    datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    calendar.add(Calendar.DATE, 7);
                    datePickerDialog.show();
                }
            });

            // Only rewrites dateTextView and dtsts; the list keeps the old date until
            // goDateTextView is tapped. For example, month index 0 and day 7 become mn "01" and dt
            // "07".
            mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    String mn = String.valueOf(month + 1);
                    String dt = String.valueOf(day);
                    if (mn.length() == 1) {
                        mn = "0" + mn;
                    }
                    if (dt.length() == 1) {
                        dt = "0" + dt;
                    }
                    dateTextView.setText(year + "-" + mn + "-" + dt);
                    dtsts = year + "-" + mn + "-" + dt;
                    cvsv="";
                }
            };
            // Reruns the query with whatever date dateTextView currently shows.
            goDateTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadConsData();
                }
            });
            BottomNavigationView navView = findViewById(R.id.navigation);
            navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        }
    }
    /**
     * Builds a fresh equality query on "asmplbkng" and a new adapter for it: status "Pending",
     * dateP equal to the shown text, and grvstr equal to optp. It also swaps the layout manager
     * for a one-column vertical staggered grid. A progress dialog opens here and closes through
     * hidePDialog on the adapter's first onDataChanged or onError.
     */
    private void loadConsData(){
gcList = new ArrayList<GC>();
String dt = dateTextView.getText().toString();
        listView.invalidate();
        StaggeredGridLayoutManager staggeredGridLayoutManager = new
                StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        listView.setLayoutManager(staggeredGridLayoutManager);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
quertsk = mDatabase.collection("asmplbkng")
        .whereEqualTo("status", "Pending").whereEqualTo("dateP",dt)
        .whereEqualTo("grvstr", optp);
// Stops the old adapter's listener before the field is overwritten. After this point onStop can
// only reach the new adapter, so the old one could no longer be stopped.
if (mAdaptertsk != null) {
    mAdaptertsk.stopListening();
}
mAdaptertsk = new SmprRecyclerViewAdapter(quertsk, this, this){
    @Override
    protected void onDataChanged() {
        // Both branches hide the dialog and show the list, so an empty result leaves an empty list
        // visible.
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
        hidePDialog();
        Snackbar.make(findViewById(android.R.id.content),
                "Sorry!!! Some error occurred", Snackbar.LENGTH_LONG)
                .show();
    }
};
listView.setAdapter(mAdaptertsk);
// Listening starts at once here, without waiting for onStart.
mAdaptertsk.startListening();
    }
    /**
     * Removes the order id, email, registration id, notification and location entries. Because
     * EMAIL_ID is gone, the next onCreate redirects to LoginActivityOnce. The UN_ID and name values are
     * kept. apply() updates the in-memory preferences at once, so reads later in this process
     * already see the removals.
     */
    private void logoutuser() {
        Toast.makeText(this, "Logged Out Successfully", Toast.LENGTH_SHORT).show();
        // Only the keys are removed; each preference file itself remains.
        SharedPreferences shots = getSharedPreferences("orderids", MODE_PRIVATE);
        SharedPreferences.Editor editBeifs = shots.edit();
        editBeifs.remove(CODZ);
        editBeifs.apply();
        SharedPreferences sots = getSharedPreferences("EmDetails", MODE_PRIVATE);
        SharedPreferences.Editor editBefs = sots.edit();
        editBefs.remove(EMAIL_ID);
        editBefs.apply();
        SharedPreferences sot = getSharedPreferences("UserDetails", MODE_PRIVATE);
        SharedPreferences.Editor editBef = sot.edit();
        editBef.remove(REG_ID);
        editBef.apply();
        SharedPreferences sp = getSharedPreferences("NtfDetails", MODE_PRIVATE);
        SharedPreferences.Editor editBe = sp.edit();
        editBe.remove(NTF);
        editBe.apply();
        SharedPreferences locNam = getSharedPreferences(LOC_NAM, MODE_PRIVATE);
        SharedPreferences.Editor edit = locNam.edit();
        edit.remove(LOC_NAM);
        edit.apply();
        SharedPreferences locId = getSharedPreferences(LOC_ID, MODE_PRIVATE);
        SharedPreferences.Editor ecd = locId.edit();
        ecd.remove(LOC_ID);
        ecd.apply();
        // Finishing after starting SplashActivity means back does not return to this screen.
        startActivity(new Intent(SmpRequestMain.this, SplashActivity.class));
        finish();
    }

    /**
     * Dismisses any open progress dialog and removes the "asmtorz" listener. Clearing the field
     * afterwards keeps a later call from removing it twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
        if (asmtorzRegistration != null) {
            asmtorzRegistration.remove();
            asmtorzRegistration = null;
        }
    }
    /**
     * The null check turns repeated calls into no-ops, which lets onDataChanged, onError and
     * onDestroy all call it.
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
     * Clears DP_ID, NOFITEM, EMAIL_ID and REG_ID. Removing EMAIL_ID alone makes the next onCreate
     * redirect to LoginActivityOnce. Unlike logoutuser, this leaves the order, notification and
     * location entries in place and stays on this screen.
     */
    public void RemoveF(){
        SharedPreferences tk = getSharedPreferences("DpDetails", MODE_PRIVATE);
        SharedPreferences.Editor editej = tk.edit();
        editej.remove(DP_ID);
        editej.apply();
        SharedPreferences shot = getSharedPreferences("nofitem", MODE_PRIVATE);
        SharedPreferences.Editor editBif = shot.edit();
        editBif.remove(NOFITEM);
        editBif.apply();
        SharedPreferences sot = getSharedPreferences("EmDetails", MODE_PRIVATE);
        SharedPreferences.Editor editBef = sot.edit();
        editBef.remove(EMAIL_ID);
        editBef.apply();
        SharedPreferences sot1 = getSharedPreferences("UserDetails", MODE_PRIVATE);
        SharedPreferences.Editor editBef1 = sot1.edit();
        editBef1.remove(REG_ID);
        editBef1.apply();
    }
    /**
     * Installs the toolbar as the action bar and swaps the up arrow for a power icon; the home tap
     * that icon raises is handled in onOptionsItemSelected.
     */
    private void toolBarData() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_power_settings_new_white_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Paired with onStop, so the adapter listens only while the screen is visible. On the first
     * start, loadConsData in onCreate has already called startListening.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Start listening for Firestore updates
        if (mAdaptertsk != null) {
            mAdaptertsk.startListening();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stop listening to changes
        if (mAdaptertsk != null) {
            mAdaptertsk.stopListening();
        }
    }

    /**
     * Row selections from the list adapter arrive here and are ignored.
     */
    @Override
    public void onGrvSelected(DocumentSnapshot grv) {
    }
    /**
     * Volley request whose form parameters are always a single "udst" entry holding the stored
     * email, read when the request is built; the params argument is not read. The class is
     * non-static because it reads preferences through the activity.
     */
    public class CustomJsonRequest extends Request {

        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequest(int method, String url, Map<String, String> params,
                                 Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            SharedPreferences sharedpreferences1 = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
            String emAd = sharedpreferences1.getString(EMAIL_ID, "");
            Map<String, String> lLog = new HashMap<String, String>();
            lLog.put("udst", emAd);
            this.params = lLog;
            this.listener = reponseListener;
        }

        @Override
        public Map<String, String> getParams()
                throws AuthFailureError {
            return params;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        /**
         * Decodes the body with the charset named in the headers, parses it as one JSONObject and
         * sets caching from those headers. Bad encoding, or a body that is not a JSON object,
         * becomes a ParseError, which Volley hands to the error listener instead of
         * deliverResponse.
         */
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
    }
    /**
     * Same shape as CustomJsonRequest. Here the form parameters are the stored location name, a
     * fixed "sdt" value, and sfo as it stands when the request is constructed.
     */
    public class CustomJsonSearchRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonSearchRequest(int method, String url, Map<String, String> params,
                                       Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // The file and key strings equal LOC_NAM, so this reads the entry onCreate loads and
            // logoutuser clears.
            SharedPreferences sharedpreferences1 = getSharedPreferences("lOcNam", Context.MODE_PRIVATE);
            String locN = sharedpreferences1.getString("lOcNam", "");
            Map<String, String> hPram = new HashMap<String, String>();
            hPram.put("csdt",locN);
            hPram.put("sdt","Odisha");
            hPram.put("newT", sfo);
            this.params = hPram;
            this.listener = reponseListener;
        }

        @Override
        public Map<String, String> getParams()
                throws AuthFailureError {
            return params;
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
    }
}
