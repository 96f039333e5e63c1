/*
 * Declares native entry points whose names and signatures match WGPlatform's calls. Because of
 * that, each module can swap between them with a single if on ModuleManager.LANG. The Java side
 * has no bodies, so every call depends on the native library being loaded.
 */
package com.example.wegame;

import com.tencent.msdk.api.LocalMessage;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.notice.NoticeInfo;

import java.util.Vector;

/**
 * The game's C++ side: each call goes through native code to the matching WGPlatform call.
 */
public class PlatformTest {
    public static native void WGStartGameStatus(String status);

    public static native void WGEndGameStatus(String status, int succ, int errorCode);

    public static native void WGCheckNeedUpdate();

    public static native int WGCheckYYBInstalled();

    public static native void WGStartSaveUpdate(boolean isUseYYB);

    public static native Vector<NoticeInfo> WGGetNoticeData(String scene);

    public static native void WGShowNotice(String scene);

    public static native void WGHideScrollNotice();

    public static native void WGLogin(EPlatform platform);

    /**
     * The caller passes in a fresh LoginRet to be filled, and reads the int result as the
     * platform, the same way it reads WGPlatform.WGGetLoginRecord.
     */
    public static native int WGGetLoginRecord(LoginRet ret);

    public static native void WGSetPushTag(String tag);

    public static native void WGDeletePushTag(String tag);

    /**
     * QQModule and PushModule treat the long result like WGPlatform's notification id and only
     * print it.
     */
    public static native long WGAddLocalNotification(LocalMessage message);

    public static native void WGClearLocalNotifications();
}
