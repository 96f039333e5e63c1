/*
 * Builds the list of feature modules once and shares that single instance. The static LANG flag
 * decides which bridge the modules call.
 */
package com.example.module;

import com.example.module.submodule.MyappModule;
import com.example.module.submodule.NoticeModule;
import com.example.module.submodule.OthersFunction;
import com.example.module.submodule.PushModule;
import com.example.module.submodule.QQModule;
import com.example.module.submodule.WXModule;

import java.util.ArrayList;

public class ModuleManager {

    /**
     * Modules compare this with "cpp"; other values, including null, usually lead to WGPlatform.
     */
    public static String LANG;

    public ArrayList<BaseModule> modules = new ArrayList<BaseModule>();

    private ModuleManager() {
        // The QQ and WX classes appear twice; the second pair gets an explicit display name.
        modules.add(new QQModule());
        modules.add(new WXModule());
        modules.add(new QQModule("QQ登录(优化)"));
        modules.add(new WXModule("微信登录(优化)"));

        modules.add(new NoticeModule());
        modules.add(new MyappModule());
        modules.add(new OthersFunction());
        modules.add(new PushModule());
    }

    private static volatile ModuleManager instance;

    /**
     * Creates the manager on the first call and returns the same one afterwards.
     */
    public static ModuleManager getInstance() {
        if (instance == null) {
            instance = new ModuleManager();
        }
        return instance;
    }

}
