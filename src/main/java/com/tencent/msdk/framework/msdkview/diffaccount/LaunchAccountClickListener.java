/*
 * Reports the user's choice of the launched account to the view manager, then closes the prompt.
 */
package com.tencent.msdk.framework.msdkview.diffaccount;

import android.content.DialogInterface;

import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.framework.msdkview.ViewManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异账号提醒框-使用拉起账号
 */
class LaunchAccountClickListener implements DialogInterface.OnClickListener {
    final DiffAccountDialog dialog;

    LaunchAccountClickListener(DiffAccountDialog d) {
        dialog = d;
    }

    @Override
    public void onClick(DialogInterface alertDialog, int which) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The event payload is the string {"req_type":"switch_launch"}, sent under the
            // diffaccount view name; the dialog is dismissed even if building the payload failed.
            jsonObject.put("req_type", "switch_launch");
            ViewManager.getInstance().sendEvent("view_name_diffaccount", "method_send_event", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        alertDialog.dismiss();
        MLog.d("launch account");
    }
}
