package com.tencent.mm.opensdk.diffdev;

/**
 * Stand-in for the WeChat sign-in SDK's QR-code login (a sign-in service that is not here).
 */
public interface OAuthListener {
    void onAuthGotQrcode(String qrcodeImgPath, byte[] imgBuf);

    void onQrcodeScanned();

    void onAuthFinish(OAuthErrCode errCode, String authCode);
}
