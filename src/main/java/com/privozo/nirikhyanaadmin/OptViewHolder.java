/*
 * Holds the nameTxt TextView of an optmodel row so that OptionsHolderAdapter can set its text,
 * colour and click handler.
 */
package com.privozo.nirikhyanaadmin;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class OptViewHolder extends RecyclerView.ViewHolder {
    TextView nameTxt;

    public OptViewHolder(View itemView) {
        super(itemView);
        nameTxt = itemView.findViewById(R.id.nameTxt);
    }
}
