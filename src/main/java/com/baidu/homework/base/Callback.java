package com.baidu.homework.base;

/**
 * A callback without a value: something happened (a panel was dismissed, a card was shown).
 */
public interface Callback {
    void call();
}
