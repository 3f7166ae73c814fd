package com.privozo.nirikhyanaadmin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;

/**
 * Risk-factor screen for one pregnancy record, opened from the report button of PregProfileActivity
 * and of a PrgnRecyclerViewAdapter row. The record arrives in the extras both callers share ("nms",
 * "idz", "dp", "edd", "db", "dep"; PregProfileActivity adds "wks", the row does not) and
 * is shown the way PregProfileActivity shows it.
 */
public class PregnancyRiskFactors extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView wktx, txt_nam, txt_lmp, txt_edd, txt_pstat;
    private String nms, wks, dp, edd, dep;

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
        setContentView(R.layout.pregnancy_risk_factors);
        toolBarData();
        nms = getIntent().getStringExtra("nms");
        wks = getIntent().getStringExtra("wks");
        dp = getIntent().getStringExtra("dp");
        edd = getIntent().getStringExtra("edd");
        dep = getIntent().getStringExtra("dep");
        wktx = (TextView) findViewById(R.id.wktx);
        txt_nam = (TextView) findViewById(R.id.txt_nam);
        txt_lmp = (TextView) findViewById(R.id.txt_lmp);
        txt_edd = (TextView) findViewById(R.id.txt_edd);
        txt_pstat = (TextView) findViewById(R.id.txt_pstat);
        if (wks == null) wktx.setVisibility(View.GONE); else wktx.setText(wks);
        txt_nam.setText("Name :" + nms);
        txt_lmp.setText("LMP : " + dp);
        txt_edd.setText("EDD : " + edd);
        // As on the profile screens, "0" is Normal and "1" High Risk; any other value leaves the
        // status line empty.
        if (TextUtils.equals("0", dep)) {
            txt_pstat.setText("Status : Normal");
            txt_pstat.setTextColor(getResources().getColor(R.color.green));
        }
        if (TextUtils.equals("1", dep)) {
            txt_pstat.setText("Status : High Risk");
            txt_pstat.setTextColor(getResources().getColor(R.color.r));
        }
    }

    protected String screenTitle() {
        return "Risk Factors";
    }

    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(screenTitle());
        TextView title_TV = (TextView) findViewById(R.id.title);
        title_TV.setText(screenTitle());
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
