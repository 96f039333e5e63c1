package com.tencent.mm.opensdk.diffdev;

/**
 * Stand-in for the WeChat sign-in SDK's QR-code login (a sign-in service that is not here).
 */
public interface IDiffDevOAuth {
    boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature, OAuthListener listener);

    boolean stopAuth();

    void removeAllListeners();

    void detach();
}
