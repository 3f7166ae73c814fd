/*
 * Shows a doctor's pending bookings from the Firestore "opdrz" collection. onCreate reads the
 * stored email, name and unique id from shared preferences and the doctor id from the "idz" extra.
 * It then sets up two Firestore sources keyed on that id: a snapshot listener on today's pending
 * entries of four types, which only toggles the floating button, and a query-backed adapter that
 * lists every pending entry for the doctor. The adapter listens only between onStart and onStop,
 * while the snapshot listener stays live until onDestroy removes it. The up button logs the user
 * out by clearing stored keys and returning to SplashActivity.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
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
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the home list adapter's selection callback so the activity can pass itself as the
 * listener; the callback below does nothing.
 */
public class DocBookingsActivity extends AppCompatActivity implements CatgozpthncRecyclerViewAdapter.OnpHncSelectedListener
{
    /**
     * Filled once in onCreate; emailId and doctorId are also read by CustomJsonRequest at the
     * moment one is constructed.
     */
    private String userName, emailId, doctorId, uniqueId;
    private FirebaseFirestore mDatabase;
    private RecyclerView recyclerViewBookings, recyclerViewHome;
    private Query query;
    /**
     * Handle for the today-only snapshot listener; onDestroy removes it and sets it to null so it
     * is released only once.
     */
    private ListenerRegistration pendingRegistration;
    
    private ImageView scanButton;
    private ProgressDialog pDialog;
    /**
     * Backing list handed to the bookings adapter in onCreate; the adapter gets a reference to
     * this same list.
     */
    private List<GIT> gcList = new ArrayList<>();
    private int tabMode = 1;
    private CatgozpthncRecyclerViewAdapter mAdapter;
    private StaggeredGridLayoutManager staggeredLayoutManager;
    private RecyclerView listView;
    private TextView welcomeText;
    private Toolbar toolbar;
    private String url;
    private ChkNwptndAdapter adapter;
    JSONObject jsonobject;
    JSONArray jsonarray;
    private FloatingActionButton fab;
    
