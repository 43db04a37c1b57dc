/*
 * Each test logs in, opens block b8's detail page and calls the JsInject bridge as the page's
 * script would, then checks what the page reads back, the stored rows, the last script run in the
 * page, toasts and the service starts the manager asks for. The download service is run by hand
 * from those start intents, so a test can leave a block waiting in the queue by not running its
 * start. Holding the server's monitor holds back image answers, which lets a test see a run midway
 * or pause it while a request is blocked.
 */
package com.fentara.tinymall.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import com.fentara.tinymall.R;
import com.fentara.tinymall.constants.BizConstantsKt;
import com.fentara.tinymall.db.DB;
import com.fentara.tinymall.entity.BlockEntity;
import com.fentara.tinymall.entity.ImageEntity;
import com.fentara.tinymall.entity.UserHelper;
import com.fentara.tinymall.ui.web.JsInject;
import com.fentara.tinymall.ui.web.WebActivity;
import com.fentara.tinymall.widget.WifiDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import kotlin.Pair;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Downloading a block's images from its page: the bridge asks BlockDownloadManager, which queues
 * the block and starts ImageDownloadService; the page reads the progress and status back.
 */
public class BlockDownloadTest extends BlockTestBase {

    private WebActivity page;
    private JsInject bridge;

    @Before
    public void openBlockPage() {
        // Logs in with area code +61 through the login screen; the @After of AppTestBase clears
        // the user again.
        logIn("0400000001");
        page = openPage(BizConstantsKt.getBLOCK_DETAIL(), "b8", new Pair<>("blockId", "b8"), new Pair<>("orgId", "org1"));
        bridge = bridge(page);
    }

    @Test
    public void downloadImgFetchesEachImageIntoTheAppFilesAndThePageFollowsIt() throws Exception {
        // A block never asked for reads as status 0.
        assertEquals(0, status("b8"));

        bridge.downloadImg(blockJson("b8"));
        assertEquals(string(R.string.is_loading), toast());
        Intent start = startedDownload();
        // While this lock is held, the service can queue b8 and report 0 of its 3 images but
        // cannot finish any of them.
        synchronized (server) { // the server holds back the images for now
            Robolectric.buildService(ImageDownloadService.class, start).create().startCommand(0, 1);
            waitFor(() -> "0/3".equals(bridge.queryBlockDownloadProgress(blockJson("b8"))));
            bridge.verifyDownload(blockJson("b8"));
            assertEquals("javascript:onBlockDownloadStatus(1, \"b8\")", lastJs(page));
        }
        // Waits for the stored status 2 and for the queue to be free again, so the run has fully
        // ended before the checks.
        waitFor(() -> stored("b8") == 2 && manager.getQueueAStatus() == manager.getWAITING());

        assertEquals("javascript:onBlockDownloadStatus(2, \"b8\")", lastJs(page));
        // A comma list returns one entry per id; b9, never asked for, reads 0.
        JsonObject all = JsonParser.parseString(bridge.queryBlockListDownloadStatus("b8,b9")).getAsJsonObject();
        assertEquals(2, all.getAsJsonObject("b8").get("status").getAsInt());
        assertEquals(0, all.getAsJsonObject("b9").get("status").getAsInt());
        List<ImageEntity> images = images("b8");
        assertEquals(3, images.size());
        long bytes = 0;
        for (ImageEntity image : images) {
            File file = new File(image.getAppFilePath());
            bytes += file.length();
            // Images land directly in the root of the app's external files folder.
            assertEquals(app.getExternalFilesDir("").getPath(), file.getParent());
            // Each saved file must match, byte for byte, what the server serves at the image's
            // URL.
            try (InputStream in = new URL(image.getUrl()).openStream()) {
                assertArrayEquals(in.readAllBytes(), Files.readAllBytes(file.toPath()));
            }
            assertEquals(3, image.getDownloadStatus());
            assertEquals(640, image.getWidth());
            assertEquals(480, image.getHeight());
            // The KV store maps each file name to its saved path.
            assertEquals(file.getPath(), kv(file.getName()).getStringValue());
        }
        // The size a later start of the block counts on from: each byte once, with no one watching.
        assertEquals(bytes, DB.Companion.getBlockDao().selectByBlockId("b8", UserHelper.Companion.getUserId()).getDownloadSize(), 0f);

        // An already downloaded block gets the has_download toast and no new service start.
        bridge.downloadImg(blockJson("b8")); // once more
        assertEquals(string(R.string.has_download), toast());
        assertTrue(noDownloadStarted());
    }

