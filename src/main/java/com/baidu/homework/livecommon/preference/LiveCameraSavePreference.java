package com.baidu.homework.livecommon.preference;

import prefkeys.PreferenceKey;

/**
 * Preference keys of the camera's saved files; each constant's argument is its default value.
 */
public enum LiveCameraSavePreference implements PreferenceKey {
    /** The map of cache key to saved file path, as JSON. */
    KEY_CAMERA_SAVE_PATH(null);

    private final Object defaultValue;

    LiveCameraSavePreference(Object defaultValue) {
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
