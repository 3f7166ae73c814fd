/* Stand-in for Cloud Firestore's CollectionReference: the whole-collection query of the in-memory
 * store plus access to its documents by id (stubs/, not the real library). */
package com.google.firebase.firestore;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore db, String collection) {
        super(db, collection);
    }

    public DocumentReference document(String documentPath) {
        if (documentPath == null || documentPath.isEmpty()) {
            throw new IllegalArgumentException("Invalid document reference: empty id in collection " + collection);
        }
        return new DocumentReference(db, collection, documentPath);
    }
}
