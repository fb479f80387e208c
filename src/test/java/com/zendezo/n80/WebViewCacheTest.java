/*
 * Checks that the page screen's WebViewClient fetches each cacheable static resource from the
 * server once and then answers it from a cache. It also checks that the cache empties either
 * through the page's JavaScript interface or when the splash screen gets a new html version. Each
 * test runs a local MockWebServer whose dispatcher counts requests per path, so a count that stays
 * at 1 shows a later answer came from the cache.
 */
package com.zendezo.n80;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zendezo.n80.common.utils.MUtil;
import com.zendezo.n80.webview.JsApiUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class WebViewCacheTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Concurrent because MockWebServer calls the dispatcher on its own threads while the tests
     * read the counts on the test thread.
     */
    private final Map<String, Integer> requests = new ConcurrentHashMap<>();
    private MockWebServer server;

    @Before
    public void startServer() throws Exception {
        // Must run before any page starts, because the pages build their urls from static_url,
        // which now points at this server's /ceshi/ folder.
        server = TestSupport.startServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The first request for a path stores 1, and each repeat adds 1.
                requests.merge(request.getPath(), 1, Integer::sum);
                // Only the version endpoint gets JSON; its html_version of 7 is the value the
                // second test waits for.
                if (request.getPath().equals("/version-index-app2")) {
                    return new MockResponse().setBody("{\"code\":200,\"message\":\"ok\",\"data\":{\"html_version\":\"7\","
                            + "\"and_version\":\"1.0\",\"and_url\":\"\",\"title\":\"\",\"des\":\"\"}}");
                }
                // Echoing the path lets assertions tell which request a body answered.
                return new MockResponse().setBody("body of " + request.getPath());
            }
        });
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Drains the body into a UTF-8 string and closes the stream; a null response would throw here,
     * so unintercepted requests are checked with assertNull instead.
     */
    private static String read(WebResourceResponse response) throws Exception {
        try (InputStream in = response.getData()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    @Test
    public void thePageClientsAnswerStaticResourcesFromTheCacheUntilClearCache() throws Exception {
        WebView webView = TestSupport.startPage(BaseApplication.static_url + "index.php", null).findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String css = BaseApplication.static_url + "app.css";
        String json = BaseApplication.static_url + "goods.json";

        assertEquals("body of /ceshi/app.css", read(client.shouldInterceptRequest(webView, TestSupport.get(css, false))));
        // The string overload gets the same body, and the count of 1 below shows it came from the
        // cache.
        assertEquals("body of /ceshi/app.css", read(client.shouldInterceptRequest(webView, css)));
        assertEquals("body of /ceshi/goods.json", read(client.shouldInterceptRequest(webView, TestSupport.get(json, false))));
        read(client.shouldInterceptRequest(webView, TestSupport.get(json, false)));
        // list.php is not a cached type, so the client returns null and the server never sees it.
        assertNull(client.shouldInterceptRequest(webView, TestSupport.get(BaseApplication.static_url + "list.php", false)));
        assertEquals(1, (int) requests.get("/ceshi/app.css"));
        assertEquals(1, (int) requests.get("/ceshi/goods.json"));
        assertNull(requests.get("/ceshi/list.php"));

        ((JsApiUtil) shadowOf(webView).getJavascriptInterface("jt_link")).clearCache();
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        read(client.shouldInterceptRequest(webView, TestSupport.get(css, false)));
        // A count of 2 shows the cache was emptied.
        assertEquals(2, (int) requests.get("/ceshi/app.css"));
    }

    @Test
    public void aNewResourceVersionAtStartEmptiesTheCache() throws Exception {
        WebView webView = TestSupport.startPage(BaseApplication.static_url + "index.php", null).findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String css = BaseApplication.static_url + "app.css";
        read(client.shouldInterceptRequest(webView, TestSupport.get(css, false)));
        read(client.shouldInterceptRequest(webView, TestSupport.get(css, false)));
        assertEquals(1, (int) requests.get("/ceshi/app.css"));

        // Starting the splash screen runs the version check against the dispatcher. waitFor lets
        // the main looper run while that request finishes on another thread.
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.waitFor(() -> "7".equals(MUtil.FileSimple.load("htmlVersion", app)));
        assertEquals("数据资源已自动更新,版本号7", ShadowToast.getTextOfLatestToast());
        read(client.shouldInterceptRequest(webView, TestSupport.get(css, false)));
        // The second fetch of app.css shows the new version emptied the cache.
        assertEquals(2, (int) requests.get("/ceshi/app.css"));
    }
}
