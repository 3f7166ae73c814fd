/*
 * Lists bookings from the opdrz Firestore collection whose aby field equals the id saved under EID
 * in the EIddtls preferences, and shows their count in the toolbar. onCreate reads cached user
 * values from several preference files and sets up two vertical lists. It then attaches a live
 * adapter whose onDataChanged stores the item count and re-runs toolBarData to refresh the Total
 * label. The adapters listen for updates between onStart and onStop. The constants are preference
 * keys that logoutuser and onCreate use with named preference files. CustomJsonRequest is a Volley
 * request that sends two cached ids as parameters and parses the reply as a JSON object.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBookingsActivity extends AppCompatActivity implements CatgozpthncRecyclerViewAdapter.OnpHncSelectedListener, CatgozpthncRecyclerViewAdapterp.OnpHncSelectedListenerp {
    /**
     * Preference keys; each is read or removed together with a specific preference file name, as
     * in onCreate and logoutuser.
     */
    public static final String NOFITEM = "nofitem";
    public static final String FNOFITEM = "fnofitem";
    public static final String CODZ = "orderids";
    public static final String PHN = "Phun";
    public static final String NTF = "Noft";
    public static final String LOC_NAM = "lOcNam";
    public static final String LOC_ID = "lOcId";
    public static final String NMS = "Naam";
    public static final String EMAIL_ID = "eMailId";
    public static final String GNDA = "Gndr";
    public static final String UN_ID = "unqId";
    public static final String ONC_N = "ONeNam";
    public static final String EID = "EIdDetails";
    public static final String CTT = "ctt";
    public static final String REG_ID = "regId";
    public static final String STT = "stt";
    private Toolbar toolbar;
    /**
     * Written by the adapter's onDataChanged and read by toolBarData for the Total label.
     */
    private int itemCount = 0;
    private CatgozpthncRecyclerViewAdapter mAdapter;
    /**
     * The null checks in onStart and onStop let this adapter stay unset.
     */
    private CatgozpthncRecyclerViewAdapterp mAdapterp;
    private Query querp, quer;
    private FirebaseFirestore mDatabase;
    private String onid, eid, emid, idz, usernmT, optp, phe;
    private TextView title, nmw;


    private RecyclerView listView;
    private RecyclerView recyclerViewho;
    private RecyclerView recyclerViewd;
    private StaggeredGridLayoutManager slayoutManager;
    private List<GIT> gcList = new ArrayList<>();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    private void logoutuser() {
        Toast.makeText(this, "Logged Out Successfully", Toast.LENGTH_SHORT).show();
        // Only these six keys are removed; values such as the name in NmDetails and the id in
        // EIddtls are kept.
        getSharedPreferences("orderids", MODE_PRIVATE).edit().remove(CODZ).apply();
        getSharedPreferences("EmDetails", MODE_PRIVATE).edit().remove(EMAIL_ID).apply();
        getSharedPreferences("UserDetails", MODE_PRIVATE).edit().remove(REG_ID).apply();
        getSharedPreferences("NtfDetails", MODE_PRIVATE).edit().remove(NTF).apply();
        getSharedPreferences("lOcNam", MODE_PRIVATE).edit().remove(LOC_NAM).apply();
        getSharedPreferences("lOcId", MODE_PRIVATE).edit().remove(LOC_ID).apply();
        // Restarts at the splash screen and finishes this one so that back does not return to the
        // list.
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    private String url;

    private ImageView scan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prsbooking);
        // Must run before scan is used below, because toolBarData is where scan is looked up.
        toolBarData();
        idz = getIntent().getStringExtra("idz");
        emid = getSharedPreferences("EmDetails", MODE_PRIVATE).getString(EMAIL_ID, "");
        usernmT = getSharedPreferences("NmDetails", MODE_PRIVATE).getString(NMS, "");
        optp = getSharedPreferences("UnDetails", MODE_PRIVATE).getString(UN_ID, "");
        onid = getSharedPreferences("OnDetails", MODE_PRIVATE).getString(ONC_N, "");
        // The empty-string default means that, with no saved id, the query matches bookings whose
        // aby is an empty string.
        eid = getSharedPreferences("EIddtls", MODE_PRIVATE).getString(EID, "");
        mDatabase = FirebaseFirestore.getInstance();
        recyclerViewd = (RecyclerView) findViewById(R.id.recyclerView2);
        recyclerViewho = (RecyclerView) findViewById(R.id.recyclerViewho);
        nmw = (TextView) findViewById(R.id.nmw);
        nmw.setText("Welcome, " + usernmT);
        // The greeting text is set but the view is hidden.
        nmw.setVisibility(View.GONE);
        phe = getSharedPreferences("PhDetails", MODE_PRIVATE).getString(PHN, "");
        recyclerViewd.setNestedScrollingEnabled(false);
        slayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Each list gets its own LinearLayoutManager, because a layout manager cannot be shared
        // between RecyclerViews.
        recyclerViewd.setLayoutManager(manager);
        recyclerViewho.setNestedScrollingEnabled(false);
        slayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        LinearLayoutManager manager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewho.setLayoutManager(manager1);
        // Starts a fresh copy of this screen and finishes the current one, which rebuilds the
        // query and the list.
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyBookingsActivity.this, MyBookingsActivity.class);
                startActivity(intent);
                finish();

            }
        });
        // A live query: the adapter below receives changes to matching documents while it is
        // listening.
        quer = mDatabase.collection("opdrz").whereEqualTo("aby", eid);

        mAdapter = new CatgozpthncRecyclerViewAdapter(quer, this, this) {
            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    // An empty result resets the count, so the toolbar reads Total :0, and hides
                    // the list.
                    itemCount = 0;
                    toolBarData();
                    recyclerViewho.setVisibility(View.GONE);
                } else {
                    // For example, three matching bookings make the toolbar read Total :3.
                    itemCount = getItemCount();
                    toolBarData();
                    recyclerViewho.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Show a snackbar on errors
                Snackbar.make(findViewById(android.R.id.content),
                        e.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        };
        recyclerViewho.setAdapter(mAdapter);
    }

    private void lodhld() {
    }

    /**
     * Re-run on every data change: it looks the views up again, rewrites the Total label from
     * itemCount and re-attaches the toolbar.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Bookings");
        title = findViewById(R.id.title);
        title.setText("Total :" + String.valueOf(itemCount));
        scan = findViewById(R.id.scan);
        toolbar.setTitleTextColor(getResources().getColor(R.color.wh));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


    }

    @Override
    public void OnpHncSelected(DocumentSnapshot trainHnc) {

    }

    @Override
    public void OnpHncSelectedp(DocumentSnapshot trainHncp) {

    }

    @Override
    public void onStart() {
        super.onStart();

        if (mAdapter != null) {
            // Starts the live Firestore listening; onStop stops it so updates do not arrive while
            // the screen is not visible.
            mAdapter.startListening();
        }
        if (mAdapterp != null) {
            mAdapterp.startListening();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
        if (mAdapterp != null) {
            mAdapterp.stopListening();
        }
    }

    JSONArray jsonarray;
    JSONObject jsonobject;

    private ProgressDialog pDialog;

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
     * Uses Volley's raw Request type, so responses reach the listener as plain Objects that are
     * JSONObject in practice.
     */
    public class CustomJsonRequest extends Request {
        Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequest(int method, String url, Map<String, String> params,
                                 Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            // The map sent always holds optp set to emid and did set to onid, read from the
            // activity's fields when the request is built.
            this.params = new HashMap<>();
            this.params.put("optp", emid);
            this.params.put("did", onid);
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                // Decodes the body with the charset named in the response headers, falling back to
                // Volley's default when none is given.
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                // Cache headers from the response let the request queue cache the parsed result.
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                // Decoding and JSON errors both become a ParseError, which Volley passes to the
                // error listener.
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }

        /**
         * Volley encodes this map as form parameters in the body of POST and PUT requests.
         */
        @Override
        public Map<String, String> getParams() throws AuthFailureError {


            return params;
        }


    }
}
