/*
 * Runs the SDK's real-name form. In onCreate it binds views by resource name through ResHelper,
 * reads the platform from the launch JSON, and registers with ViewManager; onDestroy unregisters
 * it. Clicks become JSON events sent through ViewManager. recvEvent and finishView carry native
 * replies back, and both switch to the UI thread because they may arrive on another thread.
 */
package com.tencent.msdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.framework.msdkview.MSDKViewPanel;
import com.tencent.msdk.framework.msdkview.ViewManager;
import com.tencent.msdk.framework.msdkview.ViewParams;
import com.tencent.msdk.realnameauth.tool.ResHelper;

import org.json.JSONObject;

/**
 * The SDK's own real-name form: name, identity type and number. Commit and return-to-game go to
 * native; native answers with the result dialog and finally finishes the form.
 */
public class NameAuthActivity extends Activity implements MSDKViewPanel, View.OnClickListener {
    private EditText nameView;
    private Spinner typeView;
    private EditText numberView;
    /**
     * Stays "" if the launch extra is missing or is not valid JSON.
     */
    private String platform = "";
    private AlertDialog resultDialog;
    private int commitId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResHelper res = new ResHelper(this);
        // Resources are looked up by name and type at runtime, so the layout and ids must exist in
        // the host app under these names.
        setContentView(res.getResByType("msdk_name_auth", "layout"));
        nameView = (EditText) findViewById(res.getResByType("msdk_auth_name", "id"));
        typeView = (Spinner) findViewById(res.getResByType("msdk_auth_id_type", "id"));
        numberView = (EditText) findViewById(res.getResByType("msdk_auth_id_number", "id"));
        // The id is kept because onClick uses it to tell commit apart from return.
        commitId = res.getResByType("msdk_auth_commit", "id");
        findViewById(commitId).setOnClickListener(this);
        findViewById(res.getResByType("msdk_auth_return", "id")).setOnClickListener(this);
        try {
            // A null or malformed extra throws inside the try, so the error is only logged and the
            // form still opens.
            platform = new JSONObject(getIntent().getStringExtra(ViewManager.VIEW_METHOD_START_VIEW))
                    .optString(ViewParams.VIEW_REAL_NAME_AUTH_KEY_PLATFORM);
        } catch (Exception e) {
            MLog.e(e);
        }
        // Registering after the views are bound means events that arrive later find the fields
        // ready.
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
            // Only commit and return register this listener, so any id other than commitId is
            // treated as return-to-game.
            if (v.getId() == commitId) {
                event.put(ViewManager.VIEW_REQ_TYPE, ViewParams.VIEW_REAL_NAME_AUTH_REQTYPE_COMMIT);
                event.put(ViewParams.VIEW_REAL_NAME_AUTH_KEY_USERNAME, nameView.getText().toString());
                // The spinner position is 0-based, so adding 1 sends the first item as 1.
                event.put(ViewParams.VIEW_REAL_NAME_AUTH_KEY_IDENTITY_TYPE, typeView.getSelectedItemPosition() + 1);
                event.put(ViewParams.VIEW_REAL_NAME_AUTH_KEY_IDENTITY_NUMBER, numberView.getText().toString());
                event.put(ViewParams.VIEW_REAL_NAME_AUTH_KEY_PLATFORM, platform);
            } else {
                event.put(ViewManager.VIEW_REQ_TYPE, ViewParams.VIEW_REAL_NAME_AUTH_REQTYPE_RETURN_GAME);
            }
        } catch (Exception e) {
            MLog.e(e);
        }
        // getViewName identifies the sender, so native code routes the event to this form.
        ViewManager.getInstance().sendEvent(getViewName(), ViewManager.VIEW_METHOD_SEND_EVENT, event.toString());
    }

    @Override
    public String getViewName() {
        return ViewParams.VIEW_NAME_REAL_NAME_AUTH;
    }

    @Override
    public void finishView() {
        // Finishing on the UI thread lets native code close the form from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * open_result_dialog shows auth_msg; close_result_dialog closes it.
     */
    @Override
    public void recvEvent(final String eventInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject event = new JSONObject(eventInfo);
                    String reqType = event.optString(ViewManager.VIEW_REQ_TYPE);
                    // optString gives "" for a missing req type, which lands in the unknown-event
                    // branch and is logged.
                    if (ViewParams.VIEW_REAL_NAME_AUTH_REQTYPE_OPEN_RESULT_DIALOG.equals(reqType)) {
                        resultDialog = new AlertDialog.Builder(NameAuthActivity.this)
                                .setMessage(event.optString(ViewParams.VIEW_REAL_NAME_AUTH_KEY_AUTH_MSG))
                                .setPositiveButton("确定", null).show();
                    } else if (ViewParams.VIEW_REAL_NAME_AUTH_REQTYPE_CLOSE_RESULT_DIALOG.equals(reqType)) {
                        // A close request that arrives before any open request is ignored.
                        if (resultDialog != null) {
                            resultDialog.dismiss();
                        }
                    } else {
                        MLog.w("unknown real name auth event: " + eventInfo);
                    }
                } catch (Exception e) {
                    MLog.e(e);
                }
            }
        });
    }
}
