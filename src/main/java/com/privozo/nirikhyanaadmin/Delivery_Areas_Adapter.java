/*
 * Shows a list of GIT entries by name in a RecyclerView; tapping a name saves that entry's id and
 * name to SharedPreferences. The saved name is stored under "lOcNam", the string Delivery_Areas
 * reads when it builds a search request. The Google API client callbacks have empty bodies, and
 * the client is connected on a tap only when it is non-null.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;

public class Delivery_Areas_Adapter extends RecyclerView.Adapter<Delivery_Areas_Adapter.ViewHolder> implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {


    List<GIT> gitItems;
    private Context context;
    private AppCompatActivity activity;
    private ProgressBar progressBar;

    private GoogleApiClient mGoogleApiClient;
    private int PLACE_PICKER_REQUEST = 1;
    public static final String LOC_ID = "lOcCt"; // the picked city; the role stays in "lOcId"
    public static final String LOC_NAM = "lOcNam";

    private ImageLoader imageLoader;


    /**
     * Keeps the caller's list reference, so later changes to that list show up only after the
     * caller notifies the adapter.
     */
    public Delivery_Areas_Adapter(List<GIT> gitItems, Context context, AppCompatActivity activity) {
        this.gitItems = gitItems;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public Delivery_Areas_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.delivery_area_items, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }


    @Override
    public void onBindViewHolder(Delivery_Areas_Adapter.ViewHolder holder, int position) {

        // The entry is captured as final so the click listener below stores this row's id and name
        // even after the holder is rebound.
        final GIT gitItem = gitItems.get(position);
        holder.textViewName.setText(gitItem.getNms());


        holder.textViewName.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {


                if (mGoogleApiClient != null) {
                    mGoogleApiClient.connect();
                }


                // Called on each tap; a later tap on another row overwrites both stored values.
                storeinsharedpref(context,gitItem.getId(),gitItem.getNms());


            }
            // commit() writes synchronously, so both values are on disk before the tap handler
            // returns; each of the two values uses its key as the file name as well.
            private void storeinsharedpref(Context context, String id, String nam) {
                SharedPreferences spLocId = context.getSharedPreferences(LOC_ID, Context.MODE_PRIVATE);
                SharedPreferences.Editor e = spLocId.edit();
                e.putString(LOC_ID, id);
                e.commit();

                SharedPreferences spLocNam = context.getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
                SharedPreferences.Editor eL = spLocNam.edit();
                eL.putString(LOC_NAM, nam);
                eL.commit();
            }
        });
    }


    @Override
    public int getItemCount() {
        // The row count follows the shared list's current size.
        return gitItems.size();
    }

    //ViewHolder Class

    class ViewHolder extends RecyclerView.ViewHolder {


        public TextView textViewName;

        public TextView textViewPublisher;

        public NetworkImageView imageView;

        /**
         * Only the name view is looked up; textViewPublisher and imageView stay null in this
         * holder.
         */
        public ViewHolder(final View v) {
            super(v);

            textViewName = (TextView) v.findViewById(R.id
                    .textViewName);
        }


    }
}
