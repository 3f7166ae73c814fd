/*
 * Builds a home screen of three Firestore-backed lists (banners, sellers and categories), filtered
 * by a location name kept in SharedPreferences, and fills the navigation drawer header from stored
 * user details. Each adapter starts listening in onStart and stops in onStop, and the seller
 * adapter's first result or error dismisses the loading dialog. After the first non-empty category
 * snapshot, a broadcast receiver is registered. Each later "ALERT_CHANGE" broadcast replaces the
 * seller list with the result of a Volley POST. The nested Request classes build their form
 * parameters from preferences and activity fields when they are constructed, so those values must
 * be set before a request is created. onDestroy releases the receiver, dialog, handler callback
 * and request queue.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the selection callbacks of the five Firestore adapters, so each adapter can be given
 * this activity as its listener.
 */
public class FMainActivity extends AppCompatActivity
        implements Food_SelaRecyclerViewAdaptertfdl.OnSlpSelectedListener,BannerRecyclerViewAdapterfod.OnBnrSelectedListener,CtgRecyclerViewAdapterfds.OnCtgelectedListener,AdRecyclerViewAdapterfd.OnAdSelectedListener,OfRecyclerViewAdapterfd.OnOfSelectedListener {

    Toolbar toolbar;
    /**
     * Most of these keys serve as both the SharedPreferences file name and the entry key inside
     * it. For example, LOC_NAM names the file and the entry that hold the location name.
     */
    public static final String DP_ID = "dPId";
    private View bottomSheet;
    private BottomSheetBehavior mBottomSheetBehavior;
    public static final String CTT = "ctt";
    public static final String ADR = "adr";
    public static final String NOFITEM = "nofitem";
    public static final String NMS = "Naam";
    public static final String FNOFITEM = "fnofitem";
    public static final String EMAIL_ID = "eMailId";
    public static final String REG_ID = "regId";
    public static final String LOC_ID = "lOcId";
    public static final String STT = "stt";
    /**
     * CustomJsonRequestst reads the literal "lOcNam". That is the same string as this constant, so
     * both read the same stored entry.
     */
    public static final String LOC_NAM = "lOcNam";
    /**
     * storeOrderIds uses this as the file name and writes the literal key "orderids", which is the
     * same string.
     */
    public static final String CODZ = "orderids";
    private String searchText ;
    private DrawerLayout mDrawer;
    private ImageLoader imageLoader;
    private String url;
    private String userid;
    private String nofitems;
    private String itemCounter;
    private String stt;
    private String adr;
    private  String orderIds;
    private ImageView cartIcon;
    private String[] valuesc;
    private FloatingActionButton fab,fab1,fab2,fab3,fab4;
    private Animation fab_open, fab_close, rotate_forward, rotate_backward,menu_open,menu_close;
    private Boolean isFabOpen = false;
    private Boolean isMenuOpen = false;
    private ProgressDialog progressDialog;
    private AdRecyclerViewAdapterfd mAdapterAd;
    private OfRecyclerViewAdapterfd mAdapterOf;
    private BannerRecyclerViewAdapterfod mAdapterbnr;
    private Food_SelaRecyclerViewAdaptertfdl mAdapterSe;
    private CtgRecyclerViewAdapterfds mAdapterCtg;
    private ProgressDialog pDialog;
    private static int TIME_OUT = 25000;
    private String locNam;
    private FirebaseFirestore mDatabase;
    private RecyclerView recyclerViewSe;
    private Query querctg;
    private Query quersls;
    private Query querse;
    private Query querfdl;
    private Query querbnr;
    private Query queryof;
    private Query queryad;
    private Query querslp;
    private RelativeLayout vegLayout;
    private RelativeLayout nonveg;
    private RelativeLayout grocery;
    private RelativeLayout food;
    private RecyclerView recyclerViewCtg;
    private RecyclerView recyclerViewht;
    private RecyclerView recyclerViewGr;
    private RecyclerView recyclerViewAd;
    private RecyclerView recyclerViewof;
    private NetworkImageView mImageViewad;
    private RecyclerView.Adapter adapter;
    private RecyclerView.Adapter adapter2;
    private List<GIT> listGitItems;
    private List<GIT> listGitItems2;
    private List<GIT> listGitItemsGr,listGitItemsof;
    private List<GIT> listGitItemsAd;
    private SubItemsListAdapter adapterGr;
    private ArrayList<String> mCountries;
    private String receivedData;
    private TextView titleView;
    private ImageView lonc;
    /**
     * doubleBackToExitPressedOnce is cleared by mRunnable.
     */
    private int mFlipping = 0;
    private Button removeButton;
    private boolean doubleBackToExitPressedOnce;
    private StaggeredGridLayoutManager layoutManager;
    private int flagIndex;
    private int currentIndex;
    // Tracks whether uiUpdated is currently registered
    private boolean isReceiverRegistered;
    // Single request queue shared by this activity's requests, stopped in onDestroy
    private RequestQueue mRequestQueue;

    /**
     * Backing list for the adapter built in onCreate. That adapter is not attached to any view
     * there, and the broadcast receiver replaces the adapter field with one over a new list.
     */
    private List<GIT> fsList= new ArrayList<>();
    HashMap<String, String> file_maps;
    HashMap<String, String> url_maps;
    /**
     * Registered from the category adapter's onDataChanged. On each "ALERT_CHANGE" broadcast it
     * clears the seller list, shows a loading dialog and POSTs to the seller endpoint. It then
     * fills the list from the JSON array that comes back.
     */
    private BroadcastReceiver uiUpdated= new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The broadcast must carry a "DATA" string extra; without it this is null and the
            // split below throws. The value is stored in a field because the CustomJsonRequeststs
            // constructor reads it as the "cvz" parameter.
            receivedData = intent.getStringExtra("DATA");
            currentIndex=0;
            // Joins the non-blank space-separated words with underscores, skipping empty pieces
            // from repeated spaces. "a  b" splits into "a", "" and "b" and becomes "a_b". A
            // leading space still gets an underscore, because the check is on the index, not on
            // what was already appended: " a" gives "_a".
            String[] parts = receivedData.split(" ");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < parts.length; i++) {
                String part = parts[i];
                if (part.trim().length() > 0) {
                    if (i != 0) {
                        sb.append("_");
                    }
                    sb.append(part);
                }
            }
            // Replaces the Firestore seller adapter on recyclerViewSe with a plain list adapter.
            // The new list starts empty, so the old rows disappear before the response arrives.
            listGitItems = new ArrayList<>();
            adapter = new Food_SelaAdaptert(listGitItems, FMainActivity.this);
            recyclerViewSe.setAdapter(adapter);
            recyclerViewSe.invalidate();
            // Overwrites pDialog, so hidePDialog in the response or error handler dismisses this
            // dialog.
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Loading...");
            pDialog.show();
            // The endpoint is the base URL from the string resources followed by the script path,
            // so the base must end with a separator.
            url = getResources().getString(R.string.url)+"android/Food_Loc_Selts.php";
            // receivedData has already been assigned above. That order matters, because
            // CustomJsonRequeststs copies it into the form parameters inside its constructor.
            getRequestQueue().add(new CustomJsonRequeststs(Request.Method.POST,url,null,new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    // Each array element becomes one GIT. An element missing any of the ten keys
                    // throws JSONException, is logged and is skipped, and the remaining elements
                    // are still added.
                    hidePDialog();
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            JSONObject obj = response.getJSONObject(i);

                            GIT git = new GIT();
                            git.setSlrd(obj.getString("slrid"));
                            git.setNms(obj.getString("slrstrnam"));
                            git.setCati(obj.getString("cati"));
                            git.setTyp(obj.getString("utyp"));
                            git.setMdl(obj.getString("mdc"));
                            git.setSuty(obj.getString("sutyp"));
                            git.setDelvc(obj.getString("slrdelv"));
                            git.setThumbnailUrlo(obj.getString("imgurlon"));
                            git.setMnod(obj.getString("slrmnod"));
                            git.setStat(obj.getString("stat"));
                            listGitItems.add(git);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // notify data changes to list adapter
                    adapter.notifyDataSetChanged();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d( "Error: " + error.getMessage());
                    hidePDialog();
                }
            }){
                // Overrides the outer class's JSONObject parsing so the body is parsed as a
                // JSONArray, matching the JSONArray listener above. The body is decoded with the
                // charset from the response headers. A bad charset or malformed JSON becomes a
                // ParseError and goes to the error listener instead of onResponse.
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
            });

        }

    };
    /**
     * onDestroy removes any pending post of mRunnable from this handler, so it cannot touch the
     * flag after the activity is gone.
     */
    private Handler mHandler = new Handler();
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doubleBackToExitPressedOnce = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fmainn);

        toolBarData();

        mDrawer = findViewById(R.id.drawer_layout);

        NavigationView navView = findViewById(R.id.nav_view);

        final CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitleEnabled(false);
        // locNam feeds both the banner and seller queries below. CustomJsonSearchRequest also
        // reads it from this field.
        SharedPreferences sharedPreferencesls = getSharedPreferences(LOC_NAM, MODE_PRIVATE);
        locNam = sharedPreferencesls.getString(LOC_NAM, "");

        SharedPreferences sharedPreferenceslp = getSharedPreferences("EmDetails", MODE_PRIVATE);
        userid = sharedPreferenceslp.getString(EMAIL_ID, "");

        MenuItem logout= navView.getMenu().findItem(R.id.logout);
        // With no stored email, the logout entry in the drawer menu is relabelled "Login".
        if (TextUtils.isEmpty(userid)){
            logout.setTitle("Login");
        }

        SharedPreferences sharedPreferencesls3 = getSharedPreferences("sttde", MODE_PRIVATE);
        stt = sharedPreferencesls3.getString(STT, "");

        SharedPreferences sharedPreferencesls1 = getSharedPreferences(ADR, MODE_PRIVATE);
        adr = sharedPreferencesls1.getString(ADR, "");

        String nam= getSharedPreferences("NmDetails", MODE_PRIVATE).getString(NMS, "");
        String dpi= getSharedPreferences("DpDetails", MODE_PRIVATE).getString(DP_ID, "");
        // Drawer header shows the stored email, name and profile image URL. Each comes from its
        // own preferences file.
        View heder= navView.getHeaderView(0);
        TextView tc= heder.findViewById(R.id.eml);
        tc.setText(userid);
        TextView ut= heder.findViewById(R.id.user);
        ut.setText(nam);

        // The image loader comes from the AppController singleton and is fetched only once per
        // activity instance.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView iv= heder.findViewById(R.id.imageView);
        iv.setImageUrl(dpi,imageLoader);

        //initialize Cloud Firestore in onCreate()
        mDatabase = FirebaseFirestore.getInstance();

        recyclerViewht = (RecyclerView) findViewById(R.id.recyclerView2);
        recyclerViewht.setHasFixedSize(true);
        recyclerViewht.setNestedScrollingEnabled(false);
        new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // This local variable hides the field of the same name, and the field is not set here. The
        // banner strip scrolls horizontally.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewht.setLayoutManager(layoutManager);

        recyclerViewSe = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerViewSe.setHasFixedSize(true);
        recyclerViewSe.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManagerSe = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewSe.setLayoutManager(layoutManagerSe);

        recyclerViewCtg = (RecyclerView) findViewById(R.id.recyclerViewctg);
        recyclerViewCtg.setHasFixedSize(true);
        recyclerViewCtg.setNestedScrollingEnabled(false);
        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewCtg.setLayoutManager(layout);

        fsList= new ArrayList<>();
        // Not attached to any RecyclerView here; recyclerViewSe gets mAdapterSe below.
        adapter = new Food_SelaAdaptert(fsList, this);

        recyclerViewSe.invalidate();

        // Banners are limited to the stored location and to documents whose cati is "Restaurant".
        querbnr = mDatabase.collection("Banner").whereEqualTo("loc", locNam).whereEqualTo("cati", "Restaurant");
        mAdapterbnr = new BannerRecyclerViewAdapterfod(querbnr, this, this) {
            @Override
            protected void onDataChanged() {
                // Runs on every snapshot. An empty result hides the strip; otherwise the strip is
                // shown.
                if (getItemCount() == 0) {
                    recyclerViewht.setVisibility(View.GONE);
                } else {
                    recyclerViewht.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                Snackbar.make(FMainActivity.this.findViewById(android.R.id.content), "Sorry!!! Some error occurred", Snackbar.LENGTH_LONG).show();
            }
        };
        recyclerViewht.setAdapter(mAdapterbnr);

        // Shown before the seller query starts. It is dismissed by the seller adapter's first
        // onDataChanged or onError, whichever comes first.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();

        // Sellers in the stored location are ordered by stat descending, then sl ascending.
        // Firestore needs a composite index for an equality filter combined with these orderings;
        // without it, the listener fails and onError below runs.
        querse = mDatabase.collection("ssellerz").whereEqualTo("loc", locNam)
                .orderBy("stat", Query.Direction.DESCENDING).orderBy("sl", Query.Direction.ASCENDING);
        mAdapterSe = new Food_SelaRecyclerViewAdaptertfdl(querse, this, this) {
            @Override
            protected void onDataChanged() {
                // Every snapshot calls hidePDialog, but only the first one has a dialog to close,
                // because hidePDialog nulls the field.
                hidePDialog();
                if (getItemCount() == 0) {
                    recyclerViewSe.setVisibility(View.GONE);
                } else {
                    recyclerViewSe.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                hidePDialog();
                // The exception text is copied to the clipboard and also shown in a long toast.
                ClipboardManager clipboard = (ClipboardManager) FMainActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("Source Text", String.valueOf(e)));
                Toast.makeText(FMainActivity.this, String.valueOf(e), Toast.LENGTH_LONG).show();
            }
        };
        recyclerViewSe.setAdapter(mAdapterSe);

        // Categories are not filtered by location, only by typ "Food".
        querctg = mDatabase.collection("catgf").whereEqualTo("typ", "Food");
        mAdapterCtg = new CtgRecyclerViewAdapterfds(querctg, this, this) {
            @Override
            protected void onDataChanged() {
                if (getItemCount() == 0) {
                    recyclerViewCtg.setVisibility(View.GONE);
                } else {
                    recyclerViewCtg.setVisibility(View.VISIBLE);
                    // The flag ensures the receiver is registered only once, even though
                    // onDataChanged runs on every category snapshot. An empty result never
                    // registers it, so any broadcast sent before categories arrive is not
                    // received. RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
                    if (!isReceiverRegistered) {
                        ContextCompat.registerReceiver(FMainActivity.this, uiUpdated, new IntentFilter("ALERT_CHANGE"), ContextCompat.RECEIVER_NOT_EXPORTED);
                        isReceiverRegistered = true;
                    }
                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                Snackbar.make(FMainActivity.this.findViewById(android.R.id.content), "Sorry!!! Some error occurred", Snackbar.LENGTH_LONG).show();
            }
        };
        recyclerViewCtg.setAdapter(mAdapterCtg);

    }

    @Override
    protected void onStart() {
        super.onStart();

        if (mAdapterbnr != null) {

            mAdapterbnr.startListening();
        }

        if (mAdapterCtg != null) {

            mAdapterCtg.startListening();
        }

        if (mAdapterAd != null) {

            mAdapterAd.startListening();
        }

        if (mAdapterOf != null) {

            mAdapterOf.startListening();
        }

        if (mAdapterSe != null) {

            mAdapterSe.startListening();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAdapterbnr != null) {

            mAdapterbnr.stopListening();
        }

        if (mAdapterCtg != null) {

            mAdapterCtg.stopListening();
        }

        if (mAdapterAd != null) {

            mAdapterAd.stopListening();
        }

        if (mAdapterOf != null) {

            mAdapterOf.stopListening();
        }

        if (mAdapterSe != null) {

            mAdapterSe.stopListening();
        }
    }

    /**
     * Required by the banner listener interface; a banner selection has no effect in this
     * activity.
     */
    @Override
    public void onBnrSelected(DocumentSnapshot snapshot) {

    }

    @Override
    public void onSlpSelected(DocumentSnapshot snapshot) {

    }

    @Override
    public void OnAdSelected(DocumentSnapshot snapshot) {

    }

    @Override
    public void OnOfSelected(DocumentSnapshot snapshot) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)

            onBackPressed();

        return super.onOptionsItemSelected(item);

    }


    /**
     * setSupportActionBar must run before getSupportActionBar, or the calls after it would have no
     * action bar to configure. The stored item count is read into nofitems as a side effect.
     */
    private void toolBarData() {
        toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_navigate_before_black_24dp));

        nofitems = getSharedPreferences(NOFITEM, MODE_PRIVATE).getString(NOFITEM, "");
    }

    /**
     * Opens a full-screen search dialog that starts with the recent searches stored under the
     * "TAKEOFFANDROID"/"Countries" keys. Typing queries the search endpoint for suggestions, and
     * picking one opens SearchResults.
     */
    public void loadToolBarSearch() {
        ArrayList<String> recent_list = SharedPreference.loadList(FMainActivity.this, "TAKEOFFANDROID", "Countries");

        View view1 = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);

        LinearLayout parent = view1.findViewById(R.id.parent_toolbar_search);
        ImageView img_tool_back = view1.findViewById(R.id.img_tool_back);
        final EditText edt_tool_search = view1.findViewById(R.id.edt_tool_search);
        ImageView img_tool_mic = view1.findViewById(R.id.img_tool_mic);
        final ListView list_search = view1.findViewById(R.id.list_search);
        final TextView txt_empty = view1.findViewById(R.id.txt_empty);

        Utils.setListViewHeightBasedOnChildren(list_search);
        edt_tool_search.setHint("Search for Brand,Name etc.");

        final Dialog alertDialog = new Dialog(this, R.style.MaterialSearch);

        alertDialog.setContentView(view1);

        // Fall back to an empty list when no recent searches are stored
        if (recent_list == null || recent_list.size() <= 0) {
            recent_list = new ArrayList<>();
        }

        final SearchAdapter searchAdapter = new SearchAdapter(FMainActivity.this, recent_list, false);

        list_search.setVisibility(View.VISIBLE);
        list_search.setAdapter(searchAdapter);

        // Tapping a suggestion puts its text in the box and starts SearchResults with it as the
        // "srch" extra. setText also fires onTextChanged, so one more suggestion request is
        // queued.
        list_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String search = String.valueOf(adapterView.getItemAtPosition(i));
                edt_tool_search.setText(search);
                Intent intent = new Intent(FMainActivity.this, SearchResults.class);
                intent.putExtra("srch",search);
                startActivity(intent);
                list_search.setVisibility(View.GONE);
            }
        });

        edt_tool_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A new list is made for each keystroke and captured by that keystroke's response
                // listener, so each response fills its own list.
                final ArrayList<String> filterList=new ArrayList<>();
                if (s.length() > 0){
                    // searchText must be set before the request is built, because
                    // CustomJsonSearchRequest copies it in its constructor. Every keystroke queues
                    // its own request, and earlier ones are not cancelled.
                    searchText=String.valueOf(s);
                    String url_search = getResources().getString(R.string.url)+"android/search_rest.php";
                    getRequestQueue().add(new CustomJsonSearchRequest(Request.Method.POST, url_search, null, new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {
                                    for (int i = 0; i < response.length(); i++) {
                                        try {
                                            JSONObject obj = response.getJSONObject(i);

                                            filterList.add(obj.getString("taip"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // If any suggestion starts with the trimmed, lower-cased
                                    // input, the whole response list is shown, including entries
                                    // that do not match. Typing "Pi" with a response of "pizza"
                                    // and "burger" shows both. updateList runs once per matching
                                    // entry. If nothing matches, the list keeps whatever it showed
                                    // before.
                                    for ( int i = 0; i < filterList.size() ; i++) {
                                        String strS = filterList.get(i).toLowerCase();

                                        String strT = s.toString().trim().toLowerCase();
                                        if (strS.startsWith(strT)) {
                                            list_search.setVisibility(View.VISIBLE);
                                            searchAdapter.updateList(filterList, true);
                                        }
                                    }

                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    VolleyLog.d( "Error: " + error.getMessage());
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
                            });
                }
                else {
                    // Clearing the box hides both the suggestion list and the empty-state label
                    // without sending a request.
                    list_search.setVisibility(View.GONE);
                    txt_empty.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The back icon is the only way out of this dialog, since it is made non-cancelable below.
        // The mic icon clears the text, which hides the list through onTextChanged.
        img_tool_back.setOnClickListener(view -> alertDialog.dismiss());

        img_tool_mic.setOnClickListener(view -> edt_tool_search.setText(""));

        alertDialog.setCancelable(false);
        // The window is sized to fill the screen after setContentView. The soft-input mode is set
        // after show so the keyboard opens with the dialog.
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        alertDialog.show();
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isReceiverRegistered) {
            unregisterReceiver(uiUpdated);
            isReceiverRegistered = false;
        }
        hidePDialog();

        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }

        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        super.onBackPressed();

        finish();

    }

    /**
     * Writes the location name with commit, so the write completes before returning. onCreate and
     * the request constructors read this same file and key.
     */
    private void storeinsharedpref( Context context, String quoted) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(LOC_NAM, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LOC_NAM, quoted);
        editor.commit();

    }

    /**
     * Removes only the listed entries, asynchronously through apply. Entries such as the stt and
     * adr values are left in place.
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

    /**
     * A Volley request whose form parameters are fixed when it is constructed, from the stored
     * location name, the stored registration id and two constant values. The params constructor
     * argument is not used; getParams returns the map built here.
     */
    public class CustomJsonRequestst extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        public  CustomJsonRequestst( int method , String url , Map<String, String> params , Response.Listener reponseListener , Response.ErrorListener errorListener)
        {
            super(method,url,errorListener);
            Map<String, String> params2 = new HashMap<>();
            String lNam = getSharedPreferences("lOcNam", MODE_PRIVATE).getString("lOcNam", "");
            String userid = getSharedPreferences("UserDetails", MODE_PRIVATE).getString("regId", "");
            params2.put("sdt","Odisha");
            params2.put("csdt",lNam);
            params2.put("rigidum",userid);
            params2.put("tyssy",  "kamapalli");
            this.params=params2;
            this.listener = reponseListener;
        }

        /**
         * Volley form-encodes this map as the request body for POST and PUT requests.
         */
        @Override
        public Map<String, String> getParams()
                throws AuthFailureError {
            return params;
        }


        /**
         * Volley calls this on the main thread with the result of parseNetworkResponse.
         */
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        /**
         * The body is decoded using the charset named in the response headers and parsed as a
         * JSONObject. An unknown charset or invalid JSON becomes a ParseError delivered to the
         * error listener.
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

    }

    /**
     * Same parameters as CustomJsonRequestst, plus "cvz" set to receivedData. That value is read
     * at construction, so the field must be set before the request is created.
     */
    public class CustomJsonRequeststs extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        public  CustomJsonRequeststs( int method , String url , Map<String, String> params , Response.Listener reponseListener , Response.ErrorListener errorListener)
        {
            super(method,url,errorListener);
            Map<String, String> params2 = new HashMap<>();
            String userid = getSharedPreferences("UserDetails", MODE_PRIVATE).getString(REG_ID, "");
            String lNam = getSharedPreferences(LOC_NAM, MODE_PRIVATE).getString(LOC_NAM, "");
            params2.put("sdt","Odisha");
            params2.put("csdt",lNam);
            params2.put("rigidum",userid);
            params2.put("tyssy",  "kamapalli");
            params2.put("cvz", receivedData);
            this.params=params2;
            this.listener = reponseListener;
        }

        @Override
        public Map<String, String> getParams()
                throws AuthFailureError {
            return params;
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

    }

    /**
     * Sends the stored location and the current search text, both read from activity fields when
     * the request is built. Unlike the other requests here, it sends no user id.
     */
    public class CustomJsonSearchRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        public  CustomJsonSearchRequest( int method , String url , Map<String, String> params , Response.Listener reponseListener , Response.ErrorListener errorListener)
        {
            super(method,url,errorListener);
            new HashMap<>();
            Map<String, String> params2 = new HashMap<>();
            params2.put("sdt","Odisha");
            params2.put("csdt",locNam);
            params2.put("sfo",searchText);
            this.params=params2;
            this.listener = reponseListener;
        }

        @Override
        public Map<String, String> getParams()
                throws AuthFailureError {
            return params;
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

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stores the item count with commit, in the same file and key that toolBarData reads into
     * nofitems.
     */
    private void storenofiteminSharedPref(String quoted) {
        SharedPreferences sharedPreferences = getSharedPreferences(NOFITEM, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(NOFITEM, quoted);
        editor.commit();
    }

    private void storeOrderIds(String regId) {
        SharedPreferences sharedPreferences = getSharedPreferences(CODZ, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("orderids", regId);
        editor.commit();
    }

    // Creates the shared request queue on first use
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    // Dismisses the loading dialog if it is showing
    private void hidePDialog() {
        // Nulling the field makes repeated calls harmless. A dialog replaced in pDialog before
        // being dismissed is no longer reachable from here.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Sends the stored location and stored email. An empty email is replaced by a fixed default
     * value. TextUtils.isEmpty already covers both null and "", so the later checks in that
     * condition do not change the result.
     */
    public class CustomJsonRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params;

        public  CustomJsonRequest( int method , String url , Map<String, String> params , Response.Listener reponseListener , Response.ErrorListener errorListener)
        {
            super(method,url,errorListener);
            String userid = getSharedPreferences("EmDetails", MODE_PRIVATE).getString(EMAIL_ID, "");
            if (TextUtils.isEmpty(userid) || userid == null || userid.matches(""))
                userid = "sd@d.com";
            // Also overwrites the activity's locNam field with the stored value, which affects
            // later CustomJsonSearchRequest parameters.
            locNam = getSharedPreferences(LOC_NAM, MODE_PRIVATE).getString(LOC_NAM, "");
            Map<String, String> params2 = new HashMap<>();
            params2.put("csdt",locNam);
            params2.put("ui",userid);
            this.params=params2;
            this.listener = reponseListener;
        }

        @Override
        public Map<String, String> getParams()
                throws AuthFailureError {
            return params;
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

    }

    /**
     * The parameter map is created empty and never filled, so this request sends no form fields.
     * The params constructor argument is ignored.
     */
    public class CustomJsonLRequest extends Request {

        private Response.Listener listener;
        Map<String, String> params = new HashMap<>();

        public  CustomJsonLRequest( int method , String url , Map<String, String> params , Response.Listener reponseListener , Response.ErrorListener errorListener)
        {
            super(method,url,errorListener);
            this.listener = reponseListener;
        }

        @Override
        public Map<String, String> getParams()
                throws AuthFailureError {
            return params;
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

    }

    /**
     * Binds a list of GIT items to the fragment_five card, showing brand, name, image,
     * struck-through MRP and selling price. Tapping the image opens SingleItemView.
     */
    public static class SubItemsListAdapter extends RecyclerView.Adapter<SubItemsListAdapter.ViewHolder>{

        View loadMoreView;
        ProgressDialog mProgressDialog;
        JSONObject jsonobject;
        ArrayList<HashMap<String, String>> arraylist;
        public ListView listview;
        JSONArray jsonarray;
        public GIT gitItem;
        private String mhd;
        private String vse;
        Context context;
        int currentIndex;
        int flagIndex;

        int current_page = 0;
        private int mBackground;
        private final TypedValue mTypedValue = new TypedValue();
        private List<GIT> gitItems;
        private List<GIT> inspoList = new ArrayList<>();
        private String url;
        private ProgressDialog pDialog;
        private int currentPage = 0;
        private boolean loading = true;
        private int previousTotal = 0;
        private int visibleThreshold = 0;

        public static final String DTA = "dts";
        public static final String CTT = "ctt";
        public static final String ADR = "adr";
        public static final String MNTA = "mnth";
        public static final String REG_ID = "regId";
        public static final String EMAIL_ID = "eMailId";
        public static final String STT = "stt";
        public static final String PHN = "Phun";
        public static final String NMS = "Naam";
        public static final String GNDA = "Gndr";


        public SubItemsListAdapter( Context contect, final List<GIT> mGifts) {

            // The list is kept by reference, not copied, so the caller's later changes appear
            // after a notify call.
            gitItems = mGifts;
        }

        @Override
        public SubItemsListAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_five, parent, false);

            return new SubItemsListAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final SubItemsListAdapter.ViewHolder holder, final int position) {

            final GIT gitItem = gitItems.get(position);

            holder.brandText.setText(gitItem.getBran());
            holder.nameText.setText(gitItem.getNms());

            // The image URL is the base URL resource joined directly with the item's thumbnail
            // path. A base of B and a path of img/x.jpg gives Bimg/x.jpg, so the base must end
            // with a separator.
            String surl = holder.urli +gitItem.getThumbnailUrl();
            holder.mImageView.setImageUrl(surl, holder.imageLoader);

            // Prices are shown as Rs.<value>/-. OR-ing in STRIKE_THRU_TEXT_FLAG keeps the other
            // paint flags. Every bind sets it again, so recycled views always show the MRP struck
            // through.
            holder.textViewMrp.setText("Rs."+gitItem.getMrpcu()+"/"+"-");
            holder.textViewMrp.setPaintFlags(holder.textViewMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.textViewSp.setText("Rs."+gitItem.getPrcu()+"/"+"-");
            holder.mImageView.setVisibility(View.VISIBLE);

              // The click handler captures this position's item. The extras passed to
              // SingleItemView are the item's code, image info, seller id, thumbnail and category.
              holder.mImageView.setOnClickListener(v -> {
                Context context = v.getContext();
                Intent intent = new Intent(context, SingleItemView.class);
                intent.putExtra("codu",gitItem.getCuds());
                intent.putExtra("tut", gitItem.getImonf());
                intent.putExtra("slrd", gitItem.getSlrid());
                intent.putExtra("imo",gitItem.getThumbnailUrl());
                intent.putExtra("cati",gitItem.getCati());
                context.startActivity(intent);
            });

        }

        @Override
        public int getItemCount() {

            return gitItems.size();
        }

        /**
         * Caches the card's views and the shared image loader once per holder, so binding only
         * sets values.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final NetworkImageView mImageView;
            ProgressBar progressBar;
            public String mBoundString;
            public List<String> separated_n;
            public List<String> separated_p;
            public List<String> separated_q;

            ImageLoader imageLoader;
            TextView brandText,nameText,textViewMrp,textViewSp;
            private String passValue, urli;
            private String quantityValue;
            private String itemSelected;
            ArrayAdapter spinnerAdapter;
            private String potValue;
            private String item;
            Button addButton;
            int selectedPos;
            Context context;
            FMainActivity activity;

            public ViewHolder(View view) {
                super(view);
                imageLoader = AppController.getInstance().getImageLoader();
                mView = view;
                if (imageLoader == null)
                    imageLoader = AppController.getInstance().getImageLoader();
                mImageView = view.findViewById(R.id.rankim);
                progressBar = view.findViewById(R.id.progressBar1);
                context = view.getContext();
                // The cast requires the card's context to be an FMainActivity. Inflating this
                // holder under any other context throws ClassCastException.
                activity = (FMainActivity) view.getContext();
                urli = context.getResources().getString(R.string.url);
                brandText = view.findViewById(R.id.bran);
                nameText = view.findViewById(R.id.nmzs);
                textViewMrp = view.findViewById(R.id.mrp);
                textViewSp = view.findViewById(R.id.sp);
            }

            @Override
            public String toString() {
                // Adds a trailing quote to the default description, which Android prints when
                // logging the holder.
                return super.toString() + " '";
            }
        }

    }

}
