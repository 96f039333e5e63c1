/*
 * Static helpers that read, write and wipe the stored login record through LoginRecordStore,
 * converting between it and LoginRet.
 */
package com.tencent.msdk.sdkwrapper.qq;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.db.LoginRecordStore;
import com.tencent.msdk.framework.mlog.MLog;

public class QQDBHelper {

    /**
     * 获取登录态记录<BR>
     */
    public static LoginRet getLoginRecord() {
        LoginRet loginRet = new LoginRet();
        LoginRecordStore loginStorage = new LoginRecordStore();
        // load returns null when nothing is stored; in that case the empty LoginRet built above is
        // returned rather than null.
        loginStorage = loginStorage.load();
        if (loginStorage != null) {
            loginRet = loginStorage.toLoginRet();
        }
        MLog.i(loginRet.toLogStr());
        return loginRet;
    }

    /**
     * 保存登录态记录<BR>
     */
    public static boolean saveLoginRecord(LoginRet ret) {
        // Fills a missing pf and pf_key with a placeholder, which also changes the caller's
        // LoginRet.
        if (ret.pf == null || "".equals(ret.pf)) {
            ret.pf = "MSDKFakeData";
        }
        if (ret.pf_key == null || "".equals(ret.pf_key)) {
            ret.pf_key = "MSDKFakeData";
        }
        LoginRecordStore loginStorage = new LoginRecordStore();
        // Updates the existing record in place when one loads, else starts a new one.
        loginStorage = loginStorage.load();
        if (null == loginStorage)
            loginStorage = new LoginRecordStore();

        String uin = ret.open_id;

        loginStorage.openId = uin;
        // Token type 1 goes to the access token fields and type 2 to the pay token fields.
        loginStorage.accessToken = ret.getTokenByType(1);
        loginStorage.accessTokenExpire = ret.getTokenExpireByType(1);
        loginStorage.payToken = ret.getTokenByType(2);
        loginStorage.payTokenExpire = ret.getTokenExpireByType(2);
        loginStorage.pf = ret.pf;
        loginStorage.pfKey = ret.pf_key;

        MLog.i(ret.toLogStr());

        // The success flag comes straight from save.
        return loginStorage.save();
    }

    /*
     * 删除所有登录态
     */
    public static void deleteAllLoginRecord() {
        LoginRecordStore loginStorage = new LoginRecordStore();
        loginStorage.deleteAll();
    }
}
