/*
 * Holds only the static patch hook field, with no other state or behaviour.
 */
package com.baidu.homework.belvozo.choose.core;

import com.meituan.robust.ChangeQuickRedirect;

public class ChooseDefaults {
    public static ChangeQuickRedirect changeQuickRedirect;
}
