/*
 * Exercises a combo row in the list that openCombos shows on HomeActivity. The tests find a row by
 * its title, tap its controls and check either the row's views or the H5 address the app opens,
 * read through webUrl. Between taps, later gives the list time to rebind, which is why rows are
 * looked up again after a change. The steps covered are the image toggle, rows that are reused
 * while scrolling, buying a combo and opening its detail page, the shop-permission dialog and the
 * password dialog of an encrypted combo.
 */
package com.fentara.tinymall.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fentara.tinymall.R;
import com.fentara.tinymall.widget.DecryptionDialog;
import com.fentara.tinymall.widget.ShopPermissionDialog;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A combo of the lists (ComposeAdapter): its images, its detail page, buying it, its password. */
public class ComboItemTest extends SignedInTest {

    @Test
    public void toggleShowsAndHidesTheImages() {
        View combos = openCombos(openHome("13800000001"));
        View row = row(combos, "Nero Marquina Trio");
        TextView toggle = row.findViewById(R.id.tvToggle);
        // The images start hidden behind the toggle.
        assertEquals(View.GONE, row.findViewById(R.id.flImage).getVisibility());
        assertEquals("Tap to view images", toggle.getText().toString());

        tap(toggle);
        assertEquals(View.VISIBLE, row.findViewById(R.id.flImage).getVisibility());
        assertEquals("Tap to hide images", toggle.getText().toString());
        RecyclerView images = row.findViewById(R.id.innerRecyclerView);
        assertEquals(7, images.getAdapter().getItemCount()); // the head-up images of its three blocks

        tap(toggle);
        assertEquals(View.GONE, row.findViewById(R.id.flImage).getVisibility());
        assertEquals("Tap to view images", toggle.getText().toString());
    }

    @Test
    public void theImagesOfRowsScrolledIntoViewOpenTheirOwnCombos() throws Exception {
        reseed(seed -> addCombos(seed, 12)); // a first page of 10, more than the screen holds
        HomeActivity home = openHome("13800000001");
        View combos = openCombos(home);
        RecyclerView list = combos.findViewById(R.id.swipe_target);
        for (int i = 0; i < 12; i++) { // a finger scrolls to the end, rows leaving at the top are reused below
            list.scrollBy(0, 120);
            later(20);
        }

        // The last three rows, reached only by scrolling, must each open their own combo; the
        // toggle is closed again before the next row.
        for (int n = 11; n >= 9; n--) {
            View row = row(combos, String.format("Extra %02d", n));
            tap(row.findViewById(R.id.tvToggle));
            later(100);
            RecyclerView images = row.findViewById(R.id.innerRecyclerView);
            tap(images.getChildAt(0).findViewById(R.id.ivBlock));
            String url = webUrl(home);
            // The URL is the failure message, so a wrong combId shows up in the report.
            assertTrue(url, url.startsWith(server.h5Url() + "combinationList?combId=x" + n + "&"));
            tap(row.findViewById(R.id.tvToggle));
            later(100);
        }
    }

    @Test
    public void buyingAComboAndOpeningItsDetailPage() {
        HomeActivity home = openHome("13800000001");
        View combos = openCombos(home);
        // The detail address ends with canPurchase, 1 before the combo is bought and 0 afterwards.
        String detail = server.h5Url() + "combinationList?combId=c2&canPurchase=";

        tap(combos, "Nero Marquina Trio");
        assertEquals(detail + "1", webUrl(home));
        later(100);
        assertEquals(Color.parseColor("#999999"), ((TextView) text(combos, "Nero Marquina Trio")).getCurrentTextColor()); // seen

        tap(row(combos, "Nero Marquina Trio").findViewById(R.id.tvBuy));
        // Buying shows a success toast, and the detail page then opens with canPurchase=0.
        waitFor(() -> "Purchase successful".equals(toast()));
        tap(combos, "Nero Marquina Trio");
        assertEquals(detail + "0", webUrl(home));

        later(3000);
        // Three seconds later a second purchase is refused with its own toast.
        tap(row(combos, "Nero Marquina Trio").findViewById(R.id.tvBuy));
        waitFor(() -> "Your shop has already bought this combination".equals(toast()));
    }

    @Test
    public void buyingWithoutShopPermissionLeadsToTheShopSettings() {
        HomeActivity home = openHome("13800000001"); // StoneHouse has no shop permission
        View combos = openCombos(home);
        tap(row(combos, "Statuario Select").findViewById(R.id.tvBuy));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShopPermissionDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(R.id.tvSure));
        // Confirming the dialog opens the shop setup page for org1 and closes the dialog.
        assertEquals(server.h5Url() + "setUpShop?orgId=org1", webUrl(home));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anEncryptedComboAsksForItsPassword() {
        HomeActivity home = openHome("13800000001");
        View combos = openCombos(home);
        View row = row(combos, "Calacatta Gold Reserve");
        // An encrypted row hides the buy button and shows a lock icon.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tvBuy).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivEncryption).getVisibility());
        TextView toggle = row.findViewById(R.id.tvToggle);
        assertEquals("Enter the password to view images", toggle.getText().toString());

        tap(toggle);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DecryptionDialog);
        EditText password = dialog.findViewById(R.id.etContent);
        View error = dialog.findViewById(R.id.tvErrorMsg);
        // An empty password and a wrong one both show the error and keep the dialog open.
        for (String wrong : new String[] {"", "1234"}) {
            password.setText(wrong);
            tap(dialog.findViewById(R.id.tvConfirm));
            waitFor(() -> error.getVisibility() == View.VISIBLE);
            assertTrue(dialog.isShowing());
            password.requestFocus(); // back in the field, the error hides
            assertEquals(View.INVISIBLE, error.getVisibility());
        }
        // The right password closes the dialog and opens combo c3's detail page as purchasable.
        password.setText("8888");
        tap(dialog.findViewById(R.id.tvConfirm));
        waitFor(() -> !dialog.isShowing());
        assertEquals(server.h5Url() + "combinationList?combId=c3&canPurchase=1", webUrl(home));
        later(100);
        View opened = row(combos, "Calacatta Gold Reserve");
        // After the rebind the row shows the buy button and its images.
        assertEquals(View.VISIBLE, opened.findViewById(R.id.tvBuy).getVisibility());
        assertEquals(View.VISIBLE, opened.findViewById(R.id.flImage).getVisibility());
    }
}
