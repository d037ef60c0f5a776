/*
 * Robolectric tests for the screenshot flow: the capture switch in MainActivity, its overlay and
 * storage permission checks, the capture consent, and ScreenShotService with its floating button.
 * Static state on MainActivity and ScreenShotService is cleared before each test. A service built
 * by service() is destroyed afterwards, together with the compatibility override it set. on() sets
 * permissions and presses the switch, msg() and click() read and answer the dialog this raises,
 * and result() plays back the storage permission answer. Capture is driven by rendering a frame
 * into the service's image reader and then tapping the button.
 */
package ra.screenshot.capture.hiddensnap.privatescreenshots;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.compat.Compatibility;
import android.content.*;
import android.content.pm.PackageManager;
import android.graphics.*;
import android.media.projection.*;
import android.os.*;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.ui.listeners.FloatingButton;
import app.ui.listeners.ImageFormat;
import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import prefs.ImagePrefs;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
    Application app = RuntimeEnvironment.getApplication();
    ServiceController<ScreenShotService> sc;

    /**
     * These statics are shared by every activity and service instance, so they are reset to empty
     * before each test.
     */
    @Before
    public void reset() {
        MainActivity.serviceSwitch = null;
        MainActivity.photoPaths.clear();
        ScreenShotService.isRunning = false;
        ScreenShotService.overlayView = null;
        ScreenShotService.projectionData = null;
    }

    /**
     * Only tests that called service() have a controller; for those, the compatibility override
     * set there is cleared as well.
     */
    @After
    public void end() {
        if (sc == null) return;
        sc.destroy();
        Compatibility.clearOverrides();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    MainActivity on(boolean overlay, boolean storage) {
        ShadowSettings.setCanDrawOverlays(overlay);
        if (storage) shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        else shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
        ShadowDialog.reset();
        // ShadowDialog.reset() drops earlier dialogs, so msg() sees only what this press raises.
        // setup() must assign the static serviceSwitch, which reset() nulled, before it can be
        // clicked.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.serviceSwitch.performClick();
        idle();
        return a;
    }

    /**
     * Returns null when there is no dialog or it is no longer showing.
     */
    static String msg() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    static void click(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    /**
     * Request code 2 is the one the activity uses when it asks for storage, as
     * captureSwitch_fourPermissionOutcomes asserts.
     */
    static void result(MainActivity a, int r) {
        a.onRequestPermissionsResult(2, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{r});
        idle();
    }

    ScreenShotService service() {
        Binder b = new Binder();
        // The projection is a dynamic proxy registered on a Binder. asBinder returns that binder,
        // methods returning boolean answer true, methods returning int answer 0, and every other
        // call returns null.
        b.attachInterface((IMediaProjection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IMediaProjection.class},
                (p, m, x) -> m.getName().equals("asBinder") ? b : m.getReturnType() == boolean.class ? true : m.getReturnType() == int.class ? 0 : null),
                IMediaProjection.class.getName());
        // Stores the binder where MainActivity stores the consent result intent, as the first test
        // shows.
        ScreenShotService.projectionData = new Intent().putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, b);
        // Turns off the listed compatibility change while the service is created; end() clears the
        // override.
        Compatibility.setOverrides(new Compatibility.ChangeConfig(new HashSet<>(), new HashSet<>(Set.of(269849258L))));
        sc = Robolectric.buildService(ScreenShotService.class).create();
        return sc.get();
    }

    static boolean touch(FloatingButton f, int action, int x, int y) {
        return f.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Gives the resource id the drawable was created from, which tells ic_screenshot apart from
     * the transparent icon.
     */
    static int icon(FloatingButton f) {
        return shadowOf(f.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void captureSwitch_consentStartsService_offStops() {
        MainActivity a = on(true, true);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // Request code 3 is the consent request. The data intent handed back is kept by identity
        // in projectionData, and the service is started.
        assertEquals(3, r.requestCode);
        Intent data = new Intent();
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, data);
        assertSame(data, ScreenShotService.projectionData);
        String name = ScreenShotService.class.getName();
        assertEquals(name, shadowOf(app).getNextStartedService().getComponent().getClassName());
        MainActivity.serviceSwitch.performClick();
        assertEquals(name, shadowOf(app).getNextStoppedService().getComponent().getClassName());
        a = on(true, true);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(MainActivity.serviceSwitch.isChecked());
    }

    @Test
    public void captureService_overlayTapSavesScreen() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Progress 128 becomes the button's alpha, 128/255 ≈ 0.502, checked below; JPG decides the
        // saved file's extension.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("mMySeekBarProgress", 128).commit();
        ImagePrefs.setImageFormat(app, ImageFormat.JPG);
        ScreenShotService s = service();
        assertEquals(app.getString(R.string.notification_Title), shadowOf(shadowOf(s).getLastForegroundNotification()).getContentTitle());
        FloatingButton f = ScreenShotService.overlayView;
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(s.windowManager)).getViews().contains(f));
        assertEquals(128 / 255f, f.getAlpha(), 1e-4);
        // Draws a solid blue frame the size of the screen and waits until it is presented on the
        // image reader's surface, so an image is ready before the tap.
        RenderNode n = new RenderNode("s");
        n.setPosition(0, 0, s.screenWidth, s.screenHeight);
        n.beginRecording().drawColor(Color.BLUE);
        n.endRecording();
        HardwareRenderer r = new HardwareRenderer();
        r.setSurface(s.imageReader.getSurface());
        r.setContentRoot(n);
        r.createRenderRequest().setWaitForPresent(true).syncAndDraw();
        touch(f, MotionEvent.ACTION_DOWN, 100, 100);
        touch(f, MotionEvent.ACTION_UP, 100, 100);
        // The tap swaps the icon for a transparent one; ic_screenshot is back once the save has
        // finished.
        assertEquals(android.R.color.transparent, icon(f));
        // Runs what the tap scheduled within 60 ms. Then up to 500 polls of 10 ms, about 5
        // seconds, wait for the save. Each poll idles the looper so that work posted back to the
        // main thread runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        for (int i = 0; i < 500 && MainActivity.photoPaths.isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
        r.destroy();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Private Screenshot").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Screenshot_.*\\.jpg"));
        Bitmap b = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(s.screenWidth, b.getWidth());
        assertEquals(s.screenHeight, b.getHeight());
        int c = b.getPixel(10, 10);
        // JPEG changes pixels slightly, so the colour is checked against thresholds rather than
        // pure blue.
        assertTrue(Color.blue(c) > 240 && Color.red(c) < 16);
        assertEquals(List.of(saved[0].getPath()), MainActivity.photoPaths);
        assertEquals("Screen shot saved. Please check in gallery", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_screenshot, icon(f));
    }

    @Test
    public void floatingButton_dragWithinBounds_tapOnlyWhenShortAndStill() throws Exception {
        ScreenShotService s = service();
        FloatingButton f = ScreenShotService.overlayView;
        WindowManager.LayoutParams p = f.getParams();
        // The button starts at x 110. Dragging from (200, 200) to (100, 300) moves it by (-100,
        // +100) to x 10, y 100, so it started at y 0; move events return false.
        assertEquals(110, p.x);
        touch(f, MotionEvent.ACTION_DOWN, 200, 200);
        assertFalse(touch(f, MotionEvent.ACTION_MOVE, 100, 300));
        assertEquals(10, p.x);
        assertEquals(100, p.y);
        // A further move to x 201 leaves x at 10, and the release after the drag returns true.
        assertFalse(touch(f, MotionEvent.ACTION_MOVE, 201, 300));
        assertEquals(10, p.x);
        assertTrue(touch(f, MotionEvent.ACTION_UP, 201, 300));
        // Neither a 20 px slide nor a 200 ms hold counts as a tap: the icon stays and nothing is
        // posted to the service's handler. A release 14 px off on both axes does count and posts
        // the capture.
        touch(f, MotionEvent.ACTION_DOWN, 200, 200);
        touch(f, MotionEvent.ACTION_UP, 220, 200);
        touch(f, MotionEvent.ACTION_DOWN, 200, 200);
        Thread.sleep(200);
        touch(f, MotionEvent.ACTION_UP, 200, 200);
        assertEquals(R.drawable.ic_screenshot, icon(f));
        assertFalse(s.handler.hasMessagesOrCallbacks());
        touch(f, MotionEvent.ACTION_DOWN, 200, 200);
        touch(f, MotionEvent.ACTION_UP, 214, 186);
        assertEquals(android.R.color.transparent, icon(f));
        assertTrue(s.handler.hasMessagesOrCallbacks());
    }

    @Test
    public void captureSwitch_fourPermissionOutcomes() {
        // With both permissions the switch stays on and the consent request goes out at once.
        assertEquals(3, shadowOf(on(true, true)).getNextStartedActivityForResult().requestCode);
        assertTrue(MainActivity.serviceSwitch.isChecked());
        // With storage missing, the switch goes off and storage is requested with code 2. Granting
        // it raises no dialog, because overlay is allowed.
        MainActivity a = on(true, false);
        assertFalse(MainActivity.serviceSwitch.isChecked());
        assertEquals(2, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        result(a, PackageManager.PERMISSION_GRANTED);
        assertNull(msg());
        // With overlay missing, a dialog is shown; its positive button opens the overlay settings
        // with request code 1.
        a = on(false, true);
        assertFalse(MainActivity.serviceSwitch.isChecked());
        assertEquals("Please grant permission draw over other apps", msg());
        click(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, r.requestCode);
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", r.intent.getAction());
        // With both missing, storage is asked for first with no dialog, and the overlay dialog
        // follows once storage is granted.
        a = on(false, false);
        assertEquals(2, shadowOf(a).getLastRequestedPermission().requestCode);
        assertNull(msg());
        result(a, PackageManager.PERMISSION_GRANTED);
        assertEquals("Please grant permission draw over other apps", msg());
    }

    @Test
    public void storagePermissionResult_branches() {
        // A denial without a rationale gives the storage dialog, whose positive button opens this
        // app's details page in the system settings.
        MainActivity a = on(false, false);
        result(a, PackageManager.PERMISSION_DENIED);
        String storage = "Please grant storage permission in app setting";
        assertEquals(storage, msg());
        click(DialogInterface.BUTTON_POSITIVE);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        assertEquals("package:" + app.getPackageName(), i.getDataString());
        // Dismissing the storage dialog with its negative button moves on to the overlay dialog,
        // since overlay is still denied.
        result(a, PackageManager.PERMISSION_DENIED);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Please grant permission draw over other apps", msg());
        a = on(true, false);
        result(a, PackageManager.PERMISSION_GRANTED);
        assertNull(msg());
        // When a rationale should be shown, a denial raises no dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        result(a, PackageManager.PERMISSION_DENIED);
        assertNull(msg());
    }
}
