/*
 * Shows the image files under the Private Screenshot folder of external storage as a three-column
 * grid, lets the user view, share, crop, delete and multi-select them, and turns a screen capture
 * service on and off. A background ScanTask walks the folder, keeps the files that decode as
 * images, and replaces the static photoPaths list that PhotoAdapter reads; onCreate and every
 * onResume start such a scan. Turning the switch on walks through overlay permission, storage
 * permission and screen capture consent, and only the consent result in onActivityResult starts
 * ScreenShotService. Back presses unwind the detail view first, then selection mode, then close
 * the activity. Banner and interstitial ads load at startup, and device info is pushed to a
 * Firebase database on each creation until one push succeeds.
 */
package ra.screenshot.capture.hiddensnap.privatescreenshots;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import prefs.ImagePrefs;

import ads.BannerAdListener;

import app.ui.listeners.DeleteSelectedListener;
import app.ui.listeners.DeviceInfo;
import app.ui.listeners.DismissDialogListener;
import app.ui.listeners.InterstitialAdListener;
import app.ui.listeners.NoopDialogClickListener;
import app.ui.listeners.PhotoClickListener;
import app.ui.listeners.PhotoLongClickListener;

import ra.screenshot.capture.hiddensnap.privatescreenshots.activity.LauncherActivity;
import ra.screenshot.capture.hiddensnap.privatescreenshots.utility.MyApplication;

