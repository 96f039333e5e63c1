/*
 * Checks that the static device, config, network and UI helpers return what the emulated Android
 * environment and the test configuration set up. Most tests change emulated services first, such
 * as the active network, the APK path, external storage or registered receivers, and then read the
 * helper's answer. Any test that changes shared state, like the application's `sourceDir` or the
 * connectivity receiver, puts it back in a `finally` block. This keeps later tests in the same
 * process from seeing the change. Broadcast-driven checks idle the main looper so queued receivers
 * run before the recorded lines are read.
 */
package com.tencent.msdk.framework.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import com.tencent.msdk.MsdkTestBase;
import com.tencent.msdk.framework.MSDKEnv;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MSDKJniHelperTest extends MsdkTestBase {

    @Test
    public void deviceAndConfigGettersAnswerFromTheDeviceAndMsdkconfig() throws Exception {
        assertEquals(Build.MODEL, MSDKJniHelper.getDeviceModel());
        // RAM and ROM sizes come back as plain decimal digit strings, with no unit suffix.
        assertTrue(MSDKJniHelper.getRamSize().matches("\\d+"));
        assertTrue(MSDKJniHelper.getRomSize().matches("\\d+"));
        assertFalse(MSDKJniHelper.getCPUType().isEmpty());
        // Resolution is two integers joined by a literal `*`, for example `1080*1920`.
        assertTrue(MSDKJniHelper.getResolution().matches("\\d+\\*\\d+"));
        assertEquals(Build.VERSION.RELEASE, MSDKJniHelper.getOSVersion());
        assertFalse(MSDKJniHelper.getAPN().isEmpty());
        // These exact values are what the test setup's configuration provides; changing that
        // configuration means changing these expectations.
        assertEquals("3.3.0", MSDKJniHelper.getMSDKVersion());
        assertEquals("1.0", MSDKJniHelper.getAppVersion());
        assertEquals("100703379", MSDKJniHelper.getQQAppId());
        assertEquals("wxcde873f99466f74a", MSDKJniHelper.getWXAppId());
        assertEquals("5d1467a4d2866771c3b289965db335f4", MSDKJniHelper.getMSDKKey());
        assertEquals("100703379", MSDKJniHelper.getOfferId());
        assertEquals("release", MSDKJniHelper.getMSDKEnv());
        assertEquals("http://127.0.0.1:18080", MSDKJniHelper.getMSDKUrl());
        assertEquals(1, MSDKJniHelper.getRealNameAuthSwitch());
        assertTrue(MSDKJniHelper.needNotice());
        assertTrue(MSDKJniHelper.needAutoRefresh());
        assertTrue(MSDKJniHelper.needPush());
        assertFalse(MSDKJniHelper.needAutoUpdate());
        // The refresh time is expected as 900, written as fifteen times sixty.
        assertEquals(15 * 60, MSDKJniHelper.getNoticeRefreshTime());
        // The IMEI getter and the mat id getter must answer the same value.
        assertEquals(MSDKJniHelper.getMatId(), MSDKJniHelper.getIMEI());
        assertFalse(MSDKJniHelper.getMatId().isEmpty());
        assertEquals(MSDKEnv.getInstance().getScreenDirection(), MSDKJniHelper.getScreenDirection());
        assertTrue(MSDKJniHelper.getScreenDpi() > 0);
        // The user agent is built from the SDK level, device name and release, joined by
        // underscores.
        assertEquals("AndroidSDK_" + Build.VERSION.SDK_INT + "_" + Build.DEVICE + "_" + Build.VERSION.RELEASE,
                MSDKJniHelper.getOpenUserAgent());
        // The combined device info is a JSON object whose fields must agree with the single
        // getters above.
        JSONObject all = new JSONObject(MSDKJniHelper.getDeciceInfoStr());
        assertEquals(Build.MODEL, all.getString("model"));
        assertEquals(MSDKJniHelper.getResolution(), all.getString("resolution"));
        assertEquals(MSDKJniHelper.getMatId(), all.getString("qimei"));
        String ip = MSDKJniHelper.getLocalIPAddress();
        // No usable interface gives null; otherwise the address must be dotted IPv4 and not
        // loopback.
        assertTrue(ip == null || (ip.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") && !ip.startsWith("127.")));
    }

    @Test
    public void apnFollowsTheActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected WIFI network must be reported as `wifi`.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", MSDKJniHelper.getAPN());
        // With no active network at all, the APN falls back to `none` rather than failing.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("none", MSDKJniHelper.getAPN());
    }

    @Test
    public void channelIsTheApkZipCommentOrTheDefault() throws Exception {
        // The real APK path is kept so the `finally` block can restore it for other tests.
        String apk = activity.getApplicationInfo().sourceDir;
        try {
            File noComment = writeZip("plain.apk", null);
            activity.getApplicationInfo().sourceDir = noComment.getPath();
            // An archive with no comment yields the eight-zero default channel.
            assertEquals("00000000", MSDKJniHelper.getChannelId());
            File withComment = writeZip("channel.apk", "10012345");
            activity.getApplicationInfo().sourceDir = withComment.getPath();
            // When the archive has a comment, that comment text is returned as the channel id.
            assertEquals("10012345", MSDKJniHelper.getChannelId());
        } finally {
            activity.getApplicationInfo().sourceDir = apk;
        }
        // The platform id is a plain value set through `ChannelUtil` and read back unchanged.
        ChannelUtil.setPlatformId("qq_m");
        assertEquals("qq_m", MSDKJniHelper.getPlatformId());
    }

    /**
     * Writes a one-entry zip into the cache directory, with the archive comment set only when
     * `comment` is non-null.
     */
    private File writeZip(String name, String comment) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        zip.putNextEntry(new ZipEntry("classes.dex"));
        zip.write(new byte[]{1, 2, 3});
        zip.closeEntry();
        if (comment != null) {
            // The zip comment goes into the archive's end record, which is where the channel is
            // read from.
            zip.setComment(comment);
        }
        zip.close();
        return file;
    }

    @Test
    public void isUtf8StringRejectsMalformedBytes() throws Exception {
        assertTrue(MSDKJniHelper.isUtf8String("公告 notice".getBytes("UTF-8")));
        // 0xC3 starts a two-byte sequence and needs a continuation byte in 0x80–0xBF; 0x28 is not
        // one, so the input is malformed.
        assertFalse(MSDKJniHelper.isUtf8String(new byte[]{(byte) 0xc3, 0x28}));
    }

    @Test
    public void checkUrlMatchesTheWholeUrl() {
        assertTrue(MSDKJniHelper.checkUrl("https://game.qq.com/a", "https?://[a-z.]+/.*"));
        // Leading text makes this fail, so the pattern must match the whole URL and not just a
        // substring.
        assertFalse(MSDKJniHelper.checkUrl("see https://game.qq.com/a", "https?://[a-z.]+/.*"));
    }

    @Test
    public void openPseudoProtocolStartsABrowsableIntent() {
        MSDKJniHelper.openPseudoProtocol("weixin://dl/business");
        // The helper must start an activity with the given URI, the browsable category and
        // `FLAG_ACTIVITY_NEW_TASK`.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("weixin://dl/business", started.getDataString());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void showMSDKTestEnvTipsShowsADialogThatSureDismisses() {
        MSDKJniHelper.showMSDKTestEnvTips("test environment");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("test environment", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dismissal after the click is queued, so the main looper must idle before `isShowing`
        // is checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void freeRamPercentIsTheFreeShareOfExternalStorage() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File sdcard = Environment.getExternalStorageDirectory();
        sdcard.mkdirs();
        // The arguments are block count 1000, free 250 and available 250, so the free share is
        // 250/1000, giving 25.0.
        ShadowStatFs.registerStats(sdcard, 1000, 250, 250);
        assertEquals(25.0f, MSDKJniHelper.getFreeRamPercent(), 0.001f);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // When storage is not mounted, the result is -1 instead of a percentage.
        assertEquals(-1f, MSDKJniHelper.getFreeRamPercent(), 0.001f);
    }

    @Test
    public void networkNotifierReportsReachabilityUntilStopped() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The receiver is started before the broadcasts and always stopped in `finally`, so it
        // cannot leak into other tests.
        MSDKJniHelper.startInternetConnectionNotifier();
        try {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            broadcast();
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
            broadcast();
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
            broadcast();
            shadowOf(cm).setActiveNetworkInfo(null);
            broadcast();
            // Expected codes are 1 for WIFI and 2 for mobile. A disconnected network and a null
            // network both give 0.
            assertEquals(java.util.Arrays.asList(
                    "NetworkChangeReceiver.OnReachabilityChanged(1)",
                    "NetworkChangeReceiver.OnReachabilityChanged(2)",
                    "NetworkChangeReceiver.OnReachabilityChanged(0)",
                    "NetworkChangeReceiver.OnReachabilityChanged(0)"),
                    linesStartingWith("NetworkChangeReceiver."));

            // another activity cannot stop it
            Activity other = Robolectric.buildActivity(Activity.class).setup().get();
            // Stopping with a different activity leaves the receiver registered, so one more
            // broadcast still gives exactly one line.
            MSDKJniHelper.stopInternetConnectionNotifier(other);
            clearLines();
            broadcast();
            assertEquals(1, linesStartingWith("NetworkChangeReceiver.").size());
        } finally {
            MSDKJniHelper.stopInternetConnectionNotifier(activity);
        }
        clearLines();
        broadcast();
        // Once stopped with the activity that started it, a broadcast produces no reachability
        // line.
        assertTrue(linesStartingWith("NetworkChangeReceiver.").isEmpty());
        assertNotNull(activity);
    }

    /**
     * Sends the connectivity-change action and idles the main looper so registered receivers have
     * run when this returns.
     */
    private void broadcast() {
        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
}
