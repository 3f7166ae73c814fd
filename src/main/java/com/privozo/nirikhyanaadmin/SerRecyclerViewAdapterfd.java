/*
 * FirestoreAdapter supplies the snapshots for the query. onCreateViewHolder inflates
 * banner_itemad, and onBindViewHolder passes getSnapshot(position) with the single listener to
 * ViewHolder.bind. bind converts the document to GIT to get the image URL, but the click still
 * hands back the raw snapshot, so the receiver can read any field of it. The listener given to the
 * constructor is shared by all rows.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

/**
 * RecyclerView adapter for the service banners (serban documents) shown on FinalSOrder. Each row
 * shows the banner image; tapping it hands the document to the listener.
 */
public class SerRecyclerViewAdapterfd extends FirestoreAdapter<SerRecyclerViewAdapterfd.ViewHolder> {

    /**
     * Receives the whole DocumentSnapshot of the tapped banner, not the GIT copy made for display.
     */
    public interface OnAdSelectedListener {
        void OnAdSelected(DocumentSnapshot ad);
    }

    private OnAdSelectedListener mListener;
    private Context context;

    public SerRecyclerViewAdapterfd(Query query, OnAdSelectedListener mListener, Context ctt) {
        super(query);
        this.mListener = mListener;
        this.context = ctt;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.banner_itemad,
                parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.bind(getSnapshot(position), mListener);
    }

    /**
     * Static holder; only the banner image of the row is bound.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        public NetworkImageView imgt;
        private ImageLoader imageLoader;

        public ViewHolder(View itemView) {
            super(itemView);
            imgt = (NetworkImageView) itemView.findViewById(R.id.rankim);
        }

        /**
         * Runs again each time a recycled holder is rebound, so the click listener is replaced and
         * always refers to the current snapshot.
         */
        public void bind(final DocumentSnapshot snapshot,
                         final SerRecyclerViewAdapterfd.OnAdSelectedListener listener) {

            // Firestore maps the document fields onto GIT by name.
            final GIT record = snapshot.toObject(GIT.class);

            // The shared ImageLoader is fetched once per holder and kept for every later rebind of
            // that holder.
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();
            // Each bind gives the view the new row's URL, so a reused row switches to the current
            // banner's thumbnail.
            imgt.setImageUrl(record.getThumbnailUrl(), imageLoader);
            imgt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.OnAdSelected(snapshot);
                }
            });
        }

    }
}
