/*
 * RC4-encrypts a string's default-charset bytes and returns them as single-line Base64.
 */
package debugplugin.util;

import android.util.Base64;

public class EncryptUtils {
    public EncryptUtils() {
    }

    public static String encryptToBase64(String text, Rc4Cipher cipher) {
        return Base64.encodeToString(cipher.encrypt(text.getBytes()), 2);
    }
}
