/*
 * Binds the documents of a Firestore query to grv_item rows in a RecyclerView. FirestoreAdapter
 * supplies the snapshots, and onBindViewHolder passes each one, with the stored listener, to
 * ViewHolder.bind. bind maps the snapshot to a GIT object, fills four text views and a button
 * label, and loads a thumbnail through the shared Volley ImageLoader.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

public class SmplRecyclerViewAdapter extends FirestoreAdapter<SmplRecyclerViewAdapter.ViewHolder> {
    private Context cn;

    public interface OnGrvSelectedListener {

        void onGrvSelected(DocumentSnapshot restaurant);

    }
    private OnGrvSelectedListener mListener;

    /**
     * cn is kept here, but each holder takes its context from its own inflated view instead.
     */
    public SmplRecyclerViewAdapter(Query query, OnGrvSelectedListener listener, Context cn) {
        super( query);
        mListener = listener;
        this.cn = cn;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(getSnapshot(position), mListener);

    }
    /**
     * Static, so a holder holds no reference to the adapter; the listener reaches it only through
     * bind.
     */
    static  class ViewHolder extends RecyclerView.ViewHolder{
        public TextView namet, orderid, rankd, rankm;
        private RelativeLayout whlitm;
        private AppCompatButton vmr;
        private ImageLoader imageLoader;
        private String img;
        public NetworkImageView imgt;
        Context cn;
        View mView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cn = itemView.getContext();
            mView = itemView;


            whlitm = mView.findViewById(R.id.whlitm);
            namet = (TextView) mView.findViewById(R.id.itmnm);
            orderid = (TextView) mView.findViewById(R.id.odrid);
            rankd = (TextView) mView.findViewById(R.id.order_delivery_status);
            rankm = (TextView) mView.findViewById(R.id.slrnm);
            vmr = mView.findViewById(R.id.vmr);
            imgt = mView
                    .findViewById(R.id.rankim);
        }
        /**
         * Runs on every bind, including for recycled holders, so each text is overwritten rather
         * than appended to. The image URL is a fixed base path plus "fnimgs/" plus the thumbnail
         * value; for example, "a.jpg" gives the base path followed by "fnimgs/a.jpg".
         */
        public void bind( final DocumentSnapshot snapshot, final OnGrvSelectedListener listener){

            GIT mi = snapshot.toObject(GIT.class);
            Resources resources = itemView.getResources();
            // Fetched from AppController once per holder and reused across rebinds.
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();
            namet.setText(mi.getGrvcnm());
            rankm.setText(mi.getAddat());
            orderid.setText(mi.getGrvID());
            rankd.setText(mi.getGrvcph());
            vmr.setText(mi.getStatus());
            img = "https://media.example/dg/" + "fnimgs/" + mi.getThumbnailUrl();
            imgt.setImageUrl(img, imageLoader);

            whlitm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

}
