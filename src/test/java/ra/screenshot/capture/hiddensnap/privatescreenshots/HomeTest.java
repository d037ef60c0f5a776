/*
 * Robolectric tests for the home screen, SplashActivity, and the screens it opens: start (which
 * asks for storage through Dexter and opens the gallery), share, rate, more apps, the privacy page
 * in PolicyActivity, and back leading to FinishActivity. Each test installs an empty AdModel as
 * LauncherActivity.adConfig before building the home screen, so the links are null unless a test
 * sets them. click() presses a view and returns the activity it started, or null when none was
 * started.
 */
package ra.screenshot.capture.hiddensnap.privatescreenshots;

import static android.content.Intent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.karumi.dexter.DexterActivity;
import java.util.Arrays;
import model.AdModel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import ra.screenshot.capture.hiddensnap.privatescreenshots.activity.*;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * These are the two storage permissions the start button must request through Dexter.
     */
    String[] perms = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    SplashActivity home;

    @Before
    public void setUp() {
        LauncherActivity.adConfig = new AdModel();
        home = Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    Intent click(int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    String cls(Intent i) {
        return i.getComponent().getClassName();
    }

    @Test
    public void start_asksStorage_opensGallery_bannerEmpty() {
        Intent i = click(R.id.iv_start);
        assertEquals(DexterActivity.class.getName(), cls(i));
        DexterActivity d = Robolectric.buildActivity(DexterActivity.class, i).setup().get();
        assertTrue(Arrays.asList(shadowOf(d).getLastRequestedPermission().requestedPermissions).containsAll(Arrays.asList(perms)));
        shadowOf(app).grantPermissions(perms);
        // Granting both permissions and replaying the result makes the home screen open the
        // gallery. The banner container stays empty after the looper runs, with no banner loaded.
        d.onRequestPermissionsResult(42, perms, new int[2]);
        assertEquals(MainActivity.class.getName(), cls(shadowOf(home).getNextStartedActivity()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.bannerContainer)).getChildCount());
    }

    @Test
    public void share_writesLauncherPng_opensChooser() throws Exception {
        shadowOf(app).grantPermissions(perms);
        Intent c = click(R.id.iv_share);
        assertEquals(ACTION_CHOOSER, c.getAction());
        Intent s = c.getParcelableExtra(EXTRA_INTENT);
        assertEquals(ACTION_SEND, s.getAction());
        assertEquals("image/*", s.getType());
        // The launcher image is shared as a PNG through a content Uri with read permission
        // granted, and it decodes to the same pixels as the mipmap.
        assertTrue((s.getFlags() & FLAG_GRANT_READ_URI_PERMISSION) != 0);
        BitmapFactory.Options o = new BitmapFactory.Options();
        Uri u = s.getParcelableExtra(EXTRA_STREAM);
        assertTrue(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(u), null, o).sameAs(BitmapFactory.decodeResource(home.getResources(), R.mipmap.ic_launcher_foreground)));
        assertEquals("image/png", o.outMimeType);
    }

    @Test
    public void rate_opensListing_toastsWithoutStore() {
        Intent v = click(R.id.iv_rate);
        assertEquals(ACTION_VIEW, v.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), v.getDataString());
        // checkActivities(true) makes a start fail when nothing resolves the intent, so with no
        // store the rate button starts nothing and shows a toast.
        shadowOf(app).checkActivities(true);
        assertNull(click(R.id.iv_rate));
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreApps_opensAddressOnline_toastsOffline() {
        LauncherActivity.adConfig.setMoreapps("https://example.org/more");
        Intent v = click(R.id.iv_more);
        assertEquals(ACTION_VIEW, v.getAction());
        assertEquals("https://example.org/more", v.getDataString());
        // A null active network counts as offline: no browser is started and a toast shows.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertNull(click(R.id.iv_more));
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void policy_loadsPage_linksErrorsAndClose() {
        LauncherActivity.adConfig.setPrivacy("https://example.org/privacy");
        Intent i = click(R.id.iv_policy);
        assertEquals(PolicyActivity.class.getName(), cls(i));
        PolicyActivity p = Robolectric.buildActivity(PolicyActivity.class, i).setup().get();
        WebView w = p.findViewById(R.id.wvPrivacyPolicy);
        assertEquals("https://example.org/privacy", shadowOf(w).getLastLoadedUrl());
        WebViewClient c = w.getWebViewClient();
        // http and https links stay in the WebView (false), while a mailto link is handed to an
        // ACTION_VIEW intent (true).
        assertFalse(c.shouldOverrideUrlLoading(w, "http://example.org/a"));
        assertFalse(c.shouldOverrideUrlLoading(w, "https://example.org/b"));
        assertNull(shadowOf(p).getNextStartedActivity());
        assertTrue(c.shouldOverrideUrlLoading(w, "mailto:a@example.org"));
        Intent m = shadowOf(p).getNextStartedActivity();
        assertEquals(ACTION_VIEW, m.getAction());
        assertEquals("mailto:a@example.org", m.getDataString());
        // A load error shows its description as a toast and leaves the page open. The back icon
        // closes it, and so does the home menu item on a new instance.
        c.onReceivedError(w, -2, "net::ERR_FAILED", "https://example.org/privacy");
        assertEquals("net::ERR_FAILED", ShadowToast.getTextOfLatestToast());
        assertFalse(p.isFinishing());
        p.findViewById(R.id.iv_back).performClick();
        assertTrue(p.isFinishing());
        p = Robolectric.buildActivity(PolicyActivity.class, i).setup().get();
        p.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(p.isFinishing());
    }

    @Test
    public void back_opensFinishActivity_whichCloses() {
        // Back on the home screen starts FinishActivity, and that activity is already finishing
        // once onCreate returns.
        home.onBackPressed();
        Intent f = shadowOf(home).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), cls(f));
        assertTrue(Robolectric.buildActivity(FinishActivity.class, f).create().get().isFinishing());
    }
}
