/*
 * A main-thread handler callback that creates the loaded test class when a message arrives. It
 * looks up the constructor taking two Context arguments and calls it with the owner's activity and
 * plugin context; the new object is not stored. Reflection failures are logged and swallowed. It
 * returns false, so the Handler's own handleMessage also runs.
 */
package com.tencent.msdk.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tencent.msdk.tools.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

class PluginInstanceCallback implements Handler.Callback {
    final TestPluginLoader owner;
    PluginInstanceCallback(TestPluginLoader pl) {
        owner = pl;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Constructor<?> constructor = null;
        // PluginLoadTask sets testClass before it sends the message, so the value seen here is the
        // result of loadTestClass.
        Class<?> testClz = owner.testClass;
        try {
            constructor = testClz.getConstructor(Context.class, Context.class);
            constructor.newInstance(owner.activity, owner.pluginContext);
        } catch (NoSuchMethodException e) {
            Logger.e("未找到测试类的构造方法");
        } catch (InstantiationException e) {
            Logger.e("未实例化测试类:" + e.toString());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Logger.e("无法拷贝apk" + e.getMessage());
        } catch (IllegalArgumentException e) {
            Logger.e("实例化参数错误,未实例化测试类");
        } catch (InvocationTargetException e) {
            Logger.e("未实例化测试类:" + e.getMessage());
        }
        return false;
    }

}
