package com.baidu.homework.livecommon.util;

import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * The live module's preference access: the same store as {@link PreferenceUtils}, plus the
 * short names the live screens call it by.
 */
public class LivePreferenceUtils extends PreferenceUtils {

    /** A live-module preference entry. */
    public interface DefaultValueInterface extends PreferenceUtils.DefaultValueInterface {
    }

    /** Stores an int (as {@link #setInt}). */
    public static void WppWW1W(PreferenceUtils.DefaultValueInterface pref, int value) {
        setInt(pref, value);
    }

    /** Stores a text value (as {@link #setString}). */
    public static void WppWWW(PreferenceUtils.DefaultValueInterface pref, String value) {
        setString(pref, value);
    }

    /** Stores an object as JSON (as {@link #setObject}). */
    public static void WppWWW1(PreferenceUtils.DefaultValueInterface pref, Object value) {
        setObject(pref, value);
    }
}
