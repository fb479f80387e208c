/*
 * Robolectric tests for AdActivity against a MockWebServer. The server answers the ad-info query
 * with the newestAd field and any other path with a short image body. The tests time the
 * two-second countdown on the skip button. They also check the skip tap, showing and tapping an ad
 * cached in MUtil.FileSimple, and how the countdown stops and resumes around the ad page. A last
 * test checks that a newer ad is downloaded and its path, ID and title are stored.
 */
package com.zendezo.n80;

import static com.zendezo.n80.RecordingWebView.urlsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.ImageView;

import com.zendezo.n80.common.utils.MUtil;
import com.zendezo.n80.main.MainActivity;
import com.zendezo.n80.webview.PageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the cached ad image for real
public class AdActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;
    /**
     * The body returned for the ad-info query; one test swaps it for an answer that names an image
     * to download.
     */
    private String newestAd = "{\"code\":200,\"message\":\"ok\",\"data\":{\"id\":\"\"}}";

    @Before
    public void startServer() throws Exception {
        // The loading dialog spins without end: frames come only as the test lets time pass.
        ShadowChoreographer.setPaused(true);
        server = TestSupport.startServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the ad-info path gets the JSON; every other path, such as the image
                // download, gets the four-byte body below.
                if (request.getPath().equals("/index-ad-appAdImgDown")) {
                    return new MockResponse().setBody(newestAd);
                }
                return new MockResponse().setBody(new Buffer().write(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
            }
        });
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private AdActivity start() {
        // setup() runs create, start and resume, so the countdown is already going when this
        // returns.
        return Robolectric.buildActivity(AdActivity.class).setup().get();
    }

    @Test
    public void countsDownTwoSecondsOnTheSkipButtonThenOpensTheMainScreen() {
        AdActivity ad = start();
        // After 500 ms the label already reads 1 s, one second left out of two.
        TestSupport.passTime(500);
        assertEquals("跳过 1 s >>", ((Button) ad.findViewById(R.id.ad_timer)).getText().toString());
        // At 1900 ms in total the countdown has not ended, so nothing is started yet.
        TestSupport.passTime(1400);
        assertNull(shadowOf(ad).getNextStartedActivity());
        // By 2100 ms it has ended: the main screen is started and the ad screen finishes.
        TestSupport.passTime(200);
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void skipOpensTheMainScreenAtOnce() {
        AdActivity ad = start();
        ad.findViewById(R.id.ad_timer).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
        // Three more seconds pass with no second start, so the skip also stopped the countdown.
        TestSupport.passTime(3000);
        assertNull(shadowOf(ad).getNextStartedActivity());
    }

    @Test
    public void showsTheCachedAdAndATapOpensItsPage() throws Exception {
        // Writes a real 4×4 PNG into the cache and stores the three keys AdActivity reads: the
        // path, the ad ID and the title.
        File image = new File(app.getCacheDir(), "ad.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MUtil.FileSimple.save("ad_img_path", image.getPath(), app);
        MUtil.FileSimple.save("ad_img_id", "7", app);
        MUtil.FileSimple.save("ad_img_title", "Sale", app);

        ActivityController<AdActivity> controller = Robolectric.buildActivity(AdActivity.class).setup();
        AdActivity ad = controller.get();
        // The stored file is decoded into the ImageView at start.
        assertNotNull(((ImageView) ad.findViewById(R.id.ad_image)).getDrawable());
        ad.findViewById(R.id.ad_image).performClick();
        Intent page = shadowOf(ad).getNextStartedActivity();
        assertEquals(PageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Sale", page.getStringExtra("title"));
        PageActivity adPage = Robolectric.buildActivity(PageActivity.class, page).setup().get();
        // The ad page loads ad_app.html for the cached ID 7, followed by a token parameter.
        assertTrue(urlsOf(adPage.findViewById(R.id.webView)).contains(BaseApplication.static_url + "ad_app.html?id=7&token="));
        // While the ad page is open the countdown is held, so nothing else starts.
        TestSupport.passTime(3000);
        assertNull(shadowOf(ad).getNextStartedActivity());

        // Coming back through restart and resume sends the user on to the main screen.
        controller.pause().stop().restart().start().resume(); // back from the ad page
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void aTapWithoutACachedAdDoesNothingAndBackEndsTheCountdown() {
        ActivityController<AdActivity> controller = Robolectric.buildActivity(AdActivity.class).setup();
        // With nothing cached the tap starts no page.
        controller.get().findViewById(R.id.ad_image).performClick();
        // Destroying the screen stops the countdown, so three seconds later the main screen has
        // still not been started.
        controller.pause().stop().destroy();
        TestSupport.passTime(3000);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void downloadsANewerAdWithGlideAndStoresIt() throws Exception {
        // An answer with an ID and a relative img path makes AdActivity download the image.
        newestAd = "{\"code\":200,\"message\":\"ok\",\"data\":{\"id\":\"9\",\"title\":\"New\",\"img\":\"upload/ad9.png\"}}";
        start();
        // The download and save happen off the test thread, so the test polls until a path is
        // stored.
        TestSupport.waitFor(() -> !MUtil.FileSimple.load("ad_img_path", app).isEmpty());
        assertEquals("9", MUtil.FileSimple.load("ad_img_id", app));
        assertEquals("New", MUtil.FileSimple.load("ad_img_title", app));
        assertTrue(new File(MUtil.FileSimple.load("ad_img_path", app)).exists());
        // The info query comes first, then the image, fetched at img resolved against the server
        // root: "upload/ad9.png" becomes "/upload/ad9.png".
        assertEquals("/index-ad-appAdImgDown", server.takeRequest().getPath());
        assertEquals("/upload/ad9.png", server.takeRequest().getPath());
    }
}
