/*
 * Static helpers that pass push-notification calls to the XingeSdk singleton. AddLocalNotification
 * first turns a JSON string into a LocalMessage, and InitPush picks test or live mode from the
 * configured API domain.
 */
package com.tencent.msdk.sdkwrapper.push;

import android.app.Activity;

import com.tencent.msdk.api.LocalMessage;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.config.ConfigManager;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.tools.T;

import org.json.JSONException;
import org.json.JSONObject;

public class MSDKPushUtil {
	public static String getXgVersion() {
		// String.valueOf on 3.1F gives "3.1".
		float version = 3.1F;
		return String.valueOf(version);
	}
	
	public static long AddLocalNotification(String strLocaltime) {
		long ret = 0;
		// The do-while(false) block lets the empty-input case break out to the single return with
		// ret still 0.
		do{
			if(T.ckIsEmpty(strLocaltime)){
				MLog.i("msgData is null");
				break;
			}
			
			JSONObject jsonObj = null;
			try {
				jsonObj = new JSONObject(strLocaltime);
				if(jsonObj != null){
	    			LocalMessage msg = new LocalMessage();
	    			
	    			// Every key read below is required. getInt, getLong and getString throw
	    			// JSONException for a missing key or a value of the wrong type, so one absent
	    			// field skips the whole notification and 0 is returned.
	    			msg.setType(jsonObj.getInt("type"));
	    			msg.setAction_type(jsonObj.getInt("action_type"));
	    			msg.setIcon_type(jsonObj.getInt("icon_type"));
	    			msg.setLights(jsonObj.getInt("lights"));
	    			msg.setRing(jsonObj.getInt("ring"));
	    			msg.setVibrate(jsonObj.getInt("vibrate"));
	    			msg.setStyle_id(jsonObj.getInt("style_id"));
	    			
	    			msg.setBuilderId(jsonObj.getLong("builderId"));
	    			
	    			msg.setContent(jsonObj.getString("content"));
	    			msg.setCustom_content(jsonObj.getString("custom_content"));
	    			msg.setActivity(jsonObj.getString("activity"));
	    			msg.setPackageDownloadUrl(jsonObj.getString("packageDownloadUrl"));
	    			msg.setIcon_res(jsonObj.getString("icon_res"));
	    			msg.setPackageName(jsonObj.getString("packageName"));
	    			msg.setDate(jsonObj.getString("date"));
	    			msg.setHour(jsonObj.getString("hour"));
	    			msg.setIntent(jsonObj.getString("intent"));
	    			msg.setMin(jsonObj.getString("min"));
	    			msg.setTitle(jsonObj.getString("title"));
	    			msg.setUrl(jsonObj.getString("url"));
	    			msg.setRing_raw(jsonObj.getString("ring_raw"));
	    			msg.setSmall_icon(jsonObj.getString("small_icon"));				
	    			
	    			// The returned value is passed back unchanged; 0 also results from empty or
	    			// unparseable input.
	    			ret = XingeSdk.getInstance().addLocalNotification( msg );
	    			
				}	
			} catch (JSONException e) {
				MLog.w("add AddLocalNotification push data failed!msgData:" + strLocaltime);
			}

		} while(false);
		
		return ret;
	}
	
	public static void ClearLocalNotifications() {
		XingeSdk.getInstance().clearLocalNotifications();
	}
	
   public static void SetPushTag(String tag) {
		XingeSdk.getInstance().setTag(tag);
	}

	public static void DeletePushTag(String tag) {
		XingeSdk.getInstance().deleteTag(tag);
	}
	
	public static void RegisterAppUserPush(int loginType, int openidType, String loginInfo ) {
		// The final false argument is fixed here and not exposed to callers.
		XingeSdk.getInstance().registerAppUserPush(loginType, openidType, loginInfo, false);
	}
	
	public static void InitPush(Activity activity, MsdkBaseInfo msdkBaseInfo) {	
		String apiDomain = ConfigManager.getApiDomain(activity);
		apiDomain = apiDomain.trim();
		// Test mode is chosen when the domain contains "test" or "dev" anywhere. The match is
		// case-sensitive, so a domain containing only "TEST" counts as live.
		boolean isTestEnv = apiDomain.contains("test") || apiDomain.contains("dev");
		
		XingeSdk.getInstance().init(activity, msdkBaseInfo.qqAppId, msdkBaseInfo.wxAppId, isTestEnv);
	}
	
	public static void UninitPush() {		
		XingeSdk.getInstance().disableInitXG();
	}
	
	public static void RegisterAppPush() {		
		MLog.i("RegisterAppPush");
		XingeSdk.getInstance().registerAppPush();
	}
}
