/*
 * Preference keys for PreferenceUtils, each with its default. Address, POI, latitude and longitude
 * default to empty strings and the city code to the integer 0. All keys share one namespace, the
 * enum's simple name "IndexPreference".
 */
package com.baidu.homework.activity.index;

import com.baidu.homework.common.utils.PreferenceUtils;

/** Preferences of the home screen: the user's last known location. */
public enum IndexPreference implements PreferenceUtils.DefaultValueInterface {
    KEY_LOCATION_ADDR(""),
    KEY_LOCATION_POI(""),
    KEY_LOCATION_CITY_CODE(0),
    KEY_LOCATION_LAT(""),
    KEY_LOCATION_LON("");

    private final Object defaultValue;

    IndexPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getNameSpace() {
        // getDeclaringClass gives the enum itself even for a constant with its own body, whose
        // getClass would be an anonymous subclass.
        return getDeclaringClass().getSimpleName();
    }
}
