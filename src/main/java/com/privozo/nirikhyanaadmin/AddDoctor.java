/*
 * Collects a doctor's details from eight text fields and writes them as one Firestore document
 * when the button is tapped. onCreate reads the stored location name once and wires the button.
 * fbuplo builds the field map, shows a progress dialog and calls set(). The set() listeners
 * dismiss the dialog and either close the screen or leave the form open for another try.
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
 * Form that adds a doctor (partner) to the Firestore collection dctdrz with the fields the doctor
 * lists read: nms, desc and scat (department) on the card, stat, id, prcu, tx and typ passed on
 * to OpdRegActivity, plus ph, eml, loc and dt. The doctor is saved with stat "Pending", so
 * VerifyNewPartners lists it under "Doctor" until verified. The id is "NIRSPD" followed by
 * yyyyMMddHHmmss, the form of the doctor id found in OpdRegActivity.
 */
public class AddDoctor extends AppCompatActivity {

    /**
     * Used both as the name of the preferences file and as the key inside it.
     */
    public static final String LOC_NAM = "lOcNam";

    private FirebaseFirestore mDatabase;
    private Toolbar toolbar;
    private ProgressDialog pDialog;
    private EditText nms, ph, eml, desc, scat, prcu, tx, typ;
    private AppCompatButton don;
    /**
     * cudz is reassigned on every tap, so each save attempt gets a freshly built id.
     */
    private String locNam, cudz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adddoctor);
        toolBarData();
        mDatabase = FirebaseFirestore.getInstance();
        SharedPreferences setPref2 = getSharedPreferences(LOC_NAM, MODE_PRIVATE);
        // Read only once, at creation, so a location saved under this key afterwards is not seen
        // until the screen is opened again.
        locNam = setPref2.getString(LOC_NAM, "");

        nms = findViewById(R.id.nms);
        ph = findViewById(R.id.ph);
        eml = findViewById(R.id.eml);
        desc = findViewById(R.id.desc);
        scat = findViewById(R.id.scat);
        prcu = findViewById(R.id.prcu);
        tx = findViewById(R.id.tx);
        typ = findViewById(R.id.typ);
        don = findViewById(R.id.don);

        don.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fbuplo();
            }
        });
    }

    /**
     * Writes dctdrz/NIRSPD<yyyyMMddHHmmss>. OpdRegActivity parses prcu and tx as whole numbers and
     * treats typ "1" as no extra charge, hence the number fields.
     */
    private void fbuplo() {
        // dt and the id come from two separate new Date() calls, so near a second boundary they
        // can differ by one second.
        SimpleDateFormat dfn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String postTm = dfn.format(new Date());
        SimpleDateFormat iddd = new SimpleDateFormat("yyyyMMddHHmmss");
        // The id is "NIRSPD" plus 14 digits, 20 characters in all; two saves within the same
        // second get the same id, and the second set() replaces the first document.
        cudz = "NIRSPD" + iddd.format(new Date());
        // A new dialog is made on each tap, and whichever listener runs dismisses it.
        pDialog = new ProgressDialog(AddDoctor.this);
        pDialog.setMessage("Almost Done Please Wait...");
        pDialog.show();
        Map<String, Object> postValues = new HashMap<>();
        postValues.put("id", cudz);
        // Each field is trimmed before saving, but none is checked, so an empty field is stored as
        // an empty string.
        postValues.put("nms", nms.getText().toString().trim());
        postValues.put("ph", ph.getText().toString().trim());
        postValues.put("eml", eml.getText().toString().trim());
        postValues.put("desc", desc.getText().toString().trim());
        postValues.put("scat", scat.getText().toString().trim());
        postValues.put("prcu", prcu.getText().toString().trim());
        postValues.put("tx", tx.getText().toString().trim());
        postValues.put("typ", typ.getText().toString().trim());
        postValues.put("loc", locNam);
        postValues.put("dt", postTm);
        postValues.put("stat", "Pending");

        // set() on an explicit document id creates the document, or replaces it whole if that id
        // already exists.
        mDatabase.collection("dctdrz").document(cudz).set(postValues)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        pDialog.dismiss();
                        Toast.makeText(AddDoctor.this, "Successfully Added", Toast.LENGTH_SHORT).show();
                        // The screen closes only after the write succeeds.
                        finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        pDialog.dismiss();
                        // On failure the typed values stay in the form, so tapping again retries,
                        // with a new id.
                        Toast.makeText(AddDoctor.this, "Sorry there was a minor glitch", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button, and the call still falls through to
        // the default handling.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Add Doctor");
        TextView title_TV = (TextView) findViewById(R.id.title);
        title_TV.setText("Add Doctor");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
