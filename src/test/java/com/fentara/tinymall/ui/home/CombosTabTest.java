/*
 * Drives the Combos tab of a signed-in Home against the stub server, reseeding it first. Extra
 * combos check paging: a first page of ten, a load-more that brings the rest, and a refresh back
 * to one page. An empty seed shows the empty view.
 */
package com.fentara.tinymall.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import com.google.gson.JsonArray;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.fentara.tinymall.R;
import org.junit.Test;
import org.valdarix.common.recyclerview.SmartRecyclerView;

/** The Combos tab (ComposeFragment): the newest combos of all shops, page by page. */
public class CombosTabTest extends SignedInTest {

    @Test
    public void combosTabPagesThroughTheNewestCombos() throws Exception {
        // The twelve added combos are dated older than the seeded ones, so they sort last. Six
        // seeded plus twelve gives eighteen.
        reseed(seed -> addCombos(seed, 12)); // 18 combos in all
        View combos = openCombos(openHome("13800000001"));
        assertEquals(10, rows(combos));
        assertNotNull(text(combos, "Statuario Select")); // the newest first

        SwipeToLoadLayout swipe = combos.findViewById(R.id.swipeLayout);
        // Setting loading-more by hand fires the list's load-more listener, as reaching the end
        // would. With ten of eighteen shown, the next page brings the other eight.
        swipe.setLoadingMore(true); // the list's end reached
        waitFor(() -> rows(combos) == 18);
        waitFor(() -> !swipe.isLoadingMore());
        SmartRecyclerView list = combos.findViewById(R.id.swipe_target);
        list.scrollToPosition(17);
        later(100);
        assertNotNull(text(combos, "Extra 01")); // the oldest last

        swipe.setRefreshing(true);
        waitFor(() -> rows(combos) == 10);
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyView() throws Exception {
        reseed(seed -> seed.add("combos", new JsonArray()));
        HomeActivity home = openHome("13800000001");
        tap(home.findViewById(R.id.tvClassify));
        later(100);
        View combos = page(home, ComposeFragment.class);
        waitFor(() -> text(combos, "Nothing here yet") != null);
        assertEquals(0, rows(combos));
    }
}
