package com.tencent.tmselfupdatesdk.model;

/**
 * Stand-in for the app store's self-update SDK (an app store that is not here; see TMSelfUpdateManager).
 * What the store offers: here always status NO_UPDATE, nothing to download.
 */
public class TMSelfUpdateUpdateInfo {
    public static final int STATUS_NO_UPDATE = 1;

    public long getNewApkSize() {
        return 0;
    }

    public String getNewFeature() {
        return "";
    }

    public long getPatchSize() {
        return 0;
    }

    public int getStatus() {
        return STATUS_NO_UPDATE;
    }

    public String getUpdateDownloadUrl() {
        return "";
    }

    public int getUpdateMethod() {
        return 0;
    }
}
