/*
 * Shows an editable delivery-address form for an order, then forwards the entered values to
 * FPlaceOrderN. The form is prefilled from intent extras, and when a latitude and longitude are
 * passed, a reverse-geocoded address overwrites the address, city, state and pincode. The confirm
 * handler copies the trimmed field text into the activity's string fields. The inner Volley
 * request classes read those same fields, plus shared-preference values, when they are
 * constructed, so those values must be set before a request is built. ConfOrder posts the order
 * confirmation and, on success, notifies the server, clears the stored order id and item count,
 * and returns to MainActivity. A separate search dialog sends the typed text to a search endpoint
 * and shows the returned suggestions.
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
import android.view.MenuItem;
import android.view.View;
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

/**
 * Extends AppCompatActivity so the toolbar set in toolBarData can act as the support action bar
 * with an up button.
 */
public class FEditAddress extends AppCompatActivity {
    /**
     * Wrappers around the matching EditTexts; the confirm handler shows the "Required" errors on
     * these, not on the EditTexts.
     */
    private TextInputLayout phti,pinti,landmarkti,adti,cityti,stateti,emti,nmti;
    private EditText nm,em,ph,ad,pin,landmark,city,state;
    Button cnf;
    /**
     * Raw intent extras; they fill the form in onCreate and are not read again after that.
     */
    public String nmsts,adrsts,lmts,ctts,stts,pints,phts;
    /**
     * Preference keys; RemoveF uses several of them to delete stored user details, and LOC_NAM
     * serves as both file name and key for the area name sent with searches.
     */
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    public static final String NMS = "Naam";
    public static final String DP_ID = "dPId";
    private String usernm;
    public static final String FCODZ = "forderids";
    public static final String FNOFITEM = "fnofitem";
    public static final String LOC_NAM = "lOcNam";
    Context context;
    private String sfo;
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    private TextView tv;
    private String dstt,rgstt;
    private String cudz;
    /**
     * Trimmed form values; the geocoder and the confirm click write them, and the request
     * constructors read them as POST parameters.
     */
    private String ade,citye,statee,pine,landmarke,phe,eme,nme;
    private String nofitems;
    private String fnofitems;
    private String fcudz;
    /**
     * Created only when both coordinates are usable; addresses keeps at most one result.
     */
    private Geocoder geocoder;
    List<android.location.Address> addresses;
    int nof;
    private String slat;
    private String slong;
    private String fprc;
    private String stt;
    private ImageView crt;
    private String odstt;
    private String pd;
    private ImageLoader imageLoader;
    String registrationId,stat,emid;
    SharedPreferences myPrefCo;
    /**
     * Search requests share one lazily created queue so onDestroy can stop it, unlike ConfOrder
     * and manotific, which each create a new queue.
     */
    private RequestQueue searchQueue;
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar's up arrow reports android.R.id.home, and it is handled like the back
        // button.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.cust);
        toolBarData();
        phti=(TextInputLayout)findViewById(R.id.phti);
        pinti=(TextInputLayout)findViewById(R.id.pinti);
        landmarkti=(TextInputLayout)findViewById(R.id.landmarkti);
        adti=(TextInputLayout)findViewById(R.id.adti);
        cityti=(TextInputLayout)findViewById(R.id.cityti);
        stateti=(TextInputLayout)findViewById(R.id.stateti);
        emti=(TextInputLayout)findViewById(R.id.emti);
        nmti=(TextInputLayout)findViewById(R.id.nmti);
        nm=(EditText)findViewById(R.id.nm);
        em=(EditText)findViewById(R.id.em);
        ph=(EditText)findViewById(R.id.ph);
        ad=(EditText) findViewById(R.id.ad);
        pin=(EditText)findViewById(R.id.pin);
        landmark=(EditText)findViewById(R.id.landmark);
        city=(EditText)findViewById(R.id.city);
        state=(EditText)findViewById(R.id.state);
        cnf=(Button)findViewById(R.id.cnfm);
        // Coordinates come as strings; the value "NA" marks a missing location and is also what
        // gets forwarded when geocoding is skipped.
        slat = getIntent().getStringExtra("lat");
        slong = getIntent().getStringExtra("long");
        nmsts= getIntent().getStringExtra("nam");
        adrsts = getIntent().getStringExtra("adrs");
        lmts = getIntent().getStringExtra("lm");
        ctts = getIntent().getStringExtra("ct");
        stts = getIntent().getStringExtra("st");
        pints = getIntent().getStringExtra("pin");
        phts = getIntent().getStringExtra("ph");
        // Fills the form from the extras first; the geocoder and the stored name below may
        // overwrite some of these fields.
        nm.setText(nmsts);
        ad.setText(adrsts);
        landmark.setText(lmts);
        city.setText(ctts);
        state.setText(stts);
        pin.setText(pints);
        ph.setText(phts);
        // TextUtils.isEmpty is true for null, so a null coordinate short-circuits before matches()
        // is reached. A missing or "NA" coordinate makes both values "NA", which is passed on to
        // the next screen.
        if (TextUtils.isEmpty(slat) || TextUtils.isEmpty(slong)||slat.matches("NA")||slong.matches("NA")||slat==null||slong==null){
            slat="NA";
            slong="NA";

        }else{
            geocoder = new Geocoder(this, Locale.getDefault());
            try {
                // A string that is not a number makes parseDouble throw NumberFormatException,
                // which is a subclass of IllegalArgumentException and is caught below. For
                // example, "abc" shows the "Invalid Location" toast and leaves the extras in the
                // form.
                addresses = geocoder.getFromLocation(Double.parseDouble(slat), Double.parseDouble(slong), 1);
                // Turns an empty geocoder result into the same catch path as an I/O failure, so
                // get(0) below cannot fail on an empty list.
                if (addresses == null || addresses.isEmpty()) throw new IOException("No address found");
                // Any of these parts can be null for a given address; setText(null) then clears
                // that field, and the confirm check treats it as missing.
                citye = addresses.get(0).getLocality();
                statee = addresses.get(0).getAdminArea();
                pine = addresses.get(0).getPostalCode();
                ade = addresses.get(0).getAddressLine(0);
                pin.setText(pine);
                city.setText(citye);
                state.setText(statee);
                ad.setText(ade);
            } catch (IOException | IllegalArgumentException e) {
                // The form keeps whatever the intent extras supplied, and the coordinates remain
                // as given.
                e.printStackTrace();
                Toast.makeText(this, "Invalid Location", Toast.LENGTH_SHORT).show();
            }
        }
        // Hides the notice view and the collapsing title, which this form does not use.
        TextView notice=(TextView)findViewById(R.id.notice);
        notice.setVisibility(View.GONE);
        CollapsingToolbarLayout collapsingToolbar=(CollapsingToolbarLayout)findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitleEnabled(false);
        // Reads the stored email, name and registration id. The email fills the form and the name
        // replaces the one from the "nam" extra.
        SharedPreferences prefems = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        emid = prefems.getString("eMailId", "");
        SharedPreferences prefn = getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
        usernm = prefn.getString("Naam", "");
        SharedPreferences prefd = getSharedPreferences("DpDetails", Context.MODE_PRIVATE);
        prefd.getString("dPId", "");
        fprc= getIntent().getStringExtra("fprc");
        SharedPreferences prefs = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        registrationId= prefs.getString("regId", "");
        SharedPreferences pref = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        String value = pref.getString("eMailId", "");
        em.setText(value);
        // This runs after nm.setText(nmsts), so the stored user name wins. An empty stored name
        // leaves the field blank.
        nm.setText(usernm);
        // The confirm handler gathers and validates the form. It moves on only when the trimmed
        // name, email, phone, pincode, address, city and state are all non-empty; the landmark may
        // be empty.
        cnf.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Reads every field into the activity's string fields so the request classes can
                // use the same values later.
                nme = nm.getText().toString().trim();
                eme = em.getText().toString().trim();
                phe = ph.getText().toString().trim();
                pine = pin.getText().toString().trim();
                landmarke = landmark.getText().toString().trim();
                ade = ad.getText().toString().trim();
                citye = city.getText().toString().trim();
                statee = state.getText().toString().trim();
                // The stored order id decides whether confirm does anything at all. If none is
                // stored, the click has no effect and shows no error.
                SharedPreferences pref2 = getSharedPreferences("forderids", Context.MODE_PRIVATE);
                cudz = pref2.getString("forderids", "");
                if (!TextUtils.isEmpty(cudz)){
                    if (!TextUtils.isEmpty(nme)&&!TextUtils.isEmpty(eme)&&!TextUtils.isEmpty(phe)&&!TextUtils.isEmpty(pine)&&!TextUtils.isEmpty(ade)&&!TextUtils.isEmpty(citye)&&!TextUtils.isEmpty(statee)){
                        // Hands the form values and the original coordinates to FPlaceOrderN under
                        // the same extra names this activity reads, so that screen can send them
                        // back here for editing.
                        Intent per = new Intent(FEditAddress.this, FPlaceOrderN.class);
                        per.putExtra("nam", nme);
                        per.putExtra("adrs", ade);
                        per.putExtra("lm", landmarke);
                        per.putExtra("ct", citye);
                        per.putExtra("st", statee);
                        per.putExtra("pin", pine);
                        per.putExtra("ph", phe);
                        per.putExtra("lat",slat);
                        per.putExtra("long",slong);
                        startActivity(per);
                        // Closing this screen means back from FPlaceOrderN does not return to the
                        // form.
                        finish();//finish activity
                    } else{
                        // Every empty required field gets its own error, so several can show at
                        // once. The errors are not cleared when the user fixes a field.
                        if (TextUtils.isEmpty(nme)){
                            nmti.setErrorEnabled(true);
                            nmti.setError("Name Required");
                        }
                        if (TextUtils.isEmpty(eme)){
                            emti.setErrorEnabled(true);
                            emti.setError("Email Required");
                        }
                        if (TextUtils.isEmpty(phe)){
                            phti.setErrorEnabled(true);
                            phti.setError("Phone Required");
                        }
                        if (TextUtils.isEmpty(pine)){
                            pinti.setErrorEnabled(true);
                            pinti.setError("Pincode Required");
                        }
                        if (TextUtils.isEmpty(ade)){
                            adti.setErrorEnabled(true);
                            adti.setError("Address Required");
                        }
                        if (TextUtils.isEmpty(citye)){
                            cityti.setErrorEnabled(true);
                            cityti.setError("City Required");
                        }
                        if (TextUtils.isEmpty(statee)){
                            stateti.setErrorEnabled(true);
                            stateti.setError("State Required");
                        }
                    }
                }
            }
        });
    }
    /**
     * A Volley request that ignores the params argument and builds its form body from the
     * activity's fields. Because the fields are read in the constructor, the body reflects their
     * values when the request is created.
     */
    public class CustomJsonRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequest(int method,
                                 String url,Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            // Order id and user value are read from preferences here. registrationId is
            // overwritten with the stored email id, so "ui" carries that email.
            SharedPreferences pref2 = context.getSharedPreferences ("forderids", Context.MODE_PRIVATE);
            cudz = pref2.getString("forderids", "");
            SharedPreferences pref = context.getSharedPreferences("EmDetails",Context.MODE_PRIVATE);
            registrationId= pref.getString("eMailId", "");
            // The passed params map is replaced. Every caller in this activity passes null, and
            // getParams returns only this map.
            params = new HashMap<>();
            params.put("slat",slat);
            params.put("slong",slong);
            params.put("nme",nme);
            params.put("phe", phe);
            params.put("eme", eme);
            params.put("landmarke", landmarke);
            params.put("ade", ade);
            params.put("pine", pine);
            params.put("statee",statee);
            params.put("citye",citye);
            params.put("oi",cudz);
            params.put("ui",registrationId);
            this.params=params;
            this.listener = reponseListener;
        }

        /**
         * Passes the parsed result straight to the listener, which then runs on the main thread.
         */
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        /**
         * Parses the body as a JSONObject using the charset from the response headers. Any
         * decoding or JSON failure becomes a ParseError, which goes to the error listener.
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

        @Override
        public Map<String, String> getParams() throws AuthFailureError {

            return params;
        }
    }
    /**
     * Posts the order confirmation to bobcnfmcodr.php with the address fields, coordinates, order
     * id and user value. The confirm fields must already be filled before this is called.
     */
    private void ConfOrder() {
        String urlJsonArry = context.getResources().getString(R.string.url)+"android/bobcnfmcodr.php";
        // The listener is typed for JSONArray, and the anonymous subclass below overrides
        // parseNetworkResponse to return one, so the JSONObject parsing in CustomJsonRequest is
        // not used here.
        CustomJsonRequest req = new CustomJsonRequest(Request.Method.POST,urlJsonArry,null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Each array element must have a "stat" string. Each one is toasted, and
                        // only the last one read decides the outcome below.
                        for (int i=0;i<response.length();i++){
                            try{
                                JSONObject resultObject = response.getJSONObject(i);
                                stat = resultObject.getString("stat");
                                Toast.makeText(context,stat,Toast.LENGTH_SHORT).show();
                            }
                            catch (JSONException e1){

                                e1.printStackTrace();
                            }
                        }
                        // matches() needs the whole string to equal "Success". Any other status
                        // shows the retry toast and keeps the stored order data.
                        if (stat.matches("Success")){
                            Toast.makeText(context,"Successfully Placed The Order",Toast.LENGTH_SHORT).show();
                            // Must run before RemoveCudz: the notification request reads the order
                            // id from preferences in its constructor, which runs synchronously
                            // here, so it still sees the id before it is removed.
                            manotific();
                            // Clears the stored order id and item count so the finished order is
                            // not confirmed again.
                            RemoveCudz();
                            RemoveNF();
                            // Opens MainActivity and then closes this activity.
                            Intent i = new Intent(context,MainActivity.class);
                            context.startActivity(i);
                            ((Activity)context).finish();
                        }else{
                            Toast.makeText(context,"Sorry!!! Unable To Process, Please Try Again",Toast.LENGTH_SHORT).show();
                        }
                    }
                },  new Response.ErrorListener() {
            // Failures are only logged. No toast is shown, and the stored order data stays in
            // place.
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
            }
        }) {
            // Parses the body as a JSON array using the header charset, and turns decoding or JSON
            // errors into ParseError.
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONArray(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };

        // A new request queue is created for each call to this method.
        Volley.newRequestQueue(context).add(req);
    }
    /**
     * Same pattern as CustomJsonRequest, but the body has only the name, phone, email, order id
     * and user value, taken from the activity when it is constructed.
     */
    public class CustomJsonNRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonNRequest(int method,
                                  String url,Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            SharedPreferences pref2 = context.getSharedPreferences("forderids",Context.MODE_PRIVATE);
            cudz = pref2.getString("forderids", "");
            SharedPreferences pref = context.getSharedPreferences("EmDetails",Context.MODE_PRIVATE);
            registrationId= pref.getString("eMailId", "");
            // The params argument is ignored here too. "ui" is again the stored email id, because
            // registrationId is overwritten just above.
            params = new HashMap<>();
            params.put("nme",nme);
            params.put("phe",phe);
            params.put("eme",eme);
            params.put("oi",cudz);
            params.put("ui",registrationId);
            this.params=params;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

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

        @Override
        public Map<String, String> getParams() throws AuthFailureError {

            return params;
        }
    }
    /**
     * Posts the order's contact details to manot.php. The response array is parsed but ignored,
     * and failures are only logged.
     */
    private void manotific(){
        String urlJsonArry = context.getResources().getString(R.string.url)+"android/manot.php";
        CustomJsonNRequest req = new CustomJsonNRequest(Request.Method.POST,urlJsonArry,null,
                new Response.Listener<JSONArray>() {
                    // Nothing is done with a successful reply.
                    @Override
                    public void onResponse(JSONArray response) {
                    }
                },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
            }
        }) {
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONArray(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };

        // Like ConfOrder, this builds a new request queue for every call.
        Volley.newRequestQueue(context).add(req);

    }
    /**
     * Deletes only the order-id key; other entries in that preferences file are kept.
     */
    public void RemoveCudz() {
        SharedPreferences prefs = getSharedPreferences("forderids", MODE_PRIVATE);
        prefs.edit().remove("forderids").apply();
    }
    /**
     * Deletes the stored item count from its own preferences file.
     */
    public void RemoveNF() {
        SharedPreferences prefs = getSharedPreferences("fnofitem", MODE_PRIVATE);
        prefs.edit().remove("fnofitem").apply();
    }
    /**
     * Must run after setContentView and before the action bar is used, because setSupportActionBar
     * needs the inflated toolbar.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        // Enables the up arrow that onOptionsItemSelected handles as back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_navigate_before_black_24dp));

    }
    /**
     * Opens a full-screen search dialog. It starts with the saved search list and replaces it with
     * server suggestions as the user types; choosing an item opens SearchResults and closes this
     * activity.
     */
    public void loadToolBarSearch() {
        // Loads the saved searches. A null or empty result is replaced by an empty list below, so
        // the adapter never gets null.
        ArrayList<String> searches = SharedPreference.loadList(this, "TAKEOFFANDROID", "Countries");

        View dialogView = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);

        LinearLayout parentToolbarSearch = (LinearLayout) dialogView.findViewById(R.id.parent_toolbar_search);
        ImageView imgToolBack = (ImageView) dialogView.findViewById(R.id.img_tool_back);
        final EditText edtToolSearch = (EditText) dialogView.findViewById(R.id.edt_tool_search);
        ImageView imgToolMic = (ImageView) dialogView.findViewById(R.id.img_tool_mic);
        final ListView listSearch = (ListView)dialogView.findViewById(R.id.list_search);
        final TextView txtEmpty = (TextView)dialogView.findViewById(R.id.txt_empty);
        // Sets the list height to fit its current children, before any suggestions have arrived.
        Utils.setListViewHeightBasedOnChildren(listSearch);
        edtToolSearch.setHint("Search for Brand,Name etc.");

        // The dialog cannot be dismissed by touching outside or pressing back; only the back icon
        // closes it.
        final Dialog searchDialog = new Dialog(this, R.style.MaterialSearch);
        searchDialog.setContentView(dialogView);
        searchDialog.setCancelable(false);
        searchDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT); //Controlling width and height.
        searchDialog.getWindow().setGravity(Gravity.BOTTOM);
        searchDialog.show();
        // Keeps the soft keyboard open while the dialog shows.
        searchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        if(searches==null || searches.size()<=0)
            searches = new ArrayList<>();

        // This adapter instance is the one updateList changes later, so server suggestions appear
        // in the same list.
        final SearchAdapter searchAdapter = new SearchAdapter(this, searches,false);
        listSearch.setVisibility(View.VISIBLE);
        listSearch.setAdapter(searchAdapter);


        // The chosen text is shown in the box and sent to SearchResults as "srch". This activity
        // then finishes, and the dialog goes with it.
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                String searchWrd = String.valueOf(parent.getItemAtPosition(position));
                edtToolSearch.setText(searchWrd);
                // Started from the application context, with an explicit FEditAddress start call
                // rather than from the dialog.
                Intent i = new Intent(getApplicationContext(), SearchResults.class);
                i.putExtra("srch",searchWrd);
                FEditAddress.this.startActivity(i);
                finish();

                listSearch.setVisibility(View.GONE);
            }
        });

        // Each text change with at least one character sends a new search request. Clearing the
        // text hides the list and the empty-text view.
        edtToolSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence text, int start, int before, int count) {

                final ArrayList<String> filterList = new ArrayList<>();
                if (text.length() > 0) {
                    // The request constructor reads sfo, so it must be set before the request is
                    // built on the next lines.
                    sfo=String.valueOf(text);
                    String urlJsonArry =getResources().getString(R.string.url)+"android/search_rest.php";
                    // Like ConfOrder, the anonymous subclass parses the reply as a JSONArray. Each
                    // element's "taip" string becomes one suggestion.
                    CustomJsonSearchRequest req = new CustomJsonSearchRequest(Request.Method.POST,urlJsonArry,null,
                            new Response.Listener<JSONArray>(){
                                @Override
                                public void onResponse(JSONArray response){
                                    // Collects suggestions in reply order. An element that is not
                                    // an object or has no "taip" is logged and skipped.
                                    for (int i = 0; i < response.length(); i++) {
                                        try {
                                            // Get current json object
                                            JSONObject resultObject = response.getJSONObject(i);
                                            filterList.add(i,resultObject.getString("taip"));

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // If any suggestion starts with the typed text, compared
                                    // case-insensitively after trimming the text, the adapter gets
                                    // the whole list, not just the matching items. With no match
                                    // the list is left as it was.
                                    for (int i=0; i<filterList.size(); i++)
                                    {
                                        // For example, typing "ca" with suggestions ["Cake",
                                        // "Tea"] matches "Cake", so both items are shown.
                                        if (filterList.get(i).toLowerCase().startsWith(text.toString().trim().toLowerCase())){
                                            listSearch.setVisibility(View.VISIBLE);
                                            searchAdapter.updateList(filterList,true);
                                        }
                                    }
                                }
                            },  new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error: " + error.getMessage());
                        }
                    }) {
                        @Override
                        protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                            try {
                                String jsonString = new String(response.data,
                                        HttpHeaderParser.parseCharset(response.headers));
                                return Response.success(new JSONArray(jsonString),
                                        HttpHeaderParser.parseCacheHeaders(response));
                            } catch (UnsupportedEncodingException e) {
                                return Response.error(new ParseError(e));
                            } catch (JSONException je) {
                                return Response.error(new ParseError(je));
                            }
                        }
                    };
                    // The queue is created on the first search and reused for later keystrokes.
                    // Responses to earlier requests can still arrive and update the list.
                    if (searchQueue == null) searchQueue = Volley.newRequestQueue(FEditAddress.this);
                    searchQueue.add(req);
                }else{
                    // Empty input shows neither the list nor the empty-text view.
                    listSearch.setVisibility(View.GONE);
                    txtEmpty.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //========= Back Button =========//
        imgToolBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes only the dialog; the address form stays open.
                searchDialog.dismiss();
            }
        });

        //========= Clear the search text =========//
        imgToolMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged with length 0, which hides the suggestion
                // list.
                edtToolSearch.setText("");
            }
        });
    }
    /**
     * The search request body is the stored area name, a fixed state value and the typed text. Its
     * own JSONObject parsing is replaced by the caller's JSONArray override.
     */
    public class CustomJsonSearchRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonSearchRequest(int method,
                                       String url,Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // The area name comes from the LOC_NAM preferences, defaulting to an empty string.
            String areaNm=getSharedPreferences(LOC_NAM,MODE_PRIVATE).getString(LOC_NAM,"");
            params = new HashMap<>();
            params.put("csdt",areaNm);
            params.put("sdt","Odisha");
            // Uses the sfo value set just before construction, so each request carries the text
            // typed at that moment.
            params.put("sfo",sfo);
            this.params=params;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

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

        @Override
        public Map<String, String> getParams() throws AuthFailureError {

            return params;
        }
    }
    /**
     * Removes the stored dp id, item count, email and registration id, each from its own
     * preferences file. Nothing in this activity calls it.
     */
    public void RemoveF() {
        SharedPreferences prefs = getSharedPreferences("DpDetails", MODE_PRIVATE);
        prefs.edit().remove(DP_ID).apply();
        SharedPreferences fnofitem = getSharedPreferences(FNOFITEM, MODE_PRIVATE);
        fnofitem.edit().remove(FNOFITEM).apply();
        SharedPreferences ppref = getSharedPreferences("EmDetails", MODE_PRIVATE);
        ppref.edit().remove(EMAIL_ID).apply();
        SharedPreferences user = getSharedPreferences("UserDetails", MODE_PRIVATE);
        user.edit().remove(REG_ID).apply();
    }
    /**
     * The up arrow also comes here; after the default back handling, finish makes sure the
     * activity closes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    /**
     * Stopping the shared search queue stops it from dispatching pending search requests after the
     * activity is gone. The per-call queues of ConfOrder and manotific are not stopped here.
     */
    @Override
    protected void onDestroy() {
        if (searchQueue != null) searchQueue.stop();
        super.onDestroy();
    }
}
