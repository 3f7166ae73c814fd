/*
 * Collects a family member's details in a form, then saves them to the app's server and afterwards
 * to Firestore. onCreate wires the gender tiles and the date-of-birth picker, fills phone and
 * email from shared preferences, and uses registerit to show the form only when a phone is stored.
 * The submit button copies the trimmed field texts into activity fields and calls procdt once all
 * of them and a gender are set. procdt posts those fields with Volley and reads a JSON array
 * reply. A "Success" status supplies userId, and fireprocdt then writes the same details under
 * that id in the "ptndz" collection and closes the activity.
 */
package com.privozo.nirikhyanaadmin;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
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
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyMemberActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Shown in place of the form while no phone is stored and while the server request is running.
     */
    private LottieAnimationView animationView;

    /**
     * Container of the form fields, hidden while the request runs and shown again when the request
     * or the Firestore write fails.
     */
    private RelativeLayout allc;


    /**
     * Key and file names for shared preferences. onCreate reads "Phun" and "eMailId" as literals,
     * so these values must stay equal to those literals or readers and writers would use different
     * keys.
     */
    public static final String REG_ID="regId";

    public static final String EMAIL_ID="eMailId";

    public static final String PHN="Phun";

    public static final String UN_ID="unqId";

    public static final String NMS="Naam";

    public static final String CODZ="orderids";

    public static final String CTT="ctt";

    public static final String STT="stt";

    public static final String DTA="dts";

    public static final String ONC_N="ONeNam";

    public static final String WOD="Wodi";

    public static final String DP_ID="dPId";

    public static final String MNTA="mnth";

    public static final String MID="mId";

    public static final String LOC_NAM="lOcNam";

    public static final String GNDA="Gndr";

    private static final String TAG = "MainActivity";

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Non-null only while the Firestore write runs. hidePDialog sets it back to null, so a second
     * dismiss does nothing.
     */
    private ProgressDialog pDialog;

    private EditText fned,dbed,emed,phed,dstred,stred,ctred,addressEdit;

    /**
     * Registration id read from "UserDetails". procdt sends nothing while it is empty, and the
     * request posts it as "regdds".
     */
    private String regId;

    private String regsf,cudz;

    private ImageView profileImage;

    private RelativeLayout maleLayout, femaleLayout;

    /**
     * Holds "Male" or "Female", whichever tile was tapped last. It is posted as "gnd" and written
     * to Firestore as "ptngnd".
     */
    private String selectedGender;

    private String savedPhone;

    /**
     * Starts as "done" and is overwritten by the "stat" of each reply element. Only an exact
     * "Success" leads on to the Firestore write.
     */
    private String stat;

    private String workDetail;

    /**
     * Taken from the reply's "id". It names the Firestore document, so fireprocdt can only run
     * after a reply has set it.
     */
    private String userId;

    private FirebaseFirestore mDatabase;

    private AppCompatButton submitButton;

    /**
     * Holds the last picked date and seeds the picker, so reopening the picker shows that date;
     * before any pick it is the current date.
     */
    private Calendar myCalendar;

    private DatePickerDialog.OnDateSetListener date;

    /**
     * Snapshots of the form texts taken at each submit. procdt, the request constructor and
     * fireprocdt all read these fields rather than the views, so they see the form as it was at
     * the last tap.
     */
    private String fnedt,phedt,emedt,dbedt,addressText,stredt,ctredt,dstredt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before toolBarData and the findViewById calls below, which look
        // up views in it.
        setContentView(R.layout.restdetailsf);

        toolBarData();
        mDatabase = FirebaseFirestore.getInstance();

        SharedPreferences sharedPhPref = getSharedPreferences("PhDetails", MODE_PRIVATE);
        // This reads the signed-in user's phone, stored at login under PHN. An empty
        // value means no phone is stored, and registerit then hides the form.
        savedPhone = sharedPhPref.getString("Phun", "");
        // Gives stat a non-null value before any reply, so the status check in onResponse has a
        // string to compare even when the reply array is empty.
        stat="done";

        profileImage = (ImageView) findViewById(R.id.wzl);
        addressEdit = (EditText)findViewById(R.id.nmred); //Address
        submitButton=(AppCompatButton)findViewById(R.id.don);
        fned = (EditText)findViewById(R.id.fned);
        phed = (EditText)findViewById(R.id.phed);
        dstred = (EditText)findViewById(R.id.dstred);
        stred = (EditText)findViewById(R.id.stred);
        ctred = (EditText)findViewById(R.id.ctred);
        animationView = (LottieAnimationView)findViewById(R.id.animation_view);
        emed = (EditText)findViewById(R.id.emed);
        dbed = (EditText)findViewById(R.id.dbed);
        allc = (RelativeLayout)findViewById(R.id.allc);
        maleLayout = (RelativeLayout)findViewById(R.id.mlgn);
        femaleLayout = (RelativeLayout)findViewById(R.id.fmlgn);
        // Each tile turns itself green and the other white, so at most one tile looks selected and
        // selectedGender follows the last tap.
        maleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                maleLayout.setBackgroundColor(getResources().getColor(R.color.green));
                femaleLayout.setBackgroundColor(getResources().getColor(R.color.wh));
                selectedGender="Male";
            }
        });
        femaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                femaleLayout.setBackgroundColor(getResources().getColor(R.color.green));
                maleLayout.setBackgroundColor(getResources().getColor(R.color.wh));
                selectedGender="Female";
            }
        });

        Pattern pattern = Patterns.EMAIL_ADDRESS;

        // A stored email is shown and locked so the profile's address is sent unchanged. With no
        // stored email the field stays editable.
        SharedPreferences sharedPref = getSharedPreferences("EmDetails", MODE_PRIVATE);
        String savedEmail = sharedPref.getString("eMailId","");
        if (!TextUtils.isEmpty(savedEmail)){
            if (savedEmail != null){
                emed.setText(savedEmail);
                emed.setEnabled(false);
                emed.setFocusable(false);
            }
        }

        TextWatcher tw = new TextWatcher() {
            private String current = "";
            private String ddmmyyyy = "yyyyMMdd";
            private Calendar cal = Calendar.getInstance();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals(current)) {
                    String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                    String cleanC = current.replaceAll("[^\\d.]|\\.", "");

                    int cl = clean.length();
                    int sel = cl;
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a separator
                    if (clean.equals(cleanC)) sel--;

                    if (clean.length() < 8){
                        clean = clean + ddmmyyyy.substring(clean.length());
                    }else{
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day  = Integer.parseInt(clean.substring(0,2));
                        int mon  = Integer.parseInt(clean.substring(2,4));
                        int year = Integer.parseInt(clean.substring(4,8));

                        if(mon < 1) mon = 1;
                        else if(mon > 12) mon = 12;
                        cal.set(Calendar.MONTH, mon-1);
                        year = (year<1900)?1900:(year>2100)?2100:year;
                        cal.set(Calendar.YEAR, year);
                        // ^ first set year for the line below to work correctly
                        //with leap years - otherwise, date e.g. 29/02/2012
                        //would be automatically corrected to 28/02/2012

                        day = (day > cal.getActualMaximum(Calendar.DATE))? cal.getActualMaximum(Calendar.DATE):day;
                        clean = String.format("%02d%02d%02d",year, mon, day);
                    }

                    clean = String.format("%s-%s-%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));

                    sel = sel < 0? 0:sel;
                    current = clean;
                    dbed.setText(current);
                    dbed.setSelection(sel < current.length() ? sel : current.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        myCalendar = Calendar.getInstance();

         // Copies the picked year, month and day into myCalendar and lets updateLabel write the
         // text. The month arrives 0-based as Calendar expects: picking 5 March 2001 gives
         // monthOfYear 2, and the field shows "2001-03-05".
         date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        // Tapping the date field opens the picker at myCalendar's date, which is today on the
        // first tap.
        dbed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(FamilyMemberActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // The phone comes from the stored profile, and phedt is preset with it; submit reads the
        // field again anyway.
        phed.setText(savedPhone);
        phedt = savedPhone;
        // This is the device's ANDROID_ID. It is sent as "unk".
        regsf = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        // Read here once. A registration id stored after this point is not seen until the activity
        // is created again.
        SharedPreferences sharedPerfPref = getSharedPreferences("UserDetails", MODE_PRIVATE);
        regId = sharedPerfPref.getString(REG_ID,"");

        // Runs after savedPhone is read and the views are found, because it only toggles
        // visibility based on the stored phone.
        registerit();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes a field that holds only spaces count as empty in the check below.
                fnedt = fned.getText().toString().trim();
                phedt = phed.getText().toString().trim();
                emedt = emed.getText().toString().trim();
                dbedt = dbed.getText().toString().trim();
                addressText = addressEdit.getText().toString().trim();
                stredt = stred.getText().toString().trim();
                ctredt = ctred.getText().toString().trim();
                dstredt = dstred.getText().toString().trim();

                // selectedGender stays null until one of the two gender tiles has been tapped, so
                // it is checked with the fields.
                if (!TextUtils.isEmpty(selectedGender) &&
                        !TextUtils.isEmpty(fnedt) &&
                        !TextUtils.isEmpty(phedt) &&
                        !TextUtils.isEmpty(emedt) &&
                        !TextUtils.isEmpty(dbedt) &&
                        !TextUtils.isEmpty(addressText) &&
                        !TextUtils.isEmpty(stredt) &&
                        !TextUtils.isEmpty(ctredt) &&
                        !TextUtils.isEmpty(dstredt))
                {
                    procdt();
                }
                else {
                    Toast.makeText(FamilyMemberActivity.this, "All fields are mandatory",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Called from both Firestore listeners. The null check and reset make repeated calls harmless.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    private void storeOrderIds(String refcod) {
        SharedPreferences shpr = getSharedPreferences(CODZ, MODE_PRIVATE);
        SharedPreferences.Editor editor = shpr.edit();
        editor.putString(CODZ, refcod);
        editor.commit();
    }

    /**
     * Called only from the success branch of procdt's reply, when userId has been set. It checks
     * four fields again, then shows a progress dialog until Firestore answers.
     */
    private void fireprocdt(){
        if (!TextUtils.isEmpty(fnedt) && !TextUtils.isEmpty(phedt) && !TextUtils.isEmpty(emedt) &&
                !TextUtils.isEmpty(dbedt)) {


            // Device local time on a 24-hour clock, formatted with the default locale, stored as
            // "ptnjdt".
            String formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Almost Done Please Wait...");
            pDialog.show();

            // The Firestore keys differ from the server's form keys ("ptnph" here, "phd" in the
            // post), so a field added to the form needs an entry in both maps.
            Map<String,Object> ptdatas = new HashMap<>();
            ptdatas.put("ptnph",phedt);
            ptdatas.put("ptnnm",fnedt);
            ptdatas.put("ptnem",emedt);
            ptdatas.put("ptndb",dbedt);
            ptdatas.put("ptnadr",addressText);
            ptdatas.put("ptngnd",selectedGender);
            ptdatas.put("ptnct",ctredt);
            ptdatas.put("ptndst",dstredt);
            ptdatas.put("ptnst",stredt);
            ptdatas.put("ptnid",userId);
            ptdatas.put("ptnjdt",formattedDate);

            // set() on the document named by userId replaces any document already stored under
            // that id rather than merging with it.
            mDatabase.collection("ptndz").document(userId).set(ptdatas).
                    addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Toast.makeText(FamilyMemberActivity.this,
                                    "Successfully Added",Toast.LENGTH_SHORT).show();

                            SharedPreferences sharedLocNmPref = getSharedPreferences(LOC_NAM, MODE_PRIVATE);
                            String savedLocNm = sharedLocNmPref.getString(LOC_NAM,"");
                            // The activity closes once the record is saved. The signed-in user's
                            // stored profile stays as it is.
                            hidePDialog();
                            finish();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // The server has already accepted the post at this point, so
                            // submitting again from the restored form repeats the server request
                            // as well as the Firestore write.
                            hidePDialog();
                            allc.setVisibility(View.VISIBLE);
                            Toast.makeText(FamilyMemberActivity.this,
                                    "Could not save, please try again", Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }

    /**
     * Started by the submit button once every field is filled. The four-field check repeats part
     * of that; only its failure shows a message, and an empty regId sends nothing and shows
     * nothing.
     */
    private void procdt(){
        if (!TextUtils.isEmpty(fnedt) && !TextUtils.isEmpty(phedt) && !TextUtils.isEmpty(emedt) &&
                !TextUtils.isEmpty(dbedt)) {
            if (!TextUtils.isEmpty(regId)) {
                if (TextUtils.isEmpty(addressText) && addressText.matches("") && addressText == null) {
                    addressText = "NA";
                }

                // The form is hidden so it cannot be submitted again while the request runs. Both
                // listeners show it again on failure.
                allc.setVisibility(View.GONE);
                animationView.setVisibility(View.VISIBLE);

                // The base address comes from a string resource, so the endpoint changes with the
                // build's resources.
                String url = getResources().getString(R.string.url) + "android/familyDetails.php";

                // Every submit creates a new queue, stopped once the reply or the error arrives.
                final RequestQueue requestQueue = Volley.newRequestQueue(this);

                // Passes null for params because CustomJsonRequest builds its body from the
                // activity fields at construction. Those fields must already hold the submitted
                // values here.
                CustomJsonRequest obreq = new CustomJsonRequest(Request.Method.POST,
                        url, null,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                requestQueue.stop();
                                animationView.setVisibility(View.GONE);

                                // Each element overwrites stat, workDetail and userId, so the last
                                // element's values win. A missing key throws inside the try, which
                                // keeps that element's remaining values and any earlier ones.
                                for (int i = 0; i < response.length(); i++) {


                                    new GIT();

                                    try {
                                        JSONObject obj = response.getJSONObject(i);
                                        stat = obj.getString("stat");
                                        workDetail = obj.getString("wd");
                                        userId = obj.getString("id");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                                // matches needs the whole string to equal "Success", case
                                // included, so "success" goes to the else branch. With an empty
                                // array stat keeps its earlier value, "done" at first, which is
                                // then shown as the message.
                                if (stat.matches("Success")) {
                                    Toast.makeText(FamilyMemberActivity.this, "Successfully Added",
                                            Toast.LENGTH_SHORT).show();

                                   fireprocdt();
                                } else {
                                    allc.setVisibility(View.VISIBLE);
                                    // Shows the server's own status text as the message.
                                    Toast.makeText(FamilyMemberActivity.this, stat, Toast.LENGTH_SHORT).show();
                                }

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A missing connection gets its own message; any other error gets a
                        // general one. The animation is hidden and the form is shown again.
                        requestQueue.stop();
                        // Logged only through Volley's debug log; the user sees one of the two
                        // toasts below.
                        VolleyLog.d("Error: " + error.getMessage());
                        animationView.setVisibility(View.GONE);
                        allc.setVisibility(View.VISIBLE);
                        if (error instanceof NoConnectionError) {
                            Toast.makeText(FamilyMemberActivity.this,
                                    "No internet Access, Check your internet connection.",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(FamilyMemberActivity.this,
                                    "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
                    // The server answers with an array here
                    @Override
                    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                        // Decodes the body with the charset named in the response headers, then
                        // parses it as an array. Either failure becomes a ParseError, which
                        // reaches the error listener and shows the general message.
                        try {
                            String jsonResponse = new String(response.data,
                                    HttpHeaderParser.parseCharset(response.headers));

                            return Response.success(new JSONArray(jsonResponse),
                                    HttpHeaderParser.parseCacheHeaders(response));
                        } catch (UnsupportedEncodingException e) {
                            return Response.error(new ParseError(e));
                        } catch (JSONException je) {
                            return Response.error(new ParseError(je));
                        }
                    }
                };
                // Volley.newRequestQueue returns a running queue, so adding the request sends it
                // at once.
                requestQueue.add(obreq);

            }
        }
        else {
            Toast.makeText(getApplicationContext(), "Fill your name, email and date of birth to proceed ", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * With the raw Request type, deliverResponse passes on whatever parseNetworkResponse produced,
     * which lets the anonymous subclass switch the result to a JSONArray. The body holds addressText
     * under both "refr" and "adr".
     */
    public class CustomJsonRequest extends Request {

        Map<String, String> params;

        private Response.Listener listener;

        /**
         * The body is captured from the activity fields when the request is built, not when it is
         * sent, so later edits to the form do not change a request already queued.
         */
        public CustomJsonRequest(int method, String url,
                                 Map<String, String> params, Response.Listener responseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            Map<String, String> params1 = new HashMap<>();

            params1.put("nmd", fnedt);
            params1.put("phd", phedt);
            params1.put("emd", emedt);
            params1.put("dbd", dbedt);
            params1.put("unk", regsf);
            params1.put("regdds", regId);
            params1.put("refr", addressText);
            params1.put("gnd", selectedGender);
            params1.put("ctt", ctredt);
            params1.put("dstt", dstredt);
            params1.put("stt", stredt);
            params1.put("adr", addressText);

            this.params = params1;

            listener = responseListener;

        }

        /**
         * Volley calls this on the main thread, which is why the listener in procdt can touch
         * views directly. The raw Object is handed on unchanged.
         */
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        /**
         * Produces a JSONObject. The instance built in procdt overrides this to return a JSONArray
         * instead.
         */
        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonResponse = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));

                return Response.success(new JSONObject(jsonResponse),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }

        /**
         * Volley form-encodes this map as the POST body, one name=value pair per entry.
         */
        @Override
        public Map<String, String> getParams() throws AuthFailureError {

            return params;

        }
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device language, so the text always has the
     * yyyy-MM-dd shape, for example "2001-03-05".
     */
    private void updateLabel() {

        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        dbed.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Only the stored phone decides what is shown here; the registration id is checked later, in
     * procdt.
     */
    private void registerit(){
        if (TextUtils.isEmpty(savedPhone)) {
            allc.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            animationView.setVisibility(View.VISIBLE);
        } else {
            allc.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            animationView.setVisibility(View.GONE);
        }

    }

    /**
     * The title is set on both the toolbar and a separate TextView. setSupportActionBar must come
     * before the getSupportActionBar calls, which would otherwise return null.
     */
    private void toolBarData(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Add Family Member");
        TextView toolbar_title = (TextView)findViewById(R.id.title);
        toolbar_title.setText("Add Family Member");

        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Posts the phone, the ANDROID_ID and the registration id, read from the activity fields when
     * the request is built, and parses the reply as one JSON object.
     */
    public class CustomJsonRequestch extends Request<JSONObject> {

        Map<String, String> params;

        private Response.Listener listener;

        public CustomJsonRequestch(int method, String url,
                                   Map<String, String> params, Response.Listener responseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            Map<String, String> params1 = new HashMap<>();

            params1.put("phd", phedt);
            params1.put("unk", regsf);
            params1.put("regdds", regId);

            this.params = params1;

            listener = responseListener;

        }

        @Override
        protected void deliverResponse(JSONObject response) {
            listener.onResponse(response);
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonResponse = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));

                return Response.success(new JSONObject(jsonResponse),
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
     * Sends an empty form body: the map is created empty and nothing fills it, so the server gets
     * the method and URL alone. The reply is parsed as one JSON object.
     */
    public class CustomJsonAddRequest extends Request<JSONObject> {

        Map<String, String> params;

        private Response.Listener listener;

        public CustomJsonAddRequest(int method, String url,
                                    Map<String, String> params, Response.Listener responseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            Map<String, String> params1 = new HashMap<>();

            this.params = params1;

            listener = responseListener;

        }

        @Override
        protected void deliverResponse(JSONObject response) {
            listener.onResponse(response);
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonResponse = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));

                return Response.success(new JSONObject(jsonResponse),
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

    private void storeStCtinSharedPref(Context context, String phun, String naam,String eml, String wodi
            , String regid, String dpid, String unqid, String onnm,String id) {

        SharedPreferences pephper = getSharedPreferences("PhDetails", MODE_PRIVATE);
        SharedPreferences.Editor edit = pephper.edit();
        edit.putString(PHN,phun);
        edit.commit();

        SharedPreferences nmhpher = getSharedPreferences("NmDetails", MODE_PRIVATE);
        SharedPreferences.Editor nmEdit = nmhpher.edit();
        nmEdit.putString(NMS,naam);
        nmEdit.commit();

        SharedPreferences wodz = getSharedPreferences("WoDetails", MODE_PRIVATE);
        SharedPreferences.Editor woEdit = wodz.edit();
        woEdit.putString(WOD,wodi);
        woEdit.commit();

        SharedPreferences shpr = getSharedPreferences("EmDetails", MODE_PRIVATE);
        SharedPreferences.Editor editor = shpr.edit();
        editor.putString(EMAIL_ID, eml);
        editor.commit();

        SharedPreferences rgshpr = getSharedPreferences("UserDetails", MODE_PRIVATE);
        SharedPreferences.Editor rgedit = rgshpr.edit();
        rgedit.putString(REG_ID,regid);
        rgedit.commit();

        SharedPreferences onshpher = getSharedPreferences("OnDetails", MODE_PRIVATE);
        SharedPreferences.Editor onEdit = onshpher.edit();
        onEdit.putString(ONC_N,onnm);
        onEdit.commit();

        SharedPreferences dpdshpher = getSharedPreferences("DpDetails", MODE_PRIVATE);
        SharedPreferences.Editor dpEdit = dpdshpher.edit();
        dpEdit.putString(DP_ID,dpid);
        dpEdit.commit();

        SharedPreferences unqshpher = getSharedPreferences("UnDetails", MODE_PRIVATE);
        SharedPreferences.Editor unqEdit = unqshpher.edit();
        unqEdit.putString(UN_ID,unqid);
        unqEdit.commit();

        SharedPreferences mzshpher = getSharedPreferences("IzDetails", MODE_PRIVATE);
        SharedPreferences.Editor mzEdit = mzshpher.edit();
        mzEdit.putString(MID,id);
        mzEdit.commit();

    }

    /**
     * Removes the department, email and registration keys. apply() writes in the background. After
     * this onCreate leaves the email field editable, and procdt sends nothing because regId is
     * then empty.
     */
    public void RemoveF(){
        SharedPreferences preferences = getSharedPreferences("DpDetails", MODE_PRIVATE);
        preferences.edit().remove(DP_ID).apply();

        SharedPreferences preferencesz = getSharedPreferences("EmDetails", MODE_PRIVATE);
        preferencesz.edit().remove(EMAIL_ID).apply();

        SharedPreferences preferencesy = getSharedPreferences("UserDetails", MODE_PRIVATE);
        preferencesy.edit().remove(REG_ID).apply();

    }


}
