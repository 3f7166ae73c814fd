/*
 * Shows a live Firestore list of medicine bookings matched by the phone number stored under PHN in
 * "PhDetails". onCreate checks the stored email, then builds the query and a
 * MedrRecyclerViewAdapter. onStart and onStop start and stop that adapter's snapshot listener, and
 * only when the adapter was created. onDataChanged only dismisses the loading dialog and keeps the
 * list visible. The nested Volley request classes build form parameters from stored preferences
 * and parse each response body into a JSONObject.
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
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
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
 * Lists documents from "amedbkng" whose "grvcph" field equals the phone stored under PHN. Without
 * a stored email it opens LoginActivityOnce instead. Unlike the diagnosis list, the title shows no count.
 */
public class MyMedicines extends AppCompatActivity implements MedrRecyclerViewAdapter.OnGrvSelectedListener {

    /**
     * Preference keys only; each read also names the preferences file, so a key means nothing
     * without its file.
     */
    public static final String NMS = "Naam";
    public static final String EMAIL_ID = "eMailId";
    public static final String PHN = "Phun";
    public static final String NOFITEM = "nofitem";
    public static final String LOC_NAM = "lOcNam";
    public static final String REG_ID = "regId";
    public static final String DP_ID = "dPId";

    private List<GC> gcList = new ArrayList<>();
    private List<GIT> listGitItems;
    private RecyclerView listView;
    private LinearLayoutManager layoutManager;
    Context context;

    JSONObject jsonobject;
    JSONArray jsonarray;
    ArrayList<HashMap<String, String>> arraylist;
    private MedrRecyclerViewAdapter mAdaptertsk;
    private Query quertsk;
    private String customerIdF;
    private String fo, url;
    private Toolbar toolbar;
    private TextView tv;
    public Button btr;
    Process p1;
    int current_page = 0;
    private String clients;
    private String scode, choce, sela, catiguri, nofitems, phts;
    JSONObject suc;
    ProgressDialog mProgressDialog;
    private ImageLoader imageLoader;
    private ImageView crt;
    private ProgressDialog pDialog;
    private ProgressDialog progressDialog;
    static String Stt = "statum";
    static String idealf = "idealfo";
    static String sc = "sc";

    /**
     * Read only by CustomJsonSearchRequest when it is constructed.
     */
    private String sfo;

