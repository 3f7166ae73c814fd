/*
 * Collects and checks a delivery address, then passes it, together with delivery limits and seller
 * coordinates, to LNM_MapsActivity. On create it fills the form from intent extras,
 * SharedPreferences and a reverse geocode of the customer's coordinates. It also starts
 * asynchronous Firestore reads that fill the limit fields (minpkm, mincd, mincod, maxdst) and,
 * when a seller id arrived, the seller coordinates slt and sln. The confirm button moves on only
 * when the limits and seller coordinates have loaded, stored order ids exist and every required
 * field is filled; otherwise it starts the missing read or flags the empty fields. The three
 * nested Volley request classes read these same fields and preferences in their constructors, and
 * a search dialog sends a server query on each keystroke.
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
import androidx.appcompat.content.res.AppCompatResources;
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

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

public class NFAddress extends AppCompatActivity {
    /**
     * Set from UserDetails in onCreate, but the two order request constructors overwrite it with
     * the stored email id before sending it as "ui".
     */
    String registrationId;
    String emid;
    private ProgressDialog progressDialog;
    /**
     * Address parts received from the launching intent, used only to pre-fill the form in
     * onCreate.
     */
    public String ctts;

    public String lmts;
    public String adrsts;
    public String nmsts;
    public String stts;
    public String pints;
    public String phts;
    private EditText nm,em,ph;
    private TextInputLayout nmti;
    private EditText ad;
    private TextInputLayout adti;
    private EditText city;
    private TextInputLayout cityti;

    private EditText pin;
    private TextInputLayout pinti;

    private EditText landmark;
    private TextInputLayout landmarkti;
    private EditText state;
    private TextInputLayout stateti;
    private TextInputLayout phti;
    private TextInputLayout emti;
    private String cdz;
    private String deliveryCharge;
    private FirebaseFirestore mDatabase;
    /**
     * Trimmed form values taken when confirm is tapped; the request constructors read them, so
     * they must be set before a request is built. citye, statee, pine and ade are also written by
     * the reverse geocode.
     */
    private String nme,eme,phe,pine,landmarke,ade,citye,statee,slr,fnofitems;
    private String stt;
    /**
     * SharedPreferences keys; LOC_NAM, FNOFITEM and FCODZ also serve as the preference file names.
     */
    public static final String NMS = "Naam";
    public static final String PHN = "Phun";
    public static final String LOC_NAM = "lOcNam";

    public static final String DP_ID = "dPId";
    public static final String FNOFITEM = "fnofitem";
    public static final String EMAIL_ID = "eMailId";
    public static final String REG_ID = "regId";
    public static final String FCODZ = "forderids";

    SharedPreferences myPrefCo;
    private TextView titleView;
    private ImageView crt;
    private Toolbar toolbar;
    Context context;
    private ImageLoader imageLoader;
    private Geocoder geocoder;
    List<android.location.Address> addresses;
    /**
     * slat and slong hold the customer's coordinates from the intent, replaced by "NA" when either
     * is missing.
     */
    private String locNam,slong,slat,usernm,finalPrice,fcudz;
    public String userph;
    Button cnf;
    private String rgstt;
    int nof;
    private String orderIds;
    private String frc;
    private String searchQuery;
    private String codu,dstt,odstt,pd,nofitems,mindst;
    private int mincdi,mincodi,minpkmi,maxdsti,mindsti;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, which also finishes the activity.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.custn);


        mDatabase = FirebaseFirestore.getInstance();
        // Must run after setContentView, because it looks up the toolbar view in the inflated
        // layout.
        toolBarData();

        // Empty string when no location name has been stored.
        locNam=getSharedPreferences(LOC_NAM, MODE_PRIVATE).getString(LOC_NAM, ""); // 0 - for private mode
        DocumentReference name = mDatabase.collection("admloc").document(locNam);
        // get() returns at once and the listener runs later, so the limit fields stay null until
        // it completes; the confirm handler checks minpkm for this reason. On a failed task
        // nothing is assigned.
        name.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    String pkmd,pkmc,dst,codch;

                    DocumentSnapshot document = task.getResult();
                    pkmd=document.getString("pkmd");
                    codch=document.getString("codch");
                    pkmc=document.getString("pkmc");
                    dst=document.getString("dst");
                    // Document fields map to the extras of the same names sent on: pkmd to mincd,
                    // codch to mincod, pkmc to minpkm, dst to maxdst.
                    mincd=pkmd;
                    mincod=codch;
                    minpkm=pkmc;
                    maxdst=dst;

                }
            }
        });
        // The phone field is filled from this stored value, not from the intent's phts.
        userph=getSharedPreferences("PhDetails", MODE_PRIVATE).getString(PHN, ""); // 0 - for private mode
        TextUtils.isEmpty(userph);

        phti = (TextInputLayout) findViewById(R.id.phti);
        pinti = (TextInputLayout) findViewById(R.id.pinti);
        landmarkti = (TextInputLayout) findViewById(R.id.landmarkti);
        adti = (TextInputLayout) findViewById(R.id.adti);
        cityti = (TextInputLayout) findViewById(R.id.cityti);
        stateti = (TextInputLayout) findViewById(R.id.stateti);
        emti = (TextInputLayout) findViewById(R.id.emti);
        nmti = (TextInputLayout) findViewById(R.id.nmti);

        nm=(EditText )findViewById(R.id.nm) ;
        em=(EditText )findViewById(R.id.em);
        ph=(EditText )findViewById(R.id.ph);
        ad=(EditText )findViewById(R.id.ad);
        pin=(EditText )findViewById(R.id.pin);
        landmark=(EditText )findViewById(R.id.landmark);
        city=(EditText )findViewById(R.id.city);
        state=(EditText )findViewById(R.id.state);
        cnf=(Button) findViewById(R.id.cnfm);
        usernm=getSharedPreferences("NmDetails", MODE_PRIVATE).getString(NMS, ""); // 0 - for private mode
        getSharedPreferences("DpDetails", MODE_PRIVATE).getString(DP_ID, "");

        // Intent extras are null when the caller did not put them; TextUtils.isEmpty treats null
        // as empty in the checks below.
        slat=getIntent().getStringExtra("lat");
        slong=getIntent().getStringExtra("long");
        deliveryCharge=getIntent().getStringExtra("dlvch");
        nmsts=usernm;
        adrsts=getIntent().getStringExtra("adrs");
        lmts=getIntent().getStringExtra("lm");
        ctts=getIntent().getStringExtra("ct");
        stts=getIntent().getStringExtra("st");
        pints=getIntent().getStringExtra("pin");
        phts=getIntent().getStringExtra("ph");
        frc=getIntent().getStringExtra("fprc");
        slr=getIntent().getStringExtra("slr");
        cdz=getIntent().getStringExtra("cdz");
        cartPriceValue=getIntent().getStringExtra("cpv");
        cartPriceAmount=getIntent().getStringExtra("cpa");
        // The seller location is requested early so that slt and sln are usually ready by the time
        // confirm is tapped.
        if(!TextUtils.isEmpty(slr)){
            fetchloc();
        }

        // These pre-filled values are overwritten by the geocoded address, city, state and pin
        // when geocoding succeeds.
        nm.setText(nmsts);
        ad.setText(adrsts);
        landmark.setText(lmts);
        city.setText(ctts);
        state.setText(stts);
        pin.setText(pints);
        ph.setText(userph);
        // matches("NA") is a whole-string regex match, so only exactly "NA" counts. Example: lat
        // "20.3" with long "" sets both to "NA" and skips geocoding.
        if(TextUtils.isEmpty(slat)||TextUtils.isEmpty(slong)||slat.matches("NA")||slong.matches("NA")||slat==null||slong==null){
            slat="NA";
            slong="NA";
        }else{
            // Asks for at most one address for the customer's coordinates; only IOException is
            // caught, which includes the one thrown for an empty result.
            geocoder = new Geocoder(this, Locale.getDefault());

            try {
                addresses = geocoder.getFromLocation(Double.parseDouble(slat), Double.parseDouble(slong), 1);
                // An empty result is turned into an IOException so it takes the same toast path,
                // leaving the intent values in the form.
                if (addresses == null || addresses.isEmpty()) throw new IOException("No address found");
                citye = addresses.get(0).getLocality();
                statee = addresses.get(0).getAdminArea();
                pine = addresses.get(0).getPostalCode();
                ade = addresses.get(0).getAddressLine(0);
                // The geocoded fields replace the pre-filled intent values in the form.
                pin.setText(pine);
                city.setText(citye);
                state.setText(statee);
                ad.setText(ade);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Invalid Location", Toast.LENGTH_SHORT).show();
            }
        }
        TextView notice = (TextView) findViewById(R.id.notice);
        notice.setVisibility(View.GONE);

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);

        getSharedPreferences("EmDetails", MODE_PRIVATE).getString(EMAIL_ID, "");

        // Reads the same "fprc" extra as frc.
        finalPrice=getIntent().getStringExtra("fprc");

        registrationId=getSharedPreferences("UserDetails", MODE_PRIVATE).getString(REG_ID, "");

        // Email comes from EmDetails; the name is set again from the stored user name.
        emid=getSharedPreferences("EmDetails", MODE_PRIVATE).getString(EMAIL_ID, "");
        em.setText(emid);
        nm.setText(usernm);
        cnf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty minpkm means the limits read has not returned or failed; the tap
                // restarts the read and the user must tap again.
                if (TextUtils.isEmpty(minpkm)||minpkm==""){
                    cnf.setText("Please Wait");
                    tryfbag();
                }else {

                    nme = nm.getText().toString().trim();
                    eme = em.getText().toString().trim();
                    phe = ph.getText().toString().trim();
                    pine = pin.getText().toString().trim();
                    landmarke = landmark.getText().toString().trim();
                    ade = ad.getText().toString().trim();
                    citye = city.getText().toString().trim();
                    statee = state.getText().toString().trim();
                    // Order ids are kept under FCODZ in a file of the same name; with none stored,
                    // the tap does nothing.
                    final SharedPreferences forden = getSharedPreferences(FCODZ, MODE_PRIVATE); // 0 - for private mode
                    orderIds = forden.getString(FCODZ, "");
                    if (TextUtils.isEmpty(orderIds)) {

                    }else{

                        // Every field except landmark is required; each empty field gets its own
                        // error, so all missing fields are shown at once.
                        if (TextUtils.isEmpty(nme) || TextUtils.isEmpty(eme) || TextUtils.isEmpty(phe) || TextUtils.isEmpty(pine) || TextUtils.isEmpty(ade) || TextUtils.isEmpty(citye) || TextUtils.isEmpty(statee)){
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


                        }else {

                            // Seller coordinates not loaded yet: the tap starts the read and the
                            // user must tap again once it has completed.
                            if (TextUtils.isEmpty(slt) || slt == null || slt == "") {
                                fetchloc();
                            }else{
                                // Forwards form values, limits, cart values and both coordinate
                                // pairs: the customer's as "lat"/"long" and the seller's as
                                // "slat"/"slong". The name goes under "nam", not the key this
                                // screen reads.
                                Intent ie = new Intent(NFAddress.this, LNM_MapsActivity.class);
                                ie.putExtra("nam", nme);
                                ie.putExtra("adrs", ade);
                                ie.putExtra("dlvch", deliveryCharge);
                                ie.putExtra("lm", landmarke);
                                ie.putExtra("ct", citye);
                                ie.putExtra("st", statee);
                                ie.putExtra("pin", pine);
                                ie.putExtra("ph", phe);
                                ie.putExtra("frc",frc);
                                ie.putExtra("slr",slr);
                                ie.putExtra("cdz", cdz);
                                ie.putExtra("lat", slat);
                                ie.putExtra("long", slong);
                                ie.putExtra("slat", slt);
                                ie.putExtra("slong", sln);
                                ie.putExtra("mincd", mincd);
                                ie.putExtra("mincod", mincod);
                                ie.putExtra("minpkm", minpkm);
                                ie.putExtra("maxdst", maxdst);
                                ie.putExtra("cpv", cartPriceValue);
                                ie.putExtra("cpa", cartPriceAmount);
                                startActivity(ie);
                                // Shows the four coordinate strings run together with no
                                // separators.
                                Toast.makeText(NFAddress.this, slt + sln + slat + slong, Toast.LENGTH_SHORT).show();

                                // Finishing removes this screen from the back stack, so going back
                                // from the maps screen skips it.
                                finish();
                            }

                        }

                    }

                }
            }

        });

    }

    /**
     * These fields are written by Firestore callbacks and read by the confirm handler; slt and sln
     * stay null until fetchloc's read succeeds.
     */
    private String codavbl;
    private String slt;
    private String sln;
    private String minpkm;
    private String mincd;
    private String mincod;
    private String maxdst;
    private String cartPriceValue;
    private String cartPriceAmount;
    /**
     * Holds the "stat" value of the last array element in the order response.
     */
    String stat;
    /**
     * Reads the seller's location document by seller id and stores its latitude and longitude
     * strings; the result arrives asynchronously.
     */
    private void fetchloc(){
        // Without a seller id there is no document to read, so slt stays empty and confirm cannot
        // move on.
        if (TextUtils.isEmpty(slr)) return;
        DocumentReference name = mDatabase.collection("selloc").document(slr);
        name.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    String lt,ln;

                    DocumentSnapshot document = task.getResult();
                    lt=document.getString("selloc_lat");
                    ln=document.getString("selloc_long");
                    slt=lt;
                    sln=ln;
                }
            }
        });
    }
    /**
     * Repeats onCreate's read of the delivery limits.
     */
    private void tryfbag() {
        // Fetch the delivery limits for the current location again
        DocumentReference name = mDatabase.collection("admloc").document(locNam);
        name.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    String pkmd,pkmc,dst,codch;

                    DocumentSnapshot document = task.getResult();
                    pkmd=document.getString("pkmd");
                    codch=document.getString("codch");
                    pkmc=document.getString("pkmc");
                    dst=document.getString("dst");
                    mincd=pkmd;
                    mincod=codch;
                    minpkm=pkmc;
                    maxdst=dst;
                }
            }
        });
        // get() does not wait for the read, so the label is restored before the limits have
        // arrived.
        cnf.setText("Deliver Here");
    }
    /**
     * Posts the order to the server; the form-field and preference parameters are built in the
     * CustomJsonRequest constructor. Each call creates a new request queue.
     */
    private void ConfOrder(){

        String confordr = context.getResources().getString(R.string.url) + "android/bobcnfmcodr.php";
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        //Creating a json request
        CustomJsonRequest jsonArrayRequest = new CustomJsonRequest(Request.Method.POST, confordr, null,
                new com.android.volley.Response.Listener<JSONArray>()  {

                    @Override
                    public void onResponse(JSONArray response) {

                        // Each element's stat overwrites the last and is shown as a toast.
                        // Example: [{"stat":"Failure"},{"stat":"Success"}] leaves "Success".
                        for(int i=0;i<response.length();i++){
                            try {
                                JSONObject json = response.getJSONObject(i);

                                stat=json.getString("stat");
                                Toast.makeText(context, stat, Toast.LENGTH_SHORT).show();

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }
                        // On success manotific runs before RemoveCudz because its request
                        // constructor reads the stored order ids at once, capturing them before
                        // they are cleared.
                        if (stat.matches("Success")){
                            Toast.makeText(context, "Successfully Placed The Order", Toast.LENGTH_SHORT).show();

                            manotific();
                            RemoveCudz();
                            RemoveNF();

                            Intent intent = new Intent(context, MainActivity.class);
                            context.startActivity(intent);
                            ((Activity) context).finish();

                        }else if (stat.matches("Failure")){
                            Toast.makeText(context, "Sorry!!! Unable To Process, Please Try Again", Toast.LENGTH_SHORT).show();

                        }else{
                            Toast.makeText(context, "Sorry!!! Unable To Process, Please Try Again", Toast.LENGTH_SHORT).show();

                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are only logged; the user gets no message.
                        VolleyLog.d("Error: " + error.getMessage());
                    }

                }) {
            // The server replies with a JSON array
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                // This override returns a JSONArray in place of the JSONObject parse of
                // CustomJsonRequest, which is why the listener is typed on JSONArray.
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
        requestQueue.add(jsonArrayRequest);

    }
    /**
     * Posts name, phone, email, stored order ids and user id as a notification; the response body
     * is ignored.
     */
    private void manotific() {

        String confordr = context.getResources().getString(R.string.url) + "android/manot.php";
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        //Creating a json request
        CustomJsonNRequest jsonArrayRequest = new CustomJsonNRequest(Request.Method.POST, confordr, null,
                new com.android.volley.Response.Listener<JSONArray>()  {

                    @Override
                    public void onResponse(JSONArray response) {

                    }
                },
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Error: " + error.getMessage());
                    }

                }) {
            // The server replies with a JSON array
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                // Parses the body as a JSONArray with the charset from the response headers; bad
                // encoding or JSON becomes a ParseError sent to the error listener.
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
        requestQueue.add(jsonArrayRequest);

    }
    /**
     * Clears the stored order ids; preference file and key share the FCODZ name.
     */
    public void RemoveCudz(){
        SharedPreferences cudz = context.getSharedPreferences(FCODZ, Context.MODE_PRIVATE); // 0 - for private mode
        cudz.edit().remove(FCODZ).apply();
    }
    /**
     * Clears the stored item count, kept under FNOFITEM in a file of the same name.
     */
    public void RemoveNF(){
        SharedPreferences ddid = context.getSharedPreferences(FNOFITEM, Context.MODE_PRIVATE); // 0 - for private mode
        ddid.edit().remove(FNOFITEM).apply();
    }
    /**
     * Sets the toolbar as the action bar with a back arrow; the arrow's clicks reach
     * onOptionsItemSelected as android.R.id.home.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }
    /**
     * Opens a full-screen search dialog: suggestions come from a stored list, and each non-empty
     * keystroke sends a server search that refreshes the list.
     */
    public void loadToolBarSearch(){
        final EditText edtToolSearch;
        ImageView imgToolBack,imgToolMic;
        LinearLayout parentToolbarSearch;
        ListView listSearch;
        TextView txtEmpty;
        final Dialog toolbarSearchDialog;
        // Null or empty results are replaced by an empty list below before the adapter is built.
        ArrayList<String> searchList= SharedPreference.loadList(NFAddress.this,"TAKEOFFANDROID","Countries");

        final View toolbarView=getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
        parentToolbarSearch=toolbarView.findViewById(R.id.parent_toolbar_search);
        imgToolBack=toolbarView.findViewById(R.id.img_tool_back);
        edtToolSearch=toolbarView.findViewById(R.id.edt_tool_search);
        imgToolMic=toolbarView.findViewById(R.id.img_tool_mic);
        listSearch=toolbarView.findViewById(R.id.list_search);
        txtEmpty=toolbarView.findViewById(R.id.txt_empty);
        Utils.setListViewHeightBasedOnChildren(listSearch);
        edtToolSearch.setHint("Search for Brand,Name etc.");
        toolbarSearchDialog =new Dialog(NFAddress.this, R.style.MaterialSearch);
        toolbarSearchDialog.setContentView(toolbarView);
        // Not cancelable, so the back key does not close it; the back image dismisses it.
        toolbarSearchDialog.setCancelable(false);
        toolbarSearchDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        toolbarSearchDialog.getWindow().setGravity(Gravity.BOTTOM);
        toolbarSearchDialog.show();
        // Set after show() so the keyboard is visible as soon as the dialog opens.
        toolbarSearchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        if(searchList==null||searchList.size()<=0) {

            searchList = new ArrayList<>();
        }

        final SearchAdapter searchAdapter=new SearchAdapter(NFAddress.this, searchList,false);
        listSearch.setVisibility(View.VISIBLE);
        listSearch.setAdapter(searchAdapter);
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int positionList, long id) {
                // Picking a suggestion opens SearchResults with its text and finishes this
                // activity.
                String textSearch = String.valueOf(adapterView.getItemAtPosition(positionList));
                edtToolSearch.setText(textSearch);
                Intent ie = new Intent(getApplicationContext(), SearchResults.class);
                ie.putExtra("srch", textSearch);
                startActivity(ie);
                finish();

                listSearch.setVisibility(View.GONE);

            }
        });
        edtToolSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence text, int start, int before, int count) {
                // A new list is created on each keystroke and filled by that keystroke's response.
                final ArrayList<String> filterList= new ArrayList<>();
                if (text.length()>0){
                    // Stored in the field before the request is built, because the request
                    // constructor reads searchQuery for "sfo".
                    searchQuery = String.valueOf(text);
                    String url = getResources().getString(R.string.url)+"android/search_rest.php";
                    RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
                    CustomJsonSearchRequest jsonArrayRequest = new CustomJsonSearchRequest(Request.Method.POST, url, null,
                            new com.android.volley.Response.Listener<JSONArray>()  {

                                @Override
                                public void onResponse(JSONArray response) {

                                    for(int i=0;i<response.length();i++){
                                        try {
                                            JSONObject json = response.getJSONObject(i);
                                            // Collects the "taip" string of each result element.
                                            filterList.add(i,json.getString("taip"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();

                                        }

                                    }

                                    // If any entry starts with the typed text, ignoring case and
                                    // outer spaces, the whole list is shown, updated once per
                                    // matching entry. Example: "ri" against ["Rice","Dal"] matches
                                    // "Rice" and shows both.
                                    for(int i=0;i<filterList.size();i++){
                                        if(filterList.get(i).toLowerCase().startsWith(text.toString().trim().toLowerCase())){


                                            listSearch.setVisibility(View.VISIBLE);
                                            searchAdapter.updateList(filterList,true);
                                        }

                                    }

                                }
                            },
                            new com.android.volley.Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    VolleyLog.d("Error: " + error.getMessage());

                                }

                            }) {
                        // The server replies with a JSON array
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

                    requestQueue.add(jsonArrayRequest);

                }else{
                    // Empty text hides both the list and the empty-state text.
                    listSearch.setVisibility(View.GONE);
                    txtEmpty.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        imgToolBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarSearchDialog.dismiss();
            }
        });
        imgToolMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher with length zero, which hides the list.
                edtToolSearch.setText("");

            }
        });
    }
    /**
     * Clears the stored delivery-person id, item count, email and registration id.
     */
    public void RemoveF(){
        getSharedPreferences("DpDetails", MODE_PRIVATE).edit().remove(DP_ID).apply(); // 0 - for private mode
        getSharedPreferences(FNOFITEM, MODE_PRIVATE).edit().remove(FNOFITEM).apply();
        getSharedPreferences("EmDetails", MODE_PRIVATE).edit().remove(EMAIL_ID).apply();
        getSharedPreferences("UserDetails", MODE_PRIVATE).edit().remove(REG_ID).apply();
    }
    @Override
    public void onBackPressed() {
        // finish after super keeps the activity from staying open when back is pressed.
        super.onBackPressed();
        finish();
    }
    /**
     * The constructor ignores its params argument and builds the POST parameters itself from the
     * stored location name, a fixed state value and the current searchQuery.
     */
    public class CustomJsonSearchRequest extends Request {
        Map<String, String> params;

        private Response.Listener listener;
        public CustomJsonSearchRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            String locationName=getSharedPreferences(LOC_NAM, MODE_PRIVATE).getString(LOC_NAM, ""); // 0 - for private mode

            Map<String, String> param = new HashMap<String, String>();
            param.put("csdt",locationName);
            param.put("sdt","Odisha");
            param.put("sfo",searchQuery);
            this.params=param;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            // The listener is untyped, so the parsed object is passed on as it is.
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
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }
    /**
     * Notification request; like the others it ignores the params argument and builds its own from
     * fields and preferences.
     */
    public class CustomJsonNRequest extends Request {
        Map<String, String> params;

        private Response.Listener listener;
        public CustomJsonNRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // Read when the request is built, not when it is sent, so later preference changes do
            // not alter it.
            orderIds = context.getSharedPreferences(FCODZ, Context.MODE_PRIVATE).getString(FCODZ, ""); // 0 - for private mode
            registrationId = context.getSharedPreferences("EmDetails", Context.MODE_PRIVATE).getString(EMAIL_ID, "");

            Map<String, String> param = new HashMap<String, String>();
            param.put("nme",nme);
            param.put("phe",phe);
            param.put("eme",eme);
            param.put("oi",orderIds);
            param.put("ui",registrationId);


            this.params=param;
            this.listener = reponseListener;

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
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }
    /**
     * Order request carrying both coordinates, the full address and the stored order and user ids;
     * the form fields must already be copied into nme, ade and the rest when this is built.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params;

        private Response.Listener listener;
        public CustomJsonRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // Captures the stored order ids and email-based user id at construction time,
            // overwriting the activity fields.
            orderIds = context.getSharedPreferences(FCODZ, Context.MODE_PRIVATE).getString(FCODZ, ""); // 0 - for private mode
            registrationId = context.getSharedPreferences("EmDetails", Context.MODE_PRIVATE).getString(EMAIL_ID, "");

            Map<String, String> param = new HashMap<String, String>();
            param.put("slat",slat);
            param.put("slong",slong);
            param.put("nme",nme);
            param.put("phe",phe);
            param.put("eme",eme);
            param.put("landmarke",landmarke);
            param.put("ade",ade);
            param.put("pine",pine);
            param.put("statee",statee);
            param.put("citye",citye);
            param.put("oi",orderIds);
            param.put("ui",registrationId);


            this.params=param;
            this.listener = reponseListener;

        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);

        }

        /**
         * Default JSONObject parse, replaced by the JSONArray parse of the anonymous subclass in
         * ConfOrder.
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
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }
}
