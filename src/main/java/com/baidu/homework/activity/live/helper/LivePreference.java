/*
 * Lists the live module's preference keys; each key carries its default value and a namespace
 * taken from the enum's simple class name, and is used through PreferenceUtils.
 */
package com.baidu.homework.activity.live.helper;

import com.baidu.homework.common.utils.PreferenceUtils;

/** Preferences of the live part: the city of the user's school. */
public enum LivePreference implements PreferenceUtils.DefaultValueInterface {
    KEY_USER_SCHOOL_CITY_ID(0);

    private final Object defaultValue;

    LivePreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getNameSpace() {
        return getDeclaringClass().getSimpleName();
    }
}
