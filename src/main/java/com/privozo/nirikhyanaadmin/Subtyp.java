/*
 * Shows the product types under one sub-category. It builds a banner image name from the "scati"
 * extra, posts the sub-category and category to the server's type endpoint, and turns each
 * returned "ptyp" value into a GC item in a list whose rows open the product screen. The toolbar
 * has a cart shortcut and a cart-count badge read from shared preferences, and the badge is read
 * again on each resume. A search dialog starts with the stored search history and, as the user
 * types, posts the text to a search endpoint and fills its list with the returned names. Every
 * request goes through one lazily created Volley queue kept in a field, which onDestroy stops.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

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
import com.google.android.material.navigation.NavigationView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Subtyp extends AppCompatActivity {

    public static final String EMAIL_ID = "eMailId";
    public static final String REG_ID = "regId";
    public static final String DP_ID = "dPId";
    public static final String NMS = "Naam";
    public static final String LOC_NAM = "lOcNam";
    public static final String NOFITEM = "nofitem";
    public static final String FNOFITEM = "fnofitem";
    private NetworkImageView typ_banner,mImageView,mImageView2,mImageView3;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    Context context;
    /**
     * subCategory and mainCategory must be set before a CustomJsonRequest is built, and searchText
     * before a CustomJsonSearchRequest, because those constructors copy the current values into
     * their POST parameters.
     */
    private String subCategory,mainCategory,sttValue,clients,mainCategoryValue,url,itemCount,selected,choice,searchText;
    static String categoryKey="ctatum",sttKey="stt",idealFo="idealfo",scKey="sc";
    private ListView listView;
    Subtyp_adapter adapter;
    JSONArray jsonarray;
    private Toolbar toolbar;
    private ImageView cartIcon;
    private TextView notificationText;
    JSONObject jsonobject,successObject;
    ArrayList<HashMap<String,String>> arraylist;
    public Button browseButton;
    ProgressDialog mProgressDialog;
    private DrawerLayout mDrawer;
    private String searchCode;
    private ProgressDialog pDialog,progressDialog;
    Process process;
    int current_page = 0;
    /**
     * The same list instance is handed to Subtyp_adapter, so items added in the response handler
     * appear after notifyDataSetChanged without giving the adapter a new list.
     */
    private List<GC> gcList=new ArrayList<GC>();
    private String scati[];

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }else if (id == R.id.action_search) {
            loadToolBarSearch();
        }
        // Both handled cases still fall through to the superclass, and its return value is passed
        // back.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locn_main);
        // Initiate toolbar
        toolBarData();
        // Fetched once here; the same loader serves the drawer header photo and the banner.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        context =  getApplicationContext();
        mImageView = (NetworkImageView) findViewById(R.id.typ_banner);
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        CollapsingToolbarLayout collapsingToolbarLayout=findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);
        // Missing preference values come back as empty strings, so a user with no stored email
        // sees blank header text and the logout item relabelled as Login.
        String email = getSharedPreferences("EmDetails", MODE_PRIVATE).getString(EMAIL_ID, "");
        String name = getSharedPreferences("NmDetails", MODE_PRIVATE).getString(NMS, "");
        MenuItem nav_item = navigationView.getMenu().findItem(R.id.logout);
        if (TextUtils.isEmpty(email)){
            nav_item.setTitle("Login");
        }
        String UserPhotoUrl = getSharedPreferences("DpDetails", MODE_PRIVATE).getString(DP_ID, "");
        View headerView = navigationView.getHeaderView(0);
        TextView eml = (TextView) headerView.findViewById(R.id.eml);
        TextView user = (TextView) headerView.findViewById(R.id.user);
        eml.setText(email);
        user.setText(name);
        NetworkImageView imageView = (NetworkImageView)headerView.findViewById(R.id.imageView);
        imageView.setImageUrl(UserPhotoUrl, imageLoader);
        // Get the selected sub category and category
        subCategory = getIntent().getStringExtra("scati");
        mainCategory = getIntent().getStringExtra("cati");
        // The "scati" extra must be present, since split is called on it directly. Pieces split on
        // single spaces are joined with underscores and empty pieces dropped, so "Hair  Care"
        // splits into ["Hair", "", "Care"] and becomes "Hair_Care".
        String[] cChr = subCategory.split(" ");
        StringBuffer strbuffer = new StringBuffer();
        for (int i = 0; i < cChr.length; i++) {
            String str = cChr[i];
            if (str.trim().length() > 0) {
                if (i != 0)
                    strbuffer.append("_");
                strbuffer.append(str);
            }
        }
        String suburbanImage=strbuffer.toString();
        // set banner image depending on category
        String NBLUrl = getResources().getString(R.string.url)+"Cimages/"+suburbanImage+".gif";
        mImageView.setImageUrl(NBLUrl, imageLoader);
        // Initiate listview
        listView = findViewById(R.id.listview);
        adapter=new Subtyp_adapter(this, Subtyp.this, gcList);
        listView.setAdapter(adapter);
        // Initiate a progress dialog
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        // Url to the RESTful API
        url = getResources().getString(R.string.url)+"android/type.php";
        // Initiate the request using POST method
        RequestQueue requestQueue = sharedQueue();
        // The POST fields scat and cat are copied from subCategory and mainCategory when this
        // constructor runs, so both must already hold the intent values read above.
        CustomJsonRequest catRequest = new CustomJsonRequest(Request.Method.POST, url,null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        hidePDialog();
                        // An element that is not an object or has no ptyp is logged and skipped,
                        // and the list keeps the rest. Every item gets the same sub-category and
                        // category taken from the intent.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                GC gc = new GC();
                                gc.setSelpr(obj.getString("ptyp"));
                                gc.setCati(subCategory);
                                gc.setTitle(mainCategory);
                                gcList.add(gc);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Called once after the loop so the list redraws with all new rows; an
                        // empty array leaves the list empty.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();
            }
        }) {
            // This override replaces CustomJsonRequest's own parser, which would build a
            // JSONObject. Here the body must be a top-level JSON array; anything else becomes a
            // ParseError sent to the error listener, which only logs it and hides the dialog.
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    // Decodes the bytes with the charset named in the response headers, or
                    // Volley's default when none is given.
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
        requestQueue.add(catRequest);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismiss the progress dialog
        hidePDialog();
        if (requestQueue != null) {
            // Stopping halts the queue's dispatchers. Nulling the field lets sharedQueue build a
            // fresh queue if one is asked for again.
            requestQueue.stop();
            requestQueue = null;
        }
    }
    /**
     * Creates the queue on first use and returns the cached one after that, so the type request
     * and every search keystroke share one queue.
     */
    private RequestQueue sharedQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
    /**
     * Nulling after dismiss makes a second call a no-op, as when a response has already hidden the
     * dialog and onDestroy calls this again.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
    /**
     * Needs the layout set first, since it looks up the toolbar, badge and cart views; onCreate
     * calls it right after setContentView.
     */
    private void toolBarData() {
        // Initiate toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_navigate_before_black_24dp));
        // Initiate TextView
        notificationText = (TextView) findViewById(R.id.actionbar_notifcation_textview);
        // Assign the event handler
        cartIcon = (ImageView) findViewById(R.id.cart);
        cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cart = new Intent(Subtyp.this, Cart.class);
                // Start the next activity
                startActivity(cart);
            }
        });
        // The count is stored as a string, and an empty value means there is nothing to show, so
        // the badge is hidden. onResume repeats this and also makes the badge visible again.
        itemCount = getSharedPreferences(NOFITEM, MODE_PRIVATE).getString(NOFITEM, "");
        if (TextUtils.isEmpty(itemCount)) {
            notificationText.setVisibility(View.GONE);
        } else {
            notificationText.setText(itemCount);
        }
    }
    /**
     * Opens a full-screen search dialog. Its list starts with the history saved under
     * TAKEOFFANDROID/Countries and is replaced by server suggestions as the user types.
     */
    public void loadToolBarSearch() {
        ArrayList<String> aListMetro = SharedPreference.loadList(this,"TAKEOFFANDROID", "Countries");
        View viewSearch = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
        LinearLayout parentLayout = viewSearch.findViewById(R.id.parent_toolbar_search);
        ImageView mBack = viewSearch.findViewById(R.id.img_tool_back);
        final EditText edtSearch = viewSearch.findViewById(R.id.edt_tool_search);
        ImageView mClearEdit = viewSearch.findViewById(R.id.img_tool_mic);
        final ListView list = viewSearch.findViewById(R.id.list_search);
        final TextView txtEmpty = viewSearch.findViewById(R.id.txt_empty);
        Utils.setListViewHeightBasedOnChildren(list);
        edtSearch.setHint("Search for Brand,Name etc.");
        final Dialog dlgSearch = new Dialog(this, R.style.MaterialSearch);
        dlgSearch.setContentView(viewSearch);
        // Not cancelable, so the back key and outside taps don't close it; the back arrow and
        // picking an item are the ways out.
        dlgSearch.setCancelable(false);
        dlgSearch.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        dlgSearch.getWindow().setGravity(Gravity.BOTTOM);
        dlgSearch.show();
        dlgSearch.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // A missing or empty history becomes a fresh list, so the adapter always receives a
        // non-null list.
        if (aListMetro == null || aListMetro.size() <= 0) {
            aListMetro = new ArrayList<>();
        }
        final SearchAdapter adapterMetro = new SearchAdapter(this, aListMetro,false);
        list.setVisibility(View.VISIBLE);
        list.setAdapter(adapterMetro);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos,long id) {
                // The chosen text is added to the stored history, SearchResults opens with it as
                // "srch", and this activity finishes, so going back from the results does not
                // return here.
                String str = String.valueOf(parent.getItemAtPosition(pos));
                SharedPreference.addList(Subtyp.this, "TAKEOFFANDROID","Countries", str);
                edtSearch.setText(str);
                Intent intent=new Intent(Subtyp.this,SearchResults.class);
                intent.putExtra("srch",str);
                startActivity(intent);
                dlgSearch.dismiss();
                finish();
                list.setVisibility(View.GONE);
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable edit) {
            }
            public void beforeTextChanged(CharSequence charSeq,
                                          int start, int before, int count) {
            }
            public void onTextChanged(final CharSequence text, int start,
                                      int before, int count) {
                // A new temp list is made for each keystroke, so each response fills only the list
                // built for its own text.
                final ArrayList<String> temp = new ArrayList<>();
                if (text.length() > 0) {
                    // Must be set before the request below is built, since CustomJsonSearchRequest
                    // copies searchText into the newT field in its constructor.
                    searchText = String.valueOf(text);
                    String searchUrl = getResources().getString(R.string.url)+"android/search_res.php";
                    RequestQueue requestQueue = sharedQueue();
                    CustomJsonSearchRequest srRequest = new CustomJsonSearchRequest(Request.Method.POST, searchUrl, null,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {
                                    // Collects every taip string; malformed elements are logged
                                    // and skipped.
                                    for (int i = 0; i < response.length(); i++) {
                                        try {
                                            JSONObject obj = response.getJSONObject(i);
                                            temp.add(obj.getString("taip"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // If at least one name starts with the typed text (trimmed,
                                    // case ignored), the whole response list, including names that
                                    // don't match, goes to the adapter. For example, typing "so"
                                    // with ["Soap", "Shampoo"] shows both. With no match the list
                                    // is not updated.
                                    for (int i = 0; i < temp.size(); i++) {
                                        if (temp.get(i).toLowerCase().startsWith(text.toString().trim().toLowerCase())) {
                                            list.setVisibility(View.VISIBLE);
                                            adapterMetro.updateList(temp, true);
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error: " + error.getMessage());
                        }
                    }) {
                        // Same array parsing as the type request, overriding the JSONObject parser
                        // of CustomJsonSearchRequest.
                        @Override
                        protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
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
                    requestQueue.add(srRequest);
                } else {
                    // Clearing the box hides both the suggestions and the empty-state text and
                    // sends no request.
                    list.setVisibility(View.GONE);
                    txtEmpty.setVisibility(View.GONE);
                }
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlgSearch.dismiss();
            }
        });
        // This button empties the search box, which hides the list through the empty-text branch
        // above.
        mClearEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                edtSearch.setText("");
            }
        });
    }
    /**
     * Removes the stored photo, location name, both item counts, email, registration id and name
     * from their preference files. apply changes the in-memory values at once and writes to disk
     * in the background.
     */
    public void RemoveF() {
        getSharedPreferences("DpDetails", MODE_PRIVATE).edit().remove(DP_ID).apply();
        getSharedPreferences(LOC_NAM, MODE_PRIVATE).edit().remove(LOC_NAM).apply();
        getSharedPreferences(NOFITEM, MODE_PRIVATE).edit().remove(NOFITEM).apply();
        getSharedPreferences(FNOFITEM, MODE_PRIVATE).edit().remove(FNOFITEM).apply();
        getSharedPreferences("EmDetails", MODE_PRIVATE).edit().remove(EMAIL_ID).apply();
        getSharedPreferences("UserDetails", MODE_PRIVATE).edit().remove(REG_ID).apply();
        getSharedPreferences("NmDetails", MODE_PRIVATE).edit().remove(NMS).apply();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the options menu and reads the cart count again, since it may have changed
        // while this screen was in the background.
        supportInvalidateOptionsMenu();
        itemCount = getSharedPreferences(NOFITEM, MODE_PRIVATE).getString(NOFITEM, "");
        if (TextUtils.isEmpty(itemCount)) {
            notificationText.setVisibility(View.GONE);
        } else {
            notificationText.setText(itemCount);
            // Set visible explicitly because toolBarData or an earlier resume may have hidden it.
            notificationText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Form-encoded POST whose fields scat and cat are taken from the activity's subCategory and
     * mainCategory at construction; Volley reads them through getParams when building the request
     * body.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;
        public CustomJsonRequest(int method, String url, Map<String, String> jsonReq, Response.Listener listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String, String> params = new HashMap<String, String>();
            // Posting parameters to the url
            params.put("scat", subCategory);
            params.put("cat",mainCategory);
            this.params = params;
            this.listener = listener;
        }
        @Override
        protected void deliverResponse(Object response) {
            // Passes the parsed result, untyped because the class extends the raw Request type, to
            // the listener on the main thread.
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

    /**
     * Same shape as CustomJsonRequest, but posts a fixed state name as sdt, a fixed city name as
     * csdt and the current searchText as newT.
     */
    public class CustomJsonSearchRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;
        public CustomJsonSearchRequest(int method, String url, Map<String, String> jsonReq, Response.Listener listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String, String> params = new HashMap<String, String>();
            // Posting parameters to the url
            String stateName = "Odisha";
            String cityName = "Brahmapur";
            params.put("sdt", stateName);
            params.put("csdt", cityName);
            params.put("newT", searchText);
            this.params = params;
            this.listener = listener;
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
    /**
     * Posts no form fields, since its map starts empty and the constructor adds nothing; responses
     * are parsed as JSON objects.
     */
    public class CustomJsonLRequest extends Request {
        Map<String, String> params = new HashMap<String, String>();
        private Response.Listener listener;
        public CustomJsonLRequest(int method, String url, Map<String, String> jsonReq, Response.Listener listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.listener = listener;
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
