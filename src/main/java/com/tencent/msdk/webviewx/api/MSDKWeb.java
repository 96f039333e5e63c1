/*
 * Static front over the WebViewX singleton: each method passes its arguments to
 * WebViewX.getInstance() and returns its result, so init with an Activity has to come first. The
 * close message set here is the same one the page sets through the bridge.
 */
package com.tencent.msdk.webviewx.api;

import android.app.Activity;

import com.tencent.msdk.realnameauth.model.WebveiwFrameRet;
import com.tencent.msdk.webviewx.core.WebViewX;

/**
 * The SDK's API over WebViewX, the in-game web dialog.
 */
public class MSDKWeb {

    /**
     * Listener handed to openWebWithConfig; one method carries a close message, the other a button
     * id.
     */
    public interface WebEventLisenter {
        void OnClose(String closeMsg);

        void OnClick(int buttonId);
    }

    public static void init(Activity activity) {
        WebViewX.getInstance().init(activity);
    }

    public static int openWebWithConfig(String url, WebveiwFrameRet config, WebEventLisenter listener) {
        return WebViewX.getInstance().openWebWithConfig(url, config, listener);
    }

    public static void setCloseMsg(String msg) {
        WebViewX.getInstance().setCloseMsg(msg);
    }

    public static String getCloseMsg() {
        return WebViewX.getInstance().getCloseMsg();
    }

    public static int closeWeb() {
        return WebViewX.getInstance().closeWeb();
    }
}
