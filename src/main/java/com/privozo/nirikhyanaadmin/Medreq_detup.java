/*
 * Shows one booking passed in through the launching intent and lets the operator move it forward
 * in Firestore. onCreate copies the intent extras into fields and fills the views. It then uses
 * the status string to pick which controls are live: "Pending" shows the price button, "Payment
 * Done" shows the delivery button, and "Price Shared" locks both price fields. The price path runs
 * toggleBottomSheetse, then createnrRequestasgn, then sendNotification once the write succeeds;
 * the delivery path runs toggleBottomSheetdel, then createnrRequestdel. Both paths write the
 * amedbkng document whose id is held in auth, and both share pDialog, which hidePDialog dismisses
 * on success and on failure.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Medreq_detup extends AppCompatActivity {
    private Toolbar toolbar;
    /**
     * Filled from intent extras in onCreate. rmrkt starts as the stored price and is overwritten
     * with the typed price on submit; rmrktd holds the typed delivery charge.
     */
    private String auth, dat, desc, imgurl, hdng, status, cmtzt, destla, destlo, pickupla, pickuplo, splt, rmrkt, rmrktd;
    private TextView autht, hdngt, desct, datt, spl, cmt, dstitle;
    private EditText rmrkd,rmrk;
    private NetworkImageView bnrimg, bnrimgt;
    private ImageLoader imageLoader;
    private FirebaseFirestore mDatabase;
    private AppCompatButton confdel;
    /**
     * Hidden by default and shown only when the status is Pending; it submits both typed prices.
     */
    private FloatingActionButton subm;


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Adds no menu items of its own, so the menu holds only what the superclass supplies.
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home arrow is handled. It goes through onBackPressed, so a visible
        // enlarged image is closed before the screen is left.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;


        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared by the price and delivery flows; each creates a new dialog, and hidePDialog clears
     * it.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meddet);
        toolBarData();
        // A new activity always starts with a null loader, so the app-wide loader from
        // AppController is reused for network images.
        if (imageLoader == null) {
            imageLoader = AppController.getInstance().getImageLoader();
        }
        mDatabase = FirebaseFirestore.getInstance();
        autht = (TextView) findViewById(R.id.aut);
        hdngt =  findViewById(R.id.hdng);
        desct = findViewById(R.id.desc);
        spl = findViewById(R.id.spldet);
        cmt = findViewById(R.id.cmtz);
        datt = (TextView) findViewById(R.id.dat);
        rmrk = findViewById(R.id.rmrk);
        rmrkd = findViewById(R.id.rmrkd);
        dstitle = (TextView) findViewById(R.id.dstitle);
        subm = (FloatingActionButton) findViewById(R.id.submit);
        confdel =  findViewById(R.id.confdel);
        bnrimg = (NetworkImageView) findViewById(R.id.bnrimg);
        bnrimgt = (NetworkImageView) findViewById(R.id.bnrimgt);
        imgurl = getIntent().getStringExtra("imgurl");
        hdng = getIntent().getStringExtra("hdng");
        desc = getIntent().getStringExtra("desc");
        dat = getIntent().getStringExtra("dat");
        // The gid extra is the order id: it is shown as the order number, used as the Firestore
        // document id and used as the notification topic name.
        auth = getIntent().getStringExtra("gid");
        status = getIntent().getStringExtra("status");
        // The price already stored on the order; a non-empty value locks the price field further
        // down.
        rmrkt = getIntent().getStringExtra("prcu");
        splt = getIntent().getStringExtra("spl");
        cmtzt = getIntent().getStringExtra("cmt");
        destla = getIntent().getStringExtra("destla");
        destlo = getIntent().getStringExtra("destlo");
        pickupla = getIntent().getStringExtra("pickupla");
        pickuplo = getIntent().getStringExtra("pickuplo");
        hdngt.setText("Order # : " + auth);
        datt.setText(dat);
        desct.setText("Store : " + desc);
        spl.setText("Quantity : " + splt);
        // The instructions line is written only when the cmt extra has text; otherwise the
        // layout's own text stays.
        if (!TextUtils.isEmpty(cmtzt) && cmtzt != null) {
            cmt.setText("Instructions :" + cmtzt);
        }
        if (!TextUtils.isEmpty(rmrkt) && rmrkt != null) {
            // For example, price 250 with status Price Shared shows Rs.250(Price Shared). The
            // field is then disabled so this text is not edited.
            rmrk.setText("Rs." + rmrkt + "(" + status + ")");
            rmrk.setFocusable(false);
            rmrk.setEnabled(false);
        }
        bnrimg.setImageUrl(imgurl, imageLoader);
        bnrimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Medreq_detup.this, ProductImages.class);
                intent.putExtra("imgurl", imgurl);
                startActivity(intent);
            }
        });
        // Hidden first so that only the Pending check below can reveal it; any other status leaves
        // it hidden.
        subm.hide();
        // TextUtils.equals also accepts a null status, which simply matches none of the three
        // cases.
        if (TextUtils.equals(status, "Payment Done")) {
            confdel.setText("Confirm Delivery");
            confdel.setVisibility(View.VISIBLE);
            subm.hide();
            rmrk.setFocusable(false);
            rmrk.setEnabled(false);
            rmrkd.setFocusable(false);
            rmrkd.setEnabled(false);
        }
        if (TextUtils.equals(status, "Price Shared")) {
            subm.hide();
            rmrk.setFocusable(false);
            rmrk.setEnabled(false);
            rmrkd.setFocusable(false);
            rmrkd.setEnabled(false);
        }
        if (TextUtils.equals(status, "Pending")) {
            subm.show();
        }
        subm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rmrkt = rmrk.getText().toString().trim();
                rmrktd = rmrkd.getText().toString().trim();
                // Both fields must have text; the message asks for 0 where a charge does not
                // apply.
                if (TextUtils.isEmpty(rmrkt) || TextUtils.isEmpty(rmrktd)) {
                    Toast.makeText(Medreq_detup.this, "Please enter both Price.. enter 0 where not applicable", Toast.LENGTH_SHORT).show();
                } else {
                    toggleBottomSheetse();
                }

            }
        });
        confdel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleBottomSheetdel();
            }
        });
    }

    /**
     * Labels the distance in km and makes the label open turn-by-turn navigation in the maps app
     * to the pickup coordinates.
     */
    private void loadd(String tx, String distance) {
        dstitle.setText("Distance : " + tx + "Km");
        dstitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri gmmIntentUri = Uri.parse("google.navigation:q=" + pickupla + "," + pickuplo);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        });
    }

    private void toolBarData() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar must run first so that getSupportActionBar returns this toolbar.
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_white_x));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Shows a blocking progress dialog, then starts the delivery write; the dialog is dismissed in
     * either result callback.
     */
    public void toggleBottomSheetdel() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Updating Status Please Wait...");
        pDialog.show();
        createnrRequestdel();
    }

    private void createnrRequestdel() {
        String data = "acp";
        if (!TextUtils.isEmpty(data)) {
            // Timestamp text such as year-month-day hour:minute:second in the device's default
            // time zone, stored under sddat.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            String myDate = formatter.format(date);
            Map<String, Object> strDataMap = new HashMap<>();
            strDataMap.put("sddat", myDate);
            strDataMap.put("status", "Delivered");
            // update changes only the listed fields and fails if the document does not exist. On
            // failure the screen stays open so the operator can tap again.
            mDatabase.collection("amedbkng").document(auth)
                    .update(strDataMap)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            hidePDialog();
                            Toast.makeText(Medreq_detup.this, "Thanks for successfully delivering the order", Toast.LENGTH_SHORT).show();
                            // The screen closes only after Firestore confirms the write.
                            finish();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            hidePDialog();
                            Toast.makeText(Medreq_detup.this, "Status not updated, please try again", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(Medreq_detup.this, "Something didnt went through try again", Toast.LENGTH_SHORT).show();
        }
    }

    public void toggleBottomSheetse() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Confirming Price Please Wait...");
        pDialog.show();
        createnrRequestasgn();
    }

    /**
     * Stores the typed price and delivery charge, marks the order Price Shared, and on success
     * notifies the customer's topic with the total.
     */
    private void createnrRequestasgn() {
        String data = "acp";
        if (!TextUtils.isEmpty(data)) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            String myDate = formatter.format(date);
            Map<String, Object> strDataMap = new HashMap<>();
            strDataMap.put("sddat", myDate);
            strDataMap.put("status", "Price Shared");
            // Both amounts are stored as the text typed, not as numbers.
            strDataMap.put("prcu", rmrkt);
            strDataMap.put("delvc", rmrktd);
            // Both fields must hold whole-number text for parseInt; for example, 120 and 30 give a
            // total of 150, which appears in the message.
            final int total = Integer.parseInt(rmrkt) + Integer.parseInt(rmrktd);
            mDatabase.collection("amedbkng").document(auth)
                    .update(strDataMap)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            hidePDialog();
                            Toast.makeText(Medreq_detup.this, "Price Updated and notified successfully", Toast.LENGTH_SHORT).show();
                            // The topic is named after the order id, so the message reaches
                            // devices subscribed to that order's topic.
                            String topic = "/topics/" + auth;
                            String title = "Order #" + auth + " Price Received";
                            String message = "Please Pay Rs. " + String.valueOf(total) + " to confirm";
                            JSONObject notification = new JSONObject();
                            JSONObject notifcationBody = new JSONObject();
                            try {
                                // The payload addresses the topic with "to" and nests title and
                                // message under "data".
                                notifcationBody.put("title", title);
                                notifcationBody.put("message", message);
                                notification.put("to", topic);
                                notification.put("data", notifcationBody);
                            } catch (JSONException e) {
                            }
                            // The request is queued and runs on the shared Volley queue, so it
                            // continues after finish closes this screen.
                            sendNotification(notification, auth);
                            finish();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            hidePDialog();
                            Toast.makeText(Medreq_detup.this, "Price not saved, please try again", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(Medreq_detup.this, "Something didnt went through try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the prepared payload to the FCM send endpoint through the app-wide request queue. A
     * successful reply is ignored; a failure shows a toast.
     */
    private void sendNotification(JSONObject notification, String code) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(FCM_API, notification,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(Medreq_detup.this, "Request error", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The Authorization header carries the server key with its key= prefix.
                params.put("Authorization", serverKey);
                params.put("Content-Type", contentType);
                return params;
            }
        };
        MySingleton.getInstance(Medreq_detup.this).addToRequestQueue(jsonObjectRequest);
    }

    final private String FCM_API = "https://fcm.googleapis.com/fcm/send";
    /**
     * Combined with the "key=" prefix into the Authorization header value.
     */
    final private String serverKey = "key=" + "YOUR_FCM_SERVER_KEY";
    final private String contentType = "application/json";

    @Override
    public void onBackPressed() {
        // bnrimgt is only hidden here, so back first closes it if it is showing and otherwise
        // leaves the screen.
        if (bnrimgt.getVisibility() == View.VISIBLE) {
            bnrimgt.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    private void hidePDialog() {
        if (pDialog != null) {
            // Nulling the field makes a repeated call do nothing.
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
