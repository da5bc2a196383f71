/*
 * Stand-in for the Firebase Realtime Database, which no registry here serves. The tree lives in
 * database.json in the stand-ins' data folder (system property stubs.data, default stubs/data); a value
 * listener gets the node at its path on the main thread, or onCancelled when the tree can't be read,
 * unless it was removed before then.
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
