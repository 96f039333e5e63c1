package com.tencent.msdk.config;

import android.content.Context;

/**
 * Lets a test change a value of msdkconfig.ini as ConfigManager has read it.
 */
public class TestConfig {

    /** Sets key (null removes it) and returns the value it had. */
    public static String set(Context ctx, String key, String value) {
        ConfigManager.readValueByKey(ctx, ConfigManager.configFileName, key);
        java.util.Properties values = ConfigManager.files.get(ConfigManager.configFileName);
        String old = values.getProperty(key);
        if (value == null) {
            values.remove(key);
        } else {
            values.setProperty(key, value);
        }
        return old;
    }
}
