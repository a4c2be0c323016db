/*
 * Writes one network-diagnosis log entry per startDiagnosis call. A shared static map gives each
 * diagnosis key a stable sequence number, and that number names the log module. A fresh collector
 * holding the message is then submitted to LogCollectorCenter. startDiagnosis first lets a
 * PatchProxy redirect handle the call and returns early when it does.
 */
package app.evrovia;

import com.baidu.homework.livecommon.logcollector.abs.AbsLogCollector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import logcollect.LogCollectorCenter;

public class NetDiagnosisLog extends AbsLogCollector {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps each diagnosis key to its sequence number; the reserved "key_max" entry holds the
     * highest number handed out so far and starts at 0.
     */
    private static Map<String, Integer> sequenceCounters = new HashMap<String, Integer>();

    static {
        sequenceCounters
                .put("key_max", 0);
    }

    public NetDiagnosisLog(String diagnosisServiceKey, String moduleName) {
        // The task name uses the key's hashCode, while the tag keeps the full key; the module name
        // comes from the caller.
        super(true, moduleName, "NetDiagnosisTask_" + diagnosisServiceKey.hashCode(),
                "NetDiagnosis_" + diagnosisServiceKey);
    }

    public static void startDiagnosis(String diagnosisServiceKey, String info) {
        if (PatchProxy.proxy(new Object[]{diagnosisServiceKey, info}, null, changeQuickRedirect, true, 12020,
                new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        int sequenceCount;
        // A key seen before keeps its number, so repeated calls for one key share a module name.
        if (sequenceCounters.containsKey(diagnosisServiceKey)) {
            sequenceCount = sequenceCounters
                    .get(diagnosisServiceKey);
        } else {
            // A new key gets the current maximum plus one: the first new key gets 1, the next gets
            // 2.
            sequenceCount = sequenceCounters.get("key_max") + 1;
        }
        sequenceCounters.put(diagnosisServiceKey, sequenceCount);
        // Raises key_max to the number just used, so the next new key gets a higher number.
        sequenceCounters.put("key_max", Math.max(sequenceCounters.get("key_max"), sequenceCount));
        String refinedModuleName = "NetDiagnosis_" + sequenceCount;
        NetDiagnosisLog diagnosisLogger = new NetDiagnosisLog(diagnosisServiceKey, refinedModuleName);
        diagnosisLogger.d("NetDiagnosis", info);
        LogCollectorCenter.submit(diagnosisLogger);
    }
}
