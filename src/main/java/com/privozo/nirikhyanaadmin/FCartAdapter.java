/*
 * Shows a list of GIT cart items in a RecyclerView and lets the user delete one from the
 * server-side cart. Each row shows text fields from its item. The remove icon opens a confirm
 * dialog. Confirming posts a CustomJsonRequest whose form parameters come from shared preferences
 * plus the tapped item's id, which is held in the pcod field. On a "Success" reply, the item count
 * stored under FNOFITEM is decremented or removed, and FCart is started again while the current
 * activity finishes, so the list reloads. The request reads pcod while it is being built, so the
 * click must set pcod before the request is created.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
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
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FCartAdapter extends RecyclerView.Adapter<FCartAdapter.ViewHolder> {
    /**
     * Used as both the preferences file name and the key inside it; the stored order id is sent to
     * the server as "oi".
     */
    public static final String FCODZ = "forderids";
    /**
     * Used as both the preferences file name and the key for the cart item count, stored as a
     * decimal string and updated after each successful delete.
     */
    public static final String FNOFITEM = "fnofitem";
    /**
     * Key read from the "EmDetails" preferences file; its value is sent as "ui".
     */
    public static final String EMAIL_ID = "eMailId";
    public static final String REG_ID = "regId";
    public static final String STT = "stt";
    public static final String CTT = "ctt";
    private Animation animFadeIn;
    private Animation animFadeOut;
    private ImageLoader imageLoader;
    private Context context;
    private LayoutInflater inflater;
    /**
     * The adapter reads rows by position from this list and getItemCount returns its size, so
     * whoever owns the list controls the row count.
     */
    List<GIT> gitItems;
    private List<GIT> ssItems;
    ArrayList<HashMap<String, String>> data;
    /**
     * stat holds the status from the last reply. pcod holds the id of the item whose delete was
     * last confirmed, and it is shared by all rows, so each tap overwrites it.
     */
    private String stat,pcod,cudz,sfo,cudu;
    String registrationId;
    private String  nofitems;
    private Activity activity;
    /**
     * Created on the first confirmed delete and reused for later ones; it is built from the
     * application context.
     */
    private RequestQueue requestQueue;
    public FCartAdapter(List<GIT> gitItems, Context context){
        super();
        //Getting all the superheroes
        this.gitItems = gitItems;
        this.context = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to its parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grcrt, parent, false);

        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }
   @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        //Getting the particular item from the list
        final GIT gitItem =  gitItems.get(position);

        context.getResources().getString(R.string.url);
        gitItem.getThumbnailUrl();
        // The loader is fetched from AppController once and then kept for later binds.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();


        holder.wei.setText(gitItem.getWet());
        // The weight text is set but the view is hidden, so the row shows only the other fields.
        holder.wei.setVisibility(View.GONE);
        holder.npr.setText(gitItem.getNpr());
        holder.quant.setText(gitItem.getQntry());
        holder.nam.setText(gitItem.getNms());
        holder.prc.setText(gitItem.getPrcu());
        holder.fp.setText(gitItem.getFprc());
        holder.thumbNail.setVisibility(View.GONE);
        // Each bind installs a new listener that captures this row's item, so a recycled holder
        // deletes the item currently bound to it.
        holder.rmv.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Set before the request is built, because the CustomJsonRequest constructor
                // copies pcod into its parameter map.
                pcod =gitItem.getId();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Confirm Delete This Product?");
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // The endpoint is the base URL string resource followed by the
                                // delete path.
                                String url = context.getResources().getString(R.string.url) + "android/Crcrodrdel_n.php";
                                if (requestQueue == null)
                                    requestQueue = Volley.newRequestQueue(context.getApplicationContext());
                                // The params argument is null because the constructor ignores it
                                // and builds its own map from preferences and fields.
                                CustomJsonRequest jsonObjReq = new CustomJsonRequest(Request.Method.POST,
                                        url, null,
                                        new Response.Listener<JSONArray>() {
                                            @Override
                                            public void onResponse(JSONArray response) {
                                                // Only the last element's "stat" is kept. With an
                                                // empty array, stat stays empty and the delete
                                                // is reported as failed.
                                                stat = "";
                                                for (int i = 0; i < response.length(); i++) {
                                                    JSONObject jsonObject;
                                                    try {

                                                        jsonObject = response.getJSONObject(i);
                                                        stat = jsonObject.getString("stat");

                                                    } catch (JSONException e) {
                                                        e.printStackTrace();

                                                    }
                                                }
                                                // matches treats its argument as a whole-string
                                                // regex; with no special characters this is an exact
                                                // comparison with "Success".
                                                if (stat.matches("Success")) {
                                                    SharedPreferences sharedPrefnsf = context.getSharedPreferences(FNOFITEM, Context.MODE_PRIVATE);
                                                    nofitems = sharedPrefnsf.getString(FNOFITEM, "");

                                                    // When exactly one item remained, the count entry is
                                                    // removed rather than stored as "0". Otherwise the
                                                    // count is decremented, for example "3" becomes 2
                                                    // and is stored as "2".
                                                    if (nofitems.matches("1")) {
                                                        RemoveNF();
                                                    } else {
                                                        int NwItms = Integer.parseInt(nofitems);
                                                        NwItms--;
                                                        storenofiteminSharedPref(String.valueOf(NwItms));
                                                    }
                                                    Toast.makeText(context, "Successfully Deleted", Toast.LENGTH_SHORT).show();
                                                    // Starts FCart again and finishes this activity so
                                                    // the cart reloads from the server; the cast
                                                    // requires context to be an Activity.
                                                    Intent intent = new Intent(context, FCart.class);
                                                    context.startActivity(intent);
                                                    ((Activity) context).finish();

                                                } else {
                                                    Toast.makeText(context, "Sorry!!! Unable To Delete, Please Try Again", Toast.LENGTH_SHORT).show();
                                                }


                                            }
                                        }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        VolleyLog.d("Error: " + error.getMessage());
                                        Toast.makeText(context, "Sorry!!! Unable To Delete, Please Try Again", Toast.LENGTH_SHORT).show();

                                    }
                                }) {
                                    // This override replaces the inner class's parsing so the body
                                    // becomes a JSONArray, matching the Listener<JSONArray> above.
                                    // The charset comes from the response headers, and the cache
                                    // headers are passed on.
                                    @Override
                                    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                                        try {
                                            String jsonString = new String(response.data,
                                                    HttpHeaderParser.parseCharset(response.headers));
                                            return Response.success(new JSONArray(jsonString),
                                                    HttpHeaderParser.parseCacheHeaders(response));
                                        } catch (UnsupportedEncodingException e) {
                                            // An encoding or JSON failure becomes a ParseError,
                                            // which goes to the error listener and shows the
                                            // failure toast.
                                            return Response.error(new ParseError(e));
                                        } catch (JSONException je) {
                                            return Response.error(new ParseError(je));
                                        }
                                    }
                                };

                                requestQueue.add(jsonObjReq);

                            }
                        });
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // AlertDialog only returns its buttons after show(), so the colouring has to come
                // after it.
                Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setTextColor(Color.RED);
                Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                negativeButton.setTextColor(Color.BLACK);

            }
        });
    }

    @Override
    public int getItemCount() {
        return gitItems.size();
    }
    /**
     * A raw Request subclass that sends its parameters as a POST form. deliverResponse forwards
     * the parsed object to the stored listener without checking its type.
     */
    public class CustomJsonRequest extends Request {

        Map<String, String> params;
        private Response.Listener listener;


        /**
         * Besides building the parameters, the constructor writes the outer fields cudz and
         * registrationId.
         */
        public CustomJsonRequest(int method, String url, Map<String, String> params,
                                 Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            SharedPreferences sharedPreferencest = context.getSharedPreferences(FCODZ, Context.MODE_PRIVATE);
            cudz = sharedPreferencest.getString(FCODZ, "");
            SharedPreferences sharedPrefernot = context.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
            // Missing preference values default to the empty string, so the request is still sent,
            // with empty fields.
            registrationId = sharedPrefernot.getString(EMAIL_ID, "");

            Map<String, String> MyData = new HashMap<String, String>();
            MyData.put("oi", cudz); //Add the data you'd like to send to the server.
            MyData.put("cuds", pcod);
            MyData.put("ui", registrationId);

            this.params = MyData;
            listener = reponseListener;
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

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }
    /**
     * Looks up the row's views by id once per holder, so binding only sets text and listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        //Views
        public NetworkImageView thumbNail;
        public TextView npr;
        public TextView wei;
        public TextView quant;
        public TextView nam;
        public TextView fp;
        public TextView prc;
        public ImageView rmv;
        public TextView textViewPublisher;
        public ProgressBar progressBar;
        public CardView cvso;

        //Intializing Views
        public ViewHolder(View itemView) {
            super(itemView);
            thumbNail = (NetworkImageView) itemView.findViewById(R.id.primg);
            wei = (TextView) itemView.findViewById(R.id.num);
            quant = (TextView) itemView.findViewById(R.id.wt);
            prc = (TextView) itemView.findViewById(R.id.prc);
            fp = (TextView) itemView.findViewById(R.id.fprc);
            nam = (TextView) itemView.findViewById(R.id.prna);
            npr = (TextView) itemView.findViewById(R.id.prno);
            fp = (TextView) itemView.findViewById(R.id.fprc);
            rmv = (ImageView)itemView.findViewById(R.id.rmvbtn);

        }

    }
    /**
     * commit writes synchronously, so the new count is saved before the toast and activity restart
     * that follow.
     */
    private void storenofiteminSharedPref(String storedns) {
        SharedPreferences sharedPreference = context.getSharedPreferences(FNOFITEM, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(FNOFITEM, storedns);
        editor.commit();

    }
    /**
     * apply writes asynchronously; after removal, later reads that use the default "" find no
     * stored count.
     */
    public void RemoveNF() {
        SharedPreferences preferences = context.getSharedPreferences(FNOFITEM, Context.MODE_PRIVATE);
        preferences.edit().remove(FNOFITEM).apply();

    }
}
