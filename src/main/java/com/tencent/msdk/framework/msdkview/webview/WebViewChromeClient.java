/*
 * Browser-chrome hooks for the web view: prompt calls carry messages to the JS bridge and return
 * its reply, alerts can be swallowed by the payment hook, and file-choice requests open a system
 * chooser whose callback is kept on the owning activity for the later result.
 */
package com.tencent.msdk.framework.msdkview.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.msdk.tools.Logger;
import com.tencent.msdk.webview.JsBridge;
import com.tencent.msdk.webview.WebViewResID;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

class WebViewChromeClient extends WebChromeClient {
    final WebViewActivityPrior prior;

    WebViewChromeClient(WebViewActivityPrior p) {
        prior = p;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Stores the latest page title on the activity; no view is updated here.
        prior.mTitleStr = title;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        boolean ret;
        // Bridge messages answered here return true, so no prompt dialog appears; an empty reply
        // confirms with no value, and any other reply is passed back as the prompt's result.
        if (JsBridge.canResolved(message)) {
            String resultStr = JsBridge.parseMessage(message);
            if (TextUtils.isEmpty(resultStr)) {
                result.confirm();
            } else {
                result.confirm(resultStr);
            }
            ret = true;
        } else {
            ret = super.onJsPrompt(view, url, message, defaultValue, result);
        }
        return ret;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        int res = prior.h5PayHook(view, url, message, result);
        // A hook result of 0 cancels the alert and returns true, so no alert dialog is shown; any
        // other value falls back to the default handling.
        if (res == 0) {
            result.cancel();
            return true;
        }
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        Logger.d("openFileChooser " + acceptType + " " + capture);
        // A still-pending earlier callback is answered with null first, so that request ends as
        // cancelled before the new one replaces it.
        if (prior.uploadFile != null) {
            prior.uploadFile.onReceiveValue(null);
        }
        prior.uploadFile = uploadFile;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        try {
            // Both chooser paths use request code 1, with the chooser title taken from the web
            // view string resources.
            prior.activity.startActivityForResult(Intent.createChooser(intent, prior.activity.getResources().getString(WebViewResID.str_upload_file_title)), 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // As in the older single-file path, a pending multi-file callback is answered with null
        // before being replaced.
        if (prior.uploadFileArray != null) {
            prior.uploadFileArray.onReceiveValue(null);
        }
        prior.uploadFileArray = filePathCallback;
        Logger.d("onShowFileChooser");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        try {
            prior.activity.startActivityForResult(Intent.createChooser(intent, prior.activity.getResources().getString(WebViewResID.str_upload_file_title)), 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        // Returning true tells the web view the request was taken over, so the stored callback
        // must later receive the chosen URIs or null.
        return true;
    }
}
