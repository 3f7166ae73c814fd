/*
 * A RecyclerView adapter that shows a list of GIT items in hksrv_items rows. Each bind loads the
 * item's thumbnail into a NetworkImageView through the shared Volley ImageLoader, fills in the
 * name and price texts, and sets a click listener. That listener opens SrvListActivity with the
 * item's codes and name as extras. The adapter keeps the list object it is given, so the caller's
 * later changes to that list appear once the caller notifies the adapter. Each ViewHolder finds
 * its views once and keeps them for reuse.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SrvItemsListAdapter extends RecyclerView.Adapter<SrvItemsListAdapter.ViewHolder>
{


    private int mBackground;
    private final TypedValue mTypedValue = new TypedValue();
    ProgressDialog mProgressDialog;
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    public static final String NMS = "Naam";
    public static final String PHN = "Phun";
    public static final String GNDA = "Gndr";
    public static final String MNTA = "mnth";
    public static final String DTA = "dts";
    public static final String CTT = "ctt";
    public static final String STT = "stt";
    private List<GIT> gitItems;
    ArrayList<HashMap<String, String>> arraylist;
    public GIT gitItem;
    JSONObject jsonobject;
    JSONArray jsonarray;
    public ListView listview;
    Context context;
    int current_page = 0;
    View loadMoreView;
    int cv;
    int cvf;
    private int currentPage = 0;
    private ProgressDialog pDialog;
    private String mhd;
    private String vse;
private List<GIT> inspoList = new ArrayList<GIT>();
    private boolean loading = true;
    private int previousTotal = 0;
    private int visibleThreshold = 0;
    private String url;
    /**
     * The context argument is not stored. gitItems refers to the caller's list object itself.
     */
    public SrvItemsListAdapter(Context context, List<GIT> items) {
        gitItems = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hksrv_items, parent, false);


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Position comes from RecyclerView and is valid for gitItems at bind time.
        final GIT item = gitItems.get(position);

        // Thumbnail URL = fixed host path + the item's thumbnail value. A null thumbnail becomes
        // the text "null" at the end of the URL.
        String urlThumbnail = "https://www.media-host.example/images/"+item.getThumbnailUrl();

        // NetworkImageView cancels the previous request when a recycled row gets a new URL, so a
        // stale image does not land in the wrong row.
        holder.mImageView.setImageUrl(urlThumbnail, holder.imageLoader);
        holder.mImageView.setVisibility(View.VISIBLE);
        holder.nameView.setText(item.getNms());

        holder.priceView.setText(
                item.getFprc()
        );
        // Reset on every bind because rows are recycled and may carry an earlier visibility.
        holder.progressBar.setVisibility(View.GONE);






// Set on every bind so a recycled row's listener points at its current item. The final item
// captured here supplies the extras "id", "mhd" and "shd".
holder.maincon.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        Intent i = new Intent(view.getContext(), SrvListActivity.class);
        i.putExtra("id",item.getCodu());
        i.putExtra("mhd",item.getCuds());
        i.putExtra("shd",item.getNms());
        view.getContext().startActivity(i);
    }
});

    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so the count follows changes to the caller's list.
        return gitItems.size();
    }

    /**
     * Caches a row's child views so onBindViewHolder does not look them up again on each bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageLoader imageLoader;

        public final View mView;
        public final NetworkImageView mImageView;
        TextView nameView;
        TextView priceView;
        ProgressBar progressBar;
        public String mBoundString;
        Context context;
        JrvMainActivity activity;
        private RelativeLayout maincon;
        private String itemSelected;
        TextView textView1;
        TextView textViewMrp;
        TextView textViewSp;
        TextView textView2;
        ArrayAdapter arrayAdapter;
        Button button;
        private String item;
        public List<String> separated_n;
        public List<String> separated_p;
        public List<String> separated_q;
        private String qny;
        private String pot;
        private String pas;
        int selectedPos;
        String url;

        public ViewHolder(View view) {
            super(view);
            // The loader comes from the AppController singleton, so all rows share one image
            // cache.
            imageLoader = AppController.getInstance().getImageLoader();
            mView = view;
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();
            mImageView = (NetworkImageView) view.findViewById(R.id.imageViewHero);
            nameView = (TextView) view.findViewById(R.id.nmrs);
            priceView = (TextView) view.findViewById(R.id.mncr);

            maincon = (RelativeLayout) view.findViewById(R.id.maincon);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
            context = view.getContext();
            // Each row's context must be a JrvMainActivity. Hosting this adapter anywhere else
            // makes row creation throw ClassCastException.
            activity = (JrvMainActivity) view.getContext();
        }

        @Override
        public String toString() {
            // Returns the default Object text followed by " '".
            return super.toString() + " '" ;
        }
    }

}
