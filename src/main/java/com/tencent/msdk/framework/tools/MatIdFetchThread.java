/*
 * Background thread that polls the beacon QIMEI roughly once a second until it gets a value or the
 * deadline in MSDKMatIdUtil runs out. A value found is stored under "matId", so later reqMatid
 * calls find it without fetching.
 */
package com.tencent.msdk.framework.tools;

import com.tencent.beacon.event.UserAction;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.tools.T;

final class MatIdFetchThread extends Thread {

	final MSDKMatIdUtil.MatIdCallback callback;

	MatIdFetchThread(MSDKMatIdUtil.MatIdCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		long start = System.currentTimeMillis();
		while (true) {
			// With the 10000 ms deadline and 1 s sleeps, this makes about ten attempts before
			// calling onTimeout.
			if (System.currentTimeMillis() >= MSDKMatIdUtil.sMatIdTimeOut
					+ start) {
				MLog.w("Get QIMEI timeout(getQIMEI)!");
				callback.onTimeout();
				break;
			}
			try {
				MSDKMatIdUtil.mMatId = UserAction.getQIMEI();
				if (T.ckIsEmpty(MSDKMatIdUtil.mMatId)) {
					sleep(1000); // 等待1秒
				} else {
					MLog.i("Got QIMEI: " + MSDKMatIdUtil.mMatId);
					SettingDBHelper.save("matId",  MSDKMatIdUtil.mMatId);
					callback.onSuccess(MSDKMatIdUtil.mMatId);
					break;
				}
			} catch (InterruptedException e) {
				MLog.e(e);
				break;
			} catch (Exception e) {
				MLog.e(e);
				break;
			}
		}
	}
}
