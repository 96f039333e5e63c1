/*
 * Sends log lines to native sinks, each tagged MSDK and stamped with the short class name, method
 * and line of the code that called the logging method. Each public logging method is synchronized
 * on the class. It first has initJniLogInfo read the current thread's stack and store the caller's
 * frame in the shared static jni_* fields, then hands those fields and the message to the matching
 * native method. Throwables are logged as their printed stack trace text, and intentToString
 * renders an Intent as text for logging.
 */
package com.tencent.msdk.framework.mlog;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.tools.HexUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

public class MLog {

    private static final String DEFAULT_TAG = "MSDK";
    /**
     * Frame depth used by getMsg: below the stack-reading frames sit getTraceInfo, getMsg and then
     * their callers, so this is one deeper than the 4 the logging methods use.
     */
    private static final int STACK_TRACE_DEEP = 5;
    /**
     * Left unchanged when a class name has no dot, so it keeps the previous call's value, or null
     * before any call has set it.
     */
    private static String jni_shortClsName;
    private static String jni_methodName;
    private static int jni_lineNumber;

    // Native log sinks
    private static native void LOG_VERBOSE(String pTag, String pClsName, String pFuncName, int pLineNumber, String pMsg);

    private static native void LOG_DEBUG(String pTag, String pClsName, String pFuncName, int pLineNumber, String pMsg);

    private static native void LOG_INFO(String pTag, String pClsName, String pFuncName, int pLineNumber, String pMsg);

    private static native void LOG_WARN(String pTag, String pClsName, String pFuncName, int pLineNumber, String pMsg);

    private static native void LOG_ERROR(String pTag, String pClsName, String pFuncName, int pLineNumber, String pMsg);

    private static native void LOG_FALAL(String pTag, String pClsName, String pFuncName, int pLineNumber, String pMsg);

    static {
        // Runs once, when the class is first initialized, so MSDKEnv is set up and tryLoadSo
        // called before any native sink can be reached.
        MSDKEnv.getInstance();
        MSDKEnv.tryLoadSo();
    }

    /**
     * Copies the class, method and line of the stack frame at depth into the shared jni_* fields.
     * Returns false, leaving the fields untouched, when the stack can't be read or depth is out of
     * range. The logging methods below are synchronized, so no other thread's call overwrites
     * the fields between this capture and their use.
     */
    public static boolean initJniLogInfo(int depth) {

        boolean result = false;
        StackTraceElement[] st;
        try {
            Thread t = Thread.currentThread();
            st = t.getStackTrace();
        } catch (Exception e) {
            MLog.e(e);
            return result;
        }
        if (st == null) {
            return result;
        }

        // A negative depth, or one past the end of a shallow stack, returns false and leaves the
        // fields with their earlier values.
        if (depth < 0 || depth >= st.length) {
            return result;
        }

        String fullClsName = st[depth].getClassName();
        jni_methodName = st[depth].getMethodName();
        jni_lineNumber = st[depth].getLineNumber();
        int idx = fullClsName.lastIndexOf('.');
        if (idx != -1) {
            jni_shortClsName = fullClsName.substring(idx + 1);
        }
        result = true;
        return result;
    }

    public static synchronized void d(String msg) {
        // Depth 4 counts from the top of the trace, past the runtime's stack-reading frames,
        // initJniLogInfo and d itself, so the frame stored is d's caller; if the capture fails,
        // nothing is logged.
        if (initJniLogInfo(4)) {
            LOG_DEBUG(DEFAULT_TAG, jni_shortClsName, jni_methodName, jni_lineNumber, msg);
        }
    }

    public static synchronized void i(String msg) {
        if (initJniLogInfo(4)) {
            LOG_INFO(DEFAULT_TAG, jni_shortClsName, jni_methodName, jni_lineNumber, msg);
        }
    }

