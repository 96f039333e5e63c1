/*
 * Collects the phone's location one round at a time. start resets the state, reads the current
 * wifi scan and posts three tasks to the main looper: GpsListenerTask, GpsTimeoutScheduler and
 * CellListenerTask. GpsLocationListener and CellStateListener write back through setFix and
 * setCell. onSuccess or onFail then hands the result to every listener added with addListener and
 * empties the list, so each listener hears one result. The getters expose the latest coordinates,
 * cell and wifi readings.
 */
package com.tencent.msdk.location;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.tencent.msdk.framework.mlog.MLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Gathers the phone's location: a GPS fix, the serving cell and the wifi scan. Each init starts a
 * new round that ends with a GPS fix or, after 10 seconds, with what the network gave; every
 * listener waiting then hears the result once.
 */
public class LocationCore {
    /**
     * Shared by init and getInstance; getInstance returns null until init has run once.
     */
    static LocationCore instance;

    /** 1 once the GPS wait has timed out. */
    int gpsTimeout = 0;
    /** 0 once cell or wifi data is known, else 1. */
    int locationStatus = 1;
    /** 0 once GPS gave a fix, else 1. */
    int gpsStatus = 1;
    private double latitude = 0;
    private double longitude = 0;
    private final Vector<CellInfo> cellInfos = new Vector<CellInfo>();
    private final Vector<WifiScanResult> wifiScanResults = new Vector<WifiScanResult>();
    private final List<LocationListener> listeners = new ArrayList<LocationListener>();

    public interface LocationListener {
        void onSuccess(int which);

        void onFail(int which);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; every call, including
     * later ones, resets that same object and starts a new round.
     */
    public static synchronized void init(Activity activity) {
        if (instance == null) {
            instance = new LocationCore();
        }
        instance.start(activity);
    }

    public static LocationCore getInstance() {
        return instance;
    }

    private void start(Activity activity) {
        // Flags and coordinates go back to their unset values, so readings from a previous round
        // are not reported as this round's.
        gpsTimeout = 0;
        locationStatus = 1;
        gpsStatus = 1;
        latitude = 0;
        longitude = 0;
        cellInfos.clear();
        // Wifi is read synchronously, so locationStatus can already be 0 before any posted task
        // runs.
        readWifiScan(activity);
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        GpsLocationListener gpsListener = new GpsLocationListener(this, locationManager);
        // Posting to the main looper makes the three tasks run later, in this order, even when
        // start is called off the main thread.
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new GpsListenerTask(this, locationManager, gpsListener));
        main.post(new GpsTimeoutScheduler(this, locationManager, gpsListener));
        main.post(new CellListenerTask(this, telephonyManager));
    }

    private void readWifiScan(Activity activity) {
        wifiScanResults.clear();
        try {
            WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A null scan list or a missing wifi service throws inside the loop, and the error is
            // only logged, leaving the list with whatever was added.
            for (ScanResult scan : wifi.getScanResults()) {
                WifiScanResult result = new WifiScanResult();
                result.mac = scan.BSSID;
                result.rssi = scan.level;
                wifiScanResults.add(result);
            }
        } catch (Exception e) {
            MLog.w("read wifi scan failed: " + e);
        }
        if (!wifiScanResults.isEmpty()) {
            locationStatus = 0;
        }
    }

    public synchronized void addListener(LocationListener listener) {
        listeners.add(listener);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Vector<CellInfo> getCellInfos() {
        return cellInfos;
    }

    public Vector<WifiScanResult> getWifiScanResults() {
        return wifiScanResults;
    }

    void setFix(double lat, double lng) {
        latitude = lat;
        longitude = lng;
        gpsStatus = 0;
    }

    void setCell(CellInfo cell) {
        // Holding the vector's own lock across clear and add makes the pair atomic for code that
        // also locks on the vector; each call keeps only the latest cell.
        synchronized (cellInfos) {
            cellInfos.clear();
            cellInfos.add(cell);
        }
        locationStatus = 0;
    }

    private synchronized List<LocationListener> takeListeners() {
        // Copies and clears under the instance lock, so a listener added afterwards waits for the
        // next result; the callbacks then run outside the lock.
        List<LocationListener> waiting = new ArrayList<LocationListener>(listeners);
        listeners.clear();
        return waiting;
    }

    /** which: 1 a GPS fix, 0 network data only. */
    public void onSuccess(int which) {
        // A second report in the same round finds the list empty, so a listener hears twice only
        // if it registers again.
        for (LocationListener listener : takeListeners()) {
            listener.onSuccess(which);
        }
    }

    public void onFail(int which) {
        for (LocationListener listener : takeListeners()) {
            listener.onFail(which);
        }
    }
}
