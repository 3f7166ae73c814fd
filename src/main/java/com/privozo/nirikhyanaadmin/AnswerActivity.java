/*
 * Shows an incoming-call screen for one consultation record and marks that record answered before
 * opening the video screen. onCreate reads the record id, doctor name and a connect flag from the
 * launching intent, then shows the doctor's picture. When the flag is "Y" it plays the default
 * ringtone and shows answer and reject buttons. Otherwise it shows a connecting text and goes
 * straight to fireprocdtt. That method sets the record's typy field to "Answered" in the "opdrz"
 * Firestore collection and, on success, opens VideoConfe with the same id.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;

public class AnswerActivity extends Activity {

    private FirebaseFirestore mDatabase;
    private String connectStatus, opdid, doctorImageUrl, doctorName,otherActivityName;
    private ProgressDialog progressDialog;
    private AppCompatButton answerButton, rejectButton;
    /**
     * Shared by onCreate, both click handlers and onDestroy, which releases it and sets it to
     * null.
     */
    private MediaPlayer mediaPlayer;
    private NetworkImageView doctorImageView;
    private TextView connectingText;
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answercall);
        mDatabase = FirebaseFirestore.getInstance();
        answerButton = (AppCompatButton) findViewById(R.id.answr);
        rejectButton = (AppCompatButton) findViewById(R.id.rjct);
        connectingText = (TextView) findViewById(R.id.cnct);
        doctorImageView = (NetworkImageView) findViewById(R.id.imvs);
        // The loader comes from AppController, so it is the same instance that other screens use
        // for NetworkImageView.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        mediaPlayer = MediaPlayer.create(AnswerActivity.this, Settings.System.DEFAULT_RINGTONE_URI);
        // Without extras, the views keep their layout defaults and neither button gets a click
        // handler.
        if (getIntent().getExtras() != null) {
            connectStatus = getIntent().getStringExtra("cncts");
            opdid = getIntent().getStringExtra("opdid");
            doctorName = getIntent().getStringExtra("docnm");
            otherActivityName = getIntent().getStringExtra("AnotherActivity");
            // The picture address is built from the doctor name alone: a name "abc" gives a path
            // ending in "Docimages/abca2.gif".
            doctorImageUrl = "https://images.example/Docimages/" + doctorName + "a2.gif";
            doctorImageView.setImageUrl(doctorImageUrl, imageLoader);
            doctorImageView.setVisibility(View.VISIBLE);
            // TextUtils.equals is null-safe, so a missing "cncts" extra falls into the else branch
            // rather than throwing.
            if (TextUtils.equals(connectStatus, "Y")) {
                mediaPlayer.start();
                answerButton.setVisibility(View.VISIBLE);
                rejectButton.setVisibility(View.VISIBLE);
                connectingText.setVisibility(View.GONE);
            } else {
                answerButton.setVisibility(View.GONE);
                rejectButton.setVisibility(View.GONE);
                connectingText.setVisibility(View.VISIBLE);
                // With no ring step, the record is marked answered as soon as the screen opens.
                fireprocdtt(opdid);
            }
            answerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ringing stops before the update starts, so it does not continue while the
                    // progress dialog is shown.
                    mediaPlayer.stop();
                    fireprocdtt(opdid);
                }
            });

            rejectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mediaPlayer.stop();
                    // Rejecting only closes this screen; the Firestore record is left unchanged.
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * update changes only the typy field of document opdid, and Firestore fails such an update if
     * the document does not exist. On success, finish removes this screen, so Back from the video
     * screen does not return here. On failure, a toast is shown and the screen stays open, so in
     * the ringing case the answer button can be pressed again.
     */
    private void fireprocdtt(final String opdid) {

        // A new dialog is created on each call and replaces the field, which both callbacks then
        // dismiss.
        progressDialog = new ProgressDialog(this);

        progressDialog.setTitle("Connecting Doctor...");
        progressDialog.show();

        HashMap<String, Object> userUpdates = new HashMap<>();
        userUpdates.put("typy", "Answered");

        FirebaseFirestore.getInstance().collection("opdrz");
        FirebaseFirestore.getInstance().collection("opdrz").document(opdid);
        mDatabase.collection("opdrz").document(opdid).update(userUpdates)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                        progressDialog.dismiss();
                        Intent chatIntent = new Intent(AnswerActivity.this, VideoConfe.class);
                        chatIntent.putExtra("opdid", opdid);
                        startActivity(chatIntent);
                        finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(AnswerActivity.this, "Unable To Connect", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
