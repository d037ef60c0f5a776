package listener;

import android.widget.FrameLayout;

import app.ui.listeners.AdContainerListener;

import ra.screenshot.capture.hiddensnap.privatescreenshots.activity.SplashActivity;

/**
 * The home screen's banner listener: like the settings screen's, it clears the banner container
 * on the UI thread when the banner fails to load.
 */
public class SplashBannerListener extends AdContainerListener {

    public SplashBannerListener(SplashActivity activity, FrameLayout layout) {
        super(activity, layout);
    }
}
