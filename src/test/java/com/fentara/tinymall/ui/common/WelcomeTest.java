/*
 * Tests WelcomeActivity's first-launch privacy dialog and its routing after it. The dialog shows
 * until it is confirmed, which stores the hasShowPrivacyDialog flag; cancel closes the screen
 * without starting another. Once the flag is set, the screen asks for storage when it is not
 * granted, and whatever the answer it finishes and starts LoginActivity without a logged-in user
 * or HomeActivity with one. answerStorage plays the system's answer to that request.
 */
package com.fentara.tinymall.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import com.fentara.tinymall.R;
import com.fentara.tinymall.ui.home.HomeActivity;
import com.fentara.tinymall.widget.PDialog;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.valdarix.common.utils.SPUtils;

/** First launch (the privacy dialog) and the routing of WelcomeActivity. */
public class WelcomeTest extends SignInBase {

    private static boolean privacyAccepted() {
        // The flag reads false until the dialog has been confirmed.
        return (Boolean) SPUtils.INSTANCE.get(RuntimeEnvironment.getApplication(), "hasShowPrivacyDialog", false);
    }

    private static PDialog privacyDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PDialog && dialog.isShowing());
        return (PDialog) dialog;
    }

    /** The system's answer to the storage request the screen has made. */
    private static void answerStorage(Activity activity, boolean granted) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        // The answer has the shape of a permission result: the permission names and one grant or
        // denial for each.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[] {granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
        // The screen finishes after either answer.
        waitFor(activity::isFinishing);
    }

    @Test
    public void privacyDialogShowsUntilConfirmed() {
        WelcomeActivity first = open(WelcomeActivity.class, new Intent());
        // Cancel closes the screen without storing the flag or starting another screen.
        clickText(privacyDialog().getWindow().getDecorView(), string(R.string.cancel));
        assertTrue(first.isFinishing());
        assertFalse(privacyAccepted());
        assertNull(shadowOf(first).getNextStartedActivity());

        grantStorage();
        WelcomeActivity second = open(WelcomeActivity.class, new Intent());
        clickText(privacyDialog().getWindow().getDecorView(), string(R.string.sure));
        assertTrue(privacyAccepted());
        waitFor(second::isFinishing);
        next(second, LoginActivity.class);

        open(WelcomeActivity.class, new Intent());
        // The third opening shows no new dialog: one was shown at each of the first two openings.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void routesByStoredUserAfterAskingForStorage() {
        // Setting the flag directly skips the dialog.
        SPUtils.INSTANCE.put(RuntimeEnvironment.getApplication(), "hasShowPrivacyDialog", true);
        WelcomeActivity noUser = open(WelcomeActivity.class, new Intent());
        // A denied storage request still routes to LoginActivity when no user is stored.
        answerStorage(noUser, false);
        next(noUser, LoginActivity.class);

        logIn(DAVE, PASSWORD);
        // Storage is denied again so the screen asks once more, this time with a logged-in user.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WelcomeActivity withUser = open(WelcomeActivity.class, new Intent());
        answerStorage(withUser, true);
        next(withUser, HomeActivity.class);
    }
}
