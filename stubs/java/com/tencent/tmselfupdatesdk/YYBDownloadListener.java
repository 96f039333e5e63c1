package com.tencent.tmselfupdatesdk;

/**
 * Stand-in for the app store's self-update SDK (an app store that is not here; see TMSelfUpdateManager).
 */
public interface YYBDownloadListener {
    void onDownloadYYBStateChanged(String url, int state, int errorCode, String errorMsg);

    void onDownloadYYBProgressChanged(String url, long receiveDataLen, long totalDataLen);

    void onCheckDownloadYYBState(String url, int state, long receiveDataLen, long totalDataLen);
}
