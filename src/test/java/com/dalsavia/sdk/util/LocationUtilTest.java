/*
 * Checks LocationUtil.getLocations with both location permissions granted and no location cached.
 * The call returns null, and exactly one location-update listener stays registered with the
 * LocationManager.
 */
package com.dalsavia.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationUtilTest {

    /** No cached location: none is returned, but a fix stays requested, so a later call finds a fresh one. */
    @Test
    public void aFixStaysRequestedWhenNoneIsCached() {
        Context context = RuntimeEnvironment.getApplication();
        // The permissions are granted before the call, so the test reaches the path that asks the
        // LocationManager for updates rather than one stopped for lack of permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        assertNull(LocationUtil.getLocations(context));
        // The shadow lists listeners that were registered and not removed. A count of one means
        // the request was left open after returning null.
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
    }
}
