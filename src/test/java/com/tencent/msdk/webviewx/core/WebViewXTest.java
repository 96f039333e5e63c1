/*
 * Checks the WebViewX dialog through MSDKWeb: opening by URL or by raw data, the title bar layout
 * and buttons, JavaScript sent into the page, and closing either from the API or from a closeWeb
 * message through JsBridge. The listener records each callback in events, so both their order and
 * the close message can be compared as text. The tests idle the main looper after open and close
 * before checking the dialog.
 */
package com.tencent.msdk.webviewx.core;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.tencent.msdk.MsdkTestBase;
import com.tencent.msdk.realnameauth.model.ButtonInfo;
import com.tencent.msdk.realnameauth.model.WebveiwFrameRet;
import com.tencent.msdk.webviewx.api.MSDKWeb;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewXTest extends MsdkTestBase {
    /**
     * Records callbacks in arrival order, as "click <id>" or "close <message>".
     */
    private final List<String> events = new ArrayList<String>();
    private final MSDKWeb.WebEventLisenter listener = new MSDKWeb.WebEventLisenter() {
        public void OnClose(String closeMsg) {
            events.add("close " + closeMsg);
        }

        public void OnClick(int buttonId) {
            events.add("click " + buttonId);
        }
    };

    /**
     * Looks up a TextView in the dialog by resource id name.
     */
    private TextView view(Dialog dialog, String name) {
        return (TextView) dialog.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    @Test
    public void openWithTitleBarButtonsAndCloseWithTheMessage() {
        MSDKWeb.init(activity);
        WebveiwFrameRet frame = new WebveiwFrameRet();
        frame.showTitle = true;
        frame.buttons.add(new ButtonInfo("返回", 1, 1));
        frame.buttons.add(new ButtonInfo("完成", 2, 2));
        // A return value of 1 means the page was accepted for opening.
        assertEquals(1, MSDKWeb.openWebWithConfig("http://127.0.0.1/page", frame, listener));
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ShadowWebView page = shadowOf(WebViewX.getInstance().mWebView.getView());
        assertEquals("http://127.0.0.1/page", page.getLastLoadedUrl());
        assertEquals("返回", view(dialog, "leftBtn").getText().toString());
        assertEquals("完成", view(dialog, "rightBtn").getText().toString());
        assertEquals(View.VISIBLE, view(dialog, "webTitle").getVisibility());
        View bar = (View) view(dialog, "webTitle").getParent();
        // The title bar is 48dp, so at density 2.0 it would be 96 pixels.
        assertEquals(Math.round(48 * activity.getResources().getDisplayMetrics().density), bar.getHeight());
        assertTrue(WebViewX.getInstance().mWebView.getHeight() > 0);
        // Button clicks only report their ids, 2 and then 1, and neither click closes the dialog.
        view(dialog, "rightBtn").performClick();
        view(dialog, "leftBtn").performClick();
        assertEquals("[click 2, click 1]", events.toString());

        // The one-argument form wraps the JSON string in msdkCallback, with its quotes escaped.
        WebViewX.getInstance().sendToWebJs("{\"a\":1}");
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:msdkCallback(\"{\\\"a\\\":1}\")", page.getLastLoadedUrl());
        // The two-argument form calls the named page function with one quoted argument.
        WebViewX.getInstance().sendToWebJs("onShare", "ok");
        assertEquals("javascript:onShare(\"ok\")", page.getLastLoadedUrl());
        // Lifecycle changes reach the page as msdkCallback events.
        WebViewX.getInstance().onStop();
        assertEquals("javascript:msdkCallback(\"{\\\"event\\\":\\\"stop\\\"}\")", page.getLastLoadedUrl());
        WebViewX.getInstance().onResume();
        assertEquals("javascript:msdkCallback(\"{\\\"event\\\":\\\"resume\\\"}\")", page.getLastLoadedUrl());

        MSDKWeb.setCloseMsg("{\"flag\":0}");
        assertEquals("{\"flag\":0}", MSDKWeb.getCloseMsg());
        MSDKWeb.closeWeb();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(page.wasDestroyCalled());
        // Index 2 follows the two click events, and the close message set earlier is passed to
        // OnClose.
        assertEquals("close {\"flag\":0}", events.get(2));
    }

    @Test
    public void openDataAndThePageClosesThroughTheBridge() throws Exception {
        MSDKWeb.init(activity);
        // Empty data is refused with 0. Non-empty data opens with 1 even when the encoding is
        // null.
        assertEquals(0, WebViewX.getInstance().openWebWithData("UTF-8", new byte[0]));
        assertEquals(1, WebViewX.getInstance().openWebWithData(null, "<p>公告</p>".getBytes(StandardCharsets.UTF_8)));
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ShadowWebView page = shadowOf(WebViewX.getInstance().mWebView.getView());
        assertEquals("<p>公告</p>", page.getLastLoadDataWithBaseURL().data);
        assertEquals(View.VISIBLE, view(dialog, "webTitle").getVisibility());

        JsBridge bridge = WebViewX.getInstance().mJsBridge;
        // Text that is not JSON cannot be resolved, and an unknown MsdkMethod returns "unknown
        // method".
        assertFalse(bridge.canResolved("plain text"));
        assertEquals("unknown method", bridge.parseMessage("{\"MsdkMethod\":\"nothing\"}"));
        // openWebWithData takes no listener, so one is set directly to observe the close.
        WebViewX.getInstance().mWebEventLisenter = listener;
        // closeWeb through the bridge returns an empty string, closes the dialog and delivers its
        // closeMsg to OnClose.
        assertEquals("", bridge.parseMessage("{\"MsdkMethod\":\"closeWeb\",\"closeMsg\":\"bye\"}"));
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("[close bye]", events.toString());
    }
}
