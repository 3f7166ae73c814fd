/*
 * Shows a paged two-column grid of products for the category pair passed in the starting intent,
 * with a filter list in a bottom sheet, a search dialog and a sort menu. Product pages come from
 * productsnw.php through CustomJsonRequest. Its constructor reads offset, limit, sortOrder and the
 * two category fields and then moves offset on by 10, so those fields must be set before a request
 * is built. Responses become entries of inspoList, which SubItemsListAdapter shows directly, and
 * choosing a sort clears that list and loads it again from offset 0. Rows let a signed-in user
 * pick an option and quantity and add it to the cart, keeping the order id and cart count in
 * shared preferences that the toolbar's cart bar reads.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

/**
 * The fields below are shared by the many anonymous listeners in this class. Volley hands parsed
 * responses to the main thread, so listeners and UI code read and write these fields on one
 * thread, one callback at a time.
 */
public class Products extends AppCompatActivity {
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Reach this through sharedQueue so it is built on first use; onDestroy stops it and sets it
     * back to null.
     */
    private RequestQueue requestQueue;
    /**
     * NOFITEM is both the name of a preferences file and the key inside it that holds the cart
     * item count as a decimal string. toolBarData, onResume and the adapter's addToCart all use
     * this same file and key pair.
     */
    public static final String NOFITEM = "nofitem";
    public static final String FNOFITEM = "fnofitem";
    public static final String EMAIL_ID = "eMailId";
    public static final String NMS = "Naam";
    public static final String DP_ID = "dPId";
    public static final String REG_ID = "regId";
    /**
     * LOC_NAM is likewise both file name and key. CustomJsonRequest and CustomJsonSearchRequest
     * send its stored value as csdt, and RemoveF deletes it.
     */
    public static final String LOC_NAM = "lOcNam";
    /**
     * searchText holds the latest non-empty query for CustomJsonSearchRequest. sortOrder,
     * subCategory and mainCategory are copied by CustomJsonRequest when it is constructed, so
     * changing them affects only requests built afterwards.
     */
    private String searchText,sortOrder,mainCategory,cartCount,subCategory,url,searchData,type;
    private SubItemsListAdapter adapter;
    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    int current_page=0;
    /**
     * Backs the filter list in the bottom sheet; onCreate fills it once from
     * tbl_filter_itemsgr.php.
     */
    private List<GIT> listGitItems;
    ProgressBar progressBar;
    private ListView listView;
    private TextView tv,fab;
    TextView srt,fltr;
    RecyclerView recyclerViewt;
    ListView listview;
    private RecyclerView.Adapter adaptert;
    /**
     * offset is the index of the first product the next CustomJsonRequest asks for, and limit is
     * the page size it sends as kmf. Every sort choice sets them to 0 and 10, and each request
     * construction adds 10 to offset, so successive pages ask for 0, 10, 20 and so on.
     */
    int limit,offset;
    private RelativeLayout cartLayout;
    private Toolbar toolbar;
    FrameLayout layoutBottomSheet;
    AppCompatButton btnBottomSheet;
    BottomSheetBehavior sheetBehavior;
    /**
     * The product list the grid shows. SubItemsListAdapter holds this same list object, so
     * responses append to it and then call notifyDataSetChanged, and a sort clears it before the
     * first page loads again.
     */
    private List<GIT> inspoList = new ArrayList<GIT>();
    /**
     * The activity's blocking progress dialog. hidePDialog dismisses it and sets it to null, so a
     * second call finds nothing to do.
     */
    private ProgressDialog pDialog;
    private ProgressDialog progressDialog;
    private ImageLoader imageLoader;
    JSONArray jsonarray;
    JSONObject jsonobject;
    ArrayList<HashMap<String, String>> arraylist;
    Context context;
    ProgressDialog mProgressDialog;
    private String[] valuesc;
    private DrawerLayout mDrawer;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu to add items to action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen and the search action opens the search dialog. Both cases still
        // fall through to the superclass, and its result is returned.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_search) {
            loadToolBarSearch();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets up the toolbar with a back arrow and the cart bar. It must run after setContentView,
     * because it finds views by id, and before onResume, which uses the cartLayout and tv fields
     * assigned here.
     */
    private void toolBarData(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_navigate_before_black_24dp));
        tv = (TextView) findViewById(R.id.actionbar_notifcation_textview);
        cartLayout = (RelativeLayout) findViewById(R.id.cartcon);
        // Tapping the cart bar opens Cart and leaves this screen on the back stack.
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginIntent = new Intent(Products.this, Cart.class);
                startActivity(loginIntent);
            }
        });
        // The cart bar stays hidden while no count is stored. A stored "3", for example, reads as
        // "3 items in your cart".
        SharedPreferences sharedPreferencesc = getSharedPreferences(NOFITEM, MODE_PRIVATE);
        cartCount = sharedPreferencesc.getString(NOFITEM, "");
        if (TextUtils.isEmpty(cartCount)) {
            cartLayout.setVisibility(View.GONE);
        } else {
            tv.setText(cartCount+" items in your cart");
            cartLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Opens a full-screen dialog for product search. It first lists the strings that
     * SharedPreference saved under the TAKEOFFANDROID and Countries names. As the user types, it
     * replaces them with suggestions from search_rest.php. Choosing a suggestion opens
     * SearchResults with it and closes both the dialog and this activity.
     */
    public void loadToolBarSearch(){
        ArrayList<String> temp = SharedPreference.loadList(Products.this, "TAKEOFFANDROID", "Countries");

        View root_alert_toolbar_search = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
        LinearLayout parent_toolbar_search = (LinearLayout) root_alert_toolbar_search.findViewById(R.id.parent_toolbar_search);
        ImageView img_tool_back = (ImageView) root_alert_toolbar_search.findViewById(R.id.img_tool_back);
        final EditText edt_tool_search = (EditText) root_alert_toolbar_search.findViewById(R.id.edt_tool_search);
        ImageView img_tool_mic = (ImageView) root_alert_toolbar_search.findViewById(R.id.img_tool_mic);
        final ListView list_search = (ListView) root_alert_toolbar_search.findViewById(R.id.list_search);
        TextView txt_empty = (TextView) root_alert_toolbar_search.findViewById(R.id.txt_empty);

        Utils.setListViewHeightBasedOnChildren(list_search);

        edt_tool_search.setHint("Search for Brand,Name etc.");

        // The dialog's style and content view are set before show(); the window's size and gravity
        // are set on the dialog's own window.
        final Dialog mBottomSheetDialog = new Dialog(Products.this, R.style.MaterialSearch);
        mBottomSheetDialog.setContentView(root_alert_toolbar_search);

        // Because the dialog is not cancelable, the back key does not close it; img_tool_back is
        // the way out.
        mBottomSheetDialog.setCancelable(false);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);

        mBottomSheetDialog.show();
        // The soft-input mode is set on the shown window so the keyboard is requested together
        // with the dialog.
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        ArrayList<String> stringList=new ArrayList<>();
        // A null or empty saved list falls back to an empty one, so the adapter always gets a
        // non-null list.
        if(temp!=null && temp.size()>0){
            stringList=temp;
        }

        final SearchAdapter searchAdapter = new SearchAdapter(Products.this, stringList, false);
        list_search.setVisibility(View.VISIBLE);
        list_search.setAdapter(searchAdapter);

        list_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // The clicked entry is copied into the box and sent to SearchResults as the srch
                // extra. This activity then finishes, so going back from the results does not
                // return here.
                String itemText = String.valueOf(adapterView.getItemAtPosition(pos));  // value of selected listitem
                edt_tool_search.setText(itemText);
                Intent loginIntent = new Intent(Products.this, SearchResults.class);
                loginIntent.putExtra("srch",itemText);
                startActivity(loginIntent);
                mBottomSheetDialog.dismiss();
                finish();
                list_search.setVisibility(View.GONE);
            }
        });

        // Only onTextChanged does work. The other two callbacks are required by TextWatcher and
        // left empty.
        edt_tool_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // filterList is new for each keystroke, so the entries of one response never mix
                // with those of another.
                final ArrayList<String> filterList=new ArrayList<>();
                if(s.length() > 0){
                    // searchText must be set before the request is built, because
                    // CustomJsonSearchRequest copies it into the sfo parameter in its constructor.
                    searchText=String.valueOf(s);
                    String URL = getResources().getString(R.string.url)+"android/search_rest.php";
                    // Each change to non-empty text sends its own request on the shared queue, so
                    // responses may arrive in any order.
                    RequestQueue queue = sharedQueue();
                    CustomJsonSearchRequest jsonObjReq = new CustomJsonSearchRequest(Request.Method.POST,
                            URL, null,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {
                                    // Each object's taip string becomes a suggestion. An object
                                    // without one is logged and skipped, and the rest are still
                                    // read.
                                    for (int i = 0; i < response.length(); i++) {
                                        try {
                                            JSONObject obj = response.getJSONObject(i);
                                            filterList.add(obj.getString("taip"));

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // The adapter gets the whole response list, but only if at
                                    // least one entry starts with the typed text, both sides
                                    // compared trimmed and in lower case. For example, typing "
                                    // Ric" matches "rice bran" but not "brown rice". If nothing
                                    // matches, the previous suggestions stay on screen.
                                    for(int i = 0; i< filterList.size(); i++) {
                                        if(filterList.get(i).toLowerCase().startsWith(s.toString().trim().toLowerCase())){
                                            list_search.setVisibility(View.VISIBLE);
                                            searchAdapter.updateList(filterList,true);
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error: " + error.getMessage());
                        }
                    }) {
                        @Override
                        protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                            try {
                                String jsonString = new String(response.data,
                                        HttpHeaderParser
                                                .parseCharset(response.headers));
                                return com.android.volley.Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                            } catch (UnsupportedEncodingException e) {
                                return com.android.volley.Response.error(new ParseError(e));
                            } catch (JSONException je) {
                                return com.android.volley.Response.error(new ParseError(je));
                            }
                        }
                    };
                    queue.add(jsonObjReq);
                }
                else {
                    list_search.setVisibility(View.GONE);
                    txt_empty.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        img_tool_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });

        // The mic image only clears the text. Clearing it runs onTextChanged with empty text,
        // which hides the list.
        img_tool_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_tool_search.setText("");
            }
        });
    }
    /**
     * On a broadcast, reads the DATA extra, sets offset back to 0 and opens Filtered. The words
     * loop below does not change what is started.
     */
    private BroadcastReceiver uiUpdated = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            searchData = intent.getStringExtra("DATA");
            offset = 0;
            String[] words=searchData.split(" ");
            // joins the non-empty words with underscores; the result is not used
            StringBuffer sbr=new StringBuffer();
            for(int i=0;i<words.length;i++){
                String word=words[i];
                if(word.trim().length()>0){
                    if(i != 0){
                        sbr.append("_");
                    }
                    sbr.append(word);
                }
            }
            Intent filteredIntent = new Intent(Products.this, Filtered.class);
            startActivity(filteredIntent);
        }
    };

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // The chosen item is recognised by its title, so these strings must stay identical to the
        // ones added in onCreateContextMenu. matches treats them as regular expressions, which
        // changes nothing here because they hold only letters and spaces.
        if(menuItem.toString().matches("Price Low To High")){
            // sortOrder is sent as uprukutaluku: xse is the default, upruku is low to high and
            // taluku is high to low. offset and limit go back to the first page, since the list
            // is cleared below.
            if(sortOrder.matches("xse") || sortOrder.matches("taluku")){
                // If sortOrder is already upruku it stays so, and choosing the same sort again
                // reloads the same order.
                sortOrder="upruku";
            }
            offset = 0;
            limit = 10;
            inspoList.clear();
            // clearOnScrollListeners removes the listener added earlier. Only the new one, built
            // for the new layout manager, can then ask for more pages.
            final GridLayoutManager layoutManager = new GridLayoutManager(Products.this,2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    // The page fetched comes from offset, not from current_page. If the first load
                    // sent co=0, this call sends co=10 and the next sends co=20.
                    String URL = getResources().getString(R.string.url)+"android/productsnw.php";
                    RequestQueue queue = sharedQueue();
                    CustomJsonRequest jsonObjReq = new CustomJsonRequest(Request.Method.POST,
                            URL, null,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {
                                    progressBar.setVisibility(View.GONE);
                                    // Each product object fills one new GIT entry. Its prcu key
                                    // goes to setMrpcu and its sprcu key to setPrcu. A missing key
                                    // ends the filling of that entry, but the entry is still added
                                    // with the fields read so far.
                                    for (int i = 0; i < response.length(); i++) {
                                        GIT information = new GIT();
                                        try {
                                            JSONObject obj = response.getJSONObject(i);
                                            information.setSela(obj.getString("sela"));
                                            information.setBran(obj.getString("bran"));
                                            information.setNms(obj.getString("nms"));
                                            information.setThumbnailUrl(obj.getString("imgurlon"));
                                            information.setCati(obj.getString("cati"));
                                            information.setCuds(obj.getString("codu"));
                                            information.setMrpcu(obj.getString("prcu"));
                                            information.setPrcu(obj.getString("sprcu"));
                                            information.setQntry(obj.getString("qntry"));
                                            information.setSlrid(obj.getString("slrid"));
                                            information.setImonf(obj.getString("imonf"));
                                            information.setTyp(obj.getString("type"));
                                            information.setOp(obj.getString("opo"));
                                            information.setSp(obj.getString("sp"));
                                            information.setSuty(obj.getString("opomrp"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        inspoList.add(information);
                                    }
                                    // notifyDataSetChanged redraws the whole grid, since the
                                    // appended range is not reported.
                                    adapter.notifyDataSetChanged();
                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error: " + error.getMessage());
                            progressBar.setVisibility(View.GONE);
                            hidePDialog();
                        }
                    }) {
                        @Override
                        protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                            try {
                                String jsonString = new String(response.data,
                                        HttpHeaderParser
                                                .parseCharset(response.headers));
                                return com.android.volley.Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                            } catch (UnsupportedEncodingException e) {
                                return com.android.volley.Response.error(new ParseError(e));
                            } catch (JSONException je) {
                                return com.android.volley.Response.error(new ParseError(je));
                            }
                        }
                    };
                    queue.add(jsonObjReq);
                }
            });
            // The adapter wraps the same inspoList, which was just cleared, so the grid empties at
            // once and refills when the response arrives.
            adapter = new SubItemsListAdapter(Products.this, inspoList);
            recyclerView.setAdapter(adapter);

            // A blocking "Loading..." dialog covers the first page load, and the response listener
            // dismisses it through hidePDialog.
            pDialog = new ProgressDialog(Products.this);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            pDialog.setMessage("Loading...");
            pDialog.show();
            String URL = getResources().getString(R.string.url)+"android/productsnw.php";
            RequestQueue queue = sharedQueue();
            // Built after offset was reset to 0 and sortOrder was set. This request therefore asks
            // for the first page in the chosen order and leaves offset at 10 for the scroll
            // listener.
            CustomJsonRequest jsonLReq = new CustomJsonRequest(Request.Method.POST,
                    URL, null,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            hidePDialog();
                            progressBar.setVisibility(View.GONE);
                            for (int i = 0; i < response.length(); i++) {
                                GIT information = new GIT();
                                try {
                                    JSONObject obj = response.getJSONObject(i);
                                    information.setSela(obj.getString("sela"));
                                    information.setBran(obj.getString("bran"));
                                    information.setNms(obj.getString("nms"));
                                    information.setThumbnailUrl(obj.getString("imgurlon"));
                                    information.setCati(obj.getString("cati"));
                                    information.setCuds(obj.getString("codu"));
                                    information.setMrpcu(obj.getString("prcu"));
                                    information.setPrcu(obj.getString("sprcu"));
                                    information.setQntry(obj.getString("qntry"));
                                    information.setSlrid(obj.getString("slrid"));
                                    information.setImonf(obj.getString("imonf"));
                                    information.setTyp(obj.getString("type"));
                                    information.setOp(obj.getString("opo"));
                                    information.setSp(obj.getString("sp"));
                                    information.setSuty(obj.getString("opomrp"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                inspoList.add(information);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Error: " + error.getMessage());
                    progressBar.setVisibility(View.GONE);
                    hidePDialog();
                }
            }) {
                @Override
                protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                    try {
                        String jsonString = new String(response.data,
                                HttpHeaderParser
                                        .parseCharset(response.headers));
                        return com.android.volley.Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                    } catch (UnsupportedEncodingException e) {
                        return com.android.volley.Response.error(new ParseError(e));
                    } catch (JSONException je) {
                        return com.android.volley.Response.error(new ParseError(je));
                    }
                }
            };
            queue.add(jsonLReq);
            adapter = new SubItemsListAdapter(Products.this, inspoList);
            recyclerView.setAdapter(adapter);
        } else if(menuItem.toString().matches("Price High To Low")){
            // Mirrors the low-to-high branch with taluku as the order: from xse or upruku it
            // becomes taluku, and an existing taluku is kept.
            if(sortOrder.matches("xse") || sortOrder.matches("upruku")){
                sortOrder="taluku";
            }
            offset = 0;
            limit = 10;
            inspoList.clear();
            final GridLayoutManager layoutManager = new GridLayoutManager(Products.this,2);
            recyclerView.setLayoutManager(layoutManager);
            // The old listener is removed so that only the new one, tied to the new layout
            // manager, loads pages in this order.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    String URL = getResources().getString(R.string.url)+"android/productsnw.php";
                    RequestQueue queue = sharedQueue();
                    CustomJsonRequest jsonObjReq = new CustomJsonRequest(Request.Method.POST,
                            URL, null,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {
                                    progressBar.setVisibility(View.GONE);
                                    for (int i = 0; i < response.length(); i++) {
                                        GIT information = new GIT();
                                        try {
                                            JSONObject obj = response.getJSONObject(i);
                                            information.setSela(obj.getString("sela"));
                                            information.setBran(obj.getString("bran"));
                                            information.setNms(obj.getString("nms"));
                                            information.setThumbnailUrl(obj.getString("imgurlon"));
                                            information.setCati(obj.getString("cati"));
                                            information.setCuds(obj.getString("codu"));
                                            information.setMrpcu(obj.getString("prcu"));
                                            information.setPrcu(obj.getString("sprcu"));
                                            information.setQntry(obj.getString("qntry"));
                                            information.setSlrid(obj.getString("slrid"));
                                            information.setImonf(obj.getString("imonf"));
                                            information.setTyp(obj.getString("type"));
                                            information.setOp(obj.getString("opo"));
                                            information.setSp(obj.getString("sp"));
                                            information.setSuty(obj.getString("opomrp"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        inspoList.add(information);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error: " + error.getMessage());
                            progressBar.setVisibility(View.GONE);
                            hidePDialog();
                        }
                    }) {
                        @Override
                        protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                            try {
                                String jsonString = new String(response.data,
                                        HttpHeaderParser
                                                .parseCharset(response.headers));
                                return com.android.volley.Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                            } catch (UnsupportedEncodingException e) {
                                return com.android.volley.Response.error(new ParseError(e));
                            } catch (JSONException je) {
                                return com.android.volley.Response.error(new ParseError(je));
                            }
                        }
                    };
                    queue.add(jsonObjReq);
                }
            });
            adapter = new SubItemsListAdapter(Products.this, inspoList);
            recyclerView.setAdapter(adapter);

            pDialog = new ProgressDialog(Products.this);

            pDialog.setMessage("Loading...");
            pDialog.show();
            // This first-page request is built after the adapter is bound, so it still sends co=0
            // and moves offset to 10.
            String URL = getResources().getString(R.string.url)+"android/productsnw.php";
            RequestQueue queue = sharedQueue();
            CustomJsonRequest jsonLReq = new CustomJsonRequest(Request.Method.POST,
                    URL, null,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            hidePDialog();
                            progressBar.setVisibility(View.GONE);
                            for (int i = 0; i < response.length(); i++) {
                                GIT information = new GIT();
                                try {
                                    JSONObject obj = response.getJSONObject(i);
                                    information.setSela(obj.getString("sela"));
                                    information.setBran(obj.getString("bran"));
                                    information.setNms(obj.getString("nms"));
                                    information.setThumbnailUrl(obj.getString("imgurlon"));
                                    information.setCati(obj.getString("cati"));
                                    information.setCuds(obj.getString("codu"));
                                    information.setMrpcu(obj.getString("prcu"));
                                    information.setPrcu(obj.getString("sprcu"));
                                    information.setQntry(obj.getString("qntry"));
                                    information.setSlrid(obj.getString("slrid"));
                                    information.setImonf(obj.getString("imonf"));
                                    information.setTyp(obj.getString("type"));
                                    information.setOp(obj.getString("opo"));
                                    information.setSp(obj.getString("sp"));
                                    information.setSuty(obj.getString("opomrp"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                inspoList.add(information);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Error: " + error.getMessage());
                    progressBar.setVisibility(View.GONE);
                    hidePDialog();
                }
            }) {
                @Override
                protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                    try {
                        String jsonString = new String(response.data,
                                HttpHeaderParser
                                        .parseCharset(response.headers));
                        return com.android.volley.Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                    } catch (UnsupportedEncodingException e) {
                        return com.android.volley.Response.error(new ParseError(e));
                    } catch (JSONException je) {
                        return com.android.volley.Response.error(new ParseError(je));
                    }
                }
            };
            queue.add(jsonLReq);
        }else {
            // Any other menu item returns to the default xse order and reloads the first page. The
            // scroll listener installed earlier stays in place.
            sortOrder = "xse";
            offset = 0;
            limit = 10;
            inspoList.clear();
            pDialog = new ProgressDialog(Products.this);
            pDialog.setMessage("Loading...");
            pDialog.show();
            String URL = getResources().getString(R.string.url) + "android/productsnw.php";
            RequestQueue queue = sharedQueue();
            // Built after offset was reset, so this sends co=0 and kmf=10 and leaves offset at 10
            // for the next scroll.
            CustomJsonRequest jsonObjReq = new CustomJsonRequest(Request.Method.POST,
                    URL, null,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            progressBar.setVisibility(View.GONE);
                            for (int i = 0; i < response.length(); i++) {
                                GIT information = new GIT();
                                try {
                                    JSONObject obj = response.getJSONObject(i);
                                    information.setSela(obj.getString("sela"));
                                    information.setBran(obj.getString("bran"));
                                    information.setNms(obj.getString("nms"));
                                    information.setThumbnailUrl(obj.getString("imgurlon"));
                                    information.setCati(obj.getString("cati"));
                                    information.setCuds(obj.getString("codu"));
                                    information.setMrpcu(obj.getString("prcu"));
                                    information.setPrcu(obj.getString("sprcu"));
                                    information.setQntry(obj.getString("qntry"));
                                    information.setSlrid(obj.getString("slrid"));
                                    information.setImonf(obj.getString("imonf"));
                                    information.setTyp(obj.getString("type"));
                                    information.setOp(obj.getString("opo"));
                                    information.setSp(obj.getString("sp"));
                                    information.setSuty(obj.getString("opomrp"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                inspoList.add(information);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Error: " + error.getMessage());
                    progressBar.setVisibility(View.GONE);
                    hidePDialog();
                }
            }) {
                @Override
                protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                    try {
                        String jsonString = new String(response.data,
                                HttpHeaderParser
                                        .parseCharset(response.headers));
                        return com.android.volley.Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                    } catch (UnsupportedEncodingException e) {
                        return com.android.volley.Response.error(new ParseError(e));
                    } catch (JSONException je) {
                        return com.android.volley.Response.error(new ParseError(je));
                    }
                }
            };
            queue.add(jsonObjReq);
            adapter = new SubItemsListAdapter(Products.this, inspoList);
            recyclerView.setAdapter(adapter);
        }
        // Returning true marks the menu click as handled.
        return true;
    }

    /**
     * Builds the screen in a fixed order: toolbar and drawer header from stored user details, the
     * category extras, the filter list request, the scroll listener, and then the first product
     * page. The extras are read before any request is built, and sortOrder, offset and limit are
     * set just before the first CustomJsonRequest, because request constructors copy these fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product);
        toolBarData();
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout)findViewById(R.id.collapsing_toolbar);
        toolbarLayout.setTitleEnabled(false);
        SharedPreferences sharedPref = getSharedPreferences("EmDetails",MODE_PRIVATE);
        String email = sharedPref.getString("eMailId","");
        MenuItem item = navigationView.getMenu().findItem(R.id.logout);
        // An empty stored email means nobody is signed in, so the drawer's logout item is
        // relabelled Login.
        if (TextUtils.isEmpty(email)) {
            item.setTitle("Login");
        }
        SharedPreferences sharedPrefn = getSharedPreferences("NmDetails",MODE_PRIVATE);
        String naam = sharedPrefn.getString("Naam","");
        SharedPreferences sharedPrefi = getSharedPreferences("DpDetails",MODE_PRIVATE);
        String dpID = sharedPrefi.getString("dPId","");
        View navigationViewHeader = navigationView.getHeaderView(0);
        TextView eml = (TextView) navigationViewHeader.findViewById(R.id.eml);
        eml.setText(email);
        TextView user = (TextView) navigationViewHeader.findViewById(R.id.user);
        user.setText(naam);
        // The header picture is loaded from the URL stored under dPId, through the app-wide image
        // loader from AppController.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView img = (NetworkImageView) navigationViewHeader.findViewById(R.id.imageView);
        img.setImageUrl(dpID, imageLoader);
        context=this;
        // RemoveS empties the MyUserChoice preferences each time this screen is created.
        RemoveS();
        // The hd and mhd extras are the sub and main category. They go into every product and
        // filter request and are passed on to Filters together with type.
        subCategory = getIntent().getStringExtra("hd");
        mainCategory = getIntent().getStringExtra("mhd");
        type = getIntent().getStringExtra("type");
        srt = (TextView)findViewById(R.id.sort);
        fltr = (TextView)findViewById(R.id.fab);
        // The sort label gets a context menu. Its click listener below opens that menu on a plain
        // tap, not only on a long press.
        registerForContextMenu(srt);
        fltr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Filters receives the same three extras, and this activity finishes so that the
                // next screen takes its place.
                Intent loginIntent = new Intent(Products.this, Filters.class);
                loginIntent.putExtra("hd",subCategory);
                loginIntent.putExtra("mhd",mainCategory);
                loginIntent.putExtra("type",type);
                startActivity(loginIntent);
                finish();
            }
        });

        layoutBottomSheet = findViewById(R.id.bottom_sheet);
        sheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        fab = (TextView) findViewById(R.id.fab);
        btnBottomSheet = (AppCompatButton) findViewById(R.id.showmenu);
        recyclerViewt = (RecyclerView) findViewById(R.id.recyclerView);
        listGitItems = new ArrayList<>();
        // The filter list is a one-column grid inside the bottom sheet.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(Products.this,1);
        recyclerViewt.setLayoutManager(gridLayoutManager);
        adaptert = new Gro_Filter_Adaptert(listGitItems, this);
        recyclerViewt.setAdapter(adaptert);

        // The menu button and the fab view both toggle the bottom sheet.
        btnBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBottomSheet();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBottomSheet();
            }
        });

        srt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContextMenu(v);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        final GridLayoutManager layoutManager = new GridLayoutManager(Products.this,2);
        recyclerView.setLayoutManager(layoutManager);
        // Loads the filter entries for the two categories. CustomJsonRequestt sends hd and mhd
        // from the fields set above, so those must be assigned first.
        String URL = getResources().getString(R.string.url)+"android/tbl_filter_itemsgr.php";
        RequestQueue queue = sharedQueue();
        CustomJsonRequestt jsonLReq = new CustomJsonRequestt(Request.Method.POST,
                URL, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        hidePDialog();
                        for (int i = 0; i < response.length(); i++) {
                            GIT information = new GIT();
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                // Each entry keeps the response's bran value in its typ field,
                                // plus the two categories, to be shown by Gro_Filter_Adaptert.
                                information.setTyp(obj.getString("bran"));
                                information.setHd(subCategory);
                                information.setCati(mainCategory);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            listGitItems.add(information);
                        }
                        adaptert.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();
            }
        }){
            @Override
            protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonString = new String(response.data,
                            HttpHeaderParser
                                    .parseCharset(response.headers));
                    return com.android.volley.Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return com.android.volley.Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return com.android.volley.Response.error(new ParseError(je));
                }
            }
        };
        queue.add(jsonLReq);
        // The first scroll listener; a sort choice replaces it. Each call builds a request from
        // the current offset, so pages follow on from the first load.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                String URL = getResources().getString(R.string.url)+"android/productsnw.php";
                RequestQueue queue = sharedQueue();
                CustomJsonRequest jsonObjReq = new CustomJsonRequest(Request.Method.POST,
                        URL, null,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                progressBar.setVisibility(View.GONE);
                                for (int i = 0; i < response.length(); i++) {
                                    GIT information = new GIT();
                                    try {
                                        JSONObject obj = response.getJSONObject(i);
                                        information.setSela(obj.getString("sela"));
                                        information.setBran(obj.getString("bran"));
                                        information.setNms(obj.getString("nms"));
                                        information.setThumbnailUrl(obj.getString("imgurlon"));
                                        information.setCati(obj.getString("cati"));
                                        information.setCuds(obj.getString("codu"));
                                        information.setMrpcu(obj.getString("prcu"));
                                        information.setPrcu(obj.getString("sprcu"));
                                        information.setQntry(obj.getString("qntry"));
                                        information.setSlrid(obj.getString("slrid"));
                                        information.setImonf(obj.getString("imonf"));
                                        information.setTyp(obj.getString("type"));
                                        information.setOp(obj.getString("opo"));
                                        information.setSp(obj.getString("sp"));
                                        information.setSuty(obj.getString("opomrp"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    inspoList.add(information);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Error: " + error.getMessage());
                        progressBar.setVisibility(View.GONE);
                        hidePDialog();
                    }
                }) {
                    @Override
                    protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                        try {
                            String jsonString = new String(response.data,
                                    HttpHeaderParser
                                            .parseCharset(response.headers));
                            return com.android.volley.Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                        } catch (UnsupportedEncodingException e) {
                            return com.android.volley.Response.error(new ParseError(e));
                        } catch (JSONException je) {
                            return com.android.volley.Response.error(new ParseError(je));
                        }
                    }
                };
                queue.add(jsonObjReq);
            }
        });
        // progressBar is found after the listeners are set but before any response can arrive.
        // Volley delivers on the main thread, so no callback can run until onCreate returns.
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        adapter = new SubItemsListAdapter(Products.this, inspoList);
        recyclerView.setAdapter(adapter);
        SharedPreferences sharedPreferencesu = getSharedPreferences("UserDetails", MODE_PRIVATE);
        String uKey = sharedPreferencesu.getString(REG_ID, "");
        Random ran = new Random();
        int x = ran.nextInt(9);
        // The first page uses the default xse order from offset 0 with 10 items. Building the
        // request below moves offset to 10.
        sortOrder="xse";
        offset = 0;
        limit = 10;
        url = getResources().getString(R.string.url)+"android/productsnw.php";
        RequestQueue queue1 = sharedQueue();
        CustomJsonRequest jsonLReq1 = new CustomJsonRequest(Request.Method.POST,
                url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressBar.setVisibility(View.GONE);
                        for (int i = 0; i < response.length(); i++) {
                            GIT information = new GIT();
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                information.setSela(obj.getString("sela"));
                                information.setBran(obj.getString("bran"));
                                information.setNms(obj.getString("nms"));
                                information.setThumbnailUrl(obj.getString("imgurlon"));
                                information.setCati(obj.getString("cati"));
                                information.setCuds(obj.getString("codu"));
                                information.setMrpcu(obj.getString("prcu"));
                                information.setPrcu(obj.getString("sprcu"));
                                information.setQntry(obj.getString("qntry"));
                                information.setSlrid(obj.getString("slrid"));
                                information.setImonf(obj.getString("imonf"));
                                information.setTyp(obj.getString("type"));
                                information.setOp(obj.getString("opo"));
                                information.setSp(obj.getString("sp"));
                                information.setSuty(obj.getString("opomrp"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            inspoList.add(information);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                progressBar.setVisibility(View.GONE);
                hidePDialog();
            }
        }) {
            @Override
            protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonString = new String(response.data,
                            HttpHeaderParser
                                    .parseCharset(response.headers));
                    return com.android.volley.Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return com.android.volley.Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return com.android.volley.Response.error(new ParseError(je));
                }
            }
        };
        queue1.add(jsonLReq1);
    }

    /**
     * Flips the bottom sheet between expanded and collapsed and sets the button label to Close or
     * Menu to match. The later check forces the sheet expanded, labelled Close, if its state reads
     * as dragging after that call.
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

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("Sort By");
        menu.add(0, v.getId(), 0, "Price Low To High");
        menu.add(1, v.getId(), 1, "Price High To Low");
    }

    /**
     * Returns true only when the list is non-empty and its last item is completely visible. With
     * 20 items and position 19 fully shown it returns true; with item 19 only partly shown it
     * returns false. The layout manager must be a LinearLayoutManager or a subclass, such as the
     * GridLayoutManager used here, or the cast throws.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }

    /**
     * Binds product entries to rows with an option spinner, quantity buttons and an add-to-cart
     * button. It keeps the list it is given rather than a copy, so the activity's additions show
     * after notifyDataSetChanged. Fields such as productCode, sellerId, orderId, tv and cartLayout
     * are shared by all rows and hold the values of the row tapped most recently.
     */
    public static class SubItemsListAdapter extends RecyclerView.Adapter<SubItemsListAdapter.ViewHolder> {

        private final TypedValue mTypedValue = new TypedValue();
        private int mBackground;
        public GIT gitItem;
        private List<GIT> gitItems;
        ArrayList<HashMap<String, String>> arraylist;
        private TextView tv;
        private String subCategory, mainCategory, status, orderId, cartCount, sellerId, productCode, url;
        private ProgressDialog pDialog;
        Context context;
        ProgressDialog mProgressDialog;
        public static final String REG_ID = "regId";
        public static final String CTT = "ctt";
        public static final String STT = "stt";
        public static final String DTA = "dts";
        public static final String MNTA = "mnth";
        public static final String CODZ = "orderids";
        public static final String EMAIL_ID = "eMailId";
        public static final String NMS = "Naam";
        public static final String PHN = "Phun";
        public static final String GNDA = "Gndr";
        private TextView cartLayout;
        int limit, offset;
        private List<GIT> inspoList = new ArrayList<GIT>();
        private int currentPage = 0;
        private boolean loading = true;
        private int previousTotal = 0;
        private int visibleThreshold = 0;
        View loadMoreView;
        public ListView listview;
        JSONArray jsonarray;
        JSONObject jsonobject;
        int current_page=0;
        /**
         * Holds one row's views plus that row's selection state: the option lists split from the
         * product, the chosen option and its unit price. Because holders are recycled,
         * onBindViewHolder rewrites this state on each bind.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder{
            public final View mView;
            public final NetworkImageView mImageView;
            ProgressBar progressBar;
            public String mBoundString;
            Products activity;
            ImageLoader imageLoader = AppController.getInstance().getImageLoader();
            ArrayAdapter spinnerAdapter;
            Button addButton;
            ArrayList<String> choices;
            List<String> separated_o,separated_m;
            public List<String> separated_n,separated_p,separated_q;
            int selectedPos;
            Context context;
            private String item,itemSelected,options,prices,unitPrice,extras,potentialTotal,quantity,passedItems,imageBaseUrl,selectedOption;
            TextView brandText,nameText,spinner,textViewSp,cartText,cartCountText,textViewMrp;
            Button increase,decrease;
            AppCompatButton plthso;
            Spinner optionSpinner;
            public ViewHolder(View view){
                super(view);
                mView=view;
                // imageLoader is already set by the field initializer, so this branch runs only if
                // AppController returned null there.
                if (imageLoader == null)
                    imageLoader = AppController.getInstance().getImageLoader();
                mImageView=(NetworkImageView)view.findViewById(R.id.rankim);
                progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
                context=view.getContext();
                // The row's context must be a Products activity, or this cast throws
                // ClassCastException. The cart views are then looked up in the activity, not in
                // the row.
                activity = (Products) view.getContext();
                imageBaseUrl = context.getResources().getString(R.string.url);
                brandText=(TextView)view.findViewById(R.id.bran);
                nameText=(TextView)view.findViewById(R.id.nmzs);
                textViewMrp=(TextView)view.findViewById(R.id.mrp);
                increase = (Button)view.findViewById(R.id.increase);
                decrease = (Button)view.findViewById(R.id.decrease);
                spinner = (TextView) view.findViewById(R.id.spinner);
                optionSpinner = (Spinner) view.findViewById(R.id.spinnero);
                textViewSp = (TextView)view.findViewById(R.id.sp);
                plthso=(AppCompatButton)view.findViewById(R.id.plthso);
                cartText = (TextView) activity.findViewById(R.id.cart);
                cartCountText = (TextView) activity.findViewById(R.id.actionbar_notifcation_textview);
                choices = new ArrayList<String>();
            }
            @Override
            public String toString() {
                return super.toString() + " '";
            }
        }

        /**
         * Stores the caller's list and context. The context is used for preferences, dialogs and
         * requests in the add-to-cart flow.
         */
        public SubItemsListAdapter(Context context, List<GIT> items) {
            gitItems = items;
            this.context = context;
        }


        @Override
        public SubItemsListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Rows are inflated with attachToRoot false, since the RecyclerView attaches them
            // itself.
            final View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.fragment_fivet, viewGroup, false);
            return new SubItemsListAdapter.ViewHolder(view);
        }

        /**
         * Fills one row from the entry at position and wires its listeners. Options, option prices
         * and option MRPs arrive as comma lists, are split on commas with any surrounding spaces,
         * and are used by index. For opo "500 g, 1 kg" and sp "40,75", the spinner shows "500
         * g\nRs. 40/-" and "1 kg\nRs. 75/-". The price and MRP lists must have at least as many
         * items as the options list.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, int position){
            final GIT bcitem = gitItems.get(position);
            holder.brandText.setText(bcitem.getBran());
            holder.nameText.setText(bcitem.getNms());
            // Thumbnail paths are relative to the app's base url string.
            final String url = holder.imageBaseUrl + bcitem.getThumbnailUrl();
            holder.mImageView.setImageUrl(url, holder.imageLoader);
            holder.mImageView.setVisibility(View.VISIBLE);
            holder.options = bcitem.getOp();
            holder.prices = bcitem.getSp();
            holder.extras = bcitem.getSuty();
            holder.separated_o = Arrays.asList(holder.options.split("\\s*,\\s*"));
            holder.separated_p = Arrays.asList(holder.prices.split("\\s*,\\s*"));
            holder.separated_m = Arrays.asList(holder.extras.split("\\s*,\\s*"));
            holder.unitPrice = bcitem.getPrcu();
            // choices is cleared first because a recycled holder still holds the previous
            // product's options.
            holder.choices.clear();
            // An options value of exactly NA means no choice is needed. The spinner gets an empty
            // list, and selectedOption becomes NA so the add button accepts the tap.
            if (holder.options.matches("NA")){
                holder.selectedOption = "NA";
            }else{
                for (int i = 0; i < holder.separated_o.size(); i++) {
                    holder.choices.add(holder.separated_o.get(i) + "\nRs. " + holder.separated_p.get(i) + "/-");
                }
            }
            // The spinner adapter is rebuilt on every bind around this holder's choices list.
            holder.spinnerAdapter = new ArrayAdapter<>(holder.activity, R.layout.spinner, holder.choices);
            holder.spinnerAdapter.setDropDownViewResource(R.layout.spinner_drop);
            holder.optionSpinner.setAdapter(holder.spinnerAdapter);
            holder.optionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                    // The chosen option's price becomes the unit price, and the quantity starts
                    // again at 1.
                    holder.selectedOption = holder.separated_o.get(pos);
                    holder.unitPrice = holder.separated_p.get(pos);
                    holder.textViewSp.setText("Rs. "+holder.unitPrice+"/-");
                    // The struck-through MRP shows the entry at the same index in the opomrp list.
                    holder.textViewMrp.setText("Rs. "+holder.separated_m.get(pos)+"/-");
                    holder.spinner.setText("1");
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            holder.increase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = view.getContext();
                    // The quantity is read back from the label, so the label must always hold a
                    // whole number, and unitPrice must parse as an int. The count stops at 10.
                    // Otherwise it rises by one and the price shown becomes quantity times
                    // unitPrice, so quantity 2 at unitPrice 75 becomes 3 and "Rs. 225/-".
                    int pushIn = Integer.parseInt(holder.spinner.getText().toString());
                    if(pushIn == 10){
                        Toast.makeText(context, "Sorry!! cannot go above 10", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        pushIn = pushIn + 1;
                        int finalpushIn = pushIn * Integer.parseInt(holder.unitPrice);
                        holder.spinner.setText(String.valueOf(pushIn));
                        holder.textViewSp.setText("Rs. "+String.valueOf(finalpushIn)+"/-");
                    }
                }
            });
            holder.decrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = view.getContext();
                    // Mirrors increase with a floor of 1: quantity 3 at unitPrice 75 becomes 2 and
                    // "Rs. 150/-".
                    int pushIn = Integer.parseInt(holder.spinner.getText().toString());
                    if(pushIn == 1){
                        Toast.makeText(context, "Sorry!! cannot go below 1", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        pushIn = pushIn - 1;
                        int finalpushIn = pushIn * Integer.parseInt(holder.unitPrice);
                        holder.spinner.setText(String.valueOf(pushIn));
                        holder.textViewSp.setText("Rs. "+String.valueOf(finalpushIn)+"/-");
                    }
                }
            });
            holder.plthso.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = view.getContext();
                    SharedPreferences sharedPref = context.getSharedPreferences("EmDetails",MODE_PRIVATE);
                    String email = sharedPref.getString("eMailId","");
                    // An empty stored email means signed out, and the tap opens LoginActivityOnce
                    // instead of adding.
                    if (!TextUtils.isEmpty(email)) {
                        // selectedOption is set by the spinner listener, or to NA when there are
                        // no options. While it is null or empty, the tap is refused with a toast.
                        if(TextUtils.isEmpty(holder.selectedOption)){
                            Toast.makeText(context, "Select Options", Toast.LENGTH_SHORT).show();
                        }else{
                            // Send the tapped product, and show the count in this screen's cart bar
                            productCode = bcitem.getCuds();
                            sellerId = bcitem.getSlrid();
                            // Pointing tv and cartLayout at this row's activity views lets
                            // addToCart update the cart bar when its reply arrives.
                            tv = holder.cartCountText;
                            cartLayout = holder.cartText;
                            pDialog = new ProgressDialog(context);
                            pDialog.setMessage("Please Wait...");
                            pDialog.show();
                            // An order id saved under orderids is reused. Without one, codz.php is
                            // asked for a new id first, and addToCart runs only after that id
                            // arrives.
                            SharedPreferences orderPref = context.getSharedPreferences(CODZ,MODE_PRIVATE);
                            orderId = orderPref.getString(CODZ,"");
                            if (!TextUtils.isEmpty(orderId)) {
                                hidePDialog();
                                addToCart(holder.spinner.getText().toString(),holder.selectedOption);
                            } else {
                                String URL = context.getResources().getString(R.string.url)+"android/codz.php";
                                // This uses the adapter's own CustomJsonRequest, which shadows the
                                // activity's class and sends productCode as q and sellerId as w.
                                // It goes on a new queue from Volley, not on the activity's shared
                                // one.
                                RequestQueue queue = Volley.newRequestQueue(context);
                                CustomJsonRequest jsonLReq = new CustomJsonRequest(Request.Method.POST,
                                        URL, null,
                                        new Response.Listener<JSONArray>() {
                                            @Override
                                            public void onResponse(JSONArray response) {
                                                hidePDialog();
                                                // Each returned object's taip value is saved as the
                                                // order id, so with several objects the last one is
                                                // kept. If none gives a value, orderId stays empty
                                                // and nothing is added.
                                                for (int i = 0; i < response.length(); i++) {
                                                    GIT information = new GIT();
                                                    try {
                                                        JSONObject obj = response.getJSONObject(i);
                                                        orderId = obj.getString("taip");
                                                        storeOrderIds(orderId);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                if (!TextUtils.isEmpty(orderId)) {
                                                    addToCart(holder.spinner.getText().toString(),holder.selectedOption);
                                                }
                                            }
                                        }, new Response.ErrorListener() {

                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        VolleyLog.d("Error: " + error.getMessage());
                                        hidePDialog();
                                    }
                                }) {
                                    @Override
                                    protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                                        try {
                                            String jsonString = new String(response.data,
                                                    HttpHeaderParser
                                                            .parseCharset(response.headers));
                                            return com.android.volley.Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                                        } catch (UnsupportedEncodingException e) {
                                            return com.android.volley.Response.error(new ParseError(e));
                                        } catch (JSONException je) {
                                            return com.android.volley.Response.error(new ParseError(je));
                                        }
                                    }
                                };
                                queue.add(jsonLReq);
                                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                                StrictMode.setThreadPolicy(policy);
                            }
                        }
                    } else {
                        Intent loginIntent = new Intent(context, LoginActivityOnce.class);
                        context.startActivity(loginIntent);
                    }
                }
            });
            // The MRP is drawn struck through by OR-ing the strike-through flag into the existing
            // paint flags. The selling price, from the response's sprcu key, is shown next to it.
            holder.textViewMrp.setText("Rs."+bcitem.getMrpcu()+"/-");
            holder.textViewMrp.setPaintFlags(holder.textViewMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.textViewSp.setText("Rs."+bcitem.getPrcu()+"/-");
            holder.mImageView.setVisibility(View.VISIBLE);
            // Tapping the picture opens SingleItemView with this entry's product code, imonf,
            // seller id, image path and cati.
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = view.getContext();
                    Intent intent = new Intent(context, SingleItemView.class);
                    intent.putExtra("codu", bcitem.getCuds());
                    intent.putExtra("tut", bcitem.getImonf());
                    intent.putExtra("slrd", bcitem.getSlrid());
                    intent.putExtra("imo", bcitem.getThumbnailUrl());
                    intent.putExtra("cati", bcitem.getCati());
                    context.startActivity(intent);
                }
            });
        }

        /**
         * Saves the order id under the orderids key with commit, which writes synchronously, so
         * the next tap on any row finds it.
         */
        private void storeOrderIds(String savedcid) {
            SharedPreferences sharedPref = context.getSharedPreferences(CODZ,MODE_PRIVATE);
            SharedPreferences.Editor editorr=sharedPref.edit();
            editorr.putString(CODZ,savedcid);
            editorr.commit();
        }

        /**
         * POST request for one cart line. Its body, returned by getParams, carries the signed-in
         * email, order id, quantity, option, product code and seller id, all copied when the
         * request is constructed.
         */
        public class CustomJsonAddRequest extends Request {
            Map<String, String> params;
            private com.android.volley.Response.Listener listener;

            public CustomJsonAddRequest(int method, String url,String quantity,String option, Map<String, String> params, com.android.volley.Response.Listener reponseListener, com.android.volley.Response.ErrorListener errorListener) {

                super(method, url, errorListener);
                SharedPreferences sharedPref = context.getSharedPreferences("EmDetails",MODE_PRIVATE);
                String email = sharedPref.getString(EMAIL_ID,"");
                Map<String,String> paramsnew = new HashMap<String,String>();
                paramsnew.put("us", email);
                // orderId, productCode and sellerId are read at construction. addToCart
                // must therefore run only after orderId has been taken from the preference or from
                // codz.php.
                paramsnew.put("oi",orderId);
                paramsnew.put("qn", quantity);
                paramsnew.put("op", option);
                paramsnew.put("pi",productCode);
                paramsnew.put("si",sellerId);
                this.params = paramsnew;
                this.listener = reponseListener;
            }

            @Override
            protected void deliverResponse(Object response) {
                listener.onResponse(response);
            }

            @Override
            protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return com.android.volley.Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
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

        /**
         * Sends one cart line to addtocart.php. The last stat value in the reply decides the
         * outcome: Success shows a toast and raises the stored cart count by one, and any other
         * text is shown as a toast unchanged.
         */
        private void addToCart(final String qty,final String opt) {
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Adding To Cart Please Wait...");
            pDialog.show();
            final String URL = context.getResources().getString(R.string.url)+"android/addtocart.php";
            // Like the order id request, this uses a new Volley queue built from the adapter's
            // context.
            RequestQueue queue = Volley.newRequestQueue(context);
            CustomJsonAddRequest jsonObjReq = new CustomJsonAddRequest(Request.Method.POST,
                    URL,qty,opt,null,
                    new com.android.volley.Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            hidePDialog();
                            for (int i = 0; i < response.length(); i++) {
                                GIT information = new GIT();
                                try {
                                    JSONObject obj = response.getJSONObject(i);
                                    // Each object's stat value overwrites status, so only the last
                                    // one counts.
                                    status = obj.getString("stat");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } if (status.matches("Success")) {
                                Toast.makeText(context, "Successfully Added To Cart", Toast.LENGTH_SHORT).show();
                                SharedPreferences sharedPreferencesc = context.getSharedPreferences(NOFITEM, MODE_PRIVATE);
                                cartCount = sharedPreferencesc.getString(NOFITEM, "");
                                // An empty stored count becomes 1; otherwise the stored number
                                // goes up by one, so "4" becomes "5". The count must be stored as
                                // a whole number for parseInt.
                                if (TextUtils.isEmpty(cartCount)) {
                                    storenofiteminSharedPref("1");
                                } else {
                                    int x = Integer.parseInt(cartCount);
                                    int y = x + 1;
                                    storenofiteminSharedPref(String.valueOf(y));
                                }
                                // The count is read back after saving and shown in the activity's
                                // bar, as in "5 items in your cart". cartLayout here is the
                                // activity's cart text view, so the cartcon layout is also found
                                // from the root view and made visible, since toolBarData hides it
                                // while no count is stored.
                                SharedPreferences sharedPreferencesk = context.getSharedPreferences(NOFITEM, MODE_PRIVATE);
                                cartCount = sharedPreferencesk.getString(NOFITEM, "");
                                if (TextUtils.isEmpty(cartCount)) {
                                    cartLayout.setVisibility(View.GONE);
                                } else {
                                    tv.setText(cartCount+" items in your cart");
                                    cartLayout.setVisibility(View.VISIBLE);
                                    cartLayout.getRootView().findViewById(R.id.cartcon).setVisibility(View.VISIBLE);
                                }
                            } else {
                                Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Error: " + error.getMessage());
                    hidePDialog();
                }
            }){
                @Override
                protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                    try {
                        String jsonString = new String(response.data,
                                HttpHeaderParser
                                        .parseCharset(response.headers));
                        return com.android.volley.Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                    } catch (UnsupportedEncodingException e) {
                        return com.android.volley.Response.error(new ParseError(e));
                    } catch (JSONException je) {
                        return com.android.volley.Response.error(new ParseError(je));
                    }
                }
            };
            queue.add(jsonObjReq);
        }

        /**
         * Writes the cart count with commit, synchronously, so the read right after it sees the
         * new value.
         */
        private void storenofiteminSharedPref(String savedid) {
            SharedPreferences sharedPref = context.getSharedPreferences(NOFITEM,MODE_PRIVATE);
            SharedPreferences.Editor editorr=sharedPref.edit();
            editorr.putString(NOFITEM,savedid);
            editorr.commit();
        }

        /**
         * Dismisses the adapter's dialog and clears the field, so a repeat call, or a call with no
         * dialog, does nothing.
         */
        private void hidePDialog() {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
        }

        /**
         * The adapter's own request type. Its body holds productCode as q and sellerId as w, read
         * from the adapter fields when the request is built, so the add button sets those fields
         * first.
         */
        public class CustomJsonRequest extends Request {
            Map<String, String> params;
            private com.android.volley.Response.Listener listener;

            public CustomJsonRequest(int method, String url, Map<String, String> params, com.android.volley.Response.Listener reponseListener, com.android.volley.Response.ErrorListener errorListener) {

                super(method, url, errorListener);
                Map<String,String> paramsnew = new HashMap<String,String>();
                paramsnew.put("q", productCode);
                paramsnew.put("w", sellerId);
                this.params = paramsnew;
                this.listener = reponseListener;
            }

            @Override
            protected void deliverResponse(Object response) {
                listener.onResponse(response);
            }

            @Override
            protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return com.android.volley.Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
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

        @Override
        public int getItemCount() {
            return gitItems.size();
        }


    }

    /**
     * POST request whose form body holds no fields. Responses parse as a JSONObject unless the
     * request is built with an override.
     */
    public class CustomJsonLRequest extends Request {
        Map<String, String> params;
        private com.android.volley.Response.Listener listener;

        public CustomJsonLRequest(int method, String url, Map<String, String> params, com.android.volley.Response.Listener reponseListener, com.android.volley.Response.ErrorListener errorListener) {

            super(method, url, errorListener);
            Map<String,String> paramsnew = new HashMap<String,String>();
            this.params = paramsnew;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return com.android.volley.Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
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

    /**
     * POST request for the filter list. It sends subCategory as hd and mainCategory as mhd, with
     * the values they had when it was built.
     */
    public class CustomJsonRequestt extends Request {
        Map<String, String> params;
        private com.android.volley.Response.Listener listener;

        public CustomJsonRequestt(int method, String url, Map<String, String> params, com.android.volley.Response.Listener reponseListener, com.android.volley.Response.ErrorListener errorListener) {

            super(method, url, errorListener);
            Map<String,String> paramsnew = new HashMap<String,String>();
            paramsnew.put("hd", subCategory);
            paramsnew.put("mhd", mainCategory);
            this.params = paramsnew;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                // Its one use in this file overrides this to parse a JSONArray.
                return com.android.volley.Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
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

    /**
     * POST request for one page of products. The constructor copies the location, fixed state
     * value, categories, offset as co, limit as kmf and sortOrder, then moves offset on by 10, so
     * building a request also reserves its page. With offset 20, for example, it sends co=20 and
     * leaves offset at 30. Each construction in this file overrides parseNetworkResponse to parse
     * a JSONArray.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params;
        private com.android.volley.Response.Listener listener;

        public CustomJsonRequest(int method, String url, Map<String, String> params, com.android.volley.Response.Listener reponseListener, com.android.volley.Response.ErrorListener errorListener) {

            super(method, url, errorListener);
            // When no location name is stored, csdt is sent as an empty string; tcat is always
            // sent empty.
            String locationname = getSharedPreferences(LOC_NAM,MODE_PRIVATE).getString(LOC_NAM,"");
            Map<String,String> paramsnew = new HashMap<String,String>();
            paramsnew.put("sdt","Odisha");
            paramsnew.put("csdt", locationname);
            paramsnew.put("tcat", "");
            paramsnew.put("scat", subCategory);
            paramsnew.put("cat",mainCategory);
            paramsnew.put("co", String.valueOf(offset));
            paramsnew.put("kmf", String.valueOf(limit));
            paramsnew.put("uprukutaluku", sortOrder);
            // the next request fetches the following page
            offset += 10;
            this.params = paramsnew;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return com.android.volley.Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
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

    /**
     * POST request for search suggestions. It sends the stored location as csdt and searchText, as
     * it was when the request was built, as sfo.
     */
    public class CustomJsonSearchRequest extends Request {
        Map<String, String> params;
        private com.android.volley.Response.Listener listener;

        public CustomJsonSearchRequest(int method, String url, Map<String, String> params, com.android.volley.Response.Listener reponseListener, com.android.volley.Response.ErrorListener errorListener) {

            super(method, url, errorListener);
            String locationname = getSharedPreferences(LOC_NAM,MODE_PRIVATE).getString(LOC_NAM,"");
            Map<String,String> paramsnew = new HashMap<String,String>();
            paramsnew.put("csdt", locationname);
            paramsnew.put("sdt","Odisha");
            paramsnew.put("sfo",searchText);
            this.params = paramsnew;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return com.android.volley.Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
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

    /**
     * Dismisses the activity's progress dialog if one is showing and clears the field; repeat
     * calls do nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Clears every key in the MyUserChoice preferences file, synchronously through commit.
     */
    public void RemoveS() {
        SharedPreferences sharedPreferences = getSharedPreferences("MyUserChoice", Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().commit();
    }

    /**
     * Removes stored user values one key at a time: the dPId value that onCreate loads as the
     * header picture, the location name, both item counts, the email, the regId value and the Naam
     * value shown in the header. Each removal uses apply, so the write happens in the background.
     */
    public void RemoveF(){
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = getSharedPreferences("DpDetails",MODE_PRIVATE);
        editor = settings.edit();
        editor.remove(DP_ID).apply();
        settings = getSharedPreferences(LOC_NAM,MODE_PRIVATE);
        editor = settings.edit();
        editor.remove(LOC_NAM).apply();
        settings = getSharedPreferences(NOFITEM,MODE_PRIVATE);
        editor = settings.edit();
        editor.remove(NOFITEM).apply();
        settings = getSharedPreferences(FNOFITEM,MODE_PRIVATE);
        editor = settings.edit();
        editor.remove(FNOFITEM).apply();
        settings = getSharedPreferences("EmDetails",MODE_PRIVATE);
        editor = settings.edit();
        editor.remove(EMAIL_ID).apply();
        settings = getSharedPreferences("UserDetails",MODE_PRIVATE);
        editor = settings.edit();
        editor.remove(REG_ID).apply();
        settings = getSharedPreferences("NmDetails",MODE_PRIVATE);
        editor = settings.edit();
        editor.remove(NMS).apply();
    }

    /**
     * Reads the stored cart count again on every resume, so the bar matches whatever count is
     * stored when the screen returns to the front. It also asks for the options menu to be
     * rebuilt.
     */
    @Override
    public void onResume() {
        super.onResume();
        supportInvalidateOptionsMenu();
        SharedPreferences sharedPreferencesc = getSharedPreferences(NOFITEM, MODE_PRIVATE);
        cartCount = sharedPreferencesc.getString(NOFITEM, "");
        if (TextUtils.isEmpty(cartCount)) {
            cartLayout.setVisibility(View.GONE);
        } else {
            tv.setText(cartCount+" items in your cart");
            cartLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes any open dialog, then stops the shared queue's dispatchers and drops the reference,
     * so a later sharedQueue call would build a new queue.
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
     * Creates the activity's Volley queue on the first call and returns that same queue
     * afterwards. Every request the activity itself sends goes through it.
     */
    private RequestQueue sharedQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
    /**
     * Finishes the activity after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
