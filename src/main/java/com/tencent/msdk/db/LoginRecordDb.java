/*
 * Holds the WeChat login tokens and maps them onto the shared login_record table through
 * LoginRecordStore's static row helpers, using the WeChat platform code as the row key. Its
 * refresh token travels in the second_token column, which the QQ record uses for its pay token.
 * loadRecord does not fill the object it is called on; it returns a new one.
 */
package com.tencent.msdk.db;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.consts.EPlatform;

/**
 * The WX login record, kept in LoginRecordStore's table.
 */
public class LoginRecordDb extends DbAccessor {
    public String openId = "";
    public String accessToken = "";
    public long accessTokenExpire = 0;
    public String refreshToken = "";
    public long refreshTokenExpire = 0;
    public String pf = "";
    public String pfKey = "";

    /**
     * The kept WX record; null when there is none.
     */
    public LoginRecordDb loadRecord() {
        // loadRow fills a LoginRecordStore, whose payToken holds the row's second token.
        LoginRecordStore row = LoginRecordStore.loadRow(EPlatform.ePlatform_Weixin.val());
        if (row == null) {
            return null;
        }
        LoginRecordDb record = new LoginRecordDb();
        record.openId = row.openId;
        record.accessToken = row.accessToken;
        record.accessTokenExpire = row.accessTokenExpire;
        // The second token is read back here as the refresh token.
        record.refreshToken = row.payToken;
        record.refreshTokenExpire = row.payTokenExpire;
        record.pf = row.pf;
        record.pfKey = row.pfKey;
        return record;
    }

    public boolean save() {
        // saveRow replaces any existing WeChat row, so at most one is kept.
        return LoginRecordStore.saveRow(this, EPlatform.ePlatform_Weixin.val(), openId, accessToken, accessTokenExpire,
                refreshToken, refreshTokenExpire, pf, pfKey);
    }

    public void deleteAll() {
        LoginRecordStore.deleteRows(EPlatform.ePlatform_Weixin.val());
    }

    public LoginRet toLoginRet() {
        LoginRet ret = new LoginRet();
        ret.platform = EPlatform.ePlatform_Weixin.val();
        ret.open_id = openId;
        ret.pf = pf;
        ret.pf_key = pfKey;
        // In LoginRet, type 3 tags the access token and type 5 the refresh token.
        ret.setToken(3, accessToken, accessTokenExpire);
        ret.setToken(5, refreshToken, refreshTokenExpire);
        return ret;
    }
}
