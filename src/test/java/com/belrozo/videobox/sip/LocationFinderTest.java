/*
 * Checks, under Robolectric, that LocationFinder withholds the last known GPS fix until the app
 * holds the fine location permission, and returns that fix once the permission is granted.
 */
package com.belrozo.videobox.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationFinderTest {

    @Test
    public void lastKnownLocationNeedsTheFineLocationPermission() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(31.25);
        gps.setLongitude(121.5);
        // The provider is enabled and given a fix first, so the missing permission is the only
        // thing that stops the first lookup.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);

        assertNull(LocationFinder.getInstance().getLocation(app));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A delta of 0 demands an exact match, which works because 31.25 is exactly representable
        // as a double.
        assertEquals(31.25, LocationFinder.getInstance().getLocation(app).getLatitude(), 0);
    }
}
