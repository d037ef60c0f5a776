// Stand-in for the ad mediation SDK's interstitial listener holder.
package m7;

public class x_2 {
    public static x_2 b;
    public t7.f_2 a;

    public static synchronized void b() {
        if (b == null) {
            b = new x_2();
        }
    }
}
