package com.baidu.homework.common.net.core.http;

/**
 * Turns an encrypted response text back into plain text. The app installs one through
 * {@link JtmConfig#init(IJtmDecryptor)}.
 */
public interface IJtmDecryptor {
    String decryptString(String text);
}
