package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the QQ sign-in and share service. No QQ client is here, so login, share and publish
 * answer onError; every call prints one line.
 */
public class Tencent {
    public static final int ERROR_NO_CLIENT = -6;
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        System.out.println("Tencent.createInstance(" + appId + ")");
        return new Tencent(appId);
    }

    /**
     * Only printed, unlike the SDK, which keeps the open id and token for later calls, while this
     * stub stores neither.
     */
    public void setOpenId(String openId) {
        System.out.println("Tencent.setOpenId(" + openId + ")");
    }

    public void setAccessToken(String token, String expiresIn) {
        System.out.println("Tencent.setAccessToken(" + token + ", " + expiresIn + ")");
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        System.out.println("Tencent.login(" + appId + ", " + scope + ")");
        return noClient(listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        System.out.println("Tencent.shareToQQ(" + params + ")");
        noClient(listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        System.out.println("Tencent.publishToQzone(" + params + ")");
        noClient(listener);
    }

    public void makeFriend(Activity activity, Bundle params) {
        System.out.println("Tencent.makeFriend(" + params + ")");
    }

    public void bindQQGroup(Activity activity, Bundle params) {
        System.out.println("Tencent.bindQQGroup(" + params + ")");
    }

    public int joinQQGroup(Activity activity, String key) {
        System.out.println("Tencent.joinQQGroup(" + key + ")");
        return ERROR_NO_CLIENT;
    }

    private int noClient(IUiListener listener) {
        listener.onError(new UiError(ERROR_NO_CLIENT, "QQ client is not installed", ""));
        return ERROR_NO_CLIENT;
    }
}
