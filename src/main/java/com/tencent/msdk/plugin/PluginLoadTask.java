/*
 * Runs on a worker thread to prepare the plugin apk. When Router reports C++ code, it only
 * extracts native libraries. Otherwise it first copies the apk from assets. On success it builds
 * the PluginContext, loads the test class and messages the loader's handler.
 */
package com.tencent.msdk.plugin;

import android.os.Message;

import com.tencent.msdk.api.refactor.Router;

class PluginLoadTask implements Runnable {

    final StartLoaderTask startTask;
    PluginLoadTask(StartLoaderTask t) {
        startTask = t;
    }

    @Override
    public void run() {

        String apkDir;

        if (Router.getInstance().runCppCode()) {
            apkDir = startTask.loader.extractNativeLibs();
        } else {
            apkDir = startTask.loader.copyApkFromAssets();
        }

        // the plugin apk could not be copied; nothing to load
        if (null != apkDir) {
            startTask.loader.pluginContext = new PluginContext(startTask.loader.activity,
                    "com.example.test.wegame.TestMainPanel", apkDir + "/" + "MSDKTest.apk");
            Message msg = startTask.loader.handler.obtainMessage();
            // testClass is assigned before sendMessage, so the main-thread callback sees the
            // loaded class.
            startTask.loader.testClass = startTask.loader.loadTestClass(apkDir);
            startTask.loader.handler.sendMessage(msg);
        }

    }

}
