/*
 * Binds GIT banner items from a list owned by the caller to image rows. Each image loads from the
 * base url plus "images/" plus the item's thumbnail name, and a tap opens Featured or
 * SingleItemView depending on the item's typ. The list is neither copied nor changed here; the
 * caller refills it and calls notifyDataSetChanged.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class Bnr_frag_adapter extends RecyclerView.Adapter<Bnr_frag_adapter.ViewHolder> {

    /**
     * Shared with the creating fragment, so getItemCount always reflects that fragment's latest
     * refill.
     */
    List<GIT> gitItems;
    private ImageLoader imageLoader;

    private Context context;

    public Bnr_frag_adapter(List<GIT> gitItems, Context context) {
        this.gitItems = gitItems;
        this.context = context;


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rec_banner_itemn, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GIT gitItem =  gitItems.get(position);
        String url = context.getResources().getString(R.string.url);


        String thumbnailUrl = gitItem.getThumbnailUrl();
        // Fetched from the AppController singleton on the first bind and reused for every later
        // row.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        // A thumbnail of "a.jpg" gives the url string resource followed by "images/a.jpg".
        final String imageUrl =context.getResources().getString(R.string.url) + "images/" + gitItem.getThumbnailUrl();
        holder.imageView.setImageUrl(imageUrl,imageLoader);
        holder.imageView.setVisibility(View.VISIBLE);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The contains check covers the other three, so any typ that includes "Multi",
                // such as "MultiPack", takes this branch. Because it is checked first, a typ that
                // contains both "Multi" and "Single" also opens Featured.
                if (gitItem.getTyp() == "Multi" || gitItem.getTyp().matches("Multi") || gitItem.getTyp().equals("Multi") || gitItem.getTyp().contains("Multi")) {
                    Intent intent = new Intent(context, Featured.class);
                    // Featured receives codu under "mhd" and cuds under "type".
                    intent.putExtra("mhd",gitItem.getCodu());
                    intent.putExtra("type", gitItem.getCuds());
                    context.startActivity(intent);
                }else if(gitItem.getTyp() == "Single" || gitItem.getTyp().matches("Single") || gitItem.getTyp() == "Single" || gitItem.getTyp().contains("Single")){
                    Intent intent =
                            new Intent(context, SingleItemView.class);
                    // SingleItemView receives the same two values, but under the keys "codu" and
                    // "slrd".
                    intent.putExtra("codu",gitItem.getCodu());
                    intent.putExtra("slrd",gitItem.getCuds());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return gitItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        public TextView textViewName, textViewPublisher,textViewMrp,textViewSp,textViewBran;
        public NetworkImageView imageView;

        public ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);

            // Only the image and the progress bar are looked up from the row layout.
            imageView = (NetworkImageView) itemView.findViewById(R.id.rankim);
            progressBar = (ProgressBar)itemView.findViewById(R.id.pb);

        }
    }
}
