// Stand-in for the remote database's snapshot: the value at a path, as it was written.
package x5;

public class a_2 {
    private final Object value;

    public a_2(String path, Object value) {
        this.value = value;
    }

    public <T> T a(Class<T> type) {
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public boolean b() {
        return value != null;
    }
}
