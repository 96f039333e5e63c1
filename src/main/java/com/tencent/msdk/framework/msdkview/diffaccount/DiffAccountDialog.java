/*
 * Builds and shows the prompt asking whether to keep the local account or use the launched
 * account; each button's listener reports the choice, and a cancel only logs.
 */
package com.tencent.msdk.framework.msdkview.diffaccount;

import android.app.Activity;
import android.app.AlertDialog;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.framework.mlog.MLog;

/**
 * 异账号提醒框
 */

public class DiffAccountDialog {

    public void showDefaultDiffAccountAlert() {
        final Activity activity = WeGame.getInstance().getActivity();
        // A missing or finishing activity cannot host a dialog window, so the call returns with
        // only a warning.
        if (activity == null || activity.isFinishing()) {
            MLog.w("Activity is null or is finishing");
            return;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        String title = "异账号提醒";
        String positiveStr = "本地账号";
        String negativeStr = "拉起账号";
        String msg = "你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：";
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(msg);
        // The positive button keeps the local account and the neutral button takes the launched
        // account; each call builds a fresh dialog with new listeners.
        alertDialogBuilder.setPositiveButton(positiveStr, new LocalAccountClickListener(this));
        alertDialogBuilder.setNeutralButton(negativeStr, new LaunchAccountClickListener(this));

        alertDialogBuilder.setOnCancelListener(new DiffAccountCancelListener(this));
        MLog.d("AlertDialog Create");
        alertDialogBuilder.show();
    }
}
