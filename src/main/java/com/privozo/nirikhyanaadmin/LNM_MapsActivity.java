package com.privozo.nirikhyanaadmin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

/**
 * Delivery check between the address confirmed on NFAddress and the seller, before the food
 * checkout. NFAddress passes the customer's point as "lat"/"long" ("NA" when it had none; the
 * stored location lAId/lOId is used then, as FCart does), the seller's point from selloc as
 * "slat"/"slong", the admloc limits "mincd" (pkmd), "mincod" (codch), "minpkm" (pkmc) and
 * "maxdst" (dst), the price as "frc", the base delivery charge "dlvch", the address fields and
 * the cart values "cpv"/"cpa". The delivery charge and the distance checks are those of FCart;
 * Continue opens FPlaceOrderN, which reads the order ids from "forderids" like NFAddress.
 */
public class LNM_MapsActivity extends AppCompatActivity {

    public static final String LATO = "lAId";
    public static final String LONGO = "lOId";
    private Toolbar toolbar;
    private TextView distanceText, deliveryChargeText, finalPriceText;
    private Button placeOrderButton;
    private String nmsts, adrsts, lmts, ctts, stts, pints, phts, cartPriceValue, cartPriceAmount;
    private String customerLat, customerLong, sellerLat, sellerLong;
    private String codAvailable = "Y";
    private int minPickupDistanceInt, minCodChargeInt, minPickupCharge, maxDistanceInt;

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
        setContentView(R.layout.lnm_maps);
        toolBarData();

        nmsts = getIntent().getStringExtra("nam");
        adrsts = getIntent().getStringExtra("adrs");
        lmts = getIntent().getStringExtra("lm");
        ctts = getIntent().getStringExtra("ct");
        stts = getIntent().getStringExtra("st");
        pints = getIntent().getStringExtra("pin");
        phts = getIntent().getStringExtra("ph");
        cartPriceValue = getIntent().getStringExtra("cpv");
        cartPriceAmount = getIntent().getStringExtra("cpa");
        customerLat = getIntent().getStringExtra("lat");
        customerLong = getIntent().getStringExtra("long");
        sellerLat = getIntent().getStringExtra("slat");
        sellerLong = getIntent().getStringExtra("slong");
        minPickupDistanceInt = Integer.parseInt(getIntent().getStringExtra("mincd"));
        minCodChargeInt = Integer.parseInt(getIntent().getStringExtra("mincod"));
        minPickupCharge = Integer.parseInt(getIntent().getStringExtra("minpkm"));
        maxDistanceInt = Integer.parseInt(getIntent().getStringExtra("maxdst"));

        // Without a point from NFAddress the stored location is the customer's point, as on FCart.
        if (TextUtils.isEmpty(customerLat) || TextUtils.isEmpty(customerLong) || customerLat.matches("NA") || customerLong.matches("NA")) {
            customerLat = getSharedPreferences(LATO, MODE_PRIVATE).getString(LATO, "");
            customerLong = getSharedPreferences(LONGO, MODE_PRIVATE).getString(LONGO, "");
        }

        distanceText = (TextView) findViewById(R.id.tut);
        deliveryChargeText = (TextView) findViewById(R.id.delv);
        finalPriceText = (TextView) findViewById(R.id.fnpr);
        placeOrderButton = (Button) findViewById(R.id.placethiso);

        LatLng currentPosition = new LatLng(Double.parseDouble(customerLat), Double.parseDouble(customerLong));
        LatLng destinationPosition = new LatLng(Double.parseDouble(sellerLat), Double.parseDouble(sellerLong));
        final Double distanceIn = (SphericalUtil.computeDistanceBetween(currentPosition, destinationPosition) / 1000.0);
        // Distance based charge, at least Rs.15 and not below the base delivery charge
        double deliveryChargeCalculated = Math.round(minPickupCharge * distanceIn);
        double baseDeliveryCharge = Double.parseDouble(getIntent().getStringExtra("dlvch"));
        if (deliveryChargeCalculated < 15.0) {
            deliveryChargeCalculated = 15.0;
        }
        if (baseDeliveryCharge > deliveryChargeCalculated) deliveryChargeCalculated = baseDeliveryCharge;
        // A zero base charge stays zero
        if (baseDeliveryCharge != 0.0) {
            baseDeliveryCharge = deliveryChargeCalculated;
        }
        final Double finalPrice = Double.parseDouble(getIntent().getStringExtra("frc"));
        final Double fprc = finalPrice + baseDeliveryCharge;
        final String fpr = String.valueOf(Math.round(fprc));
        final String dlv = String.valueOf(Math.round(baseDeliveryCharge));
        distanceText.setText("Distance : " + Math.round(distanceIn) + " Km");
        deliveryChargeText.setText("+ Rs." + dlv);
        finalPriceText.setText("Rs." + fpr + "/-");

        placeOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalPrice > minCodChargeInt) {
                    codAvailable = "N";
                }
                if (distanceIn >= minPickupDistanceInt && distanceIn < maxDistanceInt) {
                    codAvailable = "N";
                    if (fprc < 500) {
                        Toast.makeText(LNM_MapsActivity.this, "Cart value must be greater than Rs.500", Toast.LENGTH_SHORT).show();
                    } else {
                        placeOrder(fpr, dlv);
                    }
                } else if (distanceIn > maxDistanceInt) {
                    Toast.makeText(LNM_MapsActivity.this, "Sorry!!! Your location is way too far from our serviceable area", Toast.LENGTH_SHORT).show();
                } else {
                    if (fprc > minCodChargeInt) {
                        codAvailable = "N";
                    }
                    placeOrder(fpr, dlv);
                }
            }
        });
    }

    /**
     * Opens the food checkout with the keys FPlaceOrderN reads, and closes this screen.
     */
    private void placeOrder(String fpr, String dlv) {
        Intent intent = new Intent(LNM_MapsActivity.this, FPlaceOrderN.class);
        intent.putExtra("fprc", fpr);
        intent.putExtra("nam", nmsts);
        intent.putExtra("adrs", adrsts);
        intent.putExtra("lm", lmts);
        intent.putExtra("ct", ctts);
        intent.putExtra("st", stts);
        intent.putExtra("pin", pints);
        intent.putExtra("ph", phts);
        intent.putExtra("dlvch", dlv);
        intent.putExtra("coda", codAvailable);
        intent.putExtra("lat", customerLat);
        intent.putExtra("long", customerLong);
        intent.putExtra("cpv", cartPriceValue);
        intent.putExtra("cpa", cartPriceAmount);
        startActivity(intent);
        finish();
    }

    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
