/*
 * Shows each Firestore document from the given query as a booking card in a RecyclerView list. The
 * base adapter supplies snapshots by position, and onBindViewHolder passes each one to
 * ViewHolder.bind, which maps it to a GIT object and fills the name, doctor/date and status views.
 * Each card has two buttons: one opens a dialog of booking details, the other (hidden for accepted
 * bookings) fetches a prescription PDF for the booking id on an AsyncTask and offers it to a PDF
 * viewer. The holder also has helpers that write a status or call flag to the same opdrz document,
 * one of them only after a server POST succeeds. These helpers share the holder's progress dialogs
 * and its stat field.
 */
package com.privozo.nirikhyanaadmin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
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
 * Adapter that keeps the row-selection listener and a context, and forwards the listener into
 * every bind call.
 */
public class CatgozConsulRecyclerViewAdapterd extends FirestoreAdapter<CatgozConsulRecyclerViewAdapterd.ViewHolder> {
    private CatgozConsulRecyclerViewAdapterd.OnpHncSelectedListener mListener;
    /**
     * Context given at construction; holders take their own context from the inflated view
     * instead.
     */
    private Context cont;
    /**
     * Callback contract for a selected row, receiving that row's Firestore snapshot.
     */
    public interface OnpHncSelectedListener {

        void OnpHncSelected(DocumentSnapshot y);

    }

    /**
     * The query goes to the base adapter, which supplies the snapshots read through getSnapshot;
     * the listener and context are only stored.
     */
    public CatgozConsulRecyclerViewAdapterd(Query query, CatgozConsulRecyclerViewAdapterd.OnpHncSelectedListener listener, Context ctee) {
        super(query);
        this.mListener = listener;
        this.cont = ctee;
    }

