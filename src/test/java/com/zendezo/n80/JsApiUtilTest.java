/*
 * Robolectric tests that call each JsApiUtil method the way a page would, through the object
 * registered on the WebView as "jt_link". Most open a PageActivity with startPage; the tab tests
 * open MainActivity and use the first WebviewFragment's WebView. Each test checks the effect the
 * method should have: a tab switch, a dialog or toast, a stored value pushed back as a javascript:
 * URL, a started intent or result, a media player, a clipboard entry, a reload, or a WeChat PayReq
 * built from a mock server's answer.
 */
package com.zendezo.n80;

import static com.zendezo.n80.RecordingWebView.urlsOf;
import static com.zendezo.n80.TestSupport.startPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zendezo.n80.common.utils.HttpUtil;
import com.zendezo.n80.common.utils.MUtil;
import com.zendezo.n80.main.MainActivity;
import com.zendezo.n80.webview.JsApiUtil;
import com.zendezo.n80.webview.PageActivity;
import com.zendezo.n80.webview.WebviewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class JsApiUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the interface object that page scripts reach under the name "jt_link".
     */
    private static JsApiUtil bridge(WebView webView) {
        return (JsApiUtil) shadowOf(webView).getJavascriptInterface("jt_link");
    }

    private static WebView webViewOf(Activity page) {
        return page.findViewById(R.id.webView);
    }

    /**
     * Returns the WebView of the first WebviewFragment in the fragment list, or null if there is
     * none.
     */
    private static WebView firstTab(MainActivity main) {
        for (Object fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WebviewFragment) {
                return ((WebviewFragment) fragment).getWebview();
            }
        }
        return null;
    }

    @Test
    public void changeMenuSwitchesTheMainScreenToTheSecondTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge(firstTab(main)).changeMenu(2);
        // The tab switch is posted to the main looper, so the test idles it before looking.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        // The tab just shown is the last fragment added.
        WebView secondTab = ((WebviewFragment) fragments.get(fragments.size() - 1)).getWebview();
        assertTrue(urlsOf(secondTab).contains(BaseApplication.static_url + "index_c2c.php"));
    }

    @Test
    public void isAppEnvAnswersAndroid() {
        assertEquals("android", bridge(webViewOf(startPage(BaseApplication.static_url, null))).isAppEnv());
    }

    @Test
    public void alertAndToastShowTheirText() {
        JsApiUtil bridge = bridge(webViewOf(startPage(BaseApplication.static_url, null)));
        bridge.alert("提示", "已下单");
        ShadowAlertDialog dialog = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
        assertEquals("提示", dialog.getTitle());
        assertEquals("已下单", dialog.getMessage());
        bridge.toast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storageGetHandsThePageWhatStorageSetKept() {
        WebView webView = webViewOf(startPage(BaseApplication.static_url, null));
        // A value holding a space and double quotes checks the escaping on the way back.
        bridge(webView).storage_set("cart", "3 \"items\"");
        bridge(webView).storage_get("cart");
        // The value comes back inside a javascript: call to jt_callback.storage_get, with each
        // quote escaped as \".
        assertEquals("javascript:jt_callback.storage_get(\"cart\", \"3 \\\"items\\\"\")", shadowOf(webView).getLastLoadedUrl());
        bridge(webView).storage_get("never");
        // A key never stored comes back as "".
        assertEquals("javascript:jt_callback.storage_get(\"never\", \"\")", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void showLoadingAndHideLoadingDriveTheSharedDialog() {
        PageActivity page = startPage(BaseApplication.static_url, null);
        // The shared static dialog is cleared first, so isShowing reflects showLoading alone.
        HttpUtil.hideLoding();
        bridge(webViewOf(page)).showLoading();
        assertTrue(HttpUtil.dialog.isShowing());
        bridge(webViewOf(page)).hideLoading();
        assertNull(HttpUtil.dialog);
    }

    @Test
    public void loginOutForgetsTheToken() {
        MUtil.FileSimple.save("token", "abc", app);
        bridge(webViewOf(startPage(BaseApplication.static_url, null))).loginOut();
        // After loginOut the token loads as "", the same as a key never saved.
        assertEquals("", MUtil.FileSimple.load("token", app));
    }

    @Test
    public void openMainOpensTheMainScreen() {
        PageActivity page = startPage(BaseApplication.static_url, null);
        bridge(webViewOf(page)).openMain();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playAudioPlaysTheUrl() {
        String song = "http://other.example/ding.mp3";
        // Giving the URL a 1000 ms duration lets the shadow player prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer created, so the test can check that exactly one plays.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        bridge(webViewOf(startPage(BaseApplication.static_url, null))).playAudio(song);
        // Preparing and starting run through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void locationUrlOpensTheUrlInThePageOrTabThatAsked() {
        MUtil.FileSimple.save("token", "abc", app);
        WebView webView = webViewOf(startPage(BaseApplication.static_url, null));
        // In a PageActivity the URL is loaded there with the saved token appended: ?token=abc.
        bridge(webView).locationUrl("Cart", BaseApplication.static_url + "cart.php");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(urlsOf(webView).contains(BaseApplication.static_url + "cart.php?token=abc"));

        WebView tab = firstTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        // In a main-screen tab the same URL is loaded without the token.
        bridge(tab).locationUrl("Cart", BaseApplication.static_url + "cart.php");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BaseApplication.static_url + "cart.php", shadowOf(tab).getLastLoadedUrl());
        // After a URL outside static_url, the tab's last loaded URL is still cart.php.
        bridge(tab).locationUrl("Help", "http://other.example/");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BaseApplication.static_url + "cart.php", shadowOf(tab).getLastLoadedUrl());
    }

    @Test
    public void openUrlOpensAPageForItsResultInBothForms() {
        PageActivity page = startPage(BaseApplication.static_url, null);
        // The three-argument form starts PageActivity for the PAGE_RETURN result and passes the
        // URL and type as extras; with type "main" the intent carries FLAG_ACTIVITY_NO_ANIMATION.
        bridge(webViewOf(page)).openUrl("Goods", "http://other.example/g.php", "main");
        ShadowActivity.IntentForResult open = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(JsApiUtil.PAGE_RETURN, open.requestCode);
        assertEquals(PageActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals("http://other.example/g.php", open.intent.getStringExtra("url"));
        assertEquals("main", open.intent.getStringExtra("type"));
        assertTrue((open.intent.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);

        // The four-argument form adds rightBtnText; with type "normal" the no-animation flag is
        // clear.
        bridge(webViewOf(page)).openUrl("Goods", "http://other.example/g.php", "normal", "Share");
        open = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("Share", open.intent.getStringExtra("rightBtnText"));
        assertEquals("Goods", open.intent.getStringExtra("title"));
        assertEquals(0, open.intent.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }

    @Test
    public void openWebAndCallPhoneHandOverToOtherApps() {
        PageActivity page = startPage(BaseApplication.static_url, null);
        bridge(webViewOf(page)).openWeb("http://other.example/help");
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://other.example/help"), view.getData());
        bridge(webViewOf(page)).callPhone("10086");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());
    }

    @Test
    public void finishClosesThePageWithItsDataAsResult() {
        PageActivity page = startPage(BaseApplication.static_url, null);
        // Non-empty data finishes with RESULT_OK and passes the data in the "data_return" extra.
        bridge(webViewOf(page)).finish("refresh");
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("refresh", shadowOf(page).getResultIntent().getStringExtra("data_return"));

        page = startPage(BaseApplication.static_url, null);
        // With "" the page finishes with RESULT_CANCELED.
        bridge(webViewOf(page)).finish("");
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        // The first argument goes to the clipboard and the second is shown as a toast.
        bridge(webViewOf(startPage(BaseApplication.static_url, null))).copy("ORDER-7", "已复制");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ORDER-7", clipboard.getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanQrCodeAsksForTheCameraFirst() {
        PageActivity page = startPage(BaseApplication.static_url, null);
        bridge(webViewOf(page)).scanQrCode("");
        // The camera permission is requested first, with request code 11003.
        assertEquals(11003, shadowOf(page).getLastRequestedPermission().requestCode);
        // The scan screen is started for a result through an intent with no explicit component.
        assertNull(shadowOf(page).getNextStartedActivityForResult().intent.getComponent());
    }

    @Test
    public void getPushTokenHandsTheStoredTokenToThePage() {
        MUtil.FileSimple.save("push_token", "p-1", app);
        WebView webView = webViewOf(startPage(BaseApplication.static_url, null));
        // The stored push token is passed to jsapi_get_push_token in a javascript: URL.
        bridge(webView).get_push_token();
        assertEquals("javascript:jsapi_get_push_token(\"p-1\")", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void reFreshPageFromTheBridgesThreadReloadsThePage() throws Exception {
        WebView webView = webViewOf(startPage(BaseApplication.static_url, null));
        // Page scripts call the bridge off the main thread, so a separate thread named
        // "JavaBridge" is used; join, then idle the main looper, so the reload the bridge posted
        // has run before the check.
        Thread javaBridge = new Thread(() -> bridge(webView).reFreshPage(), "JavaBridge");
        javaBridge.start();
        javaBridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void payWeixinHandsTheServersOrderToWeChatAsAPayReq() throws Exception {
        MockWebServer server = TestSupport.startServer();
        // The first answer holds the payment fields; the second, with code 500, drives the failure
        // case.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"message\":\"ok\",\"data\":{\"appid\":\"wx1\","
                + "\"partnerid\":\"p2\",\"prepayid\":\"pp3\",\"noncestr\":\"n4\",\"timestamp\":\"1700000000\",\"sign\":\"s5\"}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":500,\"message\":\"no order\"}"));
        List<PayReq> sent = new ArrayList<>();
        // A dynamic proxy stands in for IWXAPI and records each PayReq passed to sendReq.
        BaseApplication.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((PayReq) args[0]);
                    }
                    // Methods that return boolean must get false, because returning null where a
                    // primitive is expected would throw.
                    return method.getReturnType() == boolean.class ? false : null;
                });
        JsApiUtil bridge = bridge(webViewOf(startPage(BaseApplication.static_url, null)));

        bridge.pay_weixin("A100");
        TestSupport.waitFor(() -> !sent.isEmpty());
        // The order ID is posted as the form body orderId=A100.
        assertEquals("orderId=A100", server.takeRequest().getBody().readUtf8());
        PayReq pay = sent.get(0);
        assertEquals("wx1", pay.appId);
        assertEquals("p2", pay.partnerId);
        assertEquals("pp3", pay.prepayId);
        // packageValue is the fixed text "Sign=WXPay", not a value taken from the server's answer.
        assertEquals("Sign=WXPay", pay.packageValue);
        assertEquals("n4", pay.nonceStr);
        assertEquals("1700000000", pay.timeStamp);
        assertEquals("s5", pay.sign);

        bridge.pay_weixin("A101");
        // A failed order shows "订单获取失败2" and sends nothing to WeChat, so the count stays at 1.
        TestSupport.waitFor(() -> "订单获取失败2".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, sent.size());
        server.shutdown();
    }
}
