/*
 * Shows one banner per GIT item. The item's name becomes an underscore-joined file name that
 * locates an image under Cimages on the server, and the name itself is shown as a caption. Tapping
 * the image opens Productsp, with the type given to the constructor under "mhd" and the item name
 * under "hd".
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

public class CardAdapter2t extends RecyclerView.Adapter<CardAdapter2t.ViewHolder> {

    //this context we use for resources and starting activities
    private Context context;

    //we are storing all the products in a list
    List<GIT> gitItems;
    private ImageLoader imageLoader;
    /**
     * Fixed for the adapter's life and sent as "mhd" for every row.
     */
    private String typ;

    //getting the context and product list with constructor
    public CardAdapter2t(List<GIT> gitItems, Context context,String typ) {
        this.typ = typ;
        this.gitItems = gitItems;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Here we will inflate the layout

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rec_banner_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        //getting the product of the specified position
        final GIT gitItem = gitItems.get(position);

        // Splitting on single spaces leaves empty strings where spaces repeat, and the loop skips
        // those.
        String[] words = gitItem.getNms().split(" ");
        StringBuffer sb = new StringBuffer();
        // Check if word is non empty at append position_name
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            // If is not empty
            if (word.trim().length() > 0) {
                // Check if is the first word to not attach _ at the beginning
                if (i != 0) {
                    sb.append("_");
                }
                sb.append(word);
            }
        }
        String position_name = sb.toString();
        // For the name "Fresh  Fruits" the words are "Fresh", "" and "Fruits", giving
        // "Fresh_Fruits" and the path Cimages/Fresh_Fruitsa2.gif under the base URL.
        final String urlThumbnail = context.getResources().getString(R.string.url) + "Cimages/" + position_name + "a2.gif";
        // Fetched once, on the first bind, and shared by all rows.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();


        holder.imageView.setImageUrl(urlThumbnail, imageLoader);

        holder.textViewPublisher.setText(gitItem.getNms());

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures gitItem, so the extras match the item that was bound to
                // this row.
                Intent intent = new Intent(context,Productsp.class);
                intent.putExtra("mhd", typ);
                intent.putExtra("hd", gitItem.getNms());
                context.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        return gitItems.size();
    }


    /**
     * Binds the image and caption views; the image, not the caption, is the click target.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textViewPublisher;
        public TextView textViewName;
        public TextView textViewMrp;
        public TextView textViewSp;

        public NetworkImageView imageView;
        public TextView textViewBran;
        public ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (NetworkImageView) itemView.findViewById(R.id.rankim);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb);
            textViewPublisher = (TextView) itemView.findViewById(R.id.textViewName);
        }
    }
}
