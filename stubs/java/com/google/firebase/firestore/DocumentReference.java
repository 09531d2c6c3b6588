/*
 * Stand-in for Cloud Firestore written for this app: one document of the in-memory store; set()
 * stores a copy of a Map and returns a completed Task (a failed one for any other kind of data).
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    private final String collection;
    private final String id;

    DocumentReference(String collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    public Task<Void> set(Object data) {
        if (!(data instanceof Map)) {
            return Tasks.forException(new IllegalArgumentException(
                    "Stand-in Firestore only stores Map data, got " + data));
        }
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
            // Keys are turned into strings here, whereas Firestore rejects a Map with non-string
            // keys.
            copy.put(String.valueOf(e.getKey()), e.getValue());
        }
        synchronized (FirebaseFirestore.STORE) {
            FirebaseFirestore.STORE.computeIfAbsent(collection, k -> new LinkedHashMap<>())
                    .put(id, copy);
        }
        return Tasks.forResult(null);
    }
}
