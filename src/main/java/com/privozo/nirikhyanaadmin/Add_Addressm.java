/*
 * Lets the user pick a point on a Google map and submit it, with the form fields, as an address.
 * Startup checks location settings and only then loads the map; once the map is ready, permission
 * is requested and the device's last fix is reverse-geocoded. A marker overlay sits at the map
 * centre, and when the camera settles the point beneath it is geocoded again, so currentLatitude,
 * currentLongitude and the address fields follow the latest pick. The submit button posts through
 * CustomJsonLRequest, which reads those fields. A "Success" reply saves the address in
 * SharedPreferences and returns to SplashActivity, and a nested adapter lets a saved record become
 * current.
 */
package com.privozo.nirikhyanaadmin;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.kcode.permissionslib.main.OnRequestPermissionsCallBack;
import com.kcode.permissionslib.main.PermissionCompat;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own map-ready callback and my-location listener, so getMapAsync(this) in lodmp and
 * the listener registrations in updateLocationUI all route back into this activity.
 */
public class Add_Addressm extends AppCompatActivity implements
        GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnMyLocationClickListener, OnMapReadyCallback {

    private static final String TAG = Add_Addressm.class.getSimpleName();

    /**
     * Request code for the fine-location permission dialog. It equals
     * PLACE_AUTOCOMPLETE_REQUEST_CODE, but permission answers arrive in onRequestPermissionsResult
     * rather than onActivityResult, so the two never meet.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;

    /**
     * Last fix from the fused provider. It is saved in onSaveInstanceState, restored in onCreate,
     * and set to null whenever updateLocationUI finds location permission missing.
     */
    private Location mLastKnownLocation;
    private LocationManager locationManager;
    private Location location;
    /**
     * The point the address refers to. Autocomplete picks, device fixes and camera-idle centre
     * lookups all overwrite these two, and the submit button reads them; until one of those runs
     * they stay 0.0.
     */
    private double currentLatitude;
    private double currentLongitude;
    private double ctla;
    private double ctlo;
    // Keys for storing activity state.
    private static final String KEY_CAMERA_POSITION = "camera_position";
    private static final String KEY_LOCATION = "location";
    private Boolean isGPSEnabled = false;
    private Boolean isNetworkEnabled = false;
    private Boolean canGetLocation = false;
    /**
     * Counter consulted by the submit flow: onCreate sets it to 1, an invalid submit with cnt 0
     * fetches the device location and increments it, and checkL uses 0 or 1 to choose between
     * leaving for SplashActivity and showing a retry Snackbar.
     */
    private int cnt=1;
    // Used for selecting the current place.
    private static final int M_MAX_ENTRIES = 5;
    /**
     * Parallel arrays indexed together by openPlacesDialog. Entry i of each describes the same
     * place, so all four must share one length and be filled before the dialog opens.
     */
    private String[] mLikelyPlaceNames;
    private String[] mLikelyPlaceAddresses;
    private String[] mLikelyPlaceAttributions;
    private LatLng[] mLikelyPlaceLatLngs;

    /**
     * The same object as this, kept so locdone can call runOnUiThread from inside its callback.
     */
    private AppCompatActivity activity;

    private GoogleMap mMap;
    private CameraPosition mCameraPosition;
    private PlacesClient placesClient;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private SubItemsListAdapter adapter;

    JSONArray jsonarray;
    JSONObject jsonobject;

    private RelativeLayout progressContainer;
    private ProgressBar progressBar;
    /**
     * Stored latitude and longitude strings, loaded from the LATO and LONGO preference files at
     * startup.
     */
    private String ctlat, ctlot;
    /**
     * Form fields: hno feeds pint (sent as "pnci"), adno feeds addresl ("adci"), lma feeds lmat
     * ("lmci"), txtlocationaddressn feeds name ("unhci") and phoneField feeds phone ("uphci").
     */
    private EditText hno, lma, adno, txtlocationaddressn, phoneField;
    private CoordinatorLayout mainContent;
    private ProgressDialog pDialog;
    private Toolbar toolbar;
    /**
     * Address parts shared by the geocoding paths, the submit button and CustomJsonLRequest. The
     * request reads them straight from these fields, so they must be set before it is built; stat
     * holds the last "stts" value parsed from a server reply.
     */
    private String state, addresl, city, lmat, pint, premises, stateName, name, stat, phone, adnot, clat, clong;
    private FloatingActionButton createButton;

    // The center marker icon and the view that holds it on top of the map.
    private View mMarkerParentView;
    /**
     * Made visible after an autocomplete pick. The centre point is computed from the parent view's
     * size, not from this image.
     */
    private ImageView mMarkerImageView;

    private String fromProcess, sourceFlag, cdz;
    private List<GIT> gcList = new ArrayList<GIT>();
    /**
     * Each of these strings serves both as a SharedPreferences file name and as the key inside
     * that file; for example, STT writes the key "stt" into the file "stt".
     */
    public static final String STT = "stt";
    public static final String ADR = "adr";
    public static final String CTT = "ctt";
    public static final String LOC_NAM = "lOcNam";
    public static final String LOC_ID = "lOcCt"; // the picked city; the role stays in "lOcId"
    public static final String EXNT = "Exunt";
    public static final String PHN = "Phun";
    public static final String LATO = "lAId";
    public static final String NMS = "Naam";
    public static final String LONGO = "lOId";
    public static final String EMAIL_ID = "eMailId";

    // A default location and default zooms for the map.
    private final LatLng mDefaultLocation = new LatLng(20.5937, 78.9629);
    /**
     * Zoom 20 is used when flying to a chosen place or a locdone fix. DEFAULT_ZOOMT (15) is the
     * wider view used when geocoding finds no locality.
     */
    private static final int DEFAULT_ZOOM = 20;
    private static final int DEFAULT_ZOOMT = 15;
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 500;

    // The minimum time between updates in milliseconds
    private static final int MIN_TIME_BW_UPDATES = 1000 * 60 * 1; // 1 minute

    /**
     * Set only by getLocationPermission (when permission is already held) and by
     * onRequestPermissionsResult. Every location fetch is gated on it.
     */
    private boolean mLocationPermissionGranted;

    /**
     * Overlay measurements filled in by onWindowFocusChanged; -1 means the overlay has not been
     * measured yet.
     */
    private int imageParentWidth = -1;
    private int imageParentHeight = -1;
    private int imageHeight = -1;
    /**
     * Screen point under the centre marker, in pixels relative to the marker overlay;
     * initCameraIdle turns it into map coordinates.
     */
    private int centerX = -1;
    private int centerY = -1;

    private SupportMapFragment mapFragment;

    private RelativeLayout curloc;
    /**
     * Activity-result codes: 1 for the Places autocomplete screen and 2 for the location-settings
     * resolution dialog.
     */
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    private static final int REQUEST_CHECK_SETTINGS = 2;
    /**
     * Stopped in onDestroy so its dispatchers end together with the activity.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new launch starts the submit counter at 1.
        cnt = 1;
        activity = Add_Addressm.this;
        // Retrieve location and camera position from saved instance state.
        if (savedInstanceState != null) {
            // Restores the fix and camera saved by onSaveInstanceState; on a fresh start there is
            // no bundle and both stay null.
            mLastKnownLocation = savedInstanceState.getParcelable(KEY_LOCATION);
            mCameraPosition = savedInstanceState.getParcelable(KEY_CAMERA_POSITION);
        }

        // Launch extras are read into fields; a missing extra yields null.
        Intent myIntent = getIntent();
        fromProcess = myIntent.getStringExtra("fprc");
        sourceFlag = myIntent.getStringExtra("slr");
        cdz = myIntent.getStringExtra("cdz");

        setContentView(R.layout.activity_admapsm);
        // toolBarData looks up the toolbar and the submit button, so it has to run after
        // setContentView.
        toolBarData();
        SharedPreferences locNamPrefs = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
        // Each preference lookup falls back to an empty string when nothing has been stored yet.
        stateName = locNamPrefs.getString(LOC_NAM, "");

        SharedPreferences latoPrefs = getSharedPreferences(LATO, Context.MODE_PRIVATE);
        ctlat = latoPrefs.getString(LATO, "");

        SharedPreferences longoPrefs = getSharedPreferences(LONGO, Context.MODE_PRIVATE);
        ctlot = longoPrefs.getString(LONGO, "");

        mainContent = (CoordinatorLayout) findViewById(R.id.main_content);
        hno = (EditText) findViewById(R.id.hno);
        txtlocationaddressn = (EditText) findViewById(R.id.txtLocationAddressn);
        lma = (EditText) findViewById(R.id.lma);
        phoneField = (EditText) findViewById(R.id.ph);
        adno = (EditText) findViewById(R.id.adno);
        // The contact fields are prefilled from the saved name and phone. The email read here is
        // not placed in any field.
        SharedPreferences pphid = getSharedPreferences("PhDetails", Context.MODE_PRIVATE);
        String phoneNo = pphid.getString(PHN, "");

        SharedPreferences pedid = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
        String emailId = pedid.getString(EMAIL_ID, "");

        SharedPreferences pnmid = getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
        String nmsr = pnmid.getString(NMS, "");

        txtlocationaddressn.setText(nmsr);
        phoneField.setText(phoneNo);
        progressContainer = (RelativeLayout) findViewById(R.id.mnl);

        // Places is initialised once per process. When it already is, placesClient stays null,
        // because the client is only created inside this branch.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), getResources().getString(R.string.placesapi));
            // Create a new Places client instance.
            placesClient = Places.createClient(this);
        }
        // The spinner is built in code at 100 by 100 pixels, centred in the mnl container, and
        // kept hidden until a submit is sent.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressContainer.addView(progressBar, params);
        progressBar.setVisibility(View.GONE);

        // Construct a FusedLocationProviderClient.
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        // The map itself is requested only later, in lodmp, after the location settings pass.
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapFragment);

        curloc = (RelativeLayout) findViewById(R.id.curloc);

        // The search row starts hidden; its click handler below opens the autocomplete screen.
        curloc.setVisibility(View.GONE);
        // Get reference to the center marker icon next t map
        mMarkerParentView = findViewById(R.id.marker_view_incl);
        mMarkerImageView = (ImageView) findViewById(R.id.centerMarker);
        // Starts the chain: the location settings check, then map loading, then permission and the
        // location lookup.
        showSettingsAlert2("Enable GPS");

        curloc.setOnClickListener(new View.OnClickListener() {

            // Only ID, NAME and LAT_LNG are requested, and onActivityResult reads just the LatLng
            // of the returned Place.
            @Override
            public void onClick(View v) {
                // Set the fields to specify which types of place data to return.
                List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);

                // Start the autocomplete intent.
                Intent intent = new Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.FULLSCREEN, fields)
                        .build(Add_Addressm.this);
                // The result comes back in onActivityResult under PLACE_AUTOCOMPLETE_REQUEST_CODE.
                startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
            }

        });

    }

    @Override
    protected void onActivityResult(
            int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles two sources: the Places autocomplete screen and the location-settings resolution
        // dialog started by showSettingsAlert2.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // LAT_LNG was requested in the field list, so it is read directly. The map must
                // already be ready, because mMap is used right after.
                Place place = Autocomplete.getPlaceFromIntent(data);
                currentLatitude = place.getLatLng().latitude;
                currentLongitude = place.getLatLng().longitude;
                mMarkerImageView.setVisibility(View.VISIBLE);
                // Flies to the chosen place at zoom 20 and arms the idle listener, so when the
                // animation stops the centre point is geocoded again through updateLocation.
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLatitude,
                        currentLongitude), 20f));
                initCameraIdle();

                // The picked point is also geocoded right away, without waiting for the camera.
                // For a pick at 19.31, 84.79, state, city, premises and the first address line
                // come from the single best match.
                LatLng ta = new LatLng(currentLatitude, currentLongitude);
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                currentLongitude = ta.longitude;
                currentLatitude = ta.latitude;
                List<Address> addresses = new ArrayList<Address>();
                // Geocoder I/O failures are only logged. addresses then keeps the empty list, and
                // the block below is skipped.
                try {
                    addresses = geocoder.getFromLocation(ta.latitude, ta.longitude, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Only the first match is used, because at most one result is asked for.
                if (addresses != null && addresses.size() > 0) {
                    state = addresses.get(0).getAdminArea();
                    city = addresses.get(0).getLocality();
                    premises = addresses.get(0).getPremises();
                    addresl = addresses.get(0).getAddressLine(0);
                    String naam = addresses.get(0).getFeatureName();
                    String subLocality = addresses.get(0).getSubLocality();
                    String subAdminArea = addresses.get(0).getSubAdminArea();
                    // With no locality, the map backs out to zoom 15 and re-arms the idle
                    // listener, so the centre of the wider view is geocoded next.
                    if (city == null || TextUtils.isEmpty(city) || city == "" ) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLatitude, currentLongitude), DEFAULT_ZOOMT));
                        initCameraIdle();
                    }
                }

            } else if (resultCode == 2) {
                // The autocomplete activity returned an error.
                Snackbar.make(mainContent, "Error Retrieving Place", Snackbar.LENGTH_SHORT).show();

            }
        } else if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) {
            // The user accepted the settings dialog, so the map load that showSettingsAlert2 could
            // not start happens now; a refusal leaves the map unloaded.
            lodmp();
        }
    }

    /**
     * Asks the settings client whether location can be used. Success loads the map at once. A
     * resolvable failure shows the system dialog, whose answer comes back through onActivityResult
     * with REQUEST_CHECK_SETTINGS. Any other failure, or a failed resolution launch, leaves the
     * map unloaded.
     */
    private void showSettingsAlert2(String message) {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        Task<LocationSettingsResponse> task =
                LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());

        // Both listeners are registered against this activity, so they are dropped when the
        // activity stops.
        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                // All location settings are satisfied, so the map can be loaded.
                lodmp();
            }
        });

        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ResolvableApiException) {
                    // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(Add_Addressm.this,
                                REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException sendEx) {
                        // Ignore the error.
                    }
                }
            }
        });

    }

    /**
     * Dismisses and clears the dialog. The null check makes repeated calls, such as the one from
     * onDestroy, do nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    private void lodmp(){
        // Map loading is requested only here, so onMapReady and everything after it waits for the
        // settings check to pass.
        mapFragment.getMapAsync(this);
    }

    /**
     * Saves the state of the map when the activity is paused.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both values are written only once the map exists, and onCreate reads them back under the
        // same keys.
        if (mMap != null) {
            outState.putParcelable(KEY_CAMERA_POSITION, mMap.getCameraPosition());
            outState.putParcelable(KEY_LOCATION, mLastKnownLocation);
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu stays empty while the
        // toolbar's up arrow still works.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow takes the same path as the back key, reopening
            // SplashActivity.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Manipulates the map when it's available.
     * This callback is triggered when the map is ready to be used.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        // The map is stored first: updateLocationUI returns early without it, and every location
        // callback uses it.
        mMap = map;

        // Use a custom info window adapter to handle multiple lines of text in the
        // info window contents.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            // Return null here, so that getInfoContents() is called next.
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // Inflate the layouts for the info window, title and snippet.
                View infoWindow = getLayoutInflater().inflate(R.layout.custom_info_contents,
                        (FrameLayout) findViewById(R.id.map), false);

                TextView title = ((TextView) infoWindow.findViewById(R.id.title));
                title.setText(marker.getTitle());

                TextView snippet = ((TextView) infoWindow.findViewById(R.id.snippet));
                snippet.setText(marker.getSnippet());

                return infoWindow;
            }
        });

        // Prompt the user for permission.
        new PermissionCompat.Builder(Add_Addressm.this)
                .addPermissions(new String[]
                        {
                                android.Manifest.permission.ACCESS_FINE_LOCATION,
                                android.Manifest.permission.ACCESS_COARSE_LOCATION,

                        })
                .addPermissionRationale("The permissions if denied might cause unwanted errors")
                .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                    @Override
                    public void onGrant() {
                        // Runs updateLocationUI again. The flag it checks is set by
                        // getLocationPermission or onRequestPermissionsResult, not by this
                        // callback.
                        updateLocationUI();
                    }

                    @Override
                    public void onDenied(String permission) {
                        Toast.makeText(Add_Addressm.this, "This Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings", Toast.LENGTH_LONG).show();
                    }
                })
                .build().request();

        // Get the current location of the device and set the position of the map.
        updateLocationUI();
    }

    /**
     * Sets up the toolbar with a back arrow and wires the submit button. The button handler does
     * all the validation and hands off to checkL.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        createButton = (FloatingActionButton) findViewById(R.id.crt);
        createButton.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 // Coordinates become text for the request.
                                                 // String.valueOf always yields digits, so 0.0
                                                 // becomes "0.0" and the emptiness checks on clat and
                                                 // clong pass even before any location is known.
                                                 clat = String.valueOf(currentLatitude);
                                                 clong = String.valueOf(currentLongitude);
                                                 pint = hno.getText().toString().trim();
                                                 addresl = adno.getText().toString().trim();
                                                 lmat = lma.getText().toString().trim();
                                                 // City and state are set to fixed values here,
                                                 // replacing whatever geocoding stored, and these are
                                                 // the values the request sends.
                                                 city = "Brahmapur";
                                                 state = "Odisha";
                                                 name = txtlocationaddressn.getText().toString().trim();
                                                 phone = phoneField.getText().toString().trim();

                                                 // Submission goes ahead only with a non-empty
                                                 // address line, city and coordinates. Otherwise cnt
                                                 // decides between a single device-location retry
                                                 // (cnt 0) and a Snackbar.
                                                 if (addresl == null || TextUtils.isEmpty(addresl) || addresl == "" || city == null || TextUtils.isEmpty(city) || city == "" || TextUtils.isEmpty(clat)
                                                         || TextUtils.isEmpty(clong)) {
                                                     if (cnt == 0) {
                                                         getDeviceLocation2();
                                                         cnt = cnt + 1;
                                                     } else {
                                                         Snackbar.make(mainContent, "Oops!!! Invalid city or you might not have given location permission", Snackbar.LENGTH_SHORT).show();
                                                     }
                                                 } else {
                                                     // The spinner is hidden again by either the success
                                                     // listener or the error listener.
                                                     progressBar.setVisibility(View.VISIBLE);
                                                     checkL(state, addresl, city, clat, clong, lmat, pint, name, phone);
                                                 }
                                             }
                                         }
        );
    }

    /**
     * Posts the address to the server when the city is non-empty. The parameters are used for the
     * local save after success, but the request body is built by CustomJsonLRequest from the
     * activity's fields; the two agree because the button handler set those fields just before.
     */
    private void checkL(final String sdt, final String addresl, final String csdt, final String lat, final String lng, final String landmark, final String pin, final String name, final String phone) {

        if (!TextUtils.isEmpty(csdt)) {
            // The endpoint path is appended to the base URL from resources.
            String url = getResources().getString(R.string.url) + "android/Food_locad.php";

            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            // One RequestQueue is created on the first submission and reused afterwards.
            com.android.volley.Request request = new CustomJsonLRequest(Request.Method.POST,
                    url, null, new Response.Listener<JSONArray>() {

                @Override
                public void onResponse(JSONArray response) {
                    // Reads "stts" and "sds" from every element, so with several elements the last
                    // one wins, and a bad element is logged and skipped. An empty array leaves
                    // stat at whatever an earlier reply set.
                    for (int i = 0; i < response.length(); i++) {
                        GIT trecord = new GIT();
                        JSONObject jsonobject = null;
                        try {
                            jsonobject = response.getJSONObject(i);
                            stat = jsonobject.getString("stts");
                            stateName = jsonobject.getString("sds");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    progressBar.setVisibility(View.GONE);
                    // matches() is a whole-string regex test, so only a status of exactly
                    // "Success" passes; "success" or "Success!" do not.
                    if (stat != null && stat.matches("Success")) {
                        // On success, the server's "sds" value is saved as the location name,
                        // together with the city, coordinates, state and address line.
                        storeinsharedpref(Add_Addressm.this, stateName, csdt, lat, lng, sdt, addresl);
                        Toast.makeText(Add_Addressm.this, "Added Successfully", Toast.LENGTH_SHORT).show();

                        Intent aintent = new Intent(Add_Addressm.this, SplashActivity.class);
                        // CLEAR_TOP removes any activities above an existing SplashActivity in the
                        // task, and finish closes this screen.
                        aintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(aintent);
                        finish();

                    } else {
                        // Any other status, including a missing one, is reported as an unsupported
                        // city.
                        Snackbar.make(mainContent, "Oops!!! We are not operational in your city at present", Snackbar.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Error: " + error.getMessage());

                    // hide the progress bar
                    progressBar.setVisibility(View.GONE);
                    // NoConnectionError gets its own message; timeouts, server errors and parse
                    // errors share the generic one.
                    if (error instanceof NoConnectionError) {
                        Snackbar.make(mainContent, "No internet Access, Check your internet connection.", Snackbar.LENGTH_SHORT).show();
                    } else {
                        Snackbar.make(mainContent, "Could not save the address, please try again.", Snackbar.LENGTH_SHORT).show();
                    }
                }
            }) {
                /**
                 * Parses the response body as a JSON array.
                 * */
                @Override
                protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                    // Overrides the class's JSONObject parsing so the reply is read as an array,
                    // matching the Listener<JSONArray> above. A body that is not a JSON array
                    // becomes a ParseError and reaches onErrorResponse.
                    try {
                        // The charset comes from the Content-Type header; Volley falls back to
                        // ISO-8859-1 when none is given.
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
            // The request is sent in the background, and both listeners above run on the main
            // thread.
            requestQueue.add(request);

        } else {
            // With an empty city, no request is sent.
            progressBar.setVisibility(View.GONE);
            // A cnt of 0 or 1 returns to SplashActivity; a higher count stays on this screen and
            // shows a message.
            if (cnt == 0 || cnt == 1) {
                Intent intent = new Intent(this, SplashActivity.class);
                startActivity(intent);
                finish();
            } else {
                Snackbar.make((CoordinatorLayout) findViewById(R.id.main_content), "We are fixing a small glitch or may be you are not in serviceable area, please try again ", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Volley POST request whose form body carries only "udst", the stored email. The params
     * argument is ignored, and the reply is parsed as a JSON object. As an inner class, it reads
     * preferences through the enclosing activity.
     */
    public class CustomJsonRequest extends Request {


        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequest(int method, String url, Map<String, String> params,
                                 Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String, String> gparams = new HashMap<>();
            SharedPreferences pedid = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
            String emailId = pedid.getString(EMAIL_ID, "");

            gparams.put("udst", emailId);

            this.params = gparams;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            // Hands the parsed value to the listener on the main thread. With the raw Request
            // type, nothing checks at compile time that the listener expects a JSONObject.
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            // Decodes the body with the response charset and parses a JSON object. Bad encoding or
            // malformed JSON becomes a ParseError, which Volley passes to the error listener.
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
            // Volley encodes this map as the form body of the POST.
            return params;
        }
    }

    /**
     * Volley POST request for saving an address. Its form body is built at construction time from
     * the enclosing activity's fields, plus the email and location name from preferences; the
     * params argument is ignored. checkL replaces its reply parsing with an anonymous override.
     */
    public class CustomJsonLRequest extends Request {


        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonLRequest(int method, String url, Map<String, String> params,
                                  Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // Preferences are read while the request is built, so values saved after this point do
            // not affect it.
            SharedPreferences locNamPrefs = getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
            String locName = locNamPrefs.getString(LOC_NAM, "");

            SharedPreferences pphid = getSharedPreferences("PhDetails", Context.MODE_PRIVATE);
            String phoneNo = pphid.getString(PHN, "");

            SharedPreferences pedid = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
            String emailId = pedid.getString(EMAIL_ID, "");

            SharedPreferences pnmid = getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
            String nmsr = pnmid.getString(NMS, "");
            Map<String, String> gparams = new HashMap<>();

            // Form keys sent: "sci" state, "adci" address line, "lci" and "loci" latitude and
            // longitude, "lmci" landmark, "pnci" pin, "chci" city, "uhci" email, "uphci" phone,
            // "unhci" name and "lic" the stored location name.
            gparams.put("sci", state);
            gparams.put("adci", addresl);
            gparams.put("lci", clat);
            gparams.put("loci", clong);
            gparams.put("lmci", lmat);
            gparams.put("pnci", pint);
            gparams.put("chci", city);
            gparams.put("uhci", emailId);
            gparams.put("uphci", phone);
            gparams.put("unhci", name);
            gparams.put("lic", locName);

            this.params = gparams;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            // The default parse expects a JSON object; checkL's anonymous subclass replaces it
            // with array parsing.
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

    /**
     * Saves the accepted address as the current one: the location name, city, latitude, longitude,
     * state and address line each go into their own preference file under a key of the same name,
     * and "ExtDetails" is marked "exi" last. commit() writes synchronously, so the values are on
     * disk before SplashActivity starts.
     */
    private void storeinsharedpref(Context context, String ml, String ct, String lt, String lo, String st, String ad) {
        SharedPreferences.Editor spe = context.getSharedPreferences(LOC_NAM, MODE_PRIVATE).edit();
        spe.putString(LOC_NAM, ml);
        spe.commit();

        spe = context.getSharedPreferences(LOC_ID, MODE_PRIVATE).edit();
        spe.putString(LOC_ID, ct);
        spe.commit();

        spe = context.getSharedPreferences(LATO, MODE_PRIVATE).edit();
        spe.putString(LATO, lt);
        spe.commit();

        spe = context.getSharedPreferences(LONGO, MODE_PRIVATE).edit();
        spe.putString(LONGO, lo);
        spe.commit();

        spe = context.getSharedPreferences(STT, MODE_PRIVATE).edit();
        spe.putString(STT, st);
        spe.commit();

        spe = context.getSharedPreferences(ADR, MODE_PRIVATE).edit();
        spe.putString(ADR, ad);
        spe.commit();

        // This last write goes through the activity rather than the context argument; in checkL
        // the two are the same object.
        spe = getSharedPreferences("ExtDetails", MODE_PRIVATE).edit();
        spe.putString(EXNT, "exi");
        spe.commit();


    }

    /**
     * Uses the fused provider's cached last fix and does nothing without the permission flag. A
     * fix is geocoded through updateLocation, and the camera jumps to zoom 17 without animation. A
     * null or failed result asks the user to change the location mode.
     */
    private void getDeviceLocation2() {
        /*
         * Get the best and most recent location of the device, which may be null in rare
         * cases when a location is not available.
         */
        try {
            if (mLocationPermissionGranted) {
                Task<Location> locationResult = mFusedLocationProviderClient.getLastLocation();
                locationResult.addOnCompleteListener(this, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {
                        if (task.isSuccessful() && task.getResult() != null) {

                            // Set the map's camera position to the current location of the device.
                            mLastKnownLocation = task.getResult();
                            currentLatitude = mLastKnownLocation.getLatitude();
                            currentLongitude = mLastKnownLocation.getLongitude();
                            LatLng m = new LatLng(currentLatitude, currentLongitude);
                            updateLocation(m);
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(m, 17));
                        } else {
                            Snackbar.make(mainContent, "Please Enable High Accuracy Or Battery Saving Location Method From Settings", Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
            }
        } catch (SecurityException e) {
            // getLastLocation throws this when permission is missing at call time; the exception
            // is only logged.
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * Moves the map to the given fix at zoom 20 on the UI thread and records it as the current
     * point. The idle listener then geocodes the centre once the animation ends.
     */
    private void locdone(Location location) {
        activity.runOnUiThread(new Runnable() {

            public void run() {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), DEFAULT_ZOOM));
                currentLatitude = location.getLatitude();
                currentLongitude = location.getLongitude();
                LatLng m = new LatLng(location.getLatitude(), location.getLongitude());
                initCameraIdle();
            }
        });
    }

    /**
     * Variant of the last-fix lookup: a fix is geocoded without moving the camera, while a missing
     * fix parks the camera on mDefaultLocation at zoom 17 and hides the my-location button.
     */
    private void fetchLastLocationOrDefault() {
        try {
            if (mLocationPermissionGranted) {
                Task<Location> locationResult = mFusedLocationProviderClient.getLastLocation();
                locationResult.addOnCompleteListener(this, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            mLastKnownLocation = task.getResult();
                            currentLatitude = mLastKnownLocation.getLatitude();
                            currentLongitude = mLastKnownLocation.getLongitude();
                            LatLng m = new LatLng(currentLatitude, currentLongitude);
                            updateLocation(m);

                        } else {
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mDefaultLocation, 17));
                            mMap.getUiSettings().setMyLocationButtonEnabled(false);
                        }
                    }
                });
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * Runs after layout when focus changes, so the overlay has real sizes. A 1080 by 1600 pixel
     * overlay, for example, gives centerX 540 and centerY 800.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Measure the marker overlay to find the screen point at the center of the map.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        imageParentWidth = mMarkerParentView.getWidth();
        imageParentHeight = mMarkerParentView.getHeight();
        imageHeight = mMarkerImageView.getHeight();
        centerX = imageParentWidth / 2;
        centerY = imageParentHeight / 2;
    }

    /**
     * Replaces any earlier idle listener, since the map keeps only one. When the camera stops, the
     * overlay's centre point is converted to coordinates and passed to updateLocation. Until
     * onWindowFocusChanged has run, centerX and centerY are -1.
     */
    private void initCameraIdle() {
        // We need to wait for Map to finish animating
        // before getting the camera position
        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                Projection proj = null;
                // The projection is read only when the map is present; without it, the idle event
                // is ignored.
                if (mMap != null && mMap.getProjection() != null) {
                    proj = mMap.getProjection();
                }
                LatLng centerOfMap;
                if (proj != null) {
                    centerOfMap = proj.fromScreenLocation(new android.graphics.Point(centerX, centerY));
                    updateLocation(centerOfMap);
                }
            }
        });
    }

    /**
     * Makes the submit button visible, stores m as the current point and reverse-geocodes it into
     * state, city, premises and address line. A null m changes only the button and shows an error.
     */
    private void updateLocation(LatLng m) {

        createButton.setVisibility(View.VISIBLE);
        // Update location description by reverse GeoCoder lat,lng
        if (m != null) {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            currentLongitude = m.longitude;
            currentLatitude = m.latitude;
            List<Address> addresses = new ArrayList<>();
            try {
                // Only one result is asked for. An I/O failure keeps the previous address fields,
                // because the empty list skips the block below.
                addresses = geocoder.getFromLocation(m.latitude, m.longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (addresses != null && addresses.size() > 0) {
                state = addresses.get(0).getAdminArea();
                city = addresses.get(0).getLocality();
                premises = addresses.get(0).getPremises();
                addresl = addresses.get(0).getAddressLine(0);
                String naam = addresses.get(0).getFeatureName();
                String subLocality = addresses.get(0).getSubLocality();
                String subAdminArea = addresses.get(0).getSubAdminArea();
                // With no locality, the map zooms out to 15 around the same point and waits for
                // the next idle event, which calls this method again with the new centre point.
                if (city == null || TextUtils.isEmpty(city) || city == "") {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLatitude, currentLongitude), DEFAULT_ZOOMT));
                    initCameraIdle();
                }
            }
        } else {
            Snackbar.make(mainContent, "Error Please Try Again", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Prompts the user for permission to use the device location.
     */
    private void getLocationPermission() {
        /*
         * Request location permission, so that we can get the location of the
         * device. The result of the permission request is handled by a callback,
         * onRequestPermissionsResult.
         */
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // When permission is already held, the flag is set here, but this method does not
            // refresh the map UI.
            mLocationPermissionGranted = true;
        } else {
            // Otherwise the system dialog opens, and the answer arrives in
            // onRequestPermissionsResult, which refreshes the UI.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Handles the result of the request for location permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // The flag is cleared first, so a cancelled request (empty arrays) or a denial leaves it
        // false.
        mLocationPermissionGranted = false;
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionGranted = true;
                }
            }
        }
        // Runs for any answer: a grant enables the my-location layer and fetches the device
        // location, while a denial disables them and asks for permission again through
        // getLocationPermission.
        updateLocationUI();
    }

    /**
     * Adds a default marker and asks for location permission when it has not been granted.
     */
    private void showCurrentPlace() {
        // Needs the map, so before onMapReady this does nothing.
        if (mMap == null) {
            return;
        }

        // Without permission, a default marker is placed at mDefaultLocation with the title and
        // snippet from string resources, and permission is requested; with permission, this method
        // does nothing.
        if (!mLocationPermissionGranted) {
            // The user has not granted permission.
            Log.i(TAG, "The user did not grant location permission.");

            // Add a default marker, because the user hasn't selected a place.
            mMap.addMarker(new MarkerOptions()
                    .title(getString(R.string.default_info_title))
                    .position(mDefaultLocation)
                    .snippet(getString(R.string.default_info_snippet)));

            // Prompt the user for permission.
            getLocationPermission();
        }
    }

    /**
     * Displays a form allowing the user to select a place from a list of likely places.
     */
    private void openPlacesDialog() {
        // Ask the user to choose the place where they are now.
        DialogInterface.OnClickListener listener =
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The "which" argument contains the position of the selected item.
                        LatLng markerLatLng = mLikelyPlaceLatLngs[which];
                        // which is the tapped row's index into mLikelyPlaceNames, so it is valid
                        // for the other arrays only when all four have the same length.
                        String markerSnippet = mLikelyPlaceAddresses[which];
                        if (mLikelyPlaceAttributions[which] != null) {
                            // The attribution goes on a second line of the snippet, shown by the
                            // info window adapter set in onMapReady.
                            markerSnippet = markerSnippet + "\n" + mLikelyPlaceAttributions[which];
                        }

                        // Add a marker for the selected place, with an info window
                        // showing information about that place.
                        mMap.addMarker(new MarkerOptions()
                                .title(mLikelyPlaceNames[which])
                                .position(markerLatLng)
                                .snippet(markerSnippet));

                        // Position the map's camera at the location of the marker.
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerLatLng,
                                DEFAULT_ZOOM));
                    }
                };

        // Display the dialog.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Pick")
                .setItems(mLikelyPlaceNames, listener)
                .show();
    }

    /**
     * Updates the map's UI settings based on whether the user has granted location permission.
     */
    private void updateLocationUI() {
        // Before the map exists there is nothing to configure; onMapReady calls this method once
        // the map is ready.
        if (mMap == null) {
            return;
        }
        try {
            // On first map load the flag is false, so the else branch runs and
            // getLocationPermission either sets the flag (permission already held) or opens the
            // dialog. In the dialog case, onRequestPermissionsResult calls this method again with
            // the flag set, and getDeviceLocation2 fetches the first fix.
            if (mLocationPermissionGranted) {
                // setMyLocationEnabled needs a granted location permission, hence the
                // SecurityException catch.
                mMap.setMyLocationEnabled(true);
                mMap.getUiSettings().setMyLocationButtonEnabled(true);
                mMap.setOnMyLocationButtonClickListener(this);
                mMap.setOnMyLocationClickListener(this);
                mMap.getUiSettings().setMyLocationButtonEnabled(true);
                getDeviceLocation2();
            } else {
                mMap.setMyLocationEnabled(false);
                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                // With the cached fix dropped, onSaveInstanceState stores null for it.
                mLastKnownLocation = null;
                getLocationPermission();
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }


    @Override
    public boolean onMyLocationButtonClick() {
        // Return false so that we don't consume the event and the default behavior still occurs
        // (the camera animates to the user's current position).
        getDeviceLocation2();
        // Alongside the map's own move, getDeviceLocation2 above geocodes the fix and jumps the
        // camera to zoom 17.
        return false;
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity as usual. SplashActivity is then started with CLEAR_TOP,
        // which removes any activities above an existing instance of it.
        super.onBackPressed();
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Taps on the my-location dot are accepted but trigger nothing.
     */
    @Override
    public void onMyLocationClick(Location location) {
    }

    /**
     * RecyclerView adapter over saved address records. Each row shows the name, address, landmark,
     * city, state, pin and phone, and its button makes that record the current address in
     * SharedPreferences, restarts SplashActivity and finishes the hosting activity. The context
     * must therefore be an Activity, and ViewHolder casts the row's context to Add_Addressm.
     */
    public static class SubItemsListAdapter extends RecyclerView.Adapter<SubItemsListAdapter.ViewHolder> {
        private final TypedValue mTypedValue = new TypedValue();
        private List<GIT> ssItems;
        int cvf, cv;
        private String mhd;
        private int mBackground;
        private ProgressDialog pDialog;
        View loadMoreView;
        public ListView listview;
        JSONArray jsonarray;
        JSONObject jsonobject;
        ArrayList<HashMap<String, String>> arraylist;
        /**
         * These constants repeat the outer class's key strings with the same values, so the PHN
         * and NMS used in storeinsharedpreft hit the same keys the activity reads.
         */
        public static final String REG_ID = "regId";
        public static final String EMAIL_ID = "eMailId";
        public static final String PHN = "Phun";
        public static final String GNDA = "Gndr";
        public static final String NMS = "Naam";
        public static final String CTT = "ctt";
        public static final String MNTA = "mnth";
        public static final String DTA = "dts";
        private String url;
        public static final String STT = "stt";
        ProgressDialog mProgressDialog;
        int current_page = 0;
        public GIT gitItem;
        private String vse;
        private List<GIT> inspoList = new ArrayList<>();
        private int currentPage = 0;
        private boolean loading = true;
        private int previousTotal = 0;
        private int visibleThreshold = 0;
        Context context;

        /**
         * The list is kept by reference, so changes to it show only after a notify call on this
         * adapter.
         */
        public SubItemsListAdapter(Context context, List<GIT> items) {
            this.context = context;
            ssItems = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Rows are inflated from the adrs layout without attaching, because RecyclerView adds
            // them itself.
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.adrs, viewGroup, false);
            return new ViewHolder(view);
        }

        /**
         * Binds the address item at the given position to the view holder.
         *
         * @param viewHolder view holder used to hold the view
         * @param position   -position of object in an {@link List}
         */
        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int position) {
            // Field mapping: getBran fills the name, getTxv the address, getNpr the landmark,
            // getQntry the city, getPrcu the state, getNms the pin and getId the phone.
            final GIT record = ssItems.get(position);
            viewHolder.nms.setText(record.getBran());
            viewHolder.adrs.setText(record.getTxv());
            viewHolder.landmark.setText(record.getNpr());
            viewHolder.city.setText(record.getQntry());
            viewHolder.state.setText(record.getPrcu());
            viewHolder.pin.setText(record.getNms());
            viewHolder.ph.setText(record.getId());
            // A new listener is set on every bind, so a recycled row acts on its current record,
            // captured as the final record.
            viewHolder.removeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SharedPreferences locNamPrefs = context.getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
                    // The stored location name is read and written back unchanged, so only the
                    // other keys change.
                    String ml = locNamPrefs.getString(LOC_NAM, "");

                    // The argument order matches storeinsharedpreft: city, latitude (getLte),
                    // longitude (getLoe), state, address, phone and name.
                    storeinsharedpreft(context, ml, record.getQntry(), record.getLte(), record.getLoe(), record.getPrcu(), record.getTxv(), record.getId(), record.getBran());

                    Intent intent = new Intent(context, SplashActivity.class);
                    // The cast on the next line fails unless the context is an Activity.
                    context.startActivity(intent);

                    ((Activity) context).finish();
                }
            });
        }

        /**
         * Uses the same file-per-key layout as storeinsharedpref, and also writes the phone into
         * "PhDetails" and the name into "NmDetails", which onCreate uses to prefill the form. It
         * does not write the "ExtDetails" flag, and each commit is synchronous.
         */
        private void storeinsharedpreft(Context context, String ml, String ct, String lt, String lo, String st, String ad, String ph, String nm) {
            SharedPreferences.Editor spe = context.getSharedPreferences(LOC_NAM, MODE_PRIVATE).edit();
            spe.putString(LOC_NAM, ml);
            spe.commit();

            spe = context.getSharedPreferences(LOC_ID, MODE_PRIVATE).edit();
            spe.putString(LOC_ID, ct);
            spe.commit();

            spe = context.getSharedPreferences(LATO, MODE_PRIVATE).edit();
            spe.putString(LATO, lt);
            spe.commit();

            spe = context.getSharedPreferences(LONGO, MODE_PRIVATE).edit();
            spe.putString(LONGO, lo);
            spe.commit();

            spe = context.getSharedPreferences(STT, MODE_PRIVATE).edit();
            spe.putString(STT, st);
            spe.commit();

            spe = context.getSharedPreferences(ADR, MODE_PRIVATE).edit();
            spe.putString(ADR, ad);
            spe.commit();

            spe = context.getSharedPreferences("PhDetails", MODE_PRIVATE).edit();
            spe.putString(PHN, ph);
            spe.commit();

            spe = context.getSharedPreferences("NmDetails", MODE_PRIVATE).edit();
            spe.putString(NMS, nm);
            spe.commit();

        }


        /**
         * Method that return the size of the{@link java.util.List} objects
         *
         * @return size of{@link java.util.List}objects
         */
        @Override
        public int getItemCount() {
            // Size of the list given to the constructor; a null list fails here.
            return ssItems.size();
        }

        /**
         * Holds the row's text views and button, looked up once for each inflated row.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public String mBoundString;
            Button removeButton;
            private String item;
            private String quantity;
            private String pot;
            ArrayAdapter spinnerAdapter;
            public List<String> separated_p;
            public List<String> separated_n;
            public List<String> separated_q;
            /**
             * Image loader from the app-wide AppController; the constructor looks it up again if
             * this initialiser produced null.
             */
            ImageLoader imageLoader = AppController.getInstance().getImageLoader();

            private String itemSelected;
            private String urli;
            private String password;
            Context context;
            int selectedPos;
            private TextView nms, adrs, landmark, city, state, pin, ph;
            ProgressBar progressBar;
            Add_Addressm activity;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                if (imageLoader == null)
                    imageLoader = AppController.getInstance().getImageLoader();
                context = view.getContext();
                // This cast requires the row's context to be an Add_Addressm; in any other
                // activity it throws ClassCastException.
                activity = (Add_Addressm) view.getContext();
                // The base server URL is read from resources for each holder.
                urli = context.getResources().getString(R.string.url);


                nms = (TextView) mView.findViewById(R.id.nam);
                adrs = (TextView) mView.findViewById(R.id.adrs);
                landmark = (TextView) mView.findViewById(R.id.lm);
                city = (TextView) mView.findViewById(R.id.ct);
                state = (TextView) mView.findViewById(R.id.st);
                pin = (TextView) mView.findViewById(R.id.pin);
                ph = (TextView) mView.findViewById(R.id.ph);
                removeButton = (Button) mView.findViewById(R.id.rmvbtn);
            }

            @Override
            public String toString() {
                // Appends a space and a quote to the default Object description.
                return super.toString() + " '";
            }
        }

    }

}
