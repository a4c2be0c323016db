package com.dradenor.permission;

/**
 * A step's outcome handed back to the caller.
 */
public interface ICallBack {
    void call();
}
