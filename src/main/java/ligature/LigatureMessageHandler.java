/*
 * Receives messages for the two registered sign codes and forwards them to a LigatureDragPlugin.
 * For 31035 the handler passes the JSON payload to showMatch, and for 31037 it calls
 * closeMatch(1). Before each call it stamps the plugin's msgId and signo from the current message
 * model, and after closing it resets both to 0.
 */
package ligature;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer;
import com.syronix.airclass.live.plugin.ligutre.LigatureDragPlugin;

import org.json.JSONObject;

import logging.DebugLogger;
import report.ErrorReporter;

public class LigatureMessageHandler extends LcsConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This array is static and shared by all instances, and getRegisterCode returns this same
     * array object.
     */
    private static int[] registerCodes = {
            31035,
            31037
    };
    private LigatureDragPlugin plugin;

    public LigatureMessageHandler(@NonNull LigatureDragPlugin presenter) {
        this.plugin = presenter;
    }

    @Override
    public int[] getRegisterCode() {
        return registerCodes;
    }

    @Override
    public boolean shouldDelay(int signNo) {
        // Returns true for every sign number, including both registered codes.
        return true;
    }

    @Override
    public void consumeMessage(int signNo, JSONObject data) {
        if (PatchProxy.proxy(new Object[]{new Integer(signNo), data}, this, changeQuickRedirect, false, 19597, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // The message id and raw data come from the base class's current message model, not from
        // the arguments. The raw data is used here only for logging and for error text.
        final String modelData = this.getMessageModel().data;
        final long msgId = this.getMessageModel().msg_id;

        DebugLogger.debug("test 新题型 [ data: " + modelData + " ] ");

        LigatureDragPlugin presenter = plugin;
        // When 31035 arrives with a null JSON object, nothing is shown. The error report carries
        // the raw model string so the payload can be inspected.
        if (signNo == 31035) {
            if (data != null) {
                presenter.msgId = msgId;
                presenter.signo = signNo;
                presenter.showMatch(data);
            } else {
                //上报：
                ErrorReporter.reportError(presenter == null ? null : presenter.getLessonContext(), signNo, msgId, "解析数据出现问题，页面展示异常 model=[" + modelData + "]");
            }
        } else if (signNo == 31037) {
            // For 31037 the payload is ignored. msgId and signo are set only while closeMatch(1)
            // runs and are then cleared to 0, so the plugin holds no message identity after
            // closing.
            presenter.msgId = msgId;
            presenter.signo = signNo;
            DebugLogger.debug("LigatureDragPraser " + "关闭新题型：");

            presenter.closeMatch(1);
            presenter.msgId = 0;
            presenter.signo = 0;
        }

    }
}
