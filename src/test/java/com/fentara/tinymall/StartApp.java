/*
 * Follows the chain of activity starts from the manifest's launcher activity until the screen
 * reached starts no other, building each with the intent that started it. It then walks that
 * screen's view tree to print its texts and draws it, with the latest dialog still showing centred
 * on top, into one PNG.
 */
package com.fentara.tinymall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: launches the app as Android does, through the launcher activity of the manifest,
 * with the real App pointed at the server replacement; prints the texts of the screen it reaches
 * and saves a picture of it as target/start-screen.png. Run: mvn -B test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The condition holds at once, so this idles the main looper a single time and lets posted
        // work run, such as a splash screen starting the next activity.
        waitFor(() -> true);
        Intent next;
        // Ends once the current screen has started no further activity; that screen is the one
        // printed and drawn.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            waitFor(() -> true);
        }
        View screen = activity.getWindow().getDecorView();
        // The latest dialog may have been opened by any screen in the chain, so it is only drawn
        // below if it still shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(screen);
        // The picture takes the decor view's laid-out size, which setup() has already measured.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            System.out.println("Dialog:");
            printTexts(window);
            // Darkens the whole screen with translucent black before the dialog is drawn over it.
            canvas.drawColor(0x99000000);
            // Centres the dialog; for a 1080-wide screen and an 800-wide dialog, x moves by (1080
            // - 800) / 2 = 140.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // Relative to the working directory, which is the module folder when run through Maven.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }

    /**
     * Depth-first; a view that is not VISIBLE hides its whole subtree, and TextViews with empty
     * text are left out, while buttons print their labels since they are TextViews.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
