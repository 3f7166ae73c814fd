/*
 * Adapts a list of GIT items to a ListView, one row per item, showing each item's getNms() text in
 * the platform's one-line row layout. The adapter keeps the very list object it was given, so rows
 * added to that list show once notifyDataSetChanged is called.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows the category names that Bkfragment loads from categories.php, one row each. New rows
 * appear after the fragment calls notifyDataSetChanged.
 */
public class bkfragadapter extends BaseAdapter {
    private Context context;
    /**
     * Same list object the caller passed in; getCount and getView read it live, never a copy.
     */
    private List<GIT> items;

    public bkfragadapter(Context c, List<GIT> items) {
        this.context = c;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int location) {
        return items.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id does not stay with its item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only a null convertView inflates a new one; text1 is
        // overwritten every time, so no stale name survives.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position).getNms());
        return convertView;
    }
}
