/*
 * Displays Firestore documents as rows that show a title and a network thumbnail, and opens a
 * detail screen when a thumbnail is tapped. The query goes to the FirestoreAdapter base, whose
 * getSnapshot(position) supplies each row's document. onBindViewHolder hands that snapshot to
 * ViewHolder.bind, which maps it to a GIT, fills the row and attaches the click handler. A tap
 * starts the News activity with the item's heading, description, author and image URL as extras.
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

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

public class NwsRecyclerViewAdapterfdl extends FirestoreAdapter<NwsRecyclerViewAdapterfdl.ViewHolder> {

    private OnNwsSelectedListener mListener;

    private Context cn;

    public interface OnNwsSelectedListener {

        void onNwsSelected(DocumentSnapshot blogs);

    }

    /**
     * The query is handed to the base adapter, and the listener is kept so it can be passed to
     * every bind.
     */
    public NwsRecyclerViewAdapterfdl(Query query, OnNwsSelectedListener listener, Context conxt) {
        super(query);
        mListener = listener;
        cn = conxt;
    }



    @Override
    public NwsRecyclerViewAdapterfdl.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new NwsRecyclerViewAdapterfdl.ViewHolder(inflater.inflate(R.layout.nwz_cnt, parent, false));
    }

    @Override
    public void onBindViewHolder(NwsRecyclerViewAdapterfdl.ViewHolder holder, int position) {
        holder.bind(getSnapshot(position), mListener);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {



        View mView;

        Context cn;

        private ImageLoader imageLoader;



        public TextView namet, rankd, rankm;

        public ImageView stim;

        public NetworkImageView imgt;

        public ProgressBar pb;



        public ViewHolder(View v) {
            super(v);
            // The row view's context is kept because the click handler uses it to start the News
            // activity.
            cn = v.getContext();
            mView = v;
            namet = (TextView) mView.findViewById(R.id.rank);
            rankd = (TextView) mView.findViewById(R.id.rankd);
            rankm = (TextView) mView.findViewById(R.id.rankm);
            stim = (ImageView) mView.findViewById(R.id.opcl);

            imgt = (NetworkImageView) mView.findViewById(R.id.rankim);

        }

        public void bind(final DocumentSnapshot snapshot,
                         final OnNwsSelectedListener listener) {


            // Firestore maps the document's fields onto a GIT bean, and every value shown or
            // passed on below is read from this object.
            final GIT gitItem = snapshot.toObject(GIT.class);

            // A holder fetches the shared ImageLoader on its first bind and keeps it for later
            // binds after the holder is recycled.
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();

            final String img = gitItem.getThumbnailUrl();


            namet.setText(gitItem.getTitl());



            imgt.setImageUrl(img, imageLoader);
            imgt.setVisibility(View.VISIBLE);



            // A new listener is set on every bind, so a recycled row opens the item it currently
            // shows; the extras come from gitItem and img as captured at bind time.
            imgt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    gitItem.getTyp();

                    Intent intent = new Intent(cn,
                            News.class);
                    intent.putExtra("hdng", gitItem.getNwsnm());

                    intent.putExtra("desc", gitItem.getNwsdes());
                    intent.putExtra("auth", gitItem.getNwsaut());

                    intent.putExtra("imgurl", img);
                    cn.startActivity(intent);

                }
            });




        }



    }
}
