package com.privozo.nirikhyanaadmin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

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
 * Own profile of a partner, opened from the bottom bar of the service-side screens with the account
 * id as "idz" and the role label as "cvs" ("Doctor" or "Medicine Store"; SmpRequestMain sends
 * neither, which shows an empty profile).
 * Partners are kept as VerifyNewPartners keeps them: "Doctor" in "dctdrz", any other role in
 * "srvproz". The document whose "id" equals idz is shown.
 */
public class ProfileserActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private FirebaseFirestore mDatabase;
    private NetworkImageView imgt;
    private ImageLoader imageLoader;
    private TextView txt_nam, txt_scat, txt_desc, txt_ph, txt_eml;
    private String idz, cvs;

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
        setContentView(R.layout.profile_partner_ser);
        mDatabase = FirebaseFirestore.getInstance();
        idz = getIntent().getStringExtra("idz");
        cvs = getIntent().getStringExtra("cvs");
        toolBarData();
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        imgt = (NetworkImageView) findViewById(R.id.itmimg);
        txt_nam = (TextView) findViewById(R.id.txt_nam);
        txt_scat = (TextView) findViewById(R.id.txt_scat);
        txt_desc = (TextView) findViewById(R.id.txt_desc);
        txt_ph = (TextView) findViewById(R.id.txt_ph);
        txt_eml = (TextView) findViewById(R.id.txt_eml);

        String dphtable;
        if (TextUtils.equals("Doctor", cvs)) {
            dphtable = "dctdrz";
        } else {
            dphtable = "srvproz";
        }
        mDatabase.collection(dphtable).whereEqualTo("id", idz)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                GIT partner = document.toObject(GIT.class);
                                imgt.setImageUrl(partner.getThumbnailUrl(), imageLoader);
                                txt_nam.setText(partner.getNms());
                                txt_scat.setText(partner.getScat());
                                txt_desc.setText(partner.getDesc());
                                txt_ph.setText("Phone : " + partner.getPh());
                                txt_eml.setText("Email : " + partner.getEml());
                            }
                        }
                    }
                });
    }

    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Profile");
        TextView title_TV = (TextView) findViewById(R.id.title);
        title_TV.setText(cvs);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
