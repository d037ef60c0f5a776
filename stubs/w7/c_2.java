// Stand-in for the ad mediation SDK's context provider: current activity and lifecycle listeners.
package w7;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();
    public Activity a;
    public final Map<String, a_2> c = new HashMap<>();

    public interface a_2 {
        void onPause(Activity activity);

        void onResume(Activity activity);
    }

    public static synchronized c_2 a() {
        return INSTANCE;
    }
}
