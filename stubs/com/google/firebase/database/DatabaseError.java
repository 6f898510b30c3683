// Stand-in for Firebase Realtime Database (not served here): the in-memory tree has no rules, so no listener is cancelled.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
