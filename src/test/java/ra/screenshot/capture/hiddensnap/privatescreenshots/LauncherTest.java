/*
 * Robolectric tests of the app's start-up path, where the launcher activity gets the "user" value
 * from the database, keeps it in LauncherActivity.adConfig and in the "admodel" preferences, then
 * starts SplashActivity. The online cases write the value before launch, so it is already stored
 * when the launcher registers for it. The offline case checks the timed fallback instead, and the
 * missing-value case checks that settings saved earlier are used.
 */
package ra.screenshot.capture.hiddensnap.privatescreenshots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;
import java.time.Duration;

import model.AdModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ra.screenshot.capture.hiddensnap.privatescreenshots.activity.LauncherActivity;
import ra.screenshot.capture.hiddensnap.privatescreenshots.activity.SplashActivity;


@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    Context app = RuntimeEnvironment.getApplication();

    /**
     * Starts the app as the system would, from the package's launch intent. Returns the activity
     * the launcher started during setup, or null if it started none without the clock being
     * advanced.
     */
    Intent launch() {
        // the manifest's launcher activity, as the system finds it
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LauncherActivity.class.getName(), intent.getComponent().getClassName());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void userDataArrives_isSavedAndHomeOpens() {
        AdModel ad = new AdModel();
        ad.setAdMobInter("inter-1");
        ad.setPrivacy("https://example.org/privacy");
        // The write runs synchronously with a null completion listener, so it is stored before
        // launch.
        FirebaseDatabase.getInstance().getReference().child("user").setValue(ad, null);

        Intent next = launch();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("inter-1", LauncherActivity.adConfig.getAdMobInter());
        assertEquals("https://example.org/privacy", app.getSharedPreferences("admodel", 0).getString("privacy", null));
    }

    @Test
    public void offline_homeOpensAfterTwoSeconds() {
        // With no active network the user value never arrives, so only the launcher's timer can
        // move on.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // No start after 1900 ms but one after 200 ms more, so the fallback fires between 1.9 s
        // and 2.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(launcher).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(SplashActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingUserValue_goesOnWithSavedSettings() {
        // Writing null removes the "user" node, so the launcher gets an empty value.
        FirebaseDatabase.getInstance().getReference().child("user").setValue(null, null);
        app.getSharedPreferences("admodel", 0).edit().putString("moreapps", "https://example.org/more").commit();
        Intent next = launch();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://example.org/more", LauncherActivity.adConfig.getMoreapps());
    }
}