    private FirebaseFirestore mDatabase;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * All preference reads fall back to an empty string, so TextUtils.isEmpty below treats a
     * missing key and a blank value alike.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_stat_main);

        mDatabase = FirebaseFirestore.getInstance();

        context = getApplicationContext();
        SharedPreferences prefs_cmpl = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        String userId = prefs_cmpl.getString(REG_ID, "");

        SharedPreferences prefs_ss = getSharedPreferences("PhDetails", MODE_PRIVATE);
        // Unlike MyDiagnosis, the filter value comes from preferences rather than an intent extra,
        // so a missing key gives "" and not null.
        phts = prefs_ss.getString(PHN, "");

        SharedPreferences prefs = getSharedPreferences("EmDetails",
                Context.MODE_PRIVATE);
        String mEMAILID = prefs.getString(EMAIL_ID, "");

        // Redirecting here leaves mAdaptertsk null, and the null checks in onStart and onStop then
        // skip listening.
        if (TextUtils.isEmpty(mEMAILID)) {
            Intent intent = new Intent(MyMedicines.this, LoginActivityOnce.class);
            startActivity(intent);
            finish();
        } else {

            // Runs only once, on the branch with a stored email.
            toolBarData();
            listView = findViewById(R.id.listview);
            listView.setHasFixedSize(true);

            layoutManager = new LinearLayoutManager(this);
            listView.setLayoutManager(layoutManager);

            listGitItems = new ArrayList<>();

            // Shown until the first snapshot or onDestroy; onError does not dismiss it.
            pDialog = new ProgressDialog(MyMedicines.this);
            // Set progressdialog message
            pDialog.setMessage("Loading...");
            pDialog.show();
            // Stays null when no Firebase user is signed in; the stored-email check above does
            // not ensure a signed-in user.
            // The query does not use this value.
            customerIdF = FirebaseAuth.getInstance().getCurrentUser() != null
                    ? FirebaseAuth.getInstance().getCurrentUser().getUid() : null;
            // whereEqualTo matches only documents whose "grvcph" value is exactly equal to phts,
            // with the same type and text. The listener starts later, in onStart.
            quertsk = mDatabase.collection("amedbkng").whereEqualTo("grvcph", phts);
             /*---------------------------------
            | Create the Recycler View Adapter |
            ----------------------------------*/
            mAdaptertsk = new MedrRecyclerViewAdapter(quertsk, this, this) {
                @Override
                protected void onDataChanged() {
                    // On the first snapshot, empty or not, the dialog is dismissed; later
                    // snapshots find pDialog null.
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
            // Rows appear only after onStart calls startListening and a snapshot is delivered.
            listView.setAdapter(mAdaptertsk);

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismisses the dialog if the activity ends before any snapshot arrived.
        hidePDialog();
    }

    private void hidePDialog() {
        // The null check and the reset below make repeated calls do nothing after the first.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Removes keys from four preference files. With EMAIL_ID gone, the next onCreate redirects to
     * LoginActivityOnce.
     */
    public void RemoveF() {
        // Each apply() writes asynchronously, but the in-memory value is removed at once, so a
        // read right after sees the key gone.
        SharedPreferences prefsn = getSharedPreferences("DpDetails", Context.MODE_PRIVATE);
        prefsn.edit().remove(DP_ID).apply();

        SharedPreferences prefsl = getSharedPreferences("nofitem", Context.MODE_PRIVATE);
        prefsl.edit().remove(NOFITEM).apply();

        SharedPreferences prefs = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        prefs.edit().remove(EMAIL_ID).apply();

        SharedPreferences prefID = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        prefID.edit().remove(REG_ID).apply();
    }

    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        // Uses colorPrimaryDark for the title, where MyDiagnosis uses R.color.wh.
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));

        setSupportActionBar(toolbar);
        // Valid only after setSupportActionBar, which installs the toolbar as the action bar
        // returned here.
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
  /*------------------
  |Start the listener |
  -------------------*/

    @Override
    public void onStart() {
        super.onStart();

        // Start listening for Firestore updates
        if (mAdaptertsk != null) {
            // Attaches the Firestore listener again on every start, so each return to the
            // foreground loads a fresh snapshot.
            mAdaptertsk.startListening();
        }
    }

   /*---------------------------------
   | Tear down the Recycler View Adapter |
   ---------------------------------*/

    @Override
    public void onStop() {
        super.onStop();

        // Stop listening for Firestore updates
        if (mAdaptertsk != null) {
            // Detached while stopped, so no callbacks touch the dialog or views of a hidden
            // activity.
            mAdaptertsk.stopListening();
        }
    }

    /**
     * Required by MedrRecyclerViewAdapter.OnGrvSelectedListener; a selected row triggers nothing
     * here.
     */
    public void onGrvSelected(DocumentSnapshot document) {
    }

    /**
     * The params argument is not used; getParams returns a map holding only "udst" with the stored
     * email.
     */
    public class CustomJsonRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequest(int method, String url, Map<String, String> params,
                                 Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            // The email is read when the request object is built, not when Volley sends it.
            SharedPreferences prefs_ss = getSharedPreferences("EmDetails", MODE_PRIVATE);
            String mEmId = prefs_ss.getString(EMAIL_ID, "");
            Map<String, String> params1 = new HashMap<>();
            params1.put("udst", mEmId);
            this.params = params1;

            listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                // The charset comes from the Content-Type header, with HttpHeaderParser's default
                // when none is given; JSON that is not an object throws JSONException.
                String stJson = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(stJson), HttpHeaderParser.parseCacheHeaders(response));

            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));

            } catch (JSONException je) {
                // Either failure becomes a ParseError, delivered to the errorListener instead of
                // deliverResponse.
                return Response.error(new ParseError(je));
            }
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // Volley form-encodes these pairs into the body of POST and PUT requests.
            return params;
        }
    }

    /**
     * Same parsing path as CustomJsonRequest; only the parameter map differs.
     */
    public class CustomJsonSearchRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonSearchRequest(int method, String url, Map<String, String> params,
                                       Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            // The location name is looked up under the same string as both file name and key.
            SharedPreferences prefs_ss = getSharedPreferences("lOcNam", MODE_PRIVATE);
            String cscd = prefs_ss.getString(LOC_NAM, "");

            Map<String, String> params1 = new HashMap<>();
            params1.put("csdt", cscd);
            params1.put("sdt", "Odisha");
            // Taken from the enclosing activity's field at construction time.
            params1.put("newT", sfo);

            this.params = params1;

            listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String stJson = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(stJson), HttpHeaderParser.parseCacheHeaders(response));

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
