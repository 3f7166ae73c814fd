/*
 * Reads four string extras in onCreate, binds three of them to text views and hands the fourth to
 * a NetworkImageView. The image loads through the ImageLoader that AppController supplies.
 * toolBarData runs first so the action bar exists before anything else uses it.
 */
package com.privozo.nirikhyanaadmin;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * Shows one news item. NwsRecyclerViewAdapterfdl starts it with the extras hdng (headline),
 * desc (text), auth (author) and imgurl (image URL) taken from an adnews document.
 */
public class News extends AppCompatActivity {

    private Toolbar toolbar;
    private ImageLoader imageLoader;
    private NetworkImageView nwsimg;
    private TextView nwshd, nwsdes, nwsaut;
    private String hdng, desc, auth, imgurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news);
        // Must follow setContentView, because toolBarData looks up the toolbar and title views in
        // the news layout.
        toolBarData();

        hdng = getIntent().getStringExtra("hdng");
        desc = getIntent().getStringExtra("desc");
        auth = getIntent().getStringExtra("auth");
        imgurl = getIntent().getStringExtra("imgurl");

        nwsimg = findViewById(R.id.nwsimg);
        nwshd = findViewById(R.id.nwshd);
        nwsdes = findViewById(R.id.nwsdes);
        nwsaut = findViewById(R.id.nwsaut);

        // In a freshly created activity the field is always null here, so the loader always comes
        // from AppController.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        // setImageUrl only starts the request; the picture appears later, when the loader delivers
        // it.
        nwsimg.setImageUrl(imgurl, imageLoader);
        nwshd.setText(hdng);
        nwsdes.setText(desc);
        nwsaut.setText(auth);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        // The home case falls through to super, so its result is what this method returns.
        return super.onOptionsItemSelected(item);
    }

    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("News");
        TextView title_TV = (TextView) findViewById(R.id.title);
        title_TV.setText("News");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        // Replaces the default up arrow with the navigate-before drawable; setSupportActionBar
        // must already have run or getSupportActionBar returns null.
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
