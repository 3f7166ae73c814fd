package com.privozo.nirikhyanaadmin;

import android.content.SharedPreferences;
import android.os.Bundle;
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
 * Creates this account's diagnostic store profile. The lab screens (SmpRequestMain,
 * AccpSmpMainActivity, ConsSmpMainActivity) show their add button only while no "asmtorz"
 * document has "sulbID" equal to the stored account id, so saving here hides it. The document has
 * the fields a store profile is read by: "nms" and "sulbID", and the account id as its id.
 */
public class ClAddDisgnoseSt extends AppCompatActivity {

    public static final String NMS = "Naam";
    public static final String UN_ID = "unqId";
    private Toolbar toolbar;
    private FirebaseFirestore mDatabase;
    private EditText fned;
    private AppCompatButton don;
    private String optp, usernmT;

    /**
     * The toolbar's up arrow behaves exactly like the system back button.
     */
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
        setContentView(R.layout.cl_add_disgnose_st);
        toolBarData();
        mDatabase = FirebaseFirestore.getInstance();
        // The same preference the lab screens compare "sulbID" with.
        SharedPreferences prf = getSharedPreferences("UnDetails", MODE_PRIVATE);
        optp = prf.getString(UN_ID, "");
        SharedPreferences pt = getSharedPreferences("NmDetails", MODE_PRIVATE);
        usernmT = pt.getString(NMS, "");
        fned = (EditText) findViewById(R.id.fned);
        don = (AppCompatButton) findViewById(R.id.don);
        // The store name starts as the account's stored name and can be edited.
        fned.setText(usernmT);
        don.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addStore(fned.getText().toString());
            }
        });
    }

    /**
     * set() under the account id, so saving twice replaces the profile instead of adding a second
     * one.
     */
    private void addStore(String nms) {
        Map<String, Object> store = new HashMap<>();
        store.put("nms", nms);
        store.put("sulbID", optp);
        mDatabase.collection("asmtorz").document(optp)
                .set(store)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Toast.makeText(ClAddDisgnoseSt.this, "Successfully Added", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(ClAddDisgnoseSt.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Diagnosis Store");
        TextView title_TV = (TextView) findViewById(R.id.title);
        title_TV.setText("Add Diagnosis Store");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
