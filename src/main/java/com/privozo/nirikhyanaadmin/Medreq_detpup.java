/*
 * Shows one order's details to an admin and lets them complete it. onCreate reads the order's
 * fields from the launching Intent, fills the text views, and binds a live Firestore list of
 * "nrmopd" documents whose opdid matches; onStart and onStop start and stop that list's listener.
 * The Confirm Delivery button marks the "opdrz" document Completed and opens the order's print
 * page, while the hidden submit button also downloads that page as a PDF through DownloadFile.
 * Separate helpers update the "amedbkng" booking keyed by the gid extra, either to Delivered or to
 * a shared price followed by a topic push sent with Volley; both show pDialog and close it through
 * hidePDialog.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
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

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's selection callback so the activity itself can be handed to the adapter
 * as its listener.
 */
public class Medreq_detpup extends AppCompatActivity implements CatgoznrRecyclerViewAdapter.OnNirmSelectedListener{
    /**
     * Live list of matching nrmopd documents; it is built in onCreate, which runs before onStart
     * starts its listener.
     */
    private CatgoznrRecyclerViewAdapter mAdapter;
    private CatgozndRecyclerViewAdapter mAdapternd;


    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Order values copied from the Intent extras in onCreate; rmrkt and rmrktd are overwritten
     * with the two remark fields' trimmed text when either button is clicked, and
     * createnrRequestasgn sends and sums them.
     */
    private String rmrkt, hdng, desc, splt, imgurl, auth, status, dat, opdid, cmtzt, rmrktd;
    private TextView cmt, hdngt, desct, spl, autht, datt, dstitle;
    private NetworkImageView bnrimg, bnrimgt;
    private ImageLoader imageLoader;
    private EditText rmrk, rmrkd;
    private Toolbar toolbar;
    private FirebaseFirestore mDatabase;
    private RecyclerView recyclerViewd, recyclerViewnd;
    /**
     * Created by each toggleBottomSheet method and cleared by hidePDialog once the Firestore
     * update reports back.
     */
    private ProgressDialog pDialog;
    private FloatingActionButton subm;
    private AppCompatButton confdel;
    private Query quer, quernd;
    /**
     * Coordinates from the Intent; pickupla and pickuplo form the navigation target in loadd.
     */
    private String destla,destlo,pickupla,pickuplo;
    private ImageView increasefnd, increasenrm, increasendn;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // There is no break after onBackPressed, so the home case still reaches the superclass
        // call, whose result is returned.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();

        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below; toolBarData also looks up the
        // toolbar in it.
        setContentView(R.layout.meddetp);
        toolBarData();


        // The shared ImageLoader from AppController is fetched once; NetworkImageView needs it to
        // load imgurl.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        mDatabase = FirebaseFirestore.getInstance();
        autht = findViewById(R.id.aut);
        hdngt = findViewById(R.id.hdng);
        desct = findViewById(R.id.desc);
        spl = findViewById(R.id.spldet);
        cmt = findViewById(R.id.cmtz);
        datt = findViewById(R.id.dat);
        rmrk = findViewById(R.id.rmrk);
        rmrkd = findViewById(R.id.rmrkd);
        dstitle = findViewById(R.id.dstitle);
        subm = findViewById(R.id.submit);
        confdel = findViewById(R.id.confdel);
        bnrimg = findViewById(R.id.bnrimg);
        bnrimgt = findViewById(R.id.bnrimgt);
        // Missing extras come back as null; opdid in particular becomes the query filter, the
        // document id and the print URL parameter used later.
        imgurl = getIntent().getStringExtra("imgurl");
        hdng = getIntent().getStringExtra("hdng");
        desc = getIntent().getStringExtra("desc");
        dat = getIntent().getStringExtra("dat");
        auth = getIntent().getStringExtra("gid");
        status = getIntent().getStringExtra("status");
        rmrkt = getIntent().getStringExtra("prcu");
        splt = getIntent().getStringExtra("spl");
        cmtzt = getIntent().getStringExtra("cmt");
        opdid = getIntent().getStringExtra("opdid");
        destla = getIntent().getStringExtra("destla");
        destlo = getIntent().getStringExtra("destlo");
        pickupla = getIntent().getStringExtra("pickupla");
        pickuplo = getIntent().getStringExtra("pickuplo");


