/*
 * Declares one method with no arguments and no result, so a lambda can implement it.
 */
package com.baidu.homework.belvozo.util;

public interface SimpleCallback {
    void onCallback();
}
