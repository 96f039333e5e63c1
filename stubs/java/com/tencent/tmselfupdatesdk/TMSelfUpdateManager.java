package com.tencent.tmselfupdatesdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;

/**
 * Stand-in for the app store's self-update SDK: the store is not here, so it always answers "no
 * update", and a download ends at once with that answer. Whether the store app (YYB) is installed
 * is asked of the package manager. Each call prints one line.
 */
public class TMSelfUpdateManager {
    public static final String YYB_PACKAGE = "com.tencent.android.qqdownloader";
    public static final int STATE_FAILED = 3;
    public static final int ERROR_NO_UPDATE = 1;
    private static final TMSelfUpdateManager instance = new TMSelfUpdateManager();
    private Context context;
    private ITMSelfUpdateListener listener;
    private YYBDownloadListener yybListener;

    public static TMSelfUpdateManager getInstance() {
        return instance;
    }

    public void init(Context context, String channelId, ITMSelfUpdateListener listener,
                     YYBDownloadListener yybListener, Bundle extra) {
        this.context = context;
        this.listener = listener;
        this.yybListener = yybListener;
        System.out.println("TMSelfUpdateManager.init(" + channelId + ")");
    }

    public void checkSelfUpdate() {
        System.out.println("TMSelfUpdateManager.checkSelfUpdate()");
        listener.onUpdateInfoReceived(new TMSelfUpdateUpdateInfo());
    }

    /**
     * 0 when the store app is installed, 1 when it is not.
     */
    public int checkYYBInstallState() {
        try {
            context.getPackageManager().getPackageInfo(YYB_PACKAGE, 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    public void startSelfUpdate(boolean useYYB) {
        System.out.println("TMSelfUpdateManager.startSelfUpdate(" + useYYB + ")");
        if (useYYB) {
            yybListener.onDownloadYYBStateChanged("", STATE_FAILED, ERROR_NO_UPDATE, "no update");
        } else {
            listener.onDownloadAppStateChanged(STATE_FAILED, ERROR_NO_UPDATE, "no update");
        }
    }

    public void onActivityResume() {
        System.out.println("TMSelfUpdateManager.onActivityResume()");
    }

    public void destroy() {
        System.out.println("TMSelfUpdateManager.destroy()");
    }
}
