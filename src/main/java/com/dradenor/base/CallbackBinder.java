package com.dradenor.base;

/**
 * Binds a result to a callback, for code that takes a Runnable.
 */
public class CallbackBinder {

    public static <T> Runnable bind(final Callback<T> callback, final T result) {
        return () -> {
            if (callback != null) {
                callback.onResult(result);
            }
        };
    }
}
