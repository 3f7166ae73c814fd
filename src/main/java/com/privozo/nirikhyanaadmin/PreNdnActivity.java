/*
 * Lets a user add a named item to a record identified by an opdid, and browse a list from
 * Firestore filtered by category. Tapping the add control stamps the item with the current time
 * and posts it as form fields to a PHP endpoint through a Volley request. Only when the server's
 * JSON array reports Success does it write the same fields to the Firestore ndnopd collection.
 * Choosing a category in the spinner builds a live Firestore-backed adapter for the list, which
 * onStart and onStop then start and stop. The cart icon swaps which of two panels is visible. Back
 * navigation reopens ViewPresc with the opdid the activity was started with.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreNdnActivity  extends AppCompatActivity  implements CatgozndnopdRecyclerViewAdapter.OnpNdnOpdSelectedListener {

    public NetworkImageView imgt;
    public TextView namet, doni, rankm,rankd;
    /**
     * Used both as the SharedPreferences file name and as the key inside it from which the add
     * handler reads the opdid it sends.
     */
    public static final String ID = "IdDetails";


    private  CatgozndnopdRecyclerViewAdapter mAdapter;
    /**
     * The add handler and CustomJsonUpdTknRequest share these fields. The handler must assign
     * docId, currentDate, currentDateandTimet and medicineName before building the request,
     * because the request's constructor copies them into its form parameters. status keeps the
     * last stat read from a server reply across taps.
     */
    private  String opdid,docId,currentDateandTime,currentDate,randomSuffix,category,currentDateandTimet ,status,medicineName,nameBuffer,visitNo,yfnoValue;
    private Toolbar toolbar;
    private  TextView  titleText;
    private  ImageView cartIcon;
    private  Spinner categorySpinner;
    private  EditText yfnoInput,visitNoInput;
    private  AppCompatButton submitVnoButton,submitYfnoButton;
    private CoordinatorLayout mainContent;
    private FirebaseFirestore mDatabase;
    private RecyclerView recyclerView;
    private RelativeLayout listPanel,detailPanel;
    private StaggeredGridLayoutManager staggeredLayoutManager;
    /**
     * True while the list panel is showing; toglsc flips it together with the panels.
     */
    private boolean    toggled = true;
    private Query query;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow takes the same path as the system back button, so both reopen
            // ViewPresc.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything creates an options menu with no items; the
        // toolbar still shows the up arrow.
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchactsn);

        toolBarData();

        Intent intent = getIntent();
        // Kept for onBackPressed, which passes it on to ViewPresc; the add handler uses a separate
        // value read from preferences.
        opdid = intent.getStringExtra("opdid");

        mainContent =  findViewById(R.id.main_content);
        cartIcon =  findViewById(R.id.cart);
        listPanel= findViewById(R.id.mnl);
        detailPanel= findViewById(R.id.dnmedad);
        namet = findViewById(R.id.rank);
        rankd= findViewById(R.id.rankd);
        rankm =           findViewById(R.id.dt);
        doni =           findViewById(R.id.doni);

        // The cart icon switches between the list panel and the detail panel.
        cartIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View viewa) {
                toglsc();
            }
        });


        submitVnoButton =   findViewById(R.id.sbmvno);
        submitYfnoButton =   findViewById(R.id.sbmyno);
        yfnoInput =   findViewById(R.id.yfno);
        visitNoInput =   findViewById(R.id.vno);
        mDatabase = FirebaseFirestore.getInstance();

        recyclerView =  findViewById(R.id.recyclerViewe);




        doni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                nameBuffer = "";
                medicineName = namet.getText().toString().trim();
                SharedPreferences opdetailts = getSharedPreferences(PreNdnActivity.ID, MODE_PRIVATE);
                // This local shadows the field, so the record id that is posted and stored comes
                // from preferences under ID. It is an empty string if nothing was saved there.
                String opdid = opdetailts.getString(PreNdnActivity.ID, "");

                // A blank or whitespace-only name stops here with a prompt, since trim() leaves it
                // empty.
                if (!TextUtils.isEmpty(medicineName)) {

                    // Three renderings of the current time: a date for dateA, a date-time for dt,
                    // and a 14-digit yyyyMMddHHmmss stamp used as the document id. Each calls new
                    // Date() separately, so across a second boundary they can differ by one
                    // second.
                    SimpleDateFormat formata = new SimpleDateFormat("yyyy-MM-dd");
                    currentDate = formata.format(new Date());
                    SimpleDateFormat formatat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    currentDateandTimet = formatat.format(new Date());
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                    currentDateandTime = format.format(new Date());
                    randomSuffix = random();
                    // The id has one-second resolution, so two adds in the same second share a
                    // document id, and the later Firestore set replaces the earlier document.
                    docId = currentDateandTime;


                    final ProgressDialog pDialog = new ProgressDialog(PreNdnActivity.this);
                    pDialog.setMessage("Adding Please Wait...");
                    pDialog.show();
                    String urla = getResources().getString(R.string.urla);
                    String url = urla + "android/doctor/addtondn.php";

                    // Holds the same keys and values as the POST form built in
                    // CustomJsonUpdTknRequest. The map waits until the server confirms, then
                    // becomes the Firestore document.
                    final Map<String, Object> ndn = new HashMap<String, Object>();
                    ndn.put("cat", "");
                    ndn.put("id", docId);
                    ndn.put("ndnid", docId);
                    ndn.put("dt", currentDateandTimet);
                    ndn.put("dateA", currentDate);
                    ndn.put("opdid", opdid);
                    ndn.put("stat", "Done");
                    ndn.put("nms", medicineName);
                    ndn.put("typ", "");
                    ndn.put("typy", "");
                    // The params argument is not used for the body; the constructor builds the
                    // form from the activity fields assigned above. The anonymous body below
                    // overrides parsing, so the listener receives a JSONArray instead of the
                    // JSONObject the base class produces.
                    CustomJsonUpdTknRequest req = new CustomJsonUpdTknRequest(Request.Method.POST, url, opdid, null,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {


                                    pDialog.dismiss();
                                    GIT gitItem;
                                    // Only stat is read from each element, and each read
                                    // overwrites status, so the last element decides. An element
                                    // that fails to parse is logged and skipped, leaving status
                                    // from an earlier element or an earlier tap. With an empty
                                    // array status is unchanged, which is null before any reply.
                                    for (int i = 0; i < response.length(); i++) {
                                        gitItem = new GIT();
                                        JSONObject obj = null;
                                        try {
                                            obj = response.getJSONObject(i);
                                            status = obj.getString("stat");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                    }
                                    // TextUtils.equals accepts null, so a missing stat falls
                                    // through to the Try Again branch.
                                    if (TextUtils.equals(status, "Success")) {


                                        // set() replaces any existing document with this id; the
                                        // cast holds because id was stored as a String.
                                        mDatabase.collection("ndnopd").document((String) ndn.get("id"))
                                                .set(ndn)
                                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                    @Override
                                                    public void onSuccess(Void aVoid) {

                                                        Toast.makeText(PreNdnActivity.this, "Successfully Added", Toast.LENGTH_SHORT).show();


                                                        pDialog.dismiss();
                                                        // The name field is cleared only after the Firestore
                                                        // write succeeds, so on any failure it stays filled
                                                        // for another try.
                                                        namet.setText("");

                                                            }
                                                        })

                                                .addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(Exception e) {
                                                        // By this point the server-side add has already
                                                        // succeeded; only the error message is shown, and
                                                        // the name field keeps its text.
                                                        Toast.makeText(PreNdnActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                                    }
                                                });


                                    } else {
                                        pDialog.dismiss();
                                        Toast.makeText(PreNdnActivity.this, "Try Again", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // Network failures and parse failures end here, including bodies that
                            // are not a JSON array. The dialog is dismissed so the screen is
                            // usable again.
                            VolleyLog.d("Error: " + error.getMessage());
                            Toast.makeText(PreNdnActivity.this, "here", Toast.LENGTH_LONG).show();
                            pDialog.dismiss();
                        }
                    }) {
                        // The server answers with an array, so parse it as one
                        @Override
                        protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {

                            try {
                                // Decodes the body with the charset named in the response headers;
                                // HttpHeaderParser falls back to Volley's default when none is
                                // named.
                                String jsonString = new String(
                                        response.data,
                                        HttpHeaderParser.parseCharset(response.headers));
                                return Response.success(
                                        new JSONArray(jsonString),
                                        HttpHeaderParser.parseCacheHeaders(response));
                            } catch (UnsupportedEncodingException e) {
                                return Response.error(new ParseError(e));
                            } catch (JSONException je) {
                                return Response.error(new ParseError(je));
                            }
                        }
                    };


                    // Queued on the queue held by MySingleton; Volley runs the response and error
                    // callbacks on the main thread.
                    MySingleton.getInstance(PreNdnActivity.this).addToRequestQueue(req);
                }else{
                    Toast.makeText(PreNdnActivity.this, "Enter Medicine Name", Toast.LENGTH_SHORT).show();
                }
            }
        });



        recyclerView.setNestedScrollingEnabled(false);
        staggeredLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

        LinearLayoutManager elm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // A vertical linear list; the adapter is attached only once a category is chosen.
        recyclerView.setLayoutManager(elm);




        categorySpinner = (Spinner) findViewById(R.id.spinneralpha);


        // Entry 0 is a placeholder. The other names must match the cat values stored in the ndnaz
        // collection, since loadd queries by exact string equality.
        List<String> categories = new ArrayList<String>();
        categories.add("Select Category");
        categories.add("Haematology");
        categories.add("Differential Count");
        categories.add("Bio Chemistry");
        categories.add("Serology");
        categories.add("Widal Test");
        categories.add("Macroscopic");
        categories.add("Microscopic");
        categories.add("Chemical");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(dataAdapter);
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                category = parent.getItemAtPosition(position).toString();

                // The placeholder only shows a toast, including the initial selection the spinner
                // reports when first laid out, so no query runs until a real category is picked.
                if (TextUtils.equals(category, "Select Category")) {
                    Toast.makeText(PreNdnActivity.this, category, Toast.LENGTH_SHORT).show();

                } else {
                    // Each real selection replaces the adapter with a new one for that category.
                    loadd();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }
    /**
     * Builds a string of 0 to 2 characters, since nextInt(3) yields 0, 1 or 2, so the result can
     * be empty. Each character is nextInt(96)+32, a code point from 32 through 127. Example:
     * length 2 with draws 33 and 65 gives characters at code points 65 and 97.
     */
    public static String random() {
        Random generator = new Random();
        StringBuilder randomStringBuilder = new StringBuilder();
        int randomLength = generator.nextInt(3);
        char tempChar;
        for (int i = 0; i < randomLength; i++) {
            tempChar = (char) (generator.nextInt(96) + 32);
            randomStringBuilder.append(tempChar);
        }
        return randomStringBuilder.toString();
    }
    /**
     * With toggled true the list is hidden, the detail panel is shown, and the flag flips; the
     * next call restores the list. Both panels change together, so exactly one is visible after
     * each call.
     */
    private void toglsc() {
        if (toggled == true) {
            listPanel.setVisibility(View.GONE);
            detailPanel.setVisibility(View.VISIBLE);
            toggled = false;
        } else {
            listPanel.setVisibility(View.VISIBLE);
            detailPanel.setVisibility(View.GONE);

            toggled = true;
        }
    }

    /**
     * Queries ndnaz for documents whose cat equals the selected category and binds them through a
     * new adapter. Its overrides hide the list when the result is empty and show a snackbar on
     * listener errors.
     */
    private void loadd() {


        query =   mDatabase.collection("ndnaz")
                .whereEqualTo("cat", category);
        mAdapter = new CatgozndnopdRecyclerViewAdapter(query,  this, this) {
            @Override
            protected void onDataChanged() {
                if (getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);

                } else {
                    recyclerView.setVisibility(View.VISIBLE);

                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {

                Snackbar.make(findViewById(android.R.id.content), "Sorry there was a minor glitch", Snackbar.LENGTH_LONG).show();
            }
        };
        recyclerView.setAdapter(mAdapter);
        if (mAdapter != null) {
            // Listening starts here because onStart has already run by the time a user picks a
            // category. From then on onStop and any later onStart manage this adapter.
            mAdapter.startListening();

        }
    }

    @Override
    public void OnpNdnOpdSelected(DocumentSnapshot pDocument) {

    }


    private void toolBarData() {
        toolbar = findViewById(R.id.toolbar);
        titleText =  findViewById(R.id.title);
        setSupportActionBar(toolbar);
        // Replaces the default up arrow with a chevron drawable; getSupportActionBar returns the
        // toolbar once setSupportActionBar has run.
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_white_x));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public void onStart() {
        super.onStart();
        // mAdapter is null until the first category is chosen, so the check skips listening on
        // early starts.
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

    @Override
    public void onBackPressed() {
        // After the default back handling, ViewPresc is opened with the intent's opdid and this
        // activity finishes. Back therefore lands on ViewPresc, not on whatever screen launched
        // this one.
        super.onBackPressed();
        Intent intent = new Intent(PreNdnActivity.this, ViewPresc.class);
        intent.putExtra("opdid",opdid);
        startActivity(intent);
        finish();
    }
    /**
     * A raw Volley request that posts the pending item as form fields. As an inner class it reads
     * the activity's id, date, time and name fields when it is constructed.
     */
    public class CustomJsonUpdTknRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonUpdTknRequest(int method, String url, String opdid, Map<String, String> params,
                                  Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            Map<String, String> paramsa = new HashMap<String, String>();
            paramsa.put("opdid", opdid);

            paramsa.put("cat", "");
            paramsa.put("id", docId);
            paramsa.put("ndnid", docId);
            paramsa.put("dt", currentDateandTimet);
            paramsa.put("dateA", currentDate);
            paramsa.put("opdid", opdid);
            paramsa.put("stat", "Done");

            paramsa.put("nms", medicineName);
            paramsa.put("typ", "");
            paramsa.put("typy", "");


            this.params = paramsa;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            // Passes the parsed result to the listener unchanged; its type depends on which
            // parseNetworkResponse is in effect.
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {

            try {
                String jsonString = new String(
                        response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                // Default parsing expects a single JSON object; any other body becomes a
                // ParseError and goes to the error listener.
                return Response.success(
                        new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // Volley encodes this map as the form body of the POST.
            return params;
        }

    }


}
