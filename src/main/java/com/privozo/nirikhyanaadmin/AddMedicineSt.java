/*
 * Collects a store name and a store id and writes them to one Firestore document. The click
 * handler trims the id and refuses an empty one before addStore runs, because the id becomes the
 * document's path. The name is passed untrimmed and may be empty. addStore's listeners either
 * close the screen on success or show the error message and keep the form as typed.
 */
package com.privozo.nirikhyanaadmin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
 * Adds a medicine store, opened from MedRequest (addmedstore). MedRequest lists every "astorz"
 * document by its "nms" (shown) and "sulbID" (the store's account id, which store orders carry as
 * grvstr). Unlike ClAddMedicineSt, which a store uses for itself, the store's id is typed here
 * and is also the document id.
 */
public class AddMedicineSt extends AppCompatActivity {

    private Toolbar toolbar;
    private FirebaseFirestore mDatabase;
    /**
     * fned holds the store name and fnid the store id.
     */
    private EditText fned, fnid;
    private AppCompatButton don;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_medicine_st);
        toolBarData();
        mDatabase = FirebaseFirestore.getInstance();
        fned = (EditText) findViewById(R.id.fned);
        fnid = (EditText) findViewById(R.id.fnid);
        don = (AppCompatButton) findViewById(R.id.don);
        don.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sulbID = fnid.getText().toString().trim();
                // Firestore rejects an empty document path, so an empty id is stopped here with a
                // prompt instead of reaching document().
                if (TextUtils.isEmpty(sulbID)) {
                    Toast.makeText(AddMedicineSt.this, "Enter Store ID", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the id is trimmed; a name typed as "  Apex " is stored with its spaces.
                    addStore(fned.getText().toString(), sulbID);
                }
            }
        });
    }

    /**
     * set() under the store id, so adding the same store twice replaces it instead of listing it
     * twice.
     */
    private void addStore(String nms, String sulbID) {
        // The map holds only these two fields, and set() replaces the whole document, so any other
        // fields already on an existing store document are dropped.
        Map<String, Object> store = new HashMap<>();
        store.put("nms", nms);
        store.put("sulbID", sulbID);
        // The document id and the sulbID field hold the same string, so a lookup by either finds
        // this store.
        mDatabase.collection("astorz").document(sulbID)
                .set(store)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Toast.makeText(AddMedicineSt.this, "Successfully Added", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The form stays filled on failure, so tapping the button again retries
                        // the same write.
                        Toast.makeText(AddMedicineSt.this, "Failed to add store: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Medicine Store");
        TextView title_TV = (TextView) findViewById(R.id.title);
        title_TV.setText("Add Medicine Store");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
