package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

/**
 * Service category tiles from catgorz. Tapping a top-level tile (cat empty) opens HshListActivity
 * with its name as "shd", which lists the categories under it; tapping one of those opens
 * SrvListActivity with the parent as "mhd" and its own name as "shd".
 */
public class CatgozRecyclerViewAdapter extends FirestoreAdapter<CatgozRecyclerViewAdapter.ViewHolder> {

    public interface OnRestaurantSelectedListener {

        void onRestaurantSelected(DocumentSnapshot restaurant);

    }

    private OnRestaurantSelectedListener mListener;
    private Context cn;

    public CatgozRecyclerViewAdapter(Query query, OnRestaurantSelectedListener listener, Context c) {
        super(query);
        mListener = listener;
        cn = c;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.ctg_itemb, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(getSnapshot(position), mListener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        Context cn;
        public TextView namet;
        public NetworkImageView imgt;
        private ImageLoader imageLoader;

        public ViewHolder(View itemView) {
            super(itemView);
            cn = itemView.getContext();
            mView = itemView;
            namet = (TextView) mView.findViewById(R.id.rank);
            imgt = (NetworkImageView) mView.findViewById(R.id.rankim);
        }

        public void bind(final DocumentSnapshot snapshot,
                         final OnRestaurantSelectedListener listener) {
            final GIT ctg = snapshot.toObject(GIT.class);
            // Fetched once per holder and reused across rebinds.
            if (imageLoader == null) {
                imageLoader = AppController.getInstance().getImageLoader();
            }
            namet.setText(ctg.getNms());
            imgt.setImageUrl(ctg.getThumbnailUrl(), imageLoader);

            // Only the image reacts to taps, as on the other category tiles.
            imgt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // AddServices writes stat "Open"; only the exact text "Closed" blocks entry.
                    if (TextUtils.equals(ctg.getStat(), "Closed")) {
                        Toast.makeText(cn, "Sorry!!! We're Closed Right Now", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(ctg.getCat())) {
                        // A top-level category: HshListActivity lists catgorz whose cat is "shd".
                        Intent intent = new Intent(cn, HshListActivity.class);
                        intent.putExtra("shd", ctg.getNms());
                        cn.startActivity(intent);
                    } else {
                        // A sub-category: SrvListActivity lists srvproz whose scat is "shd".
                        Intent intent = new Intent(cn, SrvListActivity.class);
                        intent.putExtra("mhd", ctg.getCat());
                        intent.putExtra("shd", ctg.getNms());
                        cn.startActivity(intent);
                    }
                }
            });
        }
    }
}
