package listener;

import android.widget.FrameLayout;

import r7.c_2;
import t7.a_2;

import ra.screenshot.capture.hiddensnap.privatescreenshots.activity.SplashActivity;

/**
 * Clears the home screen's banner container on the UI thread when the banner fails to load.
 */
public class SplashBannerListener implements a_2 {
    public final SplashActivity activity;
    public final FrameLayout layout;

    public SplashBannerListener(SplashActivity activity, FrameLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void c(c_2 adError) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layout.removeAllViews();
            }
        });
    }

    @Override
    public void i() {
        // No-op
    }

    @Override
    public void j() {
        // No-op
    }
}
