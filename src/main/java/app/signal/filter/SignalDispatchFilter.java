/*
 * Never rejects: for every signal that reaches it, it hands the data text and sign_no to
 * ActionRegistry and returns false, so the chain goes on.
 */
package app.signal.filter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

import action.ActionRegistry;
import lcs.message.LcsModel;

public class SignalDispatchFilter implements SignalFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean filter(LcsModel lcsModel, Map<String, Object> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lcsModel, map}, this, changeQuickRedirect, false, 19543, new Class[]{LcsModel.class, Map.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // This filter comes first in the default chain, so signals later dropped by other filters
        // are still dispatched here.
        ActionRegistry.getInstance().dispatch(lcsModel.data, lcsModel.sign_no);
        return false;
    }
}
