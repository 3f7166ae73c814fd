/*
 * Wallet screen: when an e-mail is stored it builds the navigation drawer header, an
 * invite-sharing button and a list of wallet records loaded from the server. Without a stored
 * e-mail it hands off to the login screen and sets nothing up. The load is a single Volley POST
 * that sends the stored e-mail as "ui". Its anonymous subclass parses the reply as a JSON array,
 * while the base request class expects an object. Each array element becomes one list row, and its
 * "wv" value is added to a running total shown as "Total Earning". A progress bar and a progress
 * dialog cover the load, and both the success and error paths hide them.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletActivity extends AppCompatActivity {
    /**
     * Preference key names; they match the literal keys used with getSharedPreferences in this
     * file.
     */
    public static final String NMS = "Naam";
    public static final String GNDA = "Gndr";
    public static final String EMAIL_ID = "eMailId";
    public static final String PHN = "Phun";
    public static final String NOFITEM = "nofitem";
    public static final String FNOFITEM = "fnofitem";
    public static final String CTT = "ctt";
    public static final String REG_ID = "regId";
    public static final String STT = "stt";
    public static final String WOD = "Wodi";
    public static final String LOC_NAM = "lOcNam";
    private String location;
    public static final String DP_ID = "dPId";
    public static final String DTA = "dts";
    public static final String MNTA= "mnth";

    private String status;
    private String registrationValue;
    private String emailValue;
    private String nameValue;
    private Toolbar toolbar;
    private GoogleSignInOptions gso;
    private String url;
    Context applicationContext;
    private TextView textViewName;
    private TextView textViewEmail;
    private TextView totalEarningView;
    String regId = "";
    private SignInButton signInButton;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private List<GIT> transactions;
    private ProgressDialog pDialog;
    private ImageLoader imageLoader;
    private NetworkImageView profilePhoto;
    private RelativeLayout parentContainer;
    private ProgressDialog progressDialog;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private TextView signInText;
    private LinearLayoutManager layoutManager;
    private String totalEarningText;
    private DrawerLayout mDrawer;
    private AppCompatButton invite;
    /**
     * Running sum of the "wv" values from the current load. It is an int, so totals beyond
     * Integer.MAX_VALUE would wrap around.
     */
    private int totalEarning;
    private String walletCode;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow takes the same path as the back button, which also opens MainActivity.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mywallet);
        // Starts at 0 and is shown as "Total Earning : Rs.0" until the server reply is summed.
        totalEarning=0;
        totalEarningView = (TextView)findViewById(R.id.wval);
        totalEarningView.setText("Total Earning : Rs."+String.valueOf(totalEarning));
        getSharedPreferences("UserDetails", MODE_PRIVATE).getString(REG_ID, "");
        emailValue = getSharedPreferences("EmDetails", MODE_PRIVATE).getString(EMAIL_ID, "");
        // No stored e-mail means the user is not signed in. The login screen replaces this one,
        // and none of the views, adapter or request below is set up.
        if(TextUtils.isEmpty(emailValue))
        {
            startActivity(new Intent(this,LoginActivityOnce.class));
            finish();
        }
        else {

            mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            emailValue = getSharedPreferences("EmDetails", MODE_PRIVATE).getString(EMAIL_ID, "");
            MenuItem logOutNavItem = navigationView.getMenu().findItem(R.id.logout);
            if(TextUtils.isEmpty(emailValue)){
                logOutNavItem.setTitle("Login");
            }
            nameValue = getSharedPreferences("NmDetails", MODE_PRIVATE).getString(NMS, "");
            String dpid = getSharedPreferences("DpDetails", MODE_PRIVATE).getString(DP_ID, "");
            View hView =  navigationView.getHeaderView(0);
            TextView emailnav = (TextView)hView.findViewById(R.id.eml);
            TextView namenav = (TextView)hView.findViewById(R.id.user);
            emailnav.setText(emailValue);
            namenav.setText(nameValue);
            // Uses the app-wide ImageLoader from AppController, fetched on first use.
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();
            NetworkImageView profilePhoto = (NetworkImageView) hView.findViewById(R.id.imageView);
            // The stored dPId value is used directly as the image URL for the header photo; an
            // empty value leaves no URL to load.
            profilePhoto.setImageUrl(dpid, imageLoader);
            CollapsingToolbarLayout cl = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
            cl.setTitleEnabled(false);

            // Read once here; the click handler uses this field when the button is tapped.
            walletCode = getSharedPreferences("WoDetails", MODE_PRIVATE).getString(WOD, "");
            invite = (AppCompatButton) findViewById(R.id.invite);
            invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "Hey!!!");
                    // The share text is the app's share string followed by the coupon. With
                    // walletCode "AB12" it reads "... Use my coupon AB12 and get Rs. 100/- in your
                    // wallet instantly".
                    i.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.share)+" Use my coupon "+walletCode+" and get Rs. 100/- in your wallet instantly");
                    startActivity(Intent.createChooser(i, "Share " + getResources().getString(R.string.app_name)));
                }
            });
            toolBarData();
            applicationContext = this;
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            // Row changes do not alter the RecyclerView's own size, so the layout is not
            // remeasured when items are added.
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            transactions = new ArrayList<GIT>();
            // The adapter keeps a reference to transactions, so the response handler adds rows to
            // this same list and then calls notifyDataSetChanged.
            adapter = new Wallet_Adapter(transactions, this, this);
            recyclerView.setAdapter(adapter);
            // Final so the response and error callbacks below can hide it.
            final ProgressBar progressBar=(ProgressBar)findViewById(R.id.progressBar1);
            progressBar.setVisibility(View.VISIBLE);

            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading...");
            pDialog.show();


            // Endpoint is the base address from the url string resource with the wallet path
            // appended.
            url = getResources().getString(R.string.url)+"android/wallet_details.php";

            RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
            // Passing null for params is harmless here, because the CustomJsonRequest constructor
            // builds its own body from the stored e-mail.
            CustomJsonRequest request = new CustomJsonRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {

                    // Runs on the main thread, so the views can be updated directly.
                    hidePDialog();
                    progressBar.setVisibility(View.GONE);

                    // Each array element becomes one record. A JSONException or a wv that is not a
                    // whole number is only logged, and the record is still added.
                    for (int i = 0; i < response.length(); i++) {

                        GIT transactionRecord = new GIT();

                        try {

                            // For [{"slrprdtyp":"X","wv":"150"},{"slrprdtyp":"Y","wv":"50"}], two
                            // records are added and the total becomes 0+150+50=200. A "wv" of
                            // "12.5" throws NumberFormatException, which is caught, so that row
                            // keeps its name but adds nothing to the total.
                            JSONObject obj = response.getJSONObject(i);
                            transactionRecord.setNms(obj.getString("slrprdtyp"));
                            totalEarning=totalEarning+Integer.parseInt(obj.getString("wv"));
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                        }

                        transactions.add(transactionRecord);
                    }
                    // The label is refreshed once after the whole array is summed, not for each
                    // row.
                    totalEarningView.setText("Total Earning : Rs."+String.valueOf(totalEarning));
                    adapter.notifyDataSetChanged();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Both progress indicators are cleared before the toast, so a failed load does
                    // not leave the spinner showing.
                    VolleyLog.d("Error: " + error.getMessage());
                    progressBar.setVisibility(View.GONE);
                    hidePDialog();

                    // A missing connection has its own message; other errors a retry message.
                    if(error instanceof NoConnectionError)
                    {
                        Toast.makeText(MyWalletActivity.this,"No internet Access, Check your internet connection.",Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(MyWalletActivity.this,"Could not load the list. Please try again.",Toast.LENGTH_SHORT).show();
                    }

                }
            }) {
                // Replaces the base class's object parsing, so the listener receives a JSONArray.
                // A reply whose top level is an object becomes a ParseError and reaches the error
                // listener.
                @Override
                protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {

                    try {
                        String jsonResponse = new String(
                                response.data, HttpHeaderParser.parseCharset(response.headers));
                        return Response.success(new JSONArray(jsonResponse),
                                HttpHeaderParser.parseCacheHeaders(response));
                    } catch (UnsupportedEncodingException e) {
                        return Response.error(new ParseError(e));
                    } catch (JSONException je) {
                        return Response.error(new ParseError(je));
                    }
                }
            };
            // The app-wide queue is reused on every onCreate.
            requestQueue.add(request);
        }
    }

    /**
     * Removes the profile photo, location, two item-count keys, e-mail, registration and name
     * entries. It does not change the screen or start another activity.
     */
    public void RemoveF() {

        getSharedPreferences("DpDetails", MODE_PRIVATE).edit().remove(DP_ID).apply();
        getSharedPreferences("lOcNam", MODE_PRIVATE).edit().remove(LOC_NAM).apply();
        getSharedPreferences("nofitem", MODE_PRIVATE).edit().remove(NOFITEM).apply();
        getSharedPreferences("fnofitem", MODE_PRIVATE).edit().remove(FNOFITEM).apply();
        getSharedPreferences("EmDetails", MODE_PRIVATE).edit().remove(EMAIL_ID).apply();
        getSharedPreferences("UserDetails", MODE_PRIVATE).edit().remove(REG_ID).apply();
        getSharedPreferences("NmDetails", MODE_PRIVATE).edit().remove(NMS).apply();


        return;

    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog if the activity is destroyed while the request is still running, so
        // the dialog's window does not outlive the activity.
        super.onDestroy();
        hidePDialog();

    }
    /**
     * Clearing the field after dismiss means later calls from the callbacks or onDestroy do
     * nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar title is the app name. The up indicator is replaced before being shown, and
        // it triggers onOptionsItemSelected.
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_navigate_before_black_24dp));
    }
    /**
     * Volley POST request whose only body field is "ui", filled with the stored e-mail.
     */
    public class CustomJsonRequest extends Request
    {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequest(int method, String url, Map<String, String> params,
                                 Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            final Map<String, String> jsonparams = new HashMap<>();
            // The e-mail is read from preferences when the request is built, not when it is sent.
            jsonparams.put("ui", getSharedPreferences("EmDetails", MODE_PRIVATE).getString(EMAIL_ID, ""));
            this.params = jsonparams;
            this.listener = reponseListener;
        }

        protected void deliverResponse(Object response) {
            // Passes the parsed result on unchanged; with the subclass above, that result is the
            // JSONArray.
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response)
        {
            try {
                String jsonResponse = new String(
                        response.data, HttpHeaderParser.parseCharset(response.headers));
                JSONObject j=new JSONObject(jsonResponse);
                return Response.success(j,
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
        @Override
        public Map<String, String> getParams() throws AuthFailureError
        {
            return params;
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, MainActivity is started and this screen is finished, so
        // back always lands on MainActivity.
        super.onBackPressed();
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