    @Override
    public CatgozConsulRecyclerViewAdapterd.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflates the card with attachToRoot false because RecyclerView attaches the view itself;
        // passing parent still lets the layout params resolve.
        return new  CatgozConsulRecyclerViewAdapterd.ViewHolder( inflater.inflate(R.layout.catgtwpld, parent, false));
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding is left entirely to the holder, so a recycled holder is refilled from whatever
        // snapshot now sits at this position.
        holder.bind(getSnapshot(position), mListener);
    }


    /**
     * Holds one card's views plus the state its click handlers and update helpers share: a
     * Firestore instance, a lazily fetched image loader, the last server stat value and two
     * separate progress dialogs.
     */
    static class ViewHolder extends RecyclerView.ViewHolder   {

        private FirebaseFirestore mDatabase;
        View mView;
        public TextView namet ;
        public TextView rankm ;
        public TextView rankd ;
        public AppCompatButton ptcl;
        public AppCompatButton ptrj;
        public NetworkImageView imgt;
        private ImageLoader imageLoader;
        private String stat;
        private ProgressDialog progressDialog;
        Context cn;
        private ProgressDialog pDialog;

        public ViewHolder(View mView) {
            super(mView);
            // Context comes from the inflated view and is used for dialogs, toasts, resources,
            // file URIs and activity launches.
            cn = mView.getContext();
            mDatabase = FirebaseFirestore.getInstance();

            this.mView=mView;
            // View ids don't line up with field names: namet shows the rank view and rankm the dt
            // view, which carries the status text.
            namet=mView.findViewById(R.id.rank);
            rankd=mView.findViewById(R.id.rankd);
            rankm=mView.findViewById(R.id.dt);
            ptcl=mView.findViewById(R.id.ptcl);
            ptrj=mView.findViewById(R.id.ptrj);
            imgt = (NetworkImageView) mView.findViewById(R.id.rankim);

        }

        public void bind(final DocumentSnapshot snapshot,
                         final CatgozConsulRecyclerViewAdapterd.OnpHncSelectedListener listener) {
            // The getters below are called without a null check, so bind relies on toObject
            // returning an object for every row.
            final GIT pe = snapshot.toObject(GIT.class);
            Resources resources = itemView.getResources();

                // The image loader is fetched once per holder and kept across rebinds.
                if (imageLoader == null)
                    imageLoader = AppController.getInstance().getImageLoader();

                namet.setText(pe.getOpdptnm());
            // Joins the doctor text and the appointment date, so doctor "A" and date "B" give "A",
            // a line break, then " Apt : -B".
            rankd.setText(pe.getOpddct()+"\n Apt : -"+pe.getDateat());
            // Status text mapping: "Niramay" shows as "Completed" and "Nidan" as "Test Advised".
            // Any other value is shown as stored, and a null status leaves the view blank.
            if(TextUtils.equals(pe.getStat(),"Niramay"))
            {
                rankm.setText("Completed");
            }
            else if(TextUtils.equals(pe.getStat(),"Nidan"))
            {
                rankm.setText("Test Advised");
            }
            else {
                rankm.setText(pe.getStat());
            }
            // The colour follows the booking type, not the status: "Emergency" uses the r colour,
            // and every other type uses the dark green theme colour.
            if(TextUtils.equals(pe.getTyp(),"Emergency"))
            {
                rankm.setTextColor(cn.getResources().getColor(R.color.r));
            }
            else {
                rankm.setTextColor(cn.getResources().getColor(R.color.green_theme_dark));

            }
            // Both buttons are reset on every bind, because a recycled holder may still carry the
            // "Consult" label or GONE visibility from an earlier accepted row.
            ptcl.setText("Prescription");
            ptcl.setVisibility(View.VISIBLE);
            ptcl.setBackgroundDrawable(cn.getResources().getDrawable(R.drawable.rounded_corner_mapblu));
            ptrj.setText("Info");
            // For accepted bookings the info button is relabelled "Consult" and the prescription
            // button hidden; clicking it still opens the same details dialog.
            if(TextUtils.equals("Accepted",pe.getStat()))
            {
                ptrj.setText("Consult");
                ptcl.setVisibility(View.GONE);

            }
            // The dialog reads the GIT object captured at bind time, so it shows the data from the
            // last bind.
            ptrj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinearLayout layout1 = new LinearLayout(cn);

                    AlertDialog.Builder textBox = new AlertDialog.Builder(cn);

                    TextView okText = new TextView(cn);
                    // With booking id 42 and fee 300, the body reads "Booking ID : 42", then the
                    // service, "Price : Rs.300" and the date, each on its own line.
                    okText.setText("Booking ID : "+pe.getOpdid()+"\nService : "+pe.getOpddpt()+"\nPrice : Rs."+pe.getFee()+"\nDate : "+pe.getDateA()+"\n");
                    okText.setPadding(10,10,10,10);
                    okText.setGravity(Gravity.LEFT);
                    okText.setTextSize(18);
                    layout1.addView(okText);
                    textBox.setView(layout1);
                    textBox.setMessage("The Booking Details");
                    textBox.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    });
                    // getButton returns the dialog's buttons only once the dialog has been shown,
                    // which is why show() runs before the colours are set.
                    final AlertDialog alert = textBox.create();
                    alert.show();
                    Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    pbutton.setTextColor(Color.RED);
                    Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                    nbutton .setTextColor(Color.BLACK);

                }
            });
            ptcl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new task is created on each click because an AsyncTask instance can
                    // execute only once.
                    CatgozConsulRecyclerViewAdapterd.ViewHolder.DownloadFile downloadFile = new CatgozConsulRecyclerViewAdapterd.ViewHolder.DownloadFile();

                    // The URL is the urla string resource plus the booking id as parameter w, and
                    // the file is named after the same id. For example, id 42 gives
                    // "...printprsc.php?w=42", saved as "42.pdf".
                    String URL = cn.getResources().getString(R.string.urla)+"android/doctor/printprsc.php?w="+pe.getOpdid();
                    String fname = pe.getOpdid()+".pdf";
                    downloadFile.execute(URL, fname);

                }
            });

        }

        /**
         * Downloads the prescription off the main thread and then offers it to a PDF viewer. It
         * expects exactly two strings: the URL first, then the file name.
         */
        private class DownloadFile extends AsyncTask<String, Void, Void> {

            @Override
            protected Void doInBackground(String... strings) {
                String fileUrl = strings[0];
                String fileName = strings[1];
                // Files go in a "documents" folder at the external storage root. mkdir's result is
                // not checked, so a folder that already exists causes no problem.
                String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                File folder = new File(extStorageDirectory, "documents");
                folder.mkdir();

                File pdfFile = new File(folder, fileName);

                try{
                    // createNewFile returns false without error when the file already exists, so
                    // fetching the same id again reuses the same name. Only an IOException ends
                    // the task early.
                    pdfFile.createNewFile();
                }catch (IOException e){
                    e.printStackTrace();
                    return null;
                }
                // The viewer intent below is built only after this download call returns.
                FileDownloader.downloadFile(fileUrl, pdfFile);
                String path = folder + "/" + pdfFile;
                File file = new File(path);

                // The file is exposed through the app's FileProvider with authority
                // "<package>.provider". That authority has to be declared in the manifest with a
                // path that covers this folder, or getUriForFile throws.
                Uri uri= FileProvider.getUriForFile(cn,cn.getPackageName()+".provider",pdfFile);

                Intent intent = new Intent(Intent.ACTION_VIEW);

                intent.setDataAndType(uri, "application/pdf");

                // NO_HISTORY keeps the viewer out of the back stack once the user leaves it. The
                // read-grant flag lets the chosen app open the content URI.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // A chooser titled "Open File" wraps the intent. If no activity can take it, the
                // exception is caught and the user sees nothing.
                Intent intent1 = Intent.createChooser(intent, "Open File");
                try {
                    cn.startActivity(intent1);
                } catch (ActivityNotFoundException e) {

                }
                return null;
            }
        }


        /**
         * Shows a progress dialog and POSTs the booking id to the updtknopdhld endpoint. If the
         * server's stat comes back as "Success", it moves on to fireprocdtt to set the call flag
         * in Firestore.
         */
        private void updateHoldStatus(final String id, String ph) {
            pDialog = new ProgressDialog(cn);
            pDialog.setMessage("Please Wait...");
            pDialog.show();
            final String url = cn.getResources().getString(R.string.url)+"android/updtknopdhld.php";
            // A new request queue is created on each call rather than shared.
            RequestQueue requestQueue =  Volley.newRequestQueue(cn);
// prepare the Request
            CustomJsonUpdTknRequest jsonArrayRequest =
                    new CustomJsonUpdTknRequest(Request.Method.POST, url, id, null,new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            hidePDialog();
                            // Each element overwrites stat, so only the last object's "stat"
                            // decides the outcome. An empty array leaves stat as an earlier call
                            // on this holder set it, or null if there was none.
                            for (int i = 0; i < response.length(); i++) {
                                final GIT pe = new GIT();
                                try {
                                    JSONObject obj = response.getJSONObject(i);
                                    stat = (obj.getString("stat"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // On "Success" the first dialog is already hidden, and fireprocdtt
                            // shows its own "Calling..." dialog. Any other value shows "Try
                            // Again".
                            if (TextUtils.equals(stat,"Success")){
                                fireprocdtt(id);
                            }
                            else{
                                hidePDialog();
                                Toast toast = Toast.makeText(cn,"Try Again", Toast.LENGTH_LONG);
                                toast.show();
                            }
                        }
                    },new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d( "Error: " + error.getMessage());
                            // The toast shows the stat field, which holds whatever an earlier
                            // response on this holder stored.
                            Toast toast = Toast.makeText(cn,stat, Toast.LENGTH_LONG);
                            toast.show();
                            hidePDialog();
                        }
                    }


                    ) {
                        // this endpoint answers with a JSON array
                        @Override
                        protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                            // This override replaces the class's JSONObject parsing for this
                            // request only, which is why onResponse receives a JSONArray. Bad
                            // encoding or malformed JSON become a ParseError that reaches the
                            // error listener.
                            try {
                                String jsonString = new  String(response.data, HttpHeaderParser.parseCharset(response.headers));
                                return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                            } catch (UnsupportedEncodingException e) {
                                return Response.error(new ParseError(e));
                            } catch (JSONException je) {
                                return Response.error(new ParseError(je));
                            }
                        }
                    };

