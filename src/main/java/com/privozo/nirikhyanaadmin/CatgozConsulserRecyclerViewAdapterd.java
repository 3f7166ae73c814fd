/*
 * Binds each document of the Firestore query to a row showing the patient name, the doctor, the
 * appointment time and a status coloured by request type. FirestoreAdapter supplies the snapshots,
 * and onBindViewHolder passes each one to ViewHolder.bind, which converts it to GIT and sets up
 * two buttons. "Info" opens a dialog of booking details. "Prescription" builds a URL from the
 * string resource urla and the request's opdid, then hands it to DownloadFile. DownloadFile writes
 * the PDF to external storage and opens a chooser of viewers for it.
 */
package com.privozo.nirikhyanaadmin;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

import java.io.File;
import java.io.IOException;

/**
 * Rows of completed service requests (srvrqz), one catgtwpld layout per snapshot. Each row
 * offers the request's prescription PDF and a dialog with the request's details.
 */
public class CatgozConsulserRecyclerViewAdapterd extends FirestoreAdapter<CatgozConsulserRecyclerViewAdapterd.ViewHolder> {
    private OnpHncSelectedListener mListener;
    private Context cont;

    /**
     * Callback type for a selected row, supplied by the screen that builds this adapter.
     */
    public interface OnpHncSelectedListener {

        void OnpHncSelected(DocumentSnapshot y);

    }

    /**
     * The query decides which requests appear; super(query) hands it to FirestoreAdapter, which
     * backs getSnapshot.
     */
    public CatgozConsulserRecyclerViewAdapterd(Query query, OnpHncSelectedListener listener, Context ctee) {
        super(query);
        this.mListener = listener;
        this.cont = ctee;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false so that RecyclerView adds the row itself while the parent still
        // supplies the layout params.
        return new ViewHolder(inflater.inflate(R.layout.catgtwpld, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position indexes the snapshots FirestoreAdapter holds for the query.
        holder.bind(getSnapshot(position), mListener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        View mView;
        Context cn;
        public TextView namet, rankm, rankd;
        public AppCompatButton ptcl, ptrj;

        public ViewHolder(View mView) {
            super(mView);
            // This row context is used for resources, dialogs, toasts and starting the viewer.
            cn = mView.getContext();
            this.mView = mView;
            namet = mView.findViewById(R.id.rank);
            rankd = mView.findViewById(R.id.rankd);
            rankm = mView.findViewById(R.id.dt);
            ptcl = mView.findViewById(R.id.ptcl);
            ptrj = mView.findViewById(R.id.ptrj);
        }

        public void bind(final DocumentSnapshot snapshot, final OnpHncSelectedListener listener) {
            // The click listeners capture pe and are replaced on every bind, so a recycled holder
            // always acts on the request it currently shows.
            final GIT pe = snapshot.toObject(GIT.class);

            namet.setText(pe.getOpdptnm());
            // For example, doctor "A" and time "10:30" give "A" and then a second line " Apt :
            // -10:30".
            rankd.setText(pe.getOpddct() + "\n Apt : -" + pe.getDateat());
            // The status is shown exactly as stored.
            rankm.setText(pe.getStat());
            // The colour follows the request type: only "Emergency" is red.
            if (TextUtils.equals(pe.getTyp(), "Emergency")) {
                rankm.setTextColor(cn.getResources().getColor(R.color.r));
            } else {
                rankm.setTextColor(cn.getResources().getColor(R.color.green_theme_dark));
            }
            ptcl.setText("Prescription");
            // Every row gets the same label and background, so recycled rows need no reset here.
            ptcl.setBackgroundDrawable(cn.getResources().getDrawable(R.drawable.rounded_corner_mapblu));
            ptrj.setText("Info");

            ptrj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinearLayout layout1 = new LinearLayout(cn);
                    AlertDialog.Builder textBox = new AlertDialog.Builder(cn);
                    TextView okText = new TextView(cn);
                    // A null field shows as the text "null", because string concatenation converts
                    // it.
                    okText.setText("Booking ID : " + pe.getOpdid() + "\nService : " + pe.getOpddpt() + "\nPrice : Rs." + pe.getFee() + "\nDate : " + pe.getDateA() + "\n");
                    okText.setPadding(10, 10, 10, 10);
                    okText.setGravity(Gravity.LEFT);
                    okText.setTextSize(18);
                    layout1.addView(okText);
                    textBox.setView(layout1);
                    textBox.setMessage("The Booking Details");
                    textBox.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // cancel only closes the dialog; the row does not change.
                            dialog.cancel();
                        }
                    });
                    final AlertDialog alert = textBox.create();
                    alert.show();
                    // getButton returns the button only after show(), so the colour is set here
                    // rather than on the builder.
                    Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                    nbutton.setTextColor(Color.BLACK);
                }
            });
            // For opdid "123" it requests urla + "android/doctor/printprsc.php?w=123" and saves
            // "123.pdf".
            ptcl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = cn.getResources().getString(R.string.urla) + "android/doctor/printprsc.php?w=" + pe.getOpdid();
                    // execute runs doInBackground on a worker thread with the URL first and the
                    // file name second, the order in which doInBackground reads them.
                    new DownloadFile().execute(url, pe.getOpdid() + ".pdf");
                }
            });
        }

        /**
         * Downloads into the "documents" folder of external storage and then offers the file to
         * any PDF viewer. Arguments: the URL, then the file name.
         */
        private class DownloadFile extends AsyncTask<String, Void, Void> {
            /**
             * Written on the worker thread and read in onPostExecute, which AsyncTask runs on the
             * main thread after doInBackground returns.
             */
            private boolean failed;

            @Override
            protected void onPostExecute(Void result) {
                // failed is set only when the empty file cannot be created.
                if (failed) {
                    Toast.makeText(cn, "Could not save the prescription", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected Void doInBackground(String... strings) {
                String fileUrl = strings[0];
                String fileName = strings[1];
                // The file goes under the shared external storage root, in a "documents" folder.
                String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                File folder = new File(extStorageDirectory, "documents");
                // The result of mkdir is ignored; when the folder already exists it returns false
                // and nothing changes.
                folder.mkdir();

                File pdfFile = new File(folder, fileName);
                try {
                    // When the file already exists, createNewFile returns false without throwing,
                    // so a repeat tap for the same opdid reuses the same file name.
                    pdfFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    failed = true;
                    return null;
                }
                // The file is filled before the intent is built, so the viewer opens the
                // downloaded content.
                FileDownloader.downloadFile(fileUrl, pdfFile);

                // The authority must match the FileProvider declared as package name + ".provider".
                Uri uri = FileProvider.getUriForFile(cn, cn.getPackageName() + ".provider", pdfFile);
                // ACTION_VIEW with the PDF MIME type limits the chooser to apps that declare they
                // open PDFs.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/pdf");
                // NO_HISTORY keeps the viewer off the back stack once the user leaves it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                // The file is passed as a content URI through the provider, so the chosen viewer
                // needs this read grant to open it.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    cn.startActivity(Intent.createChooser(intent, "Open File"));
                } catch (ActivityNotFoundException e) {
                }
                // The Void result carries nothing; the only outcome passed to onPostExecute is the
                // failed flag.
                return null;
            }
        }
    }
}
