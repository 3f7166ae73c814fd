/*
 * Collects a customer's name, contact and delivery address, checks it, and hands it on to
 * PlaceOrderN. The fields are prefilled from shared preferences and, when the launching intent
 * carries coordinates, from a reverse-geocoding lookup run in GetAddress. The Next button's
 * handler stores the trimmed form values in fields. The CustomJsonRequest constructor later reads
 * those fields, so it gives useful values only after the handler has run. The class also holds a
 * service-order POST (ConfOrder), a search dialog whose suggestions come from
 * CustomJsonSearchRequest, and helpers that delete stored preference entries.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class N_FinalFOrder extends AppCompatActivity  {

    /**
     * Preference file names and keys. CODZ and NOFITEM each serve as both the preferences file
     * name and the key inside it, as RemoveCudz and RemoveNF show.
     */
    public static final String DP_ID = "dPId";
    public static final String NMS = "Naam";
    public static final String EMAIL_ID = "eMailId";
    public static final String REG_ID = "regId";
    public static final String LOC_NAM = "lOcNam";
    public static final String CODZ = "orderids";
    public static final String NOFITEM="nofitem";

    private ProgressDialog progressDialog;

    private ImageView crt;
    private ImageLoader imageLoader;
    /**
     * Latitude and longitude text from the launching intent. Both are set to "NA" when either one
     * is missing, and they are forwarded unchanged to PlaceOrderN and to the order request.
     */
    private String slat;
    private String slong;
    String stat, typ;
    private String scati;
    private String dstt, rgstt, sfo;
    private String stt;
    private String usernm;
    private EditText sdesc;
    List<android.location.Address> addresses;
    private Geocoder geocoder;
    String registrationId;
    /**
     * Trimmed form values written by the Next button handler. CustomJsonRequest copies them when
     * it is constructed, so they stay null until the handler has run.
     */
    private String phe, sdesce, nme, ade, pine, eme, citye, statee, landmarke;
    android.location.Address retad;
    /**
     * Each EditText is wrapped by the matching TextInputLayout below, and validation errors are
     * set on the wrapper rather than on the field.
     */
    private EditText nm, em, ph, ad, pin, landmark, city, state;
    private TextInputLayout phti, sdescti, pinti, emti, adti, nmti, landmarkti, cityti, stateti;
    Button cnf;
    String emid;
    private String cudz;
    private String fcudz;
    private String fprc;
    private String nofitems;
    private String fnofitems;
    private TextView tv;
    private String codu;
    int nof;
    private Toolbar toolbar;
    Context context;
    /**
     * The home item is the up arrow enabled in toolBarData, and it closes the screen. Every item,
     * including home, still falls through to the superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();

                break;

        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Binds the form, reads the stored email, name and id, starts reverse geocoding when usable
     * coordinates arrived, prefills name and email, and installs the validating click handler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = N_FinalFOrder.this;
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
        // The description field is hidden, yet its text is still read into sdesce on click and
        // sent under the sdesce parameter.
        sdesc.setVisibility(View.GONE);
        nm = (EditText) findViewById(R.id.nm);
        em = (EditText) findViewById(R.id.em);
        ph = (EditText) findViewById(R.id.ph);
        ad = (EditText) findViewById(R.id.ad);
        pin = (EditText) findViewById(R.id.pin);
        landmark = (EditText) findViewById(R.id.landmark);
        city = (EditText) findViewById(R.id.city);
        state = (EditText) findViewById(R.id.state);
        cnf =(Button) findViewById(R.id.cnfm);
        // Must run after setContentView, because it looks up the toolbar in the inflated layout
        // and installs it as the action bar.
        toolBarData();





        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitleEnabled(false);


        /*Get Data From Shared*/
        SharedPreferences emPref = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        // An empty default means a missing preference leaves the email and name fields blank
        // rather than null.
        emid = emPref.getString("eMailId", "");
        SharedPreferences nmPref = getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
        usernm = nmPref.getString("Naam", "");

        SharedPreferences dtPref = getSharedPreferences("DpDetails", Context.MODE_PRIVATE);
        dstt = dtPref.getString("dPId", "");

        // Both coordinates are optional extras and may be absent, empty or the literal "NA".
        slat = getIntent().getStringExtra("lat");
        slong = getIntent().getStringExtra("long");
        geocoder = new Geocoder(this, Locale.ENGLISH);



        // TextUtils.isEmpty is true for null, so a missing extra is caught by the first two tests
        // before matches is called on it. Any unusable value makes both coordinates "NA", so later
        // code sees a single marker for an unknown location.
        if (TextUtils.isEmpty(slat) || TextUtils.isEmpty(slong) || slat.matches("NA") || slong.matches("NA") || slat==null || slong==null){

            slat = "NA";
            slong = "NA";

        }
        else {
            // Parsing through Double normalises the text. For example, "20.30" and "85.80" become
            // "20.3,85.8", which GetAddress splits back on the comma. Non-numeric text throws
            // NumberFormatException out of onCreate.
            String coordinates = Double.parseDouble(slat) + "," + Double.parseDouble(slong);
            new GetAddress().execute(coordinates);
        }

        // Reads the same file and key as emid above, so emid keeps the same value.
        SharedPreferences reg_id = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        emid=reg_id.getString("eMailId", "");
        // An opaque value that is only passed on to PlaceOrderN under the same key.
        fprc=getIntent().getStringExtra("fprc");
        tv = (TextView) findViewById(R.id.notice);

        tv.setVisibility(View.GONE);
        typ=getIntent().getStringExtra("typ");
        scati=getIntent().getStringExtra("scati");

            // This label is replaced by "Next" a few lines below, so the button shows "Next".
            cnf.setText("Confirm Service");

            /*Shared Preferences*/
            SharedPreferences pref = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
            // registrationId is reassigned from the stored email inside CustomJsonRequest, so this
            // value only lasts until such a request is built.
            registrationId = pref.getString(REG_ID, "");


            em.setText(emid);
            nm.setText(usernm);

                cnf.setText("Next");
                // Validates the form, then either marks errors on the wrappers or moves on to
                // PlaceOrderN.
                cnf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {



                        // Trimming makes a whitespace-only entry count as empty in the checks
                        // below.
                        nme = nm.getText().toString().trim();
                        eme = em.getText().toString().trim();
                        phe = ph.getText().toString().trim();
                        pine = pin.getText().toString().trim();
                        landmarke = landmark.getText().toString().trim();
                        ade = ad.getText().toString().trim();
                        citye = city.getText().toString().trim();
                        statee = state.getText().toString().trim();
                        sdesce=sdesc.getText().toString().trim();



                        // All seven required fields are tested together, so every empty one gets
                        // its own error in a single pass. The landmark field and the hidden
                        // description are not required.
                        if (TextUtils.isEmpty(nme) || TextUtils.isEmpty(eme) || TextUtils.isEmpty(phe) || TextUtils.isEmpty(pine) || TextUtils.isEmpty(ade) || TextUtils.isEmpty(citye) || TextUtils.isEmpty(statee)){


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
                        else if (phe.length() < 10) {
                            phti.setErrorEnabled(true);
                            phti.setError("Invalid Contact Detail");
                        }
                        else if (pine.length() < 6) {
                            pinti.setErrorEnabled(true);
                            pinti.setError("Invalid Pin");
                        } else {

                            // Forwards the address fields, coordinates and fprc under short extra
                            // keys. The email and description are not put in the intent.
                            Intent i = new Intent(N_FinalFOrder.this, PlaceOrderN.class);
                            i.putExtra("nam", nme);
                            i.putExtra("adrs", ade);
                            i.putExtra("lm", landmarke);
                            i.putExtra("ct", citye);
                            i.putExtra("st", statee);
                            i.putExtra("pin", pine);
                            i.putExtra("ph", phe);
                            i.putExtra("lat", slat);
                            i.putExtra("long", slong);
                            i.putExtra("fprc", fprc);



                            startActivity(i);
                            // Finishing removes this form from the back stack, so Back from
                            // PlaceOrderN does not return here.
                            N_FinalFOrder.this.finish();
                        }
                    }
                });


    }



    /**
     * Takes one "lat,lng" string and fetches geocoding JSON for it on a background thread. It then
     * fills the pin, city, state and address fields on the UI thread. A progress dialog stays up
     * from onPreExecute until onPostExecute.
     */
    private class GetAddress extends AsyncTask<String,Void,String> {

        /**
         * Built when the task object is created, using the activity as its window context.
         */
        ProgressDialog dialog = new ProgressDialog(N_FinalFOrder.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Please wait...");
            // Touching outside does not close the dialog; it is dismissed only in onPostExecute.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String response;
            try{
                // Splits on the comma that onCreate placed between the two numbers: index 0 is
                // latitude and index 1 is longitude.
                double lat = Double.parseDouble(strings[0].split(",")[0]);
                double lng = Double.parseDouble(strings[0].split(",")[1]);

                // Any exception, whether from parsing or from the HTTP helper, turns into a null
                // result, which onPostExecute treats as no response.
                response = new HttpDataHandler().GetHTTPData(String.format("https://maps.googleapis.com/maps/api/geocode/json?latlng="+lat+","+lng+"&sensor=false"));
            }
            catch(Exception e){
                return null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {

            // no response from the geocoding request
            if (s == null) {
                if (dialog.isShowing())
                    dialog.dismiss();
                return;
            }

            try {
                // The outer try covers a body that is not JSON at all. That error is only printed,
                // and the dialog is still dismissed afterwards.
                JSONObject jsonObject = new JSONObject(s);

                try {
                /*formatted address*/
                    String formatted_address = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
                            .getString("formatted_address");

                    if ("OK".equalsIgnoreCase(jsonObject.getString("status"))) {
                        Log.d("status", jsonObject.getString("status"));
                        // Used only as a holder for the parts parsed below; it is not returned
                        // anywhere.
                        android.location.Address address = new android.location.Address(Locale.getDefault());
                        int j;
                        // Reads results from index 1 up to, but excluding, length minus 2. With 6
                        // results, indices 1, 2 and 3 are read; with 3 or fewer, none are, and
                        // every part stays null. A later result overwrites what an earlier one
                        // set.
                        for (int i = 1; i < ((JSONArray) jsonObject.get("results")).length() - 2; i++) {


                            JSONArray addressComponents = ((JSONArray) jsonObject.get("results")).getJSONObject(i).getJSONArray("address_components");

                            for (j = 0; j < addressComponents.length(); j++) {

                                // Only the first entry of each component's types array is
                                // compared, so a component counts only under its primary type.
                                if (((JSONArray) ((JSONObject) addressComponents.get(j)).get("types")).getString(0).compareTo("neighborhood") == 0) {

                                    address.setSubThoroughfare(((JSONObject) addressComponents.get(j)).getString("long_name"));

                                }
                                /*get City*/
                                String city = (((JSONArray) ((JSONObject) addressComponents.get(j)).get("types")).getString(0));
                                // This local city string shadows the city EditText field inside
                                // the loop. After the loop, the name city refers to the field
                                // again.
                                if (city.compareTo("locality") == 0) {
                                    address.setLocality(((JSONObject) addressComponents.get(j)).getString("long_name"));
                                }
                                /*get State*/
                                String state = (((JSONArray) ((JSONObject) addressComponents.get(j)).get("types")).getString(0));
                                // The state name is stored as the sub-admin area, which is what is
                                // written into the state field below.
                                if (state.compareTo("administrative_area_level_1") == 0) {
                                    address.setSubAdminArea(((JSONObject) addressComponents.get(j)).getString("long_name"));
                                }
                                String country = (((JSONArray) ((JSONObject) addressComponents.get(j)).get("types")).getString(0));

                                // Repeats the administrative_area_level_1 test and stores the same
                                // name as the admin area, which is not displayed.
                                if (((JSONArray) ((JSONObject) addressComponents.get(j)).get("types")).getString(0).compareTo("administrative_area_level_1") == 0) {
                                    address.setAdminArea(((JSONObject) addressComponents.get(j)).getString("long_name"));
                                }
                                /*get Postal Code*/
                                if (((JSONArray) ((JSONObject) addressComponents.get(j)).get("types")).getString(0).compareTo("postal_code") == 0) {
                                    address.setPostalCode(((JSONObject) addressComponents.get(j)).getString("long_name"));
                                }
                                  /*get Sub Locality*/
                                if (((JSONArray) ((JSONObject) addressComponents.get(j)).get("types")).getString(0).compareTo("sublocality") == 0) {
                                    address.setSubLocality(((JSONObject) addressComponents.get(j)).getString("long_name"));
                                }
                                /*get Country Name*/
                                if (((JSONArray) ((JSONObject) addressComponents.get(j)).get("types")).getString(0).compareTo("country") == 0) {
                                    // The country name is collected but not shown in any field.
                                    address.setCountryName(((JSONObject) addressComponents.get(j)).getString("long_name"));
                                }

                            }
                        }
                        // Overwrites whatever the user has already typed into these fields.
                        pin.setText(address.getPostalCode());
                        city.setText(address.getLocality());
                        state.setText(address.getSubAdminArea());
                        // The address line gets the full formatted address of result 0, while the
                        // other fields come from later results.
                        ad.setText(formatted_address);
                    } else {
                        // Any status other than OK, such as a status reporting no results, reaches
                        // this toast.
                        Toast.makeText(getApplicationContext(), "You may check your internet connection or latitude and longitude values", Toast.LENGTH_LONG).show();
                    }
                }catch (JSONException e) {
                    // The raw exception text is shown to the user as well as logged.
                    Toast.makeText(getApplicationContext(),e.toString(),Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    Log.d("JSONException",e.toString());
                }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Reached after both the success path and the outer JSON failure, so the
                    // dialog is dismissed on every path that does not return early.
                    if (dialog.isShowing())
                        dialog.dismiss();

                    }
                    }



    /**
     * A Volley request that ignores the params argument and builds its own form map from the
     * activity's fields. getParams returns that map, and Volley encodes it as the POST body.
     */
    public class CustomJsonRequest extends Request {Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            // Stores the saved order ids in cudz; they are not added to the parameters.
            cudz = context.getSharedPreferences(CODZ,Context.MODE_PRIVATE).getString(CODZ,"");

            SharedPreferences reg_id = context.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
            // Replaces registrationId with the stored email address.
            registrationId=reg_id.getString("eMailId", "");
            // Values are copied at construction time, so edits made after the request is built are
            // not sent.
            Map<String, String> params1 = new HashMap<String, String>();
            params1.put("slat",slat);
            params1.put("slong",slong);

            params1.put("nme",nme);
            params1.put("phe",phe);
            params1.put("eme",eme);
            params1.put("sdesce",sdesce);
            params1.put("landmarke",landmarke);
            params1.put("ade",ade);
            params1.put("pine",pine);
            params1.put("statee",statee);
            params1.put("citye",citye);
            params1.put("typ",typ);
            // The scati intent extra is sent under the key "ui".
            params1.put("ui",scati);

            this.params = params1;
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
     * Posts the form fields, as built by CustomJsonRequest, to the service-order script under the
     * base URL resource. Each call creates a new request queue.
     */
    private void ConfOrder() {
        String REGISTER_URL = context.getResources().getString(R.string.url) + "android/bobcnservice.php";
        RequestQueue requestQueue5 = Volley.newRequestQueue(context);
        // The anonymous subclass replaces parsing with a JSONArray parse so that the listener's
        // JSONArray type matches. The null params argument is ignored by the constructor.
        CustomJsonRequest stringRequest5 = new CustomJsonRequest(
                Request.Method.POST,
                REGISTER_URL,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Each element overwrites stat, so the last element decides the outcome.
                        // For example, [{"stat":"Fail"},{"stat":"Success"}] counts as success.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonobject = response.getJSONObject(i);
                                stat = jsonobject.getString("stat");



                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // matches compares the whole string as a regex, so only the exact text
                        // "Success" opens MainActivity and closes this screen.
                        if (stat.matches("Success")) {
                            Toast.makeText(context, "Successfully Placed The Service Order", Toast.LENGTH_SHORT).show();
                            Intent homeIntent = new Intent(context, MainActivity.class);
                            context.startActivity(homeIntent);
                            ((Activity) context).finish();

                        } else {
                            Toast.makeText(context,  "Sorry!!! Unable To Process, Please Try Again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and parse errors are only logged, and the user sees no message.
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
        requestQueue5.add(stringRequest5);
    }


    /**
     * Deletes the order-id key from its same-named file. apply writes to disk asynchronously.
     */
    public void RemoveCudz(){
        SharedPreferences settings = getSharedPreferences(CODZ, Context.MODE_PRIVATE);
        settings.edit().remove(CODZ).apply();
    }

    public void RemoveNF(){
        SharedPreferences settings = getSharedPreferences(NOFITEM, Context.MODE_PRIVATE);
        settings.edit().remove(NOFITEM).apply();
    }

    /**
     * Installs the toolbar as the action bar with a custom back arrow. Taps on that arrow arrive
     * at onOptionsItemSelected as the home item.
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
     * Opens a full-screen search dialog seeded with a saved list. Typing posts the query and shows
     * server suggestions, and choosing one opens SearchResults with that text.
     */
    public void loadToolBarSearch() {
        ArrayList<String> countriesDatas = SharedPreference.loadList(N_FinalFOrder.this, "TAKEOFFANDROID", "Countries");


        final View bottomSheetView = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
        LinearLayout parentToolbarSearch = (LinearLayout) bottomSheetView.findViewById(R.id.parent_toolbar_search);
        ImageView imgToolBack = (ImageView) bottomSheetView.findViewById(R.id.img_tool_back);
        final EditText edtToolSearch = (EditText) bottomSheetView.findViewById(R.id.edt_tool_search);
        ImageView imgToolMic = (ImageView) bottomSheetView.findViewById(R.id.img_tool_mic);
        final ListView list_search = (ListView) bottomSheetView.findViewById(R.id.list_search);
        final TextView txtEmpty = (TextView) bottomSheetView.findViewById(R.id.txt_empty);

        // Called while the list is still empty, before the adapter is set.
        Utils.setListViewHeightBasedOnChildren(list_search);


        edtToolSearch.setHint("Search for Brand,Name etc.");

        // Not cancelable, so the Back key does not close it; only the back image dismisses it.
        final Dialog mBottomSheetDialog = new Dialog(N_FinalFOrder.this, R.style.MaterialSearch);
        mBottomSheetDialog.setContentView(bottomSheetView);
        mBottomSheetDialog.setCancelable(false);
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // A missing or empty saved list is replaced with a fresh one, so the adapter always
        // receives a non-null list.
        if (countriesDatas == null || countriesDatas.size() <= 0) {
            countriesDatas = new ArrayList<>();
        }

        final SearchAdapter searchAdapter = new SearchAdapter(N_FinalFOrder.this, countriesDatas, false);
        list_search.setVisibility(View.VISIBLE);
        list_search.setAdapter(searchAdapter);

        list_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long id) {

                // The chosen text is sent to SearchResults as "srch", and this activity finishes.
                String text = String.valueOf(arg0.getItemAtPosition(position));
                edtToolSearch.setText(text);
                Intent i = new Intent(getApplicationContext(), SearchResults.class);
                i.putExtra("srch", text);
                N_FinalFOrder.this.startActivity(i);
                N_FinalFOrder.this.finish();
                list_search.setVisibility(View.GONE);
            }

        });


        // Only onTextChanged acts; the other two callbacks are empty.
        edtToolSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence text, int arg1, int arg2, int arg3) {

                ArrayList<String> filterList = new ArrayList<String>();



                // Every non-empty change sends a request. sfo must be set first, because
                // CustomJsonSearchRequest copies it in its constructor.
                if (text.length() > 0) {
                    sfo = text.toString();
                    String REGISTER_URL = getResources().getString(R.string.url) + "android/search_rest.php";

                    // A new request queue is created on each keystroke.
                    RequestQueue requestQueue2 = Volley.newRequestQueue(N_FinalFOrder.this);

                    CustomJsonSearchRequest stringRequest2 = new CustomJsonSearchRequest(
                            Request.Method.POST,
                            REGISTER_URL,
                            null,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {
                                    // Collects each element's "taip" value in response order. An
                                    // element without it is skipped with a printed stack trace.
                                    for (int i = 0; i < response.length(); i++) {
                                        try {
                                            JSONObject jsonobject = response.getJSONObject(i);
                                            filterList.add(i, jsonobject.getString("taip"));


                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // The whole list is shown if any entry starts with the typed
                                    // text, ignoring case. For example, typing "sa" against
                                    // ["Samsung","Apple"] passes both entries to the adapter,
                                    // because "Samsung" matches.
                                    for (int k = 0; k < filterList.size(); k++) {

                                        if (filterList.get(k).toLowerCase().startsWith(text.toString().trim().toLowerCase())) {

                                            list_search.setVisibility(View.VISIBLE);
                                            searchAdapter.updateList(filterList, true);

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
                    requestQueue2.add(stringRequest2);
                } else {
                    // Clearing the text hides both the suggestion list and the empty-state label.
                    list_search.setVisibility(View.GONE);
                    txtEmpty.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {


            }


        });

        imgToolBack.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View arg0) {
                mBottomSheetDialog.dismiss();

            }

        });
        // The mic image only clears the search text.
        imgToolMic.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View arg0) {
                edtToolSearch.setText("");
            }

        });
    }

    /**
     * Removes the stored delivery id, item count, email and registration id from their four
     * separate preference files.
     */
    public void RemoveF(){
        SharedPreferences settings = getSharedPreferences("DpDetails", Context.MODE_PRIVATE);
        settings.edit().remove("dPId").apply();
        SharedPreferences settings1 = getSharedPreferences("nofitem", Context.MODE_PRIVATE);
        settings1.edit().remove("nofitem").apply();
        SharedPreferences settings2 = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        settings2.edit().remove("eMailId").apply();
        SharedPreferences settings3 = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        settings3.edit().remove("regId").apply();
    }

    /**
     * Builds its POST parameters from the stored location name, a fixed state name and the current
     * query text sfo.
     */
    public class CustomJsonSearchRequest extends Request {Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonSearchRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            // Uses the enclosing activity's preferences, which is possible because this is an
            // inner class.
            SharedPreferences loc_nm = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
            String csdt = loc_nm.getString(LOC_NAM, "");

            Map<String, String> params1 = new HashMap<String, String>();
            params1.put("csdt", csdt);
            params1.put("sdt", "Odisha");
            params1.put("sfo", sfo);


            this.params = params1;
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
     * The superclass already finishes the activity on Back; the extra finish call repeats it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    /**
     * Returns true without inflating a menu, so the toolbar shows no menu items beyond the up
     * arrow.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


}
