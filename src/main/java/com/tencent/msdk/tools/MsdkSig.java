/*
 * Signs a timestamp with a key as the upper-case hex MD5 of timestamp followed by key; any failure
 * is logged and yields "".
 */
package com.tencent.msdk.tools;

import java.security.MessageDigest;

public class MsdkSig {

    /**
     * MD5 of timestamp followed by key, as hex.
     */
    public static String make(String timestamp, String key) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return HexUtil.bytes2HexStr(md5.digest((timestamp + key).getBytes("UTF-8")));
        } catch (Exception e) {
            Logger.e("make sig error: " + e);
            return "";
        }
    }
}
