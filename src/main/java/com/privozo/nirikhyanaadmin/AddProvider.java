/*
 * Takes the category and service from the opening intent, shows the service name, and on each tap
 * of don writes one srvproz document through fbuplo. The location from the lOcNam preferences and
 * the current time fill loc, dt and id; the form supplies the rest. On success the screen closes;
 * on failure it stays open for another try.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Admin form that adds a service provider to the Firestore collection srvproz for the service
 * SrvListActivity was showing. It receives that screen's "mhd" (category) and "shd" (service)
 * extras and stores them as cat and scat; SrvListActivity lists srvproz by scat. The provider is
 * saved with stat "Pending", so it appears under "Others" in VerifyNewPartners until verified.
 */
public class AddProvider extends AppCompatActivity {

    /**
     * Both the preferences file name and the key inside it, as in AddDoctor and AddBannerActivity.
     */
    public static final String LOC_NAM = "lOcNam";

    private FirebaseFirestore mDatabase;
    private Toolbar toolbar;
    private ProgressDialog pDialog;
    private EditText nms, ph, eml, desc, prcu, tx;
    private AppCompatButton don;
    /**
     * categoryName and serviceName come only from the intent and are written unchanged as cat and
     * scat.
     */
    private String categoryName, serviceName, locNam, cudz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addprovider);
        toolBarData();
        mDatabase = FirebaseFirestore.getInstance();
        // getStringExtra returns null when an extra is missing, and that null is then stored as
        // cat or scat.
        categoryName = getIntent().getStringExtra("mhd");
        serviceName = getIntent().getStringExtra("shd");
        SharedPreferences setPref2 = getSharedPreferences(LOC_NAM, MODE_PRIVATE);
        // Read once, with an empty-string default, and stored as loc.
        locNam = setPref2.getString(LOC_NAM, "");

        TextView srvnm = findViewById(R.id.srvnm);
        // Shows which service the provider will be listed under; this view is a label, not an
        // input, so scat can't be changed on this screen.
        srvnm.setText(serviceName);
        nms = findViewById(R.id.nms);
        ph = findViewById(R.id.ph);
        eml = findViewById(R.id.eml);
        desc = findViewById(R.id.desc);
        prcu = findViewById(R.id.prcu);
        tx = findViewById(R.id.tx);
        don = findViewById(R.id.don);

        don.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No field is checked before the write.
                fbuplo();
            }
        });
    }

    /**
     * Writes srvproz/<yyyyMMddHHmmss>. prcu and tx are read as whole numbers by the booking
     * screen (SrvRegActivity), hence the number fields.
     */
    private void fbuplo() {
        SimpleDateFormat dfn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Readable timestamp stored as dt, separate from the compact id.
        String postTm = dfn.format(new Date());
        SimpleDateFormat iddd = new SimpleDateFormat("yyyyMMddHHmmss");
        // Id digits follow yyyyMMddHHmmss: a save at 14:05:09 gives an id ending in 140509, stored
        // both as the document id and in the id field.
        cudz = iddd.format(new Date());
        pDialog = new ProgressDialog(AddProvider.this);
        pDialog.setMessage("Almost Done Please Wait...");
        pDialog.show();
        Map<String, Object> postValues = new HashMap<>();
        postValues.put("id", cudz);
        postValues.put("nms", nms.getText().toString().trim());
        postValues.put("ph", ph.getText().toString().trim());
        postValues.put("eml", eml.getText().toString().trim());
        postValues.put("desc", desc.getText().toString().trim());
        // Kept as trimmed strings; any number parsing happens where they are read.
        postValues.put("prcu", prcu.getText().toString().trim());
        postValues.put("tx", tx.getText().toString().trim());
        postValues.put("cat", categoryName);
        postValues.put("scat", serviceName);
        postValues.put("loc", locNam);
        postValues.put("dt", postTm);
        // Fixed here rather than taken from the form, so no provider added through this screen
        // starts out verified.
        postValues.put("stat", "Pending");

        // set() on the id replaces any document already there rather than merging into it.
        mDatabase.collection("srvproz").document(cudz).set(postValues)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        pDialog.dismiss();
                        Toast.makeText(AddProvider.this, "Successfully Added", Toast.LENGTH_SHORT).show();
                        // Returns to the screen that started this one.
                        finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        pDialog.dismiss();
                        // The dialog closes and the form stays, so another tap retries with the
                        // same values and a new id.
                        Toast.makeText(AddProvider.this, "Sorry there was a minor glitch", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Add Provider");
        TextView title_TV = (TextView) findViewById(R.id.title);
        title_TV.setText("Add Provider");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        // Valid only after setSupportActionBar above.
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
