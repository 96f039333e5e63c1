/*
 * Stores one login row per platform code in the login_record table. The static loadRow, saveRow
 * and deleteRows run the SQL for any platform and are shared with LoginRecordDb; the instance
 * methods apply them to the QQ row. Each operation fetches the database anew from
 * WeGameDbHelper.holder.
 */
package com.tencent.msdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.consts.EPlatform;

/**
 * The QQ login record. The table keeps one row a platform: the WX record (LoginRecordDb) lives here
 * too, its refresh token in the column that holds the QQ pay token.
 */
public class LoginRecordStore extends DbAccessor {
    static final String TABLE = "login_record";

    public String openId = "";
    public String accessToken = "";
    public long accessTokenExpire = 0;
    public String payToken = "";
    public long payTokenExpire = 0;
    public String pf = "";
    public String pfKey = "";

    public static String getCreateSql() {
        // platform is the primary key, which makes saveRow's CONFLICT_REPLACE insert an upsert;
        // for example, saving QQ twice leaves one row with platform 2.
        return "CREATE TABLE IF NOT EXISTS " + TABLE + " (platform INTEGER PRIMARY KEY, open_id TEXT, "
                + "access_token TEXT, access_token_expire INTEGER, second_token TEXT, second_token_expire INTEGER, "
                + "pf TEXT, pf_key TEXT)";
    }

    public static String getDropSql() {
        return "DROP TABLE IF EXISTS " + TABLE;
    }

    /**
     * Asks the helper in WeGameDbHelper.holder for the writable database on every call, not once.
     */
    static SQLiteDatabase db() {
        return WeGameDbHelper.holder.get().getWritableDatabase();
    }

    /**
     * The row of this platform, its second token in payToken; null when there is none.
     */
    static LoginRecordStore loadRow(int platform) {
        // Selects by platform with a bound argument, where null columns means all columns. The
        // cursor is closed in finally even when a read throws.
        Cursor cursor = db().query(TABLE, null, "platform=?", new String[]{String.valueOf(platform)}, null, null, null);
        try {
            // No row for the platform gives null, which callers read as no saved login.
            if (!cursor.moveToFirst()) {
                return null;
            }
            LoginRecordStore record = new LoginRecordStore();
            record.openId = record.getString(cursor, "open_id");
            record.accessToken = record.getString(cursor, "access_token");
            record.accessTokenExpire = cursor.getLong(cursor.getColumnIndex("access_token_expire"));
            record.payToken = record.getString(cursor, "second_token");
            record.payTokenExpire = cursor.getLong(cursor.getColumnIndex("second_token_expire"));
            record.pf = record.getString(cursor, "pf");
            record.pfKey = record.getString(cursor, "pf_key");
            return record;
        } finally {
            cursor.close();
        }
    }

    /**
     * accessor is used only for its putStringOrEmpty helper, so both record classes can share this
     * writer.
     */
    static boolean saveRow(DbAccessor accessor, int platform, String openId, String accessToken, long accessTokenExpire,
                           String secondToken, long secondTokenExpire, String pf, String pfKey) {
        ContentValues values = new ContentValues();
        values.put("platform", platform);
        accessor.putStringOrEmpty(values, "open_id", openId);
        accessor.putStringOrEmpty(values, "access_token", accessToken);
        values.put("access_token_expire", accessTokenExpire);
        accessor.putStringOrEmpty(values, "second_token", secondToken);
        values.put("second_token_expire", secondTokenExpire);
        accessor.putStringOrEmpty(values, "pf", pf);
        accessor.putStringOrEmpty(values, "pf_key", pfKey);
        // Returns true unless SQLite reports failure with -1.
        return db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    static void deleteRows(int platform) {
        db().delete(TABLE, "platform=?", new String[]{String.valueOf(platform)});
    }

    /**
     * The kept QQ record; null when there is none.
     */
    public LoginRecordStore load() {
        return loadRow(EPlatform.ePlatform_QQ.val());
    }

    public boolean save() {
        return saveRow(this, EPlatform.ePlatform_QQ.val(), openId, accessToken, accessTokenExpire, payToken,
                payTokenExpire, pf, pfKey);
    }

    public void deleteAll() {
        deleteRows(EPlatform.ePlatform_QQ.val());
    }

    public LoginRet toLoginRet() {
        LoginRet ret = new LoginRet();
        ret.platform = EPlatform.ePlatform_QQ.val();
        ret.open_id = openId;
        ret.pf = pf;
        ret.pf_key = pfKey;
        // In LoginRet, type 1 tags the access token and type 2 the pay token.
        ret.setToken(1, accessToken, accessTokenExpire);
        ret.setToken(2, payToken, payTokenExpire);
        return ret;
    }
}
