/*
 * Checks query-string parsing into a `Bundle` and detection of the main thread.
 */
package com.tencent.msdk.framework.tools;

import android.os.Bundle;

import com.tencent.msdk.MsdkTestBase;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ToolsTest extends MsdkTestBase {

    @Test
    public void parseUrl2BundleDecodesPairsAndKeepsBareKeys() {
        // `bare` has no `=` and maps to an empty string. In `a=b=c` only `b`, the text between the
        // first and second `=`, is kept.
        Bundle b = MSDKUrlUtil.parseUrl2Bundle("name=%E5%85%AC%E5%91%8A&bare&a=b=c&sp=x%20y");
        assertEquals("公告", b.getString("name"));
        assertEquals("", b.getString("bare"));
        assertEquals("b", b.getString("a"));
        assertEquals("x y", b.getString("sp"));
        // Both empty and null input give an empty `Bundle` instead of throwing.
        assertTrue(MSDKUrlUtil.parseUrl2Bundle("").isEmpty());
        assertTrue(MSDKUrlUtil.parseUrl2Bundle(null).isEmpty());
    }

    @Test
    public void isMainThreadOnlyOnTheMainLooper() throws Exception {
        assertTrue(MSDKThreadTool.isMainThread());
        // Starts as true, so the assertion only passes if the worker actually ran and stored
        // false.
        final AtomicBoolean onWorker = new AtomicBoolean(true);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                onWorker.set(MSDKThreadTool.isMainThread());
            }
        });
        worker.start();
        // `join` makes the worker's write visible before it is asserted.
        worker.join();
        assertFalse(onWorker.get());
    }
}
