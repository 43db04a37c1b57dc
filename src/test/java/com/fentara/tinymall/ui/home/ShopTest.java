/*
 * Opens a shop from Home's followed or featured list and checks the shop activity's main fragment.
 * It covers the shop title, its own banners and only its own combos, paging through them, and the
 * empty view for a shop with neither. Shop rows start ShopActivity with orgId and orgName extras,
 * and the test feeds that intent to a freshly built activity.
 */
package com.fentara.tinymall.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.fentara.tinymall.R;
import org.junit.Test;

/** Opening a shop: ShopActivity with MainFragment, that shop's banner and combos page by page. */
public class ShopTest extends SignedInTest {

    @Test
    public void aFeaturedOrFollowedShopOpensWithItsBannerAndCombos() {
        HomeActivity home = openHome("13800000001");
        View page = page(home, HomePageFragment.class);
        waitFor(() -> text(page, "Carrara Duo") != null);

        tap(row(page.findViewById(R.id.srvStoreAttention), "MarbleKing"));
        Intent followed = shadowOf(home).getNextStartedActivity();
        tap(row(page.findViewById(R.id.srvStoreSelection), "MarbleKing"));
        Intent featured = shadowOf(home).getNextStartedActivity();
        // Both lists must start the same activity with the same extras for the same shop.
        for (Intent intent : new Intent[] {followed, featured}) {
            assertEquals(ShopActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("org2", intent.getStringExtra("orgId"));
            assertEquals("MarbleKing", intent.getStringExtra("orgName"));
        }

        ShopActivity shop = start(ShopActivity.class, featured).get();
        later(100);
        View main = page(shop, MainFragment.class);
        waitFor(() -> rows(main) > 0);
        // The shop's five seeded combos fit in a single page.
        assertEquals(5, rows(main));
        assertNotNull(text(main.findViewById(R.id.titleView), "MarbleKing"));
        assertEquals(View.GONE, main.findViewById(R.id.llParent).getVisibility());
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.llIndicators)).getChildCount() == 3); // its three banners
        assertNotNull(text(main, "Statuario Select"));
        // Combos of other shops must not appear in this shop's list.
        assertNull(text(main, "Jade Green Pair")); // StoneHouse's

        tap(main, "Nero Marquina Trio");
        // Inside a shop, the combo url adds canPurchase=1 ahead of isPurchase=1.
        assertEquals(server.h5Url() + "combinationList?combId=c2&canPurchase=1&isPurchase=1", webUrl(shop));
    }

    @Test
    public void aShopPagesThroughItsCombos() throws Exception {
        // Twelve added to the shop's five makes seventeen: a page of ten, then seven.
        reseed(seed -> addCombos(seed, 12)); // MarbleKing then has 17
        ShopActivity shop = openFollowedShop("MarbleKing");
        View main = page(shop, MainFragment.class);
        waitFor(() -> rows(main) == 10);
        SwipeToLoadLayout swipe = main.findViewById(R.id.swipeLayout);
        swipe.setLoadingMore(true);
        waitFor(() -> rows(main) == 17);
        waitFor(() -> !swipe.isLoadingMore());
        // A load-more past the end must still end its loading state, or the wait below would time
        // out.
        swipe.setLoadingMore(true); // a page past the end adds nothing
        waitFor(() -> !swipe.isLoadingMore());
        assertEquals(17, rows(main));
        later(1000);
        swipe.setRefreshing(true);
        // The refresh replaces the seventeen rows with a new first page of ten.
        waitFor(() -> rows(main) == 10);
    }

    @Test
    public void aFollowedShopWithoutBannersOrCombosShowsTheEmptyView() throws Exception {
        // The first seeded user now follows org3, which has no banners and, as the test expects,
        // no combos. It then appears in that user's followed list.
        reseed(seed -> seed.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("follows").add("org3"));
        ShopActivity shop = openFollowedShop("DaveStudio");
        View main = page(shop, MainFragment.class);
        waitFor(() -> text(main, "Nothing here yet") != null);
        assertEquals(0, rows(main));
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.llIndicators)).getChildCount());
    }

    /** Alice's Home, then the followed shop of this name. */
    private ShopActivity openFollowedShop(String name) {
        HomeActivity home = openHome("13800000001");
        View page = page(home, HomePageFragment.class);
        // The followed list fills after the server answers, so its row is waited for before the
        // tap.
        waitFor(() -> text(page.findViewById(R.id.srvStoreAttention), name) != null);
        tap(row(page.findViewById(R.id.srvStoreAttention), name));
        ShopActivity shop = start(ShopActivity.class, shadowOf(home).getNextStartedActivity()).get();
        later(100);
        return shop;
    }
}
