// Stand-in for the ad mediation SDK's banner listener.
package t7;

import r7.c_2;

public interface a_2 {
    void c(c_2 error); // load failed
    void i();
    void j();
}
