/*
 * Shows each Firestore document returned by a query as a row and opens a detail screen when a row
 * is tapped. The base adapter supplies snapshots by position. onCreateViewHolder inflates the row
 * layout, and onBindViewHolder hands the snapshot to ViewHolder.bind. bind converts the snapshot
 * to a GIT object, fills the text and image views, and installs a click handler that copies the
 * record's fields into Intent extras for Medreq_detpup.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.Intent;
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

/**
 * This subclass adds row inflation and binding; getting the query results is left to the base
 * FirestoreAdapter.
 */
public class MedrRecyclerViewAdapterup extends FirestoreAdapter<MedrRecyclerViewAdapterup.ViewHolder> {

    /**
     * Kept from the constructor and passed into every bind call.
     */
    private OnGrvSelectedListener mListener;
    private Context cn;

    public interface OnGrvSelectedListener {

        void onGrvSelected(DocumentSnapshot grv);

    }

    /**
     * The query goes to the base adapter. The stored Context is not what rows use to launch
     * activities; each row uses its own view's context.
     */
    public MedrRecyclerViewAdapterup(Query query, Context crn,   OnGrvSelectedListener listener) {
        super(query);
        mListener = listener;
        cn=crn;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; passing
        // true would make inflate return the parent instead of the row view.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(getSnapshot(position), mListener);
    }

    /**
     * Static, so it holds no reference to the adapter; it takes its Context from the row view, and
     * that context is what startActivity uses on tap.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView rankm;
        public TextView namet;
        public TextView orderid;
        public TextView rankd;
        public NetworkImageView imgt;
        View mView;
        Context cn;
        /**
         * Full image URL from the latest bind. The click handler reads this field when tapped, so
         * it matches the row currently shown.
         */
        private String img;
        private ImageLoader imageLoader;
        private AppCompatButton vmr;
        private RelativeLayout whlitm;


        public ViewHolder(View itemView) {
            super(itemView);
            cn=itemView.getContext();
            mView = itemView;
            whlitm = (RelativeLayout) itemView.findViewById(R.id.whlitm);
            namet = (TextView) mView.findViewById(R.id.itmnm);
            orderid = (TextView) mView.findViewById(R.id.odrid);
            rankd = (TextView) mView.findViewById(R.id.order_delivery_status);
            rankm = (TextView) mView.findViewById(R.id.slrnm);
            vmr = (AppCompatButton) mView.findViewById(R.id.vmr);
            imgt = (NetworkImageView) mView.findViewById(R.id.rankim);

        }

        public void bind(final DocumentSnapshot snapshot,
                         final OnGrvSelectedListener listener) {

             final GIT gitItem = snapshot.toObject(GIT.class);
             itemView.getResources();

             // Fetched once on the first bind and reused when this holder is bound to other rows.
             if (imageLoader == null)
                  imageLoader = AppController.getInstance().getImageLoader();

                  // Builds an absolute URL by appending the document's thumbnail path to the fixed
                  // base folder; the same string is shown in the row and passed on as the imgurl
                  // extra.
                  img="https://www.medrequests.example/Medreq/"+gitItem.getThumbnailUrl();

                  namet.setText(gitItem.getOpdptnm());
                  rankm.setText(gitItem.getAddat());
                  orderid.setText(gitItem.getOpdid());
                  rankd.setText(gitItem.getDateA());
             vmr.setText(gitItem.getStat());
                   // image
                 imgt.setImageUrl(img, imageLoader);


         // The listener is replaced on every bind and captures this bind's gitItem, so a recycled
         // row never opens the order it showed before.
         whlitm.setOnClickListener(new View.OnClickListener() {
            @Override
               public void onClick(View v) {
                // The extra keys must match the names the receiving activity reads; a key it does
                // not read is simply ignored, not an error.
                Intent i = new Intent(cn, Medreq_detpup.class);
                i.putExtra("imgurl", img);
                i.putExtra("adr", gitItem.getAdr());
                i.putExtra("destla", gitItem.getDestinationLats());
                i.putExtra("destlo", gitItem.getDestinationLngs());
                i.putExtra("pickupla", gitItem.getPickupLats());
                i.putExtra("pickuplo", gitItem.getPickupLngs());
                i.putExtra("opdid", gitItem.getOpdid());
                i.putExtra("dat", gitItem.getDateA());
                i.putExtra("desc", gitItem.getGrvstrn());
                i.putExtra("hdng", gitItem.getGrvstrp());
                i.putExtra("status", gitItem.getStat());
                i.putExtra("gid", gitItem.getGrvID());
                i.putExtra("rmrk", gitItem.getRmrk());
                i.putExtra("cmt", gitItem.getGrvcm());
                i.putExtra("spl", gitItem.getGrvdp());
                i.putExtra("prcu", gitItem.getPrcu());

                cn.startActivity(i);
                     }
                  });

          }

         }

}
