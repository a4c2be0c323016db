/*
 * Pairs a fixed key with a value of any type for one row of the memory tab; both are set once, at
 * construction.
 */
package performance;

import com.work.debugplugin.base.BaseEntry;

/**
 * One "key : value" row of the memory tab.
 */
public class PerformanceItem extends BaseEntry {

    private final String key;
    private final Object value;

    public PerformanceItem(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
