package ads;

import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Shows the gallery's AdMob banner in its container once it has loaded; a failed banner leaves the
 * container empty.
 */
public class BannerAdListener extends AdListener {
    public final FrameLayout container;
    public final AdView adView;

    public BannerAdListener(FrameLayout container, AdView adView) {
        this.container = container;
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        container.removeAllViews();
        container.addView(adView);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        container.removeAllViews();
    }
}
