package com.baidu.homework.activity.user.preference;

import com.baidu.homework.common.utils.PreferenceUtils;

import preferencekeys.Namespace;

/**
 * Switches of the settings screen. Each constant's argument is the value read before the user
 * changes it.
 */
@Namespace
public enum UserSettingPreference implements PreferenceUtils.DefaultValueInterface {
    /** Personalised course recommendations; on until the user confirms turning them off. */
    IS_OPEN_COURSE_RECOMMEND(true);

    private final Object defaultValue;

    UserSettingPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getNameSpace() {
        return getDeclaringClass().getSimpleName();
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
