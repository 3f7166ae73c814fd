/*
 * A bookings list backed by a live Firestore query. onCreate reads the "mhd" and "shd" extras and
 * several saved session values, then sends the user to the map screen when no locality is stored.
 * It builds a query for pending "srvrqz" documents that match shd and attaches the query's adapter
 * to the list. onStart and onStop start and stop the adapters' listening. The toolbar's scan icon
 * reopens this screen with the same extras. CustomJsonRequest is a Volley request whose POST
 * parameters are drawn from the activity's own fields.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity implements the selection callbacks of both adapter types so that it can be passed
 * to them as their listener.
 */
public class AllBookingsService extends AppCompatActivity implements CatgozpthncRecyclerViewAdapter.OnpHncSelectedListener, CatgozpthncRecyclerViewAdapterp.OnpHncSelectedListenerp {
    /**
     * Keys used to read SharedPreferences. Each key is paired with its own file, such as
     * "NmDetails" for NMS.
     */
    public static final String LOC_ID = "lOcId";
    public static final String PHN = "Phun";
    public static final String EMAIL_ID = "eMailId";
    public static final String REG_ID = "regId";
    public static final String NTF = "Noft";
    public static final String CODZ = "orderids";
    public static final String LOC_NAM = "lOcNam";
    public static final String NOFITEM = "nofitem";
    public static final String FNOFITEM = "fnofitem";
    public static final String NMS = "Naam";
    public static final String GNDA = "Gndr";
    public static final String STT = "stt";
    public static final String CTT = "ctt";
    public static final String UN_ID ="unqId";
    public static final String ONC_N = "ONeNam";
    private ProgressDialog pDialog;
    private StaggeredGridLayoutManager slayoutManager;
    private Toolbar toolbar;
    private TextView nmw;
    private RecyclerView recyclerViewd;
    JSONObject jsonobject;
    JSONArray jsonarray;
    private String mhd;

    private String shd;
    private String emid;
    private String onid; private String optp;
    private String phe; private String locn;
    private Query quer;
    private Query querp;

    private RecyclerView listView;

    private List<GIT> gcList = new ArrayList<>();
    private String usernmT;
    private String url;
    private CatgozpthncRecyclerViewAdapter mAdapter;
    private CatgozpthncRecyclerViewAdapterp mAdapterp;
    private FirebaseFirestore mDatabase;
    private ImageView scan;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow is routed through onBackPressed, so it behaves like the Back
        // button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Removes six session keys, each from its own file. apply() saves in the background. The
     * splash screen is then opened and this activity finished.
     */
    private void logoutuser() {
        Toast.makeText(this, "Logged Out Successfully", Toast.LENGTH_SHORT).show();
        SharedPreferences sp8 = getSharedPreferences("orderids", MODE_PRIVATE);
        sp8.edit().remove(CODZ).apply();
        SharedPreferences sp4 = getSharedPreferences("EmDetails", MODE_PRIVATE);
        sp4.edit().remove(EMAIL_ID).apply();
        SharedPreferences sp = getSharedPreferences("UserDetails", MODE_PRIVATE);
        sp.edit().remove(REG_ID).apply();
        SharedPreferences sp5 = getSharedPreferences("NtfDetails", MODE_PRIVATE);
        sp5.edit().remove(NTF).apply();
        SharedPreferences sp6 = getSharedPreferences("lOcNam", MODE_PRIVATE);
        sp6.edit().remove(LOC_NAM).apply();
        SharedPreferences sp7 = getSharedPreferences("lOcId", MODE_PRIVATE);
        sp7.edit().remove(LOC_ID).apply();
        Intent in = new Intent(AllBookingsService.this, SplashActivity.class);
        startActivity(in);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);
        // This must run before the scan listener is set further down, because it is the only place
        // scan is assigned.
        toolBarData();
        // Both extras are null if the launching intent did not include them. shd becomes the
        // department filter in the query.
        mhd = getIntent().getStringExtra("mhd");
        shd = getIntent().getStringExtra("shd");

        SharedPreferences sp = getSharedPreferences("EmDetails", MODE_PRIVATE);
        // emid and onid are saved here because CustomJsonRequest reads them as its "optp" and
        // "did" parameters.
        emid = sp.getString("eMailId", "");
        SharedPreferences spoT = getSharedPreferences("NmDetails", MODE_PRIVATE);
        usernmT = spoT.getString("Naam", "");
        SharedPreferences opT = getSharedPreferences("UnDetails", MODE_PRIVATE);
        optp = opT.getString("unqId", "");
        SharedPreferences eT = getSharedPreferences("OnDetails", MODE_PRIVATE);
        onid = eT.getString("ONeNam", "");


