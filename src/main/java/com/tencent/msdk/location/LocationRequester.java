/*
 * Turns a location request id into either a permission prompt or a LocationCore listener, then
 * reports the outcome to Lbs. With coarse location granted, LocationCore is initialised on the
 * current activity and a LocationCallback carrying the id is added. When the core reports back,
 * the callback either gathers coordinates, phone identifiers and cell and wifi readings into JSON
 * strings for Lbs.locationSucceed, or maps the failure code for Lbs.locationFail.
 */
package com.tencent.msdk.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.framework.permission.PermissionChecker;
import com.tencent.msdk.sdkwrapper.lbs.Lbs;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationRequester {
    /**
     * An offset added to each request id to form the permission request code; for example, id 7
     * gives 10101007.
     */
    private static int requestCodeBase = 10101000;
    
    public static void requestLocation(int requestId) {
        Activity activity = MSDKEnv.getInstance().currentActivity;

        boolean hasPermission = PermissionChecker.checkPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        MLog.i("hasPermission=" + hasPermission);
        
        if (!hasPermission) {
            // No location work starts on this path; the id is passed both inside the offset code
            // and as its string form.
            PermissionChecker.requestPermissions(activity, Manifest.permission.ACCESS_COARSE_LOCATION, requestCodeBase + requestId, "" + requestId);
        } else {
            // init runs first, with the activity, before getInstance supplies the core that the
            // listener joins.
            LocationCore.init(activity);
            LocationCore.getInstance().addListener(new LocationCallback(requestId));
        }
    }

    static class LocationCallback implements LocationCore.LocationListener {
        private int requestId = -1;
        
        public LocationCallback(int requestId) {
            this.requestId = requestId;
        }
        
        @Override
        public void onSuccess(int which) {
            MLog.i("Get phone location success, " + "resultCode:" + which);

            double lng = LocationCore.getInstance().getLongitude();
            double lat = LocationCore.getInstance().getLatitude();

            JSONObject deviceInfo = new JSONObject();
            TelephonyManager telephonyManager = (TelephonyManager) MSDKEnv.getInstance().currentActivity.getSystemService(Context.TELEPHONY_SERVICE);

            // Any exception, such as a refused phone permission, stops filling at that key; keys
            // already put remain, and the callback still reports success.
            try {
                deviceInfo.put("imei", telephonyManager.getDeviceId());
                deviceInfo.put("imsi", telephonyManager.getSubscriberId());
                deviceInfo.put("phonenum", telephonyManager.getLine1Number());
                deviceInfo.put("qq", 10000);
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONArray cellsArray = new JSONArray();
            Vector<CellInfo> cells = LocationCore.getInstance().getCellInfos();
            // Holding the Vector's monitor blocks its synchronized mutators during the for-each
            // loop, so entries are not changed while they are copied.
            synchronized (cells) {
                for (CellInfo cell : cells) {
                    LocationRequestBody.CellJsonEntry entry = new LocationRequestBody.CellJsonEntry();
                    entry.putCellId(cell.cid);
                    entry.putLac(cell.lac);
                    entry.putMcc(cell.mcc);
                    entry.putMnc(cell.mnc);
                    // CellInfo.rssi is written under the key rss.
                    entry.putRss(cell.rssi);
                    cellsArray.put(entry);
                }
            }

            JSONArray wifisArray = new JSONArray();
            Vector<WifiScanResult> wifis = LocationCore.getInstance().getWifiScanResults();
            synchronized (wifis) {
                for (WifiScanResult wifiScanResult : wifis) {
                    LocationRequestBody.WifiJsonEntry entry = new LocationRequestBody.WifiJsonEntry();
                    entry.putMac(wifiScanResult.mac);
                    entry.putRssi(wifiScanResult.rssi);
                    wifisArray.put(entry);
                }
            }
            
            Lbs.locationSucceed(requestId, lat, lng, deviceInfo.toString(), cellsArray.toString(), wifisArray.toString());
        }
        
        @Override
        public void onFail(int which) {
            MLog.i("Get phone location success, " + "errorCode:" + which);
            
            int errorType = 0;
            // Maps core failure codes to Lbs errors: 0 becomes -4, 1 becomes -5, and anything else
            // becomes 0.
            if (which == 0) {
                errorType = -4;
            } else if (which == 1) {
                errorType = -5;
            }
            
            Lbs.locationFail(requestId, errorType);
        }

    }
}
