package com.tencent.msdk.db;

/**
 * Table of downloaded resources; its columns are CacheRecord's fields.
 */
public class ResourceStore {
    static final String TABLE = "resource";

    public static String getCreateSql() {
        return CacheStore.createSql(TABLE);
    }

    public static String getDropSql() {
        return "DROP TABLE IF EXISTS " + TABLE;
    }
}
