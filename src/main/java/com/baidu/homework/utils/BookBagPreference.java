package com.baidu.homework.utils;

import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * Preference keys of the book bag (OCR camera); each constant's argument is its default value.
 */
public enum BookBagPreference implements PreferenceUtils.DefaultValueInterface {
    /** The camera's capabilities were reported once. */
    KEY_CAMERA_DEVICE_INFO_SENDED(false);

    private final Object defaultValue;

    BookBagPreference(Object defaultValue) {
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
