/*
 * Lists medicine booking documents from the Firestore "amedbkng" collection for the location saved
 * in preferences, optionally narrowed to one store picked from a spinner. The spinner is filled
 * from the "astorz" collection. Every selection rebuilds the query and replaces the RecyclerView
 * adapter, stopping the old listener before the new one starts. onStart and onStop start and stop
 * whichever adapter the field holds at that moment. The pDialog field is shared: each load shows
 * it, and onDataChanged dismisses it. Two inner Volley requests build form parameters from the
 * same preferences and parse the response body as one JSON object.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedRequest extends AppCompatActivity implements MedrRecyclerViewAdapter.OnGrvSelectedListener

{

    static String statusKey = "statum";
    static String idealf = "idealfo";
    static String storeCodeKey = "sc";
    private RecyclerView listView;
    public Button btr;
    private TextView tv;
    private String customerIdF;
    private String choce;
    private String clients;
    private String catiguri;
    private String sela;
    Context context;
    Process process;
    private ImageView statusImage;
    /**
     * These are preference keys, and the preference file name passed to getSharedPreferences is a
     * separate string. For example, REG_ID is read from the "UserDetails" file and LOC_NAM from a
     * file that is also named "lOcNam".
     */
    public static final String DP_ID = "dPId";
    public static final String NMS = "Naam";
    public static final String NOFITEM = "nofitem";
    public static final String EMAIL_ID = "eMailId";
    public static final String REG_ID = "regId";
    public static final String LOC_NAM = "lOcNam";
    private String scode;
    private String locn;
    private String searchFilter;
    /**
     * Holds the current Firestore query. loadstors builds it again from the bare collection, so
     * store filters never pile up.
     */
    private Query quertsk;
    /**
     * list and listv are parallel lists for the store spinner. list holds the display names and
     * listv holds the sulbID at the same index, so spinner position i maps to listv.get(i). Both
     * lists start with one placeholder, which keeps their indices aligned.
     */
    private List<String> list;
    private List<String> listv;
    private List<GIT> listGitItems;
    private ProgressDialog progressDialog;
    private LinearLayoutManager layoutManager;
    int current_page = 0;
    private String url;
    private Toolbar toolbar;
    ArrayList<HashMap<String, String>> arraylist;
    JSONArray jsonarray;
    JSONObject jsonobject;
    private List<GC> gcList = new ArrayList<GC>();
    JSONObject successResponse;
    private String nofitems;
    private ImageLoader imageLoader;
    ProgressDialog mProgressDialog;
    /**
     * The same dialog instance is shared by the initial load and every loadstors call. hidePDialog
     * sets it to null after dismissing, so a second dismiss does nothing.
     */
    private ProgressDialog pDialog;
    private MedrRecyclerViewAdapter mAdaptertsk;
    private FirebaseFirestore mDatabase;
    private Spinner storz;
    private AppCompatButton addmedstore;
    private String storzt;

    /**
     * The home id comes from the up arrow that toolBarData enables. It finishes the activity, and
     * every item still reaches super.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.med_main);
        mDatabase = FirebaseFirestore.getInstance();
        context = getApplicationContext();
        SharedPreferences sharedUserIdF = getSharedPreferences("UserDetails", MODE_PRIVATE);
        String regId = sharedUserIdF.getString(REG_ID, "");
        SharedPreferences sharedF1 = getSharedPreferences("lOcNam", MODE_PRIVATE);
        // If the value is absent, locn is an empty string, and that empty string is still used as
        // the "loc" filter value.
        locn = sharedF1.getString(LOC_NAM, "");
        SharedPreferences sharedUserId = getSharedPreferences("EmDetails", MODE_PRIVATE);
        String useridF = sharedUserId.getString(EMAIL_ID, "");
        // Without a stored email the user is sent to LoginActivityOnce, and the else branch never runs.
        // mAdaptertsk then stays null, which is why onStart and onStop check for null.
        if (TextUtils.isEmpty(useridF)) {
            Intent i = new Intent(MedRequest.this, LoginActivityOnce.class);
            startActivity(i);
            finish();
        }
        else
        {
        toolBarData();
            storz = findViewById(R.id.storz);
        listView = findViewById(R.id.listview);
        addmedstore = findViewById(R.id.addmedstore);
            listView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this);
            listView.setLayoutManager(layoutManager);
            list = new ArrayList<String>();
            listv = new ArrayList<String>();
            // "Select Store" at index 0 of listv is the exact value that loadstors treats as "no
            // store filter".
            list.add("All Stores");
            listv.add("Select Store");
            final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // The adapter is attached only after every store has been appended. The spinner's
            // first selection event therefore sees the full list. If the fetch fails, the adapter
            // is never set, no selection fires, and only the location-only query from onCreate
            // shows.
            mDatabase.collection("astorz").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(@NonNull Task<QuerySnapshot> task) {
                    if (task.isSuccessful()) {
                        for (QueryDocumentSnapshot document : task.getResult()) {
                            // If a document lacks a field, getString returns null. That null is
                            // still appended, so the two lists stay the same length.
                            list.add(document.getString("nms"));
                            listv.add(document.getString("sulbID"));
                        }

                        storz.setAdapter(dataAdapter);
                    }
                }
            });
            storz.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Spinner also reports its initial selection, so this runs once with position
                    // 0 right after the adapter is attached. The first load therefore receives the
                    // "Select Store" placeholder, which lists the bookings of all stores.
                    storzt=listv.get(i).toString();
                    loadstors(storzt);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Opens AddMedicineSt. Nothing in this activity waits for a result from it.
            addmedstore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent a = new Intent(MedRequest.this, AddMedicineSt.class);
                    startActivity(a);
                }
            });
            listGitItems = new ArrayList<>();
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading...");
            // This dialog is dismissed either by onDataChanged of the adapter below, or by the
            // hidePDialog at the start of the first loadstors call.
            pDialog.show();
            // This query filters on location only. onStart begins listening with it, and the
            // spinner's first selection then replaces it through loadstors.
            quertsk = mDatabase.collection("amedbkng").whereEqualTo("loc", locn);


        // onDataChanged runs after each snapshot. Both branches dismiss the dialog and show the
        // list, and an empty result also shows a toast with the locn text.
        mAdaptertsk = new MedrRecyclerViewAdapter(quertsk, this, this) {
            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    listView.setVisibility(View.VISIBLE);
                    hidePDialog();
                    Toast.makeText(MedRequest.this, locn, Toast.LENGTH_SHORT).show();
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
    }
        }

    /**
     * Rebuilds the query for the chosen listv value. Example: "Select Store" gives amedbkng where
     * loc == locn; a value such as "S12" adds grvstr == "S12" on top of that.
     */
    private void loadstors(String clients) {
        // Each call dismisses any dialog still showing, then creates and shows a new one.
        hidePDialog();
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        quertsk = mDatabase.collection("amedbkng").whereEqualTo("loc", locn);
        // TextUtils.equals accepts null. A null store ID from listv is therefore not equal to the
        // placeholder, and it becomes a grvstr filter on null.
        if (!TextUtils.equals(clients, "Select Store")) quertsk = quertsk.whereEqualTo("grvstr", clients);
        // The old adapter stops listening before it is replaced. This keeps a snapshot listener
        // from the previous query from updating a list that now belongs to the new adapter.
        if (mAdaptertsk != null) {
            mAdaptertsk.stopListening();
        }


        mAdaptertsk = new MedrRecyclerViewAdapter(quertsk, this, this) {
            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    listView.setVisibility(View.VISIBLE);
                    hidePDialog();
                    Toast.makeText(MedRequest.this, locn, Toast.LENGTH_SHORT).show();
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
        // This call is explicit because the activity has already passed onStart when a selection
        // arrives. Later onStop and onStart calls act on this new adapter through the field.
        mAdaptertsk.startListening();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
    }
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
     * Removes the stored delivery-person ID, item count, email and registration ID, but keeps the
     * location name. Without the email, the next onCreate goes straight to LoginActivityOnce.
     */
    public void RemoveF(){
        // These literal keys match the DP_ID, NOFITEM, EMAIL_ID and REG_ID constants, and each one
        // lives in its own preference file. apply writes to disk asynchronously.
        getSharedPreferences("DpDetails", Context.MODE_PRIVATE).edit().remove("dPId").apply();
        getSharedPreferences("nofitem", Context.MODE_PRIVATE).edit().remove("nofitem").apply();
        getSharedPreferences("EmDetails", Context.MODE_PRIVATE).edit().remove("eMailId").apply();
        getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit().remove("regId").apply();
    }
    /**
     * This must run after setContentView, because it looks up R.id.toolbar in the inflated layout.
     */
    private void toolBarData() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        Drawable upArrow = AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp);
        // getSupportActionBar returns the toolbar only because setSupportActionBar was called just
        // before. Before that call it could return null.
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mAdaptertsk != null) {
            mAdaptertsk.startListening();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAdaptertsk != null) {
            mAdaptertsk.stopListening();
        }
    }


    @Override
    public void onGrvSelected(DocumentSnapshot task) {

    }

    /**
     * A Volley request whose constructor does not store its params argument. Instead, getParams
     * returns a map of csdt = stored location, sdt = "Odisha" and newT = searchFilter. As an inner
     * class, it reads preferences and fields of the enclosing activity.
     */
    public class CustomJsonSearchRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;
        public CustomJsonSearchRequest(int requestMethod, String url,  Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(requestMethod, url, errorListener);
            SharedPreferences sharedF1 = getSharedPreferences("lOcNam", MODE_PRIVATE);
            String locn = sharedF1.getString(LOC_NAM, "");
            HashMap<String, String> params1 = new HashMap<String, String>();
            params1.put("csdt",locn);
            params1.put("sdt","Odisha");
            // searchFilter is read once, when the request is constructed. Changing the field later
            // does not alter this request.
            params1.put("newT",searchFilter);
            this.params = params1;
            this.listener = reponseListener;
        }
        /**
         * Volley calls this on the main thread, passing the JSONObject produced by
         * parseNetworkResponse.
         */
        protected void deliverResponse(Object response) {
            this.listener.onResponse(response);
        }
        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException encodingException) {
                return Response.error(new ParseError(encodingException));
            } catch (JSONException jsonException) {
                return Response.error(new ParseError(jsonException));
            }
        }
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return this.params;
        }
    }

    /**
     * Sends a single form field, udst, set to the email stored under EMAIL_ID in "EmDetails".
     * Parsing and delivery work the same way as in CustomJsonSearchRequest.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequest(int requestMethod, String url,  Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(requestMethod, url, errorListener);
            SharedPreferences sharedUserId = getSharedPreferences("EmDetails", MODE_PRIVATE);
            // If no email is stored, udst is sent as an empty string rather than being left out.
            String useridF = sharedUserId.getString(EMAIL_ID, "");
            HashMap<String, String> params1 = new HashMap<String, String>();
            params1.put("udst",useridF);
            this.params = params1;
            this.listener = reponseListener;
        }

        protected void deliverResponse(Object response) {
            this.listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException encodingException) {
                return Response.error(new ParseError(encodingException));
            } catch (JSONException jsonException) {
                return Response.error(new ParseError(jsonException));
            }
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return this.params;
        }
    }

}
