/*
 * Runs the real-name check against a local BackendServer that serves realname.json and two images
 * from a temp directory. MSDK_URL is pointed at that server for each test and restored afterwards.
 * Depending on the config's body type and ret, StartRealNameAuth either shows an image dialog that
 * opens the web page, opens a web page directly, starts the NameAuthActivity form, or finishes at
 * once. The game's result is read from the onRealNameAuthNotifyNative line. Tests rewrite the
 * config with body() before start() and poll with await, because results arrive asynchronously.
 */
package com.tencent.msdk.webviewx.core;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.msdk.MsdkTestBase;
import com.tencent.msdk.NameAuthActivity;
import com.tencent.msdk.config.TestConfig;
import com.tencent.msdk.crypto.Encryptor;
import com.tencent.msdk.realnameauth.RealNameAuthManager;
import com.tencent.msdk.realnameauth.tool.PluginUtil;
import com.tencent.msdk.sdkwrapper.realname.RealNameWrapper;
import com.tencent.msdk.tools.HexUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RealNameAuthTest extends MsdkTestBase {
    /**
     * The prefix of the line that carries the result back to the game.
     */
    private static final String RESULT = "RealNameWrapper.onRealNameAuthNotifyNative(";
    private BackendServer server;
    private File config;
    /**
     * The previous MSDK_URL value returned by TestConfig.set, written back after each test.
     */
    private String domain;

    @Before
    public void startServer() throws Exception {
        // Each test gets a fresh copy of the config and images, so edits made by body() never leak
        // into the stub files or into other tests.
        File dir = Files.createTempDirectory("backend").toFile();
        for (String png : new String[]{"realname_vertical.png", "realname_horizontal.png"}) {
            Files.copy(Paths.get("stubs/server", png), new File(dir, png).toPath());
        }
        config = new File(dir, "realname.json");
        Files.copy(Paths.get("stubs/server/realname.json"), config.toPath());
        server = new BackendServer(config, 0);
        domain = TestConfig.set(activity, "MSDK_URL", server.getAddress());
    }

    @After
    public void stopServer() {
        TestConfig.set(activity, "MSDK_URL", domain);
        server.stop();
    }

    /** Rewrites the config body's values: key, value pairs; a null value removes the key. */
    private void body(Object... pairs) throws Exception {
        // A "ret" key is written at the top level and every other key inside body. For example,
        // body("type", "2", "ret", 1) sets body.type to "2" and ret to 1.
        JSONObject conf = new JSONObject(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
        for (int i = 0; i < pairs.length; i += 2) {
            if ("ret".equals(pairs[i])) {
                conf.put("ret", pairs[i + 1]);
            } else if (pairs[i + 1] == null) {
                conf.getJSONObject("body").remove((String) pairs[i]);
            } else {
                conf.getJSONObject("body").put((String) pairs[i], pairs[i + 1]);
            }
        }
        Files.write(config.toPath(), conf.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void start() throws Exception {
        RealNameWrapper.StartRealNameAuth(2, "openid-1", "token-1", "nick", "");
    }

    /**
     * Ignores ProgressDialog, so a loading spinner is not mistaken for the real-name dialog.
     * Returns null while nothing is showing.
     */
    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog) ? dialog : null;
    }

    /**
     * Depth-first search that returns the first matching view in pre-order, or null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // The loop condition doubles as the ViewGroup check, so a leaf view that does not match
        // yields null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Buttons are looked up in the latest dialog, whichever one that is, by resource id name.
     */
    private View button(String name) {
        return ShadowDialog.getLatestDialog().findViewById(
                activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    @Test
    public void highRiskImageThenWebPageThenTheButtonsAnswer() throws Exception {
        start();
        await(() -> shownDialog() != null && find(shownDialog().getWindow().getDecorView(), ImageView.class) != null, 5000);
        assertPrinted("BackendServer GET /images/realname_vertical.png");
        ImageView image = find(shownDialog().getWindow().getDecorView(), ImageView.class);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        // The downloaded image is cached under the files directory, which is what makes the second
        // start skip the download.
        assertTrue(new File(activity.getFilesDir(), "MSDK/realnameauth/realname_vertical_1").isFile());
        image.performClick();
        await(() -> WebViewX.getInstance().isShowing(), 2000);
        String url = shadowOf(WebViewX.getInstance().mWebView.getView()).getLastLoadedUrl();
        // The page URL is the server's realname.html with the signed account parameters appended.
        assertTrue(url, url.startsWith(server.getAddress() + "/realname.html?algorithm=v2&version=3.3.0&timestamp="));
        assertTrue(url.contains("&appid=100703379&openid=openid-1&nickname=nick&sig="));
        assertPrinted("UserAction.onUserAction(WGRealNameAuth, true, {step=5})");

        // The right button reports success (0) and closes the page. Step 7 is logged.
        button("rightBtn").performClick();
        assertEquals(RESULT + "0, )", awaitLine(RESULT, 2000));
        assertFalse(WebViewX.getInstance().isShowing());
        assertPrinted("UserAction.onUserAction(WGRealNameAuth, true, {step=7})");

        // the image is kept: a second start shows it without a download, then the user cancels
        clearLines();
        start();
        await(() -> shownDialog() != null && find(shownDialog().getWindow().getDecorView(), ImageView.class) != null, 5000);
        // No GET request at all shows that the cached image was used.
        assertTrue(linesStartingWith("BackendServer GET").isEmpty());
        find(shownDialog().getWindow().getDecorView(), ImageView.class).performClick();
        await(() -> WebViewX.getInstance().isShowing(), 2000);
        button("leftBtn").performClick();
        // The left button reports -3 as a user cancel. Step 8 is logged.
        assertEquals(RESULT + "-3, real name auth user cancel)", awaitLine(RESULT, 2000));
        assertPrinted("UserAction.onUserAction(WGRealNameAuth, true, {step=8})");
    }

    @Test
    public void highRiskWithoutImagesShowsTheDefaultImage() throws Exception {
        // A null value removes both image URLs, so nothing is downloaded and the bundled drawable
        // is shown instead.
        body("image_vertical_url", null, "image_horizontal_url", null);
        start();
        await(() -> shownDialog() != null && find(shownDialog().getWindow().getDecorView(), ImageView.class) != null, 5000);
        assertTrue(linesStartingWith("BackendServer GET").isEmpty());
        ImageView image = find(shownDialog().getWindow().getDecorView(), ImageView.class);
        assertEquals(activity.getResources().getIdentifier("msdk_realname_highrisk", "drawable", activity.getPackageName()),
                shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void webPageCloseButtonWithoutMessageTellsTheGameNothing() throws Exception {
        // A web-page frame with a single close button, action 0.
        JSONObject frame = new JSONObject().put("url", "${server}/realname.html").put("show_titlebar", "1")
                .put("buttons", new JSONArray().put(new JSONObject().put("buttonId", "1").put("action", "0").put("name", "关闭")));
        body("type", "2", "webview_frame", frame);
        start();
        await(() -> WebViewX.getInstance().isShowing(), 5000);
        // The test expects the right button and the title to be hidden even though show_titlebar
        // is "1".
        assertEquals(View.GONE, button("rightBtn").getVisibility());
        assertEquals(View.GONE, button("webTitle").getVisibility());
        button("leftBtn").performClick();
        await(() -> !WebViewX.getInstance().isShowing(), 2000);
        assertPrinted("UserAction.onUserAction(WGRealNameAuth, true, {step=6})");
        // Closing without a message logs step 6 but sends the game no result.
        assertTrue(linesStartingWith(RESULT).isEmpty());
    }

    @Test
    public void typeThreeOpensTheSdkForm() throws Exception {
        body("type", "3");
        start();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000);
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(NameAuthActivity.class.getName(), form.getComponent().getClassName());
        // The form receives the platform value passed as the first argument of StartRealNameAuth.
        assertEquals("{\"platform\":2}", form.getStringExtra("method_start_view"));
    }

    @Test
    public void otherTypesServerErrorsAndNoServerFinishAtOnce() throws Exception {
        // An unknown type, a non-zero ret and an unreachable server all end with result 0, and no
        // dialog is shown.
        body("type", "9");
        start();
        assertEquals(RESULT + "0, )", awaitLine(RESULT, 5000));
        clearLines();
        body("type", "2", "ret", 1);
        start();
        assertEquals(RESULT + "0, )", awaitLine(RESULT, 5000));
        clearLines();
        server.stop();
        start();
        assertEquals(RESULT + "0, )", awaitLine(RESULT, 5000));
        assertNull(shownDialog());
    }

    @Test
    public void encodeUrlSignsAndEncryptsTheAccount() throws Exception {
        // A fixed known-answer check of Encryptor before the URL itself is examined.
        assertEquals("BBF316E8D940AF0AD3", HexUtil.bytes2HexStr(new Encryptor("Key".getBytes()).encrypt("Plaintext".getBytes())));
        String plain = "http://127.0.0.1/page";
        // Platform 1 selects the wx appid and, in the encrypted part, the weixin account type. sig
        // is 32 uppercase hex digits.
        String url = PluginUtil.getEncodeUrl(plain, 1, "wx-openid", "tok", "nick");
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1/page\\?algorithm=v2&version=3\\.3\\.0&timestamp=\\d+"
                + "&appid=wxcde873f99466f74a&openid=wx-openid&nickname=nick&sig=[0-9A-F]{32}&encode=2&msdkEncodeParam=[0-9A-F]+"));
        // "msdkEncodeParam=" is 16 characters long, so the offset skips past it to the hex value.
        String param = url.substring(url.indexOf("msdkEncodeParam=") + 16);
        // Two hex digits make one byte, so the byte count is half the string length.
        byte[] cipher = new byte[param.length() / 2];
        for (int i = 0; i < cipher.length; i++) {
            cipher[i] = (byte) Integer.parseInt(param.substring(2 * i, 2 * i + 2), 16);
        }
        // Applying the same Encryptor to the decoded bytes recovers the account query string, so
        // the cipher is its own inverse here. ISO-8859-1 maps each byte to one character.
        assertEquals("acctype=weixin&appid=wxcde873f99466f74a&openid=wx-openid&access_token=tok&platid=1",
                new String(new Encryptor(com.tencent.msdk.crypto.KeyUtil.toKey("")).encrypt(cipher), StandardCharsets.ISO_8859_1));
        // A URL that already has a query gets the parameters joined with & rather than a second ?.
        assertTrue(PluginUtil.getEncodeUrl(plain + "?a=1", 2, "o", "t", "n").startsWith(plain + "?a=1&algorithm=v2"));
        // An unparsable URL and a null URL both yield an empty string.
        assertEquals("", PluginUtil.getEncodeUrl("not a url", 2, "o", "t", "n"));
        assertEquals("", PluginUtil.getEncodeUrl(null, 2, "o", "t", "n"));
        // getAppVersion reads from the manager's activity, so the activity is set first.
        RealNameAuthManager.getInstance().activity = activity;
        assertEquals("1.0.1", PluginUtil.getAppVersion());
    }
}
