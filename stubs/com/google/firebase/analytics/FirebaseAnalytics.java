// Stand-in for Firebase Analytics: a singleton that records nothing.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }
}
