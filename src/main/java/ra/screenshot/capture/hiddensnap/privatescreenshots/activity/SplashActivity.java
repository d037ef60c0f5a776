/*
 * Home screen of the app. onCreate sets up an ironSource interstitial and a large ironSource
 * banner, wiring the interstitial listener straight into the SDK's holders. It then creates an
 * AdMob interstitial from adConfig and hooks five buttons to onClick. Start and Share first record
 * a pendingAction; on Android 6.0 and above they go through a Dexter storage-permission request
 * whose callback runs the recorded action, while older versions run it at once. onPause and
 * onResume forward lifecycle events to ironSource, and back opens FinishActivity, with the AdMob
 * interstitial shown if one is loaded.
 */
package ra.screenshot.capture.hiddensnap.privatescreenshots.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.environment.ContextProvider;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.InterstitialListenerHolder;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.IronSourceObject;
import com.ironsource.mediationsdk.ListenerRegistry;
import com.ironsource.mediationsdk.SessionState;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;

import listener.SplashAdListener;
import listener.SplashBannerListener;
import listener.SplashInterstitialListener;

import ra.screenshot.capture.hiddensnap.privatescreenshots.MainActivity;
import ra.screenshot.capture.hiddensnap.privatescreenshots.R;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * AdMob interstitial built in interstitialAds; it is shown on back press only when it has
     * loaded.
     */
    public InterstitialAd interstitialAd;
    public ImageView rateButton;
    public LinearLayout startButton;
    public ImageView shareButton;
    public ImageView moreButton;
    public ImageView policyButton;
    /**
     * Remembers which button started the permission request, so the asynchronous Dexter callback
     * knows whether to open MainActivity or share. While it holds ACTION_NONE, a grant triggers
     * nothing.
     */
    public int pendingAction = ACTION_NONE;
    public static final int ACTION_NONE = 0;
    private static final int ACTION_START = 1;
    private static final int ACTION_SHARE = 2;

    @Override
    public void onBackPressed() {
        // FinishActivity is started first and the interstitial, if loaded, is shown over it. Super
        // is not called, so this activity is not finished here.
        startActivity(new Intent(SplashActivity.this, FinishActivity.class));
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // Initialize and load the mediation interstitial
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);
        // The same listener is stored in three places: the ironSource object's listener holder,
        // the InterstitialListenerHolder singleton (created first, then assigned under its own
        // lock) and the ListenerRegistry.
        SplashInterstitialListener listener = new SplashInterstitialListener(this);
        IronSourceObject ironSource = IronSourceObject.InstanceHolder.INSTANCE;
        IronSourceLogger.IronSourceTag apiTag = IronSourceLogger.IronSourceTag.API;
        // Logs the listener call under the API tag at level 1.
        ironSource.loggerManager.log(apiTag, "setInterstitialListener(ISListener)", 1);
        ironSource.listenerHolder.listener = listener;
        InterstitialListenerHolder.createInstance();
        InterstitialListenerHolder listenerHolder = InterstitialListenerHolder.instance;
        synchronized (listenerHolder) {
            listenerHolder.listener = listener;
        }
        ListenerRegistry.getInstance().interstitialListener = listener;
        // Loading starts only after all three references are set, so the load callbacks have a
        // listener to reach.
        IronSource.loadInterstitial();

        // Initialize and load the banner
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.BANNER);

        FrameLayout frameLayoutBannerContainer = (FrameLayout) findViewById(R.id.bannerContainer);
        // Banner of the LARGE size, placed into the bannerContainer frame below.
        IronSourceBannerLayout bannerLayout = IronSource.createBanner(this, ISBannerSize.LARGE);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Inserted as child 0 of the container, full width with wrapped height.
        frameLayoutBannerContainer.addView(bannerLayout, 0, layoutParams);

        // The banner listener gets the container as well as the activity.
        SplashBannerListener bannerListener = new SplashBannerListener(this, frameLayoutBannerContainer);
        bannerLayout.setBannerListener(bannerListener);
        IronSourceObject.InstanceHolder.INSTANCE.loadBanner(bannerLayout, "");

        // The AdMob interstitial is created only after both ironSource ad units are set up.
        interstitialAds();

        rateButton = (ImageView) findViewById(R.id.iv_rate);
        startButton = (LinearLayout) findViewById(R.id.iv_start);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        policyButton = (ImageView) findViewById(R.id.iv_policy);
        rateButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        policyButton.setOnClickListener(this);
    }

    private void interstitialAds() {
        // The ad unit id comes from adConfig. The listener is attached before loadInterstitialAd
        // issues the first request.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(LauncherActivity.adConfig.getAdMobInter());
        interstitialAd.setAdListener(new SplashAdListener(this));
        loadInterstitialAd();
    }

    public void onClick(View v) {
        final int id = v.getId();

        switch (id) {
            case R.id.iv_rate:
                // Store link built from this app's package name. If no app can open it, a long
                // toast is shown instead.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SplashActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.iv_start:

                // Recorded before any request, because the permission callback runs later and
                // reads this value.
                pendingAction = ACTION_START;

                // Android 6.0 (API 23) and later grant storage permissions at runtime, so the
                // action waits for Dexter. Earlier versions run it immediately.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestStoragePermissions();
                } else {
                    Intent newact = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(newact);
                    // MainActivity is started first, and the ironSource interstitial for placement
                    // "DefaultInterstitial" is shown right after.
                    IronSource.showInterstitial("DefaultInterstitial");

                }
                break;

            case R.id.iv_share:

                pendingAction = ACTION_SHARE;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestStoragePermissions();
                } else {

                    shareAppImage();
                }
                break;

            case R.id.iv_more:
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // Same offline test as LauncherActivity: a null active network counts as offline,
                // and the link is not opened.
                Boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

                if (isConnected.equals(true)) {
                    // More-apps link taken from adConfig. A failure to find a handling app shows
                    // the same toast as the rate button.
                    Uri uri1 = Uri.parse(LauncherActivity.adConfig.getMoreapps());
                    Intent goToMarket1 = new Intent(Intent.ACTION_VIEW, uri1);
                    try {
                        startActivity(goToMarket1);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(SplashActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(SplashActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_policy:
                // Opens the WebView screen that loads the privacy URL from adConfig.
                startActivity(new Intent(SplashActivity.this, PolicyActivity.class));
                break;

        }
    }

    public void requestStoragePermissions() {
        // Asks for both storage permissions at once. The listener acts only when every one is
        // granted, so a denial leaves the screen unchanged and pendingAction keeps its value.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) { // check if all permissions are granted
                if (report.areAllPermissionsGranted()) {

                    if (pendingAction == ACTION_START) {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        IronSource.showInterstitial("DefaultInterstitial");
                    } else if (pendingAction == ACTION_SHARE) {
                        shareAppImage();
                    }
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(java.util.List<com.karumi.dexter.listener.PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest(); // open android permsion window
            }
        }).check();
    }

    /**
     * Skips the request when the ad object is missing or already loaded, so a ready ad is not
     * replaced by a new load.
     */
    public final void loadInterstitialAd() {
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public final void shareAppImage() {
        Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_foreground);
        // Fixed file name in the external cache directory, so each share overwrites the previous
        // image.
        File imageFile = new File(getExternalCacheDir() + "/image.png");

        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            // Any write failure is rethrown unchecked, which ends the share before the intent is
            // built.
            throw new RuntimeException(e);
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        // FileProvider maps the file to a content URI under the authority packageName +
        // ".provider". The file's directory must be covered by that provider's paths, or
        // getUriForFile throws.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", imageFile));
        // Grants the receiving app read access to the content URI, which it could not open
        // otherwise.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(Intent.createChooser(shareIntent, "Share Image using"));
    }
    /**
     * Forwards the pause to ironSource: it logs the call, notifies every lifecycle listener and
     * clears the session's foreground flag. Any Throwable is logged rather than rethrown.
     */
    @Override
    public void onPause() {
        // Super runs first, and only then are the ironSource listeners notified.
        super.onPause();
        IronSourceObject ironSource = IronSourceObject.InstanceHolder.INSTANCE;
        IronSourceLogger.IronSourceTag apiTag = IronSourceLogger.IronSourceTag.API;
        try {
            ironSource.loggerManager.log(apiTag, "onPause()", 1);
            ContextProvider contextProvider = ContextProvider.getInstance();
            // Each listener in the provider's map receives this activity.
            for (ContextProvider.ContextLifeCycleListener lifecycleListener : contextProvider.lifeCycleListeners.values()) {
                lifecycleListener.onPause(this);
            }
            SessionState sessionState = ironSource.sessionState;
            if (sessionState != null) {
                sessionState.isInForeground = Boolean.FALSE;
            }
        } catch (Throwable e) {
            ironSource.loggerManager.logException(apiTag, "onPause()", e);
        }
    }
    /**
     * Mirror of onPause for resume. It records this activity as ContextProvider's current active
     * activity before notifying each lifecycle listener with it, then marks the session as in the
     * foreground when a session state exists. Any Throwable is logged under the API tag instead of
     * propagating.
     */
    @Override
    public void onResume() {
        super.onResume();
        IronSourceObject ironSource = IronSourceObject.InstanceHolder.INSTANCE;
        IronSourceLogger.IronSourceTag apiTag = IronSourceLogger.IronSourceTag.API;
        try {
            ironSource.loggerManager.log(apiTag, "onResume()", 1);
            ContextProvider contextProvider = ContextProvider.getInstance();
            contextProvider.currentActiveActivity = this;
            for (ContextProvider.ContextLifeCycleListener lifecycleListener : contextProvider.lifeCycleListeners.values()) {
                lifecycleListener.onResume(contextProvider.currentActiveActivity);
            }
            SessionState sessionState = ironSource.sessionState;
            if (sessionState != null) {
                sessionState.isInForeground = Boolean.TRUE;
            }
        } catch (Throwable e) {
            ironSource.loggerManager.logException(apiTag, "onResume()", e);
        }
    }
}
