/*
 * Starts PageActivity through TestSupport.startPage with a url and a second argument, "main" or
 * null, and checks how the page loads, bridges and closes. The web view loads nothing, so the
 * tests call the client and chrome client callbacks by hand. Results are fed back with
 * ShadowActivity.receiveResult. The last test runs the whole scan path from the page's bridge
 * through CaptureActivity and back into the page's script.
 */
package com.zendezo.n80;

import static com.zendezo.n80.RecordingWebView.urlsOf;
import static com.zendezo.n80.TestSupport.startPage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.activity.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zendezo.n80.common.utils.MUtil;
import com.zendezo.n80.webview.JsApiUtil;
import com.zendezo.n80.webview.PageActivity;
import com.zendezo.n80.webview.kit.MyWebChromeClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageActivityTest {

    private static WebView webViewOf(Activity page) {
        return page.findViewById(R.id.webView);
    }

    @Test
    public void loadsItsUrlWithTheStoredTokenOnlyOnTheAppsOwnSite() {
        // The stored token must be appended only to urls on BaseApplication.static_url. A plain
        // url gets ?token=abc, a url with a query such as id=7 gets &token=abc, and another host
        // gets nothing.
        MUtil.FileSimple.save("token", "abc", RuntimeEnvironment.getApplication());

        WebView webView = webViewOf(startPage(BaseApplication.static_url + "index.php", "main"));
        List<String> urls = urlsOf(webView);
        assertTrue(urls.contains(BaseApplication.static_url + "index.php?token=abc"));
        // Finishing a page on the app's site is expected to load a script that copies the token
        // into localStorage, as the last recorded url.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, BaseApplication.static_url + "index.php?token=abc");
        assertEquals("javascript:localStorage.setItem('token', 'abc');", urls.get(urls.size() - 1));

        urls = urlsOf(webViewOf(startPage(BaseApplication.static_url + "goods.php?id=7", null)));
        assertTrue(urls.contains(BaseApplication.static_url + "goods.php?id=7&token=abc"));

        urls = urlsOf(webViewOf(startPage("http://other.example/goods.php", null)));
        assertTrue(urls.contains("http://other.example/goods.php"));
        for (String url : urls) {
            assertFalse(url, url.contains("abc"));
        }
    }

    @Test
    public void offersTheJsBridgeAsJtLinkToTheAppsPagesAlone() {
        // The second argument decides the bridge: with "main" the page exposes a JsApiUtil as
        // jt_link even on a foreign host, and with null it exposes none.
        assertTrue(shadowOf(webViewOf(startPage("http://other.example/", "main"))).getJavascriptInterface("jt_link") instanceof JsApiUtil);
        assertNull(shadowOf(webViewOf(startPage("http://other.example/", null))).getJavascriptInterface("jt_link"));

        PageActivity page = startPage(BaseApplication.static_url, null);
        WebViewClient client = shadowOf(webViewOf(page)).getWebViewClient();
        // A link on the app's own site returns false, so it loads in place. A foreign link is
        // taken over and opened as a new activity with it as the "url" extra.
        assertFalse(client.shouldOverrideUrlLoading(webViewOf(page), TestSupport.get(BaseApplication.static_url + "a.php", true)));
        assertTrue(client.shouldOverrideUrlLoading(webViewOf(page), TestSupport.get("http://other.example/", true)));
        assertEquals("http://other.example/", shadowOf(page).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void pullToRefreshReloadsThePage() throws Exception {
        PageActivity page = startPage("http://other.example/", null);
        // SwipeRefreshLayout has no getter for its listener, so the private field is read by
        // reflection. Renaming that field in the library breaks this test.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.findViewById(R.id.refreshLayout))).onRefresh();
        assertEquals(1, shadowOf(webViewOf(page)).getReloadInvocations());
    }

    @Test
    public void showsTheErrorPageOnAFailedLoadAndRetries() {
        PageActivity page = startPage("http://other.example/a.php", null);
        WebView webView = webViewOf(page);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, "http://other.example/a.php", null);
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        // The flag of TestSupport.get is false for this image request and true for the page below.
        // Only the page's failure may replace the content with the error page.
        client.onReceivedError(webView, TestSupport.get("http://other.example/a.png", false), error);
        client.onPageFinished(webView, "http://other.example/a.php");
        assertEquals(View.VISIBLE, webView.getVisibility()); // a missing image is no failed page
        client.onReceivedError(webView, TestSupport.get("http://other.example/a.php", true), error);
        client.onPageFinished(webView, "http://other.example/a.php");
        assertEquals(View.VISIBLE, page.findViewById(R.id.error_page).getVisibility());
        assertEquals(View.INVISIBLE, webView.getVisibility());

        // Clearing the recorded urls makes the next check prove that the retry button loaded the
        // page again, rather than matching the first load.
        urlsOf(webView).clear();
        page.findViewById(R.id.refreshWebview).performClick();
        assertTrue(urlsOf(webView).contains("http://other.example/a.php"));
        // The client is read again so the callbacks reach whatever client the web view holds after
        // the retry. An error-free start and finish must then hide the error page.
        client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, "http://other.example/a.php", null);
        client.onPageFinished(webView, "http://other.example/a.php");
        assertEquals(View.GONE, page.findViewById(R.id.error_page).getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void backButtonAndBackKeyCloseAPage() {
        PageActivity page = startPage("http://other.example/", null);
        page.findViewById(R.id.backBtn).performClick();
        assertTrue(page.isFinishing());

        page = startPage("http://other.example/", null);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void backKeyOnTheRootPageExitsOnlyWhenPressedTwiceWithinThreeSeconds() throws Exception {
        PageActivity page = startPage("http://other.example/", "main");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // On a "main" page the first press only shows a toast. After the 3.1 s sleep the
        // three-second window has passed, so the second press counts as a first press again, and
        // only the third press finishes the page.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(page.isFinishing());
        assertEquals("Press Exit again", ShadowToast.getTextOfLatestToast());

        Thread.sleep(3100); // the app reads the wall clock
        page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(page.isFinishing());

        page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aReturningPageWithRefreshReloadsThisOne() {
        PageActivity page = startPage("http://other.example/", null);
        Intent open = new Intent(page, PageActivity.class);
        // Starting for result under JsApiUtil.PAGE_RETURN lets receiveResult reach this activity.
        // A "refresh" value in "data_return" must then reload the web view once.
        page.startActivityForResult(open, JsApiUtil.PAGE_RETURN);
        shadowOf(page).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("data_return", "refresh"));
        assertEquals(1, shadowOf(webViewOf(page)).getReloadInvocations());
    }

    @Test
    public void cameraPermissionResultOpensTheScannerOrExplains() {
        PageActivity page = startPage("http://other.example/", null);
        String[] camera = {Manifest.permission.CAMERA};
        page.onRequestPermissionsResult(11003, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请至权限中心打开本应用的相机访问权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        // The application is granted the permission too. The page must then start CaptureActivity
        // for result under 11002, the code later used for scan results.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page.onRequestPermissionsResult(11003, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(11002, scan.requestCode);
    }

    @Test
    public void aFileInputHandsThePickedFileOrNullToThePage() {
        PageActivity page = startPage("http://other.example/upload.php", null);
        WebView webView = webViewOf(page);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        List<Uri[]> received = new ArrayList<>();

        // received::add serves as the file path callback, and the parameters are null. The page
        // must start a chooser intent for result under FILE_CHOOSER_RESULT_CODE.
        chrome.onShowFileChooser(webView, received::add, null);
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MyWebChromeClient.FILE_CHOOSER_RESULT_CODE, pick.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/1");
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, received.get(0));

        chrome.onShowFileChooser(webView, received::add, null);
        pick = shadowOf(page).getNextStartedActivityForResult();
        // A cancelled pick with no data must still call back once, with null.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, received.size());
        assertNull(received.get(1));
    }

    @Test
    public void theScannerHandsTheCodeItReadsToThePageThatAsked() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PageActivity page = startPage(BaseApplication.static_url, null);
        ((JsApiUtil) shadowOf(webViewOf(page)).getJavascriptInterface("jt_link")).scanQrCode("");
        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(11002, scan.requestCode);

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // CaptureActivity keeps its camera in a private field, which is read by reflection so the
        // test can push preview frames through Robolectric's camera shadow.
        Field cameraField = CaptureActivity.class.getDeclaredField("camera");
        cameraField.setAccessible(true);
        Camera camera = (Camera) cameraField.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A frame is width*height*3/2 bytes: a full luminance plane plus half as much chroma. For
        // a 640 by 480 preview that is 460800 bytes. A zeroed frame holds no code, so the scanner
        // must stay open.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertFalse(capture.isFinishing());

        BitMatrix code = new QRCodeWriter().encode("order-42", BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the luminance plane, stored row by row at y*width+x, is written: dark cells
                // become 0 and light cells 255, and the chroma bytes stay zero.
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

        // Handing the scanner's result intent back to the page must evaluate the scan callback
        // with the decoded text in quotes.
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        assertEquals("jt_callback.scanQrCode(\"order-42\")", shadowOf(webViewOf(page)).getLastEvaluatedJavascript());
    }
}
