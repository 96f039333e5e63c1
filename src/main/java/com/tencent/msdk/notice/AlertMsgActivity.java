/*
 * Shows an alert notice as an activity. onCreate parses the notice from the start-view JSON in the
 * intent, fills in the title and content, shows the "more" button only when msgUrl is non-empty,
 * and registers with ViewManager; onDestroy unregisters. A click on either button sends one event
 * to ViewManager with the notice's msgid and the matching request type, plus msgUrl for "more",
 * and then finishes the activity.
 */
package com.tencent.msdk.notice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.framework.msdkview.MSDKViewPanel;
import com.tencent.msdk.framework.msdkview.ViewManager;
import com.tencent.msdk.framework.msdkview.ViewParams;
import com.tencent.msdk.realnameauth.tool.ResHelper;

import org.json.JSONObject;

/**
 * The alert notice: the notice in alert_notice_info of the start message, with a close button and,
 * when the notice has a link, a "more" button. Both go to native and close the notice.
 */
public class AlertMsgActivity extends Activity implements MSDKViewPanel, View.OnClickListener {
    /**
     * Starts as an empty object, so the optString calls below return empty strings if parsing
     * fails.
     */
    private JSONObject notice = new JSONObject();
    private int closeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResHelper res = new ResHelper(this);
        setContentView(res.getResByType("msdk_alert_notice", "layout"));
        try {
            // A malformed extra or a missing alert_notice_info key throws, and the error is
            // logged; the empty notice then gives blank texts and a hidden "more" button.
            notice = new JSONObject(getIntent().getStringExtra(ViewManager.VIEW_METHOD_START_VIEW))
                    .getJSONObject(ViewParams.VIEW_NOTICE_KEY_ALERT_NOTICE_INFO);
        } catch (Exception e) {
            MLog.e(e);
        }
        ((TextView) findViewById(res.getResByType("msdk_notice_title", "id"))).setText(notice.optString("title"));
        ((TextView) findViewById(res.getResByType("msdk_notice_content", "id"))).setText(notice.optString("msgContent"));
        // Kept in a field because onClick tells the buttons apart by this id; any other clicked
        // view is treated as "more".
        closeId = res.getResByType("msdk_notice_close", "id");
        findViewById(closeId).setOnClickListener(this);
        View more = findViewById(res.getResByType("msdk_notice_more", "id"));
        more.setVisibility(notice.optString("msgUrl").length() > 0 ? View.VISIBLE : View.GONE);
        more.setOnClickListener(this);
        ViewManager.getInstance().addView(this);
    }

    @Override
    protected void onDestroy() {
        ViewManager.getInstance().removeView(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        JSONObject event = new JSONObject();
        try {
            event.put("msgid", notice.optString("msgid"));
            if (v.getId() == closeId) {
                event.put(ViewManager.VIEW_REQ_TYPE, ViewParams.VIEW_NOTICE_REQTYPE_CLOSE_NOTICE);
            } else {
                event.put(ViewManager.VIEW_REQ_TYPE, ViewParams.VIEW_NOTICE_REQTYPE_MORE_MSG);
                event.put("msgUrl", notice.optString("msgUrl"));
            }
        } catch (Exception e) {
            MLog.e(e);
        }
        ViewManager.getInstance().sendEvent(getViewName(), ViewManager.VIEW_METHOD_SEND_EVENT, event.toString());
        finish();
    }

    @Override
    public String getViewName() {
        return ViewParams.VIEW_NAME_NOTICE;
    }

    @Override
    public void finishView() {
        // Posted to the UI thread, so finish runs there whatever thread calls finishView.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public void recvEvent(String eventInfo) {
        // Incoming events are only logged and change nothing.
        MLog.i("alert notice event: " + eventInfo);
    }
}
