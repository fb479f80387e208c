/*
 * One Robolectric test that follows a location fix from the splash screen's permission request to
 * the page. SplashActivity asks for fine and coarse location, and the test grants both. It then
 * feeds GPS fixes through the DeviceLocationManager shadow until AmapLocationUtil stores one. A
 * failed fix must leave those values alone, and the page bridge's getLocation must push them to
 * the page as a javascript: URL.
 */
package com.zendezo.n80;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.webkit.WebView;

import com.amap.api.location.AMapLocation;
import com.zendezo.n80.common.utils.AmapLocationUtil;
import com.zendezo.n80.webview.JsApiUtil;
import com.zendezo.n80.webview.PageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceLocationManager.class)
public class AmapLocationUtilTest {

    @Test
    public void afterTheSplashsGrantTheLastFixIsWhatGetLocationHandsToThePage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Only create() runs; that is enough for the splash to ask for the permission.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        assertArrayEquals(location, request.requestedPermissions);
        // The shadow application grants the permission before the result callback is delivered, so
        // the checks made in the callback see it as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        splash.onRequestPermissionsResult(request.requestCode, location, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A fix is fed on every poll, with fresh wall-clock and elapsed-realtime stamps, until one
        // is taken up.
        TestSupport.waitFor(() -> {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(31.2304);
            fix.setLongitude(121.4737);
            fix.setAltitude(12);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locationManager).simulateLocation(fix);
            TestSupport.passTime(100); // a client refused before the grant asks again only minutes later
            return AmapLocationUtil.y != 0;
        });
        // The assertions pair y with the fed latitude 31.2304 and x with the longitude 121.4737,
        // each within 0.01.
        assertEquals(31.23, AmapLocationUtil.y, 0.01);
        assertEquals(121.47, AmapLocationUtil.x, 0.01);
        AMapLocation failed = new AMapLocation("");
        failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        // A fix that failed with a permission error must not replace the stored coordinates.
        new AmapLocationUtil(app).new MyLocationListener().onLocationChanged(failed);
        assertEquals(31.23, AmapLocationUtil.y, 0.01);

        PageActivity page = TestSupport.startPage(BaseApplication.static_url, null);
        WebView webView = page.findViewById(R.id.webView);
        ((JsApiUtil) shadowOf(webView).getJavascriptInterface("jt_link")).getLocation();
        String js = shadowOf(webView).getLastLoadedUrl();
        // The pushed string embeds last_time, x and y exactly as AmapLocationUtil holds them.
        assertTrue(js, js.startsWith("javascript:jsapi_location(\"{'last_time':'" + AmapLocationUtil.last_time + "'"));
        assertTrue(js, js.contains("'x':'" + AmapLocationUtil.x + "','y':'" + AmapLocationUtil.y + "'"));
    }
}
