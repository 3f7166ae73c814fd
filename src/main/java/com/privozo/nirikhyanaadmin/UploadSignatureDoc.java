/*
 * Lets a signed-in user pick a signature picture from the camera or the gallery, send it with four
 * typed fields to a PHP endpoint, and then record the user in Firestore. onCreate reads the
 * identity values from SharedPreferences, wires the widgets and sets up several date values.
 * Choosing a picture stores a small JPEG as Base64 in the field image. The upload button requires
 * that field, reads the text inputs into fields and calls uploadimgr. uploadimgr posts them
 * through Volley, and only a "Success" status from the server leads to fbuplo, which writes a
 * document keyed by optp and closes the screen.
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

import androidx.annotation.NonNull;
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
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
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

public class UploadSignatureDoc extends AppCompatActivity {

    /**
     * Text inputs whose trimmed contents are copied into fnedt, scatt, catt and tktszs on each
     * upload click, just before the request is built.
     */
    private  EditText fned,cat,scat,tktszt;
    private ImageView cmim;
    private String usernmT,phe;
    /**
     * Key constants for SharedPreferences; LOC_NAM and LOC_ID serve as both the preference file
     * name and the key inside it.
     */
    public static final String NMS = "Naam";
    public static final String UN_ID = "unqId";
    public static final String NTF = "Noft";
    private FirebaseFirestore mDatabase;
    private String locNam,fnedt,catt,scatt,tktszs,ulb,locid;
    public static final String LOC_NAM = "lOcNam";
    public static final String LOC_ID = "lOcId";
    public static final String PHN = "Phun";
    private Calendar cal;
    private int ho,mi,y,m,d,yde,mde,dde,im=0;
    private String dts,hos,mis,dd1,mm1,formattedDate,daynm,suty,dtmng,dtsts,dtstsc,tmng;
    private Toolbar toolbar;
    private DatePickerDialog.OnDateSetListener mOnDateSetListener;
    private List<String> listcns;
    private Spinner cnstyp;
    private String cnstypt,pmtd,stv="",stat,mer;
    private AppCompatButton don;
    public static final String LONGO = "lOId";
    private String lonI,ddc;
    public static final String DP_ID = "dPId";
    private String dlvch,plk,pmtm,userid2;
    public static final String EMAIL_ID = "eMailId";
    public static final String LATO = "lAId";
    private Date tod;
    private InputMethodManager in;
    private int se,kac,exchg=0,chkup=0;
    private String optp,fprcz;
    public static final String ONC_N = "ONeNam";
    private String onid,ustpt,cudz;
    private Query quer;
    public static final String PWD = "PwdD";
    private ProgressDialog pDialog;
    private RecyclerView dtcon;
    private int tktsz=0,minval;
    private Bitmap bitmap;
    /**
     * Base64 JPEG of the chosen picture; null until onActivityResult sets it, and the upload
     * button refuses to proceed while it is null or empty.
     */
    private String image,p104,p105,p106;
    /**
     * Absolute path of the most recent file from createImageFile.
     */
    private String imageFilePath;

    /**
     * Content URI the camera app writes into; it is cleared before each capture attempt so
     * onActivityResult never reads a stale one.
     */
    private Uri photoUri;
    private CatgsRecyclerViewAdapter mAdapter;
    private DatePickerDialog.OnDateSetListener date;
    private Calendar myCalendar;
    private String cvsp,cvsv,txnId,td;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_imgz);
        toolBarData();
        mDatabase = FirebaseFirestore.getInstance();
        // Every preference read falls back to "" when the key is missing, so later code sees empty
        // strings, not null; fbuplo rejects an empty optp.
        SharedPreferences prefs = getSharedPreferences("PhDetails", MODE_PRIVATE);
        phe = prefs.getString(PHN, "");
        SharedPreferences emcnt = getSharedPreferences("NmDetails", MODE_PRIVATE);
        usernmT = emcnt.getString(NMS, "");
        SharedPreferences lcnt = getSharedPreferences(LOC_NAM, MODE_PRIVATE);
        locNam = lcnt.getString(LOC_NAM, "");
        SharedPreferences lcnt1 = getSharedPreferences(LOC_ID, MODE_PRIVATE);
        lonI = lcnt1.getString(LOC_ID, "");
        // ulb and optp read the same key from the same file, so they always hold the same value;
        // ulb is sent as "loc" while optp becomes the request "id" and the Firestore document id.
        SharedPreferences ulbb = getSharedPreferences("UnDetails", MODE_PRIVATE);
        ulb = ulbb.getString(UN_ID, "");
        SharedPreferences optpt = getSharedPreferences("UnDetails", MODE_PRIVATE);
        optp = optpt.getString(UN_ID, "");
        SharedPreferences idsp2 = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        userid2 = idsp2.getString(EMAIL_ID, "");

        SharedPreferences emcnt7 = getSharedPreferences("OnDetails", MODE_PRIVATE);
        onid = emcnt7.getString(ONC_N, "");
        fned = (EditText) findViewById(R.id.fned);
        cat = (EditText) findViewById(R.id.cat);
        scat = (EditText) findViewById(R.id.scat);
        tktszt= (EditText) findViewById(R.id.tktsz);
        cmim = (ImageView) findViewById(R.id.imageView);
        don = (AppCompatButton) findViewById(R.id.don);

        dtcon= (RecyclerView) findViewById(R.id.dtcon);
        // The second category box starts at "1" with a numeric keyboard; its trimmed text is sent
        // as the "typ" parameter.
        scat.setText("1");
        int type = InputType.TYPE_CLASS_NUMBER;
        scat.setInputType(type);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The list is shown with a vertical, non-reversed linear layout.
        dtcon.setLayoutManager(layoutManager);

        cmim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                im=1;
                // The chooser opens only after every listed permission is granted; a denial shows
                // a long toast and no picture can be chosen from this click.
                new PermissionCompat.Builder(UploadSignatureDoc.this)
                        .addPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                                , Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
                        .addPermissionRationale("The permissions if denied might cause unwanted errors")
                        .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                            @Override
                            public void onGrant() {
                                selectImage(UploadSignatureDoc.this);
                            }

                            @Override
                            public void onDenied(String permission) {
                                Toast.makeText(UploadSignatureDoc.this, "This Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings",
                                        Toast.LENGTH_LONG).show();

                            }
                        })
                        .build()
                        .request();
            }
        });
        cnstyp = (Spinner) findViewById(R.id.cnstyp);
        listcns = new ArrayList<String>();
        // Index 0 is a prompt row, so picking it stores the prompt text itself in cnstypt, just
        // like a real choice.
        listcns.add("Consultation Type?");
        listcns.add("From Home");
        listcns.add("Visit Clinic");
        listcns.add("Both");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, listcns);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cnstyp.setAdapter(dataAdapter);

        cnstyp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                cnstypt = listcns.get(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        myCalendar = Calendar.getInstance();

        // This listener only moves myCalendar to the picked year, month and day; it builds no
        // strings.
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            }

        };
        in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        cal = new GregorianCalendar();
        Calendar c = Calendar.getInstance();

        int timeOfDay = c.get(Calendar.HOUR_OF_DAY);
        // Before 13:00 the target day is moved to tomorrow
        if(timeOfDay < 13 || timeOfDay >= 24){
            // Example: at 10:00 cal moves one day ahead; at 15:00 it stays on today, and tod takes
            // whichever day results.
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }
        tod = cal.getTime();

        // ho is one hour past the current hour of cal, e.g. 14 at 13:xx; mi is the current minute.
        ho = cal.get(Calendar.HOUR_OF_DAY)+1;
        mi = cal.get(Calendar.MINUTE);
        if(ho<=9) {
            hos = String.valueOf(ho);
            hos = "0" + hos;
            ho = Integer.parseInt(hos);
            hos = String.valueOf(ho);
        }else
        {
            hos = String.valueOf(ho);
        }
        if(mi<=9) {
            mis = String.valueOf(mi);
            mis = "0" + mis;
            mi = Integer.parseInt(mis);
            mis = String.valueOf(mi);
        }else
        {
            mis = String.valueOf(mi);
        }
        y = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so m is one less than the calendar month number; the parse
        // steps below turn the padded strings back into ints, which drops the leading zero.
        m = cal.get(Calendar.MONTH);
        d = cal.get(Calendar.DAY_OF_MONTH);
        yde = cal.get(Calendar.YEAR);
        mde = cal.get(Calendar.MONTH);
        dde = cal.get(Calendar.DAY_OF_MONTH);
        dts = String.valueOf(y)+"-"+String.valueOf(m)+"-"+String.valueOf(d);
        dd1=String.valueOf(d);
        mm1 = String.valueOf(m);
        if(d<=9) {
            dd1 = String.valueOf(d);
            dd1 = "0" + dd1;
            d = Integer.parseInt(dd1);
        }
        if(Integer.parseInt(mm1)<=9) {
            mm1 = "0" + mm1;
            m = Integer.parseInt(mm1);
        }
        // Example trace: for the 6th day of the third month, m is 2 and d is 6, so dts becomes
        // y-2-6.
        dts = y+"-"+m+"-"+d;


        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        yde = y;
        mde = Integer.parseInt(mm1);
        dde = Integer.parseInt(dd1);
        // Converts the picker's zero-based month to a human month and pads month and day to two
        // digits, e.g. month index 2, day 5 gives "-03-05". The weekday name then comes from EEEE
        // in the default locale. dtsts is set even if parsing fails, and cvsv is cleared on every
        // pick.
        mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                month = month + 1;
                String da1 = String.valueOf(month);
                String ta1 = String.valueOf(day);
                if(da1.length()==1)
                {
                    da1="0"+da1;
                }
                if(ta1.length()==1)
                {
                    ta1="0"+ta1;
                }
                String dta1 = year + "-" + da1 + "-" + ta1;
                SimpleDateFormat simpledateformat = new SimpleDateFormat("EEEE");
                String dynm=null;

                SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date date1 = inFormat.parse(dta1);
                    System.out.println(date1);
                    String datt = inFormat.format(date1);
                    System.out.println(datt);
                    // Weekday name such as "Monday" for the picked date, stored in daynm.
                    dynm = String.valueOf(simpledateformat.format(date1));
                    daynm = dynm;
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                dtsts = dta1;
                cvsv="";

            }
        };
        int rightNow = c.get(Calendar.HOUR_OF_DAY);
        String formattdt,formattdt1;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // These strings come from new Date(), so they are always today; formattedDate below comes
        // from cal, which can already be tomorrow.
        formattdt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        formattdt1 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        Date date = Calendar.getInstance().getTime();
        formattedDate = formatter.format(cal.getTime());
        // dtsts and dtstsc start as today in yyyy-MM-dd, and the date listener later replaces only
        // dtsts.
        dtsts = formattdt;
        dtstsc = formattdt;
        cvsv = "";
        SimpleDateFormat simpledateformat = new SimpleDateFormat("EEEE");
        String dynm=null;

        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
        // daynm starts as the weekday name of today.
        try {
            Date date1 = inFormat.parse(formattdt);
            dynm = String.valueOf(simpledateformat.format(date1));
            daynm = dynm;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        don.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // TextUtils.isEmpty covers both null and "", so no picture means a toast and no
                // request.
                if (TextUtils.isEmpty(image)) {
                    Toast.makeText(UploadSignatureDoc.this, "Upload Image Data", Toast.LENGTH_SHORT).show();
                }else
                {
                    fnedt = fned.getText().toString().trim();
                    scatt = scat.getText().toString().trim();
                    catt = cat.getText().toString().trim();
                    tktszs = tktszt.getText().toString().trim();
                    // Joins the words with underscores and skips empty pieces left by repeated
                    // spaces: "Anil  Rao" splits into "Anil", "", "Rao" and becomes "Anil_Rao".
                    // After trim the first piece is never blank unless the input is empty, which
                    // yields "".
                    String[] spf = fnedt.split(" ");
                    StringBuffer stbuf = new StringBuffer();
                    for (int ptIndex = 0; ptIndex < spf.length; ptIndex++) {
                        String pstw = spf[ptIndex];
                        if(pstw.trim().length()>0) {
                            if (ptIndex != 0)
                                stbuf.append("_");
                            stbuf.append(pstw);
                        }
                    }
                    fnedt = stbuf.toString();
                    // The dialog is kept in pDialog so either Volley callback can dismiss it
                    // through hidePDialog.
                    pDialog = new ProgressDialog(UploadSignatureDoc.this);
                    pDialog.setMessage("Uploading Signature Please Wait...");
                    pDialog.show();
                    // The fields above must already be set, since the request constructor copies
                    // them when uploadimgr builds it.
                    uploadimgr();
                }
            }
        });
    }
    /**
     * Builds a string of 0 to 4 characters, because nextInt(5) gives 0..4; each character's code
     * is nextInt(96)+32, so it falls in 32..127.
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
     * Nulling the reference makes a second call do nothing, since both the success and error paths
     * call it.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Builds and queues the form POST; the reply, parsed as a JSON array, decides whether fbuplo
     * runs.
     */
    private void uploadimgr()
    {

        String timestap = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String retpu = random();
        // cudz must be copied before the request is constructed, because the constructor reads it
        // as the "id" parameter.
        cudz = optp;
        // The endpoint is the base URL from the urla string resource followed by a fixed path.
        String ruri = getResources().getString(R.string.urla) + "android/doctor/uploadsigimgrscvtg.php";
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        CustomJsonAddGRequest jsonAddGRequest = new CustomJsonAddGRequest(Request.Method.POST, ruri,null, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {

                hidePDialog();
                // stat is a field, so with several objects the last readable "stat" wins. An
                // object without that key throws, is logged, and leaves stat at its previous
                // value, which can still come from an earlier response.
                for (int i = 0; i < response.length(); i++) {
                    new GIT();
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        stat = jsonObject.getString("stat");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // matches treats "Success" as a regex that must cover the whole string, so here it
                // acts as an exact comparison.
                if (stat != null && stat.matches("Success")) {
                    fbuplo();

                } else {
                    // A non-success reply shows the server's own status text, or a fixed message
                    // when no status was read, and the activity stays open.
                    Toast.makeText(UploadSignatureDoc.this, stat != null ? stat : "Sorry!!! Some error occurred", Toast.LENGTH_SHORT).show();
                }

        }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or parse failures end here; the dialog is closed and the error message
                // is shown after a fixed prefix.
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();
                Toast.makeText(UploadSignatureDoc.this, "hi" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            // This override parses the body as a JSONArray instead of the inner class's
            // JSONObject, so the listener receives the array type it expects. The charset comes
            // from the response headers.
            @Override
            protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return com.android.volley.Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return com.android.volley.Response.error(new ParseError(e));
                } catch (org.json.JSONException je) {
                    return com.android.volley.Response.error(new ParseError(je));
                }
            }
        };
        requestQueue.add(jsonAddGRequest);

    }

    /**
     * Writes a document in "adocz" keyed by optp holding location, name, phone and lonI. set
     * replaces any existing document with that id. Success closes the activity, while failure
     * shows the exception message and leaves it open.
     */
    private void fbuplo()
    {
        // An empty optp would give no valid document id, so the write is skipped and "Invalid
        // Data" is shown.
        if(!TextUtils.isEmpty(optp)) {
            Map<String,Object> txn = new HashMap<>();
            txn.put("sulbID", optp);
            txn.put("loc", locNam);
            txn.put("nms", usernmT);
            txn.put("ph", phe);
            txn.put("typ", lonI);

            FirebaseFirestore db = FirebaseFirestore.getInstance();
            CollectionReference cartz = db.collection("adocz");
            mDatabase.collection("adocz").document(optp)
                    .set(txn)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Toast.makeText(UploadSignatureDoc.this, "Successfully Added Signature", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Toast.makeText(UploadSignatureDoc.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }else
        {
            Toast.makeText(this, "Invalid Data", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Raw Volley request whose form body comes from getParams. The constructor ignores its params
     * argument and builds the map from the outer activity's fields at construction time, so later
     * changes to those fields are not sent.
     */
    public class CustomJsonAddGRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonAddGRequest(int post, String requestURL, Map<String, String> params,
                                     Response.Listener o, Response.ErrorListener errorListener) {
            super(post, requestURL, errorListener);
            Map<String, String> params1 = new HashMap<>();
            params1.put("cuds", fnedt);
            params1.put("codu", catt);
            params1.put("id", cudz);
            params1.put("cati", tktszs);
            params1.put("typ", scatt);
            params1.put("stat", "Open");
            params1.put("loc", ulb);
            // The Base64 picture travels as an ordinary form field alongside the text values.
            params1.put("img", image);
            this.params = params1;
            this.listener = o;
        }

        /**
         * PNG is lossless, so the quality argument of 100 has no effect on the output; the bytes
         * are Base64-encoded with default flags.
         */
        public String getsStringImage(Bitmap bmp) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] imageBytes = baos.toByteArray();
            String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
            return encodedImage;
        }

        /**
         * Volley calls this on the main thread with the object from parseNetworkResponse, which is
         * why the listener can show toasts directly.
         */
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        /**
         * Default parsing of the body as one JSON object, using the charset from the headers. Bad
         * encoding or bad JSON becomes a ParseError that goes to the error listener.
         */
        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                return com.android.volley.Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return com.android.volley.Response.error(new ParseError(e));
            } catch (org.json.JSONException je) {
                return com.android.volley.Response.error(new ParseError(je));
            }
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }

    }
    /**
     * createTempFile adds a unique number between the prefix and ".jpg", e.g.
     * IMG_<yyyyMMdd_HHmmss>_<digits>.jpg, inside the app's own external Pictures folder. The path
     * is kept in imageFilePath.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_"+timeStamp+"_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        imageFilePath = image.getAbsolutePath();

        return image;
    }

    /**
     * Request code 0 (camera) and 1 (gallery) must match the cases in onActivityResult. Choosing
     * Cancel, or tapping outside the dialog, starts nothing.
     */
    private void selectImage(Context context) {
        final CharSequence[] options = { "Take Photo", "Choose from Gallery","Cancel" };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Choose your process");

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (options[item].equals("Take Photo")) {

                    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera is launched only when some app handles the capture intent and the
                    // output file could be created; otherwise the tap silently does nothing.
                    if (takePicture.resolveActivity(getPackageManager()) != null) {
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        photoUri = null;
                        if (photoFile != null) {
                            // FileProvider.getUriForFile throws unless a provider with the
                            // authority packageName + ".provider" is declared and covers this
                            // folder.
                            photoUri = FileProvider.getUriForFile(UploadSignatureDoc.this, getApplicationContext().getPackageName() + ".provider", photoFile);
                            takePicture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            startActivityForResult(takePicture, 0);
                        }
                    }

                }
                else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1);
                }
                else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result, or any other request code, leaves image and the preview unchanged.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK && photoUri!=null) {
                    // The camera writes to photoUri rather than returning data, so the picture is
                    // loaded into the ImageView first and the bitmap is then read back from its
                    // drawable.
                    cmim.setImageURI(photoUri);
                    bitmap = ((BitmapDrawable)cmim.getDrawable()).getBitmap();
                    image = getStringImage(bitmap);
                }
                break;
            case 1:
                if (resultCode == RESULT_OK && data!=null) {
                    Uri selectedImage = data.getData();

                    try {
                        // Gallery picks are decoded from the returned content URI; an IOException
                        // is only logged, so image keeps its previous value.
                        bitmap= MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                        cmim.setImageBitmap(bitmap);
                        image = getStringImage(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
    /**
     * JPEG at quality 10 keeps the upload small at the cost of visible detail. Base64.DEFAULT
     * inserts line breaks in the output, and the server receives them as part of the "img" value.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 10, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }
    /**
     * Must run after setContentView because it looks up the toolbar and title views; it installs
     * the toolbar as the action bar with a back-arrow home indicator.
     */
    private void toolBarData() {

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Fill Details");
        TextView toolbartitle = (TextView) findViewById(R.id.title);
        toolbartitle.setText("Fill Your Details");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
