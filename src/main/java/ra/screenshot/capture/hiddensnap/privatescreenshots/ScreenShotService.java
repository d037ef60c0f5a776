/*
 * Runs a foreground service that keeps a floating screenshot button over other apps and mirrors
 * the screen into an image reader through a media projection. onCreate reads the screen size,
 * shows the notification and the overlay, and builds the reader, projection and virtual display at
 * that size from the consent result left in the static projectionData; onDestroy takes them down
 * again. ImageSaveTask turns one captured frame into a bitmap, writes it into a file from
 * createScreenshotFile in the chosen format and reports the outcome on the main thread.
 */
package ra.screenshot.capture.hiddensnap.privatescreenshots;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import prefs.ImagePrefs;

import app.ui.listeners.FloatingButton;
import app.ui.listeners.ImageFormat;

import androidx.core.app.NotificationCompat;

public class ScreenShotService extends Service implements FloatingButton.OverlayHost {

    /**
     * Result data from the screen-capture consent; it must be set before the service starts, since
     * onCreate passes it to getMediaProjection together with RESULT_OK.
     */
    public static Intent projectionData = null;
    /**
     * Static so the settings screen can change the live button's alpha; a new button replaces it
     * on every onCreate.
     */
    public static FloatingButton overlayView;
    public ImageReader imageReader;
    public VirtualDisplay virtualDisplay;
    public MediaProjection mediaProjection;
    public WindowManager windowManager = null;
    public WindowManager.LayoutParams overlayParams;
    public Handler handler;

    /**
     * True from onCreate until onDestroy.
     */
    public static boolean isRunning = false;

    /**
     * Filled once in onCreate from the default display; the reader, the virtual display and the
     * crop in ImageSaveTask all use these sizes, which keeps them in step.
     */
    public int screenWidth;
    public int screenHeight;
    public int densityDpi;

