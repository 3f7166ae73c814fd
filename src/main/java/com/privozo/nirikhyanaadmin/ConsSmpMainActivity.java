/*
 * Shows a store's delivered bookings for one chosen day, read live from Firestore. onCreate sends
 * the user to LoginActivityOnce when no email is stored. Otherwise it sets up the toolbar, the
 * date picker and a listener that shows the add button only when the "asmtorz" collection holds no
 * document for the stored id optp. loadConsData builds the query from the date text in dtw and
 * binds a fresh MedrRecyclerViewAdapter. onStart and onStop start and stop that adapter, and
 * onDestroy removes the add-button listener. The two inner Volley requests parse a JSON object
 * reply and send form fields taken from stored preferences.
 */
package com.privozo.nirikhyanaadmin;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsSmpMainActivity extends AppCompatActivity implements MedrRecyclerViewAdapter.OnGrvSelectedListener {

    Context context;
    /**
     * dtw holds the yyyy-MM-dd text that is both shown and used as the dateP filter, and tapping
     * it opens the picker; tapping godtw runs the query again.
     */
    private TextView dtw,godtw;
    private FirebaseFirestore mDatabase;
    private String cvs;
    static String Stt = "statum";
    /**
     * Used as both a preferences file name and a key, so logoutuser removes the key CODZ from the
     * file named by the same literal.
     */
    public static final String CODZ = "orderids";
    public Button btr;
    private AppCompatButton noBookButton;
    ArrayList<HashMap<String, String>> arraylist;
    private String scode,selectedDate,ulbLocation,choce,sdtsts,fo,sfo;
    private RecyclerView listView;
    private FloatingActionButton fab;
    private LinearLayoutManager layoutManager;
    private List<GIT> listGitItems;
    /**
     * The constants below are SharedPreferences keys. LOC_NAM, LOC_ID and NOFITEM also serve as
     * the names of their own files.
     */
    public static final String STT = "stt";
    public static final String CTT= "ctt";
    public static final String ONC_N= "ONeNam";
    public static final String DP_ID = "dPId";
    public static final String GNDA = "Gndr";
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    public static final String LOC_NAM = "lOcNam";
    public static final String LOC_ID = "lOcId";
    public static final String NMS = "Naam";
    public static final String NTF = "Noft";
    public static final String FNOFITEM = "fnofitem";
    public static final String NOFITEM = "nofitem";
    public static final String UN_ID = "unqId";
    ProgressDialog mProgressDialog;
    private String userid,optp,clients,ddc,paymentModeOne,paymentModeTwo,paymentModeThree,dayText,customerIdF,monthText;
    private String nofitems;
    private String userName,sela,suty,pmtd,pmtm,td,dlvch,catiguri;
    static String sc = "sc";
    static String idealf = "idealfo";
    private int day,month,year,minute,hour,yearDefault,monthDefault,dayDefault,kac,se,minval;
    private TextView nameText;
    private ImageView cartImage;
    private TextView infoText;
    private Toolbar toolbar;
    /**
     * Read only when the picker is opened, so it can be assigned after the click listener that
     * uses it.
     */
    private DatePickerDialog.OnDateSetListener mOnDateSetListener;
    private DatePickerDialog.OnDateSetListener smOnDateSetListener;
    private Date today;
    private String dateString,hourText,minuteText;
    private InputMethodManager inputManager;
    private Calendar calendar;
    private ProgressDialog progressDialog;
    /**
     * Loading dialog for the current query. hidePDialog dismisses it and sets the field to null.
     */
    private ProgressDialog pDialog;
    Process shellProcess;
    private MedrRecyclerViewAdapter mAdaptertsk;
    private Query quertsk;
    /**
     * Snapshot listener registration for the add button. This listener is not tied to onStart and
     * onStop, so it must be removed in onDestroy.
     */
    private ListenerRegistration fabRegistration;
    JSONObject jsonobject;
    JSONArray jsonarray;
    private ImageLoader imageLoader;
    private String url;
    JSONObject suc;
    private List<GC> gcList = new ArrayList<>();
    private int tm =1;
    int current_page = 0;
    /**
     * The bottom bar is hidden at the end of onCreate, so these branches run only if the bar is
     * made visible. Returning false leaves the tapped item unselected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {


            if(item.getItemId() == R.id.navigation_stock){



                // Starts another instance of this same activity, which loads data for the current
                // date again.
                Intent intent = new Intent(ConsSmpMainActivity.this, ConsSmpMainActivity.class);
                startActivity(intent);

            }

            if(item.getItemId()==R.id.navigation_accpt){


                Intent intent = new Intent(ConsSmpMainActivity.this, AccpSmpMainActivity.class);
                startActivity(intent);


            }


            if(item.getItemId()==R.id.navigation_reminders){
                // Passes the stored id optp as "idz", together with a fixed store type.
                Intent intent = new Intent(ConsSmpMainActivity.this, ProfileActivity.class);
                intent.putExtra("idz", optp);
                intent.putExtra("cvs", "Medicine Store");
                startActivity(intent);
            }

            return false;
        }

    };

    /**
     * The home button shows the power icon set in toolBarData, so tapping it logs out before the
     * event reaches the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){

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
                    getSharedPreferences("UserDetails", MODE_PRIVATE).getString(REG_ID, "");
                    // optp is the id matched by both Firestore filters (sulbID for the add button,
                    // grvstr for the list). It is the empty string if nothing was stored.
                    optp = getSharedPreferences("UnDetails", MODE_PRIVATE).getString(UN_ID, "");
                    userName = getSharedPreferences("NmDetails", MODE_PRIVATE).getString(NMS, "");
                    // The stored email is the login marker. If it is empty, the user goes to
                    // LoginActivityOnce and nothing below is set up, so mAdaptertsk stays null.
                    if (TextUtils.isEmpty(getSharedPreferences("EmDetails", MODE_PRIVATE).getString(EMAIL_ID, ""))) {
                        startActivity(new Intent(this,LoginActivityOnce.class));
                        finish();
                    }else {
                        toolBarData();
                        dtw = findViewById(R.id.dtw);
                        godtw = findViewById(R.id.godtw);
                        noBookButton = findViewById(R.id.nbk);
                        noBookButton.setVisibility(View.GONE);
                        listView = findViewById(R.id.listview);
                        listView.setHasFixedSize(true);
                        layoutManager = new LinearLayoutManager(this);
                        listView.setLayoutManager(layoutManager);
                        fab = findViewById(R.id.fab);
                        // The button stays hidden until the first snapshot arrives, so it does not
                        // flash on screen before the count is known.
                        fab.hide();
                        listGitItems = new ArrayList<>();
                        // Registered once per onCreate. Each change to the matching documents runs
                        // onEvent again, even while the activity is stopped.
                        fabRegistration = mDatabase.collection("asmtorz").whereEqualTo("sulbID", optp).addSnapshotListener(new EventListener<QuerySnapshot>() {
                            @Override
                            public void onEvent(@androidx.annotation.Nullable QuerySnapshot value, @androidx.annotation.Nullable FirebaseFirestoreException error) {
                                // On an error the button keeps its previous visibility.
                                if (error != null) {

                                    return;
                                }
                                // Firestore gives a non-null snapshot whenever error is null. With
                                // zero matching documents the add button appears, and with one or
                                // more it is hidden.
                                if (value.size() > 0) {
                                    fab.hide();
                                } else {
                                    fab.show();

                                }

                            }
                        });

                        fab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                {
                                    // Opens the add screen. When a matching "asmtorz" document
                                    // appears, the listener above hides the button again.
                                    Intent inventIntent = new Intent(ConsSmpMainActivity.this, ClAddDisgnoseSt.class);
                                    startActivity(inventIntent);
                                }
                            }

                        });

                        // Takes one snapshot of the current time and date for the defaults below.
                        calendar = new GregorianCalendar();
                        today = calendar.getTime();
                        hour = calendar.get(Calendar.HOUR_OF_DAY);
                        minute = calendar.get(Calendar.MINUTE);
                        // Takes the next hour. The padded text goes through parseInt and back, so
                        // hourText ends up unpadded: 8:05 gives hourText "9" and minuteText "5".
                        // At 23:00 the hour becomes 24.
                        hour++;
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
                        year = calendar.get(Calendar.YEAR);
                        // Calendar months start at 0, so monthText adds one; month index 2 gives
                        // monthText "3" before padding.
                        month = calendar.get(Calendar.MONTH);
                        day = calendar.get(Calendar.DAY_OF_MONTH);
                        yearDefault = year;
                        monthDefault = month;
                        dayDefault = day;
                        dateString = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day);
                        dayText = String.valueOf(day);
                        monthText = String.valueOf(month + 1);
                        // dayText keeps its leading zero because it is not rebuilt from the parsed
                        // int. Day 5 gives "05".
                        if (day <= 9) {
                            dayText = String.valueOf(day);
                            dayText = "0" + dayText;
                            day = Integer.parseInt(dayText);
                        } else {
                            dayText = String.valueOf(day);

                        }

                        // Pads single-digit months, so month index 2 becomes "03", while index 9
                        // and later give "10" to "12" unchanged.
                        if (Integer.parseInt(monthText) <= 9) {
                            monthText = String.valueOf(month + 1);
                            monthText = "0" + monthText;
                            month = Integer.parseInt(monthText);
                        } else {
                            monthText = String.valueOf(month + 1);

                        }
                        dateString = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day);
                        SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");

                        yearDefault = year;
                        monthDefault = Integer.parseInt(monthText);
                        dayDefault = Integer.parseInt(dayText);
                        // Writes the date in the same zero-padded yyyy-MM-dd form that onDateSet
                        // produces. The query compares this exact string with dateP, so unpadded
                        // text would match no documents.
                        dtw.setText(String.valueOf(year) + "-" + monthText + "-" + dayText);


                        // The first load queries today's date, because dtw was just set.
                        loadConsData();
                        dtw.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The picker always opens on the current date, not on the date
                                // already shown in dtw.
                                Calendar cal = Calendar.getInstance();
                                int year = cal.get(Calendar.YEAR);
                                int month = cal.get(Calendar.MONTH);
                                int day = cal.get(Calendar.DAY_OF_MONTH);
                                DatePickerDialog dialog = new DatePickerDialog(
                                        ConsSmpMainActivity.this,
                                        android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                                        mOnDateSetListener,
                                        year, month, day);
                                // Clears the window background so only the Holo dialog panel is
                                // drawn.
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                cal.add(Calendar.DATE,7);
                                dialog.show();

                            }
                        });

                        mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                String mm = String.valueOf(month + 1);
                                String dm = String.valueOf(day);
                                if (mm.length() == 1) {
                                    mm = "0" + mm;
                                }
                                if (dm.length() == 1) {
                                    dm = "0" + dm;
                                }
                                // The unary plus makes year a number, and the first string operand
                                // then turns the rest into concatenation, giving "year-mm-dd".
                                selectedDate = + year + "-" + mm + "-" + dm;
                                dtw.setText(selectedDate);
                                ulbLocation = "";
                            }
                        };

                        godtw.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Uses whatever date text dtw holds at that moment.
                                loadConsData();
                            }

                        });

                        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id. navigation);
                        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
                        navigation.setVisibility(View.GONE);

                    }
                }

    /**
     * Row selection has no effect on this screen.
     */
    @Override
    public void onGrvSelected(DocumentSnapshot snapshot) {

    }

    /**
     * Rebuilds the list for the date shown in dtw. It swaps the linear layout manager set in
     * onCreate for a one-column vertical staggered grid and shows the loading dialog. It then
     * stops any previous adapter, because the old Firestore listener would keep running otherwise,
     * and attaches a new adapter for the new query.
     */
    private void loadConsData(){
        gcList = new ArrayList<>();
        String dateValue = dtw.getText().toString();
        listView.invalidate();
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        listView.setLayoutManager(staggeredGridLayoutManager);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();

        // All three filters are equality tests, so a document appears only if its status is
        // exactly "Delivered", its dateP string equals the shown date and its grvstr equals optp.
        quertsk = mDatabase.collection("asmplbkng").whereEqualTo("status","Delivered").whereEqualTo("dateP",dateValue).whereEqualTo("grvstr",optp);
        if (mAdaptertsk != null) {
            mAdaptertsk.stopListening();
        }
        mAdaptertsk = new MedrRecyclerViewAdapter(quertsk, this,this) {
            @Override
            protected void onDataChanged() {
                // Either branch makes the list visible and dismisses the dialog, so an empty
                // result leaves an empty list on screen.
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
                // Show a snackbar on errors
                Snackbar.make(findViewById(android.R.id.content),
                        "Sorry!!! Some error occurred", Snackbar.LENGTH_LONG).show();
            }
        };

        listView.setAdapter(mAdaptertsk);
        // Starts the snapshot listener right away; later onStop and onStart pause and resume it.
        mAdaptertsk.startListening();
    }


    /**
     * Removing EMAIL_ID is what sends the next onCreate to LoginActivityOnce. UN_ID and NMS are not
     * cleared here.
     */
    private void logoutuser(){

        Toast.makeText(this, "Logged Out Successfully", Toast.LENGTH_SHORT).show();

        // Every removal uses apply, so writes are queued asynchronously before SplashActivity
        // starts.
        getSharedPreferences("orderids", MODE_PRIVATE).edit().remove(CODZ).apply();
        getSharedPreferences("EmDetails", MODE_PRIVATE).edit().remove(EMAIL_ID).apply();
        getSharedPreferences("UserDetails", MODE_PRIVATE).edit().remove(REG_ID).apply();
        getSharedPreferences("NtfDetails", MODE_PRIVATE).edit().remove(NTF).apply();
        getSharedPreferences(LOC_NAM,MODE_PRIVATE).edit().remove(LOC_NAM).apply();
        getSharedPreferences(LOC_ID,MODE_PRIVATE).edit().remove(LOC_ID).apply();
        startActivity(new Intent(this, SplashActivity.class));
        // Finishing removes this screen, so going back does not return to the logged-out list.
        finish();

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any loading dialog still showing, because its window belongs to this activity.
        hidePDialog();
        if (fabRegistration != null) {
            fabRegistration.remove();
            fabRegistration = null;
        }
    }

    /**
     * Calling this again does nothing, because the first call sets pDialog to null.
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
     * Clears the stored email along with other keys, which also makes the next onCreate go to
     * LoginActivityOnce.
     */
    public void RemoveF() {
        getSharedPreferences("DpDetails", MODE_PRIVATE).edit().remove(DP_ID).apply();
        getSharedPreferences(NOFITEM, MODE_PRIVATE).edit().remove(NOFITEM).apply();
        getSharedPreferences("EmDetails", MODE_PRIVATE).edit().remove(EMAIL_ID).apply();
        getSharedPreferences("UserDetails", MODE_PRIVATE).edit().remove(REG_ID).apply();
    }
    /**
     * Must run after setContentView, because it looks up the toolbar view. Making the toolbar the
     * action bar is what sends home-button taps to onOptionsItemSelected.
     */
    private void toolBarData(){
        toolbar =  findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this,R.drawable.ic_power_settings_new_white_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * The null check covers the login redirect, where onCreate never creates the adapter.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (mAdaptertsk != null) {
            mAdaptertsk.startListening();
        }
    }

    /**
     * Stops Firestore updates while the screen cannot be seen; onStart starts them again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mAdaptertsk != null) {
            mAdaptertsk.stopListening();
        }
    }

    /**
     * Volley request whose body is built inside the constructor, and the params argument is not
     * used. It sends csdt from the stored location name (empty if none is stored), a fixed sdt
     * value and newT from the field sfo. As an inner class it reads this activity's preferences
     * and holds a reference to it.
     */
    public class CustomJsonSearchRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonSearchRequest(int method, String url, Map<String, String> params,
                                       Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            String locNam = getSharedPreferences(LOC_NAM,MODE_PRIVATE).getString(LOC_NAM, "");
            Map<String, String> searchParams = new HashMap<String, String>();
            searchParams.put("csdt", locNam);
            searchParams.put("sdt", "Odisha");
            searchParams.put("newT", sfo);

            this.params = searchParams;
            this.listener = reponseListener;
        }


        @Override
        protected void deliverResponse(Object response) {
            // Volley calls this on the main thread with the JSONObject that parseNetworkResponse
            // returned.
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            // Decodes the body with the charset from the Content-Type header, falling back to
            // Volley's default. A reply that is not a JSON object, such as an array, becomes a
            // ParseError for the error listener.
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
     * Same parsing as CustomJsonSearchRequest, but the only form field is udst, the stored email.
     * It is empty after logout, and the params argument is again not used.
     */
    public class CustomJsonRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequest(int method, String url, Map<String, String> params,
                                 Response.Listener responseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            String utdt  = getSharedPreferences("EmDetails", MODE_PRIVATE).getString(EMAIL_ID, "");
            Map<String, String> searchParams = new HashMap<String, String>();
            searchParams.put("udst", utdt);

            this.params = searchParams;
            this.listener = responseListener;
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
}
