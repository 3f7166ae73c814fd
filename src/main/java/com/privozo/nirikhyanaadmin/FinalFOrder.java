/*
 * Collects delivery details for an order and passes them on to PlaceOrderN. When the intent
 * carries coordinates, reverse geocoding pre-fills the address fields, and stored preferences
 * pre-fill the name and email. The confirm button validates the fields and forwards them with the
 * pass-through price and coupon extras. Order confirmation, server notification and live search
 * helpers use three Volley request subclasses. Each subclass builds its POST parameters when it is
 * constructed, from activity fields such as nme, sfo and cudz, so those fields must be set before
 * the request object is created.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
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

public class FinalFOrder extends AppCompatActivity{

    /**
     * These constants serve as SharedPreferences names. NOFITEM, LOC_NAM, CODZ and FCODZ name both
     * a preference file and the entry inside it. EMAIL_ID, REG_ID, DP_ID and NMS are keys inside
     * the separately named files EmDetails, UserDetails, DpDetails and NmDetails.
     */
    public static final String NOFITEM = "nofitem";
    public static final String LOC_NAM = "lOcNam";
    public static final String NMS = "Naam";
    public static final String EMAIL_ID = "eMailId";
    public static final String REG_ID = "regId";
    public static final String DP_ID = "dPId";
    public static final String CODZ = "orderids";
    public static final String FCODZ = "forderids";
    private EditText nm, em, ph, pin, ad, landmark, city, state;
    private TextInputLayout nmti, emti, phti, adti, pinti, stateti, cityti, landmarkti;
    Button cnf;
    private Toolbar toolbar;
    /**
     * slat and slong hold either the incoming coordinate strings or the sentinel "NA". cudz holds
     * the order ids read from preferences. cpa, cpv, fprc and dlvch arrive as intent extras and
     * are only forwarded.
     */
    private String rgstt, stt, odstt, dstt, usernm, cudz, slat, slong, cpa, cpv, fprc, fnofitems, dlvch, fcudz;
    /**
     * The confirm click fills these from the form. The request constructors read them later, so a
     * request built before any click sends null values. sfo holds the current search text.
     */
    private String nme, eme, phe, pine, ade, citye, statee, landmarke, pd, sfo;
    String emid;
    private TextView tv;
    private ProgressDialog progressDialog;
    private ImageView crt;
    private Geocoder geocoder;
    private ImageLoader imageLoader;
    List<Address> addresses;
    String stat;

    String registrationId;
    Context context;

    SharedPreferences myPrefCo;
    int nof;
    private String nofitems;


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
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.cust);

        phti =        (TextInputLayout) findViewById(R.id.phti);
        pinti =        (TextInputLayout) findViewById(R.id.pinti);
        landmarkti =        (TextInputLayout) findViewById(R.id.landmarkti);
        adti =        (TextInputLayout) findViewById(R.id.adti);
        cityti =        (TextInputLayout) findViewById(R.id.cityti);
        stateti =        (TextInputLayout) findViewById(R.id.stateti);
        emti =        (TextInputLayout) findViewById(R.id.emti);
        nmti =        (TextInputLayout) findViewById(R.id.nmti);

        nm = (EditText)findViewById(R.id.nm);
        em = (EditText)findViewById(R.id.em);
        ph = (EditText)findViewById(R.id.ph);
        ad = (EditText)findViewById(R.id.ad);
        pin = (EditText)findViewById(R.id.pin);
        landmark = (EditText)findViewById(R.id.landmark);
        city = (EditText)findViewById(R.id.city);
        state = (EditText)findViewById(R.id.state);

        cnf = (Button)findViewById(R.id.cnfm);

        // Any of these extras may be absent, in which case the value is null.
        slat = getIntent().getStringExtra("lat");
        slong = getIntent().getStringExtra("long");
        cpa = getIntent().getStringExtra("cpa");
        cpv = getIntent().getStringExtra("cpv");

        // Missing, empty or exactly "NA" coordinates are all reduced to the "NA" sentinel, so the
        // lat and long extras sent onward are never null. String.matches needs a whole-string
        // match, so only the exact value "NA" counts here.
        if (TextUtils.isEmpty(slat) || TextUtils.isEmpty(slong) || slat.matches("NA") ||  slong.matches("NA") ||  slat == null ||  slong == null) {
            slat = "NA";
            slong = "NA";
        }
        else{
            // Geocoder uses the default locale, so the returned locality and state names come back
            // in the device language.
            geocoder = new Geocoder(this, Locale.getDefault());
            try {
                // Only the first candidate is requested. Any component the geocoder lacks, such as
                // the postal code, comes back null and leaves that field without text.
                addresses = geocoder.getFromLocation(Double.parseDouble(slat),Double.parseDouble(slong), 1); // only the first match is used
                if (addresses != null && !addresses.isEmpty()) {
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

                Toast.makeText(this, "Invalid Location", Toast.LENGTH_SHORT).show();
            }
        }

        // This must run after setContentView, because it looks up the toolbar inside the inflated
        // layout.
        toolBarData();

        TextView notice = (TextView) this.findViewById(R.id.notice);
        notice.setVisibility(View.GONE);

        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout)
                findViewById(R.id.collapsing_toolbar);
        // Turning off the collapsing layout's own title leaves the toolbar title set in
        // toolBarData as the one displayed.
        collapsingToolbar.setTitleEnabled(false);

        SharedPreferences myPrefRt = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        myPrefRt.getString(EMAIL_ID, "");
        SharedPreferences myPrefU = getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
        usernm = myPrefU.getString(NMS, "");
        SharedPreferences myPrefD = getSharedPreferences("DpDetails", Context.MODE_PRIVATE);
        myPrefD.getString(DP_ID, "");
        // The final price and delivery charge are not used on this screen and are only forwarded
        // to PlaceOrderN.
        fprc = getIntent().getStringExtra("fprc");
        dlvch = getIntent().getStringExtra("dlvch");
        SharedPreferences myPref = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        registrationId = myPref.getString(REG_ID, "");

        SharedPreferences myPrefRt1 = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        // When no email is stored, the default "" leaves the email field empty, so the user has to
        // fill it.
        emid = myPrefRt1.getString(EMAIL_ID, "");
        em.setText(emid);
        nm.setText(usernm);



        // Validation runs in a fixed order: order ids must exist, every required field must be
        // filled, then the phone length is checked, then the pin length. Only the first failing
        // stage shows errors.
        cnf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are trimmed, so input made only of spaces counts as empty. The results go
                // into activity fields rather than locals so the request constructors can read
                // them.
                nme = nm.getText().toString().trim();
                eme = em.getText().toString().trim();
                phe = ph.getText().toString().trim();
                pine = pin.getText().toString().trim();
                landmarke = landmark.getText().toString().trim();
                ade = ad.getText().toString().trim();
                citye = city.getText().toString().trim();
                statee = state.getText().toString().trim();


                // Order ids are looked up first under CODZ. The same lookup appears in the
                // CustomJsonRequest and CustomJsonNRequest constructors.
                SharedPreferences myPref = getSharedPreferences(CODZ, Context.MODE_PRIVATE);
                cudz = myPref.getString(CODZ, "");
                // fall back to the stored final order ids
                if (TextUtils.isEmpty(cudz) || cudz == null || cudz == "") {
                    SharedPreferences myPrefF = context.getSharedPreferences(FCODZ, Context.MODE_PRIVATE);
                    cudz = myPrefF.getString(FCODZ, "");
                }
                // With no stored order ids the click does nothing at all: no error is shown and no
                // navigation happens.
                if (!TextUtils.isEmpty(cudz)) {
                    // Every empty required field gets its own error in one pass, so the user sees
                    // all missing fields at once. The landmark is optional and is not checked.
                    if (TextUtils.isEmpty(nme) || TextUtils.isEmpty(eme)|| TextUtils.isEmpty(phe)|| TextUtils.isEmpty(pine)|| TextUtils.isEmpty(ade)|| TextUtils.isEmpty(citye)|| TextUtils.isEmpty(statee)) {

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
                    } else if (phe.length() < 10) {
                        phti.setErrorEnabled(true);
                        phti.setError("Invalid Contact Detail");
                    } else if (pine.length() < 6) {
                        pinti.setErrorEnabled(true);
                        pinti.setError("Invalid Pin");
                    } else {
                        // PlaceOrderN receives the details under these short keys, so renaming a
                        // key here changes what it receives. The email is not among the forwarded
                        // extras.
                        Intent i = new Intent(FinalFOrder.this, PlaceOrderN .class);

                        i.putExtra("nam", nme);
                        i.putExtra("adrs", ade);
                        i.putExtra("lm", landmarke);
                        i.putExtra("ct", citye);
                        i.putExtra("st", statee);
                        i.putExtra("pin", pine);
                        i.putExtra("ph", phe);
                        i.putExtra("lat", slat);
                        i.putExtra("long", slong);
                        i.putExtra("cpv", cpv);
                        i.putExtra("cpa", cpa);
                        i.putExtra("fprc", fprc);
                        i.putExtra("dlvch", dlvch);
                        startActivity(i);

                        // Finishing this screen means Back from PlaceOrderN skips the form.
                        finish();
                    }
                }
            }
        });


    }

    /**
     * Posts the order confirmation. Its parameters come from the CustomJsonRequest constructor,
     * which reads the form fields filled by the confirm click and the stored order ids.
     */
    private void ConfOrder(){
        final String urlj = context.getResources().getString(R.string.url) + "android/bobcnfmcodr.php";
        // A new request queue is created for each call rather than shared.
        RequestQueue queue = Volley.newRequestQueue(context);
        CustomJsonRequest jsObjRequest = new CustomJsonRequest(Request.Method.POST, urlj, null,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {

                        // Each element's "stat" is shown in a toast and overwrites the field, so
                        // the last element decides the outcome. For example,
                        // [{"stat":"Failed"},{"stat":"Success"}] counts as success.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject order = response.getJSONObject(i);
                                stat = order.getString("stat");

                                Toast.makeText(context, stat, Toast.LENGTH_SHORT).show();

                            } catch (JSONException e) {
                                e.printStackTrace();


                            }
                        }

                        // matches needs the whole string, so only exactly "Success" succeeds. Any
                        // other status, such as "success", takes the retry branch.
                        if(stat.matches("Success")){
                            Toast.makeText(context, "Successfully Placed The Order", Toast.LENGTH_SHORT).show();
                            // The notification is sent without waiting for its reply. RemoveCudz
                            // clears only the CODZ ids, so any ids stored under FCODZ remain.
                            manotific();
                            RemoveCudz();
                            RemoveNF();
                            Intent intent = new Intent(context, MainActivity.class);
                            context.startActivity(intent);
                            ((Activity) context).finish();

                        }else{
                            Toast.makeText(context, "Sorry!!! Unable To Process, Please Try Again", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
            }
        }) {
            // This anonymous override replaces CustomJsonRequest's own parseNetworkResponse, so
            // the listener receives a JSONArray. A body whose top level is a JSON object ends up
            // as a ParseError.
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


        queue.add(jsObjRequest);
    }

    /**
     * Tells the server about the order using name, phone, email, order ids and the stored email as
     * user id. All of these are captured in the CustomJsonNRequest constructor. The reply is
     * parsed but ignored.
     */
    private void manotific(){
        final String urlj = context.getResources().getString(R.string.url) + "android/manot.php";
        RequestQueue queue = Volley.newRequestQueue(context);
        CustomJsonNRequest jsObjRequest = new CustomJsonNRequest(Request.Method.POST, urlj, null,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                    }
                }, new Response.ErrorListener() {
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


        queue.add(jsObjRequest);
    }

    /**
     * apply writes asynchronously, but later reads in this process already see the removal.
     */
    public void RemoveCudz() {
        SharedPreferences myPref = getSharedPreferences(CODZ, Context.MODE_PRIVATE);
        myPref.edit().remove(CODZ).apply();
    }
    public void RemoveNF() {
        SharedPreferences myPref = getSharedPreferences(NOFITEM, Context.MODE_PRIVATE);
        myPref.edit().remove(NOFITEM).apply();
    }

    /**
     * The back indicator set here sends android.R.id.home, which onOptionsItemSelected handles.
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
     * Shows a full-screen search dialog. It starts with a saved list, and while the user types it
     * asks the server for suggestions and shows them. Choosing an entry opens SearchResults and
     * closes this activity.
     */
    public void loadToolBarSearch() {

        // The starting list comes from the SharedPreference helper under the given names. It may
        // be null, which the check below handles.
        ArrayList<String> items = SharedPreference.loadList(FinalFOrder.this,"TAKEOFFANDROID","Countries");

        final View v = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);

        final LinearLayout parent_toolbar_search = (LinearLayout) v.findViewById(R.id.parent_toolbar_search);
        final ImageView img_tool_back = (ImageView) v.findViewById(R.id.img_tool_back);
        final EditText edt_tool_search = (EditText) v.findViewById(R.id.edt_tool_search);
        final ImageView img_tool_mic = (ImageView) v.findViewById(R.id.img_tool_mic);
        final ListView list_search = (ListView) v.findViewById(R.id.list_search);
        final TextView txt_empty = (TextView) v.findViewById(R.id.txt_empty);

        Utils.setListViewHeightBasedOnChildren(list_search);
        edt_tool_search.setHint("Search for Brand,Name etc.");

        final Dialog dialog = new Dialog(FinalFOrder.this, R.style.MaterialSearch);

        dialog.setContentView(v);
        // The dialog ignores Back and outside touches, so the back image is the only control here
        // that dismisses it.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        // The soft input mode is set after show so the keyboard opens together with the search
        // field.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // A null or empty saved list becomes an empty list, so the adapter always gets a non-null
        // list.
        if (items == null || items.size() <= 0) {
            items = new ArrayList<>();
        }

        final SearchAdapter adapter = new SearchAdapter(FinalFOrder.this, items,false);

        list_search.setVisibility(View.VISIBLE);
        list_search.setAdapter(adapter);
        list_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View arg1, int pos, long id) {
                // The chosen text goes to SearchResults as "srch".
                String value = String.valueOf(adapter.getItemAtPosition(pos));
                edt_tool_search.setText(value);
                Intent i = new Intent(getApplicationContext(), SearchResults.class);
                i.putExtra("srch", value);
                FinalFOrder.this.startActivity(i);
                finish();
                list_search.setVisibility(View.GONE);
            }
        });
        // Every change that leaves non-empty text sends its own request, so typing "abc" sends
        // three requests whose replies can arrive in any order.
        edt_tool_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence cs, int arg1, int arg2, int arg3) {

                // A new list is made for each keystroke and filled only when that keystroke's
                // reply arrives.
                final ArrayList<String> filterList = new ArrayList<>();

                if (cs.length() > 0) {

                    // sfo must be set before the request is built, because the
                    // CustomJsonSearchRequest constructor copies it into the parameters.
                    sfo = String.valueOf(cs);

                    final String urlj = getResources().getString(R.string.url) + "android/search_rest.php";
                    RequestQueue queue = Volley.newRequestQueue(FinalFOrder.this);
                    CustomJsonSearchRequest jsObjRequest = new CustomJsonSearchRequest(Request.Method.POST, urlj, null,
                            new Response.Listener<JSONArray>() {

                                @Override
                                public void onResponse(JSONArray response) {

                                    for (int i = 0; i < response.length(); i++) {
                                        try {
                                            JSONObject order = response.getJSONObject(i);
                                            // Each reply element contributes its "taip" string as
                                            // one suggestion.
                                            filterList.add(i, order.getString("taip"));

                                        } catch (JSONException e) {
                                            e.printStackTrace();


                                        }
                                    }

                                    // The whole reply list is passed to the adapter once for each
                                    // entry that starts with the typed text, ignoring case. For
                                    // example, typing "sa" with ["Salt","Sugar"] shows both,
                                    // because "Salt" matches. If nothing matches, the previous
                                    // list stays on screen.
                                    for (int j = 0; j < filterList.size(); j++) {

                                        if (filterList.get(j).toLowerCase().startsWith(cs.toString().trim().toLowerCase())) {

                                            list_search.setVisibility(View.VISIBLE);
                                            adapter.updateList(filterList, true);


                                        }

                                    }
                                }
                            }, new Response.ErrorListener() {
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


                    queue.add(jsObjRequest);


                } else {
                    // Clearing the text hides both the suggestions and the empty-state label.
                    list_search.setVisibility(View.GONE);
                    txt_empty.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }

        });
        img_tool_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        img_tool_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text runs onTextChanged with empty input, which hides the list.
                edt_tool_search.setText("");
            }
        });
    }

    /**
     * Removes the stored id, item count, email and registration id. Each entry lives in its own
     * preference file.
     */
    public void RemoveF(){

        SharedPreferences myPref = getSharedPreferences("DpDetails", Context.MODE_PRIVATE);
        myPref.edit().remove(DP_ID).apply();
        SharedPreferences myPref1 = getSharedPreferences(NOFITEM, Context.MODE_PRIVATE);
        myPref1.edit().remove(NOFITEM).apply();
        SharedPreferences myPref2 = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        myPref2.edit().remove(EMAIL_ID).apply();
        SharedPreferences myPref3 = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        myPref3.edit().remove(REG_ID).apply();

    }

    @Override
    public void onBackPressed() {
        // The superclass already finishes the activity on Back, so the extra finish call has no
        // further effect.
        super.onBackPressed();
        finish();
    }

    /**
     * A raw Volley request whose POST body is the form-encoded map built in the constructor. The
     * params argument is ignored, and the values come from activity fields at construction time.
     */
    public class CustomJsonRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequest(int method, String url,
                                 Map<String, String> params, Response.Listener reponseListener,
                                 Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            // Looking up the order ids here also updates the activity's cudz field as a side
            // effect.
            SharedPreferences myPref = context.getSharedPreferences(CODZ, Context.MODE_PRIVATE);
            cudz = myPref.getString(CODZ, "");
            if (TextUtils.isEmpty(cudz) || cudz == null || cudz == "") {
                SharedPreferences myPrefF = context.getSharedPreferences(FCODZ, Context.MODE_PRIVATE);
                cudz = myPrefF.getString(FCODZ, "");
            }

            SharedPreferences myPrefRt = context.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
            // The "ui" parameter carries the value stored under EMAIL_ID, and the activity's
            // registrationId field is overwritten with it.
            registrationId = myPrefRt.getString(EMAIL_ID, "");

            Map<String, String> requestParams = new HashMap<String, String>();
            // The "NA" sentinel is sent unchanged when the screen had no coordinates.
            requestParams.put("slat", slat);
            requestParams.put("slong", slong);
            requestParams.put("nme", nme);
            requestParams.put("phe", phe);
            requestParams.put("eme", eme);
            requestParams.put("landmarke", landmarke);
            requestParams.put("ade", ade);
            requestParams.put("pine", pine);
            requestParams.put("statee", statee);
            requestParams.put("citye", citye);
            requestParams.put("oi", cudz);
            requestParams.put("ui", registrationId);


            this.params = requestParams;
            this.listener = reponseListener;
        }


        @Override
        protected void deliverResponse(Object response) {
            // Volley calls this on the main thread, so listeners may update the UI directly.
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
     * Search request. Its parameters are the stored location name, a fixed region value, and the
     * current text in sfo.
     */
    public class CustomJsonSearchRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonSearchRequest(int method, String url,
                                       Map<String, String> params, Response.Listener reponseListener,
                                       Response.ErrorListener errorListener) {
            super(method, url, errorListener);


            // With no stored location name, "csdt" is sent as an empty string.
            SharedPreferences myPref = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
            String act = myPref.getString(LOC_NAM, "");
            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("csdt", act);
            requestParams.put("sdt", "Odisha");
            requestParams.put("sfo", sfo);

            this.params = requestParams;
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
     * Notification request. It sends only the contact fields, order ids and stored email, and
     * looks up the order ids the same way as CustomJsonRequest.
     */
    public class CustomJsonNRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonNRequest(int method, String url,
                                  Map<String, String> params, Response.Listener reponseListener,
                                  Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            // As in CustomJsonRequest, this lookup also updates the activity's cudz field.
            SharedPreferences myPref = context.getSharedPreferences(CODZ, Context.MODE_PRIVATE);
            cudz = myPref.getString(CODZ, "");
            if (TextUtils.isEmpty(cudz) || cudz == null || cudz == "") {
                SharedPreferences myPrefF = context.getSharedPreferences(FCODZ, Context.MODE_PRIVATE);
                cudz = myPrefF.getString(FCODZ, "");
            }

            SharedPreferences myPrefRt = context.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
            registrationId = myPrefRt.getString(EMAIL_ID, "");

            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("nme", nme);
            requestParams.put("phe", phe);
            requestParams.put("eme", eme);
            requestParams.put("oi", cudz);
            requestParams.put("ui", registrationId);


            this.params = requestParams;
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
}
