/*
 * Shows the documents of a Firestore Query as pse_itemb cards. The FirestoreAdapter base supplies
 * the snapshots, and onBindViewHolder passes each one to ViewHolder.bind. bind converts the
 * snapshot to a GIT object, fills the text and image views and sets the click handler. Closed
 * items are greyed out and answer clicks with a toast; others open Food_Menu with the item's
 * values as extras.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

/**
 * {@link RecyclerView.Adapter} that displays the documents of a Firestore {@link Query} and
 * takes a {@link Food_SelaRecyclerViewAdaptertfdl.OnSlpSelectedListener}.
 */
public class Food_SelaRecyclerViewAdaptertfdl extends FirestoreAdapter<Food_SelaRecyclerViewAdaptertfdl.ViewHolder>  {

    private Context context;
    private OnSlpSelectedListener mListener;
    /**
     * Used both as the name of the preferences file and as the key read inside it.
     */
    public static final String LOC_NAM = "lOcNam";

    public interface OnSlpSelectedListener {
        void onSlpSelected(DocumentSnapshot SLP);
    }

    /**
     * The query goes to FirestoreAdapter, and lookups by position go through its getSnapshot.
     */
    public Food_SelaRecyclerViewAdaptertfdl(Query query,OnSlpSelectedListener listener, Context context) {
        super(query);
        mListener = listener;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.pse_itemb, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind replaces the click listener, so a recycled holder never keeps the previous
        // document's handler.
        holder.bind(getSnapshot(position), mListener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView namet, rankd, delvt, rankm;
        View mView;
        public RelativeLayout mcn;
        public View stim;
        /**
         * Starts as null for each holder; the first bind fetches the shared loader, and later
         * binds of this holder reuse it.
         */
        private ImageLoader imageLoader;
        Context context;
        public ProgressBar pb;
        public NetworkImageView imgt;


        public ViewHolder(View view) {
            super(view);
            // The context of the inflated view, used to read preferences, show toasts and start
            // Food_Menu.
            context = view.getContext();
            mView = view;
            mcn = view.findViewById(R.id.mcn);
            namet  = mView.findViewById(R.id.hd3);
            rankd = mView.findViewById(R.id.hd2);
            rankm = mView.findViewById(R.id.minpr);
            stim = mView.findViewById(R.id.opcl);
            delvt = (TextView) mView.findViewById(R.id.delvt);
            imgt = (NetworkImageView) mView.findViewById(R.id.rankim);
        }

        /**
         * Shows the image in full colour.
         */
        public static void setUnlocked(NetworkImageView item) {
            // Undoes setLocked on a recycled holder by clearing the filter and restoring full
            // image alpha.
            item.setColorFilter(null);
            item.setImageAlpha(255);
        }

        /**
         * Shows the image in greyscale.
         */
        public static void setLocked(NetworkImageView item) {
            // Saturation 0 turns every pixel grey and keeps its alpha.
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0); //0 means grayscale
            ColorFilter cf = new ColorMatrixColorFilter(matrix);
            item.setColorFilter(cf);
        }

        public void bind(DocumentSnapshot snapshot,
                         final OnSlpSelectedListener listener) {

            // toObject maps the document's fields onto a GIT instance. getStat must return
            // non-null, because matches is called on it below.
            final GIT gitItem = snapshot.toObject(GIT.class);
            SharedPreferences sharedPreferences = context.getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
            String loc = sharedPreferences.getString(LOC_NAM, "");
            if (imageLoader == null) {
                imageLoader = AppController.getInstance().getImageLoader();
            }
            String thumbnailUrl = gitItem.getThumbnailUrlo();
            // For example, a delivery value of 30 shows "Delivery In : 30"; no unit is added here.
            delvt.setText("Delivery In : " + gitItem.getDelvt());
            namet.setText(gitItem.getNms());
            rankm.setText("Minimum : Rs." + gitItem.getMnod());
            rankd.setText(gitItem.getAliaz());
            imgt.setImageUrl(thumbnailUrl, imageLoader);
            imgt.setVisibility(View.VISIBLE);
            // matches needs a full-string match, so only the exact text "Closed" greys the image.
            // Both branches run so that a recycled view never keeps the previous item's greyscale.
            if (gitItem.getStat().matches("Closed")) {
                setLocked(imgt);
            } else {
                setUnlocked(imgt);
            }
            mcn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The status is read when the click happens, from the object captured at bind
                    // time, not from a new snapshot.
                    String status = gitItem.getStat();
                    if (status.matches("Closed")) {
                        Toast.makeText(context, "Sorry!!! We're Closed Right Now", Toast.LENGTH_SHORT).show();
                    } else {

                        // The keys are cati, subtype, slrd, mnod, delvc and sela, and the receiver
                        // must read the same keys.
                        Intent i = new Intent(context, Food_Menu.class);
                        i.putExtra("cati",gitItem.getCati());
                        i.putExtra("subtype",gitItem.getSuty());
                        i.putExtra("slrd",gitItem.getSlrd());
                        i.putExtra("mnod",gitItem.getMnod());
                        i.putExtra("delvc",gitItem.getDelvc());
                        i.putExtra("sela",gitItem.getNms());
                        context.startActivity(i);

                    }
                }


            });
        }
    }
}
