// Stand-in for the ad mediation SDK's interstitial listener.
package t7;

import r7.c_2;

public interface f_2 {
    void c(c_2 error); // load failed
    void d(); // closed
}
