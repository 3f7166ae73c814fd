/*
 * Binds queued OPD patient rows to cards. On the first bind of each non-video row it writes that
 * row's records to Firestore: for typy "0" a patient document in ptndz followed by an OPD document
 * in opdrz, and for typy "1" only the OPD document. The call, reject and hold actions first POST
 * the row's opdid to a server script through one shared Volley queue and read "stat" from the JSON
 * array reply. Only when that reads "Success" do they update the opdrz document's ph or stat
 * field. Reject and hold then reopen MainActivity and finish the current activity.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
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
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter displaying the currently queued OPD patients. Patients can be
 * called/accepted, rejected or put on hold; each action updates both the
 * backend (PHP scripts) and the matching Firebase "opdrz" document.
 */
public class ChkNwptndAdapter extends RecyclerView.Adapter<ChkNwptndAdapter.ViewHolder> {

    private Activity activity;
    /**
     * Backing list, indexed by position in onBindViewHolder and sized by getItemCount. The adapter
     * keeps the caller's list reference, so later changes to the list appear only after the caller
     * notifies the adapter.
     */
    List<GIT> gitItems;
    private ImageLoader imageLoader;
    /**
     * Scratch values shared by all rows. status holds the "stat" of the latest server reply and is
     * reset to null after every success, so it can never still read "Success" from an earlier
     * reply.
     */
    private String paymentMode,status,noFitems,unusedId,oneName,deliveryMode,patientId,description,opdToken,transactionId,fee,pendingCode,sessionFee;
    String registrationId;
    private Context context;
    /**
     * Keys for SharedPreferences. The bind reads ONC_N from the "OnDetails" file, and NOFITEM
     * serves as both the file name and the key.
     */
    public static final String CODZ = "orderids";
    public static final String ONC_N = "ONeNam";
    public static final String NOFITEM = "nofitem";
    public static final String EMAIL_ID = "eMailId";
    public static final String CTT = "ctt";
    public static final String STT = "stt";
    public static final String REG_ID = "regId";

    ArrayList<HashMap<String, String>> data;

    /**
     * Firestore handle for every write: ptndz holds patients keyed by their id, and opdrz holds
     * visits keyed by opdid.
     */
    private FirebaseFirestore mDatabase;
    /**
     * Static, so one queue is shared by every adapter instance and outlives any single adapter.
     */
    private static RequestQueue volleyQueue;
    /**
     * Records each opdid this adapter has already registered. A new adapter starts with an empty
     * set, so the same rows would be written again by it.
     */
    private final Set<String> registeredOpdIds = new HashSet<>();
    private LayoutInflater inflater;
    private List<GIT> ssItems;
    private Animation animFadeIn;
    private Animation animFadeOut;

    /**
     * context is used for dialogs, toasts, preferences and starting activities. The reject and
     * hold paths cast it to Activity to finish it, so it must be an Activity.
     */
    public ChkNwptndAdapter(List<GIT> gitItems, Context context) {
        this.gitItems = gitItems;
        this.context = context;
        mDatabase = FirebaseFirestore.getInstance();
    }

    /**
     * Creates the queue lazily on first use, from the application context, so the static field
     * holds no reference to an activity.
     */
    private RequestQueue getRequestQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return volleyQueue;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.catgt, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Fills the row's text views, runs first-bind registration, and wires the info, call and
     * reject buttons. Every listener captures this row's gitItem and holder.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // position indexes gitItems directly and must stay below getItemCount(), which reads
        // the same list.
        final GIT gitItem = gitItems.get(position);

        // Fetched from the app singleton only once and then kept in the field for later binds.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        SharedPreferences mPreferences;
        // Read again on every bind. oneName falls back to an empty string when unset, and it is
        // written as docid into both the patient and OPD documents.
        mPreferences = context.getSharedPreferences("OnDetails", Context.MODE_PRIVATE);
        oneName= mPreferences.getString(ONC_N, "");

