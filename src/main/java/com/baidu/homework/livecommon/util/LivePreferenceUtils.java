package com.baidu.homework.livecommon.util;

import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * The live module's preference access: the same store as {@link PreferenceUtils}, with the live
 * module's entry type.
 */
public class LivePreferenceUtils extends PreferenceUtils {

    /** A live-module preference entry. */
    public interface DefaultValueInterface extends PreferenceUtils.DefaultValueInterface {
    }
}
