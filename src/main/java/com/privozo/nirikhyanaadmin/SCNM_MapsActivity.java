/*
 * Lists the signed-in user's saved delivery addresses, fetched from the server, and lets the user
 * pick one or go add a new one. onCreate builds the toolbar and views, then posts the stored email
 * to adrs_n.php and shows a progress dialog until the reply or an error comes back. Each JSON
 * entry becomes a GIT item in gcList, which the activity and SubItemsListAdapter share, so
 * notifying the adapter redraws the rows. Tapping a row's button writes that address into several
 * SharedPreferences files named by the class constants, restarts SplashActivity and closes this
 * screen. CustomJsonLRequest later reads some of those same files back.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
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
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.material.snackbar.Snackbar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SCNM_MapsActivity extends AppCompatActivity {
    public final static String LOC_NAM = "lOcNam";
    public final static String LOC_ID = "lOcCt"; // the picked city; the role stays in "lOcId"
    public final static String LATO = "lAId";
    public final static String LONGO = "lOId";
    public final static String STT = "stt";
    public final static String ADR = "adr";
    public final static String NMS = "Naam";
    public final static String PHN = "Phun";
    private static final String TAG = SCNM_MapsActivity.class.getSimpleName();
    public final static String EMAIL_ID = "eMailId";
    public final static String CTT = "ctt";
    private final LatLng mDefaultLocation = new LatLng(20.5937, 78.9629);
    JSONArray jsonarray;
    JSONObject jsonobject;
    private ImageView fbcrt;
    private final static int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    private static final int DEFAULT_ZOOM = 20;
    private static final int DEFAULT_ZOOMT = 17;
    private static final int MIN_TIME_BW_UPDATES = 1000 * 60;
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 500;
    private boolean mLocationPermissionGranted;
    private GoogleMap mMap;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private LocationManager locationManager;
    private static final int M_MAX_ENTRIES = 5;
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    private CoordinatorLayout mn;
    private RelativeLayout mnl;
    private String[] mLikelyPlaceNames;
    private String[] mLikelyPlaceAddresses;
    private String[] mLikelyPlaceAttributions;
    private LatLng[] mLikelyPlaceLatLngs;
    private Boolean isGPSEnabled = false;
    private Boolean isNetworkEnabled = false;
    private Boolean canGetLocation = false;
    private PlacesClient placesClient;
    private TextView ttls;
    private TextView adcl;
    private int imageParentWidth = -1, imageParentHeight = -1, imageHeight = -1, centerX = -1, centerY = -1;
    private double currentLatitude;
    private double currentLongitude;
    private Location location;
    private Location mLastKnownLocation;
    private CameraPosition mCameraPosition;
    /**
     * Sent as "lci" by CustomJsonLRequest, which reads this field at the moment that request is
     * constructed, as it does clong.
     */
    private String clat;
    private String clong;
    private double ctla;
    private double ctlo;
    private ImageView mMarkerImageView;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    private String ctlat, ctlot;
    /**
     * Sent as "chci" by CustomJsonLRequest, read at construction time.
     */
    private String csdt;
    /**
     * sdt is sent as "sci" by CustomJsonLRequest; fr, slr and cdz are filled from the launching
     * intent's extras "fprc", "slr" and "cdz".
     */
    private String sdt, fr, cdz, slr, tyssy;
    /**
     * addresl is sent as "adci" by CustomJsonLRequest when that request is built.
     */
    private String addresl, stat;
    private int cnt = 1;
    private View mMarkerParentView;
    private static final String KEY_CAMERA_POSITION = "camera_position";
    private static final String KEY_LOCATION = "location";
    /**
     * Created and shown in onCreate, then cleared by hidePDialog, so a null value means it has
     * already been dismissed.
     */
    private ProgressDialog pDialog;
    /**
     * The same list object is handed to SubItemsListAdapter, so rows added here by the network
     * callback appear once the adapter is notified.
     */
    private List<GIT> gcList = new ArrayList<GIT>();
    private RecyclerView listView;
    private SubItemsListAdapter adapter;
    private AppCompatActivity activity;
    private SupportMapFragment mapFragment;
    private String sd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        canGetLocation = false;
        isGPSEnabled = false;
        isNetworkEnabled = false;
        cnt=1;
        activity=this;

        // Only present when the activity is being recreated; the last location and camera position
        // are restored under the same keys used to save them.
        if (savedInstanceState != null) {
            mLastKnownLocation = savedInstanceState.getParcelable(KEY_LOCATION);
            mCameraPosition = savedInstanceState.getParcelable(KEY_CAMERA_POSITION);
        }
        Intent intent = getIntent();
        fr = intent.getStringExtra("fprc");
        slr = intent.getStringExtra("slr");
        cdz = intent.getStringExtra("cdz");

        // Must run before toolBarData and every findViewById below, which all read views from this
        // layout.
        setContentView(R.layout.activity_smnmaps);

        //toolbar
        toolBarData();
        // Reads the location name and coordinates last written by a row click in
        // SubItemsListAdapter; each lives in its own preference file named like its key, and reads
        // as empty when nothing was saved.
        final SharedPreferences wmbPreferencest = getSharedPreferences(SCNM_MapsActivity.LOC_NAM, Context.MODE_PRIVATE);
        sd = wmbPreferencest.getString(SCNM_MapsActivity.LOC_NAM, "");

        final SharedPreferences wmbPreferencetr = getSharedPreferences(SCNM_MapsActivity.LATO, Context.MODE_PRIVATE);
        ctlat = wmbPreferencetr.getString(SCNM_MapsActivity.LATO, "");

        final SharedPreferences wmbPreferencer = getSharedPreferences(SCNM_MapsActivity.LONGO, Context.MODE_PRIVATE);
        ctlot = wmbPreferencer.getString(SCNM_MapsActivity.LONGO, "");

        mn = findViewById(R.id.main_content);
        mnl = findViewById(R.id.mnl);
        // Initialize the SDK
        if (!Places.isInitialized()) {
            // The Places SDK is initialized once per process with the key from the placesapi
            // string resource, so this branch runs only the first time any screen reaches it.
            Places.initialize(getApplicationContext(), getResources().getString(R.string.placesapi));
            // Create a new Places client instance
            placesClient = Places.createClient(this);
        }
        // A large spinner is built in code, sized 100 by 100 pixels, centered inside mnl and
        // hidden until some step makes it visible.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(100, 100);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        mnl.addView(progressBar, params1);
        progressBar.setVisibility(View.GONE);

        // Construct a FusedLocationProviderClient.
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        // The map fragment is declared in the layout, so it is looked up by id rather than
        // created.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFragment);

        listView = findViewById(R.id.listview);

        adcl = (TextView) findViewById(R.id.adcl);
        adcl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding an address finishes this screen, so returning from Add_Addressm does not
                // come back here.
                Intent si = new Intent(SCNM_MapsActivity.this, Add_Addressm.class);
                startActivity(si);
                finish();
            }
        });

        // Address rows are stacked vertically in a single column.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        listView.setLayoutManager(mLayoutManager);
        adapter = new SubItemsListAdapter(this, gcList);
        listView.setAdapter(adapter);
        // The dialog stays up until the address response or the error callback calls hidePDialog.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        String url;
        // The endpoint is the base URL from the url string resource followed by
        // "android/adrs_n.php".
        url = getResources().getString(R.string.url)+"android/" + "adrs_n.php";
        RequestQueue requestQueue;
        requestQueue = AppController.getInstance().getRequestQueue();
        // The null params argument has no effect: the CustomJsonRequest constructor ignores it and
        // builds its own POST body with the stored email under "udst".
        CustomJsonRequest jsonRequest = new CustomJsonRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                hidePDialog();
                // An empty array means the user has no saved addresses, so only the add-address
                // link is shown.
                if (response.length() == 0) {
                    adcl.setVisibility(View.VISIBLE);
                } else {
                    // A missing key in one entry throws JSONException before gcList.add runs, so
                    // only that entry is dropped and the loop goes on with the next one.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject person = null;
                        try {
                            person = response.getJSONObject(i);
                            GIT msgg = new GIT();
                            msgg.setBran(person.getString("nass"));
                            msgg.setTxv(person.getString("adss"));
                            msgg.setNpr(person.getString("lmss"));
                            msgg.setQntry(person.getString("ctss"));
                            msgg.setPrcu(person.getString("stss"));
                            msgg.setNms(person.getString("piss"));
                            msgg.setId(person.getString("phss"));
                            msgg.setLte(person.getString("lte"));
                            msgg.setLoe(person.getString("loe"));
                            msgg.setLoc(person.getString("lde"));
                            gcList.add(msgg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Needed because gcList is the adapter's own list; without this call the
                    // RecyclerView keeps showing the old, empty state.
                    adapter.notifyDataSetChanged();
                    adcl.setVisibility(View.GONE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog is closed and a toast shown; the list stays empty and the
                // add-address link keeps its layout visibility.
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();
                Toast.makeText(SCNM_MapsActivity.this, "Could not load the list. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }) {
            // The address list comes back as a JSON array
            @Override
            protected Response parseNetworkResponse(NetworkResponse response) {
                try {
                    // The body bytes are decoded with the charset named in the Content-Type
                    // header, and Volley's default when the header names none.
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    // parseCacheHeaders builds the cache entry from the response's caching
                    // headers, so Volley's cache treats the reply according to those headers.
                    return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };
        requestQueue.add(jsonRequest);
    }

    @Override
    public void onDestroy() {
        // Closing the dialog here keeps a destroyed activity from leaking a still-showing dialog
        // window.
        super.onDestroy();
        hidePDialog();
    }

    /**
     * Clearing the field after dismissing makes repeated calls do nothing: the response callback
     * and onDestroy both call this, and whichever runs second finds null.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Take appropriate action for each action item click
        switch (item.getItemId()) {
            // The toolbar's up arrow sends the same home id, so it takes the custom onBackPressed
            // path to SplashActivity.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without adding items gives an empty options menu; the add action is the
        // cart image in the toolbar instead.
        return true;
    }

    /**
     * Must be called after setContentView because it looks up the toolbar, title and cart views
     * from the layout. Setting the toolbar as the support action bar is what routes its up arrow
     * to onOptionsItemSelected.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ttls = (TextView) findViewById(R.id.title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fbcrt = (ImageView) findViewById(R.id.cart);
        fbcrt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same action as the add-address link: opens Add_Addressm and finishes this
                // activity.
                Intent si = new Intent(SCNM_MapsActivity.this, Add_Addressm.class);
                startActivity(si);
                finish();
            }
        });
    }
    /**
     * Relies on mn having been found in onCreate; the snackbar is anchored to that
     * CoordinatorLayout so it can lay out against it.
     */
    private void warnmsg() {
        CoordinatorLayout coordinatorLayout = mn;
        // Define a snackbar message
        String message = "Please Enable High Accuracy Or Battery Saving Location Method From Settings";
        // Initialize the snackbar
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    /**
     * Writes six values, each into its own preference file named after its key, the same files the
     * adapter's row click fills except for phone and name. commit writes to disk synchronously and
     * its boolean result is ignored.
     */
    private void storeinsharedpref(Context context, String locnam, String locid, String locto, String locot, String stt, String adr) {
        SharedPreferences clru = context.getSharedPreferences(SCNM_MapsActivity.LOC_NAM, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = clru.edit();
        editor.putString(SCNM_MapsActivity.LOC_NAM, locnam);
        editor.commit();

        SharedPreferences wmbPreferencet = context.getSharedPreferences(SCNM_MapsActivity.LOC_ID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editort = wmbPreferencet.edit();
        editort.putString(SCNM_MapsActivity.LOC_ID, locid);
        editort.commit();

        SharedPreferences wmbPreferencetr = context.getSharedPreferences(SCNM_MapsActivity.LATO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editortr = wmbPreferencetr.edit();
        editortr.putString(SCNM_MapsActivity.LATO, locto);
        editortr.commit();

        SharedPreferences wmbPreferenceo = context.getSharedPreferences(SCNM_MapsActivity.LONGO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editoro = wmbPreferenceo.edit();
        editoro.putString(SCNM_MapsActivity.LONGO, locot);
        editoro.commit();

        SharedPreferences wmbPreferencet4 = context.getSharedPreferences(SCNM_MapsActivity.STT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editort4 = wmbPreferencet4.edit();
        editort4.putString(SCNM_MapsActivity.STT, stt);
        editort4.commit();

        SharedPreferences wmbPreferencet5 = context.getSharedPreferences(SCNM_MapsActivity.ADR, Context.MODE_PRIVATE);
        SharedPreferences.Editor editort5 = wmbPreferencet5.edit();
        editort5.putString(SCNM_MapsActivity.ADR, adr);
        editort5.commit();
    }

    /**
     * Static, so it keeps no reference to the activity; it gets the activity through the Context
     * passed in, which the row click casts to Activity.
     */
    public static class SubItemsListAdapter extends RecyclerView.Adapter<SubItemsListAdapter.ViewHolder> {
        int cvf, cv;
        public static final String PHN = "Phun";
        public static final String EMAIL_ID = "eMailId";
        public static final String NMS = "Naam";
        public static final String GNDA = "Gndr";
        public static final String DTA = "dts";
        public static final String MNTA = "mnth";
        public static final String STT = "stt";
        public final static String CTT = "ctt";
        public final static String REG_ID = "regId";
        /**
         * Holds the caller's list itself, not a copy, so changes the activity makes are visible
         * after notifyDataSetChanged.
         */
        private List<GIT> ssItems;
        public ListView listview;
        Context context;
        ProgressDialog mProgressDialog;
        public GIT gitItem;
        JSONArray jsonarray;
        JSONObject jsonobject;
        ArrayList<HashMap<String, String>> arraylist;
        private final TypedValue mTypedValue = new TypedValue();
        private int mBackground;
        private String mhd, url, vse;
        int current_page = 0;
        private List<GIT> inspoList = new ArrayList<GIT>();
        private int currentPage = 0;
        private boolean loading = true;
        private int previousTotal = 0;
        private int visibleThreshold = 0;
        View loadMoreView;
        private ProgressDialog pDialog;

        /**
         * The context must be an Activity, because the row click casts it to Activity to finish
         * the screen.
         */
        public SubItemsListAdapter(Context context, List<GIT> l) {
            this.context = context;
            ssItems = l;
        }

        @Override
        public SubItemsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                 int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself; the parent is
            // passed only so the layout params are resolved.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adrs, parent, false);
            return new SubItemsListAdapter.ViewHolder(view);
        }

        /**
         * Getter names do not match the views: getBran fills nms, getNms fills pin and getId fills
         * ph, following how the response keys were mapped into GIT. The click listener is set
         * again on every bind, so a recycled holder always acts on the item now at this position.
         */
        @Override
        public void onBindViewHolder(final SubItemsListAdapter.ViewHolder holder, int position) {
            GIT gc = ssItems.get(position);
            holder.nms.setText(gc.getBran());
            holder.adrs.setText(gc.getTxv());
            holder.lm.setText(gc.getNpr());
            holder.ct.setText(gc.getQntry());
            holder.st.setText(gc.getPrcu());
            holder.pin.setText(gc.getNms());
            holder.ph.setText(gc.getId());
            holder.rmv.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  String locnam = gc.getLoc();
                                                  // Only the latitude is checked; an entry with an
                                                  // empty or null lte is refused with a toast, and
                                                  // nothing is stored.
                                                  if (!TextUtils.isEmpty(gc.getLte())) {
                                                      // Arguments are passed by position: lde becomes the
                                                      // location name, ctss the LOC_ID value, lte and loe
                                                      // the coordinates, stss the state, adss the address,
                                                      // phss the phone and nass the name.
                                                      storeinsharedpreft(context, locnam, gc.getQntry(), gc.getLte(), gc.getLoe(), gc.getPrcu(), gc.getTxv(), gc.getId(), gc.getBran());
                                                      Intent si = new Intent(context, SplashActivity.class);
                                                      // With CLEAR_TOP, an existing SplashActivity in the
                                                      // task has the activities above it removed. This
                                                      // screen is then finished so back does not return to
                                                      // the list.
                                                      si.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                      context.startActivity(si);
                                                      ((Activity) context).finish();
                                                  } else {
                                                      Toast.makeText(context, "Invalid Address", Toast.LENGTH_SHORT).show();
                                                  }
                                              }
                                          }
            );

        }

        /**
         * Writes the same six values as the activity's storeinsharedpref, then also the phone into
         * "PhDetails" and the name into "NmDetails". Each value is committed on its own, so an
         * interruption part way leaves earlier files updated and later ones untouched.
         */
        private void storeinsharedpreft(Context context, String locnam, String locid, String locto, String locot, String stt, String adr, String ph, String nams) {
            SharedPreferences clru = context.getSharedPreferences(SCNM_MapsActivity.LOC_NAM, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = clru.edit();
            editor.putString(SCNM_MapsActivity.LOC_NAM, locnam);
            editor.commit();

            SharedPreferences wmbPreferencet = context.getSharedPreferences(SCNM_MapsActivity.LOC_ID, Context.MODE_PRIVATE);
            SharedPreferences.Editor editort = wmbPreferencet.edit();
            editort.putString(SCNM_MapsActivity.LOC_ID, locid);
            editort.commit();

            SharedPreferences wmbPreferencetr = context.getSharedPreferences(SCNM_MapsActivity.LATO, Context.MODE_PRIVATE);
            SharedPreferences.Editor editortr = wmbPreferencetr.edit();
            editortr.putString(SCNM_MapsActivity.LATO, locto);
            editortr.commit();

            SharedPreferences wmbPreferenceo = context.getSharedPreferences(SCNM_MapsActivity.LONGO, Context.MODE_PRIVATE);
            SharedPreferences.Editor editoro = wmbPreferenceo.edit();
            editoro.putString(SCNM_MapsActivity.LONGO, locot);
            editoro.commit();

            SharedPreferences wmbPreferencet4 = context.getSharedPreferences(SCNM_MapsActivity.STT, Context.MODE_PRIVATE);
            SharedPreferences.Editor editort4 = wmbPreferencet4.edit();
            editort4.putString(SCNM_MapsActivity.STT, stt);
            editort4.commit();

            SharedPreferences wmbPreferencet5 = context.getSharedPreferences(SCNM_MapsActivity.ADR, Context.MODE_PRIVATE);
            SharedPreferences.Editor editort5 = wmbPreferencet5.edit();
            editort5.putString(SCNM_MapsActivity.ADR, adr);
            editort5.commit();

            SharedPreferences clruptm = context.getSharedPreferences("PhDetails", Context.MODE_PRIVATE);
            SharedPreferences.Editor editorm = clruptm.edit();
            editorm.putString(SCNM_MapsActivity.PHN, ph);
            editorm.commit();

            SharedPreferences clrunxm = context.getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
            SharedPreferences.Editor editornm = clrunxm.edit();
            editornm.putString(SCNM_MapsActivity.NMS, nams);
            editornm.commit();

        }

        @Override
        public int getItemCount() {
            // Counts the shared list at call time, so it matches gcList after the network callback
            // has appended entries.
            return ssItems.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            private String item;
            Button rmv;
            private String pas;
            private String pot;
            ProgressBar progressBar;
            ImageLoader imageLoader;
            private String urli;
            public final View mView;
            public List<String> separated_q;
            public List<String> separated_n;
            public List<String> separated_p;
            public String mBoundString;
            private String qny;
            int selectedPos;
            private String itemSelected;
            Context context;
            private TextView nms, adrs, lm, pin, st, ct, ph;
            ArrayAdapter spinnerAdapter;
            SCNM_MapsActivity hostActivity;

            /**
             * The row's text views and button are looked up once here and reused for every item
             * bound to this holder.
             */
            public ViewHolder(View view) {
                super(view);
                imageLoader = AppController.getInstance().getImageLoader();
                mView = view;
                if (imageLoader == null)
                    imageLoader = AppController.getInstance().getImageLoader();
                context = view.getContext();
                // The cast requires the item view's context to be an SCNM_MapsActivity; any other
                // context throws ClassCastException when the holder is created.
                hostActivity = (SCNM_MapsActivity) view.getContext();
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
                // Adds a trailing quote to the default holder description; mBoundString is not
                // included.
                return super.toString() + " '";
            }
        }
    }

    /**
     * An inner class rather than a static one, so the constructor can call the enclosing
     * activity's getSharedPreferences. Callers that expect something other than a JSON object must
     * override parseNetworkResponse, as onCreate does.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params;
        private com.android.volley.Response.Listener listener;

        public CustomJsonRequest(int method, String url, Map<String, String> params, com.android.volley.Response.Listener reponseListener, com.android.volley.Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // The email is read from the "EmDetails" file once, when the request is built; if
            // nothing was stored, the lookup's default is sent.
            SharedPreferences wmbPreferenceemx = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
            String mx = wmbPreferenceemx.getString(SCNM_MapsActivity.EMAIL_ID, "");

            Map<String, String> pas = new HashMap<>();
            pas.put("udst", mx);
            this.params = pas;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            // Volley calls this on the main thread with the parsed result, which is passed on
            // unchanged to the given listener.
            listener.onResponse(response);
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                // By default the body must be a JSON object; any other shape becomes a ParseError
                // routed to the error listener.
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }

        @Override
        public Map<String, String> getParams() throws com.android.volley.AuthFailureError {
            // Volley uses this map as the POST body, form-encoded, so it always carries just
            // "udst".
            return params;
        }
    }

    /**
     * Like CustomJsonRequest, it ignores the params argument and builds the body itself. It takes
     * the activity fields sdt, addresl, clat, clong and csdt at construction time, plus the stored
     * location name, phone, email and name. Later changes to those fields do not alter a request
     * already built.
     */
    public class CustomJsonLRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonLRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            final SharedPreferences pref = getSharedPreferences(SCNM_MapsActivity.LOC_NAM, MODE_PRIVATE);
            // The location name is the one stored by a row click, so it reflects the last address
            // picked.
            String locaname = pref.getString(SCNM_MapsActivity.LOC_NAM, "");

            final SharedPreferences wmbPreferenceemx = getSharedPreferences("PhDetails", Context.MODE_PRIVATE);
            String mxph = wmbPreferenceemx.getString(SCNM_MapsActivity.PHN, "");

            final SharedPreferences wmbPreferenceEm = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
            String eMailId = wmbPreferenceEm.getString(SCNM_MapsActivity.EMAIL_ID, "");

            SharedPreferences wmbPrpt = getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
            String nm = wmbPrpt.getString(SCNM_MapsActivity.NMS, "");

            Map<String, String> pas = new HashMap<>();
            // These values come from activity fields as they stand now; a field that was never
            // assigned is put into the map as null.
            pas.put("sci", sdt);
            pas.put("adci", addresl);
            pas.put("lci", clat);
            pas.put("loci", clong);
            pas.put("chci", csdt);
            pas.put("uhci", eMailId);
            pas.put("uphci", mxph);
            pas.put("unhci", nm);
            pas.put("lic", locaname);
            this.params = pas;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent si = new Intent(SCNM_MapsActivity.this, SplashActivity.class);
        si.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(si);
        finish();
    }
}
