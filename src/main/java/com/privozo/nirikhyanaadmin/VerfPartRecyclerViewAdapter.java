/*
 * Lists Firestore documents in a RecyclerView. FirestoreAdapter supplies snapshots for the query,
 * and onBindViewHolder hands each one to ViewHolder.bind. bind converts the snapshot to a GIT
 * object and fills the name, description, sub-category and thumbnail. A tap on a row opens
 * VerRegisterActivity with that document's fields as extras, unless its status is "Closed".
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

public class VerfPartRecyclerViewAdapter extends FirestoreAdapter<VerfPartRecyclerViewAdapter.ViewHolder> {

    /**
     * Callback type for a chosen document; the adapter stores the instance and passes it to every
     * bind call.
     */
    public interface OnRestaurantSelectedListener {
        void onRestaurantSelected(DocumentSnapshot restaurant);
    }

    private OnRestaurantSelectedListener mListener;
    private Context cont;


    /**
     * The query goes to FirestoreAdapter, which decides which snapshots getSnapshot returns. The
     * context is kept, but rows use their own view's context.
     */
    public VerfPartRecyclerViewAdapter(Query query, OnRestaurantSelectedListener listener, Context context) {
        super(query);
        mListener = listener;
        cont = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ViewHolder(inflater.inflate(R.layout.doczt, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(getSnapshot(position), mListener);
    }

    /**
     * Static, so it holds no reference to the adapter. View lookups happen once in the constructor
     * and are reused each time the holder is recycled for another position.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView rankd, rankm, namet;
        public static final String NMS = "Naam";
        public static final String PHN = "Phun";
        public static final String EMAIL_ID = "eMailId";
        public CircularNetworkImageView imgt;
        View mView;
        private ImageLoader imageLoader;
        Context context;
        private String userid, userph, usernmT;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            mView = itemView;

            namet = (TextView) mView.findViewById(R.id.rank);
            rankd = (TextView) mView.findViewById(R.id.country);
            rankm = (TextView) mView.findViewById(R.id.rankt);
            imgt = (CircularNetworkImageView)  mView.findViewById(R.id.itmimg);


        }

        /**
         * Runs for every position the holder is reused for. It overwrites all row text and
         * replaces the click listener each time, so nothing from the previous document remains.
         */
        public void bind(final DocumentSnapshot snapshot,
                         final OnRestaurantSelectedListener listener) {
            // The click handler below captures this object, so a tap reports the document bound
            // most recently to this holder.
            final GIT restaurant = snapshot.toObject(GIT.class);
            Resources resources = itemView.getResources();

            // The image loader is fetched from AppController once per holder and reused on later
            // binds.
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();

            String thumbnailUrls = restaurant.getThumbnailUrl();

            SharedPreferences settings = context.getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
            usernmT = settings.getString("Naam", "");
            SharedPreferences sets = context.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
            userid = sets.getString("eMailId", "");
            SharedPreferences stss = context.getSharedPreferences("PhDetails", Context.MODE_PRIVATE);
            userph = stss.getString("Phun", "");

            imgt.setImageUrl(thumbnailUrls, imageLoader);
            imgt.setVisibility(View.VISIBLE);
            // A document named "Restaurant" is shown as "Food"; any other name is shown as stored.
            if (TextUtils.equals(restaurant.getNms(), "Restaurant"))
            namet.setText("Food");
            else
                namet.setText(restaurant.getNms());

            rankd.setText(restaurant.getDesc());
            rankm.setText(restaurant.getScat());



            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String cat = restaurant.getCat();
                    String desc = restaurant.getDesc();
                    String dt = restaurant.getDt();
                    String eml = restaurant.getEml();
                    String id = restaurant.getId();
                    String loc = restaurant.getLoc();
                    String nms = restaurant.getNms();
                    String ph = restaurant.getPh();
                    String scat = restaurant.getScat();
                    String sub = restaurant.getSub();
                    String thumbnailUrl = restaurant.getThumbnailUrl();
                    String thumbnailUrltw = restaurant.getThumbnailUrltw();
                    String thumbnailUrlth = restaurant.getThumbnailUrlth();
                    String typ = restaurant.getTyp();
                    String stat = restaurant.getStat();
                    String pwd= restaurant.getPwd();
                    String txv = restaurant.getTxv();


                    // equals is called on the literal, so a null status counts as not closed and
                    // opens the screen.
                    if ("Closed".equals(stat)) {
                        Toast.makeText(context, "Sorry!!! doctor not available", Toast.LENGTH_SHORT).show();
                    }  else {
                        // Open the verification screen with the selected entry's details
                        Intent intent = new Intent(context, VerRegisterActivity.class);
                        intent.putExtra("cat", cat);
                        intent.putExtra("desc", desc);
                        intent.putExtra("dt", dt);
                        intent.putExtra("eml", eml);
                        intent.putExtra("id", id);
                        intent.putExtra("loc", loc);
                        intent.putExtra("nms", nms);
                        intent.putExtra("ph", ph);
                        intent.putExtra("scat", scat);
                        intent.putExtra("stat", stat);
                        intent.putExtra("sub", sub);
                        // The three thumbnail URLs travel as img1, img2 and img3, while every
                        // other extra uses its field's own name. VerRegisterActivity must read
                        // these same keys.
                        intent.putExtra("img1", thumbnailUrl);
                        intent.putExtra("img2", thumbnailUrltw);
                        intent.putExtra("img3", thumbnailUrlth);
                        intent.putExtra("typ", typ);
                        intent.putExtra("pwd", pwd);
                        intent.putExtra("txv", txv);
                        context.startActivity(intent);

                    }
                }
            });


        }


    }
}
