package com.baidu.homework.common;

/**
 * Keys of the signed-in user's values kept in the app's preferences.
 */
public final class UserInfoPreference {
    /** The passport session (zybuss) of the signed-in user. */
    public static final String KEY_PASSPORT_ZYBUSS = "key_passport_zybuss";

    private UserInfoPreference() {
    }
}
