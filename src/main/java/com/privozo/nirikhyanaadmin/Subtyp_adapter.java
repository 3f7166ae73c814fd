/*
 * Adapter that shows one product-type name per row from the shared GC list. Tapping a row opens
 * the Products screen with that row's type, sub-category and main category as the extras "type",
 * "hd" and "mhd".
 */
package com.privozo.nirikhyanaadmin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Subtyp_adapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    Context context;
    ArrayList<HashMap<String, String>> data;
    HashMap<String, String> result = new HashMap<String, String>();
    private List<GC> gcItems;
    private String sttValue;

    // Constructor
    public Subtyp_adapter(Context c, Activity a, List<GC> gcItems) {
        this.context = c;
        this.activity = a;
        this.gcItems = gcItems;
    }

    @Override
    public int getCount() {
        // Reads the live list each time, so items the activity adds appear once it calls
        // notifyDataSetChanged.
        return gcItems.size();
    }

    @Override
    public Object getItem(int location) {
        return gcItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused, and only its text and click listener are replaced, so a reused
        // row opens the item now at its position.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.locn_item, null);

        final GC gcItem = gcItems.get(position);
        TextView sttName = convertView.findViewById(R.id.rank);
        sttName.setText(gcItem.getSelpr());
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // context must be able to start an activity; Subtyp passes itself here.
                Intent refresh=new Intent(context,Products.class);
                refresh.putExtra("type",gcItem.getSelpr());
                refresh.putExtra("hd",gcItem.getCati());
                refresh.putExtra("mhd",gcItem.getTitle());
                context.startActivity(refresh);
            }
        });
        return convertView;
    }
}
