/*
 * Robolectric tests of the member audit: a signed-in user opens the colleague list, taps through
 * to the audit list, then opens one application's detail and approves or refuses it. openAudits
 * fills the three fields, and openDetail and returnToList read them, so each test calls openAudits
 * (or sets the fields itself) first. A detail screen is built from the intent the list started for
 * a result. Its result code and intent are then fed back to the list with receiveResult, and the
 * tests wait for that to reload the rows and, on approval, the colleague list. The last test uses
 * another account and expects the no-data view.
 */
package com.fentara.tinymall.ui.colleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fentara.tinymall.R;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Colleagues → member audit: the applications, their detail, approving and refusing. */
public class MemberAuditTest extends ColleagueTestBase {

    /**
     * Kept after openAudits so the approval test can later read the colleague list that this
     * screen still holds.
     */
    private ColleaguesActivity colleagues;
    private ColleagueAuditListActivity audits;
    private RecyclerView list;

    /** Opens the colleague list, then the member audit from it, as Mine → colleagues → audit. */
    private void openAudits(int rows) {
        colleagues = Robolectric.buildActivity(ColleaguesActivity.class).setup().get();
        RecyclerView people = colleagues.findViewById(R.id.swipe_target);
        // The colleague rows are awaited before the audit entry is tapped, so this screen's first
        // load has finished.
        settleUntil(() -> people.getChildCount() > 0);
        colleagues.findViewById(R.id.tvMemberAudit).performClick();
        audits = open(colleagues, ColleagueAuditListActivity.class);
        list = audits.findViewById(R.id.swipe_target);
        // rows is the exact number of names to wait for; with 3 it returns only once Dave, Eve and
        // Bob are all bound.
        settleUntil(() -> rowTexts(list, R.id.tvMemberName).size() == rows);
    }


    /**
     * Clicks the named row and builds the detail from the intent the list started for a result.
     * The intent is only peeked, so it stays queued for returnToList; a second openDetail with no
     * returnToList in between would read the first intent again. It returns once the company name
     * is filled in, which shows the detail's data has arrived.
     */
    private ColleagueAuditDetailActivity openDetail(String name) {
        row(list, R.id.tvMemberName, name).performClick();
        ColleagueAuditDetailActivity detail = Robolectric.buildActivity(ColleagueAuditDetailActivity.class,
                shadowOf(audits).peekNextStartedActivityForResult().intent).setup().get();
        waitFor(() -> !text(detail, R.id.tvCompanyName).isEmpty());
        return detail;
    }

    /** Hands the finished detail's result back to the audit list, as Android does. */
    private void returnToList(Activity detail) {
        // getNext removes the queued request, and passing its intent back lets the list match the
        // result to the detail it started.
        ShadowActivity.IntentForResult started = shadowOf(audits).getNextStartedActivityForResult();
        shadowOf(audits).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
    }

    @Test
    public void listShowsWaitingAgreedAndRefusedApplications() {
        logIn("86", "13800000001");
        openAudits(3);

        // Rows come in this order, with statuses waiting, refused and agreed; Dave's number is the
        // one with area code 61.
        assertEquals(Arrays.asList("Dave", "Eve", "Bob"), rowTexts(list, R.id.tvMemberName));
        assertEquals(Arrays.asList("0400000001", "13900000002", "13800000002"), rowTexts(list, R.id.tvMemberPhone));
        assertEquals(Arrays.asList(audits.getString(R.string.waiting_audit), audits.getString(R.string.refused),
                audits.getString(R.string.agreed)), rowTexts(list, R.id.tvAuditStatus));
    }

