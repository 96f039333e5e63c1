/*
 * Turns a string into its UTF-8 bytes for callers that need raw bytes.
 */
package com.tencent.msdk.codec;

import java.nio.charset.StandardCharsets;

public class StringCodec {

    public static byte[] toBytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
