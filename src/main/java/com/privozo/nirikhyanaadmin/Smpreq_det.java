/*
 * Shows one booking's details, received as Intent extras, and offers the admin the action that
 * fits its status. For "Pending", the submit button writes two entered prices and status "Price
 * Shared" to the asmplbkng document named by the order ID, then notifies the order's FCM topic.
 * For "Payment Done", a button sets status "Delivered". The distance between the pickup and
 * destination points is computed with SphericalUtil and shown, and tapping it starts navigation to
 * the pickup point. Both update flows share pDialog, which hidePDialog dismisses on either
 * Firestore outcome.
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
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.maps.android.SphericalUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Smpreq_det extends AppCompatActivity {
    private TextView hdngt,dstitle,spl ,datt, autht,cmt,desct;
    private NetworkImageView bnrimg,bnrimgt;
    /**
     * All are copied from extras in onCreate. rmrkt starts as the "prcu" extra and is overwritten
     * with the first typed price on submit; rmrktd holds the second price.
     */
    private String hdng,destla,destlo,pickupla,pickuplo,dat,orderId, desc,status,rmrkt,rmrktd,cmtzt,imgurl;
    private FloatingActionButton subm;
    private AppCompatButton confdel;
    private Toolbar toolbar;
    private String splt;
    private ImageLoader imageLoader;
    /**
     * Created by the toggle methods and dismissed in hidePDialog; null while no dialog is showing.
     */
    private ProgressDialog pDialog;
    private EditText rmrk, rmrkd;
    private FirebaseFirestore mDatabase;
    @Override
    public boolean onPrepareOptionsMenu(Menu m) {
        return super.onPrepareOptionsMenu(m);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the toolbar's up arrow is handled here, and it runs the same path as the back key.
        switch (item.getItemId()) {

            case android.R.id.home:

                onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meddet);
        // Must run before anything calls getSupportActionBar.
        toolBarData();

        // Fetched lazily, the same way the list rows do it.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        mDatabase = FirebaseFirestore.getInstance();

        autht = (TextView)findViewById(R.id.aut);
        hdngt = (TextView)findViewById(R.id.hdng);
        desct = (TextView)findViewById(R.id.desc);
        spl = (TextView)findViewById(R.id.spldet);
        cmt = (TextView)findViewById(R.id.cmtz);
        datt = (TextView)findViewById(R.id.dat);
        rmrk=(EditText)findViewById(R.id.rmrk);
        rmrkd=(EditText)findViewById(R.id.rmrkd);
        dstitle = (TextView)findViewById(R.id.dstitle);
        subm = (FloatingActionButton) findViewById(R.id.submit);
        confdel=(AppCompatButton)findViewById(R.id.confdel);
        bnrimg = (NetworkImageView) findViewById(R.id.bnrimg);
        bnrimgt = (NetworkImageView) findViewById(R.id.bnrimgt);
        // Every key here is set by the row tap in SmprRecyclerViewAdapter; a missing key yields
        // null.
        imgurl=getIntent().getStringExtra("imgurl");
        hdng=getIntent().getStringExtra("hdng");
        desc=getIntent().getStringExtra("desc");
        dat=getIntent().getStringExtra("dat");
        orderId=getIntent().getStringExtra("gid");
        status=getIntent().getStringExtra("status");
        rmrkt=getIntent().getStringExtra("prcu");
        splt=getIntent().getStringExtra("spl");
        cmtzt=getIntent().getStringExtra("cmt");
        destla=getIntent().getStringExtra("destla");
        destlo=getIntent().getStringExtra("destlo");
        pickupla=getIntent().getStringExtra("pickupla");
        pickuplo=getIntent().getStringExtra("pickuplo");

        hdngt.setText("Order # : "+ orderId);
        datt.setText(dat);
        desct.setText("Store : "+desc);
        spl.setText("Quantity : " +splt);

        // TextUtils.isEmpty is true for both null and "", so the instructions line is filled only
        // when the "cmt" extra has text.
        if(!TextUtils.isEmpty(cmtzt) && cmtzt!=null)
            cmt.setText("Instructions :"+ cmtzt);
        // With a price already stored, the field shows for example "Rs.250(Price Shared)" for prcu
        // "250" and is locked against editing.
        if(!TextUtils.isEmpty(rmrkt) && rmrkt!=null) {
            rmrk.setText("Rs." + rmrkt+"("+status  +")");
            rmrk.setFocusable(false);
            rmrk.setEnabled(false);
        }

        // The banner loads the thumbnail URL; tapping it opens ProductImages with the same URL.
        bnrimg.setImageUrl(imgurl,imageLoader);
        bnrimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent in = new Intent(Smpreq_det.this, ProductImages.class);
                in.putExtra("imgurl", imgurl);
                startActivity(in);

            }
        });



        // Hidden by default. Only the exact status "Pending" shows it again, so for any other or
        // missing status no price can be submitted.
        subm.hide();
        // This is the only status that makes confdel visible. Both price fields are locked.
        if(TextUtils.equals(status,"Payment Done")){
            confdel.setText("Confirm Delivery");
            confdel.setVisibility(View.VISIBLE);
            subm.hide();
            rmrk.setFocusable(false);
            rmrk.setEnabled(false);
            rmrkd.setFocusable(false);
            rmrkd.setEnabled(false);
        }
        if(TextUtils.equals(status,"Price Shared")){
            subm.hide();
            rmrk.setFocusable(false);
            rmrk.setEnabled(false);
            rmrkd.setFocusable(false);
            rmrkd.setEnabled(false);
        }

        if(TextUtils.equals(status,"Pending")) {
            subm.show();
        }


        // Both fields must have text; the toast asks for 0 where a price does not apply. The
        // trimmed values are left in rmrkt and rmrktd for createnrRequestasgn to write and add up.
        subm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rmrkt = rmrk.getText().toString().trim();
                rmrktd = rmrkd.getText().toString().trim();

                if (!TextUtils.isEmpty(rmrkt) && !TextUtils.isEmpty(rmrktd)) {
                    toggleBottomSheetse();
                } else
                    Toast.makeText(Smpreq_det.this, "Please enter both Price.. enter 0 where not applicable", Toast.LENGTH_SHORT).show();
            }
        });


        confdel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleBottomSheetdel();

            }
        });

        // Get distance between two LatLngs.
         LatLng from = new LatLng(Double.parseDouble(pickupla), Double.parseDouble(pickuplo));
         // Double.parseDouble throws on a null or non-numeric extra, so the screen fails to open
         // if any of the four coordinates is missing or malformed.
         LatLng to = new LatLng(Double.parseDouble(destla), Double.parseDouble(destlo));
         // Great-circle distance between the two points, in metres.
         double distance = SphericalUtil.computeDistanceBetween(from, to);
        // Rounded to whole kilometres: 12,400 m gives 12. Math.round returns a long that is stored
        // as a double, so the label shows "12.0".
        double distancekm=Math.round(distance/1000);
        double dv=1000;
        double dh=8;
        // Here ttl = round(km × 8 + 1000); for 12 km that gives 1096.
        double ttl=Math.round(distancekm*dh + dv);
        loadd(String.valueOf(distancekm),String.valueOf(Math.round(ttl)));



    }

    /**
     * Sets the label, for example "Distance : 12.0Km". A tap starts navigation to the pickup
     * coordinates; setPackage limits the intent to Google Maps, and startActivity throws
     * ActivityNotFoundException if that app is not installed.
     */
    private void loadd(String km, String rp){
        dstitle.setText("Distance : "+km + "Km");
        dstitle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri gmmIntentUri = Uri.parse("google.navigation:q="+pickupla+","+pickuplo);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        });

    }

    /**
     * Needs a toolbar in the meddet layout. It installs the custom back icon and turns on the up
     * button that onOptionsItemSelected handles.
     */
    private void toolBarData(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        android.graphics.drawable.Drawable upArrow = AppCompatResources.getDrawable(this,R.drawable.ic_navigate_before_white_x);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Shows the progress dialog first; the Firestore callbacks in createnrRequestdel dismiss it.
     */
    public void toggleBottomSheetdel() {


        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Updating Status Please Wait...");
        pDialog.show();

        createnrRequestdel();

    }

    private void createnrRequestdel() {

        if (!TextUtils.isEmpty("acp")) {


            // Stored as text in the pattern yyyy-MM-dd HH:mm:ss, in the device's default time
            // zone.
            String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

            final Map<String, Object> upd = new HashMap<>();
            upd.put("sddat", timeStamp);
            upd.put("status", "Delivered");

            // update() changes only the listed fields and fails if the document does not exist. On
            // success the dialog closes and the screen finishes; on failure the screen stays open
            // and shows the error message.
            mDatabase.collection("asmplbkng").document(orderId).update(upd).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void result) {


                    hidePDialog();

                    Toast.makeText(Smpreq_det.this, "Thanks for successfully delivering the order", Toast.LENGTH_SHORT).show();
                    Smpreq_det.this.finish();
                }

            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    hidePDialog();
                    Toast.makeText(Smpreq_det.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            });
        } else {
            Toast.makeText(Smpreq_det.this, "Something didnt went through try again", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same pattern as the delivery flow: dialog first, then the write, whose callbacks dismiss it.
     */
    public void toggleBottomSheetse() {

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Confirming Price Please Wait...");
        pDialog.show();

        createnrRequestasgn();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if(bnrimgt.getVisibility()==View.VISIBLE){
            bnrimgt.setVisibility(View.GONE);
        }else Smpreq_det.this.finish();

    }

    private void createnrRequestasgn() {

        if (!TextUtils.isEmpty("acp")) {


            String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

            final Map<String, Object> upd = new HashMap<>();
            upd.put("sddat", timeStamp);
            upd.put("status", "Price Shared");
            // Both prices are stored as the trimmed strings the admin typed, not as numbers.
            upd.put("prcu", rmrkt);
            upd.put("delvc", rmrktd);

            // Both prices are whole numbers (the fields take digits only): 250 and 40 give 290 in
            // the message.
            int ttlprc= Integer.parseInt(rmrkt) + Integer.parseInt((rmrktd));

            // ttlprc is computed before the write and captured by the success callback for the
            // message text.
            mDatabase.collection("asmplbkng").document(orderId).update(upd).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void result) {


                    hidePDialog();

                    Toast.makeText(Smpreq_det.this, "Price Updated and notified successfully", Toast.LENGTH_SHORT).show();


                    // The notice goes out only after the Firestore write succeeds, so a failed
                    // write sends nothing. It uses the same "/topics/" + order ID naming as the
                    // list's notify icon.
                    final String TOPIC = "/topics/" + orderId;
                    final String NOTIFICATION_TITLE = "Order #" + orderId + " Price Received";
                    final String NOTIFICATION_MESSAGE = "Please Pay Rs. "+String.valueOf(ttlprc) +" to confirm";
                    JSONObject notification = new JSONObject();
                    JSONObject notifcationBody = new JSONObject();
                    try {
                        notifcationBody.put("title", NOTIFICATION_TITLE);
                        notifcationBody.put("message", NOTIFICATION_MESSAGE);
                        notification.put("to", TOPIC);
                        notification.put("data", notifcationBody);
                    } catch (JSONException e) {
                    }
                    // Only queues the POST. finish() follows at once, and the request carries on
                    // in the app-wide queue.
                    sendNotification(notification, orderId);

                    Smpreq_det.this.finish();
                }

            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    hidePDialog();
                    Toast.makeText(Smpreq_det.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            });
        } else {
            Toast.makeText(Smpreq_det.this, "Something didnt went through try again", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Posts the JSON to FCM_API with the serverKey and contentType headers. The response body is
     * ignored; errors show a toast.
     */
    private void sendNotification(JSONObject notification, final String ordid) {
        JsonObjectRequest jsonOReq = new JsonObjectRequest(FCM_API, notification, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Smpreq_det.this, "Request error", Toast.LENGTH_LONG).show();

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", serverKey);
                params.put("Content-Type", contentType);
                return params;
            }
        };
        MySingleton.getInstance(Smpreq_det.this).addToRequestQueue(jsonOReq);
    }
    /**
     * Read only by sendNotification, for the URL and the two request headers.
     */
    private final String FCM_API = "https://fcm.googleapis.com/fcm/send";
    private final String serverKey = "key=YOUR_FCM_SERVER_KEY";
    private final String contentType = "application/json";
    /**
     * Does nothing when no dialog is showing; clearing the field makes a second call a no-op.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }  
  
}
