// Stand-in for the Firestore document store: a local one, where document <id> of collection <c>
// is the JSON object in <dir>/<c>/<id>.json, <dir> being the system property "firestore.dir"
// ("firestore" when unset).
package com.google.firebase.firestore;

import java.io.File;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /**
     * Accepts any path; Firestore throws for null or even-segment paths.
     */
    public CollectionReference collection(String path) {
        return new CollectionReference(new File(System.getProperty("firestore.dir", "firestore"), path));
    }
}
