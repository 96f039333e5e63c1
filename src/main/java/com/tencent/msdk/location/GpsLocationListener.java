/*
 * Handles GPS updates for one LocationCore round: the first fix unregisters the listener, stores
 * the coordinates in the core through setFix and reports success with which = 1 to the waiting
 * listeners, unless the round's GPS wait has already timed out.
 */
package com.tencent.msdk.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.tencent.msdk.tools.Logger;

/**
 * Records the first GPS fix of a round, stops listening and reports it.
 */
class GpsLocationListener implements LocationListener {
    final LocationCore core;
    final LocationManager locationManager;

    GpsLocationListener(LocationCore core, LocationManager locationManager) {
        this.core = core;
        this.locationManager = locationManager;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Updates are removed before the timeout check, so the listener stops receiving fixes even
        // when the fix arrives too late to be used.
        locationManager.removeUpdates(this);
        // After the timeout a late fix is dropped, and no success is sent from here.
        if (core.gpsTimeout == 1) {
            return;
        }
        Logger.d("GPS fix " + location.getLatitude() + ", " + location.getLongitude());
        core.setFix(location.getLatitude(), location.getLongitude());
        core.onSuccess(1);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
