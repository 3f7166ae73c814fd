/*
 * Shows a booking's details taken from Intent extras and lets the user cancel it. A cancel tap
 * compares the appointment date with today by day. The booking id is sent to the server's cancel
 * endpoint only when the appointment is later than today. Only when the server answers "Success"
 * is the Firestore "opdrz" document marked Cancelled, after which the activity finishes. A
 * progress dialog covers the time from the start of the request to the final Firestore result, and
 * a Toast reports each refusal or failure.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingDetails extends AppCompatActivity {
    public static final String NMS = "Naam";
    public static final String GNDA = "Gndr";
    public static final String PHN = "Phun";
    public static final String DP_ID = "dPId";
    public static final String DTA = "dts";
    public static final String MNTA = "mnth";
    public static final String CTT = "ctt";
    public static final String STT = "stt";
    public static final String REG_ID = "regId";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String EMAIL_ID = "eMailId";
    String regId = "";
    private GoogleSignInOptions gso;
    private SignInButton signInButton;
    private TextView signInButtonC;
    private String regg;
    private String nmg;
    private AppCompatButton cancelButton;
    private RelativeLayout parent_con;
    private TextView one, two, three, five, six, seven;
    private String onet, twot, threet, fivet, sixt, sevent;
    private TextView textViewName, textViewEmail;
    private NetworkImageView profilePhoto;
    private ImageLoader imageLoader;
    private FirebaseFirestore mDatabase;
    /**
     * stat holds the last "stat" value read from the cancel response and keeps that value into
     * later attempts.
     */
    private String stat, docnam, transactionId, amount, appointmentDate, todayDate,currentDateandTimed;
    private String pmtmd;

    private String emergencyValue;
    private String bkngid;
    private ProgressDialog pDialog;
    Context applicationContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bkngdtls);
        mDatabase = FirebaseFirestore.getInstance();
        applicationContext = this;
        // Formatted with the same "yyyy-MM-dd" pattern that is later used to parse both dates, so
        // today's value parses back to midnight and compares by day only.
        currentDateandTimed = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        todayDate = currentDateandTimed;

        parent_con = findViewById(R.id.parent_con);
        one = findViewById(R.id.two);
        two = findViewById(R.id.three);
        three = findViewById(R.id.four);
        five = findViewById(R.id.five);
        six = findViewById(R.id.six);
        seven = findViewById(R.id.seven);
        cancelButton = findViewById(R.id.cncl);
        // A missing extra gives null, which the string concatenation below shows as "null".
        onet = getIntent().getStringExtra("bkngid");
        twot = getIntent().getStringExtra("docnm");
        threet = getIntent().getStringExtra("opdtxn");
        fivet = getIntent().getStringExtra("amt");
        sixt = getIntent().getStringExtra("time");
        sevent = getIntent().getStringExtra("sln");
        // Must follow "yyyy-MM-dd"; a value that cannot be parsed raises ParseException in the
        // click handler, which shows its message in a Toast.
        appointmentDate = getIntent().getStringExtra("dat");



        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both strings are parsed with this single pattern, so each becomes midnight in
                // the default time zone and the times of day drop out of the comparison.
                SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd");
                try {

                    Date date1 = dates.parse(appointmentDate);
                    Date date2 = dates.parse(currentDateandTimed);
                    // Decides between starting the cancellation and explaining why it is refused.
                    compareDates(date1,date2);
                    System.out.println(date1);

                } catch (ParseException e) {

                    e.printStackTrace();
                    Toast.makeText(BookingDetails.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }


            }
        });


        one.setText("Booking ID : " + onet);
        two.setText("Provider" + " : " + twot);
        five.setText("Amount : " + "Rs." + fivet);
        three.setText("Txn ID" + " : " + threet);
        six.setText("Time : " + sixt);





    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Three separate checks, of which exactly one is true for any two dates. An appointment a day
     * after today starts the cancellation, the same day gives the same-date message, and any
     * earlier day gives the exhausted message.
     */
    public void compareDates(Date d1,Date d2)
    {
        if(d1.after(d2)){
            // Created only on this path; it is dismissed later by hidePDialog or by the Firestore
            // callbacks.
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Please Wait...Cancelling");
            pDialog.show();
            updateTokenStatus(onet, "Cancelled");
        }

        if(d1.before(d2)) {
            Toast.makeText(this, "It seems you have exhausted the cancel option for this booking", Toast.LENGTH_SHORT).show();
        }

        if(d1.equals(d2)){
            Toast.makeText(this, "Cancelling is not possible on the same date as of appointment", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Each call builds its own queue, which both callbacks stop so that its threads end once the
     * reply is handled.
     */
    private void updateTokenStatus(final String opdid, final String stt) {
        String url = getResources().getString(R.string.url) + "android/updtknopdcncl.php";
        final RequestQueue requestQueue = Volley.newRequestQueue(this);

        // opdid becomes the only POST field; the null params argument is ignored by the
        // constructor.
        Request jsonObjectRequest = new CustomJsonUpdTknRequest(com.android.volley.Request.Method.POST,
                url, opdid,
                null,
                new com.android.volley.Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        requestQueue.stop();


                        // Each object that has "stat" overwrites the field, so the last one wins.
                        // An empty array, or objects that all lack the key, leave stat at its
                        // earlier value, which is null on the first attempt.
                        for (int i = 0; i < response.length(); i++) {
                            GIT git = new GIT();
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                stat = obj.getString("stat");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }

                        // TextUtils.equals allows null and compares exactly, so any value other
                        // than "Success", including a different case, shows "Try Again".
                        if (TextUtils.equals(stat, "Success")) {
                            // The dialog is left open on purpose; fireprocdtt closes it when the
                            // Firestore write finishes.
                            fireprocdtt(opdid);

                        } else {
                            hidePDialog();
                            Toast.makeText(BookingDetails.this, "Try Again", Toast.LENGTH_LONG).show();

                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Stops this call's queue on error as well, then tells the user to retry.
                        requestQueue.stop();
                        VolleyLog.d("Error: " + error.getMessage());
                        Toast.makeText(BookingDetails.this, "Try Again", Toast.LENGTH_LONG).show();
                        hidePDialog();
                    }
                }) {
            // The cancel endpoint returns an array, not an object
            @Override
            protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The body is decoded with the charset from the headers and must be a JSON
                    // array, or a ParseError reaches the error listener.
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    return com.android.volley.Response.success(new JSONArray(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return com.android.volley.Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return com.android.volley.Response.error(new ParseError(je));
                }
            }
        };
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * Runs only after the server has confirmed the cancellation, and writes the Cancelled status
     * to the Firestore copy of the same booking id.
     */
    private void fireprocdtt(String opdid){
        Map<String, Object> ipd = new HashMap<>();
        ipd.put("stat", "Cancelled");
        ipd.put("typy", "Cancelled");


        FirebaseFirestore.getInstance()
                .collection("opdrz");

        FirebaseFirestore.getInstance()
                .collection("opdrz").document(opdid);

        // update changes only "stat" and "typy", leaves the document's other fields as they are,
        // and fails if no document has this id.
        mDatabase.collection("opdrz").document(opdid).update(ipd).
                addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                        // pDialog is non-null here because compareDates created it before the
                        // request. finish() then closes the screen, but only on success.
                        pDialog.dismiss();
                        Toast.makeText(BookingDetails.this, "Successfully Cancelled, Refund Will Be Processed Within 5-7 Days", Toast.LENGTH_LONG).show();
                        finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {

                        // On failure the activity stays open, so the user can tap cancel again and
                        // repeat the server request.
                        pDialog.dismiss();
                        Toast.makeText(BookingDetails.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });


    }

    private void hidePDialog() {
        // Setting the field to null after dismissing makes a repeated call harmless.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    public class CustomJsonUpdTknRequest extends Request {
        private com.android.volley.Response.Listener listener;
        Map<String, String> params;

        /**
         * The params argument is ignored; the body always holds a single "opdid" field, so an id
         * of "B12" is sent as opdid=B12.
         */
        public CustomJsonUpdTknRequest(int method, String url,String opdid, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("opdid", opdid);
            this.params = requestParams;
            this.listener = reponseListener;

        }

        @Override
        protected void deliverResponse(Object response) {
            // The listener receives whatever parseNetworkResponse produced, here the array from
            // the anonymous override.
            listener.onResponse(response);
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                return com.android.volley.Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return com.android.volley.Response.error(new ParseError(e));
            } catch (JSONException je) {
                return com.android.volley.Response.error(new ParseError(je));
            }
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }





}
