/*
 * A Robolectric test of the share poster on an xxhdpi screen. It signs in and waits until Home's
 * share button shows and HomePageVM holds the shop. It then taps the button, starts the poster
 * from the captured intent, and decodes the poster's QR bitmap with ZXing to compare it with the
 * expected link. Copying must put that link on the clipboard; saving must write a picture the same
 * size as the card view, at the path the toast reports.
 */
package com.fentara.tinymall.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProvider;
import com.fentara.tinymall.R;
import com.fentara.tinymall.ui.home.HomeActivity;
import com.fentara.tinymall.ui.home.HomePageFragment;
import com.fentara.tinymall.ui.home.SignedInTest;
import com.fentara.tinymall.vm.HomePageVM;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.io.File;
import java.util.Map;
import com.google.zxing.DecodeHintType;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Sharing the app poster (AppShareActivity) from the Home tab's share button, on a dense screen. */
@Config(qualifiers = "xxhdpi")
public class AppShareTest extends SignedInTest {

    @Test
    public void thePosterShowsTheQrAndIsSavedOrItsLinkCopied() throws Exception {
        HomeActivity home = openHome("13800000001");
        HomePageFragment fragment = fragment(home, HomePageFragment.class);
        View share = fragment.getView().findViewById(R.id.ivShare);
        // The button shows once the ad has arrived; the poster also needs the shop, its own answer.
        waitFor(() -> share.getVisibility() == View.VISIBLE
                && new ViewModelProvider(fragment).get(HomePageVM.class).getOrg().getValue() != null);
        tap(share);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AppShareActivity.class.getName(), intent.getComponent().getClassName());
        AppShareActivity poster = start(AppShareActivity.class, intent).get();
        later(1000);
        // The server's H5 base plus a query naming shop org1, StoneHouse; the QR and the copied
        // text must both equal it.
        String link = server.h5Url() + "shareDownload?from=app&orgId=org1&orgName=StoneHouse";

        assertEquals("StoneHouse", ((TextView) poster.findViewById(R.id.tvOrgName)).getText().toString());
        ImageView qr = poster.findViewById(R.id.ivBarCode);
        // The cast below needs a BitmapDrawable, so this waits until the QR image has been set.
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        assertEquals(link, decodeQr(((BitmapDrawable) qr.getDrawable()).getBitmap()));

        tap(poster.findViewById(R.id.tvCopyLink));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", toast());
        later(3000);

        tap(poster.findViewById(R.id.tvSaveToLocal));
        String saved = toast();
        File dir = new File(poster.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "tiny_mall_img");
        // The toast is also the failure message, so a wrong path shows in the report; the file
        // must sit under Pictures/tiny_mall_img.
        assertTrue(saved, saved.startsWith("Saved to " + dir.getPath() + File.separator));
        // The saved file's path is whatever follows the "Saved to " prefix in the toast.
        File file = new File(saved.substring("Saved to ".length()));
        Bitmap picture = BitmapFactory.decodeFile(file.getPath());
        View card = poster.findViewById(R.id.clBg);
        // The picture's width and height match the card view, so the saved image is that card
        // drawn at its laid-out size.
        assertEquals(card.getWidth(), picture.getWidth());
        assertEquals(card.getHeight(), picture.getHeight());
    }

    /**
     * Copies the bitmap into a row-major ARGB array of w*h ints (stride w) for RGBLuminanceSource,
     * binarizes it, and decodes it with TRY_HARDER. ZXing throws when no code is found, which
     * fails the test.
     */
    private static String decodeQr(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Map.of(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
    }
}
