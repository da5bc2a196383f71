/*
 * Stand-in for a Firebase Realtime Database error (see FirebaseDatabase).
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public static DatabaseError fromException(Throwable e) {
        return new DatabaseError(e.toString());
    }

    @Override
    public String toString() {
        return message;
    }
}
