/*
 * Fills twelve EditTexts from intent extras in onCreate and keeps the target document id from the
 * "id" extra. A tap on Done trims every field and sends all twelve in a single Firestore update. A
 * progress dialog covers the write. On success the screen closes; on failure it stays open with
 * the edits still in the fields, so Done can be tapped again.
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
 * Edits a service provider's profile. ProfserPartRecyclerViewAdapter starts it with the
 * profile's fields as extras; the text fields are shown for editing and "Done" writes them back
 * into srvproz/<id> (update, so the other fields of the document stay). The price arrives as
 * "prc" and is stored as prcu, the field it was read from. dt, stat, pwd and img1 to img3 are
 * sent but not edited here.
 */
public class ProfileserUpdateActivity extends AppCompatActivity {

    private FirebaseFirestore mDatabase;
    private Toolbar toolbar;
    private ProgressDialog pDialog;
    private EditText nms, desc, ph, eml, loc, cat, scat, sub, typ, prc, tx, txv;
    private AppCompatButton don;
    /**
     * The srvproz document id; it is used only when writing and must be present, since it names
     * the document the update targets.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profileserupdateactivity);
        toolBarData();
        mDatabase = FirebaseFirestore.getInstance();
        id = getIntent().getStringExtra("id");

        nms = findViewById(R.id.nms);
        desc = findViewById(R.id.desc);
        ph = findViewById(R.id.ph);
        eml = findViewById(R.id.eml);
        loc = findViewById(R.id.loc);
        cat = findViewById(R.id.cat);
        scat = findViewById(R.id.scat);
        sub = findViewById(R.id.sub);
        typ = findViewById(R.id.typ);
        // The price view's id is prcu, the stored key, even though its starting value comes from
        // the "prc" extra.
        prc = findViewById(R.id.prcu);
        tx = findViewById(R.id.tx);
        txv = findViewById(R.id.txv);
        don = findViewById(R.id.don);

        // An extra that was not sent leaves its field empty; that empty value is written back on
        // Done.
        nms.setText(getIntent().getStringExtra("nms"));
        desc.setText(getIntent().getStringExtra("desc"));
        ph.setText(getIntent().getStringExtra("ph"));
        eml.setText(getIntent().getStringExtra("eml"));
        loc.setText(getIntent().getStringExtra("loc"));
        cat.setText(getIntent().getStringExtra("cat"));
        scat.setText(getIntent().getStringExtra("scat"));
        sub.setText(getIntent().getStringExtra("sub"));
        typ.setText(getIntent().getStringExtra("typ"));
        prc.setText(getIntent().getStringExtra("prc"));
        tx.setText(getIntent().getStringExtra("tx"));
        txv.setText(getIntent().getStringExtra("txv"));

        // Nothing is stored until Done is tapped; editing the fields alone changes nothing.
        don.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fbuplo();
            }
        });
    }

    private void fbuplo() {
        // A new dialog is made on each call; both the success and failure listeners dismiss it.
        pDialog = new ProgressDialog(ProfileserUpdateActivity.this);
        pDialog.setMessage("Almost Done Please Wait...");
        pDialog.show();
        Map<String, Object> postValues = new HashMap<>();
        // Each value is trimmed, and there is no required-field check, so a field cleared by the
        // user is written as an empty string.
        postValues.put("nms", nms.getText().toString().trim());
        postValues.put("desc", desc.getText().toString().trim());
        postValues.put("ph", ph.getText().toString().trim());
        postValues.put("eml", eml.getText().toString().trim());
        postValues.put("loc", loc.getText().toString().trim());
        postValues.put("cat", cat.getText().toString().trim());
        postValues.put("scat", scat.getText().toString().trim());
        postValues.put("sub", sub.getText().toString().trim());
        postValues.put("typ", typ.getText().toString().trim());
        // Stored under prcu, the key the price was read from, not under "prc".
        postValues.put("prcu", prc.getText().toString().trim());
        postValues.put("tx", tx.getText().toString().trim());
        postValues.put("txv", txv.getText().toString().trim());

        // update() changes only the twelve listed keys and keeps dt, stat, pwd and the images;
        // unlike set(), it fails if srvproz/<id> does not exist.
        mDatabase.collection("srvproz").document(id).update(postValues)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        pDialog.dismiss();
                        Toast.makeText(ProfileserUpdateActivity.this, "Successfully Updated", Toast.LENGTH_SHORT).show();
                        // Closes only after the write is confirmed, so the caller is not shown
                        // again while the update is still pending.
                        finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // The activity stays open after a failure, so the entered values are kept
                        // for another try.
                        pDialog.dismiss();
                        Toast.makeText(ProfileserUpdateActivity.this, "Sorry there was a minor glitch", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        // Even for the home item, the result of super is returned.
        return super.onOptionsItemSelected(item);
    }

    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar title and the separate title view both get the same fixed text.
        toolbar.setTitle("Update Profile");
        TextView title_TV = (TextView) findViewById(R.id.title);
        title_TV.setText("Update Profile");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
