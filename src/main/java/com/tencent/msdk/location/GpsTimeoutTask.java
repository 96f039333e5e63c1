/*
 * Runs when the GPS wait ends: it marks the timeout on LocationCore, stops GPS updates and reports
 * success or failure from the core's status flags.
 */
package com.tencent.msdk.location;

import android.os.Handler;

import com.tencent.msdk.tools.Logger;

class GpsTimeoutTask implements Runnable {

    final GpsTimeoutScheduler scheduler;
    final Handler handler;

    GpsTimeoutTask(GpsTimeoutScheduler gpsTimeoutScheduler, Handler handler) {
        this.scheduler = gpsTimeoutScheduler;
        this.handler = handler;
    }

    @Override
    public void run() {
        Logger.d("获取GPS超时");
        this.scheduler.core.gpsTimeout = 1;
        this.scheduler.locationManager.removeUpdates(this.scheduler.listener);

        // If either flag is 0, onSuccess(0) is reported; if both are 1, onFail(1) is reported; any
        // other pair reports nothing, though updates still stop.
        if (this.scheduler.core.locationStatus == 0
                || this.scheduler.core.gpsStatus == 0) {
            Logger.d("成功获取位置信息，但没有GPS数据");
            LocationCore.instance.onSuccess(0);
        } else if (this.scheduler.core.locationStatus == 1
                && this.scheduler.core.gpsStatus == 1) {
            Logger.d("获取位置信息失败，GPS数据超时");
            LocationCore.instance.onFail(1);
        }
        // Drops any other pending post of this task from the handler.
        handler.removeCallbacks(this);
        this.scheduler.locationManager
                .removeUpdates(this.scheduler.listener);
    }

}
