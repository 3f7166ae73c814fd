/*
 * Binds each Firestore snapshot of the query to an nwz_cnt row. onBindViewHolder takes the
 * snapshot for the position from FirestoreAdapter and hands it to the row's ViewHolder. bind turns
 * it into a GIT and fills three texts and a Volley image from it.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

/**
 * Rows of the clinic packages from a Firestore query: title, description, phone and the
 * thumbnail. Rows are for display only.
 */
public class ClncRecyclerViewAdapterfdle extends FirestoreAdapter<ClncRecyclerViewAdapterfdle.ViewHolder> {

    private OnPlcSelectedListener mListener;

    private Context cn;

    public interface OnPlcSelectedListener {

        void onNwsSelected(DocumentSnapshot place);

    }

    public ClncRecyclerViewAdapterfdle(Query query, OnPlcSelectedListener listener, Context conxt) {
        super(query);
        mListener = listener;
        cn = conxt;
    }

    @Override
    public ClncRecyclerViewAdapterfdle.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false: the row takes its layout params from the parent, and RecyclerView
        // adds it itself.
        return new ClncRecyclerViewAdapterfdle.ViewHolder(inflater.inflate(R.layout.nwz_cnt, parent, false));
    }

    @Override
    public void onBindViewHolder(ClncRecyclerViewAdapterfdle.ViewHolder holder, int position) {
        holder.bind(getSnapshot(position), mListener);
    }

    /**
     * Holds the row's views, looked up once when the row is created and reused on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        View mView;
        Context cn;
        private ImageLoader imageLoader;
        public TextView namet, rankd, rankm;
        public NetworkImageView imgt;

        public ViewHolder(View v) {
            super(v);
            cn = v.getContext();
            mView = v;
            // The ids are those of nwz_cnt: R.id.rank holds the title, rankd the description and
            // rankm the phone.
            namet = (TextView) mView.findViewById(R.id.rank);
            rankd = (TextView) mView.findViewById(R.id.rankd);
            rankm = (TextView) mView.findViewById(R.id.rankm);
            imgt = (NetworkImageView) mView.findViewById(R.id.rankim);
        }

        /**
         * The fields are the ones uploadimgplc.php is sent from AddClinic: titl, sdsc
         * (description) and fdsc (phone).
         */
        public void bind(final DocumentSnapshot snapshot,
                         final OnPlcSelectedListener listener) {
            // Firestore maps the document's fields onto a GIT through its getters and setters. A
            // document that lacks a field leaves that property at its default.
            final GIT place = snapshot.toObject(GIT.class);

            // The loader is fetched once per holder and kept across rebinds.
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();

            namet.setText(place.getTitl());
            rankd.setText(place.getSdsc());
            rankm.setText(place.getFdsc());
            // The thumbnail URL is loaded through the shared ImageLoader. On a recycled row, the
            // new URL replaces the request made for the earlier one.
            imgt.setImageUrl(place.getThumbnailUrl(), imageLoader);
            // Made visible on every bind, whatever visibility the layout gives the view.
            imgt.setVisibility(View.VISIBLE);
        }
    }
}
