package com.baidu.homework.imsdk;

/** Receives the answer of a request the long connection made through the app. */
public interface RequestCallback<T> {
    void callback(T data);
}
