// Stand-in for the remote database's value listener.
package x5;

public interface p_2 {
    void a(a_2 snapshot); // data changed

    void b(b_2 error); // cancelled
}
