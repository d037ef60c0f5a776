/*
 * Click handler for one photo cell; path and position are fixed when the listener is created. In
 * selection mode, a click toggles the path in the adapter's selection and redraws only that cell.
 * Otherwise it opens the detail view: it records the path and position, titles the header with the
 * file name, shows the header and detail layouts, and loads the image with Glide. It then slides
 * the detail layout in from the right over 200 ms.
 */
package app.ui.listeners;

import android.view.View;

import java.io.File;

import com.bumptech.glide.Glide;

import ra.screenshot.capture.hiddensnap.privatescreenshots.MainActivity;

public class PhotoClickListener implements View.OnClickListener {
        public final MainActivity.PhotoAdapter selection;
        public final String path;
        public final int position;

        public PhotoClickListener(MainActivity.PhotoAdapter selection, String path, int position) {
        this.selection = selection;
        this.path = path;
        this.position = position;
    }

        @Override
        public final void onClick(View v) {
        MainActivity.PhotoAdapter selection = this.selection;
        String currentPath = this.path;
        int position = this.position;

        if (selection.selectionMode) {
            if (selection.selectedPaths.contains(currentPath)) {
                selection.selectedPaths.remove(currentPath);
            } else {
                selection.selectedPaths.add(currentPath);
            }
            // A range of one starting at position redraws only this cell.
            selection.notifyItemRangeChanged(position, 1);
        } else {
            selection.activity.detailShown = true;
            selection.activity.currentPath = currentPath;
            selection.activity.currentPosition = position;

            selection.activity.headerTitle.setText(new File(currentPath).getName());
            selection.activity.headerLayout.setVisibility(View.VISIBLE);

            selection.activity.detailLayout.setVisibility(View.VISIBLE);
            // Starts the detail layout off-screen, one header width to the right, matching the
            // animator's first value so nothing flashes at its final place. With a header 1080 px
            // wide, it slides from 1080 to 0.
            selection.activity.detailLayout.setTranslationX(selection.activity.headerLayout.getWidth());

            // Load the image into the detail view
            // Uses currentPath, which was set just above, so it matches the clicked photo.
            String imagePath = selection.activity.currentPath;
            Glide.with(selection.activity).load(imagePath).into(selection.activity.detailImage);

            // Animation
            android.animation.ValueAnimator anim = android.animation.ValueAnimator.ofFloat(
                    selection.activity.headerLayout.getWidth(), 0f
            );
            anim.addUpdateListener(new TranslateUpdateListener(selection.activity));
            anim.setDuration(200);
            anim.start();
        }
    }
                }
