/*
 * Drives the colleagues list and the detail and invite-share screens it starts, as different seed
 * users logged in through the login screen. openColleagues keeps the list activity and its
 * RecyclerView in fields that every helper reads, so it must run after logIn and before names,
 * search, openDetail, returnToList or headers. Screens the list starts are built by hand from the
 * intents it recorded, and a finished detail's result reaches the list only through returnToList.
 * One test stops the server, and another posts to it directly so the server's state changes behind
 * the app.
 */
package com.fentara.tinymall.ui.colleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fentara.tinymall.R;
import com.fentara.tinymall.entity.UserHelper;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.valdarix.common.db.KV;

/** Mine → colleagues: the list, search, a colleague's detail, removal, hand-over and invites. */
public class ColleaguesTest extends ColleagueTestBase {

    private ColleaguesActivity colleagues;
    private RecyclerView list;

    private void openColleagues(int rows) {
        colleagues = Robolectric.buildActivity(ColleaguesActivity.class).setup().get();
        list = colleagues.findViewById(R.id.swipe_target);
        // Waits until exactly rows rows are laid out, so callers pass the count the logged-in
        // company is expected to list; a wrong count makes the wait fail.
        settleUntil(() -> list.getChildCount() == rows);
    }

    private List<String> names() {
        return rowTexts(list, R.id.tvColleagueName);
    }

    /**
     * Only types the text; callers then use settleUntil because the filtered rows appear later.
     */
    private void search(String text) {
        ((EditText) colleagues.findViewById(R.id.etSearch)).setText(text);
    }

    @Test
    public void listIsSortedByInitialWithLetterHeadersAndRoleBadges() {
        logIn("86", "13800000001");
        openColleagues(3);

        // 13800000001 is Alice, the super admin; 王芳 sorts after Bob and comes under the W header
        // checked below.
        assertEquals(Arrays.asList("Alice", "Bob", "王芳"), names());
        assertEquals(Arrays.asList("13800000001", "13800000002", "13800000003"), rowTexts(list, R.id.tvColleaguePhone));
        assertEquals(Arrays.asList(colleagues.getString(R.string.super_admin), colleagues.getString(R.string.admin),
                colleagues.getString(R.string.common_user)), rowTexts(list, R.id.tvColleagueRole));
        assertEquals(Arrays.asList("A", "B", "W"), headers());
    }

    @Test
    public void listSortsAgainstTheServerOrder() {
        logIn("86", "13900000001");
        openColleagues(2);
        // The server lists the main account first; the screen sorts by initial.
        assertEquals(Arrays.asList("Eve", "Zhang Wei"), names());
        assertEquals(Arrays.asList("E", "Z"), headers());
    }

    @Test
    public void failedRefreshShowsTheNoDataView() {
        logIn("86", "13800000001");
        openColleagues(3);

        // With the server stopped the refresh fails, and the list is expected to show the no-data
        // text with the refresh indicator cleared.
        server.stop();
        pullToRefresh();
        settleUntil(() -> shows(list, colleagues.getString(R.string.empty_no_data)));
        assertFalse(refreshing());
    }

    @Test
    public void searchFiltersByNameOrPhoneIgnoringCaseAndHighlights() {
        logIn("86", "13800000001");
        openColleagues(3);

        // BO matches Bob regardless of case, and the one colour span covers name characters 0 to
        // 2.
        search("BO");
        settleUntil(() -> names().size() == 1);
        assertEquals(Arrays.asList("Bob"), names());
        assertHighlighted(row(list, R.id.tvColleagueName, "Bob").findViewById(R.id.tvColleagueName), 0, 2);

        // 0003 first occurs at index 7 of 13800000003, so the span runs 7 to 11 on the phone view,
        // not the name.
        search("0003");
        settleUntil(() -> names().equals(Arrays.asList("王芳")));
        assertHighlighted(row(list, R.id.tvColleagueName, "王芳").findViewById(R.id.tvColleaguePhone), 7, 11);

        search("nobody");
        settleUntil(() -> names().isEmpty());

        // An empty search restores all three rows in the same sorted order.
        search("");
        settleUntil(() -> names().size() == 3);
        assertEquals(Arrays.asList("Alice", "Bob", "王芳"), names());
    }

    @Test
    public void detailShowsTheColleague() {
        logIn("86", "13800000001");
        openColleagues(3);

        ColleagueDetailActivity detail = openDetail("Bob");
        assertEquals("Bob", text(detail, R.id.tvColleagueName));
        assertEquals("13800000002", text(detail, R.id.tvColleaguePhone));
        assertEquals("Invited by Alice", text(detail, R.id.tvFrom));
        assertShowsRoundPicture(detail.findViewById(R.id.ivAvatar));
    }

