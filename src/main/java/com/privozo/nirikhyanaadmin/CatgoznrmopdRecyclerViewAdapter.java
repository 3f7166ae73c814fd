/*
 * Lists Firestore documents as rows where a user sets morning, afternoon and night counts, a dose
 * and an intake category for one item, then submits them. On submit, the row's ViewHolder copies
 * the field values into its own string fields and sends them as a form POST through a shared
 * Volley queue. If the server's JSON array reports "Success", it writes the same key/value map to
 * the Firestore collection "nrmopd". The request class and the success listener read those holder
 * fields, so the fields must be assigned before the request is built. The sender id comes from
 * SharedPreferences stored under ID.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row views come from R.layout.catgtnrmopd; FirestoreAdapter supplies the snapshot for each
 * position, and every bind hands it to the ViewHolder.
 */
public class CatgoznrmopdRecyclerViewAdapter extends FirestoreAdapter<CatgoznrmopdRecyclerViewAdapter.ViewHolder> {

    private OnpNrmOpdSelectedListener mListener;
    private Context cont;

    /**
     * The query goes to FirestoreAdapter; the listener is forwarded to each bind call.
     */
    public CatgoznrmopdRecyclerViewAdapter(Query query, OnpNrmOpdSelectedListener listener,Context context) {
        super(query);
        mListener = listener;
        cont=context;

    }

