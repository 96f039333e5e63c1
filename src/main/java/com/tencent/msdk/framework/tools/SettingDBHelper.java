/*
 * Key-value settings access where each call opens a new SettingTable, performs one operation and
 * logs the key and result. Because no table is kept between calls, get, save, delete and update
 * can be called in any order. The "matId" key used by MSDKMatIdUtil and the fetch thread goes
 * through here.
 */
package com.tencent.msdk.framework.tools;

import com.tencent.msdk.db.SettingTable;
import com.tencent.msdk.framework.mlog.MLog;

/****************
 * 系统配置数据库操作工具类
 *
 ****************/
public class SettingDBHelper {

    /**
     * 获取数据库中保存的一条配置数据
     *
     * @param key 配置名称
     */
    public static String get(String key) {
        SettingTable table = new SettingTable();
        String ret = table.get(key);
        MLog.i("Get " + key + " from "
                + "SettingTable" + " is " + ret);
        return ret;
    }

    /**
     * 保存一条配置数据到 SettingTable
     *
     * @param key 配置名称
     * @param value 配置值
     */
    public static boolean save(String key, String value) {
        SettingTable table = new SettingTable();
        boolean ret = table.put(key, value);
        // The value itself is logged as well as the key.
        MLog.i("Save ("+key+", "+value+") to "
                + "SettingTable" + " is " + ret);
        return ret;
    }

    /**
     * 从数据库中删除一条配置数据
     *
     * @param key 配置名称
     */
    public static boolean delete(String key) {
        SettingTable table = new SettingTable();
        int ret = table.remove(key);
        // Only -1 from remove counts as failure. Any other result, including 0 when the key was
        // absent, returns true.
        if (ret == -1) {
            MLog.e("Delete " + key + " from SettingTable error");
            return false;
        }
        MLog.i("Delete " + key + " from SettingTable" + " is " + ret);
        return true;
    }

    /**
     * 更新数据库中的一条配置数据
     * @param key 配置名称
     * @param value 配置值
     */
    public static boolean update(String key, String value) {
        SettingTable table = new SettingTable();
        boolean ret = table.modify(key, value);
        MLog.i("Update ("+key+", "+value+") to "
                + "SettingTable" + " is " + ret);
        return ret;
    }
}
