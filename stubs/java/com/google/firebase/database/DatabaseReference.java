/*
 * Stand-in for a Firebase Realtime Database reference (see FirebaseDatabase): a path in the tree.
 */
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path);
    }
}
