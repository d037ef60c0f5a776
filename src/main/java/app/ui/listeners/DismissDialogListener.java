/*
 * Click handler that only dismisses the dialog passed in.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import ra.screenshot.capture.hiddensnap.privatescreenshots.MainActivity;

public class DismissDialogListener implements View.OnClickListener {
    /**
     * The dialog closed on every click.
     */
    public final Dialog dialog;

    public DismissDialogListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
