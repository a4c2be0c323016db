/*
 * Matches signals whose sign_no is one of three codes held in a static set. filter ignores the map
 * and returns true for those codes, and false for any other code or a null model. logFiltered uses
 * the shared instance to keep log lines for whitelisted signals out: it logs only when the model
 * is not matched.
 */
package app.signal.filter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import filterlog.FilterLog;
import lcs.message.LcsModel;

public class WhitelistSignalFilter implements SignalFilter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Set<Integer> whitelistCodes = new HashSet();
    private static WhitelistSignalFilter instance = new WhitelistSignalFilter();

    static {
        whitelistCodes.add(34010);
        whitelistCodes.add(34011);
        whitelistCodes.add(34300);
    }

    public static void logFiltered(LcsModel lcsModel, String tag, String msg) {
        // Passes a null map, which filter never reads.
        if (!PatchProxy.proxy(new Object[]{lcsModel, tag, msg}, null, changeQuickRedirect, true, 19550, new Class[]{LcsModel.class, String.class, String.class}, Void.TYPE).isSupported && !instance.filter(lcsModel, null)) {
            FilterLog.log(tag, msg);
        }
    }

    @Override
    public boolean filter(LcsModel lcsModel, Map<String, Object> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lcsModel, map}, this, changeQuickRedirect, false, 19551, new Class[]{LcsModel.class, Map.class}, Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : lcsModel != null && whitelistCodes.contains(Integer.valueOf(lcsModel.sign_no));
    }
}
