/*
 * Shows the SOS screen. On creation it inflates the sosa layout, asks for a batch of runtime
 * permissions through PermissionCompat, and posts a delayed task. When that task runs, the view
 * "one" shows a message that the user is outside the operational area, in color R.color.r.
 * Granting the permissions does nothing, and each denial only produces a toast, so the screen
 * behaves the same either way. Pressing back closes the activity.
 */
package com.privozo.nirikhyanaadmin;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.kcode.permissionslib.main.OnRequestPermissionsCallBack;
import com.kcode.permissionslib.main.PermissionCompat;

public class SosActivity extends AppCompatActivity {

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    String regId="";

    /**
     * Delay in milliseconds, 3000 = 3 s, before the out-of-area message replaces the initial text
     * of "one".
     */
    private static int TIME_OUT = 3000;
    Context applicationContext;
    private NetworkImageView profilePhoto;
    private TextView textViewName;
    private TextView one;
    private TextView textViewEmail;
    private RelativeLayout parent_con;

    private SignInButton signInButton;
    private TextView signInButtonC;
    private GoogleSignInOptions gso;

    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    public static final String NMS = "Naam";
    public static final String PHN = "Phun";
    public static final String GNDA = "Gndr";
    public static final String MNTA = "mnth";
    public static final String DTA = "dts";
    public static final String CTT = "ctt";
    public static final String STT = "stt";
    public static final String DP_ID = "dPId";
    private ImageLoader imageLoader;
    private ProgressDialog pDialog;
private String pmtmd;
private String regg;
    private String emg;
    private String amt;
    private String stat;
    private String nmg;
    private String ctp;
    private String bkngid;
    private String docnam;
    private String txnid;
    private String onet;
    private String twot;
    private String threet;
    private String fivet;
    private String sixt;
    private String sevent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sosa);
        // Holds the activity itself, not getApplicationContext().
        applicationContext = this;
        parent_con = (RelativeLayout) findViewById(R.id.parent_con);
        // Must be looked up before the delayed runnable below runs, because that runnable writes
        // to this field.
        one=(TextView) findViewById(R.id.one);

        // The request is started at the end of the builder chain by request(). onCreate does not
        // wait for the user's answer, so the delayed message below is scheduled whatever the user
        // picks.
        new PermissionCompat.Builder(SosActivity.this)
                .addPermissions(new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_CALENDAR,
                        Manifest.permission.READ_CALENDAR,
                        Manifest.permission.READ_PHONE_STATE
                })
                .addPermissionRationale("The permissions if denied might cause unwanted errors")
                .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                    @Override
                    public void onGrant() {

                    }

                    @Override
                    public void onDenied(String permission) {
                        // The toast is the whole reaction to a denial; no feature on this screen
                        // is turned off.
                        Toast.makeText(SosActivity.this,
                                "This Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings" ,Toast.LENGTH_LONG).show();
                    }
                })
                .build()
                .request();



        // A Handler created here binds to the main thread's looper, so run() executes on the UI
        // thread and may change views directly.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                one.setText("Sorry!!! it seems you are not in our operational area.");
                // The color is read from the resource each time the task runs.
                one.setTextColor(getResources().getColor(R.color.r));

            }
        }, TIME_OUT);
    }




    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after the default back handling so the activity also finishes when it is not the
        // task root.
        finish();
    }
}
