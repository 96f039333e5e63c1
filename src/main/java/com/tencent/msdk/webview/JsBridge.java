package com.tencent.msdk.webview;

import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.framework.msdkview.ViewManager;
import com.tencent.msdk.framework.msdkview.ViewParams;

import org.json.JSONObject;

/**
 * The in-app browser's side of the page's calls: a prompt whose message is a JSON object with
 * "MsdkMethod" goes to native as a javascript_method event.
 */
public class JsBridge {

    public static boolean canResolved(String msg) {
        try {
            return new JSONObject(msg).has(ViewParams.VIEW_WEBVIEW_KEY_MSDK_METHOD);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sends the request to native; the page gets an empty answer.
     */
    public static String parseMessage(String msg) {
        try {
            JSONObject request = new JSONObject(msg);
            request.put(ViewManager.VIEW_REQ_TYPE, ViewParams.VIEW_WEBVIEW_REQTYPE_JS_METHOD);
            ViewManager.getInstance().sendEvent(ViewParams.VIEW_NAME_WEBVIEW, ViewManager.VIEW_METHOD_SEND_EVENT,
                    request.toString());
        } catch (Exception e) {
            MLog.e(e);
        }
        return "";
    }
}
