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
 * Shows the documents of a Firestore query as tappable banner images. Each snapshot is converted
 * to a GIT object, and its thumbnail is loaded through AppController's shared Volley image loader.
 * A tap shows a toast when the status is exactly "Closed". Otherwise it opens a screen chosen by
 * the type text: Food_Menu for "Store", PrProducts for "Multi" and SingleItemView for "Single",
 * passing the GIT codu and cuds values.
 */
public class BannerRecyclerViewAdapterfd extends FirestoreAdapter<BannerRecyclerViewAdapterfd.ViewHolder> {

    private Context context;

    public interface OnBnrSelectedListener {

        void onBnrSelected(DocumentSnapshot restaurant);

    }

    private OnBnrSelectedListener mListener;

    /**
     * The query is handed to FirestoreAdapter, which supplies the snapshots read in
     * onBindViewHolder.
     */
    public BannerRecyclerViewAdapterfd(Query query, OnBnrSelectedListener listener, Context context) {
        super(query);
        mListener = listener;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.banner_itemb, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The snapshot at this position is rebound whenever a row is reused, so click handlers
        // always reflect the current document.
        holder.bind(getSnapshot(position), mListener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        Context context;
        public NetworkImageView imgt;
        public ProgressBar pb;
        public TextView namet;
        public TextView rankd;
        public TextView rankm;
        public ImageView stim;

        private ImageLoader imageLoader;
        View mView;
        /**
         * Only the image view takes part in binding; the text and status views are looked up but
         * not filled in.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            mView = itemView;
            namet = (TextView) mView.findViewById(R.id.rank);
            rankd = (TextView) mView.findViewById(R.id.rankd);
            rankm = (TextView) mView.findViewById(R.id.rankm);
            stim = (ImageView) mView.findViewById(R.id.opcl);
            imgt = (NetworkImageView) mView.findViewById(R.id.rankim);
        }

        public void bind(DocumentSnapshot restaurant,
                         final OnBnrSelectedListener listener) {

            // Firestore maps the document fields onto GIT, so the type, status and ids come from
            // fields with matching names.
            final GIT gitItem = restaurant.toObject(GIT.class);

            // Load image
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();


            String thumbnailUrl = gitItem.getThumbnailUrl();
            imgt.setImageUrl(thumbnailUrl, imageLoader);

            //Open our detail view activit
            imgt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // matches compares the whole string as a pattern, so only exactly "Closed"
                    // blocks the tap; "closed" or "Closed now" does not.
                    if (gitItem.getStat().matches("Closed")) {
                        Toast.makeText(context, "Sorry!!! We're Closed Right Now", Toast.LENGTH_SHORT).show();
                    } else {

                        // Because contains is one of the alternatives, any type containing "Store"
                        // lands here; "MultiStore" goes to Food_Menu since this test runs first.
                        if (gitItem.getTyp() == "Store" || gitItem.getTyp().matches("Store") || gitItem.getTyp().equals("Store") || gitItem.getTyp().contains("Store")) {
                            Intent intent = new Intent(context, Food_Menu.class);
                            intent.putExtra("sela", gitItem.getCodu());
                            intent.putExtra("slrd", gitItem.getCuds());
                            context.startActivity(intent);
                        } else if (gitItem.getTyp() == "Multi" || gitItem.getTyp().matches("Multi") || gitItem.getTyp().equals("Multi") || gitItem.getTyp().contains("Multi")) {
                            Intent intent1 = new Intent(context, PrProducts.class);
                            intent1.putExtra("mhd", gitItem.getCodu());
                            intent1.putExtra("hd", gitItem.getCuds());
                            context.startActivity(intent1);
                        } else if (gitItem.getTyp() == "Single" || gitItem.getTyp().matches("Single") || gitItem.getTyp() == "Single" || gitItem.getTyp().contains("Single")) {
                            Intent intent2 = new Intent(context, SingleItemView.class);
                            intent2.putExtra("codu", gitItem.getCodu());
                            intent2.putExtra("slrd", gitItem.getCuds());
                            context.startActivity(intent2);
                        }
                    }

                }
            });

        }
    }

}
