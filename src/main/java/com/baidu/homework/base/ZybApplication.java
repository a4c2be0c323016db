package com.baidu.homework.base;

import android.Manifest;

/**
 * The Application named in the manifest.
 */
public class ZybApplication extends BaseApplication {

    /**
     * Permissions the app asks for at start, after the privacy terms were accepted.
     */
    public static String[] getRequiredPermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }
}
