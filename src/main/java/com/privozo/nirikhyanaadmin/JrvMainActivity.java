/*
 * Shows one job's details, all taken from the extras of the Intent that started the activity, in
 * labelled text views and two date fields. It also loads a header image through Volley's
 * NetworkImageView from a URL built from a string resource and the "cvs" extra. A collapsing
 * toolbar shows the "cts" extra only when fully collapsed, and the apply button opens the "desc"
 * extra as a URI. The nested CustomJsonRequest sends fixed form parameters plus that category and
 * parses the reply as JSON.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JrvMainActivity extends AppCompatActivity {
    private ImageLoader imageLoader;
    public static final String LOC_NAM = "lOcNam";
    private NetworkImageView mImageView;
    private TextView jobdesc,jobnm, jobtyp, jobstyp, jobloc, jobsdesc;
    private AppCompatButton applyf;
    private String ctg, nms, cvs, url,cat, scat,styp,typ,sdesc, typy, dateA, dateR;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private Toolbar toolbar;
    private List<GIT> inspoList = new ArrayList<GIT>();
    private SrvItemsListAdapter adapter;
    private TextView sdtw;
    private TextView edtw;
    /**
     * Incremented by 10 each time a CustomJsonRequest is constructed.
     */
    private int cv = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobc);
        toolBarData();
        // getStringExtra returns null for a missing extra, so each of these fields may be null.
        Intent intent = getIntent();
        ctg = intent.getStringExtra("cts");
        cvs = intent.getStringExtra("cvs");
        nms = intent.getStringExtra("nms");
        cat = intent.getStringExtra("cat");
        // The "desc" extra is kept as url and is what the apply button opens, not description
        // text.
        url = intent.getStringExtra("desc");
        scat = intent.getStringExtra("scat");
        typ = intent.getStringExtra("typ");
        typy = intent.getStringExtra("typy");
        styp = intent.getStringExtra("styp");
        sdesc = intent.getStringExtra("sdesc");
        dateA = intent.getStringExtra("dateA");
        dateR = intent.getStringExtra("dateR");
        jobnm = (TextView) findViewById(R.id.jobnm);
        jobloc = (TextView) findViewById(R.id.jobloc);
        jobdesc = (TextView) findViewById(R.id.jobdesc);
        jobsdesc = (TextView) findViewById(R.id.jobsdesc);
        jobtyp = (TextView) findViewById(R.id.jobtyp);
        jobstyp = (TextView) findViewById(R.id.jobstyp);
        sdtw = (TextView) findViewById(R.id.sdtw);
        applyf = (AppCompatButton) findViewById(R.id.applyf);
        edtw = (TextView) findViewById(R.id.edtw);


        // String concatenation turns a missing extra into the word "null", e.g. no "nms" extra
        // shows "Post : " followed by "null" on the next line.
        jobnm.setText("Post : " + "\n" +  nms);
        jobloc.setText("Location : " + "\n" + scat);
        jobtyp.setText("Qualification : " + "\n" + typ);
        jobstyp.setText("Notification : " + "\n" + styp);
        jobsdesc.setText("Overview : " + "\n" + sdesc);
        jobdesc.setText("More Details : " + "\n" + typy);
        sdtw.setText(dateA);
        edtw.setText(dateR);

        applyf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the URI to whichever installed app handles ACTION_VIEW for it.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(intent);
            }
        });

        // On a fresh onCreate imageLoader is always null, so the shared loader from AppController
        // is used.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        mImageView = (NetworkImageView) findViewById(R.id.tcn);
        // A "cvs" extra of "12" gives the resource base followed by "ctgimages/12.gif".
        String imageUrl = getResources().getString(R.string.url) + "ctgimages/" + cvs + ".gif";
        mImageView.setImageUrl(imageUrl, imageLoader);


        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        collapsingToolbarLayout.setTitle(ctg);
        // The second pair of style calls below replaces these two, so the Plus1 styles are the
        // ones in effect.
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBarPlus1);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBarPlus1);
        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
        // Shows the title only when the bar is fully collapsed. scrollRange is read once on the
        // first callback. With a range of 300, an offset of -300 sums to 0 and shows ctg, while
        // -120 sums to 180 and blanks the title. isShow makes the blanking happen once per
        // expansion instead of on every offset change.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle(ctg);
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });
        StaggeredGridLayoutManager HorizontalLayout
                = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        adapter = new SrvItemsListAdapter(this, inspoList);
    }


    /**
     * Same setup as in JMainActivity but with the white back arrow; it must run after
     * setContentView.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_white_24dp));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // display home/back button

    }

    /**
     * Builds its own parameter map instead of storing the params argument, so every request sends
     * the same two constant entries plus "ctz" from ctg.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequest(int method, String url, Map<String, String> params, Response.Listener listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            SharedPreferences prefUse = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
            String locNam;
            locNam = prefUse.getString(LOC_NAM, "");
            this.params = new HashMap<String, String>();
            this.params.put("csdt", "ODBAMPN2");
            this.params.put("sdt", "Odisha");
            this.params.put("ctz", ctg);
            cv = cv + 10;
            this.listener = listener;
        }


        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }


        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                return com.android.volley.Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return com.android.volley.Response.error(new ParseError(e));
            } catch (JSONException je) {
                return com.android.volley.Response.error(new ParseError(je));
            }
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {

            return params;
        }
    }
}
