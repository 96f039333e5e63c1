package com.tencent.msdk.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.msdk.framework.msdkview.ViewManager;
import com.tencent.msdk.framework.msdkview.ViewParams;
import com.tencent.msdk.framework.msdkview.webview.WebViewActivityPrior;
import com.tencent.smtt.sdk.QbSdk;

/**
 * The in-app browser ViewManager opens; WebViewActivityPrior is its body.
 */
public class WebViewActivity extends Activity {
    private WebViewActivityPrior prior;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // this activity runs in its own process, where the X5 choice must be made again first
        if (getIntent().getBooleanExtra(ViewParams.VIEW_WEBVIEW_KEY_CLOSE_X5, false)) {
            QbSdk.forceSysWebView();
        }
        prior = new WebViewActivityPrior(this);
        prior.onCreate(getIntent().getStringExtra(ViewManager.VIEW_METHOD_START_VIEW));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra(ViewManager.VIEW_METHOD_FINISH_VIEW)) {
            prior.closeView();
        } else if (intent.hasExtra(ViewManager.VIEW_METHOD_SEND_EVENT)) {
            prior.sendToPage(intent.getStringExtra(ViewManager.VIEW_METHOD_SEND_EVENT));
        } else if (intent.hasExtra(ViewManager.VIEW_METHOD_START_VIEW)) {
            prior.openStartMessage(intent.getStringExtra(ViewManager.VIEW_METHOD_START_VIEW));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        prior.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        prior.goBackOrClose();
    }

    /**
     * Public so that the delayed destroy can release the page before the system destroys this.
     */
    @Override
    public void onDestroy() {
        if (prior != null) {
            prior.onDestroy();
            prior = null;
        }
        super.onDestroy();
    }
}
