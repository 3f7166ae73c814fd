/*
 * Shows child records from the Firestore collection chldz whose stat is Available, narrowed by a
 * category spinner whose entries come from chcatgoz, and holds a booking path that posts a token
 * request to the server and then records the booking in Firestore. Intent extras and
 * SharedPreferences fill many string fields in onCreate. The spinner listener swaps in a new list
 * adapter for each chosen category, and onStart/onStop start and stop that adapter's listening.
 * The booking path runs servupdt, which stamps the time, advances the token through nextTokenTime,
 * builds a CustomJsonAddTknRequest from the shared fields and, on a Success reply, calls
 * fireprocdtt to write the record. The request classes copy activity fields when constructed, so
 * those fields must be set before the request object is created.
 */
package com.privozo.nirikhyanaadmin;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's row-selection callback so every adapter built here can take this
 * activity as its listener.
 */
public class ChildActivity extends AppCompatActivity implements
        ChildRecyclerViewAdapter.OnRestaurantSelectedListener {
    private BottomNavigationView bottomNavigationView;
    private EditText nm;
    private String ctg;
    private String cvs;
    private String typ;
        private ProgressDialog progressDialog;
    private NetworkImageView mImageView;
    /**
     * Public constants used as SharedPreferences file names or keys. The reads in onCreate use the
     * same strings as literals, for example "Phun", so a key change must be made in both places.
     */
    public static final String GNDA="Gndr";
    public static final String MNTA="mnth";
    public static final String CTT="ctt";
    public static final String STT="stt";
    /**
     * Each of these three is both the preferences file name and the single key inside it, so
     * nextTokenTime and servupdt keep one value per file.
     */
    public static final String MOHSTM="TmDetails";
    public static final String MOHSTK="TknDetails";
    public static final String MOHSDT="DtDetails";
    public static final String PHN = "Phun";
    public static final String WOD="Wodi";
    public static final String ONC_N = "ONeNam";
    public static final String LOC_NAM = "lOcNam";
    public static final String NMS = "Naam";
    public static final String EMAIL_ID = "eMailId";
    private static final String TAG = ChildActivity.class.getSimpleName();
    public static final String REG_ID = "regId";
    public static final String DP_ID = "dPId";
    public static final String DTA = "dts";
    public static final String UN_ID = "unqId";
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private String emedt;
    private String phedt;
    /**
     * File name and key used by storeOrderIds.
     */
    public static final String CODZ = "orderids";
    private String cudzd;
    private String wod;
    private String gnslc;
    private ImageLoader imageLoader;
    private String phe;
    private String pho;
    private String nmz;
    private String emid;
    private String onid;
    private String regId;
    private String regsf;
    private RelativeLayout allc;
    private RelativeLayout fmlgn;
    private EditText dbed;
    private String wet;
    private Toolbar toolbar;
    private AppCompatButton uplhs;
    private EditText fned;
    private String fnedt;
    private AppCompatButton sbm;
    private ProgressDialog pDialog;
    private String VEr="2.6";
    private String nms;
  private String opdid;
    private EditText opdred;
    private String opdredt, opdnxtm,opddt,dtcudz,stat;
    private RelativeLayout mlgn;
    private String opdtm;
    private AppCompatButton fmlmbr;
    private EditText doctred;
    private String doctredt;
    private Spinner dptred;
    /**
     * Parallel lists: list holds the spinner labels and listv the matching category values passed
     * to loaddocs, so index i in one must match index i in the other. Both start with a
     * placeholder at index 0.
     */
    private List<String> list;
    private List<String> listv;
    private String dptredt;
    private RecyclerView recyclerViewht;
    private String opdtkn;
    private Query quer;
    private ImageView wzl;
    private LottieAnimationView animationView;
    private FirebaseFirestore mDatabase;
    private ChildRecyclerViewAdapter mAdapter;
    /**
     * Set to 1 when a non-empty typ extra preselects a category. It makes onCreate build the
     * prefiltered adapter and makes the spinner listener skip one automatic selection.
     */
    private int cnt=0;
    private EditText phed,ctred,stred,dstred;
    private EditText emed;
    private String ctredt, stredt, dstredt, dbedt;
    private Calendar myCalendar;
    private DatePickerDialog.OnDateSetListener date;
private String dtcudzt;
    /**
     * Advances the stored booking slot: parses opdtm as HH:mm:ss, adds five minutes to get opdnxtm
     * and adds one to opdtkn, then commits both so the next call starts from them. Example: opdtm
     * 19:10:00 with opdtkn 8 gives 19:15:00 and 9. Only the clock time is kept, so 23:58:00
     * becomes 00:03:00 with no date carried. opdtkn must be a decimal integer string, or
     * Integer.parseInt throws.
     */
    private void nextTokenTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        Date date = null;
        try {
            // The format has no locale or date part, so the parsed Date carries only the time of
            // day, in the default time zone.
            date = sdf.parse(opdtm);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date);
        // 5 * 60000 is five minutes in milliseconds (300000), added to the parsed instant before
        // it is formatted back to HH:mm:ss.
        opdnxtm = String.valueOf(new SimpleDateFormat("HH:mm:ss").format(cal1.getTimeInMillis() + 5 * 60000));
        opdtkn=String.valueOf(Integer.parseInt(opdtkn) + +1);
        // commit writes synchronously, so a later servupdt reads the advanced time and token from
        // these files.
        SharedPreferences.Editor editor = getSharedPreferences(MOHSTM, MODE_PRIVATE).edit();
        editor.putString(MOHSTM, opdnxtm);
        editor.commit();
        SharedPreferences.Editor editorz = getSharedPreferences(MOHSTK, MODE_PRIVATE).edit();
        editorz.putString(MOHSTK, opdtkn);
        editorz.commit();
    }
    /**
     * Only the toolbar up arrow is handled; it goes through onBackPressed, and every item still
     * reaches the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_child);
        // toolBarData looks up the toolbar view, so it must run after setContentView.
        toolBarData();

        // Firestore
        mDatabase = FirebaseFirestore.getInstance();
        ctg = getIntent().getStringExtra("cts");
        cvs = getIntent().getStringExtra("cvs");
        typ = getIntent().getStringExtra("typ");
        // A non-empty typ extra selects the category for the first query built below.
        if (TextUtils.isEmpty(typ)) {
            // string is empty
        } else {
            cnt=1;
        }
        // The image loader is taken from AppController once and reused for the header image.
        if (imageLoader == null) {
            imageLoader = AppController.getInstance().getImageLoader();
        }
        mImageView = (NetworkImageView) findViewById(R.id.tcn);
        // The header image URL is the url string resource followed by a fixed path.
        String imageUrl = getResources().getString(R.string.url)+"ctgimages/Childp.jpg";
        mImageView .setImageUrl(imageUrl, imageLoader);
        // Profile values each come from their own preferences file, with an empty string when
        // nothing was stored. The file names and keys match what storeStCtinSharedPref writes.
        SharedPreferences prefs = getSharedPreferences("PhDetails", MODE_PRIVATE);
        phe = prefs.getString("Phun", "");
        SharedPreferences prefsz = getSharedPreferences("NmDetails", MODE_PRIVATE);
        nmz = prefsz.getString("Naam", "");
        SharedPreferences prefe = getSharedPreferences("EmDetails", MODE_PRIVATE);
        emid = prefe.getString("eMailId", "");
        SharedPreferences prefn = getSharedPreferences("OnDetails", MODE_PRIVATE);
        onid = prefn.getString("ONeNam", "");
        // pho comes from the my_token extra; registerit uses it to choose which views are shown.
        pho = getIntent().getStringExtra("my_token");
        stat="done";
        wzl = (ImageView) findViewById(R.id.wzl);
        sbm = (AppCompatButton) findViewById(R.id.mbkng);
        uplhs = (AppCompatButton) findViewById(R.id.uplhs);
        fmlmbr = (AppCompatButton) findViewById(R.id.fmlmbr);
        doctred = (EditText) findViewById(R.id.doctred);
        opdred = (EditText) findViewById(R.id.opdred);
        recyclerViewht = (RecyclerView) findViewById(R.id.doclst);
        // Navigation Bar Section
        bottomNavigationView = findViewById(R.id.bottom_navigation_view);
        bottomNavigationView.setItemIconTintList(null);
        bottomNavigationView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                if (item.getItemId() == R.id.nav_item_home) {
                    Intent showDetail = new Intent(ChildActivity.this, AddChildActivity.class);
                    startActivity(showDetail);

                } else if (item.getItemId() == R.id.nav_item_search) {
                    Intent showDetail = new Intent(ChildActivity.this, FollowChild.class);
                    startActivity(showDetail);

                } else if (item.getItemId() == R.id.nav_item_settings) {
                    Intent showDetail = new Intent(ChildActivity.this, AddDoctor.class);
                    startActivity(showDetail);
                }
                // Returning false means the tapped item is not marked as selected while the other
                // screen opens.
                return false;
            }
        });

        recyclerViewht.setNestedScrollingEnabled(false);
        recyclerViewht.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        opdred.setVisibility(View.GONE);
        fnedt = getIntent().getStringExtra("fnedt");
        dbedt = "";
        phedt = getIntent().getStringExtra("phedt");
        emedt = getIntent().getStringExtra("emedt");
        cudzd = "";
        dptred = (Spinner) findViewById(R.id.dptred);

        // The placeholders at index 0 pair a label with the value loaddocs treats as no category
        // filter.
        list = new ArrayList<String>();
        listv = new ArrayList<String>();
        list.add("Filter By Category");
        listv.add("Select Category");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Categories load asynchronously, so the spinner gets its adapter only after this fetch
        // completes. On failure no adapter is set and no selection event fires.
        mDatabase.collection("chcatgoz")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // Each document adds its nms label and its typ value in the same step,
                            // which keeps the two lists aligned. A missing field adds null.
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                list.add(document.getString("nms"));
                                listv.add(document.getString("typ"));
                            }
                            // cnt is set back to 1 here because the synchronous block below has
                            // already reset it to 0 by the time this callback runs. The listener
                            // then swallows the selection the spinner fires once the adapter is
                            // set.
                            if (!TextUtils.isEmpty(typ)) {
                                cnt=1;
                            }
                            dptred.setAdapter(dataAdapter);
                        }
                    }
                });
        // This runs in onCreate before the category fetch returns. It shows only Available records
        // whose scat equals the typ extra.
        if(cnt==1) {
            quer =  mDatabase.collection("chldz")
                    .whereEqualTo("stat", "Available")
                    .whereEqualTo("scat",typ);

            // RecyclerView
            mAdapter = new ChildRecyclerViewAdapter(quer, this, this) {
                // Hides the list entirely when the query has no rows and shows it again when rows
                // arrive.
                @Override
                protected void onDataChanged() {
                    // Show/hide content if the query returns empty.
                    if (getItemCount() == 0) {
                        recyclerViewht.setVisibility(View.GONE);
                    } else {
                        recyclerViewht.setVisibility(View.VISIBLE);
                    }
                }

                // Every listener error shows the same generic snackbar; the exception itself is
                // not shown.
                @Override
                protected void onError(FirebaseFirestoreException e) {
                    // Show a snackbar on errors
                    Snackbar.make(findViewById(android.R.id.content), "Sorry there was a minor glitch", Snackbar.LENGTH_LONG).show();
                }
            };
            // This adapter is not started here. onStart runs after onCreate and calls
            // startListening on it.
            recyclerViewht.setAdapter(mAdapter);
            cnt=0;
        }
        dptred.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

                // position indexes both lists, so position 0 passes the Select Category
                // placeholder to loaddocs.
                dptredt = listv.get(position).toString();
                // loaddocs runs only while cnt is 0. With a non-empty "typ" extra, cnt is 1 when
                // the adapter is attached, so the automatic first selection is skipped once.
                if(cnt==0) {
                    loaddocs(dptredt);
                } else {
                    cnt=0;
                }
            }

        });

        // Reformats typed digits into a dash-separated date and keeps the cursor in place. current
        // holds the last text this watcher wrote.
        TextWatcher tw = new TextWatcher() {
            private String current = "";
            private String ddmmyyyy = "yyyyMMdd";
            private Calendar cal = Calendar.getInstance();

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals(current)) {
                    // The pattern removes every character that is not a digit, dots included, from
                    // both the new and the previous text.
                    String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                    String cleanC = current.replaceAll("[^\\d.]|\\.", "");

                    // sel starts at the digit count and gains one for each separator already
                    // passed. With 5 digits, i takes 2 and 4, so sel becomes 7.
                    int cl = clean.length();
                    int sel = cl;
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a separator
                    if (clean.equals(cleanC)) sel--;

                    // Fewer than eight digits are padded with the rest of the mask from the same
                    // position. Two digits 12 become 12 followed by yyMMdd.
                    if (clean.length() < 8) {
                        clean = clean + ddmmyyyy.substring(clean.length());
                    } else {
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day  = Integer.parseInt(clean.substring(0,2));
                        int mon  = Integer.parseInt(clean.substring(2,4));
                        int year = Integer.parseInt(clean.substring(4,8));

                        // Month is clamped to 1–12 and year to 1900–2100 before the day is capped
                        // to that month's length. For example, month 13 becomes 12 and year 1850
                        // becomes 1900.
                        if(mon < 1) mon = 1;
                        else if(mon > 12) mon = 12;
                        cal.set(Calendar.MONTH, mon-1);
                        year = (year<1900)?1900:(year>2100)?2100:year;
                        cal.set(Calendar.YEAR, year);
                        // ^ first set year for the line below to work correctly
                        //with leap years - otherwise, date e.g. 29/02/2012
                        //would be automatically corrected to 28/02/2012

                        day = (day > cal.getActualMaximum(Calendar.DATE))? cal.getActualMaximum(Calendar.DATE):day;
                        clean = String.format("%02d%02d%02d",year, mon, day);
                    }

                    clean = String.format("%s-%s-%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));

                    // sel is clamped to 0 below and to the text length above, so setSelection
                    // never gets an out-of-range index.
                    sel = sel < 0 ? 0 : sel;
                    // current is updated before setText. setText re-enters onTextChanged, and the
                    // equality check at the top stops the text from being formatted again.
                    current = clean;
                    dbed.setText(current);
                    dbed.setSelection(sel < current.length() ? sel : current.length());
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        };
        myCalendar = Calendar.getInstance();
        // The picker callback copies the chosen date into myCalendar, then updateLabel writes it
        // to dbed.
        date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };
        // ANDROID_ID is the per-device identifier sent as unk by CustomJsonRequestch and
        // CustomJsonRequest.
        regsf = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // regId is read from the UserDetails file under the regId key, the same entry RemoveF
        // deletes.
        regId=getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getString(REG_ID, "");

        // sbm starts hidden; registerit is what makes it visible when pho is non-empty.
        sbm.setVisibility(View.GONE);
        sbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent showDetail = new Intent(ChildActivity.this, MyBookingsActivity.class);
                startActivity(showDetail);
            }
        });
        // The family-member button starts hidden; nothing shown here makes it visible again.
        fmlmbr.setVisibility(View.GONE);
        fmlmbr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent showDetail = new Intent(ChildActivity.this, FamilyMemberActivity.class);
                startActivity(showDetail);
            }
        });

        uplhs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent showDetail = new Intent(ChildActivity.this, UploadHistory.class);
                startActivity(showDetail);
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    /**
     * Rebuilds the list for a category value. The Select Category placeholder gives up to 10
     * Available records with no category filter; any other value gives every Available record
     * whose scat matches. The old adapter is stopped before it is replaced so its Firestore
     * listener does not keep feeding a detached adapter. The new one is started here because
     * onStart has already run.
     */
    private void loaddocs(String dptredt) {
        if (TextUtils.equals("Select Category", dptredt)) {
            quer = mDatabase.collection("chldz")
                    .whereEqualTo("stat", "Available")
                    .limit(10L);
        }
        else {
            quer = mDatabase.collection("chldz")
                    .whereEqualTo("stat", "Available")
                    .whereEqualTo("scat",dptredt);
        }

        if (mAdapter != null) {
            mAdapter.stopListening();
        }
        // RecyclerView
        mAdapter = new ChildRecyclerViewAdapter(quer, this, this) {
            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    recyclerViewht.setVisibility(View.GONE);
                } else {
                    recyclerViewht.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Show a snackbar on errors
                Snackbar.make(findViewById(android.R.id.content), "Sorry there was a minor glitch", Snackbar.LENGTH_LONG).show();
            }
        };
        mAdapter.startListening();
        recyclerViewht.setAdapter(mAdapter);


    }

    /**
     * Listening is tied to the visible lifecycle, so Firestore updates reach the list only between
     * onStart and onStop.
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
        super.onStop();
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
    }

    /**
     * Tapping a row does nothing.
     */
    @Override
    public void onRestaurantSelected(DocumentSnapshot restaurant) {
    }
    /**
     * Nulling pDialog makes repeat calls do nothing and lets fireprocdtt create a fresh dialog.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
    /**
     * Prepares and sends a token booking. It stamps the current time, loads the last stored date,
     * time and token, advances them, then posts them to addtknopd.php. A Success reply leads on to
     * the Firestore write.
     */
    private void servupdt() {
        // dtcudz is the readable timestamp sent as opdadt. dtcudzt is the current time again in
        // digits only, sent as opdid and used as the Firestore document ID.
        SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dtcudz = sdfs.format(new Date());
        SimpleDateFormat sdfs1 = new SimpleDateFormat("yyyyMMddHHmmss");
        dtcudzt = sdfs1.format(new Date());
        SharedPreferences settingd = getSharedPreferences(MOHSDT, Context.MODE_PRIVATE);
        opddt=settingd.getString(MOHSDT, "");
        SharedPreferences settingi = getSharedPreferences(MOHSTM, Context.MODE_PRIVATE);
        opdtm=settingi.getString(MOHSTM, "");
        SharedPreferences settingj = getSharedPreferences(MOHSTK, Context.MODE_PRIVATE);
        opdtkn = settingj.getString(MOHSTK, "");
        // With no stored token, the slot is seeded with token 8 at 19:10:00 on a fixed date, so
        // the first booking becomes token 9 at 19:15:00.
        if (TextUtils.isEmpty(opdtkn)) {
            opdtkn="8";
            opdtm="19:10:00";
            opddt="2019-12-11";
        }
        // nextTokenTime must run before the request is built, because the request constructor
        // copies opdnxtm and opdtkn into its parameters.
        nextTokenTime();
        pDialog = new ProgressDialog(ChildActivity.this);
        pDialog.setMessage("Please Wait...");
        pDialog.show();
        String url = getResources().getString(R.string.url)+"android/addtknopd.php";
        // A new request queue is created for each call.
        RequestQueue requestQueue = Volley.newRequestQueue(ChildActivity.this);
        CustomJsonAddTknRequest jsObjRequest = new CustomJsonAddTknRequest(Request.Method.POST, url, null,new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                hidePDialog();
                // Each array element overwrites the same fields, so with several elements the last
                // one wins. A missing key throws JSONException partway, leaving only the fields
                // read before it updated. An empty array leaves stat and the other fields as they
                // were.
                for (int i = 0; i < response.length(); i++) {

                    GIT bean = new GIT();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = response.getJSONObject(i);
                        stat= jsonObject.getString("stat");
                        cudzd= jsonObject.getString("cdz");
                        doctredt=jsonObject.getString("doc");
                        opdredt=jsonObject.getString("opd");
                        wet=jsonObject.getString("opdtm");
                        opdid=jsonObject.getString("opdid");
                        opdtkn=jsonObject.getString("opdtkn");
                        dbedt=jsonObject.getString("ptndb");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Only the exact text Success goes on to the Firestore write; any other stat is
                // shown to the user as-is.
                if (TextUtils.equals(stat,"Success")) {
                    fireprocdtt();
                    Toast.makeText(ChildActivity.this, dbedt+opdtkn+wet+opdid+opdredt+doctredt+cudzd, Toast.LENGTH_SHORT).show();
                }
                else {
                    hidePDialog();
                    Toast.makeText(ChildActivity.this, stat, Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or parse failures are only logged and the dialog is closed; the user
                // sees no message.
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();
            }

        }) {
            // Overrides the JSONObject parsing of CustomJsonAddTknRequest so the listener receives
            // a JSONArray. A body that is not a JSON array becomes a ParseError and goes to the
            // error listener instead.
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                // Parse the response body as a JSON array
                try {
                    String responseString = new String(
                            response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONArray(responseString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };

        // add it to the RequestQueue
        requestQueue.add(jsObjRequest);

    }
    /**
     * Saves the given value under the orderids key in its own preferences file.
     */
    private void storeOrderIds(String cudzd) {

        SharedPreferences.Editor editor = getSharedPreferences(CODZ, MODE_PRIVATE).edit();
        editor.putString(CODZ, cudzd);
        editor.commit();
    }
    /**
     * Writes the booking only when dptredt, the spinner category value, and doctredt, opdredt and
     * dbedt, taken from the server reply, are all non-empty. The Select Category placeholder
     * counts as non-empty.
     */
    private void fireprocdtt() {
        if (!TextUtils.isEmpty(dptredt) &&
                !TextUtils.isEmpty(doctredt) &&
                !TextUtils.isEmpty(opdredt) &&
                !TextUtils.isEmpty(dbedt)) {
            pDialog = new ProgressDialog(ChildActivity.this);
            pDialog.setMessage("One Last Step Please Wait...");
            pDialog.show();
            // The map becomes the whole document. set on opdrz under ID dtcudzt replaces any
            // document already stored under that ID, so two bookings stamped in the same second
            // share one document.
            Map<String, Object> ledger = new HashMap<>();
            ledger.put("opdptnm", fnedt);
            ledger.put("opdptndb", dbedt);
            ledger.put("opdopd", opdredt);
            ledger.put("opddpt", dptredt);
            ledger.put("opddct", doctredt);
            ledger.put("opdid", opdid);
            ledger.put("opdptnid", cudzd);
            ledger.put("opdadt", dtcudz);
            ledger.put("opdtkn", opdtkn);
            ledger.put("thumbnailUrl","");
            ledger.put("ndnid", "");
            ledger.put("nrmid", "");
            ledger.put("wet", wet);
            ledger.put("wetnr", "");
            ledger.put("wetnd", "");
            // New records always start as Pending with type Normal and ph NA. The thumbnail,
            // ndnid, nrmid, wetnr and wetnd fields start empty.
            ledger.put("stat", "Pending");
            ledger.put("ph", "NA");
            ledger.put("typ", "Normal");


            // Save the registration document
            mDatabase.collection("opdrz").document(dtcudzt).set(ledger)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        // On a successful write the activity closes.
                        @Override
                        public void onSuccess(Void task) {
                            Toast.makeText(ChildActivity.this, "Successfully Registered", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        // A failed write shows no message and leaves the activity open.
                        @Override
                        public void onFailure(@NonNull Exception e) {

                            // Write failed
                        }
                    });


        }
        else{
            // Shows the four checked values joined with no separator, so an empty one shows up as
            // a missing part of the text.
            Toast.makeText(this,"Not Registered"+dptredt+doctredt+ opdredt+dbedt,Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Locale.US keeps the digits ASCII whatever the device language, giving dates such as
     * 2020-03-05.
     */
    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        dbed.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Shows the content and submit button when pho is set; otherwise hides them and shows the
     * animation.
     */
    private void registerit(){
        if (TextUtils.isEmpty(pho)) {
            allc.setVisibility(View.GONE);
            sbm.setVisibility(View.GONE);
            animationView.setVisibility(View.VISIBLE);
        } else {
            allc.setVisibility(View.VISIBLE);
            sbm.setVisibility(View.VISIBLE);
            animationView.setVisibility(View.GONE);
        }
    }
    /**
     * Sets the title and colour, installs the toolbar as the action bar and shows a custom up
     * arrow, which onOptionsItemSelected handles as back.
     */
    private void toolBarData(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Child Care");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_white_x));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    /**
     * Form request carrying the phone, device ID and registration ID. The params argument is
     * ignored; the values are copied from activity fields at construction, and the reply is parsed
     * as a JSONObject and passed to the listener untyped.
     */
    public class CustomJsonRequestch extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequestch(int method, String url, Map<String, String> params,
                                   Response.Listener l, Response.ErrorListener e) {
            super(method, url, e);
            Map<String, String> params1 = new HashMap<>();
            params1.put("phd", phedt);
            params1.put("unk", regsf);
            params1.put("regdds", regId);
            this.params = params1;
            listener = l;
        }
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }
        /**
         * The charset comes from the response headers; a bad charset or non-JSON body becomes a
         * ParseError routed to the error listener.
         */
        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String responseString = new String(
                        response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(responseString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
        /**
         * Volley encodes this map as the form body for POST and PUT requests.
         */
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }

    /**
     * Form request with name, phone, email, date of birth, device ID, registration ID and nms as
     * refr, all copied from activity fields when the request is constructed.
     */
    public class CustomJsonRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequest(int method, String url, Map<String, String> params,
                                 Response.Listener l, Response.ErrorListener e) {
            super(method, url, e);
            Map<String, String> params1 = new HashMap<>();
            params1.put("nmd", fnedt);
            params1.put("phd", phedt);
            params1.put("emd", emedt);
            params1.put("dbd", dbedt);
            params1.put("unk", regsf);
            params1.put("regdds", regId);
            params1.put("refr", nms);
            this.params = params1;
            listener = l;
        }
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }
        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String responseString = new String(
                        response.data,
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

    /**
     * The params argument is ignored and the field keeps its own empty map, so this request sends
     * no form fields.
     */
    public class CustomJsonAddRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params = new HashMap<>();

        public CustomJsonAddRequest(int method, String url, Map<String, String> params,
                                    Response.Listener l, Response.ErrorListener e) {
            super(method, url, e);
            this.listener = l;
        }
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }
        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String responseString = new String(
                        response.data,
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
    /**
     * Form request for a booking token. Its values are fixed when the object is built: opdid is
     * dtcudzt, wet is the advanced time opdnxtm, and opdtkn is the already incremented token.
     */
    public class CustomJsonAddTknRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonAddTknRequest(int method, String url, Map<String, String> params,
                                       Response.Listener l, Response.ErrorListener e) {
            super(method, url, e);
            Map<String, String> params1 = new HashMap<>();
            params1.put("opdptnm", fnedt);
            params1.put("opdptndb", dbedt);
            params1.put("opdptnph", phedt);
            params1.put("opdopd", opdredt);
            params1.put("opddpt", dptredt);
            params1.put("opddct", doctredt);
            params1.put("opdid", dtcudzt);
            params1.put("opdadt", dtcudz);
            params1.put("wet", opdnxtm);
            params1.put("opdtkn", opdtkn);
            this.params = params1;
            listener = l;
        }
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }
        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String responseString = new String(
                        response.data,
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
    /**
     * Stores each profile value in its own preferences file under the key constants that onCreate
     * reads back. Each write is committed synchronously before the next one.
     */
    private void storeStCtinSharedPref(Context applicationContext, String phd, String nmd, String emd, String wodz, String regd, String dpid, String nunk, String onenm) {
        SharedPreferences.Editor phon = getSharedPreferences("PhDetails", MODE_PRIVATE).edit();
        phon.putString(PHN, phd);
        phon.commit();
        SharedPreferences.Editor nmn = getSharedPreferences("NmDetails", MODE_PRIVATE).edit();
        nmn.putString(NMS, nmd);
        nmn.commit();
        SharedPreferences.Editor wodiz = getSharedPreferences("WoDetails", MODE_PRIVATE).edit();
        wodiz.putString(WOD, wodz);
        wodiz.commit();
        SharedPreferences.Editor eaid = getSharedPreferences("EmDetails", MODE_PRIVATE).edit();
        eaid.putString(EMAIL_ID, emd);
        eaid.commit();
        SharedPreferences.Editor regidn = getSharedPreferences("UserDetails", MODE_PRIVATE).edit();
        regidn.putString(REG_ID, regd);
        regidn.commit();
        SharedPreferences.Editor onidn = getSharedPreferences("OnDetails", MODE_PRIVATE).edit();
        onidn.putString(ONC_N, onenm);
        onidn.commit();
        SharedPreferences.Editor dpids = getSharedPreferences("DpDetails", MODE_PRIVATE).edit();
        dpids.putString(DP_ID, dpid);
        dpids.commit();
        SharedPreferences.Editor unids = getSharedPreferences("UnDetails", MODE_PRIVATE).edit();
        unids.putString(UN_ID, nunk);
        unids.commit();
    }
    /**
     * Deletes the dPId, eMailId and regId entries. apply writes in the background, unlike the
     * commit calls elsewhere.
     */
    public void RemoveF() {

        SharedPreferences settingsd1 = getSharedPreferences("DpDetails", Context.MODE_PRIVATE);
        settingsd1.edit().remove("dPId").apply();
        SharedPreferences settingsd3 = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        settingsd3.edit().remove("eMailId").apply();
        SharedPreferences settingsd4 = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        settingsd4.edit().remove("regId").apply();
    }

    }
