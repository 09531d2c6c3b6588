/*
 * Stand-in for Cloud Firestore written for this app: instead of a cloud database, one shared
 * in-memory store (collection -> document id -> field map) that lives as long as the process and
 * answers through already-completed play-services Tasks.
 */
package com.google.firebase.firestore;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    /** collection path -> document id -> document data; guarded by itself. */
    static final Map<String, Map<String, Map<String, Object>>> STORE = new LinkedHashMap<>();

    private FirebaseFirestore() {
    }

    /**
     * Works with no initialized FirebaseApp, unlike Firestore's getInstance, which throws when no
     * default app exists.
     */
    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(path);
    }
}
