/*
 * Stand-in for the SDK's native core (libMSDK) and the game's C++ side. Neither is here, so each
 * native method of the Java layer prints one line with its name and arguments through Java's
 * System.out, e.g. "Lbs.locationFail(1, -5)"; the MLog sinks print "MSDK/D [Class.method:line] msg".
 * The game's C++ calls (PlatformTest) are handed on to the matching WGPlatform method, whose
 * result comes back.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    char *s;
    size_t len;
    size_t cap;
} Buf;

static void put(Buf *b, const char *t) {
    size_t n = strlen(t);
    if (b->len + n + 1 > b->cap) {
        b->cap = (b->len + n + 1) * 2;
        b->s = realloc(b->s, b->cap);
    }
    memcpy(b->s + b->len, t, n + 1);
    b->len += n;
}

static void put_jstring(JNIEnv *env, Buf *b, jstring s) {
    if (s == NULL) {
        put(b, "null");
        return;
    }
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    put(b, c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

static void println(JNIEnv *env, Buf *b) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jfieldID outId = (*env)->GetStaticFieldID(env, sys, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, sys, outId);
    jclass ps = (*env)->GetObjectClass(env, out);
    jmethodID m = (*env)->GetMethodID(env, ps, "println", "(Ljava/lang/String;)V");
    jstring line = (*env)->NewStringUTF(env, b->s);
    (*env)->CallVoidMethod(env, out, m, line);
    free(b->s);
}

/*
 * Prints "name(a, b, ...)". Each letter of types takes one argument: i jint, j jlong, d jdouble,
 * z jboolean, s jstring, o any object (its toString()).
 */
static void line(JNIEnv *env, const char *name, const char *types, ...) {
    Buf b = {NULL, 0, 0};
    char num[64];
    va_list ap;
    va_start(ap, types);
    put(&b, name);
    put(&b, "(");
    for (const char *t = types; *t; t++) {
        if (t != types) {
            put(&b, ", ");
        }
        switch (*t) {
        case 'i': snprintf(num, sizeof num, "%d", va_arg(ap, int)); put(&b, num); break;
        case 'j': snprintf(num, sizeof num, "%lld", (long long) va_arg(ap, jlong)); put(&b, num); break;
        case 'd': snprintf(num, sizeof num, "%.15g", va_arg(ap, double)); put(&b, num); break;
        case 'z': put(&b, va_arg(ap, int) ? "true" : "false"); break;
        case 's': put_jstring(env, &b, va_arg(ap, jstring)); break;
        case 'o': {
            jobject o = va_arg(ap, jobject);
            jmethodID toString = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/Object"), "toString",
                    "()Ljava/lang/String;");
            put_jstring(env, &b, o == NULL ? NULL : (jstring) (*env)->CallObjectMethod(env, o, toString));
            break;
        }
        }
    }
    va_end(ap);
    put(&b, ")");
    println(env, &b);
}

/* ---- MLog sinks ---- */

static void log_line(JNIEnv *env, const char *level, jstring tag, jstring cls, jstring func, jint lineNo, jstring msg) {
    Buf b = {NULL, 0, 0};
    char num[32];
    put_jstring(env, &b, tag);
    put(&b, level);
    put(&b, " [");
    put_jstring(env, &b, cls);
    put(&b, ".");
    put_jstring(env, &b, func);
    snprintf(num, sizeof num, ":%d] ", lineNo);
    put(&b, num);
    put_jstring(env, &b, msg);
    println(env, &b);
}

#define MLOG_SINK(NAME, LEVEL) \
    JNIEXPORT void JNICALL Java_com_tencent_msdk_framework_mlog_MLog_##NAME( \
            JNIEnv *env, jclass c, jstring tag, jstring cls, jstring func, jint lineNo, jstring msg) { \
        log_line(env, LEVEL, tag, cls, func, lineNo, msg); \
    }

MLOG_SINK(LOG_1VERBOSE, "/V")
MLOG_SINK(LOG_1DEBUG, "/D")
MLOG_SINK(LOG_1INFO, "/I")
MLOG_SINK(LOG_1WARN, "/W")
MLOG_SINK(LOG_1ERROR, "/E")
MLOG_SINK(LOG_1FALAL, "/F")

