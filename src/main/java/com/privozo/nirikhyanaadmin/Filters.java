/*
 * Screen with Apply and Clear controls for the filter choices saved by Filter_Frag_Adapter. It
 * takes the hd, mhd and type extras from its starting intent and, on Apply, passes them unchanged
 * to the Filtered activity. That happens only when the MyUserChoice key holds a non-empty string.
 * Clear wipes the saved choices and closes the screen.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Filters extends FragmentActivity {

    private TextView apl;
    private TextView clr;

    Filter_Frag fltrs = new Filter_Frag();

    public List<Filter_Frag> fltr = new ArrayList<Filter_Frag>();


    /**
     * Must match the adapter's constant, since it names both the preferences file and the key read
     * on Apply.
     */
    public static final String MyPREFERENCES = "MyUserChoice";
    private ArrayList<String> newArrayList = new ArrayList<String>();
    private String cati;
    private String foru;
    private String tcati;

    ArrayList<String> selectedItems = new ArrayList<String>();


    SharedPreferences sharedpreferences;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fltrs);

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        Intent intent = getIntent();
        // Extras the caller did not set come back null and are forwarded as they are.
        cati = intent.getStringExtra("hd");

        foru = intent.getStringExtra("mhd");

        tcati = intent.getStringExtra("type");


        apl = findViewById(R.id.applyf);
        clr = findViewById(R.id.clral);

        newArrayList = fltrs.getArrayList();


        clr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing before finish removes the key, so the adapter shows every box unchecked
                // next time.
                RemoveF();
                finish();

            }
        });

        apl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String  savedString = sharedpreferences.getString(MyPREFERENCES, "");
                selectedItems.addAll(Arrays.asList(savedString.split(",")));

                sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

                // With the key absent nothing happens and the screen stays open; with the key
                // present but empty the screen just closes.
                if(sharedpreferences.contains(MyPREFERENCES))
                {

                    String  savedString2 = sharedpreferences.getString(MyPREFERENCES, "");

                    if (!TextUtils.isEmpty(savedString2)) {

                        // The three incoming extras are copied across, and finish takes this
                        // screen off the back stack so Back from Filtered skips it.
                        Intent intent = new Intent(Filters.this, Filtered.class);
                        intent.putExtra("hd", cati);
                        intent.putExtra("mhd", foru);
                        intent.putExtra("type", tcati);
                        startActivity(intent);
                        finish();

                    } else {

                        finish();

                    }

                }

            }

        });



    }


    /**
     * Same wipe as the adapter's RemoveF: commit clears all keys of the file synchronously.
     */
    public void RemoveF() {
        SharedPreferences preferences = getSharedPreferences("MyUserChoice", Context.MODE_PRIVATE); // 0 - for private mode
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear().commit();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the saved choices untouched, unlike Clear.
        super.onBackPressed();

        finish();

    }


}
