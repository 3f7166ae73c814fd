/*
 * The caller's list of GIT is kept by reference, not copied, and read by position both for each
 * row and for the count. The caller must therefore notify the adapter after changing that list.
 * onCreateViewHolder inflates statusg_item and the ViewHolder looks up its four views once;
 * onBindViewHolder only sets their contents.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

/**
 * Shows the lines of one order on Statusg, one GIT per line from status_n_c.php: the item's
 * image (thumbnailUrl), name (bran), quantity (qntry) and price (prcu).
 */
public class StatusAdapterr extends RecyclerView.Adapter<StatusAdapterr.ViewHolder> {

    private Context context;
    private ImageLoader imageLoader;
    /**
     * Package-visible and shared with the caller, so entries added or removed elsewhere appear
     * only after a notify call.
     */
    List<GIT> gitItems;

    public StatusAdapterr(List<GIT> gitItems, Context context) {
        this.gitItems = gitItems;
        this.context = context;
    }

    @Override
    public StatusAdapterr.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.statusg_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final StatusAdapterr.ViewHolder holder, int position) {
        // The row for position i always shows the i-th GIT of the list at bind time.
        final GIT hero = gitItems.get(position);

        // The image loader is fetched once and then reused for every row this adapter binds.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        // The ImageLoader is fetched on the first bind and then reused for every row.
        holder.thumbNail.setImageUrl(hero.getThumbnailUrl(), imageLoader);
        holder.nam.setText(hero.getBran());
        holder.quant.setText(hero.getQntry());
        // The price gets a "Rs." prefix, e.g. a prcu of "120" shows as "Rs.120"; a null prcu would
        // show "Rs.null".
        holder.prc.setText("Rs." + hero.getPrcu());
    }

    @Override
    public int getItemCount() {
        return gitItems.size();
    }

    /**
     * Inner holder that keeps the four views found once, so later binds do not search the layout
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public NetworkImageView thumbNail;
        public TextView nam;
        public TextView quant;
        public TextView prc;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbNail = (NetworkImageView) itemView.findViewById(R.id.primg);
            nam = (TextView) itemView.findViewById(R.id.prna);
            quant = (TextView) itemView.findViewById(R.id.num);
            prc = (TextView) itemView.findViewById(R.id.prc);
        }
    }
}
