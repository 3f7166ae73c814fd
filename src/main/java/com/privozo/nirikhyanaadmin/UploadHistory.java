package com.privozo.nirikhyanaadmin;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;

/**
 * History screen for one patient. PregProfileActivityD passes the patient id as "ptnid" and the
 * name as "ptnnm" (and again as "ptnm"), plus "bkngid"; the other callers pass nothing. No upload
 * target for a history document exists in the code yet, so the screen only shows whose history it
 * is, as far as it is given.
 */
public class UploadHistory extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView txt_nam, txt_id;
    private String ptnid, ptnnm;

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
        setContentView(R.layout.upload_history);
        toolBarData();
        ptnid = getIntent().getStringExtra("ptnid");
        ptnnm = getIntent().getStringExtra("ptnnm");
        txt_nam = (TextView) findViewById(R.id.txt_nam);
        txt_id = (TextView) findViewById(R.id.txt_id);
        if (ptnnm == null) txt_nam.setVisibility(View.GONE); else txt_nam.setText("Name : " + ptnnm);
        if (ptnid == null) txt_id.setVisibility(View.GONE); else txt_id.setText("ID : " + ptnid);
    }

    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Upload History");
        TextView title_TV = (TextView) findViewById(R.id.title);
        title_TV.setText("Upload History");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
