/*
 * Takes eight text fields from a form and refuses to save when any of them is blank after
 * trimming. Otherwise it writes them as one Firestore document in usrz, keyed by the entered id.
 * The phone gets its country prefix only after the blank check, and a progress dialog covers the
 * write. On success the screen closes; on failure it stays filled in so the same values can be
 * sent again.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

/**
 * Admin "register" screen, opened from the nreg tile of MainActivity and AdmMainActivity. Adds
 * one staff user to the Firestore collection usrz with the fields the role login
 * (RestDetailsActivity) reads: typ (the role SplashActivity routes on), id, ulb, nms, ph, eml, pwd
 * and stat ("Verified" lets the user in). The document id is the user's id. Every field is
 * required.
 */
public class RegisterActivity extends AppCompatActivity {

    private FirebaseFirestore mDatabase;
    private Toolbar toolbar;
    private ProgressDialog pDialog;
    /**
     * The form fields, one per stored key; their trimmed text is what gets saved.
     */
    private EditText typ, uid, ulb, nms, ph, eml, pwd, stat;
    private AppCompatButton don;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registeractivity);
        toolBarData();
        mDatabase = FirebaseFirestore.getInstance();

        typ = findViewById(R.id.typ);
        uid = findViewById(R.id.uid);
        ulb = findViewById(R.id.ulb);
        nms = findViewById(R.id.nms);
        ph = findViewById(R.id.ph);
        eml = findViewById(R.id.eml);
        pwd = findViewById(R.id.pwd);
        stat = findViewById(R.id.stat);
        don = findViewById(R.id.don);

        don.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a fresh check and write with the current field contents.
                fbuplo();
            }
        });
    }

    /**
     * Writes usrz/<id> with the form's values, then closes the screen. The phone is stored with
     * "+91" in front, as the role login looks it up.
     */
    private void fbuplo() {
        Map<String, Object> postValues = new HashMap<>();
        postValues.put("typ", typ.getText().toString().trim());
        // The id is stored both as a field and as the document id below.
        postValues.put("id", uid.getText().toString().trim());
        postValues.put("ulb", ulb.getText().toString().trim());
        postValues.put("nms", nms.getText().toString().trim());
        postValues.put("ph", ph.getText().toString().trim());
        postValues.put("eml", eml.getText().toString().trim());
        postValues.put("pwd", pwd.getText().toString().trim());
        postValues.put("stat", stat.getText().toString().trim());
        // This check runs on the trimmed values, so a field of only spaces counts as empty. It
        // must come before the prefix below, because after that ph could never be empty. Example:
        // ph "  " trims to "" and the save stops here.
        if (postValues.containsValue("")) {
            Toast.makeText(RegisterActivity.this, "All the fields are mandatory", Toast.LENGTH_LONG).show();
            return;
        }
        // Example: "9876543210" is stored as "+919876543210", while the form's own field keeps the
        // bare number.
        postValues.put("ph", "+91" + postValues.get("ph"));
        // A new dialog is made for each attempt that passes the check.
        pDialog = new ProgressDialog(RegisterActivity.this);
        pDialog.setMessage("Almost Done Please Wait...");
        pDialog.show();

        // set() replaces the whole document, so reusing an existing id overwrites that user's
        // fields rather than adding a second user.
        mDatabase.collection("usrz").document((String) postValues.get("id")).set(postValues)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        pDialog.dismiss();
                        Toast.makeText(RegisterActivity.this, "Successfully Added", Toast.LENGTH_SHORT).show();
                        // The screen closes only after the write is confirmed.
                        finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        pDialog.dismiss();
                        // The form is left as filled in, so pressing the button again retries the
                        // same values.
                        Toast.makeText(RegisterActivity.this, "Sorry there was a minor glitch", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Register");
        TextView title_TV = (TextView) findViewById(R.id.title);
        title_TV.setText("Register");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
