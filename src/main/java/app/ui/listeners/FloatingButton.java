/*
 * Draggable overlay image in a window that is moved by changing its WindowManager layout params.
 * On ACTION_DOWN it records the start time and both start positions. On ACTION_MOVE it shifts the
 * window by the finger's offset, but only inside fixed bounds. On ACTION_UP or ACTION_CANCEL, a
 * short, nearly still touch counts as a tap, which clears the image and schedules a ScreenshotTask
 * on the host's handler.
 */
package app.ui.listeners;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;

import ra.screenshot.capture.hiddensnap.privatescreenshots.ScreenShotService;

public class FloatingButton extends AppCompatImageView {
    public long touchStartTime;
    /**
     * Raw screen coordinates at ACTION_DOWN. startX and startY hold the window's layout x and y at
     * that moment.
     */
    public int touchStartRawX, touchStartRawY;
    public int startX, startY;
    public WindowManager windowManager;
    /**
     * Display size is measured once in the constructor and never updated.
     */
    public final int screenWidth;
    public final int screenHeight;
    /**
     * Must actually be a ScreenShotService: a tap casts it to one, and any other class throws
     * ClassCastException.
     */
    public OverlayHost host;

    public interface OverlayHost {
    }

    public FloatingButton(Context context, WindowManager windowManager, OverlayHost host){
        super(context, null, 0);
        this.host = host;
        this.windowManager = windowManager;

        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
    }

    /**
     * Valid only after the view has been added through the WindowManager with
     * WindowManager.LayoutParams. Otherwise the cast fails.
     */
    public WindowManager.LayoutParams getParams(){
        return (WindowManager.LayoutParams) this.getLayoutParams();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) return false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Track down time & start position for “click” detection
            touchStartTime = System.currentTimeMillis();
            startX = this.getParams().x;
            startY = this.getParams().y;
            touchStartRawX = (int) event.getRawX();
            touchStartRawY = (int) event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP) {
            // Finger lift — detect tap (short duration & small movement)
            long gestureDuration = System.currentTimeMillis() - touchStartTime;

            // A tap needs under 15 px of travel on each axis and under 200 ms. For example, moving
            // 10 px and 3 px in 150 ms is a tap; moving 20 px is not.
            if (Math.abs(event.getRawX() - touchStartRawX) < 15.0f
                    && Math.abs(event.getRawY() - touchStartRawY) < 15.0f
                    && gestureDuration < 200) {
                ScreenShotService service = (ScreenShotService) host;
                // Hide the button before the capture runs
                ScreenShotService.overlayView.setImageResource(android.R.color.transparent);
                // The 50 ms delay lets the cleared image reach the screen before ScreenshotTask
                // reads the latest frame.
                service.handler.postDelayed(new ScreenshotTask(service), 50L);
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Move the floating button
            int dx = (int) event.getRawX() - touchStartRawX;
            int dy = (int) event.getRawY() - touchStartRawY;
            int newX = startX + dx;
            int newY = startY + dy;

            // Bounding check
            int minX = -screenWidth / 2 + 50;
            int maxX = screenWidth / 2 - 50;
            int minY = -screenHeight / 2 + 50;
            int maxY = screenHeight / 2 - 50;

            if (newX > maxX || newX < minX || newY > maxY || newY < minY)
                return false;

            this.getParams().x = dx + startX;
            this.getParams().y = dy + startY;

            // Update the position of the layout parameters
            windowManager.updateViewLayout(this, this.getLayoutParams());
            return false;
        }
        // Returning true for ACTION_DOWN is what lets the view receive the later MOVE and UP
        // events of the same gesture.
        return true;
    }
}
