/*
 * Shows Firestore query results as cards: each snapshot is mapped to a GIT object and shows a
 * thumbnail, a title and a description. A "Restaurant" title is shown as "Food". Taps go to an
 * OnDetSelectedListener, except for entries whose status is "Closed", which show a toast.
 * Snapshots come from FirestoreAdapter through getSnapshot.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

import java.util.Random;

public class DetRecyclerViewAdapter
        extends FirestoreAdapter<DetRecyclerViewAdapter.ViewHolder> {
    private Context cont;

    /**
     * Gives the receiver the raw snapshot, so it can read the document id and any fields itself.
     */
    public interface OnDetSelectedListener {

        void onDetSelected(DocumentSnapshot det);

    }

    private OnDetSelectedListener mListener;

    /**
     * The query goes to FirestoreAdapter; if listener is null, taps on open entries do nothing.
     */
    public DetRecyclerViewAdapter(Query query, OnDetSelectedListener listener, Context cn) {
        super(query);
        mListener = listener;
        cont = cn;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.detgtw, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(getSnapshot(position), mListener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rectcon;
        /**
         * Fetched from the AppController singleton on the first bind and kept for later binds of
         * this recycled holder.
         */
        private ImageLoader imageLoader;

        Context cn;
        View mView;

        public TextView namet;
        public TextView rankm;
        public TextView rankd;
        public NetworkImageView imgt;

        public ViewHolder(View itemView) {
            super(itemView);
            cn = itemView.getContext();
            mView = itemView;
            // The title goes into the view with id rank; rankm is never looked up and stays null.
            namet = (TextView) itemView.findViewById(R.id.rank);
            rankd = (TextView) mView.findViewById(R.id.rankd);
            rectcon = (RelativeLayout) mView.findViewById(R.id.rectcon);
            imgt = (NetworkImageView) mView.findViewById(R.id.rankim);


        }

        public void bind(final DocumentSnapshot snapshot,
                         final OnDetSelectedListener listener) {

            // Firestore maps the document fields onto GIT's properties by name; fields with no
            // matching property are not copied.
            final GIT det = snapshot.toObject(GIT.class);
            Resources resources = itemView.getResources();

            if (imageLoader == null) {
                imageLoader =
                        AppController.getInstance().getImageLoader();
            }
            // Load images


            Random random = new Random();

            String urlThumbnail = det.getThumbnailUrl();
            imgt.setImageUrl(urlThumbnail, imageLoader);
            imgt.setVisibility(View.VISIBLE);


            // TextUtils.equals accepts null values and compares case-sensitively, so only an exact
            // "Restaurant" is renamed.
            if (TextUtils.equals(det.getNms(), "Restaurant")) {
                namet.setText("Food");
            } else {
                namet.setText(det.getNms());
            }

            rankd.setText(det.getDesc());


            // Click listener
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // matches() tests the whole string as a regex, so only a status of exactly
                    // "Closed" shows the toast. For any other status the tap is passed to the
                    // listener.
                    if (det.getStat().matches("Closed")) {
                        Toast.makeText(cn, "Sorry!!! No stores are open right now", Toast.LENGTH_SHORT).show();
                    } else if (listener != null) {
                        listener.onDetSelected(snapshot);
                    }

                }

            });
        }

    }
}
