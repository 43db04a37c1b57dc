/*
 * Tests of sign-up, the two agreement links, and password reset. Each test builds screens with
 * open and follows the intents they start. The code a screen asks for is read back from the fake
 * server with smsCode. A differing four-digit code is typed first, to check the error path before
 * the real code succeeds. Registration takes the intent LoginActivity started for a result and
 * hands RegisterActivity's result back to it. After that, Login finishes and starts Home with the
 * new user loaded.
 */
package com.fentara.tinymall.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.fentara.tinymall.R;
import com.fentara.tinymall.entity.UserHelper;
import com.fentara.tinymall.ui.home.HomeActivity;
import com.fentara.tinymall.ui.web.WebActivity;
import com.fentara.tinymall.widget.PDialog;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** RegisterActivity, the agreement links, and ForgetPwdActivity. */
public class RegisterTest extends SignInBase {

    private static final String NEW_PHONE = "0400000099";

    @Test
    public void registerLoadsUserAndOpensHome() {
        grantStorage();
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.tvRegister);
        // The request is taken here so the register result can be returned to Login with the same
        // intent further down.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        RegisterActivity register = open(RegisterActivity.class, started.intent);
        TextView sure = text(register, R.id.tvSure);
        type(register, R.id.etPhone, NEW_PHONE);
        click(register, R.id.tvGetVerifyCode);
        waitFor(() -> server.smsCode(NEW_PHONE) != null);
        String code = server.smsCode(NEW_PHONE);
        // Always differs from the real code: if the server sent 0000, 1111 is typed, otherwise
        // 0000.
        String wrong = code.equals("0000") ? "1111" : "0000";
        type(register, R.id.etVerifyCode, wrong);
        // With "abc12" the confirm button stays disabled; with PASSWORD (abc123) it is enabled.
        type(register, R.id.etPass, "abc12");
        assertFalse(sure.isEnabled());
        type(register, R.id.etPass, PASSWORD);
        assertTrue(sure.isEnabled());
        assertEquals(View.VISIBLE, register.findViewById(R.id.ivClearPass).getVisibility());

        // The first tap, with the agreement box unticked, only shows the agree-first toast.
        click(register, R.id.tvSure);
        assertToast(string(R.string.check_agree_protocol_tip));
        click(register, R.id.cbProtocol);
        click(register, R.id.tvSure);
        waitFor(() -> text(register, R.id.tvErrorMsg).length() > 0);
        assertEquals("The verification code is wrong or has expired", text(register, R.id.tvErrorMsg).getText().toString());
        // A rejected code stores no token.
        assertNull(kv("token"));

        type(register, R.id.etVerifyCode, code);
        click(register, R.id.tvSure);
        waitFor(register::isFinishing);
        assertToast(string(R.string.register_success));
        // The token stored on success must map to a user id on the fake server.
        String userId = server.userIdOfToken(kv("token"));
        assertTrue(userId != null);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());

        // Hands RESULT_OK and the register screen's result intent to Login, which is what makes
        // Login finish and open Home.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        waitFor(login::isFinishing);
        next(login, HomeActivity.class);
        assertEquals(userId, UserHelper.Companion.getUser().getUserId());
    }

    /** Clicks each link of the text, in order: the user agreement, then the privacy policy, open in WebActivity. */
    private void assertLinksOpen(Activity screen, CharSequence text, TextView widget) {
        // Requires exactly two clickable spans; the i-th span must open urls[i], each checked
        // through the next started WebActivity's url extra.
        ClickableSpan[] links = ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] urls = {"userAgreement", "privacyAgreement"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(widget);
            assertEquals(server.h5Url() + urls[i], next(screen, WebActivity.class).getStringExtra("url"));
        }
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        TextView protocol = text(register, R.id.tvProtocol);
        assertLinksOpen(register, protocol.getText(), protocol);

        WelcomeActivity welcome = open(WelcomeActivity.class, new Intent());
        // Opening WelcomeActivity shows a PDialog whose tip text carries the same two links.
        PDialog dialog = (PDialog) ShadowDialog.getLatestDialog();
        TextView tip = findLinkText(dialog.getWindow().getDecorView());
        assertLinksOpen(welcome, tip.getText(), tip);
    }

    /**
     * Depth-first search returning the first TextView whose text is Spanned, or null when none is
     * found.
     */
    private static TextView findLinkText(View view) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findLinkText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void resetForgottenPassword() {
        grantStorage();
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.tvForgetPwd);
        ForgetPwdActivity forget = open(ForgetPwdActivity.class, next(login, ForgetPwdActivity.class));
        type(forget, R.id.etPhoneNum, DAVE);
        click(forget, R.id.tvGetVerifyCode);
        waitFor(() -> server.smsCode(DAVE) != null);
        String code = server.smsCode(DAVE);
        // A wrong code, picked the same way as in the register test.
        type(forget, R.id.etVerifyCode1, code.equals("0000") ? "1111" : "0000");
        type(forget, R.id.etPass, "newpass1");
        // Confirm is enabled with mismatched passwords, so the mismatch is caught by the tap and
        // shown as the pwd_mismatch toast.
        type(forget, R.id.etPass2, "newpass2");
        assertTrue(text(forget, R.id.tvConfirm).isEnabled());
        assertEquals(View.VISIBLE, forget.findViewById(R.id.ivClearPass2).getVisibility());
        click(forget, R.id.tvConfirm);
        assertToast(string(R.string.pwd_mismatch));

        type(forget, R.id.etPass2, "newpass1");
        click(forget, R.id.tvConfirm);
        // With matching passwords the server rejects the wrong code, and the screen stays open.
        assertToast("The verification code is wrong or has expired");
        assertFalse(forget.isFinishing());

        type(forget, R.id.etVerifyCode1, code);
        click(forget, R.id.tvConfirm);
        waitFor(forget::isFinishing);
        assertToast(string(R.string.pwd_change_success));
        // Signing in with the new password proves the reset took effect.
        logIn(DAVE, "newpass1");
    }
}
