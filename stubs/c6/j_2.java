// Stand-in for the remote database's event registration: a listener bound to a query spec.
package c6;

import h6.k_2;

public abstract class j_2 {
    public v0_2 b;
    public boolean c;
    private boolean zombied; // removal isn't supported, so it stays false

    public abstract k_2 e();

    public abstract j_2 a(k_2 spec); // a copy for another spec

    public boolean g() {
        return zombied;
    }

    // Hands a snapshot to the listener.
    public abstract void deliver(x5.a_2 snapshot);
}