        holder.namet.setText(gitItem.getOpdptnm());
        holder.rankd.setText(gitItem.getOpddpt());
        holder.rankm.setText(gitItem.getTyp());
        final String typy= gitItem.getTypy();
        // Formatted when the row is bound, and stored as the patient's join time ptnjdt if
        // registration runs.
        final String currentDtk = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        description=gitItem.getDesc();
        final String pnm = gitItem.getOpdptnm();
        final String opdid = gitItem.getOpdid();
        final String ph = gitItem.getPh();
        final String mail = gitItem.getEm();
        final String db = gitItem.getDb();
        final String adr = gitItem.getAdr();
        final String gnd = gitItem.getGnd();
        final String ct = gitItem.getCtt();
        final String dist = gitItem.getDstt();
        final String st = gitItem.getStt();
        final String patid = gitItem.getId();
        final String pcn = gitItem.getOpddpt();
        final String fdc = gitItem.getDc();
        final String sec = gitItem.getOp();
        // These fields are shared by every row and overwritten on each bind. saveOpdRecord reads
        // paymentMode, transactionId, fee, patientId and description when it runs, so it uses the
        // values of the row bound most recently before that moment. After the asynchronous patient
        // write, registerPatient restores its own row's values before calling it.
        paymentMode = gitItem.getFdsc();
        transactionId = gitItem.getTxv();
        fee=gitItem.getFprc();
        // Stored as "wet" in the OPD document.
        final String waitingTime=gitItem.getWet();
        opdToken=gitItem.getNpr();
        patientId=patid;

