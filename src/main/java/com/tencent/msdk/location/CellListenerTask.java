/*
 * Runnable that registers a CellStateListener on the given TelephonyManager, so cell signal data
 * reaches the shared LocationCore.instance once this runs.
 */
package com.tencent.msdk.location;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CellListenerTask implements Runnable {

    final TelephonyManager telephonyManager;
    final LocationCore core;

    CellListenerTask(LocationCore locationCore, TelephonyManager telephonyManager) {
        this.core = locationCore;
        this.telephonyManager = telephonyManager;
    }

    @Override
    public void run() {
        CellStateListener cellListener = new CellStateListener(
                LocationCore.instance, this.telephonyManager);
        // Only signal-strength events are requested; other phone-state changes never reach the
        // listener.
        this.telephonyManager.listen(cellListener,
                PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

}
