package com.zendezo.n80;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;

import com.zendezo.n80.webview.PageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Shared steps of the tests: starting a page as the app does, pointing the app at a local
 * server, and waiting for work that ends on the main looper.
 */
public class TestSupport {

    public static PageActivity startPage(String url, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageActivity.class)
                .putExtra("title", "APP").putExtra("url", url).putExtra("type", type);
        return Robolectric.buildActivity(PageActivity.class, intent).setup().get();
    }

    /** Points BaseApplication's server and site at a MockWebServer on this machine. */
    public static MockWebServer startServer() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getLoopbackAddress(), 0);
        BaseApplication.server = server.url("/").toString();
        BaseApplication.static_url = BaseApplication.server + "ceshi/";
        return server;
    }

    /** Lets time pass in 50 ms steps, so work posted along the way runs at its time. */
    public static void passTime(long millis) {
        for (long passed = 0; passed < millis; passed += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, millis - passed)));
        }
    }

    /**
     * Waits up to 10 s for work on other threads, letting the app's time pass with the wall
     * clock's, so that frames (and so the messages a drawing view holds back) come too.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            passTime(20);
        }
    }

    public static WebResourceRequest get(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }
}
