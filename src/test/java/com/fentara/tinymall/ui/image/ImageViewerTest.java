/*
 * Tests the image browser and the downloaded-block preview that the web page's bridge opens, plus
 * the loading activity that launches the browser by block id. Each test signs in, opens the
 * block-detail web page, and downloads a block or a block with one image missing. It then calls
 * the bridge and builds the activity from the intent it started. Which image is on screen is found
 * by rendering the scale image view and matching it against the block's stored files. The next and
 * previous buttons are taken as children of the seek bar's parent.
 */
package com.fentara.tinymall.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import com.fentara.tinymall.R;
import com.fentara.tinymall.constants.BizConstantsKt;
import com.fentara.tinymall.db.DB;
import com.fentara.tinymall.entity.BlockEntity;
import com.fentara.tinymall.entity.ImageEntity;
import com.fentara.tinymall.entity.UserHelper;
import com.fentara.tinymall.plugin.BlockTestBase;
import com.fentara.tinymall.ui.common.LoadingActivity;
import com.fentara.tinymall.ui.web.WebActivity;
import com.fentara.tinymall.widget.SubsamplingScaleImageView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The image browser and the preview of a downloaded block, and LoadingActivity that opens the browser. */
public class ImageViewerTest extends BlockTestBase {

    /**
     * The block-detail web page whose bridge each test calls, opened afresh before every test.
     */
    private WebActivity page;

    @Before
    public void blockPage() {
        logIn("0400000001");
        page = openPage(BizConstantsKt.getBLOCK_DETAIL(), null);
    }

    @Test
    public void browserShowsTheBlocksImagesFromTheirFilesAndWrapsAround() {
        downloadBlock(page, "b8");
        bridge(page).reviewImages(blockJson("b8"));
        Activity browser = build(shadowOf(page).getNextStartedActivity());
        List<Bitmap> files = files("b8", false);

        View screen = browser.getWindow().getDecorView();
        assertTrue(shows(screen, "SH-0101"));
        assertEquals(0, showing(screen, files));

        // Starting on image 0 of three, next goes to 1, then 2, then wraps to 0. Previous from 0
        // wraps back to 2, then 1.
        int[] expected = {1, 2, 0};
        for (int index : expected) {
            next(screen).performClick();
            assertEquals(index, showing(screen, files));
        }
        previous(screen).performClick();
        assertEquals(2, showing(screen, files));
        previous(screen).performClick();
        assertEquals(1, showing(screen, files));
    }

    @Test
    public void previewShowsOnlyTheFinishedImages() {
        // Leaves image 2 undownloaded. Four images are stored, but only 0 and 1 finish, so the
        // preview cycles between two.
        bridge(page).downloadImg(blockJsonWithMissingImage("b10", 2));
        runNextDownload();
        assertEquals(4, stored("b10"));
        bridge(page).previewImage(blockJson("b10"));
        Activity preview = build(shadowOf(page).getNextStartedActivity());
        List<Bitmap> finished = files("b10", true); // images 0 and 1, not the missing third
        assertEquals(2, finished.size());

        View screen = preview.getWindow().getDecorView();
        assertTrue(shows(screen, "MK-0501"));
        assertEquals(0, showing(screen, finished));
        next(screen).performClick();
        assertEquals(1, showing(screen, finished));
        // With two images, next wraps from 1 back to 0.
        next(screen).performClick();
        assertEquals(0, showing(screen, finished));
        previous(screen).performClick();
        assertEquals(1, showing(screen, finished));
    }

    @Test
    public void previewOfABlockWithNoFinishedImageStaysOpenThroughItsButtons() {
        // This time image 0 is the one missing. Pressing the buttons on a preview with nothing to
        // cycle must not close the activity.
        bridge(page).downloadImg(blockJsonWithMissingImage("b10", 0));
        runNextDownload();
        assertEquals(4, stored("b10"));
        bridge(page).previewImage(blockJson("b10"));
        Activity preview = build(shadowOf(page).getNextStartedActivity());

        View screen = preview.getWindow().getDecorView();
        // Each idle covers the 220 ms the viewer waits after a tap before reading a file.
        idleFor(300);
        next(screen).performClick();
        idleFor(300);
        previous(screen).performClick();
        idleFor(300);
        assertTrue(shows(screen, "MK-0501"));
        assertFalse(preview.isFinishing());
    }

