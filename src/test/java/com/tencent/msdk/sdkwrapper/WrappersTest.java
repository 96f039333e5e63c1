/*
 * Exercises the SDK wrapper classes under Robolectric with stubbed platform libraries, judging
 * each wrapper by the lines its stubs print and by the values it returns. Fake packages are
 * installed through the shadow package manager. Tests that clear MSDKEnv's shared qqApi put it
 * back in a finally block, so later steps and tests see the original instance. Printed lines are
 * looked up by prefix, and lastLine takes the newest one, so repeated calls to the same stub can
 * be told apart.
 */
package com.tencent.msdk.sdkwrapper;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.msdk.MsdkTestBase;
import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.framework.tools.ChannelUtil;
import com.tencent.msdk.sdkwrapper.group.GroupSdk;
import com.tencent.msdk.sdkwrapper.httpdns.HttpDnsBridge;
import com.tencent.msdk.sdkwrapper.qq.QQSdk;
import com.tencent.msdk.sdkwrapper.qq.ShareInfoForQQ;
import com.tencent.msdk.sdkwrapper.tencentVideo.TencentVideoSdk;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WrappersTest extends MsdkTestBase {

    /**
     * Registers a fake package under the QQ package name with the given versionName. A null
     * version still makes the package count as installed, and the group test relies on that.
     */
    private void installQQ(String version) {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.versionName = version;
        shadowOf(activity.getPackageManager()).installPackage(qq);
    }

    /**
     * Returns the most recent printed line with the prefix and fails the test when there is none,
     * so each check reads the output of the call just made rather than an earlier one.
     */
    private String lastLine(String prefix) {
        java.util.List<String> found = linesStartingWith(prefix);
        assertFalse("nothing printed starting with " + prefix, found.isEmpty());
        return found.get(found.size() - 1);
    }

    /**
     * Checks each fragment separately, so their order within the line does not matter, and the
     * failure message names the fragment that is missing.
     */
    private static void assertHas(String line, String... parts) {
        for (String part : parts) {
            assertTrue(line + " lacks " + part, line.contains(part));
        }
    }

    @Test
    public void qqInstalledVersionAndLogin() throws Exception {
        // Before any install, the wrapper reports the client as missing and returns an empty
        // version string rather than null.
        assertFalse(QQSdk.isQQInstalled());
        assertEquals("", QQSdk.getQQAppVersion());
        installQQ("8.9.0");
        assertTrue(QQSdk.isQQInstalled());
        assertEquals("8.9.0", QQSdk.getQQAppVersion());

        // The stub api reports the client as not installed, so login fails with -6, yet the launch
        // event is still reported with flag 0.
        QQSdk.qqLogin();
        assertPrinted("Tencent.login(100703379, all)");
        assertPrinted("QQSdk.sdkLoginError(-6, QQ client is not installed, )");
        assertPrinted("UserAction.onUserAction(WGLogin_lauchQQPlatForm, true, {flag=0})");
        Tencent api = MSDKEnv.getInstance().qqApi;
        // With no api instance, login ends in loginFail 1002 instead of throwing. The finally
        // block restores the shared instance even if the call throws.
        MSDKEnv.getInstance().qqApi = null;
        try {
            QQSdk.qqLogin();
        } finally {
            MSDKEnv.getInstance().qqApi = api;
        }
        assertPrinted("QQSdk.loginFail(1002, MSDK have not be init!)");
        // the tokens reach native, never the log
        new QQSdk.LoginListener().onComplete(new JSONObject().put("openid", "o-1").put("access_token", "secret-at"));
        assertTrue(lastLine("QQSdk.sdkLoginComplete(").contains("secret-at"));
        for (String line : linesStartingWith("MSDK/")) {
            assertFalse(line, line.contains("secret-at"));
        }

        // A null openid still results in a setOpenId call, and the token and the 7200 expiry pass
        // through unchanged.
        QQSdk.setLoginState(null, "token", 7200);
        assertPrinted("Tencent.setOpenId()");
        assertPrinted("Tencent.setAccessToken(token, 7200)");
    }

    @Test
    public void shareBuildsTheBundleOfEachMediaType() {
        // One info object is reused throughout: only media_type and scene change between calls, so
        // every branch reads the same other fields.
        ShareInfoForQQ info = new ShareInfoForQQ();
        info.synNativeData(1, 5, "title", "desc", "http://127.0.0.1/t", null, "http://127.0.0.1/m",
                "http://127.0.0.1/d.mp3", "http://127.0.0.1/i.png", "tag", "/sdcard/a.png", "summary",
                new String[]{"/sdcard/1.png", "/sdcard/2.png"}, "/sdcard/v.mp4", "scene", "ext");
        QQSdk.SendStructMessage("openid", info);
        // The first share goes to shareToQQ. Its summary comes from the description argument, not
        // the summary field. cflag is 1 here and becomes 2 once scene is set to 2, so it follows
        // the scene.
        assertHas(lastLine("Tencent.shareToQQ("), "title=title", "summary=desc", "targetUrl=http://127.0.0.1/t", "cflag=1",
                "imageUrl=http://127.0.0.1/i.png");
        assertPrinted("QQSdk.ShareError(QQ client is not installed)");
        // Media type 4 goes to publishToQzone as req_type 4, carrying the summary field and the
        // video path.
        info.media_type = 4;
        QQSdk.SendStructMessage("openid", info);
        assertHas(lastLine("Tencent.publishToQzone("), "req_type=4", "summary=summary", "videoPath=/sdcard/v.mp4");
        // Type 3 publishes the image path array, printed as one bracketed list.
        info.media_type = 3;
        QQSdk.SendStructMessage("openid", info);
        assertHas(lastLine("Tencent.publishToQzone("), "req_type=3", "imageUrl=[/sdcard/1.png, /sdcard/2.png]");
        // Type 2 with scene 2 shares the local image to QQ as req_type 5. With scene 1, the same
        // image goes to publishToQzone as a one-element list, together with the scene and ext
        // values.
        info.media_type = 2;
        info.scene = 2;
        QQSdk.SendStructMessage("openid", info);
        assertHas(lastLine("Tencent.shareToQQ("), "req_type=5", "imageLocalUrl=/sdcard/a.png", "cflag=2");
        info.scene = 1;
        QQSdk.SendStructMessage("openid", info);
        assertHas(lastLine("Tencent.publishToQzone("), "imageUrl=[/sdcard/a.png]", "hulian_extra_scene=scene",
                "hulian_call_back=ext");
        // Type 1 is sent as req_type 2 with the audio URL, and its targetUrl is the second link
        // argument rather than the first.
        info.media_type = 1;
        QQSdk.SendStructMessage("openid", info);
        assertHas(lastLine("Tencent.shareToQQ("), "req_type=2", "audio_url=http://127.0.0.1/d.mp3",
                "targetUrl=http://127.0.0.1/m");

        // The friend openid, label and message map one to one onto fopen_id, friend_label and
        // add_msg.
        QQSdk.addGameFriendToQQ("fopenid", "label", "hello");
        assertHas(lastLine("Tencent.makeFriend("), "fopen_id=fopenid", "friend_label=label", "add_msg=hello");
    }

    @Test
    public void launchFromQQGameCenterReachesNative() throws Exception {
        Bundle fromQQ = new Bundle();
        fromQQ.putString("platform", "qq_m");
        fromQQ.putString("current_uin", "uin-1");
        fromQQ.putString("atoken", "at");
        QQSdk.handelIntent(fromQQ);
        // The prefix "QQSdk.platformEvent(" is 20 characters long, so substring(20) removes it and
        // the regex strips the closing parenthesis, leaving only the JSON payload.
        JSONObject event = new JSONObject(lastLine("QQSdk.platformEvent(").substring(20).replaceAll("\\)$", ""));
        assertEquals("uin-1", event.getString("openid"));
        assertEquals("at", event.getString("atoken"));
        assertEquals("qq_m", event.getJSONObject("extinfo").getString("platform"));
        // Handling the intent also stores the platform as the channel platform id.
        assertEquals("qq_m", ChannelUtil.getPlatformId());

        clearLines();
        // No event may reach native once fromShemeActivity is set, nor for an empty bundle, nor
        // for null.
        fromQQ.putString("fromShemeActivity", "1");
        QQSdk.handelIntent(fromQQ);
        QQSdk.handelIntent(new Bundle());
        QQSdk.handelIntent(null);
        assertTrue(linesStartingWith("QQSdk.platformEvent").isEmpty());
    }

    @Test
    public void qqGroupNeedsTheApiAndARecentEnoughQQ() {
        Tencent api = MSDKEnv.getInstance().qqApi;
        // Without the api, neither group call reaches Tencent.
        MSDKEnv.getInstance().qqApi = null;
        try {
            GroupSdk.bindQQGroup("u", "union", "z", "sig");
            GroupSdk.joinQQGroup("key");
        } finally {
            MSDKEnv.getInstance().qqApi = api;
        }
        // Version 4.6 is below the 4.7 minimum named in the logged message, so both calls are
        // refused.
        installQQ("4.6");
        GroupSdk.bindQQGroup("u", "union", "z", "sig");
        GroupSdk.joinQQGroup("key");
        assertTrue(linesStartingWith("Tencent.bindQQGroup").isEmpty() && linesStartingWith("Tencent.joinQQGroup").isEmpty());
        assertLogged("joinQQGroup require MobileQQ 4.7 or above");
        // Reinstalling with a null version lets both calls through, each parameter reaching its
        // own key.
        installQQ(null);
        GroupSdk.bindQQGroup("u", "union", "z", "sig");
        GroupSdk.joinQQGroup("key");
        assertHas(lastLine("Tencent.bindQQGroup("), "unionid=u", "union_name=union", "zoneid=z", "signature=sig");
        assertPrinted("Tencent.joinQQGroup(key)");
    }

    @Test
    public void httpDnsAnswersTheFirstAddress() {
        // localhost may resolve to the IPv4 or the IPv6 loopback first, and either is accepted as
        // the first address.
        String ip = HttpDnsBridge.getIpByName("localhost");
        assertTrue(ip, ip.equals("127.0.0.1") || ip.equals("0:0:0:0:0:0:0:1"));
        // An empty name and an unresolvable name both yield an empty string rather than null.
        assertEquals("", HttpDnsBridge.getIpByName(""));
        assertEquals("", HttpDnsBridge.getIpByName("no-such-host.invalid"));
        assertPrinted("UserAction.onUserAction(WGhttpdns_ip, true, null)");
    }

    @Test
    public void tencentVideoLaunchReachesNative() {
        Bundle bundle = new Bundle();
        bundle.putString("fromShemeActivity", "tencentvideo");
        bundle.putString("vid", "v1");
        TencentVideoSdk.handelIntent(bundle);
        assertPrinted("TencentVideoSdk.platformEvent({\"extinfo\":{\"vid\":\"v1\"}})");
        // Query values are percent-decoded, so %26 becomes & and %2B becomes +, and a key without
        // a value such as top maps to an empty string.
        TencentVideoSdk.handelIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tencentvideo100703379://open?vid=v2&top&title=Tom%26Jerry&score=1%2B1")));
        assertPrinted("TencentVideoSdk.platformEvent({\"extinfo\":{\"vid\":\"v2\",\"score\":\"1+1\",\"top\":\"\",\"title\":\"Tom&Jerry\"}})");
        // A URI with no scheme is still handled.
        TencentVideoSdk.handelIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("open?vid=v3")));
        assertPrinted("TencentVideoSdk.platformEvent({\"extinfo\":{\"vid\":\"v3\"}})");
        clearLines();
        // A URI with a different scheme, or a bundle without the marker, produces no platformEvent
        // line.
        TencentVideoSdk.handelIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("othervideo://open?vid=v4")));
        TencentVideoSdk.handelIntent(new Bundle());
        assertTrue(linesStartingWith("TencentVideoSdk.").isEmpty());
    }
}
