/*
 * Dialog button handler that puts the radio group back on the stored format, then clears the
 * dialog-open flag and closes the dialog.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import prefs.ImagePrefs;

import ra.screenshot.capture.hiddensnap.privatescreenshots.SettingActivity;

public class ImageFormatSyncListener implements View.OnClickListener {
    public final RadioGroup group;
    public final Dialog dialog;
    public final SettingActivity activity;

    public ImageFormatSyncListener(SettingActivity activity, RadioGroup group, Dialog dialog) {
        this.group = group;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The group's first three children must be RadioButtons in the order PNG, JPG, WEBP.
        // Checking one also notifies any OnCheckedChangeListener on the group. That happens before
        // formatDialogOpen is cleared below.
        switch (ImagePrefs.getImageFormat(activity)) {
            case PNG:
                ((RadioButton) group.getChildAt(0)).setChecked(true);
                break;
            case JPG:
                ((RadioButton) group.getChildAt(1)).setChecked(true);
                break;
            case WEBP:
                ((RadioButton) group.getChildAt(2)).setChecked(true);
                break;
        }
        activity.formatDialogOpen = false;
        dialog.dismiss();
    }
}
