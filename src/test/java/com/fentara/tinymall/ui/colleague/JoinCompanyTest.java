/*
 * Follows an invitation from a scanned QR picture through the join form to the result screen, for
 * different seed users and phone numbers. openInvitation stores the scan and invite activities in
 * fields, so it must run after logIn and before fillIn, joinNow or result. fillIn reads the SMS
 * code the test server recorded for the phone and can shift it to make it wrong. joinNow returns
 * the confirmation question so each test can check which merge text was asked.
 */
package com.fentara.tinymall.ui.colleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fentara.tinymall.R;
import com.fentara.tinymall.ui.scan.ScanActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Scanning an invitation of MarbleKing (code 52013140) and asking to join it. */
public class JoinCompanyTest extends ColleagueTestBase {

    private ScanActivity scan;
    private ColleagueInviteActivity invite;

    private void openInvitation() {
        scan = openScan();
        scanFromAlbum(scan, "52013140");
        waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);
        // The scan screen starts the invite screen itself after reading the picture; the test
        // builds that screen from the recorded intent.
        invite = open(scan, ColleagueInviteActivity.class);
    }

    /** Chooses the country, types the phone and the SMS code sent to it (changed by add). */
    private void fillIn(String country, String phone, int add) {
        pickCountry(invite, country);
        ((EditText) invite.findViewById(R.id.etPhone)).setText(phone);
        invite.findViewById(R.id.tvGetVerifyCode).performClick();
        waitFor(() -> server.smsCode(phone) != null);
        // The sent code is shifted by add modulo 10000 and padded to four digits. For example,
        // 9999 with add 1 becomes 0000: still four digits, but not the code that was sent.
        String code = String.format("%04d", (Integer.parseInt(server.smsCode(phone)) + add) % 10000);
        ((EditText) invite.findViewById(R.id.etVerifyCode)).setText(code);
    }

    /** Taps join now and confirms the merge question; returns what the dialog asked. */
    private String joinNow() {
        invite.findViewById(R.id.tvJoinNow).performClick();
        // The question is read before confirming, from whichever dialog is on top.
        String question = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString();
        confirmDialog();
        return question;
    }

    private ColleagueInviteResultActivity result() {
        // The result screen is looked for only once the invite screen finishes.
        waitFor(invite::isFinishing);
        Intent next = shadowOf(invite).getNextStartedActivity();
        assertEquals(ColleagueInviteResultActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ColleagueInviteResultActivity.class, next).setup().get();
    }

    @Test
    public void joiningWithShopMergeIsSentForApproval() {
        logIn("86", "13800000002");
        openInvitation();
        assertEquals(invite.getString(R.string.colleague_invite_msg, "Zhang Wei"), text(invite, R.id.tvColleagueInviteMsg));
        assertEquals("MarbleKing", text(invite, R.id.tvCompanyName));
        assertShowsRoundPicture(invite.findViewById(R.id.ivCompanyLogo));
        assertEquals(View.VISIBLE, invite.findViewById(R.id.cbDataMerge).getVisibility());

        // The buttons follow the typing: no code without a phone, no joining without a 4-digit code.
        EditText phone = invite.findViewById(R.id.etPhone);
        phone.setText("1");
        assertTrue(invite.findViewById(R.id.tvGetVerifyCode).isEnabled());
        phone.setText("");
        assertFalse(invite.findViewById(R.id.tvGetVerifyCode).isEnabled());
        fillIn("86", "13800000002", 0);
        assertEquals("+86", text(invite, R.id.tvAreaCode));
        assertTrue(invite.findViewById(R.id.tvJoinNow).isEnabled());

        ((CheckBox) invite.findViewById(R.id.cbDataMerge)).setChecked(true);
        // With the merge box checked the question is shop_data_merge_tip1; the wrong-code test
        // leaves it unchecked and gets tip2.
        assertEquals(invite.getString(R.string.shop_data_merge_tip1), joinNow());
        ColleagueInviteResultActivity result = result();
        assertEquals(result.getString(R.string.application_approved), text(result, R.id.tvResult));
        // A sent application also finishes the scan screen.
        assertTrue(scan.isFinishing());

        // MarbleKing's main account finds Bob waiting, with his shop merge asked for.
        logIn("86", "13900000001");
        ColleagueAuditListActivity audits = Robolectric.buildActivity(ColleagueAuditListActivity.class).setup().get();
        RecyclerView list = audits.findViewById(R.id.swipe_target);
        settleUntil(() -> rowTexts(list, R.id.tvMemberName).contains("Bob"));
        row(list, R.id.tvMemberName, "Bob").performClick();
        ColleagueAuditDetailActivity detail = Robolectric.buildActivity(ColleagueAuditDetailActivity.class,
                shadowOf(audits).getNextStartedActivityForResult().intent).setup().get();
        waitFor(() -> !text(detail, R.id.tvCompanyName).isEmpty());
        // The audit shows Bob's own company and the shop-merge section, matching the checked box.
        assertEquals("StoneHouse", text(detail, R.id.tvCompanyName));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.clShopDataMerge).getVisibility());
    }

    @Test
    public void wrongSmsCodeIsToldAndTheFormStays() {
        logIn("86", "13800000002");
        openInvitation();
        // add 1 makes the typed code differ from the one the server sent.
        fillIn("86", "13800000002", 1);

        assertEquals(invite.getString(R.string.shop_data_merge_tip2), joinNow());
        assertToast("The verification code is wrong or has expired");
        assertFalse(invite.isFinishing());
    }

    @Test
    public void phoneAlreadyInTheCompanyShowsTheFailedResult() {
        logIn("86", "13800000002");
        openInvitation();
        // Entering 13900000002 instead of the logged-in phone leads to the failed result, and the
        // scan screen finishes all the same.
        fillIn("86", "13900000002", 0);

        joinNow();
        ColleagueInviteResultActivity result = result();
        assertEquals(result.getString(R.string.application_failed), text(result, R.id.tvResult));
        assertTrue(scan.isFinishing());
    }
}
