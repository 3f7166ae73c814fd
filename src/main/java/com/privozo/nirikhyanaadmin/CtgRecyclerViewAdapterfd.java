/*
 * Binds Firestore query results to category tiles. Each snapshot from FirestoreAdapter is
 * converted to a GIT, its name and thumbnail are shown, and a tap on the image either reports that
 * the category is closed or opens the screen for that category. Food and Grocery are labelled
 * Restaurant and Supermart. A name outside the known set opens a store page and finishes the
 * current activity.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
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

public class CtgRecyclerViewAdapterfd extends FirestoreAdapter<CtgRecyclerViewAdapterfd.ViewHolder> {

    /**
     * Selection callback given to the adapter and passed into bind; taps themselves are handled
     * inside the holder.
     */
    public interface OnCtgelectedListener {

        void onBnrSelected(DocumentSnapshot rank);

    }

    private OnCtgelectedListener mListener;
    private Context cn;


    public CtgRecyclerViewAdapterfd(Query query, OnCtgelectedListener listener,Context c) {
        super(query);
        mListener = listener;
        cn = c;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new ViewHolder(inflater.inflate(R.layout.ctg_itemb, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(getSnapshot(position), mListener);
    }

    /**
     * Holds one tile; only the name text and the image view are looked up, and the item view's
     * context starts activities and shows toasts.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        public TextView  rankd;
        public TextView namet;
        public ProgressBar pb;
        public NetworkImageView imgt;
        private ImageLoader imageLoader;
        public TextView  rankm;
        Context cn;
        public ImageView stim;

        public ViewHolder(View itemView) {
            super(itemView);
            cn = itemView.getContext();
            mView = itemView;
            namet = (TextView) mView.findViewById(R.id.rank);


            imgt = (NetworkImageView) mView.findViewById(R.id.rankim);

        }

        /**
         * Ctg is final so the click listener uses the item bound at this moment; rebinding the
         * holder sets a new listener for the new item.
         */
        public void bind(final DocumentSnapshot snapshot,
                         final OnCtgelectedListener listener) {
            final GIT Ctg = snapshot.toObject(GIT.class);
            // The shared ImageLoader is fetched from AppController once per holder and reused on
            // later binds.
            if (imageLoader == null) {
                imageLoader = AppController.getInstance().getImageLoader();
        }
          String thumbnail =Ctg.getThumbnailUrl();
            // TextUtils.equals compares null-safely, so a missing name falls through to the last
            // branch and is shown as it is.
            if (TextUtils.equals(Ctg.getNms(), "Food")) {
                namet.setText("Restaurant");
            }
            else if (TextUtils.equals(Ctg.getNms(), "Grocery")) {
                namet.setText("Supermart");
            }
            else
                namet.setText(Ctg.getNms());

    		 imgt.setImageUrl(thumbnail, imageLoader);

            imgt.setOnClickListener(new View.OnClickListener() {
              @Override
                public void onClick(View view) {
                  // matches with a plain word is a whole-string match, so only the exact status
                  // "Closed" blocks the tap; "Closed now" counts as open.
                  if (Ctg.getStat().matches("Closed")) {
                      Toast.makeText(cn, "Sorry!!! We're Closed Right Now", Toast.LENGTH_SHORT).show();
                  } else {
                      // Each known name opens its own screen; Medicine and Bakery also pass
                      // extras, e.g. "Bakery" opens PrProducts with mhd "Grocery" and hd "Bakery".
                      String ctgr = Ctg.getNms();
                      if (ctgr.matches("Grocery")) {
                          Intent intent = new Intent(cn, GMainActivity.class);
                          cn.startActivity(intent);
                      } else if (ctgr.matches("Food")) {
                          Intent intent = new Intent(cn, FMainActivity.class);
                          cn.startActivity(intent);
                      } else if (ctgr.matches("Vegetables")) {
                          Intent intent = new Intent(cn, VegMainActivity.class);
                          cn.startActivity(intent);
                      } else if (ctgr.matches("Medicine")) {
                          Intent intent = new Intent(cn, MedMainActivity.class);
                          intent.putExtra("mhd", "Medicine");
                          intent.putExtra("hd", ctgr);
                          cn.startActivity(intent);
                      } else if (ctgr.matches("Bakery")) {
                          Intent intent = new Intent(cn, PrProducts.class);
                          intent.putExtra("mhd", "Grocery");
                          intent.putExtra("hd", ctgr);
                          cn.startActivity(intent);
                      } else if (ctgr.matches("Meat")) {
                          Intent intent = new Intent(cn, MeatMainActivity.class);
                          cn.startActivity(intent);
                      } else if (ctgr.matches("Celebrations")) {
                          Intent intent = new Intent(cn, CelebMainActivity.class);
                          cn.startActivity(intent);
                      } else if (ctgr.matches("Fruits")) {
                          Intent intent = new Intent(cn, FruitMainActivity.class);
                          cn.startActivity(intent);
                      } else {
                          // Unknown category: send the user to the store page to update the app
                          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.storefront"));
                          // The cast on the next step requires the item view's context to be an
                          // Activity; finishing it leaves the store page in front while the toast
                          // shows.
                          cn.startActivity(intent);
                          ((Activity) cn).finish();
                          Toast.makeText(cn, "Please update the app to unlock this category", Toast.LENGTH_SHORT).show();
                      }
                  }
                }

            });
    }
}
}
