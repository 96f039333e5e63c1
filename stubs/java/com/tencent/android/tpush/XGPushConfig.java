package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for the push service (see XGPush4Msdk).
 */
public class XGPushConfig {

    public static void enableDebug(Context context, boolean debug) {
        XGPush4Msdk.prefs(context).edit().putBoolean("debug", debug).commit();
        System.out.println("XGPushConfig.enableDebug(" + debug + ")");
    }
}
