/*
 * Lets the user choose how a service location is given, and also holds a search dialog and a
 * helper that clears stored account values. onCreate wires two buttons. The GPS button asks for a
 * set of permissions through PermissionCompat and, once they are granted, opens Detect_Current.
 * The typing button goes straight to FFinalService. loadToolBarSearch opens a full-screen dialog
 * that sends each keystroke as a POST through one lazily created Volley queue, using
 * CustomJsonSearchRequest, and opens SearchResults for a tapped suggestion. onDestroy tears down
 * the two shared resources, mHandler's pending runnable and that queue.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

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
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kcode.permissionslib.main.OnRequestPermissionsCallBack;
import com.kcode.permissionslib.main.PermissionCompat;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen where the user picks how the service location is given: detected by GPS (Detect_Current)
 * or typed by hand (FFinalService). The incoming "scati" extra is passed on unchanged either way.
 */
public class Delivery_Areas extends AppCompatActivity {


    private Toolbar toolbar;

    private String str_lat;
    private String str_long;

    private TextView tv;
    private ProgressDialog progressDialog;
    private String scati;
    private String location;
    private Handler mHandler = new Handler();

    private int requestCount = 1;

    Location mCurrentLocation;
    String mLastUpdateTime;

    GoogleApiClient mGoogleApiClient;

    // A request to connect to Location Services
    LocationRequest mLocationRequest;

    private static final long INTERVAL = 10000L;
    private static final long FASTEST_INTERVAL = 5000L;

    private double currentLatitude;

    private double currentLongitude;

    private List<GIT> listGitItems;
    private String url;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    TextView tvLocation;
    Button btnFusedLocation;
    private AppCompatButton mndbtn, typbtn;
    private String sfo;
    private int cv;
    private int cvf;

    /**
     * Key whose entry RemoveF deletes from the "UserDetails" preferences file.
     */
    public static final String REG_ID = "regId";
    /**
     * Serves as both the preferences file name and the key. Delivery_Areas_Adapter writes the
     * picked name under the same string, and CustomJsonSearchRequest sends it as "csdt".
     */
    public static final String LOC_NAM = "lOcNam";

    /**
     * Key in the "EmDetails" file; onCreate reads it and RemoveF removes it.
     */
    public static final String EMAIL_ID = "eMailId";

    /**
     * Key in the "DpDetails" file, which RemoveF clears.
     */
    public static final String DP_ID = "dPId";

    public static final String NMS = "Naam";

    /**
     * Used as both file name and key; toolBarData shows the stored text as a badge, and RemoveF
     * removes it.
     */
    public static final String NOFITEM = "nofitem";

    private String nofitems;
    private FloatingActionButton fab;

    private boolean doubleBackToExitPressedOnce;

