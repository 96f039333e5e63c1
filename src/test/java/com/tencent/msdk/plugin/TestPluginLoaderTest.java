/*
 * Checks that native libraries are extracted from a test APK for a chosen CPU. An arm64 device
 * falls back to the ARM libraries. When no test APK is in the assets, nothing is copied.
 */
package com.tencent.msdk.plugin;

import android.os.Build;

import com.tencent.msdk.MsdkTestBase;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class TestPluginLoaderTest extends MsdkTestBase {

    @Test
    public void extractLibsTakesTheCpuEntriesFlatAndNoApkMeansNothingToLoad() throws Exception {
        File apk = new File(activity.getFilesDir(), "MSDKTest.apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        // Each entry's content is its own name, so reading an extracted file shows which entry it
        // came from.
        for (String name : new String[]{"lib/armeabi-v7a/libtest.so", "lib/x86/libtest.so", "lib/x86/libgame.so", "classes.dex"}) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(name.getBytes("UTF-8"));
            zip.closeEntry();
        }
        zip.close();
        File out = new File(activity.getCacheDir(), "libs");
        // Only entries under the `x86` directory are taken, and they are written flat as file
        // names in `out`.
        ArrayList<File> libs = TestPluginLoader.extractLibsFromApk(apk, out.getPath(), "x86");
        assertEquals(2, libs.size());
        assertEquals("lib/x86/libtest.so", new String(Files.readAllBytes(new File(out, "libtest.so").toPath()), "UTF-8"));
        assertEquals("lib/x86/libgame.so", new String(Files.readAllBytes(new File(out, "libgame.so").toPath()), "UTF-8"));
        // `armeab` still matches `armeabi-v7a`, so the directory name only needs to start with the
        // given text; it overwrites `libtest.so`.
        TestPluginLoader.extractLibsFromApk(apk, out.getPath(), "armeab");
        assertEquals("lib/armeabi-v7a/libtest.so", new String(Files.readAllBytes(new File(out, "libtest.so").toPath()), "UTF-8"));

        // an arm64 device takes the ARM libraries
        String abi = Build.CPU_ABI;
        // `Build.CPU_ABI` is static, so it is replaced by reflection and restored in `finally` to
        // keep other tests unaffected.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "arm64-v8a");
        try {
            assertEquals(activity.getFilesDir().getAbsolutePath(), new TestPluginLoader(activity).extractNativeLibs());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
        }
        // The arm64 run extracted the ARM copy of `libtest.so` into the files directory.
        assertEquals("lib/armeabi-v7a/libtest.so", new String(Files.readAllBytes(new File(activity.getFilesDir(), "libtest.so").toPath()), "UTF-8"));

        // With no test APK in the assets, copying returns null and logs the message below.
        assertNull(new TestPluginLoader(activity).copyApkFromAssets());
        assertLogged("testplugin apk not exists...");
    }
}
