/*
 * Holds a process-wide ordered list of SignalFilter instances and asks them in turn whether to
 * reject a signal. isFiltered stops at the first filter returning true; an empty list, or one
 * holding only nulls, gives false. initDefaultFilters replaces the list with the dispatch, room-id
 * and duplicate filters, in that order. So every signal reaches ActionRegistry, and only signals
 * that pass the room check get recorded for duplicate detection.
 */
package app.signal.filter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import lcs.message.LcsModel;

public class SignalFilterChain {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Copy-on-write, so an isFiltered pass iterates a snapshot and is unaffected by clearFilters
     * or initDefaultFilters running at the same time.
     */
    private CopyOnWriteArrayList<SignalFilter> filters = new CopyOnWriteArrayList<>();
    private static SignalFilterChain chain = ChainHolder.instance;

    public static class ChainHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static SignalFilterChain instance = new SignalFilterChain();
    }

    public static SignalFilterChain getInstance() {
        return chain;
    }

    public boolean isFiltered(LcsModel lcsModel, Map<String, Object> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lcsModel, map}, this, changeQuickRedirect, false, 19557, new Class[]{LcsModel.class, Map.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        onBeforeFilter();
        Iterator<SignalFilter> it = this.filters.iterator();
        while (it.hasNext()) {
            SignalFilter next = it.next();
            if (next != null && next.filter(lcsModel, map)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hook with an empty body, called at the start of each isFiltered pass.
     */
    public void onBeforeFilter() {
    }

    public void clearFilters() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19558, new Class[0], Void.TYPE).isSupported) {
            this.filters.clear();
        }
    }

    public SignalFilterChain initDefaultFilters() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19554, new Class[0], SignalFilterChain.class);
        if (proxy.isSupported) {
            return (SignalFilterChain) proxy.result;
        }
        this.filters.clear();
        this.filters.add(new SignalDispatchFilter());
        this.filters.add(new LiveRoomIdsFilter());
        this.filters.add(new DuplicateSignalFilter());
        return this;
    }

    private SignalFilterChain() {
    }
}
