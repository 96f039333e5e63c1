/*
 * Reads and writes strings in one private preferences file, reopened through the given Context on
 * every call.
 */
package com.tencent.msdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesTool {
    private static final String PREFS_NAME = "msdk_prefs";

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context ctx, String key, String defValue) {
        return prefs(ctx).getString(key, defValue);
    }

    public static void putString(Context ctx, String key, String value) {
        // commit() writes synchronously, so the value is stored before putString returns.
        prefs(ctx).edit().putString(key, value).commit();
    }
}
