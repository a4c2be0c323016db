/*
 * Generic single-method callback that receives one value of type T.
 */
package app.callback4;

public interface ValueCallback<T> {
    void call(T value);
}
