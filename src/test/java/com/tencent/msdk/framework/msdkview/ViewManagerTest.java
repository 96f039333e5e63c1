/*
 * Drives ViewManager.recvMessage with JSON messages holding a view name, a method name and the
 * event info, then checks what follows. The checks cover intents started from the test activity,
 * dialogs, a roll notice view added to the window, registered panels, and the lines printed for
 * sends to native. For the built-in views, the started intent carries the event info under the
 * method name as extra key. MSDKViewPanel instances are found by name and get finish and event
 * calls. Bad input is checked by the error lines MLog prints.
 */
package com.tencent.msdk.framework.msdkview;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.msdk.MsdkTestBase;
import com.tencent.msdk.NameAuthActivity;
import com.tencent.msdk.notice.AlertMsgActivity;
import com.tencent.msdk.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ViewManagerTest extends MsdkTestBase {

    /** The message the native side sends, as JSON. */
    public static String message(String view, String method, String info) throws Exception {
        // Public and static so ViewsTest builds the same messages; info goes in as a JSON string
        // value, not a nested object.
        JSONObject msg = new JSONObject();
        msg.put("view_name", view);
        msg.put("view_method_name", method);
        msg.put("view_event_info", info);
        return msg.toString();
    }

    private Intent started() {
        // Pops the next intent started from the base activity, or null when none is left, so each
        // call consumes one.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Records each call in order, so a test can tell which of two panels with one name got a
     * message.
     */
    static class Panel implements MSDKViewPanel {
        final String name;
        final List<String> calls = new ArrayList<String>();

        Panel(String name) {
            this.name = name;
        }

        public String getViewName() {
            return name;
        }

        public void finishView() {
            calls.add("finish");
        }

        public void recvEvent(String eventInfo) {
            calls.add("event " + eventInfo);
        }
    }

    @Test
    public void startWebViewOpensTheBrowserWithTheX5Choice() throws Exception {
        String body = "{\"open_url\":\"http://127.0.0.1/page\",\"webview_close_x5\":true}";
        // The whole body is passed on unchanged under the method name. A true webview_close_x5 is
        // also copied to its own boolean extra and makes QbSdk.forceSysWebView() print. The intent
        // is single-top, so an open browser receives later messages.
        ViewManager.getInstance().recvMessage(message("view_name_webview", "method_start_view", body));
        Intent intent = started();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(body, intent.getStringExtra("method_start_view"));
        assertTrue(intent.getBooleanExtra("webview_close_x5", false));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        assertPrinted("QbSdk.forceSysWebView()");

        clearLines();
        ViewManager.getInstance().recvMessage(message("view_name_webview", "method_start_view", "{\"open_url\":\"x\"}"));
        // A default of true that still reads false shows the extra is present and set to false
        // when the key is absent from the body.
        assertFalse(started().getBooleanExtra("webview_close_x5", true));
        assertTrue(linesStartingWith("QbSdk.forceSysWebView").isEmpty());
        // a body that is not JSON still opens the browser, without closing X5
        ViewManager.getInstance().recvMessage(message("view_name_webview", "method_start_view", "not json"));
        assertFalse(started().getBooleanExtra("webview_close_x5", true));
    }

    @Test
    public void webViewFinishAndEventGoToTheOpenBrowser() throws Exception {
        ViewManager.getInstance().recvMessage(message("view_name_webview", "method_finish_view", "bye"));
        Intent finish = started();
        assertEquals(WebViewActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals("bye", finish.getStringExtra("method_finish_view"));
        ViewManager.getInstance().recvMessage(message("view_name_webview", "method_send_event", "{\"a\":1}"));
        assertEquals("{\"a\":1}", started().getStringExtra("method_send_event"));
        // An unknown method still starts the browser, but with no extras at all.
        ViewManager.getInstance().recvMessage(message("view_name_webview", "method_unknown", "x"));
        Intent unknown = started();
        assertNull(unknown.getExtras());
    }

    @Test
    public void startRealNameAuthAndAlertNoticeOpenTheirActivities() throws Exception {
        ViewManager.getInstance().recvMessage(message("view_name_real_name_auth", "method_start_view", "{\"platform\":\"2\"}"));
        Intent auth = started();
        assertEquals(NameAuthActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals("{\"platform\":\"2\"}", auth.getStringExtra("method_start_view"));

        String alert = "{\"alert_notice_info\":{\"title\":\"t\"}}";
        ViewManager.getInstance().recvMessage(message("view_name_notice", "method_start_view", alert));
        Intent notice = started();
        assertEquals(AlertMsgActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(alert, notice.getStringExtra("method_start_view"));
    }

    private TextView rollView() {
        // The roll notice is a TextView added straight to the decor view; null means none is
        // shown.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TextView) {
                return (TextView) decor.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void rollNoticeIsShownReplacedAndHidden() throws Exception {
        // A fresh ViewManager has no roll view yet, so an empty rollMsg only logs that there is
        // nothing to hide.
        ViewManager.instance = null;
        ViewManager.getInstance().recvMessage(message("view_name_notice", "method_start_view", "{\"rollMsg\":\"\"}"));
        assertLogged("hideScrollNotice RollFloat has not create");

        ViewManager.getInstance().recvMessage(message("view_name_notice", "method_start_view", "{\"rollMsg\":\"维护公告\"}"));
        // Showing and replacing happen through the main looper, which must be idled before the
        // view is read.
        ShadowLooper.idleMainLooper();
        assertEquals("维护公告", rollView().getText().toString());
        assertTrue(rollView().isSelected());
        ViewManager.getInstance().recvMessage(message("view_name_notice", "method_start_view", "{\"rollMsg\":\"second\"}"));
        ShadowLooper.idleMainLooper();
        assertEquals("second", rollView().getText().toString());
        // An empty rollMsg now removes the view; none of these notice messages starts an activity.
        ViewManager.getInstance().recvMessage(message("view_name_notice", "method_start_view", "{\"rollMsg\":\"\"}"));
        ShadowLooper.idleMainLooper();
        assertNull(rollView());
        assertNull(started());
    }

    @Test
    public void diffAccountDialogButtonsSendTheChoice() throws Exception {
        // Any method on the diffaccount view opens the dialog. Positive sends switch_local and
        // neutral sends switch_launch, each as a method_send_event to native, and the click
        // dismisses the dialog.
        ViewManager.getInstance().recvMessage(message("view_name_diffaccount", "anything", ""));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertPrinted("ViewManager.sendToNative({\"view_name\":\"view_name_diffaccount\","
                + "\"view_method_name\":\"method_send_event\",\"view_event_info\":\"{\\\"req_type\\\":\\\"switch_local\\\"}\"})");
        ViewManager.getInstance().recvMessage(message("view_name_diffaccount", "method_start_view", ""));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertPrinted("ViewManager.sendToNative({\"view_name\":\"view_name_diffaccount\","
                + "\"view_method_name\":\"method_send_event\",\"view_event_info\":\"{\\\"req_type\\\":\\\"switch_launch\\\"}\"})");
    }

    @Test
    public void registeredPanelsGetFinishAndEventsUntilRemoved() throws Exception {
        Panel panel = new Panel("view_name_test");
        ViewManager vm = ViewManager.getInstance();
        // A second panel with the same name is accepted, logs the duplicate and takes over that
        // name; a panel with an empty name is refused.
        assertTrue(vm.addView(panel));
        Panel replacement = new Panel("view_name_test");
        assertTrue(vm.addView(replacement));
        assertLogged("ViewManager add a duplicate view of view_name_test");
        assertFalse(vm.addView(new Panel("")));

        vm.recvMessage(message("view_name_test", "method_send_event", "payload"));
        vm.recvMessage(message("view_name_test", "method_finish_view", ""));
        // The unknown method reaches neither panel, so only the event and the finish are recorded,
        // in arrival order, all on the replacement.
        vm.recvMessage(message("view_name_test", "method_bogus", ""));
        assertEquals(java.util.Arrays.asList("event payload", "finish"), replacement.calls);
        assertTrue(panel.calls.isEmpty());

        // Removal goes by view name. Removing the first panel also drops the replacement, which
        // gets no more calls, and a second removal returns false.
        assertTrue(vm.removeView(panel));
        assertFalse(vm.removeView(panel));
        vm.recvMessage(message("view_name_test", "method_finish_view", ""));
        assertEquals(2, replacement.calls.size());
        assertLogged("ViewManager get view fail, view_name_test is not found!");
    }

    @Test
    public void unknownViewsAndBadMessagesStartNothing() throws Exception {
        ViewManager vm = ViewManager.getInstance();
        // Four bad inputs: an unknown view, a message without method and info, text that is not
        // JSON, and an empty view name. Together they give exactly four error lines and start
        // nothing.
        vm.recvMessage(message("view_name_nothing", "method_start_view", "{}"));
        vm.recvMessage("{\"view_name\":\"view_name_webview\"}");
        vm.recvMessage("not json");
        vm.recvMessage(message("", "method_start_view", "{}"));
        assertNull(started());
        assertLogged("Unknown view : view_name_nothing");
        assertLogged("ViewManager startView fail, viewName is empty!");
        assertEquals(4, linesStartingWith("MSDK/E ").size());
    }

    @Test
    public void sendEventReachesNativeAndEmptyMessagesDoNot() {
        // sendEvent builds the same JSON shape that message does and hands the string to native.
        ViewManager.getInstance().sendEvent("view_name_notice", "method_send_event", "info");
        assertPrinted("ViewManager.sendToNative({\"view_name\":\"view_name_notice\","
                + "\"view_method_name\":\"method_send_event\",\"view_event_info\":\"info\"})");
        clearLines();
        // Empty and null messages are dropped before any send to native.
        ViewManager.getInstance().sendMessage("");
        ViewManager.getInstance().sendMessage(null);
        assertTrue(linesStartingWith("ViewManager.sendToNative").isEmpty());
    }
}
