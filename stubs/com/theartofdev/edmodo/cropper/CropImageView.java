// Stand-in for the image cropper's view; only its result type is used.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {
    public static class b_2 { // a crop result
        public final Uri d;

        public b_2(Uri d) {
            this.d = d;
        }
    }
}
