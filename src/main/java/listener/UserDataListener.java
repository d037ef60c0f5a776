package listener;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import model.AdModel;

import ra.screenshot.capture.hiddensnap.privatescreenshots.activity.LauncherActivity;
import ra.screenshot.capture.hiddensnap.privatescreenshots.activity.SplashActivity;

/**
 * Listens to the database's "user" entry. The ad settings that arrive are saved to the "admodel"
 * preferences and replace adConfig, then the home screen opens. With no value, or a cancelled
 * read, the home screen opens with the saved settings.
 */
public class UserDataListener implements ValueEventListener {
    public final LauncherActivity activity;

    public UserDataListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        AdModel ad = snapshot.getValue(AdModel.class);
        if (ad != null) {
            // Saved under the keys that LauncherActivity reads on the next start.
            activity.getSharedPreferences("admodel", Context.MODE_PRIVATE).edit()
                    .putString("adMobAppID", ad.getAdMobAppID())
                    .putString("adMobInter", ad.getAdMobInter())
                    .putString("adMobBanner", ad.getAdMobBanner())
                    .putString("adMobNative", ad.getAdMobNative())
                    .putString("fbInter", ad.getFbInter())
                    .putString("fbBanner", ad.getFbBanner())
                    .putString("fbNative", ad.getFbNative())
                    .putString("fbNativeBanner", ad.getFbNativeBanner())
                    .putString("privacy", ad.getPrivacy())
                    .putString("moreapps", ad.getMoreapps())
                    .apply();
            LauncherActivity.adConfig = ad;
        }
        openHome();
    }

    @Override
    public void onCancelled(DatabaseError error) {
        openHome();
    }

    /**
     * The listener stays registered, so later values are only saved once the launcher is gone.
     */
    public void openHome() {
        if (!activity.isFinishing()) {
            activity.startActivity(new Intent(activity, SplashActivity.class));
            activity.finish();
        }
    }
}
