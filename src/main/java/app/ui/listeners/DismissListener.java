/*
 * Click handler for SettingActivity that only closes the given dialog.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import ra.screenshot.capture.hiddensnap.privatescreenshots.SettingActivity;

public class DismissListener implements View.OnClickListener {
        /**
         * Dismissed on each click.
         */
        public final Dialog dialog;

    public DismissListener(SettingActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

        @Override
        public void onClick(View v) {
                dialog.dismiss();
                }
    }
