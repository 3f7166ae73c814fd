/*
 * Shows the query's service requests as rows with the patient, the doctor, the appointment time
 * and a coloured status, and lets a provider act on them. ViewHolder.bind converts each snapshot
 * to GIT, sets the texts and picks the buttons by status. A "Pending" request shows Accept and
 * Reject; any other request shows Info. Accept, and Reject after confirmation, both go through
 * updateStatus, which writes only the stat field of srvrqz/<opdid> and reports the result in a
 * toast. Each holder keeps its own Firestore handle and its own progress dialog.
 */
package com.privozo.nirikhyanaadmin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.util.HashMap;

/**
 * Rows of a provider's open service requests (srvrqz), one catgtwpld layout per snapshot. A
 * "Pending" request can be accepted or rejected, which updates its srvrqz document; any other
 * request shows its details in a dialog.
 */
public class CatgozsercRecyclerViewAdapterd extends FirestoreAdapter<CatgozsercRecyclerViewAdapterd.ViewHolder> {
    private OnpHncSelectedListener mListener;
    private Context cont;

    /**
     * Callback type for a selected row, supplied by the screen that builds this adapter.
     */
    public interface OnpHncSelectedListener {

        void OnpHncSelected(DocumentSnapshot documentSnapshot);

    }

    /**
     * The query decides which requests the provider sees; the adapter only shows them and updates
     * their status.
     */
    public CatgozsercRecyclerViewAdapterd(Query query, OnpHncSelectedListener listener, Context ctee) {
        super(query);
        this.mListener = listener;
        this.cont = ctee;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // catgtwpld has two buttons, ptrj and ptcl, whose labels and visibility bind sets
        // according to status.
        return new ViewHolder(inflater.inflate(R.layout.catgtwpld, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position indexes the snapshots FirestoreAdapter holds for the query.
        holder.bind(getSnapshot(position), mListener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * getInstance returns the same default instance for every holder.
         */
        private FirebaseFirestore mDatabase;
        View mView;
        Context cn;
        public TextView namet, rankm, rankd;
        public AppCompatButton ptcl, ptrj;
        /**
         * Replaced on each updateStatus call; the callbacks dismiss whichever dialog the field
         * holds when they run.
         */
        private ProgressDialog progressDialog;

        public ViewHolder(View mView) {
            super(mView);
            // This row context is used for resources, dialogs and toasts.
            cn = mView.getContext();
            mDatabase = FirebaseFirestore.getInstance();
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
            // "Nidan" gets the same label as on the doctor lists; other statuses show as stored.
            if (TextUtils.equals(pe.getStat(), "Nidan")) {
                // TextUtils.equals is case-sensitive, so only the exact "Nidan" is relabelled, and
                // "nidan" shows as stored.
                rankm.setText("Test Advised");
            } else {
                rankm.setText(pe.getStat());
            }
            // The colour follows the request type: only "Emergency" is red.
            if (TextUtils.equals(pe.getTyp(), "Emergency")) {
                rankm.setTextColor(cn.getResources().getColor(R.color.r));
            } else {
                rankm.setTextColor(cn.getResources().getColor(R.color.green_theme_dark));
            }

            // Both buttons are reset on every bind, because a recycled row keeps the state of the
            // request it showed before.
            if (TextUtils.equals("Pending", pe.getStat())) {
                // For a pending request, ptrj accepts, and ptcl is made visible again to reject.
                ptrj.setText("Accept");
                ptcl.setText("Reject");
                ptcl.setVisibility(View.VISIBLE);
            } else {
                ptrj.setText("Info");
                // GONE hides the reject button and frees its space in the layout.
                ptcl.setVisibility(View.GONE);
            }

            ptrj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status comes from pe as captured at bind time, so the action always
                    // matches the label shown on the button.
                    if (TextUtils.equals("Pending", pe.getStat())) {
                        // Accept writes at once, while Reject asks for confirmation first.
                        updateStatus(pe.getOpdid(), "Accepted", "Accepting...");
                    } else {
                        LinearLayout layout1 = new LinearLayout(cn);
                        AlertDialog.Builder textBox = new AlertDialog.Builder(cn);
                        TextView okText = new TextView(cn);
                        // A null field shows as "null", because string concatenation converts it.
                        okText.setText("Booking ID : " + pe.getOpdid() + "\nService : " + pe.getOpddpt() + "\nPrice : Rs." + pe.getFee() + "\nDate : " + pe.getDateA() + "\n");
                        okText.setPadding(10, 10, 10, 10);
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
                        AlertDialog alert = textBox.create();
                        alert.show();
                        // The button exists only after show(), so its colour is set here.
                        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                    }
                }
            });

            // bind always sets this listener, but the button can be tapped only while it is
            // visible, which happens only for "Pending".
            ptcl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinearLayout linearLayout = new LinearLayout(cn);
                    AlertDialog.Builder builder = new AlertDialog.Builder(cn);
                    TextView textview = new TextView(cn);
                    textview.setText("You want to reject this booking?");
                    textview.setPadding(10, 10, 10, 10);
                    textview.setGravity(Gravity.LEFT);
                    textview.setTextSize(18);
                    linearLayout.addView(textview);
                    builder.setView(linearLayout);
                    builder.setMessage("Are you Sure?");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The exact value written is "Reject", while accepting writes
                            // "Accepted".
                            updateStatus(pe.getOpdid(), "Reject", "Rejecting...");
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel leaves the request unchanged.
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    // Both dialog buttons exist only after show(), so their colours are set after
                    // it.
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED);
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                }
            });
        }

        /**
         * Sets stat on srvrqz/id (the request's opdid is its document id). The list follows
         * through its snapshot listener; an update of a missing document fails with a toast.
         */
        private void updateStatus(final String id, String stat, String title) {
            // Each call creates a new dialog and stores it in the field, replacing the earlier
            // reference.
            progressDialog = new ProgressDialog(cn);
            progressDialog.setTitle(title);
            progressDialog.show();
            // The map holds only stat, so update changes that one field and leaves the rest of the
            // document as it was.
            HashMap<String, Object> statMap = new HashMap<>();
            statMap.put("stat", stat);
            // Unlike set, update needs the document to exist already and never creates it.
            mDatabase.collection("srvrqz").document(id)
                    .update(statMap)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            progressDialog.dismiss();
                            // Runs once the write is committed on the server; until then the
                            // progress dialog stays up.
                            Toast.makeText(cn, "Successfully Updated", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            progressDialog.dismiss();
                            // The exception's own message is shown to the user as it is.
                            Toast.makeText(cn, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }
}
