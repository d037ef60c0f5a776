/*
 * Handles a button in the format dialog. It saves the format for its index, clears the activity's
 * dialog-open flag and closes the dialog.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import prefs.ImagePrefs;

import ra.screenshot.capture.hiddensnap.privatescreenshots.SettingActivity;

public class ImageFormatSelectListener implements View.OnClickListener {
    public final int index;
    public final Dialog dialog;
    public final SettingActivity activity;
    public  ImageFormatSelectListener(SettingActivity activity,int index, Dialog dialog) {
        this.index = index;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An index of -1 leaves the stored format unchanged. The order 0 PNG, 1 JPG, anything else
        // WEBP differs from the enum's order and matches the radio children in
        // ImageFormatSyncListener.
        if (index != -1) {
            if (index == 0) {
                ImagePrefs.setImageFormat(activity, ImageFormat.PNG);
            } else if (index == 1) {
                ImagePrefs.setImageFormat(activity, ImageFormat.JPG);
            } else {
                ImagePrefs.setImageFormat(activity, ImageFormat.WEBP);
            }
        }
        activity.formatDialogOpen = false;
        dialog.dismiss();
    }
}
