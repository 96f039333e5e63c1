/*
 * Tests `Lbs.getLocationInfo` against emulated permissions, WIFI scans, cell data and location
 * fixes. Results are checked through lines starting with `Lbs.` and by advancing the main looper
 * past the ten-second window. A request with no permission only asks for coarse location. A GPS
 * fix reports coordinates with cell and WIFI lists. Without a fix, WIFI data succeeds after about
 * ten seconds, and with nothing at all the request fails with -5.
 */
package com.tencent.msdk.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.tencent.msdk.MsdkTestBase;
import com.tencent.msdk.sdkwrapper.lbs.Lbs;

import java.util.concurrent.TimeUnit;
import java.util.Collections;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocationTest extends MsdkTestBase {

    /**
     * Grants the location and phone-state permissions and sets an empty WIFI scan, so each test
     * only adds the data it needs.
     */
    private void grant() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .setScanResults(Collections.<ScanResult>emptyList());
    }

    @Test
    public void withoutPermissionOnlyAPermissionRequestIsMade() {
        Lbs.getLocationInfo(5);
        // Eleven seconds passes the ten-second window; even then no `Lbs.` result may appear
        // without permission.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        // The request uses code 10101005 and asks only for coarse location.
        assertEquals(10101005, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(linesStartingWith("Lbs.").isEmpty());
    }

    @Test
    public void aGpsFixReachesNativeWithCellsAndWifis() throws Exception {
        grant();
        ScanResult wifi = new ScanResult();
        wifi.BSSID = "aa:bb:cc:dd:ee:ff";
        wifi.level = -60;
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .setScanResults(Collections.singletonList(wifi));
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        GsmCellLocation cell = new GsmCellLocation();
        // Sets LAC 4100 and cell id 24030; with operator `46000` these must appear as one cell
        // entry.
        cell.setLacAndCid(4100, 24030);
        shadowOf(tm).setCellLocation(cell);
        shadowOf(tm).setNetworkOperator("46000");
        Lbs.getLocationInfo(1);
        ShadowLooper.idleMainLooper();
        shadowOf(tm).setSignalStrength(ReflectionHelpers.callConstructor(SignalStrength.class));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        // Delivering a GPS fix answers round 1 with its latitude and longitude.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        String line = awaitLine("Lbs.", 1000);
        assertTrue(line, line.startsWith("Lbs.locationSucceed(1, 39.9, 116.4, {"));
        // The cell array sits between `}, [` and the final `], [`. Adding 3 starts at the `[`, and
        // adding 1 ends just after the `]`.
        JSONArray cells = new JSONArray(line.substring(line.indexOf("}, [") + 3, line.lastIndexOf("], [") + 1));
        // The operator `46000` is split into mcc 460 and mnc 0 (from `00`). `rss` is read back
        // because its value is not set here.
        assertEquals("{\"cellid\":24030,\"lac\":4100,\"mcc\":460,\"mnc\":0,\"rss\":" + cells.getJSONObject(0).getInt("rss") + "}",
                cells.getJSONObject(0).toString());
        assertTrue(line, line.endsWith(", [{\"mac\":\"aa:bb:cc:dd:ee:ff\",\"rssi\":-60}])"));
        // The info object must carry the `"qq":10000` pair.
        assertTrue(line, line.contains("\"qq\":10000"));

        // the round is answered once: the later timeout tells nobody
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals(1, linesStartingWith("Lbs.").size());
    }

    @Test
    public void afterTenSecondsNetworkDataSucceedsAndNothingFails() {
        grant();
        ScanResult wifi = new ScanResult();
        wifi.BSSID = "11:22:33:44:55:66";
        wifi.level = -70;
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .setScanResults(Collections.singletonList(wifi));
        Lbs.getLocationInfo(2);
        // Before ten seconds nothing is reported; by eleven seconds the round succeeds with 0, 0
        // coordinates from the network data.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertTrue(linesStartingWith("Lbs.").isEmpty());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(lines().toString(), linesStartingWith("Lbs.").get(0).startsWith("Lbs.locationSucceed(2, 0, 0, {"));

        clearLines();
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .setScanResults(Collections.<ScanResult>emptyList());
        Lbs.getLocationInfo(3);
        // With no WIFI results and no fix, the round ends with `locationFail` and code -5.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals("[Lbs.locationFail(3, -5)]", linesStartingWith("Lbs.").toString());
    }
}
