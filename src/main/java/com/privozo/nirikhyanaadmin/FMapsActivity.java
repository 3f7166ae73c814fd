/*
 * Lets the user pick a map location by dragging the map under a fixed centre marker, then hands
 * the chosen coordinates to FFinalService. Starting coordinates arrive as string extras and the
 * map loads asynchronously; after the map view's first layout pass, the camera centres on that
 * point and it is reverse-geocoded. Releasing a drag turns the screen point under the marker into
 * coordinates, and updateLocation stores them in currentLatitude and currentLongitude, which the
 * click handler later sends on. A nested Volley request posts form parameters and parses the reply
 * as JSON.
 */
package com.privozo.nirikhyanaadmin;

import android.annotation.SuppressLint;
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

public class FMapsActivity extends AppCompatActivity implements MapWrapperLayout.OnDragListener {

    private GoogleMap googleMap;

    private CustomMapFragment mCustomMapFragment;

    private ProgressDialog progressDialog;


    /**
     * These pixel values stay -1 until onWindowFocusChanged measures the marker views, so drag
     * lookups before that use an off-screen point.
     */
    private int imageParentWidth = -1;
    private int imageParentHeight = -1;
    private int imageHeight = -1;
    private int centerX = -1;
    private int centerY = -1;

    private double currentLatitude;
    private double currentLongitude;

    private String str_stat;

    private String sdt,csdt,subAdminArea;
    private String mnod,delvt, delvc,delv_stat;

    private String typ,scati;

    private TextView default_loc;

