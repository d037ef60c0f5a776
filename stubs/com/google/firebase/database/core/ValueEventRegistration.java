// Stand-in for the remote database's value registration: snapshots go to a value listener.
package com.google.firebase.database.core;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.core.view.QuerySpec;

public class ValueEventRegistration extends EventRegistration {
    private final Repo repo;
    private final ValueEventListener eventListener;
    private final QuerySpec spec;

    public ValueEventRegistration(Repo repo, ValueEventListener eventListener, QuerySpec spec) {
        this.repo = repo;
        this.eventListener = eventListener;
        this.spec = spec;
    }

    @Override
    public QuerySpec getQuerySpec() {
        return spec;
    }

    @Override
    public EventRegistration clone(QuerySpec spec) {
        return new ValueEventRegistration(repo, eventListener, spec);
    }

    @Override
    public void deliver(DataSnapshot snapshot) {
        // Calls the listener on the calling thread, while Firebase raises value events on the main
        // thread.
        eventListener.onDataChange(snapshot);
    }
}
