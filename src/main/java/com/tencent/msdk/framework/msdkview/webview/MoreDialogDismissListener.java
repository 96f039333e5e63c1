/*
 * Click handler that closes the activity's extra-options dialog; the null and showing checks make
 * a click with no open dialog do nothing.
 */
package com.tencent.msdk.framework.msdkview.webview;

import android.view.View;

class MoreDialogDismissListener implements View.OnClickListener {
    final WebViewActivityPrior prior;

    MoreDialogDismissListener(WebViewActivityPrior p) {
        prior = p;
    }

    @Override
    public void onClick(View v) {
        if (prior.mMoreDlg != null && prior.mMoreDlg.isShowing()) {
            prior.mMoreDlg.dismiss();
        }
    }
}
