package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 web engine SDK: it is not here, so this plain version runs over android.webkit (the system core).
 * The page's answer to an alert or confirm, handed on to android.webkit's result.
 */
public class JsResult {
    private final android.webkit.JsResult result;

    public JsResult(android.webkit.JsResult result) {
        this.result = result;
    }

    public void confirm() {
        result.confirm();
    }

    public void cancel() {
        result.cancel();
    }
}
