/*
 * A background thread polls UserAction.getQIMEI(), sleeping one second after each result that
 * T.ckIsEmpty flags, until the deadline of MSDKMatIdUtil.sMatIdTimeOut milliseconds passes. A
 * result is stored in the shared static MSDKMatIdUtil.mMatId, saved under "matId" and passed to
 * onSuccess. Reaching the deadline calls onTimeout. An interrupt or exception ends the thread with
 * neither callback.
 */
package com.tencent.msdk.framework.tools;

import com.tencent.beacon.event.UserAction;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.tools.T;

final class MatIdFetchThread2 extends Thread {

	final MSDKMatIdUtil.MatIdCallback callback;

	MatIdFetchThread2(final MSDKMatIdUtil.MatIdCallback cb) {
		callback = cb;
	}

	@Override
	public void run() {
		long startTime = System.currentTimeMillis();
		while (System.currentTimeMillis() < (startTime + MSDKMatIdUtil.sMatIdTimeOut)) {
			try {
				MSDKMatIdUtil.mMatId = UserAction.getQIMEI();
				if (T.ckIsEmpty(MSDKMatIdUtil.mMatId)) {
					sleep(1000L);
				} else {
					MLog.i("Got reqMatid: " + MSDKMatIdUtil.mMatId);
					SettingDBHelper.save("matId", MSDKMatIdUtil.mMatId);
					callback.onSuccess(MSDKMatIdUtil.mMatId);
					return;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		MLog.e("reqMatid matid timeout!");
		callback.onTimeout();
	}
}
