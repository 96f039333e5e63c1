/*
 * Passes group binding and group joining requests to the QQ API held in MSDKEnv, using the current
 * activity. Both methods run the same checks in the same order: first the API, then the activity,
 * then the client version from QQSdk.getQQAppVersion. If any check fails, the method only logs a
 * warning and returns.
 */
package com.tencent.msdk.sdkwrapper.group;

import android.os.Bundle;

import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.sdkwrapper.qq.QQSdk;
import com.tencent.msdk.tools.T;

public class GroupSdk {

	public static void bindQQGroup(String unionId, String unionName, String zoneId, String signature) {
		if (MSDKEnv.getInstance().qqApi == null) {
			MLog.w("qqapi is null");
		} else if (MSDKEnv.getInstance().currentActivity == null) {
            MLog.w("currentActivity is null");
        } else {
        	String qqAppVersion = QQSdk.getQQAppVersion();
        	// A null version skips the version test, so the call still goes through. A non-null
        	// version for which T.compareVersion against "5.1" is negative blocks it.
        	if (qqAppVersion != null && T.compareVersion(qqAppVersion, "5.1") < 0) {
        		MLog.w("bindQQGroup require MobileQQ 5.1 or above");
        	} else  {
        	    Bundle params = new Bundle();
				params.putString("unionid", unionId);
				params.putString("union_name", unionName);
				params.putString("zoneid", zoneId);
				params.putString("signature", signature);
				MSDKEnv.getInstance().qqApi.bindQQGroup(MSDKEnv.getInstance().currentActivity, params);
        	}
        }
	}
	public static void joinQQGroup(String key) {
		if (MSDKEnv.getInstance().qqApi == null) {
			MLog.w("qqapi is null");
		} else if (MSDKEnv.getInstance().currentActivity == null) {
            MLog.w("currentActivity is null");
        } else {
        	String qqAppVersion = QQSdk.getQQAppVersion();
        	if (qqAppVersion != null && T.compareVersion(qqAppVersion, "4.7") < 0) {
        		MLog.w("joinQQGroup require MobileQQ 4.7 or above");
        	} else  {
        		// The returned code is only logged and is not passed back to the caller.
        		int result = MSDKEnv.getInstance().qqApi.joinQQGroup(MSDKEnv.getInstance().currentActivity, key);
        		MLog.i("ret=" +result);
        	}
        }
	}
}
