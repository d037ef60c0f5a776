/*
 * Confirm-button handler for deleting the selected photos. It removes each selected file from
 * storage and drops its path from MainActivity's static photo list. It then leaves selection mode,
 * empties the selection, refreshes the grid, hides the bottom bar and closes the dialog.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import java.io.File;

import ra.screenshot.capture.hiddensnap.privatescreenshots.MainActivity;

public class DeleteSelectedListener implements View.OnClickListener{
    public final Dialog dialog;
    public final MainActivity activity;

    public DeleteSelectedListener(MainActivity activity, Dialog dialog) {
        this.activity= activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Files are deleted while selectedPaths is still filled. The clear further down must come
        // after both loops, or they would see an empty set.
        for (String path : MainActivity.photoAdapter.selectedPaths) {
            File f = new File(path);
            f.delete();
        }
        MainActivity.PhotoAdapter photoAdapter = MainActivity.photoAdapter;
        photoAdapter.selectionMode = false;
        for (String selected : photoAdapter.selectedPaths) {
            // Paths missing from photoPaths are skipped.
            if(MainActivity.photoPaths.contains(selected)){
                MainActivity.photoPaths.remove(selected);
            }
        }
        photoAdapter.selectedPaths.clear();
        photoAdapter.notifyDataSetChanged();
        activity.bottomLayout.setVisibility(View.GONE);
        dialog.dismiss();
    }
}
