/*
 * Lists Firestore documents as "slots" rows that show only a name, with "Restaurant" displayed as
 * "Food". Tapping a row whose status is "Closed" shows a toast; any other row broadcasts its name
 * so a receiver elsewhere can react.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.Intent;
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

public class DptctRecyclerViewAdapter extends FirestoreAdapter<DptctRecyclerViewAdapter.ViewHolder>
{
    public interface OnDptctSelectedListener {
        
        void OnDptctSelected(DocumentSnapshot restaurant);
        
    }
    private OnDptctSelectedListener mListener;
    private Context cont;
    public DptctRecyclerViewAdapter(Query query, OnDptctSelectedListener listener, Context con) {
        super(query);
        mListener = listener;
        cont = con;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.slots, parent, false));
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(getSnapshot(position), mListener);
    }
    
    static class ViewHolder extends RecyclerView.ViewHolder {
        
        public TextView nameText;
        Context context;
        View mView;
        public TextView descText,categoryText;
        private ImageLoader imageLoader;
        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            mView = itemView;
            // Only nameText is looked up; descText and categoryText stay null, so bind must not
            // use them.
            nameText = (TextView) mView.findViewById(R.id.textViewName);
        }
        public void bind(final DocumentSnapshot snapshot,
                         final OnDptctSelectedListener listener) {
            final GIT restaurant = snapshot.toObject(GIT.class);
            Resources resources = itemView.getResources();
            // The loader is fetched once per holder and reused on rebind.
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();
            // A null name is not equal to "Restaurant", so it takes the first branch and is passed
            // to setText as is.
            if (!TextUtils.equals(restaurant.getNms(), "Restaurant")){
                nameText.setText(restaurant.getNms());
            }else {
                nameText.setText("Food");
            }
            // A new listener replaces the previous one each time the holder is rebound, so taps
            // act on the current row's data.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pry = restaurant.getStat();
                    // Regular-expression match over the whole status: only a status of exactly
                    // "Closed" shows the toast.
                    if (pry.matches("Closed")) {
                        Toast.makeText(context, "Sorry!!! No stores are open right now",
                                Toast.LENGTH_SHORT).show();
                    }
                    else {
                        String nms = restaurant.getNms();
                        // Implicit broadcast with action "ALERT_shravanbaalDPT_CHANGES"; receivers
                        // registered for that action get the name in both "DATA" and "DATAS".
                        Intent intent = new Intent("ALERT_shravanbaalDPT_CHANGES");
                        intent.putExtra("DATA", restaurant.getNms());
                        intent.putExtra("DATAS", restaurant.getNms());
                        context.sendBroadcast(intent);
                    }
                }
            });
        }
    }
}
