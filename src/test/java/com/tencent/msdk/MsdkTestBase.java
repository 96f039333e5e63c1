/*
 * Runs each test on a Robolectric activity with MSDKEnv started, and records everything printed to
 * standard output so tests can assert on it. startMsdk swaps System.out for a stream over
 * LineCollector. LineCollector splits the bytes into lines, appends each line to the shared lines
 * list and echoes it to the saved stream. restoreOut puts that stream back after the test. The
 * helpers read copies of the list to match exact lines, filter by prefix, pull the last event sent
 * to native for a view, or poll while idling the main looper.
 */
package com.tencent.msdk;

import android.app.Activity;

import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.framework.MSDKEnv;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;

/**
 * Starts MSDKEnv on a Robolectric activity and keeps every line printed to standard output (the
 * native stand-in and the other stand-ins print there) while a test runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MsdkTestBase {
    protected Activity activity;
    /**
     * Shared between LineCollector and the readers; every access locks on the list itself, so a
     * line is either fully added or not seen.
     */
    private final List<String> lines = new ArrayList<String>();
    private PrintStream originalOut;

    @Before
    public void startMsdk() {
        originalOut = System.out;
        // The redirect comes before the activity is built and MSDKEnv starts, so output printed
        // during setup is collected too; autoflush makes each println reach the collector at once.
        System.setOut(new PrintStream(new LineCollector(), true));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MsdkBaseInfo info = new MsdkBaseInfo();
        info.qqAppId = "100703379";
        info.wxAppId = "wxcde873f99466f74a";
        info.msdkKey = "5d1467a4d2866771c3b289965db335f4";
        info.offerId = "100703379";
        MSDKEnv.getInstance().init(activity, info);
    }

    @After
    public void restoreOut() {
        System.setOut(originalOut);
    }

    /** Lines printed so far, oldest first. */
    protected List<String> lines() {
        synchronized (lines) {
            // Returns a copy, so callers can iterate while new lines keep arriving.
            return new ArrayList<String>(lines);
        }
    }

    protected void clearLines() {
        synchronized (lines) {
            lines.clear();
        }
    }

    /** The printed lines that start with prefix. */
    protected List<String> linesStartingWith(String prefix) {
        List<String> found = new ArrayList<String>();
        for (String line : lines()) {
            if (line.startsWith(prefix)) {
                found.add(line);
            }
        }
        return found;
    }

    protected void assertPrinted(String expected) {
        assertTrue("not printed: " + expected + "\nprinted:\n" + String.join("\n", lines()), lines().contains(expected));
    }

    /** The event info of the last event ViewManager sent to native for this view, as JSON. */
    protected org.json.JSONObject nativeEvent(String viewName) throws org.json.JSONException {
        List<String> sent = linesStartingWith("ViewManager.sendToNative(");
        for (int i = sent.size() - 1; i >= 0; i--) {
            String line = sent.get(i);
            // A line reads ViewManager.sendToNative({...}); the JSON is everything after the first
            // '(' up to but not including the last character, the closing ')'. view_event_info is
            // itself a JSON string, so it is parsed a second time below.
            org.json.JSONObject msg = new org.json.JSONObject(line.substring(line.indexOf('(') + 1, line.length() - 1));
            if (viewName.equals(msg.getString("view_name"))) {
                // The newest message for the view must be an event; a newer finish or start
                // message for it fails here instead of being skipped.
                assertTrue(line, "method_send_event".equals(msg.getString("view_method_name")));
                return new org.json.JSONObject(msg.getString("view_event_info"));
            }
        }
        throw new AssertionError("no event sent for " + viewName + "\nprinted:\n" + String.join("\n", lines()));
    }

    /** Asserts that MLog sent a line ending with message to the native sinks. */
    protected void assertLogged(String message) {
        for (String line : lines()) {
            // Log lines look like MSDK/<level> [Class.method:line] message, so this match ignores
            // both the level and the caller.
            if (line.startsWith("MSDK/") && line.endsWith("] " + message)) {
                return;
            }
        }
        throw new AssertionError("not logged: " + message + "\nprinted:\n" + String.join("\n", lines()));
    }

    /** Waits up to timeoutMs, running the main looper, until condition holds. */
    protected void await(java.util.function.BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        // The deadline is wall-clock time, and idling the main looper before each check runs
        // posted UI work. A timeout of zero or less fails without checking at all.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met\nprinted:\n" + String.join("\n", lines()));
    }

    /** Waits up to timeoutMs, running the main looper, until a line starting with prefix shows. */
    protected String awaitLine(String prefix, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            List<String> found = linesStartingWith(prefix);
            if (!found.isEmpty()) {
                // The earliest matching line, not the newest.
                return found.get(0);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no line starting with " + prefix + "\nprinted:\n" + String.join("\n", lines()));
    }

    /**
     * Bytes are decoded only when '\n' arrives, so UTF-8 characters split over several write calls
     * still decode whole; the newline itself is dropped.
     */
    private class LineCollector extends OutputStream {
        private final ByteArrayOutputStream current = new ByteArrayOutputStream();

        @Override
        public synchronized void write(int b) {
            if (b == '\n') {
                String line = new String(current.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
                synchronized (lines) {
                    lines.add(line);
                }
                originalOut.println(line);
                current.reset();
            } else {
                current.write(b);
            }
        }
    }
}
