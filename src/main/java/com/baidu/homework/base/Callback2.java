/*
 * A single-method generic callback through which each step returns its result, or null.
 */
package com.baidu.homework.base;

public interface Callback2<T> {
    void callback(T t);
}
