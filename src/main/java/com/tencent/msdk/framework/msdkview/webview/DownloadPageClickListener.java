/*
 * Dialog button handler that opens a fixed download page through whatever app handles a view
 * intent for that address.
 */
package com.tencent.msdk.framework.msdkview.webview;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DownloadPageClickListener implements DialogInterface.OnClickListener {

    final WebViewActivityPrior prior;

    DownloadPageClickListener(WebViewActivityPrior p) {
        prior = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse("http://mdc.html5.qq.com/d/directdown.jsp?channel_id=21380");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        // Any failure, such as no app being able to view the address, is printed, and the click
        // otherwise does nothing.
        try {
            prior.activity.startActivity(marketIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
