package com.tencent.msdk.crypto;

import java.security.MessageDigest;

public class KeyUtil {

    /**
     * The MD5 of the text, so any text, "" included, gives a 16-byte key.
     */
    public static byte[] toKey(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
