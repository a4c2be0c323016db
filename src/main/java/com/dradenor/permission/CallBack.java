package com.dradenor.permission;

/**
 * A step's outcome handed back to the caller, with a value.
 */
public interface CallBack<T> {
    void call(T value);
}
