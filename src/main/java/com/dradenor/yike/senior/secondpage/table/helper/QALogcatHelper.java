/*
 * Gives one static error-log call that wraps LogcatHelper.e behind an environment check, so call
 * sites need no check of their own. A Robust patch can take over the call first.
 */
package com.dradenor.yike.senior.secondpage.table.helper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.LogcatHelper;

import app.context.BelvoZoManager;

public class QALogcatHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Writes the message only when BelvoZoManager.isQaOrDebug() is true. Otherwise it is
     * dropped.
     */
    public static void e(String e){
        if (PatchProxy.proxy(new Object[]{e}, null, changeQuickRedirect, true, 57247, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (BelvoZoManager.isQaOrDebug()) {
            LogcatHelper.e(e);
        }
    }
}
