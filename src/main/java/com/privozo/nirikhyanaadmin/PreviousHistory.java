/*
 * Lists the completed records for one patient in a two-column grid. onCreate reads the "ptnid"
 * extra and builds a Firestore query on the "opdrz" collection that filters by that id and by stat
 * equal to "Completed". It hands the query to a CatgozphRecyclerViewAdapter. onStart starts the
 * adapter and onStop stops it, so the list is fed only while the screen is visible. Both callbacks
 * use the adapter that onCreate creates.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;

public class PreviousHistory extends AppCompatActivity implements CatgozphRecyclerViewAdapter.OnPhSelectedListener {
    private RecyclerView recyclerViewd;

    private CatgozphRecyclerViewAdapter mAdapter;


    private Query quer;
    private FirebaseFirestore mDatabase;
    private StaggeredGridLayoutManager slayoutManager;
    private String ptnid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prvhz);
        mDatabase = FirebaseFirestore.getInstance();
        Intent intent = getIntent();
        // ptnid is the only input to this screen: the toast below shows it, and it is the filter
        // value in the query.
        ptnid = intent.getStringExtra("ptnid");

        Toast.makeText(PreviousHistory.this, ptnid, Toast.LENGTH_SHORT).show();
        recyclerViewd = (RecyclerView) findViewById(R.id.recyclerViewp);
        recyclerViewd.setNestedScrollingEnabled(false);
        // Two spans laid out vertically, so items fill two columns side by side and the grid grows
        // downward.
        slayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerViewd.setLayoutManager(slayoutManager);
        // Both equality filters must hold. Only documents whose opdptnid equals ptnid and whose
        // stat is exactly "Completed" are listed.
        quer = mDatabase.collection("opdrz").whereEqualTo("opdptnid",ptnid)
                .whereEqualTo("stat", "Completed");
        mAdapter = new CatgozphRecyclerViewAdapter(quer, this, PreviousHistory.this) {
            @Override
            protected void onDataChanged() {
                // An empty result hides the list completely. A later non-empty update shows it
                // again.
                if (getItemCount() == 0) {
                    recyclerViewd.setVisibility(View.GONE);

                } else {
                    recyclerViewd.setVisibility(View.VISIBLE);
                }
            }
            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Any query error shows one long snackbar on the activity's root content view.
                Snackbar.make(findViewById(android.R.id.content), "Sorry there was a minor glitch", Snackbar.LENGTH_LONG).show();

            }
        };

        recyclerViewd.setAdapter(mAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null check covers the callback running without an adapter. Starting here and
        // stopping in onStop pair up, so the query listener runs only between these two callbacks.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    public void OnPhSelected(DocumentSnapshot ofzphSnapshot) {

    }
}
