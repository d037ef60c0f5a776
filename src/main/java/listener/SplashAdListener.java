package listener;

import com.google.android.gms.ads.AdListener;

import ra.screenshot.capture.hiddensnap.privatescreenshots.activity.SplashActivity;

/**
 * The home screen's AdMob interstitial listener: loads the next ad once the current one is closed.
 */
public class SplashAdListener extends AdListener {
    public final SplashActivity activity;

    public SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.loadInterstitialAd();
    }
}
