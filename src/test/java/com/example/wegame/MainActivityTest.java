/*
 * Robolectric tests of the demo MainActivity: each test starts it with an optional "lang" extra,
 * finds a module block by its title text, clicks a button in it, and reads the outcome from the
 * alert dialog shown or from printed lines checked through the MsdkTestBase helpers. The screen is
 * a list of LinearLayouts, each with its title TextView first, then description text and buttons.
 * Notices, login records, ModuleManager.LANG and config values are shared static state, so the
 * notice and config tests put them back in finally blocks and the login checks delete records
 * before use.
 */
package com.example.wegame;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.module.ModuleManager;
import com.tencent.msdk.MsdkTestBase;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.config.TestConfig;
import com.tencent.msdk.framework.tools.MSDKNoticeUtil;
import com.tencent.msdk.notice.AlertMsgActivity;
import com.tencent.msdk.sdkwrapper.myapp.MyappMananger;
import com.tencent.msdk.sdkwrapper.qq.QQDBHelper;
import com.tencent.msdk.sdkwrapper.wx.WXDBHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends MsdkTestBase {
    /**
     * The activity from the latest start; blocks and click read their views from it.
     */
    private MainActivity main;

    private MainActivity start(String lang) {
        Intent intent = new Intent();
        if (lang != null) {
            intent.putExtra("lang", lang);
        }
        // setup() drives the activity through create, start and resume before it is returned.
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return main;
    }

    /**
     * Every child of module_list is cast to LinearLayout, so a child of another type makes this
     * throw.
     */
    private List<LinearLayout> blocks() {
        ViewGroup list = (ViewGroup) main.findViewById(R.id.module_list);
        List<LinearLayout> blocks = new ArrayList<LinearLayout>();
        for (int i = 0; i < list.getChildCount(); i++) {
            blocks.add((LinearLayout) list.getChildAt(i));
        }
        return blocks;
    }

    /** Clicks the module's button; answers the parameter dialog with param when given. */
    private String click(String module, String button, String param) {
        // Resetting first means getLatestAlertDialog sees only dialogs from this click, not one
        // left from an earlier click.
        ShadowAlertDialog.reset();
        for (LinearLayout block : blocks()) {
            if (!((TextView) block.getChildAt(0)).getText().toString().equals(module)) {
                continue;
            }
            // Index 0 is the title, so buttons are searched from 1.
            for (int i = 1; i < block.getChildCount(); i++) {
                View view = block.getChildAt(i);
                if (view instanceof Button && ((Button) view).getText().toString().equals(button)) {
                    view.performClick();
                    // A param means the button opens a dialog whose view is an EditText; the text
                    // is typed and the positive button pressed.
                    if (param != null) {
                        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
                        ((EditText) shadowOf(ask).getView()).setText(param);
                        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                        // Runs the posted tasks so any result dialog is shown before it is read.
                        ShadowLooper.idleMainLooper();
                        // If no newer dialog followed the confirm, the action showed no message
                        // and "" is returned, as when notices of scene 901 are shown.
                        if (ShadowAlertDialog.getLatestAlertDialog() == ask) {
                            return "";
                        }
                    }
                    AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
                    return shown == null ? "" : shadowOf(shown).getMessage().toString();
                }
            }
        }
        // Fails the test naming the module and button that were not found.
        throw new AssertionError("no button " + module + "/" + button);
    }

    @Test
    public void mainScreenShowsEveryModuleAndItsButtons() {
        start(null);
        StringBuilder screen = new StringBuilder();
        List<String> titles = new ArrayList<String>();
        for (LinearLayout block : blocks()) {
            titles.add(((TextView) block.getChildAt(0)).getText().toString());
            screen.append("== ").append(titles.get(titles.size() - 1)).append(" ==\n");
            for (int i = 1; i < block.getChildCount(); i++) {
                View view = block.getChildAt(i);
                // Text lines get one leading space and buttons two spaces in brackets, e.g. "
                // [显示公告]".
                screen.append(view instanceof Button ? "  [" + ((Button) view).getText() + "]\n" : " " + ((TextView) view).getText() + "\n");
            }
        }
        System.out.print(screen);
        assertEquals(Arrays.asList("QQ登录", "微信登录", "QQ登录(优化)", "微信登录(优化)", "公告", "应用宝更新", "其他功能", "推送"), titles);
        assertTrue(screen.toString(), screen.toString().contains("== 公告 ==\n 公告模块\n  [显示公告]\n  [隐藏滚动公告]\n  [获取公告数据]\n"));
        // Without a "lang" extra LANG ends up "java".
        assertEquals("java", ModuleManager.LANG);
    }

    /**
     * Builds one stored notice as JSON; its scene is the notice bar the show and fetch buttons
     * take as their parameter.
     */
    private static String notice(String id, String scene, int type, int content) throws Exception {
        JSONObject n = new JSONObject().put("appid", "100703379").put("msgid", id).put("scene", scene)
                .put("noticeType", type).put("contentType", content).put("title", "标题" + id).put("msgContent", "内容" + id)
                .put("msgUrl", "http://127.0.0.1/" + id).put("contentUrl", "http://127.0.0.1/web" + id);
        if (content == 1) {
            // The data check below expects screenDir 2 to list h.png as the landscape picture and
            // leave the portrait one empty.
            n.put("picUrlList", new org.json.JSONArray().put(new JSONObject().put("picUrl", "h.png").put("hashValue", "h").put("screenDir", 2)));
        }
        return n.toString();
    }

    @Test
    public void noticesAreShownHiddenAndRead() throws Exception {
        // One notice of type 1 in scene 901 and three of type 0 in 902, with content types 0, 1
        // and 2 read back as text, image and web notices.
        MSDKNoticeUtil.saveNoticeData(notice("r1", "901", 1, 0));
        MSDKNoticeUtil.saveNoticeData(notice("a1", "902", 0, 0));
        MSDKNoticeUtil.saveNoticeData(notice("i1", "902", 0, 1));
        MSDKNoticeUtil.saveNoticeData(notice("w1", "902", 0, 2));
        try {
            start("java");
            assertEquals("", click("公告", "显示公告", "901"));
            ShadowLooper.idleMainLooper();
            ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
            // The rolling notice is the last view added to the window's decor view.
            TextView roll = (TextView) decor.getChildAt(decor.getChildCount() - 1);
            assertEquals("内容r1", roll.getText().toString());
            click("公告", "隐藏滚动公告", null);
            ShadowLooper.idleMainLooper();
            // Hiding detaches that TextView from its parent.
            assertTrue(roll.getParent() == null);

            assertEquals("", click("公告", "显示公告", "902"));
            // A type 0 notice opens AlertMsgActivity with the notice JSON in its
            // "method_start_view" extra, a1 first.
            Intent alert = shadowOf(main).getNextStartedActivity();
            assertEquals(AlertMsgActivity.class.getName(), alert.getComponent().getClassName());
            assertTrue(alert.getStringExtra("method_start_view").contains("\"msgid\":\"a1\""));
            assertEquals("显示失败,公告栏 903 中没有符合的公告！", click("公告", "显示公告", "903"));

            assertEquals("获得 0 条公告数据.\n", click("公告", "获取公告数据", "903"));
            String data = click("公告", "获取公告数据", "902");
            // All three scene-902 notices come back, a1 first.
            assertTrue(data, data.startsWith("获得 3 条公告数据.\nnotice 0 :\n  公告id: a1\n  公告栏id: 902\n"));
            assertTrue(data, data.contains("  公告内容类型: 文本公告\n  公告标题: 标题a1\n"));
            assertTrue(data, data.contains("  公告内容类型: 图片公告\n  横屏图片URL: h.png\n  竖屏图片URL: \n"));
            assertTrue(data, data.contains("  公告内容类型: 网页公告\n  网页地址: http://127.0.0.1/webw1\n"));
        } finally {
            // Deleting by id keeps these notices out of the other tests.
            MSDKNoticeUtil.deleteExpireNoticeData("r1,a1,i1,w1");
        }
    }

    @Test
    public void appStoreUpdateChecksAndUpdates() {
        // Clears the manager's static instance so this test starts from a fresh one.
        ReflectionHelpers.setStaticField(MyappMananger.class, "instance", null);
        start("java");
        click("应用宝更新", "检查游戏更新包", null);
        assertPrinted("Myapp.onCheckNeedUpdateInfo(0, , 0, 1, , 0)");
        assertEquals("应用宝未安装", click("应用宝更新", "检查应用宝是否安装", null));
        PackageInfo yyb = new PackageInfo();
        yyb.packageName = "com.tencent.android.qqdownloader";
        // Installing a package with that name flips the installed check.
        shadowOf(main.getPackageManager()).installPackage(yyb);
        assertEquals("应用宝已安装", click("应用宝更新", "检查应用宝是否安装", null));
        click("应用宝更新", "拉起应用宝省流量更新", null);
        assertPrinted("Myapp.onDownloadYYBStateChanged(, 3, 1, no update)");
        click("应用宝更新", "直接在应用内省流量更新", null);
        // The in-app update shows MainActivity's static progress dialog.
        assertTrue(MainActivity.mProgressDialog.isShowing());
        assertPrinted("Myapp.onDownloadAppStateChanged(3, 1, no update)");

        clearLines();
        ModuleManager.LANG = null;
        click("应用宝更新", "拉起应用宝省流量更新", null);
        // With LANG null the button prints no Myapp. line.
        assertTrue(linesStartingWith("Myapp.").isEmpty());
    }

    /** Every module path that goes through WGPlatform, checked the same way for both LANG values. */
    private void gameLoginAndPushGoThroughTheSdk() {
        click("其他功能", "游戏过程上报", null);
        click("其他功能", "PV过程上报", null);
        click("其他功能", "购买过程上报", null);
        List<String> events = new ArrayList<String>();
        for (String line : linesStartingWith("UserAction.onUserAction(MSDK")) {
            // The prefix "UserAction.onUserAction(" is 24 characters, so
            // "UserAction.onUserAction(MSDKGamePre, ..." yields "MSDKGamePre".
            events.add(line.substring(24, line.indexOf(',')));
        }
        assertEquals(Arrays.asList("MSDKGamePre", "MSDKGameIng", "MSDKGameCalculate", "MSDKPvPre", "MSDKPvIng",
                "MSDKPvCalculate", "MSDKItemPurchase"), events);

        click("QQ登录", "QQ登录", null);
        // The test device has no QQ client, so login fails with -6.
        assertPrinted("QQSdk.sdkLoginError(-6, QQ client is not installed, )");
        QQDBHelper.deleteAllLoginRecord();
        WXDBHelper.deleteAllLoginRecord();
        // Both record stores were just emptied, so no record is shown.
        assertEquals("没有登录记录", click("QQ登录(优化)", "获取登录记录", null));
        LoginRet wx = new LoginRet();
        wx.open_id = "wx-openid";
        wx.setToken(3, "wx-access", 7200);
        WXDBHelper.saveLoginRecord(wx);
        // The WX record is read back under the "微信登录" module.
        assertTrue(click("微信登录", "获取登录记录", null).startsWith("微信登录记录\nopenid: wx-openid\naccessToken: wx-access\n"));
        LoginRet qq = new LoginRet();
        qq.open_id = "qq-openid";
        qq.setToken(2, "qq-pay", 7200);
        QQDBHelper.saveLoginRecord(qq);
        // The QQ record from another module lists the token of type 2 as payToken, with an empty
        // accessToken.
        assertTrue(click("微信登录(优化)", "获取登录记录", null).contains("QQ登录记录\nopenid: qq-openid\naccessToken: \npayToken: qq-pay\n"));

        click("推送", "设置标签", "vip");
        // Each tag call prints exactly one line.
        assertTrue(linesStartingWith("XGPush4Msdk.setTag(vip) tags=[").size() == 1);
        click("推送", "删除标签", "vip");
        assertTrue(linesStartingWith("XGPush4Msdk.deleteTag(vip)").size() == 1);
        // A new local notification gets a positive id.
        assertTrue(click("推送", "添加本地通知", null).matches("本地通知id: [1-9]\\d*"));
        click("推送", "清除本地通知", null);
        assertPrinted("XGPushManager.clearLocalNotifications() notifications=[]");
    }

    @Test
    public void javaButtonsGoToWGPlatform() {
        start("java");
        gameLoginAndPushGoThroughTheSdk();
        // In java mode no PlatformTest line is printed.
        assertTrue(linesStartingWith("PlatformTest.").isEmpty());
    }

    @Test
    public void cppButtonsGoThroughTheGamesNativeSide() {
        // cpp mode runs the same checks; the PlatformTest lines below show each path also reaching
        // the game's native side.
        start("cpp");
        gameLoginAndPushGoThroughTheSdk();
        assertPrinted("PlatformTest.WGStartGameStatus(MSDKGamePre)");
        assertPrinted("PlatformTest.WGEndGameStatus(MSDKItemPurchase, 0, 0)");
        assertPrinted("PlatformTest.WGLogin(ePlatform_QQ)");
        assertPrinted("PlatformTest.WGSetPushTag(vip)");
        assertEquals("应用宝未安装", click("应用宝更新", "检查应用宝是否安装", null));
        // The notice fetch for scene 999 goes through the native side and finds none.
        assertEquals("获得 0 条公告数据.\n", click("公告", "获取公告数据", "999"));
        assertPrinted("PlatformTest.WGGetNoticeData(999)");
        click("应用宝更新", "拉起应用宝省流量更新", null);
        assertPrinted("PlatformTest.WGStartSaveUpdate(true)");
    }

    @Test
    public void initializedStartsPushThePluginLoaderAndTheManifestCheck() throws Exception {
        // The value returned here is put back in finally so later tests see the original setting.
        String push = TestConfig.set(activity, "MSDK_PUSH", "false");
        try {
            start("java");
            assertTrue(linesStartingWith("XGPush4Msdk.registerPush").isEmpty());
            assertTrue(linesStartingWith("MSDK/E ").isEmpty());
        } finally {
            TestConfig.set(activity, "MSDK_PUSH", push);
        }
        start("java");
        assertPrinted("XGPush4Msdk.registerPush(null)");
        // Idling six seconds of the main looper runs the delayed startup tasks; none of them may
        // log an error.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(linesStartingWith("MSDK/E ").isEmpty());

        String domain = TestConfig.set(activity, "MSDK_URL", "http://msdktest.example");
        try {
            ActivityInfo web = main.getPackageManager().getActivityInfo(
                    new android.content.ComponentName(main, com.tencent.msdk.webview.WebViewActivity.class), 0);
            web.theme = 0;
            web.softInputMode = 0;
            // Zeroing theme and softInputMode of WebViewActivity makes the manifest check on the
            // next start log both warnings.
            shadowOf(main.getPackageManager()).addOrUpdateActivity(web);
            clearLines();
            start("java");
            assertLogged("Msdk: the theme of com.tencent.msdk.webview.WebViewActivity must be Theme.Translucent.NoTitleBar");
            assertLogged("Msdk: the windowSoftInputMode of com.tencent.msdk.webview.WebViewActivity adjustPan");
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            // Waits up to 5000 ms for the plugin loader to log that the test plugin apk is absent.
            await(() -> lines().stream().anyMatch(l -> l.endsWith("] testplugin apk not exists...")), 5000);
        } finally {
            TestConfig.set(activity, "MSDK_URL", domain);
        }
    }
}
