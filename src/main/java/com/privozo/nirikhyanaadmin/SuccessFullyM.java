/*
 * Shows the outcome of an order from four string extras on the launching intent (txn, stat, md,
 * prz), each set into its own TextView after a fixed label. Pressing back finishes this screen and
 * brings MainActivity to the front, clearing any activities stacked above an existing
 * MainActivity.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;

public class SuccessFullyM extends AppCompatActivity {
    private TextView two,three,five,one;
    private ProgressDialog pDialog;
    private String onet,twot,threet,fivet,regg,stat;
    public static final String NMS = "Naam";
    public static final String PHN = "Phun";
    private String emergencyContact,nameValue;
    private GoogleSignInOptions gso;
    private ImageLoader imageLoader;
    private RelativeLayout parent_con;
    private SignInButton signInButton;
    private TextView signInButtonC, textViewName, textViewEmail;
    public static final String DP_ID = "dPId";
    public static final String EMAIL_ID = "eMailId";
    private NetworkImageView profilePhoto;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    Context applicationContext;
    String regId = "";
    public static final String REG_ID = "regId";
    public static final String GNDA = "Gndr";
    public static final String CTT = "ctt";
    public static final String MNTA = "mnth";
    public static final String DTA = "dts";
    public static final String STT = "stt";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.successm);
        applicationContext = this;
        parent_con =  findViewById(R.id.parent_con);
        // Field names and view ids are offset by one: field one is bound to the view with id two,
        // two to three and three to four; only five matches its id.
        one = findViewById(R.id.two);
        two = findViewById(R.id.three);
        three = findViewById(R.id.four);
        five = findViewById(R.id.five);


        // getStringExtra returns null for a missing extra, and string concatenation then shows the
        // word null after the label.
        onet = getIntent().getStringExtra("txn");
        twot = getIntent().getStringExtra("stat");
        threet = getIntent().getStringExtra("md");
        fivet = getIntent().getStringExtra("prz");

        one.setText("Order ID : "+onet);
        two.setText("Status : "+twot);
        three.setText("Assigned To : "+threet);
        five.setText("Store Contact : "+fivet);

    }

    @Override
    public void onBackPressed() {
        // The parent call finishes this activity first; the explicit MainActivity start with
        // FLAG_ACTIVITY_CLEAR_TOP makes back always lead there instead of to whatever launched
        // this screen.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
