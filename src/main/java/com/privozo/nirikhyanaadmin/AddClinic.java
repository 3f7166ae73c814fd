/*
 * Collects a clinic's details and two gallery images, posts them to a server script, and, only
 * when the server reports success, writes the same details to Firestore's clinics collection and
 * closes. Control runs from the submit button through a field check, then uploadimgr, then the
 * server's JSON array reply, then addtofirenws. Both steps read the activity's fields: the typed
 * texts, cudz, adcurrentDateandTime, bitmap and bitmaptw. So those must be set before the request
 * object is built. Images arrive through a permission prompt, a chooser and onActivityResult.
 * Below the form, a live list shows documents from the packages collection while the screen is
 * between onStart and onStop.
 */
package com.privozo.nirikhyanaadmin;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.kcode.permissionslib.main.OnRequestPermissionsCallBack;
import com.kcode.permissionslib.main.PermissionCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's selection listener only so it can be passed to it; onNwsSelected is empty,
 * so tapping a listed package does nothing here.
 */
public class AddClinic extends  AppCompatActivity implements ClncRecyclerViewAdapterfdle.OnPlcSelectedListener {
    /**
     * Request codes for startActivityForResult. onActivityResult tells pickers apart only by these
     * numbers, so the first three share 1 and the last three share 2.
     */
    private int PICK_IMAGE_REQUEST = 1;
    private int PICK_IMAGE_REQUESTL = 1;
    private int PICK_IMAGE_REQUESTI = 1;
    private int PICK_IMAGE_REQUESTTW = 2;
    private int PICK_IMAGE_REQUESTLTW= 2;
    private int PICK_IMAGE_REQUESTITW= 2;
    /**
     * Set to 1 by either image's click listener; onActivityResult ignores every picker result
     * while this is still 0.
     */
    private int im = 0;

    //Bitmap to get image from gallery
    private Bitmap bitmap,bitmaptw,bitmapl,bitmapi;

    /**
     * Created on each valid submit and cleared by hidePDialog, so a second dismiss call does
     * nothing.
     */
    private ProgressDialog pDialog;
    private Toolbar toolbar;
    /**
     * Record id and file name stem, set in uploadimgr as NIRC plus a 14-digit yyyyMMddHHmmss stamp
     * (18 characters); it changes only once per second.
     */
    private String cudz;
    /**
     * Each constant is both the SharedPreferences file name and the key read inside that file.
     */
    public static final String LOC_NAM = "lOcNam";
    public static final String LOC_ID = "lOcId";
    public static final String NMS = "Naam";
    private String usernmT;
    /**
     * Saved location name, read with an empty default; it is stored on each record as loc and
     * filters the package list.
     */
    private String locNam;
    /**
     * Saved location id; only the exact value Admin removes the list filter.
     */
    private String lonI;
    private EditText adnm,adlat,adlong,adem,adph,addesc;
    /**
     * Copies of the form texts taken at submit time; the request constructor and addtofirenws read
     * these copies, not the views.
     */
    private String addesct,ademt,adpht,adnmt,adlatt,adlongt;
    private ImageView dpim,dpimtw;

