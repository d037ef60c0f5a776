package listener;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import ra.screenshot.capture.hiddensnap.privatescreenshots.activity.SplashActivity;

/**
 * The home screen's mediation interstitial listener: loads the next interstitial once one is
 * closed.
 */
public class SplashInterstitialListener implements InterstitialListener {
    public final SplashActivity activity;

    public SplashInterstitialListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError error) {
        // No-op
    }

    @Override
    public void onInterstitialAdClosed() {
        IronSource.loadInterstitial();
    }
}
