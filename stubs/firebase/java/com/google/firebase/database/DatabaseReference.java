// Stand-in for Firebase Realtime Database's DatabaseReference (firebase-database): a path in the
// in-memory tree; setValue writes plain values, maps, lists or objects (through Gson).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path);
    }

    public DatabaseReference child(String pathString) {
        List<String> p = new ArrayList<>(path);
        for (String part : pathString.split("/")) {
            if (part.isEmpty()) continue;
            if (part.matches(".*[.#$\\[\\]].*")) throw new IllegalArgumentException("Invalid path: " + pathString);
            p.add(part);
        }
        return new DatabaseReference(db, p);
    }

    /** A child under a new time-ordered push key. */
    public DatabaseReference push() {
        return child(db.nextPushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public Task<Void> setValue(Object value) {
        db.write(path, value);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    @Override
    public String toString() {
        return "/" + String.join("/", path);
    }
}
