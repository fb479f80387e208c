/*
 * Test shadow, installed through @Config(shadows = …), that adds a permission check in front of
 * ShadowLocationManager's update registration.
 */
package com.zendezo.n80;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Test shadow: Robolectric's LocationManager that, as a device does, refuses location updates
 * until the location permission is granted.
 */
@Implements(LocationManager.class)
public class DeviceLocationManager extends ShadowLocationManager {

    @Implementation
    @Override
    protected void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener, Looper looper) {
        // Only ACCESS_FINE_LOCATION is checked; coarse permission alone still throws.
        if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("\"" + provider + "\" location provider requires ACCESS_FINE_LOCATION permission.");
        }
        // Once granted, registration falls through to Robolectric's own recording, so simulated
        // fixes reach the listener.
        super.requestLocationUpdates(provider, minTime, minDistance, listener, looper);
    }
}
