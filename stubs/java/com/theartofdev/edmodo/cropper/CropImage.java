// Stand-in for com.theartofdev.edmodo.cropper.CropImage (Android-Image-Cropper), which the
// registry does not serve. CropImage.activity(uri) builds the request; start(activity) opens
// CropImageActivity for result under CROP_IMAGE_ACTIVITY_REQUEST_CODE; in onActivityResult the
// caller reads the outcome with getActivityResult(data).
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    /** Result code of the crop screen when cropping failed; the error travels in the data. */
    static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_SOURCE = "com.theartofdev.edmodo.cropper.SOURCE";
    static final String EXTRA_ASPECT_X = "com.theartofdev.edmodo.cropper.ASPECT_X";
    static final String EXTRA_ASPECT_Y = "com.theartofdev.edmodo.cropper.ASPECT_Y";
    static final String EXTRA_MIN_WIDTH = "com.theartofdev.edmodo.cropper.MIN_WIDTH";
    static final String EXTRA_MIN_HEIGHT = "com.theartofdev.edmodo.cropper.MIN_HEIGHT";
    static final String EXTRA_GUIDELINES = "com.theartofdev.edmodo.cropper.GUIDELINES";
    static final String EXTRA_RESULT_URI = "com.theartofdev.edmodo.cropper.RESULT_URI";
    static final String EXTRA_RESULT_ERROR = "com.theartofdev.edmodo.cropper.RESULT_ERROR";

    private CropImage() {
    }

    /** Starts building a crop of the image at {@code uri}. */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The crop outcome carried by the crop screen's result data; null when there is none. */
    @SuppressWarnings("deprecation")
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) return null;
        Uri uri = data.getParcelableExtra(EXTRA_RESULT_URI);
        Exception error = (Exception) data.getSerializableExtra(EXTRA_RESULT_ERROR);
        if (uri == null && error == null) return null;
        return new ActivityResult(uri, error);
    }

    /** Options of one crop request. */
    public static final class ActivityBuilder {
        private final Uri source;
        private int aspectX;
        private int aspectY;
        private int minWidth;
        private int minHeight;
        private CropImageView.Guidelines guidelines;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        /** Smallest size in pixels the cropped image may have. */
        public ActivityBuilder setMinCropResultSize(int minCropResultWidth, int minCropResultHeight) {
            this.minWidth = minCropResultWidth;
            this.minHeight = minCropResultHeight;
            return this;
        }

        /** Fixes the crop frame to aspectRatioX : aspectRatioY. */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            if (aspectRatioX <= 0 || aspectRatioY <= 0) {
                throw new IllegalArgumentException("aspect ratio must be positive");
            }
            this.aspectX = aspectRatioX;
            this.aspectY = aspectRatioY;
            return this;
        }

        Intent getIntent(Context context) {
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_ASPECT_X, aspectX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectY);
            intent.putExtra(EXTRA_MIN_WIDTH, minWidth);
            intent.putExtra(EXTRA_MIN_HEIGHT, minHeight);
            intent.putExtra(EXTRA_GUIDELINES, guidelines != null);
            return intent;
        }

        /** Opens the crop screen; its result comes back to {@code activity.onActivityResult}. */
        @SuppressWarnings("deprecation")
        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** The crop outcome as read in onActivityResult. */
    public static final class ActivityResult extends CropImageView.CropResult {
        ActivityResult(Uri uri, Exception error) {
            super(uri, error);
        }
    }
}
