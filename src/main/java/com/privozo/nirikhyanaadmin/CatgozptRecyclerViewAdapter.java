package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

/**
 * A patient's appointments (opdrz), one catgtwpl layout per snapshot, as AppointmentAct lists
 * them. Rows read like the booking rows of CatgozpthncRecyclerViewAdapter, and a tap opens
 * BookingDetails for that appointment.
 */
public class CatgozptRecyclerViewAdapter extends FirestoreAdapter<CatgozptRecyclerViewAdapter.ViewHolder> {

    public interface OnpRestaurantSelectedListener {

        void onpRestaurantSelected(DocumentSnapshot restaurant);

    }

    private OnpRestaurantSelectedListener mListener;
    private Context context;

    public CatgozptRecyclerViewAdapter(Query query, OnpRestaurantSelectedListener listener, Context context) {
        super(query);
        mListener = listener;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.catgtwpl, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(getSnapshot(position), mListener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        Context context;
        public TextView namet, rankd, rankm;
        public AppCompatButton ptrj, ptcl;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            mView = itemView;
            namet = (TextView) mView.findViewById(R.id.rank);
            rankd = (TextView) mView.findViewById(R.id.rankd);
            rankm = (TextView) mView.findViewById(R.id.dt);
            ptrj = (AppCompatButton) mView.findViewById(R.id.ptrj);
            ptcl = (AppCompatButton) mView.findViewById(R.id.ptcl);
        }

        public void bind(final DocumentSnapshot snapshot, final OnpRestaurantSelectedListener listener) {
            final GIT restaurant = snapshot.toObject(GIT.class);
            // The row itself is the only action here, so the two buttons of the layout stay hidden.
            ptrj.setVisibility(View.GONE);
            ptcl.setVisibility(View.GONE);

            // Doctor and date, then the booking id on a second line, e.g. "A-2024-01-05 \n#17".
            rankd.setText(restaurant.getOpddct() + "-" + restaurant.getDateA() + " \n#" + restaurant.getOpdid());
            namet.setText(restaurant.getOpdptnm());
            // Only the exact status "Niramay" is labelled "Completed"; any other is shown as stored.
            if (TextUtils.equals(restaurant.getStat(), "Niramay")) {
                rankm.setText("Completed");
            } else {
                rankm.setText(restaurant.getStat());
            }
            // Both branches set a colour because a recycled row keeps the colour it had before.
            if (TextUtils.equals(restaurant.getTyp(), "Emergency")) {
                rankm.setTextColor(context.getResources().getColor(R.color.r));
            } else {
                rankm.setTextColor(context.getResources().getColor(R.color.green_theme_dark));
            }

            // The extras are the ones BookingDetails reads.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent itt = new Intent(context, BookingDetails.class);
                    itt.putExtra("bkngid", restaurant.getOpdid());
                    itt.putExtra("docnm", restaurant.getOpddct());
                    itt.putExtra("opdtxn", restaurant.getTxnId());
                    itt.putExtra("amt", restaurant.getFee());
                    itt.putExtra("dat", restaurant.getDateA());
                    itt.putExtra("time", restaurant.getDateat());
                    itt.putExtra("sln", restaurant.getOpdtkn());
                    context.startActivity(itt);
                }
            });
        }
    }
}
