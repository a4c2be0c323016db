/*
 * Consumes LcsConsumer messages for the one code in registerCodes. It turns each JSON body back
 * into text, parses it into a PraiseMessage and hands it to the PraiseManager given at
 * construction.
 */
package live.praise;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer;

import org.json.JSONObject;

import praise.PraiseMessage;

/**
 * 点赞消息处理
 */
public class PraiseMessageHandler extends LcsConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int[] registerCodes = {31020};
    private PraiseManager manager;

    public PraiseMessageHandler(PraiseManager praiseManager) {
        this.manager = praiseManager;
    }

    @Override
    public boolean shouldDelay(int i) {
        // Delay is requested for every code, not just the registered one.
        return true;
    }

    @Override
    public void consumeMessage(int i, JSONObject jSONObject) {
        // Messages for any other code are dropped here, even if they reach this handler.
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), jSONObject}, this, changeQuickRedirect, false, 20373, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported || i != 31020) {
            return;
        }
        PraiseManager praiseManager = this.manager;
        if (praiseManager != null && jSONObject != null) {
            // PraiseMessage.parse takes a string, hence toString; a null payload or manager skips
            // dispatch.
            praiseManager.dispatch(PraiseMessage.parse(jSONObject.toString()));
        }
    }

    @Override
    public int[] getRegisterCode() {
        return this.registerCodes;
    }
}
