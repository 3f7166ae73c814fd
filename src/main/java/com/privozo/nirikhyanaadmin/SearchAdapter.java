package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the search dialogs: one line of text per entry, either saved searches or the server's
 * suggestions. Callers pass false for saved searches and true for suggestions; the flag is kept
 * but does not change the rows.
 */
public class SearchAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private ArrayList<String> mItems;
    private boolean mSuggestions;

    public SearchAdapter(Context context, ArrayList<String> items, boolean suggestions) {
        mInflater = LayoutInflater.from(context);
        mItems = items != null ? items : new ArrayList<String>();
        mSuggestions = suggestions;
    }

    /**
     * Shows items in place of the current entries.
     */
    public void updateList(ArrayList<String> items, boolean suggestions) {
        mItems = items != null ? items : new ArrayList<String>();
        mSuggestions = suggestions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public String getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView text = row.findViewById(android.R.id.text1);
        text.setText(getItem(position));
        return row;
    }
}
