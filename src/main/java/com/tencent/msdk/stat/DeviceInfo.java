/*
 * Gathers the device facts the SDK reports: model, maker, RAM and data-partition size in MB, CPU
 * ABI, screen pixels, network kind and two ids. Each getter reads the system afresh on every call,
 * so nothing is cached and the getters may be called in any order. getAllDeviceInfo calls every
 * getter once and packs their string results into one JSON object under fixed keys.
 */
package com.tencent.msdk.stat;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.tencent.beacon.event.UserAction;
import com.tencent.msdk.framework.mlog.MLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device facts the SDK reports; sizes are in MB.
 */
public class DeviceInfo {
    /**
     * Used for system services, resources and the content resolver; model, manufacturer and CPU
     * are read from Build without it.
     */
    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getRAMInfo() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // totalMem is in bytes and the integer division drops any part below 1 MB, so
        // 3,221,225,472 bytes gives "3072".
        return String.valueOf(info.totalMem / (1024 * 1024));
    }

    public String getROMInfo() {
        // Reports the total size of the partition holding the data directory, not its free space.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(statFs.getTotalBytes() / (1024 * 1024));
    }

    public String getCpuInfo() {
        // The first supported ABI is the preferred one, e.g. "arm64-v8a"; Build.HARDWARE stands in
        // when the list is empty.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : Build.HARDWARE;
    }

    /**
     * Width and height in pixels, e.g. "1080*1920".
     */
    public String getResolution() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /**
     * "wifi", the mobile network's APN ("mobile" when it has none), or "none".
     */
    public String getApn() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as no active network, giving "none".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        String apn = info.getExtraInfo();
        // A mobile network's extra info is lower-cased, so "CMNET" becomes "cmnet".
        return apn == null || apn.length() == 0 ? "mobile" : apn.toLowerCase();
    }

    public String getQImei() {
        return UserAction.getQIMEI();
    }

    public String getMid() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes "" so the JSON always gets a string.
        return id == null ? "" : id;
    }

    public JSONObject getAllDeviceInfo() {
        JSONObject all = new JSONObject();
        try {
            all.put("model", getModel());
            all.put("manufacturer", getManufacturer());
            all.put("ram", getRAMInfo());
            all.put("rom", getROMInfo());
            all.put("cpu", getCpuInfo());
            all.put("resolution", getResolution());
            all.put("apn", getApn());
            all.put("qimei", getQImei());
            all.put("mid", getMid());
        } catch (JSONException e) {
            MLog.e(e);
        }
        return all;
    }
}
