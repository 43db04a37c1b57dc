/*
 * Robolectric tests that run the common library's jobs through the app's own screens and the test
 * server: key-value storage, list adapters, the loop pager, download progress, turning network
 * failures into results, the crash handler, image download and save, swipe-back and language
 * switching. The helpers app() and open() give the test application and a fully set-up screen, and
 * shownNames reads the rows on show. The colleague tests log in first so ColleaguesActivity loads
 * three colleagues from the server. waitFor polls until asynchronous work has reached the views.
 */
package org.valdarix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import androidx.lifecycle.ViewModelProvider;
import com.fentara.tinymall.AppTestBase;
import com.fentara.tinymall.R;
import com.fentara.tinymall.adapter.ColleagueListAdapter;
import com.fentara.tinymall.api.TinyMallApi;
import com.fentara.tinymall.app.App;
import com.fentara.tinymall.entity.BaseResult;
import com.fentara.tinymall.entity.ColleagueEntity;
import com.fentara.tinymall.ui.colleague.ColleaguesActivity;
import com.fentara.tinymall.ui.common.SettingActivity;
import com.fentara.tinymall.vm.MyColleaguesVM;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.BezierRadarHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.io.TextStreamsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.valdarix.common.adapter.LoopViewPagerAdapter;
import org.valdarix.common.adapter.ObservableArrayList;
import org.valdarix.common.core.BaseModel;
import org.valdarix.common.db.KV;
import org.valdarix.common.db.KVBean;
import org.valdarix.common.http.HttpUtil;
import org.valdarix.common.http.response.ProgressResponseBody;
import org.valdarix.common.http.response.ProgressResponseListener;
import org.valdarix.common.recyclerview.SmartRecyclerView;
import org.valdarix.common.swipe.SwipeBackLayout;
import org.valdarix.common.utils.CrashHandler;
import org.valdarix.common.utils.ImageUtil;
import org.valdarix.common.utils.LanguageUtil;

/** The jobs of the common library (org.valdarix.common) as the app runs them. */
public class CommonLibraryTest extends AppTestBase {

