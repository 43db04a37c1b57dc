// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android-Image-Cropper), which the
// registry does not serve. Only the types the app names: the Guidelines option and CropResult.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {

    private CropImageView() {
    }

    /** Whether the crop screen draws the rule-of-thirds guidelines in the crop frame. */
    public enum Guidelines {
        ON
    }

    /** Outcome of a crop: the written image's uri, or the error that stopped it. */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        protected CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** The cropped image file (file:// uri), null on error. */
        public Uri getUri() {
            return uri;
        }

        /** Null when the crop succeeded. */
        public Exception getError() {
            return error;
        }
    }
}
