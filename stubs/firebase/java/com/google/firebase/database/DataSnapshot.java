// Stand-in for Firebase Realtime Database's DataSnapshot (firebase-database): an immutable copy of
// one node of the in-memory tree. getValue(Class) maps the node onto the class with Gson, so a
// model's fields must carry the stored keys as names (or @SerializedName).
package com.google.firebase.database;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private static final Gson GSON = new Gson();
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public boolean exists() {
        return value != null;
    }

    /** The node as Map / Long / Double / String / Boolean, or null. */
    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : GSON.fromJson(GSON.toJsonTree(value), valueType);
    }

    public DataSnapshot child(String path) {
        DatabaseReference childRef = ref.child(path);
        return new DataSnapshot(childRef, FirebaseDatabase.get(value, childRef.path.subList(ref.path.size(), childRef.path.size())));
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    /** Children in key order (push keys sort by time). */
    public Iterable<DataSnapshot> getChildren() {
        if (!(value instanceof Map)) return Collections.emptyList();
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            children.add(new DataSnapshot(ref.child((String) e.getKey()), e.getValue()));
        }
        return children;
    }
}
