/*
 * Exercises local SQLite storage through its public helpers, against the database that
 * WeGameDbHelper.holder supplies once MSDKEnv has started. It covers the settings table as a
 * key/value store and as the source of the registration channel. It also covers the login-record
 * table with separate QQ and WX rows of typed tokens, the res id of cache records, and the
 * helper's upgrade and downgrade hooks. All tests share one database, so each clears the rows it
 * relies on first.
 */
package com.tencent.msdk.db;

import android.database.sqlite.SQLiteDatabase;

import com.tencent.msdk.MsdkTestBase;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.channel.ChannelInfo;
import com.tencent.msdk.framework.tools.SettingDBHelper;
import com.tencent.msdk.sdkwrapper.qq.QQDBHelper;
import com.tencent.msdk.sdkwrapper.wx.WXDBHelper;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StorageTest extends MsdkTestBase {

    /**
     * The same helper the DB classes use, so raw SQL run here changes what they see.
     */
    private SQLiteDatabase db() {
        return WeGameDbHelper.holder.get().getWritableDatabase();
    }

    @Test
    public void settingDbHelperKeepsUpdatesAndDeletesSettings() {
        // A missing key reads as an empty string, not null. update fails while no row exists; save
        // inserts, and a later save on an existing row also succeeds.
        assertEquals("", SettingDBHelper.get("absent"));
        assertFalse(SettingDBHelper.update("color", "red"));
        assertTrue(SettingDBHelper.save("color", "red"));
        assertEquals("red", SettingDBHelper.get("color"));
        assertTrue(SettingDBHelper.save("color", "green"));
        assertTrue(SettingDBHelper.update("color", "blue"));
        assertEquals("blue", SettingDBHelper.get("color"));
        assertTrue(SettingDBHelper.delete("color"));
        assertEquals("", SettingDBHelper.get("color"));
        // delete still reports success when the row is already gone; only a missing table makes it
        // return false.
        assertTrue(SettingDBHelper.delete("color"));
        // With the table dropped, remove returns -1 and delete returns false; the finally
        // recreates the table so later tests still find it.
        db().execSQL(SettingTable.getDropSql());
        try {
            assertEquals(-1, new SettingTable().remove("color"));
            assertFalse(SettingDBHelper.delete("color"));
        } finally {
            db().execSQL(SettingTable.getCreateSql());
        }
    }

    @Test
    public void regChannelIsTheFirstChannelSeen() {
        new SettingTable().remove("regChannelId");
        // With no stored regChannelId the reg channel reads 00000000. Once one is stored it is
        // returned, and getChannelId does not follow it.
        assertEquals("00000000", ChannelInfo.getInstance().getRegChannelId());
        SettingDBHelper.update("regChannelId", "10012345");
        assertEquals("10012345", ChannelInfo.getInstance().getRegChannelId());
        assertEquals("00000000", ChannelInfo.getInstance().getChannelId());
    }

    @Test
    public void qqLoginRecordIsSavedReadOverwrittenAndDeleted() {
        QQDBHelper.deleteAllLoginRecord();
        assertEquals("", QQDBHelper.getLoginRecord().open_id);
        LoginRet ret = new LoginRet();
        ret.open_id = "qq-openid";
        // Token types 1 and 2 keep their own expiry. pf and pf_key, left unset, are read back as
        // MSDKFakeData.
        ret.setToken(1, "access", 1000L);
        ret.setToken(2, "pay", 2000L);
        assertTrue(QQDBHelper.saveLoginRecord(ret));
        LoginRet read = QQDBHelper.getLoginRecord();
        assertEquals("qq-openid", read.open_id);
        assertEquals("access", read.getTokenByType(1));
        assertEquals(1000L, read.getTokenExpireByType(1));
        assertEquals("pay", read.getTokenByType(2));
        assertEquals(2000L, read.getTokenExpireByType(2));
        assertEquals("MSDKFakeData", read.pf);
        assertEquals("MSDKFakeData", read.pf_key);

        // A second save replaces the QQ row instead of adding one, and the pf given this time is
        // kept.
        ret.open_id = "other";
        ret.pf = "desktop_m_qq";
        ret.pf_key = "key";
        QQDBHelper.saveLoginRecord(ret);
        assertEquals("other", QQDBHelper.getLoginRecord().open_id);
        assertEquals("desktop_m_qq", QQDBHelper.getLoginRecord().pf);
        // the WX record is a separate row of the same table
        assertEquals("", WXDBHelper.getLoginRecord().open_id);
        QQDBHelper.deleteAllLoginRecord();
        assertEquals("", QQDBHelper.getLoginRecord().open_id);
    }

    @Test
    public void wxLoginRecordIsSavedReadOverwrittenAndDeleted() {
        WXDBHelper.deleteAllLoginRecord();
        LoginRet ret = new LoginRet();
        ret.open_id = "wx-openid";
        ret.pf = "wx_pf";
        ret.pf_key = "wx_key";
        // WX uses token types 3 and 5; saving again with a new type 3 token overwrites the stored
        // one.
        ret.setToken(3, "access", 7200L);
        ret.setToken(5, "refresh", 2592000L);
        assertTrue(WXDBHelper.saveLoginRecord(ret));
        LoginRet read = WXDBHelper.getLoginRecord();
        assertEquals("wx-openid", read.open_id);
        assertEquals("access", read.getTokenByType(3));
        assertEquals("refresh", read.getTokenByType(5));
        assertEquals(2592000L, read.getTokenExpireByType(5));
        assertEquals("wx_pf", read.pf);
        ret.setToken(3, "access2", 7300L);
        WXDBHelper.saveLoginRecord(ret);
        assertEquals("access2", WXDBHelper.getLoginRecord().getTokenByType(3));
        WXDBHelper.deleteAllLoginRecord();
        assertEquals("", WXDBHelper.getLoginRecord().open_id);
    }

    @Test
    public void resIdIsMadeOnceAnInstall() {
        CacheRecord record = new CacheRecord() {
        };
        // Two records built through different constructors give the same 32-byte id, so the id
        // does not depend on the record or its argument.
        byte[] first = record.getResIdBytes();
        assertEquals(32, first.length);
        assertArrayEquals(first, new CacheRecord("res") {
        }.getResIdBytes());
    }

    @Test
    public void upgradeAndDowngradeRecreateEveryTable() {
        SettingDBHelper.save("kept", "no");
        // Both directions of a version change drop and recreate every table, so the saved setting
        // is gone and each listed table ends empty.
        WeGameDbHelper.holder.get().onUpgrade(db(), 25, 26);
        assertEquals("", SettingDBHelper.get("kept"));
        SettingDBHelper.save("kept", "no");
        WeGameDbHelper.holder.get().onDowngrade(db(), 27, 26);
        assertEquals("", SettingDBHelper.get("kept"));
        for (String table : new String[]{"setting", "notice", "login_record", "resource", "cache"}) {
            assertEquals(0, android.database.DatabaseUtils.queryNumEntries(db(), table));
        }
    }
}
