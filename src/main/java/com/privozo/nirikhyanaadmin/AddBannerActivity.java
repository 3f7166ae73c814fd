/*
 * Sets up the form and a live banner list in onCreate, then writes one banner per tap of don
 * through fbuplo. The location name read from the lOcNam preferences feeds both the list query and
 * the loc field of each saved banner, so a saved banner matches the query and shows up in the list
 * below the form. The list adapter listens to Firestore only between onStart and onStop. fbuplo
 * builds the document id and the thumbnail path from the same timestamp string, so the two always
 * agree.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Admin form that adds an ad banner to the Firestore collection adban, and lists the banners of
 * the stored location (BnnrRecyclerViewAdapter, with delete). The document carries what the
 * banner readers use: codu, cuds and typ (AdRecyclerViewAdapterfd routes a tap by typ "Store",
 * "Multi" or "Single"), stat, thumbnailUrl, loc and cati (the home screens filter on these two),
 * id and dt. The image is expected at R.string.url + "Banner/" + id + ".gif", the path
 * BnnrRecyclerViewAdapter shows; no upload is made.
 */
public class AddBannerActivity extends AppCompatActivity implements BnnrRecyclerViewAdapter.OnRestaurantpSelectedListener {

    /**
     * Used both as the name of the preferences file and as the key inside it; AddDoctor and
     * AddProvider read the location the same way.
     */
    public static final String LOC_NAM = "lOcNam";

    private FirebaseFirestore mDatabase;
    private BnnrRecyclerViewAdapter mAdapter;
    /**
     * Query shared by the list: banners whose loc equals locNam.
     */
    private Query quer;
    private RecyclerView dtcon;
    private Toolbar toolbar;
    private ProgressDialog pDialog;
    private EditText codu, cuds, cati;
    private Spinner cnstyp;
    private List<String> listcns;
    private AppCompatButton don;
    /**
     * cudz is overwritten on every save and holds the id of the latest banner written.
     */
    private String locNam, cudz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addbanneractivity);
        toolBarData();
        mDatabase = FirebaseFirestore.getInstance();
        SharedPreferences setPref2 = getSharedPreferences(LOC_NAM, MODE_PRIVATE);
        // Read once at creation, with an empty-string default; the list query and every banner
        // saved from this screen use this same value.
        locNam = setPref2.getString(LOC_NAM, "");

        codu = findViewById(R.id.codu);
        cuds = findViewById(R.id.cuds);
        cati = findViewById(R.id.cati);
        cnstyp = findViewById(R.id.cnstyp);
        don = findViewById(R.id.don);
        dtcon = findViewById(R.id.dtcon);
        dtcon.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The three banner types AdRecyclerViewAdapterfd knows how to open.
        listcns = new ArrayList<String>();
        listcns.add("Store");
        listcns.add("Multi");
        listcns.add("Single");
        ArrayAdapter<String> datcns = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, listcns);
        datcns.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The spinner starts on index 0, so typ is "Store" unless the admin picks another; with
        // three fixed items, getSelectedItem() in fbuplo always has a value.
        cnstyp.setAdapter(datcns);

        // There is no orderBy, so Firestore returns matches by document id; since ids are
        // yyyyMMddHHmmss stamps, older banners come first.
        quer = mDatabase.collection("adban").whereEqualTo("loc", locNam);
        // This activity is passed as both the context and the row-selection listener; onError
        // shows a snackbar on the content root instead.
        mAdapter = new BnnrRecyclerViewAdapter(quer, this, this) {
            @Override
            protected void onError(FirebaseFirestoreException e) {
                Snackbar.make(findViewById(android.R.id.content), "Sorry there was a minor glitch",
                        Snackbar.LENGTH_LONG).show();
            }
        };
        dtcon.setAdapter(mAdapter);

        don.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No field is checked before saving, so empty boxes are stored as empty strings.
                fbuplo();
            }
        });
    }

    /**
     * Writes adban/<yyyyMMddHHmmss> with stat "Open" and loc set to the stored location, so the
     * new banner joins the list below.
     */
    private void fbuplo() {
        SimpleDateFormat dfn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String postTm = dfn.format(new Date());
        SimpleDateFormat iddd = new SimpleDateFormat("yyyyMMddHHmmss");
        // Fourteen digits at one-second resolution: a save at 14:05:09 gives an id ending in
        // 140509, and the same string names the image file.
        cudz = iddd.format(new Date());
        // Only the path is recorded: R.string.url, then Banner/, then the id, then .gif.
        String thumbnailUrl = getResources().getString(R.string.url) + "Banner/" + cudz + ".gif";
        // A new dialog is made per tap; it is dismissed in whichever callback runs.
        pDialog = new ProgressDialog(AddBannerActivity.this);
        pDialog.setMessage("Almost Done Please Wait...");
        pDialog.show();
        Map<String, Object> postValues = new HashMap<>();
        postValues.put("id", cudz);
        postValues.put("codu", codu.getText().toString().trim());
        postValues.put("cuds", cuds.getText().toString().trim());
        postValues.put("cati", cati.getText().toString().trim());
        postValues.put("typ", cnstyp.getSelectedItem().toString());
        postValues.put("stat", "Open");
        postValues.put("loc", locNam);
        postValues.put("dt", postTm);
        postValues.put("thumbnailUrl", thumbnailUrl);

        // set() on the timestamp id replaces any document already at that id rather than merging
        // into it.
        mDatabase.collection("adban").document(cudz).set(postValues)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // The screen stays open after success, so the adapter's listener shows the
                        // new row and another banner can be entered.
                        pDialog.dismiss();
                        Toast.makeText(AddBannerActivity.this, "Successfully Added", Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        pDialog.dismiss();
                        Toast.makeText(AddBannerActivity.this, "Sorry there was a minor glitch", Toast.LENGTH_SHORT).show();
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
        toolbar.setTitle("Add Banner");
        TextView title_TV = (TextView) findViewById(R.id.title);
        title_TV.setText("Add Banner");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        // getSupportActionBar() wraps this toolbar only after this call, so the two lines below
        // must follow it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mAdapter != null) {
            // Snapshot updates flow only while the screen is started; stopListening in onStop is
            // the matching call.
            mAdapter.startListening();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
    }

    /**
     * The empty body means a tap on a banner row has no effect on this screen.
     */
    @Override
    public void onRestaurantpSelected(DocumentSnapshot restaurant) {
    }
}
