/*
 * Runnable that takes the latest frame from the service's ImageReader and hands it to a new
 * ImageSaveTask inner-class instance to execute.
 */
package app.ui.listeners;

import android.media.Image;

import ra.screenshot.capture.hiddensnap.privatescreenshots.ScreenShotService;

public class ScreenshotTask implements Runnable {
    public final ScreenShotService service;

    public ScreenshotTask(ScreenShotService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        ScreenShotService s = this.service;
        // Returns null when no new frame is available; the value is passed on unchanged.
        Image image = s.imageReader.acquireLatestImage();
        s.new ImageSaveTask().execute(image);
    }
}