    /**
     * Robolectric's application for this run; the first test checks that App registered this same
     * instance at start.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // setup() drives the screen through create, start and resume, so its views exist and are
        // laid out before a test reads them.
        return Robolectric.buildActivity(screen, new Intent(app(), screen)).setup().get();
    }

    /** The names the colleague list shows, top to bottom. */
    private static List<String> shownNames(SmartRecyclerView list) {
        List<String> names = new ArrayList<>();
        // Only the attached children are read, so the names come from what the RecyclerView
        // actually laid out, not from the adapter's data.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvColleagueName);
            // Rows without a name view, such as the no-data view, are skipped; an emptied list
            // therefore gives no names while still having one child.
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    @Test
    public void appStartsToItsEndWithTheRefreshLayoutDefaults() {
        // A key-value entry "env" holding "release" shows the app's start wrote to storage before
        // any test code ran.
        assertSame(app(), App.Companion.getApplication());
        assertEquals("release", KV.Companion.getKVDao().get("env").getStringValue());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartRefreshLayout refresh = new SmartRefreshLayout(activity);
        activity.setContentView(refresh);
        // The header and footer are attached after the layout joins the window, so the checks wait
        // for both before reading them.
        waitFor(() -> refresh.getRefreshHeader() != null && refresh.getRefreshFooter() != null);
        assertTrue(refresh.getRefreshHeader() instanceof BezierRadarHeader);
        assertTrue(refresh.getRefreshFooter() instanceof BallPulseFooter);
    }

    @Test
    public void kvValuesSurviveANewDatabase() {
        KV.Companion.put("note", "hello");
        // Writing a key twice keeps only the last value, which is checked below as "world".
        KV.Companion.put("note", "world");
        KV.Companion.put("count", 7);
        KV.Companion.put("auto", true);
        KV.Companion.put("tags", new ArrayList<>(Arrays.asList("a", "b")));
        // Closing and rebuilding the database proves the values were written to storage rather
        // than kept in memory.
        KV.Companion.getDataBaseCreator().close();
        KV.Companion.build(app());

        KVBean note = KV.Companion.getKVDao().get("note");
        assertEquals("world", note.getStringValue());
        // A string entry leaves the int and list fields null, so each KVBean carries only the type
        // it was stored with.
        assertNull(note.getIntValue());
        assertNull(note.getArrayList());
        assertEquals(Integer.valueOf(7), KV.Companion.getKVDao().get("count").getIntValue());
        // The default false would come back for a missing key, so true shows the stored value was
        // read.
        assertTrue(KV.Companion.getBoolean("auto", false));
        assertEquals(Arrays.asList("a", "b"), KV.Companion.getKVDao().get("tags").getArrayList());
        KV.Companion.delete("note");
        // After delete the DAO returns null, not an empty bean.
        assertNull(KV.Companion.getKVDao().get("note"));
    }

    @Test
    public void colleagueListIsSortedAndGroupedByPinyinInitial() throws IOException {
        logInWithPassword("+86", "13800000001");
        // Alice takes a Chinese name, so the server's order (by role: 周敏, Bob, 王芳) is unsorted.
        TinyMallApi api = HttpUtil.Companion.getUtil().getService(TinyMallApi.class);
        // The nickname is saved before the screen opens, so the list it fetches already holds the
        // Chinese name.
        assertTrue(api.saveUserInfo(RequestBody.create("{\"nickname\":\"周敏\"}",
                MediaType.get("application/json"))).execute().body().success());

        ColleaguesActivity activity = open(ColleaguesActivity.class);
        SmartRecyclerView list = activity.findViewById(R.id.swipe_target);
        waitFor(() -> shownNames(list).size() == 3);
        // Sorting uses the pinyin initial, so Latin and Chinese names share one alphabet: Bob
        // gives B, 王芳 gives W, 周敏 gives Z.
        assertEquals(Arrays.asList("Bob", "王芳", "周敏"), shownNames(list));
        ColleagueListAdapter adapter = list.getRealAdapter();
        assertEquals(Arrays.asList("B", "W", "Z"),
                Arrays.asList(adapter.getGroupTitle(0), adapter.getGroupTitle(1), adapter.getGroupTitle(2)));
        // All three initials differ, so each row opens its own group and positions 1 and 2 each
        // start a new title.
        assertTrue(adapter.isFirstPosition(1) && adapter.isFirstPosition(2));
    }

    @Test
    public void listChangesReachTheRecyclerView() {
        logInWithPassword("+86", "13800000001");
        ColleaguesActivity activity = open(ColleaguesActivity.class);
        SmartRecyclerView list = activity.findViewById(R.id.swipe_target);
        waitFor(() -> shownNames(list).size() == 3);
        MyColleaguesVM vm = new ViewModelProvider(activity).get(MyColleaguesVM.class);

        ColleagueListAdapter adapter = list.getRealAdapter();
        // addData inserts at position 0, so the new row appears at the top without sorting.
        adapter.addData(new ColleagueEntity("", "Zed", "13800000009", "org1", "-", "u9", 2), 0);
        waitFor(() -> shownNames(list).get(0).equals("Zed"));
        // The view model's list is the one behind the adapter, so removing from it reaches the
        // view as well.
        vm.getColleagueList().remove(0);
        waitFor(() -> shownNames(list).get(0).equals("Alice"));
        // reset(null) leaves the list empty, and the view falls back to its no-data view.
        vm.getColleagueList().reset(null);
        waitFor(() -> shownNames(list).isEmpty());
        assertEquals(1, list.getChildCount()); // the no-data view
    }

    @Test
    public void aListTakesAnotherAdapterTheSameAgainOrNone() {
        logInWithPassword("+86", "13800000001");
        ColleaguesActivity activity = open(ColleaguesActivity.class);
        SmartRecyclerView list = activity.findViewById(R.id.swipe_target);
        waitFor(() -> shownNames(list).size() == 3);
        ColleagueListAdapter first = list.getRealAdapter();
        MyColleaguesVM vm = new ViewModelProvider(activity).get(MyColleaguesVM.class);

        ObservableArrayList<ColleagueEntity> others = new ObservableArrayList<>();
        others.add(new ColleagueEntity("", "Zed", "13800000009", "org1", "-", "u9", 2));
        // The new adapter owns a separate list, so the view must switch its data source.
        list.setAdapter(new ColleagueListAdapter(activity, others, null));
        waitFor(() -> shownNames(list).equals(Arrays.asList("Zed")));
        vm.getColleagueList().remove(0); // the first adapter's list, no longer shown
        // The view still shows only Zed, so changes to the replaced adapter's list no longer reach
        // it.
        waitFor(() -> shownNames(list).equals(Arrays.asList("Zed")));

        list.setAdapter(first);
        // Setting the same adapter twice must show its rows once: two rows remain after the
        // earlier removal.
        list.setAdapter(first);
        waitFor(() -> shownNames(list).size() == 2);
        // A null adapter clears the rows instead of keeping the last ones.
        list.setAdapter(null);
        waitFor(() -> shownNames(list).isEmpty());
    }

    @Test
    public void loopPagerDotsFollowItsData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        LinearLayout dots = new LinearLayout(activity);
        ObservableArrayList<String> banners = new ObservableArrayList<>();
        banners.addAll(Arrays.asList("a.png", "b.png"));
        LoopViewPagerAdapter<String> adapter = new LoopViewPagerAdapter<>(pager, dots, banners);
        pager.setAdapter(adapter);
        // dataSetChanged rebuilds the dot row, one dot per item: two here, and three after a
        // banner is added.
        adapter.dataSetChanged();
        assertEquals(2, dots.getChildCount());
        banners.add("c.png");
        adapter.dataSetChanged();
        assertEquals(3, dots.getChildCount());
    }