    @Test
    public void handOverIsOfferedOnlyToTheMainAccountAndNotOnOneself() {
        logIn("86", "13800000001");
        openColleagues(3);
        // Alice, the super admin, is offered hand-over on Bob's detail but not on her own.
        assertEquals(View.VISIBLE, openDetail("Bob").findViewById(R.id.tvTransferMainUser).getVisibility());
        assertEquals(View.GONE, openDetail("Alice").findViewById(R.id.tvTransferMainUser).getVisibility());

        // Bob, logged in as 13800000002, is not offered hand-over even on another colleague.
        logIn("86", "13800000002");
        openColleagues(3);
        assertEquals(View.GONE, openDetail("王芳").findViewById(R.id.tvTransferMainUser).getVisibility());
    }

    @Test
    public void removingAColleagueRefreshesTheList() {
        logIn("86", "13800000001");
        openColleagues(3);
        // Found through the search first; after the removal the cleared search shows who is left.
        search("王");
        settleUntil(() -> names().size() == 1);

        ColleagueDetailActivity detail = openDetail("王芳");
        detail.findViewById(R.id.tvRemoveMember).performClick();
        confirmDialog();
        waitFor(detail::isFinishing);
        // The detail's result is handed back before the list is checked, and the list is then
        // expected to show only Alice and Bob although 王 was the last search typed.
        returnToList(detail);
        settleUntil(() -> names().equals(Arrays.asList("Alice", "Bob")));

        search("");
        settleUntil(() -> !names().isEmpty());
        assertEquals(Arrays.asList("Alice", "Bob"), names());
    }

    @Test
    public void removalRefusedByTheServerIsToldAndTheDetailStays() {
        logIn("86", "13800000002");
        openColleagues(3);
        ColleagueDetailActivity detail = openDetail("Alice");

        detail.findViewById(R.id.tvRemoveMember).performClick();
        confirmDialog();
        // Bob may not remove Alice: the refusal is shown as a toast and the detail screen stays
        // open.
        assertToast("You cannot remove this colleague");
        assertFalse(detail.isFinishing());
    }

    @Test
    public void handingOverTheSuperAdminRoleEndsOwnMainAccount() {
        logIn("86", "13800000001");
        openColleagues(3);
        ColleagueDetailActivity detail = openDetail("Bob");

        detail.findViewById(R.id.tvTransferMainUser).performClick();
        confirmDialog();
        waitFor(detail::isFinishing);
        // Both the in-memory user and the stored user JSON must now read isMainAcc 0.
        assertEquals(Integer.valueOf(0), UserHelper.Companion.mainAcc());
        assertTrue(KV.Companion.getKVDao().get("user").getStringValue().contains("\"isMainAcc\":0"));

        returnToList(detail);
        List<String> roles = Arrays.asList(colleagues.getString(R.string.common_user), colleagues.getString(R.string.super_admin),
                colleagues.getString(R.string.common_user));
        // After the refresh Alice's badge drops to common user and Bob's, in the second row,
        // becomes super admin.
        settleUntil(() -> rowTexts(list, R.id.tvColleagueRole).equals(roles));
    }

    @Test
    public void aRefusedHandOverLeavesOwnMainAccountToALaterRemoval() throws Exception {
        logIn("86", "13800000001");
        openColleagues(3);
        ColleagueDetailActivity detail = openDetail("王芳");
        // Meanwhile Alice hands the shop to Bob on her other phone...
        String alice = KV.Companion.getKVDao().get("token").getStringValue();
        // Alice's own token is used to post the transfer straight to the server, so the app still
        // shows her as the main account.
        post("mmUserOrg/transferMainUser", "{\"userId\":\"u2\"}", alice);

        detail.findViewById(R.id.tvTransferMainUser).performClick();
        confirmDialog();
        // The app's hand-over attempt is refused, since the server no longer counts Alice as the
        // main account.
        assertToast("Only the main account can hand over the shop");

        // ...and Bob hands it back.
        String bob = post("login", "{\"phone\":\"13800000002\",\"countryNumber\":\"86\",\"password\":\"abc123\",\"accountType\":1}", "")
                .get("data").getAsString();
        post("mmUserOrg/transferMainUser", "{\"userId\":\"u1\"}", bob);
        detail.findViewById(R.id.tvRemoveMember).performClick();
        confirmDialog();
        waitFor(detail::isFinishing);
        // Once Bob has handed the shop back, the removal succeeds and the stored user reads
        // isMainAcc 1 again.
        assertEquals(Integer.valueOf(1), UserHelper.Companion.mainAcc());
        assertTrue(KV.Companion.getKVDao().get("user").getStringValue().contains("\"isMainAcc\":1"));
    }

