/*
 * Stand-in for Cloud Firestore written for this app: a collection of the in-memory store; get()
 * returns a completed Task with a snapshot of its documents at that moment.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectionReference {
    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        synchronized (FirebaseFirestore.STORE) {
            Map<String, Map<String, Object>> collection = FirebaseFirestore.STORE.get(path);
            if (collection != null) {
                // Documents come out in the order they were first stored, not sorted by document
                // id as Firestore returns them.
                for (Map.Entry<String, Map<String, Object>> e : collection.entrySet()) {
                    docs.add(new QueryDocumentSnapshot(e.getKey(), e.getValue()));
                }
            }
        }
        return Tasks.forResult(new QuerySnapshot(docs));
    }

    public DocumentReference document(String id) {
        return new DocumentReference(path, id);
    }
}
