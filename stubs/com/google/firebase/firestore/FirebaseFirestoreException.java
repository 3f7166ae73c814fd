/* Stand-in for Cloud Firestore's FirebaseFirestoreException: the error a failed write or listener
 * reports, here only with a message (stubs/, not the real library). */
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {

    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
