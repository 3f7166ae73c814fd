/*
 * Binds the results of a Firestore query to ad banner rows. FirestoreAdapter supplies the
 * snapshots, onCreateViewHolder inflates banner_itemad, and onBindViewHolder hands each snapshot
 * to its ViewHolder. The holder converts the snapshot to GIT and loads its thumbnail through the
 * app's shared ImageLoader. Tapping the image opens a screen chosen from the record's stat and typ
 * values.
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

/**
 * RecyclerView adapter for a list of ads.
 */
public class AdRecyclerViewAdapterfd extends FirestoreAdapter<AdRecyclerViewAdapterfd.ViewHolder> {

    /**
     * Callback for choosing an ad, passed the tapped ad's document snapshot.
     */
    public interface OnAdSelectedListener {
        void OnAdSelected(DocumentSnapshot ad);
    }

    private OnAdSelectedListener mListener;
    private Context context;

    public AdRecyclerViewAdapterfd(Query query, OnAdSelectedListener mListener, Context ctt) {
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
        // getSnapshot comes from FirestoreAdapter and returns the document at this position in the
        // current query result.
        viewHolder.bind(getSnapshot(position), mListener);
    }

    /**
     * Holds the row's views so they are looked up once, not on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView namet;
        public TextView rankd;
        public TextView rankm;
        public ImageView stim;
        Context context;
        View view;
        public NetworkImageView imgt;
        private ImageLoader imageLoader;
        public ProgressBar pb;


        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            view = itemView;

            namet = (TextView) itemView.findViewById(R.id.rank);
            rankd = (TextView) view.findViewById(R.id.rankd);
            rankm = (TextView) view.findViewById(R.id.rankm);
            stim = (ImageView) view.findViewById(R.id.opcl);
            imgt = (NetworkImageView) view.findViewById(R.id.rankim);

        }

        public void bind(final DocumentSnapshot snapshot,
                         final AdRecyclerViewAdapterfd.OnAdSelectedListener listener) {

            // Converts the document into a GIT record; its getters supply the thumbnail, stat, typ
            // and the two codes sent as extras.
            final GIT record = snapshot.toObject(GIT.class);

            // Fetches the shared loader once per holder and reuses it when the holder is bound
            // again.
            if( imageLoader == null )
                imageLoader = AppController.getInstance().getImageLoader();
            String thumbnail = record.getThumbnailUrl();

            // NetworkImageView loads the thumbnail asynchronously through the loader.
            imgt.setImageUrl(thumbnail, imageLoader);
            imgt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // matches tests the whole string as a regular expression, so only a stat of
                    // exactly Closed shows the closed message.
                    if (record.getStat().matches("Closed")) {
                        Toast.makeText(context, "Sorry!!! We're Closed Right Now", Toast.LENGTH_SHORT).show();
                    } else {
                        // contains is one of the tests, so any typ containing Store takes this
                        // branch. Store is checked before Multi and Single, which means a typ of
                        // Multi Store opens Food_Menu.
                        if (record.getTyp() == "Store" || record.getTyp().matches("Store") || record.getTyp().equals("Store") || record.getTyp().contains("Store")) {
                            Intent intent = new Intent(context, Food_Menu.class);
                            // Each target screen gets the same two codes, under its own extra
                            // names.
                            intent.putExtra("sela", record.getCodu());
                            intent.putExtra("slrd", record.getCuds());
                            context.startActivity(intent);

                        } else if (record.getTyp() == "Multi" || record.getTyp().matches("Multi") || record.getTyp().equals("Multi") || record.getTyp().contains("Multi")) {
                            Intent intent = new Intent(context, SrvListActivity.class);
                            intent.putExtra("mhd", record.getCodu());
                            intent.putExtra("shd", record.getCuds());
                            context.startActivity(intent);
                        } else if (record.getTyp() == "Single" || record.getTyp().matches("Single") || record.getTyp() == "Single" || record.getTyp().contains("Single")) {
                            Intent intent = new Intent(context, SingleItemView.class);
                            intent.putExtra("codu", record.getCodu());
                            intent.putExtra("slrd", record.getCuds());
                            context.startActivity(intent);

                        }
                    }
                }
            });
        }

    }
}
