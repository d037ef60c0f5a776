// Stand-in for the remote database client: one in-process repo behind a singleton.
package com.google.firebase.database;

import com.google.firebase.database.core.Repo;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private final Repo repo = new Repo();

    public static synchronized FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    // The root reference.
    public DatabaseReference getReference() {
        return new DatabaseReference(repo, "");
    }
}