public class MainActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate. scanPhotos reads it without a null check, so it must not be called
     * before an onCreate has run in this process.
     */
    public static File screenshotDir;
    /**
     * Paths from the last finished scan, in the order listFiles returned them, depth first. The
     * adapter reads it by position, and the single-photo delete removes from it by
     * currentPosition, so the list and the grid must stay in step.
     */
    public static ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Static so the static ScanTask can notify it after replacing photoPaths. It is recreated in
     * each onCreate.
     */
    public static PhotoAdapter photoAdapter;
    public static SwitchCompat serviceSwitch;

    public LinearLayout detailLayout;
    public LinearLayout headerLayout;
    public LinearLayout bottomLayout;

    public TextView headerTitle;
    public TextView bottomTitle;

    public InterstitialAd interstitialAd;
    /**
     * Path and grid position of the photo shown in the detail view. The share, delete and crop
     * buttons read them, and a successful delete resets them to null and -1.
     */
    public String currentPath;
    public int currentPosition;
    public RecyclerView photoRecycler;
    public ImageView settingButton;
    public ImageView detailImage;
    /**
     * onBackPressed checks this before selection mode, so back closes the detail view before it
     * leaves selection mode.
     */
    public boolean detailShown = false;
    public ImageView backIcon;
    public ImageView closeIcon;
    public ImageView deleteButton;
    public FrameLayout adContainer;
    /**
     * True only when storage was requested while overlay permission was also missing.
     * onRequestPermissionsResult then follows the storage answer with the overlay dialog. It is
     * cleared when storage is requested alone and when the go-to-settings dialog is shown.
     */
    public boolean pendingStoreage = false;

    public MediaProjectionManager projectionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The interstitial is created before loadInterstitialAd, which does nothing while the
        // field is null. Both ad unit ids come from the static LauncherActivity.adConfig, which
        // must already be set when this activity is created.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(LauncherActivity.adConfig.getAdMobInter());
        interstitialAd.setAdListener(new InterstitialAdListener(this));

        loadInterstitialAd();
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        adContainer = findViewById(R.id.adMobView);
        // The banner is built and its load started here, and the container is emptied. The AdView
        // is handed to BannerAdListener together with the container and is not added to the
        // container in this method.
        AdView adView = new AdView(this);
        adView.setAdSize(MyApplication.getAdSize(this));
        adView.setAdUnitId(LauncherActivity.adConfig.getAdMobBanner());
        adView.setAdListener(new BannerAdListener(adContainer, adView));
        adView.loadAd(new AdRequest.Builder().build());
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        LinearLayout layoutTool = findViewById(R.id.layoutTool);
        detailLayout = findViewById(R.id.detailLayout);
        headerTitle = findViewById(R.id.headerTitle);
        bottomTitle = findViewById(R.id.bottomTitle);
        headerLayout = findViewById(R.id.header);
        bottomLayout = findViewById(R.id.bottom);
        serviceSwitch = findViewById(R.id.sw_main);
        settingButton = findViewById(R.id.goToSetting);
        detailImage = findViewById(R.id.imageDetail);
        backIcon = findViewById(R.id.iconBack);
        closeIcon = findViewById(R.id.iconclose);
        deleteButton = findViewById(R.id.deleteBtn);

        // Only turns the switch on. It is set before the change listener is attached further down,
        // so no permission flow starts here.
        if (ScreenShotService.isRunning)
            serviceSwitch.setChecked(true);
        photoRecycler = findViewById(R.id.recycler);
        photoAdapter = new PhotoAdapter();
        photoRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        // Ten pixels of gutter between the three columns. See GridSpacingDecoration for how the
        // share of each cell is split.
        photoRecycler.addItemDecoration(new GridSpacingDecoration(10, 3));
        photoRecycler.setAdapter(photoAdapter);
        screenshotDir = new File(Environment.getExternalStorageDirectory(), "Private Screenshot");
        // When the folder does not exist, no scan runs and the static photoPaths keeps whatever an
        // earlier scan left in it.
        if (screenshotDir.exists())
            new ScanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, screenshotDir);

        //init animation
        detailLayout.setVisibility(View.GONE);
        // The header and bottom bars start hidden. They belong to the detail view and to selection
        // mode, which show them again.
        headerLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);

        // Confirms the deletion of the photos picked in selection mode. It uses the same
        // delete_dialog layout as the single-photo delete, but the confirm button goes to
        // DeleteSelectedListener.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(MainActivity.this, R.style.MyDialog);
                dialog.setContentView(R.layout.delete_dialog);
                // The window is stretched to match_parent so the dialog layout can draw its own
                // backdrop over the whole screen.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.findViewById(R.id.txt_cancel).setOnClickListener(new DismissDialogListener(MainActivity.this,dialog));
                dialog.findViewById(R.id.txt_ok).setOnClickListener(new DeleteSelectedListener(MainActivity.this,dialog));
                dialog.show();
            }
        });
        // The back and close icons both act as a system back press. While the detail view is open,
        // that press closes it.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.icon_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent();
                share.setType("image/*");
                Uri uri = Uri.fromFile(new File(currentPath));
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.setAction(Intent.ACTION_SEND);
                startActivity(Intent.createChooser(share, "Share"));
            }
        });
        findViewById(R.id.icon_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(MainActivity.this, R.style.MyDialog);
                dialog.setContentView(R.layout.delete_dialog);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.txt_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The file is deleted before the list changes. If the delete fails,
                        // photoPaths and the grid are left untouched and only the error toast
                        // shows.
                        File file = new File(currentPath);
                        if (file.delete()) {
                            // Removal comes before notification so the adapter sees the new size.
                            // The range change rebinds every later cell so that each one gets
                            // listeners with its new position. For example, deleting position 1 of
                            // 5 photos leaves 4, and cells 1 to 3 are rebound.
                            photoPaths.remove(currentPosition);
                            photoAdapter.notifyItemRangeRemoved(currentPosition, 1);
                            photoAdapter.notifyItemRangeChanged(currentPosition, photoPaths.size() - currentPosition);
                            currentPosition = -1;
                            currentPath = null;
                            // With detailShown set, this back press slides the detail view away
                            // rather than closing the activity.
                            onBackPressed();
                            dialog.dismiss();
                        } else {
                            Toast.makeText(MainActivity.this, "Sorry, some errors happened, please try again later", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
        });
        findViewById(R.id.icon_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the image cropper on the current detail photo with default options, using
                // request code 203. onActivityResult saves the cropped image as a new PNG in the
                // screenshot folder.
                Uri uri = Uri.fromFile(new File(currentPath));

                CropImageOptions options = new CropImageOptions();
                options.validate();
                options.validate();

                Intent intent = new Intent();
                intent.setClass(MainActivity.this, CropImageActivity.class);
                // pass uri and options to cropper
                Bundle bundle = new Bundle();
                // These are the extra keys the cropper activity reads for its source uri and
                // options, wrapped in one bundle extra.
                bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri);
                bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                startActivityForResult(intent, 203);
            }
        });
        serviceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the switch itself, which holds the same value as isChecked. The
                // setChecked(false) that follows does not change the state, so it does not trigger
                // this listener again.
                if (!serviceSwitch.isChecked()) {
                    Intent intent = new Intent(MainActivity.this, ScreenShotService.class);
                    stopService(intent);
                    serviceSwitch.setChecked(false);
                    return;
                }
                // Below API level M, permissions are granted at install time, so the flow goes
                // straight to the screen capture consent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean permission = ImagePrefs.canDrawOverlays(MainActivity.this);
                    boolean granted = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    // The two checks give four outcomes. If both pass, screen capture is requested
                    // (code 3). If only the first passes, storage is requested with no follow-up.
                    // If only storage passes, the overlay dialog is shown. If neither passes,
                    // storage is requested and pendingStoreage makes the overlay dialog follow.
                    // Only the first outcome leaves the switch on; the others turn it off again.
                    if (permission) {
                        if (granted) {
                            projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
                            // The system consent screen answers with request code 3 in
                            // onActivityResult.
                            startActivityForResult(projectionManager.createScreenCaptureIntent(), 3);
                        } else {
                            pendingStoreage = false;
                            // Storage is requested with code 2. With pendingStoreage false, no
                            // overlay dialog follows the answer.
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        if (granted) {
                            showOverlayPermissionDialog();
                        } else {
                            pendingStoreage = true;
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    }
                    // Turning the switch off here fires this listener again. That call takes the
                    // off branch and calls stopService, which has nothing to stop when no service
                    // runs.
                    if (!(permission && granted))
                        serviceSwitch.setChecked(false);

                } else {
                    projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
                    startActivityForResult(projectionManager.createScreenCaptureIntent(), 3);
                }
            }
        });

        findViewById(R.id.goToSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings opens first, and the interstitial, if one has already loaded, is shown
                // over it. When no ad is ready, nothing else happens.
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });

        //send info
        SharedPreferences sharedPreferences = getSharedPreferences("SNAP_PREFS", MODE_PRIVATE);
        // The PUT_INFO flag is set only in onDeviceInfoSent after a successful write. Until then
        // every onCreate pushes a new DeviceInfo record under a fresh push key.
        if (!sharedPreferences.getBoolean("PUT_INFO", false)) {
            try {
                FirebaseDatabase.getInstance().getReference().child("Device").push().setValue(new DeviceInfo(), new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                        onDeviceInfoSent(databaseError);
                    }
                });
            } catch (Exception e) {
                // A failure to reach the database is logged so that startup goes on.
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The consent result is stored in a static field before the service starts, so the service
        // can read it when it begins. From API level O the service must be started as a foreground
        // service. A refused consent turns the switch off again.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            // In the flows that request code 3 the switch is already on, and a switch notifies
            // only on a change, so this does not re-enter the permission flow. The static
            // projectionData must be set before the service starts.
            serviceSwitch.setChecked(true);
            ScreenShotService.projectionData = data;
            Intent intent = new Intent(getApplicationContext(), ScreenShotService.class);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        } else if (requestCode == 3) {
            // Turning the switch off fires its listener, which calls stopService.
            serviceSwitch.setChecked(false);
        }
        if (requestCode == 203) {
            // The result is null when no data came back. The RESULT_OK branch below reads its uri
            // without a null check.
            CropImageView.CropResult result = data == null ? null : (CropImage.ActivityResult) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");

            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // Names have one-second resolution. A second crop within the same second finds the
                // name taken, createNewFile returns false, and nothing is copied and no message
                // shows.
                String fileName = "Crop_" + new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss", Locale.US).format(new Date(System.currentTimeMillis())) + ".png";
                // This is the folder that the scan reads. When returning from the cropper,
                // onResume runs after this method, and its scan adds the new file to the grid.
                File outFile = new File(Environment.getExternalStorageDirectory(), "Private Screenshot" + File.separator + fileName);
                try {
                    // If the folder does not exist, createNewFile throws IOException, which
                    // reaches the catch below.
                    if (outFile.createNewFile()) {
                        // The cast assumes the returned stream is file-backed. If it is not, the
                        // exception is caught below, the file is removed and an error toast shows.
                        FileInputStream inputStream = (FileInputStream) getContentResolver().openInputStream(resultUri);
                        FileOutputStream outputStream = new FileOutputStream(outFile);
                        FileChannel inChannel = inputStream.getChannel();
                        FileChannel outChannel = outputStream.getChannel();
                        // The whole source is copied channel to channel in a single transferTo
                        // call, starting at offset 0.
                        inChannel.transferTo(0, inChannel.size(), outChannel);
                        inputStream.close();
                        outputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    outFile.delete();
                    Toast.makeText(this, "Sorry, some errors happened, please try again later", Toast.LENGTH_SHORT).show();
                }

            } else if (resultCode == 204) {
                Toast.makeText(this, "Sorry, some errors happened, please try again later", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Grant opens the system overlay settings with request code 1. onActivityResult does not
     * handle that code, so after granting the user must turn the switch on again. The dialog
     * cannot be dismissed by tapping outside or pressing back.
     */
    public final void showOverlayPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        // dialog params: not cancelable, message, negative and positive buttons
        builder.setCancelable(false);
        builder.setMessage("Please grant permission draw over other apps");
        builder.setNegativeButton("Cancel", NoopDialogClickListener.instance);
        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int id) {
                requestOverlayPermission();
            }
        });

        builder.create().show();
    }


    @Override
    public void onBackPressed() {
        if (detailShown) {
            detailShown = false;
            headerLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            // The header and bottom bars hide at once. The detail layout slides right by the
            // header width over 200 ms and stays visible but moved off screen, not GONE.
            ValueAnimator animator = ValueAnimator.ofFloat(0f, headerLayout.getWidth());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    detailLayout.setTranslationX(value);
                }
            });
            animator.setDuration(200);
            animator.start();
        } else if (photoAdapter.selectionMode) {
            photoAdapter.selectionMode = false;
            photoAdapter.selectedPaths.clear();
            photoAdapter.notifyDataSetChanged();
            bottomLayout.setVisibility(View.GONE);
        } else {
            // Back with no detail view open and no selection finishes the activity with RESULT_OK.
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            // One permission is requested with code 2. An interrupted request returns no result
            // and counts as neither granted nor denied.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // False after a denial means the system will not show the prompt again, so storage
                // can only be granted from the app settings page. pendingStoreage is cleared so
                // the overlay dialog is not stacked on this one. Cancel reaches it through
                // recheckOverlayPermission instead.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    pendingStoreage = false;
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // dialog params: not cancelable, message, negative and positive buttons
                    builder.setCancelable(false);
                    builder.setMessage("Please grant storage permission in app setting");
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int id) {
                            recheckOverlayPermission();
                        }

                    });
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int id) {
                            openAppSettings();
                        }

                    });
                    builder.create().show();
                }
            }
            // After a grant, a plain denial or an empty result, the overlay dialog follows when
            // both permissions were missing. The switch was already turned off, so the user must
            // turn it on again afterwards.
            if (pendingStoreage) {
                pendingStoreage = false;
                showOverlayPermissionDialog();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The switch is only ever turned on here. If the service stopped while the activity was
        // away, the switch keeps its earlier state.
        if (ScreenShotService.isRunning)
            serviceSwitch.setChecked(true);
        // onResume also runs right after onCreate, so two scans can run at once at startup on the
        // thread pool. Whichever finishes last sets the list, and both read the same folder.
        scanPhotos();
    }

    public static void scanPhotos() {
        if (screenshotDir.exists())
            new ScanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, screenshotDir);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView selectIcon;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            selectIcon = itemView.findViewById(R.id.iconSelect);
        }
    }


    /**
     * Selection state lives here. selectedPaths is keyed by file path, so each photo counts once
     * however often it is picked.
     */
    public class PhotoAdapter extends RecyclerView.Adapter {
        public final MainActivity activity = MainActivity.this;
        public boolean selectionMode = false;
        public HashSet<String> selectedPaths = new HashSet<>();

        @Override
        public int getItemCount() {
            return photoPaths.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            final String path = photoPaths.get(position);
            // Every bind in selection mode disables the settings button and the switch, and
            // rewrites the bottom count. For example, with 2 picks the title reads "2 photo
            // selected". The two branches differ only in the tick icon.
            if (selectionMode) {
                holder.selectIcon.setVisibility(View.VISIBLE);
                settingButton.setEnabled(false);
                serviceSwitch.setEnabled(false);
                if (selectedPaths.contains(path)) {
                    holder.selectIcon.setImageResource(R.drawable.ic_selected);
                    bottomTitle.setText(selectedPaths.size() + " photo selected");
                } else {
                    holder.selectIcon.setImageResource(R.drawable.ic_unselected);
                    bottomTitle.setText(selectedPaths.size() + " photo selected");
                }
            } else {
                settingButton.setEnabled(true);
                serviceSwitch.setEnabled(true);
                holder.selectIcon.setVisibility(View.GONE);
            }
            // load the thumbnail of the path into the cell
            Glide.with(MainActivity.this).load(path).into(holder.imageView);
            // New listeners are attached on every bind with the current path and position. After a
            // removal, the cells that follow are rebound, so their positions stay current.
            holder.itemView.setOnClickListener(new PhotoClickListener(this,path,position));
            holder.itemView.setOnLongClickListener(new PhotoLongClickListener(this,path));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated without a parent, so the root's XML layout size attributes are not applied.
            // RecyclerView gives the view its own layout params when it is added.
            return new PhotoViewHolder(getLayoutInflater().inflate(R.layout.image_item, null, false));
        }
    }

    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        /**
         * This state is carried between calls to getItemOffsets(). The margins of a middle cell therefore
         * depend on the cell decorated just before it, not only on its own position.
         */
        public boolean previousWasLeft = false;

        // spacing is fixed at 10 over 3 columns
        public GridSpacingDecoration(int spacing, int spanCount) {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Share of the 10-pixel gutters that the outer cells give up. For example, with a
            // width of 1080: 1080 / 3 = 360, (1080 - 20) / 3 = 353.33 truncated to 353, so
            // spacingShare = 7. A left cell gets right 7, a right cell gets left 7, and a middle
            // cell after a left one gets left 3 and right 3.
            int spacingShare = parent.getWidth() / 3 - (int) ((parent.getWidth() - (float) 10 * 2) / 3);


            int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            // The first row, positions 0 to 2, has no top gap. Every later row is pushed down by
            // 10.
            if (position < 3) {
                outRect.top = 0;
            } else {
                outRect.top = 10;
            }
            // Position modulo 3 picks the column. 0 is the left column, 2 is the right column
            // (position + 1 divisible by 3), and 1 is the middle column.
            if (position % 3 == 0) {
                outRect.left = 0;
                outRect.right = spacingShare;
                previousWasLeft = true;
            } else if ((position + 1) % 3 == 0) {
                previousWasLeft = false;
                outRect.right = 0;
                outRect.left = spacingShare;

            } else {
                if (previousWasLeft) {
                    previousWasLeft = false;
                    outRect.left = 10 - spacingShare;
                    if ((position + 2) % 3 == 0) {
                        outRect.right = 10 - spacingShare;
                    } else {
                        outRect.right = 5;
                    }
                } else {
                    if ((position + 2) % 3 == 0) {
                        previousWasLeft = false;
                        outRect.left = 5;
                        outRect.right = 10 - spacingShare;
                    } else {
                        previousWasLeft = false;
                        outRect.left = 5;
                        outRect.right = 5;
                    }
                }

            }
            // No bottom offset is applied, so the vertical gaps come only from the top offsets of
            // the rows below.
            outRect.bottom = 0;
        }
    }

    /**
     * A static nested class, so the task keeps no reference to an activity. It reaches the grid
     * only through the static photoPaths and photoAdapter. Each instance runs once and fills its
     * own paths list.
     */
    public static class ScanTask extends AsyncTask<Object, Object, Object> {
        public ArrayList<String> paths = new ArrayList<>();

        /**
         * Recurses depth-first into subfolders. listFiles returns null for a folder that cannot be
         * read, and such a folder is skipped.
         */
        public void collectPaths(File dir) {
            if (dir.listFiles() != null) {
                for (File file : dir.listFiles()) {
                    if (file.isDirectory())
                        collectPaths(file);
                    else {
                        boolean isImage = true;
                        try {
                            // With inJustDecodeBounds set, only the header is read and no pixels
                            // are allocated. This keeps the check cheap for every file in the
                            // tree.
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            FileInputStream inputStream = new FileInputStream(file.getAbsoluteFile());
                            BitmapFactory.decodeStream(inputStream, null, options);
                            inputStream.close();
                            // A file that does not decode leaves a width or height of -1, so it is
                            // left out of the grid. A file that cannot be opened is left out
                            // through the catch.
                            isImage = options.outWidth > 0 && options.outHeight > 0;
                        } catch (IOException ex) {
                            isImage = false;
                        }
                        if (isImage)
                            paths.add(file.getAbsolutePath());
                    }
                }
            }
        }

        @Override
        public Object doInBackground(Object... params) {
            // params[0] is the folder given to executeOnExecutor by onCreate or scanPhotos.
            collectPaths((File) params[0]);
            return paths;
        }

        @Override
        public void onPostExecute(Object result) {
            // Runs on the main thread. The list is emptied and refilled in place, so the adapter
            // keeps reading the same list object, and every cell is then rebound.
            ArrayList<String> paths = (ArrayList<String>) result;
            photoPaths.clear();
            photoPaths.addAll(paths);
            photoAdapter.notifyDataSetChanged();
        }
    }

    public final void loadInterstitialAd() {
        // Skips the request when no interstitial exists or one is already loaded, so a loaded ad
        // is not replaced.
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
        }
    }


    public void onDeviceInfoSent(DatabaseError databaseError) {
        // The flag is saved only on success, so a failed write is retried at the next onCreate.
        if (databaseError == null) {
            SharedPreferences sharedPreferences = getSharedPreferences("SNAP_PREFS", MODE_PRIVATE);
            sharedPreferences.edit().putBoolean("PUT_INFO", true).apply();
        }
    }

    /**
     * Reached from Cancel in the storage settings dialog. The overlay dialog shows only if overlay
     * permission is still missing.
     */
    public void recheckOverlayPermission() {
        if (!ImagePrefs.canDrawOverlays(MainActivity.this)) {
            showOverlayPermissionDialog();
        }
    }


    public void openAppSettings() {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Opens the system details page for this app's own package. No result comes back, so a
        // storage grant there is picked up only the next time the switch is turned on.
        i.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(i);
    }


    public void requestOverlayPermission() {
        // The package uri opens the overlay page for this app. Request code 1 has no branch in
        // onActivityResult.
        Intent i = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getApplicationContext().getPackageName()));
        startActivityForResult(i, 1);
    }
}
