package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;

/**
 * Detects the device's location for Delivery_Areas (opened there with typ "GPS" and "scati" once
 * the location permission is granted). The last known fix is used, or else the first new one from
 * the GPS or network provider; MapsActivity then opens at that point with "lat", "long" (decimal
 * strings, as MapsActivity parses them), "typ" and "scati", and this screen closes.
 */
public class Detect_Current extends AppCompatActivity implements LocationListener {

    private Toolbar toolbar;
    private TextView statusText;
    private LocationManager locationManager;
    private String typ;
    private String scati;

    /**
     * The toolbar's up arrow behaves like the system back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detect_current);
        toolBarData();
        typ = getIntent().getStringExtra("typ");
        scati = getIntent().getStringExtra("scati");
        statusText = (TextView) findViewById(R.id.tut);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        try {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                openMap(location);
            } else if (isGPSEnabled || isNetworkEnabled) {
                // Waits for the first fix; onLocationChanged goes on from there.
                if (isGPSEnabled) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
                }
                if (isNetworkEnabled) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
                }
            } else {
                statusText.setText("Please Enable Location From Settings");
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * Opens MapsActivity at the detected point and closes this screen, so back from the map does
     * not return here.
     */
    private void openMap(Location location) {
        Intent intent = new Intent(Detect_Current.this, MapsActivity.class);
        intent.putExtra("lat", String.valueOf(location.getLatitude()));
        intent.putExtra("long", String.valueOf(location.getLongitude()));
        intent.putExtra("typ", typ);
        intent.putExtra("scati", scati);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLocationChanged(Location location) {
        locationManager.removeUpdates(this);
        openMap(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // No update may reach a closed screen.
        locationManager.removeUpdates(this);
    }

    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Select Service Location");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
