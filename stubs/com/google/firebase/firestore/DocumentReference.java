/* Stand-in for Cloud Firestore's DocumentReference: one document of the in-memory store;
 * set replaces, update merges (and fails if the document does not exist), delete removes
 * (stubs/, not the real library). */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore db;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore db, String collection, String id) {
        this.db = db;
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** Replaces the document with the given fields (a Map<String, Object>). */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        if (!(data instanceof Map)) {
            throw new IllegalArgumentException("This stand-in stores only Map<String, Object> data, got " + data);
        }
        db.put(collection, id, (Map<String, ?>) data);
        return Tasks.forResult(null);
    }

    /** Merges the given fields into the existing document; the task fails if there is none. */
    public Task<Void> update(Map<String, Object> data) {
        if (!db.merge(collection, id, data)) {
            return Tasks.forException(new FirebaseFirestoreException(
                    "NOT_FOUND: No document to update: " + collection + "/" + id));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        db.remove(collection, id);
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    /** Delivers the document now (on the main thread) and again after every write that changes it. */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return db.watch(collection, new FirebaseFirestore.Source<DocumentSnapshot>() {
            @Override
            public DocumentSnapshot current() {
                return snapshot();
            }
        }, listener);
    }

    private DocumentSnapshot snapshot() {
        return new DocumentSnapshot(id, db.read(collection, id));
    }
}
