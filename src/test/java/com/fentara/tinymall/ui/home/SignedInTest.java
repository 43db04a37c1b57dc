package com.fentara.tinymall.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.fentara.tinymall.AppTestBase;
import com.fentara.tinymall.R;
import com.fentara.tinymall.ui.common.LoginActivity;
import com.fentara.tinymall.ui.web.WebActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Consumer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.valdarix.common.db.KV;
import org.valdarix.common.db.KVBean;
import org.valdarix.common.recyclerview.SmartRecyclerView;
import stubserver.ShopServer;

/** Tests that start from a user signed in through LoginActivity, and what they share. */
public abstract class SignedInTest extends AppTestBase {

    /**
     * Signs in through LoginActivity with phone (Australian when it starts with 0) and password
     * abc123; returns the Home intent it starts.
     */
    protected Intent logIn(String phone) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The country code: the region list opens, the user picks China (+86) or Australia (+61).
        login.findViewById(R.id.tvAreaCode).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("countryNumber", phone.startsWith("0") ? "61" : "86"));
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.etPass)).setText("abc123");
        login.findViewById(R.id.tvSure).performClick();
        waitFor(login::isFinishing);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertNotNull(home);
        return home;
    }

    /** Signs in and opens Home with its first tab loaded. */
    protected HomeActivity openHome(String phone) {
        Intent intent = logIn(phone);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        later(100);
        return home;
    }

    /** The activity's fragment of this type. */
    protected static <T extends Fragment> T fragment(FragmentActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The view of the activity's fragment of this type. */
    protected static View page(FragmentActivity home, Class<? extends Fragment> type) {
        return fragment(home, type).getView();
    }

    /** The url of the WebActivity the activity started last. */
    protected static String webUrl(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    /** Opens Home's Combos tab and waits for its first page. */
    protected View openCombos(HomeActivity home) {
        tap(home.findViewById(R.id.tvClassify));
        later(100);
        View combos = page(home, ComposeFragment.class);
        waitFor(() -> rows(combos) > 0);
        return combos;
    }

    /** How many rows the page's list (swipe_target) holds. */
    protected static int rows(View page) {
        SmartRecyclerView list = page.findViewById(R.id.swipe_target);
        RecyclerView.Adapter<?> adapter = list.getRealAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Adds count combos of MarbleKing (org2), older than the seed's, named "Extra 01" and on. */
    protected static void addCombos(JsonObject seed, int count) {
        for (int i = 1; i <= count; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("combId", "x" + i);
            c.addProperty("orgId", "org2");
            c.addProperty("combName", String.format("Extra %02d", i));
            JsonArray blocks = new JsonArray();
            blocks.add("b10");
            c.add("blocks", blocks);
            c.addProperty("forSale", true);
            c.addProperty("createTime", String.format("2024-03-%02d 09:00:00", i));
            seed.getAsJsonArray("combos").add(c);
        }
    }

    /** Starts the activity of an intent the app started, as Android would. */
    protected static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Lets the main looper's clock run on by ms (delayed posts, the fragments' lazy load). */
    protected static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The shown TextView under root whose text is text, or null. */
    protected static TextView text(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps view as a finger does: the nearest view, itself or a parent, that takes clicks. */
    protected static void tap(View view) {
        View v = view;
        while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        assertNotNull("nothing takes the tap", v);
        v.performClick();
    }

    /** Taps the shown text under root. */
    protected static void tap(View root, String text) {
        TextView view = text(root, text);
        assertNotNull("no text " + text, view);
        tap(view);
    }

    /** The row of a list under root that shows text. */
    protected static View row(View root, String text) {
        View v = text(root, text);
        assertNotNull("no row " + text, v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The toast shown after the app's toast delay. */
    protected static String toast() {
        later(300);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text stored in KV under key, or null. */
    protected static String kv(String key) {
        KVBean bean = KV.Companion.getKVDao().get(key);
        return bean == null ? null : bean.getStringValue();
    }

    /** Restarts the server on its port with the seed changed by edit. */
    protected void reseed(Consumer<JsonObject> edit) throws Exception {
        JsonObject seed;
        try (InputStreamReader in = new InputStreamReader(
                ShopServer.class.getClassLoader().getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        edit.accept(seed);
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), seed.toString());
        int port = server.port();
        server.stop();
        server = ShopServer.start(port, file.getPath());
    }
}
