/*
 * Shows Firestore documents as banner images and, when one is tapped, routes to a screen chosen by
 * the item's status and type. The base adapter supplies each snapshot, and ViewHolder.bind maps it
 * to a GIT, loads its thumbnail through the shared Volley ImageLoader and sets the click handler.
 * A tap on a closed item only shows a toast. Otherwise the type picks Food_Menu, Products or
 * SingleItemView, and each is given the item's getCodu and getCuds values under its own extra
 * keys.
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
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

public class OfRecyclerViewAdapterfd extends FirestoreAdapter<OfRecyclerViewAdapterfd.ViewHolder> {

    private OnOfSelectedListener mListener;

    private Context cn;

    public interface OnOfSelectedListener {

        void OnOfSelected(DocumentSnapshot blogs);

    }

    public OfRecyclerViewAdapterfd(Query query, OnOfSelectedListener listener, Context conxt) {
        super(query);
        mListener = listener;
        cn = conxt;
    }



    @Override
    public OfRecyclerViewAdapterfd.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Rows inflate banner_itemof, which must hold a NetworkImageView with id rankim, the only
        // view that bind touches.
        return new OfRecyclerViewAdapterfd.ViewHolder(inflater.inflate(R.layout.banner_itemof, parent, false));
    }

    @Override
    public void onBindViewHolder(OfRecyclerViewAdapterfd.ViewHolder holder, int position) {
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
            cn = v.getContext();
            mView = v;
            namet = (TextView) mView.findViewById(R.id.rank);
            rankd = (TextView) mView.findViewById(R.id.rankd);
            rankm = (TextView) mView.findViewById(R.id.rankm);
            stim = (ImageView) mView.findViewById(R.id.opcl);

            imgt = (NetworkImageView) mView.findViewById(R.id.rankim);

        }

        public void bind(final DocumentSnapshot snapshot,
                         final OnOfSelectedListener listener) {


            final GIT gitItem = snapshot.toObject(GIT.class);

            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();

            // No text is set on this row, so the thumbnail URL is the only field the row shows.
            final String img = gitItem.getThumbnailUrl();





            imgt.setImageUrl(img, imageLoader);




            imgt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // matches treats "Closed" as a regular expression over the whole string, and
                    // since it has no special characters only the exact value "Closed" blocks the
                    // tap; "closed" or "Closed today" fall through to the type checks.
                    if(gitItem.getStat().matches("Closed"))
                    {
                        Toast.makeText(cn, "Sorry!!! We're Closed Right Now", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // The branches are tried in the order Store, Multi, Single, and the
                        // contains test lets a type match by substring, so a type such as "Multi
                        // Store" opens Food_Menu. A type that contains none of the three words
                        // starts nothing.
                        if (gitItem.getTyp() == "Store" || gitItem.getTyp().matches("Store") || gitItem.getTyp().equals("Store") || gitItem.getTyp().contains("Store")) {


                            Intent intent = new Intent(cn,
                                    Food_Menu.class);
                            // Food_Menu receives the two codes under sela and slrd, while Products
                            // and SingleItemView below use mhd/hd and codu/slrd.
                            intent.putExtra("sela", gitItem.getCodu());
                            intent.putExtra("slrd", gitItem.getCuds());

                            cn.startActivity(intent);
                        }
                        else
                        if (gitItem.getTyp() == "Multi" || gitItem.getTyp().matches("Multi") || gitItem.getTyp().equals("Multi") || gitItem.getTyp().contains("Multi")) {


                            Intent intent = new Intent(cn,
                                    Products.class);
                            intent.putExtra("mhd", gitItem.getCodu());
                            intent.putExtra("hd", gitItem.getCuds());

                            cn.startActivity(intent);
                        } else if (gitItem.getTyp() == "Single" || gitItem.getTyp().matches("Single") || gitItem.getTyp() == "Single" || gitItem.getTyp().contains("Single")) {

                            Intent intent = new Intent(cn,
                                    SingleItemView.class);
                            intent.putExtra("codu", gitItem.getCodu());

                            intent.putExtra("slrd", gitItem.getCuds());

                            cn.startActivity(intent);
                        }
                    }

                }
            });




        }



    }
}
