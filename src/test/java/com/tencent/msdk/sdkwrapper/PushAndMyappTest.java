/*
 * Tests the push wrapper and the update-manager wrapper through the lines their calls print. Push
 * is first closed, so calls are ignored, and then initialised with temporary config values. After
 * that, registration, user tags, tag deletion and local notifications are checked in order. A
 * second push test drops the server setting. The update test first runs every call with no
 * application and no manager instance, then runs them again after a normal init.
 */
package com.tencent.msdk.sdkwrapper;

import android.content.pm.PackageInfo;

import com.tencent.msdk.MsdkTestBase;
import com.tencent.msdk.config.TestConfig;
import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.sdkwrapper.myapp.Myapp;
import com.tencent.msdk.sdkwrapper.myapp.MyappMananger;
import com.tencent.msdk.sdkwrapper.push.MSDKPushUtil;
import com.tencent.msdk.sdkwrapper.push.XingeSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushAndMyappTest extends MsdkTestBase {

    /**
     * Sets eight numeric fields to 1 and thirteen text fields to empty, then fills in the title,
     * date, time and `custom_content` as JSON text.
     */
    static String notification() throws Exception {
        JSONObject n = new JSONObject();
        for (String key : new String[]{"type", "action_type", "icon_type", "lights", "ring", "vibrate", "style_id", "builderId"}) {
            n.put(key, 1);
        }
        for (String key : new String[]{"content", "activity", "packageDownloadUrl", "icon_res", "packageName", "date",
                "hour", "intent", "min", "title", "url", "ring_raw", "small_icon"}) {
            n.put(key, "");
        }
        return n.put("title", "体力已满").put("date", "20261216").put("hour", "20").put("min", "30")
                .put("custom_content", "{\"k\":\"v\"}").toString();
    }

    @Test
    public void pushStartsRegistersBindsAndKeepsTagsAndNotifications() throws Exception {
        // After uninit, tags and notifications are ignored: nothing reaches the push layer and the
        // id is 0.
        MSDKPushUtil.UninitPush();
        MSDKPushUtil.SetPushTag("before");
        assertEquals(0, MSDKPushUtil.AddLocalNotification(notification()));
        assertTrue(linesStartingWith("XGPush4Msdk.").isEmpty());
        assertLogged("push closed");

        // `TestConfig.set` returns the previous value, so `MSDK_URL` is changed only while
        // `InitPush` runs.
        String domain = TestConfig.set(activity, "MSDK_URL", "http://msdktest.example");
        MSDKPushUtil.InitPush(activity, MSDKEnv.getInstance().gameInfo);
        TestConfig.set(activity, "MSDK_URL", domain);
        MSDKPushUtil.RegisterAppPush();
        assertPrinted("XGPushConfig.enableDebug(true)");
        assertPrinted("XGPush4Msdk.setDebugServerInfo(127.0.0.1, 8080)");
        assertPrinted("XGPush4Msdk.setQQAppId(100703379)");
        assertPrinted("XGPush4Msdk.registerPush(null)");

        MSDKPushUtil.RegisterAppUserPush(0, 2, "qq-openid");
        assertPrinted("XGPush4Msdk.registerPush(qq-openid)");
        // Registering with the first user type gives the single tag `QQ`.
        assertPrinted("XGPush4Msdk.setTag(QQ) tags=[QQ]");
        clearLines();
        // The direct call with `true` as its last argument prints nothing; only the util call
        // below sets the `WX` tag.
        XingeSdk.getInstance().registerAppUserPush(2005, 1, "wx-openid", true);
        assertTrue(linesStartingWith("XGPush4Msdk.").isEmpty());
        MSDKPushUtil.RegisterAppUserPush(2005, 1, "wx-openid");
        // The tag set now holds only `WX`, so the earlier `QQ` tag was replaced.
        assertPrinted("XGPush4Msdk.setTag(WX) tags=[WX]");

        MSDKPushUtil.SetPushTag("vip");
        MSDKPushUtil.DeletePushTag("WX");
        // After `vip` is added and `WX` is deleted, only `vip` remains.
        assertPrinted("XGPush4Msdk.deleteTag(WX) tags=[vip]");

        long first = MSDKPushUtil.AddLocalNotification(notification());
        // Local notification ids go up by one per added notification.
        assertEquals(first + 1, MSDKPushUtil.AddLocalNotification(notification()));
        assertTrue(lines().stream().anyMatch(l -> l.startsWith("XGPush4Msdk.addLocalNotification(")
                && l.contains("\"title\":\"体力已满\"") && l.contains("\"custom_content\":{\"k\":\"v\"}")));
        // A notification missing `builderId`, or empty input, is refused with id 0.
        assertEquals(0, MSDKPushUtil.AddLocalNotification(notification().replace("\"builderId\":1,", "")));
        assertEquals(0, MSDKPushUtil.AddLocalNotification(""));
        MSDKPushUtil.ClearLocalNotifications();
        assertPrinted("XGPushManager.clearLocalNotifications() notifications=[]");
    }

    @Test
    public void pushWithoutServerSettingUsesTheDefaultEnvironment() {
        MSDKPushUtil.UninitPush();
        // With the push server setting removed, the debug server is still set once, with a null
        // host, and debug output is not turned on.
        String server = TestConfig.set(activity, "XG_PUSH_SERVER", null);
        try {
            MSDKPushUtil.InitPush(activity, MSDKEnv.getInstance().gameInfo);
            MSDKPushUtil.RegisterAppPush();
        } finally {
            TestConfig.set(activity, "XG_PUSH_SERVER", server);
        }
        assertEquals(1, linesStartingWith("XGPush4Msdk.setDebugServerInfo(").size());
        assertPrinted("XGPush4Msdk.setDebugServerInfo(null, 8080)");
        assertTrue(linesStartingWith("XGPushConfig.enableDebug").isEmpty());
    }

    @Test
    public void myappAnswersFromTheStoreStandInAndIsIdleBeforeInit() throws Exception {
        // Clearing the singleton and the application makes every call below do nothing, and the
        // install check returns -1.
        ReflectionHelpers.setStaticField(MyappMananger.class, "instance", null);
        android.app.Application app = MSDKEnv.getInstance().application;
        MSDKEnv.getInstance().application = null;
        try {
            Myapp.init();
            Myapp.checkNeedUpdate();
            assertEquals(-1, Myapp.checkYYBInstalled());
            Myapp.startSaveUpdate(true);
            Myapp.onResume();
            Myapp.onDestroy();
            assertTrue(linesStartingWith("TMSelfUpdateManager.").isEmpty());
        } finally {
            MSDKEnv.getInstance().application = app;
            // The singleton is cleared again so the `init` below builds a fresh manager with the
            // restored application.
            ReflectionHelpers.setStaticField(MyappMananger.class, "instance", null);
        }
        Myapp.init();
        Myapp.checkNeedUpdate();
        assertPrinted("Myapp.onCheckNeedUpdateInfo(0, , 0, 1, , 0)");
        // The install check returns 1 while the store package is missing and 0 once it is
        // installed.
        assertEquals(1, Myapp.checkYYBInstalled());
        PackageInfo yyb = new PackageInfo();
        yyb.packageName = "com.tencent.android.qqdownloader";
        shadowOf(activity.getPackageManager()).installPackage(yyb);
        assertEquals(0, Myapp.checkYYBInstalled());
        Myapp.startSaveUpdate(true);
        // `true` reports a store download state; `false` reports the app's own download state.
        assertPrinted("Myapp.onDownloadYYBStateChanged(, 3, 1, no update)");
        Myapp.startSaveUpdate(false);
        assertPrinted("Myapp.onDownloadAppStateChanged(3, 1, no update)");
        Myapp.onResume();
        Myapp.onDestroy();
        assertPrinted("TMSelfUpdateManager.onActivityResume()");
        assertPrinted("TMSelfUpdateManager.destroy()");
    }
}
