// Stand-in for the remote database's value registration: snapshots go to a value listener.
package c6;

import h6.k_2;

import x5.p_2;

public class r0_2 extends j_2 {
    private final n_2 repo;
    private final p_2 listener;
    private final k_2 spec;

    public r0_2(n_2 repo, p_2 listener, k_2 spec) {
        this.repo = repo;
        this.listener = listener;
        this.spec = spec;
    }

    @Override
    public k_2 e() {
        return spec;
    }

    @Override
    public j_2 a(k_2 spec) {
        return new r0_2(repo, listener, spec);
    }

    @Override
    public void deliver(x5.a_2 snapshot) {
        listener.a(snapshot);
    }
}
