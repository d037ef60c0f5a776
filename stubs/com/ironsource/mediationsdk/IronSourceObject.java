// Stand-in for the ad mediation SDK's main object: a logger, listener holder and session state.
package com.ironsource.mediationsdk;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLoggerManager;

public class IronSourceObject {
    public final IronSourceLoggerManager loggerManager = new IronSourceLoggerManager();
    public final InterstitialListenerHolder listenerHolder = new InterstitialListenerHolder();
    public SessionState sessionState = new SessionState();

    public static class InstanceHolder {
        public static final IronSourceObject INSTANCE = new IronSourceObject();
    }

    // No ad ever fills: the banner's listener hears so at once.
    public void loadBanner(IronSourceBannerLayout banner, String placement) {
        if (banner.bannerListener != null) {
            banner.bannerListener.onBannerAdLoadFailed(new IronSourceError(509, "No ads to show"));
        }
    }
}
