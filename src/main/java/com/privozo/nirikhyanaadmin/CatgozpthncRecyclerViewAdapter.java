/*
 * Shows one row per booking from a Firestore query and gives each row actions for details, a PDF
 * prescription and a status update. FirestoreAdapter supplies a snapshot for each position, and
 * onBindViewHolder passes it to ViewHolder.bind, which turns it into a GIT object, fills the text
 * views and attaches the click handlers. The prescription button builds a URL from R.string.url
 * and hands it to the DownloadFile AsyncTask, which saves the PDF to external storage and offers a
 * chooser to open it. updateOpdTokenStatus posts the booking id to the server and, only when the
 * reply's "stat" is "Success", calls updateCallStatus, which writes "ph" = "Call" into the
 * booking's "opdrz" document.
 */
package com.privozo.nirikhyanaadmin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.FileProvider;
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
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds Firestore booking snapshots to rows inflated from R.layout.catgtwpl.
 */
public class CatgozpthncRecyclerViewAdapter extends FirestoreAdapter<CatgozpthncRecyclerViewAdapter.ViewHolder> {

    /**
     * Stored once and handed to every bind call.
     */
    private OnpHncSelectedListener mListener;
    private Context context;


    /**
     * The query goes to FirestoreAdapter, which supplies the snapshots; the listener and context
     * are kept for binding.
     */
    public CatgozpthncRecyclerViewAdapter(Query query, OnpHncSelectedListener listener,Context context) {
        super(query);
        mListener = listener;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; attaching here would
        // add it twice.
        return new ViewHolder(inflater.inflate(R.layout.catgtwpl, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getSnapshot reads the FirestoreAdapter's current snapshot list, so the position must be
        // within that list's size.
        holder.bind(getSnapshot(position), mListener);
    }

    /**
     * Callback that receives the snapshot of a chosen booking.
     */
    public interface OnpHncSelectedListener{
        void OnpHncSelected(DocumentSnapshot snapshot);
    }

    /**
     * Holds one row's views plus the state shared by its request callbacks: stat and the two
     * progress dialogs. A recycled holder keeps those values from earlier rows.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageLoader imageLoader;
        public TextView namet,rankd,rankm;
        public AppCompatButton ptrj,ptcl;
        public NetworkImageView imgt;
        /**
         * Key read from the "NmDetails" preferences; its value becomes the prefix of the saved
         * PDF's file name.
         */
        public static final String NMS = "Naam";
        View mView;
        /**
         * Last "stat" read from the server reply. It is a field, so a reply with no readable
         * objects leaves the previous value, or null, in place.
         */
        private String stat;
        Context context;
        /**
         * pDialog belongs to the server request and is cleared by hidePDialog; progressDialog
         * belongs to the Firestore update.
         */
        private ProgressDialog pDialog,progressDialog;
        private FirebaseFirestore mDatabase;


        /**
         * Looks up every child view once per holder so bind only sets values.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            mDatabase = FirebaseFirestore.getInstance();
            mView  = itemView;
            namet = (TextView) itemView.findViewById(R.id.rank);
            rankd = (TextView) mView.findViewById(R.id.rankd);
            rankm = (TextView) mView.findViewById(R.id.dt);
            ptrj = (AppCompatButton) mView.findViewById(R.id.ptrj);
            ptcl = (AppCompatButton) mView.findViewById(R.id.ptcl);
            imgt = (NetworkImageView) mView.findViewById(R.id.rankim);
        }


        /**
         * Runs on every rebind, so each listener is replaced and always captures the current row's
         * GIT object.
         */
        public void bind(final DocumentSnapshot snapshot, final OnpHncSelectedListener listener) {
            // Firestore maps the document's fields onto GIT through its getters and setters.
            final GIT restaurant = snapshot.toObject(GIT.class);
            itemView.getResources();
            // The ImageLoader is fetched from AppController on the first bind only and then
            // reused.
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();

            // Doctor "X", date "D" and id "7" give "X-D \n#7", shown on two lines.
            rankd.setText(restaurant.getOpddct()+"-"+restaurant.getDateA()+" \n#"+restaurant.getOpdid());
            namet.setText(restaurant.getOpdptnm());
            rankm.setText(restaurant.getStat());
            String typ = restaurant.getTyp();
                  // A status of "Niramay" is shown as "Completed" with an "Info" button; any other
                  // status is shown as its raw text with a "Details" button. The prescription
                  // button is visible in both cases.
                  if (TextUtils.equals(restaurant.getStat(),"Niramay"))
                {
                    rankm.setText("Completed");
                    ptcl.setVisibility(View.VISIBLE);
                    ptrj.setText("Info");
                    ptcl.setText("Prescription");
                }else {
                      ptcl.setText("Prescription");
                      ptcl.setVisibility(View.VISIBLE);
                      ptrj.setText("Details");
                  }

                  // Status text is red for typ "Emergency" and green_theme_dark for every other
                  // type, including null.
                  if (TextUtils.equals(typ,"Emergency")){
                    rankm.setTextColor(context.getResources().getColor(R.color.r));
                }else {
                    rankm.setTextColor(context.getResources().getColor(R.color.green_theme_dark));
                  }
                ptcl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Download the prescription PDF and offer to open it
                        final String url = context.getResources().getString(R.string.url)+"android/printprsc.php?w="+restaurant.getOpdid();
                        // An empty default means a missing name leaves just the booking id, e.g.
                        // prefix "Abc" and id "15" give "Abc15.pdf", while no prefix gives
                        // "15.pdf".
                        SharedPreferences nmDetails = context.getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
                        String strnm = nmDetails.getString(NMS, "");

                        // The argument order must match doInBackground: URL first (strings[0]),
                        // then file name (strings[1]).
                        new DownloadFile().execute(url, strnm+restaurant.getOpdid()+".pdf");
                    }
                });