/* ---- framework ---- */

JNIEXPORT void JNICALL Java_com_tencent_msdk_framework_tools_NetworkChangeReceiver_OnReachabilityChanged(
        JNIEnv *env, jclass c, jint reachability) {
    line(env, "NetworkChangeReceiver.OnReachabilityChanged", "i", reachability);
}

/* ---- QQ ---- */

JNIEXPORT void JNICALL Java_com_tencent_msdk_sdkwrapper_qq_QQSdk_sdkLoginCancel(JNIEnv *env, jclass c) {
    line(env, "QQSdk.sdkLoginCancel", "");
}

JNIEXPORT void JNICALL Java_com_tencent_msdk_sdkwrapper_qq_QQSdk_sdkLoginComplete(JNIEnv *env, jclass c, jstring json) {
    line(env, "QQSdk.sdkLoginComplete", "s", json);
}

JNIEXPORT void JNICALL Java_com_tencent_msdk_sdkwrapper_qq_QQSdk_sdkLoginError(
        JNIEnv *env, jclass c, jint code, jstring msg, jstring detail) {
    line(env, "QQSdk.sdkLoginError", "iss", code, msg, detail);
}

JNIEXPORT void JNICALL Java_com_tencent_msdk_sdkwrapper_qq_QQSdk_loginFail(JNIEnv *env, jclass c, jint code, jstring msg) {
    line(env, "QQSdk.loginFail", "is", code, msg);
}

JNIEXPORT void JNICALL Java_com_tencent_msdk_sdkwrapper_qq_QQSdk_platformEvent(JNIEnv *env, jclass c, jstring json) {
    line(env, "QQSdk.platformEvent", "s", json);
}

JNIEXPORT void JNICALL Java_com_tencent_msdk_sdkwrapper_qq_QQSdk_ShareComplete(JNIEnv *env, jclass c) {
    line(env, "QQSdk.ShareComplete", "");
}

JNIEXPORT void JNICALL Java_com_tencent_msdk_sdkwrapper_qq_QQSdk_ShareCancel(JNIEnv *env, jclass c) {
    line(env, "QQSdk.ShareCancel", "");
}

JNIEXPORT void JNICALL Java_com_tencent_msdk_sdkwrapper_qq_QQSdk_ShareError(JNIEnv *env, jclass c, jstring msg) {
    line(env, "QQSdk.ShareError", "s", msg);
}

/* ---- TencentVideo ---- */

JNIEXPORT void JNICALL Java_com_tencent_msdk_sdkwrapper_tencentVideo_TencentVideoSdk_platformEvent(
        JNIEnv *env, jclass c, jstring json) {
    line(env, "TencentVideoSdk.platformEvent", "s", json);
}

/* ---- views ---- */

JNIEXPORT void JNICALL Java_com_tencent_msdk_framework_msdkview_ViewManager_sendToNative(
        JNIEnv *env, jobject viewManager, jstring message) {
    line(env, "ViewManager.sendToNative", "s", message);
}

/* ---- WeChat ---- */

JNIEXPORT void JNICALL Java_com_tencent_msdk_sdkwrapper_wx_WXSdk_loginFail(JNIEnv *env, jclass c, jint flag, jstring desc) {
    line(env, "WXSdk.loginFail", "is", flag, desc);
}

JNIEXPORT void JNICALL Java_com_tencent_msdk_sdkwrapper_wx_WXSdk_firstLogin(JNIEnv *env, jclass c, jstring code) {
    line(env, "WXSdk.firstLogin", "s", code);
}

/* ---- real-name authentication ---- */

JNIEXPORT void JNICALL Java_com_tencent_msdk_sdkwrapper_realname_RealNameWrapper_onRealNameAuthNotifyNative(
        JNIEnv *env, jclass c, jint flag, jstring msg) {
    line(env, "RealNameWrapper.onRealNameAuthNotifyNative", "is", flag, msg);
}

/* ---- app store update ---- */

JNIEXPORT void JNICALL Java_com_tencent_msdk_sdkwrapper_myapp_Myapp_onDownloadAppProgressChanged(
        JNIEnv *env, jclass c, jlong received, jlong total) {
    line(env, "Myapp.onDownloadAppProgressChanged", "jj", received, total);
}

