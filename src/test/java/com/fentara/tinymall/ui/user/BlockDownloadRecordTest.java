/*
 * Tests the download records screen through the web bridge. A block detail page asks JsInject to
 * download blocks, the test runs the download service intents by hand, and then reads
 * BlockDownloadRecordActivity's two tabs, the downloading list and the finished list, as
 * RecyclerView rows. Setup logs in, opens the detail page and keeps its bridge; the records screen
 * is reached each time by clicking through a newly built Home. The lists are filled from Room off
 * the main thread, so checks wait on row counts before reading text. Rows are found by the block
 * number they show, while the database and the bridge take block ids: b8 shows as SH-0101, b9 as
 * SH-0102 and b10 as MK-0501.
 */
package com.fentara.tinymall.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.fentara.tinymall.R;
import com.fentara.tinymall.constants.BizConstantsKt;
import com.fentara.tinymall.db.DB;
import com.fentara.tinymall.entity.BlockEntity;
import com.fentara.tinymall.entity.ImageEntity;
import com.fentara.tinymall.entity.UserHelper;
import com.fentara.tinymall.plugin.BlockTestBase;
import com.fentara.tinymall.ui.web.JsInject;
import com.fentara.tinymall.ui.web.WebActivity;
import com.fentara.tinymall.widget.MessageDialog;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The download records (Mine → download records): the downloading and the finished tab. */
public class BlockDownloadRecordTest extends BlockTestBase {

    /**
     * The Home intent from logIn. recordsIntent builds a new Home from it each time the records
     * screen is opened.
     */
    private Intent home;
    private WebActivity page;
    private JsInject bridge;

    @Before
    public void loggedIn() {
        home = logIn("0400000001");
        page = openPage(BizConstantsKt.getBLOCK_DETAIL(), null);
        bridge = bridge(page);
    }

    @Test
    public void theDownloadingTabShowsEachBlocksProgressAndAFinishedBlockMovesToTheFinishedTab() {
        // b8 starts at once and its service intent is kept in first, while b9 and b10 queue behind
        // it. b9 is paused while still queued, so the records show two downloading rows and one
        // paused row.
        bridge.downloadImg(blockJson("b8"));
        Intent first = startedDownload();
        queued("b9");
        bridge.pauseDownload(blockJson("b9"));
        queued("b10");

        BlockDownloadRecordActivity records = openRecords();
        RecyclerView loading = list(records.getBlockLoadingListFragment());
        waitFor(() -> rows(loading).size() == 3); // the list is read from Room off the main thread
        assertTrue(shows(row(loading, "SH-0101"), string(R.string.downloading) + "0/3"));
        assertTrue(shows(row(loading, "SH-0102"), string(R.string.is_pause_click_continue)));
        assertTrue(shows(row(loading, "MK-0501"), string(R.string.downloading) + "0/3"));
        // tvOver switches to the finished tab. The finished list is read only after the switch and
        // a short idle.
        records.findViewById(R.id.tvOver).performClick();
        idleFor(200);
        RecyclerView finished = list(records.getBlockLoadOverListFragment());
        assertEquals(0, rows(finished).size());

        // Running b8's intent finishes it. Since b9 is paused, the next intent started is b10's,
        // and runNextDownload runs it. This leaves only the paused SH-0102 downloading and two
        // finished rows.
        runDownload(first);
        runNextDownload();
        idleFor(200);

        waitFor(() -> rows(loading).size() == 1 && rows(finished).size() == 2);
        assertTrue(shows(row(loading, "SH-0102"), string(R.string.is_pause_click_continue)));
        assertTrue(shows(rows(finished).get(0), "MK-0501")); // the latest on top
        assertTrue(shows(rows(finished).get(1), "SH-0101"));
    }

    @Test
    public void aRecreatedScreenStillMovesAFinishedBlockAndEntersEditMode() {
        // b10 is finished before the screen exists and b8 is left running, so the finished tab
        // starts with one row and gains a second after recreation.
        downloadBlock(page, "b10");
        bridge.downloadImg(blockJson("b8"));
        Intent first = startedDownload();
        ActivityController<BlockDownloadRecordActivity> screen = Robolectric.buildActivity(
                BlockDownloadRecordActivity.class, recordsIntent()).setup();
        idleFor(300);
        screen.get().findViewById(R.id.tvOver).performClick();
        // tab() looks the fragment up in the fragment manager. After recreate(), the manager holds
        // the restored fragments, so the same lookup keeps working.
        waitFor(() -> rows(list(tab(screen.get(), BlockLoadOverListFragment.class))).size() == 1);

        screen.recreate(); // turned, say
        BlockDownloadRecordActivity records = screen.get();
        RecyclerView finished = list(tab(records, BlockLoadOverListFragment.class));
        waitFor(() -> rows(finished).size() == 1);
        // The download that finishes after recreation must still reach the new screen: b8 leaves
        // the downloading tab and tops the finished one.
        runDownload(first);
        waitFor(() -> rows(list(tab(records, BlockLoadingListFragment.class))).isEmpty());
        assertEquals(2, rows(finished).size());
        assertTrue(shows(rows(finished).get(0), "SH-0101"));

        ((View) withText(records.findViewById(R.id.titleView), string(R.string.manager)).getParent()).performClick();
        idleFor(100);
        assertEquals(View.VISIBLE, tab(records, BlockLoadOverListFragment.class).getView().findViewById(R.id.llBottom).getVisibility());
    }

