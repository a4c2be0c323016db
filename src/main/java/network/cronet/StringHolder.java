/*
 * Mutable holder for one string result, written with set and read with get.
 */
package network.cronet;

public interface StringHolder {
    void set(String result);

    String get();
}
