/*
 * Shows each Firestore document as a row with its name, its scat value, a category spinner and a
 * Done button that records the document in the "ndnopd" collection. onBindViewHolder hands each
 * snapshot to ViewHolder.bind. bind maps the snapshot to GIT, fills the spinner with a placeholder
 * and three report categories, and keeps the chosen item in the holder's category field. Pressing
 * Done rejects the placeholder. Otherwise it builds a map from the document, the category,
 * timestamps and an id kept in SharedPreferences, and writes it as a new document, with a progress
 * dialog showing until Firestore answers.
 */
package com.privozo.nirikhyanaadmin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CatgozndnopdRecyclerViewAdapter  extends FirestoreAdapter<CatgozndnopdRecyclerViewAdapter.ViewHolder>{

	private OnpNdnOpdSelectedListener mListener;
	private Context cont;
	public CatgozndnopdRecyclerViewAdapter(Query query, OnpNdnOpdSelectedListener listener, Context context) {
		super(query);
		mListener = listener;
		this.cont=context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		return new ViewHolder(inflater.inflate(R.layout.catgtndnopd, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		holder.bind(getSnapshot(position), mListener);
	}

	public interface OnpNdnOpdSelectedListener {

		void OnpNdnOpdSelected(DocumentSnapshot restaurant);

	}

	static class ViewHolder extends RecyclerView.ViewHolder {

		public TextView namet,rankm,rankd,doni;
		public EditText aft, mng, ngt;
		public Spinner spinnnerrmk;
		View mView;
		private ImageLoader imageLoader;
		Context context;
		private String stat, category;
		private FirebaseFirestore mDatabase;
        /**
         * Serves as both the SharedPreferences file name and the key read inside that file.
         */
        public static final String ID = "IdDetails";
		public NetworkImageView imgt;
		public EditText ndz;

		public ViewHolder(View itemView) {
			super(itemView);
			context=itemView.getContext();
			mView = itemView;
			namet = (TextView) mView.findViewById(R.id.rank);
			rankd = (TextView) mView.findViewById(R.id.rankd);
			rankm = (TextView) mView.findViewById(R.id.dt);
			doni = (TextView) mView.findViewById(R.id.doni);
            ndz = (EditText) mView.findViewById(R.id.ndz);
            // Each holder keeps its own reference to the app's default Firestore instance for the
            // Done write.
            mDatabase = FirebaseFirestore.getInstance();
			spinnnerrmk = (Spinner) mView.findViewById(R.id.spinnerrmk);
			imgt = (NetworkImageView) mView.findViewById(R.id.rankim);


		}

		public void bind(final DocumentSnapshot snapshot,
						 final OnpNdnOpdSelectedListener listener) {
			final GIT restaurant = snapshot.toObject(GIT.class);
			Resources resource = itemView.getResources();
			if (imageLoader == null)
				imageLoader = AppController.getInstance().getImageLoader();

			doni.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final String notess = ndz.getText().toString().trim();


					// If nothing was saved under the key, idStored is "" and the record's opdid
					// field is empty.
					SharedPreferences preferences = context.getSharedPreferences(ID, Context.MODE_PRIVATE);
					String idStored = preferences.getString(ID, "");

					// Only the exact placeholder string blocks the write. TextUtils.equals returns
					// false for a null category, so a holder whose spinner has not yet reported a
					// selection continues to the write.
					if(TextUtils.equals("Select Category",category)) {
						Snackbar.make(v, " Please select category", Snackbar.LENGTH_SHORT).show();
					}
            else {
						// The three stamps are taken from separate Date objects in the device's
						// default time zone: a date, a full timestamp, and a 14-digit digits-only
						// form.
						String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
						String ts = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
						// dn is both the document id and the "id" field. Two presses within the
						// same second give the same id, and set() then replaces that document
						// instead of adding a second one.
						String dn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
						String s4 = random();
						// The dialog is shown before the write starts and dismissed in each of the
						// success and failure callbacks.
						final ProgressDialog pDialog = new ProgressDialog(context);
						pDialog.setMessage("Adding Please Wait...");
						pDialog.show();

						Map<String, Object> points = new HashMap<>();
						points.put("cat", category);
						points.put("id", dn);
						points.put("ndnid", restaurant.getId());
						points.put("dt", ts);
						points.put("dateA", today);
						points.put("opdid", idStored);
						// stat is always "Done", typ copies the document's scat value, and typy is
						// stored as an empty string.
						points.put("stat", "Done");
						points.put("nms", restaurant.getNms());
						points.put("typ", restaurant.getScat());
						points.put("typy", "");


						// set() writes the map as the entire content of ndnopd/dn, creating the
						// document or replacing an existing one.
						mDatabase.collection("ndnopd").document(dn).set(points)
								.addOnSuccessListener(new OnSuccessListener<Void>() {
									@Override
									public void onSuccess(Void aVoid) {
										Toast.makeText(context, "Successfully Added", Toast.LENGTH_SHORT).show();
										pDialog.dismiss();
									}
								})
								.addOnFailureListener(new OnFailureListener() {
									@Override
									public void onFailure(Exception e) {
										pDialog.dismiss();
										Toast.makeText(context, "Failed to add: " + e.getMessage(), Toast.LENGTH_SHORT).show();
									}
								});
					}

				}});
            // The list and its adapter are rebuilt on every bind, so a recycled holder starts
            // again at index 0, the placeholder that the Done check rejects.
            List<String> listSpinner = new ArrayList<String>();
            listSpinner.add("Select Category");
            listSpinner.add("Blood Examination Report");
            listSpinner.add("Urine Examination Report");
            listSpinner.add("Stool Examination Report");

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                    android.R.layout.simple_spinner_item, listSpinner);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnnerrmk.setAdapter(adapter);
            spinnnerrmk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // category is held by the holder, not by the document, so it applies to
                    // whichever row this holder is currently showing.
                    category = parent.getItemAtPosition(position).toString();
                    // Showing selected spinner item
                    Toast.makeText(context, category, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
			// This scat value is the same one the Done write stores under "typ".
			rankd.setText(restaurant.getScat());
			namet.setText(restaurant.getNms());
		}

        private void fireprocdtt() {
        }

		/**
		 * Builds a string of 0 to 2 characters with codes from 32 to 127. For example, a length
		 * draw of 1 and a character draw of 33 give code 65, which is "A". A length draw of 0
		 * returns "".
		 */
		public static String random() {
			Random generator = new Random();
			StringBuilder randomStringBuilder = new StringBuilder();
			int randomLength = generator.nextInt(3);
			char tempChar;
			for (int i = 0; i < randomLength; i++){
				tempChar = (char) (generator.nextInt(96) + 32);
				randomStringBuilder.append(tempChar);
			}
			return randomStringBuilder.toString();
		}

	}

}
