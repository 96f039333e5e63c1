/*
 * Implements the SDK's static API, which the demo modules call directly or through native code.
 * Initialized sets up MSDKEnv and optional push and plugin loading. gameStatusStart links
 * WGStartGameStatus to WGEndGameStatus, so an end must follow its start to report a duration. The
 * notice calls read the kept notices and send JSON to ViewManager. WGGetLoginRecord merges the QQ
 * and WeChat records into one result.
 */
package com.tencent.msdk.api;

import android.app.Activity;

import com.tencent.msdk.config.ConfigManager;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.d.webviewcheck.WebViewActivityChecker;
import com.tencent.msdk.db.NoticeStore;
import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.framework.msdkview.ViewManager;
import com.tencent.msdk.framework.msdkview.ViewParams;
import com.tencent.msdk.notice.NoticeInfo;
import com.tencent.msdk.notice.eMSG_NOTICETYPE;
import com.tencent.msdk.plugin.TestPluginLoader;
import com.tencent.msdk.sdkwrapper.DataStatistics.DataStatistics;
import com.tencent.msdk.sdkwrapper.myapp.Myapp;
import com.tencent.msdk.sdkwrapper.push.MSDKPushUtil;
import com.tencent.msdk.sdkwrapper.push.XingeSdk;
import com.tencent.msdk.sdkwrapper.qq.QQDBHelper;
import com.tencent.msdk.sdkwrapper.qq.QQSdk;
import com.tencent.msdk.sdkwrapper.wx.WXDBHelper;
import com.tencent.msdk.tools.T;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONObject;

/**
 * The SDK's API for the game.
 */
public class WGPlatform {
    /**
     * Maps a status name to its start time in ms. Every access is synchronized, because start and
     * end can come from different threads.
     */
    private static final HashMap<String, Long> gameStatusStart = new HashMap<String, Long>();

    /**
     * Starts the SDK on the game's activity, and what nothing else starts: push (when the config
     * asks), the test plugin loader (when enabled) and the check of the browser's manifest entry.
     */
    public static void Initialized(Activity activity, MsdkBaseInfo baseInfo) {
        MSDKEnv.getInstance().init(activity, baseInfo);
        // Push is set up only when the config asks for it. Otherwise the tag and notification
        // calls below run against uninitialized push.
        if (ConfigManager.needPushRefactor(activity)) {
            MSDKPushUtil.InitPush(activity, baseInfo);
            MSDKPushUtil.RegisterAppPush();
        }
        if (TestPluginLoader.pluginEnabled) {
            new TestPluginLoader(activity).schedulePluginLoad();
        }
        // Each manifest problem is only logged, so a bad entry never stops startup.
        for (String error : new WebViewActivityChecker(activity).validate()) {
            MLog.e(error);
        }
    }

    public static String WGGetVersion() {
        return MSDKEnv.getInstance().getMSDKVersion();
    }

    public static void WGStartGameStatus(String status) {
        synchronized (gameStatusStart) {
            // A repeated start for the same status overwrites the earlier time, so only the latest
            // start counts.
            gameStatusStart.put(status, System.currentTimeMillis());
        }
    }

