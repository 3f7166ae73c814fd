/*
 * Runs the screen where a user confirms a service request and posts it to a web back end. onCreate
 * fills the contact and address form, in order, from intent extras, then from reverse geocoding of
 * the passed latitude and longitude, then from stored SharedPreferences. It also shows a
 * horizontal Firestore-backed list of service entries for the passed type and the stored location,
 * and sets up date and time pickers. The confirm button copies the form into fields, validates
 * them and POSTs them to cnfser.php. When the reply's status is "Success", a second POST goes to
 * manot.php and the screen restarts itself. Both request classes read the activity's fields in
 * their constructors, so those fields must be set before a request is built.
 */
package com.privozo.nirikhyanaadmin;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity also acts as the selection listener for the service list adapter. Its state is held
 * in plain fields shared by the click handlers, the two request classes and the date listeners.
 */
public class FinalSOrder extends AppCompatActivity implements SerRecyclerViewAdapterfd.OnAdSelectedListener {
    Button confirmButton;
    /**
     * Input fields whose text is copied into the matching *Value fields each time confirm is
     * pressed.
     */
    private EditText nameField, emailField, phoneField, pinField, addressField, cityField, stateField, shortDescField, landmarkField, tcField, scField;
    String registrationId, status, emailId;
    /**
     * Snapshot of the form taken at confirm time; CustomJsonSRequest and CustomJsonNRequest read
     * these when they are constructed, not when they are sent.
     */
    private String nameValue, emailValue, phoneValue, pinValue, addressValue, cityValue, stateValue, finalPrice, landmarkValue, shortDescValue, tcText, scText;
    SharedPreferences preferences;
    private Toolbar toolbar;
    private TextView titleView;
    private RecyclerView recyclerViewht;
    private String statusResult;
    private TextInputLayout phoneLayout, pinLayout, nameLayout, emailLayout, addressLayout, landmarkLayout, cityLayout, stateLayout, shortDescLayout, tcLayout, scLayout;
    private Calendar calendar;
    private FirebaseFirestore mDatabase;

    private SerRecyclerViewAdapterfd mAdapterAd;
    private InputMethodManager inputMethodManager;
    private String itemId;
    public TextView para3e;
    public String nmsts, adrsts, lmts, ctts, stts, pints, phts;
    private String phoneId, userName;
    public String para3es;

    public String locNam;
    private String noOfItems;
    private String fNoOfItems;
    private String orderIds;
    private String orderCode;
    private String fOrderIds;
    int itemCount;
    private String dateStatus;
    public static final String EMAIL_ID = "eMailId";
    public static final String REG_ID = "regId";
    public static final String DP_ID = "dPId";
    public static final String NMS = "Naam";
    public static final String PHN = "Phun";
    /**
     * yearDialog, monthDialog and dayDialog hold the date currently shown in para3e, with
     * monthDialog 1-based; onCreateDialog subtracts 1 before passing it to the framework picker.
     */
    private int hour, minute, year, month, day, dayDialog, monthDialog, yearDialog;
    private String hourText, minuteText, dateText;
    String dayText, monthText, dayCount;
    public TextView para3et;
    public String para3ets;
    private ProgressDialog pDialog, progressDialog;

    private ImageView cartIcon;
    private ImageLoader imageLoader;
    /**
     * CODZ and FCODZ are each used both as a SharedPreferences file name and as the key inside
     * that file; NOFITEM is used the same way.
     */
    public static final String CODZ = "orderids";
    public static final String FCODZ = "forderids";
    public static final String NOFITEM = "nofitem";
    public String dtsts, tmsts;

    private String para4, para5, para6, pd;
    private int second;

    private Query serviceQuery;
    /**
     * Static, so one Volley queue is shared by every request from any instance of this activity;
     * getQueue creates it lazily.
     */
    private static RequestQueue requestQueue;
    private String slat;
    private String slong;
    private Geocoder geocoder;
    List<android.location.Address> addresses;
    Context context;
    private String orderStatus;
    private String rgstt, sfo, stt, td;

