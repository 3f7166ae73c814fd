/*
 * Decides where the app goes at startup. It first reads the stored location id, and the values "3"
 * and "5" log the user out at once. If an email id is stored, it POSTs that email to check_ver.php
 * and compares the version the server reports with expectedVersion. On a match, the stored
 * location id selects a role-specific activity; on no match, the update prompt is shown. With no
 * email stored, it opens the login screen after a delay. The CustomJsonSRequest inner class sends
 * the email as a form parameter, and logoutuser clears the session keys from their preference
 * files.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
    /**
     * Preference keys. LOC_ID, LOC_NAM and PWD also serve as the names of their own preference
     * files, so, for example, the location id lives in file "lOcId" under key "lOcId".
     */
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    public static final String NMS = "Naam";
    public static final String PHN = "Phun";
    public static final String GNDA = "Gndr";
    public static final String MNTA = "mnth";
    public static final String DTA = "dts";
    public static final String CTT = "ctt";
    public static final String STT = "stt";
    public static final String NTF = "Noft";
    public static final String PWD = "PwdDetails";
    public static final String LOC_NAM = "lOcNam";
    public static final String LOC_ID = "lOcId";
    public static final String NOFITEM = "nofitem";
    public static final String UN_ID = "unqId";
    /**
     * Equals the preferences file name "orderids" that logoutuser opens, so that file stores the
     * value under a key of the same name.
     */
    public static final String CODZ = "orderids";
    Context applicationContext;
    private static int SPLASH_TIME_OUT = 2000;
    /**
     * Delay in milliseconds, 5000 = 5 s, before a user with no stored email is sent to login.
     */
    private static int TIME_OUT = 5000;
    private ImageView splashImage;
    RelativeLayout tags;
    private String regnot;
    private String lonI;
    private String userid;
    ProgressBar progressBar;
    Button updateButton;
    TextView updateText;

    String serverVersion;
    // Version the server must report for the app to continue
    private String expectedVersion = "1.8";

    /**
     * Read from the NmDetails file in onCreate. An empty value at routing time logs the user out.
     */
    String usernm;
    String emailID;
    String phone;
    String name;
    private String gnda;
    private String ctt;
    private String stt;
    private String optp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_ver);

        // Missing id defaults to the empty string, and the checks below treat that as "no location
        // id".
        SharedPreferences prefs31 = getSharedPreferences(LOC_ID, MODE_PRIVATE);
        lonI = prefs31.getString(LOC_ID, "");
        // Ids "3" and "5" end the session before any view is looked up. The return means the
        // version check never runs for them.
        if (!TextUtils.isEmpty(lonI)) {
            if (TextUtils.equals(lonI, "3")) {
                logoutuser();
                return;
            }
        }
        if (!TextUtils.isEmpty(lonI)) {
            if (TextUtils.equals(lonI, "5")) {
                logoutuser();
                return;
            }
        }
        // These views are only bound when the method gets past the early logout checks above.
        tags= (RelativeLayout) findViewById(R.id.tags);

        splashImage = (ImageView) findViewById(R.id.imvs);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        updateButton = (Button) findViewById(R.id.upd_btn);
        updateText = (TextView) findViewById(R.id.upd_text);
        // Opens the app's store page through a market: URI. The button only becomes visible when
        // the version check fails.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.privozo.nirikhyanaadmin"));
                startActivity(intent);
            }
        });



        SharedPreferences prefs3 = getSharedPreferences("UserDetails", MODE_PRIVATE);
        String regId = prefs3.getString(REG_ID, "");

        SharedPreferences prefs5 = getSharedPreferences("EmDetails", MODE_PRIVATE);
        // This stored email decides the branch below. It is also captured as the "emi" form
        // parameter when the request is constructed.
        userid = prefs5.getString(EMAIL_ID, "");

        SharedPreferences prefs99 = getSharedPreferences("NmDetails", MODE_PRIVATE);
        usernm = prefs99.getString(NMS, "");

        // The server version check only runs for a user with a stored email.
        if (!TextUtils.isEmpty(userid)) {


            // Endpoint URL = the base string resource urla + "android/check_ver.php".
            String url = getResources().getString(R.string.urla) + "android/check_ver.php";
            // The null params argument is ignored by the constructor, which builds its own map
            // with the user email.
            CustomJsonSRequest req = new CustomJsonSRequest(Request.Method.POST, url, null,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            // Each element overwrites serverVersion, so the last object that has a
                            // "VEr" field wins. An element that fails to parse is printed and
                            // skipped. An empty array leaves serverVersion null, which leads to
                            // the update prompt.
                            for (int i=0;i< response.length();i++)
                            {
                                try {
                                    JSONObject jsonObject = response.getJSONObject(i);

                                   serverVersion = jsonObject.getString("VEr");



                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // expectedVersion is used as a regular expression and must match the
                            // whole string. The dot matches any character, so "1.8" and "1x8" both
                            // pass, while "1.80" fails.
                            if(serverVersion != null && serverVersion.matches(expectedVersion))
                            {
                                if (TextUtils.isEmpty(userid)) {
                                    Intent intent = new Intent(SplashActivity.this, LoginActivityOnce.class);
                                    startActivity(intent);
                                    finish();

                                } else {
                                    // A stored email with no stored name is treated as an
                                    // incomplete session and logged out.
                                    if (TextUtils.isEmpty(usernm)) {
                                        logoutuser();
                                    } else {

                                        SharedPreferences prefs8 = getSharedPreferences(PWD, MODE_PRIVATE);
                                        String regIdn = prefs8.getString(PWD, "");
                                        // Route by the stored location id, which mixes numeric
                                        // codes and role names. The Admin branch does not call
                                        // finish(), so back from MainActivity returns to this
                                        // splash. The other branches finish it.
                                        if (TextUtils.equals(lonI, "Admin")) {
                                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                            startActivity(intent);
                                        } else if (TextUtils.equals(lonI, "7")) {
                                            Intent intent = new Intent(SplashActivity.this, DMainActivity.class);
                                            startActivity(intent);
                                            finish();
                                        } else if (TextUtils.equals(lonI, "Medicine Store")) {
                                            // "Medicine Store" and "UPHC" both open
                                            // UphcRequestMain.
                                            Intent intent = new Intent(SplashActivity.this, UphcRequestMain.class);
                                            startActivity(intent);
                                            finish();
                                        } else if (TextUtils.equals(lonI, "UPHC")) {
                                            Intent intent = new Intent(SplashActivity.this, UphcRequestMain.class);
                                            startActivity(intent);
                                            finish();
                                        } else if (TextUtils.equals(lonI, "1")) {
                                            Intent intent = new Intent(SplashActivity.this, SmpRequestMain.class);
                                            startActivity(intent);
                                            finish();
                                        } else if (TextUtils.equals(lonI, "Ambulance")) {
                                            Intent intent = new Intent(SplashActivity.this, AmblMainActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                        else if (TextUtils.equals(lonI, "SOS")) {
                                            Intent intent = new Intent(SplashActivity.this, SosActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                        else if (TextUtils.equals(lonI, "Care Taker")) {
                                            Intent intent = new Intent(SplashActivity.this, CrtMainActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                        else if (TextUtils.equals(lonI, "4")) {
                                            Intent intent = new Intent(SplashActivity.this, PregnantActivity.class);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            // Any other id only shows a toast; the splash stays on
                                            // screen with its progress bar and no navigation.
                                            Toast.makeText(SplashActivity.this, "Unauthorized Access", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                            }
                            else
                            {

                                // Hide the splash visuals first so only the update prompt remains
                                // visible.
                                progressBar.setVisibility(View.GONE);
                                splashImage.setVisibility(View.GONE);
                                tags.setVisibility(View.GONE);

                                // If versions don't match, display update button and text
                                updateButton.setVisibility(View.VISIBLE);
                                updateText.setVisibility(View.VISIBLE);
                            }

                        }
                    }, new Response.ErrorListener() {
                // Network errors are logged and shown; the splash stays on screen with no retry.
                @Override
                public void onErrorResponse(VolleyError error) {
                    // error.getMessage() may be null; string concatenation then logs "Error:
                    // null".
                    VolleyLog.d("Error: " + error.getMessage());
                    Toast.makeText(SplashActivity.this, "Sorry!!! Some error occurred", Toast.LENGTH_SHORT).show();
                }
            }) {
                // This override replaces CustomJsonSRequest's own parser, which builds a
                // JSONObject. The response listener above therefore receives a JSONArray. The body
                // is decoded with the charset from the response headers, and any decode or JSON
                // failure becomes a ParseError that goes to the error listener.
                @Override
                protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                    try {
                        String jsonString =
                                new String(response.data,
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
            // Added to the shared queue from AppController, which delivers both listeners on the
            // main thread.
            AppController.getInstance().getRequestQueue().add(req);


        } else {
            // Same destination as a logged-out user, but only after TIME_OUT so the splash is
            // visible for 5 s.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Not signed in: go to the login screen after the delay
                    Intent intent = new Intent(SplashActivity.this, LoginActivityOnce.class);
                    startActivity(intent);
                    finish();

                }
            }, TIME_OUT);

        }
    }

    /**
     * Clears the session by removing each key from the preferences file it was written to, then
     * opens login and finishes. The NmDetails name and the PWD entry are not removed here. apply()
     * writes asynchronously, so LoginActivityOnce may start before the disk write completes.
     */
    private void logoutuser() {
        Toast.makeText(this, "Logged Out Successfully", Toast.LENGTH_SHORT).show();

        // Each remove() targets the file the value was written to; removing a key from a different
        // file would leave the session in place.
        SharedPreferences prefds1 = this.getSharedPreferences("orderids", MODE_PRIVATE);
        prefds1.edit().remove(CODZ).apply();

        SharedPreferences prefds3 = this.getSharedPreferences("EmDetails", MODE_PRIVATE);
        prefds3.edit().remove(EMAIL_ID).apply();

        SharedPreferences prefds4 = this.getSharedPreferences("UserDetails", MODE_PRIVATE);
        prefds4.edit().remove(REG_ID).apply();

        SharedPreferences prefds5 = this.getSharedPreferences("NtfDetails", MODE_PRIVATE);
        prefds5.edit().remove(NTF).apply();


        // Both location entries use the key name as the file name, matching how onCreate reads
        // LOC_ID.
        SharedPreferences prefds6 = this.getSharedPreferences(LOC_NAM, MODE_PRIVATE);
        prefds6.edit().remove(LOC_NAM).apply();

        SharedPreferences prefds7 = this.getSharedPreferences(LOC_ID, MODE_PRIVATE);
        prefds7.edit().remove(LOC_ID).apply();

        // Started right after the apply() calls, without waiting for them to reach disk.
        startActivity(new Intent(SplashActivity.this, LoginActivityOnce.class));
        finish();
    }

    /**
     * A raw Volley Request that sends form parameters. It is a non-static inner class, so it reads
     * the activity's userid field.
     */
    public class CustomJsonSRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonSRequest(int method, String url, Map<String, String> params,
                                  Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // userid is read once here, at construction. It comes from getString with a ""
            // default, so in the shown flow it is the stored email.
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("emi",userid);
            this.params = hashMap;
            this.listener = reponseListener;

        }

        /**
         * Volley calls this with whatever parseNetworkResponse returned. The raw listener passes
         * it on unchecked, so the listener type must match the parser's result type.
         */
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        /**
         * Default parser: builds a JSONObject from the body, decoded with the header charset. The
         * instance built in onCreate overrides this with a JSONArray parser.
         */
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString =
                        new String(response.data,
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
            // Volley form-encodes this map as the POST body, here a single "emi" entry.
            return params;
        }

    }


}
