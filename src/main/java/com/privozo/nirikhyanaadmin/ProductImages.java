/*
 * Shows one image full screen in a NetworkImageView, using the app-wide image loader from
 * AppController. An address sent by the caller goes to the view at once. Otherwise a one-off
 * Volley queue posts the product and seller ids, the inner request class parses the reply as a
 * JSON array, and the image address is built from that reply. The queue exists only for that
 * lookup and is stopped when the screen is destroyed.
 */
package com.privozo.nirikhyanaadmin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;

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

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-screen view of one image. The request detail screens pass the image address as "imgurl".
 * SingleItemView passes the product as "codu" and "slrd" instead; the image is then looked up
 * through product_desc.php and its address built the way SingleItemView builds it.
 */
public class ProductImages extends AppCompatActivity {

    private Toolbar toolbar;
    private NetworkImageView pimg;
    private ImageLoader imageLoader;
    /**
     * imgurl takes priority over the product ids when both are sent. CustomJsonRequest reads
     * productId and sellerId when it is built.
     */
    private String imgurl, productId, sellerId;
    /**
     * This stays null when the image comes straight from imgurl, hence the null check in
     * onDestroy.
     */
    private RequestQueue queue;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_images);
        toolBarData();
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        pimg = (NetworkImageView) findViewById(R.id.pimg);

        imgurl = getIntent().getStringExtra("imgurl");
        productId = getIntent().getStringExtra("codu");
        sellerId = getIntent().getStringExtra("slrd");

        // A caller that sends neither an address nor a product leaves the view empty.
        if (!TextUtils.isEmpty(imgurl)) {
            pimg.setImageUrl(imgurl, imageLoader);
        } else if (!TextUtils.isEmpty(productId)) {
            // productId and sellerId are already set at this point, which the request needs
            // because its constructor reads them.
            loadProductImage();
        }
    }

    /**
     * Posts the product and seller ids to product_desc.php, as SingleItemView does. The image name
     * "qim" of the last row is stored under "Limages/" below the url resource.
     */
    private void loadProductImage() {
        String urlJsonObj = getResources().getString(R.string.url) + "android/product_desc.php";
        queue = Volley.newRequestQueue(this);
        CustomJsonRequest jsonReq = new CustomJsonRequest(Request.Method.POST, urlJsonObj, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Each row replaces the image of the row before it, so an empty array leaves the
                // view blank.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        String imageUrl = getResources().getString(R.string.url) + "Limages/" + obj.getString("qim");
                        pimg.setImageUrl(imageUrl, imageLoader);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request or an unparseable reply is only logged, and the view stays
                // empty.
                VolleyLog.d("Error: " + error.getMessage());
            }
        });
        queue.add(jsonReq);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (queue != null) {
            // Stops the queue's dispatcher threads so they do not outlive the screen.
            queue.stop();
        }
    }

    /**
     * POST form with the product id as "q" and the seller id as "w"; the answer is a JSON array.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params = new HashMap<>();
        private Response.Listener listener;

        public CustomJsonRequest(int method, String url, Map<String, String> param, Response.Listener reponseListener, Response.ErrorListener errorListen) {
            super(method, url, errorListen);
            // The ids are copied from the activity's fields when the request is built, so later
            // changes to those fields are not sent.
            Map<String, String> params = new HashMap<>();
            params.put("q", productId);
            params.put("w", sellerId);
            this.params = params;
            this.listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                // The body is decoded with the charset from the Content-Type header; Volley falls
                // back to ISO-8859-1 when the header names none.
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                // A body that cannot be decoded or is not a JSON array becomes a ParseError, which
                // reaches the error listener instead of onResponse.
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // Volley form-encodes this map as the POST body.
            return params;
        }
    }

    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Images");
        TextView title_TV = (TextView) findViewById(R.id.title);
        title_TV.setText("Images");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this, R.drawable.ic_navigate_before_black_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
