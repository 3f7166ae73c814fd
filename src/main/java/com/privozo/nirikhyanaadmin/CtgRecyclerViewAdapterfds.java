/*
 * Shows the same Firestore-backed category tiles as CtgRecyclerViewAdapterfd, but names are shown
 * unchanged and a tap opens no screen. Unless the status is exactly "Closed", the tap broadcasts
 * an "ALERT_CHANGE" intent carrying the category name under "DATA" for a registered receiver to
 * act on.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

public class CtgRecyclerViewAdapterfds extends FirestoreAdapter<CtgRecyclerViewAdapterfds.ViewHolder> {

    public interface OnCtgelectedListener {

        void onBnrSelected(DocumentSnapshot rank);

    }

    /**
     * Stored from the constructor and handed to each bind call.
     */
    private OnCtgelectedListener mListener;
    private Context cn;


    public CtgRecyclerViewAdapterfds(Query query, OnCtgelectedListener listener,Context c) {
        super(query);
        mListener = listener;
        cn = c;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.ctg_itemb, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(getSnapshot(position), mListener);

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        public TextView  rankd;
        public TextView namet;
        public ProgressBar pb;
        public NetworkImageView imgt;
        private ImageLoader imageLoader;
        public TextView  rankm;
        Context cn;
        public ImageView stim;

        /**
         * Only the name text and the image view are looked up; the other view fields stay null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            cn = itemView.getContext();
            mView = itemView;
            namet = (TextView) mView.findViewById(R.id.rank);
            imgt = (NetworkImageView) mView.findViewById(R.id.rankim);

        }

        public void bind(final DocumentSnapshot snapshot,
                final OnCtgelectedListener listener) {
            final GIT Ctg = snapshot.toObject(GIT.class);
            // ImageLoader fetched from AppController once per holder and kept for later binds.
            if (imageLoader == null) {
                imageLoader = AppController.getInstance().getImageLoader();
        }
          String thumbnail =Ctg.getThumbnailUrl();
                namet.setText(Ctg.getNms());

    		 imgt.setImageUrl(thumbnail, imageLoader);

            imgt.setOnClickListener(new View.OnClickListener() {
              @Override
                public void onClick(View view) {
                  // Whole-string regex match on "Closed"; any other status, such as "Open", sends
                  // the broadcast.
                  if (Ctg.getStat().matches("Closed")) {
                      Toast.makeText(cn, "Sorry!!! We're Closed Right Now", Toast.LENGTH_SHORT).show();
                  } else {
                      // Tell the hosting screen which category was picked
                      Intent intt = new Intent("ALERT_CHANGE");
                      // sendBroadcast reaches only receivers registered for "ALERT_CHANGE", which
                      // read the name from the "DATA" extra.
                      intt.putExtra("DATA", Ctg.getNms());
                      cn.sendBroadcast(intt);
                  }
                }

            });
    }
}
}
