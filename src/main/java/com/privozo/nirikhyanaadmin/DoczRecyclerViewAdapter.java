/*
 * Fills a list from Firestore query results: each snapshot becomes a GIT object shown as a doczt
 * row with a thumbnail, name, description and subcategory. Taps are handled inside bind: a
 * document whose status is "Closed" only shows a toast, and any other opens OpdRegActivity with
 * the document's fields as extras. The selection listener is stored and passed to every bind, but
 * the click handling shown here does not call it.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

public class DoczRecyclerViewAdapter extends FirestoreAdapter<DoczRecyclerViewAdapter.ViewHolder> {
    
    public interface OnRestaurantSelectedListener {
        
        void onRestaurantSelected(DocumentSnapshot restaurant);
        
    }
    
    private OnRestaurantSelectedListener mListener;
    private Context cont;
    
    /**
     * The query goes to FirestoreAdapter; the context is only stored.
     */
    public DoczRecyclerViewAdapter(Query query, OnRestaurantSelectedListener listener, Context con) {
        super(query);
        mListener = listener;
        cont = con;
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.doczt, parent, false));
    }
    
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind reads the snapshot at this position and sets a new click listener, replacing
        // the one left from the holder's previous row.
        holder.bind(getSnapshot(position), mListener);
    }
    
    static class ViewHolder extends RecyclerView.ViewHolder {
        
        private String userName, userId, userPhone;
        public TextView nameText;
        Context context;
        View mView;
        public TextView descText,categoryText;
        public CircularNetworkImageView imageView;
        private ImageLoader imageLoader;
        /**
         * Keys for the name, email and phone entries read from their preference files on each
         * bind.
         */
        public static final String NMS = "Naam";
        public static final String EMAIL_ID = "eMailId";
        public static final String PHN = "Phun";
        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            mView = itemView;
            nameText = (TextView) mView.findViewById(R.id.rank);
            descText = (TextView) mView.findViewById(R.id.country);
            categoryText = (TextView) mView.findViewById(R.id.rankt);
            imageView=(CircularNetworkImageView) mView.findViewById(R.id.itmimg);
            
        }
        public void bind(final DocumentSnapshot snapshot,
                         final OnRestaurantSelectedListener listener) {
            final GIT restaurant = snapshot.toObject(GIT.class);
            Resources resources = itemView.getResources();
            // The image loader is fetched from AppController once per holder and reused when the
            // holder is rebound.
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();
            final String thumbnailUrl = restaurant.getThumbnailUrl();
            // The stored name, email and phone are reread from preferences on every bind.
            SharedPreferences nmDetails=context.getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
            userName =nmDetails.getString(NMS,"");
            SharedPreferences emDetails=context.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
            userId =emDetails.getString(EMAIL_ID,"");
            SharedPreferences phDetails=context.getSharedPreferences("PhDetails", Context.MODE_PRIVATE);
            userPhone =phDetails.getString(PHN,"");
            imageView.setImageUrl(thumbnailUrl,imageLoader);
            imageView.setVisibility(View.VISIBLE);
            // TextUtils.equals accepts null, so a missing name takes the first branch; only a name
            // of exactly "Restaurant" is shown as "Food", and the other two fields are set the
            // same way in both branches.
            if (!TextUtils.equals(restaurant.getNms(), "Restaurant")){
                nameText.setText(restaurant.getNms());
                descText.setText(restaurant.getDesc());
                categoryText.setText(restaurant.getScat());
            }else {
                nameText.setText("Food");
                descText.setText(restaurant.getDesc());
                categoryText.setText(restaurant.getScat());
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Values come from the object captured at bind time, so a tap uses the row's
                    // data as of its last bind.
                    String pry = restaurant.getStat();
                    String mb = restaurant.getId();
                    String nms = restaurant.getNms();
                    String prcu = restaurant.getPrcu();
                    String tx = restaurant.getTx();
                    String typ = restaurant.getTyp();
                    String scat = restaurant.getScat();
                    // matches treats "Closed" as a regular expression over the whole status, so
                    // "Closed" blocks the tap while "closed" or "Closed now" do not.
                    if (pry.matches("Closed")) {
                        Toast.makeText(context,"Sorry!!! doctor not available",
                                Toast.LENGTH_SHORT).show();
                    }else {
                        // OpdRegActivity receives six fields under the keys "nms", "idz", "prc",
                        // "tx", "typ" and "dep"; the subcategory goes under "dep".
                        Intent in = new Intent(context, OpdRegActivity.class);
                        in.putExtra("nms", nms);
                        in.putExtra("idz", mb);
                        in.putExtra("prc", prcu);
                        in.putExtra("tx", tx);
                        in.putExtra("typ", typ);
                        in.putExtra("dep", scat);
                        context.startActivity(in);
                    }
                }
            });
        }
    }
}