        SharedPreferences sp1 = getSharedPreferences("lOcNam", MODE_PRIVATE);
        locn = sp1.getString("lOcNam", "");
        Toast.makeText(this, locn, Toast.LENGTH_SHORT).show();
        // With no saved locality, the map screen is opened with CLEAR_TOP and this activity is
        // finished.
        if (TextUtils.isEmpty(locn)) {
            Intent in = new Intent(this, SCNM_MapsActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
            finish();
        }
        mDatabase = FirebaseFirestore.getInstance();
        recyclerViewd = findViewById(R.id.recyclerView2);
        nmw = findViewById(R.id.nmw);
        // The welcome text is filled in but then hidden at once with GONE.
        nmw.setText("Welcome, " + usernmT);
        nmw.setVisibility(View.GONE);

        SharedPreferences dp = getSharedPreferences("PhDetails", MODE_PRIVATE);
        phe= dp.getString("Phun", "");

        recyclerViewd.setNestedScrollingEnabled(false);
        slayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        LinearLayoutManager verticalLayoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewd.setLayoutManager(verticalLayoutManager);

        // Reopens this screen with the same mhd and shd values, then finishes the current copy so
        // the back stack does not grow.
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AllBookingsService.this, AllBookingsService.class);
                intent.putExtra("mhd", mhd);
                intent.putExtra("shd", shd);
                startActivity(intent);
                finish();
            }
        });
        Toast.makeText(this, phe, Toast.LENGTH_SHORT).show();
        // Matches documents whose opddpt equals shd and whose stat is in a one-item list, which is
        // the same as stat equal to "Pending". Results are sorted by opdadt and then by typ, both
        // ascending. Firestore needs a composite index for this mix of filter and sort. If a query
        // fails, the failure reaches onError below.
        querp = mDatabase.collection("srvrqz").whereEqualTo("opddpt",shd).whereIn("stat", Arrays.asList("Pending")).orderBy("opdadt", Query.Direction.ASCENDING).orderBy("typ", Query.Direction.ASCENDING);
        // RecyclerView
        mAdapterp = new CatgozpthncRecyclerViewAdapterp(querp, this,this) {

            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    recyclerViewd.setVisibility(View.GONE);
                    Toast.makeText(AllBookingsService.this, shd, Toast.LENGTH_SHORT).show();
                } else {
                    recyclerViewd.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Show a snackbar on errors
                Snackbar.make(findViewById(android.R.id.content),
                        e.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        };

        recyclerViewd.setAdapter(mAdapterp);

    }

    /**
     * Sets the "Bookings" title and its colour, and makes the toolbar the action bar with a custom
     * back arrow. It also assigns scan, which onCreate uses later.
     */
    private void toolBarData(){
       toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Bookings");
        scan = findViewById(R.id.scan);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Each adapter receives query updates only between onStart and onStop. The null checks
        // skip any adapter that has not been created.
        if (mAdapter != null){
            mAdapter.startListening();
        }
        if (mAdapterp != null){
            mAdapterp.startListening();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAdapter != null){
            mAdapter.stopListening();
        }
        if (mAdapterp != null){
            mAdapterp.stopListening();
        }
    }
    /**
     * Dismisses the dialog and clears the field, so a second call does nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity, so the call to finish() that follows
        // adds no separate step.
        super.onBackPressed();
        finish();
    }

    @Override
    public void OnpHncSelected(DocumentSnapshot snapshot) {
    }

    @Override
    public void OnpHncSelectedp(DocumentSnapshot snapshot) {
    }

    /**
     * An inner class, so it can read the activity's fields. The constructor ignores the params
     * argument and builds its own map. "optp" takes emid and "did" takes onid, using the values
     * those fields hold when the request is constructed.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("optp", emid);
            requestParams.put("did", onid);
            this.params = requestParams;

            this.listener = reponseListener;
        }



        @Override
        protected void deliverResponse(Object o) {
            listener.onResponse(o);

        }

        /**
         * The body is decoded with the header charset and parsed as a JSONObject. An encoding
         * failure or invalid JSON becomes a ParseError sent to the error listener.
         */
        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString =
                        new String(response.data,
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

    private void lodhld() {

    }
}
