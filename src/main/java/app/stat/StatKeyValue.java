/*
 * Mutable holder pairing a statistic key string with its value.
 */
package app.stat;

public class StatKeyValue {
    public String key;
    public String value;

    public StatKeyValue(String k, String v) {
        key = k;
        value = v;
    }
}
