package com.tencent.msdk.communicator;

import com.tencent.msdk.config.ConfigManager;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.tools.MsdkSig;

/**
 * URLs of the SDK's backend: the API domain, the path and a query signed with the game's key.
 */
public class UrlManager {

    public static String getUrl(String path, int platformId, String openId) {
        MSDKEnv env = MSDKEnv.getInstance();
        String appId = platformId == EPlatform.ePlatform_Weixin.val() ? env.gameInfo.wxAppId : env.gameInfo.qqAppId;
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        return ConfigManager.getApiDomain(env.application) + path + "?timestamp=" + timestamp + "&appid=" + appId
                + "&openid=" + openId + "&version=" + env.getMSDKVersion() + "&sig="
                + MsdkSig.make(timestamp, env.gameInfo.msdkKey);
    }
}
