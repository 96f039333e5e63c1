/*
 * Shows a login QR code and its progress, driven by intents: the first arrives in onCreate, later
 * ones in onNewIntent, and handle picks the step by action. The screen registers itself with
 * ViewManager as a panel while it exists, so native code can close it or send it events. The
 * loginEnded flag makes finish cancel the login once, and only when the screen closes before the
 * login ended, whether by the cancel button, back, or any other finish.
 */
package com.tencent.msdk.weixin.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.framework.msdkview.MSDKViewPanel;
import com.tencent.msdk.framework.msdkview.ViewManager;
import com.tencent.msdk.framework.msdkview.ViewParams;
import com.tencent.msdk.realnameauth.tool.ResHelper;
import com.tencent.msdk.sdkwrapper.wx.WXQrCodeLoginRefactor;

/**
 * The QR-code login screen: the code to scan, then the scanned state; closed when the login ends.
 * Leaving it cancels the login.
 */
public class WXQrCodeActivity extends Activity implements MSDKViewPanel, View.OnClickListener {
    /**
     * Actions handle switches on; the ready intent carries the image file path in the "qrcode_img"
     * extra.
     */
    public static final String ACTION_QRCODE_READY = "com.tencent.msdk.weixin.qrcode.QRCODE_READY";
    public static final String ACTION_QRCODE_SCANNED = "com.tencent.msdk.weixin.qrcode.QRCODE_SCANNED";
    public static final String ACTION_HIDE_AUTH = "com.tencent.msdk.weixin.qrcode.HIDE_AUTH";
    private ImageView qrcodeView;
    private TextView statusView;
    /**
     * Set when the login has ended or been cancelled; finish reads it to decide whether to cancel.
     */
    private boolean loginEnded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResHelper res = new ResHelper(this);
        setContentView(res.getResByType("msdk_qrcode", "layout"));
        qrcodeView = (ImageView) findViewById(res.getResByType("msdk_qrcode_image", "id"));
        statusView = (TextView) findViewById(res.getResByType("msdk_qrcode_status", "id"));
        findViewById(res.getResByType("msdk_qrcode_cancel", "id")).setOnClickListener(this);
        // Paired with removeView in onDestroy.
        ViewManager.getInstance().addView(this);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        String action = intent.getAction();
        if (ACTION_QRCODE_READY.equals(action)) {
            // decodeFile returns null for a file it cannot decode, which leaves the image view
            // empty.
            qrcodeView.setImageBitmap(BitmapFactory.decodeFile(intent.getStringExtra("qrcode_img")));
        } else if (ACTION_QRCODE_SCANNED.equals(action)) {
            // The string id is looked up by name in the app's own package.
            statusView.setText(getResources().getIdentifier("msdk_qrcode_scanned", "string", getPackageName()));
        } else if (ACTION_HIDE_AUTH.equals(action)) {
            // Marked ended first so the finish below closes without cancelling.
            loginEnded = true;
            finish();
        } else {
            MLog.w("unknown qrcode action: " + action);
        }
    }

    @Override
    public void onClick(View v) {
        // The cancel button finishes while loginEnded is still false, which cancels the login.
        finish();
    }

    @Override
    public void finish() {
        // Setting the flag before cancelling stops a second finish from cancelling again.
        if (!loginEnded) {
            loginEnded = true;
            WXQrCodeLoginRefactor.getInstance().cancel(true);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        ViewManager.getInstance().removeView(this);
        super.onDestroy();
    }

    @Override
    public String getViewName() {
        return ViewParams.VIEW_NAME_QRCODE;
    }

    /**
     * Native closes the screen; the login is not cancelled by it.
     */
    @Override
    public void finishView() {
        // runOnUiThread lets native call finishView from any thread while the finish itself runs
        // on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginEnded = true;
                finish();
            }
        });
    }

    @Override
    public void recvEvent(String eventInfo) {
        // Events are only logged here.
        MLog.i("qrcode event: " + eventInfo);
    }
}
