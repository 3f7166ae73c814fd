/*
 * Shows the results of a Firestore query as a list of rows. Each row is bound from a document
 * snapshot converted to a GIT object, which fills in a thumbnail, a name, a description and a
 * sub-category. A tap first notifies the optional listener with the raw snapshot. If the record's
 * status is "Closed" the tap shows a toast; otherwise it opens ProfileserUpdateActivity with the
 * record's fields as extras and finishes the hosting activity. Each holder fetches its image
 * loader once and reuses it on later binds.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class ProfserPartRecyclerViewAdapter extends FirestoreAdapter<ProfserPartRecyclerViewAdapter.ViewHolder> {
    /**
     * Receives the snapshot of every tapped row; it may be null, in which case a tap only toasts
     * or navigates.
     */
    private OnRestaurantSelectedListener mListener;
    private Context context;



    /**
     * The query goes to the superclass, which supplies the snapshots read back through getSnapshot
     * in onBindViewHolder.
     */
    public ProfserPartRecyclerViewAdapter(Query query, OnRestaurantSelectedListener listener, Context context) {
        super(query);
        mListener = listener;
        this.context = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // applies the layout's params.
        return new ViewHolder(inflater.inflate(R.layout.doczt, parent, false));
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind replaces the row's click listener, so a recycled row always acts on the
        // snapshot at its current position.
        holder.bind(getSnapshot(position), mListener);
    }

    /**
     * Callback for row taps; it gets the raw snapshot rather than the converted record.
     */
    public interface OnRestaurantSelectedListener {

        void onRestaurantSelected(DocumentSnapshot restaurant);

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        Context context;

        View mView;

        /**
         * namet shows the name, rankd the description and rankm the sub-category, whatever their
         * view ids say.
         */
        public TextView namet, rankm, rankd;
        private String usernmT, userid, userph;
        private ImageLoader imageLoader;
        public CircularNetworkImageView imgt;
        public static final String NMS = "Naam";
        public static final String EMAIL_ID = "eMailId";
        public static final String PHN = "Phun";






        public ViewHolder(View itemView) {
            super(itemView);

            // The context comes from the inflated row, and the tap handler's cast to Activity
            // requires it to be one.
            context = itemView.getContext();
            mView = itemView;

            namet = (TextView)mView.findViewById(R.id.rank);
            rankd = (TextView)mView.findViewById(R.id.country);
            rankm = (TextView)mView.findViewById(R.id.rankt);
            imgt = (CircularNetworkImageView) mView.findViewById(R.id.itmimg);
        }

        public void bind(final DocumentSnapshot snapshot,
                         final OnRestaurantSelectedListener listener) {

            // Firestore maps the snapshot's fields onto GIT; every value shown or sent below is
            // read from this object.
            final GIT transactionRecord = snapshot.toObject(GIT.class);

            itemView.getResources();
            // Load image
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();
            // The loader above is fetched only on this holder's first bind. The thumbnail shown is
            // the first of the record's three image URLs.
            String url = transactionRecord.getThumbnailUrl();

            SharedPreferences UN = context.getSharedPreferences("NmDetails",
                    Context.MODE_PRIVATE);
            usernmT = UN.getString(NMS, ""); 	 //3rd argu def value
            SharedPreferences UI = context.getSharedPreferences("EmDetails",
                    Context.MODE_PRIVATE);
            userid = UI.getString(EMAIL_ID, ""); 	 //3rd argu def value
            SharedPreferences UP = context.getSharedPreferences("PhDetails",
                    Context.MODE_PRIVATE);
            userph = UP.getString(PHN, ""); 	 //3rd argu def value



            imgt.setImageUrl(url, imageLoader);
            imgt.setVisibility(View.VISIBLE);

            // Only a name of exactly "Restaurant" is shown as "Food"; any other value appears as
            // stored.
            if (TextUtils.equals(transactionRecord.getNms(), "Restaurant")) {
                namet.setText("Food");
            } else {
                namet.setText(transactionRecord.getNms());
            }

            rankd.setText(transactionRecord.getDesc());
            rankm.setText(transactionRecord.getScat());


            // These fields are copied into final locals so the anonymous click listener below can
            // capture them.
            final String cat = transactionRecord.getCat();
            final String desc = transactionRecord.getDesc();
            final String dt = transactionRecord.getDt();
            final String eml = transactionRecord.getEml();
            final String id = transactionRecord.getId();
            final String loc = transactionRecord.getLoc();
            final String nms = transactionRecord.getNms();
            final String ph = transactionRecord.getPh();
            final String scat = transactionRecord.getScat();
            final String sub = transactionRecord.getSub();
            final String thumbnailUrl1 = transactionRecord.getThumbnailUrl();
            final String thumbnailUrltw = transactionRecord.getThumbnailUrltw();
            final String thumbnailUrlth = transactionRecord.getThumbnailUrlth();
            final String typ = transactionRecord.getTyp();
            final String stat = transactionRecord.getStat();
            final String pwd = transactionRecord.getPwd();
            final String txv = transactionRecord.getTxv();
            final String tx = transactionRecord.getTx();
            final String prc = transactionRecord.getPrcu();

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
            // The listener hears every tap before the status check, including taps on rows whose
            // status is Closed.
            if (listener != null) {
                listener.onRestaurantSelected(snapshot);
            }
            // matches treats "Closed" as a regular expression that must cover the whole status, so
            // only the exact text "Closed" blocks navigation.
            if(stat.matches("Closed")){
                Toast.makeText(context, "Sorry!!! doctor not available", Toast.LENGTH_SHORT).show();
            } else {

                // This runs on a tap, so tapping any row that is not "Closed" opens the
                // update screen.
                Intent intent = new Intent(context, ProfileserUpdateActivity.class);

                // Some extra keys differ from the getter names: the three thumbnail URLs go out as
                // img1, img2 and img3, and getPrcu's value goes out as prc.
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
                intent.putExtra("img1", thumbnailUrl1);
                intent.putExtra("img2", thumbnailUrltw);
                intent.putExtra("img3", thumbnailUrlth);
                intent.putExtra("typ", typ);
                intent.putExtra("pwd",pwd);
                intent.putExtra("txv",txv);
                intent.putExtra("tx",tx);
                intent.putExtra("prc",prc);

                // After the update screen starts, the hosting activity is finished, so it is not
                // left behind it on the back stack.
                context.startActivity(intent);



                ((Activity) context).finish();
            }
                }
            });

        }
    }
}
