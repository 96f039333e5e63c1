package com.tencent.msdk.plugin;

import android.os.Message;

import com.tencent.msdk.api.refactor.Router;

class PluginLoadTask implements Runnable {

    final StartLoaderTask owner;
    PluginLoadTask(StartLoaderTask t) {
        owner = t;
    }

    @Override
    public void run() {

        String apkDir;

        // In the C++ path the apk must already be in the files directory; otherwise it is copied
        // out of assets first.
        if (Router.getInstance().runCppCode()) {
            apkDir = owner.owner.extractNativeLibs();
        } else {
            apkDir = owner.owner.copyApkFromAssets();
        }

        // the plugin apk could not be copied; nothing to load
        if (null != apkDir) {
            owner.owner.pluginContext = new PluginContext(owner.owner.activity,
                    "com.example.test.wegame.TestMainPanel", apkDir + "/" + "MSDKTest.apk");
            // The message is sent only after testClass and pluginContext are set, so the callback
            // reads both already filled.
            Message msg = owner.owner.handler.obtainMessage();
            owner.owner.testClass = owner.owner.loadTestClass(apkDir);
            owner.owner.handler.sendMessage(msg);
        }

    }

}
