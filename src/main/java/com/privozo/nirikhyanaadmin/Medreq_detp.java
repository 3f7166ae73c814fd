/*
 * Shows one order's details, taken from the launching Intent's extras, and lets the admin move the
 * order through its statuses. onCreate fills the views and lists the order's items from a live
 * Firestore query on "nrmopd". It also works out the straight-line distance between pickup and
 * destination. The status extra picks the control that appears: "Pending" shows the submit button
 * for entering item and delivery prices, and "Payment Done" shows the delivery-confirmation
 * button. Submitting writes "Price Shared" and both prices to the "amedbkng" document keyed by the
 * order id, then posts an FCM message to that order's topic. Confirming writes "Delivered", and
 * each screen closes when its write succeeds.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.maps.android.SphericalUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Medreq_detp extends AppCompatActivity implements CatgoznrRecyclerViewAdapter.OnNirmSelectedListener  {

    /**
     * Each string holds an Intent extra read once in onCreate, except rmrktd, which only the
     * submit handler sets. auth comes from the "gid" extra and serves as the order number shown,
     * the Firestore document id and the FCM topic name. The submit handler overwrites rmrkt with
     * the typed price before the price update reads it.
     */
    private String imgurl,hdng,desc,rmrkt,splt,auth,dat,status,rmrktd,cmtzt,opdid,destla,destlo,pickupla,pickuplo;
    private TextView autht,hdngt,datt,desct,cmt,spl,dstitle;
    private Toolbar toolbar;
    private RecyclerView recyclerViewd,recyclerViewnd;
    private NetworkImageView bnrimg,bnrimgt;
    private ImageLoader imageLoader;
    private AppCompatButton confdel;
    private FloatingActionButton subm;
    private FirebaseFirestore mDatabase;
    private EditText rmrk,rmrkd;
    private Query quer,quernd;
    private ImageView increasenrm,increasendn,increasefnd;
    private CatgozndRecyclerViewAdapter mAdapternd;
    private CatgoznrRecyclerViewAdapter mAdapter;
    private ProgressDialog pDialog;
    /**
     * These three constants make up the legacy FCM HTTP request that sendNotification posts: the
     * endpoint URL, the Authorization header value and the Content-Type header value.
     */
    private final String FCM_API = "https://fcm.googleapis.com/fcm/send";
    private final String serverKey = "key=" + "YOUR_FCM_SERVER_KEY";
    private final String contentType = "application/json";

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // The toolbar's up arrow arrives here with the home id, so it behaves exactly like the
        // system back button.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meddetp);

        toolBarData();

        // The loader comes from the app-wide AppController, so banner images share its cache
        // across screens.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        mDatabase = FirebaseFirestore.getInstance();

        autht = (TextView) findViewById(R.id.aut);
        hdngt = (TextView) findViewById(R.id.hdng);
        desct = (TextView) findViewById(R.id.desc);
        spl = (TextView) findViewById(R.id.spldet);
        cmt = (TextView) findViewById(R.id.cmtz);
        datt = (TextView) findViewById(R.id.dat);
        rmrk = (EditText) findViewById(R.id.rmrk);
        rmrkd = (EditText) findViewById(R.id.rmrkd);
        dstitle = (TextView) findViewById(R.id.dstitle);
        subm = (FloatingActionButton) findViewById(R.id.submit);
        confdel = (AppCompatButton) findViewById(R.id.confdel);
        bnrimg = (NetworkImageView) findViewById(R.id.bnrimg);
        bnrimgt = (NetworkImageView) findViewById(R.id.bnrimgt);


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
{
    recyclerViewd = (RecyclerView) findViewById(R.id.nrmdtls);
    recyclerViewd.setNestedScrollingEnabled(false);
    LinearLayoutManager linearLayoutManagerd = new LinearLayoutManager(Medreq_detp.this, LinearLayoutManager.VERTICAL, false);
    recyclerViewd.setLayoutManager(linearLayoutManagerd);
    // Matches every item document whose "opdid" field equals this order's opdid extra, so the list
    // shows only this order's lines.
    quer = mDatabase.collection("nrmopd") .whereEqualTo("opdid",opdid);

    // The adapter is handed the activity both as context and as the selection listener; its query
    // only starts delivering results once onStart calls startListening.
    mAdapter = new CatgoznrRecyclerViewAdapter(quer, this,  this) {
        @Override
        protected void onDataChanged() {

            // Hides the list when the query returns nothing.
            if (getItemCount() == 0) {
                recyclerViewd.setVisibility(View.GONE);
            } else {
                recyclerViewd.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onError(FirebaseFirestoreException e) {
            // Query failures only show a Snackbar, so the list keeps whatever it last showed.
            Snackbar.make(findViewById(android.R.id.content), "Sorry there was a minor glitch", Snackbar.LENGTH_LONG).show();

        }
    };

    recyclerViewd.setAdapter(mAdapter);
}

            hdngt.setText("Order # : " + auth);
            datt.setText(dat);
            desct.setText("Store : " + desc);
            spl.setText("Quantity : " + splt);
            // TextUtils.isEmpty is true for null as well, so the label stays at its layout text
            // whenever no instructions were passed.
            if (!TextUtils.isEmpty(cmtzt) && cmtzt != null)
                cmt.setText("Instructions :" + cmtzt);
            // If a price already exists, the field shows it with the status and is locked, for
            // example "250" and "Price Shared" display as "Rs.250(Price Shared)".
            if (!TextUtils.isEmpty(rmrkt) && rmrkt != null) {
                rmrk.setText("Rs." + rmrkt + "(" + status + ")");
                rmrk.setFocusable(false);
                rmrk.setEnabled(false);
            }

        // The tap opens ProductImages with the same URL, so the full image loads there rather than
        // on this screen.
        bnrimg.setImageUrl(imgurl, imageLoader);
        bnrimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent imgint = new Intent(Medreq_detp.this, ProductImages.class);
                imgint.putExtra("imgurl", imgurl);
                startActivity(imgint);

            }
        });

            // Hidden by default, so only the "Pending" branch below can bring it back; the three
            // checks are independent, but one status string can match at most one of them.
            subm.hide();


            // After payment, both price fields are frozen and only delivery confirmation is
            // offered.
            if(TextUtils.equals(status, "Payment Done")){
                confdel.setText("Confirm Delivery");
                confdel.setVisibility(View.VISIBLE);
                subm.hide();
                rmrk.setFocusable(false);
                rmrk.setEnabled(false);
                rmrkd.setFocusable(false);
                rmrkd.setEnabled(false);


            }
            // Prices were already sent, so nothing can be edited or resubmitted while the customer
            // has not paid.
            if(TextUtils.equals(status, "Price Shared")){

                subm.hide();
                rmrk.setFocusable(false);
                rmrk.setEnabled(false);
                rmrkd.setFocusable(false);
                rmrkd.setEnabled(false);

            }
            if(TextUtils.equals(status, "Pending")){

                subm.show();

            }
            subm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Both values are stored in fields because createnrRequestasgn reads rmrkt and
                    // rmrktd rather than taking parameters, so they must be set before
                    // toggleBottomSheetse runs.
                    rmrkt = rmrk.getText().toString().trim();
                    rmrktd = rmrkd.getText().toString().trim();

                    // Whitespace-only input trims to empty and is rejected here, which is why "0"
                    // must be typed for a price that does not apply.
                    if (!TextUtils.isEmpty(rmrkt) && !TextUtils.isEmpty(rmrktd)) {
                        toggleBottomSheetse();
                    } else {
                        Toast.makeText(Medreq_detp.this,"Please enter both Price.. enter 0 where not applicable",Toast.LENGTH_SHORT).show();
                    }
                }

            });

            confdel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    toggleBottomSheetdel();

                }
            });

            // straight-line distance from pickup to destination, rounded to whole kilometres
            double    distance = SphericalUtil.computeDistanceBetween(new LatLng(Double.parseDouble(pickupla), Double.parseDouble(pickuplo)) , new LatLng(Double.parseDouble(destla), Double.parseDouble(destlo)));

        // The distance arrives in metres and is turned into whole kilometres, so 12,345 m becomes
        // 12.345 and then 12.0, which displays as "12.0Km".
        distance = distance/1000;
        distance = Math.round(distance);
        double fare = distance;
        // The fare is 8 per kilometre plus a base of 1000, so 12 km gives 12 × 8 + 1000 = 1096.
        fare = (fare*8) + 1000 ;
        fare = Math.round(fare);
        loadd(String.valueOf(distance), String.valueOf(Math.round(fare)));

    }

        /**
         * Only the distance is shown. Tapping the label starts navigation to the pickup
         * point, not the destination.
         */
        private void loadd(String distance,String fare) {

        dstitle.setText("Distance : " + distance + "Km");
        dstitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "google.navigation:q=lat,lng" URI, limited to the Maps package, asks Google
                // Maps to start turn-by-turn directions to those coordinates.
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
        // The null checks guard the listener calls, but the adapter is always built in onCreate,
        // which runs before onStart.
        if (mAdapter != null) {
            mAdapter.startListening();
        }
    }

    @Override
    public void OnNirmSelected(DocumentSnapshot categories) {
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping here detaches the Firestore snapshot listener while the screen is not visible,
        // and onStart attaches it again on return.
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
    }

    private void toolBarData() {
        //set toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The custom drawable replaces the default up arrow, and enabling home-as-up is what
        // routes its taps to onOptionsItemSelected with android.R.id.home.
        this.getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this,R.drawable.ic_navigate_before_white_x));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }


    public void toggleBottomSheetdel() {

        // The dialog stays up until the update completes; hidePDialog is called from the
        // success and failure callbacks.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Updating Status Please Wait...");
        pDialog.show();

        createnrRequestdel();

    }

    private void createnrRequestdel() {

        // The local is never empty, so the else branch below never runs and the update always
        // proceeds.
        String acp = "acp";

        if (!TextUtils.isEmpty(acp)) {

            // The "sddat" timestamp uses the device's default locale and time zone at the moment
            // of the tap.
            String format = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date dy = new Date();
            String simpDate;
            simpDate = sdf.format(dy);

            final Map<String, Object> updateaccpt = new HashMap<>();
            updateaccpt.put("sddat",simpDate);
            updateaccpt.put("status","Delivered");


            // Firestore's update only changes the named fields and fails if the document does not
            // exist, which lands in the failure listener. On failure the activity stays open so
            // the admin can tap again.
            mDatabase.collection("amedbkng").document(auth).update(updateaccpt)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                            hidePDialog();
                            Toast.makeText(Medreq_detp.this,"Thanks for successfully delivering the order",Toast.LENGTH_SHORT).show();

                            // Closing on success keeps the admin from confirming the same delivery
                            // twice from this screen.
                            finish();

                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {

                        @Override
                        public void onFailure(Exception e) {
                            hidePDialog();
                            Toast.makeText(Medreq_detp.this,"Something didnt went through try again",Toast.LENGTH_SHORT).show();
                        }
                    });

        } else {
            Toast.makeText(this,"Something didnt went through try again",Toast.LENGTH_SHORT).show();
        }
    }

    public void toggleBottomSheetse() {

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Confirming Price Please Wait...");
        pDialog.show();

        createnrRequestasgn();

    }

    private void createnrRequestasgn() {

        String acp = "acp";

        if (!TextUtils.isEmpty(acp)) {

            String format = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date dy = new Date();
            String simpDate;
            simpDate = sdf.format(dy);
            // Computed before the update because the success callback needs it for the message.
            // Both prices are whole numbers (the fields take digits only): 250 and 40 give
            // "Please Pay Rs. 290".
            int tot = Integer.parseInt(rmrkt)+Integer.parseInt(rmrktd);

            final Map<String, Object> updateaccpt = new HashMap<>();
            updateaccpt.put("sddat",simpDate);
            // The stored prices are the trimmed strings as typed, and only the notification text
            // uses the summed integer.
            updateaccpt.put("status","Price Shared");
            updateaccpt.put("prcu",rmrkt);
            updateaccpt.put("delvc",rmrktd);


            mDatabase.collection("amedbkng").document(auth).update(updateaccpt)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                            hidePDialog();
                            Toast.makeText(Medreq_detp.this,"Price Updated and notified successfully",Toast.LENGTH_SHORT).show();

                            // The message goes to every device subscribed to the topic named after
                            // the order id, so only that order's customer should receive it.
                            String   NOTIFICATION_TOPIC = "/topics/" + auth;
                            String NOTIFICATION_TITLE = "Order #" + auth + " Price Received";
                            String NOTIFICATION_MESSAGE = "Please Pay Rs. "+String.valueOf(tot)+" to confirm";

                            JSONObject notification = new JSONObject();
                            JSONObject notifcationBody = new JSONObject();
                            // The payload uses the legacy "to" and "data" keys, so the receiving
                            // app gets title and message as data fields.
                            try {
                                notifcationBody.put("title", NOTIFICATION_TITLE);
                                notifcationBody.put("message", NOTIFICATION_MESSAGE);

                                notification.put("to", NOTIFICATION_TOPIC);
                                notification.put("data", notifcationBody);
                            } catch (JSONException e) {

                            }

                            // The request is queued on the app-wide MySingleton queue before
                            // finish, so it is still sent after this activity closes.
                            sendNotification(notification, auth);
                            finish();

                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {

                        @Override
                        public void onFailure(Exception e) {
                            hidePDialog();
                            Toast.makeText(Medreq_detp.this,"Something didnt went through try again",Toast.LENGTH_SHORT).show();
                        }
                    });

        } else {
            Toast.makeText(this,"Something didnt went through try again",Toast.LENGTH_SHORT).show();
        }
    }

    private void sendNotification(JSONObject notification, final String nrtpc) {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(FCM_API, notification,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // A failed push only shows a toast; the price update has already been
                        // saved and is not rolled back.
                        Toast.makeText(Medreq_detp.this, "Request error", Toast.LENGTH_LONG).show();

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Every request carries the server key as its Authorization header and declares a
                // JSON body.
                params.put("Authorization", serverKey);
                params.put("Content-Type", contentType);
                return params;
            }
        };
        MySingleton.getInstance(Medreq_detp.this).addToRequestQueue(jsonObjectRequest);
    }
    @Override
    public void onBackPressed() {

        super.onBackPressed();

        // This checks whether the full-size image view bnrimgt is still visible when back is
        // pressed; if it is, it gets hidden, otherwise the activity finishes.
        if ((bnrimgt.getVisibility() == View.VISIBLE)) {

            bnrimgt.setVisibility(View.GONE);
        } else {
            finish();
        }
    }
    private void hidePDialog() {
        // Nulling the field after dismissing makes a second call harmless, and each toggle method
        // creates a fresh dialog before its write.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
