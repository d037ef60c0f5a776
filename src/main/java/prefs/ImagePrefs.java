package prefs;

import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.Settings;

import app.ui.listeners.ImageFormat;

/**
 * Keeps the chosen image format in the app's preferences, and checks the draw-over-apps permission.
 */
public class ImagePrefs {

    /**
     * PNG until a format is chosen.
     */
    public static ImageFormat getImageFormat(Context context) {
        String name = PreferenceManager.getDefaultSharedPreferences(context).getString("image_format", ImageFormat.PNG.name());
        return ImageFormat.valueOf(name);
    }

    public static void setImageFormat(Context context, ImageFormat format) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("image_format", format.name()).apply();
    }

    /**
     * True when the app may draw over other apps. Callers ask it from API 23 on.
     */
    public static boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
