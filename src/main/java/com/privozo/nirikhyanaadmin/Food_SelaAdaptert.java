/*
 * Fills RecyclerView cards from a list of GIT items given to the constructor. onCreateViewHolder
 * inflates pse_itemb, ViewHolder looks up its views once, and onBindViewHolder copies the item's
 * values into them, loads a banner through the shared Volley ImageLoader and sets a click handler.
 * An item whose status is exactly "Closed" gets a greyscale image and shows a toast when clicked.
 * Any other status shows full colour and opens Food_Menu with the item's values as extras.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class Food_SelaAdaptert extends RecyclerView.Adapter<Food_SelaAdaptert.ViewHolder> {
    private List<GIT> ssItems;
    Context context;
    /**
     * Taken from the app-wide controller when the adapter is created; onBindViewHolder fetches it
     * again if it is null.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    private LayoutInflater inflater;
    ArrayList<HashMap<String, String>> data;
    private Activity activity;
    private Animation animFadeIn;
    private Animation animFadeOut;


    /**
     * Keeps the list that was passed in, not a copy, so later changes to it appear only after the
     * caller notifies the adapter.
     */
    public Food_SelaAdaptert(List<GIT> ssItems, Context context) {
        this.ssItems = ssItems;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pse_itemb, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final GIT item = ssItems.get(position);
        if (imageLoader == null) {
            imageLoader = AppController.getInstance().getImageLoader();
        }
        // String.matches needs the whole string to match, so only the exact text "Closed" counts
        // as closed; "closed" or "Closed " take the open branch. Both branches set the image state
        // because holders are recycled: without setUnlocked, a view last used for a closed item
        // would stay grey.
        if (item.getStat().matches("Closed")) {
            setLocked(holder.thumbNail);
        } else {
            setUnlocked(holder.thumbNail);

        }
        new Random();
        holder.nms.setText(item.getNms());
        // For example, mnod 150 and delvc 30 show "Minimum : Rs.150" and "Delivery In : 30mins",
        // with no space before "mins".
        holder.mnod.setText("Minimum : Rs." + item.getMnod());
        holder.delvc.setText("Delivery In : " + item.getDelvc()+"mins");
        holder.typt.setText(item.getTyp());
        holder.msg.setText(item.getMdl());


        // The banner path is the item's slrd followed by a1.gif, so slrd S12 gives
        // .../Banner/S12a1.gif.
        String thumbnailUrl = "https://www.shop.example/Banner/" + item.getSlrd() + "a1.gif";
        holder.thumbNail.setImageUrl(thumbnailUrl, imageLoader);
        holder.cdso.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The status is read again at click time, from the same item object that was
                // captured when the row was bound.
                if (item.getStat().matches("Closed")) {
                    Toast.makeText(context, "Sorry!!! We're Closed Right Now", Toast.LENGTH_SHORT).show();
                } else {

                    // The extras keys are cati, subtype, slrd, mnod, delvc and sela, and the
                    // receiver must read the same keys.
                    Intent i = new Intent(context, Food_Menu.class);
                    i.putExtra("cati", item.getCati());
                    i.putExtra("subtype", item.getSuty());
                    i.putExtra("slrd", item.getSlrd());
                    i.putExtra("mnod", item.getMnod());
                    i.putExtra("delvc", item.getDelvc());
                    i.putExtra("sela", item.getNms());
                    context.startActivity(i);

            }
            }
        });

    }

    /**
     * Draws a rectangular top-to-bottom linear gradient; setCornerRadius applies the topleft value
     * to all four corners.
     */
    public class DrawableGradient extends GradientDrawable {
        DrawableGradient(int[] colors, int topleft) {
            super(Orientation.TOP_BOTTOM, colors);

            try {
                this.setShape(GradientDrawable.RECTANGLE);
                this.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                this.setCornerRadius(topleft);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Turns a transparency percentage into a 0..255 alpha using integer arithmetic. 0 gives
         * 255 (opaque), 40 gives 255 - 102 = 153, and 100 gives 0; values outside 0..100 give an
         * alpha outside that range. Returns this so calls can be chained.
         */
        public DrawableGradient SetTransparency(int Transparent) {
            int cTransparency = 255;
            cTransparency = cTransparency - ((255 * Transparent) / 100);

            this.setAlpha(cTransparency);
            return this;
        }
    }


    @Override
    public int getItemCount() {
        return ssItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public NetworkImageView thumbNail;
        public TextView nms, typt, msg, delvc, mnod, textViewPublisher;
        public ImageView stim;
        public CardView cdso;


        /**
         * Each id must exist in pse_itemb, or findViewById returns null and the setText calls
         * during binding fail.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            cdso = (CardView) itemView.findViewById(R.id.crdv);
            thumbNail = (NetworkImageView) itemView
                    .findViewById(R.id.rankim);
            typt = (TextView) itemView.findViewById(R.id.hd2);
            msg = (TextView) itemView.findViewById(R.id.hd1);
            nms = (TextView) itemView
                    .findViewById(R.id.hd3);
            delvc = (TextView) itemView.findViewById(R.id.delvt);
            mnod = (TextView) itemView
                    .findViewById(R.id.minpr);


        }
    }

    /**
     * Shows the image in full colour.
     */
    public static void setUnlocked(NetworkImageView item) {
        // Clearing the filter and restoring full image alpha undoes setLocked on a recycled view.
        item.setColorFilter(null);
        item.setImageAlpha(255);
    }

    /**
     * Shows the image in greyscale.
     */
    public static void setLocked(NetworkImageView item) {
        // A ColorMatrix with saturation 0 turns each pixel grey and leaves its alpha unchanged.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0); //0 means grayscale
        ColorFilter cf = new ColorMatrixColorFilter(matrix);
        item.setColorFilter(cf);
    }
}