    @Test
    public void offWifiTheWifiDialogAsksFirst() {
        onWifi(false);

        bridge.downloadImg(blockJson("b8"));
        WifiDialog dialog = (WifiDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Later closes the question: the page is told to pause, nothing is queued, and b8 stays at
        // 0.
        dialog.findViewById(R.id.tvLater).performClick();
        assertEquals("javascript:pauseDownload();", lastJs(page));
        assertTrue(noDownloadStarted());
        assertEquals(0, status("b8"));

        bridge.downloadImg(blockJson("b8"));
        // The same dialog instance is shown again for the second request.
        assertTrue(dialog.isShowing());
        // Using mobile data goes on with the download as on Wi-Fi.
        dialog.findViewById(R.id.tvUseGps).performClick();
        assertEquals(string(R.string.is_loading), toast());
        runNextDownload();
        assertEquals(2, status("b8"));
    }

    @Test
    public void pauseDownloadAndProceedPauseAndResumeAWaitingBlock() {
        bridge.downloadImg(blockJson("b8"));
        // b8's start is taken but not run, so the queue stays busy and b9 must wait.
        Intent first = startedDownload();
        bridge.downloadImg(blockJson("b9")); // waits behind b8
        waitFor(() -> "0/2".equals(bridge.queryBlockDownloadProgress(blockJson("b9"))));
        assertEquals(1, status("b9"));

        bridge.pauseDownload(blockJson("b9"));
        // Pausing a waiting block sets it to 3 but keeps its progress at 0/2.
        assertEquals(3, status("b9"));
        assertEquals("0/2", bridge.queryBlockDownloadProgress(blockJson("b9")));

        onWifi(false);
        // Resuming off Wi-Fi asks again; Later keeps b9 paused, and using mobile data puts it back
        // to waiting (1).
        bridge.proceed(blockJson("b9"));
        Dialog wifi = ShadowDialog.getLatestDialog();
        wifi.findViewById(R.id.tvLater).performClick();
        assertEquals("javascript:pauseDownload();", lastJs(page));
        assertEquals(3, status("b9"));
        bridge.proceed(blockJson("b9"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvUseGps).performClick();
        assertEquals(1, status("b9"));

        // Finishing b8 hands the queue on to b9, whose start is the next one.
        runDownload(first);
        assertEquals("b9", runNextDownload().getBlockId());
        assertEquals(2, status("b8"));
        assertEquals(2, status("b9"));
    }

    /** A request has reached the server and waits for the lock this test holds. */
    private boolean requestWaitsForServer() {
        // A thread whose lock info names the server's identity hash is blocked on, or waiting for,
        // the monitor this test holds.
        for (ThreadInfo thread : ManagementFactory.getThreadMXBean().dumpAllThreads(false, false)) {
            if (thread.getLockInfo() != null && thread.getLockInfo().getIdentityHashCode() == System.identityHashCode(server)) return true;
        }
        return false;
    }

    @Test
    public void pausingTheRunningDownloadStopsItAndLaterBlocksStillDownload() throws Exception {
        bridge.downloadImg(blockJson("b8"));
        Intent start = startedDownload();
        synchronized (server) {
            Robolectric.buildService(ImageDownloadService.class, start).create().startCommand(0, 1);
            // Image 0 at status 1 means its fetch has begun.
            waitFor(() -> images("b8").get(0).getDownloadStatus() == 1);
            waitFor(this::requestWaitsForServer); // the image's request has reached the server
            // The pause lands while that request is still held back; the service sees it once the
            // lock is released.
            bridge.pauseDownload(blockJson("b8"));
        }
        // The interrupted image ends at 4, the block at 3, and progress stays 0/3.
        waitFor(() -> images("b8").get(0).getDownloadStatus() == 4);
        assertEquals(3, status("b8"));
        assertEquals("0/3", bridge.queryBlockDownloadProgress(blockJson("b8")));

        // The paused b8 does not keep the queue busy, so b9 runs next.
        bridge.downloadImg(blockJson("b9"));
        assertEquals("b9", runNextDownload().getBlockId());
        assertEquals(2, status("b9"));

        // Resuming re-queues b8, which then downloads to the end.
        bridge.proceed(blockJson("b8"));
        assertEquals("b8", runNextDownload().getBlockId());
        assertEquals(2, status("b8"));
    }

    @Test
    public void aFailedImageMarksTheBlockFailedAndALaterBlockStillDownloads() {
        // Image 1 of the head-up list points at a name the server lacks.
        String broken = blockJsonWithMissingImage("b8", 1);

        bridge.downloadImg(broken);
        runNextDownload();

        // Image 0 is done (3), image 1 failed (4), image 2 was never tried (0); progress counts
        // done images, so 1/3.
        assertEquals(4, status("b8"));
        assertEquals("javascript:onBlockDownloadStatus(4, \"b8\")", lastJs(page));
        List<ImageEntity> images = images("b8");
        assertEquals(3, images.get(0).getDownloadStatus());
        assertEquals(4, images.get(1).getDownloadStatus());
        assertEquals(0, images.get(2).getDownloadStatus());
        assertEquals("1/3", bridge.queryBlockDownloadProgress(broken));

        // A failed block does not hold the queue; b9 still runs and reports 2 to the page.
        bridge.downloadImg(blockJson("b9"));
        assertEquals("b9", runNextDownload().getBlockId());
        assertEquals(2, status("b9"));
        assertEquals("javascript:onBlockDownloadStatus(2, \"b9\")", lastJs(page));
    }

    @Test
    public void aFailedBlockAskedForAgainListsEachOfItsImagesOnce() {
        bridge.downloadImg(blockJsonWithMissingImage("b8", 1));
        runNextDownload();
        assertEquals("1/3", bridge.queryBlockDownloadProgress(blockJson("b8")));

        bridge.downloadImg(blockJson("b9"));
        Intent first = startedDownload();
        // b8 is queued again behind b9; the free list then holds it as its one entry.
        bridge.downloadImg(blockJson("b8")); // from its page once more, waits behind b9
        waitFor(() -> manager.getFreeBlockList().size() == 1);
        // Queuing it again lists its three images once, so progress stays 1/3 and is not counted
        // against six.
        assertEquals("1/3", bridge.queryBlockDownloadProgress(blockJson("b8")));

        runDownload(first);
        assertEquals("b8", runNextDownload().getBlockId());
        assertEquals(2, status("b8"));
    }

    @Test
    public void anotherUsersLoginDropsTheBlocksTheLastUserLeftWaiting() {
        // Kept so b8's row can be read for the user who started it after another user logs in.
        String last = UserHelper.Companion.getUserId();
        bridge.downloadImg(blockJson("b8"));
        Intent running = startedDownload();
        bridge.downloadImg(blockJson("b9")); // waits behind b8
        waitFor(() -> "0/2".equals(bridge.queryBlockDownloadProgress(blockJson("b9"))));

        logInWithPassword("+86", "13800000001"); // the login screen logs the last user out
        // The waiting b9 is dropped: it reads 0 and its progress is empty.
        assertEquals(0, status("b9"));
        assertEquals("", bridge.queryBlockDownloadProgress(blockJson("b9")));

        // The start asked for before the login still runs, and completes b8 for the last user.
        Robolectric.buildService(ImageDownloadService.class, running).create().startCommand(0, 1);
        waitFor(() -> DB.Companion.getBlockDao().selectByBlockId("b8", last).getDownloadStatus() == 2);
        assertTrue(noDownloadStarted()); // nor is b9 handed on
    }

    @Test
    public void theSystemsRestartOfTheServiceWithoutAnIntentStopsIt() {
        // An array so the handler lambda can record a crash; AppTestBase sets the handler back
        // after the test.
        Throwable[] crash = {null};
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        ImageDownloadService service = Robolectric.buildService(ImageDownloadService.class).create().get();

        service.onStartCommand(null, 0, 1); // as Android restarts a sticky service after its process was killed
        // Ends as soon as the service stops itself or a crash is recorded.
        waitFor(() -> shadowOf(service).isStoppedBySelf() || crash[0] != null);
        assertNull(crash[0]);
    }

    /** The status as the page reads it. */
    private int status(String blockId) {
        // Parses the bridge's answer and takes the status field of this block's entry.
        return JsonParser.parseString(bridge.queryBlockListDownloadStatus(blockId)).getAsJsonObject()
                .getAsJsonObject(blockId).get("status").getAsInt();
    }

    private static List<ImageEntity> images(String blockId) {
        // Images belong to the block's own row id, which is looked up for the current user first.
        BlockEntity block = DB.Companion.getBlockDao().selectByBlockId(blockId, UserHelper.Companion.getUserId());
        return DB.Companion.getImageDao().queryList(block.getId(), true);
    }
}
