/*
 * Wraps the XG push library behind a lazily created singleton. init stores the application
 * context, app ids and test flag. registerAppPush and registerAppUserPush each run initXG before
 * registering the device or binding an openid. initXG sets mIsInitXG only once the app id and key
 * have been passed on. clearLocalNotifications, addLocalNotification, setTag and deleteTag all
 * check that flag, so they do nothing until a registration path has run initXG successfully.
 */
package com.tencent.msdk.sdkwrapper.push;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPush4Msdk;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.msdk.api.LocalMessage;
import com.tencent.msdk.config.ConfigManager;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.tools.Logger;
import com.tencent.msdk.tools.T;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class XingeSdk {

    /**
     * Fallback host, used only when the configured server string has a port part but an empty host
     * part.
     */
    private static final String DEFAULT_XG_PUSH_SERVER = "203.0.113.10";
    /**
     * Port used when XG_PUSH_SERVER is missing or malformed, or when its port part is not a
     * number.
     */
    private static final int DEFAULT_XG_PUSH_PORT = 8080;

    /**
     * Set only by initXG after the app id and key calls succeed, and cleared by disableInitXG; the
     * notification and tag methods return early while it is false.
     */
    private boolean mIsInitXG = false;

    private String mWxAppId = "";
    private String mQqAppId;
    private boolean mIsTestEnv;
    /**
     * Application context, null until init runs; every library call passes it, so init must come
     * before any registration.
     */
    Context mAppContext;

    /**
     * 单例
     */
    private volatile static XingeSdk instance = null;

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists, and the second null check inside the lock stops two threads from each creating one.
     */
    public static XingeSdk getInstance() {
        if (instance == null) {
            synchronized (XingeSdk.class) {
                if (instance == null) {
                    instance = new XingeSdk();
                }
            }
        }
        return instance;
    }

    /**
     * 保存应用上下文、QQ/微信 AppID 以及是否测试环境
     */
    public void init(Context appContext, String qqAppId, String wxAppId, boolean isTestEnv) {
        this.mIsTestEnv = isTestEnv;
        // Keeps the application context rather than the passed one, so the long-lived singleton
        // does not hold a shorter-lived context such as an activity.
        this.mAppContext = appContext.getApplicationContext();
        this.mQqAppId = qqAppId;
        this.mWxAppId = wxAppId;
    }

    /**
     * Clearing the flag makes the next registration rerun initXG in full; it does not unregister
     * or clear anything in the library.
     */
    public void disableInitXG() {
        mIsInitXG = false;
    }

    private void initXG() {
        // After one successful run this returns early, so repeated registrations do not reapply
        // server and id settings.
        if (mIsInitXG) {
            MLog.i("initXG have finished, no need again.");
            return;
        }

        int xgPort = DEFAULT_XG_PUSH_PORT;
        // Resets the server info to a null host with the default port first; the configured value
        // below replaces it only when it parses into two parts.
        XGPush4Msdk.setDebugServerInfo(mAppContext, null, DEFAULT_XG_PUSH_PORT);
        if (mIsTestEnv) {
            XGPushConfig.enableDebug(mAppContext, true);
        }

        String serverStr = ConfigManager.readValueByKey(mAppContext, ConfigManager.configFileName, "XG_PUSH_SERVER");
        if (!T.ckIsEmpty(serverStr)) {
            // The value must split into exactly two parts. "h:9000" gives host h and port 9000.
            // ":9000" gives an empty host that falls back to DEFAULT_XG_PUSH_SERVER. "h:" splits
            // to one part, because String.split drops trailing empty strings, and "a:b:c" splits
            // to three, so both keep the reset above.
            String[] serverArrays = serverStr.split(":");
            if (serverArrays == null || serverArrays.length != 2) {
                MLog.i("xgpush are using xianwang environment");
            } else {
                String xgServer = serverArrays[0];
                String xgPortStr = serverArrays[1];
                if (!T.ckIsEmpty(xgPortStr)) {
                    try {
                        // A non-numeric port leaves xgPort at DEFAULT_XG_PUSH_PORT while the host
                        // part is still applied.
                        xgPort = Integer.valueOf(xgPortStr);
                    } catch (NumberFormatException e) {
                        Logger.e("xgPort can't revert to Integer, it's value:" + xgPort);
                    }
                }
                if (T.ckIsEmpty(xgServer)) {
                    xgServer = DEFAULT_XG_PUSH_SERVER;
                }
                MLog.i("xgpush server:" + xgServer + ", port:" + xgPort);
                XGPush4Msdk.setDebugServerInfo(mAppContext, xgServer, xgPort);
            }
        } else {
            MLog.i("xgpush are using xianwang environment");
        }

        long xgId = 0;
        try {
            // A null or non-numeric mQqAppId throws NumberFormatException and leaves xgId at 0,
            // which is still passed on below.
            xgId = Long.valueOf(mQqAppId);
        } catch (NumberFormatException e) {
            MLog.e("qqAppId can't revert to Long, it's value:" + xgId);
        }
        MLog.i("register init xgId:" + xgId);

        try {
            XGPush4Msdk.setQQAppId(mAppContext, xgId);
            XGPush4Msdk.setQQAppKey(mAppContext, "");
            // Set only after both calls return; if either throws, the flag stays false and the
            // next registration runs initXG again.
            mIsInitXG = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取XG sdk内部版本号
     */
    public float getPushVersion() {
        // Fixed value; nothing is read from the library.
        float version = 3.1F;
        return version;
    }

    public void registerAppPush() {
        MLog.i("registerAppPush");
        registerXGDeviceWhenInit();

    }

    /**
     * 初始化XG push并注册设备.
     */
    private void registerXGDeviceWhenInit() {
        MLog.i("register device for xgpush");
        initXG();

        // A null account registers the device alone. The outcome is only logged, and the call goes
        // ahead even when initXG did not set the flag.
        XGPush4Msdk.registerPush(mAppContext, null, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object token, int flag) {
                MLog.i("register device success, token:" + token);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                MLog.w("register device failed, errCode:" + errCode + ", msg:" + msg);
            }
        });
    }

    /**
     * 用于用户登录以后的绑定XG注册
     */
    private void bindXGUser(final int platform, final String openid) {
        MLog.i("register user bind for xgpush, openid:" + openid);
        initXG();
        // Registers with the openid as the account. On success the tags are swapped, so the device
        // carries only WX for Weixin or only QQ for QQ; any other platform value leaves tags
        // untouched.
        XGPush4Msdk.registerPush(mAppContext, openid, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object token, int flag) {
                MLog.i("register user success, token:" + token);
                if (platform == EPlatform.ePlatform_Weixin.val()) {
                    XGPush4Msdk.deleteTag(mAppContext, "QQ");
                    XGPush4Msdk.setTag(mAppContext, "WX");
                } else if (platform == EPlatform.ePlatform_QQ.val()) {
                    XGPush4Msdk.deleteTag(mAppContext, "WX");
                    XGPush4Msdk.setTag(mAppContext, "QQ");
                }
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                MLog.w("register user failed, errCode:" + errCode + ", msg:" + msg);
            }
        });
    }

    /**
     * ret为0，或为2005且不是定时刷新时，绑定用户到XG push
     */
    public void registerAppUserPush(int ret, int platform, String openid, boolean isTimerRefresh) {
        MLog.i("registerAppUserPush openid:" + openid + ", isTimerRefresh:" + isTimerRefresh);
        // Binds when ret is 0, or when ret is 2005 outside a timer refresh. For example, ret 2005
        // with isTimerRefresh true does nothing, and so does any other ret.
        if (0 == ret || (2005 == ret && !isTimerRefresh)) {
            bindXGUser(platform, openid);
        }
    }
    
    public void cancelXGPush() {
        MLog.i("cancel xg push");
        // Checks only that init ran, not mIsInitXG, and leaves mIsInitXG set, so tag and
        // notification calls still pass their check afterwards.
        if (mAppContext != null) {
            XGPush4Msdk.unregisterPush(mAppContext, null);
        }
    }

    /**
     * 清除所有通知
     */
    public void clearLocalNotifications() {

        if (!mIsInitXG) {
            MLog.i("push closed");
            return;
        }
        XGPushManager.clearLocalNotifications(this.mAppContext);
    }

    /**
     * 添加一个本地推送
     */
    public long addLocalNotification(LocalMessage localMessage) {
        MLog.i("addLocalNotification");
        // Stays 0 when push is not initialised or localMessage is null; otherwise it holds the
        // library's return value.
        long result = 0;

        if (!mIsInitXG) {
            MLog.i("push closed");
            return result;
        }

        if (localMessage != null) {

            MLog.i("addLocalNotification:" + localMessage.toString());

            XGLocalMessage xGLocalMessage = new XGLocalMessage();

            // -1 marks an unset int field and an empty string an unset text field; unset fields
            // keep the library message's own defaults.
            if (localMessage.getType() != -1)
                xGLocalMessage.setType(localMessage.getType());

            if (!TextUtils.isEmpty(localMessage.getTitle()))
                xGLocalMessage.setTitle(localMessage.getTitle());

            if (!TextUtils.isEmpty(localMessage.getContent()))
                xGLocalMessage.setContent(localMessage.getContent());

            if (!TextUtils.isEmpty(localMessage.getDate()))
                xGLocalMessage.setDate(localMessage.getDate());

            if (!TextUtils.isEmpty(localMessage.getHour()))
                xGLocalMessage.setHour(localMessage.getHour());

            if (!TextUtils.isEmpty(localMessage.getMin()))
                xGLocalMessage.setMin(localMessage.getMin());

            if (!TextUtils.isEmpty(localMessage.getIntent()))
                xGLocalMessage.setIntent(localMessage.getIntent());

            if (!TextUtils.isEmpty(localMessage.getUrl()))
                xGLocalMessage.setUrl(localMessage.getUrl());

            if (!TextUtils.isEmpty(localMessage.getActivity()))
                xGLocalMessage.setActivity(localMessage.getActivity());

            if (localMessage.getAction_type() != -1)
                xGLocalMessage.setAction_type(localMessage.getAction_type());

            if (localMessage.getBuilderId() != -1)
                xGLocalMessage.setBuilderId(localMessage.getBuilderId());

            if (!TextUtils.isEmpty(localMessage.getCustom_content())) {
                // Invalid JSON gives null, so the custom content is skipped rather than failing
                // the whole notification.
                HashMap<String, String> jsonToMap = jsonToMap(localMessage.getCustom_content());
                if (jsonToMap != null) {
                    xGLocalMessage.setCustomContent(jsonToMap);
                }
            }

            if (!TextUtils.isEmpty(localMessage.getIcon_res()))
                xGLocalMessage.setIcon_res(localMessage.getIcon_res());

            if (localMessage.getIcon_type() != -1)
                xGLocalMessage.setIcon_type(localMessage.getIcon_type());

            if (localMessage.getLights() != -1)
                xGLocalMessage.setLights(localMessage.getLights());

            if (!TextUtils.isEmpty(localMessage.getPackageDownloadUrl()))
                xGLocalMessage.setPackageDownloadUrl(localMessage.getPackageDownloadUrl());

            if (!TextUtils.isEmpty(localMessage.getPackageName()))
                xGLocalMessage.setPackageName(localMessage.getPackageName());

            if (localMessage.getRing() != -1)
                xGLocalMessage.setRing(localMessage.getRing());

            if (!TextUtils.isEmpty(localMessage.getRing_raw()))
                xGLocalMessage.setRing_raw(localMessage.getRing_raw());

            if (!TextUtils.isEmpty(localMessage.getSmall_icon()))
                xGLocalMessage.setSmall_icon(localMessage.getSmall_icon());

            if (localMessage.getStyle_id() != -1)
                xGLocalMessage.setStyle_id(localMessage.getStyle_id());

            if (localMessage.getVibrate() != -1)
                xGLocalMessage.setVibrate(localMessage.getVibrate());

            result = XGPush4Msdk.addLocalNotification(mAppContext, xGLocalMessage);

            Logger.d("addLocalNotification sucssee:" + result);

        }

        return result;

    }

    /**
     * json转map
     *
     * @return HashMap<String, String>
     */
    private HashMap<String, String> jsonToMap(String jsonString) {
        // 将json字符串转换成jsonObject
        JSONObject jsonObject;
        // Copies only top-level keys, turning each value into a string with optString, so nested
        // objects or arrays arrive as their JSON text. Returns null on a parse error.
        try {
            jsonObject = new JSONObject(jsonString);
            Iterator<?> it = jsonObject.keys();
            if (it != null) {
                HashMap<String, String> jsonMap = new HashMap<String, String>();
                // 遍历jsonObject数据，添加到Map对象
                while (it.hasNext()) {
                    String key = String.valueOf(it.next());
                    String value = jsonObject.optString(key);
                    jsonMap.put(key, value);
                }
                return jsonMap;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setTag(String tagName) {
        MLog.i("push setTag:" + tagName);
        // Like deleteTag, this is ignored with a log line until initXG has succeeded.
        if (!mIsInitXG) {
            MLog.i("push closed");
            return;
        }
        XGPush4Msdk.setTag(mAppContext, tagName);
    }

    public void deleteTag(String tagName) {
        MLog.i("push deleteTag:" + tagName);
        if (!mIsInitXG) {
            MLog.i("push closed");
            return;
        }
        XGPush4Msdk.deleteTag(mAppContext, tagName);
    }
}
