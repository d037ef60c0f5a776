// Stand-in for the remote database's query spec: a path and its query params.
package h6;

import java.util.Collections;
import java.util.Map;

public class k_2 {
    public final String a; // path
    public final Map<String, Object> c; // params

    public k_2(String path, Map<String, Object> params) {
        this.a = path;
        this.c = params;
    }

    // The default spec: all data at the path.
    public static k_2 a(String path) {
        return new k_2(path, Collections.emptyMap());
    }

    public boolean b() { // loads all data
        return c.isEmpty();
    }
}
