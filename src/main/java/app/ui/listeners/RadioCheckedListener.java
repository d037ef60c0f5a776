/*
 * Passes every checked change in a radio group to SettingActivity.showFormatDialog, along with the
 * group and the id of the newly checked button.
 */
package app.ui.listeners;

import android.widget.RadioGroup;

import ra.screenshot.capture.hiddensnap.privatescreenshots.SettingActivity;

public class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {

    public final SettingActivity activity;

    public RadioCheckedListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.showFormatDialog(group, checkedId);
    }
}
