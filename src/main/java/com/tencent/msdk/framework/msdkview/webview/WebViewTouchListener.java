/*
 * Feeds every touch on the web view to the activity's gesture detector and returns false, so the
 * web view still handles scrolling and taps itself.
 */
package com.tencent.msdk.framework.msdkview.webview;

import android.view.MotionEvent;
import android.view.View;

class WebViewTouchListener implements View.OnTouchListener {
    final WebViewActivityPrior prior;

    WebViewTouchListener(WebViewActivityPrior p) {
        prior = p;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        prior.mDetector.onTouchEvent(event);
        return false;
    }
}
