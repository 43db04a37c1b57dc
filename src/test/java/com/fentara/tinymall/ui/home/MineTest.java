/*
 * Exercises the Mine tab of Home against the stub server. The user stored at sign-in is shown
 * first and replaced by the server's copy when the tab opens. Each row leads to its web page or
 * native activity. The contact sheet either starts the chat or copies the service address to the
 * clipboard with a toast.
 */
package com.fentara.tinymall.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.fentara.tinymall.R;
import com.fentara.tinymall.ui.common.SettingActivity;
import com.fentara.tinymall.ui.user.UserInfoActivity;
import com.qiyukf.unicorn.api.UnicornServiceActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Mine tab (MineFragment): the user, its links, the contact sheet. */
public class MineTest extends SignedInTest {

    @Test
    public void mineShowsTheStoredUserThenTheServersAndHomeReloads() throws Exception {
        HomeActivity home = openHome("13800000001");
        View homePage = page(home, HomePageFragment.class);
        waitFor(() -> text(homePage, "Carrara Duo") != null);
        View mine = page(home, MineFragment.class);
        // Before the tab is even selected, it already shows the user saved at sign-in.
        assertNotNull(text(mine, "Alice"));
        assertNotNull(text(mine, "StoneHouse"));

        // Meanwhile Alice renames herself on another phone.
        post("mmUser/updateUserInfo", "{\"nickname\":\"Alicia\"}", kv("token"));
        // Keeps the current banner adapter; a different adapter object later shows the Home tab
        // was rebuilt.
        PagerAdapter banner = ((ViewPager) homePage.findViewById(R.id.viewPager)).getAdapter();
        tap(home.findViewById(R.id.tvMine));
        later(100);
        waitFor(() -> text(mine, "Alicia") != null);
        // The fetched user is also written back to KV as JSON.
        assertTrue(kv("user").contains("\"nickname\":\"Alicia\""));
        // The change reloads the Home tab: its banner is built anew.
        waitFor(() -> ((ViewPager) homePage.findViewById(R.id.viewPager)).getAdapter() != banner);
    }

    @Test
    public void mineLinksOpenTheirPages() {
        HomeActivity home = openHome("13800000001");
        tap(home.findViewById(R.id.tvMine));
        later(100);
        View mine = page(home, MineFragment.class);
        String h5 = server.h5Url();

        tap(mine, "Shop settings");
        assertEquals(h5 + "setUpShop?orgId=org1", webUrl(home));
        tap(mine, "Block management");
        assertEquals(h5 + "blockManagement", webUrl(home));
        tap(mine, "Followed shops");
        assertEquals(h5 + "followTheShop", webUrl(home));
        tap(mine, "Browsing history");
        assertEquals(h5 + "browseRecords", webUrl(home));
        tap(mine.findViewById(R.id.ivEdit));
        // Edit and Settings start native activities, so the intent's component is checked rather
        // than a url.
        assertEquals(UserInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tap(mine, "Settings");
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theContactSheetOpensTheChatOrCopiesTheAddress() {
        HomeActivity home = openHome("13800000001");
        tap(home.findViewById(R.id.tvMine));
        later(100);
        View mine = page(home, MineFragment.class);

        tap(mine, "Contact us");
        // A short idle lets the bottom sheet show before it is looked up as the latest dialog.
        later(10);
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.getWindow().getDecorView(), "Online service");
        later(10);
        // Picking an entry dismisses the sheet before the chat starts.
        assertTrue(!sheet.isShowing());
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(UnicornServiceActivity.class.getName(), chat.getComponent().getClassName());

        tap(mine, "Contact us");
        later(10);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Service email");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("service@shop.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // toast() idles 300 ms first, since the app shows its toast after a delay.
        assertEquals("Copied", toast());
    }
}
