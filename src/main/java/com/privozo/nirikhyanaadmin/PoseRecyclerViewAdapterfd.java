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

/**
 * Firestore-backed list. Each snapshot becomes a GIT and is shown in a pse_itemb row.
 */
public class PoseRecyclerViewAdapterfd extends FirestoreAdapter<PoseRecyclerViewAdapterfd.ViewHolder> {
	

	private OnPoSelectedListener mListener;
	
	private Context cn;

	public PoseRecyclerViewAdapterfd(Query query, OnPoSelectedListener listener, Context
	 context) {
		super(query);

		mListener = listener;
		 // Stored here, but the holders use the context of their own item view.
		 cn = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		return new ViewHolder(inflater.inflate(R.layout.pse_itemb, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {

		holder.bind(getSnapshot(position), mListener);
	}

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
			// Maps the document fields onto GIT, so the document's field names must match GIT's
			// properties.
			final GIT blogList = snapshot.toObject(GIT.class);

			// The image loader is fetched once per holder from the AppController instance and kept
			// for later binds.
			if (imageLoader == null)
				imageLoader = AppController.getInstance().getImageLoader();
			String thumbnailidetwo = blogList.getThumbnailUrlo();
			namet.setText(blogList.getNms());
			rankd.setText(blogList.getAliaz());
			imgt.setImageUrl(thumbnailidetwo, imageLoader);

			imgt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// "Closed" is checked first, so a closed entry never opens a screen, whatever
					// its type.
					if (blogList.getStat().matches("Closed")) {
						Toast.makeText(cn, "Sorry!!! We're Closed Right Now", Toast.LENGTH_SHORT).show();
					} else if(blogList.getTyp() == "Store" || blogList.getTyp().matches("Store") || blogList.getTyp().equals("Store") || blogList.getTyp().contains("Store")){
						Intent mto = new Intent(cn, Food_Menu.class);
						// Food_Menu receives codu under "sela" and cuds under "slrd".
						mto.putExtra("sela", blogList.getCodu());
						mto.putExtra("slrd", blogList.getCuds());
						cn.startActivity(mto);
					}else if(blogList.getTyp() == "Multi" || blogList.getTyp().matches("Multi") || blogList.getTyp().equals("Multi") || blogList.getTyp().contains("Multi")){
						Intent mto = new Intent(cn, Featured.class);
						// Featured receives codu under "mhd" and cuds under "type".
						mto.putExtra("mhd", blogList.getCodu());
						mto.putExtra("type", blogList.getCuds());
						cn.startActivity(mto);
					}else if(blogList.getTyp() == "Single" || blogList.getTyp().matches("Single") || blogList.getTyp() == "Single"
							|| blogList.getTyp().contains("Single") ){
						// single type opens nothing
					}
				}
			});
		}
	}

	/**
	 * Callback for a selected document snapshot.
	 */
	public interface OnPoSelectedListener {

		void onBnrSelected(DocumentSnapshot pos);
	}

}
