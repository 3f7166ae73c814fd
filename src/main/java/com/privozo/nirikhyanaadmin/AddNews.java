/*
 * Builds a six-field form and writes one adnews document per tap of don through fbuplo, then
 * closes on success. The current time to the second serves only as the document id; unlike the
 * other add forms here, no field in the document repeats it. Fields are trimmed but not checked,
 * so empty boxes are stored as empty strings.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Admin form that adds one news item to the Firestore collection adnews, which MainActivity and
 * HshListActivity list with NwsRecyclerViewAdapterfdl. The document carries the fields that
 * adapter reads: titl and thumbnailUrl for the list row, nwsnm, nwsdes and nwsaut for the News
 * screen, and typ. The image is given as a URL; no upload is made.
 */
public class AddNews extends AppCompatActivity {

    private FirebaseFirestore mDatabase;
    private Toolbar toolbar;
    private ProgressDialog pDialog;
    /**
     * All six are plain text; thumbnailUrl is stored as typed, after trimming.
     */
    private EditText titl, nwsnm, nwsdes, nwsaut, thumbnailUrl, typ;
    private AppCompatButton don;
    /**
     * Latest document id, overwritten on each tap.
     */
    private String cudz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addnews);
        toolBarData();
        mDatabase = FirebaseFirestore.getInstance();

        titl = findViewById(R.id.titl);
        nwsnm = findViewById(R.id.nwsnm);
        nwsdes = findViewById(R.id.nwsdes);
        nwsaut = findViewById(R.id.nwsaut);
        thumbnailUrl = findViewById(R.id.thumbnailUrl);
        typ = findViewById(R.id.typ);
        don = findViewById(R.id.don);

        don.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No field is checked first, so every tap attempts a write.
                fbuplo();
            }
        });
    }

    /**
     * Writes adnews/<yyyyMMddHHmmss> with the form's values, then closes the screen.
     */
    private void fbuplo() {
        SimpleDateFormat iddd = new SimpleDateFormat("yyyyMMddHHmmss");
        // For a save at 14:05:09 the id ends in 140509, and set() below replaces any document
        // already at that id.
        cudz = iddd.format(new Date());
        // A fresh dialog per tap, dismissed by whichever callback runs.
        pDialog = new ProgressDialog(AddNews.this);
        pDialog.setMessage("Almost Done Please Wait...");
        pDialog.show();
        Map<String, Object> postValues = new HashMap<>();
        // The keys are the names the list adapter reads, so they must stay in step with it.
        postValues.put("titl", titl.getText().toString().trim());
        postValues.put("nwsnm", nwsnm.getText().toString().trim());
        postValues.put("nwsdes", nwsdes.getText().toString().trim());
        postValues.put("nwsaut", nwsaut.getText().toString().trim());
        postValues.put("thumbnailUrl", thumbnailUrl.getText().toString().trim());
        postValues.put("typ", typ.getText().toString().trim());

        // set() writes the whole document, so only these six fields end up in it.
        mDatabase.collection("adnews").document(cudz).set(postValues)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        pDialog.dismiss();
                        Toast.makeText(AddNews.this, "Successfully Added", Toast.LENGTH_SHORT).show();
                        // Closing only after success leaves the form filled in if the write fails.
                        finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        pDialog.dismiss();
                        // The exception itself is not shown; the admin sees only this message and
                        // can tap again.
                        Toast.makeText(AddNews.this, "Sorry there was a minor glitch", Toast.LENGTH_SHORT).show();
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
        toolbar.setTitle("Add News");
        TextView title_TV = (TextView) findViewById(R.id.title);
        title_TV.setText("Add News");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        // Valid only after setSupportActionBar above; the custom arrow replaces the default up
        // icon.
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
