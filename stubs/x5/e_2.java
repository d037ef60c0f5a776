// Stand-in for the remote database's reference: child paths, push keys and writes.
package x5;

import c6.n_2;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class e_2 extends m_2 {
    private static final AtomicLong PUSHES = new AtomicLong();

    public interface a_2 {
        void a(b_2 error, e_2 ref);
    }

    public e_2(n_2 repo, String path) {
        super(repo, path, Collections.emptyMap());
    }

    public e_2 a(String child) {
        return new e_2(a, b.isEmpty() ? child : b + "/" + child);
    }

    // A child under a fresh key, unique and ordered by creation.
    public e_2 c() {
        return a(String.format(Locale.ROOT, "-%013d%09d", System.currentTimeMillis(), PUSHES.incrementAndGet()));
    }

    // Stores the value, then reports success (null error).
    public void d(Object value, a_2 listener) {
        a.o(() -> a.set(b, value));
        if (listener != null) {
            listener.a(null, this);
        }
    }
}
