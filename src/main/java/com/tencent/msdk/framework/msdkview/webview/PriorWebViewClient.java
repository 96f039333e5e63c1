/*
 * Navigation hooks for the web view: two app URL schemes are handed to other apps as intents, and
 * page start and finish update the owning activity's title, buttons and payment setup.
 */
package com.tencent.msdk.framework.msdkview.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import com.tencent.msdk.tools.Logger;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class PriorWebViewClient extends WebViewClient {
    final WebViewActivityPrior prior;

    PriorWebViewClient(WebViewActivityPrior p) {
        prior = p;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.d("loading url:" + url);
        // Returning true stops the web view from loading these URLs itself, even when parsing or
        // launching fails; any other URL returns false and loads in place.
        if (url.startsWith("weixin:") || url.startsWith("mqqapi:")) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // Clearing the component and, from API 15 where setSelector exists, the selector
                // makes the intent resolve by its data and category rather than by a target named
                // inside the URL.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                if (Build.VERSION.SDK_INT >= 15) {
                    intent.setSelector(null);
                }
                prior.activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        prior.changeBackForwordBtnState();
        prior.doAfterStop();
        prior.mWebTitle.setText(prior.mWebView.getTitle());
        prior.h5PayInit(view);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        prior.doAfterStartLoading();
        prior.mWebTitle.setText(prior.mWebView.getTitle());
    }
}
