// Stand-in for the remote database's assertion helper.
package f6;

public class m_2 {
    public static void b(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
