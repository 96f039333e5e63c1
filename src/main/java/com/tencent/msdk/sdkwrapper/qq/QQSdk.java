/*
 * Static bridge between the game's native side and the open SDK object that MSDKEnv holds in
 * qqApi. The Java entry points check whether the QQ app is installed and which version it is,
 * start login, set login state, build share and friend requests as Bundles, and turn launch extras
 * into a JSON platform event. All of them act on MSDKEnv's qqApi and currentActivity. Results come
 * back asynchronously through LoginListener and ShareListener, which pass each outcome on to a
 * matching native method.
 */
package com.tencent.msdk.sdkwrapper.qq;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.framework.tools.ChannelUtil;
import com.tencent.msdk.sdkwrapper.DataStatistics.DataStatistics;
import com.tencent.msdk.tools.T;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class QQSdk {
    /**
     * 游戏内判断有无安装手Q
     */
    public static  boolean isQQInstalled() {
        boolean isInstalled = false;
        // Any lookup failure reports false. NameNotFoundException means the package is absent and
        // is swallowed; other exceptions, such as a null currentActivity, are logged.
        String pkgName = "com.tencent.mobileqq";
        try {
            PackageInfo info = MSDKEnv.getInstance().currentActivity.getPackageManager().getPackageInfo(pkgName, 0);
            if (info == null) {
                MLog.w("PackageInfo is null");
            } else {
                isInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (Exception e) {
            MLog.e(e);
        }

        return isInstalled;
    }
    /**
     * 是否支持QQ API
     */
    public static boolean isQQSupportApi() {

        // Always true; no check is made.
        return true;
    }
    /**
     * 获取手Q版本
     */
    public static String getQQAppVersion() {

        // Stays empty when the package is absent or the lookup fails, but versionName itself may
        // be null, which callers check.
        String version = "";
        String pkgName = "com.tencent.mobileqq";
        try {
            PackageInfo info = MSDKEnv.getInstance().currentActivity.getPackageManager().getPackageInfo(pkgName, 0);
            if (info == null) {
                MLog.w("PackageInfo is null");
            } else {
                version = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (Exception e) {
            MLog.e(e);
        }

        return version;
    }
    /**
     * 调用QQ登录，用于WGLogin时内部调用
     */
    public static void qqLogin() {
        MLog.i("Launch QQ Login");
        // Without qqApi the failure goes out two ways: a stat event with flag -1, and native
        // loginFail with code 1002.
        if (MSDKEnv.getInstance().qqApi == null) {
            MLog.e("MSDK have not be init!");
            Map<String, String> value = new HashMap<String, String>();
            value.put("flag", "-1");
            value.put("msg", "tencent is not init");
            DataStatistics.getInstance().ReportStatEvent(false, "WGLogin_lauchQQPlatForm", value);

            loginFail(1002, "MSDK have not be init!");
        } else {
            // Clears the open id and the token (expiry "0") so login starts without the previous
            // session's values; the login outcome arrives later through LoginListener.
            MSDKEnv.getInstance().qqApi.setOpenId("");
            MSDKEnv.getInstance().qqApi.setAccessToken("", "0");
            MSDKEnv.getInstance().qqApi.login(MSDKEnv.getInstance().currentActivity, "all", new LoginListener());
            Map<String, String> value = new HashMap<String, String>();
            value.put("flag", "0");
            // Flag 0 records only that login was launched, not that it succeeded.
            DataStatistics.getInstance().ReportStatEvent(true, "WGLogin_lauchQQPlatForm", value);
        }
    }
    /**
     * 内部调用，获取QQ SDK 版本
     */
    public static String getQQSDKVersion() {

        // Fixed string, not read from the SDK.
        return "3.2.1";
    }
    /**
     * 给QQ sdk设置登录态
     */
    public static void setLoginState(String openId, String accessToken, long expireTime) {
        // Nulls become empty strings and the expiry is passed as decimal text, so 7200 becomes
        // "7200". qqApi is used without a null check, so the SDK must be set up first.
        if (null == openId)
            openId = "";
        if (null == accessToken)
            accessToken = "";
        MSDKEnv.getInstance().qqApi.setOpenId(openId);
        MSDKEnv.getInstance().qqApi.setAccessToken(accessToken, "" + expireTime);
    }



    // 分享相关
    /**
     * 发送消息到QQ空间或者好友
     */
    public static void SendStructMessage(String open_id, final ShareInfoForQQ shareInfoForQQ) {

        // The log reads imgFilePaths.size(), so imgFilePaths must be non-null for every media
        // type; summary, extraScene and messageExt must likewise be non-null wherever their length
        // is read.
        MLog.i("qqsdk SendStructMessage openid:" + open_id + ";" + "scene: " + shareInfoForQQ.scene + ";" + "media_type: " + shareInfoForQQ.media_type + ";" + "title: "
                + shareInfoForQQ.title + ";" + "description: " + shareInfoForQQ.description + ";" + "url: " + shareInfoForQQ.url + ";" + "musicUrl: " + shareInfoForQQ.musicUrl + ";"
                + "musicDataUrl: " + shareInfoForQQ.musicDataUrl + ";" + "image_Url: " + shareInfoForQQ.image_Url + ";" + "mediaTagName: " + shareInfoForQQ.mediaTagName + ";"
                + "imgFilePath: " + shareInfoForQQ.imgFilePath + ";" + "extraScene: " + shareInfoForQQ.extraScene + ";" + "messageExt: " + shareInfoForQQ.messageExt + ";" + "summary: "
                + shareInfoForQQ.summary + ";" + "videoPath: " + shareInfoForQQ.videoPath + ";" + "imgFilePaths size: " + shareInfoForQQ.imgFilePaths.size());

        // media_type picks the request. 5 (image and text) and 1 (music) go through shareToQQ, 4
        // (video) and 3 (multi-image) through publishToQzone, and 2 (local image) through either,
        // depending on scene. Any other value sends nothing, so no listener callback follows.
        if (shareInfoForQQ.media_type == 5) // 分享图文到QQ
        {
            Bundle params = new Bundle();
            params.putString("title", shareInfoForQQ.title);
            params.putString("summary", shareInfoForQQ.description);
            params.putString("targetUrl", shareInfoForQQ.url);
            params.putString("imageUrl", shareInfoForQQ.image_Url);
            params.putInt("cflag", shareInfoForQQ.scene);
            params.putString("appName", MSDKEnv.getInstance().getAppName());

            MSDKEnv.getInstance().qqApi.shareToQQ(MSDKEnv.getInstance().currentActivity, params, new ShareListener());
        } else if (shareInfoForQQ.media_type == 4) // 分享视频到QQ空间
        {
        	String qqVersion = QQSdk.getQQAppVersion();
        	MLog.i("qq version " + qqVersion + " compareTo 5.9.5");
        	
        	// An older version only logs a warning; the request below is still sent.
        	if(qqVersion != null && T.compareVersion(qqVersion, "5.9.5") < 0) {
        		MLog.w("WGSendToQQWithVideo require MobileQQ 5.9.5 or above");
        	}
        	
            Bundle params = new Bundle();
            params.putInt("req_type", 4);

            // 分享视频内容
            if (shareInfoForQQ.summary.length() > 0) {
                params.putString("summary", shareInfoForQQ.summary);
            }

            params.putString("videoPath", shareInfoForQQ.videoPath);
            MSDKEnv.getInstance().qqApi.publishToQzone(MSDKEnv.getInstance().currentActivity, params, new ShareListener());
        } else if (shareInfoForQQ.media_type == 3) // 分享图片到QQ空间
        {
        	String qqVersion = QQSdk.getQQAppVersion();
        	MLog.i("qq version " + qqVersion + " compareTo 5.9.5");
        	
        	if(qqVersion != null && T.compareVersion(qqVersion, "5.9.5") < 0) {
        		MLog.w("WGSendToQQWithRichPhoto require MobileQQ 5.9.5 or above");
        	}

            Bundle params = new Bundle();
            params.putInt("req_type", 3);
            // 分享图片内容
            if (shareInfoForQQ.summary.length() > 0) {
                params.putString("summary", shareInfoForQQ.summary);
            }
            // 指定多张图片
            params.putStringArrayList("imageUrl", shareInfoForQQ.imgFilePaths);

            MSDKEnv.getInstance().qqApi.publishToQzone(MSDKEnv.getInstance().currentActivity, params, new ShareListener());
        } else if (shareInfoForQQ.media_type == 2) // 分享本地图片
        {
            // Only scenes 2 and 1 are handled; any other scene with media_type 2 sends nothing.
            if (shareInfoForQQ.scene == 2) // 通过shareToQQ分享本地图片
            {
                Bundle params = new Bundle();
                params.putInt("req_type", 5);
                params.putInt("cflag", shareInfoForQQ.scene);
                params.putString("imageLocalUrl", shareInfoForQQ.imgFilePath);
                params.putString("appName", MSDKEnv.getInstance().getAppName());
                MSDKEnv.getInstance().qqApi.shareToQQ(MSDKEnv.getInstance().currentActivity, params, new ShareListener());
            } else if (shareInfoForQQ.scene == 1) // 通过publishToQzone发布本地图片
            {
                // The single local path is wrapped in a one-element list because this request type
                // reads its image paths from a list under imageUrl.
                ArrayList<String> path = new ArrayList<String>();
                path.add(shareInfoForQQ.imgFilePath);
                Bundle params = new Bundle();
                params.putInt("req_type", 3);
                params.putStringArrayList("imageUrl", path);

                Bundle extmap = new Bundle();
                // Each extra value is added only when non-empty, but extMap itself is always
                // attached, possibly empty.
                if (shareInfoForQQ.extraScene.length() > 0) {
                    extmap.putString("hulian_extra_scene", shareInfoForQQ.extraScene);
                }
                if (shareInfoForQQ.messageExt.length() > 0) {
                    extmap.putString("hulian_call_back", shareInfoForQQ.messageExt);
                }
                params.putBundle("extMap", extmap);

                MSDKEnv.getInstance().qqApi.publishToQzone(MSDKEnv.getInstance().currentActivity, params, new ShareListener());
            }

        } else if (shareInfoForQQ.media_type == 1) // 分享音乐到QQ
        {
            Bundle params = new Bundle();
            params.putInt("req_type", 2);
            // targetUrl takes musicUrl and audio_url takes musicDataUrl.
            params.putString("targetUrl", shareInfoForQQ.musicUrl); // 播放地址
            params.putString("title", shareInfoForQQ.title); // 标题
            params.putString("audio_url", shareInfoForQQ.musicDataUrl);
            params.putString("imageUrl", shareInfoForQQ.image_Url);
            params.putString("summary", shareInfoForQQ.description); // 内容
            params.putString("appName", MSDKEnv.getInstance().getAppName());
            params.putInt("cflag", shareInfoForQQ.scene);

            MSDKEnv.getInstance().qqApi.shareToQQ(MSDKEnv.getInstance().currentActivity, params, new ShareListener());

        }
    }
    /**
     * 添加手Q游戏好友
     */
    public static void addGameFriendToQQ(String fopenId, String friendLabel, String addMsg) {

        Bundle bundle = new Bundle();
        bundle.putString("fopen_id", fopenId);
        bundle.putString("friend_label", friendLabel);
        bundle.putString("add_msg", addMsg);

        // Passes the three values straight on with no empty checks; qqApi must already be set.
        MSDKEnv.getInstance().qqApi.makeFriend(MSDKEnv.getInstance().currentActivity, bundle);
    }
    /**
     * 处理从手Q平台拉起的请求
     */
    public static void handelIntent(Bundle extras){
        if (extras != null) {
            try {
                MLog.i("extras.getString(\"platform\"):" + extras.getString("platform"));
                MLog.i("extras.getString(\"current_uin\":" + extras.getString("current_uin"));
                // There are three outcomes. Both platform and current_uin empty means an ordinary
                // launch. A non-empty fromShemeActivity means the launch came through the scheme
                // activity. Only in the remaining case are the channel set and a platform event
                // sent.
                if (T.ckIsEmpty(extras.getString("platform")) && T.ckIsEmpty(extras.getString("current_uin"))) {
                    MLog.i("Launch is not from QQ Game Center.");
                } else if (!T.ckIsEmpty(extras.getString("fromShemeActivity"))) {
                    MLog.i("Launch is from msdk ShemeActivity.");
                } else {
                    ChannelUtil.setPlatformId("qq_m");
                    JSONObject jOpenData = new JSONObject();
                    // openid falls back to current_uin, so an empty openid with current_uin "123"
                    // gives openid "123".
                    if (!T.ckIsEmpty(extras.getString("openid"))) {
                        jOpenData.put("openid", extras.getString("openid"));
                    } else {
                        jOpenData.put("openid", extras.getString("current_uin"));
                    }
                    jOpenData.put("atoken", extras.getString("atoken"));
                    jOpenData.put("ptoken", extras.getString("ptoken"));
                    JSONObject jHashMap = new JSONObject();
                    Set<String> keys = extras.keySet();
                    for (String key : keys) {
                        // Every extra, including those already copied above, is stringified into
                        // extinfo, with null values written as empty strings.
                        jHashMap.put(key, extras.get(key) == null ? "" : extras.get(key).toString());
                    }
                    jOpenData.put("extinfo", jHashMap);

                    platformEvent(jOpenData.toString());
                }
            } catch (Exception e) {
                // JSON or extras errors are logged and no event is sent.
                MLog.e(e);
            }
        }
    }


    /**
     * Implemented on the native side; qqLogin, handelIntent and the listeners call these to hand
     * results back.
     */
    public static native void sdkLoginCancel();

    public static native void sdkLoginComplete(String jsonData);

    public static native void sdkLoginError(int errorCode, String errorMsg, String errorDetail);

    public static native void loginFail(int errorCode, String errorMsg);

    public static native void platformEvent(String jsonData);

    public static native void ShareComplete();

    public static native void ShareCancel();

    public static native void ShareError(String errorMsg);

    /**
     * Maps each open SDK outcome to one native share call.
     */
    public static class ShareListener implements IUiListener {
        public void onCancel() {
            MLog.i("sharelistener opensdk callback:onCancel");
            ShareCancel();
        }

        public void onComplete(Object response) {
            MLog.i("sharelistener opensdk callback:onComplete");
            ShareComplete();
        }

        public void onError(UiError error) {
            MLog.i("sharelistener opensdk callback:onError");
            if (error != null) {
                // A null error message is sent as empty text; a null error object gets a fixed
                // message instead.
                ShareError(error.errorMessage == null ? "" : error.errorMessage);
            } else {
                ShareError("opensdk happend unknown error!");
            }
        }
    }

    public static class LoginListener implements IUiListener {
        public void onCancel() {
            MLog.i("login opensdk callback:onCancel");
            sdkLoginCancel();
        }

        public void onComplete(Object loginResult) {
            MLog.i("login opensdk callback:onComplete");
            // A non-JSON response still counts as completion but passes null instead of JSON text,
            // so the native side must handle null.
            if ((loginResult instanceof JSONObject)) {
                JSONObject jo = (JSONObject) loginResult;
                MLog.i("onComplete form opensdk, openid is " + jo.optString("openid"));
                sdkLoginComplete(jo.toString());
            } else {
                MLog.e("onComplete form opensdk error, object is not a json!");
                sdkLoginComplete(null);
            }
        }

        public void onError(UiError error) {
            MLog.i("login opensdk callback:onError");
            if (error != null) {
                sdkLoginError(error.errorCode, error.errorMessage, error.errorDetail);
            } else {
                // A missing error object is reported as code -1 with an empty message and a fixed
                // detail.
                sdkLoginError(-1, "", "opensdk happend unknown error!");
            }
        }
    }
}
