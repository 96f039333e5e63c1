package com.tencent.tmselfupdatesdk;

import com.tencent.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;

/**
 * Stand-in for the app store's self-update SDK (an app store that is not here; see TMSelfUpdateManager).
 */
public interface ITMSelfUpdateListener {
    void onDownloadAppStateChanged(int state, int errorCode, String errorMsg);

    void onDownloadAppProgressChanged(long receiveDataLen, long totalDataLen);

    void onUpdateInfoReceived(TMSelfUpdateUpdateInfo updateInfo);
}
