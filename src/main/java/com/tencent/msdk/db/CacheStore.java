/*
 * Builds the SQL that creates and drops the cache table. createSql takes the table name so another
 * table can reuse the same columns, as ResourceStore does.
 */
package com.tencent.msdk.db;

/**
 * Table of cached records; its columns are CacheRecord's fields.
 */
public class CacheStore {
    static final String TABLE = "cache";

    static String createSql(String table) {
        // res_id is the primary key, so each resource id has at most one row.
        return "CREATE TABLE IF NOT EXISTS " + table + " (res_id TEXT PRIMARY KEY, title TEXT, status INTEGER, "
                + "description TEXT, update_time INTEGER, local_path TEXT, end_time INTEGER, begin_time INTEGER, "
                + "url TEXT, count INTEGER, code TEXT, remark TEXT, priority INTEGER)";
    }

    public static String getCreateSql() {
        return createSql(TABLE);
    }

    public static String getDropSql() {
        return "DROP TABLE IF EXISTS " + TABLE;
    }
}
