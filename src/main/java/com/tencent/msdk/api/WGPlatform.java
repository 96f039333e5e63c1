package com.tencent.msdk.api;

import com.tencent.msdk.framework.MSDKEnv;

/**
 * The SDK's API for the game.
 */
public class WGPlatform {

    public static String WGGetVersion() {
        return MSDKEnv.getInstance().getMSDKVersion();
    }
}
