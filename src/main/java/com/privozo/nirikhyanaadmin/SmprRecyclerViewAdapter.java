/*
 * Binds each Firestore snapshot from the adapter's query into a grv_item row. The snapshot is
 * mapped to a GIT object, its fields fill the text views, and a thumbnail URL built from it is
 * loaded through the shared Volley ImageLoader. Tapping the row opens Smpreq_det and passes the
 * order's fields as Intent extras, which that screen reads back by the same keys. Tapping the
 * notid icon builds a JSON message for the topic named after the order's grvID and posts it to the
 * FCM send endpoint through the MySingleton request queue. Rows come from getSnapshot on the
 * FirestoreAdapter base, so the adapter keeps no row data of its own.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows each document from the query as a grv_item row through GIT. A row tap opens Smpreq_det
 * with the order's fields. The notid icon posts an FCM message to the order's topic.
 */
public class SmprRecyclerViewAdapter extends FirestoreAdapter<SmprRecyclerViewAdapter.ViewHolder> {
    /**
     * Key looked up in the "NmDetails" shared preferences when the notify icon is tapped.
     */
    public static final String NMS = "Naam";
    private Context cn;
    /**
     * Supplied by the creator and handed to bind for every row along with that row's snapshot.
     */
    public interface OnGrvSelectedListener {

        void onGrvSelected(DocumentSnapshot grv);
    }

    private OnGrvSelectedListener mListener;

