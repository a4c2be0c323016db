/*
 * Holds two raw resource IDs as compile-time int constants.
 */
package com.baidu.homework.lib_deer_function;

public final class R$raw {
    public static final int coin_sound = 2131755033;
    public static final int stars_shining = 2131755320;

    private R$raw() {
    }
}
