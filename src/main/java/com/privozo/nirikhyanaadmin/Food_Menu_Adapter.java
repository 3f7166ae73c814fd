package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

/**
 * The menu category strip of Food_Menu: one tile per GIT (hd, thumbnailUrl). Tapping a tile
 * broadcasts "ALERT_CHANGE" with the category in "DATA", which Food_Menu reloads its items for.
 */
public class Food_Menu_Adapter extends RecyclerView.Adapter<Food_Menu_Adapter.ViewHolder> {

    private Context context;
    private ImageLoader imageLoader;

    /**
     * The list is kept by reference, not copied; whoever changes it must notify the adapter.
     */
    List<GIT> gitItems;

    public Food_Menu_Adapter(List<GIT> gitItems, Context context) {
        this.gitItems = gitItems;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.pmtp, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GIT gitItem = gitItems.get(position);

        // The loader is fetched on the first bind and reused for later binds.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        holder.textViewName.setText(gitItem.getHd());
        holder.imageView.setImageUrl(gitItem.getThumbnailUrl(), imageLoader);

        // The listener is replaced on every bind, so a recycled holder sends the category it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("ALERT_CHANGE");
                intent.putExtra("DATA", gitItem.getHd());
                context.sendBroadcast(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return gitItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textViewName;
        public NetworkImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            textViewName = (TextView) itemView.findViewById(R.id.rank);
            imageView = (NetworkImageView) itemView.findViewById(R.id.rankim);
        }
    }
}
