/*
 * Binds a list of GIT records into a RecyclerView, one locn_item row per record, showing each
 * record's getNms text in the row's rank view. The list is held by reference, so callers that
 * change it must call the adapter's notify methods for the rows to update. Its Google API client
 * callbacks have empty bodies.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;

public class Wallet_Adapter extends RecyclerView.Adapter<Wallet_Adapter.ViewHolder>

        implements GoogleApiClient.OnConnectionFailedListener,GoogleApiClient.ConnectionCallbacks {

    public static final String LOC_ID = "lOcId";
    public static final String LOC_NAM = "lOcNam";
    List<GIT> records;
    private Context context;
    private int PLACE_PICKER_REQUEST = 1;
    private ProgressBar progressBar;
    private ImageLoader imageLoader;
    private AppCompatActivity activity;


    public Wallet_Adapter(List<GIT> records, Context context, AppCompatActivity activity){
        super();
        this.records = records;
        this.context = context;
        this.activity = activity;


    }

    @Override
    public Wallet_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.locn_item, parent, false);

        Wallet_Adapter.ViewHolder viewHolder = new Wallet_Adapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final Wallet_Adapter.ViewHolder viewHolder, int i) {
        // i runs from 0 to size minus 1; only the name is bound, and textViewPublisher and
        // imageView are never looked up, so they stay null.
        GIT rcrds =  records.get(i);

        viewHolder.textViewName.setText(rcrds.getNms());
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    class  ViewHolder extends RecyclerView.ViewHolder {
        public TextView textViewName;
        public TextView textViewPublisher;
        public NetworkImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);

            textViewName = (TextView) itemView.findViewById(R.id.rank);


        }

    }


    /**
     * Required by the implemented GoogleApiClient interfaces; this and the next two callbacks have
     * empty bodies.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }
}