    @Test
    public void downloadProgressEndsAtOneWithoutAKnownLength() throws IOException {
        List<Float> percents = new ArrayList<>();
        ProgressResponseListener listener = (numBytes, totalBytes, percent, perSecond) -> percents.add(percent);
        // A chunked answer, whose length is unknown (-1), then an empty one (length 0).
        ResponseBody chunked = ResponseBody.create(new Buffer().write(new byte[3000]), null, -1);
        // With a total of -1 no fraction can be worked out while reading, so the listener gets 0
        // and then 1 when the stream ends.
        assertEquals(3000, new ProgressResponseBody(chunked, listener).bytes().length);
        assertEquals(Arrays.asList(0f, 1f), percents);
        percents.clear();
        assertEquals(0, new ProgressResponseBody(ResponseBody.create(new Buffer(), null, 0), listener).bytes().length);
        // A body of length 0 reports a single 1, not a division of zero by zero.
        assertEquals(Arrays.asList(1f), percents);
    }

    @Test
    public void aRequestLostToTheNetworkEndsAsAFailedResult() throws Exception {
        // The URL is built before the server stops, so the read is aimed at a closed port.
        URL apk = new URL(server.baseUrl() + "files/apk/tinymall.apk");
        server.stop();
        // convert runs the read inside a coroutine on the main dispatcher and hands back a
        // BaseResult instead of throwing.
        Deferred<BaseResult<byte[]>> answer = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getMain(),
                CoroutineStart.DEFAULT, (scope, cont) -> new BaseModel().<byte[], BaseResult<byte[]>>convert(
                        () -> TextStreamsKt.readBytes(apk), cont));
        waitFor(answer::isCompleted);
        // The network error does not escape the Deferred: it becomes a result with success false
        // and code -1.
        assertNull(answer.getCompletionExceptionOrNull());
        assertFalse(answer.getCompleted().success());
        assertEquals(Integer.valueOf(-1), answer.getCompleted().getCode());
    }

    @Test
    public void aCrashWithoutExternalStorageStillReachesTheSystemHandler() {
        List<Throwable> reached = new ArrayList<>();
        // The recording handler goes in first, so CrashHandler.init finds it as the earlier
        // default and can pass crashes on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> reached.add(e));
        CrashHandler.Companion.init(app()); // as a process starts, over the system's handler
        // The storage card is gone: its folder no longer exists.
        ShadowEnvironment.setExternalStorageDirectory(new File(app().getCacheDir(), "gone/card").toPath());
        RuntimeException crash = new RuntimeException("crash");
        // The current default is now CrashHandler, so this sends the crash through it.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        // The same exception arrives once and unchanged, even though the external folder for the
        // log is missing.
        assertEquals(Arrays.asList(crash), reached);
    }

    @Test
    public void imageUtilDownloadsABlockImageAndSavesItToPictures() throws IOException {
        // The image URL is the first head-up image in block b1's JSON from the test server.
        String url = JsonParser.parseString(server.blockJson("b1")).getAsJsonObject()
                .getAsJsonArray("headUpImgList").get(0).getAsString();
        File dir = app().getExternalFilesDir("");
        float[] progress = {0f};
        // The listener keeps only the latest percent, which must end at 1 once the whole image is
        // read.
        String path = ImageUtil.INSTANCE.downloadImageFile(url, "b1.png",
                (numBytes, totalBytes, percent, perSecond) -> progress[0] = percent, dir.getPath());
        Bitmap image = BitmapFactory.decodeFile(path);
        assertEquals(640, image.getWidth());
        assertEquals(480, image.getHeight());
        assertEquals(1f, progress[0], 0.001f);
        try {
            // A missing image throws IOException and leaves no partial file behind under the given
            // name.
            ImageUtil.INSTANCE.downloadImageFile(url + "-gone", "gone.png",
                    (numBytes, totalBytes, percent, perSecond) -> { }, dir.getPath());
            fail("a missing image must throw");
        } catch (IOException expected) {
            assertFalse(new File(dir, "gone.png").exists());
        }

        File pictures = new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "tiny_mall_img");
        String saved = ImageUtil.INSTANCE.saveBitmapToFile(app(), image, pictures.getPath(), true);
        // The saved file lands directly inside the pictures folder given to saveBitmapToFile.
        assertEquals(pictures, new File(saved).getParentFile());
        assertEquals(640, BitmapFactory.decodeFile(saved).getWidth());
    }

    @Test
    public void swipeBackClosesTheScreen() {
        SettingActivity dragged = open(SettingActivity.class);
        View decor = dragged.getWindow().getDecorView();
        // The swipe-back layout wraps the content as the decor view's first child.
        assertTrue(((android.view.ViewGroup) decor).getChildAt(0) instanceof SwipeBackLayout);
        long t = SystemClock.uptimeMillis();
        float y = decor.getHeight() / 2f;
        // The drag starts 2 pixels from the left edge, where an edge swipe is picked up.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 16 ms apart each add 6% of the width, so the finger reaches 60% before it
            // lifts.
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE,
                    2 + decor.getWidth() * 0.06f * i, y, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP,
                2 + decor.getWidth() * 0.6f, y, 0));
        waitFor(dragged::isFinishing);

        SettingActivity closed = open(SettingActivity.class);
        // scrollToFinishActivity closes the screen without any touch and must also end in
        // finishing.
        closed.scrollToFinishActivity();
        waitFor(closed::isFinishing);
    }

    @Test
    public void languageChangeRewrapsTheScreens() {
        // Each open builds a new screen after the change, so its text shows whether the chosen
        // language took effect.
        LanguageUtil.INSTANCE.setLanguage(app(), "ZH");
        assertEquals("自动继续未完成的下载",
                ((TextView) open(SettingActivity.class).findViewById(R.id.tvAutoDownload)).getText().toString());
        LanguageUtil.INSTANCE.setLanguage(app(), "EN");
        assertEquals("Resume unfinished downloads automatically",
                ((TextView) open(SettingActivity.class).findViewById(R.id.tvAutoDownload)).getText().toString());
    }
}
