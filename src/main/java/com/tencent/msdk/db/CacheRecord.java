/*
 * Base record for a cached resource, held in public fields with defaults. Subclasses fill the
 * fields from database rows through the cursor helpers. getResIdBytes reads a random identifier
 * from shared preferences, creating and saving one on first use, and returns it as bytes.
 */
package com.tencent.msdk.db;

import android.database.Cursor;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.tools.SharedPreferencesTool;
import com.tencent.msdk.tools.T;

import java.util.UUID;

public abstract class CacheRecord {
    public String title = "";
    public int status = 0;
    public String description = "";
    public String resId = "";
    public long updateTime = 0;
    public String localPath = "";
    public long endTime = 0;
    public long beginTime = 0;
    public String url = "";
    public int count = 0;
    public String code = "";
    public String remark = "";
    public int priority = 0;

    public CacheRecord(String resId) {
        this.resId = resId;
    }

    public CacheRecord() {
    }

    /**
     * The cursor must already be on a row. The column index is looked up by name on every call.
     */
    protected String getString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    protected long getLong(Cursor cursor, String columnName) {
        return cursor.getLong(cursor.getColumnIndex(columnName));
    }

    protected final String resIdKey = "msdk_res_id";

    /**
     * Later calls return the identifier saved by the first call, so the value stays the same until
     * the preference is cleared.
     */
    protected byte[] getResIdBytes() {
        String deviceId = "";
        try {
            deviceId = SharedPreferencesTool.getString(WeGame.getInstance().getActivity(), resIdKey, "");

            if (T.ckIsEmpty(deviceId)) {
                // A UUID with its hyphens removed leaves 32 hex characters.
                deviceId = UUID.randomUUID().toString().replaceAll("-", "");
                SharedPreferencesTool.putString(WeGame.getInstance().getActivity(), resIdKey, deviceId);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading or saving falls back to the bytes of an empty string
            // instead of throwing.
            deviceId = "";
        }
        return com.tencent.msdk.codec.StringCodec.toBytes(deviceId);
    }
}
