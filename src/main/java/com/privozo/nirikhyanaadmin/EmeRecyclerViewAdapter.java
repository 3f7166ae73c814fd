/*
 * Fills list rows from Firestore query results: the superclass supplies the snapshot for each
 * position, and each snapshot becomes a GIT object whose thumbnail URL, name and description go
 * into the row's image and two text views. Tapping a row passes that row's snapshot to the
 * listener given to the constructor, unless the item's status is "Closed", in which case a toast
 * is shown.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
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

public class EmeRecyclerViewAdapter
        extends FirestoreAdapter<EmeRecyclerViewAdapter.ViewHolder> {

    private EmeRecyclerViewAdapter.OnEmeSelectedListener mListener;
    private Context cont;


    /**
     * Callback for a tapped row; it receives the same DocumentSnapshot that was bound to that row.
     */
    public interface OnEmeSelectedListener {

        void onEmeSelected(DocumentSnapshot restaurant);

    }

    /**
     * The query goes to the FirestoreAdapter superclass, which supplies snapshots by position; the
     * listener is kept so every bind can attach it to its row.
     */
    public EmeRecyclerViewAdapter(Query query, EmeRecyclerViewAdapter.OnEmeSelectedListener listener, Context cot) {
        super(query);
        mListener = listener;
        cont = cot;
    }

    @Override
    public EmeRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.emegtw, parent, false));
    }

    @Override
    public void onBindViewHolder(EmeRecyclerViewAdapter.ViewHolder holder, int position) {
        // The snapshot is looked up again on every bind, so a reused holder always shows the
        // document now at this position.
        holder.bind(getSnapshot(position), mListener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView namet;
        public TextView rankd;
        public NetworkImageView imgt;
        View mView;
        Context context;
        private ImageLoader imageLoader;
        private RelativeLayout rectcon;
        public TextView rankm;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            mView = itemView;
            namet = (TextView) mView.findViewById(R.id.rank);
            rankd =  (TextView) mView.findViewById(R.id.rankd);
            rectcon = (RelativeLayout) mView.findViewById(R.id.rectcon);
            imgt = (NetworkImageView) mView.findViewById(R.id.rankim);
        }

        public void bind(final DocumentSnapshot snapshot,
                         final EmeRecyclerViewAdapter.OnEmeSelectedListener listener) {

            // Maps the document's fields onto GIT; every value shown below comes from this object.
            final GIT restaurant = snapshot.toObject(GIT.class);
            itemView.getResources();

            // The loader is fetched once per holder and reused when the holder is bound again.
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();

            new Random();

            String thumbnailUrl = restaurant.getThumbnailUrl();
            imgt.setImageUrl(thumbnailUrl, imageLoader);
            imgt.setVisibility(View.VISIBLE);

            // A name of exactly "Restaurant" is shown as "Food"; any other name, including null,
            // is shown as it is.
            if(TextUtils.equals(restaurant.getNms(),"Restaurant")) {
                    namet.setText("Food");
            }else{
                namet.setText(restaurant.getNms());
            }

            rankd.setText(restaurant.getDesc());

            // Click listener
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // matches() needs the whole status to match the pattern, and "Closed" has no
                    // regex metacharacters, so only the exact string "Closed" blocks the tap.
                    String op = restaurant.getStat();

                    if(op.matches("Closed")){
                        Toast.makeText(context, "Sorry!!! No stores are open right now", Toast.LENGTH_SHORT).show();
                    } else{
                        // Hands on the snapshot captured at bind time, not a fresh lookup by
                        // position.
                        listener.onEmeSelected(snapshot);
                    }
                }
            });

        }

    }
}
