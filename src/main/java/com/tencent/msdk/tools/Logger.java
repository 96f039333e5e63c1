package com.tencent.msdk.tools;

import com.tencent.msdk.framework.mlog.MLog;

/**
 * Thin front over MLog; a tag, where given, leads the message.
 */
public class Logger {

    public static void d(String msg) {
        MLog.d(msg);
    }

    public static void d(String tag, String msg) {
        MLog.d(tag + " " + msg);
    }

    public static void w(String msg) {
        MLog.w(msg);
    }

    public static void e(String msg) {
        MLog.e(msg);
    }
}
