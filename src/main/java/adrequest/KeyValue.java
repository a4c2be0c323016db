package adrequest;

/**
 * One request parameter: a name and its value.
 */
public class KeyValue<V> {
    public final String key;
    public final V value;

    public KeyValue(String key, V value) {
        this.key = key;
        this.value = value;
    }
}
