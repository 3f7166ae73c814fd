/* Stand-in for FirebaseUI's FirestoreRecyclerAdapter: type only (the app merely declares unused
 * fields of it; its lists use its own FirestoreAdapter) (stubs/, not the real library). */
package com.firebase.ui.firestore;

import androidx.recyclerview.widget.RecyclerView;

public abstract class FirestoreRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
