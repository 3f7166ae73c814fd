/*
 * Shows a two-column grid of products matching a query passed in the "srch" intent extra. It
 * requests pages from the server by POST, using an offset and a limit of ten, and appends each
 * page as the grid is scrolled. The first page is requested from onCreate and later ones from the
 * scroll listener. Both go through CustomJsonRequest, whose constructor reads and then advances
 * the shared offset field, and both append into inspoList, which the adapter holds by reference. A
 * full-screen search dialog posts the typed text on each keystroke and lists the suggestions
 * returned; picking one restarts this screen with that query.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResults extends AppCompatActivity {
    /**
     * Values of the "hd" and "mhd" extras, read in onCreate and passed on unchanged to Filters.
     */
    private String vse,mhd;
    /**
     * Created on first use by sharedQueue, then stopped and set back to null in onDestroy.
     */
    private RequestQueue requestQueue;
    /**
     * Value of the "type" extra, passed to Filters together with vse and mhd.
     */
    private String type;
    private Toolbar toolbar;
    /**
     * If pDialog is set, hidePDialog dismisses it in onDestroy.
     */
    private ProgressDialog progressDialog,pDialog;
    /**
     * Set by toolBarData and refreshed in onResume from the stored cart count.
     */
    private TextView cartCountText;
    /**
     * nofitems is the cart count string read from preferences; when it is empty the cart badge is
     * hidden. locNam is the stored location name.
     */
    private String nofitems,locNam;
    /**
     * searchText holds the latest non-empty text of the search box and is read by the
     * CustomJsonSearchRequest constructor. srch is the query from the "srch" extra and is sent by
     * every CustomJsonRequest.
     */
    private String searchText,srch;
    /**
     * Preference file names and keys. LOC_NAM and NOFITEM each serve as both the file name and the
     * key inside that file.
     */
    public static final String LOC_NAM = "lOcNam";
    public static final String NOFITEM = "nofitem";
    public static final String FNOFITEM = "fnofitem";
    public static final String REG_ID = "regId";
    /**
     * Shared image loader from AppController, used for the drawer avatar.
     */
    private ImageLoader imageLoader;

    /**
     * Keys read from the "DpDetails", "EmDetails" and "NmDetails" preference files to fill the
     * drawer header.
     */
    public static final String DP_ID = "dPId";
    public static final String EMAIL_ID = "eMailId";
    public static final String NMS = "Naam";
    /**
     * Endpoint for the first page request, built in onCreate.
     */
    private String url;
    /**
     * Created once in onCreate over inspoList. Each page handler calls notifyDataSetChanged on it
     * after appending items.
     */
    private SubItemsListAdapter adapter;
    Context context;
    private LinearLayoutManager layoutManager;
    private DrawerLayout mDrawer; RecyclerView recyclerView;
    private RelativeLayout cartLayout;
    ArrayList<HashMap<String, String>> arraylist;
    JSONArray jsonarray;
    JSONObject jsonobject;
    private ListView listView;
    ListView listview;
    ProgressDialog mProgressDialog;
    int pastVisiblesItems;
    ProgressBar progressBar;
    int totalItemCount;
    private String[] valuesc;
    int visibleItemCount;
    int current_page = 0;
    private boolean loading = true;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // Returning true makes the inflated search menu show. onResume invalidates the menu, so
        // this method runs again each time.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow arrives as android.R.id.home and is routed to onBackPressed, so
        // it also leads to GMainActivity.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        else if (id == R.id.action_search){
            // Opens the search dialog over this screen rather than starting another activity.
            loadToolBarSearch();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets up the toolbar with an up arrow and the cart badge. It must run after setContentView,
     * because it looks up views in the product layout and stores cartLayout and cartCountText,
     * which onResume uses later.
     */
    private void  toolBarData(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_navigate_before_black_24dp));
        cartCountText = (TextView) findViewById(R.id.actionbar_notifcation_textview);
        cartLayout = (RelativeLayout)findViewById(R.id.cartcon);
        // Tapping the badge opens Cart and leaves this activity on the back stack.
        cartLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchResults.this, Cart.class);
                startActivity(intent);
            }
        });

        // The count is stored as a string. A missing key reads as empty and hides the badge; a
        // value such as "3" shows "3 items in your cart".
        SharedPreferences sharedpreferences = getSharedPreferences(NOFITEM, Context.MODE_PRIVATE);
        nofitems = sharedpreferences.getString(NOFITEM,"");

        if (TextUtils.isEmpty(nofitems)) {
            cartLayout.setVisibility(View.GONE);
        }else {
            cartCountText.setText(nofitems+" items in your cart");
            cartLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds and shows the search dialog. Its list starts with a saved list and is replaced by
     * server suggestions as the user types. Choosing an entry relaunches SearchResults with that
     * text and finishes this instance.
     */
    public void loadToolBarSearch() {
        // This local list shadows the valuesc field. A null or empty result is replaced below by
        // an empty list, so SearchAdapter never receives null.
        ArrayList<String> valuesc = SharedPreference.loadList(SearchResults.this, "TAKEOFFANDROID", "Countries");
        //search toolbar dialog
        View viewToolBar = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
        final LinearLayout tool_search = (LinearLayout) viewToolBar.findViewById(R.id.parent_toolbar_search);
        final ImageView tool_back = (ImageView) viewToolBar.findViewById(R.id.img_tool_back);
        final EditText edtToolSearch = (EditText) viewToolBar.findViewById(R.id.edt_tool_search);
        final ImageView img_tool_mic = (ImageView) viewToolBar.findViewById(R.id.img_tool_mic);
        final TextView txt_empty = (TextView) viewToolBar.findViewById(R.id.txt_empty);


        final ListView toolBarListSearch = (ListView) viewToolBar.findViewById(R.id.list_search);




        Utils.setListViewHeightBasedOnChildren(toolBarListSearch);


        edtToolSearch.setHint("Search for Brand,Name etc.");
        // The dialog is not cancelable, so the back key and taps outside do not close it. Only the
        // back image or picking a suggestion dismisses it.
        final Dialog toolbarSearchDialog = new Dialog(SearchResults.this, R.style.MaterialSearch);
        toolbarSearchDialog.setContentView(viewToolBar);
        toolbarSearchDialog.setCancelable(false);
        toolbarSearchDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        toolbarSearchDialog.getWindow().setGravity(Gravity.BOTTOM);
        toolbarSearchDialog.show();
        // Keeps the keyboard visible while the dialog is shown.
        toolbarSearchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);


        if (valuesc == null || valuesc.size() <= 0) {
            valuesc = new ArrayList<>();
        }
        final SearchAdapter searchAdapter = new SearchAdapter(SearchResults.this, valuesc, false);
        toolBarListSearch.setVisibility(View.VISIBLE);
        toolBarListSearch.setAdapter(searchAdapter);

        toolBarListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The clicked row's text becomes the new query. A fresh SearchResults is started
                // with it and this one finishes, so repeated searches do not pile up on the back
                // stack.
                final String items = String.valueOf(parent.getItemAtPosition(position));
                edtToolSearch.setText(items);

                Intent intent = new Intent(SearchResults.this, SearchResults.class);
                intent.putExtra("srch",items);
                startActivity(intent);
                toolbarSearchDialog.dismiss();
                finish();
                toolBarListSearch.setVisibility(View.GONE);
            }
        });

        // Each change that leaves text in the box queues its own POST, and each response is
        // handled when it arrives.
        edtToolSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before,
                                      int count) {
                // A new list is made for each text change and is filled only from that change's
                // response.
                final ArrayList<String> filterList = new ArrayList<>();

                if(s.length() > 0){
                    // Stored in the field because the CustomJsonSearchRequest constructor, called
                    // just below, reads searchText.
                    searchText = String.valueOf(s);
                    String url = getResources().getString(R.string.url) + "android/search_rest.php";
                    RequestQueue requestQueue = sharedQueue();
                    CustomJsonSearchRequest customRequest = new CustomJsonSearchRequest(Request.Method.POST, url,null,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {

                                    // Collects the "taip" string of each object. An object without
                                    // that key is logged and skipped.
                                    for (int i = 0; i < response.length(); i++) {
                                        try {
                                            JSONObject jObj = response.getJSONObject(i);
                                            filterList.add(jObj.getString("taip"));

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // The list is shown only if at least one suggestion starts
                                    // with the trimmed, lower-cased text. The adapter then
                                    // receives the whole filterList, not only the matches, and the
                                    // update repeats once per match. For input "sa" with "Samsung"
                                    // and "Asus", only "Samsung" matches, so the list is shown
                                    // once with both entries.
                                    for (int i = 0; i < filterList.size(); i++) {
                                        if (filterList.get(i).toLowerCase().startsWith(s.toString().trim().toLowerCase())) {
                                            toolBarListSearch.setVisibility(View.VISIBLE);
                                            searchAdapter.updateList(filterList,true);
                                        }
                                    }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Errors are only logged, and the list keeps whatever it showed
                            // before.
                            VolleyLog.d("Error: " + error.getMessage());
                        }
                    }) {
                        // This override reads the body as a JSON array instead of the class's
                        // object parsing. The body is decoded with the charset from the headers
                        // and the cache headers are kept. Bad encoding or invalid JSON becomes a
                        // ParseError for the error listener.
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
                    requestQueue.add(customRequest);
            } else{
                // Empty text hides both the suggestion list and the empty-state label, and no
                // request is sent.
                toolBarListSearch.setVisibility(View.GONE);
                txt_empty.setVisibility(View.GONE);
            }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tool_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes only the dialog; this screen and its results stay as they are.
                toolbarSearchDialog.dismiss();
            }
        });
        img_tool_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box fires onTextChanged with empty text, which hides the list.
                edtToolSearch.setText("");
            }
        });




    }



    /**
     * Reads the query and header data, wires the toolbar, drawer header, filter button and grid,
     * then requests the first page. offset, limit and uptal are assigned before the first
     * CustomJsonRequest is built, because its constructor reads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product);

        // Read before any request is built, since every CustomJsonRequest sends it as "srch".
        srch = getIntent().getStringExtra("srch");


        toolBarData();
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)findViewById(R.id.collapsing_toolbar);
        // With this title turned off, only the Toolbar's own title is shown.
        collapsingToolbarLayout.setTitleEnabled(false);


        SharedPreferences sharedpreferencesU = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        String uId = sharedpreferencesU.getString(EMAIL_ID,"");

        MenuItem navMenuItem = navigationView.getMenu().findItem(R.id.logout);
        // No stored email is treated as no signed-in user, so the logout entry is relabelled
        // "Login".
        if (TextUtils.isEmpty(uId)) {
            navMenuItem.setTitle("Login");
        }

        SharedPreferences sharedpreferencesN = getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
        String nm = sharedpreferencesN.getString(NMS,"");

        SharedPreferences sharedpreferencesDP = getSharedPreferences("DpDetails", Context.MODE_PRIVATE);
        String dpId = sharedpreferencesDP.getString(DP_ID,"");

        // Kept in the field; each request also reads the location from preferences on its own.
        SharedPreferences sharedpreferencesLoc = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
        locNam = sharedpreferencesLoc.getString(LOC_NAM,"");

        View headerView = navigationView.getHeaderView(0);
        TextView navUsername = headerView.findViewById(R.id.eml);
        navUsername.setText(uId);

        TextView navUser = headerView.findViewById(R.id.user);
        navUser.setText(nm);

        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView mImageView;
        mImageView = (NetworkImageView) headerView.findViewById(R.id.imageView);

        // Loads the stored picture URL into the drawer avatar through the shared loader.
        mImageView.setImageUrl(dpId, imageLoader);

        context = this;
        // Empties the "MyUserChoice" preferences each time this screen is created.
        RemoveS();
        // These three extras are only passed on to Filters.
        vse = getIntent().getStringExtra("hd");
        mhd = getIntent().getStringExtra("mhd");
        type = getIntent().getStringExtra("type");

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.footer);
        // The footer, sort and filter controls all start hidden.
        relativeLayout.setVisibility(View.GONE);

        sortButton = (TextView) findViewById(R.id.sort);
        filterButton = (TextView) findViewById(R.id.fab);
        sortButton.setVisibility(View.GONE);
        filterButton.setVisibility(View.GONE);
        // Registering makes openContextMenu on the sort button call onCreateContextMenu.
        registerForContextMenu(sortButton);

        // Opens Filters with the same hd, mhd and type extras, then finishes this screen.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchResults.this, Filters.class);
                intent.putExtra("hd",vse);
                intent.putExtra("mhd",mhd);
                intent.putExtra("type", type);
                startActivity(intent);
                finish();
            }
        });
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContextMenu(v);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        // Two product cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        // When the scroll listener asks for more, another page is requested. The position sent
        // comes from offset, which each CustomJsonRequest advances by ten; the current_page
        // argument plays no part in the request.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(gridLayoutManager) {

            @Override
            public void onLoadMore(int current_page) {
                String url = getResources().getString(R.string.url) + "android/SearchResultst.php";
                RequestQueue requestQueue = sharedQueue();
                CustomJsonRequest customRequest = new CustomJsonRequest(Request.Method.POST, url,null,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                // The spinner is hidden on every response, including an empty one.
                                progressBar.setVisibility(View.GONE);
                                // An empty array means the server returned nothing past the offset
                                // sent.
                                if (response.length()==0) {
                                    Toast.makeText(SearchResults.this, "No More Products Found", Toast.LENGTH_SHORT).show();
                                }else {
                                    // Uses the same mapping as the first-page handler. Each object
                                    // becomes a GIT that is appended, so earlier pages stay in
                                    // place.
                                    for (int i = 0; i < response.length(); i++) {

                                        // Here we create a recyclerview row item object
                                        GIT git = new GIT();

                                        try {
                                            JSONObject jObj = response.getJSONObject(i);

                                            git.setSela(jObj.getString("sela"));
                                            git.setBran(jObj.getString("bran"));

                                            git.setNms(jObj.getString("nms"));
                                            git.setSubty(jObj.getString("subtype"));

                                            git.setThumbnailUrl(jObj.getString("imgurlon"));
                                            git.setCati(jObj.getString("cati"));
                                            git.setCuds(jObj.getString("codu"));
                                            git.setMrpcu(jObj.getString("prcu"));
                                            git.setOp(jObj.getString("opo"));
                                            git.setSp(jObj.getString("sp"));
                                            git.setPrcu(jObj.getString("sprcu"));
                                            git.setQntry(jObj.getString("qntry"));
                                            git.setSlrid(jObj.getString("slrid"));
                                            git.setImonf(jObj.getString("imonf"));
                                            git.setTyp(jObj.getString("type"));


                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // Add recycler view row items to recycler view array list
                                        inspoList.add(git);

                                    }//end of for loop
                                }

                                // Runs for both empty and non-empty responses and redraws the
                                // whole grid.
                                adapter.notifyDataSetChanged();

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error: " + error.getMessage());
                            // On failure the spinner is hidden and no items are added, but offset
                            // has already moved on by ten.
                            progressBar.setVisibility(View.GONE);
                    }
                }){
                    // Like the suggestion request, this override reads the body as a JSON array.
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
                requestQueue.add(customRequest);

            }
        });
        // Stays visible until the first response or error arrives.
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        // The adapter holds a reference to inspoList itself, so items appended by the handlers
        // appear after notifyDataSetChanged.
        adapter = new SubItemsListAdapter(this, inspoList);

        recyclerView.setAdapter(adapter);

        SharedPreferences sharedpreferencesI = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        String regId = sharedpreferencesI.getString(REG_ID,"");

        Random r = new Random();
        int inchid= r.nextInt(9);
        // uptal is sent as "uprukutaluku". With offset 0 and limit 10, the first request sends
        // co=0 and kmf=10. The constructor then moves offset to 10, and the next page moves it to
        // 20.
        uptal = "xse";
        offset = 0;limit =10;

        url = getResources().getString(R.string.url) + "android/SearchResultst.php";
        RequestQueue requestQueue = sharedQueue();
        // The null params argument is ignored; CustomJsonRequest builds its own POST fields from
        // the activity's state.
        CustomJsonRequest customRequest = new CustomJsonRequest(Request.Method.POST, url,null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.length()==0) {
                            Toast.makeText(SearchResults.this, "No More Products Found", Toast.LENGTH_SHORT).show();
                        }else {
                            // Maps each object's fields into a GIT row item. For example, "bran"
                            // becomes the brand, "prcu" the struck-through MRP and "sprcu" the
                            // selling price shown by the adapter.
                            for (int i = 0; i < response.length(); i++) {

                                // Here we create a recyclerview row item object
                                GIT git = new GIT();

                                try {
                                    JSONObject jObj = response.getJSONObject(i);

                                    git.setSela(jObj.getString("sela"));
                                    git.setBran(jObj.getString("bran"));

                                    git.setNms(jObj.getString("nms"));
                                    git.setSubty(jObj.getString("subtype"));

                                    git.setThumbnailUrl(jObj.getString("imgurlon"));
                                    git.setCati(jObj.getString("cati"));
                                    git.setCuds(jObj.getString("codu"));
                                    git.setMrpcu(jObj.getString("prcu"));
                                    git.setOp(jObj.getString("opo"));
                                    git.setSp(jObj.getString("sp"));
                                    git.setPrcu(jObj.getString("sprcu"));
                                    git.setQntry(jObj.getString("qntry"));
                                    git.setSlrid(jObj.getString("slrid"));
                                    git.setImonf(jObj.getString("imonf"));
                                    git.setTyp(jObj.getString("type"));


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Add recycler view row items to recycler view array list
                                inspoList.add(git);

                            }//end of for loop
                        }

                        adapter.notifyDataSetChanged();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Error: " + error.getMessage());
                    progressBar.setVisibility(View.GONE);
            }
        }){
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
        requestQueue.add(customRequest);
    }


    /**
     * Builds the sort menu shown from the sort button. Both entries use the button's view id as
     * their item id and differ by group (0 and 1) and by order.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("Sort By");
        menu.add(0, v.getId(), 0, "Price Low To High");
        menu.add(1, v.getId(), 1, "Price High To Low");
    }

    TextView sortButton;
    TextView filterButton;
    int offset;
    int limit;
    private String uptal;

    @Override
    public void onDestroy() {
        // Dismisses any progress dialog, stops the shared queue and clears the reference, so a
        // later sharedQueue call would create a new queue.
        super.onDestroy();
        hidePDialog();
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }
    /**
     * Lazily creates one Volley queue per activity instance. Every request here goes through it,
     * which lets onDestroy stop them together.
     */
    private RequestQueue sharedQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    public void RemoveS(){
        // commit writes synchronously, so the cleared file is saved before onCreate continues.
        getSharedPreferences("MyUserChoice", Context.MODE_PRIVATE).edit().clear().commit();

    }

    public void RemoveF(){
        // Removes each stored user-detail key; apply writes the changes in the background. The
        // literal names match the constants declared above.
        getSharedPreferences("DpDetails", Context.MODE_PRIVATE).edit().remove("dPId").apply();
        getSharedPreferences("lOcNam", Context.MODE_PRIVATE).edit().remove("lOcNam").apply();
        getSharedPreferences("nofitem", Context.MODE_PRIVATE).edit().remove("nofitem").apply();
        getSharedPreferences("fnofitem", Context.MODE_PRIVATE).edit().remove("fnofitem").apply();
        getSharedPreferences("EmDetails", Context.MODE_PRIVATE).edit().remove("eMailId").apply();
        getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit().remove("regId").apply();
        getSharedPreferences("NmDetails", Context.MODE_PRIVATE).edit().remove("Naam").apply();

    }


    @Override
    public void onResume() {
        // Refreshes the options menu and the cart badge each time the screen returns, for example
        // after coming back from Cart with a changed count.
        super.onResume();
        supportInvalidateOptionsMenu();
        SharedPreferences sharedpreferences = getSharedPreferences(NOFITEM, Context.MODE_PRIVATE);
        nofitems = sharedpreferences.getString(NOFITEM,"");

        if (TextUtils.isEmpty(nofitems)) {
            cartLayout.setVisibility(View.GONE);
        }else {
            cartCountText.setText(nofitems+" items in your cart");
            cartLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity. GMainActivity is then started with
        // FLAG_ACTIVITY_CLEAR_TOP, which clears any activities above it if it is already in the
        // task.
        super.onBackPressed();
        Intent intent =new Intent(this,GMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Shared with the adapter by reference. It is only appended to and never cleared, so pages
     * build up.
     */
    private List<GIT> inspoList = new ArrayList<>();
    /**
     * Binds GIT items to grid cells. It reads from the list given to its constructor, so callers
     * change that list and then notify the adapter.
     */
    public static class SubItemsListAdapter extends RecyclerView.Adapter<SubItemsListAdapter.ViewHolder> {

        private final TypedValue mTypedValue = new TypedValue();
        int current_page = 0;
        private List<GIT> inspoList = new ArrayList<>();
        private List<GIT> gitItems;
        private String mhd;

        private int currentPage = 0;
        private boolean loading = true;
        private int previousTotal = 0;
        private int visibleThreshold = 0;
        private String vse;

        private ProgressDialog pDialog;
        private String url;
        Context context;
        int cv, cvf;
        public static final String DTA = "dts",CTT = "ctt",NMS = "Naam",PHN = "Phun",GNDA = "Gndr",EMAIL_ID = "eMailId",REG_ID = "regId",STT = "stt",MNTA = "mnth";

        ProgressDialog mProgressDialog;
        ArrayList<HashMap<String, String>> arraylist;
        JSONArray jsonarray;
        JSONObject jsonobject;
        public ListView listview;
        View loadMoreView;
        private int mBackground;
        public GIT gitItem;



        /**
         * The context argument is not stored; cells take their context from the parent in
         * onCreateViewHolder.
         */
        public SubItemsListAdapter(Context context, List<GIT> gitItems) {
            this.gitItems = gitItems;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            // attachToRoot is false because RecyclerView attaches each cell itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_five, parent, false);
            return new ViewHolder(view);

        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {



            final GIT gitItem = gitItems.get(position);

            holder.brandText.setText(gitItem.getBran());
            holder.nameText.setText(gitItem.getNms());
            // The thumbnail path is appended to the base URL string resource, so a path such as
            // "img/a.jpg" is loaded from that base followed by img/a.jpg.
            String ab =  holder.urli+gitItem.getThumbnailUrl();
            holder.mImageView.setImageUrl(ab, holder.imageLoader);
            holder.textViewMrp.setText("Rs."+gitItem.getMrpcu()+"/-");
            // The strike-through flag is OR-ed in on every bind, so recycled cells keep it on the
            // MRP.
            holder.textViewMrp.setPaintFlags( holder.textViewMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
            holder.textViewSp.setText("Rs."+gitItem.getPrcu()+"/-");
            holder.mImageView.setVisibility(View.VISIBLE);

            // Tapping the image opens SingleItemView with the item's code, seller id, image and
            // category. The listener is replaced on each bind, so it always refers to the item
            // currently bound.
            holder.mImageView.setOnClickListener(new View.OnClickListener() {

                // Open the product detail screen
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    Intent intent = new Intent(context, SingleItemView.class);
                    intent.putExtra("codu",gitItem.getCuds());
                    intent.putExtra("tut",gitItem.getImonf());
                    intent.putExtra("slrd",gitItem.getSlrid());
                    intent.putExtra("imo",gitItem.getThumbnailUrl());
                    intent.putExtra("cati",gitItem.getCati());
                    context.startActivity(intent);
                }

            });



    }

        @Override
        public int getItemCount() {
            return gitItems.size();
        }



        /**
         * Looks up a cell's views once and caches the shared image loader and the base URL.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final NetworkImageView mImageView;
            public String mBoundString;
            TextView brandText,nameText,textViewMrp,textViewSp;
            private String itemSelected,item,pas,qny,pot,urli;
            public List<String> separated_n;
            public List<String> separated_p;
            public List<String> separated_q;
            Context context;SearchResults activity;
            ImageLoader imageLoader;
            ArrayAdapter spinnerAdapter;
            Button addButton;
            int selectedPos;

            ProgressBar progressBar;



            public ViewHolder(View view) {
                super(view);
                imageLoader = AppController.getInstance().getImageLoader();

                mView = view;

                if (imageLoader == null)
                    imageLoader = AppController.getInstance().getImageLoader();
                mImageView = (NetworkImageView) view.findViewById(R.id.rankim);
                progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
                context = view.getContext();
                // Casts the inflating context to SearchResults, so cells can only be created
                // inside this activity; any other host would throw ClassCastException.
                activity = (SearchResults)view.getContext();
                // Base URL that onBindViewHolder puts in front of each thumbnail path.
                urli = context.getResources().getString(R.string.url);
                brandText = (TextView) view.findViewById(R.id.bran);
                nameText = (TextView) view.findViewById(R.id.nmzs);
                textViewMrp = (TextView) view.findViewById(R.id.mrp);
                textViewSp = (TextView) view.findViewById(R.id.sp);



            }



            @Override
            public String toString() {
                return super.toString() + " '" ;
            }
        }

    }

    /**
     * A request whose body is parsed as a JSON object and handed to the listener given at
     * construction. The params argument is not stored, and getParams returns this field's map,
     * which starts empty.
     */
    public class CustomJsonLRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params = new HashMap<String, String>();

        public CustomJsonLRequest(int method, String url, Map<String, String> params,
                                  Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            // Volley calls this on the main thread with the parsed result.
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            // Decodes the body using the charset named in the response headers and parses it as a
            // JSON object. Encoding or JSON failures become a ParseError for the error listener.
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
            // Volley uses this map to build the body of POST and PUT requests.
            return params;
        }

    }

    /**
     * Request for one page of search results. As an inner class, its constructor reads the
     * activity's srch, offset, limit and uptal fields and the stored location, so these must be
     * set before it is built.
     */
    public class CustomJsonRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequest(int method, String url, Map<String, String> params,
                                 Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // The location is read at construction time, so each page uses the location stored
            // when it was requested.
            SharedPreferences sharedpreferencesLoc = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
            String locNam = sharedpreferencesLoc.getString(LOC_NAM,"");
            // A new map replaces the params argument, so whatever the caller passes is not sent.
            params = new HashMap<>();
            params.put("csdt", locNam);
            params.put("sdt", "Odisha");
            params.put("srch", srch);
            params.put("co", String.valueOf(offset));
            params.put("kmf", String.valueOf(limit));
            params.put("uprukutaluku", uptal);
            // Offset moves by ten when the request is built, whether or not it later succeeds. For
            // example, offset 10 sends co=10 and leaves offset at 20.
            offset = offset+10;
            this.params = params;
            listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            // Anonymous subclasses in this activity override this method to parse a JSON array
            // instead.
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
     * Request for search suggestions. It sends the stored location together with the current
     * searchText.
     */
    public class CustomJsonSearchRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonSearchRequest(int method, String url, Map<String, String> params,
                                       Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            SharedPreferences sharedpreferencesLoc = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
            String locNam = sharedpreferencesLoc.getString(LOC_NAM,"");

            // Unlike CustomJsonRequest, a map passed by the caller is kept and these fields are
            // added to it; null is replaced by a new map.
            if (params == null) {
                params = new HashMap<>();
            }
            params.put("csdt", locNam);
            params.put("sdt", "Odisha");

            // searchText must already hold the typed text; onTextChanged sets it just before
            // building this request.
            params.put("sfo", searchText);

            this.params = params;
            listener = reponseListener;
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
