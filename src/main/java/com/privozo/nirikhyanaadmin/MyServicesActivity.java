/*
 * Shows the signed-in user's service bookings as two live Firestore lists: requests still
 * "Pending" and those with a finished status. onCreate reads the user's details from several
 * SharedPreferences files and sets up the toolbar. It then builds both queries, filtered by the
 * stored phone number, and wraps each in a listening adapter that hides its RecyclerView while the
 * result is empty. The adapters receive updates only between onStart and onStop. A Volley request
 * class and a logout helper read and clear the same preference keys.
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both adapters' selection callbacks so each adapter can be handed this activity; both
 * callbacks have empty bodies.
 */
public class MyServicesActivity extends AppCompatActivity
implements CatgozpthncRecyclerViewAdapter.OnpHncSelectedListener,
        CatgozpthncRecyclerViewAdapterp.OnpHncSelectedListenerp{
    /**
     * Preference key names; each value equals a literal key read or removed in this file, such as
     * "eMailId" under "EmDetails".
     */
    public static final String UN_ID = "unqId";
    public static final String ONC_N = "ONeNam";
    public static final String NMS = "Naam";
    public static final String GNDA = "Gndr";
    public static final String EMAIL_ID = "eMailId";
    public static final String PHN = "Phun";
    public static final String NOFITEM = "nofitem";
    public static final String FNOFITEM = "fnofitem";
    public static final String CTT = "ctt";
    public static final String REG_ID = "regId";
    public static final String CODZ = "orderids";
    public static final String STT = "stt";
    public static final String NTF = "Noft";
    public static final String LOC_NAM = "lOcNam";
    public static final String LOC_ID = "lOcId";
    /**
     * Only hidePDialog touches this field; null means no dialog is showing.
     */
    private ProgressDialog pDialog;
    private RecyclerView pendingRecyclerView;
    private RecyclerView completedRecyclerView;
    private String emailId;
    private String phoneNumber;
    private Toolbar toolbar;
    private ImageView scanImage;
    private String userName;
    private String uniqueId;
    private String onlineName;
    private TextView welcomeText;
    private StaggeredGridLayoutManager staggeredLayoutManager;
    private FirebaseFirestore mDatabase;
    private List<GIT> transactionList = new ArrayList<>();
    private CatgozpthncRecyclerViewAdapter completedAdapter;
    private CatgozpthncRecyclerViewAdapterp pendingAdapter;
    private Query completedQuery;
    private Query pendingQuery;
    private String url;
    JSONObject jsonobject;
    JSONArray jsonarray;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow is routed through onBackPressed, so it closes the screen the same
        // way the system back button does.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Removes one key from each of six preference files, including the e-mail key that onCreate
     * reads, then opens SplashActivity and closes this screen so it is not left on the back stack.
     */
    private void logoutuser()
    {
        Toast.makeText(this,"Logged Out Successfully",Toast.LENGTH_SHORT).show();
        getSharedPreferences("orderids", MODE_PRIVATE).edit().remove("orderids").apply();
        getSharedPreferences("EmDetails", MODE_PRIVATE).edit().remove("eMailId").apply();
        getSharedPreferences("UserDetails", MODE_PRIVATE).edit().remove("regId").apply();
        getSharedPreferences("NtfDetails", MODE_PRIVATE).edit().remove("Noft").apply();
        getSharedPreferences("lOcNam", MODE_PRIVATE).edit().remove("lOcNam").apply();
        getSharedPreferences("lOcId", MODE_PRIVATE).edit().remove("lOcId").apply();
        startActivity(new Intent(this,SplashActivity.class));
        finish();
        return;

    }


    /**
     * Volley POST request whose form body is built from this activity's fields, not from the
     * caller.
     */
    public class CustomJsonRequest extends Request
    {
        private Response.Listener listener;
        Map<String, String> params;

        /**
         * The params argument is ignored. The body sends "optp" with emailId and "did" with
         * onlineName, read when the request is constructed, so build it only after onCreate has
         * loaded those fields.
         */
        public CustomJsonRequest(int method, String url, Map<String, String> params,
                                 Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            final Map<String, String> jsonparams = new HashMap<>();
            jsonparams.put("optp", emailId);
            jsonparams.put("did", onlineName);
            this.params = jsonparams;
            this.listener = reponseListener;
        }

        /**
         * Hands the parsed JSONObject, unchanged, to the listener given to the constructor.
         */
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response)
        {
            try {
                String jsonResponse = new String(
                        response.data, HttpHeaderParser.parseCharset(response.headers));
                JSONObject j=new JSONObject(jsonResponse);
                return Response.success(j,
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
        @Override
        public Map<String, String> getParams() throws AuthFailureError
        {
            return params;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serbooking);
        // Must run before the click listener is attached below, because it is the only place
        // scanImage is assigned.
        toolBarData();
        // Each value defaults to "" when absent. An empty phone number still runs the queries,
        // which then match only documents whose opdptnph is the empty string.
        emailId = getSharedPreferences("EmDetails", MODE_PRIVATE).getString("eMailId", "");
        userName = getSharedPreferences("NmDetails", MODE_PRIVATE).getString("Naam", "");
        uniqueId = getSharedPreferences("UnDetails", MODE_PRIVATE).getString("unqId", "");
        onlineName = getSharedPreferences("OnDetails", MODE_PRIVATE).getString("ONeNam", "");
        mDatabase = FirebaseFirestore.getInstance();
        pendingRecyclerView = findViewById(R.id.recyclerView2);
        completedRecyclerView = findViewById(R.id.recyclerViewho);
        welcomeText = findViewById(R.id.nmw);
        // The greeting is filled in but hidden straight away.
        welcomeText.setText("Welcome, "+userName);
        welcomeText.setVisibility(View.GONE);
        phoneNumber = getSharedPreferences("PhDetails", MODE_PRIVATE).getString("Phun", "");




        // Pending bookings
        pendingRecyclerView.setNestedScrollingEnabled(false);
        staggeredLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        LinearLayoutManager pendingLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Each list gets its own vertical LinearLayoutManager, because a layout manager can belong
        // to only one RecyclerView.
        pendingRecyclerView.setLayoutManager(pendingLayoutManager);

        completedRecyclerView.setNestedScrollingEnabled(false);
        staggeredLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        LinearLayoutManager completedLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        completedRecyclerView.setLayoutManager(completedLayoutManager);


        // The scan icon starts a fresh instance of this screen and finishes the current one, which
        // rebuilds both queries and adapters from scratch.
        scanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyServicesActivity.this,MyServicesActivity.class);
                startActivity(intent);
                finish();

            }
        });

        // Matches srvrqz documents whose opdptnph equals the stored phone and whose stat is
        // "Pending", sorted by opdadt and then by typ, both ascending.
        pendingQuery = mDatabase.collection("srvrqz").whereEqualTo("opdptnph",phoneNumber)
                .whereIn("stat", Arrays.asList("Pending"))
                .orderBy("opdadt", Query.Direction.ASCENDING)
                .orderBy("typ", Query.Direction.ASCENDING);

        pendingAdapter=new CatgozpthncRecyclerViewAdapterp(pendingQuery,MyServicesActivity.this,this) {
            @Override
            protected void onDataChanged() {
                // Called after each snapshot update; a list with zero items is removed from the
                // layout, and it reappears when a matching document arrives.
                if(getItemCount()==0){
                    pendingRecyclerView.setVisibility(View.GONE);
                }else
                    pendingRecyclerView.setVisibility(View.VISIBLE);
            }
            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Firestore listener failures, such as a rejected query, are shown as a long
                // Snackbar with the exception message.
                Snackbar.make(findViewById(android.R.id.content),e.getMessage(), Snackbar.LENGTH_LONG)
                        .show();
            }
        };
        pendingRecyclerView.setAdapter(pendingAdapter);

        // Same filter and order as the pending query, but stat may be any of three finished
        // values. A document therefore appears in at most one of the two lists.
        completedQuery = mDatabase.collection("srvrqz").whereEqualTo("opdptnph",phoneNumber)
                .whereIn("stat", Arrays.asList("Niramay","Cancelled","Nidan"))
                .orderBy("opdadt", Query.Direction.ASCENDING)
                .orderBy("typ", Query.Direction.ASCENDING);
        completedAdapter=new CatgozpthncRecyclerViewAdapter(completedQuery,MyServicesActivity.this,this) {
            @Override
            protected void onDataChanged() {
                if(getItemCount()==0){
                    completedRecyclerView.setVisibility(View.GONE);
                }else completedRecyclerView.setVisibility(View.VISIBLE);
            }
            @Override
            protected void onError(FirebaseFirestoreException e) {
                Snackbar.make(findViewById(android.R.id.content),e.getMessage(), Snackbar.LENGTH_LONG)
                        .show();
            }
        };
        completedRecyclerView.setAdapter(completedAdapter);



    }



    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Bookings");

        scanImage = findViewById(R.id.scan);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this,R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (completedAdapter != null) {
            completedAdapter.startListening();
        }
        if (pendingAdapter != null) {
            pendingAdapter.startListening();
        }

    }
    @Override
    public void onStop() {
        super.onStop();
        if (completedAdapter != null) {
            completedAdapter.stopListening();
        }
        if (pendingAdapter != null) {
            pendingAdapter.stopListening();
        }
    }

    private void lodhld(){

    }

    /**
     * Dismisses and clears the dialog, so calling it again does nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes this screen without opening another one, unlike the wallet screen.
        super.onBackPressed();
        finish();
    }

    @Override
    public void OnpHncSelected(DocumentSnapshot bookings) {

    }

    @Override
    public void OnpHncSelectedp(DocumentSnapshot bookings) {

    }
}
