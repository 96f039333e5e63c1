package com.tencent.mm.opensdk.diffdev;

/**
 * Stand-in for the WeChat sign-in SDK's QR-code login (a sign-in service that is not here).
 */
public enum OAuthErrCode {
    WechatAuth_Err_OK,
    WechatAuth_Err_Cancel,
    WechatAuth_Err_Timeout
}
