/*
 * Lists strings as single-choice options, where the selected row's text is green and the rest use
 * colorPrimaryDark. pcol holds the selected position and selectedText holds the view painted
 * green, so a click can repaint the old choice before it marks the new one. Every click, including
 * one on the row already chosen, sends an ALERT_CHANGE broadcast whose DATA extra is the row
 * position as a string.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class OptionsHolderAdapter extends RecyclerView.Adapter<OptViewHolder> {
    Context c ;
    ArrayList<String> numbers;
    /**
     * -1 means nothing is selected yet, so the first click has no earlier row to reset.
     */
    private int pcol = -1;
    private TextView selectedText;

    public OptionsHolderAdapter(Context c, ArrayList<String> numbers) {
        this.c = c;
        this.numbers = numbers;
    }

    @Override
    public OptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(c).inflate(R.layout.optmodel,parent,false);
        return new OptViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final OptViewHolder holder, final int position)
    {
        holder.nameTxt.setText(numbers.get(position));
        // Every bind restores the row colour from pcol and keeps selectedText on the selected row's view.
        if (position == pcol) {
            holder.nameTxt.setTextColor(c.getResources().getColor(R.color.green));
            selectedText = holder.nameTxt;
        } else {
            holder.nameTxt.setTextColor(c.getResources().getColor(R.color.colorPrimaryDark));
        }


        holder.nameTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On a first click on row 2, the row turns green, DATA "2" is broadcast and pcol
                // becomes 2.
                if(pcol == -1)
                {
                    holder.nameTxt.setTextColor(c.getResources().getColor(R.color.green));
                    Intent intent = new Intent("ALERT_CHANGE");
                    intent.putExtra("DATA", String.valueOf(position));
                    // The broadcast is implicit, so only receivers registered for the ALERT_CHANGE
                    // action get it.
                    c.sendBroadcast(intent);
                    pcol = position;
                    selectedText = holder.nameTxt;
                }


                else
                if(pcol != position)
                {
                    // selectedText is the view last turned green, and it is set back to colorPrimaryDark
                    // before the new row is highlighted.
                    selectedText.setTextColor(c.getResources().getColor(R.color.colorPrimaryDark));
                    holder.nameTxt.setTextColor(c.getResources().getColor(R.color.green));
                    Intent intent = new Intent("ALERT_CHANGE");
                    intent.putExtra("DATA", String.valueOf(position));
                    c.sendBroadcast(intent);
                    pcol = position;
                    selectedText = holder.nameTxt;
                }
                else {
                    // Clicking the chosen row again leaves the colours as they are but still
                    // broadcasts its position again.
                    Intent intent = new Intent("ALERT_CHANGE");
                    intent.putExtra("DATA", String.valueOf(position));
                    c.sendBroadcast(intent);
                    pcol = position;
                    selectedText = holder.nameTxt;
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }
}
