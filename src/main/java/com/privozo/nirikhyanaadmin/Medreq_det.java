package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.Intent;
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

public class Medreq_det extends AppCompatActivity {
    /**
     * Copied from the launching Intent in onCreate. rmrkt starts as the stored price and is
     * overwritten with the typed price on submit; rmrktd holds the typed delivery charge.
     */
    private String auth,imgurl,hdng,cmtzt,desc,dat,status,rmrkt,splt,rmrktd;

    /**
     * Coordinates arrive as text and onCreate parses them with Double.parseDouble, so each must be
     * a numeric string or onCreate throws.
     */
    private String destla, destlo, pickupla, pickuplo;
    private TextView  spl,cmt,desct,datt,autht,hdngt,dstitle;
    private NetworkImageView bnrimgt,bnrimg;
    private ImageLoader imageLoader;
    private AppCompatButton confdel ;
    private EditText rmrk,rmrkd;
    private FloatingActionButton subm;
    private ProgressDialog pDialog;
    private Toolbar toolbar;

    private static final String FCM_API = "https://fcm.googleapis.com/fcm/send";

    /**
     * Sent as the Authorization header by sendNotification; the key= prefix is the scheme the
     * legacy FCM send endpoint expects.
     */
    private static final String serverKey = "key=" + "YOUR_FCM_SERVER_KEY";
    private static final String contentType = "application/json";

