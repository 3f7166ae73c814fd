/*
 * Shows a booking confirmation built from intent extras. The booking id and the service name from
 * the "docnm" extra stay visible, while the amount, transaction id, time and token are filled in
 * but hidden. A missing extra is joined in as the text "null", for example "Booking ID : null".
 * Pressing back closes the screen.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;

public class SuccessFully extends AppCompatActivity {

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String EMAIL_ID = "eMailId";
    public static final String REG_ID = "regId";
    public static final String DP_ID = "dPId";
    public static final String NMS = "Naam";
    private GoogleSignInOptions gso;
    private SignInButton signInButton;
    Context applicationContext;
    private ProgressDialog pDialog;
    private NetworkImageView profilePhoto;
    private RelativeLayout parent_con;
    String regId="";
    private ImageLoader imageLoader;
    private TextView infoText,tokenText,txnText,timeText,amountText,bookingIdText,serviceText,textViewName,signInButtonC,textViewEmail;
    private String amountValue,timeValue,tokenValue,txnIdValue,bookingIdValue,serviceType,docName,doctorNameValue,status,emergencyValue,paymentMode,amount,bookingId,txnId,registerValue,nameValue;
    public static final String STT = "stt";
    public static final String GNDA = "Gndr";
    public static final String PHN = "Phun";
    public static final String DTA = "dts";
    public static final String MNTA = "mnth";
    public static final String CTT = "ctt";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.success);

        applicationContext = this;
        parent_con = findViewById(R.id.parent_con);
        bookingIdText = findViewById(R.id.two);
        serviceText = findViewById(R.id.three);
        txnText = findViewById(R.id.four);
        amountText = findViewById(R.id.five);
        timeText = findViewById(R.id.six);
        tokenText = findViewById(R.id.seven);
        infoText = findViewById(R.id.inf);

        Intent i = getIntent();
        // Extras are read once here, and none is checked before use.
        serviceType = i.getStringExtra("ctp");
        bookingIdValue = i.getStringExtra("bkngid");
        doctorNameValue = i.getStringExtra("docnm");
        txnIdValue = i.getStringExtra("opdtxn");
        amountValue = i.getStringExtra("amt");
        timeValue = i.getStringExtra("time");
        tokenValue = i.getStringExtra("sln");

        bookingIdText.setText("Booking ID : " + bookingIdValue);
        // The service label shows the docnm extra, not the ctp extra held in serviceType.
        serviceText.setText("Service For : " + doctorNameValue);
        amountText.setText("Amount : Rs." + amountValue);

        // Each of the four hidden labels gets its text first and is then set GONE, so showing one
        // again only needs a visibility change.
        amountText.setVisibility(View.GONE);

        txnText.setText("Txn ID : " + txnIdValue);

        txnText.setVisibility(View.GONE);

        timeText.setText("Time : " + timeValue);

        timeText.setVisibility(View.GONE);

        tokenText.setText("Token # : " + tokenValue);
        tokenText.setVisibility(View.GONE);
        // TextUtils.equals accepts null, so a missing ctp extra simply fails the comparison
        // instead of throwing.
        if(TextUtils.equals(serviceType, "Video")) {

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
