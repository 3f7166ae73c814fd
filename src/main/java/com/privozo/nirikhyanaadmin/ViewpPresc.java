/*
 * Shows one record, looked up by the opdid passed in the launching intent, and lets the user set a
 * status on it. onCreate saves opdid to shared preferences and fetches the matching opdrz document
 * once, so that loadt can fill the patient header. It also wires two Firestore-backed grids, one
 * on nrmopd and one on ndnopd, both filtered by the same opdid. The floating button stays hidden
 * until the nrmopd grid has rows; tapping it writes stat into the opdrz document whose id is opdid
 * and returns to MainActivity. The adapters receive live changes only between onStart and onStop.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the selection listener of both grid adapters; both callbacks are empty, so tapping
 * an item has no effect on this screen.
 */
public class  ViewpPresc extends AppCompatActivity implements CatgoznrRecyclerViewAdapter.OnNirmSelectedListener ,CatgozndRecyclerViewAdapter.OnNidnSelectedListener{


    private TextView ptndtlsnm;
    private TextView ptndtlsdob;
    private TextView ptndtlsph;
    private TextView ptndtlsdp;
    private TextView ptndtlsdc;
    private TextView ptndtlsid;
    private TextView nrmhd;
    private TextView ndnhd;

    private ImageView info;
    private Toolbar toolbar;

    private Query quer;
    private Query quernd;

    private ProgressDialog pDialog;
    private ProgressDialog progressDialog;

    public static final String ID = "IdDetails";
    /**
     * Patient fields copied from the opdrz document in the first query's callback; loadt reads
     * them, so they are null until that callback has run.
     */
    private String ptndtlsnmt;
    private String ptndtlsdobt;
    private String ptndtlsdpt;
    private String ptndtlsdct;
    private String ptndtlsidt;
    private String ptndtlspht;
    private String opdid;
    private String stat;
    /**
     * Full image URL built from the urlhi string resource, then "fnimgs/", then the document's
     * thumbnailUrl; a missing thumbnailUrl leaves the text "null" at the end.
     */
    private String fndimg;

    private CatgoznrRecyclerViewAdapter mAdapter;
    private CatgozndRecyclerViewAdapter mAdapternd;

    private RecyclerView recyclerViewd;
    private RecyclerView recyclerViewnd;

    private StaggeredGridLayoutManager slayoutManager;

    private StorageReference storageReference;
    /**
     * Source image for createPdf, which replaces it with a screen-sized scaled copy; it must be
     * non-null before that method runs.
     */
    private Bitmap bitmap;

    private CoordinatorLayout llScroll ;
    private FloatingActionButton btn ;

    private FirebaseFirestore mDatabase;

    private ImageLoader imageLoader;
    private NetworkImageView fndngimg;