    public static final String LOC_NAM = "lOcNam";

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and closes this screen; other items
        // fall through to the default handling.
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
        setContentView(R.layout.cust_servt);
        // mhd and shd are shown read-only below, and both are sent with the request; shd also
        // filters the Firestore list by the "typ" field.
        tcText = getIntent().getStringExtra("mhd");
        scText = getIntent().getStringExtra("shd");
        itemId = getIntent().getStringExtra("id");
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mDatabase = FirebaseFirestore.getInstance();

        para3e = (TextView) findViewById(R.id.para3e);
        para3et = (TextView) findViewById(R.id.para3et);
        nmsts = getIntent().getStringExtra("nam");
        adrsts = getIntent().getStringExtra("adrs");
        lmts = getIntent().getStringExtra("lm");
        ctts = getIntent().getStringExtra("ct");
        stts = getIntent().getStringExtra("st");
        pints = getIntent().getStringExtra("pin");
        phts = getIntent().getStringExtra("ph");


        phoneLayout = (TextInputLayout) findViewById(R.id.phti);
        pinLayout = (TextInputLayout) findViewById(R.id.pinti);
        landmarkLayout = (TextInputLayout) findViewById(R.id.landmarkti);
        addressLayout = (TextInputLayout) findViewById(R.id.adti);
        cityLayout = (TextInputLayout) findViewById(R.id.cityti);
        stateLayout = (TextInputLayout) findViewById(R.id.stateti);
        emailLayout = (TextInputLayout) findViewById(R.id.emti);
        nameLayout = (TextInputLayout) findViewById(R.id.nmti);
        tcLayout = (TextInputLayout) findViewById(R.id.tctg);
        scLayout = (TextInputLayout) findViewById(R.id.sctg);
        shortDescLayout = (TextInputLayout) findViewById(R.id.sdescti);
        shortDescField = (EditText) findViewById(R.id.sdesc);
        tcField = (EditText) findViewById(R.id.tcte);
        scField = (EditText) findViewById(R.id.scte);
        nameField = (EditText) findViewById(R.id.nm);
        emailField = (EditText) findViewById(R.id.em);
        phoneField = (EditText) findViewById(R.id.ph);
        addressField = (EditText) findViewById(R.id.ad);
        pinField = (EditText) findViewById(R.id.pin);
        landmarkField = (EditText) findViewById(R.id.landmark);
        cityField = (EditText) findViewById(R.id.city);
        stateField = (EditText) findViewById(R.id.state);
        // These two fields only display the values passed in: they are disabled and unfocusable,
        // so the user cannot change what is sent as tsct and sct.
        tcField.setText(tcText);
        scField.setText(scText);
        tcField.setEnabled(false);
        tcField.setFocusable(false);
        scField.setEnabled(false);
        scField.setFocusable(false);
        confirmButton = (Button) findViewById(R.id.cnfm);
        slat=getIntent().getStringExtra("lat");
        slong=getIntent().getStringExtra("long");
        // Intent values are written first; the geocoding block below and the stored name, phone
        // and email further down can overwrite them, so the last writer wins.
        nameField.setText(nmsts);
        addressField.setText(adrsts);
        landmarkField.setText(lmts);
        cityField.setText(ctts);
        stateField.setText(stts);
        pinField.setText(pints);
        phoneField.setText(phts);

        // The stored location name, or "" when none is saved; it feeds the "loc" filter of the
        // query.
        locNam = getSharedPreferences(LOC_NAM, MODE_PRIVATE).getString(LOC_NAM, "");

        recyclerViewht = (RecyclerView) findViewById(R.id.recyclerView2);
        recyclerViewht.setHasFixedSize(true);
        recyclerViewht.setNestedScrollingEnabled(false);
        StaggeredGridLayoutManager statLayout = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewht.setLayoutManager(layoutManager);

