// Stand-in for the remote database's query spec: a path and its query params.
package com.google.firebase.database.core.view;

import java.util.Collections;
import java.util.Map;

public class QuerySpec {
    public final String path;
    public final Map<String, Object> params;

    public QuerySpec(String path, Map<String, Object> params) {
        this.path = path;
        this.params = params;
    }

    // The default spec: all data at the path.
    public static QuerySpec defaultQueryAtPath(String path) {
        return new QuerySpec(path, Collections.emptyMap());
    }

    public boolean isDefault() { // loads all data
        return params.isEmpty();
    }
}
