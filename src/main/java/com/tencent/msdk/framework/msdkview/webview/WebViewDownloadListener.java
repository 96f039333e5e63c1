/*
 * Passes a download link from the page to an external app by opening its URL with a view intent;
 * user agent, disposition, MIME type and length are not used.
 */
package com.tencent.msdk.framework.msdkview.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.tencent.msdk.tools.Logger;
import com.tencent.smtt.sdk.DownloadListener;

/**
 * 对于js端打开一个下载链接的处理方法
 */
class WebViewDownloadListener implements DownloadListener {
    final WebViewActivityPrior prior;

    WebViewDownloadListener(WebViewActivityPrior p) {
        prior = p;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Only a missing handler is caught and logged, and the download is then dropped.
            prior.activity.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            Logger.e("default browser is uninstalled!");
        }
    }
}