    /**
     * Resets the double-back flag when mHandler runs it; onDestroy drops any pending post so it
     * cannot fire after the activity is gone.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doubleBackToExitPressedOnce = false;
        }
    };

    private String[] valuesc;




    /**
     * The toolbar's up arrow is routed to onBackPressed, so it closes this screen the same way as
     * the system back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delivery_areas);

        // Instantiate a toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_navigate_before_white_24dp));

        Intent it = getIntent();

        // May be null when the caller sent no "scati" extra; both buttons forward whatever was
        // read here.
        scati = it.getStringExtra("scati");

        setTitle("Select Service Location");

        location = it.getStringExtra("loc");


        SharedPreferences pref = getSharedPreferences("EmDetails", MODE_PRIVATE);

        String Email = pref.getString(EMAIL_ID, "");

        CollapsingToolbarLayout collapsingToolbarLayout =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);


        listGitItems = new ArrayList<>();


        SharedPreferences spref = getSharedPreferences("EmDetails", MODE_PRIVATE);
        String email = spref.getString(EMAIL_ID, "");

        SharedPreferences spNam = getSharedPreferences("NmDetails", MODE_PRIVATE);
        String nms = spNam.getString(NMS, "");

        SharedPreferences spDp = getSharedPreferences("DpDetails", MODE_PRIVATE);
        String dPId = spDp.getString(DP_ID, "");


        listGitItems = new ArrayList<>();


        // Show the progress bar of this layout
        final ProgressBar prgs = (ProgressBar) findViewById(R.id.progressBar1);
        prgs.setVisibility(View.VISIBLE);

        // Asks the window to show an indeterminate progress indicator, in addition to the layout's
        // own progress bar made visible just above.
        setProgressBarIndeterminateVisibility(true);


        mndbtn = (AppCompatButton) findViewById(R.id.manuallySelect);
        typbtn = (AppCompatButton) findViewById(R.id.manuallyType);


        // Location needs runtime permission, so nothing starts until the whole permission set has
        // been answered; only onGrant moves on.
        mndbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new PermissionCompat.Builder(Delivery_Areas.this).addPermissions(
                        new String[]{
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.ACCESS_FINE_LOCATION",
                                "android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.GET_ACCOUNTS",
                                "android.permission.READ_PHONE_STATE",
                                "android.permission.VIBRATE",
                        }).addPermissionRationale("The permissions if denied might cause unwanted errors")
                        .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                            // finish() removes this chooser from the back stack, so back from
                            // Detect_Current does not return here.
                            @Override
                            public void onGrant() {
                                Intent it = new Intent(Delivery_Areas.this, Detect_Current.class);
                                it.putExtra("typ", "GPS");
                                it.putExtra("scati", scati);
                                startActivity(it);
                                finish();

                            }

                            // Shows a toast only and stays on this screen, so the user can tap the
                            // button again after changing settings.
                            @Override
                            public void onDenied(String permission) {
                                Toast.makeText(Delivery_Areas.this, "This Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings", Toast.LENGTH_LONG).show();

                            }
                        }).build().request();
            }
        });

        // A typed address has no coordinates, so the string "NA" is sent for both "lat" and "long"
        // instead of numbers.
        typbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(Delivery_Areas.this, FFinalService.class);
                it.putExtra("lat", "NA");
                it.putExtra("long", "NA");
                it.putExtra("typ", "Typed");
                it.putExtra("scati", scati);
                startActivity(it);
                finish();
            }
        });


    }


    /**
     * requestQueue exists only if the search dialog sent a request; the null checks cover the case
     * where it never did.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }





    /**
     * Returns false when the LOCATION_MODE setting cannot be read; any mode other than OFF counts
     * as enabled, so a battery-saving or sensors-only mode also returns true.
     */
    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        return locationMode != Settings.Secure.LOCATION_MODE_OFF;

    }



    /**
     * Sets up the toolbar again with dark colours and a badge. A missing count falls back to "",
     * which hides the badge; any stored text, even "0", is shown.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_navigate_before_black_24dp));
        tv = (TextView) findViewById(R.id.actionbar_notifcation_textview);

        SharedPreferences spNOFI = getSharedPreferences(NOFITEM, MODE_PRIVATE);
        nofitems = spNOFI.getString(NOFITEM, "");
        if (TextUtils.isEmpty(nofitems)) {


            tv.setVisibility(View.GONE);
        } else {
            tv.setText(nofitems);
        }
    }

    /**
     * Builds a search dialog over the whole screen, seeded with a list saved through
     * SharedPreference; a null or empty saved list becomes an empty one, so the adapter always
     * gets a list.
     */
    public void loadToolBarSearch() {


        ArrayList<String> itemListc = SharedPreference.loadList(Delivery_Areas.this, "TAKEOFFANDROID", "Countries");

        View view1 = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
        LinearLayout parent_toolbar_search = (LinearLayout) view1.findViewById(R.id.parent_toolbar_search);
        ImageView img_tool_back = (ImageView) view1.findViewById(R.id.img_tool_back);
        final EditText edt_tool_search = (EditText) view1.findViewById(R.id.edt_tool_search);
        ImageView img_tool_mic = (ImageView) view1.findViewById(R.id.img_tool_mic);
        final ListView list_search = (ListView) view1.findViewById(R.id.list_search);
        final TextView txt_empty = (TextView) view1.findViewById(R.id.txt_empty);
        Utils.setListViewHeightBasedOnChildren(list_search);

        edt_tool_search.setHint("Search for Brand,Name etc.");


        final Dialog dialogBox = new Dialog(this, R.style.MaterialSearch);
        dialogBox.setContentView(view1);
        // Not cancelable, so the back key does not close it; only the back image or a tapped
        // suggestion dismisses it.
        dialogBox.setCancelable(false);

        dialogBox.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        dialogBox.getWindow().setGravity(Gravity.BOTTOM);
        dialogBox.show();

        // The keyboard is forced visible so typing can start as soon as the dialog appears.
        dialogBox.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        if (itemListc == null || itemListc.size() <= 0) {
            itemListc = new ArrayList<String>();
        }
        final SearchAdapter search = new SearchAdapter(
                Delivery_Areas.this, itemListc, false);

        list_search.setVisibility(View.VISIBLE);
        list_search.setAdapter(search);

        // A tap fills the box, opens SearchResults with the item as "srch", then dismisses the
        // dialog and finishes this activity.
        list_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                String item = String.valueOf(adapterView.getItemAtPosition(i));

                edt_tool_search.setText(item);

                Intent it = new Intent(Delivery_Areas.this, SearchResults.class);
                it.putExtra("srch", item);
                startActivity(it);
                dialogBox.dismiss();
                finish();


                list_search.setVisibility(View.GONE);
            }
        });

        edt_tool_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

                // Every non-empty change posts a new request on the shared queue. Earlier search
                // requests are cancelled first, so only the latest reply is shown.
                final ArrayList<String> fc = new ArrayList<String>();

                if (s.length() > 0) {

                    // sfo must be set before the request is built, because CustomJsonSearchRequest
                    // copies it into its POST body in its constructor.
                    sfo = String.valueOf(s);

                    String url = getResources().getString(R.string.url) + "android/search_rest.php";
                    // One queue is kept for the whole dialog, so cancelAll below can reach
                    // requests added on earlier keystrokes.
                    if (requestQueue == null) {
                        requestQueue = Volley.newRequestQueue(Delivery_Areas.this);
                    }


                    // params is passed as null because the constructor builds its own body from
                    // the stored location name and sfo.
                    CustomJsonSearchRequest jsonObjectRequestquicktest = new CustomJsonSearchRequest(Request.Method.POST, url, null,
                            new Response.Listener<JSONArray>() {

                                @Override
                                public void onResponse(JSONArray response) {
                                    // Collect the suggested names
                                    for (int i = 0; i < response.length(); i++) {
                                        JSONObject o = null;

                                        try {
                                            // Each array element is expected to be an object with
                                            // a "taip" string, which becomes one suggestion.
                                            o = response.getJSONObject(i);

                                            fc.add(i, o.getString("taip"));

                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                        }

                                    }


                                    // The list is shown only if some suggestion starts with the
                                    // trimmed, lower-cased query. For example, " Pa" becomes "pa"
                                    // and matches "Paneer Tikka". updateList then gets the whole
                                    // fc list, not just the matches, once for each matching entry.
                                    for (int j = 0; j < fc.size(); j++) {
                                        if (fc.get(j).toLowerCase().startsWith(s.toString().trim().toLowerCase())) {
                                            list_search.setVisibility(View.VISIBLE);
                                            search.updateList(fc, true);

                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error: " + error.getMessage());
                        }
                    }
                    ) {
                        // Overrides the class's JSONObject parsing, so this request delivers the
                        // top-level JSONArray the listener expects; a body that is not an array
                        // becomes a ParseError and goes to the error listener.
                        @Override
                        protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                            String parsed;
                            try {
                                parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                                return Response.success(new JSONArray(parsed), HttpHeaderParser.parseCacheHeaders(response));
                            } catch (UnsupportedEncodingException e) {
                                return Response.error(new ParseError(e));
                            } catch (JSONException je) {
                                return Response.error(new ParseError(je));
                            }
                        }
                    };

                    jsonObjectRequestquicktest.setTag(edt_tool_search);
                    // The cancel must come before the add; both carry the same EditText tag, so
                    // reversing them would cancel the new request as well.
                    requestQueue.cancelAll(edt_tool_search);
                    requestQueue.add(jsonObjectRequestquicktest);


                } else {
                    // An empty box sends no request and hides both the list and the empty-state
                    // text.
                    list_search.setVisibility(View.GONE);
                    txt_empty.setVisibility(View.GONE);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Closes only the dialog; the activity stays open.
        img_tool_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogBox.dismiss();

            }
        });

        img_tool_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty value, which hides the
                // suggestion list.
                edt_tool_search.setText("");
            }
        });

    }


    /**
     * Raw Volley request whose POST form body is fixed when it is constructed: "csdt" is the
     * stored location name ("" if none), "sdt" is a constant, and "sfo" is the outer field's
     * current value. A later keystroke therefore cannot change the body of a request that was
     * already built.
     */
    public class CustomJsonSearchRequest extends Request {

        Map<String, String> params;

        private Response.Listener listener;

        public CustomJsonSearchRequest(int method, String url, Map<String, String> param, Response.Listener reponseListener, Response.ErrorListener errorListener) {

            super(method, url, errorListener);

            String dis = getSharedPreferences(LOC_NAM,MODE_PRIVATE).getString(LOC_NAM,"");

            // This local map shadows the field until it is assigned below; getParams returns the
            // field.
            Map<String, String> params = new HashMap<>();

            params.put("csdt",dis);
            params.put("sdt","Odisha");
            params.put("sfo",sfo);


            this.params = params;
            listener = reponseListener;
        }

        /**
         * Passes the parsed object to the listener as it is; the listener's own type decides what
         * it can handle.
         */
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        /**
         * Default parsing decodes the body with the charset from the response headers and expects
         * a JSON object; an anonymous subclass can replace this.
         */
        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {

            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));

            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException e) {
                return Response.error(new ParseError(e));
            }
        }

        /**
         * Volley form-encodes this map as the POST body.
         */
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }

    }

    /**
     * Deletes the delivery id, item count, email and registration id, one key in each of four
     * preference files; apply() writes them in the background, so the call returns before they
     * reach disk.
     */
    public void RemoveF() {
        SharedPreferences sp = getSharedPreferences("DpDetails", MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.remove(DP_ID).apply();

        SharedPreferences spNOFI = getSharedPreferences(NOFITEM, MODE_PRIVATE);
        SharedPreferences.Editor eNO = spNOFI.edit();
        eNO.remove(NOFITEM).apply();


        SharedPreferences spr = getSharedPreferences("EmDetails", MODE_PRIVATE);
        spr.edit().remove(EMAIL_ID).apply();


        SharedPreferences sf = getSharedPreferences("UserDetails", MODE_PRIVATE);
        sf.edit().remove(REG_ID).apply();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * No menu resource is inflated; returning true keeps an empty options menu enabled, and the up
     * arrow still works through onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

}
