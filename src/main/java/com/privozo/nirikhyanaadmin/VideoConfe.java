package com.privozo.nirikhyanaadmin;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;

/**
 * Video consultation for one appointment, opened by AnswerActivity after the call is answered and
 * by the doctor's consult rows (CatgozpthncRecyclerViewAdapterd) with the appointment id as
 * "opdid". The call itself runs on an outside service that is not part of this app, so the screen
 * shows which appointment it is for.
 */
public class VideoConfe extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView vdid;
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
        setContentView(R.layout.video_confe);
        toolBarData();
        opdid = getIntent().getStringExtra("opdid");
        vdid = (TextView) findViewById(R.id.vdid);
        vdid.setText("Consultation #" + opdid);
    }

    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Video Consultation");
        TextView title_TV = (TextView) findViewById(R.id.title);
        title_TV.setText("Video Consultation");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