    /**
     * Text of the checked radio button, or empty when none is checked; it is stored under both typ
     * and styp.
     */
    private String pchc;
    /**
     * Submission time as yyyy-MM-dd HH:mm:ss, stored under addat.
     */
    private String adcurrentDateandTime;
    private RadioGroup radioGroup;
    private String stat;
    private FirebaseFirestore mDatabase;
    /**
     * Base64 JPEG of the first picked image. It is set only right after bitmap is, so a non-empty
     * value also means bitmap is non-null.
     */
    private String image;
    /**
     * Same as image, for the second picture and bitmaptw.
     */
    private String imagetw;
    private String imaged;
    private String imagel;
    private FloatingActionButton subm;
    private RecyclerView recyclerViewnwz;
    private ClncRecyclerViewAdapterfdle mAdapternwz;
    /**
     * Packages query chosen in onCreate from the saved location id; the adapter listens to it.
     */
    private Query quernwz;

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and is routed to onBackPressed,
        // which closes the screen.
        final int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adddpackage);

        mDatabase = FirebaseFirestore.getInstance();


        toolBarData();


        // Missing preferences give empty strings, so lonI is never null when compared with Admin
        // below.
        final SharedPreferences prefs2 = getSharedPreferences(LOC_NAM, MODE_PRIVATE);
        locNam = prefs2.getString(LOC_NAM, "");
        final SharedPreferences prefs3 = getSharedPreferences(LOC_ID, MODE_PRIVATE);
        lonI = prefs3.getString(LOC_ID, "");
        final SharedPreferences prefs4 = getSharedPreferences("NmDetails", MODE_PRIVATE);
        usernmT = prefs4.getString(NMS, "");

        adnm = findViewById(R.id.adnm);
        adlat = findViewById(R.id.adlat);
        adlong = findViewById(R.id.adlong);
        adph = findViewById(R.id.adph);
        adem = findViewById(R.id.adem);
        addesc = findViewById(R.id.addes);
        radioGroup = findViewById(R.id.groupradio);
        recyclerViewnwz  = findViewById(R.id.recyclerViewNw);

        // Fixed size and disabled nested scrolling let the list sit inside the form's scrolling
        // layout without scrolling by itself.
        recyclerViewnwz.setHasFixedSize(true);
        recyclerViewnwz.setNestedScrollingEnabled(false);
        // One vertical column, so items stack like a plain list.
        final StaggeredGridLayoutManager layoutManager2 = new StaggeredGridLayoutManager(
                1, StaggeredGridLayoutManager.VERTICAL);
        recyclerViewnwz.setLayoutManager(layoutManager2);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId)
            {
                final RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
            }
        });

        dpim = findViewById(R.id.imageView);
        dpimtw = findViewById(R.id.imageViewt);



        subm = findViewById(R.id.submit);




        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        final String currentDateandTime = dateFormat.format(new Date());
        random();

        dpim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Marks that a picker was opened from this screen, which onActivityResult
                // requires.
                im = 1;
                // Both image views request the same five permissions. Only onGrant opens the
                // chooser; a denial just shows a toast and no picker opens.
                final PermissionCompat permissionCompat = new PermissionCompat.Builder(AddClinic.this).addPermissions( new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.VIBRATE
                }).addPermissionRationale("The permissions if denied might cause unwanted errors").addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                    @Override
                    public void onGrant() {
                        showFileChooser();
                    }

                    @Override
                    public void onDenied(String permission) {
                        Toast.makeText(AddClinic.this,"This Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings",Toast.LENGTH_LONG).show();
                    }
                }).build();
                // The request runs asynchronously, so showFileChooser is called later from
                // onGrant, not from this click.
                permissionCompat.request();


            }
        });

        dpimtw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Same flag as the first image view; the request code, not this flag, decides
                // which image is filled.
                im = 1;
                final PermissionCompat permissionCompat = new PermissionCompat.Builder(AddClinic.this).addPermissions( new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.VIBRATE
                }).addPermissionRationale("The permissions if denied might cause unwanted errors").addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                    @Override
                    public void onGrant() {
                        // Uses request code 2, so the result fills the second image.
                        showFileChoosert();
                    }

                    @Override
                    public void onDenied(String permission) {
                        Toast.makeText(AddClinic.this,"This Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings",Toast.LENGTH_LONG).show();
                    }
                }).build();
                permissionCompat.request();


            }
        });
        subm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Texts are read at click time, so edits made after a failed check are picked up
                // on the next tap.
                adnmt = adnm.getText().toString();
                adpht = adph.getText().toString();
                ademt = adem.getText().toString();
                addesct = addesc.getText().toString();
                adlatt = adlat.getText().toString();
                adlongt = adlong.getText().toString();
                // get selected radio button from radioGroup
                int selectedId = radioGroup.getCheckedRadioButtonId();
                // find the radiobutton by returned id
                RadioButton radioButton = (RadioButton) radioGroup.findViewById(selectedId);

                // no radio button checked leaves the type empty
                pchc = radioButton != null ? radioButton.getText().toString() : "";

                // All nine values must be non-empty. image and imagetw are set only after both
                // pictures were picked and encoded, which keeps bitmap and bitmaptw non-null for
                // the request constructor. Whitespace-only text passes, since isEmpty checks
                // length only.
                if (!TextUtils.isEmpty(imagetw) && !TextUtils.isEmpty(image) && !TextUtils.isEmpty(adlatt) && !TextUtils.isEmpty(adlongt)&& !TextUtils.isEmpty(adnmt)&& !TextUtils.isEmpty(adpht)&& !TextUtils.isEmpty(ademt)&& !TextUtils.isEmpty(addesct) && !TextUtils.isEmpty(pchc)) {
                    // The dialog is shown before the upload starts; the first reply or error hides
                    // it.
                    pDialog = new ProgressDialog(AddClinic.this);
                    pDialog.setMessage("Adding Clinic Please Wait...");
                    pDialog.show();
                    uploadimgr();
                }

                else {
                    Toast.makeText(AddClinic.this, "All the fields are mandatory", Toast.LENGTH_LONG).show();
                }

            }
        });

        // Admin sees every package. Any other id, including an empty one, sees only packages whose
        // loc equals locNam; with an empty locNam, that means only records with an empty loc.
        if (lonI.equals("Admin")) {
            quernwz = mDatabase.collection("packages");

        }
        else {
            quernwz = mDatabase.collection("packages").whereEqualTo("loc", locNam);

        }

        // An empty result still leaves the list visible.
        mAdapternwz = new ClncRecyclerViewAdapterfdle(quernwz, this, this) {
            @Override
            protected void onDataChanged() {
                // Both branches show the list, so an empty query result looks the same as a filled
                // one.
                if (getItemCount() == 0) {
                    recyclerViewnwz.setVisibility(View.VISIBLE);

                } else {


                    recyclerViewnwz.setVisibility(View.VISIBLE);

                }
            }

            @Override
            protected void onError(final FirebaseFirestoreException e) {
                // Show a snackbar on errors
                Snackbar.make(findViewById(android.R.id.content),
                        "Sorry!!! Some error occurred", Snackbar.LENGTH_LONG).show();
            }
        };

        // Attaching the adapter alone loads nothing; onStart begins listening.
        recyclerViewnwz.setAdapter(mAdapternwz);

    }

    /**
     * Stamps the submission, builds the upload request from the current fields and sends it; the
     * server's reply decides whether addtofirenws runs.
     */
    private void uploadimgr() {
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // The readable stamp goes to addat; the compact stamp below becomes part of the id.
        adcurrentDateandTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        final String currentDateandTime = dateFormat.format(new Date());
        random();

        // Must be set before the request is built on the next lines, because the constructor
        // copies cudz into the id, dvd and thumbnail params.
        cudz = "NIRC"+currentDateandTime;
        final String URL = getResources().getString(R.string.urla) +"android/uploadimgplc.php";
        // A new queue is made for each upload and stopped in both callbacks, so no queue outlives
        // its single request.
        final RequestQueue rq = Volley.newRequestQueue(this);
        final Response.Listener<JSONArray> responseListener = new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(final JSONArray response) {

                // The dialog is hidden here, before the Firestore write, so the hidePDialog in
                // addtofirenws finds it null and does nothing.
                hidePDialog();
                rq.stop();
                // stat ends up holding the last element's value. An element without a stat key
                // throws JSONException, which is printed, and the loop goes on with stat
                // unchanged.
                for (int i=0;i<response.length();i++) {
                    final GIT review = new GIT();
                    try {
                        final JSONObject obj = response.getJSONObject(i);
                        stat = obj.getString("stat");


                    } catch (final JSONException e) {
                        e.printStackTrace();
                    }

                }

                // matches treats Success as a regular expression over the whole string, so Success
                // passes while Success. or success fails.
                if (stat != null && stat.matches("Success")) {
                    addtofirenws();

                } else {
                    // Shows the server's own stat text when there is one, so the server's message
                    // reaches the user.
                    Toast.makeText(AddClinic.this,stat != null ? stat : "Sorry!!! Some error occurred", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // The null params argument is ignored; the constructor builds its own parameter map from
        // the activity's fields and both bitmaps.
        final CustomJsonAddNRequest jsonReq = new CustomJsonAddNRequest(Request.Method.POST,
                URL, null, responseListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // Network and parse failures both end here: the queue stops, the dialog closes,
                // and nothing is written to Firestore.
                VolleyLog.d("Error: " + error.getMessage());
                rq.stop();
                hidePDialog();
                Toast.makeText(AddClinic.this, "Sorry!!! Some error occurred", Toast.LENGTH_SHORT).show();

            }
        }){
            // Overrides the class's JSONObject parsing so the reply becomes a JSONArray, matching
            // the listener above; a body that is a JSON object, not an array, becomes a
            // ParseError.
            @Override
            protected Response<JSONArray> parseNetworkResponse(final NetworkResponse response) {
                try {
                    // The charset comes from the Content-Type header, with Volley's default when
                    // none is given.
                    final String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                } catch (final UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (final JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };
        // Adding the request to the queue starts it; the listeners run later on the main thread.
        rq.add(jsonReq);

    }

    /**
     * Writes the submitted record to Firestore under cudz; it runs only after the server reported
     * Success.
     */
    private void addtofirenws() {
        // The keys match the upload request's params, except cat and the thumbnail folder, which
        // are set below for clinics.
        final Map<String, Object> noteplc = new HashMap<>();
        noteplc.put("nms", adnmt);
        noteplc.put("fdsc", adpht);
        noteplc.put("wadby", ademt);
        noteplc.put("sdsc", addesct);
        noteplc.put("stat", "Open");
        noteplc.put("id", cudz);
        noteplc.put("typ", pchc);
        noteplc.put("styp", pchc);
        noteplc.put("loc", locNam);
        noteplc.put("titl", adnmt);
        noteplc.put("lat",adlatt);
        noteplc.put("lng",adlongt);
        noteplc.put("cat","clinics");
        // The thumbnail URLs point to the configured base URL's clinics folder; for example, id
        // NIRC plus stamp gives NIRC...gif and NIRC...v.gif.
        noteplc.put("thumbnailUrl", getResources().getString(R.string.urla) +"clinics/"+cudz+".gif");
        noteplc.put("thumbnailUrlo", getResources().getString(R.string.urla) +"clinics/"+cudz+"v.gif");
        noteplc.put("addat",adcurrentDateandTime);

        final FirebaseFirestore ff = FirebaseFirestore.getInstance();
        final CollectionReference collectionReference = ff.collection("clinics");
        final DocumentReference documentReference = ff.collection("clinics").document(cudz);
        // set replaces any existing document with the same id and does not merge, so a repeat
        // within one second overwrites the earlier record.
        mDatabase.collection("clinics").document(cudz).set(noteplc)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(final Void aVoid) {
                        hidePDialog();
                        Toast.makeText(AddClinic.this, "Successfully Added", Toast.LENGTH_SHORT).show();
                        // Closing the screen also stops the list adapter through onStop.
                        finish();


                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull final Exception e) {

                        // On failure, the exception text is shown and the screen stays open, so
                        // submitting again repeats the server upload too.
                        Toast.makeText(AddClinic.this, String.valueOf(e), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Builds 0 to 4 characters, since nextInt(5) gives 0 to 4. Each character code is 32 to 127,
     * because nextInt(96) gives 0 to 95; for example, a draw of 33 adds 65, which is A.
     */
    public static String random() {
        final Random generator = new Random();
        final StringBuilder randomStringBuilder = new StringBuilder();
        int randomLength;
        char tempChar;

            randomLength = generator.nextInt(5);
            for (int i = 0; i < randomLength; i++) {
                tempChar = (char) (generator.nextInt(96) + 32);
                randomStringBuilder.append(tempChar);
            }
        return randomStringBuilder.toString();
    }

    /**
     * Code PICK_IMAGE_REQUEST (1) makes onActivityResult fill the first image.
     */
    private void showFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    /**
     * Code PICK_IMAGE_REQUESTTW (2) makes onActivityResult fill the second image.
     */
    private void showFileChoosert() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUESTTW);
    }
    /**
     * PICK_IMAGE_REQUESTL holds 1, so a result from this chooser is handled as the first image.
     */
    private void showFileChooserl() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUESTL);
    }
    /**
     * PICK_IMAGE_REQUESTI also holds 1, so its result lands in the first image branch as well.
     */
    private void showFileChooserd() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUESTI);
    }
    /**
     * setSupportActionBar must run before getSupportActionBar; before that call,
     * getSupportActionBar returns null.
     */
    private void toolBarData() {
        toolbar = this.findViewById(R.id.toolbar);
        toolbar.setTitle("Fill Details");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this,R.drawable.ic_navigate_before_white_x));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    /**
     * Raw Volley request that posts eight form fields, including both images as Base64, and parses
     * the reply as a JSONObject. Its constructor encodes bitmap and bitmaptw, so both must be
     * non-null.
     */
    public class CustomJsonAddPRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        /**
         * The params argument is ignored; values are read from the activity's fields at
         * construction time.
         */
        public CustomJsonAddPRequest(final int method, final String url, final Map<String, String> params, final Response.Listener responseListener, final Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            final String img = getStringImage(bitmap);
            final String imgt = getStringImage(bitmaptw);
            final Map<String, String> parmas = new HashMap<String, String>();
            parmas.put("name", adnmt);
            parmas.put("sdes", adpht);
            parmas.put("aut", ademt);
            parmas.put("desc", addesct);
            parmas.put("img", img);
            parmas.put("imgt", imgt);
            parmas.put("lat", adlatt);
            parmas.put("lng", adlongt);

            this.params = parmas;
            this.listener = responseListener;
        }
        /**
         * getStringImage has three identical copies; this one belongs to the request and is what
         * the constructor calls.
         */
        public String getStringImage(final Bitmap bmp){

            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            final byte[] imageBytes = baos.toByteArray();
            final String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
            return encodedImage;
        }
        /**
         * Raw types mean the parsed object goes to the listener unchecked; a listener expecting
         * another type fails with a ClassCastException.
         */
        @Override
        protected void deliverResponse(final Object response) {
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(final NetworkResponse response) {
            try {
                final String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (final UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (final JSONException je) {
                return Response.error(new ParseError(je));
            }
        }

        /**
         * Volley form-encodes this map as the POST body.
         */
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }    };
    /**
     * Request used by uploadimgr. It posts the full record plus both images and sends the same
     * field keys that addtofirenws later writes to Firestore.
     */
    public class CustomJsonAddNRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        /**
         * Snapshots the fields when constructed, so later changes to adnmt, cudz or the bitmaps do
         * not affect a request already built.
         */
        public CustomJsonAddNRequest(final int method, final String url, final Map<String, String> params, final Response.Listener responseListener, final Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            final String img = getStringImage(bitmap);
            final String imgt = getStringImage(bitmaptw);
            final Map<String, String> parmas = new HashMap<String, String>();
            parmas.put("nms", adnmt);
            parmas.put("fdsc", adpht);
            parmas.put("wadby", ademt);
            parmas.put("sdsc", addesct);
            parmas.put("stat", "Open");
            parmas.put("id", cudz);
            parmas.put("typ", pchc);
            parmas.put("styp", pchc);
            parmas.put("loc", locNam);
            parmas.put("titl", adnmt);
            parmas.put("lat",adlatt);
            parmas.put("lng",adlongt);
            // Sent as packages with places thumbnails, while the Firestore record uses clinics for
            // both.
            parmas.put("cat","packages");
            parmas.put("thumbnailUrl", getResources().getString(R.string.urla) +"places/"+cudz+".gif");
            parmas.put("thumbnailUrlo", getResources().getString(R.string.urla) +"places/"+cudz+"v.gif");
            parmas.put("addat",adcurrentDateandTime);

            // dvd carries the same value as id.
            parmas.put("dvd", cudz);
            parmas.put("img", img);
            parmas.put("imgt", imgt);

            this.params = parmas;
            this.listener = responseListener;
        }
        /**
         * Same encoding as the activity's getStringImage: a JPEG at quality 100, then Base64.
         */
        public String getStringImage(final Bitmap bmp){

            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            final byte[] imageBytes = baos.toByteArray();
            final String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
            return encodedImage;
        }
        /**
         * Passes the parsed reply straight to the listener set in the constructor.
         */
        @Override
        protected void deliverResponse(final Object response) {
            listener.onResponse(response);
        }

        /**
         * uploadimgr replaces this JSONObject parsing with JSONArray parsing in its anonymous
         * subclass.
         */
        @Override
        protected Response parseNetworkResponse(final NetworkResponse response) {
            try {
                final String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (final UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (final JSONException je) {
                return Response.error(new ParseError(je));
            }
        }

        /**
         * Returns the map built in the constructor, so every retry of this request sends identical
         * values.
         */
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }    };

    /**
     * Each branch needs its request code, RESULT_OK, a non-null data Uri and im set to 1. A
     * cancelled pick changes nothing and keeps the earlier image.
     */
    @Override
    protected void onActivityResult(final int requestCode,final int resultCode,final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null && im ==1) {
            final Uri filePath = data.getData();

            try {
                //Getting the Bitmap from Gallery
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                // Forced to 250 by 250 whatever the source shape; for example, 1000 by 500 shrinks
                // width by 4 and height by 2, so the picture is squashed.
                bitmap = Bitmap.createScaledBitmap(bitmap, 250, 250, true);
                //Setting the Bitmap to ImageView
                dpim.setImageBitmap(bitmap);
                // Encoding right away makes the submit check see this picture as chosen.
                image = getStringImage(bitmap);

            } catch (final IOException ex) {
                ex.printStackTrace();
            }
        }
        if (requestCode == PICK_IMAGE_REQUESTTW && resultCode == RESULT_OK && data != null && data.getData() != null && im ==1) {
            final Uri filePatht = data.getData();

            try {
                //Getting the Bitmap from Gallery
                bitmaptw = MediaStore.Images.Media.getBitmap(getContentResolver(), filePatht);
                // Same fixed 250 by 250 scaling as the first image.
                bitmaptw = Bitmap.createScaledBitmap(bitmaptw, 250, 250, true);
                //Setting the Bitmap to ImageView
                dpimtw.setImageBitmap(bitmaptw);
                // Sets imagetw, the second value the submit check needs before an upload can
                // start.
                imagetw = getStringImage(bitmaptw);

            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * JPEG at quality 100, then Base64.DEFAULT, which inserts line breaks into the text. A null
     * bitmap throws NullPointerException.
     */
    public String getStringImage(final Bitmap bmp){

        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        final byte[] imageBytes = baos.toByteArray();
        final String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }
    /**
     * Null-safe and clears the field, so it can be called from every callback without
     * double-dismissing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The up arrow and the system back key both end here, and either closes the screen.
        super.onBackPressed();

        finish();
    }
    /**
     * Returns true without adding items, so the menu is shown but has no entries.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return true;
    }

    /**
     * Required by the adapter's listener interface; selection is ignored on this screen.
     */
    @Override
    public void onNwsSelected(final DocumentSnapshot snapshot) {

    }
    @Override
    public void onStart() {
        super.onStart();
        if (mAdapternwz != null) {
            mAdapternwz.startListening();

        }
    }
    @Override
    public void onStop() {
        super.onStop();
        if (mAdapternwz != null) {
            mAdapternwz.stopListening();
        }
    }


}
