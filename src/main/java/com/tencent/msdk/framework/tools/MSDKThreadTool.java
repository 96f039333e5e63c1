/*
 * True only on the main thread. Threads without a Looper get null and so return false.
 */
package com.tencent.msdk.framework.tools;

import android.os.Looper;

public class MSDKThreadTool {
	public static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}
}
