package com.tencent.msdk.db;

import android.database.Cursor;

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
        Cursor cursor = LoginRecordStore.loadRow(EPlatform.ePlatform_Weixin.val());
        if (cursor == null) {
            return null;
        }
        try {
            LoginRecordDb record = new LoginRecordDb();
            record.openId = getString(cursor, "open_id");
            record.accessToken = getString(cursor, "access_token");
            record.accessTokenExpire = cursor.getLong(cursor.getColumnIndex("access_token_expire"));
            record.refreshToken = getString(cursor, "second_token");
            record.refreshTokenExpire = cursor.getLong(cursor.getColumnIndex("second_token_expire"));
            record.pf = getString(cursor, "pf");
            record.pfKey = getString(cursor, "pf_key");
            return record;
        } finally {
            cursor.close();
        }
    }

    public boolean save() {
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
        ret.setToken(3, accessToken, accessTokenExpire);
        ret.setToken(5, refreshToken, refreshTokenExpire);
        return ret;
    }
}
