package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stand-in for the X5 web engine SDK: it is not here, so this plain version runs over android.webkit (the system core).
 * There is no X5 core to start: the system core is always used.
 */
public class QbSdk {
    private static boolean forcedSysWebView = false;

    public interface PreInitCallback {
        void onViewInitFinished(boolean isX5Core);
    }

    public static void forceSysWebView() {
        forcedSysWebView = true;
        System.out.println("QbSdk.forceSysWebView()");
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        System.out.println("QbSdk.initX5Environment(forceSysWebView=" + forcedSysWebView + ")");
        if (callback != null) {
            callback.onViewInitFinished(false);
        }
    }
}
