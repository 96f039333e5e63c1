/*
 * Returns the matId from the setting table when one is stored, and otherwise starts a background
 * fetch that reports through MatIdCallback.
 */
package com.tencent.msdk.framework.tools;

import com.tencent.msdk.tools.T;

public class MSDKMatIdUtil {

	/**
	 * Polling deadline in milliseconds; MatIdFetchThread compares it with elapsed wall-clock time.
	 */
	static long sMatIdTimeOut = 10000;
	/**
	 * Last value MatIdFetchThread fetched, written from that thread.
	 */
	static String mMatId = "";

	///////////////////////////////////////////////////////////////////////
	///////////////////////////// 回调接口
	///////////////////////////////////////////////////////////////////////

	public interface MatIdCallback {

		void onSuccess(String matId);

		void onTimeout();

	}


	/**
	 * A stored value calls onSuccess on the caller's thread. Otherwise the callback arrives later
	 * on the fetch thread.
	 */
	public static void reqMatid(final MatIdCallback callback) {
		String matId = SettingDBHelper.get("matId");
		if (!T.ckIsEmpty(matId)) {
			callback.onSuccess(matId);
		} else {
			// 本地没有保存的matId时，启动线程拉取
			(new MatIdFetchThread2(callback)).start();
		}
	}

}