    /**
     * Preference keys; some also serve as preference file names, as CODZ's value does in
     * logoutuser and LOC_NAM and LOC_ID do directly.
     */
    public static final String NMS = "Naam";
    public static final String CTT = "ctt";
    public static final String GNDA = "Gndr";
    public static final String EMAIL_ID = "eMailId";
    public static final String ONC_N = "ONeNam";
    public static final String LOC_ID = "lOcId";
    public static final String LOC_NAM = "lOcNam";
    public static final String UN_ID = "unqId";
    public static final String REG_ID = "regId";
    public static final String NTF = "Noft";
    public static final String CODZ = "orderids";
    public static final String STT = "stt";
    public static final String NOFITEM = "nofitem";
    public static final String FNOFITEM = "fnofitem";
    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item is handled; after logout the call still falls through to the
        // superclass, whose result is returned.
        switch (item.getItemId())
        {
            case android.R.id.home:
                logoutuser();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Removes one key from each of six preference files, including the email and location entries,
     * then starts SplashActivity and finishes this activity so Back does not return here. The
     * NmDetails and UnDetails files read in onCreate are not cleared. apply() writes
     * asynchronously, so the removals may still be pending when SplashActivity starts.
     */
    private void logoutuser() {
        Toast.makeText(DocBookingsActivity.this,"Logged Out Successfully",Toast.LENGTH_SHORT).show();
        SharedPreferences preferences=getSharedPreferences("orderids",Context.MODE_PRIVATE);
        SharedPreferences.Editor editText=preferences.edit();
        editText.remove(CODZ).apply();
    
        SharedPreferences preferencesem=getSharedPreferences("EmDetails",Context.MODE_PRIVATE);
        SharedPreferences.Editor editTextem=preferencesem.edit();
        editTextem.remove(EMAIL_ID).apply();
    
        SharedPreferences preferencesuse=getSharedPreferences("UserDetails",Context.MODE_PRIVATE);
        SharedPreferences.Editor editTextuse=preferencesuse.edit();
        editTextuse.remove(REG_ID).apply();
    
        SharedPreferences preferencesntf=getSharedPreferences("NtfDetails",Context.MODE_PRIVATE);
        SharedPreferences.Editor editTextntf=preferencesntf.edit();
        editTextntf.remove(NTF).apply();
    
        // For the location entries the constant is both the file name and the key.
        SharedPreferences preferencesln=getSharedPreferences(LOC_NAM,Context.MODE_PRIVATE);
        SharedPreferences.Editor editTextln=preferencesln.edit();
        editTextln.remove(LOC_NAM).apply();
    
        SharedPreferences preferencesli=getSharedPreferences(LOC_ID,Context.MODE_PRIVATE);
        SharedPreferences.Editor editTextli=preferencesli.edit();
        editTextli.remove(LOC_ID).apply();
    
        Intent i=new Intent(this, SplashActivity.class);
        startActivity(i);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_mainz);
            // toolBarData must run before the scan listener is set below, because it is what
            // assigns scanButton.
            toolBarData();
            SharedPreferences emDetails=getSharedPreferences("EmDetails",Context.MODE_PRIVATE);
            emailId =emDetails.getString(EMAIL_ID,"");
            SharedPreferences nmDetails=getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
            userName =nmDetails.getString(NMS,"");
            SharedPreferences unDetails=getSharedPreferences("UnDetails", Context.MODE_PRIVATE);
            uniqueId =unDetails.getString(UN_ID,"");
            SharedPreferences onDetails=getSharedPreferences("OnDetails", Context.MODE_PRIVATE);
            Intent i=getIntent();
            // Doctor id that filters both queries; a launch without the "idz" extra leaves it
            // null.
            doctorId=i.getStringExtra("idz");
            mDatabase = FirebaseFirestore.getInstance();
            adapter = new ChkNwptndAdapter(gcList, DocBookingsActivity.this);
            fab = findViewById(R.id.fab);
            fab.setVisibility(View.GONE);
            recyclerViewBookings = (RecyclerView) findViewById(R.id.recyclerView2);
            recyclerViewHome = (RecyclerView) findViewById(R.id.recyclerViewho);
            welcomeText = (TextView) findViewById(R.id.nmw);
            // An empty stored name gives just "Welcome, ".
            welcomeText.setText("Welcome, "+userName);
            // Tapping scan starts a fresh copy of this activity with the same "idz" and finishes
            // the current one, which reruns both queries.
            scanButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent i=new Intent(DocBookingsActivity.this,DocBookingsActivity.class);
                    i.putExtra("idz", doctorId);
                    startActivity(i);
                    finish();
                }
            });
            recyclerViewBookings.setNestedScrollingEnabled(false);
            staggeredLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
            
            recyclerViewBookings.setLayoutManager(linearLayoutManager);
            recyclerViewBookings.setAdapter(adapter);
            recyclerViewHome.setNestedScrollingEnabled(false);
            staggeredLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            LinearLayoutManager linearLayoutManagerhome=new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
            recyclerViewHome.setLayoutManager(linearLayoutManagerhome);
            // The dialog opened here is closed only from the home adapter's onDataChanged; the
            // snapshot listener never closes it.
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Please wait...");
            pDialog.show();
            // Today's date as year, month and day joined by hyphens, formatted in the device's
            // default time zone, with Locale.US keeping the digits Western; it has to match how
            // "dateA" is stored for the equality filter to find anything.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            final String date = dateFormat.format(new Date());
            // Matches today's pending entries for this doctor whose "typy" is one of four values;
            // all filters must hold together.
            pendingRegistration = mDatabase
                    .collection("opdrz")
                    .whereEqualTo("docid",doctorId)
                    .whereEqualTo("dateA",date)
                    .whereIn("typy", Arrays.asList("Video","Answered","Calling","Add Medicine"))
                    .whereEqualTo("stat","Pending")
                    .addSnapshotListener(new EventListener<QuerySnapshot>()
                    {
                        @Override
                        public void onEvent(QuerySnapshot snapshots,
                                            FirebaseFirestoreException e)
                        {
                            // On error the button is left in its current state.
                            if (e != null)
                            {
                                return;
                            }
                            // Any match shows the button and none hides it; for example, three
                            // matching documents make it visible, and when the last one leaves the
                            // result it is hidden again.
                            if (snapshots.size() > 0)
                            {
                                fab.setVisibility(View.VISIBLE);
                            }else{
                                fab.setVisibility(View.GONE);
                            }
                        }
                    });
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens MyBookingsActivity without extras.
                    Intent in=new Intent(DocBookingsActivity.this,MyBookingsActivity.class);
                    startActivity(in);
                }
            });
            // All pending entries for the doctor on any date, sorted by "opdadt" then by "typ";
            // the one-element whereIn acts as an equality test on "stat".
            query = mDatabase.collection("opdrz").whereEqualTo("docid",doctorId).whereIn("stat", Arrays.asList("Pending")).orderBy("opdadt",Query.Direction.ASCENDING).orderBy("typ",Query.Direction.ASCENDING);
            // The activity is passed as both the selection listener and the context.
            mAdapter = new CatgozpthncRecyclerViewAdapter(query, this, DocBookingsActivity.this)
            {
                @Override
                protected void onDataChanged()
                {
                    if (getItemCount() == 0) {
                        recyclerViewHome.setVisibility(View.GONE);
                        pDialog.dismiss();
                        Toast.makeText(DocBookingsActivity.this,"Nothing Found",Toast.LENGTH_SHORT).show();
                    } else {
                        recyclerViewHome.setVisibility(View.VISIBLE);
                        pDialog.dismiss();
                    }
                }
                
                @Override
                protected void onError(FirebaseFirestoreException e)
                {
                    Snackbar.make(findViewById(android.R.id.content), "Sorry there was a minor glitch",
                            Snackbar.LENGTH_LONG).show();
                }
            };
            recyclerViewHome.setAdapter(mAdapter);
            BottomNavigationView navigationView = findViewById(R.id.navigation);
        }
        /**
         * Makes the toolbar the action bar with a custom up arrow, whose press
         * onOptionsItemSelected turns into logout, and looks up scanButton.
         */
        private void toolBarData()
        {
            toolbar= (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle(" Doctor");
            scanButton = (ImageView) findViewById(R.id.scan);
            toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this,R.drawable.ic_navigate_before_white_x));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    @Override
    public void onStart() {
        super.onStart();
        // Start listening for Firestore updates
        if (mAdapter != null) {
            mAdapter.startListening();
        }
        
    }
    
    @Override
    public void onStop() {
        // Stops listening so no updates arrive while the activity is not visible; onStart resumes
        // it.
        super.onStop();
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
    }
    
    @Override
    protected void onDestroy() {
        // The snapshot listener is removed here rather than in onStop, so it stays active while
        // the activity is in the background.
        if (pendingRegistration != null) {
            pendingRegistration.remove();
            pendingRegistration = null;
        }
        super.onDestroy();
    }
    /**
     * Hiding the progress dialog
     * */
    private void hidePDialog() {
        // Setting the field to null makes later calls do nothing.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
    private void loadHold() {
    }
    /**
     * Volley request that parses the body as a JSON object and posts form parameters built from
     * the outer activity's emailId and doctorId as they are when the request is constructed; the
     * params argument is not read.
     */
    public class CustomJsonRequest extends Request
    {
        Map<String,String> params;
        private Response.Listener listener;
    
        public CustomJsonRequest(int method, String url, Map<String, String> params
                , Response.Listener listener, Response.ErrorListener errorListener)
        {
            // The error listener goes to the base class, which delivers failures to it, including
            // the parse errors below.
            super(method, url, errorListener);
            Map<String,String> parms = new HashMap<>();
            parms.put("optp",emailId);
            parms.put("did",doctorId);
            this.params=parms;
            this.listener = listener;
        }
    
        @Override
        protected void deliverResponse(Object response)
        {
            // Receives whatever parseNetworkResponse returned as a success; the listener must not
            // be null.
            listener.onResponse(response);
        }
    
        @Override
        protected Response parseNetworkResponse(NetworkResponse response)
        {
            try
            {
                // Decodes the body with the charset named in the response headers, then parses it
                // as a single JSON object, so a body that is a JSON array fails here.
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                // Cache headers from the response decide how Volley caches the result.
                return Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e)
            {
                // Both failure kinds are wrapped in ParseError, so the caller sees them through
                // the error listener.
                return Response.error(new ParseError(e));
            } catch (JSONException je)
            {
                return Response.error(new ParseError(je));
            }
        }
    
        @Override
        public Map<String, String> getParams() throws AuthFailureError
        {
            // Volley sends these as form fields for POST or PUT requests.
            return params;
        }
    }
    
    @Override
    public void OnpHncSelected(DocumentSnapshot restaurant)
    {
    
    }
}
