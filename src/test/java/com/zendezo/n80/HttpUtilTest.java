/*
 * Robolectric tests for HttpUtil's asynchronous calls against a MockWebServer. They cover the form
 * POST with its loading dialog, the empty answer for a non-200 status and the toast on a failed
 * connection. They also cover GET query strings and multipart uploads with file parts. The
 * remaining tests cover the JSON helpers: dealResJson returns the data, "success" or null with a
 * toast, and the parsers return null for what is absent.
 */
package com.zendezo.n80;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zendezo.n80.common.utils.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    private MockWebServer server;
    private Activity activity;
    private final List<String> responses = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = TestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // HttpUtil.dialog is static, so it is cleared before each test to stop a dialog left by an
        // earlier test from affecting the checks.
        HttpUtil.hideLoding();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void postAsyPostsTheFormWithTheLoadingDialogAndHandsBackTheAnswer() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200}"));
        Map<String, String> form = new LinkedHashMap<>();
        // LinkedHashMap keeps the insertion order, so the encoded body reads a=1+2&b=x; the space
        // is form-encoded as "+".
        form.put("a", "1 2");
        form.put("b", "x");
        HttpUtil.postAsy(server.url("/post").toString(), form, activity, responses::add);
        // The dialog is shown before the call returns, before any answer arrives.
        assertTrue(HttpUtil.dialog.isShowing());
        TestSupport.waitFor(() -> !responses.isEmpty());
        assertEquals("{\"code\":200}", responses.get(0));
        // After the answer the dialog is hidden and the static field is null again.
        assertNull(HttpUtil.dialog);

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("application/x-www-form-urlencoded", request.getHeader("Content-Type"));
        assertEquals("a=1+2&b=x", request.getBody().readUtf8());
    }

    @Test
    public void postAsyHandsBackAnEmptyAnswerForAStatusOtherThan200() throws Exception {
        // Status 500: the listener still gets called, with "" instead of "oops".
        server.enqueue(new MockResponse().setResponseCode(500).setBody("oops"));
        HttpUtil.postAsy(server.url("/post").toString(), new HashMap<>(), activity, responses::add);
        TestSupport.waitFor(() -> !responses.isEmpty());
        assertEquals("", responses.get(0));
    }

    @Test
    public void aFailedRequestToastsAndSkipsTheListener() throws Exception {
        String url = server.url("/post").toString();
        // With the server shut down the connection fails, which takes the failure path.
        server.shutdown();
        HttpUtil.postAsy(url, new HashMap<>(), activity, responses::add);
        TestSupport.waitFor(() -> "Network Error".equals(ShadowToast.getTextOfLatestToast()));
        // postMultiAsy fails on the same closed server and shows its own toast text, "Net error
        // asy".
        HttpUtil.postMultiAsy(url, new HashMap<>(), activity, responses::add); // a form with no part
        TestSupport.waitFor(() -> "Net error asy".equals(ShadowToast.getTextOfLatestToast()));
        // Neither failure calls the listener.
        assertTrue(responses.isEmpty());
    }

    @Test
    public void getAsyGetsWithTheQueryAndHandsBackTheAnswer() throws Exception {
        server.enqueue(new MockResponse().setBody("list"));
        HttpUtil.getAsy(server.url("/get").toString(), Map.of("p", "2"), activity, responses::add);
        TestSupport.waitFor(() -> !responses.isEmpty());
        assertEquals("list", responses.get(0));
        // Query parameters are appended to the URL: p=2 gives /get?p=2.
        assertEquals("GET /get?p=2 HTTP/1.1", server.takeRequest().getRequestLine());
    }

    @Test
    public void postMultiAsySendsFilesAsFileParts() throws Exception {
        server.enqueue(new MockResponse().setBody("uploaded"));
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        try (FileWriter out = new FileWriter(photo)) {
            out.write("JPEGDATA");
        }
        Map<String, Object> form = new LinkedHashMap<>();
        // A value that is not a File becomes a plain part holding its text: 12 becomes "12", so
        // Content-Length is 2.
        form.put("uid", 12);
        // A File value becomes a file part carrying its file name and contents.
        form.put("file", photo);
        HttpUtil.postMultiAsy(server.url("/upload").toString(), form, activity, responses::add);
        TestSupport.waitFor(() -> !responses.isEmpty());
        assertEquals("uploaded", responses.get(0));

        RecordedRequest request = server.takeRequest();
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("name=\"uid\"\r\nContent-Length: 2\r\n\r\n12"));
        assertTrue(body, body.contains("name=\"file\"; filename=\"photo.jpg\""));
        assertTrue(body, body.contains("JPEGDATA"));
    }

    @Test
    public void dealResJsonGivesTheDataOrSuccessAndToastsFailures() {
        // With code 200 and an object as data, the data comes back as JSON text; with "" as data
        // the result is "success".
        assertEquals("{\"id\":\"9\"}", HttpUtil.dealResJson("{\"code\":200,\"message\":\"ok\",\"data\":{\"id\":\"9\"}}", activity));
        assertEquals("success", HttpUtil.dealResJson("{\"code\":200,\"message\":\"ok\",\"data\":\"\"}", activity));

        // Any other code returns null and toasts the server's message.
        assertNull(HttpUtil.dealResJson("{\"code\":403,\"message\":\"请先登录\",\"data\":\"\"}", activity));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // Code 200 with no data key also returns null, with the fixed toast "E:101 Network
        // timeout".
        assertNull(HttpUtil.dealResJson("{\"code\":200,\"message\":\"ok\"}", activity));
        assertEquals("E:101 Network timeout", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jsonHelpersGiveNullForWhatIsNotThere() {
        assertEquals("9", HttpUtil.parseJsonObj("{\"id\":\"9\"}").optString("id"));
        // Text that is not JSON gives null, not an exception.
        assertNull(HttpUtil.parseJsonObj("<html>"));
        assertEquals("7", HttpUtil.getJsonValStr("{\"ver\":7}", "ver"));
        // A key that is absent gives null rather than "".
        assertNull(HttpUtil.getJsonValStr("{\"ver\":7}", "url"));
    }
}
