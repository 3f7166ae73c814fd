/*
 * Acts as a gate at launch. onCreate loads the stored email, location name and location id from
 * three separate preference files, plus the device's ANDROID_ID, into fields. An empty location id
 * sends the user to the map screen. Otherwise checkL queues a POST whose body CustomJsonLRequest
 * builds from those same fields, so they must be loaded before the request is constructed. The
 * response callback stores the returned phone through storeinsharedpref before opening
 * MainActivity. Failures or an unsupported city leave the user on this screen with a Snackbar.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
import com.google.android.material.snackbar.Snackbar;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry check screen. Without a stored location id it hands off to SCNM_MapsActivity. Otherwise it
 * posts the user, location and device id to the server, and on "Success" it saves the phone and
 * moves on to MainActivity.
 */
public class UsDMainActivity extends AppCompatActivity {
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    Context applicationContext;
    private GoogleSignInOptions signInOptions;
    private TextView textViewName;
    private TextView textViewEmail;
    private NetworkImageView profilePhoto;
    private SignInButton signInButton;
    private TextView signInLabel;
    private ProgressDialog pDialog;
    private String nameText;
    private String userId;
    private String latitudeId;
    private String locationName;
    private String registrationId;
    private String emergencyNumber;
    private ImageLoader imageLoader;
    private String deviceId;
    /**
     * These stay null until a response element is read. With an empty array, or when no element
     * yields a "stts" value, status stays null and the failure Snackbar runs.
     */
    private String status;
    private String phone;
    String regId = "";
    private RelativeLayout parent_con;
    /**
     * Preference key names. LOC_NAM and LATO equal the literal file and key names onCreate reads,
     * and PHN and EXNT are the keys storeinsharedpref writes.
     */
    public static final String NMS = "Naam";
    public static final String STT = "stt";
    public static final String PHN = "Phun";
    public static final String DTA = "dts";
    public static final String EXNT = "Exunt";
    public static final String EMAIL_ID = "eMailId";
    public static final String LOC_NAM = "lOcNam";
    public static final String REG_ID = "regId";
    public static final String LATO = "lAId";
    public static final String DP_ID = "dPId";
    public static final String CTT = "ctt";
    public static final String MNTA = "mnth";
    public static final String GNDA = "Gndr";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usdt);
        applicationContext = UsDMainActivity.this;
        parent_con = (RelativeLayout) findViewById(R.id.parent_con);
        signInLabel = (TextView) findViewById(R.id.btn_sign_in);
        // ANDROID_ID is a per-device identifier from the platform settings; it is sent to the
        // server as the "rgf" form field.
        deviceId= Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Each value lives in its own preference file. A missing key yields the empty-string
        // default rather than null, which is what the TextUtils.isEmpty checks rely on.
        SharedPreferences settings = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        userId = settings.getString("eMailId", "");
        SharedPreferences sts = getSharedPreferences("lOcNam", Context.MODE_PRIVATE);
        locationName = sts.getString("lOcNam", "");
        SharedPreferences sets = getSharedPreferences("lAId", Context.MODE_PRIVATE);
        latitudeId = sets.getString("lAId", "");

        // Without a stored location id no server check is made. The map screen is started and this
        // activity is finished, so Back does not return here.
        if (TextUtils.isEmpty(latitudeId)){
            Intent i = new Intent(UsDMainActivity.this, SCNM_MapsActivity.class);
            startActivity(i);
            finish();
        } else {
            checkL();
        }



    }

    /**
     * Sends the check only when an email is stored. The request is queued asynchronously on the
     * shared AppController queue, so this method returns before any result, and all navigation
     * happens in the callbacks.
     */
    private void checkL() {
        if (!TextUtils.isEmpty(userId)) {
            String url = getResources().getString(R.string.url) + "android/getdw.php";
            RequestQueue queue = AppController.getInstance().getRequestQueue();

            // Build the POST request that checks the user's location
            CustomJsonLRequest jsonArrayRequest = new CustomJsonLRequest(
                    Request.Method.POST,
                    url,
                    null,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            // Process the json array response
                            for (int i = 0; i < response.length(); i++) {
                                GIT gitItem = new GIT();
                                try {
                                    // Get current json object
                                    JSONObject restObject = response.getJSONObject(i);

                                    // Read status and phone from the current object
                                    status = restObject.getString("stts");
                                    // Each loop pass overwrites status and phone, so with several
                                    // elements the last one read decides. A missing key throws
                                    // after any earlier assignment in that element, is logged, and
                                    // the loop goes on.
                                    phone = restObject.getString("sds");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // matches treats "Success" as a regular expression that must cover the
                            // whole string. "Success" passes, while "success" or "Success " falls
                            // through to the Snackbar.
                            if (status != null && status.matches("Success")) {
                                // The phone is saved before MainActivity starts. CLEAR_TOP removes
                                // activities above an existing MainActivity in the task, and
                                // finish removes this one.
                                storeinsharedpref(UsDMainActivity.this, phone);
                                Intent intent = new Intent(UsDMainActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            } else {
                                Snackbar.make(findViewById(android.R.id.content), "Oops!!! We are not operational in your city at present", Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error: " + error.getMessage());
                            // A lost connection gets its own message; every other failure a
                            // retry message.
                            if (error instanceof NoConnectionError) {
                                // Lifts a block on touch input so the user can act again after a
                                // lost connection.
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                Snackbar.make(findViewById(android.R.id.content), "No internet Access, Check your internet connection.", Snackbar.LENGTH_SHORT).show();
                            } else {
                                Snackbar.make(findViewById(android.R.id.content), "Could not check your city, please try again.", Snackbar.LENGTH_SHORT).show();
                            }

                        }
                    }
            ) {
                // Overrides the JSONObject parsing of CustomJsonLRequest so the body becomes a
                // JSONArray, the type this listener is declared for. The charset comes from the
                // response headers, and a body that is not a JSON array becomes a ParseError for
                // the error listener.
                @Override
                protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                    try {
                        String jsonString = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers));

                        return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                    } catch (UnsupportedEncodingException e) {
                        return Response.error(new ParseError(e));
                    } catch (JSONException e) {
                        return Response.error(new ParseError(e));
                    }
                }
            };
            // Add the request to the RequestQueue
            queue.add(jsonArrayRequest);
        } else {
            // With no stored email the request is skipped and the touch block is lifted so the
            // screen stays usable.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            Snackbar.make(findViewById(android.R.id.content), "We are fixing a small glitch, please try again ", Snackbar.LENGTH_SHORT).show();
        }
    }


    /**
     * Raw Volley request that posts a form body built from the activity's fields and hands
     * whatever parseNetworkResponse produced to the given listener unchanged.
     */
    public class CustomJsonLRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        /**
         * The params argument is not read. The body always comes from userId, locationName and
         * deviceId as they are at construction time, so later changes to those fields do not reach
         * it.
         */
        public CustomJsonLRequest(int method,
                                  String url,
                                  Map<String, String> params,
                                  Response.Listener responseListener,
                                  Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String, String> params1 = new HashMap<String, String>();

            params1.put("usd", userId);
            params1.put("lcr", locationName);
            params1.put("rgf", deviceId);

            this.params = params1;
            this.listener = responseListener;
        }

        @Override
        protected void deliverResponse(Object response) {

            listener.onResponse(response);
        }


        /**
         * By default the reply is parsed as a single JSONObject; a caller expecting an array must
         * override this, as checkL does.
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
         * Volley calls this when building a POST body and encodes the map as form fields usd, lcr
         * and rgf.
         */
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }


    }

    /**
     * commit writes synchronously, so both values are on disk before the caller starts
     * MainActivity. The phone goes to PhDetails and a fixed "exi" marker goes to ExtDetails.
     */
    private void storeinsharedpref(Context ucontext, String phone) {
        SharedPreferences.Editor editor = UsDMainActivity.this.getSharedPreferences("PhDetails", MODE_PRIVATE).edit();
        editor.putString(PHN, phone);
        editor.commit();

        SharedPreferences.Editor ste = UsDMainActivity.this.getSharedPreferences("ExtDetails", MODE_PRIVATE).edit();
        ste.putString(EXNT, "exi");
        ste.commit();

    }

    /**
     * Back always leads to MainActivity rather than the previous screen, cleared of anything above
     * it.
     */
    @Override
    public void onBackPressed() {
            super.onBackPressed();
            Intent i = new Intent(UsDMainActivity.this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();

    }

}
