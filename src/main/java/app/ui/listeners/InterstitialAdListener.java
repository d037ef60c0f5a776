package app.ui.listeners;

import com.google.android.gms.ads.AdListener;

import ra.screenshot.capture.hiddensnap.privatescreenshots.MainActivity;

/**
 * Loads the next interstitial ad as soon as the current one is closed.
 */
public class InterstitialAdListener extends AdListener {
        public final MainActivity activity;

        public InterstitialAdListener(MainActivity activity) {
        this.activity = activity;
    }

        @Override
        public void onAdLoaded() {
        // Code to be executed when an ad finishes loading
    }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        // Code to be executed when an ad fails to load
        super.onAdFailedToLoad(errorCode);
    }

        @Override
        public void onAdOpened() {
        // Code to be executed when the ad is displayed
    }

        @Override
        public void onAdClosed() {
        // Preloads the next ad so it is ready to show without waiting.
        activity.loadInterstitialAd();
    }
                }
