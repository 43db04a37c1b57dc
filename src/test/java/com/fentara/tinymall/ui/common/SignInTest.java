/*
 * Drives the sign-in screens in Robolectric against a stub shop server: password and SMS-code
 * log-in, the SMS countdown on LoginActivity, RegisterActivity and ForgetPwdActivity, the
 * area-code wheel in SelectRegionActivity, the remember-password box and session expiry. Each test
 * opens a screen, types into fields and clicks, then waits on a condition before checking both the
 * UI and the state behind it: the token in the key-value store, the server's view of that token
 * and the in-memory user. The log-in tests call grantStorage before opening LoginActivity.
 * requestCode and requestCodeAgain are shared by the tests that repeat the same steps on all three
 * code screens.
 */
package com.fentara.tinymall.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import com.fentara.tinymall.R;
import com.fentara.tinymall.entity.UserHelper;
import com.fentara.tinymall.ui.home.HomeActivity;
import com.fentara.tinymall.widget.WheelPicker;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import stubserver.ShopServer;

/** LoginActivity: password and SMS log-in, SMS codes, the country code, remember password, session expiry. */
public class SignInTest extends SignInBase {

    /**
     * A log-in counts as done only if the stored token resolves to the expected user id on the
     * server and the app's current user carries the expected nickname.
     */
    private void assertLoggedInAs(String userId, String nickname) {
        assertEquals(userId, server.userIdOfToken(kv("token")));
        assertEquals(nickname, UserHelper.Companion.getUser().getNickname());
    }

