package com.fentara.tinymall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.fentara.tinymall.constants.BizBuildConfigHelper;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.valdarix.common.db.KV;
import org.valdarix.common.http.CommonHttpConfig;
import stubserver.ShopServer;

/**
 * Runs the real App against a fresh server replacement of stubs/server for each test. The app is
 * pointed at it the way EnvConfigActivity does, through the KV settings api_host and h5_host; as
 * HttpUtil and BizConstants read them once per process, the server keeps one loopback port for
 * the whole run.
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
    public void startServer() {
        server = ShopServer.start(port);
        port = server.port();
        KV.Companion.put("api_host", server.baseUrl());
        KV.Companion.put("h5_host", server.h5Url());
        // What App.onCreate does with the stored host on the next start of the process.
        CommonHttpConfig.INSTANCE.baseUrl(new BizBuildConfigHelper().getAPI_HOST());
    }

    @After
    public void stopServer() {
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(PROCESS_HANDLER);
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
