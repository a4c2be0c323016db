/*
 * Rejects repeat signals by remembering a msgId_signNo key for each signal it lets through, in
 * insertion order. filter returns true only for signals with from 1 or 2 whose key was already
 * recorded. Every other signal is recorded and passed, including those tagged as coming from
 * signal recovery. A msg_id of 0 never counts as a duplicate.
 */
package app.signal.filter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.LinkedList;
import java.util.Map;

import filterlog.FilterLog;
import lcs.message.LcsModel;

public class DuplicateSignalFilter implements SignalFilter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Oldest keys first; recordId trims it and containsId scans it linearly.
     */
    private LinkedList<String> duplicateList = new LinkedList<>();

    private void recordId(long msgId, long signNo) {
        if (PatchProxy.proxy(new Object[]{new Long(msgId), new Long(signNo)}, this, changeQuickRedirect, false, 19546, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.duplicateList.add(msgId + "_" + signNo);
        FilterLog.log("Signal-Filter", "Dispatch-Filter-DuplicateSignalFilter addDuplicate: duplicateList = " + this.duplicateList.size() + " ,msgId_signalId: " + msgId + "_" + signNo);
        // keep the history bounded by dropping the oldest half
        if (this.duplicateList.size() > 1000) {
            this.duplicateList.subList(0, 500).clear();
        }
    }

    private boolean containsId(long msgId, long signNo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(msgId), new Long(signNo)}, this, changeQuickRedirect, false, 19545, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (msgId == 0) {
            return false;
        }
        return this.duplicateList.contains(msgId + "_" + signNo);
    }

    @Override
    public boolean filter(LcsModel lcsModel, Map<String, Object> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lcsModel, map}, this, changeQuickRedirect, false, 19544, new Class[]{LcsModel.class, Map.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        ((Boolean) map.get("isChangedIdc")).getClass();
        int from = lcsModel.from;
        if ("2".equals(lcsModel.getExt("_l_NA_signalsScenesTag", -1))) {
            FilterLog.log("Signal-Filter", "信令来自于信令恢复，不走过滤逻辑");
            recordId(lcsModel.msg_id, (long) lcsModel.sign_no);
            return false;
        } else if ((from != 1 && from != 2) || !containsId(lcsModel.msg_id, (long) lcsModel.sign_no)) {
            recordId(lcsModel.msg_id, (long) lcsModel.sign_no);
            return false;
        } else {
            FilterLog.log("Signal-Filter", "Dispatch-Filter-DuplicateSignalFilter 拉取到 `" + (from == 2 ? "短链接" : "长链接") + "` 重复消息[被过滤] msgId=[" + lcsModel.msg_id + "] ,sign_no= " + lcsModel.sign_no + " packageId= " + lcsModel.packageId);
            return true;
        }
    }
}
