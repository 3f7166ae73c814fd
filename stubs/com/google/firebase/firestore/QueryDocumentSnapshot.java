/* Stand-in for Cloud Firestore's QueryDocumentSnapshot: a DocumentSnapshot of a document that a
 * query returned, so it always exists (stubs/, not the real library). */
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        super(id, data);
    }
}
