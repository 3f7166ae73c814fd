/*
 * Shows a paged two-column grid of products for the category named in the launching intent, and
 * lets the user re-sort it by price, search by text and add items to a cart. onCreate first
 * fetches the filter entries and then the first product page. Every product request is a
 * CustomJsonRequest, whose constructor copies the shared pageOffset, pageSize and sortMode fields
 * into its parameters and then advances pageOffset by 10, so pages follow the order in which
 * requests are built. Each response is parsed into GIT objects and appended to the items list,
 * which SubItemsListAdapter displays by reference. The adapter handles option choice, quantity and
 * add-to-cart for each cell, keeping the order id and cart count in SharedPreferences, and the
 * toolbar re-reads that count on every resume.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.StrictMode;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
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
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Productsp extends AppCompatActivity {
    /**
     * Preference names. NOFITEM, FNOFITEM and LOC_NAM each serve both as a preference file name
     * and as the key inside that file, as toolBarData, RemoveF and the request constructors show.
     */
    public static final String NMS = "Naam";
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    public static final String LOC_NAM = "lOcNam";
    public static final String NOFITEM = "nofitem";
    public static final String FNOFITEM = "fnofitem";
    public static final String DP_ID = "dPId";
    ListView searchResultsView;
    private ListView resultsListView;
    /**
     * Created lazily by sharedQueue and stopped in onDestroy. The search, filter and product
     * requests of this activity all go through it, while the adapter's cart requests build their
     * own queues.
     */
    private RequestQueue requestQueue;
    private Toolbar toolbar;
    Context context;
    private  SubItemsListAdapter itemAdapter;
    private RecyclerView.Adapter filterAdapter;
    TextView sortView;
    JSONObject jsonObject;
    JSONArray jsonArray;
    /**
     * Progress dialog for the sort choices. hidePDialog dismisses whatever dialog this field holds
     * and then clears the field, so a second call does nothing.
     */
    private ProgressDialog pDialog;
    ProgressDialog mProgressDialog;
    ArrayList<HashMap<String, String>> itemMaps;
    private String mainHeader;
    private String headerValue;
    private String type;
    FrameLayout layoutBottomSheet;
    RecyclerView recyclerView;
    RecyclerView filterRecyclerView;
    TextView filterView;
    AppCompatButton btnBottomSheet;
    BottomSheetBehavior sheetBehavior;
    private TextView fabView;
    private String[] values;
    private List<GIT> filterItems;
    private String cartCount;
    private TextView cartCountView;
    private RelativeLayout cartLayout;
    /**
     * Sent as the uprukutaluku parameter of every product request. It is xse after onCreate or
     * after the fallback sort branch, upruku after Price Low To High, and taluku after Price High
     * To Low.
     */
    private  String sortMode;
    private String url;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    private LinearLayoutManager layoutManager;
    int current_page = 0;
    /**
     * Products from every page loaded so far, in arrival order. The adapter reads this same list,
     * so a sort choice clears it before asking for page one again.
     */
    private List<GIT> items = new ArrayList<>();
    private ImageLoader imageLoader;
    /**
     * pageOffset is the co value that the next CustomJsonRequest will send, and pageSize is sent
     * as kmf. Every fresh first-page load resets them to 0 and 10 before it builds its request.
     */
    int pageOffset;
    int pageSize;
    /**
     * Latest non-empty text from the search box. CustomJsonSearchRequest copies it into sfo when
     * it is constructed, so it must be set before each search request is built.
     */
    private String searchText;
    private DrawerLayout mDrawer;
    private ProgressDialog progressDialog;
    ProgressBar progressBar;
    private String dataText;
    private boolean loading = true;
    /**
     * Handles a broadcast that carries a DATA string extra. On receipt it resets the page offset
     * to 0 and opens the Filtered screen.
     */
    private BroadcastReceiver uiUpdated = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dataText = intent.getStringExtra("DATA");
            pageOffset = 0;
            // Joins the space-separated words with underscores and skips empty parts. "red  shoes"
            // splits into red, an empty part and shoes, which gives red_shoes. " red" splits into
            // an empty part and red, which gives _red, because only index 0 leaves out the
            // underscore.
            String[] parts = dataText.split(" ");
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < parts.length; i++) {
                String part = parts[i];
                if (part.trim().length() > 0) {
                    if (i != 0) {
                        buffer.append("_");
                    }
                    buffer.append(part);
                }
            }
            // Filtered is started without any extras.
            Intent filteredPage = new Intent(Productsp.this, Filtered.class);
            startActivity(filteredPage);
        }
    };

    /**
     * Returning true lets the menu_search items show in the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The home arrow goes through onBackPressed, which also finishes this activity. The search
        // item opens the search dialog. In both cases the superclass result is returned rather
        // than true.
        switch (id)
        {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_search:
                loadToolBarSearch();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Sets the toolbar title, back arrow and cart bar. It must run before onResume, because
     * onResume uses the cartCountView and cartLayout found here, and a tap on the cart bar opens
     * Cart.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_navigate_before_black_24dp));
        cartCountView = (TextView)findViewById(R.id.actionbar_notifcation_textview);
        cartLayout = (RelativeLayout)findViewById(R.id.cartcon);
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cartPage = new Intent(Productsp.this, Cart.class);
                startActivity(cartPage);
            }
        });
        // The cart count is kept as a string under nofitem. An empty value hides the cart bar; a
        // stored "3" shows "3 items in your cart".
        SharedPreferences sharedPreferences = getSharedPreferences(NOFITEM, Context.MODE_PRIVATE);
        cartCount = sharedPreferences.getString(NOFITEM, "");
        if (TextUtils.isEmpty(cartCount)) {
            cartLayout.setVisibility(View.GONE);
        } else {
            cartCountView.setText(cartCount + " items in your cart");
            cartLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Opens a full-screen search dialog over this activity. Suggestions start from the list saved
     * under TAKEOFFANDROID and Countries, and server results replace them as the user types.
     * Picking a suggestion opens SearchResults and closes both the dialog and this activity.
     */
    public void loadToolBarSearch(){

        final ArrayList<String> listSearch = SharedPreference.loadList(Productsp.this,"TAKEOFFANDROID","Countries");
        View view= getLayoutInflater().inflate(R.layout.view_toolbar_search,null);
        LinearLayout layout_parent = (LinearLayout)view.findViewById(R.id.parent_toolbar_search);
        ImageView img_back = (ImageView) view.findViewById(R.id.img_tool_back);
        final EditText edt_tool_search = (EditText) view.findViewById(R.id.edt_tool_search);
        ImageView img_mic = (ImageView) view.findViewById(R.id.img_tool_mic);
        final ListView list = (ListView) view.findViewById(R.id.list_search);
        final TextView txt_empty = (TextView) view.findViewById(R.id.txt_empty);

        Utils.setListViewHeightBasedOnChildren(list);
        edt_tool_search.setHint("Search for Brand,Name etc.");
        // The dialog is not cancelable, so the back key and outside touches do not close it. Only
        // the back image or a picked suggestion dismisses it.
        final Dialog dialog = new Dialog(this,R.style.MaterialSearch);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        // Keeps the soft keyboard shown for as long as the dialog is up.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // A null or empty saved list is replaced by a new empty one, so the adapter never gets
        // null.
        ArrayList<String> filterList = (listSearch != null && listSearch.size() > 0) ? listSearch : new ArrayList<String>();
        final SearchAdapter searchAdapter = new SearchAdapter(Productsp.this,filterList,false);
        list.setVisibility(View.VISIBLE);
        list.setAdapter(searchAdapter);
        // A tap copies the chosen text into the box. That setText also fires onTextChanged, which
        // posts one more search. The tap then launches SearchResults with the text as srch,
        // dismisses the dialog and finishes this activity.
        list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, android.view.View view, int position, long id) {
                String text = String.valueOf(adapterView.getItemAtPosition(position));
                edt_tool_search.setText(text);
                Intent iid = new Intent(Productsp.this, SearchResults.class);
                iid.putExtra("srch", text);
                startActivity(iid);
                dialog.dismiss();
                finish();
                list.setVisibility(View.GONE);
            }
        });
        edt_tool_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // A new list is made on every keystroke, so the results of one request are never
                // merged with those of another.
                final ArrayList<String> filterList = new ArrayList<>();
                // Only a non-empty box queries the server. Clearing the box hides both the
                // suggestion list and the empty-state text, and sends no request.
                if (s.length() > 0) {
                    // This is stored before the request below is built, because
                    // CustomJsonSearchRequest reads it in its constructor.
                    searchText = String.valueOf(s);
                    String searchUrl = getResources().getString(R.string.url) + "android/search_rest.php";
                    // A request is queued on the shared activity queue for every change to the
                    // text.
                    RequestQueue queue = sharedQueue();
                    // prepare the Request
                    CustomJsonSearchRequest  stringRequest = new  CustomJsonSearchRequest
                            (com.android.volley.Request.Method.POST,searchUrl,
                                    null,
                                    new Response.Listener<JSONArray>() {
                                        @Override
                                        public void onResponse(JSONArray response) {



                                            for (int i = 0; i < response.length(); i++) {

                                                try {
                                                    JSONObject jsonObject = response.getJSONObject(i);
                                                    // Each result adds its taip value. An element
                                                    // without taip is skipped, with a stack trace
                                                    // printed.
                                                    filterList.add(jsonObject.getString("taip"));


                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                            // The list is shown and updated only if some entry
                                            // starts with the typed text, both trimmed and
                                            // lower-cased. Typing "Ri" against Rice and Wheat
                                            // matches Rice, and the whole list, Wheat included, is
                                            // passed to updateList. When nothing matches, the
                                            // earlier suggestions stay. updateList runs once for
                                            // each matching entry.
                                            for (int i = 0; i < filterList.size(); i++) {
                                                if(filterList.get(i).toLowerCase().startsWith(s.toString().trim().toLowerCase())) {
                                                    list.setVisibility(View.VISIBLE);
                                                    searchAdapter.updateList(filterList,true);
                                                }
                                            }

                                        }
                                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error: " + error.getMessage());

                        }
                    }){
                        // Replaces the class's JSONObject parsing. The body is decoded with the
                        // charset from the response headers and parsed as a JSONArray, which is
                        // the type the listener expects. Malformed JSON or an unknown charset
                        // reaches the error listener as a ParseError.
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
                    // add it to the RequestQueue
                    queue.add(stringRequest);

                } else {
                    // An empty box never reaches the network, so stale results stay hidden here.
                    list.setVisibility(View.GONE);
                    txt_empty.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Closes only the dialog; this activity stays open.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Clears the box. onTextChanged then sees a length of 0 and hides the list.
        img_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_tool_search.setText("");
            }
        });

    }
    /**
     * Handles the sort items built in onCreateContextMenu, told apart only by their titles. Each
     * branch sets sortMode, resets paging, clears items and requests page one. The two price
     * branches also rebuild the layout manager and the endless-scroll listener, so later pages are
     * fetched with the new sort.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.toString().matches("Price Low To High")) {
            // Offset and size are reset on every pick, since the items are cleared below.
            if(sortMode.matches("xse")||sortMode.matches("taluku")) {
                // Starting from any of the three values this class uses, sortMode ends as upruku,
                // and choosing it again keeps it.
                sortMode = "upruku";
            }
            pageOffset =0;
            pageSize =10;
            items.clear();
            // A new two-column manager replaces the old one. The scroll listener below is built on
            // it, so its position checks follow this manager.
            layoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(layoutManager);
            // The listeners attached in onCreate and by earlier sort choices are removed first.
            recyclerView.clearOnScrollListeners();
            // Each time this listener asks for more, it builds a new CustomJsonRequest at that
            // moment. The request therefore sends the pageOffset current then and moves it on by
            // 10.
            recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener((GridLayoutManager) layoutManager) {
                @Override
                public void onLoadMore(int current_page) {

                    String productsUrl = getResources().getString(R.string.url) + "android/productspnw.php";
                    RequestQueue queue = sharedQueue();
                    // prepare the Request
                    CustomJsonRequest  stringRequest = new  CustomJsonRequest
                            (com.android.volley.Request.Method.POST,productsUrl,
                                    null,
                                    new Response.Listener<JSONArray>() {
                                        @Override
                                        public void onResponse(JSONArray response) {
                                            // Hides the progress bar. Appending to items and
                                            // notifying the adapter adds this page after the rows
                                            // already shown.
                                            progressBar.setVisibility(View.GONE);


                                            for (int i = 0; i < response.length(); i++) {
                                                // A GIT is appended even when a field is missing.
                                                // The setters before the failing getString have run,
                                                // the later ones have not, and the partial object is
                                                // still listed.
                                                GIT kid = new GIT();
                                                try {
                                                    JSONObject jsonObject = response.getJSONObject(i);
                                                    kid.setSela(jsonObject.getString("sela"));
                                                    kid.setBran(jsonObject.getString("bran"));
                                                    kid.setNms(jsonObject.getString("nms"));
                                                    kid.setThumbnailUrl(jsonObject.getString("imgurlon"));
                                                    kid.setCati(jsonObject.getString("cati"));
                                                    kid.setCuds(jsonObject.getString("codu"));
                                                    // The fields cross here: prcu is passed to setMrpcu
                                                    // and sprcu to setPrcu. The adapter later shows
                                                    // getMrpcu struck through and getPrcu as the price.
                                                    kid.setMrpcu(jsonObject.getString("prcu"));
                                                    kid.setPrcu(jsonObject.getString("sprcu"));
                                                    kid.setQntry(jsonObject.getString("qntry"));
                                                    kid.setSlrid(jsonObject.getString("slrid"));
                                                    kid.setImonf(jsonObject.getString("imonf"));
                                                    kid.setTyp(jsonObject.getString("type"));
                                                    // opo, sp and opomrp are later split on commas in
                                                    // onBindViewHolder into option names, prices and
                                                    // MRPs, matched by index.
                                                    kid.setOp(jsonObject.getString("opo"));
                                                    kid.setSp(jsonObject.getString("sp"));
                                                    kid.setSuty(jsonObject.getString("opomrp"));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                items.add(kid);

                                            }

                                            itemAdapter.notifyDataSetChanged();

                                        }
                                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed page hides both the progress bar and any dialog. pageOffset
                            // was already advanced when the request was built, so after a failed
                            // page at co=10 the next load asks for co=20.
                            VolleyLog.d("Error: " + error.getMessage());
                            progressBar.setVisibility(View.GONE);
                            hidePDialog();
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
                    // add it to the RequestQueue
                    queue.add(stringRequest);

                }
            });
            // The adapter is rebuilt over the same items list. The listeners read the itemAdapter
            // field when a response arrives, so they notify whichever adapter is current at that
            // time.
            itemAdapter = new SubItemsListAdapter(this, items);
            recyclerView.setAdapter(itemAdapter);
            // Shown until the first page's response or error arrives; both handlers below dismiss
            // it through hidePDialog.
            pDialog = new ProgressDialog(this);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            pDialog.setMessage("Loading...");
            pDialog.show();
            // Built after items.clear and the paging reset. This request sends co=0 with
            // uprukutaluku=upruku and leaves pageOffset at 10 for the first scroll load.
            String productsUrl = getResources().getString(R.string.url) + "android/productspnw.php";
            RequestQueue queue = sharedQueue();
            // prepare the Request
            CustomJsonRequest  stringRequest = new  CustomJsonRequest
                    (com.android.volley.Request.Method.POST,productsUrl,
                            null,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {
                                    hidePDialog();


                                    progressBar.setVisibility(View.GONE);
                                    for (int i = 0; i < response.length(); i++) {
                                        GIT kid = new GIT();
                                        try {
                                            JSONObject jsonObject = response.getJSONObject(i);
                                            kid.setSela(jsonObject.getString("sela"));
                                            kid.setBran(jsonObject.getString("bran"));
                                            kid.setNms(jsonObject.getString("nms"));
                                            kid.setThumbnailUrl(jsonObject.getString("imgurlon"));
                                            kid.setCati(jsonObject.getString("cati"));
                                            kid.setCuds(jsonObject.getString("codu"));
                                            kid.setMrpcu(jsonObject.getString("prcu"));
                                            kid.setPrcu(jsonObject.getString("sprcu"));
                                            kid.setQntry(jsonObject.getString("qntry"));
                                            kid.setSlrid(jsonObject.getString("slrid"));
                                            kid.setImonf(jsonObject.getString("imonf"));
                                            kid.setTyp(jsonObject.getString("type"));
                                            kid.setOp(jsonObject.getString("opo"));
                                            kid.setSp(jsonObject.getString("sp"));
                                            kid.setSuty(jsonObject.getString("opomrp"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        items.add(kid);
                                    }

                                    itemAdapter.notifyDataSetChanged();

                                }
                            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Error: " + error.getMessage());
                    progressBar.setVisibility(View.GONE);
                    hidePDialog();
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

            // add it to the RequestQueue
            queue.add(stringRequest);
            // Attached again after the request is queued. Since the response is delivered later on
            // the main thread, it notifies this adapter.
            itemAdapter = new SubItemsListAdapter(this, items);
            recyclerView.setAdapter(itemAdapter);
        }else if (item.toString().matches("Price High To Low")) {
            // This branch follows the low-to-high one but uses taluku. From xse or upruku the
            // value becomes taluku, and choosing it again keeps it. This branch leaves the
            // home-as-up setting unchanged and attaches the adapter once, before the request.
            if(sortMode.matches("xse")||sortMode.matches("upruku")) {
                sortMode = "taluku";
            }
            pageOffset =0;
            pageSize =10;
            items.clear();
            layoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(layoutManager);
            // Only the listener added below will issue load-more requests after this. Each
            // listener still attached would build its own requests, and each of those constructors
            // would advance pageOffset by another 10.
            recyclerView.clearOnScrollListeners();
            // The cast is valid because layoutManager was just created as a GridLayoutManager.
            recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener((GridLayoutManager) layoutManager) {
                @Override
                public void onLoadMore(int current_page) {

                    String productsUrl = getResources().getString(R.string.url) + "android/productspnw.php";
                    RequestQueue queue = sharedQueue();
                    // prepare the Request
                    CustomJsonRequest  stringRequest = new  CustomJsonRequest
                            (com.android.volley.Request.Method.POST,productsUrl,
                                    null,
                                    new Response.Listener<JSONArray>() {
                                        @Override
                                        public void onResponse(JSONArray response) {
                                            progressBar.setVisibility(View.GONE);


                                            // Page parsing works as in the other product
                                            // responses: one GIT for each element, appended even
                                            // when a field is missing.
                                            for (int i = 0; i < response.length(); i++) {
                                                GIT kid = new GIT();
                                                try {
                                                    JSONObject jsonObject = response.getJSONObject(i);
                                                    kid.setSela(jsonObject.getString("sela"));
                                                    kid.setBran(jsonObject.getString("bran"));
                                                    kid.setNms(jsonObject.getString("nms"));
                                                    kid.setThumbnailUrl(jsonObject.getString("imgurlon"));
                                                    kid.setCati(jsonObject.getString("cati"));
                                                    kid.setCuds(jsonObject.getString("codu"));
                                                    kid.setMrpcu(jsonObject.getString("prcu"));
                                                    kid.setPrcu(jsonObject.getString("sprcu"));
                                                    kid.setQntry(jsonObject.getString("qntry"));
                                                    kid.setSlrid(jsonObject.getString("slrid"));
                                                    kid.setImonf(jsonObject.getString("imonf"));
                                                    kid.setTyp(jsonObject.getString("type"));
                                                    kid.setOp(jsonObject.getString("opo"));
                                                    kid.setSp(jsonObject.getString("sp"));
                                                    kid.setSuty(jsonObject.getString("opomrp"));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                items.add(kid);

                                            }

                                            itemAdapter.notifyDataSetChanged();

                                        }
                                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // As with low-to-high, the failed page's offset is already spent, and
                            // the next load moves on.
                            VolleyLog.d("Error: " + error.getMessage());
                            progressBar.setVisibility(View.GONE);
                            hidePDialog();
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
                    // add it to the RequestQueue
                    queue.add(stringRequest);

                }
            });
            itemAdapter = new SubItemsListAdapter(this, items);
            recyclerView.setAdapter(itemAdapter);
            // Shown for page one of the high-to-low order; the response and error handlers below
            // both dismiss it.
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading...");
            pDialog.show();
            // Sends co=0 with uprukutaluku=taluku, and pageOffset becomes 10.
            String productsUrl = getResources().getString(R.string.url) + "android/productspnw.php";
            RequestQueue queue = sharedQueue();
            // prepare the Request
            CustomJsonRequest  stringRequest = new  CustomJsonRequest
                    (com.android.volley.Request.Method.POST,productsUrl,
                            null,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {
                                    hidePDialog();

                                    progressBar.setVisibility(View.GONE);
                                    for (int i = 0; i < response.length(); i++) {
                                        GIT kid = new GIT();
                                        try {
                                            JSONObject jsonObject = response.getJSONObject(i);
                                            kid.setSela(jsonObject.getString("sela"));
                                            kid.setBran(jsonObject.getString("bran"));
                                            kid.setNms(jsonObject.getString("nms"));
                                            kid.setThumbnailUrl(jsonObject.getString("imgurlon"));
                                            kid.setCati(jsonObject.getString("cati"));
                                            kid.setCuds(jsonObject.getString("codu"));
                                            kid.setMrpcu(jsonObject.getString("prcu"));
                                            kid.setPrcu(jsonObject.getString("sprcu"));
                                            kid.setQntry(jsonObject.getString("qntry"));
                                            kid.setSlrid(jsonObject.getString("slrid"));
                                            kid.setImonf(jsonObject.getString("imonf"));
                                            kid.setTyp(jsonObject.getString("type"));
                                            kid.setOp(jsonObject.getString("opo"));
                                            kid.setSp(jsonObject.getString("sp"));
                                            kid.setSuty(jsonObject.getString("opomrp"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        items.add(kid);

                                    }

                                    itemAdapter.notifyDataSetChanged();

                                }
                            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Error: " + error.getMessage());
                    progressBar.setVisibility(View.GONE);
                    hidePDialog();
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

            // add it to the RequestQueue
            queue.add(stringRequest);

        }else {
            // Any other context item resets the order to xse. The layout manager and scroll
            // listener stay as they were. The listener that is still attached reads sortMode when
            // it builds each request, so its later pages use xse.
            sortMode = "xse";
            pageOffset =0;
            pageSize =10;
            items.clear();
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading...");
            pDialog.show();

            // Sends co=0 with uprukutaluku=xse, and pageOffset becomes 10 for the next scroll
            // load.
            String productsUrl = getResources().getString(R.string.url) + "android/productspnw.php";
            RequestQueue queue = sharedQueue();
            // prepare the Request
            CustomJsonRequest  stringRequest = new  CustomJsonRequest
                    (com.android.volley.Request.Method.POST,productsUrl,
                            null,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {


                                    progressBar.setVisibility(View.GONE);

                                    for (int i = 0; i < response.length(); i++) {
                                        GIT kid = new GIT();
                                        try {
                                            JSONObject jsonObject = response.getJSONObject(i);
                                            kid.setSela(jsonObject.getString("sela"));
                                            kid.setBran(jsonObject.getString("bran"));
                                            kid.setNms(jsonObject.getString("nms"));
                                            kid.setThumbnailUrl(jsonObject.getString("imgurlon"));
                                            kid.setCati(jsonObject.getString("cati"));
                                            kid.setCuds(jsonObject.getString("codu"));
                                            kid.setMrpcu(jsonObject.getString("prcu"));
                                            kid.setPrcu(jsonObject.getString("sprcu"));
                                            kid.setQntry(jsonObject.getString("qntry"));
                                            kid.setSlrid(jsonObject.getString("slrid"));
                                            kid.setImonf(jsonObject.getString("imonf"));
                                            kid.setTyp(jsonObject.getString("type"));
                                            kid.setOp(jsonObject.getString("opo"));
                                            kid.setSp(jsonObject.getString("sp"));
                                            kid.setSuty(jsonObject.getString("opomrp"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        items.add(kid);

                                    }

                                    itemAdapter.notifyDataSetChanged();

                                }
                            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Error: " + error.getMessage());
                    progressBar.setVisibility(View.GONE);
                    hidePDialog();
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

            // add it to the RequestQueue
            queue.add(stringRequest);
            // A fresh adapter over the cleared items list; the pending response notifies this one.
            itemAdapter = new SubItemsListAdapter(this, items);
            recyclerView.setAdapter(itemAdapter);
        }
        // Returning true marks the context item as handled.
        return  true;
    }
    /**
     * Reports whether the last adapter item is fully on screen. The cast also works with the grid,
     * because GridLayoutManager extends LinearLayoutManager. With 20 items it returns true only
     * when position 19 is completely visible. An empty adapter, or no completely visible item,
     * gives false.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }
    /**
     * Builds the screen in a fixed order: toolbar and drawer header, intent extras, views and
     * listeners, then the filter request and the first product page. headerValue and mainHeader
     * must be read before either request is built, because both request constructors copy them
     * into their parameters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product);
        //main toolbar data load
        toolBarData();
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);
        SharedPreferences sharedPref4 = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        String email = sharedPref4.getString(EMAIL_ID, "");
        // When no email is stored under EmDetails, the drawer's logout entry is relabelled Login.
        final Menu menu = navigationView.getMenu();
        MenuItem nav_login = menu.findItem(R.id.logout);
        if(TextUtils.isEmpty(email)){
            nav_login.setTitle("Login");
        }
        // Fetching user name and picture from shared preferences
        SharedPreferences sharedPref1 = getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
        String name = sharedPref1.getString(NMS, "");
        SharedPreferences sharedPref2 = getSharedPreferences("DpDetails", Context.MODE_PRIVATE);
        String p1 = sharedPref2.getString(DP_ID, "");

        // The drawer header shows the stored email, name and picture URL; missing values come back
        // as empty strings.
        View header = navigationView.getHeaderView(0);
        TextView tv = (TextView)header.findViewById(R.id.eml);
        tv.setText(email);
        TextView tv1 = (TextView)header.findViewById(R.id.user);
        tv1.setText(name);
        // Takes the app-wide image loader only when this activity has none yet.
        if(imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView networkImageView = (NetworkImageView) header.findViewById(R.id.imageView);
        networkImageView.setImageUrl(p1,imageLoader);

        context = this;
        // Empties the MyUserChoice preferences every time this screen is created.
        RemoveS();
        //bundling
        headerValue = getIntent().getStringExtra("hd");
        // The hd and mhd extras name the category that every product and filter request sends. The
        // type extra is only forwarded when the filter view is tapped.
        mainHeader = getIntent().getStringExtra("mhd");
        type = getIntent().getStringExtra("type");
        sortView = (TextView) findViewById(R.id.sort);
        filterView = (TextView) findViewById(R.id.fab);
        // The sort view opens the Sort By menu from onCreateContextMenu: on a long press through
        // this registration, and on a tap through openContextMenu below.
        registerForContextMenu(sortView);
        // Passes the three extras received by this screen to Filters unchanged, then finishes this
        // screen.
        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent filtersPage = new Intent(Productsp.this, Filters.class);
                filtersPage.putExtra("hd",headerValue);
                filtersPage.putExtra("mhd",mainHeader);
                filtersPage.putExtra("type",type);
                startActivity(filtersPage);
                finish();
            }
        });
        layoutBottomSheet = findViewById(R.id.bottom_sheet);
        // Bottom sheet that holds the filter list; toggleBottomSheet opens and closes it.
        sheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        fabView = findViewById(R.id.fab);
        btnBottomSheet = findViewById(R.id.showmenu);
        filterRecyclerView = findViewById(R.id.recyclerView);
        // filterItems is shown by the filter adapter directly, so the filter response only needs
        // to append and notify.
        filterItems = new ArrayList<>();
        final RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        filterRecyclerView.setLayoutManager(mLayoutManager);
        filterAdapter = new Gro_Filter_Adaptert(filterItems, this);
        filterRecyclerView.setAdapter(filterAdapter);
        btnBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBottomSheet();
            }
        });
        fabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBottomSheet();
            }
        });
        sortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContextMenu(v);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Every page uses this two-column grid. The endless-scroll listener below receives it as a
        // GridLayoutManager.
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        // Fetches the filter entries for hd and mhd through the shared queue. CustomJsonRequestt
        // copies the two headers when constructed, which is why the extras are read above.
        String filterUrl= getResources().getString(R.string.url)+"android/tbl_filter_itemsgr.php";
        RequestQueue filter_queue = sharedQueue();
        CustomJsonRequestt jsObjRequest = new CustomJsonRequestt
                (com.android.volley.Request.Method.POST, filterUrl,
                        null,
                        new Response.Listener<JSONArray>() {

                            @Override
                            public void onResponse(JSONArray response) {
                                hidePDialog();

                                    for (int i = 0; i < response.length(); i++) {

                                        GIT item = new GIT();

                                        try {
                                            JSONObject jsonObject;
                                            jsonObject = response.getJSONObject(i);
                                            // Each filter entry keeps its bran value through
                                            // setTyp and is tagged with this screen's headers. An
                                            // entry missing bran is still appended, without that
                                            // value.
                                            item.setTyp(jsonObject.getString("bran"));
                                            item.setHd(headerValue);
                                            item.setCati(mainHeader);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        filterItems.add(item);
                                    }



                                filterAdapter.notifyDataSetChanged();

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Error: " + error.getMessage());
                        hidePDialog();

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

        // add it to the RequestQueue
        filter_queue.add(jsObjRequest);
        // Loads later pages for the initial order, or for whatever sortMode holds when it fires. A
        // price sort choice removes this listener and attaches its own.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener((GridLayoutManager) layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                String productsUrl = getResources().getString(R.string.url) + "android/productspnw.php";
                RequestQueue queue = sharedQueue();
                // prepare the Request
                CustomJsonRequest  stringRequest = new  CustomJsonRequest
                        (com.android.volley.Request.Method.POST,productsUrl,
                                null,
                                new Response.Listener<JSONArray>() {
                                    @Override
                                    public void onResponse(JSONArray response) {
                                        progressBar.setVisibility(View.GONE);


                                        for (int i = 0; i < response.length(); i++) {
                                            GIT kid = new GIT();
                                            try {
                                                JSONObject jsonObject = response.getJSONObject(i);
                                                kid.setSela(jsonObject.getString("sela"));
                                                kid.setBran(jsonObject.getString("bran"));
                                                kid.setNms(jsonObject.getString("nms"));
                                                kid.setThumbnailUrl(jsonObject.getString("imgurlon"));
                                                kid.setCati(jsonObject.getString("cati"));
                                                kid.setCuds(jsonObject.getString("codu"));
                                                kid.setMrpcu(jsonObject.getString("prcu"));
                                                kid.setPrcu(jsonObject.getString("sprcu"));
                                                kid.setQntry(jsonObject.getString("qntry"));
                                                kid.setSlrid(jsonObject.getString("slrid"));
                                                kid.setImonf(jsonObject.getString("imonf"));
                                                kid.setTyp(jsonObject.getString("type"));
                                                kid.setOp(jsonObject.getString("opo"));
                                                kid.setSp(jsonObject.getString("sp"));
                                                kid.setSuty(jsonObject.getString("opomrp"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            items.add(kid);

                                        }

                                        itemAdapter.notifyDataSetChanged();

                                    }
                                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Error: " + error.getMessage());
                        progressBar.setVisibility(View.GONE);
                        hidePDialog();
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
                // add it to the RequestQueue
                queue.add(stringRequest);

            }
        });
        // Shown while page one loads; every product response and error hides it.
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);


        // The adapter receives the items list itself, so appended pages appear after
        // notifyDataSetChanged without setting a new adapter.
        itemAdapter = new  SubItemsListAdapter(this, items);
        recyclerView.setAdapter(itemAdapter);
        SharedPreferences sharedPref = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        String regId = sharedPref.getString(REG_ID, "");
        final Random r = new Random();
        r.nextInt(9);
        // The sort and paging defaults must be set before the request below is built. Its
        // constructor sends co=0, kmf=10 and uprukutaluku=xse, and leaves pageOffset at 10.
        sortMode = "xse";
        pageOffset =0;
        pageSize =10;
        // The product endpoint is the url string resource followed by android/productspnw.php, the
        // same path that every later page uses.
        url = getResources().getString(R.string.url) + "android/productspnw.php";
        RequestQueue queue = sharedQueue();
        // prepare the Request
        CustomJsonRequest  stringRequest = new  CustomJsonRequest
                (com.android.volley.Request.Method.POST,url,
                        null,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                progressBar.setVisibility(View.GONE);

                                    for (int i = 0; i < response.length(); i++) {
                                        GIT kid = new GIT();
                                        try {
                                            JSONObject jsonObject = response.getJSONObject(i);
                                            kid.setSela(jsonObject.getString("sela"));
                                            kid.setBran(jsonObject.getString("bran"));
                                            kid.setNms(jsonObject.getString("nms"));
                                            kid.setThumbnailUrl(jsonObject.getString("imgurlon"));
                                            kid.setCati(jsonObject.getString("cati"));
                                            kid.setCuds(jsonObject.getString("codu"));
                                            kid.setMrpcu(jsonObject.getString("prcu"));
                                            kid.setPrcu(jsonObject.getString("sprcu"));
                                            kid.setQntry(jsonObject.getString("qntry"));
                                            kid.setSlrid(jsonObject.getString("slrid"));
                                            kid.setImonf(jsonObject.getString("imonf"));
                                            kid.setTyp(jsonObject.getString("type"));
                                            kid.setOp(jsonObject.getString("opo"));
                                            kid.setSp(jsonObject.getString("sp"));
                                            kid.setSuty(jsonObject.getString("opomrp"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        items.add(kid);

                                    }

                                    itemAdapter.notifyDataSetChanged();

                            }
                        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                progressBar.setVisibility(View.GONE);
                hidePDialog();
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

        // add it to the RequestQueue
        queue.add(stringRequest);
    }
    /**
     * Expands the sheet unless it is already expanded, otherwise collapses it, and sets the button
     * label to Close or Menu to match. The last check puts a sheet that still reports dragging
     * into the expanded state with the Close label.
     */
    public void toggleBottomSheet() {
        if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            btnBottomSheet.setText("Close");
        } else {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            btnBottomSheet.setText("Menu");
        }
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_DRAGGING) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            btnBottomSheet.setText("Close");
        }
    }

    /**
     * Builds the two sort items each time the menu opens. Both take the clicked view's id as their
     * item id, so onContextItemSelected can tell them apart only by title.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("Sort By");
        menu.add(0, v.getId(), 0, "Price Low To High");
        menu.add(1, v.getId(), 1, "Price High To Low");
    }

    /**
     * Binds products to grid cells. Each cell shows brand, name, image, a struck MRP and a price,
     * plus an option spinner and quantity buttons. The add button fetches an order id when none is
     * stored, then posts the item to the cart. The request classes inside this adapter read the
     * adapter-wide orderId, productCode and sellerId fields when they are constructed.
     */
    public static class SubItemsListAdapter
            extends RecyclerView.Adapter<SubItemsListAdapter.ViewHolder> {
        public static final String CODZ = "orderids";
        public static final String CTT = "ctt";
        public static final String DTA = "dts";
        public static final String EMAIL_ID = "eMailId";
        public static final String GNDA = "Gndr";
        public static final String MNTA = "mnth";
        public static final String NMS = "Naam";
        public static final String PHN = "Phun";
        public static final String REG_ID = "regId";
        public static final String STT = "stt";
        ArrayList<HashMap<String, String>> itemMaps;
        Context context;
        int pageOffset;
        int pageSize;
        JSONArray jsonArray;
        JSONObject jsonObject;
        public ListView listview;
        View loadMoreView;
        public GIT gitItem;
        ProgressDialog mProgressDialog;
        private String mainHeader;
        private ProgressDialog pDialog;
        private String url;
        private String headerValue;
        int current_page = 0;
        private List<GIT> items = new ArrayList<>();
        private int currentPage = 0;
        private boolean loading = true;
        private int previousTotal = 0;
        private int visibleThreshold = 0;

        /**
         * Holds a cell's views and the per-cell state that the spinner and buttons change:
         * selectedOption, price, mrp, and the option, price and MRP display lists.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final NetworkImageView mImageView;
            public List<String> separated_n,separated_p,separated_q;
            List<String> separated_o;
            List<String> separated_m;
            TextView brandView, nameView, textViewMrp,textViewSp,quantityView;
            public String mBoundString;
            Productsp productsActivity;
            ProgressBar progressBar;
            Context context;
            private String imageUrlBase;
            Button increase,decrease;
            AppCompatButton addToCartButton;
            ArrayList<String> optionNames,priceTexts,mrpTexts;
            Spinner optionSpinner;
            ArrayAdapter arrayAdapter;
            private String itemSelected;
            private String item;
            int selectedPos;
            private String potValue;
            Button actionButton;
            private String selectedOption;
            private String quantity;
            private String options;
            private String sellingPrice;
            private String price;
            private String mrp;
            TextView cartLayout;
            TextView cartCountView;
            private String passValue;
            private ImageLoader imageLoader;


            /**
             * The view must be inflated from a Productsp context, because the cast below fails for
             * any other context and the cart views are looked up in that activity.
             */
            public ViewHolder(View view) {
                super(view);
                imageLoader = AppController.getInstance().getImageLoader();
                mView = view;
                if(imageLoader == null)
                    imageLoader = AppController.getInstance().getImageLoader();
                mImageView = (NetworkImageView) view.findViewById(R.id.rankim);
                progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
                context = view.getContext();
                productsActivity = (Productsp) view.getContext();
                Resources resources = context.getResources();
                imageUrlBase = resources.getString(R.string.url);
                brandView = (TextView) view.findViewById(R.id.bran);
                nameView = (TextView) view.findViewById(R.id.nmzs);
                textViewMrp = (TextView)view.findViewById(R.id.mrp);
                increase = (Button)view.findViewById(R.id.increase);
                decrease = (Button)view.findViewById(R.id.decrease);
                quantityView =(TextView) view.findViewById(R.id.spinner);
                optionSpinner = (Spinner) view.findViewById(R.id.spinnero);
                textViewSp =(TextView) view.findViewById(R.id.sp);
                addToCartButton = (AppCompatButton) view.findViewById(R.id.plthso);
                // cartLayout and cartCountView are views of the activity, not of this cell.
                // addToCart updates them after a successful add.
                cartLayout = (TextView) productsActivity.findViewById(R.id.cart);
                cartCountView = (TextView) productsActivity.findViewById(R.id.actionbar_notifcation_textview);
                optionNames = new ArrayList<>();
                priceTexts = new ArrayList<>();
                mrpTexts = new ArrayList<>();
            }

            @Override
            public String toString() {
                return super.toString() + " '";
            }
        }

        private final TypedValue mTypedValue = new TypedValue();
        private int mBackground;
        private List<GIT> records;
        /**
         * Only the list is kept, by reference, so rows appended by the activity appear once it
         * notifies this adapter.
         */
        public SubItemsListAdapter(Context context, List<GIT> records) {
            this.records = records;

        }

        @Override
        public SubItemsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_five, parent, false);
            return new SubItemsListAdapter.ViewHolder(view);
        }

        /**
         * Fills a new or recycled cell for position and sets fresh listeners each time, so every
         * listener captures this position's holder and record.
         */
        @Override
        public void onBindViewHolder(final com.privozo.nirikhyanaadmin.Productsp.SubItemsListAdapter.ViewHolder holder, int position) {
            // gitItem is final, so the image click opens the record bound here.
            final GIT gitItem = records.get(position);
            holder.brandView.setText(gitItem.getBran());
            holder.nameView.setText(gitItem.getNms());
            // The image address is the url string resource followed by the record's thumbnail
            // value.
            String iurl = holder.imageUrlBase + gitItem.getThumbnailUrl();
            holder.mImageView.setImageUrl(iurl, holder.imageLoader);
            // Until an option is picked, the MRP and price come from the record's single values,
            // formatted as Rs.value/-. The OR keeps the text's other paint flags while adding the
            // strike-through.
            holder.textViewMrp.setText("Rs."+gitItem.getMrpcu()+"/-");
            holder.textViewMrp.setPaintFlags(holder.textViewMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.textViewSp.setText("Rs."+gitItem.getPrcu()+"/-");
            holder.price=gitItem.getPrcu();
            holder.mImageView.setVisibility(View.VISIBLE);
            holder.options = gitItem.getOp();
            holder.sellingPrice = gitItem.getSp();
            holder.mrp = gitItem.getSuty();
            // Splits each list on commas and any spaces around them. "500g, 1kg" gives 500g and
            // 1kg, and "45 ,80" gives 45 and 80. The three lists are matched by index.
            holder.separated_o = Arrays.asList(holder.options.split("\\s*,\\s*"));
            holder.separated_p = Arrays.asList(holder.sellingPrice.split("\\s*,\\s*"));
            holder.separated_m = Arrays.asList(holder.mrp.split("\\s*,\\s*"));
            // A recycled holder still carries the option lists of its previous item
            holder.optionNames.clear();
            holder.priceTexts.clear();
            holder.mrpTexts.clear();
            // An options value of exactly NA gives a single NA choice, priced from the record's
            // own values. selectedOption is set here, so the add button does not ask for a choice.
            if(holder.options.matches("NA")){
                holder.selectedOption ="NA";
                holder.optionNames.add("NA");
                holder.separated_p = Arrays.asList(gitItem.getPrcu());
                holder.priceTexts.add("Rs. "+gitItem.getPrcu()+"/-");
                holder.mrpTexts.add("Rs. "+gitItem.getMrpcu()+"/-");
            }
            else {
                // Option i takes price i and MRP i. The price and MRP lists must be at least as
                // long as the option list, or get(i) throws.
                for (int i = 0; i < holder.separated_o.size(); i++) {
                    holder.optionNames.add(holder.separated_o.get(i));
                    holder.priceTexts.add("Rs. "+holder.separated_p.get(i)+"/-");
                    holder.mrpTexts.add("Rs. "+holder.separated_m.get(i)+"/-");
                }
            }
            // The spinner shows optionNames. The selection handler below uses the same position to
            // read priceTexts, mrpTexts, separated_p and separated_m.
            holder.arrayAdapter = new ArrayAdapter<>(holder.productsActivity, R.layout.spinner, holder.optionNames);
            holder.arrayAdapter.setDropDownViewResource(R.layout.spinner_drop);
            holder.optionSpinner.setAdapter(holder.arrayAdapter);
            // On a selection, the price and MRP texts switch to that option's entries,
            // holder.price and holder.mrp take the raw values the quantity buttons use, and the
            // quantity resets to 1. Picking index 1 from prices 45,80 shows Rs. 80/- and sets
            // price to 80.
            holder.optionSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(android.widget.AdapterView<?> adapterView, View view, int pos, long id) {
                    holder.selectedOption = adapterView.getSelectedItem().toString();
                    holder.textViewSp.setText(holder.priceTexts.get(pos));
                    holder.textViewMrp.setText(holder.mrpTexts.get(pos));
                    holder.price = holder.separated_p.get(pos);
                    holder.mrp = holder.separated_m.get(pos);
                    holder.quantityView.setText("1");
                }

                @Override
                public void onNothingSelected(android.widget.AdapterView<?> adapterView) {

                }
            });
            // Raises the quantity by one and shows price times quantity: at price 80 and quantity
            // 2, a tap shows 3 and Rs. 240/-. holder.price and the quantity text must both parse
            // as whole numbers.
            holder.increase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = view.getContext();
                    int num = Integer.parseInt(holder.quantityView.getText().toString());
                    // At 10 only a toast is shown, and the quantity and price stay unchanged.
                    if (num == 10) {
                        Toast.makeText(context, "Sorry!! cannot go above 10", Toast.LENGTH_SHORT).show();
                    } else {
                        num = num + 1;
                        int price = Integer.parseInt(holder.price) * num;
                        holder.quantityView.setText(String.valueOf(num));
                        holder.textViewSp.setText("Rs. "+String.valueOf(price)+"/-");
                    }
                }
            });
            // Lowers the quantity by one with the same total: at price 80 and quantity 3, a tap
            // shows 2 and Rs. 160/-. At 1 only a toast is shown.
            holder.decrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = view.getContext();
                    int num = Integer.parseInt(holder.quantityView.getText().toString());
                    if (num == 1) {
                        Toast.makeText(context, "Sorry!! cannot go below 1", Toast.LENGTH_SHORT).show();
                    } else {
                        num = num - 1;
                        int price = Integer.parseInt(holder.price) * num;
                        holder.quantityView.setText(String.valueOf(num));
                        holder.textViewSp.setText("Rs. "+String.valueOf(price)+"/-");
                    }
                }
            });
            // Adds this cell's item with its chosen option and current quantity text. A signed-out
            // user is sent to the login screen instead.
            holder.addToCartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Context context = view.getContext();
                    SharedPreferences sharedPrefn = context.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
                    String regd = sharedPrefn.getString(EMAIL_ID, "");
                    // Signed-in is judged only by a non-empty email in EmDetails. Otherwise the
                    // tap opens LoginActivityOnce and nothing is added.
                    if (!TextUtils.isEmpty(regd)) {
                        // TextUtils.isEmpty is true for both null and empty, so an unset
                        // selectedOption stops the add with a toast.
                        if(TextUtils.isEmpty(holder.selectedOption))
                        {
                            Toast.makeText(context, "Select Options", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // Send the tapped product, not the last one bound
                            productCode = gitItem.getCuds();
                            // Both values stay in the adapter fields until the next tap, and the
                            // request objects built below copy them.
                            sellerId = gitItem.getSlrid();
                            // This dialog is stored in the adapter's pDialog field, which all
                            // cells share.
                            pDialog = new ProgressDialog(context);
                            pDialog.setMessage("Please Wait...");
                            pDialog.show();
                            // A stored order id is reused. Without one, codz.php is asked for an
                            // id first.
                            SharedPreferences sharedPref = context.getSharedPreferences("orderids", Context.MODE_PRIVATE);
                            orderId = sharedPref.getString("orderids", "");
                            // With a stored id, the cart request goes out at once.
                            if (!TextUtils.isEmpty(orderId)) {
                                // This dialog is dismissed before addToCart opens its
                                // own. Both use the same pDialog field, and the first dialog would
                                // otherwise lose its last reference while still showing.
                                hidePDialog();
                                addToCart(holder.quantityView.getText().toString(), holder.selectedOption, context, holder.cartCountView, holder.cartLayout);
                            } else {
                                // The name here refers to this adapter's own CustomJsonRequest,
                                // which sends q and w from productCode and sellerId, not the
                                // activity's paging request.
                                String codUrl = context.getResources().getString(R.string.url) + "android/codz.php";
                                // A new queue is created for each fetch, separate from the
                                // activity's shared queue.
                                RequestQueue queue_two = Volley.newRequestQueue(context);
                                CustomJsonRequest coorequest = new CustomJsonRequest
                                        (Request.Method.POST, codUrl,
                                                null,
                                                new Response.Listener<JSONArray>() {
                                                    @Override
                                                    public void onResponse(JSONArray response) {
                                                        hidePDialog();
                                                        // Every returned taip is saved in turn, so when
                                                        // there are several elements the last one ends up in
                                                        // both orderids and orderId.
                                                        for (int i = 0; i < response.length(); i++) {
                                                            GIT kid = new GIT();
                                                            try {
                                                                JSONObject jsonObject = response.getJSONObject(i);
                                                                orderId = jsonObject.getString("taip");
                                                                storeOrderIds(orderId, context);

                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }

                                                        }
                                                        // Adds only once an order id exists. An empty
                                                        // response leaves orderId empty, and nothing is
                                                        // added.
                                                        if (!TextUtils.isEmpty(orderId))
                                                            addToCart(holder.quantityView.getText().toString(), holder.selectedOption, context, holder.cartCountView, holder.cartLayout);


                                                    }
                                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        VolleyLog.d("Error: " + error.getMessage());
                                        hidePDialog();

                                    }
                                }) {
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
                                queue_two.add(coorequest);
                                // Sets a StrictMode policy on the calling thread that permits all
                                // operations; it applies from this point on.
                                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                                StrictMode.setThreadPolicy(policy);
                            }
                        }
                    } else {
                        // Opens the login screen; this tap does not return to add the item
                        // afterwards.
                        Intent lIntent = new Intent(context, LoginActivityOnce.class);
                        context.startActivity(lIntent);
                    }
                }
            });

            // Opens SingleItemView for this record with its codu, imonf, slrid, thumbnail and cati
            // values.
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Context context = view.getContext();
                    Intent intent = new Intent(context, SingleItemView.class);
                    intent.putExtra("codu", gitItem.getCuds());
                    intent.putExtra("tut", gitItem.getImonf());
                    intent.putExtra("slrd", gitItem.getSlrid());
                    intent.putExtra("imo", gitItem.getThumbnailUrl());
                    intent.putExtra("cati", gitItem.getCati());

                    context.startActivity(intent);
                }
            });
        }
        /**
         * Adapter-wide values shared by every cell. orderId mirrors the orderids preference, and
         * status keeps the last stat received from the cart endpoint.
         */
        String orderId;
        String cartCount;
        String productCode;
        String sellerId;
        String status;
        /**
         * Saves the id with commit, so it is written before this returns and the next tap finds it
         * in orderids.
         */
        private void storeOrderIds(String orderId, Context context) {
            // Getting the instance of SharedPreferences
            SharedPreferences prefs = context.getSharedPreferences("orderids",
                    Context.MODE_PRIVATE);
            // Save the order id against the key "orderids"
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("orderids", orderId);

            editor.commit();
        }

        /**
         * Posts the quantity text and chosen option, with the stored email, orderId, productCode
         * and sellerId, through a new queue. The reply's stat decides the outcome: Success bumps
         * the stored cart count and shows the cart bar, and any other value is shown as a toast.
         */
        private void addToCart(String quantity, String options, final Context context, final TextView cartCountView, final TextView cartLayout) {
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Adding To Cart Please Wait...");
            pDialog.show();
            String addToCartUrl = context.getResources().getString(R.string.url) + "android/addtocart.php";
            RequestQueue queue = Volley.newRequestQueue(context);
            // prepare the Request
            CustomJsonAddRequest stringRequest = new CustomJsonAddRequest(context,
                    Request.Method.POST, addToCartUrl,   quantity, options,  null,
                    (new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            hidePDialog();

                                // status takes the stat of each element in turn, so the last
                                // element's value is the one that counts.
                                for (int i = 0; i < response.length(); i++) {
                                    GIT kid = new GIT();
                                    try {
                                        JSONObject jsonObject = response.getJSONObject(i);
                                        status = jsonObject.getString("stat");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            // matches compares the whole string, so only a stat of exactly Success
                            // counts as added.
                            if(status.matches("Success")) {
                                Toast.makeText(context, "Successfully Added To Cart", Toast.LENGTH_SHORT).show();
                                // The count bump works like this: no stored value becomes 1, and a
                                // stored 3 becomes 4. A stored value must parse as an integer. The
                                // new count is read back and shown as "4 items in your cart".
                                SharedPreferences sharedPref2 = context.getSharedPreferences("nofitem", Context.MODE_PRIVATE);
                                cartCount = sharedPref2.getString(NOFITEM, "");
                                if (TextUtils.isEmpty(cartCount)) {
                                    storenofiteminSharedPref("1", context);

                                } else {
                                    int cartCounter = Integer.parseInt(cartCount) + 1;
                                    String count = String.valueOf(cartCounter);
                                    storenofiteminSharedPref(count, context);
                                }
                                SharedPreferences sharedPref3 = context.getSharedPreferences("nofitem", Context.MODE_PRIVATE);
                                cartCount = sharedPref3.getString(NOFITEM, "");
                                if (TextUtils.isEmpty(cartCount)) {
                                    cartLayout.setVisibility(View.GONE);
                                } else {
                                    cartCountView.setText(cartCount + " items in your cart");
                                    cartLayout.setVisibility(View.VISIBLE);
                                    // Also shows the activity's cartcon container, which
                                    // toolBarData hides while the count is empty.
                                    cartLayout.getRootView().findViewById(R.id.cartcon).setVisibility(View.VISIBLE);
                                }
                            }else {
                                // A stat other than Success is shown to the user as it is.
                                Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }), new Response.ErrorListener()

            {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Error: " + error.getMessage());
                    hidePDialog();

                }
            }

            ) {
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
            // add it to the RequestQueue
            queue.add(stringRequest);


        }

        /**
         * Saves the count with commit, so the read-back that follows sees the new value.
         */
        private void storenofiteminSharedPref(String cartCount, Context context) {
            // Getting the instance of SharedPreferences
            SharedPreferences prefs = context.getSharedPreferences("nofitem",
                    Context.MODE_PRIVATE);
            // Save the item count against the key "nofitem"
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("nofitem", cartCount);

            editor.commit();
        }

        /**
         * Request for codz.php with q=productCode and w=sellerId, copied at construction. Its
         * caller replaces the JSONObject parsing with JSONArray parsing in an anonymous subclass.
         */
        public class CustomJsonRequest extends Request {
            Map<String, String> params;
            private Response.Listener listener;

            /**
             * The headers argument is ignored; only the two fields become parameters.
             */
            public CustomJsonRequest(int method, String url, Map<String, String> headers,
                                     Response.Listener<JSONArray> reponseListener, Response.ErrorListener errorListener) {
                super(method, url, errorListener);
                Map<String, String> params = new HashMap<String, String>();
                params.put("q", productCode);
                params.put("w", sellerId);
                this.params = params;
                listener = reponseListener;
            }

            /**
             * Passes the parsed result to the listener. Volley calls this on the main thread, so
             * listeners may touch views.
             */
            @Override
            protected void deliverResponse(Object response) {
                listener.onResponse(response);
            }

            /**
             * Used only when a caller does not override it: decodes the body with the header
             * charset and parses a JSONObject. Bad JSON or an unknown charset becomes a
             * ParseError.
             */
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

            /**
             * Volley form-encodes this map as the body of the POST.
             */
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        }
        /**
         * Add-to-cart request. It sends us from the stored email, oi from orderId, and qn, op, pi
         * and si from the quantity, option, productCode and sellerId, all copied when it is built.
         */
        public class CustomJsonAddRequest extends Request {
            Map<String, String> params;
            private Response.Listener listener;

            /**
             * Reads the email itself from EmDetails; with none stored, us is sent empty.
             */
            public CustomJsonAddRequest(Context context, int method, String url, String quantity, String options, Map<String, String> headers,
                                        Response.Listener<JSONArray> reponseListener, Response.ErrorListener errorListener) {
                super(method, url, errorListener);
                SharedPreferences sharedPrefn = context.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
                String regd = sharedPrefn.getString(EMAIL_ID, "");

                Map<String, String> params = new HashMap<String, String>();
                params.put("us", regd);
                params.put("oi", orderId);
                params.put("qn", quantity);
                params.put("op", options);
                params.put("pi", productCode);
                params.put("si", sellerId);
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

        /**
         * Dismisses the adapter's shared dialog, if any, and clears the field so repeated calls do
         * nothing.
         */
        private void hidePDialog() {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
        }

        /**
         * Counts the caller's list directly, so the count grows as pages are appended.
         */
        @Override
        public int getItemCount() {
            return records.size();
        }
    }

    /**
     * Empties the MyUserChoice preferences file with commit, which writes before returning.
     */
    public void RemoveS(){
        SharedPreferences pref = getSharedPreferences("MyUserChoice",Context.MODE_PRIVATE); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        // Commit the edits!
        editor.commit();
    }
    /**
     * Removes one entry from each of seven preference files with apply, which writes in the
     * background. Afterwards the cart bar hides on the next resume, and the add button treats the
     * user as signed out, because both read these entries.
     */
    public void RemoveF(){
        SharedPreferences pref2 = getSharedPreferences("DpDetails",Context.MODE_PRIVATE); // 0 - for private mode
        SharedPreferences.Editor editor2 = pref2.edit();
        editor2.remove(DP_ID).apply();
        SharedPreferences pref = getSharedPreferences("lOcNam",Context.MODE_PRIVATE); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(LOC_NAM).apply();
        SharedPreferences pref1 = getSharedPreferences("nofitem",Context.MODE_PRIVATE); // 0 - for private mode
        SharedPreferences.Editor editor1 = pref1.edit();
        editor1.remove(NOFITEM).apply();
        SharedPreferences pref4 = getSharedPreferences("fnofitem",Context.MODE_PRIVATE); // 0 - for private mode
        SharedPreferences.Editor editor4 = pref4.edit();
        editor4.remove(FNOFITEM).apply();
        SharedPreferences pref9 = getSharedPreferences("EmDetails",Context.MODE_PRIVATE); // 0 - for private mode
        SharedPreferences.Editor editor9 = pref9.edit();
        editor9.remove(EMAIL_ID).apply();
        SharedPreferences pref3 = getSharedPreferences("UserDetails",Context.MODE_PRIVATE); // 0 - for private mode
        SharedPreferences.Editor editor3 = pref3.edit();
        editor3.remove(REG_ID).apply();
        SharedPreferences pref5 = getSharedPreferences("NmDetails",Context.MODE_PRIVATE); // 0 - for private mode
        SharedPreferences.Editor editor5 = pref5.edit();
        editor5.remove(NMS).apply();

    }
    /**
     * Dismisses the activity's dialog so it does not outlive the window. It then stops the shared
     * queue so that no more queued requests are dispatched, and clears the field.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }

    }
    /**
     * Creates the queue on first use and returns that same queue afterwards. All of this
     * activity's requests share it until onDestroy stops it, and a call after that creates a new
     * one.
     */
    private RequestQueue sharedQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * Dismisses the activity's dialog, if any, and clears the field so later calls do nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
    /**
     * Re-reads the cart count every time the screen returns, because adds from the adapter change
     * it, and rebuilds the options menu. It relies on cartLayout and cartCountView having been
     * found by toolBarData in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        supportInvalidateOptionsMenu();
        SharedPreferences sharedPref3 = getSharedPreferences("nofitem", Context.MODE_PRIVATE);
        cartCount = sharedPref3.getString(NOFITEM, "");
        if (TextUtils.isEmpty(cartCount)) {
            cartLayout.setVisibility(View.GONE);
        } else {
            cartCountView.setText(cartCount + " items in your cart");
            cartLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Request that posts no form fields and parses the body as a JSONObject.
     */
    public class CustomJsonLRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;
        public CustomJsonLRequest(int method, String url, Map<String, String> headers,
                                  Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String, String> params = new HashMap<String, String>();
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
    /**
     * Product page request. The constructor copies the stored location, the category headers,
     * pageOffset, pageSize and sortMode into form fields, then advances the activity's pageOffset
     * by 10. Building a request moves paging on whether or not it is sent or succeeds: three
     * builds from 0 send co=0, 10 and 20.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequest(int method, String url, Map<String, String> headers,
                                 Response.Listener<JSONArray> reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            String location = Productsp.this.getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE).getString(LOC_NAM, "");
            Map<String, String> params = new HashMap<String, String>();
            // sdt is a constant, tcat is always empty, and csdt is the location stored under
            // lOcNam, or empty if none is stored.
            params.put("sdt", "Odisha");
            params.put("csdt", location);
            params.put("tcat", "");
            params.put("scat", headerValue);
            params.put("cat", mainHeader);
            params.put("co", String.valueOf(pageOffset));
            params.put("kmf", String.valueOf(pageSize));
            params.put("uprukutaluku", sortMode);
            // Advances by a constant 10 rather than pageSize. The two agree because every reset
            // sets pageSize to 10.
            Productsp.this.pageOffset += 10;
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
    /**
     * Filter request that sends hd and mhd copied from this activity's header fields at
     * construction.
     */
    public class CustomJsonRequestt extends Request {
        Map<String, String> params;
        private Response.Listener listener;
        public CustomJsonRequestt(int method, String url, Map<String, String> headers,
                                  Response.Listener<JSONArray> reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String, String> params = new HashMap<String, String>();
            params.put("hd", headerValue);
            params.put("mhd", mainHeader);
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
    /**
     * Search request that sends the stored location as csdt, a constant sdt, and searchText as
     * sfo, all copied when it is built.
     */
    public class CustomJsonSearchRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonSearchRequest(int method, String url, Map<String, String> headers,
                                 Response.Listener<JSONArray> reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            String location = Productsp.this.getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE).getString(LOC_NAM, "");
            Map<String, String> params = new HashMap<String, String>();
            params.put("csdt", location);
            params.put("sdt", "Odisha");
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
    /**
     * Runs the default back handling, then finish. The toolbar home arrow also ends up here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }
}
