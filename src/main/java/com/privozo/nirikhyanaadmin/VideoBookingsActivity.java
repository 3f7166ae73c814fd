/*
 * Shows today's accepted bookings for the signed-in doctor. onCreate loads identifiers from
 * preferences and builds a Firestore query on the "opdrz" collection, filtered by today's date and
 * the id stored under "unqId". It binds that query to a CatgozpthncRecyclerViewAdapterp. onStart
 * and onStop start and stop that adapter's live updates, so the list refreshes only while the
 * screen is visible. The toolbar's home arrow does not navigate back; it logs the user out,
 * clearing several stored values and returning to SplashActivity.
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
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;

import java.io.UnsupportedEncodingException;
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

public class VideoBookingsActivity extends AppCompatActivity implements CatgozpthncRecyclerViewAdapterp.OnpHncSelectedListenerp {
    private RecyclerView listView;
    JSONArray jsonarray;
    JSONObject jsonobject;
    private String url;
    private TextView welcomeView;
    private String usernmT;
    private String emailId;
    private String onid;
    private String phone;
    private ImageView scan;
    private Toolbar toolbar;
    private RecyclerView recyclerViewd;
    private CatgozpthncRecyclerViewAdapter mAdapter;
    private CatgozpthncRecyclerViewAdapterp mAdapterp;
    private FirebaseFirestore mDatabase;
    private Query query, querp;
    private List<GIT> gcList = new ArrayList<>();
    private String optp;
    private StaggeredGridLayoutManager slayoutManager;
    private ProgressDialog pDialog;

    /**
     * Key names for SharedPreferences; some, such as LOC_NAM and LOC_ID, equal the names of the
     * files they are stored in.
     */
    public static final String CODZ = "orderids";
    public static final String NMS = "Naam";
    public static final String STT = "stt";
    public static final String CTT = "ctt";
    public static final String PHN = "Phun";
    public static final String ONC_N = "ONeNam";
    public static final String NTF = "Noft";
    public static final String GNDA = "Gndr";
    public static final String EMAIL_ID = "eMailId";
    public static final String LOC_NAM = "lOcNam";
    public static final String LOC_ID = "lOcId";
    public static final String REG_ID = "regId";
    public static final String FNOFITEM = "fnofitem";
    public static final String NOFITEM = "nofitem";
    public static final String UN_ID = "unqId";

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home arrow set up in toolBarData reports android.R.id.home, so tapping it logs out.
        // super is still called afterwards for every item.
        if (id == android.R.id.home) {
            logoutuser();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Removes the stored order ids, email, registration id, notification flag, location name and
     * location id, each from its own file. apply writes to disk in the background but updates the
     * in-memory values at once, so later reads already see the removals.
     */
    private void logoutuser() {
                        Toast.makeText(VideoBookingsActivity.this, "Logged Out Successfully", Toast.LENGTH_SHORT).show();
                        SharedPreferences sharedPreferencec = getSharedPreferences("orderids", Context.MODE_PRIVATE);
                        sharedPreferencec.edit().remove(CODZ).apply();

                        SharedPreferences sharedPreferenced = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
                        sharedPreferenced.edit().remove(EMAIL_ID).apply();

                        SharedPreferences sharedPreferencee = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
                        sharedPreferencee.edit().remove(REG_ID).apply();

                        SharedPreferences sets = getSharedPreferences("NtfDetails", Context.MODE_PRIVATE);
                        sets.edit().remove(NTF).apply();

                        SharedPreferences setss = getSharedPreferences("lOcNam", Context.MODE_PRIVATE);
                        setss.edit().remove(LOC_NAM).apply();

                        SharedPreferences sett = getSharedPreferences("lOcId", Context.MODE_PRIVATE);
                        sett.edit().remove(LOC_ID).apply();

                        // finish keeps this screen out of the back stack after logout.
                        Intent i = new Intent(VideoBookingsActivity.this, SplashActivity.class);
                        startActivity(i);
                        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);
        // Must run before scan is used below, because toolBarData is where scan is looked up.
        toolBarData();
        SharedPreferences settings = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        emailId = settings.getString("eMailId", "");
        SharedPreferences sett =getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
        usernmT = sett.getString("Naam", "");
        SharedPreferences unn =getSharedPreferences("UnDetails", Context.MODE_PRIVATE);
        // This id becomes the docid filter of the query; an empty id matches only documents whose
        // docid is an empty string.
        optp = unn.getString("unqId", "");
        SharedPreferences sf = getSharedPreferences("OnDetails", Context.MODE_PRIVATE);
        onid = sf.getString("ONeNam", "");
        mDatabase = FirebaseFirestore.getInstance();


       recyclerViewd = (RecyclerView) findViewById(R.id.recyclerView2);
        welcomeView = (TextView) findViewById(R.id.nmw);
        welcomeView.setText("Welcome, "+usernmT);
        SharedPreferences stsv = getSharedPreferences("PhDetails", Context.MODE_PRIVATE);
        phone = stsv.getString("Phun", "");

        // Keeps the list out of nested scrolling, so an enclosing scrolling parent handles the
        // scroll.
        recyclerViewd.setNestedScrollingEnabled(false);
        slayoutManager = new StaggeredGridLayoutManager(1,
                LinearLayoutManager.VERTICAL);
        LinearLayoutManager layoutManager1
                = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerViewd.setLayoutManager(layoutManager1);
        slayoutManager = new StaggeredGridLayoutManager(1,
                LinearLayoutManager.VERTICAL);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);

        // The scan icon is hidden. If it were shown, a tap would start a fresh instance of this
        // activity and finish the current one, reloading the list.
        scan.setVisibility(View.GONE);
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                            Intent i = new Intent(VideoBookingsActivity.this, VideoBookingsActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
        );




        // Today's date as a zero-padded year-month-day string in the device's time zone. Locale.US
        // keeps ASCII digits, and dateA must hold exactly this form to match.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String currentdate = sdf.format(new Date());


        // Today's accepted bookings for this doctor
        querp = mDatabase.collection("opdrz")
                .whereEqualTo("dateA", currentdate)
                .whereEqualTo("docid", optp)
                .whereIn("typy", Arrays.asList("Video","Answered","Calling","Add Medicine"))
                .whereEqualTo("stat", "Accepted")
                .orderBy("opdadt", Query.Direction.ASCENDING)
                .orderBy("typ", Query.Direction.ASCENDING);


        // A document must meet every equality condition and have one of the four listed typy
        // values; results sort by opdadt, then typ. Firestore fails a query combining these
        // filters and sorts until a matching composite index exists.
        mAdapterp = new CatgozpthncRecyclerViewAdapterp(querp, this, this) {
            // Runs after each result update, so the list is hidden and a toast shown whenever the
            // result set becomes empty, not only on first load. The toast text ends with the
            // doctor id.
            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    recyclerViewd.setVisibility(View.GONE);
                    Toast.makeText(VideoBookingsActivity.this, "nothing found"+optp, Toast.LENGTH_SHORT).show();

                } else {
                    recyclerViewd.setVisibility(View.VISIBLE);
                }
            }


            // Query failures, such as a missing index, appear as a long Snackbar with Firestore's
            // message.
            @Override
            protected void onError(FirebaseFirestoreException e) {
                Snackbar.make(findViewById(android.R.id.content),
                        e.getMessage(),
                        Snackbar.LENGTH_LONG).show();

            }
        };
        recyclerViewd.setAdapter(mAdapterp);

    }

    /**
     * Installs the toolbar as the action bar with a back-style arrow as the home indicator, which
     * onOptionsItemSelected treats as logout. It also looks up scan, which onCreate needs.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Bookings");
        scan = (ImageView) findViewById(R.id.scan);

        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


    }

    /**
     * Listening starts here and stops in onStop, so Firestore updates are applied only while
     * visible. The null checks let either adapter be absent.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Start listening for Firestore updates
        if (mAdapter != null) {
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


    /**
     * Setting pDialog to null makes a repeated call do nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    public class CustomJsonRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;


        /**
         * The param argument is ignored. The body is optp, holding the stored email, and did,
         * holding the ONeNam value. Both are read from the activity's fields at construction, so
         * onCreate must have loaded them first.
         */
        public CustomJsonRequest(int method,
                                 String url,
                                 Map<String, String> param,
                                 Response.Listener responseListener,
                                 Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String, String> params1 = new HashMap<String, String>();

            params1.put("optp", emailId);
            params1.put("did", onid);
            params = params1;

            listener = responseListener;
        }

        @Override
        protected void deliverResponse(Object response) {

            listener.onResponse(response);
        }


        /**
         * The body is decoded with the charset from the response headers. A bad encoding or a
         * reply that is not a JSON object becomes a ParseError for the error listener.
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


        /**
         * Volley encodes this map as the form body of a POST.
         */
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }


    }

    private void lodhld() {


    }

    @Override
    public void OnpHncSelectedp(DocumentSnapshot restaurant) {

    }
}
