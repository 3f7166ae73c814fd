/*
 * Binds cart rows from a list of GIT items into the grcrt layout and lets the user remove an item
 * from the server-side cart. Tapping a row's remove icon records that item's id in pcod and opens
 * a confirmation dialog. Confirming builds a CustomJsonRequest, whose constructor reads the order
 * ids and e-mail from shared preferences and posts them together with pcod. On a "Success" reply
 * the stored cart count under "nofitem" is lowered or cleared, and a new Cart screen replaces the
 * current one. One context serves for views, dialogs, preferences and navigation, and it is cast
 * to Activity at the end.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

/**
 * Shows one cart row per GIT in gitItems. The remove button asks for confirmation, posts a
 * delete to the server, then updates the stored item count and reopens Cart.
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {


    private List<GIT> ssItems;
    private Activity activity;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * These strings serve as both shared-preferences file names and keys: order ids live in file
     * "orderids" under key "orderids", and the cart count in file "nofitem" under key "nofitem".
     */
    public static final String CODZ = "orderids";
    public static final String CTT = "ctt";
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    public static final String NOFITEM= "nofitem";
    public static final String STT="stt";
    private Context context;
    /**
     * Holds the status from the latest delete response; as an adapter field it is shared by every
     * row and is reset before each response is read.
     */
    private String stat;
    /**
     * Id of the item whose remove icon was tapped last; CustomJsonRequest reads it in its
     * constructor, so it must be set before the request is built.
     */
    private String pcod;
    private String sortOrder;
    private Animation animFadeOut;
    private Animation animFadeIn;
    /**
     * Rows are drawn from this list by position, and getItemCount reports its size.
     */
    List<GIT> gitItems;

    String emailId;
    private String orderIds;
    private String nofitems;

    ArrayList<HashMap<String, String>> data;
    private String cudu;

    /**
     * The context is later cast to Activity to finish the screen, so an Activity has to be passed
     * here.
     */
    public CartAdapter(List<GIT> gitItems, Context context) {
        this.gitItems = gitItems;
        this.context = context;

    }

    @Override
    public CartAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grcrt, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Listeners are set again on every bind, so a recycled holder always acts on the item now at
     * its position.
     */
    @Override
    public void onBindViewHolder(final CartAdapter.ViewHolder holder, int position) {
        final GIT hero = gitItems.get(position);
        context.getResources().getString(R.string.url);

        hero.getThumbnailUrl();

        // The image loader is fetched once from the app-wide controller and reused for every later
        // row.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        holder.wei.setText(hero.getWet());
        // The weight text is filled in but the view is hidden, so it takes no space in the row.
        holder.wei.setVisibility(View.GONE);
        holder.npr.setText(hero.getNpr());
        holder.quant.setText(hero.getQntry());
        holder.nam.setText(hero.getNms());
        holder.prc.setText(hero.getPrcu());
        holder.fp.setText(hero.getFprc());

        // The thumbnail URL is the base URL resource plus "Limages/" plus the item's file name;
        // for example a name "p1.jpg" gives base + "Limages/p1.jpg".
        String url1= context.getResources().getString(R.string.url)+"Limages/";
        String fin= url1+hero.getThumbnailUrlfo();


        // thumbnail image
        holder.thumbNail.setImageUrl(fin, imageLoader);

            holder.rmv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is captured here, not in the dialog, because the request constructor
                    // reads pcod when Yes is pressed.
                    pcod = hero.getId();
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder
                            (context);

                    // set dialog message
                    alertDialogBuilder
                            .setMessage("Confirm Delete This Product?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // if this button is clicked, ask the server to delete the product

                                    String url2= context.getResources().getString(R.string.url)+"android/Crcrodrdel_n.php";
                                    // A new queue is made for each delete and stopped in both the
                                    // success and the error listener, so it lasts for this one
                                    // request only.
                                    final RequestQueue requestQueue;
                                    // Instantiate the RequestQueue.
                                    requestQueue = Volley.newRequestQueue(context);

                                    // The constructor ignores the map argument and builds its form
                                    // fields from preferences and pcod. This anonymous subclass
                                    // overrides parsing so the reply arrives as a JSONArray.
                                    CustomJsonRequest objectRequest = new CustomJsonRequest( Request.Method.POST, url2, null,
                                            new Response.Listener<JSONArray>() {
                                                @Override
                                                public void onResponse(JSONArray response) {
                                                    requestQueue.stop();
                                                    // Each element overwrites stat, so only the last
                                                    // object's "stat" decides the outcome. With an empty
                                                    // array, stat stays null and the delete counts as
                                                    // failed.
                                                    stat = null;
                                                    for (int i = 0; i < response.length(); i++) {

                                                        try {
                                                            JSONObject obj = response.getJSONObject(i);
                                                            stat = obj.getString("stat");

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    // matches needs the whole string to equal "Success",
                                                    // so "success" or "Success " counts as a failure.
                                                    if (stat != null && stat.matches("Success")){
                                                        final SharedPreferences sharedPreferences = context.getSharedPreferences(NOFITEM, Context.MODE_PRIVATE);
                                                        nofitems = sharedPreferences.getString(NOFITEM, "");
                                                        // A count of "1" means the last item is gone, so the
                                                        // key is removed instead of storing "0"; otherwise a
                                                        // count such as "3" is parsed, reduced and stored as
                                                        // "2".
                                                        if (nofitems.matches("1")){
                                                            RemoveNF();
                                                        } else {
                                                            int nt = Integer.parseInt(nofitems) - 1;
                                                            String ntt= String.valueOf(nt);
                                                            storenofiteminSharedPref(ntt);
                                                        }
                                                        Toast.makeText(context,"Successfully Deleted",Toast.LENGTH_SHORT).show();
                                                        // A new Cart screen is started and the current one
                                                        // finished, which needs the context to be an
                                                        // Activity.
                                                        Intent in=new Intent(context,Cart.class);
                                                        context.startActivity(in);
                                                        ((Activity) context).finish();
                                                    } else {
                                                        Toast.makeText(context,"Sorry!!! Unable To Delete, Please Try Again",Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            requestQueue.stop();
                                            // Network and parse errors are logged and the
                                            // user is told the delete failed.
                                            VolleyLog.d("Error: " + error.getMessage());
                                            Toast.makeText(context,"Sorry!!! Unable To Delete, Please Try Again",Toast.LENGTH_SHORT).show();

                                        }
                                    }) {
                                        // The body is decoded with the charset from the headers
                                        // and parsed as a JSON array; a bad encoding or invalid
                                        // JSON becomes a ParseError, which Volley hands to the
                                        // error listener below.
                                        @Override
                                        protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                                            try {
                                                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                                                return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                                            } catch (UnsupportedEncodingException e) {
                                                return Response.error(new ParseError(e));
                                            } catch (JSONException je) {
                                                return Response.error(new ParseError(je));
                                            }
                                        }



                                    };

                                    // Add the request to the RequestQueue.
                                    requestQueue.add(objectRequest);


                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // if this button is clicked, just close
                                    // the dialog box and do nothing
                                    dialog.cancel();
                                }
                            });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();

                    // Change the alert dialog buttons text color

                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                            .setTextColor(Color.RED);

                    // getButton only returns the buttons once show() has created them, so the
                    // colors are set after the dialog is shown.
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                            .setTextColor(Color.BLACK);
                }
            });

        }


    @Override
    public int getItemCount() {
        return gitItems.size();
    }

    /**
     * Raw Volley request that posts the form fields oi (order ids), cuds (pcod) and ui (e-mail).
     * The constructor also copies the order ids and e-mail into adapter fields as it reads them.
     */
    public class CustomJsonRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequest(int method, String url, Map<String, String> crt,
                                 Response.Listener reponseListener, Response.ErrorListener errorListener) {
            // Only the error listener goes to the base class; successful results reach the
            // response listener through deliverResponse.
            super(method, url, errorListener);
            SharedPreferences sharedPreferences = context.getSharedPreferences(CODZ, Context.MODE_PRIVATE);
            orderIds = sharedPreferences.getString(CODZ,"");
            // The e-mail comes from the "EmDetails" file under key "eMailId"; missing values in
            // either file become empty strings.
            SharedPreferences shared = context.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
            emailId = (shared.getString(EMAIL_ID, ""));
            Map<String, String> paramsen = new HashMap<>();
            paramsen.put("oi", orderIds);
            paramsen.put("cuds", pcod);
            paramsen.put("ui", emailId);

            params = paramsen;
            listener = reponseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            // Passes on whatever parseNetworkResponse produced, unchanged.
            listener.onResponse(response);
        }

        /**
         * The base parser reads a JSON object; the delete request in onBindViewHolder overrides it
         * to read an array instead.
         */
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

        /**
         * For a POST, Volley form-encodes this map as the request body.
         */
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView npr, wei,nam,prc,fp,quant,textViewPublisher;
        public NetworkImageView thumbNail;
        public ImageView rmv;
        public ProgressBar progressBar;
        public CardView cvso;





        public ViewHolder(View view) {
            super(view);
            thumbNail = (NetworkImageView) view.findViewById(R.id.primg);
            // wei is bound to R.id.num and quant to R.id.wt.
            wei = (TextView) view.findViewById(R.id.num);
            quant = (TextView) view.findViewById(R.id.wt);
            prc = (TextView) view.findViewById(R.id.prc);
            fp = (TextView) view.findViewById(R.id.fprc);
            nam = (TextView) view.findViewById(R.id.prna);
            npr = (TextView) view.findViewById(R.id.prno);
            TextView priceView = (TextView) view.findViewById(R.id.fprc);
            rmv = (ImageView) view.findViewById(R.id.rmvbtn);


        }
    }


    /**
     * commit writes synchronously, so the new count is stored before the next screen starts.
     */
    private void storenofiteminSharedPref(String ntt) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NOFITEM, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(NOFITEM,ntt);
        editor.commit();
    }

    /**
     * apply updates the in-memory value at once and writes it to disk in the background.
     */
    public void RemoveNF() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NOFITEM, Context.MODE_PRIVATE);
        sharedPreferences.edit().remove(NOFITEM).apply();
    }
}
