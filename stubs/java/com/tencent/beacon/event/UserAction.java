package com.tencent.beacon.event;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the stats service's UserAction: no stats server is here. It makes a device id once a
 * process and prints each event it is handed.
 */
public class UserAction {
    private static String qimei;

    public static synchronized String getQIMEI() {
        if (qimei == null) {
            qimei = UUID.randomUUID().toString().replace("-", "");
        }
        return qimei;
    }

    public static boolean onUserAction(String eventName, boolean isSucceed, long elapse, long size,
                                       Map<String, String> params, boolean isRealTime) {
        System.out.println("UserAction.onUserAction(" + eventName + ", " + isSucceed + ", " + params + ")");
        return true;
    }
}
