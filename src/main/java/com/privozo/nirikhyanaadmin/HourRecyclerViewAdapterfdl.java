/*
 * Shows a Firestore query's documents as rows, each with a name, a type label and a network image.
 * The FirestoreAdapter base class supplies the snapshots by position. Each row holder turns its
 * snapshot into a GIT object and fills its views from it.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

public class HourRecyclerViewAdapterfdl extends FirestoreAdapter<HourRecyclerViewAdapterfdl.ViewHolder> {


    public interface OnHourSelectedListener {

        void onHourSelected(DocumentSnapshot snapshot);

    }

    private OnHourSelectedListener mListener;
    private Context cont;

    /**
     * The query is handed to the base class, which owns the snapshots. The listener and context
     * are kept in this adapter.
     */
    public HourRecyclerViewAdapterfdl(Query query,
                                      OnHourSelectedListener listener,Context context) {

        super(query);
        mListener = listener;
        cont = context;

    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hourst, parent, false));
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Rows are filled from the base class's snapshot at this position instead of from a local
        // list.
        holder.bind(getSnapshot(position), mListener);
    }



    static class ViewHolder extends RecyclerView.ViewHolder {
        Context cn;
        View mView;
        public TextView namet;
        public TextView rankd;
        public TextView rankm;
        private ImageLoader imageLoader;
        public NetworkImageView imgt;

        public ViewHolder(View view) {
            super(view);
            cn = view.getContext();
            mView = view;

            namet = (TextView) mView.findViewById(R.id.rank);

            rankd = (TextView) mView.findViewById(R.id.rankd);
            rankm = (TextView) mView.findViewById(R.id.rankm);
            imgt = (NetworkImageView) mView.findViewById(R.id.rankim);


        }

        public void bind(final DocumentSnapshot snapshot, final OnHourSelectedListener listener) {

            // Firestore maps the document's fields onto a GIT object by property name.
            GIT hour = snapshot.toObject(GIT.class);
            Resources resources = itemView.getResources();

            // The loader is fetched once per holder and reused as the holder is recycled across
            // positions.
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();

            String thumbnailUrl = hour.getThumbnailUrl();

            namet.setText(hour.getNms());
            rankm.setText(hour.getTyp());

            // The document's thumbnail value is used as a full URL, with no base prefix added.
            imgt.setImageUrl(thumbnailUrl, imageLoader);
            imgt.setVisibility(View.VISIBLE);

            // Click listener
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

    }


}
