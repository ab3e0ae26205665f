// Stand-in for Firebase Realtime Database's DataSnapshot: a deep copy of one node of the in-memory tree.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** A node's value at one moment; later changes to the tree do not show here. */
public class DataSnapshot {

    private static final Gson GSON = new Gson();

    /** The node's copy, or null when there was no node. */
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value == null ? null : value.deepCopy();
    }

    /** Whether the child at {@code child} (may contain '/') exists. */
    public boolean hasChild(String child) {
        JsonElement node = value;
        for (String key : child.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (!(node instanceof JsonObject object)) {
                return false;
            }
            node = object.get(key);
        }
        return node != null && !node.isJsonNull();
    }

    /** The value as plain Java (maps, lists, strings, numbers, booleans), or null when absent. */
    public Object getValue() {
        // Numbers come back as Double here; Firebase gives whole numbers as Long.
        return value == null ? null : GSON.fromJson(value, Object.class);
    }

    /** The value mapped onto {@code cls} through Gson, or null when absent. */
    public <T> T getValue(Class<T> cls) {
        // Gson ignores setters; Firebase's mapper uses them.
        return value == null ? null : GSON.fromJson(value, cls);
    }
}
