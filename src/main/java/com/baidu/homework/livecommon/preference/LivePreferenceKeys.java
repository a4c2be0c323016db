package com.baidu.homework.livecommon.preference;

/**
 * Keys of live-module settings kept in the string-keyed store.
 */
public class LivePreferenceKeys {
    /** Whether eye protection (a warm screen filter) is on. */
    public static final String IS_EYE_PROTECTION_MODE = "live_is_eye_protection_mode";
}