    private TextView mLocationTextView;
    private View mMarkerParentView;
    private ImageView mMarkerImageView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dragg);

        typ= getIntent().getStringExtra("typ");
        scati= getIntent().getStringExtra("scati");
        // Double.parseDouble throws NullPointerException if the extra is absent and
        // NumberFormatException if it is not numeric, so callers must send both "lat" and "long"
        // as numeric strings.
        currentLatitude = Double.parseDouble(getIntent().getStringExtra("lat"));
        currentLongitude = Double.parseDouble(getIntent().getStringExtra("long"));

        initializeUI();
    }

    @SuppressLint("SetTextI18n")
    private void initializeUI()
    {
        progressDialog = new ProgressDialog(FMapsActivity.this, R.style.AppTheme_Dark_Dialog);
        // The dialog stays up until the asynchronous map callback or the first layout pass
        // dismisses it; any exception here, such as a failed cast, is only printed and leaves the
        // dialog showing.
        try {

            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();

            ((CustomMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this::initilizeMap);

        } catch (Exception e) {
            e.printStackTrace();
        }


        default_loc = (TextView)findViewById(R.id.default_loc);



        // Marker Text
        mLocationTextView = (TextView) findViewById(R.id.location_text_view);

        // Marker
        mMarkerParentView = findViewById(R.id.marker_view_incl);
        mMarkerImageView = (ImageView) findViewById(R.id.marker_icon_view);


        default_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Submit


        mLocationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Coordinates are sent as strings, the same form onCreate reads, together with the
                // typ and scati extras this activity received.
                Intent checkIntent = new Intent(FMapsActivity.this, FFinalService.class);
                checkIntent.putExtra("lat", String.valueOf(currentLatitude));
                checkIntent.putExtra("long", String.valueOf(currentLongitude));
                checkIntent.putExtra("typ", typ);
                checkIntent.putExtra("scati", scati);


                startActivity(checkIntent);
                // Finishing removes the picker from the back stack, so going back from
                // FFinalService skips this screen.
                finish();//finishing activity

            }
        });

    }

    public void onWindowFocusChanged(boolean hasFocus) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        imageParentWidth = mMarkerParentView.getWidth();
        imageParentHeight = mMarkerParentView.getHeight();
        imageHeight = mMarkerImageView.getHeight();

        centerX = (imageParentWidth / 2);
        // The marker tip is taken as half the image height below the parent's centre; for example,
        // a 400x600 parent with an 80-pixel image gives centerX 200 and centerY 300 + 40 = 340.
        centerY = (imageParentHeight / 2) + (imageHeight / 2);
    }

    /**
     * function to load map and centre it on the current location
     * */
    @SuppressLint("MissingPermission")
    private void initilizeMap(GoogleMap map) {
        // Setup runs only on the first callback; a later getMapAsync from onResetMap skips it but
        // still registers the layout listener below.
        if (googleMap == null) {
            mCustomMapFragment = (CustomMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

            mCustomMapFragment.setOnDragListener(this);
            googleMap = map;
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            // check if map is created successfully or not
            if (googleMap == null) {
                Toast.makeText(getApplicationContext(),
                        "Sorry! unable to create maps", Toast.LENGTH_SHORT)
                        .show();
            }

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }
        View mapView = getSupportFragmentManager().findFragmentById(R.id.map).getView();
        if (mapView.getViewTreeObserver().isAlive()) {
            // Waiting for a layout pass ensures the map view has a size before the camera moves;
            // the listener removes itself so each registration fires once.
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    LatLngBounds bounds = new LatLngBounds.Builder()
                            .include(new LatLng(currentLatitude,currentLongitude))
                            .build();

                    mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    updateLocation(new LatLng(currentLatitude,currentLongitude));
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // Zoom level 17 is applied at the starting coordinates, the same point that
                    // updateLocation was just given.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLatitude,currentLongitude), 17));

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

        // Reacting only on finger lift means one geocoder lookup per drag instead of one per move
        // event.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Update the location when the marker is dragged up
            Projection projection = (googleMap != null && googleMap.getProjection() != null) ? googleMap.getProjection() : null;
            if (projection != null) {
                // The projection maps the marker tip's pixel position to the map coordinates
                // currently beneath it.
                updateLocation(projection.fromScreenLocation(new android.graphics.Point(centerX, centerY)));
            }
        }
    }

    /**
     * update location from lat lng
     *
     * @param latLng the position to look up
     */
    private void updateLocation(LatLng latLng) {
        // This dialog is a local separate from the field, so each lookup shows and dismisses its
        // own instance.
        ProgressDialog progressDialog = new ProgressDialog(FMapsActivity.this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        if (latLng != null) {
            currentLatitude = latLng.latitude;
            currentLongitude = latLng.longitude;
            Geocoder geocoder = new Geocoder(FMapsActivity.this, Locale.getDefault());
            List<Address> addresses = new ArrayList<>();
            try {
                // Only one result is requested; on IOException the list stays empty, and a null
                // return is handled by the check below.
                addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (addresses != null && addresses.size() > 0) {

                // These fields change only when a result exists; otherwise they keep earlier
                // values while the coordinates above are already updated.
                sdt = addresses.get(0).getAdminArea();
                csdt = addresses.get(0).getLocality();
                subAdminArea = addresses.get(0).getSubAdminArea();



                mLocationTextView.setText("Click To Set Your Location");
            }
            progressDialog.dismiss();

        } else {
            progressDialog.dismiss();
            Toast.makeText(FMapsActivity.this, "Error Please Try Again", Toast.LENGTH_SHORT).show();
            onResetMap();
        }
    }

    private boolean checkReady() {
        // A toast is shown instead of acting when the map callback has not yet delivered a map.
        if (googleMap == null) {
            Toast.makeText(this, "Not Ready", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Clears the map and rebuilds the UI.
     */
    public void onResetMap() {
        if (!checkReady()) {
            return;
        }
        // Clearing removes map overlays; initializeUI then repeats map setup, re-centring on the
        // stored coordinates after the next layout pass.
        googleMap.clear();
        initializeUI();
    }

    /**
     * A Volley request whose form parameters start from fixed defaults and whose successful
     * responses are delivered as a JSONObject.
     */
    public class CustomJsonSRequest extends Request {

        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonSRequest(
                int method,
                String url,
                Map<String, String> params,
                Response.Listener reponseListener,
                Response.ErrorListener errorListener)
        {
            super(method, url, errorListener);

            this.params = new HashMap<>();

            this.params.put("sdt","Odisha");
            this.params.put("csdt","Brahmapur");
            this.params.put("tyssy","Kamapalli");
            // putAll runs after the defaults, so a caller's value for sdt, csdt or tyssy replaces
            // the default, and a null map keeps only the defaults.
            if (params != null) {
                this.params.putAll(params);
            }

            listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object o) {
            // Runs with the JSONObject built in parseNetworkResponse once Volley delivers a
            // successful result.
            listener.onResponse(o);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                // The charset comes from the Content-Type header; Volley falls back to ISO-8859-1
                // when none is given.
                String jsonString =
                        new String(response.data, HttpHeaderParser.parseCharset(response.headers));

                // Cache metadata is derived from the response headers, so caching follows the
                // server's directives.
                return Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));

            } catch (UnsupportedEncodingException e) {
                // Both decoding and JSON failures become a ParseError, which Volley routes to the
                // error listener.
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // Volley form-encodes this map as the body for POST and PUT requests.
            return params;
        }
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // finish runs after the default back handling, closing this activity.
        finish();
    }

}
