package com.tencent.msdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.msdk.framework.mlog.MLog;

/**
 * Key and value settings of the SDK.
 */
public class SettingTable extends DbAccessor {
    static final String TABLE = "setting";
    private static final String KEY = "key";
    private static final String VALUE = "value";

    public static String getCreateSql() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE + " (" + KEY + " TEXT PRIMARY KEY, " + VALUE + " TEXT)";
    }

    public static String getDropSql() {
        return "DROP TABLE IF EXISTS " + TABLE;
    }

    private SQLiteDatabase db() {
        return WeGameDbHelper.holder.get().getWritableDatabase();
    }

    /**
     * The value of key; "" when it is not kept.
     */
    public String get(String key) {
        Cursor cursor = db().query(TABLE, new String[]{VALUE}, KEY + "=?", new String[]{key}, null, null, null);
        try {
            return cursor.moveToFirst() ? getString(cursor, VALUE) : "";
        } finally {
            cursor.close();
        }
    }

    /**
     * Adds the key or replaces its value.
     */
    public boolean put(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(KEY, key);
        putStringOrEmpty(values, VALUE, value);
        return db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /**
     * The number of rows removed, or -1 on error.
     */
    public int remove(String key) {
        try {
            return db().delete(TABLE, KEY + "=?", new String[]{key});
        } catch (Exception e) {
            MLog.e(e);
            return -1;
        }
    }

    /**
     * Changes the value of a key that is kept; false when it is not.
     */
    public boolean modify(String key, String value) {
        ContentValues values = new ContentValues();
        putStringOrEmpty(values, VALUE, value);
        return db().update(TABLE, values, KEY + "=?", new String[]{key}) > 0;
    }
}
