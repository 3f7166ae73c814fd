package com.privozo.nirikhyanaadmin;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Order confirmation after a shop or food order (NFPlaceOrderN, FPlaceOrderN): the order id, the
 * transaction id, the payment mode and the amount that the checkout hands on as idz, txn, md and prz.
 */
public class NSuccessFully extends AppCompatActivity {
    private TextView one, two, three, four;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.successm);
        one = findViewById(R.id.two);
        two = findViewById(R.id.three);
        three = findViewById(R.id.four);
        four = findViewById(R.id.five);

        one.setText("Order ID : " + getIntent().getStringExtra("idz"));
        two.setText("Txn ID : " + getIntent().getStringExtra("txn"));
        three.setText("Payment Mode : " + getIntent().getStringExtra("md"));
        four.setText("Amount : Rs." + getIntent().getStringExtra("prz") + "/-");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
