/* Stand-in for dhaval2404 ImagePicker (not served): opens the camera (cameraOnly) or the gallery for the
   activity's result under the given request code; crop and compress are not available and are ignored. */
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class ImagePicker {
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity mActivity;
        private boolean mCameraOnly;

        Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder crop() { return this; }

        public Builder compress(int maxSizeKb) { return this; }

        public Builder cameraOnly() { mCameraOnly = true; return this; }

        public Builder galleryOnly() { mCameraOnly = false; return this; }

        public void start(int requestCode) {
            Intent intent = mCameraOnly ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    : new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            mActivity.startActivityForResult(intent, requestCode);
        }
    }
}
