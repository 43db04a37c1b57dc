// Stand-in for org.wglin.imagepicker.DensityUtils (the image picker library), which the registry
// does not serve.
package org.wglin.imagepicker;

import android.content.Context;
import android.util.TypedValue;

public final class DensityUtils {

    private DensityUtils() {
    }

    /** dp to whole pixels, rounded, with the context's display metrics. */
    public static int dp2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
