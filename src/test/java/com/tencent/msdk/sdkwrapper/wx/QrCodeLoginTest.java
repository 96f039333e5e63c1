/*
 * Drives the QR-code login flow: a start_view message to ViewManager leads to the stubbed
 * DiffDevOAuth.auth call. Callbacks on the WXQrCodeLoginRefactor singleton then start intents,
 * which the test hands to WXQrCodeActivity through an ActivityController. Each outcome is judged
 * by the action of the started intent, the views on screen, and the firstLogin or loginFail line
 * printed. startQrCode returns null when no activity was started, and that is how a refused start
 * is detected.
 */
package com.tencent.msdk.sdkwrapper.wx;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.msdk.MsdkTestBase;
import com.tencent.msdk.framework.msdkview.ViewManager;
import com.tencent.msdk.weixin.qrcode.WXQrCodeActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static com.tencent.msdk.framework.msdkview.ViewManagerTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QrCodeLoginTest extends MsdkTestBase {
    /**
     * A valid start request whose nonce and timestamp reappear in the auth call, with a non-empty
     * signature and the SDK's own layout enabled.
     */
    private static final String START = "{\"nonce\":\"n0\",\"timestamp\":\"1700000000\",\"signature\":\"sig\","
            + "\"use_msdk_layout\":true}";

    /**
     * Idling the main looper lets work posted by the message run before the started activity is
     * read. The result is null if nothing was started.
     */
    private Intent startQrCode(String body) throws Exception {
        ViewManager.getInstance().recvMessage(message("view_name_qrcode", "method_start_view", body));
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Resolves a view id from its resource name in the app package.
     */
    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    @Test
    public void startViewShowsTheQrCodeThenTheScanAndLeavingCancels() throws Exception {
        Intent ready = startQrCode(START);
        assertPrinted("DiffDevOAuth.auth(wxcde873f99466f74a, snsapi_login,snsapi_userinfo,snsapi_friend,snsapi_message, n0, 1700000000)");
        assertEquals(WXQrCodeActivity.ACTION_QRCODE_READY, ready.getAction());
        // The ready intent carries the path of a QR image file that already exists on disk.
        assertTrue(new File(ready.getStringExtra("qrcode_img")).isFile());
        ActivityController<WXQrCodeActivity> controller = Robolectric.buildActivity(WXQrCodeActivity.class, ready).setup();
        WXQrCodeActivity screen = controller.get();
        assertNotNull(((ImageView) screen.findViewById(id("msdk_qrcode_image"))).getDrawable());

        // The scan callback starts another intent, which newIntent delivers to the screen that is
        // already open, updating its status text.
        WXQrCodeLoginRefactor.getInstance().onQrcodeScanned();
        controller.newIntent(shadowOf(activity).getNextStartedActivity());
        assertEquals("扫描成功，请在微信中确认登录",
                ((TextView) screen.findViewById(id("msdk_qrcode_status"))).getText().toString());
        assertPrinted("UserAction.onUserAction(WGQrCodeLogin_Scanned, true, null)");

        // Cancel finishes the screen and reports login failure 2002 marked as a user cancel.
        screen.findViewById(id("msdk_qrcode_cancel")).performClick();
        assertTrue(screen.isFinishing());
        assertPrinted("WXSdk.loginFail(2002, weixin qc code login, user cancel)");
        controller.destroy();
    }

    @Test
    public void authFinishReachesNativeAndClosesTheScreen() throws Exception {
        ActivityController<WXQrCodeActivity> controller = Robolectric.buildActivity(WXQrCodeActivity.class,
                startQrCode(START)).setup();
        WXQrCodeLoginRefactor login = WXQrCodeLoginRefactor.getInstance();
        // A successful finish starts the hide action, which closes the screen, and passes the auth
        // code to firstLogin without any failure.
        login.onAuthFinish(OAuthErrCode.WechatAuth_Err_OK, "auth-code");
        Intent hide = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXQrCodeActivity.ACTION_HIDE_AUTH, hide.getAction());
        controller.newIntent(hide);
        assertTrue(controller.get().isFinishing());
        assertPrinted("WXSdk.firstLogin(auth-code)");
        assertTrue(linesStartingWith("WXSdk.loginFail").isEmpty());

        // A cancel maps to 2002 with the user-cancel text, a timeout maps to 2004, and the timeout
        // is also reported as a failed event.
        login.onAuthFinish(OAuthErrCode.WechatAuth_Err_Cancel, null);
        assertPrinted("WXSdk.loginFail(2002, onAuthFinish errCode: WechatAuth_Err_Cancel, user cancel)");
        login.onAuthFinish(OAuthErrCode.WechatAuth_Err_Timeout, null);
        assertPrinted("WXSdk.loginFail(2004, onAuthFinish errCode: WechatAuth_Err_Timeout)");
        assertPrinted("UserAction.onUserAction(WGQrCodeLogin_AuthFinsh, false, {flag=WechatAuth_Err_Timeout})");
    }

    @Test
    public void badStartsShowNoScreen() throws Exception {
        // Without a signature nothing is started and auth is never called.
        assertNull(startQrCode("{\"nonce\":\"n0\",\"timestamp\":\"1\",\"use_msdk_layout\":true}"));
        assertTrue(linesStartingWith("DiffDevOAuth.auth").isEmpty());
        // the game draws its own screen
        assertNull(startQrCode(START.replace("true", "false")));
        assertPrinted("UserAction.onUserAction(WGQrCodeLogin_Signature, true, {flag=0})");
        // the sign-in service refuses an empty signature
        assertNull(startQrCode(START.replace("\"sig\"", "\"\"")));
        assertPrinted("WXSdk.loginFail(2004, weixin qr code login, sdk auth fail)");
        assertPrinted("UserAction.onUserAction(WGQrCodeLogin_Signature, false, {flag=-1})");
    }
}
