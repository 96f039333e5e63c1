/*
 * Lets the native side start real-name authentication and get its result back through
 * onRealNameAuthNotifyNative. It also reports flow steps as stat events and opens the SDK's own
 * form by posting a start-view message to ViewManager. The platform id from the latest
 * StartRealNameAuth call is kept in a static field, and startRealNameNativeView sends it, so
 * opening the form before any start sends 0.
 */
package com.tencent.msdk.sdkwrapper.realname;

import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.framework.msdkview.ViewManager;
import com.tencent.msdk.framework.msdkview.ViewParams;
import com.tencent.msdk.realnameauth.RealNameAuthListener;
import com.tencent.msdk.realnameauth.RealNameAuthManager;
import com.tencent.msdk.realnameauth.tool.PluginUtil;
import com.tencent.msdk.sdkwrapper.DataStatistics.DataStatistics;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The native side's entry to real-name authentication and its way back.
 */
public class RealNameWrapper {
    /**
     * Written only by StartRealNameAuth and read by startRealNameNativeView; 0 until the first
     * start.
     */
    private static int platform = 0;

    /**
     * Starts authentication on the current activity; the result comes back through
     * onRealNameAuthNotifyNative.
     */
    public static void StartRealNameAuth(int platformId, String openid, String accessToken, String nickName,
                                         String extInfo) {
        // Stored before the flow starts, so a native form opened during this flow carries this
        // platform.
        platform = platformId;
        RealNameAuthManager.getInstance().StartRealNameAuth(MSDKEnv.getInstance().currentActivity, platformId, openid,
                accessToken, nickName, extInfo, new RealNameAuthListener() {
                    @Override
                    public void onRealNameAuthFinished(int flag, String msg) {
                        PluginUtil.logDebug("RealNameWrapper onRealNameAuthFinished, flag:" + flag + ", msg:" + msg);
                        // Passes flag and msg to native unchanged.
                        RealNameWrapper.onRealNameAuthNotifyNative(flag, msg);
                    }
                });
    }

    /**
     * Reports a step of the flow (5 web page opened, 6 closed with no result, 7 succeeded, 8 failed).
     */
    public static void reportData(int step) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("step", String.valueOf(step));
        DataStatistics.getInstance().ReportStatEvent(true, "WGRealNameAuth", params);
    }

    /**
     * Opens the SDK's own real-name form.
     */
    public static void startRealNameNativeView() {
        try {
            JSONObject msg = new JSONObject();
            msg.put(ViewManager.VIEW_NAME, ViewParams.VIEW_NAME_REAL_NAME_AUTH);
            msg.put(ViewManager.VIEW_METHOD_NAME, ViewManager.VIEW_METHOD_START_VIEW);
            // The event info is a JSON string nested as a string value inside the outer message,
            // not a nested object.
            msg.put(ViewManager.VIEW_EVENT_INFO,
                    new JSONObject().put(ViewParams.VIEW_REAL_NAME_AUTH_KEY_PLATFORM, platform).toString());
            ViewManager.getInstance().recvMessage(msg.toString());
        } catch (Exception e) {
            // A failure is only logged: the form does not open, and the caller is not told.
            MLog.e(e);
        }
    }

    public static native void onRealNameAuthNotifyNative(int flag, String msg);
}
