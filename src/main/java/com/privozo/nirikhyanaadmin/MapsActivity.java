/*
 * Lets the user fix a location by panning a Google map. The starting latitude and longitude arrive
 * as strings in the intent together with typ and scati, and the map is fetched asynchronously
 * through CustomMapFragment. Once the map view has been laid out, the camera moves to the start
 * point at zoom 17 and that point is geocoded. The fragment reports touches to onDrag, and each
 * ACTION_UP turns the screen point under the marker back into coordinates for updateLocation;
 * tapping the location text hands the latest pair to FFinalService.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user drags the map under a fixed marker, and the point under the marker is reverse-geocoded.
 * Coordinates are then passed on to FFinalService.
 */
public class MapsActivity extends AppCompatActivity implements MapWrapperLayout.OnDragListener {
    private TextView mLocationTextView;
    private ImageView mMarkerImageView;
    private View mMarkerParentView;

    /**
     * Marker view sizes in pixels; -1 until onWindowFocusChanged measures them.
     */
    private int imageParentWidth = -1;
    private int imageParentHeight = -1;
    private int imageHeight = -1;

    /**
     * Pixel point that onDrag projects to coordinates; -1 until measured.
     */
    private int centerX = -1;
    private int centerY = -1;
    /**
     * Start from the intent, then are overwritten by each updateLocation with a non-null point;
     * the text click sends whichever pair is current.
     */
    private double currentLatitude;
    private double currentLongitude;

    private CustomMapFragment mCustomMapFragment;
    private GoogleMap googleMap;
    private ProgressDialog progressDialog;
    private TextView default_loc;

    private String delvt;
    private String delvc;
    private String delv_stat;
    private String str_stat;

