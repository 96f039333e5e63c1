package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 web engine SDK: it is not here, so this plain version runs over android.webkit (the system core).
 * The page's answer to a prompt, handed on to android.webkit's result.
 */
public class JsPromptResult extends JsResult {
    private final android.webkit.JsPromptResult result;

    public JsPromptResult(android.webkit.JsPromptResult result) {
        super(result);
        this.result = result;
    }

    public void confirm(String value) {
        result.confirm(value);
    }
}
