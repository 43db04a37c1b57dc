/*
 * Checks Home's first tab and its tab switching against the stub server. It covers which shops are
 * featured or followed, the order of hot combos, how an empty section or a bannerless shop is
 * shown, where each link leads, and that pull-to-refresh reloads. Each test signs in a seeded user
 * and waits until a known combo name appears, so the page's data has arrived. It then asserts on
 * views found by id or by shown text. Navigation is mostly checked through the WebActivity url the
 * activity starts, built on the server's H5 base.
 */
package com.fentara.tinymall.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.fentara.tinymall.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qiyukf.unicorn.api.UnicornServiceActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

/** The Home tab (HomeActivity → HomePageFragment) and the three tabs. */
public class HomeTabTest extends SignedInTest {

    @Test
    public void homeTabShowsBannerShopsHotCombosAndFollowedShops() {
        HomeActivity home = openHome("13800000001"); // Alice of StoneHouse, follows MarbleKing
        View page = page(home, HomePageFragment.class);
        // The hot list is filled only after the server answers, so waiting for one of its names
        // keeps the asserts below from running on an empty page.
        waitFor(() -> text(page, "Carrara Duo") != null);
        assertNotNull(((ViewPager) page.findViewById(R.id.viewPager)).getAdapter());
        // There is one indicator dot per banner of the signed-in user's own shop, and the seed
        // gives that shop two.
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.llIndicators)).getChildCount()); // StoneHouse's banners
        assertNotNull(text(page.findViewById(R.id.srvStoreSelection), "MarbleKing"));
        // The featured list leaves out the user's own shop and any shop with no banners.
        assertNull(text(page.findViewById(R.id.srvStoreSelection), "StoneHouse"));
        assertNull("a shop without banners is not featured", text(page.findViewById(R.id.srvStoreSelection), "DaveStudio"));
        // With no purchases yet, the hot list falls back to newest first.
        assertEquals("Statuario Select", firstHotCombo(page)); // newest first while none is bought
        assertNotNull(text(page.findViewById(R.id.srvStoreAttention), "MarbleKing"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.clFollowed).getVisibility());
        assertTrue(home.findViewById(R.id.tvMain).isSelected());
    }

    @Test
    public void anEmptySectionHides() {
        HomeActivity home = openHome("13900000001"); // Zhang Wei follows no shop
        View page = page(home, HomePageFragment.class);
        waitFor(() -> text(page, "Carrara Duo") != null);
        // A user who follows nobody gets both the followed section and its divider hidden, while
        // the featured and hot sections stay.
        assertEquals(View.GONE, page.findViewById(R.id.clFollowed).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.lineFollowed).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.clOrg).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.clHotComb).getVisibility());
    }

    @Test
    public void aShopWithoutBannersShowsTheDefaultOneThatLeadsToShopSettings() {
        HomeActivity home = openHome("0400000001"); // Dave of DaveStudio, which has no banner
        View page = page(home, HomePageFragment.class);
        waitFor(() -> text(page, "Carrara Duo") != null);
        ViewPager banner = page.findViewById(R.id.viewPager);
        // With no banner of its own, the shop gets a single default banner, hence one indicator.
        // Tapping it opens shop settings for that shop's org id.
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.llIndicators)).getChildCount());
        tap(banner.getChildAt(0));
        assertEquals(server.h5Url() + "setUpShop?orgId=org3", webUrl(home));
    }

    @Test
    public void withNoShopFeaturedTheBackgroundStillFitsTheHeader() throws Exception {
        // Every org loses its banners, so no shop is featured and the featured section is gone.
        reseed(seed -> seed.getAsJsonArray("orgs").forEach(org -> org.getAsJsonObject().add("banners", new JsonArray())));
        HomeActivity home = openHome("0400000001");
        View page = page(home, HomePageFragment.class);
        waitFor(() -> text(page, "Carrara Duo") != null);
        assertEquals(View.GONE, page.findViewById(R.id.clOrg).getVisibility());

        View background = page.findViewById(R.id.beautyView);
        Bitmap drawn = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        background.draw(new Canvas(drawn));
        // The header height is the top bar plus the header row. The pixel checked is 12 dp below
        // that, past the 10 dp gap, converted with the screen density.
        int header = page.findViewById(R.id.llParent).getHeight() + page.findViewById(R.id.llHeader).getHeight();
        // The blue fades out over the banner; the page's grey starts 10 dp below it.
        assertEquals(Color.parseColor("#fafafa"), drawn.getPixel(1, header + (int) (12 * background.getResources().getDisplayMetrics().density)));
    }

    @Test
    public void aLinkLackingSomeParametersOpensItsPageWithTheOthers() {
        Intent link = logIn("13800000001").setData(Uri.parse("tinymall://app/combDetail?combId=c1&orgId=org2"));
        HomeActivity home = start(HomeActivity.class, link).get();
        // The link gives only combId and orgId. The web url keeps both and appends isPurchase and
        // openApp with empty values, in that order.
        assertEquals(server.h5Url() + "combinationList?combId=c1&orgId=org2&isPurchase=&openApp=", webUrl(home));
    }

    @Test
    public void theTabsSwitchAndPullToRefreshReloads() throws Exception {
        HomeActivity home = openHome("13800000001");
        View page = page(home, HomePageFragment.class);
        waitFor(() -> text(page, "Carrara Duo") != null);

        tap(home.findViewById(R.id.tvClassify));
        later(100);
        ViewPager pager = home.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.tvClassify).isSelected());
        assertFalse(home.findViewById(R.id.tvMain).isSelected());
        waitFor(() -> text(page(home, ComposeFragment.class), "Nero Marquina Trio") != null);

        tap(home.findViewById(R.id.tvMain));
        later(100);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Statuario Select", firstHotCombo(page));
        // Meanwhile other shops buy: the most bought combos lead the hot list.
        buy("13900000001", "86", "c5");
        buy("0400000001", "61", "c5");
        buy("0400000001", "61", "c2");
        SwipeToLoadLayout swipe = page.findViewById(R.id.swipeLayout);
        // With the choreographer paused, animation frames only advance as later() moves the clock.
        // The spring-back therefore runs frame by frame while the refresh answer arrives.
        ShadowChoreographer.setPaused(true); // frames come with the clock, as a screen's do
        pullDown(swipe);
        assertTrue(swipe.isRefreshing());
        waitFor(() -> !swipe.isRefreshing()); // the answer lands while the list springs back
        // Twenty steps of 50 ms give the list a full second of frames to finish animating and lay
        // out again.
        for (int frame = 0; frame < 20; frame++) later(50);
        RecyclerView hot = page.findViewById(R.id.srvHotCombination);
        // A layout still pending would leave the view holders read below showing the old order.
        assertFalse("the changed list is measured and laid out again", hot.isLayoutRequested());
        assertEquals("Jade Green Pair", firstHotCombo(page));
        assertEquals("Nero Marquina Trio", String.valueOf(((TextView) hot.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tvCombination)).getText()));

        tap(home.findViewById(R.id.tvMine));
        later(100);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.tvMine).isSelected());
        assertNotNull(text(page(home, MineFragment.class), "Alice"));
    }

    /** The user of phone signs in over the server's API and buys the combo for their shop. */
    private void buy(String phone, String countryNumber, String combId) throws Exception {
        // Signs in over the API directly. The login answer's data field is the token passed to the
        // purchase call.
        JsonObject login = post("login", "{\"phone\":\"" + phone + "\",\"countryNumber\":\"" + countryNumber
                + "\",\"password\":\"abc123\",\"accountType\":1}", "");
        post("mmOrgBlock/purchaseBlock", "{\"combId\":\"" + combId + "\"}", login.get("data").getAsString());
    }

    /** A finger pulls the page down from its top and lets go. */
    private static void pullDown(View swipe) {
        // All events share one down time. The finger drags from y 100 to y 500 in steps of 20, a
        // 400 px pull the test expects to start a refresh.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 500; y += 20) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
    }

    @Test
    public void homeLinksOpenTheirPages() {
        HomeActivity home = openHome("13800000001");
        View page = page(home, HomePageFragment.class);
        waitFor(() -> text(page, "Carrara Duo") != null);
        String h5 = server.h5Url();

        tap(page.findViewById(R.id.tvTitle));
        assertEquals(h5 + "search?orgId=org1", webUrl(home));
        tap(page.findViewById(R.id.ivHotCombination));
        assertEquals(h5 + "popularCombination", webUrl(home));
        tap(page.findViewById(R.id.ivStoreAttention));
        assertEquals(h5 + "followTheShop", webUrl(home));
        tap(page.findViewById(R.id.ivStoreSelection));
        assertEquals(h5 + "followTheShop?featuredShops=1", webUrl(home));
        // A hot combo row from the user's own Home opens its list page with combId and
        // isPurchase=1.
        tap(row(page.findViewById(R.id.srvHotCombination), "Carrara Duo"));
        assertEquals(h5 + "combinationList?combId=c1&isPurchase=1", webUrl(home));

        tap(page.findViewById(R.id.ivKf));
        // The service button starts the chat activity itself rather than a web page, so its intent
        // is read from the shadow instead of through webUrl.
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(UnicornServiceActivity.class.getName(), chat.getComponent().getClassName());
        UnicornServiceActivity screen = start(UnicornServiceActivity.class, chat).get();
        assertNotNull(text(screen.getWindow().getDecorView(), home.getString(R.string.kf))); // the chat's title
    }

    /** The name of the first hot combo. */
    private static String firstHotCombo(View page) {
        RecyclerView list = page.findViewById(R.id.srvHotCombination);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // This is null when position 0 has no bound view holder yet, as before the list is laid
        // out.
        return first == null ? null : String.valueOf(((TextView) first.itemView.findViewById(R.id.tvCombination)).getText());
    }
}