    private ImageView increasefnd;
    private ImageView increasenrm;
    private ImageView increasendn;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pprescn);

        Intent innt=getIntent();

        // Every query, the preference write and the status update key off this value, so the
        // launching intent must carry the "opdid" extra.
        opdid=innt.getStringExtra("opdid");


        toolBarData();

        // Writes opdid synchronously on the main thread before any view is bound.
        storeStCtinSharedPref(opdid);

        btn = findViewById(R.id.btn);

        // Stays hidden until the nrmopd adapter reports at least one row in onDataChanged.
        btn.hide();

        llScroll = findViewById(R.id.main_content);

        // The field starts null, so on first creation this always takes the ImageLoader shared
        // through AppController.
        if (imageLoader == null) {
            imageLoader = AppController.getInstance().getImageLoader();
        }

        mDatabase = FirebaseFirestore.getInstance();

        info = findViewById(R.id.info);
        ptndtlsnm = findViewById(R.id.ptndtlsnm);
        ptndtlsdob = findViewById(R.id.ptndtlsdob);
        ptndtlsdp = findViewById(R.id.ptndtlsdp);
        ptndtlsdc = findViewById(R.id.ptndtlsdc);
        ptndtlsid = findViewById(R.id.ptndtlsid);
        ptndtlsph = findViewById(R.id.ptndtlsph);

        nrmhd = findViewById(R.id.nrmhd);
        ndnhd = findViewById(R.id.ndnhd);
        fndngimg = findViewById(R.id.fndngimg);

            recyclerViewd = (RecyclerView)findViewById(R.id.nrmdtls);
            recyclerViewnd = (RecyclerView)findViewById(R.id.ndndtls);

            increasefnd = findViewById(R.id.increasefnd);
            increasenrm = findViewById(R.id.increasenrm);
            increasendn = findViewById(R.id.increasendn);

            // All three controls are hidden here, and nothing on this screen makes them visible
            // again.
            increasefnd.setVisibility(View.GONE);
            increasenrm.setVisibility(View.GONE);
            increasendn.setVisibility(View.GONE);

            // A one-time read, not a listener, so the header does not refresh if the document
            // changes later. Each matching document overwrites the fields and calls loadt, so with
            // several matches the last one is shown. With no match, the header keeps its layout
            // text.
            mDatabase.collection("opdrz")
                    .whereEqualTo("opdid", opdid)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    fndimg = getResources().getString(R.string.urlhi)+"fnimgs/"+document.getString("thumbnailUrl");
                                    ptndtlsnmt = document.getString("opdptnm");
                                    ptndtlsdobt = document.getString("opdptndb");
                                    ptndtlsdpt = document.getString("opddpt");
                                    ptndtlsdct = document.getString("opddct");
                                    ptndtlsidt = document.getString("opdptnid");

                                    // Enabled here because loadt, called next, installs the click
                                    // handler that passes ptndtlsidt on.
                                    info.setEnabled(true);

                                    loadt();
                                }

                            } else {
                                // Only a failed read reaches here; an empty result counts as
                                // success and shows nothing.
                                Toast.makeText(ViewpPresc.this, "Sorry Something Went Wrong", Toast.LENGTH_LONG).show();
                            }
                        }
                    });


            // Nested scrolling is off so the grid moves with the surrounding scroll container
            // instead of scrolling by itself.
            recyclerViewd.setNestedScrollingEnabled(false);
            // Two columns; items of different heights fill whichever column is shorter.
            StaggeredGridLayoutManager layoutManagerd = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerViewd.setLayoutManager(layoutManagerd);

            recyclerViewnd.setNestedScrollingEnabled(false);
            slayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerViewnd.setLayoutManager(slayoutManager);

            // Live query on nrmopd rows that share this opdid; results arrive only while the
            // adapter is listening.
            quer =  mDatabase.collection("nrmopd").whereEqualTo("opdid",opdid);

            // onDataChanged toggles both the grid and the status button, so the button can be used
            // only while at least one nrmopd row exists.
            mAdapter = new CatgoznrRecyclerViewAdapter(quer,this,this) {
                @Override
                protected void onDataChanged() {
                    // Show/hide content if the query returns empty.
                    if (getItemCount() == 0) {
                        recyclerViewd.setVisibility(View.GONE);
                        btn.hide();

                    } else {
                        btn.show();
                        recyclerViewd.setVisibility(View.VISIBLE);
                    }
                }

                // On error the grid and button keep their current visibility; only a snackbar
                // appears.
                @Override
                protected void onError(FirebaseFirestoreException e) {
                    // Show a snackbar on errors
                    Snackbar.make(findViewById(android.R.id.content),
                            "Sorry there was a minor glitch", Snackbar.LENGTH_LONG).show();
                }
            };

            recyclerViewd.setAdapter(mAdapter);



        // Second grid, on ndnopd; whether it is empty affects only its own visibility, not the
        // button.
        quernd =  mDatabase.collection("ndnopd").whereEqualTo("opdid",opdid);

        mAdapternd = new CatgozndRecyclerViewAdapter(quernd,this,this) {
            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    recyclerViewnd.setVisibility(View.GONE);

                } else {
                    recyclerViewnd.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Show a snackbar on errors
                Snackbar.make(findViewById(android.R.id.content),
                        "Sorry there was a minor glitch", Snackbar.LENGTH_LONG).show();
            }
        };

            recyclerViewnd.setAdapter(mAdapternd);


        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is made on each tap and stored in the shared progressDialog field,
                // which both fireprocdtt methods also overwrite.
                progressDialog = new ProgressDialog(ViewpPresc.this);
                progressDialog.setTitle("Updating...");
                progressDialog.show();
                Map<String, Object> taskMap = new HashMap<>();
                taskMap.put("stat","Niramay");
                FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
                CollectionReference notebookref = firebaseFirestore.collection("opdrz");
                DocumentReference document = firebaseFirestore.collection("opdrz").document(opdid);

                // update() needs an existing document whose id equals opdid, while the header
                // lookup matched the opdid field, so both must agree. A missing document ends in
                // onFailure with Firestore's message.
                mDatabase.collection("opdrz")
                        .document(opdid)
                        .update(taskMap)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                progressDialog.dismiss();
                                Toast.makeText(ViewpPresc.this, "Successfully Added", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(ViewpPresc.this, MainActivity.class);
                                startActivity(intent);
                                // Finishing removes this screen, so going back from MainActivity
                                // does not return here.
                                finish();

                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {

                                progressDialog.dismiss();
                                Toast.makeText(ViewpPresc.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

    }



    /**
     * Installs the toolbar as the action bar; it needs the views from setContentView, which
     * onCreate calls first.
     */
    private void toolBarData(){// Set The Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(" Doctor");
        info = findViewById(R.id.info);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
    }


    /**
     * Stores opdid under the key IdDetails in the preference file of the same name, replacing any
     * earlier value; commit blocks until the disk write ends.
     */
    private void storeStCtinSharedPref(String opdid){

        SharedPreferences lsharedPreferences = getSharedPreferences(ID, MODE_PRIVATE);
        SharedPreferences.Editor lmyEdit = lsharedPreferences.edit();
        lmyEdit.putString(ID, opdid);
        lmyEdit.commit();

    }


    @Override
    public void OnNirmSelected(DocumentSnapshot snapshot) {

    }

    @Override
    public void OnNidnSelected(DocumentSnapshot snapshot) {

    }


    /**
     * Fills the header from the fields set in the Firestore callback, so it must run only after
     * those are assigned.
     */
    private void loadt(){

        ptndtlsnm.setText("Name : "+ptndtlsnmt);

        SimpleDateFormat curFormater1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date cdate = new Date();
        String ldate = curFormater1.format(cdate);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
/////////////////// getting todays date //////////////////////////////////////////////////////////////
        Date today = new Date();
        SimpleDateFormat srcDf = new SimpleDateFormat("yyyy-MM-dd");
/////////////////// converting String into date ////////////////////////////////////////////////
        try {
            // The birth date is expected as yyyy-MM-dd; parse reads the leading date and ignores
            // the appended time. A null field becomes "null 00:00:00", which throws
            // ParseException, and the age text is then left unchanged.
            String dDtstr = ptndtlsdobt+" 00:00:00";

            Date date = srcDf.parse(dDtstr);
            long diff = today.getTime() - date.getTime();
            // milliseconds in a 365-day year
            long diffInYrs = diff / 31536000000L;
            String years = String.valueOf(diffInYrs);
            ptndtlsdob.setText("Age : "+years+ "yrs");

        } catch (ParseException e) {
            e.printStackTrace();
        }

        ptndtlsid.setText("ID : "+ptndtlsidt);

        ptndtlsdc.setText("Doctor : "+ptndtlsdct);

        ptndtlsdp.setText("Department : "+ptndtlsdpt);




        // Removes the request queue's cached response stored under this URL, so the next image
        // request is not served from that cache.
        AppController.getInstance().getRequestQueue().getCache().remove(fndimg);
        fndngimg.setImageUrl(fndimg,imageLoader);



        // Each call replaces the previous listener, so the patient id passed on is the one from
        // the last loadt call. Opening the history screen also finishes this one.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // click event
                Intent intent = new Intent(ViewpPresc.this, PreviousHistory.class);
                intent.putExtra("ptnid",ptndtlsidt);
                startActivity(intent);
                finish();
            }
        });

    }



    /**
     * Draws v at its current layout onto a new ARGB_8888 bitmap of the given size, so v must
     * already be measured and laid out. At 4 bytes per pixel, 1080 by 1920 takes about 8.3 MB, and
     * any part of v beyond width and height is clipped.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        v.draw(c);
        return b;
    }

    /**
     * Builds a one-page PDF sized to the screen in pixels, fills it with the bitmap field and
     * writes it to the shared Documents folder. It then tries to open the file.
     */
    private void createPdf(){
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();

        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float height = displayMetrics.heightPixels ;
        float width = displayMetrics.widthPixels ;

        int convertHighet = (int) height, convertWidth = (int) width;

        PdfDocument document = new PdfDocument();
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(convertWidth, convertHighet, 1).create();

        PdfDocument.Page page = document.startPage(pageInfo);

        Canvas canvas = page.getCanvas();


        Paint paint = new Paint();
        // A default Paint is opaque black, so the page is black until the bitmap covers it.
        canvas.drawPaint(paint);

        // Stretched to the page size without keeping the aspect ratio; the field then holds the
        // scaled copy.
        bitmap = Bitmap.createScaledBitmap(bitmap, convertWidth, convertHighet, true);

        paint.setColor(Color.BLUE);
        canvas.drawBitmap(bitmap, 0, 0 , null);
        document.finishPage(page);




// write the document content
        File directory_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);

        // java.io.File joins the child onto the parent despite the leading slash, so this resolves
        // inside Documents, the same path openGeneratedPDF checks.
        File file = new File(directory_path, "/prscfromScroll.pdf");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            document.writeTo(fos);
            Toast.makeText(this, "PDF of Scroll is created!!!"+file, Toast.LENGTH_SHORT).show();
            btn.show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        }
        // Runs whether or not the write succeeded; the PdfDocument cannot be used after close.
        document.close();
        openGeneratedPDF();


    }

    /**
     * Does nothing if the file is absent. getUriForFile needs a FileProvider with authority
     * packageName + ".provider" whose paths cover this folder; otherwise it throws
     * IllegalArgumentException.
     */
    private void openGeneratedPDF(){
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "prscfromScroll.pdf");
        if (file.exists())
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", file),"application/pdf");
            // The read grant lets the receiving viewer open the content URI; without it, the
            // viewer cannot read the file.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try
            {
                startActivity(intent);
            }
            catch(ActivityNotFoundException e)
            {
                // Reached when no installed app handles application/pdf.
                Toast.makeText(ViewpPresc.this, "No Application available to view pdf", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Pairs with onStop: listeners attach each time the screen becomes visible and detach when it
     * stops, so no snapshot updates arrive while it is stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mAdapter != null) {
            mAdapter.startListening();
        }
        if (mAdapternd != null) {
            mAdapternd.startListening();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
        if (mAdapternd != null) {
            mAdapternd.stopListening();
        }
    }


    /**
     * Dismisses and clears pDialog, so a second call does nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }







    /**
     * Follows the same flow as the button handler but writes stat "Nidan" to opdrz/opdid. On
     * success it returns to MainActivity; on failure it shows Firestore's message and stays.
     */
    private void fireprocdttnd (String opdid){

        progressDialog = new ProgressDialog(ViewpPresc.this);
        progressDialog.setTitle("Final Update...");
        progressDialog.show();
        Map<String, Object> taskMap = new HashMap<>();
        taskMap.put("stat","Nidan");
        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        CollectionReference notebookref = firebaseFirestore.collection("opdrz");
        DocumentReference document = firebaseFirestore.collection("opdrz").document(opdid);

        mDatabase.collection("opdrz")
                .document(opdid)
                .update(taskMap)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        progressDialog.dismiss();
                        Toast.makeText(ViewpPresc.this, "Successfully Updated", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ViewpPresc.this, MainActivity.class);
                        startActivity(intent);
                        finish();

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                        progressDialog.dismiss();
                        Toast.makeText(ViewpPresc.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

    }




    /**
     * Matches fireprocdttnd except that the value written is "Niramay", the same value the button
     * writes.
     */
    private void fireprocdtt (String opdid){

        progressDialog = new ProgressDialog(ViewpPresc.this);
        progressDialog.setTitle("Final Update...");
        progressDialog.show();
        Map<String, Object> taskMap = new HashMap<>();
        taskMap.put("stat","Niramay");
        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        CollectionReference notebookref = firebaseFirestore.collection("opdrz");
        DocumentReference document = firebaseFirestore.collection("opdrz").document(opdid);

        mDatabase.collection("opdrz")
                .document(opdid)
                .update(taskMap)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        progressDialog.dismiss();
                        Toast.makeText(ViewpPresc.this, "Successfully Updated", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ViewpPresc.this, MainActivity.class);
                        startActivity(intent);
                        finish();

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                        progressDialog.dismiss();
                        Toast.makeText(ViewpPresc.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

    }







    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaves the screen without starting MainActivity, unlike the status updates.
        finish();
    }

    /**
     * Volley request whose body parameters hold only opdid; the params argument is not kept. It is
     * a non-static inner class, so it can only be built from a ViewpPresc instance.
     */
    public class CustomJsonUpdTkndRequest extends Request {


        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonUpdTkndRequest( int method, String url,String opdid, Map<String, String> params,
                                       Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String,String> params1 = new HashMap<>();
            params1.put("opdid",opdid);
            this.params = params1;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            // Passes the JSONObject from parseNetworkResponse to the listener given at
            // construction.
            listener.onResponse(response);
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            // The body is decoded with the charset from the Content-Type header. A body that is
            // not a JSON object becomes a ParseError, which goes to the error listener.
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                // Cache headers from the response decide whether Volley may serve this result from
                // its cache later.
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
            return params;
        }
    }



    /**
     * Matches CustomJsonUpdTkndRequest member for member; only the class name differs.
     */
    public class CustomJsonUpdTknRequest extends Request {


        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonUpdTknRequest( int method, String url,String opdid, Map<String, String> params,
                                       Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String,String> params1 = new HashMap<>();
            params1.put("opdid",opdid);
            this.params = params1;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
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

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }




}
