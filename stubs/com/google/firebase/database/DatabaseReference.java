// Stand-in for Firebase Realtime Database's DatabaseReference: a path into an in-process,
// in-memory tree (no database server here).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * A location in the one process-wide tree. Values are mapped through Gson's {@code toJsonTree},
 * and, as in Firebase, empty nodes are never kept. Listener calls are posted to the main thread,
 * never made inside the call that causes them.
 */
public class DatabaseReference {

    private static final Gson GSON = new Gson();
    private static final Object LOCK = new Object();
    /** The whole database. */
    private static final JsonObject ROOT = new JsonObject();
    /** Child listeners, each with the keys of the children it has already been told about. */
    private static final List<Watch> WATCHES = new ArrayList<>();

    private record Watch(List<String> keys, ChildEventListener listener, Set<String> seen) {
    }

    private final List<String> keys;

    DatabaseReference(List<String> keys) {
        this.keys = List.copyOf(keys);
    }

    /** The reference at {@code path} below this one; the path may contain '/'. */
    public DatabaseReference child(String path) {
        Objects.requireNonNull(path, "child path must not be null");
        List<String> child = new ArrayList<>(keys);
        // Keys are not checked here; Firebase's child throws DatabaseException for keys containing
        // '.', '#', '$', '[' or ']'.
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                child.add(key);
            }
        }
        return new DatabaseReference(child);
    }

    /** Sets the value at this path (mapped through Gson); null removes the node. */
    public void setValue(Object value) {
        // Objects are serialized by their fields through Gson, where Firebase reads public getters
        // and fields; Firebase's setValue also returns a Task<Void>, and this one returns nothing.
        write(value == null ? null : GSON.toJsonTree(value));
    }

    /** Removes this node. */
    public void removeValue() {
        write(null);
    }

    /** Single read: posts one {@code onDataChange} with this path's value as of now. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot snapshot;
        synchronized (LOCK) {
            snapshot = new DataSnapshot(find(keys));
        }
        post(() -> listener.onDataChange(snapshot));
    }

    /**
     * Child events: posts child-added for each child present now, then for each child that appears
     * after any later change. Other child events are never sent. Returns the listener.
     */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        synchronized (LOCK) {
            Watch watch = new Watch(keys, listener, new HashSet<>());
            WATCHES.add(watch);
            report(watch);
        }
        return listener;
    }

    /** Stops the child events that {@code listener} gets at this path. */
    public void removeEventListener(ChildEventListener listener) {
        synchronized (LOCK) {
            WATCHES.removeIf(watch -> watch.keys().equals(keys) && watch.listener() == listener);
        }
    }

    private void write(JsonElement value) {
        synchronized (LOCK) {
            if (keys.isEmpty()) {
                for (String key : new ArrayList<>(ROOT.keySet())) {
                    ROOT.remove(key);
                }
                // A non-object value set at the root leaves the tree empty, where Firebase would
                // store it.
                if (value instanceof JsonObject object) {
                    object.entrySet().forEach(entry -> ROOT.add(entry.getKey(), entry.getValue()));
                }
            } else {
                JsonObject parent = ROOT;
                for (String key : keys.subList(0, keys.size() - 1)) {
                    JsonElement next = parent.get(key);
                    if (!(next instanceof JsonObject)) {
                        if (value == null) {
                            return; // nothing there to remove
                        }
                        next = new JsonObject();
                        parent.add(key, next);
                    }
                    parent = (JsonObject) next;
                }
                String last = keys.get(keys.size() - 1);
                if (value == null) {
                    parent.remove(last);
                } else {
                    parent.add(last, value);
                }
            }
            prune(ROOT);
            WATCHES.forEach(DatabaseReference::report);
        }
    }

    /** Drops nulls and empty objects or arrays below {@code node}. */
    private static void prune(JsonObject node) {
        for (String key : new ArrayList<>(node.keySet())) {
            JsonElement child = node.get(key);
            if (child instanceof JsonObject object) {
                prune(object);
            }
            if (child.isJsonNull()
                    || (child instanceof JsonObject object && object.size() == 0)
                    || (child instanceof JsonArray array && array.size() == 0)) {
                node.remove(key);
            }
        }
    }

    /** The live node at {@code path}, or null when absent. */
    private static JsonElement find(List<String> path) {
        JsonElement node = ROOT;
        for (String key : path) {
            // Lists stay JSON arrays here, so paths into them find nothing, unlike Firebase, which
            // stores lists as children keyed 0, 1, 2.
            if (!(node instanceof JsonObject object)) {
                return null;
            }
            node = object.get(key);
        }
        return node;
    }

    /** Posts child-added for each child of the watched node that the listener has not seen. */
    private static void report(Watch watch) {
        List<String> current = new ArrayList<>();
        JsonElement node = find(watch.keys());
        if (node instanceof JsonObject object) {
            current.addAll(object.keySet());
            // Keys sort as plain strings, so "10" comes before "9", unlike Firebase, which puts
            // integer-like keys first in numeric order.
            current.sort(null);
            String previous = null;
            for (String key : current) {
                if (!watch.seen().contains(key)) {
                    DataSnapshot child = new DataSnapshot(object.get(key));
                    String before = previous;
                    post(() -> watch.listener().onChildAdded(child, before));
                }
                previous = key;
            }
        }
        watch.seen().clear();
        watch.seen().addAll(current);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
