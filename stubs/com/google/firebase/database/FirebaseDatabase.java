package com.google.firebase.database;

/*
 * Stand-in for the Firebase Realtime Database client, which is not served here: a local database
 * read from the JSON document in the file that the system property firebase.database.file names.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    /** @param path '/'-separated names of the nested keys */
    public DatabaseReference getReference(String path) {
        // Firebase rejects invalid paths; this accepts any.
        return new DatabaseReference(path);
    }
}
