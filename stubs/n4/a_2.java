// Stand-in for the ad mediation SDK's static facade: init, banner creation, interstitials.
package n4;

import android.app.Activity;

import m7.h0_2;
import m7.k0_2;
import m7.l0_2;
import m7.v_2;
import r7.c_2;
import r7.d_2;

public class a_2 {
    public static void r0(Activity activity, String appKey, h0_2... units) {
        // Nothing to set up: no ad ever fills.
    }

    public static k0_2 v(Activity activity, v_2 size) {
        return new k0_2(activity, size);
    }

    // Loads an interstitial: none ever fills.
    public static void L0() {
        t7.f_2 listener = l0_2.c_2.a.g.a;
        if (listener != null) {
            listener.c(new c_2(509, "No ads to show"));
        }
    }

    // No interstitial is ever ready, so this only logs.
    public static void t1(String placement) {
        l0_2.c_2.a.f.a(d_2.a_2.API, "showInterstitial(" + placement + "): no ad ready", 1);
    }
}
