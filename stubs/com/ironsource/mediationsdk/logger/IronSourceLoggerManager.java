// Stand-in for the ad mediation SDK's logger: writes to logcat.
package com.ironsource.mediationsdk.logger;

import android.util.Log;

public class IronSourceLoggerManager {
    public void log(IronSourceLogger.IronSourceTag tag, String text, int level) {
        Log.d(tag.name(), text);
    }

    public void logException(IronSourceLogger.IronSourceTag tag, String text, Throwable t) {
        Log.e(tag.name(), text, t);
    }
}
