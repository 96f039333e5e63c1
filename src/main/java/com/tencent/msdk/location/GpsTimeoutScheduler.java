/*
 * Runnable that arms a 10-second GPS timeout by posting a GpsTimeoutTask, which reads this
 * object's manager, listener and core.
 */
package com.tencent.msdk.location;

import android.location.LocationManager;
import android.os.Handler;

class GpsTimeoutScheduler implements Runnable {
    
    final LocationManager locationManager;
    final GpsLocationListener listener;
    final LocationCore core;
    GpsTimeoutScheduler(LocationCore c, LocationManager manager, GpsLocationListener gpslistner) {
        this.core = c;
        this.locationManager = manager;
        this.listener = gpslistner;
    }
    @Override
    public void run() {
        // A Handler built without a Looper binds to the calling thread's Looper, so run must
        // execute on a thread that has one.
        Handler handler = new Handler();

        handler.postDelayed(new GpsTimeoutTask(this, handler), 10000L);

    }
    

}