    @Test
    public void approvingWithMergeChoicesReloadsBothLists() {
        logIn("86", "13800000001");
        openAudits(3);
        ColleagueAuditDetailActivity detail = openDetail("Dave");
        assertEquals("DaveStudio", text(detail, R.id.tvCompanyName));
        // The invite message begins with the name and the number with its +61 area code.
        assertTrue(text(detail, R.id.tvColleagueInviteMsg).startsWith("Dave (+61 0400000001)"));
        // Dave asked to merge his shop: the three choices show, all ticked.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.clShopDataMerge).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llAuditAction).getVisibility());
        CheckBox comb = detail.findViewById(R.id.cbComb);
        assertTrue(((CheckBox) detail.findViewById(R.id.cbMember)).isChecked() && ((CheckBox) detail.findViewById(R.id.cbBlock)).isChecked()
                && comb.isChecked());

        // Unticking comb makes the approval carry member and block only; the reopened detail below
        // shows comb unticked.
        comb.performClick();
        detail.findViewById(R.id.tvAgreeTheApplication).performClick();
        // Approving finishes the detail, and only after that is its result handed back to the
        // list.
        waitFor(detail::isFinishing);
        returnToList(detail);
        // Dave's row is first, so its status turning to agreed shows the list has reloaded.
        settleUntil(() -> rowTexts(list, R.id.tvAuditStatus).get(0).equals(audits.getString(R.string.agreed)));
        // The colleague list heard of the approval and shows Dave in his place.
        RecyclerView people = colleagues.findViewById(R.id.swipe_target);
        // The colleague list grows from three rows to four once Dave joins.
        settleUntil(() -> people.getChildCount() == 4);
        assertEquals(Arrays.asList("Alice", "Bob", "Dave", "王芳"), rowTexts(people, R.id.tvColleagueName));

        // Reopened after approval, the detail shows no action buttons, and the result boxes mirror
        // the choices that were sent.
        ColleagueAuditDetailActivity done = openDetail("Dave");
        assertEquals(View.GONE, done.findViewById(R.id.llAuditAction).getVisibility());
        assertEquals(audits.getString(R.string.agreed), text(done, R.id.tvAuditStatus));
        assertEquals(View.VISIBLE, done.findViewById(R.id.clShopDataMergeResult).getVisibility());
        assertTrue(((CheckBox) done.findViewById(R.id.cbMemberResult)).isChecked());
        assertTrue(((CheckBox) done.findViewById(R.id.cbBlockResult)).isChecked());
        assertFalse(((CheckBox) done.findViewById(R.id.cbCombResult)).isChecked());
    }

    @Test
    public void refusingReloadsTheList() {
        logIn("86", "13800000001");
        openAudits(3);
        ColleagueAuditDetailActivity detail = openDetail("Dave");

        detail.findViewById(R.id.tvRefuseTheApplication).performClick();
        waitFor(detail::isFinishing);
        returnToList(detail);
        // As after approval, the first row's new status shows the reload.
        settleUntil(() -> rowTexts(list, R.id.tvAuditStatus).get(0).equals(audits.getString(R.string.refused)));

        ColleagueAuditDetailActivity done = openDetail("Dave");
        assertEquals(audits.getString(R.string.refused), text(done, R.id.tvAuditStatus));
        // Alice is the account signed in with 13800000001, so her name is the one recorded on the
        // refusal.
        assertTrue(text(done, R.id.tvAuditMsg).startsWith("Refused by Alice"));
    }

    @Test
    public void handledApplicationWithoutMergeShowsOnlyItsStatus() {
        logIn("86", "13800000001");
        openAudits(3);

        ColleagueAuditDetailActivity detail = openDetail("Bob");
        assertEquals(audits.getString(R.string.agreed), text(detail, R.id.tvAuditStatus));
        assertEquals(View.GONE, detail.findViewById(R.id.llAuditAction).getVisibility());
        // Bob's application asked for no merge, so the result panel stays hidden as well as the
        // actions.
        assertEquals(View.GONE, detail.findViewById(R.id.clShopDataMergeResult).getVisibility());
    }

    @Test
    public void plainMemberGetsTheNoDataView() {
        // Another account, one that gets no applications; the colleague rows are not awaited here.
        logIn("86", "13800000003");
        colleagues = Robolectric.buildActivity(ColleaguesActivity.class).setup().get();
        colleagues.findViewById(R.id.tvMemberAudit).performClick();
        audits = open(colleagues, ColleagueAuditListActivity.class);
        list = audits.findViewById(R.id.swipe_target);

        // The list shows the empty_no_data text in place of rows.
        settleUntil(() -> shows(list, audits.getString(R.string.empty_no_data)));
        assertTrue(rowTexts(list, R.id.tvMemberName).isEmpty());
    }


}
