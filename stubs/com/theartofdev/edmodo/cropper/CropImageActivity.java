// Stand-in for the image cropper's screen: no UI, it returns the whole image as a PNG.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CropImageActivity extends Activity {
    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri result = null;
        try {
            Bundle bundle = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
            bundle.setClassLoader(getClassLoader());
            CropImageOptions options = bundle.getParcelable("CROP_IMAGE_EXTRA_OPTIONS");
            if (options != null) {
                options.validate();
            }
            Bitmap bitmap;
            try (InputStream in = getContentResolver()
                    .openInputStream(bundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE"))) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap != null) {
                File out = File.createTempFile("cropped", ".png", getCacheDir());
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
                result = Uri.fromFile(out);
            }
        } catch (Exception e) {
            result = null; // unreadable source
        }
        Intent data = new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT", new CropImage.ActivityResult(result));
        // On any failure this stub returns code 204 with a null uri and no error attached, unlike
        // the library, which puts the exception in its result.
        setResult(result != null ? RESULT_OK : 204, data);
        finish();
    }
}