    @Test
    public void loadingActivityOpensTheBrowserForItsBlock() {
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        Intent intent = shadowOf(loading).getNextStartedActivity();
        assertEquals(ImgBrowserActivity.class.getName(), intent.getComponent().getClassName());
        // The block id arrives as a string extra. Nothing for it was downloaded, so the browser
        // shows a not-found toast and finishes.
        assertEquals("5", intent.getStringExtra("blockId"));
        Activity browser = build(intent); // no block 5 was downloaded
        assertEquals(string(R.string.block_info_not_found), toast());
        assertTrue(browser.isFinishing());
    }

    /**
     * Which of files the screen's image shows (the closest in pixels), once it has read its file
     * (220 ms after a tap), decoded it and drawn it.
     */
    private static int showing(View screen, List<Bitmap> files) {
        // Idles past the 220 ms delay, then redraws every 50 ms until the view reports its image
        // loaded.
        idleFor(300);
        SubsamplingScaleImageView image = find(screen, SubsamplingScaleImageView.class);
        Bitmap drawn = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        waitFor(() -> {
            idleFor(50);
            image.draw(new Canvas(drawn));
            return image.isImageLoaded();
        });
        // The bitmap is cleared and drawn once more, so the capture holds only the loaded image
        // and nothing left from earlier draws.
        drawn.eraseColor(Color.TRANSPARENT);
        image.draw(new Canvas(drawn));
        // Every block image in this seed is expected to be 640 pixels wide at source.
        assertEquals(640, image.getSWidth());
        PointF from = image.sourceToViewCoord(0, 0), to = image.sourceToViewCoord(image.getSWidth(), image.getSHeight());
        // The image's corners in view coordinates, clamped to the bitmap, crop away the empty
        // margins. For example, corners (0,120) and (640,600) on a 640x720 view give a 640x480
        // crop.
        int left = Math.max(0, Math.round(from.x)), top = Math.max(0, Math.round(from.y));
        int right = Math.min(drawn.getWidth(), Math.round(to.x)), bottom = Math.min(drawn.getHeight(), Math.round(to.y));
        Bitmap shown = Bitmap.createBitmap(drawn, left, top, right - left, bottom - top);
        int best = -1;
        long bestDiff = Long.MAX_VALUE;
        // Keeps the file with the smallest difference, and the earlier index wins a tie. The
        // result stays -1 only when files is empty.
        for (int i = 0; i < files.size(); i++) {
            long diff = diff(shown, files.get(i));
            if (diff < bestDiff) {
                bestDiff = diff;
                best = i;
            }
        }
        return best;
    }

    private static long diff(Bitmap a, Bitmap b) {
        // Both bitmaps are scaled to 64 by 48 so different sizes compare. The summed red, green
        // and blue differences over 3072 pixels stay at most 3072 × 765 = 2,350,080.
        Bitmap x = Bitmap.createScaledBitmap(a, 64, 48, true), y = Bitmap.createScaledBitmap(b, 64, 48, true);
        long sum = 0;
        for (int i = 0; i < 64; i++) {
            for (int j = 0; j < 48; j++) {
                int p = x.getPixel(i, j), q = y.getPixel(i, j);
                sum += Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q))
                        + Math.abs(Color.blue(p) - Color.blue(q));
            }
        }
        return sum;
    }

    /** The downloaded files of the block's images, in order (only the finished ones if asked). */
    private static List<Bitmap> files(String blockId, boolean finishedOnly) {
        // Looks up the block for the signed-in user, then its image rows from the image dao.
        BlockEntity block = DB.Companion.getBlockDao().selectByBlockId(blockId, UserHelper.Companion.getUserId());
        List<Bitmap> out = new ArrayList<>();
        for (ImageEntity image : DB.Companion.getImageDao().queryList(block.getId(), true)) {
            // When finishedOnly is set, images whose status is not 3 are left out. This keeps the
            // list aligned with what the preview can cycle through.
            if (finishedOnly && image.getDownloadStatus() != 3) continue;
            out.add(BitmapFactory.decodeFile(image.getAppFilePath()));
        }
        return out;
    }

    private static View next(View screen) {
        ViewGroup bar = (ViewGroup) find(screen, SeekBar.class).getParent();
        // The seek bar's parent holds the previous button at child 0 and next at child 2. A layout
        // that moves them would break both helpers.
        return bar.getChildAt(2);
    }

    private static View previous(View screen) {
        ViewGroup bar = (ViewGroup) find(screen, SeekBar.class).getParent();
        return bar.getChildAt(0);
    }
}
