package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/*
 * Stand-in for the Firebase Realtime Database client, which is not served here: a local database
 * read from the JSON document in the file that the system property firebase.database.file names.
 */
public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /** Tells the listener the node's value as the document holds it now */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Object node;
        try {
            node = read();
        } catch (IOException | JSONException e) {
            listener.onCancelled(new DatabaseError(e.getMessage()));
            return listener;
        }
        // Called once before returning; Firebase calls back asynchronously and again on every
        // change.
        listener.onDataChange(new DataSnapshot(node));
        return listener;
    }

    /** The document is read once as a listener is added, so no listener is kept that would need removing */
    public void removeEventListener(ValueEventListener listener) { }

    /** @return The node at this path, or null where the document or the node is missing */
    private Object read() throws IOException, JSONException {
        File file = new File(System.getProperty("firebase.database.file", ""));
        if (!file.isFile()) return null;
        byte[] data = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(data);
        } finally {
            in.close();
        }
        Object node = new JSONObject(new String(data, "UTF-8"));
        for (String key : path.split("/")) {
            if (!key.isEmpty()) node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
        }
        return node;
    }
}