        // Live query on the serban collection for documents whose typ equals the passed service
        // type and whose loc equals the stored location; the adapter gets updates only between
        // onStart and onStop.
        serviceQuery = mDatabase.collection("serban")
                .whereEqualTo("typ", scText)
                .whereEqualTo("loc", locNam)
        ;
        mAdapterAd = new SerRecyclerViewAdapterfd(serviceQuery, this, this){
            @Override
            protected void onDataChanged() {
                // An empty result hides the list entirely, so no empty strip is left on screen.
                if (getItemCount() == 0) {
                    recyclerViewht.setVisibility(View.GONE);
                } else {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(FinalSOrder.this, LinearLayoutManager.HORIZONTAL, false);
                    recyclerViewht.setVisibility(View.VISIBLE);
                }
            }
            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Query failures show a generic snackbar; the list keeps whatever it last
                // displayed.
                Snackbar.make(findViewById(android.R.id.content), "Sorry!!! Some error occurred", Snackbar.LENGTH_LONG).show();
            }
        };
        recyclerViewht.setAdapter(mAdapterAd);
        // Coordinates that are missing, empty or the literal "NA" are normalised to "NA" and
        // geocoding is skipped; any other values are parsed as doubles.
        if(TextUtils.isEmpty(slat) || TextUtils.isEmpty(slong) || slat.matches("NA")|| slong.matches("NA") || slat==null || slong==null) {
          slat="NA";
            slong="NA";
        } else {
            geocoder = new Geocoder(this, Locale.getDefault());

            try {
                // Asks for at most one address; an empty or null result is turned into an
                // IOException so it shares the "Invalid Location" path with real geocoder I/O
                // errors.
                addresses = geocoder.getFromLocation(Double.parseDouble(slat), Double.parseDouble(slong), 1);
                if (addresses == null || addresses.isEmpty()) throw new IOException("No address found");
                cityValue = addresses.get(0).getLocality();
                stateValue= addresses.get(0).getAdminArea();
                pinValue=   addresses.get(0).getPostalCode();
                addressValue= addresses.get(0).getAddressLine(0);


                // The first result's postal code, locality, admin area and first address line
                // replace the pin, city, state and address taken from the intent.
                pinField.setText(pinValue);
                cityField.setText(cityValue);
                stateField.setText(stateValue);
                addressField.setText(addressValue);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Invalid Location", Toast.LENGTH_SHORT).show();
            }
        }
        toolBarData();
        final TextView mtitle = (TextView) findViewById(R.id.notice);
        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);
        // Reads the stored email under the EmDetails file; it is read again further down before
        // being put into the email field.
        SharedPreferences emPref = this.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        emailId = emPref.getString(EMAIL_ID, "");

        SharedPreferences npf = this.getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
        userName = npf.getString(NMS, "");

        SharedPreferences drpf = this.getSharedPreferences("DpDetails", Context.MODE_PRIVATE);
        String dpLink = drpf.getString(DP_ID, "");
        // The fprc extra is kept in finalPrice but is not part of either request's parameters.
        finalPrice = getIntent().getStringExtra("fprc");

        calendar = new GregorianCalendar();
        para3e = (TextView) findViewById(R.id.para3e);

        // The default delivery slot is one hour from now, and the date is read after this add, so
        // it rolls over too. For example, at 23:30 the time becomes 00:30 and the date becomes the
        // next day.
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        // Single-digit values get a leading zero for display only; parsing "07" back gives 7, so
        // hour and minute keep their numeric values.
        if (hour <= 9) {
            hourText = "0" + String.valueOf(hour);
            hour = Integer.parseInt(hourText);
        } else {
            hourText = String.valueOf(hour);
        }
        if (minute <= 9) {
            minuteText = "0" + String.valueOf(minute);
            minute = Integer.parseInt(minuteText);
        } else {
            minuteText = String.valueOf(minute);
        }
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based; monthText below is the 1-based month used for display and for
        // monthDialog.
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        yearDialog = calendar.get(Calendar.YEAR);
        monthDialog = calendar.get(Calendar.MONTH);
        dayDialog = calendar.get(Calendar.DAY_OF_MONTH);
        dateText = String.valueOf(day) + "/" + String.valueOf(month) + "/" + String.valueOf(year);
        dayText = String.valueOf(day);
        monthText = String.valueOf(month + 1);

        // A day such as 5 becomes "05" in dayText; parsing back leaves day as 5.
        if (day <= 9) {
            dayText = "0" + String.valueOf(day);
            day = Integer.parseInt(dayText);
        }

        // Pads months 1 to 9. For example, when Calendar.MONTH is 2, monthText is "03" and month
        // becomes 3.
        if (Integer.parseInt(monthText) <= 9) {
            monthText = "0" + monthText;
            month = Integer.parseInt(monthText);
        }

        dateText = day + "/" + month + "/" + year;
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        yearDialog = year;
        // The dialog seed takes the 1-based month from monthText, so in the example above
        // monthDialog is 3 and onCreateDialog passes 2 to the picker.
        monthDialog = Integer.parseInt(monthText);
        dayDialog = Integer.parseInt(dayText);
        // The date is shown as dd/MM/yyyy and the time as "HH : mm". These TextViews are the
        // values read back and sent as dtse and tme on confirm.
        para3e.setText(dayText + "/" + monthText + "/" + year);
        para3et.setText(hourText + " : " + minuteText);
        dtsts = para3e.getText().toString();
        tmsts = para3et.getText().toString();
        para3et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 24-hour picker starts at the currently stored hour and minute and writes the
                // choice back into those fields and into para3et, padded the same way as in
                // onCreate.
                TimePickerDialog timePickerDialog = new TimePickerDialog(FinalSOrder.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int i, int i1) {
                        hour = i;
                        minute = i1;
                        // For example, picking 9:05 gives "09 : 05".
                        if (hour <= 9) {
                            hourText = "0" + String.valueOf(hour);
                            hour = Integer.parseInt(hourText);

                        } else {
                            hourText = String.valueOf(hour);
                        }
                        if (minute <= 9) {
                            minuteText = "0" + String.valueOf(minute);
                            minute = Integer.parseInt(minuteText);

                        } else {
                            minuteText = String.valueOf(minute);
                        }
                        para3et.setText(hourText + " : " + minuteText);
                    }
                }, hour, minute, true);
                timePickerDialog.setTitle("Select Delivery Time");
                timePickerDialog.show();
            }
        });

        para3e.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard so it does not cover the date dialog.
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    // Reparses the displayed date so the picker opens on it. If parsing fails,
                    // calendar stays at the current time and that becomes the seed instead.
                    calendar.setTime(sdf.parse(para3e.getText().toString()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Converts back to a 1-based month to match how monthDialog is stored everywhere
                // else.
                monthDialog = calendar.get(Calendar.MONTH ) + 1 ;
                dayDialog = calendar.get(Calendar.DAY_OF_MONTH);
                yearDialog = calendar.get(Calendar.YEAR);
                // The fragment is given the current date as string arguments, but the dialog
                // actually shown is the activity-managed one opened by setDate.
                DialogFragment datePickerDialog =new DatePickerDialogClass();
                Bundle bundle1 = new Bundle();
                bundle1.putString("yh",String.valueOf(yearDialog));
                bundle1.putString("mh",String.valueOf(monthDialog));
                bundle1.putString("dh",String.valueOf(dayDialog));
                datePickerDialog.setArguments(bundle1);
                setDate(v);
            }
        });

        SharedPreferences prefsc = this.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        registrationId = prefsc.getString(REG_ID, "");
        SharedPreferences empref = this.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        emailId = empref.getString(EMAIL_ID, "");
        SharedPreferences phPref = this.getSharedPreferences("PhDetails", Context.MODE_PRIVATE);
        phoneId = phPref.getString(PHN, "");
        // Numbers longer than 10 characters have their first 3 characters dropped. For example, a
        // 13-character stored value leaves its last 10 characters, which then pass the
        // 10-character check on confirm.
        if (phoneId.length() > 10) {
            phoneId = phoneId.substring(3);
        }
        // Stored phone, email and name overwrite what the intent put into those fields.
        phoneField.setText(phoneId);
        emailField.setText(emailId);
        nameField.setText(userName);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All fields are trimmed, so input made only of spaces counts as empty in the
                // check below.
                nameValue = nameField.getText().toString().trim();
                emailValue = emailField.getText().toString().trim();
                phoneValue = phoneField.getText().toString().trim();
                shortDescValue = shortDescField.getText().toString().trim();
                pinValue = pinField.getText().toString().trim();
                para3es = para3e.getText().toString().trim();
                para3ets = para3et.getText().toString().trim();
                landmarkValue = landmarkField.getText().toString().trim();
                addressValue = addressField.getText().toString().trim();
                cityValue = cityField.getText().toString().trim();
                stateValue = stateField.getText().toString().trim();
                // orderIds is refreshed here but is not one of the parameters this screen sends.
                SharedPreferences cidsPref = getSharedPreferences(CODZ, Context.MODE_PRIVATE);
                orderIds = cidsPref.getString(CODZ, "");
                // Only when all seven required fields are non-empty are the length checks run;
                // landmark and short description are optional.
                if (!TextUtils.isEmpty(nameValue) && !TextUtils.isEmpty(emailValue) && !TextUtils.isEmpty(phoneValue) && !TextUtils.isEmpty(pinValue) && !TextUtils.isEmpty(addressValue) && !TextUtils.isEmpty(cityValue) && !TextUtils.isEmpty(stateValue)) {
                    // Length checks run one at a time: a phone shorter than 10 characters is
                    // reported before the pin is checked, and a pin needs at least 6 characters.
                    // The request is sent only when both pass.
                    if (phoneValue.length() < 10) {
                        phoneLayout.setErrorEnabled(true);
                        phoneLayout.setError("Invalid Contact Detail");
                    } else if (pinValue.length() < 6) {
                        pinLayout.setErrorEnabled(true);
                        pinLayout.setError("Invalid Pin");
                    } else {
                        // The progress dialog stays up until a response or error arrives, and
                        // hidePDialog clears it in both cases.
                        pDialog = new ProgressDialog(FinalSOrder.this);
                        pDialog.setMessage("Please Wait...");
                        pDialog.show();
                        String urlmain = getResources().getString(R.string.url);
                        String url = urlmain + "android/cnfser.php";
                        // The params argument is null because CustomJsonSRequest builds its own
                        // map from the fields assigned just above.
                        RequestQueue queue = getQueue();
                        CustomJsonSRequest customJsonSRequest = new CustomJsonSRequest(Request.Method.POST, url, null,
                                new Response.Listener<JSONArray>() {
                                    @Override
                                    public void onResponse(final JSONArray response) {
                                        hidePDialog();
                                        // When the array holds several objects, statusResult ends
                                        // up as the "stat" of the last one; an element without
                                        // "stat" is logged and skipped.
                                        for (int i = 0; i < response.length(); i++) {
                                            try {
                                                JSONObject jsonObject = response.getJSONObject(i);
                                                statusResult = jsonObject.getString("stat");

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // matches is a whole-string regex match, so only a status
                                        // exactly equal to "Success" counts; any other text is
                                        // shown to the user as the error message.
                                        if (statusResult.matches("Success")) {
                                            Toast.makeText(FinalSOrder.this, "Successfully Placed Your Request", Toast.LENGTH_LONG).show();
                                            // The notification request is sent before the restart
                                            // and uses the same captured name, phone and email
                                            // fields.
                                            manotific();
                                            // Starts a fresh copy of this screen with no extras
                                            // and closes the current one, so the new form only
                                            // gets values from preferences.
                                            Intent intent = new Intent(FinalSOrder.this, FinalSOrder.class);
                                            startActivity(intent);
                                            finish();

                                        } else {
                                            // The dialog was already dismissed at the top of
                                            // onResponse; hidePDialog nulls its field, so this
                                            // second call does nothing.
                                            hidePDialog();
                                            Toast.makeText(FinalSOrder.this, statusResult, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Network, HTTP and parse failures all end here with a generic
                                // toast; the form keeps its contents, so the user can press
                                // confirm again.
                                VolleyLog.d("Error: " + error.getMessage());
                                hidePDialog();
                                Toast.makeText(FinalSOrder.this, "Sorry!!! Some error occurred", Toast.LENGTH_SHORT).show();

                            }
                        }) {
                            // The server answers with a JSON array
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
                        queue.add(customJsonSRequest);
                    }

                } else {
                    // Each missing field gets its own error, so several messages can show at once.
                    if (TextUtils.isEmpty(nameValue)) {
                        nameLayout.setErrorEnabled(true);
                        nameLayout.setError("Name Required");
                    }
                    if (TextUtils.isEmpty(emailValue)) {
                        emailLayout.setErrorEnabled(true);
                        emailLayout.setError("Email Required");
                    }
                    if (TextUtils.isEmpty(phoneValue)) {
                        phoneLayout.setErrorEnabled(true);
                        phoneLayout.setError("Phone Required");
                    }
                    if (TextUtils.isEmpty(pinValue)) {
                        pinLayout.setErrorEnabled(true);
                        pinLayout.setError("Pincode Required");
                    }
                    if (TextUtils.isEmpty(addressValue)) {
                        addressLayout.setErrorEnabled(true);
                        addressLayout.setError("Address Required");
                    }
                    if (TextUtils.isEmpty(cityValue)) {
                        cityLayout.setErrorEnabled(true);
                        cityLayout.setError("City Required");
                    }
                    if (TextUtils.isEmpty(stateValue)) {
                        stateLayout.setErrorEnabled(true);
                        stateLayout.setError("State Required");
                    }
                }
            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();
        // The adapter listens to Firestore only while the activity is visible; onStop stops it, so
        // no updates arrive in the background.
        if (mAdapterAd != null) {
            mAdapterAd.startListening();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAdapterAd != null) {
            mAdapterAd.stopListening();
        }
    }

    /**
     * Nulling the field after dismiss makes repeated calls harmless.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Uses the application context so the shared static queue does not hold on to this activity.
     */
    private RequestQueue getQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }


    /**
     * Taps on service list entries are accepted but have no effect on this screen.
     */
    @Override
    public void OnAdSelected(DocumentSnapshot snapshot) {

    }

    /**
     * Fire-and-forget POST to manot.php carrying the name, phone and email captured at the last
     * confirm; a successful reply is ignored and a failure is only logged.
     */
    private void manotific() {
        String urlmain = context.getResources().getString(R.string.url);
        String url = urlmain + "android/manot.php";
        RequestQueue queue = getQueue();
        CustomJsonNRequest customNRequest = new CustomJsonNRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(final JSONArray response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
            }
        }) {
            // The server answers with a JSON array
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
        queue.add(customNRequest);
    }

    /**
     * Each Remove method deletes keys from private preferences; apply writes them asynchronously,
     * and missing keys are ignored.
     */
    public void RemoveCudz(){
        getSharedPreferences(CODZ, MODE_PRIVATE).edit().remove(CODZ).apply();
    }
    public void RemoveNF(){
        getSharedPreferences(NOFITEM, MODE_PRIVATE).edit().remove(NOFITEM).apply();
    }

    /**
     * Installs the toolbar as the action bar with a custom back icon; onOptionsItemSelected
     * handles the resulting home press.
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
     * Clears the stored profile picture link, the item count, the email and the registration id,
     * each from its own preferences file.
     */
    public void RemoveF(){
        getSharedPreferences("DpDetails", MODE_PRIVATE).edit().remove(DP_ID).apply();
        getSharedPreferences(NOFITEM, MODE_PRIVATE).edit().remove(NOFITEM).apply();
        getSharedPreferences("EmDetails", MODE_PRIVATE).edit().remove(EMAIL_ID).apply();
        getSharedPreferences("UserDetails", MODE_PRIVATE).edit().remove(REG_ID).apply();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * POST request whose body is the form-encoded params map returned by getParams; the params
     * argument passed to the constructor is replaced.
     */
    public class CustomJsonNRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonNRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // Sets the activity's orderIds from CODZ, falling back to FCODZ when the first is
            // empty; these values are not added to the request.
            SharedPreferences cidsPref = context.getSharedPreferences(CODZ, Context.MODE_PRIVATE);
            orderIds = cidsPref.getString(CODZ, "");
            if (TextUtils.isEmpty(orderIds) || orderIds == null || orderIds == "") {
                SharedPreferences cidsPrefo = context.getSharedPreferences(FCODZ, Context.MODE_PRIVATE);
                orderIds = cidsPrefo.getString(FCODZ, "");
            }
            // registrationId is overwritten with the stored email from EmDetails, not with the
            // UserDetails registration id.
            SharedPreferences empref = context.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
            registrationId = empref.getString(EMAIL_ID, "");
            // Built from the activity's fields at construction time, so later edits to the form do
            // not change an already built request.
            params = new HashMap<>();
            params.put("nme", nameValue);
            params.put("phe", phoneValue);
            params.put("eme", emailValue);
            this.params = params;
            this.listener = reponseListener;
        }

        /**
         * Volley calls this on the main thread with the result of parseNetworkResponse.
         */
        @Override
        protected void deliverResponse(Object o) {
            listener.onResponse(o);
        }

        /**
         * Default parsing expects a JSON object; the anonymous subclass in manotific overrides it.
         */
        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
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
         * Volley form-encodes this map as the POST body.
         */
        @Nullable
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }

    }


    /**
     * Same pattern as CustomJsonNRequest, carrying every form field plus the service labels, date
     * and time.
     */
    public class CustomJsonSRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonSRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // The incoming params argument is replaced by a new map; every value comes from fields
            // the confirm handler has just assigned.
            params = new HashMap<>();
            params.put("nme", nameValue);
            params.put("eme", emailValue);
            params.put("phe", phoneValue);
            params.put("pine", pinValue);
            params.put("lme", landmarkValue);
            params.put("ade", addressValue);
            params.put("cte", cityValue);
            params.put("ste", stateValue);
            params.put("sct", scText);
            params.put("tsct", tcText);
            params.put("sds", shortDescValue);
            // Date and time are sent exactly as shown in para3e and para3et, for example
            // "dd/MM/yyyy" and "HH : mm" with spaces around the colon.
            params.put("dtse", para3es);
            params.put("tme", para3ets);
            this.params = params;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object o) {
            listener.onResponse(o);
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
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

        @Nullable
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }

    }

    /**
     * Opens the activity-managed dialog with id 999, which onCreateDialog builds.
     */
    public void setDate(View arg0) {
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The framework picker wants a 0-based month, hence monthDialog - 1; any other id gets no
        // dialog.
        if (id == 999) {
            return new DatePickerDialog(this,
                    myDateListener, yearDialog, monthDialog - 1, dayDialog);
        }
        return null;
    }

    /**
     * Accepts a picked date only if it is not earlier than the date shown when the picker was
     * opened.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // The picker reports a 0-based month, so it is made 1-based before being compared with
            // monthDialog.
            month = month + 1;
            String yd = String.valueOf(yearDialog);
            String md = String.valueOf(monthDialog);
            String dd = String.valueOf(dayDialog);
            String ye = String.valueOf(year);
            String me = String.valueOf(month);
            String de = String.valueOf(day);
            // Adds leading zeros for the comparison strings only: day 4 becomes "04" while the int
            // stays 4.
            if (day <= 9) {
                de = "0" + String.valueOf(day);
                day = Integer.parseInt(de);
            }
            if (Integer.parseInt(me) <= 9) {
                me = "0" + String.valueOf(month);
                month = Integer.parseInt(me);
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date dateOne, dateTwo;
            try {
                // Both dates are parsed with dd/MM/yyyy. dateOne is the previously shown date and
                // dateTwo is the newly picked one.
                dateOne = dateFormat.parse(dd + "/" + md + "/" + yd);
                dateTwo = dateFormat.parse(de + "/" + me + "/" + ye);
                Long millisOne = dateOne.getTime();
                Long millisTwo = dateTwo.getTime();
                // For example, if day 10 of month 3 was shown and day 8 of month 3 is picked, the
                // user sees "Out Of Range" and para3e is unchanged.
                if (dateTwo.before(dateOne)) {
                    Toast.makeText(FinalSOrder.this, "Out Of Range", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(FinalSOrder.this, String.valueOf(dateTwo), Toast.LENGTH_SHORT).show();
                    // showDate receives the int values, so the new text has no leading zeros, for
                    // example day 4, month 3 displays as "4/3/yyyy".
                    showDate(year, month, day);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Updates the visible date and the cached dtsts copy together; the confirm handler reads
     * para3e directly.
     */
    private void showDate(int year, int month, int day) {
        para3e.setText(new StringBuilder().append(day)
                .append("/").append(month).append("/").append(year));
        dtsts = para3e.getText().toString();
    }
    /**
     * Dialog fragment with its own date limits; when a date is picked it writes into the
     * activity's para3e view by id.
     */
    public static class DatePickerDialogClass extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int yearF = c.get(Calendar.YEAR);
            int monthF = c.get(Calendar.MONTH) + 1;
            int dayF = c.get(Calendar.DAY_OF_MONTH);
            int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
            SimpleDateFormat dFormat = new SimpleDateFormat("dd/MM/yyyy");
            // A Number passed to format is read as milliseconds since the epoch, so strDateOnesc
            // is the date 5 ms after the epoch in the default time zone.
            String strDateOnesc = dFormat.format(5);
            String strDateOne = "";
            // The calendar is advanced by 0, 1, ..., 6 days in turn, 21 days in all, so strDateOne
            // ends as the date 21 days after today.
            for (int i = 0; i < 7; i++) {
                c.add(Calendar.DATE, i);
                strDateOne = dFormat.format(c.getTime());
            }
            DatePickerDialog dpDialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK, this, yearF, monthF, dayF);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date maxDate = null, minDate = null;
            Long mxDte = null, mnDte = null;
            try {
                // If parsing fails, mnDte and mxDte stay null and the two setter calls below would
                // unbox null.
                minDate = sdf.parse(strDateOne);
                maxDate = sdf.parse(strDateOnesc);
                mnDte = minDate.getTime();
                mxDte = maxDate.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            dpDialog.getDatePicker().setMaxDate(mxDte);
            dpDialog.getDatePicker().setMinDate(mnDte);
            return dpDialog;
        }
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // today is built as d/M/yyyy without padding, which dd/MM/yyyy still parses, so it can
            // be compared with the picked date.
            final Calendar c = new GregorianCalendar();
            int year1 = c.get(Calendar.YEAR);
            int month1 = c.get(Calendar.MONTH) + 1;
            int day1 = c.get(Calendar.DAY_OF_MONTH);
            String dateT = day1 + "/" + month1 + "/" + year1;
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date dateOne = null, dateTwo = null;
            // Converts the picker's 0-based month to 1-based before building dateG.
            month = month + 1;
            String dateG = day + "/" + month + "/" + year;


            try {
                dateOne = dateFormat.parse(dateG);
                dateTwo = dateFormat.parse(dateT);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String de= String.valueOf(day);
            String me= String.valueOf(month);
            // Padding here only affects the text written to para3e; the comparison below uses the
            // Date objects parsed above.
            if (day <= 9) {
                de = "0" + String.valueOf(day);
                day = Integer.parseInt(de);
            }
            if (Integer.parseInt(me) <= 9) {
                me = "0" + String.valueOf(month);
                month = Integer.parseInt(me);
            }

            // The picked date is written only when it is on or before today, formatted as
            // dd/MM/yyyy; later dates show "Out Of Range".
            if (dateOne.before(dateTwo) || dateOne.equals(dateTwo) ) {
                TextView dateView = (TextView) getActivity().findViewById(R.id.para3e);
                dateView.setText(de + "/" + me + "/" + year);
            } else {
                Toast.makeText(getContext(), "Out Of Range", Toast.LENGTH_SHORT).show();
            }

        }

    }


}
