package com.tencent.msdk.sdkwrapper.realname;

import com.tencent.msdk.realnameauth.RealNameAuthListener;
import com.tencent.msdk.realnameauth.tool.PluginUtil;

/**
 * Logs the real-name auth result, then passes flag and message to native code unchanged.
 */
final class RealNameWrapper$1 implements RealNameAuthListener {
	@Override
	public void onRealNameAuthFinished(int flag, String msg) {
		PluginUtil.logDebug("RealNameWrapper onRealNameAuthFinished, flag:" + flag + ", msg:" + msg);
		RealNameWrapper.onRealNameAuthNotifyNative(flag, msg);
	}
}
