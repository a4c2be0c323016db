/*
 * Receives LCS messages with command 8 and routes them to the praise controller by their optype
 * field. Optype 1 shows the praise panel from the message body, 5 releases it, and any other value
 * is ignored.
 */
package app.livetest.praise;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer;
import com.syronix.common.logger.LogcatHelper;

import org.json.JSONObject;

public class MultiPraiseParser extends LcsConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Command codes this consumer registers for; consumeMessage still checks for 8 itself.
     */
    private int[] registerCodes = {8};
    private MultiPraiseController2 controller;

    /**
     * 集赞协议的解析类
     *
     * @param multiPraiseController 注入 {@link MultiPraiseController2} 解析通知开启或者关闭多人集赞
     */
    public MultiPraiseParser(MultiPraiseController2 multiPraiseController) {
        this.controller = multiPraiseController;
    }

    @Override
    public int[] getRegisterCode() {
        return registerCodes;
    }

    @Override
    public void consumeMessage(int cmd, JSONObject data) {
        // A null payload is dropped before any parsing.
        if (PatchProxy.proxy(new Object[]{new Integer(cmd), data}, this, changeQuickRedirect, false, 20024, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported || data == null) {
            return;
        }
        if (cmd == 8) {
            // optInt yields 0 when optype is missing or not numeric, and dispatchStatus ignores 0.
            int status = data.optInt("optype");
            LogcatHelper.e("MultiPraiseLcsRecvParser.parseMessage status=[" + status + "] jsonObject=[" + data + "]");
            // The whole payload is passed on, so the controller reads studentList and content from
            // it.
            dispatchStatus(status, data);
        }
    }

    private void dispatchStatus(int status, JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{new Integer(status), jsonObject}, this, changeQuickRedirect, false, 20025, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // Example: optype 1 calls showPraise and 5 calls release; a null controller makes both
        // cases no-ops.
        switch (status) {
            case 1:
                if (controller != null) {
                    controller.showPraise(jsonObject);
                    return;
                }
                return;
            case 5:
                if (controller != null) {
                    controller.release();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
