// Stand-in for the Firebase realtime database SDK's DatabaseReference (see FirebaseDatabase).
package com.google.firebase.database;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** The listener hears the current value at once and every later change at or under this path, on the main thread. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    /** The listener hears nothing more from this path. */
    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }

    /** Replaces the value here (null removes it); maps and objects become children. */
    public void setValue(Object value) {
        database.set(path, value);
    }
}
