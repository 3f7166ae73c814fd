package com.privozo.nirikhyanaadmin;

import com.google.firebase.firestore.DocumentSnapshot;

/**
 * Holds the row-selection listener that UphcRequestMain implements. No screen builds a list of
 * this kind, so only the listener is here.
 */
public class CatgozptRecyclerViewAdapterup {

    public interface OnpRestaurantSelectedListener {
        void onpRestaurantSelected(DocumentSnapshot restaurant);
    }
}