    private String typ;
    private String scati;
    /**
     * Filled from the first geocoded address on each update that finds one.
     */
    private String subAdminArea;
    private String locality;
    private String adminArea;
    private String mnod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dragg);

        typ = getIntent().getStringExtra("typ");
        scati = getIntent().getStringExtra("scati");
        // Both extras must be present as decimal strings: a missing one throws
        // NullPointerException and a non-number throws NumberFormatException, before the UI is
        // built.
        currentLatitude = Double.parseDouble(getIntent().getStringExtra("lat"));
        currentLongitude = Double.parseDouble(getIntent().getStringExtra("long"));
        initializeUI();
    }

    private void initializeUI() {
        progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        // A failed fragment lookup or cast is caught and printed, and the view lookups below still
        // run.
        try {
            // The dialog stays up until initilizeMap or its layout listener dismisses it.
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
            ((CustomMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this::initilizeMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        default_loc = (TextView) findViewById(R.id.default_loc);

        mLocationTextView = (TextView) findViewById(R.id.location_text_view);
        mMarkerParentView = findViewById(R.id.marker_view_incl);
        mMarkerImageView = (ImageView) findViewById(R.id.marker_icon_view);

        default_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (googleMap != null) {
                }
            }
        });

        mLocationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Coordinates go out as strings, the same form this activity reads, with typ and
                // scati passed on unchanged; finish keeps this screen off the back stack.
                Intent moa = new Intent(MapsActivity.this, FFinalService.class);
                moa.putExtra("lat", String.valueOf(currentLatitude));
                moa.putExtra("long", String.valueOf(currentLongitude));
                moa.putExtra("typ", typ);
                moa.putExtra("scati", scati);

                startActivity(moa);

                finish();

            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // Runs on each focus change, so the values follow the current layout.
        imageParentWidth = mMarkerParentView.getWidth();
        imageParentHeight = mMarkerParentView.getHeight();
        imageHeight = mMarkerImageView.getHeight();

        // Horizontal middle of the parent and, if the icon is centred in it, the icon's bottom
        // edge; a 1080x1600 parent with a 96-pixel icon gives (540, 848).
        centerX = imageParentWidth / 2;
        centerY = (imageParentHeight / 2) + (imageHeight / 2);
    }

    private void initilizeMap(GoogleMap map) {
        // The null check limits the first map setup to one run; a later call, such as after
        // onResetMap, skips it but still adds a new layout listener below, which re-centres on the
        // current coordinates.
        if (googleMap == null) {
            mCustomMapFragment = ((CustomMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
            mCustomMapFragment.setOnDragListener(this);

            googleMap = map;
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);

            // check if map is created successfully or not
            if (googleMap == null) {
                Toast.makeText(getApplicationContext(), "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();

            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        // Camera movement and geocoding wait for the map view's next layout pass; the listener
        // removes itself on its first call, so it fires once per registration.
        final View mapView = getSupportFragmentManager().findFragmentById(R.id.map).getView();

        if (mapView.getViewTreeObserver().isAlive()) {
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    LatLngBounds bounds = new LatLngBounds.Builder()
                            .include(new LatLng(currentLatitude, currentLongitude))
                            .build();

                    mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // Geocodes the start point, so the prompt text can appear before any drag.
                    updateLocation(new LatLng(currentLatitude, currentLongitude));
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // Zoom 17 gives a street-level view centred on the point.
                    googleMap.animateCamera(CameraUpdateFactory
                            .newLatLngZoom(new LatLng(currentLatitude, currentLongitude), (float) 17));

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDrag(MotionEvent motionEvent) {
        // Only ACTION_UP is handled, so geocoding runs once when the finger lifts, not on every
        // move event.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:

                Projection proj = null;
                // Touches that arrive before the map or its projection exists are ignored.
                if (googleMap != null && googleMap.getProjection() != null) {
                    proj = googleMap.getProjection();
                }

                if (proj != null) {
                    // Converts the marker's pixel position into the coordinates now under it.
                    Point xy = new Point(centerX, centerY);
                    LatLng center = proj.fromScreenLocation(xy);
                    updateLocation(center);
                }
                break;
        }
    }

    /**
     * Shows its own dialog, separate from the field of the same name, and dismisses it once the
     * lookup is done. The point becomes the location that a tap on the text sends on.
     */
    private void updateLocation(LatLng latLng) {
        final ProgressDialog progressDialog = new ProgressDialog(MapsActivity.this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        // A null point shows an error and resets the map, and the coordinates stay as they were.
        if (latLng != null) {
            currentLatitude = latLng.latitude;
            currentLongitude = latLng.longitude;
            Geocoder geocoder = new Geocoder(MapsActivity.this, Locale.getDefault());
            List<Address> addresses = new ArrayList<Address>();
            try {
                // Asks for at most one address. On IOException the list stays empty: the
                // coordinates are still updated, but the area fields and the text keep their
                // previous values.
                addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            if (addresses != null && addresses.size() > 0) {
                adminArea = addresses.get(0).getAdminArea();
                locality = addresses.get(0).getLocality();
                subAdminArea = addresses.get(0).getSubAdminArea();
                mLocationTextView.setText("Click To Set Your Location");
            }
            progressDialog.dismiss();
        } else {
            progressDialog.dismiss();
            Toast.makeText(MapsActivity.this, "Error Please Try Again", Toast.LENGTH_SHORT).show();
            onResetMap();
        }
    }

    /**
     * Shows "Not Ready" and returns false until initilizeMap has stored the map.
     */
    private boolean checkReady() {
        if (googleMap == null) {
            Toast.makeText(MapsActivity.this, "Not Ready", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Clears everything drawn on the map and reruns initializeUI, which shows a fresh dialog,
     * requests the map again and rebinds the click listeners.
     */
    public void onResetMap() {
        if (!checkReady()) {
            return;
        }
        googleMap.clear();
        initializeUI();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }

    /**
     * A raw form-POST request that parses the reply body as a JSONObject; the constructor ignores
     * params and always posts the same three fixed fields, sdt, csdt and tyssy.
     */
    public class CustomJsonSRequest extends Request {

        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonSRequest(int method, String url, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);

            Map<String, String> paramst = new HashMap<String, String>();
            paramst.put("sdt", "Odisha");
            paramst.put("csdt", "Brahmapur");
            paramst.put("tyssy", "Kamapalli");

            this.params = paramst;
            this.listener = reponseListener;
        }


        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {

            try {
                // A failed decode, or a body that is not a JSON object, becomes a ParseError for
                // the error listener.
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

}
