/*
 * Binds each document from a Firestore query to a grv_item row showing fields of its GIT object, a
 * thumbnail loaded through the shared Volley ImageLoader, and a status button. The
 * FirestoreAdapter base class tracks the documents and is read through getSnapshot. The view
 * holder converts each snapshot and, on a row tap, starts one of two detail screens with the row's
 * fields as intent extras.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

public class MedrRecyclerViewAdapter extends FirestoreAdapter<MedrRecyclerViewAdapter.ViewHolder> {

    private Context cn;
    /**
     * The query goes to FirestoreAdapter, which supplies the snapshots. The listener is stored in
     * mListener and passed to every bind call.
     */
    public MedrRecyclerViewAdapter(Query query, OnGrvSelectedListener listener, Context cn) {
        super(query);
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
        // getSnapshot(position) comes from the base class and gives the document shown at this
        // row.
        holder.bind(getSnapshot(position), mListener);

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        View mView;
        public TextView namet;
        public TextView rankm;
        public TextView orderid;
        public TextView rankd;
        private AppCompatButton statusButton;
        public NetworkImageView imgt;
        private ImageLoader imageLoader;
        private String imageUrl;
        private RelativeLayout itemLayout;
        Context cn;


        public ViewHolder(View mView) {
            super(mView);
            // Uses the inflated view's context, which comes from the RecyclerView's parent, to
            // start the detail activities.
            cn = mView.getContext();
            this.mView = mView;
            itemLayout = (RelativeLayout) mView.findViewById(R.id.whlitm);
            namet = (TextView) this.mView.findViewById(R.id.itmnm);
            orderid = (TextView) this.mView.findViewById(R.id.odrid);
            rankd = (TextView) this.mView.findViewById(R.id.order_delivery_status);
            rankm = (TextView) this.mView.findViewById(R.id.slrnm);

            statusButton = (AppCompatButton) this.mView.findViewById(R.id.vmr);
            imgt = (NetworkImageView) this.mView.findViewById(R.id.rankim);


        }

        public void bind(final DocumentSnapshot snapshot,
                         final OnGrvSelectedListener listener) {
            // Maps the document's fields onto a GIT object. Every text and extra below comes from
            // it.
            final GIT gitItem = snapshot.toObject(GIT.class);
            itemView.getResources();
            // Fetches the shared ImageLoader once per holder and reuses it when the holder is
            // rebound.
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();
            // The thumbnail value is appended to a fixed image path. For the "Prescription" value
            // the URL therefore ends in "/Prescription".
            imageUrl = "https://www.nirikhyana.in/dg/fnimgs/" + gitItem.getThumbnailUrl();
            namet.setText(gitItem.getGrvcnm());
            rankm.setText(gitItem.getAddat());
            orderid.setText(gitItem.getGrvID());
            rankd.setText(gitItem.getGrvstrp());
            statusButton.setText(gitItem.getStatus());

            imgt.setImageUrl(imageUrl, imageLoader);


            // Prescription requests open their own detail screen, which also receives the opdid
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // TextUtils.equals does not throw on null. A null thumbnail value does not
                    // match "Prescription" and falls through to Medreq_det.
                    if (TextUtils.equals(gitItem.getThumbnailUrl(),"Prescription")){
                        Intent i = new Intent(cn, Medreq_detp.class);
                        i.putExtra("imgurl", imageUrl);
                        i.putExtra("adr", gitItem.getAdr());
                        i.putExtra("destla", gitItem.getDestinationLats());
                        i.putExtra("destlo", gitItem.getDestinationLngs());
                        i.putExtra("pickupla", gitItem.getPickupLats());
                        i.putExtra("pickuplo", gitItem.getPickupLngs());
                        i.putExtra("opdid", gitItem.getOpdid());
                        i.putExtra("dat", gitItem.getAddat());
                        i.putExtra("desc", gitItem.getGrvstrn());
                        i.putExtra("hdng", gitItem.getGrvstrp());
                        i.putExtra("status", gitItem.getStatus());
                        i.putExtra("gid", gitItem.getGrvID());
                        i.putExtra("rmrk", gitItem.getRmrk());
                        i.putExtra("cmt", gitItem.getGrvcm());
                        i.putExtra("spl", gitItem.getGrvdp());
                        i.putExtra("prcu", gitItem.getPrcu());
                        cn.startActivity(i);
                    }
                    else {
                        // Sends the same extras as the prescription branch except opdid.
                        Intent i = new Intent(cn, Medreq_det.class);
                        i.putExtra("imgurl", imageUrl);
                        i.putExtra("adr", gitItem.getAdr());
                        i.putExtra("destla", gitItem.getDestinationLats());
                        i.putExtra("destlo", gitItem.getDestinationLngs());
                        i.putExtra("pickupla", gitItem.getPickupLats());
                        i.putExtra("pickuplo", gitItem.getPickupLngs());

                        i.putExtra("dat", gitItem.getAddat());
                        i.putExtra("desc", gitItem.getGrvstrn());
                        i.putExtra("hdng", gitItem.getGrvstrp());
                        i.putExtra("status", gitItem.getStatus());
                        i.putExtra("gid", gitItem.getGrvID());
                        i.putExtra("rmrk", gitItem.getRmrk());
                        i.putExtra("cmt", gitItem.getGrvcm());
                        i.putExtra("spl", gitItem.getGrvdp());
                        i.putExtra("prcu", gitItem.getPrcu());
                        cn.startActivity(i);
                    }
                }
            });

        }
    }

    public interface OnGrvSelectedListener {

        void onGrvSelected(DocumentSnapshot bkgNo);

    }

    /**
     * Set only in the constructor and handed to ViewHolder.bind for each row.
     */
    private OnGrvSelectedListener mListener;


}
