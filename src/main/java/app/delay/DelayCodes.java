/*
 * Keeps a static set of integer signal codes, seeded with one code when the class loads;
 * addDelayCode adds a code and, in QA or debug builds, logs the whole set.
 */
package app.delay;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;

import app.context.BelvoZoManager;
import logging.DebugLogger;

public class DelayCodes {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * HashSet, so re-adding a code already present leaves it unchanged.
     */
    private static HashSet<Integer> codes;

    static {
        codes = new HashSet<>();
        codes.add(51000);
    }

    public static void addDelayCode(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, 19490, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        codes.add(Integer.valueOf(i));
        if (BelvoZoManager.isQaOrDebug()) {
            DebugLogger.log("video delay, 延迟信令列表:" + codes);
        }
    }
}
