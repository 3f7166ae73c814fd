/*
 * Collects and checks a contact and address form, then hands the entered values and the price
 * extras it received on to FPlaceOrderN. onCreate pre-fills the form from several
 * SharedPreferences files and, when the intent carries coordinates, from a reverse-geocoded
 * address. The Next button trims every field into activity fields, checks them and starts the next
 * screen. Those same activity fields are read by the constructor of the inner request class that
 * ConfOrder posts. loadToolBarSearch opens a full-screen search dialog whose typed text is stored
 * in sfo, sent to a search endpoint on each change, and shown as suggestions.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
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

public class FN_FinalFOrder extends AppCompatActivity {
    /**
     * Keys used as both SharedPreferences file names and entry keys; FCODZ and FNOFITEM name a
     * file and the key inside it, so the Remove methods below clear exactly one entry.
     */
    public static final String DP_ID="dPId";
    public static final String EMAIL_ID="eMailId";
    public static final String NOFITEM="nofitem";
    public static final String FNOFITEM="fnofitem";
    public static final String FCODZ="forderids";
    private Toolbar toolbar;

    private ImageLoader imageLoader;
    /**
     * Form values shared between the click handler and the request constructors; a request sees
     * whatever these held when it was built.
     */
    private String nme,eme,phe,pine,landmarke,ade,citye,statee,cudz,usernm,typ,fprc,dlvch,scati,stt,sfo,rgstt,cpa,cpv,fnofitems;
    private String nofitems;
    private String codu,dstt;
    private TextView tv;
    private ImageView crt;
    String stat;
    Context context;
    private Geocoder geocoder;
    List<Address> addresses;
    private String slat,slong,fcudz;
    private TextInputLayout nmti,emti,phti,adti,landmarkti,cityti,stateti,pinti,sdescti;
    private  EditText sdesc,nm,em,ph,pin,city,state,landmark,ad;
    Address retad;
    private String sdesce;
    Button cnf;
    private ProgressDialog progressDialog;
    String registrationId,emid;
    public static final String REG_ID = "regId";
    int nof;
    public static final String LOC_NAM = "lOcNam";
    public static final String PHN = "Phun";
    public static final String NMS = "Naam";

    /**
     * The toolbar's up arrow closes this screen; the event is still passed to the superclass so
     * other menu handling is not skipped.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        switch (itemId) {
            case android.R.id.home:
                this.finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.cust_serv);

        phti=(TextInputLayout)findViewById(R.id.phti);
        sdescti=(TextInputLayout)findViewById(R.id.sdescti);
        pinti=(TextInputLayout)findViewById(R.id.pinti);

        landmarkti=(TextInputLayout)findViewById(R.id.landmarkti);
        adti=(TextInputLayout)findViewById(R.id.adti);
        cityti=(TextInputLayout)findViewById(R.id.cityti);
        stateti=(TextInputLayout)findViewById(R.id.stateti);
        emti=(TextInputLayout)findViewById(R.id.emti);
        nmti=(TextInputLayout)findViewById(R.id.nmti);

        sdesc=(EditText)findViewById(R.id.sdesc);
        // The description field is hidden, but its text is still read on click and sent as sdesce
        // by the form request.
        sdesc.setVisibility(View.GONE);
        nm=(EditText)findViewById(R.id.nm);
        em=(EditText)findViewById(R.id.em);
        ph=(EditText)findViewById(R.id.ph);
        ad=(EditText)findViewById(R.id.ad);
        pin=(EditText)findViewById(R.id.pin);
        landmark=(EditText)findViewById(R.id.landmark);
        city=(EditText)findViewById(R.id.city);
        state=(EditText)findViewById(R.id.state);

        cnf=(Button)findViewById(R.id.cnfm);

        toolBarData();
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);

        SharedPreferences sharedPreferences = getSharedPreferences("EmDetails",
                Context.MODE_PRIVATE);
        // Email comes from the EmDetails file with an empty default, so a user with no saved email
        // sees a blank field and is stopped by the required-field check.
        String email = sharedPreferences.getString(EMAIL_ID, "");

        em.setText(email);
        SharedPreferences sharedPreferences1 = getSharedPreferences("NmDetails",
                Context.MODE_PRIVATE);
        usernm = sharedPreferences1.getString(NMS, "");
        // Shows the stored user name as a short toast each time the screen opens.
        Toast.makeText(this, usernm, Toast.LENGTH_SHORT).show();

        SharedPreferences sharedPreferences2 = getSharedPreferences("DpDetails",
                Context.MODE_PRIVATE);
        sharedPreferences2.getString(DP_ID, "");



        SharedPreferences sharedPreferences4 = getSharedPreferences("PhDetails",
                Context.MODE_PRIVATE);
        phe = sharedPreferences4.getString(PHN, "");
        ph.setText(phe);
        // Shows the stored phone as a toast; this saved phone is also the pre-filled contact
        // number.
        Toast.makeText(this, phe, Toast.LENGTH_SHORT).show();

        // This combined text is only temporary: later in onCreate the name field is set again to
        // the plain stored name.
        nm.setText(usernm+" lk "+phe);





        // Coordinates arrive as strings; cpa and cpv are not used here and are only passed on to
        // the next screen.
        slat = getIntent().getStringExtra("lat");
        slong = getIntent().getStringExtra("long");
        cpa = getIntent().getStringExtra("cpa");
        cpv = getIntent().getStringExtra("cpv");

        geocoder = new Geocoder(this, Locale.ENGLISH);
        // A missing coordinate or the literal "NA" (matches tests the whole string) turns both
        // values into "NA", so the next screen always gets a pair in the same state.
        if (TextUtils.isEmpty(slat) || TextUtils.isEmpty(slong)||slat.matches("NA")||slong.matches("NA"))
        {
            slat="NA";
            slong="NA";


        }else{
            if(slat!=null&&slong!=null){
                try {
                    // Asks for at most one address; an empty result makes get(0) throw
                    // IndexOutOfBoundsException, which the catch below turns into a toast.
                    addresses = geocoder.getFromLocation(Double.parseDouble(slat), Double.parseDouble(slong), 1);
                    retad = addresses.get(0);
                    citye= addresses.get(0).getLocality();
                    statee= addresses.get(0).getAdminArea();
                    // Any part the geocoder cannot supply stays null and leaves its field blank
                    // for the user to fill.
                    pine= addresses.get(0).getPostalCode();
                    ade= addresses.get(0).getThoroughfare();
                    pin.setText(pine);
                    city.setText(citye);
                    state.setText(statee);
                    ad.setText(ade);
                    for (int i = 0; i < retad.getMaxAddressLineIndex(); i++)
                        retad.getAddressLine(i);
                } catch (IOException | IllegalArgumentException | IndexOutOfBoundsException e) {
                    // When no address can be resolved, the address fields stay blank and the user
                    // has to type them in.
                    e.printStackTrace();
                    Toast.makeText(this, "Invalid Location", Toast.LENGTH_SHORT).show();
                }

            }
        }

        SharedPreferences sharedPreferences6 = getSharedPreferences("EmDetails",
                Context.MODE_PRIVATE);
        // Reads the same EmDetails entry as the pre-fill above; this value is what finally lands
        // in the email field.
        emid = sharedPreferences6.getString(EMAIL_ID, "");

        // Price and delivery-charge extras are not shown here and are forwarded unchanged on the
        // Next click.
        fprc = getIntent().getStringExtra("fprc");
        dlvch = getIntent().getStringExtra("dlvch");


        final TextView notice = (TextView) findViewById(R.id.notice);
        notice.setVisibility(View.GONE);


        typ = getIntent().getStringExtra("typ");


        scati = getIntent().getStringExtra("scati");

        // The label is replaced a few lines later, so the button shows "Next".
        cnf.setText("Confirm Service");

        SharedPreferences sharedPreferences8 = getSharedPreferences("UserDetails",
                Context.MODE_PRIVATE);
        // Loaded into registrationId, but the form request's constructor overwrites that field
        // with the saved email.
        registrationId = sharedPreferences8.getString(REG_ID, "");

        em.setText(emid);
        nm.setText(usernm);



        cnf.setText("Next");
        cnf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every value is trimmed, so input made only of spaces counts as empty in the
                // checks below.
                nme=nm.getText().toString().trim();
                eme=em.getText().toString().trim();
                phe=ph.getText().toString().trim();
                pine=pin.getText().toString().trim();
                landmarke=landmark.getText().toString().trim();
                ade=ad.getText().toString().trim();
                citye=city.getText().toString().trim();
                statee=state.getText().toString().trim();
                sdesce=sdesc.getText().toString().trim();

                // Landmark and description are optional; all seven other fields must be non-empty
                // before the length checks run.
                if(!TextUtils.isEmpty(nme)&&!TextUtils.isEmpty(eme)&&!TextUtils.isEmpty(phe)&&!TextUtils.isEmpty(pine)&&!TextUtils.isEmpty(ade)&&!TextUtils.isEmpty(citye)&&
                        !TextUtils.isEmpty(statee)){

                    // Length checks run on the trimmed strings and only one error is shown per
                    // click, phone first: "98765" fails here even if the pin is also short.
                    if(phe.length()<10){
                        phti.setErrorEnabled(true);
                        phti.setError("Invalid Contact Detail");
                    }else if(pine.length()<6){
                        pinti.setErrorEnabled(true);
                        pinti.setError("Invalid Pin");
                    }

                    else {

                        // Only the listed values go forward; the email field is required above but
                        // is not among the extras.
                        Intent n = new Intent(FN_FinalFOrder.this, FPlaceOrderN.class);
                        n.putExtra("nam",nme);
                        n.putExtra("adrs",ade);
                        n.putExtra("lm",landmarke);
                        n.putExtra("fprc",fprc);
                        n.putExtra("dlvch",dlvch);
                        n.putExtra("ct",citye);
                        n.putExtra("st",statee);
                        n.putExtra("pin",pine);
                        n.putExtra("ph",phe);
                        n.putExtra("lat",slat);
                        n.putExtra("long",slong);
                        n.putExtra("cpv",cpv);
                        n.putExtra("cpa",cpa);
                        startActivity(n);

                        // Closing this screen means Back from the next screen does not return to
                        // this form.
                        finish();

                    }

                }else {
                    if(TextUtils.isEmpty(nme)){
                        nmti.setErrorEnabled(true);
                        nmti.setError("Name Required");
                    }
                    if(TextUtils.isEmpty(eme)){
                        emti.setErrorEnabled(true);
                        emti.setError("Email Required");
                    }
                    if(TextUtils.isEmpty(phe)){
                        phti.setErrorEnabled(true);
                        phti.setError("Phone Required");
                    }

                    if(TextUtils.isEmpty(pine)){
                        pinti.setErrorEnabled(true);
                        pinti.setError("Pincode Required");
                    }
                    if(TextUtils.isEmpty(ade)){
                        adti.setErrorEnabled(true);
                        adti.setError("Address Required");
                    }
                    if(TextUtils.isEmpty(citye)){
                        cityti.setErrorEnabled(true);
                        cityti.setError("City Required");
                    }
                    if(TextUtils.isEmpty(statee)){
                        stateti.setErrorEnabled(true);
                        stateti.setError("State Required");
                    }
                }
            }
        });


    }

    /**
     * Posts the form to the service script under the base URL from resources; the body comes from
     * the activity fields, so they must already be filled by the Next click before this runs.
     */
    private void ConfOrder() {
        String upgUrl = context.getResources().getString(R.string.url) + "android/bobcnservice.php";


        CustomJsonRequest jsonRequest = new CustomJsonRequest(Request.Method.POST, upgUrl,
                null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Each element may carry "stat"; the value from the last element that parses wins,
                // and an element without it is only logged.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject head = response.getJSONObject(i);
                        stat = head.getString("stat");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // matches needs the whole string to be exactly "Success"; anything else shows the
                // retry toast and leaves the form open.
                if (stat.matches("Success")) {
                    Toast.makeText(context, "Successfully Placed The Service Order", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, MainActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).finish();

                } else {
                    Toast.makeText(context, "Sorry!!! Unable To Process, Please Try Again", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or parse failures are only logged, so the user gets no message.
                VolleyLog.d("Error: " + error.getMessage());


            }
        }) {
            // This override replaces the request class's JSONObject parsing, so the listener above
            // receives a JSONArray.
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


        // A new queue is made on every call and is never stopped here.
        RequestQueue requestQueue = Volley.newRequestQueue(context);

        requestQueue.add(jsonRequest);


    }


    /**
     * Raw-typed Volley request whose POST body is built from the activity's form fields when it is
     * constructed; the params argument passed in is not used.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequest(int method, String url, Map<String, String> params,
                                 Response.Listener reponseListener, Response.ErrorListener errorListener) {

            super(method, url, errorListener);
            // cudz is read from the forderids file but is not added to the request body.
            SharedPreferences sharedPreferencesc = context.getSharedPreferences("forderids",
                    Context.MODE_PRIVATE);
            cudz = sharedPreferencesc.getString("forderids", "");
            SharedPreferences sharedPreferences = context.getSharedPreferences("EmDetails",
                    Context.MODE_PRIVATE);
            registrationId = sharedPreferences.getString(EMAIL_ID, "");
            Map<String, String> params2 = new HashMap<String, String>();
            // Keys are the server's field names; scati travels under the key "ui".
            params2.put("slat", slat);
            params2.put("slong", slong);
            params2.put("nme", nme);
            params2.put("phe", phe);
            params2.put("eme", eme);
            params2.put("sdesce", sdesce);
            params2.put("landmarke", landmarke);
            params2.put("ade", ade);
            params2.put("pine", pine);
            params2.put("statee", statee);
            params2.put("citye", citye);
            params2.put("typ", typ);
            params2.put("ui", scati);


            this.params = params2;
            this.listener = reponseListener;
        }

        /**
         * Hands the parsed result to the stored listener unchecked, so the listener must accept
         * whatever parseNetworkResponse returns.
         */
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        /**
         * Default parsing expects a single JSON object; bodies that fail to decode or parse become
         * a ParseError sent to the error listener.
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
         * Volley calls this for POST requests to form-encode the body; it returns the map built in
         * the constructor.
         */
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }

    /**
     * Deletes the saved order-id entry; apply writes in the background, so the call returns before
     * the write is done.
     */
    public void RemoveCudz(){
        SharedPreferences dataz = getSharedPreferences(FCODZ,
                MODE_PRIVATE);
        dataz.edit().remove(FCODZ).apply();
    }
    /**
     * Deletes the stored item count kept under FNOFITEM.
     */
    public void RemoveNF(){
        SharedPreferences remfcnt = getSharedPreferences(FNOFITEM,
                MODE_PRIVATE);
        remfcnt.edit().remove(FNOFITEM).apply();
    }
    /**
     * Search request whose body holds the saved location name, a fixed state value and the current
     * query from sfo, which the caller must set before building it.
     */
    public class CustomJsonSearchRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonSearchRequest(int method, String url, Map<String, String> params,
                                       Response.Listener reponseListener, Response.ErrorListener errorListener) {

            super(method, url, errorListener);

            SharedPreferences sharedPreferences2 = getSharedPreferences("lOcNam",
                    MODE_PRIVATE);
            // An unset location gives an empty string rather than null in the body.
            String slctdloc = sharedPreferences2.getString(LOC_NAM, "");

            Map<String, String> params2 = new HashMap<String, String>();
            params2.put("csdt", slctdloc);
            params2.put("sdt", "Odisha");
            params2.put("sfo", sfo);



            this.params = params2;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        /**
         * Default parsing expects a JSON object; the anonymous subclass in loadToolBarSearch
         * overrides this to read an array.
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
     * Sets the toolbar as the action bar with a back-arrow icon, which is why android.R.id.home
     * reaches onOptionsItemSelected.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_navigate_before_black_24dp));
    }



    /**
     * Builds a full-screen search dialog seeded with a locally saved list, then replaces
     * suggestions with server results as the user types.
     */
    public void loadToolBarSearch() {
        ArrayList<String> arrayList = SharedPreference.loadList(this, "TAKEOFFANDROID", "Countries");
        View view = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
        LinearLayout parent_toolbar_search = (LinearLayout) view.findViewById(R.id.parent_toolbar_search);

        final ImageView imgBack = (ImageView) view.findViewById(R.id.img_tool_back);
        final EditText edtTopSearch = (EditText) view.findViewById(R.id.edt_tool_search);
        final ImageView imgMic = (ImageView) view.findViewById(R.id.img_tool_mic);
        final ListView listSearch = (ListView) view.findViewById(R.id.list_search);
        final TextView empty = (TextView) view.findViewById(R.id.txt_empty);

        Utils.setListViewHeightBasedOnChildren(listSearch);

        edtTopSearch.setHint("Search for Brand,Name etc.");

        // The dialog cannot be cancelled by Back or an outside touch; it closes through the back
        // image or when a suggestion is picked.
        final Dialog dialog = new Dialog(this, R.style.MaterialSearch);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        final RequestQueue searchQueue = Volley.newRequestQueue(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Stopping the queue on dismiss stops its dispatchers, so search requests still
                // queued are not sent and their listeners do not run.
                searchQueue.stop();
            }
        });
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // A missing or empty saved list becomes a new empty list, so the adapter always has a list
        // to show.
        if (arrayList == null || arrayList.size() <= 0) {
            arrayList = new ArrayList<>();
        }

        final SearchAdapter adapter = new SearchAdapter(FN_FinalFOrder.this, arrayList, false);
        listSearch.setVisibility(View.VISIBLE);
        listSearch.setAdapter(adapter);
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A picked suggestion opens SearchResults with it as "srch" and closes both the
                // dialog and this activity.
                String suggestion = String.valueOf(adapterView.getItemAtPosition(i));
                edtTopSearch.setText(suggestion);
                Intent results = new Intent(getApplicationContext(), SearchResults.class);
                results.putExtra("srch", suggestion);
                startActivity(results);
                dialog.dismiss();
                finish();

                listSearch.setVisibility(View.GONE);
            }
        });

        edtTopSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A fresh list per keystroke, so each response fills its own list and results from
                // older keystrokes are not merged in.
                final ArrayList<String> filterlts = new ArrayList<>();
                if (s.length() > 0) {
                    // Stored in the activity field because the search request's constructor reads
                    // sfo, not the text passed here.
                    sfo = String.valueOf(s);
                    String sch = getResources().getString(R.string.url) + "android/search_rest.php";
                    CustomJsonSearchRequest jsonRequest = new CustomJsonSearchRequest(Request.Method.POST, sch,
                            null, new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject head = response.getJSONObject(i);

                                    String brand = head.getString("taip");

                                    // Entries are inserted at the response index, so the
                                    // suggestions keep the server's order.
                                    filterlts.add(i, brand);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            // The whole list is shown if any entry starts with the trimmed query,
                            // ignoring case: query "sa" with ["Salon","Spa"] matches "Salon", so
                            // both appear; with no match the list is not updated.
                            for (int i = 0; i < filterlts.size(); i++) {
                                if (filterlts.get(i).toLowerCase().startsWith(s.toString().trim().toLowerCase())) {

                                    listSearch.setVisibility(View.VISIBLE);
                                    adapter.updateList(filterlts, true);
                                }
                            }


                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Failed searches are only logged and the previous suggestions stay on
                            // screen.
                            VolleyLog.d("Error: " + error.getMessage());


                        }
                    }) {
                        // Search responses are read as a JSON array, overriding the object parsing
                        // of the request class.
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


                    // One request per text change; typing "spa" queues three requests.
                    searchQueue.add(jsonRequest);

                } else {
                    listSearch.setVisibility(View.GONE);
                    empty.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        imgMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing the text fires onTextChanged with length zero, which hides the
                // suggestion list.
                edtTopSearch.setText("");
            }
        });

    }
    /**
     * The superclass already finishes the activity on Back; the extra finish call follows it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Removes the saved profile id, item count, email and registration id, each from its own
     * preferences file.
     */
    public void RemoveF(){
        SharedPreferences remdp = getSharedPreferences("DpDetails",
                MODE_PRIVATE);
        remdp.edit().remove(DP_ID).apply();
        SharedPreferences remfcnt = getSharedPreferences(NOFITEM,
                MODE_PRIVATE);
        remfcnt.edit().remove(NOFITEM).apply();
        SharedPreferences remem = getSharedPreferences("EmDetails",
                MODE_PRIVATE);
        remem.edit().remove(EMAIL_ID).apply();
        SharedPreferences remRegId = getSharedPreferences("UserDetails",
                MODE_PRIVATE);
        remRegId.edit().remove(REG_ID).apply();

    }

    /**
     * Returns true without inflating a menu, so the toolbar shows no menu items and only the up
     * arrow works.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

}
