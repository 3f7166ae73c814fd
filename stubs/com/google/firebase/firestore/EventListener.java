/* Stand-in for Cloud Firestore's EventListener: receives a snapshot listener's results
 * (stubs/, not the real library). */
package com.google.firebase.firestore;

public interface EventListener<T> {

    /** value is the new result; error is non-null (and value null) when the listen failed. */
    void onEvent(T value, FirebaseFirestoreException error);
}
