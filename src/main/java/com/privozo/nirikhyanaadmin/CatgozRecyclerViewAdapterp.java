/*
 * Shows Firestore documents as rows with a thumbnail and a name, and lets the user pick one.
 * FirestoreAdapter supplies the snapshots from the query. onCreateViewHolder inflates a pmtp row,
 * and onBindViewHolder hands the snapshot at that position to ViewHolder.bind. bind maps the
 * snapshot to GIT, loads the thumbnail through the app-wide Volley ImageLoader, sets the label and
 * colors the row by comparing its position with selectedPosition. A click stores the row's
 * position and sends an "ALERT_CHANGE" broadcast carrying the stored name under "DATA".
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

public class CatgozRecyclerViewAdapterp extends FirestoreAdapter<CatgozRecyclerViewAdapterp.ViewHolder> {

    private OnRestaurantpSelectedListener mListener;
    private Context cont;
    /**
     * Static, so one selection is shared by every instance of this adapter and by all of its
     * holders. -1 means no row is picked, because layout positions start at 0.
     */
    private static int selectedPosition = -1;
    public CatgozRecyclerViewAdapterp(Query query, OnRestaurantpSelectedListener listener,Context cont) {
        super(query);
        mListener = listener;
        this.cont=cont;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.pmtp, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.bind(getSnapshot(position), mListener);
    }

    public interface OnRestaurantpSelectedListener {

        void onRestaurantpSelected(DocumentSnapshot restaurant);

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView namet,rankm,rankd;
        View mView;
        Context context;
        private RelativeLayout deliveryLayout;
        private ImageLoader imageLoader;

        public NetworkImageView imgt;

        /**
         * Views are looked up once per holder, so later binds of a recycled holder reuse them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            context=itemView.getContext();
            mView = itemView;
            namet = (TextView) mView.findViewById(R.id.rank);
            deliveryLayout = (android.widget.RelativeLayout) mView.findViewById(R.id.dlvtpcntp);
            imgt = (NetworkImageView) mView
                    .findViewById(R.id.rankim);


        }

        public void bind(final DocumentSnapshot snapshot,
                         final OnRestaurantpSelectedListener listener) {
            final GIT restaurant = snapshot.toObject(GIT.class);
            Resources resource = itemView.getResources();
            // The loader is fetched on the first bind only and kept in the holder for its later
            // binds.
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();

            // Load image
           imgt.setImageUrl(restaurant.getThumbnailUrl(), imageLoader);
           // Any name containing "Paytm" gets the combined label, so a stored "Paytm" shows "Net
           // Banking / UPI / Paytm Wallet". Other names are shown as stored.
           if(TextUtils.equals("Paytm",restaurant.getNms())|| restaurant.getNms()=="Paytm"||restaurant.getNms().matches("Paytm")||restaurant.getNms().contains("Paytm"))
            namet.setText("Net Banking / UPI / Paytm Wallet");
           else
               namet.setText(restaurant.getNms());

            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String.valueOf(getLayoutPosition());
                    String.valueOf(selectedPosition);
                    // The stored value is a layout index, not a document, so if the list changes
                    // order the highlight follows the position rather than the item.
                    selectedPosition = getLayoutPosition();
                    Intent intent = new Intent("ALERT_CHANGE");
                    intent.putExtra("DATA", restaurant.getNms());
                    // Receivers registered for the "ALERT_CHANGE" action read the raw stored name
                    // from "DATA", not the display label set above.
                    context.sendBroadcast(intent);

                }
            });

            // Colors are chosen only here, at bind time. For example, tapping row 2 sets
            // selectedPosition to 2, and row 2 turns green the next time it is bound.
            if (selectedPosition==this.getLayoutPosition()) {
                deliveryLayout.setBackgroundColor(context.getResources().getColor(R.color.green));
                namet.setTextColor(context.getResources().getColor(R.color.green));
            }
            else {
                deliveryLayout.setBackgroundColor(context.getResources().getColor(R.color.gr));
                namet.setTextColor(context.getResources().getColor(R.color.bla));
            }



        }

    }

}
