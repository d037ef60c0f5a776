// Stand-in for the remote database's query: a repo, a path and query params.
package x5;

import c6.n_2;

import java.util.Map;

public class m_2 {
    public final n_2 a; // repo
    public final String b; // path, "" for the root
    public final Map<String, Object> c; // params, empty for all data

    public m_2(n_2 repo, String path, Map<String, Object> params) {
        this.a = repo;
        this.b = path;
        this.c = params;
    }
}
