/*
 * Robolectric tests of the settings screen, reached through MainActivity's settings button. They
 * cover the opacity seek bar, the image-format radio group with its confirm dialog, and the
 * numbered how-to-use list. Settings are kept in the default shared preferences and in ImagePrefs,
 * so reopening the screen shows what was saved. ScreenShotService and MainActivity hold static
 * state, which tearDown clears after each test so one test's service or overlay does not carry
 * into the next.
 */
package ra.screenshot.capture.hiddensnap.privatescreenshots;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import app.ui.listeners.FloatingButton;
import app.ui.listeners.ImageFormat;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import prefs.ImagePrefs;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Indexed by ImageFormat ordinal, so the enum's order must match jpg, png, webp here.
     */
    int[] radios = {R.id.jpg_select, R.id.png_select, R.id.webp_select};

    @After
    public void tearDown() {
        MainActivity.serviceSwitch = null;
        ScreenShotService.isRunning = false;
        ScreenShotService.overlayView = null;
    }

    /**
     * Opens settings as a user does, by clicking MainActivity's button and launching the intent it
     * started. Each call builds a fresh SettingActivity that reads the saved values.
     */
    SettingActivity open() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(R.id.goToSetting).performClick();
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
    }

    int checked(SettingActivity s) {
        return ((RadioGroup) s.findViewById(R.id.radioGroup)).getCheckedRadioButtonId();
    }

    /**
     * Clicking a format radio should show a confirm dialog, and this returns the latest dialog
     * Robolectric recorded.
     */
    Dialog pick(SettingActivity s, int radio) {
        s.findViewById(radio).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void opacity_savedShownAndAppliedToButton_bannerEmpty() {
        // A running service with an overlay button lets the test check that an opacity change
        // reaches the button.
        ScreenShotService.isRunning = true;
        ScreenShotService.overlayView = new FloatingButton(app, app.getSystemService(WindowManager.class), null);
        SettingActivity s = open();
        // Runs posted work, so the banner container is checked after any banner load has finished.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewGroup) s.findViewById(R.id.bannerContainer)).getChildCount());
        ((SeekBar) s.findViewById(R.id.seekbar)).setProgress(102);
        assertEquals(102, PreferenceManager.getDefaultSharedPreferences(app).getInt("mMySeekBarProgress", -1));
        assertEquals("102", ((TextView) s.findViewById(R.id.tv_opacity)).getText().toString());
        // Progress 102 out of 255 gives alpha 102 / 255 = 0.4.
        assertEquals(0.4f, ScreenShotService.overlayView.getAlpha(), 0.001f);
        s = open();
        assertEquals(102, ((SeekBar) s.findViewById(R.id.seekbar)).getProgress());
        assertEquals("102", ((TextView) s.findViewById(R.id.tv_opacity)).getText().toString());
    }

    @Test
    public void format_confirmSaves_cancelRestoresRadio() {
        SettingActivity s = open();
        Dialog d = pick(s, R.id.jpg_select);
        assertEquals("Do you want to change the formate to JPG?", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        d.findViewById(R.id.txt_ok).performClick();
        assertEquals(ImageFormat.JPG, ImagePrefs.getImageFormat(app));
        assertFalse(d.isShowing());
        d = pick(s, R.id.webp_select);
        d.findViewById(R.id.txt_cancel).performClick();
        assertEquals(R.id.jpg_select, checked(s));
        assertEquals(ImageFormat.JPG, ImagePrefs.getImageFormat(app));
        assertFalse(d.isShowing());
        // Back cancels the dialog, and the cancel message is posted, so the looper must idle
        // before the radio is checked.
        pick(s, R.id.png_select).onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.jpg_select, checked(s));
        pick(s, R.id.webp_select).findViewById(R.id.txt_ok).performClick();
        assertEquals(ImageFormat.WEBP, ImagePrefs.getImageFormat(app));
    }

    List<String> steps(SettingActivity s) {
        s.findViewById(R.id.tv_howtouse).performClick();
        // The steps container is the second child of the view that holds the OK button. Each row's
        // number and text views are joined with a space.
        ViewGroup t = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).getParent()).getChildAt(1);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < t.getChildCount(); i++)
            l.add(((TextView) t.getChildAt(i).findViewById(R.id.number)).getText() + " " + ((TextView) t.getChildAt(i).findViewById(R.id.text)).getText());
        return l;
    }

    /**
     * expect(a, b) gives "1. A" and "2. B".
     */
    List<String> expect(int... ids) {
        List<String> l = new ArrayList<>();
        for (int id : ids) l.add((l.size() + 1) + ". " + app.getString(id));
        return l;
    }

    @Test
    public void howToUse_listsNumberedSteps_drawOverOnlyWhenMissing() {
        SettingActivity s = open();
        // Without overlay permission the draw-over step is listed, giving five steps. With
        // permission there are four, numbered from 1.
        ShadowSettings.setCanDrawOverlays(false);
        assertEquals(expect(R.string.step_press_start, R.string.step_allow_draw_over, R.string.step_allow_capture, R.string.step_make_screenshot, R.string.step_press_stop), steps(s));
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(expect(R.string.step_press_start, R.string.step_allow_capture, R.string.step_make_screenshot, R.string.step_press_stop), steps(s));
    }

    @Test
    public void formatMapping_radioMatchesSaved_andEachRadioSavesItsFormat() {
        for (ImageFormat f : ImageFormat.values()) {
            ImagePrefs.setImageFormat(app, f);
            SettingActivity s = open();
            assertEquals(radios[f.ordinal()], checked(s));
            // Picks the next format, so WEBP (2) gives (2 + 1) % 3 = 0, JPG.
            int g = (f.ordinal() + 1) % 3;
            pick(s, radios[g]).findViewById(R.id.txt_ok).performClick();
            assertEquals(ImageFormat.values()[g], ImagePrefs.getImageFormat(app));
            // Cancelling the switch back leaves radio g checked, because the saved format is still
            // g.
            pick(s, radios[f.ordinal()]).findViewById(R.id.txt_cancel).performClick();
            assertEquals(radios[g], checked(s));
        }
    }
}