    /**
     * Reports the status with how long it lasted since its start, in ms.
     */
    public static void WGEndGameStatus(String status, int succ, int errorCode) {
        Long start;
        synchronized (gameStatusStart) {
            // Removing the entry means a second end for the same status finds no start and reports
            // time 0.
            start = gameStatusStart.remove(status);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("succ", String.valueOf(succ));
        params.put("errorCode", String.valueOf(errorCode));
        // Start at 1000 ms and end at 3500 ms gives time "2500". An end with no start gives "0".
        params.put("time", String.valueOf(start == null ? 0 : System.currentTimeMillis() - start));
        // The first argument is true only when errorCode is 0; succ is passed along as is and does
        // not affect it.
        DataStatistics.getInstance().ReportStatEvent(errorCode == 0, status, params);
    }

    public static void WGCheckNeedUpdate() {
        Myapp.checkNeedUpdate();
    }

    /**
     * 0 installed, 1 not installed, -1 when it cannot be told.
     */
    public static int WGCheckYYBInstalled() {
        try {
            // Any exception from Myapp becomes -1, so the caller gets a number in every case.
            return Myapp.checkYYBInstalled();
        } catch (Exception e) {
            MLog.e(e);
            return -1;
        }
    }

    public static void WGStartSaveUpdate(boolean isUseYYB) {
        try {
            Myapp.startSaveUpdate(isUseYYB);
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    /**
     * The kept notices of this board (all boards when empty).
     */
    public static Vector<NoticeInfo> WGGetNoticeData(String scene) {
        return new NoticeStore().query("", "", eMSG_NOTICETYPE.eMSG_NOTICETYPE_ALL, scene);
    }

    /**
     * Shows the board's scrolling notices as one running line and its first alert notice.
     */
    public static void WGShowNotice(String scene) {
        StringBuilder roll = new StringBuilder();
        NoticeInfo alert = null;
        // Scroll notices are joined into one line; only the first non-scroll notice is kept, and
        // later ones are dropped.
        for (NoticeInfo notice : WGGetNoticeData(scene)) {
            if (notice.mNoticeType == eMSG_NOTICETYPE.eMSG_NOTICETYPE_SCROLL) {
                // A separator goes only between items: "A" then "B" gives "A    B".
                roll.append(roll.length() > 0 ? "    " : "").append(notice.mNoticeContent);
            } else if (alert == null) {
                alert = notice;
            }
        }
        try {
            // An empty line is not sent, so a board with no scroll notices leaves the current line
            // alone. WGHideScrollNotice sends "" to clear it.
            if (roll.length() > 0) {
                showNotice(new JSONObject().put(ViewParams.VIEW_NOTICE_KEY_ROLL_MSG, roll.toString()));
            }
            if (alert != null) {
                JSONObject info = new JSONObject().put("msgid", alert.mNoticeId).put("title", alert.mNoticeTitle)
                        .put("msgContent", alert.mNoticeContent).put("msgUrl", alert.mNoticeUrl);
                showNotice(new JSONObject().put(ViewParams.VIEW_NOTICE_KEY_ALERT_NOTICE_INFO, info));
            }
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    public static void WGHideScrollNotice() {
        try {
            // An empty roll message is what hides the running line.
            showNotice(new JSONObject().put(ViewParams.VIEW_NOTICE_KEY_ROLL_MSG, ""));
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    /**
     * The body goes inside the envelope as a JSON string, not a nested object. ViewManager then
     * starts the notice view with it.
     */
    private static void showNotice(JSONObject body) throws Exception {
        JSONObject msg = new JSONObject();
        msg.put(ViewManager.VIEW_NAME, ViewParams.VIEW_NAME_NOTICE);
        msg.put(ViewManager.VIEW_METHOD_NAME, ViewManager.VIEW_METHOD_START_VIEW);
        msg.put(ViewManager.VIEW_EVENT_INFO, body.toString());
        ViewManager.getInstance().recvMessage(msg.toString());
    }

    /**
     * QQ login; the result goes to native. Other platforms have no login here.
     */
    public static void WGLogin(EPlatform platform) {
        // Only QQ has a login path here; every other platform is logged and dropped.
        if (platform == EPlatform.ePlatform_QQ) {
            QQSdk.qqLogin();
        } else {
            MLog.w("WGLogin: no login for " + platform);
        }
    }

    /**
     * Fills ret with the kept QQ record, or else the WX one; answers its platform (0: none).
     */
    public static int WGGetLoginRecord(LoginRet ret) {
        // The QQ record wins. The WeChat record is read only when QQ has no openid.
        LoginRet record = QQDBHelper.getLoginRecord();
        if (T.ckIsEmpty(record.open_id)) {
            record = WXDBHelper.getLoginRecord();
        }
        // The platform is 0 when neither record has an openid, whatever platform value the record
        // itself holds.
        ret.platform = T.ckIsEmpty(record.open_id) ? 0 : record.platform;
        ret.open_id = record.open_id;
        ret.pf = record.pf;
        ret.pf_key = record.pf_key;
        // Only these four token types are copied, and only when non-empty. Any other type reads
        // back from ret as "", with expiry 0.
        for (int type : new int[]{1, 2, 3, 5}) {
            if (!T.ckIsEmpty(record.getTokenByType(type))) {
                ret.setToken(type, record.getTokenByType(type), record.getTokenExpireByType(type));
            }
        }
        return ret.platform;
    }

    public static void WGSetPushTag(String tag) {
        MSDKPushUtil.SetPushTag(tag);
    }

    public static void WGDeletePushTag(String tag) {
        MSDKPushUtil.DeletePushTag(tag);
    }

    /**
     * The notification's id; 0 when push is not started.
     */
    public static long WGAddLocalNotification(LocalMessage message) {
        return XingeSdk.getInstance().addLocalNotification(message);
    }

    public static void WGClearLocalNotifications() {
        MSDKPushUtil.ClearLocalNotifications();
    }
}
