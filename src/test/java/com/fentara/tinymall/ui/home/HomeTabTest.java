package com.fentara.tinymall.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.fentara.tinymall.R;
import com.qiyukf.unicorn.api.UnicornServiceActivity;
import org.junit.Test;

/** The Home tab (HomeActivity → HomePageFragment) and the three tabs. */
public class HomeTabTest extends SignedInTest {

    @Test
    public void homeTabShowsBannerShopsHotCombosAndFollowedShops() {
        HomeActivity home = openHome("13800000001"); // Alice of StoneHouse, follows MarbleKing
        View page = page(home, HomePageFragment.class);
        waitFor(() -> text(page, "Carrara Duo") != null);
        assertNotNull(((ViewPager) page.findViewById(R.id.viewPager)).getAdapter());
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.llIndicators)).getChildCount()); // StoneHouse's banners
        assertNotNull(text(page.findViewById(R.id.srvStoreSelection), "MarbleKing"));
        assertNull(text(page.findViewById(R.id.srvStoreSelection), "StoneHouse"));
        assertNull("a shop without banners is not featured", text(page.findViewById(R.id.srvStoreSelection), "DaveStudio"));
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
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.llIndicators)).getChildCount());
        tap(banner.getChildAt(0));
        assertEquals(server.h5Url() + "setUpShop?orgId=org3", webUrl(home));
    }

    @Test
    public void theTabsSwitchAndPullToRefreshReloads() {
        HomeActivity home = openHome("13800000001");
        View page = page(home, HomePageFragment.class);
        waitFor(() -> text(page, "Carrara Duo") != null);

        tap(home.findViewById(R.id.tvClassify));
        later(100);
        ViewPager pager = home.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.tvClassify).isSelected());
        assertFalse(home.findViewById(R.id.tvMain).isSelected());
        View combos = page(home, ComposeFragment.class);
        waitFor(() -> text(combos, "Nero Marquina Trio") != null);
        tap(row(combos, "Nero Marquina Trio").findViewById(R.id.tvBuy)); // the most bought combo leads the hot list
        waitFor(() -> "Purchase successful".equals(toast()));

        tap(home.findViewById(R.id.tvMain));
        later(100);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Statuario Select", firstHotCombo(page));
        SwipeToLoadLayout swipe = page.findViewById(R.id.swipeLayout);
        swipe.setRefreshing(true); // the pull that starts a refresh
        waitFor(() -> "Nero Marquina Trio".equals(firstHotCombo(page)));
        waitFor(() -> !swipe.isRefreshing());

        tap(home.findViewById(R.id.tvMine));
        later(100);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.tvMine).isSelected());
        assertNotNull(text(page(home, MineFragment.class), "Alice"));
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
        tap(row(page.findViewById(R.id.srvHotCombination), "Carrara Duo"));
        assertEquals(h5 + "combinationList?combId=c1&isPurchase=1", webUrl(home));

        tap(page.findViewById(R.id.ivKf));
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(UnicornServiceActivity.class.getName(), chat.getComponent().getClassName());
        start(UnicornServiceActivity.class, chat);
    }

    /** The name of the first hot combo. */
    private static String firstHotCombo(View page) {
        RecyclerView list = page.findViewById(R.id.srvHotCombination);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        return first == null ? null : String.valueOf(((TextView) first.itemView.findViewById(R.id.tvCombination)).getText());
    }
}
