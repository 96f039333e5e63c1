package com.example.wegame;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.example.module.BaseModule;
import com.example.module.ModuleManager;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.refactor.Router;
import com.tencent.msdk.plugin.TestPluginLoader;

/**
 * The demo's screen: it starts the SDK and shows every module in a scrolling column. The launch
 * extra "lang" ("java" or "cpp") says which side of the game the buttons go through.
 */
public class MainActivity extends Activity {
    public static ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String lang = getIntent().getStringExtra("lang");
        ModuleManager.LANG = lang == null ? "java" : lang;
        Router.getInstance().setRunCppCode("cpp".equals(ModuleManager.LANG));

        MsdkBaseInfo baseInfo = new MsdkBaseInfo();
        baseInfo.qqAppId = "100703379";
        baseInfo.wxAppId = "wxcde873f99466f74a";
        baseInfo.msdkKey = "5d1467a4d2866771c3b289965db335f4";
        baseInfo.offerId = "100703379";
        TestPluginLoader.pluginEnabled = true;
        WGPlatform.Initialized(this, baseInfo);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.updating));
        setContentView(R.layout.activity_main);
        LinearLayout modules = (LinearLayout) findViewById(R.id.module_list);
        for (BaseModule module : ModuleManager.getInstance().modules) {
            module.init(modules, this);
        }
    }
}
