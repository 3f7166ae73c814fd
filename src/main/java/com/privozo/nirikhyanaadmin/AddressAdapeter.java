/*
 * ListView adapter that shows a list of GIT addresses in the adrs row layout and, when a row's
 * button is pressed, sends that address to PlaceOrderN with lat and long set to NA, then finishes
 * the current activity. The list is held by reference, so callers change it and then notify the
 * adapter. It also has helpers that save or remove a nofitem count in shared preferences, and a
 * form-POST request class whose body is built from stored order and e-mail values.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressAdapeter extends BaseAdapter implements Animation.AnimationListener {
    Context context;
    private Activity activity;
    public static final String NOFITEM = "nofitem";
    private String nofitems;
    public static final String REG_ID = "regId";
    private String stat;
    private String cudz;
    private LayoutInflater inflater;
    public static final String CODZ = "orderids";
    public static final String CTT = "ctt";
    public static final String STT = "stt";
    public static final String EMAIL_ID = "eMailId";
    private String pcod;
    private Animation animFadeIn;
    private Animation animFadeOut;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    Button rmv;
    private String cudu;
    private String sfo;
    ArrayList<HashMap<String, String>> data;
    String emailId;

    private List<GIT> ssItems;

    /**
     * context must be an Activity, because the row click casts it to finish the screen; activity
     * is used only to obtain the layout inflater.
     */
    public AddressAdapeter(Context context, Activity activity, List<GIT> gcItems) {
        this.context = context;
        this.activity = activity;
        this.ssItems = gcItems;
    }


    @Override
    public int getCount() {
        return ssItems.size();
    }

    @Override
    public Object getItem(int location) {
        return ssItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The inflater is fetched on first use and reused for later rows.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled convertView is reused as is; new rows are inflated without a parent view.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.adrs, null);

        TextView nms = (TextView) convertView.findViewById(R.id.nam);
        TextView adrs = (TextView) convertView.findViewById(R.id.adrs);
        TextView lm = (TextView) convertView.findViewById(R.id.lm);
        TextView ct = (TextView) convertView.findViewById(R.id.ct);
        TextView st = (TextView) convertView.findViewById(R.id.st);
        TextView pin = (TextView) convertView.findViewById(R.id.pin);
        TextView ph = (TextView) convertView.findViewById(R.id.ph);
        // rmv is an adapter field, so after each call it refers to the button of the row built
        // most recently.
        rmv = (Button) convertView.findViewById(R.id.rmvbtn);

        final GIT m = ssItems.get(position);

        nms.setText(m.getBran());
        adrs.setText(m.getTxv());
        lm.setText(m.getNpr());
        ct.setText(m.getQntry());
        st.setText(m.getPrcu());
        pin.setText(m.getNms());
        ph.setText(m.getId());

        // The listener captures m for this position, so a reused row sends the address it now
        // shows.
        rmv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Intent intent = new Intent(context, PlaceOrderN.class);
                intent.putExtra("nam", m.getBran());
                intent.putExtra("adrs", m.getTxv());
                intent.putExtra("lm", m.getNpr());
                intent.putExtra("ct", m.getQntry());
                intent.putExtra("st", m.getPrcu());
                intent.putExtra("pin", m.getNms());
                intent.putExtra("ph", m.getId());
                // No coordinates come from this list; lat and long are always the literal text NA.
                intent.putExtra("lat", "NA");
                intent.putExtra("long","NA");
                context.startActivity(intent);
                ((Activity)context).finish();
            }
        });
        return convertView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }
    /**
     * commit writes synchronously before returning, while RemoveNF below uses apply, which writes
     * in the background.
     */
    private void storenofiteminSharedPref(String nofitem) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("nofitem", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(NOFITEM, nofitem);
        editor.commit();
    }

    public void RemoveNF(){
        context.getSharedPreferences("nofitem",Context.MODE_PRIVATE).edit().remove(NOFITEM).apply();
    }


    /**
     * Raw Volley request; the params argument is ignored and replaced by oi from the orderids
     * preferences, cuds from pcod and ui from the stored e-mail. The response body is parsed as a
     * JSONObject, and a bad encoding or malformed JSON is delivered as a ParseError.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;


        public CustomJsonRequest(int method, String url, Map<String, String> params,
                                 Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // As a side effect, building a request overwrites the adapter's cudz and
            // emailId fields.
            SharedPreferences sharedPrefrences = context.getSharedPreferences("orderids", Context.MODE_PRIVATE);
            cudz = sharedPrefrences.getString(CODZ, "");

            SharedPreferences sharedPreferencesc = context.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
            emailId = sharedPreferencesc.getString(EMAIL_ID, "");

            Map<String, String> params1 = new HashMap<>();
            params1.put("oi", cudz);
            // A null pcod is sent as an empty string, so the cuds key is always present in the
            // body.
            params1.put("cuds", pcod != null ? pcod : "");
            params1.put("ui", emailId);
            this.params = params1;
            listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            // Passes the parsed JSONObject to the listener without a type check.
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

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }


}
