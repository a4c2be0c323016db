package com.baidu.homework.common.photo;

/**
 * Photos the app takes, each named by what it is for.
 */
public class PhotoUtils {

    /** What a photo is for; it names the photo's file. */
    public enum PhotoId {
        WEBVIEW;

        public String fileName() {
            return name().toLowerCase(java.util.Locale.ROOT) + ".jpg";
        }
    }
}
