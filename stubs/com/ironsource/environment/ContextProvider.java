// Stand-in for the ad mediation SDK's context provider: current activity and lifecycle listeners.
package com.ironsource.environment;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class ContextProvider {
    private static final ContextProvider INSTANCE = new ContextProvider();
    public Activity currentActiveActivity;
    public final Map<String, ContextLifeCycleListener> lifeCycleListeners = new HashMap<>();

    public interface ContextLifeCycleListener {
        void onPause(Activity activity);

        void onResume(Activity activity);
    }

    public static synchronized ContextProvider getInstance() {
        return INSTANCE;
    }
}
