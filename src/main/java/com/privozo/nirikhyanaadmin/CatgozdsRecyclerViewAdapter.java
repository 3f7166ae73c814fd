/*
 * Lists Firestore documents as catgtnd rows, each showing a name and a "typy-(typ)" line.
 * FirestoreAdapter supplies snapshots from the query. onCreateViewHolder inflates a row, and
 * onBindViewHolder passes the snapshot at each position to ViewHolder.bind, which converts it to
 * GIT and fills the two text views.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

public class CatgozdsRecyclerViewAdapter  extends FirestoreAdapter<CatgozdsRecyclerViewAdapter.ViewHolder> {

	private OnDsSelectedListener mListener;
	private Context cont;
	public CatgozdsRecyclerViewAdapter(Query query, OnDsSelectedListener listener, Context context) {
		super(query);
		mListener = listener;
		this.cont=context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		return new ViewHolder(inflater.inflate(R.layout.catgtnd, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		holder.bind(getSnapshot(position), mListener);
	}

	public interface OnDsSelectedListener {

		void OnNidnSelected(DocumentSnapshot restaurant);

	}

	static class ViewHolder extends RecyclerView.ViewHolder {

		public TextView namet,rankm,rankd;
		View mView;
		private ImageLoader imageLoader;
		Context context;
		public NetworkImageView imgt;

		/**
		 * Child views are resolved once per holder so that rebinding a recycled row only sets
		 * text.
		 */
		public ViewHolder(View itemView) {
			super(itemView);
			context=itemView.getContext();
			mView = itemView;
			namet = (TextView) mView.findViewById(R.id.rank);
			rankd = (TextView) mView.findViewById(R.id.rankd);
			rankm = (TextView) mView.findViewById(R.id.dt);
			imgt = (NetworkImageView) mView.findViewById(R.id.rankim);
		}

		public void bind(final DocumentSnapshot snapshot,
						 final OnDsSelectedListener listener) {
			// toObject fills a GIT from the document's fields through its bean properties.
			final GIT git = snapshot.toObject(GIT.class);
			Resources resource = itemView.getResources();
			if (imageLoader == null)
				imageLoader = AppController.getInstance().getImageLoader();

			// For example, typy "3" and typ "Oral" give "3-(Oral)". A null field is concatenated
			// as the text "null".
			rankd.setText(git.getTypy()+"-("+git.getTyp()+")");
			// setText replaces whatever a previous bind of this recycled holder left in the view.
			namet.setText(git.getNms());

			mView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}

	}

}
