// Stand-in for the remote database's event registration: a listener bound to a query spec.
package com.google.firebase.database.core;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.core.view.QuerySpec;

public abstract class EventRegistration {
    public ZombieEventManager listener;
    public boolean isUserInitiated;
    private boolean zombied; // removal isn't supported, so it stays false

    public abstract QuerySpec getQuerySpec();

    public abstract EventRegistration clone(QuerySpec spec); // a copy for another spec

    public boolean isZombied() {
        return zombied;
    }

    // Hands a snapshot to the listener.
    public abstract void deliver(DataSnapshot snapshot);
}
