/*
 * Shows one row per Firestore document from the given query. Each snapshot is converted to GIT,
 * and the row shows a thumbnail, the getNms and getScat values, and a trimester label worked out
 * from the weeks since getDp. Four image buttons in each row share one flow. On a tap, each copies
 * the record's id, dp, edd, db and scat into separate SharedPreferences files, then starts its own
 * activity with the same values as intent extras. These files and their keys act as state shared
 * with the screens that get started. One button also saves the record's name, which later binds
 * read back.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

/**
 * FirestoreAdapter supplies getSnapshot for each position. Rows are inflated from R.layout.docztpr
 * and filled entirely by ViewHolder.bind.
 */
public class PrgnRecyclerViewAdapter extends FirestoreAdapter<PrgnRecyclerViewAdapter.ViewHolder> {
    private Context cont;

    public interface OnRestaurantSelectedListener {

        void onRestaurantSelected(DocumentSnapshot restaurant);
    }

    private OnRestaurantSelectedListener mListener;

    /**
     * The query goes to FirestoreAdapter. The listener is passed on to every bind. cont is stored
     * here, but each row uses its own view's context for preferences and for starting activities.
     */
    public PrgnRecyclerViewAdapter(Query query, OnRestaurantSelectedListener listener, Context cont) {
        super(query);
        mListener = listener;
        this.cont = cont;


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.docztpr, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every rebind passes the snapshot now at this position, so a recycled holder shows, and
        // acts on, the document at its new position.
        holder.bind(getSnapshot(position), mListener);
    }

    /**
     * Holds one row's views and its click handlers. bind reassigns every listener each time, so
     * the handlers always act on the most recently bound document.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        public TextView namet, rankd,  rankm;
        public CircularNetworkImageView imgt;
        private ImageView bdoc, bmed, bscan, rprt;
        private ImageLoader imageLoader;

        Context cn;

        /**
         * Parsed from getDp on each bind and used as the start date for the week count.
         */
        private LocalDate lastMenstrualPeriod;
        private String userid;
        private String usernmT;
        private String userph;
        /**
         * Keys for entries in the small per-topic SharedPreferences files that bind writes or
         * reads. Changing a key's value leaves entries stored under the old value unreachable.
         */
        public static final String LOC_NAM = "lOcNam";
        public static final String ONC_N = "ONeNam";
        public static final String DP_ID = "dPId";
        public static final String UN_ID = "unqId";

        public static final String REG_ID = "regId";
        public static final String DTA = "dts";
        public static final String MNTA = "mnth";
        public static final String NMS = "Naam";
        public static final String CTT = "ctt";
        public static final String MID = "mId";

        public static final String PHN = "Phun";
        public static final String WOD = "Wodi";
        public static final String CODZ = "orderids";
        public static final String GNDA = "Gndr";


        public static final String STT = "stt";
        public static final String EMAIL_ID = "eMailId";



