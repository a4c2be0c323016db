/*
 * Each constant is a key whose default is its constructor argument. set, get and get(Class) pass
 * the constant itself to PreferenceUtils, which does the storing and reading.
 */
package com.baidu.homework.common;

import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * App-wide preference keys. Each constant's argument is the value read before anything is stored.
 */
public enum CommonPreference implements PreferenceUtils.DefaultValueInterface {
    KEY_PRIVACY_TIP(false),
    /**
     * A long 0, not an int.
     */
    KEY_CURRENT_PRIVACY_VERSION(0L),
    KEY_LATEST_PRIVACY_RESPONSE(""),
    TIPSNO(""),
    SWITCH_TIPS(false),
    KEY_APPEAL_ID(""),
    USER_ITEM_SHOPPING_MALL_CLICKED_REDPOINT(false);

    private final Object defaultValue;

    CommonPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getNameSpace() {
        // getDeclaringClass gives CommonPreference for every constant, so all keys share the
        // namespace "CommonPreference".
        return getDeclaringClass().getSimpleName();
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public void set(Object value) {
        PreferenceUtils.setValue(this, value);
    }

    @Override
    public Object get() {
        return PreferenceUtils.getValue(this);
    }

    @Override
    public Object get(Class as) {
        return PreferenceUtils.getTypedValue(this, as);
    }
}
