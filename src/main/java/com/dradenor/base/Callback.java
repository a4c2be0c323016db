package com.dradenor.base;

/**
 * Receives one result.
 */
public interface Callback<T> {
    void onResult(T result);

    /** A Runnable that hands {@code result} to this callback when run. */
    default Runnable bind(T result) {
        return CallbackBinder.bind(this, result);
    }
}
