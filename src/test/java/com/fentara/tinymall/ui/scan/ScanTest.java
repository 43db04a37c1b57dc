/*
 * Drives the scan screen end to end: each test logs in, opens ScanActivity and feeds it text
 * through the album path, then checks what the screen started. Combination-list and stone-detail
 * links go to WebActivity, and a shop share link goes to ShopActivity. A bare invite code goes to
 * the server first and then to ColleagueInviteResultActivity, and any other text only toasts. The
 * scan field always holds the latest screen, so the checks after scan() read the intents that this
 * screen started.
 */
package com.fentara.tinymall.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.fentara.tinymall.R;
import com.fentara.tinymall.ui.colleague.ColleagueInviteResultActivity;
import com.fentara.tinymall.ui.colleague.ColleagueTestBase;
import com.fentara.tinymall.ui.home.ShopActivity;
import com.fentara.tinymall.ui.web.WebActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Home → scan, reading a QR code from a picked picture (the camera is a stand-in). */
public class ScanTest extends ColleagueTestBase {

    /**
     * Replaced on every scan() call by a newly opened screen, so shadowOf(scan) sees only the
     * intents started by the latest scan.
     */
    private ScanActivity scan;

    /**
     * Opens a fresh scan screen and hands it the text as if it had been decoded from a picked
     * picture.
     */
    private void scan(String text) {
        scan = openScan();
        scanFromAlbum(scan, text);
    }

    @Test
    public void comboAndStoneLinksOpenTheirPages() {
        logIn("86", "13800000001");
        // Both links are the H5 host plus a path. Each must reach WebActivity with the exact
        // scanned text as its url extra, and the scan screen must close after handing off.
        for (String link : new String[] {server.h5Url() + "combinationList?combId=c1", server.h5Url() + "quarryStoneDetail?blockId=b1"}) {
            scan(link);
            Intent web = shadowOf(scan).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(link, web.getStringExtra("url"));
            assertTrue(scan.isFinishing());
        }
    }

    @Test
    public void shopShareLinkOpensTheShop() {
        logIn("86", "13800000001");
        scan(server.h5Url() + "shareDownload?from=app&orgId=org2&orgName=MarbleKing");

        Intent shop = shadowOf(scan).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("org2", shop.getStringExtra("orgId"));
        assertEquals("MarbleKing", shop.getStringExtra("orgName"));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void shopShareLinkWithoutTheShopNameOpensTheShopUntitled() {
        logIn("86", "13800000001");
        // With no orgName in the query, the extra is absent rather than empty, so the shop opens
        // without a title.
        scan(server.h5Url() + "shareDownload?from=app&orgId=org2");

        Intent shop = shadowOf(scan).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("org2", shop.getStringExtra("orgId"));
        assertNull(shop.getStringExtra("orgName"));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void inviteCodeTheServerTurnsDownShowsTheResultScreen() {
        logIn("86", "13800000001");
        // The code is not a link, so the screen asks the server about it. The result screen starts
        // only after the reply arrives, which is why the test polls before reading the intent.
        scan("52013141");
        waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);
        Intent result = shadowOf(scan).getNextStartedActivity();
        assertEquals(ColleagueInviteResultActivity.class.getName(), result.getComponent().getClassName());
        // The server's code travels in the data extra, and -1 would mean it was missing. The
        // result screen builds its text from that code: this one gives application_failed.
        assertEquals(522002, result.getIntExtra("data", -1));
        assertToast("This invitation code has expired");
        ColleagueInviteResultActivity failed = Robolectric.buildActivity(ColleagueInviteResultActivity.class, result).setup().get();
        assertEquals(failed.getString(R.string.application_failed), text(failed, R.id.tvResult));

        // A second account scans another code and gets a different server code, and the same
        // result screen then reads as approved.
        logIn("86", "13900000001");
        scan("52013140");
        waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);
        result = shadowOf(scan).getNextStartedActivity();
        assertEquals(522004, result.getIntExtra("data", -1));
        assertToast("You are already a member of MarbleKing");
        ColleagueInviteResultActivity member = Robolectric.buildActivity(ColleagueInviteResultActivity.class, result).setup().get();
        assertEquals(member.getString(R.string.application_approved), text(member, R.id.tvResult));
    }

    @Test
    public void anythingElseIsUnrecognized() {
        logIn("86", "13800000001");
        scan("hello 42");

        assertToast(scan.getString(R.string.unrecognized));
        // Unrecognised text starts nothing and leaves the scan screen open, so the user can try
        // again.
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertFalse(scan.isFinishing());
    }
}
