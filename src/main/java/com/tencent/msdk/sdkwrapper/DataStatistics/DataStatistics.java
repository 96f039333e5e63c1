/*
 * Forwards the SDK's stat events to the beacon UserAction reporter through a single shared
 * instance.
 */
package com.tencent.msdk.sdkwrapper.DataStatistics;

import com.tencent.beacon.event.UserAction;

import java.util.Map;

/**
 * Hands the SDK's stat events to the stats service.
 */
public class DataStatistics {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final DataStatistics instance = new DataStatistics();

    public static DataStatistics getInstance() {
        return instance;
    }

    public void ReportStatEvent(boolean isSucceed, String eventName, Map<String, String> params) {
        UserAction.onUserAction(eventName, isSucceed, 0, 0, params, true);
    }
}
