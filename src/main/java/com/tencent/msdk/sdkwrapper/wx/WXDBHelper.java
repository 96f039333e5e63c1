/*
 * Reads and writes a stored login record through LoginRecordDb, converting it to and from
 * LoginRet.
 */
package com.tencent.msdk.sdkwrapper.wx;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.db.LoginRecordDb;

public class WXDBHelper {
    public static LoginRet getLoginRecord() {
        LoginRecordDb wxLrd = new LoginRecordDb().loadRecord();
        // With no stored record, callers get a fresh LoginRet instead of null.
        return (wxLrd == null) ? new LoginRet() : wxLrd.toLoginRet();
    }
    
    public static boolean saveLoginRecord(LoginRet wxRet) {
        // An existing record is loaded and updated so that fields not set below keep their stored
        // values.
        LoginRecordDb wxLrd = new LoginRecordDb().loadRecord();
        if (wxLrd == null) {
            wxLrd = new LoginRecordDb();
        }
        wxLrd.openId = wxRet.open_id;
        wxLrd.accessToken = wxRet.getTokenByType(3);
        wxLrd.accessTokenExpire = wxRet.getTokenExpireByType(3);
        wxLrd.refreshToken = wxRet.getTokenByType(5);
        wxLrd.refreshTokenExpire = wxRet.getTokenExpireByType(5);
        wxLrd.pf = wxRet.pf;
        wxLrd.pfKey = wxRet.pf_key;
        return wxLrd.save();
    }
    
    public static void deleteAllLoginRecord() {
        new LoginRecordDb().deleteAll();
    }
}
