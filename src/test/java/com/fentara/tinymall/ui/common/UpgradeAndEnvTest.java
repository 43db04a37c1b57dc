/*
 * Covers the upgrade flow and the environment screen. For the upgrade, a test publishes a version
 * on the stub server, startWithUpgrade opens LoginActivity and waits for AppUpgradeDialog, and the
 * test then follows the download through DownloadProgressDialog or a notification to the installer
 * intent, which assertInstalls checks against the downloaded file. Tests that publish with last
 * argument 1 find no close button and can only go on or end the process; those with 0 can close
 * the dialog. allowInstallsInSettings plays the system side when package installs are not yet
 * allowed. The EnvConfigActivity tests choose or type a host and check the stored hosts, the
 * stored env name and that the process was ended.
 */
package com.fentara.tinymall.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.fentara.tinymall.R;
import com.fentara.tinymall.app.App;
import com.fentara.tinymall.ui.home.HomeActivity;
import com.fentara.tinymall.widget.AppUpgradeDialog;
import com.fentara.tinymall.widget.DownloadProgressDialog;
import com.fentara.tinymall.widget.MessageDialog;
import java.io.File;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubserver.ShopServer;

/** The app upgrade offered on LoginActivity, and EnvConfigActivity. */
public class UpgradeAndEnvTest extends SignInBase {

    /**
     * The file lives under this path in the app's external files folder, while the FileProvider
     * URI checked in assertInstalls uses apk_download instead of Download.
     */
    private static final String APK = "Download/tinymall-1.2.3.apk";

