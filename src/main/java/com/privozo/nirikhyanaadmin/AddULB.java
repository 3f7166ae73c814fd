/*
 * Collects a location name and four delivery values from the form. When none is blank, it writes
 * them as one Firestore document in admloc, keyed by that name, and closes the screen once the
 * write succeeds. onCreate finds the views and sets up the button, and the button runs fbuplo.
 * fbuplo checks the input, shows a progress dialog and sets the document; whichever Firestore
 * callback runs dismisses that dialog. All values are stored as trimmed text.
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
 * Admin "add ULB" screen, opened from the srchp tile of MainActivity and AdmMainActivity. Adds
 * the delivery settings of one location to the Firestore collection admloc under the location
 * name, with the fields Cart, FCart and NFAddress read: pkmd, codch, pkmc and dst (whole numbers,
 * which Cart and FCart parse). Every field is required.
 */
public class AddULB extends AppCompatActivity {

    /**
     * Obtained in onCreate, before any click can reach fbuplo.
     */
    private FirebaseFirestore mDatabase;
    private Toolbar toolbar;
    /**
     * A new dialog is made on each submit and dismissed by whichever Firestore callback fires.
     */
    private ProgressDialog pDialog;
    /**
     * loc gives the document id; the other four become fields with the same names.
     */
    private EditText loc, pkmd, codch, pkmc, dst;
    private AppCompatButton don;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because toolBarData and the findViewById calls below look
        // up views in it.
        setContentView(R.layout.addulb);
        toolBarData();
        mDatabase = FirebaseFirestore.getInstance();

        loc = findViewById(R.id.loc);
        pkmd = findViewById(R.id.pkmd);
        codch = findViewById(R.id.codch);
        pkmc = findViewById(R.id.pkmc);
        dst = findViewById(R.id.dst);
        don = findViewById(R.id.don);

        // Each tap runs a full check-and-write through fbuplo.
        don.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fbuplo();
            }
        });
    }

    /**
     * Writes admloc/<location name> with the form's values, then closes the screen.
     */
    private void fbuplo() {
        // Trimming makes a name of only spaces count as empty, and makes " Puri " and "Puri"
        // address the same document.
        String locName = loc.getText().toString().trim();
        Map<String, Object> postValues = new HashMap<>();
        // Each value is stored as trimmed text, so " 25 " becomes "25".
        postValues.put("pkmd", pkmd.getText().toString().trim());
        postValues.put("codch", codch.getText().toString().trim());
        postValues.put("pkmc", pkmc.getText().toString().trim());
        postValues.put("dst", dst.getText().toString().trim());
        // containsValue("") catches any of the four fields left blank after trimming, so one check
        // covers them all and the dialog never appears for an incomplete form.
        if (locName.isEmpty() || postValues.containsValue("")) {
            Toast.makeText(AddULB.this, "All the fields are mandatory", Toast.LENGTH_LONG).show();
            return;
        }
        pDialog = new ProgressDialog(AddULB.this);
        pDialog.setMessage("Almost Done Please Wait...");
        pDialog.show();

        // set replaces the whole document, so adding a location name that already exists
        // overwrites its earlier values instead of creating a second entry.
        mDatabase.collection("admloc").document(locName).set(postValues)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        pDialog.dismiss();
                        Toast.makeText(AddULB.this, "Successfully Added", Toast.LENGTH_SHORT).show();
                        // The screen closes only after a successful write.
                        finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        pDialog.dismiss();
                        // On failure the screen stays open with the entered values, so the user
                        // can tap again.
                        Toast.makeText(AddULB.this, "Sorry there was a minor glitch", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        // Passing the item on to super keeps the default handling for other menu items.
        return super.onOptionsItemSelected(item);
    }

    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is set both on the toolbar and on the layout's own title TextView.
        toolbar.setTitle("Add ULB");
        TextView title_TV = (TextView) findViewById(R.id.title);
        title_TV.setText("Add ULB");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        // getSupportActionBar below returns this toolbar only after this call.
        setSupportActionBar(toolbar);
        // The custom arrow replaces the default up icon; its taps arrive in onOptionsItemSelected
        // as android.R.id.home.
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
