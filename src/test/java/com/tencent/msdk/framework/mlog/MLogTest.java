/*
 * Checks what MLog and Logger print, where each line has the form MSDK/<level> [Class.method:line]
 * message. The expected caller frame is built from the test's own line number plus one, which
 * points at the call on the next line. Further tests cover throwable logging, how an Intent is
 * formatted and stack-trace text.
 */
package com.tencent.msdk.framework.mlog;

import android.content.Intent;

import com.tencent.msdk.MsdkTestBase;
import com.tencent.msdk.tools.Logger;

import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MLogTest extends MsdkTestBase {

    // MLog reads the frame at depth 4. On the JVM Thread.getStackTrace has one frame fewer than on
    // Android, so here a call from logAll() is reported as coming from logAll's caller.
    private void logAll() {
        MLog.d("debug msg");
        MLog.i("info msg");
        MLog.w("warn msg");
        MLog.e("error msg");
    }

    @Test
    public void eachLevelReachesItsNativeSinkWithTheCallingFrame() {
        // Element 0 is this method at this line, so adding one gives the line of the logAll call
        // below.
        int line = new Throwable().getStackTrace()[0].getLineNumber() + 1;
        logAll();
        String frame = "[MLogTest.eachLevelReachesItsNativeSinkWithTheCallingFrame:" + line + "] ";
        assertPrinted("MSDK/D " + frame + "debug msg");
        assertPrinted("MSDK/I " + frame + "info msg");
        assertPrinted("MSDK/W " + frame + "warn msg");
        assertPrinted("MSDK/E " + frame + "error msg");
    }

    @Test
    public void loggerHandsOnWithItsCallerAndTag() {
        int line = new Throwable().getStackTrace()[0].getLineNumber() + 1;
        // Logger joins tag and message with a space and prints them as a debug line from its own
        // caller.
        Logger.d("Wegame_plugin", "so loaded");
        assertPrinted("MSDK/D [MLogTest.loggerHandsOnWithItsCallerAndTag:" + line + "] Wegame_plugin so loaded");
    }

    @Test
    public void throwablesAreSentAsTheirStackTrace() {
        // Only the first line of the trace carries the MSDK/E prefix, and the cause prints on its
        // own line; hence exactly one prefix match and a separate check for Caused by.
        MLog.e(new IllegalStateException("broken", new RuntimeException("root cause")));
        List<String> errors = linesStartingWith("MSDK/E ");
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).endsWith("java.lang.IllegalStateException: broken"));
        assertPrinted("Caused by: java.lang.RuntimeException: root cause");
    }

    @Test
    public void intentToStringWritesEachExtraByType() {
        Intent intent = new Intent("com.example.ACTION");
        // Byte arrays print as upper-case hex, so 0x0a, 0xff gives 0AFF; a boolean extra falls to
        // the unknown-type text.
        intent.putExtra("bytes", new byte[]{0x0a, (byte) 0xff});
        intent.putExtra("text", "hello");
        intent.putExtra("long", 12L);
        intent.putExtra("int", 7);
        intent.putExtra("flag", true);
        String s = MLog.intentToString(intent);
        assertTrue(s.startsWith("MLog Intent: \nAction: com.example.ACTION\n"));
        assertTrue(s.contains("bytes: 0AFF\n"));
        assertTrue(s.contains("text: hello\n"));
        assertTrue(s.contains("long: 12\n"));
        assertTrue(s.contains("int: 7\n"));
        assertTrue(s.contains("flag: (unknown type)\n"));
    }

    @Test
    public void getStackTraceKeepsCauses() {
        String trace = MLog.getStackTrace(new Exception("outer", new Exception("inner")));
        assertTrue(trace.startsWith("java.lang.Exception: outer"));
        assertTrue(trace.contains("Caused by: java.lang.Exception: inner"));
    }
}
