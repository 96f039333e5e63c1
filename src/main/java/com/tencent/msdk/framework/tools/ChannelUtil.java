/*
 * Reports the channel id stored in the zip comment of the installed apk, falling back to a fixed
 * default, and holds a platform id that callers set and read.
 */
package com.tencent.msdk.framework.tools;

import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.zip.ZipCommentTool;

public class ChannelUtil {
    private static final String DEFAULT_CHANNEL = "00000000";
    /**
     * Stays empty until setPlatformId is called; nothing else in this class writes it.
     */
    private static String platformId = "";

    /**
     * The zip comment of the installed apk; "00000000" when there is none.
     */
    public static String getChannelId() {
        try {
            String apk = MSDKEnv.getInstance().application.getApplicationInfo().sourceDir;
            byte[] comment = ZipCommentTool.readEocdComment(apk);
            // A null comment, one that is blank after trimming, or any exception thrown while
            // finding or reading the apk all end in the default.
            if (comment != null) {
                String channel = new String(comment, "UTF-8").trim();
                if (channel.length() > 0) {
                    return channel;
                }
            }
        } catch (Exception e) {
            MLog.w("read channel failed: " + e);
        }
        return DEFAULT_CHANNEL;
    }

    public static String getPlatformId() {
        return platformId;
    }

    public static void setPlatformId(String id) {
        platformId = id;
    }
}
