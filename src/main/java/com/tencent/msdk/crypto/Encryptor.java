/*
 * Encrypts bytes with RC4 under the key fixed at construction. A new cipher is made on each call,
 * so every message starts from the key's fresh keystream.
 */
package com.tencent.msdk.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * RC4 with the given key, as the backend's msdkEncodeParam expects.
 */
public class Encryptor {
    private final byte[] key;

    public Encryptor(byte[] key) {
        this.key = key;
    }

    public byte[] encrypt(byte[] plain) {
        try {
            Cipher rc4 = Cipher.getInstance("RC4");
            rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "RC4"));
            return rc4.doFinal(plain);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
