// Stand-in for the ad mediation SDK's listener registry singleton.
package m7;

public class p_2 {
    private static final p_2 INSTANCE = new p_2();
    public t7.f_2 c;

    public static synchronized p_2 a() {
        return INSTANCE;
    }
}
