package com.privozo.nirikhyanaadmin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;

/**
 * Edit form for one pregnancy record, opened by the edit button of PregProfileActivity and
 * PregProfileActivityD with the record's "nms", "idz", "dp" (LMP), "edd", "db" and "dep" (0 Normal,
 * 1 High Risk); phone, state and husband name are not passed. The fields start with those values.
 * The records are rows of the urla server (patientlistscsw.php, added by addpregnantn.php); the
 * code has no request that changes one, so nothing is sent from here.
 */
public class UpdatePregnant extends AppCompatActivity {

    private Toolbar toolbar;
    private EditText fned, dped, edded, dbed;
    private TextView txt_pstat;
    private String nms, idz, dp, edd, db, dep;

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
        setContentView(R.layout.update_pregnant);
        nms = getIntent().getStringExtra("nms");
        idz = getIntent().getStringExtra("idz");
        dp = getIntent().getStringExtra("dp");
        edd = getIntent().getStringExtra("edd");
        db = getIntent().getStringExtra("db");
        dep = getIntent().getStringExtra("dep");
        toolBarData();
        fned = (EditText) findViewById(R.id.fned);
        dped = (EditText) findViewById(R.id.dped);
        edded = (EditText) findViewById(R.id.edded);
        dbed = (EditText) findViewById(R.id.dbed);
        txt_pstat = (TextView) findViewById(R.id.txt_pstat);
        fned.setText(nms);
        dped.setText(dp);
        edded.setText(edd);
        dbed.setText(db);
        if (TextUtils.equals("0", dep)) {
            txt_pstat.setText("Status : Normal");
            txt_pstat.setTextColor(getResources().getColor(R.color.green));
        }
        if (TextUtils.equals("1", dep)) {
            txt_pstat.setText("Status : High Risk");
            txt_pstat.setTextColor(getResources().getColor(R.color.r));
        }
    }

    /**
     * The title line names the record being edited by its id.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Update");
        TextView title_TV = (TextView) findViewById(R.id.title);
        title_TV.setText("ID : " + idz);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
