/*
 * Handles a cancel of the differing-account prompt, where the user backs out without choosing; it
 * only logs and sends no account choice.
 */
package com.tencent.msdk.framework.msdkview.diffaccount;

import android.content.DialogInterface;

import com.tencent.msdk.framework.mlog.MLog;

/**
 * 异账号提醒框-取消按键监听
 */
class DiffAccountCancelListener implements DialogInterface.OnCancelListener {
    final DiffAccountDialog dialog;

    DiffAccountCancelListener(DiffAccountDialog d) {
        this.dialog = d;
    }

    @Override
    public void onCancel(DialogInterface alertDialog) {
        MLog.d("AlertDialog Cancel");
    }
}
