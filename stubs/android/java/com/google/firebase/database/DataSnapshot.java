// Stand-in for the Firebase realtime database SDK's DataSnapshot (see FirebaseDatabase).
package com.google.firebase.database;

import com.google.gson.Gson;

public class DataSnapshot {

    private static final Gson GSON = new Gson();
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** A Map for a node with children, else a String, Boolean, Long or Double; null when nothing is there. */
    public Object getValue() {
        return value;
    }

    /** The value converted to the class, its fields filled from the children of the same names. */
    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : GSON.fromJson(GSON.toJsonTree(value), valueType);
    }
}
