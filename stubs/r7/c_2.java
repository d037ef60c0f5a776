// Stand-in for the ad mediation SDK's error: a code and a message.
package r7;

public class c_2 {
    public final int a; // code
    public final String b; // message

    public c_2(int code, String message) {
        this.a = code;
        this.b = message;
    }

    @Override
    public String toString() {
        return "errorCode:" + a + ", errorMessage:" + b;
    }
}
