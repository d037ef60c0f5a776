/*
 * Sizes ad banners to the screen's width.
 */
package ra.screenshot.capture.hiddensnap.privatescreenshots.utility;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdSize;

public class MyApplication extends Application {

    /**
     * A banner as wide as the screen, in dp.
     */
    public static AdSize getAdSize(Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Pixels divided by density give dp, truncated: a 1080 px screen at density 2.75 gives
        // 392, so the banner is 392 by 50 dp.
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        return new AdSize(adWidth, 50);
    }
}
