/*
 * Shows banner documents from a Firestore query as list rows, each with three text fields, a GIF
 * image and a delete control. The FirestoreAdapter base supplies the snapshot for each position,
 * and onBindViewHolder passes it to ViewHolder.bind. bind converts the snapshot to a GIT, fills
 * the views, builds the image URL from the banner id and attaches the delete handler. Deleting
 * removes the matching document from the "adban" collection and reports the result in a Toast.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

public class BnnrRecyclerViewAdapter extends FirestoreAdapter<BnnrRecyclerViewAdapter.ViewHolder> {
    /**
     * Handed unchanged to every bind call.
     */
    private OnRestaurantpSelectedListener mListener;
    private Context cont;
    private static int selectedIndex = -1;

    public interface OnRestaurantpSelectedListener {

        void onRestaurantpSelected(DocumentSnapshot restaurant);

    }

     public BnnrRecyclerViewAdapter(Query query, OnRestaurantpSelectedListener listener,Context cont) {
        // The base adapter takes the query and serves the snapshots that getSnapshot returns by
        // position.
        super(query);
        mListener = listener;
        this.cont = cont;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.bnnrz, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The snapshot is fetched on every bind, so a recycled holder always gets the document now
        // at this position.
        holder.bind(getSnapshot(position), mListener);

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView namet,rankd,rankm;
        private ImageLoader imageLoader;
        public NetworkImageView flagView;
        public TextView ranka;
        View mView;
        private FirebaseFirestore mDatabase;
        private RelativeLayout deliveryLayout;
        private String documentId;Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            mView = itemView;
            mDatabase = FirebaseFirestore.getInstance();
            namet = mView.findViewById(R.id.rank);
            rankd = mView.findViewById(R.id.country);
            rankm = mView.findViewById(R.id.rankt);
            ranka = mView.findViewById(R.id.del);
            deliveryLayout = mView.findViewById(R.id.dlvtpcntp);
            flagView = mView.findViewById(R.id.flag);
        }

        public void bind(final DocumentSnapshot snapshot, final OnRestaurantpSelectedListener listener) {

            // Firestore maps the document fields onto GIT's bean properties.
            GIT banner = snapshot.toObject(GIT.class);
            itemView.getResources();

            // The loader is fetched from the AppController singleton once per holder and reused
            // when the holder is rebound.
            if (imageLoader == null) {
                imageLoader = AppController.getInstance().getImageLoader();
            }
            banner.getDt();
            namet.setText(banner.getCodu());
            rankd.setText(banner.getCuds());
            rankm.setText(banner.getTyp());
            // Kept in a field that each bind overwrites, so the click handler reads the id of
            // whichever banner is bound when the tap happens.
            documentId = banner.getId();

            // For an id of "abc" this gives the url string resource followed by "Banner/abc.gif".
            final String url = context.getResources().getString(R.string.url) + "Banner/"+ documentId +".gif";
            flagView.setImageUrl(url, imageLoader);



            // A new listener replaces the old one on each bind, so a recycled row never deletes
            // the banner it showed before.
            ranka.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete is asynchronous, and this handler does not remove the row itself;
                    // only a Toast reports the outcome.
                    mDatabase.collection("adban").document(documentId)
                            .delete()
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    Toast.makeText(context, "Deleted Successfully", Toast.LENGTH_SHORT).show();

                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    // The exception message is appended so the Toast shows why
                                    // Firestore refused the delete.
                                    Toast.makeText(context, "Delete failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            });



        }
    }

}
