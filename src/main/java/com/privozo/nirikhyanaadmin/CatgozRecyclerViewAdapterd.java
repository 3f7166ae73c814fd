package com.privozo.nirikhyanaadmin;

import com.google.firebase.firestore.DocumentSnapshot;

/**
 * Holds the row-selection listener that PlaceOrderN and FPlaceOrderN implement. No screen builds
 * a list of this kind, so only the listener is here.
 */
public class CatgozRecyclerViewAdapterd {

    public interface OnRestaurantSelectedListener {
        void onRestaurantSelected(DocumentSnapshot restaurant);
    }
}
