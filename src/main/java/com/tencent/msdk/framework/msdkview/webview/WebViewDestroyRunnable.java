/*
 * Task that, when run, calls the destroy callback of the owning activity only if it is a
 * WebViewActivity; for any other activity it only logs.
 */
package com.tencent.msdk.framework.msdkview.webview;

import com.tencent.msdk.tools.Logger;
import com.tencent.msdk.webview.WebViewActivity;

class WebViewDestroyRunnable implements Runnable {
	final WebViewActivityPrior prior;
	
	WebViewDestroyRunnable(WebViewActivityPrior p) {
		prior = p;
	}

	@Override
	public void run() {
		Logger.d("Runnable webview will be destroy");
    	if (prior.activity instanceof WebViewActivity) {
    		((WebViewActivity)prior.activity).onDestroy();
    	}
	}
}