            // Tapping the row opens BookingDetails with the booking fields as extras, including
            // "edat".
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent itt = new Intent(context, BookingDetails.class);
                    itt.putExtra("bkngid",restaurant.getOpdid());
                    itt.putExtra("pmtmd",restaurant.getPmtmd());
                    itt.putExtra("opdtxn",restaurant.getTxnId());
                    itt.putExtra("docnm",restaurant.getOpddct());
                    itt.putExtra("docid",restaurant.getDocid());
                    itt.putExtra("amt",restaurant.getFee());
                    itt.putExtra("stat",restaurant.getStat());
                    itt.putExtra("dat",restaurant.getDateA());
                    itt.putExtra("edat",restaurant.getEdate());
                    itt.putExtra("time",restaurant.getDateat());
                    itt.putExtra("sln",restaurant.getOpdtkn());
                    context.startActivity(itt);
                }
            });

            // A "Pending" booking opens BookingDetails with the same extras as a row tap, minus
            // "edat". Any other status only shows a read-only summary dialog.
            ptrj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.equals(restaurant.getStat(),"Pending")){
                        Intent itt = new Intent(context, BookingDetails.class);
                        itt.putExtra("bkngid",restaurant.getOpdid());
                        itt.putExtra("pmtmd",restaurant.getPmtmd());
                        itt.putExtra("opdtxn",restaurant.getTxnId());
                        itt.putExtra("docnm",restaurant.getOpddct());
                        itt.putExtra("docid",restaurant.getDocid());
                        itt.putExtra("stat",restaurant.getStat());
                        itt.putExtra("amt",restaurant.getFee());
                        itt.putExtra("dat",restaurant.getDateA());
                        itt.putExtra("time",restaurant.getDateat());
                        itt.putExtra("sln",restaurant.getOpdtkn());
                        context.startActivity(itt);
                    } else {
                        LinearLayout lnear = new LinearLayout(context);
                        AlertDialog.Builder cs = new AlertDialog.Builder(context);
                        TextView tvc = new TextView(context);

                        // The summary lists booking id, department, doctor and date, one per line.
                        tvc.setText("Booking ID : "+restaurant.getOpdid()+"\nDepartment : "+restaurant.getOpddpt()+"\nDoctor : "
                                +restaurant.getOpddct()+"\nDate : "+restaurant.getDateA()+"\n");
                        tvc.setPadding(10,10,10,10);tvc.setGravity(Gravity.LEFT);tvc.setTextSize(18); lnear.addView(tvc); cs.setView(lnear);
                        cs.setMessage("Your Booking Details");
                        // OK is the only button the builder adds, and it just cancels the dialog.
                        cs.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alert = cs.create();
                        alert.show();
                        Button btnp = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                        btnp.setTextColor(Color.RED);
                        Button btnn = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                        btnn.setTextColor(Color.BLACK);
                    }

                }
            });
        }

        /**
         * Sends rt as the form field "opdid" and expects a JSON array reply. The status argument
         * is not sent.
         */
        private void updateOpdTokenStatus(final String rt, final String status) {
                pDialog = new ProgressDialog(context);
                pDialog.setMessage("Please Wait...");
                pDialog.show();
                final String url = context.getResources().getString(R.string.url)+"android/updtknopdhld.php";
                // A new RequestQueue is created on each call instead of reusing one.
                RequestQueue requestQueue = Volley.newRequestQueue(context);
                requestQueue.add(new CustomJsonUpdTknRequest(Request.Method.POST, url,rt, null,
                                new Response.Listener<JSONArray>() {
                                    @Override
                                    public void onResponse(JSONArray response) {
                                        hidePDialog();
                                        // Each object's "stat" overwrites the last, so the final
                                        // element decides: [{"stat":"Fail"},{"stat":"Success"}]
                                        // leads to updateCallStatus.
                                        for (int i = 0; i < response.length(); i++) {
                                            new GIT();
                                            try {
                                                JSONObject obj = response.getJSONObject(i);
                                                stat = obj.getString("stat");

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // TextUtils.equals accepts null, so a stat that was never
                                        // set just goes to the "Try Again" branch.
                                        if (TextUtils.equals(stat,"Success")){
                                            updateCallStatus(rt);
                                        } else {
                                            hidePDialog();
                                            Toast.makeText(context,"Try Again",Toast.LENGTH_LONG).show();
                                        }

                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        VolleyLog.d("Error: " + error.getMessage());
                                        // The toast shows stat, which holds whatever the last
                                        // successful reply set, or null.
                                        Toast.makeText(context,stat,Toast.LENGTH_LONG).show();
                                        hidePDialog();
                                    }
                                })
                        {
                            // This override replaces the class's JSONObject parsing, so the
                            // response listener receives a JSONArray.
                            @Override
                            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                                try {
                                    // The charset comes from the Content-Type header; Volley falls
                                    // back to its default when the header names none.
                                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                                    return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                                } catch (UnsupportedEncodingException e) {
                                    return Response.error(new ParseError(e));
                                } catch (JSONException je) {
                                    return Response.error(new ParseError(je));
                                }
                            }
                        }
                );
            }

            //Update Callstatus
            private void updateCallStatus(final String mDPostId) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setTitle("Calling...");
                progressDialog.show();
                Map<String, Object> postValues = new HashMap<>();
                postValues.put("ph", "Call");
                FirebaseFirestore mFirestore = FirebaseFirestore.getInstance();
                CollectionReference rest = mFirestore.collection("opdrz");
                DocumentReference postRef = FirebaseFirestore.getInstance().collection("opdrz").document(mDPostId);
                mDatabase.collection("opdrz").document(mDPostId).update(postValues).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        progressDialog.dismiss();
                        Toast.makeText(context,"Successfully Updated",Toast.LENGTH_SHORT).show();
                        ptcl.setText("Accept");
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                });

            }


            /**
             * Runs the download and opens the viewer on a worker thread, so the activity is
             * started from the background.
             */
            private class DownloadFile extends AsyncTask<String, Void, Void> {

                @Override
                protected Void doInBackground(String... strings) {
                    String fileUrl = strings[0];
                    String fileName = strings[1];
                    String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                    File folder = new File(extStorageDirectory, "documents");
                    // mkdirs returns false when the folder already exists; the result is ignored,
                    // and later steps assume the folder is usable.
                    folder.mkdirs();

                    File pdfFile = new File(folder, fileName);

                    try{
                        // An IOException here is only printed, and the download is still attempted
                        // on the same File.
                        pdfFile.createNewFile();
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                    // FileDownloader receives the URL and the target file created above.
                    FileDownloader.downloadFile(fileUrl, pdfFile);
                    File file = new File(folder +"/"+pdfFile);
                    // The authority is the package name plus ".provider", so a FileProvider with
                    // that authority must exist or getUriForFile throws.
                    Uri fileURI = FileProvider.getUriForFile(context, context.getPackageName()+".provider", pdfFile);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(fileURI,"application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    // Gives the chosen PDF viewer read access to the content URI; without it the
                    // viewer cannot open the file.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, "Open File");
                    // If no app can handle the chooser, the exception is swallowed and nothing is
                    // shown.
                    try {
                        context.startActivity(chooser);
                    } catch(ActivityNotFoundException e) {
                    }

                    return null;
                }
            }

        // Custom request that sends the opdid parameter
        public class CustomJsonUpdTknRequest extends Request {
            Map<String, String> params;
            private Response.Listener listener;

            public CustomJsonUpdTknRequest(int method, String url, String rt, Map<String, String> parameters,
                                     Response.Listener reponseListener, Response.ErrorListener errorListener) {
                super(method, url, errorListener);
                Map<String, String> params = new HashMap<>();
                params.put("opdid",rt);
                this.params = params;
                // The listener is stored untyped, so it receives whatever parseNetworkResponse
                // returned.
                this.listener = reponseListener;
            }

            /**
             * Volley calls this on the main thread after a successful parse.
             */
            @Override
            protected void deliverResponse(Object response) {
                listener.onResponse(response);
            }

            /**
             * Default parsing turns the body into a JSONObject; the anonymous subclass above
             * replaces it.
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
             * Volley form-encodes this map as the POST body.
             */
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        }

        /**
         * The null check and reset let this run more than once on the same request without
         * failing.
         */
        private void hidePDialog() {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
        }



    }
}