// add it to the RequestQueue
            requestQueue.add(jsonArrayRequest);
        }

        /**
         * Sets stat to "Reject" on the opdrz document with this id, showing a "Rejecting..."
         * dialog until Firestore reports success or failure.
         */
        private void fireprocdttr(final String id) {

            progressDialog = new ProgressDialog(cn);

            progressDialog.setTitle("Rejecting...");

            progressDialog.show();
            HashMap<String, Object> updates = new HashMap<>();
            updates.put("stat", "Reject");

            final CollectionReference collectionReference = FirebaseFirestore.getInstance().collection("opdrz");

            FirebaseFirestore.getInstance().collection("opdrz").document(id);
            DocumentReference x = mDatabase.collection("opdrz").document(id);

            // update fails on a missing document instead of creating it, and that failure's
            // message is what the toast shows.
            mDatabase
                    .collection("opdrz")
                    .document(id)
                    .update(updates)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                            progressDialog.dismiss();
                            Toast.makeText(cn, "Successfully Updated", Toast.LENGTH_SHORT).show();

                            // On success only the prescription button's label changes locally, to
                            // "Accept"; the status text on the card is not touched here.
                            ptcl.setText("Accept");

                        }

                    })

                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            progressDialog.dismiss();
                            Toast.makeText(cn, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }

                    });
        }


        /**
         * Same flow as fireprocdttr but writes "Accepted". When bind later sees that value, it
         * hides the prescription button and relabels the info button "Consult".
         */
        private void fireprocdtta(final String id) {

            progressDialog = new ProgressDialog(cn);

            progressDialog.setTitle("Accepting...");

            progressDialog.show();
            HashMap<String, Object> updates = new HashMap<>();
            updates.put("stat", "Accepted");

            final CollectionReference collectionReference = FirebaseFirestore.getInstance().collection("opdrz");

            FirebaseFirestore.getInstance().collection("opdrz").document(id);
            DocumentReference x = mDatabase.collection("opdrz").document(id);

            mDatabase
                    .collection("opdrz")
                    .document(id)
                    .update(updates)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                            progressDialog.dismiss();
                            Toast.makeText(cn, "Successfully Updated", Toast.LENGTH_SHORT).show();

                            ptcl.setText("Accept");

                        }

                    })

                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            progressDialog.dismiss();
                            Toast.makeText(cn, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }

                    });
        }


        /**
         * Writes ph = "Call" rather than a stat value, and is reached from updateHoldStatus once
         * the server confirms. It uses progressDialog, which is separate from pDialog, so the two
         * flows' dialogs are tracked apart.
         */
        private void fireprocdtt(final String id) {

            progressDialog = new ProgressDialog(cn);

            progressDialog.setTitle("Calling...");

            progressDialog.show();
            HashMap<String, Object> updates = new HashMap<>();
            updates.put("ph", "Call");

            final CollectionReference collectionReference = FirebaseFirestore.getInstance().collection("opdrz");

            FirebaseFirestore.getInstance().collection("opdrz").document(id);
            DocumentReference x = mDatabase.collection("opdrz").document(id);

            mDatabase
                    .collection("opdrz")
                    .document(id)
                    .update(updates)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                            progressDialog.dismiss();
                            Toast.makeText(cn, "Successfully Updated", Toast.LENGTH_SHORT).show();

                            ptcl.setText("Accept");

                        }

                    })

                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            progressDialog.dismiss();
                            Toast.makeText(cn, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }

                    });
        }

        /**
         * Volley request whose POST body comes from getParams. That method returns a one-entry map
         * built in the constructor, so tk "42" is sent as opdid=42.
         */
        public class CustomJsonUpdTknRequest extends Request {

            Map<String, String> params;
            private Response.Listener listener;

            public CustomJsonUpdTknRequest(int method, String url,String tk, Map<String, String> params,
                                           Response.Listener responseListener, Response.ErrorListener errorListener) {
                super(method, url, errorListener);
                Map<String, String> params1;
                params1 = new HashMap<>();
                params1.put("opdid", tk);
                this.params=params1;
                this.listener = responseListener;

            }

            @Override
            protected void deliverResponse(Object response) {
                // Hands the parsed object to the stored listener; Volley delivers responses on the
                // main thread.
                listener.onResponse(response);
            }


            @Override
            protected Response parseNetworkResponse(NetworkResponse response) {
                // Default parsing expects a JSON object; the anonymous subclass in
                // updateHoldStatus overrides it to parse arrays instead.
                try {
                    String jsonString = new  String(response.data, HttpHeaderParser.parseCharset(response.headers));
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
         * Dismisses and clears pDialog. The null check makes a second call harmless, as on the
         * "Try Again" path, where onResponse has already called it once.
         */
        private void hidePDialog() {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
        }
    }

}
