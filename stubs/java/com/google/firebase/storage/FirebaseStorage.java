/*
 * Stand-in for Firebase Storage, which no registry here serves. A reference's file lives at
 * storage/<path> in the stand-ins' data folder (system property stubs.data, default stubs/data).
 */
package com.google.firebase.storage;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) instance = new FirebaseStorage();
        return instance;
    }

    public StorageReference getReference(String location) {
        return new StorageReference("").child(location);
    }
}
