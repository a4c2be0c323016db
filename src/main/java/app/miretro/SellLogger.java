/*
 * Writes sale messages through one shared logger under the sell_log tag, unless a hot patch held
 * in changeQuickRedirect handles the call first.
 */
package app.miretro;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import logging.Logger;

/**
 * Description 销售日志Logger
 */
@Deprecated
public class SellLogger {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final Logger logger = new Logger("sell_log", true);

    public static void logSell(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 1487, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        logger.i("sell_log", msg);
    }
}
