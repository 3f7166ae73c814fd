/*
 * Lists category documents from a Firestore query, one row per snapshot, showing the category
 * name, the nms value twice and an image loaded through Volley. The FirestoreAdapter base supplies
 * snapshots by position. onCreateViewHolder inflates the bnnrz layout, and onBindViewHolder hands
 * each snapshot to ViewHolder.bind, which converts it to GIT and fills the views. Tapping the
 * delete view removes the matching document from the catgorz collection and reports the result in
 * a toast.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

/**
 * The query given to the constructor decides which documents appear and in what order; this class
 * only maps each snapshot to a row.
 */
public class CatgsRecyclerViewAdapter extends FirestoreAdapter<CatgsRecyclerViewAdapter.ViewHolder> {
    private static int lastSelectedIndex = -1;
    private OnRestaurantpSelectedListener mListener;
    private Context cont;

    public interface OnRestaurantpSelectedListener {
        void onRestaurantpSelected(DocumentSnapshot restaurantp);
    }

    /**
     * The query goes to the base adapter, which supplies the snapshots read in onBindViewHolder;
     * the listener is stored and passed into every bind call.
     */
    public CatgsRecyclerViewAdapter(Query query, OnRestaurantpSelectedListener listener, Context con) {
        super(query);
        mListener = listener;
        cont = con;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout parameters of bnnrz are resolved against it.
        return new ViewHolder(inflater.inflate(R.layout.bnnrz, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(getSnapshot(position), mListener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set on every bind and read only when the delete view is tapped, so a recycled holder
         * deletes the document it currently shows, not one it showed earlier.
         */
        private String categoryId;
        private ImageLoader imageLoader;
        Context context;
        View mView;
        private RelativeLayout deliveryLayout;
        public TextView namet, rankd, rankm, ranka;
        public NetworkImageView categoryImage;

        private FirebaseFirestore mDatabase;

        public ViewHolder(View itemView) {

            super(itemView);
            context = itemView.getContext();
            mView = itemView;

            // Each holder keeps a reference to the default Firestore instance and uses it only for
            // the delete request.
            mDatabase = FirebaseFirestore.getInstance();

            namet = mView.findViewById(R.id.rank);
            rankd = mView.findViewById(R.id.country);
            rankm = mView.findViewById(R.id.rankt);
            ranka = mView.findViewById(R.id.del);

            deliveryLayout = itemView.findViewById(R.id.dlvtpcntp);
            categoryImage = (NetworkImageView) mView.findViewById(R.id.flag);

        }

        public void bind(final DocumentSnapshot snapshot, final OnRestaurantpSelectedListener listener) {
            final GIT git = snapshot.toObject(GIT.class);
            Resources resources = itemView.getResources();
            // The shared Volley loader is fetched on a holder's first bind and reused on its later
            // binds.
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();

            String flagUrl = git.getDt();

            namet.setText(git.getCat());
            rankd.setText(git.getNms());
            rankm.setText(git.getNms());

            this.categoryId = git.getId();

            // For a document whose id is abc, the URL is the url string resource followed directly
            // by ctgimages/abc.gif; no separator is inserted, so the resource has to end with one.
            String imageUrl = context.getResources().getString(R.string.url) + "ctgimages/" + this.categoryId + ".gif";
            categoryImage.setImageUrl(imageUrl, imageLoader);

            // Deletes this category document when the delete view is tapped
            ranka.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // This only deletes the document in the catgorz collection and shows a toast
                    // on success or failure. The row itself is not touched here.
                    mDatabase.collection("catgorz").document(categoryId)
                            .delete()
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                // Task listeners added without an executor run on the main thread,
                                // so these callbacks can show toasts directly.
                                @Override
                                public void onSuccess(Void aVoid) {
                                    Toast.makeText(context, "Deleted Successfully", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    Toast.makeText(context, "Delete failed", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            });

        }
    }
}
