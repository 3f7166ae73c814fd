/*
 * Shows one booking's details, passed in through the launching Intent, and offers actions on it:
 * downloading invoice or prescription PDFs, opening the feedback or medicine screens, and
 * cancelling. The booking status extra decides which action buttons stay visible. Cancelling runs
 * as a chain. The cancel button compares the appointment date with the date the screen opened,
 * compareDates shows a progress dialog and calls updtmnltv, which POSTs the booking id to the
 * server, and only a "Success" reply lets fireprocdtt mark the Firestore document cancelled and
 * close the screen. These steps share the pDialog field, and whichever step ends the chain
 * dismisses it.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.FileProvider;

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
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingDetailsS extends AppCompatActivity {
    private NetworkImageView profilePhoto;
    private TextView textViewName;
    private TextView textViewEmail;
    private SignInButton signInButton;
    private GoogleSignInOptions gso;
    private TextView signInButtonC;
    private ImageLoader imageLoader;
    /**
     * Intent extras read in onCreate: stats is the booking status, onet the booking id used in
     * download URLs, cancellation and child screens, and twot, threet, fivet and sixt fill the
     * detail labels.
     */
    private String stats,onet,twot,threet,fivet,sixt,sevent;
    Context applicationContext;
    private String nmg;
    private String emg;
    /**
     * Last "stat" value read from a cancel reply; as a field it keeps its value between replies.
     */
    private String stat;
    /**
     * Created in compareDates only when a cancel is sent, and dismissed by the server error path,
     * a non-success reply or either Firestore outcome.
     */
    private ProgressDialog pDialog;
    /**
     * Today's date as yyyy-MM-dd, fixed when onCreate runs and used as "today" by the cancel rule.
     */
    private String currentDateandTimed;
    private String regg;
    private TextView one,two,three,five,six,seven;
    private RelativeLayout parent_con;
    private AppCompatButton buymed,fdbk,cncl,invoc,prsc;
    /**
     * Appointment date extra, expected as yyyy-MM-dd; it is shown on screen and compared with
     * today when cancelling.
     */
    private String dat;
    private String edate;
    public static final String STT = "stt";
    public static final String CTT = "ctt";
    public static final String DTA = "dts";
    public static final String NMS = "Naam";
    public static final String MNTA = "mnth";
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    public static final String GNDA = "Gndr";
    public static final String PHN = "Phun";
    /**
     * Used both as the SharedPreferences file name and as the key inside that file when buymed
     * looks for a saved location.
     */
    public static final String LOC_NAM = "lOcNam";
    public static final String DP_ID = "dPId";
    String regId = "";
    private FirebaseFirestore mDatabase;
    private String bkngid,docnam,dtcudzsd,docid,amt,pmtmd,txnid;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private String locn;
    /**
     * Created lazily in updtmnltv and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bkngdtlss);
        mDatabase = FirebaseFirestore.getInstance();
        applicationContext = BookingDetailsS.this;
        // Only the date part is formatted, so the cancel check compares whole days and ignores the
        // time.
        SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd");
        currentDateandTimed =formatter.format(new Date());
        dtcudzsd=currentDateandTimed;
        parent_con=(RelativeLayout)findViewById(R.id.parent_con);
        // Fields are bound by the ids given here, so one shows R.id.two, two shows R.id.three and
        // three shows R.id.four.
        one=(TextView)findViewById(R.id.two);
        two=(TextView)findViewById(R.id.three);
        three=(TextView)findViewById(R.id.four);
        five=(TextView)findViewById(R.id.five);
        six=(TextView)findViewById(R.id.six);
        seven=(TextView)findViewById(R.id.seven);
        buymed = findViewById(R.id.buymed);
        fdbk= findViewById(R.id.fdbk);
        cncl = findViewById(R.id.cncl);
        invoc= findViewById(R.id.invoc);
        prsc= findViewById(R.id.prsc);
        // getStringExtra returns null for an absent extra, and string concatenation then makes the
        // labels below read "null".
        docid=getIntent().getStringExtra("docid");
        stats=getIntent().getStringExtra("stat");
        onet=getIntent().getStringExtra("bkngid");
        twot=getIntent().getStringExtra("docnm");
        threet=getIntent().getStringExtra("opdtxn");
        fivet=getIntent().getStringExtra("amt");
        sixt=getIntent().getStringExtra("time");
        sevent=getIntent().getStringExtra("sln");
        dat=getIntent().getStringExtra("dat");
        edate=getIntent().getStringExtra("edat");
        invoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            Toast.makeText(BookingDetailsS.this, "Invoice Download Started .. Please Wait..",Toast.LENGTH_SHORT).show();
            DownloadInvFile downloadFile=new DownloadInvFile();
            SharedPreferences preferences=getSharedPreferences("NmDetails",MODE_PRIVATE);
            String nam=preferences.getString("Naam","");
            // The download runs off the main thread; the file name joins the saved name, booking
            // id and "inv.pdf", so saved name N and booking id 42 give N42inv.pdf.
            downloadFile.execute(getResources().getString(R.string.url) + "android/printinv.php?w="+onet,nam+onet+"inv.pdf");

            }

        });
        prsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(BookingDetailsS.this, "Download Started .. Please Wait..",Toast.LENGTH_SHORT).show();
                DownloadFile downloadFile=new DownloadFile();
                SharedPreferences preferences=getSharedPreferences("NmDetails",MODE_PRIVATE);
                String nam=preferences.getString("Naam","");
                // The prescription file has no "inv" suffix (N42.pdf for the same inputs), so it
                // does not clash with the invoice file.
                downloadFile.execute(getResources().getString(R.string.url) + "android/printprsc.php?w="+onet,nam+onet+".pdf");

            }

        });
        cncl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date strDate = null;
                try {
                    // A null appointment date is parsed as an empty string, which throws
                    // ParseException and ends in the toast below rather than a
                    // NullPointerException.
                    strDate = sdf.parse(dat == null ? "" : dat);
                    Date strDated = sdf.parse(currentDateandTimed);

                    compareDates(strDate,strDated);

                    System.out.println(strDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                    Toast.makeText(BookingDetailsS.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
        fdbk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                Intent intent = new Intent(BookingDetailsS.this, Feedback_Form.class);
                intent.putExtra("odid", onet);
                intent.putExtra("docid", docid);
               startActivity(intent);

            }
        });

       buymed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences=getSharedPreferences(LOC_NAM,MODE_PRIVATE);
                locn = preferences.getString(LOC_NAM,"");
                // A missing or "NA" location sends the user to the map screen and finishes this
                // one; otherwise the prescription view opens for this booking.
                if (TextUtils.equals(locn,"NA")
                       || TextUtils.isEmpty(locn)
                        || locn == null) {
                    Intent intent1 = new Intent(BookingDetailsS.this, SCNM_MapsActivity.class);
                    startActivity(intent1);
                    finish();
                } else {
                    Intent intent = new Intent(BookingDetailsS.this, ViewpPresc.class);
                    intent.putExtra("opdid", onet);
                    intent.putExtra("docid", docid);
                    startActivity(intent);
                }

            }
        });
        // Pending and Cancelled hide invoice, prescription and feedback; Accepted keeps only the
        // invoice of the three; any other status, null included, leaves all visible. Nothing here
        // hides the cancel or buy-medicine buttons.
        if(TextUtils.equals(stats,"Pending")||TextUtils.equals(stats,"Cancelled")){
            prsc.setVisibility(View.GONE);
            invoc.setVisibility(View.GONE);
            fdbk.setVisibility(View.GONE);
        }else if(TextUtils.equals(stats,"Accepted"))
        {
            prsc.setVisibility(View.GONE);
            fdbk.setVisibility(View.GONE);
        }
        one.setText("Booking ID : "+onet);
        two.setText("Doctor : "+twot);
        five.setText("Amount : Rs."+fivet);
        three.setText("Txn ID : "+threet);
        six.setText("Time : "+sixt);

        // Shows dat, the same value the cancel check parses.
        seven.setText("Dates  : "+dat);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }
    @Override
    protected void onDestroy() {
        // Stopping the queue keeps a pending cancel request from being dispatched after the screen
        // is gone.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }
    /**
     * Saves a PDF in the documents folder of external storage and then offers it to a viewer app;
     * it takes the URL first and the file name second.
     */
    private class DownloadInvFile extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "documents");
            File pdfFile = new File(folder, fileName);
            try {
                // createNewFile returns false when the file already exists, so a file of the same
                // name is kept as the target instead of raising an error.
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileDownloader.downloadFile(fileUrl, pdfFile);
            File file = new File(folder + "/" +pdfFile);
            // The content URI comes from a FileProvider with authority packageName + ".provider",
            // and the read-permission flag lets the chosen viewer open it.
            Uri path= FileProvider.getUriForFile(BookingDetailsS.this,getPackageName()+".provider",pdfFile);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType( path , "application/pdf");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            // A chooser lets the user pick the viewer; if no app can open PDFs, the exception is
            // swallowed and nothing is shown.
            Intent intent1 = Intent.createChooser(intent, "Open File");

            try {
                startActivity(intent1);
            } catch (ActivityNotFoundException e) {
                // No app available to open the PDF
            }

            return null;
        }
    }
    /**
     * Follows the same steps as DownloadInvFile and is used for the prescription PDF.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "documents");
            File pdfFile = new File(folder, fileName);
            try {
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileDownloader.downloadFile(fileUrl, pdfFile);
            File file = new File(folder + "/" +pdfFile);
            Uri path= FileProvider.getUriForFile(BookingDetailsS.this,getPackageName()+".provider",pdfFile);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType( path , "application/pdf");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            Intent intent1 = Intent.createChooser(intent, "Open File");

            try {
                startActivity(intent1);
            } catch (ActivityNotFoundException e) {
                // No app available to open the PDF
            }

            return null;
        }
    }
    /**
     * Both dates come from yyyy-MM-dd strings, so both sit at midnight and exactly one branch
     * runs: a later appointment starts the cancel, while the same day or an earlier one only shows
     * a toast. For example, an appointment dated the day after the screen opened passes after()
     * and sends the cancel.
     */
    public void compareDates(Date strDate,Date strDated)
    {
        if(strDate.after(strDated))
        {
            pDialog = new ProgressDialog(BookingDetailsS.this);
            pDialog.setMessage("Please Wait...Cancelling");
            pDialog.show();
            updtmnltv(onet,"Cancelled");
        }
        if(strDate.before(strDated))
        {
            Toast.makeText(this, "It seems you have exhausted the cancel option for this booking", Toast.LENGTH_SHORT).show();
        }
        if(strDate.equals(strDated))
        {
            Toast.makeText(this, "Cancelling is not possible on the same date as of appointment", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Sends the booking id as opdid in a POST to the cancel endpoint. The request queue is
     * created on first use and reused.
     */
    private void updtmnltv(final String odid, final String status) {
        String urlJsonArry = getResources().getString(R.string.url) + "android/updtknopdcncl.php";

        CustomJsonUpdTknRequest jsonArrayRequest = new CustomJsonUpdTknRequest(Request.Method.POST,
                urlJsonArry,odid, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Each element overwrites stat, so only the last element decides the outcome, and
                // an empty array leaves stat as an earlier reply set it.
                for (int i = 0; i < response.length(); i++) {
                    new GIT();
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        stat= obj.getString("stat");

                    } catch (JSONException e) {
                        // A malformed element is only logged; the loop moves on to the next one.
                        e.printStackTrace();
                    }

                }
                // Only "Success" continues to Firestore, leaving the dialog up until fireprocdtt
                // dismisses it.
                if (TextUtils.equals(stat, "Success")) {
                    fireprocdtt(odid);

                }else {
                    hidePDialog();
                    Toast.makeText(BookingDetailsS.this, "Try Again", Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                Toast.makeText(BookingDetailsS.this, "Try Again", Toast.LENGTH_LONG).show();
                hidePDialog();
            }

        }) {
            // This endpoint replies with a JSON array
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
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(jsonArrayRequest);
    }
    /**
     * Sets stat and typy to "Cancelled" on the booking document in opdrz; a Firestore update fails
     * rather than creating the document when it does not exist.
     */
    private void fireprocdtt(final String id) {
        HashMap<String, Object> appl = new HashMap<>();
        appl.put("stat", "Cancelled");
        appl.put("typy", "Cancelled");
        final CollectionReference productsCollection = FirebaseFirestore.getInstance().collection("opdrz");
        final DocumentReference productsarq = FirebaseFirestore.getInstance().collection("opdrz").document(id);
        mDatabase.collection("opdrz").document(id)
                .update(appl)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // pDialog is non-null here because compareDates created it before this
                        // chain started; on success the screen also finishes.
                        pDialog.dismiss();
                        Toast.makeText(BookingDetailsS.this, "Successfully Cancelled, Refund Will Be Processed Within 5-7 Days", Toast.LENGTH_LONG).show();
                        finish();
                    }
                })

                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        pDialog.dismiss();
                        Toast.makeText(BookingDetailsS.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                });

    }
    /**
     * Null-safe so the error paths can call it in any state, and clearing the field prevents a
     * second dismiss.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }


    /**
     * Raw Volley request that sends a single form field, opdid, and hands the parsed result to the
     * listener untyped. The params argument is not used, so getParams returns a map holding only
     * opdid.
     */
    public class CustomJsonUpdTknRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonUpdTknRequest(int method, String url,String id, Map<String, String> params, Response.Listener reponseListener, Response.ErrorListener errorListener) {


            super(method, url, errorListener);
            Map<String, String> params1 = new HashMap<>();

            params1.put("opdid", id);
            this.params = params1;

            this.listener = reponseListener;
        }
        @Override
        protected void deliverResponse(Object o) {
            // Passes the parsed object through unchanged, so the listener's expected type must
            // match what parseNetworkResponse produced.
            listener.onResponse(o);
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                // By default the body is read with the charset from the response headers and
                // parsed as a JSONObject; a bad charset or malformed JSON becomes a ParseError for
                // the error listener.
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // For a POST, Volley encodes this map as the form-encoded request body.
            return params;
        }

    }
}
