/*
 * Lets an admin add a category entry with a banner image for the saved location, and lists the
 * entries already stored for that location. onCreate reads saved user and location values from
 * SharedPreferences and wires up the form, a consultation-type spinner, a Firestore-backed list
 * and the date defaults. Tapping the image asks for permissions and then offers camera or gallery.
 * onActivityResult turns the chosen picture into a Base64 JPEG string. The submit button posts the
 * form fields and the image to a server script through Volley. Only when the server answers
 * "Success" does fbuplo write a Firestore document under the same timestamp id, and the live list
 * then shows the new entry.
 */
package com.privozo.nirikhyanaadmin;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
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
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.kcode.permissionslib.main.OnRequestPermissionsCallBack;
import com.kcode.permissionslib.main.PermissionCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives list-item selections from CatgsRecyclerViewAdapter, but onRestaurantpSelected has an
 * empty body, so tapping a row does nothing.
 */
public class AddServices extends AppCompatActivity implements CatgsRecyclerViewAdapter.OnRestaurantpSelectedListener {

    /**
     * Keys and preference file names for values saved elsewhere in SharedPreferences. LOC_NAM and
     * LOC_ID serve as both the file name and the key inside it.
     */
    public static final String NMS = "Naam";
    public static final String ONC_N = "ONeNam";
    public static final String UN_ID = "unqId";
    public static final String PWD = "PwdD";
    public static final String DP_ID = "dPId";
    public static final String LOC_ID = "lOcId";
    public static final String LOC_NAM = "lOcNam";
    public static final String LONGO = "lOId";
    public static final String LATO = "lAId";
    public static final String EMAIL_ID = "eMailId";
    public static final String NTF = "Noft";

