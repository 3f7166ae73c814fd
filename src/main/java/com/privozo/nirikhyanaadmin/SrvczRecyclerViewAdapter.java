/*
 * FirestoreAdapter supplies the snapshots for the query. onCreateViewHolder inflates doczt, and
 * onBindViewHolder hands each snapshot with the shared listener to ViewHolder.bind. bind converts
 * the snapshot to GIT, fills the image, name, description and sub-category, and attaches a click
 * handler. That handler chooses between a toast and starting SrvRegActivity based on the
 * provider's stat.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

/**
 * Shows one service provider card per srvproz snapshot. Tapping a card that is not closed starts
 * SrvRegActivity with that provider's fields.
 */
public class SrvczRecyclerViewAdapter extends FirestoreAdapter<SrvczRecyclerViewAdapter.ViewHolder> {

    /**
     * Callback type for a selected provider snapshot; the adapter stores one instance and passes
     * it to every holder's bind.
     */
    public interface OnRestaurantSelectedListener {

        void onRestaurantSelected(DocumentSnapshot restaurant);

    }

    private OnRestaurantSelectedListener mListener;
    private Context cont;

    public SrvczRecyclerViewAdapter(Query query, OnRestaurantSelectedListener listener, Context con) {
        super(query);
        mListener = listener;
        cont = con;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.doczt, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(getSnapshot(position), mListener);
    }

    /**
     * The holder takes its Context from its own item view and uses it both for the toast and for
     * starting SrvRegActivity.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        Context context;
        View mView;
        public TextView nameText, descText, categoryText;
        public CircularNetworkImageView imageView;
        private ImageLoader imageLoader;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            mView = itemView;
            nameText = (TextView) mView.findViewById(R.id.rank);
            descText = (TextView) mView.findViewById(R.id.country);
            categoryText = (TextView) mView.findViewById(R.id.rankt);
            imageView = (CircularNetworkImageView) mView.findViewById(R.id.itmimg);
        }

        public void bind(final DocumentSnapshot snapshot,
                         final OnRestaurantSelectedListener listener) {
            // Document fields are mapped onto GIT by name; the GIT copy is final so the click
            // handler can read its stat and extras later.
            final GIT provider = snapshot.toObject(GIT.class);
            // The ImageLoader is fetched once per holder and reused on every rebind.
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();
            imageView.setImageUrl(provider.getThumbnailUrl(), imageLoader);
            // The image view is made visible on every bind, whatever state the reused row was left
            // in.
            imageView.setVisibility(View.VISIBLE);
            nameText.setText(provider.getNms());
            descText.setText(provider.getDesc());
            categoryText.setText(provider.getScat());

            // A new listener replaces the previous one on each rebind, so a recycled row always
            // acts on the provider it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the exact string "Closed" blocks the tap; TextUtils.equals treats a
                    // null stat as different, so a provider with no stat still opens the
                    // registration screen.
                    if (TextUtils.equals(provider.getStat(), "Closed")) {
                        Toast.makeText(context, "Sorry!!! service provider not available",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // The extra keys are the ones SrvRegActivity reads. tx and prc must be
                        // integer strings there.
                        Intent in = new Intent(context, SrvRegActivity.class);
                        in.putExtra("nms", provider.getNms());
                        in.putExtra("idz", provider.getId());
                        in.putExtra("prc", provider.getPrcu());
                        in.putExtra("tx", provider.getTx());
                        in.putExtra("typ", provider.getTyp());
                        // The sub-category shown in categoryText is the value sent as "dep".
                        in.putExtra("dep", provider.getScat());
                        context.startActivity(in);
                    }
                }
            });
        }
    }
}
