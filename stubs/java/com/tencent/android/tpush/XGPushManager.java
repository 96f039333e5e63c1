package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for the push service (see XGPush4Msdk).
 */
public class XGPushManager {

    public static void clearLocalNotifications(Context context) {
        // Keeps lastId, so later ids go on counting.
        XGPush4Msdk.prefs(context).edit().remove("notifications").commit();
        System.out.println("XGPushManager.clearLocalNotifications() notifications=[]");
    }
}
