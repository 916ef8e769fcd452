// Stand-in for Android-Image-Cropper's CropImage (not served by any registry): the crop result the app reads.
package com.theartofdev.edmodo.cropper;

import android.graphics.Bitmap;

public class CropImage {
    public static class ActivityResult {
        private final Bitmap mBitmap;

        public ActivityResult(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }
    }
}