    @Test
    public void inviteShowsTheShareCardWhichSavesAndCloses() throws Exception {
        logIn("86", "13800000001");
        openColleagues(3);

        colleagues.findViewById(R.id.tvInviteColleague).performClick();
        waitFor(() -> shadowOf(colleagues).peekNextStartedActivity() != null);
        ColleagueInviteShareActivity share = open(colleagues, ColleagueInviteShareActivity.class);
        // Waits for the card to be laid out before any of its views are read.
        settleUntil(() -> share.findViewById(R.id.clBg).getWidth() > 0);

        assertEquals("StoneHouse", text(share, R.id.tvCompany));
        assertShowsRoundPicture(share.findViewById(R.id.ivCompany));
        // The QR image is read back with zxing; the invite code it holds must be eight digits, the
        // same form as the code JoinCompanyTest scans.
        String markCode = decode(((BitmapDrawable) ((ImageView) share.findViewById(R.id.ivQRCode)).getDrawable()).getBitmap());
        assertTrue(markCode.matches("\\d{8}"));
        assertTrue(text(share, R.id.tvQRCodeValidPeriod).matches(".*\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        share.findViewById(R.id.tvSaveToLocal).performClick();
        settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        String toast = ShadowToast.getTextOfLatestToast();
        // The path is cut from the toast at its first slash. The whole toast must then equal
        // save_to_path formatted with that path, which proves the path is the toast's tail and
        // that the file there is not empty.
        String path = toast.substring(toast.indexOf('/'));
        assertEquals(share.getString(R.string.save_to_path, path), toast);
        assertTrue(path.contains("Pictures"));
        assertTrue(new File(path).length() > 0);

        share.findViewById(R.id.tvCancel).performClick();
        // Cancel is checked only after the main looper has idled 600 ms, so a finish posted with a
        // delay of up to that long still counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(share.isFinishing());
    }

    @Test
    public void inviteByAPlainMemberIsRefused() {
        // 13800000003 is 王芳, the common user in the first test.
        logIn("86", "13800000003");
        openColleagues(3);

        colleagues.findViewById(R.id.tvInviteColleague).performClick();
        assertToast("Only administrators can invite colleagues");
        assertNull(shadowOf(colleagues).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ helpers

    private ColleagueDetailActivity openDetail(String name) {
        row(list, R.id.tvColleagueName, name).performClick();
        // The for-result record is only peeked here; open pops the plain started intent, and
        // returnToList later pops this record to answer it.
        ShadowActivity.IntentForResult started = shadowOf(colleagues).peekNextStartedActivityForResult();
        assertEquals(ColleagueDetailActivity.class.getName(), started.intent.getComponent().getClassName());
        ColleagueDetailActivity detail = open(colleagues, ColleagueDetailActivity.class);
        // Returns only once the detail has filled in the colleague's name.
        waitFor(() -> !((TextView) detail.findViewById(R.id.tvColleagueName)).getText().toString().isEmpty());
        return detail;
    }

    /** Hands the finished detail screen's result back to the list, as Android does. */
    private void returnToList(Activity detail) {
        ShadowActivity.IntentForResult started = shadowOf(colleagues).getNextStartedActivityForResult();
        // Delivers the detail's result code and intent to the list as the answer to the request
        // openDetail left.
        shadowOf(colleagues).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
    }

    private void pullToRefresh() {
        ((SwipeToLoadLayout) colleagues.findViewById(R.id.swipeLayout)).setRefreshing(true);
    }

    private boolean refreshing() {
        return ((SwipeToLoadLayout) colleagues.findViewById(R.id.swipeLayout)).isRefreshing();
    }

    /** The letters the list draws over its rows. */
    private List<String> headers() {
        List<String> texts = new ArrayList<>();
        // Only this drawText overload is recorded, and the tests expect it to yield just the
        // header letters while drawing the whole list.
        Canvas canvas = new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        };
        list.draw(canvas);
        return texts;
    }

    private static void assertHighlighted(TextView view, int start, int end) {
        Spanned text = (Spanned) view.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // Exactly one colour span is allowed, so a highlight split over several spans fails too.
        assertEquals(1, spans.length);
        assertEquals(start, text.getSpanStart(spans[0]));
        assertEquals(end, text.getSpanEnd(spans[0]));
    }
}
