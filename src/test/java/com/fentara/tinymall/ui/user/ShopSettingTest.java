/*
 * Opens ShopSettingActivity directly from an explicit Intent as a signed-in user and checks its
 * first layout. The banner list holds only the add row, and the page shows its banners heading.
 */
package com.fentara.tinymall.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.fentara.tinymall.R;
import com.fentara.tinymall.ui.home.SignedInTest;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The shop settings page (ShopSettingActivity), opened from its Intent. */
public class ShopSettingTest extends SignedInTest {

    @Test
    public void itOpensWithItsBannerListAndAddRow() {
        ShopSettingActivity page = start(ShopSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopSettingActivity.class)).get();
        RecyclerView banners = page.findViewById(R.id.recyclerViewBanner);
        assertEquals(1, banners.getAdapter().getItemCount()); // no banner yet, the add row
        assertNotNull(text(banners, "Add banner"));
        assertNotNull(text(page.getWindow().getDecorView(), "Shop banners"));
    }
}
