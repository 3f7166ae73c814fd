/*
 * Shows the Firestore "opdrz" documents whose "opdptnph" field matches the "pho" intent extra with
 * its first three characters removed, in a list that updates live. onCreate reads stored user
 * values from several SharedPreferences files, then builds the query and a
 * CatgozpthncRecyclerViewAdapter subclass. onStart and onStop turn the adapter's listening on and
 * off. Each data change stores the result count in itemCount and calls toolBarData, which rebuilds
 * the toolbar and its "Total :" text. A nested Volley request type sends form parameters taken
 * from the activity's fields and parses the reply as a JSON object.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalBookingsActivity extends AppCompatActivity implements
        CatgozpthncRecyclerViewAdapter.OnpHncSelectedListener, CatgozpthncRecyclerViewAdapterp.OnpHncSelectedListenerp {
    private RecyclerView listView;
    private RecyclerView bookingsView;
    private RecyclerView bookingsList;
    private FirebaseFirestore mDatabase;
    private Query query;
    private Query querySecond;
    private TextView welcomeText;
    private String userName;
    private String uniqueId;
    private String oneName;
    private TextView title;
    private Toolbar toolbar;
    private  ImageView scanImage;
    private String eidValue;
    private String emailId;
    private String phoneNumber;
    private String bookingId;
    private CatgozpthncRecyclerViewAdapter mAdapter;
    private CatgozpthncRecyclerViewAdapterp mAdapterSecond;
    /**
     * Keys inside SharedPreferences files. Several equal the name of the file they are stored in,
     * such as CODZ in file "orderids" and LOC_NAM in file "lOcNam", so a key and its file name
     * must be changed together.
     */
    public static final String NOFITEM = "nofitem";
    public static final String FNOFITEM = "fnofitem";
    public static final String LOC_ID = "lOcId";
    public static final String REG_ID = "regId";
    public static final String LOC_NAM = "lOcNam";
    public static final String EMAIL_ID = "eMailId";
    public static final String EID = "EIdDetails";
    public static final String NMS = "Naam";
    public static final String GNDA = "Gndr";
    public static final String PHN = "Phun";
    public static final String UN_ID = "unqId";
    public static final String ONC_N = "ONeNam";
    public static final String CODZ = "orderids";
    public static final String NTF = "Noft";
    public static final String STT = "stt";
    public static final String CTT = "ctt";



    private List<GIT> gcList = new ArrayList<GIT>();

    private void lodhld() {
    }

    private ProgressDialog pDialog;

    JSONObject jsonobject;
    JSONArray jsonarray;
    /**
     * Number of documents in the latest query result. toolBarData shows it after "Total :", so it
     * must be updated before toolBarData is called.
     */
    private int itemCount = 0;
    private String url;

    private StaggeredGridLayoutManager staggeredLayoutManager;



    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow arrives as android.R.id.home and goes through onBackPressed,
        // which here just finishes the activity.
        if (menuItem.getItemId() == android.R.id.home) {

            onBackPressed();

        }
        return super.onOptionsItemSelected(menuItem);
    }
    /**
     * Shows a toast and removes each session key from its own preference file with apply, which
     * writes asynchronously. It then starts SplashActivity and finishes, so back navigation cannot
     * return to this screen.
     */
    private void logoutuser() {
        Toast.makeText(PersonalBookingsActivity.this, "Logged Out Successfully", Toast.LENGTH_SHORT).show();
        getSharedPreferences("orderids", MODE_PRIVATE).edit().remove(CODZ).apply();
        getSharedPreferences("EmDetails", MODE_PRIVATE).edit().remove(EMAIL_ID).apply();
        getSharedPreferences("UserDetails", MODE_PRIVATE).edit().remove(REG_ID).apply();

        getSharedPreferences("NtfDetails", MODE_PRIVATE).edit().remove(NTF).apply();
        getSharedPreferences("lOcNam", MODE_PRIVATE).edit().remove(LOC_NAM).apply();
        getSharedPreferences("lOcId", MODE_PRIVATE).edit().remove(LOC_ID).apply();

        startActivity(new Intent(PersonalBookingsActivity.this, SplashActivity.class));
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prsbooking);
        // toolBarData is what assigns scanImage, so it must run before the click listener is set
        // below; otherwise setOnClickListener would be called on a null field.
        toolBarData();
        bookingId = getIntent().getStringExtra("idz");
        // Missing keys fall back to an empty string, so an unknown user name gives "Welcome, "
        // with nothing after it.
        emailId = getSharedPreferences("EmDetails", MODE_PRIVATE).getString(EMAIL_ID,"");
        userName = getSharedPreferences("NmDetails", MODE_PRIVATE).getString(NMS,"");
        uniqueId = getSharedPreferences("UnDetails", MODE_PRIVATE).getString(UN_ID,"");
        oneName = getSharedPreferences("OnDetails", MODE_PRIVATE).getString(ONC_N,"");
        eidValue = getSharedPreferences("EIddtls", MODE_PRIVATE).getString(EID,"");
        mDatabase = FirebaseFirestore.getInstance();
        bookingsView = (RecyclerView) findViewById(R.id.recyclerView2);
        bookingsList = (RecyclerView) findViewById(R.id.recyclerViewho);
        welcomeText =(TextView)findViewById(R.id.nmw);
        welcomeText.setText("Welcome, "+userName);
        welcomeText.setVisibility(View.GONE);
        SharedPreferences sharedPreferenceds = getSharedPreferences("PhDetails", MODE_PRIVATE);
        // The phone number comes from the "pho" intent extra, not from the PhDetails preferences
        // opened on the line before.
        phoneNumber =  getIntent().getStringExtra("pho");

        // Nested scrolling is switched off for both lists, and each list gets its own
        // LinearLayoutManager, because one layout manager instance cannot be attached to two
        // RecyclerViews.
        bookingsView.setNestedScrollingEnabled(false);
        staggeredLayoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        bookingsView.setLayoutManager(mLayoutManager);
        bookingsList.setNestedScrollingEnabled(false);
        staggeredLayoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        RecyclerView.LayoutManager mLayoutManagerp = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        bookingsList.setLayoutManager(mLayoutManagerp);
        // Relaunches this activity with only the "pho" extra, so "idz" is not carried over. The
        // current instance is finished so the back stack does not grow with each tap.
        scanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalBookingsActivity.this, PersonalBookingsActivity.class);
                intent.putExtra("pho", getIntent().getStringExtra("pho"));
                startActivity(intent);
                finish();
            }
        });

        // Drop the first three characters (country code prefix) before querying
        phoneNumber = phoneNumber.substring(3);

        // With a "pho" extra of "+911234567890", substring(3) leaves "1234567890", and only
        // documents whose "opdptnph" equals that exact string match. The extra must be present and
        // at least three characters long, or the substring call throws.
        query = mDatabase.collection("opdrz")
                .whereEqualTo("opdptnph",phoneNumber);
        // The adapter is created here but receives results only after onStart calls
        // startListening.
        mAdapter = new  CatgozpthncRecyclerViewAdapter (query,this,this) {
            @Override
            protected void onDataChanged() {
                // An empty result resets the total and hides the list.
                if (getItemCount() == 0) {
                    itemCount = 0;
                    toolBarData();
                    bookingsList.setVisibility(View.GONE);


                } else {
                    // For three matching documents, itemCount becomes 3, toolBarData redraws the
                    // title as "Total :3", and the list is shown.
                    itemCount = getItemCount();
                    toolBarData();
                    bookingsList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                // A query failure shows the exception's own message in a long Snackbar, and the
                // list and total keep their last values.
                Snackbar.make(findViewById(android.R.id.content), e.getMessage(),
                        Snackbar.LENGTH_LONG).show();
            }
        };
        bookingsList.setAdapter(mAdapter);


    }
    /**
     * Binds toolbar, scanImage and title and sets the action bar. It is called from onCreate and
     * again on each data change, so it re-finds the views every time.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Bookings");
        scanImage = (ImageView)findViewById(R.id.scan);
        title = (TextView) findViewById(R.id.title);
        title.setText("Total :" + String.valueOf(itemCount));
        toolbar.setTitleTextColor(getResources().getColor(R.color.wh));
        // setSupportActionBar installs the toolbar as the action bar, so it must come before the
        // getSupportActionBar calls that set and enable the up arrow.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    @Override
    public void onStart() {
        super.onStart();

        // Start listening for Firestore updates
        if (mAdapter != null) {
            // Paired with onStop, so snapshot updates reach the adapters only while the activity
            // is visible. The null checks skip an adapter that was never created.
            mAdapter.startListening();
        }
        if (mAdapterSecond != null) {
            mAdapterSecond.startListening();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
        if (mAdapterSecond != null) {
            mAdapterSecond.stopListening();
        }
    }


    private void hidePDialog() {
        // Setting pDialog to null after dismissing makes repeated calls do nothing.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
    @Override
    public void onBackPressed() {
        // Finishes without calling super, so back always closes this screen and returns to
        // whatever started it.
        finish();
    }

    @Override
    public void OnpHncSelectedp(DocumentSnapshot snapshot) {

    }

    @Override
    public void OnpHncSelected(DocumentSnapshot snapshot) {


    }
    /**
     * An inner class, so the constructor reads the activity's emailId and oneName. The params
     * argument is ignored and replaced by a map of "optp" and "did", which holds real values only
     * once onCreate has loaded them.
     */
    public class CustomJsonRequest extends Request<JSONObject> {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String, String> obj = new HashMap<String, String>();
            obj.put("optp", emailId);
            obj.put("did", oneName);
            this.params = obj;
            this.listener = reponseListener;
        }
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // Volley encodes this map as the form body for POST and PUT requests.
            return params;
        }
        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                // The body bytes are decoded with the charset named in the response headers and
                // parsed as one JSON object. The cache headers are kept so Volley can cache the
                // reply.
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                // An unknown charset and a body that is not a JSON object both become a
                // ParseError, which Volley passes to the error listener instead of the response
                // listener.
                return Response.error(new ParseError(e));
            }
            catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
        @Override
        protected void deliverResponse(JSONObject response) {
            // Volley calls this on the main thread with the parsed object. The raw listener type
            // means the argument type is not checked at compile time.
            listener.onResponse(response);
        }

    }

}
