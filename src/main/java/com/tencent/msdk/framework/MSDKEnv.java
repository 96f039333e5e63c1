/*
 * Holds process-wide state of the running game in a single instance: the activity and application,
 * the game's ids, device info and the QQ API object. init fills these fields and must run before
 * the getters that read application. tryLoadSo loads the native library at most once per process.
 * Callers read the public fields directly. Before init, getAppName, getAppVersion, getScreenDpi
 * and getScreenDirection return "" or 0, and getDeviceInfo returns null.
 */
package com.tencent.msdk.framework;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.tencent.beacon.event.UserAction;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.stat.DeviceInfo;
import com.tencent.tauth.Tencent;

/**
 * What the SDK knows of the running game: its activity, application, ids and the QQ api.
 */
public class MSDKEnv {
    private static final String MSDK_VERSION = "3.3.0";
    private static final MSDKEnv instance = new MSDKEnv();
    /**
     * Read and written only inside the synchronized tryLoadSo. It stays false after a failed load,
     * so the next call tries again.
     */
    private static boolean soLoaded = false;

    public Activity currentActivity = null;
    public Application application = null;
    public MsdkBaseInfo gameInfo = new MsdkBaseInfo();
    public Tencent qqApi = null;
    private DeviceInfo deviceInfo = null;

    private MSDKEnv() {
    }

    public static MSDKEnv getInstance() {
        return instance;
    }

    /**
     * Loads libMSDK once a process; a failure is logged, not thrown.
     */
    public static synchronized void tryLoadSo() {
        if (soLoaded) {
            return;
        }
        try {
            System.loadLibrary("MSDK");
            soLoaded = true;
        } catch (Throwable e) {
            Log.e("MSDK", "load libMSDK failed: " + e);
        }
    }

    /**
     * Called by the SDK's start with the game's activity and ids; loads the native core first.
     */
    public void init(Activity activity, MsdkBaseInfo baseInfo) {
        tryLoadSo();
        currentActivity = activity;
        application = activity.getApplication();
        gameInfo = baseInfo;
        deviceInfo = new DeviceInfo(application);
        // Created with the QQ app id from baseInfo, so that id must be set before init is called.
        qqApi = Tencent.createInstance(baseInfo.qqAppId, application);
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String getQimei() {
        return UserAction.getQIMEI();
    }

    public String getMSDKVersion() {
        return MSDK_VERSION;
    }

    public String getAppName() {
        if (application == null) {
            return "";
        }
        return application.getApplicationInfo().loadLabel(application.getPackageManager()).toString();
    }

    public String getAppVersion() {
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public float getScreenDpi() {
        if (application == null) {
            return 0;
        }
        return application.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2); 0 before init.
     */
    public int getScreenDirection() {
        if (application == null) {
            return 0;
        }
        return application.getResources().getConfiguration().orientation;
    }
}
