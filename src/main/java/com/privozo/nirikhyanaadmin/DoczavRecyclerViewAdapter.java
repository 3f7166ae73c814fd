/*
 * Lists Firestore documents as doczavtp rows showing "dt", category and "typ-typy", and keeps one
 * row highlighted as selected. The selection lives in a static field shared by every holder.
 * Tapping a row records its position, broadcasts its values and asks the adapter to rebind the old
 * and new rows. bind then paints each row as selected or not by comparing its position with that
 * field.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

public class DoczavRecyclerViewAdapter extends FirestoreAdapter<DoczavRecyclerViewAdapter.ViewHolder> {
    
    public interface OnRestaurantpSelectedListener {
        
        void onRestaurantpSelected(DocumentSnapshot restaurant);
        
    }
    
    private OnRestaurantpSelectedListener mListener;
    private Context cont;
    
    public DoczavRecyclerViewAdapter(Query query, OnRestaurantpSelectedListener listener, Context con) {
        super(query);
        mListener = listener;
        cont = con;
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.doczavtp, parent, false));
    }
    
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(getSnapshot(position), mListener);
    }
    
    static class ViewHolder extends RecyclerView.ViewHolder {
        
        public TextView nameText;
        Context context;
        View mView;
        public TextView actionText;
        public TextView descText,categoryText;
        public ImageView imageView;
        private RelativeLayout deliveryTypeLayout;
        /**
         * Static, so one value is shared by all holders of all adapter instances and outlives any
         * one adapter; -1 means no row is selected.
         */
        private static int selectedPosition =-1;
        private ImageLoader imageLoader;
        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            mView = itemView;
            nameText = (TextView) mView.findViewById(R.id.rank);
            descText = (TextView) mView.findViewById(R.id.country);
            categoryText = (TextView) mView.findViewById(R.id.rankt);
            actionText = (TextView) mView.findViewById(R.id.Add);
            deliveryTypeLayout = (RelativeLayout) mView.findViewById(R.id.dlvtpcntp);
            imageView=(ImageView) mView.findViewById(R.id.rankim);
        }
        public void bind(final DocumentSnapshot snapshot,
                         final OnRestaurantpSelectedListener listener) {
            final GIT restaurant = snapshot.toObject(GIT.class);
            Resources resources = itemView.getResources();
            // The loader is fetched once per holder and reused on rebind.
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();
            final String srm = restaurant.getDt();
            nameText.setText(restaurant.getDt());
            descText.setText(restaurant.getCat());
            // Joins the two type fields with a hyphen, so "A" and "B" give "A-B"; a null field
            // appears as "null".
            categoryText.setText(restaurant.getTyp()+"-"+restaurant.getTypy());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String str =String.valueOf(getLayoutPosition());
                    String s=String.valueOf(selectedPosition);
                    // Implicit broadcast with action "ALERT_DATE_PLDC_CHANGES" carrying dt,
                    // subcategory, category and "typy"; any receiver registered for that action
                    // gets it.
                    Intent intent = new Intent("ALERT_DATE_PLDC_CHANGES");
                    intent.putExtra("DATA", restaurant.getDt());
                    intent.putExtra("DATAS", restaurant.getScat());
                    intent.putExtra("DATAC", restaurant.getCat());
                    intent.putExtra("DATAT", restaurant.getTypy());
                    context.sendBroadcast(intent);
                    // The previous and the tapped rows are rebound so the highlight moves.
                    int previous = selectedPosition;
                    selectedPosition = getLayoutPosition();
                    // The adapter is taken from the RecyclerView holding this row, so the row must
                    // be attached when tapped.
                    RecyclerView.Adapter adapter = ((RecyclerView) itemView.getParent()).getAdapter();
                    // With no earlier selection only the tapped row is refreshed; tapping the
                    // selected row again refreshes it twice and it stays selected.
                    if (previous != -1) {
                        adapter.notifyItemChanged(previous);
                    }
                    adapter.notifyItemChanged(selectedPosition);
                }
            });
            // Both branches set every styled view because holders are recycled, and a reused row
            // must lose any highlight from its previous position.
            if (selectedPosition == getLayoutPosition()){
                deliveryTypeLayout.setBackgroundColor(context.getResources().getColor(R.color.green));
                nameText.setTextColor(context.getResources().getColor(R.color.green_theme_dark));
                actionText.setText("Selected");
                actionText.setBackgroundColor(context.getResources().getColor(R.color.green));
            }
            else {
                deliveryTypeLayout.setBackgroundColor(context.getResources().getColor(R.color.primary_dark));
                nameText.setTextColor(context.getResources().getColor(R.color.bla));
                actionText.setText("Select");
                actionText.setBackgroundColor(context.getResources().getColor(R.color.primary_dark));
            }
        }
    }
}