        ///////////Setting up RecyclerView of the Hdngs
        recyclerViewd = (RecyclerView) findViewById(R.id.nrmdtls);
        recyclerViewd.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerViewd.setLayoutManager(layoutManager);
        Query nrm = mDatabase.collection("nrmopd");
        // Only nrmopd documents whose opdid field equals this order's opdid are listed.
        quer = nrm.whereEqualTo("opdid", opdid);
        mAdapter = new CatgoznrRecyclerViewAdapter(quer, this, this) {
            @Override
            protected void onDataChanged() {

                if (getItemCount() == 0) {
                    recyclerViewd.setVisibility(View.GONE);


                } else {


                    recyclerViewd.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                Snackbar.make(findViewById(android.R.id.content),
                        "Sorry there was a minor glitch", Snackbar.LENGTH_LONG
                ).show();

            }

        };
        recyclerViewd.setAdapter(mAdapter);
        hdngt.setText("Order # : " + opdid);
        datt.setText(dat);
        desct.setText("Store : " + desc);
        spl.setText("Quantity : " + splt);

        // TextUtils.isEmpty already returns true for null, so the text is set only when the extra
        // holds at least one character; for example "ring bell" shows "Instructions :ring bell".
        if (!(TextUtils.isEmpty(cmtzt)||cmtzt==null))
            cmt.setText("Instructions :"+cmtzt);
        // When a price was passed, the remark field shows it with the status and is locked; for
        // example prcu "120" and status "Paid" give "Rs.120(Paid)".
        if (!(TextUtils.isEmpty(rmrkt)||rmrkt==null)) {
            rmrk.setText("Rs." + rmrkt+"("+status+")");
            rmrk.setFocusable(false);
            rmrk.setEnabled(false);
        }
        bnrimg.setImageUrl(imgurl, imageLoader);
        // Tapping the banner opens ProductImages with the same image URL.
        bnrimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Medreq_detpup.this, ProductImages.class);
                intent.putExtra("imgurl", imgurl);
                startActivity(intent);
            }
        });
        // The submit button and both remark fields are hidden and locked, so Confirm Delivery is
        // the action this screen offers.
        subm.hide();
        confdel.setText("Confirm Delivery");
        confdel.setVisibility(View.VISIBLE);
        subm.hide();
        rmrk.setFocusable(false);
        rmrk.setEnabled(false);
        rmrkd.setFocusable(false);
        rmrkd.setEnabled(false);
        rmrk.setVisibility(View.GONE);
        rmrkd.setVisibility(View.GONE);
        // subm is hidden above; if it is shown, a click marks the order Completed and, only after
        // that update succeeds, downloads its print page through DownloadFile.
        subm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The trimmed text is stored in the fields that createnrRequestasgn later sends as
                // prcu and delvc.
                rmrkt = rmrk.getText().toString().trim();
                rmrktd = rmrkd.getText().toString().trim();

                // stat and ph are written together in one document update, so the document gets
                // both values or neither.
                HashMap<String, Object> updates = new HashMap<>();
                updates.put("stat", "Completed");
                updates.put("ph", "Completed");
                FirebaseFirestore db = FirebaseFirestore.getInstance();
                CollectionReference products = db.collection("opdrz");
                DocumentReference document = db.collection("opdrz").document(opdid);

                mDatabase.collection("opdrz").document(opdid).update(updates)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Toast.makeText(Medreq_detpup.this, "Successfully Supplied", Toast.LENGTH_SHORT).show();

                                // The URL is the url string resource plus the print path with
                                // opdid as the w parameter; for example opdid 42 gives a URL
                                // ending in printprsc.php?w=42 and the file name 42.pdf.
                                new DownloadFile().execute(getResources().getString(R.string.url) + "android/printprsc.php?w=" + opdid, opdid + ".pdf");
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Toast.makeText(Medreq_detpup.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                            }
                        });
            }
        });

        confdel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                rmrkt = rmrk.getText().toString().trim();
                rmrktd = rmrkd.getText().toString().trim();

                HashMap<String, Object> updates = new HashMap<>();
                updates.put("stat", "Completed");
                updates.put("ph", "Completed");
                FirebaseFirestore db = FirebaseFirestore.getInstance();
                CollectionReference products = db.collection("opdrz");
                DocumentReference document = db.collection("opdrz").document(opdid);
                // The update is asynchronous; the browser launch below does not wait for it, so
                // the page can open before the status write completes.
                document.update(updates)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Toast.makeText(Medreq_detpup.this, "Successfully Supplied", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Toast.makeText(Medreq_detpup.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });

                // The order is marked Completed as above, and the print page for the order opens
                // in the browser.
                String url = getResources().getString(R.string.url) + "android/printprsc.php?w=" + opdid;
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));

                // NEW_TASK starts the browser in its own task rather than on top of this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Restricting the intent to one browser package makes startActivity throw
                // ActivityNotFoundException when that package is absent; the catch ignores it, so
                // nothing opens then.
                intent.setPackage("com.android.chrome");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {

                }
            }
        });
    }

    /**
     * Shows the distance with a Km suffix, for example "3.5" gives "Distance : 3.5Km", and makes
     * the title a shortcut that starts navigation to the pickup coordinates in the maps app.
     */
    private void loadd(String distance,String ph){
        dstitle.setText("Distance : "+distance+"Km");
        dstitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation URI takes latitude then longitude separated by a comma.
                Uri gmmIntentUri = Uri.parse("google.navigation:q="+pickupla+","+pickuplo);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();


        // Start listening for Firestore updates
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

    @Override
    public void OnNirmSelected(DocumentSnapshot restaurant) {

    }

    /**
     * Installs the toolbar as the action bar with a custom up arrow; its clicks arrive as
     * android.R.id.home in onOptionsItemSelected.
     */
    private void toolBarData() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_white_x);
        // getSupportActionBar returns the toolbar only after setSupportActionBar above has run.
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Shows a progress dialog, then starts the Delivered update; hidePDialog closes the dialog in
     * either result callback.
     */
    public void toggleBottomSheetdel() {

        pDialog = new ProgressDialog(this);
        // Showing progress dialog before updating the booking
        pDialog.setMessage("Updating Status Please Wait...");
        pDialog.show();
        createnrRequestdel();
    }

    /**
     * Writes a delivery timestamp and status Delivered to the amedbkng document whose id is the
     * gid extra, then closes the screen on success.
     */
    private void createnrRequestdel() {


        String acp = "acp";

        if (!TextUtils.isEmpty(acp)) {


            // Device-local time in 24-hour yyyy-MM-dd HH:mm:ss form, formatted with the default
            // locale.
            String sddat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

            HashMap<String, Object> updates = new HashMap<>();
            updates.put("sddat", sddat);
            updates.put("status", "Delivered");
            mDatabase.collection("amedbkng").document(auth).update(updates)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            hidePDialog();
                            Toast.makeText(Medreq_detpup.this, "Thanks for successfully delivering the order", Toast.LENGTH_SHORT).show();

                            // finish runs after the dialog is dismissed, so no dialog is left
                            // attached to a finished activity.
                            finish();

                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            hidePDialog();
                            Toast.makeText(Medreq_detpup.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    });
        } else {
            Toast.makeText(this, "Something didnt went through try again", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Shows a progress dialog, then starts the price-sharing update.
     */
    public void toggleBottomSheetse() {

        // The progress dialog stays up until the price update completes.
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before updating the booking
        pDialog.setMessage("Confirming Price Please Wait...");
        pDialog.show();
        createnrRequestasgn();
    }

    /**
     * Stores the entered price and delivery charge on the booking with status Price Shared, then
     * notifies the booking's topic with their sum.
     */
    private void createnrRequestasgn() {


        String acp = "acp";

        if (!TextUtils.isEmpty(acp)) {


            String sddat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

            HashMap<String, Object> updates = new HashMap<>();
            updates.put("sddat", sddat);
            updates.put("status", "Price Shared");
            // Both values are stored as the text read from the fields, while the total below is
            // computed from them as integers.
            updates.put("prcu", rmrkt);
            updates.put("delvc", rmrktd);

            // Both price fields must hold whole numbers. parseInt throws NumberFormatException on
            // empty or non-numeric text, before the update is sent. For example, "120" and "30"
            // give total = 150, which is quoted in the notification.
            final int total = Integer.parseInt(rmrkt) + Integer.parseInt(rmrktd);

            mDatabase.collection("amedbkng").document(auth).update(updates)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            hidePDialog();
                            Toast.makeText(Medreq_detpup.this, "Price Updated and notified successfully", Toast.LENGTH_SHORT).show();
                            String TOPIC;
                            String NOTIFICATION_TITLE;
                            String NOTIFICATION_MESSAGE;
                            // The topic path is /topics/ followed by the booking id, for example
                            // gid abc gives /topics/abc, so devices subscribed to that topic
                            // receive it.
                            TOPIC = "/topics/" + auth; //topic has to match what the receiver subscribed to
                            NOTIFICATION_TITLE = "Order #" + auth + " Price Received";
                            NOTIFICATION_MESSAGE = "Please Pay Rs. " + String.valueOf(total) + " to confirm";
                            // Title and message travel in the data payload under those keys, and
                            // the message is addressed through the "to" field.
                            JSONObject notification = new JSONObject();
                            JSONObject notifcationBody = new JSONObject();
                            try {
                                notifcationBody.put("title", NOTIFICATION_TITLE);
                                notifcationBody.put("message", NOTIFICATION_MESSAGE);

                                notification.put("to", TOPIC);
                                notification.put("data", notifcationBody);
                            } catch (JSONException e) {
                            }
                            sendNotification(notification, auth);
                            // finish is called right after the request is queued, not after its
                            // response.
                            finish();

                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            hidePDialog();
                            Toast.makeText(Medreq_detpup.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    });
        } else {
            Toast.makeText(this, "Something didnt went through try again", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Posts the JSON to the FCM send endpoint through the app's shared Volley queue; a success
     * response is ignored and any error shows a toast.
     */
    private void sendNotification(JSONObject notification, final String s) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(FCM_API, notification,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Medreq_detpup.this, "Request error", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", serverKey);
                params.put("Content-Type", contentType);
                return params;
            }
        };
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Endpoint and header values read by sendNotification's request.
     */
    private final String FCM_API = "https://fcm.googleapis.com/fcm/send";
    private final String serverKey = "key=" + "YOUR_FCM_SERVER_KEY";
    private final String contentType = "application/json";

    @Override
    public void onBackPressed() {
        // When bnrimgt is showing, Back hides it instead of leaving the screen.
        if (bnrimgt.getVisibility()==View.VISIBLE)
            bnrimgt.setVisibility(View.GONE);

        else
            super.onBackPressed();

    }

    private void hidePDialog() {
        // Setting pDialog to null makes a repeated call do nothing.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }

    }

    /**
     * Runs off the main thread: it creates the file, downloads the URL into it, then offers apps
     * that can open it as a PDF.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            // Callers pass the URL first and the file name second.
            String fileUrl = params[0];
            String fileName = params[1];
            // The file goes in a documents folder at the root of shared external storage.
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "documents");
            File pdfFile = new File(folder, fileName);

            // An IOException here is only printed; the download still proceeds into the same File.
            try {
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileDownloader.downloadFile(fileUrl, pdfFile);

            File sdcard = new File(folder + "/" + pdfFile);


            // The authority is the package name plus .provider and must match a FileProvider
            // declared for the app, or getUriForFile throws.
            Uri pdfPath = FileProvider.getUriForFile(Medreq_detpup.this, Medreq_detpup.this.getPackageName() + ".provider", pdfFile);


            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(pdfPath, "application/pdf");
            // NO_HISTORY keeps the viewer out of the back stack, and the read grant lets the
            // chosen app open the content URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Intent intent1 = Intent.createChooser(intent, "Open File");
            try {
                // The activity finishes only when the chooser starts; if no handler exists the
                // exception is ignored and the screen stays open.
                startActivity(intent1);
                finish();
            } catch (ActivityNotFoundException e) {

            }

            return null;
        }
    }

}
