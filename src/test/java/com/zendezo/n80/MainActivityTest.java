/*
 * Drives MainActivity under Robolectric and checks its bottom menu, where each tab is a
 * WebviewFragment found by scanning the fragment manager. Clicking a menu wrapper adds or shows a
 * tab. The main looper is idled before the fragment list is read again, because fragment
 * transactions commit asynchronously. Loaded urls come from RecordingWebView, and other web view
 * state comes from Robolectric's shadows.
 */
package com.zendezo.n80;

import static com.zendezo.n80.RecordingWebView.urlsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zendezo.n80.main.MainActivity;
import com.zendezo.n80.webview.WebviewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Keeps only WebviewFragment instances, in the fragment manager's order, so index 0 is the
     * first tab added.
     */
    private static List<WebviewFragment> tabs(MainActivity main) {
        List<WebviewFragment> tabs = new ArrayList<>();
        for (Object fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WebviewFragment) {
                tabs.add((WebviewFragment) fragment);
            }
        }
        return tabs;
    }

    /**
     * Finds the children tagged "img" and "text" inside the wrapper. The icon must come from the
     * given resource and the text colour must match it, for example chosen m1 with colorMenuFont
     * and unchosen m1_0 with colorMenuFontBlank.
     */
    private static void assertChosen(MainActivity main, int wraper, int icon, int colour) {
        View tab = main.findViewById(wraper);
        assertEquals(icon, shadowOf(((ImageView) tab.findViewWithTag("img")).getDrawable()).getCreatedFromResId());
        assertEquals(ContextCompat.getColor(main, colour), ((TextView) tab.findViewWithTag("text")).getCurrentTextColor());
    }

    @Test
    public void theBottomMenuKeepsEachTabsPageInItsOwnFragment() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<WebviewFragment> tabs = tabs(main);
        assertEquals(1, tabs.size());
        WebView first = tabs.get(0).getWebview();
        assertTrue(urlsOf(first).contains(BaseApplication.static_url + "index.php"));
        // Robolectric's web view loads no page, so the finish callback is called by hand. The page
        // must then load the script that stores the android environment.
        shadowOf(first).getWebViewClient().onPageFinished(first, BaseApplication.static_url + "index.php");
        assertEquals("javascript:localStorage.setItem('app_env', 'android');", shadowOf(first).getLastLoadedUrl());
        assertChosen(main, R.id.wraper1, R.mipmap.m1, R.color.colorMenuFont);
        assertChosen(main, R.id.wraper2, R.mipmap.m2_0, R.color.colorMenuFontBlank);
        assertEquals("首页", ((TextView) main.findViewById(R.id.wraper1).findViewWithTag("text")).getText());

        main.findViewById(R.id.wraper2).performClick();
        main.findViewById(R.id.wraper3).performClick();
        // Without this idle, the two added tabs would not yet appear among the fragments.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tabs = tabs(main);
        assertEquals(3, tabs.size());
        assertTrue(urlsOf(tabs.get(1).getWebview()).contains(BaseApplication.static_url + "index_c2c.php"));
        assertTrue(urlsOf(tabs.get(2).getWebview()).contains(BaseApplication.static_url + "index_me.php"));
        // Switching hides tabs instead of removing them: all three stay, and only the third is
        // shown.
        assertTrue(tabs.get(0).isHidden());
        assertTrue(tabs.get(1).isHidden());
        assertFalse(tabs.get(2).isHidden());
        assertChosen(main, R.id.wraper1, R.mipmap.m1_0, R.color.colorMenuFontBlank);
        assertChosen(main, R.id.wraper3, R.mipmap.m3, R.color.colorMenuFont);
    }

    @Test
    public void choosingTheShownTabAgainReloadsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first tab is shown on start, so this click chooses it again and must reload it once.
        main.findViewById(R.id.wraper1).performClick();
        assertEquals(1, shadowOf(tabs(main).get(0).getWebview()).getReloadInvocations());

        main.findViewById(R.id.wraper2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.wraper1).performClick();
        // Coming back from another tab only shows the first again, so the count stays at one.
        assertEquals(1, shadowOf(tabs(main).get(0).getWebview()).getReloadInvocations());
    }

    @Test
    public void turningThePhoneKeepsTheMainScreenAndItsTabs() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        WebviewFragment tab = tabs(main).get(0);
        RuntimeEnvironment.setQualifiers("+land");
        // Landscape is expected to be handled in place: the controller keeps the same activity and
        // the same first tab.
        controller.configurationChange();
        assertSame(main, controller.get());
        assertSame(tab, tabs(main).get(0));

        RuntimeEnvironment.setQualifiers("+night"); // a change the screen leaves to Android
        // The night change recreates the screen, and the new first tab must still hold the index
        // page url.
        controller.configurationChange();
        assertEquals(BaseApplication.static_url + "index.php", tabs(controller.get()).get(0).httpSite);
    }

    @Test
    public void backKeyTwiceExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void activityResultsReachEveryTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.wraper2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // With two tabs open, every tab must get the scan callback and one reload. Since the scan
        // script stays the last one evaluated, the login result reloads without evaluating script.
        main.onActivityResult(11002, Activity.RESULT_OK, new Intent().putExtra("qr_scan_result", "x1"));
        main.onActivityResult(1901, Activity.RESULT_OK, new Intent().putExtra("data_return", "login"));
        for (WebviewFragment tab : tabs(main)) {
            assertEquals("jt_callback.scanQrCode(\"x1\")", shadowOf(tab.getWebview()).getLastEvaluatedJavascript());
            assertEquals(1, shadowOf(tab.getWebview()).getReloadInvocations());
        }
    }
}
