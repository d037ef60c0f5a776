package listener;

import r7.c_2;
import t7.f_2;

import ra.screenshot.capture.hiddensnap.privatescreenshots.activity.SplashActivity;

/**
 * The home screen's mediation interstitial listener: loads the next interstitial once one is
 * closed.
 */
public class SplashInterstitialListener implements f_2 {
    public final SplashActivity activity;

    public SplashInterstitialListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void c(c_2 error) {
        // No-op
    }

    @Override
    public void d() {
        n4.a_2.L0();
    }
}