    private FirebaseFirestore mDatabase;

    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Maps the toolbar's up arrow to onBackPressed, so it follows the same rule as the system back
     * button, including hiding bnrimgt first.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smpdet);
        // Must run after setContentView, since it looks up the toolbar in the inflated layout.
        toolBarData();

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
              // The prcu extra holds a price that was already shared; it is stored in rmrkt so the
              // locked price field below can show it.
              rmrkt = getIntent().getStringExtra("prcu");
              splt = getIntent().getStringExtra("spl");
              cmtzt = getIntent().getStringExtra("cmt");
              destla = getIntent().getStringExtra("destla");
              destlo = getIntent().getStringExtra("destlo");
              pickupla = getIntent().getStringExtra("pickupla");
              pickuplo = getIntent().getStringExtra("pickuplo");


        hdngt.setText("Order # : " + auth);
                    datt.setText(dat);
                    desct.setText("Center : " + desc);
                    spl.setText("Quantity : " + splt);

                    if (!TextUtils.isEmpty(cmtzt) && cmtzt != null) {
                        cmt.setText("Instructions :" + cmtzt);
                    }

              // A non-empty prcu means a price was already shared. For example, prcu 450 with
              // status Price Shared shows Rs.450(Price Shared), and the field is locked so it
              // cannot be edited.
              if (!TextUtils.isEmpty(rmrkt) && rmrkt != null) {
                  rmrk.setText("Rs." + rmrkt + "(" + status + ")");
                  rmrk.setFocusable(false);
                  rmrk.setEnabled(false);

              }


              bnrimg.setImageUrl(imgurl, imageLoader);
              // Tapping the banner opens ProductImages with the same image URL.
              bnrimg.setOnClickListener(new View.OnClickListener() {
                  public void onClick(View v) {
                      Intent i = new Intent(Medreq_det.this, ProductImages.class);
                      i.putExtra("imgurl", imgurl);
                      startActivity(i);
                  }
              });

        // The submit button starts hidden and only the Pending check below shows it, so any other
        // status leaves no submit action.
        subm.hide();
              // Payment Done is the only state that reveals Confirm Delivery; both price fields
              // are disabled so the shared prices cannot be changed.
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

              if(TextUtils.equals(status,"Pending")) {
                  subm.show();
              }

             subm.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                       // Values are read at click time into fields because createnrRequestasgn
                       // reads rmrkt and rmrktd rather than taking parameters. Both must be
                       // non-empty, with 0 entered for an unused price, for example 450 and 0.
                       rmrkt=  rmrk.getText().toString().trim();
                       rmrktd=  rmrkd.getText().toString().trim();
                     if (!TextUtils.isEmpty(rmrkt)&&!TextUtils.isEmpty(rmrktd)) {
                         toggleBottomSheetse();
                     } else {
                         Toast.makeText(Medreq_det.this, "Please enter both Price.. enter 0 where not applicable", Toast.LENGTH_SHORT).show();
                     }

                 }
             });

             confdel.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     toggleBottomSheetdel();

                 }
             });

        //haversine distance


        double distance = SphericalUtil.computeDistanceBetween(new LatLng(Double.parseDouble(pickupla), Double.parseDouble(pickuplo)),
                new LatLng(Double.parseDouble(destla), Double.parseDouble(destlo)));
        // Distance is in metres. The fare is 1000 plus 8 per rounded kilometre: 12,400 m gives
        // round(12.4) = 12 km and a fare of 1000 + 96 = 1096.
        double taxi_fare = 1000 + 8 * Math.round(distance / 1000);
        // The rounded kilometre value is cast to double before conversion, so 12 is passed as
        // "12.0".
        loadd(String.valueOf((double) Math.round(distance / 1000)), String.valueOf(Math.round(taxi_fare)));



    }


    private void loadd(String dst,final String cst) {
        // Produces a label such as Distance : 12.0Km.
        dstitle.setText("Distance : " + dst + "Km");
        dstitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }



    private void toolBarData() {

        // Set a toolbar which will replace the action bar.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // setSupportActionBar must run first, or getSupportActionBar returns null here.
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_white_x));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The dialog is kept in pDialog so the Firestore callbacks can dismiss it through hidePDialog.
     */
    public void toggleBottomSheetdel() {
        // show dialog
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Updating Status Please Wait...");
        pDialog.show();

        createnrRequestdel();
    }

    private void createnrRequestdel() {
        if (!TextUtils.isEmpty("acp")) {
            // The timestamp uses the device's default time zone and locale.
            String format = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            String datF = formatter.format(new Date());
            Map<String, Object> data = new HashMap<>();
            data.put("sddat", datF);
            data.put("status", "Delivered");
            // update changes only the listed fields. It fails if no document exists under the gid
            // extra, and that failure reaches the failure listener.
            mDatabase.collection("amedbkng").document(auth).update(data)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            hidePDialog();
                            Toast.makeText(Medreq_det.this, "Thanks for successfully delivering the order", Toast.LENGTH_SHORT).show();
                            // The screen closes only after the write is confirmed; on failure it
                            // stays open so the user can try again.
                            finish();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    hidePDialog();
                    Toast.makeText(Medreq_det.this, "Something didnt went through try again", Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            Toast.makeText(this, "Something didnt went through try again", Toast.LENGTH_SHORT).show();
        }
    }

    public void toggleBottomSheetse() {
        // show dialog
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Confirming Price Please Wait...");
        pDialog.show();

        createnrRequestasgn();
    }

    private void createnrRequestasgn() {
        if (!TextUtils.isEmpty("acp")) {

            String format = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            String datF = formatter.format(new Date());
            Map<String, Object> data = new HashMap<>();
            data.put("sddat", datF);
            data.put("status", "Price Shared");
            // The prices are stored as the typed strings, while the total in the notification is
            // computed from them as integers.
            data.put("prcu", rmrkt);
            data.put("delvc", rmrktd);
            // Both entries are parsed as whole numbers and summed for the message, so 450 and 50
            // give "Please Pay Rs. 500 to confirm"; parseInt throws NumberFormatException on text
            // such as 12.5.
            final int price = Integer.parseInt(rmrkt) + Integer.parseInt(rmrktd);
            mDatabase.collection("amedbkng").document(auth).update(data)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            hidePDialog();
                            Toast.makeText(Medreq_det.this, "Price Updated and notified successfully", Toast.LENGTH_SHORT).show();
                            String TOPIC;
                            String NOTIFICATION_TITLE;
                            String NOTIFICATION_MESSAGE;

                            TOPIC = "/topics/" + auth; //topic must match with what the receiver subscribed to
                            NOTIFICATION_TITLE = "Order #" + auth + " Price Received";
                            NOTIFICATION_MESSAGE = "Please Pay Rs. " + String.valueOf(price) + " to confirm";

                            JSONObject notification = new JSONObject();
                            JSONObject notifcationBody = new JSONObject();
                            // The title and message go under data rather than notification, so the
                            // receiving app builds the visible notification itself.
                            try {
                                notifcationBody.put("title", NOTIFICATION_TITLE);
                                notifcationBody.put("message", NOTIFICATION_MESSAGE);

                                notification.put("to", TOPIC);
                                notification.put("data", notifcationBody);
                            } catch (JSONException e) {

                            }
                            // sendNotification only queues the request, so finish does not wait
                            // for FCM's reply.
                            sendNotification(notification, auth);
                            finish();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    hidePDialog();
                    Toast.makeText(Medreq_det.this, "Something didnt went through try again", Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            Toast.makeText(this, "Something didnt went through try again", Toast.LENGTH_SHORT).show();
        }
    }

    private void sendNotification(JSONObject notification, final String x) {

        // Posts the JSON to the FCM send endpoint through the shared Volley queue; a success
        // response is ignored and only errors produce a toast.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(FCM_API, notification,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(Medreq_det.this, "Request error", Toast.LENGTH_LONG).show();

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
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void onBackPressed() {

        // When bnrimgt is visible, back hides it instead of leaving; only a back press with it
        // hidden closes the activity.
        if (bnrimgt.getVisibility() == View.VISIBLE) {
            bnrimgt.setVisibility(View.GONE);

        } else {
            super.onBackPressed();

        }
    }

    private void hidePDialog() {
        // Clearing pDialog after dismissing it makes a second call do nothing, so both the success
        // and failure callbacks can call this without checking.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
