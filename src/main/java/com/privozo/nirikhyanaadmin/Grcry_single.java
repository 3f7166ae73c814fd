package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Grocery item page opened by the "Add" button of a product card (CardAdapter, ItemsAdapter,
 * SubItemsListFragment, Featured). The option list arrives in "quan" and the matching prices in
 * "prcu", both comma-separated, with "xy" the index chosen on the card. The user picks the option
 * and a quantity (1 to 10) and adds the item to the grocery cart the way the product lists do:
 * codz.php for an order id when none is stored, then addtocart.php.
 */
public class Grcry_single extends AppCompatActivity {
    public static final String EMAIL_ID = "eMailId";
    public static final String NOFITEM = "nofitem";
    /**
     * CODZ names both the preferences file and the key for the saved order id.
     */
    public static final String CODZ = "orderids";
    private String productCode, sellerId, orderId;
    private List<String> options, prices;
    private int selected;
    private int quantity = 1;
    private TextView priceView, quantityView;
    private ProgressDialog pDialog;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grcry_single);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("nms"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        productCode = intent.getStringExtra("codu");
        sellerId = intent.getStringExtra("slrid");
        // Options and prices are paired by index, e.g. "1 kg,500 g" and "40,22".
        options = Arrays.asList(intent.getStringExtra("quan").split("\\s*,\\s*"));
        prices = Arrays.asList(intent.getStringExtra("prcu").split("\\s*,\\s*"));

        ((TextView) findViewById(R.id.bran)).setText(intent.getStringExtra("bran"));
        ((TextView) findViewById(R.id.nmzs)).setText(intent.getStringExtra("nms"));
        priceView = (TextView) findViewById(R.id.sp);
        quantityView = (TextView) findViewById(R.id.spinner);

        Spinner spinner = (Spinner) findViewById(R.id.spinnero);
        ArrayAdapter<String> optionAdapter = new ArrayAdapter<>(this, R.layout.spinner, options);
        optionAdapter.setDropDownViewResource(R.layout.spinner_drop);
        spinner.setAdapter(optionAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new option starts again at quantity 1.
                selected = position;
                quantity = 1;
                showPrice();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        selected = Integer.parseInt(intent.getStringExtra("xy"));
        spinner.setSelection(selected);
        showPrice();

        ((Button) findViewById(R.id.increase)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quantity < 10) {
                    quantity++;
                    showPrice();
                }
            }
        });
        ((Button) findViewById(R.id.decrease)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quantity > 1) {
                    quantity--;
                    showPrice();
                }
            }
        });
        ((Button) findViewById(R.id.plthso)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the quantity and the selected option's price times the quantity, e.g. "Rs.80/-".
     */
    private void showPrice() {
        quantityView.setText(String.valueOf(quantity));
        int price = Integer.parseInt(prices.get(selected)) * quantity;
        priceView.setText("Rs." + price + "/-");
    }

    /**
     * Signed-in is judged by a non-empty email in EmDetails, as on the product lists; otherwise
     * the login screen opens and nothing is added.
     */
    private void addToCart() {
        String email = getSharedPreferences("EmDetails", MODE_PRIVATE).getString(EMAIL_ID, "");
        if (TextUtils.isEmpty(email)) {
            startActivity(new Intent(this, LoginActivityOnce.class));
            return;
        }
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Adding To Cart Please Wait...");
        pDialog.show();
        // An order id saved by an earlier add is reused; codz.php is asked only while it is empty.
        orderId = getSharedPreferences(CODZ, MODE_PRIVATE).getString(CODZ, "");
        if (!TextUtils.isEmpty(orderId)) {
            addItem(email);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("q", productCode);
        params.put("w", sellerId);
        String url = getResources().getString(R.string.url) + "android/codz.php";
        queue().add(new CustomJsonRequest(url, params, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        orderId = response.getJSONObject(i).getString("taip");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (TextUtils.isEmpty(orderId)) {
                    hidePDialog();
                } else {
                    getSharedPreferences(CODZ, MODE_PRIVATE).edit().putString(CODZ, orderId).commit();
                    addItem(email);
                }
            }
        }));
    }

    /**
     * Posts the item to addtocart.php; on "Success" the stored cart count goes up by one and the
     * screen closes, otherwise the server's text is shown.
     */
    private void addItem(String email) {
        Map<String, String> params = new HashMap<>();
        params.put("us", email);
        params.put("oi", orderId);
        params.put("qn", String.valueOf(quantity));
        params.put("op", options.get(selected));
        params.put("pi", productCode);
        params.put("si", sellerId);
        String url = getResources().getString(R.string.url) + "android/addtocart.php";
        queue().add(new CustomJsonRequest(url, params, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                hidePDialog();
                String status = "";
                for (int i = 0; i < response.length(); i++) {
                    try {
                        status = response.getJSONObject(i).getString("stat");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (status.matches("Success")) {
                    Toast.makeText(Grcry_single.this, "Successfully Added To Cart", Toast.LENGTH_SHORT).show();
                    SharedPreferences count = getSharedPreferences(NOFITEM, MODE_PRIVATE);
                    String items = count.getString(NOFITEM, "");
                    String newCount = TextUtils.isEmpty(items) ? "1" : String.valueOf(Integer.parseInt(items) + 1);
                    count.edit().putString(NOFITEM, newCount).commit();
                    finish();
                } else {
                    Toast.makeText(Grcry_single.this, status, Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hidePDialog();
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    private RequestQueue queue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Form POST of the given fields whose reply is a JSON array. A failure only closes the dialog.
     */
    public class CustomJsonRequest extends Request<JSONArray> {
        private final Map<String, String> params;
        private final Response.Listener<JSONArray> listener;

        public CustomJsonRequest(String url, Map<String, String> params, Response.Listener<JSONArray> reponseListener) {
            super(Request.Method.POST, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Error: " + error.getMessage());
                    hidePDialog();
                }
            });
            this.params = params;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(JSONArray response) {
            listener.onResponse(response);
        }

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

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }
}
