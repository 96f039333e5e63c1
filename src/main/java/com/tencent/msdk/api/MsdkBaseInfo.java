package com.tencent.msdk.api;

/**
 * The game's ids, handed to the SDK at start.
 */
public class MsdkBaseInfo {
    public String qqAppId = "";
    public String wxAppId = "";
    public String msdkKey = "";
    public String offerId = "";
}
