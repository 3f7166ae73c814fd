/*
 * Lists Firestore documents as catgtnd schedule rows: a name, a "typ x typy Days" line, and a line
 * with the mng-aft-ngt values followed by a status. FirestoreAdapter supplies the snapshots.
 * onCreateViewHolder inflates each row, and onBindViewHolder passes each position's snapshot to
 * ViewHolder.bind. bind converts the snapshot to GIT, fills the three text views, maps two status
 * values to readable labels and colors the schedule line according to typ.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

public class CatgoznrRecyclerViewAdapter  extends FirestoreAdapter<CatgoznrRecyclerViewAdapter.ViewHolder> {

	private OnNirmSelectedListener mListener;
	private Context cont;
	public CatgoznrRecyclerViewAdapter(Query query, OnNirmSelectedListener listener,Context context) {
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

	public interface OnNirmSelectedListener {

		void OnNirmSelected(DocumentSnapshot restaurant);

	}

	static class ViewHolder extends RecyclerView.ViewHolder {

		public TextView namet,rankm,rankd;
		View mView;
		private ImageLoader imageLoader;
		Context context;
		public NetworkImageView imgt;

		/**
		 * Views are located once per holder, so each bind only sets their text and color.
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
						 final OnNirmSelectedListener listener) {
			final GIT git = snapshot.toObject(GIT.class);
			Resources resource = itemView.getResources();
			if (imageLoader == null)
				imageLoader = AppController.getInstance().getImageLoader();

			// For example, typ "2" and typy "5" give "2 x 5 Days".
			rankd.setText(git.getTyp()+" x "+git.getTypy()+" Days");
			namet.setText(git.getNms());
			// For example, mng "1", aft "0" and ngt "1" give "1-0-1". Because setText replaces the
			// old text first, the status appended below never piles up across binds of a recycled
			// holder.
			rankm.setText(git.getMng()+"-"+git.getAft()+"-"+git.getNgt());
			String typ=git.getTyp();
			// The status goes on the line below the schedule. "Niramay" is shown as "Completed" and
			// "Nidan" as "Test Advised". Any other status is shown as stored.
			if (TextUtils.equals(git.getStat(),"Niramay"))
				rankm.append("\nCompleted");
			else if (TextUtils.equals(git.getStat(),"Nidan"))
				rankm.append("\nTest Advised");
			else
				rankm.append("\n"+git.getStat());
			// Only typ exactly equal to "Emergency" turns the schedule and status text red. Any
			// other value, including null, uses green_theme_dark, because TextUtils.equals returns
			// false when one side is null.
			if (TextUtils.equals(typ,"Emergency"))
				rankm.setTextColor(context.getResources().getColor(R.color.r));
			else
				rankm.setTextColor(context.getResources().getColor(R.color.green_theme_dark));

			mView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}

	}

}
