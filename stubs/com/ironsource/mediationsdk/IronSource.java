// Stand-in for the ad mediation SDK's static facade: init, banner creation, interstitials.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    public enum AD_UNIT {
        BANNER, INTERSTITIAL
    }

    public static void init(Activity activity, String appKey, AD_UNIT... units) {
        // Nothing to set up: no ad ever fills.
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    // Loads an interstitial: none ever fills.
    public static void loadInterstitial() {
        InterstitialListener listener = IronSourceObject.InstanceHolder.INSTANCE.listenerHolder.listener;
        if (listener != null) {
            listener.onInterstitialAdLoadFailed(new IronSourceError(509, "No ads to show"));
        }
    }

    // No interstitial is ever ready, so this only logs.
    public static void showInterstitial(String placement) {
        IronSourceObject.InstanceHolder.INSTANCE.loggerManager.log(IronSourceLogger.IronSourceTag.API, "showInterstitial(" + placement + "): no ad ready", 1);
    }
}
