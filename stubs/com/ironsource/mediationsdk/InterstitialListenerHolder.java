// Stand-in for the ad mediation SDK's interstitial listener holder.
package com.ironsource.mediationsdk;

import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class InterstitialListenerHolder {
    public static InterstitialListenerHolder instance;
    public InterstitialListener listener;

    public static synchronized void createInstance() {
        if (instance == null) {
            instance = new InterstitialListenerHolder();
        }
    }
}
