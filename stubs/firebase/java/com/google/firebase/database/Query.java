// Stand-in for Firebase Realtime Database's Query (firebase-database): listens to one node of the
// in-memory tree. Events are posted to the main looper; a listener first gets the current data.
package com.google.firebase.database;

import java.util.List;

public class Query {
    final FirebaseDatabase db;
    final List<String> path;

    Query(FirebaseDatabase db, List<String> path) {
        this.db = db;
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(new DatabaseReference(db, path), listener);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.listen(new DatabaseReference(db, path), listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        db.unlisten(listener);
    }
}
