/*
 * Shows the handlenot layout. When launched with any extras, it reads the opdid and
 * AnotherActivity extras, and both resulting branches start MainActivity and finish this screen.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

public class RejectActivity extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.handlenot);

        // Without extras, nothing is started and the activity stays open on its layout.
        if (getIntent().getExtras() != null) {
            String opdID = getIntent().getStringExtra("opdid");

            String moveTo = getIntent().getStringExtra("AnotherActivity");
            getIntent().getStringExtra("docnm");

            if (TextUtils.equals(moveTo, "true") && !TextUtils.isEmpty(opdID)) {

                Intent intent =new Intent(RejectActivity.this,MainActivity.class);
                startActivity(intent);

                this.finish();
            } else {
                Intent intent =new Intent(RejectActivity.this,MainActivity.class);
                startActivity(intent);

                this.finish();

            }
        }
    }



}
