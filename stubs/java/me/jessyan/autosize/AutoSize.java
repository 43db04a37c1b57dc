// Stand-in for me.jessyan.autosize.AutoSize (AndroidAutoSize), which the registry does not serve.
// Scales an activity's display density so that the screen spans a given design size in dp.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

public final class AutoSize {

    /** Manifest meta-data naming the design width / height in dp (optional). */
    private static final String META_DESIGN_WIDTH = "design_width_in_dp";
    private static final String META_DESIGN_HEIGHT = "design_height_in_dp";

    private AutoSize() {
    }

    /**
     * Sets up automatic adaptation for the whole process. When the manifest's application
     * meta-data names a design width (design_width_in_dp), every activity created from now on
     * gets its density converted to that width; without it nothing is converted automatically
     * and screens call {@link #autoConvertDensity} themselves.
     */
    public static void initCompatMultiProcess(Context context) {
        final Application application = (Application) context.getApplicationContext();
        Bundle meta = null;
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA);
            meta = info.metaData;
        } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
            // No package info: no automatic adaptation.
        }
        if (meta == null) return;
        final int designWidth = meta.getInt(META_DESIGN_WIDTH, 0);
        final int designHeight = meta.getInt(META_DESIGN_HEIGHT, 0);
        if (designWidth <= 0 && designHeight <= 0) return;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (designWidth > 0) autoConvertDensity(activity, designWidth, true);
                else autoConvertDensity(activity, designHeight, false);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (designWidth > 0) autoConvertDensity(activity, designWidth, true);
                else autoConvertDensity(activity, designHeight, false);
            }

            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    /**
     * Converts the density of the activity (and of the application, so dp conversions made with
     * the application context agree) so that the screen's width (isBaseOnWidth) or height is
     * {@code sizeInDp} dp. Computed from the system's own metrics each time, so repeated calls do
     * not compound.
     */
    @SuppressWarnings("deprecation")
    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        if (activity == null || sizeInDp <= 0) return;
        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        int screenPx = isBaseOnWidth ? activityMetrics.widthPixels : activityMetrics.heightPixels;
        if (screenPx <= 0) return;
        float targetDensity = screenPx / sizeInDp;
        float fontScale = system.density > 0 ? system.scaledDensity / system.density : 1f;
        float targetScaledDensity = targetDensity * fontScale;
        int targetDensityDpi = (int) (targetDensity * DisplayMetrics.DENSITY_DEFAULT);

        apply(activityMetrics, targetDensity, targetScaledDensity, targetDensityDpi);
        Context app = activity.getApplicationContext();
        if (app != null && app.getResources() != activity.getResources()) {
            apply(app.getResources().getDisplayMetrics(), targetDensity, targetScaledDensity,
                    targetDensityDpi);
        }
    }

    @SuppressWarnings("deprecation")
    private static void apply(DisplayMetrics metrics, float density, float scaledDensity,
                              int densityDpi) {
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = densityDpi;
    }
}
