// Stand-in for a Firestore document: one JSON file of the local document store. A missing file is
// a document without data; an unreadable one makes the task fail.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class DocumentReference {
    private final File file;

    DocumentReference(File file) {
        this.file = file;
    }

    public Task<DocumentSnapshot> get() {
        if (!file.exists()) {
            return new Task<>(new DocumentSnapshot(null), null);
        }
        try {
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            // Gson reads every number as a Double, unlike Firestore, which gives Long for whole
            // numbers.
            Map<String, Object> data = new Gson().fromJson(json, Map.class);
            return new Task<>(new DocumentSnapshot(data), null);
        } catch (IOException | JsonParseException exception) {
            return new Task<>(null, exception);
        }
    }
}
