/*
 * Lists products from the server's productsf.php endpoint in a RecyclerView, fetching ten at a
 * time and appending each page to one shared list that the nested adapter renders. The offset,
 * limit, sortMode, type and mainCategory fields are read when a CustomJsonRequest is constructed,
 * and that constructor also advances offset by 10, so these fields must be set before a request is
 * built, and each new request asks for the next slice. onCreate loads the first page and installs
 * an endless-scroll listener for later pages. The sort context menu clears the list, resets paging
 * and reloads under a new sort code. A full-screen search dialog posts each typed prefix to
 * search_rest.php and offers suggestions that open SearchResults, while the toolbar, cart badge
 * and navigation header are filled from SharedPreferences files.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity behind the product list, the sort and filter buttons, the cart shortcut and the search
 * dialog; it owns the paging and sort state that every product request copies at construction
 * time.
 */
public class Featured extends AppCompatActivity {


    /**
     * Start index of the next product page, sent as "co". It is reset to 0 before each fresh load
     * and raised by 10 inside the CustomJsonRequest constructor, so it reads 10 after the first
     * request is built and 20 after the second.
     */
    int offset;

    /**
     * Page size sent as "kmf"; it is set to 10 wherever offset is reset, matching the step by
     * which the request constructor advances offset.
     */
    int limit;

    ListView listview;
    JSONArray jsonarray;
    ArrayList<HashMap<String, String>> arraylist;
    JSONObject jsonobject;
    ProgressBar progressBar;
    Context context;
    TextView sortButton;
    TextView filterButton;

    int pastVisiblesItems, visibleItemCount, totalItemCount;
    private LinearLayoutManager layoutManager;
    RecyclerView recyclerView;



    /**
     * Backing list for the product adapter. Each adapter built here is given this same reference,
     * so responses append to it and then call notifyDataSetChanged rather than passing a new list.
     */
    private List<GIT> inspoList = new ArrayList<>();
    ProgressDialog mProgressDialog;


    //Imageattribs
    private NetworkImageView mImageView,mImageView1,mImageView2,mImageView3;
    private ImageLoader imageLoader;


    //Cart
    private TextView cartIcon;
    private TextView cartBadgeView;
    int current_page=0;
    public static final String LOC_NAM="lOcNam";
    public static final String REG_ID="regId";
    public static final String EMAIL_ID="eMailId";
    public static final String NMS ="Naam";
    public static final String DP_ID="dPId";
    public static final String NOFITEM="nofitem";
    /**
     * searchText holds the latest non-empty text typed in the search dialog and is copied into
     * CustomJsonSearchRequest when that request is built; url holds the product endpoint assembled
     * in onCreate; nofitems is the cart count string read from preferences.
     */
    private String type,url,searchText,nofitems;
    private String[] valuesc;
    /**
     * Sort code sent as "uprukutaluku": "xse" is the default order, "upruku" is set by Price Low
     * To High and "taluku" by Price High To Low.
     */
    private String sortMode;
    /**
     * subCategory and mainCategory come from the "hd" and "mhd" intent extras; mainCategory is
     * also sent to the server as "cat", and both are forwarded to Filters.
     */
    private String subCategory;
    private String mainCategory;
    private Toolbar toolbar;
    private ListView listView;
    private SubItemsListAdapter adapter;
    private DrawerLayout mDrawer;
    private ProgressDialog pDialog,progressDialog;
    private boolean loading=true;
    /**
     * Created lazily by getSharedQueue and used by the scroll-triggered page loads and the search
     * requests; onDestroy stops it and sets it back to null.
     */
    private RequestQueue sharedQueue;




