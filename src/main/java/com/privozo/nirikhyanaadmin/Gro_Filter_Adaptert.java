/*
 * Lists GIT items as tappable type names and, on a tap, opens the Filtered activity with that
 * item's type, category and hd values. RecyclerView calls onCreateViewHolder to inflate a
 * menu_itemsgt row and onBindViewHolder to fill it from the list given to the constructor. The
 * adapter keeps that list by reference, so whoever changes the list must notify the adapter
 * afterwards.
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

public class Gro_Filter_Adaptert extends RecyclerView.Adapter< Gro_Filter_Adaptert.ViewHolder> {
    //context used for resources and for starting the filtered activity
    private Context context;

    //we are storing all the products in a list
    List<GIT> gitItems;

    //getting the context and product list with constructor

    private ImageLoader imageLoader;
    /**
     * Shared by every row: each ViewHolder constructor stores its own progressBar1 here, so after
     * several rows are created it refers to the bar of the last one created.
     */
    private ProgressBar progressBar;
    public Gro_Filter_Adaptert(List<GIT> gitItems, Context context) {
        this.gitItems = gitItems;
        this.context = context;
    }

    @Override
    public Gro_Filter_Adaptert.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflating and returning our view holder
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.menu_itemsgt, parent, false);
        return new Gro_Filter_Adaptert.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Gro_Filter_Adaptert.ViewHolder holder, final int position) {
        //getting the product of the specified position
        final GIT gitItem = gitItems.get(position);

        // Splits on single spaces, so "Dairy  Milk" gives ["Dairy", "", "Milk"] and the loop below
        // skips the empty piece to build "Dairy_Milk". The underscore depends only on the index
        // not being 0, so " Milk" gives ["", "Milk"] and builds "_Milk".
        String[] arr= gitItem.getTyp().split(" ");

        StringBuffer sb= new StringBuffer();

        //joins the non-empty words of the type with underscores
        for (int i=0;i<arr.length;i++){

            String str= arr[i];
            if(str.trim().length()>0){
                if (i!=0){
                    sb.append("_");
                }
                sb.append(str);
            }
        }


        String url = context.getResources().getString(R.string.url);

        // Taken from the AppController singleton on the first bind and reused by later binds.
        if(imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();


        //binding the data with the viewholder views
        holder.textViewName.setText(gitItem.getTyp());

        // Extras carry getTyp under "type", getCati under "mhd" and getHd under "hd". Rebinding a
        // recycled holder replaces this listener, so a tap uses the item currently bound to that
        // row.
        holder.textViewName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Filtered.class);
                intent.putExtra("type",gitItem.getTyp());
                intent.putExtra("mhd",gitItem.getCati());
                intent.putExtra("hd",gitItem.getHd());
                context.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        return gitItems.size();
    }


    /**
     * Non-static so its constructor can write the adapter's progressBar field. It looks up rankim
     * and textViewName in the inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        public Context viewContext;
        public TextView textViewName;
        public TextView textViewPublisher;
        public NetworkImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);

            viewContext = itemView.getContext();
            imageView = (NetworkImageView) itemView.findViewById(R.id.rankim);
            textViewName = (TextView) itemView.findViewById(R.id.textViewName);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);

        }
    }
}