    /** A new start of the app with a newer version on the server: LoginActivity shows AppUpgradeDialog. */
    private LoginActivity startWithUpgrade() {
        App.Companion.setNotCheckUpgrade(true);
        grantStorage();
        // Installs start out allowed; tests that need the settings detour turn them off
        // afterwards.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        // The dialog shown before opening is kept so the wait needs a new AppUpgradeDialog; this
        // matters when a test calls this twice.
        Dialog before = ShadowDialog.getLatestDialog();
        LoginActivity login = open(LoginActivity.class, new Intent());
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AppUpgradeDialog);
        Dialog upgrade = ShadowDialog.getLatestDialog();
        // The title is "V" followed by the published version name.
        assertEquals("V1.2.3", ((TextView) upgrade.findViewById(R.id.tv_dialog_title)).getText().toString());
        return login;
    }

    /** The installer intent for the downloaded APK, handed out through the FileProvider. */
    private static void assertInstalls(Intent install) {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getExternalFilesDir(null), APK);
        // The download must have written a non-empty file before the installer is launched.
        assertTrue(apk.length() > 0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("com.fentara.tinymall.FileProvider", uri.getAuthority());
        assertEquals("/apk_download/tinymall-1.2.3.apk", uri.getPath());
    }

    /**
     * The app may not install packages yet: the screen's request is refused, its dialog sends the
     * user to the "install unknown apps" settings, who allows it there and comes back.
     */
    private static void allowInstallsInSettings(Activity activity) {
        // The install permission request arrives as a result request; it is answered as denied,
        // which makes the screen show a MessageDialog.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {Manifest.permission.REQUEST_INSTALL_PACKAGES})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {PackageManager.PERMISSION_DENIED}));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        // Confirming the dialog starts the "install unknown apps" settings screen for a result.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // Clearing the started activities leaves the installer intent as the next one the caller
        // reads.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Installs are allowed before the settings result arrives, so the screen sees the new
        // state when the user returns.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
    }

    @Test
    public void forcedUpgradeDownloadsAndInstallsOrClosesTheApp() {
        server.publishVersion(17, "1.2.3", 1);
        LoginActivity login = startWithUpgrade();
        Dialog upgrade = ShadowDialog.getLatestDialog();
        // With 1 published the upgrade dialog has no close button.
        assertEquals(View.GONE, upgrade.findViewById(R.id.iv_close).getVisibility());
        upgrade.findViewById(R.id.tv_commit).performClick();
        DownloadProgressDialog progress = (DownloadProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Installs are turned off after the download has begun, so finishing it takes the
        // permission path.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);

        allowInstallsInSettings(login);
        assertInstalls(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The progress bar is full once the installer has been launched.
        assertEquals(100, progress.numPro.getProgress());

        // Cancelling on the progress dialog ends the process and finishes LoginActivity.
        assertTrue(endsProcess(() -> progress.findViewById(R.id.tv_cancel).performClick()));
        assertTrue(login.isFinishing());
    }

    /** The server goes away before the forced download: the dialog offers to go on, which installs once it is back. */
    @Test
    public void forcedUpgradeDownloadFailingOffersToContinue() {
        server.publishVersion(17, "1.2.3", 1);
        LoginActivity login = startWithUpgrade();
        int port = server.port();
        server.stop();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        DownloadProgressDialog progress = (DownloadProgressDialog) ShadowDialog.getLatestDialog();
        assertToast(string(R.string.bad_network_please_download_later));
        // After the failed download the dialog's confirm button offers to continue, and
        // LoginActivity stays open.
        assertEquals(string(R.string.download_continue), progress.mSureTextView.getText().toString());
        assertFalse(login.isFinishing());

        server = ShopServer.start(port);
        // The version is published again on the new server instance before continuing.
        server.publishVersion(17, "1.2.3", 1);
        progress.mSureTextView.performClick();
        // Continuing downloads and launches the installer without any further dialog.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertInstalls(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void optionalUpgradeDownloadsInTheNotification() {
        server.publishVersion(17, "1.2.3", 0);
        LoginActivity declined = startWithUpgrade();
        Dialog first = ShadowDialog.getLatestDialog();
        // With 0 published the close button dismisses the dialog and leaves LoginActivity running.
        first.findViewById(R.id.iv_close).performClick();
        assertFalse(first.isShowing());
        assertFalse(declined.isFinishing());

        // A second start offers the same upgrade again.
        startWithUpgrade();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Committing to an optional upgrade posts one notification instead of showing a progress
        // dialog.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // The download is done once another dialog has replaced the upgrade dialog; the
        // notification then opens the installer.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof AppUpgradeDialog));
        Notification done = shadowOf(nm).getAllNotifications().get(0);
        assertInstalls(shadowOf(done.contentIntent).getSavedIntent());

        Dialog completed = ShadowDialog.getLatestDialog();
        // The completion dialog asks the user to update, and confirming it launches the installer
        // too.
        assertEquals(string(R.string.download_completed_click_to_update),
                ((TextView) completed.findViewById(R.id.tvTitle)).getText().toString());
        completed.findViewById(R.id.tvConfirm).performClick();
        assertInstalls(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void optionalUpgradeOnHomeInstallsOnceAllowedInSettings() {
        Intent signedIn = logIn(DAVE, PASSWORD);
        server.publishVersion(17, "1.2.3", 0);
        App.Companion.setNotCheckUpgrade(true);
        HomeActivity home = open(HomeActivity.class, signedIn);
        // Installs are turned off on HomeActivity before the upgrade dialog appears.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppUpgradeDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        // On HomeActivity a MessageDialog comes first and must be confirmed before the permission
        // request is made.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();

        allowInstallsInSettings(home);
        assertInstalls(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void optionalUpgradeOnHomeThatCannotReachTheServerSaysSo() {
        Intent signedIn = logIn(DAVE, PASSWORD);
        server.publishVersion(17, "1.2.3", 0);
        App.Companion.setNotCheckUpgrade(true);
        open(HomeActivity.class, signedIn);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppUpgradeDialog);
        Dialog upgrade = ShadowDialog.getLatestDialog();
        idleFor(1000); // Home's own loads end
        server.stop(); // the connection is gone

        upgrade.findViewById(R.id.tv_commit).performClick();
        // Committing with the server gone shows the bad-network toast.
        assertToast(string(R.string.bad_network_please_download_later));
    }

    private static EnvConfigActivity openEnvConfig() {
        return open(EnvConfigActivity.class, new Intent(RuntimeEnvironment.getApplication(), EnvConfigActivity.class));
    }

    @Test
    public void choosingAnEnvironmentStoresItsHostsAndEndsTheProcess() {
        EnvConfigActivity env = openEnvConfig();
        // The screen shows the server address currently in use.
        assertTrue(text(env, R.id.xx).getText().toString().contains(server.baseUrl()));
        // Choosing the debug environment stores staging hosts and the name "debug" and ends the
        // process.
        assertTrue(endsProcess(() -> click(env, R.id.tvDebugEnv)));
        assertEquals("https://api.staging.example/", kv("api_host"));
        assertEquals("https://h5.staging.example/", kv("h5_host"));
        assertEquals("debug", kv("env"));

        EnvConfigActivity again = openEnvConfig();
        // On the next opening the chosen option is drawn in the highlight colour.
        assertEquals(ContextCompat.getColor(again, R.color.google_green), text(again, R.id.tvDebugEnv).getCurrentTextColor());
        assertTrue(endsProcess(() -> click(again, R.id.tvReleaseEnv)));
        // The release hosts end in a version path.
        assertEquals("https://api.prod.example/v1.1.9/", kv("api_host"));
        assertEquals("https://h5.prod.example/v1.1.9/", kv("h5_host"));
        assertEquals("release", kv("env"));
    }

    @Test
    public void customH5HostIsCheckedStoredAndEndsTheProcess() {
        EnvConfigActivity env = openEnvConfig();
        click(env, R.id.tvCustomEnv);
        Dialog input = ShadowDialog.getLatestDialog();
        EditText value = input.findViewById(R.id.etValue);
        // The input starts with the H5 host currently in use.
        assertEquals(server.h5Url(), value.getText().toString());

        value.setText("ftp://127.0.0.1/h5");
        // A value not starting with http is refused with a toast: the process keeps running and
        // the stored host and env ("release") are unchanged.
        assertFalse(endsProcess(() -> input.findViewById(R.id.tvConfirm).performClick()));
        assertToast("链接必须以http开头");
        assertEquals(server.h5Url(), kv("h5_host"));
        assertEquals("release", kv("env"));

        value.setText("http://127.0.0.1:9000");
        // A value starting with http is stored as typed, the API host becomes the staging one and
        // the env is stored as "local3".
        assertTrue(endsProcess(() -> input.findViewById(R.id.tvConfirm).performClick()));
        assertEquals("http://127.0.0.1:9000", kv("h5_host"));
        assertEquals("https://api.staging.example/", kv("api_host"));
        assertEquals("local3", kv("env"));
    }
}
