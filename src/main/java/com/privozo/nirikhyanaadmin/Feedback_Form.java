package com.privozo.nirikhyanaadmin;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;

/**
 * Feedback screen for one order or booking. Statusg passes the order id as "odid";
 * BookingDetailsS passes the booking id as "odid" and the doctor id as "docid". No place to store
 * feedback exists in the code yet, so the screen only shows what the feedback is about.
 */
public class Feedback_Form extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView txt_odid, txt_docid;
    private String odid, docid;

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
        setContentView(R.layout.feedback_form);
        toolBarData();
        odid = getIntent().getStringExtra("odid");
        docid = getIntent().getStringExtra("docid");
        txt_odid = (TextView) findViewById(R.id.txt_odid);
        txt_docid = (TextView) findViewById(R.id.txt_docid);
        txt_odid.setText("Order ID : " + odid);
        if (docid == null) txt_docid.setVisibility(View.GONE); else txt_docid.setText("Doctor ID : " + docid);
    }

    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Feedback");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
