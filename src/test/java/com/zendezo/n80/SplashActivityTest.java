/*
 * Checks SplashActivity as the manifest's launcher. Frames are paused and time is passed by hand
 * through TestSupport.passTime. After three seconds the splash opens the login page or the index
 * page, depending on the stored token.
 */
package com.zendezo.n80;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zendezo.n80.common.utils.MUtil;
import com.zendezo.n80.webview.PageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void frameByFrame() {
        // The splash animates without end: frames come only as the test lets time pass.
        ShadowChoreographer.setPaused(true);
    }

    /** Starts the launcher activity as Android does and returns what it opens after 3 s. */
    private Intent launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent must resolve to SplashActivity, so a manifest pointing elsewhere fails
        // here.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf(splash).getNextStartedActivity(); // the location permission screen
        // At 2900 ms the last cover is shown and nothing has started. 100 ms more reaches 3000 ms,
        // where the splash must finish and start its next screen.
        TestSupport.passTime(2900);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.cover6).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
        TestSupport.passTime(100);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void opensTheLoginPageAfterThreeSecondsWhenNoTokenIsStored() {
        Intent next = launch();
        assertEquals(PageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("main", next.getStringExtra("type"));
        assertTrue(next.getStringExtra("url").contains("/login.php?"));
    }

    @Test
    public void opensTheIndexPageWhenATokenIsStored() {
        // A stored token switches the target to the index page.
        MUtil.FileSimple.save("token", "abc", app);
        assertTrue(launch().getStringExtra("url").contains("/index.php?"));
    }

    @Test
    public void finishesAtOnceWhenTheSavedStateRecordsTheJump() {
        Bundle saved = new Bundle();
        saved.putBoolean("jumped", true);
        // Only create runs, with the saved flag set. The splash must finish at once and start
        // nothing, even after 4000 ms.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create(saved).get();
        assertTrue(splash.isFinishing());
        TestSupport.passTime(4000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
