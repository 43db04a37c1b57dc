package com.fentara.tinymall.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.fentara.tinymall.AppTestBase;
import com.fentara.tinymall.db.DB;
import com.fentara.tinymall.entity.BlockEntity;
import com.fentara.tinymall.entity.UserHelper;
import com.fentara.tinymall.ui.common.LoginActivity;
import com.fentara.tinymall.ui.web.JsInject;
import com.fentara.tinymall.ui.web.WebActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import kotlin.Pair;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.valdarix.common.db.KV;
import org.valdarix.common.db.KVBean;

/**
 * What the tests of the web bridge, the block downloads, the download records and the image
 * viewers share: a user logged in through LoginActivity, a shop page opened with WebActivity.load
 * and its bridge, and the download service run the way Android runs it when the manager starts it.
 */
public abstract class BlockTestBase extends AppTestBase {
    protected Application app;
    protected final BlockDownloadManager manager = BlockDownloadManager.Companion.get();

    /**
     * Android gives each run of the app a new process; under Robolectric the manager's single
     * instance (and its one worker thread) lives on between tests, so it starts each test as a new
     * process would have it.
     */
    @Before
    public void freshProcess() {
        manager.onLogOut();
        manager.getFreeBlockList().clear();
        manager.getPreDeleteBlockId().clear();
        // Nor is any screen of an earlier test still listening to it.
        manager.getDownloadOverObList().clear();
        manager.getImageObList().clear();
        manager.getPictureObList().clear();
        manager.getDownloadFailObList().clear();
        manager.setQueueAStatus(manager.getWAITING());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        onWifi(true);
    }

    /** The text of the toast the user sees now (ToastUtil shows each for 2.2 s, 0.2 s after asked). */
    protected static String toast() {
        idleFor(2500);
        return ShadowToast.getTextOfLatestToast();
    }

    protected void onWifi(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    /** Logs in on the login screen with the seed password; returns the screen it opens (Home). */
    protected Intent logIn(String phone) {
        return shadowOf(logInWithPassword("+61", phone)).getNextStartedActivity();
    }

    /** Runs the main looper with the clock moving on, for posted and delayed work (layout, lazy loads). */
    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @SafeVarargs
    protected final WebActivity openPage(String url, String blockId, Pair<String, Object>... pairs) {
        WebActivity.Companion.load(app, url, blockId, pairs);
        Intent intent = shadowOf(app).getNextStartedActivity();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        idleFor(100);
        return page;
    }

    protected static JsInject bridge(WebActivity page) {
        return (JsInject) shadowOf(page.getWebView()).getJavascriptInterface("control");
    }

    /** The last script the app ran in the page (or the last URL it loaded). */
    protected static String lastJs(WebActivity page) {
        idleFor(10);
        return shadowOf(page.getWebView()).getLastLoadedUrl();
    }

    /** The block as its detail page hands it to the bridge. */
    protected String blockJson(String blockId) {
        return server.blockJson(blockId);
    }

    /** The page's JSON with image index of the head-up list pointing at a file the server does not have. */
    protected String blockJsonWithMissingImage(String blockId, int index) {
        JsonObject o = JsonParser.parseString(server.blockJson(blockId)).getAsJsonObject();
        String url = o.getAsJsonArray("headUpImgList").get(index).getAsString();
        o.getAsJsonArray("headUpImgList").set(index, new com.google.gson.JsonPrimitive(url.replace(".png", "-gone.png")));
        return o.toString();
    }

    /** The block's stored download status (0 none, 1 downloading, 2 done, 3 paused, 4 failed). */
    protected static KVBean kv(String key) {
        return KV.Companion.getKVDao().get(key);
    }

    protected static int stored(String blockId) {
        BlockEntity b = DB.Companion.getBlockDao().selectByBlockId(blockId, UserHelper.Companion.getUserId());
        return b == null ? 0 : b.getDownloadStatus();
    }

    /**
     * Runs ImageDownloadService for the next start the manager asked for, as Android would, and
     * waits until that run has ended. Returns the block it was started for.
     */
    protected BlockEntity runNextDownload() {
        return runDownload(startedDownload());
    }

    /** Runs ImageDownloadService for this start the manager asked for, and waits until the run has ended. */
    protected BlockEntity runDownload(Intent intent) {
        BlockEntity block = intent.getParcelableExtra("data");
        Robolectric.buildService(ImageDownloadService.class, intent).create().startCommand(0, 1);
        // The run has ended once the block is no longer downloading and the queue is free again, or
        // has handed the next block on.
        waitFor(() -> stored(block.getBlockId()) != 1 && (manager.getQueueAStatus() == manager.getWAITING()
                || shadowOf(app).peekNextStartedService() != null));
        idleFor(10);
        return block;
    }

    /** The next start of the download service the manager asked for (waits for it). */
    protected Intent startedDownload() {
        Intent[] next = {null};
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(ImageDownloadService.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** True when the manager asked for no start of the download service within a while. */
    protected boolean noDownloadStarted() {
        for (int i = 0; i < 10; i++) {
            idleFor(50);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return shadowOf(app).getNextStartedService() == null;
    }

    /** Downloads the block from its page to the end. */
    protected void downloadBlock(WebActivity page, String blockId) {
        bridge(page).downloadImg(blockJson(blockId));
        runNextDownload();
        assertEquals(2, stored(blockId));
    }

    /** The first view of this type under v, itself included, or null. */
    protected static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static List<TextView> texts(View root) {
        List<TextView> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The visible view showing text, in root. */
    protected static TextView withText(View root, String text) {
        for (TextView t : texts(root)) {
            if (t.isShown() && text.contentEquals(t.getText())) return t;
        }
        throw new AssertionError("no view shows \"" + text + "\"");
    }

    /** True when a shown view's text contains text. */
    protected static boolean shows(View root, String text) {
        for (TextView t : texts(root)) {
            if (t.isShown() && t.getText().toString().contains(text)) return true;
        }
        return false;
    }

    protected static String string(int res, Object... args) {
        return RuntimeEnvironment.getApplication().getString(res, args);
    }

    protected static Activity build(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
