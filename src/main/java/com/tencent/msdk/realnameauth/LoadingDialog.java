/*
 * Wraps a ProgressDialog whose message is set at construction; show displays it, hide dismisses
 * it, and isShowing reports whether it is visible.
 */
package com.tencent.msdk.realnameauth;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A spinning wait dialog shown while the real-name configuration loads.
 */
public class LoadingDialog {
    private final ProgressDialog dialog;

    public LoadingDialog(Activity activity, String msg) {
        dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        // Not cancelable, so the user cannot dismiss it; only hide closes it.
        dialog.setCancelable(false);
    }

    public void show() {
        dialog.show();
    }

    public void hide() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
