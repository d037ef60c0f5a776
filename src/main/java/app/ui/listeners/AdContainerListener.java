/*
 * Clears a banner container when an ironSource banner fails to load, so the failed slot takes no
 * space. The other two callbacks do nothing.
 */
package app.ui.listeners;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

public class AdContainerListener implements BannerListener {

    /**
     * Used only to get onto the UI thread when a load fails.
     */
    public final Activity activity;
    /**
     * Container whose child views are all removed on failure.
     */
    public final FrameLayout layout;

    public AdContainerListener(Activity activity, FrameLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onBannerAdLoadFailed(IronSourceError adError) {
        // The SDK callback may arrive off the main thread, and Android views may only be changed
        // on the UI thread.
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