    /**
     * The query goes to FirestoreAdapter, which holds the result snapshots that onBindViewHolder
     * reads by position.
     */
    public SmprRecyclerViewAdapter(Query query, OnGrvSelectedListener listener, Context cn) {
        super(query);
        mListener = listener;
        this.cn =cn;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Passing false leaves the row detached, because RecyclerView attaches holder views
        // itself. The parent is still given so the row's layout params resolve against it.
        return new ViewHolder(inflater.inflate(R.layout.grv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every rebind reruns bind, which replaces both click listeners. A recycled row therefore
        // always acts on the snapshot now shown at this position.
        holder.bind(getSnapshot(position), mListener);
    }

    /**
     * Being static, the holder keeps no reference to the adapter. All child views are looked up
     * once in the constructor and reused across binds.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView namet, rankm,rankd, orderid;
        private ImageLoader imageLoader;
        public NetworkImageView imgt;
        private ImageView opcl,notid;
        private AppCompatButton vmr;
         /**
          * Thumbnail URL built in the latest bind; the row tap passes this same value on as
          * "imgurl".
          */
         private String img;
        Context cn;
        private RelativeLayout whlitm;
        View mView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Context of the row's own view, used for shared preferences, toasts and starting the
            // detail activity.
            cn = itemView.getContext();
            this.mView = itemView;
            whlitm=(RelativeLayout)mView.findViewById(R.id.whlitm);

            namet = (TextView)mView.findViewById(R.id.itmnm);
            orderid = (TextView)mView.findViewById(R.id.odrid);
            rankd = (TextView)mView.findViewById(R.id.order_delivery_status);
            rankm = (TextView)mView.findViewById(R.id.slrnm);
            vmr = (AppCompatButton)mView.findViewById(R.id.vmr);
            imgt = (NetworkImageView) mView.findViewById(R.id.rankim);
            notid=(ImageView)mView.findViewById(R.id.notid);

        }

        public void bind(final DocumentSnapshot snapshot, final OnGrvSelectedListener listener) {

             // Firestore maps the document fields onto GIT through its getters and setters.
             // grvclct is captured by both click listeners below, so they see this bind's values.
             // If the snapshot holds no document, toObject returns null and the getter calls below
             // throw.
             GIT grvclct = snapshot.toObject(GIT.class);
            itemView.getResources();


            // Fetched once per holder and reused on later binds.
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();
            // The URL is the fixed path prefix plus getThumbnailUrl, so "a.jpg" gives
            // ".../fnimgs/a.jpg". A null thumbnail appends the text "null".
            img = "https://www.app-host.example/dg/fnimgs/" + grvclct.getThumbnailUrl() ;


            namet.setText(grvclct.getGrvcnm());
            rankm.setText(grvclct.getAddat());
            orderid.setText(grvclct.getGrvID());
            rankd.setText(grvclct.getGrvstrp());
            vmr.setText(grvclct.getStatus());
            // NetworkImageView drops any load still pending for this recycled view and requests
            // the new URL.
            imgt.setImageUrl(img,imageLoader);

            notid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences shared = cn.getSharedPreferences("NmDetails", Context.MODE_PRIVATE);
                    String to = shared.getString(NMS, "");
                    String stpnid=grvclct.getGrvID();
                    // An order whose grvID is X1 is sent to "/topics/X1".
                    final String TOPIC = "/topics/"+stpnid; //topic must match with what the receiver subscribed to
                    final String NOTIFICATION_TITLE = "USG of "+ grvclct.getGrvcnm() +" Pending";
                    final String NOTIFICATION_MESSAGE = "Please visit "+grvclct.getGrvstrn()+ " For Diagnosis Immediately";

                    // The payload takes the shape {"to": topic, "data": {"title", "message"}}.
                    // Because the text sits under "data", the receiving app reads the title and
                    // message from the data map.
                    JSONObject notification = new JSONObject();
                    JSONObject notifcationBody = new JSONObject();
                    try {
                        notifcationBody.put("title", NOTIFICATION_TITLE);
                        notifcationBody.put("message", NOTIFICATION_MESSAGE);
                        notification.put("to", TOPIC);
                        notification.put("data", notifcationBody);
                    } catch (JSONException e) {

                    }
                    // Supplying a request body makes this a POST. The success response is ignored;
                    // only failures reach the user, as a toast.
                    JsonObjectRequest jsonOReq = new JsonObjectRequest("https://fcm.googleapis.com/fcm/send", notification, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(cn, "Request error", Toast.LENGTH_LONG).show();

                        }
                    }) {

                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            // The FCM send endpoint expects the server key in the form "key=...".
                            params.put("Authorization", "key=YOUR_FCM_SERVER_KEY");
                            params.put("Content-Type", "application/json");
                            return params;
                        }
                    };
                    // The request joins the app-wide queue; its callbacks run later on the main
                    // thread, which is why the error toast can use cn.
                    MySingleton.getInstance(cn).addToRequestQueue(jsonOReq);


                }
            });

            // The extra keys must match those Smpreq_det reads ("gid", "status", "prcu",
            // "pickupla" and the rest). Both "opdid" and "gid" carry getGrvID. The four
            // latitude/longitude values are read there with getStringExtra and parsed as doubles.
            whlitm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(cn, Smpreq_det.class);
                    in.putExtra("imgurl",img);
                    in.putExtra("adr",grvclct.getAdr());
                    in.putExtra("destla",grvclct.getDestinationLats());
                    in.putExtra("destlo",grvclct.getDestinationLngs());
                    in.putExtra("pickupla",grvclct.getPickupLats());
                    in.putExtra("pickuplo",grvclct.getPickupLngs());
                    in.putExtra("opdid",grvclct.getGrvID());
                    in.putExtra("ptnid",grvclct.getGrvcid());
                    in.putExtra("ptnm",grvclct.getGrvcnm());
                    in.putExtra("phun",grvclct.getGrvcph());
                    in.putExtra("dat",grvclct.getAddat());
                    in.putExtra("desc",grvclct.getGrvstrn());
                    in.putExtra("hdng",grvclct.getGrvstrp());
                    in.putExtra("status",grvclct.getStatus());
                    in.putExtra("gid",grvclct.getGrvID());
                    in.putExtra("rmrk",grvclct.getRmrk());
                    in.putExtra("cmt",grvclct.getGrvcm());
                    in.putExtra("spl",grvclct.getGrvdp());
                    in.putExtra("prcu",grvclct.getPrcu());
                    cn.startActivity(in);

                }
            });
        }

    }

}
