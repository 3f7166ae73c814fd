/*
 * Builds a seven-field form whose button checks every field, then writes one chldz document
 * through fbuplo. The document id comes from the current time to the second and is also stored in
 * the id field. On success the screen closes; on failure it stays open with the entered values, so
 * the admin can try again.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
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
 * "Add child" screen of the child-care home (ChildActivity, bottom navigation item
 * nav_item_home), opened with no extras. It adds one chldz document with the fields
 * ChildActivity and ChildRecyclerViewAdapter read: stat "Available" and scat for the list and its
 * category filter, nms, vlg and thumbnailUrl for the row, and id, prcu, tx and typ passed on to
 * OpdRegActivity (which parses prcu and tx as whole numbers). Every field is required.
 */
public class AddChildActivity extends AppCompatActivity {

    private FirebaseFirestore mDatabase;
    private Toolbar toolbar;
    private ProgressDialog pDialog;
    /**
     * Every box is free text; prcu and tx are stored as the trimmed strings typed, not converted
     * to numbers.
     */
    private EditText nms, vlg, scat, thumbnailUrl, prcu, tx, typ;
    private AppCompatButton don;
    /**
     * Id of the latest write, overwritten on each tap.
     */
    private String cudz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addchildactivity);
        toolBarData();
        mDatabase = FirebaseFirestore.getInstance();

        nms = findViewById(R.id.nms);
        vlg = findViewById(R.id.vlg);
        scat = findViewById(R.id.scat);
        thumbnailUrl = findViewById(R.id.thumbnailUrl);
        prcu = findViewById(R.id.prcu);
        tx = findViewById(R.id.tx);
        typ = findViewById(R.id.typ);
        don = findViewById(R.id.don);

        don.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the boxes in this order and stops at the first empty one, after trimming,
                // so a box holding only spaces counts as empty and nothing is written.
                for (EditText field : new EditText[]{nms, vlg, scat, thumbnailUrl, prcu, tx, typ}) {
                    if (TextUtils.isEmpty(field.getText().toString().trim())) {
                        Toast.makeText(AddChildActivity.this, "All the fields are mandatory", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // Reached only when all seven boxes hold text.
                fbuplo();
            }
        });
    }

    /**
     * Writes chldz/<yyyyMMddHHmmss> with the form's values, then closes the screen.
     */
    private void fbuplo() {
        SimpleDateFormat iddd = new SimpleDateFormat("yyyyMMddHHmmss");
        // One id per second: a save at 14:05:09 yields digits ending in 140509, and set() below
        // replaces any document already holding that id.
        cudz = iddd.format(new Date());
        // Shown until one of the two callbacks dismisses it.
        pDialog = new ProgressDialog(AddChildActivity.this);
        pDialog.setMessage("Almost Done Please Wait...");
        pDialog.show();
        Map<String, Object> postValues = new HashMap<>();
        postValues.put("id", cudz);
        postValues.put("nms", nms.getText().toString().trim());
        postValues.put("vlg", vlg.getText().toString().trim());
        postValues.put("scat", scat.getText().toString().trim());
        postValues.put("thumbnailUrl", thumbnailUrl.getText().toString().trim());
        postValues.put("prcu", prcu.getText().toString().trim());
        postValues.put("tx", tx.getText().toString().trim());
        postValues.put("typ", typ.getText().toString().trim());
        // Fixed rather than taken from the form, so every new child starts as Available.
        postValues.put("stat", "Available");

        mDatabase.collection("chldz").document(cudz).set(postValues)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        pDialog.dismiss();
                        Toast.makeText(AddChildActivity.this, "Successfully Added", Toast.LENGTH_SHORT).show();
                        // finish() returns to the screen that opened this one.
                        finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        pDialog.dismiss();
                        // The dialog is dismissed but the screen stays, with the form values
                        // intact for another tap.
                        Toast.makeText(AddChildActivity.this, "Sorry there was a minor glitch", Toast.LENGTH_SHORT).show();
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
        toolbar.setTitle("Add Child");
        TextView title_TV = (TextView) findViewById(R.id.title);
        title_TV.setText("Add Child");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        // Must come before the two getSupportActionBar() calls, which wrap this toolbar only after
        // it is set.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
