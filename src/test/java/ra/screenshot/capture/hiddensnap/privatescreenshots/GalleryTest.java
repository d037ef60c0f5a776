/*
 * Robolectric tests for the gallery in MainActivity. They cover scanning the "Private Screenshot"
 * folder into a three-column grid, the detail view with share, delete and crop, multi-select
 * delete, back handling, grid spacing and the device record in the database. Each test starts with
 * an empty path list, the folder created and the database root cleared; img() writes real bitmaps
 * into that folder. The activity works on AsyncTask threads, so the helpers call loop() after each
 * action to let background tasks finish and their results reach the main thread.
 */
package ra.screenshot.capture.hiddensnap.privatescreenshots;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.ui.listeners.DeviceInfo;
import com.google.firebase.database.*;
import com.google.firebase.database.core.ValueEventRegistration;
import com.google.firebase.database.core.view.QuerySpec;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.ThreadPoolExecutor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * This is the toast the activity shows when a delete or crop fails.
     */
    static final String ERR = "Sorry, some errors happened, please try again later";
    File dir;

    @Before
    public void reset() {
        MainActivity.photoPaths.clear();
        dir = new File(Environment.getExternalStorageDirectory(), "Private Screenshot");
        dir.mkdirs();
        // Writing null at the root empties the database, so records from earlier tests do not
        // reach devices().
        FirebaseDatabase.getInstance().getReference().setValue(null, null);
    }

    /**
     * Writes a solid w by h bitmap, as JPEG when the name ends in .jpg and as PNG otherwise.
     * Parent folders are created so that names like sub/c.png land in subfolders.
     */
    File img(String name, int w, int h) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(name.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, o);
        }
        return f;
    }

    /**
     * Waits until the AsyncTask pool shows no running or queued task on three polls in a row, 20
     * ms apart. Any busy poll resets the count to 0, so a task queued by one that is just
     * finishing is not missed. Then 100 ms of main-looper time delivers the posted results.
     */
    static void loop() throws Exception {
        ThreadPoolExecutor ex = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 3; ) {
            Thread.sleep(20);
            i = ex.getActiveCount() + ex.getQueue().size() == 0 ? i + 1 : 0;
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static MainActivity open() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        loop();
        return a;
    }

    /**
     * The cell must be laid out; for a position that is not bound,
     * findViewHolderForAdapterPosition returns null.
     */
    static View cell(MainActivity a, int i) {
        return a.photoRecycler.findViewHolderForAdapterPosition(i).itemView;
    }

    static void click(MainActivity a, int id) throws Exception {
        a.findViewById(id).performClick();
        loop();
    }

    /**
     * Confirms the latest dialog through its txt_ok view.
     */
    static void ok() throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        loop();
    }

    static MainActivity detail(int i) throws Exception {
        MainActivity a = open();
        cell(a, i).performClick();
        loop();
        return a;
    }

    /**
     * Registers a value listener on "Device" directly on the repo. It returns whatever the
     * listener has received by the time registration returns, or null when nothing has arrived.
     */
    static Map<?, ?> devices() {
        Object[] v = {null};
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        root.repo.addEventCallback(new ValueEventRegistration(root.repo, new ValueEventListener() {
            public void onDataChange(DataSnapshot s) { v[0] = s.getValue(Map.class); }
            public void onCancelled(DatabaseError e) {}
        }, QuerySpec.defaultQueryAtPath("Device")));
        return (Map<?, ?>) v[0];
    }

    @Test
    public void scansFolderIntoThreeColumnGrid() throws Exception {
        // Three images, one of them in a subfolder. The paths are compared as sets, so the scan
        // order is left open.
        Set<String> want = new HashSet<>(Arrays.asList(img("a.png", 40, 30).getPath(),
                img("b.jpg", 30, 20).getPath(), img("sub/c.png", 20, 20).getPath()));
        MainActivity a = open();
        assertEquals(want, new HashSet<>(MainActivity.photoPaths));
        assertEquals(3, ((GridLayoutManager) a.photoRecycler.getLayoutManager()).getSpanCount());
        assertSame(MainActivity.photoAdapter, a.photoRecycler.getAdapter());
        assertEquals(3, a.photoRecycler.getAdapter().getItemCount());
        assertEquals(3, a.photoRecycler.getChildCount());
        // With no loaded banner, the ad container stays empty.
        assertEquals(0, a.adContainer.getChildCount());
    }

    @Test
    public void tapOpensDetail_backIconClosesIt() throws Exception {
        img("a.png", 40, 30);
        img("b.png", 40, 30);
        MainActivity a = detail(1);
        assertEquals(new File(MainActivity.photoPaths.get(1)).getName(), a.headerTitle.getText().toString());
        assertEquals(View.VISIBLE, a.headerLayout.getVisibility());
        assertEquals(View.VISIBLE, a.detailLayout.getVisibility());
        // The full image loads asynchronously, so up to 100 rounds of loop() wait for the
        // drawable.
        for (int i = 0; i < 100 && a.detailImage.getDrawable() == null; i++) loop();
        assertNotNull(a.detailImage.getDrawable());
        click(a, R.id.iconBack);
        // The back icon hides the detail view without finishing the activity.
        assertFalse(a.isFinishing());
        assertFalse(a.detailShown);
        assertEquals(View.GONE, a.headerLayout.getVisibility());
    }

    @Test
    public void detailShare_opensChooserWithFile() throws Exception {
        File f = img("a.png", 40, 30);
        MainActivity a = detail(0);
        click(a, R.id.icon_share);
        Intent c = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        Intent s = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, s.getAction());
        // The shared stream is the plain file Uri of the image.
        assertEquals(Uri.fromFile(f), s.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void detailDelete_removesFile_failureToasts() throws Exception {
        img("a.png", 40, 30);
        img("b.png", 40, 30);
        img("c.png", 40, 30);
        MainActivity a = detail(0);
        List<String> left = new ArrayList<>(MainActivity.photoPaths);
        // Deletes the first image twice, reopening cell 0 the second time. Each time the file is
        // gone, the list equals the remaining paths and the header closes.
        for (int n = 0; n < 2; n++) {
            if (n > 0) cell(a, 0).performClick();
            String p = left.remove(0);
            click(a, R.id.icon_delete);
            ok();
            assertFalse(new File(p).exists());
            assertEquals(left, MainActivity.photoPaths);
            assertEquals(View.GONE, a.headerLayout.getVisibility());
        }
        assertEquals(1, a.photoRecycler.getChildCount());
        // The last file is removed behind the activity's back, so deleting it fails: the error
        // toast shows and the list is kept.
        cell(a, 0).performClick();
        new File(MainActivity.photoPaths.get(0)).delete();
        click(a, R.id.icon_delete);
        ok();
        assertEquals(ERR, ShadowToast.getTextOfLatestToast());
        assertEquals(left, MainActivity.photoPaths);
    }

    @Test
    public void detailCrop_savesCropPng_204Toasts() throws Exception {
        File src = img("a.jpg", 40, 30);
        MainActivity a = detail(0);
        // The info icon starts the cropper with request code 203 and its options bundle.
        click(a, R.id.icon_info);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(203, r.requestCode);
        Intent i = r.intent;
        assertEquals(CropImageActivity.class.getName(), i.getComponent().getClassName());
        assertNotNull(i.getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE"));
        crop(a, i);
        // With no crop changes, the output is a PNG with the Crop_ prefix at the full 40 by 30
        // size.
        File[] out = dir.listFiles((d, n) -> n.matches("Crop_.*\\.png"));
        assertEquals(1, out.length);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(out[0].getPath(), o);
        assertEquals("image/png", o.outMimeType);
        assertEquals(40, o.outWidth);
        assertEquals(30, o.outHeight);
        // Once the source is gone, the cropper returns 204 and the gallery shows the error toast.
        src.delete();
        assertEquals(204, crop(a, i));
        assertEquals(ERR, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Runs the cropper on the gallery's intent, hands its result code and data back to the gallery
     * as an activity result, and returns the code.
     */
    int crop(MainActivity a, Intent i) {
        Activity c = Robolectric.buildActivity(CropImageActivity.class, i).setup().get();
        int r = shadowOf(c).getResultCode();
        shadowOf(a).receiveResult(i, r, shadowOf(c).getResultIntent());
        return r;
    }

    @Test
    public void longPressSelects_deleteSelected() throws Exception {
        img("a.png", 40, 30);
        img("b.png", 40, 30);
        img("c.png", 40, 30);
        MainActivity a = open();
        List<String> p = new ArrayList<>(MainActivity.photoPaths);
        // A long press enters selection mode with one photo selected and shows the bottom bar; a
        // plain click then adds a second photo.
        cell(a, 0).performLongClick();
        loop();
        assertTrue(MainActivity.photoAdapter.selectionMode);
        assertEquals(View.VISIBLE, a.bottomLayout.getVisibility());
        assertEquals("1 photo selected", a.bottomTitle.getText().toString());
        cell(a, 1).performClick();
        loop();
        assertEquals("2 photo selected", a.bottomTitle.getText().toString());
        click(a, R.id.deleteBtn);
        ok();
        assertFalse(new File(p.get(0)).exists() || new File(p.get(1)).exists());
        // The two selected files are deleted and the third is left; the bottom bar hides and
        // selection mode ends.
        assertEquals(p.subList(2, 3), MainActivity.photoPaths);
        assertEquals(1, a.photoRecycler.getChildCount());
        assertEquals(View.GONE, a.bottomLayout.getVisibility());
        assertFalse(MainActivity.photoAdapter.selectionMode);
    }

    @Test
    public void galleryWritesDeviceRecordOnce() throws Exception {
        MainActivity a = open();
        // Expects one record under Device, keyed by a generated push id (these start with "-"),
        // holding a DeviceInfo; the PUT_INFO flag is then set.
        Map<?, ?> m = devices();
        assertEquals(1, m.size());
        Map.Entry<?, ?> e = m.entrySet().iterator().next();
        assertTrue(e.getKey().toString().startsWith("-"));
        assertTrue(e.getValue() instanceof DeviceInfo);
        assertTrue(a.getSharedPreferences("SNAP_PREFS", 0).getBoolean("PUT_INFO", false));
    }

    @Test
    public void gridSpacingByColumnAndRow() throws Exception {
        for (int i = 0; i < 6; i++) img(i + ".png", 20, 20);
        MainActivity a = open();
        RecyclerView r = a.photoRecycler;
        RecyclerView.LayoutManager lm = r.getLayoutManager();
        // s is the width share per column minus the cell width left after two 10 px gaps. For a
        // width of 320, s = 106 - 100 = 6, which gives left/right offsets of 0/6, 4/4 and 6/0, so
        // neighbouring cells sit 10 px apart.
        int w = r.getWidth(), s = w / 3 - (int) ((w - 20) / 3f);
        assertTrue(w > 0 && s > 0);
        int[][] want = {{0, s}, {10 - s, 10 - s}, {s, 0}};
        for (int i = 0; i < 6; i++) {
            View v = cell(a, i);
            // The second row gets a 10 px top offset and the first none; no cell has a bottom
            // offset.
            assertEquals(i < 3 ? 0 : 10, lm.getTopDecorationHeight(v));
            assertEquals(want[i % 3][0], lm.getLeftDecorationWidth(v));
            assertEquals(want[i % 3][1], lm.getRightDecorationWidth(v));
            assertEquals(0, lm.getBottomDecorationHeight(v));
        }
    }

    @Test
    public void scanKeepsOnlyImages_inSubFolders() throws Exception {
        // The scan goes down into x/y but drops the zero-byte empty.png and the text file, and it
        // returns absolute paths.
        File deep = img("x/y/deep.png", 20, 20);
        new File(dir, "empty.png").createNewFile();
        try (FileOutputStream o = new FileOutputStream(new File(dir, "x/note.txt"))) {
            o.write("not an image".getBytes());
        }
        MainActivity.ScanTask t = new MainActivity.ScanTask();
        t.collectPaths(dir);
        assertEquals(Arrays.asList(deep.getAbsolutePath()), t.paths);
    }

    @Test
    public void backClosesDetail_thenSelection_thenFinishes() throws Exception {
        img("a.png", 40, 30);
        img("b.png", 40, 30);
        MainActivity a = detail(0);
        // Back unwinds in order: the detail view closes first, then the selection is cleared, and
        // only then does the activity finish with RESULT_OK.
        a.onBackPressed();
        assertFalse(a.detailShown || a.isFinishing());
        assertEquals(View.GONE, a.headerLayout.getVisibility());
        cell(a, 0).performLongClick();
        loop();
        a.onBackPressed();
        assertTrue(MainActivity.photoAdapter.selectedPaths.isEmpty());
        assertFalse(MainActivity.photoAdapter.selectionMode || a.isFinishing());
        assertEquals(View.GONE, a.bottomLayout.getVisibility());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void deviceRecordSentUntilOneWriteSucceeds() throws Exception {
        // With PUT_INFO already true, opening the gallery writes no record.
        RuntimeEnvironment.getApplication().getSharedPreferences("SNAP_PREFS", 0).edit().putBoolean("PUT_INFO", true).commit();
        MainActivity a = open();
        assertNull(devices());
        a.getSharedPreferences("SNAP_PREFS", 0).edit().clear().commit();
        // A failed write leaves the flag unset, so the record is sent again on the next open; a
        // write with no error sets the flag.
        a.onDeviceInfoSent(new DatabaseError(-1, "denied"));
        shadowOf(getMainLooper()).idle();
        assertFalse(a.getSharedPreferences("SNAP_PREFS", 0).contains("PUT_INFO"));
        a.onDeviceInfoSent(null);
        assertTrue(a.getSharedPreferences("SNAP_PREFS", 0).getBoolean("PUT_INFO", false));
    }
}
