/*
 * Runs a one-time sign-up: the user enters a mobile number (and optionally a custom name), picks a
 * Google account, and the account is registered with the server by a form POST sent through
 * Volley. A click on either button leads to signIn, the sign-in result comes back through
 * onActivityResult to handleSignInResult, and registerInBackground sends the request only when no
 * regId is stored under "UserDetails". The form values are first copied into activity fields,
 * because the CustomJsonSRequest constructor reads them from there. On a JSON reply the details
 * are saved to several preference files and RestDetailsActivity is opened with the phone number.
 */
package com.privozo.nirikhyanaadmin;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.kcode.permissionslib.main.OnRequestPermissionsCallBack;
import com.kcode.permissionslib.main.PermissionCompat;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivityOnce extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code handed to the Play Services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    Context applicationContext;


    private RelativeLayout parent_con;

    /**
     * Built in onCreate with enableAutoManage, so it connects and disconnects with this activity's
     * lifecycle; signIn and onActivityResult both go through it.
     */
    private GoogleApiClient mGoogleApiClient;

    private ProgressDialog pDialog;

    /**
     * Device ANDROID_ID, read in onCreate and posted as the "unk" form field.
     */
    private String regsf;

    private ImageLoader imageLoader;

    private RequestQueue requestQueue;
    public static final String ONC_N = "ONeNam";

    /**
     * Copy of regId taken in registerInBackground and posted as "regdds"; on that path regId is
     * empty, since registration runs only when none is stored.
     */
    private String regg;

    /**
     * When checked, the custom name field is shown and its text replaces the Google display name
     * as the registered user name.
     */
    private Switch top_opt;
    private TextInputEditText nm, pho;

    private AppCompatButton signInButtonC;

    private NetworkImageView profilePhoto;
    private TextView textViewEmail;
    private TextView textViewName;

    /**
     * Loaded from the "UserDetails" preferences in handleSignInResult; only an empty value lets
     * registration run.
     */
    String regId = "";
    public static final String REG_ID = "regId";
    public static final String NMS = "Naam";
    public static final String WOD = "Wodi";
    public static final String MNTA = "mnth";
    public static final String DTA = "dts";
    public static final String CTT = "ctt";
    public static final String PHN = "Phun";
    public static final String GNDA = "Gndr";
    public static final String STT = "stt";


    //TextInputLayout
    private TextInputLayout nmi, phoi;

    public static final String UN_ID = "unqId";
    private GoogleSignInAccount acct;

    /**
     * Signs out of the API client first so the last-used account is not reused silently, then
     * starts the sign-in activity; the result returns to onActivityResult under RC_SIGN_IN.
     */
    private void signIn() {
        Auth.GoogleSignInApi.signOut(mGoogleApiClient);
        Toast.makeText(LoginActivityOnce.this, "Select Account", Toast.LENGTH_LONG).show();
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    /**
     * Instance field read by signIn and onActivityResult; any other request code is left to the
     * superclass call above the check.
     */
    private int RC_SIGN_IN = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // Converts the returned Intent into a result object whose isSuccess decides the path
            // taken in handleSignInResult.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);

        }
    }

    /**
     * On success keeps the account in acct, because registerInBackground reads its name, email and
     * photo URL from it. Registration runs only if no regId is stored and Play Services are
     * available; if a regId already exists, nothing happens after the Success toast. On failure
     * the result's string form is shown as a toast.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            Toast.makeText(LoginActivityOnce.this, "Success", Toast.LENGTH_LONG).show();
            acct = result.getSignInAccount();

            SharedPreferences shre = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
            regId = shre.getString(REG_ID, "");
            if (TextUtils.isEmpty(regId)) {

                // Check device for Play Services APK.
                if (checkPlayServices()) {
                    registerInBackground();

                } else {
                    // By this point checkPlayServices has already shown a dialog or a toast, and
                    // it may also have finished the activity.
                    Toast.makeText(LoginActivityOnce.this, "Please Try Again", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Toast.makeText(LoginActivityOnce.this, result.toString(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Registers the signed-in account with the server (regstr_n.php, the form CustomJsonSRequest
     * builds), stores the returned details with storeStCtinSharedPref, and goes on to the details
     * and role login of RestDetailsActivity with the phone number as my_token.
     */
    private void registerInBackground() {
        // With the switch on but the name field left blank, userName becomes an empty string; it
        // does not fall back to the Google name.
        userName = top_opt.isChecked() ? nm.getText().toString() : acct.getDisplayName();
        email = acct.getEmail();
        // Always empty here; posted as "refr".
        referralCode = "";
        regg = regId;
        // The base URL from the url string resource is joined by plain concatenation, so the
        // resource needs its trailing slash.
        String url = getResources().getString(R.string.url) + "android/regstr_n.php";
        // The null params argument is not used: the constructor builds the form from the fields
        // assigned just above, which is why they are set before this call.
        CustomJsonSRequest req = new CustomJsonSRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optString gives an empty string when a key is missing, so a reply
                        // without "wod" or "id" still stores values and moves on.
                        wod = response.optString("wod");
                        storeStCtinSharedPref(LoginActivityOnce.this, userName, email, wod,
                                acct.getPhotoUrl() != null ? acct.getPhotoUrl().toString() : null, response.optString("id"), "Y");
                        Intent intent = new Intent(LoginActivityOnce.this, RestDetailsActivity.class);
                        // The typed number gets a "+91" prefix, so a ten-digit entry yields a
                        // thirteen-character token; finish then takes this screen off the back
                        // stack.
                        intent.putExtra("my_token", "+91" + phoneNumber);
                        startActivity(intent);
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, HTTP errors and the ParseError from parseNetworkResponse all
                // land here; the user can tap a button again to retry.
                Toast.makeText(LoginActivityOnce.this, "Please Try Again", Toast.LENGTH_LONG).show();
            }
        });
        // Created on first use and then reused; onDestroy stops it and sets it back to null.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(req);
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(this, "Please Update Google Play Services", Toast.LENGTH_LONG).show();
                finish();
            }
            // Both failure branches return false, so handleSignInResult shows its retry toast.
            return false;
        }
        return true;
    }

    private SignInButton signInButton;

    private GoogleSignInOptions gso;

    /**
     * Setting the field to null after dismissing makes a repeated call do nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_one);

        applicationContext = LoginActivityOnce.this;
        nm = (TextInputEditText) findViewById(R.id.nm);
        pho = (TextInputEditText) findViewById(R.id.pho);

        nmi = (TextInputLayout) findViewById(R.id.nmti);
        phoi = (TextInputLayout) findViewById(R.id.photi);

        // The name field and its layout start hidden; the switch listener below shows or hides
        // both together.
        nm.setVisibility(View.GONE);
        nmi.setVisibility(View.GONE);

        top_opt = (Switch) findViewById(R.id.top_opt);

        top_opt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (top_opt.isChecked()) {
                    nm.setVisibility(View.VISIBLE);
                    nmi.setVisibility(View.VISIBLE);

                } else {
                    nm.setVisibility(View.GONE);
                    nmi.setVisibility(View.GONE);

                }
            }
        });

        parent_con = (RelativeLayout) findViewById(R.id.parent_con);

        regsf = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Profile, id and email are requested because registerInBackground reads the display name,
        // email and photo URL from the returned account.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestProfile()
                .requestId()
                .requestEmail()
                .build();

        signInButtonC = (AppCompatButton) findViewById(R.id.btn_sign_in);

        signInButton = (SignInButton) findViewById(R.id.sign_in_button);
        signInButton.setSize(SignInButton.SIZE_WIDE);
        signInButton.setScopes(gso.getScopeArray());

        // enableAutoManage routes connection failures the client cannot resolve to
        // onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // Both buttons share onClick, which tells them apart by object identity.
        signInButton.setOnClickListener(this);
        signInButtonC.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatch threads; clearing the reference lets
        // registerInBackground build a fresh queue if it runs again.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }


    /**
     * A raw Volley request that posts a form and parses the reply body as a JSONObject. The
     * constructor replaces its params argument with a form built from the outer activity's fields,
     * captured at construction, so later changes to those fields are not sent.
     */
    public class CustomJsonSRequest extends Request {

        Map<String, String> params;
        private com.android.volley.Response.Listener listener;

        public CustomJsonSRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            Map<String, String> paramst = new HashMap<String, String>();
            // Form keys the server reads: regdds from regg, unk the device id, nmsa the user name,
            // emls the email, refr the referral code, phng the phone number without the +91
            // prefix.
            paramst.put("regdds", regg);
            paramst.put("unk", regsf);
            paramst.put("nmsa", userName);
            paramst.put("emls", email);
            paramst.put("refr", referralCode);
            paramst.put("phng", phoneNumber);

            this.params = paramst;
            this.listener = reponseListener;
        }


        @Override
        protected void deliverResponse(Object response) {
            // Volley calls this on the main thread with the JSONObject from parseNetworkResponse,
            // so the listener can touch views.
            listener.onResponse(response);
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {

            try {
                // The charset comes from the response headers; a failed decode, or a body that is
                // not a JSON object, becomes a ParseError and goes to the error listener.
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return com.android.volley.Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return com.android.volley.Response.error(new ParseError(e));
            } catch (JSONException je) {
                return com.android.volley.Response.error(new ParseError(je));
            }
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // Volley encodes this map as the form body of the POST.
            return params;
        }


    }

    /**
     * Set by onClick and registerInBackground, then read by the CustomJsonSRequest constructor and
     * the response listener.
     */
    private String userName;
    private String email;
    private String wod;
    private String referralCode;
    private String phoneNumber;
    private String stat;

    @Override
    public void onClick(View v) {
        if (v == signInButton) {

            // The listed permissions are requested through the permissions library; only onGrant
            // goes on to check the number and sign in.
            new PermissionCompat.Builder(this)
                    .addPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS,Manifest.permission.READ_PHONE_STATE,Manifest.permission.VIBRATE})
                    .addPermissionRationale("The permissions if denied might cause unwanted errors")
                    .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                        @Override
                        public void onGrant() {

                            phoneNumber = pho.getText().toString();

                            // Empty input is checked first so it gets its own message; any other
                            // input shorter than 10 characters, such as 9 digits, is rejected,
                            // while 10 or more characters pass with no further format check.
                            if (TextUtils.isEmpty(phoneNumber)) {
                                phoi.setError("Please fill your mobile number");

                            } else if (phoneNumber.length() < 10) {
                                phoi.setError("Please fill a valid contact detail");
                            } else {
                                Toast.makeText(LoginActivityOnce.this, "Please Wait...", Toast.LENGTH_LONG).show();
                                signIn();
                            }
                        }

                        @Override
                        public void onDenied(String s) {
                            Toast.makeText(LoginActivityOnce.this, "This Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings", Toast.LENGTH_LONG).show();
                        }
                    }).build().request();
        }
        // This button reads the phone and calls signIn directly, with no permission request and no
        // phone check.
        if (v == signInButtonC) {
            phoneNumber = pho.getText().toString();
            signIn();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    public static final String EMAIL_ID = "eMailId";
    public static final String LOC_NAM = "lOcNam";
    public static final String DP_ID = "dPId";

    /**
     * Writes each value to its own preferences file under the matching key constant: name to
     * NmDetails, wod to WoDetails, email to EmDetails, oneName to OnDetails, photo URL to
     * DpDetails and server id to UnDetails. commit writes synchronously, so the values are stored
     * before RestDetailsActivity starts.
     */
    private void storeStCtinSharedPref(Context context, String name, String email, String wod, String dp, String ids, String oneName) {

        SharedPreferences get_shared_n = getSharedPreferences("NmDetails", MODE_PRIVATE);
        SharedPreferences.Editor shared_editor_n = get_shared_n.edit();
        shared_editor_n.putString(NMS, name);
        shared_editor_n.commit();

        SharedPreferences get_shared_wo = getSharedPreferences("WoDetails", MODE_PRIVATE);
        SharedPreferences.Editor shared_editor_wo = get_shared_wo.edit();
        shared_editor_wo.putString(WOD, wod);
        shared_editor_wo.commit();

        SharedPreferences get_shared_e = getSharedPreferences("EmDetails", MODE_PRIVATE);
        SharedPreferences.Editor shared_editor_e = get_shared_e.edit();
        shared_editor_e.putString(EMAIL_ID, email);
        shared_editor_e.commit();

        SharedPreferences get_shared_on = getSharedPreferences("OnDetails", MODE_PRIVATE);
        SharedPreferences.Editor shared_editor_on = get_shared_on.edit();
        shared_editor_on.putString(ONC_N, oneName);
        shared_editor_on.commit();

        SharedPreferences get_shared_dp = getSharedPreferences("DpDetails", MODE_PRIVATE);
        SharedPreferences.Editor shared_editor_dp = get_shared_dp.edit();
        shared_editor_dp.putString(DP_ID, dp);
        shared_editor_dp.commit();

        SharedPreferences get_shared_un = getSharedPreferences("UnDetails", MODE_PRIVATE);
        SharedPreferences.Editor shared_editor_un = get_shared_un.edit();
        shared_editor_un.putString(UN_ID, ids);
        shared_editor_un.commit();

    }

    /**
     * Clears the photo URL, the email and the stored regId with asynchronous apply; the name, wod,
     * one-name flag and server id stay. With REG_ID gone, the next successful sign-in registers
     * again.
     */
    public void RemoveF() {
        SharedPreferences get_shared_dp = getSharedPreferences("DpDetails", MODE_PRIVATE);
        SharedPreferences.Editor shared_editor_dp = get_shared_dp.edit();
        shared_editor_dp.remove(DP_ID).apply();

        SharedPreferences get_shared_e = getSharedPreferences("EmDetails", MODE_PRIVATE);
        SharedPreferences.Editor shared_editor_e = get_shared_e.edit();
        shared_editor_e.remove(EMAIL_ID).apply();

        SharedPreferences get_shared = getSharedPreferences("UserDetails", MODE_PRIVATE);
        SharedPreferences.Editor shared_editor_ = get_shared.edit();
        shared_editor_.remove(REG_ID).apply();
    }
}
