/*
 * Lists selectable locations, one row per GIT item showing its name. Tapping a row saves the
 * item's id and name into two preferences files, starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP
 * and finishes the hosting activity.
 */
package com.privozo.nirikhyanaadmin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;

public class Ct_Adapter extends RecyclerView.Adapter<Ct_Adapter.ViewHolder> implements GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {

    public static final String LOC_NAM = "lOcNam";
    /**
     * Differs from CrtMainActivity.LOC_ID ("lOcId"), so the logout in that class, which removes
     * the key from "lOcId", leaves the name saved here in place.
     */
    public static final String LOC_ID = "lOcCt"; // the picked city; the role stays in "lOcId"
    List<GIT> gitItems;
    private Context context;
    private AppCompatActivity activity;
    private int PLACE_PICKER_REQUEST = 1;
    private ProgressBar progressBar;

    /**
     * Keeps the caller's list itself, not a copy. context must be an Activity, because a row click
     * casts it to one in order to finish it.
     */
    public Ct_Adapter(List<GIT> gitItems, Context context, AppCompatActivity activity) {
        this.gitItems = gitItems;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.locn_item, parent, false);
        return new ViewHolder(view);
    }

    private ImageLoader imageLoader;

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The position indexes gitItems directly, so the list must not change without notifying
        // the adapter.
        final GIT gitItem = gitItems.get(position);
        holder.textViewName.setText(gitItem.getNms());

        holder.conta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeinsharedpref(context, gitItem.getId(), gitItem.getNms());

                Intent i = new Intent(context, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
                ((Activity) context).finish();
            }

            // The LOC_NAM key receives the item's id and the LOC_ID key its display name, so
            // readers of LOC_NAM, such as CrtMainActivity's onCreate, get the id. commit writes
            // synchronously, so both values are stored before MainActivity starts.
            private void storeinsharedpref(Context context, String locId, String locName) {
                SharedPreferences sharedPref = context.getSharedPreferences(LOC_NAM, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString(LOC_NAM, locId);
                editor.commit();
                SharedPreferences sharedPref1 = context.getSharedPreferences(LOC_ID, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor1 = sharedPref1.edit();
                editor1.putString(LOC_ID, locName);
                editor1.commit();
            }
        });

    }


    @Override
    public int getItemCount() {
        return gitItems.size();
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


    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textViewName, textViewPublisher;
        public NetworkImageView imageView;
        public RelativeLayout conta;

        public ViewHolder(View itemView) {
            super(itemView);

            // Only the name view and the row container are looked up; textViewPublisher and
            // imageView stay null.
            textViewName = itemView.findViewById(R.id.rank);
            conta = itemView.findViewById(R.id.conta);
        }
    }

}
