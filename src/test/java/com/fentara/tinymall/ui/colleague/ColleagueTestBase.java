package com.fentara.tinymall.ui.colleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fentara.tinymall.AppTestBase;
import com.fentara.tinymall.R;
import com.fentara.tinymall.entity.UserHelper;
import com.fentara.tinymall.ui.common.LoginActivity;
import com.fentara.tinymall.ui.common.SelectRegionActivity;
import com.fentara.tinymall.ui.scan.ScanActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logs a seed user in through LoginActivity and reads the screens as a user sees them. */
@Config(qualifiers = "h1000dp")
public abstract class ColleagueTestBase extends AppTestBase {

    /** Waits for the toast (ToastUtil shows each after a short delay, one after another). */
    protected static void assertToast(String expected) {
        try {
            settleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
        }
    }

    /** Logs in with the seed password abc123, choosing the country code on the login screen. */
    protected void logIn(String country, String phone) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (!("+" + country).contentEquals(((TextView) login.findViewById(R.id.tvAreaCode)).getText())) {
            pickCountry(login, country);
        }
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.etPass)).setText("abc123");
        login.findViewById(R.id.tvSure).performClick();
        waitFor(login::isFinishing);
        // Leaves the home screen the login opened behind; the tests open the screens they use.
        while (shadowOf(login).getNextStartedActivity() != null) {
        }
        assertNotNull(UserHelper.Companion.user());
    }

    /** Taps the area code, waits for the country list and answers the picker with this country. */
    protected static void pickCountry(Activity activity, String country) {
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.tvAreaCode).performClick();
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        shadow.getNextStartedActivity();
        assertEquals(SelectRegionActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("countryNumber", country));
    }

    /** Opens the activity the given one started last, as Android would. */
    protected static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Taps the confirm button of the dialog on top. */
    protected static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvConfirm).performClick();
    }

    /** The text of the given view in each row the list shows. */
    protected static List<String> rowTexts(RecyclerView list, int viewId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(viewId);
            if (view != null) texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /** The row whose view viewId shows text. */
    protected static View row(RecyclerView list, int viewId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(viewId);
            if (view != null && text.contentEquals(((TextView) view).getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text + " but " + rowTexts(list, viewId));
    }

    /** Opens the scan screen of a user who has let the app use the camera. */
    protected static ScanActivity openScan() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(ScanActivity.class).setup().get();
    }

    /**
     * A QR code picture of text, 400 px, black on white. Some contents trip zxing's own detector at
     * one error-correction level (the server's port is part of the links), so the first level
     * zxing reads back is used, as a user would print the code again.
     */
    protected static Bitmap qrCode(String text) {
        try {
            for (ErrorCorrectionLevel level : new ErrorCorrectionLevel[] {ErrorCorrectionLevel.H, ErrorCorrectionLevel.M,
                    ErrorCorrectionLevel.L, ErrorCorrectionLevel.Q}) {
                BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400,
                        Map.of(EncodeHintType.ERROR_CORRECTION, level, EncodeHintType.MARGIN, 2));
                int[] pixels = new int[400 * 400];
                for (int i = 0; i < pixels.length; i++) pixels[i] = code.get(i % 400, i / 400) ? Color.BLACK : Color.WHITE;
                Bitmap picture = Bitmap.createBitmap(pixels, 400, 400, Bitmap.Config.ARGB_8888);
                if (text.equals(decode(picture))) return picture;
            }
        } catch (WriterException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("zxing cannot read its own code of " + text);
    }

    /** What zxing reads in the picture, or null. */
    protected static String decode(Bitmap picture) {
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    /**
     * Saves a QR code of text as a PNG among the device's pictures, taps the album button of the
     * scan screen and picks that picture from the gallery.
     */
    protected static void scanFromAlbum(ScanActivity scan, String text) {
        ContentResolver resolver = scan.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "QR_" + System.nanoTime() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri image = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(image)) {
            assertTrue(qrCode(text).compress(Bitmap.CompressFormat.PNG, 100, out));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        scan.findViewById(R.id.tvAlbums).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
    }

    /** Lets answers arrive and the screens lay themselves out until the condition holds. */
    protected static void settleUntil(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Whether a visible view under view shows text. */
    protected static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (shows(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The server's picture, fitted to the view by Glide and cut to a circle, replaced the placeholder. */
    protected static void assertShowsRoundPicture(ImageView view) {
        settleUntil(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == view.getWidth());
        Bitmap picture = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(0, Color.alpha(picture.getPixel(0, 0)));
        assertEquals(255, Color.alpha(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2)));
    }
}
