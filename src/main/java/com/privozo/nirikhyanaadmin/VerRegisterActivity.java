/*
 * onCreate reads every extra into a field, fills the matching TextViews and image views, and wires
 * the Verify button. A click shows a progress dialog and starts verify(0). verify walks TABLES one
 * index at a time through asynchronous Firestore calls: each completed read either updates that
 * document or calls verify with the next index, so only one request runs per chain. pDialog is
 * dismissed on every ending path: success, a failed update, or no collection holding the id.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

/**
 * Verification screen for one pending partner, opened from a VerifyNewPartners row
 * (VerfPartRecyclerViewAdapter) with the entry's fields as extras. It shows them with the three
 * images, and "Verify" sets the entry's stat to "Verified", which takes it off the pending list.
 * The extras do not say which collection the entry came from, so the document with the "id"
 * extra is looked up in the collections VerifyNewPartners lists, in its order: dctdrz, drivers,
 * srvproz. The "pwd" extra is not read.
 */
public class VerRegisterActivity extends AppCompatActivity {

    /**
     * Search order for the document id; if the same id exists in more than one collection, only
     * the earliest one is updated.
     */
    private static final String[] TABLES = {"dctdrz", "drivers", "srvproz"};

    private FirebaseFirestore mDatabase;
    private Toolbar toolbar;
    /**
     * Created only when Verify is clicked; verify dismisses it on every ending path, so verify
     * relies on a click having created it first.
     */
    private ProgressDialog pDialog;
    /**
     * Fetched from AppController in onCreate and shared by all three image views.
     */
    private ImageLoader imageLoader;
    private NetworkImageView img1v, img2v, img3v;
    private TextView nmsv, descv, catv, scatv, subv, phv, emlv, locv, dtv, typv, txvv, statv;
    private AppCompatButton vrfy;
    private String cat, desc, dt, eml, id, loc, nms, ph, scat, stat, sub, img1, img2, img3, typ, txv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verregisteractivity);
        toolBarData();
        mDatabase = FirebaseFirestore.getInstance();

        // Every extra is read as a String; a missing one is null, and setText(null) then shows an
        // empty field.
        cat = getIntent().getStringExtra("cat");
        desc = getIntent().getStringExtra("desc");
        dt = getIntent().getStringExtra("dt");
        eml = getIntent().getStringExtra("eml");
        id = getIntent().getStringExtra("id");
        loc = getIntent().getStringExtra("loc");
        nms = getIntent().getStringExtra("nms");
        ph = getIntent().getStringExtra("ph");
        scat = getIntent().getStringExtra("scat");
        stat = getIntent().getStringExtra("stat");
        sub = getIntent().getStringExtra("sub");
        img1 = getIntent().getStringExtra("img1");
        img2 = getIntent().getStringExtra("img2");
        img3 = getIntent().getStringExtra("img3");
        typ = getIntent().getStringExtra("typ");
        txv = getIntent().getStringExtra("txv");

        nmsv = findViewById(R.id.nms);
        descv = findViewById(R.id.desc);
        catv = findViewById(R.id.cat);
        scatv = findViewById(R.id.scat);
        subv = findViewById(R.id.sub);
        phv = findViewById(R.id.ph);
        emlv = findViewById(R.id.eml);
        locv = findViewById(R.id.loc);
        dtv = findViewById(R.id.dt);
        typv = findViewById(R.id.typ);
        txvv = findViewById(R.id.txv);
        statv = findViewById(R.id.stat);
        img1v = findViewById(R.id.img1);
        img2v = findViewById(R.id.img2);
        img3v = findViewById(R.id.img3);
        vrfy = findViewById(R.id.vrfy);

        nmsv.setText(nms);
        descv.setText(desc);
        catv.setText(cat);
        scatv.setText(scat);
        subv.setText(sub);
        phv.setText(ph);
        emlv.setText(eml);
        locv.setText(loc);
        dtv.setText(dt);
        typv.setText(typ);
        txvv.setText(txv);
        statv.setText(stat);

        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        // Each image URL comes straight from the extras; a null or empty URL leaves the view on
        // its default image, if any.
        img1v.setImageUrl(img1, imageLoader);
        img2v.setImageUrl(img2, imageLoader);
        img3v.setImageUrl(img3, imageLoader);

        vrfy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pDialog = new ProgressDialog(VerRegisterActivity.this);
                pDialog.setMessage("Please Wait...");
                // The dialog stays up across the whole chain of lookups, so the search through up
                // to three collections reads as one wait.
                pDialog.show();
                verify(0);
            }
        });
    }

    /**
     * Looks for the document in TABLES[i]; if it is there its stat becomes "Verified", otherwise
     * the next collection is tried.
     */
    private void verify(final int i) {
        // Reached only after every collection missed, e.g. verify(3) after misses in dctdrz,
        // drivers and srvproz.
        if (i >= TABLES.length) {
            pDialog.dismiss();
            Toast.makeText(VerRegisterActivity.this, "Sorry there was a minor glitch", Toast.LENGTH_SHORT).show();
            return;
        }
        // Kept final so that the document just read can be updated inside the callback.
        final DocumentReference docRef = mDatabase.collection(TABLES[i]).document(id);
        docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                // A failed read is treated the same as a missing document: both move on to the
                // next collection instead of stopping.
                if (task.isSuccessful() && task.getResult().exists()) {
                    // Only stat is written; update leaves every other field unchanged and fails if
                    // the document no longer exists.
                    Map<String, Object> postValues = new HashMap<>();
                    postValues.put("stat", "Verified");
                    docRef.update(postValues)
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    pDialog.dismiss();
                                    Toast.makeText(VerRegisterActivity.this, "Verified Successfully", Toast.LENGTH_SHORT).show();
                                    // The screen closes only after the write succeeds, so after a
                                    // failure the user stays here and can press Verify again.
                                    finish();
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    // A failed update ends the search here; the remaining
                                    // collections are not tried.
                                    pDialog.dismiss();
                                    Toast.makeText(VerRegisterActivity.this, "Sorry there was a minor glitch", Toast.LENGTH_SHORT).show();
                                }
                            });
                } else {
                    // The next step is started from the completion callback, e.g. a miss in dctdrz
                    // calls verify(1) for drivers once that read has finished.
                    verify(i + 1);
                }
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

    /**
     * Sets the toolbar and the separate title view to the same text, then replaces the up icon
     * with ic_navigate_before_black_24dp before showing it.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Verify Partner");
        TextView title_TV = (TextView) findViewById(R.id.title);
        title_TV.setText("Verify Partner");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