JNIEXPORT void JNICALL Java_com_tencent_msdk_sdkwrapper_myapp_Myapp_onDownloadAppStateChanged(
        JNIEnv *env, jclass c, jint state, jint errorCode, jstring errorMsg) {
    line(env, "Myapp.onDownloadAppStateChanged", "iis", state, errorCode, errorMsg);
}

JNIEXPORT void JNICALL Java_com_tencent_msdk_sdkwrapper_myapp_Myapp_onDownloadYYBProgressChanged(
        JNIEnv *env, jclass c, jstring taskId, jlong received, jlong total) {
    line(env, "Myapp.onDownloadYYBProgressChanged", "sjj", taskId, received, total);
}

JNIEXPORT void JNICALL Java_com_tencent_msdk_sdkwrapper_myapp_Myapp_onDownloadYYBStateChanged(
        JNIEnv *env, jclass c, jstring taskId, jint state, jint errorCode, jstring errorMsg) {
    line(env, "Myapp.onDownloadYYBStateChanged", "siis", taskId, state, errorCode, errorMsg);
}

JNIEXPORT void JNICALL Java_com_tencent_msdk_sdkwrapper_myapp_Myapp_onCheckNeedUpdateInfo(
        JNIEnv *env, jclass c, jlong newApkSize, jstring newFeature, jlong patchSize, jint status,
        jstring url, jint method) {
    line(env, "Myapp.onCheckNeedUpdateInfo", "jsjisi", newApkSize, newFeature, patchSize, status, url, method);
}

/* ---- location ---- */

JNIEXPORT void JNICALL Java_com_tencent_msdk_sdkwrapper_lbs_Lbs_locationSucceed(JNIEnv *env, jclass c, jint seq,
        jdouble lat, jdouble lng, jstring device, jstring cells, jstring wifis) {
    line(env, "Lbs.locationSucceed", "iddsss", seq, lat, lng, device, cells, wifis);
}

JNIEXPORT void JNICALL Java_com_tencent_msdk_sdkwrapper_lbs_Lbs_locationFail(JNIEnv *env, jclass c, jint seq, jint errCode) {
    line(env, "Lbs.locationFail", "ii", seq, errCode);
}

/* ---- the game's C++ side: PlatformTest hands each call to WGPlatform ---- */

static jmethodID wg(JNIEnv *env, jclass *cls, const char *name, const char *sig) {
    *cls = (*env)->FindClass(env, "com/tencent/msdk/api/WGPlatform");
    return (*env)->GetStaticMethodID(env, *cls, name, sig);
}

#define PT(NAME) Java_com_example_wegame_PlatformTest_##NAME

JNIEXPORT void JNICALL PT(WGStartGameStatus)(JNIEnv *env, jclass c, jstring status) {
    jclass w;
    line(env, "PlatformTest.WGStartGameStatus", "s", status);
    jmethodID m = wg(env, &w, "WGStartGameStatus", "(Ljava/lang/String;)V");
    (*env)->CallStaticVoidMethod(env, w, m, status);
}

JNIEXPORT void JNICALL PT(WGEndGameStatus)(JNIEnv *env, jclass c, jstring status, jint succ, jint errorCode) {
    jclass w;
    line(env, "PlatformTest.WGEndGameStatus", "sii", status, succ, errorCode);
    jmethodID m = wg(env, &w, "WGEndGameStatus", "(Ljava/lang/String;II)V");
    (*env)->CallStaticVoidMethod(env, w, m, status, succ, errorCode);
}

JNIEXPORT void JNICALL PT(WGCheckNeedUpdate)(JNIEnv *env, jclass c) {
    jclass w;
    line(env, "PlatformTest.WGCheckNeedUpdate", "");
    jmethodID m = wg(env, &w, "WGCheckNeedUpdate", "()V");
    (*env)->CallStaticVoidMethod(env, w, m);
}

JNIEXPORT jint JNICALL PT(WGCheckYYBInstalled)(JNIEnv *env, jclass c) {
    jclass w;
    line(env, "PlatformTest.WGCheckYYBInstalled", "");
    jmethodID m = wg(env, &w, "WGCheckYYBInstalled", "()I");
    return (*env)->CallStaticIntMethod(env, w, m);
}

