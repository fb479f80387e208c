package com.zendezo.n80;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Starts the app as Android's launcher does, under Robolectric: the launcher activity from the
 * manifest, with BaseApplication, lets the splash's time pass and follows each activity that is
 * started, printing the screen and the url it loads. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        while (intent != null) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            String page = "";
            WebView webView = activity.findViewById(R.id.webView);
            for (String url : webView == null ? new ArrayList<String>() : RecordingWebView.urlsOf(webView)) {
                page = url.startsWith("javascript:") ? page : ", loads " + url;
            }
            System.out.println("screen: " + screen.getName() + page);
            intent = null;
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent() == null) { // a system screen, such as the permission request
                    System.out.println("system screen: " + next.getAction());
                } else {
                    intent = next;
                }
            }
        }
    }
}