        /**
         * Looks up the row's views once per holder. R.id.rank shows the name, R.id.country the
         * scat value, R.id.rankt the trimester label, and R.id.itmimg the thumbnail.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            cn = itemView.getContext();
            mView = itemView;

            namet = mView.findViewById(R.id.rank);
            rankd = mView.findViewById(R.id.country);
            rankm = mView.findViewById(R.id.rankt);
            bdoc = mView.findViewById(R.id.bdoc);
            bmed = mView.findViewById(R.id.bmed);
            bscan = mView.findViewById(R.id.bscan);
            rprt = mView.findViewById(R.id.rprt);
            imgt = mView.findViewById(R.id.itmimg);


        }

        public void bind(final DocumentSnapshot snapshot,  final OnRestaurantSelectedListener listener) {
            // toObject maps the document's fields onto GIT. restaurant is final so the click
            // handlers below can still read it after bind returns.
            final GIT restaurant = snapshot.toObject(GIT.class);
            Resources resources = itemView.getResources();
            // The image loader is fetched from AppController only on the first bind of this holder
            // and reused on later binds.
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();

            String ti =restaurant.getThumbnailUrl();

            // NmDetails is written by the bscan handler. After that tap, later binds read the name
            // of the last record opened there.
            SharedPreferences myPrefsNm1 = cn.getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
            usernmT = myPrefsNm1.getString(NMS, "");


            SharedPreferences myPrefs00 = cn.getSharedPreferences("EmDetails", Context.MODE_PRIVATE);
            userid = myPrefs00.getString(EMAIL_ID, "");


            // getDp and getEdd must both be strict yyyy-MM-dd strings. A null value or any other
            // form makes LocalDate.parse throw, and the rest of bind does not run for this row.
            DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd");

            String lmpDate = restaurant.getDp();
            lastMenstrualPeriod = LocalDate.parse(lmpDate, format);

            String date2edd = restaurant.getEdd();
            LocalDate edd = LocalDate.parse(date2edd, format);

            LocalDate date1 = LocalDate.now();

            // Number of whole weeks since the date in getDp()
            long weeksBetween = ChronoUnit.WEEKS.between(lastMenstrualPeriod, date1);

            // WEEKS.between drops partial weeks. For example, 90 days gives 12 weeks and the 1st
            // Trimester label, while 91 days gives 13 weeks and the 2nd. The bands are 0–12, 13–24
            // and 25–40. Anything above 40, or a negative count when getDp is later than today,
            // falls to Delivered.
            if (weeksBetween >=0 && weeksBetween <=12){
                rankm.setText("1st Trimester");
            } else
            if (weeksBetween >12 && weeksBetween <=24){
                rankm.setText("2nd Trimester");
            } else
            if (weeksBetween >24 && weeksBetween <= 40 ){
                rankm.setText("3rd Trimester");

            } else {
                rankm.setText("Delivered");

            }


            SharedPreferences myPref1 = cn.getSharedPreferences("PhDetails", Context.MODE_PRIVATE);

            userph = myPref1.getString(PHN, "");

            // The thumbnail URL is loaded into the network image view through the shared loader,
            // and the view is made visible on every bind.
            imgt.setImageUrl(ti, imageLoader);
            imgt.setVisibility(View.VISIBLE);



            namet.setText(restaurant.getNms());
            rankd.setText(restaurant.getScat());

            // All four buttons follow one pattern. Each reads the label and record fields at tap
            // time and refuses with a toast if the label is "Closed". Otherwise it stores the
            // fields in SharedPreferences and starts a screen with the same values as extras. The
            // buttons differ only in the target activity, and bscan also stores the name.
            rprt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label is read back from the view at click time rather than recomputed,
                    // so it reflects whatever bind last set for this holder.
                    String mnth = rankm.getText().toString();
                    String idz = restaurant.getId();
                    String nms = restaurant.getNms();
                    String dp = restaurant.getDp();
                    String edd = restaurant.getEdd();
                    String db = restaurant.getDb();
                    String dep = restaurant.getScat();

                    // matches applies a regular expression to the whole string, so only a label
                    // that is exactly "Closed" is refused.
                    if (mnth.matches("Closed")){
                        Toast.makeText(cn, "Sorry!!!  not available", Toast.LENGTH_SHORT).show();
                    } else {
                        // commit writes synchronously, so each value is stored before
                        // startActivity runs and the next screen can read it from these files. The
                        // pairs are: REG_ID in UserDetails holds the id, ONC_N in OnDetails the
                        // edd, DP_ID in DpDetails the dp, UN_ID in UnDetails the db, and MID in
                        // IzDetails the scat. Each tap overwrites the values from the previous
                        // one.
                        SharedPreferences.Editor myPrefsUn = cn.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit();
                        myPrefsUn.putString(REG_ID, idz);
                        myPrefsUn.commit();

                        SharedPreferences.Editor myPrefsOn = cn.getSharedPreferences("OnDetails", Context.MODE_PRIVATE).edit();
                        myPrefsOn.putString(ONC_N, edd);
                        myPrefsOn.commit();

                        SharedPreferences.Editor myPrefsDp = cn.getSharedPreferences("DpDetails", Context.MODE_PRIVATE).edit();
                        myPrefsDp.putString(DP_ID, dp);
                        myPrefsDp.commit();


                        SharedPreferences.Editor myPrefsUnd = cn.getSharedPreferences("UnDetails", Context.MODE_PRIVATE).edit();
                        myPrefsUnd.putString(UN_ID, db);
                        myPrefsUnd.commit();

                        SharedPreferences.Editor myPrefsMid = cn.getSharedPreferences("IzDetails", Context.MODE_PRIVATE).edit();
                        myPrefsMid.putString(MID, dep);
                        myPrefsMid.commit();

                        // The same values also travel as extras named nms, idz, dp, edd, db and
                        // dep. A receiver can take them either from the intent or from the
                        // preference files above.
                        Intent intent = new Intent(cn, PregnancyRiskFactors.class);
                        intent.putExtra("nms", nms);
                        intent.putExtra("idz", idz);
                        intent.putExtra("dp", dp);
                        intent.putExtra("edd", edd);
                        intent.putExtra("db", db);
                        intent.putExtra("dep", dep);
                        cn.startActivity(intent);
                    }
                }
            });


            // Stores the same five preference entries as the report button, then opens
            // DocMainActivity with the same six extras.
            bdoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mnth = rankm.getText().toString();
                    String idz = restaurant.getId();
                    String nms = restaurant.getNms();
                    String dp = restaurant.getDp();
                    String edd = restaurant.getEdd();
                    String db = restaurant.getDb();
                    String dep = restaurant.getScat();

                    if (mnth.matches("Closed")){
                        Toast.makeText(cn, "Sorry!!!  not available", Toast.LENGTH_SHORT).show();
                    } else {
                        SharedPreferences.Editor myPrefsUn = cn.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit();
                        myPrefsUn.putString(REG_ID, idz);
                        myPrefsUn.commit();

                        SharedPreferences.Editor myPrefsOn = cn.getSharedPreferences("OnDetails", Context.MODE_PRIVATE).edit();
                        myPrefsOn.putString(ONC_N, edd);
                        myPrefsOn.commit();

                        SharedPreferences.Editor myPrefsDp = cn.getSharedPreferences("DpDetails", Context.MODE_PRIVATE).edit();
                        myPrefsDp.putString(DP_ID, dp);
                        myPrefsDp.commit();


                        SharedPreferences.Editor myPrefsUnd = cn.getSharedPreferences("UnDetails", Context.MODE_PRIVATE).edit();
                        myPrefsUnd.putString(UN_ID, db);
                        myPrefsUnd.commit();

                        SharedPreferences.Editor myPrefsMid = cn.getSharedPreferences("IzDetails", Context.MODE_PRIVATE).edit();
                        myPrefsMid.putString(MID, dep);
                        myPrefsMid.commit();

                        Intent intent = new Intent(cn, DocMainActivity.class);
                        intent.putExtra("nms", nms);
                        intent.putExtra("idz", idz);
                        intent.putExtra("dp", dp);
                        intent.putExtra("edd", edd);
                        intent.putExtra("db", db);
                        intent.putExtra("dep", dep);
                        cn.startActivity(intent);


                    }
                }
            });

            // Works like the other handlers but opens MyDiagnosis. It also saves the record's name
            // under NMS in NmDetails, the entry that bind reads back into usernmT.
            bscan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mnth = rankm.getText().toString();
                    String idz = restaurant.getId();
                    String nms = restaurant.getNms();
                    String dp = restaurant.getDp();
                    String edd = restaurant.getEdd();
                    String db = restaurant.getDb();
                    String dep = restaurant.getScat();

                    if (mnth.matches("Closed")){
                        Toast.makeText(cn, "Sorry!!!  not available", Toast.LENGTH_SHORT).show();
                    } else {

                        // The name is written first, so it is also stored by the time MyDiagnosis
                        // starts.
                        SharedPreferences.Editor myPrefsNm = cn.getSharedPreferences("NmDetails", Context.MODE_PRIVATE).edit();
                        myPrefsNm.putString(NMS, nms);
                        myPrefsNm.commit();

                        SharedPreferences.Editor myPrefsUn = cn.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit();
                        myPrefsUn.putString(REG_ID, idz);
                        myPrefsUn.commit();

                        SharedPreferences.Editor myPrefsOn = cn.getSharedPreferences("OnDetails", Context.MODE_PRIVATE).edit();
                        myPrefsOn.putString(ONC_N, edd);
                        myPrefsOn.commit();

                        SharedPreferences.Editor myPrefsDp = cn.getSharedPreferences("DpDetails", Context.MODE_PRIVATE).edit();
                        myPrefsDp.putString(DP_ID, dp);
                        myPrefsDp.commit();


                        SharedPreferences.Editor myPrefsUnd = cn.getSharedPreferences("UnDetails", Context.MODE_PRIVATE).edit();
                        myPrefsUnd.putString(UN_ID, db);
                        myPrefsUnd.commit();

                        SharedPreferences.Editor myPrefsMid = cn.getSharedPreferences("IzDetails", Context.MODE_PRIVATE).edit();
                        myPrefsMid.putString(MID, dep);
                        myPrefsMid.commit();

                        Intent intent = new Intent(cn, MyDiagnosis.class);
                        intent.putExtra("nms", nms);
                        intent.putExtra("idz", idz);
                        intent.putExtra("dp", dp);
                        intent.putExtra("edd", edd);
                        intent.putExtra("db", db);
                        intent.putExtra("dep", dep);
                        cn.startActivity(intent);


                    }
                }
            });

            // Stores the same five preference entries as the report and doctor buttons, then opens
            // MyBookingsActivity with the same six extras.
            bmed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mnth = rankm.getText().toString();
                    String idz = restaurant.getId();
                    String nms = restaurant.getNms();
                    String dp = restaurant.getDp();
                    String edd = restaurant.getEdd();
                    String db = restaurant.getDb();
                    String dep = restaurant.getScat();

                    if (mnth.matches("Closed")){
                        Toast.makeText(cn, "Sorry!!!  not available", Toast.LENGTH_SHORT).show();
                    } else {
                        SharedPreferences.Editor myPrefsUn = cn.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit();
                        myPrefsUn.putString(REG_ID, idz);
                        myPrefsUn.commit();

                        SharedPreferences.Editor myPrefsOn = cn.getSharedPreferences("OnDetails", Context.MODE_PRIVATE).edit();
                        myPrefsOn.putString(ONC_N, edd);
                        myPrefsOn.commit();

                        SharedPreferences.Editor myPrefsDp = cn.getSharedPreferences("DpDetails", Context.MODE_PRIVATE).edit();
                        myPrefsDp.putString(DP_ID, dp);
                        myPrefsDp.commit();


                        SharedPreferences.Editor myPrefsUnd = cn.getSharedPreferences("UnDetails", Context.MODE_PRIVATE).edit();
                        myPrefsUnd.putString(UN_ID, db);
                        myPrefsUnd.commit();

                        SharedPreferences.Editor myPrefsMid = cn.getSharedPreferences("IzDetails", Context.MODE_PRIVATE).edit();
                        myPrefsMid.putString(MID, dep);
                        myPrefsMid.commit();

                        Intent intent = new Intent(cn, MyBookingsActivity.class);
                        intent.putExtra("nms", nms);
                        intent.putExtra("idz", idz);
                        intent.putExtra("dp", dp);
                        intent.putExtra("edd", edd);
                        intent.putExtra("db", db);
                        intent.putExtra("dep", dep);
                        cn.startActivity(intent);


                    }
                }
            });



        }

    }
}
