// Stand-in for the remote database's error: a code and a message.
package x5;

public class b_2 {
    public final int a; // code
    public final String b; // message

    public b_2(int code, String message) {
        this.a = code;
        this.b = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + b + " (" + a + ")";
    }
}
