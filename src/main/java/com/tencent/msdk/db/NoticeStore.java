/*
 * Keeps server notices in a SQLite table keyed by notice id and reads them back as NoticeInfo
 * objects. save inserts a notice or replaces the stored one. Every read goes through select, which
 * builds its WHERE clause with where and returns rows in notice_order. where adds a condition only
 * for each non-empty argument and binds values as query arguments instead of splicing them into
 * SQL. getLastUpdateTime reuses where to find the newest update_time, and deleteExpired removes
 * ids taken from a comma-separated list.
 */
package com.tencent.msdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.msdk.notice.NoticeInfo;
import com.tencent.msdk.notice.eMSG_CONTENTTYPE;
import com.tencent.msdk.notice.eMSG_NOTICETYPE;
import com.tencent.msdk.tools.T;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The notices fetched from the server, one row a notice id.
 */
public class NoticeStore extends DbAccessor {
    static final String TABLE = "notice";

    public static String getCreateSql() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE + " (msg_id TEXT PRIMARY KEY, app_id TEXT, open_id TEXT, "
                + "title TEXT, content TEXT, url TEXT, notice_type INTEGER, begin_time TEXT, end_time TEXT, "
                + "scene TEXT, content_type INTEGER, content_url TEXT, notice_order INTEGER, custom TEXT, "
                + "h_img_url TEXT, h_img_hash TEXT, v_img_url TEXT, v_img_hash TEXT, update_time TEXT)";
    }

    public static String getDropSql() {
        return "DROP TABLE IF EXISTS " + TABLE;
    }

    /**
     * Asks the helper in WeGameDbHelper.holder for the writable database on every call.
     */
    private SQLiteDatabase db() {
        return WeGameDbHelper.holder.get().getWritableDatabase();
    }

    /**
     * Adds the notice or replaces the one with its id.
     */
    public boolean save(NoticeInfo info) {
        ContentValues values = new ContentValues();
        // msg_id is the primary key, so a notice whose id is already stored replaces that whole
        // row.
        putStringOrEmpty(values, "msg_id", info.mNoticeId);
        putStringOrEmpty(values, "app_id", info.mAppId);
        putStringOrEmpty(values, "open_id", info.mOpenId);
        putStringOrEmpty(values, "title", info.mNoticeTitle);
        putStringOrEmpty(values, "content", info.mNoticeContent);
        putStringOrEmpty(values, "url", info.mNoticeUrl);
        // Enum fields are stored by their integer val, and select turns them back with getEnum.
        values.put("notice_type", info.mNoticeType.val());
        putStringOrEmpty(values, "begin_time", info.mNoticeStartTime);
        putStringOrEmpty(values, "end_time", info.mNoticeEndTime);
        putStringOrEmpty(values, "scene", info.mNoticeScene);
        values.put("content_type", info.mNoticeContentType.val());
        putStringOrEmpty(values, "content_url", info.mNoticeContentWebUrl);
        values.put("notice_order", info.mNoticeOrder);
        putStringOrEmpty(values, "custom", info.mNoticeCustom);
        putStringOrEmpty(values, "h_img_url", info.mNoticeHImgUrl);
        putStringOrEmpty(values, "h_img_hash", info.mNoticeHImgHash);
        putStringOrEmpty(values, "v_img_url", info.mNoticeVImgUrl);
        putStringOrEmpty(values, "v_img_hash", info.mNoticeVImgHash);
        putStringOrEmpty(values, "update_time", info.mUpdateTime);
        // Returns true unless SQLite reports failure with -1.
        return db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    public Vector<NoticeInfo> queryAll() {
        // Empty strings and type ALL leave the where clause as 1=1, so every stored notice is
        // returned.
        return select("", "", eMSG_NOTICETYPE.eMSG_NOTICETYPE_ALL, "");
    }

    /**
     * Notices of the app for this user (and those for every user) in this scene; an empty argument
     * and the type ALL do not filter.
     */
    public Vector<NoticeInfo> query(String appId, String openId, eMSG_NOTICETYPE type, String scene) {
        return select(appId, openId, type, scene);
    }

    public Vector<NoticeInfo> queryByType(String appId, eMSG_NOTICETYPE type) {
        // openId and scene are empty, so only app_id and the type filter, and notices for any user
        // are included.
        return select(appId, "", type, "");
    }

    /**
     * Deletes the notices whose ids are listed, separated by commas; returns how many went.
     */
    public int deleteExpired(String msgIds) {
        int count = 0;
        // Each id is trimmed and blank parts are skipped. For example, "a, ,b," runs one delete
        // for a and one for b and returns the total rows removed.
        for (String id : msgIds.split(",")) {
            if (id.trim().length() > 0) {
                count += db().delete(TABLE, "msg_id=?", new String[]{id.trim()});
            }
        }
        return count;
    }

    /**
     * The latest update time of the app's notices for this user; "" when there is none.
     */
    public String getLastUpdateTime(String appId, String openId) {
        ArrayList<String> args = new ArrayList<String>();
        String where = where(appId, openId, eMSG_NOTICETYPE.eMSG_NOTICETYPE_ALL, "", args);
        // update_time is text, so it is cast to integer for ordering, because a text sort would
        // rank "9" above "10". Limit 1 keeps only the newest.
        Cursor cursor = db().query(TABLE, new String[]{"update_time"}, where, args.toArray(new String[0]), null, null,
                "CAST(update_time AS INTEGER) DESC", "1");
        try {
            return cursor.moveToFirst() ? getString(cursor, "update_time") : "";
        } finally {
            cursor.close();
        }
    }

    private static String where(String appId, String openId, eMSG_NOTICETYPE type, String scene, ArrayList<String> args) {
        // 1=1 lets every later clause start with AND, whichever filters are present.
        StringBuilder where = new StringBuilder("1=1");
        if (!T.ckIsEmpty(appId)) {
            where.append(" AND app_id=?");
            args.add(appId);
        }
        if (!T.ckIsEmpty(openId)) {
            where.append(" AND (open_id=? OR open_id='')");
            args.add(openId);
        }
        if (!T.ckIsEmpty(scene)) {
            where.append(" AND scene=?");
            args.add(scene);
        }
        // The type is bound as text; the INTEGER affinity of notice_type converts it for the
        // comparison.
        if (type != eMSG_NOTICETYPE.eMSG_NOTICETYPE_ALL) {
            where.append(" AND notice_type=?");
            args.add(String.valueOf(type.val()));
        }
        return where.toString();
    }

    private Vector<NoticeInfo> select(String appId, String openId, eMSG_NOTICETYPE type, String scene) {
        ArrayList<String> args = new ArrayList<String>();
        String where = where(appId, openId, type, scene, args);
        Vector<NoticeInfo> notices = new Vector<NoticeInfo>();
        // Reads all columns sorted by notice_order ascending; rows with equal order have no
        // guaranteed relative order.
        Cursor cursor = db().query(TABLE, null, where, args.toArray(new String[0]), null, null, "notice_order");
        try {
            while (cursor.moveToNext()) {
                NoticeInfo info = new NoticeInfo();
                info.mNoticeId = getString(cursor, "msg_id");
                info.mAppId = getString(cursor, "app_id");
                info.mOpenId = getString(cursor, "open_id");
                info.mNoticeTitle = getString(cursor, "title");
                info.mNoticeContent = getString(cursor, "content");
                info.mNoticeUrl = getString(cursor, "url");
                info.mNoticeType = eMSG_NOTICETYPE.getEnum(getInt(cursor, "notice_type"));
                info.mNoticeStartTime = getString(cursor, "begin_time");
                info.mNoticeEndTime = getString(cursor, "end_time");
                info.mNoticeScene = getString(cursor, "scene");
                info.mNoticeContentType = eMSG_CONTENTTYPE.getEnum(getInt(cursor, "content_type"));
                info.mNoticeContentWebUrl = getString(cursor, "content_url");
                info.mNoticeOrder = getInt(cursor, "notice_order");
                info.mNoticeCustom = getString(cursor, "custom");
                info.mNoticeHImgUrl = getString(cursor, "h_img_url");
                info.mNoticeHImgHash = getString(cursor, "h_img_hash");
                info.mNoticeVImgUrl = getString(cursor, "v_img_url");
                info.mNoticeVImgHash = getString(cursor, "v_img_hash");
                info.mUpdateTime = getString(cursor, "update_time");
                notices.add(info);
            }
        } finally {
            cursor.close();
        }
        // Empty, never null, when nothing matches.
        return notices;
    }
}
