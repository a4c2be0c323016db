package com.baidu.homework.livecommon.util;

import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * The default key and scope of a preference entry, for entries that do not choose their own.
 */
public class PreferenceKeyUtils {

    /**
     * An enum constant is stored under its name; any other entry under its class name.
     */
    public static String getKey(PreferenceUtils.DefaultValueInterface pref) {
        if (pref instanceof Enum) {
            return ((Enum<?>) pref).name();
        }
        return pref.getClass().getName();
    }

    /** Entries are kept for the device unless they say otherwise. */
    public static boolean isUser(PreferenceUtils.DefaultValueInterface pref) {
        return false;
    }
}
