/*
 * Lists live query results for a phone number, and shows their count, only when a login email is
 * stored. onCreate reads several SharedPreferences values and shows a "Loading..." ProgressDialog.
 * It then builds a SmplRecyclerViewAdapter subclass whose data callback dismisses the dialog,
 * stores the count and redraws the toolbar through toolBarData. onStart and onStop start and stop
 * the adapter's listening, and onDestroy dismisses a dialog that is still showing. Two nested
 * Volley request types build form parameters from stored preferences and parse the reply as a JSON
 * object.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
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

/**
 * Lists Firestore "asmplbkng" documents whose "grvcph" field equals the "pho" extra minus its
 * first three characters. Without a stored email it hands off to LoginActivityOnce instead.
 */
public class PersonalDiagnosis extends AppCompatActivity implements
        SmplRecyclerViewAdapter.OnGrvSelectedListener{
    private RecyclerView  listView;
    private FirebaseFirestore mDatabase;
    private Query query;
    private String formName;
    private TextView title;
    private Toolbar toolbar;
    private String eidValue;
    private String phoneText;
    private String url;
    int current_page=0;
    public Button btr;
    private List<GC> gcList= new ArrayList<GC>();
    private SmplRecyclerViewAdapter mAdapter;
    /**
     * Keys inside SharedPreferences files. REG_ID, EMAIL_ID, LOC_NAM, NOFITEM, PHN, EID and NMS
     * hold the same strings as in PersonalBookingsActivity, so both screens read and clear the
     * same stored values.
     */
    public static final String REG_ID ="regId";
    public static final String LOC_NAM= "lOcNam" ;
    public static final String EMAIL_ID = "eMailId" ;
    public static final String DP_ID= "dPId" ;
    public static final String NOFITEM= "nofitem" ;
    public static final String PHN= "Phun" ;
    public static final String EID= "EIdDetails" ;
    public static final String NMS= "Naam";
    private String searchForm;
    static String idealForm= "idealfo";
    static String statusKey= "statum";
    static String scKey="sc";
    private ProgressDialog pDialog;
    JSONObject successResponse;
    /**
     * Result count from the latest data change, shown by toolBarData as the "Total :" value.
     */
    private int itemCount = 0;
    private LinearLayoutManager layoutManager;
    private List<GIT> listGitItems;
    private ProgressDialog progressDialog;
    private ImageView cartImage;
    Process process;
    JSONObject jsonobject;
    JSONArray jsonarray;
    ArrayList<HashMap<String, String>> arraylist;
    ProgressDialog mProgressDialog;
    private String itemsText;
    private TextView totalText;
    private String category;
    private String customerIdF;
    private String clients;
    private String scanCode;
    private String choice;
    private String selected;
    Context context;
    private ImageLoader imageLoader;


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The toolbar's up arrow finishes this screen directly.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_stat_main);
        mDatabase = FirebaseFirestore.getInstance();
        context = getApplicationContext();
        SharedPreferences sharedPref = getSharedPreferences("UserDetails", MODE_PRIVATE);
        String customerId = sharedPref.getString(REG_ID, "");
        SharedPreferences sharedPreference = getSharedPreferences("PhDetails", MODE_PRIVATE);
        phoneText =  getIntent().getStringExtra("pho");
        SharedPreferences sharedPreferences = getSharedPreferences("EmDetails", MODE_PRIVATE);
        // An absent email key reads as an empty string, which TextUtils.isEmpty treats the same as
        // no login.
        String emailId= sharedPreferences.getString(EMAIL_ID, "");
        SharedPreferences sharedPreferencds = getSharedPreferences("EIddtls", MODE_PRIVATE);
        eidValue = sharedPreferencds.getString(EID,"");
        // Without a stored email, the activity redirects and finishes before any adapter is made.
        // mAdapter therefore stays null, and the null checks in onStart and onStop skip listening.
        if (TextUtils.isEmpty(emailId)) {
            Intent intent = new Intent(
                    PersonalDiagnosis.this,LoginActivityOnce.class);
            startActivity(intent);
            finish();
        } else {
            toolBarData();
            listView =   findViewById(R.id.listview);
            listView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this);
            listView.setLayoutManager(layoutManager);
            listGitItems = new ArrayList<>();
            // The dialog is shown before the query is built and is dismissed by the first
            // onDataChanged call, whether or not any documents match.
            pDialog = new ProgressDialog(PersonalDiagnosis.this);
            pDialog.setMessage("Loading...");
            pDialog.show();
            // Drop the first three characters (country code prefix) before querying
            phoneText = phoneText.substring(3);
            // For a "pho" extra of "+911234567890", the query compares "grvcph" with "1234567890".
            // The extra must be present and at least three characters long, or substring throws
            // before the query is built.
            query = mDatabase.collection("asmplbkng")
                    .whereEqualTo("grvcph",phoneText);
            mAdapter = new SmplRecyclerViewAdapter(query,PersonalDiagnosis.this,this) {
                @Override
                protected void onDataChanged() {
                    // Both branches keep the list visible and redraw the total. With no matches
                    // the title reads "Total :0"; with five it reads "Total :5".
                    if (getItemCount() == 0) {
                        listView.setVisibility(View.VISIBLE);
                        hidePDialog();
                        itemCount = 0;
                        toolBarData();

                    } else {
                        hidePDialog();
                        itemCount = getItemCount();
                        toolBarData();
                        listView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                protected void onError(FirebaseFirestoreException e) {
                    // Query failures show a fixed message rather than the exception text, and the
                    // dialog is not dismissed on this path.
                    Snackbar.make(findViewById(android.R.id.content), "Sorry!!! Some error occurred",
                            Snackbar.LENGTH_LONG).show();
                }
            };
            listView.setAdapter(mAdapter);
        }


    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a still-showing dialog from outliving the activity's window, for
        // example when the screen is closed before any data arrives.
        hidePDialog();

    }

    private void hidePDialog() {
        // Clearing the field after dismissing makes later calls do nothing, such as the one in
        // onDestroy after a data change already closed the dialog.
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
     * Removing EMAIL_ID means the next onCreate sends the user to LoginActivityOnce.
     */
    public void RemoveF(){
        // Each key lives in its own preference file and is removed from that file. apply writes in
        // the background and returns at once.
        getSharedPreferences("DpDetails", MODE_PRIVATE).edit().remove(DP_ID).apply();
        getSharedPreferences("nofitem", MODE_PRIVATE).edit().remove(NOFITEM).apply();
        getSharedPreferences("EmDetails", MODE_PRIVATE).edit().remove(EMAIL_ID).apply();
        getSharedPreferences("UserDetails", MODE_PRIVATE).edit().remove(REG_ID).apply();

    }
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar title is the app name, while the separate title view carries the count, for
        // example "Total :0" before the first result.
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.wh));
        title = (TextView) findViewById(R.id.title);
        title.setText("Total :" + String.valueOf(itemCount));
        // setSupportActionBar must come before getSupportActionBar, or there is no toolbar to
        // apply the up arrow settings to.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onStart() {
        super.onStart();

        // Start listening for Firestore updates
        if (mAdapter != null) {
            // Listening runs only between onStart and onStop, so snapshot updates stop while the
            // screen is hidden.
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




    @Override
    public void onGrvSelected(DocumentSnapshot snapshot) {

    }
    /**
     * An inner class, so its constructor can read the activity's preferences. The params argument
     * is ignored, and the body holds only "udst": the stored email at construction time, or an
     * empty string if none is stored.
     */
    public class CustomJsonRequest extends Request<JSONObject> {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            SharedPreferences shedPreferences = getSharedPreferences("EmDetails", MODE_PRIVATE);
            String useremail = shedPreferences.getString(EMAIL_ID, "");
            Map<String, String> obj = new HashMap<String, String>();
            obj.put("udst", useremail);
            this.params = obj;
            this.listener = reponseListener;
        }
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // Volley sends this map as the form body for POST and PUT requests.
            return params;
        }
        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                // The reply is decoded with the charset from its headers and must be a single JSON
                // object. An unknown charset or invalid JSON becomes a ParseError routed to the
                // error listener.
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            }
            catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
        @Override
        protected void deliverResponse(JSONObject response) {
            listener.onResponse(response);
        }

    }
    /**
     * The constructor builds three form fields: "csdt" from the stored location name (empty if
     * unset), "sdt" from a fixed literal, and "newT" from the searchForm field as it is at that
     * moment. Later changes to searchForm do not reach a request that is already built.
     */
    public class CustomJsonSearchRequest extends Request<JSONObject> {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonSearchRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            SharedPreferences locNamPrefs = getSharedPreferences("lOcNam", MODE_PRIVATE);
            String locationName = locNamPrefs.getString(LOC_NAM, "");
            String ent= "Odisha";
            Map<String, String> obj = new HashMap<String, String>();
            obj.put("csdt", locationName);
            obj.put("sdt", ent);
            obj.put("newT", searchForm);
            this.params = obj;
            this.listener = reponseListener;
        }
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            }
            catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
        @Override
        protected void deliverResponse(JSONObject response) {
            // Hands the parsed object to the listener given to the constructor. Volley calls this
            // on the main thread.
            listener.onResponse(response);
        }

    }
}
