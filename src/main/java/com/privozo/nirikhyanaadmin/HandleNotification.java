/*
 * Activity opened from a notification. When its intent carries extras, it reads two string extras,
 * opens MainActivity and finishes; without extras it stays on the handlenot layout.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class HandleNotification extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.handlenot);
        if (getIntent().getExtras() != null) {
            // Extract the data passed with the notification intent
            String name = getIntent().getStringExtra("sela");
            String val = getIntent().getStringExtra("AnotherActivity");
            // always opens the main activity
            Intent j = new Intent(HandleNotification.this, MainActivity.class);
            // Calling finish removes this activity, so pressing back from MainActivity does not
            // return to it.
            startActivity(j);
            finish();
        }
    }
}
