// Stand-in for Firebase Realtime Database (firebase-database): one in-memory JSON tree per process
// with value and child listeners. Stored values are TreeMaps (sorted by key), Long, Double, String
// and Boolean; lists are stored as maps keyed "0", "1", ... as the real database does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Applies each write at once to the shared tree, then posts value and child events to the main
 * looper for listeners whose subtree changed. Nothing reaches a server or disk, so, unlike the
 * library, writes are never seen by other devices and are lost when the process ends.
 */
public class FirebaseDatabase {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static FirebaseDatabase instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    private final Map<Object, DatabaseReference> listeners = new LinkedHashMap<>();
    private Object root;
    private long lastPushTime;
    private final int[] lastRandom = new int[12];

    /**
     * Needs no FirebaseApp, unlike the library's getInstance, which throws when the default app
     * was never initialised.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        boolean sameMs = now == lastPushTime;
        lastPushTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--, now /= 64) key[i] = PUSH_CHARS.charAt((int) (now % 64));
        if (!sameMs) {
            for (int i = 0; i < 12; i++) lastRandom[i] = random.nextInt(64);
        } else {
            int i = 11;
            for (; i >= 0 && lastRandom[i] == 63; i--) lastRandom[i] = 0;
            if (i >= 0) lastRandom[i]++;
        }
        for (int i = 0; i < 12; i++) key[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        return new String(key);
    }

    synchronized void listen(DatabaseReference ref, Object listener) {
        listeners.put(listener, ref);
        Object now = get(root, ref.path);
        if (listener instanceof ValueEventListener) {
            post(listener, () -> ((ValueEventListener) listener).onDataChange(new DataSnapshot(ref, now)));
        } else {
            fireChildEvents(ref, (ChildEventListener) listener, null, now);
        }
    }

    synchronized void unlisten(Object listener) {
        listeners.remove(listener);
    }

    synchronized void write(List<String> path, Object value) {
        Object before = root;
        root = put(root, path, 0, normalize(value));
        for (Map.Entry<Object, DatabaseReference> e : new ArrayList<>(listeners.entrySet())) {
            DatabaseReference ref = e.getValue();
            Object old = get(before, ref.path), now = get(root, ref.path);
            if (Objects.equals(old, now)) continue;
            if (e.getKey() instanceof ValueEventListener) {
                ValueEventListener l = (ValueEventListener) e.getKey();
                post(l, () -> l.onDataChange(new DataSnapshot(ref, now)));
            } else {
                fireChildEvents(ref, (ChildEventListener) e.getKey(), old, now);
            }
        }
    }

    /**
     * Removals are posted before additions and changes, and onChildMoved is never raised here,
     * whereas the library raises it when a child's sort position changes.
     */
    private void fireChildEvents(DatabaseReference ref, ChildEventListener l, Object old, Object now) {
        Map<?, ?> a = old instanceof Map ? (Map<?, ?>) old : Collections.emptyMap();
        Map<?, ?> b = now instanceof Map ? (Map<?, ?>) now : Collections.emptyMap();
        for (Map.Entry<?, ?> e : a.entrySet()) {
            if (!b.containsKey(e.getKey())) {
                DataSnapshot s = new DataSnapshot(ref.child((String) e.getKey()), e.getValue());
                post(l, () -> l.onChildRemoved(s));
            }
        }
        String previous = null;
        for (Map.Entry<?, ?> e : b.entrySet()) {
            String key = (String) e.getKey(), prev = previous;
            DataSnapshot s = new DataSnapshot(ref.child(key), e.getValue());
            if (!a.containsKey(key)) post(l, () -> l.onChildAdded(s, prev));
            else if (!Objects.equals(a.get(key), e.getValue())) post(l, () -> l.onChildChanged(s, prev));
            previous = key;
        }
    }

    /** Events reach a listener only while it is still registered, as in the real database. */
    private void post(Object listener, Runnable r) {
        main.post(() -> {
            synchronized (this) {
                if (!listeners.containsKey(listener)) return;
            }
            r.run();
        });
    }

    static Object get(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Copy-on-write: returns a new node with value at path; empty maps disappear. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) return value;
        TreeMap<String, Object> copy = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<>();
        Object child = put(copy.get(path.get(depth)), path, depth + 1, value);
        if (child == null) copy.remove(path.get(depth));
        else copy.put(path.get(depth), child);
        return copy.isEmpty() ? null : copy;
    }

    private static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Number) {
            Number n = (Number) value;
            double d = n.doubleValue();
            return (value instanceof Double || value instanceof Float) && d != Math.rint(d) ? (Object) d : (Object) n.longValue();
        }
        if (value instanceof JsonElement) return fromJson((JsonElement) value);
        return fromJson(new Gson().toJsonTree(value));
    }

    private static Object fromJson(JsonElement json) {
        if (json == null || json.isJsonNull()) return null;
        if (json.isJsonPrimitive()) {
            JsonPrimitive p = json.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isString()) return p.getAsString();
            return normalize(p.getAsBigDecimal().stripTrailingZeros().scale() <= 0 ? (Object) p.getAsLong() : (Object) p.getAsDouble());
        }
        TreeMap<String, Object> map = new TreeMap<>();
        if (json.isJsonArray()) {
            for (int i = 0; i < json.getAsJsonArray().size(); i++) {
                Object v = fromJson(json.getAsJsonArray().get(i));
                if (v != null) map.put(String.valueOf(i), v);
            }
        } else {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                Object v = fromJson(e.getValue());
                if (v != null) map.put(e.getKey(), v);
            }
        }
        return map.isEmpty() ? null : map;
    }
}
