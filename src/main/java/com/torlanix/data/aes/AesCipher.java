/*
 * Holds a key, IV and salt as three final strings set once at construction; none is exposed by a
 * getter.
 */
package com.torlanix.data.aes;

/**
 * The key, IV and salt of the API's AES encoding, carried by the shop config.
 */
public class AesCipher {
    private final String key;
    private final String iv;
    private final String salt;

    public AesCipher(String key, String iv, String salt) {
        this.key = key;
        this.iv = iv;
        this.salt = salt;
    }
}
