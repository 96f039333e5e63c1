/*
 * Helpers for moving string and int columns between ContentValues, Cursor rows and Java values by
 * column name.
 */
package com.tencent.msdk.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.msdk.tools.T;

public class DbAccessor {
    /**
     * A null or empty value is stored as "", so the column never receives SQL NULL from this
     * method.
     */
    public void putStringOrEmpty(ContentValues values, String columnName, String value) {
        if (!T.ckIsEmpty(value)) {
            values.put(columnName, value);
        } else {
            values.put(columnName, "");
        }
    }

    public String getString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    protected int getInt(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }
}
