/*
 * Fills a RecyclerView with booking documents from a Firestore query, one row per snapshot, each
 * converted to a GIT object in ViewHolder.bind. A row shows two booking fields joined by a dash, a
 * name, a status label mapped from stored codes and a button label taken from the call type. Its
 * other button opens BookingDetails with the booking's fields as intent extras. Each holder also
 * has a two-step update: a Volley POST with the booking id, and only when that reply reports
 * "Success", a Firestore write of ph="Call" to the booking's document in "opdrz". The request
 * queue is static and shared by all holders, while dialogs and the reply status are per-holder
 * fields.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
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
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row data comes from the Firestore query given to the base adapter; this class only inflates rows
 * and binds each snapshot.
 */
public class CatgozpthncRecyclerViewAdapterp extends FirestoreAdapter<CatgozpthncRecyclerViewAdapterp.ViewHolder> {
    private Context cont;
    /**
     * Passed to every bind call along with the snapshot.
     */
    private OnpHncSelectedListenerp mListener;
    /**
     * Milliseconds between reposts of the Handler runnable started inside trigtone's countdown.
     */
    private static int TIME_OUT = 2000;

    /**
     * Callback contract for a row selection, receiving the chosen booking's raw snapshot.
     */
    public interface OnpHncSelectedListenerp {

        void OnpHncSelectedp(DocumentSnapshot documentSnapshot);

    }

    /**
     * The query goes to the base adapter, which supplies the snapshots that onBindViewHolder reads
     * by position.
     */
    public CatgozpthncRecyclerViewAdapterp(Query query, OnpHncSelectedListenerp listener,Context context) {
        super(query);
        mListener = listener;
        this.cont=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while still
        // using the parent's layout params.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new CatgozpthncRecyclerViewAdapterp.ViewHolder(inflater.inflate(R.layout.catgtpb, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are recycled, so bind must reset every view it touches for the snapshot now at
        // this position.
        holder.bind(getSnapshot(position), mListener);
    }



    /**
     * Looks up its child views once in the constructor, so bind only sets values on cached
     * references.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView namet;
        public TextView rankd;
        public TextView rankm;
        public AppCompatButton ptrj;
        public AppCompatButton ptcl;
        private ImageLoader imageLoader;
        public NetworkImageView imgt;
        Context cn;

        View mView;
        private ProgressDialog pDialog;
        private ProgressDialog progressDialog;
        /**
         * Holds the "stat" value from the server reply; as a field it keeps the previous value
         * when a reply has no objects.
         */
        private String stat;
        private FirebaseFirestore mDatabase;
        private Handler handler = new Handler();
        /**
         * Static, so one Volley queue is created lazily and shared by every holder of every
         * adapter instance.
         */
        private static RequestQueue requestQueue;

