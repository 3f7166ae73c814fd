/*
 * Binds Firestore query results to a RecyclerView, one row per document, converting each snapshot
 * into a GIT object and showing its name, alias and a network thumbnail. The FirestoreAdapter base
 * supplies snapshots by position; this class only inflates rows and passes each snapshot to its
 * ViewHolder. A tap on a row's image first checks whether the item is closed, then uses its type
 * to pick which screen to start, passing the item's codes as extras.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

public class PoseRecyclerViewAdapterfd extends FirestoreAdapter<PoseRecyclerViewAdapterfd.ViewHolder> {
	

	private OnPoSelectedListener mListener;
	
	private Context cn;

	public PoseRecyclerViewAdapterfd(Query query, OnPoSelectedListener listener, Context
	 context) {
		super(query);

		mListener = listener;
		 cn = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Inflated against the parent without attaching, so the RecyclerView can size and add the
		// row itself.
		return new ViewHolder(inflater.inflate(R.layout.pse_itemb, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {

		holder.bind(getSnapshot(position), mListener);
	}

	/**
	 * Static, so it keeps no reference to the adapter; it takes its Context from the row view for
	 * toasts and for starting activities.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {

		public TextView namet, rankd, rankm;
		public ImageView stim;
		public NetworkImageView imgt;
		public ProgressBar pb;
		private ImageLoader imageLoader;
		View mView;
		Context cn;

		public ViewHolder(View itemView) {
			super(itemView);

			cn = itemView.getContext();
			mView = itemView;

			namet = (TextView) itemView.findViewById(R.id.hd3);
			rankd = (TextView) mView.findViewById(R.id.hd2);
			rankm = (TextView) mView.findViewById(R.id.delvt);
			stim = (ImageView) mView.findViewById(R.id.opcl);
			imgt = (NetworkImageView) mView.findViewById(R.id.rankim);
		}

		public void bind(final DocumentSnapshot snapshot,
						 final OnPoSelectedListener listener) {
			final GIT gitItem = snapshot.toObject(GIT.class);

			// The shared AppController ImageLoader is fetched once per holder and reused across
			// later binds of the same holder.
			if (imageLoader == null)
				imageLoader = AppController.getInstance().getImageLoader();
			String thumbnailidetwo = gitItem.getThumbnailUrlo();
			namet.setText(gitItem.getNms());
			rankd.setText(gitItem.getAliaz());
			// NetworkImageView drops a load still pending for an earlier URL, so a recycled row
			// does not end up showing the previous item's image.
			imgt.setImageUrl(thumbnailidetwo, imageLoader);

			imgt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// Stat is checked first, so an item whose stat is exactly "Closed" only shows
					// a toast, whatever its type.
					if (gitItem.getStat().matches("Closed")) {
						Toast.makeText(cn, "Sorry!!! We're Closed Right Now", Toast.LENGTH_SHORT).show();
					} else if(gitItem.getTyp() == "Store" || gitItem.getTyp().matches("Store") || gitItem.getTyp().equals("Store") || gitItem.getTyp().contains("Store")){
						Intent mto = new Intent(cn, Food_Menu.class);
						mto.putExtra("sela", gitItem.getCodu());
						mto.putExtra("slrd", gitItem.getCuds());
						cn.startActivity(mto);
					}else if(gitItem.getTyp() == "Multi" || gitItem.getTyp().matches("Multi") || gitItem.getTyp().equals("Multi") || gitItem.getTyp().contains("Multi")){
						Intent mto = new Intent(cn, Featured.class);
						mto.putExtra("mhd", gitItem.getCodu());
						mto.putExtra("type", gitItem.getCuds());
						cn.startActivity(mto);
					}else if(gitItem.getTyp() == "Single" || gitItem.getTyp().matches("Single") || gitItem.getTyp() == "Single"
							|| gitItem.getTyp().contains("Single") ){
						// single type opens nothing
					}
				}
			});
		}
	}

	/**
	 * Callback that takes a Firestore DocumentSnapshot; the adapter keeps the instance given to
	 * its constructor and passes it to every bind call.
	 */
	public interface OnPoSelectedListener {

		void onBnrSelected(DocumentSnapshot pos);
	}

}
