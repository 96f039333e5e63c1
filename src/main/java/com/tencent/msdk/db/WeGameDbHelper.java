/*
 * SQLite helper for the "WEGAMEDB2" database at schema version 26, shared through the static
 * holder. On creation it builds five tables from each store's create SQL. An upgrade or downgrade
 * drops and recreates every table, so all stored rows are lost whenever the version differs.
 */
package com.tencent.msdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.msdk.SingletonHolder;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.tools.Logger;

public class WeGameDbHelper extends SQLiteOpenHelper {
    public static final SingletonHolder<WeGameDbHelper> holder = new WeGameDbHolder();

    private WeGameDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    WeGameDbHelper(Context context) {
        // Changing the version number here makes the next open run onUpgrade or onDowngrade, which
        // rebuilds every table.
        this(context, "WEGAMEDB2", null, 26);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(LoginRecordStore.getCreateSql());
            db.execSQL(ResourceStore.getCreateSql());
            db.execSQL(CacheStore.getCreateSql());
            db.execSQL(NoticeStore.getCreateSql());
            db.execSQL(SettingTable.getCreateSql());
            MLog.i("create db");
        } catch (Exception e) {
            Logger.d("OnCreate DB Error!");
            e.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.d("onUpgrade");
        try {
            // Each table is dropped and then recreated in turn. Existing data is not migrated.
            db.execSQL(LoginRecordStore.getDropSql());
            db.execSQL(LoginRecordStore.getCreateSql());
            db.execSQL(ResourceStore.getDropSql());
            db.execSQL(ResourceStore.getCreateSql());
            db.execSQL(CacheStore.getDropSql());
            db.execSQL(CacheStore.getCreateSql());
            db.execSQL(NoticeStore.getDropSql());
            db.execSQL(NoticeStore.getCreateSql());
            db.execSQL(SettingTable.getDropSql());
            db.execSQL(SettingTable.getCreateSql());
        } catch (Exception e) {
            Logger.d("onUpgrade DB Error!");
            e.printStackTrace();
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.d("onDowngrade");
        // A downgrade is handled the same way as an upgrade: every table is dropped and recreated.
        onUpgrade(db, oldVersion, newVersion);
    }
}
