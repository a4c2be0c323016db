/*
 * Declares the lesson screens' preference entries; each constant pairs a key with its default, and
 * every constant reports the same namespace, so the four entries are stored together under one
 * name.
 */
package com.baidu.homework.livecommon.preference;

import com.baidu.homework.livecommon.util.LivePreferenceUtils;

/**
 * Preference keys of the lesson screens; each constant's argument is its default value.
 */
public enum LiveLessonPreference implements LivePreferenceUtils.DefaultValueInterface {
    KEY_LIVE_TEST_ANSWER_LOOK_TIPS(false),
    KEY_LIVE_INTELLIGENT_CONCERN_CONFIG(""),
    KEY_LIVE_INTELLIGENT_CONCERN_CONFIG_URL(""),
    KEY_LIVE_INTELLIGENT_CONCERN_ANSWER_INFO("");

    private final Object defaultValue;

    /**
     * Filled on the first getNameSpace call and then reused by all four constants, since a static
     * field is shared by the whole enum.
     */
    static String namespace;

    LiveLessonPreference(Object defaultValue) {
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
