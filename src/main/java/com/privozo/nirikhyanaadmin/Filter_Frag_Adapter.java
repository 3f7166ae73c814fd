/*
 * Backs a list of filter checkboxes, one row per Inspoar item showing its title, and keeps the
 * checked titles as one comma-joined string under the MyUserChoice key of the MyUserChoice
 * preferences file. Each row's box is set from that saved string when the row is drawn. Clicking a
 * box edits the fltr list held by the Filter_Frag instance, wipes the preferences file through
 * RemoveF, then writes the list back joined. The Filters screen reads the same key to decide
 * whether to open the filtered results.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Filter_Frag_Adapter extends BaseAdapter {

    /**
     * Used both as the preferences file name and as the single key inside that file that holds the
     * joined titles.
     */
    public static final String MyPREFERENCES = "MyUserChoice";
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    HashMap<String, String> resultp = new HashMap<String, String>();

    Context context;


    /**
     * Its fltr list is the running selection that each click edits and then serializes, so the
     * saved string is rebuilt from it and not from selectedItems.
     */
    Filter_Frag fltrs = new Filter_Frag();
    /**
     * Scratch list refilled from the saved string on every row bind; it only decides the checkbox
     * state.
     */
    ArrayList<String> selectedItems = new ArrayList<String>();
    SharedPreferences sharedpreferences;

    private Activity activity;
    private LayoutInflater inflater;
    private List<Inspoar> InspoItems;
    ArrayList<HashMap<String, String>> data;

    /**
     * The context opens preferences and the activity supplies the layout inflater; the item list
     * is kept by reference, not copied.
     */
    public Filter_Frag_Adapter(Context context, Activity activity, List<Inspoar> InspoItems) {
        this.context = context;
        this.activity = activity;
        this.InspoItems = InspoItems;
    }
    @Override
    public int getCount() {
        return InspoItems.size();
    }
    @Override
    public Object getItem(int location) {
        return InspoItems.get(location);
    }
    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the position, not the item, if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.fltr_itm, null);
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        final Inspoar m = InspoItems.get(position);

        final CheckBox checkBox = convertView.findViewById(R.id.checkBox1);
        final TextView codeView = convertView.findViewById(R.id.code);

        codeView.setText(m.getTitle());

        // The box is checked only when this title appears in the saved list. With no key or an
        // empty string, the box stays unchecked.
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Reset first so a recycled row does not keep the previous item's check.
        checkBox.setChecked(false);
        if (sharedpreferences.contains(MyPREFERENCES)) {
            String  savedString = sharedpreferences.getString(MyPREFERENCES, "");

            if (!TextUtils.isEmpty(savedString)){

                selectedItems.clear();
                // split drops trailing empty strings, so a saved "Red,Blue," yields [Red, Blue]
                // and titles compare exactly.
                selectedItems.addAll(Arrays.asList(savedString.split(",")));
                // Each pass tests the same title, so the final state is simply whether the title
                // is anywhere in the list.
                for (int j = 0; j < selectedItems.size(); j++) {

                    String itemName = m.getTitle();

                    if (selectedItems.contains(itemName)) {
                        checkBox.setChecked(true);
                    }
                    else {
                        checkBox.setChecked(false);
                    }

                }
            }
        }

        // A fresh listener replaces any left from the row's previous item and captures this row's
        // item m and views.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isChecked already shows the new state here, because a CheckBox toggles before
                // calling its click listener.
                if (checkBox.isChecked()) {
                    // No contains check is made, so a title already in fltr is added a second
                    // time.
                    fltrs.fltr.add(m.getTitle());
                    // Wipes the whole preferences file before the rewrite, so any other key stored
                    // in it is lost as well.
                    RemoveF();

                    // Each title is followed by a comma, so [Red, Blue] is saved as "Red,Blue,".
                    String s1 = "";
                    for(String sChild: fltrs.fltr){
                        s1 = s1 + sChild + ",";
                    }
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(MyPREFERENCES, s1);
                    // commit writes synchronously, so the value is stored before the click returns
                    // and the Filters screen can read it.
                    editor.commit();
                }
                else{

                    for (int i = 0; i< fltrs.fltr.size(); i++){

                        // Matches only a stored entry equal to this title.
                        if (codeView.getText().toString().equals(fltrs.fltr.get(i))){

                            // After a removal the list is saved again; with nothing left the
                            // stored string is empty, which both the row bind and the Apply button
                            // treat as no selection.
                            fltrs.fltr.remove(i);
                            RemoveF();

                            String s2 = "";
                            for (String sChild: fltrs.fltr){
                                s2 = s2 + sChild + ",";
                            }
                            SharedPreferences.Editor editor2 = sharedpreferences.edit();
                            editor2.putString(MyPREFERENCES, s2);
                            editor2.commit();
                        }
                    }
                }
            }


        });




        return convertView;
    }

    /**
     * Clears every key in the MyUserChoice file with a synchronous commit; Filters has the same
     * routine.
     */
    public void RemoveF() {
        SharedPreferences preferences = context.getSharedPreferences("MyUserChoice", Context.MODE_PRIVATE); // 0 - for private mode
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear().commit();
    }

}
