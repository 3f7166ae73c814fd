/*
 * Lists Firestore documents as tappable rows showing a thumbnail, two text fields and a status
 * line, and opens ViewpPresc with the tapped row's opdid. Each bind converts the snapshot to GIT
 * and fills the row. The status label comes from the stat value, and its colour comes from the
 * opdadt value.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

public class CatgozphRecyclerViewAdapter extends FirestoreAdapter<CatgozphRecyclerViewAdapter.ViewHolder> {

    private OnPhSelectedListener mListener;
    private Context cont;

    public CatgozphRecyclerViewAdapter(Query query, OnPhSelectedListener listener,Context context) {
        super(query);
        mListener = listener;
        cont=context;

    }

    @Override
    public CatgozphRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CatgozphRecyclerViewAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.catgtph, parent, false));
    }

    @Override
    public void onBindViewHolder(CatgozphRecyclerViewAdapter.ViewHolder holder, int position) {
        holder.bind(getSnapshot(position), mListener);
    }

    public interface OnPhSelectedListener {

        void OnPhSelected(DocumentSnapshot restaurant);

    }
    public interface OnpPhSelectedListener {
    }

    /**
     * Row views come from R.layout.catgtph; the holder keeps its ImageLoader across rebinds.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageLoader imageLoader;
        public android.widget.TextView namet;
        public android.widget.TextView rankm;
        public android.widget.TextView rankd;
        View mView;
        public com.android.volley.toolbox.NetworkImageView imgt;
        private FirebaseFirestore mDatabase;
        private String stat;
        Context context;
        private ProgressDialog pDialog;
        private ProgressDialog progressDialog;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            mDatabase = FirebaseFirestore.getInstance();
            mView = itemView;
            namet = (android.widget.TextView) itemView.findViewById(R.id.rank);
            rankd = (android.widget.TextView) mView.findViewById(R.id.rankd);
            rankm = (android.widget.TextView) mView.findViewById(R.id.dt);
            imgt = (com.android.volley.toolbox.NetworkImageView) mView.findViewById(R.id.rankim);
        }

        public void bind(final DocumentSnapshot snapshot,
                         final CatgozphRecyclerViewAdapter.OnPhSelectedListener listener) {

           final GIT restaurant = snapshot.toObject(GIT.class);
            itemView.getResources();

            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();

            // The thumbnail path is appended to the urlhi string resource under "fnimgs/", and
            // NetworkImageView loads it through the shared ImageLoader.
            String imageUrl = context.getResources().getString(R.string.urlhi)  + "fnimgs/" + restaurant.getThumbnailUrl() ;
            imgt.setImageUrl(imageUrl, imageLoader);
            rankd.setText(restaurant.getOpddpt());
            namet.setText(restaurant.getOpdptnm());
            rankm.setText(restaurant.getTyp());
            String catogory="";
            catogory=restaurant.getOpdadt();
            // stat takes precedence over typ: "Niramay" shows "Completed", "Nidan" shows "Test
            // Advised", and any other value, including null, shows typ.
            if(TextUtils.equals(restaurant.getStat(),"Niramay"))
            {
                rankm.setText("Completed");
            }else if(TextUtils.equals(restaurant.getStat(),"Nidan"))
            {
                rankm.setText("Test Advised");
            }else  rankm.setText(restaurant.getTyp());

            // The colour depends only on opdadt, not on the label: "Emergency" gets R.color.r and
            // any other value gets green_theme_dark.
            if(TextUtils.equals(catogory,"Emergency"))
            {
                rankm.setTextColor(context.getResources().getColor(R.color.r));
            }else rankm.setTextColor(context.getResources().getColor(R.color.green_theme_dark));

            // The click listener is replaced on each bind, so a tap opens the document the row
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent i = new Intent(context, ViewpPresc.class);
                    i.putExtra("opdid", restaurant.getOpdid());
                    context.startActivity(i);

                }
            });


        }
        /**
         * Dismisses pDialog and clears it, so a second call does nothing.
         */
        private void hidePDialog() {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
        }

    }


}
