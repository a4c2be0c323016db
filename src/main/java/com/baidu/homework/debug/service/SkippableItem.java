/*
 * Builds immutable checklist entries exposed through public final fields. Each entry either
 * carries an action to run after confirmation or records why it was skipped. Both factories go
 * through the private constructor, whose two checks reject inconsistent flag combinations, and
 * ofSkipped replaces blank reasons through normalizeReason. Every static method first offers its
 * call to PatchProxy and returns the patched result whenever isSupported is set.
 */
package com.baidu.homework.debug.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SkippableItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final boolean needsConfirmation;
    public final boolean skipped;
    public final ServiceDebugReporter.ServiceCallable action;
    public final String itemId;
    public final String skipReason;
    public final String title;
    public final String message;

    /**
     * Throws IllegalArgumentException when needsConfirmation is set without an action, or when
     * skipped is set while needsConfirmation is clear; every other combination is accepted.
     */
    private SkippableItem(String itemId, String title, String message, boolean skipped, boolean needsConfirmation, String skipReason, ServiceDebugReporter.ServiceCallable action) {

        if (needsConfirmation && action == null) {
            throw new IllegalArgumentException("action == null");
        }

        if (!needsConfirmation && skipped) {
            throw new IllegalArgumentException("skipped item cannot need confirmation");
        }

        this.itemId = itemId;
        this.title = title;
        this.message = message;
        this.skipped = skipped;
        this.needsConfirmation = needsConfirmation;
        this.skipReason = skipReason;
        this.action = action;
    }

    public static SkippableItem of(String itemId, String title, String message, boolean needsConfirmation, ServiceDebugReporter.ServiceCallable action) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{itemId, title, message, new Byte(needsConfirmation ? (byte) 1 : (byte) 0), action}, null, changeQuickRedirect, true, 9938, new Class[]{String.class, String.class, String.class, Boolean.TYPE, ServiceDebugReporter.ServiceCallable.class}, SkippableItem.class);
        if (result.isSupported) {
            return (SkippableItem) result.result;
        }
        // The caller's flag goes into skipped and needsConfirmation is always true, so a null
        // action throws here; the skip reason is an empty string.
        return new SkippableItem(itemId, title, message, needsConfirmation, true, "", action);
    }

    public static SkippableItem ofSkipped(String itemId, String title, String message, String skipReason) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{itemId, title, message, skipReason}, null, changeQuickRedirect, true, 9939, new Class[]{String.class, String.class, String.class, String.class}, SkippableItem.class);
        if (result.isSupported) {
            return (SkippableItem) result.result;
        }
        // Both flags false and a null action pass both constructor checks.
        return new SkippableItem(itemId, title, message, false, false, normalizeReason(skipReason), null);
    }

    private static String normalizeReason(String skipReason) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{skipReason}, null, changeQuickRedirect, true, 9940, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Only a null or whitespace-only reason is replaced by the default text; anything else is
        // kept untrimmed, e.g. " disk full " stays exactly as given.
        return skipReason == null || skipReason.trim().length() == 0 ? "未提供跳过原因" : skipReason;
    }
}
