package infomodel;

/**
 * A key and its value, one parameter of the debug info.
 */
public class LcsManager<K, V> {

    private final K key;
    private final V value;

    public LcsManager(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