    @Test
    public void aRowPausesResumesAndRetriesItsDownload() {
        // b9 is downloaded once with one image missing, so it ends up failed before the others are
        // queued. b8 then runs, and b10 waits behind it.
        bridge.downloadImg(blockJsonWithMissingImage("b9", 1));
        runNextDownload();
        bridge.downloadImg(blockJson("b8"));
        Intent first = startedDownload();
        queued("b10");

        BlockDownloadRecordActivity records = openRecords();
        RecyclerView loading = list(records.getBlockLoadingListFragment());
        waitFor(() -> rows(loading).size() == 3);
        assertTrue(shows(row(loading, "SH-0102"), string(R.string.is_fail_click_continue)));

        // flOption is the row's single control, and what it does depends on the row's state. In
        // this test it pauses a running row, resumes a paused one and retries a failed one.
        option(loading, "MK-0501").performClick(); // pause
        idleFor(100);
        assertTrue(shows(row(loading, "MK-0501"), string(R.string.is_pause_click_continue)));
        // The stored value of the block changes with each tap. It is 3 after pausing and 1 after
        // resuming.
        assertEquals(3, stored("b10"));
        option(loading, "MK-0501").performClick(); // resume
        idleFor(100);
        assertTrue(shows(row(loading, "MK-0501"), string(R.string.downloading) + "0/3"));
        assertEquals(1, stored("b10"));
        option(loading, "SH-0102").performClick(); // retry
        idleFor(100);
        // A retry does not restart the count from zero; the row shows 1/2.
        assertTrue(shows(row(loading, "SH-0102"), string(R.string.downloading) + "1/2"));
        assertEquals(1, stored("b9"));

        // Runs in order: first finishes b8, then comes b10, which was resumed before b9 was
        // retried, then b9. b9 fails again on its missing image, stays as the only downloading row
        // and leaves a network toast.
        runDownload(first);
        assertEquals("b10", runNextDownload().getBlockId());
        assertEquals("b9", runNextDownload().getBlockId()); // its second image is still missing
        waitFor(() -> rows(loading).size() == 1
                && shows(rows(loading).get(0), string(R.string.is_fail_click_continue)));
        assertTrue(shows(rows(loading).get(0), "SH-0102"));
        assertEquals(string(R.string.please_check_net), toast());
        assertEquals(2, stored("b8"));
        assertEquals(2, stored("b10"));
    }

    @Test
    public void editModeSelectsAllAndDeleteRemovesTheBlocksWithTheirImagesAndFiles() {
        // Both blocks are downloaded completely. Their image records are copied first, because the
        // test checks them after the delete has removed them from the database.
        downloadBlock(page, "b8");
        downloadBlock(page, "b9");
        List<ImageEntity> images = new ArrayList<>(images("b8"));
        images.addAll(images("b9"));
        BlockDownloadRecordActivity records = openRecords();
        records.findViewById(R.id.tvOver).performClick();
        idleFor(200);
        BlockLoadOverListFragment tab = records.getBlockLoadOverListFragment();
        RecyclerView finished = list(tab);
        waitFor(() -> rows(finished).size() == 2);
        View bottom = tab.getView();

        ((View) withText(records.findViewById(R.id.titleView), string(R.string.manager)).getParent()).performClick();
        idleFor(100);
        assertTrue(shows(records.findViewById(R.id.titleView), string(R.string.completed)));
        assertEquals(View.GONE, records.findViewById(R.id.llLabel).getVisibility());
        assertEquals(View.VISIBLE, bottom.findViewById(R.id.llBottom).getVisibility());
        TextView count = bottom.findViewById(R.id.tvCount);
        CheckBox all = bottom.findViewById(R.id.cbAll);
        View delete = bottom.findViewById(R.id.tvDel);

        // In edit mode, tapping a row toggles its selection instead of opening it. Selecting every
        // row checks cbAll, tapping cbAll clears or selects all rows, and delete is enabled only
        // while the count is above zero.
        row(finished, "SH-0101").performClick();
        assertEquals("1", count.getText().toString());
        assertFalse(all.isChecked());
        assertTrue(delete.isEnabled());
        row(finished, "SH-0102").performClick();
        assertEquals("2", count.getText().toString());
        assertTrue(all.isChecked());
        all.performClick();
        assertEquals("0", count.getText().toString());
        assertFalse(delete.isEnabled());
        all.performClick();
        assertEquals("2", count.getText().toString());

        // Delete first asks through a MessageDialog; nothing is removed until tvConfirm is
        // clicked.
        delete.performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        assertTrue(sure instanceof MessageDialog);
        assertEquals(string(R.string.sure_to_del), ((TextView) sure.findViewById(R.id.tvContent)).getText().toString());
        sure.findViewById(R.id.tvConfirm).performClick();
        idleFor(100);

        assertEquals(string(R.string.delete_success), toast());
        assertEquals(0, rows(finished).size());
        // The delete reaches every store: the block rows, their image rows, the image files on
        // disk and the key-value entry named after each file.
        assertNull(block("b8"));
        assertNull(block("b9"));
        for (ImageEntity image : images) {
            assertTrue(DB.Companion.getImageDao().queryList(image.getPid(), null).isEmpty());
            assertFalse(new File(image.getAppFilePath()).exists());
            assertNull(kv(new File(image.getAppFilePath()).getName()));
        }
        // Once the block is deleted, the page's status query for b8 answers with status 0.
        assertEquals("{\"b8\":{\"status\":0}}", bridge.queryBlockListDownloadStatus("b8"));
    }

