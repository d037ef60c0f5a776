// Stand-in for the remote database's reference: child paths, push keys and writes.
package com.google.firebase.database;

import com.google.firebase.database.core.Repo;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class DatabaseReference extends Query {
    private static final AtomicLong PUSHES = new AtomicLong();

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    public DatabaseReference(Repo repo, String path) {
        super(repo, path, Collections.emptyMap());
    }

    public DatabaseReference child(String child) {
        return new DatabaseReference(repo, path.isEmpty() ? child : path + "/" + child);
    }

    // A child under a fresh key, unique and ordered by creation.
    public DatabaseReference push() {
        return child(String.format(Locale.ROOT, "-%013d%09d", System.currentTimeMillis(), PUSHES.incrementAndGet()));
    }

    // Stores the value, then reports success (null error).
    public void setValue(Object value, CompletionListener listener) {
        repo.scheduleNow(() -> repo.setValue(path, value));
        if (listener != null) {
            listener.onComplete(null, this);
        }
    }
}
