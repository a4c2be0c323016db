package com.baidu.homework.common.net.core.http;

/**
 * Holds the decryptor used for response bodies the server marks as encrypted.
 */
public class JtmConfig {
    private static volatile IJtmDecryptor decryptor;

    public static void init(IJtmDecryptor jtmDecryptor) {
        decryptor = jtmDecryptor;
    }

    public static IJtmDecryptor getDecryptor() {
        return decryptor;
    }

    /** The decrypted text, or the text itself when no decryptor is installed. */
    public static String decrypt(String text) {
        IJtmDecryptor d = decryptor;
        return d == null || text == null ? text : d.decryptString(text);
    }
}
