/*
 * Long-press handler for a photo cell. It enters selection mode with this photo selected, redraws
 * every cell, shows the bottom bar with the count, and hides the header.
 */
package app.ui.listeners;

import android.view.View;

import ra.screenshot.capture.hiddensnap.privatescreenshots.MainActivity;

public class PhotoLongClickListener implements View.OnLongClickListener {
        public final MainActivity.PhotoAdapter selection;
        public final String path;

        public PhotoLongClickListener(MainActivity.PhotoAdapter selection, String path) {
        this.selection = selection;
        this.path = path;
    }

        @Override
        public final boolean onLongClick(View v) {
        MainActivity.PhotoAdapter selection = this.selection;
        String currentPath = this.path;

        // When selection mode is already on, a long press changes nothing.
        if (!selection.selectionMode) {
            selection.selectionMode = true;
            selection.selectedPaths.add(currentPath);
            selection.notifyDataSetChanged();
            selection.activity.bottomLayout.setVisibility(View.VISIBLE);
            selection.activity.headerLayout.setVisibility(View.GONE);
            selection.activity.bottomTitle.setText(MainActivity.photoAdapter.selectedPaths.size() + " photo selected");
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
                }
