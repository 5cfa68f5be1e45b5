/*
 * Reads the device's current position on demand. getLocation checks the fine-location permission,
 * briefly subscribes this object to the GPS and network providers, reads their last known
 * location, and then unsubscribes. GPS is tried first, and the network provider is used only when
 * GPS gave nothing. The LocationListener callbacks only log, so the returned value always comes
 * from getLastKnownLocation and never from a delivered update. getInstance hands out a lazily
 * created shared instance, and each getLocation call sets the locationManager field at its start
 * and clears it once updates are removed.
 */
package com.belrozo.videobox.sip;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import us.zoom.androidlib.util.ZMLog;

public class LocationFinder implements LocationListener {
    /**
     * 1000 * 60 * 1 = 60000 ms, so providers are asked to send updates no more often than once a
     * minute.
     */
    private static final long MIN_TIME_INTERVAL = 1000 * 60 * 1;
    /**
     * Minimum movement in meters, passed as the float distance argument of requestLocationUpdates.
     */
    private static final long MIN_DISTANCE = 10;
    private static final String TAG = LocationFinder.class.getSimpleName();

    private LocationManager locationManager;

    private static LocationFinder instance;

    /**
     * The instance is created on the first call and reused afterwards. The constructor does no
     * work, so creating it has no side effects.
     */
    public static LocationFinder getInstance() {
        if (instance == null) {
            instance = new LocationFinder();
        }

        return instance;
    }

    private Location getLastLocation(Context context) {
        return getLocation(context);
    }

    /**
     * Returns null when the location service is unavailable, ACCESS_FINE_LOCATION is not granted,
     * neither provider is enabled, no last known location exists, or an exception is thrown before
     * a location was read. Exceptions are logged and not propagated.
     */
    @Nullable
    public final Location getLocation(Context context) {
        Location location = null;
        try {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                return null;
            }
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
                //Requires permission
                ZMLog.i(TAG, "ACCESS_FINE_LOCATION no permission");
                return null;
            }
            boolean isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // With both providers off, no updates are requested and location stays null, but the
            // unsubscribe block below still runs.
            if (isGpsProviderEnabled || isNetworkProviderEnabled) {
                if (isGpsProviderEnabled) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_INTERVAL,
                        MIN_DISTANCE, this);
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
                // The network provider is consulted only when GPS is off or had no last known
                // location. For example, GPS enabled but never used leaves location null and falls
                // through to this branch.
                if (isNetworkProviderEnabled && location == null) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_INTERVAL,
                        MIN_DISTANCE, this);
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }
            // The registration is removed right after reading, so no updates keep arriving once
            // the call returns.
            if (locationManager != null) {
                locationManager.removeUpdates(this);
                locationManager = null;
            }
        } catch (Exception e) {
            ZMLog.e(TAG, e, "[getLocation]exception");
        }
        return location;
    }

    /**
     * Delivered updates are only logged; their Location is neither stored nor returned.
     */
    @Override
    public void onLocationChanged(@NonNull Location location) {
        ZMLog.i(TAG, "[onLocationChanged]");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        ZMLog.i(TAG, "[onStatusChanged]provider:%s,status:%d", provider, status);
    }

    @Override
    public void onProviderEnabled(String provider) {
        ZMLog.i(TAG, "[onProviderEnabled]provider:%s", provider);
    }

    @Override
    public void onProviderDisabled(String provider) {
        ZMLog.i(TAG, "[onProviderDisabled]provider:%s", provider);
    }

    /**
     * Performs the same unsubscribe-and-clear steps that end getLocation.
     */
    private void stopUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
    }
}
