package com.privozo.nirikhyanaadmin;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

/**
 * Findings of one OPD visit, opened from ViewPresc (increasefnd) with the visit id as "opdid";
 * ViewPresc finishes when it opens this screen. The findings are the image ViewPresc shows beside
 * that button: urlhi + "fnimgs/" + the visit's thumbnailUrl in opdrz. Back reopens ViewPresc for
 * the same visit, as PreNdnActivity does.
 */
public class FindingsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private FirebaseFirestore mDatabase;
    private NetworkImageView fndngimg;
    private ImageLoader imageLoader;
    private TextView ptndtlsnm;
    private String opdid;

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
        setContentView(R.layout.findings);
        toolBarData();
        opdid = getIntent().getStringExtra("opdid");
        mDatabase = FirebaseFirestore.getInstance();
        if (imageLoader == null) {
            imageLoader = AppController.getInstance().getImageLoader();
        }
        ptndtlsnm = (TextView) findViewById(R.id.ptndtlsnm);
        fndngimg = (NetworkImageView) findViewById(R.id.fndngimg);
        // The same lookup ViewPresc makes for its header: the opdrz document of this visit.
        mDatabase.collection("opdrz").whereEqualTo("opdid", opdid)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                ptndtlsnm.setText("Name : " + document.getString("opdptnm"));
                                String fndimg = getResources().getString(R.string.urlhi) + "fnimgs/" + document.getString("thumbnailUrl");
                                fndngimg.setImageUrl(fndimg, imageLoader);
                            }
                        } else {
                            Toast.makeText(FindingsActivity.this, "Sorry Something Went Wrong", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Both the back key and the up arrow land here: ViewPresc opens again for the same visit.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(FindingsActivity.this, ViewPresc.class);
        intent.putExtra("opdid", opdid);
        startActivity(intent);
        finish();
    }

    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Findings");
        TextView title_TV = (TextView) findViewById(R.id.title);
        title_TV.setText("Findings");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
