/*
 * Each test starts from the state pausedDownload builds: b8's download has run while b9 stays
 * paused. The test then stores one KV flag, or none, and logs the same phone in again. It builds
 * Home from that login and judges Home by the MessageDialog it shows and by which download, if
 * any, it starts next.
 */
package com.fentara.tinymall.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import com.fentara.tinymall.R;
import com.fentara.tinymall.constants.BizConstantsKt;
import com.fentara.tinymall.ui.web.JsInject;
import com.fentara.tinymall.ui.web.WebActivity;
import com.fentara.tinymall.widget.MessageDialog;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.valdarix.common.db.KV;

/**
 * Opening Home after a login with a paused download: the auto-download and repeat-remind settings
 * decide whether it resumes at once, asks every time, or asks once.
 */
public class ResumeOnHomeTest extends BlockTestBase {

    /**
     * The setup login and every later login in a test use this one account.
     */
    private static final String PHONE = "0400000001";

    /** b8 downloaded; b9 paused while it waited behind b8. */
    @Before
    public void pausedDownload() {
        logIn(PHONE);
        WebActivity page = openPage(BizConstantsKt.getBLOCK_DETAIL(), null);
        JsInject bridge = bridge(page);
        bridge.downloadImg(blockJson("b8"));
        // b8's started download is held here and not run until b9 has been requested and paused.
        Intent first = startedDownload();
        bridge.downloadImg(blockJson("b9"));
        // The pause is sent only once the bridge reports b9 at 0/2, so b9 is already waiting
        // behind b8 when it is paused.
        waitFor(() -> "0/2".equals(bridge.queryBlockDownloadProgress(blockJson("b9"))));
        bridge.pauseDownload(blockJson("b9"));
        // b8 runs only after b9 is paused, so the two asserts below record the different values
        // the tests later compare b9 against.
        runDownload(first);
        assertEquals(2, stored("b8"));
        assertEquals(3, stored("b9"));
    }

    @Test
    public void withAutoDownloadHomeResumesAtOnceAndSaysSo() {
        // With auto_download there is no question: the tip formatted with 1 is shown, b9 starts
        // next and ends with the same stored value b8 got.
        KV.Companion.put("auto_download", true);

        build(logIn(PHONE));

        assertEquals(string(R.string.auto_download_tip, 1), content(latestMessage()));
        assertEquals("b9", runNextDownload().getBlockId());
        assertEquals(2, stored("b9"));
    }

    @Test
    public void withRepeatRemindHomeAsksEachTimeAndResumesOnConfirm() {
        KV.Companion.put("repeat_remind", true);

        build(logIn(PHONE));
        MessageDialog ask = latestMessage();
        assertEquals(string(R.string.repeat_remind_tip, 1), content(ask));
        // Cancelling starts nothing, yet with repeat_remind the next Home asks the same question
        // again.
        ask.findViewById(R.id.tvCancel).performClick();
        assertTrue(noDownloadStarted());

        build(logIn(PHONE));
        ask = latestMessage();
        assertEquals(string(R.string.repeat_remind_tip, 1), content(ask));
        ask.findViewById(R.id.tvConfirm).performClick();
        assertEquals("b9", runNextDownload().getBlockId());
        assertEquals(2, stored("b9"));
    }

    @Test
    public void withNeitherSettingHomeAsksOnceOnly() {
        build(logIn(PHONE));
        MessageDialog ask = latestMessage();
        assertEquals(string(R.string.repeat_remind_tip, 1), content(ask));
        ask.findViewById(R.id.tvCancel).performClick();
        assertTrue(noDownloadStarted());

        build(logIn(PHONE));
        // Without either flag the earlier cancel holds: no message is showing, nothing starts and
        // b9 keeps the value it had after the pause.
        assertNull(latestMessage());
        assertTrue(noDownloadStarted());
        assertEquals(3, stored("b9"));
    }

    /** The message dialog Home shows now, if any. */
    private static MessageDialog latestMessage() {
        // Walks Robolectric's shown dialogs from the newest back and returns the first
        // MessageDialog still showing. Dialogs that were shown and closed by an earlier Home in
        // the same test are therefore skipped, and null means none is up.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof MessageDialog && shown.get(i).isShowing()) return (MessageDialog) shown.get(i);
        }
        return null;
    }

    private static String content(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString();
    }
}
