/*
 * On each signal-strength change, reads the GSM serving cell and the network operator code from
 * the TelephonyManager, builds a CellInfo and hands it to LocationCore.setCell, which replaces any
 * earlier cell.
 */
package com.tencent.msdk.location;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.tencent.msdk.framework.mlog.MLog;

/**
 * On each signal change, records the serving cell: its ids, the operator's mcc and mnc and the
 * signal in dBm.
 */
class CellStateListener extends PhoneStateListener {
    final LocationCore core;
    final TelephonyManager telephonyManager;

    CellStateListener(LocationCore core, TelephonyManager telephonyManager) {
        this.core = core;
        this.telephonyManager = telephonyManager;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        try {
            String operator = telephonyManager.getNetworkOperator();
            // Non-GSM cells and operator codes shorter than five characters are skipped, because
            // the first three characters are parsed as mcc and the rest as mnc; for example,
            // "46000" gives mcc 460 and mnc 0.
            if (!(telephonyManager.getCellLocation() instanceof GsmCellLocation) || operator == null
                    || operator.length() < 5) {
                return;
            }
            GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation();
            CellInfo cell = new CellInfo();
            cell.cid = location.getCid();
            cell.lac = location.getLac();
            cell.mcc = Integer.parseInt(operator.substring(0, 3));
            cell.mnc = Integer.parseInt(operator.substring(3));
            cell.radioType = "gsm";
            // Converts the GSM signal level to dBm as level * 2 - 113; for example, a level of 15
            // gives -83.
            cell.rssi = signalStrength.getGsmSignalStrength() * 2 - 113;
            core.setCell(cell);
        } catch (Exception e) {
            // Any failure, such as a non-numeric operator code, is only logged, and the previously
            // stored cell stays in place.
            MLog.w("read cell failed: " + e);
        }
    }
}
