// Stand-in for the ad mediation SDK's main object: a logger, listener holder and session state.
package m7;

public class l0_2 {
    public final r7.e_2 f = new r7.e_2();
    public final x_2 g = new x_2();
    public m_2 e = new m_2();

    public static class c_2 {
        public static final l0_2 a = new l0_2();
    }

    // No ad ever fills: the banner's listener hears so at once.
    public void s(k0_2 banner, String placement) {
        if (banner.a != null) {
            banner.a.c(new r7.c_2(509, "No ads to show"));
        }
    }
}
