package com.fentara.tinymall.ui.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.fentara.tinymall.AppTestBase;
import com.fentara.tinymall.R;
import com.fentara.tinymall.ui.home.HomeActivity;
import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.valdarix.common.db.KV;
import org.valdarix.common.db.KVBean;

/** What the sign-in tests share: a fresh process's state, and a user's plain steps. */
abstract class SignInBase extends AppTestBase {

    /** Dave, of country 61, the default area code of the sign-in screens. */
    static final String DAVE = "0400000001";
    static final String PASSWORD = "abc123";

    private static Throwable uncaught;

    /**
     * An exception no code catches (a crash on a device) fails the test after going through the
     * app's CrashHandler.
     */
    @Before
    public void catchCrashes() {
        uncaught = null;
        Thread.UncaughtExceptionHandler app = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (uncaught == null) uncaught = e;
            app.uncaughtException(thread, e);
        });
    }

    @After
    public void noCrash() {
        if (uncaught != null) throw new AssertionError("the app crashed", uncaught);
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static String kv(String key) {
        KVBean bean = KV.Companion.getKVDao().get(key);
        return bean == null ? null : bean.getStringValue();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Waits until this toast shows, as answers arrive and the screen's clock runs: ToastUtil shows
     * its texts one after another, each 200 ms after asked and for about 2 s.
     */
    static void assertToast(String expected) {
        long end = System.currentTimeMillis() + 10_000;
        while (!expected.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            idleFor(250);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** Like waitFor, while the screen's clock runs too (frames, layout, delayed posts). */
    static void waitWithClock(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            idleFor(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static TextView text(Activity activity, int id) {
        return activity.findViewById(id);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Clicks the visible view under root that shows exactly this text. */
    static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no view shows " + text);
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        waitFor(() -> true);
        return activity;
    }

    static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** Logs in through LoginActivity with phone and password (area code as shown); returns the Home intent. */
    static Intent logIn(String phone, String password) {
        grantStorage();
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.etPhone, phone);
        type(login, R.id.etPass, password);
        click(login, R.id.tvSure);
        waitFor(login::isFinishing);
        return next(login, HomeActivity.class);
    }

    /** Thrown in place of ending the JVM when the app asks the process to end. */
    static final class ProcessEnded extends SecurityException {
        private static final long serialVersionUID = 1L;
    }

    /** Runs the step and tells whether it asked the process to end (System.exit), which the JVM is kept from doing. */
    @SuppressWarnings("removal")
    static boolean endsProcess(Runnable step) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new ProcessEnded();
            }
        });
        try {
            step.run();
            return false;
        } catch (ProcessEnded ended) {
            return true;
        } finally {
            System.setSecurityManager(before);
        }
    }
}
