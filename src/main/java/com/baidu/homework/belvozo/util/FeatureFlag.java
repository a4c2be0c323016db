/*
 * Holds one process-wide boolean switch, off at start; the getter and setter on the shared
 * instance both use the same static field.
 */
package com.baidu.homework.belvozo.util;

import com.meituan.robust.ChangeQuickRedirect;

public final class FeatureFlag {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final FeatureFlag instance = new FeatureFlag();
    private static boolean enabled = false;

    private FeatureFlag() {
    }

    public final boolean getEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }
}
