// Stand-in for the remote database client: one in-process repo behind a singleton.
package x5;

import c6.n_2;

public class h_2 {
    private static final h_2 INSTANCE = new h_2();
    private final n_2 repo = new n_2();

    public static synchronized h_2 a() {
        return INSTANCE;
    }

    // The root reference.
    public e_2 b() {
        return new e_2(repo, "");
    }
}