        /**
         * The context is taken from the inflated row and later used for resources, dialogs, toasts
         * and starting BookingDetails.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            cn = itemView.getContext();
            mDatabase = FirebaseFirestore.getInstance();
            mView = itemView;
            namet = (TextView) mView.findViewById(R.id.rank);
            rankd = (TextView) mView.findViewById(R.id.rankd);
            rankm = (TextView) mView.findViewById(R.id.dt);
            ptcl = (AppCompatButton) mView.findViewById(R.id.ptcl);
            ptrj = (AppCompatButton) mView.findViewById(R.id.ptrj);
            imgt = (NetworkImageView) mView.findViewById(R.id.rankim);
        }

        /**
         * Maps the snapshot to GIT and fills the row; the final locals let the click listener read
         * the same booking later.
         */
        public void bind(final DocumentSnapshot snapshot, final OnpHncSelectedListenerp listener) {
            final GIT restaurant = snapshot.toObject(GIT.class);
            itemView.getResources();
            // Only fetched once per holder, since holders are reused across many bind calls.
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();

            rankd.setText(restaurant.getOpddct()+"-"+restaurant.getDateA());
            namet.setText(restaurant.getOpdptnm());
            // Known status codes get readable labels: "Niramay" shows "Completed", "Nidan" shows
            // "Test Advised", and any other value is shown unchanged.
            if (TextUtils.equals(restaurant.getStat(), "Niramay")){
                rankm.setText("Completed");
            }else if (TextUtils.equals(restaurant.getStat(), "Nidan")){
                rankm.setText("Test Advised");
            }else {
                rankm.setText(restaurant.getStat());
            }
            // Both branches set a color so a recycled row never keeps the color of the booking it
            // showed before.
            if (TextUtils.equals(restaurant.getTyp(), "Emergency")){
                rankm.setTextColor(cn.getResources().getColor(R.color.r));
            }else {
                rankm.setTextColor(cn.getResources().getColor(R.color.green_theme_dark));
            }

            // "Video" gives "Waiting..", "Calling" gives "Answer", and any other call type is
            // shown as the button text as it is.
            if (TextUtils.equals("Video",restaurant.getTypy())){
                ptcl.setText("Waiting..");
            }else if (TextUtils.equals("Calling",restaurant.getTypy())){
                ptcl.setText("Answer");
                ptcl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }else {
                ptcl.setText(restaurant.getTypy());
            }

            // The listener is replaced on each bind, so a click always opens the booking currently
            // bound to this row.
            ptrj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // BookingDetails reads these extras by key, so renaming a key here means
                    // changing the reader too.
                    Intent intent = new Intent(cn, BookingDetails.class);
                    intent.putExtra("bkngid",restaurant.getOpdid());
                    intent.putExtra("pmtmd",restaurant.getPmtmd());
                    intent.putExtra("opdtxn",restaurant.getTxnId());
                    intent.putExtra("docnm",restaurant.getOpddct());
                    intent.putExtra("amt",restaurant.getFee());
                    intent.putExtra("dat",restaurant.getDateA());
                    intent.putExtra("time",restaurant.getDateat());
                    intent.putExtra("sln",restaurant.getOpdtkn());
                    intent.putExtra("lat",restaurant.getLat());
                    intent.putExtra("lng",restaurant.getLng());
                    cn.startActivity(intent);
                }
            });
        }

        private void trigtone(){
            new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long l) {
                    handler.postDelayed(new Runnable() {
                        public void run() {

                            handler.postDelayed(this, TIME_OUT);
                        }
                    }, TIME_OUT);
                }

                @Override
                public void onFinish() {

                    handler.removeCallbacksAndMessages(null);

                }
            }.start();
        }

        /**
         * Shows a wait dialog, posts the booking id, and only on a "Success" reply goes on to the
         * Firestore write in fireprocdtt.
         */
        private void updateTokenStatus(final String opdid, final String app) {
            pDialog = new ProgressDialog(cn);
            pDialog.setMessage("Please Wait...");
            pDialog.show();
            String url = cn.getResources().getString(R.string.url) + "android/updtknopdhld.php";
            // The application context keeps the shared queue from holding on to a single row's
            // context.
            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(cn.getApplicationContext());
            // The params argument is null here; the request builds its own body holding only the
            // opdid field.
            CustomJsonUpdTknRequest jsonObjReq = new CustomJsonUpdTknRequest(Request.Method.POST,
                    url,opdid, null,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            hidePDialog();
                            // Each element's "stat" overwrites the field, so for a reply like
                            // [{"stat":"Fail"},{"stat":"Success"}] only the last value, "Success",
                            // decides the branch.
                            for (int i = 0; i < response.length(); i++) {
                                GIT opdhs = new GIT();
                                try {
                                    JSONObject json = response.getJSONObject(i);
                                    stat =json.getString("stat");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (TextUtils.equals(stat,"Success")){
                                fireprocdtt(opdid);
                            }else {
                                // The dialog was already dismissed above; hidePDialog clears the
                                // reference, so this second call does nothing.
                                hidePDialog();
                                Toast.makeText(cn,"Try Again",Toast.LENGTH_LONG).show();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Error: " + error.getMessage());
                    Toast.makeText(cn,"Try Again",Toast.LENGTH_LONG).show();
                    hidePDialog();
                }
            }) {
                // Overrides the request class's object parser, so the listener gets a JSONArray
                // instead of a JSONObject.
                @Override
                protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                    try {
                        // The charset comes from the Content-Type header, with Volley's default
                        // used when none is given.
                        String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        return com.android.volley.Response.success(new JSONArray(jsonString),
                                HttpHeaderParser.parseCacheHeaders(response));
                    } catch (UnsupportedEncodingException e) {
                        return com.android.volley.Response.error(new ParseError(e));
                    } catch (JSONException e) {
                        return com.android.volley.Response.error(new ParseError(e));
                    }
                }
            };
            requestQueue.add(jsonObjReq);
        }
        /**
         * Shows a "Calling..." dialog while the booking's Firestore document is updated, then
         * changes the button label on success.
         */
        private void fireprocdtt(final String opdid) {


            progressDialog = new ProgressDialog(cn);
            progressDialog.setTitle("Calling...");

            progressDialog.show();

            Map<String, Object> postValues = new HashMap<>();
            postValues.put("ph","Call");

            FirebaseFirestore.getInstance()
                    .collection("opdrz");
            FirebaseFirestore.getInstance()
                    .collection("opdrz")
                    .document(opdid);
            // update() merges only the ph field into the existing document, and Firestore fails it
            // if the document does not exist, which goes to the failure listener.
            mDatabase.collection("opdrz").document(opdid)
                    .update(postValues)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            progressDialog.dismiss();
                            Toast.makeText(cn,"Successfully Updated",Toast.LENGTH_SHORT).show();
                            // Runs on the main thread, so the button text can be changed directly.
                            ptcl.setText("Accept");
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            progressDialog.dismiss();
                            Toast.makeText(cn,e.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    });


        }
        /**
         * Nulling the reference after dismiss makes repeated calls harmless and lets a later
         * updateTokenStatus create a new dialog.
         */
        private void hidePDialog() {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
        }
        /**
         * Untyped Volley request that sends a form-encoded POST body with the booking id and hands
         * the parsed reply to a plain Response.Listener.
         */
        public class CustomJsonUpdTknRequest extends Request {
            Map<String, String> params;
            private com.android.volley.Response.Listener listener;

            public CustomJsonUpdTknRequest(int method, String url, String opdid, Map<String, String> params,
                                           com.android.volley.Response.Listener reponseListener,
                                           com.android.volley.Response.ErrorListener errorListener) {
                super(method, url, errorListener);
                // The body is always the single pair opdid=<id>.
                Map<String, String> map = new HashMap<>();
                map.put("opdid", opdid);
                this.params = map;
                listener = reponseListener;
            }

            /**
             * Volley calls this on the main thread with the parsed result, which is passed on
             * unchanged.
             */
            @Override
            protected void deliverResponse(Object response) {
                listener.onResponse(response);
            }

            /**
             * Default parsing into a JSONObject; a body that is not valid JSON becomes a
             * ParseError for the error listener.
             */
            @Override
            protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return com.android.volley.Response.success(new JSONObject(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return com.android.volley.Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return com.android.volley.Response.error(new ParseError(je));
                }
            }

            /**
             * Volley form-encodes this map as the POST body.
             */
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        }

    }
}