    /**
     * image holds the Base64 JPEG of the current banner. It stays null until a picture loads, and
     * the submit button refuses to upload while it is empty.
     */
    private String image, stv = "";
    private CatgsRecyclerViewAdapter mAdapter;
    private RecyclerView dtcon;
    private FirebaseFirestore mDatabase;
    private Date tod;
    private Query quer;
    private int exchg = 0, chkup = 0;
    private String onid, ulb, userid2, locNam, lonI;
    private String usernmT, stat;
    private Toolbar toolbar;
    private InputMethodManager inputMethodManager;
    private Calendar myCalendar;
    private int year;
    private int day, hour, minute;
    private String dayText, hourText, minuteText;
    private String dateText;
    private DatePickerDialog.OnDateSetListener mOnDateSetListener;
    private int defaultMonth;
    private int defaultDay;
    private int defaultYear;
    private String monthText;
    private DatePickerDialog.OnDateSetListener date;
    //loading
    private ProgressDialog pDialog;
    //banner
    private static final int IMAGE_REQUEST1 = 0, IMAGE_REQUEST2 = 1;//IMAGE_REQUEST1 camera capture, IMAGE_REQUEST2 gallery pick
    /**
     * cmim is both the tap target that starts image picking and the preview. The camera path reads
     * the bitmap back out of its drawable.
     */
    private ImageView cmim;
    private EditText scat, cat, fned, tktszt;
    private String txnId;
    private String pmtm, pmtd;
    private String cvsv;
    private String suty;
    private String tktszs;
    //filepath of image
    private String imageFilePath;
    /**
     * cal is the target day; onCreate moves it forward one day when the current hour is before 13.
     */
    private Calendar cal;
    private String daynm;
    private String formattedDate;
    private AppCompatButton don;
    /**
     * The spinner labels. The first is a prompt, but it can be selected and is stored in cnstypt
     * like the others.
     */
    private List<String> listcns;
    private Spinner cnstyp;
    private String cnstypt;
    private int tktsz = 0;
    private String td, tmng, cvsp;
    private String dtmng;
    private String dtsts, dtstsc;
    //banner
    private Uri photoUri;
    /**
     * Snapshots of the form fields taken when submit is tapped. Both the request constructor and
     * fbuplo read them, so they must be filled before uploadimgr runs.
     */
    private String fnedt, scatt, catt;
    private Bitmap bitmap;
    private String fprcz;
    private int kac;
    private int minval;
    private String plk;
    private String dlvch;
    private int month;
    private String mer;
    private int imageRequest = 0;
    /**
     * cudz is the shared id: the upload parameter "id", the Firestore document name and the
     * thumbnail file name are all built from it.
     */
    private String cudz;
    private int se;
    /**
     * mQueue is created on the first upload and stopped in onDestroy.
     */
    private RequestQueue mQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_ctgzs);
        toolBarData();
        mDatabase = FirebaseFirestore.getInstance();
        // Each getString falls back to an empty string when the value was never saved.
        SharedPreferences setPref1 = getSharedPreferences("NmDetails", MODE_PRIVATE);
        usernmT = setPref1.getString(NMS, "");
        SharedPreferences setPref2 = getSharedPreferences(LOC_NAM, MODE_PRIVATE);
        locNam = setPref2.getString(LOC_NAM, "");
        SharedPreferences setPref4 = getSharedPreferences(LOC_ID, MODE_PRIVATE);
        lonI = setPref4.getString(LOC_ID, "");
        SharedPreferences setPref6 = getSharedPreferences("UnDetails", MODE_PRIVATE);
        // ulb copies the user name. It is sent as the "loc" parameter of the upload, while the
        // Firestore record and the list query use locNam.
        ulb = usernmT;
        SharedPreferences setPref7 = getSharedPreferences("EmDetails", MODE_PRIVATE);
        userid2 = setPref7.getString(EMAIL_ID, "");
        SharedPreferences setPref8 = getSharedPreferences("OnDetails", MODE_PRIVATE);
        onid = setPref8.getString(ONC_N, "");

        fned = findViewById(R.id.fned);
        cat = findViewById(R.id.cat);
        scat = findViewById(R.id.scat);
        tktszt = findViewById(R.id.tktsz);
        cmim = findViewById(R.id.imageView);
        don = findViewById(R.id.don);
        dtcon = findViewById(R.id.dtcon);
        // The type field starts at 1 and accepts only digits. Its text becomes "typ" in the upload
        // and "typid" in Firestore.
        scat.setText("1");
        scat.setInputType(InputType.TYPE_CLASS_NUMBER);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The list uses a vertical LinearLayoutManager.
        dtcon.setLayoutManager(linearLayoutManager);

        cmim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageRequest = 1;
                // selectImage is called only from onGrant, so the picker dialog opens only after
                // the permission library reports a grant.
                PermissionCompat permissionCompat = new PermissionCompat.Builder(AddServices.this)
                        .addPermissions(new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                        })
                        .addPermissionRationale("The permissions if denied might cause unwanted errors")
                        .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                            @Override
                            public void onGrant() {
                                selectImage(AddServices.this);
                            }

                            @Override
                            public void onDenied(String permission) {
                                Toast.makeText(AddServices.this,
                                        "This Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings",
                                        Toast.LENGTH_LONG).show();
                            }
                        })
                        .build();
                permissionCompat.request();

            }
        });
        cnstyp = findViewById(R.id.cnstyp);
        listcns = new ArrayList<String>();

        listcns.add("Consultation Type?");
        listcns.add("From Home");
        listcns.add("Visit Clinic");
        listcns.add("Both");

        ArrayAdapter<String> datcns = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, listcns);
        datcns.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cnstyp.setAdapter(datcns);
        // Spinner calls onItemSelected for the initial position once laid out, so cnstypt holds
        // the prompt text until the user picks another item.
        cnstyp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String category = listcns.get(position).toString();
                cnstypt = category;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        myCalendar = Calendar.getInstance();
        // This listener only updates myCalendar. Nothing else in the form reads it.
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            }

        };

        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        cal = new GregorianCalendar();
        Calendar now = Calendar.getInstance();
        int hrs = now.get(Calendar.HOUR_OF_DAY);
        // HOUR_OF_DAY runs from 0 to 23, so only the first test can hold: before 13:00 the target
        // moves to tomorrow, otherwise it stays today.
        if (hrs < 13 || hrs >= 24) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }
        tod = cal.getTime();
        // hour is one past the target's hour, so it ranges from 1 to 24. Prefixing "0" and parsing
        // does not change the number: 7 becomes "07", then 7 again, and hourText is "7".
        hour = cal.get(cal.HOUR_OF_DAY) + 1;
        minute = cal.get(cal.MINUTE);
        if (hour <= 9) {
            hour = Integer.parseInt("0" + String.valueOf(hour));
            hourText = String.valueOf(hour);
        } else {
            hourText = String.valueOf(hour);
        }
        // The same no-op padding as for hour: minute 5 stays 5 and minuteText is "5".
        if (minute <= 9) {
            minute = Integer.parseInt("0" + String.valueOf(minute));
            minuteText = String.valueOf(minute);
        } else {
            minuteText = String.valueOf(minute);
        }

        year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so month, and the dateText built from it, hold the month
        // index, not the calendar month.
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DATE);
        //for default date picker
        defaultYear = cal.get(Calendar.YEAR);
        defaultMonth = cal.get(Calendar.MONTH);
        defaultDay = cal.get(Calendar.DATE);

        dateText = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day);
        // The list query matches entries whose loc equals the saved location name. The adapter
        // built here is replaced further down before onStart runs, so only the second one ever
        // listens.
        quer = mDatabase.collection("catgorz").whereEqualTo("loc", locNam);

        // RecyclerView
        mAdapter = new CatgsRecyclerViewAdapter(quer, this, this) {
            @Override
            protected void onDataChanged() {
                // Hide the list if the query returns empty.
                if (getItemCount() == 0) {
                    dtcon.setVisibility(View.GONE);

                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                Snackbar.make(findViewById(android.R.id.content), "Sorry there swas a minor glitch",
                        Snackbar.LENGTH_LONG).show();
            }
        };

        dtcon.setAdapter(mAdapter);

        dayText = String.valueOf(day);
        monthText = String.valueOf(month);
        // dayText gets a leading zero (5 becomes "05"), but parsing it back leaves day as the
        // plain number 5.
        if (day <= 9) {
            dayText = "0" + String.valueOf(day);
            day = Integer.parseInt(dayText);
        }

        // Only monthText gets the leading zero. month stays numeric and zero-based, so
        // defaultMonth ends up as the zero-based index too.
        if (Integer.parseInt(monthText) <= 9) {
            month = Integer.parseInt("0" + monthText);
            monthText = "0" + monthText;
        }

        dateText = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day);

        SimpleDateFormat sdfOut = new SimpleDateFormat("yyyy-MM-dd");
        defaultYear = year;
        defaultMonth = Integer.parseInt(monthText);
        defaultDay = Integer.parseInt(dayText);

        quer = mDatabase.collection("catgorz").whereEqualTo("loc", locNam);

        // RecyclerView
        mAdapter = new CatgsRecyclerViewAdapter(quer, this, this) {
            @Override
            protected void onDataChanged() {
                // Hide the list if the query returns empty.
                if (getItemCount() == 0) {
                    dtcon.setVisibility(View.GONE);

                } else {
                    dtcon.setVisibility(View.VISIBLE);
                }
            }

            // Query or listener errors only raise a Snackbar, and the list keeps whatever it last
            // showed.
            @Override
            protected void onError(FirebaseFirestoreException e) {
                Snackbar.make(findViewById(android.R.id.content), "Sorry there was a minor glitch",
                        Snackbar.LENGTH_LONG).show();
            }
        };

        dtcon.setAdapter(mAdapter);

        // Builds a yyyy-MM-dd string from picker values. month + 1 turns the zero-based index into
        // the calendar month, and single digits are padded: month 0 and day 5 give "01" and "05".
        mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int day) {
                String mnt = "", dyta = "";
                String mn = String.valueOf(month + 1);
                String dy = String.valueOf(day);

                if (mn.length() == 1) {
                    mnt = "0" + mn;
                } else {
                    mnt = mn;
                }
                if (dy.length() == 1) {
                    dyta = "0" + dy;
                } else {
                    dyta = dy;
                }
                String ft = "yyyy-MM-dd";
                String startDate = year + "-" + mnt + "-" + dyta;
                // "EEEE" gives the full weekday name in the default locale, which becomes daynm.
                SimpleDateFormat outFormat = new SimpleDateFormat("EEEE");
                SimpleDateFormat df = new SimpleDateFormat(ft);

                Date startD = null;
                try {
                    startD = df.parse(startDate);
                    System.out.println(startD);
                    String newDateString = df.format(startD);
                    System.out.println(newDateString);
                    daynm = String.valueOf(outFormat.format(startD));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dtsts = startDate;
                cvsv = "";

            }
        };

        int hour = now.get(Calendar.HOUR_OF_DAY);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDateandTime = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        String dateId = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        Date currentTime = Calendar.getInstance().getTime();
        // formattedDate uses cal, which may already be tomorrow, while dtsts and dtstsc use the
        // real current date.
        formattedDate = sdf.format(cal.getTime());
        dtsts = currentDateandTime;
        dtstsc = currentDateandTime;
        cvsv = "";

        SimpleDateFormat outFormat = new SimpleDateFormat("EEEE");

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date startD = null;
        try {
            // Sets daynm to today's weekday, so it has a value even if no date is ever picked.
            startD = df.parse(dtsts);
            daynm = String.valueOf(outFormat.format(startD));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        don.setText("Set Services");
        don.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the image is checked. Empty text fields are trimmed and sent as empty
                // strings.
                if (TextUtils.isEmpty(image)) {
                    Toast.makeText(AddServices.this, "Upload Banner Image Data First",
                            Toast.LENGTH_SHORT).show();
                } else {
                    fnedt = fned.getText().toString().trim();
                    scatt = scat.getText().toString().trim();
                    catt = cat.getText().toString().trim();
                    tktszs = tktszt.getText().toString().trim();

                    // This dialog stays up until the Volley response or error handler calls
                    // hidePDialog.
                    pDialog = new ProgressDialog(AddServices.this);
                    pDialog.setMessage("Uploading Banner Please Wait...");
                    pDialog.show();
                    uploadimgr();

                }
            }
        });

    }

    /**
     * Returns 0 to 4 characters from codes 32 to 127. nextInt(5) picks the length, and nextInt(96)
     * + 32 picks each code; for example, 0 gives a space and 33 gives 'A'.
     */
    public static String random() {
        Random generator = new Random();
        StringBuilder randomStringBuilder = new StringBuilder();
        int randomLength = generator.nextInt(5);
        char tempChar;
        for (int i = 0; i < randomLength; i++) {
            tempChar = (char) (generator.nextInt(96) + 32);
            randomStringBuilder.append(tempChar);
        }
        return randomStringBuilder.toString();
    }


    /**
     * Clearing pDialog after dismissing it makes later calls do nothing until a new dialog is
     * created.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    private void uploadimgr() {
        // The id has one-second resolution, so two submits within the same second share a cudz and
        // the second Firestore write replaces the first document.
        SimpleDateFormat iddd = new SimpleDateFormat("yyyyMMddHHmmss");
        String ddc = iddd.format(new Date());
        random();
        cudz = ddc;
        // The base address comes from the string resource R.string.url, and the same base is used
        // for the thumbnail address in fbuplo.
        String url = getResources().getString(R.string.url) + "android/uploadimgrcvtg.php";
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(this);
        }
        // The null params argument is ignored. The constructor builds the form body from the
        // activity fields, which is why the fields are captured before this call.
        mQueue.add(new CustomJsonAddGRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response1) {
                hidePDialog();
                // Each element's "stat" overwrites the field, so the last element that has one
                // decides the outcome. Elements without it only print a stack trace. Because stat
                // is a field, an empty array leaves the value from an earlier submit.
                for (int i = 0; i < response1.length(); i++) {
                    new GIT();
                    try {
                        JSONObject obj = response1.getJSONObject(i);
                        stat = obj.getString("stat");

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }

                // String.matches needs the whole string to match, so only exactly "Success" leads
                // on to the Firestore write.
                if (stat != null && stat.matches("Success")) {
                    Toast.makeText(AddServices.this, "Successfully Uploaded To Banners",
                            Toast.LENGTH_SHORT).show();
                    fbuplo();

                } else {
                    // On any other status the server's own text is shown, and no Firestore record
                    // is written.
                    Toast.makeText(AddServices.this, stat != null ? stat : "Sorry!!! Some error occurred", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();

                Toast.makeText(AddServices.this, "hi" + error.getMessage(),
                        Toast.LENGTH_SHORT).show();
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
        });

    }

    /**
     * Records the entry in Firestore under the same id used for the upload, with the dialog left
     * open until the write completes.
     */
    private void fbuplo() {
        SimpleDateFormat dfn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // postTm is the device's local time in the default time zone, stored as text in "dt".
        String postTm = dfn.format(new Date());
        SimpleDateFormat iddd = new SimpleDateFormat("yyyyMMddHHmmss");
        iddd.format(new Date());
        // The thumbnail address joins the server base, the ctgimages folder, the shared id cudz
        // and a .gif suffix.
        String thumbnailUrl = getResources().getString(R.string.url) + "ctgimages/" + cudz + ".gif";
        //Update post in database
        pDialog = new ProgressDialog(AddServices.this);
        pDialog.setMessage("Almost Done Please Wait...");
        pDialog.show();
        Map<String, Object> postValues = new HashMap<>();
        postValues.put("nms", fnedt);
        postValues.put("typid", scatt);
        postValues.put("id", cudz);
        postValues.put("thumbnailUrl", thumbnailUrl);
        postValues.put("stat", "Open");
        postValues.put("loc", locNam);
        postValues.put("dt", postTm);
        postValues.put("cat", catt);

        // set() replaces any document with the same id. The "loc" value matches the list query, so
        // the adapter's snapshot listener picks up the new entry without a reload.
        mDatabase.collection("catgorz").document(cudz).set(postValues)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        pDialog.dismiss();
                        Toast.makeText(AddServices.this, "Successfully Added", Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Write failed
                        hidePDialog();
                        Toast.makeText(AddServices.this, "Could not save entry", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * createTempFile puts a unique number between the "IMG_<timestamp>_" prefix and ".jpg". The
     * file sits in the app's external Pictures directory and its path is kept in imageFilePath.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir;
        storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        imageFilePath = image.getAbsolutePath();
        return image;
    }

    private void selectImage(final Context context) {
        //selecting image from camera or from gallery

        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Choose your process");

        // Options are matched by their label text, so changing a label in options also requires
        // changing the matching equals check.
        builder.setItems(options, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (options[item].equals("Take Photo")) {

                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Ensure that there's a camera activity to handle the intent
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            // Error occurred while creating the File
                        }
                        // Continue only if the File was successfully created
                        photoUri = null;
                        if (photoFile != null) {
                            // The authority must match a FileProvider declared as the package name
                            // plus ".provider", or getUriForFile throws IllegalArgumentException.
                            photoUri = FileProvider.getUriForFile(AddServices.this,
                                    getApplicationContext().getPackageName() + ".provider",
                                    photoFile);
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            // The camera writes the full photo to photoUri instead of returning it
                            // in the result Intent, so onActivityResult reads it from that URI.
                            startActivityForResult(takePictureIntent, IMAGE_REQUEST1);
                        }

                    }

                } else if (options[item].equals("Choose from Gallery")) {

                    //opening Gallery to choose image
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE_REQUEST2);

                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The gallery result needs data for its URI. The camera branch does not check data because
        // the photo was written to photoUri.
        if (requestCode == IMAGE_REQUEST2 && resultCode == RESULT_OK && data != null) {
            Uri path = data.getData();
            try {
                // getBitmap decodes the picture at full size. On an IOException, image keeps its
                // previous value, so an earlier banner or none stays in place.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), path);
                cmim.setImageBitmap(bitmap);
                image = getStringImage(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (requestCode == IMAGE_REQUEST1) {


            if (resultCode == RESULT_OK) {
                // image treatment
                if (photoUri != null) {
                    // The preview is loaded from the file first, and the upload bitmap is then
                    // taken from its drawable, which is cast to BitmapDrawable.
                    cmim.setImageURI(photoUri);
                    bitmap = ((BitmapDrawable) cmim.getDrawable()).getBitmap();

                    image = getStringImage(bitmap);
                }

            }

        }

    }

    /**
     * JPEG quality 10 keeps the upload small at a clear loss of detail. Base64.DEFAULT inserts
     * line breaks, and the string goes out unchanged as the "img" form field.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 10, baos);
        byte[] imageBytes = baos.toByteArray();

        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);

        return encodedImage;
    }

    /**
     * Must run after setContentView, because it looks up views in the inflated layout.
     * setSupportActionBar must come before the getSupportActionBar calls.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Fill Details");
        TextView title_TV = (TextView) findViewById(R.id.title);
        title_TV.setText("Fill Your Details");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * startListening and stopListening attach and detach the Firestore listener with the
     * activity's visibility, so updates are only received while it is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mAdapter != null) {
            mAdapter.startListening();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mAdapter != null) {
            mAdapter.stopListening();
        }

    }

    /**
     * Stops the dispatcher threads of the queue that uploadimgr created, if any.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mQueue != null) {
            mQueue.stop();
        }
    }

    @Override
    public void onRestaurantpSelected(DocumentSnapshot restaurant) {

    }

    /**
     * A raw-typed Volley request whose POST form fields are copied from the outer activity's
     * fields when it is constructed, not when it is sent.
     */
    public class CustomJsonAddGRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonAddGRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {

            super(method, url, errorListener);

            // Parameter names map to the form as cuds=name, codu=cat, cati=tktsz text, typ=scat,
            // loc=ulb, img=Base64 image. "stat" is always "Open" and "id" is the shared cudz.
            Map<String, String> mParams = new HashMap<String, String>();
            mParams.put("cuds", fnedt);
            mParams.put("codu", catt);
            mParams.put("id", cudz);
            mParams.put("cati", tktszs);
            mParams.put("typ", scatt);
            mParams.put("stat", "Open");
            mParams.put("loc", ulb);
            mParams.put("img", image);
            this.params = mParams;

            listener = reponseListener;
        }

        public String getsStringImage(Bitmap bmp) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 has no effect on the bytes produced.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] imageBytes = baos.toByteArray();
            String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
            return encodedImage;
        }

        @Override
        protected void deliverResponse(Object response) {
            // Volley calls this on the main thread with whatever parseNetworkResponse produced.
            // Because the type is raw, the listener must accept that exact object type.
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


}
