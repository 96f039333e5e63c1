/*
 * Builds the activities that ViewManager starts from the intents it actually sends, then works
 * their views to check what reaches native. The web view is checked for URL loading, its title and
 * orientation, and the back, forward and refresh buttons. It is also checked for events pushed in
 * by new intents, prompts from the page, the more dialog, downloads, app links, the file chooser
 * and the bars that hide on scroll. The real-name form and the alert notice are checked by the
 * event JSON they send and by the dialog and finish calls that native drives. assertEvent reads
 * only the newest event printed for a view, so each check sees the action just before it.
 */
package com.tencent.msdk.framework.msdkview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.msdk.MsdkTestBase;
import com.tencent.msdk.NameAuthActivity;
import com.tencent.msdk.notice.AlertMsgActivity;
import com.tencent.msdk.webview.WebViewActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import static com.tencent.msdk.framework.msdkview.ViewManagerTest.message;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ViewsTest extends MsdkTestBase {

    /** Sends the start message through ViewManager and builds the activity it starts. */
    private <T extends Activity> ActivityController<T> start(Class<T> type, String view, String body) throws Exception {
        // Consumes the next intent started from the test activity and fails if it targets another
        // class. setup then runs the new activity to a resumed, visible state with exactly that
        // intent.
        ViewManager.getInstance().recvMessage(message(view, "method_start_view", body));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static View find(Activity a, String name) {
        // Ids are looked up by resource name at run time, so the names used in these tests must
        // match the layout ids.
        return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
    }

    private static WebView page(Activity a) {
        ViewGroup container = (ViewGroup) find(a, "msdk_webview_container");
        // The first child of the container is the SDK WebView wrapper; getView returns the
        // android.webkit.WebView inside it, whose shadow the tests read.
        return ((com.tencent.smtt.sdk.WebView) container.getChildAt(0)).getView();
    }

    private void assertEvent(String view, String expected) throws Exception {
        // Both sides are parsed and printed again, so spacing in expected does not matter, but key
        // order must match.
        assertEquals(new JSONObject(expected).toString(), nativeEvent(view).toString());
    }

    /**
     * screen_orientation 2 gives sensor landscape, as checked below. The QQ share item is shown
     * and the WX one is hidden.
     */
    private static final String START = "{\"open_url\":\"http://127.0.0.1/news\",\"webview_title\":\"活动\","
            + "\"show_qq_share_icon\":true,\"show_wx_share_icon\":false,\"screen_orientation\":2}";

    @Test
    public void webViewOpensTheUrlAndDrivesThePage() throws Exception {
        ActivityController<WebViewActivity> controller = start(WebViewActivity.class, "view_name_webview", START);
        WebViewActivity web = controller.get();
        WebView page = page(web);
        ShadowWebView shadow = shadowOf(page);
        assertEquals("http://127.0.0.1/news", shadow.getLastLoadedUrl());
        assertEquals("活动", ((TextView) find(web, "msdk_webview_title")).getText().toString());
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, web.getRequestedOrientation());
        // Back starts disabled because there is no history yet.
        assertFalse(find(web, "msdk_webview_back").isEnabled());

        // While a page loads the refresh button reads 停止; onPageFinished puts back 刷新.
        shadow.getWebViewClient().onPageStarted(page, "http://127.0.0.1/news", null);
        assertEquals("停止", ((TextView) find(web, "msdk_webview_refresh")).getText().toString());
        // Two entries with the current page last leave an earlier page, so back becomes enabled
        // once the page finishes.
        shadow.pushEntryToHistory("http://127.0.0.1/home");
        shadow.pushEntryToHistory("http://127.0.0.1/news");
        shadow.getWebViewClient().onPageFinished(page, "http://127.0.0.1/news");
        assertEquals("刷新", ((TextView) find(web, "msdk_webview_refresh")).getText().toString());
        assertTrue(find(web, "msdk_webview_back").isEnabled());
        find(web, "msdk_webview_back").performClick();
        // After going back, forward is enabled. Each button calls its WebView method once, and
        // onBackPressed goes back again instead of closing, making two goBack calls.
        assertTrue(find(web, "msdk_webview_forward").isEnabled());
        find(web, "msdk_webview_forward").performClick();
        find(web, "msdk_webview_refresh").performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals(1, shadow.getGoForwardInvocations());
        assertEquals(1, shadow.getReloadInvocations());
        web.onBackPressed();
        assertEquals(2, shadow.getGoBackInvocations());

        // native events reach the page's callback
        controller.newIntent(new Intent().putExtra("method_send_event", "{\"k\":\"v\"}"));
        // The info is passed as a quoted, escaped JS string: {"k":"v"} becomes
        // javascript:msdkCallback("{\"k\":\"v\"}").
        assertEquals("javascript:msdkCallback(\"{\\\"k\\\":\\\"v\\\"}\")", shadow.getLastLoadedUrl());
        // a page's prompt with MsdkMethod goes to native
        final AtomicReference<Object> answered = new AtomicReference<Object>();
        // JsPromptResult is built by reflection around a proxy receiver that stores the result it
        // is handed, which shows the prompt was answered.
        Object receiver = java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{android.webkit.JsResult.ResultReceiver.class}, (proxy, method, args) -> {
                    answered.set(args[0]);
                    return null;
                });
        android.webkit.JsPromptResult prompt = ReflectionHelpers.callConstructor(android.webkit.JsPromptResult.class,
                ReflectionHelpers.ClassParameter.from(android.webkit.JsResult.ResultReceiver.class, receiver));
        // A prompt whose message is JSON with MsdkMethod is consumed (true), answered, and sent to
        // native with req_type javascript_method added to the page's fields.
        assertTrue(shadow.getWebChromeClient().onJsPrompt(page, "u", "{\"MsdkMethod\":\"share\"}", "", prompt));
        assertEquals(prompt, answered.get());
        assertEvent("view_name_webview", "{\"MsdkMethod\":\"share\",\"req_type\":\"javascript_method\"}");

        controller.newIntent(new Intent().putExtra("method_finish_view", ""));
        // finish_view finishes the activity; destroy on the WebView is checked only after the main
        // looper has idled for a second.
        assertTrue(web.isFinishing());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(shadow.wasDestroyCalled());
    }

    @Test
    public void moreDialogSharesAndOffersTheBrowser() throws Exception {
        WebViewActivity web = start(WebViewActivity.class, "view_name_webview", START).get();
        find(web, "msdk_webview_more").performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        // The WX share item is gone because the start body set show_wx_share_icon to false.
        assertEquals(View.GONE, more.findViewById(web.getResources().getIdentifier("msdk_webview_share_wx", "id",
                web.getPackageName())).getVisibility());
        more.findViewById(web.getResources().getIdentifier("msdk_webview_share_qq", "id", web.getPackageName())).performClick();
        // QQ share sends button_send_to_qq with the page URL and title, then closes the dialog.
        assertEvent("view_name_webview",
                "{\"req_type\":\"button_send_to_qq\",\"open_url\":\"http://127.0.0.1/news\",\"webview_title\":\"活动\"}");
        assertFalse(more.isShowing());

        find(web, "msdk_webview_more").performClick();
        more = ShadowDialog.getLatestDialog();
        // The browser item first asks in an alert dialog. Confirming starts an ACTION_VIEW intent
        // whose URL starts with the prefix checked below.
        more.findViewById(web.getResources().getIdentifier("msdk_webview_browser", "id", web.getPackageName())).performClick();
        AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
        download.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("http://mdc.html5.qq.com/"));

        find(web, "msdk_webview_more").performClick();
        more = ShadowDialog.getLatestDialog();
        more.findViewById(web.getResources().getIdentifier("msdk_webview_cancel", "id", web.getPackageName())).performClick();
        assertFalse(more.isShowing());
    }

    @Test
    public void downloadsAppLinksAndFileChoosersLeaveThePage() throws Exception {
        WebViewActivity web = start(WebViewActivity.class, "view_name_webview", START).get();
        WebView page = page(web);
        // A download start is handed to another app through an intent with the download URL as
        // data.
        shadowOf(page).getDownloadListener().onDownloadStart("http://127.0.0.1/game.apk", "ua", "", "application/apk", 10);
        assertEquals("http://127.0.0.1/game.apk", shadowOf(web).getNextStartedActivity().getDataString());

        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://dl/chat"));
        Intent app = shadowOf(web).getNextStartedActivity();
        assertEquals("weixin://dl/chat", app.getDataString());
        assertTrue(app.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1/next"));

        final AtomicReference<Uri[]> chosen = new AtomicReference<Uri[]>();
        // The chooser is started for result and titled 选择文件. A RESULT_OK with data delivers that
        // single Uri to the page's callback.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, new android.webkit.ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen.set(value);
            }
        }, null);
        Intent chooser = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("选择文件", chooser.getStringExtra(Intent.EXTRA_TITLE));
        shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/1")));
        assertArrayEquals(new Uri[]{Uri.parse("content://files/1")}, chosen.get());
    }

    private static void drag(View view, float fromY, float toY) {
        // Down, two moves and up, all at x 100 and spread over 150 ms, then the main looper idles
        // so posted layout changes take effect before the margins are read.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, toY, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void scrollingThePageHidesAndShowsTheBars() throws Exception {
        WebViewActivity web = start(WebViewActivity.class, "view_name_webview", START).get();
        View titleBar = find(web, "msdk_webview_title_bar");
        View toolBar = find(web, "msdk_webview_tool_bar");
        int height = titleBar.getHeight();
        // The bars must be laid out, because hiding is a negative margin equal to each bar's
        // height.
        assertTrue(height > 0);
        // Dragging up from 800 to 400 moves both bars out by their full heights and turns the
        // toolbar background to alpha 0x00. Dragging back down restores margin 0 and alpha 0xff.
        drag(page(web), 800, 400);
        assertEquals(-height, ((ViewGroup.MarginLayoutParams) titleBar.getLayoutParams()).topMargin);
        assertEquals(-toolBar.getHeight(), ((ViewGroup.MarginLayoutParams) toolBar.getLayoutParams()).bottomMargin);
        assertEquals(0x002d2d2d, ((android.graphics.drawable.ColorDrawable) toolBar.getBackground()).getColor());
        drag(page(web), 400, 800);
        assertEquals(0, ((ViewGroup.MarginLayoutParams) titleBar.getLayoutParams()).topMargin);
        assertEquals(0xff2d2d2d, ((android.graphics.drawable.ColorDrawable) toolBar.getBackground()).getColor());
    }

    @Test
    public void realNameFormSendsCommitAndReturnAndFollowsNative() throws Exception {
        ActivityController<NameAuthActivity> controller = start(NameAuthActivity.class, "view_name_real_name_auth",
                "{\"platform\":\"2\"}");
        NameAuthActivity form = controller.get();
        ((EditText) find(form, "msdk_auth_name")).setText("张三");
        ((EditText) find(form, "msdk_auth_id_number")).setText("110101199001011234");
        // Commit sends the typed name and id number with identity_type 1, plus the platform from
        // the start body; return sends only return_game.
        find(form, "msdk_auth_commit").performClick();
        assertEvent("view_name_real_name_auth", "{\"req_type\":\"commit\",\"user_name\":\"张三\","
                + "\"identity_type\":1,\"identity_number\":\"110101199001011234\",\"platform\":\"2\"}");
        find(form, "msdk_auth_return").performClick();
        assertEvent("view_name_real_name_auth", "{\"req_type\":\"return_game\"}");

        ViewManager vm = ViewManager.getInstance();
        // Native then drives the form through events: open_result_dialog shows an alert with
        // auth_msg, close_result_dialog dismisses it, and finish_view finishes the activity. Each
        // takes effect once the main looper runs.
        vm.recvMessage(message("view_name_real_name_auth", "method_send_event",
                "{\"req_type\":\"open_result_dialog\",\"auth_msg\":\"认证成功\"}"));
        ShadowLooper.idleMainLooper();
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("认证成功", shadowOf(result).getMessage().toString());
        vm.recvMessage(message("view_name_real_name_auth", "method_send_event", "{\"req_type\":\"close_result_dialog\"}"));
        ShadowLooper.idleMainLooper();
        assertFalse(result.isShowing());
        vm.recvMessage(message("view_name_real_name_auth", "method_finish_view", ""));
        ShadowLooper.idleMainLooper();
        assertTrue(form.isFinishing());
        controller.destroy();
        // After destroy the form is no longer registered, so removing it returns false.
        assertFalse(vm.removeView(form));
    }

    @Test
    public void alertNoticeSendsCloseAndMore() throws Exception {
        String body = "{\"alert_notice_info\":{\"msgid\":\"n1\",\"title\":\"停服\",\"msgContent\":\"今晚维护\","
                + "\"msgUrl\":\"http://127.0.0.1/more\"}}";
        // With msgUrl present, the more button sends notice_more_msg with msgid and msgUrl and
        // finishes the notice.
        AlertMsgActivity alert = start(AlertMsgActivity.class, "view_name_notice", body).get();
        assertEquals("停服", ((TextView) find(alert, "msdk_notice_title")).getText().toString());
        assertEquals("今晚维护", ((TextView) find(alert, "msdk_notice_content")).getText().toString());
        find(alert, "msdk_notice_more").performClick();
        assertEvent("view_name_notice",
                "{\"msgid\":\"n1\",\"req_type\":\"notice_more_msg\",\"msgUrl\":\"http://127.0.0.1/more\"}");
        assertTrue(alert.isFinishing());

        AlertMsgActivity plain = start(AlertMsgActivity.class, "view_name_notice",
                "{\"alert_notice_info\":{\"msgid\":\"n2\",\"title\":\"t\"}}").get();
        // Without msgUrl the more button is gone. close sends notice_close with the msgid, and
        // nothing is started from the test activity.
        assertEquals(View.GONE, find(plain, "msdk_notice_more").getVisibility());
        find(plain, "msdk_notice_close").performClick();
        assertEvent("view_name_notice", "{\"msgid\":\"n2\",\"req_type\":\"notice_close\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
