/*
 * Starts a location request through LocationRequester and declares the native callbacks that
 * receive the result or the error code for the same seq.
 */
package com.tencent.msdk.sdkwrapper.lbs;

import com.tencent.msdk.location.LocationRequester;

public class Lbs {

	/**
	 * 获取定位信息
	 */
	public static void getLocationInfo(int seq) {
		LocationRequester.requestLocation(seq);
	}
	public static native void locationSucceed(int seq, double lat, double lng, String deviceInfo, String cells, String wifis);
	public static native void locationFail(int seq, int errCode);

}
