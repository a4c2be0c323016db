package com.baidu.homework.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Text helpers: emptiness and number checks, URL encoding, MD5, and picture addresses.
 */
public class TextUtil {

    /**
     * System property with the API base URL (the same setting the network layer reads); picture
     * addresses are built under it.
     */
    static final String HOST_PROPERTY = "backend.url";

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Only ASCII digits, at least one. */
    public static boolean isNumeric(String text) {
        if (isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /** URL-encodes as UTF-8; null becomes "". */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /** URL-decodes as UTF-8; text that does not decode is returned as it is. */
    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /** Lower-case hex MD5 of the UTF-8 bytes; null counts as "". */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Address of the small (thumbnail) version of a picture id. */
    public static String getSmallPic(String pid) {
        return picUrl(pid, "small");
    }

    /** Address of the full-size version of a picture id. */
    public static String getBigPic(String pid) {
        return picUrl(pid, "big");
    }

    /**
     * An empty id gives ""; a full address is kept as it is; an id becomes
     * {@code <host>/pic/<id>?size=<size>}.
     */
    private static String picUrl(String pid, String size) {
        if (isEmpty(pid)) {
            return "";
        }
        if (pid.startsWith("http://") || pid.startsWith("https://")) {
            return pid;
        }
        String host = System.getProperty(HOST_PROPERTY, "");
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host + "/pic/" + encode(pid) + "?size=" + size;
    }
}
