package com.google.firebase.database;

/*
 * Stand-in for the Firebase Realtime Database client, which is not served here: a local database
 * read from the JSON document in the file that the system property firebase.database.file names.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
