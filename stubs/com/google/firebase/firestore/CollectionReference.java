// Stand-in for a Firestore collection: a folder of the local document store (see FirebaseFirestore).
package com.google.firebase.firestore;

import java.io.File;

public class CollectionReference {
    private final File folder;

    CollectionReference(File folder) {
        this.folder = folder;
    }

    public DocumentReference document(String id) {
        return new DocumentReference(new File(folder, id + ".json"));
    }
}
