/*
 * Holds one plurals resource ID as a compile-time int constant.
 */
package com.baidu.homework.lib_deer_function;

public final class R$plurals {
    public static final int mtrl_badge_content_description = 2131689474;

    private R$plurals() {
    }
}
