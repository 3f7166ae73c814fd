/*
 * Shows the user's saved delivery addresses, fetched from the server, and passes the chosen one on
 * to the next order step. onCreate reads order prices from the launching intent and builds a
 * RecyclerView whose adapter shares gcList. It then POSTs the stored email id to adrs_n.php and
 * fills gcList from the JSON array it gets back. Each row's button starts FPlaceOrderN with that
 * row's fields plus the static finalPrice and deliveryCharge, and closes this screen.
 * loadToolBarSearch opens a separate full-screen search dialog; it stores the typed text in
 * searchText before each request, because CustomJsonSearchRequest reads that field in its
 * constructor.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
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
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FAddress extends AppCompatActivity implements View.OnClickListener {
    /**
     * Package-wide static keys; the shown code never reads them.
     */
    static String Cati = "catiguri";
    static String productTypeKey;

    private String url, scheme, nofitems, searchText;
    private String cartPriceV, cartPriceA;
    private int current_page = 0;
    /**
     * The same list object is handed to SubItemsListAdapter in onCreate, so rows appended here in
     * onResponse appear once notifyDataSetChanged is called.
     */
    private List<GIT> gcList = new ArrayList<>();
    private ProgressDialog progressDialog;
    private boolean loading = true;
    private int previousTotal = 0;
    private int visibleThreshold = 0;
    private RecyclerView listView;

    private TextView tv;
    private SubItemsListAdapter adapter;

    private ImageLoader imageLoader;
    public static final String NMS = "Naam";
    public static final String LOC_NAM = "lOcNam";
    public static final String DP_ID = "dPId";
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    public static final String FCODZ = "forderids";
    ImageView placeOrderButton;
    private ImageView crt;

    TextView tutorialText;

    private Context mContext;
    RelativeLayout badgeLayout;

    ArrayList<HashMap<String, String>> arraylist;
    JSONArray jsonarray;
    JSONObject jsonobject;
    ProgressDialog mProgressDialog;
    /**
     * Shown in onCreate and set to null by hidePDialog, which lets the dismiss run at most once
     * across the response, error and onDestroy paths.
     */
    private ProgressDialog pDialog;


    private String catiguri;
    private Toolbar toolbar;

    public static final String FNOFITEM = "fnofitem";

    Context context;

    /**
     * Static so the static nested SubItemsListAdapter can put them into the FPlaceOrderN intent;
     * each onCreate overwrites them from the new intent.
     */
    static String deliveryCharge, finalPrice;
    private String cudu, savedorderids;
    String registrationId;

    Menu menu;

    MenuItem menuItem;
    private int nofitem;
    GoogleApiClient mGoogleApiClient;

    private Animation.AnimationListener mAnimationListener;
    String ostt;
    Process p1;
    String str;
    int tot;

    @Override
    public boolean onPrepareOptionsMenu(Menu m) {

        return super.onPrepareOptionsMenu(m);
    }
    /**
     * The toolbar's up arrow arrives as android.R.id.home and goes through onBackPressed, which
     * also finishes this activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {

            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    private ViewFlipper mViewFlipper;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.adrs_main);

        // placeOrderButton must be looked up before toolBarData and the listeners below use the
        // views of adrs_main.
        placeOrderButton = (ImageView) findViewById(R.id.placethiso);
        toolBarData();
        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitleEnabled(false);


        // fp, fn and dpids are read but not used later in onCreate; CustomJsonRequest reads the
        // email preference again itself.
        SharedPreferences getEmailId = getSharedPreferences("EmDetails",MODE_PRIVATE);
        String fp = getEmailId.getString("eMailId","");
        SharedPreferences getNaam = getSharedPreferences("NmDetails",MODE_PRIVATE);
        String fn = getNaam.getString("Naam","");
        SharedPreferences getDpId = getSharedPreferences("DpDetails",MODE_PRIVATE);
        String dpids = getDpId.getString("dPId","");


        context = getApplicationContext();

        SharedPreferences co1 = getSharedPreferences(FCODZ, Context.MODE_PRIVATE);
        savedorderids = co1.getString(FCODZ, "");

        SharedPreferences preferences = getSharedPreferences("UserDetails", MODE_PRIVATE);
        registrationId = preferences.getString("regId", "");


        // Any of these extras is null if the caller did not put it; the nulls are then passed
        // along unchanged to the next activities.
        Intent intent1 = getIntent();
        catiguri = intent1.getStringExtra("cati");


        Intent intent = getIntent();
        finalPrice = intent.getStringExtra("fprc");
        deliveryCharge = intent.getStringExtra("dlvch");
        cartPriceA = intent.getStringExtra("cpa");
        cartPriceV = intent.getStringExtra("cpv");


        // A one-column grid, which lays the addresses out as a single vertical list.
        GridLayoutManager lLayout1 = new GridLayoutManager(FAddress.this, 1);

        listView = (RecyclerView) findViewById(R.id.listview);

        listView.setLayoutManager(lLayout1);


        adapter = new SubItemsListAdapter(FAddress.this, gcList);

        listView.setAdapter(adapter);

        // The progress dialog stays up until the address request answers or fails, or until
        // onDestroy.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();


        tutorialText = (TextView) findViewById(R.id.tut);

        // While a finger is down the parent is told not to take the touch, so the list scrolls on
        // its own inside a scrolling parent. On ACTION_UP the parent may intercept again. The
        // event is then passed to the list itself and reported as consumed.
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                }

                // Handle ListView touch events.
                v.onTouchEvent(event);
                return true;
            }
        });


        // This button skips the address list and goes to FN_FinalFOrder with only the four price
        // extras, not an address.
        placeOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                Intent i = new Intent(context, FN_FinalFOrder.class);
                i.putExtra("fprc",finalPrice);
                i.putExtra("dlvch",deliveryCharge);
                i.putExtra("cpv", cartPriceV);
                i.putExtra("cpa", cartPriceA);
                startActivity(i);
            }
        });


        // The address request goes to this endpoint on the base URL held in the url string
        // resource. The null params argument is ignored, because CustomJsonRequest builds its own
        // POST body.
        url = getResources().getString(R.string.url) + "android/adrs_n.php";




        // Volley's json array request object


        CustomJsonRequest req = new CustomJsonRequest(Request.Method.POST,
                url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The dialog is hidden before parsing, so it closes even when every entry
                        // fails to parse.
                        hidePDialog();

                        // Parsing json
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                // Each entry is mapped onto a GIT: nass, adss, lmss, ctss, stss,
                                // piss and phss fill the fields the adapter binds in that order.
                                // The two cart prices come from the intent, not the server. An
                                // entry missing any of these keys throws JSONException and is
                                // skipped; the other entries are still added.
                                JSONObject obj = response.getJSONObject(i);
                                GIT git = new GIT();

                                git.setBran(obj.getString("nass"));
                                git.setTxv(obj.getString("adss"));
                                git.setNpr(obj.getString("lmss"));
                                git.setQntry(obj.getString("ctss"));
                                git.setPrcu(obj.getString("stss"));
                                git.setNms(obj.getString("piss"));
                                git.setCodu(cartPriceA);
                                git.setCuds(cartPriceV);
                                git.setId(obj.getString("phss"));

                                gcList.add(git);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // notifying list adapter about data changes
                        // so that it renders the list view with updated data
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a debug log is written and the dialog is closed, so the list
                // simply stays empty.
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();
            }
        })

        {

            /**
             * Parses the response body as a JSON array
             */
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                // This override replaces CustomJsonRequest's JSONObject parsing for this one
                // request, so the listener above receives a JSONArray. The charset comes from the
                // Content-Type header. Either a bad charset or a body that is not a JSON array
                // becomes a ParseError and goes to onErrorResponse.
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



        // A new request queue is created for each onCreate and is given just this one request.
        Volley.newRequestQueue(this).add(req);


    }


    /**
     * Shows a dialog titled with the given provider name; Settings opens the system location
     * source settings and Cancel closes the dialog.
     */
    public void showSettingsAlert(String provider) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(FAddress.this);

        // Setting Dialog Title
        alertDialog.setTitle(provider);

        // Setting Dialog Message
        alertDialog.setMessage("Please click settings to enable location services");

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        final AlertDialog dialog = alertDialog.create();
        // AlertDialog buttons exist only after the dialog is shown, so the colours are set after
        // show().
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.GREEN);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.RED);

    }

    /**
     * Sets the title of menu item id 2 in the stored menu to the nofitem count; menu has to be
     * assigned before this runs.
     */
    public void Updt() {

        menuItem = menu.findItem(2);


        menuItem.setTitle(String.valueOf(nofitem));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
    }

    /**
     * The null check and reset make this safe to call repeatedly. For example, after onResponse
     * has hidden the dialog, onDestroy calls it again and does nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // R.id.cart opens FCart and closes this screen. The home id goes back, and finish is
        // called again after onBackPressed has already done so.
        if (v.getId() == R.id.cart) {
            Intent i = new Intent(context, FCart.class);
            startActivity(i);
            finish();
        } else if (v.getId() == android.R.id.home) {
            onBackPressed();
            finish();


        }

    }

    static {
        // Runs once when the class is loaded, before any instance exists.
        productTypeKey = "slrprdtyp";
    }

    @Override
    public void onBackPressed() {
        // The superclass finishes the activity, and the explicit finish also covers subclasses or
        // callers that rely on it.
        super.onBackPressed();

        finish();
    }


    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // setSupportActionBar must run before getSupportActionBar, which would otherwise not
        // return this toolbar.
        toolbar.setTitle("Select FAddress");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_navigate_before_black_24dp));

    }

    /**
     * Opens a full-screen search dialog whose suggestions start from the saved history under
     * TAKEOFFANDROID/Countries and are replaced by server results as the user types.
     */
    public void loadToolBarSearch() {
        ArrayList<String> list = SharedPreference.loadList(this, "TAKEOFFANDROID", "Countries");
        final View dialogView = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);

        final LinearLayout parent = (LinearLayout) dialogView.findViewById(R.id.parent_toolbar_search);
        ImageView imgTool_back = (ImageView) dialogView.findViewById(R.id.img_tool_back);

        final EditText edt_tool_search = (EditText) dialogView.findViewById(R.id.edt_tool_search);
        ImageView img_tool_mic = (ImageView) dialogView.findViewById(R.id.img_tool_mic);

        final ListView lst_search = (ListView) dialogView.findViewById(R.id.list_search);
        final TextView txt_empty = (TextView) dialogView.findViewById(R.id.txt_empty);
        // Sizes the list from its children while it is still empty, before the adapter is set.
        Utils.setListViewHeightBasedOnChildren(lst_search);
        edt_tool_search.setHint("Search for Brand,Name etc.");


        final Dialog mSearchDialog = new Dialog(this, R.style.MaterialSearch);
        mSearchDialog.setContentView(dialogView);
        // Not cancelable, so the back key does not close it; only imgTool_back dismisses it.
        mSearchDialog.setCancelable(false);
        mSearchDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mSearchDialog.getWindow().setGravity(Gravity.BOTTOM);
        mSearchDialog.show();
        // Asks for the soft keyboard to stay visible while the dialog is open.
        mSearchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);


        // A missing or empty history becomes an empty list, so SearchAdapter always gets a
        // non-null list.
        if (list == null || list.size() <= 0)
            list = new ArrayList<>();

        final SearchAdapter mAdapter = new SearchAdapter(this, list, false);
        // One queue per dialog, shared by every keystroke's request and stopped when the dialog is
        // closed with the back image.
        final RequestQueue searchQueue = Volley.newRequestQueue(this);
        lst_search.setVisibility(View.VISIBLE);
        lst_search.setAdapter(mAdapter);
        lst_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The picked text is added to the saved history first, so the next dialog offers
                // it. It is then sent to SearchResults under the key srch.
                String txt = String.valueOf(adapterView.getItemAtPosition(i));
                SharedPreference.addList(FAddress.this, "TAKEOFFANDROID", "Countries", txt);
                edt_tool_search.setText(txt);
                Intent intent = new Intent(FAddress.this, SearchResults.class);
                intent.putExtra("srch", txt);
                startActivity(intent);
                lst_search.setVisibility(View.GONE);
            }
        });

        edt_tool_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, int i, int i1, int i2) {
                // A new list for each text change, so each response builds its suggestions from
                // scratch.
                final ArrayList<String> filterList = new ArrayList<>();

                // Empty text sends no request and hides both the suggestion list and the empty
                // label. Each non-empty change sends its own request on the dialog's queue.
                if (charSequence.length() > 0) {
                    // Must be set before the request is built, because CustomJsonSearchRequest
                    // copies searchText into its newT parameter in its constructor.
                    searchText = String.valueOf(charSequence);
                    String url = getResources().getString(R.string.url) + "android/search_rest.php";
                    searchQueue.add(new CustomJsonSearchRequest(Request.Method.POST,
                            url, null,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {

                                    // Parsing json
                                    for (int i = 0; i < response.length(); i++) {
                                        try {
                                            // Each result contributes its taip value; entries
                                            // without that key are skipped.
                                            JSONObject obj = response.getJSONObject(i);


                                            filterList.add(obj.getString("taip"));


                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // The typed text is trimmed and lower-cased before the prefix
                                    // test. For each entry that starts with it, the list is made
                                    // visible and handed the whole fetched filterList. If no entry
                                    // matches, the list keeps its current contents and visibility.
                                    for (int i = 0; i < filterList.size(); i++) {
                                        if (filterList.get(i).toLowerCase().startsWith(charSequence.toString().trim().toLowerCase())) {

                                            lst_search.setVisibility(View.VISIBLE);
                                            mAdapter.updateList(filterList, true);
                                        }

                                    }
                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Search failures are only logged; the suggestions on screen stay as
                            // they were.
                            VolleyLog.d("Error: " + error.getMessage());
                        }
                    })

                    {

                        /**
                         * Parses the response body as a JSON array
                         */
                        @Override
                        protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                            // Like the address request, this override makes the search listener
                            // receive a JSONArray instead of the JSONObject the class would parse.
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
                    });


                } else {
                    lst_search.setVisibility(View.GONE);
                    txt_empty.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        imgTool_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping the queue after dismissal cancels dispatch of pending search requests
                // from this dialog.
                mSearchDialog.dismiss();
                searchQueue.stop();
            }
        });
        img_tool_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Clearing the text fires onTextChanged with empty text, which hides the
                // suggestion list and the empty label.
                edt_tool_search.setText("");

            }
        });


    }




    /**
     * A POST request whose form body is built from stored preferences rather than from the params
     * argument; the response is forwarded raw to the listener.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params;

        private Response.Listener listener;

        public CustomJsonRequest(int method, String url,
                                 Map<String, String> params, Response.Listener responseListener,
                                 Response.ErrorListener errorListener) {

            super(method, url, errorListener);


            // The email id saved under EmDetails becomes udst; an empty string is sent when none
            // was saved.
            SharedPreferences getEmailId = getSharedPreferences("EmDetails",MODE_PRIVATE);
            String fp = getEmailId.getString("eMailId","");


            Map<String, String> param = new HashMap<String, String>();
            param.put("udst",fp);

            this.params = param;
            this.listener = responseListener;

        }

        @Override
        protected void deliverResponse(Object response) {
            // Passes the parsed object straight through to the listener; the response type depends
            // on which parseNetworkResponse is active.
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(
                NetworkResponse response) {
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                // Default parsing expects a JSON object; a charset or JSON failure becomes a
                // ParseError delivered to the error listener.
                return Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }

        @Override
        public Map<String, String> getParams()
                throws AuthFailureError {
            // Volley form-encodes this map into the POST body.
            return params;
        }

    }



    /**
     * A POST request for search suggestions; its body is fixed when the request is constructed.
     */
    public class CustomJsonSearchRequest extends Request {
        Map<String, String> params;

        private Response.Listener listener;


        public CustomJsonSearchRequest(int method, String url,
                                       Map<String, String> params, Response.Listener responseListener,
                                       Response.ErrorListener errorListener) {

            super(method, url, errorListener);

            // csdt carries the stored location name, or an empty string if none was saved. sdt is
            // a fixed value, and newT is the current searchText, read here and not at send time.
            SharedPreferences locNamPrefs = getSharedPreferences(LOC_NAM, MODE_PRIVATE);
            String locNam = locNamPrefs.getString("lOcNam", "");


            Map<String, String> param = new HashMap<String, String>();
            param.put("csdt", locNam);
            param.put("sdt", "Odisha");
            param.put("newT", searchText);

            this.params = param;
            this.listener = responseListener;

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
                // Default parsing expects a JSON object; the anonymous subclass in
                // loadToolBarSearch overrides this to read an array.
                return Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }

        @Override
        public Map<String, String> getParams()
                throws AuthFailureError {
            // Volley form-encodes this map into the POST body.
            return params;
        }

    }




    /**
     * Binds each GIT in the shared list to one adrs row and turns a button tap into the next order
     * step.
     */
    public static class SubItemsListAdapter extends RecyclerView.Adapter<SubItemsListAdapter.ViewHolder> {

        Context context;

        ProgressDialog mProgressDialog;

        ArrayList<HashMap<String, String>> arraylist;

        private List<GIT> ssItems;
        private String mhd;

        public static final String NMS = "Naam";
        public static final String DTA = "dts";
        public static final String MNTA = "mnth";
        public static final String GNDA = "Gndr";
        public static final String STT = "stt";
        public static final String CTT = "ctt";
        public static final String PHN = "Phun";
        public static final String REG_ID = "regId";
        public static final String EMAIL_ID = "eMailId";


        JSONObject jsonobject;
        JSONArray jsonarray;

        int currentView, currentViewFlag;
        private String url;
        public GIT gitItem;
        int current_page = 0;
        private List<GIT> inspoList = new ArrayList<>();
        private int currentPage = 0;
        private String vse;
        private ProgressDialog pDialog;
        private boolean loading = true;
        private int previousTotal = 0;
        private int visibleThreshold = 0;
        View loadMoreView;

        private final TypedValue mTypedValue = new TypedValue();
        public ListView listview;

        private int mBackground;
        public SubItemsListAdapter(Context context, List<GIT> items) {
            this.context = context;
            // Keeps the caller's list rather than a copy, so it reflects whatever onResponse
            // appends.
            this.ssItems = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adrs, viewGroup, false);

            return new ViewHolder(v);

        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Each getter feeds the view and later the extra that matches the JSON key it was
            // filled from. For example, nass goes through setBran to holder.nms and to the extra
            // nam, and phss goes through setId to holder.ph and to ph.
            final GIT record = ssItems.get(position);
            holder.nms.setText(record.getBran());
            holder.adrs.setText(record.getTxv());
            holder.lm.setText(record.getNpr());
            holder.ct.setText(record.getQntry());
            holder.st.setText(record.getPrcu());
            holder.pin.setText(record.getNms());
            holder.ph.setText(record.getId());




            holder.rmv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // lat and long are sent as the literal NA. fprc and dlvch come from the static
                    // fields, and cpv and cpa come from the row, which holds the values copied
                    // from the intent.
                    Intent i = new Intent(context, FPlaceOrderN.class);

                    i.putExtra("nam", record.getBran());
                    i.putExtra("adrs", record.getTxv());
                    i.putExtra("lm", record.getNpr());
                    i.putExtra("ct", record.getQntry());
                    i.putExtra("st", record.getPrcu());
                    i.putExtra("pin", record.getNms());
                    i.putExtra("ph",record.getId());
                    i.putExtra("lat","NA");
                    i.putExtra("long", "NA");
                    i.putExtra("fprc", finalPrice);
                    i.putExtra("dlvch", deliveryCharge);

                    i.putExtra("cpv", record.getCuds());
                    i.putExtra("cpa", record.getCodu());
                    context.startActivity(i);

                    ((Activity) context).finish();
                }
            });






        }



        @Override
        public int getItemCount() {
            // Read from the shared list, so the count grows as onResponse appends rows.
            return ssItems.size();
        }


        /**
         * Holds the seven address TextViews and the select button of one adrs row; the other
         * fields are not used by the shown code.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {


            private TextView nms;
            private TextView adrs;
            private TextView lm;
            private TextView ct;
            private TextView st;
            private TextView pin;
            private TextView ph;



            private String quantityValue;
            private String potValue;
            int selectedPos;
            private String passValue;
            public String mBoundString;
            private String urli;
            public final View mView;

            private String item, itemSelected;
            ArrayAdapter spinnerAdapter;
            Context context;
            ProgressBar progressBar;
            public List<String> separated_n;
            public List<String> separated_p;
            public List<String> separated_q;
            ImageLoader imageLoader;
            FAddress activity;

            Button rmv;




            public ViewHolder(View view) {
                super(view);

                imageLoader = AppController.getInstance().getImageLoader();
                mView = view;
                if (imageLoader == null)
                    imageLoader = AppController.getInstance().getImageLoader();

                context = view.getContext();
                // The cast requires the row to be inflated with a context that is an FAddress;
                // here it is the RecyclerView's context from onCreateViewHolder.
                activity = (FAddress) view.getContext();

                // urli holds the base server URL from resources.
                urli = context.getResources().getString(R.string.url);




                nms = (TextView) view.findViewById(R.id.nam);
                adrs = (TextView) view.findViewById(R.id.adrs);
                lm = (TextView) view.findViewById(R.id.lm);
                ct = (TextView) view.findViewById(R.id.ct);
                st = (TextView) view.findViewById(R.id.st);
                pin = (TextView) view.findViewById(R.id.pin);
                ph = (TextView) view.findViewById(R.id.ph);
                rmv = (Button) view.findViewById(R.id.rmvbtn);


            }


            @Override
            public String toString() {

                // Appends a space and an apostrophe to the default description.
                return super.toString() + " '";


            }
        }
    }

}
