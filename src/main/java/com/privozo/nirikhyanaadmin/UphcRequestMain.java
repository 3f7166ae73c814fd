/*
 * Shows a live list of Firestore documents from the "opdrz" collection whose "stat" field equals
 * "Niramay", and offers tiles that open other screens. onCreate sets up the toolbar, binds the
 * tile views, builds the query and an adapter with overridden change and error hooks, then
 * attaches click handlers. The adapter's listening is tied to onStart and onStop, so it must exist
 * before onStart runs. The toolbar's home button logs out: it clears stored keys from several
 * SharedPreferences files and returns to SplashActivity.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;

/**
 * Passes itself to the adapter as both listener types; both selection callbacks below have empty
 * bodies.
 */
public class UphcRequestMain extends AppCompatActivity implements MedrRecyclerViewAdapterup.OnGrvSelectedListener,
        CatgozptRecyclerViewAdapterup.OnpRestaurantSelectedListener {

    private Toolbar toolbar;
    public static final String ONC_N = "ONeNam";
    private FirebaseFirestore mDatabase;
    public static final String UN_ID = "unqId";
    public static final String NMS="Naam";
    public static final String GNDA="Gndr";
    private RelativeLayout nreg,srchp,stckrepo,scns;
    public static final String REG_ID = "regId";

    public static final String NTF="Noft";
    private RecyclerView recyclerViewd;
    private StaggeredGridLayoutManager slayoutManager;
    private Query quer;
    private MedrRecyclerViewAdapterup mAdapter;
    /**
     * The value "orderids" is used by logoutuser as both the SharedPreferences file name and the
     * key removed from it.
     */
    public static final String CODZ="orderids";
    public static final String NOFITEM="nofitem";
    public static final String DP_ID="dPId";
    public static final String FNOFITEM="fnofitem";
    public static final String STT="stt";
    public static final String EMAIL_ID="eMailId";
    /**
     * Used by logoutuser as both the preferences file name and the key inside it; LOC_ID below is
     * used the same way.
     */
    public static final String LOC_NAM = "lOcNam";
    public static final String LOC_ID = "lOcId";
    public static final String CTT="ctt";

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button shows a power icon set in toolBarData, so this branch is the logout
        // action; the call still falls through to super and returns its result.
        if (item.getItemId() == android.R.id.home) {

            logoutuser();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes exactly one key from each of six preference files; any other keys in those files are
     * kept, and removing an absent key has no effect. apply() writes in the background, so the
     * clears may still be pending when SplashActivity starts.
     */
    private void logoutuser() {
        Toast.makeText(this, "Logged Out Successfully", Toast.LENGTH_SHORT).show();
        // Here the file name is a literal that matches CODZ, while the other files use named keys
        // only for the entry removed.
        SharedPreferences sharedPreferences = getSharedPreferences("orderids", Context.MODE_PRIVATE);

        sharedPreferences.edit().remove(CODZ).apply();
        SharedPreferences sharedPreferences1 = getSharedPreferences("EmDetails", Context.MODE_PRIVATE);

        sharedPreferences1.edit().remove(EMAIL_ID).apply();

        SharedPreferences sharedPreferences2 = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);

        sharedPreferences2.edit().remove(REG_ID).apply();
        SharedPreferences sharedPreferences3 = getSharedPreferences("NtfDetails", Context.MODE_PRIVATE);

        sharedPreferences3.edit().remove(NTF).apply();

        SharedPreferences sharedPreferences4= getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);

        sharedPreferences4.edit().remove(LOC_NAM).apply();


        SharedPreferences sharedPreferences5= getSharedPreferences(LOC_ID, Context.MODE_PRIVATE);

        sharedPreferences5.edit().remove(LOC_ID).apply();

        Intent intent=new Intent(UphcRequestMain.this,SplashActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from SplashActivity cannot
        // return to the logged-in list.
        finish();
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_mainzuphc);

        toolBarData();

        nreg = (RelativeLayout)findViewById(R.id.nreg);
        srchp = (RelativeLayout)findViewById(R.id.srchp);
        stckrepo = (RelativeLayout)findViewById(R.id.stckrepo);
        scns = (RelativeLayout)findViewById(R.id.scns);



        mDatabase = FirebaseFirestore.getInstance();
        recyclerViewd = (RecyclerView) findViewById(R.id.recyclerViewp);
        recyclerViewd.setNestedScrollingEnabled(false);
        slayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        LinearLayoutManager linearLayoutManager1 =new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // A vertical, non-reversed linear layout is what the list uses; slayoutManager is not
        // attached.
        recyclerViewd.setLayoutManager(linearLayoutManager1 );

        // Equality filter: documents missing "stat" or holding any other value are left out of the
        // list.
        quer=mDatabase.collection("opdrz").whereEqualTo("stat","Niramay");


        // RecyclerView
        mAdapter = new MedrRecyclerViewAdapterup(quer,this,this) {

            // Runs on the adapter's data-change hook; the same snackbar text is used here for an
            // empty result and in onError for a failure.
            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (this.getItemCount() == 0) {
                    // Hiding the list on zero items means an earlier non-empty result disappears
                    // once the last matching document stops matching.
                    recyclerViewd.setVisibility(View.GONE);
                    Snackbar
                            .make(findViewById(android.R.id.content),"Sorry there was a minor glitch", Snackbar.LENGTH_LONG)
                            .show();
                } else {
                    // The layout manager set in onCreate is kept, so a change keeps the scroll
                    // position.
                    recyclerViewd.setVisibility(View.VISIBLE);

                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Show a snackbar on errors
                Snackbar
                        .make(findViewById(android.R.id.content),"Sorry there was a minor glitch", Snackbar.LENGTH_LONG)
                        .show();
            }
        };
        recyclerViewd.setAdapter(mAdapter);

        // Each tile opens its screen on top of this one, without finishing it, so Back returns
        // here.
        nreg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(UphcRequestMain.this,AddMedicines.class);
                startActivity(intent);

            }
        });
        srchp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(UphcRequestMain.this,ConsUphcMainActivity.class);
                startActivity(intent);

            }
        });

        stckrepo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(UphcRequestMain.this,StockRepo.class);
                startActivity(intent);

            }
        });


    }
    /**
     * Must run before any getSupportActionBar call, because setSupportActionBar is what makes the
     * action bar non-null.
     */
    private void toolBarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        // Replaces the default up arrow with a power icon; together with setDisplayHomeAsUpEnabled
        // this makes the home button the logout entry.
        getSupportActionBar().setHomeAsUpIndicator(AppCompatResources.getDrawable(this,R.drawable.ic_power_settings_new_white_24dp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Starting in onStart and stopping in onStop keeps the query's listening active only while
        // the screen is visible.
        if (mAdapter != null) {
            mAdapter.startListening();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mAdapter != null) {
            // Stopping here pairs with onStart, so each start is followed by a stop before the
            // next start.
            mAdapter.stopListening();
        }
    }
    @Override
    public void onGrvSelected(DocumentSnapshot restaurant) {
    }

    @Override
    public void onpRestaurantSelected(DocumentSnapshot restaurant) {
    }


}
