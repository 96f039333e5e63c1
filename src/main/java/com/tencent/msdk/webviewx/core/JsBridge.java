package com.tencent.msdk.webviewx.core;

import android.util.Log;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

/**
 * WebViewX's bridge to the page. The page calls prompt() with a JSON object whose "MsdkMethod" is
 * setCloseMsg or closeWeb (with "closeMsg"); the SDK calls the page's msdkCallback function.
 */
public class JsBridge {
    static final String JS_CALLBACK = "msdkCallback";
    private final WebView webView;

    public JsBridge(WebView webView) {
        this.webView = webView;
    }

    public void sendToJs(String msg) {
        sendToJs(JS_CALLBACK, msg);
    }

    /**
     * Calls the page's function with one string argument.
     */
    public void sendToJs(String function, String msg) {
        webView.loadUrl("javascript:" + function + "(" + JSONObject.quote(msg) + ")");
    }

    public void onResume() {
        sendToJs("{\"event\":\"resume\"}");
    }

    public void onStop() {
        sendToJs("{\"event\":\"stop\"}");
    }

    public boolean canResolved(String msg) {
        return com.tencent.msdk.webview.JsBridge.canResolved(msg);
    }

    /**
     * Runs the page's request; the answer is "" (or "unknown method").
     */
    public String parseMessage(String msg) {
        try {
            JSONObject request = new JSONObject(msg);
            String method = request.getString("MsdkMethod");
            if ("setCloseMsg".equals(method)) {
                WebViewX.getInstance().setCloseMsg(request.optString("closeMsg"));
            } else if ("closeWeb".equals(method)) {
                if (request.has("closeMsg")) {
                    WebViewX.getInstance().setCloseMsg(request.optString("closeMsg"));
                }
                WebViewX.getInstance().closeWeb();
            } else {
                return "unknown method";
            }
        } catch (Exception e) {
            Log.e(WebViewX.TAG, "bad js request: " + msg);
        }
        return "";
    }

    /**
     * A prompt that is not a bridge request: nothing answers it.
     */
    public String onJsPrompt(String msg) {
        Log.w(WebViewX.TAG, "prompt not for the bridge: " + msg);
        return "";
    }
}
