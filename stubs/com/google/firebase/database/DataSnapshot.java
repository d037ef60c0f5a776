// Stand-in for the remote database's snapshot: the value at a path, as it was written.
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    public DataSnapshot(String path, Object value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> type) {
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public boolean exists() {
        return value != null;
    }
}