    @Test
    public void logInWithPassword() {
        grantStorage();
        LoginActivity login = open(LoginActivity.class, new Intent());
        TextView sure = text(login, R.id.tvSure);
        type(login, R.id.etPass, PASSWORD);
        // A password with no phone number leaves the confirm button disabled.
        assertFalse(sure.isEnabled());
        type(login, R.id.etPhone, DAVE);
        type(login, R.id.etPass, "abc12");
        // Here a five-character password ("abc12") keeps the button disabled, while the
        // six-character "abc124" below enables it.
        assertFalse(sure.isEnabled());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ivClearPass).getVisibility());

        type(login, R.id.etPass, "abc124");
        assertTrue(sure.isEnabled());
        click(login, R.id.tvSure);
        // A wrong password only shows a toast: the screen stays open and no token is stored.
        assertToast("Incorrect phone number or password");
        assertFalse(login.isFinishing());
        assertNull(kv("token"));

        type(login, R.id.etPass, PASSWORD);
        click(login, R.id.tvSure);
        // The screen finishes after a successful log-in, and next then checks that HomeActivity
        // was the screen started.
        waitFor(login::isFinishing);
        next(login, HomeActivity.class);
        assertLoggedInAs("u5", "Dave");
    }

    @Test
    public void logInWithSmsCode() {
        grantStorage();
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.etPhone, DAVE);
        // The type switch changes the label to the code label, hides the password area and shows
        // the code area.
        click(login, R.id.tvTypeChange);
        assertEquals(string(R.string.verify_code), text(login, R.id.tvLabel).getText().toString());
        assertEquals(View.GONE, login.findViewById(R.id.llPassArea).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.flCodeArea).getVisibility());

        click(login, R.id.tvGetVerifyCode);
        // The code is read back from the server once it has recorded one, so the test types
        // exactly what was sent.
        waitFor(() -> server.smsCode(DAVE) != null);
        String code = server.smsCode(DAVE);
        // Three characters of the code keep the button disabled; the full code enables it.
        type(login, R.id.etVerifyCode, code.substring(0, 3));
        assertFalse(text(login, R.id.tvSure).isEnabled());
        type(login, R.id.etVerifyCode, code);
        assertTrue(text(login, R.id.tvSure).isEnabled());
        click(login, R.id.tvSure);
        waitFor(login::isFinishing);
        next(login, HomeActivity.class);
        assertLoggedInAs("u5", "Dave");
    }

    /** Asks the server for a code with the screen's button, then watches the 60 s countdown run out. */
    private void requestCode(Activity screen, String phone) {
        TextView button = text(screen, R.id.tvGetVerifyCode);
        assertTrue(button.isEnabled());
        // Clearing the toasts means the success toast checked at the end must come from this
        // request.
        ShadowToast.reset();
        button.performClick();
        waitFor(() -> server.smsCode(phone) != null);
        // The button turns disabled as soon as the server has the request, before the countdown
        // ends.
        assertFalse(button.isEnabled());
        List<String> shown = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        // The expected labels run "59S", "58S" … "0S" and then the get-code text, 61 entries in
        // all.
        for (int second = 59; second >= 0; second--) expected.add(second + "S");
        expected.add(string(R.string.get_code));
        shown.add(button.getText().toString());
        // Polls every 500 ms of idle time while the label ends in "S", at most 140 times (70 s,
        // enough for a 60 s countdown), and records a label only when it differs from the last
        // one, so each second appears once however many polls see it.
        for (int i = 0; i < 140 && button.getText().toString().endsWith("S"); i++) {
            idleFor(500);
            String now = button.getText().toString();
            if (!now.equals(shown.get(shown.size() - 1))) shown.add(now);
        }
        // An exact list match fails on a skipped second, a repeated label or a countdown that
        // starts anywhere but "59S".
        assertEquals(expected, shown);
        assertTrue(button.isEnabled());
        assertEquals(string(R.string.code_req_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestSmsCodeOnEachScreen() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.tvTypeChange);
        // In SMS mode, with no phone number typed, the get-code button is disabled.
        assertFalse(text(login, R.id.tvGetVerifyCode).isEnabled());
        type(login, R.id.etPhone, DAVE);
        requestCode(login, DAVE);

        RegisterActivity register = open(RegisterActivity.class, new Intent());
        type(register, R.id.etPhone, "0400000077");
        requestCode(register, "0400000077");

        // This screen's phone field has a different id from the other two.
        ForgetPwdActivity forget = open(ForgetPwdActivity.class, new Intent());
        type(forget, R.id.etPhoneNum, "13800000001");
        requestCode(forget, "13800000001");
    }

    /**
     * The first code request finds the server gone; once it is back the user types the number again
     * and taps the button, which counts down once, as after a first request, and then stays put.
     */
    private void requestCodeAgain(Activity screen, int phoneField, String phone) {
        type(screen, phoneField, phone);
        // The port is kept so the restarted server answers at the address the app already uses.
        int port = server.port();
        server.stop();
        click(screen, R.id.tvGetVerifyCode);
        // A request made while the server is down ends in this toast.
        assertToast("Unknown error from server.");
        // The field is replaced so that requestCode and later calls talk to the new server.
        server = ShopServer.start(port);
        type(screen, phoneField, phone);
        requestCode(screen, phone);
        // Two more idle seconds after the countdown, the label must still read get-code, so the
        // failed first request has started no second countdown.
        idleFor(2_000);
        assertEquals(string(R.string.get_code), text(screen, R.id.tvGetVerifyCode).getText().toString());
    }

    @Test
    public void requestSmsCodeAgainAfterAFailureOnEachScreen() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        // The code button lives in the code area, so the screen is switched to SMS mode first.
        click(login, R.id.tvTypeChange);
        requestCodeAgain(login, R.id.etPhone, DAVE);
        requestCodeAgain(open(RegisterActivity.class, new Intent()), R.id.etPhone, "0400000077");
        requestCodeAgain(open(ForgetPwdActivity.class, new Intent()), R.id.etPhoneNum, "13800000001");
    }

    /** Taps the wheel the given number of rows below (or above) its middle, and lets it come to rest. */
    private static void tapWheel(WheelPicker wheel, int rows) {
        // The row height is 18 sp in pixels times 2.2, rounded; with a scale of 1, for example, 18
        // × 2.2 = 39.6 rounds to 40, so rows = 2 taps 80 px below the middle.
        float itemHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f,
                wheel.getResources().getDisplayMetrics()) * 2.2f);
        float y = wheel.getHeight() / 2f + rows * itemHeight;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap rather than a drag; the
        // half-second idle lets the wheel settle on its new row.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
        idleFor(500);
    }

    @Test
    public void pickCountryCodeOnTheWheel() {
        grantStorage();
        LoginActivity login = open(LoginActivity.class, new Intent());
        assertEquals("+61", text(login, R.id.tvAreaCode).getText().toString());
        click(login, R.id.tvAreaCode);
        // The picker is started for a result; the test takes that request and opens
        // SelectRegionActivity with its intent itself.
        waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(SelectRegionActivity.class.getName(), pick.intent.getComponent().getClassName());

        SelectRegionActivity select = open(SelectRegionActivity.class, pick.intent);
        idleFor(500);
        WheelPicker wheel = select.findViewById(R.id.wpNameLong);
        assertEquals(5, wheel.getData().size());
        // Two rows down from the start shows +852, and two rows back up returns to +86.
        tapWheel(wheel, 2);
        assertEquals("+852", text(select, R.id.tvCountryNumber).getText().toString());
        tapWheel(wheel, -2);
        assertEquals("+86", text(select, R.id.tvCountryNumber).getText().toString());
        click(select, R.id.tvSubmit);
        idleFor(1_000);
        assertTrue(select.isFinishing());

        // The picker's result code and intent are handed back to LoginActivity by hand, which
        // updates the area code shown.
        shadowOf(login).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("+86", text(login, R.id.tvAreaCode).getText().toString());
        // With the code now +86, this number and the shared password log in as u1.
        type(login, R.id.etPhone, "13800000001");
        type(login, R.id.etPass, PASSWORD);
        click(login, R.id.tvSure);
        waitFor(login::isFinishing);
        assertLoggedInAs("u1", "Alice");
    }

    @Test
    public void submittingTheUnturnedWheelPicksItsFirstCountry() {
        grantStorage();
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.tvAreaCode);
        waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(login).getNextStartedActivityForResult();
        SelectRegionActivity select = open(SelectRegionActivity.class, pick.intent);
        idleFor(500);
        click(select, R.id.tvSubmit);
        idleFor(1_000);
        shadowOf(login).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // Submitting without turning the wheel still returns a code, +86, the same one reached by
        // turning back in the test above.
        assertEquals("+86", text(login, R.id.tvAreaCode).getText().toString());
    }

    @Test
    public void rememberPasswordPrefillsNextVisit() {
        grantStorage();
        LoginActivity first = open(LoginActivity.class, new Intent());
        type(first, R.id.etPhone, DAVE);
        type(first, R.id.etPass, PASSWORD);
        // Ticking the box before a successful log-in makes the next visit start with the box
        // ticked and both fields filled.
        click(first, R.id.cbRemember);
        click(first, R.id.tvSure);
        waitFor(first::isFinishing);

        LoginActivity second = open(LoginActivity.class, new Intent());
        assertTrue(((CheckBox) second.findViewById(R.id.cbRemember)).isChecked());
        assertEquals(DAVE, text(second, R.id.etPhone).getText().toString());
        assertEquals(PASSWORD, text(second, R.id.etPass).getText().toString());
        // Unticking it on the second visit clears the stored password; the phone number is still
        // filled in on the third visit.
        click(second, R.id.cbRemember);
        click(second, R.id.tvSure);
        waitFor(second::isFinishing);

        LoginActivity third = open(LoginActivity.class, new Intent());
        assertFalse(((CheckBox) third.findViewById(R.id.cbRemember)).isChecked());
        assertEquals(DAVE, text(third, R.id.etPhone).getText().toString());
        assertEquals("", text(third, R.id.etPass).getText().toString());
    }

    @Test
    public void expiredSessionReturnsToLogin() {
        Intent home = logIn(DAVE, PASSWORD);
        // The server drops Dave's sessions after log-in, so HomeActivity's requests meet an
        // expired token.
        server.expireSessions(DAVE);
        open(HomeActivity.class, home);
        Intent[] back = new Intent[1];
        waitWithClock(() -> {
            // Each poll drains every activity started on the application and keeps the last
            // LoginActivity intent; other started screens are discarded.
            for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (started.getComponent().getClassName().equals(LoginActivity.class.getName())) back[0] = started;
            }
            return back[0] != null;
        });
        assertNull(kv("token"));
        // The expired session clears the stored token and starts LoginActivity with
        // FLAG_ACTIVITY_CLEAR_TASK.
        assertTrue((back[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        open(LoginActivity.class, back[0]);
        // The expiry toast appears when LoginActivity is opened with that intent.
        assertEquals("Your session has expired, please log in again", ShadowToast.getTextOfLatestToast());
    }
}
