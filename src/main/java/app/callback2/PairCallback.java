/*
 * Callback that delivers two related values of independent types in one call.
 */
package app.callback2;

/**
 * 成对回调接口
 */
public interface PairCallback<T, R> {
    void onResult(T first, R second);
}
