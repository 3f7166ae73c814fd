/*
 * Lists the signed-in user's consultation records from the "opdrz" Firestore collection, newest
 * first, capped at 25. The user id comes from the "IzDetails" preferences. The adapter receives
 * the query and is started in onStart and stopped in onStop. Its onDataChanged hook hides the list
 * when there are no rows, and its onError hook shows a snackbar.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;

public class AppointmentAct extends AppCompatActivity
        implements CatgozptRecyclerViewAdapter.OnpRestaurantSelectedListener {

    public static final String MID = "mId";
    private FirebaseFirestore mDatabase;
    private CatgozptRecyclerViewAdapter mAdapter;
    private RecyclerView recyclerViewd;
    private StaggeredGridLayoutManager slayoutManager;
    private Query quer;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apmtz);
        SharedPreferences preferences = getSharedPreferences("IzDetails", Context.MODE_PRIVATE);
        // With no stored id the default is an empty string, so the query then matches only records
        // whose opdptnid is "".
        userId = preferences.getString(MID, "");
        mDatabase = FirebaseFirestore.getInstance();
        recyclerViewd = (RecyclerView) findViewById(R.id.recyclerViewp);
        recyclerViewd.setNestedScrollingEnabled(false);
        slayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(AppointmentAct.this, LinearLayoutManager.VERTICAL, false);
        recyclerViewd.setLayoutManager(layoutManager2);
        // opdptnid must equal the user id, opdadt is sorted descending, and at most 25 documents
        // are returned.
        quer = mDatabase.collection("opdrz").whereEqualTo("opdptnid", userId).orderBy("opdadt", Query.Direction.DESCENDING).limit(25);
        mAdapter = new CatgozptRecyclerViewAdapter(quer, AppointmentAct.this, AppointmentAct.this) {
            @Override
            protected void onDataChanged() {
                // Hides the list when the result is empty and shows it again when rows arrive.
                if (getItemCount() == 0) {
                    recyclerViewd.setVisibility(View.GONE);
                } else {
                    recyclerViewd.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                // The exception is not shown to the user; every error gets the same generic
                // message.
                Snackbar.make(findViewById(android.R.id.content), "Sorry there was a minor glitch", Snackbar.LENGTH_LONG).show();
            }
        };
        recyclerViewd.setAdapter(mAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The start call here and the stop call in onStop keep listening paired with the period
        // the activity is started.
        if (mAdapter != null) {
            mAdapter.startListening();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
    }

    /**
     * Tapping an item has no effect on this screen because the callback body is empty.
     */
    @Override
    public void onpRestaurantSelected(DocumentSnapshot restaurant) {
    }
}
