// Stand-in for the remote database's query: a repo, a path and query params.
package com.google.firebase.database;

import com.google.firebase.database.core.Repo;

import java.util.Map;

public class Query {
    public final Repo repo;
    public final String path; // "" for the root
    public final Map<String, Object> params; // empty for all data

    public Query(Repo repo, String path, Map<String, Object> params) {
        this.repo = repo;
        this.path = path;
        this.params = params;
    }
}