    /**
     * Inflates the menu that holds the search action handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id=item.getItemId();

        // The search action opens the full-screen search dialog, and the home arrow set up in
        // toolBarData goes through onBackPressed. Both cases still fall through to the superclass
        // call below, whose result is returned.
        if (id==R.id.action_search) {
                loadToolBarSearch();

        }else if(id==android.R.id.home){
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Installs the toolbar as the action bar with a back arrow and wires the cart icon. It must
     * run after setContentView, because every view here is looked up by id in the activity layout.
     */
    private void toolBarData() {
        // Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));

        setSupportActionBar(toolbar);
        // getSupportActionBar is only non-null after setSupportActionBar on the line above, so
        // these two calls depend on that order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_navigate_before_black_24dp));

        //CART
        cartBadgeView=(TextView)findViewById(R.id.actionbar_notifcation_textview);
        cartIcon=(TextView)findViewById(R.id.cart);
        cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Featured.this, Cart.class);
                startActivity(intent);
            }
        });
        // The cart count is stored as a string in the NOFITEM file. An empty or missing value
        // hides the badge; any other value is shown as is. This method never makes the badge
        // visible again, which is done in onResume.
        SharedPreferences sharedPreferences=getSharedPreferences(NOFITEM,MODE_PRIVATE);
        nofitems=sharedPreferences.getString(NOFITEM,"");
        if(TextUtils.isEmpty(nofitems)) {
            cartBadgeView.setVisibility(View.GONE);
        }else{
            cartBadgeView.setText(nofitems);
        }


    }
    /**
     * Builds and shows a full-screen search dialog over the activity. Suggestions start from a
     * stored list and are replaced by server results as the user types; picking one opens
     * SearchResults with the chosen text and finishes this activity.
     */
    public void loadToolBarSearch() {

        // Stored suggestions are loaded through the SharedPreference helper under the two given
        // keys; a null or empty result falls back to an empty list further down.
        final ArrayList<String> getList = SharedPreference.loadList(Featured.this,
                "TAKEOFFANDROID", "Countries");
        View view = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
        final LinearLayout parent_toolbar_search = (LinearLayout) view.findViewById(R.id.parent_toolbar_search);

        final ImageView img_tool_back = (ImageView) view.findViewById(R.id.img_tool_back);
        final EditText edt_tool_search = (EditText) view.findViewById(R.id.edt_tool_search);
        final ImageView img_tool_mic = (ImageView) view.findViewById(R.id.img_tool_mic);
        final ListView list_search = (ListView) view.findViewById(R.id.list_search);
        final TextView txt_empty = (TextView) view.findViewById(R.id.txt_empty);


        Utils.setListViewHeightBasedOnChildren(list_search);

        edt_tool_search.setHint("Search for Brand,Name etc.");


        // The dialog is not cancelable, so the system back key and outside touches do not close
        // it; the back image and a suggestion click are the paths here that call dismiss.
        final Dialog dialog = new Dialog(Featured.this, R.style.MaterialSearch);

        dialog.setContentView(view);
        dialog.setCancelable(false);
        // Layout and gravity are set on the dialog window so it fills the screen and is anchored
        // to the bottom.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        // The soft input mode is applied after show(), asking the dialog window to keep the
        // keyboard visible while it is open.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);


        ArrayList<String> list;
        if (getList != null && getList.size() > 0) {
            list = getList;


        } else {
            list = new ArrayList<>();


        }

        // Created once per dialog; later text changes swap its contents through updateList instead
        // of building a new adapter.
        final SearchAdapter searchAdapter = new SearchAdapter(Featured.this, list, false);

        list_search.setVisibility(View.VISIBLE);
        list_search.setAdapter(searchAdapter);
        // A click takes the row's value as the query and passes it to SearchResults as the "srch"
        // extra. The dialog is dismissed before the new activity starts, and this activity is then
        // finished, so it leaves the back stack.
        list_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String searchWrd = String.valueOf(parent.getItemAtPosition(position));

                edt_tool_search.setText(searchWrd);
                Intent intent = new Intent(Featured.this,SearchResults.class);
                intent.putExtra("srch",searchWrd);
                dialog.dismiss();
                startActivity(intent);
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
                // A fresh suggestion list is created for every text change, so a response for an
                // older prefix fills its own list rather than one shared with a newer request.
                final ArrayList<String> filterList = new ArrayList<>();
                // Non-empty text sends one POST per change; empty text hides the suggestion list
                // and the empty-state view without any request.
                if (s.length() > 0) {

                    {
                        // Stored in the field before the request is constructed, because
                        // CustomJsonSearchRequest copies searchText into its "sfo" parameter in
                        // its constructor.
                        searchText = String.valueOf(s);

                        String url = getResources().getString(R.string.url);
                        url = url + "android/search_rest.php";
                        RequestQueue requestQueue=getSharedQueue();
                        // The null params argument is passed through; the request builds its own
                        // form map from the activity's fields.
                        CustomJsonSearchRequest jsonObjReq = new CustomJsonSearchRequest(Request.Method.POST,url,null,
                                new Response.Listener<JSONArray>() {

                                    @Override
                                    public void onResponse(JSONArray response) {


                                        // Each element's "taip" string is placed at its own index,
                                        // so suggestions keep the order returned by the server.
                                        for (int i = 0; i < response.length(); i++)
                                        {

                                            try {

                                                JSONObject jsonObj = response.getJSONObject(i);
                                                filterList.add(i,jsonObj.getString("taip"));

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        // checking if a suggestion starts with the search text

                                        for(int j=0;j<filterList.size();j++)
                                        {





                                            // The typed text is trimmed, and both sides are
                                            // lower-cased, so typing " Ri" matches "rice". When at
                                            // least one suggestion starts with the prefix, the
                                            // whole filterList, including entries that do not
                                            // match, is shown. The update runs once per matching
                                            // entry. If none match, the list keeps its previous
                                            // contents.
                                            if (filterList.get(j).toLowerCase().startsWith(s.toString().trim().toLowerCase()))
                                            {

                                                list_search.setVisibility(View.VISIBLE);
                                                searchAdapter.updateList(filterList,true);


                                            }


                                        }





                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Failures are only logged; the suggestion list stays as it was.
                                VolleyLog.d("Error: " + error.getMessage());
                            }
                        }){
                            // Replaces the base parser, which builds a JSONObject, so the listener
                            // receives the JSONArray returned by the search endpoint. A charset or
                            // JSON failure becomes a ParseError, which is routed to the error
                            // listener.
                            @Override
                            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                                try {
                                    String jsonString = new String(response.data, HttpHeaderParser
                                            .parseCharset(response.headers));
                                    return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                                } catch (UnsupportedEncodingException e) {
                                    return Response.error(new ParseError(e));
                                } catch (JSONException je) {
                                    return Response.error(new ParseError(je));
                                }
                            }
                        };


                        // Queued on the shared queue, the one that onDestroy stops.
                        requestQueue.add(jsonObjReq);
                    }

                }else {
                    list_search.setVisibility(View.GONE);
                    txt_empty.setVisibility(View.GONE);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {


            }

        });


        // The back image only dismisses the dialog; the activity and its list stay as they were.
        img_tool_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Clearing the text fires onTextChanged with an empty sequence, which hides the suggestion
        // list and the empty-state view.
        img_tool_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_tool_search.setText("");
            }
        });


    }


    /**
     * Handles the sort menu built in onCreateContextMenu by matching the item's text against the
     * two titles added there; any other item resets to the default "xse" order. Every branch
     * empties inspoList, resets offset to 0 and limit to 10, and reloads the first page before
     * returning true to consume the event.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // matches is a whole-string regular-expression test; these titles contain no
        // metacharacters, so it behaves as an exact comparison.
        if (item.toString().matches("Price Low To High")){

            // The mode is switched when it differs. Offset and limit are always reset, because the
            // list is cleared below.
            if(sortMode.matches("xse")||sortMode.matches("taluku")){


                // From the default or the descending mode, this switches to ascending. When the
                // mode is already "upruku", it is left unchanged, and the list is still reloaded.
                sortMode="upruku";
            }
            offset = 0;
            limit = 10;

            inspoList.clear();

            // A new layout manager and a cleared set of scroll listeners replace the previous
            // endless-scroll listener, so its page counting does not carry over into the re-sorted
            // list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.clearOnScrollListeners();


            // Loads later pages of the re-sorted list. Each load takes offset and sortMode from
            // the fields through the CustomJsonRequest constructor; the current_page argument is
            // not read.
            recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int current_page) {

                    String url = getResources().getString(R.string.url);
                    url = url + "android/productsf.php";
                    RequestQueue requestQueue=getSharedQueue();
                    CustomJsonRequest jsonObjReq = new CustomJsonRequest(Request.Method.POST,url, null,
                            new Response.Listener<JSONArray>() {


                                @Override

                                public void onResponse(JSONArray response) {


                                    // Scroll loads only hide the progress bar and leave any
                                    // loading dialog to the first-page handlers.
                                    progressBar.setVisibility(View.GONE);


                                    // An empty array means the server has no further items; a
                                    // toast is shown, the list is not extended, and the refresh
                                    // below still runs.
                                    if(response.length()==0){
                                        Toast.makeText(Featured.this,"No More Products Found   ", Toast.LENGTH_SHORT).show();
                                    }else {


                                        for (int i = 0; i < response.length(); i++) {

                                            GIT git = new GIT();

                                            // A JSONException on any missing key stops filling
                                            // this GIT, but the object is still added with the
                                            // fields set before that key.
                                            try {

                                                JSONObject jsonObj = response.getJSONObject(i);

                                                git.setSela(jsonObj.getString("sela"));

                                                git.setBran(jsonObj.getString("bran"));

                                                git.setNms((jsonObj.getString("nms")));


                                                git.setSubty(jsonObj.getString("subtype"));
                                                git.setThumbnailUrl(jsonObj.getString("imgurlon"));

                                                git.setCati(jsonObj.getString("cati"));

                                                git.setCuds(jsonObj.getString("codu"));

                                                git.setMrpcu(jsonObj.getString("prcu"));

                                                git.setOp(jsonObj.getString("opo"));

                                                git.setSp(jsonObj.getString("sp"));

                                                git.setPrcu(jsonObj.getString("sprcu"));

                                                git.setQntry(jsonObj.getString("qntry"));

                                                git.setSlrid(jsonObj.getString("slrid"));

                                                git.setImonf(jsonObj.getString("imonf"));

                                                git.setTyp(jsonObj.getString("type"));

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            inspoList.add(git);


                                        }
                                    }

                                    // Because the adapter shares inspoList, this refresh shows the
                                    // rows just appended.
                                    adapter.notifyDataSetChanged();

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error: " + error.getMessage());

                            progressBar.setVisibility(View.GONE);

                            // hidePDialog does nothing once pDialog is null, so calling it when no
                            // dialog is open has no effect.
                            hidePDialog();
                        }
                    }){
                        // The same JSONArray parser as in the search request replaces the base
                        // JSONObject parser.
                        @Override
                        protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                            try {
                                String jsonString = new String(response.data, HttpHeaderParser
                                        .parseCharset(response.headers));
                                return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                            } catch (UnsupportedEncodingException e) {
                                return Response.error(new ParseError(e));
                            } catch (JSONException je) {
                                return Response.error(new ParseError(je));
                            }
                        }
                    };


                    requestQueue.add(jsonObjReq);

                }
            });


            // The adapter is bound before the first-page request is queued, so the response has an
            // adapter to notify.
            adapter = new SubItemsListAdapter(this, inspoList);
            recyclerView.setAdapter(adapter);


            // A modal "Loading..." dialog covers the first page of the new order; hidePDialog in
            // the success and error listeners dismisses it.
            pDialog= new ProgressDialog(this);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            pDialog.setMessage("Loading...");
            pDialog.show();

            String url = getResources().getString(R.string.url);
            url = url + "android/productsf.php";
            // The first page goes through a queue created for this call rather than through the
            // shared queue.
            RequestQueue requestQueue=Volley.newRequestQueue(Featured.this);
            // Built after offset was reset, so it sends co=0 and kmf=10 with the new sortMode and
            // leaves offset at 10 for the first scroll load.
            CustomJsonRequest jsonObjReq = new CustomJsonRequest(Request.Method.POST,url, null,
                    new Response.Listener<JSONArray>() {

                        @Override

                        public void onResponse(JSONArray response) {


                            // The loading dialog is dismissed as soon as a response arrives,
                            // before the items are parsed.
                            hidePDialog();

                            progressBar.setVisibility(View.GONE);


                            if(response.length()==0){
                                Toast.makeText(Featured.this,"No More Products Found   ", Toast.LENGTH_SHORT).show();
                            }else {


                                for (int i = 0; i < response.length(); i++) {

                                    GIT git = new GIT();

                                    try {

                                        JSONObject jsonObj = response.getJSONObject(i);


                                        git.setSela(jsonObj.getString("sela"));

                                        git.setBran(jsonObj.getString("bran"));

                                        git.setNms((jsonObj.getString("nms")));


                                        git.setSubty(jsonObj.getString("subtype"));
                                        git.setThumbnailUrl(jsonObj.getString("imgurlon"));

                                        git.setCati(jsonObj.getString("cati"));

                                        git.setCuds(jsonObj.getString("codu"));

                                        git.setMrpcu(jsonObj.getString("prcu"));

                                        git.setOp(jsonObj.getString("opo"));

                                        git.setSp(jsonObj.getString("sp"));

                                        git.setPrcu(jsonObj.getString("sprcu"));

                                        git.setQntry(jsonObj.getString("qntry"));

                                        git.setSlrid(jsonObj.getString("slrid"));

                                        git.setImonf(jsonObj.getString("imonf"));

                                        git.setTyp(jsonObj.getString("type"));

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    inspoList.add(git);


                                }
                            }

                            // Shows the first page of the re-sorted list in the cleared inspoList.
                            adapter.notifyDataSetChanged();

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure, the list stays empty after the clear above, and both loading
                    // indicators are removed.
                    VolleyLog.d("Error: " + error.getMessage());

                    progressBar.setVisibility(View.GONE);

                    hidePDialog();
                }
            }){
                @Override
                protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                    try {
                        String jsonString = new String(response.data, HttpHeaderParser
                                .parseCharset(response.headers));
                        return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                    } catch (UnsupportedEncodingException e) {
                        return Response.error(new ParseError(e));
                    } catch (JSONException je) {
                        return Response.error(new ParseError(je));
                    }
                }
            };


            requestQueue.add(jsonObjReq);

            adapter = new SubItemsListAdapter(this, inspoList);
            recyclerView.setAdapter(adapter);

        }

        else if(item.toString().matches("Price High To Low")){

            // This mirrors the low-to-high case: paging always restarts from the first page.
            if(sortMode.matches("xse")||sortMode.matches("upruku")){


                // Switches to descending price from either of the other modes; when the mode is
                // already "taluku", it stays unchanged, and the list is still reloaded.
                sortMode="taluku";
            }
            // The reset must come before the request constructors below read these fields.
            offset = 0;
            limit = 10;

            inspoList.clear();

            // As in the ascending branch, the old scroll listener and its page count are discarded
            // with the layout manager.
            LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.clearOnScrollListeners();


            // Later pages for descending order, driven by the offset and sortMode fields at the
            // time each request is built.
            recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int current_page) {

                    String url = getResources().getString(R.string.url);
                    url = url + "android/productsf.php";
                    RequestQueue requestQueue=getSharedQueue();
                    CustomJsonRequest jsonObjReq = new CustomJsonRequest(Request.Method.POST,url, null,
                            new Response.Listener<JSONArray>() {


                                @Override

                                public void onResponse(JSONArray response) {


                                    progressBar.setVisibility(View.GONE);


                                    if(response.length()==0){
                                        Toast.makeText(Featured.this,"No More Products Found   ", Toast.LENGTH_SHORT).show();
                                    }else {


                                        for (int i = 0; i < response.length(); i++) {

                                            GIT git = new GIT();

                                            try {

                                                JSONObject jsonObj = response.getJSONObject(i);

                                                git.setSela(jsonObj.getString("sela"));

                                                git.setBran(jsonObj.getString("bran"));

                                                git.setNms((jsonObj.getString("nms")));


                                                git.setSubty(jsonObj.getString("subtype"));
                                                git.setThumbnailUrl(jsonObj.getString("imgurlon"));

                                                git.setCati(jsonObj.getString("cati"));

                                                git.setCuds(jsonObj.getString("codu"));

                                                git.setMrpcu(jsonObj.getString("prcu"));

                                                git.setOp(jsonObj.getString("opo"));

                                                git.setSp(jsonObj.getString("sp"));

                                                git.setPrcu(jsonObj.getString("sprcu"));

                                                git.setQntry(jsonObj.getString("qntry"));

                                                git.setSlrid(jsonObj.getString("slrid"));

                                                git.setImonf(jsonObj.getString("imonf"));

                                                git.setTyp(jsonObj.getString("type"));

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            inspoList.add(git);


                                        }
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
                    }){
                        @Override
                        protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                            try {
                                String jsonString = new String(response.data, HttpHeaderParser
                                        .parseCharset(response.headers));
                                return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                            } catch (UnsupportedEncodingException e) {
                                return Response.error(new ParseError(e));
                            } catch (JSONException je) {
                                return Response.error(new ParseError(je));
                            }
                        }
                    };


                    requestQueue.add(jsonObjReq);

                }
            });


            // The adapter is bound to the emptied inspoList before the first descending page is
            // requested.
            adapter = new SubItemsListAdapter(this, inspoList);
            recyclerView.setAdapter(adapter);


            pDialog= new ProgressDialog(this);


            pDialog.setMessage("Loading...");
            pDialog.show();

            String url = getResources().getString(R.string.url);
            url = url + "android/productsf.php";
            // A separate queue serves the first descending page, as in the ascending branch.
            RequestQueue requestQueue=Volley.newRequestQueue(Featured.this);
            // Sends co=0 with sortMode "taluku", then leaves offset at 10 for the scroll listener
            // added above.
            CustomJsonRequest jsonObjReq = new CustomJsonRequest(Request.Method.POST,url, null,
                    new Response.Listener<JSONArray>() {

                        @Override

                        public void onResponse(JSONArray response) {


                            // The dialog is dismissed on any response, including an empty array.
                            hidePDialog();

                            progressBar.setVisibility(View.GONE);


                            if(response.length()==0){
                                Toast.makeText(Featured.this,"No More Products Found   ", Toast.LENGTH_SHORT).show();
                            }else {


                                for (int i = 0; i < response.length(); i++) {

                                    GIT git = new GIT();

                                    try {

                                        JSONObject jsonObj = response.getJSONObject(i);


                                        git.setSela(jsonObj.getString("sela"));

                                        git.setBran(jsonObj.getString("bran"));

                                        git.setNms((jsonObj.getString("nms")));


                                        git.setSubty(jsonObj.getString("subtype"));
                                        git.setThumbnailUrl(jsonObj.getString("imgurlon"));

                                        git.setCati(jsonObj.getString("cati"));

                                        git.setCuds(jsonObj.getString("codu"));

                                        git.setMrpcu(jsonObj.getString("prcu"));

                                        git.setOp(jsonObj.getString("opo"));

                                        git.setSp(jsonObj.getString("sp"));

                                        git.setPrcu(jsonObj.getString("sprcu"));

                                        git.setQntry(jsonObj.getString("qntry"));

                                        git.setSlrid(jsonObj.getString("slrid"));

                                        git.setImonf(jsonObj.getString("imonf"));

                                        git.setTyp(jsonObj.getString("type"));

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    inspoList.add(git);


                                }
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
            }){
                @Override
                protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                    try {
                        String jsonString = new String(response.data, HttpHeaderParser
                                .parseCharset(response.headers));
                        return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                    } catch (UnsupportedEncodingException e) {
                        return Response.error(new ParseError(e));
                    } catch (JSONException je) {
                        return Response.error(new ParseError(je));
                    }
                }
            };


            // This branch binds the adapter before the request and does not rebind it afterwards.
            requestQueue.add(jsonObjReq);


        }else {

            // Default order: resets paging and reloads, but unlike the two price branches it keeps
            // the scroll listener already attached to the RecyclerView, which goes on reading
            // offset and sortMode.
            sortMode="xse";
            offset = 0;
            limit = 10;
            inspoList.clear();


            pDialog= new ProgressDialog(this);


            pDialog.setMessage("Loading...");
            pDialog.show();

            String url = getResources().getString(R.string.url);
            url = url + "android/productsf.php";
            // The first default-order page is sent through a new queue and asks for co=0 with
            // "xse".
            RequestQueue requestQueue=Volley.newRequestQueue(Featured.this);
            CustomJsonRequest jsonObjReq = new CustomJsonRequest(Request.Method.POST,url, null,
                    new Response.Listener<JSONArray>() {

                        @Override

                        public void onResponse(JSONArray response) {



                            // This handler hides the progress bar and appends items but leaves the
                            // loading dialog to onDestroy or the error path.
                            progressBar.setVisibility(View.GONE);

                            if (response.length() == 0) {
                                Toast.makeText(Featured.this, "No More Products Found   ", Toast.LENGTH_SHORT).show();
                            } else {


                                for (int i = 0; i < response.length(); i++) {

                                    GIT git = new GIT();

                                    try {

                                        JSONObject jsonObj = response.getJSONObject(i);


                                        git.setSela(jsonObj.getString("sela"));

                                        git.setBran(jsonObj.getString("bran"));

                                        git.setNms((jsonObj.getString("nms")));


                                        git.setSubty(jsonObj.getString("subtype"));
                                        git.setThumbnailUrl(jsonObj.getString("imgurlon"));

                                        git.setCati(jsonObj.getString("cati"));

                                        git.setCuds(jsonObj.getString("codu"));

                                        git.setMrpcu(jsonObj.getString("prcu"));

                                        git.setOp(jsonObj.getString("opo"));

                                        git.setSp(jsonObj.getString("sp"));

                                        git.setPrcu(jsonObj.getString("sprcu"));

                                        git.setQntry(jsonObj.getString("qntry"));

                                        git.setSlrid(jsonObj.getString("slrid"));

                                        git.setImonf(jsonObj.getString("imonf"));

                                        git.setTyp(jsonObj.getString("type"));

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    inspoList.add(git);


                                }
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
            }){
                @Override
                protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                    try {
                        String jsonString = new String(response.data, HttpHeaderParser
                                .parseCharset(response.headers));
                        return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                    } catch (UnsupportedEncodingException e) {
                        return Response.error(new ParseError(e));
                    } catch (JSONException je) {
                        return Response.error(new ParseError(je));
                    }
                }
            };

            requestQueue.add(jsonObjReq);

            // A new adapter over the same inspoList replaces the previous one after the request is
            // queued.
            adapter = new SubItemsListAdapter(this, inspoList);
            recyclerView.setAdapter(adapter);
        }

        return true;
    }


    /**
     * Returns true only when the adapter has rows and the last completely visible position is the
     * final row. With 10 rows, a last completely visible position of 9 gives true, while 8 or
     * NO_POSITION gives false. The cast requires a LinearLayoutManager, which is the manager this
     * class installs.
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
     * Builds the screen, fills the navigation header from preferences, wires the sort and filter
     * buttons, and requests the first page of products in the default order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product);

        // Must follow setContentView, because toolBarData looks up the toolbar and cart views by
        // id.
        toolBarData();
        // The image loader comes from AppController and is used here for the profile picture in
        // the navigation header.
        if(imageLoader==null){
            imageLoader= AppController.getInstance().getImageLoader();
        }

        mImageView = (NetworkImageView) findViewById(R.id.typ_banner);

        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);


        // Header values come from three preference files, with empty strings when a key is absent.
        // The email also decides the title of the logout entry.
        SharedPreferences emailDetails=getSharedPreferences("EmDetails",MODE_PRIVATE);
        String emailId=emailDetails.getString(EMAIL_ID,"");

        // When no email is stored in EmDetails, the logout entry is retitled "Login"; otherwise it
        // keeps its menu title.
        MenuItem item = navigationView.getMenu().findItem(R.id.logout);
        if(TextUtils.isEmpty(emailId)){
            item.setTitle("Login");
        }
        SharedPreferences nmDetails=getSharedPreferences("NmDetails",MODE_PRIVATE);
        String naam = nmDetails.getString(NMS ,"");



        SharedPreferences dpDetaills=getSharedPreferences("DpDetails",MODE_PRIVATE);
        String dpLink=dpDetaills.getString(DP_ID,"");

        View headerView = navigationView.getHeaderView(0);
        TextView emailView = (TextView) headerView.findViewById(R.id.eml);
        emailView.setText(emailId);
        TextView NmView = (TextView) headerView.findViewById(R.id.user);
        NmView.setText(naam);
        NetworkImageView mImageViewer = (NetworkImageView)headerView.findViewById(R.id.imageView);
        mImageViewer.setImageUrl(dpLink, imageLoader);

        context=this;

     // Clears the whole MyUserChoice preferences file each time this screen is created; RemoveS
     // uses commit, so the clear is written before onCreate continues.
     RemoveS();

        // These extras go into every product request (type as "tcat", mainCategory as "cat") and
        // are handed on to Filters unchanged; a missing extra leaves the field null.
        subCategory=getIntent().getStringExtra("hd");
        mainCategory=getIntent().getStringExtra("mhd");
        type=getIntent().getStringExtra("type");

        sortButton = (TextView) findViewById(R.id.sort);
        filterButton = (TextView) findViewById(R.id.fab);

        // Registration lets openContextMenu on the sort button show the menu built in
        // onCreateContextMenu.
        registerForContextMenu(sortButton);

        // Opens Filters with the same three extras and finishes this activity, so returning from
        // Filters does not land back on this list.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Featured.this,Filters.class);
                intent.putExtra("hd",subCategory);
                intent.putExtra("mhd",mainCategory);
                intent.putExtra("type",type);

                startActivity(intent);
                finish();


            }
        });

        // A plain click opens the sort context menu directly.
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openContextMenu(v);


            }
        });





        // The RecyclerView must be assigned here, because the sort branches later reuse it for new
        // layout managers and listeners.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);


        // Endless-scroll loader for the default list. While it is attached, every call builds a
        // request from the current offset and sortMode fields, so those fields decide what is
        // fetched.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {

                String url = getResources().getString(R.string.url);
                url = url + "android/productsf.php";
                RequestQueue requestQueue=getSharedQueue();
                CustomJsonRequest jsonObjReq = new CustomJsonRequest(Request.Method.POST,url, null,
                        new Response.Listener<JSONArray>() {


                            @Override

                            public void onResponse(JSONArray response) {


                                // progressBar is assigned further down in onCreate, before the
                                // first request is queued, so any response finds it set.
                                progressBar.setVisibility(View.GONE);


                                if(response.length()==0){
                                    Toast.makeText(Featured.this,"No More Products Found   ", Toast.LENGTH_SHORT).show();
                                }else {


                                    for (int i = 0; i < response.length(); i++) {

                                        GIT git = new GIT();

                                        try {

                                            JSONObject jsonObj = response.getJSONObject(i);

                                            git.setSela(jsonObj.getString("sela"));

                                            git.setBran(jsonObj.getString("bran"));

                                            git.setNms((jsonObj.getString("nms")));


                                            git.setSubty(jsonObj.getString("subtype"));
                                            git.setThumbnailUrl(jsonObj.getString("imgurlon"));

                                            git.setCati(jsonObj.getString("cati"));

                                            git.setCuds(jsonObj.getString("codu"));

                                            git.setMrpcu(jsonObj.getString("prcu"));

                                            git.setOp(jsonObj.getString("opo"));

                                            git.setSp(jsonObj.getString("sp"));

                                            git.setPrcu(jsonObj.getString("sprcu"));

                                            git.setQntry(jsonObj.getString("qntry"));

                                            git.setSlrid(jsonObj.getString("slrid"));

                                            git.setImonf(jsonObj.getString("imonf"));

                                            git.setTyp(jsonObj.getString("type"));

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // Appended to the end of the shared list, so pages
                                        // accumulate in the order their responses arrive.
                                        inspoList.add(git);


                                    }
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
                }){
                    @Override
                    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                        try {
                            String jsonString = new String(response.data, HttpHeaderParser
                                    .parseCharset(response.headers));
                            return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                        } catch (UnsupportedEncodingException e) {
                            return Response.error(new ParseError(e));
                        } catch (JSONException je) {
                            return Response.error(new ParseError(je));
                        }
                    }
                };


                requestQueue.add(jsonObjReq);

            }
        });


        // The progress bar stays visible until the first response or error hides it.
        progressBar=(ProgressBar)findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);

        // Bound to inspoList before any data arrives; responses only append to the list and notify
        // the adapter.
        adapter= new SubItemsListAdapter(this,inspoList);
        recyclerView.setAdapter(adapter);

        SharedPreferences userDetails = getSharedPreferences("UserDetails", MODE_PRIVATE);
        String regIds=userDetails.getString(REG_ID,"");
        Random rand= new Random();
        int r=rand.nextInt(9);




        // Default sort and first page. These assignments must come before the request constructor
        // below, which reads them and then moves offset to 10.
        sortMode = "xse";
        offset = 0;
        limit = 10;


        url = getResources().getString(R.string.url);
        url = url + "android/productsf.php";
        // The initial request uses its own new queue rather than the shared one.
        RequestQueue requestQueue=Volley.newRequestQueue(Featured.this);
        // The url field assembled above is passed here; the scroll loaders build their own local
        // copy of the same address.
        CustomJsonRequest jsonObjReq = new CustomJsonRequest(Request.Method.POST,url, null,
                new Response.Listener<JSONArray>() {


                    @Override

                    public void onResponse(JSONArray response) {


                        // Hides the progress bar first, so it also disappears when the first page
                        // is empty.
                        progressBar.setVisibility(View.GONE);


                        if(response.length()==0){
                            Toast.makeText(Featured.this,"No More Products Found   ", Toast.LENGTH_SHORT).show();
                        }else {


                            for (int i = 0; i < response.length(); i++) {

                                GIT git = new GIT();

                                try {

                                    JSONObject jsonObj = response.getJSONObject(i);

                                    git.setSela(jsonObj.getString("sela"));

                                    git.setBran(jsonObj.getString("bran"));

                                    git.setNms((jsonObj.getString("nms")));


                                    git.setSubty(jsonObj.getString("subtype"));
                                    git.setThumbnailUrl(jsonObj.getString("imgurlon"));

                                    git.setCati(jsonObj.getString("cati"));

                                    git.setCuds(jsonObj.getString("codu"));

                                    git.setMrpcu(jsonObj.getString("prcu"));

                                    git.setOp(jsonObj.getString("opo"));

                                    git.setSp(jsonObj.getString("sp"));

                                    git.setPrcu(jsonObj.getString("sprcu"));

                                    git.setQntry(jsonObj.getString("qntry"));

                                    git.setSlrid(jsonObj.getString("slrid"));

                                    git.setImonf(jsonObj.getString("imonf"));

                                    git.setTyp(jsonObj.getString("type"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                inspoList.add(git);


                            }
                        }

                        // Shows the first page; later pages arrive through the scroll listener.
                        adapter.notifyDataSetChanged();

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
                    String jsonString = new String(response.data, HttpHeaderParser
                            .parseCharset(response.headers));
                    return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };


        // Queued last, after the adapter, progress bar and paging fields are all in place.
        requestQueue.add(jsonObjReq);





    }

    /**
     * Builds the sort menu shown by openContextMenu. Both entries carry the clicked view's id, so
     * onContextItemSelected tells them apart by their titles.
     */
    @Override
    public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {


        menu.setHeaderTitle("Sort By");
        // Groups 0 and 1 with orders 0 and 1 keep ascending above descending.
        menu.add(0, v.getId(), 0, "Price Low To High");
        menu.add(1, v.getId(), 1, "Price High To Low");

    }




    /**
     * Dismisses any open loading dialog before the activity goes away, then stops the shared queue
     * and clears the field; a later getSharedQueue call would create a new queue.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
        if (sharedQueue != null) {
            sharedQueue.stop();
            sharedQueue = null;
        }

    }

    /**
     * Creates the queue on first use from the application context, so the queue holds no reference
     * to this activity. Later calls return the same queue until onDestroy clears it.
     */
    private RequestQueue getSharedQueue() {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedQueue;
    }

    /**
     * Dismisses and clears pDialog. A repeated call, or a call before any dialog exists, does
     * nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }


    /**
     * RecyclerView adapter that renders GIT items as rows with brand, name, thumbnail, an option
     * spinner, and an Add button that opens Grcry_single for that item.
     */
    public static class SubItemsListAdapter extends RecyclerView.Adapter<SubItemsListAdapter.ViewHolder> {


        ProgressDialog mProgressDialog;
        public static final String MNTA="mnth";
        public static final String PHN="Phun";
        public static final String GNDA="Gndr";
        public static final String DTA="dts";
        public static final String CTT="ctt";
        public static final String REG_ID="regId";
        public static final String STT="stt";
        public static final String EMAIL_ID="eMailId";
        public static final String NMS ="Naam";
        private ProgressDialog pDialog;
        Context context;
        int offset;

        int limit;
        private String mainCategory;

        private String url;
        JSONArray jsonarray;
        public ListView listview;
        ArrayList<HashMap<String, String>> arraylist;
        JSONObject jsonobject;
        View loadMoreView;
        public GIT gitItem;
        private String subCategory;
        private int currentPage = 0;
        private boolean loading = true;
        private int previousTotal = 0;
        int current_page=0;
        private int visibleThreshold = 0;

        private int mBackground;
        private final TypedValue mTypedValue = new TypedValue();
        private List<GIT> inspoList = new ArrayList<>();
        private List<GIT> gitItems;



        // Provide a suitable constructor (depends on the kind of dataset)
        public SubItemsListAdapter(Context context, List<GIT> gitItems) {
            // Keeps the caller's list reference, so items the activity appends appear after
            // notifyDataSetChanged without a new adapter.
            this.gitItems = gitItems;
        }


        /**
         * Inflates one row from grcry_itemst; the ViewHolder constructor looks up its child views
         * once.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.grcry_itemst, parent, false);
            ViewHolder vh = new ViewHolder(v);

            return vh;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // Runs for each displayed position, including recycled holders, so the spinner
            // contents and both listeners below are replaced on every bind.
            final GIT gitItem = gitItems.get(position);

            holder.brandText.setText(gitItem.getBran());
            holder.nameText.setText(gitItem.getNms());

            // The server's thumbnail path is appended to the base URL resource held by the holder;
            // the NetworkImageView loads it through the shared image loader.
            String url = holder.urli;
            url = url + gitItem.getThumbnailUrl();

            holder.mImageView.setImageUrl(url, holder.imageLoader);
            holder.mImageView.setVisibility(View.VISIBLE);
            List<String> unitList = new ArrayList<String>();
            // comma-separated option and price lists are paired into spinner entries
            holder.separated_o = Arrays.asList(gitItem.getOp().split("\\s*,\\s*"));
            holder.separated_p = Arrays.asList(gitItem.getSp().split("\\s*,\\s*"));
            for (int i = 0; i < holder.separated_o.size(); i++) {

                // The loop runs over the option count and reads the price at the same index, so sp
                // must have at least as many entries as op.
                unitList.add(holder.separated_o.get(i) + " - " + holder.separated_p.get(i));
            }

            // A new ArrayAdapter is built on each bind from this row's entries, using separate
            // layouts for the closed spinner and its drop-down.
            holder.spinnerAdapter = new ArrayAdapter<String>(holder.context, R.layout.spinner, unitList);
            holder.spinnerAdapter.setDropDownViewResource(R.layout.spinner_drop);
            holder.spinner.setAdapter(holder.spinnerAdapter);

            // Stores the chosen index as a string, together with the selected text twice, in the
            // holder. The Add click below reads the position straight from the spinner instead.
            holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int arg2,
                                           long arg3) {
                    holder.itemPosition = String.valueOf(arg2);
                    holder.itemSelected = parent.getSelectedItem().toString();
                    holder.quantity = parent.getItemAtPosition(arg2).toString();

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });

            // Opens Grcry_single for this row's item with its fields as extras.
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Context context = v.getContext();
                    // The spinner is found through the button's parent view, so the layout must
                    // keep the Add button and the spinner under the same parent.
                    ViewGroup parentRow = (ViewGroup) v.getParent();
                    final Spinner spinIt = (Spinner) parentRow.findViewById(R.id.spinner);
                    holder.selectedPos = spinIt.getSelectedItemPosition();


                    Intent intent = new Intent(context, Grcry_single.class);
                    // The full comma-separated sp and op strings are passed as "prcu" and "quan",
                    // leaving the selection to the "xy" index.
                    intent.putExtra("nms", gitItem.getNms());
                    intent.putExtra("prcu", gitItem.getSp());
                    intent.putExtra("quan", gitItem.getOp());
                    intent.putExtra("bran", gitItem.getBran());
                    intent.putExtra("slrid", gitItem.getSlrid());
                    intent.putExtra("cati", gitItem.getCati());
                    intent.putExtra("codu", gitItem.getCuds());
                    intent.putExtra("type", gitItem.getTyp());
                    intent.putExtra("subty", gitItem.getSubty());
                    intent.putExtra("imonf", gitItem.getImonf());
                    // The selected spinner index is sent as a string, for example "1" for the
                    // second option.
                    intent.putExtra("xy", String.valueOf(holder.selectedPos));


                    context.startActivity(intent);

                }


            });

        }


        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // The row count is the live size of the shared list.
            return gitItems.size();
        }


        /**
         * Holds a row's views and its spinner state; all views are looked up once in the
         * constructor.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {

            private String urli;
            public final View mView;
            public final NetworkImageView mImageView;
            public List<String> separated_n;
            private String itemPosition;
            private String itemSelected;

            //Spinner
            public List<String> separated_o;
            private String quantity;
            public List<String> separated_p;
            ArrayAdapter spinnerAdapter;
            private String pasValue;
            private String potValue;
            public List<String> separated_q;
            Spinner spinner;
            TextView brandText,nameText;
            Button addButton;
            Context context;
            ProgressBar progressBar;
            Featured activity;
            /**
             * Taken from AppController when the holder is created; the constructor repeats the
             * lookup when this is null.
             */
            ImageLoader imageLoader = AppController.getInstance().getImageLoader();
            public String mBoundString;
            int selectedPos;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                if(imageLoader==null){
                    imageLoader= AppController.getInstance().getImageLoader();
                }
                mImageView = (NetworkImageView) view.findViewById(R.id.rankim);
                progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
                //Spinner
                spinner = (Spinner) view.findViewById(R.id.spinner);
                context=view.getContext();
                // The cast requires rows to be inflated under a context that is a Featured
                // instance; otherwise, holder creation throws ClassCastException.
                activity=(Featured) view.getContext();
                // Base URL resource that onBindViewHolder prefixes to each thumbnail path.
                urli=context.getResources().getString(R.string.url);
                brandText=(TextView)view.findViewById(R.id.bran);

                nameText=(TextView)view.findViewById(R.id.nmzs);
                addButton=(Button)view.findViewById(R.id.Add);

            }

            @Override
            public String toString() {
                return super.toString() + " '";
            }
        }


    }

    /*POST request for the product list, carrying paging and sort parameters*/
    public class CustomJsonRequest extends Request {
        /**
         * Receives the parsed result in deliverResponse.
         */
        private Response.Listener listener;
        Map<String, String> params;

        /**
         * Builds the POST form once, in the constructor, from the activity's current fields and
         * the saved location name. Changing sortMode, type or mainCategory after construction
         * therefore does not affect a request that already exists.
         */
        public CustomJsonRequest(int method, String url, Map<String, String> params,
                                 Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            // csdt is the stored LOC_NAM value, or an empty string when none is saved.
            final SharedPreferences getLocName = getSharedPreferences(LOC_NAM,MODE_PRIVATE);
            String Dat=getLocName.getString(LOC_NAM,"");

            Map<String,String> params1=new HashMap<String,String>();

            // sdt is a fixed string; tcat, cat, co, kmf and uprukutaluku come from the activity
            // fields, and a null type or mainCategory goes into the map as null.
            params1.put("csdt",Dat);
            params1.put("sdt","Odisha");
            params1.put("tcat",type);
            params1.put("cat",mainCategory);
            params1.put("co",String.valueOf(offset));
            params1.put("kmf",String.valueOf(limit));
            params1.put("uprukutaluku",sortMode);

            // Advances paging as a side effect of construction, before the request is sent or
            // answered. A request built with offset 20 sends co=20 and leaves offset at 30,
            // including when that request later fails.
            offset = offset + 10;

            this.params=params1;
            this.listener = reponseListener;
        }
        /**
         * Volley encodes this map as the POST body.
         */
        @Override
        public Map<String,String> getParams()
                throws AuthFailureError {
            return params;
        }


        /**
         * Volley calls this on the main thread with the parsed result, which is passed to the
         * listener without a type check.
         */
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        /**
         * The base parser builds a JSONObject; each CustomJsonRequest created in this class
         * overrides it to build a JSONArray, which the product listeners expect.
         */
        @Override
        protected Response parseNetworkResponse(
                NetworkResponse response) {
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
    }

    /**
     * Runs each time the screen returns to the foreground, so the badge reflects cart changes made
     * in other activities.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Asks for the options menu to be rebuilt, which calls onCreateOptionsMenu again.
        supportInvalidateOptionsMenu();



        SharedPreferences sharedPreferences=getSharedPreferences(NOFITEM,MODE_PRIVATE);
        nofitems=sharedPreferences.getString(NOFITEM,"");
        if(TextUtils.isEmpty(nofitems)) {
            cartBadgeView.setVisibility(View.GONE);
        }else{
            cartBadgeView.setText(nofitems);
            // Unlike toolBarData, this makes the badge visible again after it was hidden for an
            // empty count.
            cartBadgeView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Empties the MyUserChoice preferences file with commit, which writes synchronously and
     * returns only after the write.
     */
    public  void RemoveS() {

        SharedPreferences editPrefer = getSharedPreferences("MyUserChoice", Context.MODE_PRIVATE);

        editPrefer.edit().clear().commit();
    }
    /**
     * Removes the stored picture URL, cart count, email and registration id from their separate
     * preference files. apply writes in the background, but readers in the same process see the
     * removals immediately.
     */
    public  void RemoveF() {

        SharedPreferences dpDetails = getSharedPreferences("DpDetails", Context.MODE_PRIVATE);
        dpDetails.edit().remove(DP_ID).apply();
        SharedPreferences nofItem = getSharedPreferences(NOFITEM, Context.MODE_PRIVATE);
        nofItem.edit().remove(NOFITEM).apply();

        SharedPreferences editPrefer = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        editPrefer.edit().remove(EMAIL_ID).apply();

        SharedPreferences userDetailz = getSharedPreferences("UserDetails", MODE_PRIVATE);
        userDetailz.edit().remove(REG_ID).apply();

    }
    /**
     * POST request for search suggestions. Its form carries the saved location name, a fixed
     * string and searchText as read at construction, so each keystroke's request keeps the text
     * typed at that moment.
     */
    public class CustomJsonSearchRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonSearchRequest(int method, String url, Map<String, String> params,
                                 Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            final SharedPreferences getLocName = getSharedPreferences(LOC_NAM,MODE_PRIVATE);
            String Dat=getLocName.getString(LOC_NAM,"");

            Map<String,String> params1=new HashMap<String,String>();

            params1.put("csdt",Dat);
            params1.put("sdt","Odisha");
            // Unlike the product request, this one does not touch offset, so searching leaves the
            // list's paging unchanged.
            params1.put("sfo",searchText);





            this.params=params1;
            this.listener = reponseListener;
        }
        @Override
        public Map<String,String> getParams()
                throws AuthFailureError {
            return params;
        }


        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        /**
         * The single instance built in loadToolBarSearch replaces this JSONObject parser with a
         * JSONArray one.
         */
        @Override
        protected Response parseNetworkResponse(
                NetworkResponse response) {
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
    }
    /**
     * Also handles the toolbar's home arrow. The superclass call finishes this activity, and the
     * main screen is then started.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();

        // FLAG_ACTIVITY_CLEAR_TOP brings an existing GMainActivity in the task to the front and
        // clears the activities above it.
        Intent intent=new Intent(this,GMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }


    /**
     * Generic POST request whose body is the params field; the constructor does not fill that map,
     * so it starts empty.
     */
    public class CustomJsonLRequest extends Request {
        private Response.Listener listener;
        /**
         * Initialised here, so getParams returns an empty map rather than null.
         */
        Map<String, String> params=new HashMap<String,String>();

        public CustomJsonLRequest(int method, String url, Map<String, String> params,
                                  Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);



            this.listener = reponseListener;
        }
        @Override
        public Map<String,String> getParams()
                throws AuthFailureError {
            return params;
        }


        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(
                NetworkResponse response) {
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                // Parses the body as a JSONObject; a charset or JSON failure becomes a ParseError
                // for the error listener.
                return Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
    }

}