JNIEXPORT void JNICALL PT(WGStartSaveUpdate)(JNIEnv *env, jclass c, jboolean useYYB) {
    jclass w;
    line(env, "PlatformTest.WGStartSaveUpdate", "z", useYYB);
    jmethodID m = wg(env, &w, "WGStartSaveUpdate", "(Z)V");
    (*env)->CallStaticVoidMethod(env, w, m, useYYB);
}

JNIEXPORT jobject JNICALL PT(WGGetNoticeData)(JNIEnv *env, jclass c, jstring scene) {
    jclass w;
    line(env, "PlatformTest.WGGetNoticeData", "s", scene);
    jmethodID m = wg(env, &w, "WGGetNoticeData", "(Ljava/lang/String;)Ljava/util/Vector;");
    return (*env)->CallStaticObjectMethod(env, w, m, scene);
}

JNIEXPORT void JNICALL PT(WGShowNotice)(JNIEnv *env, jclass c, jstring scene) {
    jclass w;
    line(env, "PlatformTest.WGShowNotice", "s", scene);
    jmethodID m = wg(env, &w, "WGShowNotice", "(Ljava/lang/String;)V");
    (*env)->CallStaticVoidMethod(env, w, m, scene);
}

JNIEXPORT void JNICALL PT(WGHideScrollNotice)(JNIEnv *env, jclass c) {
    jclass w;
    line(env, "PlatformTest.WGHideScrollNotice", "");
    jmethodID m = wg(env, &w, "WGHideScrollNotice", "()V");
    (*env)->CallStaticVoidMethod(env, w, m);
}

JNIEXPORT void JNICALL PT(WGLogin)(JNIEnv *env, jclass c, jobject platform) {
    jclass w;
    line(env, "PlatformTest.WGLogin", "o", platform);
    jmethodID m = wg(env, &w, "WGLogin", "(Lcom/tencent/msdk/consts/EPlatform;)V");
    (*env)->CallStaticVoidMethod(env, w, m, platform);
}

JNIEXPORT jint JNICALL PT(WGGetLoginRecord)(JNIEnv *env, jclass c, jobject ret) {
    jclass w;
    line(env, "PlatformTest.WGGetLoginRecord", "");
    jmethodID m = wg(env, &w, "WGGetLoginRecord", "(Lcom/tencent/msdk/api/LoginRet;)I");
    return (*env)->CallStaticIntMethod(env, w, m, ret);
}

JNIEXPORT void JNICALL PT(WGSetPushTag)(JNIEnv *env, jclass c, jstring tag) {
    jclass w;
    line(env, "PlatformTest.WGSetPushTag", "s", tag);
    jmethodID m = wg(env, &w, "WGSetPushTag", "(Ljava/lang/String;)V");
    (*env)->CallStaticVoidMethod(env, w, m, tag);
}

JNIEXPORT void JNICALL PT(WGDeletePushTag)(JNIEnv *env, jclass c, jstring tag) {
    jclass w;
    line(env, "PlatformTest.WGDeletePushTag", "s", tag);
    jmethodID m = wg(env, &w, "WGDeletePushTag", "(Ljava/lang/String;)V");
    (*env)->CallStaticVoidMethod(env, w, m, tag);
}

JNIEXPORT jlong JNICALL PT(WGAddLocalNotification)(JNIEnv *env, jclass c, jobject message) {
    jclass w;
    line(env, "PlatformTest.WGAddLocalNotification", "o", message);
    jmethodID m = wg(env, &w, "WGAddLocalNotification", "(Lcom/tencent/msdk/api/LocalMessage;)J");
    return (*env)->CallStaticLongMethod(env, w, m, message);
}

JNIEXPORT void JNICALL PT(WGClearLocalNotifications)(JNIEnv *env, jclass c) {
    jclass w;
    line(env, "PlatformTest.WGClearLocalNotifications", "");
    jmethodID m = wg(env, &w, "WGClearLocalNotifications", "()V");
    (*env)->CallStaticVoidMethod(env, w, m);
}
