/*
 * Lists Firestore booking documents as rows and lets the user act on each one. The adapter passes
 * each snapshot from its query to a ViewHolder. The holder maps the snapshot to a GIT object and
 * picks labels, colours and visible buttons from its stat, typ and typy fields. Taps do one of
 * four things: write new field values back to the same document in the opdrz collection, open
 * VideoConfe or ViewPresc with an opdid extra, post form fields to a server script, or post a JSON
 * push message to a topic named after the opdid. Every bind sets fresh listeners on ptcl, ptrj,
 * opcl and notid, because rows are recycled.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.android.volley.toolbox.JsonObjectRequest;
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
 * Row adapter whose data source is the Firestore query given to the FirestoreAdapter base class;
 * binding is delegated entirely to ViewHolder.bind.
 */
public class CatgozpthncRecyclerViewAdapterd extends
        FirestoreAdapter<CatgozpthncRecyclerViewAdapterd.ViewHolder> {
    /**
     * Key under which the user's name is read from the "NmDetails" preferences when building a
     * push message.
     */
    public static final String NMS = "Naam";
    /**
     * Set once in the constructor. ViewHolder is a static nested class and cannot read these, so
     * its notid handler builds its own local copies.
     */
    private final String FCM_API;
    private final String serverKey;
    private final String contentType;

    /**
     * Callback type the adapter keeps and hands to every bind call together with the row's
     * snapshot.
     */
    public interface OnpHncSelectedListener {

        void OnpHncSelected(DocumentSnapshot restaurant);

    }

    private OnpHncSelectedListener mListener;
private Context cont;

    /**
     * The query goes to the base class, which supplies the snapshots; the listener and context are
     * only stored here.
     */
    public CatgozpthncRecyclerViewAdapterd(Query query, OnpHncSelectedListener listener, Context context) {
        super(query);
        FCM_API = "https://fcm.googleapis.com/fcm/send";
        serverKey = "key=YOUR_FCM_SERVER_KEY";
        contentType = "application/json";
        mListener = listener;
        cont=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflates with attachToRoot false because RecyclerView attaches the row view itself.
        return new ViewHolder(inflater.inflate(R.layout.catgtwpld, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getSnapshot comes from FirestoreAdapter and returns the document at this adapter
        // position.
        holder.bind(getSnapshot(position), mListener);
    }

    /**
     * Holds one row's views plus its own Context, Firestore handle and dialogs; all request and
     * update helpers below run against this holder's views.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Key for the email entry in the "EmDetails" preferences, read when building a
         * CustomJsonNMRequest.
         */
        public static final String EMAIL_ID = "eMailId";
        public TextView namet;
        public TextView rankm;
        public TextView rankd;
        public AppCompatButton ptcl;
        public AppCompatButton ptrj;
        public NetworkImageView imgt;
        private ProgressDialog pDialog;
        View mView;
        /**
         * Filled only by the updtmnltv response loop and kept across calls, so an empty response
         * leaves the previous value in place.
         */
        private String stat;
        private FirebaseFirestore mDatabase;
        private ImageLoader imageLoader;
        Context cn;
        private ImageView opcl;
        private ImageView notid;
        /**
         * Shared by the three fireprocdtt* methods; each call replaces it with a new dialog before
         * its Firestore update starts.
         */
        private ProgressDialog progressDialog;

        /**
         * Looks up every child view once per holder. Note the id pairing: R.id.rank feeds namet
         * and R.id.dt feeds rankm.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            cn = itemView.getContext();
            mDatabase = FirebaseFirestore.getInstance();
            mView=itemView;
            namet=(TextView)mView.findViewById(R.id.rank);
            rankd=(TextView)mView.findViewById(R.id.rankd);
            rankm=(TextView)mView.findViewById(R.id.dt);
            ptcl=(AppCompatButton)mView.findViewById(R.id.ptcl);
            ptrj=(AppCompatButton)mView.findViewById(R.id.ptrj);
            opcl=(ImageView) mView.findViewById(R.id.opcl);
            notid=(ImageView)mView.findViewById(R.id.notid);
            imgt=(NetworkImageView) mView.findViewById(R.id.rankim);
        }

        public void bind(final DocumentSnapshot snapshot, final OnpHncSelectedListener listener) {


            // Firestore maps the document fields onto GIT through its getters and setters; every
            // label and button decision below reads from this object.
            final GIT restaurant = snapshot.toObject(GIT.class);

            itemView.getResources();

            // The image loader is fetched from the AppController singleton only the first time
            // this holder is bound.
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();


            // For example, Opddct "X" and Dateat "Y" show as "X", then a new line, then " Apt :
            // -Y".
            rankd.setText(restaurant.getOpddct()+"\n Apt : -"+restaurant.getDateat());
            namet.setText(restaurant.getOpdptnm());
            // TextUtils.equals is null-safe, so a missing stat falls through to the last branch
            // and is shown as-is.
            if(TextUtils.equals(restaurant.getStat(),"Niramay")){
                rankm.setText("Completed");
            }else if(TextUtils.equals(restaurant.getStat(),"Nidan")){
                rankm.setText("Test Advised");
            }else{
                rankm.setText(restaurant.getStat());
            }
            String typ=restaurant.getTyp();
            String typy=restaurant.getTypy();
            // Only typ "Emergency" gets the R.color.r colour; any other value, including null,
            // gets green_theme_dark.
            if(TextUtils.equals(typ,"Emergency")){
                rankm.setTextColor(cn.getResources().getColor(R.color.r));
            }else {
                rankm.setTextColor(cn.getResources().getColor(R.color.green_theme_dark));
            }

            // Reset first, because a recycled row may still have ptcl hidden from an earlier
            // binding.
            ptcl.setVisibility(View.VISIBLE);
            if(TextUtils.equals("Accepted",restaurant.getStat())){
                ptrj.setText("Consult");
                ptcl.setVisibility(View.GONE);
            }
                // Runs after the Accepted check and can overwrite its label. Trace: stat
                // "Accepted" with typy "Video" gives ptrj "Call", opcl visible and ptcl gone. A
                // non-accepted "Calling" row gives ptrj "Call" with ptcl visible.
                if(TextUtils.equals(typy, "Video")||TextUtils.equals(typy, "Answered")||TextUtils.equals(typy, "Add Medicine")||TextUtils.equals(typy, "Calling")) {
                    opcl.setVisibility(View.VISIBLE);
                    ptrj.setText("Call");
                } else {
                    ptrj.setText(TextUtils.equals("Accepted",restaurant.getStat()) ? "Consult" : "Accept");
                    opcl.setVisibility(View.GONE);
                }
            if(TextUtils.equals("Video",restaurant.getTypy())){
                // nothing extra to set up for video bookings
            }
            else if (TextUtils.equals("Calling",restaurant.getTypy())) {
                // For "Calling" rows ptcl opens the video screen for this opdid. The reject
                // listener further down is skipped for this typy, so this listener stays in place.
                ptcl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i=new Intent(cn, VideoConfe.class);
                        i.putExtra("opdid",restaurant.getOpdid());
                        cn.startActivity(i);
                    }
                });
            }
            else if (TextUtils.equals("Answered",restaurant.getTypy())) {
                // Unlike the other branches, this runs during bind rather than on a tap. Every
                // bind of an "Answered" row writes typy "Add Medicine" to its document, and only
                // after that write succeeds does it open VideoConfe.
                Map<String, Object> notificationone = new HashMap<>();
                notificationone.put("typy", "Add Medicine");
                FirebaseFirestore.getInstance().collection("opdrz");
                FirebaseFirestore.getInstance().collection("opdrz").document(restaurant.getOpdid());

                mDatabase.collection("opdrz").document(restaurant.getOpdid()).
                        update(notificationone).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Intent i=new Intent(cn, VideoConfe.class);
                        i.putExtra("opdid",restaurant.getOpdid());
                        cn.startActivity(i);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                        // no progress dialog is shown on this path
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        // A failed write only shows a toast; the video screen is not opened.
                        Toast.makeText(cn, "Unable To Connect", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            else if (TextUtils.equals("Add Medicine",restaurant.getTypy())) {
                // This handler casts cn to Activity and finishes it after starting ViewPresc, so
                // rows of this type must be inflated from an Activity context.
                ptcl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(cn, ViewPresc.class);
                        i.putExtra("opdid", restaurant.getOpdid());
                        cn.startActivity(i);
                        ((Activity)cn).finish();
                    }

                });
            }
            else
            {
                // Rows with any other typy, including null, get the label and are hidden; the
                // reject listener below is still attached.
                ptcl.setText("Visit Clinic");
                ptcl.setVisibility(View.GONE);
            }


            // Sends a push reminder for this booking to the topic named after its opdid, signed
            // with the user's name from preferences.
            notid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences sharedPn = cn.getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
                    // If no name has been saved the default applies, and the message is built with
                    // that default in its place.
                    final String Nms = sharedPn.getString(CatgozpthncRecyclerViewAdapterd.NMS, "");

                    String FCM_API = "https://fcm.googleapis.com/fcm/send";
                    String serverKey = "key=" + "YOUR_FCM_SERVER_KEY";
                    String contentType = "application/json";
                    // For example, opdid "abc" targets "/topics/abc", so only devices subscribed
                    // to that booking's topic receive the message.
                    final String TOPIC = "/topics/" + restaurant.getOpdid();
                    String NOTIFICATION_TITLE = "Consultation of" + restaurant.getOpdptnm() + " Pending";
                    String NOTIFICATION_MESSAGE = "Please visit " + Nms + " For Consultation Immediately";
                    JSONObject notification = new JSONObject();
                    JSONObject notifcationBody = new JSONObject();
                    try {
                        notifcationBody.put("title", NOTIFICATION_TITLE);
                        notifcationBody.put("message", NOTIFICATION_MESSAGE);
                        // The title and message go under "data", so the receiving app builds the
                        // notification itself.
                        notification.put("to", TOPIC);
                        notification.put("data", notifcationBody);
                    } catch (JSONException e) {
                    }
                    // With a non-null JSON body and no method argument, Volley's JsonObjectRequest
                    // sends a POST; the response body is ignored.
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(FCM_API, notification,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Toast.makeText(cn, "Request error", Toast.LENGTH_LONG).show();
                                }
                            }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            params.put("Authorization", serverKey);
                            params.put("Content-Type", contentType);
                            return params;
                        }
                    };
                    // Uses the shared queue from MySingleton, unlike updtmnltv, which creates its
                    // own queue.
                    MySingleton.getInstance(cn).addToRequestQueue(jsonObjectRequest);
                }
            });

            opcl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // opcl is visible only for the four typy values checked above; its tap
                    // notifies the server through callnot with the row's opdid, patient phone and
                    // doctor id.
                    callnot(restaurant.getOpdid(),restaurant.getOpdptnph(),restaurant.getDocid());
                }
            });
            // Skipped for "Calling" and "Add Medicine" so the ptcl listeners set in those branches
            // are not replaced. Every other typy gets the reject dialog.
            if (!TextUtils.equals("Calling",typy) && !TextUtils.equals("Add Medicine",typy)) {

            ptcl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    LinearLayout linearLayout = new LinearLayout(cn);
                    AlertDialog.Builder builder = new AlertDialog.Builder(cn);
                    final TextView textview = new TextView(cn);
                    textview.setText("You want to reject this booking?");
                    textview.setPadding(10, 10, 10, 10);
                    textview.setGravity(Gravity.LEFT);
                    textview.setTextSize(18);
                    linearLayout.addView(textview);
                    builder.setView(linearLayout);
                    builder.setMessage("Are you Sure?");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Only the positive button writes to Firestore; Cancel closes the
                            // dialog without changes.
                            fireprocdttr(restaurant.getOpdid());
                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    // getButton returns the buttons only once the dialog has been shown, so the
                    // colours are applied after show().
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED);
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                }
            });
            }


            ptrj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accepted rows either start the call flow (Video) or open the prescription
                    // screen. Any other stat makes this tap accept the booking.
                    if(TextUtils.equals("Accepted",restaurant.getStat())){

                        if (TextUtils.equals(typy, "Video")) {
                            callnot(restaurant.getOpdid(),restaurant.getOpdptnph(),restaurant.getDocid());
                        } else {
                            Intent i = new Intent(cn, ViewPresc.class);
                            i.putExtra("opdid", restaurant.getOpdid());
                            cn.startActivity(i);
                        }
                    }else {
                        LinearLayout linearLayout = new LinearLayout(cn);
                        // Writes stat "Accepted" and ph "Call". On the next bind the row shows
                        // "Consult" or "Call" and ptcl is hidden.
                        fireprocdtta(restaurant.getOpdid());
                    }
                }
            });


        }

        /**
         * Posts the three ids as form fields to the script under the R.string.urla base. Success
         * and response content are ignored, and errors are only logged.
         */
        private void callnot(final String opd, final String ph, final String docid) {

            String url3= cn.getResources().getString(R.string.urla) + "android/doctor/callptnt.php";
            // Built as an inner class of this holder so its constructor can read cn. No headers
            // map is passed.
            final CatgozpthncRecyclerViewAdapterd.ViewHolder.CustomJsonNMRequest jsonArrayRequest =  new CatgozpthncRecyclerViewAdapterd.ViewHolder.CustomJsonNMRequest (Request.Method.POST, url3,opd, ph,docid,null,
                    new Response.Listener <JSONArray> () {
                        @Override
                        public void onResponse(JSONArray response) {

                        }
                    },
                    new Response.ErrorListener () {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error: " + error.getMessage());
                        }
                    }) {

                @Override
                protected Response <JSONArray> parseNetworkResponse(NetworkResponse response) {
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

            MySingleton.getInstance(cn).addToRequestQueue(jsonArrayRequest);


        }

        /**
         * Shows pDialog, posts opdid to the script under the R.string.url base, and calls
         * fireprocdtt only if the reply's stat equals "Success"; otherwise it shows a "Try Again"
         * toast.
         */
        private void updtmnltv(final String opdid, final String statp) {
            final String exx ="Success";
            pDialog = new ProgressDialog(cn);
            pDialog.setMessage("Please Wait...");
            pDialog.show();


            String url3 = cn.getResources().getString(R.string.url) + "android/updtknopdhld.php";
            // A new request queue is created for every call rather than the shared MySingleton
            // queue.
            RequestQueue requestQueue = Volley.newRequestQueue(cn);
            final CatgozpthncRecyclerViewAdapterd.ViewHolder.CustomJsonUpdTknRequest jsonArrayRequest = new CatgozpthncRecyclerViewAdapterd.ViewHolder.CustomJsonUpdTknRequest(Request.Method.POST, url3, opdid,null,
                    new Response.Listener<JSONArray>() {
                        @Override

                        public void onResponse(JSONArray response) {

                            hidePDialog();
                            // Each element's "stat" overwrites the field, so the last element that
                            // has one decides the outcome. Elements that fail to parse are skipped
                            // after logging.
                            for (int i = 0; i < response.length(); i++) {
                                GIT user;
                                user = new GIT();

                                JSONObject person = null;
                                try {
                                    person = response.getJSONObject(i);
                                    stat = person.getString("stat");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                          // For example, a reply of [{"stat":"Success"}] leads to
                          // fireprocdtt(opdid); [{"stat":"Fail"}] leads to the toast.
                          if(TextUtils.equals(stat,exx)) {

                              fireprocdtt(opdid);
                          }else {
                              hidePDialog();
                              Toast.makeText(cn, "Try Again", Toast.LENGTH_LONG).show();

                          }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error: " + error.getMessage());
                            // The toast shows whatever stat holds from an earlier response, which
                            // may be null.
                            Toast.makeText(cn, stat, Toast.LENGTH_LONG).show();
                            hidePDialog();
                        }
                    }) {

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

            requestQueue.add(jsonArrayRequest);
        }


        /**
         * Sets stat to "Reject" on the booking document while a progress dialog is shown; either
         * outcome dismisses the dialog and shows a toast.
         */
        private void fireprocdttr(final String fire_id)
        {
            progressDialog = new ProgressDialog(cn);
            progressDialog.setTitle("Rejecting...");
            progressDialog.show();
            Map<String, Object> notification = new HashMap<>();
            notification.put("stat", "Reject");
            FirebaseFirestore.getInstance().collection("opdrz");
            FirebaseFirestore.getInstance().collection("opdrz").document(fire_id);
            mDatabase.collection("opdrz").document(fire_id).update(notification).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    progressDialog.dismiss();
                    Toast.makeText(cn, "Successfully Updated", Toast.LENGTH_SHORT).show();
                    // All three fireprocdtt* success handlers set ptcl's label to "Accept".
                    ptcl.setText("Accept");

                }

            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {

                    progressDialog.dismiss();

                    Toast.makeText(cn, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        /**
         * Writes ph "Call" and stat "Accepted" in one update, so both fields change together or
         * neither does.
         */
        private void fireprocdtta(final String fire_id)
        {
            progressDialog = new ProgressDialog(cn);
            progressDialog.setTitle("Accepting...");
            progressDialog.show();
            Map<String, Object> notification = new HashMap<>();
            notification.put("ph", "Call");
            notification.put("stat", "Accepted");
            FirebaseFirestore.getInstance().collection("opdrz");
            FirebaseFirestore.getInstance().collection("opdrz").document(fire_id);
            mDatabase.collection("opdrz").document(fire_id).update(notification).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    progressDialog.dismiss();
                    Toast.makeText(cn, "Successfully Updated", Toast.LENGTH_SHORT).show();
                    ptcl.setText("Accept");

                }

            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {

                    progressDialog.dismiss();

                    Toast.makeText(cn, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Writes only ph "Call", leaving stat unchanged; reached only from a "Success" reply in
         * updtmnltv.
         */
        private void fireprocdtt(final String fire_id)
        {
            progressDialog = new ProgressDialog(cn);
            progressDialog.setTitle("Calling...");
            progressDialog.show();
            Map<String, Object> notification = new HashMap<>();
            notification.put("ph", "Call");
            FirebaseFirestore.getInstance().collection("opdrz");
            FirebaseFirestore.getInstance().collection("opdrz").document(fire_id);
            mDatabase.collection("opdrz").document(fire_id).update(notification).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    progressDialog.dismiss();
                    Toast.makeText(cn, "Successfully Updated", Toast.LENGTH_SHORT).show();
                    ptcl.setText("Accept");

                }

            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {

                    progressDialog.dismiss();

                    Toast.makeText(cn, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }


        /**
         * Nulling the field makes a second call a no-op, so the double call on a non-success reply
         * in updtmnltv is harmless.
         */
        private void hidePDialog() {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
        }

        /**
         * Untyped Volley request that sends opdid as a POST form field. By default it parses the
         * body as a JSON object; the caller overrides that parsing to get an array.
         */
        public class CustomJsonUpdTknRequest extends Request {


            Map<String, String> params;
            private Response.Listener listener;

            public CustomJsonUpdTknRequest(int method, String url, String opdid, Map<String, String> headers, Response.Listener listener, Response.ErrorListener errorListener) {
                super(method, url, errorListener);

                params = new HashMap<>();
                // getParams returns this map, and Volley encodes it as the form body of the POST.
                params.put("opdid", opdid);

                this.listener = listener;
            }

            @Override
            protected void deliverResponse(Object response) {
                // Runs on the main thread with whatever object parseNetworkResponse produced, so
                // the listener's expected type must match that parser.
                listener.onResponse(response);
            }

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

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        }

        /**
         * Untyped Volley request that posts a doctor id, opdid and phone number as form fields.
         * Its default JSON-object parsing is replaced by the array parser in callnot.
         */
        public class CustomJsonNMRequest extends Request {


            Map<String, String> params;
            private Response.Listener listener;

            public CustomJsonNMRequest(int method, String url, String opd,String pho,String docid, Map<String, String> headers, Response.Listener listener, Response.ErrorListener errorListener) {
                super(method, url, errorListener);

                SharedPreferences preferences = cn.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
                String eMailId = preferences.getString(EMAIL_ID, "");

                params = new HashMap<>();
                // The form keys are dcd, opd and pho, in that mapping from the docid, opd and pho
                // arguments.
                params.put("dcd", docid);
                params.put("opd", opd);
                params.put("pho", pho);

                this.listener = listener;
            }

            @Override
            protected void deliverResponse(Object response) {
                listener.onResponse(response);
            }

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

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley reads this map for the POST body, so all three values supplied in the
                // constructor are sent on each attempt.
                return params;
            }
        }
    }



}
