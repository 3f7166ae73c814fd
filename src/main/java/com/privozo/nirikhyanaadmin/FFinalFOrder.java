/*
 * Collects and checks delivery details for an order, then hands them to FPlaceOrderN. onCreate
 * prefills the form from the "lat"/"long" extras through reverse geocoding and from several
 * SharedPreferences files, and the confirm button copies the inputs into the String fields. Once
 * an order id is found and the fields pass their checks, it starts the next screen and finishes.
 * The Volley request classes build their POST parameters from those same fields when constructed,
 * so they send whatever the last confirm click stored, or null before any click. loadToolBarSearch
 * runs a separate search dialog that queries the server on each keystroke.
 */
package com.privozo.nirikhyanaadmin;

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
import android.view.Window;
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

public class FFinalFOrder extends AppCompatActivity {
    SharedPreferences myPrefCo;
    private ProgressDialog progressDialog;
    /**
     * Form values as plain strings. The confirm handler overwrites them on every click, and the
     * request constructors read them, so they are the state shared between the form and the
     * network code.
     */
    private String pd,odstt,rgstt,usernm,pine,citye,statee,ade,nofitems,nme,eme,phe,cudz,fcudz,stt,codu,dstt,fnofitems;
    String emid,stat,registrationId;
    int nof;
    private EditText nm,em,ph,ad,pin,landmark,city,state;
    Context context;
    Button cnf;
    private TextView tv;
    private Toolbar toolbar;
    private ImageLoader imageLoader;
    private ImageView crt;
    private TextInputLayout phti,pinti,adti,cityti,stateti,landmarkti,emti,nmti;
    List<android.location.Address> addresses;
    private Geocoder geocoder;
    /**
     * slat and slong keep the coordinates as strings, or "NA" when none were given. sfo holds the
     * current search text and must be set before a CustomJsonSearchRequest is built, because its
     * constructor reads it.
     */
    private String slat,slong,fprc,landmarke, sfo;
    /**
     * Created on the first search keystroke and reused after that. onDestroy stops it only if it
     * exists.
     */
    private RequestQueue searchQueue;
    /**
     * Most of these constants serve as both the SharedPreferences file name and the key inside it,
     * e.g. the order id is read from file "orderids", key "orderids". EMAIL_ID, PHN, NMS, DP_ID
     * and REG_ID are keys inside files with other names.
     */
    public static final String LOC_NAM = "lOcNam";
    public static final String FNOFITEM = "fnofitem";
    public static final String NOFITEM = "nofitem";
    public static final String EMAIL_ID = "eMailId";
    public static final String NMS = "Naam";
    public static final String DP_ID = "dPId";
    public static final String PHN = "Phun";
    public static final String REG_ID = "regId";
    public static final String CODZ = "orderids";
    public static final String FCODZ = "forderids";

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before every findViewById below, and toolBarData also depends
        // on it.
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.cust);
        phti=(TextInputLayout)findViewById(R.id.phti);
        pinti=(TextInputLayout)findViewById(R.id.pinti);
        adti=(TextInputLayout)findViewById(R.id.adti);
        landmarkti=(TextInputLayout)findViewById(R.id.landmarkti);
        cityti=(TextInputLayout)findViewById(R.id.cityti);
        stateti=(TextInputLayout)findViewById(R.id.stateti);
        emti=(TextInputLayout)findViewById(R.id.emti);
        nmti=(TextInputLayout)findViewById(R.id.nmti);
        nm = (EditText)findViewById(R.id.nm);
        em = (EditText)findViewById(R.id.em);
        ph = (EditText)findViewById(R.id.ph);
        ad = (EditText)findViewById(R.id.ad);
        pin = (EditText)findViewById(R.id.pin);
        landmark = (EditText)findViewById(R.id.landmark);
        city = (EditText)findViewById(R.id.city);
        state = (EditText)findViewById(R.id.state);
        cnf = (Button) findViewById(R.id.cnfm);

        // Both extras may be absent, in which case getStringExtra returns null.
        slat = getIntent().getStringExtra("lat");
        slong = getIntent().getStringExtra("long");

        // TextUtils.isEmpty is true for null as well as "", so a missing extra is caught before
        // matches runs on it. For example, lat "NA" or an absent long sets both values to "NA",
        // and geocoding is skipped.
        if((TextUtils.isEmpty(slat))||(TextUtils.isEmpty(slong))||slat.matches("NA")||slong.matches("NA")||(slat==null)||(slong==null)){
            slat="NA"; slong="NA";
        }
        else{
            // Prefill the address fields from the given coordinates
            geocoder = new Geocoder(this, Locale.getDefault());
            try {
                // At most one result is requested. A non-numeric extra makes parseDouble throw
                // NumberFormatException, which is an IllegalArgumentException, so the catch below
                // handles it the same way as a geocoder IOException.
                addresses = geocoder.getFromLocation(Double.parseDouble(slat),Double.parseDouble(slong), 1);
                if (addresses == null || addresses.isEmpty()) {
                    Toast.makeText(this,"Invalid Location",Toast.LENGTH_SHORT).show();
                }
                else {
                    // Only the first address is used. Any of these parts can be null, which leaves
                    // that field empty for the user to fill.
                    citye=addresses.get(0).getLocality();
                    statee=addresses.get(0).getAdminArea();
                    pine=addresses.get(0).getPostalCode();
                    ade=addresses.get(0).getAddressLine(0);
                    pin.setText(pine);
                    city.setText(citye);
                    state.setText(statee);
                    ad.setText(ade);
                }
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
                Toast.makeText(this,"Invalid Location",Toast.LENGTH_SHORT).show();
            }



        }
        toolBarData();
        TextView noti=(TextView)findViewById(R.id.notice);
        noti.setVisibility(View.GONE);
        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);
        // The stored email, name and phone prefill the form. An empty string means nothing was
        // stored.
        SharedPreferences myPrefCo = getSharedPreferences("EmDetails", MODE_PRIVATE);
        String savedEmail = myPrefCo.getString(EMAIL_ID, "");
        em.setText(savedEmail);
        SharedPreferences myPrefCon = getSharedPreferences("NmDetails", MODE_PRIVATE);
        usernm = myPrefCon.getString(NMS, "");
        Toast.makeText(this,usernm,Toast.LENGTH_SHORT).show();
        SharedPreferences myPrefConn = getSharedPreferences("DpDetails", MODE_PRIVATE);
        myPrefConn.getString(DP_ID, "");
        SharedPreferences myPrefCnnn = getSharedPreferences("PhDetails", MODE_PRIVATE);
        phe = myPrefCnnn.getString(PHN, "");
        ph.setText(phe);
        Toast.makeText(this,phe,Toast.LENGTH_SHORT).show();
        nm.setText(usernm+" lk "+phe);
        // Passed through unchanged to FPlaceOrderN on confirm.
        fprc = getIntent().getStringExtra("fprc");
        SharedPreferences myPref1 = getSharedPreferences("UserDetails", MODE_PRIVATE);
        // The request constructors later overwrite registrationId with the stored email.
        registrationId = myPref1.getString(REG_ID, "");

        SharedPreferences myPrefCom = getSharedPreferences("EmDetails", MODE_PRIVATE);
        emid = myPrefCom.getString(EMAIL_ID, "");
        em.setText(emid);
        // This replaces the text set a few lines up, so the name field ends up holding only the
        // stored name.
        nm.setText(usernm);

        cnf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are re-read and trimmed on every click. An input of only spaces therefore
                // counts as empty in the checks below.
                nme = nm.getText().toString().trim();
                eme = em.getText().toString().trim();
                phe = ph.getText().toString().trim();
                pine = pin.getText().toString().trim();
                landmarke = landmark.getText().toString().trim();
                ade = ad.getText().toString().trim();
                citye = city.getText().toString().trim();
                statee = state.getText().toString().trim();
                SharedPreferences myPrefCoo = getSharedPreferences(CODZ, MODE_PRIVATE);
                // The order id comes from file "orderids". If that is empty, the "forderids" file
                // is used instead.
                cudz = myPrefCoo.getString(CODZ, "");

                // Fall back to the stored pending order id
                if((TextUtils.isEmpty(cudz))||(cudz==null)||(cudz==""))
                {
                    SharedPreferences myPref = context.getSharedPreferences(FCODZ, MODE_PRIVATE);
                    cudz = myPref.getString(FCODZ, "");
                }
                // If neither file holds an id, the click does nothing and shows no message.
                if(TextUtils.isEmpty(cudz)){

                }
                else{
                    // Every required field is checked together so that each empty one gets its own
                    // error. Landmark is the only optional field.
                    if((TextUtils.isEmpty(nme)||TextUtils.isEmpty(eme)||TextUtils.isEmpty(phe)||TextUtils.isEmpty(pine)||(TextUtils.isEmpty(ade))||(TextUtils.isEmpty(citye))||(TextUtils.isEmpty(statee))))
                    {
                        if (TextUtils.isEmpty(nme)) {
                            nmti.setErrorEnabled(true);
                            nmti.setError("Name Required");
                        }
                        if (TextUtils.isEmpty(eme)) {
                            emti.setErrorEnabled(true);
                            emti.setError("Email Required");
                        }
                        if (TextUtils.isEmpty(phe)) {
                            phti.setErrorEnabled(true);
                            phti.setError("Phone Required");
                        }
                        if (TextUtils.isEmpty(pine)) {
                            pinti.setErrorEnabled(true);
                            pinti.setError("Pincode Required");
                        }
                        if (TextUtils.isEmpty(ade)) {
                            adti.setErrorEnabled(true);
                            adti.setError("Address Required");
                        }
                        if (TextUtils.isEmpty(citye)) {
                            cityti.setErrorEnabled(true);
                            cityti.setError("City Required");
                        }
                        if (TextUtils.isEmpty(statee)) {
                            stateti.setErrorEnabled(true);
                            stateti.setError("State Required");
                        }
                    }
                    else {
                        // Only lengths are checked, not digits. A phone of 13 or more characters
                        // passes: "+911234567890" has 13 and passes, while a bare 10-digit number
                        // fails. The pin check runs only after the phone passes, so only one of
                        // these two errors shows at a time.
                        if(phe.length()<13){

                            phti.setErrorEnabled(true);
                            phti.setError("Invalid Contact Detail");

                        }
                        else if(pine.length()<6){
                            pinti.setErrorEnabled(true);
                            pinti.setError("Invalid Pin");
                        }
                        else {
                            // Only reached with an order id present and all required fields
                            // filled. The extras carry the form values, the coordinates, which
                            // may be "NA", and the price.
                            Intent intent = new Intent(FFinalFOrder.this, FPlaceOrderN.class);
                            intent.putExtra("nam", nme);
                            intent.putExtra("adrs", ade);
                            intent.putExtra("lm", landmarke);
                            intent.putExtra("ct", citye);
                            intent.putExtra("st", statee);
                            intent.putExtra("pin", pine);
                            intent.putExtra("ph", phe);
                            intent.putExtra("lat", slat);
                            intent.putExtra("long", slong);
                            intent.putExtra("fprc", fprc);
                            // finish() removes this screen, so going back from FPlaceOrderN does
                            // not return to it.
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }
        });
    }
    /**
     * A POST request whose form body is built once, in the constructor, from the activity's
     * current fields plus the stored order id and email. It parses the reply as a single JSON
     * object.
     */
    public class CustomJsonRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequest(int method, String url, Map<String, String> params,
                                 Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // The same fallback as the confirm handler. The result is written into the activity's
            // cudz field, so building the request also changes that state.
            cudz = context.getSharedPreferences(CODZ, MODE_PRIVATE)
                    .getString(CODZ, "");

            if((TextUtils.isEmpty(cudz))||(cudz==null)||(cudz==""))
            {
                cudz = context.getSharedPreferences(FCODZ, MODE_PRIVATE)
                        .getString(FCODZ, "");
            }
            // The "ui" value is the stored email, not the id from "UserDetails". It also
            // overwrites the activity's registrationId.
            registrationId = context.getSharedPreferences("EmDetails",MODE_PRIVATE)
                    .getString(EMAIL_ID,"");
            Map<String, String>  params1 = new HashMap();
            params1.put("slat", slat);
            params1.put("slong", slong);
            params1.put("nme", nme);
            params1.put("phe", phe);
            params1.put("eme", eme);
            params1.put("landmarke", landmarke);
            params1.put("ade", ade);
            params1.put("pine", pine);
            params1.put("statee", statee);
            params1.put("citye", citye);
            params1.put("oi", cudz);
            params1.put("ui",registrationId);
            // Volley form-encodes whatever getParams returns into the POST body, so this map is
            // what the server receives.
            this.params=params1;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            // Volley calls this on the main thread with the object that parseNetworkResponse
            // produced.
            listener.onResponse(response);
        }

        @Override

        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                // The charset comes from the Content-Type header, and HttpHeaderParser falls back
                // to ISO-8859-1 when none is given.
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                // A body that is not a JSON object, such as a JSON array, becomes a ParseError and
                // goes to the error listener instead.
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
    private void manotific(){
        // The endpoint is the base URL from the string resource with the path appended.
        String URL = context.getResources().getString(R.string.url) + "android/manot.php";
        // The params argument is null, and the constructor builds its own map from the fields. The
        // success listener does nothing with the reply.
        CustomJsonNRequest myReq = new CustomJsonNRequest(Request.Method.POST, URL, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {


                    }
                }
                ,
                new Response.ErrorListener() {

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

        // Every call creates a new queue instead of reusing searchQueue.
        Volley.newRequestQueue(context).add(myReq);

    }
    /**
     * Built the same way as CustomJsonRequest, but it sends only name, phone, email, order id and
     * the stored email as "ui".
     */
    public class CustomJsonNRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonNRequest(int method, String url, Map<String, String> params,
                                  Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // It uses the same order-id fallback and writes the shared cudz and registrationId
            // fields in the same way.
            cudz = context.getSharedPreferences(CODZ, MODE_PRIVATE)
                    .getString(CODZ, "");

            if((TextUtils.isEmpty(cudz))||(cudz==null)||(cudz==""))
            {
                cudz = context.getSharedPreferences(FCODZ, MODE_PRIVATE)
                        .getString(FCODZ, "");
            }
            registrationId = context.getSharedPreferences("EmDetails",MODE_PRIVATE)
                    .getString(EMAIL_ID,"");
            Map<String, String>  params1 = new HashMap();
            params1.put("nme", nme);
            params1.put("phe", phe);
            params1.put("eme", eme);
            params1.put("oi", cudz);
            params1.put("ui",registrationId);
            this.params=params1;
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
                // The reply is parsed as a JSON object unless an anonymous subclass overrides this
                // method, as manotific does.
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
     * It needs the toolbar from the current layout. The up arrow it enables is handled in
     * onOptionsItemSelected.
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
     * Opens a full-screen search dialog. Saved suggestions are listed first, each keystroke sends
     * a server search, and picking a row opens SearchResults.
     */
    public void loadToolBarSearch() {
        ArrayList<String> searchItems1 = SharedPreference.loadList(this, "TAKEOFFANDROID", "Countries");
        View view = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
        LinearLayout parent_toolbar_search = view.findViewById(R.id.parent_toolbar_search);
        ImageView img_tool_back = view.findViewById(R.id.img_tool_back);
        final EditText edt_tool_search = view.findViewById(R.id.edt_tool_search);
        ImageView img_tool_mic = view.findViewById(R.id.img_tool_mic);
        final ListView searchLi = view.findViewById(R.id.list_search);
        final TextView empty = view.findViewById(R.id.txt_empty);
        // This runs before any adapter is set, so it sizes the list from its contents at that
        // moment.
        Utils.setListViewHeightBasedOnChildren(searchLi);
        edt_tool_search.setHint("Search for Brand,Name etc.");

        final Dialog dialog = new Dialog(this, R.style.MaterialSearch);
        dialog.setContentView(view);
        // Because the dialog is not cancelable, the back key does not close it. The back icon
        // below is the way out.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // A missing or empty saved list is replaced by an empty one, so the adapter always gets a
        // non-null list.
        if(searchItems1==null||searchItems1.size()<=0){
            searchItems1 = new ArrayList<>();
        }
        final SearchAdapter myadapter = new SearchAdapter(this, searchItems1, false);
        searchLi.setVisibility(View.VISIBLE);
        searchLi.setAdapter(myadapter);
        searchLi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
                // The chosen row's text becomes the "srch" extra. This activity then finishes, so
                // the search leads away from the order form.
                String valueNav = String.valueOf(adapter.getItemAtPosition(position));
                edt_tool_search.setText(valueNav);
                Intent intent = new Intent(getApplicationContext(), SearchResults.class);
                intent.putExtra("srch", valueNav );
                startActivity(intent);
                finish();
                searchLi.setVisibility(View.GONE);
            }
        });
        edt_tool_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence query, int start, int before, int count) {


                // A fresh list is made for each keystroke. The response callback fills it later,
                // after the request completes.
                final ArrayList<String> filterList = new ArrayList<>();
                if (query.length() > 0) {
                    // This must be set before the request is constructed, because
                    // CustomJsonSearchRequest reads sfo in its constructor.
                    sfo = String.valueOf(query);
                    String URL = getResources().getString(R.string.url) + "android/search_rest.php";
                    CustomJsonSearchRequest myReq = new CustomJsonSearchRequest(Request.Method.POST, URL, null,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {

                                    for (int i = 0; i < response.length(); i++) {
                                        try {
                                            JSONObject object = response.getJSONObject(i);
                                            // Items are added in response order; a row without
                                            // "taip" is skipped.
                                            filterList.add(object.getString("taip").toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // filter your list from your input
                                    for (int i = 0; i <  filterList.size(); i++) {

                                        // The match is case-insensitive and uses the query from
                                        // the keystroke that sent this request. With query "ni",
                                        // "Nike" matches and "Puma" does not. If nothing matches,
                                        // the list keeps showing its previous contents.
                                        if ( filterList.get(i).toLowerCase().startsWith(query.toString().trim().toLowerCase())) {

                                            searchLi.setVisibility(View.VISIBLE);

                                            myadapter.updateList(filterList, true);

                                        }


                                    }
                                }
                            }
                            ,
                            new Response.ErrorListener() {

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
                    // The queue is created lazily on the first keystroke and shared by all later
                    // searches.
                    if (searchQueue == null) searchQueue = Volley.newRequestQueue(FFinalFOrder.this);
                    searchQueue.add(myReq);


                } else {
                    // An empty query sends no request and hides both the list and the empty-state
                    // text.
                    searchLi.setVisibility(View.GONE);
                    empty.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_tool_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        img_tool_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged with an empty query, which hides the
                // result list.
                edt_tool_search.setText("");
            }
        });
    }
    /**
     * A search POST request. Its parameters are the stored location name, a fixed region value and
     * the current query from sfo.
     */
    public class CustomJsonSearchRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonSearchRequest(int method, String url, Map<String, String> params,
                                       Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // An empty string is sent when no location name was stored.
            String loc_nam = getSharedPreferences(LOC_NAM, MODE_PRIVATE)
                    .getString(LOC_NAM, "");
                Map<String, String>  params1 = new HashMap();
                params1.put("csdt", loc_nam);
                params1.put("sdt", "Odisha");
                params1.put("sfo", sfo);
                this.params=params1;
                this.listener = reponseListener;
            }

            @Override
            protected void deliverResponse (Object response){
                listener.onResponse(response);
            }

            @Override

            protected Response parseNetworkResponse (NetworkResponse response){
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
            public Map<String, String> getParams () throws AuthFailureError {
                return params;
            }
        }
    public void RemoveF(){

        // Each removal is written with apply(), which updates memory at once and saves to disk in
        // the background.
        getSharedPreferences("DpDetails", MODE_PRIVATE).edit().remove(DP_ID).apply();
        getSharedPreferences(NOFITEM, MODE_PRIVATE).edit().remove(NOFITEM).apply();
        getSharedPreferences("EmDetails", MODE_PRIVATE).edit().remove(EMAIL_ID).apply();
        getSharedPreferences("UserDetails", MODE_PRIVATE).edit().remove(REG_ID).apply();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    protected void onDestroy() {
        // The queue exists only if a search was made. Stopping it stops its dispatch threads.
        if (searchQueue != null) searchQueue.stop();
        super.onDestroy();
    }
}
