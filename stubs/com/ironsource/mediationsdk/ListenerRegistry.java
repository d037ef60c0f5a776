// Stand-in for the ad mediation SDK's listener registry singleton.
package com.ironsource.mediationsdk;

import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class ListenerRegistry {
    private static final ListenerRegistry INSTANCE = new ListenerRegistry();
    public InterstitialListener interstitialListener;

    public static synchronized ListenerRegistry getInstance() {
        return INSTANCE;
    }
}
