package com.tencent.msdk.sdkwrapper.wx;

/**
 * The native side's WeChat login results.
 */
public class WXSdk {
    public static native void loginFail(int flag, String desc);

    public static native void firstLogin(String code);
}
