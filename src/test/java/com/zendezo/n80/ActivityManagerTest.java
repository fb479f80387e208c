/*
 * Robolectric tests for ActivityManager. They open real PageActivity screens to check which ones
 * finishHistory and finishAll close. They check that startActivity drops a repeat start within one
 * second. They also check the system UI flags and status bar colour that the two status bar
 * helpers set on a page's window.
 */
package com.zendezo.n80;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import com.zendezo.n80.common.base.ActivityManager;
import com.zendezo.n80.main.MainActivity;
import com.zendezo.n80.webview.PageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityManagerTest {

    @Test
    public void finishAllAndFinishHistoryCloseTheListedScreens() {
        PageActivity first = TestSupport.startPage("http://other.example/1", null);
        PageActivity second = TestSupport.startPage("http://other.example/2", null);
        PageActivity third = TestSupport.startPage("http://other.example/3", null);
        // Passing the newest page finishes the two opened before it and leaves that page running.
        ActivityManager.finishHistory(third);
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(third.isFinishing());

        // finishAll also reaches the page finishHistory spared.
        ActivityManager.finishAll();
        assertTrue(third.isFinishing());
    }

    @Test
    public void startActivityDropsASecondStartWithinOneSecond() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(app, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityManager.startActivity(app, main);
        // The second call comes at once, so the guard drops it; only one start is recorded.
        ActivityManager.startActivity(app, main);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The queue is now empty, which shows the repeat never reached the application.
        assertNull(shadowOf(app).getNextStartedActivity());

        Thread.sleep(1000); // the guard reads the wall clock
        ActivityManager.startActivity(app, main);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void statusBarHelpersSetTheBarsFlagsAndColour() {
        Window window = TestSupport.startPage("http://other.example/", null).getWindow();
        // "black" gives a full-screen layout with light-status-bar flags, which draws dark icons.
        ActivityManager.setTransparentStatusBar("black", window);
        int flags = window.getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, flags);
        // A colour of 0 is fully transparent.
        assertEquals(0, window.getStatusBarColor());

        // "white" keeps the full-screen layout but drops LIGHT_STATUS_BAR.
        ActivityManager.setTransparentStatusBar("white", window);
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE,
                window.getDecorView().getSystemUiVisibility());

        // setBlackStatusBar drops LAYOUT_FULLSCREEN, so content sits below the bar; with "white"
        // it keeps LIGHT_STATUS_BAR.
        ActivityManager.setBlackStatusBar("white", window);
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR,
                window.getDecorView().getSystemUiVisibility());
    }
}
