/*
 * Tests of the settings page opened from the Mine tab: switching the language, the cache size and
 * clearing it, the stored download switches, closing the shop (main account only, after a
 * recreate, after the session ends), and logging out. openSettings signs in, waits until Home's
 * data and the new user have arrived, then follows Mine → Settings. It keeps both screens'
 * controllers and Home in fields, so logOut can destroy them and tests can check Home's texts.
 */
package com.fentara.tinymall.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import com.fentara.tinymall.R;
import com.fentara.tinymall.entity.UserHelper;
import com.fentara.tinymall.ui.home.HomeActivity;
import com.fentara.tinymall.ui.home.HomePageFragment;
import com.fentara.tinymall.ui.home.MineFragment;
import com.fentara.tinymall.ui.home.SignedInTest;
import java.io.File;
import java.io.RandomAccessFile;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.valdarix.common.db.KV;

/** The settings page (SettingActivity, from the Mine tab) and the language page. */
public class SettingsTest extends SignedInTest {

    /**
     * Kept so logOut can destroy the screens and the recreate test can rebuild Settings.
     */
    private ActivityController<HomeActivity> homeScreen;
    private ActivityController<SettingActivity> settingsScreen;
    private HomeActivity home;

    /** Signs in and opens Settings from the Mine tab's title. */
    private SettingActivity openSettings(String phone) {
        homeScreen = start(HomeActivity.class, logIn(phone));
        later(100);
        home = homeScreen.get();
        // The Home tab's answer has arrived (its banner is bound), as before a user reaches Settings.
        androidx.viewpager.widget.ViewPager banner = page(home, HomePageFragment.class).findViewById(R.id.viewPager);
        // Waits until the banner's adapter has at least one page.
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 0);
        // The stored user is replaced once the new login's user info has arrived.
        waitFor(() -> server.userIdOfToken(KV.Companion.getKVDao().get("token").getStringValue())
                .equals(UserHelper.Companion.getUserId()));
        tap(home.findViewById(R.id.tvMine));
        later(100);
        tap(page(home, MineFragment.class), "Settings");
        // Settings is built from the intent Home started when "Settings" was tapped.
        settingsScreen = start(SettingActivity.class, shadowOf(home).getNextStartedActivity());
        later(10);
        return settingsScreen.get();
    }

    /**
     * Logs out from Settings, which closes it and Home and opens Login; Android then destroys the
     * closed screens, which ends their pending requests. Returns the Login intent.
     */
    private Intent logOut() {
        SettingActivity settings = settingsScreen.get();
        tap(settings.findViewById(R.id.tvLogout));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertTrue(home.isFinishing());
        // Destroying both closed screens ends their pending requests before the next sign-in.
        settingsScreen.destroy();
        homeScreen.destroy();
        return next;
    }

    private static String shown(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void switchingTheLanguageShowsTheOtherLanguage() {
        SettingActivity settings = openSettings("13800000001");
        assertEquals("English", shown(settings, R.id.tvLanguage));
        tap(settings.findViewById(R.id.tvLangTitle));
        LangSettingActivity lang = start(LangSettingActivity.class, shadowOf(settings).getNextStartedActivity()).get();
        assertEquals(View.VISIBLE, lang.findViewById(R.id.ivEnglish).getVisibility());
        assertEquals(View.INVISIBLE, lang.findViewById(R.id.ivChinese).getVisibility());

        tap(lang.findViewById(R.id.tvChinese));
        // The choice is stored as "ZH" at once; a short wait later both Settings and Home show
        // Chinese texts.
        assertEquals("ZH", kv("LanguageSetting"));
        assertEquals(View.VISIBLE, lang.findViewById(R.id.ivChinese).getVisibility());
        later(100);
        assertEquals("简体中文", shown(settings, R.id.tvLanguage));
        assertEquals("退出登录", shown(settings, R.id.tvLogout));
        // Home's pager stays on item 2, the Mine tab that Settings was opened from.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("首页", shown(home, R.id.tvMain));
        assertEquals("我的", shown(home, R.id.tvMine));
        assertTrue(text(page(home, MineFragment.class), "店铺设置") != null);

        tap(lang.findViewById(R.id.tvEnglish));
        assertEquals("EN", kv("LanguageSetting"));
        later(100);
        assertEquals("English", shown(settings, R.id.tvLanguage));
        assertEquals("Home", shown(home, R.id.tvMain));
        assertTrue(text(page(home, MineFragment.class), "Shop settings") != null);
    }

    @Test
    public void clearingTheCacheShowsItsSizeThenZero() throws Exception {
        // Writes one 2 MiB file (2 * 1024 * 1024 bytes) into the image cache before Settings reads
        // the size.
        File cache = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
        cache.mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(new File(cache, "cached.0"), "rw")) {
            f.setLength(2 * 1024 * 1024);
        }
        SettingActivity settings = openSettings("13800000001");
        // 2 MiB is shown as "2.00M"; after clearing, the text becomes "0.00MB".
        assertEquals("2.00M", shown(settings, R.id.tvClearCache));
        tap(settings.findViewById(R.id.tvClearCacheTitle));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.tvConfirm));
        waitFor(() -> "0.00MB".equals(shown(settings, R.id.tvClearCache)));
        assertEquals("Cache cleared", toast());
        // Clearing deletes the cache directory itself.
        assertFalse(cache.exists());
    }

    @Test
    public void theDownloadSwitchesAreStored() {
        SettingActivity settings = openSettings("13800000001");
        CheckBox auto = settings.findViewById(R.id.cbAutoDownload);
        CheckBox remind = settings.findViewById(R.id.cbRepeatRemind);
        assertFalse(auto.isChecked());
        auto.performClick();
        // Each read passes the opposite of the expected value as its default, so only a stored
        // value can pass.
        assertTrue(KV.Companion.getBoolean("auto_download", false));
        auto.performClick();
        assertFalse(KV.Companion.getBoolean("auto_download", true));
        remind.performClick();
        assertTrue(KV.Companion.getBoolean("repeat_remind", false));

        // A fresh SettingActivity reads the switches back from storage: auto download off after
        // two taps, remind on.
        SettingActivity again = start(SettingActivity.class, new Intent(settings, SettingActivity.class)).get();
        assertFalse(((CheckBox) again.findViewById(R.id.cbAutoDownload)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.cbRepeatRemind)).isChecked());
    }

    @Test
    public void onlyTheMainAccountClosesItsShop() {
        SettingActivity bobs = openSettings("13800000002"); // Bob, an admin of StoneHouse
        // Bob's admin account does not see the close-shop entry.
        assertEquals(View.GONE, bobs.findViewById(R.id.tvUnregisterShop).getVisibility());
        // Logging out destroys Bob's screens before Alice signs in.
        logOut();

        SettingActivity settings = openSettings("13800000001"); // Alice, its main account
        View close = settings.findViewById(R.id.tvUnregisterShop);
        assertEquals(View.VISIBLE, close.getVisibility());
        tap(close);
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.tvConfirm));
        waitFor(settings::isFinishing);
        View mine = page(home, MineFragment.class);
        // After closing, Mine shows Alice's new Shop-0001, and the stored user carries it too.
        waitFor(() -> text(mine, "Shop-0001") != null); // the new shop of her own she now has
        assertTrue(kv("user").contains("Shop-0001"));
    }

    @Test
    public void closingTheShopAfterTurningTheScreenLeavesTheOldScreenAlone() {
        SettingActivity before = openSettings("13800000001");
        // recreate replaces the Settings instance; closing from the new one must finish it and
        // leave the first instance running.
        settingsScreen.recreate();
        SettingActivity settings = settingsScreen.get();
        tap(settings.findViewById(R.id.tvUnregisterShop));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
        waitFor(settings::isFinishing);
        assertFalse(before.isFinishing());
    }

    @Test
    public void closingTheShopAfterTheSessionEndedShowsTheServersMessage() {
        SettingActivity settings = openSettings("13800000001");
        // The session ends before the close request, so the server's message comes back as a toast
        // and Settings stays open.
        server.expireSessions("13800000001");
        tap(settings.findViewById(R.id.tvUnregisterShop));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
        waitFor(() -> "Your session has expired, please log in again".equals(toast()));
        assertFalse(settings.isFinishing());
    }

    @Test
    public void loggingOutGoesBackToLogin() {
        openSettings("13800000001");
        start(LoginActivity.class, logOut());
        // Logging out removes the stored token and user and clears UserHelper's user.
        assertNull(kv("token"));
        assertNull(kv("user"));
        assertNull(UserHelper.Companion.getUser());
    }
}
