/*
 * Shows a signed-in user's welcome screen whose main content is a fixed print page loaded in a
 * WebView with JavaScript enabled. onCreate reads the user's name, email, id and location from
 * separate SharedPreferences files. The email and id are the values that fill the form fields of
 * CustomJsonRequest. The toolbar's power icon logs out by removing stored keys and returning to
 * SplashActivity. A bottom navigation bar is wired to open other screens but is hidden.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrescPdf extends AppCompatActivity  implements    CatgozpthncRecyclerViewAdapterd.OnpHncSelectedListener {
    JSONArray jsonarray;
    JSONObject jsonobject;

    private Toolbar toolbar;
    private  String  emailId,userName,unqId,oneName,url,locationName;
    /**
     * Key names for SharedPreferences entries; LOC_NAM and LOC_ID also serve as the names of their
     * own preference files.
     */
    public static final String UN_ID = "unqId";
    public static final String ONC_N = "ONeNam";
    public static final String EMAIL_ID = "eMailId";
    public static final String NTF = "Noft";
    public static final String STT = "stt";
    public static final String CTT = "ctt";
    public static final String REG_ID = "regId";
    public static final String NOFITEM = "nofitem";
    public static final String CODZ = "orderids";
    public static final String LOC_ID = "lOcId";
    public static final String LOC_NAM = "lOcNam";
    public static final String GNDA = "Gndr";
    public static final String NMS = "Naam";
    public static final String FNOFITEM = "fnofitem";
    private TextView  welcomeText;
    private FloatingActionButton fabButton;
    private ImageView scanIcon;
    private List<GIT> gcList = new ArrayList<GIT>();
    private CatgozpthncRecyclerViewAdapterd mAdapter;
    private FirebaseFirestore mDatabase;
    private StaggeredGridLayoutManager slayoutManager;
    private RecyclerView listView;
    private Query query;
    private ChkNwptndAdapter adapter;
    private ProgressDialog  pDialog;
    private int tickCount=1;
    private WebView browser;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button shows a power icon, so tapping it logs out instead of navigating up.
            case android.R.id.home:
            logoutuser();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes the order ids, email, registration id, notification flag, location name and location
     * id, each from its own preference file. It then opens SplashActivity and finishes, so this
     * screen is not left on the back stack.
     */
    private  void  logoutuser()
    {
        Toast.makeText(PrescPdf.this, "Logged Out Successfully", Toast.LENGTH_SHORT).show();
        SharedPreferences oderidf = getSharedPreferences("orderids", MODE_PRIVATE);
        // apply() writes to disk in the background, but reads from the same preferences see the
        // removal at once.
        oderidf.edit().remove(CODZ).apply();
        SharedPreferences emails = getSharedPreferences("EmDetails", MODE_PRIVATE);
        emails.edit().remove(EMAIL_ID).apply();
        SharedPreferences unqIdId = getSharedPreferences("UserDetails", MODE_PRIVATE);
        unqIdId.edit().remove(REG_ID).apply();
        SharedPreferences ntf = getSharedPreferences("NtfDetails", MODE_PRIVATE);
        ntf.edit().remove(NTF).apply();
        SharedPreferences locinf = getSharedPreferences(LOC_NAM, MODE_PRIVATE);
        locinf.edit().remove(LOC_NAM).apply();
        SharedPreferences locId = getSharedPreferences(LOC_ID, MODE_PRIVATE);
        locId.edit().remove(LOC_ID).apply();
        Intent i = new Intent(PrescPdf.this, SplashActivity.class);
        startActivity(i);
        finish();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prmainz);
        toolBarData();
        browser = (WebView) findViewById(R.id.webview);


        SharedPreferences location = getSharedPreferences(LOC_NAM, MODE_PRIVATE);
        locationName = location.getString(LOC_NAM, "");

        SharedPreferences emailertg = getSharedPreferences("EmDetails", MODE_PRIVATE);
        emailId = emailertg.getString(EMAIL_ID, "");


        SharedPreferences namet = getSharedPreferences("NmDetails", MODE_PRIVATE);
        userName = namet.getString(NMS, "");
        SharedPreferences unqidtg = getSharedPreferences("UnDetails", MODE_PRIVATE);
        unqId = unqidtg.getString(UN_ID, "");

        SharedPreferences nameOtg = getSharedPreferences("OnDetails", MODE_PRIVATE);
        oneName = nameOtg.getString(ONC_N, "");

        mDatabase = FirebaseFirestore.getInstance();
        adapter = new ChkNwptndAdapter(gcList,this);
        fabButton = findViewById(R.id.fab);
        fabButton.setVisibility(View.GONE);
        welcomeText   =  findViewById(R.id.nmw);

        // Each preference read defaults to an empty string, so with no stored name the text reads
        // "Welcome, " alone.
        welcomeText.setText("Welcome, "+userName);
        url = "https://clinic-portal.example/dg/sw/pages/printprsc.php?w=20200913203517";
        // MyBrowser keeps links opened from the page inside this WebView; JavaScript is enabled so
        // the page's scripts run.
        browser.setWebViewClient(new MyBrowser());
        browser.getSettings().setLoadsImagesAutomatically(true);
        browser.getSettings().setJavaScriptEnabled(true);
        browser.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        browser.loadUrl(url);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        // The bar is hidden but still gets its listener, so its handlers only run if it is made
        // visible.
        navigation.setVisibility(View.GONE);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
    }
    private void toolBarData() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Doctor");
        scanIcon =  findViewById(R.id.scan);


        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        // The up indicator is swapped for a power icon to match the logout action.
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this,R.drawable.ic_power_settings_new_white_24dp ));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }
    private BottomNavigationView.OnNavigationItemSelectedListener  mOnNavigationItemSelectedListener =
            new BottomNavigationView.OnNavigationItemSelectedListener()
            {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    // Stock opens ConsMainActivity and timing opens AddAvailability, both on top
                    // of this screen; other items do nothing.
                    if(item.getItemId() == R.id.navigation_stock) {
                        Intent i = new Intent(PrescPdf.this, ConsMainActivity .class);
                        startActivity(i);
                    }

                    else     if(item.getItemId() == R.id.navigation_timing) {
                        Intent timw = new Intent(PrescPdf.this, AddAvailability.class);
                        startActivity(timw);
                    }




                    // Returning false leaves the tapped item unselected in the bar.
                    return false;
                }
            };

    @Override
    public void OnpHncSelected(DocumentSnapshot pDocument) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter is started and stopped here only once it has been assigned; while it is null
        // these calls do nothing.
        if (mAdapter != null) {
            mAdapter.startListening();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
    }

    /**
     * Posts optp and did form fields taken from the email and unique id read in onCreate; the
     * params argument is replaced by that map. Responses are parsed as a single JSON object.
     */
    public class CustomJsonRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;
        public CustomJsonRequest(int method, String url, Map<String, String>
                params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String, String> categorisd = new HashMap<String, String>();

            categorisd.put("optp", emailId);
            categorisd.put("did", unqId);
            this.params = categorisd;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {

            try {
                String jsonString = new String(
                        response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                return Response.success(
                        new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }

    }
    private class MyBrowser extends WebViewClient {

        // Keep navigation inside this WebView
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true keeps the system from handing
            // links to another app.
            view.loadUrl(url);
            return true;
        }
    }
    /**
     * Setting the field to null after dismissing makes repeated calls do nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }


    }
    private void lodhld()
    {
    }



}
