/*
 * Shows an address form, fills it from intent extras, stored preferences and, when coordinates
 * arrive, a reverse-geocoded address, and on confirm passes the checked values to PlaceOrderN. It
 * also holds Volley code that posts an order confirmation and a follow-up notification, clearing
 * stored order data on success. It also holds a full-screen search dialog that posts each typed
 * query and lists the results. The three inner request classes build their form parameters in
 * their constructors from the activity's fields and SharedPreferences, so those fields must hold
 * their final values before a request object is created.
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

public class EditAddress extends AppCompatActivity {
    /**
     * Used both as the SharedPreferences file name and as the key inside it that holds the order
     * ids; RemoveCudz deletes that key.
     */
    public static final String CODZ = "orderids";
    public static final String DP_ID = "dPId";
    public static final String EMAIL_ID = "eMailId";
    public static final String LOC_NAM = "lOcNam";
    public static final String NMS = "Naam";
    /**
     * Like CODZ, names both a preferences file and its key; RemoveNF and RemoveF remove it.
     */
    public static final String NOFITEM = "nofitem";
    public static final String REG_ID = "regId";
    private EditText ph;
    private EditText pin;
    private EditText landmark;
    private EditText ad;
    private EditText city;
    private EditText state;
    private ImageView cartIcon;
    public String nmsts;
    public String adrsts;
    public String lmts;
    public String ctts;
    public String stts;
    public String pints;
    public String phts;
    Context context;
    String registrationId;
    int nof;
    private String nofitems;
    String emid;
    private String orderIds;
    private String usernm;
    private String pd;
    private String finalPrice, deliveryCharge;
    private ProgressDialog progressDialog;
    private Geocoder geocoder;
    private ImageLoader imageLoader;
    SharedPreferences myPrefCo;
    List<android.location.Address> addresses;
    private TextInputLayout nmti, emti, phti, pinti, landmarkti, adti, cityti, stateti;
    /**
     * Trimmed form values captured on confirm; geocoding also sets pine, citye, statee and ade,
     * and the request constructors read whatever these hold at that moment.
     */
    private String nme, eme, phe, pine, landmarke, ade, citye, statee;
    /**
     * Latitude and longitude as text from the launching intent; onCreate sets both to "NA" when
     * either is empty or already "NA", and they are forwarded to PlaceOrderN and posted by
     * CustomJsonRequest.
     */
    private String slat, slong;
    private String codu;
    private String fcudz;
    private String fnofitems;
    private String dstt, odstt, stt, rgstt, searchQuery;
    private EditText em, nm;
    Button cnf;
    String stat;
    /**
     * Created on the first non-empty search text and reused for every later query, unlike the
     * per-call queues in ConfOrder and manotific.
     */
    private RequestQueue searchQueue;
    private TextView titleView;
    private Toolbar toolbar;

    /**
     * The toolbar's up arrow is reported as android.R.id.home and is routed to the same back
     * handling as the system back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Prefill order matters: intent extras fill the fields first, geocoded values then replace
     * address, city, state and pincode, and the stored name finally replaces the name field.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.cust);
        // Runs right after setContentView because it looks up the toolbar in that layout.
        toolBarData();

        phti = findViewById(R.id.phti);
        pinti = findViewById(R.id.pinti);
        landmarkti = findViewById(R.id.landmarkti);
        adti = findViewById(R.id.adti);
        cityti = findViewById(R.id.cityti);
        stateti = findViewById(R.id.stateti);
        emti = findViewById(R.id.emti);
        nmti = findViewById(R.id.nmti);

        nm = (EditText) findViewById(R.id.nm);
        em = (EditText) findViewById(R.id.em);
        ph = (EditText) findViewById(R.id.ph);
        ad = (EditText) findViewById(R.id.ad);
        pin = (EditText) findViewById(R.id.pin);
        landmark = (EditText) findViewById(R.id.landmark);
        city = (EditText) findViewById(R.id.city);
        state = (EditText) findViewById(R.id.state);
        cnf = (Button) findViewById(R.id.cnfm);

        Intent intent = getIntent();
        slat = intent.getStringExtra("lat");
        slong = intent.getStringExtra("long");

        // Same keys the confirm handler uses for PlaceOrderN, so the values pass through unchanged
        // when the user edits nothing.
        nmsts = getIntent().getStringExtra("nam");
        adrsts = getIntent().getStringExtra("adrs");
        lmts = getIntent().getStringExtra("lm");
        ctts = getIntent().getStringExtra("ct");
        stts = getIntent().getStringExtra("st");
        pints = getIntent().getStringExtra("pin");
        phts = getIntent().getStringExtra("ph");

        nm.setText(nmsts);
        ad.setText(adrsts);
        landmark.setText(lmts);
        city.setText(ctts);
        state.setText(stts);
        pin.setText(pints);
        ph.setText(phts);

        // TextUtils.isEmpty is true for null, so it is tested before matches, which would throw on
        // a null string; matches("NA") needs the whole value to equal NA. Example: lat "20.3" with
        // long "NA" fails the test, so both become "NA".
        if (!TextUtils.isEmpty(slat) && !TextUtils.isEmpty(slong) && !slat.matches("NA") && !slong.matches("NA") && slat != null && slong != null) {
            geocoder = new Geocoder(this, Locale.getDefault());

            try {
                // Asks for at most one address for the point; the platform geocoder answers
                // synchronously, so the call can hold the main thread while it looks up.
                addresses = geocoder.getFromLocation(Double.parseDouble(slat), Double.parseDouble(slong), 1);

                // The geocoder may find no address for the given coordinates
                if (addresses != null && !addresses.isEmpty()) {
                    // Only the first result is used; any of these getters may return null, which
                    // setText shows as empty text.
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
                // On lookup failure the fields keep the values from the intent and only a toast is
                // shown.
                e.printStackTrace();
                Toast.makeText(this, "Invalid Location", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Normalising to "NA" gives later code one marker for no location: it is forwarded in
            // the intent and posted as slat and slong.
            slat = "NA";
            slong = "NA";
        }

        TextView notice = findViewById(R.id.notice);
        notice.setVisibility(View.GONE);

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);

        SharedPreferences sharedPreferences1 = getSharedPreferences("EmDetails", MODE_PRIVATE);
        emid = sharedPreferences1.getString(EMAIL_ID, "");

        SharedPreferences nmDetails = getSharedPreferences("NmDetails", MODE_PRIVATE);
        usernm = nmDetails.getString(NMS, "");

        SharedPreferences dpDetails = getSharedPreferences("DpDetails", MODE_PRIVATE);
        pd = dpDetails.getString(DP_ID, "");

        // Price and delivery charge are not shown on this screen; they are only forwarded to
        // PlaceOrderN.
        finalPrice = getIntent().getStringExtra("fprc");
        deliveryCharge = getIntent().getStringExtra("dlvch");

        SharedPreferences sharedPreferences = getSharedPreferences("UserDetails", MODE_PRIVATE);
        registrationId = sharedPreferences.getString(REG_ID, "");

        // Fills the email field from the stored value; an absent value gives an empty field.
        SharedPreferences sharedPreferences2 = getSharedPreferences("EmDetails", MODE_PRIVATE);
        emid = sharedPreferences2.getString(EMAIL_ID, "");
        em.setText(emid);
        // Overrides the name filled from the nam extra; when no name is stored this writes the
        // empty default, clearing the field.
        nm.setText(usernm);

        cnf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrieve user input
                nme = nm.getText().toString().trim();
                eme = em.getText().toString().trim();
                phe = ph.getText().toString().trim();
                pine = pin.getText().toString().trim();
                landmarke = landmark.getText().toString().trim();
                ade = ad.getText().toString().trim();
                citye = city.getText().toString().trim();
                statee = state.getText().toString().trim();
                SharedPreferences sp = getSharedPreferences(CODZ, MODE_PRIVATE);
                orderIds = sp.getString(CODZ, "");

                // Stored order ids gate the whole confirm action: with none stored, the click does
                // nothing and shows no message.
                if (!TextUtils.isEmpty(orderIds)) {
                    // Check if any of the fields are empty
                    if (!TextUtils.isEmpty(nme) && !TextUtils.isEmpty(eme) && !TextUtils.isEmpty(phe) && !TextUtils.isEmpty(pine) && !TextUtils.isEmpty(ade) && !TextUtils.isEmpty(citye) && !TextUtils.isEmpty(statee)) {
                        // Landmark is the only optional field; every other value must be non-empty
                        // after trimming, so a field holding only spaces counts as empty.
                        Intent intent = new Intent(EditAddress.this, PlaceOrderN.class);
                        intent.putExtra("nam", nme);
                        intent.putExtra("adrs", ade);
                        intent.putExtra("lm", landmarke);
                        intent.putExtra("ct", citye);
                        intent.putExtra("st", statee);
                        intent.putExtra("pin", pine);
                        intent.putExtra("ph", phe);
                        intent.putExtra("lat", slat);
                        intent.putExtra("long", slong);
                        intent.putExtra("fprc", finalPrice);
                        intent.putExtra("dlvch", deliveryCharge);
                        startActivity(intent);
                        // Finishing removes this form from the back stack, so going back from
                        // PlaceOrderN does not return here.
                        finish();
                    } else {
                        // At least one of the fields is empty
                        if (TextUtils.isEmpty(nme)) {
                            // Each empty field gets its own error, so several can show at once;
                            // fields that pass are left as they were.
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
                }
            }
        });
    }

    /**
     * Posts the full address and order ids, then reads a stat value from each element of the
     * returned array; only the last element's value decides success.
     */
    private void ConfOrder() {
        final String url = context.getResources().getString(R.string.url) + "android/bobcnfmcodr.php";


        // A new queue per call; the request runs on Volley's worker threads and the listeners run
        // on the main thread.
        RequestQueue requestQueue = Volley.newRequestQueue(context);

        // The anonymous subclass replaces CustomJsonRequest's object parsing with array parsing,
        // so the raw Object handed on by deliverResponse is the JSONArray this listener expects.
        CustomJsonRequest request_json = new CustomJsonRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // A bad element is logged and skipped; stat is a field, so it keeps any
                        // value from an earlier element or an earlier call.
                        for (int i = 0; i < response.length(); i++) {
                            try {


                                JSONObject jsonObject = response.getJSONObject(i);
                                stat = jsonObject.getString("stat");
                                Toast.makeText(context, stat, Toast.LENGTH_SHORT).show();

                            } catch (JSONException e) {

                                e.printStackTrace();
                            }
                        }
                        // Example: a response of one element with stat Success shows two toasts
                        // and opens MainActivity; an empty array on a first call leaves stat null,
                        // which reaches the failure toast.
                        if (stat != null && stat.matches("Success")) {
                            Toast.makeText(context, "Successfully Placed The Order", Toast.LENGTH_SHORT).show();
                            // manotific must run before RemoveCudz: its request constructor reads
                            // the order ids from preferences at once, and RemoveCudz deletes them
                            // right after.
                            manotific();
                            RemoveCudz();
                            RemoveNF();
                            // context is this activity, so the cast to Activity holds and finish
                            // closes the form after MainActivity starts.
                            Intent intent = new Intent(context, MainActivity.class);
                            context.startActivity(intent);
                            ((Activity) context).finish();

                        } else {
                            Toast.makeText(context, "Sorry!!! Unable To Process, Please Try Again", Toast.LENGTH_SHORT).show();
                        }

                    }
                },

                new Response.ErrorListener() {
                    // Network and parse failures are only logged; the user gets no message and
                    // stays on the form.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Error: " + error.getMessage());


                    }
                }

        ) {
            // The server answers with a JSON array
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                // The charset comes from the response headers, and a body that is not a JSON array
                // becomes a ParseError passed to the error listener.
                try {
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };
        requestQueue.add(request_json);
    }

    /**
     * Posts name, phone, email, order ids and the ui value; its response is ignored and failures
     * are only logged, so it never holds up the success path in ConfOrder.
     */
    private void manotific() {
        final String url = context.getResources().getString(R.string.url) + "android/manot.php";
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        CustomJsonNRequest request_json = new CustomJsonNRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Error: " + error.getMessage());
                    }
                }
        ) {
            // The server answers with a JSON array
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };
        requestQueue.add(request_json);
    }

    /**
     * Deletes the stored order ids; apply updates the in-memory preferences at once and writes to
     * disk later, so a read right after already sees no ids.
     */
    public void RemoveCudz() {
        SharedPreferences appSharedPrefs = getSharedPreferences(CODZ, MODE_PRIVATE);


        appSharedPrefs.edit().remove(CODZ).apply();
    }

    /**
     * Clears the stored item count kept under NOFITEM in its own file.
     */
    public void RemoveNF() {
        SharedPreferences appSharedPrefs = getSharedPreferences(NOFITEM, MODE_PRIVATE);


        appSharedPrefs.edit().remove(NOFITEM).apply();
    }

    /**
     * setSupportActionBar comes first so that getSupportActionBar returns this toolbar for the
     * up-arrow settings.
     */
    private void toolBarData() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_navigate_before_black_24dp));
    }

    /**
     * Opens a full-screen search dialog seeded with a stored list; typing posts the text to the
     * server and refreshes the list, and picking an entry opens SearchResults and closes both the
     * dialog and this activity.
     */
    public void loadToolBarSearch() {

        ArrayList<String> countryList = SharedPreference.loadList(this, "TAKEOFFANDROID", "Countries");
        View view = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
        LinearLayout parentToolbar = view.findViewById(R.id.parent_toolbar_search);
        ImageView back = view.findViewById(R.id.img_tool_back);
        final EditText edtToolSearch = view.findViewById(R.id.edt_tool_search);
        final ImageView mic = view.findViewById(R.id.img_tool_mic);
        final ListView listSearch = view.findViewById(R.id.list_search);
        final TextView txtEmpty = view.findViewById(R.id.txt_empty);
        Utils.setListViewHeightBasedOnChildren(listSearch);
        edtToolSearch.setHint("Search for Brand,Name etc.");

        final Dialog searchDialog = new Dialog(this, R.style.MaterialSearch);
        searchDialog.setContentView(view);
        // Not cancelable, so the back key does not close it; only the back image or choosing an
        // entry dismisses it.
        searchDialog.setCancelable(false);
        searchDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        searchDialog.getWindow().setGravity(Gravity.BOTTOM);
        searchDialog.show();


        // Asks for the keyboard to stay visible while the dialog is shown.
        searchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // A null or empty stored list is replaced by a new empty list, so the adapter always gets
        // a list.
        if (countryList == null || countryList.size() <= 0) {
            countryList = new ArrayList<>();
        }

        final SearchAdapter itemsAdapter = new SearchAdapter(this, countryList, false);
        listSearch.setVisibility(View.VISIBLE);
        listSearch.setAdapter(itemsAdapter);


        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = String.valueOf(parent.getItemAtPosition(position));
                edtToolSearch.setText(selectedItem);
                // The chosen text is passed as srch; finishing this activity as well means back
                // from the results skips this form.
                Intent intent = new Intent(getApplicationContext(), SearchResults.class);
                intent.putExtra("srch", selectedItem);
                startActivity(intent);
                searchDialog.dismiss();
                finish();
                listSearch.setVisibility(View.GONE);
            }
        });

        // Every change fires a request, so fast typing can send several in a row, and responses
        // update the list in the order they arrive.
        edtToolSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

                final ArrayList<String> filterList = new ArrayList<String>();

                if (s.length() > 0) {
                    // searchQuery must be set before the request is built, since
                    // CustomJsonSearchRequest reads it in its constructor.
                    searchQuery = String.valueOf(s);
                    final String url = getResources().getString(R.string.url) + "android/search_rest.php";


                    if (searchQueue == null) {
                        searchQueue = Volley.newRequestQueue(EditAddress.this);
                    }

                    CustomJsonSearchRequest request_json = new CustomJsonSearchRequest(Request.Method.POST, url, null,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {


                                    // filterList is a fresh list per keystroke, filled in response
                                    // order from each element's taip value.
                                    for (int i = 0; i < response.length(); i++) {
                                        try {

                                            JSONObject jsonObject = response.getJSONObject(i);
                                            filterList.add(i, jsonObject.getString("taip"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // If any entry starts with the trimmed typed text, ignoring
                                    // case, the adapter gets the whole response list, not only the
                                    // matches, once per matching entry. Example: typed "ph " with
                                    // entries Phone and Tablet, Phone matches, so both are shown;
                                    // with no match the list keeps its earlier contents.
                                    for (int k = 0; k < filterList.size(); k++) {
                                        if (filterList.get(k).toLowerCase().startsWith(s.toString().trim().toLowerCase())) {
                                            listSearch.setVisibility(View.VISIBLE);
                                            itemsAdapter.updateList(filterList, true);
                                        }
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    VolleyLog.d("Error: " + error.getMessage());
                                }
                            }
                    ) {
                        // The server answers with a JSON array
                        @Override
                        protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                            try {
                                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                                return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                            } catch (UnsupportedEncodingException e) {
                                return Response.error(new ParseError(e));
                            } catch (JSONException je) {
                                return Response.error(new ParseError(je));
                            }
                        }
                    };
                    searchQueue.add(request_json);
                } else {
                    // Empty text sends no request and hides both the list and the empty-state
                    // text.
                    listSearch.setVisibility(View.GONE);
                    txtEmpty.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDialog.dismiss();
            }
        });

        mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text triggers onTextChanged with zero length, which hides the
                // list.
                edtToolSearch.setText("");
            }
        });
    }

    /**
     * Removes the value under DP_ID, the item count, the email and the regId value, each from its
     * own preferences file; other keys in those files stay.
     */
    public void RemoveF() {
        SharedPreferences appSharedPrefs = getSharedPreferences("DpDetails", MODE_PRIVATE);

        appSharedPrefs.edit().remove(DP_ID).apply();

        SharedPreferences ap = getSharedPreferences(NOFITEM, MODE_PRIVATE);

        ap.edit().remove(NOFITEM).apply();
        SharedPreferences asp = getSharedPreferences("EmDetails", MODE_PRIVATE);

        asp.edit().remove(EMAIL_ID).apply();
        SharedPreferences sp=getSharedPreferences("UserDetails", MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.remove(REG_ID);
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    /**
     * A POST form request whose parameters are fixed when it is constructed, taken from the
     * activity's fields and preferences; later field changes do not reach it.
     */
    public class CustomJsonNRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonNRequest(int method, String url, Map<String, String> pa, Response.Listener reponseListener,
                                  Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // Also rewrites the activity's orderIds and registrationId fields; registrationId ends
            // up holding the value stored under EMAIL_ID, which is sent as ui.
            orderIds = context.getSharedPreferences(
                    CODZ, MODE_PRIVATE).getString(CODZ, "");
            SharedPreferences sharedPreferences1 = context.getSharedPreferences("EmDetails", MODE_PRIVATE);
            registrationId = sharedPreferences1.getString(EMAIL_ID, "");
            Map<String, String> params = new HashMap<>();
            params.put("nme", nme);
            params.put("phe", phe);
            params.put("eme", eme);
            params.put("oi", orderIds);
            params.put("ui", registrationId);


            this.params = params;
            this.listener = reponseListener;
        }

        /**
         * Volley encodes this map as the form body of the POST request.
         */
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }

        /**
         * Hands the parsed object to the listener without a type check; callers that expect a
         * JSONArray override parseNetworkResponse, as ConfOrder and manotific do.
         */
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);

        }

        /**
         * By default the body is parsed as a JSONObject, so an array body fails here with a
         * ParseError unless a subclass overrides this.
         */
        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {


            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
    }

    /**
     * Same pattern as CustomJsonNRequest, but it also posts the coordinates and every address
     * field, so slat and slong are "NA" when no location came in.
     */
    public class CustomJsonRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequest(int method, String url, Map<String, String> pa, Response.Listener reponseListener,
                                 Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            orderIds = context.getSharedPreferences(
                    CODZ, MODE_PRIVATE).getString(CODZ, "");
            SharedPreferences sharedPreferences1 = context.getSharedPreferences("EmDetails", MODE_PRIVATE);
            registrationId = sharedPreferences1.getString(EMAIL_ID, "");
            Map<String, String> params = new HashMap<>();
            params.put("slat", slat);
            params.put("slong", slong);
            params.put("nme", nme);
            params.put("phe", phe);
            params.put("eme", eme);
            params.put("landmarke", landmarke);
            params.put("ade", ade);
            params.put("pine", pine);
            params.put("statee", statee);
            params.put("citye", citye);
            params.put("oi", orderIds);
            params.put("ui", registrationId);


            this.params = params;
            this.listener = reponseListener;
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);

        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {


            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
    }

    /**
     * Posts the stored LOC_NAM value, a fixed sdt value and the current searchQuery; it reads
     * preferences through the activity itself rather than through context.
     */
    public class CustomJsonSearchRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;


        public CustomJsonSearchRequest(int method, String url, Map<String, String> pa, Response.Listener reponseListener,
                                       Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            String locNam = getSharedPreferences(LOC_NAM, MODE_PRIVATE).getString(LOC_NAM, "");

            Map<String, String> params = new HashMap<>();
            params.put("csdt", locNam);
            params.put("sdt", "Odisha");
            params.put("sfo", searchQuery);

            this.params = params;
            this.listener = reponseListener;
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);

        }

        /**
         * Like the other two, parses to a JSONObject by default; loadToolBarSearch overrides this
         * to get the array its listener reads.
         */
        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {


            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
    }
}
