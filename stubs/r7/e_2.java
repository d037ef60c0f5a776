// Stand-in for the ad mediation SDK's logger: writes to logcat.
package r7;

import android.util.Log;

public class e_2 {
    public void a(d_2.a_2 tag, String text, int level) {
        Log.d(tag.name(), text);
    }

    public void b(d_2.a_2 tag, String text, Throwable t) {
        Log.e(tag.name(), text, t);
    }
}