    public static synchronized void w(String msg) {
        if (initJniLogInfo(4)) {
            LOG_WARN(DEFAULT_TAG, jni_shortClsName, jni_methodName, jni_lineNumber, msg);
        }
    }

    public static synchronized void w(Throwable tr) {
        if (initJniLogInfo(4)) {
            // The message is the full printed trace of tr, causes included, so tr must not be
            // null.
            String str = getStackTrace(tr);
            LOG_WARN(DEFAULT_TAG, jni_shortClsName, jni_methodName, jni_lineNumber, str);
        }
    }

    public static synchronized void e(String msg) {
        if (initJniLogInfo(4)) {
            LOG_ERROR(DEFAULT_TAG, jni_shortClsName, jni_methodName, jni_lineNumber, msg);
        }
    }

    public static synchronized void e(Throwable tr) {
        if (initJniLogInfo(4)) {
            String str = getStackTrace(tr);
            LOG_ERROR(DEFAULT_TAG, jni_shortClsName, jni_methodName, jni_lineNumber, str);
        }
    }

    /**
     * Extras print one line each: byte[] values go through HexUtil.bytes2HexStr, while String,
     * Long and Integer values print as they are. Any other type, or a null value, prints (unknown
     * type); an extra uid holding 42L gives uid: 42. If reading the extras throws, the error is
     * logged and the text built so far is returned.
     */
    public static String intentToString(Intent pIntent) {
        StringBuilder sb = new StringBuilder();
        sb.append("MLog Intent: \n");
        sb.append("Action: " + pIntent.getAction() + "\n");
        sb.append("Component: " + pIntent.getComponent() + "\n");
        sb.append("Flags: " + pIntent.getFlags() + "\n");
        sb.append("Scheme: " + pIntent.getScheme() + "\n");
        try {
            Bundle b = pIntent.getExtras();
            if (b != null) {
                for (String key : b.keySet()) {
                    if (b.get(key) instanceof byte[]) {
                        sb.append(key + ": " + HexUtil.bytes2HexStr(b.getByteArray(key)));
                    } else if (b.get(key) instanceof String) {
                        sb.append(key + ": " + b.getString(key));
                    } else if (b.get(key) instanceof Long) {
                        sb.append(key + ": " + b.getLong(key));
                    } else if (b.get(key) instanceof Integer) {
                        sb.append(key + ": " + b.getInt(key));
                    } else {
                        sb.append(key + ": " + "(unknown type)");
                    }
                    sb.append("\n");
                }
            }
        } catch (Exception e) {
            MLog.e(e);
        }
        return sb.toString();
    }

    public static String getStackTrace(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // printStackTrace writes into the StringWriter instead of stderr, so the returned text
        // matches what would have been printed.
        e.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * Returns [ShortClass.method:line] for the frame at depth, e.g. [Foo.bar:42]. A class name
     * with no dot gives [.bar:42], and an unreadable stack or an out-of-range depth gives an empty
     * string.
     */
    private static String getTraceInfo(int depth) {

        String info = "";
        StackTraceElement[] st;
        try {
            Thread t = Thread.currentThread();
            st = t.getStackTrace();
        } catch (Exception e) {
            MLog.e(e);
            return info;
        }
        if (st == null) {
            return info;
        }

        if (depth < 0 || depth >= st.length) {
            return info;
        }

        String fullClsName = st[depth].getClassName();
        String methodName = st[depth].getMethodName();
        int lineNumber = st[depth].getLineNumber();
        String shortClsName = "";
        int idx = fullClsName.lastIndexOf('.');
        if (idx != -1) {
            shortClsName = fullClsName.substring(idx + 1);
        }

        info = "[" + shortClsName + "." + methodName + ":" + lineNumber + "]";
        return info;
    }

    private static String getMsg(String msg) {
        // With an empty trace the result still starts with a space, e.g. " hello".
        return getTraceInfo(STACK_TRACE_DEEP) + " " + msg;
    }

}
