/*
 * Lists Firestore documents as rows with a circular thumbnail, the name, the vlg value and the
 * scat value. Each bind converts the snapshot to GIT and reads a saved name, email id and phone
 * from three private SharedPreferences files into holder fields. Tapping a row checks the
 * document's stat value. If it is exactly Closed, the row shows a toast. Otherwise it opens
 * OpdRegActivity, passing six of the document's values as intent extras.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

/**
 * The query passed to the constructor picks the rows, and the base adapter supplies each row's
 * snapshot by position to onBindViewHolder.
 */
public class ChildRecyclerViewAdapter extends FirestoreAdapter<ChildRecyclerViewAdapter.ViewHolder> {
    private OnRestaurantSelectedListener mListener;
    private Context cont;

    public interface OnRestaurantSelectedListener {
        void onRestaurantSelected(DocumentSnapshot restaurant);
    }

    public ChildRecyclerViewAdapter(Query query, OnRestaurantSelectedListener listener, Context con) {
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
        holder.bind(getSnapshot(position), mListener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        Context context;
        View mView;
        public TextView namet, rankd, rankm;
        public CircularNetworkImageView itemImage;
        private ImageLoader imageLoader;
        private String usernmT, userid, userph;
        /**
         * These are the keys read in bind; a key missing from its preferences file yields the
         * empty-string default.
         */
        public static final String NMS = "Naam";
        public static final String PHN = "Phun";
        public static final String EMAIL_ID = "eMailId";

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            mView = itemView;
            namet = (TextView) mView.findViewById(R.id.rank);
            rankd = (TextView) mView.findViewById(R.id.country);
            rankm = (TextView) mView.findViewById(R.id.rankt);
            itemImage = (CircularNetworkImageView) mView.findViewById(R.id.itmimg);
        }

        public void bind(final DocumentSnapshot snapshot, final OnRestaurantSelectedListener listener) {
            // The converted object is final so the click listener can capture it; the values sent
            // on a tap are read from the object bound at that moment, not re-fetched.
            final GIT restaurant = snapshot.toObject(GIT.class);
            Resources resources = itemView.getResources();
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();
            String ImageUrl = restaurant.getThumbnailUrl();

            // Loading values from Shared Prefariences
            SharedPreferences sharedNm = context.getSharedPreferences("NmDetails", context.MODE_PRIVATE);
            usernmT = sharedNm.getString(NMS, "");

            SharedPreferences sharedId = context.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
            userid = sharedId.getString(EMAIL_ID, "");

            SharedPreferences sharedPh = context.getSharedPreferences("PhDetails", Context.MODE_PRIVATE);
            userph = sharedPh.getString(PHN, "");

            // The thumbnail URL is taken directly from the document's own field rather than built
            // from a resource.
            itemImage.setImageUrl(ImageUrl, imageLoader);
            itemImage.setVisibility(View.VISIBLE);
            namet.setText(restaurant.getNms());
            rankd.setText(restaurant.getVlg());
            rankm.setText(restaurant.getScat());

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    String stat = restaurant.getStat();

                    String id = restaurant.getId();
                    String nm = restaurant.getNms();
                    String pr = restaurant.getPrcu();
                    String tx = restaurant.getTx();
                    String tp = restaurant.getTyp();
                    String dep = restaurant.getScat();

                    // String.matches tests the whole string against a regex, and Closed contains
                    // no metacharacters, so only an exact Closed blocks the tap: closed or Closed
                    // with a trailing space falls through and opens the activity.
                    if (stat.matches("Closed")) {
                        Toast.makeText(context, "Sorry!!!  not available", Toast.LENGTH_SHORT).show();

                    } else {
                        // The receiving activity must read these six extras under the same keys
                        // (nms, idz, prc, tx, typ, dep), because each value is stored only under
                        // its key.
                        Intent dmm = new Intent(context, OpdRegActivity.class);
                        dmm.putExtra("nms", nm);
                        dmm.putExtra("idz", id);
                        dmm.putExtra("prc", pr);
                        dmm.putExtra("tx",tx);
                        dmm.putExtra("typ",tp);
                        dmm.putExtra("dep",dep);
                        // The activity is started from the item view's context, captured when the
                        // holder was created.
                        context.startActivity(dmm);

                    }
                }
            });
        }
    }
}
