/* Stand-in for Cloud Firestore's ListenerRegistration: handle that stops a snapshot listener of
 * the in-memory store (stubs/, not the real library). */
package com.google.firebase.firestore;

public interface ListenerRegistration {

    /** Stops delivery; results already posted to the main thread are dropped too. */
    void remove();
}
