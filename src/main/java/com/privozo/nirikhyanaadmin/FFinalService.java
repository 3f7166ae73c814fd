/*
 * Collects a customer's contact and address details for a service order and posts them as form
 * data to a server script. The form is prefilled from saved preferences and from coordinates
 * passed in the launching intent, which are reverse-geocoded. onCreate wires the views and the
 * confirm button. A click copies the trimmed inputs into string fields, checks the required ones,
 * then calls ConfOrder. ConfOrder builds a CustomJsonRequest whose constructor copies those fields
 * into POST parameters, so the fields must be set before the request is built. One lazily created
 * Volley queue is shared with a search dialog that queries a second script as the user types.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FFinalService extends AppCompatActivity {

    /**
     * Keys for SharedPreferences values. CODZ, NOFITEM and LOC_NAM also serve as the preference
     * file names the values are stored in.
     */
    public static final String DP_ID = "dPId";
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    public static final String CODZ = "orderids";
    public static final String NOFITEM = "nofitem";
    public static final String NMS = "Naam";
    public static final String LOC_NAM = "lOcNam";
    /**
     * emid holds the stored email used to prefill the email field. registrationId is set in
     * onCreate and then overwritten with the stored email when a CustomJsonRequest is built.
     */
    String emid,registrationId;
    Context context;
    /**
     * stat holds the status string from the most recent service-order reply. typ is taken from the
     * launching intent and sent as the "typ" parameter.
     */
    String stat,typ;
    private ImageView crt;
    Button cnf;
    private String codu;
    private String fprc;
    private ImageLoader imageLoader;
    private String fnofitems;
    private String fcudz;
    private TextView tv;
    private  String cudz;
    private TextInputLayout landmarkti,adti,cityti,stateti,emti,nmti,phti,pinti,sdescti;
    /**
     * Plain-string copies of the form inputs, read in the confirm click handler.
     * CustomJsonRequest's constructor reads these fields rather than the views, so they carry the
     * values that are sent.
     */
    private String landmarke,sdesce,citye,ade,statee,nme,eme,phe,pine,slat,slong,scati;
    private EditText landmark,ad,city,state,em,nm,ph,pin,sdesc;
    /**
     * Results of reverse geocoding. At most one address is requested.
     */
    List<android.location.Address> addresses;
    private String nofitems;
    private ProgressDialog progressDialog;
    private Toolbar toolbar;

    private Geocoder geocoder;

    /**
     * Created on first use by either ConfOrder or the search text watcher, then reused for every
     * request from this activity until onDestroy stops it.
     */
    private RequestQueue requestQueue;

    private String rgstt,dstt,usernm;

    private String stt ;

    /**
     * Latest non-empty search text. CustomJsonSearchRequest reads it when it is constructed, so it
     * must be assigned before the request is created.
     */
    private String sfo;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow reports android.R.id.home. It finishes the activity, and the item
        // is still passed to super afterwards.
        switch(item.getItemId()){
            case android.R.id.home:
                this.finish();
                break;

        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything shows an empty options menu. The toolbar's up
        // arrow is set up separately in toolBarData.
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.cust_serv);
        phti = (TextInputLayout) findViewById(R.id.phti);
        sdescti = (TextInputLayout) findViewById(R.id.sdescti);
        pinti = (TextInputLayout) findViewById(R.id.pinti);
        landmarkti = (TextInputLayout) findViewById(R.id.landmarkti);
        adti = (TextInputLayout) findViewById(R.id.adti);
        cityti = (TextInputLayout) findViewById(R.id.cityti);
        stateti = (TextInputLayout) findViewById(R.id.stateti);
        emti = (TextInputLayout) findViewById(R.id.emti);
        nmti = (TextInputLayout) findViewById(R.id.nmti);
        sdesc = (EditText) findViewById(R.id.sdesc);
        nm = (EditText) findViewById(R.id.nm);
        em = (EditText) findViewById(R.id.em);
        ph = (EditText) findViewById(R.id.ph);
        ad =(EditText) findViewById(R.id.ad);
        pin = (EditText) findViewById(R.id.pin);
        landmark = (EditText) findViewById(R.id.landmark);
        city = (EditText) findViewById(R.id.city);
        state = (EditText) findViewById(R.id.state);
        cnf = (Button) findViewById(R.id.cnfm);


        //toolbar
        toolBarData();

        // Turning the collapsing title off leaves the Toolbar title set in toolBarData as the only
        // visible title.
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);
        SharedPreferences emnm = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        String emailid = emnm.getString(EMAIL_ID,"");
        SharedPreferences usersm = getSharedPreferences("NmDetails", MODE_PRIVATE);
        usernm = usersm.getString(NMS, "");
        SharedPreferences dpsm = getSharedPreferences("DpDetails", MODE_PRIVATE);
        // The value read here is not kept.
        dpsm.getString(DP_ID, "");

        slat = getIntent().getStringExtra("lat");
        slong = getIntent().getStringExtra("long");

        // Absent, empty or "NA" coordinates are all normalised to "NA" for both values, and "NA"
        // is sent to the server as is. TextUtils.isEmpty already treats null as empty, so the null
        // tests at the end are never what decides the branch.
        if ( TextUtils.isEmpty(slat) || TextUtils.isEmpty(slong) || slat.matches("NA") || slong.matches("NA") || slat == null || slong == null ){
            slat = "NA";
            slong = "NA";
        }else {

            geocoder = new Geocoder(this, Locale.getDefault());
            try {
                // Double.parseDouble turns the intent strings into degrees, for example "20.29"
                // and "85.82". The last argument limits the result to one address, which is why
                // only index 0 is read.
                addresses = geocoder.getFromLocation(Double.parseDouble(slat), Double.parseDouble(slong), 1);
                if (addresses == null || addresses.isEmpty()) {
                    // An empty or null geocoder result leaves the address fields for the user to
                    // type.
                    Toast.makeText(FFinalService.this,"Invalid Location",Toast.LENGTH_SHORT).show();
                } else {
                    // Any of these parts can be null for a sparse address. setText then shows an
                    // empty field, and validation will demand it.
                    citye = addresses.get(0).getLocality();
                    statee = addresses.get(0).getAdminArea();
                    pine = addresses.get(0).getPostalCode();
                    ade = addresses.get(0).getAddressLine(0);
                    pin.setText(pine);
                    city.setText(citye);
                    state.setText(statee);
                    ad.setText(ade);
                }

            } catch (IOException e) {
                e.printStackTrace();
                // A geocoder IOException gets the same message as an empty result, so the user
                // sees one message for both.
                Toast.makeText(FFinalService.this,"Invalid Location",Toast.LENGTH_SHORT).show();
            }
        }



        emid = emailid;

        // fprc is read from the intent but is not part of the POST parameters built in
        // CustomJsonRequest.
        fprc = getIntent().getStringExtra("fprc");

        typ = getIntent().getStringExtra("typ");

        // scati is sent to the server under the key "ui".
        scati = getIntent().getStringExtra("scati");


        cnf.setText("Confirm Service");

        SharedPreferences userm = getSharedPreferences("UserDetails", MODE_PRIVATE);
        // Read from the "UserDetails" file. CustomJsonRequest later overwrites this field with the
        // stored email.
        registrationId = userm.getString(REG_ID, "");

        em.setText(emid);
        nm.setText(usernm);


        cnf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nme = nm.getText().toString().trim();
                eme = em.getText().toString().trim();
                phe = ph.getText().toString().trim();
                pine = pin.getText().toString().trim();
                landmarke = landmark.getText().toString().trim();
                ade = ad.getText().toString().trim();
                citye = city.getText().toString().trim();
                statee = state.getText().toString().trim();
                sdesce = sdesc.getText().toString().trim();
                // Only name, email, phone, pincode, address, city and state are required; landmark
                // and description may be blank. Example: blank name and pincode flag both fields
                // with errors and no request is sent.
                if ( TextUtils.isEmpty(nme) || TextUtils.isEmpty(eme) || TextUtils.isEmpty(phe) || TextUtils.isEmpty(pine) || TextUtils.isEmpty(ade) || TextUtils.isEmpty(citye) || TextUtils.isEmpty(statee) ){

                    if(TextUtils.isEmpty(nme)) {
                        // Error states are set here and not cleared in this handler, so a
                        // corrected field keeps its error text until something else resets it.
                        nmti.setErrorEnabled(true);
                        nmti.setError("Name Required");
                    }

                    if(TextUtils.isEmpty(eme)) {
                        emti.setErrorEnabled(true);
                        emti.setError("Email Required");
                    }
                    if(TextUtils.isEmpty(phe)) {
                        phti.setErrorEnabled(true);
                        phti.setError("Phone Required");
                    }
                    if(TextUtils.isEmpty(pine)) {
                        pinti.setErrorEnabled(true);
                        pinti.setError("Pincode Required");

                    }
                    if(TextUtils.isEmpty(ade)) {
                        adti.setErrorEnabled(true);
                        adti.setError("Address Required");

                    }
                    if(TextUtils.isEmpty(citye)) {
                        cityti.setErrorEnabled(true);
                        cityti.setError("City Required");
                    }
                    if(TextUtils.isEmpty(statee)) {
                        stateti.setErrorEnabled(true);
                        stateti.setError("State Required");

                    }

                } else{
                    // Runs only when all seven required strings are non-empty, so the request
                    // built next carries those values.
                    ConfOrder();
                }


            }
        });

    }



    private void ConfOrder() {
        // The endpoint is the base URL from string resources plus the script path.
        String rurl = context.getResources().getString(R.string.url)+"android/bobcnservice.php";

        // Lazy creation lets the search dialog and this method share one queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }

        CustomJsonRequest jsonArrayRequest = new
                CustomJsonRequest(Request.Method.POST, rurl, null, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        //DETAILS PARSING AS OBJECT
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject object = response.getJSONObject(i);
                                stat = object.getString("stat");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // String.matches needs the whole value to match, so "Success " or
                        // "success" fall through to the failure message.
                        if (stat.matches("Success")){

                            Toast.makeText(context, "Successfully Placed The Service Order", Toast.LENGTH_SHORT).show();
                            // On success MainActivity is started and this activity finished, so
                            // back does not return to the submitted form.
                            Intent mainIntent = new Intent(context, MainActivity.class);
                            context.startActivity(mainIntent);

                            ((Activity)context).finish();

                        } else{
                            Toast.makeText(context, "Sorry!!! Unable To Process, Please Try Again", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Error: " + error.getMessage());
                        // Network and parse errors give the user the same message as a non-success
                        // status.
                        Toast.makeText(context, "Sorry!!! Unable To Process, Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                }){
            @Override
            protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                String jsonString;
                try {
                    jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    return com.android.volley.Response.success(new JSONArray(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // Undecodable bytes or text that is not a JSON array become a ParseError,
                    // which Volley passes to the error listener above.
                    return com.android.volley.Response.error(new
                            ParseError(e));
                } catch (JSONException je) {
                    return com.android.volley.Response.error(new
                            ParseError(je));
                }
            }
        };

        requestQueue.add(jsonArrayRequest);

    }
    /**
     * Clears the value stored under CODZ in the preference file of the same name. apply() writes
     * asynchronously.
     */
    public void RemoveCudz() {
        SharedPreferences sharedPreferences = getSharedPreferences(
                CODZ, Context.MODE_PRIVATE);
        sharedPreferences.edit().remove(CODZ).apply();

    }
    /**
     * Clears the item-count value stored under NOFITEM in its own file, in the same way as
     * RemoveCudz.
     */
    public void RemoveNF() {
        SharedPreferences sharedPreferences = getSharedPreferences(
                NOFITEM, Context.MODE_PRIVATE);
        sharedPreferences.edit().remove(NOFITEM).apply();

    }
    /**
     * A Volley request whose POST body is assembled from the enclosing activity's fields at
     * construction time. The result type is left raw, so whichever type parseNetworkResponse
     * produces is passed to the listener unchanged.
     */
    public class CustomJsonRequest extends Request {

        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequest(int method, String url, Map<String, String> params, Response.Listener listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // Loads the stored order ids into the outer cudz field. The POST map below does not
            // include them.
            SharedPreferences cudzsm = context.getSharedPreferences(CODZ,Context.MODE_PRIVATE);
            cudz = cudzsm.getString(CODZ, "");

            SharedPreferences emnm = context.getSharedPreferences("EmDetails",Context.MODE_PRIVATE);
            registrationId = emnm.getString(EMAIL_ID, "");


            Map<String, String> adsParam = new HashMap<String, String>();

            // Values are copied now, so later edits to the form do not change a request already
            // queued.
            adsParam.put("slat", slat);
            adsParam.put("slong", slong);
            adsParam.put("nme", nme);
            adsParam.put("phe", phe);
            adsParam.put("eme", eme);
            adsParam.put("sdesce", sdesce);
            adsParam.put("landmarke", landmarke);
            adsParam.put("ade", ade);
            adsParam.put("pine", pine);
            adsParam.put("statee", statee);
            adsParam.put("citye", citye);
            adsParam.put("typ", typ);
            // The intent's scati value goes out under the key "ui".
            adsParam.put("ui", scati);

            this.params = adsParam;
            this.listener = listener;
        }

        @Override
        protected void deliverResponse(Object response) {
            // Runs on the main thread after a successful parse. The cast to the listener's type
            // relies on parseNetworkResponse returning what the listener expects.
            listener.onResponse(response);
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data, HttpHeaderParser
                        .parseCharset(response.headers));
                return com.android.volley.Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return com.android.volley.Response.error(new ParseError(e));
            } catch (JSONException je) {
                return com.android.volley.Response.error(new ParseError(je));
            }
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }


    /**
     * Removes the stored dp id, item count, email and registration id, each from its own
     * preference file.
     */
    public void RemoveF() {
        SharedPreferences dpsm = getSharedPreferences("DpDetails", MODE_PRIVATE);
        dpsm.edit().remove(DP_ID).apply();

        SharedPreferences nfsm = getSharedPreferences(NOFITEM, MODE_PRIVATE);
        nfsm.edit().remove(NOFITEM).apply();

        SharedPreferences emailidsm = getSharedPreferences("EmDetails", MODE_PRIVATE);
        emailidsm.edit().remove(EMAIL_ID).apply();

        SharedPreferences usersm = getSharedPreferences("UserDetails", MODE_PRIVATE);
        usersm.edit().remove(REG_ID).apply();

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes a plain activity, so the extra finish() has no
        // further effect.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so queued requests are not processed after the
        // activity is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Sets the app name as the title and the up arrow drawable. Up taps arrive in
        // onOptionsItemSelected as android.R.id.home.
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        // Sets the Toolbar to act as the ActionBar for this Activity window.
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just installed, so it is non-null here only
        // because setSupportActionBar ran first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_navigate_before_black_24dp));
    }
    /**
     * Opens a full-screen search dialog. It lists saved history first, then replaces the list with
     * server suggestions as the user types. Picking an entry opens SearchResults and finishes this
     * activity.
     */
    public void loadToolBarSearch() {
        //to get stored search history
        final ArrayList<String> countries = SharedPreference.loadList(this, "TAKEOFFANDROID", "Countries");
        //assign view of toolbar_search.xml
        View view = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
        LinearLayout parentLayout = (LinearLayout) view.findViewById(R.id.parent_toolbar_search);
        final ImageView backBtn = (ImageView) view.findViewById(R.id.img_tool_back);
        final EditText edtToolSearch = (EditText) view.findViewById(R.id.edt_tool_search);
        ImageView micBtn = (ImageView) view.findViewById(R.id.img_tool_mic);
        final ListView lvSearch = (ListView) view.findViewById(R.id.list_search);
        final TextView txtEmpty = (TextView) view.findViewById(R.id.txt_empty);
        // Sizes the list to its current children before the adapter is attached.
        Utils.setListViewHeightBasedOnChildren(lvSearch);

        edtToolSearch.setHint("Search for Brand,Name etc.");
        //create dialog to show search
        final Dialog dialog = new Dialog(FFinalService.this, R.style.MaterialSearch);
        dialog.setContentView(view);
        // With cancel disabled, back and outside taps do not close the dialog; only the back
        // image's click handler dismisses it.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Bottom gravity with match-parent size makes the dialog cover the whole screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        //if countries is not null
        final ArrayList<String> l = countries != null && countries.size() > 0 ? countries : new ArrayList<String>();
        final SearchAdapter adp = new SearchAdapter(FFinalService.this, l,false);
        lvSearch.setVisibility(View.VISIBLE);
        lvSearch.setAdapter(adp);

        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The chosen row's text becomes the "srch" extra passed to SearchResults.
                String srcrd = String.valueOf(parent.getItemAtPosition(position));
                //set the selected query from ListView to EditText
                edtToolSearch.setText(srcrd);
                Intent srcrdclks = new Intent(getApplicationContext(),SearchResults.class);
                srcrdclks.putExtra("srch",srcrd);
                FFinalService.this.startActivity(srcrdclks);
                // The activity finishes right after launching results, so returning from results
                // skips this form.
                FFinalService.this.finish();
                lvSearch.setVisibility(View.GONE);

            }
        });
        //set text change listener
        edtToolSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int i, int i1, int i2) {
                // A fresh list is made for each change, so each response fills only the list
                // captured for its own keystroke.
                final ArrayList<String> filterList = new ArrayList<>();
                /* Checking if EditText is not blank */
                if (s.length() > 0) {

                    // Stored before the request is built because CustomJsonSearchRequest's
                    // constructor reads sfo for the query parameter.
                    sfo = String.valueOf(s);
                    String rurl = getResources().getString(R.string.url)+"android/search_rest.php";

                    // A new request is created on every non-empty change of the search
                    // text.
                    if (requestQueue == null) {
                        requestQueue = Volley.newRequestQueue(FFinalService.this);
                    }

                    CustomJsonSearchRequest jsonArrayRequest = new
                            CustomJsonSearchRequest(Request.Method.POST, rurl, null, new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            //DETAILS PARSING AS OBJECT
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject object = response.getJSONObject(i);
                                    // Each object's "taip" value is inserted at its array index.
                                    // An object missing the key is skipped, and the later ones
                                    // shift down one position.
                                    filterList.add(i, object.getString("taip"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            for (int i = 0; i < filterList.size(); i++) {
                                // The adapter is given the whole list as soon as any suggestion
                                // starts with the trimmed query, ignoring case. Example: query "ac
                                // " matches "AC Repair", so every returned suggestion is shown.
                                if (filterList.get(i).toLowerCase().startsWith(s.toString().trim().toLowerCase())) {
                                    lvSearch.setVisibility(View.VISIBLE);

                                    // This call is repeated for each matching entry, each time
                                    // with the same full list.
                                    adp.updateList(filterList,true);
                                }

                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Search failures are only logged, so the list keeps whatever it last
                            // showed.
                            VolleyLog.d("Error: " + error.getMessage());
                        }
                    }){
                        @Override
                        protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                            String jsonString;
                            try {
                                jsonString = new String(response.data,
                                        HttpHeaderParser.parseCharset(response.headers));
                                return com.android.volley.Response.success(new JSONArray(jsonString),
                                        HttpHeaderParser.parseCacheHeaders(response));
                            } catch (UnsupportedEncodingException e) {
                                return com.android.volley.Response.error(new
                                        ParseError(e));
                            } catch (JSONException je) {
                                return com.android.volley.Response.error(new
                                        ParseError(je));
                            }
                        }
                    };

                    requestQueue.add(jsonArrayRequest);




                } else {
                    //hide the list and the empty text view when the search query is empty
                    lvSearch.setVisibility(View.GONE);
                    // A cleared query hides both the suggestion list and the empty-state text, and
                    // no request is sent.
                    txtEmpty.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //close the dialog
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only way to close the dialog, because it is not cancelable.
                dialog.dismiss();
            }
        });

        //set the Edit Text empty
        micBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite its icon, this button only clears the query. That hides the list through
                // the text watcher's empty branch.
                edtToolSearch.setText("");
            }
        });
    }
    /**
     * A search request whose POST body holds the saved location name, a fixed region value and the
     * current query text, all captured at construction.
     */
    public class CustomJsonSearchRequest extends Request {

        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonSearchRequest(int method, String url, Map<String, String> params, Response.Listener listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // Reads the saved location name from the LOC_NAM file, where it is stored under the
            // key of the same name.
            SharedPreferences locsm = getSharedPreferences(LOC_NAM,Context.MODE_PRIVATE);
            String locName = locsm.getString(LOC_NAM, "");


            Map<String, String> adsParam = new HashMap<String, String>();

            adsParam.put("csdt",locName);
            // The region parameter is fixed rather than taken from preferences.
            adsParam.put("sdt", "Odisha");
            adsParam.put("sfo", sfo);

            this.params = adsParam;
            this.listener = listener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data, HttpHeaderParser
                        .parseCharset(response.headers));
                return com.android.volley.Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return com.android.volley.Response.error(new ParseError(e));
            } catch (JSONException je) {
                return com.android.volley.Response.error(new ParseError(je));
            }
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }

}
