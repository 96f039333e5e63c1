/*
 * Shared helpers for the real-name module. They log through MLog with a RealNameAuth tag, build a
 * signed and partly encrypted web URL from account details, and read the host app's version from
 * the package manager, using the activity held by RealNameAuthManager. getAppVersion combines the
 * name and code lookups.
 */
package com.tencent.msdk.realnameauth.tool;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tencent.msdk.crypto.KeyUtil;
import com.tencent.msdk.crypto.Encryptor;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.realnameauth.RealNameAuthManager;
import com.tencent.msdk.tools.HexUtil;
import com.tencent.msdk.tools.MsdkSig;
import com.tencent.msdk.tools.T;

import java.io.UnsupportedEncodingException;
import java.net.URL;

public class PluginUtil {

    private static final String TAG = "RealNameAuth";

    public static void logDebug(String msg) {
        MLog.i(TAG + " " + msg);
    }

    public static void logWarn(String msg) {
        MLog.w(TAG + " " + msg);
    }

    public static void logError(String msg) {
        MLog.e(TAG + " " + msg);
    }

    /**
     * Returns an empty string for a null or malformed url. Otherwise it returns the original url
     * with the new query parameters appended.
     */
    public static String getEncodeUrl(String url, int platid, String openid, String accesstoken, String nickName) {
        logDebug("src url:" + url);
        if (url == null) {
            PluginUtil.logWarn("this url is null");
            return "";
        }
        StringBuilder sb = new StringBuilder(url);
        try {
            URL urlRep = new URL(url);
            String query = urlRep.getQuery();
            if (T.ckIsEmpty(query)) {
                sb.append("?");
            } else if (!url.endsWith("&")) {
                sb.append("&");
            }
        } catch (Exception e) {
            PluginUtil.logWarn("you had better use a valid url start with http:// or https:// ");
            e.printStackTrace();
            return "";
        }
        String appid = "";
        String acctype = "";
        // Platforms other than QQ and Weixin leave acctype and appid empty, both in the plain
        // parameters and in the encrypted ones.
        if (platid == EPlatform.ePlatform_QQ.val()) {
            acctype = "qq";
            appid = MSDKEnv.getInstance().gameInfo.qqAppId;
        } else if (platid == EPlatform.ePlatform_Weixin.val()) {
            acctype = "weixin";
            appid = MSDKEnv.getInstance().gameInfo.wxAppId;
        }
        String method = "v2";
        String version = WGPlatform.WGGetVersion();
        // The same timeStamp string feeds both the timestamp parameter and MsdkSig.make with
        // msdkKey, which keeps the two paired.
        String timeStamp = "" + System.currentTimeMillis();
        sb.append("algorithm=" + method); // 算法版本号
        sb.append("&version=" + version); // SDK版本号
        sb.append("&timestamp=" + timeStamp);
        sb.append("&appid=" + appid);
        sb.append("&openid=" + openid);
        // Only nickname is percent-encoded; every other value is appended as it is.
        sb.append("&nickname=" + Uri.encode(nickName));  
        sb.append("&sig=" + MsdkSig.make(timeStamp, MSDKEnv.getInstance().gameInfo.msdkKey));
        sb.append("&encode=" + 2); // 加密版本号
        
        // 对账号相关参数加密后附加到url
        String plain = "acctype=" + acctype + "&appid=" + appid + "&openid=" + openid + "&access_token=" + accesstoken + "&platid=1";//需要加密的信息
        Encryptor rc4 = new Encryptor(KeyUtil.toKey(""));    //使用空key创建加密器
        try {
			// The account fields, including the access token, are encrypted as ISO-8859-1 bytes,
			// turned into hex and appended as msdkEncodeParam after encode=2.
			String hexEncry = HexUtil.bytes2HexStr(rc4.encrypt(plain.getBytes("ISO-8859-1")));
			logDebug("hexEncry: "+ hexEncry);
			sb.append("&msdkEncodeParam="+hexEncry);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
        logDebug("msdk encode url = " + sb.toString());//返回最终网页url
        return sb.toString();
    }
    
    /**
     * 获取app版本号
     * return 版本号，格式为 "VersionName.VersionCode "，没获取到的情况返回""
     */
    public static String getAppVersion() {
    	int code = getAppVersonCode();
    	String versionName = getAppVersionName();
    	if(code >= 0){
    		versionName = versionName + "." + String.valueOf(code);
    	}
    	
    	return versionName;
    }
    
    /**
     * 获取app版本号versioncode
     * return 获取到后的versioncode，failed为设置-1
     */
    public static int getAppVersonCode() {
        // -1 marks failure: either RealNameAuthManager holds no activity or the package lookup
        // threw.
        int versonCode = -1;
        try {
            Activity activity = RealNameAuthManager.getInstance().activity;
            if (activity != null) {
                PackageManager manager = activity.getPackageManager();
                PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
                versonCode = info.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versonCode;
    }
    
    /**
     * 获取app版本号verionname
     * return 获取到后的versionname，failed为""
     */
    public static String getAppVersionName() {
        // Stays empty when there is no activity or the package lookup throws.
        String versionName = "";
        try {
            Activity activity = RealNameAuthManager.getInstance().activity;
            if (activity != null) {
                PackageManager manager = activity.getPackageManager();
                PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
                versionName = info.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
 
}
