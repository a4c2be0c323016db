/*
 * Supplies one preference entry, with an empty-string default, to the LivePreferenceUtils
 * preference store. The key and the user scope are taken from PreferenceKeyUtils, and the
 * namespace comes from the enum's own simple name.
 */
package com.syronix.airclass.live.playback.util;

import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.PreferenceKeyUtils;

public enum PlayPreference implements LivePreferenceUtils.DefaultValueInterface {

    KEY_REAL_PLAY_TIME_INFO("");

    PlayPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    private Object defaultValue;

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getKey() {
        return PreferenceKeyUtils.getKey(this);
    }

    @Override
    public String getNameSpace() {
        // The namespace is computed on the first call and kept in a static field, so every
        // constant shares the one cached name.
        if (namespace == null) {
            namespace = getDeclaringClass().getSimpleName();
        }
        return namespace;
    }

    @Override
    public boolean isUser() {
        return PreferenceKeyUtils.isUser(this);
    }

    static String namespace;
}