    public ScreenShotService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String CHANNEL_ID = "";
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Tapping the notification brings MainActivity forward, reusing a running instance instead
        // of stacking a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        // Notification channels exist only from Android O; on older versions the builder ignores
        // the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            synchronized (this) {
                NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                String NOTIFICATION_CHANNEL_ID = "Snapshot";
                // A low-importance channel, so the persistent notification makes no sound.
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID, NotificationManager.IMPORTANCE_LOW);
                notificationChannel.enableLights(false);
                notificationChannel.setLightColor(Color.BLUE);
                if (mManager != null) {
                    mManager.createNotificationChannel(notificationChannel);
                } else  {
                    stopSelf();
                }
                CHANNEL_ID = NOTIFICATION_CHANNEL_ID;
            }
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        mBuilder.setSmallIcon(android.R.drawable.ic_menu_mylocation);
        mBuilder.setContentTitle(getResources().getString(R.string.notification_Title));
        mBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setCategory("service");
        Notification notification = mBuilder.build();
        // The service is promoted to the foreground with notification id 1 before the overlay and
        // the projection are set up.
        startForeground(1, notification);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // Screen Resolution
        DisplayMetrics displayMetric = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetric);
        densityDpi = displayMetric.densityDpi;
        screenWidth = displayMetric.widthPixels;
        screenHeight = displayMetric.heightPixels;


        overlayView = new FloatingButton(this, windowManager, this);
        overlayView.setImageResource(R.drawable.ic_screenshot);
        // The opacity chosen in the settings, 0-255
        overlayView.setAlpha(preferences.getInt("mMySeekBarProgress", 255) / 255.0f);

        // Overlay Button Params / Configurations
        final int LAYOUT_FLAG;
        // From Android O, windows drawn over other apps must use the application-overlay type;
        // older versions use the system-alert type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // A 150 by 150 pixel window that takes no focus and lets touches outside it reach the apps
        // beneath, while keeping the screen on.
        overlayParams = new WindowManager.LayoutParams(
                150, 150,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT);
        // Horizontal offset of half the screen width less 50; on a 1080-pixel-wide screen that
        // gives 490.
        overlayParams.x = screenWidth/2-50;

        // Add the view to the window
        windowManager.addView(overlayView, overlayParams);

        handler = new Handler();
        // The reader holds at most one frame, so each image taken from it must be closed before
        // the next one can be acquired.
        imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 1);
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        mediaProjection = mediaProjectionManager.getMediaProjection(Activity.RESULT_OK, projectionData);
        // The virtual display mirrors the screen at full size and density straight into the
        // reader's surface, so frames arrive as RGBA images of screenWidth by screenHeight.
        virtualDisplay = mediaProjection.createVirtualDisplay("screen-mirror",
                screenWidth,
                screenHeight,
                densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        stopForeground(true);
        // Removal happens only if the overlay exists. The projection is stopped after the virtual
        // display is released, and both fields are cleared. The image reader is closed last; a
        // capture still pending then finds no frame.
        if (null != overlayView) {
            windowManager.removeView(overlayView);
        }
        if (null != virtualDisplay) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (null != mediaProjection) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        if (null != imageReader) {
            imageReader.close();
        }
    }

    /**
     * Creates an empty file named by the current time to the second, in a folder on external
     * storage, with an extension matching the chosen format. Returns null if anything throws. A
     * later capture within the same second gets a numbered name, such as _2, instead.
     */
    public File createScreenshotFile() {
        try {
            // mkdir creates only this last folder level; if that fails, createNewFile below throws
            // and the method returns null.
            File path = new File(Environment.getExternalStorageDirectory() + File.separator + "Private Screenshot");
            if (!path.exists()) {
                path.mkdir();
            }
            // PNG stays the extension when the stored format matches none of the three branches.
            String format = ".png";
            ImageFormat selectedImageFormat = ImagePrefs.getImageFormat(getBaseContext());
            if (selectedImageFormat == ImageFormat.JPG) {
                format = ".jpg";
            } else if (selectedImageFormat == ImageFormat.PNG) {
                format = ".png";
            } else if (selectedImageFormat == ImageFormat.WEBP) {
                format = ".webp";
            }

            // The pattern joins day, month, year, hour, minute and second with underscores;
            // Locale.US keeps the digits the same whatever the device language.
            String name = "Screenshot_" + new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss", Locale.US)
                    .format(new Date(System.currentTimeMillis()));
            File file = new File(path, name + format);
            // createNewFile returns false when the name is already taken, so the loop ends only
            // once a new file exists, or through the catch if creation throws.
            for (int i = 2; !file.createNewFile(); i++) {
                file = new File(path, name + "_" + i + format);
            }
            return file;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Converts one captured frame into an image file off the main thread, then reports on it. It
     * takes a single Image and returns true only when the bitmap was compressed and the stream
     * flushed and closed without throwing.
     */
    public class ImageSaveTask extends AsyncTask<Image, Void, Boolean> {

        @Override
        public Boolean doInBackground(Image... params) {
            // A missing frame gives false without touching storage.
            if (params == null || params.length < 1 || params[0] == null) {
                return false;
            }
            Image image = params[0];
            Image.Plane[] planes = image.getPlanes();
            ByteBuffer buffer = planes[0].getBuffer();
            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            // Rows in the buffer may be padded past the screen width
            int rowPadding = rowStride - pixelStride * screenWidth;
            // Buffer rows are rowStride bytes long, so the bitmap is made wide enough to take them
            // whole: with a width of 1080, pixel stride 4 and row stride 4352, the padding is 32
            // bytes and the bitmap is 1088 pixels wide.
            @SuppressWarnings("IntegerDivisionInFloatingPointContext") Bitmap bitmap = Bitmap.createBitmap(screenWidth + rowPadding / pixelStride, screenHeight, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            // Cropping to the screen size drops the padding columns, leaving a 1080-pixel-wide
            // image in that example.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, screenWidth, screenHeight);
            // Closing the frame as soon as its pixels are copied frees the reader's single slot
            // for the next capture.
            image.close();
            boolean success = false;
            FileOutputStream fos = null;
            if (bitmap != null) {
                try {
                    // If createScreenshotFile returned null, the stream constructor throws and the
                    // Throwable branch catches it, so the task reports failure.
                    fos = new FileOutputStream(createScreenshotFile());
                    // The format is read again from the preferences to pick the compressor;
                    // quality 100 is ignored for PNG, which is lossless.
                    ImageFormat selectedImageFormat = ImagePrefs.getImageFormat(ScreenShotService.this.getApplicationContext());
                    if (selectedImageFormat == ImageFormat.JPG) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    } else if (selectedImageFormat == ImageFormat.PNG) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    } else if (selectedImageFormat == ImageFormat.WEBP) {
                        bitmap.compress(Bitmap.CompressFormat.WEBP, 100, fos);
                    }
                    fos.flush();
                    fos.close();
                    bitmap.recycle();
                    success = true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    bitmap.recycle();
                } catch (IOException e) {
                    e.printStackTrace();
                    bitmap.recycle();
                } catch (Throwable e) {
                    bitmap.recycle();
                } finally {
                    // Closes the stream on every path; after a successful save it is already
                    // closed, and a second close has no effect.
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return success;
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (success) {
                MainActivity.scanPhotos();
                Toast.makeText(getApplicationContext(), "Screen shot saved. Please check in gallery", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Some error occurred. Please try again later", Toast.LENGTH_SHORT).show();
            }
            // The button's screenshot icon is put back whether the save succeeded or not.
            overlayView.setImageResource(R.drawable.ic_screenshot);
        }
    }
}
