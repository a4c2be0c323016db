/*
 * Turns pushed messages with code 83220 into on-screen tips. consumeMessage reads the raw payload
 * string from the base class's current message model, parses it into a PtTipsBean with GsonUtils,
 * and passes the result to the plugin supplied at construction. getRegisterCode tells the consumer
 * framework which codes to route here.
 */
package live.pttips;

import com.baidu.homework.livecommon.pangtingtips.PtTipsBean;
import com.baidu.homework.livecommon.pangtingtips.PtTipsPlugin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer;
import com.dradenor.gson.GsonUtils;

import org.json.JSONObject;

public class PtTipsMessageHandler extends LcsConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so a single array is shared by every instance.
     */
    private static int[] registerCodes = {83220};
    private PtTipsPlugin plugin;

    public PtTipsMessageHandler(PtTipsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void consumeMessage(int code, JSONObject msgJson) {
        if (!PatchProxy.proxy(new Object[]{new Integer(code), msgJson}, this, changeQuickRedirect, false, 20056, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            // The JSON argument is not read; the payload comes from getMessageModel().data.
            String data = getMessageModel().data;
            if (code == 83220) {
                PtTipsBean bean = GsonUtils.fromJsonSafe(data, PtTipsBean.class);
                PtTipsPlugin ptTipsPlugin = this.plugin;
                // With no plugin, the parsed message is dropped.
                if (ptTipsPlugin != null) {
                    ptTipsPlugin.showTips(bean);
                }
            }
        }
    }

    @Override // com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer
    public int[] getRegisterCode() {
        return registerCodes;
    }
}
