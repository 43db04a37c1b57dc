package com.fentara.tinymall;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import com.fentara.tinymall.constants.BizBuildConfigHelper;
import com.fentara.tinymall.entity.UserHelper;
import com.fentara.tinymall.ui.common.LoginActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.valdarix.common.db.KV;
import org.valdarix.common.http.CommonHttpConfig;
import org.valdarix.common.http.HttpUtil;
import org.valdarix.common.http.OKHttpUtil;
import org.valdarix.common.utils.ToastUtil;
import stubserver.ShopServer;

/**
 * Runs the real App against a fresh server replacement of stubs/server for each test. The app is
 * pointed at it the way EnvConfigActivity does, through the KV settings api_host and h5_host; as
 * HttpUtil and BizConstants read them once per process, the server keeps one loopback port for
 * the whole run.
 *
 * Each test is a new start of the app, but Robolectric runs them all in one process and keeps the
 * statics; what the app keeps in them is set back to how a new process has it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    private static int port;
    protected ShopServer server;

    /**
     * Android gives every process a default uncaught-exception handler, which CrashHandler wraps;
     * the JVM doesn't. Each test's App is a new process, so the handler is set back after each test.
     */
    private static final Thread.UncaughtExceptionHandler PROCESS_HANDLER = (thread, e) -> e.printStackTrace();

    @BeforeClass
    public static void androidDefaultHandler() {
        Thread.setDefaultUncaughtExceptionHandler(PROCESS_HANDLER);
    }

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(port);
        port = server.port();
        KV.Companion.put("api_host", server.baseUrl());
        KV.Companion.put("h5_host", server.h5Url());
        // What App.onCreate does with the stored host on the next start of the process.
        CommonHttpConfig.INSTANCE.baseUrl(new BizBuildConfigHelper().getAPI_HOST());
        // The HTTP clients, built once per process with this App's interceptor (BusinessInterceptor).
        renew(OKHttpUtil.class, "$Holder");
        renew(HttpUtil.class, "$Holder");
        // ToastUtil's queue runs on a main-looper handler, which a new test starts without.
        renew(ToastUtil.class, "$ToastUtilHolder");
        // FileProvider's roots would still name the folders of the first test.
        ((Map<?, ?>) staticField(FileProvider.class, "sCache").get(null)).clear();
    }

    /**
     * Ends the process: its screens, never destroyed, would still take the next App's EventBus
     * events (App.onCreate posts one), and its signed-in user would stay cached.
     */
    @After
    public void stopServer() throws Exception {
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(PROCESS_HANDLER);
        staticField(EventBus.class, "defaultInstance").set(null, null);
        UserHelper.Companion.setUser(null);
    }

    private static Field staticField(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Puts a new instance of a single-instance class into the field util of its holder class. The
     * instance is made before the holder is loaded: OKHttpUtil takes the App's interceptors once.
     */
    private static void renew(Class<?> type, String holder) throws Exception {
        Constructor<?> make = type.getDeclaredConstructor();
        make.setAccessible(true);
        Object instance = make.newInstance();
        staticField(Class.forName(type.getName() + holder, false, type.getClassLoader()), "util").set(null, instance);
    }

    /**
     * Logs a seed account in through LoginActivity with the password abc123, the area code as
     * picked in SelectRegionActivity ("+86", "+61"); returns the finished login screen.
     */
    protected static LoginActivity logInWithPassword(String areaCode, String phone) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.tvAreaCode)).setText(areaCode);
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.etPass)).setText("abc123");
        login.findViewById(R.id.tvSure).performClick();
        waitFor(login::isFinishing);
        return login;
    }

    /**
     * A request sent to the server from outside this app (another phone, a web page); returns its
     * answer, which must succeed.
     */
    protected JsonObject post(String path, String json, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("token", token);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(answer, answer.contains("\"result\":true"));
        return JsonParser.parseString(answer).getAsJsonObject();
    }

    /** Runs the main looper until the condition holds, as network answers arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
