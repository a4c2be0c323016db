package com.baidu.homework.activity.live.preference;

import com.baidu.homework.livecommon.util.LivePreferenceUtils;

/**
 * Preference keys of the course pages ("my courses"); each constant's argument is its default value.
 */
public enum LiveBaseWorkPreference implements LivePreferenceUtils.DefaultValueInterface {
    /** Whether the "manage your courses under Me" guide of the course page was already shown. */
    KEY_LIVE_MY_COURSE_GUIDE(false);

    private final Object defaultValue;

    static String namespace;

    LiveBaseWorkPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getNameSpace() {
        if (namespace == null) {
            namespace = getDeclaringClass().getSimpleName();
        }
        return namespace;
    }
}
