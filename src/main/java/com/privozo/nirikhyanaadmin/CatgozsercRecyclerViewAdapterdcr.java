package com.privozo.nirikhyanaadmin;

import android.content.Context;

import com.google.firebase.firestore.Query;

/**
 * Rows of a care taker's open service requests (srvrqz), one catgtwpld layout per snapshot. A
 * "Pending" request can be accepted or rejected, which updates its srvrqz document; any other
 * request shows its details in a dialog.
 */
public class CatgozsercRecyclerViewAdapterdcr extends CatgozsercRecyclerViewAdapterd {

    public CatgozsercRecyclerViewAdapterdcr(Query query, OnpHncSelectedListener listener, Context ctee) {
        super(query, listener, ctee);
    }
}
