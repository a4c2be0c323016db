/*
 * Computes a file's MD5 by reading it in 8 KB chunks and formatting the digest as 32 lowercase hex
 * characters. checkMD5 compares that result with an expected value, ignoring case and surrounding
 * spaces. Every failure becomes null from fileMd5 and false from checkMD5.
 */
package com.baidu.homework.activity.live.update;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件 MD5：算出文件的 MD5（32 位小写十六进制），与期望值比较（不区分大小写）。
 */
public final class Md5Util {
    private Md5Util() {
    }

    /** 文件不存在、读不了或期望值为空时返回 false。 */
    public static boolean checkMD5(String md5, File file) {
        // A null or blank expected value fails before the file is read.
        if (md5 == null || md5.trim().isEmpty()) {
            return false;
        }
        String actual = fileMd5(file);
        // For example, an expected value with trailing spaces and uppercase hex still matches the
        // lowercase digest.
        return actual != null && actual.equalsIgnoreCase(md5.trim());
    }

    /** 文件的 MD5；文件不存在或读失败时为 null。 */
    public static String fileMd5(File file) {
        // Missing paths and directories return null.
        if (file == null || !file.isFile()) {
            return null;
        }
        // try-with-resources closes the stream on every exit, including the early return on
        // interrupt.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Checked between chunks, so interrupting the thread stops hashing a large file
                // early; the result is null, the same as a failure.
                if (Thread.currentThread().isInterrupted()) {
                    return null;
                }
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // The mask gives each byte's unsigned value: -1 becomes 255 and prints as "ff".
                // Sixteen bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
