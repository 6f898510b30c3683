// Stand-in for Firebase Realtime Database (not served here): a location with its ordering, filter and limit.
package com.google.firebase.database;

import java.util.List;

public class Query {

    final FirebaseDatabase db;
    final List<String> path;
    final String orderBy;
    final Object equal;
    final boolean hasEqual;
    final int limit;

    Query(FirebaseDatabase db, List<String> path, String orderBy, Object equal, boolean hasEqual, int limit) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.equal = equal;
        this.hasEqual = hasEqual;
        this.limit = limit;
    }

    public Query orderByChild(String path) {
        return new Query(db, this.path, path, equal, hasEqual, limit);
    }

    public Query limitToFirst(int limit) {
        return new Query(db, path, orderBy, equal, hasEqual, limit);
    }

    public Query equalTo(double value) {
        return new Query(db, path, orderBy, value, true, limit);
    }

    /** onChildAdded follows at once for every child already there, then one call per change. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.register(this, listener, null, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.register(this, null, listener, true);
    }

    public void removeEventListener(ChildEventListener listener) {
        db.unregister(listener);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(db, path);
    }
}
