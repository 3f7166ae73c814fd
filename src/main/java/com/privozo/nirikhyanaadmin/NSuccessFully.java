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
    private TextView orderIdText, txnIdText, paymentModeText, amountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.successm);
        orderIdText = findViewById(R.id.two);
        txnIdText = findViewById(R.id.three);
        paymentModeText = findViewById(R.id.four);
        amountText = findViewById(R.id.five);

        orderIdText.setText("Order ID : " + getIntent().getStringExtra("idz"));
        txnIdText.setText("Txn ID : " + getIntent().getStringExtra("txn"));
        paymentModeText.setText("Payment Mode : " + getIntent().getStringExtra("md"));
        amountText.setText("Amount : Rs." + getIntent().getStringExtra("prz") + "/-");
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