    @Test
    public void aRowOpensTheBlocksDetailPage() {
        downloadBlock(page, "b8");
        BlockDownloadRecordActivity records = openRecords();
        records.findViewById(R.id.tvOver).performClick();
        idleFor(200);

        RecyclerView finished = list(records.getBlockLoadOverListFragment());
        waitFor(() -> rows(finished).size() == 1);
        // Outside edit mode, a finished row opens the block's detail page with its id, and the
        // built WebActivity loads the detail URL with blockId and orgId appended.
        row(finished, "SH-0101").performClick();

        Intent detail = shadowOf(records).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("b8", detail.getStringExtra("blockId"));
        WebActivity opened = (WebActivity) build(detail);
        assertEquals(BizConstantsKt.getBLOCK_DETAIL() + "?blockId=b8&orgId=org1",
                shadowOf(opened.getWebView()).getLastLoadedUrl());
    }

    /** Asks the page to download the block, which waits behind the running one. */
    private void queued(String blockId) {
        // Waits until the bridge reports progress for the block, so the block is recorded before
        // the test takes its next step.
        bridge.downloadImg(blockJson(blockId));
        waitFor(() -> !bridge.queryBlockDownloadProgress(blockJson(blockId)).isEmpty());
    }

    /** Home, then Mine's "download records". */
    private BlockDownloadRecordActivity openRecords() {
        // The idle gives the tabs time to load their lists before a test reads them.
        BlockDownloadRecordActivity records = (BlockDownloadRecordActivity) build(recordsIntent());
        idleFor(300);
        return records;
    }

    /** The start of the download records that Home's Mine tab asks for. */
    private Intent recordsIntent() {
        // Builds a new Home from the saved intent, clicks the record_title text the way a user
        // would, and returns the intent that the click started.
        Activity homeScreen = build(home);
        idleFor(200);
        withText(homeScreen.getWindow().getDecorView(), string(R.string.record_title)).performClick();
        return shadowOf(homeScreen).getNextStartedActivity();
    }

    /** The screen's tab of this type, as its fragment manager holds it. */
    private static <T extends Fragment> T tab(BlockDownloadRecordActivity records, Class<T> type) {
        // Returns the first fragment of the given type, and fails the test if the screen holds
        // none.
        for (Fragment f : records.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment tab) {
        return tab.getView().findViewById(R.id.recyclerView);
    }

    private static List<View> rows(RecyclerView list) {
        // Idles first so pending adapter updates are laid out. Only children with the id llParent
        // count as rows; any other child view is skipped.
        idleFor(50);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child.getId() == R.id.llParent) rows.add(child);
        }
        return rows;
    }

    /**
     * Matches on the block number in the row's text. The first matching row wins, and the test
     * fails if none matches.
     */
    private static View row(RecyclerView list, String blockNo) {
        for (View row : rows(list)) {
            if (shows(row, blockNo)) return row;
        }
        throw new AssertionError("no row for " + blockNo);
    }

    /** The row's download control (pause / resume / retry). */
    private static View option(RecyclerView list, String blockNo) {
        return row(list, blockNo).findViewById(R.id.flOption);
    }

    private static BlockEntity block(String blockId) {
        // Scoped to the logged-in user, and answers null once the block is deleted.
        return DB.Companion.getBlockDao().selectByBlockId(blockId, UserHelper.Companion.getUserId());
    }

    private static List<ImageEntity> images(String blockId) {
        // Queries by the block's database id, so the block must still exist when this is called.
        return DB.Companion.getImageDao().queryList(block(blockId).getId(), true);
    }
}
