/*
 * Shows a screen with a collapsing toolbar, a cart badge, a drawer header and a ViewPager of tabs,
 * for one title and slrd taken from the launching Intent. onCreate reads those extras first,
 * because ViewPagerAdapter.addFrag and CustomJsonRequest copy itemTitle and slrd when they are
 * called. It adds a fixed Browse tab, then posts to Food_Type.php. When the JSON array arrives, it
 * adds one FoodItemsFragment tab per entry and only then attaches the adapter to the pager and
 * tabs. The badge text is read from the FNOFITEM preferences in onCreate and again in each
 * onResume, and onDestroy stops the request queue.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Food_Sub_Menu extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private DrawerLayout mDrawerLayout;
    SearchView searchView;
    private Toolbar toolbar;
    MatrixCursor cursor;
    RelativeLayout badgeLayout;
    ImageView cartIcon;
    NetworkImageView mImageView;
    TextView notifTextView;
    public static final String NMS = "Naam";
    public static final String PHN = "Phun";
    /**
     * Key for the email stored in the EmDetails preferences; it is shown in the drawer header and
     * removed by RemoveF.
     */
    public static final String EMAIL_ID = "eMailId";
    public static final String MNTA = "mnth";
    public static final String CTT = "ctt";
    public static final String DTA = "dts";
    public static final String STT = "stt";
    public static final String GNDA = "Gndr";
    /**
     * Both the preferences file name and the key that RemoveF clears.
     */
    public static final String NOFITEM = "nofitem";
    private static final String[] COLUMNS = {
            BaseColumns._ID,
            SearchManager.SUGGEST_COLUMN_TEXT_1,};
    public static final String REG_ID = "regId";
    /**
     * Both the preferences file name and the key for the cart badge text; an empty or missing
     * value hides the badge.
     */
    public static final String FNOFITEM = "fnofitem";
    private String itemTitle;
    private String slrd;
    private ProgressDialog progressDialog;
    private  String notifCount;
    private String itemCount,cuisine,sortOption,sellerName;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FloatingActionButton fab;
    private RequestQueue requestQueue;
    private  String[] typeNames,typeCodes;

    /**
     * Fetched when the activity object is built; onCreate fetches it again if it is null.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in onCreate, arrives as android.R.id.home and acts
            // as back; the event is still passed on to the superclass.
            case android.R.id.home:
                this.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fitems);
        Intent i = getIntent();
        // These must be read before anything that uses them. addFrag copies itemTitle and slrd
        // into each fragment's arguments, and CustomJsonRequest copies them into its POST body, so
        // reading them later would send nulls.
        itemTitle = i.getStringExtra("nms");
        slrd = i.getStringExtra("slrd");

        this.fab = (FloatingActionButton) findViewById(R.id.fab);

        setTitle(itemTitle);

        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // hide the collapsing toolbar's own title
        collapsingToolbar.setTitleEnabled(false);
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);

        // initializing the imageloader library
        if (imageLoader == null) {
            imageLoader = AppController.getInstance().getImageLoader();
        }
        this.mImageView = (NetworkImageView) findViewById(R.id.backdrop);
        // The backdrop image is named after the title, so the title Pizza loads
        // .../Timages/Pizza.gif.
        String thumbnailUrl = "https://www.shop.example/Timages/" + itemTitle + ".gif";
        mImageView.setImageUrl(thumbnailUrl, imageLoader);


        //setup tabs and material tab scroller

        this.tabLayout = (TabLayout) findViewById(R.id.tabs);
        this.notifTextView = (TextView) findViewById(R.id.actionbar_notifcation_textview);
        this.cartIcon = (ImageView) findViewById(R.id.cart);
        cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launching cart Activity
                Intent in = new Intent(getApplicationContext(), FCart.class);
                startActivity(in);
            }
        });

        // The badge shows the stored string as it is, not a parsed number. onResume repeats this
        // check because the value can change while another activity is in front.
        SharedPreferences new_sp1 = getSharedPreferences(FNOFITEM, Activity.MODE_PRIVATE);
        notifCount = new_sp1.getString(FNOFITEM, "");

        if (TextUtils.isEmpty(notifCount)) {
            notifTextView.setVisibility(View.GONE);

        } else {
            notifTextView.setText(notifCount);
        }

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        // If no email is stored, the header's user line is empty.
        SharedPreferences sp = getSharedPreferences("EmDetails", Activity.MODE_PRIVATE);
        String emailId = sp.getString(EMAIL_ID, "");
        View hView = navigationView.getHeaderView(0);
        TextView username = (TextView) hView.findViewById(R.id.user);
        username.setText(emailId);
        // Tabs appear in the order they are added: Browse first, then one tab per type once the
        // request returns.
        final ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        adapter.addFrag(new Explore(), "Browse");

        // The base address comes from the url string resource. The listener below reads a
        // slrprdtyp string from each entry of the JSON array returned.
        String url = getResources().getString(R.string.url) + "android/Food_Type.php";

        //Creating a json array request
        Request jsonArrayRequest1 = new CustomJsonRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Sized to the whole response. An entry that fails to parse leaves its slot null
                // and adds no tab, so the array can be longer than the number of type tabs.
                typeNames = new String[response.length()];


                // looping through json and adding a tab per food type
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        typeNames[i] = obj.getString("slrprdtyp");
                        // addFrag also sets the fragment's arguments, so each type tab gets its
                        // type name along with the screen's title and slrd.
                        adapter.addFrag(new FoodItemsFragment(), obj.getString("slrprdtyp"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The adapter is attached only after every tab has been added. The offscreen limit
                // equals the number of types: with 3 types plus Browse (4 pages) and a limit of 3,
                // every page stays alive once created. tabLayout takes its titles from
                // getPageTitle.
                viewPager.setAdapter(adapter);
                viewPager.setOffscreenPageLimit(typeNames.length);
                tabLayout.setupWithViewPager(viewPager);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure only writes a log line; the pager never gets its adapter, so no tabs
                // are shown, not even Browse.
                VolleyLog.d("Error: " + error.getMessage());

            }
        }) {
            // this request's response is a JSON array
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                // Decodes the body with the charset named in the response headers and caches it by
                // those headers. Bad encoding or invalid JSON becomes a ParseError, which goes to
                // the error listener.
                try {
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONArray(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };

        //Creating a Request Queue
        requestQueue = Volley.newRequestQueue(this);


        //Adding request to the queue
        requestQueue.add(jsonArrayRequest1);
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
        }
    }

    @Override
    protected void onResume() {
        // Unlike onCreate, this branch makes the badge visible again, because an earlier pass may
        // have hidden it.
        super.onResume();
        SharedPreferences new_sp1 = getSharedPreferences(FNOFITEM, Activity.MODE_PRIVATE);
        notifCount = new_sp1.getString(FNOFITEM, "");
        if (TextUtils.isEmpty(notifCount)) {

            notifTextView.setVisibility(View.GONE);

        } else {
            notifTextView.setText(notifCount);
            notifTextView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onDestroy() {
        // The queue is null only if onCreate never reached its creation. Stopping it halts
        // dispatch of requests still queued when the activity is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Keeps pages and titles in two parallel lists indexed by position. Only addFrag adds entries,
     * and it adds to both, so the lists always have the same length.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Sets the arguments when the fragment is added: hd is the tab title, mhd the screen title
         * and slrd the current slrd, so itemTitle and slrd must already be set by then.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
            Bundle newBundle = new Bundle();
            newBundle.putString("hd", title);
            newBundle.putString("mhd", itemTitle);
            newBundle.putString("slrd", slrd);
            // set Fragmentclass Arguments
            fragment.setArguments(newBundle);

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }


    }

    /**
     * Removes the NOFITEM entry from its own preferences file; the badge reads FNOFITEM instead.
     * Also removes the stored email shown in the drawer header. apply updates the in-memory values
     * at once and writes to disk in the background.
     */
    public void RemoveF() {
        SharedPreferences nofitemPrefs = getSharedPreferences(NOFITEM, Activity.MODE_PRIVATE);
        nofitemPrefs.edit().remove(NOFITEM).apply();

        SharedPreferences emDetails = getSharedPreferences("EmDetails", Activity.MODE_PRIVATE);
        emDetails.edit().remove(EMAIL_ID).apply();
    }

    /**
     * Sends a POST whose form body is the fixed map built in the constructor, whatever map is
     * passed in. By default it parses the reply as a JSON object; onCreate's subclass overrides
     * this.
     */
    public class CustomJsonRequest extends Request {


        Map<String, String> params;
        private Response.Listener listener;

        /**
         * Make a fetch request to parse the data
         * at the url
         */

        public CustomJsonRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            // itemTitle and slrd are read when the request is built, so later changes to those
            // fields do not reach a request that already exists.
            Map<String, String> params1 = new HashMap<>();
            params1.put("sdt","Odisha");
            params1.put("csdt","Brahmapur");
            params1.put("cati","Food");
            params1.put("sutyp", itemTitle);
            params1.put("si", slrd);

            this.params=params1;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {


            // Passes the parsed object to the stored listener, which must accept whatever
            // parseNetworkResponse returned.
            listener.onResponse(response);

        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // Volley encodes this map as the POST body.
            return params;
        }
    }
    /**
     * Parses and delivers like CustomJsonRequest, but getParams returns the field map, which only
     * the field initializer sets; the constructor stores only the listener, so no form parameters
     * are sent.
     */
    public class CustomJsonLRequest extends Request {


        Map<String, String> params = new HashMap<>();
        private Response.Listener listener;

        /**
         * Make a fetch request to parse the data
         * at the url
         */

        public CustomJsonLRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {


            listener.onResponse(response);

        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(jsonString),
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
}
