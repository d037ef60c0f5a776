// Stand-in for the remote database's "add this registration" task, run on the repo.
package x5;

import c6.j_2;

public class l_2 implements Runnable {
    private final m_2 query;
    private final j_2 registration;

    public l_2(m_2 query, j_2 registration) {
        this.query = query;
        this.registration = registration;
    }

    @Override
    public void run() {
        query.a.add(registration);
    }
}
