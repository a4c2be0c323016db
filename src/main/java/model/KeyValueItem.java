/*
 * Holds one fixed key and text value for a row of the info tab; both are set once in the
 * constructor and only read afterward.
 */
package model;

import com.work.debugplugin.base.BaseEntry;

/**
 * One "key : value" row of the info tab.
 */
public class KeyValueItem extends BaseEntry {

    private final String key;
    private final String value;

    public KeyValueItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
