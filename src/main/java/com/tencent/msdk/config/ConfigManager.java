/*
 * Reads settings from key=value files in the app's assets and caches each parsed file in a shared
 * map, so a file is opened once as long as loading succeeds. The typed getters for msdkconfig.ini
 * sit on top of readValueByKey. A file that fails to load is not cached, so every later call tries
 * it again and gets "". Booleans are true only for "true" in any letter case, and numbers fall
 * back to a default when they are absent or malformed.
 */
package com.tencent.msdk.config;

import android.content.Context;

import com.tencent.msdk.framework.mlog.MLog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

/**
 * Reads the key=value lines of a config file in the app's assets; each file is read once.
 */
public class ConfigManager {
    public static final String configFileName = "msdkconfig.ini";

    /**
     * Parsed files by asset name, guarded by synchronizing on the map itself.
     */
    static final HashMap<String, Properties> files = new HashMap<String, Properties>();

    /**
     * The value of key in file, trimmed; "" when the file or key is missing.
     */
    public static String readValueByKey(Context ctx, String file, String key) {
        Properties values;
        // The lookup and the load both happen under the lock, so two threads asking for a new file
        // load it only once.
        synchronized (files) {
            values = files.get(file);
            if (values == null) {
                values = load(ctx, file);
                if (values == null) {
                    return "";
                }
                files.put(file, values);
            }
        }
        return values.getProperty(key, "").trim();
    }

    private static Properties load(Context ctx, String file) {
        try {
            InputStream in = ctx.getAssets().open(file);
            try {
                Properties values = new Properties();
                // Uses the Properties format ("=" or ":" separators, "#" comments), read as UTF-8
                // instead of the ISO-8859-1 that load(InputStream) assumes.
                values.load(new InputStreamReader(in, "UTF-8"));
                return values;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            MLog.e("read " + file + " failed: " + e);
            return null;
        }
    }

    private static String read(Context ctx, String key) {
        return readValueByKey(ctx, configFileName, key);
    }

    private static boolean readBoolean(Context ctx, String key) {
        return Boolean.parseBoolean(read(ctx, key));
    }

    private static int readInt(Context ctx, String key, int defValue) {
        try {
            // An empty value, as for a missing key, throws NumberFormatException and yields
            // defValue; for example, MSDK_NOTICE_TIME unset gives 0.
            return Integer.parseInt(read(ctx, key));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static String getApiDomain(Context ctx) {
        return read(ctx, "MSDK_URL");
    }

    public static String getMSDKEnv(Context ctx) {
        return read(ctx, "MSDK_ENV");
    }

    public static int isRealNameAuth(Context ctx) {
        return readInt(ctx, "MSDK_REAL_NAME_AUTH", 0);
    }

    public static boolean needNotice(Context ctx) {
        return readBoolean(ctx, "MSDK_NOTICE");
    }

    public static boolean needWXTokenRefresh(Context ctx) {
        return readBoolean(ctx, "MSDK_WX_TOKEN_REFRESH");
    }

    public static boolean needPushRefactor(Context ctx) {
        return readBoolean(ctx, "MSDK_PUSH");
    }

    public static boolean needAutoUpdate(Context ctx) {
        return readBoolean(ctx, "MSDK_AUTO_UPDATE");
    }

    /**
     * Minutes between notice refreshes.
     */
    public static int getNoticeTime(Context ctx) {
        return readInt(ctx, "MSDK_NOTICE_TIME", 0);
    }
}