    @Override
    public CatgoznrmopdRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CatgoznrmopdRecyclerViewAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.catgtnrmopd, parent, false));
    }

    @Override
    public void onBindViewHolder(CatgoznrmopdRecyclerViewAdapter.ViewHolder holder, int position) {
        holder.bind(getSnapshot(position), mListener);
    }

    /**
     * Callback type passed with a row's snapshot into each ViewHolder.bind.
     */
    public interface OnpNrmOpdSelectedListener {

        void OnpNrmOpdSelected(DocumentSnapshot restaurant);

    }

    /**
     * Holds one row's views plus the values of its latest submit; these live in fields, so a
     * rebind to another document keeps them until the next submit overwrites them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageLoader imageLoader;
        /**
         * Static, so every row shares one queue; it is created on the first submit from the
         * application context, so it is not tied to the row's Activity.
         */
        private static RequestQueue sRequestQueue;
        public android.widget.TextView namet;
        public android.widget.TextView rankm;
        public android.widget.TextView rsti;
        public android.widget.TextView rankd;
        public android.widget.TextView ngti;
        public android.widget.TextView afti;
        public android.widget.TextView mngi;
        public android.widget.TextView doni;
        public android.widget.EditText ngt;
        public android.widget.EditText aft;
        public android.widget.EditText mng;
        public android.widget.EditText ndz;
        public android.widget.Spinner spinnnerrmk;
        View mView;
        private FirebaseFirestore mDatabase;
        public com.android.volley.toolbox.NetworkImageView imgt;
        private String scat;
        private String stat;
        private String opdid;
        private String selectedCategory;
        /**
         * Raw text of the count fields, captured on submit and sent unchanged as mng, aft and ngt;
         * doseCount is sent the same way as typy.
         */
        private String morningCount;
        private String afternoonCount;
        private String nightCount;
        private String currentDateandTimet;
        private String nmdet;
        /**
         * Dose multiplied by the sum of the three counts, kept as text for the qntry parameter.
         */
        private String totalQuantity;
        private String doseCount;
        /**
         * recordId is the source document's id (sent as nrmid); documentId is the new entry's id,
         * used both as the POST "id" and as the Firestore document key.
         */
        private String recordId;
        private String documentId;

        Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            mView = itemView;
            namet = (android.widget.TextView) itemView.findViewById(R.id.rank);
            rankd = (android.widget.TextView) mView.findViewById(R.id.rankd);
            rankm = (android.widget.TextView) mView.findViewById(R.id.dt);
            ngti = (android.widget.TextView) mView.findViewById(R.id.ngti);
            afti = (android.widget.TextView) mView.findViewById(R.id.afti);
            mngi = (android.widget.TextView) mView.findViewById(R.id.mngi);
            rsti = (android.widget.TextView) mView.findViewById(R.id.rsti);
            doni = (android.widget.TextView) mView.findViewById(R.id.doni);
            ndz=(android.widget.EditText) mView.findViewById(R.id.ndz);
            ngt=(android.widget.EditText) mView.findViewById(R.id.ngt);
            aft=(android.widget.EditText) mView.findViewById(R.id.aft);
            mng=(android.widget.EditText) mView.findViewById(R.id.mng);
            // Firestore handle used by the success listener once the server confirms the entry.
            mDatabase = FirebaseFirestore.getInstance();
            spinnnerrmk = (android.widget.Spinner) mView.findViewById(R.id.spinnerrmk);
            imgt = (com.android.volley.toolbox.NetworkImageView) mView.findViewById(R.id.rankim);
        }

        public void bind(final DocumentSnapshot snapshot,
                         final CatgoznrmopdRecyclerViewAdapter.OnpNrmOpdSelectedListener listener) {

            // Deserialised once per bind; the click handlers below capture this object, so a
            // submit uses the document shown when the row was last bound.
            GIT restaurant = snapshot.toObject(GIT.class);
            itemView.getResources();

            // Fetched from AppController only the first time; later binds of this holder reuse it.
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();

            // Resets all three counts to "0" and leaves the dose field as it is.
            rsti.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View view) {
                    mng.setText("0");
                    aft.setText("0");
                    ngt.setText("0");

                }
            });
            doni.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     // Read into holder fields rather than locals because the request constructor
                     // and the success listener read them later.
                     morningCount = mng.getText().toString().trim();
                     afternoonCount = aft.getText().toString().trim();
                     nightCount = ngt.getText().toString().trim();
                     doseCount = ndz.getText().toString().trim();

                    // The count fields must hold integer text here, or the submit stops with a
                    // snackbar.
                    int morningCounts;
                    int afternoonCounts;
                    int nightCounts;
                    try {
                        morningCounts = Integer.parseInt(morningCount);
                        afternoonCounts = Integer.parseInt(afternoonCount);
                        nightCounts = Integer.parseInt(nightCount);
                    } catch (NumberFormatException e) {
                        Snackbar.make(view, "Please enter all counts", Snackbar.LENGTH_SHORT).show();
                        return;
                    }

                    // ID names both the preferences file and the key; if nothing is stored, opdid
                    // is "" and is sent as that.
                    SharedPreferences sharedPreferences = context.getSharedPreferences(ID, Context.MODE_PRIVATE);
                    opdid = sharedPreferences.getString(ID, "");

                    // An empty dose skips the request and shows a snackbar instead.
                    if (!TextUtils.isEmpty(doseCount)) {
                      int  dose=Integer.parseInt(doseCount);
                         // Example: dose 2 and counts 1, 0, 1 give 2 × (1 + 0 + 1) = 4, sent as
                         // "4".
                         int totalQuantityCount = dose * (morningCounts + afternoonCounts + nightCounts);
                        totalQuantity =String.valueOf(totalQuantityCount);

                        // String.valueOf of an int is never empty, so the send depends on the
                        // category not being the "Select Category" placeholder.
                        if (!TextUtils.isEmpty(totalQuantity)&&
                                !TextUtils.equals("Select Category", selectedCategory)
                        ) {

                            // This readable time is stored as dt; the digit-only format below
                            // forms part of the document id.
                            SimpleDateFormat simpleDateFormats = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                             currentDateandTimet = simpleDateFormats.format(new Date());


                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                            String currentDateandTime = sdf.format(new Date());

                            String d = random();
                            // Example: random() returns 0 to 2 characters, so the id is that
                            // prefix followed by the 14-digit yyyyMMddHHmmss stamp; two submits in
                            // the same second can differ only by that prefix.
                            documentId=d + currentDateandTime;
                            // Copied to fields here because the request constructor reads
                            // recordId, nmdet and scat rather than the restaurant object.
                            recordId=restaurant.getId();
                            nmdet=restaurant.getNms();
                            scat=restaurant.getScat();

                            // Dismissed by whichever listener ends the exchange: the error
                            // listener, the non-success branch or a Firestore callback.
                            final ProgressDialog pDialog =  new ProgressDialog(context);
                            pDialog.setMessage("Adding Please Wait...");
                            pDialog.show();


                            String url = context.getResources().getString(R.string.url) + "android/addtonrm.php";

                            if (sRequestQueue == null)
                                sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
                            // All arguments are evaluated before the request exists, so
                            // createMyReqSuccessListener snapshots its map from the fields set
                            // above; the constructor builds its own parameters and does not use
                            // the null passed here.
                            CustomJsonUpdTknRequest myReq = new CustomJsonUpdTknRequest(Request.Method.POST,
                                    url,
                                    opdid,
                                    null,
                                    createMyReqSuccessListener(pDialog),
                                    createMyReqErrorListener(pDialog)) {
                                // The server answers this request with a JSON array
                                @Override
                                protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                                    // Replaces the base JSONObject parsing so the success listener
                                    // receives a JSONArray; a bad charset or bad JSON becomes a
                                    // ParseError and goes to the error listener.
                                    try {
                                        String json = new String(
                                                response.data, HttpHeaderParser.parseCharset(response.headers));
                                        return Response.success(
                                                new JSONArray(json), HttpHeaderParser.parseCacheHeaders(response));
                                    } catch (UnsupportedEncodingException e) {
                                        return Response.error(new ParseError(e));
                                    } catch (JSONException je) {
                                        return Response.error(new ParseError(je));
                                    }
                                }
                            };
                            // The POST runs asynchronously; the click handler returns at once and
                            // the dialog stays up until a listener dismisses it.
                            sRequestQueue.add(myReq);


                        }else
                        {  Snackbar.make(view, opdid+totalQuantity+" Please select medicine intake procedure", Snackbar.LENGTH_SHORT).show();}
                    }else
                    {  Snackbar.make(view, opdid+"Please select medicine intake procedures", Snackbar.LENGTH_SHORT).show();}


                }
                // Builds the listener that checks the server's status and only then mirrors the
                // entry into Firestore.
                private Response.Listener<JSONArray> createMyReqSuccessListener(final ProgressDialog pDialog) {
                    // Uses the same keys and values as the POST parameters, so the
                    // Firestore document mirrors what was sent to the server. All
                    // values except "stat" are strings. They are taken when the request
                    // is built, so a later submit does not change them.
                    final Map<String, Object> updpost = new HashMap();
                    updpost.put("mng", morningCount  );
                    updpost.put("aft", afternoonCount );
                    updpost.put("ngt", nightCount );
                    updpost.put("ptndb", selectedCategory  );
                    updpost.put("id", documentId );
                    updpost.put("nrmid", restaurant.getId() );
                    updpost.put("dt", currentDateandTimet  );
                    updpost.put("opdid", opdid );
                    updpost.put("stat", "Available"  );
                    updpost.put("nms", restaurant.getNms()  );
                    updpost.put("typ", restaurant.getScat() );
                    updpost.put("qntry", totalQuantity );
                    updpost.put("typy", doseCount);
                    // Captured now so the Firestore write uses this submit's id even if a later
                    // submit changes documentId before the response arrives.
                    final String entryId = documentId;
                    return new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                           // The Firestore callbacks below call dismiss again on the same dialog.
                           pDialog.dismiss();
                            // Each element's "stat" overwrites the field, so the last element that
                            // has one decides; an element without it only prints a stack trace.
                            // Because stat is a holder field, an empty array leaves the value from
                            // an earlier response.
                            for (int i = 0; i < response.length(); i++) {
                                GIT createobject = new GIT();
                                try {
                                    JSONObject jresponse = response.getJSONObject(i);
                                    stat = jresponse.getString("stat");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Only a "Success" status leads to the Firestore write; any other
                            // value, including null, shows "Try Again".
                            if (TextUtils.equals(stat, "Success")) {

                               // set() replaces any document with this id in "nrmopd", using the
                               // map built when the request was made.
                               mDatabase.collection("nrmopd").document(entryId)
                                       .set(updpost)
                                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                Toast.makeText(context,"Successfully Added",Toast.LENGTH_SHORT).show();
                                                pDialog.dismiss();

                                            }
                                        })
                                        .addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(Exception e) {
                                                pDialog.dismiss();
                                                Toast.makeText(context, "Saving failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
                                            }
                                        });

                            } else {
                                pDialog.dismiss();
                                Toast.makeText(context, "Try Again", Toast.LENGTH_LONG).show();
                            }

                        }

                    };
                }

                // Network, HTTP and parse errors end here: the message is logged through VolleyLog
                // and the dialog is closed, with nothing written to Firestore.
                private Response.ErrorListener createMyReqErrorListener(final ProgressDialog pDialog) {
                    return new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error: " + error.getMessage());
                            Toast.makeText(context, "here", Toast.LENGTH_LONG).show();
                            pDialog.dismiss();
                        }
                    };


                }

            });

            // Each plus button parses its field and adds one, up to 9; at 9 it shows a snackbar
            // and leaves the value. Example: "8" becomes "9", and the next tap is refused.
            mngi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context=view.getContext();

                    int x=Integer.parseInt(mng.getText().toString());

                    if (x >= 9) {
                        Snackbar.make(view, "Sorry!! cannot go above 9", Snackbar.LENGTH_SHORT).show();
                    } else {
                        x++;
                        mng.setText(String.valueOf(x));
                    }
                }
            });
            // Same rule as the morning button, applied to the afternoon field.
            afti.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context=view.getContext();

                    int x=Integer.parseInt(aft.getText().toString());

                    if (x >= 9) {
                        Snackbar.make(view, "Sorry!! cannot go above 9", Snackbar.LENGTH_SHORT).show();
                    } else {
                        x++;
                        aft.setText(String.valueOf(x));
                    }
                }
            });
            // Same rule as the morning button, applied to the night field.
            ngti.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context=view.getContext();

                    int x=Integer.parseInt(ngt.getText().toString());

                    if (x >= 9) {
                        Snackbar.make(view, "Sorry!! cannot go above 9", Snackbar.LENGTH_SHORT).show();
                    } else {
                        x++;
                        ngt.setText(String.valueOf(x));
                    }
                }
            });


            // Spinner Drop down elements
            List<String> categories = new ArrayList<>();
            // Index 0 is a placeholder that the submit check rejects.
            categories.add("Select Category");
            categories.add("After Meals");
            categories.add("Before Meals");
            categories.add("30min Before Meals");
            categories.add("After Bath");
            categories.add("Before Bath");
            categories.add("Twice Daily");
            categories.add("Half tablet");
            categories.add("Daily");
            categories.add("Alternative Day");
            categories.add("Weekly Once");
            // Creating adapter for spinner
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, categories);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnnerrmk.setAdapter(dataAdapter);
            spinnnerrmk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View arg1, int position, long id) {

                    // Stored in the holder so the submit handler sees the visible choice.
                    selectedCategory = parent.getItemAtPosition(position).toString();
                    Toast.makeText(context, selectedCategory, Toast.LENGTH_SHORT).show();}

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            // Example: 99 is coloured R.color.r; 100 or more is coloured R.color.green_theme_dark.
            rankd.setText(String.valueOf(restaurant.getCstc()));
            if(restaurant.getCstc()<100)
            {
                rankd.setTextColor(context.getResources().getColor(R.color.r));
            }else rankd.setTextColor(context.getResources().getColor(R.color.green_theme_dark));

            namet.setText(restaurant.getNms());

        }
        /**
         * Used both as the SharedPreferences file name and as the key read on submit.
         */
        public static  final String ID = "IdDetails";
        /**
         * Returns 0 to 2 characters with codes 32 to 127, never '/'. It may be empty, and then the document
         * id is the timestamp alone.
         */
        public static String random() {
            Random generator = new Random();
            StringBuilder randomStringBuilder = new StringBuilder();
            // nextInt(3) yields 0, 1 or 2, which is the prefix length.
            int randomLength = generator.nextInt(3);
            char tempChar;
            for (int i = 0; i < randomLength; i++) {
                do {
                    // nextInt(96) + 32 spans 32 to 127; '/' is drawn again because Firestore
                    // treats it as a path separator in document ids.
                    tempChar = (char) (generator.nextInt(96) + 32);
                } while (tempChar == '/');
                randomStringBuilder.append(tempChar);
            }
            return randomStringBuilder.toString();
        }

        /**
         * An inner (non-static) class, so its constructor reads the holder's current field values
         * to build the form body.
         */
        public class CustomJsonUpdTknRequest extends Request {

            private Response.Listener listener;
            Map<String, String> params;

            public CustomJsonUpdTknRequest(int method, String url,
                                           String opdid,
                                           Map<String, String> params,
                                           Response.Listener reponseListener,
                                           Response.ErrorListener errorListener) {
                super(method, url, errorListener);

                // Built from holder fields rather than from the params argument; "opdid" is put
                // twice with the same value, so the map holds one entry for it.
                HashMap<String, String> params1 = new HashMap<String, String>();
                params1.put("opdid", opdid);
                params1.put("mng", morningCount);
                params1.put("aft", afternoonCount);
                params1.put("ngt", nightCount);
                params1.put("ptndb", selectedCategory);
                params1.put("id", documentId);
                params1.put("nrmid", recordId);
                params1.put("dt", currentDateandTimet);
                params1.put("opdid",opdid);
                params1.put("stat", "Available");
                params1.put("nms", nmdet);
                params1.put("typ", scat);
                params1.put("qntry", totalQuantity);
                params1.put("typy", doseCount);


                this.params = params1;
                this.listener = reponseListener;
            }

            /**
             * Forwards the parsed value to the listener unchecked, so the listener must accept
             * whatever parseNetworkResponse returns, which is a JSONArray in the subclass used on
             * submit.
             */
            @Override
            protected void deliverResponse(Object response) {
                listener.onResponse(response);
            }

            /**
             * The default parsing yields a JSONObject; the submit handler overrides it with
             * JSONArray parsing.
             */
            @Override
            protected Response parseNetworkResponse(NetworkResponse response) {
                try {
                    String json = new String(
                            response.data, HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(
                            new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }

            /**
             * Volley sends this map as the form-encoded POST body.
             */
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        }
    }


}
