/*
 * Runnable that subscribes the supplied listener to GPS fixes; GpsTimeoutTask later removes that
 * same listener from the same manager.
 */
package com.tencent.msdk.location;

import android.location.LocationManager;

class GpsListenerTask implements Runnable {
    
    final LocationManager locationManager;
    final GpsLocationListener listener;
    final LocationCore core;

    GpsListenerTask(LocationCore c, LocationManager manager, GpsLocationListener gpslistner) {
        this.core = c;
        this.locationManager = manager;
        this.listener = gpslistner;
    }
    @Override
    public void run() {
        // Asks for updates no more often than about every 2000 ms and after 100 metres of
        // movement.
        this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 
                2000L, 100.0F, this.listener);
    }

}
