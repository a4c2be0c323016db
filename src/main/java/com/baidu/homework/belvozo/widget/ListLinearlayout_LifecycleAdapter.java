/*
 * Dispatches lifecycle events to ListLinearlayout: ON_RESUME calls onResume, ON_PAUSE calls
 * onPause, and every other event does nothing.
 */
package com.baidu.homework.belvozo.widget;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ListLinearlayout_LifecycleAdapter implements GeneratedAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ListLinearlayout listLinearLayout;

    ListLinearlayout_LifecycleAdapter(ListLinearlayout listLinearLinearLayoutParam) {
        this.listLinearLayout = listLinearLinearLayoutParam;
    }

    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = true;
        // The dispatch runs only when no hot patch has handled the call.
        if (!PatchProxy.proxy(new Object[]{owner, event, new Byte(onAny ? (byte) 1 : (byte) 0), logger}, this, changeQuickRedirect, false, 14934, new Class[]{LifecycleOwner.class, Lifecycle.Event.class, Boolean.TYPE, MethodCallsLogger.class}, Void.TYPE).isSupported) {
            if (logger == null) {
                hasLogger = false;
            }
            // The ON_ANY pass is skipped since the layout has no ON_ANY handler.
            if (onAny) {
                return;
            }
            if (event != Lifecycle.Event.ON_RESUME) {
                // When a logger is present it must approve the call, so a method is not run twice
                // for the same event dispatch.
                if (event == Lifecycle.Event.ON_PAUSE && (!hasLogger || logger.approveCall("onPause", 1))) {
                    this.listLinearLayout.onPause();
                }
            } else if (!hasLogger || logger.approveCall("onResume", 1)) {
                this.listLinearLayout.onResume();
            }
        }
    }
}