        // Registration runs inside onBindViewHolder, but only on the first bind of each opdid in
        // this adapter, so binding a row again, for example after scrolling back, does not
        // rewrite its documents.
        deliveryMode=gitItem.getDelvc();
        // video consultations are not registered here
        if (!TextUtils.equals(deliveryMode,"Video") && registeredOpdIds.add(opdid)) {
            // typy "0" writes the patient document and then the OPD document. "1" writes only the
            // OPD document. "2" and any other value write nothing.
            if (TextUtils.equals("0",typy)) {
                // The call returns at once, while both Firestore writes finish later. The opdid is
                // already in the set, so a failed write is not retried by a later bind.
                registerPatient(waitingTime,opdid,pnm,ph,mail,db,adr,gnd,ct,dist,st,currentDtk,patid,pcn,fdc,sec);
            }
            else{
                if (TextUtils.equals("1",typy)) {
                    // Called synchronously, so the shared fields still hold this row's values when
                    // saveOpdRecord reads them.
                    saveOpdRecord(waitingTime,pnm,pcn,fdc,sec,db,opdid,ph,opdToken);
                }

                else if (TextUtils.equals("2",typy)) {
                }
            }
        }
        // Opens ViewpPresc for this row, passing its opdid as the "opdid" extra.
        holder.info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,ViewpPresc.class);
                intent.putExtra("opdid",gitItem.getOpdid());
                context.startActivity(intent);
            }
        });

        holder.ptcl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button acts only until its label reads "Accept", which callPatientInDb sets
                // after a successful call. Later taps on that button do nothing.
                if (!TextUtils.equals(holder.ptcl.getText().toString(),"Accept")){
                    callPatient(gitItem.getOpdid(), holder.ptcl);
                }
            }
        });

        // Offers three choices: Yes rejects the patient, Hold holds them, and Call Again only
        // closes the dialog. The first two run the server request before any Firestore change.
        holder.ptrj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ProgressDialog(context);
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setMessage("Confirm Reject This Patient?");

                builder1.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                rejectPatient(gitItem.getOpdid(),holder.ptrj);
                            }
                        });
                builder1.setNeutralButton(
                        "Hold",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                holdPatient(gitItem.getOpdid(),holder.ptrj);
                            }
                        });

                builder1.setNegativeButton(
                        "Call Again",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int which) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();
                // getButton is called after show(), because the dialog's buttons do not exist
                // before it is shown. The positive and negative labels are then recoloured red and
                // black.
                alert11.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.RED);
                alert11.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            }
        });

    }

    /**
     * Runs only after the server reported "Success" for the reject request. It sets the opdrz
     * document's stat to "Reject".
     */
    private void rejectPatientInDb(String opdid, final AppCompatButton rejectButton) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Updating...");
        progressDialog.show();
        //adding data to database
        HashMap<String, Object> docData = new HashMap<>();
        docData.put("stat","Reject");
        FirebaseFirestore.getInstance().collection("opdrz");
        FirebaseFirestore.getInstance().collection("opdrz").document(opdid);
        // update changes only the listed field and fails if the document does not exist. In that
        // case the failure toast shows Firestore's message.
        mDatabase.collection("opdrz").document(opdid).update(docData)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        //displaying a success toast
                        progressDialog.dismiss();
                        Toast.makeText(context, "Successfully Updated", Toast.LENGTH_SHORT).show();
                        // On success it reopens MainActivity and finishes the current activity,
                        // which needs context to be an Activity.
                        Intent intent = new Intent(context, MainActivity.class);
                        context.startActivity(intent);
                        ((Activity)context).finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        //display the error message
                        progressDialog.dismiss();
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Reads the same list that onBindViewHolder indexes, so every position passed in stays within
     * range.
     */
    @Override
    public int getItemCount() {
        return gitItems.size();
    }

    /**
     * Step one of holding a patient: POST opdid to the hold script. Step two, holdPatientInDb,
     * runs only when the reply's stat is "Success".
     */
    private void holdPatient(final String opdid, final AppCompatButton button) {
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please Wait...");
        pDialog.show();

        // The script path is appended to the base URL string resource, so that resource must end
        // with a slash.
        String url =context.getResources().getString(R.string.url)+ "android/updtknopdrhl.php";

        // The null params argument is ignored, because the request builds its own body containing
        // only opdid.
        CustomJsonUpdTknhlRequest jsonObjReq = new
                CustomJsonUpdTknhlRequest(Request.Method.POST,
                url, opdid,  null,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        pDialog.dismiss();

                        // Each element overwrites status, so the last element with a readable
                        // "stat" decides. For example, [{"stat":"Fail"},{"stat":"Success"}] counts
                        // as success. An empty array leaves status null, which leads to "Try
                        // Again".
                        for (int i = 0; i < response.length(); i++) {
                            GIT product = new GIT();
                            try {
                                JSONObject doctor = response.getJSONObject(i);
                                status=doctor.getString("stat");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // status is cleared before moving on, so the next reply must set "Success"
                        // again to pass.
                        if (TextUtils.equals(status,"Success")){
                            status = null;
                            holdPatientInDb(opdid,button);
                        }
                        else{
                            pDialog.dismiss();
                            Toast.makeText(context,  "Try Again", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures and unparsable replies both end here. The dialog closes
                        // and Firestore is left unchanged.
                        VolleyLog.d("Error: " + error.getMessage());
                        Toast.makeText(context,  "here", Toast.LENGTH_LONG).show();
                        pDialog.dismiss();
                    }
                }) {
            // the server answers with a JSON array
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    // Decodes the body with the charset from the response headers. A body that is
                    // not a JSON array becomes a ParseError and goes to the error listener.
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };
        // Every action reuses one shared RequestQueue.
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(jsonObjReq);
    }

    /**
     * Request posting the opd id and parsing the response as JSON.
     */

    public class CustomJsonUpdTknhlRequest extends Request {
        /**
         * Receives the parsed reply. The anonymous subclasses built in this adapter hand it a
         * JSONArray.
         */
        private Response.Listener listener;
        Map<String, String> params;

        /**
         * The params argument is not used: the body map is rebuilt on every construction to hold
         * just "opdid".
         */
        public CustomJsonUpdTknhlRequest(int method,
                                         String url, String opdid, Map<String, String> params,
                                         Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String, String> params1 ;
            params1=new HashMap<String, String>();
            params1.put("opdid",opdid);
            this.params=params1;
            this.listener = reponseListener;


        }
        /**
         * For a POST, Volley form-encodes this map as the request body.
         */
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }
        /**
         * Volley calls this on the main thread with the value from a successful parse, so the
         * listener can touch views.
         */
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }
        /**
         * Parses a JSON object. The subclasses built in this adapter override this method to parse
         * an array instead.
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
    }

    /**
     * Runs only after the server reported "Success" for the hold request. It mirrors the reject
     * path, but writes "Hold" to stat.
     */
    private void holdPatientInDb(String opdid, final AppCompatButton button) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Updating...");
        progressDialog.show();
        //adding data to database
        HashMap<String, Object> docData = new HashMap<>();
        docData.put("stat","Hold");
        FirebaseFirestore.getInstance().collection("opdrz");
        FirebaseFirestore.getInstance().collection("opdrz").document(opdid);
        mDatabase.collection("opdrz").document(opdid).update(docData)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        //displaying a success toast
                        progressDialog.dismiss();
                        Toast.makeText(context, "Successfully Updated", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, MainActivity.class);
                        context.startActivity(intent);
                        ((Activity)context).finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        //display the error message
                        progressDialog.dismiss();
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

    }



    /**
     * Step one of rejecting a patient: POST opdid to the reject script. rejectPatientInDb follows
     * only when the reply's stat is "Success".
     */
    private void rejectPatient(final String opdid, final AppCompatButton button) {
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please Wait...");
        pDialog.show();

        String url =context.getResources().getString(R.string.url)+ "android/updtknopdrj.php";

        CustomJsonUpdTknRequest jsonObjReq = new
                CustomJsonUpdTknRequest(Request.Method.POST,
                url, opdid,  null,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        pDialog.dismiss();

                        for (int i = 0; i < response.length(); i++) {
                            GIT product = new GIT();
                            try {
                                JSONObject doctor = response.getJSONObject(i);
                                status=doctor.getString("stat");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Same decision as in holdPatient: the last readable stat must equal
                        // "Success".
                        if (TextUtils.equals(status,"Success")){
                            status = null;
                            rejectPatientInDb(opdid,button);
                        }
                        else{
                            pDialog.dismiss();
                            Toast.makeText(context,  "Try Again", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Error: " + error.getMessage());
                        Toast.makeText(context,  "here", Toast.LENGTH_LONG).show();
                        pDialog.dismiss();
                    }
                }) {
            // the server answers with a JSON array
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
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(jsonObjReq);
    }

    /**
     * Step one of calling a patient: POST opdid to the call script. callPatientInDb follows only
     * on a "Success" stat.
     */
    private void callPatient(final String opdid, final AppCompatButton button) {
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please Wait...");
        pDialog.show();

        String url =context.getResources().getString(R.string.url)+ "android/updtknopd.php";

        CustomJsonUpdTknRequest jsonObjReq = new
                CustomJsonUpdTknRequest(Request.Method.POST,
                url, opdid,  null,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        pDialog.dismiss();

                        for (int i = 0; i < response.length(); i++) {
                            GIT product = new GIT();
                            try {
                                JSONObject doctor = response.getJSONObject(i);
                                status=doctor.getString("stat");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Clears status and then marks the Firestore document as called.
                        if (TextUtils.equals(status,"Success")){
                            status = null;
                            callPatientInDb(opdid,button);
                        }
                        else{
                            pDialog.dismiss();
                            Toast.makeText(context,  "Try Again", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Error: " + error.getMessage());
                        Toast.makeText(context,  "here", Toast.LENGTH_LONG).show();
                        pDialog.dismiss();
                    }
                }) {
            // the server answers with a JSON array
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
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(jsonObjReq);
    }

    /**
     * Request posting the opd id and parsing the response as JSON.
     */

    public class CustomJsonUpdTknRequest extends Request {
        private Response.Listener listener;
        Map<String, String> params;

        /**
         * Same construction as the hold variant: the params argument is ignored, and the body
         * carries only "opdid".
         */
        public CustomJsonUpdTknRequest(int method,
                                       String url, String opdid, Map<String, String> params,
                                       Response.Listener reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            Map<String, String> params1 ;
            params1=new HashMap<String, String>();
            params1.put("opdid",opdid);
            this.params=params1;
            this.listener = reponseListener;


        }
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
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
    }

    /**
     * Changes the document's ph field from the "NA" written at registration to "Call". stat is not
     * touched.
     */
    private void callPatientInDb(String opdid, final AppCompatButton callButton) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Calling...");
        progressDialog.show();
        //adding data to database
        HashMap<String, Object> docData = new HashMap<>();
        docData.put("ph","Call");
        FirebaseFirestore.getInstance().collection("opdrz");
        FirebaseFirestore.getInstance().collection("opdrz").document(opdid);
        mDatabase.collection("opdrz").document(opdid).update(docData)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        //displaying a success toast
                        progressDialog.dismiss();
                        Toast.makeText(context, "Successfully Updated", Toast.LENGTH_SHORT).show();
                        // The new label makes the row's call button ignore further taps, as
                        // checked in its click listener.
                        callButton.setText("Accept");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        //display the error message
                        progressDialog.dismiss();
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

    }


    /**
     * Holds the card's views. Only info, namet, rankd, rankm, ptcl and ptrj are assigned in its
     * constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView namet, rankd, rankm;
        public NetworkImageView thumbNail;
        public ImageView rmv,info;
        public ProgressBar progressBar;
        public NetworkImageView imgt;
        public AppCompatButton ptcl,ptrj;
        public TextView textViewPublisher;
        public CardView cvso;

        /**
         * namet comes from R.id.rank and rankm from R.id.dt, so the field names do not match the
         * layout ids.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            info = (ImageView) itemView.findViewById(R.id.info);
            namet =  itemView.findViewById(R.id.rank);
            rankd = (TextView) itemView.findViewById(R.id.rankd);

            rankm =  itemView.findViewById(R.id.dt);
            ptcl =  itemView.findViewById(R.id.ptcl);
            ptrj = (AppCompatButton) itemView.findViewById(R.id.ptrj);
        }
    }

    /**
     * updating data in sharedPreferences
     */
    private void storeNoFitemInSharedPref(String noFitem) {
        // commit writes synchronously, so the value is on disk when the method returns.
        SharedPreferences.Editor editor = context.getSharedPreferences(NOFITEM, Context.MODE_PRIVATE).edit();
        editor.putString(NOFITEM, noFitem);
        editor.commit();
    }

    /**
     * removes the stored "nofitem" preference
     */
    public void RemoveNF() {
        // apply removes the key asynchronously, so the method returns before the change reaches
        // disk.
        SharedPreferences pref = context.getSharedPreferences(NOFITEM, Context.MODE_PRIVATE);
        pref.edit().remove(NOFITEM).apply();
    }

    /**
     * Writes the patient document and, once Firestore confirms, the OPD document through
     * saveOpdRecord. If name, phone or dob is empty, neither document is written.
     */
    private void registerPatient(final String waitingTime , final String opdId, final String pnm, final String ph, final String mail
            , final String dob, final String ptnadr, final String ptngnd,final String ptnct,final String ptndst,final String ptnst,final String currentdt,
                                 final String ptnid, final String ptndepid, final String ptndc, final String docsec) {
        //checing if the value is provided
        if (!TextUtils.isEmpty(pnm) && !TextUtils.isEmpty(ph) && !TextUtils.isEmpty(dob)) {

            // This dialog stays open until the patient write finishes, so it also spans the start
            // of the OPD write.
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Almost Done Please Wait...");
            progressDialog.show();

            // set replaces the whole ptndz document keyed by ptnid, so registering the same
            // patient id again overwrites the earlier data.
            final HashMap<String, Object> docData = new HashMap<>();
            docData.put("ptnph", ph);
            docData.put("ptnnm", pnm);
            docData.put("ptnem", mail);
            docData.put("ptndb", ptndc);
            docData.put("ptnadr", ptnadr);
            docData.put("ptngnd", ptngnd);
            docData.put("ptnct", ptnct);
            docData.put("ptndst", ptndst);
            docData.put("ptnst", ptnst);
            docData.put("ptnid", ptnid);
            docData.put("ptnjdt", currentdt);
            docData.put("docid", oneName);
            // this row's values, read again by saveOpdRecord
            final String rowPaymentMode = paymentMode, rowTransactionId = transactionId, rowFee = fee,
                    rowPatientId = patientId, rowDescription = description, rowToken = opdToken;

            //adding data to database
            mDatabase.collection("ptndz").document(ptnid).
                    set(docData).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    //displaying a success toast
                    Toast.makeText(context, "Successfully Added", Toast.LENGTH_SHORT).show();
                    // Example: rows A and B are bound, and A's patient write finishes after B's
                    // bind. The shared fields then hold B's fee and payment values. Restoring A's
                    // copies here makes A's OPD document carry A's values.
                    paymentMode = rowPaymentMode;
                    transactionId = rowTransactionId;
                    fee = rowFee;
                    patientId = rowPatientId;
                    description = rowDescription;
                    // The OPD document is written only after the patient document succeeds.
                    // rowToken is passed directly because saveOpdRecord takes the token as a
                    // parameter.
                    saveOpdRecord(waitingTime,pnm,ptndepid,ptndc,docsec,dob,opdId,ph,rowToken);
                    progressDialog.dismiss();

                }
            })
                    .addOnFailureListener(new OnFailureListener() {
                        // No OPD document is written after this failure.
                        @Override
                        public void onFailure(Exception e) {
                            progressDialog.dismiss();
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Writes the opdrz document keyed by opdId with stat "Pending". It needs department, the ptndc
     * value, section and dob to be non-empty; otherwise it writes nothing.
     */
    private void saveOpdRecord(final String waitingTime , final String pnm, final String ptndepid, final String ptndc,
                               final String docsec, final String dob, final String opdId, String ph, String token) {
        //checing if the value is provided
        if (!TextUtils.isEmpty(ptndepid) && !TextUtils.isEmpty(ptndc) && !TextUtils.isEmpty(docsec) && !TextUtils.isEmpty(dob)) {

            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("One Last Step Please Wait...");
            progressDialog.show();

            // Two formats of the current time: opdadt keeps the full timestamp and dateA keeps
            // only the day.
            String currentDtk = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

            String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            // set replaces any existing opdrz document for this opdId, so a second registration
            // would reset a stat of "Reject" or "Hold" back to "Pending".
            HashMap<String, Object> docData = new HashMap<>();
            docData.put("opdptnm", pnm);
            docData.put("opdptndb", ptndc);
            docData.put("opdopd", docsec);
            docData.put("opddpt", ptndepid);
            docData.put("opddct", dob);

            docData.put("docid", oneName);

            docData.put("opdid", opdId);
            docData.put("opdptnid", patientId);

            docData.put("opdadt", currentDtk);
            docData.put("dateA", currentDate);
            // These fields start as empty strings, so the document has every key before anything
            // fills them.
            docData.put("thumbnailUrl", "");
            docData.put("ndnid", "");
            docData.put("ndnidt", "");
            docData.put("nrmid", "");
            docData.put("nrmidt", "");
            docData.put("wet", waitingTime);
            docData.put("wetnr", "");
            docData.put("wetnd", "");
            // The initial state that callPatientInDb later moves ph from, and that the reject and
            // hold paths later move stat from.
            docData.put("stat", "Pending");
            docData.put("ph", "NA");
            docData.put("typ", "Normal");
            docData.put("typy", description);
            docData.put("opdptnph",ph);
            docData.put("opdtkn", token);
            // These values come from the shared fields at call time, not from parameters. That is
            // why registerPatient restores them before calling this method.
            docData.put("pmtmd", paymentMode);
            docData.put("txnid", transactionId);
            docData.put("fee", fee);

            //adding data to database

            mDatabase.collection("opdrz").document(opdId).
                    set(docData).addOnSuccessListener(new OnSuccessListener<Void>() {
                // Closes the dialog only after Firestore confirms the write. Nothing else in the
                // adapter changes on success.
                @Override
                public void onSuccess(Void aVoid) {
                    //displaying a success toast
                    Toast.makeText(context, "Successfully Registered", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // The OPD document is not written. The opdid stays marked as
                            // registered, so a later bind will not try again.
                            progressDialog.dismiss();
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

}
