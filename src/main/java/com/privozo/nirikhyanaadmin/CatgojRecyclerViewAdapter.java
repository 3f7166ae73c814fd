/*
 * Shows the documents of a Firestore query as cards, converting each one to a GIT to fill in its
 * image, name, last date and qualification. FirestoreAdapter supplies the snapshots by position.
 * Tapping a card either shows a toast when its status is exactly "Closed" or opens JrvMainActivity
 * with the item's fields as extras.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

public class CatgojRecyclerViewAdapter extends FirestoreAdapter<CatgojRecyclerViewAdapter.ViewHolder> {

    /**
     * This listener is handed to every row's bind call.
     */
    private OnRestaurantSelectedListener mListener;
    private Context cont;
    public CatgojRecyclerViewAdapter(Query query, OnRestaurantSelectedListener listener, Context contex) {
        super(query);
        mListener = listener;
        cont = contex;
    }

    public interface OnRestaurantSelectedListener {
        void onRestaurantSelected(DocumentSnapshot restaurant);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.catgtj, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getSnapshot from FirestoreAdapter gives the document at this position of the query
        // results.
        holder.bind(getSnapshot(position), mListener);
    }

    /**
     * As a static class it cannot reach the adapter's fields, so it takes its context from the row
     * view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        Context context;
        View mView;
        public CircularNetworkImageView thumbnailImage;
        public TextView namet,rankm, rankd;
        private ImageLoader imageLoader;
        public TextView dateText;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            mView = itemView;
            namet = mView.findViewById(R.id.rank);
            rankd = mView.findViewById(R.id.rankd);
            rankm = mView.findViewById(R.id.rankm);
            dateText = mView.findViewById(R.id.dt);
            thumbnailImage = mView.findViewById(R.id.rankim);
        }

        public void bind(final DocumentSnapshot snapshot,
                         final OnRestaurantSelectedListener listener) {

            // toObject maps the document's fields onto a GIT by property name.
            final GIT restaurant = snapshot.toObject(GIT.class);
            itemView.getResources();
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();
            // The thumbnail URL is used exactly as stored, with no base URL added.
            final String thumburl = restaurant.getThumbnailUrl();
            thumbnailImage.setImageUrl(thumburl, imageLoader);

            thumbnailImage.setVisibility(View.VISIBLE);


            namet.setText(restaurant.getNms());

            dateText.setText("Last Date : "+restaurant.getDateR());
            rankm.setText("Qualification : "+restaurant.getTyp());
            // Click listener
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // matches compares the whole string as a regex, so only an exact "Closed"
                    // blocks opening the details.
                    if (restaurant.getStat().matches("Closed")) {
                        Toast.makeText(context, "Sorry!!! No stores are open right now", Toast.LENGTH_SHORT).show();
                      } else {
                        restaurant.getNms();
                        // Each field travels as its own extra, and the document id goes under
                        // "cvs".
                        Intent in = new Intent(context, JrvMainActivity.class);
                        // Pass the item's details
                        in.putExtra("nms", restaurant.getNms());
                        in.putExtra("dateA", restaurant.getDateA());
                        in.putExtra("dateR", restaurant.getDateR());
                        in.putExtra("cat", restaurant.getCat());
                        in.putExtra("scat", restaurant.getScat());
                        in.putExtra("typ", restaurant.getTyp());
                        in.putExtra("styp", restaurant.getStyp());
                        in.putExtra("typy", restaurant.getTypy());
                        in.putExtra("sdesc", restaurant.getSdesc());
                        in.putExtra("desc", restaurant.getDesc());
                        in.putExtra("cvs", restaurant.getId());
                         context.startActivity(in);
                    }

                    }
            });
        }
    }
}
